package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import java.util.List;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Background task that runs the GetEmailListOfInterestReceivedProfiles procedure for this user. It
 * stores the resulting XML in preferences, replaces Globals.listGlobalsInterestsReceived and opens
 * linkprofile on success. Only emailId and gender are sent to the service.
 */
public class DataServiceGetEmailListOfInterestsReceived extends AsyncTask<String, String, String> {
	Context context;
	Activity activity;
	String emailId;
	View view;
	String gender;
	String orientation;
	String country;
	String state;

	List<XmlHandlerHelper.Countries> countries = null;
	String outputXMLString = "";
	OnSwipeTouchListener onSwipeTouchListener = null;

	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/MiveToDataService/MiveToDataService.asmx/";
	private static final String URL = "https://www.dataservice.example:3003/MiveToDataService.asmx";
	private static final String NAMESPACE = "https://www.dataservice.example:3003/MiveToDataService/MiveToDataService.asmx";
	private static final String DATA_SERVICE_IP = "203.0.113.1";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";

	public DataServiceGetEmailListOfInterestsReceived(Activity activity, Context context, View view, String emailId, String gender,
			String orientation, String country, String state) {
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.view = view;
		this.gender = gender;
		this.orientation = orientation;
		this.country = country;
		this.state = state;
	}

	@Override
	protected String doInBackground(String... arg0) {
		try {
			// do whatever you want to do in the doInBackground()
			// but don't edit any UI components here
			// or you will get a RuntimeException saying that only the original
			// thread that created a view hierarchy can touch its view.

			String paramNames[] = new String[2], paramTypes[] = new String[2], paramValues[] = new String[2];
			// Each parameter's name, type and value share one index, and the arrays must stay in
			// step with the count of 2 given to XmlHandlerHelper.
			paramNames[0] = "@EmailId";
			paramTypes[0] = "nvarchar";
			paramValues[0] = emailId;

			paramNames[1] = "@Gender";
			paramTypes[1] = "nvarchar";
			paramValues[1] = gender;

			XmlHandlerHelper xHandlerHelper =
					new XmlHandlerHelper(2, paramNames, paramTypes, paramValues, "GetEmailListOfInterestReceivedProfiles");

			// The request XML in outputXml only exists after this call, so it must come before the
			// addProperty below.
			xHandlerHelper.GenerateXmlForSelectProcedure();

			// Create request to invoke the web service selectprocedure method
			SoapObject SOAP_REQUEST = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

			SOAP_REQUEST.addProperty(PROPERTY_BYTE_INPUT_XML, xHandlerHelper.outputXml.toString().getBytes());

			SOAP_REQUEST.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");

			// Create envelope to handle SOAP 1.1
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

			// Add serializer callbacks to handle .NET byte[] types
			MarshalBase64 marshal = new MarshalBase64();
			// This marshal lets ksoap2 serialize the byte[] property as base64; without it the
			// request cannot be written.
			marshal.register(envelope); // serialization

			// Sets whether to use implicit types. Set to false by default.
			// Set true for compatibility with .NET web services
			envelope.implicitTypes = true;
			// Whether or not the service is dotNet. Set true for
			// compatibility with .NET web services
			envelope.dotNet = true;

			// Add the SOAP object to the SOAP envelope
			envelope.setOutputSoapObject(SOAP_REQUEST);

			// Initialize SOAP transport to URL
			HttpTransportSE transportSE = new HttpTransportSE(URL);

			// Call the selectprocedure web service method, passing in the
			// envelope with the byte[] input xml data to the database
			transportSE.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

			// The response holds the result XML as a base64 string.
			SoapPrimitive XMLresults = (SoapPrimitive) envelope.getResponse();

			// Decode the base64 response into the UTF-8 XML text.
			byte[] xmlBytes = Base64.decode(XMLresults.toString(), Base64.DEFAULT);

			outputXMLString = new String(xmlBytes, ENCODING_UTF);

			// Rename the <SPO> and <R> tags to the element names expected by the parser.
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			// Same thing for the closing tag.
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			// Matching is literal and case-sensitive, so only exact "<R>" is renamed and a tag
			// with attributes stays as it is. Example: "<SPO><R>x</R></SPO>" becomes x inside
			// ConfigProfileInfoForMultiplePagesSearch, ListProfileInfoForMultiplePagesSearch and
			// ProfileInfoForMultiplePagesSearch.
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			// Same thing for the closing tag.
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

			// The XML is stored before it is parsed. If parsing then throws, the new XML remains
			// in preferences but Globals.listGlobalsInterestsReceived is not replaced.
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "InterestsReceivedEmailListXML", outputXMLString);

			// Parse the DataService xml to populate the global list
			Globals.listGlobalsInterestsReceived = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(outputXMLString);

			// Report success to onPostExecute.
			return TRUE_RETURN;

		} catch (Exception exc) {
			// Any Exception, whether a SOAP fault, network error, cast of a non-primitive
			// response, bad base64 or parse error, becomes "false". onPostExecute then hands off
			// to the data service check.
			return FALSE_RETURN;
		} catch (Throwable throwable) {
			// Errors are passed on unchanged.
			throw throwable;
		}
	}

	@Override
	protected void onProgressUpdate(String... progress) {
	}

	@Override
	protected void onPostExecute(String returnCheck) {
		try {
			// this is executed on the main thread after the process is over
			// update your UI here
			if (returnCheck.equals(TRUE_RETURN)) {
				// Go to the link profile activity.
				Intent intent = new Intent(activity, linkprofile.class);
				// Starting an activity from a context that is not an Activity requires this flag
				// on Android.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// This runs on the main thread; the intent names activity as its source but is
				// started through context.
				context.startActivity(intent);
			}
			else {
				// Handle the data service failure.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}

		} catch (Exception exc) {
		}
	}
}
