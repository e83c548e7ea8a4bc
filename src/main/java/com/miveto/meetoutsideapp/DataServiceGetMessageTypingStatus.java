package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// This class will invoke the web service to get the 
// status that shows whether the second user is
// typing on the chat screen.
public class DataServiceGetMessageTypingStatus extends AsyncTask<String, String, String>
{
	Activity activity;
	Context context;
	String emailId;
	String acceptedEmailId;
	private static final String NAMESPACE="https://www.appservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL="https://www.appservice.example:3003/AppDataService.asmx";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String SOAP_ACTION="https://www.appservice.example:3003/AppDataService/AppDataService.asmx/";

	private static final String TRUE_RETURN = "true", FALSE_RETURN = "false";
	private static final String ENCODING_UTF = "UTF-8";
	private static final String DATA_SERVICE_IP = "203.0.113.1";

	String typingUpdate = "";
	
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

	public DataServiceGetMessageTypingStatus(Activity activity, Context context, String emailId, String acceptedEmailId)
	{
		this.activity = activity;
		this.context = context;
		this.emailId = emailId;
		this.acceptedEmailId = acceptedEmailId;
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		try 
        {
        // Parameter names, types and values for the select procedure.
        String[] parameterNames = new String[2];
        String[] parameterTypes = new String[2];
        String[] parameterValues = new String[2];
        parameterNames[0] = "@ChatMessageSender";
        parameterTypes[0] = "nvarchar";
        parameterValues[0] = acceptedEmailId;
        parameterNames[1] = "@ChatMessageReceiver";
        parameterTypes[1] = "nvarchar";
        parameterValues[1] = emailId;
          		
		// Creating object of Xml Handler to handle the parsing operations.
		XmlHandlerHelper handler = new XmlHandlerHelper(2, parameterNames, parameterTypes, parameterValues, "GetChatMessageTypingUpdate");
		// Generating xml to be sent to the web service call.
		handler.GenerateXmlForSelectProcedure();
          SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
		// Creating new web service request object.
          request.addProperty(PROPERTY_BYTE_INPUT_XML, handler.outputXml.toString().getBytes());
        // Adding xml data as parameter to be passed to the web service call.
          request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Generating envelope for sending the web service request.
          new MarshalBase64().register(envelope);
          envelope.implicitTypes = true;
          envelope.dotNet = true;
          envelope.setOutputSoapObject(request);
        //Adding SoapRequest object to the envelope.
          HttpTransportSE httpTransport = new HttpTransportSE(URL);
          httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
        // Invoking the web service, passing soap envelope object.
          SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
          String base64Respose = response.toString();
          byte[] decodedBytes = Base64.decode(base64Respose, Base64.DEFAULT);
      	  String userCurrentStatusString = new String(decodedBytes, ENCODING_UTF);
      	// Calling parse function to parse the xml response and get the typing status.
            typingUpdate = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetMessageTypingStatus(userCurrentStatusString);
        }
        catch(Exception ex)
        {
        	return FALSE_RETURN;
        }
        return TRUE_RETURN;
    }
	
	// Callback function which runs once the background processing of the task is done.
	@Override
    protected void onPostExecute(String result)
    {
		// Checking if the typing status was fetched successfully.
		try
        {   
			if(result.equals(TRUE_RETURN))
			{
				if(typingUpdate.equalsIgnoreCase("Y"))
				{
					((TextView) activity.findViewById(R.id.labelStatus)).setText(HelperClasses.ReadWritePreferences.GetPreferenceString(context, "LiveChatFromUserName") + " typing");
				}
			}
			else
			{
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}
        }
		catch(Exception ex)
		{
			
		}
  	}


	private void showToast(String str)
	{
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
    
	
	@Override
	protected void onProgressUpdate(String... progress)
	{
	}
}
