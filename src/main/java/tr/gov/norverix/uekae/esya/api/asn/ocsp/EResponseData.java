/*
 * Reads an OCSP responder's signed data: production time, responder identity and single responses.
 * The responder accessors split on the responderID choice, so at most one of the by-key and
 * by-name getters returns a value and the other returns null.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1OctetString;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

import java.util.Calendar;

/**
 * The data an OCSP responder signs: responder, production time and the single responses.
 */
public class EResponseData extends BaseASNWrapper<ResponseData> {

    public EResponseData(ResponseData aObject) {
        super(aObject);
    }

    public Calendar getProducedAt() {
        // Any failure converting the stored time is rethrown unchecked as ESYARuntimeException, so
        // callers need no checked handling.
        try {
            return mObject.producedAt.getTime();
        } catch (Exception e) {
            throw new ESYARuntimeException(e);
        }
    }

    /** ResponderID._BYNAME (1) or ResponderID._BYKEY (2). */
    public int getResponderIDType() {
        return mObject.responderID.getChoiceID();
    }

    public byte[] getResponderIdByKey() {
        return getResponderIDType() == ResponderID._BYKEY ? ((Asn1OctetString) mObject.responderID.getElement()).value : null;
    }

    public EName getResponderIdByName() {
        return getResponderIDType() == ResponderID._BYNAME ? new EName((Name) mObject.responderID.getElement()) : null;
    }

    public EResponderID getResponderID() {
        return new EResponderID(mObject.responderID);
    }

    /**
     * The index is not checked: a negative or too-large index throws
     * ArrayIndexOutOfBoundsException. Index 0 is the first response, which
     * EOCSPResponse.getSingleResponse uses.
     */
    public ESingleResponse getSingleResponse(int aIndex) {
        return new ESingleResponse(mObject.responses.elements[aIndex]);
    }
}
