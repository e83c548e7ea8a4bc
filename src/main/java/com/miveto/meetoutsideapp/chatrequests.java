/*
 * Shows the signed-in user's pending chat requests in up to five fixed rows and lets the user
 * accept or decline each one, while the action bar shows chat and activity counts. Start-up reads
 * the user's email, gender and orientation from preferences and hands them to a background task
 * that loads the requests. Each Accept or Decline tap reads that row's email and name labels and
 * starts another task with status "A" or "D". Menu counts are first drawn from cached preference
 * XML and then refreshed by count tasks. Every running task is kept in a field so onStop and
 * onDestroy can cancel it; onStop also drops the cached views and context, which onResume restores
 * before anything uses them.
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

public class chatrequests extends AppCompatActivity implements View.OnClickListener {


    /**
     * Title set on the action bar when the page is initialised.
     */
    private static final String CHAT_REQUESTS = "Chat Requests";
    View menuView = null;
    View activitiesView = null;
    View networkView = null;
    View searchView = null;
    View editProfileView = null;
    View chatUpdatesView = null;
    /**
     * Points at this activity once initialised; handed to the data-service tasks and used by
     * onClick to look up row labels, and cleared in onStop so onResume must rebuild it.
     */
    Activity activityChatRequests = null;
    /**
     * Application context, not the activity, so tasks and preference reads do not hold the
     * activity itself; nulled in onStop and restored in onResume.
     */
    Context context = null;
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Timer timerActivities = null;
    /**
     * Profile values read from preferences and passed unchanged to every data-service task; they
     * are not cleared on stop, so values read at start-up stay in use after a resume.
     */
    String emailId = null;
    String gender = null;
    String orientation = null;
    private ImageView btnMenuUpdates = null, btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null, labelChatUpdates = null;

    private final String ENCODING_UTF = "UTF-8";



    /**
     * Handles to the background tasks, kept only so onStop and onDestroy can cancel whichever are
     * still running.
     */
    AsyncTask atGetActivitiesCounts = null;
    AsyncTask atGetChatCounts = null;
    AsyncTask atGetChatRequests = null;
    AsyncTask atGetChatPendingRequests =null;
    AsyncTask atUpdateAcceptedOrDeclinedCounts = null;
    /**
     * Set in onStop when the request-loading task had not finished; onResume then starts the load
     * again so the list is not left half-filled.
     */
    private boolean reloadChatRequests = false;
    LinearLayout llPageLoading = null;
    ScrollView svChatRequests = null;
    RelativeLayout chatUpdateLayout = null;
    RelativeLayout menuLayout = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chatrequests);
        HelperClasses.CleanMemory.freeMemory();
        InitializePage();
    }


    /**
     * Order matters: the context must exist before the preference reads, and the profile globals
     * must be read before InitializeUI passes them to the loading task. Any exception stops the
     * remaining steps silently.
     */
    private void InitializePage() {

        try {
            InitializeEssentialActivityVariable();
            setTitle(CHAT_REQUESTS);
            SetGlobalsAsRequired();
            InitializeUI();

        } catch (Exception ex) {

        }

    }

    /**
     * Each field is filled only while null, so repeat calls are cheap; onResume relies on this to
     * restore what onStop cleared.
     */
    private void InitializeEssentialActivityVariable() {
        if (activityChatRequests == null)
            activityChatRequests = chatrequests.this;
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

        if(chatUpdatesView==null)
            chatUpdatesView = findViewById(R.id.svChatUpdates);
    }


    /**
     * The loading panel is shown first. When offline it is hidden again with a toast, and no task
     * is started, so the rows stay empty until the next load attempt.
     */
    private void InitializeUI() {
        try {
            llPageLoading = (LinearLayout) findViewById(R.id.llPageLoading);
            llPageLoading.setVisibility(View.VISIBLE);
            if (HelperClasses.CheckConnectivity.checkConnection(context)) {
                //get all the values from db and display
                atGetChatRequests = new DataServiceGetChatRequestsForUser(activityChatRequests, context, null, emailId, gender, orientation).execute("", "", "");
            } else {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                llPageLoading.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.activity_main_actions, menu);

            chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
            menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            if (btnMenuUpdates != null)
                btnMenuUpdates.setOnClickListener(this);
            if (btnChatUpdatesIcon != null)
                btnChatUpdatesIcon.setOnClickListener(this);

            return super.onCreateOptionsMenu(menu);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
            menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            labelMenuUpdates = (TextView) menuLayout.findViewById(R.id.labelMenuUpdatesCount);
            labelChatUpdates = (TextView) chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
        } catch (Exception ex) {
            return false;
        } finally {
            TakeActionsForAfterActionBarCreation();
            TakeActionsForSettingAllMenuCounts();
        }
        return true;

    }


    /**
     * Runs on every menu preparation, so the offline toast can appear again each time the menu is
     * invalidated while there is no connection.
     */
    private void TakeActionsForAfterActionBarCreation() {

        try {
            if (!HelperClasses.CheckConnectivity.checkConnection(context)) {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }
        } catch (Exception ex) {

        }
    }


    private void TakeActionsForSettingAllMenuCounts() {
        try {
            SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);

        } catch (Exception ex) {

        }
    }

    /**
     * Chat counts are shown from the cached XML and then refreshed by a network task only when a
     * cached value exists; activity counts are shown from cache when present and fetched only when
     * the cache is empty. For example, with cached chats "<...>" and no cached activities, the
     * chat label is drawn from cache and refreshed, while the menu label waits for the fetched
     * count.
     */
    private void SetupMenuAsPerPreferences(ImageView btnIcon, TextView chatCountLabel, TextView menuCountLabel) {
        try {

            String activities = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
            String chats = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");

            if (!chats.equals("")) {
                HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(chats), chatrequests.this, btnIcon, chatCountLabel);
                atGetChatCounts = new DataServiceGetChatCounts(chatrequests.this, context, emailId, gender, orientation, null, null, chatCountLabel, null).execute("", "", "");
            }
            if (!activities.equals("")) {
                HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(activities), chatrequests.this, menuCountLabel, context);
            } else
                atGetActivitiesCounts = new DataServiceGetActivitiesCount(chatrequests.this, context, emailId, gender, orientation, null, null, null, menuCountLabel).execute("", "", "");

        } catch (Exception ex) {

        }
    }


    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {
                case R.id.btnAccept1:
                    String crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail1)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept1, R.id.btnDecline1, R.id.busyImageCR1, crEmail, "A", R.id.btnAccept1, R.id.btnDecline1, ((TextView) activityChatRequests.findViewById(R.id.labelName1)).getText().toString(), false);
                    break;
                case R.id.btnDecline1:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail1)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept1, R.id.btnDecline1, R.id.busyImageCR1, crEmail, "D", R.id.btnAccept1, R.id.btnDecline1, ((TextView) activityChatRequests.findViewById(R.id.labelName1)).getText().toString(), false);
                    break;
                case R.id.btnAccept2:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail2)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept2, R.id.btnDecline2, R.id.busyImageCR2, crEmail, "A", R.id.btnAccept2, R.id.btnDecline2, ((TextView) activityChatRequests.findViewById(R.id.labelName2)).getText().toString(), false);
                    break;
                case R.id.btnDecline2:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail2)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept2, R.id.btnDecline2, R.id.busyImageCR2, crEmail, "D", R.id.btnAccept2, R.id.btnDecline2, ((TextView) activityChatRequests.findViewById(R.id.labelName2)).getText().toString(), false);
                    break;
                case R.id.btnAccept3:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail3)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept3, R.id.btnDecline3, R.id.busyImageCR3, crEmail, "A", R.id.btnAccept3, R.id.btnDecline3, ((TextView) activityChatRequests.findViewById(R.id.labelName3)).getText().toString(), false);
                    break;
                case R.id.btnDecline3:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail3)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept3, R.id.btnDecline3, R.id.busyImageCR3, crEmail, "D", R.id.btnAccept3, R.id.btnDecline3, ((TextView) activityChatRequests.findViewById(R.id.labelName3)).getText().toString(), false);
                    break;
                case R.id.btnAccept4:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail4)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept4, R.id.btnDecline4, R.id.busyImageCR4, crEmail, "A", R.id.btnAccept4, R.id.btnDecline4, ((TextView) activityChatRequests.findViewById(R.id.labelName4)).getText().toString(), false);
                    break;
                case R.id.btnDecline4:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail4)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept4, R.id.btnDecline4, R.id.busyImageCR4, crEmail, "D", R.id.btnAccept4, R.id.btnDecline4, ((TextView) activityChatRequests.findViewById(R.id.labelName4)).getText().toString(), false);
                    break;
                case R.id.btnAccept5:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail5)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept5, R.id.btnDecline5, R.id.busyImageCR5, crEmail, "A", R.id.btnAccept5, R.id.btnDecline5, ((TextView) activityChatRequests.findViewById(R.id.labelName5)).getText().toString(), false);
                    break;
                case R.id.btnDecline5:
                    crEmail = ((TextView) activityChatRequests.findViewById(R.id.labelCREmail5)).getText().toString();
                    UpdateChatRequestAcceptedOrDeclined(R.id.btnAccept5, R.id.btnDecline5, R.id.busyImageCR5, crEmail, "D", R.id.btnAccept5, R.id.btnDecline5, ((TextView) activityChatRequests.findViewById(R.id.labelName5)).getText().toString(), false);
                    break;
                default:
                    HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, chatrequests.this, v);
                    break;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Disables both buttons of the row and shows its progress bar before the request starts, so a
     * second tap cannot send a duplicate update. Offline, the row is put back to its usable state
     * and nothing is sent. The same ids are passed on to the task along with the other user's
     * email, the status and the name.
     */
    private void UpdateChatRequestAcceptedOrDeclined(int resourceIdBtnAccept, int resourceIdbtnReject, int resourceIdProgressBusy, String email, String status, int PreviousAcceptResourceId, int PreviousRejectResourceId, String name, Boolean chatRequestAction) {
        try {
            ProgressBar busyImage = (ProgressBar) findViewById(resourceIdProgressBusy);
            ((Button) findViewById(resourceIdBtnAccept)).setEnabled(false);
            ((Button) findViewById(resourceIdbtnReject)).setEnabled(false);
            busyImage.setVisibility(View.VISIBLE);
            if (HelperClasses.CheckConnectivity.checkConnection(context)) {
                atUpdateAcceptedOrDeclinedCounts = new DataServiceUpdateChatRequestAcceptedOrDeclined(activityChatRequests, context, emailId, gender, orientation, email, resourceIdProgressBusy, status, PreviousAcceptResourceId, PreviousRejectResourceId, chatRequestAction, name).execute("", "", "");
            } else {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                ((Button) findViewById(resourceIdBtnAccept)).setEnabled(true);
                ((Button) findViewById(resourceIdbtnReject)).setEnabled(true);
                busyImage.setVisibility(View.GONE);
            }

        } catch (Exception ex) {

        }
    }

    private void HideBusyImage(Button btnAccept, ProgressBar busyImage) {

    }

    private void ShowBusyImage(Button btnAccept, ProgressBar busyImage) {

    }


    /**
     * INVISIBLE rather than GONE keeps the hidden panel's space in the layout, so switching panels
     * does not shift the page.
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
     * Reads the email, country and city from preferences and adds the usedfor text; each value is
     * UTF-8 encoded and then Base64 encoded with URL_SAFE and NO_WRAP, so the query has no '+',
     * '/' or line breaks, though '=' padding stays. For example "ab" becomes "YWI=". The URL is
     * opened with ACTION_VIEW, and any exception, such as a missing preference value, means
     * nothing opens.
     */
    public void LaunchPageAsRequired(View v, String usedfor) {
        try {

            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            String country = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String city = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");
            String url = "https://www.sample-site.example/mobile/moc.aspx?a21le=" + Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) + "&oe=" + Base64.encodeToString(country.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) + "&e=" + Base64.encodeToString(city.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) + "&l=" + Base64.encodeToString(usedfor.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
            openURL.setData(Uri.parse(url));
            startActivity(openURL);
        } catch (Exception ex) {

        }

    }

    /**
     * Runs only when a timer exists and both count labels have been found in the menu; preferences
     * are re-read each time so a changed profile is used for the two count requests.
     */
    private void TimerMethodActivities() {
        if (timerActivities != null && labelMenuUpdates != null && labelChatUpdates != null) {
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
            atGetActivitiesCounts = new DataServiceGetActivitiesCount(chatrequests.this, context, emailId, gender, orientation, null, null, null, labelMenuUpdates).execute("", "", "");
            atGetChatCounts = new DataServiceGetChatCounts(chatrequests.this, context, emailId, gender, orientation, null, null, labelChatUpdates, null).execute("", "", "");
        }

    }

    private void ScheduleTimers() {

    }

    private void StartTimerUpdatesService() {

    }

    /**
     * AlarmManager.cancel removes alarms whose PendingIntent matches by intent equality, so the
     * intent here must target AlarmReceiver with request code 0 to hit an alarm set the same way.
     */
    private void CancelAlarm() {
        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Reads the three profile values that every data-service call in this page needs.
     */
    private void SetGlobalsAsRequired() {
        emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
        gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
        orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
    }

    public boolean isUserLoggedIn() {
        return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
    }

    /**
     * Shared logout handling; the timer handle is passed as is and may be null.
     */
    protected void LogOutUser() {

        try {
            HelperClasses.LogOut.TakeActionsForLogOut(chatrequests.this, context, timerActivities, null);
        } catch (Exception ex) {

        }
    }


    /**
     * Deletes the app's cache directory recursively, including the directory itself; errors are
     * swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: a directory's children are removed before the directory, since
     * File.delete fails on a non-empty directory, and the first failure stops the walk and returns
     * false. A path that is neither a file nor a directory, such as one that does not exist,
     * returns false, as does a null list() result, which throws and is caught.
     */
    public static boolean deleteDir(File dir) {
        try {

            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                return dir.delete();
            } else if (dir != null && dir.isFile()) {
                return dir.delete();
            } else {
                return false;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public void onResume() {
        // Restores the context and views that onStop set to null before any reload uses them.
        InitializeEssentialActivityVariable();
        if (reloadChatRequests) {
            reloadChatRequests = false;
            InitializeUI();
        }
        StartTimerUpdatesService();
        super.onResume();
    }


    @Override
    protected void onStop() {
        CancelTimers();
        // Must be computed before the tasks are cancelled and nulled below; afterwards the status
        // could no longer tell whether the load was still running.
        reloadChatRequests = atGetChatRequests != null && atGetChatRequests.getStatus() != AsyncTask.Status.FINISHED;
        if (atGetChatRequests != null)
            atGetChatRequests.cancel(true);
        if (atGetChatPendingRequests!= null)
            atGetChatPendingRequests.cancel(true);
        if (atUpdateAcceptedOrDeclinedCounts != null)
            atUpdateAcceptedOrDeclinedCounts.cancel(true);

        if (atGetActivitiesCounts != null)
            atGetActivitiesCounts.cancel(true);
        if (atGetChatCounts != null)
            atGetChatCounts.cancel(true);


        atGetChatRequests = null;
        atGetChatPendingRequests = null;
        atUpdateAcceptedOrDeclinedCounts = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;


        // Dropping these references lets the stopped activity's views be collected; onResume
        // rebuilds them through InitializeEssentialActivityVariable.
        activityChatRequests = null;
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
        // Repeats the cancels from onStop; each is null-guarded, so tasks already cancelled and
        // cleared there are simply skipped.
        CancelTimers();
        if (atGetChatRequests != null)
            atGetChatRequests.cancel(true);
        if (atGetChatPendingRequests!= null)
            atGetChatPendingRequests.cancel(true);
        if (atUpdateAcceptedOrDeclinedCounts != null)
            atUpdateAcceptedOrDeclinedCounts.cancel(true);

        if (atGetActivitiesCounts != null)
            atGetActivitiesCounts.cancel(true);
        if (atGetChatCounts != null)
            atGetChatCounts.cancel(true);

        // Clears any touch listener on the request list so the view holds no reference back to
        // listener code after destruction.
        View v = findViewById(R.id.svChatRequests);
        v.setOnTouchListener(null);


        atGetChatRequests = null;
        atGetChatPendingRequests = null;
        atUpdateAcceptedOrDeclinedCounts = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;


        activityChatRequests = null;
        context = null;
        menuView = null;
        activitiesView = null;
        networkView = null;
        searchView = null;
        editProfileView = null;
        chatUpdatesView = null;
        // Unlike onStop, the action-bar views and layouts are also released here, since the menu
        // will not be prepared again for this instance.
        btnMenuUpdates = null;
        btnChatUpdatesIcon = null;
        labelMenuUpdates = null;
        labelChatUpdates = null;
        svChatRequests = null;
        chatUpdateLayout = null;
        menuLayout = null;


        super.onDestroy();
    }


    /**
     * Cancels and forgets the timer so a later check of timerActivities, such as in
     * TimerMethodActivities, sees no timer.
     */
    private void CancelTimers() {
        if (timerActivities != null) {
            timerActivities.cancel();
            timerActivities = null;
        }
    }


}
