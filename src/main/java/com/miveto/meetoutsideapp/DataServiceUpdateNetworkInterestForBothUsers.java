/*
 * Records on the data service, from a background thread, that the session user has sent a
 * networking interest to the displayed user. It then reflects the outcome on a button in the
 * calling activity. doInBackground fills three parallel parameter arrays, has XmlHandlerHelper
 * turn them into XML, and posts that XML with the sender, receiver and subscription values as byte
 * arrays. It decodes the Base64 reply and stores any error text in a field. onPostExecute combines
 * the returned "true" or "false" with that field to mark the button sent, toast the service's
 * message, or run the connectivity check and re-enable the button; it then hides the progress
 * wheel.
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

public class  DataServiceUpdateNetworkInterestForBothUsers extends AsyncTask<String, String, String>
{
	final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
	final String URL="https://www.dataservice.example:3003/AppDataService.asmx";	
	final private static String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";
	final String SOAP_ACTION="https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	final String DATA_SERVICE_IP = "203.0.113.1";	
	final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	final String PROPERTY_SENDER = "sender";
	final String PROPERTY_SENDER_NAME = "senderName";
	final String PROPERTY_RECEIVER = "receiver";
	final String PROPERTY_RECEIVER_NAME = "receiverName";
	final String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";
	final String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";
	final String ENCODING_UTF = "UTF-8";
	final static String FALSE_RETURN = "false";
	final static String TRUE_RETURN = "true";
	Activity activity;
	Context context;
	/**
	 * Holds the decoded reply XML; only doInBackground writes it.
	 */
	StringBuilder outputXml = null;	
	/**
	 * Written in doInBackground and read in onPostExecute: null means no reply was checked, empty
	 * means success, anything else is the service's message.
	 */
	String error;
	String sessionUserEmailId;
	String sessionUserName;
	String displayedUserEmailId;
	String displayedUserName;
	String subscribeToEmails;
	/**
	 * Ids looked up in activity and cast to Button and ProgressBar; a missing or mismatched id
	 * throws inside onPostExecute's try and is swallowed.
	 */
	int buttonId, imageBusyId;
	
	/**
	 * Label put on the button once the update succeeds.
	 */
	final static String NETWORKING_INTEREST_SENT = "Networking Sent";
	
	public DataServiceUpdateNetworkInterestForBothUsers(Activity activity, Context context, String sessionUserEmailId, 
			String sessionUserName, String displayedUserEmailId, String displayedUserName, String subscribeToEmails,
			int buttonId, int imageBusyId)
	{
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
	
    @Override
	protected String doInBackground(String... args) 
    {	
    	try
    	{ 	    	    
    		String [] parameterArray = new String[3];
		    String [] parameterTypesArray = new String[3];
		    String[] parameterValuesArray = new String[3];
		    
    		// Index 0 is the sender, 1 the receiver, 2 the gender, with matching entries in the
    		// type and value arrays; the 3 given to XmlHandlerHelper must match the array length.
    		parameterArray[0] = "@InterestSender";
		    parameterTypesArray[0] = "nvarchar";
		    parameterValuesArray[0] = sessionUserEmailId;
		    	
		    parameterArray[1] = "@InterestReceiver";
		    parameterTypesArray[1] = "nvarchar";
		    parameterValuesArray[1] = displayedUserEmailId;
		    
		    parameterArray[2] = "@SessionUserGender";
		    parameterTypesArray[2] = "nvarchar";
		    // Gender is passed empty.
		    parameterValuesArray[2] = "";
		    
		    //Generate the input XML to be supplied to web service
		    XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(3, parameterArray, parameterTypesArray, parameterValuesArray, "UpdateDatingNetworkInterestForBothUsers");
		    xmlHandlerHelper.GenerateXmlForUpdateProcedure();
		    
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
	    	// Every property except the last is a byte array; any null string field makes getBytes
	    	// throw, and the task returns "false" from the outer catch.
	    	request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
	    	request.addProperty(PROPERTY_SENDER, sessionUserEmailId.getBytes());
	    	request.addProperty(PROPERTY_SENDER_NAME, sessionUserName.getBytes());
	    	request.addProperty(PROPERTY_RECEIVER, displayedUserEmailId.getBytes());
	    	request.addProperty(PROPERTY_RECEIVER_NAME, displayedUserName.getBytes());
	    	request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, subscribeToEmails.getBytes());
	    	request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, "".getBytes());
	    	request.addProperty("YPM", "YOUR_YPM_KEY");	    	
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    	// Registering MarshalBase64 lets the envelope write the byte[] properties as Base64.
	    	new MarshalBase64().register(envelope);	    	
	    	envelope.implicitTypes = true;	    	
	    	envelope.dotNet = true;
	    	envelope.setOutputSoapObject(request);
	    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	    	
	    	// Every path through this inner try returns, so the final return below is reached only
	    	// from the outer catch.
	    	try
	    	{	    		
	    		androidHttpTransport.call(SOAP_ACTION+METHOD_NAME_UPDATE_PROCEDURE,envelope);  		
			    SoapPrimitive response = (SoapPrimitive)envelope.getResponse();	    	    
			    // Decodes the Base64 reply and reads the bytes as UTF-8 before looking for an
			    // error.
			    outputXml = new StringBuilder(new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF));	    
			    error = XmlHandlerHelper.CheckXmlForError(outputXml);
			    if(error.equals("")){			    	
			    	return TRUE_RETURN;
			    }
			    else{			    	
			    	return FALSE_RETURN;
			    } 			       
	    	}
	    	catch(Exception e)
	    	{	    		
	    		// error is not set on this path, so onPostExecute takes its connectivity-check
	    		// branch when error is still null.
	    		return FALSE_RETURN;
	    	}
    	}
    	catch(Exception ex){
    	}
    	return FALSE_RETURN;
    }
    
    @Override
	protected void onPostExecute(String result) {
	
	    try{ 
	    	Button btnInterest = (Button) activity.findViewById(buttonId);
	    	// Exact match against "true"; doInBackground returns only the two constants.
	    	if(result.equals(TRUE_RETURN))
		    {
		    	btnInterest.setText(NETWORKING_INTEREST_SENT);
		    	btnInterest.setEnabled(false);
		    	btnInterest.setBackgroundColor(Color.GRAY);
		    }
	    	else{
	    		// Service-reported errors are toasted and the button state is left as it is; only
	    		// the failed-call path below re-enables it.
	    		if(error != null && !error.equals("")){
	    			//The service returned an error message
	    			HelperClasses.ShowMessage.ShowToast(context, error);
	    		}
	    		else{
	    			//There was an exception in calling the data access service.
		    		HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		    		btnInterest.setEnabled(true);
		    		btnInterest.setBackgroundColor(Color.parseColor("#313E37"));
	    		}	    		
	    	}			
			// Hide progress bar
	    	ProgressBar progressWheel = (ProgressBar) activity.findViewById(imageBusyId);
	    	// Runs only if everything earlier in this try finished without an exception.
	    	progressWheel.setVisibility(View.INVISIBLE);
		}
	    catch(Exception ex)
	    { 	    	
	    }
    }
    /**
     * Empty because no progress is published.
     */
    @Override
	protected void onProgressUpdate(String... values) {
    }
}
