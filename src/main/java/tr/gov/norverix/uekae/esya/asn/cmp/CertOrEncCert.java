/*
 * Reads and writes a BER CHOICE between a CMPCertificate, under context tag [0], and an
 * EncryptedValue, under context tag [1], each wrapped in an explicit outer tag. Decoding consumes
 * the outer header and hands the inner bytes to the chosen type, which reads its own tag. Encoding
 * writes the inner value first and then the outer header. A static table of names, built once,
 * drives getElemName and print.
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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

public class CertOrEncCert
  extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  
  public CertOrEncCert()
  {}
  
  /**
   * The id is kept as given; encode throws Asn1InvalidChoiceOptionException for any id other than
   * 1 or 2.
   */
  public CertOrEncCert(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }
  
  @Override
  public String getElemName()
  {
    try
    {
      // Choice 1 maps to name entry 2 and choice 2 to entry 1; an unset or unknown id yields entry
      // 0.
      switch (choiceID)
      {
      case 1: 
        return decodedStrings[2];
      case 2: 
        return decodedStrings[1];
      }
      return decodedStrings[0];
    }
    catch (Asn1InvalidChoiceOptionException local_e)
    {
      throw local_e;
    }
  }
  
  public void set_certificate(CMPCertificate _certificate)
  {
    setElement((byte)1, _certificate);
  }
  
  public void set_encryptedCert(EncryptedValue _encryptedCert)
  {
    setElement((byte)2, _encryptedCert);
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
      // Unlike CMPCertificate, this decode never rewinds, because the outer context tag belongs to
      // this wrapper and the inner value carries its own tag.
      buffer_.mark(8);
      local_len_ = buffer_.decodeTagAndLength(local_tag);
      local_total_ = buffer_.getByteCount();
      // Class 128 (context-specific), constructed, tag 0 selects the certificate alternative; tag
      // 1 below selects the encrypted one.
      if (local_tag.equals((short)128, (short)32, 0))
      {
        CMPCertificate local_Element = new CMPCertificate();
        
        // The length from the outer header is passed along, and the inner decode runs with
        // explicit true, so it still matches the certificate's own tag.
        local_Element.decode(buffer_, true, local_len_);
        setElement((byte)1, local_Element);
        if (bool) {
          throw new Asn1InvalidChoiceOptionException(buffer_, local_tag);
        }
      }
      else if (local_tag.equals((short)128, (short)32, 1))
      {
        EncryptedValue local_Element = new EncryptedValue();
        
        local_Element.decode(buffer_, true, local_len_);
        setElement((byte)2, local_Element);
        if (bool) {
          throw new Asn1InvalidChoiceOptionException(buffer_, local_tag);
        }
      }
      else
      {
        // Any other outer tag is rejected, and the choice stays unset.
        throw new Asn1InvalidChoiceOptionException(buffer_, local_tag);
      }
      // The bytes consumed by the inner value must equal the outer length; for example, an outer
      // length of 300 requires the inner decode to read exactly 300 bytes.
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
      // The content is written before its header because the header's length field depends on it.
      // For example, a 300-byte certificate gets the 4-byte header A0 82 01 2C, returning 304.
      switch (choiceID)
      {
      case 1: 
        int local_len_ = ((CMPCertificate)getElement()).encode(buffer_, true);
        local_total_ += local_len_ + 
          buffer_.encodeTagAndLength((short)128, (short)32, 0, local_len_);
        if (!bool) {
          break;
        }
      case 2: 
        // local_len_ is declared in case 1 and stays in scope here because the switch body is a
        // single block.
        local_len_ = ((EncryptedValue)getElement()).encode(buffer_, true);
        local_total_ += local_len_ + 
          buffer_.encodeTagAndLength((short)128, (short)32, 1, local_len_);
        if (!bool) {
          break;
        }
      default: 
        // An id outside 1 and 2 cannot be encoded.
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
      // Prints the header line, then the chosen element one level deeper under its choice name,
      // then a closing line.
      indent(out_, level_);
      out_.println(varName_ + decodedStrings[3]);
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
  
  public static final byte _CERTIFICATE = 1;
  public static final byte _ENCRYPTEDCERT = 2;
  private static final String[] decodedStrings;
  
  static
  {
    // The four names are decoded once at class load; index 3 is used only as the print header.
    String[] strings = new String[4];
    strings[0] = decodeString("");
    strings[1] = decodeString("");
    strings[2] = decodeString("");
    strings[3] = decodeString("");
    decodedStrings = strings;
    setKey(RuntimeKey.value);
  }
  
  // XOR-decodes a stored literal with a five-value cycling key
  private static String decodeString(String encoded)
  {
    // Each char is XORed with 64, 95, 24, 104 or 63, chosen by its position modulo 5; the decoded
    // string is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 64;
        break;
      case 1: 
        key = 95;
        break;
      case 2: 
        key = 24;
        break;
      case 3: 
        key = 104;
        break;
      default: 
        key = 63;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
