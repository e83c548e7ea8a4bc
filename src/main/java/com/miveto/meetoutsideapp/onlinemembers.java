/*
 * Shows up to five online members for a chosen country, each with a chat button, plus action-bar
 * badges for chat and activity counts. onCreate runs InitializePage, which caches views and
 * context, loads the user's email, gender and orientation from preferences, then calls
 * InitializeUI. InitializeUI starts the pending-requests data service for the saved country and
 * fills the country spinner, whose listener saves each later choice and fetches again. Shared
 * preferences hold the state passed between screens: the selected country, cached count XML and
 * the live-chat target. onStop cancels the background tasks and clears context and views, and
 * onResume rebuilds them and reloads the list if that fetch was cut short.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class onlinemembers extends AppCompatActivity  implements View.OnClickListener  {

    /**
     * Panel views found once by InitializeEssentialActivityVariable; onStop and onDestroy set them
     * back to null, and onResume finds them again.
     */
    View menuView = null;
    View activitiesView = null;
    View networkView = null;
    View searchView = null;
    View editProfileView = null;
    View chatUpdatesView = null;

    /**
     * Activity used for view lookups and handed to data services. It is null between onStop and
     * the next onResume.
     */
    Activity activityOnlineMembers = null;
    Context context = null;
    Spinner ddListCountry = null;

    /**
     * Gates the spinner listener: false until the listener's first call, so the selection made
     * while filling the spinner starts no second fetch.
     */
    boolean isInitialized = false;
    private static final String ALL_COUNTRIES = "All Countries";
    private static final String ONLINE_MEMBERS = "Online Members";
    /**
     * Gates the spinner listener: false until the listener's first call, so the selection made
     * while filling the spinner starts no second fetch.
     */
    boolean IS_ACTIVITY_INITIALIZED = false;

    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Timer timerActivities = null;

    private ImageView btnMenuUpdates = null;
    private ImageView btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null;
    private TextView labelChatUpdates = null;


    String emailId;
    String gender;
    String orientation;

    boolean isNotificationLaunch = false;

    /**
     * Handles to running data services, kept so onStop and onDestroy can cancel them and drop the
     * references.
     */
    AsyncTask atGetActivitiesCounts = null;
    AsyncTask atGetChatCounts = null;
    AsyncTask atGetChatPendingRequests = null;
    AsyncTask atUpdateChatRequest = null;
    /**
     * Set in onStop when the members fetch had not finished, and read and cleared by onResume to
     * start the load again.
     */
    boolean reloadOnlineMembers = false;

    LinearLayout llPageLoading = null;
    ScrollView svOnlineMembers = null;

    /**
     * Charset for turning strings into bytes before Base64 encoding in LaunchPageAsRequired.
     */
    private final String ENCODING_UTF = "UTF-8";

    /**
     * Sorted country names with ALL_COUNTRIES at index 0, used as the spinner's data.
     */
    List<String> countries = null;
    Set<String> countriesSet  = null;

    RelativeLayout chatUpdateLayout = null;
    RelativeLayout menuLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinemembers);
        // Memory is freed before the page starts its first load.
        HelperClasses.CleanMemory.freeMemory();
        InitializePage();
    }

    /**
     * Order matters here: context must be set before SetGlobalsAsRequired reads preferences, and
     * the user fields must be loaded before InitializeUI sends them to the data service. Any
     * exception ends the setup quietly.
     */
    private void InitializePage() {
        try {
            InitializeEssentialActivityVariable();
            this.setTitle(ONLINE_MEMBERS);
            ddListCountry = (Spinner) findViewById(R.id.ddListSUCountry);
            // The spinner stays disabled until a load starts. The listener disables it again on
            // each new country.
            ddListCountry.setEnabled(false);
            SetGlobalsAsRequired();
            InitializeUI();
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Each field is filled only when null, so the method runs once in onCreate and again in
     * onResume, where it refills what onStop cleared.
     */
    private void InitializeEssentialActivityVariable() {
        if(activityOnlineMembers == null){
            this.activityOnlineMembers = this;
        }
        if(context == null){
            context = this.getApplicationContext();
        }
        if(menuView == null){
            this.menuView = findViewById(R.id.svMenu);
        }
        if(activitiesView == null){
            this.activitiesView = findViewById(R.id.svActivities);
        }
        if(networkView == null){
            this.networkView = findViewById(R.id.svNetwork);
        }
        if(searchView == null){
            this.searchView = findViewById(R.id.svSearch);
        }
        if(editProfileView == null){
            this.editProfileView = findViewById(R.id.svEditProfile);
        }
        if(chatUpdatesView == null){
            this.chatUpdatesView = findViewById(R.id.svChatUpdates);
        }
    }

    private void ScheduleTimers() {
    }
    /**
     * Puts the five member slots back to a blank state before a new country is fetched: slots
     * hidden, photos set to the loading icon, chat buttons enabled, blue and labelled "Chat". If
     * any view is missing, the exception ends the reset at that point.
     */
    private void SetUIControlsToDefault() {

        try {
            ((RelativeLayout) activityOnlineMembers.findViewById(R.id.layoutOnlineProfile1)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) activityOnlineMembers.findViewById(R.id.layoutOnlineProfile2)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) activityOnlineMembers.findViewById(R.id.layoutOnlineProfile3)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) activityOnlineMembers.findViewById(R.id.layoutOnlineProfile4)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) activityOnlineMembers.findViewById(R.id.layoutOnlineProfile5)).setVisibility(View.INVISIBLE);


            ImageView imgPhoto1 = (ImageView) findViewById(R.id.imageOPPhoto1);
            imgPhoto1.setImageDrawable(null);
            imgPhoto1.setImageResource(R.drawable.iconloading);

            ImageView imgPhoto2 = (ImageView) findViewById(R.id.imageOPPhoto2);
            imgPhoto2.setImageDrawable(null);
            imgPhoto2.setImageResource(R.drawable.iconloading);

            ImageView imgPhoto3 = (ImageView) findViewById(R.id.imageOPPhoto3);
            imgPhoto3.setImageDrawable(null);
            imgPhoto3.setImageResource(R.drawable.iconloading);


            ImageView imgPhoto4 = (ImageView) findViewById(R.id.imageOPPhoto4);
            imgPhoto4.setImageDrawable(null);
            imgPhoto4.setImageResource(R.drawable.iconloading);

            ImageView imgPhoto5 = (ImageView) findViewById(R.id.imageOPPhoto5);
            imgPhoto5.setImageDrawable(null);
            imgPhoto5.setImageResource(R.drawable.iconloading);

            // SET DEFAULT CHAT BUTTONS
            // The "Chat" label restored here is what UpdateChatRequest checks before sending a
            // request.
            Button btn1 = (Button) activityOnlineMembers.findViewById(R.id.btnChat1);
            btn1.setText("Chat");
            btn1.setEnabled(true);
            btn1.setBackgroundColor(Color.BLUE);

            Button btn2 = (Button) activityOnlineMembers.findViewById(R.id.btnChat2);
            btn2.setText("Chat");
            btn2.setEnabled(true);
            btn2.setBackgroundColor(Color.BLUE);

            Button btn3 = (Button) activityOnlineMembers.findViewById(R.id.btnChat3);
            btn3.setText("Chat");
            btn3.setEnabled(true);
            btn3.setBackgroundColor(Color.BLUE);

            Button btn4 = (Button) activityOnlineMembers.findViewById(R.id.btnChat4);
            btn4.setEnabled(true);
            btn4.setText("Chat");
            btn4.setBackgroundColor(Color.BLUE);

            Button btn5 = (Button) activityOnlineMembers.findViewById(R.id.btnChat5);
            btn5.setEnabled(true);
            btn5.setText("Chat");
            btn5.setBackgroundColor(Color.BLUE);
        }
        catch(Exception ex){

        }

    }

    /**
     * Inflates the action bar and wires the two custom action views to this activity's onClick.
     * Their clicks then land in onClick's default branch and go to MenuHelper. Returns false if
     * the inflate or any cast fails.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        try {

            getMenuInflater().inflate(R.menu.activity_main_actions, menu);

            // Find the action bar item
            MenuItem item = menu.findItem(R.id.btnChatUpdates);
            chatUpdateLayout = (RelativeLayout) item.getActionView();


            item = menu.findItem(R.id.btnMenu);
            menuLayout = (RelativeLayout) item.getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);

            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            if(btnMenuUpdates != null) {
                btnMenuUpdates.setOnClickListener(this);
            }
            if(btnChatUpdatesIcon != null) {
                btnChatUpdatesIcon.setOnClickListener(this);
            }
            return super.onCreateOptionsMenu(menu);
        }
        catch (Exception ex){
            return false;
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        try {
            MenuItem item = menu.findItem(R.id.btnChatUpdates);
            chatUpdateLayout = (RelativeLayout) item.getActionView();

            item = menu.findItem(R.id.btnMenu);
            menuLayout = (RelativeLayout) item.getActionView();
            btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);

            labelMenuUpdates = (TextView) menuLayout.findViewById(R.id.labelMenuUpdatesCount);


            labelChatUpdates = (TextView) chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);


            return true;
        }
        catch(Exception ex){
            return false;
        }
        finally{
            TakeActionsForAfterActionBarCreation();
            TakeActionsForSettingAllMenuCounts();
        }
    }


    private void TakeActionsForAfterActionBarCreation() {
        try {
            // Shows a toast every time the menu is prepared while the device is offline.
            boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);
            if(!hasInternet)
            {
                HelperClasses.ShowMessage.ShowToast(context,"Check Internet Connection");
            }
        } catch (Exception ex) {

        }
    }


    private void TakeActionsForSettingAllMenuCounts()
    {
        try
        {
            SetupMenuAsPerPreferences(btnChatUpdatesIcon,labelChatUpdates,labelMenuUpdates);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Cached XML is used when present. For example, a non-empty "PreviousChatCounts" is parsed and
     * its counts go straight onto the badge with no network call. An empty string starts the
     * matching data service and gives it only the label it should fill. The chat label goes in the
     * eighth argument and the menu label in the ninth, matching each service's parameter order.
     */
    private void SetupMenuAsPerPreferences(ImageView btnChatUpdates, TextView labelChatUpdatesCount, TextView labelMenuUpdatesCount) {
        try{
            String xml = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"PreviousActivitiesCounts");
            String chatXML = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");

            if(!chatXML.equals("")) {
                XmlHandlerHelper.ChatCounts arrValues = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(chatXML);
                HelperClasses.MenuHelper.SetChatCounts(arrValues, this, btnChatUpdates, labelChatUpdatesCount);
            }
            else{
                atGetChatCounts = new DataServiceGetChatCounts(this,context,emailId,gender,orientation,
                        null,null,labelChatUpdatesCount,null).execute("","","");
            }

            if (!xml.equals("")) {
                XmlHandlerHelper.ActivitiesAllCountsForUser arrValues = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(xml);
                HelperClasses.MenuHelper.SetActivitiesLinkCounts(arrValues, this, labelMenuUpdatesCount,context);
            }
            else {
                atGetActivitiesCounts = new DataServiceGetActivitiesCount(this,context,emailId,gender,orientation,
                        null,null,null,labelMenuUpdatesCount).execute("","","");
            }

        }
        catch (Exception ex){

        }
    }


    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id) {
                case R.id.btnChat1:
                    Button btn1 = (Button) activityOnlineMembers.findViewById(R.id.btnSent1);
                    TextView labelName = (TextView) activityOnlineMembers.findViewById(R.id.labelName1);
                    UpdateChatRequest(R.id.btnChat1, R.id.busyImageChat1, btn1.getText().toString(), labelName.getText().toString()
                    );
                    break;
                case R.id.btnChat2:
                    Button btn2 = (Button) activityOnlineMembers.findViewById(R.id.btnSent2);
                    labelName = (TextView) activityOnlineMembers.findViewById(R.id.labelName2);
                    UpdateChatRequest(R.id.btnChat2, R.id.busyImageChat2, btn2.getText().toString(), labelName.getText().toString());
                    break;
                case R.id.btnChat3:
                    Button btn3 = (Button) activityOnlineMembers.findViewById(R.id.btnSent3);
                    labelName = (TextView) activityOnlineMembers.findViewById(R.id.labelName3);
                    UpdateChatRequest(R.id.btnChat3, R.id.busyImageChat3, btn3.getText().toString(), labelName.getText().toString());
                    break;
                case R.id.btnChat4:
                    Button btn4 = (Button) activityOnlineMembers.findViewById(R.id.btnSent4);
                    labelName = (TextView) activityOnlineMembers.findViewById(R.id.labelName4);
                    UpdateChatRequest(R.id.btnChat4, R.id.busyImageChat4, btn4.getText().toString(), labelName.getText().toString());
                    break;
                case R.id.btnChat5:
                    Button btn5 = (Button) activityOnlineMembers.findViewById(R.id.btnSent5);
                    labelName = (TextView) activityOnlineMembers.findViewById(R.id.labelName5);

                    UpdateChatRequest(R.id.btnChat5, R.id.busyImageChat5, btn5.getText().toString(), labelName.getText().toString());
                    break;
                default:
                    HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, view);
                    break;
            }
        }
        catch(Exception ex)
        {

        }
    }


    private void HideBusyImage(Button btn, ProgressBar busy) {
    }


    private void ShowBusyImage(Button btn, ProgressBar busy) {
    }


    /**
     * A chat request is sent only when the tapped chat button reads "Chat" (case ignored). The
     * live chat screen opens whenever there is a connection, whatever the button says.
     */
    private void UpdateChatRequest(int chatButtonId, int busyImageId, String toEmailId, String fromUserName) {
        try
        {
            ProgressBar progressBar = (ProgressBar) findViewById(busyImageId);
            Button myButton = (Button)findViewById(chatButtonId);

            boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);

            if(hasInternet) {
                // The check reads the tapped btnChat button, not the btnSent button whose text
                // became toEmailId.
                if(myButton.getText().toString().equalsIgnoreCase("Chat")) {

                    atUpdateChatRequest = new DataServiceUpdateChatRequestForBothUsers(activityOnlineMembers, context, emailId, toEmailId, chatButtonId, busyImageId).execute("", "", "");
                }


                HelperClasses.ReadWritePreferences.WritePreferenceString(context,"LiveChatPreviousXML","");
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatXML","");
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatEmailId", toEmailId);
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatIsOnline", "Y");
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatFromUserName", fromUserName);

                Intent intent = new Intent(this, livechat.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else
            {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }

        }
        catch(Exception ex)
        {

        }
    }

    /**
     * The menu panel and the chat-updates panel are shown one at a time: each handler hides the
     * other panel.
     */
    protected void OnButtonClickMenuUpdates(View view) {
        chatUpdatesView.setVisibility(View.INVISIBLE);
        menuView.setVisibility(View.VISIBLE);
    }
    protected void OnButtonClickChatUpdates(View view){
        menuView.setVisibility(View.INVISIBLE);
        chatUpdatesView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a page in the browser. Email, profile country, profile city and toID are each UTF-8
     * encoded and then URL-safe Base64 encoded without line breaks, so the values go into the
     * query string with no further escaping. This overwrites the emailId field with the stored
     * value.
     */
    public void LaunchPageAsRequired(View v, String toID) {
        try
        {
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"emailid");
            String country = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"ProfileCountry");
            String city = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"ProfileCity");


            String orignalUrl = "https://www.datingapp.example/mobile/moc.aspx";

            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the output on
            // one line. For example, the bytes of "a@b" become "YUBi".
            orignalUrl += "?a21le=" + Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            orignalUrl += "&oe=" + Base64.encodeToString(country.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            orignalUrl += "&e=" + Base64.encodeToString(city.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            orignalUrl += "&l=" + Base64.encodeToString(toID.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(orignalUrl));
            startActivity(browserIntent);

        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Fetches fresh counts only when timerActivities is set and both badge labels exist. It
     * reloads the user fields from preferences first, because onStop may have run since they were
     * last read.
     */
    private void TimerMethodActivities()
    {


        if(this.timerActivities != null)
        {
            if (labelMenuUpdates != null && labelChatUpdates != null) {
                emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
                gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
                orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

                atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, this.context, emailId, gender, orientation,
                        null, null, null, labelMenuUpdates).execute("", "", "");

                atGetChatCounts = new DataServiceGetChatCounts(this, this.context, emailId, gender, orientation,
                        null, null, labelChatUpdates, null).execute("", "", "");
            }

        }
    }

    /**
     * The PendingIntent is rebuilt with the same receiver class and request code 0 so that
     * AlarmManager.cancel matches an alarm registered with an equal intent. FLAG_CANCEL_CURRENT
     * also cancels any existing PendingIntent for that intent.
     */
    private void CancelAlarm() {
        alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
        {
            Intent intent = new Intent(context, AlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Needs context, so it runs only after InitializeEssentialActivityVariable.
     */
    private void SetGlobalsAsRequired() {
        emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
        gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
        orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
    }

    private void StartTimerUpdatesService()
    {
    }

    public boolean isUserLoggedIn() {
        return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
    }

    protected void LogOutUser()
    {
        try{
            HelperClasses.LogOut.TakeActionsForLogOut(this,context,this.timerActivities,null);
        }
        catch (Exception ex) {

        }
    }



    /**
     * Deletes the app's cache directory, its contents included, and ignores any failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null)
                deleteDir(dir);
        }
        catch (Exception e) {

        }
    }

    /**
     * Deletes depth-first because File.delete fails on a directory that still holds entries. It
     * stops at the first child that can't be deleted and returns false, leaving the rest of the
     * tree as it is. A null path or one that is neither a file nor a directory returns false. If
     * list() returns null, the NullPointerException is caught and false is returned.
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
        InitializeEssentialActivityVariable();
        if (reloadOnlineMembers) {
            reloadOnlineMembers = false;
            InitializeUI();
        }
        StartTimerUpdatesService();
        super.onResume();
    }

    /**
     * Shows the loading panel, then asks for pending requests for the saved country. An empty
     * saved value means ALL_COUNTRIES for the request. The spinner is filled even when offline.
     */
    private void InitializeUI()
    {
        try
        {
            llPageLoading = (LinearLayout) findViewById(R.id.llPageLoading);
            llPageLoading.setVisibility(View.VISIBLE);
            svOnlineMembers = (ScrollView)findViewById(R.id.svOnlineMembers);

            String countrySelected = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"OMCountrySelected");
            if(countrySelected.equals("")){
                countrySelected = ALL_COUNTRIES;
            }
            boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);
            if(hasInternet) {
                // Runs only online. Offline, the loading panel stays visible and a toast is shown.
                atGetChatPendingRequests = new DataServiceGetChatPendingRequestsForUser(activityOnlineMembers, context, null, emailId, gender, orientation, countrySelected).execute("", "", "");
            }
            else
            {
                HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
            }

            SetCountriesList();
        }
        catch (Exception ex)
        {

        }
    }



    /**
     * For example, a stored set {"Spain","India"} becomes ["All Countries","India","Spain"], and a
     * saved "India" selects position 1. The saved name must match a list entry exactly, case
     * included. Setting the adapter and the selection before attaching the listener makes the
     * listener's first call the one that IS_ACTIVITY_INITIALIZED skips.
     */
    private void SetCountriesList() {
        try {
            countriesSet = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(this.getApplicationContext(), "CountriesList");
            countries = new ArrayList<String>(countriesSet);
            Collections.sort(countries);
            countries.add(0, ALL_COUNTRIES);

            ArrayAdapter<CharSequence> arrayAdapterNationality = new ArrayAdapter(this,
                    android.R.layout.simple_list_item_1, android.R.id.text1, countries);
            ddListCountry.setAdapter(arrayAdapterNationality);
            String countrySelected = HelperClasses.ReadWritePreferences.GetPreferenceString(context,"OMCountrySelected");
            int position = countries.indexOf(countrySelected);
            ddListCountry.setSelection(position);
            ddListCountry.setOnItemSelectedListener(new onlinemembers.SpinnerOMCountriesActivity());
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Inner, not static, so it uses the activity's fields, such as the spinner, loading panel and
     * user fields, directly.
     */
    public class SpinnerOMCountriesActivity implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The first selection event comes from setting up the spinner and is skipped
            if(IS_ACTIVITY_INITIALIZED) {
                // The old results are cleared first, then the spinner is locked and the loading
                // panel replaces the list until the new fetch fills it.
                SetUIControlsToDefault();
                ddListCountry.setEnabled(false);
                // On selecting a spinner item
                String countrySelected = ddListCountry.getSelectedItem().toString();
                // Saved before the fetch so InitializeUI and SetCountriesList restore this country
                // on a later load.
                HelperClasses.ReadWritePreferences.WritePreferenceString(context,"OMCountrySelected",countrySelected);
                llPageLoading.setVisibility(View.VISIBLE);
                svOnlineMembers.setVisibility(View.INVISIBLE);
                boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);
                if(hasInternet) {
                    atGetChatPendingRequests = new DataServiceGetChatPendingRequestsForUser(activityOnlineMembers, context, null, emailId, gender, orientation, countrySelected).execute("", "", "");
                }
                else
                {
                    HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                }
            }

            // Set after the check, so only the first call is skipped and every later selection
            // triggers a fetch.
            IS_ACTIVITY_INITIALIZED = true;

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }

    /**
     * Safe to call repeatedly: the timer is nulled after cancel, so a second call does nothing.
     */
    private void CancelTimers()
    {
        if(timerActivities != null){
            timerActivities.cancel();
            timerActivities = null;
        }
    }

    @Override
    protected void onStop() {
        CancelTimers();
        if(atUpdateChatRequest != null)
        {
            atUpdateChatRequest.cancel((true));
        }
        if(atGetChatPendingRequests != null)
        {
            reloadOnlineMembers = atGetChatPendingRequests.getStatus() != AsyncTask.Status.FINISHED;
            atGetChatPendingRequests.cancel((true));
        }
        if(atGetActivitiesCounts != null)
        {
            atGetActivitiesCounts.cancel(true);
        }
        if(atGetChatCounts != null)
        {
            atGetChatCounts.cancel(true);
        }
        atGetChatPendingRequests = null;
        atUpdateChatRequest = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;

        activityOnlineMembers = null;
        context = null;
        timerActivities = null;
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
        if(atUpdateChatRequest != null)
        {
            atUpdateChatRequest.cancel((true));
        }
        if(atGetChatPendingRequests != null)
        {
            atGetChatPendingRequests.cancel((true));
        }
        if(atGetActivitiesCounts != null)
        {
            atGetActivitiesCounts.cancel(true);
        }
        if(atGetChatCounts != null)
        {
            atGetChatCounts.cancel(true);
        }

        atGetChatPendingRequests = null;
        atUpdateChatRequest = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;

        svOnlineMembers.setOnTouchListener(null);
        activityOnlineMembers = null;
        context = null;
        timerActivities = null;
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

        svOnlineMembers = null;
        llPageLoading = null;


        chatUpdateLayout = null;
        menuLayout = null;

        super.onDestroy();
    }

}
