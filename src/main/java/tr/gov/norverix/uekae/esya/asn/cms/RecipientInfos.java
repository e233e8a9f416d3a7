/*
 * Holds a BER SET OF recipient choices in the public elements array, which must contain at least
 * one entry. Decode collects choices until the set's contents are used up, then converts the list
 * to the array. Encode writes them in reverse, which keeps their order in the output, and adds the
 * SET header when tagging is explicit.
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

public class RecipientInfos extends Asn1Type {
	
	private static final long serialVersionUID = 55L;
	
	public RecipientInfo[] elements;
	private static final String[] messages;

    static {
    	messages = new String[] { unmask(""), unmask("") };
    	setKey(CmsStringKeys.ESignatureTypeMap);
    }

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 34;
					break;
				case 1:
					k = 58;
					break;
				case 2:
					k = 54;
					break;
				case 3:
					k = 4;
					break;
				default:
					k = 83;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
    
	public RecipientInfos() {
		elements = null;
	}

	/**
	 * Leaves every slot null; each must be filled before encode, which calls encode on every
	 * entry.
	 */
	public RecipientInfos(int count) {
		elements = new RecipientInfo[count];
	}

	public RecipientInfos(RecipientInfo[] elements_) {
		elements = elements_;
	}

	/**
	 * Specialized version of decode to decode all elements of set-of
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicitTagging, int implicitSetLen) throws Asn1Exception,
			IOException {
		try {
			// With explicit tagging the SET tag is matched here and its length replaces the
			// passed-in one; otherwise the caller has already read the header.
			if (explicitTagging)
				implicitSetLen = matchTag(buf, Asn1Tag.SET);

			LinkedList<RecipientInfo> elemList = new LinkedList<RecipientInfo>();
			Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(buf, implicitSetLen);
			while (!decodeContext.expired()) {
				RecipientInfo element = new RecipientInfo();
				// Each choice reads its own tag, hence true and a length of 0.
				element.decode(buf, true, 0);
				elemList.add(element);
			}

			elements = new RecipientInfo[elemList.size()];
			elemList.toArray(elements);

			// An empty set breaks the size constraint and throws with the count 0.
			if (elements.length < 1) {
				throw new Asn1ConsVioException(messages[1], elements.length);
			}

			// -9999 marks an indefinite length
			if (explicitTagging && implicitSetLen == -9999)
				matchTag(buf, Asn1Tag.EOC);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	/**
	 * Specialized version of encode to encode all elements of set-of
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicitTagging) throws Asn1Exception {
		int tlen = 0;

		try {
			if (elements.length < 1) {
				throw new Asn1ConsVioException(messages[0], elements.length);
			}

			// The buffer fills from its end, so elements a, b are written b then a and come out as
			// a, b.
			for (int i = elements.length - 1; i >= 0; i--) {
				tlen += elements[i].encode(buf, true);
			}

			if (explicitTagging)
				tlen += buf.encodeTagAndLength(Asn1Tag.SET, tlen);
		} catch (Asn1Exception ex) {
			throw ex;
		}

		return tlen;
	}

	/**
	 * Prints every element of the set.
	 */
	@Override
	public void print(PrintStream out, String varNam, int indent) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				// Each element is labelled with the variable name plus its index, such as ri0 and
				// ri1.
				String var = varNam + "" + i + "";
				elements[i].print(out, var, indent);
			}
		}
	}
	
}
