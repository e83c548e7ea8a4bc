/*
 * Edits a stored user profile on one screen. It parses the profile XML saved in preferences, fills
 * the country, state, category and college lists through the shared helpers, and applies the saved
 * values to the fields. The country and state spinner listeners reload the city suggestions
 * through background data services, but only after the first selection pass has finished. Pressing
 * the details button validates the text fields and copies every value into static Globals fields.
 * If all checks pass, it starts a background update service, which is given this activity, the
 * context and the parsed profile.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays false until the first state selection callback, which Android delivers when the
     * listener is attached, so that callback does not trigger a city reload. Only the states
     * listener sets this flag, and the country listener also waits on it.
     */
    boolean IS_ACTIVITY_INITIALIZED = false;
    /**
     * Busy indicator shown while a city list is being reloaded after a country or state change.
     */
    ProgressBar imageBusyCountryState = null;
    EditText textBoxEmailId = null, textBoxPassword = null, textBoxUserName = null, textBoxAboutMe = null, textBoxAboutDate = null;
    AutoCompleteTextView textBoxOrganisation = null, textBoxCity = null;
    Spinner ddListGender = null, ddListOrientation = null, ddListAge = null;
    /**
     * Public, unlike the other spinners, so code that is handed this activity can reach them.
     */
    public Spinner ddListCountry = null, ddListState = null;
    Spinner ddListCategories = null, ddListPCategories = null,
            ddListInterestedIn = null, ddListMaritalStatus = null, ddListReligions = null, ddListPPrefReligions = null;
    AutoCompleteTextView ddListCollegeOrCompanyNames = null;
    Spinner ddListHeight = null, ddListWeight = null, ddListDrink = null, ddListSmoke = null;
    EditText editTextAboutMe = null, editTextAboutDate = null;
    Spinner ddListQuestion1 = null, ddListQuestion2 = null, ddListQuestion3 = null, ddListQuestion4 = null, ddListQuestion5 = null, ddListQuestion6 = null, ddListQuestion7 = null;

    ImageView imageCorrectE = null, imageCorrectP = null, imageCorrectG = null, imageCorrectO = null, imageCorrectA = null, imageCorrectUN = null;
    ImageView imageCorrectABTME = null, imageCorrectABTDT = null;
    Button btnSUDetails = null;

    /**
     * Parsed from the preference XML in InitializeUI. Its Country and City are the fallbacks when
     * the user leaves the city unchanged, and it is passed to the update service.
     */
    XmlHandlerHelper.UserProfile userProfile = null;
    /**
     * Application context set in onCreate, used for toasts, preferences and the data services.
     */
    Context context = null;

    private static String ERROR_ORGANISATION = "Organization or College is required";
    private static String ERROR_USER_NAME = "User Name is required";
    private static String ERROR_ABOUT_ME = "About Me is required";
    private static String ERROR_ABOUT_DATE = "About Date is required";

    private static String ERROR_CHECK = "Check errors and then update";
    private static String UPDATING_PLEASE_WAIT = "Updating, Please Wait...";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views can only be looked up after setContentView, and InitializeUI reads the fields set
        // by the lookups, so these three steps must stay in this order.
        setContentView(R.layout.activity_editprofile);
        context = getApplicationContext();
        SetAllLocalControlVariables();
        InitializeUI();
    }

    /**
     * Looks up the views and attaches the length watchers. Any exception ends the lookups
     * silently, leaving every later field null.
     */
    private void SetAllLocalControlVariables() {
        try{
            imageBusyCountryState = (ProgressBar)this.findViewById(R.id.busyImageSUCity);
            ddListCountry = this.findViewById(R.id.ddListSUCountry);
            ddListState = this.findViewById(R.id.ddListSUState);
            ddListCategories = this.findViewById(R.id.ddListSUCategory);
            ddListPCategories = this.findViewById(R.id.ddListSUPCategory);
            textBoxPassword = this.findViewById(R.id.textSUPassword);
            textBoxUserName = this.findViewById(R.id.textSUUserName);

            textBoxAboutMe = this.findViewById(R.id.textSUAboutMe);
            textBoxAboutMe.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Updates the live counter, then cuts any text past 1000 characters. Example:
                    // a paste that reaches 1001 characters first shows 1001. The setText call with
                    // the first 1000 characters fires this method again, which shows 1000 and
                    // stops, because 1000 is not over the limit.
                    int textLength = s.length();
                    TextView txtLabel = (TextView)findViewById(R.id.labelSUAboutMeMCCount);
                    txtLabel.setText(Integer.toString(textLength));
                    if(textLength > 1000){
                        String str = s.toString().substring(0,1000);
                        EditText editMessage = (EditText) findViewById(R.id.textSUAboutMe);
                        editMessage.setText(str);
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            textBoxAboutDate = this.findViewById(R.id.textSUAboutDate);
            textBoxAboutDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The About Date box gets the same 1000-character cap and counter as About Me.
                    int textLength = s.length();
                    TextView txtLabel = (TextView)findViewById(R.id.labelSUAboutDateMCCount);
                    txtLabel.setText(Integer.toString(textLength));
                    if(textLength > 1000){
                        String str = s.toString().substring(0,1000);
                        EditText editMessage = (EditText) findViewById(R.id.textSUAboutDate);
                        editMessage.setText(str);
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            textBoxOrganisation = this.findViewById(R.id.ddListSUOrganization);
            textBoxCity = this.findViewById(R.id.ddListSUCity);
            ddListState = this.findViewById(R.id.ddListSUState);
            imageCorrectE = this.findViewById(R.id.imageSUCorrect);
            imageCorrectP = this.findViewById(R.id.imageSUPCorrect);
            imageCorrectG = this.findViewById(R.id.imageSUGCorrect);
            imageCorrectO = this.findViewById(R.id.imageSUOCorrect);
            imageCorrectA = this.findViewById(R.id.imageSUACorrect);
            imageCorrectUN = this.findViewById(R.id.imageSUCorrectUserName);
            imageCorrectABTME = this.findViewById(R.id.imageSUAboutMe);
            imageCorrectABTDT = this.findViewById(R.id.imageSUAboutDate);
            btnSUDetails = (Button)findViewById(R.id.btnSUDetails);
        }
        catch(Exception ex){
        }
    }

    /**
     * The profile must be parsed before the list helpers and SetUserProfileInEditProfileActivity
     * use it. The lists are filled before the country spinner is read to load cities. Any
     * exception stops setup silently, leaving the later steps undone.
     */
    private void InitializeUI() {
        try {

            String userProfileXML = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "UserProfileXML");
            userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(userProfileXML);

            HelperClasses.GeneralFunctions.SetCountriesList(EditProfileActivity.this, context, userProfile.Country);

            //Preference Categories set
            HelperClasses.GeneralFunctions.SetCategoriesList(EditProfileActivity.this, context, userProfile.Category, userProfile.PreferenceCategory);

            HelperClasses.GeneralFunctions.SetStatesList(EditProfileActivity.this, context);
            HelperClasses.GeneralFunctions.SetCollegeOrCompanyNamesList(EditProfileActivity.this, context);

            HelperClasses.GeneralFunctions.SetUserProfileInEditProfileActivity(context, EditProfileActivity.this, userProfile);

            // The country is locked on this screen, so its listener reacts only to selection
            // changes made in code.
            ddListCountry.setEnabled(false);
            ddListCountry.setOnItemSelectedListener(new EditProfileActivity.SpinnerCountriesActivity());

            // Cities are requested for whatever country the spinner shows after the helpers have
            // applied the profile.
            if(userProfile.Country.equals("")){
                HelperClasses.GeneralFunctions.SetCityListAsPerCountry(EditProfileActivity.this, context, ddListCountry.getSelectedItem().toString(), ddListState);
            }
            else{
                HelperClasses.GeneralFunctions.SetCityListAsPerCountry(EditProfileActivity.this, context, ddListCountry.getSelectedItem().toString(), ddListState);
            }
            // The state listener, and with it the IS_ACTIVITY_INITIALIZED flag, is set up only
            // when the profile has a non-empty state. In that case the saved state is selected and
            // its cities are loaded.
            if(userProfile.State != null){
                if(userProfile.State.isEmpty() == false){
                    ddListState.setOnItemSelectedListener(new EditProfileActivity.SpinnerStatesActivity());;
                    if(userProfile.State.equals("")){

                    }
                    else{
                        SetCityListForState(userProfile.State);
                    }
                }
            }
        }
        catch(Exception ex){
        }
    }

    /**
     * Reloads cities when another country is picked after setup. Submit and the spinner are
     * disabled and the busy indicator is shown while the lookup runs. The typed city is cleared
     * because it belonged to the old country.
     */
    public class SpinnerCountriesActivity implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // An item was selected. You can retrieve the selected item using
            // parent.getItemAtPosition(pos)
            if(IS_ACTIVITY_INITIALIZED){
                btnSUDetails.setEnabled(false);
                ddListCountry.setEnabled(false);
                imageBusyCountryState.setVisibility(View.VISIBLE);
                SetCityListAsPerCountry(ddListCountry.getSelectedItem().toString());
                textBoxCity.setText("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Does the same reload for a state change and also stores the new state in Globals.USER_STATE.
     * The first callback only sets the ready flag.
     */
    public class SpinnerStatesActivity implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // An item was selected. You can retrieve the selected item using
            // parent.getItemAtPosition(pos)
            if(IS_ACTIVITY_INITIALIZED){
                ddListState.setEnabled(false);
                btnSUDetails.setEnabled(false);
                imageBusyCountryState.setVisibility(View.VISIBLE);
                Globals.USER_STATE = ddListState.getSelectedItem().toString();
                // The country is passed rather than the state, so a USA profile is routed to the
                // per-state city service, which reads the state spinner.
                SetCityListAsPerCountry(ddListCountry.getSelectedItem().toString());
                textBoxCity.setText("");
            }
            IS_ACTIVITY_INITIALIZED = true;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Needs a connection; without one, only a toast is shown. For any country other than the exact
     * string "United States of America (USA)", cities come from the per-country service and the
     * state spinner is hidden. INVISIBLE keeps its layout space. For that one country, the spinner
     * is shown and cities come from the currently selected state.
     */
    private void SetCityListAsPerCountry(String country) {
        try {
            Context context = getApplicationContext();
            if (HelperClasses.CheckConnectivity.checkConnection(context)) {
                if (country.equals("United States of America (USA)") == false) {
                    DataServiceGetCitiesListForCountry dataService = new DataServiceGetCitiesListForCountry(EditProfileActivity.this, getApplicationContext(), country);
                    dataService.execute("", "", "");
                    ddListState.setVisibility(View.INVISIBLE);
                } else {
                    ddListState.setVisibility(View.VISIBLE);
                    DataServiceGetCitiesListForUSA dataService = new DataServiceGetCitiesListForUSA(EditProfileActivity.this, getApplicationContext(), ddListState.getSelectedItem().toString());
                    dataService.execute("", "", "");
                }
            } else {
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }
        }
        catch(Exception ex){
        }
    }

    /**
     * Starts the USA city lookup for the saved state, then selects that state in the spinner. If
     * the state is not in the list, getIndex gives 0 and the first entry is selected.
     */
    private void SetCityListForState(String state) {
        try {
            DataServiceGetCitiesListForUSA dataService = new DataServiceGetCitiesListForUSA(EditProfileActivity.this, getApplicationContext(), state);
            dataService.execute("", "", "");
            ddListState.setSelection(getIndex(ddListState, state));
        }
        catch(Exception ex){
        }
    }

    /**
     * Case-insensitive search for the first item whose text equals myString. It returns 0 when
     * nothing matches, which is also the first item's index, so a miss looks like a match at
     * position 0. Example: "texas" matches an item "Texas" at position 5 and returns 5.
     */
    private int getIndex(Spinner spinner, String myString){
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
     * Dispatches clicks by view id: btnSUDetails starts validation, and btnSUPasswordHelp shows
     * the password rules. Exceptions are swallowed.
     */
    public void onClick(View view) {
        try{
            int viewId = view.getId();
            switch (viewId) {
                case R.id.btnSUDetails:
                    // Submit is disabled and grayed before validation so repeated taps do nothing.
                    // It is re-enabled only when validation fails or throws.
                    btnSUDetails.setEnabled(false);
                    btnSUDetails.setBackgroundColor(Color.GRAY);
                    CheckAllValuesAndUpdateAccordingly();
                    break;
                case R.id.btnSUPasswordHelp:
                    onClickPasswordHelp(view);
                    break;
                default:
                    break;
            }
        }
        catch(Exception ex){
        }
    }

    /**
     * Every check runs even after one fails, so all bad fields are marked together. A field's
     * value reaches Globals only when that field passes. An exception anywhere ends this with a
     * message, and the button is enabled again.
     */
    private void CheckAllValuesAndUpdateAccordingly() {
        try{
            // Spaces are stripped and written back into the box, so the text shown is the same
            // text that is checked and saved. Example: "abc defg1" becomes "abcdefg1".
            textBoxPassword.setText(textBoxPassword.getText().toString().replace(" ",""));
            boolean status = true;
            //------------------------------------- Password -------------------------------------
            if(HelperClasses.GeneralFunctions.isPasswordValid(textBoxPassword.getText().toString())){
                imageCorrectP.setImageResource(R.drawable.imagesucorrect);
                imageCorrectP.setVisibility(View.VISIBLE);
                Globals.USER_PASSWORD = textBoxPassword.getText().toString();
            }
            else {
                imageCorrectP.setImageResource(R.drawable.imagesuincorrect);
                imageCorrectP.setVisibility(View.VISIBLE);
                status = false;
            }
            //------------------------------------- User Name -------------------------------------
            String userName = textBoxUserName.getText().toString();
            // Only spaces are removed for the check, so a name made only of spaces fails. A name
            // that passes is saved with its spaces kept.
            String userNameWithoutSpace = userName.replace(" ", "");
            //Username
            if(userNameWithoutSpace.length() == 0){
                HelperClasses.ShowMessage.ShowToast(context, ERROR_USER_NAME);
                imageCorrectUN.setImageResource(R.drawable.imagesuincorrect);
                imageCorrectUN.setVisibility(View.VISIBLE);
                status = false;
            }
            else{
                imageCorrectUN.setImageResource(R.drawable.imagesucorrect);
                imageCorrectUN.setVisibility(View.VISIBLE);
                Globals.USER_NAME = userName;
            }

            //------------------------------------- About Me -------------------------------------
            String aboutMe = textBoxAboutMe.getText().toString();
            String aboutMeWithoutSpace = aboutMe.replace(" ", "");
            if(aboutMeWithoutSpace.length() == 0 || aboutMeWithoutSpace.length() < 10){
                HelperClasses.ShowMessage.ShowToast(context, ERROR_ABOUT_ME);
                imageCorrectABTME.setImageResource(R.drawable.imagesuincorrect);
                imageCorrectABTME.setVisibility(View.VISIBLE);
                status = false;
            }
            else{
                imageCorrectABTME.setImageResource(R.drawable.imagesucorrect);
                imageCorrectABTME.setVisibility(View.VISIBLE);
                if(aboutMe.length() > 1000){
                    Globals.USER_ABOUT_ME = aboutMe.substring(0,1000);
                }
                else{
                    Globals.USER_ABOUT_ME = aboutMe;
                }
            }
            //------------------------------------- About Date -------------------------------------
            String aboutDate = textBoxAboutDate.getText().toString();
            String aboutDateWithoutSpace = aboutDate.replace(" ", "");
            // Same rule as About Me: at least 10 non-space characters, with longer text cut to
            // 1000 characters when saved.
            if(aboutDateWithoutSpace.length() == 0  || aboutDateWithoutSpace.length() < 10){
                HelperClasses.ShowMessage.ShowToast(context, ERROR_ABOUT_DATE);
                imageCorrectABTDT.setImageResource(R.drawable.imagesuincorrect);
                imageCorrectABTDT.setVisibility(View.VISIBLE);
                status = false;
            }
            else{
                imageCorrectABTDT.setImageResource(R.drawable.imagesucorrect);
                imageCorrectABTDT.setVisibility(View.VISIBLE);
                if(aboutDate.length() > 1000){
                    Globals.USER_ABOUT_DATE = aboutDate.substring(0,1000);
                }
                else{
                    Globals.USER_ABOUT_DATE = aboutDate;
                }
            }

            String organisation = textBoxOrganisation.getText().toString();
            String organisationWithoutSpace = organisation.replace(" ", "");
            //Organisation
            if(organisationWithoutSpace.length() == 0){
                // A blank organisation is not an error. "Not Mentioned" is written into both the
                // box and Globals.
                textBoxOrganisation.setText("Not Mentioned");
                Globals.USER_ORGANIZATION_COLLEGE = "Not Mentioned";
            }
            else{
                Globals.USER_ORGANIZATION_COLLEGE = organisation;
            }
            // The saved city is the default. It is replaced by a typed city, and for a USA profile
            // only when a state is also selected; in that case the state is saved too. The check
            // uses the profile's country, not the spinner.
            Globals.USER_CITY = userProfile.City;
            String tempCity = textBoxCity.getText().toString();
            if(userProfile.Country.equalsIgnoreCase("United States of America (USA)")){
                // getSelectedItem returns null on an empty spinner. toString then throws, and the
                // catch below handles it.
                String tempState = ddListState.getSelectedItem().toString();
                if(tempState != null && tempState.isEmpty() == false){
                    if(tempCity.equalsIgnoreCase("") == false && tempState.equalsIgnoreCase("") == false) {
                        Globals.USER_STATE = tempState;
                        Globals.USER_CITY = tempCity;
                    }
                }
            }
            else
            {
                if(tempCity.equalsIgnoreCase("") == false) {
                    Globals.USER_CITY = tempCity;
                }
            }

            // These spinner values are copied without checks. A spinner with no selection throws
            // here and ends validation through the catch.
            Globals.USER_AGE = ((Spinner)findViewById(R.id.ddListSUAge)).getSelectedItem().toString();
            Globals.USER_CATEGORY = ((Spinner)findViewById(R.id.ddListSUCategory)).getSelectedItem().toString();
            Globals.USER_PREF_CATEGORY = ((Spinner)findViewById(R.id.ddListSUPCategory)).getSelectedItem().toString();
            Globals.USER_INTERESTED_IN = ((Spinner)findViewById(R.id.ddListSUInterestedIn)).getSelectedItem().toString();
            Globals.USER_MARITAL_STATUS = ((Spinner)findViewById(R.id.ddListSUMaritalStatus)).getSelectedItem().toString();
            Globals.USER_RELIGION = ((Spinner)findViewById(R.id.ddListSUReligion)).getSelectedItem().toString();
            Globals.USER_PARTNER_PREF_RELIGION = ((Spinner)findViewById(R.id.ddListSUPPReligion)).getSelectedItem().toString();

            Globals.USER_HEIGHT = ((Spinner)findViewById(R.id.ddListSUHeight)).getSelectedItem().toString();
            Globals.USER_WEIGHT = ((Spinner)findViewById(R.id.ddListSUWeight)).getSelectedItem().toString();
            Globals.USER_SMOKE = ((Spinner)findViewById(R.id.ddListSUSmoke)).getSelectedItem().toString();
            Globals.USER_DRINK = ((Spinner)findViewById(R.id.ddListSUDrink)).getSelectedItem().toString();

            Globals.USER_ANSWER_1 = ((Spinner)findViewById(R.id.ddListQuestion1)).getSelectedItem().toString();
            Globals.USER_ANSWER_2 = ((Spinner)findViewById(R.id.ddListQuestion2)).getSelectedItem().toString();
            Globals.USER_ANSWER_3 = ((Spinner)findViewById(R.id.ddListQuestion3)).getSelectedItem().toString();
            Globals.USER_ANSWER_4 = ((Spinner)findViewById(R.id.ddListQuestion4)).getSelectedItem().toString();
            Globals.USER_ANSWER_5 = ((Spinner)findViewById(R.id.ddListQuestion5)).getSelectedItem().toString();
            Globals.USER_ANSWER_6 = ((Spinner)findViewById(R.id.ddListQuestion6)).getSelectedItem().toString();
            Globals.USER_ANSWER_7 = ((Spinner)findViewById(R.id.ddListQuestion7)).getSelectedItem().toString();

            Globals.USER_PROFILE_STATUS = ((Spinner)findViewById(R.id.ddListSUProfileStatus)).getSelectedItem().toString();
            Globals.USER_PROFILE_MATCHING_STATUS = ((Spinner)findViewById(R.id.ddListSUProfileMatchingStatus)).getSelectedItem().toString();
            Globals.USER_PROFILE_SUBSCRIBE_TO_EMAILS = ((Spinner)findViewById(R.id.ddListSUSubscribeToEmails)).getSelectedItem().toString();


            //Finally enabling and disabling buttons.
            if(status){
                HelperClasses.ShowMessage.ShowToast(context, UPDATING_PLEASE_WAIT);
                DataServiceUpdateProfileCompleteForApp dataService = new DataServiceUpdateProfileCompleteForApp(EditProfileActivity.this, context, userProfile);
                dataService.execute("", "", "");
            }
            else{
                // Failed checks re-enable the button so the user can correct the marked fields and
                // try again.
                btnSUDetails.setEnabled(true);
                btnSUDetails.setBackgroundColor(Color.BLUE);
            }

        }
        catch(Exception ex){
            // An exception shows ERROR_CHECK and re-enables the button. Values already copied to
            // Globals are left there.
            HelperClasses.ShowMessage.ShowToast(context, ERROR_CHECK);
            btnSUDetails.setEnabled(true);
            btnSUDetails.setBackgroundColor(Color.BLUE);
        }
    }

    /**
     * Shows the password rules as a toast.
     */
    protected void onClickPasswordHelp(View v)
    {
        try{
            HelperClasses.ShowMessage.ShowToast(context,"Password: min 8 - max10 characters, with 1 digit eg. abcdefg1");
        }
        catch (Exception ex) {
        }
    }

}
