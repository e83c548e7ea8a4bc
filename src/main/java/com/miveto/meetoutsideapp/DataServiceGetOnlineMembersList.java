/*
 * Fetches the online members for a country from a SOAP data service on a background thread, then
 * fills a five-slot online-members screen on the UI thread, one page of five members at a time.
 * doInBackground builds the stored-procedure request, decodes the Base64 reply, renames its short
 * XML tags and saves the XML in shared preferences under "OMProfileInfoListXML". onPostExecute
 * resets the page counters and shows the first page. When there are more than five members, swipe
 * handlers on the scroll view move between pages, and each page is rebuilt by reparsing the saved
 * XML. The page position lives in omNextCount and omPreviousCount, mirrored to preferences; photos
 * come from an in-memory bitmap table or from one photo task per slot, which a swipe cancels
 * before the next page loads.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The String arguments given to execute are never read; all inputs come from the constructor, and
 * the result is the string "true" or "false" handed to onPostExecute.
 */
public class DataServiceGetOnlineMembersList extends AsyncTask<String, String, String> { 
	List<XmlHandlerHelper.Countries> countries = null;
	/**
	 * context is used for preferences, toasts and the cache directory; activity is where every
	 * view of the members screen is looked up with findViewById.
	 */
	Context context = null;
	Activity activity = null;
	/**
	 * view is not used by this class except to be passed on to the pending-chat task started on
	 * each swipe.
	 */
	View view = null;
	
	/**
	 * Search inputs. gender is overwritten in doInBackground for straight users, and the swipe
	 * handlers pass on the overwritten value.
	 */
	String emailId = "";
	String gender = "";
	String orientation = "";
	String country = "";
	
	/**
	 * Name of the SOAP property that carries the request XML as a byte array.
	 */
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String ENCODING_UTF = "UTF-8";
	
	private static final String DATA_SERVICE_IP = "203.0.113.10";
	private static final String NAMESPACE = "https://app-host.example:3003/DataService/DataService.asmx";
	private static final String URL = "https://app-host.example:3003/DataService.asmx";
	private static final String SOAP_ACTION = "https://app-host.example:3003/DataService/DataService.asmx/";
	/**
	 * The SOAP action sent with the call is SOAP_ACTION with this method name appended.
	 */
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	
	/**
	 * The service replies with the short tags SPO and R; doInBackground swaps them for these
	 * longer pairs before the XML is stored and parsed, SPO becoming the two nested list wrappers
	 * and R a single profile entry.
	 */
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	
	/**
	 * Result values of doInBackground; onPostExecute compares against TRUE_RETURN, so any other
	 * value takes the failure branch.
	 */
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	
	/** Response XML received from the data service */
	String outputXMLString = "";
	
	/** Variables for Online Members - Previous/Next navigation purpose **/
	OnSwipeTouchListener onSwipeTouchListener = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy hhmmss");
	/**
	 * Page counters. After the first page is shown, omNextCount is 1 and omPreviousCount is 0.
	 * Each left swipe raises both by one and each right swipe lowers both. Every change is written
	 * to the "OMNextCount" and "OMPreviousCount" preferences, which the swipe handlers reread
	 * before using.
	 */
	int omPreviousCount = 0;
	int omNextCount = 0;
	
	/** Variables for Getting Profile Photo Info - Online Members - Main Screen Called from this class only **/
	AsyncTask atGetProfilePhotoIcon1 = null;
	/**
	 * Each slot field holds only the latest photo task started for that slot, so only that task
	 * can be cancelled on a swipe.
	 */
	AsyncTask atGetProfilePhotoIcon2 = null;
	AsyncTask atGetProfilePhotoIcon3 = null;
	AsyncTask atGetProfilePhotoIcon4 = null;
	AsyncTask atGetProfilePhotoIcon5 = null;
	
	/**
	 * Stores the screen references and search inputs; no network work happens until execute runs
	 * doInBackground.
	 */
	public DataServiceGetOnlineMembersList(Activity activity, Context context,
			View view, String emailId, String gender,
			String orientation, String country) {
		super();
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.view = view;
		this.gender = gender;
		this.orientation = orientation;
		this.country = country;
	}
	
	/**
	 * Runs off the UI thread and touches no views. Any exception, such as a transport failure or a
	 * reply that is not a SoapPrimitive, is caught and turns the result into "false", leaving
	 * whatever XML was stored before in place.
	 */
	protected String doInBackground(String... urls) {
		String returnValue = TRUE_RETURN;

		try {
						
			// Six procedure parameters, kept aligned by index across the name, type and value
			// arrays; all are sent as nvarchar.
			String paramNames [] = new String[6];
			String paramTypes [] = new String[6];
			String paramValues [] = new String[6];
			// Straight users are queried for members of the opposite gender
			if (this.orientation.equalsIgnoreCase("Straight")){
				// Any gender other than "Male" in any case, including an empty string, maps to
				// "Male". Other orientations keep the user's own gender.
				if (this.gender.equalsIgnoreCase("Male")){
					this.gender = "Female";
				}
				else{
					this.gender = "Male";
				}
			}
			paramNames[0] = "@Country"; paramTypes[0] = "nvarchar"; paramValues[0] = this.country;
			paramNames[1] = "@Gender"; paramTypes[1] = "nvarchar"; paramValues[1] = this.gender;
			// Age group and profile count are sent empty.
			paramNames[2] = "@AgeGroup"; paramTypes[2] = "nvarchar"; paramValues[2] = "";
			paramNames[3] = "@TotalNoOfProfiles"; paramTypes[3] = "nvarchar"; paramValues[3] = "";
			paramNames[4] = "@ProfileEmailId"; paramTypes[4] = "nvarchar"; paramValues[4] = this.emailId;
			paramNames[5] = "@Orientation"; paramTypes[5] = "nvarchar"; paramValues[5] = this.orientation;
			
			// The count 6 matches the array lengths. GenerateXmlForSelectProcedure is called
			// before outputXml is read into the SOAP property below.
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(6, paramNames, paramTypes, paramValues, "GetProfileInfoListForDatingOnlineMembersPanelforapp");
			xmlHandlerHelper.GenerateXmlForSelectProcedure(); 
			
			/*
			 * Start - Making a WebService Connection 
			 */
			SoapObject soapObj = new	SoapObject(NAMESPACE,  METHOD_NAME_SELECT_PROCEDURE);
			/*
			 * Start - Adding Parameters, used for declaring 
			 */
			soapObj.addProperty(PROPERTY_BYTE_INPUT_XML,	xmlHandlerHelper.outputXml.toString().getBytes());
		    soapObj.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");		
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( 
					SoapEnvelope.VER11);
		
			// Registering MarshalBase64 lets the byte-array property be serialized as Base64 text
			// in the envelope.
			MarshalBase64 marshal=new MarshalBase64();
			marshal.register(envelope);
			
			// implicitTypes leaves type attributes off the properties, and dotNet selects the
			// .NET-style encoding used by ASMX services.
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObj);
			
			HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
			
			// Blocking HTTP call; afterwards envelope.getResponse holds the single return value.
			httpTransportSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
			/*
			 * SoapPrimitive object being used to retrieve the value from webservice.
			 */
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse(); 
			// The return value is Base64 text; it is decoded to bytes and read as UTF-8 to get the
			// result XML.
			this.outputXMLString = new String(Base64.decode(
					response.toString(), Base64.DEFAULT), ENCODING_UTF);
			
			// For example, <SPO><R>…</R></SPO> becomes the ConfigProfileInfoForMultiplePagesSearch
			// and ListProfileInfoForMultiplePagesSearch wrappers around one
			// ProfileInfoForMultiplePagesSearch entry. Closing tags survive the opening-tag
			// replacements because "</R>" does not contain "<R>".
			this.outputXMLString = this.outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN).replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE)
					.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN).replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			
			// Saved in preferences because every page, including those reached by swiping, is
			// reparsed from this stored XML rather than from outputXMLString.
			HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "OMProfileInfoListXML", this.outputXMLString);
			
		} catch (Exception exception) {
			returnValue = FALSE_RETURN;
		} finally {
						
		}
		return returnValue;
	}
	
	protected void onProgressUpdate(String... progress) {
		
	}
	
	// execution of result of Long time consuming operation
    protected void onPostExecute(String result) {
      try {
    	  // Runs on the UI thread. A fresh list always starts on the first page, so both counters
    	  // return to 0 before it is drawn.
    	  if (result.equals(TRUE_RETURN)){
    		  // Setting Count to 0 and updating the controls accordingly
    		  this.omPreviousCount = 0;
    		  this.omNextCount = 0;
    		  // The zeros are also written to preferences, since the swipe handlers read the
    		  // counters from there rather than from the fields.
    		  HelperClasses.ReadWritePreferences.WritePreferenceInteger(this.context, "OMNextCount", this.omNextCount);
    		  HelperClasses.ReadWritePreferences.WritePreferenceInteger(this.context, "OMPreviousCount", this.omPreviousCount);
    		  
    		  UpdateUIWithOnlineMembers();
    	  } else{
    		  // On failure the country spinner is re-enabled and the loading bar hidden so the
    		  // user can choose again; whatever list was shown before stays on screen.
    		  HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context, null, null);
    		  ((Spinner) this.activity.findViewById(R.id.ddListSUCountry)).setEnabled(true);
    		  this.activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
    	  }
      } catch (Exception ex){
    	  
      } finally{
    	  
      }
    }
	
	/**
	 * Draws the first page, starting at row 0 of the stored list.
	 */
	private void UpdateUIWithOnlineMembers() {
		try {
			this.UpdateUIBasedOnNextAndPreviousCount(0);
		} catch (Exception ex){
	    	  
	    } finally{
	    	  
	    }
	}
	
	/**
	 * Shows up to five members starting at row rowCount of the stored list and fills the matching
	 * slot widgets. On the first display it also sets up swiping and moves omNextCount from 0 to
	 * 1. Any exception ends the method silently, which can leave the loading bar visible.
	 */
	private void UpdateUIBasedOnNextAndPreviousCount(int rowCount){
		try {
			// A null or empty parse result takes the early return: the spinner is re-enabled, the
			// loading bar hidden, and a toast names the selected country.
			List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> profileInfoList = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "OMProfileInfoListXML"));
			if (null == profileInfoList || profileInfoList.size() == 0){
				Spinner spinner = (Spinner) this.activity.findViewById(R.id.ddListSUCountry);
				spinner.setEnabled(true);
				LinearLayout linearLayout = (LinearLayout) this.activity.findViewById(R.id.llPageLoading);
				linearLayout.setVisibility(View.INVISIBLE);
				HelperClasses.ShowMessage.ShowToast(this.context, "No online members - " + this.country);
				return;
			}
			ScrollView svOnlineMembers = (ScrollView)this.activity.findViewById(R.id.svOnlineMembers);
			
			// Check if there is any pending request for Chat for the chat email ids
			List<XmlHandlerHelper.ChatPendingRequestForUser> chatPendingRequestForUserList = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatRequestsPendingForUser(
					HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "ChatPendingEmailListXML"));
			
			// Show the page loading indicator
			LinearLayout linearLayout = (LinearLayout) this.activity.findViewById(R.id.llPageLoading);
			linearLayout.setVisibility(View.VISIBLE);
			// Display up to five members starting at rowCount
			for (int slot = 0; slot < 5 && rowCount < profileInfoList.size(); slot++, rowCount++){
				// slot is the on-screen slot (0 is slot 1, 4 is slot 5) while rowCount
				// walks the list. With 12 members and rowCount 10, only slots 1 and 2 are filled.
				XmlHandlerHelper.ProfileInfoForMultiplePagesSearch profileInfoObj = profileInfoList.get(rowCount);
				
				// A null entry ends the loop early; the slots after it are left as they were.
				if (null != profileInfoObj){
					/** get Display Location of User **/ 
					String displayCountryCity = profileInfoObj.Country;
					// With "All Countries" selected the member's country is shown; otherwise the
					// city is shown, since the search itself is limited to one country.
					if (!this.country.equalsIgnoreCase("All Countries")){
						displayCountryCity = profileInfoObj.City;
					}
					// User Details
					if (0 == slot){
						((TextView)this.activity.findViewById(R.id.labelName1)).setText(profileInfoObj.UserName);
						((TextView)this.activity.findViewById(R.id.labelCountryCity1)).setText(displayCountryCity);
						((Button)this.activity.findViewById(R.id.btnSent1)).setText(profileInfoObj.EmailId);
						
						((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile1)).setVisibility(View.VISIBLE);
						
						// Set up Chat Button for Callback
						if (EmailIdIsInChatPendingEmails(chatPendingRequestForUserList, profileInfoObj.EmailId)){
							// Only pending members are changed here. Buttons of other members are
							// reset to "Chat" by SetUIControlsToDefault before a swiped page is
							// drawn.
							Button btnChat1 = (Button)this.activity.findViewById(R.id.btnChat1);
							btnChat1.setText("Sent");
							btnChat1.setEnabled(false);
							btnChat1.setBackgroundColor(Color.GRAY);
						}
						
						// label name on click - User details called
						OnClickListener onClickListenerUserDetails = new OnClickListener() {
							public void onClick(View v) {
								// The email is read from btnSent1's text at click time, not from
								// profileInfoObj, so a click always acts on the member currently
								// shown in slot 1. It is stored as "DisplayedUserEmailId" before
								// LaunchLinkProfileAsRequired is called.
								String emailId = ((Button)activity.findViewById(R.id.btnSent1)).getText().toString();
								HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
								HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);
							}
						};
						((TextView)this.activity.findViewById(R.id.labelName1)).setOnClickListener(onClickListenerUserDetails);
					
						// get profile photo of the members
						if (!LoadImageFromBitmapHashtableIfAvailable(profileInfoObj.EmailId, R.id.imageOPPhoto1)){
							// A bitmap-table hit shows the photo at once. Otherwise a photo task
							// is started for this slot and kept in atGetProfilePhotoIcon1 so a
							// later swipe can cancel it.
							atGetProfilePhotoIcon1 = new DataServiceGetProfilePhotoIcon(this.activity, this.context, profileInfoObj.EmailId, "OnlineMembers", R.id.imageOPPhoto1).execute("", "", "");
						}
					}
					// User Details
					else if (1 == slot){
						((TextView)this.activity.findViewById(R.id.labelName2)).setText(profileInfoObj.UserName);
						((TextView)this.activity.findViewById(R.id.labelCountryCity2)).setText(displayCountryCity);
						((Button)this.activity.findViewById(R.id.btnSent2)).setText(profileInfoObj.EmailId);
						((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile2)).setVisibility(View.VISIBLE);
						
						// Set up Chat Button for Callback
						if (EmailIdIsInChatPendingEmails(chatPendingRequestForUserList, profileInfoObj.EmailId)){
							// Slots 2 to 5 repeat slot 1's steps with their own numbered widgets,
							// click listeners and photo-task fields.
							Button btnChat2 = (Button)this.activity.findViewById(R.id.btnChat2);
							btnChat2.setText("Sent");
							btnChat2.setEnabled(false);
							btnChat2.setBackgroundColor(Color.GRAY);
						}
						
						// label name on click - User details called
						OnClickListener onClickListenerUserDetails = new OnClickListener() {
							public void onClick(View v) {
								String emailId = ((Button)activity.findViewById(R.id.btnSent2)).getText().toString();
								HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
								HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);
							}
						};
						((TextView)this.activity.findViewById(R.id.labelName2)).setOnClickListener(onClickListenerUserDetails);
						
						// get profile photo of the members
						if (!LoadImageFromBitmapHashtableIfAvailable(profileInfoObj.EmailId, R.id.imageOPPhoto2)){
							atGetProfilePhotoIcon2 = new DataServiceGetProfilePhotoIcon(this.activity, this.context, profileInfoObj.EmailId, "OnlineMembers", R.id.imageOPPhoto2).execute("", "", "");
						}
					}
					// User Details
					else if (2 == slot){
						((TextView)this.activity.findViewById(R.id.labelName3)).setText(profileInfoObj.UserName);
						((TextView)this.activity.findViewById(R.id.labelCountryCity3)).setText(displayCountryCity);
						((Button)this.activity.findViewById(R.id.btnSent3)).setText(profileInfoObj.EmailId);
						((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile3)).setVisibility(View.VISIBLE);
						
						// Set up Chat Button for Callback
						if (EmailIdIsInChatPendingEmails(chatPendingRequestForUserList, profileInfoObj.EmailId)){
							Button btnChat3 = (Button)this.activity.findViewById(R.id.btnChat3);
							btnChat3.setText("Sent");
							btnChat3.setEnabled(false);
							btnChat3.setBackgroundColor(Color.GRAY);
						}
						
						// label name on click - User details called
						OnClickListener onClickListenerUserDetails = new OnClickListener() {
							public void onClick(View v) {
								String emailId = ((Button)activity.findViewById(R.id.btnSent3)).getText().toString();
								HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
								HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);
							}
						};
						((TextView)this.activity.findViewById(R.id.labelName3)).setOnClickListener(onClickListenerUserDetails);
						
						// get profile photo of the members
						if (!LoadImageFromBitmapHashtableIfAvailable(profileInfoObj.EmailId, R.id.imageOPPhoto3)){
							atGetProfilePhotoIcon3 = new DataServiceGetProfilePhotoIcon(this.activity, this.context, profileInfoObj.EmailId, "OnlineMembers", R.id.imageOPPhoto3).execute("", "", "");
						}
					}
					// User Details
					else if (3 == slot){
						((TextView)this.activity.findViewById(R.id.labelName4)).setText(profileInfoObj.UserName);
						((TextView)this.activity.findViewById(R.id.labelCountryCity4)).setText(displayCountryCity);
						((Button)this.activity.findViewById(R.id.btnSent4)).setText(profileInfoObj.EmailId);
						((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile4)).setVisibility(View.VISIBLE);
						
						// Set up Chat Button for Callback
						if (EmailIdIsInChatPendingEmails(chatPendingRequestForUserList, profileInfoObj.EmailId)){
							Button btnChat4 = (Button)this.activity.findViewById(R.id.btnChat4);
							btnChat4.setText("Sent");
							btnChat4.setEnabled(false);
							btnChat4.setBackgroundColor(Color.GRAY);
						}
						
						// label name on click - User details called
						OnClickListener onClickListenerUserDetails = new OnClickListener() {
							public void onClick(View v) {
								String emailId = ((Button)activity.findViewById(R.id.btnSent4)).getText().toString();
								HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
								HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);
							}
						};
						((TextView)this.activity.findViewById(R.id.labelName4)).setOnClickListener(onClickListenerUserDetails);

						// get profile photo of the members
						if (!LoadImageFromBitmapHashtableIfAvailable(profileInfoObj.EmailId, R.id.imageOPPhoto4)){
							atGetProfilePhotoIcon4 = new DataServiceGetProfilePhotoIcon(this.activity, this.context, profileInfoObj.EmailId, "OnlineMembers", R.id.imageOPPhoto4).execute("", "", "");
						}
					}
					// User Details
					else if (4 == slot){
						((TextView)this.activity.findViewById(R.id.labelName5)).setText(profileInfoObj.UserName);
						((TextView)this.activity.findViewById(R.id.labelCountryCity5)).setText(displayCountryCity);
						((Button)this.activity.findViewById(R.id.btnSent5)).setText(profileInfoObj.EmailId);
						((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile5)).setVisibility(View.VISIBLE);
						
						// Set up Chat Button for Callback
						if (EmailIdIsInChatPendingEmails(chatPendingRequestForUserList, profileInfoObj.EmailId)){
							Button btnChat5 = (Button)this.activity.findViewById(R.id.btnChat5);
							btnChat5.setText("Sent");
							btnChat5.setEnabled(false);
							btnChat5.setBackgroundColor(Color.GRAY);
						}
						
						// label name on click - User details called
						OnClickListener onClickListenerUserDetails = new OnClickListener() {
							public void onClick(View v) {
								String emailId = ((Button)activity.findViewById(R.id.btnSent5)).getText().toString();
								HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
								HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);
							}
						};
						((TextView)this.activity.findViewById(R.id.labelName5)).setOnClickListener(onClickListenerUserDetails);
						
						// get profile photo of the members
						if (!LoadImageFromBitmapHashtableIfAvailable(profileInfoObj.EmailId, R.id.imageOPPhoto5)){
							atGetProfilePhotoIcon5 = new DataServiceGetProfilePhotoIcon(this.activity, this.context, profileInfoObj.EmailId, "OnlineMembers", R.id.imageOPPhoto5).execute("", "", "");
						}
					}
				} else {
					// Stop displaying at the first missing entry
					break;
				}
			}
			// Show "Swipes Applicable " message if more than 5 records are there - Only if displaying for First Time; any other navigation, such toast should not be shown.
			if (profileInfoList.size() > 5){
				// The old touch listener is dropped and a new one built on every display with more
				// than five members. A swipe that redraws the page therefore also replaces the
				// listener that is handling it.
				svOnlineMembers.setOnTouchListener(null);
				this.onSwipeTouchListener = null;
				SetSwipeActions();
				
				// omNextCount is 0 only on the display that follows a fetch, since the swipe
				// handlers set it to at least 1 before redrawing; so this toast appears once per
				// fetch.
				if (this.omNextCount == 0){
					HelperClasses.ShowMessage.ShowToastShort(this.context, "Swipes Applicable");
				}
			}
			// The first display counts as the first page
			if (this.omNextCount == 0){
				this.omNextCount++;
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(this.context, "OMNextCount", this.omNextCount);
			}
			
			Spinner spinner = (Spinner) this.activity.findViewById(R.id.ddListSUCountry);
			spinner.setEnabled(true);
			svOnlineMembers.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.INVISIBLE);
			// The status shows the total number of members, e.g. "12 Online", not the number on
			// this page.
			String displayStatusOnline = profileInfoList.size() + " Online";
			((TextView)this.activity.findViewById(R.id.labelStatus)).setText(displayStatusOnline);
		} catch (Exception ex) {
			
		} finally{
			
		}
	}
	
	/**
	 * Case-insensitive linear scan. A null list gives false, and a null emailId throws inside the
	 * try and also gives false.
	 */
	private boolean EmailIdIsInChatPendingEmails(List<XmlHandlerHelper.ChatPendingRequestForUser> chatPendingRequestForUserList, String emailId){

		if (null == chatPendingRequestForUserList){
			return false;
		}
		
		try {
			for (int iCount = 0; iCount < chatPendingRequestForUserList.size(); iCount++){
				if (emailId.equalsIgnoreCase(chatPendingRequestForUserList.get(iCount).EmailId)){
					return true;
				}
			}
		} catch (Exception ex){
			
		} finally{
			
		}
		return false;
	}
	
	/**
	 * Looks up the email in lower case, so a mixed-case email finds an entry stored under its
	 * lower-case form. Returns true only when a bitmap was found and set; a null emailId or a
	 * missing view gives false, and the caller then starts a photo task.
	 */
	private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId, int viewId){
		try {
			// Load the image from the bitmap hashtable if found
			emailId = emailId.toLowerCase();
			if(Globals.hashTableBitmaps.containsKey(emailId))
			{
				ImageView imageView = (ImageView) this.activity.findViewById(viewId);
				imageView.setImageBitmap(Globals.hashTableBitmaps.get(emailId));
				return true;
			}
		} catch (Exception ex){

		} finally{

		}
		return false;
	}
	
	/**
	 * Looks in the app cache directory for a file named by the decimal hashCode of the email,
	 * which may be negative. A found file is decoded and set on the view, and the method returns
	 * true. When the file is missing, the stream stays null and the method ends with false.
	 */
	private boolean LoadImageFromCacheIfAvailable(String emailId, int viewId){
		try {
			File cacheDir = this.context.getCacheDir();
			File f = new File(cacheDir, Integer.toString(emailId.hashCode()));
			
			FileInputStream fis = null;
			try {
			  fis = new FileInputStream(f);
			} catch (FileNotFoundException e) {
			  // Do nothing...
			}
            
            if (null != fis){
            	Bitmap bitmapFile = BitmapFactory.decodeStream(fis);
            	ImageView imageView = (ImageView) this.activity.findViewById(viewId);
            	imageView.setImageBitmap(bitmapFile);
            	fis.close();
            	return true;
            }
            fis.close();
		} catch (Exception ex){

		} finally{

		}
		return false;
	}
	
	/** Set up swipe actions to be executed on left and right swipes */
	private void SetSwipeActions(){
		// The anonymous listener reads and writes the outer task's fields, so counters changed in
		// a swipe are the same ones UpdateUIBasedOnNextAndPreviousCount checks.
		try {
			// Swipe Left Right for navigations; Start
			this.onSwipeTouchListener = new OnSwipeTouchListener(this.context) {
		        // A left swipe moves one page forward. Photo tasks are cancelled first so that no
		        // earlier photo task is left running when the slots are refilled.
		        public void onSwipeLeft() {
		        	// Start - Canceling existing background threads for Profile Photo Icons before fetching again
		        	CancelAsyncTasksIfStillActive();
		        	// End - Canceling existing background threads for Profile Photo Icons before fetching again
		        	
		        	/** Refresh pending chat requests **/
		        	new DataServiceGetChatPendingRequestsForUser(activity, context, view, emailId, gender, orientation, country, true).execute("", "", "");
		        	
		        	// Refreshing Count from preferences
					omNextCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "OMNextCount");
					omPreviousCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "OMPreviousCount");
					
					List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> profileInfoList = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(
							HelperClasses.ReadWritePreferences.GetPreferenceString(context, "OMProfileInfoListXML"));
					
					// Determine Row Count
					int rowCount = 0;
					// With 12 members, after the first page omNextCount is 1, so rowCount is 5;
					// since 5 < 12, rows 5-9 are shown and the counters become 2 and 1. The next
					// swipe gives rowCount 10 and shows rows 10 and 11, with counters 3 and 2. A
					// further swipe gives 15, which is not below 12, so only the toast appears.
					if (omNextCount == 0){
						rowCount = omNextCount;
					}else{
						rowCount = omNextCount * 5;
					}
					if (rowCount < profileInfoList.size()){
						// All five slots are reset first because the loop only touches slots that
						// receive a member. For example, rows 10 and 11 fill slots 1 and 2, and
						// slots 3 to 5 stay hidden.
						SetUIControlsToDefault();
						
						// Hide the list until the next page is displayed
						ScrollView scrollView = (ScrollView) activity.findViewById(R.id.svOnlineMembers);
						scrollView.setVisibility(View.INVISIBLE);
						
						// omNextCount is raised and saved before the redraw.
						// UpdateUIBasedOnNextAndPreviousCount therefore sees a nonzero value and
						// neither shows the swipe toast nor raises the counter again.
						omNextCount++;
						HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "OMNextCount", omNextCount);
						UpdateUIBasedOnNextAndPreviousCount(rowCount);
						
						// Increase Previous Count; provided next count is greater than 0
						if (omNextCount > 0){
							omPreviousCount++;
							HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "OMPreviousCount", omPreviousCount);
						}
					}else{
						HelperClasses.ShowMessage.ShowToastShort(context, "nothing this side");
					}
		        }
		        // A right swipe moves one page back; the start row is one page before the page
		        // numbered by omPreviousCount.
		        public void onSwipeRight() {
		        	// Start - Canceling existing background threads for Profile Photo Icons before fetching again
		        	CancelAsyncTasksIfStillActive();
		        	// End - Canceling existing background threads for Profile Photo Icons before fetching again
		        	
		        	/** Refresh pending chat requests **/
		        	new DataServiceGetChatPendingRequestsForUser(activity, context, view, emailId, gender, orientation, country, true).execute("", "", "");
		        	
		        	// Refreshing Count from preferences
					omPreviousCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "OMPreviousCount");
					omNextCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "OMNextCount");
					
					int rowCount = 0;
					// Take the state after two left swipes over 12 members (next 3, previous 2).
					// rowCount is (2-1)*5 = 5, so rows 5-9 return and the counters become 2 and 1.
					// The next swipe gives (1-1)*5 = 0, rows 0-4, counters 1 and 0. With previous
					// at 0, rowCount is 0 and equals omPreviousCount, so the check fails and only
					// the toast shows; (p-1)*5 equals p for no integer p, so that equality occurs
					// only at 0.
					if (omPreviousCount == 0){
						rowCount = omPreviousCount;
					}else{
						rowCount = (omPreviousCount - 1) * 5;
					}
					if (rowCount >=0 && omPreviousCount >= 0 && rowCount != omPreviousCount){
						SetUIControlsToDefault();
						
						// Hide the list until the previous page is displayed
						ScrollView scrollView = (ScrollView) activity.findViewById(R.id.svOnlineMembers);
						scrollView.setVisibility(View.INVISIBLE);
						
						// Here the counters are lowered before the redraw. omNextCount stays at
						// least 1 when going back from the second page, so the redraw skips the
						// first-page toast and increment.
						omPreviousCount--;
						HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "OMPreviousCount", omPreviousCount);
						
						// Decrease Next Count; provided next count is greater than 0
						if (omNextCount > 0){
							omNextCount--;
							HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "OMNextCount", omNextCount);
						}		
						
						UpdateUIBasedOnNextAndPreviousCount(rowCount);
					}else{
						HelperClasses.ShowMessage.ShowToastShort(context, "nothing this side");
					}
		        }
		    };
		    
		    // The listener is attached to the scroll view that holds the five slots, replacing any
		    // earlier touch listener there.
		    ScrollView scrollView = (ScrollView) this.activity.findViewById(R.id.svOnlineMembers);
			scrollView.setOnTouchListener(onSwipeTouchListener);
			// Swipe Left Right for navigations; Ends	
		 } catch (Exception ex){
	    	  
	     } finally{
	    	  
	     	}
	 }	
	
	private void CancelAsyncTasksIfStillActive(){
		// Cancelling runs on the calling thread, before the swipe handler starts new photo tasks.
		CancelAsyncTasksIfStillActiveInThread();
	}
	
	/**
	 * Only tasks still pending or running are cancelled; finished ones are skipped. cancel(true)
	 * may interrupt a running task's thread. Each field keeps only the latest task started for its
	 * slot.
	 */
	private void CancelAsyncTasksIfStillActiveInThread() {
		try {
			if (null != atGetProfilePhotoIcon1){
				if (atGetProfilePhotoIcon1.getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon1.getStatus() == AsyncTask.Status.RUNNING){
					atGetProfilePhotoIcon1.cancel(true); // If Waiting for Connection; forcibly cancel it; user is free to move on
				}
			}
			if (null != atGetProfilePhotoIcon2){
				if (atGetProfilePhotoIcon2.getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon2.getStatus() == AsyncTask.Status.RUNNING){
					atGetProfilePhotoIcon2.cancel(true); // If Waiting for Connection; forcibly cancel it; user is free to move on
				}
			}
			if (null != atGetProfilePhotoIcon3){
				if (atGetProfilePhotoIcon3.getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon3.getStatus() == AsyncTask.Status.RUNNING){
					atGetProfilePhotoIcon3.cancel(true); // If Waiting for Connection; forcibly cancel it; user is free to move on
				}
			}
			if (null != atGetProfilePhotoIcon4){
				if (atGetProfilePhotoIcon4.getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon4.getStatus() == AsyncTask.Status.RUNNING){
					atGetProfilePhotoIcon4.cancel(true); // If Waiting for Connection; forcibly cancel it; user is free to move on
				}
			}
			if (null != atGetProfilePhotoIcon5){
				if (atGetProfilePhotoIcon5.getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon5.getStatus() == AsyncTask.Status.RUNNING){
					atGetProfilePhotoIcon5.cancel(true); // If Waiting for Connection; forcibly cancel it; user is free to move on
				}
			}
		} catch (Exception ex){
			
		} finally{
			
		}
	}
	
	/**
	 * Returns the five slots to an empty state before a swiped page is drawn. Cards and chat
	 * progress bars are hidden, photos are set to the loading icon, and chat buttons go back to an
	 * enabled "Chat" with the #00B2EE background, undoing any "Sent" state from the previous page.
	 */
	private void SetUIControlsToDefault() {
		try {
			((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile1)).setVisibility(View.INVISIBLE);
			((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile2)).setVisibility(View.INVISIBLE);
			((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile3)).setVisibility(View.INVISIBLE);
			((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile4)).setVisibility(View.INVISIBLE);
			((RelativeLayout)this.activity.findViewById(R.id.layoutOnlineProfile5)).setVisibility(View.INVISIBLE);
			((ProgressBar) this.activity.findViewById(R.id.busyImageChat1)).setVisibility(View.INVISIBLE);
			((ProgressBar) this.activity.findViewById(R.id.busyImageChat2)).setVisibility(View.INVISIBLE);
			((ProgressBar) this.activity.findViewById(R.id.busyImageChat3)).setVisibility(View.INVISIBLE);
			((ProgressBar) this.activity.findViewById(R.id.busyImageChat4)).setVisibility(View.INVISIBLE);
			((ProgressBar) this.activity.findViewById(R.id.busyImageChat5)).setVisibility(View.INVISIBLE);
			
			ImageView imageView1 = (ImageView) this.activity.findViewById(R.id.imageOPPhoto1);
			imageView1.setImageDrawable(null);
			imageView1.setImageResource(R.drawable.iconloading);
			
			ImageView imageView2 = (ImageView) this.activity.findViewById(R.id.imageOPPhoto2);
			imageView2.setImageDrawable(null);
			imageView2.setImageResource(R.drawable.iconloading);
			
			ImageView imageView3 = (ImageView) this.activity.findViewById(R.id.imageOPPhoto3);
			imageView3.setImageDrawable(null);
			imageView3.setImageResource(R.drawable.iconloading);
			
			ImageView imageView4 = (ImageView) this.activity.findViewById(R.id.imageOPPhoto4);
			imageView4.setImageDrawable(null);
			imageView4.setImageResource(R.drawable.iconloading);
			
			ImageView imageView5 = (ImageView) this.activity.findViewById(R.id.imageOPPhoto5);
			imageView5.setImageDrawable(null);
			imageView5.setImageResource(R.drawable.iconloading);
			
			// Set up Chat Button for Callback
			Button btnChat1 = (Button)this.activity.findViewById(R.id.btnChat1);
			btnChat1.setText("Chat");
			btnChat1.setEnabled(true);
			btnChat1.setBackgroundColor(Color.parseColor("#00B2EE"));
			
			Button btnChat2 = (Button)this.activity.findViewById(R.id.btnChat2);
			btnChat2.setText("Chat");
			btnChat2.setEnabled(true);
			btnChat2.setBackgroundColor(Color.parseColor("#00B2EE"));
			
			Button btnChat3 = (Button)this.activity.findViewById(R.id.btnChat3);
			btnChat3.setText("Chat");
			btnChat3.setEnabled(true);
			btnChat3.setBackgroundColor(Color.parseColor("#00B2EE"));
			
			Button btnChat4 = (Button)this.activity.findViewById(R.id.btnChat4);
			btnChat4.setEnabled(true);
			btnChat4.setText("Chat");
			btnChat4.setBackgroundColor(Color.parseColor("#00B2EE"));
			
			Button btnChat5 = (Button)this.activity.findViewById(R.id.btnChat5);
			btnChat5.setEnabled(true);
			btnChat5.setText("Chat");
			btnChat5.setBackgroundColor(Color.parseColor("#00B2EE"));
			
		} catch (Exception ex){
			
		} finally {
			
		}
	}
	
}
