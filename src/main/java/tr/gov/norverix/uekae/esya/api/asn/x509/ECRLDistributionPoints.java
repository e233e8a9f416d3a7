/*
 * Reads the CRL distribution points extension for HTTP download addresses and CRL issuer names.
 * Both public lists come from one pass over the points, and each uses httpAddresses to filter a
 * point's full name down to URIs beginning with "http". ECertificate also uses the package-level
 * getCRLIssuer to pick a CRL issuer.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.CRLDistributionPoints;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

import java.util.ArrayList;
import java.util.List;

/**
 * The CRL distribution points extension.
 */
public class ECRLDistributionPoints extends BaseASNWrapper<CRLDistributionPoints> {

    public ECRLDistributionPoints(CRLDistributionPoints aObject) {
        super(aObject);
    }

    /** The HTTP addresses of the points' full names. */
    public List<String> getHttpAddresses() {
        List<String> addresses = new ArrayList<>();
        for (DistributionPoint point : mObject.elements) {
            addresses.addAll(httpAddresses(point));
        }
        return addresses;
    }

    /** The CRL issuers named by the points that have HTTP addresses. */
    public List<EName> getHttpIssuers() {
        List<EName> issuers = new ArrayList<>();
        for (DistributionPoint point : mObject.elements) {
            EName issuer = getCRLIssuer(point);
            // A point counts only when it has both a directory-name issuer and at least one HTTP
            // address. The issuers list can therefore be shorter than the points, and it may
            // repeat a name.
            if (issuer != null && !httpAddresses(point).isEmpty()) {
                issuers.add(issuer);
            }
        }
        return issuers;
    }

    /** The directory name among the point's CRL issuers, or null. */
    static EName getCRLIssuer(DistributionPoint aPoint) {
        if (aPoint.cRLIssuer != null) {
            for (GeneralName name : aPoint.cRLIssuer.elements) {
                // Only the first directoryName counts; URI and other name forms in cRLIssuer are
                // skipped.
                if (name.getChoiceID() == GeneralName._DIRECTORYNAME) {
                    return new EName((Name) name.getElement());
                }
            }
        }
        return null;
    }

    private static List<String> httpAddresses(DistributionPoint aPoint) {
        List<String> addresses = new ArrayList<>();
        DistributionPointName pointName = aPoint.distributionPoint;
        // A nameRelativeToCRLIssuer point yields no address, and so does a point with no
        // distributionPoint field.
        if (pointName != null && pointName.getChoiceID() == DistributionPointName._FULLNAME) {
            for (GeneralName name : ((GeneralNames) pointName.getElement()).elements) {
                if (name.getChoiceID() == GeneralName._UNIFORMRESOURCEIDENTIFIER) {
                    String uri = ((Asn1IA5String) name.getElement()).value;
                    if (uri.toLowerCase().startsWith("http")) {
                        addresses.add(uri);
                    }
                }
            }
        }
        return addresses;
    }
}
