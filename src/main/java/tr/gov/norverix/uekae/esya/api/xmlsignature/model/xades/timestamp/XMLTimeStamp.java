/*
 * Generic Any element that carries a timestamp in XML form; beyond Any, it only reports a fixed
 * local name decoded once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Any;

public class XMLTimeStamp extends Any {

    private static final String localName;
    static {
        // string is stored XOR-encoded
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys picked by its position modulo 5, then the
        // result is interned.
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0: key = 22; break;
                case 1: key = 109; break;
                case 2: key = 101; break;
                case 3: key = 120; break;
                default: key = 51; break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        localName = new String(chars).intern();
    }

    public XMLTimeStamp(Context aContext) {
        super(aContext);
    }

    public XMLTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        // Both constructors share this one static name, so created and parsed instances report the
        // same element name.
        return localName;
    }
}
