package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Set;

/**
 * Serves only as a container for nested helper classes and holds no state of its own.
 */
public class HelperClasses {
    /**
     * Preference key constants plus helpers that read and write values in the
     * app's shared preferences. Every helper swallows exceptions and falls back
     * to a default value.
     */
    public static class ReadWritePreferences
    {
        /**
         * This field is read on every call, so all reads and writes use whatever mode it holds at
         * that moment.
         */
        public static int KEY_PRIVATE_MODE = Context.MODE_PRIVATE;
        /**
         * Every helper in this class opens this one file name. Renaming it makes all previously
         * written values unreachable, since reads would then go to a new, empty file.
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

        /**
         * Keys from here on share the same preference file as the user keys above. Their string
         * values are what is stored on disk, so changing a value here loses the data saved under
         * the old name.
         */
        public static final String KEY_HASH_CODE = "HashCode";
        public static final String KEY_CURRENT_ONLINE_NEW = "ChatOnlineNew";
        public static final String KEY_CURRENT_ACTIVITIES_NEW = "CurrentActivitiesNew";
        public static final String KEY_CURRENT_CHAT_UPDATES_NEW = "ChatUpdatesNew";
        public static final String KEY_UPDATE_CODE = "UpdateCode";
        public static final String KEY_NOTIFICATION_HASH_CODE = "NotificationHashCode";
        public static final String KEY_CURRENT_NUMBER_FOR_LINK_PROFILES_XML = "KeyCurrentNumberForLinkProfilesXML";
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
        public static final String KEY_AUDIO_CHAT_INTERESTS_SENT_EMAIL_LIST_XML = "AudioCInterestReceivedEmailListXML";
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
         * Returns "" both for a missing key and for any failure, so callers cannot tell an absent
         * value from a stored empty string. A key that holds a non-string value also yields "",
         * because getString throws ClassCastException and the catch swallows it.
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
         * Returns null when the key is missing, when it holds another type, or when reading fails,
         * so every caller must null-check. The returned set comes straight from SharedPreferences
         * and should be copied before it is modified.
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
         * False is returned for a stored false, a missing key, a key of another type and any
         * failure alike. Callers can only rely on true meaning the flag was written as true.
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
         * Zero stands for a stored zero, a missing key, a key of another type and any failure
         * alike. A counter that is stored and read only through these helpers therefore starts at
         * 0 with no setup.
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
         * commit writes synchronously, so this blocks the calling thread until the file is
         * written. Its boolean result and any exception are dropped, so the caller gets no signal
         * that the write failed.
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
         * The set is stored as given. A null set removes the key, after which
         * GetPreferenceStringSet returns null.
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
        /**
         * Same synchronous write as WritePreferenceString. Any failure is dropped without a signal
         * to the caller.
         */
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
         * The value is a boxed Boolean, so passing null makes the unboxing for putBoolean throw a
         * NullPointerException. That exception is caught, so nothing is written and the old value
         * stays in place.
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
         * Only a stored true counts as logged in. A missing key, a cleared file or a read failure
         * all mean logged out.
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
         * Removes every key in the shared file at once, including the login flag, token and all
         * cached XML lists. Afterwards isUserLoggedIn returns false and every getter returns its
         * default.
         */
        public static void ClearPreferences(Context _context)
        {
            try {
                SharedPreferences preferences = _context.getSharedPreferences(KEY_PREFER_NAME, KEY_PRIVATE_MODE);
                // The edits are collected on an Editor and take effect only when commit runs.
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
            }catch (Exception ex)
            {
            }

        }
    }

}
