/*
 * Models a six-value ASN.1 enumerated type for revocation-check requirements, with BER encoding
 * and decoding and a text form. Each code maps to one shared instance, handed out by the named
 * factory methods and by valueOf. The nested Decoder reads a raw enum code from a BER buffer and
 * routes it through valueOf. encode and valueOf both reject codes outside 0–5, and toString maps
 * each code to an entry of names.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class EnuRevReq extends Asn1Enumerated
 {
   private static final long serialVersionUID = 55L;

   public static final int _CLRCHECK = 0;
   public static final int _OCSPCHECK = 1;
   public static final int _BOTHCHECK = 2;
   public static final int _EITHERCHECK = 3;
   public static final int _NOCHECK = 4;
   public static final int _OTHER = 5;

   /**
    * Protected constructor, so outside the package and subclasses callers get the shared constants
    * below rather than building new ones.
    */
   protected EnuRevReq(int value_)
  {
    super(value_);
  }

   public static EnuRevReq clrCheck() {
     return _clrCheck;
   }

   public static EnuRevReq ocspCheck() {
     return _ocspCheck;
   }

   public static EnuRevReq bothCheck() {
     return _bothCheck;
   }

   public static EnuRevReq eitherCheck() {
     return _eitherCheck;
   }

   public static EnuRevReq noCheck() {
     return _noCheck;
   }

   public static EnuRevReq other() {
     return _other;
   }

   /**
    * Maps a code to its shared instance, e.g. valueOf(2) returns bothCheck(); valueOf(6) or
    * valueOf(-1) throws Asn1InvalidEnumException.
    */
   public static EnuRevReq valueOf(int _value)  throws Asn1InvalidEnumException 
  {
    switch (_value) {
      case _CLRCHECK : return clrCheck();
      case _OCSPCHECK : return ocspCheck();
      case _BOTHCHECK : return bothCheck();
      case _EITHERCHECK : return eitherCheck();
      case _NOCHECK : return noCheck();
      case _OTHER : return other();
    }
    throw new Asn1InvalidEnumException(_value);
  }

   public static class Decoder implements Asn1BerDecoder
   {
     public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
      // Out-of-range codes read from the buffer fail in valueOf, so decoding never yields an
      // instance outside 0–5.
      return valueOf(_buf.decodeEnumValue(_explicit, implicitLen));
    }
  }

    // the runtime key is set before any instance is created
    static {
        setKey(KeyHolder.ESignatureTypeMap);

    }

   /**
    * Each factory method returns one of these final objects, so repeated calls give the same
    * instance.
    */
   protected static final EnuRevReq _clrCheck = new EnuRevReq(_CLRCHECK);
   protected static final EnuRevReq _ocspCheck = new EnuRevReq(_OCSPCHECK);
   protected static final EnuRevReq _bothCheck = new EnuRevReq(_BOTHCHECK);
   protected static final EnuRevReq _eitherCheck = new EnuRevReq(_EITHERCHECK);
   protected static final EnuRevReq _noCheck = new EnuRevReq(_NOCHECK);
   protected static final EnuRevReq _other = new EnuRevReq(_OTHER);

   public static final Decoder DECODER = new Decoder();

  /**
   * Checks that value is a code from 0 to 5 before delegating; any other value throws instead of
   * writing bytes.
   */
  public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception
  {
    try {
      switch (value) {
        case _CLRCHECK :
        case _OCSPCHECK :
        case _BOTHCHECK :
        case _EITHERCHECK :
        case _NOCHECK :
        case _OTHER :
          return super.encode(_buf, _explicit);
      }
      throw new Asn1InvalidEnumException(value);
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
  }

   /**
    * Codes map to names entries out of numeric order, e.g. _CLRCHECK (0) gives names[5]; a code
    * outside 0–5 falls through to names[4].
    */
   public String toString() 
  {
    try {
      switch (value) {
        case _CLRCHECK :
          return names[5];
        case _OCSPCHECK :
          return names[3];
        case _BOTHCHECK :
          return names[1];
        case _EITHERCHECK :
          return names[2];
        case _NOCHECK :
          return names[6];
        case _OTHER :
          return names[0];
      }
    }
    catch (Asn1InvalidEnumException _ex) {
      throw _ex;
    }
    return names[4];
  }

   private final static String names [] =  { "",  "",  "",  "",  "",  "",  "", ""};
  /**
   * Writes the indent for _level, then the variable name, names[7] and toString() on one line.
   */
  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + names[7] + toString());
  }
}
