/*
 * Shows the photos exchanged between the signed-in user and a displayed user, both read from
 * preferences, and lets the user pick a gallery image to share with that user. On creation it
 * stores the activity and application context and reads the user's email, gender and orientation
 * from preferences. It then starts two background tasks that fetch the received and sent photos.
 * The action bar's menu and chat badges get their counts from cached XML in preferences, or from
 * count-fetching tasks when nothing is cached. A picked image is size-checked, compressed to JPEG
 * into a shared global byte array and handed to an upload task, and onStop cancels unfinished
 * photo fetches so onResume can start them again.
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
 * Implements View.OnClickListener so that a single onClick dispatches every registered view by its
 * id.
 */
public class networkphotosharingActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String		CHAT_REQUESTS 			= "Chat Requests";
	/**
	 * Prefix joined with the displayed user's name to form the heading above the received photos.
	 */
	private static final String		PHOTOS_SHARED_BY 		= "Shared By ";
	private static final String		SHARING_PHOTO 			= "Sharing photo, please wait...";
	private static final String		IMAGE_UPLOADING 		= "Uploading image, show teeth...";
	
    /**
     * The six section views are looked up in InitializeEssentialActivityVariable and nulled in
     * onStop, so they are only usable between onResume and onStop.
     */
    View menuView 				= null;
    View activitiesView 		= null;
    View networkView 			= null;
    View searchView 			= null;
    View editProfileView 		= null;
    View chatUpdatesView 		= null;
    Activity activityNetworkPhotoSharing = null;
    /**
     * Holds the application context, not the activity, so it does not keep this activity alive.
     */
    Context context 			= null;
    /**
     * Identity values copied from preferences by SetGlobalsAsRequired and TimerMethodActivities,
     * then passed to the count tasks.
     */
    String emailId;
    String gender;
    String orientation;
    
    private PendingIntent alarmIntent 		= null;
    private AlarmManager alarmManager 		= null;
    private Timer timerActivities			= null;
    private ImageView btnMenuUpdates 		= null;
    private ImageView btnChatUpdatesIcon 	= null;
    private TextView labelMenuUpdates 		= null;
    private TextView labelChatUpdates 		= null;
    /**
     * Charset name passed to getBytes when building the Base64 query values in
     * LaunchPageAsRequired.
     */
    private final String ENCODING_UTF 		= "UTF-8";
    AsyncTask atGetActivitiesCounts 		= null;
	AsyncTask atGetChatCounts 				= null;
	AsyncTask atGetReceivedPhotos 			= null;
	AsyncTask atGetSentPhotos 				= null;
	/**
	 * Set in onStop when either photo task had not finished, and read and cleared in onResume.
	 */
	boolean reloadPhotos 					= false;
	AsyncTask atUpdateAcceptedOrDeclinedCounts = null;
    LinearLayout llPageLoading 				= null;
    ScrollView svChatRequests 				= null;
    RelativeLayout chatUpdateLayout 		= null;
    RelativeLayout menuLayout 				= null;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    int RESULT_LOAD_IMAGE 					= 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitializePage, because every findViewById call depends on
		// it.
		setContentView(R.layout.activity_networkphotosharing);
		HelperClasses.CleanMemory.freeMemory();
		InitializePage();
	}
	
	private void InitializePage() {
		try {
			findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);
			// Must run before SetGlobalsAsRequired, which reads preferences through the context
			// field assigned here.
			InitializeEssentialActivityVariable();
			
			setTitle("NW Photo Sharing");
			SetGlobalsAsRequired();
			InitializeUI();
			
		} catch(Exception e) {}
	}
	
	private void InitializeEssentialActivityVariable() {
		// Each field is filled only when null, so onResume refills just the references onStop
		// cleared.
		if(activityNetworkPhotoSharing == null)
			activityNetworkPhotoSharing = this;
		
		if(context == null)
			context = getApplicationContext();
		
		if(menuView == null)
			menuView = findViewById(R.id.svMenu);
		
		if(activitiesView == null)
			activitiesView = findViewById(R.id.svActivities);
		
		if(networkView == null)
			networkView = findViewById(R.id.svNetwork);
		
		if(searchView == null)
			searchView = findViewById(R.id.svSearch);
		
		if(editProfileView == null)
			editProfileView = findViewById(R.id.svEditProfile);
		
		if(chatUpdatesView == null)
			chatUpdatesView = findViewById(R.id.svChatUpdates);
	}
	
	private void InitializeUI() {
		try {
			// When offline, only a toast is shown and neither photo task starts.
			if (HelperClasses.CheckConnectivity.checkConnection(context)) {
				((TextView) findViewById(R.id.labelReceivedPhotos)).setText(
					PHOTOS_SHARED_BY + HelperClasses.ReadWritePreferences.GetPreferenceString(this.getApplicationContext(),
					"DisplayedUserUserName"));
				
				// Both tasks get the signed-in user's email first and the displayed user's email
				// second, plus the trailing null and 0 arguments as they stand.
				atGetReceivedPhotos = new DataServiceGetDNPhotosReceivedByUser(this, getApplicationContext(),
					HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"),
					HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserEmailId"),
					null, 0).execute(new String[] { "", "", "" });
				
				atGetSentPhotos = new DataServiceGetDNPhotosSentByUser(this, getApplicationContext(),
					HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"),
					HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserEmailId"),
					null, 0).execute(new String[] { "", "", "" });
				
			} else
				HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
				
		} catch (Exception e) {}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			getMenuInflater().inflate(R.menu.activity_main_actions, menu);
			// The casts assume the menu resource gives both items RelativeLayout action views; a
			// failed lookup or cast returns false and the menu is not shown.
			chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			
			if(btnMenuUpdates != null)
				btnMenuUpdates.setOnClickListener(this);
			
			if(btnChatUpdatesIcon != null)
				btnChatUpdatesIcon.setOnClickListener(this);
			
			return super.onCreateOptionsMenu(menu);
			
		} catch(Exception e) {
			return false;
		}
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			// Lookups are repeated on every preparation because the menu may be rebuilt, and the
			// two count labels are fetched only here.
			chatUpdateLayout = (RelativeLayout)menu.findItem(R.id.btnChatUpdates).getActionView();
			menuLayout = (RelativeLayout)menu.findItem(R.id.btnMenu).getActionView();
			btnMenuUpdates = (ImageView)menuLayout.findViewById(R.id.btnMenuUpdates);
			btnChatUpdatesIcon = (ImageView)chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
			
			labelMenuUpdates = (TextView)menuLayout.findViewById(R.id.labelMenuUpdatesCount);
			labelChatUpdates = (TextView)chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
			
		} catch(Exception e) {
			return false;
			
		} finally {
			// The finally block runs even when a lookup throws, so count setup is still attempted,
			// possibly with null views, before false is returned.
			TakeActionsForAfterActionBarCreation();
			TakeActionsForSettingAllMenuCounts();
		}
		
		return true;
	}
	
	private void TakeActionsForAfterActionBarCreation() {
	}
	
	private void TakeActionsForSettingAllMenuCounts() {
		try {
			SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);
				
		} catch(Exception e) {}
	}
	
	// Uses cached counts when available, otherwise fetches them from the service
	@SuppressWarnings("deprecation")
	private void SetupMenuAsPerPreferences(ImageView _btnChatUpdatesIcon,
			TextView labelChatUpdates, TextView labelMenuUpdates) {
		// Gets its result from either cached XML parsed in place or a network task that writes
		// into the label it is given.
		try {
			String previousActivitiesCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
			String previousChatCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");
			
			// An empty cached string means nothing is stored, so a chat-count task is started; any
			// other value is parsed without a network call.
			if(!previousChatCounts.equals("")) {
				HelperClasses.MenuHelper.SetChatCounts(
					XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(previousChatCounts),
					this, _btnChatUpdatesIcon, labelChatUpdates);
				
			} else
				atGetChatCounts = new DataServiceGetChatCounts(this, context,
					emailId, gender, orientation, null, null, labelChatUpdates,
					null).execute(new String[] { "", "", "" });
			
			if(!previousActivitiesCounts.equals("")) {
				HelperClasses.MenuHelper.SetActivitiesLinkCounts(
					XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(previousActivitiesCounts),
					this, labelMenuUpdates, context);
				
			} else
				atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context,
					emailId, gender, orientation, null, null, null,
					labelMenuUpdates).execute(new String[] { "", "", "" });
			
		} catch(Exception e) { }
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Switching on R.id values needs them to be compile-time constants.
			switch (v.getId()) {
			case R.id.closePhotoZoom:
				ClosePhotoZoom();
				break;
				
			case R.id.btnSUDetailsUP:
				CheckPhotoAndUpload();
				break;
				
			default:
				// Any other id, including the two badge icons registered in onCreateOptionsMenu,
				// is handed to MenuHelper.
				HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, v);
				break;
			}
		} catch (Exception e) { }
	}
	
	private void ClosePhotoZoom() {
		((ImageView) findViewById(R.id.photoZoom)).setImageResource(R.drawable.default_photo_sharing);
		findViewById(R.id.layoutPhotoZoom).setVisibility(View.GONE);
	}

	private void CheckPhotoAndUpload() {
		try {
			// The chosen image comes back through onActivityResult under RESULT_LOAD_IMAGE.
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			
		} catch (Exception e) {
			
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled picks and other request codes are ignored.
		if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
			Uri selectedImage = data.getData();

            try {
            	// The stream is opened before the size check so that both paths can close it.
            	InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                // Reject images larger than 8 MB
                if (HelperClasses.GeneralFunctions.GetImageSize(this, selectedImage) > 8 * 1024 * 1024) {
                	imageStream.close();
                	showToast("Image size should be less than 8 MB");
                	return;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                
                // The loading overlay is shown and the upload button disabled before compressing.
                // Both are reset below when the upload cannot start, and by the upload task.
                findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);
				findViewById(R.id.btnSUDetailsUP).setEnabled(false);
				((TextView) findViewById(R.id.labelLoadingPhotosMessage)).setText(IMAGE_UPLOADING);
                
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compresses at JPEG quality 70, which can produce fewer bytes than the original
                // file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                // The upload task is given no bytes directly, so the compressed image travels
                // through this static field.
                Globals.USER_PS_IMAGE_BYTES = stream.toByteArray(); 
                
                imageStream.close();
                stream.close();
                
                Context context1 = getApplicationContext();
                if (HelperClasses.CheckConnectivity.checkConnection(context1)) {
    				showToast(SHARING_PHOTO);
	                
            		// The upload task gets the signed-in email, the displayed user's email, the
            		// session user name and the displayed user's name, in that order.
            		new DataServiceUploadDNPhotoSharingForUser(this, context1,
    					HelperClasses.ReadWritePreferences.GetPreferenceString(context1, "emailid"),
    					HelperClasses.ReadWritePreferences.GetPreferenceString(context1, "DisplayedUserEmailId"),
    					HelperClasses.ReadWritePreferences.GetPreferenceString(context1, "SessionUserName"),
    					HelperClasses.ReadWritePreferences.GetPreferenceString(context1, "DisplayedUserUserName")).execute(
    					new String[] { "", "", "" });
				} else {
					HelperClasses.ShowMessage.ShowToast(context1, "Check Internet Connection");
					// Restores the overlay and button state, because no upload task will run.
					findViewById(R.id.llPageLoading).setVisibility(View.GONE);
					findViewById(R.id.btnSUDetailsUP).setEnabled(true);
				}
                
            } catch (Exception e) {
            	// A file that holds no image decodes to null, and compressing it throws.
            	findViewById(R.id.llPageLoading).setVisibility(View.GONE);
            	findViewById(R.id.btnSUDetailsUP).setEnabled(true);
            }
        }
	}
	
	private void showToast(String message) {
		// Uses the application context and LENGTH_LONG, so the toast can outlive this activity.
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
	
	protected void OnButtonClickMenuUpdates(View v) {
		// INVISIBLE rather than GONE keeps the hidden view's layout space.
		chatUpdatesView.setVisibility(View.INVISIBLE);
		menuView.setVisibility(View.VISIBLE);
	}
	
	protected void OnButtonClickChatUpdates(View v) {
		menuView.setVisibility(View.INVISIBLE);
		chatUpdatesView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds a URL whose four query values are Base64 encoded with URL_SAFE and NO_WRAP, so '+'
	 * and '/' become '-' and '_' and no newline enters the URL. For example, the email "a@b"
	 * becomes "YUBi". A null preference value throws, and no page is opened.
	 */
	public void LaunchPageAsRequired(View view, String tabIndex) {
        try {
            String url = "";
            emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
            String country = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
            String city = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");
            
            url = "https://www.app-host.example/mobile/moc.aspx?a21le="
				+ Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)
				+ "&oe=" + Base64.encodeToString(country.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)
				+ "&e=" + Base64.encodeToString(city.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)
				+ "&l=" + Base64.encodeToString(tabIndex.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
            
            // Opens whichever app handles ACTION_VIEW for an https URL; when none exists, the
            // exception is caught.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            
        } catch (Exception e) { }
    }
	
	private void StartTimerUpdatesService() {
	}
	
	private void TimerMethodActivities() {
		// Runs only while the timer and both labels are set. It reloads the identity from
		// preferences and then fetches both counts, unlike SetupMenuAsPerPreferences, which
		// prefers cached counts.
		if(timerActivities != null && labelMenuUpdates != null &&
				labelChatUpdates != null) {
			
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
			gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
			orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
			
			atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context,
				emailId, gender, orientation, null, null, null,
				labelMenuUpdates).execute(new String[] { "", "", "" });
			
			atGetChatCounts = new DataServiceGetChatCounts(this, context,
				emailId, gender, orientation, null, null, labelChatUpdates,
				null).execute(new String[] { "", "", "" });
		}
	}
    
    private void CancelAlarm() {
    	alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
        	Intent serviceIntent = new Intent(context, AlarmReceiver.class);
    	    // AlarmManager.cancel matches alarms by Intent.filterEquals, so this rebuilt
    	    // AlarmReceiver intent with request code 0 cancels alarms set with an equal intent.
    	    alarmIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    	    alarmManager.cancel(alarmIntent);
        }
    }
    
    private void SetGlobalsAsRequired() {
		// Needs the context field to be set first; otherwise the preference reads fail.
		emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
		gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
		orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
	}
    
    // Method to check whether user is logged in or not...
 	public boolean isUserLoggedIn() {
 		return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
 	}
    
    protected void LogOutUser() {
		try {
			// Passes the timer so the logout helper receives it along with this activity and the
			// context.
			HelperClasses.LogOut.TakeActionsForLogOut(this, context, timerActivities, null);
			
		} catch(Exception e) {}
	}
    
    public static void deleteCache(Context context) {
        try {
            // Removes the cache directory and its contents through deleteDir.
            File dir = context.getCacheDir();
            if (dir != null)
                deleteDir(dir);
            
        } catch (Exception e) { }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. It stops at the
     * first child that fails, leaving the rest, and returns false for null or missing paths or
     * when list() returns null.
     */
    public static boolean deleteDir(File file) {
        try {
        	if (file != null && file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(file, children[i]));
                    if (!success)
                        return false;
                }
                return file.delete();
            } else if(file!= null && file.isFile())
            	return file.delete();
            
        } catch (Exception e) { }
        
        return false;
    }
	
    @Override
    public void onResume() {
    	// Refills the references cleared by onStop; this must come before InitializeUI, which uses
    	// the context.
    	InitializeEssentialActivityVariable();
    	if (reloadPhotos) {
    		// The flag is cleared before reloading so that a later resume does not fetch again
    		// unless onStop sets it.
    		reloadPhotos = false;
    		InitializeUI();
    	}
    	StartTimerUpdatesService();
    	super.onResume();
    }
    
    private void ScheduleTimers() {
	}
    
    private void CancelTimers() {
    	if(timerActivities != null) {
    		// Timer.cancel discards scheduled tasks; nulling the field makes TimerMethodActivities
    		// skip its work.
    		timerActivities.cancel();
    		timerActivities = null;
    	}
	}
	
	@Override
	protected void onStop() {
		CancelTimers();
		
		// cancel(true) also interrupts a task that is already running, and onResume loads the
		// photos again. The other task fields below are only dropped, not cancelled.
		if(atGetReceivedPhotos != null) {
			// Example: the received task finished and the sent task is running, so this gives
			// false and the |= below turns it true; plain assignment there would lose the first
			// result.
			reloadPhotos = atGetReceivedPhotos.getStatus() != AsyncTask.Status.FINISHED;
        	atGetReceivedPhotos.cancel(true);
		}
		
		atGetReceivedPhotos = null;
		
		if(atGetSentPhotos != null) {
			reloadPhotos |= atGetSentPhotos.getStatus() != AsyncTask.Status.FINISHED;
        	atGetSentPhotos.cancel(true);
		}
		
		atGetSentPhotos = null;
		atUpdateAcceptedOrDeclinedCounts = null;
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		
		// These references are restored by InitializeEssentialActivityVariable in onResume.
		activityNetworkPhotoSharing = null;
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
		
		// Menu views are cleared here; onPrepareOptionsMenu looks them up again if the menu is
		// prepared.
		btnMenuUpdates = null;
		btnChatUpdatesIcon = null;
		labelMenuUpdates = null;
		labelChatUpdates = null;
		
		svChatRequests = null;
		chatUpdateLayout = null;
		menuLayout = null;
		
		super.onDestroy();
	}
	
	private void ShowBusyImage(Button button, ProgressBar pBar) {
	}
	
	private void HideBusyImage(Button button, ProgressBar pBar) {
	}
}
