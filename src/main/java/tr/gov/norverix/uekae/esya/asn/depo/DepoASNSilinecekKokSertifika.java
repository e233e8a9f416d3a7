/*
 * Models an ASN.1 SEQUENCE of four required, context-tagged components and converts it to and from
 * BER: an octet string [0], an integer [1], and two Name values [2] and [3]. decode reads the
 * components strictly in tag order 0 to 3 within the length of the enclosing sequence. encode
 * writes them back to front into the encode buffer. print dumps each non-null component. Error
 * messages and print labels all come from the decodedStrings table, which the static initializer
 * fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class DepoASNSilinecekKokSertifika extends Asn1Type {
	/**
	 * Component [0], primitive; both decode and encode treat it as required.
	 */
	public Asn1OctetString kokSertifikaValue;
  public Asn1BigInteger kokSerialNumber;
  /**
   * Components [2] and [3] are constructed Name values, each decoded with its element length as
   * its implicit length.
   */
  public Name kokIssuerName;
  public Name kokSubjectName;


/**
 * Leaves all four components null; encode throws Asn1MissingRequiredException until each one is
 * set.
 */
public DepoASNSilinecekKokSertifika () {
	init();
}
public DepoASNSilinecekKokSertifika (Asn1OctetString kokSertifikaValue_, Asn1BigInteger kokSerialNumber_, Name kokIssuerName_, Name kokSubjectName_) {
	kokSertifikaValue = kokSertifikaValue_;
	kokSerialNumber = kokSerialNumber_;
	kokIssuerName = kokIssuerName_;
	kokSubjectName = kokSubjectName_;
}
/**
 * Wraps the raw bytes in a new Asn1OctetString; the other arguments are stored as given.
 */
public DepoASNSilinecekKokSertifika (byte[] kokSertifikaValue_, Asn1BigInteger kokSerialNumber_, Name kokIssuerName_, Name kokSubjectName_) {
	kokSertifikaValue = new Asn1OctetString(kokSertifikaValue_);
	kokSerialNumber = kokSerialNumber_;
	kokIssuerName = kokIssuerName_;
	kokSubjectName = kokSubjectName_;
}



/**
 * Resets every component to null. decode calls this before reading, so a reused object keeps
 * nothing from an earlier decode, and a decode that fails partway leaves the later components
 * null.
 */
public void init() {
	kokSertifikaValue = null;
		kokSerialNumber = null;
		kokIssuerName = null;
		kokSubjectName = null;
}

/**
 * When explicit is true, the outer SEQUENCE tag and length are read from the buffer; otherwise the
 * caller has already consumed the tag and passes the content length in implicitLen.
 */
public void decode(Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen) throws Asn1Exception, IOException {

    int		bytesDecoded;
	int		startCount;
	int		len = 0;

    if (explicit) {

		try {
	    	len = matchTag(_bb, Asn1Tag.SEQUENCE);
		} catch (Asn1Exception e) {
	    	throw e;
		}
	}
	else {
		len = implicitLen;
	}


	init();

	// The context is built over len content bytes, and the element tag matches below are made
	// through it.
	Asn1BerDecodeContext context = 
      	new Asn1BerDecodeContext(_bb, len);
	IntHolder elemLen = new IntHolder();

	// -9999 marks an indefinite length
	if (context.matchElemTag((short)0x80, (short)0x0, 0,
			elemLen, true)) {
		// The byte count before and after decoding gives how many bytes the value used. For
		// example, an element announcing 20 bytes must consume exactly 20, or
		// Asn1InvalidLengthException is thrown; an indefinite length skips the check.
		startCount = _bb.getByteCount();
	 
    	kokSertifikaValue = new Asn1OctetString();    
		 kokSertifikaValue.decode(_bb, false, elemLen.value);
		 bytesDecoded = _bb.getByteCount() - startCount;
		 if (((bytesDecoded != elemLen.value) && 
	    		(elemLen.value != -9999))) {
	    	try {
		    	throw new Asn1InvalidLengthException();
	    	} catch (Asn1Exception e) {
		    	throw e;
	    	}
		}
	} else {
		try {
	    	// A missing [0] element is reported with the buffer and the label in
	    	// decodedStrings[7].
	    	throw new Asn1MissingRequiredException(_bb, decodedStrings[7]);
		} catch (Asn1Exception e) {
	    	throw e;
		}
	}

	// [1] is matched as primitive (form 0x0) and decoded as an integer, with the element length as
	// its implicit length.
	if (context.matchElemTag((short)0x80, (short)0x0, 1,
			elemLen, true)) {
	 
    	kokSerialNumber = new Asn1BigInteger();    
		 kokSerialNumber.decode(_bb, false, elemLen.value);
	} else {
		try {
	    	throw new Asn1MissingRequiredException(_bb, decodedStrings[5]);
		} catch (Asn1Exception e) {
	    	throw e;
		}
	}

	// [2] and [3] are matched with form 0x20, so they must arrive as constructed encodings; if the
	// tag does not match, the component is reported as missing.
	if (context.matchElemTag((short)0x80, (short)0x20, 2,
			elemLen, true)) {
		startCount = _bb.getByteCount();
	 
    	kokIssuerName = new Name();    
		 kokIssuerName.decode(_bb, false, elemLen.value);
		 bytesDecoded = _bb.getByteCount() - startCount;
		 if (((bytesDecoded != elemLen.value) && 
	    		(elemLen.value != -9999))) {
	    	try {
		    	throw new Asn1InvalidLengthException();
	    	} catch (Asn1Exception e) {
		    	throw e;
	    	}
		}
	} else {
		try {
	    	throw new Asn1MissingRequiredException(_bb, decodedStrings[8]);
		} catch (Asn1Exception e) {
	    	throw e;
		}
	}

	if (context.matchElemTag((short)0x80, (short)0x20, 3,
			elemLen, true)) {
		startCount = _bb.getByteCount();
	 
    	kokSubjectName = new Name();    
		 kokSubjectName.decode(_bb, false, elemLen.value);
		 bytesDecoded = _bb.getByteCount() - startCount;
		 if (((bytesDecoded != elemLen.value) && 
	    		(elemLen.value != -9999))) {
	    	try {
		    	throw new Asn1InvalidLengthException();
	    	} catch (Asn1Exception e) {
		    	throw e;
	    	}
		}
	} else {
		try {
	    	throw new Asn1MissingRequiredException(_bb, decodedStrings[6]);
		} catch (Asn1Exception e) {
	    	throw e;
		}
	}
    
    	// After all four components, any bytes left in the sequence are inspected. Another [0] to
    	// [3] tag means a repeated or misplaced component and raises Asn1SeqOrderException; a tag
    	// other than these four raises nothing.
    	if (!context.expired()) {
		Asn1Tag _tag = _bb.peekTag();
		if (_tag.equals((short)0x80, (short)0x0, 0) ||
			_tag.equals((short)0x80, (short)0x0, 1) ||
			_tag.equals((short)0x80, (short)0x20, 2) ||
			_tag.equals((short)0x80, (short)0x20, 3)) {
			try {
		    	throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
			    throw e;
			}
		}
    	}
    
}
/**
 * Returns the total number of bytes written. Components go in reverse, [3] first and [0] last, so
 * that [0] comes first in the finished output. Each value is encoded first, and then its tag and
 * length are added using that value's byte count.
 */
public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {

    int		bytesEncoded;
	int		totalBytesEncoded = 0;


	

	// A null component stops encoding with Asn1MissingRequiredException, labelled from
	// decodedStrings.
	if (kokSubjectName != null) {    
		bytesEncoded = kokSubjectName.encode(_bb, false);
		totalBytesEncoded += bytesEncoded;
		totalBytesEncoded += 
			_bb.encodeTagAndLength((short)0x80, (short)0x20, 3, bytesEncoded);
    	}
	else {
		try {
	    	throw new Asn1MissingRequiredException(decodedStrings[10]);
		}
		catch (Asn1Exception e) {
	    	throw e;
		}
    }


	if (kokIssuerName != null) {    
		bytesEncoded = kokIssuerName.encode(_bb, false);
		totalBytesEncoded += bytesEncoded;
		totalBytesEncoded += 
			_bb.encodeTagAndLength((short)0x80, (short)0x20, 2, bytesEncoded);
    	}
	else {
		try {
	    	throw new Asn1MissingRequiredException(decodedStrings[9]);
		}
		catch (Asn1Exception e) {
	    	throw e;
		}
    }


	if (kokSerialNumber != null) {    
		bytesEncoded = kokSerialNumber.encode(_bb, false);
		totalBytesEncoded += bytesEncoded;
		totalBytesEncoded += 
			_bb.encodeTagAndLength((short)0x80, (short)0x0, 1, bytesEncoded);
    	}
	else {
		try {
	    	throw new Asn1MissingRequiredException(decodedStrings[12]);
		}
		catch (Asn1Exception e) {
	    	throw e;
		}
    }


	if (kokSertifikaValue != null) {    
		bytesEncoded = kokSertifikaValue.encode(_bb, false);
		totalBytesEncoded += bytesEncoded;
		totalBytesEncoded += 
			_bb.encodeTagAndLength((short)0x80, (short)0x0, 0, bytesEncoded);
    	}
	else {
		try {
	    	throw new Asn1MissingRequiredException(decodedStrings[11]);
		}
		catch (Asn1Exception e) {
	    	throw e;
		}
    }


    // When explicit is true, a SEQUENCE tag whose length equals all the component bytes is added.
    // For example, components totalling 300 bytes get a header whose length field says 300, and
    // the returned count includes that header.
    if (explicit) {
		totalBytesEncoded += 
	    	_bb.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytesEncoded);
    }

    return totalBytesEncoded;
}
/**
 * Prints a heading at _level and each present component one level deeper, then an indented blank
 * line; null components are skipped.
 */
public void print(PrintStream _out, String _varName, int _level ) {

    indent(_out, _level);
	_out.println(_varName + decodedStrings[2]);
	if (kokSertifikaValue != null) {
    	kokSertifikaValue.print(_out, decodedStrings[0], _level + 1);
	}
	if (kokSerialNumber != null) {
    	kokSerialNumber.print(_out, decodedStrings[1], _level + 1);
	}
	if (kokIssuerName != null) {
    	kokIssuerName.print(_out, decodedStrings[3], _level + 1);
	}
	if (kokSubjectName != null) {
    	kokSubjectName.print(_out, decodedStrings[4], _level + 1);
	}
    indent(_out, _level);
	_out.println("");
}

private static final long serialVersionUID = 55L;
/* ************************* HELPER FIELDS ************************** */
private static final String decodedStrings[] = new String[13];
static {
   // Fills decodedStrings once at class load. Each pass XORs the characters in sb with a key that
   // repeats every five positions, interns the result and stores it at index.
   StringBuilder sb = new StringBuilder();
   String s[] = decodedStrings;
   int index = 0;
   int stage = -1;
   // The default branch runs first (stage -1) and stores index 0; each later stage stores the next
   // index, up to 12. Case 11 then calls setKey and leaves the loop.
   while(true) {
      char c[] = sb.toString().toCharArray();
      int i = 0;
      while(true) {
         if(i >= c.length) break;
         int num = 0;
         // Character i is XORed with the key value chosen by i mod 5, so positions 0, 5 and 10
         // share the same key value.
         switch(i % 5) {
            case 0: num = 0x6c; break;
            case 1: num = 0x7a; break;
            case 2: num = 0x20; break;
            case 3: num = 0x32; break;
            default: num = 0x16; break;
         }
         c[i] = (char)(c[i] ^ num);
         i++;
      }
      sb = (new StringBuilder()).append(c);
      String x = sb.toString().intern();
      switch(stage) {
         case 0:
            s[index] = x;
            s = decodedStrings;
            index = 2;
            sb = new StringBuilder();
            stage = 1;
            continue;
         case 1:
            s[index] = x;
            s = decodedStrings;
            index = 3;
            sb = new StringBuilder();
            stage = 2;
            continue;
         case 2:
            s[index] = x;
            s = decodedStrings;
            index = 4;
            sb = new StringBuilder();
            stage = 3;
            continue;
         case 3:
            s[index] = x;
            s = decodedStrings;
            index = 5;
            sb = new StringBuilder();
            stage = 4;
            continue;
         case 4:
            s[index] = x;
            s = decodedStrings;
            index = 6;
            sb = new StringBuilder();
            stage = 5;
            continue;
         case 5:
            s[index] = x;
            s = decodedStrings;
            index = 7;
            sb = new StringBuilder();
            stage = 6;
            continue;
         case 6:
            s[index] = x;
            s = decodedStrings;
            index = 8;
            sb = new StringBuilder();
            stage = 7;
            continue;
         case 7:
            s[index] = x;
            s = decodedStrings;
            index = 9;
            sb = new StringBuilder();
            stage = 8;
            continue;
         case 8:
            s[index] = x;
            s = decodedStrings;
            index = 10;
            sb = new StringBuilder();
            stage = 9;
            continue;
         case 9:
            s[index] = x;
            s = decodedStrings;
            index = 11;
            sb = new StringBuilder();
            stage = 10;
            continue;
         case 10:
            s[index] = x;
            s = decodedStrings;
            index = 12;
            sb = new StringBuilder();
            stage = 11;
            continue;
         case 11:
            s[index] = x;
            s = decodedStrings;
            setKey(KeyHolder.ESignatureTypeMap);        
            break;
         default:
            s[index] = x;
            s = decodedStrings;
            index = 1;
            sb = new StringBuilder();
            stage = 0;
            continue;
      }
      break;
   }
}
}
