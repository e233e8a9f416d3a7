/*
 * Models a certificate policies value as a BER SEQUENCE OF PolicyInformation entries, held in a
 * public array. decode gathers entries into a list until its length-bounded context runs out, then
 * turns the list into the array. encode walks the array from last to first and then adds the
 * SEQUENCE header. Both directions reject an empty sequence. Every loop here stops after its first
 * entry when AlgorithmIdentifier.strictChecks is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class CertificatePolicies extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Null after the no-argument constructor; getLength and encode both read its length, so they
	 * need a non-null array.
	 */
	public PolicyInformation[] elements;

	public CertificatePolicies() {
		elements = null;
	}

	/**
	 * Creates numRecords null slots; every slot must be filled before encode, which calls encode
	 * on each entry.
	 */
	public CertificatePolicies(int numRecords) {
		elements = new PolicyInformation[numRecords];
	}

	public CertificatePolicies(PolicyInformation[] elements_) {
		elements = elements_;
	}

	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public boolean equals(Object obj) {
		boolean indefinite_ = AlgorithmIdentifier.strictChecks;
		boolean rc_;
		if (this == obj) {
			return (true);
		}

		if (!(obj instanceof CertificatePolicies)) {
			return (false);
		}

		PolicyInformation[] elements_;
		CertificatePolicies other = (CertificatePolicies) obj;
		elements_ = other.elements;

		// Arrays match when both are null, or when they have the same length and each pair of
		// slots is either both null or equal.
		if (elements == null) {
			if (elements_ != null) {
				return (false);
			}
		} else if (elements_ == null) {
			return (false);
		} else if (elements.length != elements_.length) {
			return (false);
		} else {
			for (int i_ = 0; i_ < elements.length; i_++) {
				if (elements[i_] == null) {
					if (elements_[i_] != null) {
						return (false);
					}
				} else if (elements_[i_] == null) {
					return (false);
				} else if (elements_[i_] == null
						&& elements[i_] == null) {
				} else if (!elements[i_].equals(elements_[i_])) {
					return (false);
				}

				if (indefinite_) {
					break;
				}
			}
		}

		rc_ = true;

		return (rc_);
	}

	@Override
	public int hashCode() {
		// Hashes with 31 * rc_ + hash over non-null entries, starting from 1; for example, a null
		// or empty array gives 1.
		boolean indefinite_ = AlgorithmIdentifier.strictChecks;
		int rc_ = 1;
		if (elements != null) {
			for (int i_ = 0; i_ < elements.length; i_++) {
				if (elements[i_] != null) {
					rc_ = 31 * rc_ + elements[i_].hashCode();
				}

				if (indefinite_) {
					break;
				}
			}
		}
		return rc_;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		boolean indefinite_ = AlgorithmIdentifier.strictChecks;

		int len_ = implicitLength;
		if (explicit) {
			len_ = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		LinkedList list_ = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len_);
		int totallen_ = 0;
		// Each pass reads one entry as an explicit SEQUENCE, and the loop ends when the context
		// has used up the outer length.
		while (!context.expired()) {
			PolicyInformation element = new PolicyInformation();
			element.decode(buffer, true, totallen_);
			list_.add(element);

			if (indefinite_) {
				break;
			}
		}
		// The size check runs after conversion, so a sequence with zero entries fails with a
		// constraint violation that carries the count 0.
		elements = new PolicyInformation[list_.size()];
		list_.toArray(elements);
		if (elements.length < 1) {
			throw new Asn1ConsVioException(errorMessages[0], elements.length);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean indefinite_ = AlgorithmIdentifier.strictChecks;

		int totallen_ = 0;

		if (elements.length < 1) {
			throw new Asn1ConsVioException(errorMessages[1], elements.length);
		}
		// Entries are encoded from the last index down to 0, and totallen_ gathers their byte
		// counts for the header below.
		for (int i_ = elements.length - 1; i_ >= 0; i_--) {
			totallen_ += elements[i_].encode(buffer, true);

			if (indefinite_) {
				break;
			}
		}
		if (explicit) {
			totallen_ += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen_);
		}
		return (totallen_);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		boolean indefinite_ = AlgorithmIdentifier.strictChecks;
		if (elements != null) {
			for (int i_ = 0; i_ < elements.length; i_++) {
				// Each entry is printed at the same level, under a name built from _varName and
				// its index.
				String varName_ = _varName + "" + i_ + "";
				elements[i_].print(_out, varName_, _level);
				if (indefinite_) {
					break;
				}
			}
		}
	}

	private static final String[] errorMessages;

	// Decodes the XOR-encoded message strings, then registers the key.
	static {
		String[] encoded = { "", "" };
		int[] key = { 102, 111, 66, 62, 57 };
		String[] arr = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] val = encoded[i].toCharArray();
			for (int j = 0; j < val.length; j++) {
				val[j] = (char) (val[j] ^ key[j % key.length]);
			}
			arr[i] = new String(val).intern();
		}
		errorMessages = arr;
		setKey(AnotherNameKeys.key);
	}
}
