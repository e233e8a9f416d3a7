package tr.gov.norverix.uekae.esya.api.infra.certstore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The certificate store: an SQLite file of certificates, root certificates, CRLs and OCSP responses. Opening a
 * file that does not exist makes a new store, and its folder, with the schema (certstore.sql beside this class).
 */
public class CertStore {
    /** The system property with the default store's path. */
    public static final String PATH_PROPERTY = "esya.certstore.path";

    /**
     * One connection for the store's whole life; only closeConnection ends it.
     */
    private final Connection mConnection;

    /** The default store: the file the system property names, else certstore.db in ~/.esya. */
    public CertStore() throws CertStoreException {
        this(getDefaultPath());
    }

    public CertStore(String aPath) throws CertStoreException {
        // Made absolute so that getParentFile is not null for a bare file name such as
        // certstore.db.
        File file = new File(aPath).getAbsoluteFile();
        if (!file.exists()) {
            // SQLite creates the file but not its folder, so the folder is made first.
            file.getParentFile().mkdirs();
        }
        try {
            mConnection = DriverManager.getConnection("jdbc:sqlite:" + aPath);
            // The schema runs on every open, existing files included, so each of its statements
            // must be harmless to repeat.
            try (InputStream in = CertStore.class.getResourceAsStream("certstore.sql");
                 Statement statement = mConnection.createStatement()) {
                // Lines starting with -- are dropped before splitting, so a ';' inside such a
                // comment cannot cut a statement.
                String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
                // The split is on every ';', so no statement may hold a ';' inside a string or a
                // trigger body.
                for (String sql : schema.split(";")) {
                    if (!sql.isBlank()) {
                        statement.execute(sql);
                    }
                }
            }
        } catch (SQLException | IOException e) {
            throw new CertStoreException("cannot open the certificate store " + aPath, e);
        }
    }

    public static String getDefaultPath() {
        // The system property, when set, wins over the home-folder default.
        return System.getProperty(PATH_PROPERTY, System.getProperty("user.home") + "/.esya/certstore.db");
    }

    public Connection getConnection() {
        return mConnection;
    }

    public void closeConnection() throws CertStoreException {
        try {
            mConnection.close();
        } catch (SQLException e) {
            throw new CertStoreException("cannot close the certificate store", e);
        }
    }
}
