// Stand-in for the ksoap2 SOAP client library: a small working SOAP 1.1 client with only the members this app calls.
package org.ksoap2.serialization;

/** A text-only result element; toString() returns its text. */
public class SoapPrimitive {
    private final String text;

    SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
