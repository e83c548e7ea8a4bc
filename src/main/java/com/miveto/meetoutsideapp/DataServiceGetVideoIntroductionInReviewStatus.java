/*
 * Fetches a count for a user from the data service, then shows or hides the given layout and
 * records the outcome in the VideoReviewStatusAdded preference. doInBackground sends a
 * one-parameter select-procedure request for the email id, decodes the base64 reply as UTF-8 XML
 * and parses it into the videoIntroStatus string. onPostExecute converts that string to an int. A
 * count above zero writes true and shows the layout. Zero, a negative count or an empty string
 * writes false, hides the layout and runs the data service exception check.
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

public class DataServiceGetVideoIntroductionInReviewStatus extends AsyncTask<String,String,String>{

	private  static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
	private  static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
	private  static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private  static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private  static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
	private  static final String DATA_SERVICE_IP = "203.0.113.1";
	private  static final String TRUE_RETURN = "true";
	private  static final String FALSE_RETURN = "false";
	private  static final String ENCODING_UTF = "UTF-8";
	Context context;
	Activity activity;
	String emailId = "";
	String videoIntroStatus = "";
	private RelativeLayout relativeLayoutVideoIntro = null;

	public DataServiceGetVideoIntroductionInReviewStatus(Activity activity,Context context,String emailId,RelativeLayout relativeLayoutVideoIntro)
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

			XmlHandlerHelper helper = new XmlHandlerHelper(1,parameters, dataTypes,values,"GetDatingVideoDescriptionWithReviewPhotosCountForUser");
			helper.GenerateXmlForSelectProcedure();
			SoapObject soapObject=new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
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
			SoapPrimitive rtrnPrimitive=(SoapPrimitive)soapEnvelope.getResponse();
			byte[] bytes = android.util.Base64.decode(rtrnPrimitive.toString(), android.util.Base64.DEFAULT);
			String outputXmlString = new String(bytes, ENCODING_UTF);
			// Assigned only after parsing succeeds, so a failure at any earlier step leaves
			// videoIntroStatus empty.
			videoIntroStatus= XmlHandlerHelper.ParseXmlAfterGetDatingPhotoAlbumPhotosCountForUser(outputXmlString);
			return TRUE_RETURN;
		}
		catch (Exception exception) {
			// Failures also return "true", so onPostExecute handles them through the empty-status
			// branch, which hides the layout and checks the data service status.
			return TRUE_RETURN;
		}

	}
	@Override
	protected void onPostExecute(String result) {
		// Every exception in this method is dropped silently.
		try {
			if(result.equals(TRUE_RETURN)){
				if(this.videoIntroStatus.equals("")){
					// The preference is written false before the layout is hidden, so a null
					// layout throws only after the preference is saved.
					HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context,"VideoReviewStatusAdded",false);
					this.relativeLayoutVideoIntro.setVisibility(RelativeLayout.GONE);
					HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
					return;
				}else
				{
					// A non-numeric status throws NumberFormatException here; the outer catch
					// swallows it and neither the preference nor the layout changes. Example: "3"
					// gives 3 and shows the layout, while "0" hides it.
					int videoIntroInReviewCount = Integer.valueOf(videoIntroStatus);

					if(videoIntroInReviewCount>0)
					{
						HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context,"VideoReviewStatusAdded",true);
						this.relativeLayoutVideoIntro.setVisibility(RelativeLayout.VISIBLE);
					}
					else
					{
						HelperClasses.ReadWritePreferences.WritePreferenceBoolean(context,"VideoReviewStatusAdded",false);
						this.relativeLayoutVideoIntro.setVisibility(RelativeLayout.GONE);
						HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
					}
					return;
				}
			}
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
