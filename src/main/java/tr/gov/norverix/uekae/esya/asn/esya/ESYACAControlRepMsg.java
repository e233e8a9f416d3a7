/*
 * Maps a BER-encoded ASN.1 SEQUENCE of six elements to public fields and back: one required
 * enumerated value, an optional enumerated value, two optional UTF8 strings and two optional
 * nested sequences. decode resets all fields and then matches elements strictly in declaration
 * order. encode writes them in reverse, because the encode buffer fills from the end. print walks
 * the same fields for a readable dump, using labels from a static table that the class initializer
 * builds by running each entry through decodeString.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for ESYACAControlRepMsg ::= SEQUENCE
 */
public class ESYACAControlRepMsg extends Asn1Type {

  private static final long serialVersionUID = 55L;
  /**
   * The only required element; decode and encode both throw when it is absent.
   */
  public ESYACAControlRepMsg_donuskodu donuskodu = null;
  public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi = null;
  public Asn1UTF8String message = null;
  public Asn1UTF8String errorStr = null;
  public ESYACAStatus status = null;
  public ESYAParametreleri params = null;

  public ESYACAControlRepMsg() {
    init();
  }

  public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu) {
    this.donuskodu = donuskodu;
  }

  public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu,
                             ESYACAControlRepMsg_cevapislemtipi cevapislemtipi,
                             String message,
                             String errorStr,
                             ESYACAStatus status,
                             ESYAParametreleri params) {
    this.donuskodu = donuskodu;
    this.cevapislemtipi = cevapislemtipi;
    // Wrapping the strings means message and errorStr are always non-null objects here, so encode
    // writes both elements. With the constructor below, a null argument leaves that element out
    // instead.
    this.message = new Asn1UTF8String(message);
    this.errorStr = new Asn1UTF8String(errorStr);
    this.status = status;
    this.params = params;
  }

  public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu,
                             ESYACAControlRepMsg_cevapislemtipi cevapislemtipi,
                             Asn1UTF8String message,
                             Asn1UTF8String errorStr,
                             ESYACAStatus status,
                             ESYAParametreleri params) {
    this.donuskodu = donuskodu;
    this.cevapislemtipi = cevapislemtipi;
    this.message = message;
    this.errorStr = errorStr;
    this.status = status;
    this.params = params;
  }

  public void init() {
    donuskodu = null;
    cevapislemtipi = null;
    message = null;
    errorStr = null;
    status = null;
    params = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
    throws Asn1Exception, IOException {

    if (_explicit) {
      _len = matchTag(_b, Asn1Tag.SEQUENCE);
    }

    // Clears fields left from an earlier decode, so elements absent from this input end up null.
    init();

    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _len);
    IntHolder _lh = new IntHolder();

    Asn1Tag _t;

    // Universal tag 10 is ENUMERATED. The next element uses the same tag, so the first enumerated
    // value always lands in donuskodu and a second one in cevapislemtipi.
    if (_bc.matchElemTag((short)0, (short)0, (int)10, _lh, false)) {
      donuskodu = ESYACAControlRepMsg_donuskodu.valueOf(_b.decodeEnumValue(ESYACAControlRepMsg_donuskodu.TAG, true, _lh.value));
      // a set failure flag makes the required element count as missing
      if (_esyaValues.failureFlag != 0) {
        throw new Asn1MissingRequiredException(_b, fieldNames[8]);
      }
    } else {
      throw new Asn1MissingRequiredException(_b, fieldNames[8]);
    }

    if (_bc.matchElemTag((short)0, (short)0, (int)10, _lh, false)) {
      cevapislemtipi = ESYACAControlRepMsg_cevapislemtipi.valueOf(_b.decodeEnumValue(ESYACAControlRepMsg_cevapislemtipi.TAG, true, _lh.value));
    }

    // Tag 12 is UTF8String; a single string is always read as message, since errorStr is only
    // tried after it.
    if (_bc.matchElemTag((short)0, (short)0, (int)12, _lh, false)) {
      message = new Asn1UTF8String();
      message.decode(_b, true, _lh.value);
    }

    if (_bc.matchElemTag((short)0, (short)0, (int)12, _lh, false)) {
      errorStr = new Asn1UTF8String();
      errorStr.decode(_b, true, _lh.value);
    }

    // Constructed tag 16 is SEQUENCE, shared by status and params, so a lone nested sequence is
    // always taken as status.
    if (_bc.matchElemTag((short)0, (short)32, (int)16, _lh, false)) {
      status = new ESYACAStatus();
      status.decode(_b, true, _lh.value);
    }

    if (_bc.matchElemTag((short)0, (short)32, (int)16, _lh, false)) {
      params = new ESYAParametreleri();
      params.decode(_b, true, _lh.value);
    }

    // Leftover content whose tag matches one of this type's element tags means an element was
    // repeated or out of order, for example a third enumerated value. Trailing content with any
    // other tag raises nothing here.
    if (!_bc.expired()) {
      _t = _b.peekTag();
      if (_t.equals((short)0, (short)0, (int)10) ||
        (_t.equals((short)0, (short)0, (int)12)) ||
        (_t.equals((short)0, (short)32, (int)16))) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception {

    int enc_len = 0;

    // Fields are encoded last to first so the bytes come out in declaration order. Each call
    // returns its byte count, which is summed into enc_len.
    if (params != null) {
      enc_len += params.encode(_b, true);
    }

    if (status != null) {
      enc_len += status.encode(_b, true);
    }

    if (errorStr != null) {
      enc_len += errorStr.encode(_b, true);
    }

    if (message != null) {
      enc_len += message.encode(_b, true);
    }

    if (cevapislemtipi != null) {
      enc_len += cevapislemtipi.encode(_b, true);
    }

    if (donuskodu != null) {
      enc_len += donuskodu.encode(_b, true);
      // a set failure flag makes the required element count as missing
      if (_esyaValues.failureFlag != 0) {
        throw new Asn1MissingRequiredException(fieldNames[7]);
      }
    } else {
      throw new Asn1MissingRequiredException(fieldNames[7]);
    }

    // With _explicit, the SEQUENCE tag and the total content length (for example 20 bytes) are
    // prefixed and added to the returned count; without it, the caller supplies the tag.
    if (_explicit) {
      enc_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, enc_len);
    }
    return enc_len;

  }

  @Override
  public void print(PrintStream _out, String _varName, int _indent) {
    // Prints the name line, then each non-null field one level deeper, then a blank line at the
    // outer indent.
    indent(_out, _indent);
    _out.println(_varName + fieldNames[6]);
    if (donuskodu != null) {
      donuskodu.print(_out, fieldNames[3], _indent + 1);
    }
    if (cevapislemtipi != null) {
      cevapislemtipi.print(_out, fieldNames[4], _indent + 1);
    }
    if (message != null) {
      message.print(_out, fieldNames[1], _indent + 1);
    }
    if (errorStr != null) {
      errorStr.print(_out, fieldNames[2], _indent + 1);
    }
    if (status != null) {
      status.print(_out, fieldNames[5], _indent + 1);
    }
    if (params != null) {
      params.print(_out, fieldNames[0], _indent + 1);
    }
    indent(_out, _indent);
    _out.println("");
  }

  private static final String[] fieldNames;

  static {
    // Each entry is passed through decodeString once at class load, and the results become the
    // label table.
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decodeString(encoded[i]);
    }
    fieldNames = decoded;
    setKey(KeyHolder.ESignatureTypeMap);
  }

  // XORs each character with a repeating five-value key
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int k;
      // The key depends on position mod 5, so index 7 uses 7 % 5 = 2 and key 21; applying the
      // function twice returns the input.
      switch (i % 5) {
        case 0:
          k = 44;
          break;
        case 1:
          k = 58;
          break;
        case 2:
          k = 21;
          break;
        case 3:
          k = 73;
          break;
        default:
          k = 41;
          break;
      }
      chars[i] = (char) (chars[i] ^ k);
      i++;
    }
    // Interning returns the shared canonical instance of the result string.
    return new String(chars).intern();
  }
}
