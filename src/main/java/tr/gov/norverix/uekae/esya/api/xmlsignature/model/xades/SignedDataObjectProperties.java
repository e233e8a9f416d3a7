/*
 * Reads xades:SignedDataObjectProperties at construction into three lists. Its DataObjectFormat,
 * AllDataObjectsTimeStamp and IndividualDataObjectsTimeStamp children are each kept in document
 * order and read by count and index. Children of other names are ignored.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The xades:SignedDataObjectProperties: the data object formats and the content time-stamps.
 */
public class SignedDataObjectProperties extends XAdESBaseElement {
    private final List<DataObjectFormat> mFormats = new ArrayList<DataObjectFormat>();
    private final List<AllDataObjectsTimeStamp> mAllDataObjectsTimeStamps = new ArrayList<AllDataObjectsTimeStamp>();
    private final List<IndividualDataObjectsTimeStamp> mIndividualDataObjectsTimeStamps = new ArrayList<IndividualDataObjectsTimeStamp>();

    public SignedDataObjectProperties(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        // Each kind is collected in a separate pass, so the order between kinds is lost. For
        // example, children A1, F1, A2 give formats [F1] and all-data time-stamps [A1, A2].
        for (Element format : selectChildElements(aElement, Constants.NS_XADES_1_3_2, "DataObjectFormat")) {
            mFormats.add(new DataObjectFormat(format, aContext));
        }
        for (Element timeStamp : selectChildElements(aElement, Constants.NS_XADES_1_3_2, "AllDataObjectsTimeStamp")) {
            // A failing child constructor stops construction and propagates its
            // XMLSignatureException.
            mAllDataObjectsTimeStamps.add(new AllDataObjectsTimeStamp(timeStamp, aContext));
        }
        for (Element timeStamp : selectChildElements(aElement, Constants.NS_XADES_1_3_2, "IndividualDataObjectsTimeStamp")) {
            mIndividualDataObjectsTimeStamps.add(new IndividualDataObjectsTimeStamp(timeStamp, aContext));
        }
    }

    public int getDataObjectFormatCount() {
        return mFormats.size();
    }

    public DataObjectFormat getDataObjectFormat(int aIndex) {
        // Valid indices run from 0 to the matching count minus 1. Others throw
        // IndexOutOfBoundsException.
        return mFormats.get(aIndex);
    }

    public int getAllDataObjectsTimeStampCount() {
        return mAllDataObjectsTimeStamps.size();
    }

    public AllDataObjectsTimeStamp getAllDataObjectsTimeStamp(int aIndex) {
        return mAllDataObjectsTimeStamps.get(aIndex);
    }

    public int getIndividualDataObjectsTimeStampCount() {
        return mIndividualDataObjectsTimeStamps.size();
    }

    public IndividualDataObjectsTimeStamp getIndividualDataObjectsTimeStamp(int aIndex) {
        return mIndividualDataObjectsTimeStamps.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "SignedDataObjectProperties";
    }
}
