/*
 * Maps the CRMF POPOSigningKeyInput SEQUENCE, an authInfo CHOICE followed by a
 * SubjectPublicKeyInfo, to and from BER. decode lets POPOSigningKeyInput_authInfo pick its
 * alternative from the tag, then requires the public key, and rejects a repeat of either field's
 * tags. encode writes publicKey, then authInfo, then the SEQUENCE header when explicit is set.
 * POPOSigningKey decodes it implicitly under [0].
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

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * This class corresponds to ASN.1 type POPOSigningKeyInput: SEQUENCE {authInfo CHOICE {sender [0] GeneralName, publicKeyMAC PKMACValue}, publicKey SubjectPublicKeyInfo}
 */
public class POPOSigningKeyInput extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public POPOSigningKeyInput_authInfo authInfo;

	public SubjectPublicKeyInfo publicKey;

	public POPOSigningKeyInput() {
		init();
	}

	/**
	 * Stored as given; encode throws if either is null.
	 */
	public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo_, SubjectPublicKeyInfo publicKey_) {
		authInfo = authInfo_;
		publicKey = publicKey_;
	}

	public void init() {
		authInfo = null;
		publicKey = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof POPOSigningKeyInput)) {
			return false;
		}
		POPOSigningKeyInput other = (POPOSigningKeyInput) obj;
		return Objects.equals(authInfo, other.authInfo)
				&& Objects.equals(publicKey, other.publicKey);
	}

	@Override
	public int hashCode() {
		return Objects.hash(authInfo, publicKey);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		// explicit false means POPOSigningKey already read the implicit [0] tag and passes its
		// length.
		int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		// authInfo is a CHOICE, so its tag is only peeked; [0] constructed means sender and a
		// universal SEQUENCE means publicKeyMAC, and the choice's decode reads the tag itself.
		if (!context.expired() && isTagOfauthInfo(buffer.peekTag())) {
			authInfo = new POPOSigningKeyInput_authInfo();
			authInfo.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "authInfo");
		}
		// publicKey's SEQUENCE tag is the same as the publicKeyMAC alternative's, so it is tried
		// only after authInfo has been taken.
		if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			publicKey = new SubjectPublicKeyInfo();
			publicKey.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "publicKey");
		}
		// A [0] or SEQUENCE tag left inside the bounds means a field came again; a third SEQUENCE
		// is caught here too.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 128, (short) 32, 0) ||
					tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (explicit && len == INDEFINITE_LENGTH) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	private static boolean isTagOfauthInfo(Asn1Tag tag) {
		return tag.equals((short) 128, (short) 32, 0) ||
				tag.equals((short) 0, (short) 32, 16);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// publicKey goes into the front-filling buffer first so authInfo ends up before it; with
		// explicit false the caller supplies the [0] header.
		int len = 0;
		if (publicKey != null) {
			len += publicKey.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("publicKey");
		}
		if (authInfo != null) {
			len += authInfo.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("authInfo");
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + " {");
		if (authInfo != null) {
			authInfo.print(_out, "authInfo", _level + 1);
		}
		if (publicKey != null) {
			publicKey.print(_out, "publicKey", _level + 1);
		}
		indent(_out, _level);
		_out.println("}");
	}
}
