/*
 * Supplies the time-stamped bytes for archive time-stamp checks by calling the same static builder
 * ArchiveTimeStampAttr uses. A token therefore verifies only when the signed data, signer and
 * external content in the checker's parameters produce the bytes hashed at creation.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

import java.io.IOException;

/**
 * Checks archive time-stamps against the archive time-stamp input of ArchiveTimeStampAttr.
 */
public abstract class BaseArchiveTimeStampAttrChecker extends TimeStampAttrChecker {

    @Override
    protected byte[] content(Signer aSigner) throws IOException {
        return ArchiveTimeStampAttr.content((ESignedData) getParameters().get(AllEParameters.P_SIGNED_DATA), aSigner.getSignerInfo(),
                (ISignable) getParameters().get(AllEParameters.P_EXTERNAL_CONTENT));
    }
}
