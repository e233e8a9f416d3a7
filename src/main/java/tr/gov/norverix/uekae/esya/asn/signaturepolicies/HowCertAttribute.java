/*
 * Models a three-valued ASN.1 ENUMERATED whose instances are the three shared constants built in
 * the static initializer. valueOf maps an integer to one of them and rejects any other number.
 * Decoding goes through the nested Decoder, which reads the raw enum value from the BER buffer and
 * passes it to valueOf, so decoded objects are the same objects the accessors return. encode
 * checks the held value against the same three codes before calling the base encoder. toString and
 * print take their labels from the texts table, which the static initializer fills before the
 * constants exist.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class HowCertAttribute extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;

	public static final int _CLAIMEDATTRIBUTE = 0;
	public static final int _CERTIFIEDATTRIBTES = 1;
	public static final int _EITHER = 2;

	protected static final HowCertAttribute _claimedAttribute;
	protected static final HowCertAttribute _certifiedAttribtes;
	protected static final HowCertAttribute _either;

	/**
	 * Protected, so callers reach the shared constants through the accessors or valueOf instead of
	 * making new instances; a subclass could still pass any int, and encode would then throw for
	 * it.
	 */
	protected HowCertAttribute(int value_) {
		super(value_);
	}

	public static HowCertAttribute claimedAttribute() {
		return _claimedAttribute;
	}

	public static HowCertAttribute certifiedAttribtes() {
		return _certifiedAttribtes;
	}

	public static HowCertAttribute either() {
		return _either;
	}

	/**
	 * Example: valueOf(1) returns the same object as certifiedAttribtes(), while valueOf(3) or
	 * valueOf(-1) throws Asn1InvalidEnumException carrying the rejected number.
	 */
	public static HowCertAttribute valueOf(int _value) throws Asn1InvalidEnumException {
		try {
			switch (_value) {
			case _CLAIMEDATTRIBUTE:
				return claimedAttribute();
			case _CERTIFIEDATTRIBTES:
				return certifiedAttribtes();
			case _EITHER:
				return either();
			default:
				throw new Asn1InvalidEnumException(_value);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	/**
	 * The value is checked before anything is written, so a value outside 0 to 2 throws and adds
	 * nothing to the buffer.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		try {
			switch (value) {
			case _CLAIMEDATTRIBUTE:
			case _CERTIFIEDATTRIBTES:
			case _EITHER:
				return super.encode(_buf, explicit);
			default:
				throw new Asn1InvalidEnumException(value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * A value outside the three codes falls through to texts[1] instead of throwing, so printing
	 * an invalid object still works.
	 */
	public String toString() {
		try {
			switch (value) {
			case _CLAIMEDATTRIBUTE:
				return texts[3];
			case _CERTIFIEDATTRIBTES:
				return texts[2];
			case _EITHER:
				return texts[0];
			default:
				return texts[1];
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + texts[4] + toString());
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int len)
				throws Asn1Exception, IOException
		{
			return HowCertAttribute.valueOf(_buf.decodeEnumValue (explicit, len));
		}
	}
	public static final Decoder DECODER;
	private static final String[] texts;

	// Strings are kept XOR-masked and revealed once at class load.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 101;
				break;
			case 1:
				mask = 4;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 70;
				break;
			default:
				mask = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static
	{
		// texts is assigned first because toString and print read it; setKey runs next, then the
		// three constants and DECODER are created.
		texts = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(KeyHolder.ESignatureTypeMap);
		_claimedAttribute = new HowCertAttribute(_CLAIMEDATTRIBUTE);
		_certifiedAttribtes = new HowCertAttribute(_CERTIFIEDATTRIBTES);
		_either = new HowCertAttribute(_EITHER);
		DECODER = new Decoder();
	}
}
