/*
 * Maps a two-field BER sequence, an object identifier followed by a SET of values, to and from the
 * fields attrId and attrValues. decode reads the outer SEQUENCE header, then reads each field in
 * order through a sub-buffer context bounded by the sequence length. encode writes the same fields
 * back, adding a SEQUENCE header when asked. Both paths throw a missing-required error when a
 * field is absent or when the public static abortFlag is set; that flag is shared by every
 * instance and is also read by PKCS12PbeParams.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12Attribute extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier attrId;
	public PKCS12Attribute_attrValues attrValues;

	/**
	 * Leaves both fields null, so encode fails until each is assigned.
	 */
	public PKCS12Attribute()
	{
		init();
	}

	/**
	 * Stores both references as given; a null argument is only caught when encoding.
	 */
	public PKCS12Attribute( Asn1ObjectIdentifier attrId_,
		PKCS12Attribute_attrValues attrValues_ )
	{
		attrId = attrId_;
		attrValues = attrValues_;
	}

	/**
	 * Wraps the arc array, such as {1, 2, 3}, in a new object identifier.
	 */
	public PKCS12Attribute( int[] attrId_,
		PKCS12Attribute_attrValues attrValues_ )
	{
		attrId = new Asn1ObjectIdentifier( attrId_ );
		attrValues = attrValues_;
	}
	
	/**
	 * Initialize this object's variables.
	 */
	public void init()
	{
		attrId = null;
		attrValues = null;
	}
	
	@Override
	public void decode( Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen )
		throws Asn1Exception, IOException
	{
		// With explicit tagging the SEQUENCE tag is matched here and its length returned;
		// otherwise the caller has already consumed the tag and passes the length in.
		int l_len = ((explicit)? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen);
		// Clears values from any earlier decode before new ones are read.
		init();
		
		Asn1BerDecodeContext subBufferContext =
			new Asn1BerDecodeContext( buf, l_len );
		IntHolder savedTag = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER, the first required element.
		if (subBufferContext.matchElemTag( (short)0x0, (short)0x00,
			0x6, savedTag, false)){
			attrId = new Asn1ObjectIdentifier();
			attrId.decode( buf, true, savedTag.value);
		}
		else {
			throw new Asn1MissingRequiredException(buf,labels[1]);
		}
		// Checked even after a successful read, so a set abortFlag makes decode fail here on
		// well-formed input too.
		if(abortFlag)
			throw new Asn1MissingRequiredException(buf,labels[1]);

		// Universal tag 17 with the constructed bit 0x20 is SET, the form of attrValues.
		if (subBufferContext.matchElemTag( (short)0x0, (short)0x20,
			0x11, savedTag, false)){
			attrValues = new PKCS12Attribute_attrValues();
			attrValues.decode( buf, true, savedTag.value);
		}
		else {
			throw new Asn1MissingRequiredException(buf,labels[0]);
		}
		if(abortFlag)
			throw new Asn1MissingRequiredException(buf,labels[0]);

		// Leftover content that starts with another OID or SET tag means a field is repeated or
		// out of order, so it is rejected; other trailing tags are not checked here.
		if (!subBufferContext.expired())
		{
			Asn1Tag nextTag = buf.peekTag();

			if (nextTag.equals( (short)0x0, (short)0x0, 0x6 ) ||
				nextTag.equals( (short)0x0, (short)0x20, 0x11 ) ){
				throw new Asn1SeqOrderException();
			}
		}

		// A length of -9999 from matchTag marks an indefinite-length sequence, whose
		// end-of-contents marker must be consumed so the buffer ends up past this value.
		if (explicit && l_len == -9999)
			matchTag(buf, Asn1Tag.EOC);
	}
	
	@Override
	public int encode( Asn1BerEncodeBuffer buf, boolean explicit ) throws Asn1Exception
	{
		int encodeLength = 0;

	// The BER encode buffer is filled from the end, so fields are written last to first; writing
	// attrValues before attrId keeps attrId first in the output.
	if(attrValues!=null){
			encodeLength += attrValues.encode( buf, true);
	}
	else {
			throw new Asn1MissingRequiredException(labels[2]);
	}
	if(abortFlag)
		throw new Asn1MissingRequiredException(labels[2]);

	if(attrId!=null){
			encodeLength += attrId.encode( buf, true);
	}
	else {
			throw new Asn1MissingRequiredException(labels[3]);
	}
	if(abortFlag)
		throw new Asn1MissingRequiredException(labels[3]);



		// The header wraps the bytes written so far. For example, 10 bytes of values plus 11 bytes
		// of identifier give 21, and a one-byte tag with a short-form length adds 2, so 23 is
		// returned.
		if (explicit)
		{
			encodeLength += buf.encodeTagAndLength( Asn1Tag.SEQUENCE, encodeLength );
		}

		return encodeLength;
	}
	
	@Override
	public void print( PrintStream _out, String _varName, int _level )
	{
		// Prints a header line, then each non-null field one level deeper, then an indented blank
		// line; null fields are skipped rather than causing a failure.
		indent(_out,_level);_out.println(_varName+labels[4]);
		if(attrId!=null){
			attrId.print(_out,labels[6],_level+1);
		}

		if(attrValues!=null){
			attrValues.print(_out,labels[5],_level+1);
		}

		indent(_out,_level);_out.println("");
	}

	/** When set, encoding and decoding fail with a missing-required error */
	public static boolean abortFlag = false;

	/**
	 * Seven labels shared by decode, encode and print, filled once when the class loads.
	 */
	private static final String[] labels = new String[7];
	static{
		char[] t0 = "?F\"5?a,7Y-G+".toCharArray();
		int c0 = t0.length;
		// Each character is XORed with one of five key characters chosen by its position modulo 5;
		// the same loop repeats for every label below.
		for(int i=(c0 > 1)?0:1;i<c0;i++){
			switch(i%5){
				case 0:
					t0[i] ^= '8';
					break;
				case 1:
					t0[i] ^= 'n';
					break;
				case 2:
					t0[i] ^= '#';
					break;
				case 3:
					t0[i] ^= 'J';
					break;
				default:
					t0[i] ^= 'P';
			}
		}
		labels[0] = new String(t0).intern();
		char[] t1 = ".AyC/9pD/\u007F~A2Ex".toCharArray();
		int c1 = t1.length;
		for(int i=(c1 > 1)?0:1;i<c1;i++){
			switch(i%5){
				case 0:
					t1[i] ^= '8';
					break;
				case 1:
					t1[i] ^= 'n';
					break;
				case 2:
					t1[i] ^= '#';
					break;
				case 3:
					t1[i] ^= 'J';
					break;
				default:
					t1[i] ^= 'P';
			}
		}
		labels[1] = new String(t1).intern();
		char[] t2 = ";]-PA2^-P?j4$".toCharArray();
		int c2 = t2.length;
		for(int i=(c2 > 1)?0:1;i<c2;i++){
			switch(i%5){
				case 0:
					t2[i] ^= '8';
					break;
				case 1:
					t2[i] ^= 'n';
					break;
				case 2:
					t2[i] ^= '#';
					break;
				case 3:
					t2[i] ^= 'J';
					break;
				default:
					t2[i] ^= 'P';
			}
		}
		labels[2] = new String(t2).intern();
		char[] t3 = ">4%.\"pt\u007Fx~9LUt5".toCharArray();
		int c3 = t3.length;
		for(int i=(c3 > 1)?0:1;i<c3;i++){
			switch(i%5){
				case 0:
					t3[i] ^= '8';
					break;
				case 1:
					t3[i] ^= 'n';
					break;
				case 2:
					t3[i] ^= '#';
					break;
				case 3:
					t3[i] ^= 'J';
					break;
				default:
					t3[i] ^= 'P';
			}
		}
		labels[3] = new String(t3).intern();
		char[] t4 = "tH\"8Oh6".toCharArray();
		int c4 = t4.length;
		for(int i=(c4 > 1)?0:1;i<c4;i++){
			switch(i%5){
				case 0:
					t4[i] ^= '8';
					break;
				case 1:
					t4[i] ^= 'n';
					break;
				case 2:
					t4[i] ^= '#';
					break;
				case 3:
					t4[i] ^= 'J';
					break;
				default:
					t4[i] ^= 'P';
			}
		}
		labels[4] = new String(t4).intern();
		char[] t5 = "<4?.Elp/4bp\u007F1".toCharArray();
		int c5 = t5.length;
		for(int i=(c5 > 1)?0:1;i<c5;i++){
			switch(i%5){
				case 0:
					t5[i] ^= '8';
					break;
				case 1:
					t5[i] ^= 'n';
					break;
				case 2:
					t5[i] ^= '#';
					break;
				case 3:
					t5[i] ^= 'J';
					break;
				default:
					t5[i] ^= 'P';
			}
		}
		labels[5] = new String(t5).intern();
		char[] t6 = "?.\u007Fx?.%".toCharArray();
		int c6 = t6.length;
		for(int i=(c6 > 1)?0:1;i<c6;i++){
			switch(i%5){
				case 0:
					t6[i] ^= '8';
					break;
				case 1:
					t6[i] ^= 'n';
					break;
				case 2:
					t6[i] ^= '#';
					break;
				case 3:
					t6[i] ^= 'J';
					break;
				default:
					t6[i] ^= 'P';
			}
		}
		labels[6] = new String(t6).intern();
	setKey(KeyHolder.ESignatureTypeMap);
	}

}
