package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A smart card, as the library's caller opens it.
 */
public interface ISmartCard {
    /** The mechanisms the token in the slot offers. */
    long[] getMechanismList(long aSlotID) throws PKCS11Exception, SmartCardException;
}
