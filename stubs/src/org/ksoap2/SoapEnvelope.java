// Stand-in for ksoap2's SoapEnvelope, written for this project: the SOAP 1.1 envelope around a request and a reply.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes a request as one string and reads a reply with DOM, throwing SoapFault for a soap:Fault
 * and otherwise passing the first body element to readBody.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;

    /**
     * The version is ignored, so the envelope is always SOAP 1.1, unlike ksoap2, which picks its
     * namespaces by version.
     */
    public SoapEnvelope(int version) {
    }

    public String write() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + writeBody() + "</soap:Body></soap:Envelope>";
    }

    protected String writeBody() {
        return "";
    }

    /** Reads a reply; a soap:Fault in it throws SoapFault. */
    public void read(InputStream in) throws IOException {
        Node body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            body = b.parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (body == null) throw new IOException("no soap:Body in the reply");
        Node first = body.getFirstChild();
        while (first != null && !(first instanceof Element)) first = first.getNextSibling();
        if (first != null && ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            Node s = ((Element) first).getElementsByTagName("faultstring").item(0);
            throw new SoapFault(s == null ? "" : s.getTextContent());
        }
        readBody((Element) first);
    }

    protected void readBody(Element e) {
        bodyIn = e;
    }
}
