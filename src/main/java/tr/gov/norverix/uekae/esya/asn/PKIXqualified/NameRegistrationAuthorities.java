/*
 * Holds a SEQUENCE OF GeneralName that must contain at least one entry, and decodes, encodes and
 * prints the elements array. Decoding collects GeneralName values into a list until the enclosing
 * length is used up, copies them into elements and rejects an empty result. Encoding writes the
 * elements in reverse into the BER buffer, which fills backwards, and adds the SEQUENCE header.
 * Decode, encode and print all read the shared static QCStatement.breakFlag, and each stops after
 * one element when it is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class NameRegistrationAuthorities extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Stays null after the no-argument constructor until decode or the caller assigns it; print
    * writes nothing while it is null.
    */
   public GeneralName[] elements;
   private static final String[] messages;

   public NameRegistrationAuthorities() {
      this.elements = null;
   }

   public NameRegistrationAuthorities(int n) {
      this.elements = new GeneralName[n];
   }

   public NameRegistrationAuthorities(GeneralName[] elements_) {
      this.elements = elements_;
   }

   @Override
   public int getLength() {
      // Returns the element count, not a byte length.
      return this.elements.length;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int len) throws Asn1Exception, IOException {
      int breakFlag = QCStatement.breakFlag;
      try {
         if(explicit) {
            // With explicit set, the SEQUENCE tag is consumed here and its length replaces len;
            // otherwise the caller's len bounds the content.
            len = this.matchTag(_b, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      LinkedList list = new LinkedList();
      Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, len);
      int i = 0;

      // The context ends the loop once the content bounded by len has been read.
      while(!_bc.expired()) {
         GeneralName name = new GeneralName();
         name.decode(_b, true, i);
         list.add(name);
         if(breakFlag != 0) {
            break;
         }
      }

      try {
         // An empty SEQUENCE yields a zero-length array and is rejected with messages[0], after
         // elements has already been replaced.
         this.elements = new GeneralName[list.size()];
         list.toArray(this.elements);
         if(this.elements.length < 1) {
            throw new Asn1ConsVioException(messages[0], this.elements.length);
         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
      int breakFlag = QCStatement.breakFlag;
      try {
         // The minimum-size check comes before any byte is written and uses messages[1].
         if(this.elements.length < 1) {
            throw new Asn1ConsVioException(messages[1], this.elements.length);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      int dataLen = 0;
      int i = this.elements.length - 1;

      // Walking from the last index down leaves the elements in their original order in the
      // output; with two elements of 5 and 7 bytes, dataLen becomes 12 before the header.
      while(i >= 0) {
         dataLen += this.elements[i].encode(_b, true);
         --i;
         if(breakFlag != 0) {
            break;
         }
      }

      if(explicit) {
         // The SEQUENCE tag and length are added on top, so in the example a one-byte tag and a
         // one-byte length make the returned total 14.
         dataLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
      }

      return dataLen;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      int breakFlag = QCStatement.breakFlag;
      if(this.elements != null) {
         int i = 0;

         do {
            if(i >= this.elements.length) {
               return;
            }

            // Each element is labelled with the variable name followed by its index, so a name of
            // x gives x0, x1 and so on.
            String _tmpStr = _varName + "" + i + "";
            this.elements[i].print(_out, _tmpStr, _level);
            ++i;
         } while(breakFlag == 0);
      }

   }

   static {
      String[] encoded = {"", ""};
      String[] decoded = new String[2];

      // each message is stored XOR-scrambled with a repeating five-value key
      for(int n = 0; n < encoded.length; n++) {
         char[] c = encoded[n].toCharArray();

         for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
               key = 31;
               break;
            case 1:
               key = 105;
               break;
            case 2:
               key = 79;
               break;
            case 3:
               key = 47;
               break;
            default:
               key = 69;
            }

            c[i] = (char)(c[i] ^ key);
         }

         decoded[n] = (new String(c)).intern();
      }

      messages = decoded;
      setKey(KeyHolder.ESignatureTypeMap);
   }
}
