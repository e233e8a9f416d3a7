/*
 * Holds a certificate as three ASN.1 members (the to-be-signed part, the signature algorithm and
 * the signature bits) and converts it to and from BER through the ASN.1 runtime. decode reads the
 * members in sequence order through a context bounded by the outer length. encode writes them in
 * reverse order and adds the SEQUENCE header last, once the content length is known. Both check
 * the shared static AlgorithmIdentifier.strictChecks flag after each member. Labels for errors and
 * printing come from a string table filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This class corresponds to ASN.1 type Certificate
 */
public class Certificate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public TBSCertificate tbsCertificate;

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1BitString signature;

	/**
	 * Ten labels used by the error and print paths, indexed 0 to 9; all of them are set in the
	 * static initializer before any method can run.
	 */
	private static final String[] strings;

	/* Default constructor */
	public Certificate() {
		init();
	}

	/* Constructor taking all members */
	public Certificate(TBSCertificate tbsCertificate,
			AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
		this.tbsCertificate = tbsCertificate;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	/**
	 * Initialize all members to <code>null</code>
	 */
	public void init() {
		tbsCertificate = null;
		signatureAlgorithm = null;
		signature = null;
	}

	/* Methods to test equality and compute hash code */

	public boolean equals(Object obj) {
		try {
			// Identity returns true at once; any object that is not a Certificate, null included,
			// gives false.
			if (this != obj) {
				if (obj instanceof Certificate) {
					Certificate rhs = (Certificate)obj;
					boolean eq = true;

					// Each member is compared null-safely: two nulls count as equal and one null
					// as unequal, and eq keeps going after a mismatch instead of returning early.
					if (tbsCertificate == null) {
						if (rhs.tbsCertificate != null)
							eq = false;
					} else if (!tbsCertificate.equals(rhs.tbsCertificate))
						eq = false;
					if (signatureAlgorithm == null) {
						if (rhs.signatureAlgorithm != null)
							eq = false;
					} else if (!signatureAlgorithm.equals(
							rhs.signatureAlgorithm))
						eq = false;
					if (signature == null) {
						if (rhs.signature != null)
							eq = false;
					} else if (!signature.equals(rhs.signature))
						eq = false;
					return eq;
				} else
					return false;
			} else
				return true;
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
	}

	public int hashCode() {
		// Combines members by multiplying by 31 and skips null ones, so an all-null certificate
		// hashes to 1 and one whose only member hashes to h gives 31 + h.
		int hash = 1;
		if (tbsCertificate != null)
			hash = (31 * hash) + tbsCertificate.hashCode();
		if (signatureAlgorithm != null)
			hash = (31 * hash) + signatureAlgorithm.hashCode();
		if (signature != null)
			hash = (31 * hash) + signature.hashCode();
		return hash;
	}

	/* Methods to encode and decode */

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		// Read once so every member check in this call sees the same value; when it is true, each
		// check throws even after that member was read.
		boolean strictChecks = AlgorithmIdentifier.strictChecks;
		int length;
		try {
			// When explicit is set, the outer SEQUENCE tag is consumed here and its length comes
			// from the buffer; otherwise the caller supplies the content length.
			length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		} catch (Asn1Exception e) {
			throw e;
		}
		// Members are cleared before reading so that a decode failing partway keeps nothing from
		// an earlier decode.
		init();
		// The context records where this sequence's content ends, so matchElemTag and expired stop
		// at that bound.
		Asn1BerDecodeContext dc = new Asn1BerDecodeContext(buffer, length);
		IntHolder decodedLength = new IntHolder();
		try {
			// Class 0, constructed form 32, number 16 is a universal SEQUENCE; decodedLength
			// receives its length for the nested decode.
			boolean matched = dc.matchElemTag((short)0, (short)32, 16,
 decodedLength, false);
			if (matched) {
				tbsCertificate = new TBSCertificate();
				tbsCertificate.decode(buffer, true, decodedLength.value);
			}
			if (!matched || strictChecks) {
				throw new Asn1MissingRequiredException(buffer, strings[4]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			boolean matched = dc.matchElemTag((short)0, (short)32, 16,
 decodedLength, false);
			if (matched) {
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode(buffer, true, decodedLength.value);
			}
			if (!matched || strictChecks) {
				throw new Asn1MissingRequiredException(buffer, strings[6]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Universal primitive tag 3 is a BIT STRING.
			boolean matched = dc.matchElemTag((short)0, (short)0, 3,
 decodedLength, false);
			if (matched) {
				signature = new Asn1BitString();
				signature.decode(buffer, true, decodedLength.value);
			}
			if (!matched || strictChecks) {
				throw new Asn1MissingRequiredException(buffer, strings[5]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// A further element carrying one of the known tags is out of order
		for (;;) {
			if (dc.expired()) {
				break;
			} else {
				Asn1Tag tag;
				tag = buffer.peekTag();
				try {
					if (tag.equals((short)0, (short)32, 16) ||
							tag.equals((short)0, (short)0, 3)) {
						throw new Asn1SeqOrderException();
					}
					break;
				} catch (Asn1Exception e) {
					throw e;
				}
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean strictChecks = AlgorithmIdentifier.strictChecks;
		int encodedLength = 0;
        // Members go into the buffer last to first, the reverse of decode's order, and the lengths
        // they return add up to the content length.
        if (signature != null) {
            encodedLength += signature.encode(buffer, true);
        }
        if (signature == null || strictChecks) {
            throw new Asn1MissingRequiredException(strings[8]);
        }
        if (signatureAlgorithm != null) {
            encodedLength += signatureAlgorithm.encode(buffer, true);
        }
        if (signatureAlgorithm == null || strictChecks) {
            throw new Asn1MissingRequiredException(strings[7]);
        }
        if (tbsCertificate != null) {
            encodedLength += tbsCertificate.encode(buffer, true);
        }
        if (tbsCertificate == null || strictChecks) {
            throw new Asn1MissingRequiredException(strings[9]);
        }
		// The header comes after the content because its length field needs the total; for
		// example, 300 content bytes take a 1-byte tag plus 3 length bytes, so 304 is returned.
		if (explicit) {
			encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					encodedLength);
		}
		return encodedLength;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints the name with a label, then each non-null member one level deeper under its
			// own label, and ends with an indented blank line; null members are skipped.
			_out.println(_varName + strings[1]);
			if (tbsCertificate != null) {
				tbsCertificate.print(_out, strings[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (signatureAlgorithm != null) {
				signatureAlgorithm.print(_out, strings[0], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (signature != null) {
				signature.print(_out, strings[3], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	static {

		// Each pass XORs the current string's characters with a key chosen by position modulo 5
		// and stores the result in the next slot. The default branch fills slot 0 first because
		// posn starts at -1, and filling slot 9 ends the loop.
		String[] temp = new String[10];
		int posn = -1;
		String string = "";
		for (;;) {
			String s = new String(string);
			char[] c = s.toCharArray();
			for (int i = 0; i < c.length; i++) {
				switch(i % 5) {
					case 0: c[i] ^= 8; break;
					case 1: c[i] ^= 111; break;
					case 2: c[i] ^= 32; break;
					case 3: c[i] ^= 32; break;
					default: c[i] ^= 126; break;
				}
			}
			s = new String(c);
			switch(posn) {
				case 0: temp[1] = s.intern(); posn = 1; string = ""; continue;
				case 1: temp[2] = s.intern(); posn = 2; string = ""; continue;
				case 2: temp[3] = s.intern(); posn = 3; string = ""; continue;
				case 3: temp[4] = s.intern(); posn = 4; string = ""; continue;
				case 4: temp[5] = s.intern(); posn = 5; string = ""; continue;
				case 5: temp[6] = s.intern(); posn = 6; string = ""; continue;
				case 6: temp[7] = s.intern(); posn = 7; string = ""; continue;
				case 7: temp[8] = s.intern(); posn = 8; string = ""; continue;
				case 8: temp[9] = s.intern(); break;
				default: temp[0] = s.intern(); posn = 0; string = ""; continue;
			}
			break;
		}

		strings = temp;
		// Called once at class load, after strings has been set.
		Asn1Type.setKey(KeyHolder.ESignatureTypeMap);
	} // end of static
} // end of class Certificate
