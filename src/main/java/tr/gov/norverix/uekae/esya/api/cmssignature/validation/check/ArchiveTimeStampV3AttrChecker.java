package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * Checks the archive time-stamps version 3; their ats-hash-index input is not computed here, so one that is present does not match.
 */
public class ArchiveTimeStampV3AttrChecker extends BaseArchiveTimeStampAttrChecker {

    /**
     * The attribute type whose time-stamps are checked. The content is the archive input, without
     * ats-hash-index.
     */
    @Override
    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestampV3;
    }
}
