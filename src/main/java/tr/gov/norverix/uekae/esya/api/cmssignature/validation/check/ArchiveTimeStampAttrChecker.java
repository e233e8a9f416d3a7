/*
 * Points the inherited archive time-stamp check at the id-aa-ets-archiveTimestamp attribute;
 * overriding getAttributeOID is all this class adds.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * Checks the archive time-stamps (id-aa-ets-archiveTimestamp).
 */
public class ArchiveTimeStampAttrChecker extends BaseArchiveTimeStampAttrChecker {

    @Override
    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestamp;
    }
}
