/*
 * Deletes a photo shared between two users, in two steps. doInBackground asks the data service for
 * the send times of the photos between photoSender and photoReceiver and stores the parsed list in
 * listOfPhotoTimes. onPostExecute then runs on the UI thread and reads that list. If there is a
 * result, it takes the send time at photoIndex and starts DataServiceDeletePhotoAsPerTimeAndIndex
 * with the same views. If not, it shows a failure toast and re-enables the delete button.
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceDeleteDatingPhotoSharingPhoto extends AsyncTask<String, String, String> {

	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	
	private static final String NAMESPACE = "https://www.app-service.example:3003/DataService/DataService.asmx";

	private static final String SOAP_ACTION = "https://www.app-service.example:3003/DataService/DataService.asmx/";

	private static final String URL = "https://www.app-service.example:3003/DataService.asmx";

	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

	private static final String ENCODING_UTF = "UTF-8";

	private static final String TRUE_RETURN = "true";

	private static final String FALSE_RETURN = "false";
	
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";

	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";

	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";

	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";

	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";

	private static final String SERIALIZATION_R_XML_OPEN = "<R>";

	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	
	private static String NO_CONNECTIONS_MESSAGE = "No connections yet. Send network interests via matches.";

	private static String FAILURE_MESSAGE = "Could not delete photo. Try later.";

	private static final String DATA_SERVICE_IP = "203.0.113.1";

	List<XmlHandlerHelper.Countries> countries = null;

	Activity activity;

	Context context;

	View view = null;

	String emailId = "";
	String gender = "";
	String orientation = "";
	String country = "";
	String state = "";
	String outputXMLString = "";

	String age = "";

	String sessionUserEmailId = "";

	String displayedUserEmailId = "";

	XmlHandlerHelper.UserProfile userProfile = null;

	StringBuilder outputXml = null;
	String photoSender;
	String photoReceiver;
	int photoIndex;
	ImageView photoToDelete;
	Button buttonDelete;

	/**
	 * Null until doInBackground parses a response. onPostExecute reads it only after a "true"
	 * result, so it is never read while still null.
	 */
	public List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch> listOfPhotoTimes = null;

	/**
	 * photoIndex is a 1-based position in the list of photo times, and onPostExecute subtracts one
	 * before indexing. The image view and button are passed on to the follow-up task that does the
	 * actual delete.
	 */
	public DataServiceDeleteDatingPhotoSharingPhoto(Activity ActivityGiven,
			Context ContextGiven, String photoSender, String photoReceiver,
			int photoIndex, ImageView photoToDelete, Button buttonDelete) {
		activity = ActivityGiven;
		context = ContextGiven;
		this.photoSender = photoSender;
		this.photoReceiver = photoReceiver;
		this.photoIndex = photoIndex;
		this.photoToDelete = photoToDelete;
		this.buttonDelete = buttonDelete;
	}

	@Override
	protected String doInBackground(String... arg0) {
		try {
			String[] ParameterListName = new String[2];
			String[] ParameterListDataType = new String[2];
			String[] ParameterListData = new String[2];
			ParameterListName[0] = "@PhotoSender";
			ParameterListDataType[0] = "nvarchar";
			ParameterListData[0] = photoSender;
			ParameterListName[1] = "@PhotoReceiver";
			ParameterListDataType[1] = "nvarchar";
			ParameterListData[1] = photoReceiver;

			// The two @-prefixed names, their SQL types and their values are paired by array
			// position. They are passed with the stored procedure name that returns photo times
			// for the sender/receiver pair.
			XmlHandlerHelper helper = new XmlHandlerHelper(
					ParameterListName.length, ParameterListName,
					ParameterListDataType, ParameterListData,
					"GetDatingPhotosTimesForUsersFromDatingPhotoSharingTable");
			// Fills helper.outputXml, which must be built before it is read into the request
			// below.
			helper.GenerateXmlForSelectProcedure();

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_SELECT_PROCEDURE);
			// The request XML is sent as raw bytes. MarshalBase64 is registered on the envelope
			// below so that ksoap2 can serialize this byte array as base64.
			request.addProperty(PROPERTY_BYTE_INPUT_XML,
					helper.outputXml.toString().getBytes());
			request.addProperty("YPM", "YOUR_YPM_SECRET");

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			// implicitTypes leaves type attributes off the request elements, and dotNet switches
			// ksoap2 to the encoding style an .asmx service expects.
			soapEnvelope.implicitTypes = true;
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(URL);
			transport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE,
					soapEnvelope);

			// The service returns base64 text. It is decoded and turned into a UTF-8 XML string
			// before parsing.
			SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
			outputXMLString = new String(
					Base64.decode(response.toString(), Base64.DEFAULT),
					ENCODING_UTF);
			// Expand the short tags from the service into the names the parser expects
			outputXMLString = outputXMLString
					.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN)
					.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE)
					.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN)
					.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			// The parse only sees the long tag names after the replacements above. The result is
			// kept in a field because onPostExecute needs it on the UI thread.
			listOfPhotoTimes = XmlHandlerHelper
					.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);
			
			// Any exception from the call, cast, decode or parse lands in the catch and becomes
			// "false", which onPostExecute treats as a failure.
			return TRUE_RETURN;
		} catch (Exception e) {
			return FALSE_RETURN;
		}

	}

	@Override
	protected void onProgressUpdate(String... values) {

	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (result.equals(TRUE_RETURN)) {
				// An empty list means the service returned no photo times for this pair, so there
				// is nothing to delete.
				if (listOfPhotoTimes.size() > 0)
				{
					// For photoIndex 3, the third entry's PhotoSentTime is sent and index 2 is
					// passed on, so the follow-up task receives a 0-based index.
					new DataServiceDeletePhotoAsPerTimeAndIndex(activity,context,
							photoSender,photoReceiver,listOfPhotoTimes.get(photoIndex-1).PhotoSentTime,photoIndex-1,photoToDelete,buttonDelete).execute("", "", "");
				}
				else
				{
					HelperClasses.ShowMessage.ShowToast(context, FAILURE_MESSAGE);	
					// Re-enabling the button lets the user retry after the failure toast. The same
					// happens in the error branch below.
					buttonDelete.setEnabled(true);
				}
			} else {
				HelperClasses.ShowMessage.ShowToast(context, FAILURE_MESSAGE);				
				buttonDelete.setEnabled(true);

			}
		} catch (Exception e) {

		}
	}

}
