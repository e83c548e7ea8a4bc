/*
 * Shows the review state of the profile photo, video introduction and photo album, read from the
 * profile XML cached under "UserProfileXML". Each section shows pending when its review count is
 * 1. The profile photo shows approved for any other value. The other two show approved when their
 * approved or photo count is 1, and when the review count is 0 they open the matching upload
 * screen and return, skipping later sections. The back button is ignored.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ApprovalActivity extends AppCompatActivity {

    /**
     * Used both as the screen title and as the log tag in the catch below.
     */
    private final static String APPROVAL_ACTIVITY =   "Approval Pending";
    private final static String APPROVED = "Approved";
    private final static String PENDING = "Pending";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);

        this.setTitle(APPROVAL_ACTIVITY);

        SetActivityAsPerApprovalParameters();
    }

    private void SetActivityAsPerApprovalParameters()
    {
        try {
            final Context context = getApplicationContext();

            // If reading or parsing the cached profile fails, the catch below logs it, tells the
            // user, and the layout keeps its defaults.
            String xmlUserProfile = HelperClasses.ReadWritePreferences.GetPreferenceString(
                    getApplicationContext(), "UserProfileXML");

            XmlHandlerHelper.UserProfile userProfile
                    = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(xmlUserProfile);

            // Any value other than 1, such as 0 or 2, shows the photo as approved.
            if (userProfile.ProfilePhotoReviewCount == 1)
            {
                // Display that the approval is still pending for the Profile Photo
                ((ImageView)findViewById(R.id.iconApprovalPhoto)).setImageResource(R.drawable.approvalpending);
                ((TextView)findViewById(R.id.labelApprovalPendingPhoto)).setText(PENDING);
            }
            else {
                // Change the controls to reflect that profile photo has been approved

                ((ImageView)findViewById(R.id.iconApprovalPhoto)).setImageResource(R.drawable.imagesucorrect);
                ((TextView)findViewById(R.id.labelApprovalPendingPhoto)).setText(APPROVED);
            }

            ((ImageView)findViewById(R.id.iconApprovalPhoto)).refreshDrawableState();


            if (userProfile.VideoReviewCount == 1){
                // Display that the approval is still pending for the Video Introduction

                ((ImageView)findViewById(R.id.iconApprovalVideo)).setImageResource(R.drawable.approvalpending);
                ((TextView)findViewById(R.id.labelApprovalPendingVideo)).setText(PENDING);
            }
            else {
                // For example, review 0 and approved 1 shows approved; review 0 and approved 0
                // opens the video screen; review 2 and approved 0 matches neither branch and the
                // layout keeps its defaults.
                if (userProfile.VideoApprovedCount == 1) {
                    ((ImageView)findViewById(R.id.iconApprovalVideo)).setImageResource(R.drawable.imagesucorrect);
                    ((TextView)findViewById(R.id.labelApprovalPendingVideo)).setText(APPROVED);
                }
                else if (userProfile.VideoReviewCount == 0) {

                    // Started from the application context, hence the new-task flag; this activity
                    // is not finished, and the return leaves the album section untouched.
                    Intent i = new Intent(this, AddVideoIntroductionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    return;
                }
            }

            ((ImageView)findViewById(R.id.iconApprovalVideo)).refreshDrawableState();


            if (userProfile.PhotosReviewCount == 1)
            {
                // Display that the approval is still pending for the Photo Introduction

                ((ImageView)findViewById(R.id.iconApprovalPhotoAlbum)).setImageResource(R.drawable.approvalpending);
                ((TextView)findViewById(R.id.labelApprovalPendingPhotoAlbum)).setText(PENDING);
            }
            else {
                // As with the video, a review count other than 0 or 1 together with a photo count
                // other than 1 leaves the album row at its layout defaults.
                if (userProfile.PhotosCount == 1) {
                    ((ImageView) findViewById(R.id.iconApprovalPhotoAlbum)).setImageResource(R.drawable.imagesucorrect);
                    ((TextView) findViewById(R.id.labelApprovalPendingPhotoAlbum)).setText(APPROVED);
                }
                else if (userProfile.PhotosReviewCount == 0) {
                    // Both flags are set false before UpdatePhotoAlbumActivity is opened.
                    HelperClasses.ReadWritePreferences.WritePreferenceBoolean(getApplicationContext(), "IsViewPAODUser", false);
                    HelperClasses.ReadWritePreferences.WritePreferenceBoolean(getApplicationContext(), "IsViewPAOSessionUser", false);

                    Intent i = new Intent(this, UpdatePhotoAlbumActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    return;
                }
            }

            ((ImageView)findViewById(R.id.iconApprovalPhotoAlbum)).refreshDrawableState();
        }
        catch (Exception e) {
            Log.e(APPROVAL_ACTIVITY, "Unable to load approval status", e);
            Toast.makeText(this, "Unable to load approval status", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // ShouldAllowBack always returns false, so every back press returns here without leaving
        // the screen.
        if (! ShouldAllowBack()) {
            return;
        }
        super.onBackPressed();
    }

    private boolean ShouldAllowBack() {
        return false;
    }
}
