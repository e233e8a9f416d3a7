package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/**
 * The archive time-stamp version 2 (id-aa-ets-archiveTimestampV2), as ArchiveTimeStampAttr makes it.
 */
public class ArchiveTimeStampV2Attr extends ArchiveTimeStampAttr {
}
