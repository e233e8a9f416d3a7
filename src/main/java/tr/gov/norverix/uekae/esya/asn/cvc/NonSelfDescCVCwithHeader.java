/*
 * Wraps a NonSelfDescCVC and a header octet string inside an outer application-class constructed
 * tag 34, and converts them to and from BER. decode expects the nested element first and hands it
 * to NonSelfDescCVC.decode, then reads the header under application tag 13. encode writes the
 * header and then the inner element into a back-to-front buffer, so the output reads in decode
 * order. The public static skipChecks flag lives here and is also read by NonSelfDescCVC on every
 * encode and decode, so setting it affects both classes at once.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NonSelfDescCVCwithHeader extends Asn1Type {

private static final long serialVersionUID = 55L;
/**
 * The wrapper's own tag; the inner element carries NonSelfDescCVC.TAG, number 33.
 */
public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 34);

    /**
     * Required inner element, decoded and encoded together with its own outer tag.
     */
    public NonSelfDescCVC cvc;
    /**
     * Required; primitive application tag 13 carrying the header bytes.
     */
    public Asn1OctetString header;

    /**
     * Each encode or decode in either class copies this into a local at its start, so one call
     * sees a single value.
     */
    public static boolean skipChecks;

    // element names, stored XOR-scrambled
    private static final String[] elementNames;

    static {
        elementNames = new String[] {
            unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble("")
        };
        setKey(CvcKey.key);
    }

    /**
     * The same position-keyed XOR routine as in NonSelfDescCVC, but with its own five masks.
     */
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Both fields start null; encoding before both are set throws Asn1MissingRequiredException.
     */
    public NonSelfDescCVCwithHeader(){
        init();
    }

    public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_, Asn1OctetString header_) {
        cvc = cvc_;
        header = header_;
    }

    public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_, byte[] header_) {
        cvc = cvc_;
        header = new Asn1OctetString( header_ );
    }

    public void init() {
        cvc = null;
        header = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
            int len) throws Asn1Exception, IOException {
        int cLen;
        boolean skip_errors = skipChecks;
        int implicitLen = len;

        if (explicit)
        {
            try
            {
                implicitLen = matchTag(buffer, TAG);
            }
            catch (Asn1Exception _eOpt)
            {
                throw _eOpt;
            }
        }

        // Clears earlier values so a reused instance holds only what this decode reads.
        init();
        
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLen);
        IntHolder lenHolder = new IntHolder();
        // With false as the last argument the inner tag is only checked here and left in the
        // buffer, so NonSelfDescCVC.decode, called with explicit true, matches it and reads its
        // own length.
        if (context.matchElemTag((short) 64, (short) 32, 33, lenHolder, false))
        {
            cvc = new NonSelfDescCVC();
            cvc.decode(buffer, true, lenHolder.value);

            if (skip_errors)
            {
                throw new Asn1MissingRequiredException(buffer, elementNames[4]);
            }

            // The header must follow the inner element; its tag is consumed and lenHolder.value
            // bytes are decoded as a plain octet string.
            if (context.matchElemTag((short) 64, (short) 0, 13, lenHolder, true))
            {
                int explicitCLen = buffer.getByteCount();

                header = new Asn1OctetString();
                header.decode(buffer, false, lenHolder.value);

                // The bytes consumed must equal the declared length unless that length is -9999;
                // otherwise Asn1InvalidLengthException is raised.
                cLen = buffer.getByteCount() - explicitCLen;
                try
                {
                    if (cLen != lenHolder.value && lenHolder.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
                catch (Asn1Exception _eOpt)
                {
                    throw _eOpt;
                }

                if (skip_errors)
                {
                    throw new Asn1MissingRequiredException(buffer, elementNames[3]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException(buffer, elementNames[3]);
            }


            // Leftover content that starts with either element's tag again counts as a repeat and
            // is rejected with Asn1SeqOrderException.
            if (!context.expired())
            {
                Asn1Tag peekTag = buffer.peekTag();

                if ((peekTag.equals((short) 64, (short) 32, 33)) ||
                    (peekTag.equals((short) 64, (short) 0, 13)))

                {
                    try
                    {
                        throw new Asn1SeqOrderException();
                    }
                    catch (Asn1Exception _eOpt)
                    {
                        throw _eOpt;
                    }
                }
            }
        }
        else
        {
            // Reached when the content does not open with the inner element's tag.
            throw new Asn1MissingRequiredException(buffer, elementNames[4]);
        }

        try
        {
            // A wrapper read with length -9999 must close with an end-of-contents tag, consumed
            // here.
            if (explicit && (implicitLen == -9999))
            {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        catch (Asn1Exception _eOpt)
        {
            throw _eOpt;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
    {
        boolean skip_errors = skipChecks;
        int _totalLen = 0;

        try
        {
            // Written first because the buffer grows from the end, so the header lands after the
            // inner element in the output.
            if (header != null)
            {
                int _len = header.encode(buffer, false);

                _totalLen += _len + buffer.encodeTagAndLength((short) 64, (short) 0, 13, _len);

                if (skip_errors)
                {
                    throw new Asn1MissingRequiredException(elementNames[6]);
                }
            }
            else
            {
                try
                {
                    throw new Asn1MissingRequiredException(elementNames[6]);
                }
                catch (Asn1Exception _eOpt)
                {
                    throw _eOpt;
                }
            }


            if (cvc != null)
            {
                // With explicit true the inner encode includes its own tag and length, so its
                // return value is added with no extra header; for example an 88-byte inner element
                // plus a header adding 10 gives 98 before the outer tag.
                int _len = cvc.encode(buffer, true);

                _totalLen += _len;

                if (skip_errors)
                {
                    throw new Asn1MissingRequiredException(elementNames[5]);
                }
            }
            else
            {
                try
                {
                    throw new Asn1MissingRequiredException(elementNames[5]);
                }
                catch (Asn1Exception _eOpt)
                {
                    throw _eOpt;
                }
            }

            if (explicit)
            {
                // The outer tag and summed length go in last, so they come before everything else
                // in the output.
                _totalLen += buffer.encodeTagAndLength(TAG, _totalLen);
            }
            return _totalLen;
        }
        catch (Asn1Exception _eOpt)
        {
            throw _eOpt;
        }
    }

    /**
     * Prints the inner element through its own print one level deeper, then the header, then an
     * indented blank line; a null field is skipped.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println(_varName + elementNames[2]);
            if (cvc != null)
            {
                cvc.print(_out, elementNames[1], _level+1);
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }

        try
        {
            if (header != null)
            {
                header.print(_out, elementNames[0], _level+1);
            }

        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }


        indent(_out, _level);
        _out.println("");
    }

}
