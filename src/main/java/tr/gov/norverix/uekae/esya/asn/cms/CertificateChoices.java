/*
 * Represents a CHOICE among five certificate forms by storing the chosen element with a numeric
 * choiceID. decode reads one tag and length and chooses by tag: a universal SEQUENCE means a plain
 * certificate, and context-specific constructed tags 0 to 3 mean the other forms. It decodes that
 * option and checks the bytes used against the stated length. encode switches on choiceID, writes
 * the element, and writes a context tag ahead of it for the implicitly tagged forms. Print names
 * come from the choiceNames table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * <pre>
 *  CertificateChoices ::= CHOICE {
 *          certificate Certificate,
 *          extendedCertificate [0] IMPLICIT ExtendedCertificate,
 *          v1AttrCert [1] IMPLICIT AttributeCertificateV1,
 *          v2AttrCert [2] IMPLICIT AttributeCertificate,
 *          other [3] IMPLICIT OtherCertificateFormat}
 * </pre>
 */

public class CertificateChoices extends Asn1Choice {

  private static final long serialVersionUID = 55L;


  /**
   * Choice IDs run from 1 to 5; any other value falls to the default branch in getElemName and in
   * encode.
   */
  public static final byte _CERTIFICATE = 1;
  public static final byte _EXTENDEDCERTIFICATE = 2;
  public static final byte _V1ATTRCERT = 3;
  public static final byte _V2ATTRCERT = 4;
  public static final byte _OTHER = 5;

  public CertificateChoices () {
    super();
  }

  /**
   * The element's type is not checked against id_ here; encode casts by ID, so a mismatched pair
   * fails there with a ClassCastException.
   */
  public CertificateChoices (byte id_, Asn1Type element_) {
    super();
    setElement (id_, element_);
  }


  @Override
  public String getElemName () {
    // Slots do not follow ID order: for example, _CERTIFICATE (1) reads slot 3 and _V2ATTRCERT (4)
    // reads slot 1, while slot 0 is the print header and slot 4 is the fallback.
    switch (choiceID)
      {
      case _CERTIFICATE:
        return choiceNames[3];
      case _EXTENDEDCERTIFICATE:
        return choiceNames[5];
      case _V1ATTRCERT:
        return choiceNames[2];
      case _V2ATTRCERT:
        return choiceNames[1];
      case _OTHER:
        return choiceNames[6];
      default:
        return choiceNames[4];
      }
  }

  public void set_certificate (Certificate element) {
    setElement (_CERTIFICATE, element);
  }

  public void set_extendedCertificate (ExtendedCertificate element) {
    setElement (_EXTENDEDCERTIFICATE, element);
  }

  public void set_v1AttrCert (AttributeCertificateV1 element) {
    setElement (_V1ATTRCERT, element);
  }

  public void set_v2AttrCert (AttributeCertificate element) {
    setElement (_V2ATTRCERT, element);
  }

  public void set_other (OtherCertificateFormat element) {
    setElement (_OTHER, element);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer reader0, 
                      boolean explicit, 
                      int implicitLen0)
              throws Asn1Exception, 
                     IOException {
    boolean flag0 = CMSVersion.flag;
    Asn1Tag tag13 = new Asn1Tag ();
    // The mark lets the SEQUENCE branch rewind over the tag and length that are read next.
    reader0.mark (8);

    int len13 = 0;
    len13 = reader0.decodeTagAndLength (tag13);

    // Byte count right after the header; it is compared at the end with the count after the
    // option, to check that exactly len13 content bytes were used.
    int checkLen13 = reader0.getByteCount ();

    if (tag13.equals ((short)0, (short)32, 16))
      {
        // A plain Certificate carries its own SEQUENCE header, so the reader is rewound and the
        // certificate is decoded with explicit true.
        reader0.reset ();

        Certificate val14 = new Certificate ();
        val14.decode (reader0, true, len13);
        setElement (_CERTIFICATE, val14);
      }
    else
      if (tag13.equals ((short)128, (short)32, 0))
        {
          // The IMPLICIT [0] tag replaces the option's own tag, so it is decoded with explicit
          // false and the length taken from the header.
          ExtendedCertificate val15 = new ExtendedCertificate ();
          val15.decode (reader0, false, len13);
          setElement (_EXTENDEDCERTIFICATE, val15);

          // -9999 marks an indefinite length: the content then ends with an end-of-contents marker
          // that must be consumed here, and the final length check is skipped.
          if (len13 == -9999)
            matchTag (reader0, Asn1Tag.EOC);
        }
      else
        if (tag13.equals ((short)128, (short)32, 1))
          {
            AttributeCertificateV1 val16 = 
              new AttributeCertificateV1 ();
            val16.decode (reader0, false, len13);
            setElement (_V1ATTRCERT, val16);

            if (len13 == -9999)
              matchTag (reader0, Asn1Tag.EOC);
          }
        else
          if (tag13.equals ((short)128, (short)32, 2))
            {
              AttributeCertificate val17 = new AttributeCertificate ();
              val17.decode (reader0, false, len13);
              setElement (_V2ATTRCERT, val17);

              if (len13 == -9999)
                matchTag (reader0, Asn1Tag.EOC);
            }
          else
            if (tag13.equals ((short)128, (short)32, 3))
              {
                OtherCertificateFormat val20 = 
                  new OtherCertificateFormat ();
                val20.decode (reader0, false, len13);
                setElement (_OTHER, val20);

                if (len13 == -9999)
                  matchTag (reader0, Asn1Tag.EOC);
              }
            else
              throw new Asn1InvalidChoiceOptionException (reader0, 
                tag13);

    // with flag0 set no option is accepted after decoding
    if (flag0)
      throw new Asn1InvalidChoiceOptionException (reader0, tag13);

    int byteCount = reader0.getByteCount ();

    // Example: with checkLen13 at 10 and len13 at 20, the count must be 30 after decoding; any
    // other value means the option used more or fewer bytes than its header stated.
    if ((len13 != -9999) && (len13 != (byteCount - checkLen13)))
      throw new Asn1InvalidLengthException ();
  }

  @Override
  public int encode (Asn1BerEncodeBuffer writer0, boolean explicit)
              throws Asn1Exception {
    boolean flag0 = CMSVersion.flag;
    int encodeLen0 = 0;
    int valueLen0 = 0;

    // with flag0 set each case falls through into the next one
    switch (choiceID)
      {
      case _CERTIFICATE:
        // Certificate writes its own SEQUENCE header, so no context tag is added.
        encodeLen0 += ((Certificate) getElement ()).encode (writer0, true);

        if (!flag0) break;
      case _EXTENDEDCERTIFICATE:
        // Implicit options encode only their content; the context tag and its length are then
        // written ahead of it, and both sizes add to the result.
        valueLen0 = ((ExtendedCertificate) getElement ()).encode (writer0, 
          false);
        encodeLen0 += valueLen0 + writer0.encodeTagAndLength ((short)128, 
                                    (short)32, 0, valueLen0);
        if (!flag0) break;
      case _V1ATTRCERT:
        valueLen0 = 
        	((AttributeCertificateV1) getElement ()).encode (writer0, 
          false);
        encodeLen0 += valueLen0 + writer0.encodeTagAndLength ((short)128, 
                                    (short)32, 1, valueLen0);
        if (!flag0) break;
      case _V2ATTRCERT:
        valueLen0 = ((AttributeCertificate) getElement ()).encode (writer0, 
          false);
        encodeLen0 += valueLen0 + writer0.encodeTagAndLength ((short)128, 
                                    (short)32, 2, valueLen0);
        if (!flag0) break;
      case _OTHER:
        valueLen0 = ((OtherCertificateFormat) getElement ()).encode (writer0, 
          false);
        encodeLen0 += valueLen0 + writer0.encodeTagAndLength ((short)128, 
                                    (short)32, 3, valueLen0);
        if (!flag0) break;
      default:
        // Reached for any choiceID outside 1 to 5.
        throw new Asn1InvalidChoiceOptionException ();
      }

    return encodeLen0;
  }

  @Override
  public void print (PrintStream out, String varName, int level) {
    indent (out, level);
    out.println  (varName + choiceNames[0]);

    // element stays null until a setter or decode runs; the header and blank lines are printed
    // either way.
    if (element != null)
      getElement ().print (out, getElemName (), level + 1);

    indent (out, level);
    out.println  ("");
  }

  /**
   * Seven names: slot 0 is the print header, slot 4 is the fallback for an unknown ID, and slots 1
   * to 3, 5 and 6 name the options.
   */
  private static final String[] choiceNames;

  // XOR-decodes each entry of the string table in turn
  static
    {
    	String[] res, tempNames;
    	int i, nextIdx;
    	String str, temp_str;
    	char[] ch;
    	
    	// nextIdx starts at -1, so the first pass goes to the default branch and fills slot 0;
    	// cases 0 to 5 then fill slots 1 to 6 in order, and case 5 ends the loop.
    	for(nextIdx = -1,i=0,tempNames = new String[7], res=tempNames, str="";;) {
    		ch = str.toCharArray();
    		for(int j = 0; j < ch.length; j++) {
	        	switch(j % 5) {
		        	case 0:
		        		ch[j] = (char) (ch[j] ^ 126);
		        		continue;
		        	case 1:
		        		ch[j] = (char) (ch[j] ^ 44);
		        		continue;
		        	case 2:
		        		ch[j] = (char) (ch[j] ^ 119);
		        		continue;
		        	case 3:
		        		ch[j] = (char) (ch[j] ^ 28);
		        		continue;
	        		default:
	        			ch[j] = (char) (ch[j] ^ 119);
	        			continue;
	        	}
    		}
    		// intern returns the canonical instance, so equal names share one String object.
    		temp_str = new String(ch).intern();
    		switch(nextIdx++) {
    			case 0: tempNames[i] = temp_str; tempNames=res; i=2;str=""; continue;
    			case 1: tempNames[i] = temp_str; tempNames=res; i=3;str=""; continue;
    			case 2: tempNames[i] = temp_str; tempNames=res; i=4;str=""; continue;
    			case 3: tempNames[i] = temp_str; tempNames=res; i=5;str=""; continue;
    			case 4: tempNames[i] = temp_str; tempNames=res; i=6;str=""; continue;
    			case 5: tempNames[i] = temp_str; res = tempNames; break;
    			default: tempNames[i] = temp_str;tempNames=res; i=1;str=""; continue;
    		}
    		break;
    	}
    	
        choiceNames = res;
        setKey(CmsStringKeys.ESignatureTypeMap);
    }
}
