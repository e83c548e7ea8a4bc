/*
 * Fetches the profiles that showed audio chat interest in a user and then opens the linkprofile
 * screen. doInBackground sends the user's email to a select procedure on the SOAP data service and
 * decodes the base64 reply. It renames the reply's tags into the profile-list shape, saves that
 * XML in preferences and parses it into a global list. onPostExecute runs on the UI thread after
 * these writes: on success it starts linkprofile, otherwise it lets the connectivity helper report
 * the failure.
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

public class DataServiceGetAudioChatInterestReceivedDetailsForUser extends AsyncTask <String, String, String>
{	
	Activity activity=null;
	Context context=null;
	View view=null;
	String emailId="";
	String gender="";
	String orientation="";
	String country="";
	String state="";
	String outputXMLString="";
	
	List<XmlHandlerHelper.Countries> countries=null;
	OnSwipeTouchListener onSwipeTouchListener=null;

	private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";    
	    
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	
	private static final String URL =  "https://www.dataservice.example:3003/DataService.asmx";
	
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
		
	private static final String ENCODING_UTF = "UTF-8";
	
	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
	
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";

	// serialization xml 
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";

	// serialization xml 
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
			
	public DataServiceGetAudioChatInterestReceivedDetailsForUser(Activity _activity,Context _context,View _view,String _emailId,String _gender,String _orientation,String _country,String _state)
	{
		activity=_activity;
		context=_context;
		emailId=_emailId;
		view=_view;
		gender=_gender;
		orientation=_orientation;
		country=_country;
		state=_state;
	}
	    
	@Override
	protected void onProgressUpdate(String... values) 
	{
	  	// do nothing
	}
	
	/**
	 * Of the values the constructor stores, only emailId goes into this request; any exception in
	 * the call, decoding or parsing returns "false".
	 */
	protected String doInBackground(String... params) 
	{			
	    try 
	    {
	    	// One parameter, so the count passed below is 1 and each array holds a single entry.
	    	String[] parameterNames={"@EmailId"};
	    	String[] parameterDataTypes={"nvarchar"};
	    	String[] parameterDataValues={emailId};
			
			XmlHandlerHelper xmlHandlerHelper=new XmlHandlerHelper(1,parameterNames,parameterDataTypes,parameterDataValues,"GetAudioChatInterestReceivedDetailsForUserForApp");
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
		
	    	SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);	    	
	    	// The request XML goes out as a byte array, which the registered MarshalBase64
	    	// serializes as base64.
	    	soapObject.addProperty(PROPERTY_BYTE_INPUT_XML,xmlHandlerHelper.outputXml.toString().getBytes());
	    	soapObject.addProperty("YPM","YPM_KEY_PLACEHOLDER");
			
			SoapSerializationEnvelope serializedEnvelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);			
			(new MarshalBase64()).register(serializedEnvelope);			
			
		    serializedEnvelope.implicitTypes = true;
		    serializedEnvelope.dotNet = true;	
		    serializedEnvelope.setOutputSoapObject(soapObject);	    
		    
		    HttpTransportSE httpTransport = new HttpTransportSE(URL);		    
			httpTransport.call(SOAP_ACTION+METHOD_NAME_SELECT_PROCEDURE,serializedEnvelope);
			SoapPrimitive response  = (SoapPrimitive)serializedEnvelope.getResponse();
			
			// decode utf base64
			this.outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);
			
			// Same reshaping as the country-or-state list: <SPO> becomes the config and list pair,
			// and each <R> row becomes a ProfileInfoForMultiplePagesSearch element.
			String modifiedXml=this.outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			modifiedXml=modifiedXml.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			
			modifiedXml=modifiedXml.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			modifiedXml=modifiedXml.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			this.outputXMLString=modifiedXml;
			
			// Written before parsing, so the XML is kept even when the parse below throws and the
			// task returns "false".
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "AudioCInterestReceivedEmailListXML", modifiedXml);
			
			// No count is stored here, and the global may be null if the parser returns null.
			Globals.listGlobalsAudioChatInterestsReceived = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(this.outputXMLString);
			
			return TRUE_RETURN;
	    } 
	    catch (Exception e)
	    {
	    	return FALSE_RETURN;
	    }
	}
	
	protected void onPostExecute(String result) 
	{   	    	     	
		try
		{
			if(result.equals(TRUE_RETURN))
			{
				// The intent names linkprofile through the activity but is started through
				// context; FLAG_ACTIVITY_NEW_TASK lets startActivity work when that context is not
				// an Activity.
				Intent linkProfileIntent=new Intent(activity,linkprofile.class);
				linkProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(linkProfileIntent);
			}
			else
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		}
		catch(Exception e){}
	}
}
