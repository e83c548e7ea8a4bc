/*
 * Fetches the conversations the session user has received from a SOAP data service on a background
 * thread, caches the reply XML in preferences, then builds one clickable row per conversation
 * inside the activity's container. doInBackground sends the user's email as the only procedure
 * parameter, decodes and retags the reply, stores it under "ConversationsReceivedXML" and reports
 * the outcome as the string "true" or "false". onPostExecute runs on the UI thread and either
 * calls UpdateUI, which rereads the cached XML, or passes the failure to CheckConnectivity.
 * Clicking a row writes that conversation's user details to preferences before starting the
 * messaging activity.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.miveto.meetoutsideapp.HelperClasses.CheckConnectivity;
import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;
import com.miveto.meetoutsideapp.HelperClasses.ShowMessage;
import com.miveto.meetoutsideapp.XmlHandlerHelper.ConversationDetails;
import com.miveto.meetoutsideapp.XmlHandlerHelper.Countries;

/**
 * The input and progress types go unused, and the result type carries only the two marker strings
 * compared in onPostExecute.
 */
public class DataServiceGetConversationMessagesReceivedDetailsForUser extends AsyncTask<String, String, String> {

    List<Countries> countries = null;
    String country = "";
    Activity activity;
    Context context;
    String sessionUserEmailId;
    /**
     * Holds the last decoded and retagged reply, written by doInBackground before it is also
     * copied to preferences.
     */
    String outputXMLString = "";

    String gender;
    String orientation;

    View view;

    OnSwipeTouchListener onSwipeTouchListener = null;


    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    /**
     * Success is passed as a string rather than a boolean, so onPostExecute must compare with
     * equals against these exact values.
     */
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";

    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

    private static final String DATA_SERVICE_IP = "203.0.113.1";

    private static final String SERIALIZATION_CONVERSATIONS_RECEIVED_XML_OPEN = "<ConversationDetails>";
    private static final String SERIALIZATION_CONVERSATIONS_RECEIVED_XML_CLOSE = "</ConversationDetails>";

    /**
     * In the reply, SPO becomes this wrapper pair and each R becomes one ConversationDetails
     * element, giving one parsed entry per returned row.
     */
    private static final String SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_OPEN = "<ConfigConversationDetails><ConversationDetailsList>";
    private static final String SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_CLOSE = "</ConversationDetailsList></ConfigConversationDetails>";

    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";

    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";

    private static final String DASH = " - ";
    private static final String NO_CONVERSATION_COUND = "No conversation found...";
    private static final String ALL_CONVERSATIONS = "All Conversations";
    private static final String BRACKET_1 = " (";

    /**
     * These pieces build the count labels, for example " (" + 3 + "M)" gives " (3M)" and 2 + "P"
     * gives "2P".
     */
    private static final String M = "M";
    private static final String M_BRACKET = "M)";
    private static final String P_BRACKET = "P)";

    private static final String P = "P";

    private static final String colorSessionUserMessage = "#F0F0F0";

    private static final String color_b2ee = "#00B2EE";

    private static final String colorDisplayedUserMessageRead = "#F0FFFF";
    private static final String colorDisplayedUserMessageUnread = "#ffe6e6";

    private static final String NEW = " New!";


    private static final String ENCODING_UTF = "UTF-8";

    /**
     * Only stores references, and nothing is fetched until execute() is called.
     */
    public DataServiceGetConversationMessagesReceivedDetailsForUser(Activity activity, Context context, View view, String sessionUserEmailId, String gender, String orientation) {
        this.activity = activity;
        this.context = context;

        this.sessionUserEmailId = sessionUserEmailId;
        this.view = view;

        this.gender = gender;
        this.orientation = orientation;
    }


    /**
     * Runs off the UI thread and ignores args; the email comes from the field set by the
     * constructor.
     */
    protected String doInBackground(String... args) {
        try {
            // The three arrays line up by index, so entry 0 of each describes the single @EmailId
            // parameter.
            String[] parameterNames = {"@EmailId"};
            String[] parameterTypes = {"nvarchar"};
            String[] parameterValues = {this.sessionUserEmailId};

            XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(1, parameterNames, parameterTypes, parameterValues, "GetConversationMessagesReceivedDetailsForUserForApp");
            xmlHandlerHelper.GenerateXmlForSelectProcedure();

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
            // The request XML goes as raw bytes from getBytes(), which uses the platform default
            // charset.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_SERVICE_SECRET");


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Registering MarshalBase64 lets the byte[] property be serialized as base64 text in
            // the envelope.
            new MarshalBase64().register(envelope);
            envelope.implicitTypes = true;
            // dotNet mode makes ksoap2 format the envelope the way an ASP.NET .asmx service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(URL);
            // The SOAPAction header is the service path with the method name appended.
            ht.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
            // A reply that is not a primitive throws ClassCastException here, which ends in the
            // "false" result.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            // The reply is base64 text wrapping UTF-8 XML.
            outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);

            // Map the generic SPO/R tags onto the element names the parser expects
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_OPEN).replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_CLOSE).replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_CONVERSATIONS_RECEIVED_XML_OPEN).replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_CONVERSATIONS_RECEIVED_XML_CLOSE);


            // UpdateUI reads this preference rather than the field, so the cache must be written
            // before "true" is returned.
            ReadWritePreferences.WritePreferenceString(context, "ConversationsReceivedXML", outputXMLString);

            return TRUE_RETURN;


        }
        catch (Exception e) {
            // Network, cast and decoding errors all collapse to "false" with no detail kept.
            return FALSE_RETURN;
        }
    }

    /**
     * doInBackground always returns one of the two constants, so result is never null here; the
     * outer catch silently drops any error from the UI build or the failure handler.
     */
    synchronized protected void onPostExecute(String result) {
        try {

            if (result.equals(TRUE_RETURN)) {
                UpdateUI();
            } else {
                CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Never triggered, because doInBackground does not publish progress.
     */
    @Override
    protected void onProgressUpdate(String... values) {
    }

    /**
     * Reads the list back from preferences rather than from outputXMLString, so it shows whatever
     * doInBackground last stored there. Any exception ends the build, hides the loading panel
     * and shows a toast.
     */
    private void UpdateUI() {
        try {
            String outputXml = ReadWritePreferences.GetPreferenceString(context, "ConversationsReceivedXML");
            ScrollView svAllMessages = null;
            LinearLayout llPageLoading = null;

            LinearLayout rlContainerReceivedMessages = (LinearLayout) activity.findViewById(R.id.rlContainerReceivedMessages);

            // A null or empty result is handled by the check below, which ends the build early.
            List<ConversationDetails> conversationDetailsList = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetConversationMessagesDetailsForUser(outputXml);

            // The label is set before the empty check, so both the empty and the filled case show
            // "All Conversations".
            TextView labelStatus = (TextView) activity.findViewById(R.id.labelStatus);
            labelStatus.setText(ALL_CONVERSATIONS);
            labelStatus.setClickable(false);

            // On an empty list the loading panel is hidden and the scroll view is not made
            // visible.
            if (conversationDetailsList == null || conversationDetailsList.size() == 0) {
                llPageLoading = (LinearLayout) activity.findViewById(R.id.llPageLoading);
                llPageLoading.setVisibility(View.INVISIBLE);

                ShowMessage.ShowToast(context, NO_CONVERSATION_COUND);
                return;
            }

            svAllMessages = (ScrollView) activity.findViewById(R.id.svAllMessages);
            llPageLoading = (LinearLayout) activity.findViewById(R.id.llPageLoading);
            // The loading panel is shown while rows are added and hidden again after the trailing
            // spacer is added.
            llPageLoading.setVisibility(View.VISIBLE);

            // Incremented once per row, so each button's id equals its row's id i.
            int buttonID = 0;

            for (int i = 0; i < conversationDetailsList.size(); i++) {
                ConversationDetails conversationDetails = conversationDetailsList.get(i);

                //Get each user row
                RelativeLayout row = new RelativeLayout(context);
                // Rows take ids 0 to n-1 and the trailing spacer takes n.
                row.setId(i);
                row.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
                row.setMinimumHeight(200);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                rowLayoutParams.leftMargin= 10;
                rowLayoutParams.rightMargin = 10;
                rowLayoutParams.topMargin = 10;
                rowLayoutParams.bottomMargin = 10;

                Button username = new Button(context);
                username.setId(buttonID);
                // This plain name is replaced by the full label further down.
                username.setText(conversationDetails.UserName);
                username.setTextColor(Color.WHITE);
                username.setBackgroundColor(Color.parseColor(color_b2ee));

                buttonID++;

                String displayUserMessage = conversationDetails.UserName;

                int messageCount = 0;
                int photosCount = 0;

                // Zero or negative counts stay 0, so they add nothing to the label.
                if (conversationDetails.MessageConversation > 0)
                    messageCount = conversationDetails.MessageConversation;

                if (conversationDetails.TotalPhotosCount > 0)
                    photosCount = conversationDetails.TotalPhotosCount;

                // For user "Ann" with 3 messages and 2 photos the label becomes "Ann (3M) (2P)".
                if (messageCount > 0)
                    displayUserMessage += BRACKET_1 + messageCount + M_BRACKET;

                if (photosCount > 0)
                    displayUserMessage += BRACKET_1 + photosCount + P_BRACKET;

                RelativeLayout.LayoutParams rlUsernameLayoutParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlUsernameLayoutParams.rightMargin = 10;
                rlUsernameLayoutParams.topMargin = 50;
                rlUsernameLayoutParams.bottomMargin = 0;
                rlUsernameLayoutParams.leftMargin = 10;
                username.setLayoutParams(rlUsernameLayoutParams);
                // Clearing the transformation method shows the label as built instead of in the
                // button's default all-caps style.
                username.setTransformationMethod(null);

                String displaNewconversationsMessagesCount = "";

                // With 2 new messages and 1 new photo this builds "2M - 1P"; with 2 new messages
                // and no new photos just "2M".
                if (conversationDetails.NewMessagesCount > 0 || conversationDetails.NewPhotosCount > 0) {
                    if (conversationDetails.NewMessagesCount > 0 && conversationDetails.NewPhotosCount > 0)
                        displaNewconversationsMessagesCount = conversationDetails.NewMessagesCount + M + DASH + conversationDetails.NewPhotosCount + P;
                    else if (conversationDetails.NewMessagesCount > 0 && conversationDetails.NewPhotosCount <= 0)
                        displaNewconversationsMessagesCount = conversationDetails.NewMessagesCount + M;
                    else if (conversationDetails.NewMessagesCount <= 0 && conversationDetails.NewPhotosCount > 0)
                        displaNewconversationsMessagesCount = conversationDetails.NewPhotosCount + P;
                }

                // Continuing the example, the final text is "Ann (3M) (2P)  2M - 1P New!", and the
                // suffix is added only when something is new.
                if (conversationDetails.NewMessagesCount > 0 || conversationDetails.NewPhotosCount > 0)
                    displayUserMessage += "  " + displaNewconversationsMessagesCount + NEW;

                username.setText(displayUserMessage);

                // Final copies are made so each row's listener captures its own conversation's
                // values.
                final String emailId = conversationDetails.EmailId;
                final String userName = conversationDetails.UserName;
                final int newPhotosCountVal = conversationDetails.NewPhotosCount;
                final int totalPhotosCountVal = conversationDetails.TotalPhotosCount;

                username.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {

                        // The chosen user's details are written to preferences before the
                        // messaging activity starts.
                        ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
                        ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", userName);
                        ReadWritePreferences.WritePreferenceInteger(context, "DPSCount", totalPhotosCountVal);
                        ReadWritePreferences.WritePreferenceInteger(context, "NNPHSCount", newPhotosCountVal);

                        Intent intent = new Intent(activity, messaging.class);
                        // The activity is started through context rather than the activity, so the
                        // new-task flag is set to allow a non-Activity context to start it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });


                row.setLayoutParams(rowLayoutParams);
                row.addView(username);


                // Inserting at index i keeps rows in list order at the top of the container, ahead
                // of any children already there.
                rlContainerReceivedMessages.addView(row, i);
            }

            // A blank spacer row of minimum height 160 follows the last conversation.
            RelativeLayout rl = new RelativeLayout(context);
            rl.setId(conversationDetailsList.size());
            rl.setMinimumHeight(160);
            rl.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
            RelativeLayout.LayoutParams rlLayoutParam1 = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.setLayoutParams(rlLayoutParam1);
            rlContainerReceivedMessages.addView(rl, conversationDetailsList.size());

            // The scroll view becomes visible only on this successful path.
            svAllMessages.setVisibility(View.VISIBLE);
            llPageLoading.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            // The lookup is null-checked because the failure may have come from a missing view.
            LinearLayout llLoading = (LinearLayout) activity.findViewById(R.id.llPageLoading);
            if (llLoading != null)
                llLoading.setVisibility(View.INVISIBLE);
            ShowMessage.ShowToast(context, "Could not load conversations.");
            return;
        }
    }
}
