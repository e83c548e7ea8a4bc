/*
 * Runs a message board screen. On creation it caches the activity, application context and panel
 * views, loads the session user's email, gender and orientation from preferences, then starts
 * DataServiceGetIsUserBannedFromDatingCommunication as a background check on the board. When the
 * action bar is prepared, it adds a 500-character guard to the message box, starts a repeating
 * timer that re-issues the same check, and fills the chat and activity count badges from cached
 * XML or from background count tasks. Clicks go through one onClick switch that updates the ban
 * entry, opens live chat, sends a comment or hands off to the shared menu helper. onStop and
 * onDestroy cancel timers and stored tasks and null cached references, and onResume refills them
 * and restarts the timer.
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
import android.view.MenuItem;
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

public class MessageBoardActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String MESSAGE_BOARD = "Message Board";
    private static final String PHOTO_SHARING = "After sending interest, Photo sharing is available via mobile site, tap again to proceed...";

    /**
     * Filled from preferences by SetGlobalsAsRequired and refreshed before sends and count
     * refreshes; every data service call here receives them.
     */
    String gender;
    String orientation;

    /**
     * Each is cached by InitializeEssentialActivityVariable only while null and cleared in onStop
     * and onDestroy, so onResume must re-run that method before any of them is read again.
     */
    View menuView = null;
    View activitiesView = null;
    View networkView = null;
    View searchView = null;
    View editProfileView = null;
    View chatUpdatesView = null;
    Activity activity = null;
    Context context = null;


    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    /**
     * A timer runs its tasks on its own background thread; null means not scheduled, which is what
     * ScheduleTimers and the tick methods test.
     */
    private Timer timerActivities = null;
    private Timer timerMessaging = null;

    /**
     * Found inside the action bar's custom action views; the two labels are assigned only in
     * onPrepareOptionsMenu and stay null until then.
     */
    private ImageView btnMenuUpdates = null;
    private ImageView btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null;
    private TextView labelChatUpdates = null;

    boolean isNotificationLaunch = false;

    private final String DATA_SERVICE_IP = "203.0.113.1";

    private final String ENCODING_UTF = "UTF-8";
    /**
     * Re-read from preferences in several methods; messageBoardEmailId comes from the kmbemailid
     * key.
     */
    String sessionUserEmailId; //email id of this user
    String messageBoardEmailId;


    /**
     * Handles to background tasks, kept so onStop and onDestroy can cancel them; each is nulled
     * after the cancel calls.
     */
    AsyncTask atGetActivitiesCounts = null;
    AsyncTask atGetChatCounts = null;
    AsyncTask atGetMessageBoardMessages = null;
    AsyncTask atMarkAsRead = null;
    AsyncTask atAddTypingEntry = null;
    AsyncTask atGetTypingStatus = null;

    RelativeLayout chatUpdateLayout = null ;
    RelativeLayout menuLayout=null;

    boolean allowPhotoSharing=false;
    /**
     * Set once the length watcher is attached, because onPrepareOptionsMenu can run many times and
     * each run would otherwise add another watcher.
     */
    boolean messageWatcherAdded=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageboard);
        InitializePage();
    }


    /**
     * Order matters: the context must be cached before SetGlobalsAsRequired reads preferences, and
     * gender and orientation must be loaded before InitializeUI passes them to the ban check. Any
     * exception skips the remaining steps without any message.
     */
    private void InitializePage() {
        try {
            InitializeEssentialActivityVariable();
            this.setTitle(MESSAGE_BOARD);
            SetGlobalsAsRequired();
            InitializeUI();


        }
        catch (Exception e ) {


        }
    }


    /**
     * Each lookup happens only when its field is null, so this can be called again from onResume
     * to restore exactly what onStop cleared.
     */
    private void InitializeEssentialActivityVariable() {
        if (activity==null) {
            activity = this;
        }
        if (context==null) {
            context = getApplicationContext();
        }

        if (menuView==null) {
            menuView = findViewById(R.id.svMenu);
        }
        if (activitiesView==null) {
            activitiesView = findViewById(R.id.svActivities);
        }
        if (networkView==null) {
            networkView = findViewById(R.id.svNetwork);
        }
        if (searchView==null) {
            searchView = findViewById(R.id.svSearch);
        }
        if (editProfileView==null) {
            editProfileView = findViewById(R.id.svEditProfile);
        }

        if (chatUpdatesView==null) {
            chatUpdatesView = findViewById(R.id.svChatUpdates);
        }
    }

    private void HideBusyImage(Button sendButton, ProgressBar progressBar) {


    }

    private void SetUIControlsToDefault() {

    }

    private void InitializeUI() {
        try {

            // These stored values are rewritten on every build of the screen, and the in-progress
            // flag is forced to false so each load starts with it clear.
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "MessageBoardXML", "1");
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "MessagEBoardPreviousXML", "2");
            HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "GetMBMsgsIsInProg", false);



            // Shows the loading panel before the background check is started.
            LinearLayout linearLayoutPageLoading = ((LinearLayout) findViewById(R.id.llPageLoading));
            linearLayoutPageLoading.setVisibility(View.VISIBLE);


            messageBoardEmailId  = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "kmbemailid");
            String sessionUserName  = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "UserName");
            sessionUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

            String displayedUserEmailId  = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");



            // Without a connection, no request is made and only a toast is shown.
            if(HelperClasses.CheckConnectivity.checkConnection(context)) {


                // The task receives this activity and handles the result itself; the session
                // email, the board email and the session name are each passed twice.
                new DataServiceGetIsUserBannedFromDatingCommunication(this,
                        context,
                        null,
                        sessionUserEmailId,
                        messageBoardEmailId,
                        sessionUserEmailId,
                        messageBoardEmailId,
                        sessionUserName,
                        sessionUserName,
                        gender,
                        orientation, 2).execute("", "", "");





            }
            else {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }



        }
        catch (Exception e) {

        }
    }



    private void ShowBusyImage(Button sendButton, ProgressBar progressBar) {

    }




    /**
     * Inflates the action bar, takes the two custom action views and wires their icon images to
     * this activity's onClick, where they reach the default case. A failure returns false, and
     * then the menu is not shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {

            getMenuInflater().inflate(R.menu.activity_main_actions, menu);
            MenuItem menuItemChatUpdates = menu.findItem(R.id.btnChatUpdates);
            chatUpdateLayout = (RelativeLayout) menuItemChatUpdates.getActionView();
            MenuItem menuItem = menu.findItem(R.id.btnMenu);
            menuLayout = (RelativeLayout) menuItem.getActionView();
            btnMenuUpdates= (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            if(btnMenuUpdates!=null){
                btnMenuUpdates.setOnClickListener(this);
            }

            if(btnChatUpdatesIcon!=null) {
                btnChatUpdatesIcon.setOnClickListener(this);
            }

            return super.onCreateOptionsMenu(menu);
        }
        catch (Exception e) {

            return false;
        }
    }

    /**
     * Looks up the action views again, since the menu may have been recreated, and also finds the
     * two count labels. The finally block runs even when a lookup throws, so the timer and count
     * setup still happen, but the method then returns false.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {


            MenuItem menuItemChatUpdates = menu.findItem(R.id.btnChatUpdates);
            chatUpdateLayout = (RelativeLayout) menuItemChatUpdates.getActionView();
            MenuItem menuItem = menu.findItem(R.id.btnMenu);
            menuLayout = (RelativeLayout) menuItem.getActionView();
            btnMenuUpdates= (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            labelMenuUpdates = (TextView) menuLayout.findViewById(R.id.labelMenuUpdatesCount);
            labelChatUpdates = (TextView) chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);

        }
        catch (Exception e) {

            return false;
        }
        finally {

            TakeActionsForAfterActionBarCreation();
            TakeActionsForSettingAllMenuCounts();
        }
        return true;
    }

    /**
     * Runs on every menu preparation; the watcher flag and the null check in ScheduleTimers keep
     * repeated calls from adding watchers or timers.
     */
    private void TakeActionsForAfterActionBarCreation() {
        try {

            if(!HelperClasses.CheckConnectivity.checkConnection(context)) {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }



            final EditText editMessage = (EditText) findViewById(R.id.editMessage);
            // keep the message at most 500 characters long
            if (!messageWatcherAdded) {
            messageWatcherAdded = true;
            editMessage.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Pasting text that brings the box to 520 characters keeps the first 500;
                    // setText fires this callback again, but the length is then exactly 500 and no
                    // further cut happens.
                    if (s.length() > 500) {
                        String str = s.toString().substring(0, 500);
                        editMessage.setText(str);

                    }
                }
            });
            }



            StartTimerUpdatesService();


        }
        catch (Exception e) {

        }
    }

    private void TakeActionsForSettingAllMenuCounts() {
        try
        {


            SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);
        }
        catch (Exception e) {

        }
    }


    /**
     * For each badge, a non-empty cached XML string from preferences is parsed and shown at once;
     * an empty one starts a background count task whose handle is kept for cancellation. The
     * parameters shadow the fields of the same names.
     */
    private void SetupMenuAsPerPreferences(ImageView btnChatUpdatesIcon, TextView labelChatUpdates, TextView labelMenuUpdates) {
        try {


            String previousActivitiesCounts=HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
            String previousChatCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");


            if(!previousChatCounts.equals("")) {
                HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(previousChatCounts),
                        this, btnChatUpdatesIcon, labelChatUpdates);
            }
            else {

                atGetChatCounts =  new DataServiceGetChatCounts(this,
                        context,
                        sessionUserEmailId,
                        gender,
                        orientation,
                        null,
                        null,
                        labelChatUpdates,
                        null).execute("", "", "");

            }



            if(!previousActivitiesCounts.equals("")){
                HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(previousActivitiesCounts),
                        this, labelMenuUpdates, context);
            }
            else {

                atGetActivitiesCounts = new DataServiceGetActivitiesCount(this,
                        context,
                        sessionUserEmailId,
                        gender,
                        orientation,
                        null,
                        null,
                        null,
                        labelMenuUpdates).execute("", "", "");
            }

        }
        catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        try{





            String sessionEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            String displayedEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");

            switch (v.getId()) {


                case R.id.btnBanUser:

                    // Passes the button's current label text to the task along with both emails.
                    new DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable(activity,
                            context,
                            null,
                            sessionEmailId,
                            displayedEmailId,
                            ((Button)activity.findViewById(R.id.btnBanUser)).getText().toString(),
                            2).execute("", "", "");



                    break;

                case R.id.btnMessage1:

                    ProgressBar busyImageOnline = (ProgressBar) findViewById(R.id.busyImageOnline);
                    ShowBusyImage((Button) findViewById(R.id.btnMessage1), busyImageOnline);


                    Intent intent = new Intent(MessageBoardActivity.this, livechat.class);
                    // context holds the application context, and starting an activity from a
                    // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;


                case R.id.buttonSend:
                    String emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
                    // Gender and orientation are refreshed here because they go into the comment
                    // request.
                    gender=HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
                    orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
                    final String userName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");



                    if (userName != null && !userName.isEmpty()) {

                    } else {
                        String userMe = Globals.USER_ME;
                    }
                    if (HelperClasses.CheckConnectivity.checkConnection(context)) {

                        final EditText editMessage=((EditText) findViewById(R.id.editMessage));
                        final Button buttonSend=((Button) findViewById(R.id.buttonSend));

                        String message = editMessage.getText().toString();
                        // Empty text sends nothing and leaves the button enabled; a 600-character
                        // text is cut below to its first 500, the same limit the box's watcher
                        // keeps.
                        if (message.length()<=0)
                        {
                            return;
                        }
                        else if(message.length() > 500) {
                            message = message.substring(0, 500);
                        }

                        // Disables and greys the send button and shows the spinner, so taps while
                        // the request is pending are not received.
                        buttonSend.setEnabled(false);
                        buttonSend.setBackgroundColor(Color.GRAY);
                        ((ProgressBar) findViewById(R.id.busySend)).setVisibility(View.VISIBLE);

                        // A final copy is needed because message may be reassigned above, and the
                        // anonymous Runnable can capture only effectively final locals.
                        final String messageToSend = message;
                        // onClick already runs on the main thread, so runOnUiThread runs this body
                        // straight away instead of posting it.
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                // The displayed user's email, name and email-subscription setting
                                // are read at send time and passed along with the message.
                                String displayedUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
                                String displayedUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");
                                String sessionUserName =HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");
                                String emailSubscribed =HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserSubscribeToEmails");
                                // Not kept in atGetMessageBoardMessages, which stop cancels: the comment
                                // is sent even when the screen is left at once.
                                new DataServiceAddNewCommentInProfileCommentsTable(activity, context,  findViewById(R.id.svConversationMessages), emailId,  displayedUserEmailId, gender, orientation, messageToSend,sessionUserName,displayedUserName,emailSubscribed).execute("", "", "");



                            }
                        });





                    }
                    else {
                        HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                    }

                    break;

                // Taps on the status label are consumed here so they do not reach the menu helper
                // in the default case.
                case R.id.labelStatus:
                    break;

                default:
                    // Every other view, including the two action bar icons, goes to the shared
                    // menu handler.
                    HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, v);
                    break;

            }
        }
        catch (Exception e) {

        }
    }


    protected void OnButtonClickMenuUpdates(View v) {
        // INVISIBLE hides the chat updates panel but keeps its space in the layout, and the menu
        // panel is shown in its place.
        chatUpdatesView.setVisibility(View.INVISIBLE);
        menuView.setVisibility(View.VISIBLE);
    }

    protected void OnButtonClickChatUpdates(View v) {
        // The mirror of OnButtonClickMenuUpdates: the menu panel is hidden and the chat updates
        // panel shown.
        menuView.setVisibility(View.INVISIBLE);
        chatUpdatesView.setVisibility(View.VISIBLE);
    }



    /**
     * Builds a mobile site address from the session email, the stored country and city, and
     * pageIndex, then opens it with an ACTION_VIEW intent. Any exception ends the method silently
     * and no page is opened.
     */
    public void LaunchPageAsRequired(View v, String pageIndex) {
        try {
            sessionUserEmailId=HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid") ;
            String profileCountry = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String profileCity = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");

            // URL_SAFE swaps + and / for - and _ so each value fits in a query string, and NO_WRAP
            // keeps line breaks out of the output.
            String emailid64 = Base64.encodeToString(sessionUserEmailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            String profileCountry64 = Base64.encodeToString(profileCountry.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            String profileCity64 = Base64.encodeToString(profileCity.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            String pageIndex64 = Base64.encodeToString(pageIndex.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);

            String urlMobile = "https://www.datingsite.example/mobile/moc.aspx" + "?a21le=" + emailid64 + "&oe=" + profileCountry64 + "&e=" + profileCity64
                    + "&l=" + pageIndex64;

            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlMobile));
            startActivity(myIntent);
        }
        catch (Exception e) {

        }
    }



    /**
     * Creates the messaging timer only when none exists, so calls from onResume and each menu
     * preparation share one timer. With a 10000 ms delay and a 15000 ms period, ticks come at
     * about 10 s, 25 s and 40 s after scheduling; schedule uses fixed delay, so a late tick shifts
     * all later ones.
     */
    private void ScheduleTimers() {
        try {

            if(timerMessaging==null) {
                timerMessaging = new Timer();
                timerMessaging.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // Runs on the Timer's background thread, not the
                                                // main thread.
                                                TimerMethodMessaging();
                                            }
                                        },
                        10000,
                        15000);
            }
        }
        catch (Exception e) {

        }
    }

    private void TimerMethodMessaging() {
        try{
            // A tick that runs after CancelTimers has nulled the timer, or after onStop has nulled
            // context, does nothing.
            if(timerMessaging!=null) {

                if(context!=null) {

                    // Refreshes the board email field and reads a local session email that shadows
                    // the field, then repeats the same check InitializeUI makes at load.
                    messageBoardEmailId  = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "kmbemailid");

                    String sessionUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
                    String displayedUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
                    String sessionUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "UserName");
                    String userName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");


                    if (HelperClasses.CheckConnectivity.checkConnection(context)) {



                        new DataServiceGetIsUserBannedFromDatingCommunication(this,
                                context,
                                null,
                                sessionUserEmailId,
                                messageBoardEmailId,
                                sessionUserEmailId,
                                messageBoardEmailId,
                                sessionUserName,
                                sessionUserName,
                                gender,
                                orientation, 2).execute("", "", "");



                    } else {

                        HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");

                    }
                }
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Works only when its timer and both count labels exist, since the count tasks write into
     * those labels. It refreshes identity values from preferences and starts both count tasks,
     * replacing the stored handles.
     */
    private void TimerMethodActivities() {
        try {
            if(timerActivities!=null && labelMenuUpdates!=null && labelChatUpdates!=null) {

                sessionUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

                gender =  HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
                orientation =  HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");


                atGetActivitiesCounts = new DataServiceGetActivitiesCount(this,
                        context,
                        sessionUserEmailId,
                        gender,
                        orientation,
                        null,
                        null,
                        null,
                        labelMenuUpdates).execute("", "", "");

                atGetChatCounts =  new DataServiceGetChatCounts(this,
                        context,
                        sessionUserEmailId,
                        gender,
                        orientation,
                        null,
                        null,
                        labelChatUpdates,
                        null).execute("", "", "");

            }
        }
        catch (Exception e) {

        }
    }


    private void StartTimerUpdatesService() {
        try{


            ScheduleTimers();




        }
        catch(Exception e){

        }
    }


    /**
     * Loads the identity values; the gender and orientation set here are the ones InitializeUI
     * passes to the ban check.
     */
    private void SetGlobalsAsRequired() {
        try {

            sessionUserEmailId= HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

            gender =  HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation =  HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

        }
        catch (Exception e) {

        }
    }

    public boolean isUserLoggedIn() {
        return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
    }



    protected void LogOutUser() {
        try {


            // Hands both timers to the logout helper along with this activity and context.
            HelperClasses.LogOut.TakeActionsForLogOut(this, context, timerActivities, timerMessaging);

        }
        catch (Exception e) {

        }
    }

    /**
     * Failures and the result of deleteDir are ignored.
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
     * Deletes depth first because File.delete removes a directory only when it is empty: for
     * cache/a/b.txt it deletes b.txt, then a, then cache. The first failing child stops the walk
     * with false and leaves later entries in place; a path that is neither file nor directory
     * gives false, and a null list from an I/O error throws inside the try and also gives false.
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

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResume() {

        // The references onStop cleared are restored before the timer restarts, so the first tick
        // finds a non-null context; the timer must be rebuilt because CancelTimers nulled it.
        InitializeEssentialActivityVariable();
        StartTimerUpdatesService();
        super.onResume();



    }

    /**
     * Nulling each timer after cancel lets ScheduleTimers create a new one later and makes the
     * tick methods stop at their null checks.
     */
    private void CancelTimers() {


        if(timerActivities!=null) {
            timerActivities.cancel();
            timerActivities=null;
        }

        if(timerMessaging!=null) {
            timerMessaging.cancel();
            timerMessaging=null;
        }

    }

    @Override
    protected void onStop() {
        // Cancels the timers and every stored task, then drops the cached activity, context and
        // panel views; the action bar widgets are kept, and onResume restores the rest.
        CancelTimers();
        if (atGetMessageBoardMessages!=null) {
            atGetMessageBoardMessages.cancel(true);
        }

        if (atMarkAsRead!=null) {
            atMarkAsRead.cancel(true);
        }
        if (atAddTypingEntry!=null) {
            atAddTypingEntry.cancel(true);
        }
        if (atGetTypingStatus!=null) {
            atGetTypingStatus.cancel(true);
        }
        if (atGetActivitiesCounts!=null) {
            atGetActivitiesCounts.cancel(true);
        }
        if (atGetChatCounts!=null) {
            atGetChatCounts.cancel(true);
        }

        atGetActivitiesCounts = null;
        atGetChatCounts = null;

        atGetMessageBoardMessages = null;
        atMarkAsRead = null;
        atAddTypingEntry = null;
        atGetTypingStatus = null;
        activity = null;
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
        // Repeats onStop's cleanup and also clears the action bar layouts, icons and labels, which
        // onStop keeps.
        CancelTimers();
        if (atGetMessageBoardMessages!=null) {
            atGetMessageBoardMessages.cancel(true);
        }


        if (atMarkAsRead!=null) {
            atMarkAsRead.cancel(true);
        }
        if (atAddTypingEntry!=null) {
            atAddTypingEntry.cancel(true);
        }
        if (atGetTypingStatus!=null) {
            atGetTypingStatus.cancel(true);
        }
        if (atGetActivitiesCounts!=null) {
            atGetActivitiesCounts.cancel(true);
        }
        if (atGetChatCounts!=null) {
            atGetChatCounts.cancel(true);
        }

        atGetActivitiesCounts = null;
        atGetChatCounts = null;

        atGetMessageBoardMessages = null;
        atMarkAsRead = null;
        atAddTypingEntry = null;
        atGetTypingStatus = null;

        activity = null;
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
        chatUpdateLayout = null ;
        menuLayout=null;
        super.onDestroy();

    }
}
