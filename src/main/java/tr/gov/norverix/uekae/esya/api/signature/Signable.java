package tr.gov.norverix.uekae.esya.api.signature;

import java.io.IOException;

/**
 * The data a signature covers.
 */
public interface Signable {
    /**
     * The whole content comes back as one array, read fully into memory.
     */
    byte[] getContent() throws IOException;
}
