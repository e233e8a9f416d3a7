package tr.gov.norverix.uekae.esya.api.common.util;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

/**
 * A cursor over found items: the next one, null at the end.
 */
public interface ItemSource<T> {
    /**
     * Null marks the end, so a source cannot hand out null as an item.
     */
    T nextItem() throws ESYAException;

    void close() throws CertStoreException;
}
