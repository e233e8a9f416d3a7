/*
 * Models a SEQUENCE of two optional AlgorithmIdentifier components under explicit tags [0] and
 * [1], and two INTEGER components under [2] and [3] with defaults of 20 and 1. init sets those
 * defaults, and decode calls init before matching. As a result, an absent [2] or [3] leaves 20 or
 * 1 in place, while an absent [0] or [1] leaves null. encode mirrors this by omitting an integer
 * equal to its default, so decoding what it wrote restores the same values.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSASSA_PSS_params
    extends Asn1Type
{

  private static final long serialVersionUID = 55L;
  public AlgorithmIdentifier hashAlgorithm;
  public AlgorithmIdentifier maskGenAlgorithm;
  public Asn1Integer saltLength;
  public Asn1Integer trailerField;

private static final String componentNames[];

	static 
	{
		String a[] = new String[5];
		// XOR-decode each component label
		for (int n = 0; n < a.length; n++) {
			char[] d = "".toCharArray();
			for (int i = 0, end = d.length; i < end; i++) 
				d[i] ^= "n5\f\"G".charAt(i%5);
			a[n] = new String(d).intern();
		}
		componentNames = a;

  setKey(RuntimeKey.KEY);
	}

  public RSASSA_PSS_params() 
  { 
    init(); 
  } 


  /**
   * Stores the arguments as given without calling init, so a null integer here is not replaced by
   * its default; encode then leaves that component out.
   */
  public RSASSA_PSS_params(AlgorithmIdentifier hashAlgorithm_, AlgorithmIdentifier maskGenAlgorithm_, Asn1Integer saltLength_, Asn1Integer trailerField_) 
  { 
    this.hashAlgorithm = hashAlgorithm_; 
    this.maskGenAlgorithm = maskGenAlgorithm_; 
    this.saltLength = saltLength_; 
    this.trailerField = trailerField_; 
  } 


  /**
   * Wraps both long values in new Asn1Integer objects, so both integer components are non-null
   * after this constructor.
   */
  public RSASSA_PSS_params(AlgorithmIdentifier hashAlgorithm_, AlgorithmIdentifier maskGenAlgorithm_, long saltLength_, long trailerField_) 
  { 
    this.hashAlgorithm = hashAlgorithm_; 
    this.maskGenAlgorithm = maskGenAlgorithm_; 
    this.saltLength = new Asn1Integer(saltLength_); 
    this.trailerField = new Asn1Integer(trailerField_); 
  } 


  /**
   * decode leaves these values in place for absent [2] and [3] components, and encode compares
   * against them to decide what to omit.
   */
  public void init() 
  { 
    hashAlgorithm = null; 
    maskGenAlgorithm = null; 
    saltLength = new Asn1Integer(20L); 
    trailerField = new Asn1Integer(1L); 
  } 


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
    init(); 
    Asn1BerDecodeContext con = new Asn1BerDecodeContext(buffer, len); 
    IntHolder ih = new IntHolder(); 
    try {
      if (con.matchElemTag((short)128, (short)32, 0, ih, true)) { 
        // The byte count taken before the inner decode lets the check below confirm that the
        // component consumed exactly the length in its explicit tag. For example, a [0] header of
        // length 13 must be followed by an AlgorithmIdentifier whose decode reads 13 bytes;
        // otherwise Asn1InvalidLengthException is thrown. The check is skipped when ih.value is
        // -9999.
        int explicitLen = buffer.getByteCount(); 
        hashAlgorithm =  new AlgorithmIdentifier(); 
        (hashAlgorithm).decode(buffer, true, ih.value); 
        try {
          if ((buffer.getByteCount() - explicitLen) != ih.value && ih.value != -9999) { 
            throw new Asn1InvalidLengthException(); 
          }
        }
        catch (Asn1Exception ex)
        {
          throw ex;
        } 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    try {
      if (con.matchElemTag((short)128, (short)32, 1, ih, true)) { 
        int explicitLen = buffer.getByteCount(); 
        maskGenAlgorithm =  new AlgorithmIdentifier(); 
        (maskGenAlgorithm).decode(buffer, true, ih.value); 
        try {
          if ((buffer.getByteCount() - explicitLen) != ih.value && ih.value != -9999) { 
            throw new Asn1InvalidLengthException(); 
          }
        }
        catch (Asn1Exception ex)
        {
          throw ex;
        } 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    try {
      if (con.matchElemTag((short)128, (short)32, 2, ih, true)) { 
        int explicitLen = buffer.getByteCount(); 
        // A present [2] replaces the default set by init, even when the encoded value is 20
        // itself.
        saltLength =  new Asn1Integer(); 
        (saltLength).decode(buffer, true, ih.value); 
        try {
          if ((buffer.getByteCount() - explicitLen) != ih.value && ih.value != -9999) { 
            throw new Asn1InvalidLengthException(); 
          }
        }
        catch (Asn1Exception ex)
        {
          throw ex;
        } 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    try {
      if (con.matchElemTag((short)128, (short)32, 3, ih, true)) { 
        int explicitLen = buffer.getByteCount(); 
        trailerField =  new Asn1Integer(); 
        (trailerField).decode(buffer, true, ih.value); 
        try {
          if ((buffer.getByteCount() - explicitLen) != ih.value && ih.value != -9999) { 
            throw new Asn1InvalidLengthException(); 
          }
        }
        catch (Asn1Exception ex)
        {
          throw ex;
        } 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    // A leftover tag from [0] to [3] means the components came out of order and raises
    // Asn1SeqOrderException; other leftovers are not read.
    if (!con.expired()) 
    { 
      Asn1Tag tag = buffer.peekTag(); 
      try {
        if (tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)128, (short)32, 2) || tag.equals((short)128, (short)32, 3)) { 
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
    int bytesEncoded = 0; 
    try {
      // Writing starts with the last component because the buffer is filled from the end.
      // trailerField is left out when it is null or equal to 1, so a value of 2 writes a [3]
      // element and a value of 1 writes nothing.
      if (trailerField != null && !trailerField.equals(1L)) { 
        int totalBytes1 = (trailerField).encode(buffer, true); 
        totalBytes1 += buffer.encodeTagAndLength((short)128, (short)32, 3, totalBytes1); 
        bytesEncoded += totalBytes1; 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
    } 
    try {
      // saltLength follows the same rule: 32 produces a [2] element, while 20 or null produces
      // none, and on decode init restores 20.
      if (saltLength != null && !saltLength.equals(20L)) { 
        int totalBytes1 = (saltLength).encode(buffer, true); 
        totalBytes1 += buffer.encodeTagAndLength((short)128, (short)32, 2, totalBytes1); 
        bytesEncoded += totalBytes1; 
      } 
    }
    catch (Asn1Exception ex)
    {
      throw ex;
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
    // The outer SEQUENCE header is added only for explicit encoding and covers the sum of all
    // components written.
    if (explicit) 
      bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded); 
    return bytesEncoded; 
  } 


  /**
   * Prints a header line, then each non-null field one level deeper with a label picked by index
   * from componentNames, then an indented closing line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level); 
    _out.println(_varName + componentNames[1]); 
    if (hashAlgorithm != null) { 
      (hashAlgorithm).print(_out, componentNames[4], _level + 1); 
    } 
    if (maskGenAlgorithm != null) { 
      (maskGenAlgorithm).print(_out, componentNames[2], _level + 1); 
    } 
    if (saltLength != null) { 
      (saltLength).print(_out, componentNames[3], _level + 1); 
    } 
    if (trailerField != null) { 
      (trailerField).print(_out, componentNames[0], _level + 1); 
    } 
    indent(_out, _level); 
    _out.println(""); 
  } 


}
