/*
 * Holds a BER-coded SEQUENCE of an object identifier, a value wrapped in the explicit context tag
 * [0] and an optional SET of attributes, and converts it to and from bytes through the ASN1J
 * runtime. decode reads the elements front to back through a decode context bounded by the
 * sequence length. It rejects a missing required element, or one met out of order. encode works
 * back to front, writing the last field first and each header after its content, so every length
 * is known when its header is written. A static label table built at class load feeds the
 * exception messages and print.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 Type SafeBag.
 */
public class SafeBag extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Required: decode throws if the OBJECT IDENTIFIER element is absent, and encode throws if
	 * this is null.
	 */
	public Asn1ObjectIdentifier bagId;
	public Asn1OpenType bagValue;
	/**
	 * Optional: stays null when absent, and encode then writes no SET.
	 */
	public _SetOfPKCS12Attribute bagAttributes;
	
	/**
	 * Starts with every field null, ready for decode to fill.
	 */
	public SafeBag ()
	{
		init ();
	}
	
	public SafeBag (Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_)
	{
		bagId = bagId_;
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}
	
	/**
	 * Leaves bagAttributes null, so encode omits the SET.
	 */
	public SafeBag (Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_)
	{
		bagId = bagId_;
		bagValue = bagValue_;
	}
	
	/**
	 * Builds the identifier from its arc values.
	 */
	public SafeBag (int []bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_)
	{
		bagId = new Asn1ObjectIdentifier (bagId_);
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}
	
	public SafeBag (int []bagId_, Asn1OpenType bagValue_)
	{
		bagId = new Asn1ObjectIdentifier (bagId_);
		bagValue = bagValue_;
	}
	
	public void init ()
	{
		bagId = null;
		bagValue = null;
		bagAttributes = null;
	}
	
	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException
	{
		boolean status = false;
		// With explicit set, matchTag consumes the SEQUENCE header and returns its content length;
		// otherwise the caller has read the header and passes the length in.
		int decodedLen = explicit? matchTag (buffer, Asn1Tag.SEQUENCE) :implicitLen;
		
		// Clears the fields so that an absent optional SET does not keep a value from an earlier
		// decode.
		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, decodedLen);
		IntHolder bytesDecoded = new IntHolder ();
		
		if ((status = context.matchElemTag ((short)0x00, (short)0x00, 6, bytesDecoded, false)) == true) {
			bagId = new Asn1ObjectIdentifier ();
			bagId.decode (buffer, true, bytesDecoded.value);
		}
		else
			throw (new Asn1MissingRequiredException (buffer, decodedStrings[2]));
		
		// Class 0x80 and form 0x20 give the constructed context tag [0]; its content is read as an
		// open type, and an indefinite-length wrapper then needs its EOC consumed.
		if ((status = context.matchElemTag ((short)0x80, (short)0x20, 0, bytesDecoded, true)) == true) {
			bagValue = new Asn1OpenType ();
			bagValue.decode (buffer, true, 0);
			if (bytesDecoded.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag (buffer, Asn1Tag.EOC);
		}
		else {
			throw (new Asn1MissingRequiredException (buffer));
		}
		
		// Universal constructed tag 17 is SET; when it does not match, bagAttributes simply stays
		// null.
		if ((status = context.matchElemTag ((short)0x00, (short)0x20, 17, bytesDecoded, false)) == true) {
			bagAttributes = new _SetOfPKCS12Attribute ();
			bagAttributes.decode (buffer, true, bytesDecoded.value);
		}
		
		// An OBJECT IDENTIFIER or SET still left here means the elements came in the wrong order;
		// other trailing tags are not checked.
		if (!context.expired ()) {
			Asn1Tag tag = buffer.peekTag ();
			if (tag.equals ((short)0x00, (short)0x00, 6) ||
				tag.equals ((short)0x00, (short)0x20, 17))
				throw new Asn1SeqOrderException ();
		}
		
		// An explicit indefinite-length SEQUENCE ends with an EOC marker that must be read.
		if (explicit && decodedLen == Asn1Type.INDEFINITE_LENGTH)
			matchTag (buffer, Asn1Tag.EOC);
	}
	
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		int bytesEncoded, size = 0;
		
		// Encoding goes last field to first because each write lands in front of the bytes already
		// in the buffer.
		if (bagAttributes != null) {
				size += bagAttributes.encode (buffer, true);
		}
		if (bagValue != null) {
			bytesEncoded = bagValue.encode (buffer, true);
			size += bytesEncoded;
			// The [0] header comes after its content in call order; for a 10-byte value it is A0
			// 0A, so size grows by 12.
			size += buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0, bytesEncoded);
		}
		else
			throw (new Asn1MissingRequiredException (decodedStrings[0]));
		
		if (bagId != null) {
			size += bagId.encode (buffer, true);
		}
		else
			throw (new Asn1MissingRequiredException (decodedStrings[1]));
		
		if (explicit) {
			// The SEQUENCE header's length is the running total of all field bytes.
			size += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
		}
		
		return size;
	}
	
	/**
	 * Prints contents of this Java class to a print stream.
	 * @param _out Print stream.
	 * @param _varName Variable name for this class.
	 * @param _level Start indent level.
	 * @see java.io.PrintStream
	 */
	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		// Prints a label line, then each non-null field one level deeper, then a blank line at the
		// starting level.
		indent (_out, _level); _out.println (_varName + decodedStrings[3]);
		
		if (bagId != null)
			bagId.print (_out, decodedStrings[4], _level + 1);
		
		if (bagValue != null)
			bagValue.print (_out, decodedStrings[5], _level + 1);
		
		if (bagAttributes != null)
			bagAttributes.print (_out, decodedStrings[6], _level + 1);
		indent (_out, _level); _out.println ("");
	}
	
	private static final String[] decodedStrings;
	static
	{
		String[] strings = new String[7];
		
		strings[0] = decodeString ("");
		strings[1] = decodeString ("");
		strings[2] = decodeString ("");
		strings[3] = decodeString ("");
		strings[4] = decodeString ("");
		strings[5] = decodeString ("");
		strings[6] = decodeString ("");
		
		decodedStrings = strings;
		// Runs once at class load, after the labels are built, and passes RuntimeKey.key to the
		// inherited setKey.
		setKey (RuntimeKey.key);
	}
	
	// XOR-decodes an obfuscated string literal with a five-value repeating key.
	private static String decodeString (String encodedStrings)
	{
		char[] encodedCharacters = encodedStrings.toCharArray ();
		
		for (int i = 0; i < encodedCharacters.length; i++)
		{
			int transformed;
			
			// The index modulo 5 picks the mask, so the masks repeat every five characters.
			switch (i % 5)
			{
			case 0:
				transformed = 73;
				break;
			case 1:
				transformed = 28;
				break;
			case 2:
				transformed = 7;
				break;
			case 3:
				transformed = 91;
				break;
			default:
				transformed = 59;
			}
			
			encodedCharacters[i] = ((char) (encodedCharacters[i] ^ transformed));
		}
		
		// XOR with the same mask undoes itself; interning lets equal labels share one String
		// instance.
		return new String (encodedCharacters).intern ();
	}
}
