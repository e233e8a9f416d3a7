package tr.gov.norverix.uekae.esya.api.signature.attribute;

/**
 * The kinds of time-stamp a signature carries.
 */
public enum TimestampType {
    CONTENT_TIMESTAMP, SIGNATURE_TIMESTAMP, SIG_AND_REFERENCES_TIMESTAMP, REFERENCES_TIMESTAMP,
    /**
     * The V2 and V3 constants are distinct kinds, not aliases of ARCHIVE_TIMESTAMP.
     */
    ARCHIVE_TIMESTAMP, ARCHIVE_TIMESTAMP_V2, ARCHIVE_TIMESTAMP_V3
}
