package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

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
        // ECertificate.read only reads the file's bytes, so it is equally fit for a CRL.
        this(ECertificate.read(aFile));
    }

    public ECRL(InputStream aStream) throws ESYAException {
        // Reads to the end of the stream but does not close it; the caller owns the stream.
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
        // A thisUpdate that fails to convert throws ESYARuntimeException through
        // ECertificate.time.
        return ECertificate.time(mObject.tbsCertList.thisUpdate);
    }

    /** The CRL number, or null where the CRL has none. */
    public BigInteger getCRLNumber() {
        return integerExtension(EExtensions.oid_ce_cRLNumber);
    }

    /** The number of the base CRL that a delta CRL updates (its deltaCRLIndicator), or null for a base CRL. */
    public BigInteger getBaseCRLNumber() {
        return integerExtension(EExtensions.oid_ce_deltaCRLIndicator);
    }

    /**
     * Gives null where the CRL has no extensions or lacks this one. A value that does not decode
     * as an INTEGER throws ESYARuntimeException.
     */
    private BigInteger integerExtension(Asn1ObjectIdentifier aOid) {
        Extensions extensions = mObject.tbsCertList.crlExtensions;
        EExtension extension = extensions == null ? null : new EExtensions(extensions).getExtension(aOid);
        return extension == null ? null : EExtensions.decode(extension, new Asn1BigInteger()).value;
    }

    /** True for a delta CRL (it carries a deltaCRLIndicator). */
    public boolean isDeltaCRL() {
        Extensions extensions = mObject.tbsCertList.crlExtensions;
        // Tests presence only, without decoding. It matches getBaseCRLNumber() != null.
        return extensions != null && new EExtensions(extensions).getExtension(EExtensions.oid_ce_deltaCRLIndicator) != null;
    }

    /** The entry of the certificate with this serial number, or null where the CRL does not list it. */
    public TBSCertList_revokedCertificates_element getRevokedCertificate(BigInteger aSerialNumber) {
        // revokedCertificates is absent from a CRL that lists nothing. The scan is linear and
        // returns the first exact BigInteger match. A null serial never matches.
        if (mObject.tbsCertList.revokedCertificates != null) {
            for (TBSCertList_revokedCertificates_element entry : mObject.tbsCertList.revokedCertificates.elements) {
                if (entry.userCertificate.value.equals(aSerialNumber)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The CRLReason of an entry, -1 where it gives none. */
    public static int getRevocationReason(TBSCertList_revokedCertificates_element aEntry) {
        EExtension extension = aEntry.crlEntryExtensions == null ? null
                : new EExtensions(aEntry.crlEntryExtensions).getExtension(EExtensions.oid_ce_cRLReasons);
        // CRLReason.valueOf(0) serves only as the object the extension value is decoded into. -1
        // also covers an entry without extensions.
        return extension == null ? -1 : EExtensions.decode(extension, CRLReason.valueOf(0)).value;
    }

    @Override
    public String toString() {
        // A CRL without a number prints "null" after the issuer.
        return getIssuer().stringValue() + " " + getCRLNumber();
    }
}
