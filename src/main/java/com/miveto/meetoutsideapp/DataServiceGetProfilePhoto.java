/*
 * Fetches a user's profile image by email from the SOAP service and shows it either on the profile
 * page or in an ImageView the caller names by id. doInBackground sends GetProfileImageForUser with
 * the email and keeps the decoded bytes in imageBytes. onPostExecute picks SetImageForProfilePage
 * when pageIdForImageControlName equals "Profile" in any case, and SetImage otherwise. The profile
 * path writes IsUserLoggedIn whether or not a photo came back, and it caches a downloaded photo.
 * When no bytes arrive, both paths fall back to bundled male or female defaults chosen from stored
 * preferences.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetProfilePhoto extends AsyncTask<String, String, String> {
    private final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private  final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final String TRUE_RETURN = "true";
    private final String FALSE_RETURN = "false";

    private final String METHOD_NAME_SELECT_PROCEDURE_PROFILE_IMAGE = "ExecuteSelectProcedureForProfileImage";
    Context context;
    String emailId;
    private int imageControlId;
    private String pageIdForImageControlName;
    byte[] imageBytes;
    Activity activity;

    int IMAGE_MAX_SIZE = 640;

    public DataServiceGetProfilePhoto(Activity activity, Context context, String emailId, String pageIdForImageControlName, int imageControlId) {
        this.activity = activity;
        this.emailId = emailId;
        this.context = context;
        this.pageIdForImageControlName = pageIdForImageControlName;
        this.imageControlId = imageControlId;
    }

    protected String doInBackground(String... args) {
        try {
            String[] params = new String[1];
            String[] paramsType = new String[1];
            String[] paramsValue = new String[1];
            params[0] = "@EmailId";
            paramsType[0] = "nvarchar";
            paramsValue[0] = emailId;
            // One parameter, the email as nvarchar, passed in the parallel arrays with a matching
            // count of 1.
            XmlHandlerHelper xml = new XmlHandlerHelper(1, params, paramsType, paramsValue, "GetProfileImageForUser");
            xml.GenerateXmlForSelectProcedure();
            // Create request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE_PROFILE_IMAGE);
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xml.outputXml.toString().getBytes());
            request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); // Serialization
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The 35000 ms timeout bounds the call. Any exception in this block leaves imageBytes
            // null.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 35000);
            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE_PROFILE_IMAGE, envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            imageBytes = Base64.decode(response.toString(), Base64.DEFAULT);
        } catch (Exception e) {

        }
        // Every path returns TRUE_RETURN, so the setters below detect failure only through a null
        // imageBytes.
        return TRUE_RETURN;
    }

    @Override
    protected void onProgressUpdate(String... values) {}
    protected void onPostExecute(String result) {
        try {
            if (result.equals(TRUE_RETURN)) {
                // A null pageIdForImageControlName throws here; the catch below swallows it and no
                // image is set.
                if(pageIdForImageControlName.equalsIgnoreCase("Profile")) {
                    SetImageForProfilePage();
                }
                else {
                    SetImage();
                }
            }
            else {
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        }
        catch (Exception ex) {}
    }
    private void SetImageForProfilePage() {
        try {
            if (imageBytes != null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, o);
                //The new size we want to scale to
                final int REQUIRED_SIZE=IMAGE_MAX_SIZE;
                int scale = 1;
                // Example: a 3000-pixel side gives 640/3000 ≈ 0.213 and log ratio ≈ 2.23. The
                // ceiling is 3, so scale is 8 and the side decodes to 375.
                if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
                    //Find the correct scale value. It should be the power of 2.
                    scale = (int)Math.pow(2, (int) Math.ceil(Math.log(REQUIRED_SIZE /
                            (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
                }
                //Decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, o2);
                ((ImageView) activity.findViewById(R.id.imageUserProfilePhoto)).setImageBitmap(bitmap);
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", true);
                // Caches the downsampled bitmap, not the original bytes.
                AddImageToCache(bitmap);

            }
            else {
                // Any stored gender other than "Female" in any case, including an empty one, picks
                // the male default.
                if(HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender").equalsIgnoreCase("Female")) {
                    ((ImageView)activity.findViewById(R.id.imageUserProfilePhoto)).setImageResource(R.drawable.default_female);
                }
                else {
                    ((ImageView)activity.findViewById(R.id.imageUserProfilePhoto)).setImageResource(R.drawable.default_male);
                }
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "IsUserLoggedIn", true);
            }
        }
        catch (Exception ex){}
    }

    private void SetImage() {
        try {
            if (imageBytes != null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, o);
                //The new size we want to scale to
                final int REQUIRED_SIZE=IMAGE_MAX_SIZE;
                int scale = 1;
                if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
                    //Find the correct scale value. It should be the power of 2.
                    scale = (int)Math.pow(2, (int) Math.ceil(Math.log(REQUIRED_SIZE /
                            (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
                }
                //Decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, o2);
                ((ImageView) activity.findViewById(imageControlId)).setImageBitmap(bitmap);
            }
            else {
                Drawable drawableImage = null;
                String emailIdPreference = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
                String gender = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "gender");
                String orientation = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "orientation");
                // When the email is another user's, the default follows the viewer's own stored
                // gender and orientation. For example, a straight male viewer gets the female
                // default. With no matching pair, drawableImage stays null, the cast below throws,
                // and the catch leaves the view unchanged.
                if(!emailId.equalsIgnoreCase(emailIdPreference)) {
                    if(gender.equalsIgnoreCase("Male") && orientation.equalsIgnoreCase("Straight")) {
                        drawableImage = context.getResources().getDrawable(R.drawable.default_female);
                    }
                    else if(gender.equalsIgnoreCase("Female") && orientation.equalsIgnoreCase("Straight")) {
                        drawableImage = context.getResources().getDrawable(R.drawable.default_male);
                    }
                    else if(gender.equalsIgnoreCase("Female") && orientation.equalsIgnoreCase("Lesbian")) {
                        drawableImage = context.getResources().getDrawable(R.drawable.default_female);
                    }
                    else if(gender.equalsIgnoreCase("Male") && orientation.equalsIgnoreCase("Gay")) {
                        drawableImage = context.getResources().getDrawable(R.drawable.default_male);
                    }
                }
                else {
                    // For the viewer's own email the default follows only their own gender.
                    if(gender.equalsIgnoreCase("Female")) {
                        drawableImage = context.getResources().getDrawable(R.drawable.default_female);
                    }
                    else {
                        drawableImage = context.getResources().getDrawable(R.drawable.default_male);
                    }
                }
                // The cast holds for bitmap drawable resources such as these defaults.
                Bitmap bitmap = ((BitmapDrawable)drawableImage).getBitmap();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                ((ImageView) activity.findViewById(imageControlId)).setImageBitmap(bitmap);
            }
        }
        catch (Exception ex){}
    }
    private void AddImageToCache(Bitmap bitmap) {
        File cacheDir = context.getCacheDir();
        // A fixed file name, so each call replaces the previous cached profile photo.
        File tempFile = new File(cacheDir, "profilePhoto");

        try{
            FileOutputStream out = new FileOutputStream(tempFile);
            // Quality 100 writes the JPEG with the least compression loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            // Write errors are only printed; the caller carries on as if caching had succeeded.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void AddImageToCache(Bitmap bitmap, String emailId) {
        File cacheDir = context.getCacheDir();
        // The file is named by the decimal hash of the email, so the same email always maps to the
        // same file, and two emails with equal hashes share one.
        File tempFile = new File(cacheDir, Integer.toString(emailId.hashCode()));

        try{
            FileOutputStream out = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * aspectRatio is width/height. For a landscape bitmap it is above 1 and the first branch
     * runs. newHeight then acts as the target width: 800x400 with newHeight 200 gives aspect 2 and
     * a 200x100 result. Otherwise newHeight stays the height and the width follows the aspect.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {

        // The float cast keeps the fraction, so 300x400 gives 0.75 rather than the 0 of integer
        // division. With newHeight 200 that makes a 150x200 result.
        float aspectRatio = bm.getWidth() /
                (float) bm.getHeight();

        int newWidth;
        if(aspectRatio > 1) {
            newWidth = newHeight;
            newHeight = (int)(newHeight / aspectRatio);
        } else {
            newWidth = (int) (newHeight * aspectRatio);
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }
}
