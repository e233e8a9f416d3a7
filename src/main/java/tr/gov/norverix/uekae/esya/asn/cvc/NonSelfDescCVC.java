/*
 * Holds three application-tagged octet strings (signature, an optional puKRemainder and car) and
 * converts them to and from BER through the ASN.1 runtime. decode matches the outer tag when
 * asked, then expects signature, an optional remainder and car in that order, and rejects any of
 * those tags showing up again in leftover content. encode writes the same fields back to front
 * into the buffer, so the output reads in decode order. Both methods read the static skipChecks
 * flag of NonSelfDescCVCwithHeader, which is state shared with that class, and print dumps the
 * fields that are present one indent level deeper.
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

public class NonSelfDescCVC extends Asn1Type {

private static final long serialVersionUID = 55L;
/**
 * Application class (64), constructed (32), tag number 33; because 33 is above 30 it takes the
 * two-byte high-tag form, which encode adds when explicit is true and decode matches before it
 * reads the content.
 */
public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

    /**
     * Required on both decode and encode; decode fills it from primitive application tag 55, which
     * must be the first element.
     */
    public Asn1OctetString signature;
    /**
     * Optional: decode leaves it null when tag 56 does not follow the signature, and encode then
     * writes nothing for it.
     */
    public Asn1OctetString puKRemainder;
    /**
     * Required, tag 2; a null value makes encode throw before any byte is written, since car is
     * encoded first.
     */
    public Asn1OctetString car;

    // element names, stored XOR-scrambled
    private static final String[] elementNames;

    static {
        elementNames = new String[] {
            unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble("")
        };
        setKey(CvcKey.key);
    }

    /**
     * XORs each char with a mask picked by its index modulo 5, so the same routine both scrambles
     * and restores a name; the result is interned.
     */
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Every field starts null, which is the state decode expects to fill; encoding such an
     * instance fails on the missing car.
     */
    public NonSelfDescCVC() {
        init();
    }

    public NonSelfDescCVC(Asn1OctetString signature_, Asn1OctetString puKRemainder_, Asn1OctetString car_) {
        signature = signature_;
        puKRemainder = puKRemainder_;
        car = car_;
    }

    /**
     * Leaves puKRemainder null, so encode emits only car and signature.
     */
    public NonSelfDescCVC(Asn1OctetString signature_, Asn1OctetString car_) {
        signature = signature_;
        car = car_;
    }

    public NonSelfDescCVC(byte[] signature_, byte[] puKRemainder_, byte[] car_) {
        signature = new Asn1OctetString( signature_ );
        puKRemainder = new Asn1OctetString( puKRemainder_ );
        car = new Asn1OctetString( car_ );
    }

    /**
     * Byte-array form of the two-field constructor; puKRemainder stays null.
     */
    public NonSelfDescCVC(byte[] signature_, byte[] car_) {
        signature = new Asn1OctetString( signature_ );
        car = new Asn1OctetString( car_ );
    }

    /**
     * decode calls this after matching the outer tag, so a reused instance never keeps values from
     * an earlier decode.
     */
    public void init() {
        signature = null;
        puKRemainder = null;
        car = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
            int len) throws Asn1Exception, IOException {
        int cLen;
        // The shared static flag is copied once, so the whole decode sees a single value even if
        // the flag changes meanwhile.
        boolean skip_errors = NonSelfDescCVCwithHeader.skipChecks;
        int implicitLen = len;

        if (explicit)
        {
            try
            {
                // With explicit set, matchTag consumes the outer tag and returns its content
                // length, which replaces len; otherwise len is taken as the content length.
                implicitLen = matchTag(buffer, TAG);
            }
            catch (Asn1Exception _eOpt)
            {
                throw _eOpt;
            }
        }

        init();
        
        // The context bounds element matching to implicitLen bytes, so expired() later tells
        // whether content remains.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLen);
        IntHolder lenHolder = new IntHolder();
        // The signature must come first: its tag is matched and consumed here, and a mismatch goes
        // to the missing-required error in the else branch.
        if (context.matchElemTag((short) 64, (short) 0, 55, lenHolder, true))
        {
            int explicitCLen = buffer.getByteCount();

            signature = new Asn1OctetString();
            signature.decode(buffer, false, lenHolder.value);

            // Byte counts before and after give the bytes actually read; for example a declared
            // length of 64 with 64 bytes read passes, while any difference raises
            // Asn1InvalidLengthException unless the length is -9999.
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
                throw new Asn1MissingRequiredException(buffer, elementNames[7]);
            }

            // The remainder is optional, so a different tag here moves on to the car check without
            // an error.
            if (context.matchElemTag((short) 64, (short) 0, 56, lenHolder, true))
            {
                int explicitCLen1 = buffer.getByteCount();

                puKRemainder = new Asn1OctetString();
                puKRemainder.decode(buffer, false, lenHolder.value);

                cLen = buffer.getByteCount() - explicitCLen1;
                try
                {
                    if (cLen != lenHolder.value && lenHolder.value != -9999)
                        throw new Asn1InvalidLengthException();
                }
                catch (Asn1Exception _eOpt)
                {
                    throw _eOpt;
                }

            }
            // car is required after the optional remainder; without tag 2 at this point decode
            // throws Asn1MissingRequiredException.
            if (context.matchElemTag((short) 64, (short) 0, 2, lenHolder, true))
            {
                int explicitCLen1 = buffer.getByteCount();

                car = new Asn1OctetString();
                car.decode(buffer, false, lenHolder.value);

                cLen = buffer.getByteCount() - explicitCLen1;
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
                    throw new Asn1MissingRequiredException(buffer, elementNames[6]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException(buffer, elementNames[6]);
            }


            // If content remains, another signature, remainder or car tag means an element is
            // repeated or out of order and raises Asn1SeqOrderException; any other trailing tag is
            // left unread.
            if (!context.expired())
            {
                Asn1Tag peekTag = buffer.peekTag();

                if ((peekTag.equals((short) 64, (short) 0, 55)) ||
                    (peekTag.equals((short) 64, (short) 0, 56)) ||
                    (peekTag.equals((short) 64, (short) 0, 2)))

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
            throw new Asn1MissingRequiredException(buffer, elementNames[7]);
        }

        try
        {
            // An outer tag read with length -9999 has no definite end, so the content must close
            // with an end-of-contents tag, which matchTag consumes here.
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
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        boolean skip_errors = NonSelfDescCVCwithHeader.skipChecks;
        int _totalLen = 0;

        try
        {
            // The encode buffer fills from the end toward the start, so car, the last element in
            // the output, is written first, and each tag and length goes in after its content has
            // been sized.
            if (car != null)
            {
                int _len = car.encode(buffer, false);

                // encodeTagAndLength returns the header bytes it wrote; a 16-byte car gets a
                // one-byte tag and a one-byte length, adding 18 to _totalLen.
                _totalLen += _len + buffer.encodeTagAndLength((short) 64, (short) 0, 2, _len);

                if (skip_errors)
                {
                    throw new Asn1MissingRequiredException(elementNames[4]);
                }
            }
            else
            {
                try
                {
                    throw new Asn1MissingRequiredException(elementNames[4]);
                }
                catch (Asn1Exception _eOpt)
                {
                    throw _eOpt;
                }
            }


            if (puKRemainder != null)
            {
                int _len = puKRemainder.encode(buffer, false);

                _totalLen += _len + buffer.encodeTagAndLength((short) 64, (short) 0, 56, _len);
            }

            if (signature != null)
            {
                int _len = signature.encode(buffer, false);

                // A 64-byte signature needs the two-byte form of tag 55 plus a one-byte length,
                // adding 67; with the car above and no remainder, _totalLen is 85.
                _totalLen += _len + buffer.encodeTagAndLength((short) 64, (short) 0, 55, _len);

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
                // The outer tag is written last so it can carry the summed content length; in the
                // example, 85 bytes get a two-byte tag and a one-byte length, so 88 is returned.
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
     * Writes the name line at _level, then each non-null field one level deeper in signature,
     * remainder, car order, then an indented blank line; null fields are skipped.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println(_varName + elementNames[3]);
            if (signature != null)
            {
                signature.print(_out, elementNames[0], _level+1);
            }
        }
        catch (Asn1InvalidLengthException e)
        {
            throw e;
        }

        try
        {
            if (puKRemainder != null)
            {
                puKRemainder.print(_out, elementNames[1], _level+1);
            }

        }
        catch (Asn1InvalidLengthException e)
        {
            throw e;
        }

        try
        {
            if (car != null)
            {
                car.print(_out, elementNames[2], _level+1);
            }

        }
        catch (Asn1InvalidLengthException e)
        {
            throw e;
        }


        indent(_out, _level);
        _out.println("");
    }

}
