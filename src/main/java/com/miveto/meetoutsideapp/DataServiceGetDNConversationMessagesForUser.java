/*
 * Fetches the messages exchanged between the session user and the displayed user from a SOAP data
 * service on a background thread, then rebuilds the chat list on the UI thread. doInBackground
 * sends the request, renames the short tags in the returned XML to the element names the parser
 * expects, and stores the result under the MessagingXML preference. onPostExecute then renders it
 * only when it differs from MessagingPreviousXML. The GetConversationMsgsIsInProg preference acts
 * as a shared lock: it is set before the request and cleared either on a failed fetch or in
 * UpdateUI's finally block, which also starts the mark-as-read task.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Runs as an AsyncTask whose String result is either TRUE_RETURN or FALSE_RETURN; the params
 * passed to doInBackground are never read.
 */
public class DataServiceGetDNConversationMessagesForUser extends AsyncTask<String, String, String> {

    // ***********************************************************************************************************************************************
    // ***********************************************************************************************************************************************
    // DataServiceGetDNConversationMessagesForUser invokes the webservice
    // to get the conversation messages between the session user and the displayed user
    // ***********************************************************************************************************************************************
    private static final String NAMESPACE = "https://www.dataservice-host.example:3003/AppDataService/AppDataService.asmx";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String SOAP_ACTION = "https://www.dataservice-host.example:3003/AppDataService/AppDataService.asmx/";
    private static final String URL = "https://www.dataservice-host.example:3003/AppDataService.asmx";
    /**
     * Name of the SOAP parameter that carries the request XML as a byte array, which the
     * registered MarshalBase64 sends as base64 text.
     */
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String ENCODING_UTF = "UTF-8";
    // ***********************************************************************************************************************************************

    // To generate an XML from Response
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";

    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";

    // To generate an XML from SPO
    private static final String SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_OPEN = "<ConfigConversationMessagesOfUsers><ConversationMessagesOfUsersList>";
    private static final String SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_CLOSE = "</ConversationMessagesOfUsersList></ConfigConversationMessagesOfUsers>";

    // To generate an XML from R
    private static final String SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_OPEN = "<ConversationMessagesOfUsers>";
    private static final String SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_CLOSE = "</ConversationMessagesOfUsers>";

    /**
     * Result strings handed from doInBackground to onPostExecute; only the exact value "true"
     * leads to rendering.
     */
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";

    // Variables and Instances
    Context context;
    View view;
    Activity activity;

    List<XmlHandlerHelper.Countries> countries = null;
    String country = "";
    String outputXMLString = "";
    OnSwipeTouchListener onSwipeTouchListener = null;

    boolean isFromAddNewMessage = false;

    String sessionUserEmailId, gender, orientation, displayedUserEmailId,
            displayedUserName, sessionUserName;

    String isOnline = "";
    /**
     * Copy of the in-progress preference as read at the start of doInBackground. A true value
     * means another fetch held the flag, so this task neither fetched nor clears the flag nor
     * touches the UI.
     */
    boolean isGetConversationMessagesInProgress = false;
    int crPreviousCount = 0;
    int crNextCount = 0;

    /**
     * Row backgrounds parsed with Color.parseColor: the first is for the session user's own
     * messages and the trailing spacer row, the others for the displayed user's unread and read
     * messages.
     */
    String colorSessionUserMessage = "#F0F0F0";
    String colorDisplayedUserMessageUnread = "#ffe6e6";
    String colorDisplayedUserMessageRead = "#F0FFFF";

    /**
     * Only stores its arguments. The two email ids drive both the request and the per-row sender
     * checks in UpdateUI, and displayedUserName becomes the header text.
     */
    public DataServiceGetDNConversationMessagesForUser(Activity activity,
                                                       Context context, View view, String sessionUserEmailId,
                                                       String gender, String orientation, String displayedUserEmailId,
                                                       String displayedUserName, String sessionUserName) {
        this.activity = activity;
        this.context = context;
        this.sessionUserEmailId = sessionUserEmailId;
        this.view = view;
        this.gender = gender;
        this.orientation = orientation;
        this.displayedUserEmailId = displayedUserEmailId;
        this.displayedUserName = displayedUserName;
        this.sessionUserName = sessionUserName;
    }

    @Override
    protected String doInBackground(String... params) {
        // If another fetch left the flag true, this task skips the service call and returns
        // FALSE_RETURN without clearing the flag, so only the task that set it ends the fetch.
        isGetConversationMessagesInProgress = HelperClasses.ReadWritePreferences.GetPreferenceBoolean(context,
                "GetConversationMsgsIsInProg");

        if (!isGetConversationMessagesInProgress) {
            try {
                // Set before any network work. On failure onPostExecute clears it; on success
                // UpdateUI's finally block does.
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "GetConversationMsgsIsInProg", true);

                // Stored procedure parameters as three index-aligned arrays of name, SQL type and
                // value; the offset value comes from HelperClasses.TimeZoneConversion.
                String[] fields = new String[]{"@SessionUserEmailId",
                        "@DisplayedUserEmailId", "@OffsetTime"};
                String[] datatypes = new String[]{"nvarchar", "nvarchar",
                        "nvarchar"};
                String[] datavalues = new String[]{sessionUserEmailId,
                        displayedUserEmailId, HelperClasses.TimeZoneConversion.GetOffSetForCountryTimeZone(context)};

                XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(3,
                        fields, datatypes, datavalues,
                        "GetDNConversationMessagesForUsersForApp");
                // Builds the request XML into xmlHandlerHelper.outputXml, which must happen before
                // its bytes are read just below.
                xmlHandlerHelper.GenerateXmlForSelectProcedure();

                SoapObject soapRequest = new SoapObject(
                        NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

                // getBytes() uses the platform default charset, UTF-8 on Android, which matches
                // how the response is decoded.
                soapRequest.addProperty(PROPERTY_BYTE_INPUT_XML,
                        xmlHandlerHelper.outputXml.toString().getBytes());
                // Security passcode
                soapRequest.addProperty("YPM", "YOUR_SERVICE_PASSCODE");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                // Registering MarshalBase64 lets the envelope serialize the byte[] property as
                // base64. dotNet switches ksoap2 to the literal style that ASMX services expect,
                // and implicitTypes leaves out xsi:type attributes.
                MarshalBase64 marshal = new MarshalBase64();
                marshal.register(envelope); // serialization
                envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapRequest);

                HttpTransportSE transport = new HttpTransportSE(URL);

                // The SOAP action is the fixed prefix plus the method name. transport.call blocks
                // this background thread until the reply arrives or throws, and any exception ends
                // in FALSE_RETURN.
                transport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE,
                        envelope);

                // The reply is expected to be a single primitive; any other shape makes the cast
                // throw, which also yields FALSE_RETURN.
                SoapPrimitive response = (SoapPrimitive) envelope
                        .getResponse();

                // The service returns the result XML as base64 text. The decoded bytes are read as
                // UTF-8.
                outputXMLString = new String(Base64.decode(
                        response.toString(), Base64.DEFAULT), ENCODING_UTF);
                // Each replace swaps every occurrence. For example,
                // <SPO><R>...</R><R>...</R></SPO> becomes the ConfigConversationMessagesOfUsers
                // and ConversationMessagesOfUsersList wrapper holding one
                // ConversationMessagesOfUsers element per row, the shape the XmlHandlerHelper
                // parser reads.
                outputXMLString = outputXMLString
                        .replace(
                                SERIALIZATION_SPO_XML_OPEN,
                                SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_OPEN)
                        .replace(
                                SERIALIZATION_SPO_XML_CLOSE,
                                SERIALIZATION_CONFIG_CONVERSATION_MESSAGES_FOR_USERS_XML_CLOSE)
                        .replace(
                                SERIALIZATION_R_XML_OPEN,
                                SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_OPEN)
                        .replace(
                                SERIALIZATION_R_XML_CLOSE,
                                SERIALIZATION_CONVERSATION_MESSAGES_OF_USERS_XML_CLOSE);

                // The XML reaches the UI step through preferences rather than the return value;
                // UpdateUI reads it back under the same key.
                HelperClasses.ReadWritePreferences.WritePreferenceString(
                        context, "MessagingXML", outputXMLString);

                // The in-progress flag stays true on this path; UpdateUI clears it once rendering
                // ends.
                return TRUE_RETURN;
            } catch (Exception e) {
                return FALSE_RETURN;
            }
        }
        return FALSE_RETURN;
    }

    @Override
    protected synchronized void onPostExecute(String result) {
        try {
            // TRUE_RETURN is only returned after this task took the flag, so on success the inner
            // check always passes.
            if (result.equals(TRUE_RETURN)) {
                if (!isGetConversationMessagesInProgress) {
                    UpdateUIWithConverssationMessages();
                }
            } 
            // Check for data service down
            else if (!isGetConversationMessagesInProgress) {
                // A "false" result from this task's own fetch clears the flag and runs the
                // data-service status check; a task that found another fetch running leaves both.
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(
                        context, "GetConversationMsgsIsInProg", false);
                // Runs only after the flag has been released, so a later fetch can start whatever
                // the status check reports.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        } catch (Exception e) {   }
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    // Update UI with the conversation messages
    private void UpdateUIWithConverssationMessages() {
        // Any exception escaping UpdateUI is swallowed here so it cannot propagate out of
        // onPostExecute on the UI thread.
        try {
            UpdateUI();
        } catch (Exception e) { }
    }

    private void UpdateUI() {
        try {

            // Starting value for child view ids; child ids and row ids both count from zero.
            int controlCount = 0; // reset the control count

			/*
             * Retrieve the previous and current XML response, and see if it
			 * matches or not
			 */
            String currentXML = ReadWritePreferences.GetPreferenceString(context,
                    "MessagingXML");
            String previousXML = ReadWritePreferences.GetPreferenceString(context,
                    "MessagingPreviousXML");
            LinearLayout rlContainerMessages = (LinearLayout) activity
                    .findViewById(R.id.rlContainerMessages);

            // An unchanged response, compared ignoring case, leaves the current rows in place. The
            // return still runs the finally block, so every successful fetch clears the flag and
            // starts the mark-as-read task.
            if (previousXML.equalsIgnoreCase(currentXML)) {
                return;
            } else {
                rlContainerMessages.removeAllViews();
            }

            List<XmlHandlerHelper.ConversationMessagesOfUsers> conversationMessagesOfUsersList = XmlHandlerHelper
                    .ParseXmlAfterSelectProcedureGetConversationMessagesOfUsers(currentXML);

            TextView labelStatus = (TextView) activity
                    .findViewById(R.id.labelStatus);
            // The header is set before the empty-list check, so it shows the name even when there
            // are no messages.
            ReadWritePreferences.WritePreferenceString(context,
                    "DisplayedUserUserName", displayedUserName);
            labelStatus.setText(displayedUserName);
            labelStatus.setBackgroundColor(Color.parseColor("#00B2EE"));
            labelStatus.setClickable(true);

            int nphscount = ReadWritePreferences.GetPreferenceInteger(context,
                    "NPHSCount");

            String totalPhotosCount = Integer.toString(nphscount);

            int nnphscount = ReadWritePreferences.GetPreferenceInteger(context,
                    "NNPHSCount");
            String labelPhotosCount = "";
            // For example, NPHSCount 5 and NNPHSCount 2 give "5 (2N)", while NNPHSCount 0 gives
            // just "5".
            if (nnphscount > 0) {
                labelPhotosCount = totalPhotosCount + " (" + nnphscount + "N)";
            } else {
                labelPhotosCount = totalPhotosCount;
            }

            ((TextView) activity.findViewById(R.id.labelPhotosCount))
                    .setText(labelPhotosCount);

            activity.findViewById(R.id.labelPhotosCount).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btnPhotoSharing).setVisibility(View.VISIBLE);

            // Check if the messages list is empty
            if (conversationMessagesOfUsersList == null
                    || conversationMessagesOfUsersList.size() == 0) {
                // Hide the loading progress bar
                final LinearLayout llPageLoading = (LinearLayout) activity
                        .findViewById(R.id.llPageLoading);
                llPageLoading.setVisibility(View.INVISIBLE);
                // On an empty list MessagingPreviousXML is not updated and the old rows were
                // already removed, so an identical later response comes through this path again;
                // the finally block still runs.
                return;
            }

            RelativeLayout rlControl = null;
            ImageView iv = null;
            TextView tv1 = null;

            int rlControlCount = 0;
            // allControlCount numbers the children across all rows, while rlControlCount numbers
            // the rows. For example, a first row holding a read tick uses child ids 0 to 3, and
            // the next row's children start at 4.
            int allControlCount = controlCount;

            final ScrollView scrollView = (ScrollView) activity
                    .findViewById(R.id.svLiveChat);

            final LinearLayout llPageLoading = (LinearLayout) activity
                    .findViewById(R.id.llPageLoading);
            // The loader stays visible while rows are built. It is hidden after the spacer row is
            // added, or in the catch block.
            llPageLoading.setVisibility(View.VISIBLE);

            for (int i = 0; i < conversationMessagesOfUsersList.size(); i++) {

                XmlHandlerHelper.ConversationMessagesOfUsers conversationMessagesOfUsers = conversationMessagesOfUsersList
                        .get(i);

                // Following the branches below: a message from the displayed user with
                // ReadByReceiver "N" gets the unread color, any message from the session user gets
                // colorSessionUserMessage whatever its read state, and the displayed user's other
                // messages get the read color.
                rlControl = new RelativeLayout(context);

                // Row ids run 0, 1, 2 and match each row's index in rlContainerMessages.
                rlControl.setId(rlControlCount);

                // Set the background depending upon the sender and read state
                if (!sessionUserEmailId.equalsIgnoreCase(conversationMessagesOfUsers.MessageSenderEmailId) && conversationMessagesOfUsers.ReadByReceiver.equalsIgnoreCase("N"))                    
                	rlControl.setBackgroundColor(Color.parseColor(colorDisplayedUserMessageUnread));                
                else if (sessionUserEmailId.equalsIgnoreCase(conversationMessagesOfUsers.MessageSenderEmailId))
                	rlControl.setBackgroundColor(Color.parseColor(colorSessionUserMessage));                
                else if (conversationMessagesOfUsers.ReadByReceiver.equalsIgnoreCase("N"))                
                	rlControl.setBackgroundColor(Color.parseColor(colorDisplayedUserMessageUnread));                   
                else                
                	rlControl.setBackgroundColor(Color.parseColor(colorDisplayedUserMessageRead));    

                // The read tick is created only for the session user's own messages that the
                // receiver has marked "Y". It takes the next child id first, ahead of the message
                // text.
                iv = null;
                if (sessionUserEmailId.equalsIgnoreCase(conversationMessagesOfUsers.MessageSenderEmailId)
                        && conversationMessagesOfUsers.ReadByReceiver
                        .equalsIgnoreCase("Y")) {
                    iv = new ImageView(context);
                    iv.setId(allControlCount);
                    iv.setImageResource(R.drawable.imagesucorrect);

                    LayoutParams readTickLayoutParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    readTickLayoutParams.height = 30;
                    readTickLayoutParams.width = 30;
                    readTickLayoutParams.topMargin = 5;
                    // Fixed pixel values, not scaled for density, place the 30 by 30 tick near the
                    // top of the row.
                    readTickLayoutParams.leftMargin = 440;

                    iv.setLayoutParams(readTickLayoutParams);
                    allControlCount++;
                }
                // Rows are at least 180 px tall, so the 150 px icon plus its 10 px top margin
                // fits.
                rlControl.setMinimumHeight(180);
                LayoutParams parms = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                parms.leftMargin = 10;
                parms.rightMargin = 10;
                parms.topMargin = 10;
                parms.bottomMargin = 10;

                tv1 = new TextView(context);
                tv1.setId(allControlCount);
                allControlCount++;

                tv1.setText(conversationMessagesOfUsers.Message);

                tv1.setTextColor(Color.BLACK);

                RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                messageLayoutParams.rightMargin = 10;
                messageLayoutParams.topMargin = 45;
                messageLayoutParams.bottomMargin = 10;
                // The 170 px left margin keeps the text and the time clear of the 150 px icon at
                // the row's left edge.
                messageLayoutParams.leftMargin = 170;
                tv1.setLayoutParams(messageLayoutParams);

                ImageView ivicon = new ImageView(context);
                ivicon.setId(allControlCount);
                allControlCount++;

                LayoutParams iconLayoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                iconLayoutParams.height = 150;
                iconLayoutParams.width = 150;
                iconLayoutParams.topMargin = 10;
                ivicon.setLayoutParams(iconLayoutParams);

                TextView tvtimegmtconverted = new TextView(context);
                tvtimegmtconverted.setId(allControlCount);
                allControlCount++;
                // MessageTime is converted for display by the time zone helper and shown in small
                // gray text.
                tvtimegmtconverted.setText(HelperClasses.TimeZoneConversion
                        .GetTimeInEasyFormat(context, conversationMessagesOfUsers.MessageTime));
                tvtimegmtconverted.setTextColor(Color.GRAY);
                tvtimegmtconverted.setTextSize((float) 11);

                RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                timeLayoutParams.topMargin = 8;
                timeLayoutParams.leftMargin = 170;
                parms.addRule(RelativeLayout.BELOW, tv1.getId());
                tvtimegmtconverted.setLayoutParams(timeLayoutParams);

                rlControl.setLayoutParams(parms);
                rlControl.addView(tv1);
                rlControl.addView(ivicon);
                rlControl.addView(tvtimegmtconverted);
                if (iv != null)
                    rlControl.addView(iv);

                // Inserting at index rlControlCount appends, since the container was emptied and
                // exactly rlControlCount rows precede this one.
                rlContainerMessages.addView(rlControl, rlControlCount);

                // The row holding the icon is attached before LoadImageIconAsPerMesssageSender
                // runs, because that method looks the view up through the activity by id.
                rlControlCount++;

                // Set the image depending upon the user
                LoadImageIconAsPerMesssageSender(conversationMessagesOfUsers,
                        ivicon.getId());

                activity.findViewById(R.id.btnPhotoSharing)
                        .setClickable(true);

                activity.findViewById(R.id.btnPhotoSharing)
                        .setVisibility(View.VISIBLE);

            }

            // Trailing empty row after the last message
            rlControl = new RelativeLayout(context);
            // The spacer row takes the next row id and a 160 px minimum height, leaving space
            // below the last message.
            rlControl.setId(rlControlCount);
            rlControl.setMinimumHeight(160);
            rlControl.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
            LayoutParams trailerLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rlControl.setLayoutParams(trailerLayoutParams);
            rlContainerMessages.addView(rlControl, rlControlCount);

            // Save the loaded XML as the previous XML
            ReadWritePreferences.WritePreferenceString(context,
                    "MessagingPreviousXML", currentXML);

            scrollView.setVisibility(View.VISIBLE);
            llPageLoading.setVisibility(View.INVISIBLE);

            // The stored row count includes the spacer: three messages give rows 0 to 2, spacer 3
            // and a stored value of 4. allControlCount is the next free child id, 9 for three rows
            // without ticks.
            ReadWritePreferences.WritePreferenceInteger(context,
                    "rlControlCountMessaging", rlControlCount + 1);
            ReadWritePreferences.WritePreferenceInteger(context,
                    "allControlCountMessaging", allControlCount);
        } catch (Exception e) {
            // On failure the loader is hidden, and any rows already added stay visible.
            activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.svLiveChat).setVisibility(View.VISIBLE);
        } finally {
                // Runs on every exit, including the early returns. It releases the fetch lock and
                // launches the task that marks this conversation as read for the session user.
                ReadWritePreferences.WritePreferenceBoolean(context,
                        "GetConversationMsgsIsInProg", false);
            new DataServiceUpdateDNConversationMessagesAsReadByThisUser(
                    activity, context, sessionUserEmailId, displayedUserEmailId)
                    .execute("", "", "");
        }
    }

    /**
     * Builds a 30 by 30 tick image with the same layout as the inline one in UpdateUI, and returns
     * the id counter advanced by one once the view's id is set.
     */
    private int AddMessageReadImage(ImageView iv, int allControlCount) {
        try {
            iv = new ImageView(context);
            iv.setId(allControlCount);
            allControlCount++;
            iv.setImageResource(R.drawable.imagesucorrect);

            LayoutParams readTickLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            readTickLayoutParams.height = 30;
            readTickLayoutParams.width = 30;
            readTickLayoutParams.topMargin = 5;
            readTickLayoutParams.leftMargin = 440;

            iv.setLayoutParams(readTickLayoutParams);
        }
        catch (Exception e) {
            return allControlCount;
        }

        return allControlCount;
    }

    /**
     * Picks whose photo to show from the sender: the displayed user's for incoming messages and
     * the session user's for outgoing ones. The in-memory cache is tried first; otherwise a
     * DataServiceGetProfilePhotoIcon task with the "ChatRequests" tag and the icon's id fetches
     * it.
     */
    private void LoadImageIconAsPerMesssageSender(XmlHandlerHelper.ConversationMessagesOfUsers conversationMessagesOfUsers, int imageViewContainerId) {
        if (!sessionUserEmailId.equalsIgnoreCase(conversationMessagesOfUsers.MessageSenderEmailId)) {
            if (!LoadImageFromBitmapHashtableIfAvailable(
                    displayedUserEmailId, imageViewContainerId)) {
                // Load Image using Background Service
                new DataServiceGetProfilePhotoIcon(activity, context,
                        displayedUserEmailId,
                        "ChatRequests",
                        imageViewContainerId).execute("", "", "");
            }
        } else {
            if (!LoadImageFromBitmapHashtableIfAvailable(
                    sessionUserEmailId, imageViewContainerId)) {
                // Load Image using Background Service
                new DataServiceGetProfilePhotoIcon(activity, context,
                        sessionUserEmailId,
                        "ChatRequests",
                        imageViewContainerId).execute("", "", "");
            }
        }
    }

    private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId,
                                                            int imageViewUserIconToLoad) {
        try {
            // if a bitmap exists in memory then
            String key = emailId.toLowerCase();
            // Keys are lowercased emails, so an entry is found only if it was cached under a
            // lowercase key. A missing view or any other exception returns false, which triggers a
            // fetch.
            if (Globals.hashTableBitmaps.containsKey(key)) {
                // Load Image
                ((ImageView) activity.findViewById(imageViewUserIconToLoad))
                        .setImageBitmap(Globals.hashTableBitmaps.get(key));
                return true;
            }
        } catch (Exception e) { }
        return false;
    }

    /**
     * Resets the compose controls: re-enables the send button and colors it blue, clears the input
     * and hides the send spinner; any exception is ignored.
     */
    private void SetLiveChatAfterMessageSendPress() {
        try {

            Button buttonSend = (Button) activity.findViewById(R.id.buttonSend);
            buttonSend.setEnabled(true);
            buttonSend.setBackgroundColor(Color.BLUE);

            EditText editMessage = (EditText) activity
                    .findViewById(R.id.editMessage);
            editMessage.setText("");

            ProgressBar busySend = (ProgressBar) activity
                    .findViewById(R.id.busySend);
            busySend.setVisibility(View.INVISIBLE);
        } catch (Exception e) {   }
    }
}
