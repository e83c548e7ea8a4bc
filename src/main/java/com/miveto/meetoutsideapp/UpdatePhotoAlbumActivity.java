/*
 * Shows a four-slot photo album that works in one of two modes, chosen from stored preference
 * flags. In view mode, the upload controls are hidden and four fetch tasks load slots 1 to 4,
 * either for a displayed user or for the signed-in user. In upload mode, tapping a slot's button
 * stores the slot number in photoUploadIndex and opens the gallery picker. When the pick returns,
 * onActivityResult reads that same field to choose the preview, button and spinner for the slot,
 * then compresses the image to JPEG and passes the bytes and those views to a background upload
 * task. Because one field carries the slot from the tap to the result, only one pick can be
 * pending at a time.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UpdatePhotoAlbumActivity extends AppCompatActivity implements
        View.OnClickListener {

	/**
	 * Request code used both to start the picker and to match its result in onActivityResult; the
	 * two must stay equal.
	 */
	int RESULT_LOAD_IMAGE = 0;
	/**
	 * Slot number 1 to 4, written just before the picker opens and read when its result arrives; a
	 * later tap overwrites it.
	 */
	int photoUploadIndex = 0;
	Button btnUploadPhoto = null;
	ProgressBar imageBusy = null;
	Bitmap photo1 = null;
	Bitmap photo2 = null;
	Bitmap photo3 = null;
	Bitmap photo4 = null;
	private static final String UPLOADING = "Uploading...";
	Intent intent;
	/**
	 * Static, so it persists across instances of this activity in the same process; it counts
	 * picker launches, not finished uploads.
	 */
	private static int totalPhotoUploadedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatephotoalbum);
		this.setTitle("Photo Album");
		InitializeUI();
	}

	private void InitializeUI()
	{
		try
		{
			// When "IsFrSgnUp" is true neither branch runs, so the screen is left as inflated and
			// no photos are fetched.
			if(!HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "IsFrSgnUp"))
			{
				// Viewing another user: hides all four upload slots and Proceed, shows that user's
				// name and starts one fetch per slot index, keyed by the displayed user's email
				// id.
				if(HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "IsViewPAODUser"))
				{
					findViewById(R.id.layoutUploadPhoto1).setVisibility(View.GONE);
					findViewById(R.id.layoutUploadPhoto2).setVisibility(View.GONE);
					findViewById(R.id.layoutUploadPhoto3).setVisibility(View.GONE);
					findViewById(R.id.layoutUploadPhoto4).setVisibility(View.GONE);
					findViewById(R.id.layoutBtnProceed).setVisibility(View.GONE);
					((TextView)findViewById(R.id.labelStatus)).setText(HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserUserName"));
					findViewById(R.id.layoutActivityStatus).setVisibility(View.VISIBLE);
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserEmailId"), 1, "", 0).execute("","","");
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserEmailId"), 2, "", 0).execute("","","");
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserEmailId"), 3, "", 0).execute("","","");
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "DisplayedUserEmailId"), 4, "", 0).execute("","","");
				}
				else if(!HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "IsViewPAODUser") && HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "IsViewPAOSessionUser"))
				{
					XmlHandlerHelper.UserProfile userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "UserProfileXML"));
					// With PhotosCount 0 and PhotosReviewCount 1, the method returns before hiding
					// the upload layouts, so nothing is fetched and the upload controls stay
					// visible.
					if(userProfile.PhotosCount == 0 && userProfile.PhotosReviewCount == 1)
					{
						HelperClasses.ShowMessage.ShowToast(getApplicationContext(), "Album is under review. You can view approved album only.");
						return;
					}
					findViewById(R.id.layoutUploadPhoto1).setVisibility(View.GONE);
					findViewById(R.id.layoutUploadPhoto2).setVisibility(View.GONE);
					findViewById(R.id.layoutUploadPhoto3).setVisibility(View.GONE);
					findViewById(R.id.layoutUploadPhoto4).setVisibility(View.GONE);
					findViewById(R.id.layoutBtnProceed).setVisibility(View.GONE);
					((TextView)findViewById(R.id.labelStatus)).setText(HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "UserName"));
					findViewById(R.id.layoutActivityStatus).setVisibility(View.VISIBLE);
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"), 1, "", 0).execute("","","");
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"), 2, "", 0).execute("","","");
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"), 3, "", 0).execute("","","");
					new DataServiceGetPhotoFromDatingPhotosTable(this, getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"), 4, "", 0).execute("","","");
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Resets the zoom image to the default drawable before hiding it, so the next time the layout
	 * is shown it does not briefly show the last photo.
	 */
	private void ClosePhotoZoom()
	{
		((ImageView)findViewById(R.id.photoZoom)).setImageResource(R.drawable.default_photo_sharing);
		findViewById(R.id.layoutPhotoZoom).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btnProceed:
				// First sign-up pass: the flag is cleared first, so a later Proceed takes the
				// profile path instead of reopening this one.
				if (HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "IsFrSgnUp")) {
					HelperClasses.ReadWritePreferences.WritePreferenceBoolean(getApplicationContext(), "IsFrSgnUp", false);
					Intent launch = new Intent(this, uploadphoto.class);
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Starting an activity from the application context rather than an Activity
					// requires FLAG_ACTIVITY_NEW_TASK, which is why it is added above.
					getApplicationContext().startActivity(launch);
				}
				else {
					// Called with the signed-in user's email before the profile screen opens.
					HelperClasses.GeneralFunctions.SetUserProfileToNullToForceUpdate(getApplicationContext(), HelperClasses.ReadWritePreferences.GetPreferenceString(getApplicationContext(), "emailid"));
					Intent launch = new Intent(this, profile.class);
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(launch);
				}
				break;
			case R.id.btnUploadPhoto1:
				onClickUpload(v, 1);
				break;
			case R.id.btnUploadPhoto2:
				onClickUpload(v, 2);
				break;
			case R.id.btnUploadPhoto3:
				onClickUpload(v, 3);
				break;
			case R.id.btnUploadPhoto4:
				onClickUpload(v, 4);
				break;
			case R.id.closePhotoZoom:
				ClosePhotoZoom();				
				break;
			default:
				break;
			}
		} 
		catch (Exception ex) {
		
		}

	}

	/**
	 * All four branches build the same pick intent; only the stored photoUploadIndex distinguishes
	 * the slots.
	 */
	protected void onClickUpload(View v, int photoIndex) {
		try {
			
			this.photoUploadIndex = photoIndex;
			// Incremented before the picker returns, so a cancelled pick still counts toward
			// showing Proceed.
			totalPhotoUploadedCount++;
			if (photoIndex == 1) {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
			} else if (photoIndex == 2) {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
			} else if (photoIndex == 3) {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
			} else if (photoIndex == 4) {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
			}
			
			// Example: tapping slot 1 and then slot 3 gives a count of 2, so Proceed is shown,
			// even if both picks were cancelled.
			if (totalPhotoUploadedCount >= 2)
				((RelativeLayout) findViewById(R.id.layoutBtnProceed))
						.setVisibility(View.VISIBLE);

		} catch (Exception ex) {
		} finally {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a result code other than RESULT_OK, so nothing below runs and
		// the slot is left unchanged.
		if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
			Uri chosenImageUri = data.getData();
			try {
				InputStream photoInputStream = getContentResolver()
						.openInputStream(chosenImageUri);
				// The size comes from the image's provider. An image whose size cannot be read
				// counts as 0, and such picks are not rejected.
				long fileSize = HelperClasses.GeneralFunctions.GetImageSize(this, chosenImageUri);
				// The limit is 8 * 1024 * 1024 = 8,388,608 bytes; a larger pick is rejected after
				// its stream is closed, and no preview or busy state is set.
				if(fileSize > (8*1024*1024))
				{
					photoInputStream.close();
					showToast("Image size should be less than 8 MB");
					return;
				}
				// Decodes the whole image into memory; the preview and the upload both use this
				// single bitmap.
				Bitmap photo = BitmapFactory.decodeStream(photoInputStream);
				// Besides the preview, each branch stores the slot's button and spinner in fields
				// so the catch block below can reset them. An index outside 1 to 4 leaves those
				// fields holding a previous slot's views.
				if (this.photoUploadIndex == 1) {
					((ImageView) findViewById(R.id.photoView1))
							.setImageBitmap(photo);
					btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto1);
					imageBusy = (ProgressBar) findViewById(R.id.busyImageUploadPhoto1);
					// The slot's button stays disabled with its spinner showing until the upload
					// task, which receives both views, or the offline or failure path below
					// re-enables it.
					btnUploadPhoto.setEnabled(false);
					btnUploadPhoto.setBackgroundColor(Color.GRAY);
					imageBusy.setVisibility(View.VISIBLE);
				} else if (this.photoUploadIndex == 2) {
					((ImageView) findViewById(R.id.photoView2))
							.setImageBitmap(photo);
					btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto2);
					imageBusy = (ProgressBar) findViewById(R.id.busyImageUploadPhoto2);
					btnUploadPhoto.setEnabled(false);
					btnUploadPhoto.setBackgroundColor(Color.GRAY);
					imageBusy.setVisibility(View.VISIBLE);
				} else if (this.photoUploadIndex == 3) {
					((ImageView) findViewById(R.id.photoView3))
							.setImageBitmap(photo);
					btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto3);
					imageBusy = (ProgressBar) findViewById(R.id.busyImageUploadPhoto3);
					btnUploadPhoto.setEnabled(false);
					btnUploadPhoto.setBackgroundColor(Color.GRAY);
					imageBusy.setVisibility(View.VISIBLE);
				} else if (this.photoUploadIndex == 4) {
					((ImageView) findViewById(R.id.photoView4))
							.setImageBitmap(photo);
					btnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto4);
					imageBusy = (ProgressBar) findViewById(R.id.busyImageUploadPhoto4);
					btnUploadPhoto.setEnabled(false);
					btnUploadPhoto.setBackgroundColor(Color.GRAY);
					imageBusy.setVisibility(View.VISIBLE);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 70 re-encodes the bitmap, so the bytes uploaded are this JPEG rather
				// than the original file.
				photo.compress(Bitmap.CompressFormat.JPEG, 70, baos);
				photoInputStream.close();
				baos.close();
				Context context = this.getApplicationContext();
				if (HelperClasses.CheckConnectivity.checkConnection(context)) {
					showToast("Uploading in background, you can continue...");
					// The task receives the slot index and that slot's views, and is run with
					// three empty string arguments.
					new DataServiceUploadDatingPhotoAlbumForUser(this, context, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"),
							baos.toByteArray(), this.photoUploadIndex, btnUploadPhoto, imageBusy).execute("", "", "");
				} else {
					// When offline, the slot keeps its picked preview and is free to be picked again.
					HelperClasses.ShowMessage.ShowToast(context,
							"Check Internet Connection");
					HideBusyImage(btnUploadPhoto, imageBusy);
				}
			} catch (Exception ex) {
				// A file that holds no image decodes to null, and compressing it throws.
				HideBusyImage(btnUploadPhoto, imageBusy);
			} finally {

			}
		}
	}

	/**
	 * Uses the application context with a long duration, so the message can outlive this screen.
	 */
	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	private void ShowBusyImage(Button button, ProgressBar progressBar) {
		try {
			button.setEnabled(false);
			progressBar.setVisibility(ProgressBar.VISIBLE);
		} catch (Exception ex) {
		}
	}

	/**
	 * Wrapped in try/catch because, on a first pick that fails before a slot is matched, both
	 * fields are still null and the calls below throw NullPointerException.
	 */
	private void HideBusyImage(Button button, ProgressBar progressBar) {
		try {
			button.setEnabled(true);
			progressBar.setVisibility(ProgressBar.INVISIBLE);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Back is ignored unless one of the two view flags is set, so in upload mode the user leaves
	 * only through Proceed.
	 */
	@Override
	public void onBackPressed() {
		if(ShouldAllowBack())
		{
			super.onBackPressed();
		}
		return;
		
	}
	
	private boolean ShouldAllowBack()
	{
		if(HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "IsViewPAODUser"))
			return true;
		else if(HelperClasses.ReadWritePreferences.GetPreferenceBoolean(getApplicationContext(), "IsViewPAOSessionUser"))
			return true;
		else
			return false;
	}
}
