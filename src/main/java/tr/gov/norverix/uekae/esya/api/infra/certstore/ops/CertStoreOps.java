package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.SearchTemplate;

import javax.security.auth.x500.X500Principal;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Base of the store's operations: a search of one table, its conditions built as SQL with parameters; digests
 * and names are compared in Java.
 */
abstract class CertStoreOps {
    protected final CertStore mStore;
    /**
     * Conditions pile up across where calls until select clears them, so one instance serves one
     * search at a time.
     */
    private final List<String> mConditions = new ArrayList<String>();
    private final List<Object> mParameters = new ArrayList<Object>();
    /**
     * Only one name condition is held; a second whereName replaces the first.
     */
    private String mNameColumn;
    private Object mName;

    CertStoreOps(CertStore aStore) {
        mStore = aStore;
    }

    /** Adds "column operator ?" with the value, unless the value is null. */
    protected void where(String aColumn, String aOperator, Object aValue) {
        if (aValue != null) {
            mConditions.add(aColumn + " " + aOperator + " ?");
            // A Date binds as epoch milliseconds, the unit the store's time columns hold.
            mParameters.add(aValue instanceof Date ? (Object) ((Date) aValue).getTime() : aValue);
        }
    }

    /** Keeps the rows whose column holds the same name as aName (DER), compared by value, unless aName is null. */
    protected void whereName(String aColumn, byte[] aName) {
        if (aName != null) {
            mNameColumn = aColumn;
            // The template's name is canonicalised once here; each row's is canonicalised in
            // select.
            mName = nameValue(aName);
        }
    }

    /**
     * A name's RFC 2253 canonical form, so that two encodings of one name (PrintableString, UTF8String) compare
     * equal; an OCSP ResponderID byName ([1] EXPLICIT Name) gives its name's, one byKey its bytes.
     */
    private static Object nameValue(byte[] aDER) {
        // Fewer than two bytes cannot hold a tag and a length.
        if (aDER == null || aDER.length < 2) {
            return null;
        }
        // 0xA1 is ResponderID byName's [1] tag, and its length octets are skipped. A short length
        // skips 2 bytes; A1 82 01 23 skips 2 + 2 = 4.
        if ((aDER[0] & 0xFF) == 0xA1) {
            aDER = Arrays.copyOfRange(aDER, (aDER[1] & 0x80) == 0 ? 2 : 2 + (aDER[1] & 0x7F), aDER.length);
        }
        // A SEQUENCE is a Name and gets its canonical string; anything else, such as a byKey hash,
        // stays bytes. A ByteBuffer is used because it compares by content, which a byte[] does
        // not.
        return aDER[0] != 0x30 ? ByteBuffer.wrap(aDER) : new X500Principal(aDER).getName(X500Principal.CANONICAL);
    }

    /** Adds "column IN (?, ...)" with the values' names, unless there are none. */
    protected void whereIn(String aColumn, Object[] aValues) {
        // Null or an empty array adds no condition.
        if (aValues != null && aValues.length > 0) {
            StringBuilder marks = new StringBuilder();
            for (Object value : aValues) {
                marks.append(marks.length() == 0 ? "?" : ", ?");
                // Enums bind by name(), so the stored column must hold the constant names.
                mParameters.add(value instanceof Enum ? ((Enum<?>) value).name() : value);
            }
            // Two values give, for example, "type IN (?, ?)".
            mConditions.add(aColumn + " IN (" + marks + ")");
        }
    }

    /** The values of the table's rows that meet the conditions and the template's digest, in the order given. */
    protected List<byte[]> select(String aTable, String aOrderBy, SearchTemplate aTemplate) throws CertStoreException {
        // The name column is fetched second so rows can be matched by name after the query.
        String sql = "SELECT value" + (mNameColumn == null ? "" : ", " + mNameColumn) + " FROM " + aTable
                + (mConditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", mConditions))
                + (aOrderBy == null ? "" : " ORDER BY " + aOrderBy);
        List<byte[]> values = new ArrayList<byte[]>();
        try (PreparedStatement statement = mStore.getConnection().prepareStatement(sql)) {
            // Parameters bind in the order the conditions were added; where and whereIn append to
            // both lists together, which keeps each ? lined up with its value.
            for (int i = 0; i < mParameters.size(); i++) {
                statement.setObject(i + 1, mParameters.get(i));
            }
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    byte[] value = rows.getBytes(1);
                    // The digest and name checks run in Java after the query, so every row passing
                    // the SQL conditions is read, and the ORDER BY order is kept.
                    if (aTemplate.matchesHash(value) && (mName == null || mName.equals(nameValue(rows.getBytes(2))))) {
                        values.add(value);
                    }
                }
            }
        } catch (SQLException e) {
            throw new CertStoreException("cannot search " + aTable, e);
        } catch (ESYAException e) {
            throw new CertStoreException("cannot digest a value of " + aTable, e);
        } finally {
            // Cleared even on failure, so the next search starts empty.
            mConditions.clear();
            mParameters.clear();
            mNameColumn = null;
            mName = null;
        }
        return values;
    }
}
