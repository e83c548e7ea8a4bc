/*
 * Asks the data service in the background whether communication between two users is banned, then
 * adapts the calling screen to the answer. doInBackground packs the two email ids into
 * select-procedure XML through XmlHandlerHelper and sends it as bytes to ExecuteSelectProcedure.
 * It decodes the base64 UTF-8 reply and reduces it to one string. onPostExecute runs on the UI
 * thread and compares that string with the session user's and the displayed user's email ids.
 * actionCode then picks which screen's views change, whether an audio or video session starts, or
 * which follow-up loading task runs when there is no ban.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// This class will check if the user is banned from communication with
// other user who is banned by him/her.
public class DataServiceGetIsUserBannedFromDatingCommunication extends AsyncTask<String, String, String>
{
	/**
	 * Owner of the views looked up in onPostExecute and the source activity for the chat-session
	 * intents.
	 */
	Activity activity;
	Context context;
	String bannedByEmailId;
	String bannedUserEmailId;
	/**
	 * Session user's email id; a result equal to it, ignoring case, selects the branch that shows
	 * the Allow label and stores "Banned".
	 */
	private String emailId = "";
	private String displayedUserEmailId = "";
	private String sessionUserName = "";
	private String displayedUserName = "";
	String gender = "";
	private String orientation = "";
	/**
	 * Selects the reaction in onPostExecute: 1 to 5 each map to a screen whose views are adjusted,
	 * 6 gates an audio chat session, 7 gates a video chat session, and 4 also suppresses the
	 * connectivity report on failure.
	 */
	private int actionCode = 0;
	/**
	 * Set only by the second constructor, together with webView; stays empty when the first
	 * constructor is used.
	 */
	private String urlToLoad = "";
	private static final String NAMESPACE="https://www.appservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL="https://www.appservice.example:3003/AppDataService.asmx";
	/**
	 * Single SOAP method for every query; the stored procedure name travels inside the XML payload
	 * instead.
	 */
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	/**
	 * Prefix of the SOAPAction header; the method name is appended to it when calling.
	 */
	private static final String SOAP_ACTION="https://www.appservice.example:3003/AppDataService/AppDataService.asmx/";

	/**
	 * Toast texts: COMMUNICATION_BANNED for a ban in the audio and video cases and when the result
	 * matches the session user, COMMUNICATION_IS_BANNED when it matches the displayed user.
	 */
	private static final String USER_IS_BANNED = "User Is Banned",
			FALSE_RETURN = "false", COMMUNICATION_IS_BANNED = "Communication Is Banned By User",
			COMMUNICATION_BANNED = "Communication Is Banned";
	private static final String TRUE_RETURN = "true";
	private static final String ENCODING_UTF = "UTF-8";
	String outputXMLString = "";
	/**
	 * Labels for btnBanUser: "Allow" when the result matches the session user, "Ban" when it
	 * matches neither user.
	 */
	private static final String TEXT_BAN = "Ban", TEXT_ALLOW = "Allow";
	List<XmlHandlerHelper.Countries> countries = null;
	private static final String DATA_SERVICE_IP = "203.0.113.1";

	private WebView webView;
	View view = null;
	
	/**
	 * Name of the request property that carries the generated procedure XML as a byte array.
	 */
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	/**
	 * Procedure parameter names, paired by index with the types and values built in
	 * doInBackground.
	 */
	private static final String P_BANNED_BY_EMAIL_ID = "@BannedByEmailId", P_BANNED_USER_EMAIL_ID = "@BannedUserEmailId";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>",
			SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>",
			SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>",
			SERIALIZATION_R_XML_OPEN = "<R>",
			SERIALIZATION_R_XML_CLOSE = "</R>", SERIALIZATION_SPO_XML_OPEN = "<SPO>",
			SERIALIZATION_SPO_XML_CLOSE = "</SPO>";

	/**
	 * Stores every argument as given, including both email ids used for the later comparisons;
	 * _view is not stored.
	 */
	public DataServiceGetIsUserBannedFromDatingCommunication(Activity activity, Context context, View _view, String bannedByEmailId, String bannedUserEmailId, String emailId, String displayedUserEmailId, String sessionUserName, String displayedUserName, String gender, String orientation, int actionCode)
	{
		try
		{
			this.activity = activity;
			this.context = context;
			this.bannedByEmailId = bannedByEmailId;
			this.bannedUserEmailId = bannedUserEmailId;
			this.emailId = emailId;
			this.displayedUserEmailId = displayedUserEmailId;
			this.sessionUserName = sessionUserName;
			this.displayedUserName = displayedUserName;
			this.gender = gender;
			this.orientation = orientation;
			this.actionCode = actionCode;
		}
		catch(Exception ex)
		{

		}
	}
	
	
	/**
	 * Besides the common fields, keeps a URL and WebView for the caller.
	 */
	public DataServiceGetIsUserBannedFromDatingCommunication(Activity activity, Context context, View _view, String bannedByEmailId, String bannedUserEmailId, String emailId, String displayedUserEmailId, String sessionUserName, String displayedUserName, String gender, String orientation, int actionCode, String urlToLoad, WebView webView)
	{
		try
		{
			this.activity = activity;
			this.context = context;
			this.bannedByEmailId = bannedByEmailId;
			this.bannedUserEmailId = bannedUserEmailId;
			// The email ids passed in are ignored; the stored preferences are used instead.
			this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
			this.displayedUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
			this.sessionUserName = sessionUserName;
			this.displayedUserName = displayedUserName;
			this.gender = gender;
			this.orientation = orientation;
			this.actionCode = actionCode;
			this.urlToLoad = urlToLoad;
			this.webView = webView;
		}
		catch(Exception ex)
		{

		}
	}
	
	
	/**
	 * Runs off the UI thread and returns the parsed ban string, or null if any step from XML
	 * building to decoding throws.
	 */
	@Override
	protected String doInBackground(String... params) 
	{
		try
		{
			SoapSerializationEnvelope envelope;
			// Parameter names, types and values for the select procedure.
			String[] parameterNames = new String[2];
			// Index 0 holds the banner and index 1 the banned user; the three arrays must stay the
			// same length as the count 2 given to XmlHandlerHelper.
			String[] parameterTypes = new String[2];
			String[] parameterValues = new String[2];
			parameterNames[0] = P_BANNED_BY_EMAIL_ID;
			parameterTypes[0] = "nvarchar";
			parameterValues[0] = bannedByEmailId;
			parameterNames[1] = P_BANNED_USER_EMAIL_ID;
			parameterTypes[1] = "nvarchar";
			parameterValues[1] = bannedUserEmailId;
		    
		    // Generating Xml for
			// sending
			// it with the web
			// service request.
		    XmlHandlerHelper handler = new XmlHandlerHelper(2, parameterNames, parameterTypes, parameterValues, "GetIsUserBannedFromDatingCommunication");
		    // Generating Xml with the
			// parameters required to
			// be passed to the web
			// service.
			handler.GenerateXmlForSelectProcedure();
		    // The procedure name "GetIsUserBannedFromDatingCommunication" was given to the handler
		    // above, so this generic request can carry it.
		    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
		    // Adding parameter to be
			// passed to the web
			// service.
		    request.addProperty(PROPERTY_BYTE_INPUT_XML, handler.outputXml.toString().getBytes());
		    request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
		    
		    // Generating envelope for
			// sending the web
			// service request and
			// receiving response.
		    envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    // Generating
			// serialization
			// behavior.
		    new MarshalBase64().register(envelope);
		    // implicitTypes keeps ksoap2 from writing xsi:type attributes, and dotNet switches to
		    // the encoding .NET ASMX services expect; MarshalBase64 lets the byte array property
		    // be serialized as base64.
		    envelope.implicitTypes = true;
			// Generating envelope for
			// dot net web service.
		    envelope.dotNet = true;
			// Adding SOAP request
			// object to the envelope
			// for sending it to the
			// web service via
			// transport object.
		    envelope.setOutputSoapObject(request);

			// Generating web service
			// request object.
		    HttpTransportSE httpTransport = new HttpTransportSE(URL);
		    // Blocking network call; the action header is SOAP_ACTION followed by
		    // ExecuteSelectProcedure, and any transport or fault error lands in the catch and
		    // yields null.
		    httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);// Generating call to the web service.
	        // The reply is expected as a single primitive; a different reply shape makes the cast
	        // throw, which also yields null.
	        SoapPrimitive response;
			// Creating SoapPrimitive object
			// from the response.
	        response = (SoapPrimitive)envelope.getResponse(); 
	        byte[] decodedBytes;
	        // The primitive's text is base64 of the UTF-8 response XML, so it is decoded before
	        // parsing.
	        String base64Respose = response.toString();
			// Decoding the base64 response.
	        decodedBytes = Base64.decode(base64Respose, Base64.DEFAULT);
	        String responseXml = new String(decodedBytes, ENCODING_UTF);
	        // onPostExecute treats a value equal to neither email id as no ban, so this string is
	        // only compared, never shown.
	        return XmlHandlerHelper.GetIsUserBannedFromDatingCommunicationFromOutputXml(responseXml);
		}
		catch(Exception ex)
		{
			// The ban status could not be determined.
			return null;
		}
	}
	
	/**
	 * Runs on the UI thread with the value from doInBackground, so view and preference changes
	 * here are made on that thread.
	 */
	@Override
	protected void onPostExecute(String result)
	{

		try
        {
			// Null means the request or parsing failed, which is distinct from a reply that names
			// no banned user.
			if(result == null)
			{
				// livechat checks again every few seconds, so only the other screens report it
				if(actionCode != 4)
					HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				// Returning here leaves every view unchanged and starts no session or loader.
				return;
			}
			// For audio, a match with either user blocks the session; for example emailId "a@x",
			// displayedUserEmailId "b@y" and result "B@Y" match the second id ignoring case, so
			// only the toast is shown.
			if(actionCode == 6)
			{
				if (result.equalsIgnoreCase(emailId) || result.equalsIgnoreCase(displayedUserEmailId))
				{
					HelperClasses.ShowMessage.ShowToast(context, COMMUNICATION_BANNED);
				}
				else
				{
					Intent myIntent = new Intent(activity, audiochatsession.class);
					// The intent is launched through context rather than the activity, so the
					// new-task flag lets it start from a non-activity context.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(myIntent);
				}
			}
			else if(actionCode == 7)
			{
				// Same gate as the audio case, but a pass opens the video chat session instead.
				if (result.equalsIgnoreCase(emailId) || result.equalsIgnoreCase(displayedUserEmailId))
				{
					HelperClasses.ShowMessage.ShowToast(context, COMMUNICATION_BANNED);
				}
				else
				{
					Intent myIntent = new Intent(activity, videochatsession.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(myIntent);
				}
			}
			else
			{
				// For the screen codes the two sides differ: a match with the session user keeps
				// the ban button visible as "Allow", while a match with the displayed user hides
				// it entirely.
				if(result.equalsIgnoreCase(emailId))
				{
					HelperClasses.ShowMessage.ShowToast(context, COMMUNICATION_BANNED);
					// Stores the ban state under "KeyIsUserBanned" so other code can read it
					// without another service call.
					HelperClasses.ReadWritePreferences.WritePreferenceString(context, "KeyIsUserBanned", "Banned");
					((Button) activity.findViewById(R.id.btnBanUser)).setText(TEXT_ALLOW);
					((Button) activity.findViewById(R.id.btnBanUser)).setVisibility(View.VISIBLE);
					// The views changed in each branch must exist in the activity's current
					// layout; if findViewById returns null the call throws, the outer catch
					// swallows it, and the remaining updates are skipped.
					if(actionCode == 1)
					{
						((Button) activity.findViewById(R.id.btnBanUser)).setText(TEXT_ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
						((LinearLayout) activity.findViewById(R.id.llPageLoading)).setVisibility(View.GONE);
					}
					else if(actionCode == 2)
					{
						((Button) activity.findViewById(R.id.btnBanUser)).setText(TEXT_ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
						((RelativeLayout) activity.findViewById(R.id.layoutActivityStatus)).setVisibility(View.VISIBLE);
						((ScrollView) activity.findViewById(R.id.svConversationMessages)).setVisibility(View.GONE);
					}
					else if(actionCode == 3)
					{
						((Button) activity.findViewById(R.id.btnBanUser)).setText(TEXT_ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
					}
					else if(actionCode == 4)
					{
						((Button) activity.findViewById(R.id.btnBanUser)).setText(TEXT_ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ImageView) activity.findViewById(R.id.buttonLaunchVideoChat)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
					}
					else if(actionCode == 5)
					{
						((Button) activity.findViewById(R.id.btnBanUser)).setText(TEXT_ALLOW);
						((RelativeLayout) activity.findViewById(R.id.layoutBanUser)).setVisibility(View.VISIBLE);
						((WebView) activity.findViewById(R.id.webview)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.busyImageVideoLoading)).setVisibility(View.GONE);
					}
				}
				else if(result.equalsIgnoreCase(displayedUserEmailId))
				{
					((Button) activity.findViewById(R.id.btnBanUser)).setVisibility(View.GONE);
					// The ban button was hidden just above, so the session user has no Ban or
					// Allow control in this case.
					HelperClasses.ShowMessage.ShowToast(context, COMMUNICATION_IS_BANNED);

					// Same per-screen hiding as the first branch, minus the button label change.
					if(actionCode == 1)
					{
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
					}
					else if(actionCode == 2)
					{
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
						((RelativeLayout) activity.findViewById(R.id.layoutActivityStatus)).setVisibility(View.VISIBLE);

					}
					else if(actionCode == 3)
					{
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
					}
					else if(actionCode == 4)
					{
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);
						((ImageView) activity.findViewById(R.id.buttonLaunchVideoChat)).setVisibility(View.GONE);
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.imagePageLoading)).setVisibility(View.GONE);
					}
					else if(actionCode == 5)
					{
						((WebView) activity.findViewById(R.id.webview)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.busyImageVideoLoading)).setVisibility(View.GONE);
						((RelativeLayout) activity.findViewById(R.id.layoutReportUser)).setVisibility(View.GONE);
						((RelativeLayout) activity.findViewById(R.id.layoutBanUser)).setVisibility(View.GONE);
					}
				}
				else
				{
					((Button) activity.findViewById(R.id.btnBanUser)).setText(TEXT_BAN);
					((Button) activity.findViewById(R.id.btnBanUser)).setVisibility(View.VISIBLE);
					// Written before the loader starts, so "KeyIsUserBanned" reads "Allowed" while
					// the content loads.
					HelperClasses.ReadWritePreferences.WritePreferenceString(context, "KeyIsUserBanned", "Allowed");
					// With no ban, each screen code starts the task that fills that screen; codes
					// 6 and 7 never reach here.
					if(actionCode == 1)
					{
						// Starting task to get
						// messages from the web service.
						new DataServiceGetConversationMessagesForUsers(activity, context, null, emailId, gender, orientation, displayedUserEmailId,
								displayedUserName, sessionUserName).execute("", "", "");
					}
					else if(actionCode == 2)
					{
						// Unlike codes 1, 3 and 4, this call passes displayedUserEmailId where
						// those pass emailId.
						new DataServiceGetMessageBoardProfilesCommentsForUser(activity, context, null, displayedUserEmailId, gender, orientation, displayedUserEmailId,
								displayedUserName, sessionUserName).execute("", "", "");
					}
					else if(actionCode == 3)
					{
						// Starting task to get
						// messages from the web service.
						new DataServiceGetDNConversationMessagesForUser(activity, context, null, emailId, gender, orientation, displayedUserEmailId,
								displayedUserName, sessionUserName).execute("", "", "");
					}
					else if(actionCode == 4)
					{
						// Starting task to get
						// messages from the web service.
						new DataServiceGetChatMessagesForUser(activity, context, null, emailId, gender, orientation, displayedUserEmailId,
								displayedUserName, "").execute("", "", "");
					}
					else if(actionCode == 5)
					{
						// For code 5 only the displayed user's email id is passed, and the video
						// task runs once the ban check clears.
						new DataServiceGetHashCodeAndPlayVideoForUser(activity, context, displayedUserEmailId, null).execute("", "", "");
					}
				}
				
			}
        }
		catch(Exception ex)
		{
			
		}
  	}

	/**
	 * doInBackground never publishes progress, so this override has nothing to handle.
	 */
	@Override
	protected void onProgressUpdate(String... progress)
	{
	}
}
