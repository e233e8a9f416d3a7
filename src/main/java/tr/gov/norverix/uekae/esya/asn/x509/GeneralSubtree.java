/*
 * Models the X.509 GeneralSubtree SEQUENCE from the certificate name constraints extension: a
 * required GeneralName base, an implicit [0] minimum that defaults to zero, and an optional
 * implicit [1] maximum. The class reads and writes it as BER, prints it, and compares it field by
 * field. decode calls init first, so a missing minimum reads as zero and a missing maximum as
 * null. encode leaves out a zero minimum, so a decode and encode round trip keeps the default
 * implicit.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class GeneralSubtree extends Asn1Type {

	public GeneralSubtree() {
		init ();
	}

	public GeneralSubtree(
		GeneralName base, Asn1Integer minimum, Asn1Integer maximum
	) {
		this.base = base;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	/**
	 * maximum keeps its field default of null, so it is treated as absent.
	 */
	public GeneralSubtree(
		GeneralName base
	) {
		this.base = base;
		this.minimum = new Asn1Integer (0L);
	}

	/**
	 * Unlike the no-argument constructor, this skips init; the caller supplies every field.
	 */
	public GeneralSubtree(
		GeneralName base, long minimum, long maximum
	) {
		this.base = base;
		this.minimum = new Asn1Integer (minimum);
		this.maximum = new Asn1Integer (maximum);
	}

	/**
	 * Sets the values an absent element stands for: minimum takes its DEFAULT 0 and maximum is
	 * left out.
	 */
	public void init () {
		base = null;

		minimum = new Asn1Integer (0L);
		maximum = null;
	}

	/* Elements */

	public GeneralName base;
	public Asn1Integer minimum;
	public Asn1Integer maximum;	

	/* Functions */

	public boolean equals (Object o) {
		if (this == o) {
			return true;
		}
		if (! (o instanceof GeneralSubtree)) {
			return false;
		}
		GeneralSubtree v = (GeneralSubtree)o;
		if (base == null) {
			if (v.base != null)
				return false;
		}
		else if (! base.equals (v.base)) {
			return false;
		}
		if (minimum == null) {
			if (v.minimum != null)
				return false;
		}
		else if (! minimum.equals (v.minimum)) {
			return false;
		}
		if (maximum == null) {
			if (v.maximum != null)
				return false;
		}
		else if (! maximum.equals (v.maximum)) {
			return false;
		}
		return true;
	}

	/**
	 * Multiplies by 31 and skips null fields, so objects that equals treats as the same give the
	 * same hash.
	 */
	public int hashCode() {
		int hashCode = 1;
		if (base != null) {
			hashCode = 31 * hashCode + base.hashCode();
		}
		if (minimum != null) {
			hashCode = 31 * hashCode + minimum.hashCode();
		}
		if (maximum != null) {
			hashCode = 31 * hashCode + maximum.hashCode();
		}
		return hashCode;
	}

	public void decode (
		Asn1BerDecodeBuffer buffer, boolean explicit, int len
	) throws Asn1Exception, java.io.IOException {
		if (explicit) {
			len = matchTag (buffer, Asn1Tag.SEQUENCE);
		}
		// Resets the fields before reading, so an element missing from the input keeps its default
		// and no value from an earlier decode remains.
		init ();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (buffer, len);
		IntHolder lenHolder = new IntHolder ();
		if (ctxt.expired ()) {
			throw new Asn1MissingRequiredException (
				buffer,
				messages[2]
			);
		}
		Asn1Tag tag = buffer.peekTag ();
		// Accepts only context-class tag numbers 0 to 8, primitive or constructed as listed; these
		// are the choices GeneralName can start with.
		if (tag.equals ((short) 128, (short) 32, 0) ||
				tag.equals ((short) 128, (short) 0, 1) ||
				tag.equals ((short) 128, (short) 0, 2) ||
				tag.equals ((short) 128, (short) 32, 3) ||
				tag.equals ((short) 128, (short) 32, 4) ||
				tag.equals ((short) 128, (short) 32, 5) ||
				tag.equals ((short) 128, (short) 0, 6) ||
				tag.equals ((short) 128, (short) 0, 7) ||
				tag.equals ((short) 128, (short) 0, 8)) {
			base = new GeneralName ();
			base.decode (buffer, true, lenHolder.value);
			if (AlgorithmIdentifier.strictChecks) {
				throw new Asn1MissingRequiredException (
					buffer,
					messages[3]
				);
			}
		} else {
			throw new Asn1MissingRequiredException (
				buffer,
				messages[3]
			);
			
		}
		// Both integers are implicitly tagged, so the context tag replaces the INTEGER tag and
		// decode is called with explicit false.
		if (ctxt.matchElemTag ((short) 128, (short) 0, 0, lenHolder, true)) {
			minimum = new Asn1Integer ();
			minimum.decode (buffer, false, lenHolder.value);
			// Negative values break the 0..MAX range and are rejected as soon as they are read.
			if (minimum.value < 0L) {
				throw new Asn1ConsVioException (messages[1],
					minimum.value);
			}
		}
		if (ctxt.matchElemTag ((short) 128, (short) 0, 1, lenHolder, true)) {
			maximum = new Asn1Integer ();
			maximum.decode (buffer, false, lenHolder.value);
			if (maximum.value < 0L) {
				throw new Asn1ConsVioException (messages[0],
					maximum.value);
			}
		}
		if (ctxt.expired ()) {

			return;
		}
		// If bytes remain and the next tag is [0] or [1], that element came out of order. For
		// example, the input [1] 5 [0] 2 reads the maximum, skips the minimum check, and then
		// throws here on the leftover [0].
		tag = buffer.peekTag ();
		if (tag.equals ((short) 128, (short) 0, 0) ||
				tag.equals ((short) 128, (short) 0, 1)) {
			throw new Asn1SeqOrderException ();
		}
		return;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int totallen = 0;
		// Elements are written from last to first, with maximum before minimum and base, and the
		// SEQUENCE header comes last once totallen is known, because each tag and length follows
		// its content.
		if (maximum != null) {
			if (maximum.value < 0L) {
				throw new Asn1ConsVioException (messages[6],
					maximum.value);
			}
			int seqlen = maximum.encode (buffer, false);
			totallen += seqlen + buffer.encodeTagAndLength ((short) 128,
				(short) 0, 1, seqlen);
		}
		// A minimum of zero is the DEFAULT and is not written. With minimum 0 and maximum 5, the
		// output holds only base and [1] 5.
		if (minimum != null && ! minimum.equals (0L)) {
			if (minimum.value < 0L) {
				throw new Asn1ConsVioException (messages[4],
					minimum.value);
			}
			int seqlen = minimum.encode (buffer, false);
			totallen += seqlen + buffer.encodeTagAndLength ((short) 128,
				(short) 0, 0, seqlen);
		}
		if (base != null) {
			totallen += base.encode (buffer, true);
			if (AlgorithmIdentifier.strictChecks) {
				throw new Asn1MissingRequiredException (
					messages[5]);
			}
		} else {
			throw new Asn1MissingRequiredException (
				messages[5]);
		}
		if (explicit) {
			totallen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totallen);
		}
		return totallen;
	}

	/**
	 * Prints the heading, then each present field one level deeper, then a blank indented line.
	 */
	public void print (
		java.io.PrintStream s, String tag, int indentLevel
	) {
		indent (s, indentLevel);
		s.println (tag + messages[7]);
		if (base != null) {
			base.print (s, messages[10], indentLevel+1);
		}
		if (minimum != null) {
			minimum.print (s, messages[8], indentLevel+1);
		}
		if (maximum != null) {
			maximum.print (s, messages[9], indentLevel+1);
		}
		indent (s, indentLevel); s.println ("");
	}

	private static final long serialVersionUID = 55L;
	private static final String[] messages;
	static { 
		String[] m = new String[11];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		// each message is XOR-decoded with a repeating five-value key
		for (int key = 0; key < m.length; key++) {
			char[] ca = encoded[key].toCharArray ();
			int caLength = ca.length;
			int cai = 0;
			while (cai < caLength) {
				char c1 = ca[cai];
				char c2;
				switch (cai % 5) {
				case 0:
					c2 = 63;
					break;
				case 1:
					c2 = 45;
					break;
				case 2:
					c2 = 40;
					break;
				case 3:
					c2 = 118;
					break;
				default:
					c2 = 107;
					break;
				}
				ca[cai] = (char)(c1 ^ c2);
				cai++;
			}
			String s = new String (ca);
			// Interning lets equal messages share one String instance.
			m[key] = s.intern();
		}
		messages = m;
		setKey (AnotherNameKeys.key);
	}

}
