/*
 * Activity for the signed-in user's profile screen. onCreate shows a loading panel and runs
 * InitializePage, which resets the static flags, caches the content views and reads notification
 * extras. A notification carrying a hash code, for a user who is logged in, is handed straight to
 * the hash-code lookup task, and the rest of setup is skipped. Most of the screen is set up from
 * onPrepareOptionsMenu: once the toolbar action views are found,
 * TakeActionsForAfterActionBarCreation loads session values, cached bitmaps, the profile photo and
 * the background tasks. onStop and onDestroy cancel the tasks and clear the references, and
 * onResume restores them.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.Timer;

public class profile extends AppCompatActivity implements View.OnClickListener {
    View menuView = null;
    View activitiesView = null;
    View networkView = null;
    View searchView = null;
    View editProfileView = null;
    View chatUpdatesView = null;

    //Views
    Activity activityProfile = null;
    Context context = null;

    //flags to check if it is initialized already
    boolean isInitialized = false;

    /**
     * Static, so these flags are shared by every instance of this activity; InitializePage sets
     * both back to false on each creation.
     */
    private static boolean IS_GET_USER_PROFILE_CALLED = false;
    private static boolean IS_INITIALIZE_UI_ALREADY_CALLED = false;

    /**
     * Holds the profile parsed from the "UserProfileXML" preference; TimerMethodActivities
     * replaces it on every call.
     */
    XmlHandlerHelper.UserProfile userProfile;

    //Alarm Manager
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Timer timerActivities = null;

    //Variables
    private ImageView btnMenuUpdates = null;
    private ImageView btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null;
    private TextView labelChatUpdates = null;
    private RelativeLayout relativeLayoutVideoIntro = null;
    private RelativeLayout relativeLayoutBtnProceed = null;

    //Constants
    private static final String NOTIFICATION = "notification";
    private static final String NOTIFICATION_INTENT = "notificationIntent";
    /**
     * Charset for the getBytes calls that feed the Base64 URL parameters.
     */
    private final String ENCODING_UTF = "UTF-8";
    /**
     * TimerMethodActivities compares the parsed ProfileStatus against this exact string, so case
     * matters.
     */
    private final String PROFILE_STATUS_ACTIVE = "Active";

    //Session Variables
    String emailId;
    String gender;
    String orientation;
    boolean isNotificationLaunch = false;
    /**
     * Handles kept so onStop and onDestroy can cancel the running tasks.
     */
    AsyncTask atGetActivitiesCounts = null;
    AsyncTask atGetChatCounts = null;
    AsyncTask atGetUserProfile = null;
    AsyncTask atGetProfilePhoto = null;
    AsyncTask atGetDatingVideoIntroStatus = null;

    //Notification Variables
    String notificationUserName = "";
    String notificationHashCode = "";
    String notificationUpdateCode = "";

    //Layout
    RelativeLayout chatUpdateLayout = null;
    RelativeLayout menuLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The loading panel is shown before any setup runs, so it is visible while the data loads.
        findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);
        InitializePage();
    }

    private void InitializePage() {
        try {
            //Reset Variables
            IS_GET_USER_PROFILE_CALLED = false;
            // Both flags are static and can carry values from an earlier instance, so they are
            // cleared here before the next step runs.
            IS_INITIALIZE_UI_ALREADY_CALLED = false;

            //Get Data
            InitializeEssentialActivityVariable();

            if (getIntent().getExtras() != null) {
                notificationUserName = getIntent().getExtras().getString("UserName");
                // The empty default keeps the isEmpty check below from failing when the extra is
                // absent; UserName and UpdateCode have no default and may be null.
                notificationHashCode = getIntent().getExtras().getString("HashCode", "");
                notificationUpdateCode = getIntent().getExtras().getString("UpdateCode");
                if (!notificationHashCode.isEmpty()) {
                    isNotificationLaunch = true;
                    if (isUserLoggedIn() == true) {
                        // Returning here skips the countries download and the connectivity
                        // warning. A notification launch for a user who is not logged in falls
                        // through, and TakeActionsForAfterActionBarCreation handles it later.
                        GetDataFromNotificationAndLaunchActivity();
                        return;
                    }
                }
            }

            // Countries are fetched only while the "CountriesListAVL" preference is false, so a
            // device with a cached list makes no request.
            if (HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "CountriesListAVL")
                    == false) {
                new DataServiceGetCountries(context).execute("", "","");
            }
            if (HelperClasses.CheckConnectivity.checkConnection(context) == false) {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection, relaunch app");
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Each field is assigned only while it is null, so calling this again is cheap. onResume calls
     * it to restore the context and views that onStop set to null.
     */
    private void InitializeEssentialActivityVariable() {
        if (activityProfile == null) {
            activityProfile = this;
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
     * Fills the shared Globals bitmap table from the cache directory, keyed by the email addresses
     * stored in the "AllSessionEmailPhotosList" preference set. It runs on a worker thread started
     * in TakeActionsForAfterActionBarCreation.
     */
    private void SetBitmapArrayFromCache() {
        try {
            if (Globals.hashTableBitmaps == null) {
                Globals.hashTableBitmaps = new Hashtable<String, Bitmap>();
            }
            Set<String> emailphotosList = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(context, "AllSessionEmailPhotosList");
            if (emailphotosList != null) {
                ArrayList<String> listItems = new ArrayList<String>(emailphotosList);
                // The table is filled only when it is empty; if another screen has already loaded
                // bitmaps, none are reloaded.
                if (Globals.hashTableBitmaps == null || Globals.hashTableBitmaps.size() == 0) {
                    // The set is copied into a list so it can be indexed; entries follow the set's
                    // iteration order.
                    for (int emailCount = 0; emailCount < emailphotosList.size(); emailCount++) {
                        String email = listItems.get(emailCount);
                        AddBitmapFromCacheIfAvailableToBitmapArray(email);
                    }
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * The cache file name is the lowercased email, and the table key uses the same lowercased
     * form. A missing file leaves the stream null, and a file that does not decode leaves no
     * entry. Any exception is swallowed.
     */
    private void AddBitmapFromCacheIfAvailableToBitmapArray(String emailId) {
        Bitmap b = null;
        try {
            emailId = emailId.toLowerCase();
            File root = this.context.getCacheDir();
            File file = new File(root, emailId);
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException ex) {

            }
            if (inputStream != null) {
                b = BitmapFactory.decodeStream(inputStream);
                if (b != null) {
                    Globals.hashTableBitmaps.put(emailId, b);
                }
                inputStream.close();
            }
            inputStream.close();
        } catch (Exception ex) {

        }
    }

    /**
     * The arguments are not read; the task is built from the toolbar fields set in
     * onPrepareOptionsMenu and from isInitialized, which InitializeUI has already set to true by
     * the time this runs.
     */
    private void SetupAppAsPerPreferencesOrDatabase(ImageView btnUpdatesChat, TextView labelUpdatesChatCount, TextView labelUpdatesMenuCount) {
        try {
            atGetUserProfile = new DataServiceGetUserProfile(activityProfile, context, emailId,
                    isInitialized, btnMenuUpdates, btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates).execute("", "","");
        } catch (Exception ex) {

        }
    }

    /**
     * A user who is not logged in always has the photo requested from the service. A logged-in
     * user first gets the "profilePhoto" file in the cache directory; only when it cannot be
     * opened is the service asked for it.
     */
    private void LoadProfileImageFromCacheOrDatabase() {
        try {
            if (isUserLoggedIn() == false) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        atGetProfilePhoto = new DataServiceGetProfilePhoto(activityProfile,context, emailId, "Profile",0).execute("","","");
                    }
                }).start();

            } else {

                File root = getBaseContext().getCacheDir();
                File file = new File(root, "profilePhoto");
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException ex) {

                }
                if (inputStream != null) {
                    Bitmap b = BitmapFactory.decodeStream(inputStream);
                    ImageView _photoImageProfile = (ImageView) findViewById(R.id.imageUserProfilePhoto);
                    _photoImageProfile.setImageBitmap(b);
                    inputStream.close();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                              atGetProfilePhoto = new DataServiceGetProfilePhoto(activityProfile,getBaseContext(), emailId, "Profile",0).execute("","","");
                        }
                    }).start();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes the whole cache directory, its contents first, through deleteDir; failures are
     * ignored.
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
     * Deletes depth first. For a directory holding file a and subdirectory b, which holds c, the
     * order is a, c, b, then the directory itself. The first failed child deletion stops the walk
     * and returns false. A path that is neither a file nor a directory, or any exception, also
     * returns false.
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
            }
            else if (dir != null && dir.isFile()) {
                return dir.delete();
            } else {
                return false;
            }
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.activity_main_actions, menu);
            // The toolbar items use custom action views, so the buttons are looked up inside those
            // layouts and not by menu item id.
            chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
            menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);

            if (btnMenuUpdates != null) {
                // Routes the icon clicks to onClick. Their ids match none of its explicit
                // branches, so they reach MenuHelper.
                btnMenuUpdates.setOnClickListener(this);
            }
            if (btnChatUpdatesIcon != null) {
                btnChatUpdatesIcon.setOnClickListener(this);
            }
            return super.onCreateOptionsMenu(menu);

        } catch(Exception ex){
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
            relativeLayoutVideoIntro = (RelativeLayout) findViewById(R.id.layoutVideoIntro);
        } catch(Exception ex){
            return false;
        } finally {
            // The finally block runs even after the catch returns false, so setup still happens
            // when a lookup fails. The labels and views may then still be null.
            TakeActionsForAfterActionBarCreation();
        }
        return true;
    }

    private void TakeActionsForAfterActionBarCreation() {
        try {
            // Reads emailId, gender and orientation from preferences. The tasks started below take
            // these fields, so this must run first.
            SetGlobalsAsRequired();//***very important******

            //Load Data
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SetBitmapArrayFromCache();
                    // Written on the worker thread after the bitmap cache is loaded, so any reader
                    // of "InternetIsDown" may briefly still see the old value.
                    HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "InternetIsDown", false);
                }
            }).start();

            // Must come before SetupAppAsPerPreferencesOrDatabase, because it sets the
            // isInitialized value that the profile task receives.
            InitializeUI(btnChatUpdatesIcon, btnMenuUpdates, labelChatUpdates, labelMenuUpdates);


            //Initialize Online Entries

            if (HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "OnlineEntryAdded") == false) {
                new DataServiceAddOnlineMemberEntry(activityProfile, context, emailId).execute("", "", "");
            }
            SetupAppAsPerPreferencesOrDatabase(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);
            // Covers the notification launch that InitializePage left to this point because the
            // user was not logged in. The flag is cleared so a later menu preparation does not
            // start the lookup a second time.
            if (isNotificationLaunch == true && isUserLoggedIn() == false) {
                GetDataFromNotificationAndLaunchActivity();
                isNotificationLaunch = false;
            }
            findViewById(R.id.layoutLoadingCommunicationPanel).setVisibility(View.GONE);
        } catch(Exception ex){
            // On any failure, the stored profile for the session email is cleared and the profile
            // screen is launched again, so it reloads from the service.
            HelperClasses.GeneralFunctions.SetUserProfileToNullToForceUpdate(context, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"));
            HelperClasses.GeneralFunctions.LaunchProfileActivity(context);
        }
    }

    private void InitializeUI(ImageView btnUpdatesChat, ImageView btnMenuChat, TextView labelUpdatesChatCount, TextView labelUpdatesMenuCount) {
        try {
            // Both toolbar icons stay hidden until some other code makes them visible again.
            btnUpdatesChat.setVisibility(View.INVISIBLE);
            btnMenuChat.setVisibility(View.INVISIBLE);
            IS_GET_USER_PROFILE_CALLED = true;
            //Add Code for Profile Image from Database
            LoadProfileImageFromCacheOrDatabase();
            isInitialized = true;
        } catch (Exception ex) {

        }
    }

    /**
     * Does nothing without a hash code. The hash code is passed twice, along with the update code
     * and user name taken from the launch extras.
     */
    private void GetDataFromNotificationAndLaunchActivity() {
        if (!notificationHashCode.isEmpty()) {

            new DataServiceGetEmailIdFromHashCode(activityProfile,context,
                    notificationHashCode, notificationUpdateCode, notificationUserName, notificationHashCode).execute("","","");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.btnMojoRating) {
                findViewById(R.id.btnMojoRating).setBackgroundColor(Color.GRAY);
                // The session email is copied into the "kmrtgemailid" preference before
                // MojoRatingActivity starts.
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "kmrtgemailid", HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"));
                Intent intent = new Intent(context, MojoRatingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (id == R.id.btnGoToTextSearch) {
                findViewById(R.id.btnGoToTextSearch).setBackgroundColor(Color.GRAY);
                Intent intent = new Intent(this, SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (id == R.id.btnGoToEarningsDashboard) {
                findViewById(R.id.btnGoToEarningsDashboard).setBackgroundColor(Color.GRAY);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.site.example"));
                startActivity(intent);
            } else if (id == R.id.btnBuyVideoCredits) {
                findViewById(R.id.btnBuyVideoCredits).setBackgroundColor(Color.GRAY);
                Intent buyVideoIntent = new Intent(Intent.ACTION_VIEW);
                buyVideoIntent.setData(Uri.parse("https://www.site.example"));
                startActivity(buyVideoIntent);
            } else if (id == R.id.btnBuyAudioCredits) {
                findViewById(R.id.btnBuyAudioCredits).setBackgroundColor(Color.GRAY);
                Intent buyAudioIntent = new Intent(Intent.ACTION_VIEW);
                buyAudioIntent.setData(Uri.parse("https://www.site.example"));
                startActivity(buyAudioIntent);
            } else if (id == R.id.btnPlayVideo) {
                findViewById(R.id.btnPlayVideo).setBackgroundColor(Color.GRAY);
                Intent intent = new Intent(this, viewvideointroself.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (id == R.id.btnRecordProfileVideos) {
                findViewById(R.id.btnRecordProfileVideos).setBackgroundColor(Color.GRAY);
                Intent intent = new Intent(this, recordprofilevideos.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (id == R.id.btnEditPhotoAlbum) {
                findViewById(R.id.btnEditPhotoAlbum).setBackgroundColor(Color.GRAY);
                findViewById(R.id.btnPhotoAlbum).setBackgroundColor(Color.GRAY);
                // The two flags are set before the album screen opens; they mark the album as the
                // session user's own.
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(getApplicationContext(), "IsViewPAODUser", false);
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(getApplicationContext(), "IsViewPAOSessionUser", true);
                Intent intent = new Intent(this, UpdatePhotoAlbumActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Every id not handled above, including the two toolbar icons, goes to the shared
                // menu handler.
                HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, view);
            }
        } catch(Exception ex){

        }
    }

    protected void onClickActivationSteps(View view) {

        try {
            final String emailIdToUse = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            // URL_SAFE with NO_WRAP uses '-' and '_' in place of '+' and '/' and adds no line
            // breaks, so the value fits in a query string. The '=' padding stays. For example, a
            // 5-byte address encodes to 8 characters, the last one '='.
            final String encodedEmail = Base64.encodeToString(emailIdToUse.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            final String activationLink = "https://www.site.example/mobile/welcome.aspx?a21le=" + encodedEmail;

            final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(activationLink));
            startActivity(browserIntent);

        } catch(Exception ex){

        }
    }

    protected void OnButtonClickMenuUpdates(View view) {
        chatUpdatesView.setVisibility(View.INVISIBLE);
        menuView.setVisibility(View.VISIBLE);
    }
    protected void OnButtonClickChatUpdates(View view) {
        menuView.setVisibility(View.INVISIBLE);
        chatUpdatesView.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the page URL from the session email, country, city and page, each encoded in the same
     * URL-safe Base64 form.
     */
    public void LaunchPageAsRequired(View view, String page){
        try {
            // Overwrites the session emailId field as a side effect. Any exception while building
            // the URL is swallowed, and no page opens.
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            String country = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String city = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");
            String url = "https://www.site.example/mobile/moc.aspx?a21le=" + Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) + "&oe=" + Base64.encodeToString(country.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) + "&e=" + Base64.encodeToString(city.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) + "&l=" + Base64.encodeToString(page.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        } catch(Exception ex){
        }
    }
    /**
     * Parses the stored profile XML on every call and does nothing unless the profile is active,
     * the timer exists and both toolbar labels have been found.
     */
    private void TimerMethodActivities()
    {
        String userProfileXML = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "UserProfileXML");
        userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(userProfileXML);
        if (userProfile == null || !userProfile.ProfileStatus.equals(PROFILE_STATUS_ACTIVE) || timerActivities == null || labelMenuUpdates == null || labelChatUpdates == null)
        {
            //not active
            return;
        }
        else {
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
            // Session values are read again before each request. The activities count updates only
            // the menu label, and the chat count updates only the chat label.
            atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender, orientation, null,null,null,labelMenuUpdates).execute("","","");
            atGetChatCounts = new DataServiceGetChatCounts(this,context, emailId, gender, orientation, null,null, labelChatUpdates, null).execute("","","");
        }
    }

    /**
     * Builds a PendingIntent for AlarmReceiver with request code 0. FLAG_CANCEL_CURRENT cancels
     * any matching PendingIntent that already exists, and AlarmManager.cancel then removes alarms
     * that match it.
     */
    private void CancelAlarm()
    {
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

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

    public boolean isUserLoggedIn() {
        return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
    }

    /**
     * The timer is passed to the shared logout routine. NotificationService is then started from
     * this activity.
     */
    protected void LogOutUser() {
        try {
            HelperClasses.LogOut.TakeActionsForLogOut(this,context,timerActivities,null);
            Intent myIntent = new Intent(this, NotificationService.class);
            startService(myIntent);
        } catch(Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The timer is set to null after cancel, so a second call (onStop, then onDestroy) does
     * nothing.
     */
    private void CancelTimers()
    {
        if (timerActivities != null)
        {
            timerActivities.cancel();
            timerActivities = null;
        }
    }

    @Override
    public void onResume() {
        // Restores the context and view references that onStop cleared, before the activity
        // becomes visible again.
        InitializeEssentialActivityVariable();
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        // cancel(true) lets running tasks be interrupted. The handles and references are then
        // cleared; onResume restores only the context, this activity and the content views.
        CancelTimers();
        if(atGetUserProfile != null){
            atGetUserProfile.cancel(true);
        }
        if(atGetProfilePhoto != null){
            atGetProfilePhoto.cancel(true);
        }
        if(atGetActivitiesCounts != null) {
            atGetActivitiesCounts.cancel(true);
        }
        if(atGetChatCounts != null) {
            atGetChatCounts.cancel(true);
        }
        atGetUserProfile = null;
        atGetProfilePhoto = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;
        activityProfile = null;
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
        // Repeats the onStop cleanup, because onStop may not have run, and also clears the toolbar
        // views and layouts found in the options-menu callbacks.
        CancelTimers();
        if(atGetUserProfile != null){
            atGetUserProfile.cancel(true);
        }
        if(atGetProfilePhoto != null){
            atGetProfilePhoto.cancel(true);
        }
        if(atGetActivitiesCounts != null) {
            atGetActivitiesCounts.cancel(true);
        }
        if(atGetChatCounts != null) {
            atGetChatCounts.cancel(true);
        }
        atGetUserProfile = null;
        atGetProfilePhoto = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;

        activityProfile = null;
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

    private void StartTimerUpdatesService() {
    }

    private void ScheduleTimers() {
    }
}
