/*
 * Holds the three fields of a shared-info SEQUENCE and converts them to and from BER with the
 * ASN.1 runtime: keyInfo as an AlgorithmIdentifier, an optional explicitly tagged [0] entityUInfo
 * octet string and a required explicitly tagged [2] suppPubInfo octet string. decode clears old
 * values through init, then reads the fields in that order. encode writes them in reverse, because
 * the encode buffer is filled from its end, and adds the SEQUENCE header when explicit. Both
 * methods read CMSVersion.controlFlag once at the start and throw Asn1MissingRequiredException
 * when it is set, even after a field has been handled.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ECC_CMS_SharedInfo extends Asn1Type
{

  private static final long serialVersionUID = 55L;
  /**
   * Required; matched by its universal SEQUENCE tag on decode, and encoded last so that it comes
   * first in the output.
   */
  public AlgorithmIdentifier keyInfo;
  /**
   * Optional; left null when no [0] element is present, and then not encoded.
   */
  public Asn1OctetString entityUInfo;
  /**
   * Required; encode throws if it is null.
   */
  public Asn1OctetString suppPubInfo;

  public ECC_CMS_SharedInfo ()
  {
    init ();
  }

  public ECC_CMS_SharedInfo (
    AlgorithmIdentifier keyInfo_,
    Asn1OctetString entityUInfo_,
    Asn1OctetString suppPubInfo_)
  {
    keyInfo = keyInfo_;
    entityUInfo = entityUInfo_;
    suppPubInfo = suppPubInfo_;
  }


  /**
   * Leaves entityUInfo null, so encode omits the [0] element.
   */
  public ECC_CMS_SharedInfo (
    AlgorithmIdentifier keyInfo_,
    Asn1OctetString suppPubInfo_)
  {
    keyInfo = keyInfo_;
    suppPubInfo = suppPubInfo_;
  }

  /**
   * Wraps each byte array in a new Asn1OctetString.
   */
  public ECC_CMS_SharedInfo (
    AlgorithmIdentifier keyInfo_, byte[] entityUInfo_, byte[] suppPubInfo_)
  {
    keyInfo = keyInfo_;
    entityUInfo = new Asn1OctetString(entityUInfo_);
    suppPubInfo = new Asn1OctetString(suppPubInfo_);
  }

  public ECC_CMS_SharedInfo (
    AlgorithmIdentifier keyInfo_, byte[] suppPubInfo_)
  {
    keyInfo = keyInfo_;
    suppPubInfo = new Asn1OctetString(suppPubInfo_);
  }

  /**
   * Resets all three fields to null; decode calls it before reading so that an absent optional
   * field does not keep an earlier value.
   */
  public void init ()
  {
    keyInfo = null;
    entityUInfo = null;
    suppPubInfo = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _reqBuf, boolean explicit, int _len)
    throws Asn1Exception, IOException
  {
    boolean controlFlag = CMSVersion.controlFlag;
    int size;

    // When explicit, the outer SEQUENCE tag is read here and its length bounds the context;
    // otherwise the caller has already read the tag and passes the length in _len.
    if (explicit) {
      size = matchTag(_reqBuf, Asn1Tag.SEQUENCE);
    } else {
      size = _len;
    }
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_reqBuf, size);
    IntHolder len = new IntHolder();

    // Required type
    // Choose the correct type of element
    if (context.matchElemTag((short) 0, (short) 32, 16, len, false)) {
      keyInfo = new AlgorithmIdentifier();
      keyInfo.decode(_reqBuf, true, len.value);
      // decoding fails while the runtime control flag is set
      if (controlFlag)
        throw new Asn1MissingRequiredException (_reqBuf, messages[3]);
    } else {
      throw new Asn1MissingRequiredException (_reqBuf, messages[3]);
    }

    // Optional type
    // Choose the correct type of element
    boolean expl = true;

    // expl is true, so the [0] wrapper is matched and the length in len covers the inner OCTET
    // STRING tag, length and content.
    if(context.matchElemTag((short) 128, (short) 32, 0, len, expl)) {
      int start = _reqBuf.getByteCount();
      entityUInfo = new Asn1OctetString();
      entityUInfo.decode(_reqBuf, true, len.value);
      // The bytes read must equal the wrapper length: a wrapper length of 6 holding 04 04 and four
      // content octets passes, and any mismatch throws. A length of -9999 marks an indefinite
      // length, for which this check is skipped.
      int consumed = _reqBuf.getByteCount() - start;
      if (consumed != len.value && len.value != -9999)
        throw new Asn1InvalidLengthException ();
    }
    // end optional type

    // Required type
    // Choose the correct type of element
    expl = true;

    if(context.matchElemTag((short) 128, (short) 32, 2, len, expl)) {
      int start = _reqBuf.getByteCount();
      suppPubInfo = new Asn1OctetString();
      suppPubInfo.decode(_reqBuf, true, len.value);
      int consumed = _reqBuf.getByteCount() - start;
      if (consumed != len.value && len.value != -9999)
        throw new Asn1InvalidLengthException ();
      if (controlFlag)
        throw new Asn1MissingRequiredException (_reqBuf, messages[2]);
      // If bytes remain after the last field, any of the three field tags there means a repeated
      // or misplaced field, so Asn1SeqOrderException is thrown; other tags are let through.
      if (!context.expired()) {
        	Asn1Tag tag = _reqBuf.peekTag();
    
    	  if (tag.equals ((short) 0, (short) 32, 16))
    	  	throw new Asn1SeqOrderException ();
    	  if (tag.equals ((short) 128, (short) 32, 0))
    	  	throw new Asn1SeqOrderException ();
    	  if (tag.equals ((short) 128, (short) 32, 2))
    	  	throw new Asn1SeqOrderException ();
    	}
    } else {
      // A missing [2] element fails decoding, because suppPubInfo is required.
      throw new Asn1MissingRequiredException (_reqBuf, messages[2]);
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _reqBuf, boolean explicit)
    throws Asn1Exception
  {
    boolean controlFlag = CMSVersion.controlFlag;

    // size counts every byte written so far and is the return value.
    int size = 0;

    // Required element
    if (suppPubInfo != null) {
      // Example: a four-octet suppPubInfo encodes as 04 04 plus four octets, so contentSize is 6;
      // the A2 06 wrapper adds 2 more, giving 8.
      int contentSize = suppPubInfo.encode(_reqBuf, true);
      size += contentSize;
      size += _reqBuf.encodeTagAndLength((short) 128, (short) 32, 2, contentSize);
      // encoding fails while the runtime control flag is set
      if (controlFlag)
        throw new Asn1MissingRequiredException (messages[0]);
    } else {
      throw new Asn1MissingRequiredException (messages[0]);
    }

    // Optional type element will be encoded if it is not null
    if (entityUInfo != null) {
      int contentSize = entityUInfo.encode(_reqBuf, true);
      size += contentSize;
      size += _reqBuf.encodeTagAndLength((short) 128, (short) 32, 0, contentSize);
    }
    // end optional type

    // Choose the correct type of element
    if (keyInfo != null) {
      // keyInfo is encoded with its own SEQUENCE tag and no context wrapper, which matches the
      // universal tag that decode expects.
      size += keyInfo.encode(_reqBuf, true);
      if (controlFlag)
        throw new Asn1MissingRequiredException (messages[1]);
    } else {
      throw new Asn1MissingRequiredException (messages[1]);
    }

    // The SEQUENCE header covers the total of all field bytes; without explicit, the caller must
    // supply the outer tag.
    if (explicit) {
      size += _reqBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
    }
    return size;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try
    {
    indent(_out, _level);
    // Prints a header line, then each non-null field at _level + 1; null fields are skipped rather
    // than reported.
    _out.println (_varName + messages[6]);
    if(keyInfo != null)
      keyInfo.print(_out, messages[4], _level + 1);
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
    if(entityUInfo != null)
      entityUInfo.print(_out, messages[5], _level + 1);
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
    if(suppPubInfo != null)
      suppPubInfo.print(_out, messages[7], _level + 1);
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    indent(_out, _level);
    _out.println(""); 
  }

  private static final String[] messages;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      int pos = 0;
      // XOR each character with a five-value cycle
      while (pos < chars.length) {
        int mask;
        // The mask depends only on the index within the string: index 7 gives 7 % 5 = 2 and mask
        // 42, and index 10 restarts the cycle with mask 33.
        switch (pos % 5) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 63;
            break;
          default:
            mask = 65;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      }
      // Results are interned, so equal texts share one String instance.
      decoded[i] = new String(chars).intern();
    }
    messages = decoded;
    setKey(KeySource.key);
  }
}
