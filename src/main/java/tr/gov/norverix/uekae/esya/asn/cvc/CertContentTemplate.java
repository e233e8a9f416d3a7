/*
 * Holds a constructed ASN.1 value made of seven fields and converts it to and from BER through the
 * asn1j runtime. decode matches the outer tag when asked, clears all fields, then reads cpi, car,
 * puk, chr and chat as required elements and ced and cxd as optional ones, in that fixed order.
 * Along the way it checks fixed octet lengths and that each element used exactly its declared
 * length. encode writes the same elements in reverse order, because the BER encode buffer fills
 * from its end, and prepends the outer tag last. Both methods read the shared static flag
 * NonSelfDescCVCwithHeader.skipChecks at entry, and their exception texts, like the print labels,
 * come from the errorMessages table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Extends Asn1Type so it can be decoded, encoded and printed like other runtime types; the fields
 * are public and can be assigned directly, so nulls and wrong lengths are only caught when encode
 * runs.
 */
public class CertContentTemplate
    extends com.objsys.asn1j.runtime.Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * cpi must hold exactly one octet: decode rejects any other length after reading it, and
     * encode rejects it before writing.
     */
    public com.objsys.asn1j.runtime.Asn1OctetString cpi;
    public com.objsys.asn1j.runtime.Asn1OctetString car;
    /**
     * puk and chat carry their own tags and are decoded and encoded explicitly by their own
     * classes, unlike the octet-string fields, whose tags this class writes.
     */
    public ElcPuK puk;
    public com.objsys.asn1j.runtime.Asn1OctetString chr;
    public Chat chat;
    /**
     * ced and cxd are optional; null means the element is left out on encode, and when present
     * each must be exactly six octets.
     */
    public com.objsys.asn1j.runtime.Asn1OctetString ced;
    public com.objsys.asn1j.runtime.Asn1OctetString cxd;

    /**
     * Application class (64), constructed form (32), tag number 0x4e; decode matches it and encode
     * writes it only when explicit is true.
     */
    public static final com.objsys.asn1j.runtime.Asn1Tag TAG =
        new com.objsys.asn1j.runtime.Asn1Tag(
        (short) 64, (short) 32, 0x4e);
    /**
     * Indices 0 to 7 are exception texts for encode, 8 to 15 exception texts for decode, and 16 to
     * 23 labels for print; each entry is unmasked once when the class loads.
     */
    private static final java.lang.String[] errorMessages = {
       decodeString(""),//0
       decodeString(""),//1
       decodeString(""),//2
       decodeString(""),//3
       decodeString(""),//4
       decodeString(""),//5
       decodeString(""),//6
       decodeString(""),//7
       decodeString(""),//8
       decodeString(""),//9
       decodeString(""),//10
       decodeString(""),//11
       decodeString(""),//12
       decodeString(""),//13
       decodeString(""),//14
       decodeString(""),//15
       decodeString(""),//16
       decodeString(""),//17
       decodeString(""),//18
       decodeString(""),//19
       decodeString(""),//20
       decodeString(""),//21
       decodeString(""),//22
       decodeString(""),//23
    };

    /**
     * Static initializers run in textual order, so this block runs after errorMessages has already
     * been filled.
     */
    static
    {
        setKey (CvcRuntimeKey.key);
    }

    // strings are stored XOR-masked and unmasked when the class is loaded
    private static java.lang.String decodeString (java.lang.String encoded)
    {
        char[] chars = encoded.toCharArray();
        // The mask cycles with the character position modulo 5; for example, the character at
        // index 7 gives 7 % 5 = 2 and is XORed with 18.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 33;
                    break;
            }
            // XOR with the same mask is its own inverse, so applying this loop twice restores the
            // input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal message strings share one instance.
        return new java.lang.String(chars).intern();
    }


    public CertContentTemplate ()
    {
        init ();
    }

    /**
     * Stores the given objects by reference without null or length checks; those happen only in
     * encode.
     */
    public CertContentTemplate
        (
            com.objsys.asn1j.runtime.Asn1OctetString cpi,
            com.objsys.asn1j.runtime.Asn1OctetString car,
            ElcPuK puk,
            com.objsys.asn1j.runtime.Asn1OctetString chr,
            Chat chat,
            com.objsys.asn1j.runtime.Asn1OctetString ced,
            com.objsys.asn1j.runtime.Asn1OctetString cxd

         )
    {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr = chr;
        this.chat = chat;
        this.ced = ced;
        this.cxd = cxd;
    }

    /**
     * Leaves ced and cxd null, so encode omits both optional elements.
     */
    public CertContentTemplate
        (
            com.objsys.asn1j.runtime.Asn1OctetString cpi,
            com.objsys.asn1j.runtime.Asn1OctetString car,
            ElcPuK puk,
            com.objsys.asn1j.runtime.Asn1OctetString chr,
            Chat chat

         )
    {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr = chr;
        this.chat = chat;
    }

    /**
     * Wraps each byte array in a new Asn1OctetString; puk and chat are stored as given.
     */
    public CertContentTemplate
        (
            byte[] cpi,
            byte[] car,
            ElcPuK puk,
            byte[] chr,
            Chat chat,
            byte[] ced,
            byte[] cxd

         )
    {
        this.cpi = new com.objsys.asn1j.runtime.Asn1OctetString (cpi);
        this.car = new com.objsys.asn1j.runtime.Asn1OctetString (car);
        this.puk = puk;
        this.chr = new com.objsys.asn1j.runtime.Asn1OctetString (chr);
        this.chat = chat;
        this.ced = new com.objsys.asn1j.runtime.Asn1OctetString (ced);
        this.cxd = new com.objsys.asn1j.runtime.Asn1OctetString (cxd);
    }

    /**
     * Same wrapping as the seven-argument form, with ced and cxd left null, so they are omitted on
     * encode.
     */
    public CertContentTemplate
        (
            byte[] cpi,
            byte[] car,
            ElcPuK puk,
            byte[] chr,
            Chat chat

         )
    {
        this.cpi = new com.objsys.asn1j.runtime.Asn1OctetString (cpi);
        this.car = new com.objsys.asn1j.runtime.Asn1OctetString (car);
        this.puk = puk;
        this.chr = new com.objsys.asn1j.runtime.Asn1OctetString (chr);
        this.chat = chat;
    }

    /**
     * Resets all seven fields to null; decode calls this first so that values from an earlier
     * decode do not survive when the optional elements are absent.
     */
    public void init ()
    {
        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    /**
     * With explicit true, the outer TAG is read from the buffer here; otherwise implicitLength is
     * the length taken from a tag the caller already matched.
     */
    public void decode
        (
            com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
            boolean explicit,
            int implicitLength
        )
            throws
            com.objsys.asn1j.runtime.Asn1Exception,
            java.io.IOException
    {
        // The shared flag is read once, so a change by other code during this call does not affect
        // it.
        boolean  skipChecks = NonSelfDescCVCwithHeader.skipChecks;
        int encodingLength;

            if (explicit)
            {
                // matchTag returns the length of the outer element's contents, which bounds the
                // context below.
                encodingLength = matchTag (buffer, TAG);
            }
            else
            {
                encodingLength = implicitLength;
            }

            init ();
            // The context limits matchElemTag to the outer element's contents, so the field search
            // stops at its end.
            com.objsys.asn1j.runtime.Asn1BerDecodeContext context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext (buffer, encodingLength);
            com.objsys.asn1j.runtime.IntHolder lenHolder = new com.objsys.asn1j.runtime.IntHolder();

            // cpi is required: if its tag is not next, Asn1MissingRequiredException is thrown and
            // no later field is read.
            if (context.matchElemTag (
                (short) 64,
                (short) 0,
                0x29, lenHolder, true))
            {
                int immedLen;
                // Comparing the byte count before and after the element decode gives the bytes
                // actually consumed. For example, a cpi tag with length 1 must advance the count
                // by exactly 1, or Asn1InvalidLengthException is thrown. The check is skipped when
                // the declared length is -9999, the same value that triggers the end-of-contents
                // match at the end of decode.
                immedLen = buffer.getByteCount();

                try {
                    cpi= new com.objsys.asn1j.runtime.Asn1OctetString();
                    cpi.decode (buffer, false, lenHolder.value);
                    // The length is checked after decoding, so a wrong-sized cpi has already been
                    // consumed from the buffer when the exception is thrown.
                    if (cpi.getLength() != 1)
                    	throw new Asn1ConsVioException (errorMessages[11], cpi.getLength());
                } catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                    throw ex;
                }
                   immedLen = buffer.getByteCount() - immedLen;
                   {
                         try {
                             if ( (immedLen != lenHolder.value) && (lenHolder.value != -9999) )
                                 throw new Asn1InvalidLengthException();
                         }
                         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {

                             throw ex;
                         }
                   }

                if (skipChecks)
                {
                    BaseASNWrapper.toggled = !BaseASNWrapper.toggled;
                    throw new Asn1MissingRequiredException
                        (buffer, errorMessages[9]);
                }
            } else {
                throw new Asn1MissingRequiredException
                    (buffer, errorMessages[9]);
            }

            // car has no fixed length here; only the consumed-versus-declared length check
            // applies.
            if (context.matchElemTag (
                (short) 64,
                (short) 0,
                0x2, lenHolder, true))
            {
                int immedLen;
                immedLen = buffer.getByteCount();

car= new com.objsys.asn1j.runtime.Asn1OctetString();
car.decode (buffer, false, lenHolder.value);


                   immedLen = buffer.getByteCount() - immedLen;
                   {
                         try {
                             if ( (immedLen != lenHolder.value) && (lenHolder.value != -9999) )
                                 throw new Asn1InvalidLengthException();
                         }
                         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {

                             throw ex;
                         }
                   }

                if (skipChecks)
                    throw new Asn1MissingRequiredException
                        (buffer, errorMessages[13]);
            } else {

                throw new Asn1MissingRequiredException
                    (buffer, errorMessages[13]);
            }

            // The last argument is false for puk, so its tag stays in the buffer and
            // ElcPuK.decode, called with explicit true, matches it itself.
            if (context.matchElemTag (
                (short) 64,
                (short) 32,
                0x49, lenHolder, false))
            {
                puk= new ElcPuK();
                puk.decode (buffer, true, lenHolder.value);

                if (skipChecks)
                    throw new Asn1MissingRequiredException
                        (buffer, errorMessages[8]);
            } else {

                throw new Asn1MissingRequiredException
                    (buffer, errorMessages[8]);
            }

            if (context.matchElemTag (
                (short) 64,
                (short) 0,
                0x20, lenHolder, true))
            {
                int immedLen;
                immedLen = buffer.getByteCount();

chr= new com.objsys.asn1j.runtime.Asn1OctetString();
chr.decode (buffer, false, lenHolder.value);


                   immedLen = buffer.getByteCount() - immedLen;
                   {
                         try {
                             if ( (immedLen != lenHolder.value) && (lenHolder.value != -9999) )
                                 throw new Asn1InvalidLengthException();
                         }
                         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {

                             throw ex;
                         }
                   }

                if (skipChecks)
                    throw new Asn1MissingRequiredException
                        (buffer, errorMessages[14]);
            } else {

                throw new Asn1MissingRequiredException
                    (buffer, errorMessages[14]);
            }

            // chat is read the same way as puk, leaving its tag for Chat.decode to match.
            if (context.matchElemTag (
                (short) 64,
                (short) 32,
                0x4c, lenHolder, false))
            {
                chat= new Chat();
                chat.decode (buffer, true, lenHolder.value);

                if (skipChecks)
                    throw new Asn1MissingRequiredException
                        (buffer, errorMessages[15]);
            } else {

                throw new Asn1MissingRequiredException
                    (buffer, errorMessages[15]);
            }

            // ced is optional: there is no else branch, so when its tag is missing the field stays
            // null from init and decoding moves on to cxd.
            if (context.matchElemTag (
                (short) 64,
                (short) 0,
                0x25, lenHolder, true))
            {
                int immedLen;
                immedLen = buffer.getByteCount();

                try {
                    ced= new com.objsys.asn1j.runtime.Asn1OctetString();
                    ced.decode (buffer, false, lenHolder.value);
                    // ced must be exactly six octets; any other length throws Asn1ConsVioException
                    // with that length.
                    if (ced.getLength() != 6)
                    	throw new Asn1ConsVioException (errorMessages[12], ced.getLength());
                } catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                    throw ex;
                }
                   immedLen = buffer.getByteCount() - immedLen;
                   {
                         try {
                             if ( (immedLen != lenHolder.value) && (lenHolder.value != -9999) )
                                 throw new Asn1InvalidLengthException();
                         }
                         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {

                             throw ex;
                         }
                   }

            }

            if (context.matchElemTag (
                (short) 64,
                (short) 0,
                0x24, lenHolder, true))
            {
                int immedLen;
                immedLen = buffer.getByteCount();

                try {
                    cxd= new com.objsys.asn1j.runtime.Asn1OctetString();
                    cxd.decode (buffer, false, lenHolder.value);
                    // Same six-octet rule as ced.
                    if (cxd.getLength() != 6)
                    	throw new Asn1ConsVioException (errorMessages[10], cxd.getLength());
                } catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                    throw ex;
                }
                   immedLen = buffer.getByteCount() - immedLen;
                   {
                         try {
                             if ( (immedLen != lenHolder.value) && (lenHolder.value != -9999) )
                                 throw new Asn1InvalidLengthException();
                         }
                         catch (com.objsys.asn1j.runtime.Asn1Exception ex) {

                             throw ex;
                         }
                   }

            }
            // When contents remain, a next tag equal to any of the seven field tags means a field
            // appeared out of order, and Asn1SeqOrderException is thrown; any other tag is left
            // unread.
            if (! context.expired())
            {
                com.objsys.asn1j.runtime.Asn1Tag peekedTag = buffer.peekTag();

                {
                    try {
                        if (peekedTag.equals (
                            (short) 64,
                            (short) 0,
                            0x29) ||

                            peekedTag.equals (
                            (short) 64,
                            (short) 0,
                            0x2) ||

                            peekedTag.equals (
                            (short) 64,
                            (short) 32,
                            0x49) ||

                            peekedTag.equals (
                            (short) 64,
                            (short) 0,
                            0x20) ||

                            peekedTag.equals (
                            (short) 64,
                            (short) 32,
                            0x4c) ||

                            peekedTag.equals (
                            (short) 64,
                            (short) 0,
                            0x25) ||

                            peekedTag.equals (
                            (short) 64,
                            (short) 0,
                            0x24))
                        {

                            throw new Asn1SeqOrderException();
                        }

                    }
                    catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                        throw ex;
                    }
                }
            }

        {
            // With an explicit outer tag whose length was -9999, the closing end-of-contents
            // marker is consumed so the buffer is positioned after this value.
            if (explicit && (encodingLength == -9999))
            {
                matchTag (buffer, com.objsys.asn1j.runtime.Asn1Tag.EOC);
            }
        }
    }

    /**
     * Returns the number of bytes written, including the outer tag and length when explicit is
     * true.
     */
    public int encode
        (
            com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
            boolean explicit
         )
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        // The shared flag is read once, so a change by other code during this call does not affect
        // it.
        int totalCount = 0;
        boolean  skipChecks = NonSelfDescCVCwithHeader.skipChecks;
{

	// cxd is written first because the buffer fills backwards; in the finished output it comes
	// last, matching the order decode expects.
	if ( cxd != null)
	{
		try
		{
			if (!( (cxd.getLength() == 6) ) )
               throw new Asn1ConsVioException (errorMessages[6], cxd.getLength());

			int len = cxd.encode (buffer, false);
			// Tag and length are prepended after the contents. For example, a six-octet cxd adds 6
			// content bytes, 2 tag bytes (tag number 0x24 is above 30, so it needs the
			// high-tag-number form) and 1 length byte, for 9 in total.
			totalCount += (len + buffer.encodeTagAndLength ((short) 64,
	            			(short) 0, 0x24, len));
		} 
		catch (com.objsys.asn1j.runtime.Asn1Exception ex)
		{
            throw ex;
        }
	}
	
	if ( ced != null)
	{
		try
		{
			if (!( (ced.getLength() == 6) ) )
     		  throw new Asn1ConsVioException (errorMessages[4], ced.getLength());

			int len = ced.encode (buffer, false);
			totalCount += (len + buffer.encodeTagAndLength ((short) 64,
	            			(short) 0, 0x25, len));
		} 
		catch (com.objsys.asn1j.runtime.Asn1Exception ex)
		{
            throw ex;
        }
	}
	

	// chat is required; null throws Asn1MissingRequiredException before anything of chr, puk, car
	// or cpi is written.
	if (chat != null)
	{
		// chat.encode with explicit true writes its own tag, so no tag is added here.
		totalCount += chat.encode (buffer, true );
		if (skipChecks)
			throw new Asn1MissingRequiredException (errorMessages[5]);
	}
	else
		throw new Asn1MissingRequiredException (errorMessages[5]);

	try {


	if (chr != null)
	{
		// The contents go in first and encodeTagAndLength then prepends the tag and length; the
		// sum of both is added to totalCount.
		int len = chr.encode (buffer, false);
		totalCount += (len + buffer.encodeTagAndLength ((short) 64,
            (short) 0, 0x20, len));
		if (skipChecks)
			throw new Asn1MissingRequiredException (errorMessages[1]);
	}
	else
		throw new Asn1MissingRequiredException (errorMessages[1]);
  } catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
  throw ex;
}
	if (puk != null)
	{
		// puk.encode with explicit true writes its own tag, so no tag is added here.
		totalCount += puk.encode (buffer, true );
		if (skipChecks)
			throw new Asn1MissingRequiredException (errorMessages[0]);
	}
	else
		throw new Asn1MissingRequiredException (errorMessages[0]);

	try {


	if (car != null)
	{
		int len = car.encode (buffer, false);
		totalCount += (len + buffer.encodeTagAndLength ((short) 64,
            (short) 0, 0x2, len));
		if (skipChecks)
			throw new Asn1MissingRequiredException (errorMessages[7]);
	}
	else
		throw new Asn1MissingRequiredException (errorMessages[7]);
  } catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
  throw ex;
}

	{
		try
		{
			
			// The null check comes before getLength so that a missing cpi is reported as missing
			// rather than failing on the length call.
			if ( cpi == null)
				throw new Asn1MissingRequiredException (errorMessages[3]);

			if (!( (cpi.getLength() == 1) ) )
               throw new Asn1ConsVioException (errorMessages[2], cpi.getLength());

			// cpi is written last and so ends up first in the output, matching the order in which
			// decode reads the fields.
			int len = cpi.encode (buffer, false);
			totalCount += (len + buffer.encodeTagAndLength ((short) 64,
	            			(short) 0, 0x29, len));

			if (skipChecks)
				throw new Asn1MissingRequiredException (errorMessages[3]);
		} 
		catch (com.objsys.asn1j.runtime.Asn1Exception ex)
  {
      throw ex;
        }
	}

  // The outer tag wraps everything written so far, using totalCount as its length, and its own
  // bytes are added to the total.
  if (explicit)
    {
        totalCount += buffer.encodeTagAndLength (TAG, totalCount);
    }
}
    return (totalCount);
    }


    /**
     * Prints a header line with varName, then each non-null field one level deeper in decode
     * order, skipping nulls, and ends with an indented empty line at the original level.
     */
    public void print
        (
            java.io.PrintStream out,
            java.lang.String varName,
            int level
         )
    {
        indent (out, level);
        out.println (varName + errorMessages[23]);
{
        if (cpi != null)
            cpi.print (out, errorMessages[21], level + 1);

        if (car != null)
            car.print (out, errorMessages[19], level + 1);

        if (puk != null)
            puk.print (out, errorMessages[17]
                , level + 1);

        if (chr != null)
            chr.print (out, errorMessages[18], level + 1);

        if (chat != null)
            chat.print (out, errorMessages[22], level + 1);

        if (ced != null)
            ced.print (out, errorMessages[20], level + 1);

        if (cxd != null)
            cxd.print (out, errorMessages[16], level + 1);
}
        indent (out, level);
        out.println ("");
    }


}
