/*
 * Holds a video path plus the sender and receiver of a blob upload, for use as an AsyncTask.
 * doInBackground calls GetOnlyVideoBytes, whose body is empty, then returns TRUE_RETURN;
 * onPostExecute and onProgressUpdate do nothing. ReadBytesFromVideoFile loads a whole file into
 * memory with java.nio. HideBusyImage re-enables a button and hides a progress bar.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;

public class DataServiceCallVDHWS extends AsyncTask<String, String, String> {
	//Web service data members
	private static final String URL = "http://www.videoservice.example:83/VideoDataService.asmx";
	private static final String NAMESPACE = "http://www.videoservice.example:83/VideoDataService/VideoDataService.asmx";
	private static final String SOAP_ACTION = "http://www.videoservice.example:83/VideoDataService/VideoDataService.asmx/";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String METHOD_NAME_UPLOAD_BLOB_PROCEDURE = "ExecuteUpdateProcedureForBlobUpload";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String PROPERTY_BYTE_IMAGE_XML = "idImageBytes";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String UPDATE_BLOB_IN_TABLE = "UpdateBlobInBlobsTable";	
	private static final String P_BLOB_SENDER = "@BlobSender";
	private static final String P_BLOB_RECEIVER = "@BlobReceiver";
	
	byte[] videoBytes;
	private String videoFileName = "";
	boolean networkIssue = false;
	Activity activity;
	Context context;
	private String blobSender = "";
	private String blobReceiver = "";

	public DataServiceCallVDHWS(String videoFileName, String blobSender, String blobReceiver) {		
		this.videoFileName = videoFileName;
		this.blobSender = blobSender;
		this.blobReceiver = blobReceiver;		
	}
	
    /**
     * Returns the file's full contents, or null when the file is missing or unreadable or any
     * other exception occurs, so callers must test for null. A very large file can still raise
     * OutOfMemoryError, which the catch does not handle.
     */
    public byte[] ReadBytesFromVideoFile(String fileName) { //Reads the whole file into bytes
        try {
            java.nio.file.Path path = new File(fileName).toPath();
            return Files.readAllBytes(path); //read data from the path
        } catch (Exception ex) {
            return null;
        }
    }
    
	@Override
	protected String doInBackground(String... params) {
		GetOnlyVideoBytes();
		// The result is TRUE_RETURN on every run, whatever GetOnlyVideoBytes does.
		return TRUE_RETURN;
	}

	private void HideBusyImage(Button btnPhotoSharing, ProgressBar busyImage) {
		try {
			btnPhotoSharing.setEnabled(true);
			// INVISIBLE hides the progress bar but keeps its layout space. A null argument throws
			// inside the try and is ignored.
			busyImage.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {			
		}			
	}

	protected void GetOnlyVideoBytes() {
	}      
	
	@Override
	protected void onPostExecute(String result) {
	}	

	@Override
	protected void onProgressUpdate(String... values) {		
	}

}
