/*
 * Fetches the profiles that match a user's country, gender, orientation, US state and interest,
 * and caches them. doInBackground fills six parallel parameter arrays, runs the select procedure
 * over SOAP and Base64-decodes the reply. It then rewrites the reply's short SPO and R tags into
 * longer element names and stores that XML as a preference. Next it parses the XML into the shared
 * Globals.listGlobalsInterestedInProfiles and records the match count. onPostExecute later runs on
 * the UI thread and either sets the interested-in menu option or hands a failure to the
 * connectivity helper. The preference writes and the global list are set on the worker thread
 * before onPostExecute runs.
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

public class DataServiceGetInterestedInMatchesForUser extends AsyncTask<String, String, String>
{
	private static final String URL = "https://www.service-host.example:3003/DataService.asmx";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String NAMESPACE = "https://www.service-host.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION = NAMESPACE + "/";
	private static final String SECRET_KEY = "YOUR_SERVICE_KEY";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml"; 
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	/**
	 * Short tags as they appear in the decoded reply; each one is swapped for the matching longer
	 * constant below.
	 */
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	/**
	 * Each of these constants holds two nested tags, so one SPO wrapper becomes two levels of
	 * elements after the rewrite.
	 */
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
	
	Context context = null;
	Activity activity = null;
	View view = null;
	String emailId;
	String gender;
	String orientation;
	String country;
	String state;
	List<XmlHandlerHelper.Countries> listCountries = null;
	String outputXMLString = "";
	OnSwipeTouchListener onSwipeTouchListener = null;
	String interestedIn;
	
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";

    public DataServiceGetInterestedInMatchesForUser(Activity activityForProfile,
    												Context contextForProfile,
    												View viewForProfile,
    												String emailIdForProfile,
    												String genderForProfile,
    												String orientationForProfile,
    												String countryForProfile,
    												String stateForProfile,
    												String interestedInForProfile)
    {
    	activity = activityForProfile;
    	context = contextForProfile;
    	emailId = emailIdForProfile;
    	view = viewForProfile;
    	gender = genderForProfile;
    	orientation = orientationForProfile;
    	country = countryForProfile;
    	state = stateForProfile;
    	interestedIn = interestedInForProfile;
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
			// The three arrays are parallel: slot i holds the name, SQL type and value of one
			// parameter, and the count 6 passed to XmlHandlerHelper must match their length.
			String[] procParameters = new String[6];
			String[] procParameterTypes = new String[6];
			String[] procParameterValues = new String[6];
			
			procParameters[0] = "@Country";
			procParameterTypes[0] = "nvarchar";
			procParameterValues[0] = this.country;
			
			procParameters[1] = "@Gender";
			procParameterTypes[1] = "nvarchar";
			procParameterValues[1] = this.gender;
			
			procParameters[2] = "@Orientation";
			procParameterTypes[2] = "nvarchar";
			procParameterValues[2] = this.orientation;
			
			procParameters[3] = "@ProfileEmailId";
			procParameterTypes[3] = "nvarchar";
			procParameterValues[3] = this.emailId;
			
			// A null or empty interest falls back to "Networking", which matches none of the
			// keywords in GetBroadBasedInteresteInCriteria and so is sent unchanged.
			String interestedInCriteria = "Networking";
			if(this.interestedIn == null || this.interestedIn.isEmpty() == true)
				interestedInCriteria = "Networking";
			else
				interestedInCriteria = this.interestedIn;
			
			procParameters[4] = "@InterestedIn";
			procParameterTypes[4] = "nvarchar";
			procParameterValues[4] = GetBroadBasedInteresteInCriteria(interestedInCriteria);
			
			procParameters[5] = "@StateCodeForUSA";
			procParameterTypes[5] = "nvarchar";
			// The state is passed as given and may be null; the helper decides how a null value is
			// written.
			procParameterValues[5] = this.state;
			
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(6,
																	procParameters, 
																	procParameterTypes, 
																	procParameterValues,
																	"GetEmailListForInterestedInMatchesForUser");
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
    		outputXMLString = new String(Base64.decode(resultSoap.toString(), Base64.DEFAULT), "UTF-8");
    		// None of the inserted tags contains "<R>" or "</R>", so the four replacements do not
    		// interfere and their order does not matter; "<SPO><R>x</R></SPO>" becomes the
    		// Config/List wrapper around
    		// "<ProfileInfoForMultiplePagesSearch>x</ProfileInfoForMultiplePagesSearch>".
    		outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
    		outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
    		outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
    		outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
    		
    		// The rewritten XML is cached before parsing, so it stays saved even if the parse
    		// below throws and the task returns "false".
    		HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "InterestedInMembersInfoListXML", outputXMLString);
			
    		// Replaces the shared global list from the worker thread; the value may be null, which
    		// the branch below handles.
    		Globals.listGlobalsInterestedInProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);
    		
			if(Globals.listGlobalsInterestedInProfiles != null)
			{
				// Store the number of matches found.
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(this.context, 
																		"InterestedInMatchesAdded", 
																		Globals.listGlobalsInterestedInProfiles.size());
			}
			else
			{
				// A null list is recorded as zero matches, so the count preference is written on
				// every path that reaches the parse.
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(this.context, 
																		"InterestedInMatchesAdded",
																		0);
			}
			
		}
		catch (Exception e) 
		{
			// Preferences already written during this run are kept even when the task ends here
			// with "false".
			return FALSE_RETURN;
		} 
		return TRUE_RETURN;
	}

   /**
    * Maps free text to one keyword, case-insensitively, using the first check that matches in a
    * fixed order. For example, "Dating or Marriage" gives "dating" because that check comes first.
    * A value containing "friend with" also maps to "hookup". A null argument cannot reach here,
    * because the caller replaces null first.
    */
   private String GetBroadBasedInteresteInCriteria(String broadBasedCriteria)
   {
	   if(broadBasedCriteria.toLowerCase().contains("dating"))
		   return "dating";
	   
	   if(broadBasedCriteria.toLowerCase().contains("marriage"))
		   return "marriage";
	   
	   if(broadBasedCriteria.toLowerCase().contains("hookup"))
		   return "hookup";
	   
	   if(broadBasedCriteria.toLowerCase().contains("friend with"))
		   return "hookup";
	   
	   if(broadBasedCriteria.toLowerCase().contains("chat"))
		   return "chat";
	   
	   // With no keyword match, the input is returned with its original case, for example
	   // "Networking".
	   return broadBasedCriteria;
   }
   
   protected void onPostExecute(String dataServiceReturn) 
   {
	   try
	   {
		   if(dataServiceReturn.equals(TRUE_RETURN)) 
		   {
			   // Show the interested-in matches option in the menu.
			   HelperClasses.MenuHelper.SetInterestedInProfilesMenuOption(context, activity);
		   }
		   else
		   {
			   // The same failure handler is used whether the call, the decode or the parse threw.
			   HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		   }
	   }
	   catch(Exception ex)
	   {
	   }
   }	
   
}
