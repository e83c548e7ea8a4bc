/*
 * Fetches the details of one accepted chat contact from a SOAP data service on a background
 * thread, then fills one of five numbered contact slots in the hosting activity. doInBackground
 * builds a three-parameter stored-procedure request through XmlHandlerHelper, posts it with
 * ksoap2, Base64-decodes the reply, reshapes its tags and parses the result into the
 * acceptedChatPersonDetails field. onPostExecute runs on the UI thread after doInBackground
 * returns, and reads that field through UpdateUIWithAcceptedChatPersonsDetails and UpdateUI.
 * There, layoutId picks which set of views is written. A "false" result skips the UI update and
 * hands off to HelperClasses.CheckConnectivity instead.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The String result is a flag, either TRUE_RETURN or FALSE_RETURN, telling onPostExecute whether
 * acceptedChatPersonDetails was filled.
 */
public class DataServiceGetAcceptedChatPersonsDetailsForUser extends AsyncTask <String,String, String> {
	
	/**
	 * The activity is used for every findViewById lookup, so the slot views must belong to its
	 * current layout.
	 */
	Activity activity;
	/**
	 * The context feeds the time-zone offset, time formatting, preference writes and startActivity
	 * in the click handlers.
	 */
	Context context;
	String emailId, gender, orientation, acceptedEmailId;
	int crPreviousCount = 0, crNextCount = 0;
	OnSwipeTouchListener onSwipeTouchListener;
	/**
	 * Values 0 to 4 select slots 1 to 5; any other value makes UpdateUI change nothing.
	 */
	int layoutId;
	View view;
	
	private static final String URL = "https://www.chatservice.example:3003/DataService.asmx";
	private static final String NAMESPACE = "https://www.chatservice.example:3003/DataService/DataService.asmx";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	/**
	 * The full SOAP action is this prefix with METHOD_NAME_SELECT_PROCEDURE appended, as done in
	 * the call inside doInBackground.
	 */
	private static final String SOAP_ACTION = "https://www.chatservice.example:3003/DataService/DataService.asmx/";	
	/**
	 * The name under which the service expects the request XML bytes.
	 */
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	List<XmlHandlerHelper.Countries> countries = null; 		
	String country = "";
	String outputXMLString = "";	
	/**
	 * Written on the background thread in doInBackground and read on the UI thread in UpdateUI. It
	 * stays null when the request fails, but the "false" result keeps UpdateUI from running in
	 * that case.
	 */
	XmlHandlerHelper.AcceptedChatPersonDetails acceptedChatPersonDetails;
	
	/**
	 * These tag pairs are used only to rewrite the decoded reply before parsing.
	 */
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_ACCEPTED_CHAT_PERSONS_DETAILS_XML_OPEN = "<AcceptedChatPersonDetails>";
	private static final String SERIALIZATION_ACCEPTED_CHAT_PERSONS_DETAILS_XML_CLOSE = "</AcceptedChatPersonDetails>";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	/**
	 * Appended to a latest message that is cut short in UpdateUI.
	 */
	private static final String THREE_DOTS = "...";
	private static final String TAP_TO_CHAT = "tap to chat";
	
	public DataServiceGetAcceptedChatPersonsDetailsForUser(Activity activity, Context context, View view,
			String emailId, String gender, String orientation, String acceptedEmailId, int layoutId)
	{
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.view = view;
		this.gender = gender;
        this.orientation = orientation;
		this.acceptedEmailId = acceptedEmailId;
		this.layoutId = layoutId;
	}

	/**
	 * Builds the parameter arrays, calls the generic select procedure, and turns the reply into
	 * acceptedChatPersonDetails. It returns "true" only if every step completes without throwing.
	 */
	@Override
	protected String doInBackground(String... param)
	{
		try
		{
			XmlHandlerHelper xmlHandlerHelper;
			// The three arrays are parallel, so index i in each describes one procedure parameter.
			// The count 3 passed to XmlHandlerHelper must match their length.
			String[] parameterName = new String[3];
	        String[] parameterDataType = new String[3];
	        String[] parameterValue = new String[3];
			
	        parameterName[0] = "@AcceptedEmailId";
	        parameterDataType[0] = "nvarchar";
	        parameterValue[0] = acceptedEmailId;
	        
	        parameterName[1] = "@EmailId";
	        parameterDataType[1] = "nvarchar";
	        parameterValue[1] = emailId;
	        
	        parameterName[2] = "@OffsetTime";
	        parameterDataType[2] = "nvarchar";
	        // The caller's time-zone offset is sent so that the server can express message times
	        // for this device.
	        parameterValue[2] = HelperClasses.TimeZoneConversion.GetOffSetForCountryTimeZone(this.context);
			
			// The last argument names the stored procedure the service will run.
			xmlHandlerHelper = new XmlHandlerHelper(3, parameterName, parameterDataType, parameterValue, "GetAcceptedChatPersonDetailsForUserForApp");
			xmlHandlerHelper.GenerateXmlForSelectProcedure();        
	        SoapObject selectProcedureObject = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
	        // The request XML is sent as a byte array. The MarshalBase64 registration below lets
	        // ksoap2 serialize that array as base64 text.
	        selectProcedureObject.addProperty(PROPERTY_BYTE_INPUT_XML,xmlHandlerHelper.outputXml.toString().getBytes());
	        selectProcedureObject.addProperty("YPM", "YOUR_SERVICE_PASSWORD");
	        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        // Without this registration, the envelope could not write the byte[] property.
	        new MarshalBase64().register(soapEnvelope);
	        soapEnvelope.implicitTypes = true;
	        // dotNet mode matches the conventions of an .asmx service for how parameters are
	        // namespaced.
	        soapEnvelope.dotNet = true;
	        soapEnvelope.setOutputSoapObject(selectProcedureObject);
	        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, soapEnvelope);
	        // The reply is expected as a primitive holding base64 text. A different reply shape
	        // fails the cast and ends in the catch, giving "false".
	        SoapPrimitive response = (SoapPrimitive)soapEnvelope.getResponse();
	        // The decoded bytes are read as UTF-8, so names and messages that are not ASCII
	        // survive.
	        outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);
	        // Strip the result wrapper and rename row tags to the element name the parser expects
	        outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, "");
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, "");
            // For example, "<R><SPO>…</SPO></R>" ends up as
            // "<AcceptedChatPersonDetails>…</AcceptedChatPersonDetails>" after these four
            // replacements.
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_ACCEPTED_CHAT_PERSONS_DETAILS_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_ACCEPTED_CHAT_PERSONS_DETAILS_XML_CLOSE);            
            acceptedChatPersonDetails = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetAcceptedChatPersonsDetails(outputXMLString);            
            // Reached only after the network call, decoding and parsing have all succeeded.
            return TRUE_RETURN;
		}
		catch(Exception ex)
		{

		}
		// Any exception above, whether from the network, the cast, decoding or parsing, leads
		// here.
		return FALSE_RETURN;
	}
	
	@Override
	protected void onProgressUpdate(String... values)
	{
		
	}
	
	@Override
	protected void onPostExecute(String s)
	{
		try
		{
			if(s.equals(TRUE_RETURN))
			{
				UpdateUIWithAcceptedChatPersonsDetails();
			}
			else
			{
				// A failed fetch is passed to the shared connectivity helper, and no view is
				// changed.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		}
		catch(Exception ex)
		{
			
		}
	}
		
	/**
	 * Guards UpdateUI so that a failure while filling views does not propagate to the AsyncTask
	 * machinery.
	 */
	private void UpdateUIWithAcceptedChatPersonsDetails()
	{
		try
		{
			UpdateUI();			
		}
		catch(Exception ex)
		{
			
		}
	}	

	/**
	 * Shortens the latest message, then fills the slot chosen by layoutId: the name, time, email
	 * holder, message button, name click handler and online or offline styling. All five branches
	 * follow the same steps with different view ids.
	 */
	private void UpdateUI()
	{
		String message = "";
		try
		{
			// If LatestMessage is null, length() throws, the catch swallows it, and no slot is
			// touched.
			message = acceptedChatPersonDetails.LatestMessage;			
			
			// For example, "Hello there" (11 characters) becomes "Hello t...", which is 10
			// characters. Messages of 10 characters or fewer are shown in full.
			if(message.length() > 10)
			{
				message = message.substring(0, 7) + THREE_DOTS;
			}
			
			// layoutId 0 writes the views whose ids end in 1.
			if(layoutId == 0)
			{
				TextView labelName = (TextView) this.activity.findViewById(R.id.labelName1);
				labelName.setText(acceptedChatPersonDetails.UserName);
				
				// The time label is filled only when there is a message to date.
				if(!message.equals(""))
				{
					TextView labelMessageTime = (TextView) this.activity.findViewById(R.id.labelMessageTime1);
					labelMessageTime.setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, acceptedChatPersonDetails.LastMessageTime));
				}
				
				TextView labelACEmail = (TextView) this.activity.findViewById(R.id.labelACEmail1);
				// The label keeps the contact's email so that the click handler can read it back
				// at click time.
				labelACEmail.setText(acceptedEmailId);				
				
				Button buttonMessage = (Button) this.activity.findViewById(R.id.btnMessage1);
				buttonMessage.setText(message);
				
				// These views are made visible here. The online and offline branches below may
				// hide the time label again.
				this.activity.findViewById(R.id.labelName1).setVisibility(View.VISIBLE);				
				this.activity.findViewById(R.id.labelMessageTime1).setVisibility(View.VISIBLE);
				this.activity.findViewById(R.id.btnMessage1).setVisibility(View.VISIBLE);
				
				// Tapping the name stores the shown email under "DisplayedUserEmailId" and opens
				// linkprofile. The profile screen presumably reads that preference.
				this.activity.findViewById(R.id.labelName1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The email is read from the label when the click happens, not captured
						// when the listener is built.
						TextView textEmail = (TextView)activity.findViewById(R.id.labelACEmail1);
					    String displayedEmailId = textEmail.getText().toString();
						HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", displayedEmailId);
						Intent intent = new Intent(activity, linkprofile.class);
				        // FLAG_ACTIVITY_NEW_TASK is added because the intent is started through
				        // the context rather than the activity.
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				// The contact counts as online when IsOnline equals their email, ignoring case. In
				// that case the online indicator is shown.
				if(acceptedChatPersonDetails.IsOnline.equalsIgnoreCase(acceptedEmailId))
				{
					this.activity.findViewById(R.id.imageACOnline1).setVisibility(View.VISIBLE);
					if(message.equals(""))
					{
						// An online contact with no message history gets the "tap to chat" prompt,
						// and the empty time label is hidden.
						buttonMessage.setText(TAP_TO_CHAT);
						this.activity.findViewById(R.id.labelMessageTime1).setVisibility(View.INVISIBLE);
					}
					else
					{
						// An "N" read status tints the whole slot to flag an unread message.
						if(acceptedChatPersonDetails.MessageReadStatus.equalsIgnoreCase("N"))
						{							
							this.activity.findViewById(R.id.layoutAcceptedChats1).setBackgroundColor(Color.parseColor("#ffe6e6"));
						}						
					}
				}
				else
				{
					// An offline contact's button is grayed out in both cases below.
					buttonMessage.setBackgroundColor(Color.GRAY);
					if(message.equals(""))
					{
						this.activity.findViewById(R.id.labelMessageTime1).setVisibility(View.INVISIBLE);
						buttonMessage.setText("offline");
						// Offline with no message history, the button reads "offline" and cannot
						// be pressed.
						buttonMessage.setEnabled(false);
					}
					else
					{
						buttonMessage.setText(message);
						// Offline with a message, the preview still shows and the button stays
						// usable.
						buttonMessage.setEnabled(true);
					}
				}				
			}
			else if(layoutId == 1)
			{
				// Slot 2 repeats the slot 1 steps, using ids ending in 2.
				TextView labelName = (TextView) this.activity.findViewById(R.id.labelName2);
				labelName.setText(acceptedChatPersonDetails.UserName);
				
				if(!message.equals(""))
				{
					TextView labelMessageTime = (TextView) this.activity.findViewById(R.id.labelMessageTime2);
					labelMessageTime.setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, acceptedChatPersonDetails.LastMessageTime));
				}	
				TextView labelACEmail = (TextView) this.activity.findViewById(R.id.labelACEmail2);
				labelACEmail.setText(acceptedEmailId);				
				Button buttonMessage = (Button) this.activity.findViewById(R.id.btnMessage2);
				buttonMessage.setText(message);
				
				this.activity.findViewById(R.id.labelName2).setVisibility(View.VISIBLE);				
				this.activity.findViewById(R.id.labelMessageTime2).setVisibility(View.VISIBLE);
				this.activity.findViewById(R.id.btnMessage2).setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName2).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						TextView textEmail = (TextView)activity.findViewById(R.id.labelACEmail2);
					    String displayedEmailId = textEmail.getText().toString();
						HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", displayedEmailId);
						Intent intent = new Intent(activity, linkprofile.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				if(acceptedChatPersonDetails.IsOnline.equalsIgnoreCase(acceptedEmailId))
				{
					this.activity.findViewById(R.id.imageACOnline2).setVisibility(View.VISIBLE);
					if(message.equals(""))
					{
						buttonMessage.setText(TAP_TO_CHAT);
						this.activity.findViewById(R.id.labelMessageTime2).setVisibility(View.INVISIBLE);
					}
					else
					{
						if(acceptedChatPersonDetails.MessageReadStatus.equalsIgnoreCase("N"))
						{							
							this.activity.findViewById(R.id.layoutAcceptedChats2).setBackgroundColor(Color.parseColor("#ffe6e6"));
						}						
					}
				}
				else
				{
					buttonMessage.setBackgroundColor(Color.GRAY);
					if(message.equals(""))
					{
						this.activity.findViewById(R.id.labelMessageTime2).setVisibility(View.INVISIBLE);
						buttonMessage.setText("offline");
						buttonMessage.setEnabled(false);
					}
					else
					{
						buttonMessage.setText(message);
						buttonMessage.setEnabled(true);
					}
				}				
			}
			else if(layoutId == 2)
			{
				// Slot 3 repeats the slot 1 steps, using ids ending in 3.
				TextView labelName = (TextView) this.activity.findViewById(R.id.labelName3);
				labelName.setText(acceptedChatPersonDetails.UserName);
				
				if(!message.equals(""))
				{
					TextView labelMessageTime = (TextView) this.activity.findViewById(R.id.labelMessageTime3);
					labelMessageTime.setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, acceptedChatPersonDetails.LastMessageTime));
				}
				
				TextView labelACEmail = (TextView) this.activity.findViewById(R.id.labelACEmail3);
				labelACEmail.setText(acceptedEmailId);				
				Button buttonMessage = (Button) this.activity.findViewById(R.id.btnMessage3);
				buttonMessage.setText(message);
				
				this.activity.findViewById(R.id.labelName3).setVisibility(View.VISIBLE);				
				this.activity.findViewById(R.id.labelMessageTime3).setVisibility(View.VISIBLE);
				this.activity.findViewById(R.id.btnMessage3).setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName3).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						TextView textEmail = (TextView)activity.findViewById(R.id.labelACEmail3);
					    String displayedEmailId = textEmail.getText().toString();
						HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", displayedEmailId);
						Intent intent = new Intent(activity, linkprofile.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				if(acceptedChatPersonDetails.IsOnline.equalsIgnoreCase(acceptedEmailId))
				{
					this.activity.findViewById(R.id.imageACOnline3).setVisibility(View.VISIBLE);
					if(message.equals(""))
					{
						buttonMessage.setText(TAP_TO_CHAT);
						this.activity.findViewById(R.id.labelMessageTime3).setVisibility(View.INVISIBLE);
					}
					else
					{
						if(acceptedChatPersonDetails.MessageReadStatus.equalsIgnoreCase("N"))
						{							
							this.activity.findViewById(R.id.layoutAcceptedChats3).setBackgroundColor(Color.parseColor("#ffe6e6"));
						}						
					}
				}
				else
				{
					buttonMessage.setBackgroundColor(Color.GRAY);
					if(message.equals(""))
					{
						this.activity.findViewById(R.id.labelMessageTime3).setVisibility(View.INVISIBLE);
						buttonMessage.setText("offline");
						buttonMessage.setEnabled(false);
					}
					else
					{
						buttonMessage.setText(message);
						buttonMessage.setEnabled(true);
					}
				}				
			}
			else if(layoutId == 3)
			{
				// Slot 4 repeats the slot 1 steps, using ids ending in 4.
				TextView labelName = (TextView) this.activity.findViewById(R.id.labelName4);
				labelName.setText(acceptedChatPersonDetails.UserName);
				
				if(!message.equals(""))
				{
					TextView labelMessageTime = (TextView) this.activity.findViewById(R.id.labelMessageTime4);
					labelMessageTime.setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, acceptedChatPersonDetails.LastMessageTime));
				}
				
				TextView labelACEmail = (TextView) this.activity.findViewById(R.id.labelACEmail4);
				labelACEmail.setText(acceptedEmailId);				
				Button buttonMessage = (Button) this.activity.findViewById(R.id.btnMessage4);
				buttonMessage.setText(message);
				
				this.activity.findViewById(R.id.labelName4).setVisibility(View.VISIBLE);				
				this.activity.findViewById(R.id.labelMessageTime4).setVisibility(View.VISIBLE);
				this.activity.findViewById(R.id.btnMessage4).setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName4).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						TextView textEmail = (TextView)activity.findViewById(R.id.labelACEmail4);
					    String displayedEmailId = textEmail.getText().toString();
						HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", displayedEmailId);
						Intent intent = new Intent(activity, linkprofile.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				if(acceptedChatPersonDetails.IsOnline.equalsIgnoreCase(acceptedEmailId))
				{
					this.activity.findViewById(R.id.imageACOnline4).setVisibility(View.VISIBLE);
					if(message.equals(""))
					{
						buttonMessage.setText(TAP_TO_CHAT);
						this.activity.findViewById(R.id.labelMessageTime4).setVisibility(View.INVISIBLE);
					}
					else
					{
						if(acceptedChatPersonDetails.MessageReadStatus.equalsIgnoreCase("N"))
						{
							this.activity.findViewById(R.id.layoutAcceptedChats4).setBackgroundColor(Color.parseColor("#ffe6e6"));
						}						
					}
				}
				else
				{
					buttonMessage.setBackgroundColor(Color.GRAY);
					if(message.equals(""))
					{
						this.activity.findViewById(R.id.labelMessageTime4).setVisibility(View.INVISIBLE);
						buttonMessage.setText("offline");
						buttonMessage.setEnabled(false);
					}
					else
					{
						buttonMessage.setText(message);
						buttonMessage.setEnabled(true);
					}
				}				
			}
			else if(layoutId == 4)
			{
				// Slot 5 repeats the slot 1 steps, using ids ending in 5.
				TextView labelName = (TextView) this.activity.findViewById(R.id.labelName5);
				labelName.setText(acceptedChatPersonDetails.UserName);
				
				if(!message.equals(""))
				{
					TextView labelMessageTime = (TextView) this.activity.findViewById(R.id.labelMessageTime5);
					labelMessageTime.setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, acceptedChatPersonDetails.LastMessageTime));
				}
				
				TextView labelACEmail = (TextView) this.activity.findViewById(R.id.labelACEmail5);
				labelACEmail.setText(acceptedEmailId);				
				Button buttonMessage = (Button) this.activity.findViewById(R.id.btnMessage5);
				buttonMessage.setText(message);
				
				// Only slot 5 marks its photo view as clickable.
				this.activity.findViewById(R.id.imageACPhoto5).setClickable(true);
				
				this.activity.findViewById(R.id.labelName5).setVisibility(View.VISIBLE);				
				this.activity.findViewById(R.id.labelMessageTime5).setVisibility(View.VISIBLE);
				this.activity.findViewById(R.id.btnMessage5).setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName5).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						TextView textEmail = (TextView)activity.findViewById(R.id.labelACEmail5);
					    String displayedEmailId = textEmail.getText().toString();
						HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", displayedEmailId);
						Intent intent = new Intent(activity, linkprofile.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				if(acceptedChatPersonDetails.IsOnline.equalsIgnoreCase(acceptedEmailId))
				{
					this.activity.findViewById(R.id.imageACOnline5).setVisibility(View.VISIBLE);
					if(message.equals(""))
					{
						buttonMessage.setText(TAP_TO_CHAT);
						this.activity.findViewById(R.id.labelMessageTime5).setVisibility(View.INVISIBLE);
					}
					else
					{
						// The braces are omitted here, but the tint still applies only when the
						// status is "N".
						if(acceptedChatPersonDetails.MessageReadStatus.equalsIgnoreCase("N"))
							this.activity.findViewById(R.id.layoutAcceptedChats5).setBackgroundColor(Color.parseColor("#ffe6e6"));
					}
				}
				else
				{
					buttonMessage.setBackgroundColor(Color.GRAY);
					if(message.equals(""))
					{
						this.activity.findViewById(R.id.labelMessageTime5).setVisibility(View.INVISIBLE);
						buttonMessage.setText("offline");
						buttonMessage.setEnabled(false);
					}
					else
					{
						buttonMessage.setText(message);
						buttonMessage.setEnabled(true);
					}
				}				
			}						
		}
		catch(Exception ex)
		{
			
		}
	}	
	
	/**
	 * Shows a cached image for url in the given view. It returns true after the bitmap is set, and
	 * false when no cached file exists or any step throws.
	 */
	private boolean LoadImageFromCacheIfAvailable(String url, int imageViewId)
	{
		try
		{
			File cacheDir = this.context.getCacheDir();
			// The cache file is named by the decimal form of the url's hashCode. For example, a
			// url hashing to -42 maps to the file "-42" in the app cache directory.
			File f = new File(cacheDir, Integer.toString(url.hashCode()));
			FileInputStream fis = null;
			try
			{
				// A missing file leaves fis null, so the method takes the no-cache path.
				fis = new FileInputStream(f);
			}
			catch (FileNotFoundException ex)
			{
				
			}
			if (fis != null)
			{				
				// BitmapFactory returns null for data it cannot decode. The view would then be
				// cleared, but the method would still return true.
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				ImageView image = (ImageView) this.activity.findViewById(imageViewId);
				image.setImageBitmap(bitmap);
				fis.close();
				return true;
			}
			fis.close();
			return false;
		}
		catch(Exception ex)
		{
			
		}
		return false;
	}	
	
}
