/*
 * Fetches, on a background thread, the photos the session user has shared with the displayed user,
 * and shows them in up to five sent-photo slots that open the shared zoom view when tapped. The
 * constructor shows the sent loading panel at once. doInBackground sends a two-parameter select
 * request through a ksoap2 SOAP call and stores any SoapObject reply in resultObject.
 * onPostExecute, on the UI thread, passes that reply to SetPhotosInUI and then hides the panel.
 * Unlike the received-photo task, these slots get no delete buttons.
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The result string is always TRUE_RETURN or FALSE_RETURN, and its only use is to choose the
 * branch in onPostExecute.
 */
public class DataServiceGetDatingPhotosSentByUser extends AsyncTask<String, String, String>{

    Activity activity;
    String sessionUserEmailId;
    String displayedUserEmailId;
    Context context;
    private String pageIdForImageControlName;
    private int imageControlId;

    private final String NAMESPACE = "https://www.photodata.example:3003/PhotoDataService/PhotoDataService.asmx";
    private final String SOAP_ACTION = "https://www.photodata.example:3003/PhotoDataService/PhotoDataService.asmx/";
    private final String URL = "https://www.photodata.example:3003/PhotoDataService.asmx";
    private final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";//Input Xml data into soap object.
    private final String TRUE_RETURN = "true";
    private final String FALSE_RETURN = "false";
    private final String METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES = "ExecuteSelectProcedureForGetChatImages";
    /**
     * Set in doInBackground only for a SoapObject reply and read in onPostExecute. Null means a
     * failed call or no SoapObject in the reply.
     */
    SoapObject resultObject;
    byte[] imageBytesSentPhotos;
    /**
     * Longest side, in pixels, that a photo may have before it is downsampled on decode.
     */
    int IMAGE_MAX_SIZE = 640;
    /**
     * Serves both as the loop counter in SetPhotosInUI and as the slot selector for each photo.
     */
    int photoIndex = 0;
    private final static String DATA_SERVICE_IP = "203.0.113.1";

    /**
     * Touches a view, so the task has to be built on the UI thread. The panel it shows stays
     * visible until onPostExecute hides it.
     */
    public DataServiceGetDatingPhotosSentByUser(Activity currentActivity, Context currentContext, String sessionUserEmailIdParam, String displayedUserEmailIdParam, String pageIdForImageControlNameParam, int imageControlIdParam) {
        activity = currentActivity;
        //This is current user Email Id, through session.
        sessionUserEmailId = sessionUserEmailIdParam;
        //This is displayed user email id, whose email recipients of data need to be fetched.
        displayedUserEmailId = displayedUserEmailIdParam;
        context = currentContext;
        pageIdForImageControlName = pageIdForImageControlNameParam;
        imageControlId = imageControlIdParam;

        //Show sent loading symbol at start always.
        activity.findViewById(R.id.llPageLoadingSent).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected String doInBackground(String... params) {
        // Any failure here returns false, so onPostExecute runs the connectivity check before
        // hiding the sent loading panel.
        try {
            //Create input parameter list for xml conversion.
            //Number of items in parameter list.
            int paramNo = 2;
            //Define length or size for all arrays.
            String[] paramList = new String[paramNo];
            String[] paramDataTypeList = new String[paramNo];
            String[] valueList = new String[paramNo];
            //Define value for each array.
            paramList[0] = "@PhotoSender";
            paramDataTypeList[0] = "nvarchar";
            valueList[0] = sessionUserEmailId;
            paramList[1] = "@PhotoReceiver";
            paramDataTypeList[1] = "nvarchar";
            valueList[1] = displayedUserEmailId;

            //Creating an object of xml input helper.
            XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(paramNo, paramList, paramDataTypeList, valueList, "GetDatingPhotosForUsersFromDatingPhotoSharingTable");
            //Create Xml.
            xmlHandlerHelper.GenerateXmlForSelectProcedure();

            // Create SOAP object
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES);
            // Add values for sending into service.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_YPM_SECRET");

            // Create envelope
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            //For including binary data in xml Soap object we need below both statements.
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(soapEnvelope);

            // implicitTypes leaves type attributes off the serialized elements, and dotNet
            // switches ksoap2 to the encoding conventions a .NET ASMX service expects.
            soapEnvelope.implicitTypes = true;
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            // Create HTTP call object
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL, 55000);
            // Invoke web service
            httpTransportSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES, soapEnvelope);
            // Get the response
            // With no photos yet the result is empty, not a SoapObject, and not a failure
            if (soapEnvelope.getResponse() instanceof SoapObject)
                resultObject = (SoapObject) soapEnvelope.getResponse();
        }
        catch(Exception excp) {
            return FALSE_RETURN;
        }
        // Also reached when the reply was not a SoapObject, so a true result with resultObject
        // still null means there was nothing to show.
        return TRUE_RETURN;
    }

    @Override
    protected void onPostExecute(String resultReturned){

        try {
            if(resultReturned.equals(TRUE_RETURN) == true)
            {
                //Parsing soap object and listing all items.
                if(resultObject != null && resultObject.getPropertyCount() > 0) {
                    SetPhotosInUI(resultObject);
                }
            }
            else{
                // On failure, btnSUDetailsUP is disabled and the connectivity helper is called
                // with the context and both other arguments null.
                activity.findViewById(R.id.btnSUDetailsUP).setEnabled(false);
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null, null);
            }
            //Hide sent loading symbol at end always.
            activity.findViewById(R.id.llPageLoadingSent).setVisibility(View.GONE);
        }
        catch(Exception ex) {

        }
    }

    /**
     * Decodes each base64 property of the reply, downsamples it and places it in the slot picked
     * by its position, then hides both the sent and the received loading panels. Any exception,
     * such as bad base64, stops the loop and is swallowed. Photos already placed stay, and the
     * panel hiding at the end of this method is skipped.
     */
    private void SetPhotosInUI(SoapObject resultObject) {
        try {

            photoIndex = 0;
            while(photoIndex < resultObject.getPropertyCount()) {

                // A null property is skipped but photoIndex still advances, so a photo's slot
                // follows its position in the reply.
                if (resultObject.getProperty(photoIndex) != null) {
                    imageBytesSentPhotos = Base64.decode(resultObject.getProperty(photoIndex).toString(), Base64.DEFAULT);
                    if(imageBytesSentPhotos != null) {
                        int inSampleSize = 1;
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        // The first pass reads only the image size: with inJustDecodeBounds set,
                        // decodeStream fills outWidth and outHeight without allocating pixels. A
                        // fresh stream is used for the real decode below.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesSentPhotos) , null, options);

                        if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
                            // Picks the smallest power of two that brings the longer side to
                            // IMAGE_MAX_SIZE or below. Example: 1280 by 960 gives 640/1280 = 0.5,
                            // a log ratio of exactly 1, and a sample of 2, decoding at 640 by 480.
                            // A 3000 by 2000 photo gives about 2.23, ceiling 3, and a sample of 8,
                            // decoding at 375 by 250.
                            inSampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
                        }

                        // A new Options object resets inJustDecodeBounds to false, so this decode
                        // returns pixels.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = inSampleSize;

                        // If the bytes are not a decodable image, this returns null and the slot
                        // is given a null bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesSentPhotos) , null, options);
                        // Positions 0 to 3 map to slots 1 to 4, and every later position falls to
                        // slot 5, where each later photo replaces the one before it.
                        if(photoIndex == 0) {
                            ((ImageView) activity.findViewById(R.id.photoSent1)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoSent1)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoSent1));
                                }
                            });
                        }
                        else if(photoIndex == 1) {
                            ((ImageView) activity.findViewById(R.id.photoSent2)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoSent2)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoSent2));
                                }
                            });
                        }
                        else if(photoIndex == 2) {
                            ((ImageView) activity.findViewById(R.id.photoSent3)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoSent3)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoSent3));
                                }
                            });
                        }
                        else if(photoIndex == 3) {
                            ((ImageView) activity.findViewById(R.id.photoSent4)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoSent4)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoSent4));
                                }
                            });
                        }
                        else {
                            ((ImageView) activity.findViewById(R.id.photoSent5)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoSent5)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoSent5));
                                }
                            });
                        }

                    }
                }
                // Advances even past a null property, keeping slot and reply position in step.
                photoIndex += 1;
            }
            //Hide sent loading symbol at end always.
            activity.findViewById(R.id.llPageLoadingSent).setVisibility(View.GONE);
            //Also hide received loading symbol at end always.
            activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
        }
        catch(Exception ex) {

        }
    }

    //This method make full size of photo view.
    private void MakePhotoZoom(ImageView sourceImageView) {
        // Gives the shared zoom view the tapped view's current drawable, then reveals the zoom
        // layout. FIT_XY stretches the image to fill the zoom view without keeping its aspect
        // ratio.
        ImageView zoomImageView = (ImageView) activity.findViewById(R.id.photoZoom);
        zoomImageView.setImageDrawable(sourceImageView.getDrawable());
        activity.findViewById(R.id.layoutPhotoZoom).setVisibility(View.VISIBLE);
        zoomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
