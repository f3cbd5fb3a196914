// Stand-in for ksoap2's SoapSerializationEnvelope, written for this project: SoapObject requests and replies.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns replies into SoapObject trees, writes flat requests and returns the response's first
 * property.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the method's properties are in its namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The result: the first element in the reply's response element, or null. */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    @Override
    protected String writeBody() {
        SoapObject o = (SoapObject) bodyOut;
        if (o == null) return "";
        String tag = dotNet ? o.name : "n0:" + o.name;
        StringBuilder b = new StringBuilder("<").append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.namespace)).append("\">");
        for (int i = 0; i < o.names.size(); i++) {
            String n = o.names.get(i);
            // Each value is written as its escaped String.valueOf text, so a nested SoapObject is
            // not serialized as elements, unlike ksoap2.
            b.append('<').append(n).append('>').append(escape(String.valueOf(o.values.get(i))))
                    .append("</").append(n).append('>');
        }
        return b.append("</").append(tag).append('>').toString();
    }

    @Override
    protected void readBody(Element e) {
        bodyIn = e == null ? null : toValue(e);
    }

    private static Object toValue(Element e) {
        SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        boolean children = false;
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                o.addProperty(c.getLocalName(), toValue((Element) c));
                children = true;
            }
        }
        String text = e.getTextContent();
        // An element with no children becomes a SoapPrimitive unless its text is empty, as in an
        // empty element.
        return children || text.isEmpty() ? o : new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
