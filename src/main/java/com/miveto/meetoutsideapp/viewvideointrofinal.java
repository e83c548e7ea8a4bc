/*
 * Lets the signed-in user ban or report the member whose email id is stored as
 * DisplayedUserEmailId. When connectivity is available, onCreate starts
 * DataServiceGetIsUserBannedFromDatingCommunication with this activity, both users' email ids and
 * user names, and 5; without connectivity it only shows a toast. A tap on btnBanUser starts
 * DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable and passes it the button's current
 * text. A tap on btnReport shows a toast and starts DataServiceAddEntryInReportedUserTable with
 * code 1. Every service task is started with execute on three empty strings.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

//This activity lets the user ban or report the displayed user.

public class viewvideointrofinal extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the toast text shown when the report button is tapped.
     */
    private static final String REPORTING_USER = "Reporting User";
    Context context;
    /**
     * Set once in onCreate, and used by the ban check and by the ban button.
     */
    String emailId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewvideointrofinal);

        //get context
        context = getApplicationContext();

        //get the email id of the displayed user
        emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId");

        //check if user is banned or not
        if (HelperClasses.CheckConnectivity.checkConnection(context)) {
            //service calling
            DataServiceGetIsUserBannedFromDatingCommunication GetIsUserBannedFromDatingCommunication = new DataServiceGetIsUserBannedFromDatingCommunication(this, this.context, null,
                    HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid"), emailId, HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid"), emailId,
                                    HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "DisplayedUserUserName"),HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "DisplayedUserUserName"),
                                  "", "", 5);

            // The session email id and the user name are each passed twice, in matching positions.
            GetIsUserBannedFromDatingCommunication.execute("", "", "");
        }
        else {
            // Without connectivity no service task is started, and the screen stays as its layout
            // defines it.
            HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
        }

    }

    public void onClick(View v) {
        try {
            Button btn;

            int id = v.getId();

            // The two ifs test different ids, so a single tap runs at most one branch.
            if (id == R.id.btnBanUser) {
                // Perform action on click of btnBanUser
                btn = (Button)findViewById(R.id.btnBanUser);
                // The button's label is read at tap time, so whatever text the ban task's result
                // may have set is what gets passed on.
                DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable AddOrRemoveEntryInDatingCommunicationBannedTable = new DataServiceAddOrRemoveEntryInDatingCommunicationBannedTable(this, this.context, null,
                        HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid"), emailId, btn.getText().toString(), 5);

                AddOrRemoveEntryInDatingCommunicationBannedTable.execute("", "", "");
            }

            // The report branch reads DisplayedUserEmailId again from preferences instead of using
            // the emailId field.
            if (id == R.id.btnReport) {
                HelperClasses.ShowMessage.ShowToast(context, REPORTING_USER);
                //1 = report
                DataServiceAddEntryInReportedUserTable PostReportedUser = new DataServiceAddEntryInReportedUserTable(this, this.context,
                        null, HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "emailid"),
                        HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "DisplayedUserEmailId"), 1);

                // Any exception from building or starting the task is swallowed by the catch, so a
                // failed tap shows only the earlier toast.
                PostReportedUser.execute("", "", "");
            }
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    private void LoadVideoIntroductionFinal() {
        try {
            //call the get the hash code final approved service for IntroFinal
            DataServiceGetHashCodeAndPlayVideoForUser GetHashCodeAndPlayVideoForUser  = new DataServiceGetHashCodeAndPlayVideoForUser(this,context, this.emailId, null);
            // Starts the hash code service for the displayed user's email id. Any exception is
            // swallowed.
            GetHashCodeAndPlayVideoForUser.execute("", "", "");

        }
        catch (Exception ex){
            //do nothing
        }
    }
}
