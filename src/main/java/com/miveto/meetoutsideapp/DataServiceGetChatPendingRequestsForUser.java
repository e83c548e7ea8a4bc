/*
 * Fetches the chat requests that are pending or declined for one member, rewrites the service's
 * generic result tags into named tags and caches the XML in preferences, then may start the
 * online-members task. doInBackground builds the one-parameter procedure call with
 * XmlHandlerHelper, posts it over SOAP and decodes the Base64 reply. It writes the preference
 * before returning, so the cache is already updated when onPostExecute runs on the UI thread. The
 * gender, orientation, country and view fields are not read here; they are only handed on to
 * DataServiceGetOnlineMembersList. boolDoNotCallGetOnlineMembers decides whether that chained task
 * is started.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetChatPendingRequestsForUser extends AsyncTask<String, String, String> {

    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    /**
     * Wrapper tags the select procedure returns: SPO encloses the whole result and R encloses each
     * row.
     */
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";

    /**
     * SPO is replaced by two nested elements, a config root holding a list element, and its close
     * tag by the matching two closing elements.
     */
    private static final String SERIALIZATION_CONFIG_CHAT_PENDING_REQUESTS_FOR_USER_XML_OPEN = "<ConfigChatPendingRequestsForUser><ChatPendingRequestsForUserList>";
    private static final String SERIALIZATION_CONFIG_CHAT_PENDING_REQUESTS_FOR_USER_XML_CLOSE = "</ChatPendingRequestsForUserList></ConfigChatPendingRequestsForUser>";
    /**
     * Each R row becomes one ChatPendingRequestForUser element inside that list.
     */
    private static final String SERIALIZATION_CHAT_PENDING_REQUEST_FOR_USER_XML_OPEN = "<ChatPendingRequestForUser>";
    private static final String SERIALIZATION_CHAT_PENDING_REQUEST_FOR_USER_XML_CLOSE = "</ChatPendingRequestForUser>";

    List<XmlHandlerHelper.Countries> countries = null;
    String outputXMLString = "";
    List<XmlHandlerHelper.ChatPendingRequestForUser> chatPendingRequestForUsers = null;
    Context context;
    Activity activity;
    String emailId;
    String gender;
    String orientation;
    String country;
    View view;
    /**
     * Stays false unless the eight-argument constructor sets it, so by default the chain to the
     * online-members task runs.
     */
    boolean boolDoNotCallGetOnlineMembers = false;

    /**
     * Six-argument form; it leaves the chaining flag false, so onPostExecute will start the
     * online-members task.
     */
    public DataServiceGetChatPendingRequestsForUser (Activity a, Context c, View v, String emailId, String gender, String orientation, String country) {
        activity = a;
        context = c;
        this.emailId = emailId;
        this.gender = gender;
        this.orientation = orientation;
        this.country = country;
        view = v;
    }

    /**
     * Same as the six-argument form, plus the flag; passing true makes this task stop after
     * caching the request list.
     */
    public DataServiceGetChatPendingRequestsForUser (Activity a, Context c, View v, String emailId, String gender, String orientation, String country, boolean boolDoNotCallGetOnlineMembers) {
        activity = a;
        context = c;
        this.emailId = emailId;
        this.gender = gender;
        this.orientation = orientation;
        this.country = country;
        view = v;
        this.boolDoNotCallGetOnlineMembers = boolDoNotCallGetOnlineMembers;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

    private static final String ENCODING_UTF = "UTF-8";

    protected String doInBackground(String... strings) {

        try {

            // Add the params for the stored procedure call
            String[] listParamNames = new String[1];
            String[] listParamValueTypes = new String[1];
            String[] listParamValues = new String[1];

            int j = 0;

            listParamNames[j] = "@EmailId";
            listParamValueTypes[j] = "nvarchar";
            // The email is the only parameter, sent as nvarchar @EmailId at index 0 of the
            // parallel arrays.
            listParamValues[j] = emailId;

            XmlHandlerHelper handler = new XmlHandlerHelper(listParamValues.length, listParamNames, listParamValueTypes, listParamValues, "GetChatRequestsPendingAndDeclinedForUser");

            handler.GenerateXmlForSelectProcedure();

            // Make the soap request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // Same byte-array transport as the other data service tasks: the MarshalBase64
            // registration below must happen before the call for this byte[] property to
            // serialize.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, handler.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_YPM_SECRET");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            // The action string is the prefix plus ExecuteSelectProcedure, matching the method
            // named in the request object.
            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

            // Get the response
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            // Decode the Base64 response as UTF-8
            outputXMLString = new String(Base64.decode(result.toString(), Base64.DEFAULT), ENCODING_UTF);

            // Example of the rewrite: "<SPO><R>x</R></SPO>" becomes
            // "<ConfigChatPendingRequestsForUser><ChatPendingRequestsForUserList><ChatPendingRequestForUser>x</ChatPendingRequestForUser></ChatPendingRequestsForUserList></ConfigChatPendingRequestsForUser>".
            // Replace the SPO and R tags with Config tags
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_CHAT_PENDING_REQUESTS_FOR_USER_XML_OPEN);
            // String.replace swaps every literal occurrence, so only bare tags exactly like "<R>"
            // match. None of the replacement tags contains "<R>" or "</R>", so the R replacements
            // that follow cannot alter the text already inserted for SPO.
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_CHAT_PENDING_REQUESTS_FOR_USER_XML_CLOSE);
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_CHAT_PENDING_REQUEST_FOR_USER_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_CHAT_PENDING_REQUEST_FOR_USER_XML_CLOSE);

            // Store the entire xml in preferences
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "ChatPendingEmailListXML", outputXMLString);

            return TRUE_RETURN;

        } catch (Exception e) {

        }
        // Both exits return the success marker, so onPostExecute takes its first branch even after
        // a failure.
        return TRUE_RETURN;
    }

    protected void onPostExecute(String result) {
        try {
            if (result.equals(TRUE_RETURN)) {

                // Lets get the online members list
                if (!boolDoNotCallGetOnlineMembers) {
                    // Forwards the same activity, context, view and member filters; it is started
                    // from onPostExecute, so it begins only after this task's preference write.
                    DataServiceGetOnlineMembersList getOnlineMembers = new DataServiceGetOnlineMembersList(activity, context, view, emailId, gender, orientation, country);
                    getOnlineMembers.execute("", "", "");
                }

            } else {
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }

        } catch (Exception e) {

        }
    }

    private boolean ProcessForError(String errorString, String statusString) {
        return (errorString != "" || errorString == "-1") && errorString != "1";
    }
}
