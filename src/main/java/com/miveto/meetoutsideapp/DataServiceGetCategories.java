/*
 * Fetches the list of categories from the data service in the background and stores their names in
 * preferences. doInBackground sends a parameterless "GetCategories" select request over SOAP,
 * Base64-decodes the UTF-8 reply and parses it into the categories field. onPostExecute then reads
 * that field on the UI thread, collects the category names into a set and writes it under
 * "CategoriesList". A failed call or parse instead goes to the shared data-service status check.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetCategories extends AsyncTask<String, String, String>
{

	private static final String NAMESPACE="https://data-service.example:3003/DataService/DataService.asmx";
	private static final String URL="https://data-service.example:3003/DataService.asmx"; 
	private static final String SOAP_ACTION="https://data-service.example:3003/DataService/DataService.asmx/";
	private static final String DATA_SERVICE_IP="203.0.113.1";
	
	private static final String METHOD_NAME_SELECT_PROCEDURE="ExecuteSelectProcedure";
	private static final String METHOD_NAME_SELECT_PROCEDURE_PROFILE_IMAGE="ExecuteSelectProcedureForProfileImage";
	
	private static final String METHOD_NAME_UPDATE_PROCEDURE="ExecuteUpdateProcedure";
	private static final String METHOD_NAME_UPDATE_PROCEDURE_PC="ExecuteUpdateProcedurePC";
	private static final String METHOD_NAME_UPLOAD_IMAGE_PROCEDURE="ExecuteUpdateProcedureForImageUpload";
	private static final String PROPERTY_BYTE_INPUT_XML="byteInputXml";
	private static final String PROPERTY_BYTE_IMAGE_XML="idImageBytes";
	
	private static final String SERIALIZATION_SPO_XML_OPEN="<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE="</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN="<R>";
	private static final String SERIALIZATION_R_XML_CLOSE="</R>";
	
	private static final String SERIALIZATION_CHAT_COUNTS_XML_OPEN="<ChatCounts>";
	private static final String SERIALIZATION_CHAT_COUNTS_XML_CLOSE="</ChatCounts>";
	
	private static final String SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_OPEN="<ActivitiesAllCountsForUser>";
	private static final String SERIALIZATION_ACTIVITIES_ALL_COUNT_XML_CLOSE="</ActivitiesAllCountsForUser>";
	
	private static final String ENCODING_UTF="UTF-8";
	private static final String TRUE_RETURN="true";
	private static final String FALSE_RETURN="false";
	private final String GENDER_MALE="Male";
	private final String GENDER_FEMALE="Female";
	private final String ORIENTATION_STRAIGHT="Straight";
	private final String ORIENTATION_LESBIAN="Lesbian";
	private final String ORIENTATION_GAY="Gay";
	
	private final int CURRENT_NEW_ACTIVITIES=0;
	private final int CURRENT_CHAT_TOTAL_UPDATES=0;
	private static final String TITLE_ACTIVITY_UPDATE="App Update";
	private static final String UPDATE_TYPE_CHAT="ChatUpdate";
	
	private static final String PROFILE_STATUS_APPROVED="Approved";
	private static final String PROFILE_STATUS_ACTIVE="Active";
	
	
	//Context
	Context context;


	// Data returned from the Data Service
	List<HelperClasses.Category> categories=null;
	
	/**
	 * The context is only needed after the call, for writing preferences or reporting failure.
	 */
	public DataServiceGetCategories(Context context)
	{

	this.context =context;
		
	}

	/**
	 * Any params passed to execute are ignored.
	 */
	@Override
	protected String doInBackground(String... params)
	{
		try
		{

            String selectProcedureName="GetCategories";

            // Only the procedure name is given, so the generated request carries no parameters.
            XmlHandlerHelper xmlHandlerHelper =new XmlHandlerHelper(selectProcedureName);
            xmlHandlerHelper.GenerateXmlForSelectProcedure();

            String SOAP_ACTION_PARAM = SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE ;

            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
            // The request XML travels as a byte array, serialized through the MarshalBase64
            // registration that follows.
            soapRequest.addProperty(PROPERTY_BYTE_INPUT_XML,xmlHandlerHelper.outputXml.toString().getBytes());
            soapRequest.addProperty("YPM", "YOUR_YPM_KEY");

            SoapSerializationEnvelope    soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            (new MarshalBase64()).register(soapEnvelope);

            soapEnvelope.implicitTypes=true;
            soapEnvelope.dotNet=true;

            soapEnvelope.setOutputSoapObject(soapRequest);


            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            // A network or SOAP fault throws here and sends the method to its FALSE_RETURN branch.
            httpTransport.call(SOAP_ACTION_PARAM, soapEnvelope);

            SoapPrimitive response = ((SoapPrimitive)soapEnvelope.getResponse());

            byte[] retrievedBytes = Base64.decode(response.toString(), Base64.DEFAULT);

            String outputXMLString = new String(retrievedBytes,ENCODING_UTF);

            // categories is set only on this path, and onPostExecute reads it only after a "true"
            // result.
            categories = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetCategories(outputXMLString);


		}
		catch(Exception ex)
		{
			// No categories are parsed in this case, and the stored preference is left unchanged.
			return FALSE_RETURN;
		}
		// This is returned only when the call and parsing completed without an exception, so
		// onPostExecute takes its success branch.
		return TRUE_RETURN;
		
	}
	
	
	
		
	@Override
	 protected void onPostExecute(String str)
	 {
		 try
		 {
			  if(str.equals(TRUE_RETURN))
			  {
                  // A HashSet drops duplicate names and their order, so the names A, B, A are
                  // stored as {A, B}.
                  Set<String> set = new HashSet<String>();
                  // If the parser returned null, size() throws, the outer catch swallows the
                  // exception, and nothing is written.
                  for(int cnt = 0;cnt<categories.size();cnt++)
                  {
                      set.add(categories.get(cnt).categoryName);

                  }


                  // This overwrites the previous set, so a successful but empty reply stores an
                  // empty set.
                  HelperClasses.ReadWritePreferences.WritePreferenceStringSet(context,"CategoriesList",set);

			  }
			  else
			  {
				  // Failure is handled by the shared connectivity/status check with no extra
				  // arguments.
				  HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context,null,null);
			  }
			
			
		 }
		 catch(Exception ex)
		 {
			 
		 }
		
	 }
		private boolean ProcessForError(String errorCode,String errorId)
		{
			
		   return (errorCode!="" || errorCode=="-1") && errorCode!="1";
			
		}

	@Override
	protected void onProgressUpdate(String... progress) {
	}
	
}
