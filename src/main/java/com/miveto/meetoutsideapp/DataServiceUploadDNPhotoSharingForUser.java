/*
 * Uploads a photo that one user shares with another to a SOAP data service in the background, then
 * refreshes the sender's list of sent photos. doInBackground puts the sender and receiver emails
 * and both display names into four nvarchar parameters for a stored procedure. It sends the built
 * XML together with the image held in Globals.USER_PS_IMAGE_BYTES, then decodes the base64 reply
 * and checks it for an error. The "true" or "false" it returns drives onPostExecute. On true it
 * shows a toast and the loading panel and starts DataServiceGetDNPhotosSentByUser. On false it
 * reports a data service problem and restores the upload button.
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
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceUploadDNPhotoSharingForUser extends AsyncTask<String, String, String> {

    Activity activity;
    Context context;
    String photoSender, photoReceiver, fromUserName, toUserName;
    byte[] imageBytes;
    /**
     * Set to true when building, sending or decoding throws; it stays false both on success and on
     * an error reported by the server.
     */
    boolean networkIssue = false;
    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String METHOD_NAME_UPLOAD_IMAGE_PROCEDURE = "ExecuteUpdateProcedureForChatPhotoUpload";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String PROPERTY_BYTE_IMAGE_XML = "idImageBytes";
    private static final String PROPERTY_PHOTO = "photo1Bytes";
    private static final String IMAGE_UPLOADED = "Image uploaded, updating sent photos...";
    private static final String LOADING_SENT = "Loading sent photos, wait with a smile";

    /**
     * psEmailId and prEmailId are the sender and receiver email ids, and fromName and toName are
     * the display names sent with them.
     */
    public DataServiceUploadDNPhotoSharingForUser(Activity activity, Context context, String psEmailId, String prEmailId, String fromName, String toName) {
        this.activity = activity;
        this.context = context;
        photoSender = psEmailId;
        photoReceiver = prEmailId;
        fromUserName = fromName;
        toUserName = toName;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {

            // These are parallel arrays of four entries each: name, database type and value of
            // each procedure parameter at the same index.
            String[] param = new String[4];
            String[] paramDBType = new String[4];
            String[] paramValues = new String[4];
            String spName = "UpdatePhotoInDatingNetworkPhotoSharingTable";

            param[0] = "@PhotoSender";
            paramDBType[0] = "nvarchar";
            paramValues[0] = photoSender;
            param[1] = "@PhotoReceiver";
            paramDBType[1] = "nvarchar";
            paramValues[1] = photoReceiver;
            param[2] = "@FromUserName";
            paramDBType[2] = "nvarchar";
            paramValues[2] = fromUserName;
            param[3] = "@ToUserName";
            paramDBType[3] = "nvarchar";
            paramValues[3] = toUserName;

            XmlHandlerHelper obj = new XmlHandlerHelper(param.length, param, paramDBType, paramValues, spName);
            obj.GenerateXmlForUpdateProcedure();
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPLOAD_IMAGE_PROCEDURE);
            request.addProperty(PROPERTY_BYTE_INPUT_XML, obj.outputXml.toString().getBytes());
            // The photo comes from Globals.USER_PS_IMAGE_BYTES, not from a constructor argument,
            // so that global must already hold the image when execute is called.
            request.addProperty(PROPERTY_PHOTO, Globals.USER_PS_IMAGE_BYTES);
            request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // ksoap2 takes this timeout in milliseconds, so 200000 gives the 200 seconds noted.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 200000); // 200 seconds time out
            // This inner try covers the call and the decoding, and the outer try covers building
            // the request; both catches fall through to the final false.
            try {
                androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPLOAD_IMAGE_PROCEDURE, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                // decode base 64 string to string
                String resultStr = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);

                // check for function call or database error ---------------------------------------
                if (HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(new StringBuilder(resultStr)), "")) {
                    // An error reported by the server returns false without setting networkIssue,
                    // which tells it apart from a failed call.
                    return FALSE_RETURN;
                }
                return TRUE_RETURN;
            } catch (Exception e) {
                networkIssue = true;
            }
        } catch (Exception ex) {
            networkIssue = true; // for any problems in all tasks
        }
        // This is reached only after one of the two catches has set networkIssue.
        return FALSE_RETURN;
    }

    /**
     * Re-enables the button and hides the spinner; any exception, such as one from a null view, is
     * ignored.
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
            // equals is case-sensitive and matches the exact "true" constant that doInBackground
            // returns.
            if (result.equals(TRUE_RETURN)) {

                HelperClasses.ShowMessage.ShowToast(context, IMAGE_UPLOADED);
                ((Button) activity.findViewById(R.id.btnSUDetailsUP)).setEnabled(true);

                // The loading panel and its message are set before the next task starts, so the
                // wait is visible while the sent photos reload.
                activity.findViewById(R.id.llPageLoading).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.labelLoadingPhotosMessage)).setText(LOADING_SENT);
                // Chains a fetch of the photos this sender sent to this receiver, passing null and
                // 0 for its last two arguments.
                new DataServiceGetDNPhotosSentByUser(activity, context, photoSender, photoReceiver, null, 0).execute("", "", "");
            } else {
                // On failure the service problem is reported first, then the loading panel is
                // hidden and the upload button is made usable and blue again.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
                activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
                ((Button) activity.findViewById(R.id.btnSUDetailsUP)).setEnabled(true);
                (activity.findViewById(R.id.btnSUDetailsUP)).setBackgroundColor(Color.BLUE);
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
