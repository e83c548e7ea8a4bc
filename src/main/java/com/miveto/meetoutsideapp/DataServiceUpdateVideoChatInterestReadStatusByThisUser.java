/*
 * Marks video chat interests sent from one user to another as read, using a SOAP data service and
 * working off the UI thread. doInBackground puts the receiver and sender emails into two nvarchar
 * parameters for a stored procedure. XmlHandlerHelper turns them into request XML, which is sent
 * as bytes through ExecuteUpdateProcedure, and the base64 reply is decoded and checked for an
 * error. The task returns the string "true" or "false". Back on the UI thread, onPostExecute
 * reports a data service problem for any result other than "true".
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

/**
 * The String result type only ever carries "true" or "false" from doInBackground to onPostExecute.
 */
public class DataServiceUpdateVideoChatInterestReadStatusByThisUser extends AsyncTask<String, String, String> {

    Activity activity;
    Context context;
    String emailId, interestReceiver, interestSender;
    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

    public DataServiceUpdateVideoChatInterestReadStatusByThisUser(Activity activity, Context context, String emailId, String interestReceiver, String interestSender) {
        this.activity = activity;
        this.context = context;
        this.emailId = emailId;
        this.interestReceiver = interestReceiver;
        this.interestSender = interestSender;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            // The three arrays run in parallel: index i holds the name, database type and value of
            // one procedure parameter.
            String[] param = new String[2];
            String[] paramDBType = new String[2];
            String[] paramValues = new String[2];
            String spName = "UpdateVideoChatInterestReadStatusByThisUser";

            // Index 0 carries the receiver and index 1 the sender; both are sent as nvarchar.
            param[0] = "@InterestReceiverEmailId";
            paramDBType[0] = "nvarchar";
            paramValues[0] = interestReceiver;
            param[1] = "@InterestSenderEmailID";
            paramDBType[1] = "nvarchar";
            paramValues[1] = interestSender;

            // The count passed is param.length, so all three arrays must have that same length,
            // here 2.
            XmlHandlerHelper obj = new XmlHandlerHelper(param.length, param, paramDBType, paramValues, spName);
            obj.GenerateXmlForUpdateProcedure();

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
            // getBytes uses the platform default charset, and the MarshalBase64 registered below
            // lets ksoap2 send this byte array as base64 text.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, obj.outputXml.toString().getBytes());
            request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Without this registration the envelope cannot serialize the byte[] property added
            // above.
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);

            // implicitTypes leaves out xsi:type attributes, and dotNet makes ksoap2 write elements
            // the way an ASP.NET service expects.
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // No timeout is given here, so the transport's default applies.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // The SOAPAction header is the action base with the method name appended.
            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
            // The cast expects a primitive reply; a fault or another reply type throws and ends in
            // the catch below as false.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            // The response body is base64 text. It is decoded with Base64.DEFAULT and
            // read as UTF-8 before the error check.
            String resultStr = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);

            // check for function call or database error ---------------------------------------
            if (HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(new StringBuilder(resultStr)), "")) {
                // ProcessForError returning true means an error was found in the decoded reply, so
                // the update counts as failed.
                return FALSE_RETURN;
            }
            return TRUE_RETURN;
        } catch (Exception ex) {
            // Any exception, from building the XML to decoding the reply, becomes "false" with no
            // detail passed on.
            return FALSE_RETURN;
        }
    }

    protected void onPostExecute(String result) {
        try {
            // Any result other than a case-insensitive "true" is treated as a failure; success
            // changes nothing on screen.
            if (!result.equalsIgnoreCase(TRUE_RETURN)) {
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Empty, and nothing shown calls publishProgress.
     */
    protected void onProgressUpdate(String... value) {
    }
}
