/*
 * Starts deleting a shared photo by asking the data service for the photo send times between a
 * sender and a receiver. It then takes the time at the given 1-based index and starts
 * DataServiceDeleteDNPhotoAsPerTimeAndIndex to do the delete. doInBackground calls
 * ExecuteSelectProcedure with GetDatingPhotosTimesForUsersFromDNPhotoSharingTable. It renames the
 * reply's short <SPO> and <R> tags to the tag names the profile-list parser reads, and stores the
 * parsed list in listOfPhotoTimes. onPostExecute, on the UI thread, chains the delete task when
 * the call succeeded and the list is not empty; otherwise it shows FAILURE_MESSAGE and re-enables
 * the delete button.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceDeleteDNPhotoSharingPhoto extends AsyncTask<String, String, String>
{
	Activity activity = null;

	private static String NO_CONNECTIONS_MESSAGE = "No connections yet. Send network interests via matches.";
	private static String FAILURE_MESSAGE = "Could not delete photo. Try later.";
	Context context = null;

	
	private static final String DATA_SERVICE_IP = "203.0.113.10";
	
	private static final String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private static final String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL = "https://dataservice.example:3003/AppDataService.asmx";
	

	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";

	
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";

	List<XmlHandlerHelper.Countries> countries = null;

	View view = null;


	String emailId = "";
	String gender = "";
	String orientation = "";
	String country = "";
	String state = "";
	String outputXMLString = "";
	String age="";
	String sessionUserEmailId = "";
	String displayedUserEmailId = "";
	XmlHandlerHelper.UserProfile userProfile = null;
	StringBuilder outputXml = null;


	/**
	 * Written by doInBackground and read by onPostExecute; it stays null when the call or parse
	 * throws, but then the result is false and the list is not read.
	 */
	public List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listOfPhotoTimes = null;		


	String photoSender = "";
	String photoReceiver = "";
	/**
	 * One-based position of the photo; for example 2 selects list element 1, and that element's
	 * time and the value 1 go to the delete task.
	 */
	int photoIndex = -1;
	ImageView photoToDelete = null;
	Button buttonDelete = null;

	public DataServiceDeleteDNPhotoSharingPhoto(Activity activity, Context context,String photoSender,String photoReceiver, int photoIndex, ImageView photoToDelete, Button buttonDelete)
	{
		this.activity = activity;//activity from where this is immediately called upon
		this.context = context;
		
		this.photoSender = photoSender;
		this.photoReceiver = photoReceiver;

		this.photoIndex = photoIndex;
		this.photoToDelete = photoToDelete;
		this.buttonDelete = buttonDelete;
	}

	@Override
	protected String doInBackground(String... params) {

		try
		{
			//get list of dating-photo times 
			//xml generation
			String functionParameters[] = new String[2];
			// Two slots, matching the count 2 passed to XmlHandlerHelper.
			String functionTypes[] = new String[2];
			String functionValues[] = new String[2];

			functionParameters[0] = "@PhotoSender";
			functionTypes[0] = "nvarchar";
			functionValues[0] = photoSender;

			functionParameters[1] = "@PhotoReceiver";
			functionTypes[1] = "nvarchar";
			functionValues[1] = photoReceiver;


			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(2,functionParameters,functionTypes, functionValues,"GetDatingPhotosTimesForUsersFromDNPhotoSharingTable");

			// This is a select call, so GenerateXmlForSelectProcedure builds the request XML and
			// ExecuteSelectProcedure is the SOAP method.
			xmlHandlerHelper.GenerateXmlForSelectProcedure();
			
			//soap calling
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
			request.addProperty("YPM","YOUR_SERVICE_KEY"); 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTrnsport = new HttpTransportSE(URL);


			androidHttpTrnsport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);


			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			byte[] bytes = Base64.decode(response.toString(), Base64.DEFAULT);
			outputXMLString = new String(bytes, ENCODING_UTF);
			// The four replacements turn "<SPO><R>…</R></SPO>" into
			// "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch><ProfileInfoForMultiplePagesSearch>…</ProfileInfoForMultiplePagesSearch></ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>",
			// so each row reads as one ProfileInfoForMultiplePagesSearch entry.
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

			
			// Each parsed entry carries a PhotoSentTime, which onPostExecute uses; unlike the
			// delete task, the reply is not checked for an error here.
			this.listOfPhotoTimes = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);

			return TRUE_RETURN;
		}
		catch(Exception e)
		{
			return FALSE_RETURN;
		}

	}	

	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			if(result.equals(TRUE_RETURN))
			{
				//see if list of times available else, no connections
				if(listOfPhotoTimes.size() > 0)
				{
					// Passes the activity, views and sender and receiver through unchanged, so the
					// second task updates the same screen. If photoIndex is 0 or past the list's
					// end, get throws, the empty catch takes it and the button stays disabled.
					DataServiceDeleteDNPhotoAsPerTimeAndIndex task = new DataServiceDeleteDNPhotoAsPerTimeAndIndex(activity, context, photoSender, photoReceiver,listOfPhotoTimes.get(photoIndex-1).PhotoSentTime,photoIndex-1, photoToDelete, buttonDelete);
					task.execute("","","");

				}
				else
				{
					// An empty list means no sent photos exist between these users, so there is
					// nothing to delete; the button is re-enabled.
					HelperClasses.ShowMessage.ShowToast(context, FAILURE_MESSAGE);
					buttonDelete.setEnabled(true);
				}
			}
			else
			{
				// The select call failed or threw; the same message is shown and the button is
				// re-enabled for another try.
				HelperClasses.ShowMessage.ShowToast(context, FAILURE_MESSAGE);
				buttonDelete.setEnabled(true);
			}
		}
		catch(Exception ee)
		{
		}
	}

	/**
	 * Left empty; publishProgress is not called by this task.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
	}

	
	
}
