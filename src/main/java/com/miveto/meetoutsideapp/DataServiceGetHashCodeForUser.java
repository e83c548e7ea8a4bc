/*
 * Resolves a user's hash from an email address. Depending on launchVideoChat it either stores the
 * hash as the session user's or stores it as the live-chat partner's and opens the videocall
 * screen. A task created with the flag false chains itself: after writing emailidhash, its finally
 * block starts a second instance with the flag true for the address saved under LiveChatEmailId.
 * That instance writes lcemailidhash and launches videocall, and because its flag is true it
 * starts nothing further, so the chain is at most two tasks. doInBackground and onPostExecute hand
 * over only the hashCode field and the "true"/"false" result.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetHashCodeForUser extends AsyncTask<String, String, String> {

    Activity activity = null;
    Context context = null;
    String emailId = "";
    /**
     * Picks the branch in onPostExecute and decides whether finally starts the follow-up task; it
     * is set from a primitive boolean, so unboxing never meets null.
     */
    Boolean launchVideoChat = false;

    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";

    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedureGetHashCodeForUserForApp";

    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String CODE_SLASH = "/";
    private RelativeLayout relativeLayoutVideoIntro = null;
    String hashCode = "";
    String VIDEO_CALL_URL_1 = "https://www.dataservice.example/mobile/vcfremswcbfssuminlt.aspx?c1=";
    String VIDEO_CALL_URL_2 = "&c2=";
    String VIDEO_CALL_URL_3 = "&c3=";
    String displayedEmailIdHash = null;
    String sessionUserEmailIdHash = null;

    /**
     * The chained stage passes null for act; the methods here use context, not activity, for
     * preferences and for starting videocall.
     */
    public DataServiceGetHashCodeForUser(Activity act, Context c, String emailid, boolean playVideoFlag) {

        activity = act;
        context = c;
        emailId = emailid;
        launchVideoChat = playVideoFlag;


    }

    @Override
    protected String doInBackground(String... params) {
        // On any error "false" is returned, so the empty hashCode is not written to preferences.
        try {

                    String[] tempXmlParamNames = {"@EmailId"};
                    String[] tempXmlParamTypes = {"nvarchar"};
                    String[] tempXmlParamValues = {emailId.toLowerCase()};

                    // GetHashOfUserFromEmailId takes one nvarchar parameter, matching the count 1.
                    XmlHandlerHelper objXmlHandlerHelper = new XmlHandlerHelper(1, tempXmlParamNames, tempXmlParamTypes, tempXmlParamValues, "GetHashOfUserFromEmailId");

                    objXmlHandlerHelper.GenerateXmlForSelectProcedure();

                    SoapObject objSoapObject = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

                    // The request XML travels as bytes, serialized through the MarshalBase64
                    // registered below.
                    objSoapObject.addProperty(PROPERTY_BYTE_INPUT_XML, objXmlHandlerHelper.outputXml.toString().getBytes());
                    objSoapObject.addProperty("YPM","YPM_SECRET_PLACEHOLDER");

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    new MarshalBase64().register(envelope);
                    envelope.implicitTypes = true;
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(objSoapObject);

                    HttpTransportSE objHttpTransportSE = new HttpTransportSE(URL);

                    // Blocking network call, kept off the UI thread by doInBackground.
                    objHttpTransportSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

                    SoapPrimitive soapPrimitiveResult = (SoapPrimitive) envelope.getResponse();

                    byte[] decodedBytes = Base64.decode(soapPrimitiveResult.toString(), Base64.DEFAULT);
                    // hashCode keeps its "" default unless the reply decodes fully.
                    hashCode = new String(decodedBytes, ENCODING_UTF);

        } catch (Exception e) {
            return FALSE_RETURN;
        }

        return TRUE_RETURN;
    }


    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(String result) {

        try {


            if (result.equals(TRUE_RETURN))
            {

                // The first-stage task only stores the session user's hash; the follow-up in
                // finally does the rest.
                if(!launchVideoChat) {

                    HelperClasses.ReadWritePreferences.WritePreferenceString(context,"emailidhash",hashCode);

                }
                else
                {

                    // A separate key keeps the partner's hash from overwriting emailidhash written
                    // by the first stage.
                    HelperClasses.ReadWritePreferences.WritePreferenceString(context,"lcemailidhash",hashCode);
                    Intent intent = new Intent(context, videocall.class);
                    // context may not be an Activity, and starting an activity from such a context
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }


            }
            else
            {
                // A failed fetch reports through the error helper, and the check in finally then
                // starts no follow-up.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null,null);
            }


        } catch (Exception e) {
            // The finally block still runs after this return, so the second stage starts even when
            // storing the first stage's hash threw; a failed fetch starts no second stage.
            return;
        } finally {

            // After the own hash is stored, fetch the live chat partner's hash and start the call
            if(!launchVideoChat && TRUE_RETURN.equals(result))
            {
                // A new instance is needed because an AsyncTask runs only once; execute is allowed
                // here since onPostExecute runs on the UI thread. If the saved LiveChatEmailId is
                // null, the second stage throws in toLowerCase and reports failure.
                DataServiceGetHashCodeForUser dataServiceGetHashCodeForUser = new DataServiceGetHashCodeForUser(null, context, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatEmailId"), true);
                // The request is built from the constructor fields, so these arguments do not
                // change what is sent.
                dataServiceGetHashCodeForUser.execute("", "", "");
            }

        }
    }

}
