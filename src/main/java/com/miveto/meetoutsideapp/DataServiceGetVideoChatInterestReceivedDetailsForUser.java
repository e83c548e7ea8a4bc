/*
 * Fetches, off the UI thread, the profiles that expressed video-chat interest in the given user,
 * then opens the linkprofile screen. doInBackground sends the email as the single parameter of a
 * stored-procedure call over SOAP and decodes the base64 reply. It then renames the reply's
 * compact tags, caches the XML under VCInterestReceivedEmailListXML, and stores the parsed list in
 * Globals.listGlobalsVideoChatInterestsReceived. onPostExecute uses the "true"/"false" result to
 * choose between starting the screen and running the connectivity check.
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

public class DataServiceGetVideoChatInterestReceivedDetailsForUser  extends AsyncTask<String, String, String> {

    private static final String NAMESPACE = "https://www.appservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.appservice.example:3003/AppDataService.asmx";
    private static final String SOAP_ACTION = "https://www.appservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    List<XmlHandlerHelper.Countries> countries = null;
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
    String gender;
    String orientation;
    String country;
    String state;

    Activity activity;
    String emailId;
    String outputXMLString = "";
    Context context;
    View view;
    OnSwipeTouchListener onSwipeTouchListener = null;
    boolean isForMenu = false;

    /**
     * Stores the caller's values; only emailId and the two contexts are read later by
     * doInBackground and onPostExecute.
     */
    public DataServiceGetVideoChatInterestReceivedDetailsForUser(Activity contextActivity, Context contextApplication, View view, String emailId, String gen,
                                                       String orient, String ctry, String state) {
        activity = contextActivity;
        context = contextApplication;
        this.emailId = emailId;
        this.view = view;
        gender = gen;
        orientation = orient;
        country = ctry;
        this.state = state;
    }

    /**
     * Same as the constructor above, but also stores isForMenu.
     */
    public DataServiceGetVideoChatInterestReceivedDetailsForUser(Activity contextActivity, Context contextApplication, View view, String emailId, String gen,
                                                       String orient, String ctry, String state, boolean isForMenu) {
        activity = contextActivity;
        context = contextApplication;
        this.emailId = emailId;
        this.view = view;
        gender = gen;
        orientation = orient;
        country = ctry;
        this.state = state;
        this.isForMenu = isForMenu;
    }

    /**
     * Worker-thread step: returns "true" only when the call, decoding, caching and parsing all
     * complete. Any exception gives "false", but a preference write that already happened is kept.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            SoapObject request;
            SoapSerializationEnvelope envelope;
            HttpTransportSE androidHttpTransport;
            SoapPrimitive response;
            XmlHandlerHelper customXmlHandler;
            int intParametersCount;
            String[] stringArrayParameters;
            String[] stringArrayTypes;
            String[] stringArrayValues;
            // Getting list of parameters
            intParametersCount = 1;

            // Names, types and values are index-aligned arrays sized by intParametersCount, so the
            // count and the number of filled slots must match; here both are 1.
            stringArrayParameters = new String[intParametersCount];

            // Getting list of types
            stringArrayTypes = new String[intParametersCount];
            // Getting list of values
            stringArrayValues = new String[intParametersCount];
            // Getting list of parameters
            stringArrayParameters[0] = "@EmailId";
            // Setting the types
            stringArrayTypes[0] = "nvarchar";
            // Setting the values
            stringArrayValues[0] = emailId;

            // The last argument is the stored procedure to run; the arrays describe its single
            // @EmailId parameter.
            customXmlHandler = new XmlHandlerHelper(intParametersCount, stringArrayParameters, stringArrayTypes, stringArrayValues, "GetVideoChatInterestReceivedDetailsForUserForApp");

            // Builds outputXml, which must exist before the request property is added below.
            customXmlHandler.GenerateXmlForSelectProcedure();

            // Initializing the soap object
            request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
            // Sent as a byte[] in the platform default charset; the MarshalBase64 registered on
            // the envelope below writes it as base64.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, customXmlHandler.outputXml.toString().getBytes());
            // Setting security key
            request.addProperty("YPM", "YOUR_SECURITY_KEY");

            // SOAP 1.1 envelope: implicitTypes drops type attributes, and dotNet selects the
            // request style a .NET service expects.
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);

            // this is the actual part that will call the webservice
            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

            // Get the SoapResult from the envelope body.
            response = (SoapPrimitive) envelope.getResponse();

            // The reply is a base64 string read back as UTF-8; a missing or non-primitive response
            // throws and yields "false".
            String strDecoded = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);

            // Each short tag becomes its longer name by plain replacement, for example <R>a</R>
            // turns into <ProfileInfoForMultiplePagesSearch>a</ProfileInfoForMultiplePagesSearch>,
            // while <SPO> expands into two nested wrapper tags.
            outputXMLString = strDecoded.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN)
                    .replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE)
                    .replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN)
                    .replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

            // Save This in XML
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "VCInterestReceivedEmailListXML", outputXMLString);

            // For profiles
            Globals.listGlobalsVideoChatInterestsReceived = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);

            return TRUE_RETURN;
        } catch (Exception ex) {
            return FALSE_RETURN;
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {

    }

    /**
     * Runs on the UI thread; strResult is one of the two constants, never null. Exceptions from
     * starting the screen or from the connectivity helper are swallowed.
     */
    @Override
    protected void onPostExecute(String strResult) {
        try {
            if (strResult.equals(TRUE_RETURN)) {
                // Opening the link profile screen
                Intent linkProfileIntent = new Intent(activity, linkprofile.class);
                // NEW_TASK is required because the screen is started from the Context passed in,
                // not from the Activity.
                linkProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(linkProfileIntent);
            }
            else {
                // Checking connecting status
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        }
        catch (Exception ex) {

        }
    }
}
