/*
 * Uploads the signed-in user's profile image to a SOAP data service on a background thread, then
 * sends the user to the profile screen. doInBackground builds stored-procedure XML from the saved
 * email id and a fixed .jpg extension, and picks the procedure by the isReuploadPhoto flag. It
 * sends that XML and the image bytes held in Globals as byte arrays, base64-decodes the reply to
 * XML and checks it for an error, yielding the string "true" or "false". onPostExecute reads that
 * string on the UI thread to re-enable the button and hide the busy indicator, or to report a
 * service problem, and in each branch opens the profile activity.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

/**
 * The varargs passed to execute are ignored; every input comes from preferences, Globals and the
 * constructor flag.
 */
public class DataServiceUploadPhoto extends AsyncTask<String, String, String> {

    private static final String NAMESPACE = "https://www.service.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.service.example:3003/AppDataService.asmx";
    /**
     * The method name is appended at call time, so the action sent is NAMESPACE plus
     * "/ExecuteUpdateProcedureForImageUpload".
     */
    private static final String SOAP_ACTION = NAMESPACE + "/";

    private static final String METHOD_NAME_UPLOAD_IMAGE_PROCEDURE = "ExecuteUpdateProcedureForImageUpload";

    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String PROPERTY_BYTE_IMAGE_XML = "idImageBytes";
    private static final String DATA_SERVICE_IP= "203.0.113.1";
    private static final String ENCODING_UTF ="UTF-8";

    private static final String UPDATE_USER_PROFILE_IMAGE_IN_PROFILE_IMAGE_REVIEW_TABLE = "UpdateUserProfileImageInProfileImageReviewTable";

    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";

    /**
     * Chosen again on each run of doInBackground, from isReuploadPhoto.
     */
    private String PROCEDURE_TO_CALL = "";

    Activity activity;
    Context context;
    /**
     * When true, the review-table procedure is called and the cached profile is cleared after
     * success; the two-argument constructor leaves it false, which targets the registration table.
     */
    boolean isReuploadPhoto = false;

    // flag for Network Connection status

    boolean networkIssue = false;

    public DataServiceUploadPhoto(Activity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    public DataServiceUploadPhoto(Activity activity, Context context, boolean isReuploadPhoto)
    {
        this.activity = activity;
        this.context = context;
        this.isReuploadPhoto = isReuploadPhoto;
    }

    @Override
    protected String doInBackground(String... strings) {

        try {
                // The arrays run in parallel, so index i pairs a parameter name, its SQL type and
                // its value, and the count 2 given to XmlHandlerHelper matches their length.
                String arguments[] = new String[2];
                String dataType[] = new String[2];
                String values[] = new String[2];

                arguments[0] = "@EmailId";
                dataType[0] = "nvarchar";
                values[0] = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");

                arguments[1] = "@ProfileImageExtension";
                dataType[1] = "nvarchar";
                values[1] = ".jpg";

                if(isReuploadPhoto) {
                    PROCEDURE_TO_CALL = UPDATE_USER_PROFILE_IMAGE_IN_PROFILE_IMAGE_REVIEW_TABLE;
                }
                else
                {
                    PROCEDURE_TO_CALL =  "UpdateUserProfileImageInRegistrationTable";
                }

                XmlHandlerHelper xh = new XmlHandlerHelper(2, arguments, dataType, values, PROCEDURE_TO_CALL);

                // This fills xh.outputXml, so it has to run before the request reads it.
                xh.GenerateXmlForUpdateProcedure();

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPLOAD_IMAGE_PROCEDURE);

                // The procedure XML travels as a byte array rather than text, and the
                // MarshalBase64 registration below serializes both byte-array properties as
                // base64.
                request.addProperty(PROPERTY_BYTE_INPUT_XML, xh.outputXml.toString().getBytes());
                request.addProperty(PROPERTY_BYTE_IMAGE_XML, Globals.USER_SU_IMAGE_BYTES);
                request.addProperty("YPM", "YOUR_SERVICE_PASSWORD");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                new MarshalBase64().register(envelope); // registering MarshalBase64 so that byte arrays serialize correctly

                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                // dotNet makes ksoap2 format the request for a .NET (.asmx) web service.
                envelope.dotNet = true;

                // The timeout is in milliseconds, so 200000 allows 200 seconds for the upload and
                // reply.
                HttpTransportSE transportSE = new HttpTransportSE(URL, 200000);
                try {
                    transportSE.call(SOAP_ACTION + METHOD_NAME_UPLOAD_IMAGE_PROCEDURE, envelope);
                    // The reply is expected as one base64 primitive; a failed cast or decode lands
                    // in the catch below and the method returns "false".
                    SoapPrimitive resultSoap = (SoapPrimitive) envelope.getResponse();
                    // Decoding returned Base 64 string.
                    byte data[] = Base64.decode(resultSoap.toString(), Base64.DEFAULT);
                    String xmlOutputString = new String(data, ENCODING_UTF);
                    StringBuilder sb = new StringBuilder(xmlOutputString);

                    String errorReturned = XmlHandlerHelper.CheckXmlForError(sb);

                    // Only this check decides the result: any reported error gives "false",
                    // otherwise "true".
                    boolean isAnyError = HelperClasses.GeneralFunctions.ProcessForError(errorReturned, "");

                    if(isAnyError==true)
                    {
                        return FALSE_RETURN;
                    }
                    else {
                        return TRUE_RETURN;
                    }
                }
                catch(Exception e)
                {
                    // Any transport, cast or decoding failure sets networkIssue and falls through
                    // to the final "false".
                    networkIssue = true;
                }

        } catch (Exception e) {
            networkIssue = true;
        }
        // Reached only after one of the two catches.
        return FALSE_RETURN;
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    /**
     * After completing background task
     * **/
    @Override
    protected void onPostExecute(String errorReturned) {

        try {

            // doInBackground only returns the two constants, so errorReturned is never null here.
            if (errorReturned.equals(TRUE_RETURN) && !isReuploadPhoto) {
                Button buttonToEnable = (Button) activity.findViewById(R.id.btnSUDetailsUP);
                ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.busyImageSUDetailsUP);

                HideBusyImage(buttonToEnable, progressBar);
                Intent i = new Intent(context, profile.class);
                // Starting an activity from a context that may not be an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            else if(errorReturned.equals(TRUE_RETURN) && isReuploadPhoto)
            {
                Button buttonToEnable = (Button) activity.findViewById(R.id.btnSUDetailsUP);
                ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.busyImageSUDetailsUP);

                HideBusyImage(buttonToEnable, progressBar);
                // Clears the cached profile for the saved email id so the profile screen loads it
                // again with the new image.
                HelperClasses.GeneralFunctions.SetUserProfileToNullToForceUpdate(context,
                        HelperClasses.ReadWritePreferences.GetPreferenceString(context,
                                "emailid"));

                Intent i = new Intent(context, profile.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            else {
                // On "false" the button and busy indicator are left as they are; the connectivity
                // helper handles the service failure before the profile screen opens anyway.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
                Intent i = new Intent(context, profile.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Both views come from the calling activity's layout; any exception here is caught so the
     * navigation that follows still runs.
     */
    private void HideBusyImage(Button buttonEnable, ProgressBar progressBar)
    {
        try {
            buttonEnable.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);
        }
        catch(Exception e)
        {

        }
    }

}
