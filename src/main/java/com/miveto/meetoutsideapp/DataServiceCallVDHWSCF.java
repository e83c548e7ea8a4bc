package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Uploads the bytes of the file at videoFileName in one SOAP request, along with an
 * update-procedure XML naming the sender. The result string is "true" or "false", and
 * onPostExecute updates the screen from it.
 */
public class DataServiceCallVDHWSCF extends AsyncTask<String, String, String>
{
	boolean networkIssue = false; // if network issue then true else false

	byte[] videoBytes; 
	FileDescriptor fileDescriptorVideo = null; // file descriptor of a local video
	
	Context context;
	
	Activity activity;
	
	boolean isReUpload = false;

	/** data service */
	// constants
	private static long BYTES_READ_START = 0; // start reading file from
	private static final int BYTES_BLOCK_SIZE = 51200;

	/** Strings */
	// Data Service IP
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	// Parameter name and types
	private static final String P_BLOB_RECEIVER = "@BlobReceiver";
	private static final String P_EMAIL_ID = "@EmailId";
	// Encoding UTF 
	private static final String ENCODING_UTF = "UTF-8";
	// TRUE False conditions
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	
	private final static String UPDATE_BLOB_IN_TABLE = "UpdateVideoDescriptionForReviewForUser";
	private final static String METHOD_NAME_UPLOAD_BLOB_PROCEDURE = "ExecuteUpdateProcedureForVideoUploadFromApp";
	private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private final static String PROPERTY_BYTE_IMAGE_XML = "idImageBytes";
	private final static String SOAP_ACTION =	"https://dataservice.example:3003/DataService/DataService.asmx/";
	private final static String URL = "https://dataservice.example:3003/DataService.asmx";
	private final static String NAMESPACE = "https://dataservice.example:3003/DataService/DataService.asmx";

	// File Name
	private String videoFileName = "";
	// blob receiver
	private String blobReceiver = "";
	// blob sender - email id of the user
	private String blobSender = "";
	
	public DataServiceCallVDHWSCF(Activity activityIn, String vide,
			String send, String receive, Context contextIn, boolean reUpload)
	{

		context = contextIn;
		
		videoFileName = vide;
		// sender
		blobSender = send;
		// receiver
		blobReceiver = receive;
		
		activity = activityIn;
		
		isReUpload = reUpload;
	}

	/**
	 * This constructor leaves activity, context and videoFileName at their defaults.
	 * doInBackground reads only videoFileName and never uses fileDescriptorVideo.
	 */
	public DataServiceCallVDHWSCF(FileDescriptor vide,
			String send, String receive)
	{
		fileDescriptorVideo = vide;
		// sender
		blobSender = send;
		// receiver
		blobReceiver = receive;
	}
	
	// Read bytes from a video file, null if it could not be read
	public byte[] ReadBytesFromVideoFile()
	{
		try
		{
			File file = new File(videoFileName);

			// The length is cast to int, so a file longer than Integer.MAX_VALUE bytes wraps. A
			// missing file makes FileInputStream throw, and null is returned.
			int size = (int) file.length();

			byte[] videoBytes = new byte[size];

			try
			{
				BufferedInputStream buf = new BufferedInputStream(
						new FileInputStream(file));

				// The count returned by read is not used; the array is returned at its full
				// allocated size.
				buf.read(videoBytes, 0, videoBytes.length);

				buf.close();

				return videoBytes;
			} catch (IOException e)
			{
			}
		}

		catch (Exception e)
		{

		}

		return null;
	}
	
	@Override
	protected String doInBackground(String... arg0)
	{

		// read the bytes of the video file
		videoBytes = ReadBytesFromVideoFile();
		
		// Null bytes skip the call and return "false" without setting networkIssue.
		if (videoBytes != null)
		{
			try
			{

				// xml for the update procedure
				// that will be used when uploading the video to the server
				String[] updateParamName = new String[1];
				String[] updateParamType = new String[1];
				String[] updateParamValue = new String[1];

				// sender email id
				updateParamName[0] = P_EMAIL_ID;
				updateParamType[0] = "nvarchar";
				updateParamValue[0] = blobSender;

				// Only the sender email goes into the procedure XML; blobReceiver is not sent.
				XmlHandlerHelper xmlhandlerhelper = new XmlHandlerHelper(
						1, updateParamName, updateParamType,
						updateParamValue, UPDATE_BLOB_IN_TABLE);
				xmlhandlerhelper.GenerateXmlForUpdateProcedure();
				

				/**
				 * perform call to the web service for upload of video bytes
				 */
				// create a soap object that needs to be called
				SoapObject request = new SoapObject(NAMESPACE,
						METHOD_NAME_UPLOAD_BLOB_PROCEDURE);
				
				request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlhandlerhelper.outputXml.toString().getBytes());

				request.addProperty(PROPERTY_BYTE_IMAGE_XML, videoBytes);

				request.addProperty("YPM", "<YPM_SECRET>");

				// creating an envelope to store the soap request
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// register MarshalBase64
				MarshalBase64 marshal = new MarshalBase64();
				// ksoap2 needs MarshalBase64 registered to write the byte[] properties above as
				// base64.
				marshal.register(envelope);

				// setting envelope properties
				envelope.implicitTypes = true;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The timeout is 200000 ms (200 s). The whole video goes in a single request,
				// while the other calls use the transport default.
				HttpTransportSE transport = new HttpTransportSE(URL, 200000);

				// make the actual call to the server 
				try
				{
					transport.call(SOAP_ACTION
							+ METHOD_NAME_UPLOAD_BLOB_PROCEDURE, envelope);

					/*
					 * Get the response after creating the envelope
					 */
					SoapPrimitive result = (SoapPrimitive) envelope
							.getResponse();

					
					// The response is base64 text of UTF-8 XML.
					StringBuilder responseXml = new StringBuilder(new String(
							Base64.decode(result.toString(), Base64.DEFAULT), ENCODING_UTF));

					// parse any error in the response; an error reply is a failed upload
					return HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(responseXml), "") ? FALSE_RETURN : TRUE_RETURN;
				}
				catch (Exception e)
				{	
					networkIssue = true;
					return FALSE_RETURN;
				}
			}
			catch (Exception e)
			{
				networkIssue = true;
			}
		}
		return FALSE_RETURN;
	}
	protected void onProgressUpdate(String ... progress)
	{
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		if (activity == null || context == null)
		{
			return;
		}
		try
		{
			// Any exception here goes to the toast below.
			activity.findViewById(R.id.busyImageUploadVideo).setVisibility(View.INVISIBLE);
			
			if(result.equalsIgnoreCase(TRUE_RETURN))
			{
				// video upload completed
				Globals.VIDEO_UPLOADED = true;
				
				//show done on the textview
				TextView tv = (TextView) activity.findViewById(R.id.labelRecordingText);
				tv.setText("Done");
				
				//show the proceed button
				RelativeLayout btn = (RelativeLayout) activity.findViewById(R.id.layoutBtnProceed);
				
				// A missing proceed button is treated as a failed upload.
				if(btn != null)
				{
				btn.setVisibility(View.VISIBLE);
				}
				else
				{
					RelaunchActivityOnError();
					
					//call the connectivity issue method
					HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				}
			}
			else
			{
				RelaunchActivityOnError();
				//call the connectivity issue method
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		}
		catch(Exception e)
		{
			//display video upload failed error
			HelperClasses.ShowMessage.ShowToast(context, "Video upload failed, try again");
		}
	}
	
	/**
	 * Clears the upload flag and restarts the screen the upload came from: SignUp_Next_6 on a
	 * first upload, AddVideoIntroductionActivity on a re-upload. FLAG_ACTIVITY_NEW_TASK is needed
	 * because the start goes through a Context rather than an Activity.
	 */
	private void RelaunchActivityOnError() {

		Globals.VIDEO_UPLOADED = false;
		// recreate the activity
		if(!isReUpload)
		{
			Intent myIntent = new Intent(activity, SignUp_Next_6.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);
		}	
		else
		{
			Intent myIntent = new Intent(activity, AddVideoIntroductionActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntent);
		}
	}
}
