/*
 * Shows the photos shared between the signed-in user and the user being viewed, and lets the user
 * pick a gallery image to share with them. onCreate builds the page, caches views and preference
 * values, and, when online, starts two background tasks that load received and sent photos. Each
 * time the action bar is prepared, its badge views are looked up and filled with chat and activity
 * counts, either from cached XML in preferences or from download tasks. A picked image is
 * JPEG-compressed into a shared global before an upload task starts. onStop cancels unfinished
 * photo loads and clears the context and view fields, and onResume restores those fields and
 * reloads the photos.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Timer;

/**
 * Implements the click listener so that the two action-bar badge icons registered in
 * onCreateOptionsMenu, and any view whose id onClick handles, are handled in one place.
 */
public class photosharing extends AppCompatActivity implements View.OnClickListener{

    /**
     * Panel views are filled lazily by InitializeEssentialActivityVariable, cleared in onStop and
     * looked up again in onResume.
     */
    View menuView = null, activitiesView = null, networkView = null, searchView = null, editProfileView = null, chatUpdatesView = null;
    Activity activityPhotoSharing = null;
    /**
     * Holds the application context. It is null between onStop and the next onResume, and
     * SetGlobalsAsRequired and InitializeUI read it.
     */
    Context context = null;
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Timer timerActivities = null;
    private ImageView btnMenuUpdates = null, btnChatUpdatesIcon = null;
    private TextView labelMenuUpdates = null, labelChatUpdates = null;
    private final String ENCODING_UTF = "UTF-8";
    /**
     * Task handles. onStop uses only the two photo-task handles to decide whether the photos must
     * be reloaded, and simply drops the others.
     */
    AsyncTask atGetActivitiesCounts = null, atGetChatCounts = null, atGetReceivedPhotos = null,
                atGetSentPhotos = null, atUpdateAcceptedOrDeclinedCounts = null;
    /**
     * Set in onStop when a photo load had not finished, and cleared in onResume just before the
     * load runs again.
     */
    boolean reloadPhotos = false;
    /**
     * Filled from preferences by SetGlobalsAsRequired and passed to the count download tasks.
     */
    String emailId, gender, orientation;
    LinearLayout llPageLoading = null;
    ScrollView svChatRequests = null;
    RelativeLayout chatUpdateLayout = null, menuLayout = null;
    /**
     * Request code 0 passed to the gallery picker and matched again in onActivityResult.
     */
    int RESULT_LOAD_IMAGE = 0;

    private static final String IMAGE_UPLOADING = "Uploading image, show teeth...";
    private static final String SHARING_PHOTO = "Sharing photo, please wait...";
    private static final String CHAT_REQUESTS = "Chat Requests";
    /**
     * Prefix for the received-photos label; InitializeUI appends the displayed user's stored user
     * name to it.
     */
    private static final String PHOTOS_SHARED_BY = "Shared By ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photosharing);

        HelperClasses.CleanMemory.freeMemory();

        InitializePage();
    }

    /**
     * Order matters: InitializeEssentialActivityVariable sets the context field that
     * SetGlobalsAsRequired and InitializeUI read through, so it has to run first.
     */
    private void InitializePage() {

        try
        {
            findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);

            InitializeEssentialActivityVariable();

            this.setTitle("Photo Sharing");

            SetGlobalsAsRequired();

            InitializeUI();
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Each field is filled only while it is null, so repeated calls from onResume just restore
     * what onStop cleared and leave everything else untouched.
     */
    private void InitializeEssentialActivityVariable()
    {
        if(this.activityPhotoSharing == null)
        {
            this.activityPhotoSharing = this;
        }

        if(this.context == null)
        {
            this.context = getApplicationContext();
        }

        if(menuView == null)
        {
            menuView = findViewById(R.id.svMenu);
        }
        if(activitiesView == null)
        {
            activitiesView = findViewById(R.id.svActivities);
        }
        if(networkView == null)
        {
            networkView = findViewById(R.id.svNetwork);
        }
        if(searchView == null)
        {
            searchView = findViewById(R.id.svSearch);
        }
        if(editProfileView == null)
        {
            editProfileView = findViewById(R.id.svEditProfile);
        }
        if(chatUpdatesView == null)
        {
            chatUpdatesView = findViewById(R.id.svChatUpdates);
        }
    }

    /**
     * Both photo tasks receive the signed-in user's email and the displayed user's email, and
     * their handles are kept so onStop can cancel them.
     */
    private void InitializeUI() {

        try
        {
            if(HelperClasses.CheckConnectivity.checkConnection(this.context))
            {
                ((TextView)findViewById(R.id.labelReceivedPhotos)).setText(PHOTOS_SHARED_BY +
                        HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserUserName"));

                atGetReceivedPhotos =
                        new DataServiceGetDatingPhotosReceivedByUser(photosharing.this, this.getApplicationContext(),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(this.getApplicationContext(), "emailid"),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(this.getApplicationContext(), "DisplayedUserEmailId"),
                                null, 0).execute("","","");

                atGetSentPhotos =
                        new DataServiceGetDatingPhotosSentByUser(photosharing.this, this.getApplicationContext(),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(this.getApplicationContext(), "emailid"),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(this.getApplicationContext(), "DisplayedUserEmailId"),
                                null, 0).execute("","","");
            }
            else
            {
                HelperClasses.ShowMessage.ShowToast(this.context, "Check Internet Connection");
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Menu items with custom action views do not route taps through onOptionsItemSelected, so the
     * badge icons inside them get this activity as their click listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        try
        {
            getMenuInflater().inflate(R.menu.activity_main_actions, menu);

            chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
            menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
            btnMenuUpdates  = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
            btnChatUpdatesIcon  = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);

            if(btnMenuUpdates != null)
            {
                btnMenuUpdates.setOnClickListener(this);
            }
            if(btnChatUpdatesIcon != null)
            {
                btnChatUpdatesIcon.setOnClickListener(this);
            }

            return super.onCreateOptionsMenu(menu);
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Runs every time the menu is prepared, so the badge views and count labels are looked up
     * again for the current menu instance.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        try
        {
	        chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
            menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
            btnMenuUpdates  = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
	        btnChatUpdatesIcon  = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
            labelMenuUpdates = (TextView) menuLayout.findViewById(R.id.labelMenuUpdatesCount);
	        labelChatUpdates = (TextView) chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
        }
        catch(Exception e)
        {
            return false;
        }
        finally
        {
            // The finally block runs the count setup even when a lookup above throws; the method
            // still returns false in that case, and the labels passed on may be null.
            TakeActionsForAfterActionBarCreation();

            TakeActionsForSettingAllMenuCounts();
        }
        return true;
    }

    private void TakeActionsForAfterActionBarCreation() {
    }

    private void TakeActionsForSettingAllMenuCounts() {

        try
        {
            SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * An empty cached XML string means no cache and starts a download; otherwise the cached counts
     * are applied without a network call.
     */
    private void SetupMenuAsPerPreferences(ImageView ivForChatUpdate, TextView txtForChatUpdate, TextView txtForMenuUpdate) {

        try
        {
            //READ PREFERENCE
            String prefPreviousActivitiesCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "PreviousActivitiesCounts");
            String prefPreviousChatCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "PreviousChatCounts");

            //SET OR DOWNLOAD ACTIVITIES AND CHAT COUNTS
            if(!prefPreviousChatCounts.equals(""))
            {
                HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(prefPreviousChatCounts), this, ivForChatUpdate, txtForChatUpdate);
            }
            else
            {
                // The chat task takes its label in the eighth argument slot, while the activities
                // task below takes its label in the ninth; the slots are not interchangeable.
                atGetChatCounts = new DataServiceGetChatCounts(this, this.context, emailId, gender, orientation, null, null, txtForChatUpdate, null).execute("","","");
            }

            if(!prefPreviousActivitiesCounts.equals(""))
            {
                // The cached path also receives this activity's context, while the chat icon is
                // passed only on the cached chat path.
                HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(prefPreviousActivitiesCounts), this, txtForMenuUpdate, this.context);
            }
            else
            {
                atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, this.context, emailId, gender, orientation, null, null, null, txtForMenuUpdate).execute("","","");
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * The switch dispatches on the view id; any id not matched here, including the two badge
     * icons, goes to the shared menu handler.
     */
    public void onClick(View view) {

        try
        {
            switch(view.getId())
            {
                case R.id.closePhotoZoom: ClosePhotoZoom(); break;

                case R.id.btnSUDetailsUP: CheckPhotoAndUpload(); break;

                default: HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(this.context, this, view);
            }
        }
        catch (Exception e)
        {
        }
    }

    private void ClosePhotoZoom() {

        ImageView imgPhotoZoom = (ImageView)findViewById(R.id.photoZoom);
        // The zoomed view is reset to the default drawable before the overlay is hidden, so it no
        // longer holds the last enlarged photo.
        imgPhotoZoom.setImageResource(R.drawable.default_photo_sharing);

        findViewById(R.id.layoutPhotoZoom).setVisibility(View.GONE);

    }

    private void CheckPhotoAndUpload() {

        try
        {
            // Opens the system picker over external images; the chosen image comes back to
            // onActivityResult under RESULT_LOAD_IMAGE.
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, RESULT_LOAD_IMAGE);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with request code 0 is handled; a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK)
        {
            if(requestCode == RESULT_LOAD_IMAGE)
            {
                Uri selectedImage = data.getData();

                try
                {
                    // The stream is opened before the size check, so the rejection path below has
                    // to close it itself.
                    InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                    //Get Image Size
                    if(HelperClasses.GeneralFunctions.GetImageSize(this, selectedImage) > (8 * 1024 * 1024))
                    {
                        imageStream.close();
                        showToast("Image size should be less than 8 MB");
                        return;
                    }
                    // Decodes at full resolution, so the size limit above is what bounds memory
                    // for this step: the limit is 8 × 1024 × 1024 = 8,388,608 bytes, and a 9 MB
                    // file is refused before decoding.
                    Bitmap photo = BitmapFactory.decodeStream(imageStream);

                    //SHOW PAGE LOADING
                    findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);
                    // Blocks a second pick while this upload is pending; the upload task
                    // enables the button again when it ends, as do the offline and failure paths below.
                    findViewById(R.id.btnSUDetailsUP).setEnabled(false);
                    ((TextView)findViewById(R.id.labelLoadingPhotosMessage)).setText(IMAGE_UPLOADING);

                    //USING COMPRESSION TO SHRINK ORIGINAL BITMAP TO SMALLER SIZE
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 70 of 100 trades detail for a smaller payload, and the result is
                    // JPEG even when the source was PNG.
                    photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    // The upload task's constructor takes only the emails and user names, so the
                    // compressed bytes are handed over through this shared global.
                    Globals.USER_PS_IMAGE_BYTES = stream.toByteArray();

                    //FREE MEMORY; ONLY COMPRESSED VERSION'S BYTES WILL BE USED FURTHER
                    imageStream.close();
                    stream.close();

                    // A local variable shadows the context field here and holds the application
                    // context for the upload.
                    Context context = this.getApplicationContext();

                    //Upload Image
                    if(HelperClasses.CheckConnectivity.checkConnection(context))
                    {
                        showToast(SHARING_PHOTO);

                        new DataServiceUploadDatingPhotoSharingForUser(this, context,
                                HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId"),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(context, "SessionUserName"),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName")).execute("","","");
                    }
                    else
                    {
                        // The offline path reverses the loading overlay and the disabled button;
                        // the compressed bytes stay in the global.
                        HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                        findViewById(R.id.llPageLoading).setVisibility(View.GONE);
                        findViewById(R.id.btnSUDetailsUP).setEnabled(true);
                    }
                }
                catch(Exception e)
                {
                    // A file that holds no image decodes to null, and compressing it throws.
                    findViewById(R.id.llPageLoading).setVisibility(View.GONE);
                    findViewById(R.id.btnSUDetailsUP).setEnabled(true);
                }
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The two handlers swap the menu panel and the chat panel, using INVISIBLE so the hidden panel
     * keeps its place in the layout.
     */
    protected void OnButtonClickMenuUpdates(View view)
    {
	    chatUpdatesView.setVisibility(View.INVISIBLE);
        menuView.setVisibility(View.VISIBLE);
    }

    protected void OnButtonClickChatUpdates(View view)
    {
        menuView.setVisibility(View.INVISIBLE);
	    chatUpdatesView.setVisibility(View.VISIBLE);
    }

    public void LaunchPageAsRequired(View view, String dynamicLink)
    {
        try
        {
            String encodedLink = "";

            Context context = this.context;

            // The email is read from preferences again, replacing the cached field, before it is
            // encoded.
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

            String profileCountry = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String profileCity = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");

            // Each value is encoded as UTF-8 Base64 with URL_SAFE, which writes '-' and '_' in
            // place of '+' and '/', and NO_WRAP, which adds no line breaks. Padding is kept, so
            // "ab" becomes "YWI=".
            String encodedEmailID = Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            String encodedProfileCountry = Base64.encodeToString(profileCountry.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            String encodedProfileCity = Base64.encodeToString(profileCity.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            String encodedDynamicLink = Base64.encodeToString(dynamicLink.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);

            // The four encoded values are appended as query parameters in a fixed order, and the
            // result is opened by whatever app handles ACTION_VIEW for the link, usually a
            // browser.
            encodedLink = "https://www.dating.example/mobile/moc.aspx?a21le=" + encodedEmailID
                    + "&oe=" + encodedProfileCountry
                    + "&e=" + encodedProfileCity
                    + "&l=" + encodedDynamicLink;

            Intent authenticatedIntent = new Intent(Intent.ACTION_VIEW);
            authenticatedIntent.setData(Uri.parse(encodedLink));
            startActivity(authenticatedIntent);
        }
        catch (Exception e)
        {
        }
    }

    private void TimerMethodActivities()
    {
        // Proceeds only when the timer exists and both badge labels are bound; the role, gender
        // and orientation values are refreshed from preferences before each pair of downloads.
        if(timerActivities != null && labelMenuUpdates != null && labelChatUpdates != null)
        {
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
            orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

            atGetActivitiesCounts =
                    new DataServiceGetActivitiesCount(this, this.context, emailId, gender, orientation, null, null, null, labelMenuUpdates)
                            .execute("","","");

            atGetChatCounts =
                    new DataServiceGetChatCounts(this, this.context, emailId, gender, orientation, null, null, labelChatUpdates, null)
                            .execute("", "", "");
        }
    }

    private void CancelAlarm()
    {
        alarmManager = (AlarmManager) this.context.getSystemService(ALARM_SERVICE);

        if (alarmManager != null)
        {
            Intent intent = new Intent(this.context, AlarmReceiver.class);
            // An Intent for AlarmReceiver with request code 0 matches the pending broadcast that
            // was scheduled with the same values. FLAG_CANCEL_CURRENT replaces that PendingIntent,
            // and AlarmManager.cancel then removes any alarm whose Intent matches.
            alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            alarmManager.cancel(alarmIntent);
        }
    }
    private void StartTimerUpdatesService()
    {
    }
    /**
     * Reads through the context field, so it needs InitializeEssentialActivityVariable to have run
     * first.
     */
    private void SetGlobalsAsRequired()
    {
        emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
        gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
        orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
    }

    public boolean isUserLoggedIn()
    {
        if(HelperClasses.ReadWritePreferences.isUserLoggedIn(context))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    protected void LogOutUser()
    {
        try
        {
            // Passes the timer field, which may be null.
            HelperClasses.LogOut.TakeActionsForLogOut(this, context, timerActivities, null);
        }
        catch (Exception e)
        {
        }
    }

    private void ScheduleTimers()
    {

    }

    private void ShowBusyImage(Button button, ProgressBar progressBar)
    {
    }

    private void HideBusyImage(Button button, ProgressBar progressBar)
    {
    }

    @Override
    public void onResume()
    {
        // onStop nulls the context and view fields, so they are restored before InitializeUI uses
        // the context for the connectivity check.
        InitializeEssentialActivityVariable();
        if(reloadPhotos)
        {reloadPhotos = false; InitializeUI();}

        StartTimerUpdatesService();

        super.onResume();
    }

    /**
     * Cancels the timer and then nulls it, so the second call, from onDestroy after onStop, finds
     * nothing to do.
     */
    private void CancelTimers()
    {
        // CANCEL TIMER TASKS
        if(timerActivities != null)
        {
            timerActivities.cancel();
            timerActivities = null;
        }
    }

    @Override
    protected void onStop()
    {
        CancelTimers();

        // Photo tasks are interrupted, and onResume loads them again; the count tasks below are
        // only dereferenced and keep running.
        if(atGetReceivedPhotos != null)
        {
            // The photos need reloading when either task had not finished. For example, if the
            // received task is FINISHED and the sent task is RUNNING, this gives false and the OR
            // below turns it to true.
            reloadPhotos = atGetReceivedPhotos.getStatus() != AsyncTask.Status.FINISHED;
            // Passing true interrupts the task's thread if it is still running.
            atGetReceivedPhotos.cancel(true);
        }
        atGetReceivedPhotos = null;

        if(atGetSentPhotos != null)
        {
            reloadPhotos |= atGetSentPhotos.getStatus() != AsyncTask.Status.FINISHED;
            atGetSentPhotos.cancel(true);
        }
        atGetSentPhotos = null;

        atUpdateAcceptedOrDeclinedCounts = null;
        atGetActivitiesCounts = null;
        atGetChatCounts = null;
        activityPhotoSharing = null;
        context = null;

        menuView = null; activitiesView = null; networkView = null; searchView = null; editProfileView = null; chatUpdatesView = null;

        super.onStop();
    }

    /**
     * Static helper that empties and removes the app's cache directory tree; any exception is
     * swallowed.
     */
    public static void deleteCache(Context context)
    {
        try
        {
            File dir = context.getCacheDir();

            if (dir!= null)
            {
                deleteDir(dir);
            }
        } catch (Exception e) { }
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. It stops at the first child that fails and returns false, leaving the
     * remaining entries in place. A missing path gives false, and a null listing from an I/O error
     * throws inside the try and also gives false.
     */
    public static boolean deleteDir(File dir)
    {
        try
        {
            if (dir!= null && dir.isDirectory())
            {
                String[] children = dir.list();

                for (int i = 0; i < children.length; i++)
                {
                    boolean success = deleteDir(new File(dir, children[i]));

                    if (!success)
                    {
                        return false;
                    }
                }

                return dir.delete();
            }
            else if(dir!= null && dir.isFile())
            {
                return dir.delete();
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the timers again in case onStop did not run, then drops the action-bar view
        // references.
        CancelTimers();

        btnMenuUpdates  = null; btnChatUpdatesIcon = null; labelMenuUpdates = null; labelChatUpdates = null;
        svChatRequests = null; chatUpdateLayout = null; menuLayout = null;

        super.onDestroy();
    }
}
