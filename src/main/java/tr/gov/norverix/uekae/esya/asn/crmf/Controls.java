/*
 * Decodes, encodes and prints an ASN.1 SEQUENCE OF AttributeTypeAndValue held in the public
 * elements array, using the BER runtime's buffers. decode fills elements from a buffer and encode
 * writes them back. Both require at least one element. decode, encode and print each read the
 * shared static CertId.controlFlag on entry; while it is true, their per-element loops stop after
 * the first element.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class Controls extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Null after the no-argument constructor; getLength and encode read its length, so it must be
	 * set before either is called.
	 */
	public AttributeTypeAndValue elements[];
	
	public Controls() {
		this.elements = null;
	}
	
	/**
	 * Slots start null; encode and print call methods on every slot, so each must be filled first.
	 */
	public Controls(int size) {
		this.elements = new AttributeTypeAndValue[size];
	}
	
	public Controls(AttributeTypeAndValue elements_[]) {
		this.elements = elements_;
	}
	
	@Override
	public int getLength() {
		return this.elements.length;
	}
	

	@Override
	public void decode(Asn1BerDecodeBuffer pBuffer, boolean explicit, int implicit_tag) throws Asn1Exception, IOException
	{
		boolean flag = CertId.controlFlag;
		int l0_explicit_len;
		try
		{
                        // With explicit set, matchTag consumes the SEQUENCE tag and returns its
                        // content length; otherwise the caller's implicit_tag value is taken as
                        // that length.
                        l0_explicit_len = (explicit ? this.matchTag(pBuffer, Asn1Tag.SEQUENCE) : implicit_tag);
		} catch (Asn1Exception l_tmp) { throw l_tmp; }
	int   lCapacity = 0;
    java.util.LinkedList lList = new java.util.LinkedList();
				// The context marks the end of the content, so the loop ends once that many bytes
				// have been consumed.
				Asn1BerDecodeContext lDecodeContext = new Asn1BerDecodeContext (pBuffer, l0_explicit_len);
        int length = 0;
        while (!lDecodeContext.expired()) {
            AttributeTypeAndValue element = new AttributeTypeAndValue();
						element.decode(pBuffer, true, length);
            lList.add(element);
            if (flag) {
                break;
            }
        }
	
	try { 
	    // The count is unknown until the content runs out, so elements are gathered in a list and
	    // then copied into an array of the right size.
	    elements = new AttributeTypeAndValue[lList.size()];
	    elements = (AttributeTypeAndValue[])lList.toArray(elements);

		// An empty sequence (content length 0) yields an empty array and fails here with
		// Asn1ConsVioException carrying the count 0.
		if((lCapacity = this.elements.length) < (int)1){
			throw new Asn1ConsVioException(fieldNames[0],lCapacity);}
	} catch (Asn1Exception l_tmp) { throw l_tmp; }
	}
	
@Override
public  int encode(Asn1BerEncodeBuffer pBuffer, boolean explicit) throws Asn1Exception
{
    boolean flag = CertId.controlFlag;
    int lDataLen = 0;
    int lCapacity = 0;
    try {
	if((lCapacity = this.elements.length) < 1) {
	    throw new Asn1ConsVioException(fieldNames[1], lCapacity);
	}
    } catch (Asn1Exception l_tmp) { throw l_tmp; }

    // Each part's content is written before its tag and length, so elements go last to first and
    // come out in order.
    for (int i = this.elements.length - 1; i >= 0; i--) {
	lDataLen += this.elements[i].encode(pBuffer, true);
	if(flag) {
	    break;
	} 
    }
    
    // Example: two elements of 10 and 12 bytes give lDataLen 22; the SEQUENCE tag and one-byte
    // length add 2, returning 24.
    if (explicit) {
	lDataLen += pBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, lDataLen);
    }
    
    return lDataLen;
}
	
	private static final String fieldNames[];
	// Field names are stored XOR-masked and unmasked once at class load.
	static {

		// Two names: index 0 labels decode's constraint error and index 1 labels encode's.
		java.lang.String temp[] = new java.lang.String[2];
		for( int i = 0;i < temp.length;i++){
			char[] code1 = "".toCharArray();
				if(code1.length > 0)
				{
					int key = 0;
					for (int j = 0; j < code1.length; j++)
					{
						int _i =j % 5;
						switch(_i)
						{
    						case 0:
    							key=0x1a;
    							break;
    						case 1:
    							key=0x1d;
    							break;
    						case 2:
    							key=0x06;
    							break;
    						case 3:
    							key=0x0e;
    							break;
    						case 4:
    							key=0x05;
    							break;
    						}
    						code1[j] = (char)(code1[j] ^ key);
					}
				}
				temp[i] = (new String(code1)).intern();
		}
		fieldNames = temp;
		setKey(KeyMaterial.ESignatureTypeMap);
	}
					    @Override
					    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
		boolean flag = CertId.controlFlag;
		// With elements null nothing is printed; otherwise each element is printed at the same
		// level under a name built from _varName and its index.
		if( this.elements != null ) {
	    	for (int i = 0; i < this.elements.length; i++) {
                	String elemName = _varName + ""+ i + "";
                	this.elements[i].print(_out, elemName, _level);
		    if(flag) {
			break;
		    }
		}
	    }
	}
}
