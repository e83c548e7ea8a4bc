/*
 * Calls the data service in the background so that it runs AddEntryInChatMessageTypingUpdateTable
 * for the sender and receiver email ids given to the constructor. doInBackground builds the
 * parameter XML with XmlHandlerHelper and sends it as bytes to the ExecuteUpdateProcedure SOAP
 * operation. It returns "true" once any response parses and "false" on any exception.
 * onPostExecute runs on the UI thread, does nothing on "true", and otherwise hands off to the
 * data-service connectivity check.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceAddEntryInTypingUpdateTable extends AsyncTask<String, String, String> {

	Context context;
	Activity activity;
	
	/**
	 * The result strings passed from doInBackground to onPostExecute; only an exact equals match
	 * with "true" counts as success.
	 */
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";

	// Network static finals
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
	private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";

	/**
	 * This is the stored-procedure name written into the generated XML, not the SOAP operation
	 * that is called.
	 */
	private static final String ADD_ENTRY_IN_CHAT_MESSAGE_TYPING_UPDATE_TABLE = "AddEntryInChatMessageTypingUpdateTable";
	private static final String ENCODING_UTF = "UTF-8";
	
	/**
	 * The SOAP operation; it is appended to SOAP_ACTION to form the action, giving
	 * ".../DataService.asmx/ExecuteUpdateProcedure".
	 */
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	
	private static final String P_CHAT_MESSAGE_SENDER = "@ChatMessageSender";
	private static final String P_CHAT_MESSAGE_RECEIVER = "@ChatMessageReceiver";
	
	String emailId;
	String acceptedEmailId;

	public DataServiceAddEntryInTypingUpdateTable(Activity activity, Context context, String emailId, String acceptedEmailId) {

		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.acceptedEmailId = acceptedEmailId;
	}

	@Override
	protected String doInBackground(String... aurl) {

		try {

			// The three arrays are parallel: index i of each gives one parameter's name, SQL type
			// and value, so they must keep the same length and order.
			String[] propertyNamesArray = { 
					P_CHAT_MESSAGE_SENDER,	P_CHAT_MESSAGE_RECEIVER };
			String[] propertyNamesTypesArray = { 
					"nvarchar",	"nvarchar"	};
			String[] propertyValuesArray = { 
					emailId,acceptedEmailId };

			XmlHandlerHelper _xmlHelper = new XmlHandlerHelper(
					propertyNamesArray.length, propertyNamesArray,
					propertyNamesTypesArray, propertyValuesArray,
					ADD_ENTRY_IN_CHAT_MESSAGE_TYPING_UPDATE_TABLE);

			_xmlHelper.GenerateXmlForUpdateProcedure();

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_UPDATE_PROCEDURE);
			
			// getBytes uses the platform default charset; the byte array goes out as base64
			// because MarshalBase64 is registered on the envelope below.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, _xmlHelper.outputXml.toString().getBytes());
			request.addProperty("YPM", "YOUR_YPM_SECRET");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);

			httpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE,
					envelope);
	    
			// The reply's content is never checked. A non-primitive reply throws
			// ClassCastException and lands in the catch as "false".
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
		

			return TRUE_RETURN;

		}

		catch (Exception exception) {

			// Network, serialization and cast failures all collapse into the same "false", with no
			// detail kept.
			return FALSE_RETURN;

		}

	}

	protected void onProgressUpdate(String... progress) {

	}

	protected void onPostExecute(String returnString) {
		try {

			// doInBackground returns only the two constants, so returnString is never null here.
			if (returnString.equals(TRUE_RETURN)) {
				
			}	
			else {
				
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);

			}

		} catch (Exception exception) {
			

		}
	}

}
