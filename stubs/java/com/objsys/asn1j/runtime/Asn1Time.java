/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** UTCTime and GeneralizedTime: the text form and the Calendar it stands for. */
public abstract class Asn1Time extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final String FORM = "(\\d{2})(\\d{2})(\\d{2})(\\d{2})?(\\d{2})?(?:[.,](\\d+))?(Z|[+-]\\d{4})?";

    protected Asn1Time(String value, int tagId) {
        super(value, tagId, StandardCharsets.US_ASCII);
    }

    protected abstract boolean fourDigitYear();

    public Calendar getTime() throws Asn1Exception {
        Matcher m = value == null ? null
                : Pattern.compile("(\\d{" + (fourDigitYear() ? 4 : 2) + "})" + FORM).matcher(value);
        if (m == null || !m.matches()) {
            throw new Asn1Exception("invalid time value " + value);
        }
        String zone = m.group(8);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(
                zone == null || zone.equals("Z") ? "UTC" : "GMT" + zone.substring(0, 3) + ":" + zone.substring(3)));
        c.clear();
        int year = Integer.parseInt(m.group(1));
        if (!fourDigitYear()) {
            year += year >= 50 ? 1900 : 2000;
        }
        c.set(year, Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        if (m.group(7) != null) {
            c.set(Calendar.MILLISECOND, (int) (Double.parseDouble("0." + m.group(7)) * 1000));
        }
        c.getTimeInMillis();
        return c;
    }

    /** Sets the value from a Calendar, in UTC, in DER form (seconds given, Z, no trailing zeros). */
    public void setTime(Calendar time) throws Asn1Exception {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(time.getTimeInMillis());
        int year = c.get(Calendar.YEAR);
        StringBuilder sb = new StringBuilder();
        sb.append(fourDigitYear() ? String.format("%04d", year) : String.format("%02d", year % 100));
        sb.append(String.format("%02d%02d%02d%02d%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        int ms = c.get(Calendar.MILLISECOND);
        if (fourDigitYear() && ms != 0) {
            sb.append(String.format(".%03d", ms).replaceAll("0+$", ""));
        }
        value = sb.append('Z').toString();
    }
}
