/*
 * Shows the list of chats the user has accepted, with action-bar badges for chat and activity
 * counts. onCreate sets the layout, caches views and the application context, reads the emailid,
 * gender and orientation preferences, and, if a connection is available, starts a background task
 * that loads the accepted chat persons. The options-menu callbacks look up the badge views and
 * fill them, first from count XML cached in preferences and then from background count tasks.
 * onStop and onDestroy cancel those tasks and drop the view and context references. onStop also
 * records whether the list load was cut short, so onResume can look the references up again and
 * restart the load.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

public class acceptedchats extends AppCompatActivity implements View.OnClickListener {
	
	/**
	 * Panel views are looked up once and cached. onStop and onDestroy null them, and
	 * InitializeEssentialActivityVariable looks them up again on the next onResume.
	 */
	View menuView= null;
	View activitiesView = null;
	View networkView = null;
	View searchView = null;
	View editProfileView = null;
	View chatUpdatesView = null;
	/**
	 * Refers to this activity while it is running and is passed to the accepted-chats task as its
	 * host; it is cleared on stop.
	 */
	Activity activityAcceptedChats = null;

	private static final String ENCODING_UTF = "UTF-8";
	private static final String ACCEPTED_CHATS = "Accepted Chats";
	/**
	 * The application context rather than the activity, used for preferences, connectivity checks,
	 * toasts and the alarm service. It is null from onStop until onResume sets it again.
	 */
	Context context = null;

	Spinner ddListCountry = null;
	boolean isInitialized = false;
	boolean IS_ACTIVITY_INITIALIZED = false;
	
	/**
	 * Set only by CancelAlarm, which rebuilds the broadcast PendingIntent so that the alarm
	 * manager can match it and cancel it.
	 */
	private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager =  null;
    /**
     * TimerMethodActivities does nothing while this is null, and CancelTimers cancels it and then
     * nulls it.
     */
    private Timer timerActivities = null;
    
    /**
     * User values read from the emailid, gender and orientation preference keys and sent with each
     * background data request.
     */
    String emailId;
    String gender;
    String orientation;
    
    /**
     * Badge icons and count labels in the action bar. They are found in onPrepareOptionsMenu, are
     * null before the menu is prepared, and are cleared in onDestroy.
     */
    private ImageView btnMenuUpdates = null;
	private ImageView btnChatUpdatesIcon = null;
	
	private TextView labelMenuUpdates = null;
	private TextView labelChatUpdates = null;
	
	boolean isNotificationLaunch = false;
	
	/**
	 * Handles to started background tasks, kept so that the lifecycle callbacks can cancel them.
	 */
	AsyncTask atGetActivitiesCounts = null;
	AsyncTask atGetChatCounts = null;
	AsyncTask atGetAcceptedChatPersonDetails = null;
	/**
	 * Set in onStop when the accepted-chats load had not finished; onResume then reruns
	 * InitializeUI once and clears the flag.
	 */
	boolean reloadAcceptedChats = false;
	
	RelativeLayout chatUpdateLayout = null;
    RelativeLayout menuLayout =  null;
    

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // The layout must be set before InitializePage, because every later step finds views
	        // by id.
	        setContentView(R.layout.activity_acceptedchats);
	        HelperClasses.CleanMemory.freeMemory();
	        
	        InitializePage();
	        
	    }

		/**
		 * The order matters: the context must be set before SetGlobalsAsRequired reads
		 * preferences, and the user values must be read before InitializeUI sends them. An
		 * exception in any step skips the remaining steps.
		 */
		private void InitializePage() {
			
			try{
				
				InitializeEssentialActivityVariable();
				setTitle(ACCEPTED_CHATS);
				SetGlobalsAsRequired();
				InitializeUI();
		    
		    }
		    catch (Exception ex){
		    	
		    	
		    }
			
		}
		
		

		/**
		 * InitializeEssentialActivityVariable
		 */
		private void InitializeEssentialActivityVariable() {
			
            // Each lookup runs only when its field is null, so a call from onResume after onStop
            // refills only the cleared fields.
            if (activityAcceptedChats == null){
				activityAcceptedChats = this;
            }
			
			if (context == null){
				context = getApplicationContext();
			}
			
			if (menuView == null){
				menuView = findViewById(R.id.svMenu);
			}
			
			if (activitiesView == null){
				activitiesView = findViewById(R.id.svActivities);
			}
			
			if (networkView == null){
				networkView = findViewById(R.id.svNetwork);
			}
			
			if (searchView == null){
				searchView = findViewById(R.id.svSearch);
			}
			
			if (editProfileView == null){
				editProfileView = findViewById(R.id.svEditProfile);
			}
			
			if (chatUpdatesView == null){
				chatUpdatesView = findViewById(R.id.svChatUpdates);
			}
		}

		
		private void InitializeUI() {
			
			try{
				
				LinearLayout llBusyImage = (LinearLayout) findViewById(R.id.llPageLoading);
			    // The loading indicator is shown before the connectivity check and hidden
			    // again when there is no connection.
			    llBusyImage.setVisibility(View.VISIBLE); 
				
			    if (HelperClasses.CheckConnectivity.checkConnection(context) == true){
			    	
			    	// The task is given this activity, the context and the user values, and the
			    	// three empty strings are its execute parameters. The handle is kept so that
			    	// onStop can tell whether the load finished.
			    	atGetAcceptedChatPersonDetails = new DataServiceGetAcceptedChatPersonsEmailIdsForUser(activityAcceptedChats, context, null, emailId,gender,orientation).execute("","","");			    	
			    }
			    else{
					llBusyImage.setVisibility(View.GONE);
					HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
				}
			}
			catch (Exception ex){
				
			}
		}
		
		/**
		 * Inflates the action menu and routes taps on both badge icons to onClick; any exception
		 * returns false.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			
			try{
			
				getMenuInflater().inflate(R.menu.activity_main_actions, menu);
				
				// Both menu items use custom action views whose roots are cast to RelativeLayout.
				chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
		        menuLayout =  (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();

				btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
		        btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);

		        if (btnMenuUpdates != null){

		        	btnMenuUpdates.setOnClickListener(this);
		        }

		        if (btnChatUpdatesIcon != null){

		        	btnChatUpdatesIcon.setOnClickListener(this);
		        }
		        
		        return super.onCreateOptionsMenu(menu);
		    }
			catch (Exception ex){

				return false;    
		    }  
			
		}
		
		
		/**
		 * Looks up the same badge views as onCreateOptionsMenu, plus the two count labels that the
		 * count setup writes to. The finally block runs whether or not the lookups succeed, so the
		 * count refresh starts in either case.
		 */
		@Override
	    public boolean onPrepareOptionsMenu(Menu menu){
	    	
			try{
				
				chatUpdateLayout = (RelativeLayout) menu.findItem(R.id.btnChatUpdates).getActionView();
		        menuLayout =  (RelativeLayout) menu.findItem(R.id.btnMenu).getActionView();

				btnMenuUpdates = (ImageView) menuLayout.findViewById(R.id.btnMenuUpdates);
		        btnChatUpdatesIcon = (ImageView) chatUpdateLayout.findViewById(R.id.btnChatUpdatesIcon);
		        
		        labelMenuUpdates =(TextView) menuLayout.findViewById(R.id.labelMenuUpdatesCount);
				labelChatUpdates = (TextView) chatUpdateLayout.findViewById(R.id.labelChatUpdatesCount);
				
			return true; 
			
			}
			catch(Exception ex){
				
				return false;
			}
	    	
			finally{
				
				// Runs after the return value is settled, so each menu preparation triggers a
				// connectivity check and new count requests.
				TakeActionsForAfterActionBarCreation();
				TakeActionsForSettingAllMenuCounts();
			}
		}
		
		/**
		 * TakeActionsForAfterActionBarCreation
		 */
		private void TakeActionsForAfterActionBarCreation() {
			
			try{
				
			    // Without a connection this only shows a warning; the return simply leaves the
			    // method.
			    if (HelperClasses.CheckConnectivity.checkConnection(context) == false){
			    	
			    	HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
			    	return;
			    }
			    
			   	    
			}    
			catch (Exception ex){
				
			}
		}
		
		private void TakeActionsForSettingAllMenuCounts() {
			
			try{
				
				SetupMenuAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates, labelMenuUpdates);   
			}    
			catch (Exception ex){
				
			    
				
			}
		}
		
		/**
		 * Chat counts are always requested from the service, but activity counts are requested
		 * only when none are cached. For example, if the cached activity XML is non-empty, it is
		 * parsed and shown and no request is sent; if it is empty, a request starts and fills
		 * labelMenuUpdates when it answers.
		 */
		private void SetupMenuAsPerPreferences(ImageView btnChatUpdateIcon, TextView labelChatUpdates, TextView labelMenuUpdates) {
			
			try{
						
				String previousActivitiesCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
				String previousChatCounts = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");		
				
				// Cached chat counts are shown at once, then refreshed from the service. If no
				// chat counts are cached, nothing is shown for chats until the service answers.
				if (previousChatCounts.equals("") == false){
			
					HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(previousChatCounts), this ,btnChatUpdateIcon, labelChatUpdates);	
				}
				atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId, gender,orientation,null,null, labelChatUpdates,null).execute("","","");
				
				if (previousActivitiesCounts.equals("") == false){
					
					HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(previousActivitiesCounts), this, labelMenuUpdates, context);			
				}
				else{
					
					atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender,orientation,null,null,null, labelMenuUpdates).execute("","","");
				}
				
			}    
			catch (Exception ex){
				
				
			}
		}

		/**
		 * Both badge icons end up here, and the tapped view is passed to the shared menu helper
		 * along with this activity.
		 */
		@Override
		public void onClick(View v) {
			
			try{
			
				HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context, this, v);    
			
			}
			catch (Exception ex){
				
			}
		}
		
		/**
		 * Swaps the two panels. INVISIBLE hides the other panel but keeps its layout space.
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
		 * Rereads the email, country and city preferences on every call, turns each value and
		 * destinationUrl into UTF-8 bytes, encodes them as URL-safe Base64, and opens the built
		 * address with ACTION_VIEW. If any exception occurs, such as no app handling the intent,
		 * nothing opens.
		 */
		public void LaunchPageAsRequired(View v, String destinationUrl){  
	        
	    	try{
	    		
	    		
	    		emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"); 
	    	    String country =  HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
	    	    String city =  HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ProfileCity");    
	    		    	    
	            // Each value is sent as URL-safe Base64. For example, the bytes of "ab" become
	            // YWI= with no line break, since NO_WRAP is set and NO_PADDING is not.
	            String urlLocation = "https://www.app-host.example/mobile/moc.aspx?a21le=" + Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
	            		"&oe=" + Base64.encodeToString(country.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
	            		"&e=" + Base64.encodeToString(city.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP) +
	            		"&l=" + Base64.encodeToString(destinationUrl.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);  
	            
	      
	            Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlLocation));
	            startActivity (browserIntent);	           
	    	}
	    	catch (Exception ex){ 
	            
	        } 
	    }
		
				

		/**
		 * Works only while the timer exists and both count labels have been found. It rereads the
		 * stored user values so that the current ones are used, then requests both counts again.
		 */
		private void TimerMethodActivities()
	    {

			if (timerActivities != null){
				
				if (labelMenuUpdates != null && labelChatUpdates != null){
					
					emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
					gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
					orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
					
					atGetActivitiesCounts = new DataServiceGetActivitiesCount(this, context, emailId, gender,orientation,null,null,null, labelMenuUpdates).execute("","","");					
					atGetChatCounts = new DataServiceGetChatCounts(this, context, emailId, gender,orientation,null,null, labelChatUpdates,null).execute("","","");
				}				
			}
	    }
		
		 /**
		  * Builds a broadcast intent for AlarmReceiver with request code 0. AlarmManager.cancel
		  * removes any alarm whose intent matches it, and FLAG_CANCEL_CURRENT also cancels any
		  * existing matching PendingIntent before creating this one.
		  */
		 private void CancelAlarm(){
		    	
			 alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			 
			 if (alarmManager != null){
				
				 Intent intent = new Intent(context, AlarmReceiver.class);
	             alarmIntent = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
	             alarmManager.cancel(alarmIntent);
			 }
		  }
		 
		 /**
		  * Requires the context to be set, since all three values are read from preferences.
		  */
		 private void SetGlobalsAsRequired(){
			
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
			gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
			orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
		 }
		 
		 public boolean isUserLoggedIn(){
		    	
		      return HelperClasses.ReadWritePreferences.isUserLoggedIn(context);
		 }
		 
		 /**
		  * The timer is passed to the logout helper, and any exception from it is ignored.
		  */
		 protected void LogOutUser(){
             
		    	
		    	try{
		    		
		    		HelperClasses.LogOut.TakeActionsForLogOut(acceptedchats.this, context, timerActivities, null);
		   	    	
		    	}
		    	catch (Exception ex){
		    		
		    	}
		    }
		 
		 /**
		  * Looks up again the references that onStop cleared, reloads the list only when a load
		  * was interrupted, and calls super last.
		  */
		 @Override
		 public void onResume(){
			
			 InitializeEssentialActivityVariable();
			 if (reloadAcceptedChats){
				 reloadAcceptedChats = false;
				 InitializeUI();
			 }
			 StartTimerUpdatesService();
			 
			 super.onResume();
		 }
		 private void StartTimerUpdatesService(){
		    	
			 try{
		    		
			 }
			 catch (Exception ex){
		    		
			 }
		 }
		 
		    private void ScheduleTimers(){
		    	
		    	try{
		    		
		    	}
		    	catch (Exception ex){
		    		
		    	}
		    }
		    
		    private void ShowBusyImage(Button btnHide, ProgressBar pbShow){
		    	
		    	try{
		    		
		    		
		    	}
		    	catch (Exception ex){
		    		
		    	}
		    }
		    
		    private void HideBusyImage(Button btnHide, ProgressBar pbShow){
		    	
		    	try{
		    		
		    		
		    	}
		    	catch (Exception ex){
		    		
		    	}
		    }
		    
		    /**
		     * Nulling the timer after cancelling it stops TimerMethodActivities from acting and
		     * makes a second call do nothing.
		     */
		    private void CancelTimers(){
			    	
	    	    if (timerActivities != null){
		        	
		        	timerActivities.cancel();
		        	timerActivities = null;
		        }
			    	
			       
		    }
		    
		    /**
		     * Cancels the timer and all tasks, then drops the context and panel references; the
		     * badge views stay until onDestroy.
		     */
		    @Override
		    protected void onStop(){
		    	
		    	CancelTimers();
		    	
		    	if (atGetAcceptedChatPersonDetails != null){
		    		// The status is read before cancelling. For example, if the user leaves while
		    		// the list is still loading, the status is RUNNING, the flag becomes true, and
		    		// onResume reruns InitializeUI.
		    		reloadAcceptedChats = atGetAcceptedChatPersonDetails.getStatus() != AsyncTask.Status.FINISHED;
		    		// cancel(true) also interrupts the worker thread if the task is running.
		    		atGetAcceptedChatPersonDetails.cancel(true);
		    	}
		    	
		    	if (atGetActivitiesCounts != null){
		    		atGetActivitiesCounts.cancel(true);
		    	}
		    	
		    	if (atGetChatCounts != null){
		    		atGetChatCounts.cancel(true);
		    	}
		    			    	
		    	atGetAcceptedChatPersonDetails = null;
		    	atGetActivitiesCounts = null;
		    	atGetChatCounts = null;
		    	
		    	
		    	activityAcceptedChats = null;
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
		     * Repeats the onStop cleanup and also clears the menu layouts, badge icons and count
		     * labels.
		     */
		    @Override
		    protected void onDestroy(){
		    	
    	    	CancelTimers();
    	    	
    	    	if (atGetAcceptedChatPersonDetails != null){
		    		atGetAcceptedChatPersonDetails.cancel(true);
		    	}
		    	
		    	if (atGetActivitiesCounts != null){
		    		atGetActivitiesCounts.cancel(true);
		    	}
		    	
		    	if (atGetChatCounts != null){
		    		atGetChatCounts.cancel(true);
		    	}
		    	
		    	// The page's touch listener is removed before its references are dropped.
		    	View rlPage = findViewById(R.id.svAcceptedChats);
		    	rlPage.setOnTouchListener(null);
		    	
		    	atGetAcceptedChatPersonDetails = null;
		    	atGetActivitiesCounts = null;
		    	atGetChatCounts = null;
		    	
		    	activityAcceptedChats = null;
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
    			menuLayout =  null;
		    	
    	    	super.onDestroy();
    	    }

}
