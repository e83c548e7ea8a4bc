/*
 * Marks a meeting request as read. In the background it posts the receiver and sender emails to
 * the "UpdateDatingRequestReadStatusByThisUser" procedure through the ExecuteUpdateProcedure SOAP
 * method and reduces the outcome to "true" or "false". onPostExecute changes no views and only
 * runs the connectivity check when the result is not "true".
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

public class DataServiceUpdateDateRequestReadStatus extends AsyncTask<String, String, String> {

	private static final String NAMESPACE = "https://www.app.example:3003/AppDataService/AppDataService.asmx";
	private static final String SOAP_ACTION = NAMESPACE + '/';
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	private static final String URL = "https://www.app.example:3003/AppDataService.asmx";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	Activity activity;
	Context context;
	String emailId;
	String requestSender;
	String requestReceiver;
	
	/**
	 * The receiver argument comes before the sender, the reverse of the field declaration order.
	 */
	public DataServiceUpdateDateRequestReadStatus(Activity activity, Context context,String emailId, String requestReceiver, String requestSender){
		this.activity =activity;
		this.context =context;
		this.emailId=emailId;
		this.requestReceiver=requestReceiver;
		this.requestSender=requestSender;
	}

	@Override
	protected String doInBackground(String... params) {

		try{			
			// Two parallel parameter arrays, with the receiver at index 0 and the sender at index
			// 1, matching the count 2 given to XmlHandlerHelper.
			String argumentValues[]=new String[2];
			String argumentTypes[]=new String[2];
			String argumentNames[]=new String[2];
			
			argumentNames[0]="@RequestReceiverEmailId";
			argumentTypes[0]="nvarchar";
			argumentValues[0]=requestReceiver;
			
			argumentNames[1]="@RequestSenderEmailID";
			argumentTypes[1]="nvarchar";
			argumentValues[1]=requestSender;

			XmlHandlerHelper xmlHandlerHelper=new XmlHandlerHelper(2,argumentNames,argumentTypes,argumentValues,"UpdateDatingRequestReadStatusByThisUser");
			xmlHandlerHelper.GenerateXmlForUpdateProcedure();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
			
			// Unlike the ExecuteUpdateProcedureForApp calls, only the generated XML and the YPM
			// property are sent; there are no sender, name or subscription fields.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());

			request.addProperty("YPM","YPM_SECRET_PLACEHOLDER");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE transportSE = new HttpTransportSE(URL);
			transportSE.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE,envelope);

			SoapPrimitive responseSoapPrimitive=(SoapPrimitive) envelope.getResponse();
			
			// Same decoding as the other tasks: Base64 text to UTF-8 XML.
			StringBuilder outputXml = new StringBuilder(new String(Base64.decode(responseSoapPrimitive.toString(), Base64.DEFAULT), ENCODING_UTF));
			
			// A true result from ProcessForError maps to "false", and anything else maps to
			// "true".
			return HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(outputXml),"")?FALSE_RETURN:TRUE_RETURN;

		} catch (Exception e) {
			// Network, decode and cast failures all collapse into "false".
			return FALSE_RETURN;
		}

	}

	@Override
	protected void onProgressUpdate(String... progresses) { 
	}

	@Override
	protected void onPostExecute(String result) {
		try{
			// The compare ignores case. doInBackground returns only the two constants, so result
			// is never null here.
			if (!result.equalsIgnoreCase(TRUE_RETURN))
			{
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null,null);
			}

		}catch(Exception e){
		}
	}
}
