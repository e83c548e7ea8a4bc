/*
 * Asks the remote SOAP data service, off the UI thread, how many profile videos the given user
 * has, and shows the profile-videos layout when that count is above zero. doInBackground builds a
 * one-parameter request, calls the service and stores the parsed count in profileVideosCount.
 * onPostExecute then reads that field on the UI thread, so the field is the only state passed
 * between the two steps. The string doInBackground returns ("true" or "false") tells onPostExecute
 * whether the call got through without an exception.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetProfileVideosCountForUser extends AsyncTask<String, String, String>
{
	/* DATA SERVICE */
	private static final String DATA_SERVICE_IP 				= "203.0.113.1";
	private static final String NAMESPACE 						= "https://www.dataservice.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION 					= "https://www.dataservice.example:3003/DataService/DataService.asmx/";
	private static final String URL 							= "https://www.dataservice.example:3003/DataService.asmx";
	
	/* METHOD NAME */
	private static final String METHOD_NAME_SELECT_PROCEDURE 	= "ExecuteSelectProcedure";
	
	/* PROPERTY */
	private static final String PROPERTY_BYTE_INPUT_XML 		= "byteInputXml";

	private static final String VIDEO_APPROVED         			= "Video Dating Introduction is live.";

	/* ENCODING */
	private static final String ENCODING_UTF 					= "UTF-8";
	
	/* RETURN */
	private static final String TRUE_RETURN 					= "true";
	private static final String FALSE_RETURN 					= "false";
	
	/**
	 * profileVideosCount holds the parsed count as text and stays empty until doInBackground
	 * succeeds, which onPostExecute checks before parsing it.
	 */
	String emailId, profileVideosCount = "";
	private TextView labelVideoIntro;
	private RelativeLayout relativeLayoutProfileVideos;
	
	Activity activity;
	Context context;
	
	/**
	 * Only stores its arguments; no network work happens until execute is called.
	 */
	public DataServiceGetProfileVideosCountForUser(Activity a, Context c, String eId, TextView lVI, RelativeLayout rlPV)
	{
		activity = a;
		context = c;
		emailId = eId;
		labelVideoIntro = lVI;
		relativeLayoutProfileVideos = rlPV;
	}

	@Override
	protected String doInBackground(String... params)
	{
		try
		{
			int parametersLength = 1;
			String[] parameterNames = new String[parametersLength];
			String[] parameterTypes = new String[parametersLength];
			String[] parameterValues = new String[parametersLength];
			
			parameterNames[0] = "@DisplayedUserEmailId";
			parameterTypes[0] = "nvarchar";
			parameterValues[0] = emailId;
			
			// The last argument names the stored procedure; the three parameter arrays must each
			// have parametersLength entries, matched by index.
			XmlHandlerHelper xmlHelper = new XmlHandlerHelper(parametersLength, parameterNames, parameterTypes, parameterValues, "GetProfileVideosCountForUser");
			xmlHelper.GenerateXmlForSelectProcedure();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			// The generated XML is sent as raw bytes; registering MarshalBase64 below is what lets
			// the envelope serialize a byte array.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHelper.outputXml.toString().getBytes());
			request.addProperty("YPM", "YPM_PASSPHRASE_PLACEHOLDER");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        new MarshalBase64().register(envelope);
	        envelope.implicitTypes = true;
	        // dotNet switches ksoap2 to the .NET-style encoding that an .asmx endpoint expects.
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        HttpTransportSE httpTransport = new HttpTransportSE(URL);
	        httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
	        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
	        // The service answers with Base64 text, which is decoded and read as UTF-8 to get the
	        // result XML.
	        byte[] decodedBytes = Base64.decode(response.toString(), Base64.DEFAULT);
	        String resultXML = new String(decodedBytes, ENCODING_UTF);
	        profileVideosCount = XmlHandlerHelper.ParseXmlAfterGetDatingPhotoAlbumPhotosCountForUser(resultXML);
		}
		catch (Exception ex)
		{
			// Any failure, from building the request to parsing the reply, becomes "false"; the
			// exception itself is not kept.
			return FALSE_RETURN;
		}
		finally
		{
			
		}
		return TRUE_RETURN;	
	}
	
	@Override
	protected void onProgressUpdate(String... values)
	{
		
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			if (result.equals(TRUE_RETURN))
			{
				// Example: "3" parses to 3 and the layout is shown, while "0" or "" leaves it
				// untouched. A non-numeric value throws NumberFormatException, which the empty
				// catch below swallows. The layout is only ever shown here, never hidden.
				if (!profileVideosCount.equals("") && Integer.valueOf(profileVideosCount) > 0)
					relativeLayoutProfileVideos.setVisibility(View.VISIBLE);
			}
			else
			{
				// On failure, the shared connectivity helper decides what to tell the user; both
				// of its extra arguments are passed as null.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
		}
	}

	private void showToast(String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
