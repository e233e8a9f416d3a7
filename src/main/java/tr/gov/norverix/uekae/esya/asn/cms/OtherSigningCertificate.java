/*
 * Models a BER SEQUENCE with a required list of certificate identifiers and an optional list of
 * policy entries. decode reads the certificate list, then reads the policy list only if the next
 * tag is a constructed SEQUENCE, and rejects a further SEQUENCE after that. encode writes policies
 * before certs because the buffer is filled from the end. The one-argument constructor leaves
 * policies null, so encode leaves that element out.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherSigningCertificate extends Asn1Type
{
	private static final long serialVersionUID = 55;

	public _SeqOfOtherCertID certs;

	public _SeqOfPolicyInformation policies;

	public OtherSigningCertificate() { init(); }

	public OtherSigningCertificate(_SeqOfOtherCertID certs_, _SeqOfPolicyInformation policies_)
	{
		certs = certs_;
		policies = policies_;
	}
	public OtherSigningCertificate(_SeqOfOtherCertID certs_)
	{
		certs = certs_;
	}

	public void init()
	{
		certs = null;
		policies = null;
	}

	public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLength) 
		throws Asn1Exception, IOException
	{
		// Same sentinel as the length check at the end: when explicit and still -9999, an
		// end-of-contents tag is required.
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

		init();

		Asn1BerDecodeContext _decodeCtxt =
			new Asn1BerDecodeContext (_decodeBuf, _tmpLength);

		IntHolder _lenHolder = new IntHolder();

		try {
			// Universal constructed tag 16 is SEQUENCE; if the first element has any other tag,
			// decode fails because certs is required.
			if (_decodeCtxt.matchElemTag ((short)0, (short)32, 16, _lenHolder, false))
			{
				certs = new _SeqOfOtherCertID();
				certs.decode (_decodeBuf, true, _lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException (_decodeBuf, elementNames[0]);
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}

		try {
			// Same tag test, but a mismatch just leaves policies null, because the element is
			// optional.
			if (_decodeCtxt.matchElemTag ((short)0, (short)32, 16, _lenHolder, false))
			{
				policies = new _SeqOfPolicyInformation();
				policies.decode (_decodeBuf, true, _lenHolder.value);
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}

		// A third SEQUENCE after the two lists counts as an ordering error rather than being
		// skipped.
		if (! _decodeCtxt.expired())
		{
			Asn1Tag _tmpTag = _decodeBuf.peekTag();
			try {
				if (_tmpTag.equals((short)0, (short)32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

		if (explicit && _tmpLength == -9999) {
			matchTag (_decodeBuf, Asn1Tag.EOC);
		}

		return;
	}

	public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) throws Asn1Exception
	{
		int totalEncoded = 0;

		// A null policies field is simply omitted; a null certs field makes encode throw.
		if (policies != null)
		{
			totalEncoded += policies.encode (_encodeBuf, true);
		}

		if (certs != null)
		{
			totalEncoded += certs.encode (_encodeBuf, true);
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[1]);
		}

		if (explicit) {
			// The header length is added to the content total, so the return value is the full
			// number of bytes written.
			totalEncoded += _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalEncoded);
		}

		return totalEncoded;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out, _level); _out.println(_varName + elementNames[3]);

			if (certs != null)
			{
				certs.print(_out, elementNames[2], _level+1);
			}
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		try {
			if (policies != null)
			{
				policies.print(_out, elementNames[4], _level+1);
			}
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		// The trailing indented blank line closes this block of print output.
		indent(_out, _level); _out.println("");
	}


	private final static String elementNames[] = new String[5];

	static
	{
		// Each entry goes through decodeString; setKey is called after the table is filled.
		String[] encoded = { "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++)
		{
			elementNames[i] = decodeString(encoded[i]);
		}
		setKey(AsnStringKeys.KEY);
	}

	// XOR-decodes a string with a repeating five-value key
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int k;
			// Same five-step key cycle as the decoder above, but with its own values; index 5
			// wraps back to case 0.
			switch (i % 5)
			{
				case 0: k = 105; break;
				case 1: k = 36; break;
				case 2: k = 49; break;
				case 3: k = 15; break;
				default: k = 74; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}


}
