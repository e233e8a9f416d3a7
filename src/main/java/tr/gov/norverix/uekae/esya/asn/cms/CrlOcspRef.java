/*
 * Groups revocation references into a BER SEQUENCE of three optional, explicitly tagged parts: a
 * CRL list under [0], an OCSP list under [1] and other references under [2]. decode matches each
 * context tag in turn, lets the inner type decode inside it, and checks the bytes it consumed
 * against the tag's length. encode writes the parts in reverse, each with its wrapper, and print
 * shows the non-null ones. Any part may be null, including all three at once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class CrlOcspRef extends Asn1Type {

  public CRLListID crlids;
  public OcspListID ocspids;
  public OtherRevRefs otherRev;

  public CrlOcspRef() {
    init();
  }


  public CrlOcspRef(CRLListID crlids_, OcspListID ocspids_, OtherRevRefs otherRev_) {
    crlids = crlids_;
    ocspids = ocspids_;
    otherRev = otherRev_;
  }


  /**
   * Resets every part so that a decode into a reused object leaves absent parts null instead of
   * stale.
   */
  public void init() {
    crlids = null;
    ocspids = null;
    otherRev = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
    throws Asn1Exception, java.io.IOException {
    int implicitLength;

    // With _explicit set, the SEQUENCE tag is read here; otherwise _tlvByteCount already holds the
    // content length.
    if (_explicit) {
      try {
        implicitLength = matchTag(_b, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    } else {
      implicitLength = _tlvByteCount;
    }

    init();


    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, implicitLength);

    IntHolder elemLen = new IntHolder();

    try {
      // Class 128 with form 32 is a context-specific constructed tag. [0] wraps the CRL list,
      // which then decodes its own inner tag because explicit is passed as true.
      if ( _context.matchElemTag((short)128, (short)32, 0, elemLen, true) ) {
        // Reading the byte count before and after the inner decode gives the bytes it actually
        // used. If that differs from the [0] length, the wrapper and its content disagree. The
        // check is skipped when the length is -9999, the value this runtime uses for an indefinite
        // length.
        int curLen = _b.getByteCount();
        crlids = new CRLListID();
        crlids.decode(_b, true, elemLen.value);
        int decodeLen = _b.getByteCount() - curLen;
        if ((decodeLen != elemLen.value) && (elemLen.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      } else {
        crlids = null;
      }

      // [1] may appear without [0], since each tag is tried on its own, but only in the order 0,
      // 1, 2.
      if ( _context.matchElemTag((short)128, (short)32, 1, elemLen, true) ) {
        int curLen = _b.getByteCount();
        ocspids = new OcspListID();
        ocspids.decode(_b, true, elemLen.value);
        int decodeLen = _b.getByteCount() - curLen;
        if ((decodeLen != elemLen.value) && (elemLen.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      } else {
        ocspids = null;
      }

      // [2] carries the other revocation references and gets the same consumed-length check.
      if ( _context.matchElemTag((short)128, (short)32, 2, elemLen, true) ) {
        int curLen = _b.getByteCount();
        otherRev = new OtherRevRefs();
        otherRev.decode(_b, true, elemLen.value);
        int decodeLen = _b.getByteCount() - curLen;
        if ((decodeLen != elemLen.value) && (elemLen.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      } else {
        otherRev = null;
      }


      // A leftover element carrying any of the three tags came out of order or twice, and is
      // rejected.
      if (!_context.expired()) {
        Asn1Tag tlv = _b.peekTag();

        if (tlv.equals((short)128, (short)32, 0) ||
          tlv.equals((short)128, (short)32, 1) ||
          tlv.equals((short)128, (short)32, 2) ) {
          throw new Asn1SeqOrderException();
        }
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }
  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception {
    int _bytes = 0;

    // Parts are written from [2] down to [0] because the buffer grows backwards. Each inner
    // encoding is wrapped in its context tag and length; for example, a 10-byte CRL list gets the
    // header A0 0A and counts as 12.
    if (otherRev != null) {
      int _totalLen = otherRev.encode(_b, true);
      _totalLen += _b.encodeTagAndLength((short)128, (short)32, 2, _totalLen);
      _bytes += _totalLen;
    }

    if (ocspids != null) {
      int _totalLen = ocspids.encode(_b, true);
      _totalLen += _b.encodeTagAndLength((short)128, (short)32, 1, _totalLen);
      _bytes += _totalLen;
    }

    if (crlids != null) {
      int _totalLen = crlids.encode(_b, true);
      _totalLen += _b.encodeTagAndLength((short)128, (short)32, 0, _totalLen);
      _bytes += _totalLen;
    }



    // With all parts null and _explicit set, the result is the 2-byte empty SEQUENCE 30 00.
    if (_explicit) {
      _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
    }

    return _bytes;
  }

  @Override
  public void print(java.io.PrintStream _out, String _varName, int _indent) {

    // Prints a header line, then each present part one level deeper in tag order, then a blank
    // line.
    indent(_out, _indent);
    _out.println(_varName + labels[1]);

    try {
      if (crlids != null) {
        crlids.print(_out, labels[0], _indent + 1);
      }
    } catch (Asn1InvalidLengthException ex) {
      throw ex;
    }

    try {
      if (ocspids != null) {
        ocspids.print(_out, labels[2], _indent + 1);
      }
    } catch (Asn1InvalidLengthException ex) {
      throw ex;
    }

    try {
      if (otherRev != null) {
        otherRev.print(_out, labels[3], _indent + 1);
      }
    } catch (Asn1InvalidLengthException ex) {
      throw ex;
    }


    indent(_out, _indent);
    _out.println("");
  }

  private static final long serialVersionUID = 55L;

  /**
   * Names used by print for the header and the three parts, filled once by the static block.
   */
  private static final String[] labels;

  static {
    // Labels are stored XOR-masked and unmasked here
    String[] encoded = { "", "", "", "" };
    labels = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      // Each character is XORed with a mask chosen by its position modulo 5, cycling through five
      // fixed values.
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
          case 0:
            mask = 110;
            break;
          case 1:
            mask = 89;
            break;
          case 2:
            mask = 51;
            break;
          case 3:
            mask = 37;
            break;
          default:
            mask = 36;
            break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      // intern() makes repeated label strings share one instance.
      labels[n] = new String(chars).intern();
    }
    // Passes AsnStringKeys.key to the inherited setKey once, when the class loads.
    setKey(AsnStringKeys.key);
  }
}
