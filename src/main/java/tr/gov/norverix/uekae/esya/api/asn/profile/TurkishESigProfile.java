package tr.gov.norverix.uekae.esya.api.asn.profile;

/**
 * The Turkish electronic signature usage profiles a signature policy may name: P2 (signatures with a time-stamp),
 * P3 (long-term, with CRLs), P4 (long-term, with OCSP responses). Each profile is known by its signature policy's
 * OID, which this library is not given: a caller registers it with {@link #setPolicyOID}.
 */
public enum TurkishESigProfile {
    P2_1, P3_1, P4_1;

    /**
     * State on an enum constant is shared by the whole JVM, so a registration affects every user.
     * It is null until registered.
     */
    private int[] mPolicyOID;

    public void setPolicyOID(int[] aPolicyOID) {
        // The array is kept as given, not copied.
        mPolicyOID = aPolicyOID;
    }

    /** The profile whose policy has this OID, or null. */
    public static TurkishESigProfile fromPolicyOID(int[] aPolicyOID) {
        for (TurkishESigProfile profile : values()) {
            // An unregistered profile matches nothing, and a null OID gives null. Where two
            // profiles share an OID, the first declared wins.
            if (aPolicyOID != null && java.util.Arrays.equals(profile.mPolicyOID, aPolicyOID)) {
                return profile;
            }
        }
        return null;
    }
}
