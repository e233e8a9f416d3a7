/*
 * Round-trips values from the CMP, CRMF, attribute certificate, signature policy, CV certificate,
 * store and CA control families through the shared encode and decode helpers. Messages read from
 * resource files must re-encode to their exact bytes. Values built in code go through again, which
 * encodes them, decodes into a fresh instance and re-encodes. After each round trip the tests read
 * back chosen fields, to show that decoding filled them and not just that the bytes matched. The
 * last test feeds malformed or incomplete input and expects a particular runtime exception for
 * each fault, and no state is kept between tests.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttCertIssuer;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttCertValidityPeriod;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfo;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfo_attributes;
import tr.gov.norverix.uekae.esya.asn.attrcert.Holder;
import tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.attrcert.V2Form;
import tr.gov.norverix.uekae.esya.asn.cms.KEKIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.RecipientKeyIdentifier;
import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMsg;
import tr.gov.norverix.uekae.esya.asn.crmf.ProofOfPossession;
import tr.gov.norverix.uekae.esya.asn.cvc.CertContentTemplate;
import tr.gov.norverix.uekae.esya.asn.cvc.Chat;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNRawImza;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNSilinecekKokSertifika;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlRepMsg;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlRepMsg_cevapislemtipi;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlRepMsg_donuskodu;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlReqMsg;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlReqMsg_islemtipi;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus_certificationServiceStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus_crlServiceStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus_initializationStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametreleri;
import tr.gov.norverix.uekae.esya.asn.passport.ElcPuK;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCertificateBody;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgAndLength;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgorithmConstraintSet;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.AttributeTrustCondition;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CMSAttrs;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertInfoReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertRefReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertRevReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertificateTrustTrees;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommitmentRule;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommitmentRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommitmentType;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommonRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.EnuRevReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.HowCertAttribute;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.RevReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SelectedCommitmentTypes;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SelectedCommitmentTypes_element;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolicyInfo;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignatureValidationPolicy;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignerAndVerifierRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignerRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SigningCertTrustCondition;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SigningPeriod;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.VerifierRules;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.UnformattedPostalAddress;

import java.math.BigInteger;

import static org.junit.Assert.*;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.decode;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.encode;
import static tr.gov.norverix.uekae.esya.asn.x509.X509RoundTripTest.resource;

/**
 * CMP, CRMF, attribute certificates, signature policies, CV certificates, the store records and the CA control
 * messages: openssl-made CMP messages (src/test/resources/cmp: an ir asking for raVerified proof of possession and
 * the mock server's ip rejecting it) and values built here, each encoded, decoded and compared.
 */
public class AsnFamiliesRoundTripTest {

    /** Encodes the value, decodes it into the fresh one and checks that it encodes to the same bytes. */
    static <T extends Asn1Type> T again(Asn1Type value, T fresh) throws Exception {
        // This first encoding is the reference, so a value the encoder rejects, for example one
        // with a required element left null, fails here before any decoding happens.
        byte[] der = encode(value);
        decode(fresh, der);
        // Comparing re-encoded bytes rather than fields covers every element at once, including
        // the ones the caller does not assert on afterwards.
        assertArrayEquals(der, encode(fresh));
        // Returns the decoded copy so that callers assert on what decoding produced rather than on
        // the value they built.
        return fresh;
    }

    static GeneralNames names(String uri) {
        // Builds a one-element GeneralNames whose only name is the uniformResourceIdentifier
        // choice, an IA5String; callers that need a single GeneralName take elements[0].
        GeneralName name = new GeneralName();
        name.set_uniformResourceIdentifier(new Asn1IA5String(uri));
        return new GeneralNames(new GeneralName[] {name});
    }

    static AlgorithmIdentifier sha256WithRsa() {
        // Each call returns a fresh instance, so the two places in an attribute certificate that
        // carry an algorithm get separate objects.
        return new AlgorithmIdentifier(new int[] {1, 2, 840, 113549, 1, 1, 11});
    }

    @Test
    public void cmpMessagesFromOpenssl() throws Exception {
        // The file's bytes are the reference: decoding and re-encoding must give them back
        // exactly, before any field is inspected.
        byte[] ir = resource("/cmp/ir-ra.der");
        PKIMessage request = decode(new PKIMessage(), ir);
        assertArrayEquals(ir, encode(request));
        assertEquals(PKIBody._IR, request.body.getChoiceID());
        // The ir body's element is a CertReqMessages, and only its first CertReqMsg is examined.
        CertReqMsg certReqMsg = ((CertReqMessages) request.body.getElement()).elements[0];
        // raVerified is [0] IMPLICIT NULL: 80 00
        assertEquals(ProofOfPossession._RAVERIFIED, certReqMsg.pop.getChoiceID());
        assertEquals(0, certReqMsg.certReq.certReqId.value);
        assertEquals(2, request.header.pvno.value);
        // Protection is present, so header, body and protection all pass through the decoder in
        // one message.
        assertNotNull(request.protection);

        byte[] ip = resource("/cmp/ip.der");
        PKIMessage response = decode(new PKIMessage(), ip);
        assertArrayEquals(ip, encode(response));
        assertEquals(PKIBody._IP, response.body.getChoiceID());
        // The ip body's element is a CertRepMessage, and its first CertResponse carries the
        // outcome.
        CertResponse certResponse = ((CertRepMessage) response.body.getElement()).response.elements[0];
        // A rejection status paired with badPOP in failInfo shows that the server refused the
        // raVerified proof of possession that the request asked for.
        assertEquals(PKIStatus.rejection, certResponse.status.status.value);
        assertTrue(certResponse.status.failInfo.isSet(PKIFailureInfo.badPOP));
        // The response echoes the request's transactionID, which ties the two files together as
        // one exchange.
        assertArrayEquals(request.header.transactionID.value, response.header.transactionID.value);
    }

    @Test
    public void protectedPartBuiltFromValues() throws Exception {
        // Sender and recipient are single GeneralNames taken from the helper's one-element lists,
        // with pvno 2 as in the request file.
        PKIHeader header = new PKIHeader(new PKIHeader_pvno(2), names("http://ra.example.org").elements[0],
                names("http://ca.example.org").elements[0]);
        // transactionID is set after construction and read back after decoding, so an optional
        // header field is covered as well.
        header.transactionID = new Asn1OctetString(new byte[] {1, 2, 3});
        PKIStatusInfo status = new PKIStatusInfo();
        status.status = new PKIStatus(PKIStatus.accepted);
        status.statusString = new PKIFreeText(new Asn1UTF8String[] {new Asn1UTF8String("tamam")});
        // A certConf body holding one CertStatus with a 20-byte all-zero certHash, a
        // BigInteger-backed certReqId of 1 and the accepted status with a one-string free text.
        PKIBody body = new PKIBody(PKIBody._CERTCONF, new CertConfirmContent(new CertStatus[] {
                new CertStatus(new Asn1OctetString(new byte[20]), new com.objsys.asn1j.runtime.Asn1BigInteger(BigInteger.ONE), status)}));

        ProtectedPart decoded = again(new ProtectedPart(header, body), new ProtectedPart());
        assertEquals(PKIBody._CERTCONF, decoded.body.getChoiceID());
        CertStatus certStatus = ((CertConfirmContent) decoded.body.getElement()).elements[0];
        // Reads back values from three nesting depths: the free text inside statusInfo, the
        // certReqId and the header's transactionID.
        assertEquals("tamam", certStatus.statusInfo.statusString.elements[0].value);
        assertEquals(BigInteger.ONE, certStatus.certReqId.value);
        assertArrayEquals(new byte[] {1, 2, 3}, decoded.header.transactionID.value);
    }

    @Test
    public void attributeCertificateBuiltFromValues() throws Exception {
        Certificate issuerCert = decode(new Certificate(), resource("/x509/ca.der"));
        // The holder's IssuerSerial takes its serial from the decoded CA certificate; the third
        // component is null.
        IssuerSerial baseCertificateID = new IssuerSerial(names("http://ca.example.org"),
                issuerCert.tbsCertificate.serialNumber, null);
        // Version 1, a V2Form issuer that names the authority by URI, serial 77, a 2026 to 2027
        // validity in GeneralizedTime and an empty attribute list; the two trailing components are
        // null.
        AttributeCertificateInfo info = new AttributeCertificateInfo(new Asn1Integer(1),
                new Holder(baseCertificateID, null, null),
                new AttCertIssuer(AttCertIssuer._V2FORM, new V2Form(names("http://aa.example.org"), null, null)),
                sha256WithRsa(), new com.objsys.asn1j.runtime.Asn1BigInteger(BigInteger.valueOf(77)),
                new AttCertValidityPeriod(new Asn1GeneralizedTime("20260101000000Z"), new Asn1GeneralizedTime("20270101000000Z")),
                new AttributeCertificateInfo_attributes(new tr.gov.norverix.uekae.esya.asn.x509.Attribute[0]), null, null);
        // Asn1BitString(16, {5, 6}) declares 16 bits, exactly the two bytes given, so no trailing
        // bits are unused.
        AttributeCertificate ac = new AttributeCertificate(info, sha256WithRsa(),
                new com.objsys.asn1j.runtime.Asn1BitString(16, new byte[] {5, 6}));

        AttributeCertificate decoded = again(ac, new AttributeCertificate());
        assertEquals(ac.signatureValue, decoded.signatureValue);
        assertEquals(info.attrCertValidityPeriod, decoded.acinfo.attrCertValidityPeriod);
        assertEquals(issuerCert.tbsCertificate.serialNumber.value, decoded.acinfo.holder.baseCertificateID.serial.value);
        assertEquals(AttCertIssuer._V2FORM, decoded.acinfo.issuer.getChoiceID());
        // getTime parses the decoded GeneralizedTime into a Calendar; 20270101000000Z gives the
        // year 2027.
        assertEquals(2027, decoded.acinfo.attrCertValidityPeriod.notAfterTime.getTime().get(java.util.Calendar.YEAR));
    }

    @Test
    public void signPolicyInfoBuiltFromValues() throws Exception {
        // The mandated signed attribute list holds one OID and is compared by equals with its
        // decoded copy at the end.
        CMSAttrs signed = new CMSAttrs(new Asn1ObjectIdentifier[] {new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 4})});
        // The first and last components are null; signed attributes are mandated as above,
        // unsigned ones are an empty list, certificate references are for the signer only and no
        // certificate info is required.
        SignerRules signerRules = new SignerRules(null, signed, new CMSAttrs(new Asn1ObjectIdentifier[0]),
                CertRefReq.signerOnly(), CertInfoReq.none(), null);
        SignerAndVerifierRules rules = new SignerAndVerifierRules(signerRules,
                new VerifierRules(new CMSAttrs(new Asn1ObjectIdentifier[0]), null));
        // Built empty and then filled field by field: clrCheck for end certificates and bothCheck
        // for CA certificates, so the two decoded fields can be told apart.
        CertRevReq revReq = new CertRevReq();
        revReq.endCertRevReq = new RevReq(EnuRevReq.clrCheck(), null);
        revReq.caCerts = new RevReq(EnuRevReq.bothCheck(), null);
        // An empty trust point list, a null third component, attribute trust FALSE with
        // claimedAttribute, and an empty algorithm constraint set.
        CommonRules common = new CommonRules(rules, new SigningCertTrustCondition(new CertificateTrustTrees(
                new tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertificateTrustPoint[0]), revReq),
                null, new AttributeTrustCondition(new Asn1Boolean(false), HowCertAttribute.claimedAttribute()),
                new AlgorithmConstraintSet(), null);
        // The one commitment rule selects a single recognized commitment type by OID.
        CommitmentRule commitment = new CommitmentRule(new SelectedCommitmentTypes(new SelectedCommitmentTypes_element[] {
                new SelectedCommitmentTypes_element(SelectedCommitmentTypes_element._RECOGNIZEDCOMMITMENTTYPE,
                        new CommitmentType(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 6, 1})))}));
        // The signing period has only a start time, and the fourth component is null.
        SignatureValidationPolicy policy = new SignatureValidationPolicy(
                new SigningPeriod(new Asn1GeneralizedTime("20260101000000Z"), null), common,
                new CommitmentRules(new CommitmentRule[] {commitment}), null);
        SignPolicyInfo info = new SignPolicyInfo(new Asn1ObjectIdentifier(new int[] {2, 16, 792, 1, 61, 0, 1}),
                new Asn1GeneralizedTime("20260101000000Z"), names("http://policy.example.org"),
                new DirectoryString(DirectoryString._UTF8STRING, new Asn1UTF8String("Elektronik imza")), policy);

        SignPolicyInfo decoded = again(info, new SignPolicyInfo());
        // toString gives the dotted form, so this comparison covers every arc of the identifier.
        assertEquals("2.16.792.1.61.0.1", decoded.signPolicyIdentifier.toString());
        assertEquals("Elektronik imza", ((Asn1UTF8String) decoded.fieldOfApplication.getElement()).value);
        CommonRules decodedCommon = decoded.signatureValidationPolicy.commonRules;
        // bothCheck was set only on caCerts, so this value shows that decoding kept the two RevReq
        // fields apart.
        assertEquals(EnuRevReq._BOTHCHECK, decodedCommon.signingCertTrustCondition.signerRevReq.caCerts.enuRevReq.value);
        assertEquals(signed, decodedCommon.signerAndVeriferRules.signerRules.mandatedSignedAttr);
        assertEquals(1, decoded.signatureValidationPolicy.commitmentRules.elements.length);
    }

    @Test
    public void twoDecodingsOfTheSameBytesAreEqual() throws Exception {
        // Each row holds a value to encode, followed by two empty instances that will both decode
        // the same bytes.
        Asn1Type[][] values = {
                {new AlgAndLength(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 1, 1}), new Asn1Integer(2048), null),
                        new AlgAndLength(), new AlgAndLength()},
                {new KEKIdentifier(new Asn1OctetString(new byte[] {1, 2, 3}), new Asn1GeneralizedTime("20260101000000Z"), null),
                        new KEKIdentifier(), new KEKIdentifier()},
                {new RecipientKeyIdentifier(new Asn1OctetString(new byte[] {4, 5, 6}), null, null),
                        new RecipientKeyIdentifier(), new RecipientKeyIdentifier()}};
        for (Asn1Type[] value : values) {
            byte[] der = encode(value[0]);
            decode(value[1], der);
            decode(value[2], der);
            // Two separately decoded objects must be equal and hash alike, which holds only if
            // equals and hashCode compare contents and not identity.
            assertEquals(value[1], value[2]);
            assertEquals(value[1].hashCode(), value[2].hashCode());
        }
    }

    @Test
    public void cvCertificatesBuiltFromValues() throws Exception {
        ElcPuK puk = new ElcPuK();
        // The 65-byte all-zero public point is what the passport body check later compares byte
        // for byte.
        puk.oid = new Asn1ObjectIdentifier(new int[] {0, 4, 0, 127, 0, 7, 2, 2, 2, 2, 3});
        puk.publicPoint = new Asn1OctetString(new byte[65]);
        // The second array becomes the Chat's discretionaryDO and is read back below as {0x03}.
        Chat chat = new Chat(new byte[] {0x04, 0x00, 0x7F}, new byte[] {0x03});
        // The fourth argument, "TRDV000001", is the one read back as chr after decoding.
        CertContentTemplate body = new CertContentTemplate(new Asn1OctetString(new byte[] {0}),
                new Asn1OctetString("TRCVCA00001".getBytes()), puk, new Asn1OctetString("TRDV000001".getBytes()), chat,
                new Asn1OctetString(new byte[] {2, 6, 1, 2, 1, 2}), new Asn1OctetString(new byte[] {2, 7, 1, 2, 1, 2}));
        // The signature is 64 zero bytes, and its length is checked after the round trip.
        SelfDescCVC cvc = new SelfDescCVC(body, new byte[64]);

        SelfDescCVC decoded = again(cvc, new SelfDescCVC());
        assertArrayEquals("TRDV000001".getBytes(), decoded.certContentTemplate.chr.value);
        assertEquals(puk.oid, decoded.certContentTemplate.puk.oid);
        assertEquals(64, decoded.signature.value.length);

        // The passport body reuses the same puk and chat, together with an integer 0 and two octet
        // strings.
        PassportCVCertificateBody passport = new PassportCVCertificateBody(new Asn1Integer(0),
                new Asn1OctetString("TRCVCA00001".getBytes()), puk, new Asn1OctetString("TRIS000001".getBytes()), chat);
        PassportCVCertificateBody decodedPassport = again(passport, new PassportCVCertificateBody());
        assertArrayEquals(puk.publicPoint.value, decodedPassport.puk.publicPoint.value);
        assertArrayEquals(new byte[] {0x03}, decodedPassport.chat.discretionaryDO.value);
    }

    @Test
    public void storeRecordsAndControlMessages() throws Exception {
        Certificate ca = decode(new Certificate(), resource("/x509/ca.der"));
        // The root record holds the CA certificate's full encoding plus its serial, issuer and
        // subject, all taken from the decoded certificate.
        DepoASNSilinecekKokSertifika root = new DepoASNSilinecekKokSertifika(encode(ca),
                ca.tbsCertificate.serialNumber, ca.tbsCertificate.issuer, ca.tbsCertificate.subject);
        DepoASNSilinecekKokSertifika decodedRoot = again(root, new DepoASNSilinecekKokSertifika());
        // The decoded subject Name must equal the certificate's by equals.
        assertEquals(ca.tbsCertificate.subject, decodedRoot.kokSubjectName);
        // The record is built from two byte arrays, and the second one is read back as imza.
        DepoASNRawImza raw = again(new DepoASNRawImza(new byte[] {1, 2}, new byte[] {3, 4, 5}), new DepoASNRawImza());
        assertArrayEquals(new byte[] {3, 4, 5}, raw.imza.value);

        // The open type wraps bytes already encoded from a PrintableString, so to these messages
        // the parameter list is content held as encoded bytes.
        ESYAParametreleri params = new ESYAParametreleri(new com.objsys.asn1j.runtime.Asn1OpenType[] {
                new com.objsys.asn1j.runtime.Asn1OpenType(encode(new Asn1PrintableString("parametre")))});
        ESYACAControlReqMsg req = again(new ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi.startCA(), params),
                new ESYACAControlReqMsg());
        assertEquals(ESYACAControlReqMsg_islemtipi._STARTCA, req.islemtipi.value);
        assertEquals(params, req.params);

        // Initialization status comes from a named value, and the two service statuses come from
        // numbers.
        ESYACAStatus status = new ESYACAStatus(ESYACAStatus_initializationStatus.initialized(),
                ESYACAStatus_certificationServiceStatus.valueOf(1), ESYACAStatus_crlServiceStatus.valueOf(0));
        // A return code of 0, a reply type of 1, a message with non-ASCII letters, an empty
        // string, and the status and params from above; the message must come back exactly as
        // given.
        ESYACAControlRepMsg rep = again(new ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu.valueOf(0),
                ESYACAControlRepMsg_cevapislemtipi.valueOf(1), "başlatıldı", "", status, params), new ESYACAControlRepMsg());
        assertEquals("başlatıldı", rep.message.value);
        assertEquals(status, rep.status);
    }

    @Test
    public void wrongTagMissingElementAndDuplicateSetMemberFail() throws Exception {
        // Works on a copy and turns the first byte, the outer tag, into 0x31, the universal SET
        // tag, which PKIMessage's SEQUENCE must not accept.
        byte[] ir = resource("/cmp/ir-ra.der").clone();
        ir[0] = 0x31;
        try {
            // Any Asn1Exception counts here; the subtype is not pinned.
            decode(new PKIMessage(), ir);
            fail("SET decoded as PKIMessage");
        } catch (Asn1Exception expected) {
        }
        try {
            // The header is null while the body is pkiconf with NULL, so encoding must throw
            // because the required header is missing.
            encode(new PKIMessage(null, new PKIBody(PKIBody._PKICONF, com.objsys.asn1j.runtime.Asn1Null.NULL_VALUE), null, null));
            fail("PKIMessage without header encoded");
        } catch (Asn1MissingRequiredException expected) {
        }
        // UnformattedPostalAddress ::= SET { printable-address SEQUENCE OF PrintableString OPTIONAL, teletex-string OPTIONAL }
        byte[] twice = {0x31, 0x0a, 0x30, 0x03, 0x13, 0x01, 0x41, 0x30, 0x03, 0x13, 0x01, 0x42};
        try {
            decode(new UnformattedPostalAddress(), twice);
            fail("SET with a member twice decoded");
        } catch (Asn1SetDuplicateException expected) {
        }
        // CommonRules { [4] AlgorithmConstraintSet {}, [3] AttributeTrustCondition { FALSE, claimedAttribute } }: [3] comes too late
        byte[] outOfOrder = {0x30, 0x0e, (byte) 0xa4, 0x02, 0x30, 0x00, (byte) 0xa3, 0x08, 0x30, 0x06, 0x01, 0x01, 0x00, 0x0a, 0x01, 0x00};
        try {
            decode(new CommonRules(), outOfOrder);
            fail("CommonRules out of order decoded");
        } catch (Asn1SeqOrderException expected) {
        }
    }
}
