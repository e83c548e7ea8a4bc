/*
 * Looks up the stored video path for a displayed user in the background, then plays it in the
 * activity's WebView on the UI thread. doInBackground sends @DisplayedUserEmailId to the
 * GetDatingVideoDescriptionPathForUser procedure through the
 * ExecuteSelectProcedureGetHashCodeForUserForApp SOAP method. It keeps the Base64-decoded reply in
 * videoIntroFinalPath. That field and the "true"/"false" result are how onPostExecute learns the
 * outcome. With a non-empty path it loads the player page and swaps the busy image for the report
 * and ban layouts; on failure it calls the connectivity error handler.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetHashCodeAndPlayVideoForUser extends AsyncTask<String, String, String> {

    Activity activity;
    Context context;
    String emailId;

    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";

    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedureGetHashCodeForUserForApp";

    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String CODE_SLASH = "/";
    private RelativeLayout relativeLayoutVideoIntro;
    String videoIntroFinalPath = "";

    /**
     * act must be the screen that holds webview, busyImageVideoLoading, layoutReportUser and
     * layoutBanUser, because onPostExecute looks them up through it.
     */
    public DataServiceGetHashCodeAndPlayVideoForUser(Activity act, Context c, String emailid, RelativeLayout relativeLayoutVideoIntro) {

        activity = act;
        context = c;
        emailId = emailid;
        this.relativeLayoutVideoIntro = relativeLayoutVideoIntro;


    }

    @Override
    protected String doInBackground(String... params) {
        // Exceptions make the method return "false" so the error handler runs. An empty
        // videoIntroFinalPath means the call returned no path.
        try {

            // A single parameter, so the count 1 given to XmlHandlerHelper below matches the array
            // length.
            String[] tempXmlParamNames = {"@DisplayedUserEmailId"};
            String[] tempXmlParamTypes = {"nvarchar"};
            String[] tempXmlParamValues = {emailId};

            // The stored procedure differs from the SOAP method name; the request XML is read from
            // outputXml once GenerateXmlForSelectProcedure has run.
            XmlHandlerHelper objXmlHandlerHelper = new XmlHandlerHelper(1, tempXmlParamNames, tempXmlParamTypes, tempXmlParamValues, "GetDatingVideoDescriptionPathForUser");

            objXmlHandlerHelper.GenerateXmlForSelectProcedure();

            SoapObject objSoapObject = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // Sent as bytes; MarshalBase64 registered on the envelope lets ksoap2 encode them as
            // base64Binary.
            objSoapObject.addProperty(PROPERTY_BYTE_INPUT_XML, objXmlHandlerHelper.outputXml.toString().getBytes());
            objSoapObject.addProperty("YPM","YPM_SECRET_PLACEHOLDER");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(objSoapObject);

            HttpTransportSE objHttpTransportSE = new HttpTransportSE(URL);

            // Blocks until the service answers; the action header is the namespace path plus the
            // method name.
            objHttpTransportSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

            SoapPrimitive soapPrimitiveResult = (SoapPrimitive) envelope.getResponse();

            byte[] decodedBytes = Base64.decode(soapPrimitiveResult.toString(), Base64.DEFAULT);
            // The decoded text is kept untrimmed, so a reply decoding to spaces does not count as
            // empty in onPostExecute.
            videoIntroFinalPath = new String(decodedBytes, ENCODING_UTF);

        } catch (Exception e) {
            return FALSE_RETURN;
        }

        return TRUE_RETURN;
    }


    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(String result) {

        try {


            if (result.equals(TRUE_RETURN))
            {

                // An empty path means the lookup returned nothing. In that case the busy
                // image stays visible and the report/ban layouts stay hidden.
                if(!videoIntroFinalPath.equals(""))
                {
                    WebView view = (WebView) activity.findViewById(R.id.webview);
                    // WebChromeClient gives the page browser-style handling of JavaScript dialogs
                    // and progress.
                    view.setWebChromeClient(new WebChromeClient());
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to an external browser.
                    view.setWebViewClient(new WebViewClient());
                    // WebView has JavaScript off by default, so it is enabled before loadUrl.
                    view.getSettings().setJavaScriptEnabled(true);
                    // The decoded path is appended as is as the c1 query value; a path "abc" gives
                    // a URL ending in c1=abc.
                    String url = "https://www.dataservice.example/mobile/viewapprovedapp.aspx?c1=" + videoIntroFinalPath;

                    view.loadUrl(url);

                    // INVISIBLE hides the busy image but keeps its space in the layout, unlike
                    // GONE.
                    activity.findViewById(R.id.busyImageVideoLoading).setVisibility(View.INVISIBLE);
                    // If any of these ids is absent from the activity's layout, findViewById
                    // returns null, the next call throws, and the empty catch leaves the remaining
                    // views unchanged.
                    RelativeLayout relativeLayout =(RelativeLayout) activity.findViewById(R.id.layoutReportUser);
                    relativeLayout.setVisibility(View.VISIBLE);
                    relativeLayout =(RelativeLayout) activity.findViewById(R.id.layoutBanUser);
                    relativeLayout.setVisibility(View.VISIBLE);
                }


            }
            else
            {
                // Failure path: the error helper gets the context and two nulls.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null,null);
            }


        } catch (Exception e) {

        }
    }

}
