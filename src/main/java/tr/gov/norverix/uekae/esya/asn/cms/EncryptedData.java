/*
 * Maps the CMS EncryptedData SEQUENCE to and from BER using the asn1j runtime. The SEQUENCE holds
 * a version INTEGER, a nested EncryptedContentInfo and an optional set of unprotected attributes
 * under the implicit constructed context tag [1]. decode matches the elements in order inside a
 * length-bounded context. For the attributes it also checks that the bytes actually consumed match
 * the declared [1] length, and it consumes any end-of-contents markers. encode writes the fields
 * last to first into the back-filling buffer, then adds the SEQUENCE header. Both methods read
 * CMSVersion.checksEnabled, and every method takes its labels from a static table built at class
 * load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncryptedData extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    public EncryptedContentInfo encryptedContentInfo;
    public UnprotectedAttributes unprotectedAttrs;

    /**
     * Leaves every field null, so the instance can be filled by decode or by direct field
     * assignment.
     */
    public EncryptedData() {
        init();
    }

    public EncryptedData(CMSVersion version_, EncryptedContentInfo encryptedContentInfo_, UnprotectedAttributes unprotectedAttrs_) {
        this.version = version_;
        this.encryptedContentInfo = encryptedContentInfo_;
        this.unprotectedAttrs = unprotectedAttrs_;
    }

    /**
     * unprotectedAttrs stays null, so encode emits no [1] element.
     */
    public EncryptedData(CMSVersion version_, EncryptedContentInfo encryptedContentInfo_) {
        this.version = version_;
        this.encryptedContentInfo = encryptedContentInfo_;
        this.unprotectedAttrs = null;
    }

    /**
     * Wraps the numeric version in a CMSVersion. The other arguments are stored by reference,
     * exactly as passed.
     */
    public EncryptedData(long version_, EncryptedContentInfo encryptedContentInfo_, UnprotectedAttributes unprotectedAttrs_) {
        this.version = new CMSVersion(version_);
        this.encryptedContentInfo = encryptedContentInfo_;
        this.unprotectedAttrs = unprotectedAttrs_;
    }

    public EncryptedData(long version_, EncryptedContentInfo encryptedContentInfo_) {
        this.version = new CMSVersion(version_);
        this.encryptedContentInfo = encryptedContentInfo_;
        this.unprotectedAttrs = null;
    }

    /**
     * Called by the no-arg constructor and at the start of decode, so the optional
     * unprotectedAttrs does not survive from an earlier decode on a reused instance.
     */
    public void init() {
        version = null;
        encryptedContentInfo = null;
        unprotectedAttrs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        boolean checksEnabled = CMSVersion.checksEnabled;
        int len;
        IntHolder lenHolder = new IntHolder();
        try {
            // When explicit is true, the outer SEQUENCE tag is read here and its length is
            // returned. Otherwise the caller passes the content length of an implicitly tagged
            // value.
            if (explicit)
                len = super.matchTag(buffer, Asn1Tag.SEQUENCE);
            else
                len = implicitLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // The runtime signals an indefinite length as -9999. This copy drives the end-of-contents
        // check at the end of the method.
        int startLength = len;
        init();
        // Keeps each element match within the len bytes of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        // Universal primitive tag 2 is INTEGER, decoded into the CMSVersion field. If it is
        // absent, decoding stops with a missing-required error.
        if (!context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[7]);
        }
        version = new CMSVersion();
        version.decode(buffer, true, lenHolder.value);
        if (checksEnabled) {
            throw new Asn1MissingRequiredException(buffer, strings[7]);
        }

        // Constructed universal tag 16 introduces the nested EncryptedContentInfo, which decodes
        // its own three fields.
        if (!context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[6]);
        }
        encryptedContentInfo = new EncryptedContentInfo();
        encryptedContentInfo.decode(buffer, true, lenHolder.value);
        if (checksEnabled) {
            throw new Asn1MissingRequiredException(buffer, strings[6]);
        }

        try {
            // Context-specific class 128 with constructed bit 32, number 1, is the optional [1]
            // element. It is decoded with explicit false because the implicit tag stands in for
            // the attribute set's own tag.
            if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true))
            {
                // Byte counts taken before and after the nested decode give how many bytes the
                // attributes used. For example, a [1] header that declares 40 bytes while only 38
                // are consumed fails with Asn1InvalidLengthException.
                int explicitLen = buffer.getByteCount();
                unprotectedAttrs = new UnprotectedAttributes();
                unprotectedAttrs.decode(buffer, false, lenHolder.value);
                explicitLen = buffer.getByteCount() - explicitLen;
                if (explicitLen != lenHolder.value && lenHolder.value != -9999)
                {
                    throw new Asn1InvalidLengthException();
                }
                // For an indefinite [1] length the size check is skipped, and that element's own
                // end-of-contents marker is consumed here, separately from the outer one.
                if (lenHolder.value == -9999)
                    matchTag(buffer, Asn1Tag.EOC);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // Leftover bytes that start with an already matched tag mean duplicated or misordered
        // elements, and Asn1SeqOrderException is thrown. Unknown tags are left in the buffer.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
                if (tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
                if (tag.equals((short) 128, (short) 32, 1))
                    throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        try {
            // Consumes the closing end-of-contents marker of an indefinite-length outer SEQUENCE,
            // so the caller resumes after it.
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
        // Fields are written in reverse because the buffer fills from its end. len adds up each
        // reported size for the header at the end.
        int len = 0;
        if (unprotectedAttrs != null) {
            int startLen = unprotectedAttrs.encode(buffer, false);
            len += startLen;
            // Written after the set content so the [1] header lands in front of it. For example, a
            // 30-byte set adds a two-byte header, and len becomes 32.
            len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, startLen);
        }
        if (encryptedContentInfo != null && !checksEnabled)
        {
            // explicit true makes the nested SEQUENCE write its own tag and length.
            len += encryptedContentInfo.encode(buffer, true);
        } else {
            if (encryptedContentInfo != null) {
                encryptedContentInfo.encode(buffer, true);
            }
            throw new Asn1MissingRequiredException(strings[1]);
        }
        if (version != null && !checksEnabled)
        {
            len += version.encode(buffer, true);
        } else {
            if (version != null) {
                version.encode(buffer, true);
            }
            throw new Asn1MissingRequiredException(strings[0]);
        }
        // When explicit is false, the header is left to the caller, which can tag the value
        // implicitly using the returned length.
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + strings[4]);
            try {
                if (version != null) {
                    version.print(_out, strings[2], _level + 1);
                }
            } catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            try {
                if (encryptedContentInfo != null) {
                    encryptedContentInfo.print(_out, strings[3], _level + 1);
                }
            } catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            try {
                if (unprotectedAttrs != null) {
                    unprotectedAttrs.print(_out, strings[5], _level + 1);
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
        // Builds the eight-entry label table once at class load. Each pass takes the current chunk
        // as chars and XORs each char in place with a constant chosen by its position modulo 5.
        // The swap flag alternates between handling one char and testing for the end. The interned
        // result is stored at index.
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
                            newChar = (char) (oldChar ^ 8);
                            break;
                        case 0:
                            newChar = (char) (oldChar ^ 106);
                            break;
                        case 1:
                            newChar = (char) (oldChar ^ 44);
                            break;
                        case 2:
                            newChar = (char) (oldChar ^ 39);
                            break;
                        case 3:
                            newChar = (char) (oldChar ^ 102);
                            break;
                    }
                    source[pos] = newChar;
                    int tmpTernary = pos + 1;
                    pos = tmpTernary;
                    swap = true;
                } else if (length <= pos) {
                    String intern = new String(source).intern();
                    // The first pass, from state -1, fills index 0. States 0 to 5 then fill
                    // indexes 1 to 6, and state 6 fills index 7 and exits the labelled loop.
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
        // Set only once every slot has been filled, since decode, encode and print index into it.
        strings = decoded;
        setKey(CmsStringKeys.ESignatureTypeMap);
    }

    /**
     * decode names a missing version with entry 7 and a missing content info with entry 6. encode
     * uses entries 0 and 1 for those fields, and print uses entries 2 to 5.
     */
    private static final String[] strings;
}
