/*
 * Represents a SEQUENCE holding a required object identifier, statementId, followed by an optional
 * open-type value, statementInfo, with BER decode, encode and print. Decoding requires the
 * identifier first, takes whatever single element follows as statementInfo, and rejects a further
 * identifier as out of order. Encoding writes statementInfo before statementId because the encode
 * buffer fills backwards, and it fails if statementId is null. When the public static breakFlag is
 * nonzero, decode and encode here raise a missing-required error, and the loops in
 * NameRegistrationAuthorities stop after one element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class QCStatement extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier statementId;
   public Asn1OpenType statementInfo;
   /**
    * Shared by every instance and read by NameRegistrationAuthorities; each check treats any
    * nonzero value the same way.
    */
   public static int breakFlag;
   private static final String labels[];

   /**
    * init clears both fields; the other constructors leave any field they do not set at its null
    * default.
    */
   public QCStatement() {
      this.init();
   }

   public QCStatement(Asn1ObjectIdentifier statementId_, Asn1OpenType statementInfo_) {
      this.statementId = statementId_;
      this.statementInfo = statementInfo_;
   }

   public QCStatement(Asn1ObjectIdentifier statementId_) {
      this.statementId = statementId_;
   }

   public QCStatement(int[] statementId_, Asn1OpenType statementInfo_) {
      this.statementId = new Asn1ObjectIdentifier(statementId_);
      this.statementInfo = statementInfo_;
   }

   public QCStatement(int[] statementId_) {
      this.statementId = new Asn1ObjectIdentifier(statementId_);
   }

   public void init() {
      this.statementId = null;
      this.statementInfo = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int len) throws Asn1Exception, IOException {
      try {
         if(explicit) {
            len = this.matchTag(_b, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // The fields are cleared before reading, so values from an earlier decode do not carry into
      // this one.
      this.init();
      Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, len);
      IntHolder lenHolder = new IntHolder();

      try {
         // Looks for universal class, primitive form and tag number 6 (OBJECT IDENTIFIER) as the
         // first element; lenHolder receives its content length.
         if(!_bc.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, labels[4]);
         }

         this.statementId = new Asn1ObjectIdentifier();
         this.statementId.decode(_b, true, lenHolder.value);
         // A nonzero breakFlag turns even a successful read into a missing-required error with
         // labels[4].
         if(breakFlag != 0) {
            throw new Asn1MissingRequiredException(_b, labels[4]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // statementInfo is optional, so it is read only when bytes remain; Asn1OpenType takes the
         // next element whatever its tag.
         if(!_bc.expired()) {
            this.statementInfo = new Asn1OpenType();
            this.statementInfo.decode(_b, true, 0);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      if(!_bc.expired()) {
         Asn1Tag tag = _b.peekTag();

         try {
            // An element left after statementInfo that is another OBJECT IDENTIFIER is reported as
            // a sequence-order error; other trailing elements are left unread.
            if(tag.equals((short)0, (short)0, 6)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
      int totalLen = 0;
      // Writing statementInfo first puts it after statementId in the output, matching the decode
      // order; for example, 10 bytes of info and an 11-byte identifier give a totalLen of 21
      // before the header.
      if(this.statementInfo != null) {
         totalLen += this.statementInfo.encode(_b, true);
      }

      try {
         if(this.statementId != null) {
            totalLen += this.statementId.encode(_b, true);
            if(breakFlag == 0) {
               return explicit?totalLen + _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen):totalLen;
            }
         }

         // Reached when statementId is null or breakFlag is nonzero; statementInfo may already be
         // in the buffer by then.
         throw new Asn1MissingRequiredException(labels[3]);
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         indent(_out, _level);
         // Prints the variable name with labels[1] as a heading, then each present field one level
         // deeper: labels[2] for statementId and labels[0] for statementInfo.
         _out.println(_varName + labels[1]);
         if(this.statementId != null) {
            this.statementId.print(_out, labels[2], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if(this.statementInfo != null) {
            this.statementInfo.print(_out, labels[0], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      indent(_out, _level);
      // Closes the block with an indented empty line at the outer level.
      _out.println("");
   }

   static {
      String[] encoded = {"", "", "", "", ""};
      String[] decoded = new String[5];

      // each label is stored XOR-scrambled with a repeating five-value key
      for(int n = 0; n < encoded.length; n++) {
         char[] c = encoded[n].toCharArray();

         for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
               key = 94;
               break;
            case 1:
               key = 75;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 50;
               break;
            default:
               key = 34;
            }

            c[i] = (char)(c[i] ^ key);
         }

         decoded[n] = (new String(c)).intern();
      }

      labels = decoded;
      setKey(KeyHolder.ESignatureTypeMap);
   }
}
