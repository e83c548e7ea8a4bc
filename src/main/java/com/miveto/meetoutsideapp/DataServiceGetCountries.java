/*
 * Loads the country list and the United States state list from the SOAP data service and caches
 * each as a string set in preferences. Constructing DataServiceGetCountries immediately starts the
 * inner states task, while the countries request runs only when the caller executes the outer
 * task. Each task builds a select-procedure request, decodes the base64 reply, parses it in the
 * background and writes its set in onPostExecute on the UI thread, or passes a failure to
 * CheckConnectivity. Both tasks write the shared networkIssue flag, and the states task resets it
 * when it starts.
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

import com.miveto.meetoutsideapp.HelperClasses.CheckConnectivity;
import com.miveto.meetoutsideapp.HelperClasses.ReadWritePreferences;
import com.miveto.meetoutsideapp.XmlHandlerHelper.Countries;

/**
 * The result string is "true" or "false", and onPostExecute stores countries only on "true".
 */
public 	class DataServiceGetCountries  extends AsyncTask<String, String, String>
{
	
	List<Countries> countries = null;
	Context context;
	/**
	 * Set true by a failure in either task and cleared only when the states task starts.
	 */
	boolean networkIssue = false;
	
	private static final String NAMESPACE = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx";
	private static final String URL = "https://www.dataservice.example:3003/AppDataService.asmx";
	private static final String SOAP_ACTION = "https://www.dataservice.example:3003/AppDataService/AppDataService.asmx/";
	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";  
	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";
	
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";

	private static final String DATA_SERVICE_IP = "203.0.113.1";
	
	private static final String SERIALIZATION_COUNTRY_XML_OPEN = "<Countries>";
	private static final String SERIALIZATION_COUNTRY_XML_CLOSE = "</Countries>";
	
	/**
	 * In the reply, SPO becomes this wrapper pair and each R becomes one Countries element for the
	 * parser.
	 */
	private static final String SERIALIZATION_CONFIG_COUNTRIES_XML_OPEN = "<ConfigCountries><ListCountries>";
	private static final String SERIALIZATION_CONFIG_COUNTRIES_XML_CLOSE = "</ListCountries></ConfigCountries>";
	
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
	
	private static final String ENCODING_UTF = "UTF-8";
	
	private static final String UNITED_STATES_OF_AMERICA = "United States of America (USA)";
	
	public DataServiceGetCountries(Context context)
	{
		this.context = context;
		// Every construction issues a fresh states fetch, whether or not the outer task is
		// executed later.
		new DataServiceGetStates().execute("", "", "");
	}
			
	protected String doInBackground(String... args)
	{
		try
		{
	    	// This request carries no parameters, only the procedure name.
	    	XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper("GetCountriesList");
	    	xmlHandlerHelper.GenerateXmlForSelectProcedure();
	
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
	    	request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
	    	request.addProperty("YPM", "YOUR_SERVICE_SECRET");
	
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    	
		    new MarshalBase64().register(envelope); 
		
		    envelope.implicitTypes = true;
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(request);
		    HttpTransportSE ht = new HttpTransportSE(URL);
		    
			try
			{
		        ht.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
		        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
		        
				String outputXMLString = new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF);
		
				// Map the generic SPO/R tags onto the element names the parser expects
				outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_COUNTRIES_XML_OPEN).replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_COUNTRIES_XML_CLOSE).replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_COUNTRY_XML_OPEN).replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_COUNTRY_XML_CLOSE);
				
				// countries is filled here on the background thread and read in onPostExecute.
				countries = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetCountries(outputXMLString);
					
				return TRUE_RETURN;
			}
			catch(Exception e)
			{
				networkIssue = true;
				e.printStackTrace();
			}
			// A transport or parse failure returns "false". It is also recorded in networkIssue,
			// which the inner states task also writes.
			return FALSE_RETURN;
		}
		catch (Exception e)
		{
			// This catch covers failures while building the request, before any network call.
			networkIssue = true;
		}
		return FALSE_RETURN;
	}
	
	@Override
	protected void onPostExecute(String result)
	{ 
		try
		{
			if(!result.equals(TRUE_RETURN))
			{
				CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				return;
			}
			
			// A HashSet keeps no order and drops repeats, so a list naming the same country twice
			// stores it once.
			Set<String> countriesList = new HashSet<String>();
			
			// A failed fetch is reported above and returns before this point, so neither
			// preference is written.
			for(int i = 0; i < countries.size(); i++)
			{
				countriesList.add(countries.get(i).GetCountryName());
			}
			
			ReadWritePreferences.WritePreferenceStringSet(context, "CountriesList", countriesList);
			// The flag is written after the set, marking that the country set has been stored.
			ReadWritePreferences.WritePreferenceBoolean(context, "CountriesListAVL", true);
		}
		catch(Exception e)
		{ 
		}
	} 
		
	protected void onProgressUpdate(String... progress) 
	{
	}

	/**
	 * A non-static inner class, so it writes the enclosing task's context field and networkIssue
	 * flag.
	 */
	public class DataServiceGetStates extends AsyncTask<String, String, String>
	{
		List<HelperClasses.State> states = null;
		
		protected String doInBackground(String... args)
		{
			// Resetting here can clear a failure the countries task recorded earlier, depending on
			// which runs first.
			networkIssue = false;
			
			try
			{
				String[] parameterNames = {"@Country"};
				String[] parameterTypes = {"nvarchar"};
				String[] parameterValues = {UNITED_STATES_OF_AMERICA};
				
				XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(1, parameterNames, parameterTypes, parameterValues, "GetStatesListForUSA");
				xmlHandlerHelper.GenerateXmlForSelectProcedure();
		
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
				request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandlerHelper.outputXml.toString().getBytes());
				request.addProperty("YPM", "YOUR_SERVICE_SECRET");
		
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				
				new MarshalBase64().register(envelope); 
			
				envelope.implicitTypes = true;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE ht = new HttpTransportSE(URL);
				
				try
				{
					ht.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
					SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
					StringBuilder outputXMLStringBuilder = new StringBuilder(new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF));
					// Unlike the countries task, this reply is checked for a service error before
					// parsing, and a reported error gives "false".
					String errorMessage = XmlHandlerHelper.CheckXmlForError(outputXMLStringBuilder);
					
					if(HelperClasses.GeneralFunctions.ProcessForError(errorMessage, ""))
						return FALSE_RETURN;
					
					// The reply is parsed as received, with no SPO or R tag renaming.
					states = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetStates(outputXMLStringBuilder.toString());
						
					return TRUE_RETURN;
				}
				catch(Exception e)
				{
					networkIssue = true;
				}
				// Transport and parse failures return "false", so onPostExecute reports the
				// service status instead of storing states.
				return FALSE_RETURN;
			}
			catch (Exception e)
			{
				networkIssue = true;
			}
			return FALSE_RETURN;
		}
		
		@Override
		protected void onPostExecute(String result)
		{ 
			try
			{
				if(result.equals(TRUE_RETURN))
				{
					// A HashSet drops duplicate state names and keeps no order.
					Set<String> statesList = new HashSet<String>();
					
					for(int i = 0; i < states.size(); i++)
					{
						statesList.add(states.get(i).stateName);
					}
					
					ReadWritePreferences.WritePreferenceStringSet(context, "StatesList", statesList);
				}
				else
				{
					// The same status check as the outer task, with null for both extra arguments.
					CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
				}
			}
			catch(Exception e)
			{ 
			}
		}
			
		@Override
		protected void onProgressUpdate(String... progress){}
	}
}
