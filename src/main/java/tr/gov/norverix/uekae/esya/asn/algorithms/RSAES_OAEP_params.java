/*
 * Models a SEQUENCE of three optional AlgorithmIdentifier components and converts it to and from
 * BER, with each component under its own explicit context tag [0], [1] or [2]. decode first sets
 * every field to null through init, then tries the three tags in ascending order, so a field stays
 * null when its tag is absent. encode visits the fields in the reverse order because the encode
 * buffer is filled from the end, and it skips null fields. print writes the fields as an indented
 * tree.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSAES_OAEP_params
    extends Asn1Type
{

  private static final long serialVersionUID = 55L;
  public AlgorithmIdentifier hashAlgorithm;
  public AlgorithmIdentifier maskGenAlgorithm;
  public AlgorithmIdentifier pSourceAlgorithm;

private static final String componentNames[];

	static 
	{
		String a[] = new String[4];
		// XOR-decode each component label
		for (int n = 0; n < a.length; n++) {
			char[] d = "".toCharArray();
			for (int i = 0, end = d.length; i < end; i++) 
				d[i] ^= "c}(:J".charAt(i%5);
			a[n] = new String(d).intern();
		}
		componentNames = a;

  setKey(RuntimeKey.KEY);
	}

  public RSAES_OAEP_params() 
  { 
    init(); 
  } 


  public RSAES_OAEP_params(AlgorithmIdentifier hashAlgorithm_, AlgorithmIdentifier maskGenAlgorithm_, AlgorithmIdentifier pSourceAlgorithm_) 
  { 
    this.hashAlgorithm = hashAlgorithm_; 
    this.maskGenAlgorithm = maskGenAlgorithm_; 
    this.pSourceAlgorithm = pSourceAlgorithm_; 
  } 


  public void init() 
  { 
    hashAlgorithm = null; 
    maskGenAlgorithm = null; 
    pSourceAlgorithm = null; 
  } 


  /**
   * With explicit set, the outer SEQUENCE tag is matched here and its length is read; otherwise
   * the caller has already consumed the tag and passes its length as implicitLen.
   */
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException 
  {
    int len;
    if (explicit) {
      try {
        len = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex)
      {
        throw ex;
      } 
    }
    else {
      len = implicitLen; 
    }
    // Clearing the fields after the length is known keeps values from an earlier decode on this
    // same object from surviving when a component is absent.
    init(); 
    Asn1BerDecodeContext con = new Asn1BerDecodeContext(buffer, len); 
    IntHolder ih = new IntHolder(); 
    try {
      // Tag class 128 and form 32 are the BER context-specific and constructed bits, so this
      // matches [0]; on a match, ih.value holds the element's length, which is passed on to the
      // inner explicit decode.
      if (con.matchElemTag((short)128, (short)32, 0, ih, true)) { 
        hashAlgorithm =  new AlgorithmIdentifier(); 
        (hashAlgorithm).decode(buffer, true, ih.value); 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    try {
      if (con.matchElemTag((short)128, (short)32, 1, ih, true)) { 
        maskGenAlgorithm =  new AlgorithmIdentifier(); 
        (maskGenAlgorithm).decode(buffer, true, ih.value); 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    try {
      if (con.matchElemTag((short)128, (short)32, 2, ih, true)) { 
        pSourceAlgorithm =  new AlgorithmIdentifier(); 
        (pSourceAlgorithm).decode(buffer, true, ih.value); 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    // If bytes remain after the three optional matches and the next tag is [0], [1] or [2], the
    // components arrived out of order (for example [1] before [0]), and decoding fails; any other
    // leftover tag is not read.
    if (!con.expired()) 
    { 
      Asn1Tag tag = buffer.peekTag(); 
      try {
        if (tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)128, (short)32, 2)) { 
          throw new Asn1SeqOrderException(); 
        } 
      }
      catch (Asn1Exception ex)
      {
        throw ex;
      } 
    } 
  } 


  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) 
    throws Asn1Exception 
  { 
    // Components are written last first, each content before its tag and length, so the output
    // reads [0], [1], [2]; bytesEncoded sums content plus header for every field written.
    int bytesEncoded = 0; 
    if (pSourceAlgorithm != null) { 
      int totalBytes1 = (pSourceAlgorithm).encode(buffer, true); 
      totalBytes1 += buffer.encodeTagAndLength((short)128, (short)32, 2, totalBytes1); 
      bytesEncoded += totalBytes1; 
    } 
    if (maskGenAlgorithm != null) { 
      int totalBytes1 = (maskGenAlgorithm).encode(buffer, true); 
      totalBytes1 += buffer.encodeTagAndLength((short)128, (short)32, 1, totalBytes1); 
      bytesEncoded += totalBytes1; 
    } 
    if (hashAlgorithm != null) { 
      int totalBytes1 = (hashAlgorithm).encode(buffer, true); 
      totalBytes1 += buffer.encodeTagAndLength((short)128, (short)32, 0, totalBytes1); 
      bytesEncoded += totalBytes1; 
    } 
    // The SEQUENCE header wraps the summed length only when explicit is true; a caller using an
    // implicit tag writes its own header.
    if (explicit) 
      bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded); 
    return bytesEncoded; 
  } 


  /**
   * Prints a header line, then each non-null field one level deeper with a label taken by index
   * from componentNames, then an indented closing line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level); 
    _out.println(_varName + componentNames[0]); 
    if (hashAlgorithm != null) { 
      (hashAlgorithm).print(_out, componentNames[3], _level + 1); 
    } 
    if (maskGenAlgorithm != null) { 
      (maskGenAlgorithm).print(_out, componentNames[2], _level + 1); 
    } 
    if (pSourceAlgorithm != null) { 
      (pSourceAlgorithm).print(_out, componentNames[1], _level + 1); 
    } 
    indent(_out, _level); 
    _out.println(""); 
  } 


}
