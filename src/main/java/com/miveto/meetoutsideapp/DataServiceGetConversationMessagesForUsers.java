/*
 * Loads one chat conversation between the signed-in user and another user from a SOAP data
 * service, then rebuilds the on-screen message list from it. doInBackground runs a stored
 * procedure on a worker thread, renames the response's tags and stores the XML in shared
 * preferences under "MessagingXML". onPostExecute runs on the UI thread and, on success, calls
 * UpdateUI, which reads that XML back, draws one colored row per message and fills in profile
 * icons. A preference flag, "GetConversationMsgsIsInProg", keeps overlapping tasks from fetching
 * at the same time; it is set before the call and cleared either after a failure or in UpdateUI's
 * finally block.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import com.miveto.meetoutsideapp.HelperClasses.CheckConnectivity;
import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;
import com.miveto.meetoutsideapp.HelperClasses.TimeZoneConversion;
import com.miveto.meetoutsideapp.XmlHandlerHelper.ConversationMessagesOfUsers;
import com.miveto.meetoutsideapp.XmlHandlerHelper.Countries;

/**
 * Single-use AsyncTask: doInBackground's String result is "true" only when this instance made the
 * service call and stored fresh XML.
 */
public class DataServiceGetConversationMessagesForUsers extends AsyncTask<String, String, String> {
	
	/**
	 * Activity used for every findViewById lookup, so the task must finish while this screen's
	 * layout is still attached.
	 */
	Activity activity;
	Context context;
	View view;
	String sessionUserEmailId;
	String displayedUserEmailId;
	String displayedUserName;
	String sessionUserName;	
	String gender;
	String orientation;
	
	/**
	 * The SOAP request targets URL with the action SOAP_ACTION plus the method name; NAMESPACE
	 * names the request element.
	 */
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String NAMESPACE = "https://www.chatdata.example:3003/ChatDataService/ChatDataService.asmx";
    private static final String URL = "https://www.chatdata.example:3003/ChatDataService.asmx";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String SOAP_ACTION = "https://www.chatdata.example:3003/ChatDataService/ChatDataService.asmx/";
    private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	
	/**
	 * The response wraps its rows in generic SPO and R tags; these four pairs are the names they
	 * are rewritten to before parsing.
	 */
	private static final String SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_OPEN = "<ConfigConversationMessagesOfUsers><ConversationMessagesOfUsersList>";
	private static final String SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_CLOSE = "</ConversationMessagesOfUsersList></ConfigConversationMessagesOfUsers>";
	
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_OPEN = "<ConversationMessagesOfUsers>";
	private static final String SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_CLOSE = "</ConversationMessagesOfUsers>";

	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	
    private static final String ENCODING_UTF = "UTF-8";
	
    List<Countries> countries = null;
	String country = "";
	String outputXMLString = "";
	
	OnSwipeTouchListener onSwipeTouchListener = null;
	boolean isFromAddNewMessage = false;
	String isOnline = "";
	
	/**
	 * Copy of the shared in-progress flag as read at the start of doInBackground; true means
	 * another task was already fetching, so this one skipped the call and must not clear the flag
	 * or touch the UI.
	 */
	boolean isGetConversationMessagesInProgress = false;
	
	int crPreviousCount = 0;
	int crNextCount = 0;
	
	/**
	 * Hex colors parsed with Color.parseColor for each row's background: own messages, the other
	 * user's unread messages, and their read messages.
	 */
	String colorSessionUserMessage = "#F0F0F0";
	String colorDisplayedUserMessageUnread = "#ffe6e6";
	String colorDisplayedUserMessageRead = "#F0FFFF";	
	
	public DataServiceGetConversationMessagesForUsers(Activity activity,
													  Context context, 
													  View view,
													  String sessionUserEmailId,
													  String gender,
													  String orientation,
													  String displayedUserEmailId,
													  String displayedUserName,
													  String sessionUserName){
		this.activity = activity;
		this.context = context;
		this.sessionUserEmailId = sessionUserEmailId;
		this.view = view;
		this.gender = gender;
		this.orientation = orientation;
		this.displayedUserEmailId = displayedUserEmailId;			
		this.displayedUserName = displayedUserName;
		this.sessionUserName = sessionUserName;
	}
	
	protected String doInBackground(String... args) {    	
	
		// If the flag is already true, the call is skipped and "false" is returned without
		// changing the flag, because the running task still owns it.
		isGetConversationMessagesInProgress = ReadWritePreferences.GetPreferenceBoolean(context, "GetConversationMsgsIsInProg");
		
		if (!isGetConversationMessagesInProgress){
			
			try{
				
				// Set before the network call so that a task started meanwhile sees it and skips;
				// it is cleared later in onPostExecute or in UpdateUI.
				ReadWritePreferences.WritePreferenceBoolean(context, "GetConversationMsgsIsInProg", true);
				
				// The three arrays are parallel: index i holds one stored-procedure parameter's
				// name, SQL type and value.
				int inputParams = 3;
				String[] inputNames = new String[inputParams];
				String[] inputDataTypes = new String[inputParams];
				String[] inputDataValues = new String[inputParams];
				
				inputNames[0] = "@SessionUserEmailId";
				inputDataTypes[0] = "nvarchar";
				inputDataValues[0] = sessionUserEmailId;
				
				inputNames[1] = "@DisplayedUserEmailId";
				inputDataTypes[1] = "nvarchar";
				inputDataValues[1] = displayedUserEmailId;
				
				inputNames[2] = "@OffsetTime";
				inputDataTypes[2] = "nvarchar";
				// The offset comes from the device's country time zone so the server can return
				// message times shifted for this user.
				inputDataValues[2] = TimeZoneConversion.GetOffSetForCountryTimeZone(context);
				
				String selectProcedureName = "GetConversationMessagesForUsersForApp";
		
				XmlHandlerHelper xmlHandler = new XmlHandlerHelper(inputParams, 
																	  inputNames, 
																	  inputDataTypes, 
																	  inputDataValues, 
																	  selectProcedureName);
		
				// Fills xmlHandler.outputXml, whose bytes are sent next as the procedure request.
				xmlHandler.GenerateXmlForSelectProcedure();
				
				SoapObject req = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
				req.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
				req.addProperty("YPM", "YOUR_SERVICE_PASSWORD");			
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Registering MarshalBase64 lets the byte[] property be serialized as base64 in
				// the envelope.
				MarshalBase64 marshal = new MarshalBase64();
				marshal.register(envelope);
				envelope.implicitTypes = true;
				// dotNet mode makes ksoap2 format the envelope for an ASP.NET (.asmx) service.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(req);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
				SoapPrimitive response = (SoapPrimitive)envelope.getResponse();		
				// The service returns the result XML as a base64 string, decoded here into UTF-8
				// text.
				outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);	
				// Example: "<SPO><R>a</R></SPO>" becomes the ConfigConversationMessagesOfUsers and
				// ConversationMessagesOfUsersList pair wrapping
				// "<ConversationMessagesOfUsers>a</ConversationMessagesOfUsers>", the shape the
				// parser expects.
				outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_OPEN);
				outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_CLOSE);
				outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_OPEN);
				outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_CLOSE);					
				// UpdateUI reads the XML back from this preference instead of from the field.
				ReadWritePreferences.WritePreferenceString(context, "MessagingXML", outputXMLString);				
				return TRUE_RETURN;
			}catch(Exception e){
				// Any network, SOAP or decoding error ends here, leaving the flag true;
				// onPostExecute clears it because the field is still false.
				return FALSE_RETURN;
			}					
		}

		return FALSE_RETURN;
	}

	protected void onProgressUpdate(String... args) {
	
	}

	/**
	 * Runs on the UI thread after doInBackground, so it can touch views.
	 */
	protected synchronized void onPostExecute(String result) {
		
		try {		
			// A "true" result implies this task made the call, so the UI is rebuilt and UpdateUI's
			// finally clears the flag.
			if (result.equals(TRUE_RETURN)){												
				if (!isGetConversationMessagesInProgress){					
					UpdateUIWithConverssationMessages();
				}																							
			}
			else if (!isGetConversationMessagesInProgress) {
				ReadWritePreferences.WritePreferenceBoolean(context, "GetConversationMsgsIsInProg", false);
				CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}			
		} 
		catch (Exception e) {							
		}
	}
	
	private void UpdateUIWithConverssationMessages(){
		
		try {												
			
			UpdateUI();
						
		} catch (Exception e) {
		}
	}
	
	/**
	 * Redraws the message list from "MessagingXML" unless it equals the last drawn XML, stored in
	 * "MessagingPreviousXML". Every path, including that early return, runs the finally block,
	 * which clears the in-progress flag and starts a task to mark the conversation read.
	 */
	private void UpdateUI()
	{
		try{
			
			String xmlConversationMessagesOfUsers = ReadWritePreferences.GetPreferenceString(context, "MessagingXML");			
			
			String xmlConversationMessagesOfUsersPrevious = ReadWritePreferences.GetPreferenceString(context, "MessagingPreviousXML");
			
			LinearLayout rlContainerMessages = (LinearLayout) activity.findViewById(R.id.rlContainerMessages);	
			
			// Unchanged data leaves the current rows in place; the return still passes through
			// finally.
			if (xmlConversationMessagesOfUsersPrevious.equalsIgnoreCase(xmlConversationMessagesOfUsers))
				return;
			
			// The container is emptied first, so rows added below at index i land in list order
			// starting at 0.
			rlContainerMessages.removeAllViews();
			
			// rlControlCount numbers row layouts; allControlCount numbers the child views inside
			// rows. Both start at 0 on every redraw and serve as view ids.
			int rlControlCount = 0;
			int allControlCount = 0;
								
			List<ConversationMessagesOfUsers> arrConversationMessagesOfUsers = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetConversationMessagesOfUsers(xmlConversationMessagesOfUsers);	
	
			TextView labelStatus = (TextView) activity.findViewById(R.id.labelStatus);			
			String labelStatusText = displayedUserName;
			
			ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", labelStatusText);
     
			labelStatus.setText(labelStatusText);
			
			labelStatus.setBackgroundColor(Color.parseColor("#00B2EE"));
			
			labelStatus.setClickable(true);		
			
			// Example: "DPSCount" 5 and "NNPHSCount" 2 give "5 (2N)"; with a second count of 0
			// only "5" is shown.
			int dpConversationsCount = ReadWritePreferences.GetPreferenceInteger(context, "DPSCount");			
			String photosCount = Integer.toString(dpConversationsCount);		
			int nnConversationsCount = ReadWritePreferences.GetPreferenceInteger(context, "NNPHSCount");		
			if (nnConversationsCount > 0)
				photosCount = photosCount + " (" + nnConversationsCount + "N)";
			TextView labelPhotosCount = (TextView)activity.findViewById(R.id.labelPhotosCount);	
			labelPhotosCount.setText(photosCount);
     
			View photoSharingButton = activity.findViewById(R.id.btnPhotoSharing);
			photoSharingButton.setVisibility(View.VISIBLE);
     
			labelPhotosCount.setVisibility(View.VISIBLE);
		    
			// An empty or unparsable list hides the loading panel, does not save
			// "MessagingPreviousXML", and so redraws on the next successful fetch.
			if (arrConversationMessagesOfUsers == null || arrConversationMessagesOfUsers.size() == 0)
			{
				LinearLayout panelConversationLoading = (LinearLayout)activity.findViewById(R.id.llPageLoading);
				panelConversationLoading.setVisibility(View.INVISIBLE);
			}				
			else{
				
				ScrollView scrollViewLiveChat = (ScrollView) activity.findViewById(R.id.svLiveChat);
				
				LinearLayout panelConversationLoading = (LinearLayout)activity.findViewById(R.id.llPageLoading);
				panelConversationLoading.setVisibility(View.VISIBLE);
				
				int arrConversationMessagesOfUsersCount = arrConversationMessagesOfUsers.size();
				
				for (int i = 0; i < arrConversationMessagesOfUsersCount; i++){
					
					ConversationMessagesOfUsers arr = arrConversationMessagesOfUsers.get(i);
					
					RelativeLayout rl = new RelativeLayout(context);
					rl.setId(rlControlCount);
					
					// Messages from the other user with ReadByReceiver "N" get the unread color;
					// own messages get the session color; the rest get the read color.
					if (!sessionUserEmailId.equalsIgnoreCase(arr.MessageSenderEmailId) && arr.ReadByReceiver.equalsIgnoreCase("N")){
						rl.setBackgroundColor(Color.parseColor(this.colorDisplayedUserMessageUnread));
					}
			
					else if (sessionUserEmailId.equalsIgnoreCase(arr.MessageSenderEmailId)){
						rl.setBackgroundColor(Color.parseColor(this.colorSessionUserMessage));
					}
					else if (arr.ReadByReceiver.equalsIgnoreCase("N")){
						rl.setBackgroundColor(Color.parseColor(this.colorDisplayedUserMessageUnread));
					}
					else{
						rl.setBackgroundColor(Color.parseColor(this.colorDisplayedUserMessageRead));
					}
				
					ImageView msgReadImage = null;
					
					// A tick image is added only to the signed-in user's own messages that the
					// receiver has read (ReadByReceiver "Y").
					if (sessionUserEmailId.equalsIgnoreCase(arr.MessageSenderEmailId) && arr.ReadByReceiver.equalsIgnoreCase("Y")){
					
						msgReadImage = new ImageView(context);
						msgReadImage.setId(allControlCount);
						
						msgReadImage.setImageResource(R.drawable.imagesucorrect);					
						
						RelativeLayout.LayoutParams layoutParamsRead = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, 
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						
						layoutParamsRead.height = 30;		
						layoutParamsRead.width = 30;
						layoutParamsRead.topMargin = 5;					
						// Fixed pixel offsets place the tick near the right of the row; sizes here
						// and below are raw pixels, not dp.
						layoutParamsRead.leftMargin = 440;
						
						msgReadImage.setLayoutParams(layoutParamsRead);
						
						allControlCount = allControlCount + 1;
					}					
					
					rl.setMinimumHeight(180);
					RelativeLayout.LayoutParams layoutParamsMsgTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					layoutParamsMsgTextView.leftMargin = 10;				
					layoutParamsMsgTextView.rightMargin = 10;				
					layoutParamsMsgTextView.topMargin = 10;

					layoutParamsMsgTextView.bottomMargin = 10;				
					TextView userNameMsgTextView = new TextView(context);

					// Each child view takes the next allControlCount value as its id; the counter
					// then advances by one per view.
					userNameMsgTextView.setId(allControlCount);						
					
					userNameMsgTextView.setText(arr.Message);
					
					userNameMsgTextView.setTextColor(Color.BLACK);

					RelativeLayout.LayoutParams layoutParamsUserName = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);
													
					layoutParamsUserName.rightMargin = 10;
					layoutParamsUserName.topMargin = 45;
					layoutParamsUserName.bottomMargin = 10;				
					// The left margin of 170 leaves room for the 150-pixel profile icon placed at
					// the row's left edge.
					layoutParamsUserName.leftMargin = 170;				        		
					
					userNameMsgTextView.setLayoutParams(layoutParamsUserName);			

					allControlCount = allControlCount + 1;
					
					ImageView imageViewProfPhotoIcon = new ImageView(context);
					
					imageViewProfPhotoIcon.setId(allControlCount);
					
					RelativeLayout.LayoutParams layoutParamsProfPic = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);		
					
					allControlCount = allControlCount + 1;
					
					layoutParamsProfPic.height = 150;		
					layoutParamsProfPic.width = 150;		
					layoutParamsProfPic.topMargin = 10;
					
					imageViewProfPhotoIcon.setLayoutParams(layoutParamsProfPic);				
					
					RelativeLayout.LayoutParams layoutParamsTimeMsgTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextView userTimeMsgTextView = new TextView(context);
					
					userTimeMsgTextView.setId(allControlCount);
					
					allControlCount = allControlCount + 1;
					
					// Server time is converted into a short display string by TimeZoneConversion.
					String messageTime = TimeZoneConversion.GetTimeInEasyFormat(context, arr.MessageTime);
					
					userTimeMsgTextView.setText(messageTime);
					userTimeMsgTextView.setTextColor(Color.GRAY);
					userTimeMsgTextView.setTextSize(11);
					layoutParamsTimeMsgTextView.topMargin = 8;				
					layoutParamsTimeMsgTextView.leftMargin = 170;
					// The rule is added to the params that become the row's own layout params on
					// the next lines.
					layoutParamsMsgTextView.addRule(RelativeLayout.BELOW, userNameMsgTextView.getId());				
					userTimeMsgTextView.setLayoutParams(layoutParamsTimeMsgTextView);
					
					rl.setLayoutParams(layoutParamsMsgTextView);																		
					rl.addView(userNameMsgTextView);
					rl.addView(imageViewProfPhotoIcon);
					rl.addView(userTimeMsgTextView);		
					
					if (msgReadImage != null){
						rl.addView(msgReadImage);
					}
					
					rlControlCount += 1;
					// Rows are inserted at their loop index; after removeAllViews this equals
					// appending them in list order.
					rlContainerMessages.addView(rl,i);
					
					// Needs the icon's id because the loaders find the view again with
					// activity.findViewById, which works only after the row is attached above.
					LoadImageIconAsPerMesssageSender(arr,
													 imageViewProfPhotoIcon.getId());										
					
					View btnPhotoSharing = activity.findViewById(R.id.btnPhotoSharing);
					btnPhotoSharing.setClickable(true);
					btnPhotoSharing.setVisibility(View.VISIBLE);
					
				}
				
				// empty spacer row below the last message
				RelativeLayout rlSpacer = new RelativeLayout(context);
				// The spacer takes the next row id, equal to the number of messages, and is added
				// at that index, the end of the list.
				rlSpacer.setId(rlControlCount);
				rlSpacer.setMinimumHeight(160);
				rlSpacer.setBackgroundColor(Color.parseColor(this.colorSessionUserMessage));
				rlSpacer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				rlContainerMessages.addView(rlSpacer, rlControlCount);
				
				// Saved only after all rows are built, so a failure partway leaves the previous
				// XML and the next fetch redraws.
				ReadWritePreferences.WritePreferenceString(context, "MessagingPreviousXML", xmlConversationMessagesOfUsers);
				scrollViewLiveChat.setVisibility(View.VISIBLE);
				panelConversationLoading.setVisibility(View.INVISIBLE);
				
				// Example: 4 messages give rlControlCount 4, stored as 5 to count the spacer row.
				ReadWritePreferences.WritePreferenceInteger(context, "rlControlCountMessaging", rlControlCount + 1);
				ReadWritePreferences.WritePreferenceInteger(context, "allControlCountMessaging", allControlCount);
			}				

		} catch (Exception e) {									
			// On any error the spinner is hidden and the chat area shown, so the screen is not
			// left blocked on loading.
			activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.svLiveChat).setVisibility(View.VISIBLE);
		} finally{
			ReadWritePreferences.WritePreferenceBoolean(context, "GetConversationMsgsIsInProg", false);			
			
			// The read-marking task is started on every UpdateUI call, whether or not rows were
			// redrawn.
			DataServiceUpdateConversationMessagesAsReadByThisUser dataServiceUpdateConversationMessagesAsReadByThisUser = 
																					 new DataServiceUpdateConversationMessagesAsReadByThisUser(activity, 
																							 												   context,
																							 												   sessionUserEmailId,
																							 												   displayedUserEmailId);		
			dataServiceUpdateConversationMessagesAsReadByThisUser.execute("","","");
		}
	}
	
	/**
	 * Creates a 30x30 tick view whose id is the given counter, and returns the counter plus one,
	 * the next free id.
	 */
	private int AddMessageReadImage(ImageView msgReadImage,
								    int rlControlCount){
		try{			
		    		
			msgReadImage = new ImageView(context);
			msgReadImage.setId(rlControlCount);
			rlControlCount = rlControlCount + 1;
			msgReadImage.setImageResource(R.drawable.imagesucorrect);					
			
			RelativeLayout.LayoutParams layoutParamsRead = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			layoutParamsRead.height = 30;		
			layoutParamsRead.width = 30;
			
			layoutParamsRead.topMargin = 5;					
			
			layoutParamsRead.leftMargin = 440;
			
			msgReadImage.setLayoutParams(layoutParamsRead);									
			
		}
		catch (Exception e){			
		}
		return rlControlCount;
	}
			
	/**
	 * Chooses whose icon to show: the displayed user's for messages they sent, the session user's
	 * for the rest. A cached bitmap is used if present; otherwise DataServiceGetProfilePhotoIcon
	 * is started for that email and image view id.
	 */
	private void LoadImageIconAsPerMesssageSender(ConversationMessagesOfUsers arr,
										  		  int imageViewId){
	
		if (!sessionUserEmailId.equalsIgnoreCase(arr.MessageSenderEmailId)){
			boolean loadImageFailed = !LoadImageFromBitmapHashtableIfAvailable(displayedUserEmailId, imageViewId);
			if (loadImageFailed){
				DataServiceGetProfilePhotoIcon dataServiceGetProfilePhotoIcon = new DataServiceGetProfilePhotoIcon(activity,
																												   context,
																												   displayedUserEmailId,
																												   "ChatRequests",
																												   imageViewId);
				dataServiceGetProfilePhotoIcon.execute("","","");												  
			}
		}
		else{
			boolean loadImageFailed = !LoadImageFromBitmapHashtableIfAvailable(sessionUserEmailId, imageViewId);
			if (loadImageFailed){
				DataServiceGetProfilePhotoIcon dataServiceGetProfilePhotoIcon = new DataServiceGetProfilePhotoIcon(activity,
																											 	   context,
																											 	   sessionUserEmailId,
																											 	   "ChatRequests",
																											 	   imageViewId);
				dataServiceGetProfilePhotoIcon.execute("","","");												  
			}
		}
	}
	
	/**
	 * Looks the bitmap up under the lower-cased email, so the cache key does not depend on case.
	 * Returns false when it is missing or when any step throws, such as the view not being found.
	 */
	private boolean LoadImageFromBitmapHashtableIfAvailable(String userEmailId,																	   
															int imageViewId){	
		try{
			String key = userEmailId.toLowerCase();
			
			if (Globals.hashTableBitmaps.containsKey(key)){
				Bitmap bmp = Globals.hashTableBitmaps.get(key);
				ImageView imageViewProfPhotoIcon = (ImageView) activity.findViewById(imageViewId);
		        imageViewProfPhotoIcon.setImageBitmap(bmp);				
		        return true;
			}
		}
		catch (Exception e){			
		}			
		
		return false;
	}
	
	/**
	 * Puts the send controls back in their idle state: Send enabled and blue, the message box
	 * emptied, the busy spinner hidden. Errors are swallowed.
	 */
	private void SetLiveChatAfterMessageSendPress(){
		try{			
			
			Button buttonSendMessage = (Button) activity.findViewById(R.id.buttonSend);
			buttonSendMessage.setEnabled(true);
			buttonSendMessage.setBackgroundColor(Color.BLUE);			
			
			EditText editMessage = (EditText) activity.findViewById(R.id.editMessage);		
			editMessage.setText("");			
			
			ProgressBar progressBusySend = (ProgressBar)activity.findViewById(R.id.busySend);
			progressBusySend.setVisibility(View.INVISIBLE);
		} 
		catch(Exception e){		
		}
	}	
}
