/*
 * Models an ASN.1 SET with two optional members, a PrintableString and a T61String, each limited
 * to 1 to 30 characters. decode walks the SET content tag by tag, rejecting repeated and unknown
 * tags, and checks each member's length once it is decoded. encode checks the present members,
 * writes them, then writes a SET header sized from their summed lengths. An absent member is null
 * throughout.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PDSParameter extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Null means the member is absent; decode sets it only when it finds a universal tag 19
	 * element.
	 */
	public Asn1PrintableString printable_string;

	public Asn1T61String teletex_string;

	private static final String[] labels;
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] f = new String[encoded.length];
		for (int io = 0; io < encoded.length; io++) {
			f[io] = unmask(encoded[io]);
		}
		labels = f;
		setKey(RuntimeKey.VALUE);
	}

	public PDSParameter() {
		init();
	}

	public PDSParameter(Asn1PrintableString printable_string_,
			Asn1T61String teletex_string_) {
		printable_string = printable_string_;
		teletex_string = teletex_string_;
	}

	public PDSParameter(String printable_string_, String teletex_string_) {
		printable_string = new Asn1PrintableString(printable_string_);
		teletex_string = new Asn1T61String(teletex_string_);
	}

	/**
	 * Called by the default constructor and at the start of decode, so a reused object drops any
	 * member that the new input omits.
	 */
	public void init() {
		printable_string = null;
		teletex_string = null;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof PDSParameter))
			return false;

		PDSParameter rhs = (PDSParameter) obj;

		if (printable_string == null) {
			if (rhs.printable_string != null)
				return false;
		} else if (!printable_string.equals(rhs.printable_string))
			return false;
		if (teletex_string == null) {
			if (rhs.teletex_string != null)
				return false;
		} else if (!teletex_string.equals(rhs.teletex_string))
			return false;

		return true;
	}

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;

		// Absent members are skipped, so an object with neither member hashes to 1. Equal objects
		// share the same null pattern, so they still hash alike.
		if (printable_string != null)
			result = PRIME * result + printable_string.hashCode();
		if (teletex_string != null)
			result = PRIME * result + teletex_string.hashCode();

		return result;
	}


	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit_,
			int implicitLength_) throws Asn1Exception, IOException {

		// When this shared flag is set, the loop below stops after the first member, and any later
		// member in the SET is left unread.
		boolean strictChecks = AlgorithmIdentifier.strictChecks;
		int len_ = implicitLength_;
		Asn1Tag tmpTag_ = new Asn1Tag();

		try {
			if (explicit_) {
				// With explicit_ set, the SET tag and length are read here; otherwise the caller's
				// implicitLength_ bounds the content.
				len_ = matchTag(buffer, Asn1Tag.SET);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len_);

		while (!context.expired()) {
			// The tag is only peeked; the buffer is rewound so that the member can decode its own
			// tag, which is why decode is called with explicit set to true.
			buffer.mark(8);
			int tmpLen_ = buffer.decodeTagAndLength(tmpTag_);

			if (tmpTag_.equals((short)0,(short)0,19)) {
				// The context records the tags already seen, so a second PrintableString in one
				// SET fails as a duplicate.
				if (context.hasDecoded(tmpTag_)) {
					throw new Asn1SetDuplicateException(buffer, tmpTag_);
				}

				try {
					context.addTag(tmpTag_);
					buffer.reset();
					printable_string = new Asn1PrintableString();
					printable_string.decode(buffer, true, tmpLen_);
					
					// A bad length is reported with labels[0], and the value is already assigned
					// to the field when this is thrown.
					if(printable_string.getLength() < 1 || printable_string.getLength() > 30) 
						throw new Asn1ConsVioException(labels[0], printable_string.getLength());
					
				} catch (Asn1Exception ex) {
					throw ex;
				}
			} else

			if (tmpTag_.equals((short)0,	(short)0, 20)) {
				if (context.hasDecoded(tmpTag_)) {
					throw new Asn1SetDuplicateException(buffer, tmpTag_);
				}

				try {
					context.addTag(tmpTag_);
					buffer.reset();
					teletex_string = new Asn1T61String();
					teletex_string.decode(buffer, true, tmpLen_);
					
					if(teletex_string.getLength() < 1 || teletex_string.getLength() > 30) 
						throw new Asn1ConsVioException(labels[1], teletex_string.getLength());
					
				} catch (Asn1Exception ex) {
					throw ex;
				}
			} else
				throw new Asn1NotInSetException(buffer, tmpTag_);

			if (strictChecks)
				break;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit_)
			throws Asn1Exception {
		int _length = 0;
		boolean explicit = explicit_;
		try{
		if (teletex_string != null) {
			// This is the same 1 to 30 bound as decode, reported here with labels[6] for the
			// teletex member and labels[5] for the printable one.
			if(teletex_string.getLength() < 1 || teletex_string.getLength() > 30) throw new Asn1ConsVioException(labels[6], teletex_string.getLength());
			_length += teletex_string.encode(buffer, true);
		}
		if (printable_string != null) {
			if(printable_string.getLength() < 1 || printable_string.getLength() > 30) throw new Asn1ConsVioException(labels[5], printable_string.getLength());
			_length += printable_string.encode(buffer, true);
		}
		}catch(Asn1Exception ex){throw ex;}

		if (explicit) {
			// _length covers only the members written above, so the header gets their combined
			// size. An object with neither member yields a SET of length zero.
			_length += buffer.encodeTagAndLength(Asn1Tag.SET, _length);
		}

		return _length;
	}

	public void print(PrintStream out, String fieldname, int indent_) {
		int indent = indent_;
		indent(out, indent);
		out.println(fieldname + labels[3]);
		if (printable_string != null)
			printable_string.print(out, labels[4], indent + 1);
		if (teletex_string != null)
			teletex_string.print(out, labels[2], indent + 1);
		indent(out, indent);
		out.println("");
	}

	// Strings are stored XOR-masked with a repeating five-value key
	private static String unmask(String m) {
		char[] d = m.toCharArray();
		for (int bf = 0; bf < d.length; bf++) {
			int uv;
			switch (bf % 5) {
			case 0: uv = 107;
				break;
			case 1: uv = 37;
				break;
			case 2: uv = 92;
				break;
			case 3: uv = 108;
				break;
			default: uv = 89;
				break;
			}
			d[bf] = (char) (d[bf] ^ uv);
		}
		return new String(d).intern();
	}


}
