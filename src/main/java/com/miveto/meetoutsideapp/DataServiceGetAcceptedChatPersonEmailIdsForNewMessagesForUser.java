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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.miveto.meetoutsideapp.HelperClasses.CheckConnectivity;
import com.miveto.meetoutsideapp.HelperClasses.MenuHelper;
import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;
import com.miveto.meetoutsideapp.HelperClasses.ShowMessage;
import com.miveto.meetoutsideapp.HelperClasses.TimeZoneConversion;
import com.miveto.meetoutsideapp.XmlHandlerHelper.AcceptedChatPersonDetails;
import com.miveto.meetoutsideapp.XmlHandlerHelper.Countries;

/**
 * Fetches the user's accepted chat persons with new messages, stores the returned XML under the
 * "ACInfoListXML" preference, then shows them five per page in the fixed slots 1 to 5, with swipe
 * paging when there are more than five.
 */
public class DataServiceGetAcceptedChatPersonEmailIdsForNewMessagesForUser extends AsyncTask<String, String, String> {	
	//Initialize Constants
	private static final String NAMESPACE = 
			"https://www.app.example:3003/DataService/DataService.asmx";
	private static final String URL = 
			"https://www.app.example:3003/DataService.asmx";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String SOAP_ACTION = 
			"https://www.app.example:3003/DataService/DataService.asmx/";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String ONLINE = " online";
	private static final String NEW_MESSAGE =  " new message ";

	private static final String ENCODING_UTF = "UTF-8";		
	/**
	 * The server rows come back as <SPO>/<R>; doInBackground renames these pairs to the
	 * ConfigAcceptedChatPersonDetails/AcceptedChatPersonDetails names before the XML is stored.
	 */
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_OPEN = 
			"<ConfigAcceptedChatPersonDetails><AcceptedChatPersonDetailsList>";
	private static final String SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_CLOSE = 
			"</AcceptedChatPersonDetailsList></ConfigAcceptedChatPersonDetails>";
	private static final String SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_OPEN = 
			"<AcceptedChatPersonDetails>";
	private static final String SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_CLOSE = 
			"</AcceptedChatPersonDetails>";

	//Initialize Array List for countries
	List<Countries> countries = null;
	String country = "";
	String outputXMLString = "";
	OnSwipeTouchListener onSwipeTouchListener = null;
	/**
	 * Page counters, mirrored in the "ACNextCount" and "ACPreviousCount" preferences. While
	 * paging, acNextCount stays acPreviousCount + 1: page 0 is (1, 0) and page 1 is (2, 1).
	 */
	int acPreviousCount = 0;
	int acNextCount = 0;
	
	//Initialize Context
	Context context = null;
	View view = null;

	//Form Variables Declaration
	String emailId;
	String gender;
	String orientation;
	
	//AsyncTask Variables
	AsyncTask atGetProfilePhotoIcon1 = null;
    AsyncTask atGetProfilePhotoIcon2 = null;
    AsyncTask atGetProfilePhotoIcon3 = null;
    AsyncTask atGetProfilePhotoIcon4 = null;
    AsyncTask atGetProfilePhotoIcon5 = null;
	
	//Components
	Activity activity;
	
	//Initialize values
	public DataServiceGetAcceptedChatPersonEmailIdsForNewMessagesForUser (Activity _activity, Context _context, View view, 
			String _accountEmailId, String _gender, String _orientation) {
		this.activity = _activity;
		this.context = _context;
		this.emailId = _accountEmailId;
		this.view = view;
		this.gender = _gender;
		this.orientation = _orientation;
	}
	
	//Get accepted chat persons with new messages
	@Override
	protected String doInBackground(String... params) 
	{
		//Initialize values
		try
		{				
			//Initialize Sql params
			String[] sqlParamNames = new String[2];
	    	String[] sqlParamTypes = new String[2];
	    	String[] sqlParamValues = new String[2];
	    	
	    	//Assign sql params
	    	sqlParamNames[0] = "@EmailId";
    		sqlParamTypes[0] = "nvarchar";
    		// The procedure takes two nvarchar parameters, the account email id and the offset
    		// from TimeZoneConversion; the 2 passed to XmlHandlerHelper must match the array
    		// length.
    		sqlParamValues[0] = this.emailId;
    		
    		sqlParamNames[1] = "@OffsetTime";
    		sqlParamTypes[1] = "nvarchar";
    		sqlParamValues[1] = TimeZoneConversion.GetOffSetForCountryTimeZone(this.context);
    		
    		//Generate XML for the select procedure
        	XmlHandlerHelper xmlHelper = new XmlHandlerHelper(2, sqlParamNames, sqlParamTypes, sqlParamValues, "GetAcceptedChatPersonsEmailIdsForNewMessagesForUserForApp");
            xmlHelper.GenerateXmlForSelectProcedure();

            // The select-procedure XML travels as a byte[] property, so MarshalBase64 must be
            // registered on the envelope or ksoap2 cannot serialize it.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
        	// getBytes() with no charset uses the platform default, which is UTF-8 on Android,
        	// matching the UTF-8 decode of the reply.
        	request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHelper.outputXml.toString().getBytes());
        	request.addProperty("YPM", "<SERVICE_SECRET>");
             
            SoapSerializationEnvelope envelope = 
            		new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            
            new MarshalBase64().register(envelope); //serialization
            // implicitTypes leaves out xsi:type attributes and dotNet switches ksoap2 to the
            // element form an .asmx service expects.
            envelope.implicitTypes = true;
            envelope.dotNet = true;
             
            envelope.setOutputSoapObject( request );       
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            
            //this is the actual part that will call the webservice
            httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
             
            // Get the SoapResult from the envelope body.
            SoapPrimitive  resultBase64String =(SoapPrimitive) envelope.getResponse();	
            
            //Decode UTF encoded result into normal string
            outputXMLString = new String(Base64.decode(resultBase64String.toString(), Base64.DEFAULT), ENCODING_UTF);
            
            // This is a plain text replace, so only attribute-free <SPO>, </SPO>, <R> and </R> are
            // renamed, wherever they occur. The stored XML is already renamed, so later renders
            // parse the preference directly.
            outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, 
            		SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_OPEN).
            		replace(SERIALIZATION_SPO_XML_CLOSE, 
            				SERIALIZATION_CONFIG_ACCEPTED_CHAT_PERSONS_XML_CLOSE).
            		replace(SERIALIZATION_R_XML_OPEN, 
            				SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_OPEN).
            		replace(SERIALIZATION_R_XML_CLOSE, 
            				SERIALIZATION_ACCEPTED_CHAT_PERSONS_XML_CLOSE);
                       
            //Write preference
            ReadWritePreferences.WritePreferenceString(this.context, "ACInfoListXML", outputXMLString);           
		}        
		catch(Exception ex) 
		{
			return FALSE_RETURN;
		}
		// A caught exception returns FALSE_RETURN, so onPostExecute runs the connectivity check
		// instead of rendering whatever an earlier run left in ACInfoListXML.
		return TRUE_RETURN;		
	}

	@Override
	protected void onProgressUpdate(String... progress) 
	{
	}

	/**
	 * Resets both page counters to 0, in the fields and in preferences, before the first render.
	 * UpdateUIBasedOnNextAndPreviousCount then moves acNextCount to 1.
	 */
	@Override
	protected void onPostExecute(String result) 
	{
		try
		{
			if (result.equals(TRUE_RETURN))//Success
			{	
				//Update UI with results
				this.acNextCount = 0;
				this.acPreviousCount = 0;
				ReadWritePreferences.WritePreferenceInteger(this.context, "ACNextCount", acNextCount);
				ReadWritePreferences.WritePreferenceInteger(this.context, "ACPreviousCount", acPreviousCount);
			
				UpdateUIWithAcceptedChats();				
			}
			else
			{
				//Check dataservice exception status and other connectivity issues
				this.activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
		        CheckConnectivity.CheckDataServiceExceptionStatus(this.context, null, null);
			}
		}
		catch(Exception ex) 
		{
			
		}
		finally
		{			
		}
	}
	
	private void UpdateUIWithAcceptedChats() 
	{
		try
		{
			//Update UI based on Next and Previous count
			UpdateUIBasedOnNextAndPreviousCount(0);
		}
		catch(Exception ex) 
		{
			
		}
		finally
		{			
		}
	}

	/**
	 * Renders up to five entries starting at list index counter. The list is re-parsed from the
	 * preference on every call, so no list is held between swipes.
	 */
	private void UpdateUIBasedOnNextAndPreviousCount(int counter) 
	{
		try
		{
			//Get accepted chats list by parsing XML from preference
        	String loadedXML = ReadWritePreferences.GetPreferenceString(this.context, "ACInfoListXML");
        	
        	List<AcceptedChatPersonDetails> acList = 
        			XmlHandlerHelper.ParseXmlAfterSelectProcedureGetAcceptedChatEmailIdsForUser(loadedXML);
        	
        	LinearLayout llPageLoading = (LinearLayout)this.activity.findViewById(R.id.llPageLoading);
        	// A null or empty list hides the loading panel and returns before the scroll view is
        	// made visible.
        	if (null == acList || acList.size() == 0)
        	{
        		llPageLoading.setVisibility(View.INVISIBLE);
        		ShowMessage.ShowToast(this.context, "No new chat messages");
            	return;
        	}
        	else
        	{
        		//Find the count of online items in the accepted chats
            	int onlinePersonscount = GetOnlineCountInAcceptedChats(acList);
            	
            	//Update the status bar
            	String status = acList.size() + NEW_MESSAGE + onlinePersonscount + ONLINE;
            	
            	//Fill the status label
		    	((TextView)this.activity.findViewById(R.id.labelStatus)).setText(status);
		    	
		    	// The scroll view stays invisible while the slots are filled and is shown again at
		    	// the end of this branch.
		    	ScrollView svAcceptedChats = (ScrollView)this.activity.findViewById(R.id.svAcceptedChats);
		    	svAcceptedChats.setVisibility(View.INVISIBLE);            	
            	llPageLoading.setVisibility(View.VISIBLE);
            	
            	// i is the slot (0 to 4) and j the list index. For example, with 12 entries and
            	// counter 10, slots 0 and 1 get indexes 10 and 11. Slots 2 to 4 are not touched
            	// here, so paging callers reset them first with SetUIControlsToDefault.
            	AcceptedChatPersonDetails acTempPerson = null;
            	
            	//Display 5 records starting at counter
            	for (int i = 0, j = counter; i < 5 && j < acList.size(); i++, j++)
            	{            		
            		acTempPerson = acList.get(j);
            		// A null entry ends filling; any later slots keep their current state.
            		if (acTempPerson == null)
            			break;
            		
            		if (i == 0)//First Position
            		{
            			//Set Layout as per position 1
            			this.SetLayoutAsPerPosition(acTempPerson, i);
            			
            			// The in-memory bitmap table is tried first. Only on a miss is a photo
            			// task started, and it is kept in atGetProfilePhotoIcon1 so a click or
            			// swipe can cancel it. Slots 2 to 5 follow the same pattern with their own
            			// field and image view.
            			if (!LoadImageFromBitmapHashtableIfAvailable(
        						acTempPerson.EmailId, R.id.imageACPhoto1))
                		{
        					//Get Profile Photo Icon Async Task
	            			atGetProfilePhotoIcon1 = new DataServiceGetProfilePhotoIcon(
	                    			this.activity, this.context, acTempPerson.EmailId, "AcceptedChats", 
	                    			R.id.imageACPhoto1).execute("", "", "");
                		}
            			
            			//Show layout
            			((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats1)).setVisibility(View.VISIBLE);
            		}
            		else if (i == 1)//Second Position
            		{
            			//Set Layout as per position 2
            			this.SetLayoutAsPerPosition(acTempPerson, i);
            			
            			if (!LoadImageFromBitmapHashtableIfAvailable(
        						acTempPerson.EmailId, R.id.imageACPhoto2))
                		{
            				//Get Profile Photo Icon Async Task
            				atGetProfilePhotoIcon2 = new DataServiceGetProfilePhotoIcon(
                				this.activity, this.context, acTempPerson.EmailId, "AcceptedChats", 
                				R.id.imageACPhoto2).execute("", "", "");
                		}
            			
            			//Show layout
            			((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats2)).setVisibility(View.VISIBLE);
            		}
            		else if (i == 2)//Third Position
            		{
            			//Set Layout as per position 3
            			this.SetLayoutAsPerPosition(acTempPerson, i);
            			
            			if (!LoadImageFromBitmapHashtableIfAvailable(
        						acTempPerson.EmailId, R.id.imageACPhoto3))
                		{
            				//Get Profile Photo Icon Async Task
            				atGetProfilePhotoIcon3= new DataServiceGetProfilePhotoIcon(
                    			this.activity, this.context, acTempPerson.EmailId, "AcceptedChats", 
                    			R.id.imageACPhoto3).execute("", "", "");
                		}
            			
            			//Show layout
            			((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats3)).setVisibility(View.VISIBLE);
            		}
            		else if (i == 3)//Fourth Position
            		{
            			//Set Layout as per position 4
            			this.SetLayoutAsPerPosition(acTempPerson, i);
            			
            			if (!LoadImageFromBitmapHashtableIfAvailable(
        						acTempPerson.EmailId, R.id.imageACPhoto4))
                		{
            				//Get Profile Photo Icon Async Task
            				atGetProfilePhotoIcon4 = new DataServiceGetProfilePhotoIcon(
                    			this.activity, this.context, acTempPerson.EmailId, "AcceptedChats", 
                    			R.id.imageACPhoto4).execute("", "", "");
                		}
            			
            			//Show layout
            			((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats4)).setVisibility(View.VISIBLE);
            		}
            		else if (i == 4)//Fifth Position
            		{
            			//Set Layout as per position 5
            			this.SetLayoutAsPerPosition(acTempPerson, i);
            			
            			if (!LoadImageFromBitmapHashtableIfAvailable(
        						acTempPerson.EmailId, R.id.imageACPhoto5))
                		{
	            			//Get Profile Photo Icon Async Task
	            			atGetProfilePhotoIcon5 = new DataServiceGetProfilePhotoIcon(
	                			this.activity, this.context, acTempPerson.EmailId, "AcceptedChats", 
	                			R.id.imageACPhoto5).execute("", "", "");
                		}
            			
            			//Show layout
            			((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats5)).setVisibility(View.VISIBLE);
            		}
            	}
            	
            	//Show swipes are applicable only if total count is more than 5
            	if (acList.size() > 5)
            	{
            		//Setting On Touch Listener for handling the swipe movements
            		svAcceptedChats.setOnTouchListener(null);
            		// The old listener is detached and dropped before SetSwipeActions builds a new
            		// one, so the scroll view carries one swipe listener per render, including
            		// renders made from inside a swipe callback.
            		onSwipeTouchListener = null;
            		 
            		SetSwipeActions();
            		
            		// acNextCount is 0 only on the render right after onPostExecute, so this toast
            		// appears only there.
            		if (acNextCount == 0)
            			ShowMessage.ShowToastShort(this.context, "Swipes Applicable");
            	}
            	
            	// The first render moves acNextCount from 0 to 1. Swipe handlers bump it before
            	// calling here, so this branch does not fire during paging.
            	if (acNextCount == 0)
            	{
            		acNextCount = acNextCount + 1;
            		ReadWritePreferences.WritePreferenceInteger(this.context, "ACNextCount", acNextCount);
            	}
            	
            	svAcceptedChats.setVisibility(View.VISIBLE);
        	}         	
         }
		catch(Exception ex) 
			{
				
			}
			finally
			{
				
			}
	}

	/**
	 * Fills one slot (position 0 to 4) from the entry. If LatestMessage is null, length() throws
	 * inside the try and the slot is left unfilled.
	 */
	private void SetLayoutAsPerPosition(AcceptedChatPersonDetails acTempPerson, int position) 
	{
		String message = acTempPerson.LatestMessage;
    	    	
    	try
    	{
	    	// Messages over 10 characters become their first 5 plus "...", e.g. "See you at noon"
	    	// (15) becomes "See y...". Messages of 10 or fewer are kept whole, newlines included,
	    	// because the replace below runs only on the shortened text.
	    	if (message.length() > 10)
	    	{
	    		message = message.substring(0, 5)  + "...";
	    		message = message.replace('\n', ' ');
	    	}
	    	
	    	//Replace space from online name
	    	acTempPerson.IsOnline = acTempPerson.IsOnline.replace(" ", "");
	    	
	    	// A slot counts as online only when IsOnline, with spaces removed above, equals
	    	// EmailId ignoring case. Anything else, including empty, takes the offline branch.
	    	if (position == 0)//First Position
    		{
	    		//Set name
				TextView labelName = (TextView)this.activity.findViewById(R.id.labelName1);
				labelName.setText(acTempPerson.UserName);
				labelName.setVisibility(View.VISIBLE);
				
				//Leave latest message time blank if the latest message is blank
		    	if (!message.equals(""))
		    	{
			    	//Set message time
					TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime1);
					// The time text is set only for a non-blank message. For a blank one the label
					// keeps its old text but is hidden further down.
					labelMessageTime.setText(
							TimeZoneConversion.GetTimeInEasyFormat(this.context, acTempPerson.LastMessageTime));
		    	}
				
				//Set email address
				TextView labelEmail = (TextView)this.activity.findViewById(R.id.labelACEmail1);
				labelEmail.setText(acTempPerson.EmailId);
				
				//Set message in button
				Button btnMessage = (Button)this.activity.findViewById(R.id.btnMessage1);
				// For blank messages this text is replaced below by "tap to chat" or "offline".
				btnMessage.setText(message);
				btnMessage.setVisibility(View.VISIBLE);
				
				// Photo tasks are cancelled before leaving. TakeStepsAsPerButtonClick takes a
				// 1-based slot, so position 0 maps to 1.
				btnMessage.setOnClickListener(new View.OnClickListener() 
				{
			         public void onClick(View view) 
			         {
			        	CancelAsyncTasksIfStillActive();
			        	
			        	TakeStepsAsPerButtonClick(1);
			         }
			     });
				
				//Set visibility of time
				TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime1);
				// Shown here and hidden again below when the message is blank; the later call
				// wins, so keep this order.
				labelMessageTime.setVisibility(View.VISIBLE);			
				
				this.activity.findViewById(R.id.labelName1).setOnClickListener(new View.OnClickListener() 
				{
				     public void onClick(View view) 
				     {			    	 
				    	// The email id is read from the slot's label at click time, so the handler
				    	// follows whoever currently fills the slot.
				    	String clickedEmailId = ((TextView)activity.findViewById(R.id.labelACEmail1)).getText().toString();
				    	
				    	//Write display user profile preference
	                   	ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", clickedEmailId);
					    		
				     	//Launch Link Profile page
					    MenuHelper.LaunchLinkProfileAsRequired(
	                    		context, activity, "LPAlTChat", null, null, null, null, null);
				     }
				});
				
				//Check for the online status of the person
				if (acTempPerson.IsOnline.equalsIgnoreCase(acTempPerson.EmailId))
				{
					//Show online status
					((ImageView)this.activity.findViewById(R.id.imageACOnline1)).setVisibility(View.VISIBLE);		
					
					//Set text of online button to "Tap to chat" if the latest message is blank
					if (message.equals(""))
					{
						//Button is still accessible - moving to chat page only if the user taps it
						Button btnMessage1 = (Button)this.activity.findViewById(R.id.btnMessage1);
						// The button stays enabled for online persons even without a message.
						btnMessage1.setText("tap to chat");
						
						//Message time gets invisible if there are no messages
						TextView labelMessageTime1 = (TextView)this.activity.findViewById(R.id.labelMessageTime1);
						labelMessageTime1.setVisibility(View.INVISIBLE);						
					}
					else
					{
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats1))
	        						.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
					}
				}
				else//Offline
				{
					// Offline buttons are greyed; SetUIControlsToDefault restores the default
					// colour before the next page.
					Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage1);
					btnMessage2.setBackgroundColor(Color.GRAY);
					
					//Leave latest message time blank if the latest message is blank
			    	if (message.equals(""))
			    	{					    	
						//Message time gets invisible if there are no messages
						TextView labelMessageTime1 = (TextView)this.activity.findViewById(R.id.labelMessageTime1);
						labelMessageTime1.setVisibility(View.INVISIBLE);	
						
						//Set text of offline button to "Offline" if the latest message is blank
						//Button is disabled for no messages
						Button btnMessage1 = (Button)this.activity.findViewById(R.id.btnMessage1);
						btnMessage1.setText("offline");
						// Only an offline person with a blank message gets a disabled button.
						btnMessage1.setEnabled(false);
			    	}
			    	else
			    	{
			    		//Set message in button
						Button btnLatestMessage = (Button)this.activity.findViewById(R.id.btnMessage1);
						btnLatestMessage.setText(message);
						// Enabled explicitly, since the blank-message offline case above is the
						// one place that disables it.
						btnLatestMessage.setEnabled(true);
						
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats1))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
			    	}				
				}
    		}
	    	else if (position == 1)//Second Position
    		{
	    		//Set name
				TextView labelName = (TextView)this.activity.findViewById(R.id.labelName2);
				// Same steps and rules as position 0, applied to the views numbered 2, with click
				// index 2.
				labelName.setText(acTempPerson.UserName);
				labelName.setVisibility(View.VISIBLE);
    			
				//Leave latest message time blank if the latest message is blank
		    	if (!message.equals(""))
		    	{
			    	//Set message time
					TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime2);
					labelMessageTime.setText(
							TimeZoneConversion.GetTimeInEasyFormat(this.context, acTempPerson.LastMessageTime));
		    	}
				
				//Set email address
				TextView labelEmail = (TextView)this.activity.findViewById(R.id.labelACEmail2);
				labelEmail.setText(acTempPerson.EmailId);
				
				//Set message in button
				Button btnMessage = (Button)this.activity.findViewById(R.id.btnMessage2);
				btnMessage.setText(message);
				btnMessage.setVisibility(View.VISIBLE);
				
				btnMessage.setOnClickListener(new View.OnClickListener() 
				{
			         public void onClick(View view) 
			         {
			        	CancelAsyncTasksIfStillActive();
			        	
			        	TakeStepsAsPerButtonClick(2);
			         }
			     });
				
				//Set visibility of time
				TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime2);
				labelMessageTime.setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName2).setOnClickListener(new View.OnClickListener() 
				{
				     public void onClick(View view) 
				     {	
				    	 String clickedEmailId = ((TextView)activity.findViewById(R.id.labelACEmail2)).getText().toString();
				    	 
				    	 //Write display user profile preference
	                   	 ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", clickedEmailId);
					    		
					     //Launch Link Profile page
					     MenuHelper.LaunchLinkProfileAsRequired(
	                    		context, activity, "LPAlTChat", null, null, null, null, null);
				     }
				});
				
				//Check for the online status of the person
				if (acTempPerson.IsOnline.equalsIgnoreCase(acTempPerson.EmailId))
				{
					//Show online status
					((ImageView)this.activity.findViewById(R.id.imageACOnline2)).setVisibility(View.VISIBLE);	
					
					//Set text of online button to "Tap to chat" if the latest message is blank
					if (message.equals(""))
					{
						//Button is still accessible - moving to chat page only if the user taps it
						Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage2);
						btnMessage2.setText("tap to chat");
						
						//Message time gets invisible if there are no messages
						TextView labelMessageTime2 = (TextView)this.activity.findViewById(R.id.labelMessageTime2);
						labelMessageTime2.setVisibility(View.INVISIBLE);						
					}
					else
					{
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats2))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
					}
				}
				else//Offline
				{
					Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage2);
					btnMessage2.setBackgroundColor(Color.GRAY);
					
					//Leave latest message time blank if the latest message is blank
			    	if (message.equals(""))
			    	{					    	
						//Message time gets invisible if there are no messages
						TextView labelMessageTime1 = (TextView)this.activity.findViewById(R.id.labelMessageTime2);
						labelMessageTime1.setVisibility(View.INVISIBLE);	
						
						//Set text of offline button to "Offline" if the latest message is blank
						//Button is disabled for no messages
						Button btnMessage1 = (Button)this.activity.findViewById(R.id.btnMessage2);
						btnMessage1.setText("offline");
						btnMessage1.setEnabled(false);
			    	}
			    	else
			    	{
			    		//Set message in button
						Button btnLatestMessage = (Button)this.activity.findViewById(R.id.btnMessage2);
						btnLatestMessage.setText(message);
						btnLatestMessage.setEnabled(true);
						
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats2))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
			    	}				
				}
    		}
	    	else if (position == 2)//Third Position
    		{
	    		//Set name
				TextView labelName = (TextView)this.activity.findViewById(R.id.labelName3);
				// Same steps and rules as position 0, applied to the views numbered 3, with click
				// index 3.
				labelName.setText(acTempPerson.UserName);
				labelName.setVisibility(View.VISIBLE);
    			
				//Leave latest message time blank if the latest message is blank
		    	if (!message.equals(""))
		    	{
			    	//Set message time
					TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime3);
					labelMessageTime.setText(
							TimeZoneConversion.GetTimeInEasyFormat(this.context, acTempPerson.LastMessageTime));
		    	}
				
				//Set email address
				TextView labelEmail = (TextView)this.activity.findViewById(R.id.labelACEmail3);
				labelEmail.setText(acTempPerson.EmailId);
				
				//Set message in button
				Button btnMessage = (Button)this.activity.findViewById(R.id.btnMessage3);
				btnMessage.setText(message);
				btnMessage.setVisibility(View.VISIBLE);
				
				btnMessage.setOnClickListener(new View.OnClickListener() 
				{
			         public void onClick(View view) 
			         {
			        	CancelAsyncTasksIfStillActive();
			        	
			        	TakeStepsAsPerButtonClick(3);
			         }
			     });
				
				//Set visibility of time
				TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime3);
				labelMessageTime.setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName3).setOnClickListener(new View.OnClickListener() 
				{
				     public void onClick(View view) 
				     {	
				    	 String clickedEmailId = ((TextView)activity.findViewById(R.id.labelACEmail3)).getText().toString();
				    	 
				    	 //Write display user profile preference
	                   	 ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", clickedEmailId);
					    		
					     //Launch Link Profile page
					     MenuHelper.LaunchLinkProfileAsRequired(
	                    		context, activity, "LPAlTChat", null, null, null, null, null);
				     }
				});
				
				//Check for the online status of the person
				if (acTempPerson.IsOnline.equalsIgnoreCase(acTempPerson.EmailId))
				{
					//Show online status
					((ImageView)this.activity.findViewById(R.id.imageACOnline3)).setVisibility(View.VISIBLE);
					
					//Set text of online button to "Tap to chat" if the latest message is blank
					if (message.equals(""))
					{
						//Button is still accessible - moving to chat page only if the user taps it
						Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage3);
						btnMessage2.setText("tap to chat");
						
						//Message time gets invisible if there are no messages
						TextView labelMessageTime2 = (TextView)this.activity.findViewById(R.id.labelMessageTime3);
						labelMessageTime2.setVisibility(View.INVISIBLE);						
					}
					else
					{
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats3))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
					}
				}
				else//Offline
				{
					Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage3);
					btnMessage2.setBackgroundColor(Color.GRAY);
					
					//Leave latest message time blank if the latest message is blank
			    	if (message.equals(""))
			    	{					    	
						//Message time gets invisible if there are no messages
						TextView labelMessageTime1 = (TextView)this.activity.findViewById(R.id.labelMessageTime3);
						labelMessageTime1.setVisibility(View.INVISIBLE);	
						
						//Set text of offline button to "Offline" if the latest message is blank
						//Button is disabled for no messages
						Button btnMessage1 = (Button)this.activity.findViewById(R.id.btnMessage3);
						btnMessage1.setText("offline");
						btnMessage1.setEnabled(false);
			    	}
			    	else
			    	{
			    		//Set message in button
						Button btnLatestMessage = (Button)this.activity.findViewById(R.id.btnMessage3);
						btnLatestMessage.setText(message);
						btnLatestMessage.setEnabled(true);
						
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats3))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
			    	}				
				}
    		}
	    	else if (position == 3)//Fourth Position
    		{
	    		//Set name
				TextView labelName = (TextView)this.activity.findViewById(R.id.labelName4);
				// Same steps and rules as position 0, applied to the views numbered 4, with click
				// index 4.
				labelName.setText(acTempPerson.UserName);
				labelName.setVisibility(View.VISIBLE);
    			
				//Leave latest message time blank if the latest message is blank
		    	if (!message.equals(""))
		    	{
			    	//Set message time
					TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime4);
					labelMessageTime.setText(
							TimeZoneConversion.GetTimeInEasyFormat(this.context, acTempPerson.LastMessageTime));
		    	}
				
				//Set email address
				TextView labelEmail = (TextView)this.activity.findViewById(R.id.labelACEmail4);
				labelEmail.setText(acTempPerson.EmailId);
				
				//Set message in button
				Button btnMessage = (Button)this.activity.findViewById(R.id.btnMessage4);
				btnMessage.setText(message);
				btnMessage.setVisibility(View.VISIBLE);
				
				btnMessage.setOnClickListener(new View.OnClickListener() 
				{
			         public void onClick(View view) 
			         {
			        	CancelAsyncTasksIfStillActive();
			        	
			        	TakeStepsAsPerButtonClick(4);
			         }
			     });
				
				//Set visibility of time
				TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime4);
				labelMessageTime.setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName4).setOnClickListener(new View.OnClickListener() 
				{
				     public void onClick(View view) 
				     {	
				    	 String clickedEmailId = ((TextView)activity.findViewById(R.id.labelACEmail4)).getText().toString();
				    	 
				    	 //Write display user profile preference
	                   	 ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", clickedEmailId);
					    		
					     //Launch Link Profile page
					     MenuHelper.LaunchLinkProfileAsRequired(
	                    		context, activity, "LPAlTChat", null, null, null, null, null);
				     }
				});
				
				//Check for the online status of the person
				if (acTempPerson.IsOnline.equalsIgnoreCase(acTempPerson.EmailId))
				{
					//Show online status
					((ImageView)this.activity.findViewById(R.id.imageACOnline4)).setVisibility(View.VISIBLE);
					
					//Set text of online button to "Tap to chat" if the latest message is blank
					if (message.equals(""))
					{
						//Button is still accessible - moving to chat page only if the user taps it
						Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage4);
						btnMessage2.setText("tap to chat");
						
						//Message time gets invisible if there are no messages
						TextView labelMessageTime2 = (TextView)this.activity.findViewById(R.id.labelMessageTime4);
						labelMessageTime2.setVisibility(View.INVISIBLE);						
					}
					else
					{
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats4))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
					}
				}
				else//Offline
				{
					Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage4);
					btnMessage2.setBackgroundColor(Color.GRAY);
					
					//Leave latest message time blank if the latest message is blank
			    	if (message.equals(""))
			    	{					    	
						//Message time gets invisible if there are no messages
						TextView labelMessageTime1 = (TextView)this.activity.findViewById(R.id.labelMessageTime4);
						labelMessageTime1.setVisibility(View.INVISIBLE);	
						
						//Set text of offline button to "Offline" if the latest message is blank
						//Button is disabled for no messages
						Button btnMessage1 = (Button)this.activity.findViewById(R.id.btnMessage4);
						btnMessage1.setText("offline");
						btnMessage1.setEnabled(false);
			    	}
			    	else
			    	{
			    		//Set message in button
						Button btnLatestMessage = (Button)this.activity.findViewById(R.id.btnMessage4);
						btnLatestMessage.setText(message);
						btnLatestMessage.setEnabled(true);
						
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats4))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
			    	}				
				}
    		}
	    	else if (position == 4)//Fifth Position
    		{
	    		//Set name
				TextView labelName = (TextView)this.activity.findViewById(R.id.labelName5);
				// Same steps and rules as position 0, applied to the views numbered 5, with click
				// index 5.
				labelName.setText(acTempPerson.UserName);
				labelName.setVisibility(View.VISIBLE);
    			
				//Leave latest message time blank if the latest message is blank
		    	if (!message.equals(""))
		    	{
			    	//Set message time
					TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime5);
					labelMessageTime.setText(
							TimeZoneConversion.GetTimeInEasyFormat(this.context, acTempPerson.LastMessageTime));
		    	}
				
				//Set email address
				TextView labelEmail = (TextView)this.activity.findViewById(R.id.labelACEmail5);
				labelEmail.setText(acTempPerson.EmailId);
				
				//Set message in button
				Button btnMessage = (Button)this.activity.findViewById(R.id.btnMessage5);
				btnMessage.setText(message);
				btnMessage.setVisibility(View.VISIBLE);
				
				btnMessage.setOnClickListener(new View.OnClickListener() 
				{
			         public void onClick(View view) 
			         {
			        	CancelAsyncTasksIfStillActive();
			        	
			        	TakeStepsAsPerButtonClick(5);
			         }
			     });
				
				//Set visibility of time
				TextView labelMessageTime = (TextView)this.activity.findViewById(R.id.labelMessageTime5);
				labelMessageTime.setVisibility(View.VISIBLE);
				
				this.activity.findViewById(R.id.labelName5).setOnClickListener(new View.OnClickListener() 
				{
				     public void onClick(View view) 
				     {	
				    	 String clickedEmailId = ((TextView)activity.findViewById(R.id.labelACEmail5)).getText().toString();
				    	 
				    	 //Write display user profile preference
	                   	 ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", clickedEmailId);
					    		
					     //Launch Link Profile page
					     MenuHelper.LaunchLinkProfileAsRequired(
	                    		context, activity, "LPAlTChat", null, null, null, null, null);
				     }
				});
				
				//Check for the online status of the person
				if (acTempPerson.IsOnline.equalsIgnoreCase(acTempPerson.EmailId))
				{
					//Show online status
					((ImageView)this.activity.findViewById(R.id.imageACOnline5)).setVisibility(View.VISIBLE);
					
					//Set text of online button to "Tap to chat" if the latest message is blank
					if (message.equals(""))
					{
						//Button is still accessible - moving to chat page only if the user taps it
						Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage5);
						btnMessage2.setText("tap to chat");
						
						//Message time gets invisible if there are no messages
						TextView labelMessageTime2 = (TextView)this.activity.findViewById(R.id.labelMessageTime5);
						labelMessageTime2.setVisibility(View.INVISIBLE);						
					}
					else
					{
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats5))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
					}
				}
				else//Offline
				{
					Button btnMessage2 = (Button)this.activity.findViewById(R.id.btnMessage5);
					btnMessage2.setBackgroundColor(Color.GRAY);
					
					//Leave latest message time blank if the latest message is blank
			    	if (message.equals(""))
			    	{					    	
						//Message time gets invisible if there are no messages
						TextView labelMessageTime1 = (TextView)this.activity.findViewById(R.id.labelMessageTime5);
						labelMessageTime1.setVisibility(View.INVISIBLE);	
						
						//Set text of offline button to "Offline" if the latest message is blank
						//Button is disabled for no messages
						Button btnMessage1 = (Button)this.activity.findViewById(R.id.btnMessage5);
						btnMessage1.setText("offline");
						btnMessage1.setEnabled(false);
			    	}
			    	else
			    	{			    		
			    		//Set message in button
						Button btnLatestMessage = (Button)this.activity.findViewById(R.id.btnMessage5);
						btnLatestMessage.setText(message);
						btnLatestMessage.setEnabled(true);
						
						//Check for new messages
						if (acTempPerson.MessageReadStatus.equalsIgnoreCase("N"))
						{
							//new messages exist
							//Highlight this entry with a color
							((RelativeLayout)this.activity.findViewById(R.id.layoutAcceptedChats5))
									.setBackgroundColor(Color.parseColor("#ffe6e6"));
						}
			    	}				
				}
    		}
    	}        	
	  	catch(Exception ex) 
	  	{
	  		
	  	}
	  	finally
	  	{
	  			
	  	}
		
	}
	
	/**
	 * position is 1-based (1 to 5); any other value does nothing. All data comes from the slot's
	 * views, not from the parsed list, so it matches what is on screen.
	 */
	private void TakeStepsAsPerButtonClick(int position)
	{
		if (position == 1)//First
		{
			//Write preference - Put the preferences cleared from older XML values
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatPreviousXML", "");
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatXML", "");
			
			String _emailId1 = ((TextView)activity.findViewById(R.id.labelACEmail1)).getText().toString();
	    	// The online flag below comes from the visibility of the slot's online dot, which
	    	// SetLayoutAsPerPosition shows only when IsOnline matches EmailId.
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatEmailId", _emailId1);
	    	
	    	//Check the visibility of the online status image
	    	if (((ImageView)this.activity.findViewById(R.id.imageACOnline1)).getVisibility() != View.VISIBLE)
	    	{
	    		//Write the online status as "no"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "N");
	    	}
	    	else
	    	{
	    		//Write the online status as "yes"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "Y");
	    	}	    	
	    	
	    	String _toUser1 = ((TextView)activity.findViewById(R.id.labelName1)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatFromUserName", _toUser1);
	    	
	    	//Launch Live Chat page
			Intent intent1 = new Intent (this.activity, livechat.class);
		    // startActivity is called on a Context that need not be an Activity, and Android
		    // requires FLAG_ACTIVITY_NEW_TASK for that.
		    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent1);
		}
		else if (position == 2)//Second
		{
			//Write preference - Put the preferences cleared from older XML values
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatPreviousXML", "");
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatXML", "");
			
			// Same steps as position 1, using the views numbered 2.
			String _emailId2 = ((TextView)activity.findViewById(R.id.labelACEmail2)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatEmailId", _emailId2);
	    	
	    	//Check the visibility of the online status image
	    	if (((ImageView)this.activity.findViewById(R.id.imageACOnline2)).getVisibility() != View.VISIBLE)
	    	{
	    		//Write the online status as "no"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "N");
	    	}
	    	else
	    	{
	    		//Write the online status as "yes"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "Y");
	    	}
	    	
	    	String _toUser2 = ((TextView)activity.findViewById(R.id.labelName2)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatFromUserName", _toUser2);
	    	
	    	//Launch Live Chat page
			Intent intent2 = new Intent (this.activity, livechat.class);
		    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent2);
		}
		else if (position == 3)//Third
		{
			//Write preference - Put the preferences cleared from older XML values
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatPreviousXML", "");
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatXML", "");
			
			// Same steps as position 1, using the views numbered 3.
			String _emailId3 = ((TextView)activity.findViewById(R.id.labelACEmail3)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatEmailId", _emailId3);
	    	
	    	//Check the visibility of the online status image
	    	if (((ImageView)this.activity.findViewById(R.id.imageACOnline3)).getVisibility() != View.VISIBLE)
	    	{
	    		//Write the online status as "no"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "N");
	    	}
	    	else
	    	{
	    		//Write the online status as "yes"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "Y");
	    	}
	    	
	    	String _toUser3 = ((TextView)activity.findViewById(R.id.labelName3)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatFromUserName", _toUser3);
	    	
	    	//Launch Live Chat page
			Intent intent3 = new Intent (this.activity, livechat.class);
		    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent3);
		}
		else if (position == 4)//Fourth
		{
			//Write preference - Put the preferences cleared from older XML values
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatPreviousXML", "");
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatXML", "");
			
			// Same steps as position 1, using the views numbered 4.
			String _emailId4 = ((TextView)activity.findViewById(R.id.labelACEmail4)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatEmailId", _emailId4);
	    	
	    	//Check the visibility of the online status image
	    	if (((ImageView)this.activity.findViewById(R.id.imageACOnline4)).getVisibility() != View.VISIBLE)
	    	{
	    		//Write the online status as "no"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "N");
	    	}
	    	else
	    	{
	    		//Write the online status as "yes"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "Y");
	    	}
	    	
	    	String _toUser4 = ((TextView)activity.findViewById(R.id.labelName4)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatFromUserName", _toUser4);
	    	
	    	//Launch Live Chat page
			Intent intent4 = new Intent (this.activity, livechat.class);
		    intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent4);
		}
		else if (position == 5)//Fifth
		{
			//Write preference - Put the preferences cleared from older XML values
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatPreviousXML", "");
			ReadWritePreferences.WritePreferenceString(this.context, "LiveChatXML", "");
			
			// Same steps as position 1, using the views numbered 5.
			String _emailId5 = ((TextView)activity.findViewById(R.id.labelACEmail5)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatEmailId", _emailId5);
	    	
	    	//Check the visibility of the online status image
	    	if (((ImageView)this.activity.findViewById(R.id.imageACOnline5)).getVisibility() != View.VISIBLE)
	    	{
	    		//Write the online status as "no"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "N");
	    	}
	    	else
	    	{
	    		//Write the online status as "yes"
	    		ReadWritePreferences.WritePreferenceString(this.context, "LiveChatIsOnline", "Y");
	    	}
	    	
	    	String _toUser5 = ((TextView)activity.findViewById(R.id.labelName5)).getText().toString();
	    	ReadWritePreferences.WritePreferenceString(this.context, "LiveChatFromUserName", _toUser5);
	    	
	    	//Launch Live Chat page
			Intent intent5 = new Intent (this.activity, livechat.class);
		    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent5);
		}	
	}
		
	/**
	 * Any non-empty IsOnline counts as online here. The value is neither stripped of spaces nor
	 * compared with EmailId, unlike the per-slot check, so the two counts can differ.
	 */
	private int GetOnlineCountInAcceptedChats(List<AcceptedChatPersonDetails> acList) 
	{
		int onlinePersonsCount = 0;
		
		for (int i = 0; i < acList.size(); i++)
		{
			if (!acList.get(i).IsOnline.isEmpty())
				onlinePersonsCount++;
		}	
		
		return onlinePersonsCount;
	}
	
	private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId, int imageId) 
	{	    
		boolean result = false;

		try
		{
			// Keys are looked up lowercased, so bitmaps must be stored under lowercase email ids
			// to be found. Any exception, such as a null emailId, gives false.
			emailId = emailId.toLowerCase();
			if (Globals.hashTableBitmaps.containsKey(emailId))
            {
                ((ImageView)activity.findViewById(imageId)).
                	setImageBitmap(Globals.hashTableBitmaps.get(emailId));
                result = true;
            }
		}
		catch(Exception ex) 
		{
			
		}
		finally
		{			
		}
		
		return result;
	}
	
	/**
	 * The cache file is named after emailId.hashCode() in decimal, which can be negative, so the
	 * lookup is case-sensitive, unlike the bitmap table.
	 */
	private boolean LoadImageFromCacheIfAvailable(String emailId, int imageId) 
	{	    
		boolean profilePhotoAvailable = false;
		
		try
		{
			File f = new File(context.getCacheDir(), Integer.toString(emailId.hashCode()));
	
			//Is the bitmap in our cache?
			FileInputStream fis = null;
	    	try 
	    	{
	    		// A missing file leaves fis null and the method returns false.
	    		fis = new FileInputStream(f);
	    	}
	    	catch (FileNotFoundException e1) {
	    	}
	    	
	    	if (fis != null)
	    	{
	    		//Fill in the profile photo icon
	    		Bitmap profilePhoto = BitmapFactory.decodeStream(fis);
	    		((ImageView)activity.findViewById(imageId)).
	        			setImageBitmap(profilePhoto);
	    		
	    		// BitmapFactory.decodeStream returns null for data it cannot decode. The image
	    		// view is then cleared, yet true is still returned.
	    		fis.close();
	    		profilePhotoAvailable = true;
	    	}
		}
		catch(Exception ex) 
		{
			
		}
		finally
		{			
		}
		
		return profilePhotoAvailable;
	}

	/**
	 * Builds the swipe listener. Left swipe moves forward and right swipe moves back, five entries
	 * per page. Each render replaces the listener, so the handlers reload the counters from
	 * preferences instead of trusting the fields.
	 */
	private void SetSwipeActions() 
	{
		try
		{
			// Define the Swipe listener of Next and Previous
			onSwipeTouchListener = new OnSwipeTouchListener (this.context) 
			{
				public void onSwipeLeft() 
				{ 
					CancelAsyncTasksIfStillActive();
					
					acNextCount = ReadWritePreferences.GetPreferenceInteger(context, "ACNextCount");
					acPreviousCount = ReadWritePreferences.GetPreferenceInteger(context, "ACPreviousCount");
					
					//Get accepted chats list by parsing XML from preference
		        	String loadedXML = ReadWritePreferences.GetPreferenceString(context, "ACInfoListXML");
		        	
		        	// Next page start = acNextCount * 5. With 12 entries, page 0 (next 1) goes to
		        	// index 5, then next 2 goes to index 10, then next 3 gives 15, which is not
		        	// below 12, so the "nothing this side" toast appears.
		        	List<AcceptedChatPersonDetails> acList = 
		        			XmlHandlerHelper.ParseXmlAfterSelectProcedureGetAcceptedChatEmailIdsForUser(loadedXML);
		        	
		        	//Start index of the next page
		        	int nextStartIndex = acNextCount == 0 ? acNextCount : acNextCount * 5;
						
					if (nextStartIndex < acList.size())
					{
						// Resets all five slots first, because the render does not hide the slots
						// it leaves empty. A last page with two entries would otherwise keep three
						// people from the previous page.
						SetUIControlsToDefault();		
						
						ScrollView svAcceptedChats = (ScrollView)activity.findViewById(R.id.svAcceptedChats);
						svAcceptedChats.setVisibility(View.INVISIBLE);
						
						// Incremented and saved before rendering so the render's acNextCount == 0
						// branch stays off.
						acNextCount++;	
						ReadWritePreferences.WritePreferenceInteger(context, "ACNextCount", acNextCount);
						
						UpdateUIBasedOnNextAndPreviousCount(nextStartIndex);		
						
						if (acNextCount > 0)
						{
							acPreviousCount++;
							ReadWritePreferences.WritePreferenceInteger(context, "ACPreviousCount", acPreviousCount);
						}
					}
					else
						//Show visuals that there is no next page
						ShowMessage.ShowToastShort(context, "nothing this side");
					
					// The loading panel is hidden whether or not the page changed.
					LinearLayout llPageLoading = (LinearLayout)activity.findViewById(R.id.llPageLoading);
					llPageLoading.setVisibility(View.INVISIBLE); 
				}

				public void onSwipeRight() 
				{ 
					CancelAsyncTasksIfStillActive();
					
					acPreviousCount = ReadWritePreferences.GetPreferenceInteger(context, "ACPreviousCount");
					acNextCount = ReadWritePreferences.GetPreferenceInteger(context, "ACNextCount");
					
					//Start index of the previous page
					int previousStartIndex = acPreviousCount == 0 ? acPreviousCount : (acPreviousCount - 1) * 5;
					
					// Previous page start = (acPreviousCount - 1) * 5, e.g. 2 gives 5 and 1 gives
					// 0. For acPreviousCount of 1 or more, (p - 1) * 5 never equals p, so the
					// inequality blocks the swipe only when acPreviousCount is 0, i.e. on page 0.
					if (previousStartIndex >= 0 && 
			            	 acPreviousCount >= 0 &&
			            	 previousStartIndex != acPreviousCount)
	            	 {	            		 
						//Do not change pages to previous if already top
						SetUIControlsToDefault();
						
						ScrollView svAcceptedChats = (ScrollView)activity.findViewById(R.id.svAcceptedChats);
						svAcceptedChats.setVisibility(View.INVISIBLE);
						
						// Both counters step back together, keeping acNextCount = acPreviousCount
						// + 1. Back on page 0 they are (1, 0) again.
						acPreviousCount--;
						ReadWritePreferences.WritePreferenceInteger(context, "ACPreviousCount", acPreviousCount);
						
						if (acNextCount > 0)
						{
							acNextCount--;
							ReadWritePreferences.WritePreferenceInteger(context, "ACNextCount", acNextCount);
						}
						
	            		 UpdateUIBasedOnNextAndPreviousCount(previousStartIndex);
	            	 }
					else
					{
						//Show visuals that there is no previous page
						ShowMessage.ShowToastShort(context, "nothing this side");
					}
					
					LinearLayout llPageLoading = (LinearLayout)activity.findViewById(R.id.llPageLoading);
					llPageLoading.setVisibility(View.INVISIBLE); 
				}
			};
			
			//Setting On Touch Listener for handling the swipe movements
			ScrollView svAcceptedChats = (ScrollView)activity.findViewById(R.id.svAcceptedChats);
			svAcceptedChats.setOnTouchListener(onSwipeTouchListener);
		}
		catch (Exception ex)
		{
			
		}
	}	
	
	/**
	 * The cancel checks run on the calling thread before this returns, so they finish before
	 * the next render reassigns the task fields.
	 */
	private void CancelAsyncTasksIfStillActive()
	{
		CancelAsyncTasksIfStillActiveInThread();
    }
	
	/**
	 * Only tasks still PENDING or RUNNING are cancelled; FINISHED ones are left alone. Status
	 * resolves to AsyncTask.Status through the superclass. cancel(true) also interrupts a running
	 * worker.
	 */
	private void CancelAsyncTasksIfStillActiveInThread()
	{
		try
		{
			if (atGetProfilePhotoIcon1 != null)
		    {
		    	if (atGetProfilePhotoIcon1.getStatus() == Status.PENDING 
		    			|| atGetProfilePhotoIcon1.getStatus() == Status.RUNNING)
		    	{
		    		//Cancel running task
		    		atGetProfilePhotoIcon1.cancel(true);
		    	}
		    }
			if (atGetProfilePhotoIcon2 != null)
		    {
		    	if (atGetProfilePhotoIcon2.getStatus() == Status.PENDING 
		    			|| atGetProfilePhotoIcon2.getStatus() == Status.RUNNING)
		    	{
		    		//Cancel running task
		    		atGetProfilePhotoIcon2.cancel(true);
		    	}
		    }
			if (atGetProfilePhotoIcon3!= null)
		    {
		    	if (atGetProfilePhotoIcon3.getStatus() == Status.PENDING 
		    			|| atGetProfilePhotoIcon3.getStatus() == Status.RUNNING)
		    	{
		    		//Cancel running task
		    		atGetProfilePhotoIcon3.cancel(true);
		    	}
		    }
			if (atGetProfilePhotoIcon4 != null)
		    {
		    	if (atGetProfilePhotoIcon4.getStatus() == Status.PENDING 
		    			|| atGetProfilePhotoIcon4.getStatus() == Status.RUNNING)
		    	{
		    		//Cancel running task
		    		atGetProfilePhotoIcon4.cancel(true);
		    	}
		    }
			if (atGetProfilePhotoIcon5 != null)
		    {
		    	if (atGetProfilePhotoIcon5.getStatus() == Status.PENDING 
		    			|| atGetProfilePhotoIcon5.getStatus() == Status.RUNNING)
		    	{
		    		//Cancel running task
		    		atGetProfilePhotoIcon5.cancel(true);
		    	}
		    }			
		}
		catch(Exception ex) 
		{
			
		}
		finally
		{		
	
		}
	}

	/**
	 * Returns all five slots to their base state before a page change: hidden, default background
	 * with no new-message highlight, no busy spinner, hidden online dot, loading photo, and
	 * message buttons enabled with the default colour instead of the offline grey.
	 */
	private void SetUIControlsToDefault() 
	{
		try
		{
			//Set layout to invisible
			RelativeLayout rlTemp = (RelativeLayout)activity.findViewById(R.id.layoutAcceptedChats1);
	        rlTemp.setVisibility(View.INVISIBLE);
	        rlTemp.setBackgroundColor(Color.parseColor("#F0F0F0"));
	        
	        rlTemp = (RelativeLayout)activity.findViewById(R.id.layoutAcceptedChats2);
	        rlTemp.setVisibility(View.INVISIBLE);
	        rlTemp.setBackgroundColor(Color.parseColor("#F0F0F0"));
	        
	        rlTemp = (RelativeLayout)activity.findViewById(R.id.layoutAcceptedChats3);
	        rlTemp.setVisibility(View.INVISIBLE);
	        rlTemp.setBackgroundColor(Color.parseColor("#F0F0F0"));
	        
	        rlTemp = (RelativeLayout)activity.findViewById(R.id.layoutAcceptedChats4);
	        rlTemp.setVisibility(View.INVISIBLE);
	        rlTemp.setBackgroundColor(Color.parseColor("#F0F0F0"));
	        
	        rlTemp = (RelativeLayout)activity.findViewById(R.id.layoutAcceptedChats5);
	        rlTemp.setVisibility(View.INVISIBLE);
	        rlTemp.setBackgroundColor(Color.parseColor("#F0F0F0"));
	        
	        //Remove all busy images on old layout
	        ((ProgressBar)activity.findViewById(R.id.busyImageAC1)).setVisibility(View.INVISIBLE);
	        ((ProgressBar)activity.findViewById(R.id.busyImageAC2)).setVisibility(View.INVISIBLE);
	        ((ProgressBar)activity.findViewById(R.id.busyImageAC3)).setVisibility(View.INVISIBLE);
	        ((ProgressBar)activity.findViewById(R.id.busyImageAC4)).setVisibility(View.INVISIBLE);
	        ((ProgressBar)activity.findViewById(R.id.busyImageAC5)).setVisibility(View.INVISIBLE);
	        
	        //Hide and reset the online status images
        	ImageView ivTemp;
        	
        	ivTemp = ((ImageView)activity.findViewById(R.id.imageACOnline1));
        	ivTemp.setVisibility(View.INVISIBLE);
        	ivTemp.setImageDrawable(null);
        	ivTemp.setImageResource(R.drawable.chat_dot);
        	
        	ivTemp = ((ImageView)activity.findViewById(R.id.imageACOnline2));
        	ivTemp.setVisibility(View.INVISIBLE);
        	ivTemp.setImageDrawable(null);
        	ivTemp.setImageResource(R.drawable.chat_dot);
        	
        	ivTemp = ((ImageView)activity.findViewById(R.id.imageACOnline3));
        	ivTemp.setVisibility(View.INVISIBLE);
        	ivTemp.setImageDrawable(null);
        	ivTemp.setImageResource(R.drawable.chat_dot);
        	
        	ivTemp = ((ImageView)activity.findViewById(R.id.imageACOnline4));
        	ivTemp.setVisibility(View.INVISIBLE);
        	ivTemp.setImageDrawable(null);
        	ivTemp.setImageResource(R.drawable.chat_dot);
        	
        	ivTemp = ((ImageView)activity.findViewById(R.id.imageACOnline5));
        	ivTemp.setVisibility(View.INVISIBLE);
        	ivTemp.setImageDrawable(null);
        	ivTemp.setImageResource(R.drawable.chat_dot);
        	
        	//Reset the profile photos to the loading icon
	        ((ImageView)activity.findViewById(R.id.imageACPhoto1)).setImageDrawable(null);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto1)).setImageResource(R.drawable.iconloading);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto2)).setImageDrawable(null);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto2)).setImageResource(R.drawable.iconloading);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto3)).setImageDrawable(null);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto3)).setImageResource(R.drawable.iconloading);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto4)).setImageDrawable(null);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto4)).setImageResource(R.drawable.iconloading);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto5)).setImageDrawable(null);
	        ((ImageView)activity.findViewById(R.id.imageACPhoto5)).setImageResource(R.drawable.iconloading);
	        
	        //Set name and message invisible and their associated controls
	        //Hide the name of the users of the boxes
	        TextView labelName1 = (TextView)activity.findViewById(R.id.labelName1);
	        labelName1.setVisibility(View.INVISIBLE);
	        
	        Button btnMessage1 = (Button)activity.findViewById(R.id.btnMessage1);
	        btnMessage1.setVisibility(View.INVISIBLE);
	        // Undoes the disabled state and grey background that an offline slot may have set.
	        btnMessage1.setEnabled(true);
	        btnMessage1.setBackgroundColor(Color.parseColor("#00B2EE"));
	        
	        TextView labelMessageTime1 = (TextView)activity.findViewById(R.id.labelMessageTime1);
	        labelMessageTime1.setVisibility(View.INVISIBLE);
	        
	        //Hide the name of the users of the boxes
	        TextView labelName2 = (TextView)activity.findViewById(R.id.labelName2);
	        labelName2.setVisibility(View.INVISIBLE);
	        
	        Button btnMessage2 = (Button)activity.findViewById(R.id.btnMessage2);
	        btnMessage2.setVisibility(View.INVISIBLE);
	        btnMessage2.setEnabled(true);
	        btnMessage2.setBackgroundColor(Color.parseColor("#00B2EE"));
	        
	        TextView labelMessageTime2 = (TextView)activity.findViewById(R.id.labelMessageTime2);
	        labelMessageTime2.setVisibility(View.INVISIBLE);

	        //Hide the name of the users of the boxes
	        TextView labelName3 = (TextView)activity.findViewById(R.id.labelName3);
	        labelName3.setVisibility(View.INVISIBLE);
	        
	        Button btnMessage3 = (Button)activity.findViewById(R.id.btnMessage3);
	        btnMessage3.setVisibility(View.INVISIBLE);
	        btnMessage3.setEnabled(true);
	        btnMessage3.setBackgroundColor(Color.parseColor("#00B2EE"));
	        
	        TextView labelMessageTime3 = (TextView)activity.findViewById(R.id.labelMessageTime3);
	        labelMessageTime3.setVisibility(View.INVISIBLE);

	        //Hide the name of the users of the boxes
	        TextView labelName4 = (TextView)activity.findViewById(R.id.labelName4);
	        labelName4.setVisibility(View.INVISIBLE);
	        
	        Button btnMessage4 = (Button)activity.findViewById(R.id.btnMessage4);
	        btnMessage4.setVisibility(View.INVISIBLE);
	        btnMessage4.setEnabled(true);
	        btnMessage4.setBackgroundColor(Color.parseColor("#00B2EE"));
	        
	        TextView labelMessageTime4 = (TextView)activity.findViewById(R.id.labelMessageTime4);
	        labelMessageTime4.setVisibility(View.INVISIBLE);

	        //Hide the name of the users of the boxes
	        TextView labelName5 = (TextView)activity.findViewById(R.id.labelName5);
	        labelName5.setVisibility(View.INVISIBLE);
	        
	        Button btnMessage5 = (Button)activity.findViewById(R.id.btnMessage5);
	        btnMessage5.setVisibility(View.INVISIBLE);
	        btnMessage5.setEnabled(true);
	        btnMessage5.setBackgroundColor(Color.parseColor("#00B2EE"));
	        
	        TextView labelMessageTime5 = (TextView)activity.findViewById(R.id.labelMessageTime5);
	        labelMessageTime5.setVisibility(View.INVISIBLE);
		}
		catch(Exception ex) 
		{
			
		}
		finally
		{		

		}
	}
}
