/*
 * Runs the inherited time-stamp check on the signer's id-aa-ets-escTimeStamp attributes. The
 * expected time-stamped content is built by CAdES_C_TimeStampAttr from the signer info.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * Checks the CAdES-C time-stamps of a signer.
 */
public class CAdES_C_TimeStampAttrChecker extends TimeStampAttrChecker {

    @Override
    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_escTimeStamp;
    }

    @Override
    protected byte[] content(Signer aSigner) {
        // Built again from the signer info each time the check asks for it.
        return CAdES_C_TimeStampAttr.content(aSigner.getSignerInfo());
    }
}
