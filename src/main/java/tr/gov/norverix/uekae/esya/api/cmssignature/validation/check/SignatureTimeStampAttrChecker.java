/*
 * Runs the inherited time-stamp check on the signer's id-aa-signatureTimeStampToken attributes.
 * The expected time-stamped content is built by SignatureTimeStampAttr from the signer info.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * Checks the signature time-stamps of a signer.
 */
public class SignatureTimeStampAttrChecker extends TimeStampAttrChecker {

    @Override
    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_signatureTimeStampToken;
    }

    @Override
    protected byte[] content(Signer aSigner) {
        // Built again from the signer info each time the check asks for it.
        return SignatureTimeStampAttr.content(aSigner.getSignerInfo());
    }
}
