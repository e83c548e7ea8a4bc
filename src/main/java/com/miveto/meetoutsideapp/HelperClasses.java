/*
 * Static helpers used by the app's Android screens: they fill profile and menu views from parsed
 * profile objects and count records, send menu clicks and push-notification codes to the right
 * activity, and read and write settings through one SharedPreferences file. Most state passes
 * between screens through that file. For example, the menu launchers write the current
 * link-profile list key and position, and the profile display code reads them back. Static caches
 * in Globals and in MenuHelper hold further state, which LogOut and
 * UpdateMenuMatchesForUserFromDatabaseOrCache reset. Network work goes to DataService task objects
 * started with execute, so these helpers only start it and results arrive later. A static flag in
 * GeneralFunctions is cleared at the start of each own-profile load and set by the first redirect,
 * so at most one add-video, add-photo, album or approval screen opens per load, and many methods
 * drop their own exceptions.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Holds static nested classes, so every helper is called without creating an instance.
 * Holder for static nested helpers; it keeps no state of its own.
 * Serves only as a container for nested helper classes and holds no state of its own.
 */
public class HelperClasses {
    //This class acts as a repository for all helper classes, all other classes of similar scope nest within this class.

    // Helper class to Show Messages to User
    /**
     * Toast helpers. ShowToast uses LENGTH_LONG and ShowToastShort uses LENGTH_SHORT.
     * Toast.makeText needs a thread with a Looper, normally the main thread. Called from a plain
     * worker thread, it throws.
     */
    public static class ShowMessage {
        //Show Toast Message
        /**
         * Long-duration toast. Use ShowToastShort for the short duration.
         * Call this on a thread with a Looper, normally the main thread, or Toast.makeText throws.
         */
        public static void ShowToast(Context context, String strMesssage) {
            Toast.makeText(context, strMesssage, Toast.LENGTH_LONG).show();
        }

        //Show Quick Short Toast Message
        public static void ShowToastShort(Context context, String strMesssage) {
            Toast.makeText(context, strMesssage, Toast.LENGTH_SHORT).show();
        }
    }

    public static class AdDisplayer {
    }

    /**
     * Shows, on a displayed profile, the time stored for that member in the list the user opened
     * it from. The list key and the position come from the preferences
     * KeyCurrentListForLinkProfilesXML and KeyCurrentNumberForLinkProfilesXML, which
     * MenuHelper.LaunchLinkProfileAsRequired writes.
     */
    public static class ProfileDisplayHelper {
        /**
         * Picks the field by list key: LPAlT_VIR, LPAlT_DRR and LPAlT_NIR show ReceivedTime;
         * LPAlT_VIS, LPAlT_DRS and LPAlT_NIS show SentTime; LPAlT_AllAccepted shows OnlineYesOrNo.
         * Any other key leaves the label and its layout untouched. For example, key LPAlT_DRS with
         * stored position 2 sets the label to element 2's SentTime and makes the activity-time
         * layout visible. Exceptions are not caught here; SetDisplayedUserProfileInActivity
         * catches them and shows its own toast.
         */
        public static void SetTimeOfActivityAsPerListForDisplayedProfile(final Context context, final Activity FromActivity, List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> linkProfilesListForUser) {
            // GetPreferenceString returns an empty string, never null, when the key is absent, so
            // the equalsIgnoreCase tests below cannot throw and simply match nothing.
            String currentListForLinkProfiles = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "KeyCurrentListForLinkProfilesXML");
            List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> linkedProfilesForUserList = linkProfilesListForUser;

            // A caller passes null so the list is taken from the Globals cache or parsed from its
            // stored XML. This lookup runs before the live-chat check; for LPAlTChat it just
            // returns null, since that key matches none of the seven list names.
            if (linkedProfilesForUserList == null) {
                linkedProfilesForUserList = SetLinkProfilesListAsRequired(context, currentListForLinkProfiles);
            }

            // Profiles reached from live chat show no activity time
            if (currentListForLinkProfiles.equalsIgnoreCase("LPAlTChat"))
                return;

            // Position inside the chosen list, 0 when never written; the launchers reset it to 0
            // when they open a list. A position outside the list makes get throw
            // IndexOutOfBoundsException, which leaves this method before the layout is shown.
            int indexUserInListForUser = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML");

            if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_VIR")) {
                ((TextView) FromActivity.findViewById(R.id.labelUserActivityTime)).setText(linkedProfilesForUserList.get(indexUserInListForUser).ReceivedTime);
                FromActivity.findViewById(R.id.layoutActivityTime).setVisibility(View.VISIBLE);
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_VIS")) {
                ((TextView) FromActivity.findViewById(R.id.labelUserActivityTime)).setText(linkedProfilesForUserList.get(indexUserInListForUser).SentTime);
                FromActivity.findViewById(R.id.layoutActivityTime).setVisibility(View.VISIBLE);
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_DRR")) {
                ((TextView) FromActivity.findViewById(R.id.labelUserActivityTime)).setText(linkedProfilesForUserList.get(indexUserInListForUser).ReceivedTime);
                FromActivity.findViewById(R.id.layoutActivityTime).setVisibility(View.VISIBLE);
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_DRS")) {
                ((TextView) FromActivity.findViewById(R.id.labelUserActivityTime)).setText(linkedProfilesForUserList.get(indexUserInListForUser).SentTime);
                FromActivity.findViewById(R.id.layoutActivityTime).setVisibility(View.VISIBLE);
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_NIR")) {
                ((TextView) FromActivity.findViewById(R.id.labelUserActivityTime)).setText(linkedProfilesForUserList.get(indexUserInListForUser).ReceivedTime);
                FromActivity.findViewById(R.id.layoutActivityTime).setVisibility(View.VISIBLE);
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_NIS")) {
                ((TextView) FromActivity.findViewById(R.id.labelUserActivityTime)).setText(linkedProfilesForUserList.get(indexUserInListForUser).SentTime);
                FromActivity.findViewById(R.id.layoutActivityTime).setVisibility(View.VISIBLE);
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_AllAccepted")) {
                ((TextView) FromActivity.findViewById(R.id.labelUserActivityTime)).setText(linkedProfilesForUserList.get(indexUserInListForUser).OnlineYesOrNo);
                FromActivity.findViewById(R.id.layoutActivityTime).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns the parsed list for one of seven list keys. It parses the stored XML only while
         * the matching Globals field is null and keeps the result there, so later calls from any
         * screen reuse it. LPAlT_VIR pairs with InterestsReceivedEmailListXML and LPAlT_VIS with
         * InterestsSentEmailListXML. LPAlT_DRR and LPAlT_DRS pair with the DateRequest keys,
         * LPAlT_NIR and LPAlT_NIS with the Networking keys, and LPAlT_AllAccepted with
         * AllAcceptedInterestsEmailListXML.
         */
        private static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> SetLinkProfilesListAsRequired(Context context, String currentListForLinkProfiles) {
            List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> linkedProfilesForUserList = null;
            if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_VIR")) {
                // UpdateMenuMatchesForUserFromDatabaseOrCache sets this field, the sent field and
                // the all-accepted field back to null, so after that call the next lookup parses
                // the stored XML again.
                if (Globals.listGlobalsInterestsReceived == null) {
                    String xmlStringOfInterestsReceived = ReadWritePreferences.GetPreferenceString(context, "InterestsReceivedEmailListXML");
                    Globals.listGlobalsInterestsReceived = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlStringOfInterestsReceived);
                    linkedProfilesForUserList = Globals.listGlobalsInterestsReceived;
                } else {
                    linkedProfilesForUserList = Globals.listGlobalsInterestsReceived;
                }
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_VIS")) {
                if (Globals.listGlobalsInterestsSent == null) {
                    String xmlStringOfInterestsSent = ReadWritePreferences.GetPreferenceString(context, "InterestsSentEmailListXML");
                    Globals.listGlobalsInterestsSent = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlStringOfInterestsSent);
                    linkedProfilesForUserList = Globals.listGlobalsInterestsSent;
                } else {
                    linkedProfilesForUserList = Globals.listGlobalsInterestsSent;
                }
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_DRR")) {
                // The date-request and networking list fields are not among those
                // UpdateMenuMatchesForUserFromDatabaseOrCache resets, so once one is parsed it is
                // reused until some other code sets it to null.
                if (Globals.listGlobalsDateRequestsReceived == null) {
                    String xmlStringOfDateRequestsReceived = ReadWritePreferences.GetPreferenceString(context, "DateRequestReceivedEmailListXML");
                    Globals.listGlobalsDateRequestsReceived = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlStringOfDateRequestsReceived);
                    linkedProfilesForUserList = Globals.listGlobalsDateRequestsReceived;
                } else {
                    linkedProfilesForUserList = Globals.listGlobalsDateRequestsReceived;
                }
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_DRS")) {
                if (Globals.listGlobalsDateRequestsSent == null) {
                    String xmlStringOfDateRequestsSent = ReadWritePreferences.GetPreferenceString(context, "DateRequestSentEmailListXML");
                    Globals.listGlobalsDateRequestsSent = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlStringOfDateRequestsSent);
                    linkedProfilesForUserList = Globals.listGlobalsDateRequestsSent;
                } else {
                    linkedProfilesForUserList = Globals.listGlobalsDateRequestsSent;
                }
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_NIR")) {
                if (Globals.listGlobalsNetworkingInterestsReceived == null) {
                    String xmlStringOfNetworkingRequestsReceived = ReadWritePreferences.GetPreferenceString(context, "NetworkingReceivedEmailListXML");
                    Globals.listGlobalsNetworkingInterestsReceived = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlStringOfNetworkingRequestsReceived);
                    linkedProfilesForUserList = Globals.listGlobalsNetworkingInterestsReceived;
                } else {
                    linkedProfilesForUserList = Globals.listGlobalsNetworkingInterestsReceived;
                }
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_NIS")) {
                if (Globals.listGlobalsNetworkingInterestsSent == null) {
                    String xmlStringOfNetworkingRequestSent = ReadWritePreferences.GetPreferenceString(context, "NetworkingSentEmailListXML");
                    Globals.listGlobalsNetworkingInterestsSent = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlStringOfNetworkingRequestSent);
                    linkedProfilesForUserList = Globals.listGlobalsNetworkingInterestsSent;
                } else {
                    linkedProfilesForUserList = Globals.listGlobalsNetworkingInterestsSent;
                }
            } else if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_AllAccepted")) {
                if (Globals.listGlobalsAllAcceptedInterests == null) {
                    String xmlStringOfAllAcceptedRequests = ReadWritePreferences.GetPreferenceString(context, "AllAcceptedInterestsEmailListXML");
                    Globals.listGlobalsAllAcceptedInterests = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlStringOfAllAcceptedRequests);
                    linkedProfilesForUserList = Globals.listGlobalsAllAcceptedInterests;
                } else {
                    linkedProfilesForUserList = Globals.listGlobalsAllAcceptedInterests;
                }

            }

            // Null for any key outside the seven handled above, including the empty key and the
            // chat key.
            return linkedProfilesForUserList;
        }
    }

    /**
     * General helpers for profile screens, pick lists, media playback, caching and session flags.
     * The static fields below are shared by every caller. mInterstitialAd holds the last loaded
     * ad, and IS_REDIRECTION_HAPPENED records whether an own-profile load has already opened a
     * redirect screen.
     */
    public static class GeneralFunctions {

        /**
         * The size that a picked image's provider reports. For a provider that only streams the
         * image it is the size of the file at the image's path, and 0 when there is no such file.
         */
        public static long GetImageSize(Context context, Uri image) {
            try {
                // Opens the image read-only through the content resolver and closes the descriptor
                // as soon as the length is read, so no file handle stays open.
                android.content.res.AssetFileDescriptor imageDescriptor = context.getContentResolver().openAssetFileDescriptor(image, "r");
                // getLength returns AssetFileDescriptor.UNKNOWN_LENGTH, which is -1, when the
                // provider cannot report a size, and that -1 is returned as is rather than falling
                // back to the file path.
                long fileSize = imageDescriptor.getLength();
                imageDescriptor.close();
                return fileSize;
            } catch (Exception ex) {
                // Reached when opening the descriptor fails, for example when the resolver throws
                // FileNotFoundException. A null path from getPath makes the File constructor
                // throw, and the inner catch turns that into 0 as well.
                try {
                    return new File(image.getPath()).length();
                } catch (Exception noFile) {
                    return 0;
                }
            }
        }

        private static final String accepted = "Accepted";
        private static final String RECEIVED = "Received";
        private static final String SEND_DATE_REQUEST = "Send Date Request";
        private static final String DATE = "Date ";
        private static final String BRACKET_1 = " (";
        private static final String M_BRACKET = "M)";
        private static final String DECLINED = "Declined";
        private static final String START_LIVE_CHAT = "Start Live Chat";
        private static final String M_DASH = "M - ";
        private static final String MESSAGE_BOARD = "Message Board ";
        private static final String ASK_NETWORKING = "Ask Networking";
        private static final String SEND_INTEREST = "Send Interest";
        private static final String NETWORKING = "Networking ";
        private static final String MESSAGING = "Messaging ";
        /**
         * Shared by all callers and written only by the load callbacks in PrepareInterstitialAd: a
         * successful load stores the ad and a failed load stores null.
         */
        private static InterstitialAd mInterstitialAd;
        private static final String INTEREST = "Interest ";
        private static final String INTERESTED_IN = "Networking";
        private static final String UNVERIFIED = "unverified";
        /**
         * Ad unit id passed to InterstitialAd.load; it is the only ad unit this class loads.
         */
        private static String AD_TEST_UNIT = "ca-app-pub-3940256099942544/1033173712";

        private static final String USER = "user";
        private static final String P_BRACKET = "P)";
        private static final String BRACKET_OPEN = "(";
        private static final String SINGLE_SPACE_STRING = " ";
        private static String DATE_FORMAT = "yyyy-MM-dd";
        // did we redirect user approval page, on login to prevent repeatation twice
        private static boolean IS_REDIRECTION_HAPPENED = false;

        /**
         * Drops the last four characters of a name longer than four, so a nine-character name
         * keeps its first five. An empty name gives "User", and a name of one to four characters
         * comes back unchanged. A null name throws NullPointerException from isEmpty, which is not
         * caught.
         */
        public static String GetUserNameShort(String UserName){
            if(!UserName.isEmpty() && UserName.length() > 4)
                return UserName.substring(0 , UserName.length() - 4);
            else if (UserName.isEmpty())
                return "User";
            else
                return UserName;
        }

        /**
         * Starts Mobile Ads initialization and an interstitial load, then returns the shared
         * field. InterstitialAd.load reports through its callback rather than a return value. The
         * value returned is therefore whatever an earlier completed load left in the field, or
         * null; the load started here changes the field only when its callback fires.
         */
        public static InterstitialAd PrepareInterstitialAd(Context context, Activity activity) {
            try {
                // The completion listener is empty, so the initialization status is ignored and
                // the load below starts without waiting for it.
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(activity, AD_TEST_UNIT, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load clears any ad an earlier load stored, so the next
                        // PrepareInterstitialAd call returns null.
                        mInterstitialAd = null;
                    }
                });
                return mInterstitialAd;
            } catch (Exception ex) {
            }
            // Reached only when initialize or load throws; the exception is dropped.
            return null;
        }

        /**
         * Starting an activity from a Context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK, so this also works with an application context. setFlags
         * replaces any flags the intent already had.
         */
        public static void LaunchProfileActivity(Context context) {
            Intent i = new Intent(context, profile.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        /**
         * Resets both photo-album view flags to false. The menu's photo-album button later sets
         * IsViewPAOSessionUser to true before opening UpdatePhotoAlbumActivity.
         */
        public static void SetPreferencesToNullOnNewSignUpOrAppRelaunch(Context context) {
            ReadWritePreferences.WritePreferenceBoolean(context, "IsViewPAODUser", false);
            ReadWritePreferences.WritePreferenceBoolean(context, "IsViewPAOSessionUser", false);
        }

        /**
         * Asks Firebase Messaging for the current registration token. The request is asynchronous,
         * so this returns at once and the listener runs later with the captured context. A failed
         * task leaves the stored token as it was.
         */
        public static void InitializeFirebaseMessaging(Context context) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();
                            // The token is stored on every success, whether or not an email id is
                            // stored.
                            ReadWritePreferences.WritePreferenceString(context, "token", token);
                            // LogOut writes null for emailid, which removes the key, so
                            // GetPreferenceString returns "". After logout the new token is
                            // therefore stored locally and not sent.
                            if (!ReadWritePreferences.GetPreferenceString(context, "emailid").isEmpty()) {
                                String emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");
                                DataServiceSendRegistrationToken sendRegistration = new DataServiceSendRegistrationToken(null, context, token, emailId, false);
                                sendRegistration.execute("", "", "");
                            }
                        }
                    });
        }

        /**
         * Records which member the next screen acts on. The email id and user name go under the
         * DisplayedUser keys, which SetNotificationActivityAndDetailsAsPerCode reads for its chat
         * cases.
         */
        public static void SetPreferencesDataToLaunchNotificationActivity(Context context, String sendToEmailId, String sendToUserName) {
            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", sendToEmailId);
            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", sendToUserName);
        }

        /**
         * Profile-based variant of the method above. It writes the same two DisplayedUser keys
         * from userProfile and also sets LiveChatUserName to that member's full user name.
         */
        public static void SetPreferencesDataToLaunchNotificationActivity(Context context, XmlHandlerHelper.UserProfile userProfile, XmlHandlerHelper.UserProfile loggedInUserProfile) {

            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", userProfile.EmailId);
            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", userProfile.UserName);

            ReadWritePreferences.WritePreferenceString(context, "LiveChatUserName", userProfile.UserName);

        }

        /**
         * The notification carries a hash rather than an email id. The service resolves it first
         * and then starts the activity for the notification update code. The three empty strings
         * are only the execute() arguments.
         */
        public static void GetDataFromNotificationAndLaunchActivity(Context context, Activity thisActivity, String hashCodeToResolve, String notificationUpdateCode, String notificationUserName, String notificationHashCode) {
            DataServiceGetEmailIdFromHashCode dataServiceGetEmailIdFromHashCode = new DataServiceGetEmailIdFromHashCode(thisActivity, context, hashCodeToResolve, notificationUpdateCode, notificationUserName, notificationHashCode);
            dataServiceGetEmailIdFromHashCode.execute("", "", "");
        }

        /**
         * Shows the logged-in user's photo from the file "profilePhoto" in the app cache directory
         * when that file exists. Otherwise it runs DataServiceGetProfilePhoto for
         * loggedInUserEmailId on a new thread. DeleteCache removes this file, so after it runs the
         * next call takes the fetch path. All exceptions are dropped.
         */
        public static void LoadProfileImageFromCacheOrDatabase(Context context, Activity activity, String loggedInUserEmailId) {
            try {
                File cacheDirectory = context.getCacheDir();
                File tmpFile = new File(cacheDirectory, "profilePhoto");
                FileInputStream fin = null;
                try {
                    // A missing file leaves fin null, and that null is what selects the fetch
                    // branch below.
                    fin = new FileInputStream(tmpFile);
                } catch (FileNotFoundException e) {

                }

                if (fin != null) {
                    // decodeStream returns null when the file is not a decodable image;
                    // setImageBitmap(null) then clears the view instead of throwing.
                    Bitmap bitmap2 = BitmapFactory.decodeStream(fin);
                    ((ImageView) activity.findViewById(R.id.imageUserProfilePhoto)).setImageBitmap(bitmap2);
                } else {
                    // The task object is created and executed on a separate plain Thread, not on
                    // the caller's thread; the activity and context are captured for it.
                    Runnable r = new Runnable() {

                        public void run() {
                            DataServiceGetProfilePhoto dataServiceGetProfilePhoto = new DataServiceGetProfilePhoto(activity, context, loggedInUserEmailId, "Profile", 0);
                            dataServiceGetProfilePhoto.execute("", "", "");
                        }
                    };
                    new Thread(r).start();
                }
                fin.close();
            } catch (Exception ex) {

            }

        }

        /**
         * Makes the next profile load start from scratch. It keeps the given email id, marks the
         * user as not logged in, and writes null for the cached profile XML and both
         * previous-count entries. Writing null removes a key, so later reads of those entries
         * return "".
         */
        public static void SetUserProfileToNullToForceUpdate(Context context, String inEmailId) {
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "emailid", inEmailId);
            HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", false);
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "UserProfileXML", null);
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "PreviousActivitiesCounts", null);
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "PreviousChatCounts", null);
        }

        /**
         * Accepts a password of at least eight characters that contains a digit. For example,
         * "abcdefg1" passes, "abcdefgh" fails because it has no digit, and "ab1" fails on length.
         * A null password throws NullPointerException.
         */
        public static boolean isPasswordValid(String password) {
            if (password.equals("")) {
                return false;
            } else if (password.length() < 8) {
                return false;
            }
            // Returns on the first digit found. Character.isDigit also accepts digits from other
            // scripts, not only 0 to 9.
            for (int eachChar = 0; eachChar < password.length(); eachChar++) {
                if (Character.isDigit(password.charAt(eachChar))) {
                    return true;
                }
            }
            // Long enough, but no digit anywhere.
            return false;
        }

        /**
         * Deletes the app's cache directory through deleteDir: its contents first, then the
         * directory itself. The boolean result is dropped, so a partial delete is not reported.
         */
        public static void DeleteCache(Context context) {
            try {
                File dir = context.getCacheDir();
                if (dir != null) {
                    deleteDir(dir);
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Depth-first delete that returns true only when everything under dir, and dir itself, was
         * removed. It stops at the first child that fails and returns false, leaving the rest in
         * place. A null or nonexistent path returns false. A directory whose listing fails makes
         * list return null, which throws here and is caught as false.
         */
        public static boolean deleteDir(File dir) {
            try {
                if (dir != null && dir.isDirectory()) {
                    String[] children = dir.list();
                    // Children go before their parent because File.delete removes only empty
                    // directories. For a directory holding a.txt and sub/b.txt, the loop deletes
                    // a.txt, then through recursion b.txt and sub, and only then the directory
                    // itself. The order among siblings follows list, which is unspecified.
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
            } catch (Exception ex) {
                return false;
            }
        }

        /**
         * Fills the organization auto-complete field from the stored "OrganizationsList" set,
         * sorted. When the set is absent it starts DataServiceGetOrganizations and shows a
         * relaunch toast; copying the null set then throws, and the catch ends the method with no
         * adapter attached on this call. With no network a second toast of the same text appears.
         */
        public static void SetCollegeOrCompanyNamesList(final Activity activity, Context context) {
            try {
                Set<String> result = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(context, "OrganizationsList");
                if (result == null) {
                    DataServiceGetOrganizations dataGetOrganizations = new DataServiceGetOrganizations(context);
                    dataGetOrganizations.execute("", "", "");
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                }
                boolean isNetworkActive = CheckConnectivity.checkConnection(context);
                if (!isNetworkActive) {
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                }
                // A Set has no order, so it is copied into a list and sorted in natural String
                // order, which is case-sensitive: {"beta", "Alpha", "Zeta"} becomes Alpha, Zeta,
                // beta. The copy also leaves the set returned by preferences unchanged.
                List<String> stringsCollegeCompanyNames = new ArrayList<String>(result);
                Collections.sort(stringsCollegeCompanyNames);
                AutoCompleteTextView companyTextView = (AutoCompleteTextView)
                        activity.findViewById(R.id.ddListSUOrganization);
                // simple_dropdown_item_1line is the platform's one-line drop-down row, so each
                // suggestion shows on a single line.
                ArrayAdapter<String> companyNamesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, stringsCollegeCompanyNames);
                companyTextView.setAdapter(companyNamesAdapter);
            } catch (Exception ex) {
            }
        }

        /**
         * Fills the country spinner from the stored "CountriesList" set and writes the chosen
         * entry to Globals.USER_COUNTRY. A missing set and no network are handled as in
         * SetCollegeOrCompanyNamesList. If userCountry is found, the spinner gets only that one
         * entry, so no other country can be picked. Otherwise it gets the full sorted list with
         * the first entry selected.
         */
        public static void SetCountriesList(final Activity activity, Context context, String userCountry) {
            try {
                Set<String> result = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(context, "CountriesList");

                if (result == null) {
                    DataServiceGetCountries dataServiceGetCountries = new DataServiceGetCountries(context);
                    dataServiceGetCountries.execute("", "", "");
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                }
                boolean isNetworkActive = CheckConnectivity.checkConnection(context);
                if (!isNetworkActive) {
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                }
                List<String> stringsCountries = new ArrayList<String>(result);
                Collections.sort(stringsCountries);
                int country_position = FindPositionOfRequiredCountry(context, stringsCountries, userCountry);
                Spinner countrySpinner = (Spinner)
                        activity.findViewById(R.id.ddListSUCountry);
                // -1 is the value FindPositionOfRequiredCountry returns when userCountry is empty
                // or not in the list.
                if (country_position == -1) {
                    ArrayAdapter<String> adapter_country = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, stringsCountries);
                    countrySpinner.setAdapter(adapter_country);
                    countrySpinner.setSelection(0);
                } else {
                    // The single entry is userCountry as passed, not the list's spelling: "xland"
                    // matched case-insensitively to "Xland" shows as "xland".
                    String[] s = {userCountry};
                    ArrayAdapter aa = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, android.R.id.text1, s);
                    countrySpinner.setAdapter(aa);
                    countrySpinner.setSelection(0);
                }
                // Spinner.getSelectedItem returns null when the adapter is empty, and toString on
                // it then throws, so Globals.USER_COUNTRY keeps its previous value in that case.
                Globals.USER_COUNTRY = countrySpinner.getSelectedItem().toString();
            } catch (Exception ex) {
            }
        }

        /**
         * Matching ignores case and returns the first matching index. A null or empty country, or
         * no match, returns -1.
         */
        public static int FindPositionOfRequiredCountry(Context context, List<String> stringsCountries, String userCountry) {
            if (userCountry != null && !userCountry.isEmpty()) {
                for (int i = 0; i < stringsCountries.size(); i++) {
                    if (stringsCountries.get(i).equalsIgnoreCase(userCountry)) {
                        return i;

                    }
                }
            }

            return -1;
        }

        /**
         * Fills the state spinner from the stored "StatesList" set, sorted. No selection is set,
         * so the spinner shows its first entry. On a missing set it starts
         * DataServiceGetCountries, the same task SetCountriesList starts, and shows the relaunch
         * toast; copying the null set then throws and no adapter is attached.
         */
        public static void SetStatesList(final Activity activity, Context context) {
            try {

                Set<String> result = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(context, "StatesList");
                if (result == null) {

                    DataServiceGetCountries dataServiceGetCountries = new DataServiceGetCountries(context);
                    dataServiceGetCountries.execute("", "", "");
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                }
                boolean isNetworkActive = CheckConnectivity.checkConnection(context);
                if (!isNetworkActive) {
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");

                }

                List<String> stringsStates = new ArrayList<String>(result);
                Collections.sort(stringsStates);

                Spinner statesSpinner = (Spinner)
                        activity.findViewById(R.id.ddListSUState);

                ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, stringsStates);
                statesSpinner.setAdapter(adapter_city);

            } catch (Exception ex) {
            }
        }

        /**
         * Starts the city fetch for stateCode and selects that state in statesSpinner. getIndex
         * compares each spinner entry's text with stateCode, ignoring case, and falls back to
         * position 0 when none matches. The selection lands on the state only if an entry's text
         * equals the code.
         */
        public static void SetCityListForState(final Activity activity, Context context, String stateCode, Spinner statesSpinner) {
            try {
                DataServiceGetCitiesListForUSA dataServiceGetCitiesState = new DataServiceGetCitiesListForUSA(activity, context, stateCode);
                dataServiceGetCitiesState.execute("", "", "");
                int position_of_state = getIndex(statesSpinner, stateCode);
                statesSpinner.setSelection(position_of_state);

            } catch (Exception ex) {
            }
        }

        /**
         * Picks the city source by country. When offline, it shows the relaunch toast and returns
         * before starting anything. For "United States of America (USA)", ignoring case, it shows
         * the state spinner and fetches cities for the state currently selected in
         * stateCitySpinner. For any other country it fetches cities by country name and hides
         * stateCitySpinner.
         */
        public static void SetCityListAsPerCountry(final Activity activity, Context context, String country, Spinner stateCitySpinner) {
            try {
                boolean isNetworkActive = CheckConnectivity.checkConnection(context);
                if (isNetworkActive) {
                } else {
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                    return;
                }

                if (country.equalsIgnoreCase("United States of America (USA)")) {
                    activity.findViewById(R.id.ddListSUState).setVisibility(View.VISIBLE);
                    // getSelectedItem is null for an empty spinner, so with no states loaded this
                    // throws; the catch ends the method and no fetch starts.
                    DataServiceGetCitiesListForUSA dataServiceGetCitiesState = new DataServiceGetCitiesListForUSA(activity, context, stateCitySpinner.getSelectedItem().toString());
                    dataServiceGetCitiesState.execute("", "", "");


                } else {
                    DataServiceGetCitiesListForCountry dataServiceGetCitiesCountry = new DataServiceGetCitiesListForCountry(activity, context, country);
                    dataServiceGetCitiesCountry.execute("", "", "");
                    // INVISIBLE rather than GONE, so the spinner keeps its space and the rest of
                    // the form does not shift.
                    stateCitySpinner.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Fills both category spinners from the stored "CategoriesList" set with "--Select--"
         * added, then selects category and pCategory by text. A missing set and no network are
         * handled as in SetCollegeOrCompanyNamesList.
         */
        public static void SetCategoriesList(final Activity activity, Context context, String category, String pCategory) {
            try {

                Set<String> result = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(context, "CategoriesList");
                if (result == null) {

                    DataServiceGetCategories dataServiceGetCategories = new DataServiceGetCategories(context);
                    dataServiceGetCategories.execute("", "", "");
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                }
                boolean isNetworkActive = CheckConnectivity.checkConnection(context);
                if (!isNetworkActive) {
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                }

                List<String> stringsCategories = new ArrayList<String>(result);
                // The placeholder goes into the copied list, not into the set held by preferences.
                // Sorting then decides where it ends up. '-' sorts before digits and letters, so
                // it stays first unless a name begins with a lower character such as a space, '!'
                // or '('.
                stringsCategories.add(0, "--Select--");
                Collections.sort(stringsCategories);
                Spinner spinnerCategories = (Spinner)
                        activity.findViewById(R.id.ddListSUCategory);
                ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, stringsCategories);
                spinnerCategories.setAdapter(adapter_city);


                Spinner spinnerPCategories = (Spinner)
                        activity.findViewById(R.id.ddListSUPCategory);
                // Both spinners share one list instance but get separate adapters, so each keeps
                // its own selection.
                ArrayAdapter<String> adapter_pcity = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, stringsCategories);
                spinnerPCategories.setAdapter(adapter_pcity);

                // getIndex returns 0 for a text that is not in the list, which under the ordering
                // above selects "--Select--".
                int position_of_category = getIndex(spinnerCategories, category);
                spinnerCategories.setSelection(position_of_category);
                int position_of_pcategory = getIndex(spinnerPCategories, pCategory);
                spinnerPCategories.setSelection(position_of_pcategory);
            } catch (Exception ex) {
            }
        }


        /**
         * Loads the answer choices for question 1 by gender and orientation, ignoring case. Male
         * straight and female lesbian get question1femalewithoutselect; female straight and male
         * gay get question1malewithoutselect. Any other combination leaves the spinner's adapter
         * as it was. A null gender or orientation throws and is caught, which also leaves it
         * unchanged.
         */
        public static void SetQuestionAnswersAsPerGenderAndOrientation(final Activity activity, Context context, Spinner orientationSpinner,  XmlHandlerHelper.UserProfile userProfile) {
            try {
                Spinner ddListQuestion1 = (Spinner) activity.findViewById(R.id.ddListQuestion1);

                if (userProfile.Gender.equalsIgnoreCase("Male") && userProfile.Orientation.equalsIgnoreCase("Straight")) {
                    //Male Straight
                    ArrayAdapter<String> adapterFemale = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.question1femalewithoutselect));
                    ddListQuestion1.setAdapter(adapterFemale);
                } else if (userProfile.Gender.equalsIgnoreCase("Female") && userProfile.Orientation.equalsIgnoreCase("Straight")) {
                    //Female Straight
                    ArrayAdapter<String> adapterMale = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.question1malewithoutselect));
                    ddListQuestion1.setAdapter(adapterMale);
                } else if (userProfile.Gender.equalsIgnoreCase("Male") && userProfile.Orientation.equalsIgnoreCase("Gay")) {
                    //Male Gay
                    ArrayAdapter<String> adapterMale = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.question1malewithoutselect));
                    ddListQuestion1.setAdapter(adapterMale);
                } else if (userProfile.Gender.equalsIgnoreCase("Female") && userProfile.Orientation.equalsIgnoreCase("Lesbian")) {
                    //Female Lesbian
                    ArrayAdapter<String> adapterFemale = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.question1femalewithoutselect));
                    ddListQuestion1.setAdapter(adapterFemale);
                }
            } catch (Exception ex) {
            }
        }



        /**
         * Opens a live chat with one member. Both chat XML entries are emptied first, so a reader
         * of LiveChatXML or LiveChatPreviousXML finds no messages from an earlier chat. Then the
         * partner's id and name are stored and the partner is marked offline with "N". The intent
         * is built with the activity but started through context with FLAG_ACTIVITY_NEW_TASK.
         */
        public static void LaunchLiveChatOnChatAcceptance(Activity activity, Context context, String ReceiverId, String ReceiverName) {
            ReadWritePreferences.WritePreferenceString(context,"LiveChatPreviousXML","");
            ReadWritePreferences.WritePreferenceString(context,"LiveChatXML","");
            ReadWritePreferences.WritePreferenceString(context, "LiveChatEmailId", ReceiverId);
            ReadWritePreferences.WritePreferenceString(context,"LiveChatIsOnline","N");
            ReadWritePreferences.WritePreferenceString(context, "LiveChatFromUserName", ReceiverName);
            Intent i = new Intent(activity, livechat.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        public static void SetAppLoginTimeForMatchesUpdate(Context context){
            // Today's date in the device time zone, as ISO text yyyy-MM-dd from
            // LocalDate.toString. IsMatchesUpdateRequired parses this text back, so both sides
            // must keep the same format.
            String loadingDate = LocalDate.now(ZoneId.systemDefault()).toString();
            ReadWritePreferences.WritePreferenceString(context, "MatchesLoadingTime", loadingDate);
        }

        /**
         * True when no date is stored, or when today is after the stored date plus one day. A date
         * stored on day D therefore gives false on D and D+1, and true from D+2 on. Stored text
         * that is not ISO yyyy-MM-dd makes LocalDate.parse throw DateTimeParseException, which is
         * not caught here.
         */
        public static boolean IsMatchesUpdateRequired(Context context){
            String matchesLoadingTime = ReadWritePreferences.GetPreferenceString(context, "MatchesLoadingTime");
            if (matchesLoadingTime.isEmpty()) {
                return true;
            }
            else {
                LocalDate sTime = LocalDate.parse(matchesLoadingTime).plusDays(1);
                LocalDate nTime = LocalDate.now(ZoneId.systemDefault());
                if (nTime.isAfter(sTime)) return true; else return false;
            }
        }

        /**
         * True for an error reply. Tracing the test: "" gives false, "1" gives false, "-1" gives
         * true, and any other non-empty text, such as an XML body, gives true. A null xmlText
         * throws NullPointerException.
         */
        public static boolean ProcessForError(String xmlText, String targetDiv){
            boolean processError = false;
            if (!xmlText.equals("") || xmlText.equals("-1")){
                if(xmlText.equals("1")) {
                    processError = false;
                }
                else{
                    processError = true;
                }
            }
            return  processError;
        }

        /**
         * First word of a full name split on single spaces: "First Last" gives "First", and an
         * empty string gives "user". A leading space makes the first word empty, so " First"
         * returns "". A string of only spaces splits into an empty array, so index 0 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static String GetFirstName(String fullName){
            String UserName = fullName;
            if (UserName.isEmpty()) UserName = "user"; else UserName = UserName.split(" ")[0];
            return UserName;
        }

        /**
         * Copies the logged-in profile's fields into preferences for screens that do not parse the
         * profile XML. The writes happen one at a time, so if a later step throws, the earlier
         * keys are already stored.
         */
        public static void SetProfileEmailGenderOrientationInPreferences(Context context, XmlHandlerHelper.UserProfile userProfile, String xmlUserProfile){
            ReadWritePreferences.WritePreferenceString(context,"gender",userProfile.Gender);
            ReadWritePreferences.WritePreferenceString(context,"orientation",userProfile.Orientation);
            ReadWritePreferences.WritePreferenceString(context,"ProfileCountry", userProfile.Country);
            ReadWritePreferences.WritePreferenceString(context,"ProfileCity", userProfile.City);
            ReadWritePreferences.WritePreferenceString(context,"UserProfileXML", xmlUserProfile);
            // For the USA the state is the last four characters of City: a City of "Abcde WXYZ"
            // stores "WXYZ". A City shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException, which is not caught here. By then gender,
            // orientation, country, city and profile XML are already written. Other countries
            // store an empty state.
            if(userProfile.Country.equalsIgnoreCase("United States of America (USA)")){
                ReadWritePreferences.WritePreferenceString(context,"ProfileState", userProfile.City.substring(userProfile.City.length() - 4, userProfile.City.length()));
            }
            else{
                ReadWritePreferences.WritePreferenceString(context,"ProfileState", "");
            }

            // A null or empty InterestedIn is stored as "Networking";
            // SetInterestedInProfilesMenuOption uses this text as its button label.
            ReadWritePreferences.WritePreferenceString(context,"ProfileInterestedIn", userProfile.InterestedIn == null || userProfile.InterestedIn.isEmpty() ? "Networking" : userProfile.InterestedIn);
            ReadWritePreferences.WritePreferenceString(context,"SessionUserName", userProfile.UserName);
            ReadWritePreferences.WritePreferenceString(context,"UserProfileXML", xmlUserProfile);
        }

        /**
         * Shows another member's profile. It first stores that member's details under the
         * DisplayedUser keys and lcemailidhash, then fills labels and shows or hides sections.
         * Last it runs the activity-time, answers, rating and communication-button helpers in that
         * order. Any exception stops the remaining steps and shows "Unable to display profile";
         * views already set stay set.
         */
        public static void SetDisplayedUserProfileInActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile, List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> userInterVisibleInfo){
            try {
                // Only the first space-separated word is stored, while the label below shows the
                // full UserName.
                ReadWritePreferences.WritePreferenceString(context,"DisplayedUserUserName", userProfile.UserName.split(" ")[0]);
                ReadWritePreferences.WritePreferenceString(context,"DisplayedUserEmailId", userProfile.EmailId);
                ReadWritePreferences.WritePreferenceString(context,"DisplayedUserSubscribeToEmails", userProfile.SubscribeToEmails);
                ReadWritePreferences.WritePreferenceString(context,"lcemailidhash", userProfile.HashCode);

                // The verification block is hidden for null, empty or "unverified" in any letter
                // case; otherwise it shows the stored location text.
                if (userProfile.VerifiedLocation == null || userProfile.VerifiedLocation.isEmpty() || userProfile.VerifiedLocation.equalsIgnoreCase("unverified")) {
                    activity.findViewById(R.id.layoutVerificationDetails).setVisibility(View.GONE);
                } else {
                    ((TextView) activity.findViewById(R.id.labelVerifiedLocation)).setText(userProfile.VerifiedLocation);
                    activity.findViewById(R.id.layoutVerificationDetails).setVisibility(View.VISIBLE);
                }
                // The online icon shows only when IsOnline is "1"; INVISIBLE keeps its space in
                // the layout.
                if (userProfile.IsOnline.equals("")==false && userProfile.IsOnline.equalsIgnoreCase("1")) {
                    ((ImageView) activity.findViewById(R.id.imageOnline)).setVisibility(View.VISIBLE);
                } else ((ImageView) activity.findViewById(R.id.imageOnline)).setVisibility(View.INVISIBLE);
                ((TextView) activity.findViewById(R.id.labelUserName)).setText(userProfile.UserName);
                ((TextView) activity.findViewById(R.id.labelUserGender)).setText(userProfile.Gender);
                ((TextView) activity.findViewById(R.id.labelUserAge)).setText(userProfile.Age);
                if (!userProfile.MobileNumber.equals(""))
                    ((TextView) activity.findViewById(R.id.labelUserMNo)).setText("--");
                else ((TextView) activity.findViewById(R.id.labelUserMNo)).setText("--");
                ((TextView) activity.findViewById(R.id.labelUserCountry)).setText(userProfile.Country);
                ((TextView) activity.findViewById(R.id.labelUserCity)).setText(userProfile.City);

                ((TextView) activity.findViewById(R.id.labelUserOrganization)).setText(userProfile.CollegeOrCompanyName);
                ((TextView) activity.findViewById(R.id.labelUserCategory)).setText(userProfile.Category);
                ((TextView) activity.findViewById(R.id.labelUserOrientation)).setText(userProfile.Orientation);
                ((TextView) activity.findViewById(R.id.labelUserAboutMe)).setText(userProfile.AboutMe);
                ((TextView) activity.findViewById(R.id.labelUserInterestedIn)).setText(userProfile.InterestedIn);

                ((TextView) activity.findViewById(R.id.labelUserHeight)).setText(userProfile.Height);
                ((TextView) activity.findViewById(R.id.labelUserWeight)).setText(userProfile.Weight);
                ((TextView) activity.findViewById(R.id.labelUserReligion)).setText(userProfile.Religion);
                ((TextView) activity.findViewById(R.id.labelUserPPrefReligion)).setText(userProfile.PartnerPreferenceReligion);
                ((TextView) activity.findViewById(R.id.labelUserMaritalStatus)).setText(userProfile.MaritalStatus);
                ((TextView) activity.findViewById(R.id.labelUserDrink)).setText(userProfile.Drink);
                ((TextView) activity.findViewById(R.id.labelUserSmoke)).setText(userProfile.Smoke);
                ((TextView) activity.findViewById(R.id.labelUserPreferenceCategory)).setText(userProfile.PreferenceCategory);
                ((TextView) activity.findViewById(R.id.labelUserAboutDate)).setText(userProfile.AboutDatingPerson);
                ((TextView) activity.findViewById(R.id.labelUserProfileStatus)).setText(userProfile.ProfileStatus);
                ((TextView) activity.findViewById(R.id.labelUserProfileMStatus)).setText(userProfile.ProfileMatchingStatus);
                // There is no else branch, so with zero photos the album layout keeps whatever
                // visibility the layout gave it. A count of 3 gives the label "Photo Album (3)".
                if (userProfile.TotalPhotosCount > 0) {
                    activity.findViewById(R.id.layoutPhotoAlbum).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.btnViewPhotoAlbum)).setText("Photo Album (" + userProfile.TotalPhotosCount + ")");
                }
                // The video and audio session rows are hidden here when VideoApprovedCount is not
                // exactly 1. SetCommunicationButtonsStatus runs later and sets each row visible
                // again when its receiver field is empty or its status is "Available".
                if (userProfile.VideoApprovedCount == 1) {
                    activity.findViewById(R.id.layoutVideoIntro).setVisibility(View.VISIBLE);
                }
                else{
                    activity.findViewById(R.id.layoutAskVideoSession).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutAskAudioSession).setVisibility(View.GONE);
                }
                // The videos section shows only for a positive count and is hidden with GONE
                // otherwise.
                if (userProfile.ProfileVideosCount > 0){
                    activity.findViewById(R.id.layoutProfileVideos).setVisibility(View.VISIBLE);
                }
                else{
                    activity.findViewById(R.id.layoutProfileVideos).setVisibility(View.GONE);
                }
                ((RelativeLayout) activity.findViewById(R.id.layoutReportUser)).setVisibility(View.VISIBLE);

                // The activity time depends on the list key in preferences, not on userProfile.
                // Passing null for userInterVisibleInfo makes that helper load the list itself.
                ProfileDisplayHelper.SetTimeOfActivityAsPerListForDisplayedProfile(context,activity, userInterVisibleInfo);
                SetDatingQuestionsAnswersInProfileActivity(context, activity, userProfile);
                SetMojoRatingForUser(context,activity,userProfile,false);
                SetCommunicationButtonsStatus(activity,context,userProfile);
            }
            catch(Exception ex){
                ShowMessage.ShowToast(context,"Unable to display profile");
            }
        }

        /**
         * Sets the interest, date-request and networking buttons from their three status fields,
         * then the messaging, session, message-board and live-chat buttons. Each status is handled
         * separately. "" shows the send row; "Accepted", "Declined" and "Sent" show a disabled
         * gray button labelled with the status; "Received" shows the accept and decline rows
         * instead. For example, DateRequestStatus "Sent" gives a disabled button reading "Date
         * Sent". A status outside these values leaves that group's views unchanged.
         */
        private static void SetCommunicationButtonsStatus(final Activity activity, final Context context, final XmlHandlerHelper.UserProfile userProfile) {
            Button btnSendInterest = ((Button) activity.findViewById(R.id.btnSendInterest));
            Button btnSendDateRequest = ((Button) activity.findViewById(R.id.btnSendDateRequest));
            Button btnAskNetworking = ((Button) activity.findViewById(R.id.btnSendNetworking));
            Button btnMessagingAndPhotos = ((Button) activity.findViewById(R.id.btnMessagingAndPhotos));
            Button btnMessageBoard = ((Button) activity.findViewById(R.id.btnDisplayedUserMessageBoard));
            // The loading panel is hidden first. A null status field throws inside this block, and
            // the empty catch then leaves every later button in its layout state.
            try {
                activity.findViewById(R.id.layoutLoadingCommunicationPanel).setVisibility(View.GONE);
                final String listName = ReadWritePreferences.GetPreferenceString(context,"KeyCurrentListForLinkProfilesXML");
                // List keys from the menu (LPAlT_...) and from notifications (NOTIFICATION_...)
                // are treated alike. SetNotificationActivityAndDetailsAsPerCode passes
                // NOTIFICATION_VIR, NOTIFICATION_VDR and NOTIFICATION_VNR to the launcher for
                // codes DI, DR and DNI, so tapping such a notification lands here with accept and
                // decline shown.
                if((listName.equalsIgnoreCase("LPAlT_VIR") || listName.equalsIgnoreCase("NOTIFICATION_VIR")) && userProfile.DatingInterestStatus.equalsIgnoreCase("Received")){
                    activity.findViewById(R.id.layoutAcceptInterest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutDeclineInterest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutSendInterest).setVisibility(View.GONE);
                }
                else if((listName.equalsIgnoreCase("LPAlT_DRR") || listName.equalsIgnoreCase("NOTIFICATION_VDR"))  && userProfile.DateRequestStatus.equalsIgnoreCase("Received")){
                    activity.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutSendDateRequest).setVisibility(View.GONE);
                }
                else if((listName.equalsIgnoreCase("LPAlT_NIR") || listName.equalsIgnoreCase("NOTIFICATION_VNR")) && userProfile.NetworkInterestStatus.equalsIgnoreCase("Received")) {
                    activity.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutSendNetworking).setVisibility(View.GONE);
                }
                // An empty status only resets the label and the rows; it does not re-enable the
                // button or restore its color.
                if (userProfile.DatingInterestStatus.equals("")) {
                    btnSendInterest.setText("Send Interest");
                    activity.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendInterest).setVisibility(View.VISIBLE);
                } else if (userProfile.DatingInterestStatus.equals("") == false && userProfile.DatingInterestStatus.equalsIgnoreCase("Accepted")) {
                    // The label joins "Interest " with the status exactly as stored, so "accepted"
                    // in lower case shows as "Interest accepted", even though the test ignores
                    // case.
                    btnSendInterest.setText("Interest " + userProfile.DatingInterestStatus);
                    btnSendInterest.setEnabled(false);
                    btnSendInterest.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendInterest).setVisibility(View.VISIBLE);
                } else if (userProfile.DatingInterestStatus.equals("") == false && userProfile.DatingInterestStatus.equalsIgnoreCase("Declined")) {
                    btnSendInterest.setText("Interest " + userProfile.DatingInterestStatus);
                    btnSendInterest.setEnabled(false);
                    btnSendInterest.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendInterest).setVisibility(View.VISIBLE);
                } else if (userProfile.DatingInterestStatus.equals("") == false && userProfile.DatingInterestStatus.equalsIgnoreCase("Sent")) {
                    btnSendInterest.setText("Interest " + userProfile.DatingInterestStatus);
                    btnSendInterest.setEnabled(false);
                    btnSendInterest.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendInterest).setVisibility(View.VISIBLE);
                } else if (userProfile.DatingInterestStatus.equals("") == false && userProfile.DatingInterestStatus.equalsIgnoreCase("Received")) {
                    activity.findViewById(R.id.layoutAcceptInterest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutDeclineInterest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutSendInterest).setVisibility(View.GONE);
                }

                // Same pattern for date requests: "Date " plus the status, for example "Date
                // Declined", or "Send Date Request" when empty.
                if (userProfile.DateRequestStatus.equals("")) {
                    btnSendDateRequest.setText("Send Date Request");
                    activity.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendDateRequest).setVisibility(View.VISIBLE);
                } else if (userProfile.DateRequestStatus.equals("") == false && userProfile.DateRequestStatus.equalsIgnoreCase("Accepted")) {
                    btnSendDateRequest.setText("Date " + userProfile.DateRequestStatus);
                    btnSendDateRequest.setEnabled(false);
                    btnSendDateRequest.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendDateRequest).setVisibility(View.VISIBLE);
                } else if (userProfile.DateRequestStatus.equals("") == false && userProfile.DateRequestStatus.equalsIgnoreCase("Declined")) {
                    btnSendDateRequest.setText("Date " + userProfile.DateRequestStatus);
                    btnSendDateRequest.setEnabled(false);
                    btnSendDateRequest.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendDateRequest).setVisibility(View.VISIBLE);
                } else if (userProfile.DateRequestStatus.equals("") == false && userProfile.DateRequestStatus.equalsIgnoreCase("Sent")) {
                    btnSendDateRequest.setText("Date " + userProfile.DateRequestStatus);
                    btnSendDateRequest.setEnabled(false);
                    btnSendDateRequest.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendDateRequest).setVisibility(View.VISIBLE);
                } else if (userProfile.DateRequestStatus.equals("") == false && userProfile.DateRequestStatus.equalsIgnoreCase("Received")) {
                    activity.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutSendDateRequest).setVisibility(View.GONE);
                }

                // Same pattern for networking: "Networking " plus the status, or "Ask Networking"
                // when empty.
                if (userProfile.NetworkInterestStatus.equals("")) {
                    btnAskNetworking.setText("Ask Networking");
                    activity.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendNetworking).setVisibility(View.VISIBLE);

                } else if (userProfile.NetworkInterestStatus.equals("") == false && userProfile.NetworkInterestStatus.equalsIgnoreCase("Accepted")) {
                    btnAskNetworking.setText("Networking " + userProfile.NetworkInterestStatus);
                    btnAskNetworking.setEnabled(false);
                    btnAskNetworking.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendNetworking).setVisibility(View.VISIBLE);
                } else if (userProfile.NetworkInterestStatus.equals("") == false && userProfile.NetworkInterestStatus.equalsIgnoreCase("Declined")) {
                    btnAskNetworking.setText("Networking " + userProfile.NetworkInterestStatus);
                    btnAskNetworking.setEnabled(false);
                    btnAskNetworking.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendNetworking).setVisibility(View.VISIBLE);
                } else if (userProfile.NetworkInterestStatus.equals("") == false && userProfile.NetworkInterestStatus.equalsIgnoreCase("Sent")) {
                    btnAskNetworking.setText("Networking " + userProfile.NetworkInterestStatus);
                    btnAskNetworking.setEnabled(false);
                    btnAskNetworking.setBackgroundColor(Color.GRAY);
                    activity.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendNetworking).setVisibility(View.VISIBLE);
                } else if (userProfile.NetworkInterestStatus.equals("") == false && userProfile.NetworkInterestStatus.equalsIgnoreCase("Received")) {
                    activity.findViewById(R.id.layoutAcceptNetworking).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutDeclineNetworking).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layoutSendNetworking).setVisibility(View.GONE);
                }
                // Label from the message and photo counts. 0 and 0 give "Messaging " with a
                // trailing space, 3 and 0 give "Messaging (3M)", 0 and 2 give "Messaging (2P)",
                // and 3 and 2 give "Messaging (3M - 2P)".
                if (userProfile.MessagesReceivedCount == 0 && userProfile.PhotosReceivedCount == 0) {
                    btnMessagingAndPhotos.setText("Messaging ");
                } else if (userProfile.MessagesReceivedCount != 0 && userProfile.PhotosReceivedCount == 0) {
                    btnMessagingAndPhotos.setText("Messaging (" + userProfile.MessagesReceivedCount + "M)");
                } else if (userProfile.PhotosReceivedCount != 0 && userProfile.MessagesReceivedCount == 0) {
                    btnMessagingAndPhotos.setText("Messaging (" + userProfile.PhotosReceivedCount + "P)");
                } else {
                    btnMessagingAndPhotos.setText("Messaging (" + userProfile.MessagesReceivedCount + "M - " + userProfile.PhotosReceivedCount + "P)");
                }


                // An empty VideoInterestReceiver offers "Ask Video Session". Otherwise only a
                // status of exactly "Available", compared case-sensitively, offers "Launch Video
                // Session"; any other status leaves the row as earlier code set it.
                if (userProfile.VideoInterestReceiver.equals("")){
                    activity.findViewById(R.id.layoutAskVideoSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskVideoSession)).setText("Ask Video Session");
                }
                else if(userProfile.VideoInterestStatus.equals("Available")){
                    activity.findViewById(R.id.layoutAskVideoSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskVideoSession)).setText("Launch Video Session");
                }
                // Same choice for the audio session row.
                if (userProfile.AudioInterestReceiver.equals("")){
                    activity.findViewById(R.id.layoutAskAudioSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskAudioSession)).setText("Ask Audio Session");
                }
                else if(userProfile.AudioInterestStatus.equals("Available")){
                    activity.findViewById(R.id.layoutAskAudioSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskAudioSession)).setText("Launch Audio Session");
                }

                // The message-board count always shows, so zero gives "Message Board (0)".
                btnMessageBoard.setText("Message Board (" + userProfile.MessageBoardCount + ")");
                activity.findViewById(R.id.layoutMessageBoard).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layoutMessagingAndPhotos).setVisibility(View.VISIBLE);

                if(!userProfile.IsOnline.equals("") && userProfile.IsOnline.equalsIgnoreCase("1") && (userProfile.DatingInterestStatus.equalsIgnoreCase("Accepted")	|| userProfile.DateRequestStatus.equalsIgnoreCase("Accepted") || userProfile.NetworkInterestStatus.equalsIgnoreCase("Accepted"))){
                    activity.findViewById(R.id.layoutGoToLiveChat).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnGoToLiveChat)).setText("Start Live Chat");
                }
                else{
                    activity.findViewById(R.id.layoutGoToLiveChat).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnGoToLiveChat)).setText("Start Live Chat");
                }
                activity.findViewById(R.id.layoutReportUser).setVisibility(View.VISIBLE);
            }
            catch(Exception ex){}
        }

        /**
         * Shows the logged-in user's own profile. It clears the redirect flag, stores the first
         * name, runs the redirect checks, fills labels, sets the gender-specific sections and
         * stores the hash. Then it fills answers and rating, and reveals the page only if no
         * redirect screen was started. A null userProfile does nothing, and any exception stops
         * the remaining steps with the loading view still showing.
         */
        public static void SetUserProfileInProfileActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile) {
            try {
                // Must run before RedirectAsPerProfilePhotoVideoAndAlbumStatus, which reads and
                // sets this static flag. A value left over from an earlier load would otherwise
                // block the approval check and keep the page hidden.
                IS_REDIRECTION_HAPPENED = false;
                if (userProfile != null) {
                    // LiveChatUserName and UserName both get only the first word. MenuHelper later
                    // overwrites UserName with the full name on each menu click.
                    String firstName = userProfile.UserName.split(" ")[0];
                    ReadWritePreferences.WritePreferenceString(context, "LiveChatUserName", firstName);
                    ReadWritePreferences.WritePreferenceString(context, "UserName", firstName);

                    // A redirect only starts another activity, so the labels below are still
                    // filled even when a redirect screen was started.
                    RedirectAsPerProfilePhotoVideoAndAlbumStatus(context, activity, userProfile);
                    ((TextView) activity.findViewById(R.id.labelUserName)).setText(userProfile.UserName);
                    ((TextView) activity.findViewById(R.id.labelUserGender)).setText(userProfile.Gender);
                    ((TextView) activity.findViewById(R.id.labelUserAge)).setText(userProfile.Age);
                    if (!userProfile.MobileNumber.equals("")) {
                        ((TextView) activity.findViewById(R.id.labelUserMNo)).setText(userProfile.MobileNumber);
                    } else {
                        ((TextView) activity.findViewById(R.id.labelUserMNo)).setText("--");
                    }
                    // Compared case-sensitively here, unlike the equalsIgnoreCase gender check
                    // below, so "female" hides the videos section.
                    if (userProfile.Gender.equals("Female")) {
                        ((RelativeLayout) activity.findViewById(R.id.layoutProfileVideos)).setVisibility(View.VISIBLE);
                    }
                    else {
                        ((RelativeLayout) activity.findViewById(R.id.layoutProfileVideos)).setVisibility(View.GONE);
                    }
                    ((TextView) activity.findViewById(R.id.labelUserCountry)).setText(userProfile.Country);
                    ((TextView) activity.findViewById(R.id.labelUserCity)).setText(userProfile.City);
                    ((TextView) activity.findViewById(R.id.labelUserOrganization)).setText(userProfile.CollegeOrCompanyName);
                    ((TextView) activity.findViewById(R.id.labelUserCategory)).setText(userProfile.Category);
                    ((TextView) activity.findViewById(R.id.labelUserOrientation)).setText(userProfile.Orientation);
                    ((TextView) activity.findViewById(R.id.labelUserAboutMe)).setText(userProfile.AboutMe);
                    ((TextView) activity.findViewById(R.id.labelUserInterestedIn)).setText(userProfile.InterestedIn);
                    ((TextView) activity.findViewById(R.id.labelUserHeight)).setText(userProfile.Height);
                    ((TextView) activity.findViewById(R.id.labelUserWeight)).setText(userProfile.Weight);
                    ((TextView) activity.findViewById(R.id.labelUserReligion)).setText(userProfile.Religion);
                    ((TextView) activity.findViewById(R.id.labelUserPPrefReligion)).setText(userProfile.PartnerPreferenceReligion);
                    ((TextView) activity.findViewById(R.id.labelUserMaritalStatus)).setText(userProfile.MaritalStatus);
                    ((TextView) activity.findViewById(R.id.labelUserDrink)).setText(userProfile.Drink);
                    ((TextView) activity.findViewById(R.id.labelUserSmoke)).setText(userProfile.Smoke);
                    ((TextView) activity.findViewById(R.id.labelUserPreferenceCategory)).setText(userProfile.PreferenceCategory);
                    ((TextView) activity.findViewById(R.id.labelUserAboutDate)).setText(userProfile.AboutDatingPerson);
                    ((TextView) activity.findViewById(R.id.labelUserProfileStatus)).setText(userProfile.ProfileStatus);
                    ((TextView) activity.findViewById(R.id.labelUserProfileMStatus)).setText(userProfile.ProfileMatchingStatus);

                    // Male profiles get the video and audio credit buttons. Otherwise a Straight
                    // orientation, in any letter case, shows the earnings dashboard; a female
                    // lesbian profile gets neither.
                    if (userProfile.Gender.equalsIgnoreCase("Male")) {
                        activity.findViewById(R.id.layoutVideoCredits).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.layoutAudioCredits).setVisibility(View.VISIBLE);

                        // Credits are stored as text: "12.5" shows "12.5 " followed by
                        // Globals.VIDEO_MINS, while null or "0" shows the buy label. Text that is
                        // not a number makes parseDouble throw NumberFormatException. The outer
                        // catch then skips the hash, the answers, the rating and the page reveal.
                        if (userProfile.CreditsVideoChat != null && Double.parseDouble(userProfile.CreditsVideoChat) > 0.0) {
                            ((Button) activity.findViewById(R.id.btnBuyVideoCredits)).setText(userProfile.CreditsVideoChat + " " + Globals.VIDEO_MINS);
                        } else {
                            ((Button) activity.findViewById(R.id.btnBuyVideoCredits)).setText(Globals.BUY_VIDEO_CREDITS);
                        }

                        if (userProfile.CreditsAudioChat != null && Double.parseDouble(userProfile.CreditsAudioChat) > 0.0) {
                            ((Button) activity.findViewById(R.id.btnBuyAudioCredits)).setText(userProfile.CreditsAudioChat + " " + Globals.AUDIO_MINS);
                        } else {
                            ((Button) activity.findViewById(R.id.btnBuyAudioCredits)).setText(Globals.BUY_AUDIO_CREDITS);
                        }
                    }
                    else if (userProfile.Orientation.equalsIgnoreCase("Straight")) {
                        activity.findViewById(R.id.layoutEarningsDashboard).setVisibility(View.VISIBLE);
                    }

                    // Own hash goes under emailidhash, separate from the lcemailidhash written for
                    // a displayed member.
                    ReadWritePreferences.WritePreferenceString(context, "emailidhash", userProfile.HashCode);

                    SetDatingQuestionsAnswersInProfileActivity(context, activity, userProfile);
                    SetMojoRatingForUser(context, activity, userProfile, true);

                    // With a redirect started, the loading view stays and the profile stays
                    // hidden. bringToFront puts the profile above its sibling views in the same
                    // parent.
                    if (!IS_REDIRECTION_HAPPENED) {
                        activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
                        activity.findViewById(R.id.svProfileFullActivityView).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.svProfileFullActivityView).bringToFront();
                    }
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Draws the rating block. With viewMode true it labels the button with the total count.
         * With viewMode false it shows the rating this user already gave as that many filled icons
         * and locks them. If none was given, it unlocks them and shows "Give Mojo Rating". The
         * average is then drawn the same way in both modes.
         */
        private static void SetMojoRatingForUser(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile, boolean viewMode) {
            activity.findViewById(R.id.layoutMojoRating).setVisibility(View.VISIBLE);

            if(viewMode) {
                ((Button) activity.findViewById(R.id.btnMojoRating)).setText("Mojo Rating (" + userProfile.TotalRankings + ")");
            }
            else if(!viewMode && userProfile.AlreadyGivenRanking > 0) {
                // Icons are filled from the first up to the given value, so 3 fills icons 1 to 3,
                // and the icons above it keep the image from the layout. A value above 5 fills
                // none but still locks all five.
                switch (userProfile.AlreadyGivenRanking) {
                    case 1:
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating1)).setImageResource(R.drawable.ranking_actual);
                        break;
                    case 2:
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating1)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating2)).setImageResource(R.drawable.ranking_actual);
                        break;
                    case 3:
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating1)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating2)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating3)).setImageResource(R.drawable.ranking_actual);
                        break;
                    case 4:
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating1)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating2)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating3)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating4)).setImageResource(R.drawable.ranking_actual);
                        break;
                    case 5:
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating1)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating2)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating3)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating4)).setImageResource(R.drawable.ranking_actual);
                        ((ImageView)activity.findViewById(R.id.iconGiveMojoRating5)).setImageResource(R.drawable.ranking_actual);
                        break;
                }
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating1)).setClickable(false);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating2)).setClickable(false);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating3)).setClickable(false);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating4)).setClickable(false);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating5)).setClickable(false);
            }
            else if(!viewMode && userProfile.AlreadyGivenRanking <= 0) {
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating1)).setClickable(true);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating2)).setClickable(true);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating3)).setClickable(true);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating4)).setClickable(true);
                ((ImageView)activity.findViewById(R.id.iconGiveMojoRating5)).setClickable(true);

                ((TextView)activity.findViewById(R.id.labelMJ)).setText("Give Mojo Rating");
            }

            // Average ranking drawn as filled icons from 1 to 5, the same way as the given rating.
            switch (userProfile.AverageRanking) {
                case 1:
                    ((ImageView)activity.findViewById(R.id.iconMojoRating1)).setImageResource(R.drawable.ranking_actual);
                    break;
                case 2:
                    ((ImageView)activity.findViewById(R.id.iconMojoRating1)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating2)).setImageResource(R.drawable.ranking_actual);
                    break;
                case 3:
                    ((ImageView)activity.findViewById(R.id.iconMojoRating1)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating2)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating3)).setImageResource(R.drawable.ranking_actual);
                    break;
                case 4:
                    ((ImageView)activity.findViewById(R.id.iconMojoRating1)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating2)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating3)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating4)).setImageResource(R.drawable.ranking_actual);
                    break;
                case 5:
                    ((ImageView)activity.findViewById(R.id.iconMojoRating1)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating2)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating3)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating4)).setImageResource(R.drawable.ranking_actual);
                    ((ImageView)activity.findViewById(R.id.iconMojoRating5)).setImageResource(R.drawable.ranking_actual);
                    break;
                // An average of zero, below zero or above 5 fills nothing. When viewing another
                // member, the current-rating block is then hidden; the own-profile view leaves it
                // shown.
                default:
                    if(!viewMode)
                        activity.findViewById(R.id.layoutCurrentMojoRating).setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Copies the seven stored answers into their labels in order. A missing view throws to the
         * caller, whose catch handles it.
         */
        private static void SetDatingQuestionsAnswersInProfileActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile){
            ((TextView)activity.findViewById(R.id.labelAnswer1)).setText(userProfile.Answer1);
            ((TextView)activity.findViewById(R.id.labelAnswer2)).setText(userProfile.Answer2);
            ((TextView)activity.findViewById(R.id.labelAnswer3)).setText(userProfile.Answer3);
            ((TextView)activity.findViewById(R.id.labelAnswer4)).setText(userProfile.Answer4);
            ((TextView)activity.findViewById(R.id.labelAnswer5)).setText(userProfile.Answer5);
            ((TextView)activity.findViewById(R.id.labelAnswer6)).setText(userProfile.Answer6);
            ((TextView)activity.findViewById(R.id.labelAnswer7)).setText(userProfile.Answer7);
        }

        /**
         * Prefills the edit form from the profile and locks email, gender and orientation. Each
         * spinner is set through getIndex, which falls back to position 0 when the value is
         * missing, so the spinners' adapters must be filled before this runs. A null profile does
         * nothing, and an exception stops the remaining fields.
         */
        public static void SetUserProfileInEditProfileActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile) {
            if (userProfile != null) {
                try {
                    ((TextView) activity.findViewById(R.id.textSUEmailId)).setText(userProfile.EmailId);
                    activity.findViewById(R.id.textSUEmailId).setEnabled(false);
                    ((TextView) activity.findViewById(R.id.textSUPassword)).setText(userProfile.Password);
                    ((TextView) activity.findViewById(R.id.textSUUserName)).setText(userProfile.UserName);
                    ((Spinner) activity.findViewById(R.id.ddListSUGender)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUGender), userProfile.Gender));
                    activity.findViewById(R.id.ddListSUGender).setEnabled(false);
                    ((Spinner) activity.findViewById(R.id.ddListSUAge)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUAge), userProfile.Age));
                    ((Spinner) activity.findViewById(R.id.ddListSUCountry)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUCountry), userProfile.Country));
                    ((Spinner) activity.findViewById(R.id.ddListSUState)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUState), userProfile.State));
                    ((AutoCompleteTextView) activity.findViewById(R.id.ddListSUCity)).setText(userProfile.City);
                    ((AutoCompleteTextView) activity.findViewById(R.id.ddListSUOrganization)).setText(userProfile.CollegeOrCompanyName);
                    ((Spinner) activity.findViewById(R.id.ddListSUCategory)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUCategory), userProfile.Category));
                    ((Spinner) activity.findViewById(R.id.ddListSUPCategory)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUPCategory), userProfile.PreferenceCategory));
                    ((Spinner) activity.findViewById(R.id.ddListSUOrientation)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUOrientation), userProfile.Orientation));
                    activity.findViewById(R.id.ddListSUOrientation).setEnabled(false);
                    ((TextView) activity.findViewById(R.id.textSUAboutMe)).setText(userProfile.AboutMe);
                    ((TextView) activity.findViewById(R.id.textSUAboutDate)).setText(userProfile.AboutDatingPerson);
                    ((Spinner) activity.findViewById(R.id.ddListSUInterestedIn)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUInterestedIn), userProfile.InterestedIn));
                    ((Spinner) activity.findViewById(R.id.ddListSUHeight)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUHeight), userProfile.Height));
                    ((Spinner) activity.findViewById(R.id.ddListSUWeight)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUWeight), userProfile.Weight));
                    ((Spinner) activity.findViewById(R.id.ddListSUReligion)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUReligion), userProfile.Religion));
                    ((Spinner) activity.findViewById(R.id.ddListSUPPReligion)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUPPReligion), userProfile.PartnerPreferenceReligion));
                    ((Spinner) activity.findViewById(R.id.ddListSUMaritalStatus)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUMaritalStatus), userProfile.MaritalStatus));
                    ((Spinner) activity.findViewById(R.id.ddListSUDrink)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUDrink), userProfile.Drink));
                    ((Spinner) activity.findViewById(R.id.ddListSUSmoke)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUSmoke), userProfile.Smoke));
                    ((Spinner) activity.findViewById(R.id.ddListSUSubscribeToEmails)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUSubscribeToEmails), userProfile.SubscribeToEmails));
                    ((Spinner) activity.findViewById(R.id.ddListSUProfileStatus)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUProfileStatus), userProfile.ProfileStatus));
                    ((Spinner) activity.findViewById(R.id.ddListSUProfileMatchingStatus)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUProfileMatchingStatus), userProfile.ProfileMatchingStatus));

                    // Question 1's adapter depends on gender and orientation, so it is set here
                    // before Answer1 is selected. The other question spinners keep the adapters
                    // the layout gave them.
                    SetQuestionAnswersAsPerGenderAndOrientation(activity, context, null, userProfile);
                    ((Spinner) activity.findViewById(R.id.ddListQuestion1)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListQuestion1), userProfile.Answer1));
                    ((Spinner) activity.findViewById(R.id.ddListQuestion2)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListQuestion2), userProfile.Answer2));
                    ((Spinner) activity.findViewById(R.id.ddListQuestion3)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListQuestion3), userProfile.Answer3));
                    ((Spinner) activity.findViewById(R.id.ddListQuestion4)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListQuestion4), userProfile.Answer4));
                    ((Spinner) activity.findViewById(R.id.ddListQuestion5)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListQuestion5), userProfile.Answer5));
                    ((Spinner) activity.findViewById(R.id.ddListQuestion6)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListQuestion6), userProfile.Answer6));
                    ((Spinner) activity.findViewById(R.id.ddListQuestion7)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListQuestion7), userProfile.Answer7));
                } catch (Exception ex) {
                }
            }
        }

        /**
         * First position whose text equals myString, ignoring case, else 0. Items ["--Select--",
         * "A", "B"] with "b" give 2. A null myString never matches, because equalsIgnoreCase(null)
         * is false, so it gives 0. Since 0 is also a real position, a caller cannot tell a miss
         * from a match on the first entry.
         */
        private static int getIndex(Spinner spinner, String myString)
        {
            int index = 0;
            for (int i=0;i<spinner.getCount();i++){
                if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                    index = i;
                    break;
                }
            }
            return index;
        }

        /**
         * Checks three gates in order: intro video, profile photo, photo album. The first gate
         * with nothing added and nothing in review starts its add screen, sets the redirect flag
         * and returns, so later gates and the approval check do not run. For example, no approved
         * video but one in review passes the first gate. A profile photo count of 0 with nothing
         * in review then opens AddProfilePhotoActivity.
         */
        public static void RedirectAsPerProfilePhotoVideoAndAlbumStatus(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile){
            if(userProfile.VideoApprovedCount==0 && userProfile.VideoReviewCount==0){
                Intent addVideoIntroActivity = new Intent(activity, AddVideoIntroductionActivity.class);
                addVideoIntroActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(addVideoIntroActivity);
                IS_REDIRECTION_HAPPENED = true;
                return;
            } else if(userProfile.VideoApprovedCount==1 || userProfile.VideoReviewCount==1) {
                activity.findViewById(R.id.layoutVideoIntro).setVisibility(View.VISIBLE);
            }

            // A profile photo counts as present only when ProfilePhotoCount is exactly 1. With any
            // other count and one photo in review, the under-review image is shown instead of
            // redirecting.
            if(userProfile.ProfilePhotoCount!=1 && userProfile.ProfilePhotoReviewCount==0) {
                //profile photo not added
                Intent addProfilePhotoActivity = new Intent(activity, AddProfilePhotoActivity.class);
                addProfilePhotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(addProfilePhotoActivity);
                IS_REDIRECTION_HAPPENED = true;
                return;
            }
            else if(userProfile.ProfilePhotoCount!=1 && userProfile.ProfilePhotoReviewCount==1) {
                //profile photo under review
                ((ImageView)activity.findViewById(R.id.imageUserProfilePhoto)).setImageResource(R.drawable.photounderreview);
            }

            // PhotosCount 1 shows an editable album button with the total. Any other non-zero
            // count with nothing in review shows the album with a disabled gray button.
            // PhotosCount 0 with an album in review matches no branch and leaves the album hidden
            // without redirecting.
            if(userProfile.PhotosCount==0 && userProfile.PhotosReviewCount==0) {
                //no photo album added
                Intent updatePhotoAlbumActivity = new Intent(activity, UpdatePhotoAlbumActivity.class);
                updatePhotoAlbumActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(updatePhotoAlbumActivity);
                IS_REDIRECTION_HAPPENED = true;
                return;
            }
            else if(userProfile.PhotosCount==1) {
                //photo album exist
                ((RelativeLayout) activity.findViewById(R.id.layoutPhotoAlbum)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.btnEditPhotoAlbum)).setText("Photo Album (" + userProfile.TotalPhotosCount + ")");
            }
            else if(userProfile.PhotosCount!=0 && userProfile.PhotosReviewCount==0) {
                //photo album shown but not editable
                ((RelativeLayout) activity.findViewById(R.id.layoutPhotoAlbum)).setVisibility(View.VISIBLE);
                ((Button)activity.findViewById(R.id.btnEditPhotoAlbum)).setEnabled(false);
                ((Button)activity.findViewById(R.id.btnEditPhotoAlbum)).setBackgroundColor(Color.GRAY);
            }

            // Reached only when no gate redirected.
            CheckIfRedirectToApprovalPageIsRequired(context, userProfile, IS_REDIRECTION_HAPPENED);
        }

        public static void CheckIfRedirectToApprovalPageIsRequired(Context context, XmlHandlerHelper.UserProfile userProfile, boolean isCallFromProfileScreen)
        {
            // The flag is static and SetUserProfileInProfileActivity clears it before each profile
            // load. So the approval screen opens at most once per profile load.
            if(!IS_REDIRECTION_HAPPENED) {
                // Any of the three review counts equal to exactly 1 opens the approval screen; 0
                // or 2 does not.
                if (userProfile.ProfilePhotoReviewCount == 1 || userProfile.PhotosReviewCount == 1 || userProfile.VideoReviewCount == 1) {

                    Intent approval = new Intent(context, ApprovalActivity.class);
                    approval.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(approval);

                    IS_REDIRECTION_HAPPENED = true;
                }
            }
        }

        /**
         * videoPath only chooses the format. A path containing ".mp4" anywhere plays the fixed
         * Globals mp4 path, and anything else plays the fixed webm path, so "intro.mp4" and
         * "x.mp4.webm" both play the mp4 file.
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
         * Loads videoPath into the view videoview1 and starts it. There is no try block here, so a
         * missing view or a bad URI throws to the caller, unlike PlayVideoFromPathForSelf.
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
            // Returning false from the error listener lets VideoView handle the error itself by
            // showing its own error dialog.
            myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    return false;
                }
            });
            // start may be called before preparation ends; VideoView records the request and
            // begins playback once prepared.
            myVideoView.start();
        }

        /**
         * Same format choice as PlayVideoFromPathForLiveVideos, but between the two fixed
         * self-video paths in Globals.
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
            // Same steps as PlayVideoFromPathForLive, inside a try so failures are dropped.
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
        /**
         * Runs the logout steps in order. It starts DataServiceDeleteRegistrationToken with the
         * stored email id, cancels the two timers and the alarm, removes notifications, drops
         * cached bitmaps and marks the user logged out. Then it clears the stored and cached
         * identity, opens login and finishes this activity. Any exception stops the remaining
         * steps, including the move to login.
         */
        public static void TakeActionsForLogOut(Activity activity, Context context, Timer timerForNewUpdates, Timer timerForForcedReload) {
            try {

                // delete registration id of user
                DataServiceDeleteRegistrationToken deleteRegistrationTokenTask = new DataServiceDeleteRegistrationToken(null, null, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                // The email id was read into the task before it is cleared below, so the order of
                // these steps matters.
                deleteRegistrationTokenTask.execute("", "", "");

                //cancel timer
                if (timerForNewUpdates != null) {
                    // Timer.cancel stops future runs but lets a run already in progress finish.
                    // Null timers, which the menu's logout passes, are skipped.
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
                    // An alarm is matched by request code 0 and an intent for AlarmReceiver.
                    // PendingIntent identity ignores extras, so this cancels an alarm set with the
                    // same code and target, whatever extras it carried.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.cancel(pendingIntent);
                }

                // cancel notifications
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // Id 0 is the id ShowNotificationsToUser posts under; cancelAll then removes
                    // any other notifications this app posted.
                    notificationManager.cancel(0);
                    notificationManager.cancelAll();
                }

                // clear cached bitmaps on log-out
                Globals.hashTableBitmaps = null;

                // logout user
                ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", false);

                // clear previous user email id, the member last displayed, and the menu's copy of the member
                ReadWritePreferences.WritePreferenceString(context, "emailid", null);
                // Writing null removes the key, so later reads of emailid and DisplayedUserEmailId
                // return "".
                ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", null);
                // Emptying these cached fields makes the next OnClickMenuOptionsForActivity call
                // reload them from preferences, so the next user to log in starts from that user's
                // stored values.
                MenuHelper.emailId = MenuHelper.gender = MenuHelper.orientation = MenuHelper.userProfileXML = "";
                MenuHelper.userProfile = null;

                // redirect to login page
                Intent loginIntent = new Intent(activity, login.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a login screen is already in the task, the
                // activities above it are finished; finish then removes the current screen as
                // well.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(loginIntent);
                activity.finish();
            } catch (Exception ex) {
            }
        }
    }

    // Helper class for Menu
    public static class MenuHelper {
        /**
         * These fields are filled from preferences on the first menu click and kept until
         * LogOut resets them.
         * This field is shared by every call. The chat-interest branches of the long
         * LaunchLinkProfileAsRequired read its Country. The local of the same name in
         * UpdateMenuMatchesForUserFromDatabaseOrCache does not assign it.
         */
        private static XmlHandlerHelper.UserProfile userProfile = null;
        private static String emailId = "";
        private static String gender = "";
        private static String orientation = "";
        private static String userProfileXML = "";

        /**
         * One listener per side panel, kept in static fields. Each SetSwipeActions method replaces
         * its field with a new listener that holds the current activity.
         */
        static OnSwipeTouchListener onSwipeTouchListenerActivities;
        static OnSwipeTouchListener onSwipeTouchListenerChatUpdates;
        static OnSwipeTouchListener onSwipeTouchListenerEditProfile;
        static OnSwipeTouchListener onSwipeTouchListenerMenuUpdates;
        static OnSwipeTouchListener onSwipeTouchListenerNetwork;
        static OnSwipeTouchListener onSwipeTouchListenerSearch;

        /**
         * Toast text for the board buttons that have no in-app screen.
         */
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
         * Handles a click on any menu button by view id. It first fills the cached identity fields
         * from preferences where they are empty and writes UserName. Then it opens a screen, opens
         * a link-profile list through LaunchLinkProfileAsRequired, or shows or hides a side panel.
         * Launch buttons turn gray as press feedback. All exceptions are dropped, so a failing
         * click shows nothing.
         */
        public static void OnClickMenuOptionsForActivity(Context context, Activity activity, View v) {
            try {



                // layouts widget
                View mainMenuLayout = activity.findViewById(R.id.svMenu);
                // Panel views are looked up on every click. A null one only throws when its open
                // or close branch is taken.
                View activitiesLayout = activity.findViewById(R.id.svActivities);
                View networkLayout = activity.findViewById(R.id.svNetwork);
                View searchLayout = activity.findViewById(R.id.svSearch);
                View editProfileLayout = activity.findViewById(R.id.svEditProfile);
                View chatUpdatesLayout = activity.findViewById(R.id.svChatUpdates);

                // prepare data from preference
                if (emailId.isEmpty())
                    emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");

                // A cached value is reloaded only while it is empty, so a preference changed after
                // the first click is not seen here until LogOut empties the field.
                if (gender.isEmpty())
                    gender = ReadWritePreferences.GetPreferenceString(context, "gender");

                if (orientation.isEmpty())
                    orientation = ReadWritePreferences.GetPreferenceString(context, "orientation");

                if(userProfileXML.isEmpty())
                    userProfileXML = ReadWritePreferences.GetPreferenceString(context, "UserProfileXML");

                // If parsing yields null, the UserName write below throws and the catch drops the
                // whole click.
                if(userProfile == null)
                    userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(userProfileXML);

                // Stores the full user name, whereas SetUserProfileInProfileActivity stores only
                // the first word under the same key; whichever runs last wins.
                ReadWritePreferences.WritePreferenceString(context, "UserName", userProfile.UserName);

                int resourceId = v.getId();

                if (resourceId == R.id.btnChatHelp) {
                    activity.findViewById(R.id.btnChatHelp).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, chathelp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnLogOut) {
                    activity.findViewById(R.id.btnLogOut).setBackgroundColor(Color.GRAY);
                    // Passes null timers, so a logout from the menu skips the timer step.
                    LogOut.TakeActionsForLogOut(activity, context, null, null);
                }
                else if (resourceId == R.id.btnVideoProfiles) {
                    activity.findViewById(R.id.btnVideoProfiles).setBackgroundColor(Color.GRAY);
                    // Match-list buttons pass country and state from preferences, and the launcher
                    // opens the list directly without a fetch.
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
                    // The buttons in the activities panel repeat the main menu's match lists with
                    // the same keys.
                    activity.findViewById(R.id.btnVideoProfilesInActivities).setBackgroundColor(Color.GRAY);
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
                    // Both message-board entries are emptied before the board opens, so nothing
                    // from an earlier board is left in them.
                    ReadWritePreferences.WritePreferenceString(context, "MessagEBoardPreviousXML", "");

                    activity.findViewById(R.id.btnMessageBoard).setBackgroundColor(Color.GRAY);
                    // Stores the logged-in email under kmbemailid, the message-board key, before
                    // the board opens.
                    ReadWritePreferences.WritePreferenceString(context, "kmbemailid", ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    ReadWritePreferences.WritePreferenceString(context, "UserName", userProfile.UserName);
                    Intent intent = new Intent(context, MessageBoardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnDIR) {
                    activity.findViewById(R.id.btnDIR).setBackgroundColor(Color.GRAY);
                    // Activity-list buttons pass null country and state. The fetches for these
                    // lists receive those nulls, and the chat-session lists take the country from
                    // the cached userProfile instead.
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
                    // Only the toast is shown, and the button keeps its color.
                    ShowMessage.ShowToast(context, AVAILABLE_VIA_WEBSITE);
                }
                else if (resourceId == R.id.btnUserNetwork) {
                    activity.findViewById(R.id.btnUserNetwork).setBackgroundColor(Color.GRAY);
                    Intent intent = new Intent(context, network.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (resourceId == R.id.btnSearchProfiles) {
                    activity.findViewById(R.id.btnSearchProfiles).setBackgroundColor(Color.GRAY);
                    // Three buttons open SearchActivity the same way.
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (resourceId == R.id.btnAS) {
                    activity.findViewById(R.id.btnAS).setBackgroundColor(Color.GRAY);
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
                    // The profile screen opens after its cached XML has been removed, and the
                    // toast confirms the refresh.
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
                    // Opens the album in own-user mode: the displayed-user flag is false and the
                    // session-user flag is true.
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
                    // The title-bar buttons switch between the menu panel and the chat-updates
                    // panel.
                    OnButtonClickMenuUpdates(v, chatUpdatesLayout, mainMenuLayout);
                }
                else if (resourceId == R.id.btnChatUpdatesIcon) {
                    OnButtonClickChatUpdates(v, chatUpdatesLayout, mainMenuLayout);
                }
                else if (resourceId == R.id.btnActivities) {
                    // Panels open with VISIBLE and close with INVISIBLE, so they keep their layout
                    // space.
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

        /**
         * Hides the chat updates panel and shows the menu panel. INVISIBLE keeps each panel's
         * layout space, so the two can sit in the same area without the layout shifting.
         */
        private static void OnButtonClickMenuUpdates(View vMenuTitleBarButton, View viewChatUpdates, View viewMenu) {
            viewChatUpdates.setVisibility(View.INVISIBLE);
            viewMenu.setVisibility(View.VISIBLE);
        }

        /**
         * Reverse of OnButtonClickMenuUpdates: hides the menu panel and shows the chat updates panel.
         */
        private static void OnButtonClickChatUpdates(View vMenuTitleBarButton, View viewChatUpdates, View viewMenu) {
            viewMenu.setVisibility(View.INVISIBLE);
            viewChatUpdates.setVisibility(View.VISIBLE);
        }

        /**
         * Sets the chat badges from one ChatCounts record. Each badge shows its count only when
         * positive and is hidden otherwise, and the total badge sums six counts. For example,
         * online 4, network online 1, chats 2, requests 0, new messages 3 and network messages 0
         * give a total of 10, a hidden requests badge and a network badge of 1.
         */
        public static void SetChatCounts(XmlHandlerHelper.ChatCounts ChatCounts, Activity activity, ImageView imgChatUpdatesIcon, TextView tvChatCountsTotal) {
            try {
                int OnlineCount = ChatCounts.TotalOnlineCount;
                int NetworkOnlineCount = ChatCounts.NetworkOnlineCount;

                int ChatsCount = ChatCounts.ChatsCount;
                int RequestsCount = ChatCounts.RequestsCount;
                int MessageCount = ChatCounts.NewMessagesCount;
                int NetworkMessagesCount = ChatCounts.NetworkMessagesCount;

                // TotalOnlineCount counts toward this total as well as showing on its own badge.
                int total = ChatsCount + RequestsCount + NetworkMessagesCount + MessageCount + NetworkOnlineCount + OnlineCount;

                TextView tvLiveChatsCount = activity.findViewById(R.id.btnOnlineCount);
                if (ChatCounts.TotalOnlineCount > 0) {
                    tvLiveChatsCount.setText(Integer.toString(ChatCounts.TotalOnlineCount));
                    tvLiveChatsCount.setVisibility(View.VISIBLE);
                } else {
                    tvLiveChatsCount.setVisibility(View.INVISIBLE);
                }

                TextView tvChatRequestsCount = activity.findViewById(R.id.btnChatRequestsCount);
                if (ChatCounts.RequestsCount > 0) {
                    tvChatRequestsCount.setText(Integer.toString(ChatCounts.RequestsCount));
                    tvChatRequestsCount.setVisibility(View.VISIBLE);
                } else {
                    tvChatRequestsCount.setVisibility(View.INVISIBLE);
                }

                TextView tvChatMessagesCount = activity.findViewById(R.id.btnChatMessagesCount);
                if (ChatCounts.NewMessagesCount > 0) {
                    tvChatMessagesCount.setText(Integer.toString(ChatCounts.NewMessagesCount));
                    tvChatMessagesCount.setVisibility(View.VISIBLE);
                } else {
                    tvChatMessagesCount.setVisibility(View.INVISIBLE);
                }

                TextView tvLiveChatCount = (TextView) activity.findViewById(R.id.btnLiveChatsCount);
                if (ChatCounts.ChatsCount > 0) {
                    tvLiveChatCount.setText(Integer.toString(ChatCounts.ChatsCount));
                    tvLiveChatCount.setVisibility(View.VISIBLE);
                } else {
                    tvLiveChatCount.setVisibility(View.INVISIBLE);
                }

                TextView tvNetworkChatUpdatesCount = (TextView) activity.findViewById(R.id.btnNetworkChatUpdatesCount);
                // A single badge carries both network counts and shows their sum: network online 2
                // and network messages 3 show "5". It is shown when either count is positive.
                if ((ChatCounts.NetworkOnlineCount > 0) || (ChatCounts.NetworkMessagesCount > 0)) {
                    tvNetworkChatUpdatesCount.setText(Integer.toString(ChatCounts.NetworkOnlineCount + ChatCounts.NetworkMessagesCount));
                    tvNetworkChatUpdatesCount.setVisibility(View.VISIBLE);
                } else {
                    tvNetworkChatUpdatesCount.setVisibility(View.INVISIBLE);
                }

                if (total > 0) {
                    tvChatCountsTotal.setText(Integer.toString(total));
                    tvChatCountsTotal.setVisibility(View.VISIBLE);
                } else {
                    tvChatCountsTotal.setVisibility(View.INVISIBLE);
                }
            } catch (Exception Ex) {
                Log.e("Error in SetCCCHC - ", Ex.getMessage());
            }
        }

        /**
         * Sets every activity and network button label and badge from one counts record and keeps
         * two running sums. It stores the combined new count for notifications, then refreshes the
         * match options and two swipe handlers. Rows with a zero count are hidden with GONE, and
         * their labels lose the number. Any exception is logged and ends the method.
         */
        public static void SetActivitiesLinkCounts(XmlHandlerHelper.ActivitiesAllCountsForUser ActivitiesCounts, Activity activity, TextView tvActivitiesCount, Context context) {
            try {
                // ActivitiesTotalCount sums the item counts of the sections that show, and
                // ActivitiesNewCount sums their new items. For example: date requests received 2
                // with 1 new, interests received 5 with 0 new, interests sent 3, and messaging and
                // photos 4 with 2 new messages and 1 new photo. Add message board 6 with 2 new and
                // zero elsewhere, and the totals are 20 and 6. The button then reads "Activities
                // (20)" with a badge of 6.
                int DIRReceivedNewCount = ActivitiesCounts.DatingInterestsReceivedNewCount;
                int DRRReceivedNewCount = ActivitiesCounts.MeetingRequestsReceivedNewCount;
                int VCSIReceivedNewCount = ActivitiesCounts.VideoChatSessionInterestReceivedNewCount;
                int ACSIReceivedNewCount = ActivitiesCounts.AudioChatSessionInterestReceivedNewCount;

                //RUNNING NEW AND TOTAL COUNTS OVER ALL ACTIVITIES
                int ActivitiesNewCount = DRRReceivedNewCount, ActivitiesTotalCount = 0;

                //FIND OUT DRR ACTIVITIES STATS HERE
                Button btnDRR = activity.findViewById(R.id.btnDRR);
                TextView btnDRRNew = activity.findViewById(R.id.btnDRRNew);

                RelativeLayout rlBtnDRR = activity.findViewById(R.id.rlbtnDRR);
                // The new count starts as the date-request new count and is set back to 0 here
                // unless this section has items and new ones. No other section has added to it
                // yet, so this only discards the date-request value.
                if (ActivitiesCounts.MeetingRequestsReceivedCount != 0) {
                    rlBtnDRR.setVisibility(View.VISIBLE);
                    if (DRRReceivedNewCount > 0) {
                        btnDRR.setText("Date Requests Received (" + Integer.toString(ActivitiesCounts.MeetingRequestsReceivedCount) + ")");
                        btnDRRNew.setText("" + Integer.toString(ActivitiesCounts.MeetingRequestsReceivedNewCount));
                        btnDRRNew.setVisibility(View.VISIBLE);
                    } else {
                        btnDRR.setText("Date Requests Received (" + Integer.toString(ActivitiesCounts.MeetingRequestsReceivedCount) + ")");
                        btnDRRNew.setVisibility(View.INVISIBLE);
                        ActivitiesNewCount = 0;
                    }
                    ActivitiesTotalCount += ActivitiesCounts.MeetingRequestsReceivedCount;
                } else {
                    btnDRR.setText("Date Requests Received");
                    btnDRRNew.setVisibility(View.INVISIBLE);
                    rlBtnDRR.setVisibility(View.GONE);
                    ActivitiesNewCount = 0;
                }

                Button btnDRS = activity.findViewById(R.id.btnDRS);
                RelativeLayout rlBtnDRS = activity.findViewById(R.id.rlbtnDRS);
                // Sent sections have no new badge; their counts only add to the total.
                if (ActivitiesCounts.MeetingRequestsSentCount != 0) {
                    rlBtnDRS.setVisibility(View.VISIBLE);
                    btnDRS.setText("Date Requests Sent (" + Integer.toString(ActivitiesCounts.MeetingRequestsSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.MeetingRequestsSentCount;
                } else {
                    btnDRS.setText("Date Requests Sent");
                    rlBtnDRS.setVisibility(View.GONE);
                }

                //FIND OUT DATING INTERESTS ACTIVITIES STATS HERE
                Button btnDIReceived = activity.findViewById(R.id.btnDIR);
                TextView btnDIReceivedNew = activity.findViewById(R.id.btnDIRNew);
                RelativeLayout rlBtnDIR = activity.findViewById(R.id.rlbtnDIR);
                if (ActivitiesCounts.DatingInterestsReceivedCount != 0) {
                    rlBtnDIR.setVisibility(View.VISIBLE);
                    if (DIRReceivedNewCount > 0) {
                        btnDIReceived.setText("Dating Interests Received (" + Integer.toString(ActivitiesCounts.DatingInterestsReceivedCount) + ")");
                        btnDIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.DatingInterestsReceivedNewCount));
                        btnDIReceivedNew.setVisibility(View.VISIBLE);
                        // Received sections add their new items only when positive, and their item
                        // counts whenever the row shows.
                        ActivitiesNewCount += DIRReceivedNewCount;
                    } else {
                        btnDIReceived.setText("Dating Interests Received (" + Integer.toString(ActivitiesCounts.DatingInterestsReceivedCount) + ")");
                        btnDIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                    ActivitiesTotalCount += ActivitiesCounts.DatingInterestsReceivedCount;
                } else {
                    btnDIReceived.setText("Dating Interests Received");
                    btnDIReceivedNew.setVisibility(View.INVISIBLE);
                    rlBtnDIR.setVisibility(View.GONE);
                }

                Button btnDISent = activity.findViewById(R.id.btnDIS);
                RelativeLayout rlBtnDIS = activity.findViewById(R.id.rlbtnDIS);
                if (ActivitiesCounts.DatingInterestsSentCount != 0) {
                    rlBtnDIS.setVisibility(View.VISIBLE);
                    btnDISent.setText("Dating Interests Sent (" + Integer.toString(ActivitiesCounts.DatingInterestsSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.DatingInterestsSentCount;
                } else {
                    btnDISent.setText("Dating Interests Sent");
                    rlBtnDIS.setVisibility(View.GONE);
                }

                //FIND OUT VIDEO CHAT SESSIONS INTEREST ACTIVITIES STATS HERE
                Button btnVCSIReceived = activity.findViewById(R.id.btnVCSIReceived);
                TextView btnVCSIReceivedNew = activity.findViewById(R.id.btnVCSIReceivedNew);
                RelativeLayout rlBtnVCSIR = activity.findViewById(R.id.rlbtnVCSIR);
                if (ActivitiesCounts.VideoChatSessionInterestReceivedCount != 0) {
                    rlBtnVCSIR.setVisibility(View.VISIBLE);
                    if (VCSIReceivedNewCount > 0) {
                        btnVCSIReceived.setText("Video Chat Sessions (" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestReceivedCount) + ")");
                        btnVCSIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestReceivedNewCount));
                        btnVCSIReceivedNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += VCSIReceivedNewCount;
                    } else {
                        btnVCSIReceived.setText("Video Chat Sessions (" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestReceivedCount) + ")");
                        btnVCSIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                    ActivitiesTotalCount += ActivitiesCounts.VideoChatSessionInterestReceivedCount;
                } else {
                    btnVCSIReceived.setText("Video Chat Sessions");
                    btnVCSIReceivedNew.setVisibility(View.INVISIBLE);
                    rlBtnVCSIR.setVisibility(View.GONE);
                }

                Button btnVCSISent = activity.findViewById(R.id.btnVCSISent);
                RelativeLayout rlBtnVCSIS = activity.findViewById(R.id.rlbtnVCSIS);
                if (ActivitiesCounts.VideoChatSessionInterestSentCount != 0) {
                    rlBtnVCSIS.setVisibility(View.VISIBLE);
                    btnVCSISent.setText("Video Sessions Sent (" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.VideoChatSessionInterestSentCount;
                } else {
                    btnVCSISent.setText("Video Sessions Sent");
                    rlBtnVCSIS.setVisibility(View.GONE);
                }

                //FIND OUT AUDIO CHAT SESSIONS INTEREST ACTIVITIES STATS HERE
                Button btnACSIReceived = activity.findViewById(R.id.btnACSIReceived);
                TextView btnACSIReceivedNew = activity.findViewById(R.id.btnACSIReceivedNew);
                RelativeLayout rlBtnACSIR = activity.findViewById(R.id.rlbtnACSIR);
                if (ActivitiesCounts.AudioChatSessionInterestReceivedCount != 0) {
                    rlBtnACSIR.setVisibility(View.VISIBLE);
                    if (ACSIReceivedNewCount > 0) {
                        btnACSIReceived.setText("Audio Chat Sessions (" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestReceivedCount) + ")");
                        btnACSIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestReceivedNewCount));
                        btnACSIReceivedNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += ACSIReceivedNewCount;
                    } else {
                        btnACSIReceived.setText("Audio Chat Sessions (" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestReceivedCount) + ")");
                        btnACSIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                    ActivitiesTotalCount += ActivitiesCounts.AudioChatSessionInterestReceivedCount;
                } else {
                    btnACSIReceived.setText("Audio Chat Sessions");
                    btnACSIReceivedNew.setVisibility(View.INVISIBLE);
                    rlBtnACSIR.setVisibility(View.GONE);
                }

                Button btnACSISent = activity.findViewById(R.id.btnACSISent);
                RelativeLayout rlBtnACSIS = activity.findViewById(R.id.rlbtnACSIS);
                if (ActivitiesCounts.AudioChatSessionInterestSentCount != 0) {
                    rlBtnACSIS.setVisibility(View.VISIBLE);
                    btnACSISent.setText("Audio Sessions Sent (" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.AudioChatSessionInterestSentCount;
                } else {
                    btnACSISent.setText("Audio Sessions Sent");
                    rlBtnACSIS.setVisibility(View.GONE);
                }

                //FIND OTHER STATS AS WELL HERE
                Button btnAllAccepted = activity.findViewById(R.id.btnAllAccepted);
                RelativeLayout rlBtnAllAccepted = activity.findViewById(R.id.rlbtnAllAccepted);
                // The all-accepted count labels its button but is not added to the activities
                // total.
                if (ActivitiesCounts.AllAcceptedCount != 0) {
                    rlBtnAllAccepted.setVisibility(View.VISIBLE);
                    btnAllAccepted.setText("All Accepted (" + Integer.toString(ActivitiesCounts.AllAcceptedCount) + ")");
                } else {
                    btnAllAccepted.setText("All Accepted");
                    rlBtnAllAccepted.setVisibility(View.GONE);
                }

                //GET COUNTS FOR MESSAGES, PHOTOS
                int MessagingPhotosTotalCount = ActivitiesCounts.MessagesPhotosTotalAvailableUserCount;
                // The label is first reset to its plain text, then replaced with the count when
                // there are items.
                Button btnPhotoMessaging = activity.findViewById(R.id.btnPhotoMessaging);
                TextView btnPhotoMessagingNew = activity.findViewById(R.id.btnPhotoMessagingNew);
                btnPhotoMessaging.setText("Messaging & Photos");

                RelativeLayout rlBtnPhotoMessaging = activity.findViewById(R.id.rlbtnPhotoMessaging);
                String newText = "";
                if (MessagingPhotosTotalCount != 0) {
                    rlBtnPhotoMessaging.setVisibility(View.VISIBLE);
                    btnPhotoMessaging.setText("Messaging & Photos (" + Integer.toString(MessagingPhotosTotalCount) + ")");
                    ActivitiesTotalCount += MessagingPhotosTotalCount;

                    // Badge text from new messages and photos: 3 and 2 give "3M-2P", 3 and 0 give
                    // "3M", and 0 and 2 give "2P". When neither is positive the text is not set,
                    // and the check below hides the badge.
                    if ((ActivitiesCounts.MessagesReceivedNewCount > 0) && (ActivitiesCounts.PhotosReceivedNewCount > 0)) {
                        newText = (ActivitiesCounts.MessagesReceivedNewCount) + "M-" + (ActivitiesCounts.PhotosReceivedNewCount) + "P";
                        btnPhotoMessagingNew.setText(newText);
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.MessagesReceivedNewCount > 0) && (ActivitiesCounts.PhotosReceivedNewCount <= 0)) {
                        newText = (ActivitiesCounts.MessagesReceivedNewCount) + "M";
                        btnPhotoMessagingNew.setText(newText);
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.MessagesReceivedNewCount <= 0) && (ActivitiesCounts.PhotosReceivedNewCount > 0)) {
                        newText = (ActivitiesCounts.PhotosReceivedNewCount) + "P";
                        btnPhotoMessagingNew.setText(newText);
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    }

                    // Both new counts are added to the activities new count even when they are
                    // zero.
                    ActivitiesNewCount += (ActivitiesCounts.MessagesReceivedNewCount + ActivitiesCounts.PhotosReceivedNewCount);

                    if ((ActivitiesCounts.MessagesReceivedNewCount > 0) || (ActivitiesCounts.PhotosReceivedNewCount) > 0) {
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    } else {
                        btnPhotoMessagingNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnPhotoMessagingNew.setVisibility(View.INVISIBLE);
                    rlBtnPhotoMessaging.setVisibility(View.GONE);
                    newText = "";
                }

                //GET COUNTS FOR PUBLIC MESSAGE BOARD REPLIES
                Button btnPMBReplies = activity.findViewById(R.id.btnPMBR);
                TextView btnPMBRepliesNew = activity.findViewById(R.id.btnPMBRNew);
                RelativeLayout rlBtnPMBR = activity.findViewById(R.id.rlbtnPMBR);
                // Replies count toward the totals only when positive; otherwise the row is hidden.
                if (ActivitiesCounts.PMBRepliesTotalCount > 0) {
                    rlBtnPMBR.setVisibility(View.VISIBLE);
                    btnPMBReplies.setText("PMB Replies (" + Integer.toString(ActivitiesCounts.PMBRepliesTotalCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.PMBRepliesTotalCount;

                    if (ActivitiesCounts.PMBRepliesNewCount > 0) {
                        btnPMBRepliesNew.setText("" + Integer.toString(ActivitiesCounts.PMBRepliesNewCount));
                        btnPMBRepliesNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += ActivitiesCounts.PMBRepliesNewCount;
                    } else {
                        btnPMBRepliesNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnPMBRepliesNew.setVisibility(View.INVISIBLE);
                    rlBtnPMBR.setVisibility(View.GONE);
                }

                //SET PMB TITLE
                Button btnPMB = activity.findViewById(R.id.btnPMB);
                // The public board title always shows its message count in square brackets, for
                // example "Public Message Board (PMB) [12]", and that count joins no total.
                btnPMB.setText("Public Message Board (PMB) [" + ActivitiesCounts.PMBTotalMessagesCount + "]");

                //GET COUNTS FOR MESSAGE BOARD
                Button btnMessageBoard = activity.findViewById(R.id.btnMessageBoard);
                TextView btnMessageBoardNew = activity.findViewById(R.id.btnMessageBoardNew);
                RelativeLayout rlBtnMessageBoard = activity.findViewById(R.id.rlbtnMessageBoard);
                // The message-board row is never hidden; with a zero count its label simply loses
                // the number.
                if (ActivitiesCounts.MessageBoardTotalCount != 0) {
                    ActivitiesTotalCount += ActivitiesCounts.MessageBoardTotalCount;
                    btnMessageBoard.setText("Message Board (" + Integer.toString(ActivitiesCounts.MessageBoardTotalCount) + ")");

                    if (ActivitiesCounts.MessageBoardNewCount > 0) {
                        btnMessageBoardNew.setText("" + Integer.toString(ActivitiesCounts.MessageBoardNewCount));
                        btnMessageBoardNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += ActivitiesCounts.MessageBoardNewCount;
                    } else {
                        btnMessageBoardNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnMessageBoard.setText("Message Board");
                    btnMessageBoardNew.setVisibility(View.INVISIBLE);
                }

                TextView btnActivitiesNew = activity.findViewById(R.id.btnActivitiesNew);
                Button btnActivities = activity.findViewById(R.id.btnActivities);
                // Activities button: the total in brackets when positive, with the new badge only
                // when there are new items.
                if (ActivitiesTotalCount > 0) {
                    btnActivities.setText("Activities (" + Integer.toString(ActivitiesTotalCount) + ")");

                    if (ActivitiesNewCount > 0) {
                        btnActivitiesNew.setText("" + Integer.toString(ActivitiesNewCount));
                        btnActivitiesNew.setVisibility(View.VISIBLE);
                    } else {
                        btnActivitiesNew.setVisibility(View.INVISIBLE);
                    }

                } else {
                    btnActivities.setText("Activities");
                    btnActivitiesNew.setVisibility(View.INVISIBLE);
                }

                //GET NIR COUNTS IF EXISTS
                Button btnNIReceived = activity.findViewById(R.id.btnNIR);
                TextView btnNIReceivedNew = activity.findViewById(R.id.btnNIRNew);
                RelativeLayout rlBtnNIR = activity.findViewById(R.id.rlbtnNIR);
                // Network new items start from new interests received and are kept apart from the
                // activities sums; network interest counts are not added to ActivitiesTotalCount.
                int NetworkNewCount = ActivitiesCounts.NetworkInterestsReceivedNewCount;
                if (ActivitiesCounts.NetworkInterestsReceivedCount != 0) {
                    rlBtnNIR.setVisibility(View.VISIBLE);
                    btnNIReceived.setText("Network Interests Received (" + Integer.toString(ActivitiesCounts.NetworkInterestsReceivedCount) + ")");
                    if (NetworkNewCount > 0) {
                        btnNIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.NetworkInterestsReceivedNewCount));
                        btnNIReceivedNew.setVisibility(View.VISIBLE);
                    } else {
                        btnNIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnNIReceived.setText("Network Interests Received");
                    rlBtnNIR.setVisibility(View.GONE);
                    btnNIReceivedNew.setVisibility(View.INVISIBLE);
                }

                //GET NIS COUNTS IF EXISTS
                Button btnNISent = activity.findViewById(R.id.btnNIS);
                RelativeLayout rlBtnNIS = activity.findViewById(R.id.rlbtnNIS);
                // Network interests sent only label their button; they join no total.
                if (ActivitiesCounts.NetworkInterestsSentCount != 0) {
                    rlBtnNIS.setVisibility(View.VISIBLE);
                    btnNISent.setText("Network Interests Sent (" + Integer.toString(ActivitiesCounts.NetworkInterestsSentCount) + ")");
                } else {
                    btnNISent.setText("Network Interests Sent");
                    rlBtnNIS.setVisibility(View.GONE);
                }

                TextView tvNotificationNetwork = activity.findViewById(R.id.btnNetworkNew);
                Button btnNetwork = activity.findViewById(R.id.btnNetwork);
                // The network tab badge first shows only new interests received; the messaging
                // block below may replace it with a larger sum.
                if (NetworkNewCount > 0) {
                    tvNotificationNetwork.setText("" + Integer.toString(ActivitiesCounts.NetworkInterestsReceivedNewCount));
                    tvNotificationNetwork.setVisibility(View.VISIBLE);
                } else {
                    tvNotificationNetwork.setVisibility(View.INVISIBLE);
                }


                Button btnUserNetwork = activity.findViewById(R.id.btnUserNetwork);
                // The network label uses square brackets, for example "Network [7]", and the
                // user-network button copies the same text.
                if (ActivitiesCounts.NetworkTotalCount != 0) {
                    btnNetwork.setText("Network" + " [" + ActivitiesCounts.NetworkTotalCount + "]");
                } else {
                    btnNetwork.setText("Network");
                }
                btnUserNetwork.setText(btnNetwork.getText());

                //GET COUNTS FOR NETWORK PHOTOS & MESSAGING
                TextView btnUserNetworkNew = activity.findViewById(R.id.btnUserNetworkNew);
                // When network items exist, new network messages and photos form the user-network
                // badge the same way as the messaging badge above, and are added to
                // NetworkNewCount. For example, 2 new interests, 3 new messages and 0 new photos
                // give the badge "3M" and a network tab badge of 5.
                if (ActivitiesCounts.NetworkTotalCount != 0) {
                    newText = "";
                    if ((ActivitiesCounts.NetworkMessagesNewCount > 0) && (ActivitiesCounts.NetworkPhotosNewCount > 0)) {
                        newText = (ActivitiesCounts.NetworkMessagesNewCount) + "M-" + (ActivitiesCounts.NetworkPhotosNewCount) + "P";
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.NetworkMessagesNewCount > 0) && (ActivitiesCounts.NetworkPhotosNewCount <= 0)) {
                        newText = (ActivitiesCounts.NetworkMessagesNewCount) + "M";
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.NetworkMessagesNewCount <= 0) && (ActivitiesCounts.NetworkPhotosNewCount > 0)) {
                        newText = (ActivitiesCounts.NetworkPhotosNewCount) + "P";
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);
                    }

                    NetworkNewCount += (ActivitiesCounts.NetworkMessagesNewCount + ActivitiesCounts.NetworkPhotosNewCount);

                    // With no new messages or photos the badge is hidden, and the tab badge keeps
                    // the interests-only value set above.
                    if (newText.equals("")) {
                        btnUserNetworkNew.setVisibility(View.INVISIBLE);
                    } else {
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);

                        tvNotificationNetwork.setText(Integer.toString(NetworkNewCount));
                        tvNotificationNetwork.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnUserNetworkNew.setVisibility(View.INVISIBLE);
                }

                // Combined new count of activities and network.
                int total = ActivitiesNewCount + NetworkNewCount;
                // Stored under CurrentActivitiesNew, which ShowNotificationsToUser reads to build
                // its " Acts " text.
                ReadWritePreferences.WritePreferenceInteger(context, ReadWritePreferences.KEY_CURRENT_ACTIVITIES_NEW, total);
                if (total > 0) {
                    tvActivitiesCount.setText(Integer.toString(total));
                    tvActivitiesCount.setVisibility(View.VISIBLE);
                } else {
                    tvActivitiesCount.setVisibility(View.INVISIBLE);
                }

                // Each counts refresh also clears the cached Globals lists and may start the match
                // fetches.
                UpdateMenuMatchesForUserFromDatabaseOrCache(context, activity);

                //SET SWIPE ACTIONS FOR PANELS HERE
                SetSwipeActionsChatUpdates(context, activity);
                // Each call replaces the stored listeners with new ones bound to this activity.
                SetSwipeActionsActivities(context, activity);
            } catch (Exception ex) {
                Log.e("In SetActivitiesLink ", ex.getMessage());
            }
        }

        /**
         * Attaches a listener that hides the chat-updates panel on a left swipe. The other
         * SetSwipeActions methods do the same for the menu, activities, network, search and
         * edit-profile panels.
         */
        private static void SetSwipeActionsChatUpdates(Context context, Activity activity) {
            try {
                onSwipeTouchListenerChatUpdates = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svChatUpdates).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svChatUpdates).setOnTouchListener(onSwipeTouchListenerChatUpdates);
            } catch (Exception ex) { }
        }

        private static void SetSwipeActionsMenuUpdates(Context context, Activity activity) {
            try {
                onSwipeTouchListenerMenuUpdates = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svMenu).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svMenu).setOnTouchListener(onSwipeTouchListenerMenuUpdates);
            } catch (Exception ex) { }
        }

        private static void SetSwipeActionsActivities(Context context, Activity activity) {
            try {
                onSwipeTouchListenerActivities = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svActivities).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svActivities).setOnTouchListener(onSwipeTouchListenerActivities);
            } catch (Exception ex) { }
        }

        private static void SetSwipeActionsNetwork(Context context, Activity activity) {
            try {
                onSwipeTouchListenerNetwork = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svNetwork).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svNetwork).setOnTouchListener(onSwipeTouchListenerNetwork);
            } catch (Exception ex) { }
        }

        private static void SetSwipeActionsSearch(Context context, Activity activity) {
            try {
                onSwipeTouchListenerSearch = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svSearch).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svSearch).setOnTouchListener(onSwipeTouchListenerSearch);
            } catch (Exception ex) { }
        }

        private static void SetSwipeActionsEditProfile(Context context, Activity activity) {
            try {
                onSwipeTouchListenerEditProfile = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svEditProfile).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svEditProfile).setOnTouchListener(onSwipeTouchListenerEditProfile);
            } catch (Exception ex) { }
        }

        //Set All Country Or State Profiles Menu Option
        public static void SetAllCountryOrStateProfilesMenuOption(final Context context, Activity activity) {
            // Shows both all-profiles buttons, in the menu and in the activities panel, with the
            // stored count, or hides their rows when the count is zero or absent. For example, a
            // count of 14 gives "All Profiles (14)". The busy images are hidden in both cases, so
            // a finished update and a stored count look the same.
            try {
                int matchesValue = ReadWritePreferences.GetPreferenceInteger(context, "CountryStateMatchesAdded");
                Button btnAllCountryOrStateProfiles = (Button) activity.findViewById(R.id.btnAllCountryOrStateProfiles);
                Button btnAllCountryOrStateProfilesInActivities = (Button) activity.findViewById(R.id.btnAllCountryOrStateProfilesInActivities);
                //This should be hidden if you do not have matches
                if (matchesValue > 0) {
                    btnAllCountryOrStateProfiles.setText("All Profiles (" + matchesValue + ")");
                    btnAllCountryOrStateProfilesInActivities.setText(btnAllCountryOrStateProfiles.getText());
                    btnAllCountryOrStateProfiles.setVisibility(View.VISIBLE);
                    btnAllCountryOrStateProfilesInActivities.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlCountryOrStateProfiles).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlCountryOrStateProfilesInActivities).setVisibility(View.VISIBLE);
                } else {
                    // Rows use GONE so they take no space, and the buttons inside are also set
                    // INVISIBLE.
                    activity.findViewById(R.id.rlCountryOrStateProfiles).setVisibility(View.GONE);
                    activity.findViewById(R.id.rlCountryOrStateProfilesInActivities).setVisibility(View.GONE);
                    btnAllCountryOrStateProfiles.setVisibility(View.INVISIBLE);
                    btnAllCountryOrStateProfilesInActivities.setVisibility(View.INVISIBLE);
                }
                activity.findViewById(R.id.busyImageCountryOrStateProfiles).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.busyImageCountryOrStateProfilesInActivities).setVisibility(View.INVISIBLE);
            } catch (Exception exp) {
            }
        }

        //Set Verified Profiles Menu Option
        public static void SetVerifiedProfilesMenuOption(final Context context, Activity activity) {
            // Same display logic for the verified-profiles count stored under
            // VerifiedMatchesAdded.
            try {
                int matchesValue = ReadWritePreferences.GetPreferenceInteger(context, "VerifiedMatchesAdded");
                Button btnVerifiedProfiles = (Button) activity.findViewById(R.id.btnVerifiedProfiles);
                Button btnVerifiedProfilesInActivities = (Button) activity.findViewById(R.id.btnVerifiedProfilesInActivities);
                //This should be hidden if you do not have matches
                if (matchesValue > 0) {
                    btnVerifiedProfiles.setText("Verified Profiles (" + matchesValue + ")");
                    btnVerifiedProfilesInActivities.setText(btnVerifiedProfiles.getText());
                    btnVerifiedProfiles.setVisibility(View.VISIBLE);
                    btnVerifiedProfilesInActivities.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlVerifiedProfiles).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlVerifiedProfilesInActivities).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.rlVerifiedProfiles).setVisibility(View.GONE);
                    activity.findViewById(R.id.rlVerifiedProfilesInActivities).setVisibility(View.GONE);
                    btnVerifiedProfiles.setVisibility(View.INVISIBLE);
                    btnVerifiedProfilesInActivities.setVisibility(View.INVISIBLE);
                }
                activity.findViewById(R.id.busyImageVerifiedProfiles).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.busyImageVerifiedProfilesInActivities).setVisibility(View.INVISIBLE);
            } catch (Exception exp) {
            }
        }

        //Set Video Profiles Menu Option
        public static void SetVideoProfilesMenuOption(final Context context, Activity activity) {
            // Same display logic for the video-profiles count stored under VideoMatchesAdded.
            try {
                int matchesValue = ReadWritePreferences.GetPreferenceInteger(context, "VideoMatchesAdded");
                Button btnVideoProfiles = (Button) activity.findViewById(R.id.btnVideoProfiles);
                Button btnVideoProfilesInActivities = (Button) activity.findViewById(R.id.btnVideoProfilesInActivities);
                //This should be hidden if you do not have matches
                if (matchesValue > 0) {
                    btnVideoProfiles.setText("Video Profiles (" + matchesValue + ")");
                    btnVideoProfilesInActivities.setText(btnVideoProfiles.getText());
                    btnVideoProfiles.setVisibility(View.VISIBLE);
                    btnVideoProfilesInActivities.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlVideoProfiles).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlVideoProfilesInActivities).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.rlVideoProfiles).setVisibility(View.GONE);
                    activity.findViewById(R.id.rlVideoProfilesInActivities).setVisibility(View.GONE);
                    btnVideoProfiles.setVisibility(View.INVISIBLE);
                    btnVideoProfilesInActivities.setVisibility(View.INVISIBLE);
                }
                activity.findViewById(R.id.busyImageVideoProfiles).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.busyImageVideoProfilesInActivities).setVisibility(View.INVISIBLE);
            } catch (Exception exp) {
            }
        }

        //Set Interested In Profiles Menu Option
        public static void SetInterestedInProfilesMenuOption(final Context context, Activity activity) {
            // Same display logic, but the label is the stored InterestedIn text, so a count of 7
            // with the default "Networking" gives "Networking (7)".
            try {
                int matchesValue = ReadWritePreferences.GetPreferenceInteger(context, "InterestedInMatchesAdded");
                Button btnInterestedInProfiles = (Button) activity.findViewById(R.id.btnInterestedInProfiles);
                Button btnInterestedInProfilesInActivities = (Button) activity.findViewById(R.id.btnInterestedInProfilesInActivities);
                String interestedIn = ReadWritePreferences.GetPreferenceString(context, "ProfileInterestedIn");
                //This should be hidden if you do not have matches
                if (matchesValue > 0) {
                    btnInterestedInProfiles.setText(interestedIn + " (" + matchesValue + ")");
                    btnInterestedInProfilesInActivities.setText(btnInterestedInProfiles.getText());
                    btnInterestedInProfiles.setVisibility(View.VISIBLE);
                    btnInterestedInProfilesInActivities.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlInterestedInProfiles).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlInterestedInProfilesInActivities).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.rlInterestedInProfiles).setVisibility(View.GONE);
                    activity.findViewById(R.id.rlInterestedInProfilesInActivities).setVisibility(View.GONE);
                    btnInterestedInProfiles.setVisibility(View.INVISIBLE);
                    btnInterestedInProfilesInActivities.setVisibility(View.INVISIBLE);
                }
                activity.findViewById(R.id.busyImageInterestedInProfiles).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.busyImageInterestedInProfilesInActivities).setVisibility(View.INVISIBLE);
            } catch (Exception exp) {
            }
        }

        //Update Menu Matches For User From Database OR Cache
        public static void UpdateMenuMatchesForUserFromDatabaseOrCache(final Context context, Activity activity) {
            // Clears the cached Globals lists, then either refreshes the four match lists from the
            // server or redraws their menu options from stored counts. The server path runs only
            // when IsMatchesUpdateRequired is true and the device is online. It starts the four
            // fetch tasks with the profile's country and derived state. Offline it shows a toast
            // and leaves the options as they were.
            try {
                Globals.listGlobalsAllCountryOrStateProfiles = null; //country or state profiles
                Globals.listGlobalsInterestsReceived = null;//interests received
                Globals.listGlobalsInterestsSent = null; //interests sent
                Globals.listGlobalsAllAcceptedInterests = null; //all accepted interests
                Globals.listGlobalsVerifiedProfiles = null; //verified profiles
                Globals.listGlobalsInterestedInProfiles = null; //interested in profiles
                Globals.listGlobalsVideoChatInterestsReceived = null; //video chat interests received details
                Globals.listGlobalsVideoChatInterestsSent = null; //video chat interests sent
                Globals.listGlobalsAudioChatInterestsReceived = null; //audio chat interest received details
                Globals.listGlobalsAudioChatInterestsSent = null; //audio chat interst sent details

                String emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");
                String gender = ReadWritePreferences.GetPreferenceString(context, "gender");
                String orientation = ReadWritePreferences.GetPreferenceString(context, "orientation");
                // The profile is parsed from preferences on every call rather than taken from
                // MenuHelper.userProfile. A null result makes the country read in the update
                // branch throw, and the catch then ends the method.
                XmlHandlerHelper.UserProfile userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(ReadWritePreferences.GetPreferenceString(context, "UserProfileXML"));
                //Only update from database if a matches update is required
                if (GeneralFunctions.IsMatchesUpdateRequired(context)) {
                    boolean connectionCheck = CheckConnectivity.checkConnection(context);
                    // The date is recorded before the fetches start, so even if they fail the next
                    // update waits until the second day after.
                    if (connectionCheck) {
                        //Record the login time for matches update
                        GeneralFunctions.SetAppLoginTimeForMatchesUpdate(context);

                        //Set USA State Value
                        String usaState = "";
                        // Same last-four-characters rule for the state as
                        // SetProfileEmailGenderOrientationInPreferences.
                        if (userProfile.Country.equalsIgnoreCase("United States of America (USA)")) {
                            usaState = userProfile.City.substring(userProfile.City.length() - 4, userProfile.City.length());
                        }

                        //update all country or state profiles
                        new DataServiceGetAllProfilesListForCountryOrState(activity, context, null, emailId, gender, orientation, userProfile.Country, usaState).execute("", "", "");
                        //update verified profiles
                        new DataServiceGetVerifiedMembersInfo(activity, context, null, emailId, gender, orientation, userProfile.Country, usaState, userProfile.Age).execute("", "", "");
                        //Update video profiles
                        new DataServiceGetVideoMatches(activity, context, null, emailId, gender, orientation, userProfile.Country, usaState, userProfile.Age).execute("", "", "");
                        //update interested in profiles
                        new DataServiceGetInterestedInMatchesForUser(activity, context, null, emailId, gender, orientation, userProfile.Country, usaState, userProfile.InterestedIn).execute("", "", "");
                    } else {
                        //Inform no internet is present
                        HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                    }
                } else {
                    //Will get values from preferences
                    SetAllCountryOrStateProfilesMenuOption(context, activity);
                    // Cached path: each option reads its count straight from preferences.
                    SetVideoProfilesMenuOption(context, activity);
                    SetInterestedInProfilesMenuOption(context, activity);
                    SetVerifiedProfilesMenuOption(context, activity);
                }
            } catch (Exception ex) {
            }
        }


        //Launch Link Profiles as Required When Details will not be Loaded
        public static void LaunchLinkProfileAsRequired(Context context, Activity activity, String listkey, String userEmailId) {
            // Will not load details only listkey is present in notification
            if (listkey.equalsIgnoreCase("NOTIFICATION_VIR")) {
                // Only these seven notification keys are written. Any other key, such as
                // NOTIFICATION_VIA from the DIA code, leaves the previous list key in place. The
                // stored position is not reset here, and the link-profile screen is started in
                // every case.
                ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "NOTIFICATION_VIR");
            } else if (listkey.equalsIgnoreCase("NOTIFICATION_VDR")) {
                ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "NOTIFICATION_VDR");
            } else if (listkey.equalsIgnoreCase("NOTIFICATION_VNR")) {
                ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "NOTIFICATION_VNR");
            } else if (listkey.equalsIgnoreCase("NOTIFICATION_VCSIR")) {
                ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "NOTIFICATION_VCSIR");
            } else if (listkey.equalsIgnoreCase("NOTIFICATION_ACSIR")) {
                ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "NOTIFICATION_ACSIR");
            } else if (listkey.equalsIgnoreCase("NOTIFICATION_VCSC")) {
                ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "NOTIFICATION_VCSC");
            } else if (listkey.equalsIgnoreCase("NOTIFICATION_ACSC")) {
                ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "NOTIFICATION_ACSC");
            }
            Intent in = new Intent(activity, linkprofile.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }

        //Launch Link Profiles as Required
        public static void LaunchLinkProfileAsRequired(Context context, Activity activity, String listkey, String loggedInUserEmail, String loggedInUserGender, String loggedInUserOrientation,
                                                       String loggedInUserCountry, String loggedInUserState) {
            // Handles three kinds of key. The chat keys clear the list key and open linkprofile.
            // The match lists set the key and position 0 and open linkprofile directly. The
            // activity lists start their fetch task and set the key and position 0, without
            // starting linkprofile in this method. Unknown keys do nothing, and exceptions are
            // dropped.
            try {
                // An empty list key matches none of the time branches in ProfileDisplayHelper.
                if (listkey.equalsIgnoreCase("LPAlTChat") || (listkey.equalsIgnoreCase("LP_VMP"))) {
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", "");
                    Intent in = new Intent(activity, linkprofile.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else if (listkey.equalsIgnoreCase("LPAlTAllCountryOrState")) {
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                    Intent in = new Intent(activity, linkprofile.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else if (listkey.equalsIgnoreCase("LPAlTVerifiedProfiles")) {
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                    Intent in = new Intent(activity, linkprofile.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else if (listkey.equalsIgnoreCase("LPAlTVideoProfiles")) {
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                    Intent in = new Intent(activity, linkprofile.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else if (listkey.equalsIgnoreCase("LPAlTInterestedInProfiles")) {
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                    Intent in = new Intent(activity, linkprofile.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else if (listkey.equalsIgnoreCase("LPAlTSearchCriteriaProfiles")) {
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                    Intent in = new Intent(activity, linkprofile.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else if (listkey.equalsIgnoreCase("LPAlT_VIS")) {
                    // The task starts before the key and position are written; both writes use
                    // commit, which completes before this method returns.
                    new DataServiceGetEmailListOfInterestsSent(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_VIR")) {
                    new DataServiceGetEmailListOfInterestsReceived(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_DRS")) {
                    new DataServiceGetEmailListOfDateRequestSent(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_DRR")) {
                    new DataServiceGetEmailListOfDateRequestReceived(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_NIS")) {
                    new DataServiceGetEmailListOfNetworkInterestSent(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_NIR")) {
                    new DataServiceGetEmailListOfNetworkInterestReceived(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_AllAccepted")) {
                    new DataServiceGetEmailListOfAllAcceptedInterests(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_VCSIR")) {
                    // These four session lists take the country from MenuHelper.userProfile, which
                    // a menu click fills. If it is still null, as after LogOut, the read throws
                    // and the catch drops the request.
                    new DataServiceGetVideoChatInterestReceivedDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_VCSIS")) {
                    new DataServiceGetVideoChatInterestSentDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_ACSIR")) {
                    new DataServiceGetAudioChatInterestReceivedDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_ACSIS")) {
                    new DataServiceGetAudioChatInterestSentDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserState).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                }
            } catch (Exception exp) {
            }
        }
    }

    // Helper class for handling City
    public static class City {
        public String cityName;
    }

    // Helper class for Time Zone Conversion
    public static class TimeZoneConversion {

        /**
         * Month abbreviations returned by GetMonthInWordsFromMonth.
         */
        static final String OCT = "Oct";
        static final String NOV = "Nov";
        static final String DEC = "Dec";
        static final String SEP = "Sep";
        static final String JUN = "Jun";
        static final String JUL = "Jul";
        static final String AUG = "Aug";
        static final String MAY = "May";
        static final String APR = "Apr";
        static final String MAR = "Mar";
        static final String FEB = "Feb";
        static final String JAN = "Jan";
        static final String SLASH = "/";
        /**
         * Month numbers as text, used as switch labels. They have no leading zero, so "01" matches
         * none of them.
         */
        static final String ONE = "1";
        static final String TWO = "2";
        static final String  THREE = "3";
        static final String  FOUR = "4";
        static final String  FIVE = "5";
        static final String  SIX = "6";
        static final String  SEVEN = "7";
        static final String  EIGHT = "8";
        static final String NINE = "9";
        static final String  TEN = "10";
        static final String ELEVEN = "11";
        static final String TWELVE = "12";

        /**
         * Offset strings returned by GetOffSetForCountryTimeZone, each written as a sign, hours, a
         * colon and minutes.
         */
        private static final String THIRTEEN_THIRTY = "-13:30";
        private static final String FOUR_THIRTY = "-04:30";
        private static final String THREE_THIRTY = "-03:30";
        private static final String FIVE_THIRTY = "-05:30";
        private static final String PLUS_FIVE_THIRTY = "+05:30";
        private static final String TIME_NO_CHANGE = "+00:00";


        //Format Date
        public static String GetTimeInEasyFormat(Context context, String date) {
            // Turns "M/D/yyyy time" into "D Mon yyyy time", so "12/5/yyyy HH:mm" becomes "5 Dec
            // yyyy HH:mm". Any failure shows a toast with the exception text and returns the input
            // unchanged.
            try {
                String[] splitArray = date.split(SLASH);
                String month = splitArray[0];
                String dayOnly = splitArray[1];
                String partTwoWithTime = splitArray[2];
                String yearOnly = partTwoWithTime.substring(0,4);
                // substring(5) skips the character at index 4, right after the year. A third part
                // of exactly five characters gives an empty time, and a shorter one throws.
                String timeOnly = partTwoWithTime.substring(5);
                String monthWords = GetMonthInWordsFromMonth(month);
                return dayOnly + " " + monthWords + " " + yearOnly + " " + timeOnly;
            } catch (Exception exp) {
                ShowMessage.ShowToast(context,"error - " + exp.toString());
                return date;
            }
        }

        //Get Month (collects the first 47 characters of the string)
        private static String GetMonthFromDate(String dateString) {
            // Copies characters one at a time until 47 are taken, so the result equals the first
            // 47 characters, and a shorter string throws StringIndexOutOfBoundsException.
            String stringMonth = "";
            int count = 0;
            do {
                count = count + 1;
                stringMonth = stringMonth + dateString.charAt(count - 1);
            }
            while (count != 47);
            return stringMonth;
        }

        //Get Month in Words 
        private static String GetMonthInWordsFromMonth(String monthNumber) {
            // A null monthNumber makes the string switch throw NullPointerException.
            switch (monthNumber) {
                case ONE:
                    return JAN;
                case TWO:
                    return FEB;
                case  THREE:
                    return MAR;
                case  FOUR:
                      return APR;
                case  FIVE:
                    return MAY;
                case   SIX:
                    return JUN;
                case  SEVEN:
                  return JUL;
                case  EIGHT:
                  return AUG;
                case NINE:
                 return SEP;
                case  TEN:
                   return OCT;
                case  ELEVEN:
                return NOV;
                case   TWELVE:
                    return DEC;
                // Anything other than 1 to 12 without a leading zero comes back as given, for
                // example "01" or "13".
                default:
                    return monthNumber;
            }
        }

        //Get Offset From Country Time Zone
        public static String GetOffSetForCountryTimeZone(Context context) {
            // Returns a fixed offset string for the stored profile country, compared ignoring
            // case. The USA and Canada share one value, and the Netherlands and Germany share
            // another. Any other country, an empty value or an exception gives "+00:00".
            try {
                String country = ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
                if (country.equalsIgnoreCase("United States of America (USA)") || country.equalsIgnoreCase("Canada")) {
                    return THIRTEEN_THIRTY;
                } else if (country.equalsIgnoreCase("United Kingdom (UK)")) {
                    return FIVE_THIRTY;
                } else if ((country.equalsIgnoreCase("Netherlands") || country.equalsIgnoreCase("Germany"))) {
                    return FOUR_THIRTY;
                } else if (country.equalsIgnoreCase("South Africa")) {
                    return THREE_THIRTY;
                } else if(country.equalsIgnoreCase("Australia")) {
                    return PLUS_FIVE_THIRTY;
                } else {
                    return TIME_NO_CHANGE;
                }
            } catch (Exception exp) {
                return TIME_NO_CHANGE;
            }
        }
    }

    /**
     * Preference key constants plus helpers that read and write values in the
     * app's shared preferences. Every helper swallows exceptions and falls back
     * to a default value.
     */
    public static class ReadWritePreferences
    {
        /**
         * MODE_PRIVATE keeps the preference file readable only by this app.
         */
        public static int KEY_PRIVATE_MODE = Context.MODE_PRIVATE;
        /**
         * Every helper below opens this one file, so all keys share a single namespace.
         */
        public static final String KEY_PREFER_NAME = "MiveToPreferences";

        public static final String KEY_USER_NAME = "UserName";
        public static final String KEY_PASSWORD = "password";
        public static final String KEY_EMAILID = "emailid";
        public static final String KEY_TOKEN = "token";
        public static final String KEY_GEOLOCATION_COUNTRY = "geolocationcountry";
        public static final String KEY_GENDER = "gender";
        public static final String KEY_ORIENTATION = "orientation";
        public static final String KEY_EMAILID_HASH = "emailidhash";
        public static final String KEY_CONNECTION_IS_DOWN = "InternetIsDown";

        public static final String KEY_HASH_CODE = "HashCode";
        public static final String KEY_CURRENT_ONLINE_NEW = "ChatOnlineNew";
        /**
         * Written by MenuHelper.SetActivitiesLinkCounts and read by
         * Notifications.ShowNotificationsToUser.
         */
        public static final String KEY_CURRENT_ACTIVITIES_NEW = "CurrentActivitiesNew";
        public static final String KEY_CURRENT_CHAT_UPDATES_NEW = "ChatUpdatesNew";
        public static final String KEY_UPDATE_CODE = "UpdateCode";
        public static final String KEY_NOTIFICATION_HASH_CODE = "NotificationHashCode";
        /**
         * Position inside the current link-profile list; the menu helpers and ProfileDisplayHelper
         * use the same text as a literal.
         */
        public static final String KEY_CURRENT_NUMBER_FOR_LINK_PROFILES_XML = "KeyCurrentNumberForLinkProfilesXML";
        /**
         * Name of the list the link-profile screen is showing; the launchers write it and the
         * profile display reads it.
         */
        public static final String KEY_CURRENT_LIST_FOR_LINK_PROFILES_XML = "KeyCurrentListForLinkProfilesXML";
        public static final String KEY_ALL_ACCEPTED_EMAIL_LIST_XML = "AllAcceptedEmailListXML";
        public static final String KEY_NETWORKING_REQUEST_ACCEPTED_EMAIL_LIST_XML = "NetworkingAcceptedEmailListXML";
        public static final String KEY_INTERESTS_RECEIVED_EMAIL_LIST_XML = "InterestsReceivedEmailListXML";
        public static final String KEY_INTERESTS_SENT_EMAIL_LIST_XML = "InterestsSentEmailListXML";
        public static final String KEY_NETWORKING_INTERESTS_RECEIVED_EMAIL_LIST_XML = "NetworkingReceivedEmailListXML";
        public static final String KEY_NETWORKING_INTERESTS_SENT_EMAIL_LIST_XML = "NetworkingSentEmailListXML";
        public static final String KEY_CHAT_PENDING_EMAIL_LIST_XML = "ChatPendingEmailListXML";
        public static final String KEY_USER_PROFILE_XML = "UserProfileXML";
        public static final String KEY_DISPLAYED_USER_PROFILE_XML = "KeyUserProfileXML";
        public static final String KEY_AC_INFO_LIST_XML = "ACInfoListXML";
        public static final String KEY_CR_INFO_LIST_XML = "CRInfoListXML";
        public static final String KEY_All_PROFILES_COUNTRY_OR_STATE_INFO_LIST_XML = "AllCorSProfileInfoListXML";
        public static final String KEY_IS_USER_LOGGED_IN = "IsUserLoggedIn";
        public static final String KEY_IS_FOR_SIGN_UP = "IsFrSgnUp";
        public static final String KEY_DISPLAYED_EMAILID = "DisplayedUserEmailId";
        public static final String KEY_DISPLAYED_USER_USER_NAME = "DisplayedUserUserName";
        public static final String KEY_DISPLAYED_USER_SUBSCRIBE_TO_EMAILS = "DisplayedUserSubscribeToEmails";
        public static final String KEY_MESSAGE_BOARD_XML = "MessageBoardXML";
        public static final String KEY_MESSAGE_BOARD_PREVIOUS_XML = "MessagEBoardPreviousXML";
        public static final String AC_PREVIOUS_COUNT = "ACPreviousCount";
        public static final String AC_NEXT_COUNT = "ACNextCount";
        public static final String OM_PREVIOUS_COUNT = "OMPreviousCount";
        public static final String OM_NEXT_COUNT = "OMNextCount";
        public static final String CR_PREVIOUS_COUNT = "CRPreviousCount";
        public static final String CR_NEXT_COUNT = "CRNextCount";
        public static final String KEY_IS_USER_BANNED = "KeyIsUserBanned";
        public static final String KEY_SESSION_USER_NAME = "SessionUserName";
        public static final String KEY_SEARCH_RESULT_MEMBERS_ADDED = "SearchResultMembersAdded";
        public static final String KEY_VIDEO_REVIEW_STATUS_ADDED = "VideoReviewStatusAdded";
        public static final String KEY_VERIFIED_MATCHES_ADDED = "VerifiedMatchesAdded";
        public static final String KEY_VIDEO_MATCHES_ADDED = "VideoMatchesAdded";
        public static final String KEY_COUNTRY_STATE_MATCHES_ADDED = "CountryStateMatchesAdded";
        public static final String KEY_MATCHES_LOADING_TIME = "MatchesLoadingTime";
        public static final String KEY_INTERESTED_IN_MATCHES_ADDED = "InterestedInMatchesAdded";
        public static final String KEY_DISPLAYED_USER_MESSAGING_XML = "DisplayedUserMessagingXML";
        public static final String KEY_MESSAGING_XML = "MessagingXML";
        public static final String KEY_AUDIO_CHAT_INTERESTS_SENT_EMAIL_LIST_XML = "AudioCInterestSentEmailListXML";
        public static final String KEY_AUDIO_CHAT_INTERESTS_RECEIVED_EMAIL_LIST_XML = "AudioCInterestReceivedEmailListXML";
        public static final String KEY_DATE_REQUESTS_SENT_EMAIL_LIST_XML = "DateRequestSentEmailListXML";
        public static final String KEY_DATE_REQUESTS_RECEIVED_EMAIL_LIST_XML = "DateRequestReceivedEmailListXML";
        public static final String KEY_DATE_REQUESTS_ACCEPTED_EMAIL_LIST_XML = "DateRequestAcceptedEmailListXML";
        public static final String KEY_VIDEO_CHAT_INTERESTS_SENT_EMAIL_LIST_XML = "VCInterestSentEmailListXML";
        public static final String KEY_VIDEO_CHAT_INTERESTS_RECEIVED_EMAIL_LIST_XML = "VCInterestReceivedEmailListXML";
        public static final String KEY_ALL_ACCEPTED_INTERESTS_EMAIL_LIST_XML = "AllAcceptedInterestsEmailListXML";
        public static final String KEY_GET_MESSAGE_BOARD_MESSAGES_IN_PROGRESS = "GetMBMsgsIsInProg";
        public static final String KEY_GET_CONVERSATION_MESSAGES_IN_PROGRESS = "GetConversationMsgsIsInProg";
        public static final String KEY_GET_LIVE_CHAT_MESSAGES_IN_PROGRESS = "GetLiveChatMsgsIsInProg";
        public static final String KEY_PROFILE_STATE = "ProfileState";
        public static final String KEY_PROFILE_CITY = "ProfileCity";
        public static final String KEY_PROFILE_COUNTRY = "ProfileCountry";
        public static final String KEY_PROFILE_INTERESTED_IN = "ProfileInterestedIn";
        public static final String KEY_STATES_LIST = "StatesList";
        public static final String KEY_CITIES_LIST = "CitiesList";
        public static final String KEY_COUNTRIES_LIST = "CountriesList";
        public static final String KEY_ORGANIZATIONS_LIST = "OrganizationsList";
        public static final String OM_SELECTED_COUNTRY = "OMCountrySelected";
        public static final String KEY_OM_PROFILE_INFO_LIST_XML = "OMProfileInfoListXML";
        public static final String KEY_VERIFIED_MEMBERS_INFO_LIST_XML = "VerifiedMembersInfoListXML";
        public static final String KEY_SEARCH_RESULT_MEMBERS_INFO_LIST_XML = "SearchMembersInfoListXML";
        public static final String KEY_VIDEO_MEMBERS_INFO_LIST_XML = "VideoMembersInfoListXML";
        public static final String KEY_INTERESTED_IN_MEMBERS_INFO_LIST_XML = "InterestedInMembersInfoListXML";
        public static final String KEY_NETWORK_CONNECTIONS_INFO_LIST_XML = "DNetworkMembersInfoListXML";
        public static final String KEY_PREVIOUS_CHAT_COUNTS_XML = "PreviousChatCounts";
        public static final String KEY_PREVIOUS_ACTIVITIES_COUNTS_XML = "PreviousActivitiesCounts";

        public static final String KEY_PREVIOUS_CHAT_MESSAGES_COUNT = "PreviousChatMessages";
        public static final String KEY_PREVIOUS_NETWORK_MESSAGES_COUNT = "PreviousNetworkMessages";
        public static final String KEY_PREVIOUS_CHAT_LIVE_COUNT = "PreviousChatLive";
        public static final String KEY_PREVIOUS_NETWORK_ONLINE_COUNT = "PreviousNetworkOnline";
        public static final String KEY_PREVIOUS_CHAT_REQUESTS_COUNT = "PreviousChatRequests";
        public static final String KEY_PREVIOUS_CHAT_ONLINE_COUNT = "PreviousOnlineCount";
        public static final String KEY_MESSAGING_PREVIOUS_XML = "MessagingPreviousXML";

        public static final String KEY_LIVE_CHAT_USER_NAME = "LiveChatUserName";
        public static final String KEY_LIVE_CHAT_IS_ONLINE = "LiveChatIsOnline";
        public static final String KEY_LIVE_CHAT_FROM_USER_NAME = "LiveChatFromUserName";
        public static final String KEY_LIVE_CHAT_PREVIOUS_XML= "LiveChatPreviousXML";
        public static final String KEY_LIVE_CHAT_XML = "LiveChatXML";
        public static final String KEY_LIVE_CHAT_EMAIL_ID= "LiveChatEmailId";
        public static final String KEY_LIVE_CHAT_EMAILID_HASH = "lcemailidhash";

        public static final String KEY_MSG_ALL_CONTROL_COUNT = "allControlCountMessaging";
        public static final String KEY_MSG_RL_CONTROL_COUNT = "rlControlCountMessaging";
        public static final String KEY_MESSAGE_BOARD_EMAILID = "kmbemailid";
        public static final String KEY_MSGB_ALL_CONTROL_COUNT = "allControlCountMessageBoard";
        public static final String KEY_MSGB_RL_CONTROL_COUNT = "rlControlCountMessageBoard";
        public static final String KEY_LC_ALL_CONTROL_COUNT = "allControlCountLiveChat";
        public static final String KEY_LC_RL_CONTROL_COUNT = "rlControlCountLiveChat";
        public static final String KEY_MOJO_RATING_EMAILID = "kmrtgemailid";
        public static final String KEY_MOJO_RATING_XML = "MojoRatingXML";
        public static final String KEY_MJRATING_ALL_CONTROL_COUNT = "allControlCountMojoRating";
        public static final String KEY_MJRATING_RL_CONTROL_COUNT = "rlControlCountMojoRating";

        public static final String KEY_CATEGORIES_LIST = "CategoriesList";
        public static final String KEY_CONVERSATIONS_SENT_XML = "ConversationsSentXML";
        public static final String KEY_CONVERSATIONS_RECEIVED_XML = "ConversationsReceivedXML";
        public static final String KEY_CONVERSATIONS_AVAILABLE_XML = "ConversationsAvailableXML";

        public static final String KEY_NETWORK_PHOTO_SHARING_COUNT = "NPHSCount";
        public static final String KEY_DATING_PHOTO_SHARING_COUNT = "DPSCount";
        public static final String KEY_COUNTRIES_LIST_AVAILABLE = "CountriesListAVL";
        public static final String KEY_IS_VIEW_PHOTO_ALBUM_OF_SESSION_USER = "IsViewPAOSessionUser";
        public static final String KEY_IS_VIEW_PHOTO_ALBUM_OF_DISPLAYED_USER = "IsViewPAODUser";
        public static final String KEY_ALL_SESSION_EMAIL_PHOTOS_LIST = "AllSessionEmailPhotosList";
        public static final String KEY_NETWORK_NEW_PHOTO_SHARING_COUNT = "NNPHSCount";
        public static final String KEY_DATING_NEW_PHOTO_SHARING_COUNT = "NNPHSCount";
        public static final String KEY_NEXT_SCREEN_CALLED_AFTER_VIDEO_AD = "NextScreenCalledAfterVideo";
        public static final String KEY_ONLINE_ENTRY_ADDED = "OnlineEntryAdded";
        public static final String KEY_NETWORK_CONNECTIONS_ADDED = "KeyNetworkConnectionsAdded";

        /**
         * Never returns null. A missing key, a key removed by writing null, or any exception, such
         * as a ClassCastException when the key holds another type, all give "". Callers rely on
         * this to call isEmpty without a null check.
         */
        public static String GetPreferenceString(Context _context, String _preferenceKey)
        {
            String prefenceValue = "";
            try {
                prefenceValue =_context.getSharedPreferences(KEY_PREFER_NAME,KEY_PRIVATE_MODE)
                        .getString(_preferenceKey, "");
            }catch (Exception ex)
            {
                return "";
            }
            return prefenceValue;
        }
        /**
         * Unlike the string getter, this returns null for a missing key, and the list helpers test
         * for that to decide whether to fetch. The returned set should not be modified, so callers
         * copy it into a list first.
         */
        public static Set<String> GetPreferenceStringSet(Context _context, String _preferenceKey)
        {
            Set<String> preferenceValue = null;
            try {
                preferenceValue =_context.getSharedPreferences(KEY_PREFER_NAME,KEY_PRIVATE_MODE)
                        .getStringSet(_preferenceKey, null);
            }catch (Exception ex)
            {
                return null;
            }
            return preferenceValue;
        }
        /**
         * false for a missing key or on error.
         */
        public static boolean GetPreferenceBoolean(Context _context, String _preferenceKey)
        {
            boolean BooleanValue = false;
            try {
                BooleanValue =_context.getSharedPreferences(KEY_PREFER_NAME,KEY_PRIVATE_MODE)
                        .getBoolean(_preferenceKey,false);
            }catch (Exception ex)
            {
                return false;
            }
            return BooleanValue;
        }
        /**
         * 0 for a missing key or on error, which the menu options treat as no matches.
         */
        public static int GetPreferenceInteger(Context _context, String _preferenceKey)
        {
            int intValue = 0;
            try {
                intValue =_context.getSharedPreferences(KEY_PREFER_NAME,KEY_PRIVATE_MODE)
                        .getInt(_preferenceKey,0);
            }catch (Exception ex)
            {
                return 0;
            }
            return intValue;
        }
        /**
         * Writing null removes the key. commit writes to disk on the calling thread before
         * returning; its boolean result is ignored and any exception is dropped.
         */
        public static void WritePreferenceString(Context _context, String _preferenceKey, String _preferenceValue)
        {
            try {
                SharedPreferences preferences = _context.getSharedPreferences(KEY_PREFER_NAME, KEY_PRIVATE_MODE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(_preferenceKey, _preferenceValue);
                editor.commit();
            }catch (Exception ex)
            {
            }
        }
        /**
         * Same synchronous commit, for a string set.
         */
        public static void WritePreferenceStringSet(Context _context, String _preferenceKey, Set<String> _preferenceValue)
        {
            try {
                SharedPreferences preferences = _context.getSharedPreferences(KEY_PREFER_NAME, KEY_PRIVATE_MODE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putStringSet(_preferenceKey, _preferenceValue);
                editor.commit();
            }catch (Exception ex)
            {
            }
        }
        public static void WritePreferenceInteger(Context _context, String _preferenceKey, int _preferenceValue)
        {
            try {
                SharedPreferences preferences = _context.getSharedPreferences(KEY_PREFER_NAME, KEY_PRIVATE_MODE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(_preferenceKey, _preferenceValue);
                editor.commit();
            }catch (Exception ex)
            {
            }
        }
        /**
         * putBoolean unboxes the value, so a null Boolean throws and is dropped, leaving the
         * stored value as it was.
         */
        public static void WritePreferenceBoolean(Context _context, String _preferenceKey, Boolean _preferenceValue)
        {
            try {
                SharedPreferences preferences = _context.getSharedPreferences(KEY_PREFER_NAME, KEY_PRIVATE_MODE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(_preferenceKey, _preferenceValue);
                editor.commit();
            }catch (Exception ex)
            {
            }
        }
        /**
         * Reads IsUserLoggedIn, which is false when never written.
         */
        public static boolean isUserLoggedIn(Context _context)
        {
            try {
                return GetPreferenceBoolean(_context, KEY_IS_USER_LOGGED_IN);
            }
            catch (Exception ex)
            {
                return false;
            }
        }
        /**
         * Removes every key in the shared file, including tokens, cached lists and counts.
         */
        public static void ClearPreferences(Context _context)
        {
            try {
                SharedPreferences preferences = _context.getSharedPreferences(KEY_PREFER_NAME, KEY_PRIVATE_MODE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
            }catch (Exception ex)
            {
            }

        }
    }

    /**
     * Not static, so an instance can only be created with an enclosing HelperClasses object.
     */
    public class SessionInfo {
        public String sessionId;
        public String emailId;
    }

    /**
     * Notification codes, their display texts, and routing from a code to a screen.
     */
    public static class NotificationPushUpdates {
        /**
         * Fallback text that GetNotificationDetailFromCode returns for codes it does not map.
         */
        public static String notification = "New Notification";
        /**
         * The constants come in two kinds: short codes that the routing methods switch on, and
         * longer display texts that GetNotificationDetailFromCode returns. Some names hold texts
         * rather than codes; DIR and DRR here are display texts.
         */
        public static final String CHRR = "CRR";
        public static final String CHRA = "CRA";
        public static final String CHRD = "CRD";
        public static final String CHMR = "CMR";
        public static final String DIR = "Dating Interest Received";
        public static final String DIA = "DIA";
        public static final String VCSIRM = "Video Session Interest";
        public static final String ACSIRM = "Audio Session Interest";
        public static final String VCSC = "Video Session Call";
        public static final String ACSC = "Audio Session Call";
        public static final String DID = "DID";
        public static final String DR = "DR";
        public static final String DRA = "DRA";
        public static final String DRD = "DRD";
        public static final String CVMR = "Conversation Message Received";
        public static final String DRAM = "Date Request Accepted";
        public static final String DRDM = "Date Request Declined";
        public static final String CHRRM = "Chat Request Received";
        public static final String CHRAM = "Chat Request Accepted";
        public static final String CHRDM = "Chat Request Declined";
        public static final String CHMRM = "Chat Message Received";
        public static final String NSPR = "Network Photo Received";
        public static final String SPR = "Shared Photo Received";
        public static final String VCSIR = "VCI";
        public static final String ACSIR = "ACI";
        public static final String VCS = "VCS";
        public static final String ACS = "ACS";
        public static final String NMR = "Network Message Received";
        public static final String DIAM = "Dating Interest Accepted";
        public static final String DIDM = "Dating Interest Declined";
        public static final String NIR = "Network Interest Received";
        public static final String CM = "CM";
        public static final String DI = "DI";
        public static final String DNP = "DNP";
        public static final String DNM = "DNM";
        public static final String PS = "PS";
        public static final String DRR = "Date Request Received";
        public static final String MJRR = "MJRR";
        public static final String PPR = "PPR";
        public static final String PHAA = "PHAA";
        public static final String PHAR = "PHAR";
        public static final String MJRRM = "Mojo Rating Received";
        public static final String PPRM = "Profile Photo Declined";
        public static final String PPAM = "Profile Photo Approved";
        public static final String VDAM = "Video Introduction Approved";
        public static final String VDRM = "Video Introduction Declined";
        public static final String PHAAM = "Photo Album Approved";
        public static final String PHARM = "Photo Album Declined";
        public static final String PPA = "PPA";
        public static final String VDA = "VDA";
        public static final String VDR = "VDR";
        public static final String DNI = "DNI";
        public static final String NIA = "NIA";
        public static final String NID = "NID";
        public static final String MBM = "MBM";
        public static final String MBMR = "Message Board Message Received";
        static final String NOTIFICATION = "notification";
        static final String NOTIFICATION_INTENT = "notificationIntent";
        static final String TITLE_ACTIVITY_UPDATE = "MiveTo Update";
        static final String ACTS = " Acts ";
        static final String UPDATE_TYPE_CHAT = "ChatUpdate";
        public static final String NIAM = "Network Interest Accepted";
        public static final String NIDM = "Network Interest Declined";

        static public void ResetMenuCountsAsRequired(Context context, Activity activity, String code)
        {
            switch (code)
            {
                case CM:
                    break;
                case DI:
                    break;
                case DNP:
                    break;
                case DNM:
                    break;
                case DRR:
                    break;
                case VCSIR:
                    break;
                case ACSIR:
                    break;
                case ACS:
                    break;
                case VCS:
                    break;
                case DIA:
                    break;
                case CHRR:
                    break;
                case CHRA:
                    break;
                case CHRD:
                    break;
            }
        }


        static public void SetNotificationActivityAndDetailsAsPerCode(Context context, Activity activity, String code, String details, String notificationHashCode)
        {
            //stores the notification hash code, then opens the screen that matches the notification code
            ReadWritePreferences.WritePreferenceString(context, "NotificationHashCode", notificationHashCode);

            // The preference above is written before this switch runs, so it is set to
            // notificationHashCode for every code, including codes that have no case here.
            switch (code)
            {
                // Each case opens one screen through context with FLAG_ACTIVITY_NEW_TASK.
                case CHRR:
                    //re-open chat requests
                    Intent intent = new Intent(activity, chatrequests.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                // Chat acceptance and chat messages both open live chat with the member stored
                // under DisplayedUserEmailId, using details as that member's name. That key must
                // already hold the sender before this runs.
                case CHRA:
                    GeneralFunctions.LaunchLiveChatOnChatAcceptance(activity, context, ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId"), details);
                    break;
                case CHRD:
                    //open online members
                    Intent intent10 = new Intent(activity, onlinemembers.class);
                    intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent10);
                    break;
                case CHMR:
                    //re-open chat window with user
                    GeneralFunctions.LaunchLiveChatOnChatAcceptance(activity, context, ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId"), details);
                    break;
                // The launcher writes NOTIFICATION_VIR, which SetCommunicationButtonsStatus
                // recognises and shows accept and decline for a received interest. DR works the
                // same way with NOTIFICATION_VDR, and DNI with NOTIFICATION_VNR.
                case DI:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VIR", notificationHashCode);
                    break;
                // NOTIFICATION_VIA is not one of the keys the four-argument launcher writes, so
                // linkprofile opens with the list key left from before. The keys used for DID,
                // DRA, DRD, NIA and NID behave the same way.
                case DIA:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VIA", notificationHashCode);
                    break;
                case VCSIR:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VCSIR", notificationHashCode);
                    break;
                case ACSIR:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_ACSIR", notificationHashCode);
                    break;
                case VCS:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VCSC", notificationHashCode);
                    break;
                case ACS:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_ACSC", notificationHashCode);
                    break;
                case DID:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VID", notificationHashCode);
                    break;
                case DRA:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VDA", notificationHashCode);
                    break;
                case DRD:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VDD", notificationHashCode);
                    break;
                case DR:
                    //re-direct to see the received date requests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VDR", notificationHashCode);
                    break;
                case DNI:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VNR", notificationHashCode);
                    break;
                case NIA:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VNA", notificationHashCode);
                    break;
                case NID:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VND", notificationHashCode);
                    break;
                // Message, photo and network codes open their screens directly without touching
                // the list key.
                case CM:
                    Intent intentCM = new Intent(activity, messaging.class);
                    intentCM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCM);
                    break;
                case DNP:
                    Intent intent44 = new Intent(activity, networkphotosharingActivity.class);
                    intent44.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent44);
                    break;
                case DNM:
                    Intent intent55 = new Intent(activity, NetworkMessagingActivity.class);
                    intent55.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent55);
                    break;
                case PS:
                    Intent intent3 = new Intent(activity, photosharing.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent3);
                    break;
                // Approval and rating codes clear the cached profile XML and counts before opening
                // the profile screen.
                case PPA:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentA12 = new Intent(activity, profile.class);
                    intentA12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentA12);
                    break;
                case PHAA:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentA5 = new Intent(activity, profile.class);
                    intentA5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentA5);
                    break;
                case PPR:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentA1 = new Intent(activity, profile.class);
                    intentA1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentA1);
                    break;
                case VDA:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentA2 = new Intent(activity, profile.class);
                    intentA2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentA2);
                    break;
                case PHAR:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentA4 = new Intent(activity, profile.class);
                    intentA4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentA4);
                    break;
                case VDR:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentA3 = new Intent(activity, profile.class);
                    intentA3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentA3);
                    break;
                case MJRR:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentA = new Intent(activity, profile.class);
                    intentA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentA);
                    break;
                // Puts the logged-in email under the message-board key before opening the board,
                // as the menu's board button does.
                case MBM:
                    ReadWritePreferences.WritePreferenceString(context, "kmbemailid", ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentMB = new Intent(activity, MessageBoardActivity.class);
                    intentMB.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentMB);
                    break;
            }
            // Runs after every code, known or not. findViewById returns null when this activity's
            // layout has no such view, hence the checks.
            if (activity.findViewById(R.id.layoutLoadingCommunicationPanel) != null) {
                activity.findViewById(R.id.layoutLoadingCommunicationPanel).setVisibility(View.GONE);
            }
            if (activity.findViewById(R.id.llPageLoading) != null) {
                activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
            }
        }

        /**
         * Maps a code to its display text, for example "DR" to "Date Request Received" and "DNI"
         * to "Network Interest Received". A code with no case, such as "PPA", returns the
         * notification field's text, and a null code returns null.
         */
        static public String GetNotificationDetailFromCode(String code)
        {
            //maps a notification code to its display text
            try {
                // A string switch on null throws NullPointerException, which the catch turns into
                // a null result.
                switch (code)
                {
                    case CHRR:
                        return NotificationPushUpdates.CHRRM;
                    case CHRA:
                        return NotificationPushUpdates.CHRAM;
                    case CHRD:
                        return NotificationPushUpdates.CHRDM;
                    case CHMR:
                        return NotificationPushUpdates.CHMRM;
                    case DI:
                        return NotificationPushUpdates.DIR;
                    case VCSIR:
                        return NotificationPushUpdates.VCSIRM;
                    case ACSIR:
                        return NotificationPushUpdates.ACSIRM;
                    case VCS:
                        return NotificationPushUpdates.VCSC;
                    case ACS:
                        return NotificationPushUpdates.ACSC;
                    case DIA:
                        return NotificationPushUpdates.DIAM;
                    case DID:
                        return NotificationPushUpdates.DIDM;
                    case DR:
                        return NotificationPushUpdates.DRR;
                    case DRA:
                        return NotificationPushUpdates.DRAM;
                    case DRD:
                        return NotificationPushUpdates.DRDM;
                    case DNI:
                        return NotificationPushUpdates.NIR;
                    case NIA:
                        return NotificationPushUpdates.NIAM;
                    case NID:
                        return NotificationPushUpdates.NIDM;
                    case CM:
                        return NotificationPushUpdates.CVMR;
                    case PS:
                        return NotificationPushUpdates.SPR;
                    case MBM:
                        return NotificationPushUpdates.MBMR;
                    case DNP:
                        return NotificationPushUpdates.NSPR;
                    case DNM:
                        return NotificationPushUpdates.NMR;
                }

                return notification;

            } catch (Exception ex) {
                return null;
            }
        }

        static private void StartActivityAsPerNotificationUpdate(Context context, Activity activity, String activityName, String settingsDropDownMenu, String updateTitle, String loginEmailId) {
            MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VIR", loginEmailId);
        }
    }

    /**
     * Page name fragments. ASPX is kept as a separate suffix, so PROFILE + ASPX gives
     * "profile.aspx".
     */
    public static class AppToMobilePage {
        public static final String ASPX = ".aspx";
        public static final String PROFILE = "profile";
        public static final String DIR = "vir";
        public static final String DRR = "vdrr";
        public static final String NIR = "dninterestsreceived";
        public static final String AS = "ads";
        public static final String MESSAGING = "photosandconversations";
        public static final String PHOTO_ALBUM = "dp";
        public static final String MESSAGEBOARD = "messageboard";
        public static final String AA = "allaccepted";
        public static final String DRS = "vdrs";
        public static final String NIS = "dninterestssent";
        public static final String CHAT_ACCEPTED = "acceptedchats";
        public static final String CHAT_REQUESTS = "chatrequests";
        public static final String DIS = "vis";
        public static final String SEARCH = "sdp";
        public static final String MCS = "mcs";
        public static final String FORGOT_PASSWORD = "forgotpassword";
        public static final String PMB = "pmb";
        public static final String PMBR = "pmbr";
        public static final String ONLINE = "chat";
        public static final String EDIT_PROFILE = "editprofile";
        public static final String NETWORK = "datingnetwork";
    }

    /**
     * Network reachability checks and the toast shown when a data service call fails.
     */
    public static class CheckConnectivity {
        /**
         * These static fields hold only the last check's objects; every checkConnection call
         * overwrites them.
         */
        private static ConnectivityManager connectivityManager;
        private static NetworkInfo networkInfo;
        /**
         * Picks the toast for a failed data service call. Offline shows "Check Internet
         * Connection"; online shows msg when it is non-empty, and otherwise a general
         * connection-problem message.
         */
        public static void CheckDataServiceExceptionStatus(Context context, Exception ex, String msg) {
            //Handles data service problems
            try {
                if(!checkConnection(context))
                {
                    ShowMessage.ShowToast(context, "Check Internet Connection");
                    return;
                }
                if(msg!=null && !msg.isEmpty()) {
                    ShowMessage.ShowToast(context, msg);
                } else {
                    ShowMessage.ShowToast(context, "Could not connect with server or data error. App may still work. Continue using or Relaunch app if required. For issue report contact support@helpdesk.example");
                }
            } catch (Exception exxx) {}
        }
        private static final String DATA_SERVICE_ISSUE = "Could not connect with server or data error. App may still work. Continue using or Relaunch app if required. For issue report contact support@helpdesk.example";
        /**
         * True only when there is an active network that reports itself connected.
         * getActiveNetworkInfo returns null when no network is active; the resulting
         * NullPointerException is caught and gives false, as does any other failure.
         */
        public static Boolean checkConnection(Context context) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo.isConnected()) {
                    return true;
                }
            } catch (Exception ex) {
            }
            return false;
        }
    }

    public static class CleanMemory {
        public static void freeMemory() {
        }
    }

    public static class State {
        public String stateCode;
        public String stateName;
    }

    public static class Category {
        public String categoryName;
    }

    /**
     * Posts the single local update notification.
     */
    public static class Notifications {
        static final String NOTIFICATION = "notification";
        static final String NOTIFICATION_INTENT = "notificationIntent";
        static final String TITLE_ACTIVITY_UPDATE = "MiveTo Update";
        static final String ACTS = " Acts ";
        static final String UPDATE_TYPE_CHAT = "ChatUpdate";
        /**
         * updateType must be non-null. For a chat update, a null chatUpdateText with no positive
         * activity count throws at the emptiness check, because equals is called on content. For
         * example, a chat update with chatUpdateText "Ann" and 3 activities gives "Ann3 Acts ". A
         * non-chat update with 0 activities gives "", and no notification is shown.
         */
        static public void ShowNotificationsToUser(Activity activity, Context context, int mId, String loginemailid, String chatUpdateText, String updateType, NotificationService service) {
            String content = "";
            // Count of new activities that SetActivitiesLinkCounts stores; 0 when never written.
            int activityCountCurrent = ReadWritePreferences.GetPreferenceInteger(context, "CurrentActivitiesNew");

            if(updateType.equals(UPDATE_TYPE_CHAT))
                content = chatUpdateText;

            if(activityCountCurrent > 0) {
                content += activityCountCurrent + " Acts ";
            }
            if (content.equals("")) return;

            // Tapping opens the profile screen with the extra "notification" set to
            // "notificationIntent".
            Intent notificationIntent = new Intent(context, profile.class);
            notificationIntent.putExtra(NOTIFICATION, NOTIFICATION_INTENT);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // replaces its extras with this intent's.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder.setAutoCancel(true)
                    .setSmallIcon(R.drawable.m_icon)
                    .setContentTitle(TITLE_ACTIVITY_UPDATE)
                    .setContentText(content)
                    .setContentIntent(contentIntent);

            // Plays the default notification sound; vibration and lights are not requested.
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);

            // Always id 0, so each call replaces the previous notification instead of adding
            // another, and LogOut's cancel(0) removes it.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }
}
