/*
 * Carries a BER SEQUENCE of a required status integer, an optional free-text sequence and an
 * optional failure-info bit string, converting between the three public fields and their encoded
 * form. decode reads the components in order within the sequence length, encode writes them back
 * to front and adds a SEQUENCE header, and print writes an indented tree. Error and print labels
 * come from the elementNames table filled at class load. The public static abortFlag, also read by
 * PollRepContent_element, makes status handling end in a missing-component error.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIStatusInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public PKIStatusInfo() {
        init();
    }
    
    /**
     * Component constructors keep the given references and skip init; the optional fields may be
     * null, but encode throws unless status is set.
     */
    public PKIStatusInfo(   PKIStatus status_,
                            PKIFreeText statusString_,
                            PKIFailureInfo failInfo_) {
        status       = status_;
        statusString = statusString_;
        failInfo     = failInfo_;
    }
    
    public PKIStatusInfo(   PKIStatus status_)
    {
        status       = status_;
    }
    
    public PKIStatusInfo(   long status_,
                            PKIFreeText statusString_,
                            PKIFailureInfo failInfo_) {
        status       = new PKIStatus(status_);
        statusString = statusString_;
        failInfo     = failInfo_;
    }
    
    public PKIStatusInfo(   long status_)
    {
        status       = new PKIStatus(status_);
    }

    public PKIStatus status;
    public PKIFreeText statusString;
    public PKIFailureInfo failInfo;

    /**
     * decode calls this first so that optional fields absent from the input end up null instead of
     * keeping values from an earlier decode.
     */
    public void init() {
        status = null;
        statusString = null;
        failInfo = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _expl, int _implLen)
            throws Asn1Exception, IOException
    {
        // With an explicit tag, the SEQUENCE tag and length are read from the buffer; otherwise
        // the caller has already consumed the tag and supplies the content length.
        int _len = _expl ? matchTag (_buf, Asn1Tag.SEQUENCE) : _implLen;

        init();

        Asn1BerDecodeContext _ctxt1 = new Asn1BerDecodeContext(_buf, _len);
        IntHolder _lenHolder = new IntHolder();

        // Tag arguments are class, form and number; universal primitive 2 is INTEGER, so decoding
        // fails with a missing-component error when the status is not the first element.
        if (_ctxt1.matchElemTag ((short) 0, (short) 0, 2, _lenHolder, false)) {
            status = new PKIStatus ();
            status.decode (_buf, true, _lenHolder.value);
            if (abortFlag)
                throw new Asn1MissingRequiredException (_buf, elementNames[0]);
        }
        else
            throw new Asn1MissingRequiredException (_buf, elementNames[0]);

        // Universal constructed 16 is SEQUENCE, matched here as the optional free text; universal
        // primitive 3 below is BIT STRING, the optional failure info.
        if (_ctxt1.matchElemTag ((short) 0, (short) 32, 16, _lenHolder,
                                 false)) {
            statusString = new PKIFreeText ();
            statusString.decode (_buf, true, _lenHolder.value);
        }

        if (_ctxt1.matchElemTag ((short) 0, (short) 0, 3, _lenHolder, false)) {
            failInfo = new PKIFailureInfo ();
            failInfo.decode (_buf, true, _lenHolder.value);
        }

        // Remaining bytes that begin with one of the three component tags mean a component was
        // repeated or out of order; any other trailing tag ends decoding without being read.
        if (!_ctxt1.expired ()) {
            Asn1Tag tag = _buf.peekTag ();
            if (tag.equals ((short) 0, (short) 0, 2) || tag.equals ((short) 0, (short) 32, 16) || tag.equals ((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException ();
        }

    }

    /**
     * The buffer is filled back to front, so failInfo goes in first and status last, and the
     * running total becomes the SEQUENCE length. A status of 0 alone encodes as 3 bytes, so the
     * header is 30 03 and 5 is returned.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explTag)
            throws Asn1Exception
    {
        int _bytesEncoded = 0;

        if (failInfo != null) {
            _bytesEncoded += failInfo.encode (_buf, true);
        }

        if (statusString != null) {
            _bytesEncoded += statusString.encode (_buf, true);
        }

        if (status == null)
            throw new Asn1MissingRequiredException (elementNames[5]);
        _bytesEncoded += status.encode (_buf, true);
        if (abortFlag)
            throw new Asn1MissingRequiredException (elementNames[5]);

        if (_explTag) {
            _bytesEncoded +=
                _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
        }

        return _bytesEncoded;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            _out.println (_varName + elementNames[2]);
            if (status != null)
                status.print (_out, elementNames[1], _level + 1);
                      
        } 
        catch (Asn1MissingRequiredException e) 
        {
            throw e;
        }
        
        try {
            if (statusString != null)
                statusString.print (_out, elementNames[3], _level + 1);
                      
        } 
        catch (Asn1MissingRequiredException e) 
        {
            throw e;
        }
        
        try {
            if (failInfo != null)
                failInfo.print (_out, elementNames[4], _level + 1);
                      
        } 
        catch (Asn1MissingRequiredException e) 
        {
            throw e;
        }
        
        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Shared and mutable, false by default; when true, a status that decodes or encodes correctly
     * still raises Asn1MissingRequiredException.
     */
    public static boolean abortFlag = false;

    /**
     * Six labels: 0 and 5 name the status in decode and encode errors, 2 follows the variable name
     * in print's header, and 1, 3 and 4 label the status, free text and failure info when
     * printing.
     */
    private final static String[] elementNames;
    
	static {
        // the element names are stored encoded and decoded here
        String[] elNames = new String[6];
        String tm_str = "";
        int nameIndex = 0;
        // Because step starts at -1, the default branch handles the first pass, cases 0 to 3 the
        // next four and case 4 the sixth, which publishes the array. Each pass XORs the string
        // with a five-key cycle and stores the result in the next slot.
        int step = -1;
        do {
            char[] tm_tmp = tm_str.toCharArray();
            for (int index = 0, length = tm_tmp.length; index < length; index++) {
                char _tmp = tm_tmp[index];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 73;
                        break;
                }
                tm_tmp[index] = (char) (_tmp ^ key);
            }
            tm_str = new String(tm_tmp);
            switch (step++) {
                case 0:
                    elNames[nameIndex++] = tm_str.intern();
                    tm_str = "";
                    continue;
                case 1:
                    elNames[nameIndex++] = tm_str.intern();
                    tm_str = "";
                    continue;
                case 2:
                    elNames[nameIndex++] = tm_str.intern();
                    tm_str = "";
                    continue;
                case 3:
                    elNames[nameIndex++] = tm_str.intern();
                    tm_str = "";
                    continue;
                case 4:
                    elNames[nameIndex++] = tm_str.intern();
                    elementNames = elNames;
                    break;
                default:
                    elNames[nameIndex++] = tm_str.intern();
                    tm_str = "";
                    continue;
            }
            break;
        } while (true);
        setKey(KeyHolder.key);
    }

}
