/*
 * Pads and unpads data with RSA OAEP for PKCS#11 RSA operations, or leaves the padding to the
 * token. The constructor stores the OAEP spec and key size, then resolves the label digest, the
 * mask digest and the label from that spec. getMechanism picks device OAEP when the supported
 * mechanism list has it and raw RSA otherwise; getResult asks for that choice and, for raw RSA,
 * runs encode or decode according to the mode set by init. encode and decode share modulusBytes,
 * the label hash helpers and an MGF1 mask generator, and decode first brings its input to modulus
 * length.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_OAEP_PARAMS;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAOAEP_ES implements IEncryptionScheme {

    /**
     * Spec given to the constructor; getMechanism reads its digest name again when it builds
     * device OAEP parameters.
     */
    OAEPParameterSpec oaepSpec;
    /**
     * Key modulus size in bytes; every encoded block and every normalized decode input has exactly
     * this length.
     */
    int modulusBytes;
    /**
     * Set by init; for raw RSA, getResult runs encode when true and decode when false.
     */
    boolean encryptMode;

    /**
     * Resolved once by initFromSpec: digestAlgorithm hashes the label, mgfDigestAlgorithm drives
     * MGF1, and label is empty when the spec gives no label source.
     */
    String digestAlgorithm;
    String mgfAlgorithm;
    String mgfDigestAlgorithm;
    byte[] label;

    /**
     * Mechanism codes the token supports; getMechanism checks them on every call.
     */
    long[] supportedMechs;

    private static final String spareMessage;
    private static final String[] messages;

    static {
        // encoded texts: the first one is kept apart, the rest fill messages in order
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Entry 0 goes to spareMessage and entries 1 through 18 fill messages, so encoded must
        // hold at least 19 entries.
        spareMessage = decodeText(encoded[0]);
        messages = new String[18];
        for (int k = 0; k < messages.length; k++) {
            messages[k] = decodeText(encoded[k + 1]);
        }
    }

    // each char is XORed with a repeating five-value key
    private static String decodeText(String aText) {
        // The key is picked by position modulo 5; since XOR undoes itself, running the routine
        // twice gives back the input.
        char[] chars = aText.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


    public RSAOAEP_ES(OAEPParameterSpec aParams, int aModulusBits, long[] supportedMechs) throws SmartCardException{

        oaepSpec = aParams;
        // Rounds up to whole bytes: 2048 bits gives 256, 2047 bits also gives 256, and 2049 gives
        // 257.
        modulusBytes = (aModulusBits + 7) / 8;
        this.supportedMechs = supportedMechs;
        // Runs after oaepSpec is set and throws if the spec names an unsupported mask function,
        // mask parameters or label source.
        initFromSpec();
    }

    // encodes a message according to OAEP rules
    public byte[] encode(byte[] aMessage) throws SmartCardException{
        int length = aMessage.length;
        int lengthofDigestAlg = Algorithms.getLengthofDigestAlg(digestAlgorithm);

        // With a 2048-bit key and SHA-1 (20-byte digest) the limit is 256 - 40 - 2 = 214 bytes, so
        // a 215-byte message is rejected before any padding is built.
        try{
            // Check if the key modulus size is sufficient for the message to be encoded
            if (length > modulusBytes - 2 * lengthofDigestAlg - 2){
                throw new SmartCardException(messages[14]);
            }
        }catch(Exception e){
            throw e;
        }
        /*
         * Encoded message structure:
         *
         * | 0x00 | maskedSeed | maskedDB |
         *
         * maskedSeed = messageSeed XOR MGF(maskedDB, mdLen)
         * maskedDB = DB XOR MGF(messageSeed, k - mdLen - 1)
         * DB = lHash + PS + (0x01) + M
         *
         * k = modulus length in bytes
         * lHash = digestValue of label array
         * PS = zero bytes, length could be 0
         * M = messageBytes
         */

        // prepare lHash for DB
        byte[] lHash = computeLabelHash();

        byte[] DB = new byte[modulusBytes - lengthofDigestAlg - 1];
        // lHash fills DB[0..h-1]; for a 10-byte message in the 2048-bit SHA-1 case DB is 235
        // bytes, the separator lands at 234 - 10 = 224 and the message at 225..234, leaving 204
        // zero PS bytes that need no fill because new arrays start zeroed.
        System.arraycopy(lHash, 0, DB, 0, lengthofDigestAlg);

        // Put 0x01 between PS and Message
        DB[modulusBytes - lengthofDigestAlg - length - 2] = 0x01;

        // Put Message to the last part of datablock
        System.arraycopy(aMessage, 0, DB, (modulusBytes - lengthofDigestAlg - 1) - length, length);

        // Generate a random messageSeed
        byte[] messageSeed = new byte[lengthofDigestAlg];
        // A fresh random seed on each call means encoding the same message twice gives different
        // blocks.
        new SecureRandom().nextBytes(messageSeed);

        byte[] maskedSeed;
        byte[] maskedDB = null;
        MessageDigest maskedDBDigest;
        try{
            // Generate maskedDB by DB XOR MGF(messageSeed)
            maskedDBDigest = MessageDigest.getInstance(mgfDigestAlgorithm);
            // One MGF1 instance serves both masks; the digest is reset after the first mask so its
            // state does not carry into the second.
            MGF1 mgf = new MGF1(maskedDBDigest);

            // Generate mgf(messageSeed)
            maskedDB = mgf.generateMask(messageSeed, modulusBytes - lengthofDigestAlg - 1);

            // maskedDB = DB XOR mgf(messageSeed)
            for (int i = 0; i < modulusBytes - lengthofDigestAlg - 1; i++) {
                // Each byte is widened to 0..255 before the XOR, and the cast keeps the low eight
                // bits.
                maskedDB[i] = (byte) ((255 & DB[i]) ^ (255 & maskedDB[i]));
            }
            maskedDBDigest.reset();

            // Generate maskedSeed by messageSeed XOR MGF(maskedDB)
            maskedSeed = mgf.generateMask(maskedDB, lengthofDigestAlg);
            // maskedSeed depends on the finished maskedDB, so this step must follow the DB masking
            // loop.
            for (int i = 0; i < lengthofDigestAlg; i++) {
                maskedSeed[i] = (byte) ((255 & messageSeed[i]) ^ (255 & maskedSeed[i]));
            }
        }catch (Exception e){
            // Any failure in digest lookup or mask generation is wrapped with the underlying
            // cause.
            throw new SmartCardException(messages[13], e);
        }

        // Merge 0x00, maskedSeed, maskedDB
        byte[] encodedMessage = new byte[modulusBytes];
        // Layout: byte 0 is zero, bytes 1..h hold maskedSeed, and the remaining k - h - 1 bytes
        // hold maskedDB, k bytes in total.
        encodedMessage[0] = 0x00;
        System.arraycopy(maskedSeed, 0, encodedMessage, 1, maskedSeed.length);
        System.arraycopy(maskedDB, 0, encodedMessage, maskedSeed.length+1, maskedDB.length);

        return encodedMessage;
    }

    public byte[] decode(byte[] encodedMessage) throws SmartCardException{
        // Normalizing first lets every offset below assume exactly modulusBytes bytes.
        byte[] lEncodedMessage = normalizeToModulusLength(encodedMessage);
        int lengthofDigestAlg = Algorithms.getLengthofDigestAlg(digestAlgorithm);

        try{
            // Rejects keys too small for any OAEP block, for example anything under 42 bytes when
            // the digest is SHA-1.
            if (modulusBytes < 2 * lengthofDigestAlg + 2)
                throw new SmartCardException(messages[10]);
        }catch(Exception e){
            throw e;
        }

        //Check firstByte
        try{
            // The leading byte of a valid block must be zero.
            if (lEncodedMessage[0] != 0x00)
                throw new SmartCardException(messages[8]);
        }catch(Exception e){
            throw e;
        }

        // Get maskedSeed and maskedDB
        byte[] maskedSeed = new byte[lengthofDigestAlg];
        byte[] maskedDB = new byte[modulusBytes - lengthofDigestAlg - 1];
        // Splits the block into the h-byte maskedSeed after byte 0 and the k - h - 1 byte maskedDB
        // after it.
        System.arraycopy(lEncodedMessage, 1, maskedSeed, 0, maskedSeed.length);
        System.arraycopy(lEncodedMessage, 1 + maskedSeed.length, maskedDB, 0, maskedDB.length);

        byte[] messageSeed;
        MessageDigest maskedSeedDigest;
        byte[] DB;
        try{
            // start to decode; messageSeed and DB
            // Get messageSeed first
            maskedSeedDigest = MessageDigest.getInstance(mgfDigestAlgorithm);
            MGF1 mgf = new MGF1(maskedSeedDigest);

            // Get messageSeed by maskedSeed XOR MGF(maskedDB)
            messageSeed = mgf.generateMask(maskedDB, lengthofDigestAlg);
            for (int i = 0; i < lengthofDigestAlg; i++) {
                messageSeed[i] ^= maskedSeed[i];
            }
            // Reset digest to be used again for DB
            maskedSeedDigest.reset();

            // Get DB by maskedDB  XOR MGF(messageSeed)
            DB = mgf.generateMask(messageSeed, modulusBytes - lengthofDigestAlg - 1);

            for (int i = 0; i < modulusBytes - lengthofDigestAlg - 1; i++){
                DB[i] ^= maskedDB[i] ;
            }
        }catch(Exception e){
            throw new SmartCardException(messages[9], e);
        }

        // Extract lHash from DB
        byte[] lHash = new byte[lengthofDigestAlg];
        try {
            // The first h bytes of DB must equal the hash of the configured label, or decoding
            // fails.
            System.arraycopy(DB, 0, lHash, 0, lengthofDigestAlg);
            //Compare computed LHASH and get LHASH from DB
            if (!verifyLabelHash(lHash))
                throw new SmartCardException(messages[7]);
        } catch (Exception e) {
            throw e;
        }

        // Skip bytes up to the 0x01 separator
        int dbPointer = lengthofDigestAlg;
        // Walks from the end of lHash until the first 0x01; if none is found, dbPointer stops at
        // DB.length.
        while (dbPointer < DB.length) {
            try {
                if (DB[dbPointer] == 0) {
                }
                else if (DB[dbPointer] == 1)
                    break;
            }catch (Exception e){
                throw e;
            }
            dbPointer++;
        }
        try{
            // Fails when the scan ran off the end without a separator.
            if (dbPointer >= DB.length || DB[dbPointer] != 1){
                throw new SmartCardException(messages[11]);
            }
        }catch(Exception e){
            throw e;
        }
        // Get message
        byte[] res = new byte[DB.length - (dbPointer + 1)];
        try{
            // Everything after the separator is the message; when 0x01 is DB's last byte the
            // result is empty.
            System.arraycopy(DB, dbPointer + 1, res, 0, DB.length - (dbPointer + 1));
        }catch(Exception e){
            throw e;
        }
        return res;
    }

    // Called from constructor to init algorithms
    private void initFromSpec() throws SmartCardException {
        try {
            // A spec without a digest name falls back to SHA-1.
            digestAlgorithm = oaepSpec.getDigestAlgorithm();
            if (digestAlgorithm == null) {
                digestAlgorithm = Algorithms.DIGEST_SHA1;
            }

            String mgfAlg = oaepSpec.getMGFAlgorithm();
            // Only a null mask function name or one equal, ignoring case, to messages[4] is
            // accepted; any other name throws.
            if (mgfAlg == null || mgfAlg.equalsIgnoreCase(messages[4])) {
                mgfAlgorithm = messages[1];
            } else {
                throw new SmartCardException(messages[3]);
            }

            // Init mgfDigestAlgorithm
            AlgorithmParameterSpec algParams = oaepSpec.getMGFParameters();
            // Missing mask parameters default the MGF1 digest to SHA-1, and parameter types other
            // than MGF1ParameterSpec are rejected.
            if (algParams == null)
                mgfDigestAlgorithm = Algorithms.DIGEST_SHA1;
            else if (algParams instanceof MGF1ParameterSpec)
                mgfDigestAlgorithm = ((MGF1ParameterSpec) algParams).getDigestAlgorithm();
            else
                throw new SmartCardException(messages[5]);

            PSource pSrc = oaepSpec.getPSource();

            // No label source means an empty label, which is hashed as zero-length input.
            if (pSrc == null) {
                this.label = new byte[0];
            } else if (pSrc instanceof PSource.PSpecified) {
                this.label = ((PSource.PSpecified) pSrc).getValue();
            } else {
                throw new SmartCardException(messages[2]);
            }
        } catch (SmartCardException ex) {
            throw ex;
        }
    }

    // compute LHASH for input label
    private byte[] computeLabelHash() throws SmartCardException {
        // compute LHASH
        MessageDigest labelHashDigest = null;
        try {
            // A new MessageDigest is made on each call, so the encode and decode paths share no
            // digest state.
            labelHashDigest = MessageDigest.getInstance(digestAlgorithm);
        } catch (NoSuchAlgorithmException nsaEx) {
            throw new SmartCardException(messages[12], nsaEx);
        }

        return labelHashDigest.digest(label);
    }

    private boolean verifyLabelHash(byte[] aHash) throws SmartCardException {
        // compute LHASH
        MessageDigest labelHashDigest = null;
        try {
            labelHashDigest = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception nsaEx) {
            throw new SmartCardException(messages[6], nsaEx);
        }

        // Arrays.equals checks both length and content, so a hash of the wrong size never matches.
        return Arrays.equals(labelHashDigest.digest(label), aHash);
    }

    /*
     * This method is to support that to make length of incoming message to
     * length of modulus
     * Check if input message is not initialized with zeros then throw exception
     */
    private byte[] normalizeToModulusLength(byte[] aEncodedMsg) throws SmartCardException {
        // Shorter input is left-padded with zeros; a 255-byte input for a 256-byte modulus gets
        // one leading 0x00.
        if (aEncodedMsg.length < modulusBytes) {
            byte[] retBytes = new byte[modulusBytes];
            System.arraycopy(aEncodedMsg, 0, retBytes, modulusBytes - aEncodedMsg.length , aEncodedMsg.length);
            return retBytes;
        } else if (aEncodedMsg.length > modulusBytes) {
            byte[] retBytes = new byte[modulusBytes];
            // Only the surplus leading bytes are checked, and each must be zero; the last
            // modulusBytes bytes are then kept.
            for (int i=0; i < aEncodedMsg.length - modulusBytes; i++){
                try{
                    if (aEncodedMsg[i] != 0x00)
                        throw new SmartCardException(messages[0]);
                }catch(SmartCardException ex){
                    throw ex;
                }
            }
            System.arraycopy(aEncodedMsg, aEncodedMsg.length - modulusBytes, retBytes, 0, modulusBytes);
            return retBytes;
        } else {
            // Input of exact length comes back as the same array.
            return aEncodedMsg;
        }
    }

    @Override
    public void init(boolean aEncrypt) {
        // Must be called before getResult, since encryptMode starts false and would otherwise
        // select decode.
        encryptMode = aEncrypt;
    }

    @Override
    public byte[] getResult(byte[] aData) throws SmartCardException {
        // getMechanism is consulted on each call, so when both codes are supported, 9 is chosen
        // over 3 and no local padding runs.
        try {
            // 3: raw RSA, padding is done here
            if (getMechanism().mechanism == 3L) {
                return encryptMode ? encode(aData) : decode(aData);
            // 9: RSA PKCS OAEP, padding is done by the device
            } else if (getMechanism().mechanism == 9L) {
                // The token applies OAEP itself, so the data passes through unchanged.
                return aData;
            }
        } catch (SmartCardException ex) {
            throw ex;
        }
        throw new SmartCardException(messages[16] + Arrays.toString(supportedMechs));
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        // Prefers device OAEP (9) when listed, falls back to raw RSA (3), and throws with the
        // supported codes otherwise.
        CK_MECHANISM mech = new CK_MECHANISM(0L);
        if (SmartOp._in(9L, supportedMechs)) {
            mech.mechanism = 9L;
            CK_RSA_PKCS_OAEP_PARAMS param = new CK_RSA_PKCS_OAEP_PARAMS();
            try {
                param.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(oaepSpec.getDigestAlgorithm());
                // The MGF code comes from the PKCS#11 constant of the mask digest resolved in
                // initFromSpec, while hashAlg uses the spec's own digest name.
                param.mgf = ConstantsUtil.getMGFAlgorithm(ConstantsUtil.convertHashAlgToPKCS11Constant(mgfDigestAlgorithm));
                // Source 1 selects the data-specified label source in PKCS#11, here with null
                // data.
                param.source = 1L;
                param.pSourceData = null;
            } catch (ESYAException ex) {
                throw new SmartCardException(ex);
            }
            mech.pParameter = param;
        } else if (SmartOp._in(3L, supportedMechs)) {
            mech.mechanism = 3L;
        } else {
            throw new SmartCardException(messages[17] + Arrays.toString(supportedMechs));
        }
        return mech;
    }

    @Override
    public byte[] finalize(byte[] aData) {
        // Returns the input as-is; all padding work happens in getResult.
        return aData;
    }

    /**
     * Builds a device OAEP mechanism for one digest, using it for both the hash and MGF1; unlike
     * the instance method it checks no supported mechanism list.
     */
    public static CK_MECHANISM getMechanism(DigestAlg digAlg) throws ESYAException {
        CK_MECHANISM mech = new CK_MECHANISM(0L);
        mech.mechanism = 9L;
        CK_RSA_PKCS_OAEP_PARAMS param = new CK_RSA_PKCS_OAEP_PARAMS();
        param.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(digAlg.getName());
        // The MGF code is derived from the hash constant just set, so hashAlg must be assigned
        // first.
        param.mgf = ConstantsUtil.getMGFAlgorithm(param.hashAlg);
        param.source = 1L;
        param.pSourceData = null;
        mech.pParameter = param;

        return mech;
    }
}
