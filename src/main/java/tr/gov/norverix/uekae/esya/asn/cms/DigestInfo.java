/*
 * Pairs a digest algorithm with its digest value and encodes them as a BER SEQUENCE of an
 * AlgorithmIdentifier followed by an OCTET STRING. Both components are required. decode throws if
 * either is absent, rejects a trailing element carrying one of those two tags as out of order, and
 * consumes the end-of-contents marker of an indefinite-length encoding. encode throws if either
 * field is null and writes the digest before the algorithm, because the buffer is filled back to
 * front. The _messages table, built once at class load, supplies the print labels and the
 * exception texts.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestInfo extends Asn1Type {

  public AlgorithmIdentifier digestAlgorithm;
  public Asn1OctetString digest;

  public DigestInfo() {
    init();
  }

  public DigestInfo(AlgorithmIdentifier digestAlgorithm_, Asn1OctetString digest_) {
    digestAlgorithm = digestAlgorithm_;

    digest = digest_;
  }

  /**
   * Wraps the raw digest bytes in an Asn1OctetString, so callers need not build one themselves.
   */
  public DigestInfo (AlgorithmIdentifier algID, byte[] digestVal)
  {
    digestAlgorithm = algID;
    digest = new Asn1OctetString (digestVal);
  }
  public void init() {
    digestAlgorithm = null;
    digest = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
          throws Asn1Exception, IOException {
    Asn1BerDecodeContext context;
    int seqLen;

    if (explicit)
      seqLen = matchTag(buffer, Asn1Tag.SEQUENCE);
    else
      seqLen = implicitLength;

    // Resetting first keeps a reused object from holding values from an earlier decode if this one
    // fails partway.
    init();

    context = new Asn1BerDecodeContext(buffer, seqLen);
    IntHolder num_read = new IntHolder();

    // The algorithm must come first, with a constructed SEQUENCE tag (0,32,16). Any other tag, or
    // empty content, is reported as a missing algorithm.
    if (context.matchElemTag((short) 0, (short) 32, (short) 16, num_read, false)) {
      digestAlgorithm = new AlgorithmIdentifier();
      digestAlgorithm.decode(buffer, true, num_read.value);
      if (CMSVersion.skipLoop)
        throw new Asn1MissingRequiredException(buffer, _messages[3]);
    } else
      throw new Asn1MissingRequiredException(buffer, _messages[3]);

    // The digest must follow, with a primitive OCTET STRING tag (0,0,4); otherwise it is reported
    // as missing.
    if (context.matchElemTag((short) 0, (short) 0, (short) 4, num_read, false)) {
      digest = new Asn1OctetString();
      digest.decode(buffer, true, num_read.value);
      if (CMSVersion.skipLoop)
        throw new Asn1MissingRequiredException(buffer, _messages[4]);
    } else
      throw new Asn1MissingRequiredException(buffer, _messages[4]);

    // If there's one more element, it's out of order
    if (!context.expired()) {
      // A leftover element with either component tag means a repeated or misplaced component.
      // Elements with other tags are left unread.
      Asn1Tag next_tag = buffer.peekTag();
      if (next_tag.equals((short) 0, (short) 32, (short) 16) || next_tag.equals((short) 0, (short) 0, (short) 4))
        throw new Asn1SeqOrderException();
    }

    // -9999 marks an indefinite length; consume the end-of-contents marker
    if (explicit && seqLen == -9999) {
      matchTag(buffer, Asn1Tag.EOC);
    }
  }  // end decode:SEQUENCE

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
          throws Asn1Exception {
    int seqLen = 0;
    // The digest is checked before the algorithm, so a DigestInfo with both fields null reports
    // the digest (_messages[6]) as missing.
    if (digest != null) {
      seqLen += digest.encode(buffer, true);
      if (CMSVersion.skipLoop)
        throw new Asn1MissingRequiredException(_messages[6]);
    } else
      throw new Asn1MissingRequiredException(_messages[6]);

    if (digestAlgorithm != null) {
      seqLen += digestAlgorithm.encode(buffer, true);
      if (CMSVersion.skipLoop)
        throw new Asn1MissingRequiredException(_messages[5]);
    } else
      throw new Asn1MissingRequiredException(_messages[5]);

    // seqLen is the total of the components, for example 15 bytes of algorithm plus 22 of digest
    // gives 37. The SEQUENCE tag and length are added on top only when explicit is set.
    if (explicit) {
      seqLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqLen);
    }
    return seqLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints a header at _level, then each non-null field one level deeper, then a blank line at
    // the original indent.
    indent(_out, _level);
    _out.println(_varName + _messages[0]);

    if (digestAlgorithm != null)
      digestAlgorithm.print(_out, _messages[1], _level + 1);
    if (digest != null)
      digest.print(_out, _messages[2], _level + 1);
    indent(_out, _level);
    _out.println("");
  }

  /**
   * Index 0 is the print header suffix, 1 and 2 the algorithm and digest labels, 3 and 4 the
   * decode errors for a missing algorithm and digest, and 5 and 6 the matching encode errors.
   */
  private static final String[] _messages;

  private static final long serialVersionUID = 55;

  static {
    // Message strings are kept XOR-encoded with a five-character key
    String[] encoded = {"", "", "", "", "", "", ""};
    String[] chunks = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] temp = encoded[index].toCharArray();
      for (int pos = 0; pos < temp.length; pos++) {
        switch (pos % 5) {
          case 0:
            temp[pos] = (char) ('\027' ^ temp[pos]);
            break;
          case 1:
            temp[pos] = (char) ('P' ^ temp[pos]);
            break;
          case 2:
            temp[pos] = (char) ('\024' ^ temp[pos]);
            break;
          case 3:
            temp[pos] = (char) ('E' ^ temp[pos]);
            break;
          default:
            temp[pos] = (char) ('V' ^ temp[pos]);
        }
      }
      chunks[index] = (new String(temp)).intern();
    }
    _messages = chunks;
    setKey(CmsStringKeys.key);
  }
}
