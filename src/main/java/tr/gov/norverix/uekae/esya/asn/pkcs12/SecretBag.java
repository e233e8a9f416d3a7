/*
 * Holds a BER-coded SEQUENCE of a secret type identifier followed by a value wrapped in the
 * explicit context tag [0], and converts it to and from bytes with the ASN1J runtime. decode reads
 * both elements in order within the sequence length. It throws when either element is missing, or
 * when an identifier turns up again afterward. encode writes back to front, the value before the
 * identifier, so each header follows its content. print writes an indented tree, and a label table
 * built at class load supplies the exception messages and print labels.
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
 * ASN.1 Type SecretBag.
 */
public class SecretBag extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Required: its absence makes decode and encode throw.
	 */
	public Asn1ObjectIdentifier secretTypeId;
	/**
	 * Required: holds the [0] content as an undecoded open type.
	 */
	public Asn1OpenType secretValue;
	
	/**
	 * All fields start null until decode fills them.
	 */
	public SecretBag ()
	{
		init ();
	}
	
	public SecretBag (Asn1ObjectIdentifier secretTypeId_, Asn1OpenType secretValue_)
	{
		secretTypeId = secretTypeId_;
		secretValue = secretValue_;
	}
	
	/**
	 * Converts the arc array into an identifier object.
	 */
	public SecretBag (int []secretTypeId_, Asn1OpenType secretValue_)
	{
		secretTypeId = new Asn1ObjectIdentifier (secretTypeId_);
		secretValue = secretValue_;
	}
	
	public void init ()
	{
		secretTypeId = null;
		secretValue = null;
	}
	
	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException
	{
		boolean status = false;
		// The SEQUENCE header is consumed here only when explicit; otherwise implicitLen gives the
		// content length.
		int decodedLen = explicit? matchTag (buffer, Asn1Tag.SEQUENCE) :implicitLen;
		
		// Resets both fields before reading, so a failed decode leaves no stale values.
		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, decodedLen);
		IntHolder bytesDecoded = new IntHolder ();
		
		if ((status = context.matchElemTag ((short)0x00, (short)0x00, 6, bytesDecoded, false)) == true) {
			secretTypeId = new Asn1ObjectIdentifier ();
			secretTypeId.decode (buffer, true, bytesDecoded.value);
		}
		else
			throw (new Asn1MissingRequiredException (buffer, decodedStrings[0]));
		
		// Matches the constructed context tag [0] (0x80 | 0x20 | 0 = 0xA0); when the wrapper has
		// indefinite length, its closing EOC follows the inner value.
		if ((status = context.matchElemTag ((short)0x80, (short)0x20, 0, bytesDecoded, true)) == true) {
			secretValue = new Asn1OpenType ();
			secretValue.decode (buffer, true, 0);
			if (bytesDecoded.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag (buffer, Asn1Tag.EOC);
		}
		else {
			throw (new Asn1MissingRequiredException (buffer));
		}
		
		// Bytes left inside the sequence that start with another OBJECT IDENTIFIER mean the order
		// is broken; any other trailing tag is not checked.
		if (!context.expired ()) {
			Asn1Tag tag = buffer.peekTag ();
			if (tag.equals ((short)0x00, (short)0x00, 6))
				throw new Asn1SeqOrderException ();
		}
		
		// An explicit SEQUENCE of indefinite length closes with EOC, which is consumed here.
		if (explicit && decodedLen == Asn1Type.INDEFINITE_LENGTH)
			matchTag (buffer, Asn1Tag.EOC);
	}
	
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		int bytesEncoded, size = 0;
		
		// The value goes first because the buffer grows toward the front, which puts it after the
		// identifier in the output.
		if (secretValue != null) {
			bytesEncoded = secretValue.encode (buffer, true);
			size += bytesEncoded;
			// Wraps the value in [0] using its byte count; a 20-byte value gains the header A0 14
			// for 22 bytes in all.
			size += buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0, bytesEncoded);
		}
		else
			throw (new Asn1MissingRequiredException (decodedStrings[5]));
		
		if (secretTypeId != null) {
			size += secretTypeId.encode (buffer, true);
		}
		else
			throw (new Asn1MissingRequiredException (decodedStrings[4]));
		
		if (explicit) {
			// The outer header uses the combined size of both fields.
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
		// Prints the label, then each non-null field indented by one more level, and ends with a
		// blank line.
		indent (_out, _level); _out.println (_varName + decodedStrings[3]);
		
		if (secretTypeId != null)
			secretTypeId.print (_out, decodedStrings[1], _level + 1);
		
		if (secretValue != null)
			secretValue.print (_out, decodedStrings[2], _level + 1);
		indent (_out, _level); _out.println ("");
	}
	
	private static final String[] decodedStrings;
	static
	{
		String[] strings = new String[6];
		
		strings[0] = decodeString ("");
		strings[1] = decodeString ("");
		strings[2] = decodeString ("");
		strings[3] = decodeString ("");
		strings[4] = decodeString ("");
		strings[5] = decodeString ("");
		
		decodedStrings = strings;
		// Hands RuntimeKey.key to the inherited setKey once, when the class is first loaded.
		setKey (RuntimeKey.key);
	}
	
	// XOR-decodes an obfuscated string literal with a five-value repeating key.
	private static String decodeString (String encodedStrings)
	{
		char[] encodedCharacters = encodedStrings.toCharArray ();
		
		for (int i = 0; i < encodedCharacters.length; i++)
		{
			int transformed;
			
			// The character position modulo 5 chooses which of the five masks applies.
			switch (i % 5)
			{
			case 0:
				transformed = 75;
				break;
			case 1:
				transformed = 6;
				break;
			case 2:
				transformed = 16;
				break;
			case 3:
				transformed = 21;
				break;
			default:
				transformed = 21;
			}
			
			// Each character is XORed with its mask; applying the same masks again gives back the
			// input.
			encodedCharacters[i] = ((char) (encodedCharacters[i] ^ transformed));
		}
		
		// Interning makes equal labels share one String instance.
		return new String (encodedCharacters).intern ();
	}
}
