/*
 * Shows the signed-in user's rating screen. onCreate fills the activity, context and panel fields,
 * reads email, gender and orientation from preferences, and starts a background fetch of the
 * user's profile rankings while a loading panel is shown. Each time the options menu is prepared,
 * the chat and menu counters in the action bar are refreshed, either from XML cached in
 * preferences or from the server, and a 500-character limit is added once to the message box.
 * onClick handles the message and send buttons, ignores the status label and passes other views to
 * the shared menu helper. Network work runs as AsyncTasks kept in fields so onStop and onDestroy
 * can cancel them; after onStop the context and panel fields stay null until onResume fills them
 * again.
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

public class MojoRatingActivity extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Set as the window title in InitializePage.
     */
    private static final String MOJO_RATING = "Mojo Rating";
    private static final String PHOTO_SHARING = "After sending interest, Photo sharing is available via mobile site, tap again to proceed...";

    /**
     * The six panel views below are looked up in InitializeEssentialActivityVariable. onStop and
     * onDestroy set them back to null.
     */
    View menuView = null;
    View activitiesView = null;
    View networkView = null;
    View searchView = null;
    View editProfileView = null;
    View chatUpdatesView = null;

    /**
     * This activity and its application context are cached here so that async tasks and preference
     * reads share one reference. Both are null between onStop and the next onResume.
     */
    Activity activity = null;
    Context context = null;

    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Timer timerActivities = null;
    private Timer timerMessaging = null;

    /**
     * These views come from the custom action views of the two menu items. They stay null until
     * onCreateOptionsMenu or onPrepareOptionsMenu has run, so the timer and counter code must
     * check for null before using them.
     */
    private ImageView btnMenuUpdates = null;
    private ImageView btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null;
    private TextView labelChatUpdates = null;

    /**
     * Identity values read from preferences and passed to every data-service task. They are read
     * again before most sends, so later preference changes are picked up.
     */
    String emailId;
    String gender;
    String orientation;
    boolean isNotificationLaunch = false;

    private final String DATA_SERVICE_IP = "203.0.113.1";
    private final String ENCODING_UTF = "UTF-8";

    /**
     * Each running task is kept in a field so onStop and onDestroy can cancel it. When a field is
     * reassigned, the previous task can no longer be cancelled through this class.
     */
    AsyncTask atGetActivitiesCounts = null, atGetChatCounts = null, atGetMessageBoardMessages = null, atMarkAsRead = null, atAddTypingEntry = null, atGetTypingStatus = null;
    RelativeLayout chatUpdateLayout = null, menuLayout = null;
    boolean allowPhotoSharing = false;
    /**
     * Guards the text watcher. onPrepareOptionsMenu can run many times, and without this flag each
     * run would add another watcher to the same EditText.
     */
    boolean messageWatcherAdded = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mojorating);
        // Runs after setContentView, so the findViewById lookups inside InitializePage find the
        // inflated views.
        InitializePage();
    }

    /**
     * The steps depend on their order. The first call sets context, which the preference reads in
     * SetGlobalsAsRequired and InitializeUI need. Because there is one catch, a failure in an
     * early step skips all later steps without notice.
     */
    private void InitializePage() {

        try {

            InitializeEssentialActivityVariable();
            setTitle(MOJO_RATING);
            SetGlobalsAsRequired();
            InitializeUI();

        } catch (Exception e) {

        }
    }

    /**
     * Each field is filled only while it is null. The first call fills all of them, and a call
     * from onResume restores only what onStop cleared. For example, after onStop, context is null
     * and gets getApplicationContext() again.
     */
    private void InitializeEssentialActivityVariable() {

        if (activity == null)
            activity = this;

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

    /**
     * Starts the ranking fetch behind the loading panel. gender and orientation must already be
     * set by SetGlobalsAsRequired, because they are passed to the task.
     */
    private void InitializeUI() {

        try {

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llPageLoading);
            // The loading panel is made visible here and hidden again when there is no connection.
            linearLayout.setVisibility(View.VISIBLE);

            // This reads the "kmrtgemailid" key rather than "emailid", so it replaces the value
            // SetGlobalsAsRequired stored just before.
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "kmrtgemailid");

            if (HelperClasses.CheckConnectivity.checkConnection(context)) {

                // The task is stored in atGetMessageBoardMessages, so onStop cancels it along with
                // the message-board fetches.
                atGetMessageBoardMessages = new DataServiceGetProfileRankingsForUser(MojoRatingActivity.this, context, null, emailId, gender, orientation).execute(new String[]{"", "", ""});

            } else {

                linearLayout.setVisibility(View.GONE);
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }

        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Inflates the two action items that use custom layouts and makes this activity their click
     * listener. Their clicks go through onClick and reach the menu helper in the default branch.
     * If any lookup throws, false is returned and the menu is not shown.
     */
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

        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Looks up the action views again on every preparation, because the menu can be rebuilt. The
     * finally block runs even when a lookup throws, so the watcher setup and the counter refresh
     * always run, and the returned value is still false in that case.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {

        try {

            chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
            menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            labelMenuUpdates = (TextView) menuLayout.findViewById(R.id.labelMenuUpdatesCount);
            labelChatUpdates = (TextView) chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);

        } catch (Exception e) {

            return false;

        } finally {

            TakeActionsForAfterActionBarCreation();
            TakeActionsForSettingAllMenuCounts();
        }

        return true;
    }

    private void TakeActionsForAfterActionBarCreation() {

        try {

            // Only warns the user. The watcher setup below runs whether or not there is a
            // connection.
            if (!HelperClasses.CheckConnectivity.checkConnection(context)) {

                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }

            final EditText commentsTxt = (EditText) findViewById(R.id.editMessage);

            if (!messageWatcherAdded) {
            messageWatcherAdded = true;
            // The watcher caps the box at 500 characters. Pasting 520 characters makes the length
            // greater than 500, so setText keeps the first 500. That setText fires onTextChanged
            // again with a length of 500, which passes the check and ends the loop.
            commentsTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    if (sequence.length() > 500) {
                        String str = sequence.toString().substring(0, 500);
                        commentsTxt.setText(str);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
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
     * For each counter, a non-empty cached XML string in preferences is parsed and shown at once.
     * An empty string starts a server fetch instead, which writes into the given label. The chat
     * and activities counters are decided separately, so one can come from the cache while the
     * other is fetched.
     */
    private void SetupMenuAsPerPreferences(final ImageView btnChatUpdatesIcon, final TextView labelChatUpdates, final TextView labelMenuUpdates) {

        try {

            final String activitiesCount = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
            final String chatCount = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");

            if (!chatCount.equals("")) {

                HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(chatCount), MojoRatingActivity.this, btnChatUpdatesIcon, labelChatUpdates);

            } else {

                atGetChatCounts = new DataServiceGetChatCounts(MojoRatingActivity.this, context, emailId, gender, orientation, null, null, labelChatUpdates, null).execute(new String[]{"", "", ""});
            }

            if (!activitiesCount.equals("")) {

                HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(activitiesCount), MojoRatingActivity.this, labelMenuUpdates, context);

            } else {

                atGetActivitiesCounts = new DataServiceGetActivitiesCount(MojoRatingActivity.this, context, emailId, gender, orientation, null, null, null, labelMenuUpdates).execute(new String[]{"", "", ""});
            }

        } catch (Exception e) {

        }
    }

    /**
     * The message button opens live chat. The send button posts a comment to the displayed
     * profile. Clicks on the status label are ignored, and any other view goes to the shared menu
     * helper.
     */
    public  void onClick(View view) {

        try {

            switch (view.getId()) {

                case R.id.btnMessage1:
                    ProgressBar busyImage = (ProgressBar) findViewById(R.id.busyImageOnline);
                    Button connectButton = (Button) findViewById(R.id.btnMessage1);
                    ShowBusyImage(connectButton, busyImage);
                    Intent intent = new Intent(this, livechat.class);
                    // This flag is needed because the activity is started from the application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case R.id.buttonSend:
                    // Identity values are read again at send time, so the comment uses the latest
                    // stored account even if the fields went stale.
                    emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
                    gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
                    orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
                    final String emailIdChatServer = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatEmailId");
                    String userName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");

                    if (userName == null || userName.isEmpty())
                        userName = Globals.USER_ME;

                    if (HelperClasses.CheckConnectivity.checkConnection(context)) {

                        EditText commentsTxt = (EditText) findViewById(R.id.editMessage);
                        final Button buttonSend = (Button) findViewById(R.id.buttonSend);
                        String tempComments = commentsTxt.getText().toString();

                        // An empty box returns early, and the send button stays enabled. Longer
                        // text is cut to 500 characters as a second check besides the watcher,
                        // because the text can be set without the watcher having run.
                        if (tempComments.length() > 0) {

                            if (tempComments.length() > 500)
                                tempComments = tempComments.substring(0, 500);

                            // The button is disabled and greyed, and the spinner is shown, before
                            // the task starts, so a second tap cannot queue a duplicate comment.
                            buttonSend.setEnabled(false);
                            buttonSend.setBackgroundColor(Color.GRAY);

                            final ProgressBar busySend = (ProgressBar) findViewById(R.id.busySend);
                            busySend.setVisibility(View.VISIBLE);
                            final String finalTempComments = tempComments;

                            // The preference reads for the displayed profile happen on the UI thread,
                            // before onStop can clear the context. finalTempComments exists because
                            // the lambda-style capture needs an effectively final value.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    final String displayedEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
                                    final String displayedUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");
                                    final String sessionUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");
                                    final String subscribeMeToEmails = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserSubscribeToEmails");
                                    // Not kept in atGetMessageBoardMessages, which stop cancels: the
                                    // comment is sent even when the screen is left at once.
                                    new DataServiceAddNewCommentInProfileCommentsTable(activity, context, findViewById(R.id.svConversationMessages), emailId, displayedEmailId, gender, orientation, finalTempComments, sessionUserName, displayedUserName, subscribeMeToEmails).execute(new String[]{"", "", ""});
                                }
                            });

                        } else
                            return;

                    } else {

                        HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                    }

                    break;

                case R.id.labelStatus:
                    return;

                default:
                    // Covers the two action-bar icons registered in onCreateOptionsMenu and any
                    // other clickable view wired to this activity.
                    HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, view);
                    break;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Only one of the two panels is visible at a time. INVISIBLE, unlike GONE, keeps the hidden
     * panel's layout space.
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
     * Opens a mobile web page in the browser. Each of the four query values is Base64-encoded with
     * URL_SAFE and NO_WRAP, so they contain no '+', '/' or line breaks that would need escaping.
     * For example, "ab" becomes "YWI=". A failure, such as a null preference, is caught and
     * nothing opens.
     */
    public void LaunchPageAsRequired(View view, String pageString) {

        try {

            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            String country = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String city = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");

            String link = "https://www.datingsite.example/mobile/moc.aspx?a21le=" + Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
                    "&oe=" + Base64.encodeToString(country.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) + "&e=" + Base64.encodeToString(city.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
                    "&l=" + Base64.encodeToString(pageString.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);

        } catch (Exception e) {

        }
    }

    /**
     * Does nothing once timerMessaging or context is null, which is the state after CancelTimers
     * or onStop, so a late timer tick starts no fetch. The task goes into
     * atGetMessageBoardMessages so that stopping can cancel it.
     */
    private void TimerMethodMessaging()  {

        try {

            if (timerMessaging != null && context != null) {

                final String displayedEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");
                final String displayedUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName");
                final String sessionUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName");
                atGetMessageBoardMessages = new DataServiceGetMessageBoardProfilesCommentsForUser(activity, context, null, emailId, gender, orientation, displayedEmailId, displayedUserName, sessionUserName).execute(new String[]{"", "", ""});
            }

        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Requires both count labels, which exist only after the options menu is prepared, because the
     * fetch results are written into them. Both counters are fetched on every tick, and neither
     * uses the preference cache read by SetupMenuAsPerPreferences.
     */
    private void TimerMethodActivities() {

        try {

            if (timerActivities != null && labelMenuUpdates != null && labelChatUpdates != null) {

                emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
                gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
                orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

                atGetActivitiesCounts = new DataServiceGetActivitiesCount(MojoRatingActivity.this, context, emailId, gender, orientation, null, null, null, labelMenuUpdates).execute(new String[]{"", "", ""});
                atGetChatCounts = new DataServiceGetChatCounts(MojoRatingActivity.this, context, emailId, gender, orientation, null, null, labelChatUpdates, null).execute(new String[]{"", "", ""});
            }

        } catch (Exception e) {

        } finally {

        }
    }

    private void HideBusyImage(final Button button, final ProgressBar busyImage) {

    }

    private void ShowBusyImage(final Button button, final ProgressBar busyImage) {

    }

    /**
     * A PendingIntent with the same receiver class and request code 0 matches the one used to
     * schedule the alarm, so AlarmManager.cancel removes it. FLAG_CANCEL_CURRENT also cancels any
     * existing matching PendingIntent before making the new one.
     */
    private void CancelAlarm() {

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {

            Intent alarmsIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(context, 0, alarmsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(alarmIntent);
        }
    }

    private void ScheduleTimers() {

    }

    /**
     * Each timer is cancelled and then set to null. The null checks in the two timer methods
     * depend on this, so ticks already in progress become no-ops.
     */
    private void CancelTimers() {

        if (timerActivities != null) {

            timerActivities.cancel();
            timerActivities = null;
        }

        if (timerMessaging != null) {

            timerMessaging.cancel();
            timerMessaging = null;
        }
    }

    private void StartTimerUpdatesService() {

    }

    private void SetGlobalsAsRequired() {

        try {

            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

        } catch (Exception e) {

        }
    }

    public boolean isUserLoggedIn() {

        return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
    }

    /**
     * The two timers are passed to the logout helper together with this activity and context. Any
     * exception is swallowed.
     */
    protected void LogOutUser() {

        try {

            HelperClasses.LogOut.TakeActionsForLogOut(this, context, timerActivities, timerMessaging);

        } catch (Exception e) {

        }
    }

    private void SetUIControlsToDefault() {

    }

    /**
     * Static, so it works with any context. It removes the whole cache directory through
     * deleteDir, and a failure is silently ignored.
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
     * Deletes depth-first: every child is removed before its parent, because File.delete fails on
     * a non-empty directory. The first failed child returns false, leaving that child's later
     * siblings and the parent in place. A null or missing path gives false.
     */
    public static boolean deleteDir(File dir) {

        try {

            if (dir != null && dir.isDirectory()) {

                String[] children = dir.list();

                // If the directory cannot be listed, list() returns null. The loop then throws,
                // and the catch turns that into false.
                for (int i = 0; i < children.length; i++) {

                    boolean success = deleteDir(new File(dir, children[i]));

                    if (!success)
                        return false;
                }

                return dir.delete();

            } else if (dir!= null && dir.isFile()) {

                return dir.delete();

            } else
                return false;

        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Fills again the fields that onStop cleared before anything reads context.
     */
    public void onResume() {

        InitializeEssentialActivityVariable();
        StartTimerUpdatesService();

        super.onResume();
    }

    /**
     * cancel(true) interrupts running tasks. The fields are then set to null so that a stopped
     * screen does not keep references to them. The activity, context and panel fields are cleared
     * too, and onResume must fill them again before any code reads them. The action-bar views are
     * kept, because the menu stays.
     */
    protected void onStop() {

        CancelTimers();

        if (atGetMessageBoardMessages != null)
            atGetMessageBoardMessages .cancel(true);

        if (atMarkAsRead != null)
            atMarkAsRead .cancel(true);

        if (atAddTypingEntry != null)
            atAddTypingEntry .cancel(true);

        if (atGetTypingStatus != null)
            atGetTypingStatus .cancel(true);

        if (atGetActivitiesCounts != null)
            atGetActivitiesCounts .cancel(true);

        if (atGetChatCounts != null)
            atGetChatCounts .cancel(true);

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

    /**
     * Does the same cleanup as onStop, because onDestroy can run without a matching onStop having
     * cleared everything. It also drops the action-bar views and layouts, since the menu goes away
     * with the activity.
     */
    protected void onDestroy() {

        CancelTimers();

        if (atGetMessageBoardMessages != null)
            atGetMessageBoardMessages .cancel(true);

        if (atMarkAsRead != null)
            atMarkAsRead .cancel(true);

        if (atAddTypingEntry != null)
            atAddTypingEntry .cancel(true);

        if (atGetTypingStatus != null)
            atGetTypingStatus .cancel(true);

        if (atGetActivitiesCounts != null)
            atGetActivitiesCounts .cancel(true);

        if (atGetChatCounts != null)
            atGetChatCounts .cancel(true);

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
        chatUpdateLayout = null;
        menuLayout = null;

        super.onDestroy();
    }
}
