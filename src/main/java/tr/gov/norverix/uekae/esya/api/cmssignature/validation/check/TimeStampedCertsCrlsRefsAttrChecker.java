/*
 * Runs the inherited time-stamp check on the signer's id-aa-ets-certCRLTimestamp attributes. The
 * expected time-stamped content is built by TimeStampedCertsCrlsAttr from the signer info.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * Checks the time-stamps over the references of a signer.
 */
public class TimeStampedCertsCrlsRefsAttrChecker extends TimeStampAttrChecker {

    @Override
    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certCRLTimestamp;
    }

    @Override
    protected byte[] content(Signer aSigner) {
        // Built again from the signer info each time the check asks for it.
        return TimeStampedCertsCrlsAttr.content(aSigner.getSignerInfo());
    }
}
