/*
 * Looks up a user's email id from a hash code through the SOAP select-procedure service, then uses
 * it to open the matching notification screen. doInBackground sends a one-parameter request and
 * decodes the Base64 UTF-8 reply. Any occurrence of the text "Error" counts as failure; otherwise
 * the email is extracted into a field. onPostExecute, on the UI thread, saves that email to
 * preferences, sets the notification launch preferences and then calls the notification helper, in
 * that order. The notification code, user name and hash code pass unchanged from the constructor
 * to that last call.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetEmailIdFromHashCode extends android.os.AsyncTask<String, String, String> {
    private final static String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
    private final static String URL = "https://dataservice.example:3003/AppDataService.asmx";
    private final static String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private final static String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final static String TRUE_RETURN = "true";
    private final static String FALSE_RETURN = "false";
    private final static String DATA_SERVICE_IP = "203.0.113.1";
    private final static String ENCODING_UTF = "UTF-8";

    Context context;
    Activity activity;
    String userHashCode = "";
    /**
     * Filled only on success in doInBackground and read in onPostExecute. On failure it stays
     * empty, but onPostExecute then takes the error branch and never reads it.
     */
    private String displayedUserEmailId="";

    private String notificationUpdateCode = "";
    private String notificationUserName = "";
    private String notificationHashCode = "";

    public DataServiceGetEmailIdFromHashCode(Activity activity, Context context, String userHashCode, String notificationUpdateCode,
                                             String notificationUserName, String notificationHashCode)
    {
        this.activity = activity;
        this.context = context;
        this.userHashCode = userHashCode;
        this.notificationUpdateCode = notificationUpdateCode;
        this.notificationUserName = notificationUserName;
        this.notificationHashCode = notificationHashCode;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

    }
//------------------AsyncTask Methods-----------------

    @Override
    protected String doInBackground(String... params) {
        // Defaults to failure, so only the error-free branch below can set TRUE_RETURN.
        String returnValue = FALSE_RETURN;

        try {

            //-----------------Get the email id of the user-------------------------
            final String[] varParamNames = {"@UserName"};
            final String[] varParamTypes = {"nvarchar"};
            final String[] varParamValues = {this.userHashCode};

            //Serialize Input Parameters
            XmlHandlerHelper objXMLHandlerHelper = new XmlHandlerHelper(1, varParamNames, varParamTypes, varParamValues,
                    "GetEmailIdOfUserFromHash");

            objXMLHandlerHelper.GenerateXmlForSelectProcedure();

            SoapObject objSoapParameter = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // These are the default-charset bytes of the request XML; MarshalBase64 lets ksoap2
            // send them as Base64.
            byte[] bytValue = objXMLHandlerHelper.outputXml.toString().getBytes();
            objSoapParameter.addProperty(PROPERTY_BYTE_INPUT_XML, bytValue);
            //pass the key to access this service
            objSoapParameter.addProperty("YPM", "YPM_ACCESS_KEY_PLACEHOLDER");

            SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshalBase64 = new MarshalBase64();
            marshalBase64.register(objSoapEnvelope);

            // These flags format the envelope for an ASP.NET .asmx service without xsi:type
            // attributes.
            objSoapEnvelope.implicitTypes = true;
            objSoapEnvelope.dotNet = true;
            objSoapEnvelope.setOutputSoapObject(objSoapParameter);

            HttpTransportSE objHttpTransport = new HttpTransportSE(URL);
            // This blocking call runs off the UI thread, and faults land in the catch.
            objHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, objSoapEnvelope);

            SoapPrimitive response = (SoapPrimitive) objSoapEnvelope.getResponse();

            //------------Decode Base 64 into output xml string ----------------------------------
            byte[] base64Decoded = Base64.decode(response.toString(), Base64.DEFAULT);
            // No tag renaming is done here; the decoded XML goes straight to
            // GetEmailIdFromHashCode.
            StringBuilder temp = new StringBuilder(new String(base64Decoded, ENCODING_UTF));
            // This is a plain, case-sensitive substring test. "Error" anywhere in the reply, even
            // inside a data value, fails the lookup, while "error" passes.
            int intStringFoundPosition = temp.indexOf("Error");
            if (intStringFoundPosition != -1) {
                return FALSE_RETURN;
            } else {
                // An exception from parsing falls to the catch and gives FALSE_RETURN.
                displayedUserEmailId = XmlHandlerHelper.GetEmailIdFromHashCode(temp.toString());
                returnValue = TRUE_RETURN;
            }

        }
        catch (Exception e) {
            returnValue = FALSE_RETURN;
        }
        return returnValue;
    }

    @Override
    protected void onPostExecute(String result) {

        try {
            if (result.equals(TRUE_RETURN)) {
                // The email is written before the launch helpers run. The three calls run in
                // order, and an exception in any of them silently skips the rest.
                HelperClasses.ReadWritePreferences.WritePreferenceString(context,"DisplayedUserEmailId", displayedUserEmailId);
                //------Set values in SharedPreferences to be able to retrieve in activity------------------------------------
                HelperClasses.GeneralFunctions.SetPreferencesDataToLaunchNotificationActivity(this.context, displayedUserEmailId, notificationUserName);
                HelperClasses.NotificationPushUpdates.SetNotificationActivityAndDetailsAsPerCode(context,this.activity,notificationUpdateCode,notificationUserName,notificationHashCode);
            } else {
                // Any failure in doInBackground is routed to the connectivity helper with no extra
                // arguments.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context,null,null);

            }
        } catch (Exception e) {
        }
    }

//-----------------------------------Private Methods---------------------------------

    private void showToast(String message)
    {
        // Toast needs a Looper thread, so this must be called from the UI thread, for example
        // onPostExecute, and not from doInBackground.
        Toast.makeText(context,message, Toast.LENGTH_LONG).show();
    }

}
