/*
 * Defines a BER-encodable ASN.1 SEQUENCE holding two required octet strings, publicKeyHash under
 * context tag [0] and imza under [1]. decode reads both in tag order from a decode buffer and
 * rejects a missing field, a length mismatch or a repeated field. encode writes them back, and
 * print dumps them with indentation. Exception and print labels come from the decodedStrings table
 * built once in the static initializer, which also calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class DepoASNRawImza
    extends Asn1Type
{


    private static final long serialVersionUID = 55L;

    /**
     * Both fields are null after init or the no-arg constructor, and encode throws
     * Asn1MissingRequiredException while either is still null.
     */
    public Asn1OctetString publicKeyHash;
    public Asn1OctetString imza;

	public DepoASNRawImza(){
		init();
	}

	public DepoASNRawImza(Asn1OctetString publicKeyHash_, Asn1OctetString imza_) {
		this.publicKeyHash = publicKeyHash_;
		this.imza = imza_;
	}

	public DepoASNRawImza(byte[] publicKeyHash_, byte[] imza_) {
		this.publicKeyHash = new Asn1OctetString(publicKeyHash_);
		this.imza = new Asn1OctetString(imza_);
	}

	public void init() {
        publicKeyHash = null;
        imza = null;
	}

    @Override
    public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicit, int implicitLen)
        throws Asn1Exception, java.io.IOException
    {
		// Without the explicit SEQUENCE header the caller supplies the content length; with it,
		// the length read from the header replaces implicitLen.
		int content_length1 = implicitLen;

		try {
			if (explicit) {
			    try {
                    content_length1 = matchTag(berDecBuf, Asn1Tag.SEQUENCE);
			    }
			    catch (Asn1Exception ex) {
				    throw ex;
			    }
			}


			// Clears both fields so values from an earlier decode on this object are not kept.
			init();
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(berDecBuf, content_length1);
			IntHolder lenHolder = new IntHolder();

			// Expects context-specific class (0x80), primitive form (0), tag number 0; a different
			// or absent tag means the required field is missing.
			if (context.matchElemTag((short) 0x80, (short) 0, 0, lenHolder, true))
      {
        int content_length2 = berDecBuf.getByteCount();
        publicKeyHash = new Asn1OctetString();
        publicKeyHash.decode(berDecBuf, false, lenHolder.value);

        // Bytes consumed are the buffer's byte count after minus before; they must equal the
        // declared length, except that the check is skipped when the length is -9999.
        int content_length3 = berDecBuf.getByteCount() - content_length2;
        try {
          if ((content_length3 != lenHolder.value)
            && (lenHolder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }

        } catch (Asn1Exception ex) {
          throw ex;
        }
      }
			else
        throw new Asn1MissingRequiredException(berDecBuf, decodedStrings[5]);


			if (context.matchElemTag((short) 0x80, (short) 0, 1, lenHolder, true))
      {
        int content_length2 = berDecBuf.getByteCount();
        imza = new Asn1OctetString();
        imza.decode(berDecBuf, false, lenHolder.value);

        int content_length3 = berDecBuf.getByteCount() - content_length2;
        try {
          if ((content_length3 != lenHolder.value)
            && (lenHolder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }

        } catch (Asn1Exception ex) {
          throw ex;
        }
      }
			else
        throw new Asn1MissingRequiredException(berDecBuf, decodedStrings[6]);


			// Content left in the sequence is only an error if it starts with tag [0] or [1],
			// meaning a repeated or out-of-order field; any other trailing tag is left unread.
			if (!context.expired()) {
    	    	  Asn1Tag nextTag = berDecBuf.peekTag();
    	    	  try {
    	    		  if (nextTag.equals((short)0x80, (short)0, 0) ||
    	    				  nextTag.equals((short)0x80, (short)0, 1)) {
    	    			  throw new Asn1SeqOrderException();
    	    		  }
    	    	  }
    	    	  catch (Asn1Exception ex) {
    	    		  throw ex;
    	    	  }
    	      	}
		}
    	catch (Asn1Exception ex) {
    		throw ex;
    	}


    } // decode


    @Override
    public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicit)
        throws Asn1Exception
    {
    	// The header for each field is written after its content, so the buffer fills from the end
    	// and fields go in reverse order. Example: a 64-byte imza gives 64+2=66, a 20-byte
    	// publicKeyHash adds 20+2=22 for 88, and the SEQUENCE header adds 2 for 90.
    	int totalCount = 0;

			if (imza != null) {
			int stage1_len = imza.encode(berEncBuf, false);
			int stage2_len = berEncBuf.encodeTagAndLength((short)0x80, (short)0, 1, stage1_len);
			totalCount += (stage1_len + stage2_len);
		}
		else
      throw new Asn1MissingRequiredException(decodedStrings[1]);

			if (publicKeyHash != null) {
			int stage1_len = publicKeyHash.encode(berEncBuf, false);
			int stage2_len = berEncBuf.encodeTagAndLength((short)0x80, (short)0, 0, stage1_len);
			totalCount += (stage1_len + stage2_len);
		}
		else
      throw new Asn1MissingRequiredException(decodedStrings[0]);


	        if (explicit) {
	           totalCount += berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
	        }

	        return totalCount;

    } // encode


    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
      // A null field is skipped; each field prints one level deeper than the sequence name,
      // followed by an indented blank line.
      try {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[2]);

        if (publicKeyHash != null) {
          publicKeyHash.print(_out, decodedStrings[4], _level + 1);
        }

      } catch (Asn1InvalidLengthException e) {
        throw e;
      }

      try {
        if (imza != null) {
          imza.print(_out, decodedStrings[3], _level + 1);
        }

      } catch (Asn1InvalidLengthException e) {
        throw e;
      }

      indent(_out, _level);
      _out.println("");

    } // print


    private static final String[] decodedStrings;

    static {
        final String[] encodedStrings = { "", "", "", "", "", "", "" };
        final int[] xorKey = { 87, 86, 127, 105, 111 };

        String[] strings = new String[encodedStrings.length];
        // Each character is XORed with the key entry at its position modulo 5; for example,
        // position 6 uses key index 1.
        for (int i = 0; i < encodedStrings.length; i++) {
            // each character is XORed with the key, cycling by position
            char[] chars = encodedStrings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ xorKey[j % xorKey.length]);
            }
            strings[i] = new String(chars).intern();
        }
        decodedStrings = strings;

        setKey(DepoRuntimeKey.key);
    }


}
