/*
 * Loads one numbered album photo (index 1 to 4) for an email from the SOAP service and shows it in
 * the matching photoViewN ImageView. The constructor puts a loading icon in that view.
 * doInBackground sends the GetPhotoFromDatingPhotosTable procedure with the email and photo number
 * and keeps the decoded bytes in imageBytes. onPostExecute then decodes a downsampled bitmap and
 * shows it. It also sets a click on the view that copies the image into photoZoom and reveals
 * layoutPhotoZoom. If imageBytes stays null, the default sharing image is shown instead, and an
 * index outside 1 to 4 leaves every photo view untouched.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetPhotoFromDatingPhotosTable extends AsyncTask<String, String, String> {
    private final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private  final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final String TRUE_RETURN = "true";
    private final String FALSE_RETURN = "false";

    private final String METHOD_NAME_SELECT_PROCEDURE_ALBUM_PHOTO = "ExecuteSelectProcedureForPhotoAlbumPhoto1";
    Context context;
    String emailId;
    private int imageControlId;
    private String pageIdForImageControlName;
    private int photoIndex;
    byte[] imageBytes;
    Activity activity;

    /**
     * Target for the larger side of the decoded bitmap; the sample size below is chosen so neither
     * side ends above it.
     */
    int IMAGE_MAX_SIZE = 640;

    public DataServiceGetPhotoFromDatingPhotosTable(Activity activity, Context context, String emailId, int photoIndex, String pageIdForImageControlName, int imageControlId) {
        this.activity = activity;
        this.emailId = emailId;
        this.photoIndex = photoIndex;
        this.context = context;
        this.pageIdForImageControlName = pageIdForImageControlName;
        this.imageControlId = imageControlId;
        // Runs on the thread that creates the task, so the loading icon appears before the request
        // starts.
        if(photoIndex == 1) {
            ((ImageView)activity.findViewById(R.id.photoView1)).setImageResource(R.drawable.iconloading_1);
        }
        else if(photoIndex == 2) {
            ((ImageView)activity.findViewById(R.id.photoView2)).setImageResource(R.drawable.iconloading_1);
        }
        else if(photoIndex == 3) {
            ((ImageView)activity.findViewById(R.id.photoView3)).setImageResource(R.drawable.iconloading_1);
        }
        else if(photoIndex == 4) {
            ((ImageView)activity.findViewById(R.id.photoView4)).setImageResource(R.drawable.iconloading_1);
        }
    }

    protected String doInBackground(String... args) {
        try {
            String[] params = new String[2];
            String[] paramsType = new String[2];
            String[] paramsValue = new String[2];
            params[0] = "@EmailId";
            paramsType[0] = "nvarchar";
            paramsValue[0] = emailId;
            params[1] = "@PhotoNumber";
            paramsType[1] = "nvarchar";
            // The photo number goes to the procedure as a string typed nvarchar, for example "3"
            // for photoIndex 3.
            paramsValue[1] = Integer.toString(photoIndex);
            // The leading 2 is the parameter count and matches the length of the three parallel
            // arrays.
            XmlHandlerHelper xml = new XmlHandlerHelper(2, params, paramsType, paramsValue, "GetPhotoFromDatingPhotosTable");
            xml.GenerateXmlForSelectProcedure();
            // Create request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE_ALBUM_PHOTO);
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xml.outputXml.toString().getBytes());
            request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); // Serialization
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The second argument is the transport timeout in milliseconds, here 35 seconds.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 35000);
                androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE_ALBUM_PHOTO, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // If any step above throws, imageBytes stays null, and SetImageForAlbum then shows
                // the default image.
                imageBytes = Base64.decode(response.toString(), Base64.DEFAULT);
        } catch (Exception e) {

        }
        // Every path returns TRUE_RETURN, so a failure shows only as a null imageBytes.
        return TRUE_RETURN;
    }

    @Override
    protected void onProgressUpdate(String... values) {}
    protected void onPostExecute(String result) {
        try {
            if (result.equals(TRUE_RETURN)) {
                SetImageForAlbum();
            }
            else {
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        }
        catch (Exception ex) {}
    }
    private void SetImageForAlbum() {
        try {
            if (imageBytes != null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                // This first pass reads only the width and height into o and allocates no pixels,
                // so a large photo can be measured cheaply.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, o);
                //The new size we want to scale to
                final int REQUIRED_SIZE=IMAGE_MAX_SIZE;
                int scale = 1;
                // Example: for 2000x1500, 640/2000 = 0.32 and log(0.32)/log(0.5) is about 1.64.
                // The ceiling gives 2, so scale is 4. For 1280 the ratio is exactly 0.5, which
                // gives 1 and scale 2.
                if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
                    //Find the correct scale value. It should be the power of 2.
                    scale = (int)Math.pow(2, (int) Math.ceil(Math.log(REQUIRED_SIZE /
                            (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
                }
                //Decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // The decoder keeps one pixel in every scale along each side, so scale 4 turns
                // 2000x1500 into 500x375.
                o2.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, o2);
                ImageView imageToZoom = null;
                if(photoIndex == 1) {
                    ((ImageView) activity.findViewById(R.id.photoView1)).setImageBitmap(bitmap);
                    imageToZoom = (ImageView) activity.findViewById(R.id.photoView1);
                }
                else if(photoIndex == 2) {
                    ((ImageView) activity.findViewById(R.id.photoView2)).setImageBitmap(bitmap);
                    imageToZoom = (ImageView) activity.findViewById(R.id.photoView2);
                }
                else if(photoIndex == 3) {
                    ((ImageView) activity.findViewById(R.id.photoView3)).setImageBitmap(bitmap);
                    imageToZoom = (ImageView) activity.findViewById(R.id.photoView3);
                }
                else if(photoIndex == 4) {
                    ((ImageView) activity.findViewById(R.id.photoView4)).setImageBitmap(bitmap);
                    imageToZoom = (ImageView) activity.findViewById(R.id.photoView4);
                }
                if(imageToZoom != null) {
                    // The anonymous listener needs a final variable, and imageToZoom itself is
                    // assigned more than once above.
                    final ImageView finalImageToZoom = imageToZoom;
                    imageToZoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MakePhotoZoom(finalImageToZoom);
                        }
                    });
                }
            }
            else {
                if(photoIndex == 1) {
                    ((ImageView) activity.findViewById(R.id.photoView1)).setImageResource(R.drawable.default_photo_sharing);
                }
                else if(photoIndex == 2) {
                    ((ImageView) activity.findViewById(R.id.photoView2)).setImageResource(R.drawable.default_photo_sharing);
                }
                else if(photoIndex == 3) {
                    ((ImageView) activity.findViewById(R.id.photoView3)).setImageResource(R.drawable.default_photo_sharing);
                }
                else if(photoIndex == 4) {
                    ((ImageView) activity.findViewById(R.id.photoView4)).setImageResource(R.drawable.default_photo_sharing);
                }
            }
        }
        catch (Exception ex){}
    }

    private void MakePhotoZoom(ImageView imageView) {
        ImageView imageViewZoom = (ImageView)activity.findViewById(R.id.photoZoom);
        // The zoom view gets the same Drawable object, so no second decode happens.
        imageViewZoom.setImageDrawable(imageView.getDrawable());
        activity.findViewById(R.id.layoutPhotoZoom).setVisibility(View.VISIBLE);
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        imageViewZoom.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
