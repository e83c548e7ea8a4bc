/*
 * Sends a chat message between two users in the background and, on success, adds it to the
 * conversation on screen. doInBackground asks ExecuteUpdateProcedureForApp to run
 * AddNewMessageInICMTable with the sender, receiver, text and both user names. It also sends the
 * sender, receiver and subscription values as separate byte properties, then decodes the base64
 * reply and checks it with XmlHandlerHelper.CheckXmlForError. onPostExecute inserts the row
 * through SetNewMessageInLayout, shows the server error, or runs the connectivity check, and it
 * ends with SetConversationAfterMessageSendPress in a finally block. The fields networkIssue,
 * error and messageSent carry the background result to those UI-thread methods.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceAddNewConversationMessageForUsers extends AsyncTask<String, String, String> {

	/**
	 * The activity is used for every view lookup and for posting rows; context is used for toasts,
	 * preferences and new views.
	 */
	Context context;
	Activity activity;
	View view;
	
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	private static final String colorSessionUserMessage = "#F0F0F0";

	// Network static finals
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
	private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";

	private static final String ENCODING_UTF = "UTF-8";
	
	/**
	 * This operation receives the extra sender, receiver and subscription properties added in
	 * doInBackground, alongside the XML.
	 */
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";
	
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	
	private static final String PROPERTY_SENDER = "sender";			// Property names for message object, seperate for each
	private static final String PROPERTY_SENDER_NAME = "senderName";
	private static final String PROPERTY_RECEIVER = "receiver";
	private static final String PROPERTY_RECEIVER_NAME = "receiverName";
	private static final String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";
	private static final String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";
	
	String emailId;
	String acceptedEmailId;
	/**
	 * The text is both sent to the server and, on success, shown in the new row.
	 */
	String message;
	
	String fromUserName;
	String toUserName;
	String gender;
	String orientation;
	String subscribeToEmails;
	
	/**
	 * Read by SetConversationAfterMessageSendPress to decide whether to show the failure toast.
	 */
	boolean networkIssue = false;
    String error = "";
    /**
     * Set only on success, before the controls are reset, so the text box is cleared only when the
     * message was stored.
     */
    boolean messageSent = false;

	public DataServiceAddNewConversationMessageForUsers(Activity activity, Context context, View view, String emailId, 
			String gender, String orientation, String acceptedEmailId, String message, String fromUserName, String toUserName, 
			String subscribeToEmails) {
		
		try {
			
			this.activity = activity;
			this.context = context;
			this.emailId = emailId;
			this.acceptedEmailId = acceptedEmailId;
			this.message = message;
			this.fromUserName = fromUserName;  
			this.toUserName = toUserName;
			this.view = view;
			this.gender = gender;
			this.orientation = orientation;
			this.subscribeToEmails = subscribeToEmails;
			
		} catch (Exception exception) {

		}

	}

	@Override
	protected String doInBackground(String... params) {

		try {

			// Parallel arrays with five entries each; index i of each gives one parameter's name,
			// SQL type and value, so their order must match.
			String[] propertyNamesArray = { 
					"@MessageSenderEmailId",
					"@MessageReceiverEmailId",
					"@Message",
					"@FromUserName",
					"@ToUserName"
					};
			
			String[] propertyNamesTypesArray = { 
					"nvarchar",
					"nvarchar",
					"nvarchar",
					"nvarchar",
					"nvarchar"
					};
			
			String[] propertyValuesArray = { 
					emailId,
					acceptedEmailId,
					message,
					fromUserName,
					toUserName
					};

			XmlHandlerHelper _xmlHelper = new XmlHandlerHelper(
					propertyNamesArray.length, propertyNamesArray,
					propertyNamesTypesArray, propertyValuesArray,
					"AddNewMessageInICMTable");

			_xmlHelper.GenerateXmlForUpdateProcedure();

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_UPDATE_PROCEDURE);
			
			request.addProperty(PROPERTY_BYTE_INPUT_XML, _xmlHelper.outputXml.toString().getBytes());
			// A null emailId, fromUserName, acceptedEmailId, toUserName or subscribeToEmails
			// throws here and reaches the outer catch, returning "false".
			request.addProperty(PROPERTY_SENDER, emailId.getBytes());
			request.addProperty(PROPERTY_SENDER_NAME, fromUserName.getBytes());
			request.addProperty(PROPERTY_RECEIVER, acceptedEmailId.getBytes());
			request.addProperty(PROPERTY_RECEIVER_NAME, toUserName.getBytes());
			request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, subscribeToEmails.getBytes());
			// Messages carry no accept or decline state, so this property is sent as an empty byte
			// array.
			request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, "".getBytes()); 
			request.addProperty("YPM", "YOUR_YPM_SECRET");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			MarshalBase64 _marshal = new MarshalBase64();
			_marshal.register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);

			try
            {
				httpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
	    
				SoapPrimitive resultsString = (SoapPrimitive) envelope.getResponse();
				
				// The reply is a base64 string; its bytes are decoded and read as UTF-8 before the
				// error check.
				byte[] result = Base64.decode((resultsString.toString()), Base64.DEFAULT);
                String decoded=  new String(result, ENCODING_UTF); 
                StringBuilder output = new StringBuilder(decoded);
               
                error = XmlHandlerHelper.CheckXmlForError(output);
               
                // A true result from ProcessForError means the server reported a failure. error
                // keeps its text so onPostExecute can show it.
                if(HelperClasses.GeneralFunctions.ProcessForError(error, ""))
    				return FALSE_RETURN;
                else
                	return TRUE_RETURN;
                
            }
            catch (Exception exception)
            {
                // Both catches mark networkIssue and fall through to the final "false";
                // onPostExecute resets the controls.
                networkIssue = true;
            }
		}

		catch (Exception exception) {
			networkIssue = true;
		}
		
		// Reached only after a catch, since every path through the inner try returns.
		return FALSE_RETURN;
	}

	protected void onProgressUpdate(String... progress) {

	}

	protected void onPostExecute(String returnString) {
		try {

			// messageSent is set before the reset so the text box is cleared, and the row is added
			// only after the server confirmed the message.
			if (returnString.equals(TRUE_RETURN)) {
				messageSent = true;
				SetNewMessageInLayout(this.message);
				SetConversationAfterMessageSendPress();
			}	
			else {
				
				// The spam phrase is tested before the generic branch, which would otherwise show
				// the raw error; an empty error falls through to the connectivity check.
				if (error.contains("Message marked as spam"))
					HelperClasses.ShowMessage.ShowToast(context,"Message marked as spam");
				else if (!error.equals(""))
					HelperClasses.ShowMessage.ShowToast(context,error);
				else
					HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				
			}

		} catch (Exception exception) {
			

		} finally {
			// The reset runs again here even if the success branch already ran it or a toast
			// threw, so the Send button never stays disabled.
			SetConversationAfterMessageSendPress();
		}
	}
	
	private void SetNewMessageInLayout(String messageText) {

			// New rows go into this container; a missing view makes addView throw inside the try
			// below, and the exception is swallowed.
			LinearLayout mainLinearLayout = (LinearLayout) this.activity.findViewById(R.id.rlContainerMessages);

			// Two separate preference counters give the ids. With rlControlCountMessaging 4 and
			// allControlCountMessaging 20, the row gets 5, the text 20 and the icon 21. Neither
			// value is saved back here.
			int rlControlCountMessaging = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "rlControlCountMessaging");
			int allControlCountMessaging = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "allControlCountMessaging");

			rlControlCountMessaging = rlControlCountMessaging + 1;

			try {
				RelativeLayout _rlMessage = new RelativeLayout(context);
				_rlMessage.setId(rlControlCountMessaging);
				_rlMessage.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
				_rlMessage.setMinimumHeight(170);

				//Relative Layout Parameters
				RelativeLayout.LayoutParams paramsrlMessage = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramsrlMessage.leftMargin = 10;
				paramsrlMessage.rightMargin = 10;
				paramsrlMessage.topMargin = 10;
				paramsrlMessage.bottomMargin = 10;
				
				TextView _textView = new TextView(context);
				_textView.setId(allControlCountMessaging);

				_textView.setText(messageText);
				_textView.setTextColor(Color.BLACK);

				//Head Text View LayoutParams
				RelativeLayout.LayoutParams paramsTextView = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramsTextView.rightMargin = 10;
				paramsTextView.topMargin = 45;
				paramsTextView.bottomMargin = 10;
				// A 170-pixel left margin clears the 150-pixel icon, which RelativeLayout places
				// at the row's top-left by default.
				paramsTextView.leftMargin = 170;
				_textView.setLayoutParams(paramsTextView);

				ImageView _imageview = new ImageView(context);
				allControlCountMessaging++;
				_imageview.setId(allControlCountMessaging);

				RelativeLayout.LayoutParams paramsImageView = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramsImageView.height = 150;
				paramsImageView.width = 150;
				paramsImageView.topMargin = 10;

				_imageview.setLayoutParams(paramsImageView);
				_rlMessage.setLayoutParams(paramsrlMessage);
				_rlMessage.addView(_textView);
				_rlMessage.addView(_imageview);
				
				// Index 0 puts the newest message above every earlier row.
				mainLinearLayout.addView(_rlMessage, 0);
				
				// The icon is loaded after the row is attached, so the id sent to the fetch
				// belongs to a view already in the layout.
				LoadImageIconAsPerMesssageSender(_imageview);
				
			} catch (Exception exception) {

			}

	}
	
	private void LoadImageIconAsPerMesssageSender(ImageView imageView){
		
		// On a cache hit for the sender's email the bitmap is set straight away; only a miss
		// starts a background fetch.
		if (!LoadImageFromBitmapHashtableIfAvailable(emailId, imageView)) {
			new Thread(new Runnable() 
			{
				@Override
				public void run() {
					// The fetch receives the icon's id rather than the ImageView, with
					// "ChatRequests" as its second string argument.
					new DataServiceGetProfilePhotoIcon(activity, context, emailId, "ChatRequests", imageView.getId()).execute("","","");
				}
			}).start();
		}
	}

	private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId, ImageView imageView) {
		
		try
        {

			// Keys are lowercased so the lookup ignores case. A null emailId throws, and the catch
			// returns false, which triggers a fetch.
			emailId = emailId.toLowerCase();
            if (Globals.hashTableBitmaps.containsKey(emailId))
            {
            	imageView.setImageBitmap(Globals.hashTableBitmaps.get(emailId));
            }
            else
            {
                return false;
            }
            return true;
        }
        catch (Exception exception)
        {
            return false;
        }
	}
	
	/**
	 * Shows the failure toast only when networkIssue is set. Then it re-enables Send, clears the
	 * text box once the message was sent and hides the progress bar. The send panel stays visible.
	 */
	private void SetConversationAfterMessageSendPress(){	
		try
	    {	
			// networkIssue is set only by the catches in doInBackground, so this toast appears
			// only after an exception, not after a server-reported error.
			if (this.networkIssue)
				HelperClasses.ShowMessage.ShowToast(context, "failed, try later...");
			
				Button button = (Button) this.activity.findViewById(R.id.buttonSend);
				button.setEnabled(true);
				
				button.setBackgroundColor(Color.parseColor("#00B2EE"));
				
	            EditText editMessage = (EditText)	this.activity.findViewById(R.id.editMessage);
				if (this.messageSent)
					editMessage.setText("");
				
	            ProgressBar busySend = (ProgressBar)	this.activity.findViewById(R.id.busySend);
	    	    busySend.setVisibility(View.INVISIBLE);
	    }
	    catch (Exception exception)
	    {
	    	
	    }
		

	}

}
