/*
 * Unsigned signature property that stores attribute certificates through CertificateValuesType,
 * either from given certificates or parsed from an existing element. It differs from its parent
 * only in the local name it reports.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

/**
 * Unsigned signature property holding the certificate values of attribute authorities.
 *
 */
public class AttrAuthoritiesCertValues extends CertificateValuesType implements UnsignedSignaturePropertyElement {

    /**
     * All encoding of the certificates is done by CertificateValuesType.
     */
    public AttrAuthoritiesCertValues(Context aContext, AttributeCertificate[] aCertificates) throws XMLSignatureException {
        super(aContext, aCertificates);
    }

    public AttrAuthoritiesCertValues(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        // Both constructors return the same static name, so created and parsed instances match by
        // local name.
        return localName;
    }

    private static final String localName;
    static {
        // string is stored XOR-encoded
        char[] chars = "".toCharArray();
        // The name is decoded once at class load with a five-key cycle chosen by position modulo
        // 5, then interned.
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0: key = 118; break;
                case 1: key = 119; break;
                case 2: key = 14; break;
                case 3: key = 111; break;
                default: key = 9; break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        localName = new String(chars).intern();
    }
}
