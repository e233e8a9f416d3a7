/*
 * Wraps one CMS SignerInfo and reads its parts: the algorithms, the signature value, the signed
 * and unsigned attributes by type, and the Turkish profile named by the signature policy
 * attribute. Attribute lookups go through select, which returns every attribute of the requested
 * type in order. addUnsignedAttribute changes the wrapped object in place.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicy;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One signer of a signed data: its algorithms, signed and unsigned attributes and signature value.
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo> {
    /** id-aa-ets-sigPolicyId */
    private static final Asn1ObjectIdentifier SIGNATURE_POLICY_ID = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 2, 15});

    public ESignerInfo(SignerInfo aObject) {
        super(aObject);
    }

    public EAlgorithmIdentifier getDigestAlgorithm() {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    /** The signed attributes, encoded as the SET OF that is signed (RFC 5652 5.4); null where there are none. */
    public BaseASNWrapper<SignedAttributes> getSignedAttributes() {
        // The anonymous subclass changes only how the attributes encode; the wrapped object is the
        // same one this signer info holds.
        return mObject.signedAttrs == null ? null : new BaseASNWrapper<SignedAttributes>(mObject.signedAttrs) {
            @Override
            public byte[] getEncoded() {
                byte[] encoded = super.getEncoded();
                // Only the identifier octet is overwritten, with 0x31 (universal, constructed
                // SET); the length and content octets stay as encoded, so the size does not
                // change.
                encoded[0] = 0x31;
                return encoded;
            }
        };
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        return select(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, aType);
    }

    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        return select(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aType);
    }

    /**
     * A null array, meaning the attributes are absent, gives an empty list rather than null.
     */
    private static List<EAttribute> select(Attribute[] aAttributes, Asn1ObjectIdentifier aType) {
        List<EAttribute> found = new ArrayList<EAttribute>();
        if (aAttributes != null) {
            for (Attribute attribute : aAttributes) {
                if (attribute.type.equals(aType)) {
                    found.add(new EAttribute(attribute));
                }
            }
        }
        return found;
    }

    public void addUnsignedAttribute(EAttribute aAttribute) {
        Attribute[] old = mObject.unsignedAttrs == null ? new Attribute[0] : mObject.unsignedAttrs.elements;
        // Appends after any existing unsigned attributes and replaces the set, so the new one
        // comes last; there is no check for duplicates.
        Attribute[] attributes = Arrays.copyOf(old, old.length + 1);
        attributes[old.length] = aAttribute.getObject();
        mObject.unsignedAttrs = new UnsignedAttributes(attributes);
    }

    /** The Turkish profile the signature policy names; null without a policy or for a policy of no known profile. */
    public TurkishESigProfile getProfile() throws ESYAException {
        // Only the first policy attribute and its first value are read.
        List<EAttribute> policies = getSignedAttribute(SIGNATURE_POLICY_ID);
        if (policies.isEmpty()) {
            return null;
        }
        SignaturePolicy policy = new SignaturePolicy();
        try {
            policy.decode(new Asn1DerDecodeBuffer(policies.get(0).getValue(0)));
        } catch (Exception e) {
            throw new ESYAException("cannot read the signature policy", e);
        }
        // An implied policy, or any choice other than a policy identifier, gives null; otherwise
        // the identifier's OID is handed to the profile lookup.
        return policy.getChoiceID() == SignaturePolicy._SIGNATUREPOLICYID
                ? TurkishESigProfile.fromPolicyOID(((SignaturePolicyId) policy.getElement()).sigPolicyId.value) : null;
    }
}
