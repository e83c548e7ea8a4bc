package com.miveto.meetoutsideapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

//This activity shows the review and approval status of the user's own video introduction.

public class viewvideointroself extends AppCompatActivity implements View.OnClickListener {

    Context context;
    String emailId = null;
    private TextView labelVideoIntro = null;
    private AsyncTask atGetDatingVideoIntroInReviewStatus = null;
    private AsyncTask atGetDatingVideoIntroInApprovedStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewvideointroself);

        //get the context
        context = getApplicationContext();

        //get the emailid
        emailId = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

        //load the video introduction review and approval status
        LoadVideoIntroductionAsPerReviewStatus();
    }

    @Override
    protected void onDestroy() {
        if (atGetDatingVideoIntroInReviewStatus != null) {
            atGetDatingVideoIntroInReviewStatus.cancel(true);
            atGetDatingVideoIntroInReviewStatus = null;
        }
        if (atGetDatingVideoIntroInApprovedStatus != null) {
            atGetDatingVideoIntroInApprovedStatus.cancel(true);
            atGetDatingVideoIntroInApprovedStatus = null;
        }
        super.onDestroy();
    }

    public void onClick(View v) {
        try {
            v.getId();
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    private void LoadVideoIntroductionAsPerReviewStatus() {
        try {

            //region get the user video introduction status from the entries in review count
            //reviewing video introduction in review status
            labelVideoIntro = (TextView)findViewById(R.id.labelVideoDescMessage);//video description label

            DataServiceGetDatingVideoIntroductionReviewCountForUser GetDatingVideoIntroductionReviewCountForUser = new DataServiceGetDatingVideoIntroductionReviewCountForUser(this,
                    this.context, emailId,labelVideoIntro);
            //this would run and take the label on the basis of number of entries and accordingly the message will appear
            this.atGetDatingVideoIntroInReviewStatus = GetDatingVideoIntroductionReviewCountForUser.execute("", "", "");

            DataServiceGetDatingVideoIntroductionApprovedCountForUser GetDatingVideoIntroductionApprovedCountForUser = new DataServiceGetDatingVideoIntroductionApprovedCountForUser(this,
                    this.context, emailId,labelVideoIntro,null);
            //this would run and take the label on the basis of number of entries and accordingly the message will appear
            this.atGetDatingVideoIntroInApprovedStatus = GetDatingVideoIntroductionApprovedCountForUser.execute("", "", "");
            //endregion
        }
        catch (Exception e) {
            //do nothing
        }
    }
}
