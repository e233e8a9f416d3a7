/*
 * Holds one BER SEQUENCE of two required integers, a certificate request id and a check-after
 * value, followed by an optional free-text reason. decode matches the components in that order
 * within the sequence length, encode writes them in reverse and adds a SEQUENCE header, and print
 * writes an indented tree. Labels for errors and printing come from the elementNames table built
 * at class load. Both decode and encode copy PKIStatusInfo.abortFlag once at entry, so a change
 * made during a call takes effect only on the next call.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PollRepContent_element extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public PollRepContent_element() {
        init();
    }
    
    /**
     * Component constructors store the given references without calling init; the two-argument
     * forms leave reason null, which encode treats as absent.
     */
    public PollRepContent_element(  Asn1Integer certReqId_,
                                    Asn1Integer checkAfter_,
                                    PKIFreeText reason_) {
        certReqId  = certReqId_;
        checkAfter = checkAfter_;
        reason     = reason_;
    }
    
    public PollRepContent_element(  Asn1Integer certReqId_,
                                    Asn1Integer checkAfter_) {
        certReqId  = certReqId_;
        checkAfter = checkAfter_;
    }
    
    /**
     * The long forms wrap each number in a new Asn1Integer.
     */
    public PollRepContent_element(  long certReqId_ ,
                                    long checkAfter_,
                                    PKIFreeText reason_) {
        certReqId  = new Asn1Integer(certReqId_);
        checkAfter = new Asn1Integer(checkAfter_);
        reason     = reason_;
    }
    
    public PollRepContent_element(  long certReqId_ ,
                                    long checkAfter_) {
        certReqId  = new Asn1Integer(certReqId_);
        checkAfter = new Asn1Integer(checkAfter_);
    }

    public Asn1Integer certReqId;
    public Asn1Integer checkAfter;
    public PKIFreeText reason;

    public void init() {
        certReqId = null;
        checkAfter = null;
        reason = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _expl, int _implLen)
            throws Asn1Exception, IOException
    {
        // The flag is read into a local so both required components see the same value; when it is
        // true, each integer is decoded and then rejected with a missing-component error.
        boolean _err = PKIStatusInfo.abortFlag;
        int _len = _expl ? matchTag (_buf, Asn1Tag.SEQUENCE) : _implLen;

        init();

        Asn1BerDecodeContext _ctxt1 = new Asn1BerDecodeContext(_buf, _len);
        IntHolder _lenHolder = new IntHolder();

        // Both required fields share the INTEGER tag, so they are told apart only by position: the
        // first integer becomes certReqId and the second checkAfter. Input holding just one
        // integer fails on the second match.
        if (_ctxt1.matchElemTag ((short) 0, (short) 0, 2, _lenHolder, false)) {
            certReqId = new Asn1Integer ();
            certReqId.decode (_buf, true, _lenHolder.value);
            if (_err)
                throw new Asn1MissingRequiredException (_buf, elementNames[2]);
        }
        else
            throw new Asn1MissingRequiredException (_buf, elementNames[2]);

        if (_ctxt1.matchElemTag ((short) 0, (short) 0, 2, _lenHolder, false)) {
            checkAfter = new Asn1Integer ();
            checkAfter.decode (_buf, true, _lenHolder.value);
            if (_err)
                throw new Asn1MissingRequiredException (_buf, elementNames[3]);
        }
        else
            throw new Asn1MissingRequiredException (_buf, elementNames[3]);

        // A universal constructed 16 tag marks the optional reason sequence; without it, reason
        // stays null after init.
        if (_ctxt1.matchElemTag ((short) 0, (short) 32, 16, _lenHolder,
                                 false)) {
            reason = new PKIFreeText ();
            reason.decode (_buf, true, _lenHolder.value);
        }

        // Leftover bytes that start with an INTEGER or SEQUENCE tag mean an extra or misplaced
        // component and raise a sequence-order error; the tag is only peeked, not consumed.
        if (!_ctxt1.expired ()) {
            Asn1Tag tag = _buf.peekTag ();
            if (tag.equals ((short) 0, (short) 0, 2) || tag.equals ((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException ();
        }

    }

    /**
     * Writes reason, then checkAfter, then certReqId, the reverse of decode order, because the
     * buffer is filled back to front. The sum of their sizes is the length placed in the SEQUENCE
     * header. For instance, certReqId 0 and checkAfter 60 encode as 3 bytes each, giving a content
     * length of 6 and a total of 8 with the two-byte header.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explTag)
            throws Asn1Exception
    {
        boolean _err = PKIStatusInfo.abortFlag;
        int _bytesEncoded = 0;

        if (reason != null) {
            _bytesEncoded += reason.encode (_buf, true);
        }

        // A null checkAfter throws before certReqId is examined, although reason may already have
        // been written into the buffer.
        if (checkAfter == null)
            throw new Asn1MissingRequiredException (elementNames[1]);
        _bytesEncoded += checkAfter.encode (_buf, true);
        if (_err)
            throw new Asn1MissingRequiredException (elementNames[1]);

        if (certReqId == null)
            throw new Asn1MissingRequiredException (elementNames[0]);
        _bytesEncoded += certReqId.encode (_buf, true);
        if (_err)
            throw new Asn1MissingRequiredException (elementNames[0]);

        if (_explTag) {
            _bytesEncoded +=
                _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
        }

        return _bytesEncoded;
    }

    /**
     * Prints certReqId, checkAfter, then reason, each only when non-null and one level deeper than
     * the header line. The catch blocks simply rethrow.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent (_out, _level);
            _out.println (_varName + elementNames[4]);
            if (certReqId != null)
                certReqId.print (_out, elementNames[6], _level + 1);
                      
        } catch (Asn1MissingRequiredException e) 
        {
            throw e;
        }
        
        try {
            if (checkAfter != null)
                checkAfter.print (_out, elementNames[7], _level + 1);
                      
        } catch (Asn1MissingRequiredException e) 
        {
            throw e;
        }
        
        try {
            if (reason != null)
                reason.print (_out, elementNames[5], _level + 1);
                      
        } catch (Asn1MissingRequiredException e) 
        {
            throw e;
        }
        
        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Eight labels: 0 and 1 name certReqId and checkAfter in encode errors, 2 and 3 in decode
     * errors, 4 follows the variable name in the print header, and 5 to 7 label reason, certReqId
     * and checkAfter when printing.
     */
    private static final String[] elementNames;

	static {
        // the element names are stored encoded and decoded here
        String[] elNames = new String[8];
        String tm_str = "";
        int nameIndex = 0;
        // Starting step at -1 sends the first pass to the default branch. Cases 0 to 5 fill six
        // more slots, and case 6 fills the eighth and publishes the array, so the loop runs
        // exactly eight times to match the array size. Each pass XORs the characters with a
        // five-key cycle before storing them.
        int step = -1;
        do {
            char[] tm_tmp = tm_str.toCharArray();
            for (int index = 0, length = tm_tmp.length; index < length; index++) {
                char _tmp = tm_tmp[index];
                char key;
                switch (index % 5) {
                    case 0:
                        key = '-';
                        break;
                    case 1:
                        key = '^';
                        break;
                    case 2:
                        key = 'P';
                        break;
                    case 3:
                        key = 'g';
                        break;
                    default:
                        key = 'J';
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
                    tm_str = "";
                    continue;
                case 5:
                    elNames[nameIndex++] = tm_str.intern();
                    tm_str = "";
                    continue;
                case 6:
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
