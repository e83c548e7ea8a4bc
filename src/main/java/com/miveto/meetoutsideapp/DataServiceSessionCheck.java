/*
 * Runs a login against the data service and, on success, stores the credentials and moves on to
 * token registration or the profile screen. The outer task does no network work: its
 * doInBackground always yields "true", so its onPostExecute starts a DataServiceLogin with the
 * same context, activity and credentials. That inner task sends a LoginExistingUser select request
 * over SOAP and sets loginResult and networkIssue on the worker thread. Its onPostExecute reads
 * those flags on the UI thread to save preferences and redirect, or to report a refused login
 * apart from a failed call. Both tasks re-enable the login button and hide the busy indicator on
 * the login activity.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceSessionCheck extends AsyncTask<String, String, String>{

    // <-------------------- PRIVATE CONSTANTS FOR WEB SERVICE AND INTERMEDIATE RESPONSES STARTS ---------------------------->

    /* CONFIG RELATED */
    private static final String DATA_SERVICE_IP                         = "203.0.113.1";

    private static final String NAMESPACE                               = "https://www.app-service.example:3003/AppDataService/AppDataService.asmx";
    private static final String ENCODING_UTF                            = "UTF-8";
    private static final String URL                                     = "https://www.app-service.example:3003/AppDataService.asmx";
    private static final String SOAP_ACTION                             = "https://www.app-service.example:3003/AppDataService/AppDataService.asmx/";

    /* WEB METHODS */
    private static final String METHOD_NAME_SELECT_PROCEDURE            = "ExecuteSelectProcedure";

    /* WEB METHODS PARAMETERS */
    private static final String PROPERTY_BYTE_INPUT_XML                 = "byteInputXml";

    /* Return flags from web service */
    private static final String TRUE_RETURN                             = "true";
    private static final String FALSE_RETURN                            = "false";

    // <-------------------- PRIVATE DATA MEMBERS FOR WEB SERVICE AND INTERMEDIATE RESPONSES ENDS ---------------------------->

    String emailId;
    String password;
    Context context;
    Activity login;

    /**
     * Public so a caller can set it before execution; it only chooses between the two branches in
     * onPostExecute.
     */
    public String outEmailId = "";

    public DataServiceSessionCheck(Context context, String emailId, String password, Activity login) {
        this.context                            = context;
        this.emailId                            = emailId;
        this.password                           = password;
        this.login = login;
    }

    @Override
    protected String doInBackground(String... args) {
        // No background work happens here; the result is always "true".
        return TRUE_RETURN;
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(String result) {
        try {

            // With the result always "true", either branch starts a DataServiceLogin with the same
            // arguments, so login runs whether or not outEmailId is empty.
            if (outEmailId.equals("") && result.equals(TRUE_RETURN)) {
                // Call login
                new DataServiceLogin(context, login, emailId, password).execute("", "", "");
            } else {

                if (result.equals(TRUE_RETURN)) {
                    new DataServiceLogin(context, login,emailId, password).execute("", "", "");
                }
            }

        } catch (Exception e) {

            // Only reached if starting the login throws; restores the login screen so the user can
            // try again.
            HideProgressBusyImage();
        }
    }

    protected void RedirectToNextScreen() {
        try {
            HideProgressBusyImage();
            Intent intent = new Intent(context, profile.class);
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Looks up views on the login activity, so it must run on the UI thread; any failure, such as
     * a null activity or a missing view, is swallowed.
     */
    protected void HideProgressBusyImage() {
        try {
            /* HIDE THE PROGRESS BUSY IMAGE */
            ProgressBar progressBar = ((ProgressBar) login.findViewById(
                    R.id.busyImageLogin));
            progressBar.setVisibility(View.INVISIBLE);

            /* ENABLE THE LOGIN BUTTON */
            Button loginButton = ((Button) login.findViewById(R.id.btnLogin));
            loginButton.setEnabled(true);

        } catch (Exception e) {

        }
    }

    /**
     * Non-static inner class, so it reads the outer class's service constants, but it keeps its
     * own copies of the context, activity and credentials.
     */
    public class DataServiceLogin extends AsyncTask<String, String, String>{

        // <-------------------- PRIVATE CONSTANTS FOR WEB SERVICE AND INTERMEDIATE RESPONSES STARTS ---------------------------->

        /* INTERMEDIATE RESPONSES */
        private static final String LOGIN_ISSUE                        = "Incorrect EmailId or Password [Activate profile for new users]";
        /**
         * Set on the worker thread when an exception occurs while building, sending or parsing the
         * request; onPostExecute uses it to tell a failed call from refused credentials.
         */
        boolean networkIssue                                           = false;
        // <-------------------- PRIVATE CONSTANTS FOR WEB SERVICE AND INTERMEDIATE RESPONSES ENDS ---------------------------->
        boolean loginResult = false;

        String emailId;
        String password;
        Context context;
        Activity login;

        public DataServiceLogin(Context context, Activity login,String emailId, String password) {
            this.emailId                            = emailId;
            this.password                           = password;
            this.context                            = context;
            this.login = login;
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                /* ---------------------------------------------------------------- */
                String[] dataTypes;
                String[] fieldNames;
                String[] values;
                int numOfFields;

                /* 1. CREATE XML */
                numOfFields = 2;
                fieldNames = new String[numOfFields];
                dataTypes = new String[numOfFields];
                values = new String[numOfFields];

                fieldNames[0] = "@EmailId";
                dataTypes[0] = "nvarchar";
                values[0] = emailId;

                fieldNames[1] = "@Password";
                dataTypes[1] = "nvarchar";
                values[1] = password;

                XmlHandlerHelper xmlHandler = new XmlHandlerHelper(numOfFields, fieldNames, dataTypes, values,
                        "LoginExistingUser");
                xmlHandler.GenerateXmlForSelectProcedure();
                /* ---------------------------------------------------------------- */

                /* ---------------------------------------------------------------- */
                // PREPARE SOAP REQUEST
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

                // Serialized as Base64 by the MarshalBase64 registered on the envelope below.
                request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
                request.addProperty("YPM", "YOUR_SERVICE_PASSWORD");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                new MarshalBase64().register(envelope); //serialization
                envelope.implicitTypes = true;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                // This inner try marks failures of the call and of parsing as network issues; the
                // outer catch covers XML building and envelope setup and falls through to the
                // default false return.
                try {
                    httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
                    // Get the response
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                    // Get the the response Xml into result string builder
                    StringBuilder result = new StringBuilder(new String(Base64.decode(response.toString(), Base64.DEFAULT),
                            ENCODING_UTF));
                    // <---------------------- CHECK FOR ERROR STARTS ---------------------->
                    String errorMessage = XmlHandlerHelper.CheckXmlForError(result);
                    // A service error returns false without setting networkIssue, so onPostExecute
                    // reports it with the login message.
                    if (HelperClasses.GeneralFunctions.ProcessForError(errorMessage, ""))
                        return FALSE_RETURN;
                    // <---------------------- CHECK FOR ERROR ENDS ---------------------->

                    /* Check for valid email id and password */
                    loginResult = XmlHandlerHelper.ParseXmlAfterSelectProcedureLoginExistingUser(result.toString());
                    if (loginResult) {
                        return TRUE_RETURN;
                    }
                    else
                        return FALSE_RETURN;
                    /* ---------------------------------------------------------------- */
                } catch (Exception e) {
                    networkIssue = true;
                    return FALSE_RETURN;
                }
            } catch (Exception e) {
                networkIssue = true;
            }
            // Default return
            return FALSE_RETURN;
        }
        /**
         * Called only after a successful login. With a saved registration token it sends the token
         * with launchProfileActivity true, so the profile opens once the token is stored; with no
         * token it opens the profile directly.
         */
        protected void RedirectToNextScreen() {
            try {
                HideProgressBusyImage();
                //Start Registering to receive notification
                String registerationToken   = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "token");
                // The email was written to preferences in onPostExecute just before this method
                // runs, so it belongs to the current login.
                String email = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid");
                // An empty token preference means there is nothing to register.
                if (!HelperClasses.ReadWritePreferences.GetPreferenceString(context, "token").isEmpty())
                    new DataServiceSendRegistrationToken(null, context, registerationToken, email, true).execute("", "", "");
                else
                    HelperClasses.GeneralFunctions.LaunchProfileActivity(context);
                //End Registering to receive notification

            } catch (Exception e) {

            }
        }
        /**
         * Same as the outer version, but it also makes the login button visible again.
         */
        protected void HideProgressBusyImage() {
            try {
                /* HIDE THE PROGRESS BUSY IMAGE */
                ProgressBar progressBar = ((ProgressBar) login.findViewById(
                        R.id.busyImageLogin));
                progressBar.setVisibility(View.INVISIBLE);

                /* ENABLE AND SHOW THE LOGIN BUTTON */
                Button loginButton = ((Button) login.findViewById(R.id.btnLogin));
                loginButton.setEnabled(true);
                loginButton.setVisibility(View.VISIBLE);

            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // The parsed flag and the returned string must agree; equalsIgnoreCase accepts any
                // casing of "true".
                if(loginResult && result.equalsIgnoreCase(TRUE_RETURN)) {

                    // Credentials are saved before the redirect, since RedirectToNextScreen reads
                    // emailid back from preferences.
                    HelperClasses.ReadWritePreferences.WritePreferenceString(context, "emailid", emailId);
                    HelperClasses.ReadWritePreferences.WritePreferenceString(context, "password", password);

                    RedirectToNextScreen();
                } else {
                    // Without a network issue the failure was a refused login or a service error,
                    // so the login message is passed; after an exception no message is passed.
                    if(!networkIssue)
                        HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, LOGIN_ISSUE);
                    else if(networkIssue)
                        HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
                }
                // Runs on every outcome; on success it repeats the call already made inside
                // RedirectToNextScreen.
                HideProgressBusyImage();
            } catch (Exception e) {
            }
        }

        private void showToast(String message) {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
        }
    }
}
