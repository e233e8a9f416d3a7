package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ETime;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl.DeltaCRLController;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Revocation check with the CRLs that the CRL finders find: each CRL of the certificate's CRL issuer is checked
 * (a delta CRL by DeltaCRLController, a base CRL against its issuer's certificate and signature) and kept in the
 * certificate's status; a valid base CRL that lists the certificate as revoked before the base time makes it revoked.
 * A valid delta CRL counts only beside a valid base CRL numbered at least its base CRL number, and its entry for
 * the certificate stands over the base's (removeFromCRL: not revoked).
 */
public class RevocationFromCRLChecker extends RevocationChecker {
    public enum RevocationFromCRLCheckStatus implements CheckStatus {
        CRL_NOT_FOUND, CERTIFICATE_VALID, CERTIFICATE_INVALID, INVALID_CRL;

        public String getText() {
            return CertI18n.message(name());
        }
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo) throws ESYAException {
        ECertificate certificate = aCertificateStatusInfo.getCertificate();
        // An empty result means no CRL was found at all, which differs from finding only CRLs that
        // fail their checks (INVALID_CRL below).
        List<ECRL> crls = mParentSystem.getFindSystem().findCRL(certificate);
        if (crls.isEmpty()) {
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CRL_NOT_FOUND, RevokeCheckStatus.CANT_CHECK);
            return RevokeCheckStatus.CANT_CHECK;
        }
        List<ECRL> bases = new ArrayList<ECRL>(), deltas = new ArrayList<ECRL>();
        for (ECRL crl : crls) {
            // Issuers are compared by their encoded names. A CRL from another issuer is skipped
            // entirely and is not recorded in the certificate's status.
            if (!Arrays.equals(crl.getIssuer().getEncoded(), certificate.getCRLIssuer().getEncoded())) {
                continue;
            }
            // Every CRL from the matching issuer is recorded, whether valid or not, so the status
            // lists all CRLs that were looked at.
            CRLStatusInfo crlInfo = crl.isDeltaCRL() ? new DeltaCRLController().check(mParentSystem, crl) : checkBaseCRL(crl, aIssuerCertificate);
            aCertificateStatusInfo.addCRLInfo(crlInfo);
            if (crlInfo.getCRLStatus() == CRLStatus.VALID) {
                (crl.isDeltaCRL() ? deltas : bases).add(crl);
            }
        }
        // Valid delta CRLs alone are not enough. Without a valid base CRL the result is
        // CANT_CHECK.
        if (bases.isEmpty()) {
            aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.INVALID_CRL, RevokeCheckStatus.CANT_CHECK);
            return RevokeCheckStatus.CANT_CHECK;
        }
        // Bases are tried in the order the finders returned them. The first base that yields a
        // revocation decides, and later bases are not looked at.
        for (ECRL base : bases) {
            // the newest delta of this base (or a later one) stands over the base where it lists the certificate
            ECRL delta = null;
            for (ECRL candidate : deltas) {
                // A delta applies only when the base's CRL number is at least the delta's base CRL
                // number, and the highest-numbered such delta wins. Example: for base #10, a delta
                // #12 on base 8 qualifies but a delta #13 on base 11 does not. A base without a
                // CRL number never uses a delta.
                if (base.getCRLNumber() != null && base.getCRLNumber().compareTo(candidate.getBaseCRLNumber()) >= 0
                        && (delta == null || candidate.getCRLNumber().compareTo(delta.getCRLNumber()) > 0)) {
                    delta = candidate;
                }
            }
            TBSCertList_revokedCertificates_element entry = delta == null ? null : delta.getRevokedCertificate(certificate.getSerialNumber());
            // The base entry is used only when the chosen delta has no entry for the serial
            // number.
            entry = entry == null ? base.getRevokedCertificate(certificate.getSerialNumber()) : entry;
            // A removeFromCRL entry means not revoked, even when the base lists the certificate.
            Calendar revocationDate = entry == null || ECRL.getRevocationReason(entry) == CRLReason._REMOVEFROMCRL
                    ? null : new ETime(entry.revocationDate).getTime();
            // The base validation time must be strictly after the revocation date. A revocation at
            // exactly that time, or later, leaves the certificate not revoked by this base.
            if (revocationDate != null && mParentSystem.getBaseValidationTime().after(revocationDate)) {
                RevocationStatusInfo revocation = new RevocationStatusInfo();
                revocation.setRevocationDate(revocationDate.getTime());
                revocation.setRevocationCause(ECRL.getRevocationReason(entry));
                aCertificateStatusInfo.setRevocationInfo(revocation);
                aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);
                return RevokeCheckStatus.REVOKED;
            }
        }
        // Reached when no valid base, with its delta, lists the certificate as revoked before the
        // base validation time.
        aCertificateStatusInfo.addRevocationCheckDetail(this, RevocationFromCRLCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);
        return RevokeCheckStatus.NOT_REVOKED;
    }

    /** A base CRL is valid when its issuer (the certificate's issuer or one the finders find) signed it. */
    private CRLStatusInfo checkBaseCRL(ECRL aCRL, ECertificate aIssuerCertificate) {
        CRLStatusInfo crlInfo = new CRLStatusInfo(aCRL);
        // When the CRL is signed by the certificate's own issuer, that issuer is used without
        // searching; otherwise the finders are asked for the CRL issuer's certificate.
        ECertificate crlIssuer = Arrays.equals(aCRL.getIssuer().getEncoded(), aIssuerCertificate.getSubject().getEncoded())
                ? aIssuerCertificate : mParentSystem.getFindSystem().findCRLIssuerCertificate(mParentSystem, crlInfo);
        // If no CRL issuer certificate is found, the status is ISSUING_CERTIFICATE_INVALID. If one
        // is found but fails checkCRLIssuer, the status is CRL_INVALID.
        if (crlIssuer == null) {
            crlInfo.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
        } else if (mParentSystem.getCheckSystem().checkCRLIssuer(mParentSystem.getCheckSystem().getConstraintCheckParam(),
                aCRL, crlIssuer, crlInfo) == PathValidationResult.SUCCESS) {
            crlInfo.setCRLStatus(CRLStatus.VALID);
        } else {
            crlInfo.setCRLStatus(CRLStatus.CRL_INVALID);
        }
        return crlInfo;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SILDEN_IPTAL_KONTROLU);
    }
}
