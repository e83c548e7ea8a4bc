/*
 * Fetches the cities of one US state for a sign-up screen and feeds them to the city auto-complete
 * field. doInBackground, on a worker thread, sends the state name to GetCitiesListForStateOfUSA
 * via the SOAP data service and stores the parsed rows in cities. onPostExecute, on the UI thread,
 * de-duplicates and sorts the names and caches them in preferences. It then re-enables the state
 * and country spinners and one details button, and hides the city busy indicator. The activity
 * passed in must hold those views, because each is found by id.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetCitiesListForUSA extends AsyncTask<String, String, String> {

    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";

    /**
     * Filled only when the call and parse succeed. Otherwise it stays null, and onPostExecute
     * skips the adapter and cache but still unlocks the form.
     */
    List<HelperClasses.City> cities = null;
    Context context;
    String stateName = "";
    Activity activity;
    /**
     * Turned true by either catch block when the request cannot be built, sent or parsed.
     */
    boolean networkIssue = false;

    /**
     * The context serves the preference write and the adapter; the activity serves every view
     * lookup.
     */
    public DataServiceGetCitiesListForUSA (Activity a, Context c, String stateName) {
        context = c;
        activity = a;
        this.stateName = stateName;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

    private static final String ENCODING_UTF = "UTF-8";

    protected String doInBackground(String... strings) {

        try {

            // Add the params for the stored procedure call
            String[] listParamNames = new String[1];
            String[] listParamValueTypes = new String[1];
            String[] listParamValues = new String[1];

            int j = 0;

            // The state is the single nvarchar parameter @StateName; the arrays share index 0, and
            // their length of 1 is the parameter count.
            listParamNames[j] = "@StateName";
            listParamValueTypes[j] = "nvarchar";
            listParamValues[j] = stateName;

            XmlHandlerHelper handler = new XmlHandlerHelper(listParamValues.length, listParamNames, listParamValueTypes, listParamValues, "GetCitiesListForStateOfUSA");

            handler.GenerateXmlForSelectProcedure();

            // Make the soap request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);

            // The request XML travels as a byte array, which the MarshalBase64 registration below
            // lets ksoap2 write as Base64.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, handler.outputXml.toString().getBytes());
            request.addProperty("YPM", "YOUR_YPM_SECRET");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.implicitTypes = true;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            String result_data = "";

            // The inner try isolates the network call, decode and parse from the request-building
            // steps above; both catches only set networkIssue.
            try {

                androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);

                // Get the response
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

                // Decode the Base64 response as UTF-8
                result_data = new String(Base64.decode(result.toString(), Base64.DEFAULT), ENCODING_UTF);

                cities = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetCitiesForUSA(result_data);

                return TRUE_RETURN;

            } catch (Exception e) {
                networkIssue = true;
            }

        } catch (Exception e) {
            networkIssue = true;
        }
        // Both failure paths end here with the success marker, so the form is re-enabled even when
        // no cities arrived.
        return TRUE_RETURN;
    }

    protected void onPostExecute(String result) {
        try {
            if (result.equals(TRUE_RETURN)) {

                if (cities != null) {

                    // Put this data in shared preferences as well so it persists to the next time
                    Set<String> cityNames = new HashSet<String>();
                    // Copying names into a HashSet collapses repeats; for example, Austin, Dallas,
                    // Austin gives {Austin, Dallas}.
                    for (int i = 0; i < cities.size(); i++) {
                        cityNames.add(cities.get(i).cityName);
                    }
                    // The CitiesList key is also written by DataServiceGetCitiesListForCountry, so
                    // whichever task finishes last decides the cached set.
                    HelperClasses.ReadWritePreferences.WritePreferenceStringSet(context, "CitiesList", cityNames);

                    // Set the autocompletetextview adapter for the
                    // city list
                    ArrayList<String> listCityNames = new ArrayList<String>(cityNames);
                    // Sorting the list copy gives the dropdown alphabetical order regardless of
                    // the set's iteration order.
                    Collections.sort(listCityNames);

                    // Add this to the sign up city textview
                    ArrayAdapter<String> cityNameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, listCityNames);
                    AutoCompleteTextView cityAutoComplete = (AutoCompleteTextView) activity.findViewById(R.id.ddListSUCity);
                    cityAutoComplete.setAdapter(cityNameAdapter);

                }

                // Enable the state and country spinners
                Spinner spnrState = (Spinner) activity.findViewById(R.id.ddListSUState);
                spnrState.setEnabled(true);
                Spinner spnrCountry = (Spinner) activity.findViewById(R.id.ddListSUCountry);
                spnrCountry.setEnabled(true);

                // Get the buttons from the activity
                Button btnDetails2 = (Button) activity.findViewById(R.id.btnSUDetails2);
                Button btnDetails = (Button) activity.findViewById(R.id.btnSUDetails);
                // Enables btnSUDetails2 when the layout has it; btnSUDetails is enabled only when
                // btnSUDetails2 is absent.
                if (btnDetails2 != null)
                    btnDetails2.setEnabled(true);
                else if (btnDetails != null) {
                    btnDetails.setEnabled(true);
                }
                // Hidden last, so the busy indicator stays visible if any earlier view lookup
                // threw.
                ProgressBar busyImage = (ProgressBar) activity.findViewById(R.id.busyImageSUCity);
                busyImage.setVisibility(View.INVISIBLE);

            } else {
                // Display error message
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }

        } catch (Exception e) {

        }
    }

}
