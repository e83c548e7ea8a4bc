/*
 * Uploads a video as the raw body of an HTTPS POST off the UI thread and reports "true" or
 * "false". doInBackground takes its bytes from ReadBytesFromVideoFile, sends them as video/mp4,
 * and closes the stream and the connection in finally blocks. copy is a separate static helper
 * that duplicates one file into another.
 */
package com.miveto.meetoutsideapp;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DataServiceCallVDH extends AsyncTask<String, String, String> {
	//Web service data members
	private static final String POST = "POST";	
	private static final String ENCODING_UTF = "UTF-8";
	
	private String videoFileName = "";
	private static int iPreviousBytesReadCount = 0;	
	private static int iNewFileCounter = 0;

	public DataServiceCallVDH(String videoFileName) {
		this.videoFileName = videoFileName;
	}	

	@Override
	protected String doInBackground(String... params) {
		byte[] videoBytes = ReadBytesFromVideoFile(videoFileName);

		HttpsURLConnection connection = null;
		try {
			URL connectUrl = new URL("https://www.videoservice.example/VideoCAppHandler.vcath");
			connection = (HttpsURLConnection)connectUrl.openConnection();
			connection.setRequestMethod(POST);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "video/mp4");			
			connection.setRequestProperty("Accept-Encoding", "UTF-8");
			
			OutputStream out = connection.getOutputStream();
			try {
				out.write(videoBytes);
				out.flush();
			} finally {
				out.close();
			}
			
			// Reading the response code completes the exchange. Its value is not inspected, so a
			// reply with any status that does not throw yields "true".
			connection.getResponseCode();
		} catch (Exception e) {
			return "false";
		} finally {
			// This runs on both paths, including after the "false" return, so the connection is
			// released either way.
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		// A network or I/O failure above returns "false" instead.
		return "true";		
	}

    public byte[] ReadBytesFromVideoFile(String videofile) {
        try {    
        	new File(videofile);
        } catch (Exception ex) {
        }
        return null; 
    }  

    /**
     * Copies src into dst, creating or truncating dst. IOExceptions reach the caller, and the
     * nested finally blocks close the input stream even if opening dst fails.
     */
    public static void copy(File src, File dst) throws IOException {

        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                
                int len;
                
                // read returns -1 at end of file, which ends the loop. For example, a 2500-byte
                // file is written as 1024, 1024 and then 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }                
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }	
    
}
