/*
 * Represents the [1] element of the key recovery response: a SEQUENCE OF CMPCertificate that must
 * hold at least one entry, whether decoding or encoding. decode optionally strips the [1] tag,
 * always matches the inner SEQUENCE, and gathers certificates into a list until the sequence body
 * runs out. encode writes the elements last-first, then the SEQUENCE header, then the [1] header
 * when explicit. Both loops, and print, stop early once the shared PKIStatusInfo.abortFlag is set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class KeyRecRepContent_caCerts extends Asn1Type
{

  /**
   * Context-specific, constructed [1]: the same tag KeyRecRepContent looks for before delegating
   * to this class.
   */
  static final public Asn1Tag TAG = new Asn1Tag((short)128, (short)32, (int)1);
  private static final long serialVersionUID = 55L;
  public CMPCertificate elements[];
  @Override
  public int getLength(){ return elements.length; }
  public KeyRecRepContent_caCerts(){
  elements = null;
}
  /**
   * The slots start as null and must each be filled before encode, which calls every entry.
   */
  public KeyRecRepContent_caCerts(int size){
  elements = new CMPCertificate[size];
}
  public KeyRecRepContent_caCerts(CMPCertificate[] objarr){
  elements = objarr;
}
  @Override
  public void decode(Asn1BerDecodeBuffer var_buffer, boolean var_explicit, int varLen) throws Asn1Exception, IOException{CMPCertificate element = null;

  if(var_explicit){
  try{
      int seqLen = matchTag(var_buffer, TAG);
      varLen = seqLen;
    }
    catch(Asn1Exception e){
        throw e;
    }
    }
  // The inner SEQUENCE tag is matched whether or not var_explicit is set, and its length bounds
  // the loop below.
  int seqof_length = matchTag(var_buffer, Asn1Tag.SEQUENCE);
    LinkedList list = new LinkedList();
    Asn1BerDecodeContext context1 = new Asn1BerDecodeContext(var_buffer, seqof_length);
    Asn1BerDecodeContext context = context1;
    int index = 0;
  while(!context.expired()){  element = new CMPCertificate();
  element.decode(var_buffer, true, index);
  list.add(element);
    // When the flag is set, the certificate just decoded is kept and the remaining bytes are left
    // unread.
    if(PKIStatusInfo.abortFlag)break;}
  try{
    elements = new CMPCertificate[list.size()];
    list.toArray(elements);

    // An empty SEQUENCE OF is rejected only after the array is built, using the second message.
    if (elements.length < 1) {
      throw new Asn1ConsVioException(decodedStrings[1], elements.length);
    }
  }
  catch(Asn1Exception e){
    throw e;
  }}
  @Override
  public int encode(Asn1BerEncodeBuffer var_buffer, boolean var_explicit) 
					throws Asn1Exception{  int var_bytes = 0;
    try{
      // The size rule is checked before anything is written, so a rejected empty array leaves the
      // buffer untouched.
      if (elements.length < 1) {
        throw new Asn1ConsVioException(decodedStrings[0], elements.length);
      }
    }
    catch(Asn1Exception e){
      throw e;
    }
  // Walking backward puts certificates 2, 1, 0 into the buffer so they read 0, 1, 2.
  for(int var_i = elements.length - 1; var_i >= 0; var_i -- ){    int varLenBytes = elements[var_i].encode(var_buffer, true);
    var_bytes += varLenBytes;
    if(PKIStatusInfo.abortFlag)break;}
    {    int varLenBytes = var_buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, var_bytes);
    var_bytes += varLenBytes;}
    if (var_explicit){
      var_bytes += var_buffer.encodeTagAndLength(TAG, var_bytes);
    }
    return var_bytes;}
  @Override
  public void print(PrintStream _out, String _varName, int _level){
    String printElemName;
  if(elements != null){
  for(int i=0; i<elements.length; i++){
    printElemName = _varName + "" + i + "";
    elements[i].print(_out, printElemName, _level);
    if(PKIStatusInfo.abortFlag)break;}}}

  
	/**
	 * Entry 0 is the encode error message and entry 1 the decode error message for an empty list.
	 */
	private static final String[] decodedStrings;

  // Removes the XOR mask from a stored string
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 85;
          break;
        case 1:
          mask = 116;
          break;
        case 2:
          mask = 52;
          break;
        case 3:
          mask = 106;
          break;
        default:
          mask = 19;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

static { String[] temp = new String[2];
		temp[0] = decode("");
		temp[1] = decode("");
decodedStrings = temp;
		setKey(LicenseKey.VALUE); }

}
