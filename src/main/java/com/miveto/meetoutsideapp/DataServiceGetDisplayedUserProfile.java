/*
 * Fetches the full profile of the displayed user and shows it in the activity. The session user's
 * email, read from preferences, is sent along as a second parameter. doInBackground sends both
 * emails over ksoap2, decodes the Base64 reply, and rewrites its wrapper tags so the XML parses as
 * a UserProfile. It also saves that XML under a fixed preference key. onPostExecute hands a parsed
 * profile to SetDisplayedUserProfile, which stores the XML under a per-user key, calls the shared
 * display helper, then drops the task's references to the activity, context and views.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetDisplayedUserProfile extends AsyncTask<String, String, String> {

	// Member Variables
	Context context;
	Activity activity;
	/**
	 * Stays null when the parser returns no profile; onPostExecute then shows a toast instead of
	 * the profile.
	 */
	XmlHandlerHelper.UserProfile userProfile = null;
	boolean isInitialized;
	String displayedUserEmailId;
	/**
	 * The rewritten reply XML, kept in a field because SetDisplayedUserProfile writes it again
	 * under the per-user key.
	 */
	String outputUserProfileXML = "";
	ImageView btnMenuChatUpdates;
	ImageView btnMenu;
	TextView labelChatUpdatesCount;
	TextView labelMenuUpdatesCount;
	
	AsyncTask atGetDatingVideoIntroStatus = null;
	
	private RelativeLayout relativeLayoutVideoIntro = null;

	// Constructor
	public DataServiceGetDisplayedUserProfile(Activity parActivity, Context context, String displayedUserEmailIdParam,
								boolean isInitializedParam, ImageView btnMenuChatUpdatesParam, ImageView btnMenuParam,
								TextView labelChatUpdatesCountParam, TextView labelMenuUpdatesCountParam) {
		this.activity = parActivity;
		this.context = context;
		isInitialized = isInitializedParam;
		displayedUserEmailId = displayedUserEmailIdParam;
		
		btnMenuChatUpdates = btnMenuChatUpdatesParam;
		btnMenu = btnMenuParam;
		labelChatUpdatesCount = labelChatUpdatesCountParam;
		labelMenuUpdatesCount = labelMenuUpdatesCountParam;
		
	}

	// Constants
	private static final String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL = "https://dataservice.example:3003/AppDataService.asmx";
	private static final String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_USER_PROFILE_XML_OPEN = "<UserProfile>";
	private static final String SERIALIZATION_USER_PROFILE_XML_CLOSE = "</UserProfile>";

	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";

	// Chat related & input message id
	private static final String AVAILABLE = "Available";
	private static final String ASK_VIDEO_SESSION = "Ask Video Session";
	private static final String ASK_AUDIO_SESSION = "Ask Audio Session";
	private static final String LAUNCH_VIDEO_SESSION = "Launch Video Session";
	private static final String LAUNCH_AUDIO_SESSION = "Launch Audio Session";

	protected void onProgressUpdate(String... a) {
	}

	protected String doInBackground(String... a) {
		try {
			// Generate Xml for select (sql) procedure
			String[] parameterNamesArray = new String[2];
			String[] parameterTypesArray = new String[2];
			String[] parameterValuesArray = new String[2];
			
			parameterNamesArray[0] = "@EmailId";
			parameterTypesArray[0] = "nvarchar";
			parameterValuesArray[0] = displayedUserEmailId;
			
			// Parameter 1 carries the viewing user's email, read from the "emailid" preference, so
			// the profile is requested on behalf of that session.
			parameterNamesArray[1] = "@SessionUserEmailId";
			parameterTypesArray[1] = "nvarchar";
			parameterValuesArray[1] = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
			
			// The count 2 must match the length of the parallel name, type and value arrays.
			XmlHandlerHelper inputXmlHandlerUserProfile = new XmlHandlerHelper(2, parameterNamesArray, parameterTypesArray,
					parameterValuesArray, "GetUserProfileCompleteForDisplayForAppWithCommPanelTempNew");
			inputXmlHandlerUserProfile.GenerateXmlForSelectProcedure();
					
			//---------------------------------------------------------
			
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_SELECT_PROCEDURE);
			
			request.addProperty(PROPERTY_BYTE_INPUT_XML,
					inputXmlHandlerUserProfile.outputXml.toString().getBytes());
			
			request.addProperty("YPM", "YPM_PASSWORD_PLACEHOLDER");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			String responseBase64 = response.toString();
			
			outputUserProfileXML = new String(Base64.decode(responseBase64, Base64.DEFAULT),ENCODING_UTF);
			// Example: "<R><SPO>…</SPO></R>" becomes "<UserProfile>…</UserProfile>"; the R tags
			// are removed and every SPO tag is renamed, giving the shape the profile parser is
			// handed.
			outputUserProfileXML = outputUserProfileXML.replace(SERIALIZATION_R_XML_OPEN, "").replace(SERIALIZATION_R_XML_CLOSE, "");
			outputUserProfileXML = outputUserProfileXML.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_USER_PROFILE_XML_OPEN);
			outputUserProfileXML = outputUserProfileXML.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_USER_PROFILE_XML_CLOSE);
			userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(outputUserProfileXML);
			
			// The fixed-key copy is written before onPostExecute runs, even when the parser
			// returned null.
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "KeyUserProfileXML", outputUserProfileXML);
			
		} catch (Exception ex) {
			return FALSE_RETURN;
		}
		
		return TRUE_RETURN;
	}

	protected void onPostExecute(String s) {
		try {
			if (s.equals(TRUE_RETURN)) {

				// A successful exchange can still yield a null profile, so success alone does not
				// mean there is something to show.
				if (userProfile != null) {
					
					SetDisplayedUserProfile(userProfile);
					
				} else {
					// Profile could not be fetched or parsed
					HelperClasses.ShowMessage.ShowToast(context,
							"Unable to display profile, keep browsing!");
				}
			} else {
				// Reached only when the SOAP call, decoding or parsing threw; the helper gets just
				// the context.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters here: the per-user preference write and the display call both use context,
	 * which the finally block clears, so they must come first.
	 */
	private void SetDisplayedUserProfile(XmlHandlerHelper.UserProfile userProfile) {
		
		// Keep the UserProfile XML locally, keyed by the user's email id
		AddUserProfileXMLIoAvailableList(userProfile.EmailId);
		
		// Show the profile in the activity
		try {
		
			HelperClasses.GeneralFunctions.SetDisplayedUserProfileInActivity(context, activity, userProfile, null);
		} catch (Exception e) {
			
		} finally {
			// Release references held by this task
			activity = null;
			// These run whether or not the display call threw, so a finished task keeps no
			// activity, context or views alive and cannot touch the UI afterwards.
			context = null;
			this.userProfile = null;
			displayedUserEmailId = null;
			btnMenuChatUpdates = null;
			btnMenu = null; 
			labelChatUpdatesCount = null;
			labelMenuUpdatesCount = null;
		}
	}
	
	// Method to write to app preferences
	private void AddUserProfileXMLIoAvailableList(String emailId){
		// Normalizes the key to lower case with spaces removed, e.g. "User One@Host" gives
		// "userone@hostKeyUserProfileXML". A null EmailId throws here, before the try in
		// SetDisplayedUserProfile, so the outer catch absorbs it and nothing is displayed.
		emailId = emailId.toLowerCase().replace(" ", "");
		String userProfileXMLName = emailId + "KeyUserProfileXML";
		
		// Stores the same rewritten XML already saved under the fixed key, so each viewed profile
		// keeps its own copy; viewing the same user again overwrites it.
		HelperClasses.ReadWritePreferences.WritePreferenceString(context, userProfileXMLName, outputUserProfileXML);
	}

}
