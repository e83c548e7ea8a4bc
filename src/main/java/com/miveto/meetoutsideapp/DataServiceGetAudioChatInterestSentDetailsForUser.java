/*
 * Runs in the background to fetch the audio-chat interests a user has sent, and on completion
 * opens the linkprofile screen. doInBackground builds request XML through XmlHandlerHelper with
 * the user's email as its only parameter, sends it to ExecuteSelectProcedure over SOAP,
 * Base64-decodes the reply and renames its wrapper tags. It then caches that XML in preferences
 * and parses it into Globals.listGlobalsAudioChatInterestsSent. The "true" or "false" string it
 * returns decides whether onPostExecute changes screen or reports a data-service failure.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The String result carries only TRUE_RETURN or FALSE_RETURN from doInBackground to onPostExecute.
 */
public class DataServiceGetAudioChatInterestSentDetailsForUser  extends AsyncTask<String, String, String>
{

	private static final String NAMESPACE="https://data-service.example:3003/DataService/DataService.asmx";
	private static final String URL="https://data-service.example:3003/DataService.asmx"; 
	private static final String SOAP_ACTION="https://data-service.example:3003/DataService/DataService.asmx/";
	private static final String DATA_SERVICE_IP="203.0.113.1";
	private static final String METHOD_NAME_SELECT_PROCEDURE="ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML="byteInputXml";
	
	private static final String SERIALIZATION_SPO_XML_OPEN="<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE="</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN="<R>";
	private static final String SERIALIZATION_R_XML_CLOSE="</R>";
	
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN="<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE="</ProfileInfoForMultiplePagesSearch>";
	
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN="<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE="</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	
	private static final String ENCODING_UTF="UTF-8";
	private static final String TRUE_RETURN="true";
	private static final String FALSE_RETURN="false";
	
	
	/**
	 * activity is the Intent's source, while context is used both for preferences and for
	 * startActivity.
	 */
	Activity  activity;
	Context context;
	View view;
	
	// Data to be sent to the Data Service
	String emailId;
	String gender;
	String orientation;
	String country;
	String state;


	// Data returned from the Data Service
	List<XmlHandlerHelper.Countries> countries=null;
	/**
	 * Holds the decoded and retagged reply, which is written in doInBackground before it is
	 * stored.
	 */
	String outputXMLString ="";
	
	OnSwipeTouchListener  onSwipeTouchListener =null;
	
	public DataServiceGetAudioChatInterestSentDetailsForUser(Activity actv,
													 	   Context cont,
													 	   View vw,
													 	   String emailId,
													 	   String gender,
													 	   String orientation,
													 	   String country,
													 	   String state)
	{
		activity=actv;
		context = cont;
		this.emailId=emailId;
		view = vw;
		this.gender=gender;
		this.orientation=orientation;
		this.country=country;
		this.state=state;
		
	}

	@Override
	protected String doInBackground(String... params)
	{
		try
		{

		String[] paramNames=new String[1];
		String[] paramTypes=new String[1];
		String[] paramValues=new String[1];
		
		// There is one parameter, so paramNames.length passed to the helper below is 1.
		paramNames[0]="@EmailId"; paramTypes[0]="nvarchar";  paramValues[0]=emailId;

		
		String selectProcedureName="GetAudioChatInterestSentDetailsForUserForApp";

		XmlHandlerHelper xmlHandlerHelper =new XmlHandlerHelper(paramNames.length, paramNames, paramTypes, paramValues, selectProcedureName);
		// Must run before outputXml is read below, because this call fills it.
		xmlHandlerHelper.GenerateXmlForSelectProcedure();

		// The SOAPAction header is the base action followed by the method name.
		String SOAP_ACTION_PARAM = SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE ;
			
		   SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
	        // The request XML is sent as a byte array, which the MarshalBase64 registration below
	        // lets ksoap2 serialize as base64.
	        soapRequest.addProperty(PROPERTY_BYTE_INPUT_XML,xmlHandlerHelper.outputXml.toString().getBytes());
	        soapRequest.addProperty("YPM", "YOUR_YPM_KEY");
	        
	        SoapSerializationEnvelope    soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
	        (new MarshalBase64()).register(soapEnvelope);
	        
	        soapEnvelope.implicitTypes=true; 
	        // dotNet makes ksoap2 write namespace-qualified parameters as an .asmx service
	        // expects.
	        soapEnvelope.dotNet=true; 
	         
	        soapEnvelope.setOutputSoapObject(soapRequest);

	        
	         HttpTransportSE httpTransport = new HttpTransportSE(URL);
	         httpTransport.call(SOAP_ACTION_PARAM, soapEnvelope);
	 
	         // If the reply is not a primitive, the cast throws and the catch returns
	         // FALSE_RETURN.
	         SoapPrimitive response = ((SoapPrimitive)soapEnvelope.getResponse());

				// The service replies with base64 text, which is decoded here and then read as
				// UTF-8.
				byte[] retrievedBytes = Base64.decode(response.toString(), Base64.DEFAULT);
				
				outputXMLString = new String(retrievedBytes,ENCODING_UTF);
				
				// Replace <SPO></SPO> tags with <ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch></ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch> tags of outputXMLString
				// Replace <R></R> tags with <ProfileInfoForMultiplePagesSearch></ProfileInfoForMultiplePagesSearch> tags of outputXMLString
				
				outputXMLString=outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN).replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE).replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN).replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
				
				// The XML is saved before parsing, so it stays cached even if the parse below
				// throws and the task reports failure.
				HelperClasses.ReadWritePreferences.WritePreferenceString(context,"AudioCInterestSentEmailListXML",outputXMLString);
				
				// The global list is replaced from the background thread before onPostExecute
				// runs.
				Globals.listGlobalsAudioChatInterestsSent =  XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);

				return TRUE_RETURN;


		}
		catch(Exception ex)
		{
			// Any failure in building, calling, decoding, storing or parsing ends up here.
			return FALSE_RETURN;
		}
		finally
		{
			
		}
		
	}
		
	

		
	@Override
	 protected void onPostExecute(String str)
	 {
		 try
		 {
			  if(str.equals(TRUE_RETURN))
			  {
				  ChangeScreen();
			  }
			  else
			  {
				  // The failure path delegates to the shared connectivity/status check with no
				  // extra arguments.
				  HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null,null);
			  }
			
			
		 }
		 catch(Exception ex)
		 {
			 
		 }
		
	 }


	private void ChangeScreen()
	{
		Intent i = new Intent(activity,
				linkprofile.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}



	@Override
	protected void onProgressUpdate(String... progress) {
	}
	
}
