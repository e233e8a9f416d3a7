/*
 * Models one certificate request as a BER SEQUENCE of a required INTEGER certReqId, a required
 * CertTemplate and optional Controls. The constructors accept the id either as an Asn1Integer or
 * as a long. decode reads the parts front to back and throws when a required one is missing or a
 * part appears out of order. encode writes them in reverse and then the outer tag. print writes an
 * indented tree using requestLabels.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class CertRequest extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Required: both encode and decode throw when it is absent.
	 */
	public Asn1Integer certReqId;
	public CertTemplate certTemplate;
	/**
	 * Null means omitted; decode only fills it when a second SEQUENCE follows the template.
	 */
	public Controls controls; // OPTIONAL

	public CertRequest ()
	{
		init ();
	}

	public CertRequest (Asn1Integer certReqId_, CertTemplate certTemplate_,
		Controls controls_)
	{
		certReqId = certReqId_;
		certTemplate = certTemplate_;
		controls = controls_;
	}

	public CertRequest (Asn1Integer certReqId_, CertTemplate certTemplate_)
	{
		certReqId = certReqId_;
		certTemplate = certTemplate_;
	}

	/**
	 * The long is wrapped in a new Asn1Integer, so a value such as 5 is encoded as an INTEGER with
	 * value 5.
	 */
	public CertRequest (long certReqId_, CertTemplate certTemplate_,
		Controls controls_)
	{
		certReqId = new Asn1Integer (certReqId_);
		certTemplate = certTemplate_;
		controls = controls_;
	}

	/**
	 * controls keeps its default null and is left out of encoding.
	 */
	public CertRequest (long certReqId_, CertTemplate certTemplate_)
	{
		certReqId = new Asn1Integer (certReqId_);
		certTemplate = certTemplate_;
	}

	public void init ()
	{
		certReqId = null;
		certTemplate = null;
		controls = null;
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit,
		int _implLength) throws Asn1Exception, java.io.IOException
	{
		// With _explicit set, the outer SEQUENCE tag and length are read. Otherwise _implLength
		// must already be the content length.
		if (_explicit) {
			_implLength = matchTag (_b, Asn1Tag.SEQUENCE);
		}

		init ();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_b, _implLength);
		IntHolder _l = new IntHolder();
		// Tag class 0, form 0 (primitive), id 2 (INTEGER).
		if (_bc.matchElemTag ((short)0, (short)0, (int)2, _l, false)) {
			certReqId = new Asn1Integer ();
			certReqId.decode (_b, true, _l.value);
			// a set CertId.skipFlag makes the element count as missing
			if (CertId.skipFlag) {
				throw new Asn1MissingRequiredException  (_b, requestLabels[2]);
			}
		} else {
			throw new Asn1MissingRequiredException  (_b, requestLabels[2]);
		}

		// The template and controls both carry the universal constructed SEQUENCE tag, so only
		// their position tells them apart. The first SEQUENCE is the template and a second one is
		// controls.
		if (_bc.matchElemTag ((short)0, (short)32, (int)16, _l, false)) {
			certTemplate = new CertTemplate ();
			certTemplate.decode (_b, true, _l.value);
			if (CertId.skipFlag) {
				throw new Asn1MissingRequiredException  (_b, requestLabels[3]);
			}
		} else {
			throw new Asn1MissingRequiredException  (_b, requestLabels[3]);
		}

		if (_bc.matchElemTag ((short)0, (short)32, (int)16, _l, false)) {
			controls = new Controls ();
			controls.decode (_b, true, _l.value);
		}

		// An INTEGER or SEQUENCE still left at this point means a repeated or misplaced component,
		// so the decode is rejected with Asn1SeqOrderException.
		if (!_bc.expired ()) {
			Asn1Tag _tag = _b.peekTag ();
			if (_tag.equals ((short)0x00, (short)0, (int)0x02)
				|| _tag.equals ((short)0x00, (short)32, (int)0x10)) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		int bytesEncoded = 0;

		// Writing controls, then the template, then the id yields output in field order id,
		// template, controls. The return value is the byte count.
		if (controls != null) {
			bytesEncoded += controls.encode (_b, true);
		}
		if (certTemplate != null) {
			bytesEncoded += certTemplate.encode (_b, true);
			if (CertId.skipFlag) {
				throw new Asn1MissingRequiredException  (requestLabels[1]);
			}
		} else {
			throw new Asn1MissingRequiredException  (requestLabels[1]);
		}
		if (certReqId != null) {
			bytesEncoded += certReqId.encode (_b, true);
			if (CertId.skipFlag) {
				throw new Asn1MissingRequiredException  (requestLabels[0]);
			}
		} else {
			throw new Asn1MissingRequiredException  (requestLabels[0]);
		}
		// The length covers every content byte counted above. Without _explicit, the caller adds
		// the outer tag.
		if (_explicit) {
			bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
				bytesEncoded);
		}

		return bytesEncoded;
	}

	public void print (java.io.PrintStream _out, java.lang.String _varName,
		int _level)
	{
		// Label 5 heads the block, and labels 7, 6 and 4 name the id, the template and controls.
		indent (_out, _level); _out.println (_varName + requestLabels[5]);
		if (certReqId != null) {
			certReqId.print (_out, requestLabels[7], _level + 1);
		}
		if (certTemplate != null) {
			certTemplate.print (_out, requestLabels[6], _level + 1);
		}
		if (controls != null) {
			controls.print (_out, requestLabels[4], _level + 1);
		}
		indent (_out, _level); _out.println ("");
	}
	
	/**
	 * Eight entries: indices 0 and 1 are encode errors, 2 and 3 are decode errors, and 4 to 7 are
	 * print labels.
	 */
	private static final String[] requestLabels;

	// Builds the label table, then registers the runtime key.
	static
	{
		// mode moves from -1 up to 6, and each pass stores its label in slot mode + 1. Case 6
		// fills slot 7, publishes the table and calls setKey, which ends the loop.
		String[] target = new String[8];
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
			// position 3 gives key 107 and position 9 gives 9 % 5 = 4, so key 4.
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
							key = 98;
							break;
						case 1:
							key = 78;
							break;
						case 2:
							key = 80;
							break;
						case 3:
							key = 107;
							break;
						default:
							key = 4;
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
					// Equal labels share one interned String instance.
					String label = new String(cArray).intern();
					switch (tmp)
					{
					case 0:
						target[index] = label;
						index = 2;
						buf = "";
						mode = 1;
						continue outer;
					case 1:
						target[index] = label;
						index = 3;
						buf = "";
						mode = 2;
						continue outer;
					case 2:
						target[index] = label;
						index = 4;
						buf = "";
						mode = 3;
						continue outer;
					case 3:
						target[index] = label;
						index = 5;
						buf = "";
						mode = 4;
						continue outer;
					case 4:
						target[index] = label;
						index = 6;
						buf = "";
						mode = 5;
						continue outer;
					case 5:
						target[index] = label;
						index = 7;
						buf = "";
						mode = 6;
						continue outer;
					case 6:
						target[index] = label;
						requestLabels = target;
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
