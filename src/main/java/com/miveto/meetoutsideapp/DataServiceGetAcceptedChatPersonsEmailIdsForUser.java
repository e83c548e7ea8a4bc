/*
 * Fetches one user's accepted chat partners from a SOAP service in the background, then shows them
 * on the UI thread five at a time in fixed layout slots. doInBackground sends the select-procedure
 * request, base64-decodes the reply, renames its short XML tags and saves the text to the
 * ACInfoListXML preference. onPostExecute resets the paging counters and renders the first page
 * from that preference. Each render fills slots through SetLayoutAsPerPosition, loads or downloads
 * photos, and attaches a swipe listener that moves five entries at a time using the ACNextCount
 * and ACPreviousCount preferences. Tapping a message writes the partner's details to preferences
 * and opens the live chat activity.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All three type parameters are String. The values passed to execute are not read, progress is not
 * used, and the result is one of the two return constants that onPostExecute compares. After the
 * background call ends, the instance stays in use: its swipe handlers and click listeners keep
 * reading and writing the activity's views and this object's fields for as long as the page is
 * shown.
 */
public class DataServiceGetAcceptedChatPersonsEmailIdsForUser extends
        AsyncTask<String, String, String> {

    /**
     * Namespace and endpoint of the SOAP service. SOAP_ACTION is joined with the method name in
     * doInBackground to form the action of the call.
     */
    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String DATA_SERVICE_IP = "203.0.113.1";

    /**
     * Name of the generic web method that runs a stored select procedure. The procedure is named
     * inside the request XML that XmlHandlerHelper builds, not here.
     */
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    /**
     * doInBackground returns one of these two strings, and onPostExecute branches on an equals
     * test against TRUE_RETURN.
     */
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    /**
     * Name of the SOAP property that carries the request XML as a byte array. Because
     * MarshalBase64 is registered on the envelope, that array is sent as base64 text.
     */
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    /**
     * Charset used to turn the base64-decoded response bytes back into XML text.
     */
    private static final String ENCODING_UTF = "UTF-8";

    /**
     * The service reply uses short element names: SPO wraps the whole result and each R wraps one
     * row. doInBackground swaps each short tag for the matching longer text below, so
     * <SPO><R>…</R></SPO> is stored as
     * <ConfigAcceptedChatPersonDetails><AcceptedChatPersonDetailsList><AcceptedChatPersonDetails>…</AcceptedChatPersonDetails></AcceptedChatPersonDetailsList></ConfigAcceptedChatPersonDetails>,
     * which is the text later handed to the accepted-chat parser.
     */
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_OPEN = "<ConfigAcceptedChatPersonDetails><AcceptedChatPersonDetailsList>";
    private static final String SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_CLOSE = "</AcceptedChatPersonDetailsList></ConfigAcceptedChatPersonDetails>";
    private static final String SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_OPEN = "<AcceptedChatPersonDetails>";
    private static final String SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_CLOSE = "</AcceptedChatPersonDetails>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";

    /**
     * The leading and trailing spaces are part of the status text. With 7 people of whom 3 are
     * online, the label reads "7 accepted 3 online".
     */
    private static final String ONLINE = " online";
    private static final String ACCEPTED = " accepted ";

    List<XmlHandlerHelper.Countries> countries = null;
    /**
     * context is used for preferences, toasts, the cache directory and starting the chat activity.
     * activity is used for every view lookup. Both must stay valid for as long as the swipe and
     * click listeners set up here can fire.
     */
    Context context = null;
    Activity activity = null;
    View view = null;
    String emailId = "";
    String gender = "";
    String orientation = "";
    String country = "";
    /**
     * Holds the decoded and renamed response. Rendering does not read this field; it re-parses the
     * copy saved in the ACInfoListXML preference.
     */
    String outputXMLString = "";
    /**
     * The swipe listener currently attached to the scroll view. It is replaced on every render of
     * a list with more than five people.
     */
    OnSwipeTouchListener onSwipeTouchListener = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy hhmmss");

    /**
     * Paging counters, mirrored in the ACPreviousCount and ACNextCount preferences. After a page
     * is shown, acPreviousCount equals that page's index and acNextCount is one more: page 0 shows
     * entries 0 to 4 with counters 0 and 1, page 1 shows entries 5 to 9 with counters 1 and 2. The
     * swipe handlers reload both values from preferences before using them.
     */
    int acPreviousCount = 0;
    int acNextCount = 0;

    /**
     * Photo-download tasks started for slots 1 to 5 of the current page. They are kept so that a
     * swipe or a message tap can cancel any task still pending or running before the slots are
     * reused. A slot whose photo came from the bitmap table starts no task, so its field keeps
     * whatever task was stored there earlier.
     */
    AsyncTask atGetProfilePhotoIcon1 = null;
    AsyncTask atGetProfilePhotoIcon2 = null;
    AsyncTask atGetProfilePhotoIcon3 = null;
    AsyncTask atGetProfilePhotoIcon4 = null;
    AsyncTask atGetProfilePhotoIcon5 = null;

    /**
     * Only stores its arguments; the network call starts when the caller runs execute on the task.
     */
    public DataServiceGetAcceptedChatPersonsEmailIdsForUser(Activity activity,
                                                            Context context, View view, String emailId, String gender,
                                                            String orientation) {
        this.activity = activity;
        this.context = context;
        this.emailId = emailId;
        this.view = view;
        this.gender = gender;
        this.orientation = orientation;
    }

    /**
     * Runs off the UI thread. It builds the request for the
     * GetAcceptedChatPersonsEmailIdsForUserForApp procedure, calls the service, decodes the reply
     * and saves it to preferences. Any exception ends in FALSE_RETURN, whether it comes from
     * building the XML, the network call, a response that is not a primitive, or decoding.
     * onPostExecute therefore only ever receives one of the two constants.
     */
    @Override
    protected String doInBackground(String... arg0) {
        try {
            // Three parallel arrays describe the procedure parameters: index k of each holds the
            // name, the SQL type and the value of parameter k. The count 2 passed to
            // XmlHandlerHelper matches their length.
            String[] parameterName = new String[2];
            String[] typeOfParameter = new String[2];
            String[] values = new String[2];
            parameterName[0] = "@EmailId";
            typeOfParameter[0] = "nvarchar";
            values[0] = emailId;

            // The second parameter is the time offset that the time-zone helper computes from the
            // context, sent as text like the email.
            parameterName[1] = "@OffsetTime";
            typeOfParameter[1] = "nvarchar";
            values[1] = HelperClasses.TimeZoneConversion
                    .GetOffSetForCountryTimeZone(context);

            // The last argument names the stored procedure that the generic select method will run
            // on the server.
            XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(
                    2, parameterName, typeOfParameter, values,
                    "GetAcceptedChatPersonsEmailIdsForUserForApp");

            // Serialize for select procedure
            xmlHandlerHelper.GenerateXmlForSelectProcedure();

            // The SOAP request targets the generic select method; the actual procedure call
            // travels inside the XML bytes added below.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
            // getBytes is called without a charset, so the XML string is encoded with the platform
            // default charset.
            request.addProperty(PROPERTY_BYTE_INPUT_XML,
                    xmlHandlerHelper.outputXml.toString()
                            .getBytes());
            // SECURITY
            request.addProperty("YPM", "YOUR_YPM_KEY");

            // SOAP 1.1 envelope. Registering MarshalBase64 lets ksoap2 write the byte-array
            // property as base64. dotNet switches ksoap2 to its .NET-style body encoding, and
            // implicitTypes stops it writing type attributes on the properties.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope); // serialization
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Blocking HTTP call. It is made directly here because doInBackground runs on a worker
            // thread, not the UI thread.
            HttpTransportSE httpTransport = new HttpTransportSE(URL);

            httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE,
                    envelope);
            // The reply is expected to be one primitive holding base64 text. Any other response
            // type fails this cast, and the task returns FALSE_RETURN.
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            // Decode result XML as per UTF
            byte[] dataDec = Base64.decode(result.toString(), Base64.DEFAULT);
            // Decoding happens in two steps: the base64 text from the response becomes raw bytes,
            // and those bytes are read as UTF-8 to give the XML string. The tag renaming that
            // follows runs on this decoded text.
            outputXMLString = new String(dataDec, ENCODING_UTF);
            // DE-SERIALIZATION
            outputXMLString = outputXMLString
                    .replace(SERIALIZATION_SPO_XML_OPEN,
                            SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_OPEN)
                    .replace(SERIALIZATION_SPO_XML_CLOSE,
                            SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_CLOSE)
                    .replace(SERIALIZATION_R_XML_OPEN,
                            SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_OPEN)
                    .replace(SERIALIZATION_R_XML_CLOSE,
                            SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_CLOSE);
            // The renamed XML is saved rather than passed along, so onPostExecute and every later
            // swipe re-parse it from ACInfoListXML. A later run of this task with the same context
            // overwrites it, and later swipes then page through the new list.
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context, "ACInfoListXML",
                            outputXMLString);
            return TRUE_RETURN;
        } catch (Exception e) {
        }
        return FALSE_RETURN;
    }

    /**
     * Runs on the UI thread with the background result. On success it sets both paging counters to
     * 0 in the fields and in preferences before the first render, so the first page starts at
     * entry 0 and the render can mark page 0 as shown. On failure it hides the loading panel and
     * hands the failed call to the connectivity helper.
     */
    @Override
    protected void onPostExecute(String result) {
        try {
            // result is never null here, because doInBackground returns only one of the two
            // constants.
            if (result.equals(TRUE_RETURN)) {
                acPreviousCount = 0;
                acNextCount = 0;
                HelperClasses.ReadWritePreferences.WritePreferenceInteger(
                        context, "ACNextCount", acNextCount);
                HelperClasses.ReadWritePreferences.WritePreferenceInteger(
                        context, "ACPreviousCount", acPreviousCount);
                UpdateUIWithAcceptedChats();
            } else {
                // No page will be rendered on this path, so the loading panel is hidden directly.
                // The connectivity helper is then called with null for both extra arguments.
                activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(
                        context, null, null);

            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    /**
     * Renders the first page, which starts at list index 0. Exceptions are swallowed here as well
     * as inside the render.
     */
    private void UpdateUIWithAcceptedChats() {
        try {
            int start = 0;
            UpdateUIBasedOnNextAndPreviousCount(start);

        } catch (Exception e) {
        }
    }

    /**
     * Shows up to five accepted chats starting at list index start. It re-parses the stored XML
     * every time, so the swipe handlers only need to pass an index. It writes only to slots that
     * receive a person, which is why the swipe handlers clear all slots before calling it. It
     * never changes acPreviousCount, and it changes acNextCount only when that value is 0.
     */
    private void UpdateUIBasedOnNextAndPreviousCount(int start) {
        try {

            // A null or empty result takes the else branch, which shows the "No accepted chats"
            // toast.
            List<XmlHandlerHelper.AcceptedChatPersonDetails> acCP = XmlHandlerHelper
                    .ParseXmlAfterSelectProcedureGetAcceptedChatEmailIdsForUser(
                            HelperClasses.ReadWritePreferences
                                    .GetPreferenceString(context
                                            , "ACInfoListXML"));

            // Looked up before the branch because both outcomes hide this panel.
            LinearLayout llPageLoading = (LinearLayout) activity
                    .findViewById(R.id.llPageLoading);

            if (acCP != null && acCP.size() != 0) {
                // The online count and the total cover the whole list, not just the current page,
                // so the status text is the same on every page.
                int online = GetOnlineCountInAcceptedChats(acCP);
                String status = acCP.size() + ACCEPTED + online + ONLINE;
                ((TextView) activity.findViewById(R.id.labelStatus))
                        .setText(status);
                final ScrollView scrollView = (ScrollView) activity
                        .findViewById(R.id.svAcceptedChats);
                // While the slots are filled, the scroll view is hidden and the loading panel
                // shown. Both are reversed at the end of this branch.
                scrollView.setVisibility(View.INVISIBLE);

                llPageLoading.setVisibility(View.VISIBLE);
                // i is the slot (0 to 4) and start is the list index; they advance together.
                // Example: start 5 with 7 people fills slot 0 with index 5 and slot 1 with index
                // 6, then stops when start reaches 7. Slots 2 to 4 stay as the swipe handler's
                // reset left them, which is hidden.
                for (int i = 0; i < 5 && start < acCP.size(); i++, start++) {
                    XmlHandlerHelper.AcceptedChatPersonDetails acCPerson = acCP.get(start);
                    if (acCPerson != null) {

                        // Every slot follows the same three steps. First its texts and listeners
                        // are filled. Then its photo is taken from the in-memory bitmap table, or,
                        // if absent, a DataServiceGetProfilePhotoIcon task is started for that
                        // slot's image view. Finally the slot is made visible. The task is stored
                        // in the slot's field so CancelAsyncTasksIfStillActive can stop it.
                        if (i == 0) {
                            SetLayoutAsPerPosition(acCPerson, i);
                            // Check if found in bitmap hash table, then directly load
                            boolean found = LoadImageFromBitmapHashtableIfAvailable(
                                    acCPerson.EmailId, R.id.imageACPhoto1);
                            // Only a miss in the bitmap table starts a network task. The task
                            // receives the email and the image view id, so it is told which view
                            // belongs to this slot.
                            if (!found) {
                                atGetProfilePhotoIcon1 = new DataServiceGetProfilePhotoIcon(
                                        activity, context, acCPerson.EmailId,
                                        "AcceptedChats", R.id.imageACPhoto1)
                                        .execute("", "", "");
                            }
                            ((RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats1))
                                    .setVisibility(View.VISIBLE);

                        } else if (i == 1) {
                            // Second slot: same steps with the second set of view ids, and the
                            // task goes into atGetProfilePhotoIcon2.
                            SetLayoutAsPerPosition(acCPerson, i);
                            // Check if found in bitmap hash table, then directly load
                            boolean found = LoadImageFromBitmapHashtableIfAvailable(
                                    acCPerson.EmailId, R.id.imageACPhoto2);
                            // On a hit in the bitmap table, atGetProfilePhotoIcon2 is left
                            // untouched and may still point to a task from an earlier page.
                            if (!found) {
                                atGetProfilePhotoIcon2 = new DataServiceGetProfilePhotoIcon(
                                        activity, context, acCPerson.EmailId,
                                        "AcceptedChats", R.id.imageACPhoto2)
                                        .execute("", "", "");
                            }
                            ((RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats2))
                                    .setVisibility(View.VISIBLE);

                        } else if (i == 2) {
                            // Third slot: same steps with the third set of view ids and
                            // atGetProfilePhotoIcon3.
                            SetLayoutAsPerPosition(acCPerson, i);
                            // Check if found in bitmap hash table, then directly load
                            boolean found = LoadImageFromBitmapHashtableIfAvailable(
                                    acCPerson.EmailId, R.id.imageACPhoto3);
                            if (!found) {
                                atGetProfilePhotoIcon3 = new DataServiceGetProfilePhotoIcon(
                                        activity, context, acCPerson.EmailId,
                                        "AcceptedChats", R.id.imageACPhoto3)
                                        .execute("", "", "");
                            }
                            ((RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats3))
                                    .setVisibility(View.VISIBLE);

                        } else if (i == 3) {
                            // Fourth slot: same steps with the fourth set of view ids and
                            // atGetProfilePhotoIcon4.
                            SetLayoutAsPerPosition(acCPerson, i);
                            // Check if found in bitmap hash table, then directly load
                            boolean found = LoadImageFromBitmapHashtableIfAvailable(
                                    acCPerson.EmailId, R.id.imageACPhoto4);
                            if (!found) {
                                atGetProfilePhotoIcon4 = new DataServiceGetProfilePhotoIcon(
                                        activity, context, acCPerson.EmailId,
                                        "AcceptedChats", R.id.imageACPhoto4)
                                        .execute("", "", "");
                            }
                            ((RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats4))
                                    .setVisibility(View.VISIBLE);

                        } else if (i == 4) {
                            // Fifth slot: the last one on a page. After it the loop condition i <
                            // 5 fails, so at most five entries are shown per render.
                            SetLayoutAsPerPosition(acCPerson, i);
                            // Check if found in bitmap hash table, then directly load
                            boolean found = LoadImageFromBitmapHashtableIfAvailable(
                                    acCPerson.EmailId, R.id.imageACPhoto5);
                            if (!found) {
                                atGetProfilePhotoIcon5 = new DataServiceGetProfilePhotoIcon(
                                        activity, context, acCPerson.EmailId,
                                        "AcceptedChats", R.id.imageACPhoto5)
                                        .execute("", "", "");
                            }
                            ((RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats5))
                                    .setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A null entry ends the page early, and the remaining slots are left as
                        // they were.
                        break;
                    }

                }
                // Swipe paging is wired only when there are more than five people, because only
                // then is there a second page. A render of five or fewer attaches no listener.
                if (acCP.size() > 5) {
                    // re-assign the swipe listener on the scroll view
                    scrollView.setOnTouchListener(null);
                    // The old listener is detached and a new one built on each such render, so the
                    // scroll view carries a single swipe listener.
                    onSwipeTouchListener = null;
                    SetSwipeActions();
                    // acNextCount is 0 on the render started by onPostExecute, so the swipe hint
                    // appears once per fetch and not on swipe-driven renders.
                    if (acNextCount == 0) {
                        HelperClasses.ShowMessage.ShowToastShort(context
                                , "Swipes Applicable");
                    }
                }
                // Marks page 0 as shown: ACNextCount becomes 1, so the next swipe left starts at
                // index 1 × 5 = 5. In the normal sequence the swipe handlers have already left
                // acNextCount above 0 before calling in, so this step acts only on the first
                // render.
                if (acNextCount == 0) {
                    acNextCount++;
                    HelperClasses.ReadWritePreferences
                            .WritePreferenceInteger(context, "ACNextCount",
                                    acNextCount);
                }

                scrollView.setVisibility(View.VISIBLE);
                llPageLoading.setVisibility(View.INVISIBLE);

            } else {

                // The loading layout is also hidden when there is nothing to show; after a swipe
                // the swipe handler hides it as well.
                llPageLoading.setVisibility(View.INVISIBLE);
                // Reached when the stored list is null or empty, whether on the first render or
                // after a swipe.
                HelperClasses.ShowMessage
                        .ShowToast(context, "No accepted chats");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills the 0-based slot position (0 to 4) with one person's data. It also writes the person's
     * email into the slot's labelACEmail view, which is where the name and message click handlers
     * read the email from when tapped. It changes the list entry itself by stripping spaces from
     * IsOnline. A null field on the entry throws, and the catch leaves the slot partly filled.
     */
    private void SetLayoutAsPerPosition(XmlHandlerHelper.AcceptedChatPersonDetails acCPerson,
                                        int position) {
        try {
            String latestMessage = acCPerson.LatestMessage;
            // Messages longer than ten characters are cut to their first five characters plus
            // "...", and only in that case are newlines turned into spaces. Example: "See you at
            // eight" (16 characters) becomes "See y...". A message of ten characters or fewer is
            // shown whole, newlines included.
            if (latestMessage.length() > 10) {
                latestMessage = latestMessage.substring(0, 5) + "...";
                latestMessage = latestMessage.replace('\n', ' ');
            }
            // Spaces are removed so IsOnline can be compared with EmailId below, ignoring case. In
            // a slot, a person counts as online only when IsOnline holds their own email. The
            // change is stored back into the list entry.
            acCPerson.IsOnline = acCPerson.IsOnline.replace(" ", "");
            // The five branches differ only in their view ids and in the number passed to
            // TakeStepsAsPerButtonClick, which is always position + 1.
            if (position == 0) {

                TextView textView = (TextView) activity
                        .findViewById(R.id.labelName1);
                textView.setText(acCPerson.UserName);
                textView.setVisibility(View.VISIBLE);
                // The time label gets text only when there is a message. With an empty message it
                // keeps its earlier text, and both later paths hide it.
                if (!latestMessage.equals("")) {
                    TextView tvTime = (TextView) activity
                            .findViewById(R.id.labelMessageTime1);
                    tvTime.setText(HelperClasses.TimeZoneConversion
                            .GetTimeInEasyFormat(context
                                    , acCPerson.LastMessageTime));
                }
                // The email label is filled so the click handlers, which read it back at click
                // time, act on whoever this slot currently shows.
                TextView textViewEmail = ((TextView) activity
                        .findViewById(R.id.labelACEmail1));
                textViewEmail.setText(acCPerson.EmailId);

                Button btnMessage = (Button) activity
                        .findViewById(R.id.btnMessage1);
                btnMessage.setText(latestMessage);
                btnMessage.setVisibility(View.VISIBLE);
                // Tapping the message first stops this page's photo tasks, then opens the live
                // chat for slot 1.
                btnMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelAsyncTasksIfStillActive();
                        TakeStepsAsPerButtonClick(1);
                    }
                });

                TextView tvTime = (TextView) activity
                        .findViewById(R.id.labelMessageTime1);
                tvTime.setVisibility(View.VISIBLE);
                // Tapping the name stores the email read from the label as DisplayedUserEmailId,
                // then asks the menu helper to open the profile with this fixed source tag.
                activity.findViewById(R.id.labelName1).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tvEmail = ((TextView) activity
                                        .findViewById(R.id.labelACEmail1));
                                String emailId = tvEmail.getText().toString();

                                HelperClasses.ReadWritePreferences
                                        .WritePreferenceString(
                                                context,
                                                "DisplayedUserEmailId",
                                                emailId);

                                HelperClasses.MenuHelper
                                        .LaunchLinkProfileAsRequired(
                                                context
                                                , activity
                                                , "LPAlTChat"
                                                , null, null, null,
                                                null, null);

                            }
                        });

                // Online case: the dot is shown, and its visibility later becomes the
                // LiveChatIsOnline flag when the message is tapped.
                if (acCPerson.IsOnline.equalsIgnoreCase(acCPerson.EmailId)) {
                    ImageView imageOnline = ((ImageView) activity
                            .findViewById(R.id.imageACOnline1));
                    imageOnline.setVisibility(View.VISIBLE);

                    // With no message, the button invites a chat and the time is hidden.
                    // Otherwise, a MessageReadStatus of N (in either case) gives the whole slot
                    // the highlight background.
                    if (latestMessage.equals("")) {
                        Button tvMessageBtn = (Button) activity
                                .findViewById(R.id.btnMessage1);
                        tvMessageBtn.setText("tap to chat");
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime1);
                        tvtime.setVisibility(View.INVISIBLE);
                    } else {
                        // highlight unread messages
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            // The highlight color is set here only. It is cleared only by
                            // SetUIControlsToDefault, which the swipe handlers call before a new
                            // page.
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats1);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }

                    }
                } else {
                    // Offline case: the button turns gray whether or not there is a message, and
                    // is then disabled or enabled depending on the message.
                    Button tvMessageBtn = (Button) activity
                            .findViewById(R.id.btnMessage1);
                    tvMessageBtn.setBackgroundColor(Color.GRAY);

                    if (latestMessage.equals("")) {
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime1);
                        tvtime.setVisibility(View.INVISIBLE);
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage1);
                        tvMessageBtn2.setText("offline");
                        // An offline person with no message history gets a disabled "offline"
                        // button, so their slot cannot open a chat from the message button.
                        tvMessageBtn2.setEnabled(false);
                    } else {
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage1);
                        tvMessageBtn2.setText(latestMessage);
                        // Set explicitly because this button may have been disabled for an earlier
                        // person in the same slot. The first render does not pass through
                        // SetUIControlsToDefault.
                        tvMessageBtn2.setEnabled(true);
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats1);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }
                    }
                }

            } else if (position == 1) {
                // Second slot (position 1): same rules with the views ending in 2. A message tap
                // passes 2.
                TextView textView = (TextView) activity
                        .findViewById(R.id.labelName2);
                textView.setText(acCPerson.UserName);
                textView.setVisibility(View.VISIBLE);
                if (!latestMessage.equals("")) {
                    TextView tvTime = (TextView) activity
                            .findViewById(R.id.labelMessageTime2);
                    tvTime.setText(HelperClasses.TimeZoneConversion
                            .GetTimeInEasyFormat(context
                                    , acCPerson.LastMessageTime));
                }

                // As in the first slot, this hidden-detail label carries the email that the click
                // handlers read.
                TextView textViewEmail = ((TextView) activity
                        .findViewById(R.id.labelACEmail2));
                textViewEmail.setText(acCPerson.EmailId);

                Button btnMessage = (Button) activity
                        .findViewById(R.id.btnMessage2);
                btnMessage.setText(latestMessage);
                btnMessage.setVisibility(View.VISIBLE);
                // Message tap for slot 2: cancel the photo tasks, then open the chat with the
                // person shown here.
                btnMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelAsyncTasksIfStillActive();
                        TakeStepsAsPerButtonClick(2);
                    }
                });
                TextView tvTime = (TextView) activity
                        .findViewById(R.id.labelMessageTime2);
                tvTime.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.labelName2).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tvEmail = ((TextView) activity
                                        .findViewById(R.id.labelACEmail2));
                                String emailId = tvEmail.getText().toString();

                                HelperClasses.ReadWritePreferences
                                        .WritePreferenceString(
                                                context
                                                , "DisplayedUserEmailId"
                                                , emailId);
                                HelperClasses.MenuHelper
                                        .LaunchLinkProfileAsRequired(
                                                context
                                                , activity
                                                , "LPAlTChat"
                                                , null, null, null,
                                                null, null);
                            }
                        });

                // Same online test as the first slot: IsOnline, stripped of spaces, must equal
                // this person's EmailId, ignoring case.
                if (acCPerson.IsOnline.equalsIgnoreCase(acCPerson.EmailId)) {
                    ImageView imageOnline = ((ImageView) activity
                            .findViewById(R.id.imageACOnline2));
                    imageOnline.setVisibility(View.VISIBLE);
                    if (latestMessage.equals("")) {
                        Button tvMessageBtn = (Button) activity
                                .findViewById(R.id.btnMessage2);
                        tvMessageBtn.setText("tap to chat");
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime2);
                        tvtime.setVisibility(View.INVISIBLE);
                    } else {
                        // highlight unread messages
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats2);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }

                    }
                } else {
                    Button tvMessageBtn = (Button) activity
                            .findViewById(R.id.btnMessage2);
                    tvMessageBtn.setBackgroundColor(Color.GRAY);

                    // An offline person with an empty message gets a disabled "offline" button.
                    // With a message, the button keeps the gray background but stays tappable.
                    if (latestMessage.equals("")) {
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime2);
                        tvtime.setVisibility(View.INVISIBLE);
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage2);
                        tvMessageBtn2.setText("offline");
                        tvMessageBtn2.setEnabled(false);
                    } else {
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage2);
                        tvMessageBtn2.setText(latestMessage);
                        tvMessageBtn2.setEnabled(true);
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats2);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }
                    }
                }

            } else if (position == 2) {
                // Third slot (position 2): same rules with the views ending in 3. A message tap
                // passes 3.
                TextView textView = (TextView) activity
                        .findViewById(R.id.labelName3);
                textView.setText(acCPerson.UserName);
                textView.setVisibility(View.VISIBLE);
                if (!latestMessage.equals("")) {
                    TextView tvTime = (TextView) activity
                            .findViewById(R.id.labelMessageTime3);
                    tvTime.setText(HelperClasses.TimeZoneConversion
                            .GetTimeInEasyFormat(context
                                    , acCPerson.LastMessageTime));
                }

                TextView textViewEmail = ((TextView) activity
                        .findViewById(R.id.labelACEmail3));
                textViewEmail.setText(acCPerson.EmailId);

                Button btnMessage = (Button) activity
                        .findViewById(R.id.btnMessage3);
                btnMessage.setText(latestMessage);
                btnMessage.setVisibility(View.VISIBLE);
                btnMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelAsyncTasksIfStillActive();
                        TakeStepsAsPerButtonClick(3);
                    }
                });
                TextView tvTime = (TextView) activity
                        .findViewById(R.id.labelMessageTime3);
                tvTime.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.labelName3).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tvEmail = ((TextView) activity
                                        .findViewById(R.id.labelACEmail3));
                                String emailId = tvEmail.getText().toString();

                                HelperClasses.ReadWritePreferences
                                        .WritePreferenceString(
                                                context
                                                , "DisplayedUserEmailId"
                                                , emailId);
                                HelperClasses.MenuHelper
                                        .LaunchLinkProfileAsRequired(
                                                context
                                                , activity
                                                , "LPAlTChat"
                                                , null, null, null,
                                                null, null);
                            }
                        });

                // Online dot for slot 3. This also decides the Y or N chat flag written when its
                // message is tapped.
                if (acCPerson.IsOnline.equalsIgnoreCase(acCPerson.EmailId)) {
                    ImageView imageOnline = ((ImageView) activity
                            .findViewById(R.id.imageACOnline3));
                    imageOnline.setVisibility(View.VISIBLE);
                    if (latestMessage.equals("")) {
                        Button tvMessageBtn = (Button) activity
                                .findViewById(R.id.btnMessage3);
                        tvMessageBtn.setText("tap to chat");
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime3);
                        tvtime.setVisibility(View.INVISIBLE);
                    } else {
                        // highlight unread messages
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats3);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }
                    }
                } else {
                    Button tvMessageBtn = (Button) activity
                            .findViewById(R.id.btnMessage3);
                    tvMessageBtn.setBackgroundColor(Color.GRAY);
                    // Offline, no message: time hidden and button disabled. Offline with a
                    // message: button enabled, and unread messages are highlighted.
                    if (latestMessage.equals("")) {
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime3);
                        tvtime.setVisibility(View.INVISIBLE);
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage3);
                        tvMessageBtn2.setText("offline");
                        tvMessageBtn2.setEnabled(false);
                    } else {
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage3);
                        tvMessageBtn2.setText(latestMessage);
                        tvMessageBtn2.setEnabled(true);
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats3);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }
                    }
                }

            } else if (position == 3) {
                // Fourth slot (position 3): same rules with the views ending in 4. A message tap
                // passes 4.
                TextView textView = (TextView) activity
                        .findViewById(R.id.labelName4);
                textView.setText(acCPerson.UserName);
                textView.setVisibility(View.VISIBLE);
                if (!latestMessage.equals("")) {
                    TextView tvTime = (TextView) activity
                            .findViewById(R.id.labelMessageTime4);
                    tvTime.setText(HelperClasses.TimeZoneConversion
                            .GetTimeInEasyFormat(context
                                    , acCPerson.LastMessageTime));
                }

                TextView textViewEmail = ((TextView) activity
                        .findViewById(R.id.labelACEmail4));
                textViewEmail.setText(acCPerson.EmailId);

                Button btnMessage = (Button) activity
                        .findViewById(R.id.btnMessage4);
                btnMessage.setText(latestMessage);
                btnMessage.setVisibility(View.VISIBLE);
                btnMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelAsyncTasksIfStillActive();
                        TakeStepsAsPerButtonClick(4);
                    }
                });
                TextView tvTime = (TextView) activity
                        .findViewById(R.id.labelMessageTime4);
                tvTime.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.labelName4).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tvEmail = ((TextView) activity
                                        .findViewById(R.id.labelACEmail4));
                                String emailId = tvEmail.getText().toString();

                                HelperClasses.ReadWritePreferences
                                        .WritePreferenceString(
                                                context
                                                , "DisplayedUserEmailId"
                                                , emailId);
                                HelperClasses.MenuHelper
                                        .LaunchLinkProfileAsRequired(
                                                context
                                                , activity
                                                , "LPAlTChat"
                                                , null, null, null,
                                                null, null);
                            }
                        });

                // Online dot for slot 4, shown only when IsOnline matches EmailId.
                if (acCPerson.IsOnline.equalsIgnoreCase(acCPerson.EmailId)) {
                    ImageView imageOnline = ((ImageView) activity
                            .findViewById(R.id.imageACOnline4));
                    imageOnline.setVisibility(View.VISIBLE);
                    if (latestMessage.equals("")) {
                        Button tvMessageBtn = (Button) activity
                                .findViewById(R.id.btnMessage4);
                        tvMessageBtn.setText("tap to chat");
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime4);
                        tvtime.setVisibility(View.INVISIBLE);
                    } else {
                        // highlight unread messages
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats4);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }
                    }
                } else {
                    Button tvMessageBtn = (Button) activity
                            .findViewById(R.id.btnMessage4);
                    tvMessageBtn.setBackgroundColor(Color.GRAY);
                    // Offline branch for slot 4, mirroring the other slots: disabled "offline"
                    // when there is no message, otherwise an enabled button.
                    if (latestMessage.equals("")) {
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime4);
                        tvtime.setVisibility(View.INVISIBLE);
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage4);
                        tvMessageBtn2.setText("offline");
                        tvMessageBtn2.setEnabled(false);
                    } else {
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage4);
                        tvMessageBtn2.setText(latestMessage);
                        tvMessageBtn2.setEnabled(true);
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats4);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }
                    }
                }

            } else if (position == 4) {
                // Fifth slot (position 4): same rules with the views ending in 5. A message tap
                // passes 5.
                TextView textView = (TextView) activity
                        .findViewById(R.id.labelName5);
                textView.setText(acCPerson.UserName);
                textView.setVisibility(View.VISIBLE);
                if (!latestMessage.equals("")) {
                    TextView tvTime = (TextView) activity
                            .findViewById(R.id.labelMessageTime5);
                    tvTime.setText(HelperClasses.TimeZoneConversion
                            .GetTimeInEasyFormat(context
                                    , acCPerson.LastMessageTime));
                }

                TextView textViewEmail = ((TextView) activity
                        .findViewById(R.id.labelACEmail5));
                textViewEmail.setText(acCPerson.EmailId);

                Button btnMessage = (Button) activity
                        .findViewById(R.id.btnMessage5);
                btnMessage.setText(latestMessage);
                btnMessage.setVisibility(View.VISIBLE);
                btnMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelAsyncTasksIfStillActive();
                        TakeStepsAsPerButtonClick(5);
                    }
                });
                TextView tvTime = (TextView) activity
                        .findViewById(R.id.labelMessageTime5);
                tvTime.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.labelName5).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tvEmail = ((TextView) activity
                                        .findViewById(R.id.labelACEmail5));
                                String emailId = tvEmail.getText().toString();

                                HelperClasses.ReadWritePreferences
                                        .WritePreferenceString(
                                                context
                                                , "DisplayedUserEmailId"
                                                , emailId);
                                HelperClasses.MenuHelper
                                        .LaunchLinkProfileAsRequired(
                                                context
                                                , activity
                                                , "LPAlTChat"
                                                , null, null, null,
                                                null, null);
                            }
                        });

                // Online dot for slot 5. An empty message shows "tap to chat" and hides the time.
                if (acCPerson.IsOnline.equalsIgnoreCase(acCPerson.EmailId)) {
                    ImageView imageOnline = ((ImageView) activity
                            .findViewById(R.id.imageACOnline5));
                    imageOnline.setVisibility(View.VISIBLE);
                    if (latestMessage.equals("")) {
                        Button tvMessageBtn = (Button) activity
                                .findViewById(R.id.btnMessage5);
                        tvMessageBtn.setText("tap to chat");
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime5);
                        tvtime.setVisibility(View.INVISIBLE);
                    } else {
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats5);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }

                    }
                } else {
                    // Offline branch for slot 5: the button turns gray, and unread messages still
                    // get the slot highlight.
                    Button tvMessageBtn = (Button) activity
                            .findViewById(R.id.btnMessage5);
                    tvMessageBtn.setBackgroundColor(Color.GRAY);
                    if (latestMessage.equals("")) {
                        // hide the time if no chats
                        TextView tvtime = (TextView) activity
                                .findViewById(R.id.labelMessageTime5);
                        tvtime.setVisibility(View.INVISIBLE);
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage5);
                        tvMessageBtn2.setText("offline");
                        tvMessageBtn2.setEnabled(false);
                    } else {
                        Button tvMessageBtn2 = (Button) activity
                                .findViewById(R.id.btnMessage5);
                        tvMessageBtn2.setText(latestMessage);
                        tvMessageBtn2.setEnabled(true);
                        if (acCPerson.MessageReadStatus
                                .equalsIgnoreCase("N")) {
                            RelativeLayout rlAcChats = (RelativeLayout) activity
                                    .findViewById(R.id.layoutAcceptedChats5);
                            rlAcChats
                                    .setBackgroundColor(Color
                                            .parseColor("#ffe6e6"));
                        }
                    }
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Prepares and opens the live chat for the 1-based slot position; any value other than 1 to 5
     * does nothing. The chat screen's inputs are passed through preferences: both chat XML values
     * are blanked, then the partner's email, online flag and display name are copied from the
     * slot's views. Because these are read from views, they describe whoever the slot shows at the
     * moment of the tap.
     */
    private void TakeStepsAsPerButtonClick(int position) {
        if (position == 1) {
            // launch live chat, with this person
            // Empty in case previous chat exists
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatPreviousXML", "");
            // Both chat XML preferences are emptied before the new partner is written, so no
            // conversation text from an earlier partner remains in them.
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatXML", "");
            TextView tvEmail = ((TextView) activity
                    .findViewById(R.id.labelACEmail1));
            String emailId = tvEmail.getText().toString();

            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatEmailId", emailId);
            ImageView imageOnline = ((ImageView) activity
                    .findViewById(R.id.imageACOnline1));
            // The online flag comes from the dot's visibility, which SetLayoutAsPerPosition set
            // from the IsOnline match: visible gives Y, invisible or gone gives N.
            if (imageOnline.getVisibility() != View.VISIBLE) {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "N");
            } else {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "Y");

            }
            // The display name is read from the name label that SetLayoutAsPerPosition filled with
            // UserName.
            TextView tvName = ((TextView) activity
                    .findViewById(R.id.labelName1));
            String userName = tvName.getText().toString();
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(
                            context,
                            "LiveChatFromUserName", userName);

            // The activity is started through context with FLAG_ACTIVITY_NEW_TASK. Android needs
            // that flag when the context used to start an activity is not itself an Activity.
            Intent intent = new Intent(activity,
                    livechat.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (position == 2) {
            // launch live chat, with this person
            // Empty in case previous chat exists
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatPreviousXML", "");
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatXML", "");
            // Slot 2 reads labelACEmail2, imageACOnline2 and labelName2, then writes the same four
            // preferences as slot 1.
            TextView tvEmail = ((TextView) activity
                    .findViewById(R.id.labelACEmail2));
            String emailId = tvEmail.getText().toString();

            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatEmailId", emailId);
            // Same Y or N rule as slot 1, applied to the second online dot.
            ImageView imageOnline = ((ImageView) activity
                    .findViewById(R.id.imageACOnline2));
            if (imageOnline.getVisibility() != View.VISIBLE) {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "N");
            } else {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "Y");

            }
            TextView tvName = ((TextView) activity
                    .findViewById(R.id.labelName2));
            String userName = tvName.getText().toString();
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(
                            context,
                            "LiveChatFromUserName", userName);
            Intent intent = new Intent(activity,
                    livechat.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (position == 3) {
            // launch live chat, with this person
            // Empty in case previous chat exists
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatPreviousXML", "");
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatXML", "");
            // Slot 3 reads labelACEmail3, imageACOnline3 and labelName3.
            TextView tvEmail = ((TextView) activity
                    .findViewById(R.id.labelACEmail3));
            String emailId = tvEmail.getText().toString();

            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatEmailId", emailId);
            ImageView imageOnline = ((ImageView) activity
                    .findViewById(R.id.imageACOnline3));
            if (imageOnline.getVisibility() != View.VISIBLE) {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "N");
            } else {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "Y");

            }
            TextView tvName = ((TextView) activity
                    .findViewById(R.id.labelName3));
            String userName = tvName.getText().toString();
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(
                            context,
                            "LiveChatFromUserName", userName);
            Intent intent = new Intent(activity,
                    livechat.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (position == 4) {
            // launch live chat, with this person
            // Empty in case previous chat exists
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatPreviousXML", "");
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatXML", "");
            // Slot 4 reads labelACEmail4, imageACOnline4 and labelName4.
            TextView tvEmail = ((TextView) activity
                    .findViewById(R.id.labelACEmail4));
            String emailId = tvEmail.getText().toString();

            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatEmailId", emailId);
            ImageView imageOnline = ((ImageView) activity
                    .findViewById(R.id.imageACOnline4));
            if (imageOnline.getVisibility() != View.VISIBLE) {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "N");
            } else {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "Y");

            }
            TextView tvName = ((TextView) activity
                    .findViewById(R.id.labelName4));
            String userName = tvName.getText().toString();
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(
                            context,
                            "LiveChatFromUserName", userName);
            Intent intent = new Intent(activity,
                    livechat.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (position == 5) {
            // launch live chat, with this person
            // Empty in case previous chat exists
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatPreviousXML", "");
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatXML", "");
            // Slot 5 reads labelACEmail5, imageACOnline5 and labelName5.
            TextView tvEmail = ((TextView) activity
                    .findViewById(R.id.labelACEmail5));
            String emailId = tvEmail.getText().toString();

            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(context
                            , "LiveChatEmailId", emailId);
            ImageView imageOnline = ((ImageView) activity
                    .findViewById(R.id.imageACOnline5));
            if (imageOnline.getVisibility() != View.VISIBLE) {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "N");
            } else {
                HelperClasses.ReadWritePreferences
                        .WritePreferenceString(
                                context, "LiveChatIsOnline"
                                , "Y");

            }
            TextView tvName = ((TextView) activity
                    .findViewById(R.id.labelName5));
            String userName = tvName.getText().toString();
            HelperClasses.ReadWritePreferences
                    .WritePreferenceString(
                            context,
                            "LiveChatFromUserName", userName);

            Intent intent = new Intent(activity,
                    livechat.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    /**
     * Counts the entries in the whole list whose IsOnline is not empty. This check uses IsOnline
     * as parsed, before SetLayoutAsPerPosition strips spaces, and does not compare it with
     * EmailId. The per-slot dot uses that stricter match instead.
     */
    private int GetOnlineCountInAcceptedChats(
            List<XmlHandlerHelper.AcceptedChatPersonDetails> acceptedChats) {
        int count = 0;
        for (int i = 0; i < acceptedChats.size(); i++) {
            // An entry with a null IsOnline throws here, and the caller's catch skips the rest of
            // that render.
            if (!acceptedChats.get(i).IsOnline.isEmpty()) {
                count++;
            }

        }
        return count;
    }

    /**
     * Looks up the shared in-memory bitmap table by the lowercased email. On a hit it puts that
     * bitmap into the given image view and returns true. A miss or any exception returns false,
     * and the caller then starts a network download instead.
     */
    private boolean LoadImageFromBitmapHashtableIfAvailable(
            String from, int ImageID) {
        boolean avail = false;
        try {
            // Lowercasing means emails that differ only in letter case share one table entry.
            String key = from.toLowerCase();
            if (Globals.hashTableBitmaps.containsKey(key)) {
                Bitmap image = Globals.hashTableBitmaps
                        .get(key);
                ImageView imageView = ((ImageView) activity
                        .findViewById(ImageID));
                imageView.setImageBitmap(image);
                avail = true;
            }
        } catch (Exception ex) {
            avail = false;
        }
        return avail;

    }

    /**
     * Looks for a file in the app's cache directory named after the decimal hashCode of from. On
     * success it decodes the file into the given image view, closes the stream and returns true.
     */
    private boolean LoadImageFromCacheIfAvailable(
            String from, int ImageID) {
        boolean available = false;
        try {
            File cacheDir = context.getCacheDir();
            Bitmap bm = null;
            // hashCode can be negative, so a file name can start with a minus sign. Unlike the
            // bitmap table, the key is not lowercased, so the same email in another letter case
            // maps to another file.
            String imageFile = Integer.toString(from.hashCode());
            File file = new File(cacheDir, imageFile);
            FileInputStream inputStreamCached = null;

            try {
                // A missing file raises FileNotFoundException, which is turned into a null stream
                // instead of an error.
                inputStreamCached = new FileInputStream(file);
            } catch (FileNotFoundException fnf) {
                inputStreamCached = null;
            }
            if (inputStreamCached != null) {
                // The decoded bitmap is set on the view as returned, without a null check.
                bm = BitmapFactory
                        .decodeStream(inputStreamCached);
                ImageView imageView = ((ImageView) activity
                        .findViewById(ImageID));
                imageView.setImageBitmap(bm);
                inputStreamCached.close();
                available = true;

            } else {
                available = false;
                inputStreamCached.close();
            }
        } catch (Exception e) {
            available = false;
        }

        return available;

    }

    /**
     * Builds the scroll view's swipe listener, which pages forward and back through the stored
     * list five entries at a time. Each handler cancels outstanding photo tasks, reloads the
     * counters from preferences and re-parses the stored XML. On a valid move it clears the slots,
     * updates and saves the counters, then renders. Either handler hides the loading panel at the
     * end, whatever the outcome.
     */
    private void SetSwipeActions() {
        try {
            // An anonymous subclass: its handlers use this task's fields and methods, so they keep
            // working on the same activity views after the background work has finished.
            onSwipeTouchListener = new OnSwipeTouchListener(context) {
                @Override
                public void onSwipeLeft() {
                    CancelAsyncTasksIfStillActive();
                    // The counters are reloaded from the preferences that every page change
                    // writes, so each swipe starts from the last saved position.
                    acNextCount = HelperClasses.ReadWritePreferences
                            .GetPreferenceInteger(context, "ACNextCount");
                    acPreviousCount = HelperClasses.ReadWritePreferences
                            .GetPreferenceInteger(context, "ACPreviousCount");
                    // The list is re-parsed on every swipe, so a newer fetch that overwrote
                    // ACInfoListXML is what gets paged.
                    List<XmlHandlerHelper.AcceptedChatPersonDetails> acCP = XmlHandlerHelper
                            .ParseXmlAfterSelectProcedureGetAcceptedChatEmailIdsForUser(
                                    HelperClasses.ReadWritePreferences
                                            .GetPreferenceString(context
                                                    , "ACInfoListXML")
                            );
                    // each page shows 5 accepted chats
                    int startFrom = acNextCount == 0 ? acNextCount
                            : (acNextCount * 5);
                    // Example: after page 1 (entries 5 to 9) acNextCount is 2, so startFrom is 10.
                    // With 12 people, page 2 then shows entries 10 and 11, acNextCount becomes 3
                    // and acPreviousCount 2. With exactly 10 people, 10 is not below the size, and
                    // the toast says there is nothing further.
                    if (startFrom < acCP.size()) {
                        // All slots are cleared first because the render only touches slots that
                        // receive a person. Without this, a short last page would still show
                        // people from the previous page.
                        SetUIControlsToDefault();
                        ((ScrollView) activity.findViewById(R.id.svAcceptedChats))
                                .setVisibility(View.INVISIBLE);
                        // The counter is saved before the render. The render sees acNextCount
                        // above 0 and does not increment it again.
                        acNextCount++;
                        // Do not forget to write it to preference
                        HelperClasses.ReadWritePreferences
                                .WritePreferenceInteger(context, "ACNextCount"
                                        , acNextCount);
                        UpdateUIBasedOnNextAndPreviousCount(startFrom);
                        // acNextCount was just incremented, so this holds whenever it started at 0
                        // or more, and acPreviousCount then rises by one with it, tracking the
                        // page index.
                        if (acNextCount > 0) {
                            acPreviousCount = acPreviousCount + 1;
                            HelperClasses.ReadWritePreferences
                                    .WritePreferenceInteger(context
                                            , "ACPreviousCount"
                                            , acPreviousCount);
                        }

                    } else {
                        // Past the end of the list: nothing is cleared and the counters stay
                        // unchanged.
                        HelperClasses.ShowMessage.ShowToastShort(context,
                                "nothing this side");
                    }

                    // Hidden on both outcomes, because the render shows this panel while filling
                    // slots.
                    LinearLayout llPageLoading = (LinearLayout) activity
                            .findViewById(R.id.llPageLoading);
                    llPageLoading.setVisibility(View.INVISIBLE);
                }

                // Goes back one page. With acPreviousCount p equal to the current page index, the
                // previous page starts at (p − 1) × 5, and a p of 0 gives 0 through the
                // conditional.
                @Override
                public void onSwipeRight() {
                    CancelAsyncTasksIfStillActive();
                    // Loaded from preferences in the same way as in the swipe-left handler, so
                    // both directions work from the last saved position.
                    acPreviousCount = HelperClasses.ReadWritePreferences
                            .GetPreferenceInteger(context
                                    , "ACPreviousCount");
                    acNextCount = HelperClasses.ReadWritePreferences
                            .GetPreferenceInteger(context, "ACNextCount");

                    int startFrom = acPreviousCount == 0 ? acPreviousCount
                            : ((acPreviousCount - 1) * 5);
                    // The inequality rejects only p = 0, where startFrom is also 0, because (p −
                    // 1) × 5 equals p for no whole number p. Example: from page 2 (p 2,
                    // acNextCount 3), startFrom is 5, p becomes 1 and acNextCount 2. From page 1,
                    // startFrom is 0 and the counters become 0 and 1. On page 0 the toast shows
                    // instead.
                    if (startFrom >= 0 && acPreviousCount >= 0
                            && startFrom != acPreviousCount) {
                        SetUIControlsToDefault();
                        ((ScrollView) activity.findViewById(R.id.svAcceptedChats))
                                .setVisibility(View.INVISIBLE);
                        // Both counters drop by one so they again name the page about to be shown.
                        acPreviousCount--;
                        // Do not forget to write it to preference
                        HelperClasses.ReadWritePreferences
                                .WritePreferenceInteger(context
                                        , "ACPreviousCount"
                                        , acPreviousCount);
                        // acNextCount is lowered only while it is positive, so it does not go
                        // below 0 here.
                        if (acNextCount > 0) {
                            acNextCount--;
                            HelperClasses.ReadWritePreferences
                                    .WritePreferenceInteger(
                                            context, "ACNextCount"
                                            , acNextCount);
                        }
                        // The counters are saved before the render. In the normal sequence
                        // acNextCount is already at least 1, so the render leaves it unchanged.
                        UpdateUIBasedOnNextAndPreviousCount(startFrom);

                    } else {
                        HelperClasses.ShowMessage.ShowToastShort(context,
                                "nothing this side");
                    }

                    LinearLayout llPageLoading = (LinearLayout) activity
                            .findViewById(R.id.llPageLoading);
                    llPageLoading.setVisibility(View.INVISIBLE);
                }
            };

            // Attached to the scroll view, so swipes made over the list reach this listener.
            ScrollView scrollView = (ScrollView) activity
                    .findViewById(R.id.svAcceptedChats);
            scrollView.setOnTouchListener(onSwipeTouchListener);

        } catch (Exception e) {

        }
    }

    /**
     * Cancelling runs on the calling thread, so it finishes before a new page stores new tasks in
     * the same fields.
     */
    private void CancelAsyncTasksIfStillActive() {
        CancelAsyncTasksIfStillActiveInThread();
    }

    /**
     * For each of the five stored photo tasks that is still PENDING or RUNNING, calls cancel with
     * interruption allowed. Null fields and FINISHED tasks are skipped. A cancelled AsyncTask
     * receives onCancelled instead of onPostExecute.
     */
    private void CancelAsyncTasksIfStillActiveInThread() {
        try {
            // Each task is checked separately, so one null field does not stop the others from
            // being cancelled.
            if (atGetProfilePhotoIcon1 != null
                    && (atGetProfilePhotoIcon1
                    .getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon1
                    .getStatus() == AsyncTask.Status.RUNNING)) {
                atGetProfilePhotoIcon1.cancel(true);
            }
            if (atGetProfilePhotoIcon2 != null
                    && (atGetProfilePhotoIcon2
                    .getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon2
                    .getStatus() == AsyncTask.Status.RUNNING)) {
                atGetProfilePhotoIcon2.cancel(true);
            }
            if (atGetProfilePhotoIcon3 != null
                    && (atGetProfilePhotoIcon3
                    .getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon3
                    .getStatus() == AsyncTask.Status.RUNNING)) {
                atGetProfilePhotoIcon3.cancel(true);
            }
            if (atGetProfilePhotoIcon4 != null
                    && (atGetProfilePhotoIcon4
                    .getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon4
                    .getStatus() == AsyncTask.Status.RUNNING)) {
                atGetProfilePhotoIcon4.cancel(true);
            }
            if (atGetProfilePhotoIcon5 != null
                    && (atGetProfilePhotoIcon5
                    .getStatus() == AsyncTask.Status.PENDING || atGetProfilePhotoIcon5
                    .getStatus() == AsyncTask.Status.RUNNING)) {
                atGetProfilePhotoIcon5.cancel(true);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Returns all five slots to a blank state before a swipe renders a new page. Layouts are
     * hidden with the default background, which removes any unread highlight. Progress bars and
     * online dots are hidden, and photos go back to the loading image. Names, buttons and times
     * are hidden, and buttons are re-enabled with their default color. One catch covers the whole
     * method, so a missing view stops the reset at that point.
     */
    private void SetUIControlsToDefault() {
        try {
            RelativeLayout rl1 = (RelativeLayout) activity
                    .findViewById(R.id.layoutAcceptedChats1);
            rl1.setVisibility(View.INVISIBLE);
            // The default background replaces the unread-message highlight that
            // SetLayoutAsPerPosition may have applied.
            rl1.setBackgroundColor(Color.parseColor("#F0F0F0"));

            RelativeLayout rl2 = (RelativeLayout) activity
                    .findViewById(R.id.layoutAcceptedChats2);
            rl2.setVisibility(View.INVISIBLE);
            rl2.setBackgroundColor(Color.parseColor("#F0F0F0"));

            RelativeLayout rl3 = (RelativeLayout) activity
                    .findViewById(R.id.layoutAcceptedChats3);
            rl3.setVisibility(View.INVISIBLE);
            rl3.setBackgroundColor(Color.parseColor("#F0F0F0"));

            RelativeLayout rl4 = (RelativeLayout) activity
                    .findViewById(R.id.layoutAcceptedChats4);
            rl4.setVisibility(View.INVISIBLE);
            rl4.setBackgroundColor(Color.parseColor("#F0F0F0"));

            RelativeLayout rl5 = (RelativeLayout) activity
                    .findViewById(R.id.layoutAcceptedChats5);
            rl5.setVisibility(View.INVISIBLE);
            rl5.setBackgroundColor(Color.parseColor("#F0F0F0"));

            ((ProgressBar) activity.findViewById(R.id.busyImageAC1))
                    .setVisibility(View.INVISIBLE);
            ((ProgressBar) activity.findViewById(R.id.busyImageAC2))
                    .setVisibility(View.INVISIBLE);
            ((ProgressBar) activity.findViewById(R.id.busyImageAC3))
                    .setVisibility(View.INVISIBLE);
            ((ProgressBar) activity.findViewById(R.id.busyImageAC4))
                    .setVisibility(View.INVISIBLE);
            ((ProgressBar) activity.findViewById(R.id.busyImageAC5))
                    .setVisibility(View.INVISIBLE);

            // The online dots are hidden here because SetLayoutAsPerPosition only ever shows them,
            // never hides them. Without this, an offline person could inherit a dot from the
            // previous page.
            ImageView iv1 = (ImageView) activity
                    .findViewById(R.id.imageACOnline1);

            iv1.setVisibility(View.INVISIBLE);
            iv1.setImageDrawable(null);
            iv1.setImageResource(R.drawable.chat_dot);

            ImageView iv2 = (ImageView) activity
                    .findViewById(R.id.imageACOnline2);
            iv2.setVisibility(View.INVISIBLE);
            iv2.setImageDrawable(null);
            iv2.setImageResource(R.drawable.chat_dot);

            ImageView iv3 = (ImageView) activity
                    .findViewById(R.id.imageACOnline3);
            iv3.setVisibility(View.INVISIBLE);
            iv3.setImageDrawable(null);
            iv3.setImageResource(R.drawable.chat_dot);

            ImageView iv4 = (ImageView) activity
                    .findViewById(R.id.imageACOnline4);
            iv4.setVisibility(View.INVISIBLE);
            iv4.setImageDrawable(null);
            iv4.setImageResource(R.drawable.chat_dot);

            ImageView iv5 = (ImageView) activity
                    .findViewById(R.id.imageACOnline5);
            iv5.setVisibility(View.INVISIBLE);
            iv5.setImageDrawable(null);
            iv5.setImageResource(R.drawable.chat_dot);

            // Photos go back to the loading image so a slot does not show the previous person's
            // photo while the new one loads from the table or the network.
            ImageView iv1Photo = (ImageView) activity
                    .findViewById(R.id.imageACPhoto1);
            iv1Photo.setImageDrawable(null);
            iv1Photo.setImageResource(R.drawable.iconloading);

            ImageView iv2Photo = (ImageView) activity
                    .findViewById(R.id.imageACPhoto2);
            iv2Photo.setImageDrawable(null);
            iv2Photo.setImageResource(R.drawable.iconloading);

            ImageView iv3Photo = (ImageView) activity
                    .findViewById(R.id.imageACPhoto3);
            iv3Photo.setImageDrawable(null);
            iv3Photo.setImageResource(R.drawable.iconloading);

            ImageView iv4Photo = (ImageView) activity
                    .findViewById(R.id.imageACPhoto4);
            iv4Photo.setImageDrawable(null);
            iv4Photo.setImageResource(R.drawable.iconloading);

            ImageView iv5Photo = (ImageView) activity
                    .findViewById(R.id.imageACPhoto5);
            iv5Photo.setImageDrawable(null);
            iv5Photo.setImageResource(R.drawable.iconloading);

            TextView textName1 = ((TextView) activity
                    .findViewById(R.id.labelName1));
            textName1.setVisibility(View.INVISIBLE);
            Button btnMessage1 = ((Button) activity
                    .findViewById(R.id.btnMessage1));
            btnMessage1.setVisibility(View.INVISIBLE);
            // Re-enabled and recolored here because the offline branch of SetLayoutAsPerPosition
            // may have disabled this button and painted it gray.
            btnMessage1.setEnabled(true);
            btnMessage1.setBackgroundColor(Color
                    .parseColor("#00B2EE"));

            TextView textTime1 = ((TextView) activity
                    .findViewById(R.id.labelMessageTime1));
            textTime1.setVisibility(View.INVISIBLE);

            TextView textName2 = ((TextView) activity
                    .findViewById(R.id.labelName2));
            textName2.setVisibility(View.INVISIBLE);
            Button btnMessage2 = ((Button) activity
                    .findViewById(R.id.btnMessage2));
            btnMessage2.setVisibility(View.INVISIBLE);
            btnMessage2.setEnabled(true);
            btnMessage2.setBackgroundColor(Color
                    .parseColor("#00B2EE"));
            TextView textTime2 = ((TextView) activity
                    .findViewById(R.id.labelMessageTime2));
            textTime2.setVisibility(View.INVISIBLE);

            TextView textName3 = ((TextView) activity
                    .findViewById(R.id.labelName3));
            textName3.setVisibility(View.INVISIBLE);
            Button btnMessage3 = ((Button) activity
                    .findViewById(R.id.btnMessage3));
            btnMessage3.setVisibility(View.INVISIBLE);
            btnMessage3.setEnabled(true);
            btnMessage3.setBackgroundColor(Color
                    .parseColor("#00B2EE"));
            TextView textTime3 = ((TextView) activity
                    .findViewById(R.id.labelMessageTime3));
            textTime3.setVisibility(View.INVISIBLE);

            TextView textName4 = ((TextView) activity
                    .findViewById(R.id.labelName4));
            textName4.setVisibility(View.INVISIBLE);
            Button btnMessage4 = ((Button) activity
                    .findViewById(R.id.btnMessage4));
            btnMessage4.setVisibility(View.INVISIBLE);
            btnMessage4.setEnabled(true);
            btnMessage4.setBackgroundColor(Color
                    .parseColor("#00B2EE"));
            TextView textTime4 = ((TextView) activity
                    .findViewById(R.id.labelMessageTime4));
            textTime4.setVisibility(View.INVISIBLE);

            TextView textName5 = ((TextView) activity
                    .findViewById(R.id.labelName5));
            textName5.setVisibility(View.INVISIBLE);
            Button btnMessage5 = ((Button) activity
                    .findViewById(R.id.btnMessage5));
            btnMessage5.setVisibility(View.INVISIBLE);
            btnMessage5.setEnabled(true);
            btnMessage5.setBackgroundColor(Color
                    .parseColor("#00B2EE"));
            TextView textTime5 = ((TextView) activity
                    .findViewById(R.id.labelMessageTime5));
            textTime5.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {

        }

    }

}
