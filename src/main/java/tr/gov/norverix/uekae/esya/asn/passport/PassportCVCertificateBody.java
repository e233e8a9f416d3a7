/*
 * Encodes and decodes a BER SEQUENCE of seven elements, five required and two optional, each under
 * its own application-class tag and held in a public field. decode reads them strictly in the
 * order cpi, car, puk, chr, chat, then ced and cxd if their tags appear. Along the way it checks
 * each consumed length against the length in its tag, the 8-to-16-octet size of car, and that no
 * known tag follows the last element. encode writes the same elements in reverse and fails on any
 * required field left null. The static controlFlag is read once per call and makes both methods
 * stop with a missing-element error after the first required element each handles, while a
 * class-wide string table supplies the element names used in errors and in print output.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.Chat;

/**
 * This class corresponds to an ASN.1 SEQUENCE type.
 */
public class PassportCVCertificateBody extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /*
     * Unique identifier item for each data element in this message
     * type.
     */
    public static final Asn1Tag TAG =
            new Asn1Tag((short) 64, (short) 32, 78);

    /**
     * Required first element, an integer under application tag 41, decoded without its own outer
     * tag.
     */
    public Asn1Integer cpi;
    /**
     * Required, application tag 41 follows it on the wire as tag 2; decode and encode both reject
     * it unless it holds 8 to 16 octets inclusive.
     */
    public Asn1OctetString car;
    /**
     * Required, constructed application tag 73; ElcPuK reads and writes that tag itself because it
     * is decoded and encoded with explicit set.
     */
    public tr.gov.norverix.uekae.esya.asn.passport.ElcPuK puk;
    /**
     * Required, application tag 32; no size rule is applied to it here.
     */
    public Asn1OctetString chr;
    /**
     * Required, constructed application tag 76, handled the same way as puk.
     */
    public tr.gov.norverix.uekae.esya.asn.cvc.Chat chat;
    /**
     * Tag 37; null leaves it out of encoding, and decode sets it only when that tag comes right
     * after chat.
     */
    public Asn1OctetString ced;    // optional
    /**
     * Tag 36; decode tries it only after trying ced.
     */
    public Asn1OctetString cxd;    // optional

    /*
     * When set, encoding and decoding stop after the first required
     * element and report it as missing.
     */
    public static boolean controlFlag;

    /**
     * Default constructor.
     */
    public PassportCVCertificateBody() {
        // All fields start null, so they must be assigned before encode, which would otherwise
        // fail at chat, the first required field it writes.
        init();
    }

    /**
     * Constructor that takes all data elements as arguments.
     */
    public PassportCVCertificateBody(

            Asn1Integer cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_,
            Chat chat_, Asn1OctetString ced_, Asn1OctetString cxd_) {

        // References are stored as given; a null ced or cxd leaves that element out, while a null
        // required field is accepted here and fails only when encode reaches it.
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
        ced = ced_;
        cxd = cxd_;
    }

    /**
     * Constructor that takes all data elements as arguments.
     * This constructor does not take optional data elements.
     */
    public PassportCVCertificateBody(

            Asn1Integer cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_,
            Chat chat_) {

        // ced and cxd stay at their default null, so encode omits both.
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
    }

    /**
     * Constructor that takes Java types as parameters.
     * Use this version only if all fields are not null.
     */
    public PassportCVCertificateBody(

            long cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_,
            byte[] ced_, byte[] cxd_) {

        // Every array is wrapped in a new Asn1OctetString, so ced and cxd are always non-null here
        // and always encoded; use the five-argument form to leave them out.
        cpi = new Asn1Integer(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
        ced = new Asn1OctetString(ced_);
        cxd = new Asn1OctetString(cxd_);
    }

    /**
     * Constructor that takes Java types as parameters.
     * Use this version only if all fields are not null, and if
     * you do not wish to represent optional fields.
     */
    public PassportCVCertificateBody(

            long cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_) {

        // Same wrapping as above, with ced and cxd left null so they are not encoded.
        cpi = new Asn1Integer(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
    }


    /**
     * Resets every field to null; used by the default constructor and at the start of each decode.
     */
    public void init() {

        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    /**
     * Fills the fields from buf in order and throws at the first missing, wrongly sized or
     * misplaced element; fields decoded before that failure stay set.
     */
    @Override
    public void decode
            (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {

        // controlFlag is copied once, so every check in this call sees the same value even if the
        // static field changes mid-decode.
        boolean flag = controlFlag;
        Asn1Tag atag;
        int len = 0;

        // With explicit set, the outer TAG and its length are consumed here; otherwise the caller
        // has already read them and passes the content length in implicitLen.
        if (explicit) {
            try {
                len = matchTag(buf, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else len = implicitLen;

        // Clearing first means a reused object cannot keep a ced or cxd from an earlier decode
        // when the new input lacks them.
        init();

        // The context limits the element search to len bytes of content; expired() later reports
        // whether any content is left.
        Asn1BerDecodeContext ctxt =
                new Asn1BerDecodeContext(buf, len);
        IntHolder lenh = new IntHolder();

        // cpi must be the first element, under application tag 41; any other first tag, or none,
        // fails with the missing-element error naming stringTable[0].
        if (!ctxt.matchElemTag((short) 64, (short) 0, 41, lenh, true))
            throw new Asn1MissingRequiredException(buf, stringTable[0]);

        // The byte count is taken before decoding so the difference afterwards is exactly what cpi
        // used. For example, a tag length of 1 with one byte read passes, and two bytes read
        // against length 1 throws Asn1InvalidLengthException. The check is skipped for the length
        // -9999, the same value for which the end of decode matches a closing end-of-contents tag.
        int lenlen = buf.getByteCount();
        cpi = new Asn1Integer();
        cpi.decode(buf, false, lenh.value);
        int cpin = buf.getByteCount() - lenlen;
        try {
            if (cpin != lenh.value && lenh.value != -9999)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
        // In control mode decoding ends here, right after cpi, even though cpi was read correctly.
        if (flag) {
            BaseASNWrapper.stateFlag = !BaseASNWrapper.stateFlag;
            throw new Asn1MissingRequiredException(buf, stringTable[0]);
        }

        // car must come next, under application tag 2; the same byte-count check follows its
        // decode.
        if (!ctxt.matchElemTag((short) 64, (short) 0, 2, lenh, true))
            throw new Asn1MissingRequiredException(buf, stringTable[3]);

        lenlen = buf.getByteCount();
        car = new Asn1OctetString();
        car.decode(buf, false, lenh.value);
        // The size rule is applied to the decoded value before the length check. A 7-byte car
        // fails with Asn1ConsVioException carrying 7, while 8 or 16 bytes pass.
        if (car.getLength() < 8)
            throw new Asn1ConsVioException(stringTable[1], car.getLength());
        if (car.getLength() > 16)
            throw new Asn1ConsVioException(stringTable[1], car.getLength());
        int carn = buf.getByteCount() - lenlen;
        try {
            if (carn != lenh.value && lenh.value != -9999)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
        if (flag) throw new Asn1MissingRequiredException(buf, stringTable[3]);

        // puk is matched as constructed tag 73, then ElcPuK is decoded with explicit set so it
        // reads that tag and length itself, which is why no byte-count check is made here.
        if (!ctxt.matchElemTag((short) 64, (short) 32, 73, lenh, false))
            throw new Asn1MissingRequiredException(buf, stringTable[4]);

        puk = new tr.gov.norverix.uekae.esya.asn.passport.ElcPuK();
        puk.decode(buf, true, lenh.value);
        if (flag) throw new Asn1MissingRequiredException(buf, stringTable[4]);

        // chr under application tag 32, checked for consumed length like cpi.
        if (!ctxt.matchElemTag((short) 64, (short) 0, 32, lenh, true))
            throw new Asn1MissingRequiredException(buf, stringTable[2]);

        lenlen = buf.getByteCount();
        chr = new Asn1OctetString();
        chr.decode(buf, false, lenh.value);
        int chrn = buf.getByteCount() - lenlen;
        try {
            if (chrn != lenh.value && lenh.value != -9999)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
        if (flag) throw new Asn1MissingRequiredException(buf, stringTable[2]);

        // chat is matched as constructed tag 76 and decoded explicitly, like puk.
        if (!ctxt.matchElemTag((short) 64, (short) 32, 76, lenh, false))
            throw new Asn1MissingRequiredException(buf, stringTable[5]);

        chat = new tr.gov.norverix.uekae.esya.asn.cvc.Chat();
        chat.decode(buf, true, lenh.value);
        if (flag) throw new Asn1MissingRequiredException(buf, stringTable[5]);

        // ced is taken only if the next tag is 37; otherwise it stays null from init and decoding
        // moves on to cxd.
        if (ctxt.matchElemTag((short) 64, (short) 0, 37, lenh, true)) {

            lenlen = buf.getByteCount();
            ced = new Asn1OctetString();
            ced.decode(buf, false, lenh.value);
            int cedn = buf.getByteCount() - lenlen;
            try {
                if (cedn != lenh.value && lenh.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // cxd is tried only after ced. If cxd comes first on the wire, the ced match fails, cxd is
        // read here, and the ced that follows is left over and rejected by the order check below.
        if (ctxt.matchElemTag((short) 64, (short) 0, 36, lenh, true)) {

            lenlen = buf.getByteCount();
            cxd = new Asn1OctetString();
            cxd.decode(buf, false, lenh.value);
            int cxdn = buf.getByteCount() - lenlen;
            try {
                if (cxdn != lenh.value && lenh.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Leftover content that starts with any of the seven known tags means a repeated or
        // misplaced element and raises Asn1SeqOrderException; leftover content with any other tag
        // is left unread without error.
        if (!ctxt.expired()) {

            atag = buf.peekTag();
            try {
                if (atag.equals((short) 64, (short) 0, 41) ||
                        atag.equals((short) 64, (short) 0, 2) ||
                        atag.equals((short) 64, (short) 32, 73) ||
                        atag.equals((short) 64, (short) 0, 32) ||
                        atag.equals((short) 64, (short) 32, 76) ||
                        atag.equals((short) 64, (short) 0, 37) ||
                        atag.equals((short) 64, (short) 0, 36))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Only an explicit decode whose length was -9999 consumes the closing end-of-contents
        // marker here; for an implicit decode that is left to the caller.
        try {
            if (explicit && len == -9999)
                matchTag(buf, Asn1Tag.EOC);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Writes the fields into buf and returns the number of bytes written, including the outer tag
     * and length only when explicit is set.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        // Same one-time snapshot of controlFlag as in decode.
        boolean flag = controlFlag;
        int ret, totlen = 0;
        int totlenG = 0;

        // Elements are written in reverse of the decode order, cxd first and cpi last, which the
        // runtime's back-to-front encode buffer turns into the order cpi, car, puk, chr, chat,
        // ced, cxd. A null optional element is simply skipped.
        if (cxd != null) {

            // ret is the content length plus the tag and length octets added just below. For a cpi
            // with one content byte, tag 41 needs two tag octets and one length octet, so its ret
            // is 4.
            ret = cxd.encode(buf, false);
            ret += buf.encodeTagAndLength((short) 64, (short) 0, 36, ret);
            totlen += ret;
        }

        if (ced != null) {

            ret = ced.encode(buf, false);
            ret += buf.encodeTagAndLength((short) 64, (short) 0, 37, ret);
            totlen += ret;
        }

        // chat and puk are encoded with explicit set so they write their own tags. A null required
        // field throws at that point, after the later elements such as cxd and ced have already
        // been written.
        if (chat != null) {

            ret = chat.encode(buf, true);
            totlen += ret;
        } else throw new Asn1MissingRequiredException(stringTable[14]);
        // In control mode encoding stops after chat, the first required element written.
        if (flag) throw new Asn1MissingRequiredException(stringTable[14]);

        if (chr != null) {

            ret = chr.encode(buf, false);
            ret += buf.encodeTagAndLength((short) 64, (short) 0, 32, ret);
            totlen += ret;
        } else throw new Asn1MissingRequiredException(stringTable[17]);
        if (flag) throw new Asn1MissingRequiredException(stringTable[17]);

        if (puk != null) {

            ret = puk.encode(buf, true);
            totlen += ret;
        } else throw new Asn1MissingRequiredException(stringTable[19]);
        if (flag) throw new Asn1MissingRequiredException(stringTable[19]);

        if (car != null) {

            // The same 8-to-16-octet rule as in decode is checked before anything of car is
            // written, so a 17-byte car never reaches the buffer; the error here takes its name
            // from stringTable[15], not stringTable[1].
            if (car.getLength() < 8)
                throw new Asn1ConsVioException(stringTable[15], car.getLength());
            if (car.getLength() > 16)
                throw new Asn1ConsVioException(stringTable[15], car.getLength());
            ret = car.encode(buf, false);
            ret += buf.encodeTagAndLength((short) 64, (short) 0, 2, ret);
            totlen += ret;
        } else throw new Asn1MissingRequiredException(stringTable[18]);
        if (flag) throw new Asn1MissingRequiredException(stringTable[18]);

        if (cpi != null) {

            ret = cpi.encode(buf, false);
            ret += buf.encodeTagAndLength((short) 64, (short) 0, 41, ret);
            totlen += ret;
        } else throw new Asn1MissingRequiredException(stringTable[16]);
        if (flag) throw new Asn1MissingRequiredException(stringTable[16]);
        // totlen is the content length; for an explicit encode the outer TAG is written around it
        // and its octets are added, giving the total that callers add to their own lengths.
        totlenG = totlen;
        if (explicit) {
            totlenG += buf.encodeTagAndLength(TAG, totlen);
        }
        return totlenG;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + stringTable[10]);
        try {
            if (cpi != null) {
                cpi.print(_out, stringTable[8], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (car != null) {
                car.print(_out, stringTable[11], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (puk != null) {
                puk.print(_out, stringTable[12], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (chr != null) {
                chr.print(_out, stringTable[13], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (chat != null) {
                chat.print(_out, stringTable[9], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (ced != null) {
                ced.print(_out, stringTable[6], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (cxd != null) {
                cxd.print(_out, stringTable[7], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Holds 20 entries: decode uses indices 0 to 5 for error names, print uses 6 to 13 for labels,
     * and encode uses 14 to 19 for error names.
     */
    private static final String[] stringTable;

    /*
     * Builds the string table and registers the runtime key.
     */
    static {
        // index starts at 0 and no case ends with a break, so the switch enters case 0 and falls
        // through every case in turn, filling entries 0 to 19 in order.
        String[] strings = new String[20];
        int index = 0;

        char[] contents = "".toCharArray();

        switch (index) {
            case 0:
                // Each character of the entry is XORed with one of five fixed values chosen by its
                // position modulo 5, and the result is interned before being stored.
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            // Each following case repeats the same loop and pattern for the next entry, then
            // reloads contents for the one after it.
            case 1:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 2:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 3:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 4:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 5:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                // Entry 5 is the last name decode uses; the entries built after it serve print and
                // encode.
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 6:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 7:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 8:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 9:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 10:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 11:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                // Entries built from here through index 13 finish the labels print uses.
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 12:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 13:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 14:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                // Entries 14 to 19 are the error names encode uses when a required field is null
                // or car has the wrong size.
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 15:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 16:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 17:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 18:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                strings[index++] = new String(contents).intern();
                contents = "".toCharArray();
            case 19:
                for (int i = 0; i < contents.length; i++) {

                    switch (i % 5) {
                        case 0:
                            contents[i] ^= 14;
                            break;
                        case 1:
                            contents[i] ^= 86;
                            break;
                        case 2:
                            contents[i] ^= 1;
                            break;
                        case 3:
                            contents[i] ^= 7;
                            break;
                        default:
                            contents[i] ^= 91;
                    }
                }
                // After this last entry index is 20, which equals the array size, so every slot
                // has been filled.
                strings[index++] = new String(contents).intern();
        }
        // The table is published only after all 20 entries are built, so no method can see a
        // partly filled table.
        stringTable = strings;
        // Runs once at class load, after the table is in place, handing RuntimeKey.key to the
        // runtime through setKey.
        setKey(RuntimeKey.key);
    }
}
