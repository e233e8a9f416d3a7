/*
 * Reads and writes a BER-encoded CHOICE that holds one of three certificate forms, chosen by the
 * outer tag. The form is an X.509 certificate under a universal SEQUENCE tag, or a CVC form under
 * application tag 33 or 34. Decoding peeks at the tag, rewinds, and lets the chosen element read
 * its own tag and length; encoding writes the element with its own tag and adds no header of its
 * own. A static table of element names, built once at class load, serves getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCerticate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CMPCertificate
  extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  
  public CMPCertificate()
  {}
  
  /**
   * The id is stored as given; encode only accepts ids 1, 2 and 3 and throws
   * Asn1InvalidChoiceOptionException for any other.
   */
  public CMPCertificate(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }
  
  @Override
  public String getElemName()
  {
    try
    {
      // The name table is not indexed by choice id: id 1 uses entry 2, id 2 entry 4, id 3 entry 3,
      // and an unset or unknown id falls back to entry 1.
      switch (choiceID)
      {
      case 1: 
        return decodedStrings[2];
      case 2: 
        return decodedStrings[4];
      case 3: 
        return decodedStrings[3];
      }
      return decodedStrings[1];
    }
    catch (Asn1InvalidChoiceOptionException local_e)
    {
      throw local_e;
    }
  }
  
  public void set_x509v3PKCert(Certificate _x509v3PKCert)
  {
    setElement((byte)1, _x509v3PKCert);
  }
  
  public void set_selfDescCVC(SelfDescCVC _selfDescCVC)
  {
    setElement((byte)2, _selfDescCVC);
  }
  
  public void set_nonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader _nonSelfDescCVCwithHeader)
  {
    setElement((byte)3, _nonSelfDescCVCwithHeader);
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer buffer_, boolean explicit_, int implicitLen_)
    throws Asn1Exception, IOException
  {
    boolean bool = PKIStatusInfo.abortFlag;
    Asn1Tag local_tag = new Asn1Tag();
    int local_len_ = -9999;
    int local_explicitLen_ = 0;
    int local_total_=0;
    try
    {
      // Marking lets reset() return to the first tag byte, so the chosen element can decode the
      // same tag and length again.
      buffer_.mark(8);
      local_len_ = buffer_.decodeTagAndLength(local_tag);
      local_total_ = buffer_.getByteCount();
      // Class 0 (universal), constructed form, tag number 16 is the SEQUENCE tag, which selects
      // the X.509 alternative, choice 1.
      if (local_tag.equals((short)0, (short)32, 16))
      {
        // The element decodes with explicit true and reads the header itself, so the buffer must
        // first be rewound to the tag.
        buffer_.reset();
        Certificate local_Element = new Certificate();
        
        local_Element.decode(buffer_, true, local_len_);
        setElement((byte)1, local_Element);
        if (bool) {
          throw new Asn1InvalidChoiceOptionException(buffer_, local_tag);
        }
      }
      else if (local_tag.equals((short)64, (short)32, 33))
      {
        // Application class (64), constructed, tag 33 selects choice 2; tag 34 below selects
        // choice 3.
        buffer_.reset();
        PassportCVCerticate local_Element = new PassportCVCerticate();
        
        local_Element.decode(buffer_, true, local_len_);
        setElement((byte)2, local_Element);
        if (bool) {
          throw new Asn1InvalidChoiceOptionException(buffer_, local_tag);
        }
      }
      else if (local_tag.equals((short)64, (short)32, 34))
      {
        buffer_.reset();
        NonSelfDescCVCwithHeader local_Element = new NonSelfDescCVCwithHeader();
        
        local_Element.decode(buffer_, true, local_len_);
        setElement((byte)3, local_Element);
        if (bool) {
          throw new Asn1InvalidChoiceOptionException(buffer_, local_tag);
        }
      }
      else
      {
        // Any tag other than the three alternatives ends decoding with an exception, and no
        // element is set.
        throw new Asn1InvalidChoiceOptionException(buffer_, local_tag);
      }
      // The bytes counted since the header was read must equal the header length; the check is
      // skipped only while local_len_ still holds its -9999 starting value.
      local_explicitLen_ = buffer_.getByteCount() - local_total_;
      if ((local_len_ != -9999) && 
        (local_len_ != local_explicitLen_)) {
        throw new Asn1InvalidLengthException();
      }
    }
    catch (Asn1Exception local_e)
    {
      throw local_e;
    }
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer buffer_, boolean explicit_)
    throws Asn1Exception
  {
    boolean bool = PKIStatusInfo.abortFlag;
    int local_total_ = 0;
    try
    {
      // Each alternative writes its own tag, so explicit_ is not consulted and the returned count
      // is the element's full encoded size.
      switch (choiceID)
      {
      case 1: 
        local_total_ += ((Certificate)getElement()).encode(buffer_, true);
        if (!bool) {
          break;
        }
      case 2: 
        local_total_ += ((PassportCVCerticate)getElement()).encode(buffer_, true);
        if (!bool) {
          break;
        }
      case 3: 
        local_total_ += ((NonSelfDescCVCwithHeader)getElement()).encode(buffer_, true);
        if (!bool) {
          break;
        }
      default: 
        throw new Asn1InvalidChoiceOptionException();
      }
    }
    catch (Asn1Exception local_e)
    {
      throw local_e;
    }
    return local_total_;
  }
  
  @Override
  public void print(PrintStream out_, String varName_, int level_)
  {
    try
    {
      // Prints the variable name and a header line, then the element one level deeper under its
      // choice name, then a closing line at the original level.
      indent(out_, level_);
      out_.println(varName_ + decodedStrings[0]);
      if (element != null) {
        element.print(out_, getElemName(), level_ + 1);
      }
    }
    catch (Asn1InvalidChoiceOptionException local_e)
    {
      throw local_e;
    }
    indent(out_, level_);
    out_.println("");
  }
  
  public static final byte _X509V3PKCERT = 1;
  public static final byte _SELFDESCCVC = 2;
  public static final byte _NONSELFDESCCVCWITHHEADER = 3;
  private static final String[] decodedStrings;
  
  static
  {
    // Each entry is decoded once here and shared by every instance; the index order follows
    // getElemName's mapping, not the choice ids.
    String[] strings = new String[5];
    strings[0] = decodeString("");
    strings[1] = decodeString("");
    strings[2] = decodeString("");
    strings[3] = decodeString("");
    strings[4] = decodeString("");
    decodedStrings = strings;
    setKey(RuntimeKey.value);
  }
  
  // XOR-decodes a stored literal with a five-value cycling key
  private static String decodeString(String encoded)
  {
    // Each char is XORed with a key chosen by its position modulo 5, so a 7-char input uses keys
    // 59, 108, 117, 20, 79, 59, 108; the result is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 59;
        break;
      case 1: 
        key = 108;
        break;
      case 2: 
        key = 117;
        break;
      case 3: 
        key = 20;
        break;
      default: 
        key = 79;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
