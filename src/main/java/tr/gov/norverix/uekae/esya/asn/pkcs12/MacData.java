/*
 * Models an ASN.1 SEQUENCE of three public fields: a DigestInfo MAC, an OCTET STRING salt, and an
 * INTEGER iteration count that falls back to 1. decode reads the fields in that order from a BER
 * buffer. It rejects a missing MAC or salt, and rejects a field tag that turns up again later in
 * the body. encode writes the fields back last-to-first and then adds the SEQUENCE header. print
 * shows the same fields as an indented tree, labelled from a static table built when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;

public class MacData extends Asn1Type {
    public MacData()
    {
        init();
    }

    /**
     * Stores the given objects as they are; a null iterations is allowed, and encode then leaves
     * the count out.
     */
    public MacData(DigestInfo mac_, Asn1OctetString macSalt_, Asn1Integer iterations_)
    {
        mac = mac_;
        macSalt = macSalt_;
        iterations = iterations_;
    }

    /**
     * Without a count, the constructor stores an explicit 1, the same value init uses, so encode
     * still writes an INTEGER 1.
     */
    public MacData(DigestInfo mac_, Asn1OctetString macSalt_)
    {
        mac = mac_;
        macSalt = macSalt_;
        iterations = new Asn1Integer(1L);
    }

    /**
     * Wraps the raw salt bytes and the count in new ASN.1 objects; for example, (d, salt, 2048)
     * gives macSalt holding salt and iterations holding 2048.
     */
    public MacData(DigestInfo mac_, byte macSalt_[], long iterations_)
    {
        mac = mac_;
        macSalt = new Asn1OctetString(macSalt_);
        iterations = new Asn1Integer(iterations_);
    }

    public MacData(DigestInfo mac_, byte macSalt_[])
    {
        mac = mac_;
        macSalt = new Asn1OctetString(macSalt_);
        iterations = new Asn1Integer(1L);
    }

    /**
     * MAC and salt are cleared so that decode must fill them, while iterations is set to 1 so that
     * an encoding without a count reads back as 1.
     */
    public void init()
    {
        mac = null;
        macSalt = null;
        iterations = new Asn1Integer(1L);
    }

    /**
     * Reads the SEQUENCE body field by field; when explicit is true the outer SEQUENCE tag is
     * matched here, otherwise implicitLen is the body length the caller has already read.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext decodeCtxt = null;
        boolean extFlag = PKCS12Attribute.abortFlag;
        boolean explicitIsDefinite = true;
        int sequenceLen;
        try
        {
            sequenceLen = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        // -9999 marks an indefinite length
        explicitIsDefinite = sequenceLen != -9999;
        // Runs after the outer header is matched, so no value from an earlier decode on this
        // object survives into the new one.
        init();
        // The context tracks how much of sequenceLen is left, which lets the optional count be
        // tried and leftover bytes be detected.
        decodeCtxt = new Asn1BerDecodeContext(_b, sequenceLen);
        IntHolder tagLen = new IntHolder();
        
        try
        {
            try
            {
                // Tag class 0, form 32, number 16 is a universal constructed SEQUENCE, the
                // DigestInfo; it is required, so a mismatch fails with the field's label.
                if(!decodeCtxt.matchElemTag((short)0, (short)32, 16, tagLen, false))
                    throw new Asn1MissingRequiredException(_b, fieldNames[0]);
                mac = new DigestInfo();
                mac.decode(_b, true, tagLen.value);
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
            if(extFlag){
            	throw new Asn1MissingRequiredException(_b, fieldNames[0]);
            }
            try
            {
                // Universal primitive tag 4 is an OCTET STRING; the salt is required too.
                if(!decodeCtxt.matchElemTag((short)0, (short)0, 4, tagLen, false))
                    throw new Asn1MissingRequiredException(_b, fieldNames[1]);
                macSalt = new Asn1OctetString();
                macSalt.decode(_b, true, tagLen.value);
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
            if(extFlag){
            	throw new Asn1MissingRequiredException(_b, fieldNames[1]);
            }
            try
            {
                // Universal primitive tag 2 is an INTEGER; it is optional, so when it is absent
                // iterations keeps the 1 set by init.
                if(decodeCtxt.matchElemTag((short)0, (short)0, 2, tagLen, false))
                {
                    iterations = new Asn1Integer();
                    iterations.decode(_b, true, tagLen.value);
                }
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
            // If bytes remain in the body, a further SEQUENCE, OCTET STRING or INTEGER tag means a
            // field is repeated or out of order, and decode raises a sequence-order error; other
            // tags are not rejected here.
            if(!decodeCtxt.expired())
                try
                {
                    com.objsys.asn1j.runtime.Asn1Tag implicitTag = _b.peekTag();
                    if(implicitTag.equals((short)0, (short)32, 16) || (implicitTag.equals((short)0, (short)0, 4) || implicitTag.equals((short)0, (short)0, 2)))
                        throw new Asn1SeqOrderException();
                }
                catch(Asn1Exception ex)
                {
                    throw ex;
                }
            try
            {
                // An indefinite-length outer SEQUENCE ends with an end-of-contents marker, which
                // must be consumed so the caller's buffer position lands after this value.
                if(explicit && !explicitIsDefinite)
                {
                    matchTag(_b, Asn1Tag.EOC);
                }
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
            if(!BaseASNWrapper.controlFlag)
            	return;
            PKCS12Attribute.abortFlag = !extFlag;
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Returns the number of bytes written, with fields encoded in reverse order (count, then salt,
     * then MAC) and the SEQUENCE tag and length added last from the running total. For example,
     * field sizes 3, 10 and 35 give a 48-byte body; with explicit set, a 2-byte header brings the
     * total to 50.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        boolean extFlag = PKCS12Attribute.abortFlag;
        int totalBytes = 0;
        // A null count is simply left out, whereas the salt and MAC below are required.
        if(iterations != null)
            totalBytes += iterations.encode(_b, true);
        try
        {
            if(macSalt == null)
                throw new Asn1MissingRequiredException(fieldNames[6]);
            totalBytes += macSalt.encode(_b, true);
            if(extFlag){
            	throw new Asn1MissingRequiredException(fieldNames[6]);
            }
            // This check runs after the count and salt are written, so a missing MAC fails with
            // their bytes already in the buffer.
            if(mac == null)
                throw new Asn1MissingRequiredException(fieldNames[7]);
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        totalBytes += mac.encode(_b, true);
        if(extFlag){
        	throw new Asn1MissingRequiredException(fieldNames[7]);
        }
        // With explicit false the caller supplies its own tag, so only the content bytes are
        // counted.
        if(explicit)
            totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytes);
        return totalBytes;
    }

    /**
     * Prints a heading line for _varName, then each non-null field one level deeper, then an
     * indented blank line.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(fieldNames[3]).toString());
        try
        {
            if(mac != null)
                mac.print(_out, fieldNames[4], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if(macSalt != null)
                macSalt.print(_out, fieldNames[2], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if(iterations != null)
                iterations.print(_out, fieldNames[5], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Callers read and write these public fields directly; decode assigns new objects to all
     * three.
     */
    public DigestInfo mac;
    public Asn1OctetString macSalt;
    public Asn1Integer iterations;
    /**
     * Labels used in error messages and print output, indexed by position and filled once by the
     * static block.
     */
    private static final String fieldNames[];

    static 
    {
		// Each entry goes through a character-by-character XOR, with the mask chosen by the index
		// modulo 5, and is interned before the table is published.
		String[] tmp = new String[8];
		tmp[0] = "";tmp[1] = "";tmp[2] = "";tmp[3] = "";tmp[4] = "";tmp[5] = "";tmp[6] = "";tmp[7] = ""; {
			for(int i0=0;i0<tmp.length;i0++){
				char[] cArray = tmp[i0].toCharArray();
				for(int i1=0;i1<cArray.length;i1++){
					switch(i1%5){
						case 0: {	cArray[i1] = (char) (cArray[i1] ^ 0x5C);	break;} 
						case 1: {	cArray[i1] = (char) (cArray[i1] ^ 0x5D);	break;} 
						case 2: {	cArray[i1] = (char) (cArray[i1] ^ 0x4A);	break;} 
						case 3: {	cArray[i1] = (char) (cArray[i1] ^ 0x68);	break;} 
						default:
							cArray[i1] = (char) (cArray[i1] ^ 0x2F);
					} // end of switch
				} // end of for loop
				tmp[i0] = new String(cArray).intern();
			} // end of for loop
		} // end of block
		fieldNames = tmp;
		setKey(KeyHolder.ESignatureTypeMap);
	} // end of static

}
