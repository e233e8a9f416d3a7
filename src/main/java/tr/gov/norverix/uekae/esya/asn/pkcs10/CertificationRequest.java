/*
 * Holds a PKCS#10 certification request as three required parts (request info, signature algorithm
 * and signature bit string) and converts it to and from BER with the ASN.1 runtime. decode reads
 * the three parts in sequence order into the public fields. encode writes them from last to first
 * into an encode buffer and returns the byte count. print writes an indented dump of the non-null
 * parts. A shared static label table supplies the names used in error messages and printed output.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends com.objsys.asn1j.runtime.Asn1Type {
	
	/**
	 * Leaves every part null, so the fields must be set before encode succeeds.
	 */
	public CertificationRequest () {
		init ();
	}
	
	/**
	 * Stores the given references unchecked; a null part is accepted here and only rejected when
	 * encode reaches it.
	 */
	public CertificationRequest (CertificationRequestInfo certificationRequestInfo_, AlgorithmIdentifier signatureAlgorithm_, com.objsys.asn1j.runtime.Asn1BitString signature_) {
		certificationRequestInfo = certificationRequestInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	public void init () {
		certificationRequestInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int implLen) throws Asn1Exception, IOException {
		// Reads the flag once before any nested decode runs, so the checks below all see the same
		// value.
		boolean flag = Attributes.flowFlag;
		int content_len;
		if (explicit) {
			try {
				// matchTag consumes the outer SEQUENCE tag and length and yields the content
				// length that bounds the context below.
				content_len = (matchTag (bb, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE));
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else {
			// Without an explicit tag the caller supplies the content length it has already read.
			content_len = implLen;
		}

		// Clears the fields from any earlier decode; if a later step throws, parts read before the
		// failure stay set and the rest stay null.
		init ();

		// The context tracks how much of content_len has been consumed, which lets expired report
		// whether bytes remain after the three parts.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext (bb, content_len);
		com.objsys.asn1j.runtime.IntHolder lenHolder = new com.objsys.asn1j.runtime.IntHolder ();
		try {
			// The tag is universal, constructed, number 16 (SEQUENCE); any other tag, or none,
			// means the request info is missing.
			if (_context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
				certificationRequestInfo = new CertificationRequestInfo ();
				certificationRequestInfo.decode (bb, true, lenHolder.value);
				if (flag) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (bb, labels[2]);
				}
			} else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (bb, labels[2]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			if (_context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
				signatureAlgorithm = new AlgorithmIdentifier ();
				signatureAlgorithm.decode (bb, true, lenHolder.value);
				if (flag) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (bb, labels[1]);
				}
			} else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (bb, labels[1]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// Universal primitive tag 3 is BIT STRING, the only accepted form for the signature.
			if (_context.matchElemTag ((short)0, (short)0, 3, lenHolder, false)) {
				signature = new com.objsys.asn1j.runtime.Asn1BitString ();
				signature.decode (bb, true, lenHolder.value);
				if (flag) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (bb, labels[0]);
				}
			} else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (bb, labels[0]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// Leftover content starting with another SEQUENCE or BIT STRING tag is reported as out of
		// order; other trailing tags are left unread without error.
		if (! _context.expired ()) {
			com.objsys.asn1j.runtime.Asn1Tag _curTag = bb.peekTag ();
			try {
				if (_curTag.equals ((short)0, (short)32, 16) || _curTag.equals ((short)0, (short)0, 3)) {
					throw new com.objsys.asn1j.runtime.Asn1SeqOrderException ();
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		if (BaseASNWrapper.flowFlag) {
			Attributes.flowFlag = !flag;
		}
	}
	
	@Override
	public int encode (Asn1BerEncodeBuffer bb, boolean explicit) throws Asn1Exception {
		boolean flag = Attributes.flowFlag;
		int len = 0;
		// Parts are written last to first, the reverse of decode, because the buffer grows from
		// its end.
		if (signature != null) {
			len += signature.encode (bb, true);
			if (flag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[9]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[9]);
		}
		if (signatureAlgorithm != null) {
			len += signatureAlgorithm.encode (bb, true);
			if (flag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[7]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[7]);
		}
		if (certificationRequestInfo != null) {
			len += certificationRequestInfo.encode (bb, true);
			if (flag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[8]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[8]);
		}
		if (explicit) {
			// For example, a 70-byte signature, 12-byte algorithm and 200-byte info give len 282;
			// its long-form length takes three bytes, so with the tag byte the header adds 4 and
			// 286 is returned.
			len += bb.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, len);
		}
		return len;
	}
	
	@Override
	public void print (java.io.PrintStream _out, java.lang.String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + labels[4]);
			if (certificationRequestInfo != null) {
				certificationRequestInfo.print (_out, labels[3], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (signatureAlgorithm != null) {
				signatureAlgorithm.print (_out, labels[6], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (signature != null) {
				signature.print (_out, labels[5], _level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent (_out, _level);
		_out.println ("");
	}
	
	public CertificationRequestInfo certificationRequestInfo;
	
	public AlgorithmIdentifier signatureAlgorithm;
	
	public com.objsys.asn1j.runtime.Asn1BitString signature;
	
	/**
	 * Ten entries indexed by number in decode, encode and print, filled once by the static
	 * initializer.
	 */
	private static final java.lang.String[] labels;
	
	// Label strings are stored XOR-masked with a five-character rolling key.
	private static java.lang.String decodeLabel (java.lang.String encoded) {
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 111;
					break;
				default:
					mask = 126;
					break;
			}
			// XOR reverses itself, so the same five-step mask cycle both masks and unmasks a
			// label.
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal labels share one String instance.
		return new java.lang.String (chars).intern ();
	}
	
	static {
		labels = new java.lang.String[]{decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel (""), decodeLabel ("")};
		setKey (KeyHolder.key);
	}
	
	private static final long serialVersionUID = 55L;
	
}
