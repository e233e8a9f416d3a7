/*
 * Holds a four-element ASN.1 SEQUENCE (an algorithm identifier, two octet strings and an integer)
 * and converts it to and from BER with the asn1j runtime. Decoding reads the elements in sequence
 * order into the public fields and rejects any that is missing. Encoding writes them from the last
 * to the first and then adds the SEQUENCE header, so the header can carry the finished length.
 * Both paths read a shared flag from _ocspValues, and a static block fills the label table used by
 * print and the error messages and passes KeyHolder.key to the runtime.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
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

public class CertID extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * encode and decode both require all four fields, and encode throws Asn1MissingRequiredException
   * for any field that is null.
   */
  public AlgorithmIdentifier hashAlgorithm;

  public Asn1OctetString issuerNameHash;

  public Asn1OctetString issuerKeyHash;

  public Asn1BigInteger serialNumber;

  /**
   * Leaves every field null through init, so all four must be assigned before encode can succeed.
   */
  public CertID() {
    init();
  }

  public CertID(
    AlgorithmIdentifier hashAlgorithm_,
    Asn1OctetString issuerNameHash_,
    Asn1OctetString issuerKeyHash_,
    Asn1BigInteger serialNumber_)
  {
      hashAlgorithm = hashAlgorithm_;
      issuerNameHash = issuerNameHash_;
      issuerKeyHash = issuerKeyHash_;
      serialNumber = serialNumber_;
  }

    /**
     * Works like the four-argument constructor, but wraps each raw byte array in a new
     * Asn1OctetString.
     */
    public CertID(
            AlgorithmIdentifier hashAlgorithm_,
            byte[] issuerNameHash_,
            byte[] issuerKeyHash_,
            Asn1BigInteger serialNumber_)
    {
        hashAlgorithm = hashAlgorithm_;
        issuerNameHash = new Asn1OctetString(issuerNameHash_);
        issuerKeyHash = new Asn1OctetString(issuerKeyHash_);
        serialNumber = serialNumber_;
    }

  public void init() {
    hashAlgorithm = null;
    issuerNameHash = null;
    issuerKeyHash = null;
    serialNumber = null;

 }

  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
    throws
      Asn1Exception, IOException

  {
    // a non-zero flag makes every decoded element count as missing
    int flag = _ocspValues.flag;
    // With explicit false, the caller has already read the SEQUENCE tag and passes its content
    // length in implLen; with explicit true, matchTag reads the tag here and returns that length.
    int decodedLen = implLen;

    if (explicit) {
      try { decodedLen = matchTag(buf, Asn1Tag.SEQUENCE); }
      catch (Asn1Exception ex) { throw ex; }
    }
      // Clears earlier values so a reused object keeps nothing from a previous decode; if decoding
      // fails partway, the fields not yet reached stay null.
      init();
    // The context limits reads to decodedLen bytes, and expired() checks this limit after the last
    // element.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, decodedLen);
      IntHolder elmtLen2 = new IntHolder();

    try {

      // Each triple is class, form and tag number: universal constructed 16 is SEQUENCE, universal
      // primitive 4 is OCTET STRING and 2 is INTEGER. Each matched element is then decoded with
      // its own length, taken from elmtLen2.
      if (context.matchElemTag((short)0, (short)32, 16, elmtLen2, false)) {
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(buf, true, elmtLen2.value);
        if (flag != 0)
          throw new Asn1MissingRequiredException(buf, strings[5]);
      } else
        throw new Asn1MissingRequiredException(buf, strings[5]);
      if (context.matchElemTag((short)0, (short)0, 4, elmtLen2, false)) {
        issuerNameHash = new Asn1OctetString();
        issuerNameHash.decode(buf, true, elmtLen2.value);
        if (flag != 0)
          throw new Asn1MissingRequiredException(buf, strings[8]);
      } else
        throw new Asn1MissingRequiredException(buf, strings[8]);
      if (context.matchElemTag((short)0, (short)0, 4, elmtLen2, false)) {
        issuerKeyHash = new Asn1OctetString();
        issuerKeyHash.decode(buf, true, elmtLen2.value);
        if (flag != 0)
          throw new Asn1MissingRequiredException(buf, strings[7]);
      } else
        throw new Asn1MissingRequiredException(buf, strings[7]);
      if (context.matchElemTag((short)0, (short)0, 2, elmtLen2, false)) {
        serialNumber = new Asn1BigInteger();
        serialNumber.decode(buf, true, elmtLen2.value);
        if (flag != 0)
          throw new Asn1MissingRequiredException(buf, strings[6]);
      } else
        throw new Asn1MissingRequiredException(buf, strings[6]);
      // Content left inside the sequence is rejected only when its tag matches one of the four
      // element tags; a trailing element with any other tag is not checked here.
      if (!context.expired()) {
        Asn1Tag tempTag = buf.peekTag();
        // another element of this sequence after the last one is out of order
        if (tempTag.equals((short)0, (short)32, 16) ||
            tempTag.equals((short)0, (short)0, 4) ||
            tempTag.equals((short)0, (short)0, 2))
          throw new Asn1SeqOrderException();
      }
    }
    catch (Asn1Exception ex) { throw ex; }

  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws
      Asn1Exception

  {
    // a non-zero flag makes every encoded element count as missing
    int flag = _ocspValues.flag;
    int size = 0;

    try {

      // Encoding runs backwards through the sequence, serialNumber first and hashAlgorithm last,
      // so the elements come out in their declared order when the buffer is read front to back.
      if (serialNumber != null) {
        size += serialNumber.encode(buf, true);
        if (flag != 0)
          throw new Asn1MissingRequiredException(strings[11]);
      } else
        throw new Asn1MissingRequiredException(strings[11]);
      if (issuerKeyHash != null) {
        size += issuerKeyHash.encode(buf, true);
        if (flag != 0)
          throw new Asn1MissingRequiredException(strings[9]);
      } else
        throw new Asn1MissingRequiredException(strings[9]);
      if (issuerNameHash != null) {
        size += issuerNameHash.encode(buf, true);
        if (flag != 0)
          throw new Asn1MissingRequiredException(strings[12]);
      } else
        throw new Asn1MissingRequiredException(strings[12]);
      if (hashAlgorithm != null) {
        size += hashAlgorithm.encode(buf, true);
        if (flag != 0)
          throw new Asn1MissingRequiredException(strings[10]);
      } else
        throw new Asn1MissingRequiredException(strings[10]);
      // Here size is the content length; for 30 bytes of elements, encodeTagAndLength adds one tag
      // byte and one length byte, giving 32. With explicit false, the caller must write the
      // header.
      if (explicit) {
        size += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
      }
    }
    catch (Asn1Exception ex) { throw ex; }

    return size;
  }

  @Override
  public void print(PrintStream _ps, String _varName, int _level)
  {
    // Writes the label line, then each non-null field one level deeper, then an empty line at the
    // outer level; null fields are skipped without notice.
    indent(_ps,  _level);
    _ps.println(_varName + strings[0]);

    if (hashAlgorithm != null) {
      hashAlgorithm.print(_ps,  strings[4], _level + 1);
    }
    if (issuerNameHash != null) {
      issuerNameHash.print(_ps, strings[3], _level + 1);
    }
    if (issuerKeyHash != null) {
      issuerKeyHash.print(_ps, strings[1], _level + 1);
    }
    if (serialNumber != null) {
      serialNumber.print(_ps, strings[2], _level + 1);
    }
    indent(_ps,  _level);
    _ps.println("");
  }

  /**
   * Holds thirteen labels read by index: print uses 0 to 4, decode 5 to 8 and encode 9 to 12.
   */
  private static final String[] strings;

  static {
    // Each entry is unmasked one character at a time, with the key value chosen by count % 5, and
    // then interned.
    String[] s = new String[13];
    for (int i = 0; i < s.length; i++) {
      char[] buf = "".toCharArray();
      int count = 0;
      // unmask with a repeating five-value XOR key
      while (count < buf.length) {
        int mask;
        switch (count % 5) {
        case 0:
          mask = 34;
          break;
        case 1:
          mask = 19;
          break;
        case 2:
          mask = 69;
          break;
        case 3:
          mask = 80;
          break;
        default:
          mask = 104;
          break;
        }
        buf[count] = (char) (buf[count] ^ mask);
        count++;
      }
      s[i] = (new String(buf)).intern();
    }
    strings = s;
    // Hands KeyHolder.key to the runtime through Asn1Type.setKey once, when the class is first
    // loaded.
    com.objsys.asn1j.runtime.Asn1Type.setKey(KeyHolder.key);
  }

}
