/*
 * Models a directory-name component as an ASN.1 CHOICE among five universal string types (UTF8,
 * Printable, Teletex, Universal, BMP), each constrained to a length of 1 to 256. decode peeks at
 * the BER tag to pick the alternative, lets that string type decode itself, then checks the
 * length; encode does the same length check before writing the stored element with its own tag.
 * The chosen alternative is kept as a choice ID plus element in the Asn1Choice base, set either by
 * the setters or by decode. All labels used for printing and errors come from one static name
 * table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520CommonName extends Asn1Choice {
  private static final long serialVersionUID = 55L;

  public X520CommonName() {
  }

  /**
   * The element must be of the string type that matches choiceID, because encode casts
   * getElement() to that type and would throw ClassCastException on a mismatched pair.
   */
  public X520CommonName(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;

  @Override
  public String getElemName() {
    // Index 1 is the fallback label, returned when no known alternative is selected (for example,
    // before any setter or decode has run).
    String name = choiceNames[1];
    switch (choiceID) {
    case _UTF8STRING:
      name = choiceNames[2];
      break;

    case _PRINTABLESTRING:
      name = choiceNames[4];
      break;

    case _TELETEXSTRING:
      name = choiceNames[6];
      break;

    case _UNIVERSALSTRING:
      name = choiceNames[5];
      break;

    case _BMPSTRING:
      name = choiceNames[3];
      break;

    }
    return name;
  }

  public void set_utf8String(Asn1UTF8String value) {
    setElement(_UTF8STRING, value);
  }

  public void set_printableString(Asn1PrintableString value) {
    setElement(_PRINTABLESTRING, value);
  }

  public void set_teletexString(Asn1T61String value) {
    setElement(_TELETEXSTRING, value);
  }

  public void set_universalString(Asn1UniversalString value) {
    setElement(_UNIVERSALSTRING, value);
  }

  public void set_bmpString(Asn1BMPString value) {
    setElement(_BMPSTRING, value);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer berbuf, boolean explicit,
                     int tagLen) throws Asn1Exception, IOException {
    int vlen = tagLen;
    int llen = 0;
    Asn1Tag tag = new Asn1Tag();
    // The mark lets the buffer be rewound after the tag is read, so the chosen string type can
    // decode the tag and length again itself (explicit = true).
    berbuf.mark(8);

    // The return value is the content length from the header; it is kept in llen so the total
    // length can be checked once the element is decoded.
    vlen = berbuf.decodeTagAndLength(tag);
    llen = vlen;
    // This is the byte count after the header; the difference from the count after the element
    // decode gives the number of bytes consumed.
    vlen = berbuf.getByteCount();
    // Universal class, primitive, tag number 12 is UTF8String; the later branches test 19
    // (PrintableString), 20 (TeletexString), 28 (UniversalString) and 30 (BMPString).
    if(tag.equals((short)0 , (short)0 , 12)) {
      berbuf.reset();
      Asn1UTF8String element = new Asn1UTF8String();
      try {
        {
          element.decode(berbuf, true, llen);
          // Each decode branch enforces the 1..256 length bound: a length of 0 or 257 throws,
          // while 1 and 256 are accepted. The error is labelled from table entries 12 to 16.
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[16],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[16],
                element.getLength());
          setElement(X520CommonName._UTF8STRING, element);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else if(tag.equals((short)0 , (short)0 , 19)) {
      berbuf.reset();
      Asn1PrintableString element = new Asn1PrintableString();
      try {
        {
          element.decode(berbuf, true, llen);
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[12],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[12],
                element.getLength());
          setElement(X520CommonName._PRINTABLESTRING, element);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else if(tag.equals((short)0 , (short)0 , 20)) {
      berbuf.reset();
      Asn1T61String element = new Asn1T61String();
      try {
        {
          element.decode(berbuf, true, llen);
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[13],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[13],
                element.getLength());
          setElement(X520CommonName._TELETEXSTRING, element);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else if(tag.equals((short)0 , (short)0 , 28)) {
      berbuf.reset();
      Asn1UniversalString element = new Asn1UniversalString();
      try {
        {
          element.decode(berbuf, true, llen);
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[15],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[15],
                element.getLength());
          setElement(X520CommonName._UNIVERSALSTRING, element);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else if(tag.equals((short)0 , (short)0 , 30)) {
      berbuf.reset();
      Asn1BMPString element = new Asn1BMPString();
      try {
        {
          element.decode(berbuf, true, llen);
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[14],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[14],
                element.getLength());
          setElement(X520CommonName._BMPSTRING, element);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else {
      // Any other tag, including a constructed or context-specific one, is not an alternative of
      // this choice.
      throw new Asn1InvalidChoiceOptionException(berbuf, tag);
    }

    vlen = berbuf.getByteCount() - vlen;
    try {
      // A header length of -9999 skips this check; otherwise, the bytes consumed across the
      // element decode must equal the length read from the header, or decoding fails.
      if ((llen != -9999) && (llen != vlen)) {
        throw new Asn1InvalidLengthException();
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer berbuf, boolean explicit) throws Asn1Exception {
    int vlen = 0;

    switch (choiceID) {
    case _UTF8STRING: {
      Asn1UTF8String element = (Asn1UTF8String) getElement();
      try {
        {
          // The same 1..256 bound as in decode is checked before anything is written, so an
          // out-of-range value leaves the buffer untouched. Encode errors use table entries 7 to
          // 11.
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[8],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[8],
                element.getLength());
          vlen += element.encode(berbuf, true);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    break;

    case _PRINTABLESTRING: {
      Asn1PrintableString element = (Asn1PrintableString) getElement();
      try {
        {
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[7],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[7],
                element.getLength());
          vlen += element.encode(berbuf, true);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    break;

    case _TELETEXSTRING: {
      Asn1T61String element = (Asn1T61String) getElement();
      try {
        {
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[11],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[11],
                element.getLength());
          vlen += element.encode(berbuf, true);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    break;

    case _UNIVERSALSTRING: {
      Asn1UniversalString element = (Asn1UniversalString) getElement();
      try {
        {
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[9],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[9],
                element.getLength());
          vlen += element.encode(berbuf, true);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    break;

    case _BMPSTRING: {
      Asn1BMPString element = (Asn1BMPString) getElement();
      try {
        {
          if (element.getLength() < 1)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[10],
                element.getLength());
          if (element.getLength() > 256)
            throw new Asn1ConsVioException(X520CommonName.choiceNames[10],
                element.getLength());
          vlen += element.encode(berbuf, true);
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    break;

    // This case is reached when no setter, constructor or decode has chosen an alternative, so the
    // choice ID matches none of the five constants.
    default:
      try {
        throw new Asn1InvalidChoiceOptionException();
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    return vlen;
  }

  @Override
  public void print(PrintStream ps, String varName, int level) {

    try {
      this.indent(ps, level);
      // Entry 0 is appended to the variable name as the header line; the element is then printed
      // one level deeper under its alternative label.
      ps.println(varName + X520CommonName.choiceNames[0]);

      if (element != null) {
        element.print(ps, getElemName(), level + 1);
      }
    }
    catch (Asn1ConsVioException ex) {
      throw ex;
    }

    // The closing indented blank line is printed even when no element is set, so the output then
    // holds only the header and this line.
    this.indent(ps, level);
    ps.println("");
  }

  /**
   * There are seventeen labels in groups: 0 is the print suffix, 1 the default element name, 2 to
   * 6 the element names, 7 to 11 the encode error labels and 12 to 16 the decode error labels.
   */
  private static final String[] choiceNames;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    String[] names = new String[17];
    // Each entry is decoded once at class load, so later lookups are plain array reads.
    for (int i = 0; i < encoded.length; i++) {
      names[i] = decodeName(encoded[i]);
    }
    choiceNames = names;
    // This runs after choiceNames is assigned, so the table is already filled when setKey is
    // called.
    setKey(AttributeKeys.key);
  }

  // Each character is XORed with a value that repeats every five positions.
  private static String decodeName(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The cycle restarts every five characters. For example, index 7 gives 7 % 5 = 2 and uses
      // mask 54, and index 10 returns to mask 89.
      switch (i % 5) {
        case 0:
          mask = 89;
          break;
        case 1:
          mask = 27;
          break;
        case 2:
          mask = 54;
          break;
        case 3:
          mask = 65;
          break;
        default:
          mask = 21;
          break;
      }
      // Every mask is below 128, so only the low seven bits of each char change. Applying the same
      // masks a second time restores the input.
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning means that equal decoded labels share one String instance.
    return new String(chars).intern();
  }

}
