/*
 * Fetches the comments posted on one user's message board from a SOAP data service in the
 * background, then rebuilds the on-screen list of comment rows from them. doInBackground sends a
 * stored-procedure request, renames the reply's XML elements and stores the result in the
 * "MessageBoardXML" preference. onPostExecute then lets UpdateUI read that XML back, compare it
 * with the last rendered XML, and build one row per comment with name, text, time, photo, and an
 * optional reply button and read check mark. The boolean preference "GetMBMsgsIsInProg" is a guard
 * shared by every instance: it is set before the request and cleared by UpdateUI's finally block
 * or by the failure and cancel paths. After each update of the session user's own board, a
 * separate task marks the board's messages as read.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;
import com.miveto.meetoutsideapp.XmlHandlerHelper.ProfileInfoForMultiplePagesSearch;

/**
 * The task's result is the string "true" or "false", which onPostExecute compares with equals;
 * doInBackground never reads the arguments passed to execute.
 */
public class DataServiceGetMessageBoardProfilesCommentsForUser extends AsyncTask<String, String, String>
{
	private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	/**
	 * The service operation that is called and the name of its single argument, which carries the
	 * request XML as bytes.
	 */
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	

	/**
	 * These are the element names the parser expects; doInBackground rewrites the reply's short
	 * SPO and R tags into them before storing the XML.
	 */
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_R_XML_OPEN  = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	
	private static final String ALL_USERS_FILTER = "All Users";
	private static final String REPLY = "REPLY";
	private static final String NO_COMMENTS_YET = "No comments yet...write one!";
	
	/**
	 * The owner of the board being shown. It is compared case-insensitively with the session
	 * "emailid" preference to tell the user's own board from someone else's, and with each
	 * comment's author to pick colours and check marks.
	 */
	String messageBoardEmailId;
	String displayedUserEmailId;
	String displayedUserName;
	String sessionUserName;
	Activity activity;
	Context context;
	View view;
	String gender;
	String orientation;
	List<XmlHandlerHelper.Countries> countries = null;
	String country = "";
	String outputXMLString = "";
	
	OnSwipeTouchListener onSwipeTouchListener = null;
	
	boolean isFromAddNewMessage = false;
	String isOnline = "";
	
	/**
	 * Set true while building the first row on the session user's own board and never reset in
	 * this instance; while it is true, each row gets a reply button.
	 */
	private boolean IS_MESSAGEBOARD_OF_SESSION_USER = false;
	
	/**
	 * A copy of the shared guard flag as read at the start of doInBackground. False means this
	 * instance took the guard; true means it was skipped, and then onPostExecute and onCancelled
	 * leave the preference alone.
	 */
	boolean isGetMessageBoardMessagesInProgress = false;
	int crPreviousCount = 0;
	int crNextCount = 0;
	
	/**
	 * Row backgrounds: grey for comments written by the board owner, pink for other authors'
	 * comments whose ReadByReceiver is "N", and azure for the rest.
	 */
	String colorSessionUserMessage = "#F0F0F0";
	String colorDisplayedUserMessageUnread = "#ffe6e6";
	String colorDisplayedUserMessageRead = "#F0FFFF";
	
	/**
	 * Only stores its arguments; nothing is sent until execute. The activity must hold the views
	 * UpdateUI looks up, such as rlContainerMessages, labelStatus, ll_send_message and
	 * llPageLoading.
	 */
	public DataServiceGetMessageBoardProfilesCommentsForUser( Activity activity, Context context, View view, String messageBoardEmailId, String gender, String orientation, String displayedUserEmailId, String displayedUserName, String sessionUserName)
	{		
		this.activity = activity;
		this.context = context;
		this.messageBoardEmailId = messageBoardEmailId;		
		this.view = view;
		this.gender = gender;
		this.orientation = orientation;
		this.displayedUserEmailId = displayedUserEmailId;
		this.displayedUserName = displayedUserName;
		this.sessionUserName = sessionUserName;
	}
	
	@Override
	protected void onProgressUpdate(final String... progress)   
	{           
	}
	
	@Override
	protected String doInBackground(final String... args)
	{
		String returnValue = FALSE_RETURN;
	
		// If another instance already holds the guard, this run skips the service call and returns
		// "false".
		isGetMessageBoardMessagesInProgress = ReadWritePreferences.GetPreferenceBoolean( context, "GetMBMsgsIsInProg");
	    
		if(isGetMessageBoardMessagesInProgress == false)
		{
			try
			{
				// The flag is set before the request is built, so a task started meanwhile sees
				// true and does not call the service.
				ReadWritePreferences.WritePreferenceBoolean(context, "GetMBMsgsIsInProg", true);
				// The three arrays run in parallel: index i of each describes one stored-procedure
				// parameter.
				String[] parameterNames = new String[4];
				String[] parameterTypes = new String[4];
				String[] parameterValues = new String[4];
					
				parameterNames[0] = "@EmailId";
				parameterTypes[0] = "nvarchar";
				parameterValues[0] = messageBoardEmailId;
					
				parameterNames[1] = "@FilterEmailId";
				parameterTypes[1] = "nvarchar";
				parameterValues[1] = ALL_USERS_FILTER;
					
				parameterNames[2] = "@OrderByCriteria";
				parameterTypes[2] = "nvarchar";
				// All four parameters are declared nvarchar, so the ordering criterion 0 is sent
				// as the text "0".
				parameterValues[2] = Integer.toString(0);
					
				parameterNames[3] = "@OffsetTime";
				parameterTypes[3] = "nvarchar";
				parameterValues[3] = HelperClasses.TimeZoneConversion.GetOffSetForCountryTimeZone(context);
					
				// The count passed in, 4, matches the length of the three arrays.
				XmlHandlerHelper xmlHandler = new XmlHandlerHelper( 4, parameterNames, parameterTypes, parameterValues, "GetProfileCommentsForUserAsPerCriteriaForApp");
					
				xmlHandler.GenerateXmlForSelectProcedure();        	       
						
				//Send the select procedure request to the data service
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);       
				// The request XML goes as a byte array; the MarshalBase64 registered below lets
				// the envelope serialize it as base64.
				request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
				request.addProperty("YPM", "YOUR_SERVICE_KEY"); 
				//(SOAP Version - 110 specifies version 1.1)
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11 );
				MarshalBase64 marshal  = new MarshalBase64();
				marshal.register(envelope);
				// implicitTypes leaves out xsi:type attributes, and dotNet formats the body in the
				// style ASP.NET web services expect.
				envelope.implicitTypes = true;
				envelope.dotNet = true;
					
				envelope.setOutputSoapObject(request);        	       	        
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);            
				// The SOAPAction header is SOAP_ACTION followed by the operation name.
				androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);   
		            
				// The reply is expected to be one base64 string. Any other response type fails the
				// cast, and the catch below turns that into "false".
				SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
				// Base64 text is decoded to bytes, and the bytes are read as UTF-8 XML.
				outputXMLString = new String(Base64.decode(resultsRequestSOAP.toString(),Base64.DEFAULT), ENCODING_UTF);  
					
				// For example, "<SPO><R>…</R></SPO>" becomes the Config/List wrapper around one
				// ProfileInfoForMultiplePagesSearch element, the shape the parser in UpdateUI
				// reads.
				outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
				outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
				outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
				outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
				// The XML is handed to the UI thread through a preference; UpdateUI reads it back
				// under the same key.
				ReadWritePreferences.WritePreferenceString(context, "MessageBoardXML", outputXMLString);
				returnValue = TRUE_RETURN;
			}
			catch(Exception ex)
			{
	        	// The guard flag stays true here; the else branch of onPostExecute clears it.
	        	returnValue = FALSE_RETURN;
			}
		}
	        		
    return returnValue;
	}

	@Override
	protected synchronized void onPostExecute(final String result)
	{
		try
		{
			if( result.equals(TRUE_RETURN) )
	    	{
				if(isGetMessageBoardMessagesInProgress == false)
				{
					UpdateUIWithConverssationMessages();
				}
	    	}
	    	else
	    	{
	    		// A run skipped by the in-progress guard also lands here, because it returns
	    		// "false" too. It leaves the flag to the running fetch and skips the connectivity
	    		// check.
	    		if(isGetMessageBoardMessagesInProgress == false)
	    		{
	    			ReadWritePreferences.WritePreferenceBoolean(context, "GetMBMsgsIsInProg", false);
	    			// The failure is passed to the connectivity helper's exception check.
	    			HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
	    		}
	    	}
		}
		catch(Exception ex)
		{		
		}
	}

	/**
	 * A run cancelled after it set the in-progress flag gets no onPostExecute, so it clears the
	 * flag here and the next fetch after the screen resumes can run.
	 */
	@Override
	protected void onCancelled(final String result)
	{
		// A null result means doInBackground produced nothing, and then the flag is left as it is.
		if(result != null && isGetMessageBoardMessagesInProgress == false)
		{
			ReadWritePreferences.WritePreferenceBoolean(context, "GetMBMsgsIsInProg", false);
		}
	}
		
	/**
	 * UpdateUI catches its own errors, so this wrapper only swallows what escapes them, such as an
	 * exception thrown inside UpdateUI's finally block.
	 */
	private void UpdateUIWithConverssationMessages()
	{
		try
		{
			UpdateUI();
		}
		catch(Exception ex)
		{
		}
	}
	
	@SuppressWarnings("deprecation")
	private void UpdateUI()
	{
		// crCountId numbers the rows and is also each row's insert index; crCountImageId is the
		// next free id for controls inside the rows.
		int crCountId = 0;
		int crCountImageId = 0;
			
		try
		{
			String xmlMessageBoard = ReadWritePreferences.GetPreferenceString( context, "MessageBoardXML" );
			// The XML that was last rendered, written at the end of each full rebuild.
			String xmlPreviousMessageBoard = ReadWritePreferences.GetPreferenceString( context, "MessagEBoardPreviousXML" );
				 
			LinearLayout llRelativeLayoutContainerMessages = (LinearLayout) activity.findViewById(R.id.rlContainerMessages);	
			
			//Rebuild the message list only when the messages have changed since the last update
			if( xmlPreviousMessageBoard.equalsIgnoreCase( xmlMessageBoard) == false )
			{
				// Clearing the container makes its child indexes start at 0, in step with
				// crCountId.
				llRelativeLayoutContainerMessages.removeAllViews();
					 
				List<ProfileInfoForMultiplePagesSearch> listProfileInfosForMultiplePagesSearch = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlMessageBoard);
				
				// On the user's own board the label shows the session user name and the send box
				// is hidden; otherwise it shows the displayed user's name and the send box is
				// visible.
				if( messageBoardEmailId.equalsIgnoreCase( ReadWritePreferences.GetPreferenceString( context, "emailid")) )
				{				
					TextView textViewStatus = (TextView) activity.findViewById(R.id.labelStatus);
					textViewStatus.setText(HelperClasses.ReadWritePreferences.GetPreferenceString( context, "UserName"));
					activity.findViewById(R.id.layoutActivityStatus).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.ll_send_message).setVisibility(View.GONE);
				}
				else
				{
					TextView textViewStatus = (TextView) activity.findViewById(R.id.labelStatus);
					textViewStatus.setText(HelperClasses.ReadWritePreferences.GetPreferenceString( context, "DisplayedUserUserName"));
					activity.findViewById(R.id.layoutActivityStatus).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.ll_send_message).setVisibility(View.VISIBLE);
				}
				   
				// For a null or empty list, the return still runs the finally block, so the guard
				// is cleared and the mark-as-read task starts. The previous XML is not saved, so
				// the next identical fetch goes through this path again.
				if( listProfileInfosForMultiplePagesSearch == null || listProfileInfosForMultiplePagesSearch.size() == 0)
				{
					LinearLayout llLoading = (LinearLayout) activity.findViewById( R.id.llPageLoading );
					llLoading.setVisibility(View.INVISIBLE);
					
					if( messageBoardEmailId.equalsIgnoreCase( ReadWritePreferences.GetPreferenceString( context, "emailid")) )
					{
						activity.findViewById(R.id.ll_send_message).setVisibility(View.VISIBLE);
					}
					
					return;
				} 
				
				LinearLayout llLoading = (LinearLayout) activity.findViewById( R.id.llPageLoading );
				// The loading view stays visible while rows are built and is hidden after the
				// spacer is added.
				llLoading.setVisibility(View.VISIBLE);
				
				for( int i = 0; i < listProfileInfosForMultiplePagesSearch.size(); i++ )					
				{					
					ProfileInfoForMultiplePagesSearch profileInfoForMultiplePagesSearch = listProfileInfosForMultiplePagesSearch.get(i);
					final RelativeLayout relativeLayout = new RelativeLayout(context);
					relativeLayout.setId(crCountId);
								
					// For example, a comment by another author with ReadByReceiver "N" is pink,
					// the same comment marked "Y" is azure, and a comment by the board owner is
					// grey whatever its flag says.
					if( messageBoardEmailId.equalsIgnoreCase( profileInfoForMultiplePagesSearch.CommentByEmailId ) == false && profileInfoForMultiplePagesSearch.ReadByReceiver.equalsIgnoreCase("N") )
					{
						relativeLayout.setBackgroundColor(Color.parseColor(colorDisplayedUserMessageUnread));
					}
					else if( messageBoardEmailId.equalsIgnoreCase( profileInfoForMultiplePagesSearch.CommentByEmailId ) == false )
					{
						if( profileInfoForMultiplePagesSearch.ReadByReceiver.equalsIgnoreCase("N"))
						{
							relativeLayout.setBackgroundColor(Color.parseColor(colorDisplayedUserMessageUnread));
						}
						else
						{
							relativeLayout.setBackgroundColor(Color.parseColor(colorDisplayedUserMessageRead));
						}
					}
					else
					{
						relativeLayout.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
					}
					
					ImageView imageViewReadReceipt = null;				
					// A check mark appears only on comments written by the board owner that the
					// receiver has read, and it takes one control id.
					if( messageBoardEmailId.equalsIgnoreCase( profileInfoForMultiplePagesSearch.CommentByEmailId ) && profileInfoForMultiplePagesSearch.ReadByReceiver.equalsIgnoreCase("Y"))
					{
						imageViewReadReceipt = new ImageView(context);
						imageViewReadReceipt.setId( crCountImageId );
						crCountImageId++;				
						//Read receipt check mark
						imageViewReadReceipt.setImageResource(R.drawable.imagesucorrect);
						RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						relativeLayoutParams1.height = 30;
						relativeLayoutParams1.width = 30;
						relativeLayoutParams1.topMargin = 5;
						relativeLayoutParams1.leftMargin = 440;
						imageViewReadReceipt.setLayoutParams(relativeLayoutParams1);
					}
					
					// All sizes and margins in these rows are raw pixel values.
					relativeLayout.setMinimumHeight(180);
					
					RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
	                LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	                	
					relativeLayoutParams.leftMargin = 10;
					relativeLayoutParams.rightMargin = 10;
					relativeLayoutParams.topMargin = 10;
					relativeLayoutParams.bottomMargin = 10;
	               
					TextView textViewUserName = new TextView(context);
					// With no check mark or reply button and crCountImageId at 0, the name gets id
					// 0, the comment 1, the photo 2 and the time 3, and crCountImageId becomes 4
					// for the next row.
					int crCountControlId = crCountImageId + 1;
					textViewUserName.setId(crCountImageId);
					textViewUserName.setText(profileInfoForMultiplePagesSearch.CommentByUserName);
					textViewUserName.setTextColor(Color.parseColor("#00B2EE"));
					textViewUserName.setClickable(true);
					textViewUserName.setTextSize(11);
									
					RelativeLayout.LayoutParams layoutParamsUserName = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					layoutParamsUserName.topMargin = 6;
					
					layoutParamsUserName.leftMargin = 170;
					textViewUserName.setLayoutParams(layoutParamsUserName);
									
					// Send-box visibility is set again for every row; on the owner's own board
					// this also turns on the reply buttons.
					if( messageBoardEmailId.equalsIgnoreCase(ReadWritePreferences.GetPreferenceString(context, "emailid")))
					{
						IS_MESSAGEBOARD_OF_SESSION_USER = true;
						activity.findViewById(R.id.ll_send_message).setVisibility(View.GONE);
					}
					else
					{
						activity.findViewById(R.id.ll_send_message).setVisibility(View.VISIBLE);
					}
					
					// Final copies of the comment's fields, for use by the click listener.
					final String commentbyusername = profileInfoForMultiplePagesSearch.CommentByUserName;
					final String commentbyemailid = profileInfoForMultiplePagesSearch.CommentByEmailId;
					final String subscriptionEmails = profileInfoForMultiplePagesSearch.SubscribeToEmails;
					
					Button buttonReply = null;
					if( IS_MESSAGEBOARD_OF_SESSION_USER)
					{
						buttonReply = new Button(context);
						// With a reply button and crCountImageId at 0, the name gets 0 and the
						// reply 1, crCountImageId becomes 2, and the comment, photo and time then
						// get 2, 3 and 4, leaving 5 for the next row.
						crCountImageId += 2;
						buttonReply.setId(crCountControlId);
						buttonReply.setText(REPLY);
						buttonReply.setPadding(5, 0, 5, 0);
						buttonReply.setClickable(true);
						LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 55);
						lp.setMargins(570, 8, 0, 0);
						buttonReply.setLayoutParams(lp); 
						buttonReply.setTransformationMethod(null);
						buttonReply.setVisibility(View.VISIBLE);
						buttonReply.setTextColor(Color.parseColor("#F0F0F0"));
						buttonReply.setBackgroundColor(Color.parseColor("#00B2EE"));
						
						relativeLayoutParams.addRule( RelativeLayout.ALIGN_RIGHT, textViewUserName.getId());
						buttonReply.setLayoutParams(lp);
						
						// Makes the comment's author the displayed user, so a reply typed in the
						// send box is addressed to them, then shows the send box and focuses the
						// message field.
						buttonReply.setOnClickListener(new OnClickListener() 
						{	
							@Override
							public void onClick(View v) 
							{
								ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", commentbyemailid);
								ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", commentbyusername);
								ReadWritePreferences.WritePreferenceString(context, "DisplayedUserSubscribeToEmails", subscriptionEmails);
								activity.findViewById(R.id.ll_send_message).setVisibility(View.VISIBLE);
								((EditText) activity.findViewById(R.id.editMessage)).requestFocus();
							}
						});
						
						relativeLayout.addView(buttonReply);
						// The comment and the controls after it continue numbering after the reply
						// button's ids.
						crCountControlId = crCountImageId;
					}
					
					final String finalCommentbyemailid = profileInfoForMultiplePagesSearch.CommentByEmailId;
					final String finalCommentByUserName = profileInfoForMultiplePagesSearch.CommentByUserName;

					// Stores the author as the displayed user and opens their profile through the
					// menu helper with the "LP_VMP" code.
					textViewUserName.setOnClickListener(new OnClickListener()
					{	
						@Override
						public void onClick(View v) 
						{		
							ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", finalCommentbyemailid);
							ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", finalCommentByUserName);
							HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LP_VMP", finalCommentbyemailid, "", "", "", "");
						}
					});
					
					TextView textViewComment = new TextView(context);
					textViewComment.setId(crCountControlId);
					textViewComment.setText(profileInfoForMultiplePagesSearch.Comment);
					textViewComment.setTextColor(Color.BLACK);
					textViewComment.setTextSize(10);
					RelativeLayout.LayoutParams layoutParamsTextViewComment = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					layoutParamsTextViewComment.rightMargin = 10;
					// Every text view is indented 170 px to leave room for the 150 px photo at the
					// left. Vertical order comes from top margins: name at 6, time at 55, comment
					// at 85.
					layoutParamsTextViewComment.topMargin = 85;
					layoutParamsTextViewComment.bottomMargin = 10;
					layoutParamsTextViewComment.leftMargin = 170;
					textViewComment.setLayoutParams(layoutParamsTextViewComment);
	               
					ImageView imageView = new ImageView(context);
					imageView.setId(crCountControlId + 1);
					RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					layoutParamsImageView.height = 150;
					layoutParamsImageView.width = 150;
					layoutParamsImageView.topMargin = 20;
					imageView.setLayoutParams(layoutParamsImageView);
	            
					TextView textViewContactTime = new TextView(context);
					// The next row's controls start three ids after the comment's id.
					crCountImageId = crCountControlId + 3;
					textViewContactTime.setId(crCountControlId + 2);
					textViewContactTime.setText(HelperClasses.TimeZoneConversion.GetTimeInEasyFormat( context, profileInfoForMultiplePagesSearch.CommentTime ));
					textViewContactTime.setTextColor(Color.GRAY);
					textViewContactTime.setTextSize(9);
					RelativeLayout.LayoutParams layoutParamsTextViewContactTime = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					layoutParamsTextViewContactTime.topMargin = 55;
					layoutParamsTextViewContactTime.leftMargin = 170;
					relativeLayoutParams.addRule( RelativeLayout.BELOW, textViewComment.getId());
					textViewContactTime.setLayoutParams(layoutParamsTextViewContactTime);
               
					relativeLayout.setLayoutParams(relativeLayoutParams);
				
					relativeLayout.addView(textViewUserName);
					relativeLayout.addView(textViewComment);
					relativeLayout.addView(imageView);
					relativeLayout.addView(textViewContactTime);
					
					// This is the same condition as above, so imageViewReadReceipt is never null
					// here.
					if( messageBoardEmailId.equalsIgnoreCase( profileInfoForMultiplePagesSearch.CommentByEmailId) && profileInfoForMultiplePagesSearch.ReadByReceiver.equalsIgnoreCase("Y"))
					{
						relativeLayout.addView(imageViewReadReceipt);
					}
					
					// Because the container was cleared, index crCountId equals the current child
					// count, so rows are appended in list order.
					llRelativeLayoutContainerMessages.addView(relativeLayout, crCountId);
					
					// This call must come after the row is attached: the photo view is found by id
					// through the activity's view tree.
					this.LoadImageIconAsPerMesssageSender( profileInfoForMultiplePagesSearch, imageView.getId() );
					
					crCountId = crCountId + 1;
				}
				
				//Blank spacer at the end of the list
				RelativeLayout relativeLayoutSpacer = new RelativeLayout(context);
				// The spacer goes after the last row, at index n for n comments.
				relativeLayoutSpacer.setId(crCountId);
				relativeLayoutSpacer.setMinimumHeight(170);
				relativeLayoutSpacer.setBackgroundColor(Color.parseColor(colorSessionUserMessage));
				relativeLayoutSpacer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				llRelativeLayoutContainerMessages.addView(relativeLayoutSpacer, crCountId);
		   
				// Recording the rendered XML lets the next fetch with identical XML skip the
				// rebuild.
				ReadWritePreferences.WritePreferenceString(context, "MessagEBoardPreviousXML", xmlMessageBoard);
				llLoading.setVisibility(View.INVISIBLE);			
			
				// For n comments this stores n + 1, the rows plus the spacer, along with the next
				// unused control id.
				ReadWritePreferences.WritePreferenceInteger(context, "rlControlCountMessageBoard", crCountId + 1);
		 		ReadWritePreferences.WritePreferenceInteger(context, "allControlCountMessageBoard", crCountImageId);
			}
		}
		catch(Exception ex)
		{
			// Any error while building hides the loading view and is passed to the connectivity
			// helper.
			activity.findViewById(R.id.llPageLoading).setVisibility(View.INVISIBLE);
			HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		}
		finally
		{
			// Runs on every path, including the early return and the unchanged-XML case, so the
			// guard is always released after a rendering attempt.
			ReadWritePreferences.WritePreferenceBoolean(context, "GetMBMsgsIsInProg", false);
			
			// On the user's own board, a task marking the board's messages as read by this user
			// starts after every UpdateUI call.
			if( messageBoardEmailId.equalsIgnoreCase( ReadWritePreferences.GetPreferenceString( context, "emailid")) )
			{
				DataServiceUpdateMessageBoardMessagesAsReadByThisUser dataServiceUpdateMessageBoardMessagesAsReadByThisUser = new DataServiceUpdateMessageBoardMessagesAsReadByThisUser( activity, context, messageBoardEmailId, "");
				dataServiceUpdateMessageBoardMessagesAsReadByThisUser.execute("","","");
			}
		}
	}
	
	private int AddMessageReadImage(ImageView imageView, int imageId)
	{
		try
		{
			ImageView imageViewReadReceipt = new ImageView(context);
			imageViewReadReceipt.setId( imageId );
			imageId++;				
			//Read receipt check mark
			imageViewReadReceipt.setImageResource(R.drawable.imagesucorrect);
			RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			relativeLayoutParams1.height = 30;
			relativeLayoutParams1.width = 30;
			relativeLayoutParams1.topMargin = 5;
			relativeLayoutParams1.leftMargin = 440;
			imageViewReadReceipt.setLayoutParams(relativeLayoutParams1);
		}
		catch(Exception ex)
		{		
		}
		
		return imageId;
	}
	
	/**
	 * A comment by the session user loads the session user's photo; any other comment loads its
	 * author's. The cached bitmap is used if present; otherwise a DataServiceGetProfilePhotoIcon
	 * task is started with the "ChatRequests" code and the photo view's id.
	 */
	private void LoadImageIconAsPerMesssageSender( ProfileInfoForMultiplePagesSearch profileInfoForMultiplePagesSearch, int imageId )
	{
		if( profileInfoForMultiplePagesSearch.CommentByEmailId.equalsIgnoreCase( HelperClasses.ReadWritePreferences.GetPreferenceString( context, "emailid") ) )
   	   	{
   			if(this.LoadImageFromBitmapHashtableIfAvailable( HelperClasses.ReadWritePreferences.GetPreferenceString( context, "emailid"), imageId))
   			{
   			}
   			else
   			{
   				DataServiceGetProfilePhotoIcon dataServiceGetProfilePhotoIcon = new DataServiceGetProfilePhotoIcon( activity, context, HelperClasses.ReadWritePreferences.GetPreferenceString( context, "emailid"), "ChatRequests", imageId );
   				dataServiceGetProfilePhotoIcon.execute("","","");
   			}
   	   	}
   	   	else
   	   	{
   	   		if(this.LoadImageFromBitmapHashtableIfAvailable( profileInfoForMultiplePagesSearch.CommentByEmailId, imageId))
   			{
   	   		}
   			else
   			{
   				DataServiceGetProfilePhotoIcon dataServiceGetProfilePhotoIcon = new DataServiceGetProfilePhotoIcon( activity, context,profileInfoForMultiplePagesSearch.CommentByEmailId, "ChatRequests", imageId );
   				dataServiceGetProfilePhotoIcon.execute("","","");
   			}
   	   	}
	}
	
	/**
	 * Cache keys are looked up in lower case. A null email id, or a view id that is not found,
	 * throws inside the try; the method then returns false and the caller starts a fetch.
	 */
	private boolean LoadImageFromBitmapHashtableIfAvailable( String contactEmailId, int imageViewId)
	{
		boolean bReturnValue = false;
		try
		{
			contactEmailId = contactEmailId.toLowerCase();
			if( Globals.hashTableBitmaps.containsKey(contactEmailId))
			{
				final ImageView imageViewProfile = (ImageView) activity.findViewById(imageViewId);
				Bitmap bitmap = Globals.hashTableBitmaps.get(contactEmailId);
				imageViewProfile.setImageBitmap(bitmap);
				bReturnValue = true;
			}
		}
		catch(Exception ex)
		{		
			bReturnValue = false;
		}
		
		return bReturnValue;
	}
	
	private void SetLiveChatAfterMessageSendPress()
	{
		try
		{
			Button buttonSend = (Button) activity.findViewById(R.id.buttonSend);
	    	buttonSend.setEnabled(true);
	    	buttonSend.setBackgroundColor(Color.BLUE);
	    	
	    	EditText editTextMessage = (EditText) activity.findViewById(R.id.editMessage);
	    	editTextMessage.setText("");
		  	ProgressBar progressBarSend = (ProgressBar) activity.findViewById(R.id.busySend);
		  	progressBarSend.setVisibility(View.INVISIBLE);
		}
		catch(Exception ex)
		{
		}
	}
}
