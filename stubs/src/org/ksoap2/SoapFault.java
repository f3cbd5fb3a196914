// Stand-in for ksoap2's SoapFault, written for this project: a soap:Fault or HTTP error in a reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
