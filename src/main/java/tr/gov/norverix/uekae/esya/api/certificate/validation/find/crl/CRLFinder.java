/*
 * Base of the CRL finders. findCRL hands the certificate to the subclass's _findCRL, and
 * setTimeOut gives network finders one timeout for both connecting and reading, taken from the
 * PARAM_TIMEOUT parameter or a default.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import java.net.URLConnection;
import java.util.List;

/**
 * Finds the CRLs that may hold a certificate.
 */
public abstract class CRLFinder extends Finder {
    /** The parameter with the connect and read timeout of network finders, in milliseconds. */
    public static final String PARAM_TIMEOUT = "timeout";
    private static final int DEFAULT_TIMEOUT = 20000;

    public List<ECRL> findCRL(ECertificate aCertificate) throws ESYAException {
        return _findCRL(aCertificate);
    }

    protected abstract List<ECRL> _findCRL(ECertificate aCertificate) throws ESYAException;

    protected void setTimeOut(URLConnection aConnection) {
        String value = mParameters == null ? null : mParameters.getParameterAsString(PARAM_TIMEOUT);
        // Missing parameters, or a missing timeout entry, give 20000 ms. A value of "5000" gives 5
        // seconds, and a value that is not an integer makes parseInt throw NumberFormatException.
        int timeout = value == null ? DEFAULT_TIMEOUT : Integer.parseInt(value);
        aConnection.setConnectTimeout(timeout);
        aConnection.setReadTimeout(timeout);
    }
}
