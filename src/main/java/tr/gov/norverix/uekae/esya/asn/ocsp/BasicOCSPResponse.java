/*
 * Models a signed OCSP basic response as a BER-encoded ASN.1 SEQUENCE holding response data, a
 * signature algorithm, a signature bit string and an optional certificate list. decode reads the
 * components strictly in that order within a bounded context, and fails if a known component tag
 * turns up after the last one. encode writes them last to first and then prepends the SEQUENCE
 * header when explicit is true. decode, encode and print all draw their error texts and labels
 * from the static _messages table, which is filled once when the class loads.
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

public class BasicOCSPResponse extends Asn1Type {

  private static final long serialVersionUID = 55L;
  /**
   * Required first component, matched during decode by the universal constructed SEQUENCE tag.
   */
  public ResponseData tbsResponseData;
  public AlgorithmIdentifier signatureAlgorithm;
  /**
   * Required component, matched as a universal primitive BIT STRING (tag number 3).
   */
  public Asn1BitString signature;
  /**
   * Optional component carried under context-specific constructed tag [0]; it is null when absent,
   * and encode then omits it.
   */
  public _SeqOfCertificate certs;

// Constructor

  public BasicOCSPResponse ()
  {
    init ();
  }

  public BasicOCSPResponse
    ( ResponseData tbsResponseData_,
      AlgorithmIdentifier signatureAlgorithm_,
      Asn1BitString signature_,
      _SeqOfCertificate certs_
    )
  {
    tbsResponseData = tbsResponseData_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    certs = certs_;
  }

  /**
   * Leaves certs at its default null, so encode writes no [0] element.
   */
  public BasicOCSPResponse
    ( ResponseData tbsResponseData_,
      AlgorithmIdentifier signatureAlgorithm_,
      Asn1BitString signature_
    )
  {
    tbsResponseData = tbsResponseData_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  //Initialize class

  public void init () {
    tbsResponseData = null;
    signatureAlgorithm = null;
    signature = null;
    certs = null;
  }

  // Method to decode from a BER stream

  public void decode (Asn1BerDecodeBuffer aDecBuf, boolean mustMatch, int implicitLength)
       throws Asn1Exception, IOException
   {
       int abortFlag = tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues.abortFlag;
       int totLen;

       try {
         // With mustMatch, the outer SEQUENCE tag is consumed here and its content length
         // returned; otherwise the caller has already read the tag and passes the length as
         // implicitLength.
         totLen = mustMatch ? matchTag(aDecBuf, Asn1Tag.SEQUENCE) : implicitLength;
       }
       catch (Asn1Exception e) { throw e; }

       // Clears all fields, so a component absent from the input, such as certs, stays null
       // instead of keeping a value from an earlier decode.
       init ();

       // Tracks how many of the totLen bytes remain, which bounds each matchElemTag call and the
       // leftover check at the end.
       Asn1BerDecodeContext _aContext = new Asn1BerDecodeContext (aDecBuf,  totLen);

       // Reused for every field: matchElemTag stores the matched element's content length here,
       // and the field's decode receives it.
       IntHolder bytesDecoded = new IntHolder ();

       try{
       // Field decode

       if(_aContext.matchElemTag((short)0,
                              (short)32,
                              16,
                              bytesDecoded,
                               false))
       {
        tbsResponseData =  new  ResponseData();
        tbsResponseData.decode (aDecBuf, true, bytesDecoded.value);
        if (abortFlag != 0) throw new Asn1MissingRequiredException(aDecBuf, _messages[5]); }
       else throw new Asn1MissingRequiredException(aDecBuf, _messages[5]); }
       catch(Asn1Exception e){throw e;};

       try{
       // Field decode

       if(_aContext.matchElemTag((short)0,
                              (short)32,
                              16,
                              bytesDecoded,
                               false))
       {
        signatureAlgorithm =  new  AlgorithmIdentifier();
        signatureAlgorithm.decode (aDecBuf, true, bytesDecoded.value);
        if (abortFlag != 0) throw new Asn1MissingRequiredException(aDecBuf, _messages[4]); }
       else throw new Asn1MissingRequiredException(aDecBuf, _messages[4]); }
       catch(Asn1Exception e){throw e;};

       try{
       // Field decode

       if(_aContext.matchElemTag((short)0,
                              (short)0,
                              3,
                              bytesDecoded,
                               false))
       {
        signature =  new  Asn1BitString ();
        signature.decode (aDecBuf, true, bytesDecoded.value);
        if (abortFlag != 0) throw new Asn1MissingRequiredException(aDecBuf, _messages[3]); }
       else throw new Asn1MissingRequiredException(aDecBuf, _messages[3]); }
       catch(Asn1Exception e){throw e;};

       // If the next element is not context tag [0], certs stays null and decoding moves on to the
       // leftover check.
       try{
       // Decode optional components

       if(_aContext.matchElemTag((short)128,
                              (short)32,
                              0,
                              bytesDecoded,
                               true))
       {
        // Records the buffer position so the bytes the list actually consumes can be compared with
        // its tag's length; if 120 were declared but 118 read, Asn1InvalidLengthException follows
        // unless the reported length is -9999.
        int bytesDecodedCheck = aDecBuf.getByteCount ();
        certs =  new  _SeqOfCertificate ();
        certs.decode (aDecBuf, true, bytesDecoded.value);
        bytesDecodedCheck = aDecBuf.getByteCount () - bytesDecodedCheck;
        if ((bytesDecodedCheck != bytesDecoded.value) &&
            (bytesDecoded.value != -9999))
          throw new Asn1InvalidLengthException();}
       }
       catch(Asn1Exception e){throw e;};


       // If bytes remain and the next tag matches one of the component tags, the components
       // arrived out of order; any other leftover tag is not rejected here.
       try{
       // A known component left over after the sequence is out of order
       if(!_aContext.expired()){	Asn1Tag tag = aDecBuf.peekTag ();
        if (tag.equals((short)0,
                              (short)32,
                              16) ||
            tag.equals((short)0,
                              (short)0,
                              3) ||
            tag.equals((short)128,
                              (short)32,
                              0))
          throw new Asn1SeqOrderException();}
        }
       catch(Asn1Exception e){throw e;};
   }

   // Method to encode to a BER stream

  public int encode (Asn1BerEncodeBuffer aEncBuf, boolean explicit)
        throws Asn1Exception
   {
        // The BER encode buffer fills from the end backward, so components are encoded in reverse,
        // certs first, and totLen sums their sizes.
        int totLen = 0;
        int abortFlag = tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues.abortFlag;

       if (certs != null)
       {
         // certs writes its own SEQUENCE header, and the [0] tag wraps it; if the list encodes to
         // 304 bytes, the [0] tag and long-form length add 4, making 308.
         int seqLen = certs.encode (aEncBuf, true);
         totLen += seqLen + aEncBuf.encodeTagAndLength((short)128,
             (short)32,0,seqLen);
       }

       try{
       // A null required field raises Asn1MissingRequiredException with its own message entry,
       // ending encode with the later components already written.
       if (signature != null)
       { totLen += signature.encode(aEncBuf, true);
        if (abortFlag != 0) throw new Asn1MissingRequiredException(_messages[0]); }
       else throw new Asn1MissingRequiredException(_messages[0]); }
       catch(Asn1Exception e){throw e;};

       try{
       if (signatureAlgorithm != null)
       { totLen += signatureAlgorithm.encode(aEncBuf, true);
        if (abortFlag != 0) throw new Asn1MissingRequiredException(_messages[2]); }
       else throw new Asn1MissingRequiredException(_messages[2]); }
       catch(Asn1Exception e){throw e;};

       try{
       if (tbsResponseData != null)
       { totLen += tbsResponseData.encode(aEncBuf, true);
        if (abortFlag != 0) throw new Asn1MissingRequiredException(_messages[1]); }
       else throw new Asn1MissingRequiredException(_messages[1]); }
       catch(Asn1Exception e){throw e;};


   // When explicit is false the caller writes the tag itself, and only the content length is
   // returned.
   if (explicit) {
        totLen += aEncBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totLen);
    }
    return totLen;
   } // end of encode

  // Obfuscated message strings, decoded at class initialization

    private static final String[] _messages;
    static {
    // Indices 0 to 2 hold encode errors, 3 to 5 decode errors, and 6 to 10 labels used by print.
    String _b[] = new String[11];_b[0] = /*0*/decodeMessage("");_b[1] = /*1*/decodeMessage("");_b[2] = /*2*/decodeMessage("");_b[3] = /*3*/decodeMessage("");_b[4] = /*4*/decodeMessage("");_b[5] = /*5*/decodeMessage("");_b[6] = /*6*/decodeMessage("");_b[7] = /*7*/decodeMessage("");_b[8] = /*8*/decodeMessage("");_b[9] = /*9*/decodeMessage("");_b[10] = /*10*/decodeMessage("");
_messages = _b;
    setKey(KeyHolder.ESignatureTypeMap);
    }

  // Undoes the XOR applied to each message string, cycling over five key values
  private static String decodeMessage (String encoded) {
    // Each character is XORed with one of five values chosen by its position modulo 5, so
    // positions 0, 5 and 10 share the first value.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 55; break;
        case 1: key = 67; break;
        case 2: key = 115; break;
        case 3: key = 74; break;
        default: key = 81; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern returns the pooled instance, so equal texts share one String object.
    return new String(chars).intern();
  }


  /**
   * Prints a header line, then each non-null component one level deeper; null fields such as an
   * absent certs are skipped.
   */
  public void print (PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level); _out.println(_varName + _messages[9]);
      if (tbsResponseData != null) { tbsResponseData.print(_out, _messages[10], _level + 1); }
      if (signatureAlgorithm != null) { signatureAlgorithm.print(_out, _messages[6], _level + 1); }
      if (signature != null) { signature.print(_out, _messages[7], _level + 1); }
      if (certs != null) { certs.print(_out, _messages[8], _level + 1); }

      // Closes the block with a line indented at the caller's level.
      indent(_out, _level); _out.println("");
    }
    catch (Asn1MissingRequiredException e) {
   throw e;
    }
 }
}
