/*
 * Sends a meeting request from the session user to the displayed user as a background SOAP call,
 * then updates the request button on the UI thread. doInBackground builds the parameters for the
 * "UpdateMeetingRequestForBothUsers" procedure and sends the generated XML and both users' details
 * as byte properties to ExecuteUpdateProcedureForApp. It then Base64-decodes the reply and keeps
 * any error text in the error field. onPostExecute reads that field together with the returned
 * "true"/"false" string to pick one of three outcomes: mark the button as sent, toast the error,
 * or re-enable the button. It then hides the busy indicator.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceUpdateDateRequestForBothUsers extends AsyncTask<String, String, String> {

	/**
	 * Decoded reply from the last call; it stays null when the call throws before a response is
	 * decoded.
	 */
	StringBuilder outputXml = null;
	private static final String NAMESPACE = "https://www.app.example:3003/AppDataService/AppDataService.asmx";
	private static final String SOAP_ACTION = NAMESPACE + '/';
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";
	private static final String URL = "https://www.app.example:3003/AppDataService.asmx";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String PROPERTY_SENDER = "sender";
	private static final String PROPERTY_SENDER_NAME = "senderName";
	private static final String PROPERTY_RECEIVER= "receiver";
	private static final String PROPERTY_RECEIVER_NAME = "receiverName";
	private static final String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";
	private static final String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String REQUEST_SENT = "Request Sent";
	Activity activity;
	Context context;
	String sessionUserEmailId;
	String sessionUserName;
	String displayedUserEmailId;
	String displayedUserName;
	String subscribeToEmails;
	/**
	 * Error text taken from the reply. It stays null if the call throws before the reply is
	 * checked, and onPostExecute then takes the connectivity branch instead of the toast.
	 */
	String error;
	/**
	 * View ids that are looked up in the activity only when the result is posted, not at
	 * construction.
	 */
	int buttonId;
	int imageBusyId;

	public DataServiceUpdateDateRequestForBothUsers(Activity activity, Context context, String sessionUserEmailId, String sessionUserName, String displayedUserEmailId, String displayedUserName, String subscribeToEmails, int buttonId, int imageBusyId){
		this.activity =activity;
		this.context =context;
		this.sessionUserEmailId =sessionUserEmailId;
		this.sessionUserName=sessionUserName;
		this.displayedUserEmailId =displayedUserEmailId;
		this.displayedUserName=displayedUserName;
		this.subscribeToEmails=subscribeToEmails;
		this.buttonId = buttonId;
		this.imageBusyId =imageBusyId;
	}

	@Override
	protected String doInBackground(String... params) {

		try{			
			// The three arrays are parallel: index i of names, types and values describes one
			// procedure parameter, and the count 3 passed below equals their length.
			String argumentValues[]=new String[3];
			String argumentTypes[]=new String[3];
			String argumentNames[]=new String[3];

			argumentNames[0]="@RequestSender";
			argumentTypes[0]="nvarchar";
			argumentValues[0]=sessionUserEmailId;

			argumentNames[1]="@RequestReceiver";
			argumentTypes[1]="nvarchar";
			argumentValues[1]=displayedUserEmailId;

			argumentNames[2]="@Message";
			argumentTypes[2]="nvarchar";
			// The message parameter is always sent as an empty string.
			argumentValues[2]="";

			XmlHandlerHelper xmlHandlerHelper=new XmlHandlerHelper(3,argumentNames,argumentTypes,argumentValues,"UpdateMeetingRequestForBothUsers");
			xmlHandlerHelper.GenerateXmlForUpdateProcedure();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);


			// Properties are sent as raw bytes from getBytes(), which uses the platform default
			// charset; the MarshalBase64 registered below lets the envelope serialize these byte
			// arrays as Base64.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());

			// A null email, name or subscription string throws NullPointerException here, and the
			// catch turns it into "false" with error still null.
			request.addProperty(PROPERTY_SENDER, sessionUserEmailId.getBytes());

			request.addProperty(PROPERTY_SENDER_NAME, sessionUserName.getBytes());

			request.addProperty(PROPERTY_RECEIVER, displayedUserEmailId.getBytes());

			request.addProperty(PROPERTY_RECEIVER_NAME, displayedUserName.getBytes());

			request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, subscribeToEmails.getBytes());

			// An empty byte array is sent for the accept/decline property.
			request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, "".getBytes());


			// Sent as a plain string, unlike the byte-array properties above.
			request.addProperty("YPM","YPM_SECRET_PLACEHOLDER");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			// dotNet makes ksoap2 format the request the way an ASP.NET .asmx service expects, and
			// implicitTypes leaves out xsi:type attributes.
			envelope.implicitTypes = true;
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE transportSE = new HttpTransportSE(URL);
			// The SOAPAction is the namespace, a slash, then the method name.
			transportSE.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE,envelope);

			// The cast assumes the reply is a single primitive; any other shape throws and ends in
			// "false".
			SoapPrimitive responseSoapPrimitive=(SoapPrimitive) envelope.getResponse();

			// The reply arrives as Base64 text, and decoding it and reading the bytes as UTF-8
			// gives the XML that CheckXmlForError inspects.
			this.outputXml = new StringBuilder(new String(Base64.decode(responseSoapPrimitive.toString(), Base64.DEFAULT), ENCODING_UTF));


			error=XmlHandlerHelper.CheckXmlForError(this.outputXml);
			// Only an empty error string counts as success; any other text is kept in error for
			// onPostExecute to show.
			if(error.equals(""))
				return TRUE_RETURN;
			else
				return FALSE_RETURN;

		} catch (Exception e) {
			// Network, decoding and null failures all land here with error unset.
			return FALSE_RETURN;
		}

	}

	@Override
	protected void onProgressUpdate(String... progresses) { 
	}

	@Override
	protected void onPostExecute(String result) {
		try{
			// Runs on the UI thread. A missing view or a failed cast throws, and the empty catch
			// then skips every update, including hiding the progress bar.
			Button button = (Button)activity.findViewById(buttonId);

			if (result.equals(TRUE_RETURN))
			{
				// On success the button is disabled and greyed, with the sent label.
				button.setText(REQUEST_SENT);
				button.setEnabled(false);	
				button.setBackgroundColor(Color.GRAY);	
			}
			else if(error != null && !error.equals(""))
			{
				HelperClasses.ShowMessage.ShowToast(context,error);
			}
			else{
				// Failure with no error text runs the connectivity check and re-enables the button
				// with the #313E37 background so it can be pressed again.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null, null);
				button.setEnabled(true);    	  		
				button.setBackgroundColor(Color.parseColor("#313E37"));
			}

			// Reached after any of the three branches, so the busy indicator is hidden whichever
			// outcome applied.
			ProgressBar progressBarObject=((ProgressBar)activity.findViewById(imageBusyId));           	
			progressBarObject.setVisibility(View.INVISIBLE);

		}catch(Exception e){
		}
	}
}
