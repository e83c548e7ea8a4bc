/*
 * Downloads one user's profile picture over HTTP on a background thread and, back on the UI
 * thread, shows it in the ImageView with the given id on the given activity. If the download fails
 * or the stream decodes to no image, it shows a default drawable chosen from the session user's
 * stored gender and orientation instead. After a successful request, the shown image (downloaded
 * or default) goes to a separate thread. That thread puts it in the global bitmap map under the
 * lower-cased email, writes it as a JPEG into the app cache directory, and adds the email to a
 * stored string set. doInBackground fills the bitmap field that onPostExecute reads, and
 * SetImageForIcon clears it again; with the caching flag set, no ImageView is touched.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * The String parameters passed to execute are ignored; the result string is TRUE_RETURN when the
 * HTTP read finished and FALSE_RETURN when any exception occurred.
 */
public class DataServiceGetProfilePhotoIcon   extends AsyncTask<String, String, String>  {

	byte [] imageBytes = null;
	Context context = null;
	Activity activity = null;
	String emailId = "";
	private String pageIdForImageControlName = "";
	private int imageControlId = 0;
	/**
	 * When true the image is only cached, never placed in an ImageView, so imageControlId is not
	 * looked up.
	 */
	boolean isForSessionUserImageCaching = false;
	/**
	 * Written by doInBackground and read by SetImageForIcon; AsyncTask runs onPostExecute only
	 * after doInBackground returns, so the read sees the decoded value.
	 */
	Bitmap bitmap = null;

	SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy hhmmss");

	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";

	private static final String DATA_SERVICE_IP = "203.0.113.1";

	private static final String URL = "https://www.appservice.example:3003/DataService.asmx";
	private static final String NAMESPACE = "https://www.appservice.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION = "https://www.appservice.example:3003/DataService/DataService.asmx/";

	private static final String GET_PROFILE_IMAGE_ICON_BYTES = "GetProfileImageIconBytes";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";


	/**
	 * Leaves the caching flag false, so the result is shown in the view imageControlId.
	 */
	public DataServiceGetProfilePhotoIcon(Activity a, Context c, String email, String pageForImageControl, int imageControl )
	{
		activity = a;
		emailId = email;
		context = c;
		pageIdForImageControlName = pageForImageControl;
		imageControlId = imageControl;
	}

	public DataServiceGetProfilePhotoIcon(Activity a, Context c, String email, String pageForImageControl, int imageControl, boolean isImageCachingForSessionUser )
	{
		activity = a;
		emailId = email;
		context = c;
		pageIdForImageControlName = pageForImageControl;
		imageControlId = imageControl;
		isForSessionUserImageCaching = isImageCachingForSessionUser;
	}

	@Override
	protected void onProgressUpdate(String ...progress) {
	}

	@Override
	protected String doInBackground(String... arrayValuesOfParameters) {

		try
		{
			// The email id is concatenated into the query string as is, without URL encoding.
			String imageGenerationHandlerPath = "https://www.appservice.example/imagehandlerapp.aih?key1=" + emailId + "&key2=IIDivId&key3=150&key4=150";

			URL url=new URL(imageGenerationHandlerPath);
			HttpURLConnection connection=(HttpURLConnection)url.openConnection();
			// Connect and read each give up after 5000 ms; a timeout throws and ends as
			// FALSE_RETURN, which selects the default image.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try
			{
				connection.setDoInput(true);
				connection.connect();
				InputStream input=connection.getInputStream();
				try
				{
					// decodeStream returns null for data it cannot decode; that still returns
					// TRUE_RETURN, and SetImageForIcon then falls through to the default image.
					bitmap =  BitmapFactory.decodeStream(input);
				}
				finally
				{
					input.close();
				}
			}
			finally
			{
				connection.disconnect();
			}

			// Success here only means the request completed; the bitmap may still be null.
			return TRUE_RETURN;
		}
		catch(Exception ex)
		{
			// HttpURLConnection.getInputStream throws for HTTP error statuses, so a 404 or 500
			// also lands here.
			return FALSE_RETURN;
		}

	}

	@Override
	protected void onPostExecute(String result) {

		try
		{
			// Exceptions from either branch are swallowed below, so a missing view never crashes
			// the task.
			if(result.equals(TRUE_RETURN))
			{
				SetImageForIcon();
			}
			else
			{
				SetImageInCaseOfNetworkIssue();
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}

		}
		catch(Exception ex)
		{
		}

	}

	private void SetImageForIcon()
	{
		try
		{

			if(bitmap != null)
			{

				if(!isForSessionUserImageCaching)
				{
					ImageView iconImage = (ImageView)activity.findViewById(imageControlId);
					iconImage.setImageBitmap(bitmap);
				}
				// A final copy is needed because the finally block nulls the field right away,
				// possibly before the new thread reads it; the copy keeps the reference alive for
				// the cache write.
				final Bitmap bitmap2 = bitmap;
				// Caching writes a file and preferences, so it runs off the UI thread.
				Thread addImageThread = new Thread(new Runnable() {
					public void run() {
						AddImageToBitmapHashtable(bitmap2, emailId.toLowerCase());
					}
				});
				addImageThread.start();


			}
			else
			{

				// Example: a male, straight session user viewing someone else gets default_female;
				// for the session user's own email, Female gives default_female and any other
				// gender default_male.
				String emailIdSessionUser = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
				String gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
				String orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

				bitmap =  null;

				// Other combinations, for example an orientation not listed, leave bitmap null; a
				// null stored gender throws and is swallowed by the catch.
				if(!emailId.equalsIgnoreCase(emailIdSessionUser))
				{
					if(gender.equalsIgnoreCase("Male") && orientation.equalsIgnoreCase("Straight"))
					{
						bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_female)).getBitmap();
					}
					else if (gender.equalsIgnoreCase("Female") && orientation.equalsIgnoreCase("Straight"))
					{
						bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_male)).getBitmap();
					}
					else if (gender.equalsIgnoreCase("Female") && orientation.equalsIgnoreCase("Lesbian"))
					{
						bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_female)).getBitmap();
					}
					else if (gender.equalsIgnoreCase("Male") && orientation.equalsIgnoreCase("Gay"))
					{
						bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_male)).getBitmap();
					}
				}
				else
				{
					if(gender.equalsIgnoreCase("Female"))
					{
						bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_female)).getBitmap();
					}
					else
					{
						bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_male)).getBitmap();
					}
				}

				// No default picture for this combination: nothing is shown or cached
				if(bitmap == null)
				{
					// The finally block still runs after this return and clears the fields.
					return;
				}

				if(!isForSessionUserImageCaching)
				{
					ImageView iconImage = (ImageView)activity.findViewById(imageControlId);
					iconImage.setImageBitmap(bitmap);
				}
				final Bitmap bitmap2 = bitmap;
				Thread addImageThread = new Thread(new Runnable() {
					public void run() {
						AddImageToBitmapHashtable(bitmap2, emailId.toLowerCase());
					}
				});
				addImageThread.start();
			}
		}
		catch(Exception exception)
		{
		}
		finally
		{
			// Clears the task's references after every outcome; the cache thread uses bitmap2
			// instead.
			bitmap = null;
			imageBytes = null;
		}

	}

	/**
	 * Picks the default the same way as SetImageForIcon but never caches it, so a failed download
	 * leaves no entry under this email.
	 */
	private void SetImageInCaseOfNetworkIssue()
	{
		try
		{

			String emailIdSessionUser = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
			String gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
			String orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");

			Bitmap bitmap = null;

			if(!emailId.equalsIgnoreCase(emailIdSessionUser))
			{
				if(gender.equalsIgnoreCase("Male") && orientation.equalsIgnoreCase("Straight"))
				{
					bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_female)).getBitmap();
				}
				else if (gender.equalsIgnoreCase("Female") && orientation.equalsIgnoreCase("Straight"))
				{
					bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_male)).getBitmap();
				}
				else if (gender.equalsIgnoreCase("Female") && orientation.equalsIgnoreCase("Lesbian"))
				{
					bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_female)).getBitmap();
				}
				else if (gender.equalsIgnoreCase("Male") && orientation.equalsIgnoreCase("Gay"))
				{
					bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_male)).getBitmap();
				}
			}
			else
			{
				if(gender.equalsIgnoreCase("Female"))
				{
					bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_female)).getBitmap();
				}
				else
				{
					bitmap =  ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_male)).getBitmap();
				}
			}

			// No default picture for this combination: nothing is shown
			if(bitmap == null)
			{
				imageBytes = null;
				return;
			}

			if(!isForSessionUserImageCaching)
			{
				ImageView iconImage = (ImageView)activity.findViewById(imageControlId);
				iconImage.setImageBitmap(bitmap);
			}

		}
		catch (Exception ex)
		{
			imageBytes = null;
		}
	}


	/**
	 * The map keeps the first bitmap stored for a key, but the cache file and stored set are
	 * written on every call.
	 */
	private void AddImageToBitmapHashtable(Bitmap bitmap, String emailId)
	{
		try
		{

			String forLowerCase = emailId.toLowerCase();
			if(!Globals.hashTableBitmaps.containsKey(forLowerCase))
			{
				Globals.hashTableBitmaps.put(forLowerCase, bitmap);
			}

			AddImageToCache(bitmap, forLowerCase);
			AddEmailIoPhotoAvailableList(forLowerCase);

		}
		catch (Exception ex)
		{

		}
	}

	private void AddEmailIoPhotoAvailableList(String emailId)
	{
		try
		{

			// The class-level lock serializes the read-modify-write of the stored set across all
			// instances' cache threads, so two concurrent additions cannot overwrite each other.
			synchronized (DataServiceGetProfilePhotoIcon.class)
			{
				Set<String> emailIdsMainSet = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(context, "AllSessionEmailPhotosList");
				if(emailIdsMainSet == null)
				{
					emailIdsMainSet = new HashSet<String>();
				}

				if(!emailIdsMainSet.contains(emailId))
				{
					emailIdsMainSet.add(emailId);
					HelperClasses.ReadWritePreferences.WritePreferenceStringSet(context, "AllSessionEmailPhotosList", emailIdsMainSet);

				}
			}

		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to a cache file named by the email, replacing any
	 * earlier file; an IOException is swallowed.
	 */
	private void AddImageToCache(Bitmap bitmap, String emailId)
	{
		File cacheDirectory = context.getCacheDir();

		try
		{
			File tmpFile = new File(cacheDirectory,emailId);
			FileOutputStream fos = new FileOutputStream(tmpFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fos);
			fos.flush();
			fos.close();
		}

		catch (IOException e)
		{

		}
	}


}
