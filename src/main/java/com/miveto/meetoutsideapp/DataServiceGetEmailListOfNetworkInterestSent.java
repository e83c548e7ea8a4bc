/*
 * Loads the profiles of users this user sent interest to and then opens linkprofile, mirroring the
 * received-list task but with the GetEmailListOfDNInterestSentProfiles procedure. A background
 * pass sends emailId and gender as a SOAP select request and turns the Base64 reply into XML with
 * expanded tag names. That XML is cached under NetworkingSentEmailListXML and parsed into
 * Globals.listGlobalsNetworkingInterestsSent. onPostExecute then acts on the "true"/"false"
 * string: it starts the profile screen or calls the data-service error check. Both writes finish
 * before the UI-thread callback runs.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class DataServiceGetEmailListOfNetworkInterestSent extends AsyncTask<String, String, String> {

    Activity activity;
    Context context;
    String emailId;
    View view;
    String gender;
    String orientation;
    String country;
    String state;

    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";

    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";

    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String ENCODING_UTF = "UTF-8";

    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";

    List<XmlHandlerHelper.Countries> countries = null;

    String outputXMLString = "";

    OnSwipeTouchListener onSwipeTouchListener = null;

    /**
     * activity and context are the only constructor values used after the request; emailId and
     * gender are the only ones sent to the service.
     */
    public DataServiceGetEmailListOfNetworkInterestSent(Activity act, Context c, View viewSelf, String emailid, String gender,String sexualOrientation, String sessionCountry, String sessionState) {

        activity = act;
        context = c;
        emailId = emailid;
        view = viewSelf;
        this.gender = gender;
        orientation = sexualOrientation;
        country = sessionCountry;
        state = sessionState;

    }

    @Override
    protected String doInBackground(String... params) {
        // Any exception below flips this to "false", so the UI callback never sees a partial
        // success.
        String returnValue = TRUE_RETURN;
        try {

            // Parallel arrays: position 0 pairs @EmailId with emailId and position 1 pairs @Gender
            // with gender, both as nvarchar; their length 2 is the count given to
            // XmlHandlerHelper.
            String[] tempXmlParamNames = {"@EmailId","@Gender"};
            String[] tempXmlParamTypes = {"nvarchar","nvarchar"};
            String[] tempXmlParamValues = {emailId,gender};

            // The procedure name selects the sent list; outputXml holds the request only once
            // GenerateXmlForSelectProcedure has been called.
            XmlHandlerHelper objXmlHandlerHelper = new XmlHandlerHelper(2, tempXmlParamNames, tempXmlParamTypes, tempXmlParamValues, "GetEmailListOfDNInterestSentProfiles");

            objXmlHandlerHelper.GenerateXmlForSelectProcedure();

            SoapObject objSoapObject = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // Sent as raw bytes; the MarshalBase64 registered below is what turns byte[] into
            // base64Binary in the envelope.
            objSoapObject.addProperty(PROPERTY_BYTE_INPUT_XML, objXmlHandlerHelper.outputXml.toString().getBytes());
            objSoapObject.addProperty("YPM","YPM_SECRET_PLACEHOLDER");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope);
            // Without implicitTypes each value would carry an xsi:type attribute; dotNet switches
            // ksoap2 to the qualified parameter form .NET services expect.
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(objSoapObject);

            HttpTransportSE objHttpTransportSE = new HttpTransportSE(URL);

            // Blocking network call; the action header is the namespace path joined with
            // ExecuteSelectProcedure.
            objHttpTransportSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

            // A missing or non-primitive result fails here or at toString below and turns into
            // "false".
            SoapPrimitive soapPrimitiveResult = (SoapPrimitive) envelope.getResponse();

            // Malformed Base64 throws IllegalArgumentException, caught as failure.
            byte[] decodedBytes = Base64.decode(soapPrimitiveResult.toString(), Base64.DEFAULT);
            outputXMLString = new String(decodedBytes, ENCODING_UTF);
            // Expand the compact tags of the service into the names the profile parser expects
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
            // The swaps are literal and global: "<SPO><R>a</R><R>b</R></SPO>" yields one
            // ConfigProfileInfoForMultiplePagesSearch/ListProfileInfoForMultiplePagesSearch
            // wrapper holding two ProfileInfoForMultiplePagesSearch elements for a and b.
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

            // Written before parsing, so a parse exception leaves the new XML in preferences while
            // the task still reports "false".
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "NetworkingSentEmailListXML", outputXMLString);

            // Assigned only after all steps above succeed; otherwise the earlier global list is
            // kept.
            Globals.listGlobalsNetworkingInterestsSent = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);

        } catch (Exception e) {

            returnValue = FALSE_RETURN;

        }

        return returnValue;
    }




    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(String result) {

        try {


            // Only the two constants can arrive here from doInBackground.
            if (result.equals(TRUE_RETURN))
            {


                Intent intent = new Intent(activity,linkprofile.class);
                // context may be a non-Activity context, and starting an activity from one
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
            else
            {
                // On failure the error helper is called with context and two nulls; nothing is
                // retried.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null,null);
            }


        } catch (Exception e) {
        }
    }

}
