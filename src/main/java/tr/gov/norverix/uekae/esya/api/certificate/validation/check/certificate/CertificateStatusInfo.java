/*
 * Collects everything one certificate's validation produces: a status starting at NOT_CHECKED,
 * general check details, revocation check details, the CRL and OCSP status infos consulted, a
 * revocation summary, and a link to the issuer's own info. The checker-based overloads of
 * addDetail and addRevocationCheckDetail take the check text from the checker and the result text
 * from the status. Linked issuer infos form a chain toward the top of the path, which
 * getDetailedMessage walks to render a report.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A certificate's validation: its status, the details of each check, the revocation data used,
 * and the status of its issuer.
 */
public class CertificateStatusInfo {
    private final ECertificate mCertificate;
    /**
     * Stays NOT_CHECKED until a caller sets it, so an info that was never validated reads as such
     * rather than as null.
     */
    private CertificateStatus mCertificateStatus = CertificateStatus.NOT_CHECKED;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();
    private final List<RevocationCheckResult> mRevocationDetails = new ArrayList<RevocationCheckResult>();
    private final List<CRLStatusInfo> mCRLInfoList = new ArrayList<CRLStatusInfo>();
    private final List<OCSPResponseStatusInfo> mOCSPResponseInfoList = new ArrayList<OCSPResponseStatusInfo>();
    private RevocationStatusInfo mRevocationInfo;
    private ECertificate mIssuerCertificate;
    private CertificateStatusInfo mIssuerStatusInfo;

    /**
     * The certificate is fixed for the life of the info; all other state is filled in as checks
     * run.
     */
    public CertificateStatusInfo(ECertificate aCertificate) {
        mCertificate = aCertificate;
    }

    public ECertificate getCertificate() {
        return mCertificate;
    }

    public CertificateStatus getCertificateStatus() {
        return mCertificateStatus;
    }

    public void setCertificateStatus(CertificateStatus aCertificateStatus) {
        mCertificateStatus = aCertificateStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        // The check text comes from the checker's getCheckText, which by default is its simple
        // class name; the status supplies both the result text and the stored object.
        addDetail(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    public void addDetail(CheckResult aResult) {
        mDetails.add(aResult);
    }

    /**
     * Returns the live list, so callers see later additions, and changes they make land in this
     * info.
     */
    public List<CheckResult> getDetails() {
        return mDetails;
    }

    public void addRevocationCheckDetail(RevocationCheckResult aResult) {
        mRevocationDetails.add(aResult);
    }

    public void addRevocationCheckDetail(Checker aChecker, CheckStatus aStatus, RevokeCheckStatus aRevokeStatus) {
        addRevocationCheckDetail(new RevocationCheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aRevokeStatus));
    }

    public List<RevocationCheckResult> getRevocationCheckDetails() {
        return mRevocationDetails;
    }

    public void addCRLInfo(CRLStatusInfo aInfo) {
        mCRLInfoList.add(aInfo);
    }

    public List<CRLStatusInfo> getCRLInfoList() {
        return mCRLInfoList;
    }

    public void addOCSPResponseInfo(OCSPResponseStatusInfo aInfo) {
        mOCSPResponseInfoList.add(aInfo);
    }

    public List<OCSPResponseStatusInfo> getOCSPResponseInfoList() {
        return mOCSPResponseInfoList;
    }

    public RevocationStatusInfo getRevocationInfo() {
        return mRevocationInfo;
    }

    public void setRevocationInfo(RevocationStatusInfo aRevocationInfo) {
        mRevocationInfo = aRevocationInfo;
    }

    public ECertificate getIssuerCertificate() {
        return mIssuerCertificate;
    }

    public CertificateStatusInfo getIssuerStatusInfo() {
        return mIssuerStatusInfo;
    }

    /**
     * Certificate and status info are set together; a null info ends the chain that
     * getDetailedMessage follows.
     */
    public void setIssuer(ECertificate aIssuerCertificate, CertificateStatusInfo aIssuerStatusInfo) {
        mIssuerCertificate = aIssuerCertificate;
        mIssuerStatusInfo = aIssuerStatusInfo;
    }

    /** The status, then every failed check's text, up the path. */
    public String getDetailedMessage() {
        // Begins with the certificate's text, a colon and the status, so an info whose status was
        // never set opens with NOT_CHECKED.
        StringBuilder message = new StringBuilder(mCertificate.toString()).append(": ").append(mCertificateStatus);
        for (CheckResult result : mDetails) {
            // Only failed general checks are listed; passed ones are left out.
            if (!result.isSuccessful()) {
                message.append("\n  ").append(result);
            }
        }
        // Every revocation detail is listed whatever its outcome, each followed by its revoke
        // status in parentheses.
        for (RevocationCheckResult result : mRevocationDetails) {
            message.append("\n  ").append(result).append(" (").append(result.getRevokeStatus()).append(")");
        }
        if (mIssuerStatusInfo != null) {
            // The recursion appends the issuer's full report below this one, so a
            // three-certificate path prints the end entity, then its issuer, then that issuer's
            // issuer.
            message.append("\n").append(mIssuerStatusInfo.getDetailedMessage());
        }
        return message.toString();
    }
}
