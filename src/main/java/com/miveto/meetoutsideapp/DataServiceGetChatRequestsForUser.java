package com.miveto.meetoutsideapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// Retrieves the chat requests received by a user and updates Chat Requests Page with the received chat requests.
// Call AsyncTask as shown below:
//           	DataServiceGetChatRequestsForUser obj = new DataServiceGetChatRequestsForUser(Activity activity, Context context, View view, String emailIdtoGetProfile, String loggedInGender, String loggedInOrientation);
//				obj.execute("", "", "");  

public class DataServiceGetChatRequestsForUser extends AsyncTask<String,String,String> {

	
	// Constants
	private final static String DATA_SERVICE_IP = "203.0.113.1";

	/**
	 * SOAP_ACTION ends with a slash so that appending METHOD_NAME_SELECT_PROCEDURE forms the full
	 * action URI sent with the call.
	 */
	private final static String URL = "https://www.dataservice.example:3003/DataService.asmx";
	private final static String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private final static String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";    
	private final static String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";

    private static final String ENCODING_UTF = "UTF-8";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    
    /**
     * These tags replace the generic <SPO>/<R> wrapper in the service response so the XML matches
     * the element names that ParseXmlAfterSelectProcedureGetChatRequestsForUser reads.
     */
    private final static String SERIALIZATION_CONFIG_CHAT_REQUESTS_FOR_USER_XML_OPEN = "<ConfigChatRequestsForUser><ChatRequestsForUserList>";
    private final static String SERIALIZATION_CHAT_REQUEST_FOR_USER_XML_OPEN = "<ChatRequestForUser>";
    private final static String SERIALIZATION_CHAT_REQUEST_FOR_USER_XML_CLOSE = "</ChatRequestForUser>";
    private final static String SERIALIZATION_CONFIG_CHAT_REQUESTS_FOR_USER_XML_CLOSE = "</ChatRequestsForUserList></ConfigChatRequestsForUser>";
    private final static String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private final static String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";    
    private final static String SERIALIZATION_R_XML_OPEN = "<R>";
    private final static String SERIALIZATION_R_XML_CLOSE = "</R>";  
    
    private final static String TRUE_RETURN = "true";
    private final static String FALSE_RETURN = "false";      
    /**
     * Leading space is needed because the count is concatenated in front, giving for example "12
     * chat requests".
     */
    private final static String CHAT_REQUESTS = " chat requests";

    // Variables
    List<XmlHandlerHelper.Countries> countries = null;
	Activity activity;
	Context context;
	String emailId;
	View view;
	String country = "";
	String outputXMLString = "";
	String gender;
	String orientation;
	OnSwipeTouchListener onSwipeTouchListener = null;
	/**
	 * The two counters mirror the "CRPreviousCount" and "CRNextCount" preferences. The swipe
	 * handlers reload them from preferences before using them, so the preferences are what count
	 * between swipes.
	 */
	int crPreviousCount = 0;
	int crNextCount = 0;
    
	/**
	 * One photo task per display slot, kept so a swipe can cancel downloads still running for the
	 * page being replaced.
	 */
	AsyncTask atGetProfilePhotoIcon1 = null;
	AsyncTask atGetProfilePhotoIcon2 = null;
	AsyncTask atGetProfilePhotoIcon3 = null;
	AsyncTask atGetProfilePhotoIcon4 = null;
	AsyncTask atGetProfilePhotoIcon5 = null;
	

	public DataServiceGetChatRequestsForUser(Activity activity, Context context, View view, String emailId, String gender, String orientation)
    {  
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.view = view;
		this.gender = gender;
		this.orientation = orientation;
    }

	/**
	 * Runs on the background thread and only stores the result in the "CRInfoListXML" preference.
	 * If anything throws, the preference keeps its previous value, and the display step shows the
	 * error message instead.
	 */
	@Override
	protected String doInBackground(String... params) {

		// Selects the chat requests received by a user from data service and stores it in the a preference setting as an xml string.
		
		try {	

        	// Form the input xml for the Select Procedure called.
        	String[] inputParametersName = new String[2];
        	String[] inputParametersType = new String[2];
        	String[] inputParametersValue = new String[2];
        
        	inputParametersName[0] = "@EmailId";
        	inputParametersType[0] = "nvarchar";
        	inputParametersValue[0] = emailId;
        	inputParametersName[1] = "@OffsetTime";
        	inputParametersType[1] = "nvarchar";
        	// The offset is taken from the country time zone and sent as an nvarchar parameter
        	// alongside the email.
        	inputParametersValue[1] = HelperClasses.TimeZoneConversion.GetOffSetForCountryTimeZone(context);

        	// The 2 must match the length of the three parameter arrays above.
        	XmlHandlerHelper xmlHandler = new XmlHandlerHelper(2, inputParametersName, inputParametersType, inputParametersValue, "GetChatRequestsForUserForApp");
        	xmlHandler.GenerateXmlForSelectProcedure();
        
			/*Creates the web service object. Assigns the namespace, method name and used input parameter properties to the web service object. 
			 * 'byteInputXml' is the name of the input parameter for the method being called.*/
        	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
        	// The XML is sent as a byte array, which needs the MarshalBase64 registered below to
        	// serialize as base64.
        	request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
        	request.addProperty("YPM", "YOUR_YPM_KEY");
            
        	// Creates the SoapSerializationEnvelope object and assigns the MarshalBase64 serializer to it.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Without this registration the envelope cannot serialize the byte[] property.
            MarshalBase64 marshal  = new MarshalBase64();
            marshal.register(envelope);
            
            // Set output SOAP object.
            envelope.implicitTypes = true;
            // The dotNet flag makes ksoap2 format the body the way an .asmx service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Set HTTP Transport properties.
            HttpTransportSE httpSE = new HttpTransportSE(URL);
            
            httpSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

            // Get response from web service.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            
            // Get response bytes from the web service.
            byte[] bytesToParse = Base64.decode(response.toString(), Base64.DEFAULT);            
            // The decoded bytes are read as UTF-8.
            outputXMLString = new String(bytesToParse, ENCODING_UTF);
    		// This is a plain text replacement of every occurrence. For example,
    		// "<SPO><R>..</R></SPO>" becomes
    		// "<ConfigChatRequestsForUser><ChatRequestsForUserList><ChatRequestForUser>..</ChatRequestForUser></ChatRequestsForUserList></ConfigChatRequestsForUser>".
    		outputXMLString=outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_CHAT_REQUESTS_FOR_USER_XML_OPEN);
    		outputXMLString=outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_CHAT_REQUESTS_FOR_USER_XML_CLOSE);
    		outputXMLString=outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_CHAT_REQUEST_FOR_USER_XML_OPEN);
    		outputXMLString=outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_CHAT_REQUEST_FOR_USER_XML_CLOSE);
    		
    		// Write the Chat Requests String to a preference setting if the operation above was successful.
    		HelperClasses.ReadWritePreferences.WritePreferenceString(context, "CRInfoListXML", outputXMLString);
            
		}
		catch (Exception e) 
        {
			return FALSE_RETURN;
			
        }
		
		// TRUE_RETURN is returned when the call completed; an exception returns FALSE_RETURN above.
		return TRUE_RETURN;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		
	}
	
	/**
	 * Runs on the UI thread. Both counters are reset to 0 so that a fresh load always starts at
	 * the first page of five.
	 */
	@Override
	protected void onPostExecute(String returnResult) {

		
    	// After the completion of the AsyncTask, displays the result from the AsyncTask operation to the user.**
		try   		
		{
			if(returnResult.equals(TRUE_RETURN) == true)
			{
	    		// Initialize the nextCount and previousCount.
	    		crPreviousCount = 0;
	    		crNextCount = 0;
	    		
	    		// Intialize the nextCount and previousCount to 0 and store it in preference settings.
	    		HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CRNextCount", crNextCount);
	    		HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CRPreviousCount", crPreviousCount);
	    		// Updates User Interface with the chat requests.
	    		UpdateUIWithChatRequests();
			}
			else
			{
				// Display message based on the exception.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		}
		catch (Exception ex)
		{

		}
	}
	
	// Updates User Interface With Chat Requests by retrieving chat requests from preference settings and adds them in the UI in ChatRequests page.
	private void UpdateUIWithChatRequests()
	{
		try
		{
			UpdateUIBasedOnNextAndPreviousCount(0);
		}
		catch (Exception ex)
		{		
			
		}
	}
	
	// Updates User Interface based on the 'nextCount' and 'previousCount' which determines the 5 displayed chat requests.
	private void UpdateUIBasedOnNextAndPreviousCount(int nextExpectedCount)
	{
		try
		{
			// The list is reparsed from the stored XML on every call, including each swipe, rather
			// than kept in memory.
			String crList = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "CRInfoListXML");
			
			List<XmlHandlerHelper.ChatRequestForUser> chatRequestsForUser = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatRequestsForUser(crList);
			int chatRequestsCount = 0;
			LinearLayout llPageLoading = (LinearLayout)activity.findViewById(R.id.llPageLoading);
			
			// A null or empty list falls through to the "No chat requests" toast, hides the
			// progress indicator and the rows, and counts 0 requests.
			if((chatRequestsForUser != null) && (chatRequestsForUser.size() != 0))
			{
				ScrollView scrollViewChatRequests = ((ScrollView)activity.findViewById(R.id.svChatRequests));
				llPageLoading.setVisibility(View.VISIBLE);
				
				for(XmlHandlerHelper.ChatRequestForUser crForUser: chatRequestsForUser)
				{	
						// The enhanced for loop only bounds the number of passes; the request
						// shown is taken by index from nextExpectedCount. For example, with 12
						// requests and a start of 10, slots 1 and 2 show items 10 and 11, then 12
						// fails the size check and the loop breaks. Unfilled slots keep their
						// current visibility, and on a swipe SetUIControlsToDefault has already
						// hidden all five.
						if((chatRequestsCount < 5) && (nextExpectedCount < chatRequestsForUser.size()))
						{
							// To support a maximum of 5 chat requests per upadte.
							crForUser = chatRequestsForUser.get(nextExpectedCount);
							if(crForUser != null)
							{		
								// chatRequestsCount 0 to 4 selects slots 1 to 5, each with its own
								// set of view IDs.
								if(chatRequestsCount == 0)
								{	
									((TextView)activity.findViewById(R.id.labelName1)).setText(crForUser.UserName);					
									((TextView)activity.findViewById(R.id.labelCountryCity1)).setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, crForUser.RequestTime));
									((TextView)activity.findViewById(R.id.labelCREmail1)).setText(crForUser.EmailId);
									((RelativeLayout)activity.findViewById(R.id.layoutChatRequest1)).setVisibility(View.VISIBLE);
									
									// On click to allow the item to be part of the menu.
									activity.findViewById(R.id.labelName1).setOnClickListener(new View.OnClickListener() 
						            	{
										@Override
						            	public void onClick(View view)
						            	{
											// The email is read from the slot's label when the
											// click happens, not captured from crForUser. The
											// listener therefore follows whatever request the slot
											// shows after later swipes. The same applies to the
											// other four slots.
											String emailIdForLinkProfile = ((TextView)activity.findViewById(R.id.labelCREmail1)).getText().toString();
										
											HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailIdForLinkProfile);
											HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);		 					
					 					}
					 					});
									// The photo is downloaded only when it is not already cached.
									// The task is kept so CancelAsyncTasksIfStillActive can stop
									// it.
									if(LoadImageFromBitmapHashtableIfAvailable(crForUser.EmailId, R.id.imageCRPhoto1) == false)
									{
										atGetProfilePhotoIcon1 = new DataServiceGetProfilePhotoIcon(activity, context, crForUser.EmailId, "ChatRequests", R.id.imageCRPhoto1).execute("", "", "" );;
									}						
									
								}
								else if(chatRequestsCount == 1)
								{
									((TextView)activity.findViewById(R.id.labelName2)).setText(crForUser.UserName);					
									((TextView)activity.findViewById(R.id.labelCountryCity2)).setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, crForUser.RequestTime));
									((TextView)activity.findViewById(R.id.labelCREmail2)).setText(crForUser.EmailId);
									((RelativeLayout)activity.findViewById(R.id.layoutChatRequest2)).setVisibility(View.VISIBLE);
									
									// On click to allow the item to be part of the menu.
									activity.findViewById(R.id.labelName2).setOnClickListener(new View.OnClickListener() 
						            	{
										@Override
						            	public void onClick(View view)
						            	{
											String emailIdForLinkProfile = ((TextView)activity.findViewById(R.id.labelCREmail2)).getText().toString();
										
											HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailIdForLinkProfile);
											HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);		 					
					 					}
					 					});
									if(LoadImageFromBitmapHashtableIfAvailable(crForUser.EmailId, R.id.imageCRPhoto2) == false)
									{
										atGetProfilePhotoIcon2 = new DataServiceGetProfilePhotoIcon(activity, context, crForUser.EmailId, "ChatRequests", R.id.imageCRPhoto2).execute("", "", "" );;
									}	
								}
								else if(chatRequestsCount == 2)
								{
					
									((TextView)activity.findViewById(R.id.labelName3)).setText(crForUser.UserName);					
									((TextView)activity.findViewById(R.id.labelCountryCity3)).setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, crForUser.RequestTime));
									((TextView)activity.findViewById(R.id.labelCREmail3)).setText(crForUser.EmailId);
									((RelativeLayout)activity.findViewById(R.id.layoutChatRequest3)).setVisibility(View.VISIBLE);	
									
									// On click to allow the item to be part of the menu.
									activity.findViewById(R.id.labelName3).setOnClickListener(new View.OnClickListener() 
						            	{
										@Override
						            	public void onClick(View view)
						            	{
											String emailIdForLinkProfile = ((TextView)activity.findViewById(R.id.labelCREmail3)).getText().toString();
										
											HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailIdForLinkProfile);
											HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);			 					
					 					}
					 					});
									if(LoadImageFromBitmapHashtableIfAvailable(crForUser.EmailId, R.id.imageCRPhoto3) == false)
									{
										atGetProfilePhotoIcon3 = new DataServiceGetProfilePhotoIcon(activity, context, crForUser.EmailId, "ChatRequests", R.id.imageCRPhoto3).execute("", "", "" );;
									}	
										
								}
								else if(chatRequestsCount == 3)
								{
									((TextView)activity.findViewById(R.id.labelName4)).setText(crForUser.UserName);					
									((TextView)activity.findViewById(R.id.labelCountryCity4)).setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, crForUser.RequestTime));
									((TextView)activity.findViewById(R.id.labelCREmail4)).setText(crForUser.EmailId);
									((RelativeLayout)activity.findViewById(R.id.layoutChatRequest4)).setVisibility(View.VISIBLE);
									
									// On click to allow the item to be part of the menu.
									activity.findViewById(R.id.labelName4).setOnClickListener(new View.OnClickListener() 
						            	{
										@Override
						            	public void onClick(View view)
						            	{
											String emailIdForLinkProfile = ((TextView)activity.findViewById(R.id.labelCREmail4)).getText().toString();
										
											HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailIdForLinkProfile);
											HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);			 					
					 					}
					 					});
									if(LoadImageFromBitmapHashtableIfAvailable(crForUser.EmailId, R.id.imageCRPhoto4) == false)
									{
										atGetProfilePhotoIcon4 = new DataServiceGetProfilePhotoIcon(activity, context, crForUser.EmailId, "ChatRequests", R.id.imageCRPhoto4).execute("", "", "" );;
									}		
								}
								else if(chatRequestsCount == 4)
								{

									((TextView)activity.findViewById(R.id.labelName5)).setText(crForUser.UserName);					
									((TextView)activity.findViewById(R.id.labelCountryCity5)).setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, crForUser.RequestTime));
									((TextView)activity.findViewById(R.id.labelCREmail5)).setText(crForUser.EmailId);
									((RelativeLayout)activity.findViewById(R.id.layoutChatRequest5)).setVisibility(View.VISIBLE);
									
									// On click to allow the item to be part of the menu.
									activity.findViewById(R.id.labelName5).setOnClickListener(new View.OnClickListener() 
						            	{
										@Override
						            	public void onClick(View view)
						            	{
											String emailIdForLinkProfile = ((TextView)activity.findViewById(R.id.labelCREmail5)).getText().toString();
										
											HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailIdForLinkProfile);
											HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LPAlTChat", null, null, null, null, null);		 					
					 					}
					 					});
									if(LoadImageFromBitmapHashtableIfAvailable(crForUser.EmailId, R.id.imageCRPhoto5) == false)
									{
										atGetProfilePhotoIcon5 = new DataServiceGetProfilePhotoIcon(activity, context, crForUser.EmailId, "ChatRequests", R.id.imageCRPhoto5).execute("", "", "" );;
									}	
								}
					
								chatRequestsCount++;
								nextExpectedCount++;
							}
						}
						else
						{
			    			break;
						}
				}
				
				// Swipe handling is attached only when there is more than one page. The previous
				// listener is dropped first so the ScrollView holds only the newest one.
				if(chatRequestsForUser.size() > 5)
				{
		    		onSwipeTouchListener = null;
		    		scrollViewChatRequests.setOnTouchListener(null);
		    		SetSwipeActions();
		    		// crNextCount is 0 only on the load from onPostExecute; swipes raise it before
		    		// calling here. So the toast appears once per load.
		    		if(crNextCount == 0)
		    		{
		    			HelperClasses.ShowMessage.ShowToastShort(context, "Swipes Applicable");
		    		}
				}
								
				// Increment nextCount by 1 the first time when the previousCount is 0.
				if(crNextCount == 0)
				{
					// After the first page is shown the next count becomes 1, so the first left
					// swipe starts at index 5.
					crNextCount++;
					HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CRNextCount", crNextCount);
				}
				
				// Show the scrollView containing the chat requests.
				scrollViewChatRequests.setVisibility(View.VISIBLE);
				// Hide the progressbar.
				llPageLoading.setVisibility(View.INVISIBLE);
			   	// Update the status lable with the number of chat requests received.
				String status = chatRequestsForUser.size() + CHAT_REQUESTS;
				((TextView)activity.findViewById(R.id.labelStatus)).setText(status);
				return;
			}
			// Hide the progressbar and the requests of the last load.
			llPageLoading.setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.svChatRequests).setVisibility(View.INVISIBLE);
			((TextView)activity.findViewById(R.id.labelStatus)).setText(0 + CHAT_REQUESTS);
			// Display message that there are no chat requests to display.
			HelperClasses.ShowMessage.ShowToast(context, "No chat requests");	
			return;		
		}
		catch (Exception ex)
		{
			
	    }
	}
	
	// Displays the Bitmap for the user from the Hashtable.
	private boolean LoadImageFromBitmapHashtableIfAvailable(String userEmailId, int imageViewId)
	{
		try
		{
			// Cached bitmaps are keyed by lowercased email, so the lookup must lowercase too. A
			// miss or an exception returns false, and the caller downloads the photo.
			userEmailId = userEmailId.toLowerCase();

			if(Globals.hashTableBitmaps.containsKey(userEmailId))
			{
				((ImageView)activity.findViewById(imageViewId)).setImageBitmap(Globals.hashTableBitmaps.get(userEmailId));
				return true;
			}
		}
		catch (Exception ex)
    	{		
			
		}
    	
		return false;
	}
	
	// On a swipe right or left, this shall be called.
	@SuppressLint("ClickableViewAccessibility")
	private void SetSwipeActions()
	{
		try
		{

			onSwipeTouchListener = new OnSwipeTouchListener(context){
			    @Override
			    // On a left swipe, this method is called.
			    public void onSwipeLeft()
			    {			    	
			    	// If possible, cancel any aysnctasks so as to minimise the site usage.
			    	CancelAsyncTasksIfStillActive();
			    	
			    	// Get the current crNextCount and updated it for Swipe Left.
			    	crNextCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "CRNextCount");
			    	// Get the current crPreviousCount and updated it for Swipe Left.
			    	crPreviousCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "CRPreviousCount");			    	
		    		
			    	// Retrieves the config chat requests from the preferences settings.
			    	String chatRequestsForUserXML = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "CRInfoListXML");
			    	List<XmlHandlerHelper.ChatRequestForUser> chatRequestForUserList = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetChatRequestsForUser(chatRequestsForUserXML);
			    	
		    		// Page start is crNextCount * 5. With 12 requests, the first left swipe has
		    		// crNextCount 1, giving pointer 5 and showing items 5 to 9. The next gives
		    		// pointer 10 and shows items 10 and 11. The next gives 15, which is not below
		    		// 12, so it shows "nothing this side".
		    		int nextAfterPointer = (crNextCount == 0) ? crNextCount : (crNextCount * 5);
		    		
			    	if(nextAfterPointer < chatRequestForUserList.size())
			    	{		    		
			    		// To support a maximum of 5 chat reqs per update.
			    		// To remove all previous updates.
			    		SetUIControlsToDefault();
			    		((ScrollView)activity.findViewById(R.id.svChatRequests)).setVisibility(View.INVISIBLE);
			    		// Increment nextCount by 1.
				    	crNextCount++;
				    	// Store the updated crNextCount in preference settings.
				    	HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CRNextCount", crNextCount);		    	
				    	
				    	// crNextCount was already incremented above, so
				    	// UpdateUIBasedOnNextAndPreviousCount does not increment it again.
				    	UpdateUIBasedOnNextAndPreviousCount(nextAfterPointer);
				    	
		    	    	// Increment the previousCount by 1 if the nextCount is positive.
		    	    	if(crNextCount > 0)
		    	    	{
		    	    		// The previous count rises with each left swipe, so it stays one below
		    	    		// the next count.
		    	    		crPreviousCount++;
		    	    		// Store the previousCount in preference settings.
		    	    		HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CRPreviousCount", crPreviousCount);		    	    	
		    	    	}	
			    	}
			    	else
			    	{
			    		HelperClasses.ShowMessage.ShowToastShort(context, "nothing this side");
			    	}
			    }
			    @Override
			    // On a right swipe, this method is called.
			    public void onSwipeRight()
			    {
			    	// If possible, cancel any aysnctasks so as to minimise the site usage.
			    	CancelAsyncTasksIfStillActive();
			    	
			    	// Get the current crPreviousCount and updated it for Swipe Right.
			    	crPreviousCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "CRPreviousCount");
			    	// Get the current crNextCount and updated it for Swipe Right.
			    	crNextCount = HelperClasses.ReadWritePreferences.GetPreferenceInteger(context, "CRNextCount");			    	
		    		
		    		// Page start is (crPreviousCount - 1) * 5. From the page at index 10 (previous
		    		// 2), a right swipe gives 5. From the page at index 5 (previous 1), it gives
		    		// 0. At previous 0 the pointer is 0.
		    		int previousBeforePointer = (crPreviousCount == 0) ? crPreviousCount : ((crPreviousCount - 1) * 5);
			    	
			    	// When the previous count is 0 the pointer is also 0, so the inequality stops
			    	// a right swipe past the first page. Previous count 1 gives pointer 0, which
			    	// differs from 1, so the move back to page 0 is allowed.
			    	if((previousBeforePointer >= 0) && (crPreviousCount >= 0) && (previousBeforePointer != crPreviousCount))
			    	{	
			    		// To support a maximum of 5 chat reqs per update.
			    		// To remove all previous updates.	
			    		SetUIControlsToDefault();
			    		((ScrollView)activity.findViewById(R.id.svChatRequests)).setVisibility(View.INVISIBLE);
			    		// Decrement previousCount by 1.
				    	crPreviousCount--;
				    	// Store the previousCount in preference settings.
				    	HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CRPreviousCount", crPreviousCount);		    	
		    	    	// This check keeps the next count from going below zero. Returning to page
		    	    	// 0 leaves it at 1, matching the value after the first load.
		    	    	if(crNextCount > 0)
		    	    	{
				    		// Decrement nextCount by 1 as the swipe right has been performed.
				    		crNextCount--;
				    		// Store the nextCount in preference settings.
				        	HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "CRNextCount", crNextCount);		    	    		
		    	    	}		    	
				    	UpdateUIBasedOnNextAndPreviousCount(previousBeforePointer);
			    	}
			    	else
			    	{
			    		HelperClasses.ShowMessage.ShowToastShort(context, "nothing this side");
			    	}
			    }
			};
			((ScrollView)activity.findViewById(R.id.svChatRequests)).setOnTouchListener(onSwipeTouchListener);
		}
		catch (Exception ex)
		{
			
	    }
	}
	
	private void CancelAsyncTasksIfStillActive()
	{
			// Cancellation runs on the calling thread, before the swipe handler starts the next
			// page's own tasks.
			CancelAsyncTasksIfStillActiveInThread();
	}
	
	private void CancelAsyncTasksIfStillActiveInThread()
	{
		try
		{
			if(atGetProfilePhotoIcon1 != null)
			{
				// Only pending or running tasks are cancelled; finished ones are left alone.
				// cancel(true) also interrupts a task that is already running.
				if((atGetProfilePhotoIcon1.getStatus() == AsyncTask.Status.PENDING) || (atGetProfilePhotoIcon1.getStatus() == AsyncTask.Status.RUNNING))
				{
					atGetProfilePhotoIcon1.cancel(true);
				}
			}
			
			if(atGetProfilePhotoIcon2 != null)
			{
				if((atGetProfilePhotoIcon2.getStatus() == AsyncTask.Status.PENDING) || (atGetProfilePhotoIcon2.getStatus() == AsyncTask.Status.RUNNING))
				{
					atGetProfilePhotoIcon2.cancel(true);
				}
			}
			
			if(atGetProfilePhotoIcon3 != null)
			{
				if((atGetProfilePhotoIcon3.getStatus() == AsyncTask.Status.PENDING) || (atGetProfilePhotoIcon3.getStatus() == AsyncTask.Status.RUNNING))
				{
					atGetProfilePhotoIcon3.cancel(true);
				}
			}
			
			if(atGetProfilePhotoIcon4 != null)
			{
				if((atGetProfilePhotoIcon4.getStatus() == AsyncTask.Status.PENDING) || (atGetProfilePhotoIcon4.getStatus() == AsyncTask.Status.RUNNING))
				{
					atGetProfilePhotoIcon4.cancel(true);
				}
			}
			
			if(atGetProfilePhotoIcon5 != null)
			{
				if((atGetProfilePhotoIcon5.getStatus() == AsyncTask.Status.PENDING) || (atGetProfilePhotoIcon5.getStatus() == AsyncTask.Status.RUNNING))
				{
					atGetProfilePhotoIcon5.cancel(true);
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * All five slots are reset before a new page is drawn, so a page with fewer than five requests
	 * shows no entries left over from the previous page.
	 */
	private void SetUIControlsToDefault()
	{
		try
		{
			RelativeLayout tempLayoutChatRequest1 = (RelativeLayout)activity.findViewById(R.id.layoutChatRequest1);
			tempLayoutChatRequest1.setVisibility(View.INVISIBLE);
			tempLayoutChatRequest1.setBackgroundColor(Color.parseColor("#F0F0F0"));
		
			RelativeLayout tempLayoutChatRequest2 = (RelativeLayout)activity.findViewById(R.id.layoutChatRequest2);
			tempLayoutChatRequest2.setVisibility(View.INVISIBLE);
			tempLayoutChatRequest2.setBackgroundColor(Color.parseColor("#F0F0F0"));
			
			RelativeLayout tempLayoutChatRequest3 = (RelativeLayout)activity.findViewById(R.id.layoutChatRequest3);
			tempLayoutChatRequest3.setVisibility(View.INVISIBLE);
			tempLayoutChatRequest3.setBackgroundColor(Color.parseColor("#F0F0F0"));
			
			RelativeLayout tempLayoutChatRequest4 = (RelativeLayout)activity.findViewById(R.id.layoutChatRequest4);
			tempLayoutChatRequest4.setVisibility(View.INVISIBLE);
			tempLayoutChatRequest4.setBackgroundColor(Color.parseColor("#F0F0F0"));
			
			RelativeLayout tempLayoutChatRequest5 = (RelativeLayout)activity.findViewById(R.id.layoutChatRequest5);
			tempLayoutChatRequest5.setVisibility(View.INVISIBLE);
			tempLayoutChatRequest5.setBackgroundColor(Color.parseColor("#F0F0F0"));			
			
			((ProgressBar)activity.findViewById(R.id.busyImageCR1)).setVisibility(View.INVISIBLE);
			((ProgressBar)activity.findViewById(R.id.busyImageCR2)).setVisibility(View.INVISIBLE);
			((ProgressBar)activity.findViewById(R.id.busyImageCR3)).setVisibility(View.INVISIBLE);
			((ProgressBar)activity.findViewById(R.id.busyImageCR4)).setVisibility(View.INVISIBLE);
			((ProgressBar)activity.findViewById(R.id.busyImageCR5)).setVisibility(View.INVISIBLE);				

			ImageView CRImageView1 = (ImageView)activity.findViewById(R.id.imageCRPhoto1);
			CRImageView1.setImageDrawable(null);
			CRImageView1.setImageResource(R.drawable.iconloading);
			ImageView CRImageView2 = (ImageView)activity.findViewById(R.id.imageCRPhoto2);
			CRImageView2.setImageDrawable(null);
			CRImageView2.setImageResource(R.drawable.iconloading);
			ImageView CRImageView3 = (ImageView)activity.findViewById(R.id.imageCRPhoto3);
			CRImageView3.setImageDrawable(null);
			CRImageView3.setImageResource(R.drawable.iconloading);
			ImageView CRImageView4 = (ImageView)activity.findViewById(R.id.imageCRPhoto4);
			CRImageView4.setImageDrawable(null);
			CRImageView4.setImageResource(R.drawable.iconloading);
			ImageView CRImageView5 = (ImageView)activity.findViewById(R.id.imageCRPhoto5);
			CRImageView5.setImageDrawable(null);
			CRImageView5.setImageResource(R.drawable.iconloading);
		}
		catch (Exception ex)
		{
			
	    }
	}
}
