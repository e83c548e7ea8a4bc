/*
 * Runs the app's entry screen. On creation it starts messaging and resets preferences, then either
 * forwards a member who is logged in with a saved email straight to profile, or shows the login
 * form with the saved email and password filled in. The login button checks the input and the
 * connection, swaps the button for a progress spinner, and starts the membership check with this
 * activity passed in. The sign-up button opens SignUp.
 */
package com.miveto.meetoutsideapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The launcher screen. A member who is already logged in goes straight on to profile, with the
 * notification extras passed on; otherwise the email and password are checked here and handed to
 * DataServiceGetIsSubscriptionRequiredForUser, which chains on to DataServiceSessionCheck.
 */
public class login extends AppCompatActivity implements View.OnClickListener{

    EditText textBoxEmailId = null;
    EditText textBoxPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both calls run before the saved email is read below, so the choice of screen sees the
        // preferences as the reset leaves them.
        HelperClasses.GeneralFunctions.InitializeFirebaseMessaging(getApplicationContext());
        HelperClasses.GeneralFunctions.SetPreferencesToNullOnNewSignUpOrAppRelaunch(getApplicationContext());

        String emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid");
        // Both conditions must hold. If the logged-in flag is set but the saved email is empty,
        // the form is shown instead. The finish and return stop the layout from being inflated for
        // an activity that is already leaving.
        if (HelperClasses.ReadWritePreferences.isUserLoggedIn(getApplicationContext()) && !emailId.isEmpty()) {
            Intent i = new Intent(this, profile.class);
            // getExtras is null when the launching intent carried no extras, and copying is
            // skipped then.
            if (getIntent().getExtras() != null) {
                i.putExtras(getIntent().getExtras());
            }
            startActivity(i);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        textBoxEmailId = (EditText) findViewById(R.id.textLoginEmailId);
        textBoxPassword = (EditText) findViewById(R.id.textLoginPassword);
        // The form is prefilled only when an email was saved, and the password is then taken from
        // the "password" preference.
        if (!emailId.isEmpty()) {
            textBoxEmailId.setText(emailId);
            textBoxPassword.setText(HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "password"));
        }
    }

    public void onClick(View v) {
        try {
            int id = v.getId();  // Get button id
            // Any view id other than the two buttons does nothing.
            switch (id) {
                case R.id.btnLogin :
                    onClickLogin(v);
                    break;
                case R.id.btnSignUp :
                    startActivity(new Intent(this, SignUp.class));
                    break;
            }
        }
        catch (Exception e) {
        }
    }

    protected void onClickLogin(View v) {
        String emailId = textBoxEmailId.getText().toString().trim();
        String password = textBoxPassword.getText().toString().trim();

        if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches() || password.isEmpty()) {
            HelperClasses.ShowMessage.ShowToast(getApplicationContext(), "Enter your EmailId and Password");
            return;
        }
        if (!HelperClasses.CheckConnectivity.checkConnection(getApplicationContext())) {
            HelperClasses.ShowMessage.ShowToast(getApplicationContext(), Globals.CHECK_INTERNET_CONNECTION);
            return;
        }

        // Hiding and disabling the button keeps a second tap from starting another check while
        // this one runs. Clearing the message panel drops the text of an earlier failed attempt.
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        ProgressBar busyImage = (ProgressBar) findViewById(R.id.busyImageLogin);
        findViewById(R.id.layoutLabelMessage).setVisibility(View.GONE);
        btnLogin.setEnabled(false);
        btnLogin.setVisibility(View.INVISIBLE);
        busyImage.setVisibility(View.VISIBLE);

        // The activity itself is passed along with the application context, together with the
        // trimmed credentials.
        DataServiceGetIsSubscriptionRequiredForUser subscriptionCheck = new DataServiceGetIsSubscriptionRequiredForUser(this,
                getApplicationContext(), emailId, password);
        subscriptionCheck.execute("", "", "");
    }

    @Override
    public void onResume() {
        // An exception from the cast or from the tracker is caught, and super.onResume still runs
        // afterwards.
        try {
            // Obtain the shared Tracker instance and send screen name
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(Globals.PAGE_NAME_LOGIN);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception e) {
        }
        super.onResume();
    }
}
