// Stand-in for the ksoap2 SOAP client library: a small working SOAP 1.1 client with only the members this app calls.
package org.ksoap2.serialization;

/**
 * Base64 marshalling of byte[] properties. The envelope always writes byte[] values as
 * standard Base64 text, so registering has nothing left to set up.
 */
public class MarshalBase64 {
    public MarshalBase64() {
    }

    public void register(SoapSerializationEnvelope envelope) {
    }
}
