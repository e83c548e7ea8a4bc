/*
 * Shows the conversations page. On create it caches the context and panel views, reads the user's
 * email, gender and orientation from preferences, and starts a background fetch of received
 * conversations behind a loading panel. The action bar's menu and chat badges are filled from
 * onPrepareOptionsMenu, using counts cached in preferences when present and background count
 * requests otherwise. Clicks go through onClick, either to other activities or to MenuHelper.
 * onStop and onDestroy cancel running tasks and null the cached context and views; onResume
 * restores them and reruns the conversations fetch if onStop cut it short.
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
import android.view.View;
import android.widget.Button;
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

public class allconversations extends AppCompatActivity implements View.OnClickListener {

    String emailId;
    String gender, orientation;
    /**
     * Panels inside the layout, looked up by InitializeEssentialActivityVariable and nulled in
     * onStop and onDestroy, so any use after a stop depends on that method running again first.
     */
    View menuView = null, activitiesView = null, networkView = null, searchView = null, editProfileView = null, chatUpdatesView = null;
    Activity activityAllConversations = null;
    /**
     * Application context rather than the activity, used for preferences, toasts and starting
     * activities; because starts go through it, those intents add FLAG_ACTIVITY_NEW_TASK.
     */
    Context  context = null;
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Timer timerActivities = null, timerAllConversations = null;
    private static final String CONVERSATIONS ="Conversations";

    private ImageView btnMenuUpdates = null;
    private ImageView btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null;
    private TextView labelChatUpdates = null;


    private final String DATA_SERVICE_IP = "203.0.113.1";
    private final String ENCODING_UTF = "UTF-8";

    /**
     * Handles to the running background requests, kept so onStop and onDestroy can cancel them;
     * each new execute replaces the previous handle.
     */
    AsyncTask atGetActivitiesCounts = null, atGetChatCounts = null,
              atGetReceivedConversations = null;
    /**
     * Set by onStop when the conversations fetch had not finished, and consumed by onResume to
     * start it again.
     */
    boolean reloadReceivedConversations = false;

    RelativeLayout chatUpdateLayout = null, menuLayout = null;



    boolean isNotificationLaunch = false;

    public allconversations() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allconversations);
        InitializePage();
    }


    private void InitializePage() {
        try {
            // Order matters: context must be set before SetGlobalsAsRequired reads preferences
            // through it, and the user fields must be read before InitializeUI passes them to the
            // fetch.
            InitializeEssentialActivityVariable();
            setTitle(CONVERSATIONS);
            SetGlobalsAsRequired();
            
            InitializeUI();
            
        } catch (Exception ex) {

        }
    }

    /**
     * Each field is filled only while it is null, so the method can be called again from onResume
     * after onStop has cleared them, without repeating lookups that are still valid.
     */
    private void InitializeEssentialActivityVariable() {
        if (activityAllConversations == null) {
            activityAllConversations = this;
        }
        if (context == null) {
            context = getApplicationContext();
        }
        if (menuView == null) {
            menuView = findViewById(R.id.svMenu);
        }
        if (activitiesView == null) {
            activitiesView = findViewById(R.id.svActivities);
        }
        if (networkView == null) {
            networkView = findViewById(R.id.svNetwork);
        }
        if (searchView == null) {
            searchView = findViewById(R.id.svSearch);
        }
        if (editProfileView == null) {
            editProfileView = findViewById(R.id.svEditProfile);
        }
        if (chatUpdatesView == null) {
            chatUpdatesView = findViewById(R.id.svChatUpdates);
        }
    }

    /**
     * The loading panel is shown before the request starts. This method hides it again when there
     * is no connection and only the toast appears.
     */
    private void InitializeUI() {
        try {
            LinearLayout llPageLoadingImage =
                    (LinearLayout) findViewById(R.id.llPageLoading);
            llPageLoadingImage.setVisibility(View.VISIBLE);

            if (CheckConnectivity.checkConnection(context)) {
                // Passes the activity and application context plus the user's email, gender and
                // orientation; the handle is kept so onStop can check whether the fetch finished.
                atGetReceivedConversations = new DataServiceGetConversationMessagesReceivedDetailsForUser(activityAllConversations, context, null, emailId, gender, orientation).execute(new String[]{"", "", ""});
            } else {
                llPageLoadingImage.setVisibility(View.GONE);
                ShowMessage.ShowToast(context, "Check Internet Connection");
            }
        } catch (Exception ex) {

        }
    }

    private void SetUIControlsToDefault() {

    }

    private void ShowBusyImage(Button button, ProgressBar busyImage) {

    }

    private void HideBusyImage(Button button, ProgressBar busyImage) {

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.activity_main_actions, menu);

            // Both action items use custom action views, so their icons and count labels are found
            // inside those layouts rather than through menu item selection.
            RelativeLayout chatUpdatesLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
            RelativeLayout updatesLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();

            chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
            btnMenuUpdates = (ImageView) updatesLayout.findViewById(R.id.btnMenuUpdates);
            menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
            btnChatUpdatesIcon = (ImageView) chatUpdatesLayout.findViewById(R.id.btnChatUpdatesIcon);

            // Icon clicks reach onClick, where their ids match no case and fall to the default
            // branch that hands them to MenuHelper.
            if(btnMenuUpdates != null) {

                btnMenuUpdates.setOnClickListener(this);
            }

            if(btnChatUpdatesIcon != null) {

                btnChatUpdatesIcon.setOnClickListener(this);
            }

            return super.onCreateOptionsMenu(menu);
        } catch (Exception ex) {
            // Any exception, such as a missing menu item or a failed cast, makes this return false
            // so no menu is shown.
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // Repeats the lookups from onCreateOptionsMenu and also finds the two count labels,
            // which the badge setup and TimerMethodActivities need.
            RelativeLayout chatUpdatesLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
            RelativeLayout updatesLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();

            chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
            menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
            btnMenuUpdates = (ImageView) updatesLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdatesLayout.findViewById(R.id.btnChatUpdatesIcon);

            labelMenuUpdates = (TextView)updatesLayout.findViewById(R.id.labelMenuUpdatesCount);
            labelChatUpdates = (TextView)chatUpdatesLayout.findViewById(R.id.labelChatUpdatesCount);

            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            // The finally block runs whether or not the lookups above threw, so the connectivity
            // check and badge setup follow every prepare.
            TakeActionsForAfterActionBarCreation();
            TakeActionsForSettingAllMenuCounts();
        }
    }

    private void TakeActionsForAfterActionBarCreation() {
        try {
            // Offline only adds a warning toast; the updates service is started either way.
            if (!CheckConnectivity.checkConnection(context)) {
                ShowMessage.ShowToast(context, "Check Internet Connection");
            }

            StartTimerUpdatesService();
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
     * Prefers counts cached in preferences under PreviousChatCounts and PreviousActivitiesCounts,
     * parsing their XML and applying it straight to the badges; an empty cached value instead
     * starts a background request that is handed the label to fill. Chat and activity counts are
     * decided separately, so one can come from cache while the other is fetched.
     */
    private void SetupMenuAsPerPreferences(ImageView imageViewChatUpdatesIcon, TextView labelChatUpdates, TextView labelMenuUpdates){
        try {
            String activitiesCounts = ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
            String chatCounts = ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");

            if (!chatCounts.equals("")) {
                MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(chatCounts), this, imageViewChatUpdatesIcon, labelChatUpdates);
            } else {
                atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId ,gender, orientation, null, null, labelChatUpdates, null).execute(new String[]{"", "", ""});
            }

            if (!activitiesCounts.equals("")) {
                MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(activitiesCounts), this, labelMenuUpdates, context);
            } else {
                atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId ,gender, orientation, null, null, null, labelMenuUpdates).execute(new String[]{"", "", ""});
            }
        }catch (Exception ex){
        }
    }


    @Override
    public void onClick(View view) {
        try {

            // Only the ids listed are handled here; every other clicked view, including the action
            // bar icons, goes to MenuHelper.
            switch(view.getId())
            {
                case R.id.btnAvailableConversations:
                    // Greys the pressed button as feedback before the next activity opens.
                    findViewById(R.id.btnAvailableConversations).setBackgroundColor(Color.GRAY);
                    Intent acaIntent = new Intent(allconversations.this, ActualAvailableConversationsActivity.class);
                    // NEW_TASK is needed because the start goes through the application context
                    // rather than this activity.
                    acaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(acaIntent);
                    break;
                case R.id.btnSentConversations:
                    findViewById(R.id.btnSentConversations).setBackgroundColor(Color.GRAY);
                    Intent subaIntent = new Intent(allconversations.this, AvailableConversationsActivity.class);
                    subaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(subaIntent);
                    break;
                case R.id.btnMessage1:

                    ProgressBar busyImageOnline = (ProgressBar)findViewById(R.id.busyImageOnline);
                    Button btnOnlineUserImage = (Button)findViewById(R.id.btnMessage1);

                    ShowBusyImage(btnOnlineUserImage,busyImageOnline);

                    Intent levenlychatintent = new Intent(allconversations.this,livechat.class);
                    levenlychatintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(levenlychatintent);
                    break;

                // The status label is matched explicitly so its clicks do nothing instead of
                // reaching MenuHelper.
                case R.id.labelStatus:
                    break;
                default:
                    MenuHelper.OnClickMenuOptionsForActivity(context, this, view);
            }
        }catch (Exception ex){

        }
    }

    /**
     * Swaps which overlay panel is shown; INVISIBLE keeps the hidden panel's layout space, so the
     * visible one is not shifted.
     */
    protected void OnButtonClickMenuUpdates(View v){
        chatUpdatesView.setVisibility(View.INVISIBLE);
        menuView.setVisibility(View.VISIBLE);
    }

    protected void OnButtonClickChatUpdates(View v){
        menuView.setVisibility(View.INVISIBLE);
        chatUpdatesView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a page in the browser, passing the stored email, profile country, profile city and the
     * requested page name as query values. Each is UTF-8 encoded and then Base64 encoded with
     * URL_SAFE and NO_WRAP, so '+' and '/' become '-' and '_' and no line break is added; for
     * example the page name "abc" is sent as YWJj. Also rereads the email into emailId.
     */
    public void LaunchPageAsRequired(View v, String page){
        try {
            emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");
            String profilecountry = ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String profilecity = ReadWritePreferences.GetPreferenceString(context, "ProfileCity");

            String emailIdBase64 = Base64.encodeToString(emailId.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP);
            String countryBase64 = Base64.encodeToString(profilecountry.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP);
            String cityBase64 = Base64.encodeToString(profilecity.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP);
            String pageBase64 = Base64.encodeToString(page.getBytes(ENCODING_UTF),Base64.URL_SAFE | Base64.NO_WRAP);

            String pageToBeLaunched = "https://www.app-site.example/mobile/moc.aspx?a21le="+emailIdBase64+"&oe="+countryBase64+"&e="+cityBase64+"&l="+pageBase64;

            Intent browserIntent = new Intent(Intent.ACTION_VIEW,	Uri.parse(pageToBeLaunched));
            // Started from the activity itself, so no NEW_TASK flag is needed here.
            startActivity(browserIntent);
        }catch (Exception ex){
        }
    }

    private void ScheduleTimers() {
    }

    /**
     * Refreshes both badge counts from the service. It runs only while timerActivities exists and
     * after onPrepareOptionsMenu has found both labels, and it rereads the user fields from
     * preferences on each call so a changed login is picked up.
     */
    private void TimerMethodActivities() {
        if(timerActivities != null && labelMenuUpdates != null && labelChatUpdates != null) {
            emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");
            gender = ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation = ReadWritePreferences.GetPreferenceString(context, "orientation");

            atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender, orientation,null, null, null, labelMenuUpdates).execute(new String[]{"", "", ""});
            atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId, gender, orientation,null, null, labelChatUpdates, null).execute(new String[]{"", "", ""});
        }
    }

    private void StartTimerUpdatesService() {
        ScheduleTimers();
    }

    /**
     * AlarmManager.cancel removes alarms whose intent matches by Intent.filterEquals, so this
     * rebuilds the broadcast for AlarmReceiver with request code 0; FLAG_CANCEL_CURRENT also drops
     * any existing PendingIntent for it.
     */
    private void CancelAlarm() {
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        if (alarmManager == null) return;
        Intent intent = new Intent(context, AlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Reads the user fields that the conversation and count requests are sent with.
     */
    private void SetGlobalsAsRequired() {
            emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");
            gender = ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation = ReadWritePreferences.GetPreferenceString(context, "orientation");
    }

    public boolean isUserLoggedIn() {
        return ReadWritePreferences.isUserLoggedIn(context);
    }

    protected void LogOutUser() {
        try {
            LogOut.TakeActionsForLogOut(this, context, timerActivities, null);
        } catch (Exception ex) {
        }
    }
    /**
     * Deletes the app's cache directory and everything in it; errors are swallowed and no result
     * is returned.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null) {
                deleteDir(dir);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Deletes depth-first, children before their directory, since File.delete fails on a non-empty
     * directory. It returns false at the first child that cannot be deleted, leaving the rest in
     * place. A null or missing path returns false, and if list() returns null the resulting
     * exception is caught and false is returned.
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
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void onResume(){
        InitializeEssentialActivityVariable();
        // onStop cleared context and the views, and the call above restores them before the fetch
        // reruns; the flag is cleared first so one stop leads to only one reload.
        if (reloadReceivedConversations) {
            reloadReceivedConversations = false;
            InitializeUI();
        }
        StartTimerUpdatesService();
        super.onResume();
    }

    private void CancelTimers() {
        if (timerActivities != null) {
            timerActivities.cancel();
            timerActivities = null;
        }
    }

    @Override
    protected void onStop() {
        CancelTimers();

        if(atGetReceivedConversations != null) {
            // Read before the task is cancelled and its handle dropped, so onResume knows whether
            // the fetch was cut short.
            reloadReceivedConversations = atGetReceivedConversations.getStatus() != AsyncTask.Status.FINISHED;
            atGetReceivedConversations.cancel(true);
        }
        if(atGetActivitiesCounts != null) {
            atGetActivitiesCounts.cancel(true);
        }
        if(atGetChatCounts != null) {
            atGetChatCounts.cancel(true);
        }
        atGetActivitiesCounts = null;
        atGetChatCounts = null;
        atGetReceivedConversations = null;
        // The cached context and views are cleared here; InitializeEssentialActivityVariable in
        // onResume looks them up again.
        activityAllConversations = null;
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
        // Same teardown as onStop, and additionally drops the action bar views found by the menu
        // callbacks.
        CancelTimers();
        if(atGetReceivedConversations != null) {
            atGetReceivedConversations.cancel(true);
        }
        if(atGetActivitiesCounts != null) {
            atGetActivitiesCounts.cancel(true);
        }
        if(atGetChatCounts != null) {
            atGetChatCounts.cancel(true);
        }
        atGetActivitiesCounts = null;
        atGetChatCounts = null;
        activityAllConversations = null;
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
