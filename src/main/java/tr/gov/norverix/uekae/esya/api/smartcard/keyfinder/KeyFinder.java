package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

/**
 * A key found on a smart card, as the library's caller finds it.
 */
public interface KeyFinder {
    /** The key's length in bits. */
    int getKeyLength();
}
