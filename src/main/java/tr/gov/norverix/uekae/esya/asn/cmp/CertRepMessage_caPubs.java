/*
 * Holds the CA certificates of a certificate response as an array and converts them to and from
 * BER, where the list sits inside an explicit [1] tag around a SEQUENCE OF with at least one
 * member. decode reads the outer tag when asked, always reads the inner SEQUENCE header, collects
 * certificates, checks the lower bound and then closes any indefinite lengths from the inside out.
 * encode mirrors this: certificates back to front, then the SEQUENCE header, then the [1] header
 * when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * This class corresponds to ASN.1 type CertRepMessage_caPubs: [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate
 */
public class CertRepMessage_caPubs extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/** The explicit tag this type carries around its SEQUENCE OF. */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);

	public CMPCertificate[] elements;

	public CertRepMessage_caPubs() {
		elements = null;
	}

	public CertRepMessage_caPubs(int numRecords) {
		elements = new CMPCertificate[numRecords];
	}

	public CertRepMessage_caPubs(CMPCertificate[] elements_) {
		elements = elements_;
	}

	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CertRepMessage_caPubs && Arrays.equals(elements, ((CertRepMessage_caPubs) obj).elements);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(elements);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// The [1] header is matched only when explicit is true; otherwise the caller has read it,
		// and outerLen only decides whether a closing end-of-contents marker for [1] is read.
		int outerLen = explicit ? matchTag(buffer, TAG) : implicitLength;
		// The inner SEQUENCE header is always present inside [1], so it is matched whatever
		// explicit says.
		int len = matchTag(buffer, Asn1Tag.SEQUENCE);
		LinkedList<CMPCertificate> list = new LinkedList<>();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		while (!context.expired()) {
			CMPCertificate element = new CMPCertificate();
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new CMPCertificate[0]);
		// An empty SEQUENCE violates SIZE (1..MAX) and throws once the loop ends.
		if (elements.length < 1) {
			throw new Asn1ConsVioException("elements.length", elements.length);
		}
		// The inner end-of-contents marker must come before the outer one, because nested
		// indefinite lengths close from the innermost outward.
		if (len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
		if (explicit && outerLen == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		if (elements.length < 1) {
			throw new Asn1ConsVioException("elements.length", elements.length);
		}
		int len = 0;
		for (int i = elements.length - 1; i >= 0; i--) {
			len += elements[i].encode(buffer, true);
		}
		// With three certificates of 100 bytes each, len is 300; the SEQUENCE header 30 82 01 2C
		// adds 4 bytes to make 304.
		len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		if (explicit) {
			// Continuing that example, the [1] header A1 82 01 30 adds 4 more, so encode returns
			// 308.
			len += buffer.encodeTagAndLength(TAG, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				elements[i].print(_out, "element" + i, _level + 1);
			}
		}
		indent(_out, _level);
		_out.println("}");
	}
}
