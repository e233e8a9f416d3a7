/*
 * Models an X.509 certificate revocation list as a BER SEQUENCE of three required parts: the
 * to-be-signed list, the signature algorithm and the signature BIT STRING. decode clears the
 * fields, reads the three parts in order inside a length-bounded context and rejects any that is
 * missing. encode writes them last to first and adds the SEQUENCE header after them. equals and
 * hashCode both skip null fields in the same way, so equal objects hash alike.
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

public class CertificateList extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public TBSCertList tbsCertList;

	public AlgorithmIdentifier signatureAlgorithm;

	/**
	 * Raw signature bits; decode and encode both treat this field as required.
	 */
	public Asn1BitString signature;

	/**
	 * All three fields start null, so they must be set, by decode or by hand, before encode, which
	 * throws on the first null it meets.
	 */
	public CertificateList() {
		init();
	}

	public CertificateList(TBSCertList tbsCertList_,
			AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
		tbsCertList = tbsCertList_;

		signatureAlgorithm = signatureAlgorithm_;

		signature = signature_;
	}

	public void init() {
		tbsCertList = null;

		signatureAlgorithm = null;

		signature = null;
	}

	@Override
	public boolean equals(Object obj) {
		boolean rc_;
		if (this == obj) {
			return (true);
		}

		if (!(obj instanceof CertificateList)) {
			return (false);
		}

		CertificateList cls_;
		CertificateList other = (CertificateList) obj;
		cls_ = other;

		// Each field is compared in turn, and two nulls count as equal, matching hashCode, which
		// skips null fields.
		if (tbsCertList == null) {
			if (cls_.tbsCertList != null) {
				return (false);
			}
		} else if (!tbsCertList.equals(cls_.tbsCertList)) {
			return (false);
		}

		if (signatureAlgorithm == null) {
			if (cls_.signatureAlgorithm != null) {
				return (false);
			}
		} else if (!signatureAlgorithm.equals(cls_.signatureAlgorithm)) {
			return (false);
		}

		if (signature == null) {
			if (cls_.signature != null) {
				return (false);
			}
		} else if (!signature.equals(cls_.signature)) {
			return (false);
		}

		rc_ = true;

		return (rc_);
	}

	@Override
	public int hashCode() {
		int result_;
		// Starts at 1 and folds in 31 * result + hash only for non-null fields, so an object with
		// all three fields null hashes to 1.
		result_ = 1;

		if (tbsCertList != null) {
			result_ = 31 * result_ + tbsCertList.hashCode();
		}

		if (signatureAlgorithm != null) {
			result_ = 31 * result_ + signatureAlgorithm.hashCode();
		}

		if (signature != null) {
			result_ = 31 * result_ + signature.hashCode();
		}

		return (result_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		// When this shared static flag is set, decode throws a missing-required exception right
		// after reading tbsCertList.
		boolean strict_ = AlgorithmIdentifier.strictChecks;

		int len_ = implicitLength;
		// With explicit set, matchTag consumes the universal SEQUENCE tag and returns its content
		// length; otherwise the caller's implicitLength bounds the contents.
		if (explicit) {
			len_ = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		// Clears any values left from an earlier decode on a reused object, so a failed decode
		// never leaves stale parts.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len_);
		IntHolder implicitLengthHolder = new IntHolder();

		// Arguments (0, 32, 0x10) mean universal class, constructed form, tag 16 (SEQUENCE); on a
		// match the holder receives that element's length.
		if (context.matchElemTag((short) 0, (short) 32, 0x10,
				implicitLengthHolder, false)) {
			tbsCertList = new TBSCertList();
			tbsCertList.decode(buffer, true, implicitLengthHolder.value);
			if (strict_) {
				throw new Asn1MissingRequiredException(buffer, errorMessages[7]);
			} else if (context.matchElemTag((short) 0, (short) 32, 0x10,
					implicitLengthHolder, false)) {
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm
						.decode(buffer, true, implicitLengthHolder.value);
				if (strict_) {
					throw new Asn1MissingRequiredException(buffer,
							errorMessages[9]);
				} else if (context.matchElemTag((short) 0, (short) 0, 3,
						implicitLengthHolder, false)) {
					signature = new Asn1BitString();
					signature.decode(buffer, true, implicitLengthHolder.value);
					if (strict_) {
						throw new Asn1MissingRequiredException(buffer,
								errorMessages[8]);
					} else if (context.expired()) {
					} else {
						Asn1Tag tag_ = buffer.peekTag();
						if (tag_.equals((short) 0, (short) 32, 0x10)
								|| tag_.equals((short) 0, (short) 0, 3)
								) {
							throw new Asn1SeqOrderException();
						}
					}
				} else {
					throw new Asn1MissingRequiredException(buffer,
							errorMessages[8]);
				}
			} else {
				throw new Asn1MissingRequiredException(buffer, errorMessages[9]);
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, errorMessages[7]);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean strict_ = AlgorithmIdentifier.strictChecks;

		int totallen_ = 0;

		// Parts are encoded from last to first: signature, then signatureAlgorithm, then
		// tbsCertList. totallen_ sums the bytes each one adds.
		if (signature != null) {
			totallen_ += signature.encode(buffer, true);
			if (strict_) {
				throw new Asn1MissingRequiredException(errorMessages[5]);
			} else if (signatureAlgorithm != null) {
				totallen_ += signatureAlgorithm.encode(buffer, true);
				if (strict_) {
					throw new Asn1MissingRequiredException(errorMessages[4]);
				} else if (tbsCertList != null) {
					totallen_ += tbsCertList.encode(buffer, true);
					if (strict_) {
						throw new Asn1MissingRequiredException(errorMessages[6]);
					} else {
						// The header comes after the contents so its length can be totallen_; the
						// return value then counts the header too.
						if (explicit) {
							totallen_ += buffer.encodeTagAndLength(
									Asn1Tag.SEQUENCE, totallen_);
						}
						return (totallen_);
					}
				} else {
					throw new Asn1MissingRequiredException(errorMessages[6]);
				}
			} else {
				throw new Asn1MissingRequiredException(errorMessages[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(errorMessages[5]);
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints a heading line, each non-null part one level deeper, then a blank line at the
		// starting indent.
		indent(_out, _level);
		_out.println(_varName + errorMessages[2]);
		if (tbsCertList != null) {
			tbsCertList.print(_out, errorMessages[1], _level + 1);
		}
		if (signatureAlgorithm != null) {
			signatureAlgorithm.print(_out, errorMessages[0], _level + 1);
		}
		if (signature != null) {
			signature.print(_out, errorMessages[3], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] errorMessages;

	// Decodes the XOR-encoded message strings, then registers the key.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		int[] key = { 36, 57, 115, 12, 70 };
		String[] arr = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] val = encoded[i].toCharArray();
			for (int j = 0; j < val.length; j++) {
				val[j] = (char) (val[j] ^ key[j % key.length]);
			}
			arr[i] = new String(val).intern();
		}
		errorMessages = arr;
		setKey(AttributeKeys.ESignatureTypeMap);
	}
}
