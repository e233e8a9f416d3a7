/*
 * Reads, writes and prints an ASN.1 SEQUENCE made of a required object identifier (policyId), an
 * optional ClassList and an optional set of SecurityCategory values. decode first clears the
 * fields with init, then matches the elements in their fixed order, so the required OID must come
 * first. encode needs policyId to be set and writes the fields in the reverse of the decode order.
 * print and the exception messages take their labels from the strings table, which the static
 * initializer fills and which must be ready before any of these methods run.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Clearance extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Optional field, present only when the element after policyId has universal tag 3; null means
     * it is left out of both the encoding and the printout.
     */
    public ClassList classList;
    public _SetOfSecurityCategory securityCategories;
    /**
     * Required field: encode throws Asn1MissingRequiredException while it is null, and decode
     * fails unless the first element is an object identifier.
     */
    public Asn1ObjectIdentifier policyId;

    /**
     * All three fields start out null, so an instance built this way cannot be encoded until
     * policyId is assigned.
     */
    public Clearance() {
        this.init();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        
        try {
            // Prints the header line, then each non-null field one level deeper in the order
            // policyId, classList, securityCategories, then a closing line at the caller's level.
            indent( _out, _level);_out.println(_varName + strings[5]);
            if (this.policyId != null) {
                this.policyId.print( _out, strings[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.classList != null) {
                this.classList.print( _out, strings[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.securityCategories != null) {
                this.securityCategories.print( _out, strings[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        this.indent( _out, _level);
        _out.println("");
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn_obuf, boolean explicit)
            throws Asn1Exception {
        // Fields are encoded last to first, securityCategories before classList before policyId,
        // and each call returns its byte count, which is added to length.
        int length = 0;
        if (this.securityCategories != null) {
            length += this.securityCategories.encode(asn_obuf, true);
        }
        if (this.classList != null) {
            length += this.classList.encode(asn_obuf, true);
        }
        try {
            if (this.policyId != null) {
                length += this.policyId.encode(asn_obuf, true);
                // Even after policyId has been encoded, a set IssuerSerial.failFlag makes encode
                // fail with the same missing-required exception.
                if (IssuerSerial.failFlag) {
                    throw new Asn1MissingRequiredException(strings[0]);
                }
            }
            else {
                throw new Asn1MissingRequiredException(strings[0]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        if (explicit) {
            // The SEQUENCE header has to follow the contents because its length field is the total
            // length just summed; with explicit false the caller writes its own tag around the
            // contents.
            length += asn_obuf.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    /**
     * Builds policyId from an array of OID arcs; classList and securityCategories stay at the Java
     * default of null.
     */
    public Clearance(int[] policyId_) {
        super();
        this.policyId = new Asn1ObjectIdentifier(policyId_);
    }

    public Clearance(
            Asn1ObjectIdentifier policyId_,
            ClassList classList_,
            _SetOfSecurityCategory securityCategories_) {
        super();
        this.policyId = policyId_;
        this.classList = classList_;
        this.securityCategories = securityCategories_;
    }

    public Clearance(Asn1ObjectIdentifier policyId_) {
        super();
        this.policyId = policyId_;
    }

    /**
     * decode calls this before it reads anything, so an optional field that is missing from the
     * input cannot keep a value from an earlier decode of a reused instance.
     */
    public void init() {
        this.policyId = null;
        this.classList = null;
        this.securityCategories = null;
    }

    public Clearance(int[] policyId_, ClassList classList_,
                     _SetOfSecurityCategory securityCategories_) {
        super();
        this.policyId = new Asn1ObjectIdentifier(policyId_);
        this.classList = classList_;
        this.securityCategories = securityCategories_;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn_ibuf, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {
        // With explicit false, the caller has already consumed the tag and passes the content
        // length in implicitLength.
        int length = implicitLength;
        if (explicit) {
            try {
                length = this.matchTag(asn_ibuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        this.init();
        // The context limits tag matching to these length bytes, so the optional-field checks
        // cannot read into whatever follows this SEQUENCE.
        Asn1BerDecodeContext asn_context = new Asn1BerDecodeContext(asn_ibuf, length);
        IntHolder elemLength = new IntHolder();
        try {
            // Tag class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER; if the
            // first element has any other tag, decoding stops with the missing-required exception.
            if (asn_context.matchElemTag((short) 0, (short) 0, 6, elemLength, false)) {
                this.policyId = new Asn1ObjectIdentifier();
                this.policyId.decode(asn_ibuf, true, elemLength.value);
                if (IssuerSerial.failFlag) {
                    throw new Asn1MissingRequiredException(asn_ibuf, strings[1]);
                }
            }
            else {
                throw new Asn1MissingRequiredException(asn_ibuf, strings[1]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // When the next element is not tag 3, classList stays null and that same element is
            // tried against the set tag below.
            if (asn_context.matchElemTag((short) 0, (short) 0, 3, elemLength, false)) {
                this.classList = new ClassList();
                this.classList.decode(asn_ibuf, true, elemLength.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // Form 32 marks a constructed encoding; universal tag 17 is SET.
            if (asn_context.matchElemTag((short) 0, (short) 32, 17, elemLength, false)) {
                this.securityCategories = new _SetOfSecurityCategory();
                this.securityCategories.decode(asn_ibuf, true, elemLength.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // When the declared length is used up, every field has been read and no order check is
        // needed.
        if (asn_context.expired()) {
            return;
        }
        // Elements left over are checked only against the three known tags: for input policyId,
        // set, classList, the set is consumed, the leftover tag 3 matches below and
        // Asn1SeqOrderException is raised, while an element with any other tag is left unread.
        Asn1Tag tag = asn_ibuf.peekTag();
        try {
            if (!tag.equals((short) 0, (short) 0, 6)) {
                
            } else {
                throw new Asn1SeqOrderException();
            }
            if (!tag.equals((short) 0, (short) 0, 3)) {
                
            } else {
                throw new Asn1SeqOrderException();
            }
            if (!tag.equals((short) 0, (short) 32, 17)) {
                
            } else {
                throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table, then registers the runtime key.
    static {
        String[] decoded = new String[6];
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        decoding:
        while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int limit = chars.length;
            int pos = 0;
            boolean decodeNext = limit == 1;
            while (true) {
                if (decodeNext) {
                    char ch = chars[pos];
                    int mask;
                    switch (pos % 5) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 112;
                        break;
                    }
                    chars[pos] = (char) (ch ^ mask);
                    pos++;
                    decodeNext = false;
                    continue;
                }
                if (limit <= pos) {
                    decoded[slot] = new String(chars).intern();
                    switch (state) {
                    case 0:
                        slot = 2;
                        encoded = "";
                        nextState = 1;
                        continue decoding;
                    case 1:
                        slot = 3;
                        encoded = "";
                        nextState = 2;
                        continue decoding;
                    case 2:
                        slot = 4;
                        encoded = "";
                        nextState = 3;
                        continue decoding;
                    case 3:
                        slot = 5;
                        encoded = "";
                        nextState = 4;
                        continue decoding;
                    case 4:
                        strings = decoded;
                        setKey(RuntimeKey.value);
                        break decoding;
                    default:
                        slot = 1;
                        encoded = "";
                        nextState = 0;
                        continue decoding;
                    }
                }
                decodeNext = true;
            }
        }
    }

}
