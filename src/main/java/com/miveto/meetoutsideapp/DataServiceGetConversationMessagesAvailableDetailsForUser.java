/*
 * Fetches the signed-in user's conversation details through the
 * "GetConversationMessagesSentDetailsForUser" procedure and shows each conversation as a button
 * that opens the messaging screen. doInBackground sends the generated request XML over SOAP and
 * decodes the Base64 reply as UTF-8. It maps the reply's generic tags to the parser's tag names
 * and stores the result in preferences under "ConversationsSentXML". onPostExecute then calls
 * UpdateUI, or the service-failure handler when the call returned "false". UpdateUI fills the
 * R.id.rlContainerReceivedMessages container with one row per conversation and a trailing spacer.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Only the result type matters: doInBackground returns "true" or "false" as a string, and the
 * params are ignored.
 */
public class DataServiceGetConversationMessagesAvailableDetailsForUser extends AsyncTask<String, String, String> {
	private static final String NAMESPACE = "https://api.example:3003/AppDataService/AppDataService.asmx";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String SOAP_ACTION = "https://api.example:3003/AppDataService/AppDataService.asmx/";
	private static final String URL = "https://api.example:3003/AppDataService.asmx";	
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_OPEN = "<ConfigConversationDetails><ConversationDetailsList>";
	private static final String SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_CLOSE = "</ConversationDetailsList></ConfigConversationDetails>";
	private static final String SERIALIZATION_CONVERSATIONS_RECEIVED_XML_OPEN = "<ConversationDetails>";
	private static final String SERIALIZATION_CONVERSATIONS_RECEIVED_XML_CLOSE = "</ConversationDetails>";
	private static final String ALL_CONVERSATIONS = "All Conversations";
	private static final String BRACKET_1 = " (";
	private static final String DASH = " - ";
	private static final String M_BRACKET = "M)";
	private static final String P_BRACKET = "P)";
	private static final String M = "M";
	private static final String P = "P";
	private static final String NEW = " New!";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String colorDisplayedUserMessageUnread = "#ffe6e6";
	private static final String colorDisplayedUserMessageRead = "#F0FFFF";
	private static final String colorSessionUserMessage = "#F0F0F0";
	private static final String color_b2ee = "#00B2EE";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String NO_CONVERSATION_COUND = "No conversation found...";
	
	/**
	 * The context serves preferences, toasts and startActivity; the activity serves findViewById
	 * on the current layout.
	 */
	Context context;
	Activity activity;
	View view;
	String sessionUserEmailId;
	List<XmlHandlerHelper.Countries> countries = null;
	String gender = "";
	String orientation = "";
	String country = "";
	/**
	 * Scratch holder for the reply while its tags are rewritten; the UI step re-reads the saved
	 * preference instead.
	 */
	String outputXMLString = "";
	OnSwipeTouchListener onSwipeTouchListener = null;
		
	public DataServiceGetConversationMessagesAvailableDetailsForUser(Activity activty, Context context, View view, String sessionUserEmailId, String Gender, String Orientation){
		this.activity = activty;
		this.context = context;
		this.sessionUserEmailId = sessionUserEmailId;
		this.view = view; 
		this.gender = Gender;
		this.orientation = Orientation;
	}

	@Override
	  protected String doInBackground(String... params) {
		try {
			
			// The helper takes a parameter count plus aligned name, type and value arrays; here
			// there is a single nvarchar email parameter at index 0.
			String[] parameterNames = new String[1];
		    String[] parameterTypes = new String[1];
		    String[] parameterValues = new String[1];
		    parameterNames[0] = "@EmailId"; parameterValues[0]= sessionUserEmailId; parameterTypes[0] = "nvarchar";			 
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(parameterNames.length, parameterNames, parameterTypes, parameterValues, "GetConversationMessagesSentDetailsForUser");
			// Builds outputXml, which is read on the next request line, so this call has to come
			// first.
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
		    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
		    // Sent as bytes so the registered MarshalBase64 encodes it as Base64 inside the
		    // envelope.
		    request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
		    request.addProperty("YPM", "YOUR_YPM_SECRET"); 
		    
		    
		    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    // The envelope is configured for SOAP 1.1 and .NET conventions, and Base64 marshalling
		    // is registered before the request is attached.
		    new MarshalBase64().register(soapEnvelope); soapEnvelope.implicitTypes = true; soapEnvelope.dotNet = true;		    
		    soapEnvelope.setOutputSoapObject(request);
		    		    
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
		    // The action string is the namespace URI plus "ExecuteSelectProcedure".
		    androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, soapEnvelope);
        	
		    // The reply must be a primitive Base64 string; a fault or complex object makes the
		    // cast throw, which returns FALSE_RETURN.
		    SoapPrimitive response = (SoapPrimitive)soapEnvelope.getResponse();			    
		    outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);
		    
		    // Each replace rewrites every occurrence, so every "<R>" row becomes a
		    // "<ConversationDetails>" element inside one
		    // "<ConfigConversationDetails><ConversationDetailsList>" wrapper.
		    outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_CLOSE);		    
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_CONVERSATIONS_RECEIVED_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_CONVERSATIONS_RECEIVED_XML_CLOSE);		    
    		// Persisting the XML lets UpdateUI, running later on the UI thread, read it without
    		// sharing fields across threads.
    		HelperClasses.ReadWritePreferences.WritePreferenceString(context, "ConversationsSentXML", outputXMLString);
    		
            return TRUE_RETURN;
		  } catch(Exception e){
			  return FALSE_RETURN;
		  }
	}
	  
	@Override
	  protected void onProgressUpdate(String... values) {
		
	}
	  
	@Override
	  protected synchronized void onPostExecute(String result) {
		try{
			if(result.equals(TRUE_RETURN)){
				UpdateUI();							
			}else{
				// When the call failed, handling of the data service failure goes to this helper,
				// with both extra arguments null.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		} catch(Exception e){		
		}
	}
	
	private void UpdateUI(){
		try{
			// Relies on doInBackground having saved this key during the same run.
			String conversationsSent = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ConversationsSentXML");		
			LinearLayout llContainerConversation = (LinearLayout) activity.findViewById(R.id.rlContainerReceivedMessages);
			
			List<XmlHandlerHelper.ConversationDetails> conversationDetails = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetConversationMessagesDetailsForUser(conversationsSent);
			// A null or empty parse result ends here with the loader hidden and a "No conversation
			// found..." toast.
			if(conversationDetails == null || conversationDetails.size() == 0){
				
				LinearLayout llPageLoading = (LinearLayout) activity.findViewById(R.id.llPageLoading);			
				llPageLoading.setVisibility(View.INVISIBLE);
				HelperClasses.ShowMessage.ShowToast(context, NO_CONVERSATION_COUND);
				return;				
			}
			ScrollView svAllMessages = (ScrollView) activity.findViewById(R.id.svAllMessages);
			LinearLayout llPageLoading = (LinearLayout) activity.findViewById(R.id.llPageLoading);
			// The loader is kept visible during row building and hidden once the spacer has been
			// added.
			llPageLoading.setVisibility(View.VISIBLE);
			
			
			// i walks the list; the row and button counters both start at 0 and rise by one per
			// conversation.
			int i = 0; int relativeIdCounterConversationStatusBorder = 0; int buttonTextIdCounter = 0;
			while(i < conversationDetails.size()){
				final XmlHandlerHelper.ConversationDetails displayedUserConversationStatus = conversationDetails.get(i);				
				RelativeLayout rlBorder = new RelativeLayout(context);
				rlBorder.setId(relativeIdCounterConversationStatusBorder);
				rlBorder.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
				rlBorder.setMinimumHeight(200);
				RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        
		        rl_params.leftMargin = 10; rl_params.rightMargin = 10; rl_params.topMargin = 10; rl_params.bottomMargin = 10;
				
				Button button = new Button(context);
		        button.setId(buttonTextIdCounter++);
		        button.setText(displayedUserConversationStatus.UserName);
		        button.setTextColor(Color.WHITE);
		        button.setBackgroundColor(Color.parseColor(color_b2ee));
		        final String emailId = displayedUserConversationStatus.EmailId;
		        final String userName = displayedUserConversationStatus.UserName;
		        
				// The caption is the user name; with the transformation cleared just below, it
				// displays with its original casing.
				String buttonCaption = displayedUserConversationStatus.UserName;
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.rightMargin = 10;rlp.topMargin = 50;rlp.bottomMargin = 0;rlp.leftMargin = 10;
				button.setLayoutParams(rlp);
				
				button.setTransformationMethod(null);
		        button.setText(buttonCaption);
		        
		        // Captures the row's own email and name in finals, so each button opens its own
		        // conversation.
		        button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The chosen user is passed to the messaging screen through preferences,
						// written before the intent is sent.
						HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
				        HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", userName);
				        Intent intent = new Intent(activity, messaging.class);
						// A new-task flag is required when starting an activity from a Context
						// that may not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				rlBorder.setLayoutParams(rl_params);
				rlBorder.addView(button);
				// Inserting at the running count keeps the rows in list order at the top of the
				// container; the index is always at most the number of rows already added.
				llContainerConversation.addView(rlBorder, relativeIdCounterConversationStatusBorder);	
				
				relativeIdCounterConversationStatusBorder = relativeIdCounterConversationStatusBorder + 1;
			i++;
			}

			RelativeLayout rlBottomSpace = new RelativeLayout(context);
			// With n conversations, the spacer gets id n and index n, sitting below the last row
			// and giving 160 pixels of scroll room.
			rlBottomSpace.setId(relativeIdCounterConversationStatusBorder);	
			rlBottomSpace.setMinimumHeight(160);
			rlBottomSpace.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
			RelativeLayout.LayoutParams rlTop_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
			rlBottomSpace.setLayoutParams(rlTop_params);
			
			llContainerConversation.addView(rlBottomSpace, relativeIdCounterConversationStatusBorder);
			
			// The list becomes visible only after every row and the spacer are in place.
			svAllMessages.setVisibility(View.VISIBLE);
			llPageLoading.setVisibility(View.INVISIBLE);
		}catch(Exception e){
			// Any exception while building rows hides the loader and shows a load-failure toast,
			// leaving any rows already added in place.
			activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
			HelperClasses.ShowMessage.ShowToast(context, "Could not load conversations.");
		}
	}

}
