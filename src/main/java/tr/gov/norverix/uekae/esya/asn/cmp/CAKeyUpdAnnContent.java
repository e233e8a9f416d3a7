/*
 * Holds three required certificates and converts them to and from BER as a SEQUENCE in the order
 * oldWithNew, newWithOld, newWithNew. An element is accepted when the next tag is the universal
 * SEQUENCE tag or the application-class constructed tag [33] or [34]. It is then handed to
 * CMPCertificate with that tag still in place. decode and encode both read PKIStatusInfo.abortFlag
 * once at the start and check it after each element. encode fills its back-to-front buffer from
 * newWithNew to oldWithNew and adds the outer SEQUENCE header last; print lists the set fields
 * under a header line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * A null field makes encode throw. A decode that returns without an exception has set all three
 * fields.
 */
public class CAKeyUpdAnnContent extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /* Constructor */

    public CAKeyUpdAnnContent () {
        init ();
    }
    /**
     * Keeps the given references without checks; a null only shows up when encode reaches that
     * field.
     */
    public CAKeyUpdAnnContent (CMPCertificate oldWithNewArg, CMPCertificate newWithOldArg, CMPCertificate newWithNewArg) {
        oldWithNew = oldWithNewArg;
        newWithOld = newWithOldArg;
        newWithNew = newWithNewArg;
    }
    /* Data Values */


    public CMPCertificate oldWithNew;
    public CMPCertificate newWithOld;
    public CMPCertificate newWithNew;

    /* Init, Decode, Encode, and Print methods */

    public void init () {
        oldWithNew = null;
        newWithOld = null;
        newWithNew = null;
    }
    @Override
    public void decode (Asn1BerDecodeBuffer _aDBuf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {

        // Read once into a final local, so every check in this call sees the same value.
        final boolean _noCheckNeeded=PKIStatusInfo.abortFlag;

        int decodeLen;
        try {
            // With explicit set, the SEQUENCE tag must be next; otherwise implicitLen gives the
            // content length of an already-consumed tag.
            decodeLen = explicit ? matchTag(_aDBuf, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }
        // Clears the fields so nothing from an earlier decode into this object survives a failed
        // or partial decode.
        init ();

        Asn1BerDecodeContext _aDCtxt = new Asn1BerDecodeContext (_aDBuf, decodeLen);
        IntHolder _l0 = new IntHolder();

        // Empty content fails at once with elementNames[8], before the first element is tried.
        if (!_aDCtxt.expired()) {

            Asn1Tag _t1 = _aDBuf.peekTag();

            try {

                // Class 0x00 number 16 is the universal SEQUENCE tag, and 0x40 is the application
                // class. The tag is only peeked, so the explicit decode below reads it again.
                if (
                        _t1.equals((short)0x00, (short)0x20, 16) ||
                                _t1.equals((short)0x40, (short)0x20, 33) ||
                                _t1.equals((short)0x40, (short)0x20, 34)
                ) {

                    /* decode element oldWithNew, a CMPCertificate */
                    oldWithNew = new CMPCertificate();
                    oldWithNew.decode(_aDBuf, true, _l0.value);	/* explicit */

                } else {
                    // Any other tag in the first slot is reported with elementNames[7].
                    throw new Asn1MissingRequiredException (_aDBuf, elementNames[7]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            // With the flag set, decoding stops here with the same exception as a wrong first tag,
            // after oldWithNew has already been filled.
            if(_noCheckNeeded) {
                throw new Asn1MissingRequiredException (_aDBuf, elementNames[7]);
            }
            else if (!_aDCtxt.expired()) {

                // Second element: the same three-tag test, with its failures named by
                // elementNames[6].
                Asn1Tag _t10 = _aDBuf.peekTag();

                try {

                    if (
                            _t10.equals((short)0x00, (short)0x20, 16) || _t10.equals((short)0x40, (short)0x20, 33) || _t10.equals((short)0x40, (short)0x20, 34)
                    ) {

                        /* decode element newWithOld, a CMPCertificate */
                        newWithOld = new CMPCertificate();
                        newWithOld.decode(_aDBuf, true, _l0.value);	/* explicit */

                    } else {
                        throw new Asn1MissingRequiredException (_aDBuf, elementNames[6]);
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }

                if(_noCheckNeeded) {
                    throw new Asn1MissingRequiredException (_aDBuf, elementNames[6]);
                }
                else if (!_aDCtxt.expired()) {

                    // Third element: the same test, with a wrong tag or the flag reported through
                    // elementNames[4].
                    Asn1Tag _t11 = _aDBuf.peekTag();

                    try {

                        if (
                                _t11.equals((short)0x00, (short)0x20, 16) ||
                                        _t11.equals((short)0x40, (short)0x20, 33) ||
                                        _t11.equals((short)0x40, (short)0x20, 34)
                        ) {

                            /* decode element newWithNew, a CMPCertificate */
                            newWithNew = new CMPCertificate();
                            newWithNew.decode(_aDBuf, true, _l0.value);	/* explicit */

                        } else {
                            throw new Asn1MissingRequiredException (_aDBuf, elementNames[4]);
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }

                    if(_noCheckNeeded) {
                        throw new Asn1MissingRequiredException (_aDBuf, elementNames[4]);
                    }
                } else {
                    // Content that ends after two certificates lands here with elementNames[5].
                    // Content that ends after one lands two levels out with elementNames[9].
                    throw new Asn1MissingRequiredException (_aDBuf, elementNames[5]);
                }
            } else {
                throw new Asn1MissingRequiredException (_aDBuf, elementNames[9]);
            }
        } else {
            throw new Asn1MissingRequiredException (_aDBuf, elementNames[8]);
        }
    }
    @Override
    public int encode (Asn1BerEncodeBuffer _aEBuf, boolean explicit) throws Asn1Exception {

        // Read once, as in decode, so all three checks in this call agree.
        final boolean _noCheckNeeded=PKIStatusInfo.abortFlag;

        int _aLen = 0;

        // newWithNew is written first so that it comes last in the output. A null field stops
        // encoding with its own entry: 10 for newWithNew, 11 for newWithOld, 12 for oldWithNew.
        if (newWithNew != null) {
            // true lets CMPCertificate write its own tag, so nothing is wrapped around it here.
            int _aSize = newWithNew.encode(_aEBuf, true); 	/* explicit */
            _aLen += _aSize;
        } else {
            throw new Asn1MissingRequiredException (elementNames[10]);
        }
        // With the flag set, encode throws right after the first certificate is written, naming
        // the same entry as a null newWithNew.
        if(_noCheckNeeded) {
            throw new Asn1MissingRequiredException (elementNames[10]);
        }
        else if (newWithOld != null) {
            int _aSize = newWithOld.encode(_aEBuf, true); 	/* explicit */
            _aLen += _aSize;
        } else {
            throw new Asn1MissingRequiredException (elementNames[11]);
        }
        if(_noCheckNeeded) {
            throw new Asn1MissingRequiredException (elementNames[11]);
        }
        else if (oldWithNew != null) {
            int _aSize = oldWithNew.encode(_aEBuf, true); 	/* explicit */
            _aLen += _aSize;
        } else {
            throw new Asn1MissingRequiredException (elementNames[12]);
        }
        if(_noCheckNeeded) {
            throw new Asn1MissingRequiredException (elementNames[12]);
        }
        // For example, certificates of 400, 410 and 420 bytes give 1230 content bytes. The header
        // adds the 0x30 tag and a three-byte long-form length (0x82 plus two bytes), so 1234 is
        // returned.
        if (explicit) {
            _aLen += _aEBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _aLen);
        }

        return _aLen;
    }
    @Override
    public void print (PrintStream _aOut, String _aTag, int _aIndent) {

        try {
            // elementNames[0] is the header label; entries 2, 3 and 1 label the three certificates
            // in print order.
            indent (_aOut, _aIndent); _aOut.println (_aTag + elementNames[0]);
            if (oldWithNew != null)
                oldWithNew.print (_aOut, elementNames[2], _aIndent+1);

        } catch(Asn1MissingRequiredException _e) {
            throw _e;
        }


        try {
            if (newWithOld != null)
                newWithOld.print (_aOut, elementNames[3], _aIndent+1);

        } catch(Asn1MissingRequiredException _e) {
            throw _e;
        }


        try {
            if (newWithNew != null)
                newWithNew.print (_aOut, elementNames[1], _aIndent+1);

        } catch(Asn1MissingRequiredException _e) {
            throw _e;
        }


        // Closing line at the outer indent marks the end of this value.
        indent (_aOut, _aIndent); _aOut.println ("");
    }

    /**
     * Thirteen entries: 0 to 3 label print output, 4 to 9 name decode failures, and 10 to 12 name
     * encode failures.
     */
    private static final String[] elementNames;


    static {
        // Each block below repeats one loop for its own slot, combining character i with
        // mask[i%5], so character 6 uses mask[1].
        String[] t = new String[13];
        // each name is stored XOR-masked with a repeating five-value key
        final int[] mask = {3, 84, 34, 87, 45};

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[0]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[1]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[2]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[3]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[4]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[5]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[6]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[7]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[8]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[9]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[10]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[11]=new String(chars).intern();
        }

        {
            char[] chars="".toCharArray();
            int i=0;
            while (i<chars.length) {
                chars[i]=(char)(chars[i] ^ mask[i%5]);
                i++;
            }
            t[12]=new String(chars).intern();
        }
        elementNames = t;
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
