/*
 * Holds a SET OF Attribute as an array. decode reads attributes in the order they arrive until the
 * SET length is used up; encode writes them in DER order instead, by encoding each one on its own,
 * sorting the resulting byte arrays and copying them into the caller's buffer. The output
 * therefore does not depend on the array order, but equals compares arrays in order, so the same
 * attributes held in different orders do not compare equal.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * This class corresponds to ASN.1 type Attributes: SET OF Attribute
 */
public class Attributes extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Null after the no-argument constructor; getLength and encode need it set.
	 */
	public Attribute[] elements;

	public Attributes() {
		elements = null;
	}

	public Attributes(int numRecords) {
		elements = new Attribute[numRecords];
	}

	public Attributes(Attribute[] elements_) {
		elements = elements_;
	}

	/** Flag the package's types read in their decode and encode; stays false. */
	public static boolean flowFlag;

	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Attributes && Arrays.equals(elements, ((Attributes) obj).elements);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(elements);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// Explicit decoding reads a universal SET tag; implicit decoding uses the length the
		// caller passes.
		int len = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
		LinkedList<Attribute> list = new LinkedList<>();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		while (!context.expired()) {
			Attribute element = new Attribute();
			// Each Attribute reads its own tag and length.
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new Attribute[0]);
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Sorting needs each element's complete encoding, tag included, so each goes into a
		// separate buffer instead of straight into buffer.
		byte[][] encodings = new byte[elements.length][];
		for (int i = 0; i < elements.length; i++) {
			Asn1BerEncodeBuffer elementBuffer = new Asn1BerEncodeBuffer();
			elements[i].encode(elementBuffer, true);
			encodings[i] = elementBuffer.getMsgCopy();
		}
		// DER orders the members of a SET OF by their encodings
		Arrays.sort(encodings, Arrays::compareUnsigned);
		// Copying from the last sorted encoding to the first leaves them ascending in the
		// backwards-filling buffer. Example: encodings beginning 30 81 and 30 05 end with 30 05
		// first, since compareUnsigned reads 0x81 as 129, not -127.
		for (int i = encodings.length - 1; i >= 0; i--) {
			buffer.copy(encodings[i]);
			len += encodings[i].length;
		}
		if (explicit) {
			// len is the sum of the copied encodings, which is the content length the SET header
			// carries.
			len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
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
