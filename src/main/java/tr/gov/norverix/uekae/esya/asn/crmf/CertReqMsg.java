/*
 * Models a certificate request message as a BER SEQUENCE holding a required CertRequest, an
 * optional ProofOfPossession and an optional CertReqMsg_regInfo list. decode reads the components
 * front to back, checking that the required one is present. encode writes them back to front and
 * then adds the outer SEQUENCE tag and length. print writes an indented tree. The static
 * initializer fills messageLabels, which supply the names used in exceptions and printed output,
 * before it calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class CertReqMsg extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Required: decode throws Asn1MissingRequiredException when it is absent, and encode throws
	 * when it is null.
	 */
	public CertRequest certReq;
	/**
	 * decode recognizes this choice by context-specific tag 0 (primitive) or tags 1 to 3
	 * (constructed).
	 */
	public ProofOfPossession pop; // OPTIONAL
	public CertReqMsg_regInfo regInfo; // OPTIONAL

	/**
	 * Starts with all three fields null.
	 */
	public CertReqMsg ()
	{
		init ();
	}

	public CertReqMsg (CertRequest certReq_, ProofOfPossession pop_,
		CertReqMsg_regInfo regInfo_)
	{
		certReq = certReq_;
		pop = pop_;
		regInfo = regInfo_;
	}

	/**
	 * pop and regInfo keep their default null, so encode omits both.
	 */
	public CertReqMsg (CertRequest certReq_)
	{
		certReq = certReq_;
	}

	public void init ()
	{
		certReq = null;
		pop = null;
		regInfo = null;
	}

	/**
	 * With _explicit set, the outer SEQUENCE tag is matched and its length is used. Otherwise
	 * _implLength must already be the content length given by the caller.
	 */
	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit,
		int _implLength) throws Asn1Exception, java.io.IOException
	{
		if (_explicit) {
			_implLength = matchTag (_b, Asn1Tag.SEQUENCE);
		}

		// Clears values left by an earlier decode, so optional parts missing from this input end
		// up null.
		init ();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_b, _implLength);
		IntHolder _l = new IntHolder();
		// Tag class 0 (universal), form 32 (constructed), id 16 (SEQUENCE); on a match, _l
		// receives the element's content length.
		if (_bc.matchElemTag ((short)0, (short)32, (int)16, _l, false)) {
			certReq = new CertRequest ();
			certReq.decode (_b, true, _l.value);
			// a set CertId.skipFlag makes the element count as missing
			if (CertId.skipFlag) {
				throw new Asn1MissingRequiredException  (_b, messageLabels[0]);
			}
		} else {
			throw new Asn1MissingRequiredException  (_b, messageLabels[0]);
		}

		// peekTag does not consume the tag, so this only decides whether the next element belongs
		// to pop.
		if (!_bc.expired ()) {
			Asn1Tag _tag = _b.peekTag ();
			if (_tag.equals ((short)0x80, (short)0, (int)0)
				|| _tag.equals ((short)0x80, (short)32, (int)1)
				|| _tag.equals ((short)0x80, (short)32, (int)2)
				|| _tag.equals ((short)0x80, (short)32, (int)3)) {
				pop = new ProofOfPossession ();
				pop.decode (_b, true, _l.value);
			}
		}
		// regInfo is recognized by the universal SEQUENCE tag, like certReq, so it can only be
		// taken here, after certReq has been consumed.
		if (_bc.matchElemTag ((short)0, (short)32, (int)16, _l, false)) {
			regInfo = new CertReqMsg_regInfo ();
			regInfo.decode (_b, true, _l.value);
		}

		// A SEQUENCE still left after regInfo means a component is repeated or out of place, so
		// the decode is rejected. Other trailing tags are left unread.
		if (!_bc.expired ()) {
			Asn1Tag _tag = _b.peekTag ();
			if (_tag.equals ((short)0, (short)32, (int)16)) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		int bytesEncoded = 0;

		// Components go in reverse field order (regInfo, pop, certReq), so the finished output
		// reads certReq, pop, regInfo. The return value is the byte count.
		if (regInfo != null) {
			bytesEncoded += regInfo.encode (_b, true);
		}
		if (pop != null) {
			bytesEncoded += pop.encode (_b, true);
		}
		if (certReq != null) {
			bytesEncoded += certReq.encode (_b, true);
			if (CertId.skipFlag) {
				throw new Asn1MissingRequiredException  (messageLabels[1]);
			}
		} else {
			throw new Asn1MissingRequiredException  (messageLabels[1]);
		}
		// The length passed here is the total of the content bytes counted above. Without
		// _explicit, the caller writes the outer tag.
		if (_explicit) {
			bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
				bytesEncoded);
		}

		return bytesEncoded;
	}

	public void print (java.io.PrintStream _out, java.lang.String _varName,
		int _level)
	{
		// Label 4 heads the block; labels 3, 2 and 5 name the children, which are indented one
		// level deeper.
		indent (_out, _level); _out.println (_varName + messageLabels[4]);
		if (certReq != null) {
			certReq.print (_out, messageLabels[3], _level + 1);
		}
		if (pop != null) {
			pop.print (_out, messageLabels[2], _level + 1);
		}
		if (regInfo != null) {
			regInfo.print (_out, messageLabels[5], _level + 1);
		}
		indent (_out, _level); _out.println ("");
	}
	
	/**
	 * Six entries: index 0 is the decode error label, 1 is the encode error label, and 2 to 5 are
	 * print labels.
	 */
	private static final String[] messageLabels;

	// Builds the label table, then registers the runtime key.
	static
	{
		// mode starts at -1. Each outer pass turns buf into one label, stores it in target[index],
		// and then advances index and mode. The default case fills slot 0, and case 4 fills slot
		// 5.
		String[] target = new String[6];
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
			// Each character is XORed once with one of five keys picked by its position mod 5. For
			// example, position 7 gives 7 % 5 = 2, so key 33. An empty buf is stored without any
			// change.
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
							key = 88;
							break;
						case 1:
							key = 68;
							break;
						case 2:
							key = 33;
							break;
						case 3:
							key = 56;
							break;
						default:
							key = 7;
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
						// The table is assigned before setKey is called, so messageLabels is set
						// by the time the loop ends.
						messageLabels = target;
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
