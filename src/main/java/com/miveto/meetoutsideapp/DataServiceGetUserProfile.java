/*
 * Loads the signed-in user's full profile from the SOAP data service. On success it sets up the
 * main screen from that profile; on failure it logs the user out and opens the login screen. The
 * constructor shows the page-loading view at once, and doInBackground fetches and parses the
 * profile into the userProfile field. onPostExecute saves profile details to preferences, starts
 * follow-up tasks (email hash, activity and chat counts, online-member entry) and fills the
 * profile activity. SetUserProfile's finally block hides the loading view and clears the view
 * fields.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetUserProfile extends AsyncTask<String, String, String>
{
	/* DATA SERVICE */
	private static final String DATA_SERVICE_IP 				= "203.0.113.1";
	private static final String NAMESPACE 						= "https://www.dataservice.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION 					= "https://www.dataservice.example:3003/DataService/DataService.asmx/";
	private static final String URL 							= "https://www.dataservice.example:3003/DataService.asmx";
	
	/* METHOD NAME */
	private static final String METHOD_NAME_SELECT_PROCEDURE 	= "ExecuteSelectProcedure";
	
	/* PROPERTY */
	private static final String PROPERTY_BYTE_INPUT_XML 		= "byteInputXml";
	
	/* PROFILE STATUS */
	private static final String PROFILE_STATUS_ACTIVE 			= "Active";

	/* ENCODING */
	private static final String ENCODING_UTF 					= "UTF-8";
	
	/* RESULT */
	private static final String TRUE_RETURN 					= "true";
	private static final String FALSE_RETURN 					= "false";

	private static final String SERIALIZATION_R_XML_OPEN 										= "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE 										= "</R>";
	
	private static final String SERIALIZATION_SPO_XML_OPEN 										= "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE 									= "</SPO>";
	
	private static final String SERIALIZATION_USER_PROFILE_XML_OPEN 							= "<UserProfile>";
	private static final String SERIALIZATION_USER_PROFILE_XML_CLOSE 							= "</UserProfile>";
	
	/**
	 * outputUserProfileXML keeps the rewritten response so it can be passed, along with the parsed
	 * profile, to the preference helper.
	 */
	String emailId, outputUserProfileXML = "";
	ImageView btnMenuChatUpdates, btnMenu;
	TextView labelChatUpdatesCount, labelMenuUpdatesCount;
	XmlHandlerHelper.UserProfile userProfile = null;
	private RelativeLayout relativeLayoutVideoIntro = null;
	
	Activity activity;
	Context context;
	
	boolean isInitialized;
	
	public DataServiceGetUserProfile(Activity activity, Context context, String emailId, boolean isInitialized, ImageView btnMenuChatUpdates, ImageView btnMenu, TextView labelChatUpdatesCount, TextView labelMenuUpdatesCount)
	{
		this.activity = activity;
		this.context = context;
		this.isInitialized = isInitialized;
		this.emailId = emailId;
		this.btnMenuChatUpdates = btnMenuChatUpdates;
		this.btnMenu = btnMenu;
		this.labelChatUpdatesCount = labelChatUpdatesCount;
		this.labelMenuUpdatesCount = labelMenuUpdatesCount;
		// Touches the layout from the constructor, so the task must be built on the UI thread with
		// an activity whose layout has llPageLoading.
		activity.findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(String... params)
	{
		try
		{
			int parametersLength = 1;
			String[] parameterNames = new String[parametersLength];
			String[] parameterTypes = new String[parametersLength];
			String[] parameterValues = new String[parametersLength];
			
			parameterNames[0] = "@EmailId";
			parameterTypes[0] = "nvarchar";
			parameterValues[0] = emailId;
			
			// The procedure takes only the email id.
			XmlHandlerHelper xmlHelper = new XmlHandlerHelper(parametersLength, parameterNames, parameterTypes, parameterValues, "GetUserProfileCompleteForDisplayForAppNew");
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
	        outputUserProfileXML = new String(decodedBytes, ENCODING_UTF);
	        // Row tags are dropped and the <SPO> wrapper is renamed, so the parser sees a
	        // <UserProfile> element. Example: <SPO><R>...</R></SPO> becomes
	        // <UserProfile>...</UserProfile>.
	        outputUserProfileXML = outputUserProfileXML.replace(SERIALIZATION_R_XML_OPEN, "").replace(SERIALIZATION_R_XML_CLOSE, "");
	        outputUserProfileXML = outputUserProfileXML.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_USER_PROFILE_XML_OPEN).replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_USER_PROFILE_XML_CLOSE);
	        userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(outputUserProfileXML);
		}
		catch (Exception ex)
		{
			// Any network, decoding or parsing exception ends here as "false", which onPostExecute
			// handles the same way as a missing profile.
			return FALSE_RETURN;
		}
		finally
		{
			
		}
		return TRUE_RETURN;	
	}
	
	@Override
	protected void onProgressUpdate(String... values)
	{
		
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			if (result.equals(TRUE_RETURN))
			{
				// A successful call can still yield no profile; that case also sends the user back
				// to login.
				if (userProfile != null)
				{
					// Stores profile details before the hash task starts; that task takes the
					// email id from preferences, not from the emailId field.
					SetProfileEmailGenderOrientationInPreferences();
					DataServiceGetHashCodeForUserOnly dataServiceGetHashCodeForUserOnly = new DataServiceGetHashCodeForUserOnly(null, context, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"), "emailidhash");
				    dataServiceGetHashCodeForUserOnly.execute("", "", "");
					// Shows the menus, starts the follow-up tasks and hides the loading view.
					SetUserProfile(userProfile);
				}
				else
					EnableRefreshAndExit();
			}
			else
			{
				EnableRefreshAndExit();
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
		}
	}
	
	/**
	 * Clears the logged-in flag and the stored email id, so the app is signed out, then opens
	 * login. FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
	 */
	private void EnableRefreshAndExit()
	{
		HelperClasses.ShowMessage.ShowToast(context, "Error fetching profile, logout and sign in again...");
		HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", false);
		HelperClasses.ReadWritePreferences.WritePreferenceString(context, "emailid", null);
		Intent intent = new Intent(context, login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent); 	
	}
	
	private void SetProfileEmailGenderOrientationInPreferences()
	{
		HelperClasses.GeneralFunctions.SetProfileEmailGenderOrientationInPreferences(context, userProfile, outputUserProfileXML);
	}
	
	/**
	 * The parameter is final so the background Runnable below can capture it; it shadows the
	 * userProfile field.
	 */
	private void SetUserProfile(final XmlHandlerHelper.UserProfile userProfile)
	{
		try
		{
			btnMenu.setVisibility(View.VISIBLE);
			btnMenuChatUpdates.setVisibility(View.VISIBLE);
			
			if (userProfile != null)
			{
				// Repeats the preference write from onPostExecute on a separate thread, so the UI
				// thread does not wait for it.
				new Thread(new Runnable() {
		            @Override
		            public void run() {
		            	HelperClasses.GeneralFunctions.SetProfileEmailGenderOrientationInPreferences(context, userProfile, outputUserProfileXML);
		            }
		        }).start();
				
				HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", true);
				
				// Activity and chat counts are fetched only when the user has no video, photos or
				// profile photo under review; otherwise the count labels are left as they are.
				if (userProfile.VideoReviewCount == 0 && userProfile.PhotosReviewCount == 0 && userProfile.ProfilePhotoReviewCount == 0)
				{
					DataServiceGetActivitiesCount dataServiceGetActivitiesCount = new DataServiceGetActivitiesCount(activity, context, emailId, userProfile.Gender, userProfile.Orientation, null, null, null, labelMenuUpdatesCount);
					dataServiceGetActivitiesCount.execute("", "", "");
					
					DataServiceGetChatCounts dataServiceGetChatCounts = new DataServiceGetChatCounts(activity, context, emailId, userProfile.Gender, userProfile.Orientation, null, null, labelChatUpdatesCount, null);
					dataServiceGetChatCounts.execute("", "", "");
				}
			}
			
			// These last three steps sit outside the null check, so they run for every call to
			// SetUserProfile.
			HelperClasses.GeneralFunctions.LoadProfileImageFromCacheOrDatabase(context, activity, emailId);
			
			DataServiceAddOnlineMemberEntry dataServiceAddOnlineMemberEntry = new DataServiceAddOnlineMemberEntry(activity, context, emailId);
			dataServiceAddOnlineMemberEntry.execute("", "", "");
			
			HelperClasses.GeneralFunctions.SetUserProfileInProfileActivity(context, activity, userProfile);
		}
		catch (Exception ex)
		{
		}
		finally
		{
			// This finally block runs even if a step above throws, so the view references are
			// released and the loading view is hidden whenever SetUserProfile is reached.
			labelChatUpdatesCount = null;
			labelMenuUpdatesCount = null;
			btnMenu = null;
			btnMenuChatUpdates = null;
			activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Delegates to the shared preference helper rather than keeping any state in this task.
	 */
	public boolean isUserLoggedIn()
	{
		return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
	}
}
