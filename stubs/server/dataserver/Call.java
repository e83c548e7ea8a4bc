// Replacement for the app's SOAP data service: one decoded SOAP call as a procedure sees it.
package dataserver;

import java.sql.Connection;
import java.util.Base64;
import java.util.Map;

public final class Call {
    /** The SOAP method: the local name of the body element, e.g. "ExecuteSelectProcedure". */
    public final String method;
    /** The PRN of the request XML, or null when the call carries no byteInputXml. */
    public final String prn;
    /** The P elements in the order sent: PN (e.g. "@EmailId") to PV ("" when empty). */
    public final Map<String, String> params;
    /** The other SOAP properties as text, e.g. "idImageBytes" (Base64) or "YPM". */
    public final Map<String, String> props;
    /** A connection to the store, open for this call only. */
    public final Connection db;

    Call(String method, String prn, Map<String, String> params, Map<String, String> props, Connection db) {
        this.method = method;
        this.prn = prn;
        this.params = params;
        this.props = props;
        this.db = db;
    }

    /** The value of the parameter named e.g. "@EmailId", or null when it was not sent. */
    public String p(String name) {
        return params.get(name);
    }

    /** The Base64-decoded SOAP property (line breaks and spaces allowed), or null when absent. */
    public byte[] bytes(String prop) {
        String text = props.get(prop);
        return text == null ? null : Base64.getMimeDecoder().decode(text);
    }
}
