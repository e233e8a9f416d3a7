/*
 * Holds one required list of CRL identifiers and BER-codes it as a SEQUENCE around that list.
 * decode reads the outer SEQUENCE header when explicit is set, clears the field, decodes the inner
 * SEQUENCE OF through _SeqOfCrlValidatedID, and rejects a second inner SEQUENCE. encode writes the
 * list first and then the outer tag and length. Error and print labels come from the fieldNames
 * table that the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * <pre>
 *  CRLListID ::= SEQUENCE {
 *          crls SEQUENCE OF CrlValidatedID}
 * </pre>
 */

public class CRLListID extends Asn1Type {

  private static final long serialVersionUID = 55L;


  /**
   * Required component: it is null only before decoding or after init, and encode throws while it
   * is null.
   */
  public _SeqOfCrlValidatedID crls;

  public CRLListID () {
    super();
    init();
  }

  /**
   * init is not called here, so the given list, even a null one, is stored as is.
   */
  public CRLListID (_SeqOfCrlValidatedID crls_) {
    super();
    crls = crls_;
  }

  public void init () {
    crls = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer reader0, 
                      boolean explicit, 
                      int implicitLen0)
              throws Asn1Exception, 
                     IOException {
    boolean flag0 = CMSVersion.flag;
    int explicitLen0 = 0;

    // With explicit, the outer SEQUENCE tag is read here and its length bounds the context;
    // otherwise the caller has already read the tag and passes its length in implicitLen0.
    if (explicit)
      explicitLen0 = matchTag (reader0, Asn1Tag.SEQUENCE);
    else
      {
        explicitLen0 = implicitLen0;
      }

    // Clears crls before reading, so a failed decode leaves null rather than a list from an
    // earlier decode.
    init ();
    Asn1BerDecodeContext context11 = 
      new Asn1BerDecodeContext (reader0, explicitLen0);
    IntHolder lenHolder0 = new IntHolder ();


    // Class 0, constructed form 32, number 16 is the universal SEQUENCE tag; on a match the
    // element's length is stored in lenHolder0 and passed to the nested decode.
    if (context11.matchElemTag ((short)0, (short)32, 16, lenHolder0, false))
      {
        crls = new _SeqOfCrlValidatedID ();
        crls.decode (reader0, true, lenHolder0.value);

        if (flag0)
          throw new Asn1MissingRequiredException (reader0,
            fieldNames[1]);
      }
    else
      throw new Asn1MissingRequiredException (reader0,
        fieldNames[1]);

    // If bytes remain in the sequence and the next tag is another SEQUENCE, it is treated as an
    // ordering error rather than skipped.
    if (!context11.expired ())
      {
        Asn1Tag tag = reader0.peekTag ();

        if (tag.equals ((short)0, (short)32, 16))
          throw new Asn1SeqOrderException ();
      }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer writer0, boolean explicit)
              throws Asn1Exception {
    boolean flag0 = CMSVersion.flag;
    int encodeLen0 = 0;
    int seqLen0 = 0;

    if (crls != null)
      {
        encodeLen0 += (crls).encode (writer0, true);

        if (flag0)
          throw new Asn1MissingRequiredException (fieldNames[0]);
        else
          {
            if (explicit)
              {
                // The content is already in the buffer, so its length is known when the outer
                // header is written; the returned count covers both.
                seqLen0 = encodeLen0;
                encodeLen0 += writer0.encodeTagAndLength (Asn1Tag.SEQUENCE, 
                               seqLen0);
              }
          }
      }
    else
      throw new Asn1MissingRequiredException (fieldNames[0]);

    return encodeLen0;
  }

  @Override
  public void print (PrintStream out, String varName, int level) {
    indent (out, level);
    // Slot 3 suffixes the header line, and slot 2 labels the nested list one level deeper.
    out.println  (varName + fieldNames[3]);

    if (crls != null)
      (crls).print (out, fieldNames[2], level + 1);

    indent (out, level);
    out.println  ("");
  }

  /**
   * Four labels: slot 1 names the field in decode errors, slot 0 in encode errors, and slots 2 and
   * 3 are used by print.
   */
  private static final String[] fieldNames;

  // XOR-decodes each entry of the string table in turn
  static
    {
    	String[] res, tempNames;
    	int i, nextIdx;
    	String str, temp_str;
    	char[] ch;
    	
    	// nextIdx starts at -1, so the first pass takes the default branch and fills slot 0; cases
    	// 0, 1 and 2 then fill slots 1, 2 and 3, and case 2 leaves the loop.
    	for(nextIdx = -1,i=0,tempNames = new String[4], res=tempNames, str="";;) {
    		ch = str.toCharArray();
    		for(int j = 0; j < ch.length; j++) {
	        	// The XOR value depends on the position modulo 5, so the same five values repeat
	        	// along the string.
	        	switch(j % 5) {
		        	case 0:
		        		ch[j] = (char) (ch[j] ^ 100);
		        		continue;
		        	case 1:
		        		ch[j] = (char) (ch[j] ^ 40);
		        		continue;
		        	case 2:
		        		ch[j] = (char) (ch[j] ^ 103);
		        		continue;
		        	case 3:
		        		ch[j] = (char) (ch[j] ^ 99);
		        		continue;
	        		default:
	        			ch[j] = (char) (ch[j] ^ 88);
	        			continue;
	        	}
    		}
    		temp_str = new String(ch).intern();
    		switch(nextIdx++) {
    			case 0: tempNames[i] = temp_str; tempNames=res; i=2;str=""; continue;
    			case 1: tempNames[i] = temp_str; tempNames=res; i=3;str=""; continue;
    			case 2: tempNames[i] = temp_str; res = tempNames; break;
    			default: tempNames[i] = temp_str;tempNames=res; i=1;str=""; continue;
    		}
    		break;
    	}
    	
        fieldNames = res;
        setKey(AsnStringKeys.KEY);
    }
}
