/*
 * Asks the data service whether an email address needs a subscription, as a step before login
 * continues. doInBackground sends a one-parameter select procedure over SOAP, decodes the Base64
 * reply and parses it into isSubscriptionRequired. onPostExecute treats any non-empty result as
 * required: it sets Globals.IS_SUBSCRIPTION_REQUIRED, makes the login controls usable again and
 * shows a membership message. An empty result clears the flag and starts DataServiceSessionCheck
 * with the same email and password, so from here the session check only starts when no
 * subscription is needed.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetIsSubscriptionRequiredForUser extends AsyncTask<String, String, String>
{
	private static final String URL = "https://www.service-host.example:3003/DataService.asmx";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String NAMESPACE = "https://www.service-host.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION = NAMESPACE + "/";
	private static final String SECRET_KEY = "YOUR_SERVICE_KEY";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml"; 
	private static final String DATA_SERVICE_IP = "203.0.113.1";

	Context context = null;
	TextView message = null;
	Activity activity = null;
	String emailId;
	/**
	 * Held only so it can be passed on to DataServiceSessionCheck; it is not part of this request.
	 */
	String password;
	/**
	 * Starts as "" and is replaced with the parser's result; onPostExecute reads it only after a
	 * "true" return.
	 */
	String isSubscriptionRequired = "";
	
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	
	private static final String MEMBERSHIP_MESSAGE = "Membership required. Login via website.";
	
    public DataServiceGetIsSubscriptionRequiredForUser(Activity pActivity, 
    											Context pContext,
    											String pEmailId,
    											String pPassword)
    {
    	this.activity = pActivity;
    	this.context = pContext;
    	this.emailId = pEmailId;
    	this.password = pPassword;
    }

	@Override
	protected void onProgressUpdate(String... progress) 
	{
    }
	
	@Override
	protected String doInBackground(String... params) 
	{
		try
		{
			String[] procParameters = new String[1];
			String[] procParameterTypes = new String[1];
			String[] procParameterValues = new String[1];
			
			procParameters[0] = "@EmailId";
			procParameterTypes[0] = "nvarchar";
			// Sent exactly as given, without lowercasing.
			procParameterValues[0] = this.emailId;
			
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(1,
																	procParameters, 
																	procParameterTypes, 
																	procParameterValues,
																	"GetIsSubscriptionRequiredForUser");
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
	        request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
	        request.addProperty("YPM", SECRET_KEY);
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        MarshalBase64 marshal = new MarshalBase64();
	        marshal.register(envelope);
	        envelope.implicitTypes = true;
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
	        SoapPrimitive resultSoap =(SoapPrimitive)envelope.getResponse();
    		String outputXMLString = new String(Base64.decode(resultSoap.toString(), Base64.DEFAULT), "UTF-8");
    		// The parsed text itself is never inspected; onPostExecute only checks whether it is
    		// empty.
    		isSubscriptionRequired = XmlHandlerHelper.ParseXmlAfterGetIsSubscriptionRequiredForUser(outputXMLString);
		}
		
		catch (Exception e) 
		{
			return FALSE_RETURN;
		} 
		return TRUE_RETURN;
	}

   protected void onPostExecute(String dataServiceReturn) 
   {
	   try
	   {
		   if(dataServiceReturn.equals(TRUE_RETURN)) 
		   {
			   // Any text with length above zero counts as required. A null result would throw
			   // here, and the empty catch would then leave the screen unchanged.
			   if(isSubscriptionRequired.length() > 0)
			   {
				   // Subscription required.
				   Globals.IS_SUBSCRIPTION_REQUIRED = true;
				   
				   	// Makes the message area and the login button visible and clickable again, and
				   	// hides the busy image.
				   	activity.findViewById(R.id.layoutLabelMessage).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.btnLogin).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.btnLogin).setEnabled(true);
					activity.findViewById(R.id.busyImageLogin).setVisibility(View.INVISIBLE);
					
					// The message field is first assigned here; it stays null on every other path.
					message = (TextView) activity.findViewById(R.id.labelMessage);
					message.setVisibility(View.VISIBLE);
					message.setText(MEMBERSHIP_MESSAGE);
			   }
			   else
			   {
				   // The flag is cleared before the session check starts, so that task sees false.
				   Globals.IS_SUBSCRIPTION_REQUIRED = false;
				   
				   // No subscription required: go on with the session check.
				   (new DataServiceSessionCheck(this.context, this.emailId, this.password, activity))
	   					.execute("", "", "");
			   }
		   }
		   else
		   {
			   // Reached when doInBackground caught any exception; the flag and the screen are
			   // left as they were.
			   HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		   }
	   }
	   catch(Exception ex)
	   {
	   }
   }	
   
  /**
   * Shows text as a long toast; Toast has to be created on the UI thread.
   */
  private void showToast(String text)
  {
	  Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
	  toast.show();
  }	
}
