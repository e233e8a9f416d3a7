/*
 * Holds an ASN.1 SEQUENCE of two required AlgorithmIdentifiers, owf and then mac, and converts it
 * to and from BER through the asn1j runtime. decode clears the fields through init and then
 * requires both fields in that order within the SEQUENCE content. encode writes them in reverse
 * into the back-filled buffer and returns the total length, and print lists whichever fields are
 * set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DHBMParameter extends Asn1Type {
   public DHBMParameter() {
      this.init();
   }

   /**
    * Either argument may be null, but encode then fails with a missing-required error.
    */
   public DHBMParameter(AlgorithmIdentifier owf_, AlgorithmIdentifier mac_) {
      this.owf = owf_;
      this.mac = mac_;
   }

   /**
    * decode calls this first, so values from a previous decode never carry into a new one.
    */
   public void init() {
      this.owf = null;
      this.mac = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _tagAndLen, int _implicitLen) throws Asn1Exception, IOException {
      boolean failFlag = PKIStatusInfo.abortFlag;
      int _len;
      if (_tagAndLen) {
         _len = this.matchTag(_b, Asn1Tag.SEQUENCE);
      } else {
         _len = _implicitLen;
      }

      this.init();
      Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
      IntHolder _lenH = new IntHolder();
      // Both fields are universal SEQUENCEs (constructed, tag 16), so the tag alone cannot tell
      // them apart and position decides: the first is owf and the second is mac, and a missing one
      // raises the missing-required error.
      if (!_c.matchElemTag((short)0, (short)32, 16, _lenH, false)) {
         throw new Asn1MissingRequiredException(_b, messages[2]);
      }
      this.owf = new AlgorithmIdentifier();
      this.owf.decode(_b, true, _lenH.value);
      if (failFlag) {
         throw new Asn1MissingRequiredException(_b, messages[2]);
      }

      if (!_c.matchElemTag((short)0, (short)32, 16, _lenH, false)) {
         throw new Asn1MissingRequiredException(_b, messages[3]);
      }
      this.mac = new AlgorithmIdentifier();
      this.mac.decode(_b, true, _lenH.value);
      if (failFlag) {
         throw new Asn1MissingRequiredException(_b, messages[3]);
      }

      // A further SEQUENCE left inside the content means an extra or misplaced field and is
      // rejected; any other trailing tag passes.
      if (!_c.expired()) {
         Asn1Tag _peekTag = _b.peekTag();
         if (_peekTag.equals((short)0, (short)32, 16)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   /**
    * Works back to front: mac is written first, then owf ahead of it, then the SEQUENCE header
    * ahead of both. A 15-byte owf and a 12-byte mac give 27 content bytes, and with a 2-byte
    * header the method returns 29. Each required field is checked for null before it is written.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen) throws Asn1Exception {
      boolean failFlag = PKIStatusInfo.abortFlag;
      if (this.mac == null) {
         throw new Asn1MissingRequiredException(messages[0]);
      }
      int _totLen = 0 + this.mac.encode(_b, true);
      if (failFlag) {
         throw new Asn1MissingRequiredException(messages[0]);
      }

      if (this.owf == null) {
         throw new Asn1MissingRequiredException(messages[1]);
      }
      _totLen += this.owf.encode(_b, true);
      if (failFlag) {
         throw new Asn1MissingRequiredException(messages[1]);
      }

      // Skipped when the caller writes its own tag in front of the content.
      if (_tagAndLen) {
         _totLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
      }

      return _totLen;
   }

   /**
    * Prints the header, then owf and mac one level deeper when they are set, then a closing brace
    * at the original indent.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      _out.println(_varName + messages[6]);
      if (this.owf != null) {
         this.owf.print(_out, messages[4], _level + 1);
      }

      if (this.mac != null) {
         this.mac.print(_out, messages[5], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("}");
   }

   private static final long serialVersionUID = 55L;
   public AlgorithmIdentifier owf;
   public AlgorithmIdentifier mac;
   /**
    * Indexed texts for errors and printed labels, built once when the class loads.
    */
   private static final String[] messages;

   static {
      String[] encoded = new String[] { "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = reveal(encoded[i]);
      }
      messages = decoded;
      setKey(KeyHolder.ESignatureTypeMap);
   }

   // XORs each character with a repeating five-value mask.
   private static String reveal(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
         case 0:
            mask = 10;
            break;
         case 1:
            mask = 56;
            break;
         case 2:
            mask = 5;
            break;
         case 3:
            mask = 91;
            break;
         default:
            mask = 25;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
   }
}
