/*
 * Runs the stored update UpdateChatMessagesAsReadByThisUser on the SOAP data service in the
 * background, for the pair acceptedEmailId and emailId. doInBackground wraps the two values in
 * parameter XML and posts it through the generic update operation. It then decodes the Base64
 * reply and reduces the error check to the string true or false. onPostExecute changes no view; it
 * calls the connectivity check only when the result is not true.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceUpdateChatMessagesAsReadByThisUser extends AsyncTask<String, String, String> {
	
	
	Activity activity;
	Context context;
	String emailId;
	String acceptedEmailId;
	
	public DataServiceUpdateChatMessagesAsReadByThisUser(Activity activity, Context context, String emailId, String acceptedEmailId){
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.acceptedEmailId = acceptedEmailId;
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
	

	@Override
	protected String doInBackground(String... args) {
		
		try {
			
			
			
			//STEP 1: generate the xml string to be send to the data service
			String[] paramNames = new String[2];
			String[] paramTypes = new String[2];
			String[] paramValues = new String[2];
			// Order matters only through index pairing: names, types and values at the same index
			// describe one parameter.
			paramNames[0] = "@AcceptedEmailId";
			paramTypes[0] = "nvarchar";
			paramValues[0] = this.acceptedEmailId;	
			paramNames[1] = "@EmailId";
			paramTypes[1] = "nvarchar";
			paramValues[1] = this.emailId;
			
			// The first argument, 2, is the parameter count and must match the arrays; the last is
			// the stored procedure to run.
			XmlHandlerHelper xmlHandler_ExecuteUpdateProcedureV4 = new XmlHandlerHelper(2, paramNames, paramTypes, paramValues, 
	        "UpdateChatMessagesAsReadByThisUser");
			xmlHandler_ExecuteUpdateProcedureV4.GenerateXmlForUpdateProcedure();
			
	       	//STEP 2: Call the data service
			SoapObject request = 
				new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);           	  
			// The XML is sent as bytes in the platform default charset and carried as base64 once
			// MarshalBase64 is registered below.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, 
			xmlHandler_ExecuteUpdateProcedureV4.outputXml.toString().getBytes());
			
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
			
			// Blocking network call; it can run here because doInBackground is on a worker thread,
			// not the UI thread.
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
			
			SoapPrimitive resultStr = (SoapPrimitive)envelope.getResponse();
					
			//STEP 1: the response is Base64 encoded, so it is decoded and read as UTF-8
			StringBuilder outputXmlDecoded = new StringBuilder(new String(Base64.decode(resultStr.toString(), Base64.DEFAULT), ENCODING_UTF));
			
			//STEP 2: the xml is passed off to our GeneralFunctions to deal with, because there could be 
			//a handled error
			return (HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(outputXmlDecoded),"")) ? FALSE_RETURN : TRUE_RETURN;
			
		}catch (Exception e2) {
			// A null reply, a wrong reply type or a transport error all end here as false.
			return FALSE_RETURN;
		}
	}
	

	@Override
    protected void onProgressUpdate(String... result) {
        
	
    }
	
	@Override
	protected void onPostExecute(String result) {
		 
		try{
			
			// Success needs no UI work; the exact string true is the only result that skips the
			// check.
			if (!result.equals(TRUE_RETURN)) {

				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				
			}

	} catch (Exception e) {

	}
}
}
