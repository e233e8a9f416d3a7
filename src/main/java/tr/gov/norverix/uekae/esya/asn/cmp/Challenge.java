/*
 * Holds a three-field ASN.1 SEQUENCE and converts it to and from BER through the asn1j runtime: an
 * optional one-way-function AlgorithmIdentifier, then two required octet strings, witness and
 * challenge. decode reads the fields in order from a context bounded to the SEQUENCE content and
 * rejects a stray repeat of a field's tag. encode writes the fields in reverse into the encode
 * buffer and returns the byte count, and print dumps whichever fields are set. The three public
 * fields are the state that both directions read and write, and init clears them before each
 * decode.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Challenge extends Asn1Type {
   public Challenge() {
      this.init();
   }

   public Challenge(AlgorithmIdentifier owf_, Asn1OctetString witness_, Asn1OctetString challenge_) {
      this.owf = owf_;
      this.witness = witness_;
      this.challenge = challenge_;
   }

   /**
    * Leaves owf null, so encode omits it and the SEQUENCE holds only the two octet strings.
    */
   public Challenge(Asn1OctetString witness_, Asn1OctetString challenge_) {
      this.witness = witness_;
      this.challenge = challenge_;
   }

   /**
    * Wraps the raw arrays in new Asn1OctetString objects; owf may be null and is then left out
    * when encoding.
    */
   public Challenge(AlgorithmIdentifier owf_, byte[] witness_, byte[] challenge_) {
      this.owf = owf_;
      this.witness = new Asn1OctetString(witness_);
      this.challenge = new Asn1OctetString(challenge_);
   }

   public Challenge(byte[] witness_, byte[] challenge_) {
      this.witness = new Asn1OctetString(witness_);
      this.challenge = new Asn1OctetString(challenge_);
   }

   /**
    * Called by decode before any field is read, so a reused instance whose new input lacks owf
    * does not keep the owf from an earlier decode.
    */
   public void init() {
      this.owf = null;
      this.witness = null;
      this.challenge = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean _tagAndLen, int _implicitLen) throws Asn1Exception, IOException {
      boolean failFlag = PKIStatusInfo.abortFlag;
      int _len;
      // With _tagAndLen the SEQUENCE tag is matched and its content length is read from the
      // buffer; otherwise the caller has already consumed the header, as with an implicit tag, and
      // passes the length in.
      if (_tagAndLen) {
         _len = this.matchTag(_b, Asn1Tag.SEQUENCE);
      } else {
         _len = _implicitLen;
      }

      this.init();
      // Bounds element matching to the _len content bytes of this SEQUENCE, so fields past its end
      // are never taken as its own.
      Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
      IntHolder _lenH = new IntHolder();
      // Universal constructed tag 16 is a SEQUENCE; owf is optional, so when the next element is
      // not one, decoding moves straight on to witness.
      if (_c.matchElemTag((short)0, (short)32, 16, _lenH, false)) {
         this.owf = new AlgorithmIdentifier();
         this.owf.decode(_b, true, _lenH.value);
      }

      // Universal primitive tag 4 is an OCTET STRING; witness must come next, or the missing-field
      // error is raised.
      if (!_c.matchElemTag((short)0, (short)0, 4, _lenH, false)) {
         throw new Asn1MissingRequiredException(_b, messages[6]);
      }
      this.witness = new Asn1OctetString();
      this.witness.decode(_b, true, _lenH.value);
      if (failFlag) {
         throw new Asn1MissingRequiredException(_b, messages[6]);
      }

      if (!_c.matchElemTag((short)0, (short)0, 4, _lenH, false)) {
         throw new Asn1MissingRequiredException(_b, messages[7]);
      }
      this.challenge = new Asn1OctetString();
      this.challenge.decode(_b, true, _lenH.value);
      if (failFlag) {
         throw new Asn1MissingRequiredException(_b, messages[7]);
      }

      // Bytes left inside the SEQUENCE are allowed unless they start with a SEQUENCE or OCTET
      // STRING tag, which would be a field repeated or out of order; other trailing tags raise no
      // error here.
      if (!_c.expired()) {
         Asn1Tag _peekTag = _b.peekTag();
         if (_peekTag.equals((short)0, (short)32, 16) || _peekTag.equals((short)0, (short)0, 4)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   /**
    * The BER encode buffer is filled from the end, so fields are written last to first: challenge,
    * then witness, then owf if present, and the SEQUENCE header goes on last in front of them.
    * Each encode call returns its byte count, which is summed; a 10-byte challenge and a 22-byte
    * witness with no owf give 32 content bytes, and a 2-byte header makes 34.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen) throws Asn1Exception {
      boolean failFlag = PKIStatusInfo.abortFlag;
      if (this.challenge == null) {
         throw new Asn1MissingRequiredException(messages[4]);
      }
      int _totLen = 0 + this.challenge.encode(_b, true);
      if (failFlag) {
         throw new Asn1MissingRequiredException(messages[4]);
      }

      if (this.witness == null) {
         throw new Asn1MissingRequiredException(messages[5]);
      }
      _totLen += this.witness.encode(_b, true);
      if (failFlag) {
         throw new Asn1MissingRequiredException(messages[5]);
      }

      if (this.owf != null) {
         _totLen += this.owf.encode(_b, true);
      }

      // Without _tagAndLen only the content bytes are written, for a caller that supplies its own
      // tag.
      if (_tagAndLen) {
         _totLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
      }

      return _totLen;
   }

   /**
    * Prints the header line, then each set field one level deeper in owf, witness, challenge
    * order; null fields are skipped rather than printed as empty.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      this.indent(_out, _level);
      _out.println(_varName + messages[0]);
      if (this.owf != null) {
         this.owf.print(_out, messages[3], _level + 1);
      }

      if (this.witness != null) {
         this.witness.print(_out, messages[2], _level + 1);
      }

      if (this.challenge != null) {
         this.challenge.print(_out, messages[1], _level + 1);
      }

      this.indent(_out, _level);
      _out.println("");
   }

   private static final long serialVersionUID = 55L;
   public AlgorithmIdentifier owf;
   public Asn1OctetString witness;
   public Asn1OctetString challenge;
   /**
    * Label and error texts indexed by the methods above, filled once in the static initializer.
    */
   private static final String[] messages;

   static {
      String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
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
            mask = 111;
            break;
         case 1:
            mask = 57;
            break;
         case 2:
            mask = 76;
            break;
         case 3:
            mask = 29;
            break;
         default:
            mask = 28;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
   }
}
