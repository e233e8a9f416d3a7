/*
 * Abstract base for XAdES timestamp properties that adds a licence check to GenericTimeStamp and
 * declares what each subclass must supply: its timestamp type and the bytes to be timestamped for
 * a given signature. Creating a new timestamp through the Context-only constructor runs the
 * licence check right after the superclass is built. Parsing an existing Element skips the check.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.lcns.LE;
import tr.gov.norverix.uekae.esya.api.common.lcns.LV;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public abstract class XAdESTimeStamp extends GenericTimeStamp {
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Message texts for checkLicense: index 1 is the log message and index 0 prefixes the
     * exception text. The field is private, so subclasses keep their own tables under the same
     * name.
     */
    private static final String[] messages;
    static {
        // strings are stored XOR-encoded
        String tmp[] = {
            "", "",
        };
        for (int i = 0; i < tmp.length; i++) {
            char[] chars = tmp[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key cycles through five values by character position modulo 5, and XOR with
                // the same key reverses itself.
                switch (j % 5) {
                    case 0: key = 78; break;
                    case 1: key = 69; break;
                    case 2: key = 82; break;
                    case 3: key = 27; break;
                    default: key = 87; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            tmp[i] = new String(chars).intern();
        }
        messages = tmp;
    }

    protected XAdESTimeStamp(Context aContext) {
        super(aContext);
        // Runs after super(aContext), so a failed licence check aborts construction of a new
        // timestamp with an ESYARuntimeException.
        checkLicense();
    }

    /**
     * Path for reading an element from a document; no licence check runs here.
     */
    protected XAdESTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }


    private void checkLicense() {
        try {
            // An LE is logged and rethrown wrapped in an unchecked exception, so constructors
            // calling this need not declare it.
            LV.getInstance().checkLD(LV.Urunler.XMLIMZAGELISMIS);
        }
        catch (LE le) {
            logger.error(messages[1], le);
            throw new ESYARuntimeException(messages[0] + le.getMessage(), le);
        }
    }

    public abstract TimestampType getType();

    /**
     * Returns the byte sequence whose digest is timestamped; the order in which parts are written
     * is part of the result.
     */
    public abstract byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException;
}
