/*
 * Abstract base for the child elements of X509Data, passing both construction paths (a new
 * element, or parsing an existing DOM element) to BaseElement. It reports one namespace string,
 * built once in a static block and shared by every subclass through getNamespace.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

/**
 * X509Data elementinin alabilecegi degerler buradan tureyerek yapilir.
 */
public abstract class X509DataElement extends BaseElement {

    /*-------------------------
     *        Variables
     *------------------------*/
    public static int counter = 0;
    private static final String namespace;

    /**
     * Each character is XOR-ed with a key picked by its index modulo 5, so index 6 uses 6%5==1 and
     * key 15; the result is interned, and getNamespace returns it for every subclass instance.
     */
    static
    {
        String k = "";
        StringBuilder sb = new StringBuilder();
        char[] a1 = k.toCharArray();
        for (int i1 = 0; i1 < a1.length;i1++)
        {
            sb.append((char) (a1[i1] ^ (i1%5==0?34:i1%5==1?15:i1%5==2?2:i1%5==3?48:4)));
        }
        namespace = sb.toString().intern();
    }
    /*----------------------------
     * 		Constructor
     *----------------------------*/

    /**
     * Standard Constructor
     *
     * @param aContext
     */
    protected X509DataElement(Context aContext)
    {
        super(aContext);
    }


    /**
     * Protected constructor
     *
     * @param aElement
     * @throws XMLSignatureException
     * @see BaseElement
     */
    protected X509DataElement(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);
    }

    /*------------------------------
     *     Public Methods
     *-----------------------------*/

    /**
     * getter that returns the namespace of this element
     */
    public String getNamespace()
    {
        return namespace;
    }
}
