/*
 * Shows a one-to-one messaging screen for the user whose email is stored under the preference
 * "DisplayedUserEmailId". It reads the session's email, gender and orientation from preferences,
 * shows a loading layout and, when online, starts a ban-status check task for the pair. The same
 * check repeats from a Timer, 10 seconds after scheduling and every 15 seconds after that. Each
 * time the options menu is prepared, it looks up the chat and menu count badges, limits typed text
 * to 500 characters and fills the counts from cached XML or from service tasks. A single onClick
 * switch sends messages, toggles the ban and opens other screens. onStop and onDestroy cancel
 * timers and tasks and null the cached context and views, which onResume looks up again.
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

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class messaging extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Title given to the page in InitializePage.
	 */
	private static final String MESSAGING = "Messaging";
	private static final String PHOTO_SHARING = "After sending interest, Photo sharing is available via mobile site, tap again to proceed...";
	private final String DATA_SERVICE_IP = "203.0.113.1";
	/**
	 * Charset name passed to getBytes when LaunchPageAsRequired encodes its query values; an
	 * unknown name would throw there and be swallowed by its catch.
	 */
	private final String ENCODING_UTF = "UTF-8";
	/**
	 * Found once by InitializeEssentialActivityVariable; onStop and onDestroy set them to null so
	 * the next onResume finds them again.
	 */
	View menuView = null;
	View activitiesView = null;
	View networkView = null;
	View searchView = null;
	View editProfileView = null;
	View chatUpdatesView = null;
	/**
	 * This activity itself; passed to the service tasks and used for lookups in onClick; set to
	 * null on stop.
	 */
	Activity activityMessaging = null;
	/**
	 * Application context rather than the activity, used for preferences, connectivity checks,
	 * toasts and starting activities, which is why every launch from it adds
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	Context context = null;
	private android.app.PendingIntent alarmIntent = null;
	private AlarmManager alarmManager = null;
	/**
	 * CancelTimers sets both timers to null; a null timerMessaging is what lets ScheduleTimers
	 * create a new one and what tells a running tick to stop.
	 */
	private Timer timerActivities = null;
	private Timer timerMessaging = null;
	/**
	 * Action-bar views found in the two menu callbacks; they can stay null if the lookup fails, so
	 * the code that uses them checks first.
	 */
	private ImageView btnMenuUpdates = null;
	private ImageView btnChatUpdatesIcon = null;
	private TextView labelMenuUpdates = null;
	private TextView labelChatUpdates = null;
	/**
	 * Handles of started tasks, kept so onStop and onDestroy can cancel them with interruption and
	 * then drop them.
	 */
	AsyncTask atGetActivitiesCounts = null;
	AsyncTask atGetChatCounts = null;
	AsyncTask atGetConversationMessages = null;
	AsyncTask atMarkAsRead = null;
	AsyncTask atAddTypingEntry = null;
	AsyncTask atGetTypingStatus = null;
	RelativeLayout chatUpdateLayout = null;
	RelativeLayout menuLayout = null;
	boolean isNotificationLaunch = false;
	boolean allowPhotoSharing = false;
	/**
	 * Guards the single TextWatcher, because onPrepareOptionsMenu, which leads to the code adding
	 * it, can run many times.
	 */
	boolean messageWatcherAdded = false;
    private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;
	/**
	 * Session identity, read from the "emailid", "gender" and "orientation" preferences in
	 * SetGlobalsAsRequired and read again before each send.
	 */
	String emailId;
	String gender;
	String orientation;

	/**
	 * The layout must be set before InitializePage, since all its findViewById lookups search the
	 * content view and return null before it exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messaging);
		InitializePage();
	}

	/**
	 * Order matters: context must exist before SetGlobalsAsRequired reads preferences, and those
	 * globals must be set before InitializeUI passes them to the ban check. Any exception leaves
	 * the page half set up, with no message.
	 */
	private void InitializePage() {
		try {
			InitializeEssentialActivityVariable();
			setTitle(MESSAGING);
			SetGlobalsAsRequired();
			InitializeUI();
		} catch (Exception e) {

		}
	}

	/**
	 * Each field is filled only while null, so a call from onResume after onStop has cleared them
	 * restores them, and a call on a live page changes nothing.
	 */
	private void InitializeEssentialActivityVariable() {
		if (this.activityMessaging == null) {
			this.activityMessaging = this;
		}
		if (this.context == null) {
			this.context = getApplicationContext();
		}
		if (this.menuView == null) {
			this.menuView = findViewById(R.id.svMenu);
		}
		if (this.activitiesView == null) {
			this.activitiesView = findViewById(R.id.svActivities);
		}
		if (this.networkView == null) {
			this.networkView = findViewById(R.id.svNetwork);
		}
		if (this.searchView == null) {
			this.searchView = findViewById(R.id.svSearch);
		}
		if (this.editProfileView == null) {
			this.editProfileView = findViewById(R.id.svEditProfile);
		}
		if (this.chatUpdatesView == null) {
			this.chatUpdatesView = findViewById(R.id.svChatUpdates);
		}
	}

	private void InitializeUI() {
		try {
			// Stores fixed marker values under MessagingXML and MessagingPreviousXML, and resets
			// the GetConversationMsgsIsInProg flag to false before any task on this page starts.
			HelperClasses.ReadWritePreferences.WritePreferenceString(this.context,
					"MessagingXML", "1");
			HelperClasses.ReadWritePreferences.WritePreferenceString(this.context,
					"MessagingPreviousXML",
					"2");

            HelperClasses.ReadWritePreferences.WritePreferenceBoolean(this.context, "GetConversationMsgsIsInProg", false);
			
			// Shown before the connectivity check; the offline branch hides it again at once so
			// the page does not sit on the loading view.
			LinearLayout pageLoadingLayout = (LinearLayout) findViewById(R.id.llPageLoading);
			pageLoadingLayout.setVisibility(View.VISIBLE);

			String emailIdsTo = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "DisplayedUserEmailId");
			String userNamesTo = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "DisplayedUserUserName");
			String sessionUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "LiveChatUserName");
			boolean isConnected = HelperClasses.CheckConnectivity.checkConnection(this.context);
			if(isConnected) {
				// Same call and arguments as TimerMethodMessaging, so the first check runs now
				// instead of waiting out the timer's 10-second delay; the three empty strings are
				// the execute arguments.
				new DataServiceGetIsUserBannedFromDatingCommunication(
						this.activityMessaging, this.context, null,
						this.emailId, emailIdsTo, this.emailId, emailIdsTo, sessionUserName, userNamesTo, this.gender, this.orientation, 1)
						.execute("", "", "");
			}
			else {
				pageLoadingLayout.setVisibility(View.GONE);
				HelperClasses.ShowMessage.ShowToast(this.context,
						"Check Internet Connection");
			}
		}
		catch (Exception errInitializing) {

		}
	}

	/**
	 * Inflates the action menu and routes both badge icons to this activity's onClick, which has
	 * no case for them, so its default branch hands them to the menu helper. A failure returns
	 * false, which keeps the menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		try {
			getMenuInflater().inflate(R.menu.activity_main_actions, menu);
			this.chatUpdateLayout = (RelativeLayout) menu
					.findItem(R.id.btnChatUpdates).getActionView();
			this.menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu)
					.getActionView();
			this.btnMenuUpdates = (ImageView) this.menuLayout
					.findViewById(R.id.btnMenuUpdates);
			this.btnChatUpdatesIcon = (ImageView) this.chatUpdateLayout
					.findViewById(R.id.btnChatUpdatesIcon);
			if (this.btnMenuUpdates != null) {
				this.btnMenuUpdates.setOnClickListener(this);
			}
			if (this.btnChatUpdatesIcon != null) {
				this.btnChatUpdatesIcon.setOnClickListener(this);
			}
			return super.onCreateOptionsMenu(menu);
		} catch (Exception exMenu) {
			return false;
		}
	}

	/**
	 * Looks the action views and count labels up again on every prepare. The finally block runs
	 * the setup even when a lookup throws, but the catch's false is still what the method returns.
	 */
	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		try {
			this.chatUpdateLayout = (RelativeLayout) menu
					.findItem(R.id.btnChatUpdates).getActionView();
			this.menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu)
					.getActionView();
			this.btnMenuUpdates = (ImageView) this.menuLayout
					.findViewById(R.id.btnMenuUpdates);
			this.btnChatUpdatesIcon = (ImageView) this.chatUpdateLayout
					.findViewById(R.id.btnChatUpdatesIcon);
			this.labelMenuUpdates = (TextView) this.menuLayout
					.findViewById(R.id.labelMenuUpdatesCount);
			this.labelChatUpdates = (TextView) this.chatUpdateLayout
					.findViewById(R.id.labelChatUpdatesCount);
		} catch (Exception exMenu) {
			return false;
		} 
		finally {
			TakeActionsForAfterActionBarCreation();
			TakeActionsForSettingAllMenuCounts();
		}
		return true;
	}

	/**
	 * Only warns when offline and carries on, adding the length watcher once and then starting the
	 * timer; ScheduleTimers' null check stops repeated prepares from stacking timers.
	 */
	private void TakeActionsForAfterActionBarCreation() {
		try {
			boolean isConnected = HelperClasses.CheckConnectivity
					.checkConnection(this.context);
			if (!isConnected) {
				HelperClasses.ShowMessage.ShowToast(this.context,
						"Check Internet Connection");
			}
			EditText editMessage = (EditText) findViewById(R.id.editMessage);
			if (!messageWatcherAdded) {
			messageWatcherAdded = true;
			editMessage.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence text, int start,
						int lengthBefore, int lengthAfter) {
					// Messages are limited to 500 characters
					if (text.length() > 500) {
						String textTrimmed = text.toString()
								.subSequence(0, 500).toString();
						EditText editMessage = (EditText) findViewById(R.id.editMessage);
						// setText inside onTextChanged fires this watcher again with the trimmed
						// text. Pasting 520 characters gives the first 500, and the second
						// callback sees length 500, not over 500, so it stops after one round.
						editMessage.setText(textTrimmed);
					}
				}
			});
			}
			StartTimerUpdatesService();
		} catch (Exception exAfterABCreation) {

		}
	}

	private void TakeActionsForSettingAllMenuCounts() {
		try {
			SetupMenuAsPerPreferences(this.btnChatUpdatesIcon,
					this.labelChatUpdates, this.labelMenuUpdates);
		} catch (Exception errCounts) {

		}
	}

	/**
	 * Cached XML under PreviousChatCounts and PreviousActivitiesCounts is parsed and shown at
	 * once. An empty string means no cache, so a service task is started and kept in the task
	 * fields. The two counts are decided separately, so one can come from cache while the other
	 * comes from the network.
	 */
	private void SetupMenuAsPerPreferences(ImageView btnUserChat,
			TextView labelChatCount, TextView labelActivitiesDetail) {
		try {
			String previousActivitiesCounts = HelperClasses.ReadWritePreferences
					.GetPreferenceString(this.context,
							"PreviousActivitiesCounts");
			String previousChatCounts = HelperClasses.ReadWritePreferences
					.GetPreferenceString(this.context,
							"PreviousChatCounts");
			if (!previousChatCounts.equals("")) {
				HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper
						.ParseXmlAfterSelectProcedureGetChatCounts(previousChatCounts),
						this, btnUserChat, labelChatCount);
			} else {
				// The chat label goes in the eighth argument of DataServiceGetChatCounts, while
				// the activities label goes in the ninth of DataServiceGetActivitiesCount;
				// TimerMethodActivities uses the same slots.
				atGetChatCounts = new DataServiceGetChatCounts(this,
						this.context, this.emailId, this.gender,
						this.orientation, null, null, labelChatCount, null)
						.execute("", "", "");
			}
			if (!previousActivitiesCounts.equals("")) {
				HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper
						.ParseXmlAfterSelectProcedureGetActivitiesAllCount(previousActivitiesCounts),
						this, labelActivitiesDetail, this.context);
			} else {
				atGetActivitiesCounts = new DataServiceGetActivitiesCount(this,
						this.context, this.emailId, this.gender,
						this.orientation, null, null, null, labelActivitiesDetail).execute("", "", "");
			}
		} catch (Exception errCounts) {

		}
	}

	@Override
	public void onClick(View view) {
		try {
			// Read on every click, including clicks whose branch does not use it.
			String emailIdToPost = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "DisplayedUserEmailId");
			switch (view.getId()) {
                case R.id.btnBanUser:
                    Button btnBanUser = (Button) this.activityMessaging
                            .findViewById(R.id.btnBanUser);
                    // The button's current text is passed as the action, so the label it shows
                    // decides what the task is asked to do.
                    String actionOnBan = btnBanUser.getText().toString();
                    new DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable(
                            this.activityMessaging, this.context, null, this.emailId,
                            emailIdToPost, actionOnBan, 1).execute("", "", ""); 
                    break;
                case R.id.btnMessage1:
                    ProgressBar busyImageOnline = (ProgressBar) findViewById(R.id.busyImageOnline);
                    Button btnMsg1 = (Button) findViewById(R.id.btnMessage1);
                    ShowBusyImage(btnMsg1, busyImageOnline);

                    Intent launchLiveChat = new Intent(this,
                            livechat.class);
                    launchLiveChat
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(launchLiveChat);
                    break;
                case R.id.buttonSend:
                    // Identity is read again from preferences on each send, so the message goes
                    // out under the account stored at that moment.
                    this.emailId = HelperClasses.ReadWritePreferences
                            .GetPreferenceString(this.context, "emailid");
                    this.gender = HelperClasses.ReadWritePreferences
                            .GetPreferenceString(this.context, "gender");
                    this.orientation = HelperClasses.ReadWritePreferences
                            .GetPreferenceString(this.context, "orientation");
                    boolean isConnected = HelperClasses.CheckConnectivity.checkConnection(this.context);
                    if (isConnected) {
                        EditText editMessage = (EditText) findViewById(R.id.editMessage);
                        Button btnSend = (Button) findViewById(R.id.buttonSend);
                        String messageToSend = editMessage.getText().toString();
                        // Empty text is ignored with no toast and the button left enabled; text
                        // over 500 characters is cut to its first 500, matching the watcher's
                        // limit.
                        if (messageToSend.length() > 0) {
                            if (messageToSend.length() > 500) {
                                messageToSend = messageToSend.subSequence(0, 500)
                                        .toString();
                            }
                            // The button is disabled and greyed, and the spinner shown, before the
                            // task starts. Nothing in this method enables it again, so a second
                            // tap cannot start another send while it stays disabled.
                            btnSend.setEnabled(false);
                            btnSend.setBackgroundColor(Color.GRAY);
                            final ProgressBar busySend = (ProgressBar) findViewById(R.id.busySend);
                            busySend.setVisibility(View.VISIBLE);
                            final String messageToSendThread = messageToSend;
                            // onClick already runs on the UI thread, so runOnUiThread runs this
                            // Runnable at once instead of posting it. The final copy
                            // messageToSendThread is needed because the anonymous class can
                            // capture only effectively final locals.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String emailIdsTo = HelperClasses.ReadWritePreferences
                                            .GetPreferenceString(messaging.this.context,
                                                    "DisplayedUserEmailId");
                                    String userNamesTo = HelperClasses.ReadWritePreferences
                                            .GetPreferenceString(messaging.this.context,
                                                    "DisplayedUserUserName");
                                    String sessionUserName = HelperClasses.ReadWritePreferences
                                            .GetPreferenceString(messaging.this.context,
                                                    "LiveChatUserName");
                                    String subscribeToEmails = HelperClasses.ReadWritePreferences
                                            .GetPreferenceString(
                                                    messaging.this.context,
                                                    "DisplayedUserSubscribeToEmails");
                                    // Not kept in atGetConversationMessages, which stop cancels: the
                                    // message is sent even when the screen is left at once.
                                    new DataServiceAddNewConversationMessageForUsers(
                                            messaging.this.activityMessaging, messaging.this.context,
                                            findViewById(R.id.svConversationMessages),
                                            messaging.this.emailId, messaging.this.gender,
                                            messaging.this.orientation, emailIdsTo, messageToSendThread,
                                            sessionUserName, userNamesTo, subscribeToEmails).execute(
                                            "", "", "");
                                }
                            });
                        }
                    } else {
                        HelperClasses.ShowMessage.ShowToast(this.context,
                                "Check Internet Connection");
                    }
                    break;
                // labelPhotosCount and btnPhotoSharing open photosharing the same way.
                case R.id.labelPhotosCount:
                    Intent launchPhotoSharing = new Intent(
                            this.activityMessaging, photosharing.class);
                    launchPhotoSharing
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(launchPhotoSharing);
                    break;
                case R.id.labelStatus:
                    // Stores an empty list XML under KeyCurrentListForLinkProfilesXML before
                    // linkprofile opens.
                    String currentListXML = "";
                    HelperClasses.ReadWritePreferences.WritePreferenceString(this.context,
                            "KeyCurrentListForLinkProfilesXML",
                            currentListXML);
                    Intent launchLinkProfile = new Intent(
                            this.activityMessaging, linkprofile.class);
                    launchLinkProfile
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(launchLinkProfile);
                    break;
                case R.id.btnPhotoSharing:
                        Intent launchPhotoSharing1 = new Intent(
                                this.activityMessaging, photosharing.class);
                        launchPhotoSharing1
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(launchPhotoSharing1);
                    break;
                // Every other id, including the two action-bar badge icons, goes to the shared
                // menu helper.
                default:
                    HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(this.context,
                            this, view);

			}
		}
		catch(Exception ex) {
			
		}
	}

	private void HideBusyImage(Button btnToShow, ProgressBar busyImageToShow) {
	}

	private void ShowBusyImage(Button btnToShow, ProgressBar busyImageToShow) {
	}

	/**
	 * Swaps which panel shows; INVISIBLE hides the other panel but, unlike GONE, keeps its layout
	 * space.
	 */
	protected void OnButtonClickMenuUpdates(View view) {
		this.chatUpdatesView.setVisibility(View.INVISIBLE);
		this.menuView.setVisibility(View.VISIBLE);
	}

	protected void OnButtonClickChatUpdates(View view) {
		this.menuView.setVisibility(View.INVISIBLE);
		this.chatUpdatesView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each query value (email, profile country, profile city and pageParam) is Base64-encoded as
	 * UTF-8 bytes in URL-safe form with no line breaks; padding stays, so pageParam "ab" becomes
	 * "YWI=". Any exception, including ActivityNotFoundException when no app can view the link, is
	 * swallowed and the tap does nothing.
	 */
	public void LaunchPageAsRequired(View view, String pageParam) {
		try {
			this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context,
					"emailid");
			String originCountry = HelperClasses.ReadWritePreferences.GetPreferenceString(
					context, "ProfileCountry");
			String currentCity = HelperClasses.ReadWritePreferences.GetPreferenceString(
					context, "ProfileCity");

			String paramAuth = Base64.encodeToString(
					emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
			String paramO = Base64.encodeToString(
					originCountry.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
			String paramC = Base64.encodeToString(
					currentCity.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
			String paramL = Base64.encodeToString(
					pageParam.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);
			String url = "https://www.datingsite.example/mobile/moc.aspx?"
					+ "a21le=" + paramAuth + "&" + "oe=" + paramO + "&"
					+ "e=" + paramC + "&" + "l=" + paramL;
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
		} catch (Exception ex) {

		}
	}

	/**
	 * Creates the messaging timer only when none exists. Its first tick runs after 10000 ms and
	 * later ticks run with a fixed delay of 15000 ms, all on the Timer's own background thread
	 * rather than the UI thread.
	 */
	private void ScheduleTimers() {
		try {
			if (this.timerMessaging == null) {
				this.timerMessaging = new Timer();
				this.timerMessaging.schedule(new TimerTask() {
					@Override
					public void run() {
						TimerMethodMessaging();
					}
				}, 10000, 15000);
			}
		} catch (Exception exTimer) {

		}
	}

	/**
	 * Runs on the Timer thread and returns early when CancelTimers or onStop has already set the
	 * timer or context to null. The other user's email and name are read on each tick, but emailId
	 * is not, so it keeps whatever value the field last held.
	 */
	private void TimerMethodMessaging() {
		try {
			if (this.timerMessaging == null || this.context == null) {
				return;
			}
			String emailIdsTo = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "DisplayedUserEmailId");
			String userNamesTo = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "DisplayedUserUserName");
			String sessionUserName = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "LiveChatUserName");
			new DataServiceGetIsUserBannedFromDatingCommunication(
					this.activityMessaging, this.context, null,
					this.emailId, emailIdsTo, this.emailId, emailIdsTo, sessionUserName, userNamesTo, this.gender, this.orientation, 1)
					.execute("", "", "");
		} catch (Exception errTimer) {

		}
	}

	/**
	 * Does nothing unless its timer and both count labels exist, since the labels come from
	 * onPrepareOptionsMenu. It then reads the identity again and starts both count tasks,
	 * replacing the stored handles so stop cancels the newest pair.
	 */
	private void TimerMethodActivities() {
		try {
			if (this.timerActivities == null || this.labelMenuUpdates == null
					|| this.labelChatUpdates == null) {
				return;
			}
			this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context,
					"emailid");
			this.gender = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context,
					"gender");
			this.orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "orientation");

			this.atGetActivitiesCounts = new DataServiceGetActivitiesCount(this,
					this.context, this.emailId, this.gender, this.orientation,
					null, null, null, this.labelMenuUpdates).execute("", "", "");
			this.atGetChatCounts = new DataServiceGetChatCounts(this,
					this.context, this.emailId, this.gender, this.orientation,
					null, null, this.labelChatUpdates, null).execute("", "", "");
		} catch (Exception errTimer) {

		}
	}

	/**
	 * Called from onResume and after the action bar is prepared; both rely on ScheduleTimers
	 * ignoring the call while a timer is live.
	 */
	private void StartTimerUpdatesService() {
		try {
			ScheduleTimers();
		} catch (Exception ex) {

		}
	}

	/**
	 * Builds a broadcast PendingIntent for AlarmReceiver with request code 0 and cancels any alarm
	 * that matches it. FLAG_CANCEL_CURRENT first cancels an existing matching PendingIntent and
	 * then creates a new one.
	 */
	private void CancelAlarm() {
		this.alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);
		if (this.alarmManager != null) {
			Intent intent = new Intent(this.context, AlarmReceiver.class);
			this.alarmIntent = PendingIntent.getBroadcast(this.context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			this.alarmManager.cancel(this.alarmIntent);
		}
	}

	/**
	 * On an exception the fields keep their previous values, which are null before the first
	 * successful read.
	 */
	private void SetGlobalsAsRequired() {
		try {
			this.emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context,
					"emailid");
			this.gender = HelperClasses.ReadWritePreferences.GetPreferenceString(this.context,
					"gender");
			this.orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(
					this.context, "orientation");
		} catch (Exception e) {

		}
	}

	private void SetUIControlsToDefault() {
	}

	public boolean isUserLoggedIn() {
		return HelperClasses.ReadWritePreferences.isUserLoggedIn(this.context);
	}

	/**
	 * Hands the current timer fields to the shared logout helper; after onStop they are null, and
	 * that is what the helper receives.
	 */
	protected void LogOutUser() {
		try {
			HelperClasses.LogOut.TakeActionsForLogOut(this, this.context,
					this.timerActivities, this.timerMessaging);
		} catch (Exception exLogout) {

		}
	}

	/**
	 * Clears the app's cache directory through deleteDir and ignores whether every entry was
	 * removed.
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
	 * Depth-first: children are deleted before their directory, because File.delete fails on a
	 * non-empty directory. The first failing child stops the walk and returns false, leaving later
	 * siblings in place. A path that is neither a file nor a directory returns false, and a null
	 * from list() on an I/O error ends in the catch and returns false.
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
		}
		return false;
	}

	@Override
	public void onResume() {
		// onResume also runs right after onCreate. It looks up the fields that onStop cleared and
		// restarts the timer before calling super.
		InitializeEssentialActivityVariable();
		StartTimerUpdatesService();
		super.onResume();
	}

	/**
	 * cancel stops future ticks, and setting each field to null lets ScheduleTimers build a new
	 * timer and makes a tick already running return early.
	 */
	private void CancelTimers() {
		if (this.timerActivities != null) {
			this.timerActivities.cancel();
			this.timerActivities = null;
		}
		if (this.timerMessaging != null) {
			this.timerMessaging.cancel();
			this.timerMessaging = null;
		}
	}

	@Override
	protected void onStop() {
		// Cancels the timers and every kept task, then drops them along with the context and
		// cached views. The action-bar views and count labels stay set here, unlike in onDestroy.
		CancelTimers();
		if (this.atGetConversationMessages != null) {
			this.atGetConversationMessages.cancel(true);
		}
		if (this.atMarkAsRead != null) {
			this.atMarkAsRead.cancel(true);
		}
		if (this.atAddTypingEntry != null) {
			this.atAddTypingEntry.cancel(true);
		}
		if (this.atGetTypingStatus != null) {
			this.atGetTypingStatus.cancel(true);
		}
		if (this.atGetActivitiesCounts != null) {
			this.atGetActivitiesCounts.cancel(true);
		}
		if (this.atGetChatCounts != null) {
			this.atGetChatCounts.cancel(true);
		}
		this.atGetActivitiesCounts = null;
		this.atGetChatCounts = null;
		this.atGetConversationMessages = null;
		this.atMarkAsRead = null;
		this.atAddTypingEntry = null;
		this.atGetTypingStatus = null;
		this.activityMessaging = null;
		this.context = null;
		this.menuView = null;
		this.activitiesView = null;
		this.networkView = null;
		this.searchView = null;
		this.editProfileView = null;
		this.chatUpdatesView = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Same cleanup as onStop, and it also clears the action-bar views and count labels, so the
		// destroyed menu's views are no longer held.
		CancelTimers();
		if (this.atGetConversationMessages != null) {
			this.atGetConversationMessages.cancel(true);
		}
		if (this.atMarkAsRead != null) {
			this.atMarkAsRead.cancel(true);
		}
		if (this.atAddTypingEntry != null) {
			this.atAddTypingEntry.cancel(true);
		}
		if (this.atGetTypingStatus != null) {
			this.atGetTypingStatus.cancel(true);
		}
		if (this.atGetActivitiesCounts != null) {
			this.atGetActivitiesCounts.cancel(true);
		}
		if (this.atGetChatCounts != null) {
			this.atGetChatCounts.cancel(true);
		}
		this.atGetActivitiesCounts = null;
		this.atGetChatCounts = null;
		this.atGetConversationMessages = null;
		this.atMarkAsRead = null;
		this.atAddTypingEntry = null;
		this.atGetTypingStatus = null;
		this.activityMessaging = null;
		this.context = null;
		this.menuView = null;
		this.activitiesView = null;
		this.networkView = null;
		this.searchView = null;
		this.editProfileView = null;
		this.chatUpdatesView = null;
		this.btnMenuUpdates = null;
		this.btnChatUpdatesIcon = null;
		this.labelMenuUpdates = null;
		this.labelChatUpdates = null;
		this.chatUpdateLayout = null;
		this.menuLayout = null;
		super.onDestroy();
	}
}
