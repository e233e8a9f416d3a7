package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12PbeParams extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public Asn1OctetString salt;
	public Asn1Integer iterations;

	public PKCS12PbeParams()
	{
		init();
	}

	public PKCS12PbeParams( Asn1OctetString salt_,
		Asn1Integer iterations_ )
	{
		salt = salt_;
		iterations = iterations_;
	}

	public PKCS12PbeParams( byte[] salt_,
		long iterations_ )
	{
		salt = new Asn1OctetString( salt_ );
		iterations = new Asn1Integer( iterations_ );
	}
	
	/**
	 * Initialize this object's variables.
	 */
	public void init()
	{
		salt = null;
		iterations = null;
	}
	
	@Override
	public void decode( Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen )
		throws Asn1Exception, IOException
	{
		int l_len = ((explicit)? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen);
		init();
		
		Asn1BerDecodeContext subBufferContext =
			new Asn1BerDecodeContext( buf, l_len );
		IntHolder savedTag = new IntHolder();

		if (subBufferContext.matchElemTag( (short)0x0, (short)0x00,
			0x4, savedTag, false)){
			salt = new Asn1OctetString();
			salt.decode( buf, true, savedTag.value);
		}
		else {
			throw new Asn1MissingRequiredException(buf,labels[1]);
		}
		if(PKCS12Attribute.abortFlag)
			throw new Asn1MissingRequiredException(buf,labels[1]);

		if (subBufferContext.matchElemTag( (short)0x0, (short)0x00,
			0x2, savedTag, false)){
			iterations = new Asn1Integer();
			iterations.decode( buf, true, savedTag.value);
		}
		else {
			throw new Asn1MissingRequiredException(buf,labels[0]);
		}
		if(PKCS12Attribute.abortFlag)
			throw new Asn1MissingRequiredException(buf,labels[0]);

		if (!subBufferContext.expired())
		{
			Asn1Tag nextTag = buf.peekTag();

			if (nextTag.equals( (short)0x0, (short)0x0, 0x4 ) ||
				nextTag.equals( (short)0x0, (short)0x0, 0x2 ) ){
				throw new Asn1SeqOrderException();
			}
		}

		if (explicit && l_len == -9999)
			matchTag(buf, Asn1Tag.EOC);
	}
	
	@Override
	public int encode( Asn1BerEncodeBuffer buf, boolean explicit ) throws Asn1Exception
	{
		int encodeLength = 0;

	if(iterations!=null){
			encodeLength += iterations.encode( buf, true);
	}
	else {
			throw new Asn1MissingRequiredException(labels[2]);
	}
	if(PKCS12Attribute.abortFlag)
		throw new Asn1MissingRequiredException(labels[2]);

	if(salt!=null){
			encodeLength += salt.encode( buf, true);
	}
	else {
			throw new Asn1MissingRequiredException(labels[3]);
	}
	if(PKCS12Attribute.abortFlag)
		throw new Asn1MissingRequiredException(labels[3]);



		if (explicit)
		{
			encodeLength += buf.encodeTagAndLength( Asn1Tag.SEQUENCE, encodeLength );
		}

		return encodeLength;
	}
	
	@Override
	public void print( PrintStream _out, String _varName, int _level )
	{
		indent(_out,_level);_out.println(_varName+labels[4]);
		if(salt!=null){
			salt.print(_out,labels[6],_level+1);
		}

		if(iterations!=null){
			iterations.print(_out,labels[5],_level+1);
		}

		indent(_out,_level);_out.println("");
	}

	private static final String[] labels = new String[7];
	static{
		char[] t0 = "}!?u\u001Fu{3]".toCharArray();
		int c0 = t0.length;
		for(int i=(c0 > 1)?0:1;i<c0;i++){
			switch(i%5){
				case 0:
					t0[i] ^= 'd';
					break;
				case 1:
					t0[i] ^= '\b';
					break;
				case 2:
					t0[i] ^= '\u0004';
					break;
				case 3:
					t0[i] ^= '4';
					break;
				default:
					t0[i] ^= '\'';
			}
		}
		labels[0] = new String(t0).intern();
		char[] t1 = "xqzJ]1{rux}g39]u".toCharArray();
		int c1 = t1.length;
		for(int i=(c1 > 1)?0:1;i<c1;i++){
			switch(i%5){
				case 0:
					t1[i] ^= 'd';
					break;
				case 1:
					t1[i] ^= '\b';
					break;
				case 2:
					t1[i] ^= '\u0004';
					break;
				case 3:
					t1[i] ^= '4';
					break;
				default:
					t1[i] ^= '\'';
			}
		}
		labels[1] = new String(t1).intern();
		char[] t2 = "qwy]x^rzq".toCharArray();
		int c2 = t2.length;
		for(int i=(c2 > 1)?0:1;i<c2;i++){
			switch(i%5){
				case 0:
					t2[i] ^= 'd';
					break;
				case 1:
					t2[i] ^= '\b';
					break;
				case 2:
					t2[i] ^= '\u0004';
					break;
				case 3:
					t2[i] ^= '4';
					break;
				default:
					t2[i] ^= '\'';
			}
		}
		labels[2] = new String(t2).intern();
		char[] t3 = "}u~g39]u".toCharArray();
		int c3 = t3.length;
		for(int i=(c3 > 1)?0:1;i<c3;i++){
			switch(i%5){
				case 0:
					t3[i] ^= 'd';
					break;
				case 1:
					t3[i] ^= '\b';
					break;
				case 2:
					t3[i] ^= '\u0004';
					break;
				case 3:
					t3[i] ^= '4';
					break;
				default:
					t3[i] ^= '\'';
			}
		}
		labels[3] = new String(t3).intern();
		char[] t4 = "1qM|q4]".toCharArray();
		int c4 = t4.length;
		for(int i=(c4 > 1)?0:1;i<c4;i++){
			switch(i%5){
				case 0:
					t4[i] ^= 'd';
					break;
				case 1:
					t4[i] ^= '\b';
					break;
				case 2:
					t4[i] ^= '\u0004';
					break;
				case 3:
					t4[i] ^= '4';
					break;
				default:
					t4[i] ^= '\'';
			}
		}
		labels[4] = new String(t4).intern();
		char[] t5 = "iiu4]kt!?u2!x".toCharArray();
		int c5 = t5.length;
		for(int i=(c5 > 1)?0:1;i<c5;i++){
			switch(i%5){
				case 0:
					t5[i] ^= 'd';
					break;
				case 1:
					t5[i] ^= '\b';
					break;
				case 2:
					t5[i] ^= '\u0004';
					break;
				case 3:
					t5[i] ^= '4';
					break;
				default:
					t5[i] ^= '\'';
			}
		}
		labels[5] = new String(t5).intern();
		char[] t6 = "r!4{".toCharArray();
		int c6 = t6.length;
		for(int i=(c6 > 1)?0:1;i<c6;i++){
			switch(i%5){
				case 0:
					t6[i] ^= 'd';
					break;
				case 1:
					t6[i] ^= '\b';
					break;
				case 2:
					t6[i] ^= '\u0004';
					break;
				case 3:
					t6[i] ^= '4';
					break;
				default:
					t6[i] ^= '\'';
			}
		}
		labels[6] = new String(t6).intern();
	setKey(KeyHolder.ESignatureTypeMap);
	}

}
