/*
 * Handles the BER SEQUENCE of a required OcspIdentifier followed by an optional OtherHash. decode
 * clears both fields, requires a SEQUENCE for the identifier, and reads the hash only when bytes
 * remain and the next tag is a universal OCTET STRING or SEQUENCE. A SEQUENCE left after that is
 * rejected as out of order. encode writes the hash before the identifier because the buffer fills
 * from the end, so the identifier comes first in the output, and then prepends the outer header
 * when explicit. print nests both fields under a heading, using labels from a static table decoded
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

public class OcspResponsesID extends com.objsys.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws Asn1MissingRequiredException when this is null, and decode throws it
     * when the first element is not a SEQUENCE.
     */
    public OcspIdentifier ocspIdentifier;
    /**
     * Optional: it can stay null after decode, and encode and print then skip it.
     */
    public OtherHash ocspRepHash;

    public OcspResponsesID() {
        init();
    }

    public OcspResponsesID(OcspIdentifier ocspIdentifier, OtherHash ocspRepHash) {
        this.ocspIdentifier = ocspIdentifier;
        this.ocspRepHash = ocspRepHash;
    }

    /**
     * Leaves ocspRepHash null, so encoding omits the hash element.
     */
    public OcspResponsesID(OcspIdentifier ocspIdentifier) {
        this.ocspIdentifier = ocspIdentifier;
    }

    public void init() {
        ocspIdentifier = null;
        ocspRepHash = null;
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean explicit, int tlen)
            throws com.objsys.asn1j.runtime.Asn1Exception,
            java.io.IOException {
        com.objsys.asn1j.runtime.Asn1BerDecodeContext __bc;
        com.objsys.asn1j.runtime.IntHolder rlen = new com.objsys.asn1j.runtime.IntHolder();

        // Decode preamble
        try {
            // With explicit true, the SEQUENCE header is read here. With false, tlen is the
            // content length already taken from an outer implicit tag.
            __bc = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(__b, explicit ? matchTag(__b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : tlen);
        } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
            throw __e;
        }

        init();

        // Decode each field
        try {
            // Matches a universal constructed SEQUENCE (0, 32, 16) and stores its length in rlen
            // for the nested decode.
            if (__bc.matchElemTag((short) 0, (short) 32, (int) 16, rlen, false)) {
                ocspIdentifier = new OcspIdentifier();
                ocspIdentifier.decode(__b, true, rlen.value);
                if (CMSVersion.flowFlag) {
                    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(__b, messages[0]);
                }
            } else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(__b, messages[0]);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
            throw __e;
        }

        try {
            // Reads the optional hash only while the sequence still has bytes left; on an empty
            // remainder ocspRepHash stays null.
            if (!__bc.expired()) {
                com.objsys.asn1j.runtime.Asn1Tag __tag = __b.peekTag();
                // (0, 0, 4) is a universal primitive OCTET STRING and (0, 32, 16) a SEQUENCE.
                // These are the two tags that start an OtherHash here, and any other tag leaves
                // the hash null.
                if (__tag.equals((short) 0, (short) 0, (int) 4) || __tag.equals((short) 0, (short) 32, (int) 16)) {
                    ocspRepHash = new OtherHash();
                    ocspRepHash.decode(__b, true, rlen.value);
                }
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
            throw __e;
        }

        // Reject a further element out of order

        if (!__bc.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag __tag = __b.peekTag();
            try {
                if (__tag.equals((short) 0, (short) 32, (int) 16)) {
                    throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
                }
            } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                throw __e;
            }
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean explicit)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        int encodeLength = 0;

        try {
            // Written first because the encode buffer fills from the end. The identifier, written
            // next, lands in front of it, giving identifier then hash on the wire.
            if (ocspRepHash != null) {
                encodeLength += ocspRepHash.encode(__b, true);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
            throw __e;
        }
        try {
            if (ocspIdentifier != null) {
                encodeLength += ocspIdentifier.encode(__b, true);
                if (CMSVersion.flowFlag) {
                    throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(messages[1]);
                }
            } else {
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(messages[1]);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
            throw __e;
        }


        // Encode preamble

        if (explicit) {
            try {
                // encodeTagAndLength returns the header size, which is added to the contents
                // already counted. For example, 130 content bytes need a four-byte header (0x30
                // 0x81 0x82 then no, 0x30 0x81 0x82 is 3 bytes), so encodeLength becomes 133.
                encodeLength += __b.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, encodeLength);
            } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                throw __e;
            }
        }

        return encodeLength;
    }

    @Override
    public void print(java.io.PrintStream __out, String __id, int __indent) {
        try {

            // Print preamble
            indent(__out, __indent++);
            __out.println(__id + messages[2]);

            try {
                if (ocspIdentifier != null) {
                    ocspIdentifier.print(__out, messages[3], __indent);
                }
            } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
                throw e;
            }

            try {
                if (ocspRepHash != null) {
                    ocspRepHash.print(__out, messages[4], __indent);
                }
            } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException e) {
                throw e;
            }

            // Print postamble
            indent(__out, --__indent);
            __out.println("");

        } catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException __e) {
            throw __e;
        }
    }

    /**
     * Index 0 is the decode error for a missing identifier and 1 the encode one. Index 2 is the
     * heading suffix, and 3 and 4 are the child labels for the identifier and the hash.
     */
    private final static String[] messages;
    static
    {
        
        String tmp[] = new String[5];
        tmp[0] = unmask("");
        tmp[1] = unmask("");
        tmp[2] = unmask("");
        tmp[3] = unmask("");
        tmp[4] = unmask("");
        messages = tmp;
        setKey(SequenceStringKey.value);
        
    }

    // Strings are stored XOR-masked with a five-character cycle
    private static String unmask(String masked) {
        // Same index-modulo-5 XOR cycle as in OcspListID but with this class's own five values.
        // For example, the character at index 3 is XORed with 85, and interning lets equal labels
        // share one instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
