/*
 * Encodes and decodes one revoked-certificate entry of a certificate revocation list as a BER
 * SEQUENCE. The SEQUENCE holds an INTEGER, a Time and an optional Extensions block. decode reads
 * the components in that order inside a length-bounded context. encode writes them last to first,
 * then prefixes the SEQUENCE header. A null field stands for an absent component: encode rejects a
 * null required field, and print skips it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TBSCertList_revokedCertificates_element extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Required: decode throws Asn1MissingRequiredException when the first element is not an
	 * INTEGER, and encode throws the same when this is null.
	 */
	public Asn1BigInteger userCertificate;
	public Time revocationDate;
	/**
	 * Optional component; null means it is absent, and encode then writes nothing for it.
	 */
	public Extensions crlEntryExtensions;
	
	public TBSCertList_revokedCertificates_element() {
		init();
	}
	public TBSCertList_revokedCertificates_element (
			Asn1BigInteger userCertificate_,
			Time revocationDate_,
			Extensions crlEntryExtensions_
	) {
		userCertificate = userCertificate_;
		revocationDate = revocationDate_;
		crlEntryExtensions = crlEntryExtensions_;
	}

	/**
	 * Leaves crlEntryExtensions at its default null, so the entry encodes without extensions.
	 */
	public TBSCertList_revokedCertificates_element (
			Asn1BigInteger userCertificate_,
			Time revocationDate_ 
	) {
		userCertificate = userCertificate_;
		revocationDate = revocationDate_;
	}

	/**
	 * decode calls this first, so nothing from an earlier decode survives into a new one.
	 */
	public void init() {
		userCertificate = null;
		revocationDate = null;
		crlEntryExtensions = null;
	}

	/**
	 * Compares field by field; a null field equals only a null field on the other object.
	 */
	public boolean equals (Object obj) {
		if (this == obj) return true;	
		if (!(obj instanceof TBSCertList_revokedCertificates_element)) return false; 
		TBSCertList_revokedCertificates_element tmp = (TBSCertList_revokedCertificates_element)obj;
		
		if (userCertificate != null) {
			if (tmp.userCertificate == null) return false;
			if (!userCertificate.equals( tmp.userCertificate )) return false;
		}
		else
			if (tmp.userCertificate != null) return false;
		
		if (revocationDate != null) {
			if (tmp.revocationDate == null) return false;
			if (!revocationDate.equals( tmp.revocationDate )) return false;
		}
		else
			if (tmp.revocationDate != null) return false;
		
		if (crlEntryExtensions != null) {
			if (tmp.crlEntryExtensions == null) return false;
			if (!crlEntryExtensions.equals( tmp.crlEntryExtensions )) return false;
		}
		else
			if (tmp.crlEntryExtensions != null) return false;
		
		return true;
	}

	/**
	 * Null fields skip their 31-multiply step, so equal objects hash alike; e.g. with only
	 * userCertificate set to hash h, the result is 31*1+h.
	 */
	public int hashCode() {
		int result = 1;

		if (userCertificate != null)
			result = 31 * result + userCertificate.hashCode();
		
		if (revocationDate != null)
			result = 31 * result + revocationDate.hashCode();
		
		if (crlEntryExtensions != null)
			result = 31 * result + crlEntryExtensions.hashCode();
		
		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// When explicit, the universal SEQUENCE tag must be present and supplies the content
		// length; otherwise the caller passes that length in.
		int totalLength = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		// Bounds the reads to totalLength so that expired() reports when the SEQUENCE content is
		// used up.
		Asn1BerDecodeContext con = new Asn1BerDecodeContext(buffer, totalLength);
		IntHolder lenH = new IntHolder();
		try {
			// Tag class 0, form 0, number 2 is the universal primitive INTEGER.
			if (con.matchElemTag((short)0, (short)0, 2, lenH, false)) {
				userCertificate = new Asn1BigInteger();
				userCertificate.decode(buffer, true, lenH.value);
			} else throw new Asn1MissingRequiredException(buffer, elementNames[5]);
			if ( ! con.expired()) {
				Asn1Tag tag = buffer.peekTag();
				// Either of the universal tags 23 or 24 starts a Time; any other tag, or no bytes
				// left, is a missing required component.
				if(tag.equals((short)0, (short)0, 23) || tag.equals((short)0, (short)0, 24)) {
					revocationDate = new Time();
					revocationDate.decode(buffer, true, lenH.value);
				} else throw new Asn1MissingRequiredException(buffer, elementNames[4]);
			} else throw new Asn1MissingRequiredException(buffer, elementNames[6]);
			// Tag class 0, constructed form, number 16 is a SEQUENCE; when it does not match,
			// crlEntryExtensions stays null.
			if (con.matchElemTag((short)0, (short)32, 16, lenH, false)) {
				crlEntryExtensions = new Extensions();
				crlEntryExtensions.decode(buffer, true, lenH.value);
			} 
			// A further INTEGER or SEQUENCE tag after the last component means a repeated or
			// misplaced element; other trailing tags are not rejected here.
			if ( ! con.expired()) {
				Asn1Tag tag = buffer.peekTag();
				if(tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16)) 
					throw new Asn1SeqOrderException();
			}			
			return;
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	/**
	 * Components go in reverse order, and the header goes last because its length needs the summed
	 * byte count.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int bytesEncoded = 0;
		int idx;
		if (crlEntryExtensions != null) {
			idx = crlEntryExtensions.encode(buffer, true);
			bytesEncoded += idx; 
		}
		if (revocationDate != null) {
			idx = revocationDate.encode(buffer, true);
			bytesEncoded += idx; 
		} 
		else throw new Asn1MissingRequiredException(elementNames[7]);
		if (userCertificate != null) {
			idx = userCertificate.encode(buffer, true);
			bytesEncoded += idx; 
		} 
		else throw new Asn1MissingRequiredException(elementNames[8]);
		// E.g. 40 content bytes take a 2-byte tag and short-form length, so 42 is returned.
		if (explicit) {
			idx = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
			bytesEncoded += idx; 
		}
		return bytesEncoded;
	}

	/**
	 * Prints a header line, then each non-null field one indent level deeper, then an empty line
	 * at the starting indent.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level); 
		_out.println(_varName + elementNames[0]); 
		if(userCertificate!=null) {
			userCertificate.print(_out, elementNames[1], _level+1);
		}
		if(revocationDate!=null) {
			revocationDate.print(_out, elementNames[2], _level+1);
		}
		if(crlEntryExtensions!=null) {
			crlEntryExtensions.print(_out, elementNames[3], _level+1);
		}
		indent(_out, _level); 
		_out.println("");
	}

   private static final String[] elementNames;
   
	static {
		// Strings are stored XOR-masked and unmasked when the class is loaded
		String[] __strHelp = {"", "", "", "", "", "", "", "", ""};

		for (int n = 0; n < __strHelp.length; n++) {
			__strHelp[n] = unmask(__strHelp[n]);
		}
		 elementNames = __strHelp;
		 setKey(AttributeKeys.ESignatureTypeMap);
	}

	/**
	 * XORs each character with a repeating cycle of five values chosen by position, then interns
	 * the result.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0: mask = 63; break;
				case 1: mask = 35; break;
				case 2: mask = 53; break;
				case 3: mask = 10; break;
				default: mask = 43; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
}
