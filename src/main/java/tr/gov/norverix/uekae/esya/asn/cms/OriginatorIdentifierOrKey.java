/*
 * Handles a BER CHOICE of three alternatives, picked by the first tag on decode and by choiceID on
 * encode. issuerAndSerialNumber is a plain universal SEQUENCE, subjectKeyIdentifier an OCTET
 * STRING under implicit primitive context tag [0], and originatorKey an OriginatorPublicKey under
 * implicit constructed context tag [1]. The setters and the two-argument constructor store the
 * element and its id through Asn1Choice.setElement, and getElemName, encode and print read them
 * back. decode reads the header, dispatches on the tag and then checks that the bytes consumed
 * match the decoded length.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

public class OriginatorIdentifierOrKey extends com.objsys.asn1j.runtime.Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Ids 1 to 3 select the alternative. Any other choiceID makes getElemName return messages[0],
     * and encode reaches its default case, which throws Asn1InvalidChoiceOptionException.
     */
    public final static byte _ISSUERANDSERIALNUMBER = 1;
    public final static byte _SUBJECTKEYIDENTIFIER = 2;
    public final static byte _ORIGINATORKEY = 3;

    public OriginatorIdentifierOrKey() {
    }

    /**
     * choiceId must match the element's class, because encode casts getElement() to the type tied
     * to the id and would fail with ClassCastException otherwise.
     */
    public OriginatorIdentifierOrKey(byte choiceId, com.objsys.asn1j.runtime.Asn1Type element) {
        setElement(choiceId, element);
    }

    @Override
    public String getElemName() {
        try {
            switch (choiceID) {
                case _ISSUERANDSERIALNUMBER:
                    return messages[3];
                case _SUBJECTKEYIDENTIFIER:
                    return messages[2];
                case _ORIGINATORKEY:
                    return messages[1];
                default:
                    return messages[0];
            }
        } catch (com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException __e) {
            throw __e;
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber newValue) {
        setElement(_ISSUERANDSERIALNUMBER, newValue);
    }

    public void set_subjectKeyIdentifier(com.objsys.asn1j.runtime.Asn1OctetString newValue) {
        setElement(_SUBJECTKEYIDENTIFIER, newValue);
    }

    public void set_originatorKey(OriginatorPublicKey newValue) {
        setElement(_ORIGINATORKEY, newValue);
    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean explicit, int tlen)
            throws com.objsys.asn1j.runtime.Asn1Exception,
            java.io.IOException {
        boolean flowFlag = CMSVersion.flowFlag;
        com.objsys.asn1j.runtime.Asn1Tag __decodedTag = new com.objsys.asn1j.runtime.Asn1Tag();

        // Peek tag
        __b.mark(8);
        int l = __b.decodeTagAndLength(__decodedTag);
        int beginCount = __b.getByteCount();

        // Decode element according to tag type
        try {
            if (__decodedTag.equals((short) 0, (short) 32, (int) 16)) {
                // Rewinds so that IssuerAndSerialNumber, decoding with explicit true, reads the
                // SEQUENCE header itself.
                __b.reset();
                com.objsys.asn1j.runtime.Asn1Type __decodeElement = new IssuerAndSerialNumber();
                try {
                    ((IssuerAndSerialNumber) __decodeElement).decode(__b, true, l);
                    setElement(_ISSUERANDSERIALNUMBER, __decodeElement);
                } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                    throw __e;
                }
            } else if (__decodedTag.equals((short) 128, (short) 0, (int) 0)) {
                com.objsys.asn1j.runtime.Asn1Type __decodeElement = new com.objsys.asn1j.runtime.Asn1OctetString();
                try {
                    ((com.objsys.asn1j.runtime.Asn1OctetString) __decodeElement).decode(__b, false, l);
                    setElement(_SUBJECTKEYIDENTIFIER, __decodeElement);
                } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                    throw __e;
                }
            } else if (__decodedTag.equals((short) 128, (short) 32, (int) 1)) {
                com.objsys.asn1j.runtime.Asn1Type __decodeElement = new OriginatorPublicKey();
                try {
                    ((OriginatorPublicKey) __decodeElement).decode(__b, false, l);
                    setElement(_ORIGINATORKEY, __decodeElement);
                    // -9999 marks an indefinite length
                    if (l == -9999) {
                        matchTag(__b, com.objsys.asn1j.runtime.Asn1Tag.EOC);
                    }
                } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                    throw __e;
                }
            } else {
                throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(__b, __decodedTag);
            }
            if (flowFlag) {
                throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(__b, __decodedTag);
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
            throw __e;
        }

        // Check for consumption of correct number of bytes
        int bytesDecoded = __b.getByteCount() - beginCount;
        try {
            if (l != -9999
                    && l != bytesDecoded) {
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
            }
        } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
            throw __e;
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean explicit)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        boolean flowFlag = CMSVersion.flowFlag;
        int encodeLength = 0;

        // Encode choice based on its type; each case falls through to the next when the flow flag is set
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                try {
                    // No tag replaces the SEQUENCE, so the element writes its own universal header
                    // (explicit true).
                    encodeLength += ((IssuerAndSerialNumber) getElement()).encode(__b, true);
                } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                    throw __e;
                }
                if (!flowFlag) {
                    break;
                }
            case _SUBJECTKEYIDENTIFIER:
                try {
                    // The contents are written first without a tag, then the [0] header is
                    // prepended over dataLen. For example, a 20-byte identifier gives 20 + 2 = 22.
                    int dataLen = ((com.objsys.asn1j.runtime.Asn1OctetString) getElement()).encode(__b, false);
                    encodeLength += dataLen + __b.encodeTagAndLength((short) 128, (short) 0, (int) 0, dataLen);
                } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                    throw __e;
                }
                if (!flowFlag) {
                    break;
                }
            case _ORIGINATORKEY:
                try {
                    // Same order as the [0] case, with the constructed [1] tag prepended over the
                    // public key's contents.
                    int dataLen = ((OriginatorPublicKey) getElement()).encode(__b, false);
                    encodeLength += dataLen + __b.encodeTagAndLength((short) 128, (short) 32, (int) 1, dataLen);
                } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                    throw __e;
                }
                if (!flowFlag) {
                    break;
                }
            default:
                try {
                    throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();
                } catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
                    throw __e;
                }
        }

        return encodeLength;
    }

    @Override
    public void print(java.io.PrintStream __out, String __id, int __indent) {
        try {

            // Print choice type line
            indent(__out, __indent++);
            // The heading is printed even when no element is set, and the element is then printed
            // one level deeper under the name getElemName picks.
            __out.println(__id + messages[4]);

            // Print element
            if (element != null) {
                element.print(__out, getElemName(), __indent);
            }
        } catch (com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException __e) {
            throw __e;
        }

        // Print epilog
        indent(__out, --__indent);
        __out.println("");
    }

    /**
     * Index 0 is the fallback name for an unknown choice, indexes 1 to 3 name originatorKey,
     * subjectKeyIdentifier and issuerAndSerialNumber, and 4 is the heading suffix.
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
        setKey(ChoiceStringKey.value);
        
    }

    // Strings are stored XOR-masked with a five-character cycle
    private static String unmask(String masked) {
        // Applies this class's five XOR values in the same index-modulo-5 cycle. For example,
        // index 6 falls in case 1 and uses 21, and the interned result lets equal labels share one
        // instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
