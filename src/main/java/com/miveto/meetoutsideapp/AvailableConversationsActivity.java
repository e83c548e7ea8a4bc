/*
 * Loads the user's sent conversations in the background and fills the action-bar chat and activity
 * counts. onCreate reads the user's email, gender and orientation from preferences, shows a
 * loading layout and starts the conversation task. Each time the options menu is prepared, the
 * count views are looked up again and filled from cached preference strings or from service tasks.
 * onStop cancels every task, clears context and notes whether the conversation load was cut short.
 * onResume restores context and, if the load was cut short, starts it again.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the conversations the user started (the Sent list) and keeps the action-bar chat and
 * activity counts up to date. Many fields are cleared in onStop and filled again on resume.
 */
public class AvailableConversationsActivity extends AppCompatActivity implements
											 View.OnClickListener
{
	private static final String CONVERSATIONS = "Sent Conversations";
	/**
	 * Cleared in onStop and set again by InitializeEssentialActivityVariable in onResume, because
	 * every task started here is given these two references.
	 */
	Activity activitySentConversations = null;
	Context context = null;
	private ImageView btnMenuUpdates  = null;
	private ImageView btnChatUpdatesIcon  = null;
	private TextView labelMenuUpdates = null;
	private TextView labelChatUpdates = null;
	/**
	 * Read once in onCreate and not read again on resume; every service task receives these three
	 * values.
	 */
	String emailId;
	String gender;
	String orientation;

	/**
	 * Handles kept only so that onStop and onDestroy can cancel the running tasks.
	 */
	AsyncTask atGetActivitiesCounts = null;
	AsyncTask atGetChatCounts = null;
	AsyncTask atGetSentConversations = null;
	/**
	 * Set in onStop when the conversation task had not finished, and cleared in onResume just
	 * before the load is started again.
	 */
	boolean reloadSentConversations = false;
	RelativeLayout chatUpdateLayout = null;
	RelativeLayout menuLayout = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_availableconversations);
		InitializePage();
	}

	private void InitializePage()
	{
		try
		{
			// Must run first, because SetGlobalsAsRequired and InitializeUI both read context; any
			// exception leaves the page only partly set up.
			InitializeEssentialActivityVariable();
			setTitle(CONVERSATIONS);
			SetGlobalsAsRequired();
			InitializeUI();
		}
		catch(Exception e)
		{}
	}

	private void InitializeEssentialActivityVariable()
	{
		// The null checks let onResume call this on every resume; after onStop has cleared both
		// fields, they are assigned again here.
		if (activitySentConversations == null)
		{activitySentConversations = AvailableConversationsActivity.this;}
		if (context == null)
		{context = getApplicationContext();}
	}

	private void InitializeUI()
	{

		try
		{
			((LinearLayout)findViewById(R.id.llPageLoading)).setVisibility(View.VISIBLE);
			// The loading layout is shown before the connectivity check, so the offline branch
			// must hide it again itself.
			if (HelperClasses.CheckConnectivity.checkConnection(context))
			{atGetSentConversations = new DataServiceGetConversationMessagesAvailableDetailsForUser(activitySentConversations,context,null,emailId,
										gender, orientation).execute("", "", "");}
			else
			{((LinearLayout)findViewById(R.id.llPageLoading)).setVisibility(View.GONE); HelperClasses.ShowMessage.ShowToast(context,"Check Internet Connection");}
		}
		catch (Exception e){}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.activity_main_actions, menu);

			// Only the two clickable icons are found here; the count labels are looked up in
			// onPrepareOptionsMenu.
			chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			// Registering this activity as listener sends these icon taps to onClick, where they
			// reach the default branch.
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
			// The same lookups are repeated because the menu's action views can be rebuilt; this
			// method also collects the two count labels.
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
			// The finally block runs after the return in the try block and after a caught
			// exception alike, so the offline toast and the count refresh happen on every prepare;
			// if a lookup threw, the refresh receives null views.
			TakeActionsForAfterActionBarCreation();
			TakeActionsForSettingAllMenuCounts();
		}
		return false;
	}

	private void TakeActionsForAfterActionBarCreation()
	{
		try
		{
			if (!HelperClasses.CheckConnectivity.checkConnection(context))
			{HelperClasses.ShowMessage.ShowToast(context,"Check Internet Connection");}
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
			// Chat and activity counts are decided separately, so one can come from cache while
			// the other is fetched; the chat task is not given the chat button.
			if (!chatCounts.equals(""))
			{HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(chatCounts), AvailableConversationsActivity.this, btnChat, labelChatCount);}
			else
			{atGetChatCounts = new DataServiceGetChatCounts(AvailableConversationsActivity.this,context,emailId,gender,orientation,null,
					null,labelChatCount,null).execute("","","");}
			if (!activitiesCounts.equals(""))
			{HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(activitiesCounts),
					AvailableConversationsActivity.this,labelActivitiesCount, context);}
			else
			{atGetActivitiesCounts = new DataServiceGetActivitiesCount(AvailableConversationsActivity.this,context,emailId,gender,orientation,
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
			// labelStatus is deliberately ignored, and any id not listed falls to MenuHelper,
			// including the two action-bar icons.
			int id = view.getId();
			switch (id)
			{
				case R.id.labelStatus:
					break;
				case R.id.btnMessage1:
				{
					// FLAG_ACTIVITY_NEW_TASK is required because the start goes through the
					// application context rather than the activity.
					Intent i = new Intent(this, livechat.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				}
				// Leads back to the Available list, the way that list leads here.
				case R.id.btnAvailableConversations:
				{
					View vi = findViewById(R.id.btnAvailableConversations);
					// The grey background gives visible feedback on the button before the other
					// list opens.
					vi.setBackgroundColor(Color.GRAY);
					Intent i = new Intent(this, ActualAvailableConversationsActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				}
				default:
					HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context,this, view);
					break;
			}
		}
		catch(Exception e)
		{}
	}

	private void SetGlobalsAsRequired()
	{
		emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"emailid");
		gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"gender");
		orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"orientation");
	}

	@Override
	public void onResume()
	{
		InitializeEssentialActivityVariable();
		// Only an interrupted load is repeated; a list that finished loading is not fetched again
		// on resume.
		if (reloadSentConversations)
		{reloadSentConversations = false; InitializeUI();}
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		if (atGetSentConversations != null)
		{reloadSentConversations = atGetSentConversations.getStatus() != AsyncTask.Status.FINISHED; atGetSentConversations.cancel(true);}
		if (atGetActivitiesCounts != null)
		{atGetActivitiesCounts.cancel(true);}
		if (atGetChatCounts != null)
		{atGetChatCounts.cancel(true);}
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		atGetSentConversations = null;
		activitySentConversations = null;
		context = null;
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// The same cancellation as onStop, and onDestroy also drops the action-bar view references
		// so that none outlive the activity.
		if (atGetSentConversations != null)
		{atGetSentConversations.cancel(true);}
		if (atGetActivitiesCounts != null)
		{atGetActivitiesCounts.cancel(true);}
		if (atGetChatCounts != null)
		{atGetChatCounts.cancel(true);}
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		atGetSentConversations = null;
		activitySentConversations = null;
		context = null;
		btnMenuUpdates = null;
		btnChatUpdatesIcon = null;
		labelMenuUpdates = null;
		labelChatUpdates = null;
		chatUpdateLayout = null;
		menuLayout = null;
		super.onDestroy();
	}
}
