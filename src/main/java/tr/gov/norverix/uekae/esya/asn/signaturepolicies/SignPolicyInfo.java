/*
 * Represents a signature-policy information record as an ASN.1 SEQUENCE and converts it to and
 * from BER. Six public fields hold the elements in sequence order: an object identifier, a
 * generalized time, general names, a directory-string choice, the validation policy and optional
 * extensions. decode reads them front to back through a length-bounded context and throws when a
 * required element is missing. encode writes them back to front and adds the SEQUENCE header last
 * when asked. A static name table, built when the class loads, supplies the text used in
 * missing-element errors and by print.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

// -----------------------------------
// Class SignPolicyInfo
// -----------------------------------
public class SignPolicyInfo extends Asn1Type
{
	// members
	public Asn1ObjectIdentifier signPolicyIdentifier;
	public Asn1GeneralizedTime dateOfIssue;
	public GeneralNames policyIssuerName;
	public DirectoryString fieldOfApplication;
	public SignatureValidationPolicy signatureValidationPolicy;
	/**
	 * Optional element: it is the only field that decode may leave null and that encode skips
	 * instead of throwing.
	 */
	public SignPolExtensions signPolExtensions;

	private static final long serialVersionUID = 55L;
	
	// -----------------------------------
	private final static String[] elementNames;

	static {
		// encoded literals, decoded once when the class is loaded
		String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Every table entry passes through decodeString once, so later lookups are plain array
			// reads.
			decoded[i] = decodeString(encoded[i]);
		}
		elementNames = decoded;
		setKey(RuntimeKey.key);
	}

	// XORs each character with a key that repeats every five positions
	private static String decodeString(String s) {
		// toCharArray returns a copy, so the argument string itself is never altered.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5. For example, index 7 gives 7 % 5 = 2
			// and key 84, and index 5 wraps back to key 51.
			switch (i % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 62;
					break;
			}
			// XOR with the same key twice restores the character, so applying this method again
			// reverses its result.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the canonical instance, so equal results share one String object.
		return new String(chars).intern();
	}
	
	// -----------------------------------
	public SignPolicyInfo() {
		// All fields start null, so the required ones must be assigned before encode or it throws.
		init();
	}


	// -----------------------------------
	// constructors
	// -----------------------------------
	public SignPolicyInfo (Asn1ObjectIdentifier signPolicyIdentifier_, 
		Asn1GeneralizedTime dateOfIssue_, 
		GeneralNames policyIssuerName_, 
		DirectoryString fieldOfApplication_, 
		SignatureValidationPolicy signatureValidationPolicy_, 
		SignPolExtensions signPolExtensions_)
	{
		this.signPolicyIdentifier = signPolicyIdentifier_;
		this.dateOfIssue = dateOfIssue_;
		this.policyIssuerName = policyIssuerName_;
		this.fieldOfApplication = fieldOfApplication_;
		this.signatureValidationPolicy = signatureValidationPolicy_;
		this.signPolExtensions = signPolExtensions_;

	}
	
	
	/**
	 * Without an extensions argument the field stays null, and encode then omits that element.
	 */
	public SignPolicyInfo (Asn1ObjectIdentifier signPolicyIdentifier_, 
		Asn1GeneralizedTime dateOfIssue_, 
		GeneralNames policyIssuerName_, 
		DirectoryString fieldOfApplication_, 
		SignatureValidationPolicy signatureValidationPolicy_)
	{
		this.signPolicyIdentifier = signPolicyIdentifier_;
		this.dateOfIssue = dateOfIssue_;
		this.policyIssuerName = policyIssuerName_;
		this.fieldOfApplication = fieldOfApplication_;
		this.signatureValidationPolicy = signatureValidationPolicy_;

	}
	
	
	public SignPolicyInfo (int[] signPolicyIdentifier_, 
		String dateOfIssue_, 
		GeneralNames policyIssuerName_, 
		DirectoryString fieldOfApplication_, 
		SignatureValidationPolicy signatureValidationPolicy_, 
		SignPolExtensions signPolExtensions_)
	{
		// Raw OID arcs and time text are wrapped in runtime types; any parsing of the time string
		// happens inside Asn1GeneralizedTime.
		this.signPolicyIdentifier = new Asn1ObjectIdentifier (signPolicyIdentifier_);
		this.dateOfIssue = new Asn1GeneralizedTime (dateOfIssue_);
		this.policyIssuerName = policyIssuerName_;
		this.fieldOfApplication = fieldOfApplication_;
		this.signatureValidationPolicy = signatureValidationPolicy_;
		this.signPolExtensions = signPolExtensions_;

	}
	
	
	/**
	 * Same wrapping as the constructor above, with the extensions left null.
	 */
	public SignPolicyInfo (int[] signPolicyIdentifier_, 
		String dateOfIssue_, 
		GeneralNames policyIssuerName_, 
		DirectoryString fieldOfApplication_, 
		SignatureValidationPolicy signatureValidationPolicy_)
	{
		this.signPolicyIdentifier = new Asn1ObjectIdentifier (signPolicyIdentifier_);
		this.dateOfIssue = new Asn1GeneralizedTime (dateOfIssue_);
		this.policyIssuerName = policyIssuerName_;
		this.fieldOfApplication = fieldOfApplication_;
		this.signatureValidationPolicy = signatureValidationPolicy_;

	}
	
	
	// -----------------------------------
	// init()
	// -----------------------------------
	public void init() {	
		// decode calls this before reading, so values from an earlier decode cannot survive into a
		// new one.
		signPolicyIdentifier = null;
		dateOfIssue = null;
		policyIssuerName = null;
		fieldOfApplication = null;
		signatureValidationPolicy = null;
		signPolExtensions = null;
	}

	// -----------------------------------
	// Decode
	// -----------------------------------
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit ,
			int implicitTagOrLen) throws Asn1Exception, java.io.IOException
	{
		int len;
		IntHolder implicitHolder = new IntHolder();
		Asn1BerDecodeContext context;

		// When explicit, the outer SEQUENCE tag is read here and len becomes its content length;
		// otherwise the caller has already consumed the tag and passes the length in.
		if (explicit) {
			try {
				len = matchTag (buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			len = implicitTagOrLen;
		} // end if (explicit)

		// Clearing first matters for the optional extensions, which would otherwise keep an old
		// value when absent from the input.
		init();
		
		// The context limits reading to len bytes, so expired() reports when this sequence's
		// contents are used up.
		context = new Asn1BerDecodeContext (buffer, len);

		// match tag (SIGNPOLICYIDENTIFIER)
		if (context.matchElemTag ((short)0, (short)0, 6, implicitHolder, false)) {

			// decode
			try {
				// Elements are read strictly in document order; universal tag 6 is OBJECT
				// IDENTIFIER, and a mismatch throws with a name from the static table.
				signPolicyIdentifier = new Asn1ObjectIdentifier();
				signPolicyIdentifier.decode (buffer, true, implicitHolder.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else  {
			throw new Asn1MissingRequiredException (buffer, elementNames[16]);
		}

		// match tag (DATEOFISSUE)
		if (context.matchElemTag ((short)0, (short)0, 24, implicitHolder, false)) {

			// decode
			try {
				// Universal tag 24 is GeneralizedTime; like the identifier, it is required.
				dateOfIssue = new Asn1GeneralizedTime(true);
				dateOfIssue.decode (buffer, true, implicitHolder.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else  {
			throw new Asn1MissingRequiredException (buffer, elementNames[14]);
		}

		// match tag (POLICYISSUERNAME)
		if (context.matchElemTag ((short)0, (short)32, 16, implicitHolder, false)) {

			// decode
			try {
				// Class 0, constructed form 32, number 16 is SEQUENCE. GeneralNames, the
				// validation policy and the extensions all carry this tag, so only their position
				// tells them apart.
				policyIssuerName = new GeneralNames();
				policyIssuerName.decode (buffer, true, implicitHolder.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else  {
			throw new Asn1MissingRequiredException (buffer, elementNames[12]);
		}

		// match tag (FIELDOFAPPLICATION)
		if (!context.expired()) {
			// A CHOICE has no tag of its own, so the next tag is peeked and compared with the five
			// string types a DirectoryString may take: 12 UTF8String, 19 PrintableString, 20
			// TeletexString, 28 UniversalString and 30 BMPString.
			Asn1Tag choiceTag = buffer.peekTag();
			if (choiceTag.equals ((short)0, (short)0, 12)||
				choiceTag.equals ((short)0, (short)0, 19)||
				choiceTag.equals ((short)0, (short)0, 20)||
				choiceTag.equals ((short)0, (short)0, 28)||
				choiceTag.equals ((short)0, (short)0, 30)) {

				// decode
				try {
					fieldOfApplication = new DirectoryString();
					fieldOfApplication.decode (buffer, true, implicitHolder.value);
				} catch (Asn1Exception ex) {
					throw ex;
				}
			}
			else  {
				throw new Asn1MissingRequiredException (buffer, elementNames[13]);
			}
		}
		else  {
			// Reaching this branch means the contents ended before the fourth element.
			throw new Asn1MissingRequiredException (buffer, elementNames[17]);
		}

		// match tag (SIGNATUREVALIDATIONPOLICY)
		if (context.matchElemTag ((short)0, (short)32, 16, implicitHolder, false)) {

			// decode
			try {
				// This is the second SEQUENCE-tagged element in order, and it is required.
				signatureValidationPolicy = new SignatureValidationPolicy();
				signatureValidationPolicy.decode (buffer, true, implicitHolder.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else  {
			throw new Asn1MissingRequiredException (buffer, elementNames[15]);
		}

		// match tag (SIGNPOLEXTENSIONS)
		if (context.matchElemTag ((short)0, (short)32, 16, implicitHolder, false)) {

			// decode
			try {
				// This is the third SEQUENCE-tagged element; when it does not match, decoding ends
				// with the field null.
				signPolExtensions = new SignPolExtensions();
				signPolExtensions.decode (buffer, true, implicitHolder.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {	// optional element
			signPolExtensions = null;
		}

		// A leftover tag equal to any element's tag means an element came out of order or
		// repeated. Any other trailing tag is left unread without error.
		if (!context.expired()) {
			Asn1Tag mytag = buffer.peekTag();
			if ((mytag.equals ((short)0, (short)0, 6)) ||
				(mytag.equals ((short)0, (short)0, 24)) ||
				(mytag.equals ((short)0, (short)32, 16))) {
				throw new Asn1SeqOrderException();
			}
		} // end if (!context...)
			
		// end decode for SignPolicyInfo
	}
	
	// -----------------------------------
	// encode
	// -----------------------------------
	@Override
	public int encode  (Asn1BerEncodeBuffer buffer, boolean explicit) 
			throws Asn1Exception
	{
		int bytecnt =0;
		
		// Fields are written from last to first, so the buffer fills toward the front and each
		// length is known before its header is written.
		if (signPolExtensions != null) {
			// encode SignPolExtensions ::= SEQUENCE
			try {
				bytecnt += signPolExtensions.encode (buffer, true);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		// Required elements throw when null, while the extensions above are simply skipped.
		if (signatureValidationPolicy != null) {
			// encode SignatureValidationPolicy ::= SEQUENCE
			try {
				bytecnt += signatureValidationPolicy.encode (buffer, true);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[2]);
		}

		if (fieldOfApplication != null) {
			// encode DirectoryString ::= Choice
			try {
				bytecnt += fieldOfApplication.encode (buffer, true);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[0]);
		}

		if (policyIssuerName != null) {
			// encode GeneralNames ::= SEQUENCE
			try {
				bytecnt += policyIssuerName.encode (buffer, true);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[3]);
		}

		if (dateOfIssue != null) {
			// encode GeneralizedTime
			try {
				bytecnt += dateOfIssue.encode (buffer, true);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[1]);
		}

		if (signPolicyIdentifier != null) {
			// encode OBJID
			try {
				bytecnt += signPolicyIdentifier.encode (buffer, true);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException (elementNames[4]);
		}

		// The header comes after the contents because its length is bytecnt. For example, 300
		// content bytes need a 1-byte tag plus a 3-byte long-form length, giving 304.
		if (explicit) {
			bytecnt += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytecnt);
		}
		// The result counts every byte written, including the header when explicit.
		return bytecnt;
	}

	// -----------------------------------
	// print
	// -----------------------------------
	@Override
	public void print(java.io.PrintStream out, String varName, int level)
	{

		// Prints a header line at the given level, then each non-null field one level deeper. Null
		// fields are skipped silently, unlike in encode.
		indent (out, level);
		out.println(varName + elementNames[10]);
		if(signPolicyIdentifier != null)
			try {
				signPolicyIdentifier.print(out, elementNames[6], level + 1);
			} catch(Asn1MissingRequiredException ex) {
				throw ex;
			}
			if(dateOfIssue != null)
			try {
				dateOfIssue.print(out, elementNames[9], level + 1);
			} catch(Asn1MissingRequiredException ex) {
				throw ex;
			}
			if(policyIssuerName != null)
			try {
				policyIssuerName.print(out, elementNames[8], level + 1);
			} catch(Asn1MissingRequiredException ex) {
				throw ex;
			}
			if(fieldOfApplication != null)
			try {
				fieldOfApplication.print(out, elementNames[5], level + 1);
			} catch(Asn1MissingRequiredException ex) {
				throw ex;
			}
			if(signatureValidationPolicy != null)
			try {
				signatureValidationPolicy.print(out, elementNames[7], level + 1);
			} catch(Asn1MissingRequiredException ex) {
				throw ex;
			}
			if(signPolExtensions != null)
			try {
				signPolExtensions.print(out, elementNames[11], level + 1);
			} catch(Asn1MissingRequiredException ex) {
				throw ex;
			}
			// A closing blank line is written at the original indent to end this value's block.
			indent (out, level);
			out.println("");
		}


}
