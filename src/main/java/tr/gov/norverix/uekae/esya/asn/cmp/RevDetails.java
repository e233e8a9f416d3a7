/*
 * Maps a BER SEQUENCE made of a required CertTemplate and optional extensions, both encoded as
 * universal SEQUENCEs. decode assigns the first matching SEQUENCE to certDetails and a second one
 * to crlEntryDetails. A third SEQUENCE is treated as out of order. encode writes the optional part
 * first because the buffer grows backwards, and it throws when certDetails is null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type RevDetails: SEQUENCE {certDetails CertTemplate, crlEntryDetails Extensions OPTIONAL}
 */
public class RevDetails extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertTemplate certDetails;

	public Extensions crlEntryDetails;  // optional

	public RevDetails() {
		init();
	}

	/**
	 * Pass null for crlEntryDetails to leave the optional extensions out of the encoding.
	 */
	public RevDetails(CertTemplate certDetails_, Extensions crlEntryDetails_) {
		certDetails = certDetails_;
		crlEntryDetails = crlEntryDetails_;
	}

	public void init() {
		certDetails = null;
		crlEntryDetails = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RevDetails)) {
			return false;
		}
		RevDetails other = (RevDetails) obj;
		return Objects.equals(certDetails, other.certDetails)
				&& Objects.equals(crlEntryDetails, other.crlEntryDetails);
	}

	@Override
	public int hashCode() {
		return Objects.hash(certDetails, crlEntryDetails);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears both fields, so an absent optional element decodes as null rather than keeping an
		// old value.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// The peek uses the constructed SEQUENCE tag. The matched element then reads its tag again
		// through its own decode.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			certDetails = new CertTemplate();
			certDetails.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certDetails");
		}
		// The same SEQUENCE tag as certDetails, so only a second SEQUENCE in the content is taken
		// as the extensions.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			crlEntryDetails = new Extensions();
			crlEntryDetails.decode(buffer, true, elemLen.value);
		}
		// A third SEQUENCE still inside the content means an extra element and raises the order
		// error.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)) {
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
		// Written before certDetails because the buffer is filled back to front, so the extensions
		// follow certDetails in the output.
		if (crlEntryDetails != null) {
			len += crlEntryDetails.encode(buffer, true);
		}
		if (certDetails != null) {
			len += certDetails.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certDetails");
		}
		// Example: certDetails of 60 bytes plus extensions of 30 gives len 90. The SEQUENCE header
		// adds 2, so 92 is returned.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (certDetails != null) {
			certDetails.print(_out, "certDetails", _level + 1);
		}
		if (crlEntryDetails != null) {
			crlEntryDetails.print(_out, "crlEntryDetails", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
