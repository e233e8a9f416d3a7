/*
 * Stores and finds basic OCSP responses. A search queues its conditions on the CertStoreOps state
 * and select runs them, while addOCSPResponse writes straight through the store's connection.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * The store's OCSP responses, kept as their basic responses.
 */
public class CertStoreOCSPOps extends CertStoreOps {

    public CertStoreOCSPOps(CertStore aStore) {
        super(aStore);
    }

    /** The newest stored response that meets the template, or null. */
    public EBasicOCSPResponse listOCSPResponses(OCSPSearchTemplate aTemplate) throws CertStoreException {
        // This is compared in Java, not SQL: a byName ResponderID by its canonical name, a byKey
        // one by its bytes. Either form held by the template can therefore find the stored one.
        whereName("responder_id", aTemplate.getOCSPResponderID());
        where("produced_at", "=", aTemplate.getProducedAt());
        where("produced_at", ">=", aTemplate.getProducedAtAfter());
        where("produced_at", "<=", aTemplate.getProducedAtBefore());
        // Results come newest first, so index 0 is the latest produced response and the rest of
        // the list is dropped.
        List<byte[]> values = select("ocsp_response", "produced_at DESC", aTemplate);
        try {
            return values.isEmpty() ? null : new EBasicOCSPResponse(values.get(0));
        } catch (ESYAException e) {
            throw new CertStoreException("a stored OCSP response cannot be read", e);
        }
    }

    public void addOCSPResponse(EBasicOCSPResponse aResponse) throws CertStoreException {
        String sql = "INSERT INTO ocsp_response (value, responder_id, produced_at) VALUES (?, ?, ?)";
        try (PreparedStatement statement = mStore.getConnection().prepareStatement(sql)) {
            statement.setBytes(1, aResponse.getEncoded());
            // The responder ID is stored as DER, so a search can decode it again through the same
            // name rule.
            statement.setBytes(2, aResponse.getTbsResponseData().getResponderID().getEncoded());
            // Stored as epoch milliseconds, the same unit that where binds Dates in, so
            // produced_at searches compare like with like.
            statement.setLong(3, aResponse.getProducedAt().getTimeInMillis());
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new CertStoreException("cannot store the OCSP response", e);
        }
    }
}
