/*
 * Shows a search screen whose help text depends on the logged-in user's gender. When the search
 * image is tapped with non-empty text, it starts a background profile search. onCreate reads the
 * stored profile XML to choose the help message. onClick checks the text box, then passes the
 * criteria to DataServiceGetProfilesForSearchCriteria together with this activity, the application
 * context, and the stored email, gender and orientation preferences.
 */
package com.miveto.meetoutsideapp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SearchActivity extends AppCompatActivity {

    private static final String SEARCH_HELP_MALE = "Search member as per UserName or \nSearch as per phrase e.g.\nPhilippines girls for video chat\nUSA women\nKenyan girls\nWomen for hookup\nCam model women ";
    private static final String SEARCH_HELP_FEMALE = "Search member as per UserName or \nSearch as per phrase e.g. \nMen in USA\nMen for marriage\nGuys for video chat ";
    private static final String SEARCH_CRITERIA = "Search criteria is required";
    private static final String SEARCHING_PLEASE_WAIT = "Searching profile, please wait...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        String strProfile = HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(),
                "UserProfileXML");
        // Gender here comes from the parsed profile XML saved under "UserProfileXML", not from the
        // separate "gender" preference that onClick reads.
        String strGender = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(strProfile).Gender;

        TextView labelPLMsg = (TextView)findViewById(R.id.labelPLMessage);
        // Only the exact, case-sensitive value "Female" selects the female help; "Male", a
        // differently cased value or any other text gets the male help.
        if (strGender.equals("Female")) {
            labelPLMsg.setText(SEARCH_HELP_FEMALE);
        }
        else {
            labelPLMsg.setText(SEARCH_HELP_MALE);
        }
    }

    public void onClick(View v) {
        try {
            TextView tvSearchCriteria = (TextView)findViewById(R.id.textSearch);
            String strSearchCriteria = tvSearchCriteria.getText().toString();
            // The empty check runs before the view id is tested, so a click on any view wired to
            // this handler shows only the toast when the box is empty. Text made only of spaces is
            // not empty and passes this check.
            if (strSearchCriteria.isEmpty()) {
                HelperClasses.ShowMessage.ShowToast(getApplicationContext(), SEARCH_CRITERIA);
                return;
            }
            if (v.getId() == R.id.imageSearch) {
                // The search image is greyed and disabled before the request starts, so further
                // taps cannot launch a second search; this method does not enable it again.
                findViewById(R.id.imageSearch).setBackgroundColor(Color.GRAY);
                findViewById(R.id.imageSearch).setEnabled(false);
                HelperClasses.ShowMessage.ShowToast(getApplicationContext(), SEARCHING_PLEASE_WAIT);
                String strEmailId = HelperClasses.ReadWritePreferences.GetPreferenceString(
                        getApplicationContext(), "emailid");
                String strLoggedInUserGender = HelperClasses.ReadWritePreferences.GetPreferenceString(
                        getApplicationContext(), "gender");
                String strLoggedInUserOrientation = HelperClasses.ReadWritePreferences.GetPreferenceString(
                        getApplicationContext(), "orientation");
                DataServiceGetProfilesForSearchCriteria getProfiles =
                            new DataServiceGetProfilesForSearchCriteria(this
                            , getApplicationContext()
                            , strEmailId
                            , strLoggedInUserGender
                            , strLoggedInUserOrientation
                            , strSearchCriteria);
                getProfiles.execute("", "", "");
            }
        }
        catch (Exception e) {
        }

    }
}
