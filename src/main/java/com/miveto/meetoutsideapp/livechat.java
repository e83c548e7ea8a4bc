/*
 * Shows a one-to-one chat screen with the member whose email and name are stored in shared
 * preferences, and turns taps into background data-service tasks. On create it loads the signed-in
 * user's email, gender and orientation from preferences, shows the loading panel, and starts tasks
 * that fetch the other member's online status and ban status. Once the options menu is prepared, a
 * timer repeats the ban check every ten seconds. Menu badge counts are first drawn from cached XML
 * preferences and then refreshed by a chat-count task. Timers and task handles are kept in fields
 * so onStop and onDestroy can cancel them and drop view and context references, which
 * InitializeEssentialActivityVariable and onResume restore.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class livechat extends AppCompatActivity implements View.OnClickListener {
	
	/**
	 * Panels looked up by InitializeEssentialActivityVariable only while null; onStop and
	 * onDestroy set them back to null, so they are valid only after that method has run again.
	 */
	View menuView = null;
	View activitiesView = null;
	View networkView = null;
	View searchView = null;
	View editProfileView = null;				
	View chatUpdatesView = null;
	/**
	 * Reference to this activity handed to tasks and helpers; cleared on stop and restored by
	 * InitializeEssentialActivityVariable.
	 */
	Activity activityLiveChat = null;
	/**
	 * Application context rather than the activity, used for preference reads and toasts; onStop
	 * sets it to null, which TimerMethodLiveChat checks before reading preferences.
	 */
	Context context = null;
	
	private PendingIntent alarmIntent = null;	
	private AlarmManager alarmManager = null;
	/**
	 * Cancelled and cleared by CancelTimers and handed to the logout helper; TimerMethodActivities
	 * does its work only while this is non-null.
	 */
	private Timer timerActivities = null;
	/**
	 * Created by ScheduleTimers only when null, so repeated menu preparation or resumes never
	 * stack timers; a cancelled java.util.Timer cannot be scheduled again, which is why
	 * CancelTimers resets this to null.
	 */
	private Timer timerLiveChat = null;
	private ImageView btnMenuUpdates = null;
	private ImageView btnChatUpdatesIcon = null;
	private TextView labelMenuUpdates = null;
	private TextView labelChatUpdates = null;
	boolean isNotificationLaunch = false;
	/**
	 * Kept so the watcher is attached to the message field once, even though onPrepareOptionsMenu
	 * can run many times.
	 */
	private TextWatcher messageTextWatcher = null;
	
	/**
	 * Copies of the signed-in user's preference values, refreshed by SetGlobalsAsRequired, the
	 * send branch and TimerMethodActivities, and passed to the data-service tasks.
	 */
	String orientation;
	String gender;
	String emailId;
	private final String DATA_SERVICE_IP = "203.0.113.1";
	private final String ENCODING_UTF = "UTF-8";
	private static final String LIVE_CHAT = "Live Chat";
	public static final String LAUNCHING_VIDEO_CHAT = "Launching video chat, please wait...";
	public static final String LAUNCHING_VIDEO_CHAT_IN_PROGRESS = "Video chat loading in progress...";
	private static final String ME = "me";
	/**
	 * Guards the video chat button: the first tap sets it, later taps only show the in-progress
	 * toast, and onResume clears it again.
	 */
	boolean videoChatLaunched = false;
	
	/**
	 * Task handles that onStop and onDestroy cancel with interruption and then null out.
	 */
	AsyncTask atGetActivitiesCounts = null;
	AsyncTask atGetChatCounts = null;
	AsyncTask atAddChatMessage = null;
	AsyncTask atMarkAsRead = null;
	AsyncTask atAddTypingEntry = null;
	AsyncTask atGetTypingStatus = null;
	/**
	 * Action views of the chat-updates and menu items, looked up again each time the menu is
	 * prepared.
	 */
	RelativeLayout chatUpdateLayout = null;
	RelativeLayout menuLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livechat);
		
        // Set before InitializePage so the preference reads there have a context to use.
        this.context = getApplicationContext();

		InitializePage();
		
	}
	
	
	/**
	 * Order matters: the essential fields come first so context and views exist, then the
	 * preference globals, then the UI, which passes gender and orientation to the ban-check task.
	 * Any exception is swallowed and the screen stays as far as it got.
	 */
	private void InitializePage() {

		try{		
			InitializeEssentialActivityVariable();
			setTitle(LIVE_CHAT);
			SetGlobalsAsRequired();
			InitializeUI();
		}
		catch(Exception ex){		
		}
	}
	
	private void InitializeEssentialActivityVariable() {
		if(this.activityLiveChat == null)
			this.activityLiveChat = this;
		if(this.context == null)
			this.context =getApplicationContext();
		if(this.menuView == null)
			this.menuView = findViewById(R.id.svMenu);		
		if(this.activitiesView == null)
			this.activitiesView = findViewById(R.id.svActivities);
		if(this.networkView == null)
			this.networkView = findViewById(R.id.svNetwork);		
		if(this.searchView == null)
			this.searchView = findViewById(R.id.svSearch);
		if(this.editProfileView == null)
			this.editProfileView = findViewById(R.id.svEditProfile);
		if(this.chatUpdatesView == null)
			this.chatUpdatesView = findViewById(R.id.svChatUpdates);
		
	}


	/**
	 * Resets the LiveChatXML and LiveChatPreviousXML markers to fixed values and
	 * GetLiveChatMsgsIsInProg to false before starting any task.
	 */
	private void InitializeUI() {
		try{
			HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "LiveChatXML", "1");
			HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "LiveChatPreviousXML", "2");
			HelperClasses.ReadWritePreferences.WritePreferenceBoolean(this.context, "GetLiveChatMsgsIsInProg", false);
			
			LinearLayout loading = (LinearLayout)this.findViewById(R.id.llPageLoading);
			loading.setVisibility(View.VISIBLE);
			
			final String currentUser = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid");
			final String otherUser = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatEmailId");
			// Stores the chat partner as DisplayedUserEmailId so other code that reads that key
			// sees this member.
			HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "DisplayedUserEmailId", otherUser);
			final String otherUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatUserName");
			
			// The online-status task starts without a connectivity check and with a null first
			// argument; only the ban check below waits for a connection.
			new DataServiceGetChatOnlineStatus(null, this.context, otherUser)
			.execute("", "", "");
			
			if (HelperClasses.CheckConnectivity.checkConnection(this.context)) {
								
				// The current and other user emails are each passed twice; the third name argument
				// is read from LiveChatUserName again, so it equals otherUserName.
				new DataServiceGetIsUserBannedFromDatingCommunication(this, this.context, null, currentUser, otherUser,
						currentUser, otherUser,
						HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatUserName"),
						otherUserName, this.gender, this.orientation, 4)
						.execute("", "", "");
			}
			else{
				HelperClasses.ShowMessage.ShowToast(this.context, "Check Internet Connection");
			}
			
		}
		catch(Exception ex){			
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try
		{            
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_main_actions, menu);
			// Gets the custom action views of the two menu items. Clicks on their inner image
			// views go to onClick, where the default branch hands them to MenuHelper. A missing
			// item or action view throws, the exception is caught, and false is returned, so
			// Android does not show the menu.
			chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            if(btnMenuUpdates != null)
            	btnMenuUpdates.setOnClickListener(this);
            if(btnChatUpdatesIcon != null)
            	this.btnChatUpdatesIcon.setOnClickListener(this);

            return super.onCreateOptionsMenu(menu);
		}
		catch(Exception ex){
			return false;
		}            
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try
		{
			// Looks up the action views again, this time with the two count labels, because the
			// menu can be recreated between calls.
			chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);			
			btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			labelMenuUpdates = (TextView)menuLayout.findViewById(R.id.labelMenuUpdatesCount);
			labelChatUpdates = (TextView)chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
		}
		catch(Exception ex){
			return false;
		}
		finally{
			// The finally block runs even when the lookups throw, so the watcher and timer setup
			// happen either way. The return false from the catch takes effect only after it
			// completes.
			TakeActionsForAfterActionBarCreation();
			TakeActionsForSettingAllMenuCounts();
		}
		return true;         
	}
	
	/**
	 * Warns when offline, attaches the message watcher once, and starts the repeating ban check;
	 * ScheduleTimers itself prevents a second timer.
	 */
	private void TakeActionsForAfterActionBarCreation() {
		try{			
			if (!HelperClasses.CheckConnectivity.checkConnection(this.context)) {
				HelperClasses.ShowMessage.ShowToast(this.context, "Check Internet Connection");
			}
			
			EditText editText = (EditText)findViewById(R.id.editMessage);
			
			// Null check stops a second watcher being added each time the menu is prepared.
			if(this.messageTextWatcher == null){
			this.messageTextWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			editText.addTextChangedListener(this.messageTextWatcher);
			}
			
			StartTimerUpdatesService();
		}
		catch(Exception e){			
		}
	}
	
	private void TakeActionsForSettingAllMenuCounts() {
		try{
			SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);
		}
		catch(Exception ex){			
		}
		
	}
	
	/**
	 * Parameters share the names of fields and shadow them here. If a preference comes back null,
	 * equals throws and the catch skips every step after it.
	 */
	private void SetupMenuAsPerPreferences(ImageView btnChatUpdatesIcon, TextView labelChatUpdates, TextView labelMenuUpdates) {
		try{
			String activitiesXML = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, 
					"PreviousActivitiesCounts"); 
			
			String chatXML = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, 
					"PreviousChatCounts");
			
			// An empty cached chat XML skips both the cached display and the refresh task below.
			if(!chatXML.equals("")){
				HelperClasses.MenuHelper.SetChatCounts(
						XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(chatXML), 
						this, 
						btnChatUpdatesIcon, 
						labelChatUpdates);
				
				// After the cached chat counts are drawn, a task is started with the chat label so
				// fresh counts replace them; the handle is stored so onStop can cancel it.
				atGetChatCounts = new DataServiceGetChatCounts(this, this.context,  this.emailId, 
						this.gender, this.orientation, 
						null, null, labelChatUpdates, null).execute("", "", "");
			} 
					
			// Activities counts are only drawn from cache here; this method starts no refresh task
			// for them.
			if(!activitiesXML.equals("")) {
				HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(activitiesXML), 
						this, labelMenuUpdates, this.context);
			}			
		}
		catch(Exception ex){
		}
		
	}
	
	


	@Override
	public void onClick(View v) {
		try{
			final String otherUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatEmailId");
			switch (v.getId()) {
			
			case R.id.btnBanUser:				
					// The ban button's current label text is passed unchanged to the task along
					// with both emails.
					new DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable(
							this, this.context, null, this.emailId, otherUserEmailId, 
							((Button)findViewById(R.id.btnBanUser)).getText().toString(), 
							4)
							.execute("", "", "");				
				break;
				
			case R.id.btnMessage1:
				
					ProgressBar busyImage1 = (ProgressBar)findViewById(R.id.busyImageOnline);
					ShowBusyImage((Button) findViewById(R.id.btnMessage1), busyImage1);
					
					// Opens a new instance of this same screen. The call goes through the
					// application context, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
					Intent msgIntent = new Intent(this, livechat.class);
				    msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(msgIntent);
				
				break;
				
			case R.id.buttonLaunchVideoChat:			
					ProgressBar busyImage = (ProgressBar)findViewById(R.id.busyImageOnline);
					ShowBusyImage((Button) findViewById(R.id.btnMessage1), busyImage);
					
					// Trace: first tap with no own hash stored starts the own-hash fetch; with the
					// own hash but no partner hash, it fetches the partner's (last argument true);
					// with both present it opens videocall. Taps that only fetch a hash leave the
					// flag set, so further taps show the in-progress toast until onResume.
					if(this.videoChatLaunched == false){
						this.videoChatLaunched = true;
						
						HelperClasses.ShowMessage.ShowToast(this.context, LAUNCHING_VIDEO_CHAT);
						
						// Both hashes are needed before the video call can start; fetch whichever is missing
						if(HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailidhash") == null
								|| HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailidhash").isEmpty()){
							
							new DataServiceGetHashCodeForUser(null, this.context,
									HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid"), false)
									.execute("", "", "");
						}
						else{
							if(HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "lcemailidhash") == null
									|| HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "lcemailidhash").isEmpty()){
								
								new DataServiceGetHashCodeForUser(null, this.context,
										HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatEmailId"), true)
										.execute("", "", "");
							}
							else{
								// Started from the application context, so the new-task flag is
								// again required.
								Intent videoChatIntent = new Intent(this.context, videocall.class);
								videoChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(videoChatIntent);
							}
						}
					}
					else{
						HelperClasses.ShowMessage.ShowToast(this.context, LAUNCHING_VIDEO_CHAT_IN_PROGRESS);
					}				
				
				break;
				
			case R.id.buttonSend:
				
					// Globals are re-read just before sending so the task gets the current
					// preference values.
					this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid");
					this.gender = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "gender");
					this.orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "orientation");
								
					final String otherUser = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatEmailId");			
					final String liveChatUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, 
							"LiveChatUserName");
					
					// Falls back to "me" when LiveChatUserName is null or empty: a stored "" gives
					// fromUserName "me".
					final String fromUserName = (liveChatUserName == null || liveChatUserName.isEmpty()) ? 
							ME : liveChatUserName;
					
					if (HelperClasses.CheckConnectivity.checkConnection(this.context)) {
						
						EditText edit = (EditText)findViewById(R.id.editMessage);
		    			final Button button1 = (Button)findViewById(R.id.buttonSend);
		    			
		    			String messageToAdd = edit.getText().toString();
		    			
		    			// An empty field returns before the button is disabled or any task starts.
		    			if(messageToAdd.length() <= 0)
		            		return;
		    			
		    			// Messages are limited to 500 characters
		    			if(messageToAdd.length() > 500)
		    				messageToAdd = messageToAdd.substring(0, 500);
		            	
		    			// The button is greyed and disabled and the send spinner shown before the
		    			// task is queued.
		    			button1.setEnabled(false);
	            		button1.setBackgroundColor(Color.GRAY);
	            		((ProgressBar)findViewById(R.id.busySend)).setVisibility(View.VISIBLE);
		    			
		    			// The Runnable below can capture only final or effectively final locals,
		    			// and messageToAdd may have been reassigned by the truncation. For
		    			// example, a 620-character message reaches the task as its first 500
		    			// characters.
		    			final String messageToSend = messageToAdd;
		            	
		            	// The send task is created and started on the UI thread, while the context
		            	// is still set.
		            	runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Not kept in atAddChatMessage, which stop cancels: the message is
								// sent even when the screen is left at once.
								new DataServiceAddNewMessageInChatMessagesTable(
			            		livechat.this.activityLiveChat, 
			            		livechat.this.context, 
								findViewById(R.id.svLiveChat), 
								livechat.this.emailId, 
								livechat.this.gender, 
								livechat.this.orientation, 
								otherUser, messageToSend, fromUserName)
								.execute("", "", "");
								
							}
						});	    			
						// Leaves the switch after queuing the send; the offline path reaches the
						// break after the toast instead.
						break;        
					}
					else{
						HelperClasses.ShowMessage.ShowToast(this.context, "Check Internet Connection");
					}
				break;
				
			case R.id.labelStatus:
				
				// Opens the profile link for the key "LPAlTChat"; the other five arguments are
				// null.
				HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(this.context, 
						this.activityLiveChat, 
						"LPAlTChat", 
						null, null, null, null, null);
				break;
				
			default:		
				// Every other view id, including the action bar image views, goes to the shared
				// menu helper.
				HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(this.context, this, v);
				break;
			}
		}
		catch(Exception ex){
		}
	}
    
    
	/**
	 * The two panel toggles each hide the other panel, so only one of them is visible after a tap.
	 */
	protected void OnButtonClickMenuUpdates(View view) {
		chatUpdatesView.setVisibility(View.INVISIBLE);
		menuView.setVisibility(View.VISIBLE);
	}
	
	protected void OnButtonClickChatUpdates(View view) {
		menuView.setVisibility(View.INVISIBLE);
		chatUpdatesView.setVisibility(View.VISIBLE);    	  
	}
	
	/**
	 * Builds the query from four values, each as UTF-8 bytes Base64-encoded with URL_SAFE (which
	 * uses - and _ for + and /) and NO_WRAP (no line breaks). For example, a pageLink of "abc"
	 * becomes "YWJj". A null email, country or city throws, the exception is caught, and nothing
	 * opens.
	 */
	public void LaunchPageAsRequired(View view, String pageLink){

		try {
			this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid");
			String profileCountry = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "ProfileCountry");
			String profileCity = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "ProfileCity");
			String URIString = "https://www.chatsite.example/mobile/moc.aspx?a21le="
					+ Base64.encodeToString(this.emailId.getBytes(this.ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) 
					+ "&oe=" + Base64.encodeToString(profileCountry.getBytes(this.ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) 
					+ "&e=" + Base64.encodeToString(profileCity.getBytes(this.ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)
					+ "&l=" + Base64.encodeToString(pageLink.getBytes(this.ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
			
			// ACTION_VIEW with the URI lets the system pick an app that can open it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		    browserIntent.setData(Uri.parse(URIString));
		    startActivity(browserIntent);
		    
		} catch(Exception ex){
			
		}
	}
	
	/**
	 * TimerTask runs on the Timer's own background thread, not the UI thread, so
	 * TimerMethodLiveChat runs off the UI thread.
	 */
	private void ScheduleTimers() {
		if(this.timerLiveChat == null){
				this.timerLiveChat = new Timer();
				this.timerLiveChat.schedule(new TimerTask() {
					public void run() {
						TimerMethodLiveChat(); //first run after 7 seconds, then every 10 seconds
					}
				}, 7000, 10000);
			}
			
		}
	
	
	/**
	 * Restores the fields first because onStop may have cleared the context, then skips the work
	 * if the timer has been cancelled or the context is still unavailable. Each tick starts a new
	 * ban-check task with the same arguments as InitializeUI.
	 */
	private void TimerMethodLiveChat() {
		InitializeEssentialActivityVariable();
		if(this.timerLiveChat != null && context != null){
			final String otherUser = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatEmailId");
			final String otherUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatUserName");
			HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatIsOnline");
			new DataServiceGetIsUserBannedFromDatingCommunication(this, this.context, null, this.emailId, otherUser,
					this.emailId, otherUser,
					HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatUserName"),
					otherUserName, this.gender, this.orientation, 4)
					.execute("", "", "");
		}		
	}


	/**
	 * Runs only when the timer and both count labels exist, since the count tasks write their
	 * results into those labels; the user globals are refreshed from preferences on each run.
	 */
	private void TimerMethodActivities() {
		InitializeEssentialActivityVariable();
		if(this.timerActivities != null && context != null && labelMenuUpdates != null && labelChatUpdates != null){
			
			this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid");
			this.gender = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "gender");
			this.orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "orientation");
			
			atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, this.context, this.emailId, this.gender, this.orientation,
					null, null, null, labelMenuUpdates).execute("", "", "");
			atGetChatCounts = new DataServiceGetChatCounts(this, this.context, this.emailId, this.gender, this.orientation,
					null, null, labelChatUpdates, null).execute("", "", "");
		}		
	}
	
	private void StartTimerUpdatesService() {
		ScheduleTimers();
	}
	
	/**
	 * Loads the signed-in user's email, gender and orientation from preferences into the fields
	 * the tasks read.
	 */
	private void SetGlobalsAsRequired(){
		this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid");
		this.gender = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "gender");
		this.orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "orientation");
	}

	
	public boolean isUserLoggedIn()
	{
	        return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
	}
	
	/**
	 * Passes both timers to the logout helper; any exception is swallowed.
	 */
	protected void LogOutUser()
    {    	
		try{	
    		HelperClasses.LogOut.TakeActionsForLogOut(this, context, this.timerActivities, 
    				this.timerLiveChat);
        }
        catch(Exception ex){        	
        }      
    }
	
	/**
	 * Removes the cache directory itself along with its contents, through the recursive deleteDir.
	 */
	public static void deleteCache(Context context) {
		try{
			File dir = context.getCacheDir();
			if(dir != null)
				deleteDir(dir);
		}
		catch(Exception ex){
		}
	}
	
	/**
	 * Depth-first: children are removed before their directory because File.delete fails on a
	 * non-empty directory. For example, with cache/a/b.txt it deletes b.txt, then a, then cache.
	 * It stops at the first failure and leaves the remaining entries. If list() returns null, the
	 * loop throws and false is returned.
	 */
	public static boolean deleteDir(File dir) {
		try{
		    if (dir != null && dir.isDirectory()) {
		        String[] children = dir.list();
		        for (int i = 0; i < children.length; i++) {
		            if (!deleteDir(new File(dir, children[i]))) {
		                return false;
		            }
		        }
		        return dir.delete();
		    }
		    if(dir != null && dir.isFile()) {
		        return dir.delete();
		    }
		}
		catch(Exception ex){
		}
		// Reached for a null or nonexistent path, or after an exception.
		return false;
	}

		
	/**
	 * Restores the fields cleared by onStop and restarts the ten-second timer. videoChatLaunched
	 * is reset so the video button works again after returning from a call.
	 */
	@Override
	public void onResume()
	{
	    this.InitializeEssentialActivityVariable();
		
	    this.StartTimerUpdatesService();	    
	    this.videoChatLaunched = false;
	    
	    super.onResume();
	}
	
	
	
	/**
	 * Nulls each timer after cancelling it so ScheduleTimers creates a fresh one on the next
	 * resume.
	 */
	private void CancelTimers() {
		if(this.timerActivities != null){
			this.timerActivities.cancel();
			this.timerActivities = null;
		}
		if(this.timerLiveChat != null){			
			this.timerLiveChat.cancel();
			this.timerLiveChat = null;
		}
	}
	
	@Override
    protected void onStop(){
	    // Timers go first so no tick starts new tasks while the handles and context are being
	    // cleared.
	    CancelTimers();
	    
	    if(this.atAddChatMessage != null)
			this.atAddChatMessage.cancel(true);
		if(this.atMarkAsRead != null)
			this.atMarkAsRead.cancel(true);
		if(this.atAddTypingEntry != null)
			this.atAddTypingEntry.cancel(true);
		if(this.atGetTypingStatus != null)
			this.atGetTypingStatus.cancel(true);
		if(this.atGetActivitiesCounts != null)
			this.atGetActivitiesCounts.cancel(true);
		if(this.atGetChatCounts != null)
			this.atGetChatCounts.cancel(true);
	    
	   // Action bar views are kept here and cleared only in onDestroy, while context and panels
	   // are dropped and later restored by InitializeEssentialActivityVariable.
	   atGetActivitiesCounts = null;
	   atGetChatCounts = null;
	   atAddChatMessage = null;
	   atMarkAsRead = null;
	   atAddTypingEntry = null;
	   atGetTypingStatus = null;	    
	   activityLiveChat = null;
	   context = null;
	   menuView = null;
	   activitiesView = null;
	   networkView = null;		
	   searchView = null;
	   editProfileView = null;
	   chatUpdatesView = null;
	   
	   super.onStop();
    }
    
    
	@Override
	protected void onDestroy(){
	    // Repeats the onStop cleanup; each cancel has a null check, so handles already cleared by
	    // onStop are skipped. It also drops the action bar view references.
	    CancelTimers();
	    
	    if(this.atAddChatMessage != null)
			this.atAddChatMessage.cancel(true);
		if(this.atMarkAsRead != null)
			this.atMarkAsRead.cancel(true);
		if(this.atAddTypingEntry != null)
			this.atAddTypingEntry.cancel(true);
		if(this.atGetTypingStatus != null)
			this.atGetTypingStatus.cancel(true);
		if(this.atGetActivitiesCounts != null)
			this.atGetActivitiesCounts.cancel(true);
		if(this.atGetChatCounts != null)
			this.atGetChatCounts.cancel(true);
    
	    atGetActivitiesCounts = null;
	    atGetChatCounts = null;
	    atAddChatMessage = null;
	    atMarkAsRead = null;
	    atAddTypingEntry = null;
	    atGetTypingStatus = null;
	    activityLiveChat = null;
		 context = null;
		 menuView = null;
		 activitiesView = null;
		 networkView = null;		
		 searchView = null;
		 editProfileView = null;
		 chatUpdatesView = null;
		 btnMenuUpdates = null;
		 btnChatUpdatesIcon = null;
		 labelMenuUpdates = null;
		 labelChatUpdates = null;
		 chatUpdateLayout = null;
		 menuLayout = null;
		 
		 super.onDestroy();
    } 

	
	private void HideBusyImage(Button button, ProgressBar busyImage) {
	}
	
	private void SetUIControlsToDefault() {
	}

	private void ShowBusyImage(Button button, ProgressBar busyImage) {
	}
	
}
