/*
 * Runs the networking screen. On creation it binds the panel views, loads the user's identity from
 * preferences and parses the stored profile XML. When online, it then starts a background task
 * that fetches the user's network connections. The action bar holds two custom action views whose
 * icons route clicks through a shared menu helper. Their count labels are filled from XML cached
 * in preferences or, when none is cached, by background count requests. Links open in an external
 * viewer as a URL with Base64-encoded parameters. Fields released in onStop are restored in
 * onResume before use, so that order matters.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Timer;

/**
 * Main Activity for network feature
 * Menu and Timer methods
 * 
 * Initial ActionBar Menu initialization
 * 
 **/
public class network extends AppCompatActivity implements View.OnClickListener {
	
	/*
	 * declare layout views
	*/
	View menuView = null, activitiesView = null, networkView = null, searchView = null, editProfileView = null,
			chatUpdatesView = null;
	
	/*
	 * declare activity and context objects
	*/	
	Activity activityNetwork = null;
	/**
	 * Application context used for every preference read and connectivity check. It is set to null
	 * in onStop and restored by InitializeEssentialActivityVariable in onResume.
	 */
	Context context = null;
	
	/*
	 * declare preference variables
	*/
	String emailId, gender, orientation;
	
	/*
	 * declare timer objects
	*/
	private PendingIntent alarmIntent = null;
	private AlarmManager alarmManager = null;
	private Timer timerActivities = null;
	
	/*
	 * declare menu objects
	*/
	private ImageView btnMenuUpdates = null, btnChatUpdatesIcon = null;
	/**
	 * Count labels inside the two action views. They are looked up only in onPrepareOptionsMenu
	 * and cleared in onDestroy.
	 */
	private TextView labelMenuUpdates = null, labelChatUpdates = null;

	/*
	 * declare web service call variables
	*/	
	private final String ENCODING_UTF = "UTF-8";
	/**
	 * Handles of the background requests. The count tasks are reassigned on each fetch, and all
	 * five handles are cleared in onStop.
	 */
	AsyncTask atGetActivitiesCounts = null, atGetChatCounts = null, atGetChatRequests = null;
	AsyncTask atGetChatPendingRequests = null, atUpdateAcceptedOrDeclinedCounts = null;
	
	/*
	 * Miscellaneous declarations
	*/	
	private static final String CHAT_REQUESTS = "Chat Requests";	
	/**
	 * Loading panel made visible during initialization. InitializeUI hides it again when there is
	 * no connection.
	 */
	LinearLayout llPageLoading = null;
	ScrollView svChatRequests = null;
	RelativeLayout chatUpdateLayout = null, menuLayout = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network);
		// Free Memory
		HelperClasses.CleanMemory.freeMemory();
		// Initialize page
		InitializePage();
	}

	/**
	 * Order matters: the essential variables set context before SetGlobalsAsRequired and
	 * InitializeUI read preferences through it. Any exception stops the remaining steps.
	 */
	private void InitializePage() {
		try{
			findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);			
			InitializeEssentialActivityVariable();
			setTitle("Networking");
			SetGlobalsAsRequired();
			InitializeUI();
		}
		catch(Exception ex){
		}
	}
	
	/**
	 * Each field is assigned only while null. Repeated calls from onCreate and onResume therefore
	 * keep existing references and refill only those cleared in onStop.
	 */
	private void InitializeEssentialActivityVariable() {
		if(activityNetwork == null){
			activityNetwork = this;
		}
		if(context == null){
			context = getApplicationContext();
		}
		if(menuView == null){
			menuView = this.findViewById(R.id.svMenu);
		}
		if(activitiesView == null){
			activitiesView = this.findViewById(R.id.svActivities);
		}
		if(networkView == null){
			networkView = this.findViewById(R.id.svNetwork);
		}
		if(searchView == null){
			searchView = this.findViewById(R.id.svSearch);
		}
		if(editProfileView == null){
			editProfileView = this.findViewById(R.id.svEditProfile);
		}
		if(chatUpdatesView == null){
			chatUpdatesView = this.findViewById(R.id.svChatUpdates);
		}
	}
		
	private void InitializeUI() {
		XmlHandlerHelper.UserProfile userProfile = null;
		try
		{
			llPageLoading = (LinearLayout)this.findViewById(R.id.llPageLoading);
			llPageLoading.setVisibility(View.VISIBLE);
			// Offline, the loading panel is hidden and no request is made. Online, the panel stays
			// visible while the dating network task runs with the parsed profile.
			if(HelperClasses.CheckConnectivity.checkConnection(context) == true){
				// The profile comes from XML cached in preferences under UserProfileXML, not from
				// a fresh request.
				String xmlUserProfileData = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "UserProfileXML");
				userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(xmlUserProfileData);
				DataServiceGetDatingNetworkConnectionsForUser dsGetDatingNwConns =
						new DataServiceGetDatingNetworkConnectionsForUser(network.this, context, userProfile);
				dsGetDatingNwConns.execute("","","");
			}
			else{
				llPageLoading.setVisibility(View.GONE);
				HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
			}
		}
		catch(Exception ex)
		{
		}
	}
		
	// Hook up the custom action views of the menu items
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Wires both action-view icons to this activity's onClick. If inflation, a lookup or a
		// cast fails, returning false keeps the menu from being shown.
		try{
			// Inflate the menu; this adds items to the action bar if it is present.
			MenuInflater inflater = getMenuInflater();
			// Inflate the layout with the menu options specified in main
			inflater.inflate(R.menu.activity_main_actions, menu);
			
			// Get the relative layout view from menu that contains a button and text view
			MenuItem m = menu.findItem(R.id.btnChatUpdates);
			chatUpdateLayout = (RelativeLayout) m.getActionView();

			m = menu.findItem(R.id.btnMenu);
			menuLayout = (RelativeLayout) m.getActionView();

			btnMenuUpdates = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			
			if(btnMenuUpdates != null)
				btnMenuUpdates.setOnClickListener(this);
			if(btnChatUpdatesIcon != null)
				btnChatUpdatesIcon.setOnClickListener(this);
			return super.onCreateOptionsMenu(menu);
		}
		catch(Exception ex)
		{
		}
		return false;
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Re-fetches the action-view widgets each time the menu is prepared. It also looks up the
		// two count labels, which onCreateOptionsMenu does not.
		try{
			// Get the relative layout view from menu that contains a button and text view
			MenuItem m = menu.findItem(R.id.btnChatUpdates);
			chatUpdateLayout = (RelativeLayout) m.getActionView();

			m = menu.findItem(R.id.btnMenu);
			menuLayout = (RelativeLayout) m.getActionView();

			btnMenuUpdates = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);

			labelMenuUpdates = (TextView)menuLayout.findViewById(R.id.labelMenuUpdatesCount);
			labelChatUpdates = (TextView)chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
			return true;
		}
		catch(Exception ex)
		{
		}
		finally
		{
			// The finally block runs after both success and failure. The connectivity toast and
			// count refresh therefore happen every time the menu is prepared, and after a failure
			// the labels may still be null.
			TakeActionsForAfterActionBarCreation();
			TakeActionsForSettingAllMenuCounts();
		}
		return false;
	}
	
	private void TakeActionsForAfterActionBarCreation() {
		try {
			// Show Toast if there is no internet connection
			if(HelperClasses.CheckConnectivity.checkConnection(context) == false)				
				HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
		} catch (Exception ex) {
		}
	}
	
	private void TakeActionsForSettingAllMenuCounts() {
		try {
			SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);
		}
		catch(Exception ex){
		}
	}

	/**
	 * Chat counts and activity counts are handled independently, and for each one cached XML in
	 * preferences wins. An empty cached string triggers a background request instead. Example:
	 * with XML under PreviousChatCounts and an empty PreviousActivitiesCounts, chat counts are
	 * parsed at once and one activities request starts.
	 */
	private void SetupMenuAsPerPreferences(ImageView imgButton, TextView imgButtonLabel, TextView imgButtonLabelMenu) {
		try{
			String previousActivities = "", previousChatCounts = "";
			// Get the previously stored counts.
			previousActivities = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
			previousChatCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");
			// Previous Data is present in Preferences
			if(!previousChatCounts.equals("")){
				// Parse the previously stored chat counts
				HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(previousChatCounts),
						this, imgButton, imgButtonLabel);
			}
			else{
				atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId, gender, orientation, null, null,
						imgButtonLabel, null).execute("","","");
			}
			// Previous Data is present in Preferences for Activities
			if(!previousActivities.equals("")){
				// Parse the previously stored Activity Counts
				HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(previousActivities),
						this, imgButtonLabelMenu, context);
			}
			else{
				atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender, orientation,
						null, null, null, imgButtonLabelMenu).execute("","","");
			}
		}
		catch(Exception ex){
		}
	}

	@Override
	public void onClick(View v) {
		try
		{
			// Every action-view click is dispatched to the menu helper, which receives the
			// context, this activity and the clicked view.
			HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, v);
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * These two handlers swap the menu and chat panels. INVISIBLE keeps the hidden panel's layout
	 * space.
	 */
	protected void OnButtonClickMenuUpdates(View v) {
		chatUpdatesView.setVisibility(View.INVISIBLE);
		menuView.setVisibility(View.VISIBLE);
	}
	
	protected void OnButtonClickChatUpdates(View v) {
		menuView.setVisibility(View.INVISIBLE);
		chatUpdatesView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * emailId is re-read here instead of relying on SetGlobalsAsRequired. The page name becomes
	 * the last query parameter, and ACTION_VIEW hands the URL to whichever app handles it. Any
	 * failure, such as no app handling the intent, is swallowed and nothing opens.
	 */
	public void LaunchPageAsRequired(View v, String page) {
		try {
			// get the profile data from preferences
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
			String myCountry = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
			String myCity = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");
			// Each value is Base64-encoded from its UTF-8 bytes with the URL_SAFE alphabet, which
			// uses - and _ in place of + and /. NO_WRAP omits the trailing newline, and = padding
			// is kept. For example, "ab" becomes "YWI=".
			String urlRTT = "https://www.app-host.example/mobile/moc.aspx?" +
							"a21le=" + Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
							"&oe=" + Base64.encodeToString(myCountry.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
							"&e=" + Base64.encodeToString(myCity.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
							"&l="  + Base64.encodeToString(page.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(urlRTT));
			startActivity(i);
		} catch (Exception ex) {
		}
	}

	private void ScheduleTimers() {
	}

	private void StartTimerUpdatesService() {
	}

	private void TimerMethodActivities() {
		if (timerActivities != null && labelChatUpdates != null && labelMenuUpdates != null) {
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
			gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
			orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
			atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender, orientation, null, null, null, labelMenuUpdates).execute("","","");
			atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId, gender, orientation, null, null, labelChatUpdates, null).execute("","","");
		}
	}

	private void ShowBusyImage(Button imgButton, ProgressBar imgButtonProgress) {
	}

	private void HideBusyImage(Button imgButton, ProgressBar imgButtonProgress) {
	}

	private void CancelAlarm() {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			Intent intent = new Intent(context, AlarmReceiver.class);
			alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(alarmIntent);
		}
	}	
	
	private void SetGlobalsAsRequired() {
		emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
		gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
		orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
	}

	/**
	 * Reads the login state through context, so it needs context to be set again after onStop.
	 */
	public boolean isUserLoggedIn() {
		return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
	}
	
	protected void LogOutUser() {
		try{
			// Passes the current timer reference, which is null once CancelTimers has run.
			HelperClasses.LogOut.TakeActionsForLogOut(this, context, timerActivities, null);
		}
		catch(Exception ex){
		}
	}
	
	/**
	 * Deletes the whole app cache directory through deleteDir, including the directory itself. The
	 * boolean result is discarded.
	 */
	public static void deleteCache(Context context) {
		try { 
			File cacheDirectory = context.getCacheDir(); 
			if(cacheDirectory != null) 
				deleteDir(cacheDirectory); 
		} 
		catch (Exception ex) {
		}
	}

	/**
	 * Works depth-first: children are removed before their parent, since File.delete fails on a
	 * non-empty directory. The first failed child returns false at once and leaves later entries
	 * in place. Example: a folder holding a file and an empty subfolder deletes both, then itself,
	 * and returns true. A null or missing path returns false.
	 */
	public static boolean deleteDir(File dir) {
		boolean isDeleted = false;
		try { 
			if (dir!= null && dir.isDirectory()) { 
				String[] children = dir.list(); 
				for (int i = 0; i < children.length; i++) { 
					boolean success = deleteDir(new File(dir, children[i])); 
					if (!success) { 
						return false;
					} 
				} 
				// The directory is now empty so delete it
				isDeleted = dir.delete(); 
			} 
			else if(dir != null && dir.isFile()) 
				isDeleted = dir.delete(); 
			else
				isDeleted = false;
		} 
		catch (Exception ex) {
			// If list() returns null, as for an unreadable directory, children.length throws and
			// the result is false.
			isDeleted = false;
		}

		return isDeleted; 
	} 
		
	@Override
	public void onResume() {
		// Restores context and the panel views cleared in onStop before anything else uses them.
		InitializeEssentialActivityVariable();
		StartTimerUpdatesService();
		super.onResume();
	}

	private void CancelTimers() {
		if (timerActivities != null) {
			timerActivities.cancel();
			timerActivities = null;
		}
	}
	
	/**
	 * Drops the timer, task handles, context and panel views. The menu widgets stay until
	 * onDestroy, and onPrepareOptionsMenu looks them up again in any case.
	 */
	@Override
	protected void onStop() {
		CancelTimers();
		atGetChatRequests = null;
		atGetChatPendingRequests = null;
		atUpdateAcceptedOrDeclinedCounts = null;
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		activityNetwork = null;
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
	protected void onDestroy() {
		// CancelTimers checks for null, so calling it again after onStop does nothing.
		CancelTimers();
		btnMenuUpdates = null;
		btnChatUpdatesIcon = null;		
		labelMenuUpdates = null;
		labelChatUpdates = null;
		svChatRequests = null;
		chatUpdateLayout = null;
		menuLayout = null;
		super.onDestroy();
	}	
}
