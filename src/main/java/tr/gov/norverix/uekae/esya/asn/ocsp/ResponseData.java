/*
 * Maps a five-element BER SEQUENCE to public fields and back: an optional explicitly tagged [0]
 * version, a responder identifier chosen by tag [1] or [2], a GeneralizedTime, a nested SEQUENCE
 * of responses and an optional explicitly tagged [1] extensions block. decode reads the elements
 * in order through a length-bounded context and rejects missing required ones. encode writes them
 * in reverse order and sums their lengths before adding the outer header. print dumps the non-null
 * fields one level deeper than the header. The static field-name table labels printed output and
 * missing-element exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class ResponseData extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Defaults to 0 after init, and encode leaves it out when it equals 0.
   */
  public Version version;

  public ResponderID responderID;

  public Asn1GeneralizedTime producedAt;

  public _SeqOfSingleResponse responses;

  /**
   * Optional. When null, encode writes no [1] element.
   */
  public Extensions responseExtensions;

/** Constructor.  Use this constructor for decoding. */
  public ResponseData () {
      init ();
  }

/** Constructor.  Sets all fields to the supplied values. */
  public ResponseData (Version version_, ResponderID responderID_, Asn1GeneralizedTime producedAt_, _SeqOfSingleResponse responses_, Extensions responseExtensions_) {
    version = version_;
    responderID = responderID_;
    producedAt = producedAt_;
    responses = responses_;
    responseExtensions = responseExtensions_;
  }

  /**
   * Leaves responseExtensions null, so an encode of this object emits no extensions element.
   */
  public ResponseData (ResponderID responderID_, Asn1GeneralizedTime producedAt_, _SeqOfSingleResponse responses_) {
    version = new Version(0L);
    responderID = responderID_;
    producedAt = producedAt_;
    responses = responses_;
  }

  /**
   * The string goes to the Asn1GeneralizedTime constructor, so the runtime's time parsing applies
   * and any format error surfaces here.
   */
  public ResponseData (long version_, ResponderID responderID_, String producedAt_, _SeqOfSingleResponse responses_, Extensions responseExtensions_) {
    version = new Version(version_);
    responderID = responderID_;
    producedAt = new Asn1GeneralizedTime(producedAt_);
    responses = responses_;
    responseExtensions = responseExtensions_;
  }

  public ResponseData (ResponderID responderID_, String producedAt_, _SeqOfSingleResponse responses_) {
    version = new Version(0L);
    responderID = responderID_;
    producedAt = new Asn1GeneralizedTime(producedAt_);
    responses = responses_;
  }

  /**
   * Resets every field before a decode, so a reused instance never keeps values from an earlier
   * message. version goes back to 0 so an absent [0] element reads as 0.
   */
  public void init () {
    version = new Version(0L);
    responderID = null;
    producedAt = null;
    responses = null;
    responseExtensions = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buf,
                      boolean explicit,
                      int implicitLen)
    throws Asn1Exception, IOException
  {
    // Reads a counter shared through _ocspValues. Several required-field branches below test this
    // value, and the end of decode may write it back.
    int implicitState = _ocspValues.controlState;
            int elmLen;
            int dataLen = 0;
    if (explicit) {
      // With explicit tagging the SEQUENCE header is consumed here and its length bounds the
      // decode context. Otherwise the caller supplies the content length.
      dataLen = matchTag (buf, Asn1Tag.SEQUENCE);
    }
    else {
      dataLen = implicitLen;
    }

    init();
  Asn1BerDecodeContext context =
    new Asn1BerDecodeContext (buf, dataLen);
  IntHolder lenHolder = new IntHolder();
  // The version is optional and wrapped in a constructed context tag [0]. If that tag is absent,
  // the 0 set by init remains.
  if (context.matchElemTag ((short)0x80, (short)0x20, 0, lenHolder, true)){
    elmLen = buf.getByteCount();
    version = new Version();
    version.decode (buf, true, lenHolder.value);
    // Bytes actually consumed must equal the wrapper's declared length. The check is skipped when
    // the holder reports -9999.
    elmLen = buf.getByteCount() - elmLen;
    if (elmLen != lenHolder.value && (lenHolder.value != -9999))
      throw new Asn1InvalidLengthException();
  }
    if (!context.expired()) {
    Asn1Tag tlvByte = buf.peekTag ();

    // The responder identifier is required and must start with constructed context tag [1] or [2].
    // Any other tag, or an exhausted context, raises a missing-element exception.
    if ((tlvByte.equals((short)0x80, (short)0x20, 1))||
      (tlvByte.equals((short)0x80, (short)0x20, 2))){
      responderID = new ResponderID();
      responderID.decode (buf, true, lenHolder.value);
        if (implicitState != 0) {
            throw new Asn1MissingRequiredException (buf, fieldNames[1]);
        }
    }
    else {
    throw new Asn1MissingRequiredException (buf, fieldNames[1]);
    }
    }
    else {
    throw new Asn1MissingRequiredException (buf, fieldNames[2]);
    }
    // producedAt is required and must carry universal tag 24, the GeneralizedTime tag.
    if (context.matchElemTag ((short)0, (short)0, 24, lenHolder, false)){
    producedAt = new Asn1GeneralizedTime(true);
    producedAt.decode (buf, true, lenHolder.value);
        if (implicitState != 0) {
            throw new Asn1MissingRequiredException (buf, fieldNames[3]);
        }
    }
    else {
    throw new Asn1MissingRequiredException (buf, fieldNames[3]);
    }
    // The responses list is required and must carry universal constructed tag 16, the SEQUENCE
    // tag.
    if (context.matchElemTag ((short)0, (short)0x20, 16, lenHolder, false)){
    responses = new _SeqOfSingleResponse();
    responses.decode (buf, true, lenHolder.value);
        if (implicitState != 0) {
            throw new Asn1MissingRequiredException (buf, fieldNames[0]);
        }
    }
    else {
    throw new Asn1MissingRequiredException (buf, fieldNames[0]);
    }
  // Optional extensions sit under constructed context tag [1] and get the same consumed-length
  // check as the version.
  if (context.matchElemTag ((short)0x80, (short)0x20, 1, lenHolder, true)){
    elmLen = buf.getByteCount();
    responseExtensions = new Extensions();
    responseExtensions.decode (buf, true, lenHolder.value);
    elmLen = buf.getByteCount() - elmLen;
    if (elmLen != lenHolder.value && (lenHolder.value != -9999))
      throw new Asn1InvalidLengthException();
  }
    // If bytes remain and the next tag is one this sequence already handled, an element is out of
    // order and an Asn1SeqOrderException is thrown. Any other trailing tag is left unread.
    if (!context.expired()) {
    Asn1Tag tlvByte = buf.peekTag ();

    if ((tlvByte.equals((short)0x80, (short)0x20, 0))||
      (tlvByte.equals((short)0, (short)0, 24))||
      (tlvByte.equals((short)0, (short)0x20, 16))||
      (tlvByte.equals((short)0x80, (short)0x20, 1))){
    throw new Asn1SeqOrderException ();
    }
    }
    // Stores the counter back, incremented, only when BaseASNWrapper.controlFlag is set.
    if (BaseASNWrapper.controlFlag) {
        _ocspValues.controlState = ++implicitState;
    }
}

  @Override
  public int encode (Asn1BerEncodeBuffer buf,
                     boolean explicit)
    throws Asn1Exception
  {
    int implicitState = _ocspValues.controlState;
    int dataLen = 0;
    int seqLen = 0;
    // Elements are encoded from last to first, extensions down to version. Each call returns its
    // byte count, which accumulates in seqLen.
    if (responseExtensions != null) {
      dataLen = responseExtensions.encode (buf, true);
      // Wraps the encoded extensions in constructed context tag [1]. dataLen grows by the header
      // size so seqLen counts tag and length bytes too.
      dataLen += buf.encodeTagAndLength ((short)0x80, (short)0x20, 1, dataLen);
      seqLen += dataLen;
    }
    if (responses != null) {
      dataLen = responses.encode (buf, true);
      seqLen += dataLen;
        if (implicitState != 0) {
            throw new Asn1MissingRequiredException (fieldNames[11]);
        }
    }
    else {
      throw new Asn1MissingRequiredException (fieldNames[11]);
    }
    if (producedAt != null) {
      dataLen = producedAt.encode (buf, true);
      seqLen += dataLen;
        if (implicitState != 0) {
            throw new Asn1MissingRequiredException (fieldNames[12]);
        }
    }
    else {
      throw new Asn1MissingRequiredException (fieldNames[12]);
    }
    if (responderID != null) {
      dataLen = responderID.encode (buf, true);
      seqLen += dataLen;
        if (implicitState != 0) {
            throw new Asn1MissingRequiredException (fieldNames[10]);
        }
    }
    else {
      throw new Asn1MissingRequiredException (fieldNames[10]);
    }
    // A version equal to 0 is omitted as the default. For example, a value of 1 is encoded and
    // wrapped in tag [0], while 0 adds nothing to seqLen.
    if ((version != null) && !version.equals(0L)) {
      dataLen = version.encode (buf, true);
      dataLen += buf.encodeTagAndLength ((short)0x80, (short)0x20, 0, dataLen);
      seqLen += dataLen;
    }
    // Only after all content lengths are known can the outer SEQUENCE tag and length be written.
    // The returned total includes that header when explicit is true.
    if (explicit) {
      seqLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLen);
    }
    return seqLen;
  }

  @Override
  public void print (PrintStream out,
                  String varName,
                  int level) {
      try {
    indent (out, level);
    // Prints the variable name with a label as a header line. Each non-null field follows at level
    // + 1, then a blank line at the original level.
    out.println (varName + fieldNames[7]);
        if (version != null) {
            version.print (out, fieldNames[6], level + 1);
        }
      try {
          if (responderID != null) {
              responderID.print (out, fieldNames[8], level + 1);
          }
      } catch (Asn1InvalidLengthException e) {
          throw e;
      }
      try {
          if (producedAt != null) {
              producedAt.print (out, fieldNames[4], level + 1);
          }
      } catch (Asn1InvalidLengthException e) {
          throw e;
      }
      try {
          if (responses != null) {
              responses.print (out, fieldNames[9], level + 1);
          }
      } catch (Asn1InvalidLengthException e) {
          throw e;
      }
      try {
          if (responseExtensions != null) {
              responseExtensions.print (out, fieldNames[5], level + 1);
          }
      } catch (Asn1InvalidLengthException e) {
          throw e;
      }
    indent (out, level);
    out.println ("");
      } catch (Asn1InvalidLengthException e) {
          throw e;
      }
  }

  /**
   * Label strings shared by print and by the missing-element exceptions. They are built once in
   * the static block below.
   */
  private static final String[] fieldNames;

    static {
        fieldNames = new String[] {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
        };
        setKey(KeyHolder.ESignatureTypeMap);
    }

    /** Reverses the XOR masking applied to the stored strings. */
    private static String decodeString(String s) {
        // Each character is XORed with one of five fixed masks, picked by its index modulo 5, so
        // the mask sequence repeats every five characters.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical String instance for equal text.
        return new String(chars).intern();
    }
}
