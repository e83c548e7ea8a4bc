/*
 * Sends one conversation message to a SOAP data service and, on success, shows it at the top of
 * the on-screen message list. The constructor only stores its inputs. doInBackground builds XML
 * for a five-parameter stored procedure with XmlHandlerHelper, posts it with the sender, receiver,
 * names and email-subscription flag as byte properties, and turns the decoded reply into "true" or
 * "false". The fields error and networkIssue carry that outcome to onPostExecute, which runs on
 * the UI thread, shows a toast or runs a connectivity check, and ends in
 * SetConversationAfterMessageSendPress.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

public class DataServiceAddNewDNConversationMessageForUsers extends AsyncTask<String, String, String> {
	
	Activity activity;
	Context context;
    /**
     * Filled from the service reply in doInBackground and read in onPostExecute; it stays empty
     * when the call throws, which is what sends a failure to the connectivity check instead of a
     * toast.
     */
    String error = "";
    String emailId;
    String acceptedEmailId;
    String message;
    String fromUserName;
    String toUserName;
    String subscribeToEmails;
    View view;
    /**
     * Set true by either catch in doInBackground; SetConversationAfterMessageSendPress reads it to
     * decide on the retry toast.
     */
    boolean networkIssue = false;
    String gender;
    String orientation;
    
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String ENCODING_UTF = "UTF-8";
    private static final String FALSE_RETURN = "false";
    private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedureForApp";
    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String PROPERTY_SENDER = "sender";
    private static final String PROPERTY_SUBSCRIBE_TO_EMAILS = "subscribeToEmails";
    private static final String PROPERTY_ACCEPTED_OR_DECLINED = "acceptedOrDeclined";
    private static final String PROPERTY_SENDER_NAME = "senderName";
    private static final String PROPERTY_RECEIVER = "receiver";
    private static final String PROPERTY_RECEIVER_NAME = "receiverName";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private static final String TRUE_RETURN = "true";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    
    private static final String colorSessionUserMessage = "#F0F0F0";
    
    /**
     * Only stores references and checks nothing, so a null string here surfaces later in
     * doInBackground.
     */
    public DataServiceAddNewDNConversationMessageForUsers(Activity activity, Context context,View view, String emailId, 
    		String gender, String orientation, String acceptedEmailId, String message, String fromUserName,
    		String toUserName, String subscribeToEmails)
    {
    	try
    	{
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
    	}
    	catch(Exception ex)
    	{}
    }

	@Override
	protected String doInBackground(String... params) {
		XmlHandlerHelper dataServiceXmlHelper;
        try 
        { 	
        	// The three arrays are parallel: index i of each gives the name, SQL type and value of
        	// one procedure parameter, and count must equal the number of filled slots.
        	int count = 5;
        	String[] parameters = new String[count];
        	String[] parameterTypes = new String[count];
        	String[] parameterValues = new String[count];
        	parameters[0] = "@MessageSenderEmailId";
        	parameterTypes[0] = "nvarchar";
        	parameterValues[0] = emailId;
        	
        	parameters[1] = "@MessageReceiverEmailId";
        	parameterTypes[1] = "nvarchar";
        	parameterValues[1] = acceptedEmailId;
        	
        	parameters[2] = "@Message";
        	parameterTypes[2] = "nvarchar";
        	parameterValues[2] = message;
        	
        	parameters[3] = "@FromUserName";
        	parameterTypes[3] = "nvarchar";
        	parameterValues[3] = fromUserName;
        	
        	parameters[4] = "@ToUserName";
        	parameterTypes[4] = "nvarchar";
        	parameterValues[4] = toUserName;
        	
        	dataServiceXmlHelper = new XmlHandlerHelper(count, parameters, parameterTypes, parameterValues, "AddNewMessageInDNConversationTable");
    		// Fills dataServiceXmlHelper.outputXml, which the request reads just below, so this
    		// call must come first.
    		dataServiceXmlHelper.GenerateXmlForUpdateProcedure();
        	
    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
            request.addProperty(PROPERTY_BYTE_INPUT_XML,
            		dataServiceXmlHelper.outputXml.toString().getBytes());
            
            // String.getBytes throws on a null field, which lands in the outer catch, sets
            // networkIssue and yields "false".
            request.addProperty(PROPERTY_SENDER, emailId.getBytes());
            request.addProperty(PROPERTY_SENDER_NAME, fromUserName.getBytes());
            request.addProperty(PROPERTY_RECEIVER, acceptedEmailId.getBytes());
            request.addProperty(PROPERTY_RECEIVER_NAME, toUserName.getBytes());
            request.addProperty(PROPERTY_SUBSCRIBE_TO_EMAILS, subscribeToEmails.getBytes());
            // acceptedOrDeclined is always sent as an empty byte array from this task.
            request.addProperty(PROPERTY_ACCEPTED_OR_DECLINED, "".getBytes());
            
            request.addProperty("YPM","YOUR_YPM_KEY");
            		
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Registering MarshalBase64 lets the byte[] properties above be written into the
            // envelope as base64.
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);

            // implicitTypes leaves xsi type attributes out, and dotNet switches ksoap2 to the
            // serialization style that .NET ASMX services expect.
            envelope.implicitTypes = true;
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
        	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
        	try {
        		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                
                // The reply is a base64 string; decoding it and reading the bytes as UTF-8 gives
                // the result XML that CheckXmlForError scans.
                StringBuilder outputTempXml = new StringBuilder(new String(Base64.decode(response.toString(), Base64.DEFAULT),ENCODING_UTF));
                
                error = XmlHandlerHelper.CheckXmlForError(outputTempXml);    
                // When ProcessForError reports an error, "false" is returned while error keeps the
                // server text for onPostExecute.
                if (HelperClasses.GeneralFunctions.ProcessForError(error, ""))
                {
                	return FALSE_RETURN;
                }
                else
                {
                	return TRUE_RETURN;
                }
        	}
            catch (Exception ex)
            {
            	// Any failure during the call or while parsing the reply counts as a network
            	// problem; control then falls to the final return.
            	networkIssue = true;
            }
        }
        catch(Exception ex)
        {
        	networkIssue = true;
        }
        
        // Reached only after an exception, so networkIssue is true whenever this line runs.
        return FALSE_RETURN;
	}
	
	@Override
	protected void onProgressUpdate(String... progress)
	{
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		boolean checkConnectivity = false;
		try
        {		        
	        	// doInBackground returns only TRUE_RETURN or FALSE_RETURN, so result is never null
	        	// here.
	        	if (result.equals(TRUE_RETURN)) 
	        	{
	        		//success
	        		SetNewMessageInLayout(message);
	        		EditText editMessage = (EditText) activity.findViewById(R.id.editMessage);
	        		editMessage.setText("");
	        		// On success the send controls are reset here and again in the finally block;
	        		// the reset only enables the button and hides the bar, and networkIssue is
	        		// false, so repeating it changes nothing.
	        		SetConversationAfterMessageSendPress();
	        	}
	        	else
	        	{
		        	// The spam text is checked first and gets a fixed toast, any other server text
		        	// is shown as it is, and an empty error (a thrown exception) leads to the
		        	// connectivity check.
		        	if (error.contains("Message marked as spam"))
		        	{
		        		HelperClasses.ShowMessage.ShowToast(context, "Message marked as spam");
		        		checkConnectivity = false;
		        	}
		        	else if (!error.equals(""))
		        	{
		        		HelperClasses.ShowMessage.ShowToast(context, error);
		        		checkConnectivity = false;
		        	}
		        	else
		        	{
		        		checkConnectivity = true;
		        	}
		        	
		        		//see if issue is with remote database design and programming possessor
		        	if (checkConnectivity)
		        	{
		        		HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		        	}	        		
	        	}
        }
		catch(Exception ex)
		{
		}
		finally
		{
			// Runs on every path, including when the body throws, so the send button and progress
			// bar are reset even if drawing the message failed.
			SetConversationAfterMessageSendPress();
		}
	}
	
	/**
	 * Builds one message row, a light RelativeLayout holding the text and a 150x150 sender icon,
	 * and inserts it into rlContainerMessages.
	 */
	private void SetNewMessageInLayout(String message)
	{
		LinearLayout rlContainerMessages = (LinearLayout) activity.findViewById(R.id.rlContainerMessages);
		
		// Both counters are read from preferences, and rlControlCount is raised only locally
		// without being saved here. For example, stored values 7 and 20 give row id 8, text id 20
		// and icon id 21.
		int rlControlCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "rlControlCountMessaging"); 
		int controlCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "allControlCountMessaging");
		
		++rlControlCount;
		
		
		try
		{
			RelativeLayout rlMessage = new RelativeLayout(context);
			rlMessage.setId(rlControlCount);
			rlMessage.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
			
			RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);		
			
			rlMessage.setMinimumHeight(170);
			rlLayoutParams.leftMargin = 10;
			rlLayoutParams.rightMargin = 10;
			rlLayoutParams.topMargin = 10;
			rlLayoutParams.bottomMargin = 10;
			
			TextView tvMessage = new TextView(context);
			tvMessage.setId(controlCount);
			tvMessage.setText(message);
			tvMessage.setTextColor(Color.BLACK);						
			
			RelativeLayout.LayoutParams rlTextParms = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlTextParms.rightMargin = 10;
			rlTextParms.topMargin = 45;
			rlTextParms.bottomMargin = 10;
			// The 170 left margin keeps the text clear of the 150-wide icon, which sits at the
			// row's left edge.
			rlTextParms.leftMargin = 170;
			tvMessage.setLayoutParams(rlTextParms);
			
			ImageView rlImageMessage = new ImageView(context);
			rlImageMessage.setId(controlCount+1);
			
			RelativeLayout.LayoutParams imageParms = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			imageParms.height = 150;
			imageParms.width = 150;
			imageParms.topMargin = 10;
			
			rlImageMessage.setLayoutParams(imageParms);			
			
			rlMessage.setLayoutParams(rlLayoutParams);
			rlMessage.addView(tvMessage);
			rlMessage.addView(rlImageMessage);
			
			// Index 0 places the new row first in the container, ahead of older messages.
			rlContainerMessages.addView(rlMessage,0);
			
			LoadImageIconAsPerMesssageSender(rlImageMessage);
			
		}
		catch(Exception ex)
		{
			
		}
	}
	
	private void LoadImageIconAsPerMesssageSender(final ImageView rlImageMessage)
	{
		// On a cache hit the bitmap is set at once; otherwise a new thread creates and executes a
		// DataServiceGetProfilePhotoIcon task with "ChatRequests" and the icon's view id.
		if (!LoadImageFromBitmapHashtableIfAvailable(emailId, rlImageMessage))
		{
			Thread t = new Thread(new Runnable() {				
				@Override
				public void run() {
					DataServiceGetProfilePhotoIcon dataServiceGetProfilePhotoIcon = new DataServiceGetProfilePhotoIcon(
	    					activity, context, emailId,"ChatRequests",rlImageMessage.getId());
	    	            dataServiceGetProfilePhotoIcon.execute("","","");
					
				}
			});
			t.start();
		}
	}
	
	private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId, ImageView rlImageMessage)
    {
		try
		{
			// Cache keys are matched in lower case, so a mixed-case email id finds the same
			// bitmap. A null emailId throws, is caught and returns false, which starts the photo
			// fetch.
			emailId = emailId.toLowerCase();
	    	if (Globals.hashTableBitmaps.containsKey(emailId))
	    	{
		   		Bitmap bitMapImage = Globals.hashTableBitmaps.get(emailId);
		   		
		   		rlImageMessage.setImageBitmap(bitMapImage);
				
				return true;
	    	}
		}
    	catch(Exception ex)
		{}
    	
		return false;
    	
    }
	
	/**
	 * Shows the retry toast only after a network failure, then enables buttonSend, resets its
	 * colour and hides busySend, whatever the outcome.
	 */
	private void SetConversationAfterMessageSendPress()
	{
		try
		{
			
			if (networkIssue)
			{
				HelperClasses.ShowMessage.ShowToast(context, "failed, try later...");
			}
			
			Button buttonSend = (Button) activity.findViewById(R.id.buttonSend);
			buttonSend.setEnabled(true);
			buttonSend.setBackgroundColor(Color.parseColor("#00B2EE"));
			ProgressBar busySend = (ProgressBar) activity.findViewById(R.id.busySend);						
			busySend.setVisibility(View.INVISIBLE);
		}
		catch(Exception ex)
		{
			
		}
	}
}
