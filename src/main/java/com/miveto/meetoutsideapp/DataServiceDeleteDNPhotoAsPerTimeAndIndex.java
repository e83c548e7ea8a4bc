/*
 * Deletes one received photo record on the data service, identified by sender, receiver and sent
 * time, then clears the matching image on screen. doInBackground builds a three-parameter XML
 * request for DeletePhotoFromDNReceivedPhotos and posts it to ExecuteUpdateProcedure. It then
 * decodes the base64 reply and checks it with XmlHandlerHelper.CheckXmlForError and
 * HelperClasses.GeneralFunctions.ProcessForError. onPostExecute either resets the image to the
 * default drawable and hides the loading panel and delete button, or re-enables the button and
 * passes the failure to CheckDataServiceExceptionStatus. In the shown code, this task is started
 * by DataServiceDeleteDNPhotoSharingPhoto once it has looked up the photo time.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class DataServiceDeleteDNPhotoAsPerTimeAndIndex extends AsyncTask<String, String, String>
{
	Activity activity = null;
	Context context = null;

	
	private static final String DATA_SERVICE_IP = "203.0.113.10";
	
	private static final String SOAP_ACTION = "https://dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private static final String NAMESPACE = "https://dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL = "https://dataservice.example:3003/AppDataService.asmx";
	
	

	private static final String METHOD_NAME_UPDATE_PROCEDURE = "ExecuteUpdateProcedure";
	private static final String DELETE_DATING_PHOTO_FOR_SHARING = "DeletePhotoFromDNReceivedPhotos";
	
	private static final String FALSE_RETURN = "false";
	private static final String TRUE_RETURN = "true";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

	String photoSender = "";
	String photoReceiver = "";
	String photoTime = "";
	int photoIndex = -1;
	/**
	 * Only this view's id is used; onPostExecute looks the view up again in activity, so the id
	 * must exist in that activity's layout.
	 */
	ImageView photoToDelete = null;
	/**
	 * The caller's delete button: hidden on success, enabled again on failure so the user can
	 * retry.
	 */
	Button buttonDelete = null;

	public DataServiceDeleteDNPhotoAsPerTimeAndIndex(Activity activity, Context context,String photoSender,String photoReceiver,String photoTime, int photoIndex, ImageView photoToDelete, Button buttonDelete)
	{
		this.activity = activity;//activity from where this is immediately called upon
		this.context = context;
		
		this.photoSender = photoSender;
		this.photoReceiver = photoReceiver;

		this.photoTime = photoTime;
		this.photoIndex = photoIndex;
		this.photoToDelete = photoToDelete;
		this.buttonDelete = buttonDelete;
	}

	@Override
	protected String doInBackground(String... params) {

		try
		{
			//xml generation
			String functionParameters[] = new String[3];
			// Sized to the three parameters filled below, matching the count 3 given to
			// XmlHandlerHelper.
			String functionTypes[] = new String[3];
			String functionValues[] = new String[3];

			functionParameters[0] = "@PhotoSender";
			functionTypes[0] = "nvarchar";
			functionValues[0] = photoSender;

			functionParameters[1] = "@PhotoReceiver";
			functionTypes[1] = "nvarchar";
			functionValues[1] = photoReceiver;
		
			functionParameters[2] = "@PhotoTime";
			functionTypes[2] = "nvarchar";
			functionValues[2] = photoTime;


			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(3,functionParameters,functionTypes, functionValues,DELETE_DATING_PHOTO_FOR_SHARING);

			xmlHandlerHelper.GenerateXmlForUpdateProcedure();

			//deletion
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_PROCEDURE);
			// The XML is sent as bytes and serialized as base64 through the MarshalBase64
			// registered on the envelope.
			request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
			request.addProperty("YPM","YOUR_SERVICE_KEY"); 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.implicitTypes = true;
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTrnsport = new HttpTransportSE(URL);


			androidHttpTrnsport.call(SOAP_ACTION + METHOD_NAME_UPDATE_PROCEDURE, envelope);


			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			byte[] bytes = Base64.decode(response.toString(), Base64.DEFAULT);

			StringBuilder statusString = new StringBuilder(new String(bytes, ENCODING_UTF));
			// CheckXmlForError reads the error information out of the decoded reply; when
			// ProcessForError reports an error, the task returns false even though the SOAP call
			// itself succeeded.
			if(HelperClasses.GeneralFunctions.ProcessForError(XmlHandlerHelper.CheckXmlForError(statusString),""))
			{
				return FALSE_RETURN;
			}
		}
		catch(Exception e)
		{
			// Exceptions return false so the failure is reported and the delete can be retried.
			return FALSE_RETURN;
		}

		// Reached only when the call, decoding and error check all passed without an error.
		return TRUE_RETURN;

	}	
	
	/**
	 * Left empty; nothing visible changes while the delete runs.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			// The comparison ignores case when checking for success.
			if(result.equalsIgnoreCase(TRUE_RETURN))
			{
				((ImageView)activity.findViewById(photoToDelete.getId())).setImageResource(R.drawable.default_photo_sharing);
				
				((ImageView)activity.findViewById(photoToDelete.getId())).refreshDrawableState();
				
				// The loading panel is hidden only on success; on failure it is left as it is.
				activity.findViewById(R.id.llPageLoading).setVisibility(View.GONE);
				buttonDelete.setVisibility(View.GONE);
			}
			else
			{
				buttonDelete.setEnabled(true);
				// Failure reporting is handed to CheckDataServiceExceptionStatus with null for its
				// last two arguments.
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null,null);
			}
		}
		catch(Exception ee)
		{
		}
	}

	private boolean ProcessForError(String errMsgNumber,String errMsgDescription)
	{
		if(errMsgNumber == "")
			return false;

		if(errMsgNumber == "1")
			return false;

		return true;
	}

	
	
}
