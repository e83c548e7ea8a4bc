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

/**
 * Sends a chat request from the session user to another member. The callers open live chat
 * themselves; on success this only marks the chat button as sent. A button or busy id of 0 means
 * the caller has no such view.
 */
public class DataServiceUpdateChatRequestForBothUsers extends AsyncTask<String, String, String> {
	
	Activity activity;
	Context context;
	String fromEmailId;
	String toEmailId;
	int buttonId;
	int imageBusyId;
	String error;
	
	public DataServiceUpdateChatRequestForBothUsers(Activity activity, Context context, String fromEmailId, String toEmailId, int buttonId, int imageBusyId){
		this.activity = activity;
		this.context = context;
		this.fromEmailId = fromEmailId;
		this.toEmailId = toEmailId;
		this.buttonId = buttonId;
		this.imageBusyId = imageBusyId;
	}
	
	private static final String NAMESPACE = "https://www.data-service.example:3003/DataService/DataService.asmx"; 
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String URL = "https://www.data-service.example:3003/DataService.asmx";
	private static final String SOAP_ACTION = "https://www.data-service.example:3003/DataService/DataService.asmx/";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	private static final String SENT = "Sent";
	

	@Override
	protected String doInBackground(String... args) {
		
		try {
			//STEP 1: generate the xml string to be send to the data service
			String[] paramNames = new String[2];
			String[] paramTypes = new String[2];
			String[] paramValues = new String[2];
			// The same names as the accept or decline task, which reads this request back with the
			// session user as receiver.
			paramNames[0] = "@RequestSender";
			paramTypes[0] = "nvarchar";
			paramValues[0] = this.fromEmailId;	
			paramNames[1] = "@RequestReceiver";
			paramTypes[1] = "nvarchar";
			paramValues[1] = this.toEmailId;	
			
			XmlHandlerHelper xmlHandler = new XmlHandlerHelper(2, paramNames, paramTypes, paramValues, 
	        Globals.UPDATE_CHAT_REQUESTS_FOR_BOTH_USERS);
			xmlHandler.GenerateXmlForUpdateProcedure();
			
	       	//STEP 2: Call the data service
			SoapObject request = 
				new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);           	  
			request.addProperty(PROPERTY_BYTE_INPUT_XML, 
			xmlHandler.outputXml.toString().getBytes());
			
			//add the security field to the Web Service
			request.addProperty("YPM", "YOUR_SECURE_PASS_MESSAGE");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();        
			marshal.register(envelope);
			
			envelope.implicitTypes=true;        
			envelope.dotNet=true;   

			envelope.setOutputSoapObject(request);        
			HttpTransportSE androidHttpTransport= new HttpTransportSE(URL);
			
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
			
			SoapPrimitive resultStr = (SoapPrimitive)envelope.getResponse();
					
			//STEP 3: the response is Base64 encoded, so it is decoded and read as UTF-8
			StringBuilder outputXmlDecoded = new StringBuilder(new String(Base64.decode(resultStr.toString(), Base64.DEFAULT), ENCODING_UTF));
			
			error = XmlHandlerHelper.CheckXmlForError(outputXmlDecoded);
			return (error.equals("")) ? TRUE_RETURN : FALSE_RETURN;
			
		}catch (Exception e2) {
			return FALSE_RETURN;
		}
	}
	

	@Override
    protected void onProgressUpdate(String... result) {
    }
	
	@Override
	protected void onPostExecute(String result) {
		 
		try{
			// The same disabled grey "Sent" button that the online list shows for a pending request.
			if (result.equals(TRUE_RETURN)) {
				if (buttonId != 0) {
					Button button = (Button)activity.findViewById(buttonId);
					button.setText(SENT);
					button.setEnabled(false);
					button.setBackgroundColor(Color.GRAY);
				}
			} else if (error != null && !error.equals("")) {
				HelperClasses.ShowMessage.ShowToast(context, error);
			} else {
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
			
			if (imageBusyId != 0) {
				ProgressBar webServiceBusy = (ProgressBar)activity.findViewById(imageBusyId);
				webServiceBusy.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {

		}
	}
}
