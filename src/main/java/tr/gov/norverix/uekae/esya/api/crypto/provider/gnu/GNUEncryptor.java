/*
 * Encrypts with a GNU Crypto block mode chosen at construction from the CipherAlg. init gives the
 * mode its key, direction, block size and any IV, and keeps the key and params for reset. process
 * encrypts whole blocks one at a time. doFinal adds PKCS #7 bytes when the algorithm asks for
 * them, encrypts, and resets the mode, so init must run again before the next message.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.cipher.IBlockCipher;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.util.ByteUtil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.AlreadyInitializedException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Block-cipher encryption through GNU Crypto's modes and paddings (the counterpart of GNUDecryptor).
 */
public class GNUEncryptor extends Cipher {
    private final CipherAlg algorithm;
    private final boolean pkcs7;
    private final IMode mode;
    private byte[] keyBytes;
    private AlgorithmParams params;

    public GNUEncryptor(CipherAlg aAlg) throws CryptoException {
        algorithm = aAlg;
        // GNU names ciphers in lower case, for example "aes".
        String gnuAlgName = GNUNames.cipherName(algorithm);
        pkcs7 = aAlg.getPadding() == Padding.PKCS7;
        try {
            // The mode name comes from GNUNames, for example "cbc". GNU rejects a block size it
            // cannot use with IllegalArgumentException, which is reported here with the cipher
            // name and size.
            mode = ModeFactory.getInstance(GNUNames.modeName(algorithm.getMod()), gnuAlgName, algorithm.getBlockSize());
        } catch (IllegalArgumentException ex) {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR,
                    new String[] {gnuAlgName, algorithm.getBlockSize() + ""}), ex);
        }
        if (mode == null) {
            throw new ArgErrorException(aAlg.toString());
        }
    }

    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        init(aKey.getEncoded(), aParams);
    }

    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        // The key and params are stored so that reset can run init again.
        keyBytes = aKey;
        params = aParams;
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(IBlockCipher.KEY_MATERIAL, aKey);
        attributes.put(IMode.STATE, IMode.ENCRYPTION);
        attributes.put(IMode.MODE_BLOCK_SIZE, algorithm.getBlockSize());
        // Only params that carry an IV supply one; any other params leave the IV attribute unset.
        if (aParams instanceof ParamsWithIV) {
            attributes.put(IMode.IV, ((ParamsWithIV) aParams).getIV());
        }
        try {
            mode.init(attributes);
        } catch (IllegalStateException e) {
            throw new AlreadyInitializedException(e);
        } catch (InvalidKeyException e) {
            throw new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI), e);
        }
    }

    @Override
    public void reset() throws CryptoException {
        // Clears the mode and initialises it again with the stored key and params, so init must
        // have run before.
        mode.reset();
        init(keyBytes, params);
    }

    @Override
    public byte[] process(byte[] aData) throws CryptoException {
        int blockSize = algorithm.getBlockSize();
        // Each update call consumes exactly one block, so a partial block is refused rather than
        // cut short.
        if (aData.length % blockSize != 0) {
            throw new CryptoException("data is not a whole number of blocks");
        }
        byte[] out = new byte[aData.length];
        for (int i = 0; i < aData.length; i += blockSize) {
            mode.update(aData, i, out, i);
        }
        return out;
    }

    /** Pads the data (PKCS #7: n bytes of value n, up to a whole block) and encrypts it. */
    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException {
        // With 16-byte blocks, 20 bytes get 12 bytes of value 12, and 32 bytes get a full block of
        // 16 bytes of value 16. Without PKCS #7 the pad is empty, and the data must already fill
        // whole blocks.
        int padLength = algorithm.getBlockSize() - aData.length % algorithm.getBlockSize();
        byte[] pad = new byte[pkcs7 ? padLength : 0];
        Arrays.fill(pad, (byte) padLength);
        byte[] padded = ByteUtil.concatAll(aData, pad);
        byte[] out = process(padded);
        mode.reset();
        return out;
    }

    @Override
    public int getBlockSize() {
        return algorithm.getBlockSize();
    }

    @Override
    public boolean isEncryptor() {
        return true;
    }

    @Override
    public CipherAlg getCipherAlgorithm() {
        return algorithm;
    }
}
