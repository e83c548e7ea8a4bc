/*
 * Registers a new user's full profile with the remote data service on a background thread, then
 * starts the follow-up tasks once the call succeeds. doInBackground copies 32 values, mostly from
 * Globals fields, into parallel name, type and value arrays. XmlHandlerHelper turns them into
 * request XML for the "AddNewUserInRegistrationTableForAppComplete" procedure, which is sent as
 * bytes in a SOAP 1.1 call to ExecuteUpdateProcedurePC. The "true" or "false" result reaches
 * onPostExecute on the UI thread. On success it saves the email to preferences and launches the
 * registration-token and photo-upload tasks; on failure it re-enables the submit button and hides
 * the busy indicator.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceCreateProfile extends AsyncTask<String, String, String>
{
	/**
	 * Used on the UI thread to find the submit button and progress bar, and passed on unchanged to
	 * DataServiceUploadPhoto on success.
	 */
	Activity activity = null;



	Context context = null; 
	/**
	 * Written only in doInBackground's outer catch and read in onPostExecute; AsyncTask runs
	 * onPostExecute after doInBackground returns, so the value set in the background is visible
	 * there.
	 */
	boolean networkIssue = false;

	
	private static final String DATA_SERVICE_IP = "203.0.113.10";
	
	/**
	 * Joined with the method name to form the SOAP action, giving
	 * ".../AppDataService.asmx/ExecuteUpdateProcedurePC" for this task's call.
	 */
	private static final String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private static final String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL = "https://dataservice.example:3003/AppDataService.asmx";
	
	

	private static final String METHOD_NAME_UPDATE_PROCEDURE_PC = "ExecuteUpdateProcedurePC";
	
	
	/**
	 * Results travel as strings because the task's result type is String; onPostExecute compares
	 * against TRUE_RETURN with equals.
	 */
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	
	private static final String ENCODING_UTF = "UTF-8";
	
	public DataServiceCreateProfile(Activity activity,Context context)
	{
		this.activity = activity;
		this.context = context;

	}

	@Override
	protected String doInBackground(String... params) {
		try
		{
			// Indices 0 to 31 are all filled below, and the count 32 passed to XmlHandlerHelper
			// must match the array length.
			String functionParameters[] = new String[32];
			String functionTypes[] = new String[32];
			String functionValues[] = new String[32];


			functionParameters[0] = "@EmailId";
			functionTypes[0] = "nvarchar";
			functionValues[0] = Globals.USER_EMAILID;

			functionParameters[1] = "@Password";
			functionTypes[1] = "nvarchar";
			functionValues[1] = Globals.USER_PASSWORD;


			String tempName = Globals.USER_EMAILID.split("@")[0];

			// Caps the name at 30 characters, so a 35-character local part keeps its first 30.
			if(tempName.length() > 30)
				tempName = tempName.substring(0, 30);


			functionParameters[2] = "@Name";	
			functionTypes[2] = "nvarchar";
			functionValues[2] = tempName;

			functionParameters[3] = "@Age";
			functionTypes[3] = "int";
			functionValues[3] = Globals.USER_AGE;

			functionParameters[4] = "@ScreenName";
			functionTypes[4] = "nvarchar";
			// Screen name, mobile number, id type and profile status are fixed here rather than
			// taken from Globals: empty, "--", empty and "Approved".
			functionValues[4] = "";

			functionParameters[5] = "@MobileNumber";
			functionTypes[5] = "nvarchar";
			functionValues[5] = "--";

			functionParameters[6] = "@IdType";
			functionTypes[6] = "nvarchar";
			functionValues[6] = "";

			functionParameters[7] = "@Category";
			functionTypes[7] = "nvarchar";
			functionValues[7] = Globals.USER_CATEGORY;

			functionParameters[8] = "@ProfileStatus";
			functionTypes[8] = "nvarchar";
			functionValues[8] = "Approved";

			functionParameters[9] = "@Gender";
			functionTypes[9] = "nvarchar";
			functionValues[9] = Globals.USER_GENDER;

			functionParameters[10] = "@PreferenceCategory";
			functionTypes[10] = "nvarchar";
			functionValues[10] = Globals.USER_PREF_CATEGORY;

			functionParameters[11] = "@City";
			functionTypes[11] = "nvarchar";
			functionValues[11] = Globals.USER_CITY;

			functionParameters[12] = "@Country";
			functionTypes[12] = "nvarchar";
			functionValues[12] = Globals.USER_COUNTRY;


			functionParameters[13] = "@AboutMe";
			functionTypes[13] = "nvarchar";
			functionValues[13] = Globals.USER_ABOUT_ME;

			functionParameters[14] = "@AboutDatingPerson";
			functionTypes[14] = "nvarchar";
			functionValues[14] = Globals.USER_ABOUT_DATE;

			functionParameters[15] = "@CollegeOrCompanyName";
			functionTypes[15] = "nvarchar";
			functionValues[15] = Globals.USER_ORGANIZATION_COLLEGE;

			functionParameters[16] = "@Orientation";
			functionTypes[16] = "nvarchar";
			functionValues[16] = Globals.USER_ORIENTATION;

			functionParameters[17] = "@InterestedIn";
			functionTypes[17] = "nvarchar";
			functionValues[17] = Globals.USER_INTERESTED_IN;

			functionParameters[18] = "@Religion";
			functionTypes[18] = "nvarchar";
			functionValues[18] = Globals.USER_RELIGION;

			functionParameters[19] = "@PartnerPreferenceReligion";
			functionTypes[19] = "nvarchar";
			functionValues[19] = Globals.USER_PARTNER_PREF_RELIGION;

			functionParameters[20] = "@MaritalStatus";
			functionTypes[20] = "nvarchar";
			functionValues[20] = Globals.USER_MARITAL_STATUS;

			functionParameters[21] = "@Height";
			functionTypes[21] = "nvarchar";
			functionValues[21] = Globals.USER_HEIGHT;

			functionParameters[22] = "@Weight";
			functionTypes[22] = "nvarchar";
			functionValues[22] = Globals.USER_WEIGHT;

			functionParameters[23] = "@Drink";
			functionTypes[23] = "nvarchar";
			functionValues[23] = Globals.USER_DRINK;

			functionParameters[24] = "@Smoke";
			functionTypes[24] = "nvarchar";
			functionValues[24] = Globals.USER_SMOKE;

			functionParameters[25] = "@Question1";
			functionTypes[25] = "nvarchar";
			functionValues[25] = Globals.USER_ANSWER_1;

			functionParameters[26] = "@Question2";
			functionTypes[26] = "nvarchar";
			functionValues[26] = Globals.USER_ANSWER_2;

			functionParameters[27] = "@Question3";
			functionTypes[27] = "nvarchar";
			functionValues[27] = Globals.USER_ANSWER_3;

			functionParameters[28] = "@Question4";
			functionTypes[28] = "nvarchar";
			functionValues[28] = Globals.USER_ANSWER_4;

			functionParameters[29] = "@Question5";
			functionTypes[29] = "nvarchar";
			functionValues[29] = Globals.USER_ANSWER_5;

			functionParameters[30] = "@Question6";
			functionTypes[30] = "nvarchar";
			functionValues[30] = Globals.USER_ANSWER_6;

			functionParameters[31] = "@Question7";
			functionTypes[31] = "nvarchar";
			functionValues[31] = Globals.USER_ANSWER_7;



			// GenerateXmlForUpdateProcedure must run before outputXml is read below, since it
			// fills that builder from the arrays and procedure name given here.
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(32,functionParameters,functionTypes, functionValues,"AddNewUserInRegistrationTableForAppComplete");

			xmlHandlerHelper.GenerateXmlForUpdateProcedure();


			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE_PC);
			// The XML goes as a byte array, which the MarshalBase64 registered below lets the
			// envelope serialize as base64 text.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
			request.addProperty("YPM","YOUR_SERVICE_KEY"); 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			new MarshalBase64().register(envelope);
			// implicitTypes leaves out xsi:type attributes, and dotNet adjusts the envelope for a
			// .NET ASMX service, as ksoap2 defines these flags.
			envelope.implicitTypes = true;
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTrnsport = new HttpTransportSE(URL);
			try
			{
				// With no connection the task returns false without setting networkIssue, so only
				// the generic failure toast appears, not "Check Internet Connection".
				if(HelperClasses.CheckConnectivity.checkConnection(context) == false)
					return FALSE_RETURN;

				androidHttpTrnsport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE_PC, envelope);


				// A reply that is not a SoapPrimitive throws ClassCastException, and base64 text
				// that cannot be decoded throws in Base64.decode; the catch below turns both into
				// false.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

				byte[] bytes = Base64.decode(response.toString(), Base64.DEFAULT);

				// the decoded response is not inspected
				new String(bytes, ENCODING_UTF);
			}
			catch(Exception e)
			{
				// failures during the call itself count as failure
				return FALSE_RETURN;
			}

			// Reached whenever the call returned and its reply decoded, whatever the service wrote
			// in it.
			return TRUE_RETURN;
		}
		catch(Exception e)
		{
			// This is reached only when building the request fails before the inner try. Errors
			// during the call return false without setting networkIssue.
			networkIssue = true;
			return FALSE_RETURN;

		}
	}

	/**
	 * Runs on the UI thread only when publishProgress is called; it ignores the values passed and
	 * shows a fixed long toast.
	 */
	@Override
	protected void onProgressUpdate(String... values)
	{

		showToast("Creating Profile, Please Wait...");
	}

	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			// This flag is only set alongside a "false" result, so the connection toast is always
			// followed by the failure toast below.
			if(networkIssue)
			{
				HelperClasses.ShowMessage.ShowToast(context, "Check Internet Connection");
			}
			if(result.equals(TRUE_RETURN))
			{
				// The email must be stored before the token block, because the token task reads it
				// back from preferences under "emailid".
				HelperClasses.ReadWritePreferences.WritePreferenceString(context,"emailid", Globals.USER_EMAILID);
				
				
				// A registration token is sent only if a non-empty one was saved earlier under
				// "token".
				if(HelperClasses.ReadWritePreferences.GetPreferenceString(context, "token").isEmpty() == false)
				{
					//send registration token
					DataServiceSendRegistrationToken dataServiceSendRegistrationToken = new DataServiceSendRegistrationToken(null,context, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "token"),HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"),false);
					dataServiceSendRegistrationToken.execute("","","");
				}


				// The photo upload starts on success whether or not a token was sent.
				DataServiceUploadPhoto task = new DataServiceUploadPhoto(activity,context);
				task.execute("","","");
			}
			else
			{
				HelperClasses.ShowMessage.ShowToast(context, "failed, check internt or try again...");

				// Lets the user resubmit; HideBusyImage then enables the same button again and
				// hides the progress bar.
				activity.findViewById(R.id.btnSUDetailsUP).setEnabled(true);
				activity.findViewById(R.id.btnSUDetailsUP).setBackgroundColor(Color.BLUE);
				HideBusyImage();
				return;
			}
		}
		catch(Exception ee)
		{

		}

	}

	/**
	 * Looks up both views in the activity each time; if either is missing, the resulting exception
	 * is swallowed, leaving the indicator as it was.
	 */
	private void HideBusyImage()
	{
		try
		{

			Button b = (Button)activity.findViewById(R.id.btnSUDetailsUP);
			ProgressBar busyImage = (ProgressBar)activity.findViewById(R.id.busyImageSUDetailsUP);

			{
				b.setEnabled(true);
			}
			busyImage.setVisibility(View.INVISIBLE);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Must be called on the UI thread; here it is only called from onProgressUpdate, which runs
	 * there.
	 */
	private void showToast(String message)
	{
		Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
	}

}
