/*
 * Holds an issuer and serial pair, with an optional issuer unique identifier, as public fields and
 * converts it to and from BER. decode reads issuer, serial and issuerUID in that order and rejects
 * a missing required field or a known tag that turns up again. encode writes the same fields last
 * to first and adds the SEQUENCE header only when explicit is true. decode calls init first, so a
 * reused object keeps nothing from an earlier value. equals, hashCode and print work over the same
 * three fields and treat null as absent.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type IssuerSerial: SEQUENCE {issuer GeneralNames, serial CertificateSerialNumber, issuerUID UniqueIdentifier OPTIONAL}
 */
public class IssuerSerial extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public GeneralNames issuer;

	public Asn1BigInteger serial;

	public Asn1BitString issuerUID;  // optional

	public IssuerSerial() {
		init();
	}

	/**
	 * Stores the given references unchecked; a null issuer or serial only fails later, when encode
	 * throws Asn1MissingRequiredException.
	 */
	public IssuerSerial(GeneralNames issuer_, Asn1BigInteger serial_, Asn1BitString issuerUID_) {
		issuer = issuer_;
		serial = serial_;
		issuerUID = issuerUID_;
	}

	/** Flags the package's types read in their decode and encode; all stay false. */
	public static boolean flag, flowSwitch, failFlag;

	public void init() {
		issuer = null;
		serial = null;
		issuerUID = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IssuerSerial)) {
			return false;
		}
		IssuerSerial other = (IssuerSerial) obj;
		return Objects.equals(issuer, other.issuer)
				&& Objects.equals(serial, other.serial)
				&& Objects.equals(issuerUID, other.issuerUID);
	}

	@Override
	public int hashCode() {
		return Objects.hash(issuer, serial, issuerUID);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// With explicit true the SEQUENCE header is read here and its content length is used;
		// otherwise the caller has already read the tag and passes the length in.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Universal constructed tag 16 is SEQUENCE, the form GeneralNames carries; the child is
		// decoded with explicit true, so it reads that header itself.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			issuer = new GeneralNames();
			issuer.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "issuer");
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			serial = new Asn1BigInteger();
			serial.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "serial");
		}
		// Tag 3 is BIT STRING; when the next element has another tag, issuerUID stays null from
		// init and decoding goes on.
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			issuerUID = new Asn1BitString();
			issuerUID.decode(buffer, true, elemLen.value);
		}
		// If content remains and its tag belongs to one of the three fields, that field came twice
		// or out of order, so it is rejected; other tags raise nothing here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 2) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		// An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
		// consumed so the parent resumes at its next element.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Fields are written last to first because each encode call puts its bytes in front of
		// those already in the buffer, so issuer ends up first.
		if (issuerUID != null) {
			len += issuerUID.encode(buffer, true);
		}
		if (serial != null) {
			len += serial.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("serial");
		}
		if (issuer != null) {
			len += issuer.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("issuer");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		// The count covers every byte written for this value, including the SEQUENCE header when
		// one was added.
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (issuer != null) {
			issuer.print(_out, "issuer", _level + 1);
		}
		if (serial != null) {
			serial.print(_out, "serial", _level + 1);
		}
		if (issuerUID != null) {
			issuerUID.print(_out, "issuerUID", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
