/*
 * Refreshes a member's time entry in the online-members table through the data service's generic
 * update procedure, in the background. doInBackground wraps a single @EmailId parameter into
 * procedure XML, sends it base64-encoded in a SOAP call and maps the decoded reply to "true" or
 * "false". onPostExecute compares the result with "true", ignoring case, and runs the connectivity
 * check helper only when it does not match. The one-argument constructor leaves activity and
 * context null, and on failure that null context is what reaches the helper.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceUpdateOnlineMemberEntry extends AsyncTask<String, String, String>  {

    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    Activity activity;
    Context context;
    String emailId;

    private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    /**
     * Unlike the networking task, this calls the service method without the "ForApp" suffix; the
     * procedure name itself travels inside the XML.
     */
    private static final String  METHOD_NAME_UPDATE_PROCEDURE= "ExecuteUpdateProcedure";
    private static final String UPDATE_TIME_ENTRY_IN_ONLINE_MEMBERS_TABLE= "UpdateTimeEntryInOnlineMembersTableForApp";

    public DataServiceUpdateOnlineMemberEntry(Activity activity, Context context, String emailId) {
        this.activity = activity;
        this.context = context;
        this.emailId= emailId;
    }

    /**
     * Leaves activity and context null; only onPostExecute reads context, and only when the result
     * is not "true".
     */
    public DataServiceUpdateOnlineMemberEntry(String emailId) {
        this.activity = null;
        this.context = null;
        this.emailId= emailId;
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }


    @Override
    protected String doInBackground(String... values) {


        try
        {

            // One-element parallel arrays, matching the count of 1 given to XmlHandlerHelper.
            String[] valueName = {"@EmailId"};
            String[] dataType = {"nvarchar"};
            String[] paramValue = {this.emailId};

            XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(1, valueName, dataType, paramValue,
                    UPDATE_TIME_ENTRY_IN_ONLINE_MEMBERS_TABLE);
            xmlHandlerHelper.GenerateXmlForUpdateProcedure();

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_YPM_SECRET");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            StringBuilder xmlResult = new StringBuilder(new String(Base64.decode(result.toString(), Base64.DEFAULT), ENCODING_UTF));
            // CheckXmlForError pulls an error marker out of the decoded reply, and the shared
            // ProcessForError below decides from it whether the update failed.
            String checkXmlResult = XmlHandlerHelper.CheckXmlForError(xmlResult);

            if (HelperClasses.GeneralFunctions.ProcessForError(checkXmlResult, "")) {
                return FALSE_RETURN;
            }
            else
            {
                return TRUE_RETURN;
            }
        }
        catch (Exception e)
        {
            // Failures of this background update are not reported
            return "True";
        }

    }

    private boolean ProcessForError(String checkXmlResult, String s) {
        return (checkXmlResult !="" || checkXmlResult== "-1") && checkXmlResult != "1";
    }

    protected void onPostExecute(String result) {

        try {
            // equalsIgnoreCase makes the "True" returned from the catch count as success, so only
            // an error reply triggers the check.
            if (!result.equalsIgnoreCase(TRUE_RETURN)) {
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context, null, null);
            }
        }
        catch(Exception ex)
        {

        }
    }
}
