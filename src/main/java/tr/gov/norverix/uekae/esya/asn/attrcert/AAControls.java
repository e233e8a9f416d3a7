/*
 * Holds an ASN.1 SEQUENCE of four optional parts: a non-negative INTEGER path length, permitted
 * and excluded attribute specs under context tags [0] and [1], and a BOOLEAN that defaults to
 * true. decode reads them in that order after init resets the fields. It checks the length of each
 * tagged part and rejects a late repeat of any of the four tags. encode writes the parts in
 * reverse, leaves out the boolean when it equals true, and checks the path length again. Both
 * paths throw Asn1ConsVioException for a negative path length.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AAControls extends Asn1Type {

	private static final long serialVersionUID = 0x37;
	public Asn1Integer pathLenConstraint;
	public AttrSpec permittedAttrs;
	public AttrSpec excludedAttrs;
	public Asn1Boolean permitUnSpecified;
	/**
	 * print uses indexes 2 to 6; the negative path length error uses 1 in decode and 0 in encode.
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
// Seven passes fill indexes 0 to 6 with the same five-constant XOR cycle used for the other label
// tables, but with this class's own constants.
finalStringMainIterator++;
if(finalStringMainIterator == finalStringLength)
break;
char[] finalCharArray = finalString.toCharArray();
int finalCharArrayLength = finalCharArray.length;
int  finalCharArrayIterator = 0;

while (finalCharArrayIterator<finalCharArrayLength) {
switch (finalCharArrayIterator%5) {
                case 0:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x26);
                        	break; 
                case 1:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x29);
                        	break; 
                case 2:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x6B);
                        	break; 
                case 3:  
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x0A);
                        	break; 
                default: 
                        	finalCharArray[finalCharArrayIterator] = (char) (finalCharArray[finalCharArrayIterator] ^ 0x60);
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
setKey(KeyHolder.ESignatureTypeMap);
}

	public AAControls() {
		init();
	}

	public AAControls(Asn1Integer pathLenConstraint_,
			AttrSpec permittedAttrs_, AttrSpec excludedAttrs_,
			Asn1Boolean permitUnSpecified_) {
		this.pathLenConstraint = pathLenConstraint_;
		permittedAttrs = permittedAttrs_;
		excludedAttrs = excludedAttrs_;
		permitUnSpecified = permitUnSpecified_;
	}

	/**
	 * Wraps the primitive path length and boolean in new runtime objects; the attribute specs are
	 * kept as the objects passed in.
	 */
	public AAControls(long pathLenConstraint_, AttrSpec permittedAttrs_,
			AttrSpec excludedAttrs_, boolean permitUnSpecified_) {
		pathLenConstraint = new Asn1Integer(pathLenConstraint_);
		permittedAttrs = permittedAttrs_;
		excludedAttrs = excludedAttrs_;
		permitUnSpecified = new Asn1Boolean(permitUnSpecified_);
	}

	public void init() {
		pathLenConstraint = null;
		permittedAttrs = null;
		excludedAttrs = null;
		// The boolean defaults to true, so a decode that finds no BOOLEAN keeps this value, and
		// encode treats it as absent.
		permitUnSpecified = new Asn1Boolean(true);
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		int _bytesLeft = implicitLen;
		int _seqLength;
		Asn1Tag _t;

		if (explicit) {
			try {
				_seqLength = matchTag(_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
			_bytesLeft = _seqLength;
		}
		// Resetting before reading means an absent optional part ends up null, or true for the
		// boolean, and does not keep a value from an earlier decode.
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf,
				_bytesLeft);
		IntHolder holder = new IntHolder();

		try {
			if (_context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
				pathLenConstraint = new Asn1Integer();
				pathLenConstraint.decode(_buf, true, holder.value);
				// A value of 0 is allowed, while -1 fails here before any later part is read.
				if (pathLenConstraint.value < 0L)
					throw new Asn1ConsVioException(labels[1],
							pathLenConstraint.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Class 0x80 with form 32 is a context-specific constructed tag, here [0]; AttrSpec is
			// decoded with explicit set to false because this tag takes the place of its own
			// SEQUENCE tag.
			if (_context.matchElemTag((short) '\200', (short) 32, 0, holder,
					true)) {
				int _valLen = _buf.getByteCount();
				permittedAttrs = new AttrSpec();
				permittedAttrs.decode(_buf, false, holder.value);
				// Comparing getByteCount before and after gives the bytes AttrSpec consumed: with
				// a tag length of 12, reading 10 or 14 bytes throws, and the check is skipped when
				// the reported length is -9999.
				if (_buf.getByteCount() - _valLen != holder.value
						&& holder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			if (_context.matchElemTag((short) '\200', (short) 32, 1, holder,
					true)) {
				int _valLen = _buf.getByteCount();
				excludedAttrs = new AttrSpec();
				excludedAttrs.decode(_buf, false, holder.value);
				if (_buf.getByteCount() - _valLen != holder.value
						&& holder.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			if (_context.matchElemTag((short) 0, (short) 0, 1, holder, false)) {
				permitUnSpecified = new Asn1Boolean();
				permitUnSpecified.decode(_buf, true, holder.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// A leftover element with any of the four tags is out of order or duplicated; elements
		// with other tags are left unread.
		if (!_context.expired()) {
			_t = _buf.peekTag();
			try {
				if (_t.equals((short) 0, (short) 0, 2)) {
					throw new Asn1SeqOrderException();
				}
				if (_t.equals((short) '\200', (short) 32, 0)) {
					throw new Asn1SeqOrderException();
				}
				if (_t.equals((short) '\200', (short) 32, 1)) {
					throw new Asn1SeqOrderException();
				}
				if (_t.equals((short) 0, (short) 0, 1)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
			throws Asn1Exception {
		int _totalEncoded = 0;
		int _bytesEncoded;

		try {
			// A DEFAULT value is left out of the encoding: true is skipped, false is written, and
			// a null boolean is also skipped.
			if (this.permitUnSpecified != null
					&& !this.permitUnSpecified.equals(true)) {
				_bytesEncoded = this.permitUnSpecified.encode(_buf, true);
				_totalEncoded += _bytesEncoded;
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Parts are written last-first, so excludedAttrs goes before permittedAttrs and the path
		// length comes last, which puts it at the front of the output.
		if (this.excludedAttrs != null) {
			_bytesEncoded = this.excludedAttrs.encode(_buf, false);
			_totalEncoded += _bytesEncoded;
			// The content is encoded without its own SEQUENCE header, and then the [1] constructed
			// tag and the content length go in front; 20 content bytes become 22 with a one-byte
			// tag and a one-byte length.
			_totalEncoded += _buf.encodeTagAndLength((short) '\200',
					(short) 32, 1, _bytesEncoded);
		}

		if (this.permittedAttrs != null) {
			_bytesEncoded = this.permittedAttrs.encode(_buf, false);
			_totalEncoded += _bytesEncoded;
			_totalEncoded += _buf.encodeTagAndLength((short) '\200',
					(short) 32, 0, _bytesEncoded);
		}

		try {
			// An absent path length adds nothing; a present one is range-checked again because the
			// public field may have been changed after decode.
			if (this.pathLenConstraint == null) {
				;
			} else {
				if (pathLenConstraint.value < 0L)
					throw new Asn1ConsVioException(labels[0],
							pathLenConstraint.value);
				_bytesEncoded = this.pathLenConstraint.encode(_buf, true);
				_totalEncoded += _bytesEncoded;
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		if (explicit) {
			// The wrapping length counts every part written above, context tags included.
			_totalEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
					_totalEncoded);
		}

		return _totalEncoded;
	}

	/**
	 * Prints a header, then each non-null part one level deeper in sequence order, then an
	 * indented blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + labels[4]);
			if (pathLenConstraint == null) {
				;
			} else
				pathLenConstraint.print(_out, labels[2], _level + 1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		try {
			if (permittedAttrs == null) {
				;
			} else
				permittedAttrs.print(_out, labels[6], _level + 1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		try {
			if (excludedAttrs == null) {
				;
			} else
				excludedAttrs.print(_out, labels[3], _level + 1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		try {
			if (permitUnSpecified == null) {
				;
			} else
				permitUnSpecified.print(_out, labels[5], _level + 1);
		} catch (Asn1ConsVioException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
}
