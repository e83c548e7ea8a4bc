/*
 * Collects sign-up details (email, password, gender, orientation, age), checks them locally and,
 * if all pass and the device is online, starts a background check of whether the email is already
 * registered. Entered values are copied into static Globals fields, and
 * SetSelectedValuesForControls reads them back into the controls when the activity is created
 * again, so earlier input reappears. On each resume the activity starts background downloads for
 * any country, category or organization list not yet stored in preferences, and it sends a screen
 * view to the analytics tracker.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Set;

public class SignUp extends AppCompatActivity implements View.OnClickListener{

    /**
     * These control references stay null until TakeActionsForActivityLaunch runs from onCreate;
     * the click handlers and SetSelectedValuesForControls rely on that having happened first.
     */
    EditText textBoxEmailId = null;
    EditText textBoxPassword = null;
    Spinner ddListGender = null;
    Spinner ddListOrientation = null;
    Spinner ddListAge = null;
    /**
     * CheckOrientationForGender compares these values, ignoring case, against the text of the
     * selected spinner items.
     */
    private final String GENDER_MALE = "Male";
    private final String GENDER_FEMALE = "Female";
    private final String ORIENTATION_STRAIGHT = "Straight";
    private final String ORIENTATION_LESBIAN = "Lesbian";
    private final String ORIENTATION_GAY = "Gay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        TakeActionsForActivityLaunch();
    }

    /**
     * Binds the controls, restores earlier input, starts an IP-to-country lookup in the background
     * and shows a support toast. An exception in any step is caught here, so the steps after it
     * are skipped without notice.
     */
    private void TakeActionsForActivityLaunch() {
        try {
            textBoxEmailId = (EditText) findViewById(R.id.textSUEmailId);
            textBoxPassword = (EditText) findViewById(R.id.textSUPassword);
            ddListGender = (Spinner) findViewById(R.id.ddListSUGender);
            ddListOrientation = (Spinner) findViewById(R.id.ddListSUOrientation);
            ddListAge = (Spinner) findViewById(R.id.ddListSUAge);

            SetSelectedValuesForControls();

            HttpIPCountryCall httpIPCountry = new HttpIPCountryCall(getApplicationContext());
            httpIPCountry.execute("", "", "");

            String strMessage = "Contact support@helpdesk.example, if unable to sign up";
            HelperClasses.ShowMessage.ShowToast(getApplicationContext(), strMessage);
        }
        catch (Exception e) {
        }
    }

    /**
     * Each Globals value is applied only when non-empty, so on a first launch the layout defaults
     * stay in place. equals is called on each field, so none of them may be null.
     */
    private void SetSelectedValuesForControls() {
        if (!Globals.USER_EMAILID.equals("")) {
            textBoxEmailId.setText(Globals.USER_EMAILID);
        }
        if (!Globals.USER_PASSWORD.equals("")) {
            textBoxPassword.setText(Globals.USER_PASSWORD);
        }
        if (!Globals.USER_GENDER.equals("")) {
            ddListGender.setSelection(getIndex(ddListGender, Globals.USER_GENDER));
        }
        if (!Globals.USER_ORIENTATION.equals("")) {
            ddListOrientation.setSelection(getIndex(ddListOrientation, Globals.USER_ORIENTATION));
        }
        if (!Globals.USER_AGE.equals("")) {
            ddListAge.setSelection(getIndex(ddListAge, Globals.USER_AGE));
        }
    }

    /**
     * Searches the spinner's items one by one, comparing their toString text while ignoring case,
     * and returns the first match or 0 when nothing matches. An unknown stored value therefore
     * selects the first item. Example: with items Straight, Gay, Lesbian, the text "gay" gives 1.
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
     * Dispatches by view id; clicks from any view other than these two buttons do nothing.
     */
    public void onClick(View v) {
        try {
            int id = v.getId();  // Get button id
            switch (id) {
                case R.id.btnSUDetails1 :
                    onClickNext(v);
                    break;
                case R.id.btnSUPasswordHelp :
                    onClickPasswordHelp(v);
                    break;
            }
        }
        catch (Exception e) {
        }

    }

    /**
     * Marks each field with a correct or incorrect icon. Gender and age always get the correct
     * icon, since any spinner choice is accepted. Each failed check sets allFieldsValid to false,
     * and the finally block starts the email-exists request only while it is still true.
     */
    protected void onClickNext(View v) {
        Button btnNext = null;
        ProgressBar busyImage = null;
        boolean allFieldsValid = true;

        try {
            btnNext = (Button) findViewById(R.id.btnSUDetails1);
            busyImage = (ProgressBar) findViewById(R.id.busyImageSUDetails1);
            ShowBusyImage(btnNext, busyImage);
            ImageView imageViewEmail = (ImageView) findViewById(R.id.imageSUCorrect);
            ImageView imageViewPassword = (ImageView) findViewById(R.id.imageSUPCorrect);
            ImageView imageViewGender = (ImageView) findViewById(R.id.imageSUGCorrect);
            ImageView imageViewOrientation = (ImageView) findViewById(R.id.imageSUOCorrect);
            ImageView imageViewAge = (ImageView) findViewById(R.id.imageSUACorrect);

            imageViewGender.setImageResource(R.drawable.imagesucorrect);
            imageViewGender.setVisibility(View.VISIBLE);
            imageViewAge.setImageResource(R.drawable.imagesucorrect);
            imageViewAge.setVisibility(View.VISIBLE);

            if (isEmailValid(textBoxEmailId.getText())) {
                imageViewEmail.setImageResource(R.drawable.imagesucorrect);
                imageViewEmail.setVisibility(View.VISIBLE);
            }
            else {
                imageViewEmail.setImageResource(R.drawable.imagesuincorrect);
                imageViewEmail.setVisibility(View.VISIBLE);
                allFieldsValid = false;
            }

            // Spaces are removed and written back to the box before validation, so the visible
            // text matches what is checked and stored. For example, "ab cd efg1" becomes
            // "abcdefg1".
            textBoxPassword.setText(textBoxPassword.getText().toString().replace(" ", ""));
            if (isPasswordValid(textBoxPassword.getText().toString())) {
                imageViewPassword.setImageResource(R.drawable.imagesucorrect);
                imageViewPassword.setVisibility(View.VISIBLE);
            }
            else {
                imageViewPassword.setImageResource(R.drawable.imagesuincorrect);
                imageViewPassword.setVisibility(View.VISIBLE);
                allFieldsValid = false;
            }

            String strGender = ddListGender.getSelectedItem().toString();
            String strOrientation = ddListOrientation.getSelectedItem().toString();
            if (CheckOrientationForGender(strGender, strOrientation)) {
                imageViewOrientation.setImageResource(R.drawable.imagesucorrect);
                imageViewOrientation.setVisibility(View.VISIBLE);
            }
            else {
                imageViewOrientation.setImageResource(R.drawable.imagesuincorrect);
                imageViewOrientation.setVisibility(View.VISIBLE);
                allFieldsValid = false;
            }

            // Values are saved to Globals whether or not they passed, so returning to this screen
            // refills rejected input too.
            Globals.USER_EMAILID = textBoxEmailId.getText().toString();
            Globals.USER_PASSWORD = textBoxPassword.getText().toString();
            Globals.USER_GENDER = ddListGender.getSelectedItem().toString();
            Globals.USER_ORIENTATION = ddListOrientation.getSelectedItem().toString();
            Globals.USER_AGE = ddListAge.getSelectedItem().toString();
        }
        catch (Exception e) {
        }
        finally {
            // The email check runs asynchronously after execute, so HideBusyImage re-enables the
            // button straight away rather than when the check finishes.
            if (allFieldsValid) {
                if (HelperClasses.CheckConnectivity.checkConnection(getApplicationContext())) {
                    DataServiceCheckEmailidExists chkEmailidExists;
                    chkEmailidExists = new DataServiceCheckEmailidExists(this, getApplicationContext(),
                            Globals.USER_EMAILID);
                    chkEmailidExists.execute("", "", "");
                }
                else {
                    HelperClasses.ShowMessage.ShowToast(getApplicationContext(), "Check Internet Connection");
                }
            }
            HideBusyImage(btnNext, busyImage);
        }
    }

    protected void onClickPasswordHelp(View v) {
        try {
            String strHelp = "Password: min 8 - max10 characters, with 1 digit eg. abcdefg1";
            showToast(strHelp);
        }
        catch (Exception e) {
        }
    }

    private void showToast (String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Requires a length of at least 8 and at least one digit; this method checks no maximum
     * length. The loop returns at the first digit it finds. Example: "abcdefgh" fails with no
     * digit, while "abcdefg1" passes when it reaches the final character.
     */
    boolean isPasswordValid(String strPassword) {
        if (strPassword.equals("")) {
            return false;
        }
        if (strPassword.length() < 8) {
            return false;
        }
        for (int i = 0; i < strPassword.length(); i++) {
            boolean boolIsDigit = Character.isDigit(strPassword.charAt(i));
            if (boolIsDigit == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects only Male paired with Lesbian and Female paired with Gay, comparing without case.
     * Every other pair is accepted, including any gender text other than these two.
     */
    boolean CheckOrientationForGender(String strGender, String strOrientation) {
        if (strGender.compareToIgnoreCase(GENDER_MALE) == 0) {
            if (strOrientation.compareToIgnoreCase(ORIENTATION_LESBIAN) == 0) {
                return false;
            }
        }

        if (strGender.compareToIgnoreCase(GENDER_FEMALE) == 0) {
            if (strOrientation.compareToIgnoreCase(ORIENTATION_GAY) == 0) {
                return false;
            }
        }

        return true;
    }

    private void ShowBusyImage(Button btnNext, ProgressBar busyImage) {
        try {
            btnNext.setEnabled(false);
            busyImage.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
        }
    }

    private void HideBusyImage(Button btnNext, ProgressBar busyImage) {
        try {
            btnNext.setEnabled(true);
            busyImage.setVisibility(View.INVISIBLE);
        }
        catch (Exception e) {
        }
    }

    /**
     * The list checks run before super.onResume. The Application is cast to AnalyticsApplication
     * to get the tracker, and any failure there is caught so the screen still resumes.
     */
    @Override
    public void onResume() {
        CheckIfAllListsAreUpdated();
        try {
            // Obtain the shared Tracker instance and send screen name
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("SignUp");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * A list is requested only when its preference set is missing (null); a set that is already
     * stored, even an empty one, is not fetched again. The three downloads are started
     * independently of one another.
     */
    private void CheckIfAllListsAreUpdated() {
        Context context = getApplicationContext();
        try {
            Set<String> strCountries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(),
                    "CountriesList");
            if (strCountries == null) {
                DataServiceGetCountries getCountries = new DataServiceGetCountries(context);
                getCountries.execute("", "", "");
            }

            Set<String> strCategories = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(),
                    "CategoriesList");
            if (strCategories == null) {
                DataServiceGetCategories getCategories = new DataServiceGetCategories(context);
                getCategories.execute("", "", "");
            }

            Set<String> strOrganizations = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(),
                    "OrganizationsList");
            if (strOrganizations == null) {
                DataServiceGetOrganizations getOrganisations = new DataServiceGetOrganizations(context);
                getOrganisations.execute("", "", "");

            }
        }
        catch (Exception e) {
        }
    }

}
