/*
 * Gathers every setting a signature operation reads into one object. The sub-configurations are
 * made together with this object and cannot be replaced, so they are changed in place through
 * their getters.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationPolicy;

/**
 * A signature operation's configuration: the certificate validation policy and settings, the time-stamp
 * settings, the algorithms and the signing parameters.
 */
public class Config {
    /**
     * Only the validation policy can be replaced, through its setter.
     */
    private ValidationPolicy mCertificateValidationPolicies = new ValidationPolicy();
    /**
     * Being final, this and the following three sub-configurations are the same objects for the
     * whole life of the Config. A change made through a getter is seen by everything that shares
     * this Config.
     */
    private final TimestampConfig mTimestampConfig = new TimestampConfig();
    private final CertificateValidationConfig mCertificateValidationConfig = new CertificateValidationConfig();
    private final ParameterConfig mParameters = new ParameterConfig();
    private final AlgorithmsConfig mAlgorithmsConfig = new AlgorithmsConfig();

    public ValidationPolicy getCertificateValidationPolicies() {
        return mCertificateValidationPolicies;
    }

    public void setCertificateValidationPolicies(ValidationPolicy aPolicy) {
        mCertificateValidationPolicies = aPolicy;
    }

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public CertificateValidationConfig getCertificateValidationConfig() {
        return mCertificateValidationConfig;
    }

    public ParameterConfig getParameters() {
        return mParameters;
    }

    public AlgorithmsConfig getAlgorithmsConfig() {
        return mAlgorithmsConfig;
    }
}
