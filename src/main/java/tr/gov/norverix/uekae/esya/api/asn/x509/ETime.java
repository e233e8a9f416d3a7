/*
 * Wraps the X.509 Time CHOICE, which holds either a UTCTime or a GeneralizedTime. It can be built
 * from an existing object, from encoded bytes or empty; the two setters select a branch, and
 * `getTime` reads back whichever branch is set as a `Calendar`.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ETime extends BaseASNWrapper<Time>
{
    /**
     * Filled by the static block: index 0 is the text for conversion failures and index 1 the text
     * for a value holding neither choice.
     */
    private static final String[] messages;

    public ETime(Time object)
    {
        super(object);
    }

    public ETime(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new Time());
    }

    /**
     * No branch is chosen until `setGeneralTime` or `setUTCTime` is called.
     */
    public ETime()
    {
        super(new Time());
    }

    public Calendar getTime()
            throws ESYAException
    {
        try
        {
            // The branch is picked by choice ID; a value holding neither choice, such as one never
            // set, throws with `messages[1]`. An `Asn1Exception` from reading the element is
            // rewrapped with `messages[0]`.
            if (mObject.getChoiceID() == Time._UTCTIME)
                return ((Asn1UTCTime)mObject.getElement()).getTime();
            if (mObject.getChoiceID() == Time._GENERALTIME) {
                return ((Asn1GeneralizedTime)mObject.getElement()).getTime();
            }
            throw new ESYAException(messages[1]);
        }
        catch (Asn1Exception e)
        {
            throw new ESYAException(messages[0], e);
        }
    }

    public void setGeneralTime(GregorianCalendar aCal) throws Asn1Exception
    {
        // Replaces whatever choice was held with GeneralizedTime; converting the calendar may
        // throw `Asn1Exception`.
        Asn1GeneralizedTime gt = new Asn1GeneralizedTime();
        gt.setTime(aCal);
        mObject.set_generalTime(gt);
    }

    public void setUTCTime(GregorianCalendar aCal) throws Asn1Exception
    {
        // Replaces whatever choice was held with UTCTime; like the GeneralizedTime setter, it lets
        // any `Asn1Exception` from `setTime` propagate.
        Asn1UTCTime ut = new Asn1UTCTime();
        ut.setTime(aCal);
        mObject.set_utcTime(ut);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String aEncoded)
    {
        int[] key = {79, 103, 33, 35, 42};
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Character i is XORed with `key[i % 5]`, so the key repeats every five characters.
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    static
    {
        // Two entries, decoded at class load and read by index in `getTime`.
        String[] encoded = {"", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }
}
