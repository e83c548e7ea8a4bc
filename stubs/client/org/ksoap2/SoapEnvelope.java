// Stand-in for the ksoap2 SOAP client library: a small working SOAP 1.1 client with only the members this app calls.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP envelope: it writes the request document and reads the reply document. Only SOAP 1.1
 * is written, whatever version is given. Subclasses fill the body and read the result.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public SoapEnvelope(int version) {
    }

    /** The whole request document, as HttpTransportSE posts it. */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENVELOPE_NS).append("\"><soap:Body>");
        writeBody(xml);
        return xml.append("</soap:Body></soap:Envelope>").toString();
    }

    /**
     * Reads a reply document and hands the first element inside the body to readBody. A SOAP
     * Fault, or a document that is not a SOAP envelope, throws an IOException.
     */
    public void read(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element body = null;
        for (Element child : elementChildren(root)) {
            if ("Body".equals(child.getLocalName())) {
                body = child;
            }
        }
        if (!"Envelope".equals(root.getLocalName()) || body == null) {
            throw new IOException("The reply is not a SOAP envelope");
        }
        List<Element> content = elementChildren(body);
        if (content.isEmpty()) {
            throw new IOException("The SOAP body is empty");
        }
        Element first = content.get(0);
        if ("Fault".equals(first.getLocalName()) && ENVELOPE_NS.equals(first.getNamespaceURI())) {
            String reason = first.getTextContent().trim();
            for (Element part : elementChildren(first)) {
                if ("faultstring".equals(part.getLocalName())) {
                    reason = part.getTextContent().trim();
                }
            }
            throw new IOException("SOAP Fault: " + reason);
        }
        readBody(first);
    }

    /** Writes the content of soap:Body. */
    protected void writeBody(StringBuilder xml) {
    }

    /** Reads the first element inside soap:Body. */
    protected void readBody(Element response) {
    }

    protected static List<Element> elementChildren(Element parent) {
        List<Element> children = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) n);
            }
        }
        return children;
    }

    protected static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\r", "&#13;");
    }
}
