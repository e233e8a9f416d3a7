/*
 * Reads, writes and prints a BER-encoded SEQUENCE with a required algorithm identifier, a required
 * bit-string signature and an optional certificate list carried under a context-specific [0] tag.
 * decode consumes the elements in schema order and rejects missing required ones or a repeated
 * known tag; encode writes them last to first, because each tag and length are written only after
 * the content, whose size must be known first. Both work on the three public fields, which print
 * also reads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Signature extends Asn1Type {

//--------------------------------------
//
// constructors
//
//--------------------------------------

public Signature() {
   // All fields start null, so a fresh instance cannot be encoded until both required fields are
   // set.
   init();
}

public Signature(
          AlgorithmIdentifier signatureAlgorithm,
          Asn1BitString signature,
          _SeqOfCertificate certs
    )
{
   this.signatureAlgorithm = signatureAlgorithm;
   this.signature = signature;
   this.certs = certs;
}

/**
 * certs stays null here, so encode emits no [0] element.
 */
public Signature(
          AlgorithmIdentifier signatureAlgorithm,
          Asn1BitString signature
    )
{
   this.signatureAlgorithm = signatureAlgorithm;
   this.signature = signature;
}

//
// initialize all members
//

public void init () {
    // decode calls this first, so no field from an earlier decode survives into a new one.
    signatureAlgorithm = null;
    signature = null;
    certs = null;
}

//--------------------------------------
//
// asn.1 decode
//
//--------------------------------------

public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int implLen)
  throws Asn1Exception, IOException
{
int __llen;
Asn1BerDecodeContext __lcxt;
IntHolder __lciv;
Asn1Tag __ltg;

// When explicit, the SEQUENCE tag is read and checked here; otherwise the caller has already read
// the tag and passes its content length as implLen.
__llen = (explicit ? matchTag (__b, Asn1Tag.SEQUENCE) : implLen);
init ();
// The context limits tag matching to __llen bytes, which is how expired() later tells that the
// sequence content has ended.
__lcxt = new Asn1BerDecodeContext (__b,__llen);
__lciv = new IntHolder();

//
// decode:  signatureAlgorithm
//

if (__lcxt.matchElemTag ((short)0, (short)32,16, __lciv, false)) {
   signatureAlgorithm = new AlgorithmIdentifier();
   signatureAlgorithm.decode (__b, true, __lciv.value);
}
else {
   throw new Asn1MissingRequiredException(__b, stringTable[5]);
}

//
// decode:  signature
//

if (__lcxt.matchElemTag ((short)0, (short)0,3, __lciv, false)) {
   signature = new Asn1BitString();
   signature.decode (__b, true, __lciv.value);
}
else {
   throw new Asn1MissingRequiredException(__b, stringTable[4]);
}

//
// decode:  certs
//

if (__lcxt.matchElemTag ((short)128, (short)32,0, __lciv, true)) {

   int __lstart = __b.getByteCount();
   certs = new _SeqOfCertificate();
   certs.decode (__b, true, __lciv.value);
   // This checks that the inner decode consumed exactly the [0] wrapper's declared length; for
   // example, a declared 300 with 298 bytes used throws.
   int __lused = __b.getByteCount() - __lstart;
   // -9999 marks an indefinite length
   if (__lused != __lciv.value && __lciv.value != -9999) {
      throw new Asn1InvalidLengthException();
   }
}

//
// a known element appearing again is out of order
//

    if (__lcxt.expired()) { return; }

    // The tag is only peeked, so any other trailing tag is left unread; only a repeat of one of
    // the three known tags is rejected.
    __ltg = __b.peekTag();

    if (__ltg.equals ((short)0, (short)32, 16) ||
          __ltg.equals ((short)0, (short)0, 3) ||
          __ltg.equals ((short)128, (short)32, 0)) {
        throw new Asn1SeqOrderException ();
    }

}

//--------------------------------------
//
// asn.1 encode
//
//--------------------------------------

public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
  throws Asn1Exception
{
int __totalLen = 0;
int __seqLen;

//
// certs
//

    if (certs != null) {
        // The list is encoded with its own tag, then wrapped in a constructed [0] header whose
        // length is the inner size __seqLen.
        __seqLen = certs.encode (__b, true);
        __totalLen += __seqLen;
        __totalLen += __b.encodeTagAndLength ((short)128, (short)32, 0, __seqLen);
    }
//
// signature
//

    if (signature != null) __totalLen += signature.encode (__b, true);
    else throw new Asn1MissingRequiredException (stringTable[7]);
//
// signatureAlgorithm
//

    if (signatureAlgorithm != null) __totalLen += signatureAlgorithm.encode (__b, true);
    else throw new Asn1MissingRequiredException (stringTable[6]);
    // The SEQUENCE header covers the sum of all element encodings; without explicit, the caller
    // writes the tag and the returned count excludes it.
    if (explicit) {
        __totalLen += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __totalLen);
    }
    return (__totalLen);
}

//--------------------------------------
//
// asn.1 print
//
//--------------------------------------

public void print (java.io.PrintStream __os,  String __t,  int __indent)
{
        indent (__os, __indent);
        // Each present field prints one indent level deeper, and null fields are skipped rather
        // than reported.
        __os.println (__t + stringTable[0]);

        try { if (signatureAlgorithm != null) signatureAlgorithm.print (__os,  stringTable[2], __indent + 1); } 
        catch (Asn1MissingRequiredException __e) {
           throw (__e);
        }                

        try { if (signature != null) signature.print (__os,  stringTable[3], __indent + 1); } 
        catch (Asn1MissingRequiredException __e) {
           throw (__e);
        }                

        try { if (certs != null) certs.print (__os,  stringTable[1], __indent + 1); } 
        catch (Asn1MissingRequiredException __e) {
           throw (__e);
        }                
   indent (__os, __indent);
   __os.println ("");
}

private static final long serialVersionUID = 55L;
/**
 * Callers set these fields directly; encode throws unless the first two are non-null.
 */
public AlgorithmIdentifier signatureAlgorithm;
public Asn1BitString signature;
public _SeqOfCertificate certs;
private static final String[] 
        stringTable;
static {
        // each entry is decoded by XOR with a repeating five-value key
        String[] table = new String[8];
        // The table is built once at class load; entries 0 to 3 serve as print labels, 4 and 5 as
        // names in decode errors, and 6 and 7 as names in encode errors.
        for (int arrIndex = 0; arrIndex < table.length; arrIndex++) {
            String str = "";
            char[] t = str.toCharArray();
            for (int j = 0; j < t.length; j++) {
                char c = t[j];
                int k;
                switch (j % 5) {
                    default:
                        k = 10;
                        break;
                    case 0:
                        k = 17;
                        break;
                    case 1:
                        k = 19;
                        break;
                    case 2:
                        k = 6;
                        break;
                    case 3:
                        k = 33;
                        break;
                }
                t[j] = (char)(c ^ k);
            }
            table[arrIndex] = new String(t).intern();
        }
        stringTable = table;
        // This call runs only after stringTable has been assigned.
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
