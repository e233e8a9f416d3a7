/*
 * Decrypts data with a GNU Crypto cipher mode and padding chosen from a CipherAlg's algorithm,
 * mode and padding names. The constructor builds the padding and mode once. init passes the key,
 * IV, block size and parameters to the mode through an attribute map, and it must run before
 * process or doFinal. process decrypts whole blocks, and doFinal finishes the message. For GCM,
 * doFinal also decrypts a trailing partial block and then stores or checks the tag; for other
 * modes it removes padding and resets the mode.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.cipher.CipherFactory;
import gnu.crypto.mode.GCM;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;
import gnu.crypto.pad.WrongPaddingException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.util.ByteUtil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.AlreadyInitializedException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithGCMSpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/**
 * Decrypting Cipher whose isEncryptor always reports false.
 */
public class GNUDecryptor extends Cipher {

	/**
	 * Holds the encoded form of a Key given to init(Key, ...), and doFinal fills it with 0xCC
	 * afterwards.
	 */
	private byte[] key = null;
	private final CipherAlg algorithm;
	private final IPad padding;
	private final IMode mode;
	/**
	 * keyBytes and params are kept so reset can initialise the mode again.
	 */
	private byte[] keyBytes;
	private AlgorithmParams params;

	// Attribute keys and messages, stored XOR-encoded
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * XORs each character with a mask picked by its index modulo 5, so the masks repeat every five
	 * characters, and returns the interned result.
	 */
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 67;
					break;
				default:
					mask = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Initialises the padding with the algorithm's block size. An IllegalArgumentException from
	 * building the mode becomes an ArgErrorException naming the algorithm and block size, and a
	 * null mode is rejected.
	 */
	public GNUDecryptor(CipherAlg aAlg) throws CryptoException {
		algorithm = aAlg;

		String gnuPaddingName = GNUNames.paddingName(algorithm.getPadding());
		String gnuAlgName = GNUNames.cipherName(algorithm);
		String gnuMode = GNUNames.modeName(algorithm.getMod());

		padding = PadFactory.getInstance(gnuPaddingName);
		padding.init(algorithm.getBlockSize());
		try {
			mode = GCM.NAME.equals(gnuMode) ? new GCM(CipherFactory.getInstance(gnuAlgName), algorithm.getBlockSize())
					: ModeFactory.getInstance(gnuMode, gnuAlgName, algorithm.getBlockSize());
		} catch (IllegalArgumentException ex) {
			throw new ArgErrorException(
					GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR, new String[]{gnuAlgName, algorithm.getBlockSize() + ""}), ex);
		}
		if (mode == null) {
			throw new ArgErrorException();
		}
	}

	@Override
	public int getBlockSize() {
		return algorithm.getBlockSize();
	}

	@Override
	public boolean isEncryptor() {
		return false;
	}

	@Override
	public CipherAlg getCipherAlgorithm() {
		return algorithm;
	}

	@Override
	public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
		key = aKey.getEncoded();
		// A clone is passed on, so the later overwrite of key in doFinal leaves the stored
		// keyBytes unchanged for reset.
		init(key.clone(), aParams);
	}

	@Override
	public void init(byte[] aKeyBytes, AlgorithmParams aParams) throws
			CryptoException {

		keyBytes = aKeyBytes;
		params = aParams;
		// The IV size given to the mode is always the block size, whatever the IV's actual length.
		int ivSize = algorithm.getBlockSize();

		// ParamsWithGCMSpec is checked first; for any other parameter type the IV stays null.
		byte[] iv = null;
		if (aParams instanceof ParamsWithGCMSpec) {
			iv = ((ParamsWithGCMSpec) aParams).getIV();
		} else if (aParams instanceof ParamsWithIV) {
			iv = ((ParamsWithIV) aParams).getIV();
		}

		try {
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put(STRINGS[1], aKeyBytes);
			attributes.put(STRINGS[3], iv);
			attributes.put(STRINGS[0], 2);
			attributes.put(STRINGS[4], ivSize);
			attributes.put(STRINGS[2], aParams);
			mode.init(attributes);
		} catch (IllegalStateException aEx) {
			throw new AlreadyInitializedException(aEx);
		} catch (InvalidKeyException e) {
			throw new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI), e);
		}
	}

	@Override
	public void reset() throws CryptoException {
		mode.reset();
		// Runs init again with the stored key bytes and parameters, so the mode starts fresh for a
		// new message.
		init(keyBytes, params);
	}

	public byte[] process(byte[] aData, int aPos, int aLen) throws CryptoException {
		int blockSize = algorithm.getBlockSize();
		// Only whole blocks are accepted. For example, with 16-byte blocks an aLen of 48 gives 3
		// blocks, and each block is copied into a scratch buffer, decrypted and placed at i*16 in
		// the result. An aLen of 0 gives an empty array.
		if (aLen % blockSize != 0)
			throw new CryptoException(STRINGS[6]);

		byte[] retData = new byte[aLen];
		byte[] block, output;

		int blockCount = aLen / blockSize;

		block = new byte[blockSize];
		output = new byte[blockSize];
		for (int i = 0; i < blockCount; i++) {
			System.arraycopy(aData, aPos + i * blockSize, block, 0, blockSize);
			mode.update(block, 0, output, 0);
			System.arraycopy(output, 0, retData, i * blockSize, blockSize);
		}

		return retData;
	}

	@Override
	public byte[] process(byte[] aData) throws CryptoException {
		return process(aData, 0, aData.length);
	}

	@Override
	public byte[] doFinal(byte[] aData) throws CryptoException {
		byte[] retData = new byte[0];

		if (mode instanceof GCM) {
			// GCM logic
			byte[] unpadded = null;
			if (aData != null && aData.length != 0) {
				if (!((aData.length == mode.currentBlockSize()) && ByteUtil
						.isAllZero(aData))) {
					// skip if 'aData' is empty or is a single all-zero block
					int blockSize = algorithm.getBlockSize();
					// For example, 40 bytes with 16-byte blocks gives 2 blocks: 32 bytes go
					// through process, and the 8 bytes left go through one update and are
					// appended. Input shorter than one block goes through a single update.
					int blocks = aData.length / blockSize;
					if (blocks > 0) {
						unpadded = process(aData, 0, blocks * blockSize);

						int left = aData.length - blocks * blockSize;
						retData = unpadded;
						if (left > 0) {
							byte[] arrayToProcess = new byte[left];
							mode.update(aData, blocks * blockSize, arrayToProcess, 0);
							retData = ByteUtil.concatAll(unpadded, arrayToProcess);
						}
					} else {
						retData = new byte[aData.length];
						mode.update(aData, 0, retData, 0);
					}
				}
			}

			// The cast assumes GCM was initialised with ParamsWithGCMSpec.
			byte[] tag = ((GCM) mode).doFinal();
			/*
			 * If no tag was supplied, the computed tag is stored in the
			 * parameters; otherwise the supplied tag is verified.
			 */
			if (((ParamsWithGCMSpec) params).getTag() == null) {
				((ParamsWithGCMSpec) params).setTag(tag);
			} else {
				// The whole computed tag is compared with the supplied one, and a mismatch throws.
				if (!MessageDigest.isEqual(Arrays.copyOfRange(tag, 0, tag.length),
						((ParamsWithGCMSpec) params).getTag())) {
					throw new CryptoException(
							STRINGS[5]);
				}
			}
		} else {
			// General logic
			byte[] tempData = process(aData);
			// padBytes stays 0 when there is nothing to unpad.
			int padBytes = 0;
			if (tempData != null && tempData.length > 0) {
				try {
					// unpad returns how many bytes at the end are padding. For example, 32
					// decrypted bytes with 5 padding bytes leave 27 bytes.
					padBytes = padding.unpad(tempData, 0, tempData.length);
				} catch (WrongPaddingException e) {
					throw new ArgErrorException(GenelDil.mesaj(GenelDil.PADDING_HATALI), e);
				}
			}

			byte[] unpadded = new byte[aData.length - padBytes];
			System.arraycopy(tempData, 0, unpadded, 0, unpadded.length);

			// Only this path resets the mode; the GCM path does not.
			mode.reset();

			retData = unpadded;
		}

		// key is set only by init(Key, ...), so when init was given raw bytes there is nothing
		// here to overwrite.
		if (key != null)
			Arrays.fill(key, (byte) 0xCC);
		return retData;
	}

}
