/*
 * An ASN.1 enumerated type holding eight operation codes, 0 to 7, each backed by one shared
 * instance that its factory methods and valueOf return. The nested Decoder reads an enum value
 * from a BER buffer and maps it through valueOf, so an unknown code fails with
 * Asn1InvalidEnumException, and encode rejects the same unknown codes before handing off to the
 * base encoder. toString and print take their text from a name table filled by a static
 * initializer, which runs before any instance is built.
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

public class ESYACAControlReqMsg_islemtipi extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;
	public static final int _INITCA = 0;
	public static final int _STARTCA = 1;
	public static final int _STOPCA = 2;
	public static final int _STARTCRLSERVICE = 3;
	public static final int _STOPCRLSERVICE = 4;
	public static final int _GETSTATUS = 5;
	public static final int _ONAYLANDI = 6;
	public static final int _REDDEDILDI = 7;

	/**
	 * Ten slots: eight hold one name per code for toString, slot 5 is the fallback for any other
	 * value, and slot 9 is the separator print puts between the variable name and the value.
	 */
	private static final String displayNames[] = new String[10];

	static {
		String[] _table0 = displayNames;
		String[] _strs0 = { "", "", "", "", "", "", "", "", "", "" };
		// Each entry is filled at the same index in displayNames, so the literal array's order
		// fixes the slot numbers that toString relies on.
		for (int _i0 = 0; _i0 < _strs0.length; _i0++) {
			char[] _chars0 = _strs0[_i0].toCharArray();
			int _j0 = 0;
			// XOR-decode with a 5-character rotating key
			while (_j0 < _chars0.length) {
				int _key0;
				// The key depends only on the character's position; for example, position 7 gives
				// 7 % 5 = 2 and uses key 82.
				switch (_j0 % 5) {
				case 0:
					_key0 = 98;
					break;
				case 1:
					_key0 = 67;
					break;
				case 2:
					_key0 = 82;
					break;
				case 3:
					_key0 = 95;
					break;
				default:
					_key0 = 65;
					break;
				}
				_chars0[_j0] = (char) (_chars0[_j0] ^ _key0);
				_j0++;
			}
			// Interning lets equal decoded names share one String instance.
			_table0[_i0] = (new String(_chars0)).intern();
		}
	}

	static {
		// Static blocks run in textual order, so this runs after the name table is filled and
		// before the instances below are created.
		setKey(KeyHolder.ESignatureTypeMap);
	}

	protected static final ESYACAControlReqMsg_islemtipi _initCA = new ESYACAControlReqMsg_islemtipi(
			_INITCA);
	protected static final ESYACAControlReqMsg_islemtipi _startCA = new ESYACAControlReqMsg_islemtipi(
			_STARTCA);
	protected static final ESYACAControlReqMsg_islemtipi _stopCA = new ESYACAControlReqMsg_islemtipi(
			_STOPCA);
	protected static final ESYACAControlReqMsg_islemtipi _startCRLService = new ESYACAControlReqMsg_islemtipi(
			_STARTCRLSERVICE);
	protected static final ESYACAControlReqMsg_islemtipi _stopCRLService = new ESYACAControlReqMsg_islemtipi(
			_STOPCRLSERVICE);
	protected static final ESYACAControlReqMsg_islemtipi _getStatus = new ESYACAControlReqMsg_islemtipi(
			_GETSTATUS);
	protected static final ESYACAControlReqMsg_islemtipi _onaylandi = new ESYACAControlReqMsg_islemtipi(
			_ONAYLANDI);
	protected static final ESYACAControlReqMsg_islemtipi _reddedildi = new ESYACAControlReqMsg_islemtipi(
			_REDDEDILDI);

	/**
	 * Any int is accepted here, so a subclass can hold an out-of-range value; encode is what
	 * rejects it.
	 */
	protected ESYACAControlReqMsg_islemtipi(int value_) {
		super(value_);
	}

	public static ESYACAControlReqMsg_islemtipi initCA() {
		return _initCA;
	}

	public static ESYACAControlReqMsg_islemtipi startCA() {
		return _startCA;
	}

	public static ESYACAControlReqMsg_islemtipi stopCA() {
		return _stopCA;
	}

	public static ESYACAControlReqMsg_islemtipi startCRLService() {
		return _startCRLService;
	}

	public static ESYACAControlReqMsg_islemtipi stopCRLService() {
		return _stopCRLService;
	}

	public static ESYACAControlReqMsg_islemtipi getStatus() {
		return _getStatus;
	}

	public static ESYACAControlReqMsg_islemtipi onaylandi() {
		return _onaylandi;
	}

	public static ESYACAControlReqMsg_islemtipi reddedildi() {
		return _reddedildi;
	}

	/**
	 * Maps a code to its shared instance, for example 5 to _getStatus, so decoded values can be
	 * compared by identity; 8 or -1 throws Asn1InvalidEnumException to the caller.
	 */
	public static ESYACAControlReqMsg_islemtipi valueOf(int _value)
			throws Asn1InvalidEnumException {
		try {
			switch (_value) {
			case _INITCA:
				return _initCA;
			case _STARTCA:
				return _startCA;
			case _STOPCA:
				return _stopCA;
			case _STARTCRLSERVICE:
				return _startCRLService;
			case _STOPCRLSERVICE:
				return _stopCRLService;
			case _GETSTATUS:
				return _getStatus;
			case _ONAYLANDI:
				return _onaylandi;
			case _REDDEDILDI:
				return _reddedildi;
			}
			throw new Asn1InvalidEnumException(_value);
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	/**
	 * Checks the value against all eight codes before encoding, so an instance built through the
	 * open constructor with, say, 9 fails here instead of being written.
	 */
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit)
			throws Asn1Exception {
		try {
			if ((value != _INITCA) && (value != _STARTCA) && (value != _STOPCA)
					&& (value != _STARTCRLSERVICE)
					&& (value != _STOPCRLSERVICE) && (value != _GETSTATUS)
					&& (value != _ONAYLANDI) && (value != _REDDEDILDI))
				throw new Asn1InvalidEnumException(value);
			else
				return super.encode(_aBuf, _explicit);
		} catch (Asn1Exception _e) {
			throw _e;
		}
	}

	/**
	 * Passes the explicit flag and implicit length straight to decodeEnumValue, then validates the
	 * result through valueOf.
	 */
	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit,
				int _implicitLen) throws Asn1Exception, IOException {
			return ESYACAControlReqMsg_islemtipi.valueOf(_aBuf
					.decodeEnumValue(_explicit, _implicitLen));
		}
	}

	/**
	 * Decoder keeps no state, so one shared instance serves every decode.
	 */
	public static final Decoder DECODER = new Decoder();

	public String toString() {
		// Slots do not follow code order; for example, _STARTCRLSERVICE (3) returns slot 8 and
		// _INITCA (0) returns slot 6.
		switch (value) {
		case _INITCA:
			return displayNames[6];
		case _STARTCA:
			return displayNames[1];
		case _STOPCA:
			return displayNames[4];
		case _STARTCRLSERVICE:
			return displayNames[8];
		case _STOPCRLSERVICE:
			return displayNames[3];
		case _GETSTATUS:
			return displayNames[2];
		case _ONAYLANDI:
			return displayNames[0];
		case _REDDEDILDI:
			return displayNames[7];
		}
		return displayNames[5];
	}

	/**
	 * Indents by _level, then prints the variable name, the slot 9 separator and the toString text
	 * on one line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + displayNames[9] + toString());
	}

}
