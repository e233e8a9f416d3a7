package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Where and how to ask for a time-stamp: the TSA address, the digest algorithm of the imprint,
 * and, when the TSA wants to know its customer, the customer ID and password.
 */
public class TSSettings {
    private final String mHostAddress;
    private final DigestAlg mDigestAlg;
    private final boolean mUseIdentity;
    private final int mCustomerID;
    private final String mCustomerPassword;
    /**
     * Milliseconds, used for both the connect and the read timeout; 20000 is 20 seconds.
     */
    private int mTimeOut = 20000;

    /** A TSA that does not ask who its customer is. */
    public TSSettings(String aHostAddress, DigestAlg aDigestAlg) {
        // With identity off, the customer ID is 0 and the password is null.
        this(aHostAddress, aDigestAlg, false, 0, null);
    }

    /** A TSA that is sent the customer's identity with each request. */
    public TSSettings(String aHostAddress, int aCustomerID, String aCustomerPassword, DigestAlg aDigestAlg) {
        // Turns identity on; the ID and password are stored as given, without checks.
        this(aHostAddress, aDigestAlg, true, aCustomerID, aCustomerPassword);
    }

    private TSSettings(String aHostAddress, DigestAlg aDigestAlg, boolean aUseIdentity, int aCustomerID, String aCustomerPassword) {
        mHostAddress = aHostAddress;
        mDigestAlg = aDigestAlg;
        mUseIdentity = aUseIdentity;
        mCustomerID = aCustomerID;
        mCustomerPassword = aCustomerPassword;
    }

    public String getHostAddress() {
        return mHostAddress;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public boolean isUseIdentity() {
        return mUseIdentity;
    }

    public int getCustomerID() {
        return mCustomerID;
    }

    public String getCustomerPassword() {
        return mCustomerPassword;
    }

    /** Connect and read timeout, in milliseconds. */
    public int getTimeOut() {
        return mTimeOut;
    }
}
