/*
 * Wraps an X.509 subject directory attributes value, which is a list of attributes, each holding a
 * type OID and a set of open-type values. It can be built from `EAttribute` wrappers, queried by
 * OID, asked for its role syntax, rendered as readable text, or wrapped as an extension.
 * `toString` walks the elements and hands each one to `describeAttribute`. That method picks a
 * helper by OID, and the helper re-encodes every raw value to DER and decodes it as the concrete
 * type. Helper failures surface as `ESYAException`; `describeAttribute` catches and logs them, so
 * a bad attribute becomes an empty line rather than an error.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes>
{
    /**
     * Used for the error logged when the role cannot be read and for the warning logged when an
     * attribute cannot be described.
     */
    private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);
    /**
     * Filled once by the static block at class load and read only by position: 0 is the role error
     * text, 1 the date pattern, 4 the describe warning and 9 the unknown-choice error. Indexes 2,
     * 3 and 5 to 8 are the separators placed after each label.
     */
    private static final String[] messages;

    public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject) {
        super(aObject);
    }

    /**
     * Starts from an empty structure and stores the unwrapped attributes as its element list,
     * keeping the given order.
     */
    public ESubjectDirectoryAttributes(EAttribute[] aAttributes)
    {
        super(new SubjectDirectoryAttributes());
        mObject.elements = (Attribute[]) BaseASNWrapper.unwrapArray(aAttributes);
    }

    @Override
    public String toString()
    {
        // Every attribute adds exactly one line ending in a newline, including unrecognised or
        // failing ones, which add an empty line; a null element list yields "".
        StringBuilder str = new StringBuilder();
        Attribute[] attrs = mObject.elements;
        if (attrs != null) {
            for (Attribute attr : attrs) {
                str.append(describeAttribute(attr)).append("\n");
            }
        }

        return str.toString();
    }

    /**
     * Linear scan that returns the raw values of the first attribute whose type equals `aOID`, or
     * null when none matches.
     */
    public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier aOID)
            throws IOException, Asn1Exception
    {
        Attribute[] attrs = getObject().elements;
        for (int i = 0; i < attrs.length; i++) {
            if (attrs[i].type.equals(aOID)) {
                return attrs[i].values.elements;
            }
        }
        return null;
    }

    public ERoleSyntax getRoleSyntax()
    {
        try
        {
            // Any failure, including a value that will not decode as `RoleSyntax`, is logged and
            // turned into null, the same result as an absent role attribute.
            Asn1OpenType[] attrValues = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);

            if (attrValues == null) {
                return null;
            }

            // Only the first value of the role attribute is used; any further values are ignored.
            return new ERoleSyntax(attrValues[0].value);
        }
        catch (Exception localException) {
            logger.error(messages[0], localException);
        }return null;
    }

    /**
     * Each result has the form label, separator, joined values. OIDs outside the six handled here
     * give "", so unknown attributes print as blank lines.
     */
    private String describeAttribute(Attribute aAttribute)
    {
        String desc = "";
        Asn1ObjectIdentifier oid = aAttribute.type;
        Asn1OpenType[] attrValues = aAttribute.values.elements;
        try
        {
            if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship)) {
                desc = CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + messages[8] + joinPrintableStrings(attrValues);
            } else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence)) {
                desc = CertI18n.message(CertI18n.COUNTRYRESIDENCE) + messages[7] + joinPrintableStrings(attrValues);
            } else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth)) {
                desc = CertI18n.message(CertI18n.DATEOFBIRTH) + messages[2] + formatDates(attrValues);
            } else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_gender)) {
                desc = CertI18n.message(CertI18n.GENDER) + messages[6] + joinPrintableStrings(attrValues);
            } else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth)) {
                desc = CertI18n.message(CertI18n.PLACEOFBIRTH) + messages[3] + joinDirectoryStrings(attrValues);
            } else if (oid.equals(UtilSubjectDirectoryAttr.oid_at_role)) {
                desc = CertI18n.message(CertI18n.ROLE) + messages[5] + joinRoleNameOids(attrValues);
            } else {
                desc = "";
            }
        }
        catch (Exception e) {
            // Catching here keeps one malformed attribute from stopping `toString` from describing
            // the rest.
            logger.warn(messages[4], e);
            desc = "";
        }

        return desc;
    }

    /**
     * An open type holds only raw encoded bytes, so each value is encoded back to DER and decoded
     * as a `PrintableString`. Values are concatenated with no separator, so "TR" and "DE" give
     * "TRDE"; an empty array gives "".
     */
    private String joinPrintableStrings(Asn1OpenType[] aAttValues) throws ESYAException {
        try {
            String str = "";
            for (Asn1OpenType attValue : aAttValues)
            {
                Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
                // The DER buffer gets the value's bytes, and `getMsgCopy` hands them to a fresh
                // decode buffer for the typed decode.
                attValue.encode(buf);

                Asn1PrintableString obj = new Asn1PrintableString();
                obj.decode(new Asn1DerDecodeBuffer(buf.getMsgCopy()));

                str = str + obj.value;
            }
            return str;
        }
        catch (Exception e)
        {
            throw new ESYAException(e);
        }
    }

    private String formatDates(Asn1OpenType[] aAttValues) throws ESYAException
    {
        try
        {
            String str = "";
            for (Asn1OpenType attValue : aAttValues) {
                Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
                attValue.encode(buf);

                Asn1GeneralizedTime datetime = new Asn1GeneralizedTime();
                datetime.decode(new Asn1DerDecodeBuffer(buf.getMsgCopy()));

                // A new formatter is built for each value from the pattern in `messages[1]`. No
                // time zone is set on it, so output follows the JVM default zone.
                SimpleDateFormat sdf = new SimpleDateFormat(messages[1]);
                Calendar cal = datetime.getTime();

                // Several dates are appended back to back with nothing between them.
                str = str + sdf.format(cal.getTime());
            }
            return str;
        }
        catch (Exception e)
        {
            throw new ESYAException(e);
        }
    }

    private String joinDirectoryStrings(Asn1OpenType[] aAttValues) throws ESYAException
    {
        try {
            String str = "";
            for (Asn1OpenType attValue : aAttValues) {
                Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
                attValue.encode(buf);

                DirectoryString obj = new DirectoryString();
                obj.decode(new Asn1DerDecodeBuffer(buf.getMsgCopy()));

                // Choice IDs 1 to 5 map to UTF8, Printable, T61, Universal and BMP strings. Any
                // other choice throws inside the try, and the catch then wraps that exception in
                // another `ESYAException`.
                switch (obj.getChoiceID()) {
                    case 1:
                        str = str + ((Asn1UTF8String)obj.getElement()).value;
                        break;
                    case 2:
                        str = str + ((Asn1PrintableString)obj.getElement()).value;
                        break;
                    case 3:
                        str = str + ((Asn1T61String)obj.getElement()).value;
                        break;
                    case 4:
                        str = str + ((Asn1UniversalString)obj.getElement()).value;
                        break;
                    case 5:
                        str = str + ((Asn1BMPString)obj.getElement()).value;
                        break;
                    default:
                        throw new ESYAException(messages[9]);
                }
            }
            return str;
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Only role names of the registeredID choice add text; values with other `GeneralName` choices
     * are skipped without error.
     */
    private String joinRoleNameOids(Asn1OpenType[] aAttValues) throws ESYAException {
        try {
            String str = "";
            for (Asn1OpenType attValue : aAttValues) {
                Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
                attValue.encode(buf);

                RoleSyntax roleSyntax = new RoleSyntax();
                roleSyntax.decode(new Asn1DerDecodeBuffer(buf.getMsgCopy()));
                GeneralName roleName = roleSyntax.roleName;

                if (roleName.getChoiceID() == GeneralName._REGISTEREDID) {
                    int[] oid = ((Asn1ObjectIdentifier)roleName.getElement()).value;
                    str = str + "";
                    // Each OID arc is followed by a space, so arcs 2, 5, 4, 72 give "2 5 4 72 ".
                    // Arcs from several values run on into one string.
                    for (int i = 0; i < oid.length; i++) {
                        str = str + oid[i] + " ";
                    }
                    str = str + "";
                }
            }
            return str;
        }
        catch (Exception e)
        {
            throw new ESYAException(e);
        }
    }

    public EExtension toExtension(boolean aCritic) throws ESYAException {
        // Places this structure under the subjectDirectoryAttributes extension OID with the given
        // criticality flag.
        return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, aCritic, this);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String aEncoded)
    {
        int[] key = {43, 14, 112, 14, 31};
        char[] chars = aEncoded.toCharArray();
        // The key is applied cyclically, so character i uses `key[i % 5]`; for example, index 7
        // uses `key[2]`. The result is interned.
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    static
    {
        // Runs once at class load. Array positions matter because the methods read `messages` by
        // fixed index.
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }
}
