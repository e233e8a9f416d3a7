/*
 * Gathers the certificates, CRLs and OCSP responses that a certificate validation used and
 * packages them as XAdES CertificateValues and RevocationValues. trace walks a validation's status
 * chain from the certificate up through its issuers into a UniqueCertRevInfo, which drops repeats;
 * the SignedDataValidationResult overload merges the traces of each signer.
 * extractValidationDataFromCSI builds the two value elements from one trace.
 * removeDuplicateReferences then filters them against what the signature and a time-stamp token
 * already carry, so values are not embedded twice.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the validation data of certificate validations, and turns it into XAdES value elements.
 */
public class CertRevInfoExtractor {

    /** The certificates, CRLs and OCSP responses of the validation and of its issuers' validations. */
    public UniqueCertRevInfo trace(CertificateStatusInfo aStatusInfo) {
        UniqueCertRevInfo info = new UniqueCertRevInfo();
        // The loop follows getIssuerStatusInfo until it returns null, visiting each level of the
        // chain once; a leaf, an intermediate and a root take three passes.
        for (CertificateStatusInfo status = aStatusInfo; status != null; status = status.getIssuerStatusInfo()) {
            info.add(status.getCertificate());
            for (CRLStatusInfo crl : status.getCRLInfoList()) {
                info.add(crl.getCRL());
            }
            for (OCSPResponseStatusInfo response : status.getOCSPResponseInfoList()) {
                info.add(response.getOCSPResponse());
            }
        }
        return info;
    }

    /** The validation data of every signer of a time-stamp's validation. */
    public UniqueCertRevInfo trace(SignedDataValidationResult aResult) {
        UniqueCertRevInfo info = new UniqueCertRevInfo();
        for (SignatureValidationResult signer : aResult.getSDValidationResults()) {
            // Each signer is traced on its own and then merged through add, so an item two signers
            // share, such as a common root, is kept once.
            UniqueCertRevInfo one = trace(signer.getCertStatusInfo());
            one.getCertificates().forEach(info::add);
            one.getCrls().forEach(info::add);
            one.getOcspResponses().forEach(info::add);
        }
        return info;
    }

    /** The validation data the context holds for the time-stamp validations, as CAdES parameters: none is held. */
    public Map<String, Object> collectAllInitialValidationDataFromContextAsParams(Context aContext) {
        return new HashMap<String, Object>();
    }

    /** The validation's data as XAdES certificate and revocation values. */
    public Pair<CertificateValues, RevocationValues> extractValidationDataFromCSI(Context aContext, CertificateStatusInfo aStatusInfo) {
        UniqueCertRevInfo info = trace(aStatusInfo);
        return new Pair<CertificateValues, RevocationValues>(new CertificateValues(aContext, info.getCertificates()),
                new RevocationValues(aContext, info.getCrls(), info.getOcspResponses()));
    }

    /** The values without those the signature or the time-stamp token already carries. */
    public Pair<CertificateValues, RevocationValues> removeDuplicateReferences(Context aContext, XMLSignature aSignature,
            CertificateValues aCertificates, RevocationValues aRevocations, ESignedData aToken) throws XMLSignatureException {
        UnsignedSignatureProperties properties = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        // The token's certificates start the carried list; certificates already in the signature's
        // CertificateValues are added after them.
        List<ECertificate> carried = new ArrayList<ECertificate>(aToken.getCertificates());
        // CRLs and OCSP responses are compared by their encoded bytes, so both kinds go into one
        // byte list.
        List<byte[]> carriedRevocations = new ArrayList<byte[]>();
        // A signature without unsigned properties or without value elements adds nothing beyond
        // the token's certificates.
        if (properties != null && properties.getCertificateValues() != null) {
            carried.addAll(properties.getCertificateValues().getCertificates());
        }
        if (properties != null && properties.getRevocationValues() != null) {
            properties.getRevocationValues().getAllCRLs().forEach(c -> carriedRevocations.add(c.getEncoded()));
            properties.getRevocationValues().getAllOCSPResponses().forEach(o -> carriedRevocations.add(o.getEncoded()));
        }
        List<ECertificate> certificates = new ArrayList<ECertificate>(aCertificates.getCertificates());
        // removeAll relies on ECertificate equality to drop the carried certificates.
        certificates.removeAll(carried);
        List<ECRL> crls = new ArrayList<ECRL>();
        for (ECRL crl : aRevocations.getAllCRLs()) {
            // Example: with CRLs A and B to embed and A already in RevocationValues, only B is
            // kept; a byte-equal copy counts as carried.
            if (carriedRevocations.stream().noneMatch(c -> Arrays.equals(c, crl.getEncoded()))) {
                crls.add(crl);
            }
        }
        List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>();
        for (EOCSPResponse response : aRevocations.getAllOCSPResponses()) {
            if (carriedRevocations.stream().noneMatch(c -> Arrays.equals(c, response.getEncoded()))) {
                responses.add(response);
            }
        }
        // New elements are built from the filtered lists, and the value objects passed in stay
        // unchanged.
        return new Pair<CertificateValues, RevocationValues>(new CertificateValues(aContext, certificates),
                new RevocationValues(aContext, crls, responses));
    }
}
