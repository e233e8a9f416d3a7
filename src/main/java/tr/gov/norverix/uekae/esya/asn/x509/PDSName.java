/*
 * Wraps a PrintableString that must hold 1 to 16 characters, and checks the bound in both
 * directions. decode lets the base class read the value and then rejects a bad length. encode
 * rejects a bad length before any bytes are written. The static block fills the message table that
 * both checks use, through unmask.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class PDSName extends Asn1PrintableString {
	private static final long serialVersionUID = 55L;

	private static final String[] messages;
	static {
		String[] encoded = { "", "" };
		String[] f = new String[encoded.length];
		for (int io = 0; io < encoded.length; io++) {
			f[io] = unmask(encoded[io]);
		}
		messages = f;
		setKey(RuntimeKey.VALUE);
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String unmask(String m) {
		char[] d = m.toCharArray();
		for (int bf = 0; bf < d.length; bf++) {
			int uv;
			switch (bf % 5) {
			case 0: uv = 112;
				break;
			case 1: uv = 58;
				break;
			case 2: uv = 70;
				break;
			case 3: uv = 36;
				break;
			default: uv = 3;
				break;
			}
			d[bf] = (char) (d[bf] ^ uv);
		}
		return new String(d).intern();
	}

	public PDSName() {
		super();
	}

	public PDSName(String value_) {
		super(value_);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit_,
			int implicitLength_) throws Asn1Exception, IOException {

		try {
			super.decode(buffer, explicit_, implicitLength_);
			// This check runs after the base decode, so the value is already stored when the error
			// is thrown. A 17-character value decodes but then fails here with messages[1].
			if(getLength() < 1 || getLength() > 16) throw new Asn1ConsVioException(messages[1], getLength());
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit_)
			throws Asn1Exception {
		int _length = 0;

		try {
			// Both bounds are tested before super.encode, so nothing reaches the buffer for an
			// empty or over-long value.
			if(getLength() < 1) throw new Asn1ConsVioException(messages[0], getLength());
			if(getLength() > 16) throw new Asn1ConsVioException(messages[0], getLength());
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		_length = super.encode(buffer, explicit_);

		return _length;
	}

}
