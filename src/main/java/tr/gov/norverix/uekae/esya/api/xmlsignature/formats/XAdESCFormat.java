/*
 * Handles a signature that is already in XAdES-C form and decides which format changes are allowed
 * from it. Moving to X Type-1 or Type-2 adds a new timestamp to the unsigned signature properties,
 * then adds validation data for the existing timestamps, and returns an XAdESXFormat that wraps
 * the same context and signature. Requests to go to T, C, XL or A throw XMLSignatureException,
 * carrying an entry from messages and the signature types involved. The inherited mContext and
 * mSignature are the shared state that every path reads or changes.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;

public class XAdESCFormat extends XAdESTFormat {

    // Encoded exception messages, decoded once at class load
    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static Logger logger = LoggerFactory.getLogger(XAdESCFormat.class);

    /**
     * Each char is XORed with a key picked by its index mod 5, so the keys repeat every five
     * chars; for example, index 7 gives 7 % 5 = 2, so key 124, and index 5 wraps back to key 77.
     * The result is interned. Because XOR undoes itself, applying decode twice gives back the
     * input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public XAdESCFormat(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    /**
     * @throws XMLSignatureException her zaman
     */
    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException
    {
        // Going back from C to T is refused; the exception carries the current type C and the
        // requested type T.
        throw new XMLSignatureException(messages[0],
                SignatureType.XAdES_C, SignatureType.XAdES_T);
    }

    /**
     @throws XMLSignatureException her zaman
      */
    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException
    {
        // The signature is already C, so only the C type is passed.
        throw new XMLSignatureException(messages[3],
                SignatureType.XAdES_C);
    }

    /**
     İmza XAdES-C türünde iken XAdES-X Type-1 türüne geçirir.

     @throws XMLSignatureException istendiğinde
     */
    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException
    {
        // The timestamp config supplies both the digest method and the timestamp service settings
        // that the new timestamp is built with.
        TimestampConfig conf = mContext.getConfig().getTimestampConfig();
        TSSettings ayar = conf.getSettings();
        SigAndRefsTimeStamp zm = new SigAndRefsTimeStamp(mContext,mSignature, conf.getDigestMethod(),ayar);
        // The new timestamp is attached to the signature before any validation data is added.
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties().addSigAndRefsTimeStamp(zm);

        // Validation data is then added for the signature timestamp, the all-data-objects
        // timestamps and the individual data-object timestamps, in that order.
        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        // The signature has already been changed in place, and the returned object wraps that same
        // signature; this object still reports the C type.
        return new XAdESXFormat(mContext, mSignature);
    }

    /**
     * İmza XAdES-C türünde iken XAdES-X Type-2 türüne geçirir.
     *
     * @throws XMLSignatureException istendiğinde
     *
     */
    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException
    {

        TimestampConfig conf = mContext.getConfig().getTimestampConfig();
        TSSettings ayar = conf.getSettings();
        // This is the same as X Type-1, except that a RefsOnlyTimeStamp is added in place of a
        // SigAndRefsTimeStamp.
        RefsOnlyTimeStamp zm = new RefsOnlyTimeStamp(mContext,mSignature, conf.getDigestMethod(),ayar);
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties().addRefsOnlyTimeStamp(zm);

        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        return new XAdESXFormat(mContext, mSignature);
    }

    /**
     @throws XMLSignatureException her zaman
      */
    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException
    {
        // XL is refused from C; XAdES_X is passed along with the current and requested types.
        throw new XMLSignatureException(messages[1],
                SignatureType.XAdES_C, SignatureType.XAdES_X_L, SignatureType.XAdES_X);
    }

    /**
     @throws XMLSignatureException her zaman
      */
    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException
    {
        // A is refused from C in the same way, and XAdES_X is again passed as the third type.
        throw new XMLSignatureException(messages[2],
                SignatureType.XAdES_C, SignatureType.XAdES_A, SignatureType.XAdES_X);
    }
}
