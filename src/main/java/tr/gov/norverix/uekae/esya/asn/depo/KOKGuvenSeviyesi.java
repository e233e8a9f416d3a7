/*
 * Represents an ASN.1 ENUMERATED whose accepted values are 1, 2 and 3, each backed by one shared
 * instance. valueOf maps an integer to its instance. The nested Decoder sends BER decoding through
 * valueOf, and encode rejects any other value before delegating to Asn1Enumerated. toString and
 * print take their text from the decodedStrings table built by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KOKGuvenSeviyesi extends Asn1Enumerated {

  private static final long serialVersionUID = 55L;
	  public static final int _KANUNI = 1;
  public static final int _KURUMSAL = 2;
  public static final int _KISISEL = 3;

  /**
   * Being protected, the constructor keeps callers outside the package and its subclasses on the
   * factory methods or valueOf instead of new instances.
   */
  protected KOKGuvenSeviyesi(int value_) {
		super(value_);
	}
  protected static final KOKGuvenSeviyesi _kanuni = new KOKGuvenSeviyesi(_KANUNI);
  protected static final KOKGuvenSeviyesi _kurumsal = new KOKGuvenSeviyesi(_KURUMSAL);
  protected static final KOKGuvenSeviyesi _kisisel = new KOKGuvenSeviyesi(_KISISEL);

  public static KOKGuvenSeviyesi kanuni() { return _kanuni; }
  public static KOKGuvenSeviyesi kurumsal() { return _kurumsal; }
  public static KOKGuvenSeviyesi kisisel() { return _kisisel; }

/**
 * Returns the shared instance for 1, 2 or 3; any other number, for example 0 or 4, raises
 * Asn1InvalidEnumException.
 */
public static KOKGuvenSeviyesi valueOf(int _value) throws Asn1InvalidEnumException {

    switch(_value) {

	    case _KANUNI:
		return kanuni();

	    case _KURUMSAL:
		return kurumsal();

	    case _KISISEL:
		return kisisel();

	    default:
		throw new Asn1InvalidEnumException(_value);
    }
}
public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) throws Asn1Exception {

    try {
		// The held value is checked before writing, so only 1, 2 or 3 reach the BER encoding.
		if (value != _KANUNI && value != _KURUMSAL && value != _KISISEL) {
	    	throw new Asn1InvalidEnumException(value);
		}
    } catch (Asn1Exception e) {
		throw e;
    }
    return super.encode (_bb, explicit);
}
public int getValue() { return value; }

public static class Decoder implements Asn1BerDecoder {
   /**
    * Reads the enumerated integer from the buffer and passes it through valueOf, so decoding
    * yields the shared instances and fails on values outside 1 to 3.
    */
   public Asn1Type decode (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
	 return (KOKGuvenSeviyesi) valueOf (_bb.decodeEnumValue (explicit, implicitLen));
   }
}

public static final Decoder DECODER = new Decoder();

public String toString() {
	// 1 returns decodedStrings[2], 3 returns decodedStrings[4], and any value outside 1 to 3
	// returns decodedStrings[3]. 2 breaks out of the labelled block and falls through to
	// decodedStrings[1].
	l1: {  
	switch(value) {

	case _KANUNI:
		return decodedStrings[2];

	case _KURUMSAL:
		break l1;

	case _KISISEL:
		return decodedStrings[4];

	default:
		return decodedStrings[3];
}
	} // end label block
	return decodedStrings[1];
}
public void print(PrintStream _out, String _varName, int _level ) {
    // Prints one line made of the name, the separator from decodedStrings[0] and the toString
    // text.
    indent(_out, _level);
	_out.println (_varName + decodedStrings[0] + toString() );
}

/* ************************* HELPER FIELDS ************************** */
private static final String decodedStrings[] = new String[5];
static {
   // Fills the five label slots once at class load. Each pass XORs sb with a key that repeats
   // every five positions, stage -1 stores index 0, and later stages store indices 1 to 4; the
   // last stage calls setKey and exits the loop.
   StringBuilder sb = new StringBuilder();
   String s[] = decodedStrings;
   int index = 0;
   int stage = -1;
   while(true) {
      char c[] = sb.toString().toCharArray();
      int i = 0;
      while(true) {
         if(i >= c.length) break;
         int num = 0;
         switch(i % 5) {
            case 0: num = 0x3b; break;
            case 1: num = 0x2b; break;
            case 2: num = 0x3; break;
            case 3: num = 0x6c; break;
            default: num = 0x7f; break;
         }
         c[i] = (char)(c[i] ^ num);
         i++;
      }
      sb = (new StringBuilder()).append(c);
      String x = sb.toString().intern();
      switch(stage) {
         case 0:
            s[index] = x;
            s = decodedStrings;
            index = 2;
            sb = new StringBuilder();
            stage = 1;
            continue;
         case 1:
            s[index] = x;
            s = decodedStrings;
            index = 3;
            sb = new StringBuilder();
            stage = 2;
            continue;
         case 2:
            s[index] = x;
            s = decodedStrings;
            index = 4;
            sb = new StringBuilder();
            stage = 3;
            continue;
         case 3:
            s[index] = x;
            s = decodedStrings;
            setKey(KeyHolder.ESignatureTypeMap);        
            break;
         default:
            s[index] = x;
            s = decodedStrings;
            index = 1;
            sb = new StringBuilder();
            stage = 0;
            continue;
      }
      break;
   }
}
}
