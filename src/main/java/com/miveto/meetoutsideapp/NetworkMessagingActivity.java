/*
 * Runs a chat screen between the signed-in user and a displayed user, both identified by values
 * read from shared preferences. onCreate loads the user's email, gender and orientation into
 * fields and, when online, starts a ban-status data-service task for the pair. Once the options
 * menu is prepared, it caps the message box at 500 characters and starts a repeating timer that
 * reruns the same ban-status task. Clicks send a message, toggle a ban or open related screens.
 * onStop and onDestroy cancel the timers and the tracked tasks and drop the cached views and
 * context, which onResume rebuilds.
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

import com.miveto.meetoutsideapp.HelperClasses.CheckConnectivity;
import com.miveto.meetoutsideapp.HelperClasses.LogOut;
import com.miveto.meetoutsideapp.HelperClasses.MenuHelper;
import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;
import com.miveto.meetoutsideapp.HelperClasses.ShowMessage;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkMessagingActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Both are cleared in onStop and refilled by InitializeEssentialActivityVariable from
	 * onResume, so code that runs later must not assume they are non-null.
	 */
	Activity activityMessaging=null;
	Context context=null;
	
	private final String DATA_SERVICE_IP="203.0.113.1";
	/**
	 * Charset name used to turn each query value into bytes before Base64 encoding in
	 * LaunchPageAsRequired.
	 */
	private final String ENCODING_UTF="UTF-8";
	
	private static final String MESSAGING="NW Messaging";

	private static final String PHOTO_SHARING="After sending interest, Photo sharing is available via mobile site, tap again to proceed...";
	
	/**
	 * Filled by CancelAlarm, which builds a fresh PendingIntent on each call rather than reusing a
	 * stored one.
	 */
	private AlarmManager alarmManager=null;
	private PendingIntent alarmIntent=null;
	
	/**
	 * Looked up once by InitializeEssentialActivityVariable. menuView and chatUpdatesView are
	 * swapped between visible and invisible by the two OnButtonClick handlers.
	 */
	View menuView=null, activitiesView=null, networkView=null, searchView=null, editProfileView=null, chatUpdatesView=null;
	
	/**
	 * Controls inside the menu's action views, looked up again on every onPrepareOptionsMenu
	 * because the menu can be rebuilt.
	 */
	private ImageView btnMenuUpdates=null, btnChatUpdatesIcon=null;
	private TextView labelMenuUpdates=null, labelChatUpdates=null;
	boolean isNotificationLaunch=false;
	
	/**
	 * Loaded in onCreate by SetGlobalsAsRequired and reloaded before sends and count refreshes;
	 * every data-service task started here receives them.
	 */
	String emailId;
	String gender;
	String orientation;
	
	/**
	 * Handles kept so onStop and onDestroy can cancel tasks still running; each is set to null
	 * after cancelling.
	 */
	AsyncTask atGetActivitiesCounts=null;
	AsyncTask atGetChatCounts=null;
	AsyncTask atGetConversationMessages=null;
	AsyncTask atMarkAsRead=null;
	AsyncTask atAddTypingEntry=null;
	AsyncTask atGetTypingStatus=null;
	
	RelativeLayout chatUpdateLayout=null;
	RelativeLayout menuLayout=null;
	
	boolean allowPhotoSharing=false;
	
	/**
	 * onPrepareOptionsMenu can run many times, and this flag keeps it from stacking a second
	 * length-limiting watcher on the message box.
	 */
	private boolean messageWatcherAdded=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_networkmessaging);
		InitializePage();
	}
	
	/**
	 * The order matters: the context must exist before the preference reads, and the globals must
	 * be loaded before InitializeUI hands gender and orientation to the ban-status task. An
	 * exception in any step skips the steps after it.
	 */
	private void InitializePage()
	{
		try
		{
			InitializeEssentialActivityVariable();
			setTitle(MESSAGING);
			SetGlobalsAsRequired();
			InitializeUI();
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Each field is assigned only while it is null. After onStop clears them, a call from onResume
	 * refills them; a call while they are still set changes nothing.
	 */
	private void InitializeEssentialActivityVariable()
	{
		if (activityMessaging==null)
		{
			activityMessaging=this;
		}
		if (context==null)
		{
			context=getApplicationContext();
		}
		if (menuView==null)
		{
			menuView=findViewById (R.id.svMenu);
		}
		if (activitiesView==null)
		{
			activitiesView=findViewById(R.id.svActivities);
		}
		if (networkView==null)
		{
			networkView=findViewById (R.id.svNetwork);
		}
		if (searchView==null)
		{
			searchView=findViewById(R.id.svSearch);
		}
		if (editProfileView==null)
		{
			editProfileView=findViewById(R.id.svEditProfile);
		}
		if (chatUpdatesView==null)
		{
			chatUpdatesView=findViewById(R.id.svChatUpdates);
		}
	}
	
	private void InitializeUI()
	{
		try
		{
			// Written on every start, so the in-progress flag for fetching conversation messages
			// begins as false.
			ReadWritePreferences.WritePreferenceString(context, "MessagingXML", "1");
			ReadWritePreferences.WritePreferenceString(context, "MessagingPreviousXML", "2");
			ReadWritePreferences.WritePreferenceBoolean(context, "GetConversationMsgsIsInProg", false);
			
			((LinearLayout) findViewById(R.id.llPageLoading)).setVisibility(View.VISIBLE);
			
			// This local shadows the emailId field but reads the same preference key, so both hold
			// the same value here.
			String emailId=ReadWritePreferences.GetPreferenceString(context, "emailid");
			String displayedUserEmailId=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
			String displayedUserIdUserName=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");
			String liveChatUserName=ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");
			
			if (CheckConnectivity.checkConnection(context))
			{
				// The signed-in and displayed email ids are each passed twice, followed by the two
				// user names, the gender and orientation fields and the constant 3.
				// TimerMethodMessaging builds the same task again on each tick.
				DataServiceGetIsUserBannedFromDatingCommunication asyncTaskGetIsUserBannedFromCommunication =
						new DataServiceGetIsUserBannedFromDatingCommunication(activityMessaging, 
						context, null, 
						emailId, displayedUserEmailId, 
						emailId, displayedUserEmailId, liveChatUserName, displayedUserIdUserName, 
						gender, orientation, 3);
				asyncTaskGetIsUserBannedFromCommunication.execute("", "", "");
			}
			else
			{
				ShowMessage.ShowToast(context, "Check Internet Connection");
			}
		}
		catch(Exception ex)
		{
			
		}
		finally
		{

		}
	}
	
	/**
	 * Wires both update icons to this activity's onClick. If any lookup throws, it returns false
	 * and Android does not show the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		try
		{
			getMenuInflater().inflate(R.menu.activity_main_actions, menu);
			chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates =  menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);

			if (btnMenuUpdates!=null)
			{
				btnMenuUpdates.setOnClickListener(this);
			}
			
			if (btnChatUpdatesIcon!=null)
			{
				btnChatUpdatesIcon.setOnClickListener(this);
			}		
			
			return super.onCreateOptionsMenu(menu);
		}
		catch(Exception ex)
		{
			
		}
		return false;
	}
	
	/**
	 * The finally block runs whether or not the lookups threw, after the return value has been
	 * decided. So the watcher, the timer and the menu counts are set up on every prepare, even
	 * with missing labels.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		try
		{
			chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates =  menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			labelMenuUpdates=menuLayout.findViewById(R.id.labelMenuUpdatesCount);
			labelChatUpdates=chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
		finally
		{
			TakeActionsForAfterActionBarCreation();
			TakeActionsForSettingAllMenuCounts();
		}
	}
	
	/**
	 * A toast is shown when offline, but setup carries on. ScheduleTimers creates a timer only
	 * when none exists, so repeated prepares start just one.
	 */
	private void TakeActionsForAfterActionBarCreation()
	{
		try
		{
			if (CheckConnectivity.checkConnection(context)==false)
			{
				ShowMessage.ShowToast(context, "Check Internet Connection");
			}
			
			if (!messageWatcherAdded)
			{
			messageWatcherAdded=true;
			((EditText)findViewById(R.id.editMessage)).addTextChangedListener(new TextWatcher() 
	        {
				
				public void afterTextChanged(Editable arg0)
				{}
				
				public void beforeTextChanged(CharSequence s, int start,int count,int after) {}
				
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{
	                // For example, pasting 520 characters keeps the first 500. setText then fires
	                // this callback again with 500 characters, which fails the check, so the
	                // trimming does not loop.
	                if(s.length() > 500) 
	                {
	                    String truncated = s.toString().substring(0,500);
	                    ((EditText)findViewById(R.id.editMessage)).setText(  truncated);
	                }
	            }
			});
			}
			
			StartTimerUpdatesService();
		}
		catch(Exception ex)
		{
			
		}
	}
	
	private void TakeActionsForSettingAllMenuCounts()
	{
		try
		{
			SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Counts cached in preferences as XML are drawn straight into the labels. An empty cached
	 * string starts a network task instead, and its handle is kept so onStop can cancel it.
	 */
	private void SetupMenuAsPerPreferences(ImageView btnChatUpdatesIcon, TextView labelChatUpdates
			, TextView labelMenuUpdates)
	{
		try
		{
			String xmlStringActivitiesCounts=ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
			String xmlStringChatCounts=ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");
			
			if (!xmlStringChatCounts.equals(""))
			{
				MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(xmlStringChatCounts), this, btnChatUpdatesIcon, labelChatUpdates);
			}
			else
			{
				// The chat label goes in the eighth argument and the menu label in the ninth, and
				// every other slot is null. The activities-count task below uses the opposite
				// slot.
				atGetChatCounts=new DataServiceGetChatCounts(this, context, emailId, gender, orientation, null, null, labelChatUpdates, null).execute("", "", "");
			}
			
			if (!xmlStringActivitiesCounts.equals(""))
			{
				MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(xmlStringActivitiesCounts), this, labelMenuUpdates, context);
			}
			else
			{
				atGetActivitiesCounts=new DataServiceGetActivitiesCount(this, context, emailId, gender, orientation, null, null, null, labelMenuUpdates).execute("", "", "");
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	/**
	 * Dispatches on the view id; any id not listed here goes to MenuHelper. The displayed user's
	 * email id is read up front for the ban case.
	 */
	@Override
	public void onClick(View view) 
	{
		try
		{
			String displayedUserEmailId=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
			
			switch (view.getId()) 
			{
				case R.id.buttonSend:
					
					// Reloaded from preferences so the send task uses the current values rather
					// than those cached in onCreate.
					emailId=ReadWritePreferences.GetPreferenceString(context, "emailid");
					gender=ReadWritePreferences.GetPreferenceString(context, "gender");
					orientation=ReadWritePreferences.GetPreferenceString(context, "orientation");
					
					String liveChatEmailId=ReadWritePreferences.GetPreferenceString(context, "LiveChatEmailId");
					String liveChatUserName=ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");
					
					if (liveChatUserName!=null&&!liveChatUserName.isEmpty())
					{
						
					}
					
					if (CheckConnectivity.checkConnection(context))
					{
						EditText editText =((EditText)findViewById(R.id.editMessage));
						String message =   editText.getText().toString();
						Button btnSend=((Button)findViewById(R.id.buttonSend));

						// An empty message does nothing and leaves the button enabled. Text over
						// 500 characters is cut to 500 here as well, apart from the watcher: 600
						// characters become the first 500.
						if (message.length() > 0)
						{
					        if (message.length() > 500)
					        {
					        	message = message.substring(0, 500);
					        }
					        
							// The button is disabled and greyed and the spinner shown before the
							// task starts, so further taps cannot start a second send.
							btnSend.setEnabled(false);
							btnSend.setBackgroundColor(Color.GRAY);
							
							ProgressBar busyImage = (ProgressBar) findViewById(R.id.busySend);
							busyImage.setVisibility(View.VISIBLE);
							
							// A final copy, because the anonymous Runnable can only capture
							// effectively final locals.
							final String messageToSend=message;	
							
							// onClick already runs on the UI thread, so runOnUiThread runs this
							// Runnable at once rather than posting it.
							runOnUiThread(new Runnable() 
							{
							    public void run() 
							    {
							    	String displayedUserEmailId=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
									String displayedUserIdUserName=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");
									String liveChatUserName=ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");
							    	
							    	String subscribeToEmails=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserSubscribeToEmails");
							    	
							    	// Not kept in atGetConversationMessages, which stop cancels: the
							    	// message is sent even when the screen is left at once.
							    	new DataServiceAddNewDNConversationMessageForUsers(activityMessaging, context, 
							    			findViewById(R.id.svConversationMessages), emailId, 
											gender, orientation, displayedUserEmailId, messageToSend, 
											liveChatUserName, displayedUserIdUserName, subscribeToEmails).execute("", "", "");
							    }
							});
						 }
					}
					else
					{
						ShowMessage.ShowToast(context, "Check Internet Connection");
					}
					break;
				case R.id.btnBanUser:
					// The button's current label is passed to the task together with both email
					// ids and the constant 3.
					Button btnBanUser=(Button)activityMessaging.findViewById(R.id.btnBanUser);
					String buttonText = btnBanUser.getText().toString();
					
					DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable asyncTaskaddOrRemoveEntryInDatingCommunicationBannedTable=
							new DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable(activityMessaging, context, null, 
									emailId, displayedUserEmailId, buttonText, 3);
					asyncTaskaddOrRemoveEntryInDatingCommunicationBannedTable.execute("", "", "");
					break;
				case R.id.btnMessage1:
					ProgressBar busyImageOnline = (ProgressBar) findViewById(R.id.busyImageOnline);
					ShowBusyImage((Button) findViewById(R.id.btnMessage1), busyImageOnline);
					
					Intent intentLiveChat = new Intent(this, livechat.class);	
			    	// FLAG_ACTIVITY_NEW_TASK is required because the launch goes through the
			    	// application context, not through the activity.
			    	intentLiveChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	context.startActivity(intentLiveChat); 
					
					break;
				case R.id.btnPhotoSharing:
					Intent i = new Intent(activityMessaging, networkphotosharingActivity.class);	
			    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	context.startActivity(i); 
					break;
				case R.id.labelStatus:
					// Clears the stored link-profile list before opening linkprofile.
					ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "");
					Intent intent = new Intent(activityMessaging, linkprofile.class);	
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	context.startActivity(intent); 
					break;
				case R.id.labelPhotosCount:
					Intent intentPhotoSharing = new Intent(activityMessaging, networkphotosharingActivity.class);	
					intentPhotoSharing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	context.startActivity(intentPhotoSharing); 
					break;
				default:
					MenuHelper.OnClickMenuOptionsForActivity(context, this, view);
					break;
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	private void SetUIControlsToDefault()
	{
	}

	private void HideBusyImage( Button button, ProgressBar busyImage)
	{
	}
	
	private void ShowBusyImage( Button button, ProgressBar busyImage)
	{
	}
	
	/**
	 * INVISIBLE hides the panel but keeps its layout space; the other panel is shown in its place.
	 */
	protected void OnButtonClickMenuUpdates(View view)
	{
		chatUpdatesView.setVisibility(View.INVISIBLE);
		menuView.setVisibility(View.VISIBLE);
	}
	
	protected void OnButtonClickChatUpdates(View view)
	{
		menuView.setVisibility(View.INVISIBLE);
		chatUpdatesView.setVisibility(View.VISIBLE);
	}

	/**
	 * Any value passed as pageUrl is replaced: it is encoded into the last query value. Each value
	 * is Base64 in URL-safe form without line breaks, so the email "ab" becomes "YWI=". A null
	 * email, country or city makes getBytes throw, and nothing opens.
	 */
	public void LaunchPageAsRequired(View view, String pageUrl)
	{
		try
		{
			emailId=ReadWritePreferences.GetPreferenceString(context, "emailid");
			String country=ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
			String city=ReadWritePreferences.GetPreferenceString(context, "ProfileCity");
			
			pageUrl="https://www.app-site.example/mobile/moc.aspx?" + "a21le=" +
					Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
					"&oe=" + Base64.encodeToString(country.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)+
					"&e=" + Base64.encodeToString(city.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)+
					"&l=" + Base64.encodeToString(pageUrl.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
			
			// Started from the activity itself, so no new-task flag is needed; Android picks an
			// app that can view the link.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(pageUrl));
			
			startActivity(intent);
		}
		catch(Exception ex)
		{
			
		}
		finally
		{

		}
	}
	
	/**
	 * A null value means no timer is scheduled; CancelTimers sets both back to null, and both are
	 * handed to LogOut.
	 */
	private Timer timerActivities=null;
	private Timer timerMessaging=null;
	
	private void ScheduleTimers()
	{
		try
		{
			// The null check keeps one messaging timer across repeated prepares and resumes. It
			// first fires after 10 seconds, then every 15 seconds, on the Timer's own background
			// thread.
			if (timerMessaging==null)
			{
				timerMessaging=new Timer();
				timerMessaging.schedule(new TimerTask() 
						{
							@Override
							public void run() 
							{
								TimerMethodMessaging();
							}
						}, 10000, 15000);
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Runs on the Timer thread. It checks context because onStop clears it, and it rereads the
	 * displayed user's values on each tick, so a change in preferences is picked up.
	 */
	private void TimerMethodMessaging()
	{
		try
		{
			if (timerMessaging!=null)
			{
				if (context!=null)
				{
					String displayedUserEmailId=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
					String displayedUserIdUserName=ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");
					String liveChatUserName=ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");
					
					DataServiceGetIsUserBannedFromDatingCommunication asyncTaskGetIsUserBannedFromCommunication =
							new DataServiceGetIsUserBannedFromDatingCommunication(activityMessaging, 
							context, null, 
							emailId, displayedUserEmailId, 
							emailId, displayedUserEmailId, liveChatUserName, displayedUserIdUserName, 
							gender, orientation, 3);
					asyncTaskGetIsUserBannedFromCommunication.execute("", "", "");
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Runs only while timerActivities exists and both count labels have been found. It reloads the
	 * globals, then starts both count tasks and replaces the stored handles.
	 */
	private void TimerMethodActivities()
	{
		try
		{
			if (timerActivities!=null)
			{
				if (labelMenuUpdates!=null&&labelChatUpdates!=null)
				{
					emailId=ReadWritePreferences.GetPreferenceString(context, "emailid");
					gender=ReadWritePreferences.GetPreferenceString(context, "gender");
					orientation=ReadWritePreferences.GetPreferenceString(context, "orientation");
					
					atGetActivitiesCounts=new DataServiceGetActivitiesCount(this, context, emailId, 
							gender, orientation, null, null, null, labelMenuUpdates).execute("", "", "");
					
					atGetChatCounts=new DataServiceGetChatCounts(this, context, emailId, 
							gender, orientation, null, null, labelChatUpdates, null).execute("", "", "");
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	private void StartTimerUpdatesService()
	{
		try
		{
			ScheduleTimers();
		}
		catch(Exception ex)
		{
			
		}

	}
	
	/**
	 * Builds a broadcast PendingIntent for AlarmReceiver with request code 0 and cancels any alarm
	 * that matches it.
	 */
	private void CancelAlarm()
	{
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager!=null)
		{
			Intent intent = new Intent(context, AlarmReceiver.class);
			alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 
					PendingIntent.FLAG_CANCEL_CURRENT);
	        alarmManager.cancel(alarmIntent);
		}
	}

	private void SetGlobalsAsRequired()
	{
		try
		{
			emailId=ReadWritePreferences.GetPreferenceString(context, "emailid");
			gender=ReadWritePreferences.GetPreferenceString(context, "gender");
			orientation=ReadWritePreferences.GetPreferenceString(context, "orientation");
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}

	public boolean isUserLoggedIn()
	{
		return ReadWritePreferences.isUserLoggedIn(context);
	}
	
	/**
	 * Both timers are handed over so the logout step can deal with them.
	 */
	protected void LogOutUser()
	{
		try
		{
			LogOut.TakeActionsForLogOut(this, context, timerActivities, timerMessaging);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Deletes the app's cache directory recursively, including the directory itself, and ignores
	 * any failure.
	 */
	public static void deleteCache(Context context)
	{
	    try
	    {
	    	File dir = context.getCacheDir();
	    	if (dir != null)
	        {
	    		deleteDir(dir);
	        }
	    }
	    catch (Exception e)
	    {
	    	
	    }
	}

	/**
	 * Children are deleted before their parent because File.delete fails on a non-empty directory.
	 * A folder holding file a and subfolder b with c is emptied as a, c, b, then the folder. The
	 * first failure returns false and leaves the rest. A missing path returns false.
	 */
	public static boolean deleteDir(File fileDirectory) 
	{
	    try
	    {
	    	if (fileDirectory != null && fileDirectory.isDirectory())
		    {
		        String[] children = fileDirectory.list();
		        for (int i = 0; i < children.length; i++) 
		        {
		            boolean success = deleteDir(new File(fileDirectory, children[i]));
		            if (!success)
		            {
		                return false;
		            }
		        }
		        return fileDirectory.delete();
		    } 
		    else if(fileDirectory!= null && fileDirectory.isFile()) 
		    {
		        return fileDirectory.delete();
		    } 
		    else 
		    {
		        return false;
		    }
	    }
	    catch(Exception ex)
	    {
	    	
	    }
	    return false;
	}
	
	@Override
	public void onResume() 
	{
		// Refills the views and context cleared in onStop, then restarts the timers CancelTimers
		// removed.
		InitializeEssentialActivityVariable();
		StartTimerUpdatesService();
		super.onResume();
	}
	
	/**
	 * Each timer is set to null after cancel because a cancelled Timer cannot be scheduled again;
	 * the null lets ScheduleTimers create a new one.
	 */
	private void CancelTimers()
	{
		if (timerActivities!=null)
		{
			timerActivities.cancel();
			timerActivities=null;
		}

		if (timerMessaging!=null)
		{
			timerMessaging.cancel();
			timerMessaging=null;
		}
	}
	
	/**
	 * cancel(true) also interrupts a task that is running. The action-bar controls are kept here;
	 * onPrepareOptionsMenu looks them up again.
	 */
	@Override
	protected void onStop() 
	{
		CancelTimers();
		
		if (atGetConversationMessages!=null)
		{
			atGetConversationMessages.cancel(true);
		}

		if (atMarkAsRead!=null)
		{
			atMarkAsRead.cancel(true);
		}
		if (atAddTypingEntry!=null)
		{
			atAddTypingEntry.cancel(true);
		}
		if (atGetTypingStatus!=null)
		{
			atGetTypingStatus.cancel(true);
		}
		if (atGetActivitiesCounts!=null)
		{
			atGetActivitiesCounts.cancel(true);
		}
		if (atGetChatCounts!=null)
		{
			atGetChatCounts.cancel(true);
		}
		
		atGetActivitiesCounts=null;
		atGetChatCounts=null;
		atGetConversationMessages=null;
		atMarkAsRead=null;
		atAddTypingEntry=null;
		atGetTypingStatus=null;
		
		activityMessaging=null;
		context=null;
		menuView=null;
		activitiesView=null;
		networkView=null;
		searchView=null;
		editProfileView=null;
		chatUpdatesView=null;
		super.onStop();
	}
	
	/**
	 * Every cancel is guarded by a null check, so running after onStop finds nothing left to
	 * cancel. This also drops the action-bar controls and layouts.
	 */
	@Override
	protected void onDestroy() 
	{
		CancelTimers();

		if (atGetConversationMessages!=null)
		{
			atGetConversationMessages.cancel(true);
		}
		
		if (atMarkAsRead!=null)
		{
			atMarkAsRead.cancel(true);
		}
		if (atAddTypingEntry!=null)
		{
			atAddTypingEntry.cancel(true);
		}
		if (atGetTypingStatus!=null)
		{
			atGetTypingStatus.cancel(true);
		}
		if (atGetActivitiesCounts!=null)
		{
			atGetActivitiesCounts.cancel(true);
		}
		if (atGetChatCounts!=null)
		{
			atGetChatCounts.cancel(true);
		}
		
		atGetActivitiesCounts=null;
		atGetChatCounts=null;
		atGetConversationMessages=null;
		atMarkAsRead=null;
		atAddTypingEntry=null;
		atGetTypingStatus=null;
		
		activityMessaging=null;
		context=null;
		menuView=null;
		activitiesView=null;
		networkView=null;
		searchView=null;
		editProfileView=null;
		chatUpdatesView=null;
		btnMenuUpdates=null;
		btnChatUpdatesIcon=null;
		labelMenuUpdates=null;
		labelChatUpdates=null;
		chatUpdateLayout=null;
		menuLayout=null;
		super.onDestroy();
	}
}
