/*
 * Removes the app registration token entry for one email address through the service's update
 * procedure. doInBackground sends the email as the only parameter and turns the reply into "true"
 * or "false". onPostExecute changes nothing on screen after success. After failure it hands
 * reporting to CheckDataServiceExceptionStatus, so the caller gets no result back beyond that.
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

public class DataServiceDeleteRegistrationToken extends AsyncTask<String, String, String> {

	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	
	private static final String NAMESPACE = "https://www.app-service.example:3003/DataService/DataService.asmx";

	private static final String SOAP_ACTION = "https://www.app-service.example:3003/DataService/DataService.asmx/";

	private static final String URL = "https://www.app-service.example:3003/DataService.asmx";

	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

	private static final String ENCODING_UTF = "UTF-8";

	private static final String TRUE_RETURN = "true";
	
	private static final String FALSE_RETURN = "false";

	private static final String DELETE_ENTRY_IN_APP_REGISTRATION_TOKEN_TABLE = "DeleteEntryInAppRegistrationTokenTable";

	private static final String DATA_SERVICE_IP = "203.0.113.1";

	Activity activity;

	Context context;

	String token = "";
	String emailId;

	
	/**
	 * Only the email is needed. The server-side procedure finds the token entry to delete from
	 * that email alone.
	 */
	public DataServiceDeleteRegistrationToken(Activity ActivityGiven,
			Context ContextGiven,String emailId) {
		activity = ActivityGiven;
		context = ContextGiven;
		this.emailId = emailId;;
	}

	@Override
	protected String doInBackground(String... arg0) {
		try
		{
			String[] ParameterListName = new String[1];
			String[] ParameterListDataType = new String[1];
			String[] ParameterListData = new String[1];
			ParameterListName[0] = "@EmailId";
			ParameterListDataType[0] = "nvarchar";
			ParameterListData[0] =  emailId;
			
			// The parameter count comes from the array length, so one name, type and value go with
			// DeleteEntryInAppRegistrationTokenTable.
			XmlHandlerHelper helper = new XmlHandlerHelper(ParameterListName.length,ParameterListName,ParameterListDataType,ParameterListData,DELETE_ENTRY_IN_APP_REGISTRATION_TOKEN_TABLE);
			helper.GenerateXmlForUpdateProcedure();

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_UPDATE_PROCEDURE);
			// The generated XML is sent as bytes. The MarshalBase64 registered below is what lets
			// ksoap2 encode this byte array as base64.
			request.addProperty(PROPERTY_BYTE_INPUT_XML,
					helper.outputXml.toString().getBytes());
			request.addProperty("YPM", "YOUR_YPM_SECRET");

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			soapEnvelope.implicitTypes = true;
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(URL);
			transport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, soapEnvelope);

			SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
			// The base64 reply is decoded to UTF-8 XML before it is checked for an error value.
			String outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT),ENCODING_UTF);
			// An error value that ProcessForError flags counts as failure. Network, cast and
			// decode exceptions also become "false" through the catch below.
			if (HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(new StringBuilder(outputXMLString)), ""))
				return FALSE_RETURN;
			else 
				return TRUE_RETURN;
		}
		catch (Exception e) {
			return FALSE_RETURN;
			}

	}

	@Override
	protected void onProgressUpdate(String... values) {

	}

	@Override
	protected void onPostExecute(String result) 
	{
		try 
		{
			// Success needs no UI change, so this branch is left empty and only the failure case
			// acts.
			if(result.equalsIgnoreCase(TRUE_RETURN))
			{
			}
		 
			else
			{
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}					
		}
		catch (Exception e)
		{

		}
	}	

	private boolean ProcessForError(String value, String file) {
		return ((value != "" || value == "-1") && (value != "1"));
	}

}
