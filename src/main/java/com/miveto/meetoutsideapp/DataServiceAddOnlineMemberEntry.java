/*
 * Records a member as online by calling the data service's update procedure once, then stores a
 * preference flag if that call succeeded. doInBackground builds two-parameter XML with
 * XmlHandlerHelper, posts it, decodes the base64 reply and returns "true" only when no error is
 * found; any exception gives "false". onPostExecute writes the OnlineEntryAdded flag and then
 * drops its activity and context references.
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

public class DataServiceAddOnlineMemberEntry extends AsyncTask<String, String, String> {
	
	Activity activity;
	Context context;
    String emailId;
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure"; 
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String ENCODING_UTF = "UTF-8";
	
	public DataServiceAddOnlineMemberEntry(Activity activity, Context context, String emailId)
	{
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
	}

	@Override
	protected String doInBackground(String... params) {
		XmlHandlerHelper dataServiceXmlHelper;  
		
		
        try 
        {
        	// Both @Hash and @EmailId receive the same emailId value.
        	int count = 2;
        	
        	String[] parameters = new String[count];
        	String[] parameterTypes = new String[count];
        	String[] parameterValues = new String[count];
        	parameters[0] = "@Hash";
        	parameterTypes[0] = "nvarchar";
        	parameterValues[0] = emailId;
        	parameters[1] = "@EmailId";
        	parameterTypes[1] = "nvarchar";
        	parameterValues[1] = emailId;
        	
        	dataServiceXmlHelper = new XmlHandlerHelper(count, parameters, parameterTypes, parameterValues, "AddNewEntryInOnlineMembersTable");
    		// Fills outputXml, which the request reads below, so it must run first.
    		dataServiceXmlHelper.GenerateXmlForUpdateProcedure();
        	
    		
    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
            request.addProperty(PROPERTY_BYTE_INPUT_XML,
            		dataServiceXmlHelper.outputXml.toString().getBytes());
            request.addProperty("YPM","YOUR_YPM_KEY");
            		
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);

            envelope.implicitTypes = true;
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
        	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
        	// The call sits inside the single try, so a failed request, an unexpected reply type
        	// and a bad base64 string all end in the catch that returns "false".
        	androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            
            StringBuilder outputTempXml = new StringBuilder(new String(Base64.decode(response.toString(), Base64.DEFAULT),ENCODING_UTF));
            
            String error = XmlHandlerHelper.CheckXmlForError(outputTempXml);    
            // An error found in the reply XML gives "false"; no error text is kept for
            // onPostExecute.
            if (HelperClasses.GeneralFunctions.ProcessForError(error, ""))
            {
            	return FALSE_RETURN;
            }
            else
            {
            	return TRUE_RETURN;
            }
                    	
        	
        }
        catch(Exception ex)
        {
        	return FALSE_RETURN;
        }
	}
	
	@Override
	protected void onProgressUpdate(String... progress)
	{
	}
	
	@Override
	protected void onPostExecute(String result)
	{
        try
        {
        	// TRUE_RETURN comes first so that a null result counts as false instead of throwing.
        	// This task only ever sets the flag to true and never clears it.
        	if (TRUE_RETURN.equals(result))
        		HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "OnlineEntryAdded", true);
        }
        catch(Exception ex)
        {}
        finally
        {
        	// Done in finally so the references are released on every path; after this the task
        	// can no longer reach the activity or its context.
        	activity = null;
        	context = null;
        }
	}
}
