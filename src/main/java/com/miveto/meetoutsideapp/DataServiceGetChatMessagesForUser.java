/*
 * Fetches the chat history between the session user and a displayed user from a SOAP data service
 * in the background, then rebuilds the on-screen message list from it. doInBackground sends a
 * stored-procedure request, decodes the Base64 reply, renames its wrapper elements and stores the
 * XML in the preference "LiveChatXML". onPostExecute then reaches UpdateUI through
 * UpdateUIWithLiveChat, which reads that preference back and redraws only when it differs from
 * "LiveChatPreviousXML". The boolean preference "GetLiveChatMsgsIsInProg", shared by all
 * instances, lets only one fetch run at a time; it is set before the request and cleared in
 * onPostExecute after a failed fetch or in UpdateUI's finally block.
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The task returns the string "true" or "false" as its result, and doInBackground never reads the
 * params passed to execute.
 */
public class DataServiceGetChatMessagesForUser extends AsyncTask<String, String, String> {

    private static final String NAMESPACE = "https://dataservice.example:3003/DataService/DataService.asmx";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String URL = "https://dataservice.example:3003/DataService.asmx";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String SOAP_ACTION = "https://dataservice.example:3003/DataService/DataService.asmx/";
    private static final String ENCODING_UTF = "UTF-8";

    private static final String SERIALIZATION_CONFIG_LIVE_CHAT_FOR_USERS_XML_OPEN = "<ConfigLiveChatForUsers><LiveChatOfUsersList>";
    private static final String SERIALIZATION_CONFIG_LIVE_CHAT_FOR_USERS_XML_CLOSE = "</LiveChatOfUsersList></ConfigLiveChatForUsers>";
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_LIVE_CHAT_OF_USERS_XML_OPEN = "<LiveChatOfUsers>";
    private static final String SERIALIZATION_LIVE_CHAT_OF_USERS_XML_CLOSE = "</LiveChatOfUsers>";

    /**
     * These are the only two results doInBackground returns, and onPostExecute compares against
     * TRUE_RETURN by value.
     */
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    /**
     * This is the SOAP property name that carries the request XML as a byte array, which
     * MarshalBase64 sends as Base64.
     */
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

    List<XmlHandlerHelper.Countries> countries = null;

    Context context;
    Activity activity;
    View view;
    String sessionUserEmailId;
    String displayedUserEmailId;
    String country = "";
    String gender;
    String orientation;
    String colorSessionUserMessage;
    String colorDisplayedUserMessageUnread;
    String colorDisplayedUserMessageRead;
    String sessionUserName;
    String isOnline;
    String outputXMLString = "";

    /**
     * doInBackground copies the shared preference guard into this field, and onPostExecute reads
     * it to tell whether this instance owned the fetch.
     */
    boolean isGetLiveChatMessagesInProgress;
    OnSwipeTouchListener onSwipeTouchListener = null;
    int crPreviousCount;
    int crNextCount;
    boolean isFromAddNewMessage;

    /**
     * This constructor takes isFromAddNewMessage from the caller and starts every other value as
     * the second constructor does.
     */
    public DataServiceGetChatMessagesForUser(Activity activity, Context context, View view, String sessionUserEmailId,
                                             String gender, String orientation, String displayedUserEmailId,
                                             String sessionUserName, boolean isFromAddNewMessage, String isOnline) {

        this.isGetLiveChatMessagesInProgress = false;
        this.crPreviousCount = 0;
        this.crNextCount = 0;
        // The colour strings are hex codes passed to Color.parseColor when rows are drawn: own
        // messages use F0F0F0, unread messages from the other user use ffe6e6, and read ones use
        // F0FFFF.
        this.colorSessionUserMessage = "#F0F0F0";
        this.colorDisplayedUserMessageUnread = "#ffe6e6";
        this.colorDisplayedUserMessageRead = "#F0FFFF";
        this.activity = activity;
        this.context = context;
        this.sessionUserEmailId = sessionUserEmailId;
        this.view = view;
        this.gender = gender;
        this.orientation = orientation;
        this.displayedUserEmailId = displayedUserEmailId;
        this.sessionUserName = sessionUserName;
        this.isFromAddNewMessage=isFromAddNewMessage;
        this.isOnline=isOnline;
    }
    /**
     * This variant sets isFromAddNewMessage to false and otherwise matches the first constructor.
     */
    public DataServiceGetChatMessagesForUser(Activity activity, Context context, View view, String sessionUserEmailId,
                                             String gender, String orientation, String displayedUserEmailId, String sessionUserName, String isOnline) {

        this.isFromAddNewMessage = false;
        this.isGetLiveChatMessagesInProgress = false;
        this.crPreviousCount = 0;
        this.crNextCount = 0;
        this.colorSessionUserMessage = "#F0F0F0";
        this.colorDisplayedUserMessageUnread = "#ffe6e6";
        this.colorDisplayedUserMessageRead = "#F0FFFF";
        this.activity = activity;
        this.context = context;
        this.sessionUserEmailId = sessionUserEmailId;
        this.view = view;
        this.gender = gender;
        this.orientation = orientation;
        this.displayedUserEmailId = displayedUserEmailId;
        this.sessionUserName = sessionUserName;
        this.isOnline=isOnline;
    }

    @Override
    protected void onProgressUpdate(String... progresses) {
    }

    @Override
    protected String doInBackground(String... params) {
        // The preference "GetLiveChatMsgsIsInProg" is a guard shared by every instance of this
        // task. When it is already set, nothing is fetched and "false" is returned. onPostExecute
        // then leaves the flag to the running task and reports nothing. The flag is normally cleared
        // in the finally block of UpdateUI.
        isGetLiveChatMessagesInProgress=HelperClasses.ReadWritePreferences.GetPreferenceBoolean(context, "GetLiveChatMsgsIsInProg");
        if (!isGetLiveChatMessagesInProgress) {
            try {
                // The flag is set before any network work so that a second task started during
                // this request sees it and returns "false" at once.
                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "GetLiveChatMsgsIsInProg", true);
                // The three arrays are parallel, so index i holds the name, SQL type and value of
                // one stored-procedure parameter, and the count 3 passed to XmlHandlerHelper must
                // match their length.
                String[] paramNames = new String[3];
                String[] paramTypes = new String[3];
                String[] paramValues = new String[3];
                paramNames[0] = "@AcceptedEmailId";
                paramTypes[0] = "nvarchar";
                paramValues[0] = displayedUserEmailId;
                paramNames[1] = "@EmailId";
                paramTypes[1] = "nvarchar";
                paramValues[1] = sessionUserEmailId;
                paramNames[2] = "@OffsetTime";
                paramTypes[2] = "nvarchar";
                // The offset is sent along with the two email ids, presumably so the procedure can
                // shift message times to the device's time zone.
                paramValues[2] = HelperClasses.TimeZoneConversion.GetOffSetForCountryTimeZone(context);
                XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(3,
                        paramNames, paramTypes, paramValues, "GetChatMessagesForUsersForApp");
                xmlHandlerHelper.GenerateXmlForSelectProcedure();
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
                // The generated XML is sent as raw bytes, which relies on MarshalBase64 being
                // registered on the envelope below.
                Request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
                Request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Without this registration ksoap2 could not serialize the byte[] property set
                // above.
                new MarshalBase64().register(envelope);  //serialization
                envelope.implicitTypes = true;
                // The dotNet setting makes ksoap2 namespace the body the way ASMX web services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                HttpTransportSE transport = new HttpTransportSE(URL);
                // The SOAP action is the base action prefix joined with the method name.
                transport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
                SoapPrimitive resultBase64 = (SoapPrimitive) envelope.getResponse();

                // The response primitive holds Base64 text, which is decoded and read as UTF-8 to
                // get the result XML.
                outputXMLString = new String(Base64.decode(resultBase64.toString(), Base64.DEFAULT), ENCODING_UTF);

                // The generic SPO and R wrappers are renamed to the live-chat element names before
                // storing. None of the replacement strings contain "<R>" or "</R>", so the later
                // replacements cannot touch text inserted by the earlier ones.
                outputXMLString = outputXMLString.replace("<SPO>", SERIALIZATION_CONFIG_LIVE_CHAT_FOR_USERS_XML_OPEN);
                outputXMLString = outputXMLString.replace("</SPO>", SERIALIZATION_CONFIG_LIVE_CHAT_FOR_USERS_XML_CLOSE);
                outputXMLString = outputXMLString.replace("<R>", SERIALIZATION_LIVE_CHAT_OF_USERS_XML_OPEN);
                outputXMLString = outputXMLString.replace("</R>", SERIALIZATION_LIVE_CHAT_OF_USERS_XML_CLOSE);
                // The result goes to a preference rather than only the field, because UpdateUI
                // reads the XML back from "LiveChatXML" and compares it with the last drawn copy.
                HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatXML", outputXMLString);

                return TRUE_RETURN;
            } catch (Exception ex) {
                return FALSE_RETURN;
            }
        }
        return FALSE_RETURN;

    }

    @Override
    protected synchronized void onPostExecute(String returnValue) {
        try {
            // Cases: "true" with the field false means this task fetched, so the UI is rebuilt.
            // "false" with the field false means this task set the guard and then failed, so the
            // guard is cleared and the service error status is checked. "false" with the field
            // true means another task was running, so nothing is done.
            if (returnValue != null) {
                if (returnValue.equals(TRUE_RETURN)) {
                    if(isGetLiveChatMessagesInProgress==false)
                        UpdateUIWithLiveChat();
                } else if (!isGetLiveChatMessagesInProgress) {
                    // The guard is cleared here because UpdateUI, whose finally block normally
                    // clears it, is not called on a failed fetch.
                    HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "GetLiveChatMsgsIsInProg", false);
                    HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * This wrapper swallows anything UpdateUI throws, including a null isOnline, which is
     * dereferenced before UpdateUI's own try block.
     */
    private void UpdateUIWithLiveChat(){
        try{
            UpdateUI();
        } catch(Exception exp) {}
    }

    private void UpdateUI() {
        // Unless the caller passed "Y", the online status is refreshed from the "LiveChatIsOnline"
        // preference.
        if(isOnline.equalsIgnoreCase("Y") == false) {
            isOnline = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatIsOnline");
        }
        try {
            String liveChatXml = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatXML");
            String liveChatOldXml = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatPreviousXML");
            LinearLayout rlContainerMessages = (LinearLayout) activity.findViewById(R.id.rlContainerMessages);

            // Rebuild the message list only when the chat XML has changed
            if (liveChatOldXml.equalsIgnoreCase(liveChatXml) == false) {
                // All existing rows are removed before parsing, so if the new XML yields no
                // messages the list is left empty.
                rlContainerMessages.removeAllViews();
                List<XmlHandlerHelper.LiveChatOfUsers> liveChatList = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetLiveChatOfUsers(liveChatXml);
                TextView statusLabel = (TextView) activity.findViewById(R.id.labelStatus);
                statusLabel.setText(HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatFromUserName"));
                statusLabel.setBackgroundColor(android.graphics.Color.parseColor("#00B2EE"));
                statusLabel.setClickable(true);

                // A null or empty parse result skips row building and only hides the loading
                // panel, and "LiveChatPreviousXML" is not updated, so the same XML will be
                // processed again on the next fetch.
                if(liveChatList != null && liveChatList.size() != 0) {
                    ScrollView scview = (ScrollView) activity.findViewById(R.id.svLiveChat);

                    LinearLayout pageLoadLayout = (LinearLayout) activity.findViewById(R.id.llPageLoading);
                    pageLoadLayout.setVisibility(View.VISIBLE);

                    // viewCount numbers the row containers from 0 and is also their insertion
                    // index. controlCount numbers the views inside the rows and keeps growing
                    // across all rows.
                    int viewCount = 0;
                    int controlCount = 0;
                    for (int i = 0; i < liveChatList.size(); i++) {
                        XmlHandlerHelper.LiveChatOfUsers liveChatUsers = liveChatList.get(i);
                        // Full row panel creation
                        RelativeLayout rlContainerDetails = new RelativeLayout(context);
                        rlContainerDetails.setId(viewCount);
                        // Messages from the other user that are still marked "N" get the unread
                        // colour and the session user's own messages get the own colour. Every
                        // other message from the other user reaches the last else and gets the
                        // read colour.
                        if (sessionUserEmailId.equalsIgnoreCase(liveChatUsers.Sender) == false &&
                                liveChatUsers.ReadByReceiver.equalsIgnoreCase("N"))
                            rlContainerDetails.setBackgroundColor(android.graphics.Color.parseColor(colorDisplayedUserMessageUnread));
                        else if (sessionUserEmailId.equalsIgnoreCase(liveChatUsers.Sender))
                            rlContainerDetails.setBackgroundColor(android.graphics.Color.parseColor(colorSessionUserMessage));
                        else
                        if (liveChatUsers.ReadByReceiver.equalsIgnoreCase("N"))
                            rlContainerDetails.setBackgroundColor(android.graphics.Color.parseColor(colorDisplayedUserMessageUnread));
                        else
                            rlContainerDetails.setBackgroundColor(android.graphics.Color.parseColor(colorDisplayedUserMessageRead));

                        // Read mark for own messages already read by the receiver
                        ImageView readImage = null;
                        // Only the session user's own messages that the receiver has marked "Y"
                        // get the tick, and the tick takes the next controlCount before the row's
                        // other views do.
                        if (sessionUserEmailId.equalsIgnoreCase(liveChatUsers.Sender) &&
                                liveChatUsers.ReadByReceiver.equalsIgnoreCase("Y")) {
                            readImage = new ImageView(context);
                            readImage.setId(controlCount);
                            readImage.setImageResource(R.drawable.imagesucorrect);
                            RelativeLayout.LayoutParams readImageParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            readImageParams.height = 30;
                            readImageParams.width = 30;
                            readImageParams.topMargin = 5;
                            // The tick's position comes from fixed pixel sizes and margins rather
                            // than layout rules.
                            readImageParams.leftMargin = 640;
                            readImage.setLayoutParams(readImageParams);
                            controlCount++;
                        }

                        rlContainerDetails.setMinimumHeight(180);
                        RelativeLayout.LayoutParams layoutForCmbParamsDetails = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutForCmbParamsDetails.leftMargin = 10;
                        layoutForCmbParamsDetails.rightMargin = 10;
                        layoutForCmbParamsDetails.topMargin = 10;
                        layoutForCmbParamsDetails.bottomMargin = 10;

                        //Text object
                        TextView msgText = new TextView(context);
                        // The ids within a row run in sequence. For a first row that is the user's
                        // own read message, the tick gets 0, the text 1, the icon 2 and the date
                        // 3, leaving controlCount at 4. A following row from the other user then
                        // uses 4, 5 and 6 and leaves it at 7.
                        msgText.setId(controlCount);
                        msgText.setText(liveChatUsers.Message);
                        msgText.setTextColor(Color.BLACK);
                        RelativeLayout.LayoutParams layoutParamsNew = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsNew.rightMargin = 10;
                        layoutParamsNew.topMargin = 45;
                        layoutParamsNew.bottomMargin = 10;
                        // The left margin of 170 leaves room for the 150-pixel icon placed at the
                        // row's left edge.
                        layoutParamsNew.leftMargin = 170;
                        msgText.setLayoutParams(layoutParamsNew);
                        // Image Object
                        ImageView imageIconView = new ImageView(context);
                        imageIconView.setId(controlCount + 1);
                        layoutParamsNew = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsNew.height = 150;
                        layoutParamsNew.width = 150;
                        layoutParamsNew.topMargin = 10;
                        imageIconView.setLayoutParams(layoutParamsNew);
                        // Text Object for Date
                        TextView msgDate = new TextView(context);
                        msgDate.setId(controlCount + 2);
                        // Three ids were used by text, icon and date, so the counter jumps by 3
                        // here, while the optional tick already advanced it by 1.
                        controlCount += 3;
                        msgDate.setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(
                                context, liveChatUsers.MessageTime));
                        msgDate.setTextColor(Color.GRAY);
                        msgDate.setTextSize(11);
                        layoutParamsNew = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsNew.topMargin = 8;
                        layoutParamsNew.leftMargin = 170;
                        layoutForCmbParamsDetails.addRule(RelativeLayout.BELOW, msgText.getId());
                        msgDate.setLayoutParams(layoutParamsNew);

                        rlContainerDetails.setLayoutParams(layoutForCmbParamsDetails);
                        //Add views
                        rlContainerDetails.addView(msgText);
                        rlContainerDetails.addView(imageIconView);
                        rlContainerDetails.addView(msgDate);
                        //Add the read mark if there is one
                        if (readImage != null)
                            rlContainerDetails.addView(readImage);
                        // The row must be attached before the icon is loaded on the next lines,
                        // because the icon lookup finds the ImageView by id through the activity.
                        rlContainerMessages.addView(rlContainerDetails, viewCount);

                        viewCount++;
                        // The icon view's id, not the view itself, is passed on, and the photo
                        // task may fill it later.
                        LoadImageIconAsPerMesssageSender(liveChatUsers, imageIconView.getId());
                    }

                    // Empty row at the end of the list
                    RelativeLayout rlContainerBottom = new RelativeLayout(context);
                    rlContainerBottom.setId(viewCount);
                    rlContainerBottom.setMinimumHeight(160);
                    rlContainerBottom.setBackgroundColor(android.graphics.Color.parseColor(colorSessionUserMessage));
                    rlContainerBottom.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                    rlContainerMessages.addView(rlContainerBottom, viewCount);

                    //Save previous xml now
                    HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatPreviousXML", liveChatXml);
                    scview.setVisibility(View.VISIBLE);
                    pageLoadLayout.setVisibility(View.INVISIBLE);
                    // For the two-row trace above, viewCount is 2, so 3 is stored (rows plus the
                    // bottom row), and 7 is stored as the control count.
                    HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "rlControlCountLiveChat", viewCount + 1);
                    HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "allControlCountLiveChat", controlCount);
                }
                else
                {
                    LinearLayout pageLoadLayout = (LinearLayout) activity.findViewById(R.id.llPageLoading);
                    pageLoadLayout.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            // On any error while building, only the loading panel is hidden, and rows added so far
            // stay in place.
            activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
        } finally {
            // These steps run on every path through UpdateUI, including an unchanged XML and an
            // exception. They mark the conversation as read by this user and request a hash for
            // the email id stored in "LiveChatEmailId" under the key "lcemailidhash".
            new DataServiceUpdateChatMessagesAsReadByThisUser(activity, context, sessionUserEmailId, displayedUserEmailId).execute("", "", "");
            new DataServiceGetHashCodeForUserOnly(null,context,
                    HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatEmailId"),
                    "lcemailidhash")
                    .execute("", "", "");
            // Clearing the guard here is what allows the next fetch task to run after a successful
            // one.
            HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context, "GetLiveChatMsgsIsInProg", false);
            activity.findViewById(R.id.buttonLaunchVideoChat).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result is true only when the lower-cased email id is in Globals.hashTableBitmaps and the
     * bitmap could be set. It is false when the id is missing or anything throws, such as a null
     * id or an id that finds no ImageView.
     */
    private boolean LoadImageFromBitmapHashtableIfAvailable(String userEmailId, int imageControlId)
    {
        boolean isSuccess = true;
        try {
            // The cache key is always lower-cased here, so callers may pass ids in any case.
            userEmailId = userEmailId.toLowerCase();
            if (Globals.hashTableBitmaps.containsKey(userEmailId))
            {
                ImageView im = ((ImageView) activity.findViewById(imageControlId));
                im.setImageBitmap(Globals.hashTableBitmaps.get(userEmailId));
                isSuccess = true;
            }
            else
                isSuccess = false;
        }
        catch(Exception exp)
        {
            isSuccess = false;
        }
        return isSuccess;
    }

    private void LoadImageIconAsPerMesssageSender(XmlHandlerHelper.LiveChatOfUsers liveChatOfUser, int imageViewId)
    {
        // Messages not sent by the session user always show the displayed user's photo, using
        // displayedUserEmailId rather than the message's Sender.
        if(sessionUserEmailId.equalsIgnoreCase(liveChatOfUser.Sender) == false)
        {
            boolean isImageFound = LoadImageFromBitmapHashtableIfAvailable(displayedUserEmailId.toLowerCase(), imageViewId);
            if(isImageFound == false) {
                // On a cache miss a separate task fetches the photo with the tag "ChatRequests"
                // and the target view id. The displayed user's id is passed as given, while the
                // session user's id below is lower-cased first.
                new DataServiceGetProfilePhotoIcon(activity, context, displayedUserEmailId, "ChatRequests", imageViewId)
                        .execute("", "", "");
            }
        }
        else
        {
            boolean isImageFound = LoadImageFromBitmapHashtableIfAvailable(sessionUserEmailId.toLowerCase(), imageViewId);
            if(isImageFound == false) {
                new DataServiceGetProfilePhotoIcon(activity, context, sessionUserEmailId.toLowerCase(), "ChatRequests", imageViewId)
                        .execute("", "", "");
            }
        }
    }

    /**
     * This re-enables the send button, sets it blue, empties the message field and hides the send
     * progress bar. If any of these views is missing, the exception is swallowed and the remaining
     * steps are skipped.
     */
    private void SetLiveChatAfterMessageSendPress()
    {
        try
        {
            Button buttonSend = (Button) activity.findViewById(R.id.buttonSend);
            buttonSend.setEnabled(true);
            buttonSend.setBackgroundColor(Color.BLUE);
            EditText et = (EditText) activity.findViewById(R.id.editMessage);
            et.setText("");
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.busySend);
            progressBar.setVisibility(View.INVISIBLE);
        }
        catch(Exception exp){}
    }

    /**
     * This builds a 30-pixel tick image with the id liveChatImageCount and returns the count plus
     * one; for example, 4 gives an image with id 4 and returns 5.
     */
    private int AddMessageReadImage(ImageView liveChatImage, int liveChatImageCount) {
        ImageView liveChatTempImage = null;
        int newLiveChatImageCount = liveChatImageCount;
        RelativeLayout.LayoutParams layoutParamsNew;
        try {
            liveChatTempImage = new ImageView(context);
            // The count goes up only after the ImageView is constructed, so if construction
            // throws, the original count is returned unchanged.
            newLiveChatImageCount++;
            liveChatTempImage.setId(liveChatImageCount);
            liveChatTempImage.setImageResource(R.drawable.imagesucorrect);
            layoutParamsNew = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsNew.height = 30;
            layoutParamsNew.width = 30;
            layoutParamsNew.topMargin = 5;
            layoutParamsNew.rightMargin = 100;
            liveChatTempImage.setLayoutParams(layoutParamsNew);
        } catch (Exception exp) {
        }
        return newLiveChatImageCount;
    }
}
