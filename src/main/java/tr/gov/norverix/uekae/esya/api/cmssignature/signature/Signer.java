package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

import java.util.List;
import java.util.Map;

/**
 * A signer of a signed data, in its CAdES form.
 */
public abstract class Signer {

    public abstract ESignerInfo getSignerInfo();

    public abstract ESignatureType getType();

    /**
     * Searches only the signed attributes of this signer's signer info. Unsigned ones are read
     * from getSignerInfo directly.
     */
    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        return getSignerInfo().getSignedAttribute(aType);
    }

    /** Upgrades the signer to the new form on the same signed data, with the parameters the upgrade needs. */
    public abstract Signer convert(ESignatureType aNewType, Map<String, Object> aParameters) throws CMSSignatureException;
}
