/*
 * Wraps an ASN.1 INTEGER whose encoding, decoding and value handling all come from Asn1Integer.
 * The class adds only its own print line, and it calls setKey with RuntimeKey.KEY once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Prime_p
    extends Asn1Integer
{

private static final long          serialVersionUID = 55L;
private static final String        printLabel;

static 
{
	// XOR-decode the label text
	char[] d = "".toCharArray();
	for (int i = 0, end = d.length; i < end; i++) 
		d[i] ^= "\rNn^K".charAt(i%5);
	printLabel = new String(d).intern();

  setKey(RuntimeKey.KEY);
  }
  
  public Prime_p() 
  { 
  } 


  public Prime_p(long value_) 
  { 
    super(value_); 
  } 


  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException 
  {
    super.decode(buffer, explicit, implicitLength); 
  } 

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  { 
    return super.encode(buffer, explicit); 
  } 


  /**
   * Writes one indented line made of the variable name, the static printLabel and the integer's
   * toString text; unlike the sequence types, it prints no closing line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level); 
    _out.println(_varName + printLabel + toString()); 
  } 

}
