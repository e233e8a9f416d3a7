package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignerIdentifier extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/*
	 * Choice ID for issuerAndSerialNumber
	 */
	public static final byte _ISSUERANDSERIALNUMBER = 1;

	/*
	 * Choice ID for subjectKeyIdentifier
	 */
	public static final byte _SUBJECTKEYIDENTIFIER = 2;

	/** Choice element names */
	private static final String[] choiceNames = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
	};

	static {
		setKey(KeyHolder.KEY);
	}

	/**
	 * Reverses the XOR masking applied to the stored element names.
	 */
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 78;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	
	/**
	 * Constructs an empty SignerIdentifier.
	 */
	public SignerIdentifier () { }

	/**
	 * Constructs a SignerIdentifier from the specified parameters.
	 * @param choiceId_
	 *   The chosen element ID.
	 * @param element_
	 *   The chosen element value.
	 */
	public SignerIdentifier(byte choiceId_, Asn1Type element_)
	{
		setElement (choiceId_, element_);
	}

	
	/** 
	 * Gets the name of the currently chosen element in this
	 * choice.
	 * @return
	 *   The name of the currently chosen element in this choice.
	 */
	public String getElemName ()
	{
		try {
			switch (choiceID) {
			case _ISSUERANDSERIALNUMBER:
				return choiceNames[_ISSUERANDSERIALNUMBER];
			case _SUBJECTKEYIDENTIFIER:
				return choiceNames[_SUBJECTKEYIDENTIFIER];

			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		return choiceNames[3];
	}

	
	/**
	 * Sets the chosen element to <I>issuerAndSerialNumber</I>
	 * and sets the element's value to the specified value.
	 * @param value
	 *   The value to set the chosen element.
	 */
	public void set_issuerAndSerialNumber (IssuerAndSerialNumber value)
    {
        setElement (_ISSUERANDSERIALNUMBER, value);
    }

	
	/**
	 * Sets the chosen element to <I>subjectKeyIdentifier</I>
	 * and sets the element's value to the specified value.
	 * @param value
	 *   The value to set the chosen element.
	 */
	public void set_subjectKeyIdentifier (Asn1OctetString value)
    {
        setElement (_SUBJECTKEYIDENTIFIER, value);
    }


	public void decode(Asn1BerDecodeBuffer decodeBuffer, 
								boolean explicit, 
								int implicitLength)
		throws Asn1Exception, IOException
	{
		boolean cond = CMSVersion.controlFlag;
		int bytesDecoded = 0;
		Asn1Tag lastTag = new Asn1Tag();

		decodeBuffer.mark(8);
		int totalLength = decodeBuffer.decodeTagAndLength(lastTag);
		int entryPos = decodeBuffer.getByteCount();

		decoded: {
			// universal, constructed SEQUENCE
			if (
				lastTag.equals(
								(short)0x0,
								(short)0x20,
								16
								)) {
				decodeBuffer.reset();
				IssuerAndSerialNumber element = new IssuerAndSerialNumber ();
				element.decode (decodeBuffer, true, totalLength);
				setElement (_ISSUERANDSERIALNUMBER, element);
				if (!cond) 
					break decoded;
			}
			// context-specific, primitive [0]
			if (
				lastTag.equals(
								(short)0x80,
								(short)0x0,
								0
								)) {
				Asn1OctetString element = new Asn1OctetString ();
				element.decode (decodeBuffer, false, totalLength);
				setElement (_SUBJECTKEYIDENTIFIER, element);
				if (!cond) 
					break decoded;
			}
			throw new Asn1InvalidChoiceOptionException(decodeBuffer, lastTag);
		}

		bytesDecoded += (decodeBuffer.getByteCount() - entryPos);

		// -9999 marks an indefinite length
		if (totalLength == -9999 || totalLength == bytesDecoded)
		{
			return;
		}
		throw new Asn1InvalidLengthException();
	}


	public int encode(Asn1BerEncodeBuffer encodeBuffer,
							  boolean explicit)
		throws Asn1Exception
	{
		boolean cond = CMSVersion.controlFlag;
		int bytesEncoded = 0;

		switch (choiceID) {
		case _ISSUERANDSERIALNUMBER:
			bytesEncoded +=
				((IssuerAndSerialNumber)getElement())
				.encode (encodeBuffer, true);

			if (!cond) 
				break ;
		case _SUBJECTKEYIDENTIFIER:
			{
			int		byteCount = ((Asn1OctetString)getElement())
				.encode (encodeBuffer, false);
			bytesEncoded += byteCount;
			bytesEncoded += encodeBuffer.encodeTagAndLength (
				(short)0x80,
				(short)0x0,
				0,
				byteCount);
			}

			if (!cond) 
				break ;

		default : 
			throw new Asn1InvalidChoiceOptionException ();
		}

		return bytesEncoded;
	}

	/** 
	 * Prints out a textual representation of this Asn1Choice. 
	 * @param strm
	 *   A print stream to output the text.
	 * @param label
	 *   A label to print before value in structured text.
	 * @param indentLevel
	 *   The number of indentations to put before label.
	 */
	public void
	print (PrintStream strm, String label, int indentLevel)
	{
		try {
			indent(strm, indentLevel);
			strm.println(label + choiceNames[0]);
			if (element != null)
			{
				element.print (strm, getElemName(), indentLevel+1);
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent (strm, indentLevel);
		strm.println ("");
	}
}
