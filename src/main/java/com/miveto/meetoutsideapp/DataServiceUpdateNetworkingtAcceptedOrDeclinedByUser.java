/*
 * Sends the session user's accept or decline of a networking interest to the data service in the
 * background, then updates the current screen to show the outcome. doInBackground builds a
 * four-parameter stored-procedure XML with XmlHandlerHelper. It wraps that XML, with sender and
 * receiver details read from preferences, into a SOAP request and reduces the reply to the string
 * "true" or "false". onPostExecute runs on the UI thread with that string. On "true" it hides the
 * spinner and the accept and decline layouts and shows a disabled grey button naming the decision.
 * Otherwise it hides the spinner, re-enables the accept and decline buttons and runs the
 * connectivity check helper. The view ids given to the constructor must exist in the given
 * activity, or the UI update stops silently in the empty catch.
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

public class DataServiceUpdateNetworkingtAcceptedOrDeclinedByUser extends AsyncTask<String, String, String> {

    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    Activity activity;
    Context context;
    String sessionUserEmailId;
    String displayedUserEmailId;
    int imageBusyId;
    /**
     * Only "A", in any case, is shown as accepted in onPostExecute; any other value is shown as
     * declined, though the raw value is still what the service receives.
     */
    String acceptedOrDeclined;
    int acceptButtonId;
    int declineButtonId;
    /**
     * Passed to the procedure as its datetime parameter exactly as given, with no parsing on this
     * side.
     */
    String interestTime;

    String orientation; // Not In Use
    String gender; // Not In Use

    private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final static String PROPERTY_SENDER = "sender";
    private final static String PROPERTY_SENDER_NAME = "senderName";
    private final static String PROPERTY_RECEIVER = "receiver";
    private final static String PROPERTY_RECEIVER_NAME = "receiverName";
    private final static String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";
    private final static String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";

    private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";

    public DataServiceUpdateNetworkingtAcceptedOrDeclinedByUser(Activity activity, Context context,
                                                                String sessionUserEmailId, String gender, String orientation,
                                                                String displayedUserEmailId, int imageBusyId,
                                                                String acceptedOrDeclined, int acceptButtonId, int declineButtonId, String interestTime) {
        this.activity = activity;
        this.context = context;
        this.sessionUserEmailId = sessionUserEmailId;
        this.gender = gender;
        this.orientation = orientation;
        this.displayedUserEmailId = displayedUserEmailId;
        this.imageBusyId = imageBusyId;
        this.acceptedOrDeclined = acceptedOrDeclined;
        this.acceptButtonId = acceptButtonId;
        this.declineButtonId = declineButtonId;
        this.interestTime = interestTime;
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }

    @Override
    protected String doInBackground(String... values) {

        try
        {
            // The three arrays are parallel: index i of each gives the name, SQL type and value of
            // one procedure parameter, and the count 4 passed to XmlHandlerHelper matches their
            // length.
            String[] valueName = {"@InterestSender", "@InterestReceiver", "@InterestTime","@InterestAcceptedOrDeclined"};
            String[] dataType = {"nvarchar", "nvarchar", "datetime","nvarchar"};
            // The displayed user goes in as the interest sender and the session user as its
            // receiver, because the session user is answering an interest the displayed user sent.
            String[] paramValue = {this.displayedUserEmailId, this.sessionUserEmailId, this.interestTime, this.acceptedOrDeclined};

            XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(4, valueName, dataType, paramValue,
                    "UpdateDatingNetworkInterestAcceptedOrDeclinedByUser");
            xmlHandlerHelper.GenerateXmlForUpdateProcedure();

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
            // The XML and every text property are sent as byte arrays from the platform default
            // charset, which the MarshalBase64 registered below serializes as base64.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
            request.addProperty(PROPERTY_SENDER,this.sessionUserEmailId.getBytes());
            // An exception from these preference reads or any later step is caught below and turns
            // into "false".
            request.addProperty(PROPERTY_SENDER_NAME, HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "LiveChatUserName").getBytes());
            request.addProperty(PROPERTY_RECEIVER, displayedUserEmailId.getBytes());
            request.addProperty(PROPERTY_RECEIVER_NAME, HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "DisplayedUserUserName").getBytes());
            request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, HelperClasses.ReadWritePreferences.GetPreferenceString(this.context, "DisplayedUserSubscribeToEmails").getBytes());
            request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, this.acceptedOrDeclined.getBytes());
            request.addProperty("YPM", "YOUR_YPM_SECRET");

            // Builds a SOAP 1.1 envelope; dotNet formats elements as an ASP.NET service expects,
            // implicitTypes leaves out xsi:type attributes, and without the MarshalBase64
            // registration the byte[] properties could not be serialized.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            // The SOAP action is the action prefix with the method name appended, so it must stay
            // in step with METHOD_NAME_UPDATE_PROCEDURE.
            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
            // The reply is expected as a primitive holding base64 text; any other type fails the
            // cast and ends as "false".
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            // A decoding failure or an error in the decoded response counts as a failed update
            StringBuilder outputXml = new StringBuilder(new String(Base64.decode(result.toString(), Base64.DEFAULT), ENCODING_UTF));

            // ProcessForError returning true means the decoded reply carries an error, so the task
            // reports "false".
            return HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(outputXml), "") ? FALSE_RETURN : TRUE_RETURN;
        }
        catch (Exception e)
        {
            return FALSE_RETURN;
        }


    }

    /**
     * doInBackground in this class returns only "true" or "false", so result is never null here; a
     * missing view throws and leaves the screen partly updated.
     */
    protected void onPostExecute(String result) {
        try {
            if (result.equals(TRUE_RETURN)) {

                // Hide the busy image and the Accept/Decline Buttons
                View layout1=null;
                View layout2=null;
                Button btnSendNetworking=null;

                ProgressBar progressBar = (ProgressBar)this.activity.findViewById(this.imageBusyId);
                progressBar.setVisibility(View.INVISIBLE);

                layout1=this.activity.findViewById(R.id.layoutAcceptNetworking);
                layout1.setVisibility(View.GONE);

                layout2=this.activity.findViewById(R.id.layoutDeclineNetworking);
                layout2.setVisibility(View.GONE);

                btnSendNetworking=(Button)this.activity.findViewById(R.id.btnSendNetworking);

                // Show the Accepted or Declined Button

                if (acceptedOrDeclined.equalsIgnoreCase("A")){
                    // For example "a" gives "Networking Accepted", while "D" gives "Networking
                    // Declined".
                    btnSendNetworking.setText(("Networking Accepted"));
                }
                else{
                    btnSendNetworking.setText(("Networking Declined"));
                }

                // Disabled and grey, so the button now only shows the recorded decision and cannot
                // send it again.
                btnSendNetworking.setEnabled(false);
                btnSendNetworking.setBackgroundColor(Color.GRAY);
                btnSendNetworking.setVisibility(View.VISIBLE);

                layout1=this.activity.findViewById(R.id.layoutSendNetworking);
                layout1.setVisibility(View.VISIBLE);

            }
            else
            {
                // On failure both buttons are enabled again with their normal colour so the user
                // can retry the accept or decline.
                ProgressBar progressBar = (ProgressBar)this.activity.findViewById(this.imageBusyId);
                progressBar.setVisibility(View.INVISIBLE);

                Button btnAccept = (Button) this.activity.findViewById(this.acceptButtonId);  // Accept button
                btnAccept.setEnabled(true);
                btnAccept.setBackgroundColor(Color.parseColor("#313E37"));
                Button btnDecline = (Button) this.activity.findViewById(this.declineButtonId);  // Decline button
                btnDecline.setEnabled(true);
                btnDecline.setBackgroundColor(Color.parseColor("#313E37"));

                // Lets the shared helper report the failed service call; the two other arguments
                // are passed as null.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context, null, null);
            }
        }
        catch(Exception ex)
        {

        }
    }


}
