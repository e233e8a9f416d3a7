/*
 * Encodes and decodes a SEQUENCE of two optional sets: certificates under [0] and revocation data
 * under [1]. Each uses an IMPLICIT tag that replaces the set's own tag. Either field may be null;
 * an empty SEQUENCE decodes to an object with both fields null and, when explicit, encodes to only
 * a header. decode reads the fields forward and encode writes them backward, so on the wire [0]
 * always precedes [1].
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type OriginatorInfo: SEQUENCE {certs [0] IMPLICIT CertificateSet OPTIONAL, crls [1] IMPLICIT RevocationInfoChoices OPTIONAL}
 */
public class OriginatorInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertificateSet certs;  // optional

	public RevocationInfoChoices crls;  // optional

	public OriginatorInfo() {
		init();
	}

	/**
	 * Both arguments may be null, since each field is optional.
	 */
	public OriginatorInfo(CertificateSet certs_, RevocationInfoChoices crls_) {
		certs = certs_;
		crls = crls_;
	}

	public void init() {
		certs = null;
		crls = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OriginatorInfo)) {
			return false;
		}
		OriginatorInfo other = (OriginatorInfo) obj;
		return Objects.equals(certs, other.certs)
				&& Objects.equals(crls, other.crls);
	}

	@Override
	public int hashCode() {
		return Objects.hash(certs, crls);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Constructed context tag [0]. Because the tag is implicit, the set is decoded with
		// explicit false and receives the length read here.
		if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			certs = new CertificateSet();
			certs.decode(buffer, false, elemLen.value);
			// An implicitly tagged element of indefinite length leaves its end-of-contents marker
			// for this level to consume.
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			crls = new RevocationInfoChoices();
			crls.decode(buffer, false, elemLen.value);
			if (elemLen.value == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		// A [0] or [1] still present after both checks, for example [1] followed by [0], is out of
		// order and is rejected.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 128, (short) 32, 1)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		if (crls != null) {
			// The content is encoded without its own tag, then the [1] header is written in front;
			// for example, 10 content bytes get A1 0A, so 12 is added.
			int elemLen = crls.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
		}
		// Written after crls so that it lands ahead of crls in the finished encoding.
		if (certs != null) {
			int elemLen = certs.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (certs != null) {
			certs.print(_out, "certs", _level + 1);
		}
		if (crls != null) {
			crls.print(_out, "crls", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
