/*
 * Shows the signed-in user's available conversations and keeps the action-bar update counts filled
 * in. onCreate reads email, gender and orientation from preferences, looks up the page views and
 * starts an async data-service task that loads the conversations, but only when a connection
 * exists. When the action bar is prepared, the chat and activities counts come from cached
 * preference strings, or from count tasks when nothing is cached. onStop cancels the running tasks
 * and records whether the conversation load was cut short, so onResume can start it again. Clicks
 * either open the chat or conversation screens or are passed to the shared menu helper.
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
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Timer;

public class ActualAvailableConversationsActivity extends AppCompatActivity implements
												   View.OnClickListener
{
	private static final String CONVERSATIONS = "Available Conversations";
	View menuView = null;
	View activitiesView = null;
	View networkView = null;
	View searchView = null;
	View editProfileView = null;
	View chatUpdatesView = null;
	Activity activityAvailableConversations= null;
	Context context = null;
	private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Timer timerActivities = null;
    private Timer timerAllConversations = null;
    private ImageView btnMenuUpdates  = null;
	private ImageView btnChatUpdatesIcon  = null;
	private TextView labelMenuUpdates = null;
	private TextView labelChatUpdates = null;
	String emailId;
	String gender;
	String orientation;
	private final String DATA_SERVICE_IP = "203.0.113.1";
	private final String ENCODING_UTF = "UTF-8";
	boolean isNotificationLaunch = false;

	AsyncTask atGetActivitiesCounts = null;
	AsyncTask atGetChatCounts = null;
	/**
	 * Each task is kept so onStop and onDestroy can cancel it; without the reference a task would
	 * keep running after the page is gone.
	 */
	AsyncTask atGetAvailableConversations = null;
	/**
	 * Set in onStop when the conversation load had not finished, and cleared and acted on in
	 * onResume, so an interrupted load is retried once.
	 */
	boolean reloadAvailableConversations = false;
	RelativeLayout chatUpdateLayout = null;
	RelativeLayout menuLayout = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actualavailableconversations);
		InitializePage();
	}
	


	/**
	 * The order matters: context must be set before SetGlobalsAsRequired reads preferences through
	 * it, and the three globals must be set before InitializeUI passes them to the task. Any
	 * exception ends the sequence quietly and skips the later steps.
	 */
	private void InitializePage()
	{
		try
		{
			InitializeEssentialActivityVariable();
			setTitle(CONVERSATIONS);
			SetGlobalsAsRequired();
			InitializeUI();
		}
		catch(Exception e)
		{}
	}

	/**
	 * Each field is assigned only while null. This lets onResume call the method again to restore
	 * the references that onStop cleared, without looking up views that are still held.
	 */
	private void InitializeEssentialActivityVariable()
	{
		if (activityAvailableConversations == null)
		{activityAvailableConversations = ActualAvailableConversationsActivity.this;}
		if (context == null)
		{context = getApplicationContext();}
		if (menuView== null)
		{menuView = findViewById(R.id.svMenu);}
		if (activitiesView == null)
		{activitiesView = findViewById(R.id.svActivities);}
		if (networkView == null)
		{networkView = findViewById(R.id.svNetwork);}
		if (searchView == null)
		{searchView = findViewById(R.id.svSearch);}
		if (editProfileView== null)
		{editProfileView= findViewById(R.id.svEditProfile);}
		if (chatUpdatesView== null)
		{chatUpdatesView= findViewById(R.id.svChatUpdates);}
	}

	/**
	 * The loading panel is shown before the task is started. The task is given the activity,
	 * application context, email, gender and orientation.
	 */
	private void InitializeUI()
	{

		try
		{
			((LinearLayout)findViewById(R.id.llPageLoading)).setVisibility(View.VISIBLE);
			// With no connection the loading panel is hidden again and only the toast is shown.
			if (HelperClasses.CheckConnectivity.checkConnection(context))
			{atGetAvailableConversations = new DataServiceGetConversationMessagesActualAvailableDetailsForUser(activityAvailableConversations,context,null,emailId,
										gender, orientation).execute("", "", "");}
			else
			{((LinearLayout)findViewById(R.id.llPageLoading)).setVisibility(View.GONE); HelperClasses.ShowMessage.ShowToast(context,"Check Internet Connection");}
		}
		catch (Exception e){}
	}
	private void SetUIControlsToDefault()
	{

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.activity_main_actions, menu);

			chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			if (btnMenuUpdates != null)
			{btnMenuUpdates.setOnClickListener(this);}
			if (btnChatUpdatesIcon != null)
			{btnChatUpdatesIcon.setOnClickListener(this);}
			return super.onCreateOptionsMenu(menu);
		}
		catch (Exception e)
		{}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		try
		{
			chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			labelMenuUpdates = (TextView)menuLayout.findViewById(R.id.labelMenuUpdatesCount);
			labelChatUpdates = (TextView)chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
			return true;
		}
		catch (Exception e)
		{}
		finally
		{
			TakeActionsForAfterActionBarCreation();
			TakeActionsForSettingAllMenuCounts();
		}
		return false;
	}

	private void TakeActionsForAfterActionBarCreation()
	{
		try
		{
			// With no connection only a toast is shown, and the update service is started either
			// way.
			if (!HelperClasses.CheckConnectivity.checkConnection(context))
			{HelperClasses.ShowMessage.ShowToast(context,"Check Internet Connection");}
			StartTimerUpdatesService();
		}
		catch (Exception e)
		{}
	}

	private void TakeActionsForSettingAllMenuCounts()
	{
		try
		{SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates,labelMenuUpdates);}
		catch (Exception e)
		{}
	}

	/**
	 * An empty cached string means no counts are stored yet, and a service call is made instead.
	 */
	private void SetupMenuAsPerPreferences(ImageView btnChat, TextView labelChatCount,TextView labelActivitiesCount)
	{
		try
		{
			String activitiesCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"PreviousActivitiesCounts");
			String chatCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"PreviousChatCounts");
			// Use cached counts when available, otherwise fetch them from the service
			if (!chatCounts.equals(""))
			{HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(chatCounts), ActualAvailableConversationsActivity.this, btnChat, labelChatCount);}
			else
			{atGetChatCounts = new DataServiceGetChatCounts(ActualAvailableConversationsActivity.this,context,emailId,gender,orientation,null,
					null,labelChatCount,null).execute("","","");}
			if (!activitiesCounts.equals(""))
			{HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(activitiesCounts),
					ActualAvailableConversationsActivity.this,labelActivitiesCount, context);}
			else
			{atGetActivitiesCounts = new DataServiceGetActivitiesCount(ActualAvailableConversationsActivity.this,context,emailId,gender,orientation,
					null, null, null,labelActivitiesCount).execute("","","");}
		}
		catch(Exception e)
		{}
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			int id = view.getId();
			switch (id)
			{
				// Taps on the status label are consumed with no action.
				case R.id.labelStatus:
					break;
				case R.id.btnMessage1:
				{
					ProgressBar busyImageConversation = (ProgressBar)findViewById(R.id.busyImageOnline);
					Button button = (Button)findViewById(R.id.btnMessage1);
					ShowBusyImage(button,busyImageConversation);
					Intent i = new Intent(this, livechat.class);
					// context is the application context, and starting an activity from a
					// non-activity context requires FLAG_ACTIVITY_NEW_TASK.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				}
				case R.id.btnAvailableConversations:
				{
					View vi = findViewById(R.id.btnAvailableConversations);
					// The tapped button is greyed before the conversations screen opens, as visual
					// feedback.
					vi.setBackgroundColor(Color.GRAY);
					Intent i = new Intent(this, AvailableConversationsActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				}
				default:
					// Every other view, including the two action-bar icons, is handled by the
					// shared menu helper.
					HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context,this, view);
					break;
			}
		}
		catch(Exception e)
		{}
	}

	private void ShowBusyImage(Button button, ProgressBar bar)
	{

	}

	private void HideBusyImage(Button button, ProgressBar bar)
	{

	}

	/**
	 * These two handlers make the menu and chat-update panels exclusive. They use view fields that
	 * are null between onStop and the next onResume.
	 */
	protected void OnButtonClickMenuUpdates(View v)
	{
		chatUpdatesView.setVisibility(View.INVISIBLE);
		menuView.setVisibility(View.VISIBLE);
	}

	protected void OnButtonClickChatUpdates(View v)
	{
		menuView.setVisibility(View.INVISIBLE);
		chatUpdatesView.setVisibility(View.VISIBLE);
	}

	/**
	 * The email is re-read here instead of trusting the field. The profile city preference is sent
	 * as the third parameter.
	 */
	public void LaunchPageAsRequired(View v, String page)
	{
		try
		{
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"emailid");
			String country = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"ProfileCountry");
			String state = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"ProfileCity");
			// Query parameters are URL-safe Base64 encoded
			String url = "https://www.app.example/mobile/moc.aspx?a21le="+Base64.encodeToString(emailId.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP)+"&oe="+
					Base64.encodeToString(country.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP)+"&e="+Base64.encodeToString(state.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP)+"&l="
					+Base64.encodeToString(page.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP);
			// ACTION_VIEW hands the URL to whichever app handles it, typically a browser. Any
			// failure, such as a missing preference, is swallowed and nothing opens.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
		catch (Exception e)
		{}
	}

	private void TimerMethodActivities()
	{
		if (timerActivities != null && labelMenuUpdates != null && labelChatUpdates != null)
		{
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"emailid");
			gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"gender");
			orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"orientation");
			atGetActivitiesCounts = new DataServiceGetActivitiesCount(ActualAvailableConversationsActivity.this,context,emailId,gender,orientation,null,
					null,null,labelMenuUpdates).execute("","","");
			atGetChatCounts = new DataServiceGetChatCounts(ActualAvailableConversationsActivity.this,context,emailId,gender,orientation,null,
					null,labelChatUpdates,null).execute("","","");
		}
	}

	private void StartTimerUpdatesService()
	{
		ScheduleTimers();
	}

	private void ScheduleTimers()
	{

	}

	private void CancelAlarm()
	{
		alarmManager = (AlarmManager) context
				.getSystemService(ALARM_SERVICE);
		if (alarmManager != null)
		{
			Intent intent = new Intent(context, AlarmReceiver.class);
			alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(alarmIntent);
		}
	}

	private void SetGlobalsAsRequired()
	{
		// These three preference values are sent with every conversation and count request made
		// from this page.
		emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"emailid");
		gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"gender");
		orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"orientation");
	}



	public boolean isUserLoggedIn()
	{
		return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
	}

	protected void LogOutUser()
	{
		try
		{
			// The activities timer is passed so the log-out helper receives it along with the
			// activity and context.
			HelperClasses.LogOut.TakeActionsForLogOut(this, context, timerActivities, null);
		}
		catch (Exception e)
		{}
	}

	public static void deleteCache(Context context)
	{
		try
		{
			File dir = context.getCacheDir();

			if (dir != null)
			{deleteDir(dir);}
		}
		catch (Exception e)
		{}
	}

	/**
	 * Children are deleted depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory. The first failure returns false at once and leaves later entries in
	 * place. A null or missing path returns false. If list() returns null on an I/O error, the
	 * exception is caught and false is returned.
	 */
	public static boolean deleteDir(File dir)
	{
		try
		{
			if (dir != null && dir.isDirectory())
			{
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++)
				{
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success)
					{return false;}
				}
				return dir.delete();
			}
			else if (dir != null && dir.isFile())
			{return dir.delete();}
		}
		catch (Exception e)
		{return false;}
		return false;
	}

	@Override
	public void onResume()
	{
		// References cleared in onStop are restored first, so InitializeUI below has a context.
		// After a plain onCreate the reload flag is false, which prevents a second load.
		InitializeEssentialActivityVariable();
		if (reloadAvailableConversations)
		{reloadAvailableConversations = false; InitializeUI();}
		StartTimerUpdatesService();
		super.onResume();
	}

	private void CancelTimers()
	{
		// The timer is nulled after cancelling, so a later call from onDestroy does nothing.
		if (timerActivities != null)
		{
			timerActivities.cancel();
			timerActivities = null;
		}
	}

	@Override
	protected void onStop()
	{
		CancelTimers();
		if (atGetAvailableConversations != null)
		{reloadAvailableConversations = atGetAvailableConversations.getStatus() != AsyncTask.Status.FINISHED; atGetAvailableConversations.cancel(true);}
		if (atGetActivitiesCounts != null)
		{atGetActivitiesCounts.cancel(true);}
		if (atGetChatCounts != null)
		{atGetChatCounts.cancel(true);}
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		atGetAvailableConversations = null;
		activityAvailableConversations = null;
		// Clearing context and the views releases the activity while it is stopped. The action-bar
		// views are kept because the menu outlives onStop, and are cleared only in onDestroy.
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
	protected void onDestroy()
	{
		CancelTimers();
		if (atGetAvailableConversations != null)
		{atGetAvailableConversations.cancel(true);}
		if (atGetActivitiesCounts != null)
		{atGetActivitiesCounts.cancel(true);}
		if (atGetChatCounts != null)
		{atGetChatCounts.cancel(true);}
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		activityAvailableConversations = null;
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
}
