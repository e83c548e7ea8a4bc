/*
 * Records an audio chat request between the session user and a displayed user through the data
 * service, then updates the request button. doInBackground builds
 * UpdateAudioChatInterestForBothUsers parameter XML for sender and receiver and calls
 * ExecuteUpdateProcedureForApp. Beside the XML, that call takes both users' emails and names, an
 * email subscription value and an empty accepted-or-declined value as separate byte properties.
 * The service's error text is kept in the error field, and onPostExecute reads it with the
 * returned flag. Success turns the button into a launch button, a service error is shown as a
 * toast, other failures go to the connectivity handler, and the busy indicator is then hidden.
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

public class DataServiceUpdateAskAudioChatSessionForBothUsers extends AsyncTask<String, String, String> {

    // <-------------------- PRIVATE CONSTANTS FOR WEB SERVICE AND INTERMEDIATE RESPONSES STARTS ---------------------------->

    /* CONFIG RELATED */
    private static final String DATA_SERVICE_IP = "203.0.113.1";

    private static final String NAMESPACE = "https://www.app-service.example:3003/AppDataService/AppDataService.asmx";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String URL = "https://www.app-service.example:3003/AppDataService.asmx";
    private static final String SOAP_ACTION = "https://www.app-service.example:3003/AppDataService/AppDataService.asmx/";

    /* WEB METHODS */
    private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";

    /* WEB METHODS PARAMETERS */
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    /**
     * Properties sent alongside the XML, each as a byte array.
     */
    private static final String PROPERTY_SENDER = "sender";
    private static final String PROPERTY_SENDER_NAME = "senderName";
    private static final String PROPERTY_RECEIVER = "receiver";
    private static final String PROPERTY_RECEIVER_NAME = "receiverName";
    private static final String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";
    private static final String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";

    /* Return flags from web service */
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";

    /**
     * Button text shown once the request succeeds.
     */
    private static final String LAUNCH_AUDIO_CHAT_SESSION
            = "Launch Audio Session";

    // <-------------------- PRIVATE DATA MEMBERS FOR WEB SERVICE AND INTERMEDIATE RESPONSES ENDS ---------------------------->

    String sessionUserEmailId;
    String sessionUserName;
    String displayedUserEmailId;
    String displayedUserName;
    String subscribeToEmails;
    Context context;
    Activity activity;

    /**
     * View ids inside the given activity; onPostExecute looks them up there, so they must belong
     * to that activity's layout.
     */
    int imageBusyId;
    int buttonId;

    public DataServiceUpdateAskAudioChatSessionForBothUsers(Activity activity, Context context, String sessionUserEmailId,
                                       String sessionUserName, String displayedUserEmailId, String displayedUserName,
                                       String subscribeToEmails,
                                       int buttonId, int imageBusyId) {
        this.activity                               = activity;
        this.context                                = context;
        this.sessionUserEmailId                     = sessionUserEmailId;
        this.sessionUserName                        = sessionUserName;
        this.displayedUserEmailId                   = displayedUserEmailId;
        this.displayedUserName                      = displayedUserName;
        this.subscribeToEmails                      = subscribeToEmails;

        this.buttonId                               = buttonId;
        this.imageBusyId                            = imageBusyId;
    }

    StringBuilder outputXml = null;
    /**
     * Stays null when the request fails before the reply is checked; onPostExecute treats null and
     * empty alike as no service message.
     */
    String error;

    @Override
    protected String doInBackground(String... args) {

        try {
            /* ---------------------------------------------------------------- */
            /* 1. CREATE XML */
            String[] dataTypes;
            String[] fieldNames;
            String[] values;
            int numOfFields;

            // Two nvarchar arguments, the session user as sender and the displayed user as
            // receiver, paired by index across the arrays.
            numOfFields = 2;
            fieldNames = new String[numOfFields];
            dataTypes = new String[numOfFields];
            values = new String[numOfFields];

            fieldNames[0] = "@InterestSender";
            dataTypes[0] = "nvarchar";
            values[0] = sessionUserEmailId;

            fieldNames[1] = "@InterestReceiver";
            dataTypes[1] = "nvarchar";
            values[1] = displayedUserEmailId;

            XmlHandlerHelper xmlHandler = new XmlHandlerHelper(numOfFields, fieldNames, dataTypes, values,
                    "UpdateAudioChatInterestForBothUsers");
            xmlHandler.GenerateXmlForUpdateProcedure();
            /* ---------------------------------------------------------------- */

            // PREPARE SOAP REQUEST
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);

            request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
            // getBytes on a null email or name throws, which the catch below turns into "false"
            // with error still null.
            request.addProperty(PROPERTY_SENDER, sessionUserEmailId.getBytes());
            request.addProperty(PROPERTY_SENDER_NAME, sessionUserName.getBytes());
            request.addProperty(PROPERTY_RECEIVER, displayedUserEmailId.getBytes());
            request.addProperty(PROPERTY_RECEIVER_NAME, displayedUserName.getBytes());
            request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, subscribeToEmails.getBytes());
            // The accepted-or-declined property is always sent as an empty byte array here.
            request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, "".getBytes());
            request.addProperty("YPM", "YOUR_SERVICE_PASSWORD");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
            // Get the response
            SoapPrimitive resultXml = (SoapPrimitive) envelope.getResponse();

            // Get the the response Xml into result string builder
            StringBuilder result = new StringBuilder(new String(Base64.decode(resultXml.toString(), Base64.DEFAULT),
                    ENCODING_UTF));
            outputXml = result;
            error = XmlHandlerHelper.CheckXmlForError(result);
            // Any non-empty text from CheckXmlForError counts as failure; this task does not
            // filter messages through ProcessForError.
            if (!(error).equals("")) {
                return FALSE_RETURN;
            }
            return TRUE_RETURN;
        } catch (Exception e) {
            // An exception thrown before the error check leaves error null, so onPostExecute takes
            // the connectivity branch.
            return FALSE_RETURN;
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // Looked up before branching because both the success path and the connection-failure
            // path change this button.
            Button btnAskAudioSession = ((Button) activity.findViewById(buttonId));

            if (result.equals(TRUE_RETURN)) {
                btnAskAudioSession.setText(LAUNCH_AUDIO_CHAT_SESSION);
                btnAskAudioSession.setEnabled(true);
                // Re-enabled and recoloured so the user can start the session.
                btnAskAudioSession.setBackgroundColor(Color.parseColor("#313E37"));
            } else {
                // A service message is shown as it is; in this branch the button keeps whatever
                // state it had before the task ran.
                if(error != null && !error.equals(""))
                    HelperClasses.ShowMessage.ShowToast(context, error);
                else {
                    // With no service message the call itself failed, so the status handler runs
                    // and the button is re-enabled for another attempt.
                    HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
                    btnAskAudioSession.setEnabled(true);
                    btnAskAudioSession.setBackgroundColor(Color.parseColor("#313E37"));
                }
            }

            // Hidden after each of the three outcomes.
            ProgressBar progressBar = ((ProgressBar) activity.findViewById(imageBusyId));
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        } catch (Throwable e) {
            // The Exception clause swallows failures above; this clause rethrows anything else,
            // such as an Error.
            throw e;
        }
    }
}
