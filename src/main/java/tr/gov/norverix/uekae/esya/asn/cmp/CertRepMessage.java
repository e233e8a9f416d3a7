/*
 * Reads and writes a BER SEQUENCE made of an optional caPubs field under context tag [1], followed
 * by a required response list under the universal SEQUENCE tag. Decoding clears both fields and
 * reads them in order inside a context bounded by the sequence length. It rejects a repeat of
 * either field after the list. Encoding requires the response and writes the fields in reverse
 * order, adding the SEQUENCE header only when explicit_ is set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRepMessage
  extends Asn1Type {
  private static final long serialVersionUID = 55L;
  
  public CertRepMessage_caPubs caPubs;
  public _SeqOfCertResponse response;
  
  public CertRepMessage()
  {
    init();
  }
  
  /**
   * caPubs may be null, which leaves the optional field out of the encoding.
   */
  public CertRepMessage(CertRepMessage_caPubs caPubs_, _SeqOfCertResponse response_)
  {
    caPubs = caPubs_;
    response = response_;
  }
  
  /**
   * caPubs stays at its default null, so this form encodes the response alone.
   */
  public CertRepMessage(_SeqOfCertResponse response_)
  {
    response = response_;
  }
  
  public void init()
  {
    caPubs = null;
    response = null;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer buffer_, boolean explicit_, int implicitLen_)
    throws Asn1Exception, IOException
  {
    int local_len_ = 0;
    try
    {
      // With explicit_ the SEQUENCE tag is read here to get the length; otherwise the caller has
      // already consumed the header and supplies implicitLen_.
      if (explicit_) {
        local_len_ = matchTag(buffer_, Asn1Tag.SEQUENCE);
      } else {
        local_len_ = implicitLen_;
      }
    }
    catch (Asn1Exception local_e)
    {
      throw local_e;
    }
    // Clears any values left from an earlier decode, so an absent caPubs reads as null rather than
    // as a stale value.
    init();
    
    // The context limits matching to the sequence's content, so matchElemTag cannot claim bytes
    // past its end.
    Asn1BerDecodeContext local_elemContext = new Asn1BerDecodeContext(buffer_, local_len_);
    IntHolder local_elemLen = new IntHolder();
    try
    {
      // caPubs is optional: if the next tag is not context [1] constructed, the field stays null
      // and the same tag is tried as the response.
      if (local_elemContext.matchElemTag((short)128, (short)32, 1, local_elemLen, false))
      {
        caPubs = new CertRepMessage_caPubs();
        caPubs.decode(buffer_, true, local_elemLen.value);
      }
    }
    catch (Asn1Exception local_e)
    {
      throw local_e;
    }
    try
    {
      // The response list is required; its absence raises Asn1MissingRequiredException with a name
      // entry from the table.
      if (!local_elemContext.matchElemTag((short)0, (short)32, 16, local_elemLen, false)) {
        throw new Asn1MissingRequiredException(buffer_, decodedStrings[1]);
      }
      response = new _SeqOfCertResponse();
      response.decode(buffer_, true, local_elemLen.value);
      if (PKIStatusInfo.abortFlag) {
        throw new Asn1MissingRequiredException(buffer_, decodedStrings[1]);
      }
    }
    catch (Asn1Exception local_e)
    {
      throw local_e;
    }
    // Once the sequence content is fully read, decoding is done.
    if (local_elemContext.expired()) {
      return;
    }
    Asn1Tag local_nextTag = buffer_.peekTag();
    try
    {
      // Leftover bytes that start with either field's tag mean a repeat or a wrong order. Any
      // other tag is left unread without error.
      if ((local_nextTag.equals((short)128, (short)32, 1)) || 
        (local_nextTag.equals((short)0, (short)32, 16))) {
        throw new Asn1SeqOrderException();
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
    int local_total_ = 0;
    // A null response cannot be encoded, so the call fails before writing anything.
    if (response == null) {
      throw new Asn1MissingRequiredException(decodedStrings[0]);
    }
    // Fields go in reverse of wire order because each part is written ahead of what follows it:
    // response first, then caPubs in front of it.
    local_total_ += response.encode(buffer_, true);
    if (PKIStatusInfo.abortFlag) {
      throw new Asn1MissingRequiredException(decodedStrings[0]);
    }
    if (caPubs != null) {
      local_total_ += caPubs.encode(buffer_, true);
    }
    // The header covers both fields. For example, a 120-byte response plus a 50-byte caPubs gives
    // 170, whose header 30 81 AA adds 3 bytes, returning 173.
    if (explicit_) {
      local_total_ += buffer_.encodeTagAndLength(Asn1Tag.SEQUENCE, local_total_);
    }
    return local_total_;
  }
  
  @Override
  public void print(PrintStream out_, String varName_, int level_)
  {
    try
    {
      // Each field is printed one level deeper under its own name, and only when it is non-null.
      indent(out_, level_);
      out_.println(varName_ + decodedStrings[2]);
      if (caPubs != null) {
        caPubs.print(out_, decodedStrings[4], level_ + 1);
      }
    }
    catch (Asn1MissingRequiredException local_e)
    {
      throw local_e;
    }
    try
    {
      if (response != null) {
        response.print(out_, decodedStrings[3], level_ + 1);
      }
    }
    catch (Asn1MissingRequiredException local_e)
    {
      throw local_e;
    }
    indent(out_, level_);
    out_.println("");
  }
  
  private static final String[] decodedStrings;
  
  static
  {
    // Names are decoded once at class load: entries 0 and 1 label missing-field errors, and
    // entries 2 to 4 label printed output.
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
    // Each char is XORed with 117, 81, 50, 37 or 99, picked by its position modulo 5; the decoded
    // string is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 117;
        break;
      case 1: 
        key = 81;
        break;
      case 2: 
        key = 50;
        break;
      case 3: 
        key = 37;
        break;
      default: 
        key = 99;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
