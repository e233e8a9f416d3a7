/*
 * Wraps a CMS SignedData and gives views of its parts as wrapper objects: the encapsulated
 * content, the signer infos, the certificates and the certificate of a given signer. The add
 * methods change the wrapped object in place. Each replaces the certificate or revocation set with
 * one that has the new entry appended, so later getEncoded calls include it.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A CMS signed data (RFC 5652).
 */
public class ESignedData extends BaseASNWrapper<SignedData> {
    /** id-ri-ocsp-response: an OCSP response among the revocation data (RFC 5940). */
    private static final int[] OCSP_RESPONSE_FORMAT = {1, 3, 6, 1, 5, 5, 7, 16, 2};

    public ESignedData(SignedData aObject) {
        super(aObject);
    }

    public ESignedData(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignedData());
    }

    /**
     * Each call gives a new wrapper over the same encapsulated content info.
     */
    public EEncapsulatedContentInfo getEncapsulatedContentInfo() {
        return new EEncapsulatedContentInfo(mObject.encapContentInfo);
    }

    public List<ESignerInfo> getSignerInfos() {
        List<ESignerInfo> signers = new ArrayList<ESignerInfo>();
        // Each call builds new wrappers around the same generated objects, so changes made through
        // them reach this signed data.
        for (SignerInfo signer : mObject.signerInfos.elements) {
            signers.add(new ESignerInfo(signer));
        }
        return signers;
    }

    public List<ECertificate> getCertificates() {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        if (mObject.certificates != null) {
            for (CertificateChoices choice : mObject.certificates.elements) {
                // Only plain X.509 certificates are returned; other certificate choices are
                // skipped.
                if (choice.getChoiceID() == CertificateChoices._CERTIFICATE) {
                    certificates.add(new ECertificate((Certificate) choice.getElement()));
                }
            }
        }
        return certificates;
    }

    /** The certificate the signer identifier names (issuer and serial number, or subject key identifier), or null. */
    public ECertificate getSignerCertificate(ESignerInfo aSigner) {
        SignerIdentifier sid = aSigner.getObject().sid;
        for (ECertificate certificate : getCertificates()) {
            // Issuer and serial number are compared by the serial number value and by the issuer's
            // DER encoding; any other identifier is taken as a subject key identifier octet
            // string.
            if (sid.getChoiceID() == SignerIdentifier._ISSUERANDSERIALNUMBER) {
                IssuerAndSerialNumber issuerSerial = (IssuerAndSerialNumber) sid.getElement();
                if (issuerSerial.serialNumber.value.equals(certificate.getSerialNumber())
                        && Arrays.equals(new BaseASNWrapper<>(issuerSerial.issuer).getEncoded(), certificate.getIssuer().getEncoded())) {
                    return certificate;
                }
            } else if (Arrays.equals(((Asn1OctetString) sid.getElement()).value, certificate.getSubjectKeyIdentifier())) {
                return certificate;
            }
        }
        // Also null when the signed data carries no certificates.
        return null;
    }

    public void addCertificate(ECertificate aCertificate) {
        // An absent set counts as empty; the entry is appended without a check for duplicates, so
        // a certificate added twice is listed twice.
        CertificateChoices[] old = mObject.certificates == null ? new CertificateChoices[0] : mObject.certificates.elements;
        CertificateChoices[] choices = Arrays.copyOf(old, old.length + 1);
        choices[old.length] = new CertificateChoices(CertificateChoices._CERTIFICATE, aCertificate.getObject());
        mObject.certificates = new CertificateSet(choices);
    }

    public void addCRL(ECRL aCRL) {
        addRevocationInfo(new RevocationInfoChoice(RevocationInfoChoice._CRL, aCRL.getObject()));
    }

    /** An OCSP response among the revocation data, as id-ri-ocsp-response. */
    public void addOCSPResponse(EOCSPResponse aResponse) {
        // The response goes in as an other-revocation-info entry whose format is
        // id-ri-ocsp-response and whose value is the response's DER.
        addRevocationInfo(new RevocationInfoChoice(RevocationInfoChoice._OTHER, new OtherRevocationInfoFormat(
                new Asn1ObjectIdentifier(OCSP_RESPONSE_FORMAT), new Asn1OpenType(aResponse.getEncoded()))));
    }

    private void addRevocationInfo(RevocationInfoChoice aChoice) {
        // Shared by CRLs and OCSP responses, so both keep their order of addition in one
        // revocation set.
        RevocationInfoChoice[] old = mObject.crls == null ? new RevocationInfoChoice[0] : mObject.crls.elements;
        RevocationInfoChoice[] choices = Arrays.copyOf(old, old.length + 1);
        choices[old.length] = aChoice;
        mObject.crls = new RevocationInfoChoices(choices);
    }
}
