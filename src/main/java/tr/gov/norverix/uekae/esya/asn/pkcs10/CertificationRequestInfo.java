/*
 * Encodes and decodes a BER SEQUENCE of four required components: an INTEGER version, a subject
 * Name, the subject public key info, and attributes carried under a context-specific constructed
 * tag [0]. Decoding reads the components strictly in that order, while encoding writes them
 * last-to-first and puts each header after its content. A static initializer builds the fieldNames
 * table that supplies labels for print and messages for missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends Asn1Type  { 

  private static final long serialVersionUID = 55L;

  /**
   * All four fields are required; encode throws Asn1MissingRequiredException for the first null it
   * meets, in the order attributes, subjectPKInfo, subject, version.
   */
  public Asn1Integer version; // required

  public Name subject; // required

  public SubjectPublicKeyInfo subjectPKInfo; // required

  public Attributes attributes; // required

  /**
   * Leaves every field null, so encode fails until all four are assigned.
   */
  public CertificationRequestInfo () {
    init ();
  }

  public CertificationRequestInfo (Asn1Integer version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_, Attributes attributes_) {
    version = version_;
    subject = subject_;
    subjectPKInfo = subjectPKInfo_;
    attributes = attributes_;
  }

  public CertificationRequestInfo (long version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_, Attributes attributes_) {
    version  = new Asn1Integer(version_);
    subject = subject_;
    subjectPKInfo = subjectPKInfo_;
    attributes = attributes_;
  }

  /**
   * decode calls this before reading, so a reused instance keeps no components from an earlier
   * decode.
   */
  public void init() {
    version = null;
    subject = null;
    subjectPKInfo = null;
    attributes = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, java.io.IOException {
    int lenLen;
    try {
      // With explicit set, matchTag consumes the universal SEQUENCE tag and returns its content
      // length; otherwise the caller has already read an outer tag and passes that length in.
      lenLen = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
    }
    catch(Asn1Exception e) {
      throw e;
    }
    init();

    // The context limits element matching to the lenLen bytes of this SEQUENCE; each matchElemTag
    // stores the matched element's length in _l.
    Asn1BerDecodeContext _c =
      new Asn1BerDecodeContext(_b, lenLen);
    IntHolder _l = new IntHolder();

    try {

        // Tag triple is (class, form, id): class 0 and form 0 with id 2 is a universal primitive
        // INTEGER.
        if (_c.matchElemTag((short)0, (short)0, 2, _l, false)) {
          version = new Asn1Integer();
          version.decode(_b, true, _l.value);
        }
        else throw new Asn1MissingRequiredException
          (_b, fieldNames[12]);


        // Name and SubjectPublicKeyInfo both carry the universal constructed SEQUENCE tag (0, 32,
        // 16), so only their position tells them apart.
        if (_c.matchElemTag((short)0, (short)32, 16, _l, false)) {
          subject = new Name();
          subject.decode(_b, true, _l.value);
        }
        else throw new Asn1MissingRequiredException
          (_b, fieldNames[11]);


        if (_c.matchElemTag((short)0, (short)32, 16, _l, false)) {
          subjectPKInfo = new SubjectPublicKeyInfo();
          subjectPKInfo.decode(_b, true, _l.value);
        }
        else throw new Asn1MissingRequiredException
          (_b, fieldNames[9]);


        // Class 128 with form 32 and id 0 is the context-specific constructed [0] tag; Attributes
        // is decoded with explicit false because this tag stands in for its own.
        if (_c.matchElemTag((short)128, (short)32, 0, _l, 
              true)) {
          // Bytes consumed must equal the declared length unless that length is -9999; for
          // example, a declared 40 with 38 bytes read throws Asn1InvalidLengthException.
          int n = _b.getByteCount ();
          attributes = new Attributes ();
          attributes.decode(_b, false, _l.value);

          if (_b.getByteCount() - n != _l.value &&
              _l.value != -9999) {
            throw new Asn1InvalidLengthException ();
          }
          // any further element carrying one of the known tags is out of order
          if (!_c.expired()) {
            Asn1Tag _tag = _b.peekTag();
            if (_tag.equals((short)0, (short)0, 2) ||
              _tag.equals((short)0, (short)32, 16) ||
              _tag.equals((short)128, (short)32, 0)) {
              throw new Asn1SeqOrderException ();
            }
          }
        }

      else throw new Asn1MissingRequiredException
        (_b, fieldNames[10]);

    }
    catch(Asn1Exception e) {
      throw e;
    }

  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
    // The content of each part is written before its tag and length, so the buffer fills from the
    // end toward the front and attributes, written first, ends up last.
    int _totalLen = 0;
    try {
      

      if (attributes != null) {
        int _len = attributes.encode (_b, false);
        // For 40 bytes of attribute content and a 2-byte [0] header, 42 is added to the running
        // total.
        _totalLen += _len + _b.encodeTagAndLength ((short)128, (short)32, 0, _len);
      } else throw new Asn1MissingRequiredException
          (fieldNames[1]);


      if (subjectPKInfo != null) {
        // Passing true makes each component write its own tag and length.
        _totalLen += subjectPKInfo.encode(_b, true);
      } else throw new Asn1MissingRequiredException
          (fieldNames[2]);


      if (subject != null) {
        _totalLen += subject.encode(_b, true);
      } else throw new Asn1MissingRequiredException
          (fieldNames[0]);


      if (version != null) {
        _totalLen += version.encode(_b, true);
      } else throw new Asn1MissingRequiredException
          (fieldNames[3]);


      // Only the outer SEQUENCE header depends on explicit; the return value counts every byte
      // written, header included.
      if (explicit) {
        _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
      }
      return _totalLen;
    }
    catch(Asn1Exception e) {
      throw e;
    }

  }

  @Override
  public void print(java.io.PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level);
      _out.println(_varName + fieldNames[6]);

      if (version != null)
        version.print(_out, fieldNames[4], _level+1);
    }
    catch (Asn1MissingRequiredException e)
      {
        throw e;
      }

    try {
      if (subject != null)
        subject.print(_out, fieldNames[5], _level+1);
    }
    catch (Asn1MissingRequiredException e)
      {
        throw e;
      }

    try {
      if (subjectPKInfo != null)
        subjectPKInfo.print(_out, fieldNames[7], _level+1);
    }
    catch (Asn1MissingRequiredException e)
      {
        throw e;
      }

    try {
      if (attributes != null)
        attributes.print
          (_out, fieldNames[8], _level+1);
    }
    catch (Asn1MissingRequiredException e)
      {
        throw e;
      }

    indent(_out, _level);
    _out.println("");
  }

  /**
   * Indexed by position: error messages use indices 0 to 3 and 9 to 12, and print labels use 4 to
   * 8.
   */
  private static final String[] fieldNames;
  /**
   * Picks one of five fixed characters by position modulo 5; for example, position 7 gives 7 % 5 =
   * 2 and returns (char) 83.
   */
  private static char getReplacement(int id) {
    switch (id % 5) {
      case 0:
        return (char) 11;
      case 1:
        return (char) 73;
      case 2:
        return (char) 83;
      case 3:
        return (char) 78;
      default:
        return (char) 124;
    }
  }

  static {
    // Each pass XORs every character of tmpName with getReplacement of its position, interns the
    // result and stores it in the slot chosen by index. Index starts at -1, so the default branch
    // fills slot 0, then cases 0 to 10 fill slots 1 to 11, giving thirteen passes in all.
    final String[] fn = new String[13];
    String tmpName = "";
    int index = -1;
_label0:
    while (true)
    {
        char[] bogus = tmpName.toCharArray();
        int decrypt_index = 0;
        // XOR each character with the rotating key
        while (decrypt_index < bogus.length) {
            bogus[decrypt_index] ^= getReplacement(decrypt_index);
            decrypt_index++;
        }
        tmpName = new String(bogus).intern();
        switch(index){
        case 0:
            fn[1] = tmpName;
            tmpName = "";
            index = 1;
            break;

        case 1:
            fn[2] = tmpName;
            tmpName = "";
            index = 2;
            break;

        case 2:
            fn[3] = tmpName;
            tmpName = "";
            index = 3;
            break;

        case 3:
            fn[4] = tmpName;
            tmpName = "";
            index = 4;
            break;

        case 4:
            fn[5] = tmpName;
            tmpName = "";
            index = 5;
            break;

        case 5:
            fn[6] = tmpName;
            tmpName = "";
            index = 6;
            break;

        case 6:
            fn[7] = tmpName;
            tmpName = "";
            index = 7;
            break;

        case 7:
            fn[8] = tmpName;
            tmpName = "";
            index = 8;
            break;

        case 8:
            fn[9] = tmpName;
            tmpName = "";
            index = 9;
            break;

        case 9:
            fn[10] = tmpName;
            tmpName = "";
            index = 10;
            break;

        case 10:
            fn[11] = tmpName;
            tmpName = "";
            index = 11;
            break;

        case 11:
            fn[12] = tmpName;
            // Case 11 fills slot 12 and assigns the final fieldNames field, then setKey runs and
            // the labeled break ends the loop.
            fieldNames = fn;
            setKey(KeyHolder.ESignatureTypeMap);
            break _label0;

        default:
            fn[0] = tmpName;
            tmpName = "";
            index = 0;
            break;
        }
    }
  }
}
