/*
 * Fetches every activity count for one user from the remote SOAP data service and shows them on
 * the menu. doInBackground builds a stored-procedure request from the email, gender and
 * orientation and sends it. It decodes the base64 reply into XML, reshapes its tags, parses it
 * into allActivitiesCount and reports the outcome as the string "true" or "false". onPostExecute
 * then runs on the UI thread: on success it replaces the saved counts XML and hands the parsed
 * counts to the menu helper, otherwise it asks the connectivity helper to report the failure. The
 * activity and view references are cleared once the menu update ends.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetActivitiesCount extends AsyncTask <String, String, String>
{
	Context context=null;
	Activity activity=null;
	String emailId="";
	String gender="";
	String orientation="";
	String outputXMLString="";
	String previousActivitiesXMLString="";
	/**
	 * Set by doInBackground only after the call and the parse both finish without an exception,
	 * and read only on the success branch of onPostExecute.
	 */
	XmlHandlerHelper.ActivitiesAllCountsForUser allActivitiesCount = null;
	
	ImageView btnMenuChatUpdates=null;
	TextView labelChatUpdatesCount=null;
	TextView labelMenuUpdatesCount=null;
	ImageView btnMenu=null;
	
	private boolean isActivityLaunch=false;
	
    // namespace of the web service
    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";    
    
    // name of the procedure to invoke
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    
    // Set the url  
    private static final String URL =  "https://www.dataservice.example:3003/DataService.asmx";
    
    // Set the web server ip address
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    
    // Set the byte code name
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    
    // Set encoding UTF
    private static final String ENCODING_UTF = "UTF-8";
    
    // Httptransport property soap action
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    
    // Serialization xml 
    private static final String SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_OPEN = "<ActivitiesAllCountsForUser>";
    private static final String SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_CLOSE = "</ActivitiesAllCountsForUser>";
    
    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy hhmmss");
    int activitiesCount=0;
    
    public DataServiceGetActivitiesCount(Activity _activity,Context _context,String _emailId,String _gender,
    									 String _orientation,ImageView _btnMenuChatUpdates,ImageView _btnMenu,
    									 TextView _labelChatUpdatesCount,TextView _labelMenuUpdatesCount
    									 )
	{
		activity=_activity;
		context=_context;
		emailId=_emailId;
		gender=_gender;
		orientation=_orientation;
		
		btnMenuChatUpdates=_btnMenuChatUpdates;
		labelChatUpdatesCount=_labelChatUpdatesCount;
		labelMenuUpdatesCount=_labelMenuUpdatesCount;
		btnMenu=_btnMenu;
	}
    
    /**
     * Same as the other constructor but also records isActivityLaunch; the shorter constructor
     * leaves it false.
     */
    public DataServiceGetActivitiesCount(Activity _activity,Context _context,String _emailId,String _gender,
			 String _orientation,ImageView _btnMenuChatUpdates,ImageView _btnMenu,
			 TextView _labelChatUpdatesCount,TextView _labelMenuUpdatesCount,boolean _isActivityLaunch
			 )
	{
    	activity=_activity;
		context=_context;
		emailId=_emailId;
		gender=_gender;
		orientation=_orientation;
		
		btnMenuChatUpdates=_btnMenuChatUpdates;
		labelChatUpdatesCount=_labelChatUpdatesCount;
		labelMenuUpdatesCount=_labelMenuUpdatesCount;
		btnMenu=_btnMenu;
		
		isActivityLaunch=_isActivityLaunch;
	}

    /**
     * doInBackground never calls publishProgress, so nothing arrives here.
     */
    @Override
    protected void onProgressUpdate(String... values) 
    {
    	// do nothing
    }
    
    protected String doInBackground(String... urls) 
	{			
	    try 
	    {	    	
	    	// The three arrays are parallel: entry i of each gives one parameter's name, SQL type
	    	// and value, so @Gender is bound to gender as nvarchar.
	    	String[] parameterNames={"@EmailId","@Gender","@Orientation"};
	    	String[] parameterDataTypes={"nvarchar","nvarchar","nvarchar"};
	    	String[] parameterDataValues={emailId,gender,orientation};
			
			// The leading 3 is the parameter count and matches the array lengths;
			// GenerateXmlForSelectProcedure must run before outputXml is read below.
			XmlHandlerHelper xmlHandlerHelper=new XmlHandlerHelper(3,parameterNames,parameterDataTypes,parameterDataValues,"GetAllActivitiesCountsForUser");
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
	    	
	    	SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);	    	
	    	
	    	// The request XML goes out as a byte array, and the MarshalBase64 registered below is
	    	// what lets the envelope serialize that byte array as base64.
	    	soapObject.addProperty(PROPERTY_BYTE_INPUT_XML,xmlHandlerHelper.outputXml.toString().getBytes());
	    	soapObject.addProperty("YPM","YPM_KEY_PLACEHOLDER");
			
			SoapSerializationEnvelope serializedEnvelope = new org.ksoap2.serialization.SoapSerializationEnvelope(SoapEnvelope.VER11);
			
			(new MarshalBase64()).register(serializedEnvelope);
			
		    // implicitTypes leaves out xsi:type attributes, and dotNet makes ksoap2 use the
		    // namespace handling an ASP.NET service expects.
		    serializedEnvelope.implicitTypes = true;
		    serializedEnvelope.dotNet = true;	
		    serializedEnvelope.setOutputSoapObject(soapObject);	    
		    
		    HttpTransportSE httpTransport = new HttpTransportSE(URL);		    
    		// A socket timeout is caught here and every other failure by the outer catch; both
    		// return "false", so onPostExecute cannot tell them apart.
    		try
    		{    			
    			httpTransport.call(SOAP_ACTION+METHOD_NAME_SELECT_PROCEDURE,serializedEnvelope);
    			SoapPrimitive response  = (SoapPrimitive)serializedEnvelope.getResponse();
    			
    			// decode utf base64
    			this.outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);
    			
    			// Every <R> and </R> tag is deleted and <SPO> is renamed to the parser's root, so
    			// "<SPO><R>x</R></SPO>" becomes
    			// "<ActivitiesAllCountsForUser>x</ActivitiesAllCountsForUser>".
    			String modifiedXml=this.outputXMLString.replace(SERIALIZATION_R_XML_OPEN, "");
    			modifiedXml=modifiedXml.replace(SERIALIZATION_R_XML_CLOSE, "");
    			modifiedXml=modifiedXml.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_OPEN);
    			modifiedXml=modifiedXml.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_CLOSE);
    			this.outputXMLString=modifiedXml;
    			
    			allActivitiesCount = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetActivitiesAllCount(this.outputXMLString);
    			
    			return TRUE_RETURN;
    			
    		}
    		catch (SocketTimeoutException e)
    		{	    
    			return FALSE_RETURN;
    		}
	    }
	    catch (Exception e)
	    {	    	     
	    	return FALSE_RETURN;
	    }
	}

    protected void onPostExecute(String result) 
    {  	    	  
    	try 
    	{
			// result is always one of the two constants from doInBackground. On success the saved
			// counts XML is read before the new reply overwrites it, so
			// previousActivitiesXMLString holds the last run's value and not this one's.
			if(result.equals(TRUE_RETURN))
			{				
				// set previous activities count
				previousActivitiesXMLString=HelperClasses.ReadWritePreferences.GetPreferenceString(context, "PreviousActivitiesCounts");
				
				// write the new activities count into preferences
				HelperClasses.ReadWritePreferences.WritePreferenceString(context, "PreviousActivitiesCounts", this.outputXMLString);
			
				// show menu count updates
				SetActivitiesLinkCountsAsPerDatabase(allActivitiesCount);
			}
			else
			{
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		} 
    	catch (Exception e) 
    	{}
    }
    
    /**
     * Passes the counts, activity, menu count label and context to MenuHelper. The finally block
     * then drops every activity and view reference even if the helper throws, so the finished task
     * keeps no hold on the screen.
     */
    private void SetActivitiesLinkCountsAsPerDatabase(XmlHandlerHelper.ActivitiesAllCountsForUser allActivitiesCount)
    {
    	try 
    	{
			// menu links			
			HelperClasses.MenuHelper.SetActivitiesLinkCounts(allActivitiesCount,activity,labelMenuUpdatesCount,context);
		}
    	catch (Exception e) 
    	{}
    	finally
    	{
    		activity=null;
    		context=null;    		
    		btnMenuChatUpdates=null;
    		labelChatUpdatesCount=null;
    		labelMenuUpdatesCount=null;
    		btnMenu=null;
    	}
    }
}
