/*
 * Updates, on a background thread, the read status of a networking interest between a receiver and
 * a sender through the data service's generic update method. doInBackground builds a two-parameter
 * XML request with XmlHandlerHelper, sends it through ksoap2, decodes the Base64 reply and runs
 * the error check, returning "true" or "false". onPostExecute reacts only to failure, by running
 * the connectivity check; no view changes.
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

public class  DataServiceUpdateNetworkInterestReadStatus extends AsyncTask<String, String, String>
{
	final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
	final String URL="https://www.dataservice.example:3003/AppDataService.asmx";
	final private static String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	final String SOAP_ACTION="https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	final String DATA_SERVICE_IP = "203.0.113.1";
	final String ENCODING_UTF = "UTF-8";
	final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	final static String FALSE_RETURN = "false";
	final static String TRUE_RETURN = "true";
	String emailId;
	String interestReceiver;
	String interestSender;
	Activity activity;
	Context context;
	
	/**
	 * Receiver comes before sender in this signature and each maps to its own procedure parameter,
	 * so swapping the arguments updates the opposite direction.
	 */
	public DataServiceUpdateNetworkInterestReadStatus(Activity activity, Context context,String emailId, String interestReceiver, String interestSender)
	{
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.interestReceiver = interestReceiver;
		this.interestSender = interestSender;
	}
	
    @Override
	protected String doInBackground(String... args)
    {
		try
		{
	    	// Parallel arrays indexed alike: slot 0 is the receiver, slot 1 the sender, with the
	    	// length 2 repeated as the first argument to XmlHandlerHelper.
	    	String [] parameterArray = new String[2];
		    String [] parameterTypesArray = new String[2];
		    String[] parameterValuesArray = new String[2];
		    
		    parameterArray[0] = "@InterestReceiverEmailId";
		    parameterTypesArray[0] = "nvarchar";
		    parameterValuesArray[0] = interestReceiver;
		    
		    parameterArray[1] = "@InterestSenderEmailID";
		    parameterTypesArray[1] = "nvarchar";
		    parameterValuesArray[1] = interestSender;
		    
		    //Generate the input XML to be supplied to web service
		    XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(2, parameterArray, parameterTypesArray, parameterValuesArray, "UpdateDatingNetworkInterestReadStatusByThisUser");
		    xmlHandlerHelper.GenerateXmlForUpdateProcedure();
		    
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);	    	
	    	// The generated XML travels as a byte array, which the MarshalBase64 registered below
	    	// writes as Base64 text.
	    	request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
	    	request.addProperty("YPM", "YOUR_YPM_KEY");
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    	new MarshalBase64().register(envelope);
	    	envelope.implicitTypes = true;
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request);
	    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	    	
    		// Action and method name are concatenated directly, relying on the trailing slash in
    		// SOAP_ACTION.
    		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
		    SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
		    // The service answers in Base64; decoding gives UTF-8 XML that CheckXmlForError
		    // inspects.
		    StringBuilder xmlReturned = new StringBuilder(new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF));
		    
		    String errorMessage = XmlHandlerHelper.CheckXmlForError(xmlReturned);
			Boolean errorPresent = HelperClasses.GeneralFunctions.ProcessForError(errorMessage,"");
			// Only a false from ProcessForError yields "true"; a failed call, cast or decode
			// throws and returns "false" from the catch.
			if(!errorPresent)
			{
			    return TRUE_RETURN;
			}			
		    return FALSE_RETURN;
		}
		catch(Exception e)
		{
		    return FALSE_RETURN;
		}
    }
    
    @Override
	protected void onPostExecute(String result)
	{
	    try
	    {
	    	// Failure of any kind goes to the connectivity check; success needs no UI work.
	    	if(!result.equalsIgnoreCase(TRUE_RETURN))
		    {
	    		//There was an exception in calling the data access service.
	    		HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		    }
		}
	    catch(Exception ex)
	    {
	    }
    }
    
    /**
     * Never triggered, as publishProgress is not called.
     */
    @Override
	protected void onProgressUpdate(String... values)
    {
    }
}
