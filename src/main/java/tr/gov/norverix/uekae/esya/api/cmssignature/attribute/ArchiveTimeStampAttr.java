/*
 * Builds the byte string an archive time-stamp covers and hands it, with the attribute's OID, to
 * the time-stamp attribute base class. The static content method concatenates, in this order: the
 * content (encapsulated, else external), the DER encoding of each certificate and revocation
 * entry, then the signer's fields. The instance method takes the signed data and the external
 * content from the attribute parameters. The archive checker calls the same static method, so
 * creation and validation hash identical bytes.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The archive time-stamp, version 2 (RFC 5126 6.4.1): over the content (a detached signature's from
 * P_EXTERNAL_CONTENT), the signed data's certificates and revocation data, and the signer's fields with its
 * unsigned attributes.
 */
public class ArchiveTimeStampAttr extends TimeStampAttr {

    public static byte[] content(ESignedData aSignedData, ESignerInfo aSigner, ISignable aExternalContent) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignedData signedData = aSignedData.getObject();
        // Encapsulated content takes precedence. External content is used only when the signed
        // data carries none. With neither, the content part is left empty and the hash starts at
        // the certificates.
        if (signedData.encapContentInfo.eContent != null) {
            out.writeBytes(signedData.encapContentInfo.eContent.value);
        } else if (aExternalContent != null) {
            out.writeBytes(aExternalContent.getContent());
        }
        if (signedData.certificates != null) {
            for (Asn1Type certificate : signedData.certificates.elements) {
                out.writeBytes(der(certificate));
            }
        }
        if (signedData.crls != null) {
            for (Asn1Type crl : signedData.crls.elements) {
                out.writeBytes(der(crl));
            }
        }
        SignerInfo signer = aSigner.getObject();
        // Fields are written in SignerInfo order and absent ones are skipped. The unsigned
        // attributes already present on the signer are part of the hashed input.
        for (Asn1Type field : new Asn1Type[] {signer.version, signer.sid, signer.digestAlgorithm, signer.signedAttrs,
                signer.signatureAlgorithm, signer.signature, signer.unsignedAttrs}) {
            if (field != null) {
                out.writeBytes(der(field));
            }
        }
        return out.toByteArray();
    }

    private static byte[] der(Asn1Type aObject) {
        return new BaseASNWrapper<Asn1Type>(aObject).getEncoded();
    }

    @Override
    protected byte[] content() throws ESYAException {
        // An IOException raised while reading external content is rethrown wrapped in
        // ESYAException.
        try {
            return content((ESignedData) mAttParams.get(AllEParameters.P_SIGNED_DATA), signerInfo(),
                    (ISignable) mAttParams.get(AllEParameters.P_EXTERNAL_CONTENT));
        } catch (IOException e) {
            throw new ESYAException(e);
        }
    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestampV2;
    }
}
