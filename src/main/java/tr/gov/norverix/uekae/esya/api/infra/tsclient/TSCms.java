package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.objsys.asn1j.runtime.Asn1Exception;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class TSCms {

    private ETSTInfo tstInfo;
    private ESignedData signedData;

    // Encoded text table, decoded once when the class is loaded
    private static final String[] strings = {decode(""), decode("")};

    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
		case 0:
		    key = 37;
		    break;
		case 1:
		    key = 59;
		    break;
		case 2:
		    key = 28;
		    break;
		case 3:
		    key = 28;
		    break;
		default:
		    key = 43;
		    break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }

    /**
     * Constructs <code>TSCms</code> from a <code>ETimeStampResponse</code> object.
     * @param aCevap
     * @throws com.objsys.asn1j.runtime.Asn1Exception
     * @throws java.io.IOException
     * @throws ESYAException
     */
    public TSCms(ETimeStampResponse aCevap) throws Asn1Exception, IOException, ESYAException {
	if (aCevap == null || aCevap.getContentInfo() == null) {
	    throw new ESYAException(strings[0]);
	}

	signedData = new ESignedData(aCevap.getContentInfo().getContent());
	tstInfo = new ETSTInfo(signedData
		.getEncapsulatedContentInfo().getContent());
    }

    /**
     * Constructs <code>TSCms</code> from a <code>byte</code> array.
     * @param aCevap
     * @throws com.objsys.asn1j.runtime.Asn1Exception
     * @throws java.io.IOException
     * @throws ESYAException
     */
    public TSCms(byte[] aCevap) throws Asn1Exception, IOException, ESYAException {
	ETimeStampResponse response = new ETimeStampResponse(aCevap);
	if (aCevap == null || response.getContentInfo() == null)
	    throw new ESYAException(strings[1]);

	signedData = new ESignedData(response.getContentInfo().getContent());
	tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo()
		.getContent());
    }

    /**
     * Constructs <code>TSCms</code> from a <code>ESignedData</code> object.
     * @param aSignedData
     * @throws com.objsys.asn1j.runtime.Asn1Exception
     * @throws java.io.IOException
     * @throws ESYAException
     */
    public TSCms(ESignedData aSignedData) throws Asn1Exception, IOException, ESYAException {
	this.signedData = aSignedData;
	this.tstInfo = new ETSTInfo(signedData
		.getEncapsulatedContentInfo().getContent());
    }

    /**
     * Returns {@link ETSTInfo} object.
     */
    public ETSTInfo getTSTInfo() {
	return tstInfo;
    }

    /**
     * Returns timestamped hashed document which is stored inside <code>ETSTInfo</code>
     */
    public byte[] getTimestampedHashedMessage() {
	return tstInfo.getHashedMessage();
    }

    /**
     * Returns {@link ESignedData} object.
     */
    public ESignedData getSignedData() {
	return signedData;
    }
}
