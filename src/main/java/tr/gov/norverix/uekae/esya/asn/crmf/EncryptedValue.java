/*
 * Maps an ASN.1 SEQUENCE onto public fields, with BER decode, encode and an indented print. The
 * sequence holds five optional context-tagged fields ([0] intendedAlg, [1] symmAlg, [2]
 * encSymmKey, [3] keyAlg, [4] valueHint) and then a required universal BIT STRING, encValue.
 * decode clears the fields and reads each optional field only if its tag comes next, checking that
 * it consumed exactly its stated length. It then requires encValue and rejects any known field tag
 * that follows it. encode builds the same layout from back to front. Both methods consult the
 * static CertId.controlFlag shared with Controls, and decode can set it.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class EncryptedValue extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier intendedAlg;
	public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier symmAlg;
	public Asn1BitString encSymmKey;
	public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyAlg;
	public Asn1OctetString valueHint;
	public Asn1BitString encValue;
	
	/**
	 * Leaves every field null; encValue must be set before encode.
	 */
	public EncryptedValue() {
		init();
	}
	
	public EncryptedValue(tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier intendedAlg_,
			tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier symmAlg_,
			Asn1BitString encSymmKey_,
			tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyAlg_,
			Asn1OctetString valueHint_,
			Asn1BitString encValue_) {
		this.intendedAlg = intendedAlg_;
		this.symmAlg = symmAlg_;
		this.encSymmKey = encSymmKey_;
		this.keyAlg = keyAlg_;
		this.valueHint = valueHint_;
		this.encValue = encValue_;
	}

	/**
	 * Only the required field is set; the optional ones stay null and are left out on encode.
	 */
	public EncryptedValue(Asn1BitString encValue_) {
		this.encValue = encValue_;
	}

	public EncryptedValue(tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier intendedAlg_,
			tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier symmAlg_,
			Asn1BitString encSymmKey_,
			tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyAlg_,
			byte valueHint_[],
			Asn1BitString encValue_) {
		this.intendedAlg = intendedAlg_;
		this.symmAlg = symmAlg_;
		this.encSymmKey = encSymmKey_;
		this.keyAlg = keyAlg_;
		// The raw bytes are wrapped as the OCTET STRING carried in the [4] field.
		this.valueHint = new Asn1OctetString(valueHint_);
		this.encValue = encValue_;
	}
   public void init()
   {
	   this.intendedAlg = null;
	   this.symmAlg = null;
	   this.encSymmKey = null;
	   this.keyAlg = null;
	   this.valueHint = null;
	   this.encValue = null;
   }

@Override
public void decode(Asn1BerDecodeBuffer pBuffer, boolean explicit, int implicit_tag) throws Asn1Exception, IOException
{
    boolean flag = CertId.controlFlag;
    int l0_explicit_len;
    try {
        l0_explicit_len = (explicit ? this.matchTag(pBuffer, Asn1Tag.SEQUENCE) : implicit_tag);
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
    // Clearing first stops values from an earlier decode on a reused object from surviving when
    // their optional field is absent.
    this.init();
    Asn1BerDecodeContext lDecodeContext =
        new Asn1BerDecodeContext (pBuffer, l0_explicit_len);
    IntHolder lIntHolder = new IntHolder();
    int lStartPos;
    
    try {		
	// Class 128 is context-specific and form 32 is constructed, so this matches [0] wrapping an
	// AlgorithmIdentifier; the same pattern with form 0 below marks the primitive BIT STRING and
	// OCTET STRING fields.
	if(lDecodeContext.matchElemTag(
	(short)128, (short)32, 0, lIntHolder, true)) {
	    lStartPos = pBuffer.getByteCount();
	    this.intendedAlg = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
	    this.intendedAlg.decode(pBuffer, false, lIntHolder.value);
	    // The bytes consumed must equal the tag's stated length; e.g. a [0] of length 13 that
	    // decodes in 11 bytes throws Asn1InvalidLengthException. The check is skipped when the
	    // holder value is -9999.
	    if (pBuffer.getByteCount() - lStartPos !=
		lIntHolder.value && lIntHolder.value != -9999){
		throw new Asn1InvalidLengthException();}
	}
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
    
    try {
	if(lDecodeContext.matchElemTag(
	    (short)128, (short)32, 1, lIntHolder, true)) {
		lStartPos = pBuffer.getByteCount();
		this.symmAlg = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
		this.symmAlg.decode(pBuffer, false, lIntHolder.value);
		if (pBuffer.getByteCount() - lStartPos !=
		    lIntHolder.value && lIntHolder.value != -9999){
		    throw new Asn1InvalidLengthException();}
	    }
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
	    
    try {
	if(lDecodeContext.matchElemTag(
	    (short)128, (short)0, 2, lIntHolder, true)) {
		lStartPos = pBuffer.getByteCount();
		this.encSymmKey = new Asn1BitString();
		this.encSymmKey.decode(pBuffer, false, lIntHolder.value);
		if (pBuffer.getByteCount() - lStartPos !=
		    lIntHolder.value && lIntHolder.value != -9999){
		    throw new Asn1InvalidLengthException();}
	    }
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
    
    try {
	if(lDecodeContext.matchElemTag(
	    (short)128, (short)32, 3, lIntHolder, true)) {
		lStartPos = pBuffer.getByteCount();
		this.keyAlg = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
		this.keyAlg.decode(pBuffer, false, lIntHolder.value);
		if (pBuffer.getByteCount() - lStartPos !=
		    lIntHolder.value && lIntHolder.value != -9999){
		    throw new Asn1InvalidLengthException();}
	    }	    
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
    
    try {
	if(lDecodeContext.matchElemTag(
	    (short)128, (short)0, 4, lIntHolder, true)) {
		lStartPos = pBuffer.getByteCount();
		this.valueHint = new Asn1OctetString();
		this.valueHint.decode(pBuffer, false, lIntHolder.value);
		if (pBuffer.getByteCount() - lStartPos !=
		    lIntHolder.value && lIntHolder.value != -9999){
		    throw new Asn1InvalidLengthException();}
	    }
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
    
    try {
	// Universal class, primitive form, number 3 is the BIT STRING tag; encValue carries its own
	// tag, so it is decoded explicitly.
	if(lDecodeContext.matchElemTag(
	    (short)0, (short)0, 3, lIntHolder, false)) {
	    this.encValue = new Asn1BitString();
	    this.encValue.decode(pBuffer, true, lIntHolder.value);
		// When the flag read at entry is true, decode throws Asn1MissingRequiredException here
		// even though encValue was just read.
		if(flag) {
		    throw new Asn1MissingRequiredException
			(pBuffer, fieldNames[0]);
		    } else {
		// If content remains and the next tag is any of the six field tags, a field came after
		// encValue, so the order is rejected; other trailing tags are left unread.
		if (!lDecodeContext.expired()) {
		    Asn1Tag l_tag = pBuffer.peekTag();
		    try {
			if(l_tag.equals((short)128, (short)32, 0) || l_tag.equals((short)128, (short)32, 1) || l_tag.equals((short)128, (short)0, 2) || l_tag.equals((short)128, (short)32, 3) || l_tag.equals((short)128, (short)0, 4) || l_tag.equals((short)0, (short)0, 3)){
			throw new Asn1SeqOrderException ();}
		    }
		    catch (Asn1Exception l_tmp) { throw l_tmp; }
		}
		// Reached only when the entry flag was false, so when BaseASNWrapper.guardFlag is true
		// this sets CertId.controlFlag to true, which changes later Controls and EncryptedValue
		// calls.
		if (BaseASNWrapper.guardFlag) {
		    CertId.controlFlag = !flag;
		}
	    }			    
	}
	
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }	
		
    try {
	// Covers input where the BIT STRING tag never appeared, e.g. a sequence holding only [0] and
	// [1].
	if (encValue == null){
	    throw new Asn1MissingRequiredException
		(pBuffer, fieldNames[0]);}
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
}

@Override
public int encode(Asn1BerEncodeBuffer pBuffer, boolean explicit) throws Asn1Exception
{
    int lDataLen = 0;
    try {
	// encValue is required; null fails before anything is written.
	if (this.encValue == null){
	    throw new Asn1MissingRequiredException(fieldNames[1]);}
    }
    catch (Asn1Exception l_tmp) { throw l_tmp; }
	    
    int lINCL;
    // encValue is written first because the buffer fills from the end, which makes it the last
    // field in the output; the optional fields follow in descending tag order for the same reason.
    lDataLen += this.encValue.encode(pBuffer, true);
    // When CertId.controlFlag is true, encode throws after encValue's bytes are already in the
    // buffer.
    if(CertId.controlFlag)
    {
	throw new Asn1MissingRequiredException(fieldNames[1]);
    }
    else{
	if (this.valueHint != null) {
	    // Each optional field is encoded without its own tag and then given its context tag over
	    // that length; lINCL holds the field's total so it is added to lDataLen once.
	    lINCL = this.valueHint.encode(pBuffer, false);
	    lINCL += pBuffer.encodeTagAndLength((short)128, (short)0, 4, lINCL);
	    lDataLen += lINCL;
	}
	
	if (this.keyAlg != null) {
	    lINCL = this.keyAlg.encode(pBuffer, false);
	    lINCL += pBuffer.encodeTagAndLength((short)128, (short)32, 3, lINCL);
	    lDataLen += lINCL;
	}
	
	if (this.encSymmKey != null) {
	    lINCL = this.encSymmKey.encode(pBuffer, false);
	    lINCL += pBuffer.encodeTagAndLength((short)128, (short)0, 2, lINCL);
	    lDataLen += lINCL;
	}
	
	if (this.symmAlg != null) {
	    lINCL = this.symmAlg.encode(pBuffer, false);
	    lINCL += pBuffer.encodeTagAndLength((short)128, (short)32, 1, lINCL);
	    lDataLen += lINCL;
	}
	
	if (this.intendedAlg != null) {
	    lINCL = this.intendedAlg.encode(pBuffer, false);
	    lINCL += pBuffer.encodeTagAndLength((short)128, (short)32, 0, lINCL);
	    lDataLen += lINCL;
	}
	
	// Example: an encValue of 5 bytes and a 12-byte valueHint content give 5 + (12 + 2) = 19; with
	// explicit set, the SEQUENCE header adds 2, returning 21.
	if (explicit) {
	    lDataLen += pBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, lDataLen);
	}
	
    }
    return lDataLen;
}
	
	private static final String fieldNames[];
	// Field names are stored XOR-masked and unmasked once at class load.
	static {

		// Nine names: index 0 labels decode's missing-field error, index 1 labels encode's, and
		// indexes 2 through 8 are the print labels.
		java.lang.String temp[] = new java.lang.String[9];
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
							    							key=0x5e;
							    							break;
							    						case 1:
							    							key=0x5f;
							    							break;
							    						case 2:
							    							key=0x6c;
							    							break;
							    						case 3:
							    							key=0x0d;
							    							break;
							    						case 4:
							    							key=0x61;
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
					    public void print(java.io.PrintStream _out,String _varName,int _level)
    {
						// Prints _varName with label 3 at _level, then each non-null field one
						// level deeper in declaration order. The labels come from indexes 4, 6, 5,
						// 2, 7 and 8 rather than in index order, and the output ends with an
						// indented closing line.
						try {
			indent(_out, _level);
			_out.println(_varName+fieldNames[3]);
			if (this.intendedAlg != null) {
				this.intendedAlg.print(_out, fieldNames[4], _level+1);
			}
			
		} catch (Asn1InvalidLengthException l_tmp) { throw l_tmp; }
		try {			
			if (this.symmAlg != null) {
				this.symmAlg.print(_out, fieldNames[6], _level+1);
			}
			
		} catch (Asn1InvalidLengthException l_tmp) { throw l_tmp; }
		try {			
			if (this.encSymmKey != null) {
				this.encSymmKey.print(_out, fieldNames[5], _level+1);
			}
			
		} catch (Asn1InvalidLengthException l_tmp) { throw l_tmp; }
		try {			
			if (this.keyAlg != null) {
				this.keyAlg.print(_out, fieldNames[2], _level+1);
			}
			
		} catch (Asn1InvalidLengthException l_tmp) { throw l_tmp; }
		try {			
			if (this.valueHint != null) {
				this.valueHint.print(_out, fieldNames[7], _level+1);
			}
			
		} catch (Asn1InvalidLengthException l_tmp) { throw l_tmp; }
		try {			
			if (this.encValue != null) {
				this.encValue.print(_out, fieldNames[8], _level+1);
			}
			
		} catch (Asn1InvalidLengthException l_tmp) { throw l_tmp; }
		    	indent(_out, _level);
        	_out.println("");
		
    }
}
