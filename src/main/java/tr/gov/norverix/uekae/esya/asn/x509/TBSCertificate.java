/*
 * Holds the body of an X.509 certificate that is signed and converts it to and from BER with the
 * ASN.1 runtime. Values arrive through the constructors and public fields, or through decode,
 * which resets every field with init and then reads the elements in their fixed order, throwing
 * when a required one is missing. encode writes the same fields back and throws when a required
 * one is null. It leaves out the version when it equals 0, which is also the value init gives when
 * no version is present. equals and hashCode work over the ten fields, and print writes them as an
 * indented tree using the static labels table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class TBSCertificate extends Asn1Type {

	private static final long serialVersionUID = 55;
	/**
	 * Set to 0 by init, so after decode it is never null even when the input has no [0] element;
	 * encode then leaves it out.
	 */
	public Version version;
	public com.objsys.asn1j.runtime.Asn1BigInteger serialNumber;
	public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature;
	public tr.gov.norverix.uekae.esya.asn.x509.Name issuer;
	public tr.gov.norverix.uekae.esya.asn.x509.Validity validity;
	public tr.gov.norverix.uekae.esya.asn.x509.Name subject;
	public tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo;
	/**
	 * Optional element with implicit context tag [1]; null means absent, and encode and print then
	 * skip it.
	 */
	public Asn1BitString issuerUniqueID;
	/**
	 * Optional element with implicit context tag [2]; null means absent.
	 */
	public Asn1BitString subjectUniqueID;
	/**
	 * Optional element wrapped in explicit, constructed context tag [3]; null means absent.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions;

	/**
	 * Goes through init, so a new instance starts with version 0 and every other field null;
	 * encode fails on it until the six required fields are set.
	 */
	public TBSCertificate() {
		init();
	}

	/**
	 * Stores each argument as given, nulls included; a null version is skipped by encode, while a
	 * null required field makes encode throw.
	 */
	public TBSCertificate(Version version, 
		com.objsys.asn1j.runtime.Asn1BigInteger serialNumber, 
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature, 
		tr.gov.norverix.uekae.esya.asn.x509.Name issuer, 
		tr.gov.norverix.uekae.esya.asn.x509.Validity validity, 
		tr.gov.norverix.uekae.esya.asn.x509.Name subject, 
		tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo, 
		Asn1BitString issuerUniqueID, 
		Asn1BitString subjectUniqueID, 
		tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions)
	{
		this.version   = version;
		this.serialNumber   = serialNumber;
		this.signature   = signature;
		this.issuer   = issuer;
		this.validity   = validity;
		this.subject   = subject;
		this.subjectPublicKeyInfo   = subjectPublicKeyInfo;
		this.issuerUniqueID   = issuerUniqueID;
		this.subjectUniqueID   = subjectUniqueID;
		this.extensions   = extensions;
	}

	/**
	 * Sets version 0 and the six required fields. It does not call init, so the two unique IDs and
	 * extensions keep Java's default of null, which encode treats as absent.
	 */
	public TBSCertificate(com.objsys.asn1j.runtime.Asn1BigInteger serialNumber, 
			tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature, 
			tr.gov.norverix.uekae.esya.asn.x509.Name issuer, 
			tr.gov.norverix.uekae.esya.asn.x509.Validity validity, 
			tr.gov.norverix.uekae.esya.asn.x509.Name subject, 
			tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo)
		{
			this.version   = new Version(0L);
			this.serialNumber   = serialNumber;
			this.signature   = signature;
			this.issuer   = issuer;
			this.validity   = validity;
			this.subject   = subject;
			this.subjectPublicKeyInfo   = subjectPublicKeyInfo;
		}

	
	
	/**
	 * Same as the full constructor, except that the version is taken as a plain number and wrapped
	 * in a new Version.
	 */
	public TBSCertificate(long version, 
			com.objsys.asn1j.runtime.Asn1BigInteger serialNumber, 
			tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature, 
			tr.gov.norverix.uekae.esya.asn.x509.Name issuer, 
			tr.gov.norverix.uekae.esya.asn.x509.Validity validity, 
			tr.gov.norverix.uekae.esya.asn.x509.Name subject, 
			tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo, 
			Asn1BitString issuerUniqueID, 
			Asn1BitString subjectUniqueID, 
			tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions)
		{
			this.version   = new Version(version);
			this.serialNumber   = serialNumber;
			this.signature   = signature;
			this.issuer   = issuer;
			this.validity   = validity;
			this.subject   = subject;
			this.subjectPublicKeyInfo   = subjectPublicKeyInfo;
			this.issuerUniqueID   = issuerUniqueID;
			this.subjectUniqueID   = subjectUniqueID;
			this.extensions   = extensions;
		}



	/**
	 * decode calls this first, so a reused object keeps no fields from an earlier decode. Version
	 * gets 0 rather than null, which matches the default that encode leaves out.
	 */
	public void init() {
		version = new Version(0);
		serialNumber = null;
		signature = null;
		issuer = null;
		validity = null;
		subject = null;
		subjectPublicKeyInfo = null;
		issuerUniqueID = null;
		subjectUniqueID = null;
		extensions = null;
	}

	/**
	 * Two null fields count as equal, and a null field never equals a set one. Any other pair is
	 * compared with the field's own equals, so equal objects have equal hashCode results.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ( ! (obj instanceof TBSCertificate)) {
			return false;
		}

		TBSCertificate other = (TBSCertificate) obj;

		if (this.version == null) {
			if (other.version != null) {
				return false;
			}
		}
		else if (!this.version.equals(other.version)) {
			return false;
		}
		if (this.serialNumber == null) {
			if (other.serialNumber != null) {
				return false;
			}
		}
		else if (!this.serialNumber.equals(other.serialNumber)) {
			return false;
		}
		if (this.signature == null) {
			if (other.signature != null) {
				return false;
			}
		}
		else if (!this.signature.equals(other.signature)) {
			return false;
		}
		if (this.issuer == null) {
			if (other.issuer != null) {
				return false;
			}
		}
		else if (!this.issuer.equals(other.issuer)) {
			return false;
		}
		if (this.validity == null) {
			if (other.validity != null) {
				return false;
			}
		}
		else if (!this.validity.equals(other.validity)) {
			return false;
		}
		if (this.subject == null) {
			if (other.subject != null) {
				return false;
			}
		}
		else if (!this.subject.equals(other.subject)) {
			return false;
		}
		if (this.subjectPublicKeyInfo == null) {
			if (other.subjectPublicKeyInfo != null) {
				return false;
			}
		}
		else if (!this.subjectPublicKeyInfo.equals(other.subjectPublicKeyInfo)) {
			return false;
		}
		if (this.issuerUniqueID == null) {
			if (other.issuerUniqueID != null) {
				return false;
			}
		}
		else if (!this.issuerUniqueID.equals(other.issuerUniqueID)) {
			return false;
		}
		if (this.subjectUniqueID == null) {
			if (other.subjectUniqueID != null) {
				return false;
			}
		}
		else if (!this.subjectUniqueID.equals(other.subjectUniqueID)) {
			return false;
		}
		if (this.extensions == null) {
			if (other.extensions != null) {
				return false;
			}
		}
		else if (!this.extensions.equals(other.extensions)) {
			return false;
		}
		return true;
	}

	/**
	 * Example: with only version and serialNumber set, the result is 31 * (31 * 1 + version hash)
	 * + serial hash. Fields are mixed in declaration order, so the same values in other fields
	 * change the result.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;

		// absent fields are skipped entirely rather than mixed in as 0
		if (version != null) {
			result = PRIME * result + version.hashCode();
		}
		if (serialNumber != null) {
			result = PRIME * result + serialNumber.hashCode();
		}
		if (signature != null) {
			result = PRIME * result + signature.hashCode();
		}
		if (issuer != null) {
			result = PRIME * result + issuer.hashCode();
		}
		if (validity != null) {
			result = PRIME * result + validity.hashCode();
		}
		if (subject != null) {
			result = PRIME * result + subject.hashCode();
		}
		if (subjectPublicKeyInfo != null) {
			result = PRIME * result + subjectPublicKeyInfo.hashCode();
		}
		if (issuerUniqueID != null) {
			result = PRIME * result + issuerUniqueID.hashCode();
		}
		if (subjectUniqueID != null) {
			result = PRIME * result + subjectUniqueID.hashCode();
		}
		if (extensions != null) {
			result = PRIME * result + extensions.hashCode();
		}
		return result;
	}
	
	/**
	 * When explicit is true, the outer SEQUENCE tag is matched here and its length replaces
	 * implicitLen. When it is false, the caller must pass the content length itself.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		if (explicit) {
			implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		init();
		// The context bounds matching to implicitLen bytes, so the optional elements at the end
		// are only looked for inside this SEQUENCE.
		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(buffer, implicitLen);
		IntHolder lenVal = new IntHolder();

		// Optional [0] element: context-specific and constructed, with the Version inside it
		// encoded with its own tag, hence decode with explicit true.
		if (context.matchElemTag((short)0x80, (short)0x20, 0, lenVal, true)) {
			int startPos = buffer.getByteCount();
			version = new Version();
			version.decode(buffer, true, lenVal.value);
			// Bytes consumed must equal the length of the [0] wrapper; extra or missing bytes
			// inside it throw.
			int actualLen = buffer.getByteCount() - startPos;
			// -9999 marks an indefinite length
			if (actualLen != lenVal.value &&
				lenVal.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
		}
		// Universal tag 2 (INTEGER) must follow. A missing serial number throws straight away,
		// with no defaulting.
		if (context.matchElemTag((short)0x0, (short)0x0, 2, lenVal, false)) {
			serialNumber = new com.objsys.asn1j.runtime.Asn1BigInteger();
			serialNumber.decode(buffer, true, lenVal.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[1]);
		}
		// The next five required elements all carry the universal SEQUENCE tag 16, so only their
		// position tells signature, issuer, validity, subject and key info apart. Reordering these
		// blocks would silently swap fields.
		if (context.matchElemTag((short)0x0, (short)0x20, 16, lenVal, false)) {
			signature = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
			signature.decode(buffer, true, lenVal.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[4]);
		}
		if (context.matchElemTag((short)0x0, (short)0x20, 16, lenVal, false)) {
			issuer = new tr.gov.norverix.uekae.esya.asn.x509.Name();
			issuer.decode(buffer, true, lenVal.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[0]);
		}
		if (context.matchElemTag((short)0x0, (short)0x20, 16, lenVal, false)) {
			validity = new tr.gov.norverix.uekae.esya.asn.x509.Validity();
			validity.decode(buffer, true, lenVal.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[3]);
		}
		if (context.matchElemTag((short)0x0, (short)0x20, 16, lenVal, false)) {
			subject = new tr.gov.norverix.uekae.esya.asn.x509.Name();
			subject.decode(buffer, true, lenVal.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[2]);
		}
		if (context.matchElemTag((short)0x0, (short)0x20, 16, lenVal, false)) {
			subjectPublicKeyInfo = new tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo();
			subjectPublicKeyInfo.decode(buffer, true, lenVal.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[5]);
		}
		// The implicit [1] tag replaces the BIT STRING tag, so the content is decoded with
		// explicit false.
		if (context.matchElemTag((short)0x80, (short)0x0, 1, lenVal, true)) {
			issuerUniqueID = new Asn1BitString();
			issuerUniqueID.decode(buffer, false, lenVal.value);
		}
		if (context.matchElemTag((short)0x80, (short)0x0, 2, lenVal, true)) {
			subjectUniqueID = new Asn1BitString();
			subjectUniqueID.decode(buffer, false, lenVal.value);
		}
		// Same wrapper length check as for version, applied to the explicit [3] element.
		if (context.matchElemTag((short)0x80, (short)0x20, 3, lenVal, true)) {
			int startPos = buffer.getByteCount();
			extensions = new tr.gov.norverix.uekae.esya.asn.x509.Extensions();
			extensions.decode(buffer, true, lenVal.value);
			int actualLen = buffer.getByteCount() - startPos;
			if (actualLen != lenVal.value &&
				lenVal.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
		}
		// If bytes remain and the next tag is one this sequence knows, an element is out of order
		// or repeated, and this throws. A tag of any other kind does not raise an exception here.
		if ( ! context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0x80, (short)0x20, 0) ||
				tag.equals((short)0x0, (short)0x0, 2) ||
				tag.equals((short)0x0, (short)0x20, 16) ||
				tag.equals((short)0x80, (short)0x0, 1) ||
				tag.equals((short)0x80, (short)0x0, 2) ||
				tag.equals((short)0x80, (short)0x20, 3))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Writes content before its tag and length and goes from the last field to the first, so the
	 * buffer is built back to front. The returned count covers the whole encoding, including the
	 * outer SEQUENCE header when explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int bytesEncoded = 0;
		int encodingLength = 0;

		// The [3] tag and length are written after the extensions content so that they come before
		// it in the output; bytesEncoded supplies the length.
		if (extensions != null) {
			bytesEncoded = extensions.encode(buffer, true);
			encodingLength += bytesEncoded;
			encodingLength += buffer.encodeTagAndLength((short)0x80,
			(short)0x20, (int)3, bytesEncoded);
		}
		if (subjectUniqueID != null) {
			// Encoded without its own BIT STRING tag, because the [2] tag written next replaces
			// it.
			bytesEncoded = subjectUniqueID.encode(buffer, false);
			encodingLength += bytesEncoded;
			encodingLength += buffer.encodeTagAndLength((short)0x80,
			(short)0x0, (int)2, bytesEncoded);
		}
		if (issuerUniqueID != null) {
			bytesEncoded = issuerUniqueID.encode(buffer, false);
			encodingLength += bytesEncoded;
			encodingLength += buffer.encodeTagAndLength((short)0x80,
			(short)0x0, (int)1, bytesEncoded);
		}
		// A null required field throws at this point. Fields after it in declaration order are
		// already written to the buffer, and the exception leaves them there.
		if (subjectPublicKeyInfo != null) {
			bytesEncoded = subjectPublicKeyInfo.encode(buffer, true);
			encodingLength += bytesEncoded;
		}
		else {
			throw new Asn1MissingRequiredException(labels[18]);
		}
		if (subject != null) {
			bytesEncoded = subject.encode(buffer, true);
			encodingLength += bytesEncoded;
		}
		else {
			throw new Asn1MissingRequiredException(labels[17]);
		}
		if (validity != null) {
			bytesEncoded = validity.encode(buffer, true);
			encodingLength += bytesEncoded;
		}
		else {
			throw new Asn1MissingRequiredException(labels[19]);
		}
		if (issuer != null) {
			bytesEncoded = issuer.encode(buffer, true);
			encodingLength += bytesEncoded;
		}
		else {
			throw new Asn1MissingRequiredException(labels[20]);
		}
		if (signature != null) {
			bytesEncoded = signature.encode(buffer, true);
			encodingLength += bytesEncoded;
		}
		else {
			throw new Asn1MissingRequiredException(labels[21]);
		}
		if (serialNumber != null) {
			bytesEncoded = serialNumber.encode(buffer, true);
			encodingLength += bytesEncoded;
		}
		else {
			throw new Asn1MissingRequiredException(labels[22]);
		}
		if (version != null) {
			// the default version (0) is omitted from the encoding
			if ( ! version.equals(0L))
			{
				bytesEncoded = version.encode(buffer, true);
				encodingLength += bytesEncoded;
				encodingLength += buffer.encodeTagAndLength((short)0x80,
				(short)0x20, (int)0, bytesEncoded);
			}
		}
		// With explicit false, only the content is written and the caller must add its own tag.
		if (explicit) {
			encodingLength += buffer.encodeTagAndLength
						(Asn1Tag.SEQUENCE, encodingLength);
		}
		return encodingLength;
	}

	/**
	 * Prints the header line at _level and each present field one level deeper; null fields are
	 * left out.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[14]);
		if (version != null) {
			version.print(_out, labels[11], _level+1);
		}
		if (serialNumber != null) {
			serialNumber.print(_out, labels[8], _level+1);
		}
		if (signature != null) {
			signature.print(_out, labels[16], _level+1);
		}
		if (issuer != null) {
			issuer.print(_out, labels[6], _level+1);
		}
		if (validity != null) {
			validity.print(_out, labels[10], _level+1);
		}
		if (subject != null) {
			subject.print(_out, labels[7], _level+1);
		}
		if (subjectPublicKeyInfo != null) {
			subjectPublicKeyInfo.print(_out, labels[12], _level+1);
		}
		if (issuerUniqueID != null) {
			issuerUniqueID.print(_out, labels[13], _level+1);
		}
		if (subjectUniqueID != null) {
			subjectUniqueID.print(_out, labels[9], _level+1);
		}
		if (extensions != null) {
			extensions.print(_out, labels[15], _level+1);
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Shared by decode and encode for exception messages and by print for field names; filled once
	 * by the static block below.
	 */
	private static final String labels[];
	static {
		String[] l = new String[23];
		l[0]=decodeLabel("");
		l[1]=decodeLabel("");
		l[2]=decodeLabel("");
		l[3]=decodeLabel("");
		l[4]=decodeLabel("");
		l[5]=decodeLabel("");
		l[6]=decodeLabel("");
		l[7]=decodeLabel("");
		l[8]=decodeLabel("");
		l[9]=decodeLabel("");
		l[10]=decodeLabel("");
		l[11]=decodeLabel("");
		l[12]=decodeLabel("");
		l[13]=decodeLabel("");
		l[14]=decodeLabel("");
		l[15]=decodeLabel("");
		l[16]=decodeLabel("");
		l[17]=decodeLabel("");
		l[18]=decodeLabel("");
		l[19]=decodeLabel("");
		l[20]=decodeLabel("");
		l[21]=decodeLabel("");
		l[22]=decodeLabel("");
		labels = l;
		setKey(RuntimeKey.value);
	}

	// labels are stored XOR-encoded with a repeating five-value key
	private static String decodeLabel(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
