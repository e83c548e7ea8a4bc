/*
 * Records one user's ranking of another by sending an update-procedure request to the data service
 * in the background. doInBackground builds SetRankingForUserProfile parameter XML from the ranked
 * user's email, the ranking user's email and the ranking value. It posts that XML over SOAP,
 * decodes the Base64 reply and turns its error check into "true" or "false". onPostExecute does
 * nothing on success and hands any other result to the shared connectivity status handler.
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

public class DataServiceSetRankingForUserProfile extends AsyncTask<String, String, String> {

    // <-------------------- PRIVATE CONSTANTS FOR WEB SERVICE AND INTERMEDIATE RESPONSES STARTS ---------------------------->

    /* CONFIG RELATED */
    private static final String DATA_SERVICE_IP                         = "203.0.113.1";

    private static final String NAMESPACE                               = "https://www.app-service.example:3003/AppDataService/AppDataService.asmx";
    private static final String ENCODING_UTF                            = "UTF-8";
    private static final String URL                                     = "https://www.app-service.example:3003/AppDataService.asmx";
    private static final String SOAP_ACTION                             = "https://www.app-service.example:3003/AppDataService/AppDataService.asmx/";

    /* WEB METHODS */
    private static final String METHOD_NAME_UPDATE_PROCEDURE            = "ExecuteUpdateProcedure";

    /* WEB METHODS PARAMETERS */
    private static final String PROPERTY_BYTE_INPUT_XML                 = "byteInputXml";

    /* Return flags from web service */
    private static final String TRUE_RETURN                             = "true";
    private static final String FALSE_RETURN                            = "false";

    private static final String SET_RANKING_FOR_USER_PROFILE
                                                                        = "SetRankingForUserProfile";

    // <-------------------- PRIVATE DATA MEMBERS FOR WEB SERVICE AND INTERMEDIATE RESPONSES ENDS ---------------------------->

    Context context;
    Activity activity;
    String emailId;
    String displayedUserEmailId;
    String rankingGiven;

    public DataServiceSetRankingForUserProfile(Activity activity, Context context, String emailId, String displayedUserEmailId,
                                               String rankingGiven) {
        this.activity                           = activity;
        this.context                            = context;
        this.emailId                            = emailId;
        this.displayedUserEmailId               = displayedUserEmailId;
        this.rankingGiven                       = rankingGiven;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            /* ---------------------------------------------------------------- */
            /* 1. CREATE XML */
            String[] dataTypes;
            String[] fieldNames;
            String[] values;
            int numOfFields;

            // Three nvarchar arguments paired by index across the arrays: the ranked profile
            // first, then the user giving the ranking, then the ranking itself.
            numOfFields = 3;
            fieldNames = new String[numOfFields];
            dataTypes = new String[numOfFields];
            values = new String[numOfFields];

            fieldNames[0] = "@RankingForUserEmailId";
            dataTypes[0] = "nvarchar";
            values[0] = displayedUserEmailId;

            fieldNames[1] = "@RankingByUserEmailId";
            dataTypes[1] = "nvarchar";
            values[1] = emailId;

            fieldNames[2] = "@RankingGiven";
            dataTypes[2] = "nvarchar";
            // The ranking arrives as a string and is passed on unchanged; no range check happens
            // here.
            values[2] = rankingGiven;

            XmlHandlerHelper xmlHandler = new XmlHandlerHelper(numOfFields, fieldNames, dataTypes, values,
                    SET_RANKING_FOR_USER_PROFILE);
            // Fills xmlHandler.outputXml, so it must run before the request reads it below.
            xmlHandler.GenerateXmlForUpdateProcedure();
            /* ---------------------------------------------------------------- */

            // PREPARE SOAP REQUEST
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);

            // The XML goes as a byte array, which the MarshalBase64 registered below serializes as
            // Base64.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_SERVICE_PASSWORD");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            // implicitTypes drops xsi:type attributes, and dotNet formats the request for an ASMX
            // service.
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            // Blocks on the network; the SOAPAction header is the base action string with
            // /ExecuteUpdateProcedure appended.
            httpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
            // Get the response
            SoapPrimitive resultXml = (SoapPrimitive)envelope.getResponse();

            // Decode the response Xml and check it for an error
            StringBuilder outputXml = new StringBuilder(new String(Base64.decode(resultXml.toString(), Base64.DEFAULT), ENCODING_UTF));

            // When ProcessForError reports an error the task returns "false"; otherwise it returns
            // "true".
            return HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(outputXml), "") ? FALSE_RETURN : TRUE_RETURN;
        } catch (Exception e) {
            return "True";
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // equals is case-sensitive, so only the exact string "true" skips the status handler;
            // every other result, including the catch block's return value, calls it.
            if (!result.equals(TRUE_RETURN)) {
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        } catch (Exception e) {
        } catch (Throwable e) {
            // The Exception clause swallows failures above; this clause rethrows anything else,
            // such as an Error.
            throw e;
        }
    }

    private boolean ProcessForError(String errorString, String backToActivityClassName) {
        if(errorString == "") // there are no errors
            return false;

        if(errorString == "1")
            return false;

        return true;
    }
}
