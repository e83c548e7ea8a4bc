/*
 * Collects answers to seven drop-down sign-up questions, restores earlier answers from Globals
 * when the screen opens, and checks them before moving on to SignUp_Next_5. onCreate inflates the
 * layout, then TakeActionsForActivityLaunch binds the spinners, fills question 1 from a string
 * array chosen by Globals.USER_GENDER and Globals.USER_ORIENTATION, and preselects stored answers.
 * onClick routes the button's id to onClickNext, which marks each question with a correct or
 * incorrect icon and copies all seven selections back into Globals.USER_ANSWER_1 to USER_ANSWER_7.
 * The next screen starts only when every question passed. onResume reports the screen view to
 * analytics.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SignUp_Next_4 extends AppCompatActivity implements View.OnClickListener {
    boolean IS_ACTIVITY_INITIALIZED=false;

    /**
     * One spinner per question, bound in TakeActionsForActivityLaunch; they stay null until then,
     * so methods that use them must run after onCreate.
     */
    Spinner ddListQuestion1=null;
    Spinner ddListQuestion2=null;
    Spinner ddListQuestion3=null;
    Spinner ddListQuestion4=null;
    Spinner ddListQuestion5=null;
    Spinner ddListQuestion6=null;
    Spinner ddListQuestion7=null;
    Button btnSignUpNext5 = null;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_next_4);
        context = getApplicationContext();
        // Runs after setContentView because findViewById needs the inflated layout.
        TakeActionsForActivityLaunch();

    }


    /**
     * Binds the views and preselects stored answers. Any exception in the outer try, such as a
     * null view or a null stored answer, ends the setup without notice, so the steps after it do
     * not run.
     */
    private void TakeActionsForActivityLaunch() {

        try{
        ddListQuestion1 = (Spinner) findViewById(R.id.ddListQuestion1);
        ddListQuestion2 = (Spinner) findViewById(R.id.ddListQuestion2);
        ddListQuestion3 = (Spinner) findViewById(R.id.ddListQuestion3);
        ddListQuestion4 = (Spinner) findViewById(R.id.ddListQuestion4);
        ddListQuestion5 = (Spinner) findViewById(R.id.ddListQuestion5);
        ddListQuestion6 = (Spinner) findViewById(R.id.ddListQuestion6);
        ddListQuestion7 = (Spinner) findViewById(R.id.ddListQuestion7);
        // Male+Straight and Female+Lesbian get the question1female array, while Female+Straight
        // and Male+Gay get question1male. Any other combination sets no adapter and leaves the
        // spinner as the layout defines it. A null gender or orientation throws here and is shown
        // as a toast.
        try{
            if (Globals.USER_GENDER.equals("Male") && Globals.USER_ORIENTATION.equals("Straight")){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.question1female));
                ddListQuestion1.setAdapter(adapter);
            }
            else if (Globals.USER_GENDER.equals("Female") && Globals.USER_ORIENTATION.equals("Straight")){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.question1male));
                ddListQuestion1.setAdapter(adapter);
            }
            else if (Globals.USER_GENDER.equals("Male") && Globals.USER_ORIENTATION.equals("Gay")){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.question1male));
                ddListQuestion1.setAdapter(adapter);
            }
            else if (Globals.USER_GENDER.equals("Female") && Globals.USER_ORIENTATION.equals("Lesbian")){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.question1female));
                ddListQuestion1.setAdapter(adapter);
            }
        }
        catch (Exception ex){
            HelperClasses.ShowMessage.ShowToast(this,ex.getMessage());
        }



        btnSignUpNext5 = (Button) findViewById(R.id.btnSUDetails5);

            // Must run after the adapters are set, because getIndex searches the spinner's current
            // items.
            SetSelectedValuesForControls();
        }
        catch (Exception ex){

        }
    }

    /**
     * Restores answers kept in Globals, for example when the user comes back to this screen. An
     * empty string means no stored answer and leaves that spinner at its default. A null answer
     * throws, and the caller's catch then stops the remaining questions from being restored.
     */
    private void SetSelectedValuesForControls() {
        if (!Globals.USER_ANSWER_1.equals("")){
            ddListQuestion1.setSelection(getIndex(ddListQuestion1,Globals.USER_ANSWER_1));
        }
        if (!Globals.USER_ANSWER_2.equals("")){
            ddListQuestion2.setSelection(getIndex(ddListQuestion2,Globals.USER_ANSWER_2));
        }
        if (!Globals.USER_ANSWER_3.equals("")){
            ddListQuestion3.setSelection(getIndex(ddListQuestion3,Globals.USER_ANSWER_3));
        }
        if (!Globals.USER_ANSWER_4.equals("")){
            ddListQuestion4.setSelection(getIndex(ddListQuestion4,Globals.USER_ANSWER_4));
        }
        if (!Globals.USER_ANSWER_5.equals("")){
            ddListQuestion5.setSelection(getIndex(ddListQuestion5,Globals.USER_ANSWER_5));
        }
        if (!Globals.USER_ANSWER_6.equals("")){
            ddListQuestion6.setSelection(getIndex(ddListQuestion6,Globals.USER_ANSWER_6));
        }
        if (!Globals.USER_ANSWER_7.equals("")){
            ddListQuestion7.setSelection(getIndex(ddListQuestion7,Globals.USER_ANSWER_7));
        }
    }

    /**
     * Returns the position of the first item whose text equals myString, ignoring case. It falls
     * back to 0 when nothing matches or the spinner is empty. For items Select, Yes, No and a
     * stored "yes", the loop stops at i = 1 and returns 1.
     */
    private int getIndex(Spinner spinner, String myString){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                index = i;
                break;
            }
        }
        return index;
    }


    @Override
    public void onClick(View view) {
        try{
            // Only the proceed button's id is handled; other ids are ignored.
            if (view.getId()==R.id.btnSUDetails5){
                onClickNext(view);
            }
        }
        catch (Exception ex){

        }

    }

    /**
     * Validates, saves and navigates. IsOkToProceed starts true and is cleared by any unanswered
     * question or by any exception, so the finally block starts SignUp_Next_5 only when all seven
     * questions passed.
     */
    protected void onClickNext(View view){
        Button buttonProceed = null;
        ProgressBar progress = null;
        boolean IsOkToProceed = true;
        try{
            buttonProceed = (Button) findViewById(R.id.btnSUDetails5);
            progress = (ProgressBar) findViewById(R.id.busyImageSUDetails5);
            // Disables the button and shows the progress bar. HideBusyImage in the finally block
            // undoes this on every path, including exceptions.
            ShowBusyImage(buttonProceed,progress);

            ImageView imageQuestion1 = (ImageView) findViewById(R.id.imageQuestion1);
            ImageView imageQuestion2 = (ImageView) findViewById(R.id.imageQuestion2);
            ImageView imageQuestion3 = (ImageView) findViewById(R.id.imageQuestion3);
            ImageView imageQuestion4 = (ImageView) findViewById(R.id.imageQuestion4);
            ImageView imageQuestion5 = (ImageView) findViewById(R.id.imageQuestion5);
            ImageView imageQuestion6 = (ImageView) findViewById(R.id.imageQuestion6);
            ImageView imageQuestion7 = (ImageView) findViewById(R.id.imageQuestion7);

            // for question 1 answer must be mandatory
            imageQuestion1.setImageResource(R.drawable.imagesucorrect);
            imageQuestion1.setVisibility(View.VISIBLE);
            // Each icon is first set to correct and then overwritten when the question is
            // unanswered, so all seven icons are refreshed on every tap rather than stopping at
            // the first failure. An item id of 0 counts as unanswered; with an ArrayAdapter the id
            // equals the position, so this means the first entry.
            if (ddListQuestion1.getSelectedItemId()==0){
                //user has not selected answer
                imageQuestion1.setImageResource(R.drawable.imagesuincorrect);
                IsOkToProceed=false;
            }

            // for question 2 answer must be mandatory
            imageQuestion2.setImageResource(R.drawable.imagesucorrect);
            imageQuestion2.setVisibility(View.VISIBLE);
            if (ddListQuestion2.getSelectedItemId()==0){
                //user has not selected answer
                imageQuestion2.setImageResource(R.drawable.imagesuincorrect);
                IsOkToProceed=false;
            }

            // for question 3 answer must be mandatory
            imageQuestion3.setImageResource(R.drawable.imagesucorrect);
            imageQuestion3.setVisibility(View.VISIBLE);
            if (ddListQuestion3.getSelectedItemId()==0){
                //user has not selected answer
                imageQuestion3.setImageResource(R.drawable.imagesuincorrect);
                IsOkToProceed=false;
            }

            // for question 4 answer must be mandatory
            imageQuestion4.setImageResource(R.drawable.imagesucorrect);
            imageQuestion4.setVisibility(View.VISIBLE);
            if (ddListQuestion4.getSelectedItemId()==0){
                //user has not selected answer
                imageQuestion4.setImageResource(R.drawable.imagesuincorrect);
                IsOkToProceed=false;
            }

            // for question 5 answer must be mandatory
            imageQuestion5.setImageResource(R.drawable.imagesucorrect);
            imageQuestion5.setVisibility(View.VISIBLE);
            if (ddListQuestion5.getSelectedItemId()==0){
                //user has not selected answer
                imageQuestion5.setImageResource(R.drawable.imagesuincorrect);
                IsOkToProceed=false;
            }

            // for question 6 answer must be mandatory
            imageQuestion6.setImageResource(R.drawable.imagesucorrect);
            imageQuestion6.setVisibility(View.VISIBLE);
            if (ddListQuestion6.getSelectedItemId()==0){
                //user has not selected answer
                imageQuestion6.setImageResource(R.drawable.imagesuincorrect);
                IsOkToProceed=false;
            }

            // for question 7 answer must be mandatory
            imageQuestion7.setImageResource(R.drawable.imagesucorrect);
            imageQuestion7.setVisibility(View.VISIBLE);
            if (ddListQuestion7.getSelectedItemId()==0){
                //user has not selected answer
                imageQuestion7.setImageResource(R.drawable.imagesuincorrect);
                IsOkToProceed=false;
            }


            // Answers are copied to Globals even when validation failed, which lets
            // SetSelectedValuesForControls restore partial progress. getSelectedItem returns null
            // for an empty spinner, and the resulting exception clears IsOkToProceed.
            Globals.USER_ANSWER_1   = ddListQuestion1.getSelectedItem().toString();
            Globals.USER_ANSWER_2   = ddListQuestion2.getSelectedItem().toString();
            Globals.USER_ANSWER_3   = ddListQuestion3.getSelectedItem().toString();
            Globals.USER_ANSWER_4   = ddListQuestion4.getSelectedItem().toString();
            Globals.USER_ANSWER_5   = ddListQuestion5.getSelectedItem().toString();
            Globals.USER_ANSWER_6   = ddListQuestion6.getSelectedItem().toString();
            Globals.USER_ANSWER_7   = ddListQuestion7.getSelectedItem().toString();

        }
        catch (Exception ex){
            IsOkToProceed = false;
        }
        finally {
            HideBusyImage(buttonProceed,progress);
            if (IsOkToProceed){
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from this activity.
                Context context = getApplicationContext();
                Intent intentNext = new Intent(context, SignUp_Next_5.class);
                intentNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentNext);
            }
        }
    }

    /**
     * Both helpers catch everything, so the null button or progress bar that onClickNext passes
     * when its lookups failed leads to no action.
     */
    private void ShowBusyImage(Button button, ProgressBar progressBar){
        try{
            button.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){

        }
    }
    private void HideBusyImage(Button button, ProgressBar progressBar){
        try{
            button.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex){

        }
    }

    @Override
    public void onResume() {
        try{
            // The cast throws if the Application is not an AnalyticsApplication. That error, and
            // any error while sending, is swallowed so the screen still resumes.
            Tracker mGaTracker = ((AnalyticsApplication) this.getApplication())
                    .getDefaultTracker();
            mGaTracker.setScreenName("SignUp4");
            mGaTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception ex){

        }
        // super.onResume runs after the tracking attempt, whether it succeeded or not.
        super.onResume();
    }


}
