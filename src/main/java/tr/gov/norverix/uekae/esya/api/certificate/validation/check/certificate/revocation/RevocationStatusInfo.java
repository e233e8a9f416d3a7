package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Date;

/**
 * When and why a certificate was revoked.
 */
public class RevocationStatusInfo {
    private Date mRevocationDate;
    /**
     * Remains -1 until a checker sets a cause. The date likewise remains null until it is set.
     */
    private int mRevocationCause = -1;

    public Date getRevocationDate() {
        return mRevocationDate;
    }

    public void setRevocationDate(Date aRevocationDate) {
        mRevocationDate = aRevocationDate;
    }

    /** The CRLReason value, -1 when none was given. */
    public int getRevocationCause() {
        return mRevocationCause;
    }

    public void setRevocationCause(int aRevocationCause) {
        mRevocationCause = aRevocationCause;
    }
}
