package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class HelperClasses {

    // Helper class to Show Messages to User
    public static class ShowMessage {
        //Show Toast Message
        public static void ShowToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

        //Show Quick Short Toast Message
        public static void ShowToastShort(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }


    // Helper class for handling City
    public static class City {
        public String cityName;
    }

    // Helper class for Menu
    public static class MenuHelper {

        /**
         * This field is shared by every call. The chat-interest branches of the long
         * LaunchLinkProfileAsRequired read its Country. The local of the same name in
         * UpdateMenuMatchesForUserFromDatabaseOrCache does not assign it.
         */
        private static XmlHandlerHelper.UserProfile userProfile;

        //Set All Country Or State Profiles Menu Option
        public static void SetAllCountryOrStateProfilesMenuOption(final Context context, Activity activity) {
            try {
                // The logic is shared by all four Set*MenuOption methods. A count above zero shows
                // both buttons with the count in the label, so 12 gives "All Profiles (12)". Zero
                // or less hides both containers (GONE) and leaves the buttons INVISIBLE.
                int matchesValue = ReadWritePreferences.GetPreferenceInteger(context, "CountryStateMatchesAdded");
                Button btnAllCountryOrStateProfiles = (Button) activity.findViewById(R.id.btnAllCountryOrStateProfiles);
                Button btnAllCountryOrStateProfilesInActivities = (Button) activity.findViewById(R.id.btnAllCountryOrStateProfilesInActivities);
                //This should be hidden if you do not have matches
                if (matchesValue > 0) {
                    btnAllCountryOrStateProfiles.setText("All Profiles (" + matchesValue + ")");
                    // The second button copies the first one's text, so the main menu and the
                    // in-activities menu always show the same label.
                    btnAllCountryOrStateProfilesInActivities.setText(btnAllCountryOrStateProfiles.getText());
                    btnAllCountryOrStateProfiles.setVisibility(View.VISIBLE);
                    btnAllCountryOrStateProfilesInActivities.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlCountryOrStateProfiles).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlCountryOrStateProfilesInActivities).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.rlCountryOrStateProfiles).setVisibility(View.GONE);
                    activity.findViewById(R.id.rlCountryOrStateProfilesInActivities).setVisibility(View.GONE);
                    btnAllCountryOrStateProfiles.setVisibility(View.INVISIBLE);
                    btnAllCountryOrStateProfilesInActivities.setVisibility(View.INVISIBLE);
                }
                // The busy indicators are hidden last in both branches. If an earlier line throws,
                // for example because a view is missing from this layout, the catch swallows it
                // and the indicators stay as they were.
                activity.findViewById(R.id.busyImageCountryOrStateProfiles).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.busyImageCountryOrStateProfilesInActivities).setVisibility(View.INVISIBLE);
            } catch (Exception exp) {
            }
        }

        //Set Verified Profiles Menu Option
        public static void SetVerifiedProfilesMenuOption(final Context context, Activity activity) {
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
            try {
                int matchesValue = ReadWritePreferences.GetPreferenceInteger(context, "InterestedInMatchesAdded");
                Button btnInterestedInProfiles = (Button) activity.findViewById(R.id.btnInterestedInProfiles);
                Button btnInterestedInProfilesInActivities = (Button) activity.findViewById(R.id.btnInterestedInProfilesInActivities);
                String interestedIn = ReadWritePreferences.GetPreferenceString(context, "ProfileInterestedIn");
                //This should be hidden if you do not have matches
                if (matchesValue > 0) {
                    // The label is the stored ProfileInterestedIn text followed by the count, so
                    // "X" and 3 give "X (3)". A null preference value shows as "null (3)".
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
            try {
                // All ten cached lists are cleared on every call, whatever branch runs next: the
                // database refresh, the cached-count path, or the no-connection toast.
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
                // A null profile or a null Country only fails inside the update branch, where
                // userProfile is first read. The cached-count branch below never touches it.
                XmlHandlerHelper.UserProfile userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(ReadWritePreferences.GetPreferenceString(context, "UserProfileXML"));
                //Only update from database if a matches update is required
                if (GeneralFunctions.IsMatchesUpdateRequired(context)) {
                    boolean connectionCheck = CheckConnectivity.checkConnection(context);
                    if (connectionCheck) {
                        //Record the login time for matches update
                        GeneralFunctions.SetAppLoginTimeForMatchesUpdate(context);

                        //Set USA State Value
                        String usaState = "";
                        if (userProfile.Country.equalsIgnoreCase("United States of America (USA)")) {
                            // Takes the last four characters of City as the state value, so
                            // "Austin (TX)" gives "(TX)". A City shorter than four characters
                            // throws here. The outer catch then swallows it and none of the four
                            // requests below start.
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
            // NEW_TASK is set because the launch goes through context.startActivity, and the
            // platform requires it when that context is not an Activity.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }

        //Launch Link Profiles as Required
        public static void LaunchLinkProfileAsRequired(Context context, Activity activity, String listkey, String loggedInUserEmail, String loggedInUserGender, String loggedInUserOrientation,
                                                       String loggedInUserCountry, String loggedInUserCity) {
            // Keys are compared ignoring case. An unmatched key does nothing at all. Any
            // exception, including a null listkey, is swallowed.
            try {
                // LPAlTChat and LP_VMP clear the current list key to an empty string and leave
                // KeyCurrentNumberForLinkProfilesXML as it was. The other direct-launch keys reset
                // it to 0.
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
                    // The LPAlT_ branches start a data request and record the list key with index
                    // 0, but never start linkprofile here. The request is started before the
                    // preferences are written.
                    new DataServiceGetEmailListOfInterestsSent(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_VIR")) {
                    new DataServiceGetEmailListOfInterestsReceived(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_DRS")) {
                    new DataServiceGetEmailListOfDateRequestSent(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_DRR")) {
                    new DataServiceGetEmailListOfDateRequestReceived(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_NIS")) {
                    new DataServiceGetEmailListOfNetworkInterestSent(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_NIR")) {
                    new DataServiceGetEmailListOfNetworkInterestReceived(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_AllAccepted")) {
                    new DataServiceGetEmailListOfAllAcceptedInterests(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation, loggedInUserCountry, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_VCSIR")) {
                    // The four chat-interest branches pass userProfile.Country from the class
                    // field, not the loggedInUserCountry argument. A null field throws and the
                    // exception is swallowed before any preference is written.
                    new DataServiceGetVideoChatInterestReceivedDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_VCSIS")) {
                    new DataServiceGetVideoChatInterestSentDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_ACSIR")) {
                    new DataServiceGetAudioChatInterestReceivedDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                } else if (listkey.equalsIgnoreCase("LPAlT_ACSIS")) {
                    new DataServiceGetAudioChatInterestSentDetailsForUser(activity, context, null, loggedInUserEmail, loggedInUserGender, loggedInUserOrientation,
                            userProfile.Country, loggedInUserCity).execute("", "", "");
                    ReadWritePreferences.WritePreferenceString(context, "KeyCurrentListForLinkProfilesXML", listkey);
                    ReadWritePreferences.WritePreferenceInteger(context, "KeyCurrentNumberForLinkProfilesXML", 0);
                }
            } catch (Exception exp) {
            }
        }
    }

    // Helper class for Time Zone Conversion
    public static class TimeZoneConversion {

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

        private static final String THIRTEEN_THIRTY = "-13:30";
        private static final String FOUR_THIRTY = "-04:30";
        private static final String THREE_THIRTY = "-03:30";
        private static final String FIVE_THIRTY = "-05:30";
        private static final String PLUS_FIVE_THIRTY = "+05:30";
        private static final String TIME_NO_CHANGE = "+00:00";


        //Format Date
        public static String GetTimeInEasyFormat(Context context, String date) {
            try {
                // The input is expected as month/day/rest, with the month as an unpadded number.
                // The rest holds a four-character year, one separator character, and then the
                // time. For example, "3/14/YYYY hh:mm" becomes "14 Mar YYYY hh:mm".
                String[] splitArray = date.split(SLASH);
                String month = splitArray[0];
                String dayOnly = splitArray[1];
                String partTwoWithTime = splitArray[2];
                String yearOnly = partTwoWithTime.substring(0,4);
                // Index 5 skips the year and exactly one separator. A year part shorter than four
                // characters throws and falls into the catch.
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
            // The case labels must stay compile-time constants, which is why ONE to TWELVE are
            // static final literals. A null monthNumber throws NullPointerException from the
            // switch.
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
                // A padded month such as "03" matches no case and is returned as it is, so the
                // output reads "14 03 YYYY".
                default:
                    return monthNumber;
            }
        }

        //Get Offset From Country Time Zone
        public static String GetOffSetForCountryTimeZone(Context context) {
            try {
                String country = ReadWritePreferences.GetPreferenceString(context, "ProfileCountry");
                // Countries are matched by exact full name, ignoring case. The returned offset is
                // a fixed string that does not depend on the date. Any other country, or an
                // exception such as a null preference, gives "+00:00".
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

}
