/*
 * Reads and writes a BER SEQUENCE of an optional hash algorithm identifier, a required
 * octet-string certificate hash and an optional issuer/serial element, using the asn1j runtime
 * buffers. decode reads the three fields in order through a context bounded by the sequence
 * length, and rejects a missing hash or a known field tag found after the last slot. encode writes
 * the fields back to front and adds the SEQUENCE header only when explicit is set. print and the
 * missing-field errors take their names from a labels array that the static initializer builds
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESSCertIDv2 extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString certHash;
    public IssuerSerial issuerSerial; /* OPTIONAL */

    public ESSCertIDv2 ()
    {
        init ();
    }
    /**
     * Leaves hashAlgorithm and issuerSerial null, so encode omits both.
     */
    public ESSCertIDv2(Asn1OctetString certHash)
    {
        this.certHash = certHash;
    }

    public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm, byte[] certHash, IssuerSerial issuerSerial)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.certHash = new Asn1OctetString(certHash);
        this.issuerSerial = issuerSerial;
    }

    public ESSCertIDv2(byte[] certHash)
    {
        this.certHash = new Asn1OctetString( certHash );
    }

    public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm, Asn1OctetString certHash, IssuerSerial issuerSerial)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.certHash = certHash;
        this.issuerSerial = issuerSerial;
    }

    /**
     * decode calls this first, so a reused instance keeps no field from an earlier decode.
     */
    public void init () {
        hashAlgorithm = null;
        certHash = null;
        issuerSerial = null;
    }

    public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException
    {
        // With explicit set, matchTag consumes the SEQUENCE tag and returns its content length,
        // which is -9999 for indefinite length, as the EOC check at the end expects. Otherwise the
        // caller has already read the tag and passes the length in.
        int _bytesDecoded = explicit ? matchTag (_bb, Asn1Tag.SEQUENCE) : implicitLen;
        init ();
        // The context counts the bytes left in the sequence, so matchElemTag stops matching and
        // expired() turns true once the content is used up.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_bb, _bytesDecoded);
        IntHolder implicitLength = new IntHolder ();

        /* hashAlgorithm */
        if (_bc.matchElemTag
                ((short) 0x0, (short) 0x0020, 16, implicitLength, false))
        {
            // The match is made with its last argument false and decode gets explicit true, so the
            // nested decode reads the SEQUENCE tag (universal, constructed, 16) itself.
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(_bb, true, implicitLength.value);
        }

        /* certHash */
        if (_bc.matchElemTag
                ((short)0x0, (short)0x0000, 4, implicitLength, false))
        {
            certHash = new Asn1OctetString();
            certHash.decode (_bb, true, implicitLength.value);
            if (CMSVersion.enabled)
                throw new Asn1MissingRequiredException (_bb, labels[5]);
        }
        else {
            /* certHash is a required field. */
            throw new Asn1MissingRequiredException (_bb, labels[5]);
        }

        /* issuerSerial */
        if (_bc.matchElemTag
                ((short)0x0, (short)0x0020, 16, implicitLength, false))
        {
            // Both optional fields carry the SEQUENCE tag, so position alone decides: a SEQUENCE
            // before the octet string is read as hashAlgorithm, and one after it as issuerSerial.
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(_bb, true, implicitLength.value);
        }

        // If bytes remain and the next tag is a SEQUENCE or an OCTET STRING, the fields are out of
        // order. Any other trailing tag is left unread.
        if (!_bc.expired()) {
            Asn1Tag _tempTag = _bb.peekTag();
            if (_tempTag.equals((short) 0, (short) 32, 16) ||
                    _tempTag.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }

        /* matchEOC */
        if (explicit && (_bytesDecoded == -9999))
            matchTag (_bb, Asn1Tag.EOC);
    }

    /**
     * Returns the total bytes written. The BER encode buffer fills from its end, so the last field
     * is written first, and the header goes last, once _lenBytes holds the content length.
     */
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
            throws Asn1Exception
    {
        int _lenBytes = 0;

        /* The fields of sequence are encoded in reverse order. */

        if (issuerSerial != null)
            _lenBytes += issuerSerial.encode (_bb, true);

        // A null certHash throws after issuerSerial is already in the buffer.
        if (certHash != null)
            _lenBytes += certHash.encode (_bb, true);
        else
            throw new Asn1MissingRequiredException (labels[4]);

        if (CMSVersion.enabled)
            throw new Asn1MissingRequiredException (labels[4]);

        /* hashAlgorithm is optional */
        if (hashAlgorithm != null)
            _lenBytes += hashAlgorithm.encode (_bb, true);

        // Example: a 20-byte hash alone encodes as tag 04, length 20 and the 20 bytes, which is
        // 22. The header 30 16 adds 2, so the method returns 24.
        if (explicit)
            _lenBytes += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _lenBytes);

        return (_lenBytes);
    }

    public void print (PrintStream _ps, String _tag, int _level) {

        indent (_ps, _level);
        _ps.println (_tag + labels[2]);

        /* hashAlgorithm */
        if (hashAlgorithm != null)
            hashAlgorithm.print (_ps, labels[0], _level + 1);

        /* certHash */
        if (certHash != null)
            certHash.print (_ps, labels[1], _level + 1);

        /* issuerSerial */
        if (issuerSerial != null)
            issuerSerial.print (_ps, labels[3], _level + 1);

        indent (_ps, _level);
        _ps.println ("");
    }
    /**
     * Six entries: print uses indices 0 to 3, decode's missing-hash error uses 5, and encode's
     * uses 4.
     */
    private static final String[] labels;
    static {
        String[] descrOfESSCertIDv2 = new String[6];
        descrOfESSCertIDv2[0] = decodeLabel("");
        descrOfESSCertIDv2[1] = decodeLabel("");
        descrOfESSCertIDv2[2] = decodeLabel("");
        descrOfESSCertIDv2[3] = decodeLabel("");
        descrOfESSCertIDv2[4] = decodeLabel("");
        descrOfESSCertIDv2[5] = decodeLabel("");
        labels = descrOfESSCertIDv2;
        setKey(CmsStringKeys.ESignatureTypeMap);
    }

    /* Labels are stored XOR-masked with a repeating five-value key. */
    private static String decodeLabel(String masked) {
        // Each character is XORed with the mask for its index modulo 5, so index 7 uses the case-2
        // mask, 39. intern() returns the pooled instance, so equal labels share one String.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
} /* end class */
