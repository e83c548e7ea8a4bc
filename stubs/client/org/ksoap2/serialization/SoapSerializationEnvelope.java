// Stand-in for the ksoap2 SOAP client library: a small working SOAP 1.1 client with only the members this app calls.
package org.ksoap2.serialization;

import java.util.Base64;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

/**
 * Writes the outgoing SoapObject as the body and turns the reply's result elements into
 * SoapPrimitive (text only) or SoapObject (with child elements) values. Requests are always
 * written the .NET way with implicit types: property elements inherit the method's namespace
 * and carry no type attributes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public boolean implicitTypes;

    private Object bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The result of the last call: null when the response element is empty, else its first result. */
    public Object getResponse() {
        return response;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        if (bodyOut instanceof SoapObject) {
            SoapObject request = (SoapObject) bodyOut;
            xml.append('<').append(request.name);
            if (request.namespace != null) {
                xml.append(" xmlns=\"").append(escape(request.namespace)).append('"');
            }
            xml.append('>');
            writeProperties(xml, request);
            xml.append("</").append(request.name).append('>');
        }
    }

    /** Writes each property as an element: byte[] as Base64 text, null as an empty element. */
    private static void writeProperties(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.propertyNames.size(); i++) {
            String name = object.propertyNames.get(i);
            Object value = object.propertyValues.get(i);
            xml.append('<').append(name).append('>');
            if (value instanceof byte[]) {
                xml.append(Base64.getEncoder().encodeToString((byte[]) value));
            } else if (value instanceof SoapObject) {
                writeProperties(xml, (SoapObject) value);
            } else if (value != null) {
                xml.append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
    }

    @Override
    protected void readBody(Element responseElement) {
        List<Element> results = elementChildren(responseElement);
        response = results.isEmpty() ? null : toValue(results.get(0));
    }

    private static Object toValue(Element element) {
        List<Element> children = elementChildren(element);
        if (children.isEmpty()) {
            return new SoapPrimitive(element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child : children) {
            object.addProperty(child.getLocalName(), toValue(child));
        }
        return object;
    }
}
