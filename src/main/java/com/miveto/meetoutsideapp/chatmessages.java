/*
 * Shows the signed-in user's accepted chat contacts who have new messages, loading them through a
 * background task that InitializePage starts, and that onResume starts again if onStop cut a load
 * short. The action bar carries two custom icons whose count labels are first filled from XML
 * counts cached in preferences and then refreshed by background count tasks. Email, gender and
 * orientation are read from preferences into fields that each task receives, so
 * SetGlobalsAsRequired has to run before the first task is built. onStop and onDestroy cancel
 * running tasks and drop view and context references, and InitializeEssentialActivityVariable
 * restores the views and context on resume. LaunchPageAsRequired opens a web page with
 * Base64-encoded profile values in its query.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

public class chatmessages extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Set as the activity title during InitializePage.
     */
    private static final String CHAT_MESSAGES = "New Chat Messages";
    /**
     * Filled from preferences by SetGlobalsAsRequired and again by TimerMethodActivities, then
     * handed to every data-service task; LaunchPageAsRequired also rereads emailId.
     */
    String emailId;
    String gender;
    String orientation;

    /**
     * Panels found by id in InitializeEssentialActivityVariable; onStop sets them to null, and the
     * null checks there let onResume look them up again.
     */
    View menuView = null;
    View activitiesView = null;

    View networkView = null;
    View searchView = null;
    View editProfileView = null;
    View chatUpdatesView = null;

    /**
     * This activity, handed to the accepted-chats task; cleared in onStop and onDestroy and
     * restored on resume.
     */
    Activity activityChatMessages = null;
    /**
     * The application context, not the activity, used for preferences, connectivity checks, toasts
     * and the alarm intent.
     */
    Context context = null;
    Spinner ddListCountry = null;
    boolean isInitialized = false;
    boolean IS_ACTIVITY_INITIALIZED = false;


    /**
     * Only CancelAlarm reads or writes these two alarm fields.
     */
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    /**
     * Must be non-null for TimerMethodActivities to start any request; CancelTimers cancels it and
     * sets it back to null.
     */
    private Timer timerActivities = null;

    /**
     * Action bar views, looked up again each time the menu is created or prepared.
     */
    private ImageView btnMenuUpdates = null;

    private ImageView btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null;
    private TextView labelChatUpdates = null;
    boolean isNotificationLaunch = false;

    /**
     * Charset used to turn each value into bytes before Base64 encoding.
     */
    private final String ENCODING_UTF = "UTF-8";

    /**
     * Handles to running tasks, kept so onStop and onDestroy can cancel them.
     */
    AsyncTask atGetActivitiesCounts = null;
    AsyncTask atGetChatCounts = null;
    AsyncTask atGetAcceptedChatPersonDetails = null;
    /**
     * Set in onStop when the accepted-chats load had not finished; onResume then clears it and
     * loads the list again.
     */
    private boolean reloadAcceptedChats = false;

    RelativeLayout chatUpdateLayout = null;
    RelativeLayout menuLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatmessages);
        // Memory is freed before the layout's views are used for the first time.
        HelperClasses.CleanMemory.freeMemory();
        InitializePage();
    }

    private void InitializePage() {

        try {

            // The order matters: context has to be set before SetGlobalsAsRequired reads
            // preferences, and InitializeUI passes the globals that call fills in.
            InitializeEssentialActivityVariable();
            // can set a new title for the action bar.
            this.setTitle(CHAT_MESSAGES);
            SetGlobalsAsRequired();
            InitializeUI();

        } catch (Exception e) {

        }

    }

    /**
     * Each null check lets this method run both at creation and on resume; only references that
     * onStop set to null are fetched again.
     */
    private void InitializeEssentialActivityVariable() {

        if (activityChatMessages == null) {
            activityChatMessages = this;
        }

        if (context == null)
            context = getApplicationContext();

        if (menuView == null)
            menuView = findViewById(R.id.svMenu);

        if (activitiesView == null)
            activitiesView = findViewById(R.id.svActivities);

        if (networkView == null)
            networkView = findViewById(R.id.svNetwork);

        if (searchView == null)
            searchView = findViewById(R.id.svSearch);

        if (editProfileView == null)
            editProfileView = findViewById(R.id.svEditProfile);

        if (chatUpdatesView == null)
            chatUpdatesView = findViewById(R.id.svChatUpdates);
    }

    private void InitializeUI() {

        try {

            // The loading panel is made visible here and hidden again when there is no connection.
            LinearLayout llPageLoading = (LinearLayout) findViewById(R.id.llPageLoading);
            llPageLoading.setVisibility(View.VISIBLE);

            if (HelperClasses.CheckConnectivity.checkConnection(context)) {

                // The handle is stored so onStop can cancel the load and record whether it
                // finished.
                atGetAcceptedChatPersonDetails = new DataServiceGetAcceptedChatPersonEmailIdsForNewMessagesForUser(activityChatMessages, context, null, emailId, gender, orientation).execute(new String[]{"","",""});

            }
            else {
                llPageLoading.setVisibility(View.GONE);
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.activity_main_actions, menu);
            // Both items use custom action views, so clicks reach onClick through the icons inside
            // them and not through onOptionsItemSelected.
            MenuItem itemChatUpdates = menu.findItem(R.id.btnChatUpdates);
            MenuItem itemMenu = menu.findItem(R.id.btnMenu);
            chatUpdateLayout = (RelativeLayout) itemChatUpdates.getActionView();
            menuLayout = (RelativeLayout) itemMenu.getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);

            if (btnMenuUpdates != null)
                btnMenuUpdates.setOnClickListener(this);

            if (btnChatUpdatesIcon != null)
                btnChatUpdatesIcon.setOnClickListener(this);

            // Returning the superclass result lets the menu be shown; the catch path returns
            // false, and then no menu is shown.
            return super.onCreateOptionsMenu(menu);

        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The lookup is repeated on every prepare and also fetches the two count labels, which
        // onCreateOptionsMenu does not.
        try {

            //Get the MenuItem for example by resource id
            MenuItem itemChatUpdates = menu.findItem(R.id.btnChatUpdates);
            MenuItem itemMenu = menu.findItem(R.id.btnMenu);
            chatUpdateLayout = (RelativeLayout) itemChatUpdates.getActionView();
            menuLayout = (RelativeLayout) itemMenu.getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            labelMenuUpdates = (TextView) menuLayout.findViewById(R.id.labelMenuUpdatesCount);
            labelChatUpdates = (TextView) chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);

        } catch (Exception e) {
            // The finally block still runs before this return takes effect, so the timer start and
            // count setup happen even when a view lookup fails.
            return false;
        } finally {

            // Count setup runs after the timer start and uses whatever labels the try block
            // managed to find.
            TakeActionsForAfterActionBarCreation();
            TakeActionsForSettingAllMenuCounts();

        }

        return true;
    }

    private void TakeActionsForAfterActionBarCreation() {
        try {

            // Only the offline case acts here, showing a toast; the timer start below runs either
            // way.
            if (HelperClasses.CheckConnectivity.checkConnection(context)) {

            }
            else {

                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }

            StartTimerUpdatesService();

        } catch (Exception e) {
        }
    }

    private void TakeActionsForSettingAllMenuCounts() {
        try {

            SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);

        } catch (Exception e) {
        }
    }

    /**
     * Cached chat counts are shown and then refreshed by a task, and a missing chat cache starts
     * no chat task. Cached activity counts are shown with no request, and only a missing activity
     * cache starts a fetch. Example: PreviousChatCounts is empty and PreviousActivitiesCounts
     * holds XML; no chat task starts, and the activities label is set from the cache alone.
     */
    private void SetupMenuAsPerPreferences(ImageView chatImage, TextView chatUpdateLabel, TextView acitivitesUpdateLabel) {
        try {
            String previousActivitiesCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
            String previousChatCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");

            if (!previousChatCounts.equals("")) {

                XmlHandlerHelper.ChatCounts chatCounts = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(previousChatCounts);
                HelperClasses.MenuHelper.SetChatCounts(chatCounts, this, chatImage, chatUpdateLabel);
                // The chat label goes in the eighth argument slot; the activities task below takes
                // its label in the ninth.
                atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId, gender, orientation, null, null, chatUpdateLabel, null).execute(new String[]{"", "", ""});

            }

            if (!previousActivitiesCounts.equals("")) {

                XmlHandlerHelper.ActivitiesAllCountsForUser activitiesCounts = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(previousActivitiesCounts);
                HelperClasses.MenuHelper.SetActivitiesLinkCounts(activitiesCounts, this, acitivitesUpdateLabel, context);

            }
            else {

                atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender, orientation, null, null, null, acitivitesUpdateLabel).execute(new String[]{"", "", ""});
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

        try {

            // MenuHelper receives this activity so it can act on whichever icon was tapped.
            HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, v);

        } catch (Exception e) {

        }

    }

    /**
     * Only one of the two panels is visible at a time; INVISIBLE keeps the hidden panel's space in
     * the layout.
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
     * Each value is encoded with the same flags, so the query is a fixed set of four Base64
     * parameters. If encoding throws, the exception is caught and no page opens.
     */
    public void LaunchPageAsRequired(View view, String pageurl) {
        try {

            // fetch values from preferences

            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            String country = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String city = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");

            // URL_SAFE swaps '+' and '/' for '-' and '_' but keeps '=' padding. NO_WRAP keeps a
            // newline off the end of each value. For example, "ab" encodes to "YWI=".
            String encodedEmailId = android.util.Base64.encodeToString(emailId.getBytes(ENCODING_UTF), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
            country = android.util.Base64.encodeToString(country.getBytes(ENCODING_UTF), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
            city = android.util.Base64.encodeToString(city.getBytes(ENCODING_UTF), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
            pageurl = android.util.Base64.encodeToString(pageurl.getBytes(ENCODING_UTF), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);

            String addressurl = "https://www.app.example/mobile/moc.aspx";
            // URL_SAFE output needs no further escaping of '+' or '/'.
            String queryparams = "?a21le=" + encodedEmailId +
                    "&oe=" + country +
                    "&e=" + city +
                    "&l=" + pageurl;

            // ACTION_VIEW on an https URI hands the page to whichever installed app handles web
            // links.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(addressurl + queryparams));
            startActivity(intent);

        }
        catch (Exception ex) {}
    }

    /**
     * Requests start only when the timer exists and both labels were found in
     * onPrepareOptionsMenu. The user values are reread from preferences first, so a change made
     * since creation is used. Each call replaces the stored task handles.
     */
    private void TimerMethodActivities() {

        if (timerActivities != null && labelMenuUpdates != null && labelChatUpdates != null) {

            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

            atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender, orientation, null , null, null, labelMenuUpdates).execute(new String[]{"", "", ""});
            atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId, gender, orientation, null, null, labelChatUpdates, null).execute(new String[]{"", "", ""});

        }
    }

    private void ScheduleTimers() {


    }

    /**
     * Called from onResume and after the action bar is prepared, and delegates the scheduling to
     * ScheduleTimers.
     */
    private void StartTimerUpdatesService() {

        ScheduleTimers();
    }

    /**
     * AlarmManager.cancel matches alarms by intent action, data, component and categories, so this
     * intent for AlarmReceiver with request code 0 has to match the one that set the alarm.
     */
    private  void CancelAlarm() {

        alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {

            Intent myIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(context, 0, myIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Reads the three values that every data-service task receives.
     */
    private void SetGlobalsAsRequired() {
        emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
        gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
        orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
    }

    public boolean isUserLoggedIn() {
        return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
    }

    protected void LogOutUser() {
        try {
            // The timer is passed so the logout routine can deal with it.
            HelperClasses.LogOut.TakeActionsForLogOut(this, context, timerActivities, null);
        } catch (Exception ex) {}
    }

    @Override
    public void onResume() {

        // References that onStop cleared are restored before InitializeUI or the timer code can
        // use them.
        InitializeEssentialActivityVariable();
        if (reloadAcceptedChats) {
            reloadAcceptedChats = false;
            SetGlobalsAsRequired();
            InitializeUI();
        }
        StartTimerUpdatesService();

        // The superclass onResume runs last, after the activity's own state is restored.
        super.onResume();
    }

    private  void CancelTimers() {

        // Setting the timer to null after cancelling skips a second cancel in onDestroy and makes
        // TimerMethodActivities do nothing.
        if (timerActivities != null) {
            timerActivities.cancel();
            timerActivities = null;
        }

    }

    @Override
    protected void onStop() {
        CancelTimers();

        if (atGetAcceptedChatPersonDetails != null) {
            // The status is read before cancel, so a load that was still pending or running makes
            // onResume reload the list.
            reloadAcceptedChats = atGetAcceptedChatPersonDetails.getStatus() != AsyncTask.Status.FINISHED;
            atGetAcceptedChatPersonDetails.cancel(true);
        }

        if (atGetActivitiesCounts != null)
            atGetActivitiesCounts.cancel(true);

        if (atGetChatCounts != null)
            atGetChatCounts.cancel(true);

        atGetAcceptedChatPersonDetails = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;

        // With context cleared, all later work depends on onResume calling
        // InitializeEssentialActivityVariable first.
        activityChatMessages = null;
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
        CancelTimers();

        if (atGetAcceptedChatPersonDetails != null)
            atGetAcceptedChatPersonDetails.cancel(true);

        if (atGetActivitiesCounts != null)
            atGetActivitiesCounts.cancel(true);

        if (atGetChatCounts != null)
            atGetChatCounts.cancel(true);

        // Clears any touch listener on the accepted-chats panel as the activity is destroyed.
        findViewById(R.id.svAcceptedChats).setOnTouchListener(null);

        atGetAcceptedChatPersonDetails = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;
        activityChatMessages = null;

        context = null;

        menuView = null;

        activitiesView = null;

        networkView = null;
        searchView = null;
        editProfileView = null;
        chatUpdatesView = null;
        // Unlike onStop, onDestroy also clears the action bar views and labels.
        btnMenuUpdates = null;
        btnChatUpdatesIcon = null;
        labelMenuUpdates = null;
        labelChatUpdates = null;

        chatUpdateLayout = null;
        menuLayout = null;

        super.onDestroy();
    }

    private void ShowBusyImage(Button button, ProgressBar pr) {
    }

    private void HideBusyImage(Button button, ProgressBar pr) {
    }


}
