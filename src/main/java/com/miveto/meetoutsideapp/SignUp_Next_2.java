/*
 * Second sign-up step: shows four spinners (interest, marital status, religion, preferred partner
 * religion) and an auto-complete organization field whose suggestions come from an organization
 * set cached in preferences. On creation it writes sign-up preferences, loads and sorts the
 * suggestions, looks up the views and restores earlier answers held in Globals. Pressing the next
 * button requires only non-empty organization text, copies every answer into Globals and opens
 * SignUp_Next_3. Every resume starts background fetches for any country, category or organization
 * list not yet stored in preferences, then reports a screen view to analytics.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

//Next Signup page 2
public class SignUp_Next_2 extends AppCompatActivity implements View.OnClickListener {
    boolean IS_ACTIVITY_INITIALIZED = false;

    Spinner ddListInterestedIn  = null;
    Spinner ddListMaritalStatus = null;
    Spinner ddListReligions = null;
    Spinner ddListPPrefReligions = null;
    AutoCompleteTextView ddListCollegeOrCompanyNames = null;

    Button btnSignUpNext3 = null;

    /**
     * Sorted organization suggestions behind the auto-complete adapter;
     * SetCollegeOrCompanyNamesList replaces the whole list on each call.
     */
    List<String> collegeOrCompanyNames = null;

    Context context = null;


    //Create page
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_next_2);

        // Assigned before TakeActionsForActivityLaunch because the preference helpers and the data
        // services started later receive this field.
        context = getApplicationContext();

        TakeActionsForActivityLaunch();
    }

    /**
     * Runs once from onCreate, and the order matters: suggestions load first, the views are looked
     * up next, and only then can earlier answers be restored, since SetSelectedValuesForControls
     * uses the spinner fields. Any exception ends the sequence silently and leaves the later
     * fields null.
     */
    private void TakeActionsForActivityLaunch() {
        try {
            // Stores true under IsFrSgnUp before the helper resets sign-up preferences; both run
            // before any view is touched.
            HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "IsFrSgnUp", true);
            HelperClasses.GeneralFunctions.SetPreferencesToNullOnNewSignUpOrAppRelaunch(context);

            SetCollegeOrCompanyNamesList();

            ddListInterestedIn = (Spinner) findViewById(R.id.ddListSUInterestedIn);
            ddListMaritalStatus  = (Spinner) findViewById(R.id.ddListSUMaritalStatus);
            ddListReligions = (Spinner) findViewById(R.id.ddListSUReligion);
            ddListPPrefReligions = (Spinner) findViewById(R.id.ddListSUPPReligion);
            ddListCollegeOrCompanyNames = (AutoCompleteTextView) findViewById(R.id.ddListSUOrganization);

            btnSignUpNext3 = (Button) findViewById(R.id.btnSUDetails3);

            SetSelectedValuesForControls();
        }
        catch (Exception ex){
        }
    }

    /**
     * Restores answers kept in Globals from an earlier pass, so returning to this page shows the
     * same choices. An empty string means nothing is stored, and the control then keeps its layout
     * default.
     */
    private void SetSelectedValuesForControls() {
        if(!Globals.USER_INTERESTED_IN.equals(""))
            ddListInterestedIn.setSelection(getIndex(ddListInterestedIn, Globals.USER_INTERESTED_IN));

        if(!Globals.USER_ORGANIZATION_COLLEGE.equals(""))
            ddListCollegeOrCompanyNames.setText(Globals.USER_ORGANIZATION_COLLEGE);

        if(!Globals.USER_MARITAL_STATUS.equals(""))
            ddListMaritalStatus.setSelection(getIndex(ddListMaritalStatus, Globals.USER_MARITAL_STATUS));

        if(!Globals.USER_RELIGION.equals(""))
            ddListReligions.setSelection(getIndex(ddListReligions, Globals.USER_RELIGION));

        if(!Globals.USER_PARTNER_PREF_RELIGION.equals(""))
            ddListPPrefReligions.setSelection(getIndex(ddListPPrefReligions, Globals.USER_PARTNER_PREF_RELIGION));
    }

    /**
     * Linear scan for the first item whose text matches ignoring case. If nothing matches it
     * returns 0: a stored "Widowed" checked against items ["Any", "Single"] selects position 0
     * instead of failing.
     */
    private int getIndex(Spinner spinner, String myString)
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
     * Reads the cached organization set from preferences, sorts it and attaches it to the
     * auto-complete field through an ArrayAdapter. When no set is stored, a background fetch
     * starts and a relaunch message is shown.
     */
    private void SetCollegeOrCompanyNamesList(){
        try {
            context = getApplicationContext();
            collegeOrCompanyNames = new ArrayList<String>();

            Set<String> organizationNames = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "OrganizationsList");

            if (organizationNames == null) {
                DataServiceGetOrganizations dataServiceGetOrganizations = new DataServiceGetOrganizations(context);
                dataServiceGetOrganizations.execute("", "", "");

                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }

            //Check for internet connectivity and show error message if required
            boolean isConnected = HelperClasses.CheckConnectivity.checkConnection(context);

            // Independent of the cache check above, so both messages appear when the cache is
            // empty and the device is offline.
            if (!isConnected){
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }

            List<String> list = new ArrayList<>(organizationNames);
            // Natural String order is case-sensitive: "Zeta Ltd" sorts before "acme" because
            // uppercase letters compare lower than lowercase.
            Collections.sort(list);
            collegeOrCompanyNames = list;

            AutoCompleteTextView autoCompleteTextView1 = (AutoCompleteTextView) findViewById(R.id.ddListSUOrganization);
            // simple_dropdown_item_1line is the platform's single-line row layout for suggestion
            // lists.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, collegeOrCompanyNames);
            autoCompleteTextView1.setAdapter(adapter);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Only the button with id btnSUDetails3 is handled; clicks from any other view fall through
     * the switch with no effect.
     */
    @Override
    public void onClick(View v){
        try {
            switch (v.getId()) {
                case R.id.btnSUDetails3:
                    onClickNext(v);
                    break;
            }
        }
        catch (Exception ex){
        }
    }

    /**
     * Validates and saves this page. Only the organization text is checked; the four spinner
     * indicators are set to the correct image unconditionally. Answers go to Globals so
     * SetSelectedValuesForControls can restore them on a later visit.
     */
    protected void onClickNext(View view) {
        // These locals shadow the fields of the same name and are declared outside the try so the
        // finally block can reach them.
        Button btnSignUpNext3 = null;
        ProgressBar busyImageSUDetails3 = null;
        boolean onClickNextStatus = true;

        try {
            btnSignUpNext3 = (Button) findViewById(R.id.btnSUDetails3);
            busyImageSUDetails3 = (ProgressBar) findViewById(R.id.busyImageSUDetails3);
            ShowBusyImage(btnSignUpNext3, busyImageSUDetails3);

            ImageView imageSUOrgCorrect = (ImageView)findViewById(R.id.imageSUOrgCorrect);

            ImageView imageSUInterestedIn = (ImageView)findViewById(R.id.imageSUInterestedIn);
            ImageView imageSUMaritalStatus = (ImageView)findViewById(R.id.imageSUmaritalStatus);
            ImageView imageSUReligion = (ImageView)findViewById(R.id.imageSUReligion);
            ImageView imageSUPPReligion = (ImageView)findViewById(R.id.imageSUPPReligion);

            imageSUReligion.setImageResource(R.drawable.imagesucorrect);//as not required field
            imageSUReligion.setVisibility(View.VISIBLE);
            imageSUPPReligion.setImageResource(R.drawable.imagesucorrect);//as not required field
            imageSUPPReligion.setVisibility(View.VISIBLE);

            imageSUInterestedIn.setImageResource(R.drawable.imagesucorrect);//as not required field
            imageSUInterestedIn.setVisibility(View.VISIBLE);
            imageSUMaritalStatus.setImageResource(R.drawable.imagesucorrect);//as not required field
            imageSUMaritalStatus.setVisibility(View.VISIBLE);

            //region check for organizations field
            if(!ddListCollegeOrCompanyNames.getText().toString().equals("")){
                // Reached for any non-empty text, including text made only of spaces, because the
                // test does not trim.
                imageSUOrgCorrect.setImageResource(R.drawable.imagesucorrect);
                imageSUOrgCorrect.setVisibility(View.VISIBLE);
            }
            else
            {
                onClickNextStatus = false;
                imageSUOrgCorrect.setImageResource(R.drawable.imagesuincorrect);
                imageSUOrgCorrect.setVisibility(View.VISIBLE);
            }
            //endregion

            Globals.USER_INTERESTED_IN = ddListInterestedIn.getSelectedItem().toString();
            // Copied even when the organization check failed.
            Globals.USER_ORGANIZATION_COLLEGE = ddListCollegeOrCompanyNames.getText().toString();

            Globals.USER_MARITAL_STATUS = ddListMaritalStatus.getSelectedItem().toString();
            Globals.USER_RELIGION = ddListReligions.getSelectedItem().toString();
            Globals.USER_PARTNER_PREF_RELIGION = ddListPPrefReligions.getSelectedItem().toString();
        }
        catch (Exception ex) {
        }
        finally{
            // In finally, so the button is enabled again and the progress bar hidden whatever
            // happened in the try.
            HideBusyImage(btnSignUpNext3, busyImageSUDetails3);

            if(onClickNextStatus) {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, SignUp_Next_3.class);
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
                // application context, which is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    private void ShowBusyImage(Button btnSUDetails, ProgressBar busyImageSUDetails){
        try{
            btnSUDetails.setEnabled(false);
            busyImageSUDetails.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){
        }
    }

    private void HideBusyImage(Button btnSUDetails, ProgressBar busyImageSUDetails){
        try{
            btnSUDetails.setEnabled(true);
            busyImageSUDetails.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex){
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate, so lists still missing are
        // fetched again while stored ones are left alone.
        CheckIfAllListsAreUpdated();

        //Get a Tracker and report the screen view
        try {
            // The application object is cast to AnalyticsApplication; a failed cast or send is
            // caught, so the resume continues to super.onResume either way.
            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
            t.setScreenName("SignUp2");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception ex){
        }

        super.onResume();
    }

    /**
     * Each of the three preference keys is checked on its own. A null set means nothing was stored
     * and starts the matching fetch with three empty arguments; a stored but empty set counts as
     * present and starts no fetch.
     */
    private void CheckIfAllListsAreUpdated() {
        try {
            Set<String> entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "CountriesList");

            if (entries == null) {
                DataServiceGetCountries dataServiceGetCountries = new DataServiceGetCountries(context);
                dataServiceGetCountries.execute("", "", "");
            }

            entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "CategoriesList");

            if (entries == null) {
                DataServiceGetCategories dataServiceGetCategories = new DataServiceGetCategories(context);
                dataServiceGetCategories.execute("", "", "");
            }

            entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "OrganizationsList");

            if (entries == null) {
                DataServiceGetOrganizations dataServiceGetOrganizations = new DataServiceGetOrganizations(context);
                dataServiceGetOrganizations.execute("", "", "");
            }
        }
        catch (Exception ex) {
        }
    }
}
