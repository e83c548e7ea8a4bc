/*
 * Fetches the signed-in user's available conversations from a SOAP data service in the background
 * and then lists them on screen as tappable rows. doInBackground builds the request XML for the
 * "GetConversationDetailsForUserAvailable" procedure, calls the service, decodes the Base64 reply
 * and renames its wrapper tags. It stores the reply in preferences under
 * "ConversationsAvailableXML" and returns "true" or "false". On the UI thread, onPostExecute
 * either reports a service failure or calls UpdateUI. UpdateUI reads the stored XML back, parses
 * it and adds one bordered button per conversation, followed by a bottom spacer.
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
 * The parameter and progress types go unused; the result is only ever the string TRUE_RETURN or
 * FALSE_RETURN, which onPostExecute compares.
 */
public class DataServiceGetConversationMessagesActualAvailableDetailsForUser extends AsyncTask<String, String, String> {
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
	private static final String ALL_CONVERSATIONS = "Available Conversations";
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
	 * Used for preferences, toasts and starting the messaging screen, while activity is used to
	 * look up views by id.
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
	 * Holds the decoded and renamed reply; UpdateUI reads the copy saved in preferences rather
	 * than this field.
	 */
	String outputXMLString = "";
	OnSwipeTouchListener onSwipeTouchListener = null;
		
	public DataServiceGetConversationMessagesActualAvailableDetailsForUser(Activity activty, Context context, View view, String sessionUserEmailId, String Gender, String Orientation){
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
			
			// Parallel one-element arrays: index 0 pairs the procedure parameter's name, SQL type
			// and value, and their length is passed as the parameter count.
			String[] parameterNames = new String[1];
		    String[] parameterTypes = new String[1];
		    String[] parameterValues = new String[1];
		    parameterNames[0] = "@EmailId"; parameterValues[0]= sessionUserEmailId; parameterTypes[0] = "nvarchar";			 
			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(parameterNames.length, parameterNames, parameterTypes, parameterValues, "GetConversationDetailsForUserAvailable");
			// Must run before outputXml is read below, since that is the request body sent to the
			// service.
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
		    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
		    // The XML goes as a byte array, which MarshalBase64 (registered on the envelope below)
		    // serializes as Base64 text.
		    request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
		    request.addProperty("YPM", "YOUR_YPM_SECRET");		    
		    
		    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    // dotNet and implicitTypes shape the envelope for an ASP.NET .asmx endpoint, and the
		    // marshal must be registered before the byte[] property is written.
		    new MarshalBase64().register(soapEnvelope); soapEnvelope.implicitTypes = true; soapEnvelope.dotNet = true;		    
		    soapEnvelope.setOutputSoapObject(request);
		    		    
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
		    // The SOAPAction header is the base action URI with the method name appended.
		    androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, soapEnvelope);
        	
		    // The reply is expected to be a single Base64 string; any other response type throws
		    // here and ends in FALSE_RETURN.
		    SoapPrimitive response = (SoapPrimitive)soapEnvelope.getResponse();			    
		    outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);
		    
		    // Renames the generic wrapper tags to the names the conversation parser reads, e.g.
		    // "<SPO><R>x</R></SPO>" becomes
		    // "<ConfigConversationDetails><ConversationDetailsList><ConversationDetails>x</ConversationDetails></ConversationDetailsList></ConfigConversationDetails>".
		    outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_CONVERSATIONS_RECEIVED_XML_CLOSE);		    
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_CONVERSATIONS_RECEIVED_XML_OPEN);
            outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_CONVERSATIONS_RECEIVED_XML_CLOSE);		    
    		// Overwrites any earlier saved list, so UpdateUI always reads the reply from this run.
    		HelperClasses.ReadWritePreferences.WritePreferenceString(context, "ConversationsAvailableXML", outputXMLString);
    		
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
				// With the request failed, this helper is left to report the data service status;
				// no extra arguments are passed.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		} catch(Exception e){		
		}
	}
	
	private void UpdateUI(){
		try{
			// Reads back the XML that doInBackground saved, so this must run only after a
			// TRUE_RETURN.
			String conversationsReceived = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "ConversationsAvailableXML");		
			LinearLayout llContainerConversation = (LinearLayout) activity.findViewById(R.id.rlContainerReceivedMessages);
			
			List<XmlHandlerHelper.ConversationDetails> conversationDetails = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetConversationMessagesDetailsForUser(conversationsReceived);
			// An empty or unparsable list hides the loader, shows a toast and adds no rows.
			if(conversationDetails == null || conversationDetails.size() == 0){
				
				LinearLayout llPageLoading = (LinearLayout) activity.findViewById(R.id.llPageLoading);			
				llPageLoading.setVisibility(View.INVISIBLE);
				HelperClasses.ShowMessage.ShowToast(context, NO_CONVERSATION_COUND);
				return;				
			}
			ScrollView svAllMessages = (ScrollView) activity.findViewById(R.id.svAllMessages);
			LinearLayout llPageLoading = (LinearLayout) activity.findViewById(R.id.llPageLoading);
			// The loader stays visible while rows are built and is hidden only after the spacer is
			// added.
			llPageLoading.setVisibility(View.VISIBLE);
			
			
			// Row ids and button ids each count up from 0 independently, one per conversation.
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
		        
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.rightMargin = 10;rlp.topMargin = 50;rlp.bottomMargin = 0;rlp.leftMargin = 10;
				button.setLayoutParams(rlp);
				
				// Clearing the transformation shows the user name with its own casing instead of
				// the button's default text transform.
				button.setTransformationMethod(null);
		        button.setText(displayedUserConversationStatus.UserName);
		        
		        button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tapped row's email and name are stored under fixed keys before the
						// messaging screen starts; each tap overwrites the previous pair.
						HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
				        HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", userName);
				        Intent intent = new Intent(activity, messaging.class);
						// Needed because the activity is started through context, which may not be
						// an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				rlBorder.setLayoutParams(rl_params);
				rlBorder.addView(button);
				// Index equals the count already added, so rows land at positions 0, 1, 2… ahead
				// of any existing children; with 3 conversations they take indices 0–2.
				llContainerConversation.addView(rlBorder, relativeIdCounterConversationStatusBorder);	
				
				relativeIdCounterConversationStatusBorder = relativeIdCounterConversationStatusBorder + 1;
			i++;
			}

			RelativeLayout rlBottomSpace = new RelativeLayout(context);
			// Takes the next id after the rows, e.g. 3 when there are 3 conversations, and is
			// inserted at that same index, directly after the last row.
			rlBottomSpace.setId(relativeIdCounterConversationStatusBorder);	
			rlBottomSpace.setMinimumHeight(160);
			rlBottomSpace.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
			RelativeLayout.LayoutParams rlBottomSpaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
			rlBottomSpace.setLayoutParams(rlBottomSpaceParams);
			
			llContainerConversation.addView(rlBottomSpace, relativeIdCounterConversationStatusBorder);
			
			svAllMessages.setVisibility(View.VISIBLE);
			llPageLoading.setVisibility(View.INVISIBLE);
		}catch(Exception e){
			// On any build error, the loader is hidden and a generic toast is shown; rows already
			// added stay in place.
			activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
			HelperClasses.ShowMessage.ShowToast(context, "Could not load conversations.");
		}
	}

}
