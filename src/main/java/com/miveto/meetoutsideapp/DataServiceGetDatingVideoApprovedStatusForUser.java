/*
 * Asks the data service in the background for an approved count for one user and, on the UI
 * thread, makes the video-introduction layout visible when that count is above zero.
 * doInBackground sends the email address as the single parameter of a select-procedure XML through
 * ksoap2, decodes the Base64 reply and leaves the parsed count in videoIntroStatus. Its "true" or
 * "false" result only tells onPostExecute whether that exchange finished without an exception. A
 * positive count also marks the video as final in Globals, the reverse of what the review-count
 * task sets.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetDatingVideoApprovedStatusForUser extends
		AsyncTask<String, String, String> {
	// Member Variables
	String emailId;
	Activity activity;
	Context context;
	private TextView labelVideoIntro;
	private RelativeLayout relativeLayoutVideoIntro;
	
	/**
	 * Carries the parsed count from doInBackground to onPostExecute, which AsyncTask runs on the
	 * UI thread after the background work returns; the empty default is tested before
	 * Integer.valueOf.
	 */
	String videoIntroStatus = "";
	
	// Constructor
	public DataServiceGetDatingVideoApprovedStatusForUser(Activity act, Context ctx, String emailIdParam,  TextView labVideoIntro,  RelativeLayout layVideoIntro) {
		context = ctx;
		activity = act;
		emailId = emailIdParam;
		labelVideoIntro = labVideoIntro;
		relativeLayoutVideoIntro = layVideoIntro;
	}

	// Constants
	private static final String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL = "https://dataservice.example:3003/AppDataService.asmx";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	
	private static final String VIDEO_APPROVED = "Video Dating Introduction is live.";
	
	protected void onProgressUpdate(String... a) {
	}

	protected String doInBackground(String... a) {
		try {
			
			// Generate Xml for select (sql) procedure
			String[] parameterNamesArray = new String[1];
			String[] parameterTypesArray = new String[1];
			String[] parameterValuesArray = new String[1];
			
			// The three arrays are parallel: slot 0 of each holds the name, SQL type and value of
			// the one parameter, matching the count 1 given to XmlHandlerHelper.
			parameterNamesArray[0] = "@DisplayedUserEmailId";
			parameterTypesArray[0] = "nvarchar";
			parameterValuesArray[0] = emailId;
			
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(1, parameterNamesArray, parameterTypesArray,
										parameterValuesArray, "GetDatingVideoDescriptionApprovedCountForUser");
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
			//---------------------------------------------------------
			
			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			
			// The XML goes out as a byte array, which the MarshalBase64 registered below
			// serializes as Base64 text.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
			request.addProperty("YPM", "YPM_PASSWORD_PLACEHOLDER");
				
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
			SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
			String responseBase64 = response.toString();
						
			// A null response, bad Base64 or unparsable XML throws here or above and lands in the
			// catch, which reports "false".
			String decodedBytesString = new String(Base64.decode(responseBase64, Base64.DEFAULT), ENCODING_UTF);
			videoIntroStatus = XmlHandlerHelper.ParseXmlAfterGetDatingPhotoAlbumPhotosCountForUser(decodedBytesString);
					
		} catch(Exception ex){
			return FALSE_RETURN;
		}
		return TRUE_RETURN;			
	}

	protected void onPostExecute(String s) {
		try {
			if(s.equals(TRUE_RETURN)) {
				// Example: "" or "0" leaves the layout unchanged and "3" shows it; a non-numeric
				// value makes Integer.valueOf throw into the catch below, so nothing changes.
				if (!(videoIntroStatus.equals("")) && Integer.valueOf(videoIntroStatus) > 0) {
					relativeLayoutVideoIntro.setVisibility(View.VISIBLE);
					
					Globals.VIDEO_IS_IN_REVIEW = false;
					Globals.VIDEO_IS_FINAL = true;
				}
				
			} else {
				// Reached only when the SOAP exchange threw; the helper receives just the context.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		} catch (Exception e) {
		}
	}

	private void showToast(String toastString) {
		Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
	}
}
