/*
 * Posts a comment on a user's profile in the background. doInBackground asks the
 * ExecuteUpdateProcedureForApp operation to run AddNewCommentInProfileCommentsTable with the
 * commenter, the profile owner, the commenter's name and the text. It also sends the sender,
 * receiver and subscription details as separate byte fields. The base64 reply is decoded as UTF-8
 * and scanned by XmlHandlerHelper.CheckXmlForError, and the resulting text is kept in error.
 * onPostExecute picks a toast or the connectivity check from that result, then resets the send
 * controls through SetConversationAfterMessageSendPress. The fields networkIssue, messageSent and
 * error carry state from the background step to the UI-thread methods.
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

public class DataServiceAddNewCommentInProfileCommentsTable extends AsyncTask<String, String, String> {

	/**
	 * Used for preference reads, toasts and view lookups; the task keeps the activity reference
	 * for as long as it runs.
	 */
	Context context;
	Activity activity;
	View view;
	
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	/**
	 * The background colour of the row built by SetNewMessageInLayout.
	 */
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
	
	String commentByEmailId;
	String commentForEmailId;
	String comment;
	
	String commentByUserName;
	String commentForUserName;
	String gender;
	String orientation;
	String subscribeToEmails;
	
	/**
	 * Set to true by either catch in doInBackground.
	 */
	boolean networkIssue = false;
	/**
	 * Set only when onPostExecute sees "true"; SetConversationAfterMessageSendPress clears the
	 * text box only in that case.
	 */
	boolean messageSent = false;
    /**
     * Holds the text returned by CheckXmlForError. It stays "" when an exception happens before
     * the reply is parsed, which sends onPostExecute to the connectivity check.
     */
    String error = "";

	public DataServiceAddNewCommentInProfileCommentsTable(Activity activity, Context context, View view, String commentByEmailId, String commentForEmailId, 
			String gender, String orientation, String comment, String commentByUserName, String commentForUserName, String subscribeToEmails) {
		
		// The constructor only stores its arguments; all network work waits for execute.
		try {
			
			this.activity = activity;
			this.context = context;
			this.commentByEmailId = commentByEmailId;
			this.commentForEmailId = commentForEmailId;
			this.comment = comment;
			this.commentByUserName = commentByUserName;  
			this.commentForUserName = commentForUserName;
			this.view = view;
			this.gender = gender;
			this.orientation = orientation;
			this.subscribeToEmails = subscribeToEmails;
			
		} catch (Exception exception) {

		}

	}

	//Async Methods
	@Override
	protected String doInBackground(String... aurl) {

		try {

			// Parallel arrays with four entries each. commentForUserName is not an XML parameter;
			// it travels only in the receiverName property.
			String[] propertyNamesArray = { 
					"@CommentByEmailId",
					"@CommentForEmailId",
					"@CommentByUserName",
					"@Comment"
					};
			
			String[] propertyNamesTypesArray = { 
					"nvarchar",
					"nvarchar",
					"nvarchar",
					"nvarchar"
					};
			
			String[] propertyValuesArray = { 
					commentByEmailId,
					commentForEmailId,
					commentByUserName,
					comment
					};

			XmlHandlerHelper _xmlHelper = new XmlHandlerHelper(
					propertyNamesArray.length, propertyNamesArray,
					propertyNamesTypesArray, propertyValuesArray,
					"AddNewCommentInProfileCommentsTable");

			_xmlHelper.GenerateXmlForUpdateProcedure();

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_UPDATE_PROCEDURE);
			
			request.addProperty(PROPERTY_BYTE_INPUT_XML, _xmlHelper.outputXml.toString().getBytes());
			// Each getBytes call needs a non-null field. If subscribeToEmails is null, for
			// example, the NullPointerException reaches the outer catch, which sets networkIssue
			// and returns "false".
			request.addProperty(PROPERTY_SENDER, commentByEmailId.getBytes());
			request.addProperty(PROPERTY_SENDER_NAME, commentByUserName.getBytes());
			request.addProperty(PROPERTY_RECEIVER, commentForEmailId.getBytes());
			request.addProperty(PROPERTY_RECEIVER_NAME, commentForUserName.getBytes());
			request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, subscribeToEmails.getBytes());
			// A comment has no accept or decline state, so this property is sent as an empty byte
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

			// The inner try covers the network call and the decoding of the reply, so a server or
			// parse failure takes the same path as a connection failure.
			try
            {
				httpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
	    
				SoapPrimitive resultsString = (SoapPrimitive) envelope.getResponse();
				
				// The reply is a base64 string; its bytes are decoded and read as UTF-8 before
				// being checked for an error element.
				byte[] result = Base64.decode((resultsString.toString()), Base64.DEFAULT);
                String decoded=  new String(result, ENCODING_UTF); 
                StringBuilder output = new StringBuilder(decoded);
               
                error = XmlHandlerHelper.CheckXmlForError(output);
                
                // A true result from ProcessForError means the server reported a failure. The task
                // then returns "false" and leaves the text in error for onPostExecute to show.
                if(HelperClasses.GeneralFunctions.ProcessForError(error, ""))
    				return FALSE_RETURN;
                else
                	return TRUE_RETURN;
                
            }
            catch (Exception exception)
            {
            	networkIssue = true;
                // doInBackground runs on a worker thread, so the views can only be reset by
                // posting to the UI thread; onPostExecute later resets them again.
                activity.runOnUiThread(new Runnable() {
                	@Override
                	public void run() {
                		SetConversationAfterMessageSendPress();
                	}
                });

            }
		}

		catch (Exception exception) {
			// The outer catch covers failures before the call, such as XML generation or a null
			// field in getBytes.
			networkIssue = true;
            activity.runOnUiThread(new Runnable() {
            	@Override
            	public void run() {
            		SetConversationAfterMessageSendPress();
            	}
            });
		}
		
		// Reached only after one of the catches, since every path through the inner try returns.
		return FALSE_RETURN;
	}

	protected void onProgressUpdate(String... progress) {

	}
	
	protected void onPostExecute(String returnString) {
		try {

			if (returnString.equals(TRUE_RETURN)) {
				messageSent = true;
				HelperClasses.ShowMessage.ShowToast(context,"Message sent");
				
				SetConversationAfterMessageSendPress();
			}	
			else {
				
				// The spam check has to come first. Otherwise an error containing that phrase
				// would be shown raw by the next branch.
				if (error.contains("Message marked as spam")) {
					HelperClasses.ShowMessage.ShowToast(context,"Message marked as spam");
				}
				else if (!error.equals("")) {
					HelperClasses.ShowMessage.ShowToast(context,error);
				}
				else {
					// An empty error means no server message was parsed, so the exception path is
					// left to the connectivity check.
					HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				}
				
			}

		} catch (Exception exception) {
			

		} finally {
			// Runs even if a toast throws, so the Send button is always re-enabled and the
			// progress bar hidden.
			SetConversationAfterMessageSendPress();
		}
	}
	
	
	//Methods
	private void SetNewMessageInLayout(String messageText) {
		
		// Builds a message row, a RelativeLayout that holds the text and a 150x150 icon, and
		// inserts it at index 0 of rlContainerMessages.
		LinearLayout mainLinearLayout = (LinearLayout) this.activity.findViewById(R.id.rlContainerMessages);

		int rlControlCountMessaging = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "allControlCountMessageBoard");
		int allControlCountMessaging = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "allControlCountMessageBoard");

		// The row's id is the stored count plus one; the count is not written back to preferences
		// here.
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
			// A 170-pixel left margin clears the 150-pixel icon, which sits at the row's top-left
			// by RelativeLayout's default, plus a gap.
			paramsTextView.leftMargin = 170;
			_textView.setLayoutParams(paramsTextView);

			ImageView _imageview = new ImageView(context);
			// The icon's id is one above the text view's id; that id is what the photo fetch
			// receives.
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
			
			// Index 0 places the new row above every row already in the container.
			mainLinearLayout.addView(_rlMessage, 0);
			
			// The icon is filled only after the row is attached, so the id passed to the fetch
			// belongs to a view already in the layout.
			LoadImageIconAsPerMesssageSender(_imageview);
			
		} catch (Exception exception) {

		}

	}

	private void LoadImageIconAsPerMesssageSender(ImageView imageView){
		
		// On a cache hit the bitmap is set straight away; only a miss starts a network fetch.
		if (!LoadImageFromBitmapHashtableIfAvailable(commentByEmailId, imageView)) {
			new Thread(new Runnable() 
			{
				@Override
				public void run() {
					// The fetch receives the icon's id rather than the ImageView itself, with
					// "ChatRequests" as its second string argument.
					new DataServiceGetProfilePhotoIcon(activity, context, commentByEmailId, "ChatRequests", imageView.getId()).execute("","","");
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
	 * Re-enables Send, restores its colour, clears the text box once the message was sent, hides the progress bar and closes
	 * the ll_send_message panel. If any view is missing, the exception is swallowed and the later
	 * steps are skipped.
	 */
	private void SetConversationAfterMessageSendPress(){	
		try
	    {	
				Button button = (Button) this.activity.findViewById(R.id.buttonSend);
				button.setEnabled(true);
				
				button.setBackgroundColor(Color.parseColor("#00B2EE"));
				
	            EditText editMessage = (EditText)	this.activity.findViewById(R.id.editMessage);
				if (this.messageSent)
					editMessage.setText("");
				
	            ProgressBar busySend = (ProgressBar)	this.activity.findViewById(R.id.busySend);
	    	    busySend.setVisibility(View.INVISIBLE);
	    	    
	    	    activity.findViewById(R.id.ll_send_message).setVisibility(View.GONE);
	    	    
	    }
	    catch (Exception exception)
	    {
	    	
	    }
		

	}

}
