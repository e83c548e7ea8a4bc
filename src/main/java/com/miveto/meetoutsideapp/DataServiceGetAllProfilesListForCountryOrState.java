/*
 * Downloads the list of profiles a user may view in a given country or state and enables the
 * matching menu option. doInBackground sends a six-parameter select-procedure request to the SOAP
 * data service, decodes the base64 reply and renames its tags into the shape the profile-list
 * parser reads. It then stores the rewritten XML and the match count in preferences and the parsed
 * list in a global. All of this happens on the background thread before onPostExecute runs, so it
 * is in place when the menu helper is called on the UI thread. On failure the connectivity helper
 * is asked to report the problem instead.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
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

public class DataServiceGetAllProfilesListForCountryOrState extends AsyncTask <String, String, String>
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
			
	public DataServiceGetAllProfilesListForCountryOrState(Activity _activity,Context _context,View _view,String _emailId,String _gender,String _orientation,String _country,String _state)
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
	
	protected String doInBackground(String... urls) 
	{			
	    try 
	    {
	    	// Parallel arrays of name, SQL type and value; @City is always bound to an empty
	    	// string, and only country and state come from the caller.
	    	String[] parameterNames={"@SessionUserEmailId","@Gender","@Orientation","@Country","@City","@State"};
	    	String[] parameterDataTypes={"nvarchar","nvarchar","nvarchar","nvarchar","nvarchar","nvarchar"};
	    	String[] parameterDataValues={emailId,gender,orientation,country,"",state};
		
			// The 6 matches the array lengths; the XML is generated here before outputXml is read
			// below.
			XmlHandlerHelper xmlHandler=new XmlHandlerHelper(6,parameterNames,parameterDataTypes,parameterDataValues,"GetEmailListOfAllProfilesToViewForUserForMobile");
			xmlHandler.GenerateXmlForSelectProcedure();
		
	    	SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);	    	
	    	// Sent as a byte array, which the MarshalBase64 registered next lets the envelope
	    	// serialize as base64.
	    	soapObject.addProperty(PROPERTY_BYTE_INPUT_XML,xmlHandler.outputXml.toString().getBytes());
	    	soapObject.addProperty("YPM","YPM_KEY_PLACEHOLDER");
			
			SoapSerializationEnvelope serializedEnvelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);			
			(new MarshalBase64()).register(serializedEnvelope);			
			
		    serializedEnvelope.implicitTypes = true;
		    serializedEnvelope.dotNet = true;	
		    serializedEnvelope.setOutputSoapObject(soapObject);	    
		    
		    HttpTransportSE httpTransport = new HttpTransportSE(URL);		    
			// No exception is singled out: a failure in the call, the decoding or the parsing
			// falls to the one catch and returns "false".
			httpTransport.call(SOAP_ACTION+METHOD_NAME_SELECT_PROCEDURE,serializedEnvelope);
			SoapPrimitive response  = (SoapPrimitive)serializedEnvelope.getResponse();
			
			// decode utf base64
			this.outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);
			
			// The <SPO> root becomes a config element wrapping a list element, and each <R> row
			// becomes a ProfileInfoForMultiplePagesSearch element, so "<SPO><R>a</R></SPO>" gains
			// three nested tags around "a".
			String modifiedXml=this.outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			modifiedXml=modifiedXml.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			
			modifiedXml=modifiedXml.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			modifiedXml=modifiedXml.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			this.outputXMLString=modifiedXml;
			
			// Saved before parsing, so if the parser throws, the new XML is already in preferences
			// while the task still returns "false".
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "AllCorSProfileInfoListXML", modifiedXml);
			
			Globals.listGlobalsAllCountryOrStateProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(this.outputXMLString);
			// The stored count is the list size, for example 12 for twelve parsed profiles, and 0
			// when the parser returns null.
			if(Globals.listGlobalsAllCountryOrStateProfiles!=null)
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CountryStateMatchesAdded", Globals.listGlobalsAllCountryOrStateProfiles.size());
			else
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CountryStateMatchesAdded", 0);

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
			// "true" only means nothing threw, so the global list may still be null when the menu
			// option is set.
			if(result.equals(TRUE_RETURN))
			{
				 HelperClasses.MenuHelper.SetAllCountryOrStateProfilesMenuOption(context,activity);
			}
			else
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		}
		catch(Exception e){}
	}
}
