/*
 * Sends the session user's accept or decline of a chat request to the SOAP data service in the
 * background, then rebuilds the chat request screen. doInBackground passes the displayed user as
 * request sender, the session user as receiver and acceptedOrDeclined as a third parameter to the
 * stored update UpdateChatRequestAcceptedOrDeclined, returning the string true or false. On both
 * outcomes onPostExecute resets the five request slots through SetUIControlsToDefault, re-enables
 * the accept and decline buttons and starts DataServiceGetChatRequestsForUser. The two outcomes
 * differ in the loading layout, the live chat launch and the connectivity check.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Records the session user's accept or decline of a chat request from the displayed user. Both
 * outcomes reload the request list. An accept that succeeds then also opens live chat with the
 * displayed user.
 */
public class DataServiceUpdateChatRequestAcceptedOrDeclined extends AsyncTask<String, String, String> {
	
	Activity activity;
	Context context;
	String sessionUserEmailId;
	/**
	 * gender and orientation are only passed on to the DataServiceGetChatRequestsForUser reload.
	 */
	String gender;
	String orientation;
	String displayedUserEmailId;
	String displayedUserName;
	int imageBusyId;
	String acceptedOrDeclined;
	int acceptButtonId, declineButtonId;
	boolean isLiveChatPersonOnline;
	
	
	
	/**
	 * displayedUserName comes last, after isLiveChatPersonOnline, not next to
	 * displayedUserEmailId; callers must follow this order.
	 */
	public DataServiceUpdateChatRequestAcceptedOrDeclined(Activity activity, Context context, String sessionUserEmailId, String gender, String orientation,
			String displayedUserEmailId, int imageBusyId, String acceptedOrDeclined, int acceptButtonId, int declineButtonId,
			boolean isLiveChatPersonOnline, String displayedUserName){
		this.activity = activity;
		this.context = context;
		this.sessionUserEmailId = sessionUserEmailId;
		this.gender = gender;
		this.orientation = orientation;
		this.displayedUserEmailId = displayedUserEmailId;
		this.imageBusyId = imageBusyId;
		this.acceptedOrDeclined = acceptedOrDeclined;
		this.acceptButtonId = acceptButtonId;
		this.declineButtonId = declineButtonId;
		this.isLiveChatPersonOnline = isLiveChatPersonOnline;
		this.displayedUserName = displayedUserName;
	}
	
	private static final String NAMESPACE = "https://www.data-service.example:3003/DataService/DataService.asmx"; 
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String URL = "https://www.data-service.example:3003/DataService.asmx";
	private static final String SOAP_ACTION = "https://www.data-service.example:3003/DataService/DataService.asmx/";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	

	@Override
	protected String doInBackground(String... args) {
		
		try {
			
			
			
			//STEP 1: generate the xml string to be send to the data service
			String[] paramNames = new String[3];
			String[] paramTypes = new String[3];
			String[] paramValues = new String[3];
			paramNames[0] = "@RequestSender";
			paramTypes[0] = "nvarchar";
			paramValues[0] = this.displayedUserEmailId;	
			paramNames[1] = "@RequestReceiver";
			paramTypes[1] = "nvarchar";
			paramValues[1] = this.sessionUserEmailId;	
			paramNames[2] = "@AcceptedOrDeclined";
			paramTypes[2] = "nvarchar";
			paramValues[2] = this.acceptedOrDeclined;	
			
			XmlHandlerHelper xmlHandler = new XmlHandlerHelper(3, paramNames, paramTypes, paramValues, 
	        "UpdateChatRequestAcceptedOrDeclined");
			xmlHandler.GenerateXmlForUpdateProcedure();
			
	       	//STEP 2: Call the data service
			SoapObject request = 
				new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);           	  
			request.addProperty(PROPERTY_BYTE_INPUT_XML, 
			xmlHandler.outputXml.toString().getBytes());
			
			//add the security field to the Web Service
			request.addProperty("YPM", "YOUR_SECURE_PASS_MESSAGE");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();        
			marshal.register(envelope);
			
			envelope.implicitTypes=true;        
			envelope.dotNet=true;   

			envelope.setOutputSoapObject(request);        
			HttpTransportSE androidHttpTransport= new HttpTransportSE(URL);
			
			// Blocking SOAP call on the worker thread; its SOAPAction is the prefix plus
			// ExecuteUpdateProcedure.
			androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);
			
			SoapPrimitive resultStr = (SoapPrimitive)envelope.getResponse();
					
			//STEP 1: the response is Base64 encoded, so it is decoded and read as UTF-8
			StringBuilder outputXmlDecoded = new StringBuilder(new String(Base64.decode(resultStr.toString(), Base64.DEFAULT), ENCODING_UTF));
			
			//STEP 2: the xml is passed off to our GeneralFunctions to deal with, because there could be 
			//a handled error
			return (HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(outputXmlDecoded),"")) ? FALSE_RETURN : TRUE_RETURN;
			
		}catch (Exception e2) {
			// Any exception, such as a reply that is not a SoapPrimitive or not valid Base64, ends
			// as false.
			return FALSE_RETURN;
		}
	}

	@Override
    protected void onProgressUpdate(String... result) {
        
	
    }
	
	@Override
	protected void onPostExecute(String result) {
		 
		try{
			
			// Steps run in order inside one try; an exception at any step, for example a missing
			// view, skips the rest, including the reload and the live chat launch.
			if (result.equals(TRUE_RETURN)) {
				
				
				// The busy indicator is hidden first on both branches.
				ProgressBar webServiceBusy = (ProgressBar)activity.findViewById(imageBusyId);
				webServiceBusy.setVisibility(View.INVISIBLE);
				SetUIControlsToDefault(); //re draw the layout to allow for changing number of requests
				((Button)activity.findViewById(acceptButtonId)).setEnabled(true);
				((Button)activity.findViewById(declineButtonId)).setEnabled(true);
			
				//reload chat requests for the user
				DataServiceGetChatRequestsForUser reloadGetChatRequestsForUser = new DataServiceGetChatRequestsForUser(
				activity, context, null, sessionUserEmailId, gender, orientation);
				// Three empty strings are passed as arguments; a new task instance is built each
				// time because an AsyncTask can be executed only once.
				reloadGetChatRequestsForUser.execute(new String[] { "", "", "" });
				
				// The check is case-sensitive, so only A opens live chat; a successful decline or
				// any other value stops after the reload.
				if (acceptedOrDeclined.equals("A"))
					HelperClasses.GeneralFunctions.LaunchLiveChatOnChatAcceptance(activity, context, displayedUserEmailId, displayedUserName);
					
					
			} else {

				// Failure takes the same reset and reload path, but also shows the page-loading
				// layout and hides the request scroll view.
				ProgressBar webServiceBusy = (ProgressBar)activity.findViewById(imageBusyId);
				webServiceBusy.setVisibility(View.INVISIBLE);
				
				SetUIControlsToDefault(); //re draw the layout to allow for changing number of requests
				
				//reload chat requests for the user
				DataServiceGetChatRequestsForUser reloadGetChatRequestsForUser = new DataServiceGetChatRequestsForUser(
				activity, context, null, sessionUserEmailId, gender, orientation);
				reloadGetChatRequestsForUser.execute(new String[] { "", "", "" });
				
				LinearLayout loadingPageLayout = (LinearLayout)activity.findViewById(R.id.llPageLoading);
				loadingPageLayout.setVisibility(View.VISIBLE);
				ScrollView chatRequestsLayout = (ScrollView)activity.findViewById(R.id.svChatRequests);
				chatRequestsLayout.setVisibility(View.INVISIBLE);
				
				// The accept and decline buttons are re-enabled after either outcome.
				Button acceptButton = (Button)activity.findViewById(acceptButtonId); //re-enable the accept request button
				acceptButton.setEnabled(true);
				
				Button declineButton = (Button)activity.findViewById(declineButtonId); //re-enable the decline request button
				declineButton.setEnabled(true);
				
				// Called last, after the views are reset, with null for both trailing arguments.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				
			}

	} catch (Exception e) {

	}
}

/**
 * Hides all five chat request slots and puts the loading icon in each slot's photo;
 * DataServiceGetChatRequestsForUser is started right after it in both branches. Its own empty
 * catch stops at the first missing view, leaving the later slots unchanged, and onPostExecute
 * carries on.
 */
private void SetUIControlsToDefault() {
	try{
		
		RelativeLayout layoutChatRequest1 =
		(RelativeLayout)activity.findViewById(R.id.layoutChatRequest1);
		layoutChatRequest1.setVisibility(View.INVISIBLE);
		
		RelativeLayout layoutChatRequest2 =
		(RelativeLayout)activity.findViewById(R.id.layoutChatRequest2);
		layoutChatRequest2.setVisibility(View.INVISIBLE);
		
		RelativeLayout layoutChatRequest3 =
		(RelativeLayout)activity.findViewById(R.id.layoutChatRequest3);
		layoutChatRequest3.setVisibility(View.INVISIBLE);
		
		RelativeLayout layoutChatRequest4 =
		(RelativeLayout)activity.findViewById(R.id.layoutChatRequest4);
		layoutChatRequest4.setVisibility(View.INVISIBLE);
	
		RelativeLayout layoutChatRequest5 =
		(RelativeLayout)activity.findViewById(R.id.layoutChatRequest5);
		layoutChatRequest5.setVisibility(View.INVISIBLE);
		
		ImageView imageCRPhoto1 =  
		(ImageView)activity.findViewById(R.id.imageCRPhoto1);
		imageCRPhoto1.setImageResource(R.drawable.iconloading);
		
		ImageView imageCRPhoto2 =  
		(ImageView)activity.findViewById(R.id.imageCRPhoto2);
		imageCRPhoto2.setImageResource(R.drawable.iconloading);
		
		ImageView imageCRPhoto3 =  
		(ImageView)activity.findViewById(R.id.imageCRPhoto3);
		imageCRPhoto3.setImageResource(R.drawable.iconloading);
		
		ImageView imageCRPhoto4 =  
		(ImageView)activity.findViewById(R.id.imageCRPhoto4);
		imageCRPhoto4.setImageResource(R.drawable.iconloading);
		
		ImageView imageCRPhoto5 =  
		(ImageView)activity.findViewById(R.id.imageCRPhoto5);
		imageCRPhoto5.setImageResource(R.drawable.iconloading);
		
	}catch(Exception e){}
}
}
