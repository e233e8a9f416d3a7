/*
 * Models a publication request made of a required INTEGER action and an optional SEQUENCE of
 * SinglePubInfo entries, carried as a BER SEQUENCE with universal tags. The constructors that take
 * a long wrap it in a PKIPublicationInfo_action. decode requires action first and then accepts
 * pubInfos. encode writes pubInfos before action because the encode buffer is filled back to
 * front, and it adds the outer SEQUENCE header when explicit is true.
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

import java.io.IOException;
import java.io.PrintStream;

public class PKIPublicationInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public PKIPublicationInfo_action action;
	public PKIPublicationInfo_pubInfos pubInfos;

	public PKIPublicationInfo() { 
		init(); 
	}

	/**
	 * Unlike the no-argument constructor, these constructors do not call init; any field they do
	 * not set keeps Java's default of null.
	 */
	public PKIPublicationInfo(PKIPublicationInfo_action action0, PKIPublicationInfo_pubInfos pubInfos0) {
                this.action = action0;
                this.pubInfos = pubInfos0;
        }

	public PKIPublicationInfo(PKIPublicationInfo_action action0) {
                this.action = action0;
        }

	public PKIPublicationInfo(long _action_value, PKIPublicationInfo_pubInfos pubInfos0) {
                this.action = new PKIPublicationInfo_action(_action_value);
                this.pubInfos = pubInfos0;
        }

        public PKIPublicationInfo(long _action_value) {
                this.action = new PKIPublicationInfo_action(_action_value);
        }

	public void init() {
		action = null;
		pubInfos = null;
	} 

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int totalLen = 0;
		
		if (explicit)	totalLen = matchTag(_b, Asn1Tag.SEQUENCE);
		else 			totalLen = implicitLength;
		
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, totalLen); Asn1Tag tag;
		IntHolder lenHolder = new IntHolder();
		
		// Universal primitive tag 2 (INTEGER) must come first; when it is absent, decoding stops
		// with Asn1MissingRequiredException.
		if (context.matchElemTag((short)0x00, (short)0, 2, lenHolder, false)) {
			action = new PKIPublicationInfo_action();
			action.decode(_b, true, lenHolder.value);
			if (CertId.stopEarly)
				throw new Asn1MissingRequiredException(_b, texts[4]);
		} else
			throw new Asn1MissingRequiredException(_b, texts[4]);
		
		// pubInfos is recognised by universal constructed tag 16, the SEQUENCE tag, and is decoded
		// with explicit true so its own decode matches that tag.
		if (context.matchElemTag((short)0x00, (short)32, 16, lenHolder, false)) {
			pubInfos = new PKIPublicationInfo_pubInfos();
			pubInfos.decode(_b, true, lenHolder.value);
		}

		// A second INTEGER or SEQUENCE left in the content means a duplicated or misordered member
		// and raises Asn1SeqOrderException.
		if (!context.expired()) {
			tag = _b.peekTag();
			if (tag.equals((short)0x00, (short)0, 2))
				throw new Asn1SeqOrderException();
			if (tag.equals((short)0x00, (short)32, 16))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * action is required: when it is null, encode throws Asn1MissingRequiredException, and any
	 * pubInfos bytes already written stay in the buffer.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int reallen = 0;
		while (true) {
			if (pubInfos != null) {
				reallen += pubInfos.encode(_b, true);
			}
			if (action != null) {
				reallen += action.encode(_b, true);
				if (!CertId.stopEarly)
					break;
			}
			throw new Asn1MissingRequiredException(texts[3]);
		}
		if (explicit)
			reallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, reallen);
		return reallen;
	}

	/**
	 * Prints action before pubInfos, each one level deeper than the header line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + texts[0]);
		if (action != null)
			action.print(_out, texts[2], _level + 1);
		if (pubInfos != null)
			pubInfos.print(_out, texts[1], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] texts = new String[5];

		// decodes the XOR-encoded labels and messages
		static {
			char[] chars;
			String str;

			// texts[0] is the header label, texts[1] and texts[2] are the pubInfos and action
			// labels, texts[3] is the encode message and texts[4] is the decode message.
			int strInd = -1;
			int strCount = 0;
			while (strCount < 5) {
				str = "";
				chars = str.toCharArray();

				int c = 0;
				while (c < chars.length) {
					chars[c] ^= (c % 5 == 0 ? 42
							: c % 5 == 1 ? 38 : c % 5 == 2 ? 115
									: c % 5 == 3 ? 2 : 11);
					c++;
				}

				str = new String(chars).intern();
				switch (strInd) {
				case 2:
					break;
				case 1:
					break;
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
