/*
 * Wraps a PrintableString whose length must be exactly one character. The length is checked when a
 * value is read from BER and again before one is written. Each check throws Asn1ConsVioException
 * with the offending length and a message from the table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class Gender extends Asn1PrintableString {
   private static final long serialVersionUID = 55L;
   private static final String[] messages;

   public Gender() {
   }

   public Gender(String value_) {
      super(value_);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int len) throws Asn1Exception, IOException {
      try {
         super.decode(_b, explicit, len);
         // The check runs after super.decode has already stored the value, so on failure this
         // object still holds the rejected string.
         if(this.getLength() != 1) {
            throw new Asn1ConsVioException(messages[0], this.getLength());
         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
      try {
         // Checking before super.encode means nothing is written to the buffer when the length is
         // wrong, for example zero for an empty string or two for a two-character value.
         if(this.getLength() != 1) {
            throw new Asn1ConsVioException(messages[1], this.getLength());
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      return super.encode(_b, explicit);
   }

   static {
      // messages[0] is used by decode and messages[1] by encode.
      String[] encoded = {"", ""};
      String[] decoded = new String[2];

      // each message is stored XOR-scrambled with a repeating five-value key
      for(int n = 0; n < encoded.length; n++) {
         char[] c = encoded[n].toCharArray();

         for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
               key = 66;
               break;
            case 1:
               key = 3;
               break;
            case 2:
               key = 125;
               break;
            case 3:
               key = 14;
               break;
            default:
               key = 11;
            }

            // The key depends on the position modulo 5; for instance index 7 gives 7 % 5 = 2 and
            // uses 125.
            c[i] = (char)(c[i] ^ key);
         }

         decoded[n] = (new String(c)).intern();
      }

      messages = decoded;
      setKey(KeyHolder.ESignatureTypeMap);
   }
}
