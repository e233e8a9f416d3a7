package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element;

/**
 * One element of an OCSP responder's configuration (a signer, a CA it answers for). The responder program that
 * reads and uses these lies outside this library.
 */
public interface IOcspConfigElement {
}
