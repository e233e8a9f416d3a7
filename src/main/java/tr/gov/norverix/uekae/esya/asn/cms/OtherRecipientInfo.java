/*
 * Holds an ASN.1 SEQUENCE of an object identifier and an open-type value, both required, and
 * converts it to and from BER with the asn1j runtime. decode clears the fields with init and then
 * reads the identifier and the value inside a length-bounded context. encode writes the value
 * before the identifier, because the buffer fills from the back, and print shows both as an
 * indented tree. Every message and label comes from the strings array, built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java class for OtherRecipientInfo.
 *
 */
public class OtherRecipientInfo extends Asn1Type
{
  private static final long serialVersionUID = 0x37;

  /**
   * Required: decode throws when the first element is not an OBJECT IDENTIFIER, and encode throws
   * when this is null.
   */
  public Asn1ObjectIdentifier oriType;
  /**
   * Also required here: decode throws if the sequence ends right after oriType, and encode throws
   * if this is null.
   */
  public Asn1OpenType oriValue;

  private static final String[] strings;

  public OtherRecipientInfo() {
    init();
  }

  public OtherRecipientInfo(
    Asn1ObjectIdentifier oriType_,
    Asn1OpenType oriValue_) {
      oriType = oriType_;
      oriValue = oriValue_;
  }

  public OtherRecipientInfo(
    int[] oriType_,
    Asn1OpenType oriValue_) {
      oriType = new Asn1ObjectIdentifier(oriType_);
      oriValue = oriValue_;
  }

  public void init() {
    oriType = null;

    oriValue = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer __buf, boolean __explicit, int implicitLen) throws Asn1Exception, IOException
  {
  boolean  controlFlag = CMSVersion.controlFlag;
    // An explicit call reads the SEQUENCE tag itself. An implicit call trusts the implicitLen
    // given by its caller.
    int decodeLen = __explicit ? matchTag(__buf, Asn1Tag.SEQUENCE) : implicitLen;

    init();

    // expired() on this context tells whether the declared content length has been consumed.
    Asn1BerDecodeContext __dc2 = new Asn1BerDecodeContext(__buf, decodeLen);
    IntHolder __ih2 = new IntHolder();

    // universal class, primitive form, tag number 6 (OBJECT IDENTIFIER)
    if (__dc2.matchElemTag ((short)0, (short)0, 6, __ih2, false)) {
      oriType = new Asn1ObjectIdentifier();
      oriType.decode(__buf, true, __ih2.value);
      if (controlFlag) {
        throw new Asn1MissingRequiredException(__buf, strings[5]);
      }
    }
    else {
      throw new Asn1MissingRequiredException(__buf, strings[5]);
    }
    // Unlike an optional element, the absence of a second element is an error. It is raised
    // without a label text.
    if (!__dc2.expired()) 
    {
      oriValue = new Asn1OpenType();
      oriValue.decode (__buf, true, 0);
      if (controlFlag) {
        throw new Asn1MissingRequiredException(__buf);
      }
    }
    else {
      throw new Asn1MissingRequiredException(__buf);
    }
    // Leftover content that starts with another OBJECT IDENTIFIER tag means an out-of-order
    // element.
    if (!__dc2.expired()) {

    Asn1Tag __tag3 = __buf.peekTag();
    if (__tag3.equals ((short)0, (short)0, 6))    {
      throw new Asn1SeqOrderException ();
    }

    }
    // -9999 marks an indefinite-length encoding
    if (__explicit && decodeLen == -9999)
      {matchTag(__buf, Asn1Tag.EOC);}
  }

  @Override
  public int encode(Asn1BerEncodeBuffer __buf, boolean __explicit) throws Asn1Exception {
  boolean  controlFlag = CMSVersion.controlFlag;
    int totalLen = 0;
    // Writing oriValue first places it after oriType in the output. The total is the sum of both
    // element encodings.
    if(oriValue != null)
    {
        totalLen += oriValue.encode(__buf, true);
        if (controlFlag) {
          throw new Asn1MissingRequiredException (strings[0]);
        }
    }
    else {
      throw new Asn1MissingRequiredException (strings[0]);
      }

    if(oriType != null)
    {
        totalLen += oriType.encode(__buf, true);
        if (controlFlag) {
          throw new Asn1MissingRequiredException (strings[1]);
        }
    }
    else {
      throw new Asn1MissingRequiredException (strings[1]);
    }

    // With explicit tagging the header is added over totalLen. For example, 15 content bytes gain
    // a 2-byte tag and length for 17.
    if (__explicit)
      totalLen += __buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);

    return totalLen;
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level);
      // The name line comes first, then each non-null field one level deeper.
      _out.println (_varName + strings[2]);
      if (oriType != null)
        oriType.print(_out, strings[3], _level + 1);
    }
    catch(Asn1MissingRequiredException e) {throw e;}

    try {
      if (oriValue != null)
        oriValue.print(_out, strings[4], _level + 1);
    }
    catch(Asn1MissingRequiredException e) {throw e;}
    indent(_out, _level); _out.println (""); }

  // XORs each character with a fixed five-value key, cycling by position
  private static String unmask(String s) {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	  int k;
	  switch (i % 5) {
	    case 0: k = 123; break;
	    case 1: k = 61; break;
	    case 2: k = 60; break;
	    case 3: k = 110; break;
	    default: k = 33; break;
	  }
	  chars[i] = (char) (chars[i] ^ k);
	}
	return new String(chars).intern();
  }

  static {
	// Entry 5 labels decode errors, 0 and 1 label encode errors, and 2 to 4 are print labels, so
	// all six must exist before first use.
	String [] strs = new String [6];
	strs [0]= unmask("");
	strs [1]= unmask("");
	strs [2]= unmask("");
	strs [3]= unmask("");
	strs [4]= unmask("");
	strs [5]= unmask("");
	strings = strs;
	setKey(CmsStringKeys.ESignatureTypeMap);
  }

}
