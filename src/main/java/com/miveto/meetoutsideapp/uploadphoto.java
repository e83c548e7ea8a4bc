package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

//This activity lets the user pick a profile photo and then creates the profile.

public class uploadphoto extends AppCompatActivity implements View.OnClickListener {

    //pick the image from phone storage
    int RESULT_LOAD_IMAGE = 0;
    Button btnNext = null; //need to initialized this here as this is used when doing async image upload as well
    ProgressBar imageBusy = null;

    private static final String PROFILE_PHOTO = "Profile Display Photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadphoto);

        //set title in header
        this.setTitle(PROFILE_PHOTO);
    }

    public void onClick(View v) {
        try {
            //get the id
            int id = v.getId();

            if (id == R.id.btnSUDetailsUP) {
                // Perform action on click of btnSUDetailsUP
                onClickNext(v);
            }
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    //on click of the next button open the gallery to pick a photo
    protected void onClickNext(View view) {

        try {
            btnNext = ((Button) findViewById(R.id.btnSUDetailsUP));
            imageBusy = ((ProgressBar) findViewById(R.id.busyImageSUDetailsUP));

            //when opening gallery take image from gallery
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, RESULT_LOAD_IMAGE);
        } catch (Exception ex) {
            //do nothing
        } finally {
            HideBusyImage(btnNext, imageBusy);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //check if user has pressed ok by clicking on image
        if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
            //get the image
            Uri selectedImage = data.getData();
            //get the image
            try {
                InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                //get file size of the image
                long fileSize = HelperClasses.GeneralFunctions.GetImageSize(this, selectedImage);

                if (fileSize > 8388608) {
                    imageStream.close();
                    showToast("Image size should be less than 8 MB");
                } else {
                    //convert input stream to bitmap
                    Bitmap bitmapImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    //show the picked image
                    ImageView profilePic = (ImageView) findViewById(R.id.imageViewSUDetailsPF);
                    profilePic.setImageBitmap(bitmapImage);
                    ByteArrayOutputStream bytesOutStream = new ByteArrayOutputStream();
                    //after compression, bitsOutStream will have bytes
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 70, bytesOutStream);
                    //now get the byte array out of the stream and store it in the globals
                    Globals.USER_SU_IMAGE_BYTES = bytesOutStream.toByteArray();

                    //close streams
                    imageStream.close();
                    bytesOutStream.close();

                    //check connectivity
                    Context context = getApplicationContext();
                    if (HelperClasses.CheckConnectivity.checkConnection(context)) {
                        ShowBusyImage(btnNext, imageBusy);
                        showToast("Creating profile, please wait...");
                        DataServiceCreateProfile objDataServiceCreateProfile = new DataServiceCreateProfile(this, context);
                        objDataServiceCreateProfile.execute("", "", "");
                    } else {
                        HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
                    }
                }
            } catch (Exception e) {
                showToast("Could not use the selected image, please try another one");
            }
        }
    }

    private void showToast(String message) {
        Context context = getApplicationContext();
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    //Show and hide Busy image
    private void ShowBusyImage(Button btn, ProgressBar busyImage) {
        try {
            //disable the button and show the busy image
            btn.setEnabled(false);

            busyImage.setVisibility(View.VISIBLE);//set visibility to active
        } catch (Exception ex) {
            //do nothing
        }
    }

    private void HideBusyImage(Button btn, ProgressBar busyImage) {
        try {
            btn.setEnabled(true);
            busyImage.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            //do nothing
        }
    }

    private boolean ShouldAllowBack() {
        return false;
    }//ShouldAllowBack


    //Disable back button on this screen
    @Override
    public void onBackPressed() {
        if (ShouldAllowBack()) {
            super.onBackPressed();
        }
        else {
            //do nothing
        }
    }
}//class
