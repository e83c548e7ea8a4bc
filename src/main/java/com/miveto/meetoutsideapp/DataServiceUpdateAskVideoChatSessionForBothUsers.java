/*
 * Records, in the background, a video chat request from the session user to the displayed user,
 * then updates the ask-video-chat button. doInBackground runs the stored update
 * UpdateVideoChatInterestForBothUsers through a SOAP call that also carries both users' emails and
 * names. It decodes the Base64 reply, stores any handled error text in the field error, and
 * returns true or false. onPostExecute runs on the UI thread, reads both the result and error to
 * pick one of three outcomes, and then hides the busy indicator.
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

public class DataServiceUpdateAskVideoChatSessionForBothUsers
 extends AsyncTask<String, String, String> {
	
	Activity activity;
	Context context;
	String sessionUserEmailId;
	String sessionUserName;
	String displayedUserEmailId;
	String displayedUserName;
	String subscribeToEmails;
	/**
	 * Resource ids of the button and the progress bar, looked up in activity only in
	 * onPostExecute, so they must belong to that activity's current layout.
	 */
	int buttonId;
	int imageBusyId;
	
	public DataServiceUpdateAskVideoChatSessionForBothUsers(Activity activity, Context context, String sessionUserEmailId, String sessionUserName,
			String displayedUserEmailId, String displayedUserName, String subscribeToEmails, int buttonId, int imageBusyId){
		this.activity = activity;
		this.context = context;
		this.sessionUserEmailId = sessionUserEmailId;
		this.sessionUserName = sessionUserName;
		this.displayedUserEmailId = displayedUserEmailId;
		this.displayedUserName = displayedUserName;
		this.subscribeToEmails = subscribeToEmails;
		this.buttonId = buttonId;
		this.imageBusyId = imageBusyId;
	}
	
	private static final String NAMESPACE = "https://www.data-service.example:3003/DataService/DataService.asmx"; 
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String URL = "https://www.data-service.example:3003/DataService.asmx";
	private static final String SOAP_ACTION = "https://www.data-service.example:3003/DataService/DataService.asmx/";
	private static final String ENCODING_UTF = "UTF-8";
	/**
	 * Service operation that takes the parameter XML plus the sender, receiver, name and
	 * subscription properties added in doInBackground.
	 */
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String PROPERTY_SENDER = "sender";
	private static final String PROPERTY_SENDER_NAME = "senderName";
	private static final String PROPERTY_RECEIVER = "receiver";
	private static final String PROPERTY_RECEIVER_NAME = "receiverName";
	private static final String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";
	private static final String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	private static final String LAUNCH_VIDEO_CHAT_SESSION = "Launch Video Session";
	
	/**
	 * Handled error text from the reply, set on the background thread and read in onPostExecute.
	 * It stays null if an exception is thrown before the reply is checked, which sends
	 * onPostExecute to its generic failure path.
	 */
	String error;

	@Override
	protected String doInBackground(String... args) {
		
		try {
			
			
			
			//STEP 1: generate the xml string to be send to the data service
			String[] paramNames = new String[2];
			String[] paramTypes = new String[2];
			String[] paramValues = new String[2];
			paramNames[0] = "@InterestSender";
			paramTypes[0] = "nvarchar";
			paramValues[0] = this.sessionUserEmailId;	
			paramNames[1] = "@InterestReceiver";
			paramTypes[1] = "nvarchar";
			paramValues[1] = this.displayedUserEmailId;	
			
			XmlHandlerHelper xmlHandler = new XmlHandlerHelper(2, paramNames, paramTypes, 
	        		paramValues, "UpdateVideoChatInterestForBothUsers");
			xmlHandler.GenerateXmlForUpdateProcedure();
			
	       	//STEP 2: Call the data service
			SoapObject request = 
				new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);           	  
			request.addProperty(PROPERTY_BYTE_INPUT_XML, 
			xmlHandler.outputXml.toString().getBytes());
			// Each getBytes uses the platform default charset; a null name, email or subscription
			// value throws here and the task returns false.
			request.addProperty(PROPERTY_SENDER, this.sessionUserEmailId.getBytes());
			request.addProperty(PROPERTY_SENDER_NAME, this.sessionUserName.getBytes());
			request.addProperty(PROPERTY_RECEIVER, this.displayedUserEmailId.getBytes());
			request.addProperty(PROPERTY_RECEIVER_NAME, this.displayedUserName.getBytes());
			request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, this.subscribeToEmails.getBytes());
			request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, "".getBytes());
			
			//add the security field to the Web Service
			request.addProperty("YPM", "YOUR_SECURE_PASS_MESSAGE");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();        
			// Registering MarshalBase64 lets the envelope serialize the byte-array properties
			// above as base64 strings.
			marshal.register(envelope);
			
			envelope.implicitTypes=true;        
			envelope.dotNet=true;   

			envelope.setOutputSoapObject(request);        
			HttpTransportSE androidHttpTransport= new HttpTransportSE(URL);
			
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
			
			// A reply that is not a SoapPrimitive raises ClassCastException, which the catch below
			// turns into false.
			SoapPrimitive resultStr = (SoapPrimitive)envelope.getResponse();
					
			//STEP 1: the response is Base64 encoded, so it is decoded and read as UTF-8
			outputXml = new StringBuilder(new String(Base64.decode(resultStr.toString(), Base64.DEFAULT), ENCODING_UTF));
			
			//STEP 2: Check if the response contains any handled errors
			error = XmlHandlerHelper.CheckXmlForError(outputXml);
			// An empty string from CheckXmlForError is taken as success; any other text stays in
			// error for the toast.
			if (!error.equals("")){ //this means some error occured
				return FALSE_RETURN;
			}
			else{
				return TRUE_RETURN;
			}
			
		}catch (Exception e2) {
			return FALSE_RETURN;
		}
	}
	
	StringBuilder outputXml = null;
	@Override
    protected void onProgressUpdate(String... result) {
        
	
    }
	
	@Override
	protected void onPostExecute(String result) {
		 
		try{
			
			//change text of the ask video chat button and re-enable it
			Button askVideoChat = (Button)activity.findViewById(buttonId);
			// On success the button becomes the session launcher, enabled and given the same
			// colour the failure path sets.
			if (result.equals(TRUE_RETURN)){
				askVideoChat.setText(LAUNCH_VIDEO_CHAT_SESSION);
				askVideoChat.setEnabled(true);
				askVideoChat.setBackgroundColor(Color.parseColor("#313E37"));
			}
			else{
				
				// A handled error only shows its text as a toast; the button is left as it was.
				if (error != null && !error.equals("")){//this was a handled error
					//inform the user
					HelperClasses.ShowMessage.ShowToast(context, error);
				}	
				else{ //null null recieved or some internal exception occured
					// No reply or an exception: CheckDataServiceExceptionStatus gets null for both
					// trailing arguments, and the button is re-enabled.
					HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null); 
					askVideoChat.setEnabled(true);
					askVideoChat.setBackgroundColor(Color.parseColor("#313E37"));
				}
					
			}
			
			// Reached on every path unless an earlier line threw, for example on a missing view;
			// the empty catch then leaves the bar visible.
			ProgressBar webServiceBusy = (ProgressBar)activity.findViewById(imageBusyId);
			webServiceBusy.setVisibility(View.INVISIBLE);

	} catch (Exception e) {

	}
}
}
