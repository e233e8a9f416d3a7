/*
 * Models an ASN.1 SEQUENCE of a version INTEGER, a ContentInfo auth-safe and an optional MacData.
 * decode reads them in that order from a BER buffer, requiring the first two and taking macData
 * only when a SEQUENCE tag follows. It also rejects a repeated INTEGER or SEQUENCE tag left in the
 * body. encode writes the fields back last-to-first and then adds the SEQUENCE header, while print
 * shows them as an indented tree. MacData is decoded and encoded through its own methods, so its
 * checks run inside these calls.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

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

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class PFX extends Asn1Type
{
    
    public PFX()
    {
        init();
    }

    /**
     * macData may be null, in which case encode leaves the MAC out.
     */
    public PFX(PFX_version version_, ContentInfo authSafe_, MacData macData_)
    {
        version = version_;
        authSafe = authSafe_;
        macData = macData_;
    }

    /**
     * Leaves macData at its default of null, so this PFX encodes without a MAC.
     */
    public PFX(PFX_version version_, ContentInfo authSafe_)
    {
        version = version_;
        authSafe = authSafe_;
    }

    /**
     * Wraps the version number, such as PFX_version.v3, in a new PFX_version.
     */
    public PFX(long version_, ContentInfo authSafe_, MacData macData_)
    {
        version = new PFX_version(version_);
        authSafe = authSafe_;
        macData = macData_;
    }

    public PFX(long version_, ContentInfo authSafe_)
    {
        version = new PFX_version(version_);
        authSafe = authSafe_;
    }

    /**
     * Clears every field; there is no default to restore, so macData stays null after a decode
     * that finds none.
     */
    public void init()
    {
        version = null;
        authSafe = null;
        macData = null;
    }

    /**
     * When explicit is false, implicitLen is the body length the caller has already read.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext decodeCtxt = null;
        boolean extFlag = PKCS12Attribute.abortFlag;
        boolean explicitIsDefinite = true;
        try
        {
            int sequenceLen = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
            // -9999 marks an indefinite length
            explicitIsDefinite = sequenceLen != -9999;
            // Called after the outer header is matched, so each decode starts from null fields.
            init();
            decodeCtxt = new Asn1BerDecodeContext(_b, sequenceLen);
            IntHolder tagLen = new IntHolder();
            try
            {
                // Universal primitive tag 2, the INTEGER version, must come first.
                if(!decodeCtxt.matchElemTag((short)0, (short)0, 2, tagLen, false))
                    throw new Asn1MissingRequiredException(_b, fieldNames[0]);
                version = new PFX_version();
                version.decode(_b, true, tagLen.value);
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
                // Universal constructed tag 16 is a SEQUENCE; the ContentInfo is required.
                if(!decodeCtxt.matchElemTag((short)0, (short)32, 16, tagLen, false))
                    throw new Asn1MissingRequiredException(_b, fieldNames[1]);
                authSafe = new ContentInfo();
                authSafe.decode(_b, true, tagLen.value);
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
                // MacData is also a SEQUENCE, so it is decoded whenever a SEQUENCE tag comes next
                // in the body.
                if(decodeCtxt.matchElemTag((short)0, (short)32, 16, tagLen, false))
                {
                    macData = new MacData();
                    macData.decode(_b, true, tagLen.value);
                }
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
            // With bytes left, an INTEGER or SEQUENCE tag means a field is repeated or out of
            // order, such as a second MacData, and decode raises a sequence-order error.
            if(!decodeCtxt.expired())
                try
                {
                    Asn1Tag implicitTag = _b.peekTag();
                    if(implicitTag.equals((short)0, (short)0, 2) || implicitTag.equals((short)0, (short)32, 16))
                        throw new Asn1SeqOrderException();
                }
                catch(Asn1Exception ex)
                {
                    throw ex;
                }
            try
            {
                // An indefinite-length outer SEQUENCE must have its end-of-contents marker
                // consumed so the caller resumes after this value.
                if(explicit && !explicitIsDefinite)
                {
                    matchTag(_b, Asn1Tag.EOC);
                }
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
            return;
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Returns the bytes written, encoding macData, then authSafe, then version in reverse so that
     * the SEQUENCE header, sized by their total, can be added last.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        boolean extFlag = PKCS12Attribute.abortFlag;
        int totalBytes = 0;
        // Absent MAC data adds zero bytes.
        if(macData != null)
            totalBytes += macData.encode(_b, true);
        try
        {
            if(authSafe == null)
                throw new Asn1MissingRequiredException(fieldNames[6]);
            totalBytes += authSafe.encode(_b, true);
            if(extFlag){
            	throw new Asn1MissingRequiredException(fieldNames[6]);
            }
            // This check follows the encoding of authSafe, so a null version fails with macData
            // and authSafe already in the buffer.
            if(version == null)
                throw new Asn1MissingRequiredException(fieldNames[7]);
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        totalBytes += version.encode(_b, true);
        if(extFlag){
        	throw new Asn1MissingRequiredException(fieldNames[7]);
        }
        if(explicit)
            totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytes);
        return totalBytes;
    }

    /**
     * Prints a heading for _varName, then version, authSafe and macData one level deeper when
     * non-null, then an indented blank line.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(fieldNames[5]).toString());
        try
        {
            if(version != null)
                version.print(_out, fieldNames[3], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if(authSafe != null)
                authSafe.print(_out, fieldNames[4], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if(macData != null)
                macData.print(_out, fieldNames[2], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;
    public PFX_version version;
    public ContentInfo authSafe;
    public MacData macData;
    /**
     * Labels for errors and print output, indexed by position and filled by the static block.
     */
    private static final String fieldNames[];

    static 
    {
		// Each entry is passed through a character-by-character XOR, with the mask chosen by the
		// index modulo 5, then interned.
		String[] tmp = new String[8];
		tmp[0] = "";tmp[1] = "";tmp[2] = "";tmp[3] = "";tmp[4] = "";tmp[5] = "";tmp[6] = "";tmp[7] = ""; {
			for(int i0=0;i0<tmp.length;i0++){
				char[] cArray = tmp[i0].toCharArray();
				for(int i1=0;i1<cArray.length;i1++){
					switch(i1%5){
						case 0: {	cArray[i1] = (char) (cArray[i1] ^ 0x64);	break;} 
						case 1: {	cArray[i1] = (char) (cArray[i1] ^ 0x32);	break;} 
						case 2: {	cArray[i1] = (char) (cArray[i1] ^ 0x79);	break;} 
						case 3: {	cArray[i1] = (char) (cArray[i1] ^ 0x10);	break;} 
						default:
							cArray[i1] = (char) (cArray[i1] ^ 0x6A);
					} // end of switch
				} // end of for loop
				tmp[i0] = new String(cArray).intern();
			} // end of for loop
		} // end of block
		fieldNames = tmp;
		setKey(KeyHolder.ESignatureTypeMap);
	} // end of static

}
