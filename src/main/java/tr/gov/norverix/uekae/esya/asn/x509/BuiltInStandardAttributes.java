/*
 * Models a BER-coded ASN.1 SEQUENCE of nine optional address components, each held in a public
 * field where null means absent. Two components carry application tags 1 and 2 and the other seven
 * carry context tags 0 to 6. decode reads them in that fixed order, checks string size ranges and
 * rejects a known tag that turns up out of order. encode checks the same ranges and writes the
 * components last to first, because each tag and length is written after its contents. print dumps
 * the present fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInStandardAttributes extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public CountryName country_name;
	public AdministrationDomainName administration_domain_name;
	public com.objsys.asn1j.runtime.Asn1NumericString network_address;
	public com.objsys.asn1j.runtime.Asn1PrintableString terminal_identifier;
	public PrivateDomainName private_domain_name;
	public com.objsys.asn1j.runtime.Asn1PrintableString organization_name;
	public com.objsys.asn1j.runtime.Asn1NumericString numeric_user_identifier;
	public PersonalName personal_name;
	public OrganizationalUnitNames organizational_unit_names;

	/**
	 * Texts passed to constraint exceptions and used as print labels, picked by index: 0 to 3 in
	 * encode, 4 to 13 in print, 14 to 17 in decode.
	 */
	private static final String[] decodedStrings;

	static {
		// Each entry of encoded is turned into one entry of strings at the same index, so both
		// arrays must keep the same length as the highest index used elsewhere (17) plus one.
		final String[] strings = new String[18];
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Each string is XOR-obfuscated with a rolling five-character key
		final char[] key = { 55, 50, 91, 113, 26 };
		for (int n = 0; n < encoded.length; n++) {
			final char[] c = encoded[n].toCharArray();
			int y = 0;
			// Each character is XORed with key[y % 5], so the key repeats every five characters;
			// with y = 7 the key element used is key[2].
			while (y < c.length) {
				c[y] ^= key[y % 5];
				y++;
			}
			// intern() makes equal texts share one String instance.
			strings[n] = new String(c).intern();
		}
		decodedStrings = strings;
		setKey(AttributeKeys.ESignatureTypeMap);
	}

	/**
	 * Leaves every component null, so encoding a fresh object gives an empty sequence body.
	 */
	public BuiltInStandardAttributes() {
		init();
	}

	/**
	 * Stores each argument reference as given; any argument may be null, which marks that
	 * component as absent.
	 */
	public BuiltInStandardAttributes(final CountryName country_name_, final AdministrationDomainName administration_domain_name_,
		final com.objsys.asn1j.runtime.Asn1NumericString network_address_, final com.objsys.asn1j.runtime.Asn1PrintableString terminal_identifier_,
		final PrivateDomainName private_domain_name_, final com.objsys.asn1j.runtime.Asn1PrintableString organization_name_,
		final com.objsys.asn1j.runtime.Asn1NumericString numeric_user_identifier_, final PersonalName personal_name_,
		final OrganizationalUnitNames organizational_unit_names_) {
		country_name = country_name_;
		administration_domain_name = administration_domain_name_;
		network_address = network_address_;
		terminal_identifier = terminal_identifier_;
		private_domain_name = private_domain_name_;
		organization_name = organization_name_;
		numeric_user_identifier = numeric_user_identifier_;
		personal_name = personal_name_;
		organizational_unit_names = organizational_unit_names_;
	}

	/**
	 * Wraps the four plain strings in new ASN.1 string objects, so those four components are
	 * always present afterwards and encode will check their lengths.
	 */
	public BuiltInStandardAttributes(final CountryName country_name_, final AdministrationDomainName administration_domain_name_,
		final String network_address_, final String terminal_identifier_,
		final PrivateDomainName private_domain_name_, final String organization_name_,
		final String numeric_user_identifier_, final PersonalName personal_name_,
		final OrganizationalUnitNames organizational_unit_names_) {
		country_name = country_name_;
		administration_domain_name = administration_domain_name_;
		network_address = new Asn1NumericString(network_address_);
		terminal_identifier = new Asn1PrintableString(terminal_identifier_);
		private_domain_name = private_domain_name_;
		organization_name = new Asn1PrintableString(organization_name_);
		numeric_user_identifier = new Asn1NumericString(numeric_user_identifier_);
		personal_name = personal_name_;
		organizational_unit_names = organizational_unit_names_;
	}

	/**
	 * decode calls this before reading so that a reused object keeps no component from an earlier
	 * decode.
	 */
	public void init() {
		country_name = null;
		administration_domain_name = null;
		network_address = null;
		terminal_identifier = null;
		private_domain_name = null;
		organization_name = null;
		numeric_user_identifier = null;
		personal_name = null;
		organizational_unit_names = null;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) { return true; }
		if (!(obj instanceof BuiltInStandardAttributes)) { return false; }
		final BuiltInStandardAttributes other = (BuiltInStandardAttributes) obj;
		if (country_name == null) {
			if (other.country_name != null) { return false; }
		} else if (!country_name.equals(other.country_name)) { return false; }
		if (administration_domain_name == null) {
			if (other.administration_domain_name != null) { return false; }
		} else if (!administration_domain_name.equals(other.administration_domain_name)) { return false; }
		if (network_address == null) {
			if (other.network_address != null) { return false; }
		} else if (!network_address.equals(other.network_address)) { return false; }
		if (terminal_identifier == null) {
			if (other.terminal_identifier != null) { return false; }
		} else if (!terminal_identifier.equals(other.terminal_identifier)) { return false; }
		if (private_domain_name == null) {
			if (other.private_domain_name != null) { return false; }
		} else if (!private_domain_name.equals(other.private_domain_name)) { return false; }
		if (organization_name == null) {
			if (other.organization_name != null) { return false; }
		} else if (!organization_name.equals(other.organization_name)) { return false; }
		if (numeric_user_identifier == null) {
			if (other.numeric_user_identifier != null) { return false; }
		} else if (!numeric_user_identifier.equals(other.numeric_user_identifier)) { return false; }
		if (personal_name == null) {
			if (other.personal_name != null) { return false; }
		} else if (!personal_name.equals(other.personal_name)) { return false; }
		if (organizational_unit_names == null) {
			if (other.organizational_unit_names != null) { return false; }
		} else if (!organizational_unit_names.equals(other.organizational_unit_names)) { return false; }
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if (country_name != null) { result = prime * result + country_name.hashCode(); }
		if (administration_domain_name != null) { result = prime * result + administration_domain_name.hashCode(); }
		if (network_address != null) { result = prime * result + network_address.hashCode(); }
		if (terminal_identifier != null) { result = prime * result + terminal_identifier.hashCode(); }
		if (private_domain_name != null) { result = prime * result + private_domain_name.hashCode(); }
		if (organization_name != null) { result = prime * result + organization_name.hashCode(); }
		if (numeric_user_identifier != null) { result = prime * result + numeric_user_identifier.hashCode(); }
		if (personal_name != null) { result = prime * result + personal_name.hashCode(); }
		if (organizational_unit_names != null) { result = prime * result + organizational_unit_names.hashCode(); }
		return result;
	}

	@Override
	public void decode(final Asn1BerDecodeBuffer buf, boolean explicit, final int explicitLen) throws com.objsys.asn1j.runtime.Asn1Exception, IOException {
		// With explicit set, the outer SEQUENCE tag is read here and its length used; otherwise
		// the caller has already read the tag and passes the length in explicitLen.
		final int len = (explicit) ? matchTag(buf, Asn1Tag.SEQUENCE) : explicitLen;
		init();
		// The context limits matching to len bytes, so matchElemTag stops finding components once
		// the sequence body is used up.
		final Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, len);
		final IntHolder lenHolder = new IntHolder();
		// Application tags are matched with the last argument false and the component decoded with
		// explicit true, so CountryName and AdministrationDomainName read their own tags.
		if (ctxt.matchElemTag((short) 64, (short) 32, 1, lenHolder, false)) {
			explicit = true;
			country_name = new CountryName();
			country_name.decode(buf, explicit, lenHolder.value);
		}
		if (ctxt.matchElemTag((short) 64, (short) 32, 2, lenHolder, false)) {
			explicit = true;
			administration_domain_name = new AdministrationDomainName();
			administration_domain_name.decode(buf, explicit, lenHolder.value);
		}
		// Context-tagged strings are decoded with explicit false, so the [0] tag replaces the
		// string's own tag and lenHolder gives the content length.
		if (ctxt.matchElemTag((short) 128, (short) 0, 0, lenHolder, true)) {
			explicit = false;
			network_address = new com.objsys.asn1j.runtime.Asn1NumericString();
			network_address.decode(buf, explicit, lenHolder.value);
			// Size rule: 1 to 16 characters; a 17-character network address throws
			// Asn1ConsVioException with the length.
			if ((network_address.getLength() < 1) || (network_address.getLength() > 16)) { throw new Asn1ConsVioException(decodedStrings[17], network_address.getLength()); }
		}
		if (ctxt.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
			explicit = false;
			terminal_identifier = new com.objsys.asn1j.runtime.Asn1PrintableString();
			terminal_identifier.decode(buf, explicit, lenHolder.value);
			if ((terminal_identifier.getLength() < 1) || (terminal_identifier.getLength() > 24)) { throw new Asn1ConsVioException(decodedStrings[14], terminal_identifier.getLength()); }
		}
		// Tag [2] is constructed and wraps PrivateDomainName, which is decoded with explicit true
		// to read its own inner tag.
		if (ctxt.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
			explicit = true;
			final int explicitLen_0 = buf.getByteCount();
			private_domain_name = new PrivateDomainName();
			private_domain_name.decode(buf, explicit, lenHolder.value);
			// Bytes consumed are measured through the buffer's byte count and must equal the
			// length read with the [2] tag, unless lenHolder holds -9999, in which case no check
			// is made.
			final int actLen = buf.getByteCount() - explicitLen_0;
			if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) { throw new Asn1InvalidLengthException(); }
		}
		if (ctxt.matchElemTag((short) 128, (short) 0, 3, lenHolder, true)) {
			explicit = false;
			organization_name = new com.objsys.asn1j.runtime.Asn1PrintableString();
			organization_name.decode(buf, explicit, lenHolder.value);
			if ((organization_name.getLength() < 1) || (organization_name.getLength() > 256)) { throw new Asn1ConsVioException(decodedStrings[16], organization_name.getLength()); }
		}
		if (ctxt.matchElemTag((short) 128, (short) 0, 4, lenHolder, true)) {
			explicit = false;
			numeric_user_identifier = new com.objsys.asn1j.runtime.Asn1NumericString();
			numeric_user_identifier.decode(buf, explicit, lenHolder.value);
			if ((numeric_user_identifier.getLength() < 1) || (numeric_user_identifier.getLength() > 32)) { throw new Asn1ConsVioException(decodedStrings[15], numeric_user_identifier.getLength()); }
		}
		// Unlike [2], PersonalName is decoded with explicit false, so the constructed [5] tag
		// stands in for its own tag; the same length check follows.
		if (ctxt.matchElemTag((short) 128, (short) 32, 5, lenHolder, true)) {
			explicit = false;
			final int explicitLen_0 = buf.getByteCount();
			personal_name = new PersonalName();
			personal_name.decode(buf, explicit, lenHolder.value);
			final int actLen = buf.getByteCount() - explicitLen_0;
			if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) { throw new Asn1InvalidLengthException(); }
		}
		// OrganizationalUnitNames uses the same implicit handling and length check as [5].
		if (ctxt.matchElemTag((short) 128, (short) 32, 6, lenHolder, true)) {
			explicit = false;
			final int explicitLen_0 = buf.getByteCount();
			organizational_unit_names = new OrganizationalUnitNames();
			organizational_unit_names.decode(buf, explicit, lenHolder.value);
			final int actLen = buf.getByteCount() - explicitLen_0;
			if ((actLen != lenHolder.value) && (lenHolder.value != -9999)) { throw new Asn1InvalidLengthException(); }
		}
		// Any leftover bytes are only inspected, not consumed. A tag from the nine known ones at
		// this point means a component came out of order or twice: after [3] was matched, a later
		// [0] is never matched and lands here. Other tags are left in the buffer without an error.
		if (!ctxt.expired()) {
			final Asn1Tag tag = buf.peekTag();
			if (tag.equals((short) 64, (short) 32, 1) || (tag.equals((short) 64, (short) 32, 2)) || tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 0, 1) || tag.equals((short) 128, (short) 32, 2) || tag.equals((short) 128, (short) 0, 3) || tag.equals((short) 128, (short) 0, 4) || tag.equals((short) 128, (short) 32, 5) || tag.equals((short) 128, (short) 32, 6)) { throw new Asn1SeqOrderException(); }
		}
	}

	@Override
	public int encode(final Asn1BerEncodeBuffer buf, final boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
		int size = 0;
		if (organizational_unit_names != null) {
			final int size_0 = organizational_unit_names.encode(buf, false);
			// The constructed [6] tag is written with the component's own encoded size, replacing
			// its usual tag because it was encoded with explicit false.
			size += size_0 + buf.encodeTagAndLength((short) 128, (short) 32, 6, size_0);
		}
		if (personal_name != null) {
			final int size_0 = personal_name.encode(buf, false);
			size += size_0 + buf.encodeTagAndLength((short) 128, (short) 32, 5, size_0);
		}
		if (numeric_user_identifier != null) {
			// The same size ranges as decode are checked before any bytes are written for this
			// component.
			if ((numeric_user_identifier.getLength() < 1) || (numeric_user_identifier.getLength() > 32)) { throw new Asn1ConsVioException(decodedStrings[0], numeric_user_identifier.getLength()); }
			final int size_0 = numeric_user_identifier.encode(buf, false);
			size += size_0 + buf.encodeTagAndLength((short) 128, (short) 0, 4, size_0);
		}
		if (organization_name != null) {
			if ((organization_name.getLength() < 1) || (organization_name.getLength() > 256)) { throw new Asn1ConsVioException(decodedStrings[3], organization_name.getLength()); }
			final int size_0 = organization_name.encode(buf, false);
			size += size_0 + buf.encodeTagAndLength((short) 128, (short) 0, 3, size_0);
		}
		if (private_domain_name != null) {
			// Encoded with its own tag (explicit true), then wrapped in [2], so size_0 counts the
			// inner tag too.
			final int size_0 = private_domain_name.encode(buf, true);
			size += size_0 + buf.encodeTagAndLength((short) 128, (short) 32, 2, size_0);
		}
		if (terminal_identifier != null) {
			if ((terminal_identifier.getLength() < 1) || (terminal_identifier.getLength() > 24)) { throw new Asn1ConsVioException(decodedStrings[2], terminal_identifier.getLength()); }
			final int size_0 = terminal_identifier.encode(buf, false);
			size += size_0 + buf.encodeTagAndLength((short) 128, (short) 0, 1, size_0);
		}
		if (network_address != null) {
			if ((network_address.getLength() < 1) || (network_address.getLength() > 16)) { throw new Asn1ConsVioException(decodedStrings[1], network_address.getLength()); }
			final int size_0 = network_address.encode(buf, false);
			size += size_0 + buf.encodeTagAndLength((short) 128, (short) 0, 0, size_0);
		}
		if (administration_domain_name != null) {
			// Application-tagged components write their own tags, so no extra tag is added here.
			size += administration_domain_name.encode(buf, true);
		}
		if (country_name != null) {
			size += country_name.encode(buf, true);
		}
		// The outer SEQUENCE tag is added only when asked for; callers that use an implicit tag
		// pass false and add their own.
		if (explicit) {
			size += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}

	@Override
	public void print(final PrintStream _out, final String _varName, final int _level) {
		indent(_out, _level);
		_out.println(_varName + decodedStrings[6]);
		if (country_name != null) {
			country_name.print(_out, decodedStrings[10], _level + 1);
		}
		if (administration_domain_name != null) {
			administration_domain_name.print(_out, decodedStrings[9], _level + 1);
		}
		if (network_address != null) {
			network_address.print(_out, decodedStrings[8], _level + 1);
		}
		if (terminal_identifier != null) {
			terminal_identifier.print(_out, decodedStrings[4], _level + 1);
		}
		if (private_domain_name != null) {
			private_domain_name.print(_out, decodedStrings[11], _level + 1);
		}
		if (organization_name != null) {
			organization_name.print(_out, decodedStrings[12], _level + 1);
		}
		if (numeric_user_identifier != null) {
			numeric_user_identifier.print(_out, decodedStrings[5], _level + 1);
		}
		if (personal_name != null) {
			personal_name.print(_out, decodedStrings[7], _level + 1);
		}
		if (organizational_unit_names != null) {
			organizational_unit_names.print(_out, decodedStrings[13], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
}
