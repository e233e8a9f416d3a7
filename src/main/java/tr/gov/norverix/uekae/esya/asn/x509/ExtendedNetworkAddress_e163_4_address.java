/*
 * Represents an ASN.1 SEQUENCE of two NumericString elements: a required number under context tag
 * [0], limited to 1..15 characters, and an optional sub_address under tag [1], limited to 1..40
 * characters. decode reads the elements in tag order inside a length-bounded decode context and
 * checks each size and each element's byte count. encode writes them in reverse order, sub_address
 * before number, as the BER encode buffer expects, and can then add the SEQUENCE tag. Error
 * messages and print labels come from a static string table that is built once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ExtendedNetworkAddress_e163_4_address
            extends Asn1Type {

   private static final long serialVersionUID = 55L;
   public Asn1NumericString number;
   public Asn1NumericString sub_address;

   /**
    * Both fields start null, so number must be assigned before encode is called or it throws.
    */
   public ExtendedNetworkAddress_e163_4_address () {
      init ();
   }

   public ExtendedNetworkAddress_e163_4_address (Asn1NumericString number_,
      Asn1NumericString sub_address_) {
      number = number_;
      sub_address = sub_address_;
   }

   /**
    * sub_address stays null, so encode omits tag [1] entirely.
    */
   public ExtendedNetworkAddress_e163_4_address (Asn1NumericString number_) {
      number = number_;
   }

   /**
    * The strings are wrapped without a size check; the 1..15 and 1..40 limits are enforced only in
    * encode and decode.
    */
   public ExtendedNetworkAddress_e163_4_address (String number_,
      String sub_address_) {
      number = new Asn1NumericString (number_);
      sub_address = new Asn1NumericString (sub_address_);
   }

   public ExtendedNetworkAddress_e163_4_address (String number_) {
      number = new Asn1NumericString (number_);
   }

   /*
    * Resets all fields of the object to their initial state.
    */
   public void init () {
      number = null;
      sub_address = null;
   }

   public boolean equals (Object obj) {
      boolean ret;

      if (this == obj) {
         return true;
      }

      if (!(obj instanceof ExtendedNetworkAddress_e163_4_address)) {
         return false;
      }

      ExtendedNetworkAddress_e163_4_address val = (ExtendedNetworkAddress_e163_4_address) obj;
      ret = true;

      if (number == null) {
         if (val.number != null) {
            return false;
         }
      }
      else {
         if (!number.equals (val.number)) {
            return false;
         }
      }

      if (sub_address == null) {
         if (val.sub_address != null) {
            return false;
         }
      }
      else {
         if (!sub_address.equals (val.sub_address)) {
            return false;
         }
      }

      return ret;
   }

   /**
    * A null field is skipped rather than mixed in; for example, with number hashing to 5 and
    * sub_address null, the result is 31 * 1 + 5 = 36.
    */
   public int hashCode () {
      final int PRIME = 31;
      int result = 1;

      if (number != null) {
         result = PRIME * result + number.hashCode ();
      }

      if (sub_address != null) {
         result = PRIME * result + sub_address.hashCode ();
      }

      return result;
   }

   public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength)
      throws
         Asn1Exception ,IOException
   {
      int explicitTagLen;

      // With explicit tagging, matchTag consumes the universal SEQUENCE tag and returns its
      // content length; otherwise the caller has already read the tag and passes the length in.
      explicitTagLen = explicit ? matchTag (_buf, Asn1Tag.SEQUENCE) : implicitLength;

      int totalDecodeLen = explicitTagLen;

      // Clears both fields first so that a sub_address absent from the input ends up null instead
      // of keeping a value from an earlier decode.
      init ();
      // The context limits element matching to totalDecodeLen content bytes, so a tag beyond the
      // sequence is never taken as one of its elements.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext (_buf, totalDecodeLen);
      IntHolder lenHolder = new IntHolder ();

      // Matches context-specific class (0x80), primitive form, tag number 0; on a match the tag is
      // consumed and lenHolder receives the element's content length.
      if (context.matchElemTag ((short) 0x0000080, (short) 0x0000000, 0,
            lenHolder, true))
      {
         int bytesDecoded = _buf.getByteCount ();

         // decode element from stream

         number = new Asn1NumericString ();
         number.decode (_buf, false, lenHolder.value);
         // The size rule is checked after reading; a 16-digit number decodes fully and then
         // throws.
         if ((number.getLength () >= 1) && (number.getLength () <= 15))
         {
         }
         else {
            throw new Asn1ConsVioException (strings[3], number.getLength ());
         }
         // Bytes actually consumed must equal the declared length; an indefinite length has no
         // fixed count, so the comparison is skipped for it.
         int elemLen = _buf.getByteCount () - bytesDecoded;

         if ((elemLen != lenHolder.value) &&
            (lenHolder.value != Asn1Type.INDEFINITE_LENGTH))
         {
            throw new Asn1InvalidLengthException ();
         }

         if (AlgorithmIdentifier.strictChecks) {
            throw new Asn1MissingRequiredException (_buf, strings[4]);
         }
      }
      else {
         // With no [0] tag present, the required number is reported missing.
         throw new Asn1MissingRequiredException (_buf, strings[4]);
      }

      // Tag [1] is optional, so no match simply leaves sub_address null.
      if (context.matchElemTag ((short) 0x0000080, (short) 0x0000000, 1,
            lenHolder, true))
      {
         int bytesDecoded = _buf.getByteCount ();

         // decode element from stream

         sub_address = new Asn1NumericString ();
         sub_address.decode (_buf, false, lenHolder.value);
         if ((sub_address.getLength () >= 1) && (sub_address.getLength () <= 40))
         {
         }
         else {
            throw new Asn1ConsVioException (strings[5], sub_address.getLength ());
         }
         int elemLen = _buf.getByteCount () - bytesDecoded;

         if ((elemLen != lenHolder.value) &&
            (lenHolder.value != Asn1Type.INDEFINITE_LENGTH))
         {
            throw new Asn1InvalidLengthException ();
         }
      }

      // If content bytes remain after both elements and the next tag is [0] or [1], an element is
      // repeated or out of order.
      if (!context.expired ()) {
         Asn1Tag peekTag_ = _buf.peekTag ();

         if ((peekTag_.equals ((short) 0x0000080, (short) 0x0000000, 0)) ||
            (peekTag_.equals ((short) 0x0000080, (short) 0x0000000, 1)))
         {
            throw new Asn1SeqOrderException ();
         }
      }
   }

   public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
      throws
         Asn1Exception
   {
      int totalCodeLen = 0;

      if (sub_address == null) {
         // optional field is missing
      }
      else {
         // A length of 0, such as an empty string, fails this range check just as 41 characters
         // would.
         if ((sub_address.getLength () >= 1) &&
            (sub_address.getLength () <= 40))
         {
         }
         else {
            throw new Asn1ConsVioException (strings[1], sub_address.getLength ());
         }

         // Content is encoded implicitly first; encodeTagAndLength then adds the [1] tag and a
         // length of codeLen, and both byte counts go into the total.
         int codeLen = sub_address.encode (_buf, false);

         totalCodeLen +=
            (codeLen +
               _buf.encodeTagAndLength ((short) 0x0000080, (short) 0x0000000, 1,
                  codeLen));
      }

      // number is required, so a null value stops encoding here.
      if (number == null) {
         throw new Asn1MissingRequiredException (strings[2]);
      }
      else {
         if ((number.getLength () >= 1) && (number.getLength () <= 15)) {
         }
         else {
            throw new Asn1ConsVioException (strings[0], number.getLength ());
         }

         int codeLen = number.encode (_buf, false);

         totalCodeLen +=
            (codeLen +
               _buf.encodeTagAndLength ((short) 0x0000080, (short) 0x0000000, 0,
                  codeLen));
      }

      if (AlgorithmIdentifier.strictChecks) {
         throw new Asn1MissingRequiredException (strings[2]);
      }

      // add the SEQUENCE tag when tagging is explicit
      if (explicit) {
         // The SEQUENCE header covers every content byte counted so far, so it is added only after
         // both elements are written.
         totalCodeLen += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalCodeLen);
      }

      return totalCodeLen;
   }

   /**
    * Prints a header line at _level, each present field one level deeper, then a closing line at
    * the original indent.
    */
   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + strings[8]);

      if (number != null) {
         number.print (_out, strings[6], _level + 1);
      }

      if (sub_address != null) {
         sub_address.print (_out, strings[7], _level + 1);
      }

      indent (_out, _level);
      _out.println ("");
   }

   /**
    * Shared lookup table: indices 0–5 hold constraint and missing-element messages, 6–7 hold field
    * labels and 8 holds the print header suffix.
    */
   private static final String[] strings;

   // unmasks the XOR-encoded string table, then registers the runtime key
   static  {
      String[] table = new String[9];
      String[] strData = { "", "", "", "", "", "", "", "", "" };

      for (int tableIndex = 0; tableIndex < strData.length; tableIndex++) {
         char[] array = strData[tableIndex].toCharArray ();

         for (int charIndex = 0; charIndex < array.length; charIndex++) {
            int xorValue;

            // The XOR key cycles every five characters, so characters 0, 5, 10 and so on all use
            // the same value.
            switch (charIndex % 5) {
               case 0:
                  xorValue = 39;
                  break;

               case 1:
                  xorValue = 12;
                  break;

               case 2:
                  xorValue = 118;
                  break;

               case 3:
                  xorValue = 93;
                  break;

               default:
                  xorValue = 4;
                  break;
            }

            array[charIndex] = (char) (array[charIndex] ^ xorValue);
         }

         // Each unmasked entry is interned before it is stored at the same index it had in
         // strData.
         table[tableIndex] = new String (array).intern ();
      }

      strings = table;
      // Runs once at class load, after strings has been assigned.
      setKey (RuntimeKey.KEY);
   }

}
