package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

public class HelperClasses {
    public static class ShowMessage {
        /**
         * Long-duration toast. Use ShowToastShort for the short duration.
         */
        public static void ShowToast(Context context, String message){
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        public static void ShowToastShort(Context context, String message){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
    public static class GeneralFunctions {

        /**
         * Clears the previous chat XML and marks the peer offline before live chat opens, so the
         * new screen starts from empty chat state for ReceiverId.
         */
        public static void LaunchLiveChatOnChatAcceptance(Activity activity, Context context, String ReceiverId, String ReceiverName) {
            ReadWritePreferences.WritePreferenceString(context,"LiveChatPreviousXML","");
            ReadWritePreferences.WritePreferenceString(context,"LiveChatXML","");
            ReadWritePreferences.WritePreferenceString(context, "LiveChatEmailId", ReceiverId);
            ReadWritePreferences.WritePreferenceString(context,"LiveChatIsOnline","N");
            ReadWritePreferences.WritePreferenceString(context, "LiveChatFromUserName", ReceiverName);
            Intent i = new Intent(activity, livechat.class);
            // startActivity on a Context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        /**
         * Records today's date in the device's default time zone. IsMatchesUpdateRequired reads
         * this value back.
         */
        public static void SetAppLoginTimeForMatchesUpdate(Context context){
            String loadingDate = LocalDate.now(ZoneId.systemDefault()).toString();
            ReadWritePreferences.WritePreferenceString(context, "MatchesLoadingTime", loadingDate);
        }

        /**
         * Compares the saved load day with today in the device's default time zone.
         */
        public static boolean IsMatchesUpdateRequired(Context context){
            String matchesLoadingTime = ReadWritePreferences.GetPreferenceString(context, "MatchesLoadingTime");
            // Nothing stored yet means the matches were never loaded, so an update is required.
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
         * Returns false for "" and for "1", and true for every other text, including "-1".
         * targetDiv is not read.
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
         * Empty input gives "user". Otherwise the text is split on single spaces and the first
         * piece is returned, so "Ann Lee" gives "Ann" and " Ann" gives "".
         */
        public static String GetFirstName(String fullName){
            String UserName = fullName;
            if (UserName.isEmpty()) UserName = "user"; else UserName = UserName.split(" ")[0];
            return UserName;
        }

        public static void SetProfileEmailGenderOrientationInPreferences(Context context, XmlHandlerHelper.UserProfile userProfile, String xmlUserProfile){
            ReadWritePreferences.WritePreferenceString(context,"gender",userProfile.Gender);
            ReadWritePreferences.WritePreferenceString(context,"orientation",userProfile.Orientation);
            ReadWritePreferences.WritePreferenceString(context,"ProfileCountry", userProfile.Country);
            ReadWritePreferences.WritePreferenceString(context,"ProfileCity", userProfile.City);
            ReadWritePreferences.WritePreferenceString(context,"UserProfileXML", xmlUserProfile);
            if(userProfile.Country.equalsIgnoreCase("United States of America (USA)")){
                // Stores the last four characters of City, so a City shorter than four characters
                // throws StringIndexOutOfBoundsException. Every other country clears ProfileState,
                // so a stale value never survives a country change.
                ReadWritePreferences.WritePreferenceString(context,"ProfileState", userProfile.City.substring(userProfile.City.length() - 4, userProfile.City.length()));
            }
            else{
                ReadWritePreferences.WritePreferenceString(context,"ProfileState", "");
            }

            // A null or empty InterestedIn is stored as "Networking".
            ReadWritePreferences.WritePreferenceString(context,"ProfileInterestedIn", userProfile.InterestedIn == null || userProfile.InterestedIn.isEmpty() ? "Networking" : userProfile.InterestedIn);
            ReadWritePreferences.WritePreferenceString(context,"SessionUserName", userProfile.UserName);
            ReadWritePreferences.WritePreferenceString(context,"UserProfileXML", xmlUserProfile);
        }

        /**
         * These fields are reassigned on every SetCommunicationButtonsStatus call, so they hold
         * the buttons of the activity passed most recently.
         */
        private static Button btnSendInterest;
        private static Button btnSendDateRequest;
        private static Button btnAskNetworking;
        private static Button btnMessagingAndPhotos;
        private static Button btnMessageBoard;

        public static void SetDisplayedUserProfileInActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile, List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> userInterVisibleInfo){
            // The whole display sits in one try block. Any exception, such as a null string field
            // or a cast to the wrong view type, stops the remaining steps and shows a toast.
            // Preferences and views set before the failure stay as they were set.
            try {
                // Stores only the text before the first space, so "Ann Lee" is stored as "Ann".
                ReadWritePreferences.WritePreferenceString(context,"DisplayedUserUserName", userProfile.UserName.split(" ")[0]);
                ReadWritePreferences.WritePreferenceString(context,"DisplayedUserEmailId", userProfile.EmailId);
                ReadWritePreferences.WritePreferenceString(context,"DisplayedUserSubscribeToEmails", userProfile.SubscribeToEmails);
                ReadWritePreferences.WritePreferenceString(context,"lcemailidhash", userProfile.HashCode);

                // A null, empty or "unverified" location removes the verification section entirely
                // (GONE).
                if (userProfile.VerifiedLocation == null || userProfile.VerifiedLocation.isEmpty() || userProfile.VerifiedLocation.equalsIgnoreCase("unverified")) {
                    activity.findViewById(R.id.layoutVerificationDetails).setVisibility(View.GONE);
                } else {
                    ((TextView) activity.findViewById(R.id.labelVerifiedLocation)).setText(userProfile.VerifiedLocation);
                    activity.findViewById(R.id.layoutVerificationDetails).setVisibility(View.VISIBLE);
                }
                // Only the value "1", ignoring case, shows the online marker. Any other non-null
                // value hides it but keeps its space in the layout (INVISIBLE).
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
                // The album layout is only ever made visible here, never hidden, so with zero
                // photos it keeps whatever visibility it already had.
                if (userProfile.TotalPhotosCount > 0) {
                    activity.findViewById(R.id.layoutPhotoAlbum).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.btnViewPhotoAlbum)).setText("Photo Album (" + userProfile.TotalPhotosCount + ")");
                }
                if (userProfile.VideoApprovedCount == 1) {
                    activity.findViewById(R.id.layoutVideoIntro).setVisibility(View.VISIBLE);
                }
                else{
                    activity.findViewById(R.id.layoutAskVideoSession).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutAskAudioSession).setVisibility(View.GONE);
                }
                if (userProfile.ProfileVideosCount > 0){
                    activity.findViewById(R.id.layoutProfileVideos).setVisibility(View.VISIBLE);
                }
                else{
                    activity.findViewById(R.id.layoutProfileVideos).setVisibility(View.GONE);
                }
                ((RelativeLayout) activity.findViewById(R.id.layoutReportUser)).setVisibility(View.VISIBLE);

                ProfileDisplayHelper.SetTimeOfActivityAsPerListForDisplayedProfile(context,activity, userInterVisibleInfo);
                SetDatingQuestionsAnswersInProfileActivity(context, activity, userProfile);
                SetMojoRatingForUser(context,activity,userProfile,false);
                // This runs last so its visibility choices win over the earlier ones for the video
                // and audio layouts.
                SetCommunicationButtonsStatus(activity,context,userProfile);
            }
            catch(Exception ex){
                ShowMessage.ShowToast(context,"Unable to display profile");
            }
        }

        /**
         * Sets each relation (interest, date request, networking) independently from its status
         * string. Statuses are matched ignoring case. A value other than "", Accepted, Declined,
         * Sent or Received leaves that relation's views untouched. Exceptions are swallowed, so a
         * null status string silently skips everything after it.
         */
        private static void SetCommunicationButtonsStatus(final Activity activity, final Context context, final XmlHandlerHelper.UserProfile userProfile) {
            // These lookups sit outside the try block. A view of another type here throws
            // ClassCastException to the caller, which SetDisplayedUserProfileInActivity reports as
            // a failed display.
            btnSendInterest = ((Button) activity.findViewById(R.id.btnSendInterest));
            btnSendDateRequest = ((Button) activity.findViewById(R.id.btnSendDateRequest));
            btnAskNetworking = ((Button) activity.findViewById(R.id.btnSendNetworking));
            btnMessagingAndPhotos = ((Button) activity.findViewById(R.id.btnMessagingAndPhotos));
            btnMessageBoard = ((Button) activity.findViewById(R.id.btnDisplayedUserMessageBoard));
            try {
                // The loading panel is hidden first, so it is gone even if a later step throws.
                activity.findViewById(R.id.layoutLoadingCommunicationPanel).setVisibility(View.GONE);
                final String listName = ReadWritePreferences.GetPreferenceString(context,"KeyCurrentListForLinkProfilesXML");
                // This block only acts when the current list matches the relation and its status
                // is Received. The per-status blocks below also show accept/decline for Received,
                // whatever the list.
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
                if (userProfile.DatingInterestStatus.equals("")) {
                    btnSendInterest.setText("Send Interest");
                    activity.findViewById(R.id.layoutAcceptInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutDeclineInterest).setVisibility(View.GONE);
                    activity.findViewById(R.id.layoutSendInterest).setVisibility(View.VISIBLE);
                } else if (userProfile.DatingInterestStatus.equals("") == false && userProfile.DatingInterestStatus.equalsIgnoreCase("Accepted")) {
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

                // The date-request status follows the same rules as the interest status above.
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

                // The networking status follows the same rules as the interest status above.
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
                // Labels: 0 messages and 0 photos give "Messaging " with a trailing space. 3 and 0
                // give "Messaging (3M)". 0 and 2 give "Messaging (2P)". 3 and 2 give "Messaging
                // (3M - 2P)".
                if (userProfile.MessagesReceivedCount == 0 && userProfile.PhotosReceivedCount == 0) {
                    btnMessagingAndPhotos.setText("Messaging ");
                } else if (userProfile.MessagesReceivedCount != 0 && userProfile.PhotosReceivedCount == 0) {
                    btnMessagingAndPhotos.setText("Messaging (" + userProfile.MessagesReceivedCount + "M)");
                } else if (userProfile.PhotosReceivedCount != 0 && userProfile.MessagesReceivedCount == 0) {
                    btnMessagingAndPhotos.setText("Messaging (" + userProfile.PhotosReceivedCount + "P)");
                } else {
                    btnMessagingAndPhotos.setText("Messaging (" + userProfile.MessagesReceivedCount + "M - " + userProfile.PhotosReceivedCount + "P)");
                }


                // An empty receiver offers to ask for a session. Otherwise the launch label
                // appears only when the status is exactly "Available" (case-sensitive). Any other
                // status leaves the layout as set earlier.
                if (userProfile.VideoInterestReceiver.equals("")){
                    activity.findViewById(R.id.layoutAskVideoSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskVideoSession)).setText("Ask Video Session");
                }
                else if(userProfile.VideoInterestStatus.equals("Available")){
                    activity.findViewById(R.id.layoutAskVideoSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskVideoSession)).setText("Launch Video Session");
                }
                // Audio follows the same rules as video above.
                if (userProfile.AudioInterestReceiver.equals("")){
                    activity.findViewById(R.id.layoutAskAudioSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskAudioSession)).setText("Ask Audio Session");
                }
                else if(userProfile.AudioInterestStatus.equals("Available")){
                    activity.findViewById(R.id.layoutAskAudioSession).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.btnAskAudioSession)).setText("Launch Audio Session");
                }

                // For example, a MessageBoardCount of 4 gives "Message Board (4)".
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
    }
}
