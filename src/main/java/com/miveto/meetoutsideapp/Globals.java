/*
 * Holds the app's shared constants and its process-wide mutable state in one class with no
 * methods, so every other class reads and writes these members directly through the class name.
 * The constants supply the pieces of service addresses and photo and video URLs, the text names of
 * server procedures and their "@" parameters, user-facing labels, page and launch-type
 * identifiers, and colour strings. The mutable static fields carry the signed-in user's profile
 * answers, cached profile lists, video and subscription flags, a bitmap table keyed by string, and
 * a lock object. Every class in the process sees the same copy of these fields, and each field
 * restarts from its initializer whenever the class is loaded again in a new process. The final
 * String and primitive fields with constant initializers are compile-time constants that Java
 * copies into the classes that use them, so changing one takes effect only where those classes are
 * recompiled.
 */
package com.miveto.meetoutsideapp;

import android.graphics.Bitmap;

import java.util.Hashtable;
import java.util.List;

/**
 * Every member is static, so nothing here depends on an instance; code reaches each value as
 * Globals.NAME and shares that one copy.
 */
public class Globals {

    /**
     * These ad identifiers are final compile-time constants, so a new value reaches a class that
     * reads them only after that class is recompiled, not just this one.
     */
    public static final String ADS_APP_ID = "YOUR_ADS_APP_ID";
    public static final String BANNER_1 = "YOUR_BANNER_1_AD_UNIT_ID";
    public static final String BANNER_2 = "YOUR_BANNER_2_AD_UNIT_ID";

    public static final String INTERSTITIAL_1 = "YOUR_INTERSTITIAL_1_AD_UNIT_ID";
    public static final String VIDEO_AD_1 = "YOUR_VIDEO_AD_1_AD_UNIT_ID";

    /**
     * NEW_LINE and SINGLE_SPACE_CHARACTER are chars while the nearby values are Strings, so the
     * chars suit char-typed calls such as String.indexOf(int) or split on a single character. The
     * String forms suit concatenation and replace(CharSequence, CharSequence).
     */
    public static final char NEW_LINE = '\n';
    public static final String EMPTY_STRING = "";
    public static final char SINGLE_SPACE_CHARACTER = ' ';
    /**
     * SINGLE_SPACE_STRING and SINGLE_SPACE_CHARACTER hold the same space in two types; comparing
     * the String against a char with equals returns false, so pick the form that matches the value
     * being compared.
     */
    public static final String SINGLE_SPACE_STRING = " ";
    public static final String DOUBLE_DASH = "--";
    public static final String THREE_DOTS = "...";
    /**
     * This value is a complete URL with scheme and host, unlike the service strings further down
     * that begin at the port and need a host put in front.
     */
    public static final String URL_GEOLOCATION_IP = "https://www.datespot.example/mf.mf";

    /**
     * PHOTO_URL_1 ends with "key1=" and PHOTO_URL_2 begins with "&", so text placed between them
     * becomes the key1 value. For example, PHOTO_URL_1 + "X" + PHOTO_URL_2 ends in
     * "?key1=X&key2=IIDivId&key3=150&key4=150". Any "&" or "=" inside the inserted text would
     * break that split unless it is encoded first.
     */
    public static final String PHOTO_URL_1 = "https://www.datespot.example/imagehandlerapp.aih?key1=";

    public static final String PHOTO_URL_2 = "&key2=IIDivId&key3=150&key4=150";

    /**
     * The query string ends with "key4=", so whatever is appended straight after becomes the key4
     * value with no separator needed.
     */
    public static final String VIDEO_URL = "https://www.videofiles.example/getvtransferhandler.gvth?key1=aa&key2=bb&key3=cn&key4=";
    /**
     * Both video paths end with "/", so a file name, for example one ending in MP4 or WEBM, joins
     * directly without an extra slash; the review and final folders differ only in the last path
     * segment.
     */
    public static final String VIDEO_PATH_REVIEW = "https://www.videofiles.example/uservideos/";
    public static final String VIDEO_PATH_FINAL = "https://www.videofiles.example/uservideosfinal/";

    /**
     * These result codes are Strings, not ints, so an int result must be turned into text before
     * comparing, e.g. Integer.toString(-1).equals(CODE_MINUS_ONE) is true while comparing an
     * Integer with equals is false.
     */
    public static final String CODE_TWO = "2";
    public static final String CODE_ONE = "1";
    public static final String CODE_MINUS_ONE = "-1";

    /**
     * The value is a host name with no scheme or port; the port lives apart as an int in
     * DATA_SERVICE_PORT, so anything built from the two takes host and port from different fields.
     */
    public static final String DATA_SERVICE_IP = "www.datespot.example";
    public static final int DATA_SERVICE_PORT = 3003;

    /**
     * The leading "/" lets this path follow a host or a ":port" directly, which is how the two
     * constants below are formed.
     */
    public static final String DATASERVICE_URL = "/MiveToDataService.asmx";
    /**
     * Evaluates to ":3003/MiveToDataService.asmx". The port is written into the text apart
     * from DATA_SERVICE_PORT, so changing the port means editing this string, the one below and
     * that constant together.
     */
    public static final String DATASERVICE_ASMX_URL = ":3003" + DATASERVICE_URL;
    /**
     * Worked value: ":3003/MiveToDataService/MiveToDataService.asmx", with the service
     * name appearing twice. It starts at the port, so a scheme and a host such as DATA_SERVICE_IP
     * must be put in front before use.
     */
    public static final String DATASERVICE_FULL_URL_WITH_PORT = ":3003" + "/MiveToDataService" + DATASERVICE_URL;
    /**
     * SOAP_ACTION equals DATASERVICE_FULL_URL_WITH_PORT plus a trailing "/", so any name appended
     * to it becomes one more path segment, and the result still begins at ":3003" with no scheme
     * or host. Being built only from constants, it is itself a compile-time constant.
     */
    public static final String SOAP_ACTION = DATASERVICE_FULL_URL_WITH_PORT + "/";

    /**
     * MIVETO_DOTCOM already carries scheme and host with no trailing slash, while HTTPS is only
     * the scheme, so HTTPS + DATA_SERVICE_IP + DATASERVICE_ASMX_URL yields scheme, host, ":3003"
     * and the service path in that order.
     */
    public static final String MIVETO_DOTCOM = "https://www.datespot.example";
    public static final String HTTPS = "https://";

    /**
     * INT and P_NVARCHAR hold type names as text, kept beside the "@" parameter names below; they
     * are plain strings, so nothing checks them against a real type list.
     */
    public static final String INT = "int";

    public static final String P_NVARCHAR = "nvarchar";
    /**
     * Each P_ value here keeps its leading "@" as part of the string, so code that pairs a name
     * with a value must pass the text whole and not add another "@".
     */
    public static final String P_EMAIL_ID = "@EmailId";
    public static final String P_PASSWORD = "@Password";
    public static final String P_CURRENTLY_LOGGED_IN = "@CurrentlyLoggedIn";
    public static final String P_PROFILE_IMAGE_EXTENSION = "@ProfileImageExtension";

    public static final String P_MESSAGE_SENDER_EMAIL_ID = "@MessageSenderEmailId";
    public static final String P_MESSAGE_RECEIVER_EMAIL_ID = "@MessageReceiverEmailId";
    public static final String P_MESSAGE = "@Message";
    public static final String P_CHAT_MESSAGE_SENDER = "@ChatMessageSender";
    public static final String P_CHAT_MESSAGE_RECEIVER = "@ChatMessageReceiver";
    public static final String P_REQUEST_SENDER = "@RequestSender";
    public static final String P_REQUEST_RECEIVER = "@RequestReceiver";
    /**
     * The sender form ends in "EmailID" while the receiver form at the next line ends in
     * "EmailId"; the two are not casing-consistent, so copy each exact text rather than building
     * one from the other.
     */
    public static final String P_REQUEST_SENDER_EMAIL_ID = "@RequestSenderEmailID";
    public static final String P_REQUEST_RECEIVER_EMAIL_ID = "@RequestReceiverEmailId";
    public static final String P_REQUEST_TIME = "@RequestTime";
    public static final String P_ACCEPTED_OR_DECLINED = "@AcceptedOrDeclined";
    public static final String P_INTEREST_SENDER = "@InterestSender";
    public static final String P_INTEREST_RECEIVER = "@InterestReceiver";
    public static final String P_INTEREST_TIME = "@InterestTime";
    public static final String P_INTEREST_ACCEPTED_DECLINED = "@InterestAcceptedOrDeclined";
    public static final String P_COMMENT_BY_EMAIL_ID = "@CommentByEmailId";
    public static final String P_COMMENT_BY_USER_NAME = "@CommentByUserName";
    public static final String P_COMMENT_FOR_EMAIL_ID = "@CommentForEmailId";
    public static final String P_COMMENT = "@Comment";
    public static final String P_APPROVAL_MESSAGE = "@ApprovalMessage";
    public static final String P_RECEIVER_EMAIL_ID = "@ReceiverEmailId";
    public static final String P_ACCEPTED_EMAIL_ID = "@AcceptedEmailId";
    public static final String P_RANKING_GIVEN = "@RankingGiven";
    public static final String P_RANKING_FOR_USER_EMAILID = "@RankingForUserEmailId";
    public static final String P_RANKING_BY_USER_EMAILID = "@RankingByUserEmailId";
    public static final String P_SENDER_EMAIL_ID = "@SenderEmailId";
    public static final String P_PROFILE_EMAILID = "@ProfileEmailId";
    public static final String P_EMAILID = "@EmailId";
    public static final String P_FILTER_EMAIL_ID = "@FilterEmailId";
    public static final String P_ORDER_BY_CRITERIA = "@OrderByCriteria";
    public static final String P_HASH = "@Hash";
    public static final String P_SESSION_USER_EMAIL_ID = "@SessionUserEmailId";
    public static final String P_DISPLAYED_USER_EMAIL_ID = "@DisplayedUserEmailId";
    public static final String P_STATE_NAME = "@StateName";
    public static final String P_STATE_CODE_FOR_USA = "@StateCodeForUSA";
    public static final String P_COUNTRY = "@Country";
    public static final String P_FROM_USER_NAME = "@FromUserName";
    public static final String P_TO_USER_NAME = "@ToUserName";
    public static final String P_USER_NAME = "@UserName";
    public static final String P_HASHCODE = "@HashCode";
    public static final String P_PHOTO_SENDER = "@PhotoSender";
    public static final String P_PHOTO_RECEIVER = "@PhotoReceiver";
    public static final String P_PHOTO_TIME = "@PhotoTime";
    public static final String P_PHOTO_NUMBER = "@PhotoNumber";
    public static final String P_TOKEN = "@Token";
    public static final String P_IS_ANDROID = "@IsAndroid";
    public static final String P_CATEGORY = "@Category";
    /**
     * The five query-text parameters are numbered one to five with no list or loop behind them, so
     * adding a sixth means adding another constant in this same pattern.
     */
    public static final String P_QUERY_TEXT_1 = "@QueryText1";
    public static final String P_QUERY_TEXT_2 = "@QueryText2";
    public static final String P_QUERY_TEXT_3 = "@QueryText3";
    public static final String P_QUERY_TEXT_4 = "@QueryText4";
    public static final String P_QUERY_TEXT_5 = "@QueryText5";
    public static final String P_NAME = "@Name";
    public static final String P_MOBILE_NUMBER = "@MobileNumber";
    public static final String P_STATE = "@State";
    public static final String P_CITY = "@City";
    /**
     * There are seven question parameters, the same count as the USER_ANSWER_1 to USER_ANSWER_7
     * fields further down.
     */
    public static final String P_QUESTION_1 = "@Question1";
    public static final String P_QUESTION_2 = "@Question2";
    public static final String P_QUESTION_3 = "@Question3";
    public static final String P_QUESTION_4 = "@Question4";
    public static final String P_QUESTION_5 = "@Question5";
    public static final String P_QUESTION_6 = "@Question6";
    public static final String P_QUESTION_7 = "@Question7";
    public static final String P_AGE_GROUP = "@AgeGroup";
    public static final String P_SMOKE = "@Smoke";
    public static final String P_DRINK = "@Drink";
    public static final String P_GENDER = "@Gender";
    public static final String P_PREFERENCE_CATEGORY = "@PreferenceCategory";
    public static final String P_RELIGION = "@Religion";
    public static final String P_AGE = "@Age";
    public static final String P_HEIGHT = "@Height";
    public static final String P_WEIGHT = "@Weight";
    public static final String P_MARITAL_STATUS = "@MaritalStatus";
    public static final String P_PARTNER_PREFERENCE_RELIGION = "@PartnerPreferenceReligion";
    public static final String P_INTERESTED_IN = "@InterestedIn";
    public static final String P_SCREEN_NAME = "@ScreenName";
    public static final String P_ID_TYPE = "@IdType";
    public static final String P_ABOUT_ME = "@AboutMe";
    public static final String P_ABOUT_DATING_PERSON = "@AboutDatingPerson";
    public static final String P_OFFSET_TIME = "@OffsetTime";
    public static final String P_COLLEGE_OR_COMPANY = "@CollegeOrCompanyName";
    public static final String P_ORIENTATION = "@Orientation";
    public static final String P_TOTAL_NO_OF_PROFILES = "@TotalNoOfProfiles";
    public static final String P_SUBSCRIBE_TO_EMAILS = "@SubscribeToEmails";
    public static final String P_PROFILE_STATUS = "@ProfileStatus";
    public static final String P_SESSION_USER_GENDER = "@SessionUserGender";
    public static final String P_PROFILE_MATCHING_STATUS = "@ProfileMatchingStatus";

    /**
     * These three keep the P_ prefix but their values have no "@" and read as procedure names, so
     * the prefix alone does not mark a parameter here.
     */
    public static final String P_PROFILE_COMMENTS_FOR_USER_AS_PER_CRITERIA = "GetProfileCommentsForUserAsPerCriteriaForApp";
    public static final String P_GET_CONVERSATION_MESSAGES_FOR_USERS_FOR_APP = "GetConversationMessagesForUsersForApp";
    public static final String P_GET_DN_CONVERSATION_MESSAGES_FOR_USERS_FOR_APP = "GetDNConversationMessagesForUsersForApp";

    public static final String SECONDS = "seconds";

    public static final String MOJO_RATING = "Mojo Rating";

    /**
     * ACTIVATE_1 ends with "to " and ACTIVATE_2 starts with " .", so text placed between them sits
     * with a space on each side; ACTIVATE_3 is a separate full message.
     */
    public static final String ACTIVATE_1 = "Activate profile via link sent to ";
    public static final String ACTIVATE_2 = " . Tap Refresh button -after- activating. ";
    public static final String ACTIVATE_3 = "Check SPAM/JUNK folder for Activation Email as well, mark as safe to get updates. Please add DateSpot Emailers to your Contacts to prevent spam emails. Kindly note email delivery may take 1 to 2 minutes depending upon traffic.";

    public static final String AT_THE_RATE = "@";
    public static final String BRACKET_OPEN = "(";
    public static final String BRACKET_CLOSE = ")";
    /**
     * CODE_BRACKET_CLOSE_ONLY holds the same ")" as BRACKET_CLOSE, so equals comparisons cannot
     * tell the two apart.
     */
    public static final String CODE_BRACKET_CLOSE_ONLY = ")";
    public static final String TAP_TO_CHAT = "tap to chat";
    public static final String DATE_TIME = "datetime";
    public static final String CHAT_RECEIVED = "Chat request already received";

    /**
     * These category values are lowercase, so case-sensitive equals against a capitalised form
     * fails. one_night holds "friend with", so matching must use that exact text and not the
     * wording of the field name.
     */
    public static final String hookup = "hookup";
    public static final String chat = "chat";
    public static final String one_night = "friend with";

    public static final String dating = "dating";
    public static final String marriage = "marriage";

    /**
     * Each colour is "#RRGGBB" text, the form android.graphics.Color.parseColor accepts, and hex
     * case does not matter to it. COLOR_B2EE and COLOR_BLUE hold the same colour.
     */
    public static final String COLOR_FFE6E6 = "#ffe6e6";
    public static final String COLOR_F0F0F0 = "#F0F0F0";
    public static final String COLOR_DARK_BLACK = "#313E37";
    public static final String COLOR_B2EE = "#00B2EE";

    public static final String COLOR_GREEN = "#008000";
    public static final String COLOR_RED = "#ff0000";
    public static final String COLOR_BLUE = "#00B2EE";

    /**
     * The extensions include their leading dot, so they are appended to a base name directly, e.g.
     * "clip" + MP4 gives "clip.mp4".
     */
    public static final String MP4 = ".mp4";
    public static final String WEBM = ".webm";
    public static final String JPG = ".jpg";
    public static final String DONE = "Done";

    /**
     * USER_EMAILID starts as "" rather than null, so string calls on it work before anything
     * assigns it. Being non-final, it is not inlined, and every class sees its current value.
     */
    public static String USER_EMAILID = "";

    /**
     * YES/NO, Y/N, TRUE_STRING/FALSE_STRING and the others are distinct texts for similar answers;
     * String.equals is case-sensitive, so "yes" does not match YES.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String YPM = "YPM";
    public static final String MESSAGING_M = "M";
    /**
     * SELECT starts with the same two characters as DOUBLE_DASH, so a startsWith(DOUBLE_DASH) test
     * is also true for SELECT.
     */
    public static final String SELECT = "--Select--";
    public static final String NOT_MENTIONED = "Not Mentioned";
    public static final String N = "N";
    public static final String Y = "Y";

    public static final String CHECK_INTERNET_CONNECTION = "Check Internet Connection";
    /**
     * TRUE_STRING is "True" with a capital T; Boolean.parseBoolean ignores case and returns true
     * for it, but "true".equals(TRUE_STRING) is false.
     */
    public static final String TRUE_STRING = "True";
    public static final String FALSE_STRING = "False";
    public static final String SSL_TOKEN = "YOUR_SSL_TOKEN";

    /**
     * MIVETO_MOBILE_URL_1 ends with "?" and MIVETO_MOBILE_URL_2 has no leading "&", so part 2 must
     * follow part 1 directly. Parts 3 to 5 each start with "&" and follow with a value after each
     * "=".
     */
    public static final String MIVETO_MOBILE_URL_1 = "https://www.datespot.example/mobile/moc.aspx?";
    public static final String MIVETO_MOBILE_URL_2 = "a21le=";
    public static final String MIVETO_MOBILE_URL_3 = "&oe=";
    public static final String MIVETO_MOBILE_URL_4 = "&e=";
    public static final String MIVETO_MOBILE_URL_5 = "&l=";
    public static final String A = "A";
    public static String USER_PASSWORD = "";

    /**
     * Gender and orientation values are capitalised words; stored or compared profile text must
     * match them exactly under equals.
     */
    public static final String GENDER_MALE = "Male";
    public static final String GENDER_FEMALE = "Female";

    public static final String ORIENTATION_STRAIGHT = "Straight";
    public static final String ORIENTATION_GAY = "Gay";
    public static final String ORIENTATION_LESBIAN = "Lesbian";

    public static final String CHAT_AND_NETWORKING = "Networking";

    public static final String INTEREST_ACCEPTED = "Interest Accepted";
    public static final String INTEREST_DECLINED = "Interest Declined";

    public static final String NETWORKING_ACCEPTED = "Networking Accepted";
    public static final String NETWORKING_DECLINED = "Networking Declined";

    public static final String APPROVED = "Approved";
    public static final String FAILED_TRY_AGAIN_LATER = "failed, try again later";
    /**
     * The name says rankings, but the text held is "GetProfileRatingsForUserForApp", and that text
     * is what any lookup by value will find.
     */
    public static final String GET_PROFILE_RANKINGS_FOR_USER = "GetProfileRatingsForUserForApp";
    public static final String GET_EMAILID_OF_USER_FROM_HASH = "GetEmailIdOfUserFromHash";
    public static final String CHECK_EMAIL_ID_EXISTS_IN_DATABASE_FOR_APP = "CheckEmailIdExistsInDatabaseForApp";
    /**
     * Procedure names are plain strings, so the compiler does not check them against anything; a
     * mistyped value still builds and only shows up when the call runs.
     */
    public static final String LOGIN_EXISTING_USER = "LoginExistingUser";
    public static final String PROCEDURE_ADD_NEW_ENTRY_IN_REPORTED_USERS = "AddNewEntryInReportedUserTable";
    public static final String ADD_NEW_MESSAGE_IN_CHAT_MESSAGES_TABLE = "AddNewMessageInChatMessagesTable";
    public static final String UPDATE_MESSAGE = "UpdateMessage";
    public static final String ADD_NEW_MESSAGE_IN_ICM_TABLE = "AddNewMessageInICMTable";
    public static final String ADD_NEW_MESSAGE_IN_DNCM_TABLE = "AddNewMessageInDNConversationTable";
    public static final String UPDATE_CHAT_MESSAGES_AS_READ_BY_THIS_USER = "UpdateChatMessagesAsReadByThisUser";
    public static final String GET_CHAT_MESSAGES_FOR_USERS_FOR_APP = "GetChatMessagesForUsersForApp";
    public static final String GET_CHAT_MESSAGE_TYPING_UPDATE = "GetChatMessageTypingUpdate";
    public static final String GET_ONLINE_MEMBERS = "GetProfileInfoListForDatingOnlineMembersPanelforapp";
    public static final String GET_CONVERSATION_MESSAGE_AVAILABLE = "GetConversationDetailsForUserAvailable";
    public static final String GET_CONVERSATION_MESSAGE_RECEIVED = "GetConversationMessagesReceivedDetailsForUserForApp";
    public static final String GET_CONVERSATION_MESSAGE_SENT = "GetConversationMessagesSentDetailsForUser";
    public static final String GET_CHAT_COUNTS_FOR_USER_FOR_APP = "GetChatCountsForUserForApp";
    public static final String ADD_NEW_ENTRY_IN_ONLINE_MEMBERS_TABLE = "AddNewEntryInOnlineMembersTable";
    public static final String GET_CHAT_STATUS_FOR_USER = "GetChatStatusForUser";
    public static final String UPDATE_USER_PROFILE_IMAGE_IN_REGISTRATION_TABLE = "UpdateUserProfileImageInRegistrationTable";
    public static final String GET_PROFILE_IMAGE_FOR_USER = "GetProfileImageForUser";
    public static final String GET_DATING_VIDEO_DESCRIPTION_STATUS_FOR_USER = "GetDatingVideoDescriptionWithReviewPhotosCountForUser";
    public static final String GET_DATING_VIDEO_DESCRIPTION_PATH_FOR_USER = "GetDatingVideoDescriptionPathForUser";


    public static final String UPDATE_DATING_INTEREST_AS_READ_BY_THIS_USER = "UpdateDatingInterestReadStatusByThisUser";
    public static final String UPDATE_CHAT_REQUEST_ACCEPTED_OR_DECLINED = "UpdateChatRequestAcceptedOrDeclined";
    public static final String UPDATE_CHAT_REQUESTS_FOR_BOTH_USERS = "UpdateChatRequestForBothUsers";
    public static final String UPDATE_DATING_INTEREST_ACCEPTED_OR_DECLINED = "UpdateDatingInterestAcceptedOrDeclinedByUser";
    public static final String UPDATE_NETWORKING_INTEREST_ACCEPTED_OR_DECLINED = "UpdateDatingNetworkInterestAcceptedOrDeclinedByUser";

    public static final String GET_CHAT_REQUESTS_FOR_USER = "GetChatRequestsForUserForApp";
    public static final String GET_ACCEPTED_CHAT_PERSON_EMAIL_IDS_FOR_USER = "GetAcceptedChatPersonsEmailIdsForUserForApp";
    public static final String GET_ACCEPTED_CHAT_PERSON_EMAIL_IDS_FOR_NEW_MESSAGES_FOR_USER = "GetAcceptedChatPersonsEmailIdsForNewMessagesForUserForApp";
    public static final String GET_CHAT_REQUESTS_PENDING_AND_DECLINED_FOR_USER = "GetChatRequestsPendingAndDeclinedForUser";
    public static final String GET_ACCEPTED_CHAT_PERSON_DETAILS_FOR_USER = "GetAcceptedChatPersonDetailsForUserForApp";
    public static final String GET_COMMUNICATION_PANEL_STATUS_FOR_USER = "GetCommunicationPanelStatusForUser";

    public static final String P_INTEREST_RECEIVER_EMAIL_ID = "@InterestReceiverEmailId";
    public static final String P_INTEREST_SENDER_EMAIL_ID = "@InterestSenderEmailID";

    public static final String UPDATE_NETWORK_INTEREST_AS_READ_BY_THIS_USER = "UpdateDatingNetworkInterestReadStatusByThisUser";
    public static final String UPDATE_AUDIO_CHAT_INTEREST_AS_READ_BY_THIS_USER = "UpdateAudioChatInterestReadStatusByThisUser";
    public static final String UPDATE_VIDEO_CHAT_INTEREST_AS_READ_BY_THIS_USER = "UpdateVideoChatInterestReadStatusByThisUser";
    public static final String UPDATE_ASK_AUDIO_CHAT_SESSION_FOR_BOTH_USERS = "UpdateAudioChatInterestForBothUsers";
    public static final String UPDATE_ASK_VIDEO_CHAT_SESSION_FOR_BOTH_USERS = "UpdateVideoChatInterestForBothUsers";
    public static final String GET_ALL_ACTIVITIES_COUNTS_FOR_USER = "GetAllActivitiesCountsForUser";
    public static final String GET_EMAIL_LIST_OF_INTEREST_RECEIVED_PROFILES = "GetEmailListOfInterestReceivedProfiles";
    public static final String GET_EMAIL_LIST_OF_DATE_REQUEST_RECEIVED_PROFILES = "GetMeetingRequestsReceivedForViewing";
    public static final String GET_EMAIL_LIST_OF_NETWORKING_INTEREST_RECEIVED_PROFILES = "GetEmailListOfDNInterestReceivedProfiles";
    public static final String GET_EMAIL_LIST_OF_INTEREST_SENTS_PROFILES = "GetEmailListOfInterestSentProfiles";
    public static final String GET_EMAIL_LIST_OF_DATE_REQUEST_SENT_PROFILES = "GetMeetingRequestsSentForViewing";
    public static final String GET_EMAIL_LIST_OF_NETWORKING_INTEREST_SENT_PROFILES = "GetEmailListOfDNInterestSentProfiles";
    public static final String GET_EMAIL_LIST_OF_ALL_ACCEPTED_INTERESTS = "GetEmailListOfAllAcceptedInterestsForUser";

    public static final String GET_EMAIL_LIST_FOR_VERIFIED_MEMBERS_FOR_USER = "GetEmailListForVerifiedMembersForUser";
    /**
     * The constant name says email list but the value starts with "GetProfileInfoList"; as
     * elsewhere, the value is what gets used.
     */
    public static final String GET_EMAIL_LIST_FOR_VIDEO_MATCHES_FOR_USER = "GetProfileInfoListForVideoMatchesForUser";
    public static final String GET_EMAIL_LIST_FOR_INTERESTED_IN_MATCHES_FOR_USER = "GetEmailListForInterestedInMatchesForUser";
    public static final String LIST_ALL_COUNTRY_OR_STATE_PROFILES = "ListCountryOrStateProfiles";
    public static final String GET_EMAIL_LIST_OF_ALL_PROFILES_TO_VIEW_FOR_USER = "GetEmailListOfAllProfilesToViewForUserForMobile";
    public static final String PROCEDURE_GET_PROFILE_INFO_LIST_FOR_DATING_NETWORK_FOR_USER = "GetProfileInfoListForDatingNetworkForUserForApp";
    public static final String PROCEDURE_GET_PROFILE_INFORMATION_FOR_SEARCH_QUERY = "GetProfileInfoListBasedOnSearchQueryText";
    public static final String UPDATE_MARK_AS_INTERESTING_FOR_BOTH_USERS = "UpdateMarkAsInterestingForBothUsers";
    public static final String GET_USER_PROFILE_COMPLETE = "GetUserProfileCompleteForDisplayForAppNew";
    public static final String GET_USER_PROFILE_COMPLETE_FROM_HASH_CODE = "GetUserProfileCompleteForDisplayForAppFromHashCodeWithCommPanelTempNew";
    public static final String GET_DISPLAYED_USER_PROFILE_COMPLETE = "GetUserProfileCompleteForDisplayForAppWithCommPanelTempNew";
    public static final String UPDATE_PROFILE_COMPLETE_FOR_APP = "UpdateProfileCompleteForApp";
    public static final String GET_COUNTRIES_LIST = "GetCountriesList";
    public static final String GET_CITY_LIST_FOR_COUNTRY = "GetCityListForCountry";
    /**
     * The field name ends with FOR_USER while the value ends with "ForUSA"; code that relies on
     * the value gets the USA form.
     */
    public static final String GET_STATES_LIST_FOR_USER = "GetStatesListForUSA";

    public static final String ADD_NEW_USER_IN_REGISTRATION_TABLE_FOR_APP = "AddNewUserInRegistrationTableForAppComplete";
    public static final String GET_HASH_CODE_FROM_EMAILID = "GetHashOfUserFromEmailId";
    public static final String GET_CITIES_LIST_FOR_STATE_OF_USA = "GetCitiesListForStateOfUSA";


    /**
     * USER_NAME and USER_ME are non-final, unlike ME further down, so they can be reassigned at
     * run time. USER_ME starts with the same "me" text that ME holds.
     */
    public static String USER_NAME = "";
    public static String USER_ME = "me";
    public static final String AVAILABLE = "Available";

    /**
     * BUY_AUDIO_CREDITS, AUDIO_MINS, BUY_VIDEO_CREDITS and VIDEO_MINS are not final, unlike the
     * ASK_ and LAUNCH_ labels beside them, so their text can change while the app runs and readers
     * always see the current value.
     */
    public static String BUY_AUDIO_CREDITS = "Buy Audio Credits";
    public static final String ASK_AUDIO_SESSION = "Ask Audio Session";
    public static final String LAUNCH_AUDIO_SESSION = "Launch Audio Session";
    public static String AUDIO_MINS = "Audio Mins";
    public static String BUY_VIDEO_CREDITS = "Buy Video Credits";
    public static final String ASK_VIDEO_SESSION = "Ask Video Session";
    public static final String LAUNCH_VIDEO_SESSION = "Launch Video Session";
    public static String VIDEO_MINS = "Video Mins";

    /**
     * Hashtable makes each get and put synchronized, but a check followed by a put is two separate
     * calls and not atomic. Hashtable throws NullPointerException on a null key or a null value,
     * so a failed decode that returns a null Bitmap cannot be stored. Entries stay until removed,
     * and the table holds strong references to every Bitmap in it.
     */
    public static Hashtable<String, Bitmap> hashTableBitmaps = new Hashtable<String, Bitmap>();


    /**
     * NO_ONLINE_MEMBERS ends with " - ", so appending NOTHING_THIS_SIDE, for example, gives "No
     * online members - nothing this side".
     */
    public static final String NO_ONLINE_MEMBERS = "No online members - ";
    public static final String NOTHING_THIS_SIDE = "nothing this side";
    public static final String ME = "me";

    public static final String DATE_ACCEPTED = "Date Accepted";
    public static final String DATE_DECLINED = "Date Declined";

    public static final String NEW = "New";
    public static final String SENT = "Sent";

    public static final String BANNED = "Banned";
    public static final String ALLOWED = "Allowed";

    public static final String BAN = "Ban";
    public static final String ALLOW = "Allow";

    public static final String BAN_USER = "Ban User";
    public static final String GIVE_MOJO_RATING = "Give Mojo Rating";
    public static final String SWIPES_APPLICABLE = "Swipes Applicable";
    public static final String CHAT = "Chat";
    public static final String START_LIVE_CHAT = "Start Live Chat";
    /**
     * The leading space in TYPING, ONLINE, STARS, MSGS and CREQS lets each follow a name or count
     * directly, e.g. "5" + STARS gives "5 Stars"; OFFLINE has no leading space.
     */
    public static final String TYPING = " typing";
    public static final String OFFLINE = "offline";
    public static final String ONLINE = " Online";
    public static final String STARS = " Stars";
    public static final String PHOTOS_SHARING = "Photo Sharing";
    public static final String NW_PHOTOS_SHARING = "NW Photo Sharing";
    public static final String MSGS = " Msgs";
    public static final String CREQS = " CReqs";
    public static final String PHOTOS_P = "P";
    /**
     * The URL ends with "c1=", so the value appended straight after it becomes the c1 parameter.
     */
    public static final String VIDEO_APPROVED_URL = "https://www.datespot.example/mobile/viewapprovedapp.aspx?c1=";
    public static final String PROFILE_PHOTO = "profilePhoto";
    public static final String PHOTOS_COUNT = "PhotosCount";
    public static final String PHOTO_ALBUM = "Photo Album";
    public static final String UPLOADING = "Uploading, wait...";


    //VALUES FOR VARIOUS ACTIVITY LAUNCHES FROM LINK PROFILE ACTIVITY
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_ALL_CORS_PROFILES = "LPAlTAllCountryOrState";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_VERIFIED_PROFILES = "LPAlTVerifiedProfiles";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_VIDEO_PROFILES = "LPAlTVideoProfiles";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_INTERESTED_IN_PROFILES = "LPAlTInterestedInProfiles";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_ALL_ACCEPTED = "LPAlT_AllAccepted";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_VCSIR = "LPAlT_VCSIR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_VCSIS = "LPAlT_VCSIS";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_SEARCH_CRITERIA_PROFILES = "LPAlTSearchCriteriaProfiles";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_CHAT = "LPAlTChat";


    /**
     * LP_VMP uses a different prefix from the "LPAlT" values around it, so a startsWith("LPAlT")
     * test does not include it.
     */
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_VIEW_MEMBER_PROFILE = "LP_VMP";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_VIS = "LPAlT_VIS";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_DRS = "LPAlT_DRS";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_ACSIS = "LPAlT_ACSIS";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NIS = "LPAlT_NIS";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_VIR  = "LPAlT_VIR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_DRR = "LPAlT_DRR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_ACSIR  = "LPAlT_ACSIR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NIR = "LPAlT_NIR";
    /**
     * The notification launch types all begin with "NOTIFICATION_", which keeps them apart from
     * the "LPAlT" values even where the suffixes match, e.g. VCSIR exists in both sets.
     */
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VIA = "NOTIFICATION_VIA";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VDA = "NOTIFICATION_VDA";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VNA = "NOTIFICATION_VNA";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VIR = "NOTIFICATION_VIR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VDR = "NOTIFICATION_VDR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VNR = "NOTIFICATION_VNR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VID = "NOTIFICATION_VID";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VDD = "NOTIFICATION_VDD";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VND = "NOTIFICATION_VND";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_ACSIS = "NOTIFICATION_ACSIS";
    /**
     * The name ends with ACS but the value is "NOTIFICATION_ACSC"; the same holds for the VCS
     * entry, whose value ends in "VCSC".
     */
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_ACS = "NOTIFICATION_ACSC";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VCSIS= "NOTIFICATION_VCSIS";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VCS = "NOTIFICATION_VCSC";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_ACSIR = "NOTIFICATION_ACSIR";
    public static final String LINK_PROFILE_ACTIVITY_LAUNCH_TYPE_NOTIFICATION_VCSIR= "NOTIFICATION_VCSIR";
    /**
     * Page names are plain identifiers without spaces, kept apart from the display labels above.
     */
    public static final String PAGE_NAME_PHOTO_SHARING = "PhotoSharing";
    public static final String PAGE_NAME_MESSAGING = "Messaging";
    public static final String PAGE_NAME_PROFILE = "Profile";
    public static final String PAGE_NAME_ONLINE_MEMBERS = "OnlineMembers";
    public static final String PAGE_NAME_LIVE_CHAT = "LiveChat";

    public static final String PAGE_NAME_UPLOAD_PHOTO_ALBUM = "UploadPhotoAlbum";

    public static final String PAGE_NAME_NETWORK = "Network";
    public static final String PAGE_NAME_ADD_VIDEO_INTRO = "AddVideoIntro";
    public static final String PAGE_NAME_UPLOAD_PHOTO = "UploadPhoto";
    public static final String PAGE_NAME_NETWORK_PHOTO_SHARING = "NwPhotoSharing";
    /**
     * PAGE_NAME_NETWORK_MESSAGING holds the same "Messaging" text as PAGE_NAME_MESSAGING, so
     * equals cannot tell which of the two was passed.
     */
    public static final String PAGE_NAME_NETWORK_MESSAGING = "Messaging";
    public static final String PAGE_NAME_UPDATE_PHOTO = "UpdatePhoto";

    public static final String PAGE_NAME_SIGNUP = "SignUp";
    public static final String PAGE_NAME_SIGNUP1 = "SignUp1";
    public static final String PAGE_NAME_SIGNUP2 = "SignUp2";
    public static final String PAGE_NAME_SIGNUP3 = "SignUp3";
    public static final String PAGE_NAME_SIGNUP4 = "SignUp4";
    public static final String PAGE_NAME_ACCEPTED_CHATS = "AcceptedChats";
    public static final String PAGE_NAME_CHAT_REQUESTS = "ChatRequests";
    public static final String PAGE_NAME_CHAT_HELP = "ChatHelp";
    public static final String PAGE_NAME_LOGIN = "Login";

    public static final String PAGE_NAME_LINK_PROFILE = "LinkProfile";

    /**
     * STATE_NAME has no "@", unlike P_STATE_NAME, so the two are not interchangeable even though
     * the words match.
     */
    public static final String STATE_NAME = "StateName";
    public static final String GET_AVAILABLE_COLLEGE_OR_COMPANY_NAMES = "GetAvailableCollegeOrCompanyNames";
    public static final String ALL_COUNTRIES = "All Countries";
    /**
     * Country values include their parenthesised short forms, so a comparison must use the whole
     * text, e.g. "United Kingdom" alone does not equal UNITED_KINGDOM.
     */
    public static final String UNITED_STATES_OF_AMERICA = "United States of America (USA)";
    public static final String UNITED_KINGDOM = "United Kingdom (UK)";
    public static final String CANADA = "Canada";
    public static final String AUSTRALIA = "Australia";
    public static final String GERMANY = "Germany";
    public static final String NETHERLANDS = "Netherlands";
    public static final String SOUTH_AFRICA = "South Africa";

    //PROCEDURE NAMES
    public static final String PROCEDURE_ADD_OR_REMOVED_ENTRY_IN_COMM_BANNED_TABLE = "AddOrRemoveEntryInDatingCommunicationBannedTable";
    /**
     * The photo procedures come in dating and network pairs that differ only in the table named in
     * the text, so a network variant must use its own constant and not the dating one.
     */
    public static final String PROCEDURE_GET_DATING_PHOTOS_TIMES_FOR_USERS = "GetDatingPhotosTimesForUsersFromDatingPhotoSharingTable";
    public static final String PROCEDURE_GET_NETWORK_PHOTOS_TIMES_FOR_USERS = "GetDatingPhotosTimesForUsersFromDNPhotoSharingTable";
    public static final String PROCEDURE_GET_DATING_PHOTOS_FOR_USERS_FROM_DATING_PHOTO_SHARING_TABLE = "GetDatingPhotosForUsersFromDatingPhotoSharingTable";
    public static final String PROCEDURE_GET_DATING_PHOTOS_RECEIVED_COUNT_FOR_USERS = "GetDatingPhotosReceivedCountForUsersFromDPSTable";
    public static final String PROCEDURE_GET_NETWORK_PHOTOS_FOR_USERS_FROM_DATING_PHOTO_SHARING_TABLE = "GetDatingPhotosForUsersFromDatingNetworkPhotoSharingTable";
    public static final String PROCEDURE_GET_NETWORK_PHOTOS_RECEIVED_COUNT_FOR_USERS = "GetDNDatingPhotosReceivedCountForUsersFromDPSTable";
    public static final String PROCEDURE_UPDATE_PHOTO_IN_DATING_PHOTO_SHARING_TABLE = "UpdatePhotoInDatingPhotoSharingTable";
    public static final String PROCEDURE_GET_PHOTO_FROM_DATING_PHOTOS_TABLE = "GetPhotoFromDatingPhotosTable";
    public static final String PROCEDURE_UPDATE_NETWORK_PHOTO_IN_DATING_PHOTO_SHARING_TABLE = "UpdatePhotoInDatingNetworkPhotoSharingTable";
    public static final String PROCEDURE_ADD_NEW_COMMENT_IN_PROFILE_COMMENTS_TABLE = "AddNewCommentInProfileCommentsTable";

    public static final String PROCEDURE_GET_IS_USER_BANNED_FROM_DATING_COMMUNICATION = "GetIsUserBannedFromDatingCommunication";
    public static final String PROCEDURE_GET_PROFILE_VIDEOS_COUNT_FOR_USER = "GetProfileVideosCountForUser";
    public static final String PROCEDURE_GET_AUDIO_CHAT_INTEREST_SENT_DETAILS_FOR_USER = "GetAudioChatInterestSentDetailsForUserForApp";
    public static final String PROCEDURE_GET_AUDIO_CHAT_INTEREST_DETAILS_FOR_USER = "GetAudioChatInterestReceivedDetailsForUserForApp";
    public static final String PROCEDURE_GET_VIDEO_CHAT_INTEREST_SENT_DETAILS_FOR_USER = "GetVideoChatInterestSentDetailsForUserForApp";
    public static final String PROCEDURE_GET_VIDEO_CHAT_INTEREST_DETAILS_FOR_USER = "GetVideoChatInterestReceivedDetailsForUserForApp";
    public static final String PROCEDURE_GET_DATING_VIDEO_DESCRIPTION_APPROVED_COUNT_FOR_USER = "GetDatingVideoDescriptionApprovedCountForUser";
    public static final String PROCEDURE_GET_DATING_VIDEO_DESCRIPTION_IN_REVIEW_COUNT_FOR_USER = "GetDatingVideoDescriptionInReviewCountForUser";
    public static final String PROCEDURE_GET_IS_SUBSCRIPTION_REQUIRED_FOR_USER = "GetIsSubscriptionRequiredForUser";
    public static final String ASK_VIDEO_CHAT = "Ask Video Chat";
    public static final String ASK_AUDIO_CHAT = "Ask Audio Chat";

    public static final String UPDATE_CONVERSATION_MESSAGES_AS_READ = "MarkConversationMessagesAsReadByUser";
    public static final String UPDATE_DN_CONVERSATION_MESSAGES_AS_READ = "MarkDNConversationMessagesAsReadByUser";
    public static final String UPDATE_DATE_REQUEST_FOR_BOTH_USERS = "UpdateMeetingRequestForBothUsers";
    public static final String UPDATE_NETWORK_INTEREST_FOR_BOTH_USERS = "UpdateDatingNetworkInterestForBothUsers";
    public static final String UPDATE_DATE_REQUEST_AS_READ_BY_THIS_USER = "UpdateDatingRequestReadStatusByThisUser";
    public static final String RECORDING = "Recording";
    /**
     * These two chat paths carry no scheme or host and end with "code=", so a base address goes in
     * front and the code value goes straight after.
     */
    public static final String VIDEO_CHAT_URL_MOBILE_WITH_CODE = "videoChat.aspx?code=";
    public static final String AUDIO_CHAT_URL_MOBILE_WITH_CODE = "audioChat.aspx?code=";
    /**
     * The USER_ profile fields start as "" rather than null and are not final, so any class can
     * overwrite them. They hold only text, and an age, height or weight is stored here as a String
     * and must be parsed before use as a number.
     */
    public static String USER_ABOUT_ME = "";
    public static String USER_MARITAL_STATUS = "";
    public static String USER_PREF_CATEGORY = "";
    public static String USER_PARTNER_PREF_RELIGION = "";
    public static String USER_INTERESTED_IN = "";
    public static String USER_AGE = "";
    public static String USER_HEIGHT = "";
    public static String USER_WEIGHT = "";
    public static String USER_ABOUT_DATE= "";

    public static String USER_PROFILE_SUBSCRIBE_TO_EMAILS = "";
    public static String USER_PROFILE_STATUS = "";
    public static String USER_PROFILE_MATCHING_STATUS = "";
    public static String USER_GENDER = "";
    public static String USER_STATE = "";
    public static String USER_COUNTRY = "";
    public static String USER_CITY = "";
    public static String USER_ANSWER_1 = "";
    public static String USER_ANSWER_2 = "";
    public static String USER_ANSWER_3 = "";
    public static String USER_ANSWER_4 = "";
    public static String USER_ANSWER_5 = "";
    public static String USER_ANSWER_6 = "";
    public static String USER_ANSWER_7 = "";
    public static String USER_SMOKE = "";
    public static String USER_DRINK = "";
    public static String USER_ORIENTATION = "";
    public static String USER_RELIGION = "";
    public static String USER_CATEGORY = "";
    public static String USER_ORGANIZATION_COLLEGE = "";
    /**
     * With no initializer these two byte arrays start as null, so reading their length before one
     * is assigned throws NullPointerException.
     */
    public static byte[] USER_PS_IMAGE_BYTES;
    public static byte[] USER_SU_IMAGE_BYTES;
    /**
     * Every cached profile list starts as null rather than empty, so calling size() or iterating
     * before a list is assigned throws NullPointerException. A null check is needed before each
     * read.
     */
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsAllCountryOrStateProfiles = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsInterestsSent = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsInterestsReceived = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsDateRequestsSent = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsDateRequestsReceived = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsNetworkingInterestsSent = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsNetworkingInterestsReceived = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsAllAcceptedInterests = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsVerifiedProfiles = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsVideoProfiles = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsInterestedInProfiles = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listNetworkConnectionProfiles = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listSearchResultsProfiles = null;

    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsVideoChatInterestsReceived = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsVideoChatInterestsSent = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsAudioChatInterestsReceived = null;
    public static List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listGlobalsAudioChatInterestsSent = null;

    /**
     * These flags start false. The first two are primitive boolean, while VIDEO_IS_IN_REVIEW,
     * VIDEO_IS_FINAL and IS_SUBSCRIPTION_REQUIRED are Boolean objects that could be set to null,
     * and unboxing null in a condition throws NullPointerException.
     */
    public static boolean NEXT_SCREED_CALLED_AFTER_VIDEO_AD = false;
    public static boolean VIDEO_UPLOADED = false;
    public static Boolean VIDEO_IS_IN_REVIEW = false;
    public static Boolean VIDEO_IS_FINAL = false;
    public static Boolean IS_SUBSCRIPTION_REQUIRED = false;
    /**
     * The video path fields start as "", so an isEmpty() check tells whether one has been set yet;
     * each MP4 path has a WEBM counterpart beside it.
     */
    public static String VIDEO_INTRO_SELF_PATH = "";
    public static String VIDEO_INTRO_SELF_PATH_WEBM = "";
    public static String VIDEO_INTRO_LIVE_CURRENTLY_JUST_PLAYED_PATH = "";
    public static String VIDEO_INTRO_LIVE_CURRENTLY_JUST_PLAYED_PATH_WEBM = "";

    /**
     * IS_LOCAL is a compile-time constant true, so the compiler treats it as fixed and any branch
     * that tests it is decided at compile time in each class that reads it.
     */
    public static final boolean IS_LOCAL = true;
    public static final String PROCEDURE_ADD_DATING_PHOTOS_IN_REVIEW_TABLE = "AddDatingPhotosInDatingPhotosReviewTableForApp";

    /**
     * One final Object shared across the process; blocks that synchronize on it lock the same
     * monitor, and entering and leaving that monitor makes writes to these non-volatile static
     * fields visible to the next thread that locks it.
     */
    public static final Object SYNC_OBJECT = new Object();
}
