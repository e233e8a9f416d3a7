/*
 * Holds a CRL reference made of a required hash and an optional CrlIdentifier, and converts it to
 * and from BER as a SEQUENCE. decode clears the fields with init, reads the hash, then reads the
 * identifier if the next tag is SEQUENCE, and rejects a further SEQUENCE-tagged element as out of
 * order. encode writes the same components back to front and fails when crlHash is null. print
 * walks the same fields for a nested text dump, and all three methods take labels and exception
 * texts from the _messages table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CrlValidatedID extends Asn1Type {
   public OtherHash crlHash;
   public CrlIdentifier crlIdentifier;  // OPTIONAL

   public CrlValidatedID () {
      init ();
   }

   public CrlValidatedID (OtherHash crlHash_, CrlIdentifier crlIdentifier_) {
      crlHash = crlHash_;
      crlIdentifier = crlIdentifier_;
   }

   /**
    * Constructor that sets component(s) that are REQUIRED.
    */
   public CrlValidatedID (OtherHash crlHash_) {
      // crlIdentifier keeps its default null here, so encode omits it.
      crlHash = crlHash_;
   }

   public void init () {
      crlHash = null;
      crlIdentifier = null;
   }

   @Override
   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      Asn1BerDecodeContext context;
      int seqLen;
      if (explicit)
         seqLen = matchTag (buffer, Asn1Tag.SEQUENCE);
      else
         seqLen = implicitLength;

      context = new Asn1BerDecodeContext (buffer, seqLen);

      IntHolder num_read = new IntHolder ();

      // Clearing both fields first keeps a reused object from holding a crlIdentifier from an
      // earlier decode when the optional element is absent this time.
      init ();

      // Empty content means the required hash is missing.
      if (context.expired ())
         throw new Asn1MissingRequiredException(buffer, _messages [2]);

      // The hash may start with either a universal primitive OCTET STRING tag (0,0,4) or a
      // universal constructed SEQUENCE tag (0,32,16). peekTag only inspects the tag, and
      // OtherHash.decode is called with explicit set, so it reads the tag itself.
      Asn1Tag first_tag = buffer.peekTag ();
      if (first_tag.equals ((short)0, (short)0, (short)4)
          || first_tag.equals ((short)0, (short)32, (short)16)) {
         crlHash = new OtherHash ();
         crlHash.decode (buffer, true, num_read.value);
         if (CMSVersion.skipLoop)
            throw new Asn1MissingRequiredException(buffer, _messages [1]);
      }
      else
         throw new Asn1MissingRequiredException(buffer, _messages [1]);

      // Only a SEQUENCE tag next is taken as the optional crlIdentifier; otherwise the field stays
      // null from init.
      if (context.matchElemTag ((short)0, (short)32, (short)16, num_read, false)) {
         crlIdentifier = new CrlIdentifier ();
         crlIdentifier.decode (buffer, true, num_read.value);
      }

      // If there's one more element, it's out of order
      if (!context.expired ()) {
          // Only a SEQUENCE tag counts as out of order here; remaining elements with other tags
          // are left unread.
          Asn1Tag next_tag = buffer.peekTag ();
          if (next_tag.equals ((short)0, (short)32, (short)16)) {
             throw new Asn1SeqOrderException ();
          }
      }

   }  // end decode:SEQUENCE

   @Override
   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
   throws Asn1Exception {
      int seqLen = 0;

      // The encode buffer fills back to front, so crlIdentifier is written first and ends up after
      // crlHash in the output; when it is null it is simply left out.
      if (crlIdentifier != null) {
         seqLen += crlIdentifier.encode (buffer, true);
      }

      if (crlHash != null) {
         seqLen += crlHash.encode (buffer, true);
         if (CMSVersion.skipLoop)
            throw new Asn1MissingRequiredException(_messages [0]);
      }
      else
         throw new Asn1MissingRequiredException(_messages [0]);

      // With explicit false, no SEQUENCE tag or length is added, and the returned count covers
      // only the components.
      if (explicit) {
         seqLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, seqLen);
      }
      return seqLen;
   }

   @Override
   public void print (PrintStream _out, String _varName, int _level) {
       // Prints a header at _level, then each non-null field one level deeper, then a blank line
       // at the original indent.
       indent(_out, _level);
       _out.println (_varName + _messages [3]);

      if (crlHash != null)
         crlHash.print (_out, _messages [5], _level + 1);
      if (crlIdentifier != null)
         crlIdentifier.print (_out, _messages [4], _level + 1);
      indent(_out, _level);
      _out.println ("");
   }

   /**
    * Index 0 is the encode error for a missing hash, 1 the decode error for a missing hash, 2 the
    * empty-content error, 3 the print header suffix, 4 the crlIdentifier label and 5 the crlHash
    * label.
    */
   private static final String[] _messages;

   private static final long serialVersionUID = 55;

    static {
        // Message strings are kept XOR-encoded with a five-character key
        String[] encoded = {"", "", "", "", "", ""};
        String[] chunks = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] temp = encoded[index].toCharArray();
            for (int pos = 0; pos < temp.length; pos++) {
                switch (pos % 5) {
                    case 0:
                        temp[pos] = (char)('z' ^ temp[pos]);
                        break;
                    case 1:
                        temp[pos] = (char)('i' ^ temp[pos]);
                        break;
                    case 2:
                        temp[pos] = (char)('*' ^ temp[pos]);
                        break;
                    case 3:
                        temp[pos] = (char)('R' ^ temp[pos]);
                        break;
                    default:
                        temp[pos] = (char)('\016' ^ temp[pos]);
                }
            }
            chunks[index] = (new String(temp)).intern();
        }
        _messages = chunks;
        setKey(CmsKeys.key);
    }
}
