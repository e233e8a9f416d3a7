/*
 * Holds a SEQUENCE OF SinglePubInfo in an array that must contain at least one element. decode
 * gathers elements into a list until the content length is used up and then copies them into the
 * array. encode walks the array from last to first so the elements come out in order, and print
 * labels each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class PKIPublicationInfo_pubInfos extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public SinglePubInfo elements[];

	public PKIPublicationInfo_pubInfos() {
		elements = null;
	}

	/**
	 * Slots start null and must be filled before encode or print, both of which call methods on
	 * the elements they visit.
	 */
	public PKIPublicationInfo_pubInfos(int n) { 
		elements = new SinglePubInfo[n];
	}

	public PKIPublicationInfo_pubInfos(SinglePubInfo elements0[]) {
                this.elements = elements0;
        }

	/**
	 * Throws NullPointerException when elements is null, as it is after the no-argument
	 * constructor.
	 */
	public int getLength() { 
		return elements.length;
	}
		
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		boolean add_rest = CertId.stopEarly;

		int totalLen = 0;
		
		if (explicit)	totalLen = matchTag(_b, Asn1Tag.SEQUENCE);
		else 			totalLen = implicitLength;
		
		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, totalLen); 
		SinglePubInfo element; 
		
		// Reads until the content length is used up; each element is decoded with explicit true so
		// it matches its own tag.
		while (!context.expired()) {
			element = new SinglePubInfo();
			element.decode(_b, true, 0);
			list.add(element);
			if (add_rest)
				break;
		}
		
		// An empty SEQUENCE gives a zero-length array and is rejected with Asn1ConsVioException,
		// which keeps the lower size bound of 1.
		elements = new SinglePubInfo[list.size()];
		list.toArray(elements);
		if (elements.length < 1)	throw new Asn1ConsVioException(texts[0], elements.length);
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		boolean add_rest = CertId.stopEarly;
	
		int enclen = 0, reallen = 0;

		// The size check runs before anything is written, so a rejected array leaves the buffer
		// unchanged.
		if (elements.length < 1)
			throw new Asn1ConsVioException(texts[1], elements.length);
		// Going from the last index down puts element 0 first in the output; for three elements,
		// indexes 2, 1 and 0 are encoded in that order and decode restores 0, 1, 2.
		for (int i = elements.length - 1; i >= 0; i--) {
			enclen = elements[i].encode(_b, true);
			reallen += enclen;
			if (add_rest)
				break;
		}

		if (explicit)
			reallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, reallen);
		return reallen;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		boolean add_rest = CertId.stopEarly;

		String elemName;
		// A null array prints nothing at all, not even a header.
		if (elements == null) {
			return;
		}
		for (int i = 0; i < elements.length; i++) {
			elemName = _varName + "" + i + "";
			elements[i].print(_out, elemName, _level);
			if (add_rest)
				break;
		}
	}

	private static final String[] texts = new String[2];

		// decodes the XOR-encoded constraint messages
		static {
			char[] chars;
			String str;

			// texts[0] is the constraint message used by decode and texts[1] the one used by
			// encode.
			int strInd = -1;
			int strCount = 0;
			while (strCount < 2) {
				str = "";
				chars = str.toCharArray();

				int c = 0;
				while (c < chars.length) {
					chars[c] ^= (c % 5 == 0 ? 127
						: c % 5 == 1 ? 47 : c % 5 == 2 ? 45 : c % 5 == 3 ? 59
						: 48);
					c++;
				}

                                str = new String(chars).intern();
				switch (strInd) {
					case 0:
						break;
					default:
						texts[strCount] = str;
						strInd = 0;
						strCount++;
						continue;
					}
					texts[strCount] = str;
					strInd = -1;
					strCount++;
				}
				setKey(KeyMaterial.ESignatureTypeMap);
			}
	}
