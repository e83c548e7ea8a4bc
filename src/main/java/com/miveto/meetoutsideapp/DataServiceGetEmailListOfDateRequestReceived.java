/*
 * Loads the meeting requests the session user has received, parses them into a shared global list
 * and then opens the linkprofile screen. doInBackground sends the user's email and gender to the
 * select-procedure service and decodes the Base64 UTF-8 reply. It then rewrites the wrapper tags
 * into a list-of-profiles shape, stores the XML in preferences and parses it into
 * Globals.listGlobalsDateRequestsReceived. onPostExecute runs after that assignment and either
 * starts linkprofile or calls the connectivity helper.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetEmailListOfDateRequestReceived extends android.os.AsyncTask<String, String, String> {
    private final static String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
    private final static String URL = "https://dataservice.example:3003/AppDataService.asmx";
    private final static String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private final static String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final static String TRUE_RETURN = "true";
    private final static String FALSE_RETURN = "false";
    private final static String DATA_SERVICE_IP = "203.0.113.1";
    private final static String ENCODING_UTF = "UTF-8";
    /**
     * These renaming targets turn the SPO wrapper into a config element with a nested list
     * element, and each R row into one profile item.
     */
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    Context context;
    Activity activity;
    View view;
    List<XmlHandlerHelper.Countries> countries = null;
    String emailId, gender, country, state, orientation;
    /**
     * Holds the decoded reply and then the renamed XML that is cached and parsed.
     */
    String outputXMLString = "";
    OnSwipeTouchListener onSwipeTouchListener = null;


    public DataServiceGetEmailListOfDateRequestReceived(Activity activity, Context context, View view, String emailId,
                                                        String gender, String orientation, String country, String state)
    {
        this.activity = activity;
        this.context = context;
        this.emailId = emailId;
        this.view = view;
        this.gender = gender;
        this.orientation = orientation;
        this.country = country;
        this.state = state;

    }


    //------------------AsyncTask Methods-----------------
    @Override
    protected String doInBackground(String... params) {

        try
        {

            // Two parallel entries, email then gender, are matched by index and agree with the
            // count argument 2 below.
            final String[] varParamNames = {"@EmailId","@Gender"};
            final String[] varParamTypes = {"nvarchar","nvarchar"};
            final String[] varParamValues = {this.emailId,this.gender};

            //Serialize Input Parameters
            XmlHandlerHelper objXMLHandlerHelper = new XmlHandlerHelper(2, varParamNames, varParamTypes, varParamValues,
                    "GetMeetingRequestsReceivedForViewing");

            objXMLHandlerHelper.GenerateXmlForSelectProcedure();

            SoapObject objSoapParameter = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // The request XML is sent as default-charset bytes, which the registered MarshalBase64
            // serializes as Base64.
            byte[] bytValue = objXMLHandlerHelper.outputXml.toString().getBytes();
            objSoapParameter.addProperty(PROPERTY_BYTE_INPUT_XML, bytValue);
            //pass the key to access this service
            objSoapParameter.addProperty("YPM", "YPM_ACCESS_KEY_PLACEHOLDER");

            SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshalBase64 = new MarshalBase64();
            marshalBase64.register(objSoapEnvelope);

            // These settings shape the envelope for an ASP.NET .asmx service and leave out
            // xsi:type attributes.
            objSoapEnvelope.implicitTypes = true;
            objSoapEnvelope.dotNet = true;
            objSoapEnvelope.setOutputSoapObject(objSoapParameter);

            HttpTransportSE objHttpTransport = new HttpTransportSE(URL);
            // Blocking call, allowed because doInBackground runs off the UI thread; faults throw
            // into the catch below.
            objHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, objSoapEnvelope);

            // A reply that is not a SoapPrimitive fails this cast and ends as FALSE_RETURN.
            SoapPrimitive response = (SoapPrimitive)objSoapEnvelope.getResponse();

            //------------Decode Base 64 into output xml string ----------------------------------
            byte[] base64Decoded = Base64.decode(response.toString(), Base64.DEFAULT);
            this.outputXMLString = new String(base64Decoded, ENCODING_UTF);

            //----------------Rename tags so the xml can be parsed into a list-------------------------------------
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN)
                    .replace(SERIALIZATION_SPO_XML_CLOSE,SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE)
                    .replace(SERIALIZATION_R_XML_OPEN,SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN)
                    .replace(SERIALIZATION_R_XML_CLOSE,SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

            //-------Also store the email list xml in the preferences----------
            HelperClasses.ReadWritePreferences.WritePreferenceString(this.context,"DateRequestReceivedEmailListXML",this.outputXMLString);

            // If parsing throws, this global keeps its previous list. It is assigned before
            // onPostExecute starts the next screen.
            Globals.listGlobalsDateRequestsReceived = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(this.outputXMLString);
        }
        catch (Exception e) {
            // Network, SOAP, cast, decode and parse failures all end here without partial results.
            return FALSE_RETURN;
        }
        return TRUE_RETURN;

    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onPostExecute(String result) {

        try {
            if (result.equals(TRUE_RETURN)) {
                // Built from the activity but started through context. FLAG_ACTIVITY_NEW_TASK is
                // what allows a start from a non-activity context.
                Intent intentHome = new Intent(this.activity, linkprofile.class);
                intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intentHome);
            } else {
                // Any failure in doInBackground is routed to the connectivity helper with no extra
                // arguments.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context,null,null);
            }
        } catch (Exception e) {
            // Errors in this UI step, such as a null context, are only logged, and the user sees
            // nothing.
            Log.e("DataServiceGetEmailListOfDateRequestReceived", "onPostExecute failed", e);
        }
    }

}
