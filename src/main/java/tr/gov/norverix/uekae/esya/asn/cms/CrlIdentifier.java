/*
 * Holds a CRL reference made of an issuer Name, a UTC issue time and an optional INTEGER number,
 * and converts it to and from a BER SEQUENCE. decode reads the three elements in that fixed order
 * within a length-bounded context. encode writes them in reverse, because the encode buffer fills
 * from the end. print dumps whichever fields are set. Issuer and time are required in both
 * directions, while the number may be null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.IntHolder;

public class CrlIdentifier extends Asn1Type {

  public tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer;
  public Asn1UTCTime crlIssuedTime;
  /**
   * Optional field: null means the INTEGER is absent, so encode writes nothing for it and decode
   * leaves it null.
   */
  public Asn1BigInteger crlNumber;

  public CrlIdentifier() {
    init();
  }


  public CrlIdentifier(tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_, Asn1UTCTime crlIssuedTime_,
    Asn1BigInteger crlNumber_) {
    crlissuer = crlissuer_;
    crlIssuedTime = crlIssuedTime_;
    crlNumber = crlNumber_;
  }


  /**
   * crlNumber keeps its default null, so the encoded SEQUENCE carries only issuer and time.
   */
  public CrlIdentifier(tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_, Asn1UTCTime crlIssuedTime_) {
    crlissuer = crlissuer_;
    crlIssuedTime = crlIssuedTime_;
  }


  public CrlIdentifier(tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_, String crlIssuedTime_,
    Asn1BigInteger crlNumber_) {
    crlissuer = crlissuer_;
    crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
    crlNumber = crlNumber_;
  }


  public CrlIdentifier(tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer_, String crlIssuedTime_) {
    crlissuer = crlissuer_;
    crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
  }


  /**
   * decode calls this first so that a reused object keeps no value from an earlier decode when the
   * optional number is missing this time.
   */
  public void init() {
    crlissuer = null;
    crlIssuedTime = null;
    crlNumber = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
    throws Asn1Exception, java.io.IOException {
    int implicitLength;

    // With _explicit set, the outer SEQUENCE tag and length are read here and give the content
    // length; otherwise the caller has already consumed the tag and passes that length in
    // _tlvByteCount.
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


    // The context limits matching to implicitLength bytes, so matchElemTag stops at the end of
    // this SEQUENCE instead of reading into whatever follows it.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, implicitLength);

    IntHolder elemLen = new IntHolder();

    try {
      // Universal constructed tag 16 is SEQUENCE, the form a Name takes; the issuer must come
      // first or decoding fails with a missing-required error.
      if ( _context.matchElemTag((short)0, (short)32, 16, elemLen, false) ) {
        crlissuer = new tr.gov.norverix.uekae.esya.asn.x509.Name();
        crlissuer.decode(_b, true, elemLen.value);
        // CMSVersion.failFlag is checked after each required element, and when it is set decoding
        // stops with the same error as an absent element.
        if (CMSVersion.failFlag) {
          throw new Asn1MissingRequiredException(_b, labels[4]);
        }
      } else {
        throw new Asn1MissingRequiredException(_b, labels[4]);
      }

      // Tag 23 is UTCTime; it is required and must directly follow the issuer.
      if ( _context.matchElemTag((short)0, (short)0, 23, elemLen, false) ) {
        crlIssuedTime = new Asn1UTCTime(true);
        crlIssuedTime.decode(_b, true, elemLen.value);
        if (CMSVersion.failFlag) {
          throw new Asn1MissingRequiredException(_b, labels[5]);
        }
      } else {
        throw new Asn1MissingRequiredException(_b, labels[5]);
      }

      // Tag 2 is INTEGER; when the next element is not an INTEGER, crlNumber stays null and
      // decoding continues.
      if ( _context.matchElemTag((short)0, (short)0, 2, elemLen, false) ) {
        crlNumber = new Asn1BigInteger();
        crlNumber.decode(_b, true, elemLen.value);
      } else {
        // Optional element is not present
        crlNumber = null;
      }


      // Bytes left in the SEQUENCE that start with a UTCTime or INTEGER tag mean an element came
      // twice or out of order, so they raise a sequence-order error rather than being skipped.
      if (!_context.expired()) {
        Asn1Tag tlv = _b.peekTag();

        if (tlv.equals((short)0, (short)0, 23) ||
          tlv.equals((short)0, (short)0, 2) ) {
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

    // Fields go from last to first and _bytes adds up their full TLV lengths. Example: a 3-byte
    // INTEGER (02 01 05), a 15-byte 13-character UTCTime and a 20-byte Name give 38, and the
    // SEQUENCE header 30 26 adds 2, for 40.
    if (crlNumber != null) {
      _bytes += crlNumber.encode(_b, true);
    }

    if (crlIssuedTime != null) {
      _bytes += crlIssuedTime.encode(_b, true);
      if (CMSVersion.failFlag) {
        throw new Asn1MissingRequiredException(labels[7]);
      }
    } else {
      // A null time or issuer throws Asn1MissingRequiredException; the number is the only field
      // encode lets be null.
      throw new Asn1MissingRequiredException(labels[7]);
    }

    if (crlissuer != null) {
      _bytes += crlissuer.encode(_b, true);
      if (CMSVersion.failFlag) {
        throw new Asn1MissingRequiredException(labels[6]);
      }
    } else {
      throw new Asn1MissingRequiredException(labels[6]);
    }


    // Without _explicit only the content length is returned, for a caller that writes its own tag
    // around it.
    if (_explicit) {
      _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
    }

    return _bytes;
  }

  @Override
  public void print(java.io.PrintStream _out, String _varName, int _indent) {

    // Prints a header line, then each non-null field one indent level deeper in SEQUENCE order,
    // then a blank closing line.
    indent(_out, _indent);
    _out.println(_varName + labels[2]);

    try {
      if (crlissuer != null) {
        crlissuer.print(_out, labels[3], _indent + 1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }

    try {
      if (crlIssuedTime != null) {
        crlIssuedTime.print(_out, labels[1], _indent + 1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }

    try {
      if (crlNumber != null) {
        crlNumber.print(_out, labels[0], _indent + 1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }


    indent(_out, _indent);
    _out.println("");
  }

  private static final long serialVersionUID = 55L;

  /**
   * Names used by print and by the missing-required exceptions, filled once by the static block.
   */
  private static final String[] labels;

  static {
    // Labels are stored XOR-masked and unmasked here
    String[] encoded = { "", "", "", "", "", "", "", "" };
    labels = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      // Each character is XORed with a mask picked by its position modulo 5, so the five fixed
      // values repeat along the string.
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 99;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 10;
            break;
          default:
            mask = 92;
            break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      // intern() keeps one shared instance for each distinct label string.
      labels[n] = new String(chars).intern();
    }
    // Hands the shared AsnStringKeys.key to the inherited setKey once, when the class loads.
    setKey(AsnStringKeys.key);
  }
}
