package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import java.util.Timer;

/**
 * Holds only static nested classes, so every helper is called without creating an instance.
 */
public class HelperClasses {
    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread. Called from a plain
     * worker thread, it throws.
     */
    public static class ShowMessage {
        public static void ShowToastShort(Context Context, String message){
            Toast.makeText(Context,message, Toast.LENGTH_SHORT).show();
        }

        public static void ShowToast(Context Context, String message){
            Toast.makeText(Context,message, Toast.LENGTH_LONG).show();
        }
    }
    public static class GeneralFunctions {
        // did we redirect user approval page, on login to prevent repeatation twice
        private static boolean IS_REDIRECTION_HAPPENED = false;

        public static void CheckIfRedirectToApprovalPageIsRequired(Context context, XmlHandlerHelper.UserProfile userProfile, boolean isCallFromProfileScreen)
        {
            // The flag is static and nothing shown clears it. So the approval screen opens at most
            // once per process, even across a logout and a new login.
            if(!IS_REDIRECTION_HAPPENED) {
                // A count must equal exactly 1 to trigger; 0 or 2 do not. One matching count out
                // of the three is enough.
                if (userProfile.ProfilePhotoReviewCount == 1 || userProfile.PhotosReviewCount == 1 || userProfile.VideoReviewCount == 1) {

                    Intent approval = new Intent(context, ApprovalActivity.class);
                    // The context may not be an Activity. Starting an activity from a non-Activity
                    // context without FLAG_ACTIVITY_NEW_TASK throws.
                    approval.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(approval);

                    // The flag is set only after startActivity returns. If starting the activity
                    // throws, the next call tries again.
                    IS_REDIRECTION_HAPPENED = true;
                }
            }
        }

        /**
         * videoPath only picks the format; what plays is always one of the two live intro paths in
         * Globals. The check is a substring match, so "a.mp4.webm" still counts as mp4.
         */
        public static void PlayVideoFromPathForLiveVideos(String videoPath, Activity activity, Context context)
        {
            // default video format is mp4
            if(videoPath.contains(".mp4")) {
                PlayVideoFromPathForLive(Globals.VIDEO_INTRO_LIVE_CURRENTLY_JUST_PLAYED_PATH, activity, context);
            }
            else {
                // otherwise play the webm version
                PlayVideoFromPathForLive(Globals.VIDEO_INTRO_LIVE_CURRENTLY_JUST_PLAYED_PATH_WEBM, activity, context);
            }
        }

        /**
         * Needs R.id.videoview1 in the activity's layout. Unlike PlayVideoFromPathForSelf, any
         * exception here reaches the caller.
         */
        public static void PlayVideoFromPathForLive(String videoPath, Activity activity, Context context)
        {
            Uri videoUri = Uri.parse(videoPath);
            VideoView myVideoView = (VideoView)activity.findViewById(R.id.videoview1);
            myVideoView.setVideoURI(videoUri);
            myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // Returning false leaves the error unhandled. VideoView then shows its own
                    // error dialog and calls the completion listener.
                    return false;
                }
            });
            // VideoView holds the start request until the media is prepared, so calling it
            // straight after setVideoURI is allowed.
            myVideoView.start();
        }

        /**
         * videoPath only picks the format; what plays is always one of the two self intro paths in
         * Globals. The check is a substring match, so "a.mp4.webm" still counts as mp4.
         */
        public static void PlayVideoFromPathForReviewVideos(String videoPath, Activity activity, Context context)
        {
            // default video format is mp4
            if(videoPath.contains(".mp4")) {
                PlayVideoFromPathForSelf(Globals.VIDEO_INTRO_SELF_PATH, activity, context);
            }
            else {
                // otherwise play the webm version
                PlayVideoFromPathForSelf(Globals.VIDEO_INTRO_SELF_PATH_WEBM, activity, context);
            }
        }

        public static void PlayVideoFromPathForSelf(String videoPath, Activity activity, Context context)
        {
            // This catches exceptions raised while wiring up the view, such as a layout without
            // videoview1. Errors found while opening or decoding the file arrive later through
            // onError, not here.
            try {
                Uri videoUri = Uri.parse(videoPath);
                VideoView myVideoView = (VideoView) activity.findViewById(R.id.videoview1);
                myVideoView.setVideoURI(videoUri);
                myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                    }
                });
                myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        return false;
                    }
                });
                myVideoView.start();
            }
            catch(Exception ex) {
                // avoid crashing app if video file does not exist
            }
        }

        public static void AddCallBackToInterstitialAd(Context context, Activity activity, InterstitialAd interstitialAd)
        {
            // no ads at moment
        }

        public static void SetupAlarmForUpdates(Context context) {
        }
    }
    public static class LogOut {
        public static void TakeActionsForLogOut(Activity activity, Context context, Timer timerForNewUpdates, Timer timerForForcedReload) {
            // Steps run in order inside one try. An exception at any step skips every later step,
            // including the logged-out flag, the email reset and the redirect, and nothing is
            // reported.
            try {

                // delete registration id of user
                DataServiceDeleteRegistrationToken deleteRegistrationTokenTask = new DataServiceDeleteRegistrationToken(null, null, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                // The email id is read while this task is built, so this step must stay ahead of
                // the write that clears "emailid" further down. If it were moved after that write,
                // the task would no longer get the logged-in user's id.
                deleteRegistrationTokenTask.execute("", "", "");

                //cancel timer
                if (timerForNewUpdates != null) {
                    timerForNewUpdates.cancel();
                }
                //cancel timer
                if (timerForForcedReload != null) {
                    timerForForcedReload.cancel();
                }

                // cancel alarm if any
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    Intent intent = new Intent(context, AlarmReceiver.class);
                    // Cancelling only matches an alarm whose PendingIntent has the same request
                    // code (0) and an Intent equal by component, action, data and categories. This
                    // call has to mirror how the alarm was scheduled. FLAG_IMMUTABLE is required
                    // when targeting Android 12 or later.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.cancel(pendingIntent);
                }

                // cancel notifications
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(0);
                    // cancelAll removes every notification this app posted, whatever its id or
                    // tag.
                    notificationManager.cancelAll();
                }

                // clear cached bitmaps on log-out
                Globals.hashTableBitmaps = null;

                // logout user
                ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", false);

                // clear previous user email id
                ReadWritePreferences.WritePreferenceString(context, "emailid", null);

                // redirect to login page
                Intent loginIntent = new Intent(activity, login.class);
                // If the login screen is already in the task, CLEAR_TOP finishes the activities
                // above it rather than leaving them on the stack.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(loginIntent);
                // Finishing the current screen keeps Back from returning to it after logout.
                activity.finish();
            } catch (Exception ex) {
            }
        }
    }
    public static class MenuHelper {
        /**
         * These fields are filled from preferences on the first menu click and kept for the life
         * of the process. Nothing in this class resets them.
         */
        private static XmlHandlerHelper.UserProfile userProfile = null;
        private static String emailId = "";
        private static String gender = "";
        private static String orientation = "";
        private static String userProfileXML = "";

        static OnSwipeTouchListener onSwipeTouchListenerActivities;
        static OnSwipeTouchListener onSwipeTouchListenerChatUpdates;
        static OnSwipeTouchListener onSwipeTouchListenerEditProfile;
        static OnSwipeTouchListener onSwipeTouchListenerMenuUpdates;
        static OnSwipeTouchListener onSwipeTouchListenerNetwork;
        static OnSwipeTouchListener onSwipeTouchListenerSearch;

        private static final String AVAILABLE_VIA_WEBSITE = "Available via website only";
        static final String ALL_PROFILES = "All Profiles (";
        static final String VIDEO_PROFILES = "Video Profiles (";
        static final String VERIFIED_PROFILES = "Verified Profiles (";
        static final String ACTIVITIES = "Activities";
        static final String NETWORK = "Network";
        static final String DIR = "Dating Interests Received";
        static final String DIS = "Dating Interests Sent";
        static final String DRR = "Date Requests Received";
        static final String DRS = "Date Requests Sent";
        static final String VCSIR = "Video Chat Sessions";
        static final String ACSIR = "Audio Chat Sessions";
        static final String VCSIS = "Video Sessions Sent";
        static final String ACSIS = "Audio Sessions Sent";
        static final String NIR = "Network Interests Received";
        static final String NIS = "Network Interests Sent";
        static final String AA = "All Accepted";
        static final String PANDM = "Messaging & Photos";
        static final String PMB = "Public Message Board (PMB)";
        static final String AS = "Advanced Search";
        static final String MSGBRD = "Message Board";
        static final String PMBR = "PMB Replies";
        static final String SPACE = " ";
        static final String SQUARE_BRACKET_OPEN = "[";
        static final String BRACKET_OPEN_WITH_SPACE = " (";
        static final String NEW_WITH_SPACE = "";
        static final String DASH = "-";
        static final String P = "P";
        static final String M = "M";
        static final String RL = "rl";
        static final String SQUARE_BRACKET_CLOSE = "]";
        static final String BRACKET_CLOSE = ")";

        /**
         * Dispatches a menu click by view id. Buttons that navigate turn gray first, ids not
         * listed fall through with no effect, and any exception is swallowed by the final catch.
         */
        public static void OnClickMenuOptionsForActivity(Context context, Activity activity, View v) {
            try {



                // layouts widget
                View mainMenuLayout = activity.findViewById(R.id.svMenu);
                // Each panel is looked up on every click. A panel id missing from the activity's
                // layout gives null, and clicking its open or close button then throws into the
                // catch below.
                View activitiesLayout = activity.findViewById(R.id.svActivities);
                View networkLayout = activity.findViewById(R.id.svNetwork);
                View searchLayout = activity.findViewById(R.id.svSearch);
                View editProfileLayout = activity.findViewById(R.id.svEditProfile);
                View chatUpdatesLayout = activity.findViewById(R.id.svChatUpdates);

                // prepare data from preference
                if (emailId.isEmpty())
                    emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");

                if (gender.isEmpty())
                    gender = ReadWritePreferences.GetPreferenceString(context, "gender");

                if (orientation.isEmpty())
                    orientation = ReadWritePreferences.GetPreferenceString(context, "orientation");

                if(userProfileXML.isEmpty())
                    userProfileXML = ReadWritePreferences.GetPreferenceString(context, "UserProfileXML");

                // The profile is parsed once. Later changes to the stored UserProfileXML are not
                // picked up while userProfile is non-null.
                if(userProfile == null)
                    userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(userProfileXML);

                // This runs before the id dispatch. An exception here, such as one from a null
                // userProfile, leaves every button on the menu doing nothing for that click.
                ReadWritePreferences.WritePreferenceString(context, "UserName", userProfile.UserName);

                int resourceId = v.getId();

                if (resourceId == R.id.btnChatHelp) {
                    // setBackgroundColor replaces the button's background drawable with a flat
                    // color. Nothing here sets it back.
                    activity.findViewById(R.id.btnChatHelp).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, chathelp.class);
                    // The screen is started through context rather than the activity, so
                    // FLAG_ACTIVITY_NEW_TASK covers the case where context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnLogOut) {
                    activity.findViewById(R.id.btnLogOut).setBackgroundColor(Color.GRAY);
                    // Null timers are skipped by TakeActionsForLogOut, so only the token, alarm,
                    // notification and preference steps run.
                    LogOut.TakeActionsForLogOut(activity, context, null, null);
                }
                else if (resourceId == R.id.btnVideoProfiles) {
                    activity.findViewById(R.id.btnVideoProfiles).setBackgroundColor(Color.GRAY);
                    // Profile listings pass the stored country and state; the interest and session
                    // listings below pass null for both.
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTVideoProfiles", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnVerifiedProfiles) {
                    activity.findViewById(R.id.btnVerifiedProfiles).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTVerifiedProfiles", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnAllCountryOrStateProfiles) {
                    activity.findViewById(R.id.btnAllCountryOrStateProfiles).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTAllCountryOrState", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnInterestedInProfiles) {
                    activity.findViewById(R.id.btnInterestedInProfiles).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTInterestedInProfiles", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnVideoProfilesInActivities) {
                    activity.findViewById(R.id.btnVideoProfilesInActivities).setBackgroundColor(Color.GRAY);
                    // The *InActivities buttons use the same keys as their main-menu counterparts,
                    // so both open the same listing.
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTVideoProfiles", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnVerifiedProfilesInActivities) {
                    activity.findViewById(R.id.btnVerifiedProfilesInActivities).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTVerifiedProfiles", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnAllCountryOrStateProfilesInActivities) {
                    activity.findViewById(R.id.btnAllCountryOrStateProfilesInActivities).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTAllCountryOrState", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnInterestedInProfilesInActivities) {
                    activity.findViewById(R.id.btnInterestedInProfilesInActivities).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlTInterestedInProfiles", emailId, gender, orientation, ReadWritePreferences.GetPreferenceString(context, "ProfileCountry"), ReadWritePreferences.GetPreferenceString(context, "ProfileState"));
                }
                else if (resourceId == R.id.btnPhotoMessaging) {
                    activity.findViewById(R.id.btnPhotoMessaging).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, allconversations.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnMessageBoard) {
                    // clear previously loaded message board data
                    ReadWritePreferences.WritePreferenceString(context, "MessageBoardXML", "");
                    // Preference keys are case-sensitive, so this key's spelling has to match
                    // wherever it is read.
                    ReadWritePreferences.WritePreferenceString(context, "MessagEBoardPreviousXML", "");

                    activity.findViewById(R.id.btnMessageBoard).setBackgroundColor(Color.GRAY);
                    // This copies "emailid" straight from preferences, not from the cached emailId
                    // field.
                    ReadWritePreferences.WritePreferenceString(context, "kmbemailid", ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    ReadWritePreferences.WritePreferenceString(context, "UserName", userProfile.UserName);
                    Intent intent = new Intent(context, MessageBoardActivity.class);
                    // setFlags replaces all flags, but a new Intent has none, so here it acts the
                    // same as addFlags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnDIR) {
                    activity.findViewById(R.id.btnDIR).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_VIR", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnDIS) {
                    activity.findViewById(R.id.btnDIS).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_VIS", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnDRR) {
                    activity.findViewById(R.id.btnDRR).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_DRR", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnDRS) {
                    activity.findViewById(R.id.btnDRS).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_DRS", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnVCSIReceived) {
                    activity.findViewById(R.id.btnVCSIReceived).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_VCSIR", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnACSIReceived) {
                    activity.findViewById(R.id.btnACSIReceived).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_ACSIR", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnVCSISent) {
                    activity.findViewById(R.id.btnVCSISent).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_VCSIS", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnACSISent) {
                    activity.findViewById(R.id.btnACSISent).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_ACSIS", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnNIR) {
                    activity.findViewById(R.id.btnNIR).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_NIR", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnNIS) {
                    activity.findViewById(R.id.btnNIS).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_NIS", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnAllAccepted) {
                    activity.findViewById(R.id.btnAllAccepted).setBackgroundColor(Color.GRAY);
                    LaunchLinkProfileAsRequired(context, activity, "LPAlT_AllAccepted", emailId, gender, orientation, null, null);
                }
                else if (resourceId == R.id.btnPMBR) {
                    // PMB entries only show a toast. They neither gray the button nor open a
                    // screen.
                    ShowMessage.ShowToast(context, AVAILABLE_VIA_WEBSITE);
                }
                else if (resourceId == R.id.btnUserNetwork) {
                    activity.findViewById(R.id.btnUserNetwork).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, network.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (resourceId == R.id.btnSearchProfiles) {
                    activity.findViewById(R.id.btnSearchProfiles).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnAS) {
                    activity.findViewById(R.id.btnAS).setBackgroundColor(Color.GRAY);
                    // btnSearchProfiles, btnAS and btnMCS all open SearchActivity the same way.
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnMCS) {
                    activity.findViewById(R.id.btnMCS).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnPMB) {
                    ShowMessage.ShowToast(context, AVAILABLE_VIA_WEBSITE);
                }
                else if (resourceId == R.id.btnEditProfile) {
                    activity.findViewById(R.id.btnEditProfile).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, EditProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnRefreshView) {
                    activity.findViewById(R.id.btnRefreshView).setBackgroundColor(Color.GRAY);
                    // force update of previously stored profile data
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intent = new Intent(context, profile.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ShowMessage.ShowToast(context, "Profile view refreshed");

                }
                else if (resourceId == R.id.btnProfile) {
                    activity.findViewById(R.id.btnProfile).setBackgroundColor(Color.GRAY);
                    // force update of previously stored profile data
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intent = new Intent(context, profile.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnPhotoAlbum) {
                    activity.findViewById(R.id.btnPhotoAlbum).setBackgroundColor(Color.GRAY);
                    // Both flags are written before the start call, so the opened screen finds
                    // them already set.
                    ReadWritePreferences.WritePreferenceBoolean(context, "IsViewPAODUser", false);
                    ReadWritePreferences.WritePreferenceBoolean(context, "IsViewPAOSessionUser", true);
                    Intent intent = new Intent(context, UpdatePhotoAlbumActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnChatMessages) {
                    activity.findViewById(R.id.btnChatMessages).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, chatmessages.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnLiveChats) {
                    activity.findViewById(R.id.btnLiveChats).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, acceptedchats.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnChatRequests) {
                    activity.findViewById(R.id.btnChatRequests).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, chatrequests.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnOnline) {
                    activity.findViewById(R.id.btnOnline).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, onlinemembers.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnNetworkChatUpdates) {
                    activity.findViewById(R.id.btnNetworkChatUpdates).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, network.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnMenuUpdates) {
                    OnButtonClickMenuUpdates(v, chatUpdatesLayout, mainMenuLayout);
                }
                else if (resourceId == R.id.btnChatUpdatesIcon) {
                    OnButtonClickChatUpdates(v, chatUpdatesLayout, mainMenuLayout);
                }
                else if (resourceId == R.id.btnActivities) {
                    // Open buttons set one panel VISIBLE without hiding any other panel.
                    activitiesLayout.setVisibility(View.VISIBLE);
                }
                else if (resourceId == R.id.btnNetwork) {
                    networkLayout.setVisibility(View.VISIBLE);
                }
                else if (resourceId == R.id.btnSearch) {
                    searchLayout.setVisibility(View.VISIBLE);
                }
                else if (resourceId == R.id.btnEdit) {
                    editProfileLayout.setVisibility(View.VISIBLE);
                }
                else if (resourceId == R.id.closeMenu) {
                    // INVISIBLE keeps the panel's space in the layout, unlike GONE.
                    mainMenuLayout.setVisibility(View.INVISIBLE);
                }
                else if (resourceId == R.id.closeActivities) {
                    activitiesLayout.setVisibility(View.INVISIBLE);
                }
                else if (resourceId == R.id.closeNetwork) {
                    networkLayout.setVisibility(View.INVISIBLE);
                }
                else if (resourceId == R.id.closeSearch) {
                    searchLayout.setVisibility(View.INVISIBLE);
                }
                else if (resourceId == R.id.closeEditProfile) {
                    editProfileLayout.setVisibility(View.INVISIBLE);
                }
                else if (resourceId == R.id.closeChatUpdates) {
                    chatUpdatesLayout.setVisibility(View.INVISIBLE);
                }

            } catch (Exception ex) {
            }
        }

    }
}
