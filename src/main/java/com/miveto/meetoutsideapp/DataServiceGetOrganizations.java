/*
 * Fetches the list of college or company names from the SOAP data service on a background thread
 * and stores them as a string set in shared preferences. doInBackground builds the
 * select-procedure XML with XmlHandlerHelper and sends it as a Base64-marshalled byte property. It
 * then decodes the Base64 reply as UTF-8, renames the reply's generic tags to the element names
 * the parser expects, and keeps the parsed list in collegeOrCompanyNames. onPostExecute reads that
 * field on the UI thread: on success it saves the names, otherwise it hands off to the
 * connectivity check. The context is cleared after onPostExecute, so an instance serves one
 * execution only.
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

public class DataServiceGetOrganizations extends AsyncTask<String, String, String> {
    Context context;
    private static final String NAMESPACE = "https://www.dataservice.example:3003/DataService/DataService.asmx";
    private static final String SOAP_ACTION = "https://www.dataservice.example:3003/DataService/DataService.asmx/";
    private static final String URL = "https://www.dataservice.example:3003/DataService.asmx";
    private static final String DATA_SERVICE_IP = "203.0.113.1";
    private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
    private static final String TRUE_RETURN = "true";
    private static final String FALSE_RETURN = "false";
    private static final String ENCODING_UTF = "UTF-8";
    boolean networkIssue = false;

    private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
    private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
    private static final String SERIALIZATION_CONFIG_COLLEGE_OR_COMPANY_NAMES_XML_OPEN = "<ConfigCollegeOrCompanyNames><ListCollegeOrCompanyNames>";
    private static final String SERIALIZATION_CONFIG_COLLEGE_OR_COMPANY_NAMES_XML_CLOSE = "</ListCollegeOrCompanyNames></ConfigCollegeOrCompanyNames>";
    private static final String SERIALIZATION_R_XML_OPEN = "<R>";
    private static final String SERIALIZATION_R_XML_CLOSE = "</R>";
    private static final String SERIALIZATION_COLLEGE_OR_COMPANY_NAMES_XML_OPEN = "<CollegeOrCompanyNames>";
    private static final String SERIALIZATION_COLLEGE_OR_COMPANY_NAMES_XML_CLOSE = "</CollegeOrCompanyNames>";

    /**
     * Written only by a successful parse in doInBackground and read afterwards in onPostExecute,
     * so the two threads never use it at the same time.
     */
    List<XmlHandlerHelper.CollegeOrCompanyNames> collegeOrCompanyNames = null;

    public DataServiceGetOrganizations(Context context) {
        this.context = context;
    }

    /**
     * A failed call returns FALSE_RETURN, so onPostExecute reaches its else branch. It also sets
     * networkIssue and leaves collegeOrCompanyNames null.
     */
    protected String doInBackground(String... args) {

        try {
            XmlHandlerHelper xml = new XmlHandlerHelper("GetAvailableCollegeOrCompanyNames");
            xml.GenerateXmlForSelectProcedure();
            // Create request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE);
            // The XML string's bytes go in as a byte[]; the MarshalBase64 registered below is what
            // lets ksoap2 write that array into the envelope as Base64 text.
            request.addProperty(PROPERTY_BYTE_INPUT_XML, xml.outputXml.toString().getBytes());
            request.addProperty("YPM", "YPM_SECRET_PLACEHOLDER");
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); // Serialization
            envelope.implicitTypes = true;
            // In ksoap2, dotNet makes parameters carry the namespace in the form ASP.NET services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                // The SOAPAction header is the shared prefix followed by the method name, here
                // ending in "/ExecuteSelectProcedure".
                androidHttpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
                // Get the response
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // The reply is Base64 text whose decoded XML uses short tags, so
                // <SPO><R>x</R></SPO> becomes
                // <ConfigCollegeOrCompanyNames><ListCollegeOrCompanyNames><CollegeOrCompanyNames>x</CollegeOrCompanyNames></ListCollegeOrCompanyNames></ConfigCollegeOrCompanyNames>
                // before parsing.
                collegeOrCompanyNames = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetCollegeOrCompanyNames(new String(Base64.decode(response.toString(), Base64.DEFAULT), ENCODING_UTF)
                .replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_COLLEGE_OR_COMPANY_NAMES_XML_OPEN)
                .replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_COLLEGE_OR_COMPANY_NAMES_XML_CLOSE)
                        .replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_COLLEGE_OR_COMPANY_NAMES_XML_OPEN)
                        .replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_COLLEGE_OR_COMPANY_NAMES_XML_CLOSE));
                return TRUE_RETURN;

            } catch (Exception ex) {
                // The inner catch covers the network call and the parse. The outer one covers
                // building the XML and the request. Both give the same result.
                networkIssue = true;
                return FALSE_RETURN;
            }
        } catch (Exception e) {
            networkIssue = true;
            return FALSE_RETURN;
        }
    }

    protected void onProgressUpdate(String... values) {

    }

    protected void onPostExecute(String result) {
        try {
            if (result.equals(TRUE_RETURN)) {
                // The set drops duplicate names and keeps no order. If
                // collegeOrCompanyNames is null, size() throws, the catch below swallows it, and
                // the stored list is left unchanged.
                Set<String> organizationListSet = new HashSet<String>();
                for (int i = 0; i < collegeOrCompanyNames.size(); i++) {
                    organizationListSet.add(collegeOrCompanyNames.get(i).GetOrganizationName());
                }
                // Replaces whatever set was stored under "OrganizationsList" with this call's
                // names.
                HelperClasses.ReadWritePreferences.WritePreferenceStringSet(context, "OrganizationsList", organizationListSet);
            } else {
                // Only the context is passed; the other two arguments are null.
                HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
            }
        }
        catch (Exception ex) {}
        finally {
            // Runs on both branches and after any swallowed exception, so later use of this
            // instance has no context.
            context = null;
        }
    }
}
