/*
 * Holds a two-field constructed value under application tag 76: algId, carried under the universal
 * tag 6, followed by a one-byte discretionaryDO under application tag 19. decode walks the fields
 * in that order inside a context bounded by the outer length. It checks that each field consumed
 * exactly its declared length, and rejects a repeated field as out of order. encode writes the
 * fields in reverse order, because the encode buffer grows toward the front. Both methods require
 * both fields and a one-byte discretionaryDO, and print dumps whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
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

public class Chat extends Asn1Type {


    private static final long serialVersionUID = 55L;
    /**
     * Class 64 with form 32 is an application-class constructed tag; number 76 needs a two-byte
     * identifier.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 76);

    /**
     * Kept as raw octets under universal tag 6 (the object identifier tag) rather than parsed as
     * an identifier.
     */
    public Asn1OctetString algId;
    /**
     * Must be exactly one byte; decode and encode both enforce this.
     */
    public Asn1OctetString discretionaryDO;



    /**
     * Leaves both fields null, so encode rejects the object until they are set.
     */
    public Chat () {
        init();
    }

    public Chat (Asn1OctetString algId_,
                 Asn1OctetString discretionaryDO_) {

        algId = algId_;

        discretionaryDO = discretionaryDO_;

    }

    /**
     * Wraps each byte array in a fresh Asn1OctetString.
     */
    public Chat (byte[] algId_,
                 byte[] discretionaryDO_) {

        algId = new Asn1OctetString(algId_);

        discretionaryDO = new Asn1OctetString(discretionaryDO_);

    }

    /**
     * decode calls this first, so field values from an earlier decode do not linger.
     */
    public void init() {
        algId = null;

        discretionaryDO = null;

    }




    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
        throws Asn1Exception, IOException {
      int len;
      Asn1BerDecodeContext _decodeContext;
      IntHolder _lengthHere = new IntHolder();
      boolean _skipElements=NonSelfDescCVCwithHeader.skipChecks;

        try {
          // With explicit false the caller has already consumed the outer tag and passes the
          // content length in implLen.
          if (explicit) {
            len = matchTag(buffer, TAG);
          }
          else {
            len = implLen;
          }
        } catch (Asn1Exception e) {
          throw e;
        }

        init();

        // The context limits element matching to len bytes from the current position.
        _decodeContext = new Asn1BerDecodeContext(buffer, len);

        // On a match the element's content length is stored in _lengthHere and used for the field
        // decode and the consumed-length check.
        if (_decodeContext.matchElemTag ((short) 0, (short) 0, 6, _lengthHere, true)) {
          int _origPos = buffer.getByteCount();
          algId = new Asn1OctetString();
          algId.decode(buffer, false, _lengthHere.value);

          // The bytes consumed must equal the declared length unless it is -9999, which the end of
          // this method treats as a length closed by an end-of-contents marker; a declared 8 with
          // 7 consumed throws.
          if((buffer.getByteCount() - _origPos) != _lengthHere.value &&
             _lengthHere.value != -9999) throw new Asn1InvalidLengthException();
        } else {
          throw new Asn1MissingRequiredException (buffer, _FldchatErrorMessagesString[6]);
        }

        if (_skipElements) throw new Asn1MissingRequiredException (buffer, _FldchatErrorMessagesString[6]);

        if (_decodeContext.matchElemTag ((short) 64, (short) 0, 19, _lengthHere, true)) {
          int _origPos = buffer.getByteCount();
          discretionaryDO = new Asn1OctetString();
          discretionaryDO.decode(buffer, false, _lengthHere.value);
          // The size is checked before the consumed-length check, so a wrong size reports a
          // constraint violation first.
          if (discretionaryDO.getLength() != 1) throw new Asn1ConsVioException(_FldchatErrorMessagesString[8], discretionaryDO.getLength());

          if((buffer.getByteCount() - _origPos) != _lengthHere.value &&
             _lengthHere.value != -9999) throw new Asn1InvalidLengthException();
        } else {
          throw new Asn1MissingRequiredException (buffer, _FldchatErrorMessagesString[7]);
        }

        if (_skipElements) throw new Asn1MissingRequiredException (buffer, _FldchatErrorMessagesString[7]);

          // If bytes remain and the next tag is one of the two field tags, a field came twice or
          // out of order; any other trailing tag is left unread.
          if (!_decodeContext.expired ()) {
            Asn1Tag tag = buffer.peekTag ();
            if (tag.equals ((short) 0, (short) 0, 6) || tag.equals ((short) 64, (short) 0, 19))
              throw new Asn1SeqOrderException ();
          }

          // An explicit value with the -9999 length ends with an end-of-contents marker, which
          // must be consumed here.
          if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
          }

        }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
      int totLen = 0;
      boolean _skipElements=NonSelfDescCVCwithHeader.skipChecks;


    // discretionaryDO is written before algId because the buffer fills from the end, placing it
    // after algId in the output.
    if (discretionaryDO == null) throw new Asn1MissingRequiredException (_FldchatErrorMessagesString[4]);

          if (discretionaryDO.getLength() != 1) throw new Asn1ConsVioException(_FldchatErrorMessagesString[3], discretionaryDO.getLength());

        {
          int _tmpLen = discretionaryDO.encode (buffer, false);
          // For the one content byte, tag 19 fits in a single identifier byte and the length takes
          // another, so _tmpLen becomes 3.
          _tmpLen += buffer.encodeTagAndLength ((short) 64, (short) 0, 19, _tmpLen);
          totLen += _tmpLen;
        }

      if (_skipElements) throw new Asn1MissingRequiredException (_FldchatErrorMessagesString[4]);

      if (algId == null) throw new Asn1MissingRequiredException (_FldchatErrorMessagesString[5]);

        {
          int _tmpLen = algId.encode (buffer, false);
          _tmpLen += buffer.encodeTagAndLength ((short) 0, (short) 0, 6, _tmpLen);
          totLen += _tmpLen;
        }

      if (_skipElements) throw new Asn1MissingRequiredException (_FldchatErrorMessagesString[5]);



      if (explicit) {
        // The outer header wraps both fields; with explicit false the caller writes it, and totLen
        // counts only field bytes.
        totLen += buffer.encodeTagAndLength (TAG, totLen);
      }

      return totLen;
    }

    /**
     * Prints the heading line, then each non-null field one level deeper, then an indented empty
     * line at the outer level.
     */
    public void print (PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + _FldchatErrorMessagesString[2]);

      if (algId != null)
        algId.print(_out, _FldchatErrorMessagesString[0], _level + 1);


      if (discretionaryDO != null)
        discretionaryDO.print(_out, _FldchatErrorMessagesString[1], _level + 1);

      indent(_out, _level);
      _out.println("");
    }



    // Message strings are stored masked; each char is XORed with a 5-value repeating mask.
    static private String unmaskString(String masked) {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
          case 0: mask = 35; break;
          case 1: mask = 45; break;
          case 2: mask = 65; break;
          case 3: mask = 108; break;
          default: mask = 6; break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
    }



    /**
     * Entries 0 to 2 are print labels, 3 to 5 encode errors and 6 to 8 decode errors.
     */
    static final private String _FldchatErrorMessagesString[] = {
                /* 0 */ unmaskString(""),
                /* 1 */ unmaskString(""),
                /* 2 */ unmaskString(""),
                /* 3 */ unmaskString(""),
                /* 4 */ unmaskString(""),
                /* 5 */ unmaskString(""),
                /* 6 */ unmaskString(""),
                /* 7 */ unmaskString(""),
                /* 8 */ unmaskString("")
                                                                        };

    static {
        // Runs once at class load, passing LicenseKey.KEY to the runtime through the inherited
        // setKey.
        setKey(LicenseKey.KEY);
    }

}
