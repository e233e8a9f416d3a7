/*
 * Builds and DER-encodes a time-stamp request around a caller-supplied hash, taking the digest
 * algorithm and the identity options from TSSettings. encodeRequest is the entry point. It draws a
 * fresh random nonce, wraps the hash in a MessageImprint, optionally encrypts the hash into an
 * identity string, then fills and encodes a TimeStampReq with a fixed version and policy. The
 * built request and the identity string stay in fields so subclasses can read them through the
 * getters once encodeRequest has run.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.ESYAReqEx;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq_version;
import tr.gov.norverix.uekae.esya.asn.pkixtsp._pkixtspValues;

class TSRequestBase {

    // Encoded text table, decoded once when the class is loaded
    private static final String[] strings = {decode(""), decode("")};

    /**
     * Every request sends version 1 and the id_ts_policy identifier unchanged.
     */
    private static final TimeStampReq_version version = new TimeStampReq_version(1L);
    private static final Asn1ObjectIdentifier policyId = new Asn1ObjectIdentifier(_pkixtspValues.id_ts_policy);
    private static final Logger logger = LoggerFactory.getLogger(TSRequestBase.class);

    private byte[] hashedMessage;

    /**
     * Stays null until encodeRequest runs with identity use enabled, and each such run overwrites
     * it.
     */
    private String encryptedIdentity;

    /**
     * Assigned by encodeRequest just before encoding, so it is null until the first call.
     */
    protected TimeStampReq request = null;
    private TSSettings settings;

    /**
     * Leaves hashedMessage and settings null. encodeRequest on such an instance fails when it
     * reads settings, and that failure is wrapped in an ESYAException.
     */
    public TSRequestBase() {
    }

    /**
     * Constructs <code>TSRequestBase</code>.
     * @param hashedMessage is the hashed form of data
     * @param settings {@link TSSettings}
     */
    protected TSRequestBase(byte[] hashedMessage, TSSettings settings) {
        this.hashedMessage = hashedMessage;
        this.settings = settings;
    }

    /**
     * Uses the same XOR scheme with keys 122, 53, 90, 37 and 42, cycling by index modulo 5, so
     * index 5 wraps back to 122.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Encodes the request into <code>byte</code> array
     * @return byte array of encoded request
     * @throws ESYAException
     */
    protected byte[] encodeRequest() throws ESYAException {
        Asn1Boolean certReq = new Asn1Boolean(true);
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        // A new nonce is drawn on every call, so two encodings of the same hash differ.
        Asn1BigInteger nonce = generateNonce();

        try {
            // Any exception from here to the encode, including a null digest algorithm, falls to
            // the outer catch and is logged and rethrown as an ESYAException.
            MessageImprint messageImprint =  new MessageImprint(settings.getDigestAlg().toAlgorithmIdentifier().getObject(), hashedMessage);
            try{
                if(settings.isUseIdentity()) {
                    encryptedIdentity = encryptIdentity(settings, hashedMessage);
                }
            }catch (Exception ex){
                throw ex;
            }
            // certReq is true, which asks the server to include its certificate in the response.
            request = new TimeStampReq(version, messageImprint, policyId, nonce, certReq, null);
            request.encode(buffer);
        } catch (Exception e) {
            logger.error(strings[1], e);
            throw new ESYAException(strings[0], e);
        }
        return buffer.getMsgCopy();
    }

    protected String getEncryptedIdentity() {
        return encryptedIdentity;
    }

    /**
     * Generates a random 20-byte nonce
     */
    private Asn1BigInteger generateNonce() {
        // BigInteger reads the 20 random bytes as a signed two's-complement value, so the nonce
        // can be negative as well as positive.
        byte[] bytes = new byte[20];
        RandomUtil.generateRandom(bytes);

        return new Asn1BigInteger(new BigInteger(bytes));
    }

    /**
     * Builds the customer identity with the hashed message encrypted under the customer password,
     * DER encoded and returned as a hex string
     * @param settings
     * @param hashedMessage
     */
    protected String encryptIdentity(TSSettings settings, byte[] hashedMessage) throws CryptoException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        // The password is read from settings on each call, so a null password throws here.
        PBEKeySpec spec = new PBEKeySpec(settings.getCustomerPassword().toCharArray());

        // A fresh 16-byte IV is drawn per call and is carried in the encoded structure alongside
        // the salt and the iteration count.
        byte[] iv = new byte[16];
        RandomUtil.generateRandom(iv);

        byte[] encryptedIdentity = encryptPayload(spec, iv, hashedMessage);

        ESYAReqEx data = new ESYAReqEx(new Asn1Integer(settings.getCustomerID()),
                new Asn1OctetString(spec.getSalt()),
                new Asn1OctetString(iv) == null ? null : new Asn1Integer(spec.getIterationCount()),
                new Asn1OctetString(iv),
                new Asn1OctetString(encryptedIdentity));

        data.encode(buffer);
        return new BigInteger(buffer.getMsgCopy()).toString(16);
    }

    /**
     * Encrypts the hashed message
     * @param spec
     * @param iv
     * @param payload
     * @return encrypted message
     */
    private byte[] encryptPayload(PBEKeySpec spec, byte[] iv, byte[] payload) throws CryptoException, Asn1Exception {
        // Dividing by 8 turns the cipher's key length from bits into bytes, so 256 bits gives 32.
        // This mutates the spec that encryptIdentity passed in before the encryption uses it.
        spec.setKeyLength(KeyUtil.getKeyLength(PBEAlg.PBE_AES256_SHA256.getCipherAlg()) / 8);
        return CipherUtil.encrypt(PBEAlg.PBE_AES256_SHA256, new ParamsWithIV(iv), spec, payload);
    }

    /**
     * Returns {@link TimeStampReq} object
     */
    protected TimeStampReq getRequest() {
        return request;
    }
}
