/*
 * Represents a three-value BER ENUMERATED type with codes 0 to 2, whose factory methods each
 * create their instance on first use and then return that cached object. valueOf and the nested
 * Decoder map decoded integers to those instances and reject any other number. encode applies the
 * same range check before the inherited encoder runs. Labels for toString and print come from
 * texts, whose five entries the static initializer fills in order before it creates DECODER.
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

public class ESYACAControlRepMsg_crlServiceStatus extends Asn1Enumerated {	
	protected ESYACAControlRepMsg_crlServiceStatus (int _value) {
		super (_value);
	}
	
	/**
	 * Cached instances start null and are set to null again at the end of the static initializer,
	 * so the first call of each factory method constructs its instance.
	 */
	protected static ESYACAControlRepMsg_crlServiceStatus _notstarted = null;
	protected static ESYACAControlRepMsg_crlServiceStatus _started = null;
	protected static ESYACAControlRepMsg_crlServiceStatus _stopped = null;
	
	public static final int _NOTSTARTED = 0;
	public static final int _STARTED = 1;
	public static final int _STOPPED = 2;
	
	/**
	 * Builds the code-0 instance on its first call and returns that cached object afterwards;
	 * started and stopped follow the same pattern.
	 */
	public static ESYACAControlRepMsg_crlServiceStatus notstarted() {
		try {
			if (_notstarted == null) {
				_notstarted = new ESYACAControlRepMsg_crlServiceStatus (_NOTSTARTED);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _notstarted;
	}
	public static ESYACAControlRepMsg_crlServiceStatus started() {
		try {
			if (_started == null) {
				_started = new ESYACAControlRepMsg_crlServiceStatus (_STARTED);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _started;
	}
	public static ESYACAControlRepMsg_crlServiceStatus stopped() {
		try {
			if (_stopped == null) {
				_stopped = new ESYACAControlRepMsg_crlServiceStatus (_STOPPED);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _stopped;
	}
	
	/**
	 * e.g. valueOf(0) returns notstarted(), while valueOf(3) throws Asn1InvalidEnumException
	 * because only 0, 1 and 2 have cases.
	 */
	public static ESYACAControlRepMsg_crlServiceStatus valueOf (int _value)
		throws Asn1InvalidEnumException
	{
		try {
			switch (_value)
			{
				case _NOTSTARTED: return notstarted();
				case _STARTED: return started();
				case _STOPPED: return stopped();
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
			// Only codes 0, 1 and 2 reach the inherited encoder; any other held value, possible
			// through the protected constructor, throws Asn1InvalidEnumException here.
			switch (value)
			{
				case _NOTSTARTED: break;
				case _STARTED: break;
				case _STOPPED: break;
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
			// The mapping does not follow label order: 0 gives texts[3], 1 gives texts[1], 2 gives
			// texts[2], other codes give texts[4], and texts[0] is the separator print uses.
			switch (value)
			{
				case _NOTSTARTED: return texts[3];
				case _STARTED: return texts[1];
				case _STOPPED: return texts[2];
				default: return texts[4];
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}
	
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		// Writes one line: indentation, the variable name, texts[0], then the label from toString.
		_out.println (_varName + texts[0] + toString());
	}
	
	public static final ESYACAControlRepMsg_crlServiceStatus.Decoder DECODER;
	
	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode (Asn1BerDecodeBuffer _buf, boolean _explicit,
			int _implicitLength)
			throws Asn1Exception, IOException
		{
			// Reads the enumerated integer and converts it with valueOf, so decoding yields a
			// cached instance or throws for an unknown code.
			return ESYACAControlRepMsg_crlServiceStatus.valueOf (
				_buf.decodeEnumValue (_explicit,_implicitLength));
		}
	}
	
	private static final String[] texts;
	// XOR-decodes the display strings used by toString() and print()
	static {
		// step starts at -1, so the default branch stores the first string in slot 0; cases 0, 1,
		// 2 and 3 then fill slots 1 to 4.
		String[] decoded = new String[5];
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
			// Single-character input is converted at once; longer input first fails the end check
			// while pos is below the length and then goes to the XOR step, so every character is
			// converted either way.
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
						// The mask is chosen by position modulo 5, e.g. position 3 uses 29, and
						// position 9 gives 9 % 5 = 4 and falls to the default 49.
						switch (pos % 5) {
							case 0: mask = 35; break;
							case 1: mask = 123; break;
							case 2: mask = 66; break;
							case 3: mask = 29; break;
							default: mask = 49; break;
						}
						work[index] = (char)(c ^ mask);
						pos++;
						// This branch is only reached with end above zero, so each pass converts
						// one character and then returns to the end check.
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
							// The array becomes visible through texts only after slot 4 is set,
							// and DECODER is created as the final step.
							texts = decoded;
							_notstarted = null;
							_started = null;
							_stopped = null;
							DECODER = new ESYACAControlRepMsg_crlServiceStatus.Decoder();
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
