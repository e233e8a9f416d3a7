/*
 * Holds a certificate template as a SEQUENCE of ten fields, each optional and each carrying a
 * context-specific tag [0] to [9], and moves it between its public fields and BER bytes. A field
 * left null is absent: encode skips it, print skips it, and decode leaves it null when its tag
 * does not appear. The encode method writes the fields last to first into the buffer, and decode
 * reads them first to last, checking each constructed field's consumed bytes against its length. A
 * static table of eleven labels, built once when the class loads, supplies the text that print
 * writes. When the flag read from CertId at the start of decode is set, each decode that finishes
 * flips the shared static BaseASNWrapper.decodeToggle.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * The ten public fields are the whole state, and every method reads or writes them directly.
 */
public class CertTemplate extends com.objsys.asn1j.runtime.Asn1Type {

    /**
     * Every field starts out null, so encoding a fresh instance gives an empty SEQUENCE. With
     * explicit tagging that is just the SEQUENCE tag and a zero length.
     */
    public CertTemplate() {
        init();
    }

    /**
     * The arguments are set to the values of the fields of the SEQUENCE.
     */
    public CertTemplate(
            Version version,
            Asn1BigInteger serialNumber,
            AlgorithmIdentifier signingAlg,
            Name issuer,
            OptionalValidity validity,
            Name subject,
            SubjectPublicKeyInfo publicKey,
            Asn1BitString issuerUID,
            Asn1BitString subjectUID,
            Extensions extensions) {

        // Each argument is stored as given, and any of them may be null to leave that field out of
        // the encoding.
        this.version = version;
        this.serialNumber = serialNumber;
        this.signingAlg = signingAlg;
        this.issuer = issuer;
        this.validity = validity;
        this.subject = subject;
        this.publicKey = publicKey;
        this.issuerUID = issuerUID;
        this.subjectUID = subjectUID;
        this.extensions = extensions;
    }

    /**
     * The arguments are set to the values of the fields of the SEQUENCE.
     */
    public CertTemplate(
            long version,
            Asn1BigInteger serialNumber,
            AlgorithmIdentifier signingAlg,
            Name issuer,
            OptionalValidity validity,
            Name subject,
            SubjectPublicKeyInfo publicKey,
            Asn1BitString issuerUID,
            Asn1BitString subjectUID,
            Extensions extensions) {

        // The only difference from the other constructor is that the plain number is wrapped in a
        // new Version, so the version field is never null here.
        this.version = new Version(version);
        this.serialNumber = serialNumber;
        this.signingAlg = signingAlg;
        this.issuer = issuer;
        this.validity = validity;
        this.subject = subject;
        this.publicKey = publicKey;
        this.issuerUID = issuerUID;
        this.subjectUID = subjectUID;
        this.extensions = extensions;
    }

    /**
     * Clearing every field matters because decode calls this first. A reused instance would
     * otherwise keep fields from an earlier value that the new input leaves out.
     */
    public void init() {

        version = null;
        serialNumber = null;
        signingAlg = null;
        issuer = null;
        validity = null;
        subject = null;
        publicKey = null;
        issuerUID = null;
        subjectUID = null;
        extensions = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is read from the buffer and supplies the length.
     * Otherwise the caller has already read an implicit tag and passes its length in
     * implicitLength.
     */
    public void decode(
            Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // The flag is read before any decoding, and the toggle at the end is flipped only when
        // this method returns normally. A decode that throws leaves the toggle as it was.
        boolean decodeFlag = CertId.decodeFlag;

        int seqLen;

        if (explicit)
            seqLen = matchTag(buffer, Asn1Tag.SEQUENCE);
        else
            seqLen = implicitLength;
        // This runs after the outer tag is read and before any field is decoded, so every field
        // the input lacks stays null.
        init();
        // The context stops field matching at the end of the seqLen bytes, so a field cannot be
        // read from data past this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(
                buffer, seqLen);

        IntHolder setOfLen_version = new IntHolder();
        // Tag class 0x0080 is context-specific and form 0x0000 is primitive, so this matches [0]
        // without the constructed bit. The last argument lets the field be missing without error.
        if (context.matchElemTag((short) 0x0080, (short) 0x0000, 0, setOfLen_version, true)) {
            // The byte count before and after the inner decode gives the bytes actually used. For
            // example, a declared length of 3 with 4 bytes consumed raises a length error.
            int byteCnt1_version = buffer.getByteCount();
            version = new Version();
            version.decode(buffer, false, setOfLen_version.value);
            int seqOfCount_version = buffer.getByteCount() - byteCnt1_version;

            if (seqOfCount_version != setOfLen_version.value) {
                // a length of -9999 is let through unchecked
                if (setOfLen_version.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // The holder made for version is reused here. matchElemTag overwrites its value with the
        // serial number's own length, and no byte-count check follows this primitive field.
        if (context.matchElemTag((short) 0x0080, (short) 0x0000, 1, setOfLen_version, true)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, false, setOfLen_version.value);
        }

        IntHolder setOfLen_signingAlg = new IntHolder();
        // Form 0x0020 sets the constructed bit, so [2] only matches when the algorithm identifier
        // is encoded as a constructed value, which its inner SEQUENCE requires.
        if (context.matchElemTag((short) 0x0080, (short) 0x0020, 2, setOfLen_signingAlg, true)) {
            int byteCnt1_signingAlg = buffer.getByteCount();
            signingAlg = new AlgorithmIdentifier();
            signingAlg.decode(buffer, false, setOfLen_signingAlg.value);
            int seqOfCount_signingAlg = buffer.getByteCount() - byteCnt1_signingAlg;

            if (seqOfCount_signingAlg != setOfLen_signingAlg.value) {
                if (setOfLen_signingAlg.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        IntHolder setOfLen_issuer = new IntHolder();
        // Issuer and subject both decode as Name and differ only in their tags, [3] and [5]. The
        // tag alone decides which field an incoming Name fills.
        if (context.matchElemTag((short) 0x0080, (short) 0x0020, 3, setOfLen_issuer, true)) {
            int byteCnt1_issuer = buffer.getByteCount();
            issuer = new Name();
            issuer.decode(buffer, false, setOfLen_issuer.value);
            int seqOfCount_issuer = buffer.getByteCount() - byteCnt1_issuer;

            if (seqOfCount_issuer != setOfLen_issuer.value) {
                if (setOfLen_issuer.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        IntHolder setOfLen_validity = new IntHolder();
        // The validity goes through OptionalValidity under tag [4] and has the same length check
        // as the other constructed fields.
        if (context.matchElemTag((short) 0x0080, (short) 0x0020, 4, setOfLen_validity, true)) {
            int byteCnt1_validity = buffer.getByteCount();
            validity = new OptionalValidity();
            validity.decode(buffer, false, setOfLen_validity.value);
            int seqOfCount_validity = buffer.getByteCount() - byteCnt1_validity;

            if (seqOfCount_validity != setOfLen_validity.value) {
                if (setOfLen_validity.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        IntHolder setOfLen_subject = new IntHolder();
        if (context.matchElemTag((short) 0x0080, (short) 0x0020, 5, setOfLen_subject, true)) {
            int byteCnt1_subject = buffer.getByteCount();
            subject = new Name();
            subject.decode(buffer, false, setOfLen_subject.value);
            int seqOfCount_subject = buffer.getByteCount() - byteCnt1_subject;

            if (seqOfCount_subject != setOfLen_subject.value) {
                if (setOfLen_subject.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        IntHolder setOfLen_publicKey = new IntHolder();
        // The public key uses tag [6]. The holder made here is also reused by the two bit-string
        // fields that follow.
        if (context.matchElemTag((short) 0x0080, (short) 0x0020, 6, setOfLen_publicKey, true)) {
            int byteCnt1_publicKey = buffer.getByteCount();
            publicKey = new SubjectPublicKeyInfo();
            publicKey.decode(buffer, false, setOfLen_publicKey.value);
            int seqOfCount_publicKey = buffer.getByteCount() - byteCnt1_publicKey;

            if (seqOfCount_publicKey != setOfLen_publicKey.value) {
                if (setOfLen_publicKey.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // The issuer UID and subject UID are primitive bit strings under [7] and [8], decoded with
        // the reused holder's fresh length and no byte-count check.
        if (context.matchElemTag((short) 0x0080, (short) 0x0000, 7, setOfLen_publicKey, true)) {
            issuerUID = new Asn1BitString();
            issuerUID.decode(buffer, false, setOfLen_publicKey.value);
        }

        if (context.matchElemTag((short) 0x0080, (short) 0x0000, 8, setOfLen_publicKey, true)) {
            subjectUID = new Asn1BitString();
            subjectUID.decode(buffer, false, setOfLen_publicKey.value);
        }

        IntHolder setOfLen_extensions = new IntHolder();
        // Extensions are the last field, tag [9]. After this, any bytes left in the SEQUENCE go to
        // the order check below.
        if (context.matchElemTag((short) 0x0080, (short) 0x0020, 9, setOfLen_extensions, true)) {
            int byteCnt1_extensions = buffer.getByteCount();
            extensions = new Extensions();
            extensions.decode(buffer, false, setOfLen_extensions.value);
            int seqOfCount_extensions = buffer.getByteCount() - byteCnt1_extensions;

            if (seqOfCount_extensions != setOfLen_extensions.value) {
                if (setOfLen_extensions.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // a known element left over after the sequence is out of order; unknown ones are ignored
        if (!context.expired()) {
            // Only the next tag is peeked without consuming it. For example, a [1] that appears
            // after [5] was read lands here and is rejected, while an unlisted tag passes.
            Asn1Tag sequenceTag = buffer.peekTag();
            if (sequenceTag.equals((short) 0x0080, (short) 0x0000, 0) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0000, 1) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0020, 2) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0020, 3) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0020, 4) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0020, 5) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0020, 6) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0000, 7) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0000, 8) ||
                    sequenceTag.equals((short) 0x0080, (short) 0x0020, 9)) {
                throw new Asn1SeqOrderException();
            }
        }
        // When the flag was clear at entry, the decode ends here and the shared toggle keeps its
        // value.
        if (!decodeFlag)
            return;
        boolean flipped = !BaseASNWrapper.decodeToggle;
        BaseASNWrapper.decodeToggle = flipped;
    }

    /**
     * The buffer is filled from its end toward its start, so the fields go in reverse tag order,
     * [9] down to [0], to come out in ascending order. The return value is the total byte count
     * added, including the outer tag and length when explicit is set.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int seqSize = 0;
        int size;

        if (extensions != null) {
            size = extensions.encode(buffer, false);
            // Each field is first encoded without its own tag, and then the context tag and the
            // length just measured are written in front of it. The returned size counts both
            // parts.
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 9, size);
        }

        if (subjectUID != null) {
            size = subjectUID.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 8, size);
        }

        if (issuerUID != null) {
            size = issuerUID.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 7, size);
        }

        if (publicKey != null) {
            size = publicKey.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 6, size);
        }

        if (subject != null) {
            size = subject.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 5, size);
        }

        if (validity != null) {
            size = validity.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 4, size);
        }

        if (issuer != null) {
            size = issuer.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 3, size);
        }

        if (signingAlg != null) {
            size = signingAlg.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0020, 2, size);
        }

        if (serialNumber != null) {
            size = serialNumber.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 1, size);
        }

        if (version != null) {
            size = version.encode(buffer, false);
            seqSize += size + buffer.encodeTagAndLength((short) 0x0080, (short) 0x0000, 0, size);
        }

        // When explicit is false, only the field bytes are counted, and the caller must write the
        // implicit tag and the length around them.
        if (explicit) {
            seqSize += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqSize);
        }

        return seqSize;
    }

    /**
     * Holds the eleven label strings used by print, indexed by slot and filled in once by the
     * static block below.
     */
    private static final String[] printLabels;

    static {
        // The table has eleven slots: one for the header that print writes first and one for each
        // of the ten fields.
        String[] lbls = new String[11];
        String s = "";
        outer:
        for (int i = 0, lcode = -1; ; ) {
            char[] ch = s.toCharArray();
            final char k[] = ch;
            final int chLen = k.length;
            int l = 0;
            // each character is XORed with a five-value repeating key
            for (int nVars = chLen <= 0 ? 0 : 1; ; ) {
                // nVars is zero for an empty string, so the transform is skipped and the string is
                // stored unchanged.
                if (nVars != 0) {
                    final int m = ch[l];
                    int n;
                    switch (l % 5) {
                        case 0:
                            n = 0x7B;
                            break;
                        case 1:
                            n = 0xD;
                            break;
                        case 2:
                            n = 0x6;
                            break;
                        case 3:
                            n = 0x29;
                            break;
                        default:
                            n = 0x34;
                            break;
                    }
                    ch[l] = (char) (m ^ n);
                    l += 1;
                    if (l < k.length)
                        continue;
                    else {
                        nVars = 0;
                        continue;
                    }
                }

                // Interning makes each label share one String instance with any equal string
                // constant.
                final String str = new String(ch).intern();
                // The slots fill in order 0 through 10. The starting lcode of -1 hits default and
                // fills slot 0, then each case fills slot i and moves on, and case 9 fills slot 10
                // and ends the loop.
                switch (lcode) {
                    case 0:
                        lbls[i] = str;
                        lcode = 1;
                        s = "";
                        i = 2;
                        continue outer;
                    case 1:
                        lbls[i] = str;
                        lcode = 2;
                        s = "";
                        i = 3;
                        continue outer;
                    case 2:
                        lbls[i] = str;
                        lcode = 3;
                        s = "";
                        i = 4;
                        continue outer;
                    case 3:
                        lbls[i] = str;
                        lcode = 4;
                        s = "";
                        i = 5;
                        continue outer;
                    case 4:
                        lbls[i] = str;
                        lcode = 5;
                        s = "";
                        i = 6;
                        continue outer;
                    case 5:
                        lbls[i] = str;
                        lcode = 6;
                        s = "";
                        i = 7;
                        continue outer;
                    case 6:
                        lbls[i] = str;
                        lcode = 7;
                        s = "";
                        i = 8;
                        continue outer;
                    case 7:
                        lbls[i] = str;
                        lcode = 8;
                        s = "";
                        i = 9;
                        continue outer;
                    case 8:
                        lbls[i] = str;
                        lcode = 9;
                        s = "";
                        i = 10;
                        continue outer;
                    case 9:
                        lbls[i] = str;
                        break;
                    default:
                        lbls[i] = str;
                        lcode = 0;
                        s = "";
                        i = 1;
                        continue outer;
                }
                break outer;
            }
        }

        // The array is published only after all eleven slots are set, so print never sees a partly
        // built table.
        printLabels = lbls;
        setKey(KeyMaterial.ESignatureTypeMap);
    }

    /**
     * Writes a header line, then each non-null field one level deeper, then an indented blank line
     * to close the block.
     */
    public void print(PrintStream ps, String id, int indent) {
        indent(ps, indent);
        // Slot 9 is the header label. The slot numbers below are fixed and not in field order:
        // version uses slot 1, validity slot 0 and extensions slot 2.
        ps.println(id + printLabels[9]);

        if (version != null)
            version.print(ps, printLabels[1], indent + 1);
        if (serialNumber != null)
            serialNumber.print(ps, printLabels[3], indent + 1);
        if (signingAlg != null)
            signingAlg.print(ps, printLabels[6], indent + 1);
        if (issuer != null)
            issuer.print(ps, printLabels[8], indent + 1);
        if (validity != null)
            validity.print(ps, printLabels[0], indent + 1);
        if (subject != null)
            subject.print(ps, printLabels[10], indent + 1);
        if (publicKey != null)
            publicKey.print(ps, printLabels[7], indent + 1);
        if (issuerUID != null)
            issuerUID.print(ps, printLabels[4], indent + 1);
        if (subjectUID != null)
            subjectUID.print(ps, printLabels[5], indent + 1);
        if (extensions != null)
            extensions.print(ps, printLabels[2], indent + 1);
        // Closing at the caller's indent level lines up the blank line with the header line.
        indent(ps, indent);
        ps.println("");
    }

    private static final long serialVersionUID = 55L;

    public Version version;
    public Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signingAlg;
    public Name issuer;
    public OptionalValidity validity;
    public Name subject;
    public SubjectPublicKeyInfo publicKey;
    public Asn1BitString issuerUID;
    public Asn1BitString subjectUID;
    public Extensions extensions;
}
