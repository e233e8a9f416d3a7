/*
 * Models a ten-member ASN.1 SEQUENCE and converts it between Java objects and BER bytes. Five
 * members are required (version, policy, message imprint, serial number and generation time); the
 * others are optional accuracy, ordering and nonce members plus two context-tagged members. decode
 * reads the members strictly in order through a bounded decode context, encode writes them back to
 * front and adds the SEQUENCE header last, and print dumps them as an indented tree. Labels for
 * errors and printing come from a static table that is filled once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends Asn1Type {

	private static final long serialVersionUID = 0x37L;
	public TSTInfo_version version;
	public Asn1ObjectIdentifier policy;
	public MessageImprint messageImprint;
	public Asn1BigInteger serialNumber;
	public Asn1GeneralizedTime genTime;
	public Accuracy accuracy;
	/**
	 * Starts as false in init and in the five-argument constructors. encode omits it whenever it
	 * equals false, so a false value and an absent one produce the same bytes.
	 */
	public Asn1Boolean ordering;
	/**
	 * Shares the universal INTEGER tag with version and serialNumber, so decode tells the three
	 * apart only by their position.
	 */
	public Asn1BigInteger nonce;
	public GeneralName tsa;
	public Extensions extensions;

	public TSTInfo() {

		init();
	}

	/**
	 * Assigns every member as given, with no checks. A null required member makes encode throw,
	 * and a null ordering is skipped by both encode and print.
	 */
	public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_, MessageImprint messageImprint_, Asn1BigInteger serialNumber_, Asn1GeneralizedTime genTime_,
			Accuracy accuracy_, Asn1Boolean ordering_, Asn1BigInteger nonce_, GeneralName tsa_, Extensions extensions_) {
		version = version_;
		policy = policy_;
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = genTime_;
		accuracy = accuracy_;
		ordering = ordering_;
		nonce = nonce_;
		tsa = tsa_;
		extensions = extensions_;
	}

	/**
	 * Leaves accuracy, nonce, tsa and extensions null, so encode omits them, and sets ordering to
	 * its false default.
	 */
	public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_, MessageImprint messageImprint_, Asn1BigInteger serialNumber_, Asn1GeneralizedTime genTime_) {
		version = version_;
		policy = policy_;
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = genTime_;
		ordering = new Asn1Boolean(false);
	}

	/**
	 * Wraps plain values: the long becomes the version object, the int array becomes an object
	 * identifier, and the string becomes a generalized time.
	 */
	public TSTInfo(long version_, int[] policy_, MessageImprint messageImprint_, Asn1BigInteger serialNumber_, String genTime_, Accuracy accuracy_, boolean ordering_,
			Asn1BigInteger nonce_, GeneralName tsa_, Extensions extensions_) {
		version = new TSTInfo_version(version_);
		policy = new Asn1ObjectIdentifier(policy_);
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = new Asn1GeneralizedTime(genTime_);
		accuracy = accuracy_;
		ordering = new Asn1Boolean(ordering_);
		nonce = nonce_;
		tsa = tsa_;
		extensions = extensions_;
	}

	public TSTInfo(long version_, int[] policy_, MessageImprint messageImprint_, Asn1BigInteger serialNumber_, String genTime_) {
		version = new TSTInfo_version(version_);
		policy = new Asn1ObjectIdentifier(policy_);
		messageImprint = messageImprint_;
		serialNumber = serialNumber_;
		genTime = new Asn1GeneralizedTime(genTime_);
		ordering = new Asn1Boolean(false);
	}

	/**
	 * Resets every member to absent except ordering, which gets its false default. decode calls
	 * this first, so values from an earlier decode never survive into a new one.
	 */
	public void init() {
		version = null;
		policy = null;
		messageImprint = null;
		serialNumber = null;
		genTime = null;
		accuracy = null;
		ordering = new Asn1Boolean(false);
		nonce = null;
		tsa = null;
		extensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitlen) throws Asn1Exception, IOException {
		try {
			int decodeLength;
			// With explicit set, the SEQUENCE tag is read here and its length is taken from the
			// stream. Otherwise an enclosing implicit tag has already been read, and its length is
			// passed in.
			if (explicit) {
				decodeLength = matchTag(buf, Asn1Tag.SEQUENCE);
			} else {
				decodeLength = implicitlen;
			}
			init();
			// The context limits tag matching to decodeLength bytes, so optional members are
			// looked for only inside this SEQUENCE.
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, decodeLength);
			IntHolder lenHolder = new IntHolder();
			// The required members come first, each matched by its universal tag: INTEGER 2,
			// OBJECT IDENTIFIER 6, constructed SEQUENCE 16, INTEGER 2 and GeneralizedTime 24. A
			// mismatch at any position throws a missing-required error instead of searching
			// further.
			if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
				try {
					version = new TSTInfo_version();
					version.decode(buf, true, lenHolder.value);
				} catch (Asn1Exception e) {
					throw e;
				}
			} else {
				throw new Asn1MissingRequiredException(buf, fieldLabels[0]);
			}
			if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
				try {
					policy = new Asn1ObjectIdentifier();
					policy.decode(buf, true, lenHolder.value);
				} catch (Asn1Exception e) {
					throw e;
				}
			} else {
				throw new Asn1MissingRequiredException(buf, fieldLabels[2]);
			}
			if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				try {
					messageImprint = new MessageImprint();
					messageImprint.decode(buf, true, lenHolder.value);
				} catch (Asn1Exception e) {
					throw e;
				}
			} else {
				throw new Asn1MissingRequiredException(buf, fieldLabels[4]);
			}
			if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
				try {
					serialNumber = new Asn1BigInteger();
					serialNumber.decode(buf, true, lenHolder.value);
				} catch (Asn1Exception e) {
					throw e;
				}
			} else {
				throw new Asn1MissingRequiredException(buf, fieldLabels[1]);
			}
			if (context.matchElemTag((short) 0, (short) 0, 24, lenHolder, false)) {
				try {
					genTime = new Asn1GeneralizedTime(true);
					genTime.decode(buf, true, lenHolder.value);
				} catch (Asn1Exception e) {
					throw e;
				}
			} else {
				throw new Asn1MissingRequiredException(buf, fieldLabels[3]);
			}
			try {
				// Accuracy carries the same constructed SEQUENCE tag as the message imprint. It
				// can only be recognised here, after the imprint has been consumed.
				if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
					accuracy = new Accuracy();
					accuracy.decode(buf, true, lenHolder.value);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			try {
				// If no BOOLEAN follows, ordering keeps the false value set by init.
				if (context.matchElemTag((short) 0, (short) 0, 1, lenHolder, false)) {
					ordering = new Asn1Boolean();
					ordering.decode(buf, true, lenHolder.value);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			try {
				if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
					nonce = new Asn1BigInteger();
					nonce.decode(buf, true, lenHolder.value);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			// The optional members in context tags [0] and [1] are matched as constructed
			// wrappers, and the inner value is decoded with the wrapper's length. The bytes
			// actually consumed are measured by the buffer's byte count before and after. They
			// must equal that length unless the holder carries -9999.
			if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
				int start = buf.getByteCount();
				try {
					tsa = new GeneralName();
					tsa.decode(buf, false, lenHolder.value);
					int len = buf.getByteCount() - start;
					if ((len != lenHolder.value) && (lenHolder.value != -9999)) {
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception e) {
					throw e;
				}
			}
			if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
				int start = buf.getByteCount();
				try {
					extensions = new Extensions();
					extensions.decode(buf, false, lenHolder.value);
					int len = buf.getByteCount() - start;
					if ((len != lenHolder.value) && (lenHolder.value != -9999)) {
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception e) {
					throw e;
				}
			}
			// If bytes remain in the SEQUENCE, the next tag is peeked. A tag of any member already
			// handled means the members arrived out of order, and decode rejects it. Any other tag
			// is not consumed here, and decode returns normally.
			if (!context.expired()) {
				Asn1Tag nextTag = buf.peekTag();
				try {
					if ((nextTag.equals((short) 0, (short) 0, 2)) || (nextTag.equals((short) 0, (short) 0, 6))
							|| (nextTag.equals((short) 0, (short) 32, 16)) || (nextTag.equals((short) 0, (short) 0, 24))
							|| (nextTag.equals((short) 0, (short) 0, 1)) || (nextTag.equals((short) 128, (short) 32, 0))
							|| (nextTag.equals((short) 128, (short) 32, 1))) {
						throw new Asn1SeqOrderException();
					}
				} catch (Asn1Exception e) {
					throw e;
				}
				return;
			}
			return;
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		try {
			int totallen = 0;
			if (extensions != null) {
				int seqlen = extensions.encode(buf, false);
				// The [1] wrapper goes around the inner encoding, and its tag-and-length bytes are
				// counted into seqlen as well; tsa below gets a [0] wrapper the same way.
				seqlen += buf.encodeTagAndLength((short) 128, (short) 32, 1, seqlen);
				totallen += seqlen;
			}
			if (tsa != null) {
				int seqlen = tsa.encode(buf, false);
				seqlen += buf.encodeTagAndLength((short) 128, (short) 32, 0, seqlen);
				totallen += seqlen;
			}
			try {
				if (nonce != null) {
					totallen += nonce.encode(buf, true);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			try {
				// Ordering is written only when it is true. For example, after init ordering is
				// false, and nothing is emitted for it.
				if ((ordering != null) && (!ordering.equals(false))) {
					totallen += ordering.encode(buf, true);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			try {
				if (accuracy != null) {
					totallen += accuracy.encode(buf, true);
				}
			} catch (Asn1Exception e) {
				throw e;
			}
			// Each required member that is missing at this point stops encoding with an error
			// carrying a label from the table.
			if (genTime != null) {
				totallen += genTime.encode(buf, true);
			} else {
				throw new Asn1MissingRequiredException(fieldLabels[16]);
			}
			if (serialNumber != null) {
				totallen += serialNumber.encode(buf, true);
			} else {
				throw new Asn1MissingRequiredException(fieldLabels[17]);
			}
			if (messageImprint != null) {
				totallen += messageImprint.encode(buf, true);
			} else {
				throw new Asn1MissingRequiredException(fieldLabels[18]);
			}
			if (policy != null) {
				totallen += policy.encode(buf, true);
			} else {
				throw new Asn1MissingRequiredException(fieldLabels[20]);
			}
			if (version != null) {
				totallen += version.encode(buf, true);
			} else {
				throw new Asn1MissingRequiredException(fieldLabels[19]);
			}
			// The SEQUENCE tag and total length are added only for explicit encoding; an implicit
			// caller supplies its own tag.
			if (explicit) {
				totallen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen);
			}
			return totallen;
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Shared label table, used for error messages in decode and encode and for names in print.
	 * Those uses read different indexes.
	 */
	private static final String[] fieldLabels;
	static {
		// labels are stored masked and restored once at class load
		String[] masked = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		// Each entry is unmasked once here, so later lookups are plain array reads.
		fieldLabels = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			fieldLabels[i] = unmask(masked[i]);
		}
		setKey(KeyHolder.ESignatureTypeMap);
	}

	/**
	 * Undoes the masking by XOR-ing each character with one of five key values, chosen by its
	 * position modulo 5. Applying the same operation twice returns the input. The result is
	 * interned, so equal labels share one instance.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 67;
				break;
			case 1:
				mask = 53;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 58;
				break;
			default:
				mask = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Prints the name with a header label, then each non-null member one level deeper in
	 * declaration order, then an indented blank line to close the block. After init or decode,
	 * ordering is printed even when false, because both leave it non-null.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + fieldLabels[5]);
		try {
			if (version != null) {
				version.print(_out, fieldLabels[7], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (policy != null) {
				policy.print(_out, fieldLabels[6], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (messageImprint != null) {
				messageImprint.print(_out, fieldLabels[15], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (serialNumber != null) {
				serialNumber.print(_out, fieldLabels[8], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (genTime != null) {
				genTime.print(_out, fieldLabels[9], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (accuracy != null) {
				accuracy.print(_out, fieldLabels[12], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (ordering != null) {
				ordering.print(_out, fieldLabels[10], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (nonce != null) {
				nonce.print(_out, fieldLabels[11], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (tsa != null) {
				tsa.print(_out, fieldLabels[13], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (extensions != null) {
				extensions.print(_out, fieldLabels[14], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
}
