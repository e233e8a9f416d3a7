/*
 * Restricts an INTEGER to the two values named by the constants picture (0) and
 * handwritten_signature (1), and rejects any other value on decode or encode. print writes the
 * value on one indented line, joining the variable name, messages[2] and the value text.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class PredefinedBiometricType extends Asn1Integer {
   private static final long serialVersionUID = 55L;
   public static final int picture = 0;
   public static final int handwritten_signature = 1;
   private static final String[] messages;

   public PredefinedBiometricType() {
   }

   public PredefinedBiometricType(long value_) {
      super(value_);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int len) throws Asn1Exception, IOException {
      try {
         super.decode(_b, explicit, len);
         // super.decode stores the value before the range test, so a rejected value such as 2
         // stays in this object when the exception propagates.
         if(this.value == 0L) {
            return;
         }

         if(this.value == 1L) {
            return;
         }

         // Any value other than 0 or 1, including negatives, fails with messages[1], which carries
         // the value.
         throw new Asn1ConsVioException(messages[1], this.value);
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
      try {
         // Only 0 and 1 reach super.encode; for any other value nothing is written and messages[0]
         // is reported.
         if(this.value == 0L) {
            return super.encode(_b, explicit);
         }

         if(this.value == 1L) {
            return super.encode(_b, explicit);
         }

         throw new Asn1ConsVioException(messages[0], this.value);
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // indent writes the leading spacing for the nesting level before the single output line.
      indent(_out, _level);
      _out.println(_varName + messages[2] + this.toString());
   }

   static {
      // Messages are indexed 0 for encode errors, 1 for decode errors and 2 for the print
      // separator.
      String[] encoded = {"", "", ""};
      String[] decoded = new String[3];

      // each message is stored XOR-scrambled with a repeating five-value key
      for(int n = 0; n < encoded.length; n++) {
         char[] c = encoded[n].toCharArray();

         for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
               key = 5;
               break;
            case 1:
               key = 70;
               break;
            case 2:
               key = 91;
               break;
            case 3:
               key = 106;
               break;
            default:
               key = 67;
            }

            c[i] = (char)(c[i] ^ key);
         }

         decoded[n] = (new String(c)).intern();
      }

      messages = decoded;
      setKey(KeyHolder.ESignatureTypeMap);
   }
}
