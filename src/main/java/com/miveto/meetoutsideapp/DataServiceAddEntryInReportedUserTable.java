/*
 * Records one user reporting another: two email addresses become nvarchar parameters of an update
 * procedure, which are turned into XML and sent as bytes in a SOAP 1.1 call. The Base64 reply is
 * decoded to UTF-8 XML and checked for an error element. onPostExecute turns success into a toast
 * and failure into a connectivity check.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends one report of a user by another to the data service. The callers show "Reporting User"
 * before it runs; actionCode 1 is a report. doInBackground reports the outcome to onPostExecute as
 * the string "true" or "false".
 */
public class DataServiceAddEntryInReportedUserTable extends AsyncTask<String, String, String> {
	//Web service data members
	private static final String URL = "https://www.datingservice.example:3003/DatingDataService.asmx";
	private static final String NAMESPACE = "https://www.datingservice.example:3003/DatingDataService/DatingDataService.asmx";
	private static final String SOAP_ACTION = "https://www.datingservice.example:3003/DatingDataService/DatingDataService.asmx/";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String ENCODING_UTF = "UTF-8";
	
	//This class constants
	private static final String P_REPORTED_BY_EMAIL_ID = "@ReportedByEmailId";
	private static final String P_REPORTED_USER_EMAIL_ID = "@ReportedUserEmailId";
	private static final String USER_REPORTED = "User Reported";
	
	Activity activity = null;
	Context context = null;
	
	String reportedByEmailId = "";
	String reportedUserEmailId = "";
	int actionCode = 0;
	View view = null;
	
	public DataServiceAddEntryInReportedUserTable(Activity activity, Context context, View view, String reportedByEmailId, 
			String reportedUserEmailId, int actionCode) {
		this.activity = activity;
		this.context = context;
		this.view = view;
		this.reportedByEmailId = reportedByEmailId;
		this.reportedUserEmailId = reportedUserEmailId;
		this.actionCode = actionCode;
	}
	
	@Override
	protected String doInBackground(String... params) {
		try {	
			// Parallel arrays: index i holds one parameter's name, SQL type and value, and the
			// count 2 given to XmlHandlerHelper must match their length.
			String paramNames[] = new String[2];
			String paramTypes[] = new String[2];
			String paramValues[] = new String[2];

			paramNames[0] = P_REPORTED_BY_EMAIL_ID;
			paramTypes[0] = "nvarchar";
			paramValues[0] = reportedByEmailId;			
			paramNames[1] = P_REPORTED_USER_EMAIL_ID;
			paramTypes[1] = "nvarchar";
			paramValues[1] = reportedUserEmailId;			

			XmlHandlerHelper xmlHandler = new XmlHandlerHelper(2, paramNames, paramTypes, paramValues, Globals.PROCEDURE_ADD_NEW_ENTRY_IN_REPORTED_USERS);
			// Fills outputXml, so it must run before outputXml is read below.
			xmlHandler.GenerateXmlForUpdateProcedure();
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);	
			// The XML goes out as a byte array, which can be serialized only because MarshalBase64
			// is registered on the envelope below.
			request.addProperty (PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
			request.addProperty ("YPM", "YPM_SECRET_PLACEHOLDER");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);	
			envelope.implicitTypes = true;
			// dotNet makes ksoap2 follow the conventions of .NET asmx services, which this
			// endpoint is.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);													

			// A reply that is not a primitive throws here and ends as "false" through the catch.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			String DecodedValuesRaw = new String(Base64.decode(response.toString(),Base64.DEFAULT), ENCODING_UTF);				

			StringBuilder sb = new StringBuilder(DecodedValuesRaw);
			String errorMessage = XmlHandlerHelper.CheckXmlForError(sb);					

			// "false" when the reply carries an error.
			boolean isErrorPresent = HelperClasses.GeneralFunctions.ProcessForError(errorMessage, "");
			if (isErrorPresent) {
				return FALSE_RETURN;
			} else {
				return TRUE_RETURN;
			}			
		} catch (Exception ex) {
			return FALSE_RETURN;
		}				
	}
	
	@Override
	protected void onProgressUpdate(String... values) {		
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// result is never null here, because doInBackground returns one of the two constants
			// on every path.
			if (result.equals(TRUE_RETURN)) {
				HelperClasses.ShowMessage.ShowToast(context, USER_REPORTED);
			} else { //Request failed
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}					
		} catch (Exception ex) {
		}
	}
	
}
