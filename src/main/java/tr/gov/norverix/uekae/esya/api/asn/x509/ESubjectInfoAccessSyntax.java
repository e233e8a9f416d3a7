/*
 * Builds and wraps an X.509 subject information access extension value. Each entry pairs an
 * access-method OID with a URI given as a `GeneralName`, and `toExtension` places the list under
 * the subjectInfoAccess OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax>
        implements ExtensionType
{
    /**
     * Set once in the static block; it is the text of the exception thrown when the OID and href
     * arrays differ in length.
     */
    private static final String mismatchMessage;

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aObject) {
        super(aObject);
    }

    /**
     * `aOIDs[i]` is paired with `aHrefs[i]`, so the arrays must be the same length; otherwise it
     * throws before any entry is built. For example, two OIDs and two URLs give two access
     * descriptions, and two empty arrays give an empty list.
     */
    public ESubjectInfoAccessSyntax(int[][] aOIDs, String[] aHrefs)  throws ESYAException
    {
        super(new SubjectInfoAccessSyntax());
        if (aOIDs.length != aHrefs.length) {
            throw new ESYAException(mismatchMessage);
        }
        AccessDescription[] descs = new AccessDescription[aOIDs.length];
        for (int i = 0; i < descs.length; i++) {
            GeneralName generalName = new GeneralName();
            // Each href is stored as an IA5String in the uniformResourceIdentifier choice.
            generalName.set_uniformResourceIdentifier(new Asn1IA5String(aHrefs[i]));
            descs[i] = new AccessDescription(aOIDs[i], generalName);
        }
        // Replaces the empty structure passed to the base constructor with one holding the built
        // entries.
        mObject = new SubjectInfoAccessSyntax(descs);
    }

    @Override
    public EExtension toExtension(boolean aCritic) throws ESYAException {
        return new EExtension(EExtensions.oid_pe_subjectInfoAccess, aCritic, this);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String aEncoded)
    {
        int[] key = {107, 87, 54, 32, 104};
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with the key element at `i % 5`, cycling through the key;
            // the result is interned.
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    static
    {
        mismatchMessage = decode("");
    }
}
