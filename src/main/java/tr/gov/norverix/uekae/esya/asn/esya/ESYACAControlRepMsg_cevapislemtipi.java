/*
 * Defines a four-value BER ENUMERATED type with codes 0 to 3, whose instances are created once, as
 * final constants, by the static initializer. The accessor methods and valueOf hand out those
 * constants, and the nested Decoder turns decoded integers into them. encode refuses any code
 * outside 0 to 3 before calling the inherited encoder. The static initializer first fills the
 * six-entry texts array, then calls setKey, then builds the four constants and DECODER, so all of
 * them exist together once class initialization completes.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg_cevapislemtipi extends Asn1Enumerated {	
	private static final long serialVersionUID = (long)55;
	protected ESYACAControlRepMsg_cevapislemtipi (int _value) {
		super (_value);
	}
	
	/**
	 * Final constants with no initializer; Java requires each to be assigned exactly once, and the
	 * static initializer does this in its last step.
	 */
	protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme;
	protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir;
	protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster;
	protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste;
	
	public static final int _SIFRECOZME = 0;
	public static final int _SLOTSECPAROLAGIR = 1;
	public static final int _MESAJGOSTER = 2;
	public static final int _ONAYISTE = 3;
	
	/**
	 * Plain accessors with no lazy creation; they return the constants built during class
	 * initialization.
	 */
	public static ESYACAControlRepMsg_cevapislemtipi sifrecozme () { return _sifrecozme; }
	public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir () { return _slotsecparolagir; }
	public static ESYACAControlRepMsg_cevapislemtipi mesajGoster () { return _mesajGoster; }
	public static ESYACAControlRepMsg_cevapislemtipi onayIste () { return _onayIste; }
	
	/**
	 * Maps a decoded integer to its constant, e.g. valueOf(2) returns mesajGoster(), while 4 or -1
	 * throws Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_cevapislemtipi valueOf (int _value)
		throws Asn1InvalidEnumException
	{
		try {
			switch (_value)
			{
				case _SIFRECOZME: return sifrecozme();
				case _SLOTSECPAROLAGIR: return slotsecparolagir();
				case _MESAJGOSTER: return mesajGoster();
				case _ONAYISTE: return onayIste();
				default: throw new Asn1InvalidEnumException (_value);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}
	
	public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
		throws Asn1Exception
	{
		try {
			// Validates the code first, so a value outside 0 to 3, possible through the protected
			// constructor, throws before the inherited encoder is called.
			switch (value)
			{
				case _SIFRECOZME: break;
				case _SLOTSECPAROLAGIR: break;
				case _MESAJGOSTER: break;
				case _ONAYISTE: break;
				default: throw new Asn1InvalidEnumException (value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		return super.encode (_buf,_explicit);
	}
	
	public String toString ()
	{
		try {
			// Label mapping: 0 gives texts[0], 1 gives texts[2], 2 gives texts[3], 3 gives
			// texts[4], and any other code gives texts[1]; texts[5] is the separator used by
			// print.
			switch (value)
			{
				case _SIFRECOZME: return texts[0];
				case _SLOTSECPAROLAGIR: return texts[2];
				case _MESAJGOSTER: return texts[3];
				case _ONAYISTE: return texts[4];
				default: return texts[1];
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}
	
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		// Prints the indented variable name, the separator in texts[5] and the value label on one
		// line.
		_out.println (_varName + texts[5] + toString());
	}
	
	public static final ESYACAControlRepMsg_cevapislemtipi.Decoder DECODER;
	
	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode (Asn1BerDecodeBuffer _buf, boolean _explicit,
			int _implicitLength)
			throws Asn1Exception, IOException
		{
			// Decodes the raw enumerated integer with the given tagging flags and maps it through
			// valueOf, so the result is one of the four constants or an exception.
			return ESYACAControlRepMsg_cevapislemtipi.valueOf (
				_buf.decodeEnumValue (_explicit,_implicitLength));
		}
	}
	
	private static final String[] texts;
	// XOR-decodes the display strings, then sets the runtime key and creates the constants
	static {
		// Six slots are filled in order: the default branch takes slot 0, and cases 0 to 4 take
		// slots 1 to 5.
		String[] decoded = new String[6];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int step = -1;
		outer:
		while (true) 
		{
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			// Single-character input starts at the XOR step; otherwise the end check runs first
			// and fails while characters remain, so every character is converted either way.
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) 
			{
				if (state == 0) 
				{
					char[] work = buffer;
					int index = pos;
					while (true) 
					{
						char c = work[index];
						int mask;
						// The mask depends on position modulo 5, e.g. position 6 gives 1 and XORs
						// with 55; the cycle restarts at 91 every fifth character.
						switch (pos % 5) {
							case 0: mask = 91; break;
							case 1: mask = 55; break;
							case 2: mask = 106; break;
							case 3: mask = 16; break;
							default: mask = 66; break;
						}
						work[index] = (char)(c ^ mask);
						pos++;
						// This branch is only entered with end above zero, so each pass converts
						// one character and goes back to the end check.
						if (end != 0) 
							break;
						work = buffer;
						index = end;
					}
					state = 1;
					continue;
				}
				if (end <= pos) 
				{
					// Interned once the last character is converted, then stored in the slot
					// chosen by the previous pass.
					String text = new String(buffer).intern();
					switch (currentStep) 
					{
						case 0: 
							target[slot] = text;
							target = decoded;
							slot = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1: 
							target[slot] = text;
							target = decoded;
							slot = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2: 
							target[slot] = text;
							target = decoded;
							slot = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3: 
							target[slot] = text;
							target = decoded;
							slot = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4: 
							target[slot] = text;
							// Order matters here: texts is published and setKey is called before
							// the constructors run, so the constants and DECODER are built only
							// after both steps.
							texts = decoded;
							setKey(KeyHolder.ESignatureTypeMap);
							_sifrecozme = new ESYACAControlRepMsg_cevapislemtipi (_SIFRECOZME);
							_slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi (_SLOTSECPAROLAGIR);
							_mesajGoster = new ESYACAControlRepMsg_cevapislemtipi (_MESAJGOSTER);
							_onayIste = new ESYACAControlRepMsg_cevapislemtipi (_ONAYISTE);
							DECODER = new ESYACAControlRepMsg_cevapislemtipi.Decoder();
							break outer;
						default: 
							target[slot] = text;
							target = decoded;
							slot = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
}
