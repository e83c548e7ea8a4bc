/*
 * Lets the user pick a profile photo from the device gallery and starts uploading it. Tapping the
 * next button opens the picker. The result is rejected if larger than 8 MB; otherwise it is
 * displayed, recompressed as JPEG at quality 70 into a global byte array, and an upload task is
 * started when a connection exists. The button and busy indicator found at tap time are reused to
 * show the upload as busy. Each resume also reports a screen view to analytics.
 */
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AddProfilePhotoActivity extends AppCompatActivity implements
		View.OnClickListener
{
	/**
	 * Request code sent with the picker intent and matched again in onActivityResult.
	 */
	int RESULT_LOAD_IMAGE = 0;
	Button btnNext = null;
	ProgressBar imageBusy = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addprofilephoto);
	}

	@Override
	public void onClick(View view)
	{

		try
		{
			int id = view.getId();
			switch (id)
			{
				case R.id.btnSUDetailsUP:
				{onClickNext(view);
				break;}
				
				default:
				break;
			}
		}
	catch (Exception e)
		{}


	}
	
	/**
	 * The views are looked up here so onActivityResult can use them later. The finally block
	 * re-enables the button and hides the bar whether or not the picker started.
	 */
	protected void onClickNext(View view)
	{
		try
		{
			btnNext = (Button)findViewById(R.id.btnSUDetailsUP);
			imageBusy = (ProgressBar) findViewById(R.id.busyImageSUDetailsUP);
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		catch (Exception e)
			{}
		finally
		{HideBusyImage(btnNext,imageBusy);}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE)
		{
			Uri selectedImage = data.getData();
			InputStream imageStream = null;
			try
			{
                imageStream = getContentResolver().openInputStream(selectedImage);

                // 8388608 = 8 × 1024 × 1024 bytes. A size that cannot be read reports 0,
                // so it passes this check.
                if (HelperClasses.GeneralFunctions.GetImageSize(this, selectedImage) > 8388608)
                {
                	imageStream.close();
                	showToast("Image size should be less than 8 MB");
                }
                else 
                {
	                // decodeStream returns null for data it cannot decode. compress then throws,
	                // and the catch shows the load-failure toast.
	                Bitmap selectedbitmap = BitmapFactory.decodeStream(imageStream);
	                ((ImageView)findViewById(R.id.imageViewSUDetailsPF)).setImageBitmap(selectedbitmap);
	                ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                selectedbitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
	                // The JPEG bytes are stored in a global field just before the upload task
	                // starts.
	                Globals.USER_SU_IMAGE_BYTES = stream.toByteArray();
	                imageStream.close();
	                stream.close();
	                Context c = getApplicationContext();
	                if (HelperClasses.CheckConnectivity.checkConnection(c))
	        		{
	                	// If the result arrives without a tap in this instance, btnNext and
	                	// imageBusy are null. The helper swallows the resulting exception, and the
	                	// upload still starts.
	                	ShowBusyImage(btnNext,imageBusy);
	                	showToast("Uploading photo, please wait...");
	                	new DataServiceUploadPhoto(AddProfilePhotoActivity.this,c,true).execute("", "", "");
	        		}
	        		else
	        		{HelperClasses.ShowMessage.ShowToast(c,"Check Internet Connection");}
                }
			}
			catch(Exception e)
			{
				showToast("Could not load the selected image");
			}
			finally
			{
				if (imageStream != null)
				{
					try { imageStream.close(); } catch (Exception ignored) {}
				}
			}
		}
	}

	private void showToast(String message)
	{
        Toast toast = Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG);
        toast.show();
	}
	
	@Override
	public void onResume() {
	   try
	   {
		   // Failures in analytics are ignored, so tracking never blocks the resume.
		   Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();

		   //Set screen name.
		   t.setScreenName("UpdatePhoto");
		   // Send a screen view.
		   t.send(new HitBuilders.ScreenViewBuilder().build());
	   }
	   catch (Exception e)
	   {}

	   super.onResume();
	}

	/**
	 * INVISIBLE, used when hiding, keeps the bar's layout space, so the button does not move when
	 * the bar toggles. Null arguments are caught and ignored.
	 */
	private void ShowBusyImage(Button button, ProgressBar bar)
	{
		try
		{
			button.setEnabled(false);
			bar.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
		}
	}

	private void HideBusyImage(Button button, ProgressBar bar)
	{
		try
		{
			button.setEnabled(true);
			bar.setVisibility(View.INVISIBLE);
		}
		catch (Exception e)
		{
		}
	}
}
