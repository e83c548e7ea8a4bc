/*
 * Fetches a user's final video path from the SOAP data service on a background thread and plays it
 * as a live video. doInBackground builds a one-parameter select-procedure request keyed by the
 * email id, posts it as base64 bytes, decodes the base64 reply as UTF-8 into videoIntroFinalPath
 * and copies it to Globals.VIDEO_INTRO_LIVE_CURRENTLY_JUST_PLAYED_PATH. onPostExecute then plays a
 * non-empty path through PlayVideoFromPathForLiveVideos and ignores an empty one. On a "false"
 * result it runs the data service exception check instead.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetVideoIntroPathAndPlayFinal extends AsyncTask<String,String,String>{

	private  static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
	private  static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
	private  static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private  static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedureGetVideoFinalPathForUserForApp";
	private  static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private  static final String DATA_SERVICE_IP = "203.0.113.1";
	private  static final String CODE_SLASH = "/";
	private  static final String TRUE_RETURN = "true";
	private  static final String FALSE_RETURN = "false";
	private  static final String ENCODING_UTF = "UTF-8";
	Context context;
	Activity activity;
	String emailId = "";
	/**
	 * Shared between the two AsyncTask phases: set on the worker thread, read in onPostExecute,
	 * and left empty when the request fails.
	 */
	String videoIntroFinalPath = "";
	private RelativeLayout relativeLayoutVideoIntro = null;

	public DataServiceGetVideoIntroPathAndPlayFinal(Activity activity,Context context,String emailId,RelativeLayout relativeLayoutVideoIntro)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.relativeLayoutVideoIntro = relativeLayoutVideoIntro;
	}

	@Override
	protected String doInBackground(String... params) {

		try {

			String[] parameters = new String[1];
			String[] dataTypes = new String[1];
			String[] values = new String[1];

			parameters[0]="@DisplayedUserEmailId";
			dataTypes[0]="nvarchar";
			values[0]= emailId;

			// Same stored procedure name as the review-path task; only the SOAP method name in
			// METHOD_NAME_SELECT_PROCEDURE differs.
			XmlHandlerHelper helper = new XmlHandlerHelper(1,parameters, dataTypes,values,"GetDatingVideoDescriptionPathForUser");
			helper.GenerateXmlForSelectProcedure();
			SoapObject soapObject=new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
			soapObject.addProperty(PROPERTY_BYTE_INPUT_XML, helper.outputXml.toString().getBytes());
			soapObject.addProperty("YPM","YPM_SECRET_PLACEHOLDER");

			SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			MarshalBase64 marshal  = new MarshalBase64 ();
			marshal.register(soapEnvelope);
			// implicitTypes keeps xsi:type attributes out of the request, and dotNet switches
			// ksoap2 to the .NET-style encoding an ASMX service uses.
			soapEnvelope.implicitTypes = true;
			soapEnvelope.dotNet=true;
			soapEnvelope.setOutputSoapObject(soapObject);

			HttpTransportSE androidHttpTransport= new HttpTransportSE(URL);

			// The SOAPAction header is the action base plus the method name, the same name used
			// for the request element.
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME_SELECT_PROCEDURE, soapEnvelope);
			SoapPrimitive rtrnPrimitive=(SoapPrimitive)soapEnvelope.getResponse();
			// The reply carries base64 text; an empty reply decodes to an empty path, which
			// onPostExecute treats as nothing to play.
			byte[] bytes = android.util.Base64.decode(rtrnPrimitive.toString(), android.util.Base64.DEFAULT);
			videoIntroFinalPath= new String(bytes, ENCODING_UTF);
			Globals.VIDEO_INTRO_LIVE_CURRENTLY_JUST_PLAYED_PATH = this.videoIntroFinalPath;
			return TRUE_RETURN;
		}
		catch (Exception exception) {
			// After any failure onPostExecute plays nothing and checks the data service
			// exception status.
			return FALSE_RETURN;
		}

	}
	@Override
	protected void onPostExecute(String result) {
		// Exceptions thrown while playing or checking status are caught and dropped.
		try {
			// Only a "false" result falls through to the status check; both branches of a "true"
			// result return first.
			if(result.equals(TRUE_RETURN)){
				if(this.videoIntroFinalPath.equals("")){
					return;
				}else
				{
					//Set the webm path of the video
					Globals.VIDEO_INTRO_LIVE_CURRENTLY_JUST_PLAYED_PATH_WEBM = "https://www.videohost.example/getvtransferhandler.gvth?key1=aa&key2=bb&key3=cn&key4="+""+emailId;
					//Play video intro through video view now
					HelperClasses.GeneralFunctions.PlayVideoFromPathForLiveVideos(videoIntroFinalPath, activity, context);
					return;
				}
			}

			//else statement
			HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
		}catch(Exception ex)
		{
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	private void showToast(String sentence)
	{
		Toast.makeText(context, sentence, Toast.LENGTH_LONG).show();
	}


}
