/*
 * Sends the session user's answer to a date request and then updates the screen. doInBackground
 * fills the update procedure's four parameters into XML and sends it with the two members' emails,
 * names, the mail subscription flag and the answer as byte properties. It decodes the Base64 reply
 * and reduces it to "true" or "false". onPostExecute runs on the UI thread and either replaces the
 * answer controls with a status button or re-enables both answer buttons.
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Background task that records the session user's accept or decline of a date request sent by the
 * displayed user. It then replaces the accept and decline controls with a disabled status button.
 */
public class DataServiceUpdateDateRequestAcceptedOrDeclinedByUser extends AsyncTask<String, String, String> {

	/**
	 * The call appends the method name to this prefix, so the action is the namespace path, a
	 * slash and the method name.
	 */
	private static final String NAMESPACE = "https://www.app.example:3003/AppDataService/AppDataService.asmx";
	private static final String SOAP_ACTION = NAMESPACE + '/';
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";
	private static final String URL = "https://www.app.example:3003/AppDataService.asmx";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String PROPERTY_SENDER = "sender";
	private static final String PROPERTY_SENDER_NAME = "senderName";
	private static final String PROPERTY_RECEIVER= "receiver";
	private static final String PROPERTY_RECEIVER_NAME = "receiverName";
	private static final String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";
	private static final String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	Activity activity;
	Context context;
	String sessionUserEmailId;
	String gender;
	String orientation;
	String displayedUserEmailId;
	/**
	 * onPostExecute compares this with "A" ignoring case, and any other value is shown as
	 * declined. It is sent twice: inside the XML and as its own property.
	 */
	String acceptedOrDeclined;
	String requestTime;
	/**
	 * Unlike the chat request task, there is no check for 0 here: this must name a ProgressBar on
	 * the activity, or the first call in onPostExecute throws and the catch skips the rest of the
	 * update.
	 */
	int imageBusyId;
	/**
	 * These two ids are read only on failure, to make both answer buttons usable again.
	 */
	int acceptButtonId;
	int declineButtonId;


	public DataServiceUpdateDateRequestAcceptedOrDeclinedByUser(Activity activity, Context context, String sessionUserEmailId,String gender,String orientation,String displayedUserEmailId, int imageBusyId, 
			String acceptedOrDeclined, int acceptButtonId, int declineButtonId, String requestTime){
		this.activity =activity;
		this.context =context;
		this.sessionUserEmailId=sessionUserEmailId;
		this.gender=gender;
		this.orientation=orientation;
		this.displayedUserEmailId=displayedUserEmailId;
		this.imageBusyId =imageBusyId;
		this.acceptedOrDeclined =acceptedOrDeclined;
		this.acceptButtonId=acceptButtonId;
		this.declineButtonId=declineButtonId;
		this.requestTime=requestTime;
	}

	@Override
	protected String doInBackground(String... params) {

		try{			
			// The three arrays are filled index by index, and the count of 4 given to
			// XmlHandlerHelper must match their length.
			String argumentValues[]=new String[4];
			String argumentTypes[]=new String[4];
			String argumentNames[]=new String[4];

			// Sender and receiver here are the reverse of the request task: the displayed user
			// sent the date request and the session user received it.
			argumentNames[0]="@RequestSender";
			argumentTypes[0]="nvarchar";
			argumentValues[0]=displayedUserEmailId;

			argumentNames[1]="@RequestReceiver";
			argumentTypes[1]="nvarchar";
			argumentValues[1]=sessionUserEmailId;

			// requestTime is passed through as text with type datetime, so its format must be one
			// the procedure accepts.
			argumentNames[2]="@RequestTime";
			argumentTypes[2]="datetime";
			argumentValues[2]=requestTime;

			argumentNames[3]="@RequestAcceptedOrDeclined";
			argumentTypes[3]="nvarchar";
			argumentValues[3]=acceptedOrDeclined;


			XmlHandlerHelper xmlHandlerHelper=new XmlHandlerHelper(4,argumentNames,argumentTypes,argumentValues,"UpdateMeetingRequestAcceptedOrDeclinedByUser");
			xmlHandlerHelper.GenerateXmlForUpdateProcedure();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);


			// getBytes uses the platform's default charset, and the envelope sends each byte array
			// as Base64 through the MarshalBase64 registered below.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());

			// These plain properties name the session user as sender, the reverse of the XML
			// parameters above, because here the session user is the one answering.
			request.addProperty(PROPERTY_SENDER, sessionUserEmailId.getBytes());

			// The names and the subscription flag are read from preferences under these keys. Any
			// exception while reading or converting them ends in FALSE_RETURN through the catch.
			request.addProperty(PROPERTY_SENDER_NAME, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatUserName").getBytes());

			request.addProperty(PROPERTY_RECEIVER, displayedUserEmailId.getBytes());

			request.addProperty(PROPERTY_RECEIVER_NAME, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserUserName").getBytes());

			request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserSubscribeToEmails").getBytes());

			request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, acceptedOrDeclined.getBytes());

			request.addProperty("YPM","YPM_SECRET_PLACEHOLDER");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Without this registration ksoap2 cannot serialize the byte[] properties.
			new MarshalBase64().register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);


			HttpTransportSE transportSE = new HttpTransportSE(URL);
			transportSE.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE,envelope);

			SoapPrimitive responseSoapPrimitive=(SoapPrimitive) envelope.getResponse();


			// Success means the call returned and its decoded response holds no error.
			StringBuilder outputXml = new StringBuilder(new String(Base64.decode(responseSoapPrimitive.toString(), Base64.DEFAULT), ENCODING_UTF));

			// A true result from ProcessForError on the error text becomes FALSE_RETURN, and
			// anything else becomes TRUE_RETURN.
			return HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(outputXml), "") ? FALSE_RETURN : TRUE_RETURN;

		} catch (Exception e) {
			// Transport failures, an empty response and bad Base64 all end here. onPostExecute
			// cannot tell them apart from a server error.
			return FALSE_RETURN;
		}

	}

	@Override
	protected void onProgressUpdate(String... progresses) { 
	}

	@Override
	protected void onPostExecute(String result) {
		// Any exception here, such as a missing view, is swallowed, so the screen may be left half
		// updated.
		try{


			// On success the accept and decline layouts are hidden, and the send-request layout
			// is shown with a disabled button naming the outcome.
			if (result.equals(TRUE_RETURN))
			{
				((ProgressBar)activity.findViewById(imageBusyId)).setVisibility(View.INVISIBLE);
				
				activity.findViewById(R.id.layoutAcceptDateRequest).setVisibility(View.GONE);
				
				activity.findViewById(R.id.layoutDeclineDateRequest).setVisibility(View.GONE);
					
				Button button = (Button)activity.findViewById(R.id.btnSendDateRequest);
				// For example, "a" or "A" gives "Date Accepted", while "D" or any other value
				// gives "Date Declined".
				if(acceptedOrDeclined.equalsIgnoreCase("A"))
					button.setText("Date Accepted");
				else
					button.setText("Date Declined");				
				button.setEnabled(false);	
				button.setBackgroundColor(Color.GRAY);	
				button.setVisibility(View.VISIBLE);

				View layout = activity.findViewById(R.id.layoutSendDateRequest);
				layout.setVisibility(View.VISIBLE);

			}
			else{
				((ProgressBar)activity.findViewById(imageBusyId)).setVisibility(View.INVISIBLE);
				Button button = (Button)activity.findViewById(acceptButtonId);
				button.setEnabled(true);    	  		
				// Both buttons get the same dark colour back and are enabled, so the user can
				// answer again.
				button.setBackgroundColor(Color.parseColor("#313E37"));
				button = (Button)activity.findViewById(declineButtonId);
				button.setEnabled(true);    	  		
				button.setBackgroundColor(Color.parseColor("#313E37"));
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null, null);
			}

		}catch(Exception e){
		}
	}

}
