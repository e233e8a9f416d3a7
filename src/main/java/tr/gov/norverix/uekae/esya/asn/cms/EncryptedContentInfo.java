/*
 * Maps the CMS EncryptedContentInfo SEQUENCE to and from BER using the asn1j runtime. The SEQUENCE
 * holds a content-type object identifier, an algorithm identifier and an optional encrypted octet
 * string carried under the implicit context tag [0]. decode reads the three elements in that order
 * inside a length-bounded context, rejects a known tag that appears again after them, and consumes
 * the end-of-contents marker when the length is indefinite. encode writes the elements backwards,
 * because the BER encode buffer grows from its end, and then puts the SEQUENCE header in front.
 * Both methods read the shared CMSVersion.checksEnabled flag, and every method takes its field
 * labels from a static table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedContentInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier contentType;
    public AlgorithmIdentifier contentEncryptionAlgorithm;
    public Asn1OctetString encryptedContent;

    /**
     * Leaves every field null, so the instance can be filled by decode or by assigning the public
     * fields directly.
     */
    public EncryptedContentInfo() {
        init();
    }

    public EncryptedContentInfo(Asn1ObjectIdentifier contentType_, AlgorithmIdentifier contentEncryptionAlgorithm_, Asn1OctetString encryptedContent_) {
        this.contentType = contentType_;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        this.encryptedContent = encryptedContent_;
    }

    /**
     * encryptedContent stays null, so encode writes no [0] element and the encoding carries only
     * the two required fields.
     */
    public EncryptedContentInfo(Asn1ObjectIdentifier contentType_, AlgorithmIdentifier contentEncryptionAlgorithm_) {
        this.contentType = contentType_;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        this.encryptedContent = null;
    }

    /**
     * Wraps the raw arc array and byte array in runtime types. The algorithm identifier is stored
     * by reference, exactly as passed.
     */
    public EncryptedContentInfo(int[] contentType_, AlgorithmIdentifier contentEncryptionAlgorithm_, byte[] encryptedContent_) {
        this.contentType = new Asn1ObjectIdentifier(contentType_);
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        this.encryptedContent = new Asn1OctetString(encryptedContent_);
    }

    public EncryptedContentInfo(int[] contentType_, AlgorithmIdentifier contentEncryptionAlgorithm_) {
        this.contentType = new Asn1ObjectIdentifier(contentType_);
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        this.encryptedContent = null;
    }

    /**
     * Called by the no-arg constructor and at the start of decode, so a reused instance does not
     * keep an optional field from an earlier decode.
     */
    public void init() {
        contentType = null;
        contentEncryptionAlgorithm = null;
        encryptedContent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        boolean checksEnabled = CMSVersion.checksEnabled;
        int len;
        IntHolder lenHolder = new IntHolder();
        try {
            // When explicit is true, the universal SEQUENCE tag is read here and its length is
            // returned. Otherwise the caller has already handled the tag and passes in the content
            // length.
            if (explicit)
                len = super.matchTag(buffer, Asn1Tag.SEQUENCE);
            else
                len = implicitLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Kept so that an indefinite length, which the runtime reports as -9999, can be detected
        // by the end-of-contents check at the end of the method.
        int startLength = len;
        init();
        // The context bounds each element match to len bytes, so a match fails instead of reading
        // past the end of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        // Universal class, primitive form, tag number 6 is OBJECT IDENTIFIER. lenHolder receives
        // its content length. If the element is absent, decoding stops with a missing-required
        // error.
        if (!context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        }
        contentType = new Asn1ObjectIdentifier();
        contentType.decode(buffer, true, lenHolder.value);
        if (checksEnabled) {
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        }

        // Class 0 with the constructed bit 32 and tag number 16 is the SEQUENCE that holds the
        // AlgorithmIdentifier.
        if (!context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
        }
        contentEncryptionAlgorithm = new AlgorithmIdentifier();
        contentEncryptionAlgorithm.decode(buffer, true, lenHolder.value);
        if (checksEnabled) {
            throw new Asn1MissingRequiredException(buffer, strings[1]);
        }

        try {
            // Context-specific class 128, primitive form, number 0 is the optional [0] element. It
            // is decoded with explicit false because the implicit tag replaces the octet string's
            // own tag. When the element is absent, the field stays null from init.
            if (context.matchElemTag((short) 128, (short) 0, 0, lenHolder, true))
            {
                encryptedContent = new Asn1OctetString();
                encryptedContent.decode(buffer, false, lenHolder.value);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // If bytes remain, a tag that was already matched shows the elements were repeated or out
        // of order, so Asn1SeqOrderException is thrown. Any other tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals((short) 0, (short) 0, 6))
                    throw new Asn1SeqOrderException();
                if (tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
                if (tag.equals((short) 128, (short) 0, 0))
                    throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        try {
            // A SEQUENCE with indefinite length ends in an end-of-contents marker. It must be
            // consumed here so that the caller's buffer position lands after this SEQUENCE.
            if (explicit && startLength == -9999) {
                super.matchTag(buffer, Asn1Tag.EOC);
            }

        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean checksEnabled = CMSVersion.checksEnabled;
        // len adds up the byte counts that each child encode returns, so the SEQUENCE header at
        // the end gets the total content length.
        int len = 0;
        if (encryptedContent != null) {
            int startLen = encryptedContent.encode(buffer, false);
            len += startLen;
            // The tag and length are written after the content, so they end up in front of it. For
            // example, 16 bytes of ciphertext add 16 plus a two-byte header, making len 18.
            len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, startLen);
        }
        if (contentEncryptionAlgorithm != null && !checksEnabled)
        {
            // explicit true makes the child write its own universal SEQUENCE tag and length.
            len += contentEncryptionAlgorithm.encode(buffer, true);
        } else {
            if (contentEncryptionAlgorithm != null) {
                contentEncryptionAlgorithm.encode(buffer, true);
            }
            throw new Asn1MissingRequiredException(strings[6]);
        }
        if (contentType != null && !checksEnabled)
        {
            len += contentType.encode(buffer, true);
        } else {
            if (contentType != null) {
                contentType.encode(buffer, true);
            }
            throw new Asn1MissingRequiredException(strings[7]);
        }
        // When explicit is false, no outer header is written, so the caller can put its own
        // implicit tag in front using the returned length.
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + strings[2]);
            try {
                if (contentType != null) {
                    contentType.print(_out, strings[4], _level + 1);
                }
            } catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            try {
                if (contentEncryptionAlgorithm != null) {
                    contentEncryptionAlgorithm.print(_out, strings[5], _level + 1);
                }
            } catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            try {
                if (encryptedContent != null) {
                    encryptedContent.print(_out, strings[3], _level + 1);
                }
            } catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            indent(_out, _level);
            _out.println("");
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
    }

    // Decodes the XOR-obfuscated string table.
    static {
        // Builds the eight-entry label table once at class load. Each pass of the outer loop turns
        // the current chunk into a char array and XORs each char in place with a constant picked
        // by its position modulo 5. The swap flag alternates, so the inner loop handles one char
        // and then checks for the end. The result is interned and stored at index.
        String[] decoded = new String[8];
        int index = 0;
        String chunk = "";
        int state = -1;
        decodeLoop:
        do {
            int previousState = state;
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean swap = length != 1;
            char[] source = chars;
            for (; ; ) {
                if (!swap) {
                    char oldChar = source[pos];
                    char newChar = oldChar;
                    switch (pos % 5) {
                        default:
                            newChar = (char) (oldChar ^ 118);
                            break;
                        case 0:
                            newChar = (char) (oldChar ^ 6);
                            break;
                        case 1:
                            newChar = (char) (oldChar ^ 43);
                            break;
                        case 2:
                            newChar = (char) (oldChar ^ 124);
                            break;
                        case 3:
                            newChar = (char) (oldChar ^ 29);
                            break;
                    }
                    source[pos] = newChar;
                    int tmpTernary = pos + 1;
                    pos = tmpTernary;
                    swap = true;
                } else if (length <= pos) {
                    String intern = new String(source).intern();
                    // previousState chooses the next slot. The first pass, from state -1, fills
                    // index 0. States 0 to 5 then fill indexes 1 to 6, and state 6 fills index 7
                    // and leaves the loop.
                    switch (previousState) {
                        case 0:
                            decoded[index] = intern;
                            index = 2;
                            chunk = "";
                            state = 1;
                            break;
                        case 1:
                            decoded[index] = intern;
                            index = 3;
                            chunk = "";
                            state = 2;
                            break;
                        case 2:
                            decoded[index] = intern;
                            index = 4;
                            chunk = "";
                            state = 3;
                            break;
                        case 3:
                            decoded[index] = intern;
                            index = 5;
                            chunk = "";
                            state = 4;
                            break;
                        case 4:
                            decoded[index] = intern;
                            index = 6;
                            chunk = "";
                            state = 5;
                            break;
                        case 5:
                            decoded[index] = intern;
                            index = 7;
                            chunk = "";
                            state = 6;
                            break;
                        case 6:
                            decoded[index] = intern;
                            break decodeLoop;
                        default:
                            decoded[index] = intern;
                            index = 1;
                            chunk = "";
                            state = 0;
                            break;
                    }
                    break;
                } else {
                    swap = false;
                }
            }
        } while (true);
        // Assigned only after all eight slots have been filled, because decode, encode and print
        // index into this array.
        strings = decoded;
        setKey(CmsStringKeys.ESignatureTypeMap);
    }

    /**
     * decode reports a missing content type with entry 0 and a missing algorithm with entry 1.
     * encode uses entries 7 and 6 for the same two fields, and print uses entries 2 to 5.
     */
    private static final String[] strings;
}
