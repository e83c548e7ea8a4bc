/*
 * Asks the remote data service whether one member, identified by email address, is online for
 * chat, then either shows or hides an online indicator or records the answer in preferences.
 * doInBackground runs on a worker thread. It builds the stored-procedure request XML through
 * XmlHandlerHelper, sends it as a SOAP call, decodes the Base64 reply and parses it into isOnline.
 * onPostExecute then runs on the UI thread and reads that shared field. Whether an activity was
 * passed decides between the view path and the preference path.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetChatOnlineStatus extends AsyncTask<String, String, String> {

    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";

    /**
     * Raw status parsed from the reply. It keeps its empty default when the call or parsing
     * throws, and the post step treats that the same as offline.
     */
    String isOnline = "";
    Context context;
    /**
     * May be null; a null activity makes onPostExecute store the status in preferences instead of
     * looking up views.
     */
    Activity activity;
    String emailId;

    public DataServiceGetChatOnlineStatus (Activity a, Context c, String emailId) {
        activity = a;
        context = c;
        this.emailId = emailId;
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

            // The three arrays are parallel: index 0 holds the name, SQL type and value of the
            // single procedure parameter, and their length of 1 is passed as the parameter count.
            listParamNames[j] = "@EmailId";
            listParamValueTypes[j] = "nvarchar";
            listParamValues[j] = emailId;

            XmlHandlerHelper handler = new XmlHandlerHelper(listParamValues.length, listParamNames, listParamValueTypes, listParamValues, "GetChatStatusForUser");

            handler.GenerateXmlForSelectProcedure();

            // Make the soap request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // The request XML is sent as a byte array built with the platform default charset;
            // registering MarshalBase64 on the envelope lets ksoap2 serialize that byte[] as
            // Base64.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, handler.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_YPM_SECRET");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            // implicitTypes leaves xsi:type attributes off the elements, and dotNet formats the
            // envelope the way an ASP.NET .asmx endpoint expects.
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            // The SOAP action is the action prefix with the method name appended, so it names the
            // same ExecuteSelectProcedure operation as the request body.
            androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

            // Get the response
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

            // Decode the Base64 response as UTF-8
            String result_data = new String(Base64.decode(result.toString(), Base64.DEFAULT), ENCODING_UTF);

            isOnline = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatOnlineStatus(result_data);

            return TRUE_RETURN;

        } catch (Exception e) {

        }
        // Reached only after an exception; it returns the same marker as success, and isOnline is
        // left empty.
        return TRUE_RETURN;
    }

    protected void onPostExecute(String result) {
        try {
            if (result.equals(TRUE_RETURN)) {

                // With an activity show or hide the online indicator
                if (activity != null) {
                    // Only a status equal to "1" shows the indicator; "0", the empty string left
                    // by a failed call, or any other text takes the hide branch.
                    if (!isOnline.equals("") && isOnline.equalsIgnoreCase("1")) {
                        ImageView ivOnline = (ImageView) activity.findViewById(R.id.imageOnline);
                        ivOnline.setVisibility(View.VISIBLE);
                    }
                    else {
                        ImageView ivOnline = (ImageView) activity.findViewById(R.id.imageOnline);
                        // INVISIBLE hides the image but keeps its space in the layout.
                        ivOnline.setVisibility(View.INVISIBLE);
                    }
                }
                // Without an activity store the status in preferences
                else {
                    if (!isOnline.equals("") && isOnline.equalsIgnoreCase("1")) {
                        // The preference LiveChatIsOnline holds "Y" or "N", so a failed lookup is
                        // recorded as "N".
                        HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatIsOnline", "Y");
                    }
                    else  {
                        HelperClasses.ReadWritePreferences.WritePreferenceString(context, "LiveChatIsOnline", "N");
                    }
                }

            } else {
                // Display error message
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }

        } catch (Exception e) {

        }
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

}
