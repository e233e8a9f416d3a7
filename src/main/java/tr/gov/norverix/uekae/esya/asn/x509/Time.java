/*
 * Holds an ASN.1 CHOICE between a UTCTime (choice 1) and a GeneralizedTime (choice 2), kept in the
 * inherited choiceID and element. Decode reads the next tag, rewinds, and hands the whole element,
 * tag included, to the matching time type. An unknown tag raises an invalid choice option error,
 * and a content length that differs from the header raises an invalid length error. Encode
 * dispatches on choiceID, so the choiceID of 0 left by the no-argument constructor cannot be
 * encoded until a setter or the two-argument constructor picks an option. getElemName and print
 * use the same choiceID to label the element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class Time extends com.objsys.asn1j.runtime.Asn1Choice {
    private static final long serialVersionUID = (long)55;

    public static final byte _UTCTIME = 1; 
    public static final byte _GENERALTIME = 2; 

    //----------------------------------------
    // Constructors
    //----------------------------------------

    public Time () {
        super ();
    }

    /**
     * The caller must pass an element whose type matches choiceId_, because encode casts
     * getElement() to the type that the id names.
     */
    public Time (byte choiceId_, com.objsys.asn1j.runtime.Asn1Type element_) {
        super ();
        setElement (choiceId_, element_);
    }

    //----------------------------------------
    // Accessors
    //----------------------------------------

    public String getElemName() {
        // An unset or unknown id falls through to a default label.
        switch (choiceID) {
            case _UTCTIME:
                return errorMessages[3];
            case _GENERALTIME:
                return errorMessages[1];
        }
        return errorMessages[2];
    }


    public void set_utcTime (com.objsys.asn1j.runtime.Asn1UTCTime value) {
        setElement (_UTCTIME, value);
    }

    public void set_generalTime (com.objsys.asn1j.runtime.Asn1GeneralizedTime value) {
        setElement (_GENERALTIME, value);
    }

    //----------------------------------------
    // BER methods
    //----------------------------------------
    
    public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit,
                        int len) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        boolean endOfContents = AlgorithmIdentifier.strictChecks;

        com.objsys.asn1j.runtime.Asn1Tag elemTag = 
            new com.objsys.asn1j.runtime.Asn1Tag();

        // Marking here lets reset rewind to the start of the tag, so the chosen element decodes
        // its own tag and length with explicit set to true.
        buffer.mark (8);

        int elemLen = buffer.decodeTagAndLength (elemTag);
        // startPos is taken after the tag and length are read, so the count below is measured from
        // the start of the contents and can be compared with elemLen.
        int startPos = buffer.getByteCount ();

        decodeElement: {
            // Universal class, primitive form, tag number 23 is UTCTime.
            if (elemTag.equals ((short)0, (short)0, 23)) {
                buffer.reset();

                com.objsys.asn1j.runtime.Asn1UTCTime elem = new com.objsys.asn1j.runtime.Asn1UTCTime
                    (true);

                elem.decode (buffer, true, elemLen);

                setElement (_UTCTIME, elem);

                if (!endOfContents)
                    break decodeElement;
            }

            // Universal class, primitive form, tag number 24 is GeneralizedTime.
            if (elemTag.equals ((short)0, (short)0, 24)) {
                buffer.reset();

                com.objsys.asn1j.runtime.Asn1GeneralizedTime elem = new com.objsys.asn1j.runtime.Asn1GeneralizedTime
                    (true);

                elem.decode (buffer, true, elemLen);

                setElement (_GENERALTIME, elem);

                if (!endOfContents)
                    break decodeElement;
            }

            throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException (buffer, elemTag);
        }

        // This compares the bytes consumed since startPos with the length from the header. For
        // example, with elemLen 13 a UTCTime whose contents end after 13 bytes passes, and any
        // other count is rejected.
        int bytesDecoded = buffer.getByteCount() - startPos;

        // -9999 marks an indefinite length
        if ((elemLen != -9999) &&
            (elemLen != bytesDecoded))
            throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
    }

    public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        boolean endOfContents = AlgorithmIdentifier.strictChecks;

        int totalLen = 0;

        // The element is encoded with explicit true, so it writes its own universal tag; the
        // CHOICE adds no tag of its own and ignores the explicit parameter.
        switch (choiceID) {
            case _UTCTIME:
                totalLen += ((com.objsys.asn1j.runtime.Asn1UTCTime) getElement()).encode (buffer, true);

                if (!endOfContents) 
                    break;
            case _GENERALTIME:
                totalLen += ((com.objsys.asn1j.runtime.Asn1GeneralizedTime) getElement()).encode (buffer, true);

                if (!endOfContents) 
                    break;
            default:
                 // Reached for choiceID 0 or any id other than the two options.
                 throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException ();
        }

        
        return totalLen;
    }

    //----------------------------------------
    // Debug methods
    //----------------------------------------

    private static final String[] errorMessages;

    static {
        // the string table is stored XOR-masked with a five-step key
        String[] masked = { "", "", "", "" };
        String[] strings = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            strings[n] = new String(chars).intern();
        }
        errorMessages = strings;

        setKey (KeyHolder.ESignatureTypeMap);
    }

    
    public void print (java.io.PrintStream _out, String _varName,
                       int _level)
    {
        indent (_out, _level);
        // Prints the variable name with a header label, then the chosen element one level deeper
        // under the name from getElemName, then an indented blank line that closes the block.
        _out.println (_varName + errorMessages[0]);

        if (element != null) {
            element.print (_out, getElemName(), _level + 1);
        }

        indent (_out, _level);
        _out.println("");
    }
}
