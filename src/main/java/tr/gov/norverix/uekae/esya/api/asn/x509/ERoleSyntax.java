package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax;

/**
 * The role attribute's value: the role's authority and name.
 */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

    /**
     * aBytes must encode a RoleSyntax alone, the attribute's value, not the whole attribute.
     */
    public ERoleSyntax(byte[] aBytes) throws ESYAException {
        super(aBytes, new RoleSyntax());
    }
}
