/*
 * Loads the list of video-match profiles for a user from the data service and publishes it to
 * shared state. doInBackground sends six filter values (country, gender, orientation, email id, US
 * state code, age) as select-procedure parameters, decodes the base64 reply as UTF-8 and renames
 * the compact wrapper tags. It then saves the resulting XML in the VideoMembersInfoListXML
 * preference, parses it into Globals.listGlobalsVideoProfiles and stores the list size in
 * VideoMatchesAdded. onPostExecute refreshes the video profiles menu option on success and runs
 * the data service exception check otherwise.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetVideoMatches extends AsyncTask<String,String,String>{

	private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
	private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	private static final String ENCODING_UTF = "UTF-8";
	Context context;
	Activity activity;
	String emailId = "";
	String gender = "";
	String country = "";
	String state = "";
	String orientation = "";
	String age = "";
	View view = null;
	List<XmlHandlerHelper.Countries> countries = null;
	OnSwipeTouchListener onSwipeTouchListener = null;
	String outputXMLString="";

	public DataServiceGetVideoMatches(Activity activity,Context context,View view,String emailId,String gender,String orientation,String country,String state,String age)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.view = view;
		this.gender=gender;
		this.orientation=orientation;
		this.country=country;
		this.state=state;
		this.age=age;
	}

	@Override
	protected String doInBackground(String... params) {

		try {

			// Parallel arrays of length six: entry i in each gives one parameter's name, SQL type
			// and value, and the length matches the count 6 passed to XmlHandlerHelper, so adding
			// a parameter means growing all three arrays and the count together.
			String[] parameters = new String[6];
			String[] dataTypes = new String[6];
			String[] values = new String[6];

			parameters[0]="@Country";
			dataTypes[0]="nvarchar";
			values[0]= country;
			parameters[1]="@Gender";
			dataTypes[1]="nvarchar";
			values[1]= gender;
			parameters[2]="@Orientation";
			dataTypes[2]="nvarchar";
			values[2]= orientation;
			parameters[3]="@ProfileEmailId";
			dataTypes[3]="nvarchar";
			values[3]= emailId;
			parameters[4]="@StateCodeForUSA";
			dataTypes[4]="nvarchar";
			values[4]= state;
			parameters[5]="@Age";
			dataTypes[5]="nvarchar";
			values[5]= age;

			XmlHandlerHelper helper = new XmlHandlerHelper(6,parameters, dataTypes,values,"GetProfileInfoListForVideoMatchesForUser");
			helper.GenerateXmlForSelectProcedure();
			SoapObject soapObject=new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			// The XML is sent as a byte array; the MarshalBase64 registered on the envelope below
			// encodes it as base64.
			soapObject.addProperty(PROPERTY_BYTE_INPUT_XML, helper.outputXml.toString().getBytes());
			soapObject.addProperty("YPM","YPM_SECRET_PLACEHOLDER");

			SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			MarshalBase64 marshal  = new MarshalBase64 ();
			marshal.register(soapEnvelope);
			soapEnvelope.implicitTypes = true;
			soapEnvelope.dotNet=true;
			soapEnvelope.setOutputSoapObject(soapObject);

			HttpTransportSE androidHttpTransport= new HttpTransportSE(URL);

			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME_SELECT_PROCEDURE, soapEnvelope);
			// Expects a single primitive reply; any other shape fails the cast and the task
			// returns "false".
			SoapPrimitive rtrnPrimitive=(SoapPrimitive)soapEnvelope.getResponse();
			byte[] bytes = android.util.Base64.decode(rtrnPrimitive.toString(), android.util.Base64.DEFAULT);
			outputXMLString = new String(bytes, ENCODING_UTF);

			// String.replace changes every occurrence, so every <SPO> and <R> tag is renamed.
			// Example: "<SPO><R>a</R></SPO>" becomes the config and list open tags, then
			// "<ProfileInfoForMultiplePagesSearch>a</ProfileInfoForMultiplePagesSearch>", then
			// both close tags. Open and close replacements cannot clash because each close tag has
			// a slash the open tag lacks.
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

			// The preference is written before parsing, so if parsing throws it holds the new XML
			// while the global list and VideoMatchesAdded keep their old values.
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "VideoMembersInfoListXML", outputXMLString);

			Globals.listGlobalsVideoProfiles = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);

			// A null list from the parser is recorded as zero matches rather than failing the
			// task.
			if(Globals.listGlobalsVideoProfiles!=null)
			{
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(context,"VideoMatchesAdded",Globals.listGlobalsVideoProfiles.size());
			}
			else
			{
				HelperClasses.ReadWritePreferences.WritePreferenceInteger(context,"VideoMatchesAdded",0);
			}

			return TRUE_RETURN;
		}
		catch (Exception exception) {
			// Any failure, including a network error or bad base64, ends here and sends
			// onPostExecute to the status check.
			return FALSE_RETURN;
		}

	}
	@Override
	protected void onPostExecute(String result) {
		// Exceptions from the menu update or status check are swallowed.
		try {
			if(result.equals(TRUE_RETURN)){

				HelperClasses.MenuHelper.SetVideoProfilesMenuOption(this.context, this.activity);

			}
			else
			{
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(this.context, null, null);
			}
		}catch(Exception ex)
		{
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

}
