/*
 * Fetches the signed-in user's dating-network connections from a SOAP data service on a background
 * thread and renders one row per connection into the hosting activity. doInBackground builds a
 * five-parameter select-procedure request from the user profile, sends it as base64 bytes, decodes
 * the reply, renames its compact tags, caches the XML and a count in preferences, and parses the
 * result into the shared Globals.listNetworkConnectionProfiles. onPostExecute reads that shared
 * list on the UI thread and either builds the rows, shows a toast or runs a connectivity check,
 * then hides the loading panel. Each row's buttons store the connection's email and name in
 * preferences under keys built from the button id, and read them back when tapped.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The task's result is one of two constant strings, "true" or "false", which tells onPostExecute
 * whether the fetch and parse completed; the String parameters passed to execute are not read.
 */
public class DataServiceGetDatingNetworkConnectionsForUser extends AsyncTask<String, String, String>
{
	private static final String NAMESPACE = "https://www.dataservice.example:3003/MiveToDataService/MiveToDataService.asmx";
	private static final String URL = "https://www.dataservice.example:3003/MiveToDataService.asmx";
	/**
	 * Ends with a slash so the method name can be appended to form the full SOAP action in the
	 * call.
	 */
	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/MiveToDataService/MiveToDataService.asmx/";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	/**
	 * The server sends short tags; each short open or close tag below is paired with the longer
	 * tag sequence it is replaced by before parsing.
	 */
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";   
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
    
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String ENCODING_UTF = "UTF-8";
	/**
	 * Texts meant for SetNoConnectionsMessage.
	 */
	private static String NO_CONNECTIONS_MESSAGE = "No connections yet. Send network interests via matches.";
	private static String NO_CONNECTIONS_MESSAGE_OR_INTERNET_ISSUE = "No connections yet or internet issue. Send network interests via matches.";
	public final static int KEY_1 = 21000;
	public final static int KEY_2 = 21002;
	
	Activity activity = null;
	Context context = null;	
	
	List<XmlHandlerHelper.Countries> countries = null;
	View view = null;
	
	String emailId = "";
	String gender = "";
	String orientation = "";
	String country = "";
	String state = "";
	String outputXMLString = "";
	String age = "";
	String sessionUserEmailId = "";
	String displayedUserEmailId = "";	
	
	XmlHandlerHelper.UserProfile userProfile = null;
	
	StringBuilder outputXml = null;
	
	 /**
	  * View-id counter, starting at 0 for each new task and incremented once per created view, so
	  * each connection uses six ids: row, image, two labels, messaging button, chat button.
	  * Connection i gets ids 6i to 6i+5, so the second connection (i = 1) gets messaging id 10 and
	  * chat id 11. A later task reuses the same numbers, overwriting the earlier id-keyed
	  * preferences.
	  */
	 int controlId = 0;
		
	
	/**
	 * userProfile must not be null, because its EmailId is read immediately; its Gender,
	 * Orientation, Country, City and EmailId are used later as procedure parameters.
	 */
	public DataServiceGetDatingNetworkConnectionsForUser(Activity activity, Context context, XmlHandlerHelper.UserProfile userProfile)
	{
		this.activity = activity;
		this.context = context;		
		this.sessionUserEmailId = userProfile.EmailId;
		this.userProfile = userProfile;
	}
	
	@Override
	protected String doInBackground(String... params) 
	{	    	        
		try
		{
			// The three arrays are index-aligned: entry k of names, types and values describes the
			// same procedure parameter, so all three must be filled for every index below
			// parameterNumber.
			int parameterNumber = 5;
			
		    String[] parameterNames = new String[parameterNumber];
		    String[] parameterDataTypes = new String[parameterNumber];
		    String[] parameterValues = new String[parameterNumber];
		    parameterNames[0] = "@Gender";
			parameterDataTypes[0] = "nvarchar";
			parameterValues[0] = this.userProfile.Gender;
			parameterNames[1] = "@Orientation";
			parameterDataTypes[1] = "nvarchar";
			parameterValues[1] = this.userProfile.Orientation;
			parameterNames[2] = "@Country";
			parameterDataTypes[2] = "nvarchar";
			parameterValues[2] = this.userProfile.Country;
			parameterNames[3] = "@City";
			parameterDataTypes[3] = "nvarchar";
			parameterValues[3] = this.userProfile.City;
			parameterNames[4] = "@SessionUserEmailId";
			parameterDataTypes[4] = "nvarchar";
			parameterValues[4] = this.userProfile.EmailId;	
			
			// GenerateXmlForSelectProcedure must run before outputXml is read on the next
			// statement, since it builds the request XML.
			XmlHandlerHelper xmlHelper = new XmlHandlerHelper(parameterNumber, parameterNames, parameterDataTypes, parameterValues, "GetProfileInfoListForDatingNetworkForUserForApp");
			xmlHelper.GenerateXmlForSelectProcedure();
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			// The XML is sent as a byte array, which the MarshalBase64 registered below serialises
			// as base64 text.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHelper.outputXml.toString().getBytes()); //Byte array
			request.addProperty("YPM", "YOUR_SERVICE_KEY");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
			// Byte arrays are sent as base64
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);
	    
			// implicitTypes leaves out xsi:type attributes and dotNet switches ksoap2 to the
			// encoding style expected by ASP.NET services.
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);						
			
			HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
			// A blocking network call; allowed here only because doInBackground runs off the UI
			// thread.
			httpTransportSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
						
			// If the reply is a fault or not a single primitive, this call or cast throws and the
			// catch turns it into "false".
			SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
			
			
			// The reply body is base64 text of UTF-8 encoded XML.
			byte[] decodedBytes = Base64.decode(response.toString(), Base64.DEFAULT);					
			this.outputXMLString = new String(decodedBytes, ENCODING_UTF);
			
			// Expand the compact server tags into the names the parser expects
			if(!this.outputXMLString.isEmpty())
			{
				// The four replacements are independent because no short tag occurs inside another
				// or inside any expansion. For example "<SPO><R>..</R></SPO>" becomes
				// "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch><ProfileInfoForMultiplePagesSearch>..."
				// with the matching closing sequence.
				this.outputXMLString = this.outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
				this.outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
				this.outputXMLString = this.outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
				this.outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);      
			}
			// The XML is cached before parsing, so an empty or unparsable reply is still stored.
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DNetworkMembersInfoListXML", this.outputXMLString);
			
			// The global list is shared with onPostExecute; AsyncTask runs onPostExecute only
			// after this method returns, so the list is set by the time it is read there.
			Globals.listNetworkConnectionProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(this.outputXMLString);
			
			if(Globals.listNetworkConnectionProfiles != null)
			{
				// Stores the connection count; a null parse result is recorded as 0.
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "KeyNetworkConnectionsAdded", Globals.listNetworkConnectionProfiles.size());				
			}
			else
			{
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "KeyNetworkConnectionsAdded", 0);
			}
			
			return TRUE_RETURN;			    
		}
		catch(Exception ex)
		{
			// Any exception from the request, decoding, parsing or preference writes ends up here;
			// if it happens before the parse, the global list keeps whatever value it held before.
			return FALSE_RETURN;
        }
	}
	
	 @Override
	protected void onProgressUpdate(String... values) 
	 {	    	 
       
	 }
	 
   /**
    * Runs on the UI thread; strReturn is never null because doInBackground returns only the two
    * constants.
    */
   @Override
   protected void onPostExecute(String strReturn)
   { 
	   try
	   { 
		   if(strReturn.equals(TRUE_RETURN))
		   {		   		   			   				
			    if(Globals.listNetworkConnectionProfiles != null && Globals.listNetworkConnectionProfiles.size() > 0)
			    {
		            SetNetworkConnectionsInUI();
			    }			    
			    else
			    {
			    	HelperClasses.ShowMessage.ShowToast(this.context, "No network connections yet...");
			    }		   
		   }   
		   else
		   {
			   // A failed fetch is handed to the shared connectivity check instead of showing a
			   // message here.
			   HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context, null, null);
		   }
		   activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
	   }
	   catch(Exception ex)
	   {   
		   
	   }
   }
   
   /**
    * Builds one fixed-height row per parsed connection and appends it to
    * llNetworkConnectionsContainer. An exception partway through stops at that connection but
    * leaves rows already added in place.
    */
   private void SetNetworkConnectionsInUI()
   {
	   try
	   {
		   for(int i = 0; i < Globals.listNetworkConnectionProfiles.size(); i++)
		   {		   		   
			   // Hides the no-connections message; repeating it for each row has the same effect
			   // as doing it once.
			   activity.findViewById(R.id.layoutNetworkMessage).setVisibility(View.GONE);
			   
			   XmlHandlerHelper.ProfileInfoForMultiplePagesSearch profileInfoTmp = Globals.listNetworkConnectionProfiles.get(i);
			    
			    RelativeLayout rlNetworkConnection = new RelativeLayout(this.context);	    
		        rlNetworkConnection.setId(controlId++);
		        rlNetworkConnection.setGravity(Gravity.TOP);
		        rlNetworkConnection.setVisibility(View.VISIBLE);	  
		        // Layout sizes here are raw pixels: each row is 220 pixels tall and spans the
		        // container width.
		        RelativeLayout.LayoutParams paramsRLNotification = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 220);	    
				paramsRLNotification.topMargin = 0;
				rlNetworkConnection.setLayoutParams(paramsRLNotification);
				
				
				ImageView ivUserProfilePic = new ImageView(this.context);
				ivUserProfilePic.setId(controlId++);
			    // The picture is 180 pixels wide, and the labels and buttons start at a left
			    // margin of 220, leaving a 40-pixel gap.
			    RelativeLayout.LayoutParams paramsIVUserProfilePic = new RelativeLayout.LayoutParams(180, RelativeLayout.LayoutParams.MATCH_PARENT);	    
			    paramsIVUserProfilePic.leftMargin = 0;
			    paramsIVUserProfilePic.topMargin = 0;
			    ivUserProfilePic.setLayoutParams(paramsIVUserProfilePic);
			    ivUserProfilePic.setVisibility(View.VISIBLE);
			    
				// A cached bitmap is shown at once; otherwise a separate task fetches the icon and
				// is given the view's id rather than the view itself.
				boolean boolImageLoadedFromBitmaps = this.LoadImageFromBitmapHashtableIfAvailable(profileInfoTmp.EmailId, ivUserProfilePic);
				if(!boolImageLoadedFromBitmaps)
				{
					DataServiceGetProfilePhotoIcon getProfilePhotoIcon = new DataServiceGetProfilePhotoIcon(this.activity, this.context, profileInfoTmp.EmailId, "ChatRequests", ivUserProfilePic.getId());
					getProfilePhotoIcon.execute(new String[] { "", "", "" });
				}	    
			    
				rlNetworkConnection.addView(ivUserProfilePic);
				
				TextView tv = new TextView(this.context);
				tv.setId(controlId++);	    
			    RelativeLayout.LayoutParams paramsTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 40);	    
			    // Top margins of 10 and 55 stack the name above the country within the row.
			    paramsTV.topMargin = 10;
			    paramsTV.leftMargin = 220;
			    tv.setLayoutParams(paramsTV);	    
			    tv.setText(profileInfoTmp.UserName);
			    tv.setTextSize(14);
			    tv.setTypeface(null, Typeface.BOLD);
			    tv.setTextColor(Color.parseColor("#00B2EE"));
			    tv.setVisibility(View.VISIBLE);
			    rlNetworkConnection.addView(tv);
			    
			    TextView tvLocation = new TextView(this.context);
			    tvLocation.setId(controlId++);	    
			    RelativeLayout.LayoutParams paramsTVLocation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 40);	    
			    paramsTVLocation.topMargin = 55;
			    paramsTVLocation.leftMargin = 220;
			    tvLocation.setLayoutParams(paramsTVLocation);	    
			    tvLocation.setText(profileInfoTmp.Country);
			    tvLocation.setTextSize(12);
			    tvLocation.setTypeface(null, Typeface.BOLD);
			    tvLocation.setTextColor(Color.parseColor("#313E37"));
			    tvLocation.setVisibility(View.VISIBLE);
			    rlNetworkConnection.addView(tvLocation);
				
				   Button btnMessaging = new Button(this.context);  
				   // Kept final so the click listener below can capture it and rebuild the same
				   // preference keys when clicked.
				   final int messagingId = controlId++;
				   btnMessaging.setId(messagingId);
				   btnMessaging.setText("Messaging");	
				   
					btnMessaging.setTransformationMethod(null);
					// With a left margin of 220 and a width of 340 the button ends at 560, and the
					// chat button's margin of 570 leaves a 10-pixel gap after it.
					final LinearLayout.LayoutParams linParams =  new LinearLayout.LayoutParams(340, 55);
					linParams.setMargins(220, 105, 0, 0);
					btnMessaging.setLayoutParams(linParams);		
					btnMessaging.setPadding(10, 0, 10, 0);
					btnMessaging.setVisibility(View.VISIBLE);
					btnMessaging.setTextColor(Color.parseColor("#F0F0F0"));
					btnMessaging.setBackgroundColor(Color.parseColor("#00B2EE"));
					  
					int messagesCount = profileInfoTmp.MessagesCount;
					int photosCount = profileInfoTmp.PhotosCount;
					int newMessagesCount = profileInfoTmp.NewMessagesCount;
					int newPhotosCount = profileInfoTmp.NewPhotosCount;
					
					String MessagingText = "Messaging";
					
					// Example: 3 messages, 2 photos, 1 new message and 0 new photos give
					// "Messaging (5) (1 New)" on a red background; with all four counts at 0 the
					// label stays "Messaging".
					if(messagesCount > 0 || photosCount > 0)
					{
						MessagingText += " (" + Integer.toString((messagesCount + photosCount)) + ")";	
					}
									
					if(newMessagesCount > 0 || newPhotosCount > 0)
					{				
						MessagingText += " (" + Integer.toString((newMessagesCount + newPhotosCount)) + " New)";
						btnMessaging.setBackgroundColor(Color.parseColor("#ff0000"));				
					}
					
					btnMessaging.setText(MessagingText);
				
					// Per-button values are stored under the button id and read back on click
					HelperClasses.ReadWritePreferences.WritePreferenceString(context, "@DisplayedUserEmailId" + Integer.toString(messagingId), profileInfoTmp.EmailId);
					HelperClasses.ReadWritePreferences.WritePreferenceString(context, "@UserName" + Integer.toString(messagingId), profileInfoTmp.UserName);
					// Only the photo counts are stored per button; the message counts are used for
					// the label alone.
					HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "@DisplayedUserEmailIdNPHSCount" + Integer.toString(messagingId), photosCount);
					HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "@DisplayedUserEmailIdNNPHSCount" + Integer.toString(messagingId), newPhotosCount);
					
				 	btnMessaging.setOnClickListener(new View.OnClickListener() 
	    		 {    			 
						@Override
						public void onClick(View v) 
						{								
		            		// Copies the values stored for this button into fixed keys,
		            		// overwriting those of any connection opened before, and only then
		            		// starts the messaging screen.
		            		HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", HelperClasses.ReadWritePreferences.GetPreferenceString(context, "@DisplayedUserEmailId" + Integer.toString(messagingId)));
		            		HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", HelperClasses.ReadWritePreferences.GetPreferenceString(context, "@UserName" + Integer.toString(messagingId)));
		            		HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "NPHSCount", HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "@DisplayedUserEmailIdNPHSCount" + Integer.toString(messagingId)));
		            		HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "NNPHSCount", HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "@DisplayedUserEmailIdNNPHSCount" + Integer.toString(messagingId)));
		            		
		            		
		            		Intent myIntent = new Intent(activity, NetworkMessagingActivity.class);
		            		
		            		// Needed because startActivity is called on the stored Context, which
		            		// may not be an Activity; starting an activity from a non-Activity
		            		// context requires this flag.
		            		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		            		
		            		context.startActivity(myIntent);
					}
							
	    		 });
				   
				   rlNetworkConnection.addView(btnMessaging);
				   
				   Button btnChat = new Button(this.context);  
				   final int chatId = controlId++;
				   btnChat.setId(chatId);
				   btnChat.setText("Chat");
					final LinearLayout.LayoutParams linParamsChat =  new LinearLayout.LayoutParams(100, 55);
					linParamsChat.setMargins(570, 105, 0, 0);
					btnChat.setLayoutParams(linParamsChat);		
					btnChat.setPadding(10, 0, 10, 0);
					btnChat.setTransformationMethod(null);
					btnChat.setVisibility(View.VISIBLE);
					btnChat.setTextColor(Color.parseColor("#F0F0F0"));
					btnChat.setBackgroundColor(Color.parseColor("#00B2EE"));
					
					HelperClasses.ReadWritePreferences.WritePreferenceString(context, "@DisplayedUserEmailId" + Integer.toString(chatId), profileInfoTmp.EmailId);
					HelperClasses.ReadWritePreferences.WritePreferenceString(context, "@UserName" + Integer.toString(chatId), profileInfoTmp.UserName);
					
					// OnlineYesOrNo must not be null, or the exception stops the remaining rows.
					// "N" in either case hides the chat button; any other value shows it in green.
					if(profileInfoTmp.OnlineYesOrNo.equalsIgnoreCase("N"))
					{
				    	btnChat.setVisibility(View.GONE);
					}
					else
					{
				    	btnChat.setBackgroundColor(Color.parseColor("#008000"));
					}
					
					btnChat.setOnClickListener(new View.OnClickListener() 
	    		 {    			 
						@Override
						public void onClick(View v) 
						{								
							 // Values are read back from preferences using the captured chatId, so
							 // each button opens the chat for its own row.
							 String displayedUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "@DisplayedUserEmailId" + Integer.toString(chatId));
							 String displayedUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "@UserName" + Integer.toString(chatId));
							 
							 HelperClasses.GeneralFunctions.LaunchLiveChatOnChatAcceptance(activity, context, displayedUserEmailId, displayedUserName);						
							
					}
							
	    		 });
				   
				   rlNetworkConnection.addView(btnChat);
			    
			    
		    // Hidden again on every row; only the first call changes anything.
		    activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
		    LinearLayout llNetworkConnectionsContainer = (LinearLayout)activity.findViewById(R.id.llNetworkConnectionsContainer);
		    // The row is attached only after all its children are added; the container must exist
		    // in the activity's layout or the cast result is null and the catch ends the loop.
		    llNetworkConnectionsContainer.addView(rlNetworkConnection);
		   }
	   }
	   catch(Exception ex)
	   {
		   
	   }	   
   }
   
   /**
    * Looks the view up by id in the activity and sets the cached bitmap on it. The cache is keyed
    * by lower-cased email, so a mixed-case address still matches. Returns false when there is no
    * cached bitmap or when anything throws, for example a null email or an id with no attached
    * view.
    */
   private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId, int imageViewId)
   {
		boolean boolImageLoaded = false;
		
		try
		{
			String userEmailId = emailId.toLowerCase();						
			if(Globals.hashTableBitmaps.containsKey(userEmailId))
			{
				ImageView ivTmp = (ImageView)activity.findViewById(imageViewId);
				ivTmp.setImageBitmap(Globals.hashTableBitmaps.get(userEmailId));
				boolImageLoaded = true;			
			}		
		}
		catch(Exception ex)
		{
			
		}
		return boolImageLoaded;
   }
   
   /**
    * Same as above, but sets the bitmap on the given view, which need not be attached yet.
    */
   private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId, ImageView imageView)
   {
		boolean boolImageLoaded = false;
		
		try
		{
			// Lower-cased for the same reason as in the id-based overload: the cache keys are
			// lower-case emails.
			String userEmailId = emailId.toLowerCase();
			if(Globals.hashTableBitmaps.containsKey(userEmailId))
			{
				imageView.setImageBitmap(Globals.hashTableBitmaps.get(userEmailId));
				boolImageLoaded = true;
			}
		}
		catch(Exception ex)
		{
			
		}
		return boolImageLoaded;
   }
   
   /**
    * Shows the given text in the network message label and makes its layout visible, the opposite
    * of what SetNetworkConnectionsInUI does when it adds rows.
    */
   private void SetNoConnectionsMessage(String strMessage)
   {
	   TextView tvNoNotificationMessage = (TextView)activity.findViewById(R.id.labelNetworkMessage);
	   tvNoNotificationMessage.setText(strMessage);
	   ((RelativeLayout)activity.findViewById(R.id.layoutNetworkMessage)).setVisibility(View.VISIBLE);
   }	
}
