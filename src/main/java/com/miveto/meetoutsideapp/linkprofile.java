package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.List;
import java.util.Timer;

/**
 * Shows another member's profile, opened from a notification or from one of the profile lists, and
 * lets the user page through the list by swiping. The list and the position are read from
 * preferences, not from the launching Intent, so the screen that opens this page must write them
 * first.
 */
public class linkprofile extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Panels toggled by OnButtonClickMenuUpdates and OnButtonClickChatUpdates; all are set to null
	 * in onStop and restored in onResume.
	 */
	View menuView = null;
	View activitiesView = null;
	View networkView = null;
	View searchView = null;
	View editProfileView = null;
	View chatUpdatesView = null;
	/**
	 * The same object as this, held separately so onStop can drop it. Code that runs before
	 * InitializeEssentialActivityVariable or after onStop sees null.
	 */
	Activity activityLinkProfile = null;
	Context context = null;
	boolean isInitialized = false;

	private PendingIntent alarmIntent = null;
	private AlarmManager alarmManager = null;
	private Timer timerActivities = null;
	private ImageView btnMenuUpdates = null;
	private ImageView btnChatUpdatesIcon = null;
	private TextView labelMenuUpdates = null;
	private TextView labelChatUpdates = null;

	// flag for notification launch
	boolean isNotificationLaunch = false;

	private final String ENCODING_UTF = "UTF-8";
	private final String PROFILE_STATUS_ACTIVE = "Active";

	Tracker mTracker = null;

	String gender;
	String orientation;
	String emailId;
	/**
	 * Task handles are kept so onStop, onDestroy and swipes can cancel them; each of those places
	 * cancels only some of them.
	 */
	AsyncTask atGetActivitiesCounts = null;
	AsyncTask atGetChatCounts = null;
	AsyncTask atGetUserProfile = null;
	AsyncTask atGetProfilePhotoIcon = null;
	AsyncTask atGetChatOnlineStatus = null;
	AsyncTask atGetCommunicationPanelStatus = null;
	/**
	 * Points at the same list object as the Globals slot for the current launch code, not a copy.
	 * It is null for notification launches and unknown codes.
	 */
	List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listOfProfiles = null;
	/**
	 * Launch code read from KeyCurrentListForLinkProfilesXML. An LPAlT code names a list and a
	 * NOTIFICATION_ code a single profile; anything else leaves the page without a list.
	 */
	String listForLinkProfileDisplay = "";
	/**
	 * Empty unless a NOTIFICATION_ launch stored one; when it is non-empty the displayed profile
	 * is loaded by hash code.
	 */
	String hashCode = "";
	AsyncTask atGetDatingVideoIntroStatus = null;

	// video intro page control
	private RelativeLayout relativeLayoutVideoIntro = null;

	// interstitial ads
	private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;

	XmlHandlerHelper.UserProfile userProfile = null;

	RelativeLayout chatUpdateLayout = null;
	RelativeLayout menuLayout = null;
	AsyncTask atUpdateInterest = null;

	// steps related to Google Analytics and Search by swipe
	String categoryId = "LinkProfile";
	String actionId = "Swipe";
	String labelIdLeft = "LeftSwipe";
	String labelIdRight = "RightSwipe";
	/**
	 * Title prefixes end in a space and OF is padded on both sides, so VIDEO + 3 + OF + 10 gives
	 * "Video 3 of 10".
	 */
	private static final String VIDEO_SESSION = "VSession ";
	private static final String AUDIO_SESSION = "ASession ";
	private static final String VIDEO = "Video ";
	private static final String ALL_PROFILES = "All Profiles ";
	private static final String VERIFIED = "Verified ";
	private static final String SEARCH_RESULT = "Search Result ";
	private static final String INTERESTED_IN = "InterestedIn ";
	private static final String RECEIVED = "Received ";
	private static final String SENT = "Sent ";
	private static final String OF = " of ";
	/**
	 * Decision code sent for declining; accepting sends "A".
	 */
	private static final String D = "D";
	private static final String ACCEPTED = "Accepted ";
	private static final String LOADING = "loading...";
	/**
	 * Created once; CheckIfListHasBeenSet skips SetSwipeActions while this is non-null.
	 */
	OnSwipeTouchListener onSwipeTouchListener = null;

	// change name of link profile page
	private static final String MEMBER_PROFILE = "Member Profile";
	private static final String REPORTING_USER = "Reporting User";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkprofile);

		// InitializePage must run first: it sets context, which PrepareInterstitialAd receives on
		// the next line.
		InitializePage();

		// A null result leaves mInterstitialAd null, and the messaging button then launches
		// messaging directly.
		InterstitialAd interstitialAd = HelperClasses.GeneralFunctions.PrepareInterstitialAd(context, this);
		mInterstitialAd = interstitialAd;

		// object of interstitial ads
		if(interstitialAd != null) {
			// An interstitial object can be shown only once, so the reference is dropped as soon
			// as it is on screen. Later taps on the messaging button skip the ad for the life of
			// this activity.
			interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdShowedFullScreenContent() {
					// Called when fullscreen content is shown
					mInterstitialAd = null;
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {

				}

				@Override
				public void onAdDismissedFullScreenContent() {

				}


			});

		}

	}

	/**
	 * Exceptions are swallowed, so a failure leaves the title unset while onCreate carries on.
	 */
	private void InitializePage(){

		try {

			InitializeEssentialActivityVariable();

			setTitle(MEMBER_PROFILE);

		} catch (Exception ex) {


		}

	}

	/**
	 * Resolves the list the profile was opened from, using the launch code in
	 * KeyCurrentListForLinkProfilesXML. There are three outcomes. Opening one's own profile
	 * switches to the profile screen and returns. A NOTIFICATION_ code loads no list, so
	 * listOfProfiles stays null, and may jump straight into a video or audio session. An LPAlT
	 * code loads the list, stores the email of the profile at KeyCurrentNumberForLinkProfilesXML
	 * as DisplayedUserEmailId and attaches swipe handling. An index outside the list throws; the
	 * catch swallows it and DisplayedUserEmailId keeps its earlier value.
	 */
	private void CheckIfListHasBeenSet() {

		try {

			listForLinkProfileDisplay = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"KeyCurrentListForLinkProfilesXML");

			String userEmailIdFromPreferences = HelperClasses.ReadWritePreferences.GetPreferenceString(
					context, "emailid");

			String displayedUserEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"DisplayedUserEmailId");

			// Both ids must be non-empty, so absent preferences never count as a match. The
			// comparison ignores case, so ids that differ only in letter case count as the same
			// user.
			if((!userEmailIdFromPreferences.isEmpty() && !displayedUserEmailId.isEmpty())
					&& userEmailIdFromPreferences.equalsIgnoreCase(displayedUserEmailId)){

				// here if user is trying to take himself to LinkProfile screen,
				// then redirect to profile screen
				Intent i = new Intent(linkprofile.this,	profile.class);
				// context is the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
				// an activity. The same holds for every launch in this class that goes through
				// context.startActivity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return;

			}


			// check for NOTIFICATION_ case and depending upon that redirect
			if(listForLinkProfileDisplay.equals("NOTIFICATION_VIR")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VIA")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VID")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VDR")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VDA")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VDD")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VNR")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VNA")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VND")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VCSIR")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_ACSIR")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_VCSC")
					|| listForLinkProfileDisplay.equals("NOTIFICATION_ACSC")) {

				// The hash code is read for every NOTIFICATION_ code. A non-empty value makes the
				// profile load by hash code instead of by email id.
				hashCode = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
						"NotificationHashCode");

				// sending for video/audio chat
				if(listForLinkProfileDisplay.equals("NOTIFICATION_VCSC")
						|| listForLinkProfileDisplay.equals("NOTIFICATION_ACSC")) {

					// fetch user details
					String userGender = HelperClasses.ReadWritePreferences.GetPreferenceString(
							context, "gender");

					String subscribeToEmails = HelperClasses.ReadWritePreferences
							.GetPreferenceString(
									context,
									"DisplayedUserSubscribeToEmails");

					String displayedUserName = HelperClasses.ReadWritePreferences
							.GetPreferenceString(context,
									"DisplayedUserUserName");

					String liveChatUserName = HelperClasses.ReadWritePreferences
							.GetPreferenceString(
									context, "LiveChatUserName");

					// fetch current user profile
					XmlHandlerHelper.UserProfile userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(
							HelperClasses.ReadWritePreferences.GetPreferenceString(context,
									"KeyUserProfileXML"));

					// The launch code is cleared before either session starts, so a later pass
					// through this method no longer sees NOTIFICATION_VCSC or NOTIFICATION_ACSC
					// and does not open the session again.
					if(listForLinkProfileDisplay.equals("NOTIFICATION_VCSC")) {

						// launch video chat screen
						HelperClasses.ReadWritePreferences.WritePreferenceString(context,
								"KeyCurrentListForLinkProfilesXML", "");

						Intent i = new Intent(linkprofile.this,	videochatsession.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);

					}else {

						// launch audio chat screen
						HelperClasses.ReadWritePreferences.WritePreferenceString(context,
								"KeyCurrentListForLinkProfilesXML", "");

						Intent i = new Intent(linkprofile.this,	audiochatsession.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);

					}

				}

			}else {

				// list list from All Country or State
				if (listForLinkProfileDisplay.equals("LPAlTAllCountryOrState")) {


					// set of profiles for All Country or State Profiles
					if (Globals.listGlobalsAllCountryOrStateProfiles == null) {

						// fetch profiles for All Country or State Profiles
						Globals.listGlobalsAllCountryOrStateProfiles = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"AllCorSProfileInfoListXML"));

					} else {

						// Each list is parsed from its preference XML only while its Globals slot
						// is null. After that, the field and the Globals slot point to one list
						// object, and swipes and later openings reuse it without parsing again.
						listOfProfiles = Globals.listGlobalsAllCountryOrStateProfiles;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlTVerifiedProfiles")) {

					// set of profiles for Verified Profiles
					if (Globals.listGlobalsVerifiedProfiles == null) {

						// fetch profiles for Verified Profiles
						Globals.listGlobalsVerifiedProfiles = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"VerifiedMembersInfoListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsVerifiedProfiles;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlT_VCSIR")) {

					// set of profiles for Video Chat Interest Received
					if (Globals.listGlobalsVideoChatInterestsReceived == null) {

						// fetch profiles for Video Chat Interest Received
						Globals.listGlobalsVideoChatInterestsReceived = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"VCInterestReceivedEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsVideoChatInterestsReceived;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlT_VCSIS")) {

					// set of profiles for Video Chat Interest Sent
					if (Globals.listGlobalsVideoChatInterestsSent == null) {

						// fetch profiles for Video Chat Interest Sent
						Globals.listGlobalsVideoChatInterestsSent = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"VCInterestSentEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsVideoChatInterestsSent;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlT_ACSIR")) {

					// set of profiles for Audio Chat Interest Received
					if (Globals.listGlobalsAudioChatInterestsReceived == null) {

						// fetch profiles for Audio Chat Interest Received
						Globals.listGlobalsAudioChatInterestsReceived = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"AudioCInterestReceivedEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsAudioChatInterestsReceived;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlT_ACSIS")) {

					// set of profiles for Audio Chat Interest Sent
					if (Globals.listGlobalsAudioChatInterestsSent == null) {

						// fetch profiles for Audio Chat Interest Sent
						Globals.listGlobalsAudioChatInterestsSent = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"AudioCInterestSentEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsAudioChatInterestsSent;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlTVideoProfiles")) {

					// set of profiles for Video Profiles
					if (Globals.listGlobalsVideoProfiles == null) {

						// fetch profiles for Video Profiles
						Globals.listGlobalsVideoProfiles = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"VideoMembersInfoListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsVideoProfiles;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlTInterestedInProfiles")) {

					// set of profiles for Interested In Profiles
					if (Globals.listGlobalsInterestedInProfiles == null) {

						// fetch profiles for Interested In Profiles
						Globals.listGlobalsInterestedInProfiles = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"InterestedInMembersInfoListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsInterestedInProfiles;

					}

				} else if (listForLinkProfileDisplay
						.equals("LPAlTSearchCriteriaProfiles")) {

					// set of profiles for Search Criteria Profiles
					if (Globals.listSearchResultsProfiles == null) {

						// fetch profiles for Search Criteria Profiles
						Globals.listSearchResultsProfiles = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"SearchMembersInfoListXML"));


					} else {

						listOfProfiles = Globals.listSearchResultsProfiles;

					}

				}else if (listForLinkProfileDisplay.equals("LPAlT_VIR")) {

					// set of profiles for Interests Received
					if (Globals.listGlobalsInterestsReceived == null) {

						// fetch profiles for Interests Received
						Globals.listGlobalsInterestsReceived = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"InterestsReceivedEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsInterestsReceived;

					}

				} else if (listForLinkProfileDisplay.equals("LPAlT_VIS")) {

					// set of profiles for Interests Sent
					if (Globals.listGlobalsInterestsSent == null) {

						// fetch profiles for Interests Sent
						Globals.listGlobalsInterestsSent = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"InterestsSentEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsInterestsSent;

					}

				}else if (listForLinkProfileDisplay.equals("LPAlT_DRR")) {

				// set of profiles for Date Request Received
				if (Globals.listGlobalsDateRequestsReceived == null) {

					// fetch profiles for Date Request Received
					Globals.listGlobalsDateRequestsReceived = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
									.GetPreferenceString(
											context,
											"DateRequestReceivedEmailListXML"));

				} else {

					listOfProfiles = Globals.listGlobalsDateRequestsReceived;

				}

			} else if (listForLinkProfileDisplay.equals("LPAlT_DRS")) {

				// set of profiles for Date Request Sent
				if (Globals.listGlobalsDateRequestsSent == null) {

					// fetch profiles for Date Request Sent
					Globals.listGlobalsDateRequestsSent = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
									.GetPreferenceString(
											context,
											"DateRequestSentEmailListXML"));

				} else {

					listOfProfiles = Globals.listGlobalsDateRequestsSent;

				}

			}else if (listForLinkProfileDisplay.equals("LPAlT_NIR")) {

					// set of profiles for Networking Received
					if (Globals.listGlobalsNetworkingInterestsReceived == null) {

						// fetch profiles for Networking Received
						Globals.listGlobalsNetworkingInterestsReceived = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"NetworkingReceivedEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsNetworkingInterestsReceived;

					}

				} else if (listForLinkProfileDisplay.equals("LPAlT_NIS")) {

					// set of profiles for Networking Sent
					if (Globals.listGlobalsNetworkingInterestsSent == null) {

						// fetch profiles for Networking Sent
						Globals.listGlobalsNetworkingInterestsSent = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
										.GetPreferenceString(
												context,
												"NetworkingSentEmailListXML"));

					} else {

						listOfProfiles = Globals.listGlobalsNetworkingInterestsSent;

					}

				}else if (listForLinkProfileDisplay.equals("LPAlT_AllAccepted")) {

				// set of profiles for All Accepted Interests
				if (Globals.listGlobalsAllAcceptedInterests == null) {

					// fetch profiles for All Accepted Interests
					Globals.listGlobalsAllAcceptedInterests = listOfProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(HelperClasses.ReadWritePreferences
									.GetPreferenceString(
											context,
											"AllAcceptedInterestsEmailListXML"));

				} else {

					listOfProfiles = Globals.listGlobalsAllAcceptedInterests;

				}

			}

			}

			// now depending upon whether list is available or not set items on
			// display
			if (listOfProfiles != null) {

				// get current number
				int currentNumber = HelperClasses.ReadWritePreferences
						.GetPreferenceInteger(
								context,
								"KeyCurrentNumberForLinkProfilesXML");

				// set title of page as per link profile
				SetScreenTitleAsPerList(listForLinkProfileDisplay, currentNumber,
						listOfProfiles.size());

				// set displayed user email id of the current profile in the list
				HelperClasses.ReadWritePreferences.WritePreferenceString(context,
						"DisplayedUserEmailId",
						listOfProfiles.get(currentNumber).EmailId);

				// now set swipe code
				if (onSwipeTouchListener == null) {

					// set swipe code
					SetSwipeActions();

				}

			} else {

				// set title of page as per link profile
				SetScreenTitleAsPerList(listForLinkProfileDisplay, 0, 0);

			}

		} catch (Exception ex) {

		}

	}

	/**
	 * Notification codes get a fixed title from GetNotificationDetailFromCode. List codes get a
	 * prefix plus the 1-based position, so index 2 in a list of 7 reads "Verified 3 of 7". Codes
	 * are matched ignoring case here, unlike the case-sensitive equals used when the list is
	 * chosen. Unknown codes, LP_VMP included, fall back to "Member Profile". The Interested In
	 * branch also shows its heading layout, and nothing in this method hides it again.
	 */
	private void SetScreenTitleAsPerList(String listForLinkProfileDisplay2,
										 int currentNumber, int size) {

		// set page title as per list from which profile is launched

		// launch from notification
		if (listForLinkProfileDisplay2.equalsIgnoreCase("NOTIFICATION_VIR")) {

			// Dating Interests Received
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("DI"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VIA")) {

			// Dating Interests Accepted
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("DIA"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VID")) {

			// Dating Interests Declined
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("DID"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VDR")) {

			// Date Requests Received
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("DR"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VDA")) {

			// Date Requests Accepted
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("DRA"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VDD")) {

			// Date Requests Declined
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("DRD"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VNR")) {

			// Networking Interests Received
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("DNI"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VNA")) {

			// Networking Interests Accepted
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("NIA"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("NOTIFICATION_VND")) {

			// Networking Interests Declined
			setTitle(HelperClasses.NotificationPushUpdates
					.GetNotificationDetailFromCode("NID"));

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlTAllCountryOrState")) {

			// All Country Or State Profiles
			setTitle(ALL_PROFILES + (currentNumber + 1)
					+ OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlTVerifiedProfiles")) {

			// Verified Profiles
			setTitle(VERIFIED + (currentNumber + 1) + OF
					+ size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlTVideoProfiles")) {

			// Video Profiles
			setTitle(VIDEO + (currentNumber + 1) + OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_VCSIR")) {

			// Video Chat sessions interest received
			setTitle(VIDEO_SESSION + (currentNumber + 1) + OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_VCSIS")) {

			// Video Chat sessions interest sent
			setTitle(VIDEO_SESSION + (currentNumber + 1) + OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_ACSIR")) {

			// Audio Chat sessions interest received
			setTitle(AUDIO_SESSION + (currentNumber + 1) + OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_ACSIS")) {

			// Audio Chat sessions interest sent
			setTitle(AUDIO_SESSION + (currentNumber + 1) + OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlTSearchCriteriaProfiles")) {

			// Search Criteria Profiles
			setTitle(SEARCH_RESULT + (currentNumber + 1)
					+ OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlTInterestedInProfiles")) {

			// Interested In Profiles
			setTitle(INTERESTED_IN
					+ (currentNumber + 1) + OF + size);

			// show INTERESTED IN for this user
			activityLinkProfile.findViewById(R.id.layoutInterestedInHeading)
					.setVisibility(View.VISIBLE);

			String interestedInHeading = HelperClasses.ReadWritePreferences.GetPreferenceString(
					context, "ProfileInterestedIn");

			((TextView) activityLinkProfile.findViewById(R.id.labelInterestedInHeading))
					.setText(interestedInHeading);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_VIR")) {

			// Interests Received
			setTitle(RECEIVED + (currentNumber + 1) + OF
					+ size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_VIS")) {

			// Interests Sent

			setTitle(SENT + (currentNumber + 1) + OF
					+ size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_DRR")) {

			// Date Requests Received

			setTitle(RECEIVED + (currentNumber + 1) + OF
					+ size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_DRS")) {

			// Date Requests Sent

			setTitle(SENT + (currentNumber + 1) + OF + size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_NIR")) {

			// Networking Received

			setTitle(RECEIVED + (currentNumber + 1) + OF
					+ size);

		} else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_NIS")) {

			// Networking Sent

			setTitle(SENT + (currentNumber + 1) + OF + size);

		}else if (listForLinkProfileDisplay2
				.equalsIgnoreCase("LPAlT_AllAccepted")) {

			// All Accepted Interests

			setTitle(ACCEPTED + (currentNumber + 1) + OF + size);

		}else if (listForLinkProfileDisplay2.equalsIgnoreCase("LP_VMP")) {

			//Viewed My Profile
			setTitle(MEMBER_PROFILE);

		} else {

			// default condition
			setTitle(MEMBER_PROFILE);

		}

	}

	/**
	 * Only hides layouts and never shows them. Received lists and their notifications hide the
	 * matching Send layout. Sent lists hide Accept and Decline. The browse lists and the accepted
	 * list hide every Accept and Decline layout. Codes are compared case-sensitively, and any
	 * other code hides nothing.
	 */
	private void SetCommunicationButtonsAsPerLinkProfileLaunchType(
			String listForLinkProfileDisplay2) {

		// remove some buttons as per link profile launch type

		// for All Country or State Profiles
		if (listForLinkProfileDisplay2.equals("LPAlTAllCountryOrState")) {

			activityLinkProfile.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2
				.equals("LPAlTVerifiedProfiles")) {

			activityLinkProfile.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2.equals("LPAlTVideoProfiles")) {

			activityLinkProfile.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2
				.equals("LPAlT_VIR")
				|| listForLinkProfileDisplay2
				.equals("NOTIFICATION_VIR")) {

			activityLinkProfile.findViewById(R.id.layoutSendInterest).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2
				.equals("LPAlT_VIS")) {

			activityLinkProfile.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2
				.equals("LPAlT_DRR")
				|| listForLinkProfileDisplay2
				.equals("NOTIFICATION_VDR")) {

			activityLinkProfile.findViewById(R.id.layoutSendDateRequest).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2
				.equals("LPAlT_DRS")) {

			activityLinkProfile.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2
				.equals("LPAlT_NIR")
				|| listForLinkProfileDisplay2
				.equals("NOTIFICATION_VNR")) {

			activityLinkProfile.findViewById(R.id.layoutSendNetworking).setVisibility(View.GONE);

		} else if (listForLinkProfileDisplay2
				.equals("LPAlT_NIS")) {

			activityLinkProfile.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);

		}else if (listForLinkProfileDisplay2
				.equals("LPAlT_AllAccepted")) {

			// hide all interest request buttons here
			activityLinkProfile.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);

			activityLinkProfile.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
			activityLinkProfile.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);

		}

	}

	/**
	 * Each field is set only while it is null. Calling this again, as onResume does after onStop
	 * cleared them, restores what is gone and keeps what is still set.
	 */
	private void InitializeEssentialActivityVariable(){

		if (activityLinkProfile == null) {

			activityLinkProfile = this;

		}

		if (context == null) {

			// The application context outlives this activity, which is why launches through it
			// carry FLAG_ACTIVITY_NEW_TASK.
			context = getApplicationContext();

		}

		if (menuView == null) {

			// use the GONE property of layout as per selection of user to
			// display required layout
			menuView = findViewById(R.id.svMenu);

		}

		if (activitiesView == null) {

			// use the GONE property of layout as per selection of user to
			// display required layout
			activitiesView = findViewById(R.id.svActivities);

		}

		if (networkView == null) {

			// use the GONE property of layout as per selection of user to
			// display required layout
			networkView = findViewById(R.id.svNetwork);

		}

		if (searchView == null) {

			// use the GONE property of layout as per selection of user to
			// display required layout
			searchView = findViewById(R.id.svSearch);

		}

		if (editProfileView == null) {

			// use the GONE property of layout as per selection of user to
			// display required layout
			editProfileView = findViewById(R.id.svEditProfile);

		}

		if (chatUpdatesView == null) {

			// use the GONE property of layout as per selection of user to
			// display required layout
			chatUpdatesView = findViewById(R.id.svChatUpdates);

		}


	}

	/**
	 * Loads the page for whichever profile the stored index points to. CheckIfListHasBeenSet must
	 * run first, because it writes DisplayedUserEmailId for that index and the reads below take
	 * the id from there. Each swipe calls this again after changing the index.
	 */
	private void InitializeUI() {

		try {

			// check if list has been set and fetch its details
			CheckIfListHasBeenSet();

			// fetch USER EmailId sent over from displayed page
			String emailIdOfUserProfile = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"DisplayedUserEmailId");

			// check if user profile is available to be loaded
			SetDisplayedUserProfileFromDatabaseAsPerLaunchType(emailIdOfUserProfile);

			// use cached bitmap if available, otherwise download the profile photo icon
			if (!LoadImageFromBitmapHashtableIfAvailable(emailIdOfUserProfile,
					R.id.imageUserProfilePhoto)) {


				// set profile photo icon
				atGetProfilePhotoIcon = new DataServiceGetProfilePhotoIcon(
						activityLinkProfile, context, emailIdOfUserProfile,
						"LinkProfile", R.id.imageUserProfilePhoto).execute("",
						"", "");

			}

			// fetch current user details from Preferences
			String emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"emailid");

			// depending upon type of list, update interest as read for Current user
			if (listForLinkProfileDisplay.equals("NOTIFICATION_VIR")) {

				// set notification as read
				new DataServiceUpdateDatingInterestReadStatus(
						linkprofile.this, context, "", emailId,
						emailIdOfUserProfile).execute("", "", "");

			} else if (listForLinkProfileDisplay.equals("NOTIFICATION_VDR")) {

				// set notification as read
				new DataServiceUpdateDateRequestReadStatus(linkprofile.this,
						context, "", emailId, emailIdOfUserProfile).execute(
						"", "", "");

			} else if (listForLinkProfileDisplay.equals("NOTIFICATION_VNR")) {

				// set notification as read
				new DataServiceUpdateNetworkInterestReadStatus(
						linkprofile.this, context, "", emailId,
						emailIdOfUserProfile).execute("", "", "");

			} else if (listForLinkProfileDisplay.equals("NOTIFICATION_VCSIR") ||
					listForLinkProfileDisplay.equals("LPAlT_VCSIR")) {

				// set notification as read
				new DataServiceUpdateVideoChatInterestReadStatusByThisUser(
						linkprofile.this, context, "", emailId,
						emailIdOfUserProfile).execute("", "", "");

			} else if (listForLinkProfileDisplay.equals("NOTIFICATION_ACSIR") ||
					listForLinkProfileDisplay.equals("LPAlT_ACSIR")) {

				// set notification as read
				new DataServiceUpdateAudioChatInterestReadStatusByThisUser(
						linkprofile.this, context, "", emailId,
						emailIdOfUserProfile).execute("", "", "");

			}

		} catch (Exception ex) {

		}

	}

	/**
	 * With an empty hashCode the profile is looked up by email id. A non-empty one looks it up by
	 * hash code, and the email id is ignored. The task is created and started on a new plain
	 * thread, so atGetUserProfile is assigned there and can still hold the previous task right
	 * after this method returns.
	 */
	private void SetDisplayedUserProfileFromDatabaseAsPerLaunchType(
			final String emailIdOfUserProfile) {


		// check if hashcode has been received or not, if its received then get
		// user details from hashcode
		if (hashCode.isEmpty()) {

			// start a thread to perform this operation
			new Thread(new Runnable() {

				public void run() {

					// get user details for selected email id profile
					atGetUserProfile = new DataServiceGetDisplayedUserProfile(
							activityLinkProfile, context,
							emailIdOfUserProfile, isInitialized, null, null,
							null, null).execute("", "", "");

				}
			}).start();


		} else {

			// start a thread to perform this operation
			new Thread(new Runnable() {

				public void run() {

					// fetch user details from hashcode from database
					atGetUserProfile = new DataServiceGetDisplayedUserProfileFromHashCode(
							activityLinkProfile,
							context, hashCode, false, null, null, null,
							null).execute("","", "");

				}
			}).start();
		}

	}

	private void SetDisplayedUserProfile(XmlHandlerHelper.UserProfile userProfile) {

		try {

			// set displayed user profile details
			HelperClasses.GeneralFunctions
					.SetDisplayedUserProfileInActivity(context,
							activityLinkProfile, userProfile, listOfProfiles);

		} catch (Exception ex) {


		}
	}

	/**
	 * Returns true only when a cached bitmap exists for the email id and the image view is found;
	 * callers download the icon on false. A null email id throws inside the try and also yields
	 * false.
	 */
	private boolean LoadImageFromBitmapHashtableIfAvailable(
			String emailIdForUserProfile, int imageViewId) {

		try {

			// Keys are lower-case, so "A@B" and "a@b" hit the same entry.
			String emailIdAsKey = emailIdForUserProfile.toLowerCase();

			if (Globals.hashTableBitmaps.containsKey(emailIdAsKey)) {

				// fetch bitmap from table
				Bitmap bitmap = Globals.hashTableBitmaps.get(emailIdAsKey);

				// fetch image view
				ImageView imageView = ((ImageView) findViewById(imageViewId));

				if (imageView == null)
					return false;

				// set image to the view
				imageView.setImageBitmap(bitmap);

				// return true that image is set
				return true;

			}
		} catch (Exception ex) {


		}

		return false;

	}

	/**
	 * Builds the key from the email id, lower-cased with spaces removed, plus the suffix: "A B@C"
	 * gives "ab@cKeyUserProfileXML". The key is built outside the try, so a null email id throws
	 * to the caller. An empty stored value returns null, and so does a parse failure.
	 */
	private XmlHandlerHelper.UserProfile LoadUserProfileFromPreferencesIfAvailable(
			String emailIdForUserProfile) {

		String prefKey = emailIdForUserProfile.toLowerCase().replace(" ", "")
				+ "KeyUserProfileXML";

		try {

			String userProfileXml = HelperClasses.ReadWritePreferences.GetPreferenceString(
					context, prefKey);

			if (!userProfileXml.isEmpty()) {

				return XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(userProfileXml);

			}

		} catch (Exception ex) {

		}

		return null;

	}

	/**
	 * Shows the last stored counts when their XML is present and asks the server only when it is
	 * empty. The two tasks take their label in different argument positions: chat counts in the
	 * eighth, activity counts in the ninth.
	 */
	private void SetupAppAsPerPreferences(final ImageView imageChatUpdates,
			final TextView labelChatUpdates, final TextView labelMenuUpdates) {

		try {

			// get details from Shared Preferences
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"emailid");

			gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"gender");

			orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"orientation");

			// get previous XML
			final String xmlUserActivitiesCount = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"PreviousActivitiesCounts");

			final String xmlChatCount = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"PreviousChatCounts");

			if (!xmlChatCount.equals("")) {

				// set previous Chat Update totals
				HelperClasses.MenuHelper.SetChatCounts(XmlHandlerHelper
						.ParseXmlAfterSelectProcedureGetChatCounts(xmlChatCount), this,
						imageChatUpdates, labelChatUpdates);

			} else {

				// load from server
				atGetChatCounts = new DataServiceGetChatCounts(this, context,
						emailId, gender, orientation, null, null,
						labelChatUpdates, null).execute("", "", "");

			}

			if (!xmlUserActivitiesCount.equals("")) {

				// set previous Menu Update totals
				HelperClasses.MenuHelper.SetActivitiesLinkCounts(XmlHandlerHelper
						.ParseXmlAfterSelectProcedureGetActivitiesAllCount(xmlUserActivitiesCount), this,
						labelMenuUpdates, context);

			} else {

				atGetActivitiesCounts = new DataServiceGetActivitiesCount(this,
						context, emailId, gender, orientation, null, null,
						null, labelMenuUpdates).execute("", "", "");

			}

		} catch (Exception ex) {



		}
	}

	/**
	 * Failures are swallowed, and a partly deleted cache is left as it is.
	 */
	public static void deleteCache(Context context) {

		try {

			File dir = context.getCacheDir();
			deleteDir(dir);

		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth first, because a directory can only be removed once empty. The first child
	 * that fails stops the walk and returns false, leaving the remaining entries in place. A null
	 * or nonexistent path returns false.
	 */
	public static boolean deleteDir(File dir) {

		if (dir != null && dir.isDirectory()) {

			String[] children = dir.list();

			for (int i = 0; i < children.length; i++) {

				boolean success = deleteDir(new File(dir, children[i]));

				if (!success) {

					return false;

				}

			}

			// The directory is now empty so delete it
			return dir.delete();

		} else if (dir != null && dir.isFile()) {

			return dir.delete();

		} else {

			return false;

		}

	}

	/**
	 * The two action views are looked up here only to attach click listeners; onClick's default
	 * branch hands their clicks to MenuHelper. Returning false on an error keeps the menu from
	 * being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		try {

			getMenuInflater().inflate(R.menu.activity_main_actions, menu);

			chatUpdateLayout = (RelativeLayout) menu.findItem(
					R.id.btnChatUpdates).getActionView();

			menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu)
					.getActionView();

			btnMenuUpdates = (ImageView) menuLayout
					.findViewById(R.id.btnMenuUpdates);

			btnChatUpdatesIcon = (ImageView) chatUpdateLayout
					.findViewById(R.id.btnChatUpdatesIcon);

			if (btnMenuUpdates != null) {

				btnMenuUpdates.setOnClickListener(this);

			}

			if (btnChatUpdatesIcon != null) {

				btnChatUpdatesIcon.setOnClickListener(this);

			}

			return super.onCreateOptionsMenu(menu);

		} catch (Exception e) {

			return false;

		} finally {

			// The layout references are dropped here and looked up again in onPrepareOptionsMenu.
			chatUpdateLayout = null;
			menuLayout = null;

		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The finally block below runs whether or not these lookups succeed, so the page still
		// loads when an action view is not found. In that case the label fields stay null or keep
		// older views.
		try {

			// instantiate variables
			chatUpdateLayout = (RelativeLayout) menu.findItem(
					R.id.btnChatUpdates).getActionView();

			menuLayout = (RelativeLayout) menu.findItem(R.id.btnMenu)
					.getActionView();

			btnMenuUpdates = (ImageView) menuLayout
					.findViewById(R.id.btnMenuUpdates);

			btnChatUpdatesIcon = (ImageView) chatUpdateLayout
					.findViewById(R.id.btnChatUpdatesIcon);

			labelMenuUpdates = (TextView) menuLayout
					.findViewById(R.id.labelMenuUpdatesCount);

			labelChatUpdates = (TextView) chatUpdateLayout
					.findViewById(R.id.labelChatUpdatesCount);

			return true;

		} catch (Exception ex) {

			return false;

		} finally {

			// take further actions now
			TakeActionsForAfterActionBarCreation();

		}
	}

	/**
	 * Runs from the finally block of onPrepareOptionsMenu, so the whole profile page loads from
	 * menu preparation rather than from onCreate. The counts come first because they need the
	 * label views just looked up there. Every later menu preparation loads the page again.
	 */
	private void TakeActionsForAfterActionBarCreation() {
		try {

			// set counts for Menu Updates and Chat Updates and other settings
			// as
			// per saved preferences
			SetupAppAsPerPreferences(btnChatUpdatesIcon, labelChatUpdates,
					labelMenuUpdates);

			// Now here take required actions
			InitializeUI();

		} catch (Exception ex) {


		}
	}

	/**
	 * Fills star icons 1 to ratingValue and sends the rating once. A value of 3 fills the first
	 * three and leaves 4 and 5 as they were. Afterwards all five give-rating icons are made
	 * unclickable, so one rating per profile view; ClearControlsForNextProfile makes them
	 * clickable again. A value outside 1 to 5 sends nothing but still locks the icons.
	 */
	private void SetRankingForUser(int ratingValue) {

		switch (ratingValue) {

		case 1: {

			// set star image and earlier images
			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating1))
					.setImageResource(R.drawable.ranking_actual);

			// update database
			new DataServiceSetRankingForUserProfile(activityLinkProfile,
					context, HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"emailid"),
					HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"DisplayedUserEmailId"),
					Integer.toString(ratingValue)).execute("", "", "");

		}
			break;

		case 2: {

			// set star image and earlier images
			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating1))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating2))
					.setImageResource(R.drawable.ranking_actual);

			// update database
			new DataServiceSetRankingForUserProfile(activityLinkProfile,
					context, HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"emailid"),
					HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"DisplayedUserEmailId"),
					Integer.toString(ratingValue)).execute("", "", "");

		}

			break;

		case 3: {

			// set star image and earlier images
			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating1))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating2))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating3))
					.setImageResource(R.drawable.ranking_actual);

			// update database
			new DataServiceSetRankingForUserProfile(activityLinkProfile,
					context, HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"emailid"),
					HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"DisplayedUserEmailId"),
					Integer.toString(ratingValue)).execute("", "", "");

		}

			break;

		case 4: {

			// set star image and earlier images
			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating1))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating2))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating3))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating4))
					.setImageResource(R.drawable.ranking_actual);

			// update database
			new DataServiceSetRankingForUserProfile(activityLinkProfile,
					context, HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"emailid"),
					HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"DisplayedUserEmailId"),
					Integer.toString(ratingValue)).execute("", "", "");

		}

			break;

		case 5: {

			// set star image and earlier images
			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating1))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating2))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating3))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating4))
					.setImageResource(R.drawable.ranking_actual);

			((ImageView) activityLinkProfile
					.findViewById(R.id.iconGiveMojoRating5))
					.setImageResource(R.drawable.ranking_actual);

			// update database
			new DataServiceSetRankingForUserProfile(activityLinkProfile,
					context, HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"emailid"),
					HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"DisplayedUserEmailId"),
					Integer.toString(ratingValue)).execute("", "", "");

		}

			break;

		}

		// now since ranking has been set, hence make ranking layout constant
		((ImageView) activityLinkProfile
				.findViewById(R.id.iconGiveMojoRating1)).setClickable(false);

		((ImageView) activityLinkProfile
				.findViewById(R.id.iconGiveMojoRating2)).setClickable(false);

		((ImageView) activityLinkProfile
				.findViewById(R.id.iconGiveMojoRating3)).setClickable(false);

		((ImageView) activityLinkProfile
				.findViewById(R.id.iconGiveMojoRating4)).setClickable(false);

		((ImageView) activityLinkProfile
				.findViewById(R.id.iconGiveMojoRating5)).setClickable(false);

	}

	/**
	 * All preferences are read before the switch, so every branch works from the same snapshot of
	 * the displayed user. Any exception, including a view not found, is swallowed and the tap does
	 * nothing further.
	 */
	@Override
	public void onClick(View v) {

		try {

			// please note following variables may not be set if code in oncreate
			// has not been successfully executed, hence to avoid any crash put
			// following code in try/catch

			String emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"emailid");

			String gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"gender");

			String orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"orientation");

			String emailIdForUserToBeViewed = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"DisplayedUserEmailId");

			String subscribeToEmails = HelperClasses.ReadWritePreferences.GetPreferenceString(
					context, "DisplayedUserSubscribeToEmails");

			String userName = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"DisplayedUserUserName");

			// UserName is overwritten with the displayed user's name on every tap, before any
			// branch runs, so screens opened below find the displayed user's name there.
			HelperClasses.ReadWritePreferences.WritePreferenceString(context,
					"UserName", userName);

			String liveChatName = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"LiveChatUserName");

			final XmlHandlerHelper.UserProfile userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"KeyUserProfileXML"));

			switch (v.getId()) {

			// The button is disabled and greyed before the request starts, so a second tap cannot
			// send it again while it runs. The task receives the button and busy-indicator ids.
			case R.id.btnSendInterest: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnSendInterest))).setEnabled(false);

				findViewById(R.id.btnSendInterest).setBackgroundColor(Color.GRAY);

				// set interest for both users now
				atUpdateInterest = new DataServiceUpdateInterestForBothUsers(
						activityLinkProfile, context, emailId, liveChatName,
						emailIdForUserToBeViewed, userName, subscribeToEmails,
						R.id.btnSendInterest, R.id.busyImageSendInterest)
						.execute("", "", "");

			}

				break;

			case R.id.btnSendDateRequest: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnSendDateRequest))).setEnabled(false);

				findViewById(R.id.btnSendDateRequest).setBackgroundColor(Color.GRAY);

				// set date request for both users now
				atUpdateInterest = new DataServiceUpdateDateRequestForBothUsers(
						activityLinkProfile, context, emailId, liveChatName,
						emailIdForUserToBeViewed, userName, subscribeToEmails,
						R.id.btnSendDateRequest, R.id.busyImageSendDateRequest)
						.execute("", "", "");

			}

				break;

			case R.id.btnSendNetworking: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnSendNetworking))).setEnabled(false);

				findViewById(R.id.btnSendNetworking).setBackgroundColor(Color.GRAY);

				// set networking interest for both users now
				atUpdateInterest = new DataServiceUpdateNetworkInterestForBothUsers(
						activityLinkProfile, context, emailId, liveChatName,
						emailIdForUserToBeViewed, userName, subscribeToEmails,
						R.id.btnSendNetworking, R.id.busyImageSendNetworking)
						.execute("", "", "");

			}
				break;

			// Accept and Decline are both disabled, so only one decision can be sent. "A" marks
			// acceptance and D marks declining, and both cases share the accept busy indicator.
			// The activity time is taken from the label as displayed and passed on as text.
			case R.id.btnAcceptInterest: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnAcceptInterest))).setEnabled(false);

				// here take action to set interest for dating accepted
				((Button) findViewById(R.id.btnDeclineInterest)).setEnabled(false);

				((Button) findViewById(R.id.btnAcceptInterest))
						.setBackgroundColor(Color.GRAY);

				((Button) findViewById(R.id.btnDeclineInterest))
						.setBackgroundColor(Color.GRAY);

				// get activity time of notification
				String activityTime = ((TextView) findViewById(R.id.labelUserActivityTime))
						.getText().toString();

				// set status for accepted
				atUpdateInterest = new DataServiceUpdateDatingInterestAcceptedOrDeclinedByUser(
						activityLinkProfile, context, emailId, gender,
						orientation, emailIdForUserToBeViewed,
						R.id.busyImageAcceptInterest,
						"A",
						R.id.btnAcceptInterest, R.id.btnDeclineInterest,
						activityTime).execute("", "", "");

			}

				break;

			case R.id.btnDeclineInterest: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnAcceptInterest))).setEnabled(false);

				// here take action to set interest for dating declined
				((Button) findViewById(R.id.btnDeclineInterest)).setEnabled(false);

				((Button) findViewById(R.id.btnAcceptInterest))
						.setBackgroundColor(Color.GRAY);

				((Button) findViewById(R.id.btnDeclineInterest))
						.setBackgroundColor(Color.GRAY);

				// get activity time of notification
				String activityTime = ((TextView) findViewById(R.id.labelUserActivityTime))
						.getText().toString();

				// set status for declined
				atUpdateInterest= new DataServiceUpdateDatingInterestAcceptedOrDeclinedByUser(
						activityLinkProfile, context, emailId, gender,
						orientation, emailIdForUserToBeViewed,
						R.id.busyImageAcceptInterest,
						D,
						R.id.btnAcceptInterest, R.id.btnDeclineInterest,
						activityTime).execute("", "", "");

			}
				break;

			case R.id.btnAcceptDateRequest: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnAcceptDateRequest))).setEnabled(false);

				// here take action to set date request accepted
				((Button) findViewById(R.id.btnDeclineDateRequest)).setEnabled(false);

				((Button) findViewById(R.id.btnAcceptDateRequest))
						.setBackgroundColor(Color.GRAY);

				((Button) findViewById(R.id.btnDeclineDateRequest))
						.setBackgroundColor(Color.GRAY);

				// get activity time of notification
				String activityTime = ((TextView) findViewById(R.id.labelUserActivityTime))
						.getText().toString();

				// set status for accepted
				atUpdateInterest = new DataServiceUpdateDateRequestAcceptedOrDeclinedByUser(
						activityLinkProfile, context, emailId, gender,
						orientation, emailIdForUserToBeViewed,
						R.id.busyImageAcceptDateRequest,
						"A",
						R.id.btnAcceptDateRequest, R.id.btnDeclineDateRequest,
						activityTime).execute("", "", "");

			}

				break;

			case R.id.btnDeclineDateRequest: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnAcceptDateRequest))).setEnabled(false);

				// here take action to set date request declined
				((Button) findViewById(R.id.btnDeclineDateRequest)).setEnabled(false);

				((Button) findViewById(R.id.btnAcceptDateRequest))
						.setBackgroundColor(Color.GRAY);

				((Button) findViewById(R.id.btnDeclineDateRequest))
						.setBackgroundColor(Color.GRAY);

				// get activity time of notification
				String activityTime = ((TextView) findViewById(R.id.labelUserActivityTime))
						.getText().toString();

				// set status for declined
				atUpdateInterest= new DataServiceUpdateDateRequestAcceptedOrDeclinedByUser(
						activityLinkProfile, context, emailId, gender,
						orientation, emailIdForUserToBeViewed,
						R.id.busyImageAcceptDateRequest,
						D,
						R.id.btnAcceptDateRequest, R.id.btnDeclineDateRequest,
						activityTime).execute("", "", "");

			}

				break;

			case R.id.btnAcceptNetworking: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnAcceptNetworking))).setEnabled(false);

				// here take action to set networking accepted
				((Button) findViewById(R.id.btnDeclineNetworking)).setEnabled(false);

				((Button) findViewById(R.id.btnAcceptNetworking))
						.setBackgroundColor(Color.GRAY);

				((Button) findViewById(R.id.btnDeclineNetworking))
						.setBackgroundColor(Color.GRAY);

				// get activity time of notification
				String activityTime = ((TextView) findViewById(R.id.labelUserActivityTime))
						.getText().toString();

				// set status for accepted
				atUpdateInterest = new DataServiceUpdateNetworkingtAcceptedOrDeclinedByUser(
						activityLinkProfile, context, emailId, gender,
						orientation, emailIdForUserToBeViewed,
						R.id.busyImageAcceptNetworking,
						"A",
						R.id.btnAcceptNetworking, R.id.btnDeclineNetworking,
						activityTime).execute("", "", "");

			}

				break;

			case R.id.btnDeclineNetworking: {

				// disable button for next time use
				(((Button) findViewById(R.id.btnAcceptNetworking))).setEnabled(false);

				// here take action to set networking declined
				((Button) findViewById(R.id.btnDeclineNetworking)).setEnabled(false);

				((Button) findViewById(R.id.btnAcceptNetworking))
						.setBackgroundColor(Color.GRAY);

				((Button) findViewById(R.id.btnDeclineNetworking))
						.setBackgroundColor(Color.GRAY);

				// get activity time of notification
				String activityTime = ((TextView) findViewById(R.id.labelUserActivityTime))
						.getText().toString();

				// set status for declined
				atUpdateInterest= new DataServiceUpdateNetworkingtAcceptedOrDeclinedByUser(
						activityLinkProfile, context, emailId, gender,
						orientation, emailIdForUserToBeViewed,
						R.id.busyImageAcceptNetworking,
						D,
						R.id.btnAcceptNetworking, R.id.btnDeclineNetworking,
						activityTime).execute("", "", "");

			}

				break;

			case R.id.btnViewPhotoAlbum: {

				findViewById(R.id.btnViewPhotoAlbum).setBackgroundColor(Color.GRAY);

				// set a key to notify that photos of the displayed user have to
				// be viewed
				HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context,
						"IsViewPAODUser", true);

				// launch UpdatePhotoAlbumActivity
				Intent i = new Intent(linkprofile.this,
						UpdatePhotoAlbumActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}

				break;

			// The toast is shown before the request is sent and says nothing about its outcome.
			case R.id.btnReport: {

				// display message
				HelperClasses.ShowMessage.ShowToast(context, REPORTING_USER);

				// report the displayed user
				new DataServiceAddEntryInReportedUserTable(linkprofile.this,
						context, null, emailId, emailIdForUserToBeViewed,
						1)
						.execute("", "", "");

			}

				break;

			case R.id.btnMessagingAndPhotos: {

				// change color of button
				findViewById(R.id.btnMessagingAndPhotos).setBackgroundColor(Color.GRAY);

				// Show interstitial ads if ready
				if (mInterstitialAd != null) {

					// show() does not wait for the ad to close, so messaging is started in the
					// same tap.
					mInterstitialAd.show(linkprofile.this);
					TakeStepsToLaunchMessaging();

				} else {

					//above steps taken so that if no ad is loaded, still user does not get any
					//noticeable delay
					TakeStepsToLaunchMessaging();
				}

			}

				break;

			case R.id.btnDisplayedUserMessageBoard: {

				// change color of button
				findViewById(R.id.btnDisplayedUserMessageBoard).setBackgroundColor(Color.GRAY);

				// take message board actions
				TakeStepsToLaunchMessageBoard();
			}

				break;

			// The server update is fired without waiting for its result. The chat XML keys are
			// emptied before the new partner is stored, so nothing from an earlier conversation
			// stays in them when the chat screen opens.
			case R.id.btnGoToLiveChat: {

				// update live chat interests on server
				new DataServiceUpdateChatRequestForBothUsers(
						linkprofile.this, context, emailId,
						emailIdForUserToBeViewed, 0, 0).execute("", "", "");

				// change color of button
				findViewById(R.id.btnGoToLiveChat).setBackgroundColor(Color.GRAY);

				// now perform actions as required to launch chat from initiator
				// and respondent side

				// clear preference for previous chat
				HelperClasses.ReadWritePreferences.WritePreferenceString(context,
						"LiveChatPreviousXML", "");

				// clear preference for previous chat
				HelperClasses.ReadWritePreferences.WritePreferenceString(context,
						"LiveChatXML", "");

				// set chat details in preferences
				HelperClasses.ReadWritePreferences.WritePreferenceString(context,
						"LiveChatEmailId",
						emailIdForUserToBeViewed);

				// set chat details in preferences
				HelperClasses.ReadWritePreferences.WritePreferenceString(context,
						"LiveChatIsOnline", "Y");

				HelperClasses.ReadWritePreferences.WritePreferenceString(context,
						"LiveChatFromUserName",
						userName);

				// launch screen
				Intent i = new Intent(linkprofile.this,
						livechat.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}

				break;

			case R.id.btnAskVideoSession: {

				// change color of button
				findViewById(R.id.btnAskVideoSession).setBackgroundColor(Color.GRAY);

				// The button text is the state. "Ask Video Session", compared ignoring case, means
				// no request has been sent yet, and one is sent. Any other text means the session
				// can start, after a ban check that is passed 7 here and 6 in the audio branch.
				// ClearControlsForNextProfile restores the text, so each profile starts at the
				// request step.
				if (((Button) findViewById(R.id.btnAskVideoSession)).getText()
						.toString().equalsIgnoreCase("Ask Video Session")) {

				// here user is asking for video chat, set status for interest sent
				atUpdateInterest = new DataServiceUpdateAskVideoChatSessionForBothUsers(
						activityLinkProfile, context, emailId,liveChatName,
						emailIdForUserToBeViewed, userName, subscribeToEmails,
						R.id.btnAskVideoSession,R.id.busyImageAskVideoSession).execute(
						"", "", "");

				}else{

					//here we need to redirect to chat screen

					// fetch displayed user email id for initiating chat
					String displayedUserEmailId = HelperClasses.ReadWritePreferences
							.GetPreferenceString(context,
									"DisplayedUserEmailId");

					//fetch current user email
					String emailIdForCurrentUser = HelperClasses.ReadWritePreferences.GetPreferenceString(
							context, "emailid");

					// we need to check if user is banned from video chat sessions
					new DataServiceGetIsUserBannedFromDatingCommunication(
							this, context, null, emailIdForCurrentUser,
							displayedUserEmailId, "", "", "", "", "", "",
							7,
							"", null).execute("", "", "");

				}

			}

				break;

			case R.id.btnAskAudioSession: {

				// change color of button
				findViewById(R.id.btnAskAudioSession).setBackgroundColor(Color.GRAY);

				// Same text-as-state rule as the video button, with "Ask Audio Session" and 6.
				if (((Button) findViewById(R.id.btnAskAudioSession)).getText()
						.toString().equalsIgnoreCase("Ask Audio Session")) {

					// here user is asking for audio chat, set status for interest sent
					atUpdateInterest = new DataServiceUpdateAskAudioChatSessionForBothUsers(
							activityLinkProfile, context, emailId, liveChatName,
							emailIdForUserToBeViewed, userName, subscribeToEmails,
							R.id.btnAskAudioSession, R.id.busyImageAskAudioSession)
							.execute("", "", "");

				}else{

					//here we need to redirect to chat screen

					// fetch displayed user email id for initiating chat
					String displayedUserEmailId = HelperClasses.ReadWritePreferences
							.GetPreferenceString(context,
									"DisplayedUserEmailId");

					//fetch current user email
					String emailIdForCurrentUser = HelperClasses.ReadWritePreferences.GetPreferenceString(
							context, "emailid");

					// we need to check if user is banned from audio chat sessions
					new DataServiceGetIsUserBannedFromDatingCommunication(
							this, context, null, emailIdForCurrentUser,
							displayedUserEmailId, "", "", "", "", "", "",
							6,
							"", null).execute("", "", "");

				}

			}

				break;

			case R.id.btnPlayVideo: {

				// launch page to view dating video
				Intent i = new Intent(linkprofile.this,
						viewvideointrofinal.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}

				break;

			case R.id.btnPlayProfileVideos: {

				// launch page to view profile videos
				Intent i = new Intent(linkprofile.this,
						viewprofilevideos.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}

				break;

			case R.id.iconGiveMojoRating1: {

				// Any positive AlreadyGivenRanking in the profile parsed above blocks another
				// rating. A null profile throws here and the catch swallows it, so the tap does
				// nothing.
				if (userProfile.AlreadyGivenRanking > 0)
					break;

				SetRankingForUser(1);

			}

				break;

			case R.id.iconGiveMojoRating2: {

				if (userProfile.AlreadyGivenRanking > 0)
					break;

				SetRankingForUser(2);

			}

				break;

			case R.id.iconGiveMojoRating3: {

				if (userProfile.AlreadyGivenRanking > 0)
					break;

				SetRankingForUser(3);

			}

				break;

			case R.id.iconGiveMojoRating4: {

				if (userProfile.AlreadyGivenRanking > 0)
					break;

				SetRankingForUser(4);

			}

				break;

			case R.id.iconGiveMojoRating5: {

				if (userProfile.AlreadyGivenRanking > 0)
					break;

				SetRankingForUser(5);

			}

				break;

			// default condition
			default: {

				// here call to perform function for menu buttons

				HelperClasses.MenuHelper.OnClickMenuOptionsForActivity(context,
						linkprofile.this, v);
			}

				break;

			}

		} catch (Exception ex) {


		}

	}

	/**
	 * Disables the button and shows the busy bar before the connectivity check. Without a
	 * connection only a toast is shown, and neither change is undone here. The name and
	 * subscription values come from the userProfile field.
	 */
	private void UpdateInterest(int buttonId, int busyImageId, String displayedUserEmailId) {

		try {

			// initialize progress bar
			ProgressBar busyBar = ((ProgressBar) findViewById(busyImageId));

			// disable button so that user cannot click multiple times
			((Button) findViewById(buttonId)).setEnabled(false);

			busyBar.setVisibility(View.VISIBLE);

			// check for connectivity
			if (HelperClasses.CheckConnectivity.checkConnection(context)) {

				// on yes update interest
				atUpdateInterest = new DataServiceUpdateInterestForBothUsers(
						activityLinkProfile, context, emailId,
						HelperClasses.ReadWritePreferences.GetPreferenceString(context,
								"LiveChatUserName"),
						displayedUserEmailId,
						HelperClasses.GeneralFunctions.GetFirstName(userProfile.UserName),
						userProfile.SubscribeToEmails, buttonId, busyImageId)
						.execute("", "", "");

			} else {

				HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");

			}

		} catch (Exception ex) {

		}

	}

	/**
	 * Launched through the application context, hence FLAG_ACTIVITY_NEW_TASK. Failures are
	 * swallowed.
	 */
	private void TakeStepsToLaunchMessaging() {

		try {

			Intent i = new Intent(linkprofile.this,
					messaging.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} catch (Exception ex) {


		}

	}

	/**
	 * kmbemailid is written before the launch, so it already holds the displayed user's id when
	 * the board starts.
	 */
	private void TakeStepsToLaunchMessageBoard() {

		try {

			// set current displayed user email id in Preference
			HelperClasses.ReadWritePreferences.WritePreferenceString(
					context,
					"kmbemailid",
					HelperClasses.ReadWritePreferences.GetPreferenceString(context,
							"DisplayedUserEmailId"));

			// launch Message Board activity
			Intent i = new Intent(linkprofile.this,
					MessageBoardActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} catch (Exception ex) {


		}

	}

	/**
	 * INVISIBLE keeps the hidden panel's space in the layout, unlike GONE. Both views come from
	 * InitializeEssentialActivityVariable and are null between onStop and onResume.
	 */
	protected void OnButtonClickMenuUpdates(View view) {

		// take action as per menu button when tapped at menu
		// we have to
		// 1. show Menu Updates Menu
		// 2. Hide Chat Updates Menu

		// set menu view as per state of parameter received
		chatUpdatesView.setVisibility(View.INVISIBLE);

		menuView.setVisibility(View.VISIBLE);

	}

	protected void OnButtonClickChatUpdates(View view) {

		// take action as per Chat updates button when tapped at menu
		// we have to
		// 1. show Chat Updates menu
		// 2. Hide Menu Updates menu

		// set chat updates view
		menuView.setVisibility(View.INVISIBLE);

		chatUpdatesView.setVisibility(View.VISIBLE);

	}

	/**
	 * Opens the page in the browser with four parameters. Each is the UTF-8 bytes of its value,
	 * Base64-encoded with URL_SAFE | NO_WRAP (URL-safe, without line breaks), so '-' and '_'
	 * replace '+' and '/'. It also refreshes the emailId field. A null preference or an encoding
	 * error is swallowed and nothing opens. It starts from the activity itself, so no
	 * FLAG_ACTIVITY_NEW_TASK is needed.
	 */
	public void LaunchPageAsRequired(View v, String linkCode) {

		try {

			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"emailid");

			String profileCountry = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"ProfileCountry");

			String profileCity = HelperClasses.ReadWritePreferences
					.GetPreferenceString(context,
							"ProfileCity");

			// build website page url with Base64 encoded parameters
			String url = "https://www.datingapp.example/"
					+ "mobile/moc.aspx?a21le="
					+ Base64.encodeToString(emailId.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)
					+ "&oe="
					+ Base64.encodeToString(profileCountry.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)
					+ "&e="
					+ Base64.encodeToString(profileCity.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP)
					+ "&l=" + Base64.encodeToString(linkCode.getBytes(ENCODING_UTF), Base64.URL_SAFE | Base64.NO_WRAP);

			// open the page in browser
			Intent i = new Intent(Intent.ACTION_VIEW);

			i.setData(Uri.parse(url));

			startActivity(i);

		} catch (Exception ex) {


		}

	}

	/**
	 * Does nothing unless a timer exists and both count labels were found in onPrepareOptionsMenu.
	 * It refreshes emailId, gender and orientation, which other methods read from these fields,
	 * before starting both count requests.
	 */
	private void TimerMethodActivities() {
		if (this.timerActivities != null && labelMenuUpdates != null
				&& labelChatUpdates != null) {

			// get details from Shared Preferences
			emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"emailid");

			gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"gender");

			orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context,
					"orientation");

			// call atributes method to get counts of user activities
			atGetActivitiesCounts = new DataServiceGetActivitiesCount(this,
					context, emailId, gender, orientation, null, null, null,
					labelMenuUpdates).execute("", "", "");

			// call atributes method which would fetch total chat requests
			// received by user from other users
			atGetChatCounts = new DataServiceGetChatCounts(this, context,
					emailId, gender, orientation, null, null, labelChatUpdates,
					null).execute("", "", "");

		}

	}

	/**
	 * cancel only finds the alarm if this PendingIntent matches the one it was set with: request
	 * code 0 and the same receiver. FLAG_CANCEL_CURRENT also cancels any existing matching
	 * PendingIntent.
	 */
	private void CancelAlarm() {

		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(context, AlarmReceiver.class),
					PendingIntent.FLAG_CANCEL_CURRENT);

			alarmManager.cancel(alarmIntent);

		}
	}

	// no-op
	private void ScheduleTimers() {

	}

	// no-op
	private void SetStatusOfDateRequestLayoutButtons(String typeOfButton) {

	}

	// no-op
	private void ShowBusyImage(Button button, ProgressBar busyBar) {

	}

	// no-op
	private void HideBusyImage(Button button, ProgressBar busyBar) {

	}

	/**
	 * Runs on the caller's thread, so the handles cancelled are those of the profile being left,
	 * before the next profile starts its tasks. A task may still be finishing while the controls
	 * are reset.
	 */
	private void CancelAsyncTasksIfStillActive(){

		CancelAsyncTasksIfStillActiveInThread();

	}

	/**
	 * cancel(false) lets a running task finish its background work, but AsyncTask then calls
	 * onCancelled instead of onPostExecute, so a late result is not delivered. Only pending or
	 * running tasks are cancelled; finished ones are left alone.
	 */
	private void CancelAsyncTasksIfStillActiveInThread(){

		try{

			if (atGetUserProfile != null && (atGetUserProfile.getStatus() == AsyncTask.Status.PENDING
					|| atGetUserProfile.getStatus() == AsyncTask.Status.RUNNING)) {

				atGetUserProfile.cancel(false);

			}

			if (atGetProfilePhotoIcon != null && (atGetProfilePhotoIcon.getStatus() == AsyncTask.Status.PENDING
					|| atGetProfilePhotoIcon.getStatus() == AsyncTask.Status.RUNNING)) {

				atGetProfilePhotoIcon.cancel(false);

			}

			if (atGetChatOnlineStatus != null && (atGetChatOnlineStatus.getStatus() == AsyncTask.Status.PENDING
					|| atGetChatOnlineStatus.getStatus() == AsyncTask.Status.RUNNING)) {

				atGetChatOnlineStatus.cancel(false);

			}

			if (atGetCommunicationPanelStatus != null && (atGetCommunicationPanelStatus.getStatus() == AsyncTask.Status.PENDING
					|| atGetCommunicationPanelStatus.getStatus() == AsyncTask.Status.RUNNING)) {

				atGetCommunicationPanelStatus.cancel(false);

			}

		}catch(Exception e){



		}

	}

	/**
	 * Attached once, to the base scroll view. The handlers read listOfProfiles when the swipe
	 * happens, so they follow whichever list CheckIfListHasBeenSet last loaded. If the scroll view
	 * is not found, the exception is swallowed and the page has no swipe.
	 */
	private void SetSwipeActions(){

		try{

			onSwipeTouchListener = new OnSwipeTouchListener(context){

				@Override
				public void onSwipeLeft(){

					// Left moves to the next index. With 5 profiles the indices are 0 to 4, so a
					// left swipe at 4 only shows the toast. The controls are cleared before the
					// new index is saved and the page is reloaded.

					//get current number in the profile list
					int currentNumber = HelperClasses.ReadWritePreferences
							.GetPreferenceInteger(
									linkprofile.this.context,
									"KeyCurrentNumberForLinkProfilesXML");

					//check if next number is possible
					if(currentNumber < listOfProfiles.size() - 1){

						//clear controls before loading for next profile
						ClearControlsForNextProfile();

						currentNumber++;

						HelperClasses.ReadWritePreferences.WritePreferenceInteger(linkprofile.this.context,
								"KeyCurrentNumberForLinkProfilesXML",
								currentNumber);

						//initialize UI for next profile now
						InitializeUI();

					}else{

						HelperClasses.ShowMessage.ShowToastShort(linkprofile.this.context, "nothing this side");

					}

				}

				@Override
				public void onSwipeRight(){

					// Right moves back. Index 0 is the first profile, so a right swipe there only
					// shows the toast.
					int currentNumber = HelperClasses.ReadWritePreferences.GetPreferenceInteger(
							linkprofile.this.context, "KeyCurrentNumberForLinkProfilesXML");

					//check if previous number is possible
					if(currentNumber > 0){

						//clear controls before loading for next profile
						ClearControlsForNextProfile();

						currentNumber--;

						//set previous profile and set new number
						HelperClasses.ReadWritePreferences.WritePreferenceInteger(linkprofile.this.context,
								"KeyCurrentNumberForLinkProfilesXML",
								currentNumber);

						//initialize UI for next profile now
						InitializeUI();

					}else{

						HelperClasses.ShowMessage.ShowToastShort(linkprofile.this.context, "nothing this side");

					}

				}

			};

			ScrollView scrollViewBase = (ScrollView)activityLinkProfile.findViewById(R.id.svLinkProfile);
			scrollViewBase.setOnTouchListener(onSwipeTouchListener);

		}catch(Exception ex){




		}

	}

	/**
	 * Resets the page to its state before any profile loads. Every action layout is hidden. Every
	 * action button is enabled and set back to the default colour, and the video and audio buttons
	 * get their "Ask ..." text back. Rating icons are cleared and made clickable, and all labels
	 * are emptied. The whole body shares one try, so a step that fails stops the rest.
	 */
	private void ClearControlsForNextProfile(){

		try{

			//cancel Async tasks that might be executing
			CancelAsyncTasksIfStillActive();

			//hide buttons

			findViewById(R.id.layoutSendDateRequest).setVisibility(View.GONE);
			findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
			findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);

			findViewById(R.id.layoutSendNetworking).setVisibility(View.GONE);
			findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
			findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);

			findViewById(R.id.layoutSendInterest).setVisibility(View.GONE);
			findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
			findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);

			findViewById(R.id.layoutPhotoAlbum).setVisibility(View.GONE);

			findViewById(R.id.layoutMessageBoard).setVisibility(View.GONE);

			findViewById(R.id.layoutMessagingAndPhotos).setVisibility(View.GONE);

			findViewById(R.id.layoutGoToLiveChat).setVisibility(View.GONE);

			findViewById(R.id.layoutAskVideoSession).setVisibility(View.GONE);

			findViewById(R.id.layoutAskAudioSession).setVisibility(View.GONE);

			findViewById(R.id.layoutVideoIntro).setVisibility(View.GONE);

			findViewById(R.id.layoutReportUser).setVisibility(View.GONE);

			//enable buttons
			findViewById(R.id.btnSendInterest).setEnabled(true);
			// #313E37 is the default button colour, restored here after a tap has greyed a button.
			findViewById(R.id.btnSendInterest).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnSendDateRequest).setEnabled(true);
			findViewById(R.id.btnSendDateRequest).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnSendNetworking).setEnabled(true);
			findViewById(R.id.btnSendNetworking).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnAcceptDateRequest).setEnabled(true);
			findViewById(R.id.btnAcceptDateRequest).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnDeclineDateRequest).setEnabled(true);
			findViewById(R.id.btnDeclineDateRequest).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnAcceptNetworking).setEnabled(true);
			findViewById(R.id.btnAcceptNetworking).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnDeclineNetworking).setEnabled(true);
			findViewById(R.id.btnDeclineNetworking).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnAcceptInterest).setEnabled(true);
			findViewById(R.id.btnAcceptInterest).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnDeclineInterest).setEnabled(true);
			findViewById(R.id.btnDeclineInterest).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnMessagingAndPhotos).setEnabled(true);
			findViewById(R.id.btnMessagingAndPhotos).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnMessageBoard).setEnabled(true);
			findViewById(R.id.btnMessageBoard).setBackgroundColor(Color.parseColor("#313E37"));

			findViewById(R.id.btnGoToLiveChat).setEnabled(true);
			findViewById(R.id.btnGoToLiveChat).setBackgroundColor(Color.parseColor("#313E37"));

			// The text reset matters, because onClick chooses between asking for a session and
			// starting one by comparing this text.
			findViewById(R.id.btnAskVideoSession).setEnabled(true);
			findViewById(R.id.btnAskVideoSession).setBackgroundColor(Color.parseColor("#313E37"));
			((Button) findViewById(R.id.btnAskVideoSession)).setText("Ask Video Session");

			findViewById(R.id.btnAskAudioSession).setEnabled(true);
			findViewById(R.id.btnAskAudioSession).setBackgroundColor(Color.parseColor("#313E37"));
			((Button) findViewById(R.id.btnAskAudioSession)).setText("Ask Audio Session");

			//hide verification details
			findViewById(R.id.layoutVerificationDetails).setVisibility(View.GONE);

			//hide message board button
			findViewById(R.id.layoutMessageBoard).setVisibility(View.GONE);

			//hide mojo rating button
			findViewById(R.id.layoutMojoRating).setVisibility(View.GONE);

			//hide Video Intro layout
			findViewById(R.id.layoutVideoIntro).setVisibility(View.GONE);

			//hide Profile Videos layout
			findViewById(R.id.layoutProfileVideos).setVisibility(View.GONE);

			// set color of Photo Album button
			findViewById(R.id.btnViewPhotoAlbum).setBackgroundColor(Color.BLUE);

			//set current mojo rating
			findViewById(R.id.layoutCurrentMojoRating).setVisibility(View.VISIBLE);

			//clear images in mojo rating now
			((ImageView) findViewById(R.id.iconMojoRating1))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconMojoRating2))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconMojoRating3))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconMojoRating4))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconMojoRating5))
			.setImageResource(R.drawable.ranking_give);

			//reset give mojo rating icons and make them clickable
			((ImageView) findViewById(R.id.iconGiveMojoRating1))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconGiveMojoRating2))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconGiveMojoRating3))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconGiveMojoRating4))
			.setImageResource(R.drawable.ranking_give);
			((ImageView) findViewById(R.id.iconGiveMojoRating5))
			.setImageResource(R.drawable.ranking_give);

			((ImageView) findViewById(R.id.iconGiveMojoRating1)).setClickable(true);
			((ImageView) findViewById(R.id.iconGiveMojoRating2)).setClickable(true);
			((ImageView) findViewById(R.id.iconGiveMojoRating3)).setClickable(true);
			((ImageView) findViewById(R.id.iconGiveMojoRating4)).setClickable(true);
			((ImageView) findViewById(R.id.iconGiveMojoRating5)).setClickable(true);

			//clear profile photo icon and online icon
			ImageView imageView = (ImageView)findViewById(R.id.imageUserProfilePhoto);
			// The drawable is cleared before the loading icon is set, so no bitmap from the
			// previous profile stays while the next one loads.
			imageView.setImageDrawable(null);
			imageView.setImageResource(R.drawable.iconloading_1);
			imageView.setVisibility(View.VISIBLE);
			imageView.refreshDrawableState();
			imageView.requestLayout();

			imageView = ((ImageView)findViewById(R.id.imageOnline));
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.INVISIBLE);


			//clear all details for next account
			//clear user Name
			TextView textView = (TextView)findViewById(R.id.labelUserName);
			// The name shows "loading..." while the other labels stay blank until the next profile
			// arrives.
			textView.setText(LOADING);
			textView.refreshDrawableState();

			//clear user gender
			textView = (TextView)findViewById(R.id.labelUserGender);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user age
			textView = (TextView)findViewById(R.id.labelUserAge);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user mNo
			textView = (TextView)findViewById(R.id.labelUserMNo);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user country
			textView = (TextView)findViewById(R.id.labelUserCountry);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user location
			textView = (TextView)findViewById(R.id.labelUserCity);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user organization
			textView = (TextView)findViewById(R.id.labelUserOrganization);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user category
			textView = (TextView)findViewById(R.id.labelUserCategory);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user orientation
			textView = (TextView)findViewById(R.id.labelUserOrientation);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user About Me
			textView = (TextView)findViewById(R.id.labelUserAboutMe);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user Interested In me
			textView = (TextView)findViewById(R.id.labelUserInterestedIn);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user profile height
			textView = (TextView)findViewById(R.id.labelUserHeight);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user profile weight
			textView = (TextView)findViewById(R.id.labelUserWeight);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user religion
			textView = (TextView)findViewById(R.id.labelUserReligion);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user preferred partner religion
			textView = (TextView)findViewById(R.id.labelUserPPrefReligion);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user marital status
			textView = (TextView)findViewById(R.id.labelUserMaritalStatus);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user drink
			textView = (TextView)findViewById(R.id.labelUserDrink);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user smoke
			textView = (TextView)findViewById(R.id.labelUserSmoke);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user profile category
			textView = (TextView)findViewById(R.id.labelUserPreferenceCategory);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user About Date detail
			textView = (TextView)findViewById(R.id.labelUserAboutDate);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user profile status
			textView = (TextView)findViewById(R.id.labelUserProfileStatus);
			textView.setText("");
			textView.refreshDrawableState();

			//clear user M profile status
			textView = (TextView)findViewById(R.id.labelUserProfileMStatus);
			textView.setText("");
			textView.refreshDrawableState();

			//clear Q/A 1 of user profile
			textView = (TextView)findViewById(R.id.labelAnswer1);
			textView.setText("");
			textView.refreshDrawableState();

			//clear Q/A 2 of user profile
			textView = (TextView)findViewById(R.id.labelAnswer2);
			textView.setText("");
			textView.refreshDrawableState();

			//clear Q/A 3 of user profile
			textView = (TextView)findViewById(R.id.labelAnswer3);
			textView.setText("");
			textView.refreshDrawableState();

			//clear Q/A 4 of user profile
			textView = (TextView)findViewById(R.id.labelAnswer4);
			textView.setText("");
			textView.refreshDrawableState();

			//clear Q/A 5 of user profile
			textView = (TextView)findViewById(R.id.labelAnswer5);
			textView.setText("");
			textView.refreshDrawableState();

			//clear Q/A 6 of user profile
			textView = (TextView)findViewById(R.id.labelAnswer6);
			textView.setText("");
			textView.refreshDrawableState();

			//clear Q/A 7 of user profile
			textView = (TextView)findViewById(R.id.labelAnswer7);
			textView.setText("");
			textView.refreshDrawableState();

			//clear last activity time
			findViewById(R.id.layoutActivityTime).setVisibility(View.GONE);

		}catch(Exception ex){

		}

	}

	protected void LogOutUser() {

		try {

			HelperClasses.LogOut.TakeActionsForLogOut(this, context, this.timerActivities, null);

		} catch (Exception ex) {

		}

	}

	/**
	 * onStop nulls context, the activity reference and the panel views, so they must be restored
	 * here before anything else in the resumed activity uses them.
	 */
	@Override
	public void onResume() {

		//initialize essential activity variables
		InitializeEssentialActivityVariable();

		StartTimerUpdatesService();

		super.onResume();

	}

	// no-op
	private void StartTimerUpdatesService() {

	}

	/**
	 * Nulling the timer after cancel matters, because TimerMethodActivities checks it for null to
	 * decide whether updates are still wanted.
	 */
	private void CancelTimers() {

		if (this.timerActivities != null) {

			this.timerActivities.cancel();
			this.timerActivities = null;

		}

	}

	/**
	 * cancel(true) may interrupt the background work. Every view and context reference is dropped
	 * here and restored in onResume through InitializeEssentialActivityVariable, so code running
	 * between onStop and onResume sees nulls.
	 */
	@Override
	protected void onStop() {

		// cancel timers
		CancelTimers();

		if (atGetUserProfile != null) {

			atGetUserProfile.cancel(true);

		}


		if (atGetProfilePhotoIcon != null) {

			atGetProfilePhotoIcon.cancel(true);

		}


		if (atGetActivitiesCounts != null) {

			atGetActivitiesCounts.cancel(true);

		}

		if (atGetChatCounts != null) {

			atGetChatCounts.cancel(true);

		}


		if (atGetChatOnlineStatus != null) {

			atGetChatOnlineStatus.cancel(true);

		}


		atGetUserProfile = null;
		atGetProfilePhotoIcon = null;
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		atGetChatOnlineStatus = null;

		activityLinkProfile = null;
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
	 * Repeats onStop's cleanup, so the outcome is the same whichever of the two ran. It also drops
	 * the menu views, which onStop keeps.
	 */
	@Override
	protected void onDestroy() {

		//cancel all timers that might be running
		CancelTimers();

		if (atGetUserProfile != null) {

			atGetUserProfile.cancel(true);

		}


		if (atGetProfilePhotoIcon != null) {

			atGetProfilePhotoIcon.cancel(true);

		}


		if (atGetActivitiesCounts != null) {

			atGetActivitiesCounts.cancel(true);

		}

		if (atGetChatCounts != null) {

			atGetChatCounts.cancel(true);

		}


		if (atGetChatOnlineStatus != null) {

			atGetChatOnlineStatus.cancel(true);

		}

		atGetUserProfile = null;
		atGetProfilePhotoIcon = null;
		atGetActivitiesCounts = null;
		atGetChatCounts = null;
		atGetChatOnlineStatus = null;

		activityLinkProfile = null;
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
