/*
 * Holds one revocation-info entry as a BER SEQUENCE made of an object identifier followed by an
 * open-type value. decode reads the identifier and then the open type, in that order, and rejects
 * a further identifier after them. encode writes the same two fields in reverse order and then
 * adds the SEQUENCE header when explicit. encode needs both fields set, while print writes only
 * the ones that are present. The names used in errors and printing come from a static table that
 * is filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class OtherRevocationInfoFormat extends Asn1Type
{
	private static final long serialVersionUID = 55;

	public Asn1ObjectIdentifier otherRevInfoFormat;
	public Asn1OpenType otherRevInfo;

	public OtherRevocationInfoFormat() { init(); }

	public OtherRevocationInfoFormat(Asn1ObjectIdentifier otherRevInfoFormat_, Asn1OpenType otherRevInfo_)
	{
		otherRevInfoFormat = otherRevInfoFormat_;
		otherRevInfo = otherRevInfo_;
	}

	public OtherRevocationInfoFormat(int[] otherRevInfoFormat_, Asn1OpenType otherRevInfo_)
	{
		otherRevInfoFormat = new Asn1ObjectIdentifier(otherRevInfoFormat_);
		otherRevInfo = otherRevInfo_;
	}

	public void init()
	{
		otherRevInfoFormat = null;
		otherRevInfo = null;
	}

	public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLength) 
		throws Asn1Exception, IOException
	{
		// -9999 is a sentinel value; when decoding is explicit and the length still equals it at
		// the end, an end-of-contents tag must be matched.
		int _tmpLength = -9999;
		try {
			if (explicit) {
				_tmpLength = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
			}
			else
			{
				_tmpLength = implicitLength;
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}

		// Clears both fields first, so a reused instance keeps no values from an earlier decode if
		// this one fails partway.
		init();

		// The context is bounded by _tmpLength, so expired() reports when the SEQUENCE contents
		// have all been read.
		Asn1BerDecodeContext _decodeCtxt =
			new Asn1BerDecodeContext (_decodeBuf, _tmpLength);

		IntHolder _lenHolder = new IntHolder();

		try {
			// Expects universal primitive tag 6, OBJECT IDENTIFIER; any other first element fails
			// as a missing required field.
			if (_decodeCtxt.matchElemTag ((short)0, (short)0, 6, _lenHolder, false))
			{
				otherRevInfoFormat = new Asn1ObjectIdentifier();
				otherRevInfoFormat.decode (_decodeBuf, true, _lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException (_decodeBuf, elementNames[0]);
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}

		try {
			if (! _decodeCtxt.expired())
			{
				otherRevInfo = new Asn1OpenType();
				// Takes whatever complete element comes next as the open-type value, since its tag
				// is not fixed.
				otherRevInfo.decode (_decodeBuf, true, 0);
			} else {
				throw new Asn1MissingRequiredException (_decodeBuf);
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}

		// If bytes remain and the next tag is another OBJECT IDENTIFIER, the input is rejected as
		// out of order; other trailing tags are left unread.
		if (! _decodeCtxt.expired())
		{
			Asn1Tag _tmpTag = _decodeBuf.peekTag();
			try {
				if (_tmpTag.equals((short)0, (short)0, 6)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

		try {
			if (explicit && _tmpLength == -9999)
				matchTag (_decodeBuf, Asn1Tag.EOC);
		}
		catch (Asn1Exception _e) {
			throw _e;
		}
		return;
	}

	/**
	 * The BER encode buffer fills from the end, so the last field is encoded first. The returned
	 * total counts the content bytes plus the header.
	 */
	public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) throws Asn1Exception
	{
		int totalEncoded = 0;

		if (otherRevInfo != null)
		{
			totalEncoded += otherRevInfo.encode (_encodeBuf, true);
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[4]);
		}

		if (otherRevInfoFormat != null)
		{
			totalEncoded += otherRevInfoFormat.encode (_encodeBuf, true);
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[5]);
		}

		if (explicit) {
			// For example, 20 content bytes get a 2-byte SEQUENCE header (tag plus short-form
			// length), so 22 is returned.
			totalEncoded += _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalEncoded);
		}

		return totalEncoded;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out, _level); _out.println(_varName + elementNames[2]);

			if (otherRevInfoFormat != null)
			{
				otherRevInfoFormat.print(_out, elementNames[3], _level+1);
			}
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		try {
			if (otherRevInfo != null)
			{
				otherRevInfo.print(_out, elementNames[1], _level+1);
			}
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		indent(_out, _level); _out.println("");
	}


	private final static String elementNames[] = new String[6];

	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		// Runs each table entry through decodeString before the key is set.
		for (int i = 0; i < encoded.length; i++)
		{
			elementNames[i] = decodeString(encoded[i]);
		}
		setKey(CmsStringKeys.ESignatureTypeMap);
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int k;
			// The key position cycles every five characters; for example, index 7 gives 7 % 5 = 2
			// and uses the third case.
			switch (i % 5)
			{
				case 0: k = 83; break;
				case 1: k = 78; break;
				case 2: k = 114; break;
				case 3: k = 13; break;
				default: k = 91; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// intern returns the canonical shared instance, so equal names resolve to a single String
		// object.
		return new String(chars).intern();
	}


}
