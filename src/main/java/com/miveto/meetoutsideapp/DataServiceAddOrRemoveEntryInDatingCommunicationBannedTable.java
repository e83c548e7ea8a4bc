/*
 * Sends a ban or allow request for one pair of users to a SOAP data service off the UI thread,
 * then updates the calling screen. The constructor stores its inputs and shows a progress toast.
 * doInBackground turns the button text into a Ban or Allow action, builds the stored-procedure XML
 * through XmlHandlerHelper, posts it as base64 bytes, and decodes the reply to check it for an
 * error. onPostExecute uses the "true" or "false" result and actionCode to hide or show views, and
 * after a successful allow it starts DataServiceGetIsUserBannedFromDatingCommunication with the
 * same code.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One instance serves one request, because AsyncTask lets execute run only once per instance, so
 * each new request needs a new task.
 */
public class DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable extends AsyncTask<String, String, String> {
	//Web service data members
	private static final String URL = "https://www.datingservice.example:3003/DatingDataService.asmx";
	private static final String NAMESPACE = "https://www.datingservice.example:3003/DatingDataService/DatingDataService.asmx";
	private static final String SOAP_ACTION = "https://www.datingservice.example:3003/DatingDataService/DatingDataService.asmx/";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String ENCODING_UTF = "UTF-8";
	
	//This class constants
	private static final String P_BANNED_BY_EMAIL_ID = "@BannedByEmailId";
	private static final String P_BANNED_USER_EMAIL_ID = "@BannedUserEmailId";
	private static final String P_ACTION = "@Action";
	private static final String BAN = "Ban";
	
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
	
	/**
	 * These are the toast texts shown before and after the request. BAN_USER and ALLOW also serve
	 * as the new button labels set in onPostExecute, so a successful ban leaves the button reading
	 * Allow for the next task.
	 */
	private static final String BANNING_USER = "Banning User";
	private static final String BAN_USER = "Ban";
	private static final String ALLOWING_USER = "Allowing User";
	private static final String ALLOW = "Allow";
	private static final String USER_BANNED = "User Banned";
	private static final String USER_ALLOWED = "User Allowed";
	private static final String TEXT_BAN = "Ban";
	private static final String TEXT_ALLOW = "Allow";

	/**
	 * Each task keeps its own copy. The text given to this task decides the action it sends
	 * and the views and toast it shows.
	 */
	private String banUserButtonText = "";
	
	Activity activity = null;
	Context context = null;
	
	String bannedByEmailId = "";
	String bannedUserEmailId = "";
	int actionCode = 0;
	List<XmlHandlerHelper.Countries> countries = null;
	View view = null;
	String gender = "";
	String outputXMLString = "";
	
	public DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable(Activity activity, Context context, View view, String bannedByEmailId, 
			String bannedUserEmailId, String banUserButtonText, int actionCode) {
		try {
			this.activity = activity;
			this.context = context;
			this.bannedByEmailId = bannedByEmailId;
			this.bannedUserEmailId = bannedUserEmailId;
			this.banUserButtonText = banUserButtonText;
			this.actionCode = actionCode;
			
			// A null banUserButtonText throws here after all fields are already set. The catch
			// swallows it, so no toast appears, and doInBackground later fails the same way and
			// returns "false".
			if (banUserButtonText.equalsIgnoreCase(TEXT_BAN)) {
				HelperClasses.ShowMessage.ShowToast(context, BANNING_USER);
			} else {
				HelperClasses.ShowMessage.ShowToast(context, ALLOWING_USER);				
			}									
		} catch (Exception ex) {
			
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		try {	
			String paramNames[] = new String[3];
			String paramTypes[] = new String[3];
			String paramValues[] = new String[3];

			// Normalises the text to exactly "Ban" or "Allow". For example, "ban" or "BAN" give
			// "Ban", while "Allow" or any other text gives "Allow".
			String action = banUserButtonText.equalsIgnoreCase(TEXT_BAN) ? TEXT_BAN : TEXT_ALLOW;						
			// The three arrays are parallel: index i of names, types and values describes one
			// nvarchar argument. The order is the banning user's email, then the banned user's
			// email, then the action.
			paramNames[0] = P_BANNED_BY_EMAIL_ID;
			paramTypes[0] = "nvarchar";
			paramValues[0] = bannedByEmailId;			
			paramNames[1] = P_BANNED_USER_EMAIL_ID;
			paramTypes[1] = "nvarchar";
			paramValues[1] = bannedUserEmailId;			
			paramNames[2] = P_ACTION;
			paramTypes[2] = "nvarchar";
			paramValues[2] = action;

			// The count 3 matches the length of the three arrays, and the last argument names the
			// stored procedure. The XML is generated before outputXml is read below.
			XmlHandlerHelper xmlHandler = new XmlHandlerHelper(3, paramNames, paramTypes, paramValues, "AddOrRemoveEntryInDatingCommunicationBannedTable");
			xmlHandler.GenerateXmlForUpdateProcedure();
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);	
			// The XML is sent as bytes, not text. String.getBytes() without a charset uses the
			// platform default, which is UTF-8 on Android.
			request.addProperty (PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
			request.addProperty ("YPM", "YPM_SECRET_PLACEHOLDER");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// Registering MarshalBase64 lets ksoap2 serialize the byte[] property above as base64
			// text; without it the envelope cannot encode that property.
			new MarshalBase64().register(envelope);	

			envelope.implicitTypes = true;
			// dotNet switches ksoap2 to the element and namespace layout that ASP.NET asmx
			// services use, and implicitTypes leaves xsi:type attributes off the parameters.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// The SOAP action is SOAP_ACTION, which ends in a slash, with the method name
			// appended. It names the same method as the request object built above.
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);													

			//For raw base 64 byte array
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// The reply is base64 text wrapping UTF-8 XML.
			byte[] decodedBytesRaw = Base64.decode(response.toString(),Base64.DEFAULT);
			// The cast above fails for a reply that is not a single primitive, and Base64.decode
			// throws on malformed text. Both cases land in the catch and give "false".
			String DecodedValuesRaw = new String(decodedBytesRaw, ENCODING_UTF);				

			StringBuilder sb = new StringBuilder(DecodedValuesRaw);
			// The decoded XML goes to CheckXmlForError, and the message it returns goes to
			// ProcessForError. A true result from that call makes the task report "false";
			// anything else reports "true".
			String errorMessage = XmlHandlerHelper.CheckXmlForError(sb);					

			boolean isErrorMessageDisplayed = HelperClasses.GeneralFunctions.ProcessForError(errorMessage, "");
			if (isErrorMessageDisplayed) {
				return FALSE_RETURN;
			} else {
				return TRUE_RETURN;
			}			
		} catch (Exception ex) {
			// Any exception, whether from building the request, the network call or decoding, is
			// reported as "false", which onPostExecute routes to the connectivity check.
			return FALSE_RETURN;
		}				
	}
	
	@Override
	protected void onProgressUpdate(String... values) {		
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// result is always one of the two constants returned by doInBackground, so it is never
			// null here.
			if (result.equals(TRUE_RETURN)) {
				// This uses the same rule as doInBackground, so the view changes follow the action
				// that was actually sent.
				String action = banUserButtonText.equalsIgnoreCase(TEXT_BAN) ? TEXT_BAN : TEXT_ALLOW;						
				// These preference values are read only to build the follow-up status task after
				// an allow. The local gender hides the field of the same name.
				String emailid = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
				String gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
				String orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
				String DisplayedUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
				String DisplayedUserUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");						
				String LiveChatUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");						

				// actionCode selects which screen's views get changed. A code outside 1 to 5
				// changes no views, but the toast below still shows.
				if (actionCode == 1) {
					// action is always "Ban" or "Allow", matching BAN_USER and ALLOW, so exactly
					// one branch runs. A ban relabels the button Allow and hides the message bar,
					// photo sharing button and photo count; an allow reverses all of that.
					if (action.equalsIgnoreCase(BAN_USER)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);					
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);						
					} else	if (action.equalsIgnoreCase(ALLOW)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(BAN_USER);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.VISIBLE);	
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.VISIBLE);	
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.VISIBLE);
						// After an allow, a fresh status task re-checks the ban between the
						// emailid user and DisplayedUserEmailId. It is passed code 1, this
						// branch's code, so it works on the same kind of screen.
						DataServiceGetIsUserBannedFromDatingCommunication task = new DataServiceGetIsUserBannedFromDatingCommunication(activity, context, null, emailid, DisplayedUserEmailId, emailid, DisplayedUserEmailId, LiveChatUserName, DisplayedUserUserName, gender, orientation, 1);
						task.execute("", "", "");																		
					}					
				} else if (actionCode == 2) {
					// Code 2 handles a layout with a conversation list. A ban relabels the button
					// and hides only the message bar; an allow also makes svConversationMessages
					// visible.
					if (action.equalsIgnoreCase(BAN_USER)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);					
					} else	if (action.equalsIgnoreCase(ALLOW)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(BAN_USER);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.VISIBLE);	
						((ScrollView) activity.findViewById(R.id.svConversationMessages)).setVisibility(View.VISIBLE);						
						// The re-check runs with code 2, as in the code 1 branch.
						DataServiceGetIsUserBannedFromDatingCommunication task = new DataServiceGetIsUserBannedFromDatingCommunication(activity, context, null, emailid, DisplayedUserEmailId, emailid, DisplayedUserEmailId, LiveChatUserName, DisplayedUserUserName, gender, orientation, 2);
						task.execute("", "", "");																		
					}
				} else if (actionCode == 3) {
					// Code 3 changes the same views as code 1.
					if (action.equalsIgnoreCase(BAN_USER)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);					
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);						
					} else	if (action.equalsIgnoreCase(ALLOW)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(BAN_USER);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.VISIBLE);	
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.VISIBLE);	
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.VISIBLE);
						// Passes actionCode, which is 3 in this branch.
						DataServiceGetIsUserBannedFromDatingCommunication task = new DataServiceGetIsUserBannedFromDatingCommunication(activity, context, null, emailid, DisplayedUserEmailId, emailid, DisplayedUserEmailId, LiveChatUserName, DisplayedUserUserName, gender, orientation, actionCode);
						task.execute("", "", "");																		
					}
				} else if (actionCode == 4) {
					// Code 4 makes the same view changes as code 1.
					if (action.equalsIgnoreCase(BAN_USER)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(ALLOW);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.GONE);					
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.GONE);
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.GONE);						
					} else	if (action.equalsIgnoreCase(ALLOW)) {
						((Button) activity.findViewById(R.id.btnBanUser)).setText(BAN_USER);
						((LinearLayout) activity.findViewById(R.id.ll_send_message)).setVisibility(View.VISIBLE);	
						((ImageView) activity.findViewById(R.id.btnPhotoSharing)).setVisibility(View.VISIBLE);	
						((TextView) activity.findViewById(R.id.labelPhotosCount)).setVisibility(View.VISIBLE);
						// The re-check runs with code 4.
						DataServiceGetIsUserBannedFromDatingCommunication task = new DataServiceGetIsUserBannedFromDatingCommunication(activity, context, null, emailid, DisplayedUserEmailId, emailid, DisplayedUserEmailId, LiveChatUserName, DisplayedUserUserName, gender, orientation, 4);
						task.execute("", "", "");																		
					}
				} else if (actionCode == 5) {
					// Code 5 works on a WebView screen. A ban hides the WebView and its busy
					// indicator and relabels the button Allow. An allow shows both again without
					// changing the button text, then starts the status check with code 5.
					if (action.equalsIgnoreCase(BAN_USER)) {
						((WebView) activity.findViewById(R.id.webview)).setVisibility(View.GONE);
						((ProgressBar) activity.findViewById(R.id.busyImageVideoLoading)).setVisibility(View.GONE);					
						((Button) activity.findViewById(R.id.btnBanUser)).setText(ALLOW);
					} else	if (action.equalsIgnoreCase(ALLOW)) {
						((WebView) activity.findViewById(R.id.webview)).setVisibility(View.VISIBLE);
						((ProgressBar) activity.findViewById(R.id.busyImageVideoLoading)).setVisibility(View.VISIBLE);						
						DataServiceGetIsUserBannedFromDatingCommunication task = new DataServiceGetIsUserBannedFromDatingCommunication(activity, context, null, emailid, DisplayedUserEmailId, emailid, DisplayedUserEmailId, LiveChatUserName, DisplayedUserUserName, gender, orientation, 5);
						task.execute("", "", "");																		
					}
				}
				// The toast follows the same button text as the action chosen above.
				if (banUserButtonText.equalsIgnoreCase(TEXT_BAN)) {
					HelperClasses.ShowMessage.ShowToast(context, USER_BANNED);
				} else {
					HelperClasses.ShowMessage.ShowToast(context, USER_ALLOWED);				
				}									
			} else { //Request failed
				// On "false", the connectivity helper is called with null for its two other
				// arguments.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}					
		} catch (Exception ex) {
		}
	}
	
}
