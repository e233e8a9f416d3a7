/*
 * Holds a certificate hash octet string and an optional IssuerSerial, and converts them to and
 * from a BER SEQUENCE. decode clears the fields with init, reads certHash as a universal OCTET
 * STRING, then reads issuerSerial if a SEQUENCE tag follows. encode writes issuerSerial before
 * certHash because the buffer is filled from its end. Both paths consult CMSVersion.controlFlag at
 * the point certHash is handled, and throw Asn1MissingRequiredException when it is set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESSCertID extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Required; encode throws if it is null.
   */
  public Asn1OctetString certHash;
  /**
   * Optional; omitted from the encoding when null.
   */
  public IssuerSerial issuerSerial;

  public ESSCertID ()
  {
    init ();
  }

  public ESSCertID (
    Asn1OctetString certHash_,
    IssuerSerial issuerSerial_)
  {
    certHash = certHash_;
    issuerSerial = issuerSerial_;
  }

  /**
   * Leaves issuerSerial null, so only the hash is encoded.
   */
  public ESSCertID (
    Asn1OctetString certHash_ )
  {
    certHash = certHash_;
  }


  public ESSCertID (
    byte[] certHash_,
    IssuerSerial issuerSerial_)
  {
    certHash = new Asn1OctetString(certHash_);
    issuerSerial = issuerSerial_;
  }

  /**
   * Wraps the byte array in a new Asn1OctetString; issuerSerial stays null.
   */
  public ESSCertID(byte[] certHash_ )
  {
      certHash = new Asn1OctetString(certHash_);
  }

  /**
   * Clears both fields so that a decode without an IssuerSerial does not keep an older value.
   */
  public void init ()
  {
      certHash = null;
      issuerSerial = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _reqBuf, boolean explicit, int _len)
    throws Asn1Exception, IOException
  {
    int size;

    // Explicit decoding reads the SEQUENCE tag itself; size may come back as -9999 for an
    // indefinite length, which is handled at the end.
    if (explicit) {
    size = matchTag(_reqBuf, Asn1Tag.SEQUENCE);
    } else {
      size = _len;
    }
    init ();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_reqBuf, size);
    IntHolder len = new IntHolder();

    // Required type
    // Choose the correct type of element
    if (context.matchElemTag((short) 0, (short) 0, 4, len, false)) {
      certHash = new Asn1OctetString();
      certHash.decode (_reqBuf, true, len.value);
      // decoding fails while the runtime control flag is set
      if (CMSVersion.controlFlag)
        throw new Asn1MissingRequiredException (_reqBuf, messages[1]);
    } else {
      throw new Asn1MissingRequiredException (_reqBuf, messages[1]);
    }

    // Optional type
    // Choose the correct type of element
    boolean expl = false;
    // IssuerSerial is untagged, so it is recognised only by the universal SEQUENCE tag; when
    // absent, the field stays null from init.
    if(context.matchElemTag((short) 0, (short) 32, 16, len, expl)) {
      issuerSerial = new IssuerSerial();
      issuerSerial.decode (_reqBuf, true, len.value);
    }
    // end optional type

    if (!context.expired()) {
      	Asn1Tag tag = _reqBuf.peekTag();

        if (tag.equals ((short) 0, (short) 0, 4) || tag.equals ((short) 0, (short) 32, 16))
	        throw new Asn1SeqOrderException ();
    }

    // With an indefinite length, the content ends with an end-of-contents marker, which must be
    // consumed so that the buffer position lands after this value.
    if (explicit && (size == -9999))
      matchTag (_reqBuf, Asn1Tag.EOC);
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _reqBuf, boolean explicit)
    throws Asn1Exception
  {
    // Fields are written last to first, issuerSerial and then certHash, so the output reads
    // certHash first, as decode expects.
    int size = 0;

    // Optional type element will be encoded if it is not null
    if (issuerSerial != null)
      size += issuerSerial.encode(_reqBuf, true);
    // end optional type

    // Choose the correct type of element
    if (certHash != null) {
      size += certHash.encode(_reqBuf, true);
      // encoding fails while the runtime control flag is set
      if (CMSVersion.controlFlag)
        throw new Asn1MissingRequiredException (messages[0]);
    } else {
      throw new Asn1MissingRequiredException (messages[0]);
    }

    // Example: a 32-octet hash encodes as 34 bytes, so with no issuerSerial size is 34; the
    // SEQUENCE header 30 22 adds 2, returning 36.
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
    // Prints the header line, then each non-null field one level deeper, then an indented blank
    // line.
    _out.println (_varName + messages[3]);
    if(certHash!= null)
      certHash.print(_out, messages[2], _level + 1);
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
    if(issuerSerial != null)
      issuerSerial.print(_out, messages[4], _level + 1);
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
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      int pos = 0;
      // XOR each character with a five-value cycle
      while (pos < chars.length) {
        int mask;
        // Same per-index scheme with different masks: index 6 gives 6 % 5 = 1 and mask 123.
        switch (pos % 5) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 123;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 58;
            break;
          default:
            mask = 27;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      }
      decoded[i] = new String(chars).intern();
    }
    messages = decoded;
    setKey(KeyHolder.key);
  }
}
