/*
 * Fetches one user's full display profile from a SOAP data service in the background and shows it
 * in the hosting activity. doInBackground builds a two-parameter select-procedure request from the
 * hash code and the session email read from preferences. It sends the request Base64-marshalled,
 * decodes the Base64 reply as UTF-8, renames the wrapper tags so XmlHandlerHelper can parse the
 * reply into a UserProfile, and caches the XML in preferences. onPostExecute then runs on the UI
 * thread: with a parsed profile it stores a second per-user copy of the XML and hands the profile
 * to the activity; otherwise it shows a toast or runs the connectivity check. The fields carry the
 * parsed profile and the XML from the background step to the UI step.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The String result is either TRUE_RETURN or FALSE_RETURN and serves as the success flag that
 * onPostExecute compares.
 */
public class DataServiceGetDisplayedUserProfileFromHashCode extends android.os.AsyncTask<String, String, String> {
    private final static String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
    private final static String URL = "https://dataservice.example:3003/AppDataService.asmx";
    private final static String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
    private final static String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private final static String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final static String TRUE_RETURN = "true";
    private final static String FALSE_RETURN = "false";
    private final static String DATA_SERVICE_IP = "203.0.113.1";
    private final static String ENCODING_UTF = "UTF-8";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_USER_PROFILE_XML_OPEN = "<UserProfile>";
    private static final String SERIALIZATION_USER_PROFILE_XML_CLOSE = "</UserProfile>";
    private static final String ASK_VIDEO_SESSION = "Ask Video Session";
    private static final String ASK_AUDIO_SESSION = "Ask Audio Session";
    private static final String LAUNCH_VIDEO_SESSION = "Launch Video Session";
    private static final String LAUNCH_AUDIO_SESSION = "Launch Audio Session";
    private static final String AVAILABLE = "Available";

    Context context;
    Activity activity;
    boolean isInitialized;
    String hashCode = "";
    /**
     * Set in doInBackground and read in onPostExecute. It can be null even when the result is
     * TRUE_RETURN, and that case is reported with a toast.
     */
    XmlHandlerHelper.UserProfile userProfile = null;
    ImageView btnMenuChatUpdates, btnMenu;
    TextView labelChatUpdatesCount, labelMenuUpdatesCount;
    /**
     * Holds the renamed reply XML. It is written both under the fixed key and under the per-user
     * key, so it must be set before SetDisplayedUserProfile runs.
     */
    String outputUserProfileXML = "";
    android.os.AsyncTask atGetDatingVideoIntroStatus = null;
    private RelativeLayout relativeLayoutVideoIntro = null;

    public DataServiceGetDisplayedUserProfileFromHashCode(Activity activity, Context context, String hashCode, boolean isInitialized,
                                                          ImageView btnMenuChatUpdates, ImageView btnMenu, TextView labelChatUpdatesCount,
                                                          TextView labelMenuUpdatesCount)
    {
        this.activity = activity;
        this.context = context;
        this.isInitialized = isInitialized;
        this.hashCode = hashCode;
        this.btnMenuChatUpdates = btnMenuChatUpdates;
        this.btnMenu = btnMenu;
        this.labelChatUpdatesCount = labelChatUpdatesCount;
        this.labelMenuUpdatesCount = labelMenuUpdatesCount;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

    }
//------------------AsyncTask Methods-----------------

    @Override
    protected String doInBackground(String... params) {
        // Starts as success, and only the catch turns it into FALSE_RETURN. A reply that parses to
        // a null profile therefore still counts as success.
        String returnValue = TRUE_RETURN;

        try {

            //-----------------Get User Profile-------------------------

            final String[] varParamNames = {"@HashCode", "@SessionUserEmailId"};
            final String[] varParamTypes = {"nvarchar", "nvarchar"};
            final String[] varParamValues = {hashCode, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid")};

            //Serialize Input Parameters
            XmlHandlerHelper objXMLHandlerHelper = new XmlHandlerHelper(2, varParamNames, varParamTypes, varParamValues,
                    "GetUserProfileCompleteForDisplayForAppFromHashCodeWithCommPanelTempNew");

            // Called before outputXml is read below, so the request body holds the generated XML.
            objXMLHandlerHelper.GenerateXmlForSelectProcedure();

            SoapObject objSoapParameter = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // The request XML goes out as default-charset bytes under byteInputXml. MarshalBase64,
            // registered below, lets the envelope serialize that byte array as Base64.
            objSoapParameter.addProperty(PROPERTY_BYTE_INPUT_XML, objXMLHandlerHelper.outputXml.toString().getBytes());
            //pass the key to access this service
            objSoapParameter.addProperty("YPM", "YPM_ACCESS_KEY_PLACEHOLDER");

            SoapSerializationEnvelope objSoapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshalBase64 = new MarshalBase64();
            marshalBase64.register(objSoapEnvelope);

            // dotNet makes ksoap2 shape the request for an ASP.NET .asmx service, and
            // implicitTypes leaves out xsi:type attributes.
            objSoapEnvelope.implicitTypes = true;
            objSoapEnvelope.dotNet = true;
            objSoapEnvelope.setOutputSoapObject(objSoapParameter);

            HttpTransportSE objHttpTransport = new HttpTransportSE(URL);
            // This is a blocking network call, allowed here because doInBackground runs off the UI
            // thread. Transport or SOAP faults throw into the catch below.
            objHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, objSoapEnvelope);

            // The cast assumes a primitive reply. Any other response type throws
            // ClassCastException and yields FALSE_RETURN.
            SoapPrimitive response = (SoapPrimitive) objSoapEnvelope.getResponse();

            //------------Decode Base 64 into output xml string ----------------------------------
            byte[] base64Decoded = Base64.decode(response.toString(), Base64.DEFAULT);
            outputUserProfileXML = new String(base64Decoded, ENCODING_UTF);

            // Removes every R tag and renames SPO to UserProfile, so <SPO><R>x</R></SPO> becomes
            // <UserProfile>x</UserProfile>. Since replace hits every occurrence, several rows
            // would merge into one UserProfile element.
            outputUserProfileXML = outputUserProfileXML.replace(SERIALIZATION_R_XML_OPEN, "")
                    .replace(SERIALIZATION_R_XML_CLOSE, "")
                    .replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_USER_PROFILE_XML_OPEN)
                    .replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_USER_PROFILE_XML_CLOSE);

            this.userProfile = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetUserProfile(outputUserProfileXML);

            // Overwrites the XML of whichever profile was cached last under this fixed key. This
            // runs even when the parsed profile is null.
            HelperClasses.ReadWritePreferences.WritePreferenceString(context,"KeyUserProfileXML",this.outputUserProfileXML);

            return returnValue;

        }
        catch (Exception e) {
            returnValue = FALSE_RETURN;
        }
        return returnValue;
    }

    @Override
    protected void onPostExecute(String result) {

        try {
            // result is never null here, because doInBackground returns only the two constants.
            // Exceptions in this UI step are swallowed by the empty catch.
            if (result.equals(TRUE_RETURN)) {
                if(this.userProfile!=null)
                    this.SetDisplayedUserProfile(this.userProfile);
                else
                    HelperClasses.ShowMessage.ShowToast(this.context,"Unable to display profile, keep browsing!");
            } else {
                // Any exception thrown anywhere in doInBackground ends up here, passed to the
                // connectivity helper with no extra arguments.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context,null,null);

            }
        } catch (Exception e) {
        }
    }

//-----------------------------------Private Methods---------------------------------

    private void SetDisplayedUserProfile(XmlHandlerHelper.UserProfile currentUserProfile)
    {
        // Runs outside the try and before the activity update, so a null EmailId throws in
        // toLowerCase. The profile is then not shown, and the exception is swallowed by
        // onPostExecute's catch.
        this.AddUserProfileXMLIoAvailableList(currentUserProfile.EmailId);

        try
        {
            HelperClasses.GeneralFunctions.SetDisplayedUserProfileInActivity(this.context,this.activity,currentUserProfile,null);
        }
        catch (Exception e) {
        }
        finally {
            // The finally block drops the activity, context, views and profile, so the finished
            // task no longer references the screen; it does this even if the display call failed.
            this.activity = null;
            this.context = null;
            this.userProfile = null;
            this.hashCode = null;
            this.btnMenuChatUpdates = null;
            this.btnMenu = null;
            this.labelChatUpdatesCount = null;
            this.labelMenuUpdatesCount = null;
        }

    }

    /**
     * Builds a per-user key by lower-casing the email, removing spaces and appending a suffix, so
     * "Ab Cd" becomes "abcdKeyUserProfileXML". Emails that differ only in case or spaces share one
     * entry. It needs this.context, so it must run before the finally block clears it.
     */
    private void AddUserProfileXMLIoAvailableList(String key)
    {
        key = key.toLowerCase();
        key = key.replace(" ", "");
        key += "KeyUserProfileXML";
        //------------------------Set output XML of the userprofile displayed-----------
        HelperClasses.ReadWritePreferences.WritePreferenceString(this.context, key, this.outputUserProfileXML);
    }



}
