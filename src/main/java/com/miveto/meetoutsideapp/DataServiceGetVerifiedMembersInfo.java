/*
 * Runs one remote stored-procedure query off the UI thread and keeps the profiles it returns. The
 * constructor stores the search filters. doInBackground packs them into request XML through
 * XmlHandlerHelper, sends that XML as base64 bytes in a SOAP 1.1 call and decodes the base64
 * reply. It then renames the reply's compact tags, saves the XML and the profile count in
 * preferences, and fills Globals.listGlobalsVerifiedProfiles. onPostExecute reads only the "true"
 * or "false" result, which decides between refreshing a menu entry and running the connectivity
 * check.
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

/**
 * As with any AsyncTask, an instance can be executed only once, so each query needs a new
 * instance.
 */
public class DataServiceGetVerifiedMembersInfo  extends AsyncTask<String, String, String> {

    private static final String NAMESPACE = "https://www.appservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String URL = "https://www.appservice.example:3003/AppDataService.asmx";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    /**
     * Joined with METHOD_NAME_SELECT_PROCEDURE to form the SOAP action, so the trailing slash must
     * stay.
     */
    private static final String SOAP_ACTION = "https://www.appservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    List<XmlHandlerHelper.Countries> countries = null;
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    Activity activity;
    String emailId;
    String gender;
    String orientation;
    String country;
    String state;
    String age;
    /**
     * Holds the renamed reply XML after the renaming step in doInBackground; it stays empty if the
     * call fails before that step.
     */
    String outputXMLString = "";
    Context context;
    View view;
    OnSwipeTouchListener onSwipeTouchListener = null;

    /**
     * Short tag names found in the reply, which are swapped for the longer names below before
     * parsing.
     */
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";

    /**
     * Only stores the filters and contexts; nothing is sent until execute runs doInBackground.
     * Context is used for the preference writes, and Activity is used for the menu update.
     */
    public DataServiceGetVerifiedMembersInfo(Activity contextActivity, Context contextApplication, View whole, String emailId, String gen,
                                             String orient, String ctry, String state, String age) {
        activity = contextActivity;
        context = contextApplication;
        this.emailId = emailId;
        view = whole;
        gender = gen;
        orientation = orient;
        country = ctry;
        this.state = state;
        this.age = age;
    }

    /**
     * Runs on a worker thread and returns "true" only if the call, the decoding, the preference
     * writes and the parsing all finish. Any exception returns "false", but steps already done
     * stay in effect, such as the XML string written to preferences before a failed parse.
     */
    @Override
    protected String doInBackground(String... arg0) {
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
            intParametersCount = 6;

            // The three arrays are index-aligned: slot i holds one procedure parameter's name, SQL
            // type and value. All six slots must be filled, because the count is passed along with
            // the arrays.
            stringArrayParameters = new String[intParametersCount];

            // Getting list of types
            stringArrayTypes = new String[intParametersCount];
            // Getting list of values
            stringArrayValues = new String[intParametersCount];
            // Getting list of parameters
            stringArrayParameters[0] = "@Country";
            // Setting the types
            stringArrayTypes[0] = "nvarchar";
            // Setting the values
            stringArrayValues[0] = country;

            // Getting list of parameters
            stringArrayParameters[1] = "@Gender";
            // Setting the types
            stringArrayTypes[1] = "nvarchar";
            // Setting the values
            stringArrayValues[1] = gender;

            // Getting list of parameters
            stringArrayParameters[2] = "@Orientation";
            // Setting the types
            stringArrayTypes[2] = "nvarchar";
            // Setting the values
            stringArrayValues[2] = orientation;

            // Getting list of parameters
            stringArrayParameters[3] = "@ProfileEmailId";
            // Setting the types
            stringArrayTypes[3] = "nvarchar";
            // Setting the values
            stringArrayValues[3] = emailId;

            // Getting list of parameters
            stringArrayParameters[4] = "@StateCodeForUSA";
            // Setting the types
            stringArrayTypes[4] = "nvarchar";
            // Setting the values
            stringArrayValues[4] = state;

            // Getting list of parameters
            stringArrayParameters[5] = "@Age";
            // Setting the types
            stringArrayTypes[5] = "nvarchar";
            // Setting the values
            stringArrayValues[5] = age;

            customXmlHandler = new XmlHandlerHelper(intParametersCount, stringArrayParameters, stringArrayTypes, stringArrayValues, "GetEmailListForVerifiedMembersForUser");

            // Must run before outputXml is read below, because it builds that request text.
            customXmlHandler.GenerateXmlForSelectProcedure();

            // Initializing the soap object
            request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
            // getBytes() with no charset uses the platform default encoding. The byte[] can be
            // serialized only because MarshalBase64 is registered on the envelope below, which
            // writes it as base64 text.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, customXmlHandler.outputXml.toString().getBytes());
            // Setting security key
            request.addProperty("YPM", "YOUR_SECURITY_KEY");

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            // implicitTypes leaves xsi:type attributes out of the request, and dotNet makes ksoap2
            // write the request in the style a .NET web service expects.
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);

            // this is the actual part that will call the webservice
            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

            // Get the SoapResult from the envelope body.
            response = (SoapPrimitive) envelope.getResponse();

            // The reply body is base64 text, decoded to bytes and read as UTF-8. A reply that is
            // not a SoapPrimitive fails the cast above and ends in "false".
            String strDecoded = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);

            // Plain string replacement, so only exact, attribute-less tags are renamed, and none
            // of the new names contains <R> or </R>, so the order of the replacements does not
            // matter. Example: <SPO><R>x</R></SPO> becomes
            // <ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch><ProfileInfoForMultiplePagesSearch>x</ProfileInfoForMultiplePagesSearch></ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>.
            outputXMLString = strDecoded.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN)
                    .replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE)
                    .replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN)
                    .replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

            // Save This in XML
            HelperClasses.ReadWritePreferences.WritePreferenceString(context, "VerifiedMembersInfoListXML", outputXMLString);

            // For profiles
            Globals.listGlobalsVerifiedProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);

            // A null parse result is stored as a count of 0, so VerifiedMatchesAdded is written on
            // every path that reaches this point.
            if (Globals.listGlobalsVerifiedProfiles != null){
                HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "VerifiedMatchesAdded", Globals.listGlobalsVerifiedProfiles.size());
            }
            else{
                HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "VerifiedMatchesAdded", 0);
            }

            return TRUE_RETURN;
        } catch (Exception ex) {
            return FALSE_RETURN;
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {

    }

    /**
     * Runs on the UI thread with one of the two result constants, so equals never sees null.
     * Exceptions thrown by the helper calls are caught and dropped.
     */
    @Override
    protected void onPostExecute(String strResult) {
        try {
            if (strResult.equals(TRUE_RETURN)) {
                // Updating the verified profiles menu option
                HelperClasses.MenuHelper.SetVerifiedProfilesMenuOption(context, activity);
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
