/*
 * Submits the user's complete profile to the data service as a 34-parameter update procedure, then
 * on success resets the local login and cached state and opens the profile screen. The email,
 * mobile number, gender, country and orientation come from the passed UserProfile; every other
 * value comes from static Globals fields, which must be filled before execute. doInBackground
 * calls the service only when checkConnection reports a connection and returns "true" or "false".
 * onPostExecute either runs the connectivity check and re-enables the submit button, or writes
 * preferences and starts the profile activity.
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

public class DataServiceUpdateProfileCompleteForApp extends AsyncTask<String, String, String> {

    private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";

    Activity activity;
    Context context;
    XmlHandlerHelper.UserProfile userProfile;

    /**
     * Set to true only when building the request throws; the call and the decoding do not touch
     * it.
     */
    boolean networkIssue = false; // Track Network Issue

    private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String  METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";

    private static final String UPDATING_PROFILE = "Setting App As Per Updates";


    public DataServiceUpdateProfileCompleteForApp(Activity activity, Context context,
                                          XmlHandlerHelper.UserProfile userProfile) {

        this.activity = activity;
        this.context = context;
        this.userProfile= userProfile;
    }

    @Override
    protected String doInBackground(String... values) {

        try
        {
            // The name is limited to 30 characters
            String userName = Globals.USER_NAME;
            // For example a 35-character name keeps its first 30 characters, while a 12-character
            // name is sent whole; a null USER_NAME throws and ends in the outer catch.
            String truncatedName = userName.length() > 30 ? userName.substring(0, 30) : userName;

            String []valueName={"@EmailId", "@Password", "@Name", "@Age", "@ScreenName", "@MobileNumber", "@IdType",
                    "@Category", "@ProfileStatus", "@Gender", "@PreferenceCategory", "@City", "@Country", "@AboutMe",
                    "@AboutDatingPerson", "@CollegeOrCompanyName", "@Orientation", "@InterestedIn", "@Religion",
                    "@PartnerPreferenceReligion", "@MaritalStatus", "@Height", "@Weight", "@Drink", "@Smoke", "@Question1",
                    "@Question2", "@Question3", "@Question4", "@Question5", "@Question6", "@Question7", "@SubscribeToEmails"
                    ,"@ProfileMatchingStatus"
            };
            // Only @Age is typed int; the order must match valueName entry for entry.
            String []dataType={"nvarchar", "nvarchar", "nvarchar", "int", "nvarchar", "nvarchar", "nvarchar",
                    "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar",
                    "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar",
                    "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar",
                    "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar", "nvarchar"
            };
            // @ScreenName and @IdType are sent as empty strings; the other 32 values are taken
            // from the profile object or Globals in the same order as valueName.
            String []paramValue={this.userProfile.EmailId, Globals.USER_PASSWORD, truncatedName, Globals.USER_AGE, "", this.userProfile.MobileNumber, "",
                    Globals.USER_CATEGORY, Globals.USER_PROFILE_STATUS, this.userProfile.Gender, Globals.USER_PREF_CATEGORY, Globals.USER_CITY, this.userProfile.Country,
                    Globals.USER_ABOUT_ME, Globals.USER_ABOUT_DATE, Globals.USER_ORGANIZATION_COLLEGE, this.userProfile.Orientation,
                    Globals.USER_INTERESTED_IN, Globals.USER_RELIGION, Globals.USER_PARTNER_PREF_RELIGION, Globals.USER_MARITAL_STATUS, Globals.USER_HEIGHT,
                    Globals.USER_WEIGHT, Globals.USER_DRINK, Globals.USER_SMOKE, Globals.USER_ANSWER_1, Globals.USER_ANSWER_2, Globals.USER_ANSWER_3,
                    Globals.USER_ANSWER_4, Globals.USER_ANSWER_5, Globals.USER_ANSWER_6, Globals.USER_ANSWER_7,Globals.USER_PROFILE_SUBSCRIBE_TO_EMAILS,
                    Globals.USER_PROFILE_MATCHING_STATUS
            };
            // 34 matches the length of each of the three arrays above.
            XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(34, valueName, dataType, paramValue,
                    "UpdateProfileCompleteForApp");
            xmlHandlerHelper.GenerateXmlForUpdateProcedure();

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_YPM_SECRET");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            // Exceptions from the call, the response cast or the decoding are swallowed here and
            // fall through to the final return of "false". A missing connection, a failure while
            // building the request, a failed call or an error in the reply reaches onPostExecute as "false".
            try {

                // Call the Network Only if Network Connection Exists
                if(HelperClasses.CheckConnectivity.checkConnection(this.context))
                {
                    // Runs on the worker thread, so the network call does not block the UI.
                    androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
                    SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

                    StringBuilder outputXml = new StringBuilder(new String(Base64.decode(result.toString(), Base64.DEFAULT), ENCODING_UTF));

                    // An error marker in the decoded reply makes ProcessForError true, which
                    // becomes "false".
                    return HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(outputXml), "") ? FALSE_RETURN : TRUE_RETURN;

                }

                else return FALSE_RETURN ;  // When Network Connection does not exists, return False


            }
            catch(Exception ex)
            {}



        }
        catch (Exception ex)
        {
            networkIssue=true;
            return FALSE_RETURN;
        }
        return FALSE_RETURN;  // When Operation could not be performed, consider the operation failed
    }

    /**
     * Runs on the UI thread once for each publishProgress call, which is why the toast can be
     * shown from here.
     */
    @Override
    protected void onProgressUpdate(String... values) {
        // Show the Toast
        showToast("Updating, Please Wait...");
    }

    protected void onPostExecute(String result) {

        try
        {

            // A null result cannot reach here from doInBackground, which returns a non-null string
            // on every path.
            if (!result.equals(TRUE_RETURN))
            {
                // A missing connection, a request-building failure, a failed call and an error
                // reply end up here.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context, null, null);

                // Re-enables the details submit button so the user can submit again after the
                // failure.
                this.activity.findViewById(R.id.btnSUDetails).setEnabled(true);
            }

            else
            {

                // Write the User Details as a Preference
                HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "emailid", this.userProfile.EmailId);

                // Set Login Status as False Forcefully

                HelperClasses.ReadWritePreferences.WritePreferenceBoolean(this.context, "IsUserLoggedIn", false);

                // Reset Long String or Preference Flags and Saved Values
                HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "UserProfileXML", null);

                // Like the profile XML above, the saved activity and chat counts are overwritten
                // with null.
                HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "PreviousActivitiesCounts", null);
                HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, "PreviousChatCounts", null);

                HelperClasses.ShowMessage.ShowToast(this.context, "Setting App As Per Updates");

                Intent profileIntent = new Intent(this.context, profile.class);
                // Starting an activity from a non-Activity context, such as the application
                // context used next, requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(profileIntent);
            }
        }
        catch(Exception ex)
        {}
    }

    /**
     * Uses the "UP" variants of the button and spinner ids; a missing view throws and is
     * swallowed, leaving both unchanged.
     */
    private void HideBusyImage()
    {
        try
        {
            // Enable the submit button and hide the spinner
            Button btnSubmit = (Button) this.activity.findViewById(R.id.btnSUDetailsUP);
            ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.busyImageSUDetailsUP);

            btnSubmit.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);  // Hide the spinner
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Must run on the UI thread, as it does when called from onProgressUpdate; LENGTH_LONG keeps
     * the message visible longer than a short toast.
     */
    private void showToast(String toastMessage)
    {
        Toast toast = Toast.makeText(this.context, toastMessage, Toast.LENGTH_LONG);
        toast.show();
    }
}
