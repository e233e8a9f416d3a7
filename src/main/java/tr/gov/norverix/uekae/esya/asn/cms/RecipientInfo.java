/*
 * Models a BER choice among five recipient variants, where a one-based choice id selects both the
 * Java element class and the tag used on the wire. The decode method reads the leading tag, picks
 * the matching option, hands the content to that option's own decoder and then checks the consumed
 * length. The encode method reverses this, adding a constructed context-specific tag around
 * options two to five. The getElemName and print methods index the static choiceNames table by
 * choice id.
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

public class RecipientInfo extends Asn1Choice {
   
	private static final long serialVersionUID = 55L;

	public static final byte _KTRI = (byte)1;
	public static final byte _KARI = (byte)2;
	public static final byte _KEKRI = (byte)3;
	public static final byte _PWRI = (byte)4;
	public static final byte _ORI = (byte)5;
		
	/**
	 * Indexed by getElemName in a fixed, non-sequential order per choice id; entry 0 is the suffix
	 * print adds to the variable name and entry 3 the fallback for an unknown id.
	 */
	private static final String[] choiceNames;

	static {
		choiceNames = new String[] {
			unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
		};
		setKey(CmsStringKeys.ESignatureTypeMap);
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String unmask(String s) {
		// Each character is XORed with the key value picked by its position modulo 5, so position
		// 7 uses the case 2 value; applying the function twice returns the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 87;
					break;
				case 1:
					k = 14;
					break;
				case 2:
					k = 112;
					break;
				case 3:
					k = 42;
					break;
				default:
					k = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
	
	public RecipientInfo() {
		super();
	}

	/**
	 * The id must match the element's class, because encode casts the element according to the id.
	 */
	public RecipientInfo(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		try {
			// Ids 1 to 5 map to entries 5, 4, 6, 2 and 1; a key-agree element (id 2) is named by
			// entry 4, and any other id falls through to entry 3.
			switch (choiceID)
			{
				case 1:
					return choiceNames[5];

				case 2:
					return choiceNames[4];

				case 3:
					return choiceNames[6];

				case 4:
					return choiceNames[2];

				case 5:
					return choiceNames[1];

			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		return choiceNames[3];
	}

	public void set_ktri(KeyTransRecipientInfo value) {
		setElement(_KTRI, value);
	}

	public void set_kari(KeyAgreeRecipientInfo value) {
		setElement(_KARI, value);
	}

	public void set_kekri(KEKRecipientInfo value) {
		setElement(_KEKRI, value);
	}

	public void set_pwri(PasswordRecipientInfo value) {
		setElement(_PWRI, value);
	}

	public void set_ori(OtherRecipientInfo value) {
		setElement(_ORI, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicitTagging, int implicitLen)
            throws Asn1Exception, IOException {
        Asn1Tag             tag = new Asn1Tag();
        int                 elemLen$;
        int                 elemMark$, elemDiff$;

        // Marking before the header is read lets the first option rewind and give the whole tag
        // and length to its own decoder.
        buf.mark(8);
        elemLen$ = buf.decodeTagAndLength(tag);
        elemMark$ = buf.getByteCount();

        // Process choice option
        if (tag.equals((short)0, (short)32, 16)) {
            buf.reset();
            KeyTransRecipientInfo selectedChoice = new KeyTransRecipientInfo();
            // Explicit tagging is true so the sequence decoder reads its tag again after the
            // reset.
            selectedChoice.decode(buf, true, elemLen$);
            setElement(_KTRI, selectedChoice);
        }
        else if (tag.equals((short)128, (short)32, 1)) {
            KeyAgreeRecipientInfo selectedChoice = new KeyAgreeRecipientInfo();
            // The tag is already consumed, so the content is decoded implicitly with the length
            // read above; with an indefinite length the end-of-contents marker is matched next.
            selectedChoice.decode(buf, false, elemLen$);
            setElement(_KARI, selectedChoice);
            if (elemLen$ == -9999)
                matchTag(buf, Asn1Tag.EOC);
        }
        else if (tag.equals((short)128, (short)32, 2)) {
            KEKRecipientInfo selectedChoice = new KEKRecipientInfo();
            selectedChoice.decode(buf, false, elemLen$);
            setElement(_KEKRI, selectedChoice);
            if (elemLen$ == -9999)
                matchTag(buf, Asn1Tag.EOC);
        }
        else if (tag.equals((short)128, (short)32, 3)) {
            PasswordRecipientInfo selectedChoice = new PasswordRecipientInfo();
            selectedChoice.decode(buf, false, elemLen$);
            setElement(_PWRI, selectedChoice);
            if (elemLen$ == -9999)
                matchTag(buf, Asn1Tag.EOC);
        }
        else if (tag.equals((short)128, (short)32, 4)) {
            OtherRecipientInfo selectedChoice = new OtherRecipientInfo();
            selectedChoice.decode(buf, false, elemLen$);
            setElement(_ORI, selectedChoice);
            if (elemLen$ == -9999)
                matchTag(buf, Asn1Tag.EOC);
        }
        else {
            throw new Asn1InvalidChoiceOptionException(buf, tag);
        }

        // -9999 marks an indefinite length
        elemDiff$ = buf.getByteCount() - elemMark$;
        // Bytes read since the header must equal the declared length, so a declared 40 with 38
        // consumed throws.
        if (elemLen$ != -9999 && elemLen$ != elemDiff$)
            throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicitTagging)
            throws Asn1Exception {
        int                 encodeLen$ = 0;

        try {
            // The buffer is filled from its end, so each option's contents are written first and
            // the tag and length that precede them in the output afterwards.
            switch (choiceID) {
                case 1:
                {
                    // The key-transport option writes its own SEQUENCE tag, so no header is added
                    // here.
                    encodeLen$ += ((KeyTransRecipientInfo)getElement()).encode(buf, true);
                    break;
                }
                case 2:
                {
                    // lenBkm$ holds the count before the contents, so the difference is the
                    // content length; 40 content bytes get a two-byte [1] header and 42 is
                    // returned.
                    int lenBkm$ = encodeLen$;
                    encodeLen$ += ((KeyAgreeRecipientInfo)getElement()).encode(buf, false);
                    encodeLen$ += buf.encodeTagAndLength((short)128, (short)32, 1, (encodeLen$-lenBkm$));
                    break;
                }
                case 3:
                {
                    int lenBkm$ = encodeLen$;
                    encodeLen$ += ((KEKRecipientInfo)getElement()).encode(buf, false);
                    encodeLen$ += buf.encodeTagAndLength((short)128, (short)32, 2, (encodeLen$-lenBkm$));
                    break;
                }
                case 4:
                {
                    int lenBkm$ = encodeLen$;
                    encodeLen$ += ((PasswordRecipientInfo)getElement()).encode(buf, false);
                    encodeLen$ += buf.encodeTagAndLength((short)128, (short)32, 3, (encodeLen$-lenBkm$));
                    break;
                }
                case 5:
                {
                    int lenBkm$ = encodeLen$;
                    encodeLen$ += ((OtherRecipientInfo)getElement()).encode(buf, false);
                    encodeLen$ += buf.encodeTagAndLength((short)128, (short)32, 4, (encodeLen$-lenBkm$));
                    break;
                }
                default:
                {
                    throw new Asn1InvalidChoiceOptionException();
                }
            }
        }
        catch (Asn1Exception ex)
        {
            throw ex;
        }

        return encodeLen$;
    }

	/**
	 * Prints the chosen element.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {

		try {
			indent(out, level);
			// The element is printed one level deeper under the name getElemName gives for the
			// current choice.
			out.println(varName + choiceNames[0]);
			if (element != null)
				element.print(out, getElemName(), level + 1);
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent(out, level);
		out.println("");
	}

}
