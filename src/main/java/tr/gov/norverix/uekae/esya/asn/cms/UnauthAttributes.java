/*
 * Holds a SET of Attribute values that must have at least one entry, and converts it to and from
 * BER. decode reads Attribute after Attribute until the set's content is used up and stores them
 * in elements. encode writes that array back behind a SET tag, and print lists each entry.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

// UnauthAttributes ::= SET SIZE (1..MAX) OF Attribute
public class UnauthAttributes extends Asn1Type {

	/**
	 * Null until a constructor or decode sets it; encode needs it non-null with at least one
	 * entry.
	 */
	public Attribute[] elements;
	private static final long serialVersionUID = 55L;

	public UnauthAttributes() {
		elements = null;
	}

	public UnauthAttributes(int n) {
		elements = new Attribute[n];
	}

	public UnauthAttributes(Attribute[] val) {
		elements = val;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
			throws Asn1Exception, IOException {
		int elmCode;
		int len;

		try {
			if (explicit) {
				// matchTag consumes the SET tag and returns the content length, or -9999 when the
				// length is indefinite.
				elmCode = matchTag(buf, Asn1Tag.SET);
				len = elmCode;
			}
			else {
				len = implLen;
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		LinkedList resultList = new LinkedList();
		Asn1BerDecodeContext subContext = new Asn1BerDecodeContext(buf, len);
		int i = 0;

		while (!subContext.expired()) {
			Attribute element = new Attribute();
			element.decode(buf, true, 0);
			resultList.add(element);

			i++;
		}

		try {
			elements = new Attribute[resultList.size()];
			resultList.toArray(elements);

			// An empty set breaks SIZE (1..MAX), so decode fails instead of keeping an empty
			// array.
			if ((i =elements.length) < 1) {
				throw new Asn1ConsVioException(messages[1], i);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// -9999 marks an indefinite length, closed by an end-of-contents tag
			if (explicit)
				if (len == -9999)
					matchTag(buf, Asn1Tag.EOC);
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
	}

	private static final String[] messages;

	static {
		String[] tmp = new String[2];
		tmp[0] = "".intern();
		tmp[1] = "".intern();
		messages = tmp;
		setKey(CmsStringKeys.ESignatureTypeMap);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		int size = 0;

		try {
			if (elements.length < 1) {
				throw new Asn1ConsVioException(messages[0], elements.length);
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		// Runs from the last element down because the buffer fills from its end backwards, so the
		// bytes come out in array order; each Attribute writes its own tag.
		for (int i = elements.length - 1; i >= 0; i--) {
			Attribute element = elements[i];
			int elmSize;
			elmSize = element.encode(buf, true);
			size += elmSize;
		}

		if (explicit) {
			// Two 10-byte attributes give a size of 20, and only then are the SET tag and that
			// length put in front.
			size += buf.encodeTagAndLength(Asn1Tag.SET, size);
		}

		return size;
	}

	@Override
	public void print(PrintStream out, String id, int level) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				Attribute element = elements[i];
				String elmID = id + "" + i + "";
				element.print(out, elmID, level);

			}
		}
	}

}
