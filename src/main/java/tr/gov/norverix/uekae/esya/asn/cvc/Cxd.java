/*
 * Holds a six-byte octet string under the application-class primitive tag 36, checking that size
 * on both decode and encode. decode matches the tag itself, lets the octet-string base class read
 * the contents, and only then checks the size. encode checks the size first, writes the contents,
 * then adds the tag and length. Error texts come from a string table built once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

public class Cxd extends Asn1OctetString {


    private static final long serialVersionUID = 55L;
    /**
     * Class 64 is application and form 0 primitive; tag number 36 is above 30, so the identifier
     * needs two bytes.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 0, 36);

    public Cxd () {
        super();
    }

    public Cxd (byte[] value) {
        super(value);
    }

    public Cxd (byte[] value,int offset_, int length_) {
        super(value, offset_, length_);
    }

    public Cxd (String value_) throws Asn1ValueParseException {
        super(value_);
    }




    /**
     * The explicit flag and implLen are not consulted: the tag is always matched, and its length
     * drives the base-class decode, so a wrong-sized value is read fully before being rejected.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
        throws Asn1Exception, IOException {
      int len;
      try {
        len = matchTag(buffer, (short) 64, (short) 0, 36);
  
        super.decode(buffer, false, len);

        if (getLength() != 6) throw new Asn1ConsVioException(_FldcertificateExpirationDateErrorMessagesString[1], getLength());

      } catch (Asn1Exception e) {
        throw e;
      }
    }





    /**
     * Returns total bytes written; six content bytes, two tag bytes and one length byte make 9,
     * and explicit is ignored.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
      int totLen = 0;
      try {
        if (getLength() != 6) throw new Asn1ConsVioException(_FldcertificateExpirationDateErrorMessagesString[0], getLength());

      } catch (Asn1Exception e) {
        throw e;
      }
      totLen += super.encode (buffer, false);

      int tagAndLength = buffer.encodeTagAndLength ((short) 64, (short) 0, 36, totLen);
      return totLen + tagAndLength;
    }



    // Message strings are stored masked; each char is XORed with a 5-value repeating mask.
    static private String unmaskString(String masked) {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
          // The key value cycles with the index, so characters 0, 5 and 10 share one value.
          case 0: mask = 74; break;
          case 1: mask = 3; break;
          case 2: mask = 21; break;
          case 3: mask = 65; break;
          default: mask = 30; break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      // Interning lets equal texts share one String instance.
      return new String(chars).intern();
    }



    /**
     * Entry 0 is the encode size-violation text and entry 1 the decode one.
     */
    static final private String _FldcertificateExpirationDateErrorMessagesString[] = {
                /* 0 */ unmaskString(""),
                /* 1 */ unmaskString("")
                                                                        };

    static {
        // Runs once at class load, passing LicenseKey.KEY to the runtime through setKey.
        setKey(LicenseKey.KEY);
    }

}
