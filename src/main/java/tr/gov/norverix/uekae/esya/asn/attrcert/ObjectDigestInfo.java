/*
 * Holds the four fields of an object digest record and converts them to and from BER. decode reads
 * the enumerated object type, an optional object identifier, the digest algorithm and the digest
 * bits in that order, and throws when a required one is missing or a known tag reappears. encode
 * writes the fields in reverse and checks each required field as it reaches it. decode calls init
 * first, so no optional value survives from an earlier decode. equals, hashCode and print walk the
 * same fields, skipping nulls.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type ObjectDigestInfo: SEQUENCE {digestedObjectType ENUMERATED {publicKey (0), publicKeyCert (1), otherObjectTypes (2)},
 * otherObjectTypeID OBJECT IDENTIFIER OPTIONAL, digestAlgorithm AlgorithmIdentifier, objectDigest BIT STRING}
 */
public class ObjectDigestInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public ObjectDigestInfo_digestedObjectType digestedObjectType;

	public Asn1ObjectIdentifier otherObjectTypeID;  // optional

	public AlgorithmIdentifier digestAlgorithm;

	public Asn1BitString objectDigest;

	public ObjectDigestInfo() {
		init();
	}

	/**
	 * References are stored as given; only encode checks that digestedObjectType, digestAlgorithm
	 * and objectDigest are set.
	 */
	public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType_, Asn1ObjectIdentifier otherObjectTypeID_, AlgorithmIdentifier digestAlgorithm_, Asn1BitString objectDigest_) {
		digestedObjectType = digestedObjectType_;
		otherObjectTypeID = otherObjectTypeID_;
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	public void init() {
		digestedObjectType = null;
		otherObjectTypeID = null;
		digestAlgorithm = null;
		objectDigest = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ObjectDigestInfo)) {
			return false;
		}
		ObjectDigestInfo other = (ObjectDigestInfo) obj;
		return Objects.equals(digestedObjectType, other.digestedObjectType)
				&& Objects.equals(otherObjectTypeID, other.otherObjectTypeID)
				&& Objects.equals(digestAlgorithm, other.digestAlgorithm)
				&& Objects.equals(objectDigest, other.objectDigest);
	}

	@Override
	public int hashCode() {
		return Objects.hash(digestedObjectType, otherObjectTypeID, digestAlgorithm, objectDigest);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// Tag 10 is ENUMERATED: decodeEnumValue reads the integer content and valueOf maps it onto
		// the enumerated type.
		if (context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
			digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf(buffer.decodeEnumValue(true, elemLen.value));
		} else {
			throw new Asn1MissingRequiredException(buffer, "digestedObjectType");
		}
		// Tag 6 is OBJECT IDENTIFIER; it is read whenever that tag comes next, whatever value
		// digestedObjectType holds.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			otherObjectTypeID = new Asn1ObjectIdentifier();
			otherObjectTypeID.decode(buffer, true, elemLen.value);
		}
		// AlgorithmIdentifier is a SEQUENCE, so universal constructed tag 16 marks it; a different
		// tag here means the required field is missing.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "digestAlgorithm");
		}
		// Tag 3 is BIT STRING, the last field, so a missing digest is reported only after the
		// three before it were decoded.
		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			objectDigest = new Asn1BitString();
			objectDigest.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "objectDigest");
		}
		// Leftover content carrying any of the four field tags means a duplicate or misordered
		// field; other tags raise no error here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 10) ||
					tag.equals((short) 0, (short) 0, 6) ||
					tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
		// With an indefinite-length outer SEQUENCE, the end-of-contents octets are read so the
		// buffer stands after this value.
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int len = 0;
		// Encoding runs from the last field to the first so the buffer ends up in declaration
		// order; a missing field met late throws after earlier fields already wrote bytes into the
		// buffer.
		if (objectDigest != null) {
			len += objectDigest.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("objectDigest");
		}
		if (digestAlgorithm != null) {
			len += digestAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("digestAlgorithm");
		}
		// The optional identifier adds bytes only when set; with it null the enumerated value sits
		// directly before the algorithm.
		if (otherObjectTypeID != null) {
			len += otherObjectTypeID.encode(buffer, true);
		}
		if (digestedObjectType != null) {
			len += digestedObjectType.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("digestedObjectType");
		}
		if (explicit) {
			// The SEQUENCE header wraps the summed content length, and its own size is added to
			// the returned count.
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		// Lines are indented one level deeper than the opening brace, and unset fields print
		// nothing.
		if (digestedObjectType != null) {
			digestedObjectType.print(_out, "digestedObjectType", _level + 1);
		}
		if (otherObjectTypeID != null) {
			otherObjectTypeID.print(_out, "otherObjectTypeID", _level + 1);
		}
		if (digestAlgorithm != null) {
			digestAlgorithm.print(_out, "digestAlgorithm", _level + 1);
		}
		if (objectDigest != null) {
			objectDigest.print(_out, "objectDigest", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
