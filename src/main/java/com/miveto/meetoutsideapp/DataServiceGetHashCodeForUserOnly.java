/*
 * Looks up a hash for one email address through a SOAP select call run off the UI thread, and on
 * success saves the decoded text as a string preference under a key the caller picks.
 * doInBackground builds the parameter XML with XmlHandlerHelper, sends it as bytes, Base64-decodes
 * the reply into the hashCode field and returns "true" or "false". onPostExecute runs afterwards
 * on the UI thread and reads that field, so it depends on doInBackground having filled it. On
 * failure nothing is written and the connectivity helper is called instead.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetHashCodeForUserOnly extends AsyncTask<String, String, String>
{
	private static final String URL = "https://www.service-host.example:3003/DataService.asmx";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedureGetHashCodeForUserForApp";
	private static final String NAMESPACE = "https://www.service-host.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION = NAMESPACE + "/";
	private static final String SECRET_KEY = "YOUR_SERVICE_KEY";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml"; 
	private static final String DATA_SERVICE_IP = "203.0.113.1";

	
	Context context = null;
	Activity activity = null;
	String emailId;
	private RelativeLayout relativeLayoutVideoIntro = null;
	/**
	 * Written on the worker thread and read in onPostExecute; it is only stored when
	 * doInBackground returned "true".
	 */
	String hashCode = "";
	
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	
	private static final String CODE_SLASH = "/";
	
	String VIDEO_CALL_URL_1 = "https://www.service-host.example/mobile/vcfremswcbfssuminlt.aspx?c1=";
	String VIDEO_CALL_URL_2 = "&c2=";
	String VIDEO_CALL_URL_3 = "&c3=";
	
	String displayedEmailIdHash = null;
	String sessionUserEmailIdHash = null;
	
	/**
	 * Preference key passed in by the caller; the hash is written under exactly this key.
	 */
	String keyToWrite = "";
	

    public DataServiceGetHashCodeForUserOnly(Activity pActivity, 
    										Context pContext,
    										String emailIdForProfile,
    										String pKeyToWrite)
    {
    	activity = pActivity;
    	context = pContext;
    	emailId = emailIdForProfile;
    	keyToWrite = pKeyToWrite;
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
			procParameterValues[0] = emailId.toLowerCase();
			
			// The first argument, 1, is the parameter count and must match the three array
			// lengths; the last is the procedure name passed to the helper.
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(1,
																	procParameters, 
																	procParameterTypes, 
																	procParameterValues,
																	"GetHashOfUserFromEmailId");
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
	        // The XML goes out as a byte array in the platform default charset; the MarshalBase64
	        // registered below is what lets ksoap2 serialize byte[] as base64.
	        request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
	        request.addProperty("YPM", SECRET_KEY);
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        MarshalBase64 marshal = new MarshalBase64();
	        marshal.register(envelope);
	        envelope.implicitTypes = true;
	        // dotNet switches ksoap2 to the encoding a .NET ASMX service expects, and
	        // implicitTypes leaves out the xsi:type attributes.
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
	        // Assumes a single primitive result; any other reply shape throws ClassCastException,
	        // which ends up as "false".
	        SoapPrimitive resultSoap =(SoapPrimitive)envelope.getResponse();
    		// The reply is Base64 text, decoded to bytes and then read as UTF-8.
    		hashCode = new String(Base64.decode(resultSoap.toString(), Base64.DEFAULT), ENCODING_UTF);
		}
		catch (Exception e) 
		{
			// Every failure, whether network, cast or decode, collapses to the same "false" with
			// no detail kept.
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
			   	// Store the hash code in shared preferences under keyToWrite.
			   	HelperClasses.ReadWritePreferences.WritePreferenceString(context, keyToWrite, hashCode);
		   }
		   else
		   {
			   // On failure the status helper is called with only the context and two null
			   // arguments.
			   HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		   }
	   }
	   catch(Exception ex)
	   {
	   }
   }	
   
  private void showToast(String text)
  {
	  Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
	  toast.show();
  }	
}
