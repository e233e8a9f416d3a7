/*
 * Wraps an X.509 certificate read from DER bytes, a file or an existing object, and answers what
 * validation needs: names, key, validity, serial number and selected extensions. Extension lookups
 * go through getExtensions, which never returns null, and then through EExtensions.decode to parse
 * the value into its ASN.1 type. A malformed value there surfaces as ESYARuntimeException.
 * Equality and hashing both use the DER encoding, so wrappers of the same bytes are equal and hash
 * alike.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * An X.509 certificate.
 */
public class ECertificate extends BaseASNWrapper<Certificate> {
    /**
     * Access method compared with each access description in getOCSPAdresses.
     */
    private static final Asn1ObjectIdentifier oid_ad_ocsp = new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 48, 1});

    public ECertificate(Certificate aObject) {
        super(aObject);
    }

    public ECertificate(byte[] aBytes) throws ESYAException {
        super(aBytes, new Certificate());
    }

    /** Reads a DER certificate file. */
    public ECertificate(File aFile) throws ESYAException {
        this(read(aFile));
    }

    /**
     * Also used by ECRL's file constructor; an I/O error becomes a checked ESYAException naming
     * the file.
     */
    static byte[] read(File aFile) throws ESYAException {
        try {
            return Files.readAllBytes(aFile.toPath());
        } catch (IOException e) {
            throw new ESYAException("cannot read " + aFile, e);
        }
    }

    public EName getSubject() {
        return new EName(mObject.tbsCertificate.subject);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.tbsCertificate.subjectPublicKeyInfo);
    }

    /** The subject key identifier extension's key identifier, or null. */
    public byte[] getSubjectKeyIdentifier() {
        EExtension extension = getExtensions().getExtension(EExtensions.oid_ce_subjectKeyIdentifier);
        // The extension value is parsed as a bare OCTET STRING and its bytes are returned.
        return extension == null ? null : EExtensions.decode(extension, new com.objsys.asn1j.runtime.Asn1OctetString()).value;
    }

    /** True when the basic constraints say CA. */
    public boolean isCACertificate() {
        EExtension extension = getExtensions().getExtension(EExtensions.oid_ce_basicConstraints);
        // BasicConstraints ::= SEQUENCE { cA BOOLEAN DEFAULT FALSE, ... }: in DER cA is there only when TRUE
        byte[] value = extension == null ? new byte[0] : extension.getValue();
        // For example, the DER value 30 03 01 01 FF (a SEQUENCE holding cA TRUE) passes: its
        // length is 5, byte 2 is the BOOLEAN tag and byte 4 is FF. An empty SEQUENCE 30 00 has
        // length 2 and gives false, as does a missing extension.
        return value.length >= 5 && value[2] == 0x01 && value[4] != 0;
    }

    /** True when subject and issuer are the same name. */
    public boolean isSelfIssued() {
        // The comparison is on encoded bytes, so names that differ only in encoding, such as
        // string type, count as different.
        return Arrays.equals(getSubject().getEncoded(), getIssuer().getEncoded());
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }

    public Calendar getNotBefore() {
        return time(mObject.tbsCertificate.validity.notBefore);
    }

    public Calendar getNotAfter() {
        return time(mObject.tbsCertificate.validity.notAfter);
    }

    /**
     * Turns a checked ESYAException from ETime into ESYARuntimeException, so the date getters here
     * and ECRL.getThisUpdate stay unchecked.
     */
    static Calendar time(Time aTime) {
        try {
            return new ETime(aTime).getTime();
        } catch (ESYAException e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }

    /** The extensions; none for a certificate without them, never null. */
    public EExtensions getExtensions() {
        Extensions extensions = mObject.tbsCertificate.extensions;
        // An absent extensions field is replaced by an empty list, so callers can look up any
        // extension without a null check and get null back.
        return new EExtensions(extensions != null ? extensions : new Extensions(new Extension[0]));
    }

    /** The CRL issuer a distribution point names, else the certificate's issuer. */
    public EName getCRLIssuer() {
        ECRLDistributionPoints points = getExtensions().getCRLDistributionPoints();
        if (points != null) {
            // The first point, in order, that names a directory-name CRL issuer wins, and later
            // points are not looked at.
            for (DistributionPoint point : points.getObject().elements) {
                EName issuer = ECRLDistributionPoints.getCRLIssuer(point);
                if (issuer != null) {
                    return issuer;
                }
            }
        }
        return getIssuer();
    }

    /** The OCSP responder addresses of the authority information access extension. */
    public List<String> getOCSPAdresses() {
        List<String> addresses = new ArrayList<>();
        EExtension extension = getExtensions().getExtension(EExtensions.oid_pe_authorityInfoAccess);
        if (extension != null) {
            for (AccessDescription description : EExtensions.decode(extension, new AuthorityInfoAccessSyntax()).elements) {
                // Both the access method and the location form must match, so an OCSP entry given
                // as a non-URI name is skipped.
                if (description.accessMethod.equals(oid_ad_ocsp)
                        && description.accessLocation.getChoiceID() == GeneralName._UNIFORMRESOURCEIDENTIFIER) {
                    addresses.add(((Asn1IA5String) description.accessLocation.getElement()).value);
                }
            }
        }
        return addresses;
    }

    @Override
    public boolean equals(Object aObject) {
        return aObject instanceof ECertificate && Arrays.equals(getEncoded(), ((ECertificate) aObject).getEncoded());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }

    @Override
    public String toString() {
        return getSubject().stringValue();
    }
}
