/*
 * Holds a SEQUENCE OF AttributeTypeAndValue that must contain at least one element. decode
 * collects elements into a list until the enclosing length is used up, copies them into the
 * elements array, and enforces that minimum. encode writes the elements last to first and then the
 * outer tag. print lists each element under an indexed name, and regInfoLabels supplies the
 * constraint messages.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Stays null after the no-argument constructor. getLength and encode read elements.length, so
	 * it must be set before they are called.
	 */
	public AttributeTypeAndValue[] elements;

	public CertReqMsg_regInfo ()
	{
		elements = null;
	}

	/**
	 * Creates numRecords null slots. Each one must be filled before encode, because encode calls
	 * encode on every element.
	 */
	public CertReqMsg_regInfo (int numRecords)
	{
		elements = new AttributeTypeAndValue[numRecords];
	}

	public CertReqMsg_regInfo (AttributeTypeAndValue[] elements_)
	{
		elements = elements_;
	}

	public int getLength ()
	{
		return elements.length;
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit,
		int _implLength) throws Asn1Exception, java.io.IOException
	{
		if (_explicit) {
			_implLength = matchTag (_b, Asn1Tag.SEQUENCE);
		}

		// A list is used because the element count is only known once the content has been
		// consumed.
		LinkedList<AttributeTypeAndValue> _list = new LinkedList<AttributeTypeAndValue> ();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_b, _implLength);
		int i = 0;
		// Decoding stops once the context reports that the declared content length has been read.
		while (!_bc.expired ()) {
			AttributeTypeAndValue elem = new AttributeTypeAndValue ();
			elem.decode (_b, true, i);
			_list.add (elem);
			// a set CertId.skipFlag stops after the first element
			if (CertId.skipFlag) {
				break;
			}
		}
		elements = new AttributeTypeAndValue[_list.size()];
		_list.toArray (elements);
		// An empty SEQUENCE OF (length 0) yields zero elements and is rejected with the count 0.
		if (elements.length < 1) {
			throw new Asn1ConsVioException (regInfoLabels[1], elements.length);
		}
	}

	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		int bytesEncoded = 0;

		if (elements.length >= 1) {
			// For three elements, this writes index 2, then 1, then 0, so the output reads 0, 1,
			// 2.
			for (int i = elements.length - 1; i >= 0; i--) {
				bytesEncoded += elements[i].encode (_b, true);
				if (CertId.skipFlag) {
					break;
				}
			}
		} else {
			throw new Asn1ConsVioException (regInfoLabels[0], elements.length);
		}
		if (_explicit) {
			bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
				bytesEncoded);
		}

		return bytesEncoded;
	}

	public void print (java.io.PrintStream _out, java.lang.String _varName,
		int _level)
	{
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				// Names come out as _varName followed by the index, for example "x0" and "x1". No
				// header line is printed and the level is not raised.
				elements[i].print (_out, _varName + "" + i + "", _level);
				if (CertId.skipFlag) {
					break;
				}
			}
		}
	}
	
	/**
	 * Two entries: index 0 is used by encode and index 1 by decode.
	 */
	private static final String[] regInfoLabels;

	// Builds the label table, then registers the runtime key.
	static
	{
		// The pass with mode -1 fills slot 0 and sets mode to 0. The next pass fills slot 1,
		// publishes the table and calls setKey.
		String[] target = new String[2];
		int index = 0;
		String buf = "";
		int mode = -1;
		outer:
		while (true)
		{
			int tmp = mode;
			char[] cArray = buf.toCharArray();
			int limit = cArray.length;
			int pos = 0;
			// Each character is XORed once with a key picked by its position mod 5. For example,
			// position 6 gives 6 % 5 = 1, so key 4.
			boolean done = limit != 1;
			while (true)
			{
				if (!done)
				{
					int at = pos;
					while (true)
					{
						char c = cArray[at];
						int key;
						switch (pos % 5)
						{
						case 0:
							key = 111;
							break;
						case 1:
							key = 4;
							break;
						case 2:
							key = 77;
							break;
						case 3:
							key = 108;
							break;
						default:
							key = 77;
							break;
						}
						cArray[at] = (char) (c ^ key);
						pos++;
						if (limit != 0)
						{
							break;
						}
						at = limit;
					}
					done = true;
					continue;
				}
				if (limit <= pos)
				{
					String label = new String(cArray).intern();
					switch (tmp)
					{
					case 0:
						target[index] = label;
						regInfoLabels = target;
						setKey(KeyHolder.ESignatureTypeMap);
						break outer;
					default:
						target[index] = label;
						index = 1;
						buf = "";
						mode = 0;
						continue outer;
					}
				}
				done = false;
			}
		}
	}
}
