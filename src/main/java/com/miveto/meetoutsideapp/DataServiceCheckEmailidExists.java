/*
 * Checks in the background whether an email id may be used to sign up, by passing it to a check
 * procedure through the select-procedure SOAP call. doInBackground returns "true" when the decoded
 * reply has no "Error" text. It returns "false" for a reply with "Error" or for any exception. On
 * "true", onPostExecute saves the id under "emailid" and opens SignUp_Next_1. Otherwise it marks
 * the field with the incorrect icon and shows a toast that covers both an already registered id
 * and a network failure.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceCheckEmailidExists extends AsyncTask<String, String, String>
{
	 Context context;
	 
	 Activity activity;
	 
	 String emailId;

	 /** constant variables */
	/** web service */
	//ip address of the web service
	private static final String DATA_SERVICE_IP = "203.0.113.1";
		
	//namespace of the web service
	private static final String NAMESPACE = "https://dataservice.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION = "https://dataservice.example:3003/DataService/DataService.asmx/";
    private final static String URL = "https://dataservice.example:3003/DataService.asmx";
	
	/** constant variables */
	private static final String ENCODING_UTF = "UTF-8";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	
	private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String METHOD_NAME_SELECT_PROCEDURE =
			"ExecuteSelectProcedure";
	
	
	public DataServiceCheckEmailidExists(Activity activityIn, Context contextIn, String emailIdIn)
	{
		activity = activityIn;
		context = contextIn;
		emailId = emailIdIn;
	}
	
	
	@Override
	protected String doInBackground(String... arg0)
	{
		String retString = FALSE_RETURN;
		
		//create xml for checking the email id
		try
		{
			
			String[] paramNames = new String[1];
			String[] paramTypes = new String[1];
			String[] paramValues = new String[1];
			
			paramNames[0] = "@EmailId";
			paramTypes[0] = "nvarchar";
			paramValues[0] = emailId;
			
	
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(1, 
					paramNames, 
					paramTypes, 
					paramValues, "CheckEmailIdExistsInDatabaseForApp");
	
			
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
			//get the xml 
			SoapObject request =
		               new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			
	        request.addProperty(PROPERTY_BYTE_INPUT_XML, 
	        		xmlHandlerHelper.outputXml.toString().getBytes());
	        
	        // Sent alongside the procedure XML as a second property of the same request.
	        request.addProperty("YPM", "<YPM_SECRET>");
			
			SoapSerializationEnvelope envelope = 
	                new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
			// register MarshalBase64 on the envelope
			MarshalBase64 marshalBase64 = new MarshalBase64();
			marshalBase64.register(envelope);
			
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			// The SOAP action is the namespace path with the method name appended, which is the
			// form a .NET service (dotNet = true) expects.
			httpTransport.call(SOAP_ACTION + 
					METHOD_NAME_SELECT_PROCEDURE, envelope);
			
			//get the returned value
			SoapPrimitive result = (SoapPrimitive)envelope.getResponse();
			
			//convert the response into a string
			StringBuilder rootStart = new StringBuilder(new String(Base64.decode
					(result.toString(), Base64.DEFAULT), ENCODING_UTF));
			
			//error occured 
			if(rootStart.indexOf("Error") != -1)
			{
				return FALSE_RETURN;
			}
			
			return TRUE_RETURN;
		}
		catch(Exception e)
		{
			
		}
		
		// Reached only when the call, the cast or the decode throws, so a network failure returns
		// the same "false" as a rejected id.
		return retString;
	}
	
	protected void onProgressUpdate(String ... progress)
	{
		
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		try
		{
		
			if(result.equals(TRUE_RETURN))
			{
				// save the current emailid in preferences
				HelperClasses.ReadWritePreferences.WritePreferenceString(context, "emailid", emailId);
				
				//send user to sign up details
				Intent myIntent = new Intent(context, SignUp_Next_1.class);
			    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   context.startActivity(myIntent);
			}
			else
			{
				// show incorrect icon
				ImageView imageView = (ImageView)activity.findViewById(R.id.imageSUCorrect);
				imageView.setImageResource(R.drawable.imagesuincorrect);
				imageView.setVisibility(View.VISIBLE);
				showToast("EmailId already registered or network issue");
			}
		}
		
		catch(Exception e)
		{	
			Log.i("Error In OPE GCC - ", e.getMessage());
		}
	}
	
	private void showToast(String message)
    {
    	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
