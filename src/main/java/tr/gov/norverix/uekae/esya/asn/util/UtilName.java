/*
 * Turns X.509 distinguished names into text and back. name2String walks the RDN sequence from its
 * end, names each attribute type through the TYPES table or by its OID, and turns each value's
 * encoding into escaped text. string2Name splits the text at unescaped commas and plus signs, maps
 * each type back to an OID, and encodes each value as a DER character string. The table and the
 * escape and split helpers serve both directions, so changing a short name or an escape rule
 * affects both.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1CharString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;
import com.objsys.asn1j.runtime.Asn1VisibleString;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Distinguished names to and from their string form (RFC 4514: the last RDN first, "CN=..., O=..., C=TR").
 */
public class UtilName {
    /**
     * Maps short names to OID arcs. Keys must be upper case because string2Name upper-cases the
     * type before looking it up; typeName searches the values in the other direction.
     */
    private static final Map<String, int[]> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("CN", new int[] {2, 5, 4, 3});
        TYPES.put("SURNAME", new int[] {2, 5, 4, 4});
        TYPES.put("SERIALNUMBER", new int[] {2, 5, 4, 5});
        TYPES.put("C", new int[] {2, 5, 4, 6});
        TYPES.put("L", new int[] {2, 5, 4, 7});
        TYPES.put("ST", new int[] {2, 5, 4, 8});
        TYPES.put("STREET", new int[] {2, 5, 4, 9});
        TYPES.put("O", new int[] {2, 5, 4, 10});
        TYPES.put("OU", new int[] {2, 5, 4, 11});
        TYPES.put("T", new int[] {2, 5, 4, 12});
        TYPES.put("GIVENNAME", new int[] {2, 5, 4, 42});
        TYPES.put("E", new int[] {1, 2, 840, 113549, 1, 9, 1});
        TYPES.put("DC", new int[] {0, 9, 2342, 19200300, 100, 1, 25});
        TYPES.put("UID", new int[] {0, 9, 2342, 19200300, 100, 1, 1});
    }

    /** The string form of a name: its RDNs from the last to the first, each type by its short name or OID. */
    public static String name2String(Name aName) {
        // Assumes the name holds the RDN-sequence choice; any other choice fails this cast with
        // ClassCastException.
        RDNSequence rdns = (RDNSequence) aName.getElement();
        StringBuilder sb = new StringBuilder();
        // Example: a sequence [C=TR, O=B, CN=A] gives "CN=A,O=B,C=TR"; values within one RDN are
        // joined by '+', as in "CN=A+UID=x".
        for (int i = rdns.elements.length - 1; i >= 0; i--) {
            AttributeTypeAndValue[] avas = rdns.elements[i].elements;
            for (int j = 0; j < avas.length; j++) {
                // The first value written gets no separator; after that, the first value of each
                // RDN gets ',' and the others in the same RDN get '+'.
                sb.append(sb.length() == 0 ? "" : j == 0 ? "," : "+");
                sb.append(typeName(avas[j].type)).append('=').append(valueString(avas[j].value));
            }
        }
        return sb.toString();
    }

    /**
     * The name a string form stands for. Values go into UTF8String when aUTF8 is set, else into PrintableString;
     * a country is always a PrintableString, an e-mail address or domain component an IA5String, and a value
     * written as #hex is taken as the encoding itself.
     */
    public static Name string2Name(String aDN, boolean aUTF8) {
        List<RelativeDistinguishedName> rdns = new ArrayList<>();
        // An empty or blank string yields one empty part, which has no '=' and so fails below.
        for (String rdn : split(aDN.trim(), ',')) {
            List<AttributeTypeAndValue> avas = new ArrayList<>();
            for (String ava : split(rdn, '+')) {
                int eq = ava.indexOf('=');
                if (eq < 0) {
                    throw new IllegalArgumentException("no '=' in " + ava);
                }
                String type = ava.substring(0, eq).trim().toUpperCase();
                int[] oid = TYPES.containsKey(type) ? TYPES.get(type) : parseOid(type);
                avas.add(new AttributeTypeAndValue(new Asn1ObjectIdentifier(oid),
                        new Asn1OpenType(encodeValue(type, ava.substring(eq + 1).trim(), aUTF8))));
            }
            // Inserting each RDN at the front reverses the text order back, so the last RDN in the
            // string becomes the first in the sequence.
            rdns.add(0, new RelativeDistinguishedName(avas.toArray(new AttributeTypeAndValue[0])));
        }
        return new Name(Name._RDNSEQUENCE, new RDNSequence(rdns.toArray(new RelativeDistinguishedName[0])));
    }

    /**
     * Returns the first table key whose arcs equal the OID, otherwise the OID's own string form.
     */
    private static String typeName(Asn1ObjectIdentifier aType) {
        for (Map.Entry<String, int[]> e : TYPES.entrySet()) {
            if (java.util.Arrays.equals(e.getValue(), aType.value)) {
                return e.getKey();
            }
        }
        return aType.toString();
    }

    private static int[] parseOid(String aType) {
        String[] parts = aType.split("\\.");
        int[] oid = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            oid[i] = Integer.parseInt(parts[i]);
        }
        return oid;
    }

    /**
     * Picks the character-string type from the outer tag of the stored encoding, decodes it and
     * escapes the text. An unknown tag is returned as '#' plus the octet string's text form of the
     * raw bytes, and an IOException while reading falls back to the same form.
     */
    private static String valueString(Asn1OpenType aValue) {
        try {
            Asn1Tag tag = new Asn1DerDecodeBuffer(aValue.value).peekTag();
            Asn1CharString str = null;
            if (tag.equals(Asn1UTF8String.TAG)) str = new Asn1UTF8String();
            else if (tag.equals(Asn1PrintableString.TAG)) str = new Asn1PrintableString();
            else if (tag.equals(Asn1T61String.TAG)) str = new Asn1T61String();
            else if (tag.equals(Asn1IA5String.TAG)) str = new Asn1IA5String();
            else if (tag.equals(Asn1VisibleString.TAG)) str = new Asn1VisibleString();
            else if (tag.equals(Asn1UniversalString.TAG)) str = new Asn1UniversalString();
            else if (tag.equals(Asn1BMPString.TAG)) str = new Asn1BMPString();
            if (str == null) {
                return "#" + new Asn1OctetString(aValue.value);
            }
            str.decode(new Asn1DerDecodeBuffer(aValue.value));
            return escape(str.value);
        } catch (java.io.IOException e) {
            return "#" + new Asn1OctetString(aValue.value);
        }
    }

    /**
     * Example: "A, B" becomes "A\, B"; a '#' is escaped only in first position, and a space only
     * at either end.
     */
    private static String escape(String aValue) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aValue.length(); i++) {
            char c = aValue.charAt(i);
            if (",+\"\\<>;=".indexOf(c) >= 0 || (c == '#' && i == 0) || (c == ' ' && (i == 0 || i == aValue.length() - 1))) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static byte[] encodeValue(String aType, String aValue, boolean aUTF8) {
        // The text after '#' goes to Asn1OctetString's string constructor, and its bytes become
        // the whole value encoding, with no string tag added here.
        if (aValue.startsWith("#")) {
            return new Asn1OctetString(aValue.substring(1)).value;
        }
        StringBuilder sb = new StringBuilder();
        // Drops each escaping backslash and keeps the character after it; a backslash at the very
        // end is kept as it is.
        for (int i = 0; i < aValue.length(); i++) {
            char c = aValue.charAt(i);
            sb.append(c == '\\' && i + 1 < aValue.length() ? aValue.charAt(++i) : c);
        }
        String value = sb.toString();
        Asn1CharString str;
        // Only the upper-cased short names are checked here, so a country or e-mail type written
        // as a dotted OID gets the default string type.
        if (aType.equals("C")) str = new Asn1PrintableString(value);
        else if (aType.equals("E") || aType.equals("DC")) str = new Asn1IA5String(value);
        else str = aUTF8 ? new Asn1UTF8String(value) : new Asn1PrintableString(value);
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        str.encode(buffer);
        // The returned bytes are the complete DER string, tag and length included, ready to be
        // wrapped as an open type.
        return buffer.getMsgCopy();
    }

    /** Splits at each separator that no backslash escapes. */
    private static List<String> split(String aText, char aSeparator) {
        // Escaped characters keep their backslash here, so a later split or encodeValue still sees
        // them as escaped; for example, "CN=A\,B,O=C" splits into "CN=A\,B" and "O=C". Each part
        // is trimmed, and a trailing separator yields an empty last part.
        List<String> parts = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            if (c == '\\' && i + 1 < aText.length()) {
                sb.append(c).append(aText.charAt(++i));
            } else if (c == aSeparator) {
                parts.add(sb.toString().trim());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        parts.add(sb.toString().trim());
        return parts;
    }
}
