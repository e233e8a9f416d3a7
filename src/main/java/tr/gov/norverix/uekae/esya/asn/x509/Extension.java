/*
 * Represents one X.509 extension as an ASN.1 SEQUENCE of an object identifier, an optional BOOLEAN
 * and an OCTET STRING, with BER decoding and encoding, value equality and an indented text dump.
 * Decoding resets the fields through init, then reads each element in schema order from a context
 * bounded to the sequence length. Encoding writes the fields last to first, so their total size is
 * known before the SEQUENCE tag and length are put around them. Element names for errors and
 * printing come from a static string table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Extension extends Asn1Type { 
  // Constructors
  public Extension() { init(); }

  /**
   * Stores the given objects as they are; a null critical is kept, and encode and print then skip
   * it.
   */
  public Extension(Asn1ObjectIdentifier extnID, Asn1Boolean critical, Asn1OctetString extnValue) { 
    this.extnID = extnID;
    this.critical = critical;
    this.extnValue = extnValue;
  }

  /**
   * Same as the three-argument form, but marks the extension non-critical.
   */
  public Extension(Asn1ObjectIdentifier extnID, Asn1OctetString extnValue) { 
    this.extnID = extnID;
    this.critical = new Asn1Boolean (false);
    this.extnValue = extnValue;
  }

  public Extension(int[] extnID, boolean critical, byte[] extnValue) { 
    this.extnID =  new Asn1ObjectIdentifier (extnID);
    this.critical = new Asn1Boolean (critical);
    this.extnValue = new Asn1OctetString (extnValue);
  }

  public Extension(int[] extnID, byte[] extnValue) { 
    this.extnID =  new Asn1ObjectIdentifier (extnID);
    this.critical = new Asn1Boolean (false);
    this.extnValue = new Asn1OctetString (extnValue);
  }

  /**
   * Resets the fields before decoding, so critical reads as false when the encoding leaves it out.
   */
  public void init() { 
    extnID = null;
    critical = new Asn1Boolean (false);
    extnValue = null;
  }

  // Equals method
  public boolean equals(Object obj) { 
    // Compares field by field; two null fields count as equal, and a null against a non-null field
    // does not.
    if (this == obj) return true;
    if (!(obj instanceof Extension)) return false;

    Extension other = (Extension)obj;

    if (extnID == null) {
      if (other.extnID != null) return false;
    } else {
        if (!extnID.equals(other.extnID)) return false;
    }
    if (critical == null) {
      if (other.critical != null) return false;
    } else {
        if (!critical.equals(other.critical)) return false;
    }
    if (extnValue == null) {
      if (other.extnValue != null) return false;
    } else {
        if (!extnValue.equals(other.extnValue)) return false;
    }
    return true;
  }

  //  HashCode method
  public int hashCode () { 
    // Mixes the same three fields that equals compares, multiplying by 31 at each step and
    // skipping nulls; with all fields null the result stays 1.
    int hashcode = 1;

    if (extnID != null) {
      hashcode = 31 * hashcode + extnID.hashCode();
    }

    if (critical != null) {
      hashcode = 31 * hashcode + critical.hashCode();
    }

    if (extnValue != null) {
      hashcode = 31 * hashcode + extnValue.hashCode();
    }

    return hashcode;
  }

  // Decode method
  public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int tlen)
    throws Asn1Exception, IOException { 
    boolean _strictChecks = AlgorithmIdentifier.strictChecks;
    Asn1BerDecodeContext _c;

    // When explicit, reads the SEQUENCE tag and takes its length from the buffer; otherwise the
    // caller has already consumed the tag and passes the length in.
    tlen = explicit ? matchTag(decBuf, Asn1Tag.SEQUENCE) : tlen;

    init ();

    // The context limits element matching to the tlen bytes of this sequence.
    _c = new Asn1BerDecodeContext(decBuf, tlen);
    IntHolder l = new IntHolder();

    // Looks for a universal, primitive tag 6 (OBJECT IDENTIFIER); if it is absent the required
    // identifier is missing and decoding stops.
    if (_c.matchElemTag ((short)0, (short)0, 6, l, false)) {
      extnID = new Asn1ObjectIdentifier ();
      extnID.decode(decBuf, true, l.value);
      if (_strictChecks) throw new Asn1MissingRequiredException (decBuf,
                                                                 __x509Strings[3]);
    } else throw new Asn1MissingRequiredException (decBuf,
                                                   __x509Strings[3]);

    // Tag 1 is BOOLEAN; when it is absent, critical keeps the false set by init.
    if (_c.matchElemTag ((short)0, (short)0, 1, l, false)) {
      critical = new Asn1Boolean ();
      critical.decode(decBuf, true, l.value);
    }

    // Tag 4 is OCTET STRING, which holds the extension value and is required.
    if (_c.matchElemTag ((short)0, (short)0, 4, l, false)) {
      extnValue = new Asn1OctetString ();
      extnValue.decode(decBuf, true, l.value);
      if (_strictChecks) throw new Asn1MissingRequiredException (decBuf,
                                                                 __x509Strings[2]);
    } else throw new Asn1MissingRequiredException (decBuf,
                                                   __x509Strings[2]);

    // If bytes remain and the next tag is one of the three field tags, an element is out of order
    // or repeated. For example, OID, OCTET STRING, BOOLEAN leaves the BOOLEAN unread, it matches
    // the second entry and throws; leftovers with other tags are not checked.
    if (!(_c.expired())) {
      short[] _tc; short[][] _tcs = new short[3][];
      _tc = new short[3]; _tc[0] = (short)0; _tc[1] = (short)0; _tc[2] = (short)6; _tcs[0 ] = _tc;
      _tc = new short[3]; _tc[0] = (short)0; _tc[1] = (short)0; _tc[2] = (short)1; _tcs[1 ] = _tc;
      _tc = new short[3]; _tc[0] = (short)0; _tc[1] = (short)0; _tc[2] = (short)4; _tcs[2 ] = _tc;
      Asn1Tag _t = decBuf.peekTag();
      for (int _i = 0; _i < _tcs.length; _i++) {
        if (_t.equals ((short)_tcs[_i][0], (short)_tcs[_i][1], (int)_tcs[_i][2])) throw new Asn1SeqOrderException ();
      }
    }

  }

  // Encode method
  public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
    throws Asn1Exception { 
    boolean _strictChecks = AlgorithmIdentifier.strictChecks;
    int _totalSize = 0;

    // The value goes first because the buffer is built from the end; a missing value aborts before
    // anything else is written.
    if (extnValue != null)
      _totalSize += extnValue.encode(encBuf, true);
    else
      throw new Asn1MissingRequiredException (__x509Strings[0]);
    if (_strictChecks) throw new Asn1MissingRequiredException (__x509Strings[0]);
    // A false critical is left out of the output, so decoding it back yields the same false
    // through init.
    if ((critical != null) && (!critical.equals(false)))
      _totalSize += critical.encode(encBuf, true);
    if (extnID != null)
      _totalSize += extnID.encode(encBuf, true);
    else
      throw new Asn1MissingRequiredException (__x509Strings[1]);
    if (_strictChecks) throw new Asn1MissingRequiredException (__x509Strings[1]);

    // The length passed in is the sum of the encoded field sizes.
    if (explicit)
      _totalSize += encBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalSize);

    return _totalSize;
  }

  // Print method
  public void print(PrintStream _ps, String _varName, int _level) { 
    indent (_ps, _level);
    // Prints the name line, then each non-null field one level deeper, then an indented blank
    // line.
    _ps.println (_varName + __x509Strings[6]);
    if (extnID != null)
      extnID.print(_ps, __x509Strings[4], _level + 1);
    if (critical != null)
      critical.print(_ps, __x509Strings[7], _level + 1);
    if (extnValue != null)
      extnValue.print(_ps, __x509Strings[5], _level + 1);
    indent (_ps, _level);
    _ps.println ("");
  }

  // Reverses the XOR masking applied to the string table entries
  private static String unmask(String masked) {
    // XORs each character with a mask that cycles through five values by position; index 6 gives 6
    // % 5 = 1, so it uses 93.
    char[] chars = masked.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 5) {
        case 0: mask = 19; break;
        case 1: mask = 93; break;
        case 2: mask = 113; break;
        case 3: mask = 99; break;
        default: mask = 23; break;
      }
      chars[j] = (char) (chars[j] ^ mask);
    }
    // Interning makes equal table entries share one String instance.
    return new String(chars).intern();
  }


  // Instance fields
  public Asn1ObjectIdentifier extnID;
  public Asn1Boolean critical;
  public Asn1OctetString extnValue;

  private static final long serialVersionUID = 55L;

  private static final String[] __x509Strings;

  static { 
    // Eight entries: indices 0 to 3 name fields in missing-element errors, and indices 4 to 7 are
    // the labels used by print.
    String[] strs = new String[8];
    int i = 0;

      strs[i++] = unmask("");
      strs[i++] = unmask("");
      strs[i++] = unmask("");
      strs[i++] = unmask("");
      strs[i++] = unmask("");
      strs[i++] = unmask("");
      strs[i++] = unmask("");
      strs[i++] = unmask("");

    __x509Strings = strs;
    setKey(RuntimeKey.KEY);
  }

}
