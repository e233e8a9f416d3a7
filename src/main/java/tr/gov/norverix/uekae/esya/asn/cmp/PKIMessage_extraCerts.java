/*
 * Holds an array of CMPCertificate values, encoded in BER as a SEQUENCE of at least one element,
 * with an outer context-specific constructed [1] tag when explicit. decode always reads the
 * SEQUENCE header, then decodes certificates until its contents are consumed and copies them into
 * elements. encode mirrors this backwards, writing certificates last to first before adding the
 * SEQUENCE header and the optional [1] header. The static PKIStatusInfo.abortFlag, when set, stops
 * each loop after the first certificate.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PKIMessage_extraCerts extends Asn1Type {
  /**
   * Context-specific class, constructed form, tag number 1.
   */
  public final static Asn1Tag TAG = new Asn1Tag((short) 0x80, (short) 0x20, 0x01);
  public CMPCertificate elements[];
	private static final long serialVersionUID = 55L;
	/**
	 * decode reports an empty sequence with index 1, encode with index 0.
	 */
	private static final String errorMessages[] = { unscramble(""), unscramble("") };

	static {
		setKey(RuntimeKey.KEY);
	}

	// Reverses the XOR scrambling applied to the string literals
	private static String unscramble(String text){
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 31; break;
				case 1: key = 58; break;
				case 2: key = 46; break;
				case 3: key = 106; break;
				default: key = 65; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public PKIMessage_extraCerts (){
		elements = null;
	}

	public PKIMessage_extraCerts (int n){
		elements = new CMPCertificate[n];
	}

	public PKIMessage_extraCerts (CMPCertificate val[]){
		elements = val;
	}

	public int getLength(){
		return elements.length;
	}

  /**
   * The length matchTag returns for [1] is replaced by the SEQUENCE content length, which is the
   * one that bounds the loop.
   */
  public void decode (Asn1BerDecodeBuffer _decBuf, boolean explicit, int implTag) throws Asn1Exception, java.io.IOException{
    int _l = implTag;
    boolean earlyExit = PKIStatusInfo.abortFlag;
    int vtag;
    Asn1BerDecodeContext _b;
    if (explicit) {
      try {
        _l = matchTag(_decBuf, TAG);
      } catch (Asn1Exception _ex) {
        throw _ex;
      }
    }
    _l = matchTag(_decBuf, Asn1Tag.SEQUENCE);
    _b = new Asn1BerDecodeContext(_decBuf, _l);
    LinkedList<Asn1Type>_vector_ = new LinkedList<Asn1Type>();
    vtag = 0;
    while (!_b.expired()) {
      _l = vtag;
      CMPCertificate _val= new CMPCertificate();
      // Certificates carry their own tags, so each is decoded with explicit true.
      _val.decode(_decBuf, true, _l);
      _vector_.add(_val);
      if (earlyExit)
        break;
    }
    try {
      elements = new CMPCertificate[_vector_.size()];
      _vector_.toArray(elements);
      // An empty sequence fails the at-least-one rule after elements already holds the empty
      // array.
      if (elements.length < 1) {
        _l = elements.length;
        throw new Asn1ConsVioException(errorMessages[1], _l);
      }
    } catch (Asn1Exception _ex) {
      throw _ex;
    }
  }

	public int encode (Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception{
		int _len = 0;
		boolean earlyExit = PKIStatusInfo.abortFlag;
		int i;
		try {
			if (elements.length < 1)
				throw new Asn1ConsVioException (errorMessages[0], elements.length);
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		// The buffer is filled from the end, so encoding the last certificate first keeps the wire
		// order equal to the array order.
		i = elements.length - 1;
		while (i >= 0) {
			_len += elements[i].encode(_buf, true);
			if(earlyExit)
              break;
			i-- ;
		}
		// The SEQUENCE header is written whatever explicit is; for example, certificates of 300
		// and 500 bytes give 800, and a tag plus a long-form two-byte length add 4, making 804.
		_len +=	_buf.encodeTagAndLength(Asn1Tag.SEQUENCE,_len);
		if (explicit) {
			_len += _buf.encodeTagAndLength(TAG, _len);
		}
		return _len;
	}

	public void print (PrintStream _out, String _varName, int _level){
		int i;
	boolean earlyExit = PKIStatusInfo.abortFlag;
		if (elements != null)
			for (i = 0; i < elements.length; i++) {
				String s = _varName + "" + i + "";
				elements[i].print (_out, s, _level);
				if(earlyExit)
                  break;
			}
	}
}
