// Stand-in for ksoap2's HttpTransportSE, written for this project: posts a SOAP 1.1 request over HTTP.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Sends the envelope's request and reads the reply into it; a fault or an HTTP error throws. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelope.write().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(20000);
            c.setReadTimeout(20000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            c.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            int code = c.getResponseCode();
            if (code / 100 == 2) {
                try (InputStream in = c.getInputStream()) {
                    envelope.read(in);
                }
                return;
            }
            try (InputStream in = c.getErrorStream()) {
                if (in != null) envelope.read(in);
            } catch (SoapFault fault) {
                throw fault;
            } catch (IOException notSoap) {
                // no fault in the body: the status tells
            }
            throw new SoapFault("HTTP " + code + " " + c.getResponseMessage());
        } finally {
            c.disconnect();
        }
    }
}
