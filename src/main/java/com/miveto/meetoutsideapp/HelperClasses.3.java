package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class HelperClasses {


    /**
     * Static helpers that fill the profile and edit-profile screens from a UserProfile, and send
     * the user to setup screens when the video, photo or album is missing.
     */
    public static class GeneralFunctions {
        /**
         * Set when a setup activity has been started. SetUserProfileInProfileActivity reads it to
         * decide whether to reveal the profile views.
         */
        private static boolean IS_REDIRECTION_HAPPENED;

        public static void SetUserProfileInProfileActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile) {
            try {
                // The flag is static and shared by every caller, so it is cleared here before
                // RedirectAsPerProfilePhotoVideoAndAlbumStatus can set it. Otherwise a redirect
                // from an earlier profile load would keep this screen hidden.
                IS_REDIRECTION_HAPPENED = false;
                if (userProfile != null) {
                    // Keeps the text before the first space, e.g. "Ann Lee" becomes "Ann"; a name
                    // with no space is stored whole. A null UserName throws, and the catch skips
                    // everything below.
                    String firstName = userProfile.UserName.split(" ")[0];
                    ReadWritePreferences.WritePreferenceString(context, "LiveChatUserName", firstName);
                    ReadWritePreferences.WritePreferenceString(context, "UserName", firstName);

                    // This runs before the labels are filled. It starts at most one activity, and
                    // the fields below are filled whether or not it redirected.
                    RedirectAsPerProfilePhotoVideoAndAlbumStatus(context, activity, userProfile);
                    ((TextView) activity.findViewById(R.id.labelUserName)).setText(userProfile.UserName);
                    ((TextView) activity.findViewById(R.id.labelUserGender)).setText(userProfile.Gender);
                    ((TextView) activity.findViewById(R.id.labelUserAge)).setText(userProfile.Age);
                    // A null MobileNumber throws here and ends the fill. An empty one shows "--".
                    if (!userProfile.MobileNumber.equals("")) {
                        ((TextView) activity.findViewById(R.id.labelUserMNo)).setText(userProfile.MobileNumber);
                    } else {
                        ((TextView) activity.findViewById(R.id.labelUserMNo)).setText("--");
                    }
                    // Exact, case-sensitive match: any other value, including "female", hides the
                    // videos section.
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

                    // Credit buttons are shown only for profiles whose gender is "Male", ignoring
                    // case. The earnings dashboard is shown only for other profiles whose
                    // orientation is "Straight", ignoring case. Neither branch hides views, so
                    // otherwise they keep their layout visibility.
                    if (userProfile.Gender.equalsIgnoreCase("Male")) {
                        activity.findViewById(R.id.layoutVideoCredits).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.layoutAudioCredits).setVisibility(View.VISIBLE);

                        // The credit string must parse as a number. A non-numeric value throws
                        // NumberFormatException, which the outer catch swallows, leaving the
                        // remaining fields unset. Null, zero or negative shows the buy label;
                        // "12.5" shows "12.5 " followed by Globals.VIDEO_MINS.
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

                    // Written only when everything above ran without an exception; otherwise the
                    // stored hash keeps its previous value.
                    ReadWritePreferences.WritePreferenceString(context, "emailidhash", userProfile.HashCode);

                    SetDatingQuestionsAnswersInProfileActivity(context, activity, userProfile);
                    // View mode sets the total on the rating button and the average stars; the
                    // give-rating stars are left untouched.
                    SetMojoRatingForUser(context, activity, userProfile, true);

                    // Views are revealed only when no setup screen was started. After a redirect,
                    // the loading panel stays over the filled views while the new activity opens.
                    // An exception anywhere above also leaves the loading panel up, because the
                    // catch skips this block.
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
         * Shows the rating block. In view mode the button carries TotalRankings. Otherwise, a
         * previous rating of 1 to 5 fills that many give-rating stars and locks all five, and zero
         * or less unlocks them for a new rating. Stars are only ever set to filled, never cleared,
         * so unfilled stars rely on the layout's default image.
         */
        private static void SetMojoRatingForUser(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile, boolean viewMode) {
            activity.findViewById(R.id.layoutMojoRating).setVisibility(View.VISIBLE);

            if(viewMode) {
                ((Button) activity.findViewById(R.id.btnMojoRating)).setText("Mojo Rating (" + userProfile.TotalRankings + ")");
            }
            else if(!viewMode && userProfile.AlreadyGivenRanking > 0) {
                // A value above 5 fills no stars, but all five are still locked below.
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

            // An AverageRanking of 1 to 5 fills that many stars. Any other value, including 0,
            // fills none, and only outside view mode does it hide the current-rating block.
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
                default:
                    if(!viewMode)
                        activity.findViewById(R.id.layoutCurrentMojoRating).setVisibility(View.GONE);
                    break;
            }
        }

        private static void SetDatingQuestionsAnswersInProfileActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile){
            ((TextView)activity.findViewById(R.id.labelAnswer1)).setText(userProfile.Answer1);
            ((TextView)activity.findViewById(R.id.labelAnswer2)).setText(userProfile.Answer2);
            ((TextView)activity.findViewById(R.id.labelAnswer3)).setText(userProfile.Answer3);
            ((TextView)activity.findViewById(R.id.labelAnswer4)).setText(userProfile.Answer4);
            ((TextView)activity.findViewById(R.id.labelAnswer5)).setText(userProfile.Answer5);
            ((TextView)activity.findViewById(R.id.labelAnswer6)).setText(userProfile.Answer6);
            ((TextView)activity.findViewById(R.id.labelAnswer7)).setText(userProfile.Answer7);
        }

        public static void SetUserProfileInEditProfileActivity(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile) {
            // A null profile leaves the form untouched. An exception stops filling at the field
            // where it occurs and is swallowed.
            if (userProfile != null) {
                try {
                    ((TextView) activity.findViewById(R.id.textSUEmailId)).setText(userProfile.EmailId);
                    // Email, gender and orientation are filled but disabled, so they cannot be
                    // changed from this form.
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
                    ((Spinner) activity.findViewById(R.id.ddListSUProfileStatus)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUProfileStatus), userProfile.ProfileStatus));
                    ((Spinner) activity.findViewById(R.id.ddListSUProfileMatchingStatus)).setSelection(getIndex((Spinner) activity.findViewById(R.id.ddListSUProfileMatchingStatus), userProfile.ProfileMatchingStatus));

                    // The question spinners are matched against the items they hold when the
                    // selections below run, so this call stays ahead of them.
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
         * Returns the position of the first item whose text equals myString, ignoring case. For
         * example, items "Select", "Male", "Female" with "female" give 2. No match, a null
         * myString or an empty spinner gives 0, so an unknown value selects the first item without
         * notice.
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
         * Checks the setup steps in a fixed order: intro video, profile photo, photo album. It
         * starts the activity for the first missing step and returns, so at most one activity
         * starts per call and the approval check is skipped. Each redirect sets
         * IS_REDIRECTION_HAPPENED before returning.
         */
        public static void RedirectAsPerProfilePhotoVideoAndAlbumStatus(Context context, Activity activity, XmlHandlerHelper.UserProfile userProfile){
            if(userProfile.VideoApprovedCount==0 && userProfile.VideoReviewCount==0){
                Intent addVideoIntroActivity = new Intent(activity, AddVideoIntroductionActivity.class);
                // The activity is started through the passed Context, which need not be an
                // Activity. Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                // non-Activity context, and the same applies to the two redirects below.
                addVideoIntroActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(addVideoIntroActivity);
                IS_REDIRECTION_HAPPENED = true;
                return;
            } else if(userProfile.VideoApprovedCount==1 || userProfile.VideoReviewCount==1) {
                activity.findViewById(R.id.layoutVideoIntro).setVisibility(View.VISIBLE);
            }

            // A photo count of exactly 1 matches neither branch and leaves the photo view as laid
            // out. A count other than 1 with a review count above 1 also changes nothing.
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

            // The album branches are checked in order. With nothing at all, it redirects. A count
            // of exactly 1 shows the album with TotalPhotosCount, e.g. "Photo Album (7)". Any
            // other non-zero count with nothing in review shows it disabled and grey. A zero count
            // with photos in review shows nothing.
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

            // Reached only when no redirect happened in this call, so when called from
            // SetUserProfileInProfileActivity the flag passed is false.
            CheckIfRedirectToApprovalPageIsRequired(context, userProfile, IS_REDIRECTION_HAPPENED);
        }
    }
}
