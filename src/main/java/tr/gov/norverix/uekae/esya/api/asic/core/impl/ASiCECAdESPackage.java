package tr.gov.norverix.uekae.esya.api.asic.core.impl;

import tr.gov.norverix.uekae.esya.api.asic.model.asicmanifest.ASiCManifest;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An ASiC-E container with CAdES signatures (ETSI EN 319 162-1): a zip of the data files, a mimetype entry and,
 * under META-INF, ASiCManifest files each naming a CAdES signature (detached, over the manifest) and the files it
 * covers with their digests.
 */
public class ASiCECAdESPackage {
    private final Map<String, byte[]> mEntries = new LinkedHashMap<String, byte[]>();
    private final List<ASiCManifest> mManifests = new ArrayList<ASiCManifest>();
    private final Map<ASiCManifest, byte[]> mManifestBytes = new HashMap<ASiCManifest, byte[]>();

    public ASiCECAdESPackage(InputStream aContainer) throws ESYAException {
        try (ZipInputStream zip = new ZipInputStream(aContainer)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                mEntries.put(entry.getName(), zip.readAllBytes());
            }
        } catch (IOException e) {
            throw new ESYAException("cannot read the ASiC container", e);
        }
        for (Map.Entry<String, byte[]> entry : mEntries.entrySet()) {
            if (entry.getKey().matches("META-INF/ASiCManifest[^/]*\\.xml")) {
                ASiCManifest manifest = new ASiCManifest(entry.getValue());
                mManifests.add(manifest);
                mManifestBytes.put(manifest, entry.getValue());
            }
        }
    }

    public List<ASiCManifest> getManifests() {
        return mManifests;
    }

    /** True when every file the manifest names is in the container with the digest it gives. */
    boolean matches(ASiCManifest aManifest) throws ESYAException {
        for (ASiCManifest.Reference reference : aManifest.getDataObjectReferences()) {
            // the manifest names a file by a URI reference: percent-encoded, UTF-8 (a '+' is a '+')
            byte[] content = mEntries.get(URLDecoder.decode(reference.getUri().replace("+", "%2B"), StandardCharsets.UTF_8));
            if (content == null || reference.getDigestAlg() == null
                    || !Arrays.equals(reference.getDigestValue(), DigestUtil.digest(reference.getDigestAlg(), content))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates each manifest's signature: a manifest that does not match its files gives an InvalidManifestResult;
     * a matching one's CAdES signature is validated over the manifest by SignedDataValidation with the parameters.
     */
    public List<SignatureValidationResult> verifyAll(Map<String, Object> aParameters) throws ESYAException {
        List<SignatureValidationResult> results = new ArrayList<SignatureValidationResult>();
        for (final ASiCManifest manifest : mManifests) {
            if (!matches(manifest)) {
                results.add(new InvalidManifestResult(this, manifest));
                continue;
            }
            Map<String, Object> parameters = new HashMap<String, Object>(aParameters);
            parameters.put(AllEParameters.P_EXTERNAL_CONTENT, (ISignable) () -> mManifestBytes.get(manifest));
            byte[] signature = mEntries.get(manifest.getSignatureReference().getUri());
            if (signature == null) {
                throw new ESYAException("the signature " + manifest.getSignatureReference().getUri() + " is not in the container");
            }
            results.addAll(new SignedDataValidation().verify(signature, parameters).getSDValidationResults());
        }
        return results;
    }
}
