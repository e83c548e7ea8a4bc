/*
 * Fetches, on a background thread, the photos that the displayed user has shared with the session
 * user, then shows them in up to five received-photo slots on the calling activity's screen.
 * doInBackground builds a two-parameter XML request for a select procedure, sends it through a
 * ksoap2 SOAP call and leaves the reply in the shared resultObject field. onPostExecute, on the UI
 * thread, reads that field and hands it to SetPhotosInUI. Each photo shown gets a tap handler that
 * opens it in the zoom layer, and a delete button that starts a separate deletion task for that
 * slot. The page loading panel is hidden at the end whether the call worked or not.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
public class DataServiceGetDatingPhotosReceivedByUser extends AsyncTask<String, String, String>{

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
     * Written by doInBackground only when the reply is a SoapObject, then read by onPostExecute.
     * It stays null when the call fails or the reply holds no SoapObject.
     */
    SoapObject resultObject;
    /**
     * Holds the decoded bytes of the photo being processed, overwritten on each pass of the loop
     * in SetPhotosInUI.
     */
    byte[] imageBytesReceivedPhotos;
    /**
     * Longest side, in pixels, that a photo may have before it is downsampled on decode.
     */
    int IMAGE_MAX_SIZE = 640;
    /**
     * Serves both as the loop counter in SetPhotosInUI and as the slot selector: position 0 goes
     * to the first slot, 1 to the second, and so on.
     */
    int photoIndex = 0;
    private final static String DATA_SERVICE_IP = "203.0.113.1";
    /**
     * Text put in the loading panel while a deletion started by DeleteSharedPhoto runs.
     */
    private final static String DELETING_PHOTO_MESSAGE = "Deleting photo, please wait...";
    /**
     * Only stores references, so no view is touched and no request is made until execute runs the
     * task.
     */
    public DataServiceGetDatingPhotosReceivedByUser(Activity currentActivity, Context currentContext, String sessionUserEmailIdParam, String displayedUserEmailIdParam, String pageIdForImageControlNameParam, int imageControlIdParam) {
        activity = currentActivity;
        //This is current user Email Id, through session.
        sessionUserEmailId = sessionUserEmailIdParam;
        //This is displayed user email id, whose email recipients of data need to be fetched.
        displayedUserEmailId = displayedUserEmailIdParam;
        context = currentContext;
        pageIdForImageControlName = pageIdForImageControlNameParam;
        imageControlId = imageControlIdParam;
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected String doInBackground(String... params) {
        // Any failure in this block, including a timeout or a response that is not a SoapObject,
        // returns FALSE_RETURN, so onPostExecute takes the connectivity-failure branch and hides
        // the loading panel.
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
            valueList[0] = displayedUserEmailId;
            paramList[1] = "@PhotoReceiver";
            paramDataTypeList[1] = "nvarchar";
            valueList[1] = sessionUserEmailId;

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

    /**
     * Runs on the UI thread after doInBackground returns, which is why all view changes happen
     * here and in the methods it calls.
     */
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

            // Runs after either branch, and also after SetPhotosInUI, which hides the same panel
            // itself. An exception earlier in this block skips this line, because the empty catch
            // swallows it.
            activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
        }
        catch(Exception ex) {

        }
    }

    /**
     * Walks every property of the reply, decodes each one as a base64 image, downsamples it to fit
     * IMAGE_MAX_SIZE and shows it in the slot picked by its position. Positions 0 to 3 go to slots
     * 1 to 4, and every later position goes to slot 5, so with more than five photos each later
     * one replaces the one before it there. Any exception, such as bad base64, stops the loop and
     * is swallowed, and photos already placed stay on screen.
     */
    private void SetPhotosInUI(SoapObject resultObject) {
        try {

            photoIndex = 0;
            while(photoIndex < resultObject.getPropertyCount()) {

                // A null property is skipped but photoIndex still advances. A photo's slot
                // therefore follows its position in the reply, not how many photos came before it.
                if (resultObject.getProperty(photoIndex) != null) {
                    imageBytesReceivedPhotos = Base64.decode(resultObject.getProperty(photoIndex).toString(), Base64.DEFAULT);
                    if(imageBytesReceivedPhotos != null) {
                        int inSampleSize = 1;
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        // The first pass reads only the image size: with inJustDecodeBounds set,
                        // decodeStream fills outWidth and outHeight without allocating pixels.
                        // Each pass gets a fresh stream because the earlier one has been read to
                        // its end.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesReceivedPhotos) , null, options);

                        if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
                            // Picks the smallest power of two that brings the longer side to
                            // IMAGE_MAX_SIZE or below. Example: a 2000 by 1500 photo gives
                            // 640/2000 = 0.32, and log(0.32)/log(0.5) is about 1.64. Its ceiling
                            // is 2, so inSampleSize is 4 and the bitmap decodes at 500 by 375. A
                            // 1000 by 800 photo gives about 0.64, ceiling 1, and a sample of 2,
                            // decoding at 500 by 400.
                            inSampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
                        }

                        // A new Options object resets inJustDecodeBounds to false. Reusing the old
                        // one would make the second decode return no bitmap.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = inSampleSize;

                        // If the bytes are not a decodable image, this returns null and the slot
                        // is given a null bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesReceivedPhotos) , null, options);
                        // The listeners look the views up by id again when tapped rather than
                        // capturing them, so they act on whatever view carries that id at tap
                        // time.
                        if(photoIndex == 0) {
                            ((ImageView) activity.findViewById(R.id.photoReceived1)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoReceived1)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoReceived1));
                                }
                            });
                            //Show delete button with this photo.
                            activity.findViewById(R.id.deleteReceivedPhoto1).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.deleteReceivedPhoto1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The last argument is the slot number, one higher than
                                    // photoIndex, passed on to the deletion task.
                                    DeleteSharedPhoto((Button) activity.findViewById(R.id.deleteReceivedPhoto1), (ImageView) activity.findViewById(R.id.photoReceived1),1);
                                }
                            });
                        }
                        else if(photoIndex == 1) {
                            ((ImageView) activity.findViewById(R.id.photoReceived2)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoReceived2)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoReceived2));
                                }
                            });
                            //Show delete button with this photo.
                            activity.findViewById(R.id.deleteReceivedPhoto2).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.deleteReceivedPhoto2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeleteSharedPhoto((Button) activity.findViewById(R.id.deleteReceivedPhoto2), (ImageView) activity.findViewById(R.id.photoReceived2),2);
                                }
                            });
                        }
                        else if(photoIndex == 2) {
                            ((ImageView) activity.findViewById(R.id.photoReceived3)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoReceived3)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoReceived3));
                                }
                            });
                            //Show delete button with this photo.
                            activity.findViewById(R.id.deleteReceivedPhoto3).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.deleteReceivedPhoto3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeleteSharedPhoto((Button) activity.findViewById(R.id.deleteReceivedPhoto3), (ImageView) activity.findViewById(R.id.photoReceived3),3);
                                }
                            });
                        }
                        else if(photoIndex == 3) {
                            ((ImageView) activity.findViewById(R.id.photoReceived4)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoReceived4)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoReceived4));
                                }
                            });
                            //Show delete button with this photo.
                            activity.findViewById(R.id.deleteReceivedPhoto4).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.deleteReceivedPhoto4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeleteSharedPhoto((Button) activity.findViewById(R.id.deleteReceivedPhoto4), (ImageView) activity.findViewById(R.id.photoReceived4),4);
                                }
                            });
                        }
                        else {
                            ((ImageView) activity.findViewById(R.id.photoReceived5)).setImageBitmap(bitmap);
                            ((ImageView) activity.findViewById(R.id.photoReceived5)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhotoZoom((ImageView) activity.findViewById(R.id.photoReceived5));
                                }
                            });
                            //Show delete button with this photo.
                            activity.findViewById(R.id.deleteReceivedPhoto5).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.deleteReceivedPhoto5).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeleteSharedPhoto((Button) activity.findViewById(R.id.deleteReceivedPhoto5), (ImageView) activity.findViewById(R.id.photoReceived5),5);
                                }
                            });
                        }

                    }
                }
                photoIndex += 1;
            }

            // This line is skipped if the loop throws, but onPostExecute still hides the panel
            // after this method returns, because the exception is caught here.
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

    /**
     * Shows the loading panel with the deleting message and disables the tapped delete button so
     * it cannot fire again while the deletion runs. It then starts
     * DataServiceDeleteDatingPhotoSharingPhoto with the slot number and the photo and button views
     * it is to act on.
     */
    private void DeleteSharedPhoto(Button deleteButtonInstance, ImageView sharedPhotoInstance, int photoNumberToDelete) {
        //  Load await message
        ((TextView)activity.findViewById(R.id.labelLoadingPhotosMessage)).setText(DELETING_PHOTO_MESSAGE);
        activity.findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);
        //Disable delete button
        deleteButtonInstance.setEnabled(false);
        // The two email addresses are read from stored preferences at tap time, not taken from
        // this task's fields. The displayed user's address is passed first.
        DataServiceDeleteDatingPhotoSharingPhoto dataServiceDeleteDatingPhotoSharingPhoto = new DataServiceDeleteDatingPhotoSharingPhoto(activity, context,
                HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId"),
                HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"), photoNumberToDelete, sharedPhotoInstance, deleteButtonInstance);
        // The three empty strings are the execute arguments of the deletion task.
        dataServiceDeleteDatingPhotoSharingPhoto.execute("", "", "");
    }
}
