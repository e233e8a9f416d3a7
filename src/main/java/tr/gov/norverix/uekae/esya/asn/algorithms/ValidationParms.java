/*
 * Holds an ASN.1 SEQUENCE of two required parts, a BIT STRING seed followed by an INTEGER
 * pgenCounter. decode clears the fields with init, reads the two universal tags in that order and
 * rejects a repeat of either one after them. encode writes the parts back last-first and can put
 * the SEQUENCE header in front. Both fields are public and hold whatever objects the constructors
 * were given.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ValidationParms extends Asn1Type {

	private static final long serialVersionUID = 0x37;
	public Asn1BitString seed;
	public Asn1Integer pgenCounter;
	/**
	 * Seven entries: print uses indexes 0 to 2, encode's missing-field errors use 3 and 4, and
	 * decode's use 5 and 6.
	 */
	private static final String[] labels;
	// XOR-decodes the label strings and registers the runtime key
	static{
 String[] finalStringArray = new String[7];
String finalString = "";
int finalStringLength = finalStringArray.length;
int  finalStringMainIterator = -1;
for(;;)
{
// Runs seven passes, for indexes 0 through 6, each applying the same five-constant XOR cycle and
// storing the interned result at that index; finalString is reset after each pass, so every entry
// starts from the literal and not from the entry before it.
finalStringMainIterator++;
if(finalStringMainIterator == finalStringLength)
break;
char[] finalCharArray = finalString.toCharArray();
int finalCharArrayLength = finalCharArray.length;
int  finalCharArrayIterator = 0;

while (finalCharArrayIterator<finalCharArrayLength) {
switch (finalCharArrayIterator%5) {
                case 0:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x3E);
                        	break; 
                case 1:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x77);
                        	break; 
                case 2:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x1D);
                        	break; 
                case 3:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x5E);
                        	break; 
                default: 
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x56);
}
finalCharArrayIterator++;
}
finalString = String.valueOf( finalCharArray );
switch (finalStringMainIterator){
case 0:
finalStringArray[0] = finalString.intern();
finalString = "";
break;
case 1:
finalStringArray[1] = finalString.intern();
finalString = "";
break;
case 2:
finalStringArray[2] = finalString.intern();
finalString = "";
break;
case 3:
finalStringArray[3] = finalString.intern();
finalString = "";
break;
case 4:
finalStringArray[4] = finalString.intern();
finalString = "";
break;
case 5:
finalStringArray[5] = finalString.intern();
finalString = "";
break;
default:
finalStringArray[6] = finalString.intern();
finalString = "";
break;}
}
labels =  finalStringArray ;
setKey(AlgorithmsKeyHolder.KEY);
}

	/**
	 * Both fields start null, so encode throws a missing-required exception until the caller sets
	 * them.
	 */
	public ValidationParms() {
		init();
	}

	public ValidationParms(Asn1BitString seed_, Asn1Integer pgenCounter_) {
		this.seed = seed_;
		this.pgenCounter = pgenCounter_;
	}

	public ValidationParms(Asn1BitString seed_, long pgenCounter_) {
		this.seed = seed_;
		this.pgenCounter = new Asn1Integer(pgenCounter_);
	}

	public void init() {
		this.seed = null;
		this.pgenCounter = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		int _bytesLeft = implicitLen;
		int _seqLength;
		Asn1Tag _t;

		// When explicit is set, the SEQUENCE tag is read here and its length bounds the contents;
		// otherwise the caller has already read an implicit tag and passes its length in.
		if (explicit) {
			try {
				_seqLength = matchTag(_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
			_bytesLeft = _seqLength;
		}
		// Clearing first keeps values from an earlier decode of this object from carrying over
		// into this one.
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _bytesLeft);
		IntHolder holder = new IntHolder();

		try {
			// Tag class 0, form 0, number 3 is a universal primitive BIT STRING; if the next
			// element is anything else, the required seed is missing.
			if (_context.matchElemTag((short) 0, (short) 0, 3, holder, false)) {
				this.seed = new Asn1BitString();
				this.seed.decode(_buf, true, holder.value);
			} else
				throw new Asn1MissingRequiredException(_buf, labels[5]);
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Number 2 is the universal INTEGER, which must come right after the seed.
			if (_context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
				this.pgenCounter = new Asn1Integer();
				this.pgenCounter.decode(_buf, true, holder.value);
			} else
				throw new Asn1MissingRequiredException(_buf, labels[6]);
		} catch (Asn1Exception e) {
			throw e;
		}

		// If bytes remain and the next tag is another BIT STRING or INTEGER, that element is out
		// of order or repeated; a trailing element with any other tag is left unread and raises no
		// error.
		if (!_context.expired()) {
			_t = _buf.peekTag();
			try {
				if (_t.equals((short) 0, (short) 0, 3)) {
					throw new Asn1SeqOrderException();
				}
				if (_t.equals((short) 0, (short) 0, 2)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		int _bytesEncoded = 0;

		// Parts go in the reverse of decode's order, pgenCounter first and then the seed, with the
		// header last, so the buffer grows toward its front.
		try {
			if (this.pgenCounter == null)
				throw new Asn1MissingRequiredException(labels[3]);
			else
				_bytesEncoded += this.pgenCounter.encode(_buf, true);
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			if (this.seed == null)
				throw new Asn1MissingRequiredException(labels[4]);
			else
				_bytesEncoded += this.seed.encode(_buf, true);
		} catch (Asn1Exception e) {
			throw e;
		}

		// For example, a seed of 7 encoded bytes and a counter of 3 give 10, and the SEQUENCE tag
		// with a one-byte length adds 2, for a return value of 12.
		if (explicit) {
			_bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}

		return _bytesEncoded;
	}

	/**
	 * Unset fields are skipped silently instead of being reported.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + labels[2]);
			if (this.seed != null)
				this.seed.print(_out, labels[0], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (this.pgenCounter != null)
				this.pgenCounter.print(_out, labels[1], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
}
