package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

public class HelperClasses {
    //This class acts as a repository for all helper classes, all other classes of similar scope nest within this class.

    public class SessionInfo {
        public String sessionId;
        public String emailId;
    }

    /**
     * Short values such as "CRR" are the codes matched in the switches below, and the longer
     * strings are the display text returned by GetNotificationDetailFromCode. Text names do not
     * always follow the code name plus M: DI maps to DIR, DR maps to DRR, and DNI maps to NIR.
     */
    public static class NotificationPushUpdates {
        /**
         * Unlike the rest, this field is not final, so any caller can change the fallback text
         * returned for unknown codes. For the same reason it cannot be used as a case label.
         */
        public static String notification = "New Notification";
        /**
         * Each constant used as a case label must be final and have a distinct value. If two codes
         * shared one string, the switches would stop compiling.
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


        /**
         * Both activity and code must be non-null. The Intents and the view lookups at the end use
         * activity, and a String switch throws NullPointerException on null. The details argument
         * is read only for CHRA and CHMR.
         */
        static public void SetNotificationActivityAndDetailsAsPerCode(Context context, Activity activity, String code, String details, String loginemailid)
        {
            //stores the notification hash code, then opens the screen that matches the notification code
            ReadWritePreferences.WritePreferenceString(context, "NotificationHashCode", loginemailid);

            // The preference above is written before this switch runs, so it is set to
            // loginemailid for every code, including codes that have no case here.
            switch (code)
            {
                case CHRR:
                    //re-open chat requests
                    Intent intent = new Intent(activity, chatrequests.class);
                    // With FLAG_ACTIVITY_NEW_TASK, context can start the screen even when it is
                    // not an Activity context. Without the flag, Android throws when a
                    // non-Activity context starts an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case CHRA:
                    // The other user's email id is read from the DisplayedUserEmailId preference
                    // rather than taken from the notification. Only details comes from the caller.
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
                case DI:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VIR", loginemailid);
                    break;
                case DIA:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VIA", loginemailid);
                    break;
                case VCSIR:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VCSIR", loginemailid);
                    break;
                case ACSIR:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_ACSIR", loginemailid);
                    break;
                case VCS:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VCSC", loginemailid);
                    break;
                case ACS:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_ACSC", loginemailid);
                    break;
                case DID:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VID", loginemailid);
                    break;
                case DRA:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VDA", loginemailid);
                    break;
                case DRD:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VDD", loginemailid);
                    break;
                case DR:
                    //re-direct to see the received date requests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VDR", loginemailid);
                    break;
                case DNI:
                    //re-direct to see the received interests and proceed
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VNR", loginemailid);
                    break;
                case NIA:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VNA", loginemailid);
                    break;
                case NID:
                    MenuHelper.LaunchLinkProfileAsRequired(context, activity, "NOTIFICATION_VND", loginemailid);
                    break;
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
                case PPA:
                    //Force re-load profile
                    GeneralFunctions.SetUserProfileToNullToForceUpdate(context, ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    // The cached profile for the logged-in emailid is cleared before the profile
                    // screen starts, so that screen loads it again. The same pair of steps repeats
                    // for PHAA, PPR, VDA, PHAR, VDR and MJRR.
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
                case MBM:
                    // kmbemailid is pointed at the logged-in user's own emailid before the message
                    // board opens.
                    ReadWritePreferences.WritePreferenceString(context, "kmbemailid", ReadWritePreferences.GetPreferenceString(context, "emailid"));
                    Intent intentMB = new Intent(activity, MessageBoardActivity.class);
                    intentMB.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentMB);
                    break;
            }
            // This runs for every code, including codes with no case, so both loading panels are
            // hidden even when no screen is opened. If the current layout lacks either view,
            // findViewById returns null and that view is skipped.
            if (activity.findViewById(R.id.layoutLoadingCommunicationPanel) != null) {
                activity.findViewById(R.id.layoutLoadingCommunicationPanel).setVisibility(View.GONE);
            }
            if (activity.findViewById(R.id.llPageLoading) != null) {
                activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
            }
        }

        /**
         * A null code makes the switch throw, and the catch turns that into a null result. Any
         * other code with no case gets the general notification text. For example, "CRR" gives
         * "Chat Request Received" and "XYZ" gives "New Notification".
         */
        static public String GetNotificationDetailFromCode(String code)
        {
            //maps a notification code to its display text
            try {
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
     * Appending ASPX to a page name gives its page file name. For example, PROFILE + ASPX is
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

    public static class ShowMessage {
        /**
         * Call this on a thread with a Looper, normally the main thread, or Toast.makeText throws.
         */
        public static void ShowToast(Context context, String msgText) {
            Toast.makeText(context, msgText, Toast.LENGTH_LONG).show();
        }
        public static void ShowToastShort(Context context, String msgText) {
            Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show();
        }
    }

    public static class CheckConnectivity {
        /**
         * These fields are shared by all callers and overwritten on every checkConnection call, so
         * they only hold the last lookup.
         */
        private static ConnectivityManager connectivityManager;
        private static NetworkInfo networkInfo;
        /**
         * Connectivity is checked first, so when the device is offline the user sees only the
         * connection message and msg is ignored. A null or empty msg falls back to the general
         * server error text. Any exception raised while showing the toast is dropped, so this
         * method never throws to its caller.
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
         * getActiveNetworkInfo returns null when there is no active network. The resulting
         * NullPointerException is caught and gives false, as does any other failure, so the result
         * is never null.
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

    public static class City {
        public String cityName;
    }

    public static class State {
        public String stateCode;
        public String stateName;
    }

    public static class Category {
        public String categoryName;
    }

    /**
     * These constants are separate copies of the ones in NotificationPushUpdates, so changing one
     * set leaves the other as it is.
     */
    public static class Notifications {
        static final String NOTIFICATION = "notification";
        static final String NOTIFICATION_INTENT = "notificationIntent";
        static final String TITLE_ACTIVITY_UPDATE = "MiveTo Update";
        static final String ACTS = " Acts ";
        static final String UPDATE_TYPE_CHAT = "ChatUpdate";
        /**
         * updateType must be non-null. For a chat update, a null profileURL with no positive
         * activity count throws at the emptiness check, because equals is called on content. For
         * example, a chat update with profileURL "Ann" and 3 activities gives "Ann3 Acts ". A
         * non-chat update with 0 activities gives "", and no notification is shown.
         */
        static public void ShowNotificationsToUser(Activity activity, Context context, int mId, String loginemailid, String profileURL, String updateType, NotificationService intent) {
            String content = "";
            int activityCountCurrent = ReadWritePreferences.GetPreferenceInteger(context, "CurrentActivitiesNew");

            if(updateType.equals(UPDATE_TYPE_CHAT))
                content = profileURL;

            // Only a positive stored count is appended. A value of 0 or below adds nothing.
            if(activityCountCurrent > 0) {
                content += activityCountCurrent + " Acts ";
            }
            if (content.equals("")) return;

            Intent notificationIntent = new Intent(context, profile.class);
            notificationIntent.putExtra(NOTIFICATION, NOTIFICATION_INTENT);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // replaces its extras, rather than creating a new one each time.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder.setAutoCancel(true)
                    .setSmallIcon(R.drawable.m_icon)
                    .setContentTitle(TITLE_ACTIVITY_UPDATE)
                    .setContentText(content)
                    .setContentIntent(contentIntent);

            mBuilder.setDefaults(Notification.DEFAULT_SOUND);

            // The id is always 0, so each call replaces the notification already shown instead of
            // adding another.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }
}
