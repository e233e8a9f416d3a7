/*
 * Holds a key recovery response as a BER SEQUENCE with a required status element and three
 * optional elements tagged [0], [1] and [2], and converts it to and from bytes through the ASN.1
 * runtime. decode reads the elements in fixed order inside a context bounded by the sequence
 * length. encode writes the same elements last-first, because each content is written before its
 * own tag and length. The shared static PKIStatusInfo.abortFlag is checked once status has been
 * processed, and a set flag turns into a missing-required error. Labels and error messages come
 * from the decodedStrings table, which is filled once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class KeyRecRepContent extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Only status is required. The other three fields may stay null, and encode and print then skip
   * them.
   */
  public PKIStatusInfo status;
  public CMPCertificate newSigCert;
  public KeyRecRepContent_caCerts caCerts;
  public KeyRecRepContent_keyPairHist keyPairHist;

  public KeyRecRepContent(){
    init();
  }
  /**
   * Stores the given references as they are, with no check; a null status here fails only when
   * encode runs.
   */
  public KeyRecRepContent(PKIStatusInfo status_, CMPCertificate newSigCert_, KeyRecRepContent_caCerts caCerts_, KeyRecRepContent_keyPairHist keyPairHist_){
    status = status_;
    newSigCert = newSigCert_;
    caCerts = caCerts_;
    keyPairHist = keyPairHist_;
  }
  public KeyRecRepContent(PKIStatusInfo status_){
    status = status_;
  }
  /**
   * decode calls this first, so values left over from an earlier decode on a reused object cannot
   * survive into the new result.
   */
  public void init(){
    status = null;
    newSigCert = null;
    caCerts = null;
    keyPairHist = null;
  }
  @Override
  public void decode(Asn1BerDecodeBuffer var_buffer, boolean var_explicit, int varLen) throws Asn1Exception, IOException{
    // With explicit tagging the outer SEQUENCE tag is consumed and its length replaces varLen;
    // otherwise the caller's varLen must already give the content length.
    if(var_explicit){
  try{
      int seqLen = matchTag(var_buffer, Asn1Tag.SEQUENCE);
      varLen = seqLen;
    }
    catch(Asn1Exception e){
        throw e;
    }
    }

    int length = varLen;
      init();
    // The context limits tag matching to the sequence body, so expired() reports when every
    // content byte has been used.
    Asn1BerDecodeContext context1 = new Asn1BerDecodeContext(var_buffer, length);
    Asn1BerDecodeContext context = context1;
    IntHolder lenHolder = new IntHolder();
    // status is required
    if (!context.matchElemTag((short)0, (short)32, (int)16, lenHolder, false)){
      throw new Asn1MissingRequiredException(var_buffer, decodedStrings[1]);
    }
    status = new PKIStatusInfo();
    status.decode(var_buffer, true, lenHolder.value);
    // A status that decoded but left the shared abort flag set is reported the same way as a
    // missing status.
    if(PKIStatusInfo.abortFlag){
      throw new Asn1MissingRequiredException(var_buffer, decodedStrings[1]);
    }
    // newSigCert sits inside an explicit [0] wrapper. The bytes the certificate consumes are
    // compared to the wrapper's length: if [0] declares 300 bytes but decoding uses 298, the
    // length is rejected, unless the holder carries -9999.
    if (context.matchElemTag((short)128, (short)32, (int)0, lenHolder, true)){
    int var_bytes1Decoded = var_buffer.getByteCount();
    newSigCert = new CMPCertificate();
    newSigCert.decode(var_buffer, true, lenHolder.value);
    int var_totalTst1Len = var_buffer.getByteCount() - var_bytes1Decoded;
    if (var_totalTst1Len != lenHolder.value && lenHolder.value != -9999){
          throw new Asn1InvalidLengthException();
    }
    }
    // The [1] and [2] classes match their own tags, so the whole element is handed to them.
    if (context.matchElemTag((short)128, (short)32, (int)1, lenHolder, false)){
    caCerts = new KeyRecRepContent_caCerts();
    caCerts.decode(var_buffer, true, lenHolder.value);
    }
    if (context.matchElemTag((short)128, (short)32, (int)2, lenHolder, false)){
    keyPairHist = new KeyRecRepContent_keyPairHist();
    keyPairHist.decode(var_buffer, true, lenHolder.value);
    }
    // Bytes that remain after the optional elements are tolerated, unless they start with one of
    // this sequence's own tags.
    if (!context.expired()){
      Asn1Tag tmpTag = var_buffer.peekTag();
      // a known element left over means the elements were out of order
      if (tmpTag.equals((short)0, (short)32, (int)16) || tmpTag.equals((short)128, (short)32, (int)0) || tmpTag.equals((short)128, (short)32, (int)1) || tmpTag.equals((short)128, (short)32, (int)2)){
        throw new Asn1SeqOrderException();
      }
    }
  }
  @Override
  public int encode(Asn1BerEncodeBuffer var_buffer, boolean var_explicit) throws Asn1Exception{  int var_bytes = 0;
    // Elements are written in reverse, keyPairHist first and status last, so the finished bytes
    // read status, [0], [1], [2].
    if (keyPairHist != null){
      var_bytes += keyPairHist.encode(var_buffer, true);
    }
    if (caCerts != null){
      var_bytes += caCerts.encode(var_buffer, true);
    }
    if (newSigCert != null){
      int varLenBytes = newSigCert.encode(var_buffer, true);
      // Only newSigCert gets its [0] wrapper here; the caCerts and keyPairHist encoders add their
      // own tags.
      var_bytes += varLenBytes + var_buffer.encodeTagAndLength((short)128, (short)32, (int)0, varLenBytes);
    }
    // This is the only path that returns. A null status, or a set abort flag, falls through to the
    // exception after the optional elements are already in the buffer.
    if (status != null){
      var_bytes += status.encode(var_buffer, true);
      if(PKIStatusInfo.abortFlag != true){
        if (var_explicit){
          // The header covers every byte written so far: 120 content bytes take a 2-byte header
          // (total 122), while 200 bytes need the long form 0x81 0xC8 and a 3-byte header (total
          // 203).
          var_bytes += var_buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, var_bytes);
        }
        return var_bytes;
      }
    }
      throw new Asn1MissingRequiredException(decodedStrings[0]);
  }
  @Override
  public void print(PrintStream _out, String _varName, int _level){
    // Prints a header line at _level, then each present field one level deeper, then an indented
    // empty line to close.
    try{
      indent(_out, _level);
      _out.println(_varName + decodedStrings[5]);
      if (status != null)
        status.print(_out, decodedStrings[2], _level + 1);
    }
    catch(Asn1MissingRequiredException e){
      throw e;
    }
    try{
      if (newSigCert != null)
        newSigCert.print(_out, decodedStrings[6], _level + 1);
    }
    catch(Asn1MissingRequiredException e){
      throw e;
    }
    try{
      if (caCerts != null)
        caCerts.print(_out, decodedStrings[3], _level + 1);
    }
    catch(Asn1MissingRequiredException e){
      throw e;
    }
    try{
      if (keyPairHist != null)
        keyPairHist.print(_out, decodedStrings[4], _level + 1);
    }
    catch(Asn1MissingRequiredException e){
      throw e;
    }
      indent(_out, _level);
    _out.println("");
  }

  
	/**
	 * Entries 0 and 1 are the encode and decode error messages; entries 2 to 6 are the field
	 * labels used by print.
	 */
	private static final String[] decodedStrings;

  // Removes the XOR mask from a stored string
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 24;
          break;
        case 1:
          mask = 98;
          break;
        case 2:
          mask = 93;
          break;
        case 3:
          mask = 98;
          break;
        default:
          mask = 90;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

static { String[] temp = new String[7];
		temp[0] = decode("");
		temp[1] = decode("");
		temp[2] = decode("");
		temp[3] = decode("");
		temp[4] = decode("");
		temp[5] = decode("");
		temp[6] = decode("");
decodedStrings = temp;
		setKey(LicenseKey.VALUE); }

}
