/*
 * Holds an ASN.1 SET with two optional members: a printable address and a teletex string limited
 * to 1 to 180 characters. Decode accepts the members in any order within the SET's length. It
 * records each tag in a decode context so that a repeated member raises a duplicate error, and it
 * rejects any other tag as not in the set. Encode writes the teletex string, then the printable
 * address, then the SET tag and total length when explicit is true. equals and hashCode compare
 * and hash both members, treating null as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class UnformattedPostalAddress extends com.objsys.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = (long)55;

    /**
     * Null means the member is absent; init and the no-argument constructor leave both members
     * null.
     */
    public UnformattedPostalAddress_printable_address printable_address;
    public com.objsys.asn1j.runtime.Asn1T61String teletex_string;

    //----------------------------------------
    // Constructors
    //----------------------------------------
    
    public UnformattedPostalAddress () {
        init ();
    }

    /**
     * Stores the given objects as they are; either may be null to leave that member out.
     */
    public UnformattedPostalAddress
        (
        UnformattedPostalAddress_printable_address printable_address_, 
        com.objsys.asn1j.runtime.Asn1T61String teletex_string_
        )
    {
        printable_address = printable_address_;
        teletex_string = teletex_string_;
    }

    /**
     * Wraps the String in a new Asn1T61String; the 1 to 180 length rule is checked only at encode
     * time, not here.
     */
    public UnformattedPostalAddress
        (
        UnformattedPostalAddress_printable_address printable_address_, 
        String teletex_string_
        )
    {
        printable_address = printable_address_;
        teletex_string = new com.objsys.asn1j.runtime.Asn1T61String (teletex_string_);
    }

    //----------------------------------------
    // ASN.1 Utility methods
    //----------------------------------------
    
    public void init () {
        printable_address = null;
        teletex_string = null;
    }

    public boolean equals (Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof UnformattedPostalAddress))
            return false;

        UnformattedPostalAddress rhs = (UnformattedPostalAddress)obj;

        // Two nulls count as equal, while a null on one side only makes the objects unequal.
        if (printable_address == null) {
            if (rhs.printable_address != null)
                return false;
        } else {
            if (!printable_address.equals (rhs.printable_address)) 
                return false;
        }

        if (teletex_string == null) {
            if (rhs.teletex_string != null)
                return false;
        } else {
            if (!teletex_string.equals (rhs.teletex_string)) 
                return false;
        }

        return true;
    }

    public int hashCode () {
        // Starts at 1 and folds in each present member with the factor 31, so an absent member
        // adds nothing and objects equal under equals get the same hash.
        int hashCode = 1;

        if (printable_address != null)
            hashCode = 31 * hashCode + (int)printable_address.hashCode ();
        if (teletex_string != null)
            hashCode = 31 * hashCode + (int)teletex_string.hashCode ();

        return hashCode;
    }

    //----------------------------------------
    // BER methods
    //----------------------------------------
    
    public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit,
                        int len) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        boolean endOfContents = AlgorithmIdentifier.strictChecks;

        // With explicit true, the SET tag is matched and its content length replaces len.
        if (explicit) { len = matchTag (buffer, com.objsys.asn1j.runtime.Asn1Tag.SET); }

        // Clears both members first, so a member missing from the input stays null instead of
        // keeping a value from an earlier decode on the same object.
        init ();
        com.objsys.asn1j.runtime.Asn1BerDecodeContext context;
        context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext (buffer, len);

        com.objsys.asn1j.runtime.Asn1Tag elemTag = 
            new com.objsys.asn1j.runtime.Asn1Tag();
        
        while (!context.expired ()) {

            
            // Marking before the tag is read lets reset rewind, so the member decodes its own tag
            // and length.
            buffer.mark (8);

            int elemLen = buffer.decodeTagAndLength (elemTag);

            // Universal class, constructed form, tag 16 is a SEQUENCE, which identifies the
            // printable address member.
            if (elemTag.equals ((short)0, (short)32, 16)) {
                // A second element with the same tag inside one SET is rejected rather than
                // overwriting the first.
                if (context.hasDecoded (elemTag))
                    throw new com.objsys.asn1j.runtime.Asn1SetDuplicateException
                        (buffer, elemTag);

                context.addTag (elemTag);
                buffer.reset();

                printable_address = new UnformattedPostalAddress_printable_address ();

                printable_address.decode (buffer, true, elemLen);

                if (!endOfContents)
                    continue;
                throw new com.objsys.asn1j.runtime.Asn1SetDuplicateException
                    (buffer, elemTag);
            }

            // Universal class, primitive form, tag 20 is a T61String.
            if (elemTag.equals ((short)0, (short)0, 20)) {
                if (context.hasDecoded (elemTag))
                    throw new com.objsys.asn1j.runtime.Asn1SetDuplicateException
                        (buffer, elemTag);

                context.addTag (elemTag);
                buffer.reset();

                teletex_string = new com.objsys.asn1j.runtime.Asn1T61String ();

                teletex_string.decode (buffer, true, elemLen);

                // The length is checked right after decoding; for example, a 181-character string
                // raises a constraint violation that reports length 181.
                if ((teletex_string.getLength () < 1) || (teletex_string.getLength () > 180))
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException
                        (errorMessages[4], teletex_string.getLength ());

                if (!endOfContents)
                    continue;
                break;
            }

            // Any tag other than these two ends decoding with a not-in-set error.
            throw new com.objsys.asn1j.runtime.Asn1NotInSetException (buffer, elemTag);
        }
    }

    public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        int totalLen = 0;

        
        // A null member is skipped, so it is simply absent from the encoding.
        if (teletex_string != null) {

            // Applies the same 1 to 180 bound as decode, checked before writing, so an empty
            // string is never encoded.
            if ((teletex_string.getLength () < 1) || (teletex_string.getLength () > 180))
                throw new com.objsys.asn1j.runtime.Asn1ConsVioException
                    (errorMessages[3], teletex_string.getLength ());

            totalLen += teletex_string.encode (buffer, true);
        }

        
        if (printable_address != null) {
            totalLen += printable_address.encode (buffer, true);
        }

        // At this point totalLen covers both members, so the SET length is their combined size.
        // For example, members of 20 and 15 bytes give a length of 35, and the header bytes are
        // then added to the returned total.
        if (explicit) { totalLen += buffer.encodeTagAndLength
            (com.objsys.asn1j.runtime.Asn1Tag.SET, totalLen); }
        
        return totalLen;
    }

    //----------------------------------------
    // Debug methods
    //----------------------------------------

    private static final String[] errorMessages;

    static {
        // the string table is stored XOR-masked with a five-step key
        String[] masked = { "", "", "", "", "" };
        String[] strings = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    default:
                        mask = 60;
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
        // Prints a header line, each present member one level deeper, then an indented blank line
        // that closes the block.
        _out.println (_varName + errorMessages[1]);

        if (printable_address != null) {
            printable_address.print (_out, errorMessages[2], _level + 1);
        }

        if (teletex_string != null) {
            teletex_string.print (_out, errorMessages[0], _level + 1);
        }

        indent (_out, _level);
        _out.println("");
    }
}
