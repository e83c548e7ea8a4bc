/*
 * Fetches the chat-update counts for a user in the background and shows them on the notifications
 * menu. doInBackground picks the gender to search for from the user's gender and orientation, then
 * sends the email, that gender and the orientation to "GetChatCountsForUserForApp" over SOAP. It
 * Base64-decodes the reply, flattens it into a single ChatCounts element and parses it.
 * onPostExecute reads the last stored counts XML, passes the parsed counts to MenuHelper, and
 * saves the new XML as "PreviousChatCounts" for the next comparison. The view references are
 * cleared after that single use.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetChatCounts extends AsyncTask<String, String, String>
{

	private static final String NAMESPACE="https://data-service.example:3003/DataService/DataService.asmx";
	private static final String URL="https://data-service.example:3003/DataService.asmx"; 
	private static final String SOAP_ACTION="https://data-service.example:3003/DataService/DataService.asmx/";
	private static final String DATA_SERVICE_IP="203.0.113.1";
	
	private static final String METHOD_NAME_SELECT_PROCEDURE="ExecuteSelectProcedure";
	
	private static final String PROPERTY_BYTE_INPUT_XML="byteInputXml";
	
	private static final String SERIALIZATION_SPO_XML_OPEN="<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE="</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN="<R>";
	private static final String SERIALIZATION_R_XML_CLOSE="</R>";
	
	private static final String SERIALIZATION_CHAT_COUNTS_XML_OPEN="<ChatCounts>";
	private static final String SERIALIZATION_CHAT_COUNTS_XML_CLOSE="</ChatCounts>";
	
	private static final String ENCODING_UTF="UTF-8";
	private static final String TRUE_RETURN="true";
	private static final String FALSE_RETURN="false";
	private final String GENDER_MALE="Male";
	private final String GENDER_FEMALE="Female";
	private final String ORIENTATION_STRAIGHT="Straight";
	
	/**
	 * Set only by the ten-argument constructor, and false when the other constructor is used.
	 */
	private boolean isActivityLaunch=false;
	
	//Context
	Activity  activity=null;
	Context context =null;
	
	// Data to be sent to Data Service
	String emailId="";
	String gender="";
	String orientation="";

	// Data returned from the Data Service
	String outputXMLString ="";
	
	XmlHandlerHelper.ChatCounts   chatCounts=null;
	/**
	 * Filled from preferences before the new reply overwrites them, so it holds the previous run's
	 * XML.
	 */
	String previousChatCountsXMLString="";
	
	// Notifications Menu
	ImageView btnMenuChatUpdates =null;

	TextView labelChatUpdatesCount=null;
	TextView labelMenuUpdatesCount=null;

    ImageView btnMenu=null;

	
	/**
	 * Both constructors store the same views and user data, and only the second also sets
	 * isActivityLaunch.
	 */
	public DataServiceGetChatCounts(Activity actv,
								  Context cont,
								  String emailId,
								  String gender,
								  String orientation,
								  ImageView btnMenuCU,
									ImageView btnMenu,
								  TextView labelCU,
								  TextView labelMU)
	{
		
		
		 activity=actv;
		 context =cont;
		 
		 this.emailId=emailId;
		 this.gender=gender;
		 this.orientation=orientation;


		 
		 btnMenuChatUpdates=btnMenuCU;

         labelChatUpdatesCount=labelCU;
         labelMenuUpdatesCount=labelMU;

         this.btnMenu=btnMenu;
 
		
	}

	public DataServiceGetChatCounts(Activity actv,
									Context cont,
									String emailId,
									String gender,
									String orientation,
									ImageView btnMenuCU,
									ImageView btnMenu,
									TextView labelCU,
									TextView labelMU,
									boolean isActivityLaunch
		)
	{


		activity=actv;
		context =cont;

		this.emailId=emailId;
		this.gender=gender;
		this.orientation=orientation;



		btnMenuChatUpdates=btnMenuCU;

		labelChatUpdatesCount=labelCU;
		labelMenuUpdatesCount=labelMU;

		this.btnMenu=btnMenu;

		this.isActivityLaunch=isActivityLaunch;

	}

	
@Override
protected String doInBackground(String... params)
{
	try
	{

	String[] paramNames=new String[3];
	String[] paramTypes=new String[3];
	String[] paramValues=new String[3];
	
	paramNames[0]="@EmailId"; paramTypes[0]="nvarchar";  paramValues[0]=emailId;

	// Worked cases: Male/Straight gives Female; Female/Straight keeps the default Male; Male/Gay
	// gives Male; Female/Lesbian gives Female. A null gender or orientation throws, and the task
	// returns FALSE_RETURN.
	String searchForGender=GENDER_MALE;

	// Search for opposite gender
	if(gender.equals(GENDER_MALE))
		{searchForGender=GENDER_FEMALE;}
	
	// Search for same gender
	if(!orientation.equals(ORIENTATION_STRAIGHT))
	{searchForGender=gender;}
	
	// The order of the three entries matches the arrays of length 3 passed to the helper.
	paramNames[1]="@Gender";	 paramTypes[1]="nvarchar";  paramValues[1]=searchForGender;
	paramNames[2]="@Orientation";paramTypes[2]="nvarchar";  paramValues[2]=orientation;
	
	String selectProcedureName="GetChatCountsForUserForApp";
	
	XmlHandlerHelper xmlHandlerHelper =new XmlHandlerHelper(paramNames.length, paramNames, paramTypes, paramValues, selectProcedureName);
	xmlHandlerHelper.GenerateXmlForSelectProcedure();
	
	String SOAP_ACTION_PARAM = SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE ;
		
	   SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
        // The request XML is sent as bytes, which the MarshalBase64 registration below serializes.
        soapRequest.addProperty(PROPERTY_BYTE_INPUT_XML,xmlHandlerHelper.outputXml.toString().getBytes());
        soapRequest.addProperty("YPM", "YOUR_YPM_KEY");
        
        SoapSerializationEnvelope    soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
        (new MarshalBase64()).register(soapEnvelope);
        
        soapEnvelope.implicitTypes=true; 
        soapEnvelope.dotNet=true; 
         
        soapEnvelope.setOutputSoapObject(soapRequest);

        
         HttpTransportSE httpTransport = new HttpTransportSE(URL);
         httpTransport.call(SOAP_ACTION_PARAM, soapEnvelope);
 
         SoapPrimitive response = ((SoapPrimitive)soapEnvelope.getResponse());

			// The service returns base64 text, which is decoded and then read as UTF-8.
			byte[] retrievedBytes = Base64.decode(response.toString(), Base64.DEFAULT);
			
			outputXMLString = new String(retrievedBytes,ENCODING_UTF);

			// Row tags are removed before SPO is renamed, so "<SPO><R>…</R></SPO>" becomes
			// "<ChatCounts>…</ChatCounts>" with the count fields directly inside.
			outputXMLString=outputXMLString.replace("<R>", "").replace("</R>", "");
			// Replace <SPO></SPO> tags with <ChatCounts></ChatCounts> tags of outputXMLString
			
			outputXMLString=outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CHAT_COUNTS_XML_OPEN).replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CHAT_COUNTS_XML_CLOSE);
			 // chatCounts is assigned only here, and onPostExecute uses it only after a "true"
			 // result.
			 chatCounts =  XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatCounts(outputXMLString);
				
			 return TRUE_RETURN;

	}
	catch(Exception ex)
	{
		return FALSE_RETURN;
	}
	finally
	{
		
	}
	
}

		
@Override
 protected void onPostExecute(String str)
 {
	 try
	 {
		  if(str.equals(TRUE_RETURN))
		  {
			  // Read the previous counts string from prefs
              previousChatCountsXMLString= HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousChatCounts");
		
			
			  // Set the counts on the notifications tool bar
			   SetChatCounts(chatCounts);
			
			  // Write the new counts to preferences for future comparison
			   HelperClasses.ReadWritePreferences.WritePreferenceString(context, "PreviousChatCounts",outputXMLString);
		  }
		  else
		  {
			  // A failed call or parse leaves the stored previous counts untouched.
			  HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null,null);
		  }
		
		
	 }
	 catch(Exception ex)
	 {
		 
	 }
	
 }

/**
 * Any exception from MenuHelper is swallowed, and the finally block still releases the view
 * references.
 */
private void SetChatCounts( XmlHandlerHelper.ChatCounts chatCountsVar)
{
	try
	{
		 HelperClasses.MenuHelper.SetChatCounts(chatCountsVar,activity,btnMenuChatUpdates,labelChatUpdatesCount);

			
	}
	catch(Exception ex)
	{
		
	}
	finally
	{
		 // Once cleared, a later call of SetChatCounts on this task would pass null views to
		 // MenuHelper.
		 btnMenuChatUpdates=null;

         labelChatUpdatesCount=null;
         labelMenuUpdatesCount=null;

         btnMenu=null;
	}
}

private boolean ProcessForError(String errorCode,String errorId)
{

    return (errorCode!="" || errorCode=="-1") && errorCode!="1";

}

	
	@Override
	protected void onProgressUpdate(String... progress) {
	}


	SimpleDateFormat s= new SimpleDateFormat("ddMMyyyy hhmmss");
}
