/*
 * Runs a free-text profile search against the SOAP data service and, when any profiles come back,
 * opens the search-results screen. The constructor splits the search phrase into up to five query
 * words. doInBackground sends those words with gender, orientation and the user's email id,
 * rewrites the returned XML tags, saves the XML and its profile count in preferences, and puts the
 * parsed list in Globals.listSearchResultsProfiles. onPostExecute reads that shared list on the UI
 * thread to choose between launching the results and showing a "no profiles" toast; failures go to
 * the connectivity helper.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class DataServiceGetProfilesForSearchCriteria extends AsyncTask<String, String, String>
{
	/* DATA SERVICE */
	private static final String DATA_SERVICE_IP                           = "203.0.113.1";
	private static final String NAMESPACE                                 = "https://www.dataservice.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION                               = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
	private static final String URL                                       = "https://www.dataservice.example:3003/DataService.asmx";
	
	/* METHOD NAME */
	private static final String METHOD_NAME_SELECT_PROCEDURE              = "ExecuteSelectProcedure";

	/* PROPERTY */
	private final static String PROPERTY_BYTE_INPUT_XML                  = "byteInputXml";
	
	private static final String SERIALIZATION_R_XML_OPEN 					= "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE 					= "</R>";
	
	private static final String SERIALIZATION_SPO_XML_OPEN 					= "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE 				= "</SPO>";
	
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN 				= "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE 				= "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN 					= "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE 					= "</ProfileInfoForMultiplePagesSearch>";

	/**
	 * Splits on any run of whitespace, so several spaces or tabs between words count as one
	 * separator.
	 */
	private static String REGEX_SPACE = "\\s+";
	
	/* ENCODING */
	private static final String ENCODING_UTF                              = "UTF-8";
			
	/* RETURN */
	private static final String TRUE_RETURN                               = "true";
	private static final String FALSE_RETURN                              = "false";
	
	String emailId, searchText, gender, orientation, outputXMLString = "", sParam1, sParam2, sParam3, sParam4, sParam5;
	List<XmlHandlerHelper.Countries> countries = null;
	View view = null;
	OnSwipeTouchListener onSwipeTouchListener = null;
	
	String[] qValues;
	
	Activity activity;
	Context context;
	
	public DataServiceGetProfilesForSearchCriteria(Activity a, Context c, String eId, String g, String o, String sT)
	{
		activity = a;
		context = c;
		emailId =  eId;
		searchText = sT;
		gender = g;
		orientation = o;
		// Runs on the thread that creates the task, so searchText must not be null; a null here
		// throws before execute and outside the task's catch.
		SetSearchParametersAsPerSearchPhrase();
	}
	
	/**
	 * Fills sParam1 to sParam5 from the first five words; missing words become empty strings and
	 * any word after the fifth is dropped. Example: "tall blue eyes" gives "tall", "blue", "eyes",
	 * "", "". A leading space makes split return an empty first element, so " tall" gives sParam1
	 * "" and sParam2 "tall".
	 */
	public void SetSearchParametersAsPerSearchPhrase()
	{
		qValues = searchText.split(REGEX_SPACE);
		
		sParam2 = "";
		sParam3 = "";
		sParam4 = "";
		sParam5 = "";
		
		// For an empty phrase, split returns one empty element, so sParam1 becomes "".
		sParam1 = qValues[0];
		
		for (int index = 1; index < 5; index ++)
		{
			// The length check stops the loop from reading past short phrases; the empty check
			// keeps the preset "" for blank elements.
			if (index < qValues.length && !qValues[index].isEmpty())
			{
				if (index == 1)
					sParam2 = qValues[index];
				else if (index == 2)
					sParam3 = qValues[index];
				else if (index == 3)
					sParam4 = qValues[index];
				else if (index == 4)
					sParam5 = qValues[index];
			}
		}
	}

	@Override
	protected String doInBackground(String... params)
	{
		try
		{
			// Eight parameters: gender, orientation, email id and the five query words, matched by
			// index across the three arrays.
			int parametersLength = 8;
			String[] parameterNames = new String[parametersLength];
			String[] parameterTypes = new String[parametersLength];
			String[] parameterValues = new String[parametersLength];
			
			parameterNames[0] = "@Gender";
			parameterTypes[0] = "nvarchar";
			parameterValues[0] = gender;
			
			parameterNames[1] = "@Orientation";
			parameterTypes[1] = "nvarchar";
			parameterValues[1] = orientation;

			parameterNames[2] = "@ProfileEmailId";
			parameterTypes[2] = "nvarchar";
			parameterValues[2] = emailId;

			parameterNames[3] = "@QueryText1";
			parameterTypes[3] = "nvarchar";
			parameterValues[3] = sParam1;

			parameterNames[4] = "@QueryText2";
			parameterTypes[4] = "nvarchar";
			parameterValues[4] = sParam2;

			parameterNames[5] = "@QueryText3";
			parameterTypes[5] = "nvarchar";
			parameterValues[5] = sParam3;
			
			parameterNames[6] = "@QueryText4";
			parameterTypes[6] = "nvarchar";
			parameterValues[6] = sParam4;
			
			parameterNames[7] = "@QueryText5";
			parameterTypes[7] = "nvarchar";
			parameterValues[7] = sParam5;
			
			XmlHandlerHelper xmlHelper = new XmlHandlerHelper(parametersLength, parameterNames, parameterTypes, parameterValues, "GetProfileInfoListBasedOnSearchQueryText");
			xmlHelper.GenerateXmlForSelectProcedure();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHelper.outputXml.toString().getBytes());
			request.addProperty("YPM", "YPM_PASSPHRASE_PLACEHOLDER");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        new MarshalBase64().register(envelope);
	        envelope.implicitTypes = true;
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        HttpTransportSE httpTransport = new HttpTransportSE(URL);
	        httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
	        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
	        byte[] decodedBytes = Base64.decode(response.toString(), Base64.DEFAULT);
	        outputXMLString = new String(decodedBytes, ENCODING_UTF);
	        // Renames the service's generic tags to the element names the profile-list parser
	        // reads. The <SPO> wrapper becomes the config-and-list pair, and each <R> row on the
	        // next line becomes one ProfileInfoForMultiplePagesSearch element. The replacements
	        // are plain text, not XML-aware.
	        outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN).replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
	        outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN).replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
	        // The rewritten XML is stored before parsing, so it is saved even if the parse below
	        // throws.
	        HelperClasses.ReadWritePreferences.WritePreferenceString(context, "SearchMembersInfoListXML", outputXMLString);
	        Globals.listSearchResultsProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);
	        // A null list is recorded as zero added members, so the stored count is written on
	        // every successful parse.
	        if (Globals.listSearchResultsProfiles != null)
	        	HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "SearchResultMembersAdded", Globals.listSearchResultsProfiles.size());
	        else
	        	HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "SearchResultMembersAdded", 0);
		}
		catch (Exception ex)
		{
			return FALSE_RETURN;
		}
		finally
		{
			
		}
		return TRUE_RETURN;	
	}
	
	/**
	 * Maps free text to a broad category by substring, tested in this order: dating, marriage,
	 * hookup, chat. "Looking for dating or marriage" gives "dating" because dating is tested
	 * first, and "friend with benefits" gives "hookup". Text with none of these words comes back
	 * unchanged, in its original case.
	 */
	private String GetBroadBasedInteresteInCriteria(String interestedIn)
	{
		// We just check and search if it contains dating / marriage / hookup / chat, if yes then we consider the person is interested in that
		String lowerInterestedIn = interestedIn.toLowerCase();
		if (lowerInterestedIn.contains("dating"))
			return "dating";
		else if (lowerInterestedIn.contains("marriage"))
			return "marriage";
		else if (lowerInterestedIn.contains("hookup") || lowerInterestedIn.contains("friend with"))
			return "hookup";
		else if (lowerInterestedIn.contains("chat"))
			return "chat";
		else
			return interestedIn;
	}

	
	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			// Runs before the result check, so the search image gets a white background and is
			// enabled after both success and failure.
			activity.findViewById(R.id.imageSearch).setBackgroundColor(Color.WHITE);
			activity.findViewById(R.id.imageSearch).setEnabled(true);
			
			if (result.equals(TRUE_RETURN))
			{
				// Reads the list set in doInBackground; onPostExecute runs after it on the UI
				// thread, so the value is already in place.
				if (Globals.listSearchResultsProfiles != null && Globals.listSearchResultsProfiles.size() > 0)
					HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTSearchCriteriaProfiles", emailId, gender, orientation, "", "");
				else
					HelperClasses.ShowMessage.ShowToast(context, "No profiles found for the criteria");
			}
			else
			{
				// Failures, including exceptions while parsing, go to the connectivity helper
				// rather than producing a "no profiles" message.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			
		}
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
		
	}
}
