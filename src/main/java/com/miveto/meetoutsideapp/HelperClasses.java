package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class HelperClasses {

    /**
     * Toast helpers. ShowToast uses LENGTH_LONG and ShowToastShort uses LENGTH_SHORT.
     */
    public static class ShowMessage {
        public static void ShowToast(Context context, String strMesssage) {
            Toast.makeText(context, strMesssage, Toast.LENGTH_LONG).show();
        }

        public static void ShowToastShort(Context context, String strMesssage) {
            Toast.makeText(context, strMesssage, Toast.LENGTH_SHORT).show();
        }
    }

    public static class AdDisplayer {
    }

    public static class ProfileDisplayHelper {
        /**
         * Shows when the displayed profile's activity happened, based on which linked-profile list
         * it was opened from. The list key and the position both come from preferences, so they
         * must be written before this is called.
         */
        public static void SetTimeOfActivityAsPerListForDisplayedProfile(final Context context, final Activity FromActivity, List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> linkProfilesListForUser) {
            String currentListForLinkProfiles = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "KeyCurrentListForLinkProfilesXML");
            List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> linkedProfilesForUserList = linkProfilesListForUser;

            // Callers may pass null. The list is then resolved from the global cache, or parsed
            // from stored XML for the current key.
            if (linkedProfilesForUserList == null) {
                linkedProfilesForUserList = SetLinkProfilesListAsRequired(context, currentListForLinkProfiles);
            }

            // Profiles reached from live chat show no activity time
            if (currentListForLinkProfiles.equalsIgnoreCase("LPAlTChat"))
                return;

            // Must be a valid position in the resolved list. An out-of-range value makes get()
            // throw, and nothing here catches it.
            int indexUserInListForUser = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML");

            // Keys ending in R show ReceivedTime, keys ending in S show SentTime, and AllAccepted
            // shows OnlineYesOrNo. Any other key leaves the layout's visibility as it was.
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
         * Parses a list lazily, once per key, and caches it in Globals. Once a global is non-null,
         * later calls reuse it and never re-read the stored XML. New data is only picked up after
         * that global is set back to null. An unknown key returns null.
         */
        private static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> SetLinkProfilesListAsRequired(Context context, String currentListForLinkProfiles) {
            List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> linkedProfilesForUserList = null;
            if (currentListForLinkProfiles.equalsIgnoreCase("LPAlT_VIR")) {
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

            return linkedProfilesForUserList;
        }
    }

    public static class GeneralFunctions {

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
        private static Button btnSendInterest;
        private static Button btnSendDateRequest;
        private static Button btnAskNetworking;
        private static final String MESSAGING = "Messaging ";
        private static InterstitialAd mInterstitialAd;
        private static Button btnMessageBoard;
        private static Button btnMessagingAndPhotos;
        private static final String INTEREST = "Interest ";
        private static final String INTERESTED_IN = "Networking";
        private static final String UNVERIFIED = "unverified";
        private static String AD_TEST_UNIT = "ca-app-pub-3940256099942544/1033173712";

        private static final String USER = "user";
        private static final String P_BRACKET = "P)";
        private static final String BRACKET_OPEN = "(";
        private static final String SINGLE_SPACE_STRING = " ";
        private static String DATE_FORMAT = "yyyy-MM-dd";
        private static boolean IS_REDIRECTION_HAPPENED = false;

        public static String GetUserNameShort(String UserName){
            if(UserName.isEmpty() && UserName.length() > 4)
                return UserName.substring(0 , UserName.length() - 4);
            else if (UserName.isEmpty())
                return "User";
            else
                return UserName;
        }

        public static InterstitialAd PrepareInterstitialAd(Context context, Activity activity) {
            try {
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                // Loading is asynchronous. Both callbacks run later and write the shared static
                // field, and a failed load clears it so an earlier ad isn't kept.
                InterstitialAd.load(activity, AD_TEST_UNIT, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
                return mInterstitialAd;
            } catch (Exception ex) {
            }
            return null;
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
         * application context. Without it, startActivity throws on Android.
         */
        public static void LaunchProfileActivity(Context context) {
            Intent i = new Intent(context, profile.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        /**
         * Resets both view flags to false so that a new sign-up or relaunch starts from a cleared
         * state.
         */
        public static void SetPreferencesToNullOnNewSignUpOrAppRelaunch(Context context) {
            ReadWritePreferences.WritePreferenceBoolean(context, "IsViewPAODUser", false);
            ReadWritePreferences.WritePreferenceBoolean(context, "IsViewPAOSessionUser", false);
        }

        /**
         * The token arrives asynchronously. On failure the stored token is left unchanged. On
         * success it is always stored, but it is only sent to the server when an email id is
         * already saved. Otherwise the stored token waits for later use.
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
                            ReadWritePreferences.WritePreferenceString(context, "token", token);
                            // An empty emailid means no user is known yet, so there is no account
                            // to register the token against.
                            if (!ReadWritePreferences.GetPreferenceString(context, "emailid").isEmpty()) {
                                String emailId = ReadWritePreferences.GetPreferenceString(context, "emailid");
                                DataServiceSendRegistrationToken sendRegistration = new DataServiceSendRegistrationToken(null, context, token, emailId, false);
                                sendRegistration.execute("", "", "");
                            }
                        }
                    });
        }

        /**
         * Stores the target user so the notification screen can read them from preferences.
         */
        public static void SetPreferencesDataToLaunchNotificationActivity(Context context, String sendToEmailId, String sendToUserName) {
            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", sendToEmailId);
            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", sendToUserName);
        }

        /**
         * Writes the same two keys as the overload above, so either one prepares the notification
         * screen. It also sets LiveChatUserName from the displayed profile.
         */
        public static void SetPreferencesDataToLaunchNotificationActivity(Context context, XmlHandlerHelper.UserProfile userProfile, XmlHandlerHelper.UserProfile loggedInUserProfile) {

            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", userProfile.EmailId);
            ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", userProfile.UserName);

            ReadWritePreferences.WritePreferenceString(context, "LiveChatUserName", userProfile.UserName);

        }

        /**
         * The notification carries a hash rather than an email id. The service resolves it first
         * and then starts the named activity. The three empty strings are only the execute()
         * arguments.
         */
        public static void GetDataFromNotificationAndLaunchActivity(Context context, Activity thisActivity, String cNameOfActivityToLaunch, String emailIdTo, String activityNumber, String passedInSentTime) {
            DataServiceGetEmailIdFromHashCode dataServiceGetEmailIdFromHashCode = new DataServiceGetEmailIdFromHashCode(thisActivity, context, cNameOfActivityToLaunch, emailIdTo, activityNumber, passedInSentTime);
            dataServiceGetEmailIdFromHashCode.execute("", "", "");
        }

        /**
         * Uses the photo cached as "profilePhoto" in the cache directory when it exists. Otherwise
         * it fetches the photo from the server on a separate thread. Any exception is swallowed,
         * so the image view may simply stay unchanged.
         */
        public static void LoadProfileImageFromCacheOrDatabase(Context context, Activity activity, String loggedInUserEmailId) {
            try {
                File cacheDirectory = context.getCacheDir();
                File tmpFile = new File(cacheDirectory, "profilePhoto");
                FileInputStream fin = null;
                try {
                    // A missing file is expected on first use or after DeleteCache, and leaves fin
                    // null to select the download path.
                    fin = new FileInputStream(tmpFile);
                } catch (FileNotFoundException e) {

                }

                if (fin != null) {
                    Bitmap bitmap2 = BitmapFactory.decodeStream(fin);
                    ((ImageView) activity.findViewById(R.id.imageUserProfilePhoto)).setImageBitmap(bitmap2);
                } else {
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
         * Keeps the email id but marks the user as logged out and clears the cached profile XML
         * and counts. The next load then has nothing cached and must fetch fresh data.
         */
        public static void SetUserProfileToNullToForceUpdate(Context context, String inEmailId) {
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "emailid", inEmailId);
            HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", false);
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "UserProfileXML", null);
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "PreviousActivitiesCounts", null);
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "PreviousChatCounts", null);
        }

        /**
         * A valid password has at least 8 characters and at least one digit. For example,
         * "abcdefg1" passes, while "abcdefgh" (no digit) and "abc1" (too short) fail. A null
         * password throws.
         */
        public static boolean isPasswordValid(String password) {
            if (password.equals("")) {
                return false;
            } else if (password.length() < 8) {
                return false;
            }
            // Returns as soon as the first digit is found, so the rest of the string is not
            // scanned.
            for (int eachChar = 0; eachChar < password.length(); eachChar++) {
                if (Character.isDigit(password.charAt(eachChar))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Clears the whole app cache, including the cached profile photo. The next photo load then
         * goes to the server. Errors are ignored.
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
         * Deletes depth-first, children before the folder, because File.delete() fails on a
         * non-empty directory. It stops at the first child that can't be deleted, so earlier
         * children stay deleted and the rest remain. A null or nonexistent path returns false. If
         * list() returns null, the exception is caught and false is returned.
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
                    // The directory passed in is removed too, not only its contents.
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
         * Fills the organization autocomplete from the stored set. When the set is missing, it
         * starts a download and warns the user.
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
                // Stored string sets have no order, so the names are copied and sorted to show
                // alphabetically.
                List<String> stringsCollegeCompanyNames = new ArrayList<String>(result);
                Collections.sort(stringsCollegeCompanyNames);
                AutoCompleteTextView companyTextView = (AutoCompleteTextView)
                        activity.findViewById(R.id.ddListSUOrganization);
                ArrayAdapter<String> companyNamesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, stringsCollegeCompanyNames);
                companyTextView.setAdapter(companyNamesAdapter);
            } catch (Exception ex) {
            }
        }

        /**
         * Fills the country spinner from the stored set and records the selected country in
         * Globals.USER_COUNTRY. Exceptions are swallowed.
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
                // Sorted before the position search, so the index found matches what the adapter
                // displays.
                List<String> stringsCountries = new ArrayList<String>(result);
                Collections.sort(stringsCountries);
                int country_position = FindPositionOfRequiredCountry(context, stringsCountries, userCountry);
                Spinner countrySpinner = (Spinner)
                        activity.findViewById(R.id.ddListSUCountry);
                // 128 is the value FindPositionOfRequiredCountry returns when userCountry is empty
                // or not in the list.
                if (country_position == 128) {
                    ArrayAdapter<String> adapter_country = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, stringsCountries);
                    countrySpinner.setAdapter(adapter_country);
                    countrySpinner.setSelection(country_position);
                } else {
                    String[] s = {userCountry};
                    ArrayAdapter aa = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, android.R.id.text1, s);
                    countrySpinner.setAdapter(aa);
                    countrySpinner.setSelection(0);
                }
                // Globals.USER_COUNTRY holds whichever item the spinner ends up showing.
                Globals.USER_COUNTRY = countrySpinner.getSelectedItem().toString();
            } catch (Exception ex) {
            }
        }

        /**
         * Matching ignores case and returns the first matching index. A null or empty country, or
         * no match, returns 128 rather than -1.
         */
        public static int FindPositionOfRequiredCountry(Context context, List<String> stringsCountries, String userCountry) {
            if (userCountry != null && !userCountry.isEmpty()) {
                for (int i = 0; i < stringsCountries.size(); i++) {
                    if (stringsCountries.get(i).equalsIgnoreCase(userCountry)) {
                        return i;

                    }
                }
            }

            return 128;
        }

        /**
         * Fills the state spinner with the stored states, sorted. When the set is missing, it
         * starts DataServiceGetCountries and warns the user.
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
         * Starts loading cities for stateCode, then selects that state in the given spinner.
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
         * Without a network connection it warns and returns before touching any view.
         */
        public static void SetCityListAsPerCountry(final Activity activity, Context context, String country, Spinner stateCitySpinner) {
            try {
                boolean isNetworkActive = CheckConnectivity.checkConnection(context);
                if (isNetworkActive) {
                } else {
                    ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
                    return;
                }

                // The comparison ignores case, but the text must otherwise match this full country
                // name. The USA path shows the state spinner and loads cities for the state
                // currently selected.
                if (country.equalsIgnoreCase("United States of America (USA)")) {
                    activity.findViewById(R.id.ddListSUState).setVisibility(View.VISIBLE);
                    DataServiceGetCitiesListForUSA dataServiceGetCitiesState = new DataServiceGetCitiesListForUSA(activity, context, stateCitySpinner.getSelectedItem().toString());
                    dataServiceGetCitiesState.execute("", "", "");


                } else {
                    DataServiceGetCitiesListForCountry dataServiceGetCitiesCountry = new DataServiceGetCitiesListForCountry(activity, context, country);
                    dataServiceGetCitiesCountry.execute("", "", "");
                    // INVISIBLE hides the state spinner but keeps its space in the layout.
                    stateCitySpinner.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Fills both category spinners from the stored set plus a "--Select--" entry. It then
         * selects category and pCategory in each.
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
                // "--Select--" is added before sorting, so it must survive the sort at the top.
                // '-' sorts before letters and digits, so it stays first, for example ahead of
                // "Art" and "1st". An entry that starts with a space or a character such as '!'
                // would sort above it.
                stringsCategories.add(0, "--Select--");
                Collections.sort(stringsCategories);
                Spinner spinnerCategories = (Spinner)
                        activity.findViewById(R.id.ddListSUCategory);
                ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, stringsCategories);
                spinnerCategories.setAdapter(adapter_city);


                Spinner spinnerPCategories = (Spinner)
                        activity.findViewById(R.id.ddListSUPCategory);
                // Both spinners share the same list instance. A later change to stringsCategories
                // shows up in both.
                ArrayAdapter<String> adapter_pcity = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, stringsCategories);
                spinnerPCategories.setAdapter(adapter_pcity);

                int position_of_category = getIndex(spinnerCategories, category);
                spinnerCategories.setSelection(position_of_category);
                int position_of_pcategory = getIndex(spinnerPCategories, pCategory);
                spinnerPCategories.setSelection(position_of_pcategory);
            } catch (Exception ex) {
            }
        }


        /**
         * Picks the first question's answer list from the profile's gender and orientation.
         */
        public static void SetQuestionAnswersAsPerGenderAndOrientation(final Activity activity, Context context, Spinner orientationSpinner,  XmlHandlerHelper.UserProfile userProfile) {
            try {
                Spinner ddListQuestion1 = (Spinner) activity.findViewById(R.id.ddListQuestion1);

                // Straight users get the answer list for the other gender, and gay or lesbian
                // users get the list for their own gender. Any other combination leaves the
                // spinner's current adapter in place. A null Gender or Orientation throws, and the
                // exception is swallowed.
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


    }

}
