/*
 * Runs a background request to the data service for a user's chat counts, then raises a
 * notification on the UI thread when those counts have grown. doInBackground sends the
 * select-procedure SOAP call with three parameters: email id, the gender to match and orientation.
 * It decodes the base64 UTF-8 reply, renames its root tags to the ChatCounts form and parses it
 * into chatCounts, also keeping the text in outputXMLString. onPostExecute hands chatCounts to
 * SetChatNotifications. The new request and message totals are compared with the ones saved in
 * preferences by the previous run and then replace them, so a notification appears only for counts
 * that rose since that run.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceChatNotification extends AsyncTask<String, String, String>
{
	
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private final static String METHOD_NAME_SELECT_PROCEDURE_PROFILE_IMAGE = "ExecuteSelectProcedureForProfileImage"; 

	// ip address of the web service
	private static final String DATA_SERVICE_IP = "203.0.113.1";

	// IP and web service Info
	private static final String NAMESPACE = "https://dataservice.example:3003/DataService/DataService.asmx";

	private static final String SOAP_ACTION = "https://dataservice.example:3003/DataService/DataService.asmx/";

	private final static String URL = "https://dataservice.example:3003/DataService.asmx";

	/* constant variables */
	private static final String ENCODING_UTF = "UTF-8";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	
	private static final String SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_OPEN = "<ActivitiesAllCountsForUser>";
	private static final String SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_CLOSE = "</ActivitiesAllCountsForUser>";
	
	private static final String SERIALIZATION_CHAT_COUNTS_XML_OPEN = "<ChatCounts>";
	private static final String SERIALIZATION_CHAT_COUNTS_XML_CLOSE = "</ChatCounts>";
	
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	
	private final static String GENDER_MALE = "Male";
	private final static String GENDER_FEMALE = "Female";
	
	private final static String ORIENTATION_STRAIGHT = "Straight";
	
	private final static int CURRENT_CHAT_TOTAL_UPDATES = 0;
	
	/********************************************************/
	/**
	 * Constants, Variables used in this class
	 */
	private static final String UPDATE_TYPE_CHAT = "ChatUpdate";
	
	private static final int CURRENT_NEW_ACTIVITIES = 0;
	
	private final static String TITLE_ACTIVITY_UPDATE = "Activity Update";
	
	/********************************************************/
	
	NotificationService service;
	Activity activity;
	String emailId;
	String gender;
	String orientation;
	Context context;
	String outputXMLString = "";

	
	public DataServiceChatNotification(Activity activityIn,Context contextIn, String emailIdIn, String genderIn, String orientationIn, NotificationService serviceIn)
	{
		activity = activityIn;
		context = contextIn;
		service = serviceIn;
		emailId = emailIdIn;
		gender = genderIn;
		orientation = orientationIn;
	}
	
	XmlHandlerHelper.ChatCounts chatCounts;
	 
	@Override
	protected String doInBackground(String... arg0)
	{
		try
		{

			String[] paramNames = new String[3];
			String[] paramTypes = new String[3];
			String[] paramValues = new String[3];

			paramNames[0] = "@EmailId";
			paramTypes[0] = "nvarchar";
			paramValues[0] = emailId;

			String genderChat = "";
			
			// The gender to match is the opposite of the user's, and any value other than "Male",
			// including an empty one, maps to "Male". A null gender throws here, and the catch
			// below turns that into "false".
			if(gender.equals(GENDER_MALE))
			{
				genderChat = GENDER_FEMALE;
			}
			else
			{
				genderChat = GENDER_MALE;
			}
			
			// opposite gender only for straight orientation
			if(!orientation.equals(ORIENTATION_STRAIGHT))
			{
				genderChat = gender;
			}
			paramNames[1] = "@Gender";
			paramTypes[1] = "nvarchar";
			paramValues[1] = genderChat;
			
			paramNames[2] = "@Orientation";
			paramTypes[2] = "nvarchar";
			paramValues[2] = orientation;

			
			
			//declare an object of class for getting xml
			XmlHandlerHelper xmlHandlerHelper = 
					new XmlHandlerHelper(3, paramNames, paramTypes, paramValues, "GetChatCountsForUserForApp");
			
			//start generating xml
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
			//get the xml
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			request.addProperty(PROPERTY_BYTE_INPUT_XML,
					xmlHandlerHelper.outputXml.toString().getBytes());
			// The service gets the procedure XML as raw bytes, which the MarshalBase64 registered
			// below serializes as base64.
			request.addProperty("YPM", "<YPM_SECRET>");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// register MarshalBase64 on the envelope
			MarshalBase64 marshalBase64 = new MarshalBase64();
			marshalBase64.register(envelope);

			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// No timeout argument is passed here, so the transport's default applies.
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE,
					envelope);
			// get the returned value
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			 outputXMLString = new String(Base64.decode(result.toString(),
					Base64.DEFAULT),
						ENCODING_UTF);
			
			// The reply is base64 text of UTF-8 XML. Stripping <R> and renaming <SPO> to
			// <ChatCounts> gives the root element name that the chat-counts parser reads.
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN,
					"");
			
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE,
					"");
			
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN,
					SERIALIZATION_CHAT_COUNTS_XML_OPEN);
			
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE,
					SERIALIZATION_CHAT_COUNTS_XML_CLOSE);
			
			// chatCounts is assigned only on this path, and onPostExecute reads it only after a
			// "true" result.
			chatCounts = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(outputXMLString);
			
			return TRUE_RETURN;
		} catch (Exception e)
		{
			return FALSE_RETURN;
		}
	}

	@Override
	protected void onProgressUpdate(String... progress)
	{
		
	}

	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			// chat request and chat notifications
			if(result.equals(TRUE_RETURN))
			{
				// check status for notifications
				SetChatNotifications(chatCounts);
			}
			else
			{
				// A failed call, a failed decode or a failed parse all reach this connectivity
				// check, because doInBackground returns "false" for any exception.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null,
						null);
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Notifications for Chat Requests
	 */
	private void SetChatNotifications(XmlHandlerHelper.ChatCounts chatCounts)
	{
		try
		{
			//chat notifications
			SetNotificationsForChat(chatCounts);
			
		}
		catch(Exception e)
		{
		}
	}

	private void SetNotificationsForChat(XmlHandlerHelper.ChatCounts chatCounts)
	{
		try
		{
			
			// Worked case: saved totals of 2 requests and 5 messages, with new totals of 3 and 5,
			// give "3 CReqs ", because only the request count went up. Zero counts add nothing,
			// but they are still saved, so a later rise from 0 is reported.
			int newChatRequests = chatCounts.RequestsCount;
			int newMessages = chatCounts.NewMessagesCount;
			
			String updateToNotify = "";
			
			// These totals come from the previous run's writes below, under the keys
			// "PreviousChatRequests" and "PreviousChatMessages".
			int previousChatRequests = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "PreviousChatRequests");
			int previousMessages = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "PreviousChatMessages");
			
			//check if new chat request
			if(newChatRequests > 0)
			{
				if(newChatRequests>previousChatRequests)
				{
					updateToNotify += newChatRequests + " CReqs ";
				}
			}
			
			//check if new message
			if(newMessages > 0)
			{
				if(newMessages>previousMessages)
				{
					updateToNotify += newMessages + " Msgs ";
				}
			}
			
			// save current event counts
			HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "PreviousChatRequests", newChatRequests);
			HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "PreviousChatMessages", newMessages);
			
			
			// Every chat update uses the constant id 0.
			int notificationId = CURRENT_CHAT_TOTAL_UPDATES;
			//show notification
			if(!updateToNotify.equals(""))
			{
			HelperClasses.Notifications.ShowNotificationsToUser(activity, context, notificationId, "", updateToNotify, UPDATE_TYPE_CHAT, service);
			}

			
			// save current chat counts
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "PreviousChatCounts", outputXMLString);
			//set previous counts
			HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "PreviousChatRequests", newChatRequests);
			HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "PreviousChatMessages", newMessages);
		}
		catch(Exception e)
		{
		}
	}

}
