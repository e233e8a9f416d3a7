/*
 * Represents a CMS DigestedData SEQUENCE with four required components (version, digest algorithm,
 * encapsulated content and digest octets) and converts it to and from BER. decode reads the
 * components strictly in that order, each identified by its universal tag. It then rejects a
 * leftover element carrying one of those tags and, for indefinite-length input, consumes the
 * end-of-contents marker. encode writes the components in reverse order and then adds the SEQUENCE
 * header, while print dumps whichever fields are set. Error and print labels come from a static
 * string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class DigestedData extends Asn1Type {

   private static final long serialVersionUID = 55L;

   /**
    * All four fields are public and nullable; a null field counts as absent, and encode refuses to
    * write it.
    */
   public CMSVersion version;
   public AlgorithmIdentifier digestAlgorithm;
   public EncapsulatedContentInfo encapContentInfo;
   public Asn1OctetString digest;

   /**
    * Used before decode, which fills the fields; init leaves them all null.
    */
   public DigestedData () { 
      init();
   }

   public DigestedData (CMSVersion version, 
                        AlgorithmIdentifier digestAlgorithm, 
                        EncapsulatedContentInfo encapContentInfo, 
                        Asn1OctetString digest) {
      this.version = version;
      this.digestAlgorithm = digestAlgorithm;
      this.encapContentInfo = encapContentInfo;
      this.digest = digest;
   }

   /**
    * Convenience form that wraps a plain version number and raw digest bytes in their ASN.1 holder
    * types.
    */
   public DigestedData (long vers, 
                        AlgorithmIdentifier digestAlgorithm, 
                        EncapsulatedContentInfo encapContentInfo, 
                        byte [] digest) {
      this.version = new CMSVersion (vers);
      this.digestAlgorithm = digestAlgorithm;
      this.encapContentInfo = encapContentInfo;
      this.digest = new Asn1OctetString (digest);
   }

   /**
    * decode calls this first, so a reused instance holds no values from an earlier message if
    * decoding stops part way.
    */
   public void init() {
      version = null;
      digestAlgorithm = null;
      encapContentInfo = null;
      digest = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException {
      boolean implicit = CMSVersion.strictChecks;
      int vlen;

      // When explicit, the outer SEQUENCE tag and length are read here; otherwise the caller has
      // already consumed the tag and passes the content length in implicitLen.
      if (explicit)
      {
         try {
            vlen = matchTag (_b, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception _ex) {
            throw _ex;
         }
      }
      else
         vlen = implicitLen;

      init();

      // The context limits reading to vlen bytes, so expired() can later tell whether any content
      // is left inside this SEQUENCE.
      Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, vlen);
      IntHolder lenHolder = new IntHolder();

      try {
         // Arguments are universal class 0, primitive form 0 and tag number 2 (INTEGER); if the
         // next element does not match, the missing-component error is raised with its table
         // label.
         if (_c.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
            version = new CMSVersion ();
            version.decode (_b, true, lenHolder.value);
            if (implicit)
               throw new Asn1MissingRequiredException (_b, constants[2]);
         }
         else
            throw new Asn1MissingRequiredException (_b, constants[2]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      try {
         // Constructed form 32 with tag 16 is a SEQUENCE; the encapsulated content uses the same
         // tag, so only their position tells the two apart.
         if (_c.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
            digestAlgorithm = new AlgorithmIdentifier ();
            digestAlgorithm.decode (_b, true, lenHolder.value);
            if (implicit)
               throw new Asn1MissingRequiredException (_b, constants[3]);
         }
         else
            throw new Asn1MissingRequiredException (_b, constants[3]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      try {
         if (_c.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
            encapContentInfo = new EncapsulatedContentInfo ();
            encapContentInfo.decode (_b, true, lenHolder.value);
            if (implicit)
               throw new Asn1MissingRequiredException (_b, constants[0]);
         }
         else
            throw new Asn1MissingRequiredException (_b, constants[0]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      try {
         // Primitive OCTET STRING, tag 4, holding the digest value.
         if (_c.matchElemTag ((short)0, (short)0, 4, lenHolder, false)) {
            digest = new Asn1OctetString ();
            digest.decode (_b, true, lenHolder.value);
            if (implicit)
               throw new Asn1MissingRequiredException (_b, constants[1]);
         }
         else
            throw new Asn1MissingRequiredException (_b, constants[1]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      // Content left after the four components is tolerated unless its tag matches one already
      // read, which is treated as an element out of sequence.
      if (!_c.expired())
      {
         Asn1Tag _tag = _b.peekTag();

         // a further element carrying a known tag is out of order
         try {
            if (_tag.equals ((short)0, (short)0, 2) ||
                _tag.equals ((short)0, (short)32, 16) ||
                _tag.equals ((short)0, (short)0, 4))
               throw new Asn1SeqOrderException ();
         } catch (Asn1Exception _ex) {
            throw _ex;
         }
      }

      try {
         // A vlen of -9999 is the indefinite-length case, so the closing end-of-contents octets
         // must be consumed here, but only if this call read the outer tag.
         if (explicit && vlen == -9999)
            matchTag (_b, Asn1Tag.EOC);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
      boolean implicit = CMSVersion.strictChecks;
      int tlen = 0;

      try {
         // Components are encoded last to first because the BER encode buffer grows toward the
         // front; the output therefore reads version, algorithm, content, digest.
         if (digest != null)
         {
            tlen += digest.encode (_b, true);
            if (implicit)
               throw new Asn1MissingRequiredException (constants[6]);
         }
         else
            throw new Asn1MissingRequiredException (constants[6]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      try {
         if (encapContentInfo != null)
         {
            tlen += encapContentInfo.encode (_b, true);
            if (implicit)
               throw new Asn1MissingRequiredException (constants[5]);
         }
         else
            throw new Asn1MissingRequiredException (constants[5]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      try {
         if (digestAlgorithm != null)
         {
            tlen += digestAlgorithm.encode (_b, true);
            if (implicit)
               throw new Asn1MissingRequiredException (constants[4]);
         }
         else
            throw new Asn1MissingRequiredException (constants[4]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      try {
         if (version != null)
         {
            tlen += version.encode (_b, true);
            if (implicit)
               throw new Asn1MissingRequiredException (constants[7]);
         }
         else
            throw new Asn1MissingRequiredException (constants[7]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }

      // The header length comes from the summed content length; for example, 100 content bytes get
      // a two-byte header (tag plus one length byte), and 102 is returned.
      if (explicit)
         tlen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, tlen);

      return tlen;
   }

   @Override
   public void print(PrintStream _ps, String _varName, int _level) {
      indent (_ps, _level);
      _ps.println(_varName + constants[9]);

      try {
         // Unlike encode, print skips null fields silently and does not report them missing.
         if (version != null)
         {
            version.print (_ps, constants[10], _level+1);
            ;
         }
      } catch (Asn1MissingRequiredException _ex) {
         throw _ex;
      }

      try {
         if (digestAlgorithm != null)
         {
            digestAlgorithm.print (_ps, constants[11], _level+1);
            ;
         }
      } catch (Asn1MissingRequiredException _ex) {
         throw _ex;
      }

      try {
         if (encapContentInfo != null)
         {
            encapContentInfo.print (_ps, constants[8], _level+1);
            ;
         }
      } catch (Asn1MissingRequiredException _ex) {
         throw _ex;
      }

      try {
         if (digest != null)
         {
            digest.print (_ps, constants[12], _level+1);
            ;
         }
      } catch (Asn1MissingRequiredException _ex) {
         throw _ex;
      }


      // Closes the block at the caller's indent level.
      indent (_ps, _level);
      _ps.println("");
   }

   /**
    * Indices 0 to 3 label missing components during decode, 4 to 7 during encode, and 8 to 12 are
    * the print names.
    */
   private static final String[] constants;
   
   static {
      // each entry is stored masked with a repeating five-value XOR key
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
      int[] mask = { 5, 36, 15, 60, 96 };
      String[] ss = new String[13];
      // Each character is XORed with mask[m % 5], so the key repeats every five characters; the
      // third character, for example, uses 15.
      for (int j = 0; j < encoded.length; j++) {
         char[] c = encoded[j].toCharArray();
         for (int m = 0; m < c.length; m++) {
            c[m] = (char)(c[m] ^ mask[m % 5]);
         }
         // Interning lets equal labels share one String instance.
         ss[j] = new String (c).intern();
      }
      constants = ss;
      // Runs once at class load, after constants has been assigned.
      setKey (CmsStringKeys.ESignatureTypeMap);
   }
}
