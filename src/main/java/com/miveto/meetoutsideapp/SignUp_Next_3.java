/*
 * Third sign-up step: collects height, weight, drink and smoke from spinners plus two free-text
 * descriptions, each with a live character counter and a 1000-character cut. On creation it looks
 * up the views, restores earlier answers from Globals, then attaches the text watchers. Pressing
 * the next button stores the spinner choices and any valid text in Globals, marks each field with
 * a correct or incorrect image, and opens SignUp_Next_4 only when height and weight are chosen and
 * both texts hold at least ten non-space characters. Resuming reports a screen view to analytics.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

//Next Signup page 3
public class SignUp_Next_3 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Toast texts shown when the matching description fails the ten-character check in
     * onClickNext.
     */
    private static String ERROR_ABOUT_ME = "About Me is required";
    private static String ERROR_ABOUT_DATE = "About Date is required";

    boolean IS_ACTIVITY_INITIALIZED = false;

    Spinner ddListHeight  = null;
    Spinner ddListWeight = null;
    Spinner ddListDrink = null;
    Spinner ddListSmoke = null;

    EditText editTextAboutMe = null;
    EditText editTextAboutDate = null;

    Button btnSignUpNext4 = null;

    Context context = null;

    boolean allInputIsFine = false;

    //Create page
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_next_3);

        context = getApplicationContext();

        TakeActionsForActivityLaunch();
    }

    /**
     * Order matters: the fields are assigned before SetSelectedValuesForControls reads them, and
     * the watchers are added after the restore. Restored text therefore does not pass through the
     * watchers, so the counters first change on the next edit. Any exception stops the rest,
     * watchers included.
     */
    private void TakeActionsForActivityLaunch() {
        try {
            ddListHeight  = (Spinner) findViewById(R.id.ddListSUHeight);
            ddListWeight = (Spinner) findViewById(R.id.ddListSUWeight);
            ddListDrink = (Spinner) findViewById(R.id.ddListSUDrink);
            ddListSmoke = (Spinner) findViewById(R.id.ddListSUSmoke);
            editTextAboutMe = (EditText) findViewById(R.id.textSUAboutMe);
            editTextAboutDate = (EditText) findViewById(R.id.textSUAboutDate);

            btnSignUpNext4 = (Button) findViewById(R.id.btnSUDetails4);

            SetSelectedValuesForControls();

            // The counter shows the full length before any cut. Past 1000 characters, the first
            // 1000 are written back into the field.
            editTextAboutMe.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // charSequence is the whole current text, not only the changed part, so its
                    // length is the full count.
                    int textLength = charSequence.length();

                    TextView labelCount = (TextView) findViewById(R.id.labelSUAboutMeMCCount);

                    labelCount.setText(Integer.toString(textLength));

                    if (textLength > 1000)
                    {
                        String s = charSequence.toString().substring(0, 1000); //truncate to 1000 chars
                        EditText editText = (EditText) findViewById(R.id.textSUAboutMe);
                        // setText calls this watcher again with the 1000-character text, which
                        // sets the counter to 1000 and stops, since the limit is no longer
                        // exceeded. Pasting up to 1005 characters briefly shows 1005, then 1000.
                        editText.setText(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Same counter and 1000-character cut as the About Me watcher, using the About Date
            // field and its own counter label.
            editTextAboutDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    int textLength = charSequence.length();

                    TextView labelCount = (TextView) findViewById(R.id.labelSUAboutDateMCCount);

                    labelCount.setText(Integer.toString(textLength));

                    if (textLength > 1000)
                    {
                        String s = charSequence.toString().substring(0, 1000); //truncate to 1000 chars
                        EditText editText = (EditText) findViewById(R.id.textSUAboutDate);
                        editText.setText(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        catch (Exception ex){
        }
    }

    /**
     * Restores earlier answers from Globals: spinners through getIndex, texts directly. An empty
     * string means nothing is stored, and the control then keeps its layout default.
     */
    private void SetSelectedValuesForControls() {
        if(!Globals.USER_HEIGHT.equals(""))
            ddListHeight.setSelection(getIndex(ddListHeight, Globals.USER_HEIGHT));

        if(!Globals.USER_WEIGHT.equals(""))
            ddListWeight.setSelection(getIndex(ddListWeight, Globals.USER_WEIGHT));

        if(!Globals.USER_DRINK.equals(""))
            ddListDrink.setSelection(getIndex(ddListDrink, Globals.USER_DRINK));

        if(!Globals.USER_SMOKE.equals(""))
            ddListSmoke.setSelection(getIndex(ddListSmoke, Globals.USER_SMOKE));

        if(!Globals.USER_ABOUT_ME.equals(""))
            editTextAboutMe.setText(Globals.USER_ABOUT_ME);

        if(!Globals.USER_ABOUT_DATE.equals(""))
            editTextAboutDate.setText(Globals.USER_ABOUT_DATE);
    }

    private String GetAboutMe() {
        // Joins the city, country, marital status, interest and category held in Globals into one
        // descriptive sentence; each value is inserted exactly as stored.
        return "I am from " + Globals.USER_CITY + ", " + Globals.USER_COUNTRY + ". Current marital status is " + Globals.USER_MARITAL_STATUS + ".  Looking for a partner for " + Globals.USER_INTERESTED_IN
                + ". Currently involved in the field of " + Globals.USER_CATEGORY + ".";
    }

    private String GetAboutDate() {
        // Joins the interest and preferred category held in Globals into one descriptive sentence.
        return "I am interested in a partner for " + Globals.USER_INTERESTED_IN + ". It would be great if the person is involved in the field of " + Globals.USER_PREF_CATEGORY + ".";
    }

    /**
     * Returns the first position whose item text matches ignoring case, or 0 when no item matches.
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

    @Override
    public void onClick(View v){
        // Only the button with id btnSUDetails4 is handled; clicks from any other view have no
        // effect.
        try {
            switch (v.getId()) {
                case R.id.btnSUDetails4:
                    onClickNext(v);
                    break;
            }
        }
        catch (Exception ex){
        }
    }

    /**
     * The outer try shows the message of any exception that escapes as a toast. Inside, the steps
     * run in order: show the busy state, check each field, store answers, then hide the busy state
     * and navigate if every check passed. Exceptions in the inner try are swallowed and still
     * reach the hide-and-navigate steps; other throwables run the same steps and are rethrown.
     */
    protected void onClickNext(View view) {
        try {
            boolean onClickNextStatus = true;
            Button btnSUDetails4 = null;
            ProgressBar busyImageSUDetails4 = null;

            try {
                btnSUDetails4 = (Button) findViewById(R.id.btnSUDetails4);
                busyImageSUDetails4 = (ProgressBar) findViewById(R.id.busyImageSUDetails4);
                ShowBusyImage(btnSUDetails4, busyImageSUDetails4);

                ImageView imageSUHeight = (ImageView) findViewById(R.id.imageSUHeight);
                ImageView imageSUWeight = (ImageView) findViewById(R.id.imageSUWeight);
                ImageView imageSUDrink = (ImageView) findViewById(R.id.imageSUDrink);
                ImageView imageSUSmoke = (ImageView) findViewById(R.id.imageSUSmoke);
                ImageView imageSUAboutMe = (ImageView) findViewById(R.id.imageSUAboutMe);
                ImageView imageSUAboutDate = (ImageView) findViewById(R.id.imageSUAboutDate);

                //region HEIGHT
                Globals.USER_HEIGHT = ddListHeight.getSelectedItem().toString();

                // The choice was stored in Globals before this check, so the placeholder
                // "--Select--" (matched ignoring case) is kept there even when the check fails and
                // the page stays open.
                if (Globals.USER_HEIGHT == null || Globals.USER_HEIGHT.equalsIgnoreCase("--Select--")) {
                    imageSUHeight.setImageResource(R.drawable.imagesuincorrect);
                    imageSUHeight.setVisibility(View.VISIBLE);

                    onClickNextStatus = false;
                }
                else {
                    imageSUHeight.setImageResource(R.drawable.imagesucorrect);
                    imageSUHeight.setVisibility(View.VISIBLE);
                }
                //endregion

                //region WEIGHT
                Globals.USER_WEIGHT = ddListWeight.getSelectedItem().toString();

                // Same placeholder rule as height, and the value is likewise stored before the
                // check.
                if (Globals.USER_WEIGHT == null || Globals.USER_WEIGHT.equalsIgnoreCase("--Select--")) {
                    imageSUWeight.setImageResource(R.drawable.imagesuincorrect);
                    imageSUWeight.setVisibility(View.VISIBLE);

                    onClickNextStatus = false;
                }
                else {
                    imageSUWeight.setImageResource(R.drawable.imagesucorrect);
                    imageSUWeight.setVisibility(View.VISIBLE);
                }
                //endregion

                imageSUDrink.setImageResource(R.drawable.imagesucorrect);//as not required field
                // Drink and smoke have no check and are always marked correct.
                imageSUDrink.setVisibility(View.VISIBLE);

                imageSUSmoke.setImageResource(R.drawable.imagesucorrect);//as not required field
                imageSUSmoke.setVisibility(View.VISIBLE);

                //region About Me
                imageSUAboutMe.setImageResource(R.drawable.imagesucorrect);
                // Both description indicators start as correct and switch to incorrect below only
                // when their text fails the length check.
                imageSUAboutMe.setVisibility(View.VISIBLE);
                //endregion

                //region About Date
                imageSUAboutDate.setImageResource(R.drawable.imagesucorrect);
                imageSUAboutDate.setVisibility(View.VISIBLE);
                //endregion

                Globals.USER_DRINK = ddListDrink.getSelectedItem().toString();
                Globals.USER_SMOKE = ddListSmoke.getSelectedItem().toString();

                EditText editTextAboutMe = (EditText) findViewById(R.id.textSUAboutMe);
                EditText editTextAboutDate = (EditText) findViewById(R.id.textSUAboutDate);

                String tempAboutMeText = editTextAboutMe.getText().toString();
                String tempAboutMeTextSpacesTrimmed = tempAboutMeText.replace(" ", "");

                // The zero test is already covered by the under-10 test, so in effect at least ten
                // non-space characters are required.
                if (tempAboutMeTextSpacesTrimmed.length() == 0 || tempAboutMeTextSpacesTrimmed.length() < 10) {
                    HelperClasses.ShowMessage.ShowToast(getApplicationContext(), ERROR_ABOUT_ME);

                    imageSUAboutMe.setImageResource(R.drawable.imagesuincorrect);
                    imageSUAboutMe.setVisibility(View.VISIBLE);

                    onClickNextStatus = false;
                } else {
                    // The watcher normally holds the field to 1000 characters; this cut applies
                    // the same limit to the value stored in Globals.
                    if (tempAboutMeText.length() > 1000) {
                        tempAboutMeText = tempAboutMeText.substring(0, 1000);
                    }

                    // Only text that passes reaches Globals; failing text leaves any earlier
                    // stored value in place.
                    Globals.USER_ABOUT_ME = tempAboutMeText;
                }

                String tempAboutDateText = editTextAboutDate.getText().toString();
                // Same space-removal and ten-character rule as About Me: "See you soon" becomes
                // "Seeyousoon", exactly 10 characters, and passes.
                String tempAboutDateTextSpacesTrimmed = tempAboutDateText.replace(" ", "");

                if (tempAboutDateTextSpacesTrimmed.length() == 0 || tempAboutDateTextSpacesTrimmed.length() < 10) {
                    HelperClasses.ShowMessage.ShowToast(getApplicationContext(), ERROR_ABOUT_DATE);

                    imageSUAboutDate.setImageResource(R.drawable.imagesuincorrect);
                    imageSUAboutDate.setVisibility(View.VISIBLE);

                    onClickNextStatus = false;
                } else {
                    if (tempAboutDateText.length() > 1000) {
                        tempAboutDateText = tempAboutDateText.substring(0, 1000);
                    }

                    // Like About Me, only text that passes is stored, cut to 1000 characters.
                    Globals.USER_ABOUT_DATE = tempAboutDateText;
                }
            } catch (Exception ex) {
            } catch (Throwable th) {
                // Runs only for throwables that are not Exceptions; it repeats the
                // hide-and-navigate steps below and then rethrows to the outer catch.
                HideBusyImage(btnSUDetails4, busyImageSUDetails4);

                if (onClickNextStatus) {
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, SignUp_Next_4.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                throw th;
            }
            // Reached after normal completion or a swallowed Exception, so on those paths the
            // button is enabled again and the progress bar hidden before any navigation.
            HideBusyImage(btnSUDetails4, busyImageSUDetails4);

            if (onClickNextStatus) {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, SignUp_Next_4.class);
                // The new-task flag is required because the intent is started from the application
                // context rather than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        catch (Exception ex){
            // Uses this activity as the toast context.
            HelperClasses.ShowMessage.ShowToast(this, ex.getMessage());
        }
    }

    /**
     * Disables the button and shows the progress bar; HideBusyImage reverses both. An exception,
     * such as from a view lookup that found nothing, is caught here.
     */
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
        //Get a Tracker and report the screen view
        try {
            // The application object is cast to AnalyticsApplication; the screen name SignUp3
            // labels this step, and a failed cast or send is caught before super.onResume.
            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
            t.setScreenName("SignUp3");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception ex){
        }

        super.onResume();
    }
}
