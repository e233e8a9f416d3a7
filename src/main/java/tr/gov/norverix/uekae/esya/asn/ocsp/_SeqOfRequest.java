/*
 * Holds a SEQUENCE OF Request as an array. decode reads Request values in arrival order until the
 * SEQUENCE length is consumed and replaces elements with them; encode writes them from the last to
 * the first into a buffer that fills backwards, then adds the SEQUENCE tag and length in front
 * when explicit. equals and hashCode compare the arrays element by element, and print writes one
 * nested block per element.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * This class corresponds to ASN.1 type _SeqOfRequest: SEQUENCE OF Request
 */
public class _SeqOfRequest extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Stays null with the no-argument constructor; getLength and encode dereference it.
	 */
	public Request[] elements;

	public _SeqOfRequest() {
		elements = null;
	}

	public _SeqOfRequest(int numRecords) {
		elements = new Request[numRecords];
	}

	public _SeqOfRequest(Request[] elements_) {
		elements = elements_;
	}

	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof _SeqOfRequest && Arrays.equals(elements, ((_SeqOfRequest) obj).elements);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(elements);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// The returned length may be INDEFINITE_LENGTH, which the decode context and the
		// end-of-contents check below both handle.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		LinkedList<Request> list = new LinkedList<>();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		while (!context.expired()) {
			Request element = new Request();
			// Each Request is decoded with its own tag, so the loop needs no tag test before it.
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new Request[0]);
		// Consumes the end-of-contents marker that closes an indefinite-length encoding, which the
		// loop leaves in the buffer.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Reverse order is required by the backwards-filling buffer; going forwards would put the
		// requests on the wire in reverse.
		for (int i = elements.length - 1; i >= 0; i--) {
			len += elements[i].encode(buffer, true);
		}
		if (explicit) {
			// len so far counts only the elements, which is the content length the SEQUENCE header
			// must carry.
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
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
