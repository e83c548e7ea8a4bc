/*
 * Marks the conversation messages between the session user and the displayed user as read by
 * calling a stored procedure through the SOAP data service. The procedure name is a field, so a
 * subclass can change it in its constructor before execute runs. Two nvarchar parameters are
 * wrapped as XML bytes, the Base64 reply is decoded and checked for errors, and the outcome
 * travels as "true" or "false". Success is silent; only a failure produces any UI, through the
 * connectivity check.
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

public class DataServiceUpdateConversationMessagesAsReadByThisUser extends AsyncTask<String, String, String>
{
	final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";	
	final String URL="https://www.dataservice.example:3003/AppDataService.asmx";	
	final String SOAP_ACTION="https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	final private static String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	final String DATA_SERVICE_IP = "203.0.113.1";	
	final String ENCODING_UTF = "UTF-8";
	final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";	
	final static String FALSE_RETURN = "false";
	final static String TRUE_RETURN = "true";	
	String sessionUserEmailId;
	String displayedUserEmailId;
	Activity activity;
	Context context;
	// The network conversations' twin marks its messages read through its own procedure.
	String procedureName = Globals.UPDATE_CONVERSATION_MESSAGES_AS_READ;
	
	public DataServiceUpdateConversationMessagesAsReadByThisUser(Activity activity, Context context, String sessionUserEmailId, String displayedUserEmailId) 
    { 	    
		this.activity = activity;
		this.context = context;
		this.sessionUserEmailId = sessionUserEmailId;
		this.displayedUserEmailId = displayedUserEmailId;
    }
	
    protected String doInBackground(String... args) 
    {    	
    	// Starts as "false", so every path that does not reach the success assignment below
    	// returns failure.
    	String result = FALSE_RETURN;	
    	
    	try
    	{    		    	    		
    		// Parallel arrays, one index per procedure parameter; their length must equal the
    		// count passed to XmlHandlerHelper.
    		String [] parameterArray = new String[2];
		    String [] parameterTypesArray = new String[2];
		    String[] parameterValuesArray = new String[2];

    		parameterArray[0] = "@SessionUserEmailId";
		    parameterTypesArray[0] = "nvarchar";
		    parameterValuesArray[0] = sessionUserEmailId;
    		// Only the messages the displayed user sent in this conversation are marked read.
    		parameterArray[1] = "@DisplayedUserEmailId";
		    parameterTypesArray[1] = "nvarchar";
		    parameterValuesArray[1] = displayedUserEmailId;
		    	
		    //Generate the input XML to be supplied to web service
		    XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(2, parameterArray, parameterTypesArray, parameterValuesArray, procedureName);
		    xmlHandlerHelper.GenerateXmlForUpdateProcedure();
		    
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);	    	
	    	request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
	    	request.addProperty("YPM", "YOUR_YPM_KEY");	    	
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    	new MarshalBase64().register(envelope);	    	
	    	envelope.implicitTypes = true;	    	
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request);
	    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	    	
	    	
	    	androidHttpTransport.call(SOAP_ACTION+METHOD_NAME_UPDATE_PROCEDURE,envelope);  		
		    // A reply of another type throws ClassCastException and ends in the catch as "false".
		    SoapPrimitive response = (SoapPrimitive)envelope.getResponse();	    	    
		    StringBuilder xmlReturned = new StringBuilder(new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF));
		    
    		String errorMessage = XmlHandlerHelper.CheckXmlForError(xmlReturned);			
			// A true result means the reply carried an error, so result stays "false".
			Boolean errorPresent = HelperClasses.GeneralFunctions.ProcessForError(errorMessage,"");
			if(!errorPresent)
			{		 
			    result = TRUE_RETURN;
			}
    	}
    	catch(Exception ex){
    		result = FALSE_RETURN;
    	}
		return result;
	}
	
	protected void onPostExecute(String result) 
	{ 
		try{			
			// Any text other than "true", in any letter case, counts as failure.
			if(!result.equalsIgnoreCase(TRUE_RETURN))
		    {	//There was an exception in calling the data access service.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		    }			 
		}
		catch(Exception ex){
		}	
	}	
	
	protected void onProgressUpdate(String... values) {
	}
	
}
