/*
 * Keeps the validation data gathered for each time-stamp of a signature, keyed by the time-stamp
 * object.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The validation data collected for a signature's time-stamps.
 */
public class CertValidationData {
    /**
     * The identity map keys entries by the time-stamp object, not by equals. Two equal but
     * separate time-stamps keep separate entries, and adding data for the same object again
     * replaces the earlier entry.
     */
    private final Map<XAdESTimeStamp, TimeStampValidationData> mTSValidationData = new IdentityHashMap<XAdESTimeStamp, TimeStampValidationData>();

    /**
     * Returns null when no data was added for this object.
     */
    public TimeStampValidationData getTSValidationDataForTS(XAdESTimeStamp aTimeStamp) {
        return mTSValidationData.get(aTimeStamp);
    }

    public void addTSValidationData(XAdESTimeStamp aTimeStamp, TimeStampValidationData aData) {
        mTSValidationData.put(aTimeStamp, aData);
    }
}
