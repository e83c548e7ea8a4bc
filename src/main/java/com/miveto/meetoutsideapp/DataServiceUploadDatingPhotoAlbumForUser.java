/*
 * Uploads one photo for a user into one of four numbered album slots through a SOAP data service,
 * then updates the button and spinner the caller supplied. doInBackground sends the email as the
 * only stored-procedure parameter in the generated XML. It places the image bytes under the
 * property that matches photoIndex and empty byte arrays under the other three. It then decodes
 * the base64 reply and checks it for an error. The task returns "true" or "false". onPostExecute
 * shows the uploaded state on true, or reports a data service problem and puts the button back in
 * its browse state on false.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceUploadDatingPhotoAlbumForUser extends AsyncTask<String, String, String> {

    Activity activity;
    Context context;
    String emailId;
    /**
     * The bytes of the chosen photo are stored as given and read when doInBackground builds the
     * request.
     */
    byte[] imageBytes;
    /**
     * Chooses which of the four photo properties gets imageBytes; only the values 1 to 4 are
     * handled.
     */
    int photoIndex;
    /**
     * The caller owns this button and the spinner below; onPostExecute changes both of them on the
     * UI thread.
     */
    Button btnUploadPhoto;
    ProgressBar imageBusy;
    boolean networkIssue = false;
    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String METHOD_NAME_UPLOAD_IMAGE_PROCEDURE = "ExecuteUpdateProcedureForDatingPhotoAlbumUpload";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String PROPERTY_BYTE_IMAGE_XML = "idImageBytes";
    private static final String PROPERTY_PHOTO_1_BYTES = "photo1Bytes";
    private static final String PROPERTY_PHOTO_2_BYTES = "photo2Bytes";
    private static final String PROPERTY_PHOTO_3_BYTES = "photo3Bytes";
    private static final String PROPERTY_PHOTO_4_BYTES = "photo4Bytes";
    private static final String PROPERTY_PHOTO = "photo1Bytes";
    private static final String IMAGE_UPLOADED = "Photo uploaded...";
    private static final String BROWSE_PHOTO = "Browse Photo";
    private static final String LOADING_SENT = "Loading sent photos, wait with a smile";

    /**
     * btnUpload and ivBusy must not be null, because onPostExecute uses them on every path; a null
     * one throws there and is swallowed.
     */
    public DataServiceUploadDatingPhotoAlbumForUser(Activity activity, Context context, String emailId, byte[] imageBytes, int photoIndex, Button btnUpload, ProgressBar ivBusy) {
        this.activity = activity;
        this.context = context;
        this.emailId = emailId;
        this.imageBytes = imageBytes;
        this.photoIndex = photoIndex;
        btnUploadPhoto = btnUpload;
        imageBusy = ivBusy;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            // status stays "true" unless the call fails or the decoded response reports an error.
            String status = TRUE_RETURN;

            // The arrays hold a single entry, so the only value the stored procedure gets from the
            // XML is the email id.
            String[] param = new String[1];
            String[] paramDBType = new String[1];
            String[] paramValues = new String[1];
            String spName = "AddDatingPhotosInDatingPhotosReviewTableForApp";

            param[0] = "@EmailId";
            paramDBType[0] = "nvarchar";
            paramValues[0] = emailId;

            XmlHandlerHelper obj = new XmlHandlerHelper(param.length, param, paramDBType, paramValues, spName);
            // The XML is generated before the request is built, because its bytes are the first
            // property added.
            obj.GenerateXmlForUpdateProcedure();

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPLOAD_IMAGE_PROCEDURE);
            request.addProperty(PROPERTY_BYTE_INPUT_XML, obj.outputXml.toString().getBytes());

            // send the image bytes in the slot of the chosen photo index, the other slots empty
            if (photoIndex == 1) {
                request.addProperty(PROPERTY_PHOTO_1_BYTES, imageBytes);
                // Empty slots are sent as zero-length byte arrays, so for indexes 1 to 4 all four
                // photo properties are present; for example, index 3 puts the image in photo3Bytes
                // and empties 1, 2 and 4.
                request.addProperty(PROPERTY_PHOTO_2_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_3_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_4_BYTES, "".getBytes());
            } else if (photoIndex == 2) {
                request.addProperty(PROPERTY_PHOTO_2_BYTES, imageBytes);
                request.addProperty(PROPERTY_PHOTO_1_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_3_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_4_BYTES, "".getBytes());
            } else if (photoIndex == 3) {
                request.addProperty(PROPERTY_PHOTO_3_BYTES, imageBytes);
                request.addProperty(PROPERTY_PHOTO_2_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_1_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_4_BYTES, "".getBytes());
            } else if (photoIndex == 4) {
                request.addProperty(PROPERTY_PHOTO_4_BYTES, imageBytes);
                request.addProperty(PROPERTY_PHOTO_1_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_2_BYTES, "".getBytes());
                request.addProperty(PROPERTY_PHOTO_3_BYTES, "".getBytes());
            }

            // This property is added in every case; with an index outside 1 to 4, for example 0 or
            // 5, the request carries only the XML and this property.
            request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // ksoap2 takes this timeout in milliseconds, so 200000 gives the 200 seconds noted.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 200000); // 200 seconds time out
            // Only the call and the decoding are inside this inner try; failures there set both
            // networkIssue and a false status.
            try {
                androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPLOAD_IMAGE_PROCEDURE, envelope);
                // The cast expects a primitive reply; any other reply throws into the catch below.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                // decode base 64 string to string
                String resultStr = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);

                // check for function call or database error ---------------------------------------
                if (HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(new StringBuilder(resultStr)), "")) {
                    // A server-reported error lowers the status. onPostExecute then shows the
                    // failure state.
                    status = FALSE_RETURN;
                }
            } catch (Exception e) {
                // A failed call or decode is recorded here, while an error reported by the server
                // only changes status.
                networkIssue = true;
                status = FALSE_RETURN;
            }
            // "true" comes back only when the call finished and no error was found in the reply.
            return status;
        } catch (Exception ex) {
            // Failures while building the XML or the envelope land here and fall through to false.
            networkIssue = true; // for any problems in all tasks
        }
        return FALSE_RETURN;
    }

    /**
     * Re-enables the button and hides the spinner, ignoring any exception such as one from a null
     * view.
     */
    private void HideBusyImage(Button btn, ProgressBar ivBusy) {
        try {
            btn.setEnabled(true);
            ivBusy.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
        }
    }

    protected void onPostExecute(String result) {
        try {
            // equals is case-sensitive and matches the exact "true" that doInBackground returns.
            if (result.equals(TRUE_RETURN)) {

                HelperClasses.ShowMessage.ShowToast(context, IMAGE_UPLOADED);
                // On success the button text becomes the uploaded message, and setEnabled is not
                // called on this path, unlike the failure path.
                btnUploadPhoto.setText(IMAGE_UPLOADED);
                imageBusy.setVisibility(View.INVISIBLE);
            } else {
                // The service problem is reported before the button is reset.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
                btnUploadPhoto.setEnabled(true);
                // Restores the browse label and a blue background after the button has been
                // re-enabled.
                btnUploadPhoto.setText(BROWSE_PHOTO);
                btnUploadPhoto.setBackgroundColor(Color.BLUE);
                // The spinner is hidden on both paths, so it never stays visible after the task
                // finishes.
                imageBusy.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Empty, and nothing shown calls publishProgress.
     */
    protected void onProgressUpdate(String... value) {
    }
}
