package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * A certificate revocation list.
 */
public class ECRL extends BaseASNWrapper<CertificateList> {

    public ECRL(CertificateList aObject) {
        super(aObject);
    }

    public ECRL(byte[] aBytes) throws ESYAException {
        super(aBytes, new CertificateList());
    }

    /** Reads a DER CRL file. */
    public ECRL(File aFile) throws ESYAException {
        this(ECertificate.read(aFile));
    }

    public ECRL(InputStream aStream) throws ESYAException {
        this(readAll(aStream));
    }

    private static byte[] readAll(InputStream aStream) throws ESYAException {
        try {
            return aStream.readAllBytes();
        } catch (IOException e) {
            throw new ESYAException("cannot read the CRL", e);
        }
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertList.issuer);
    }

    public Calendar getThisUpdate() {
        return ECertificate.time(mObject.tbsCertList.thisUpdate);
    }

    /** The CRL number, or null where the CRL has none. */
    public BigInteger getCRLNumber() {
        Extensions extensions = mObject.tbsCertList.crlExtensions;
        EExtension extension = extensions == null ? null
                : new EExtensions(extensions).getExtension(EExtensions.oid_ce_cRLNumber);
        return extension == null ? null : EExtensions.decode(extension, new Asn1BigInteger()).value;
    }

    @Override
    public String toString() {
        return getIssuer().stringValue() + " " + getCRLNumber();
    }
}
