/*
 * Selects and carries exactly one CMP message body out of 27 options, each sent inside its own
 * explicit constructed context tag. decode reads that outer tag, builds the matching type, lets it
 * decode its inner encoding, and records it with setElement under a choice id. encode works the
 * other way: it encodes the stored element and prefixes the tag derived from choiceID. getElemName
 * maps the same ids to option names for printing.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

import java.io.IOException;

/**
 * This class corresponds to ASN.1 type PKIBody: CHOICE {ir [0] CertReqMessages, ip [1] CertRepMessage, ... pollRep [26] PollRepContent} (explicit tags, RFC 4210)
 */
public class PKIBody extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids run from 1 to 27 while context tag numbers run from 0 to 26, so each option's tag
	 * is its id minus one. For example, _GENM is 22 and travels as [21], and _POLLREP is 27 and
	 * travels as [26].
	 */
	public static final byte _IR = 1;
	public static final byte _IP = 2;
	public static final byte _CR = 3;
	public static final byte _CP = 4;
	public static final byte _P10CR = 5;
	public static final byte _POPDECC = 6;
	public static final byte _POPDECR = 7;
	public static final byte _KUR = 8;
	public static final byte _KUP = 9;
	public static final byte _KRR = 10;
	public static final byte _KRP = 11;
	public static final byte _RR = 12;
	public static final byte _RP = 13;
	public static final byte _CCR = 14;
	public static final byte _CCP = 15;
	public static final byte _CKUANN = 16;
	public static final byte _CANN = 17;
	public static final byte _RANN = 18;
	public static final byte _CRLANN = 19;
	public static final byte _PKICONF = 20;
	public static final byte _NESTED = 21;
	public static final byte _GENM = 22;
	public static final byte _GENP = 23;
	public static final byte _ERROR = 24;
	public static final byte _CERTCONF = 25;
	public static final byte _POLLREQ = 26;
	public static final byte _POLLREP = 27;

	public PKIBody() {
		super();
	}

	/**
	 * choiceId_ should be one of the constants above and element_ an instance of the matching
	 * type, since encode picks the tag from choiceID alone and encodes whatever element holds.
	 */
	public PKIBody(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		// Returns the option name from the type definition, and "UNDEFINED" for any id outside 1
		// to 27.
		switch (choiceID) {
		case _IR:
			return "ir";
		case _IP:
			return "ip";
		case _CR:
			return "cr";
		case _CP:
			return "cp";
		case _P10CR:
			return "p10cr";
		case _POPDECC:
			return "popdecc";
		case _POPDECR:
			return "popdecr";
		case _KUR:
			return "kur";
		case _KUP:
			return "kup";
		case _KRR:
			return "krr";
		case _KRP:
			return "krp";
		case _RR:
			return "rr";
		case _RP:
			return "rp";
		case _CCR:
			return "ccr";
		case _CCP:
			return "ccp";
		case _CKUANN:
			return "ckuann";
		case _CANN:
			return "cann";
		case _RANN:
			return "rann";
		case _CRLANN:
			return "crlann";
		case _PKICONF:
			return "pkiconf";
		case _NESTED:
			return "nested";
		case _GENM:
			return "genm";
		case _GENP:
			return "genp";
		case _ERROR:
			return "error";
		case _CERTCONF:
			return "certConf";
		case _POLLREQ:
			return "pollReq";
		case _POLLREP:
			return "pollRep";
		default:
			return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// A CHOICE has no tag of its own, so the first tag read is always the chosen option's
		// explicit context wrapper, whatever explicit is set to; len is the wrapper's content
		// length.
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// Each branch builds the type for its option, lets that type read its own inner tag, and
		// records it with setElement. Several tags share a type: [0] ir, [2] cr, [7] kur, [9] krr
		// and [13] ccr all decode as CertReqMessages, so only the choice id tells them apart.
		if (tag.equals((short) 128, (short) 32, 0)) {
			CertReqMessages ir = new CertReqMessages();
			ir.decode(buffer, true, len);
			setElement(_IR, ir);
			// An indefinite-length wrapper is closed by an end-of-contents marker, which must be
			// consumed here because the inner decoder only closes its own encoding.
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 1)) {
			// [1] ip, [3] cp, [8] kup and [14] ccp all carry CertRepMessage and differ only in
			// choice id.
			CertRepMessage ip = new CertRepMessage();
			ip.decode(buffer, true, len);
			setElement(_IP, ip);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 2)) {
			CertReqMessages cr = new CertReqMessages();
			cr.decode(buffer, true, len);
			setElement(_CR, cr);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 3)) {
			CertRepMessage cp = new CertRepMessage();
			cp.decode(buffer, true, len);
			setElement(_CP, cp);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 4)) {
			// p10cr carries a certification request type from the pkcs10 package.
			CertificationRequest p10cr = new CertificationRequest();
			p10cr.decode(buffer, true, len);
			setElement(_P10CR, p10cr);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 5)) {
			POPODecKeyChallContent popdecc = new POPODecKeyChallContent();
			popdecc.decode(buffer, true, len);
			setElement(_POPDECC, popdecc);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 6)) {
			POPODecKeyRespContent popdecr = new POPODecKeyRespContent();
			popdecr.decode(buffer, true, len);
			setElement(_POPDECR, popdecr);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 7)) {
			CertReqMessages kur = new CertReqMessages();
			kur.decode(buffer, true, len);
			setElement(_KUR, kur);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 8)) {
			CertRepMessage kup = new CertRepMessage();
			kup.decode(buffer, true, len);
			setElement(_KUP, kup);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 9)) {
			CertReqMessages krr = new CertReqMessages();
			krr.decode(buffer, true, len);
			setElement(_KRR, krr);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 10)) {
			// [10] krp is the only option that carries KeyRecRepContent.
			KeyRecRepContent krp = new KeyRecRepContent();
			krp.decode(buffer, true, len);
			setElement(_KRP, krp);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 11)) {
			RevReqContent rr = new RevReqContent();
			rr.decode(buffer, true, len);
			setElement(_RR, rr);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 12)) {
			RevRepContent rp = new RevRepContent();
			rp.decode(buffer, true, len);
			setElement(_RP, rp);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 13)) {
			CertReqMessages ccr = new CertReqMessages();
			ccr.decode(buffer, true, len);
			setElement(_CCR, ccr);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 14)) {
			CertRepMessage ccp = new CertRepMessage();
			ccp.decode(buffer, true, len);
			setElement(_CCP, ccp);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 15)) {
			CAKeyUpdAnnContent ckuann = new CAKeyUpdAnnContent();
			ckuann.decode(buffer, true, len);
			setElement(_CKUANN, ckuann);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 16)) {
			// cann carries a single CMPCertificate.
			CMPCertificate cann = new CMPCertificate();
			cann.decode(buffer, true, len);
			setElement(_CANN, cann);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 17)) {
			RevAnnContent rann = new RevAnnContent();
			rann.decode(buffer, true, len);
			setElement(_RANN, rann);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 18)) {
			CRLAnnContent crlann = new CRLAnnContent();
			crlann.decode(buffer, true, len);
			setElement(_CRLANN, crlann);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 19)) {
			// pkiconf carries only a NULL, but the wrapper is still present. Its encoding is
			// therefore a [19] header of 2 bytes around the 2-byte NULL, 4 bytes in all.
			Asn1Null pkiconf = new Asn1Null();
			pkiconf.decode(buffer, true, len);
			setElement(_PKICONF, pkiconf);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 20)) {
			// nested carries a PKIMessages value.
			PKIMessages nested = new PKIMessages();
			nested.decode(buffer, true, len);
			setElement(_NESTED, nested);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 21)) {
			// [21] genm and [22] genp use the two SEQUENCE OF InfoTypeAndValue holders.
			GenMsgContent genm = new GenMsgContent();
			genm.decode(buffer, true, len);
			setElement(_GENM, genm);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 22)) {
			GenRepContent genp = new GenRepContent();
			genp.decode(buffer, true, len);
			setElement(_GENP, genp);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 23)) {
			ErrorMsgContent error = new ErrorMsgContent();
			error.decode(buffer, true, len);
			setElement(_ERROR, error);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 24)) {
			CertConfirmContent certConf = new CertConfirmContent();
			certConf.decode(buffer, true, len);
			setElement(_CERTCONF, certConf);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 25)) {
			PollReqContent pollReq = new PollReqContent();
			pollReq.decode(buffer, true, len);
			setElement(_POLLREQ, pollReq);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else if (tag.equals((short) 128, (short) 32, 26)) {
			PollRepContent pollRep = new PollRepContent();
			pollRep.decode(buffer, true, len);
			setElement(_POLLREP, pollRep);
			if (len == INDEFINITE_LENGTH) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}
		else {
			// Any other tag, including universal tags and context numbers above 26, is not a
			// PKIBody option and fails the decode with this tag reported.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Each case encodes the chosen element with its own tag, then prefixes the constructed [id
		// minus one] wrapper with the inner length; the value returned covers both. For a 100-byte
		// ir value the wrapper header is 2 bytes, so 102 is returned.
		int len;
		switch (choiceID) {
		case _IR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
			break;
		case _IP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
			break;
		case _CR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
			break;
		case _CP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);
			break;
		case _P10CR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 4, len);
			break;
		case _POPDECC:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 5, len);
			break;
		case _POPDECR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 6, len);
			break;
		case _KUR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 7, len);
			break;
		case _KUP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 8, len);
			break;
		case _KRR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 9, len);
			break;
		case _KRP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 10, len);
			break;
		case _RR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 11, len);
			break;
		case _RP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 12, len);
			break;
		case _CCR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 13, len);
			break;
		case _CCP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 14, len);
			break;
		case _CKUANN:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 15, len);
			break;
		// cann is id 17 and tag [16], the same number as the universal SEQUENCE tag but in the
		// context class, so the two cannot be confused.
		case _CANN:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 16, len);
			break;
		case _RANN:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 17, len);
			break;
		case _CRLANN:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 18, len);
			break;
		// The NULL element's two bytes still get a full [19] wrapper here.
		case _PKICONF:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 19, len);
			break;
		case _NESTED:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 20, len);
			break;
		case _GENM:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 21, len);
			break;
		case _GENP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 22, len);
			break;
		case _ERROR:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 23, len);
			break;
		case _CERTCONF:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 24, len);
			break;
		case _POLLREQ:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 25, len);
			break;
		case _POLLREP:
			len = element.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 26, len);
			break;
		// A choiceID outside 1 to 27 has no tag to write, so encode refuses it instead of emitting
		// an unwrapped element.
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}
}
