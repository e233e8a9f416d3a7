package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class CommitmentType extends Asn1Type {

    private static final long serialVersionUID = 0x37;
    public Asn1ObjectIdentifier identifier;
    public DirectoryString fieldOfApplication;
    public DirectoryString semantics;


    public CommitmentType() {
        init();
    }

    public CommitmentType(Asn1ObjectIdentifier identifier_, DirectoryString fieldOfApplication_, DirectoryString semantics_) {
        identifier = identifier_;
        fieldOfApplication = fieldOfApplication_;
        semantics = semantics_;
    }

    public CommitmentType(Asn1ObjectIdentifier identifier_) {
        identifier = identifier_;
    }

    public CommitmentType(int[] identifier_, DirectoryString fieldOfApplication_, DirectoryString semantics_) {
        identifier = new Asn1ObjectIdentifier(identifier_);
        fieldOfApplication = fieldOfApplication_;
        semantics = semantics_;
    }

    public CommitmentType(int[] identifier_) {
        identifier = new Asn1ObjectIdentifier(identifier_);
    }

    public void init() {
        identifier = null;
        fieldOfApplication = null;
        semantics = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int need_tlvLen) throws Asn1Exception, IOException {
        int size = need_tlvLen;
        if (explicit) {
            try {
                try {
                    size = matchTag(decBuf, Asn1Tag.SEQUENCE);

                } catch (Asn1Exception aex_1) {
                    throw (aex_1);
                } catch (IOException ioex_1) {
                    throw (ioex_1);
                }
            } catch (Asn1Exception aex_1) {
                throw (aex_1);
            } catch (IOException ioex_1) {
                throw (ioex_1);
            }

        }

        init();
        Asn1BerDecodeContext focusContext = new Asn1BerDecodeContext(decBuf, size);
        IntHolder lenHolder = new IntHolder();

        try {
            if (!focusContext.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
                try {
                    throw (new Asn1MissingRequiredException(decBuf, stringTable[5]));

                } catch (Asn1MissingRequiredException aex_2) {
                    throw aex_2;
                }

            }

            identifier = new Asn1ObjectIdentifier();
            identifier.decode(decBuf, true, lenHolder.value);
            if (SignPolExtensions.flowGuard == 0) {
                try {
                    if (focusContext.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {

                        fieldOfApplication = new DirectoryString();
                        fieldOfApplication.decode(decBuf, true, lenHolder.value);

                    }
                } catch (Asn1Exception aex_2) {
                    throw aex_2;
                }
                try {
                    if (focusContext.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {

                        int savepos_1 = decBuf.getByteCount();

                        semantics = new DirectoryString();
                        semantics.decode(decBuf, true, lenHolder.value);
                        int lengthDiff_2 = decBuf.getByteCount() - savepos_1;
                        // -9999 marks an indefinite length
                        if (lengthDiff_2 != lenHolder.value && lenHolder.value != -9999) {
                            throw (new Asn1InvalidLengthException());

                        }

                    }
                } catch (Asn1Exception aex_2) {
                    throw aex_2;
                }
                try {
                    if (!focusContext.expired()) {
                        Asn1Tag nextTag_0 = decBuf.peekTag();
                        if (nextTag_0.equals((short) 0, (short) 0, 6) || nextTag_0.equals((short) 128, (short) 32, 0) || nextTag_0.equals((short) 128, (short) 32, 1)) {
                            throw new Asn1SeqOrderException();

                        }

                    }
                } catch (Asn1Exception aex_2) {
                    throw aex_2;
                }
                return;
            }
            throw (new Asn1MissingRequiredException(decBuf, stringTable[5]));
        } catch (Asn1Exception aex_2) {
            throw aex_2;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) throws Asn1Exception {
        int bytesEncoded = 0;
        if (semantics != null) {
            int lenpos_0 = semantics.encode(encBuf, true);
            bytesEncoded += lenpos_0;
            bytesEncoded += encBuf.encodeTagAndLength((short) 128, (short) 32, 1, lenpos_0);

        }
        if (fieldOfApplication != null) {
            int lenpos_1 = fieldOfApplication.encode(encBuf, true);
            bytesEncoded += lenpos_1;
            bytesEncoded += encBuf.encodeTagAndLength((short) 128, (short) 32, 0, lenpos_1);

        }
        try {
            if (identifier != null) {
                int lenpos_2 = identifier.encode(encBuf, true);
                bytesEncoded += lenpos_2;
                if (SignPolExtensions.flowGuard == 0) {
                    if (explicit) {
                        bytesEncoded += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
                    }
                    return bytesEncoded;
                }

            }
            throw (new Asn1MissingRequiredException(stringTable[0]));

        } catch (Asn1Exception aex_3) {
            throw aex_3;
        }
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        try {
            indent(out, level);
            out.println(varName + stringTable[4]);
            if (identifier != null) {
                identifier.print(out, stringTable[2], level + 1);
            }

        } catch (Asn1MissingRequiredException mex_1) {
            throw (mex_1);
        }
        try {
            if (fieldOfApplication != null) {
                fieldOfApplication.print(out, stringTable[1], level + 1);
            }

        } catch (Asn1MissingRequiredException mex_1) {
            throw (mex_1);
        }
        try {
            if (semantics != null) {
                semantics.print(out, stringTable[3], level + 1);
            }

        } catch (Asn1MissingRequiredException mex_1) {
            throw (mex_1);
        }
        indent(out, level);
        out.println("");
    }

    private static final String[] stringTable;

    // the strings are stored XOR-masked and unmasked once when the class loads
    static {
        String[] strTab = new String[6];
        byte firstIndex = 0;
        String initialStr = "";
        int intVal = -1;
        do {
            String temp = initialStr;
            int keyVal = intVal;
            char[] arr = temp.toCharArray();

            for (int i = 0; i < arr.length; i++) {
                arr[i] = (char) (arr[i] ^ ((new String[]{"\u001c\u0013", "@¡", "\u0007\u007f", "1\\", "\u001aB"}[i % 5])).charAt(0));
            }
            String constValue = (new String(arr)).intern();

            switch (keyVal) {

                case 0:
                    strTab[firstIndex] = constValue;
                    firstIndex = 2;
                    initialStr = "";
                    intVal = 1;
                    break;

                case 1:
                    strTab[firstIndex] = constValue;
                    firstIndex = 3;
                    initialStr = "";
                    intVal = 2;
                    break;

                case 2:
                    strTab[firstIndex] = constValue;
                    firstIndex = 4;
                    initialStr = "";
                    intVal = 3;
                    break;

                case 3:
                    strTab[firstIndex] = constValue;
                    firstIndex = 5;
                    initialStr = "";
                    intVal = 4;
                    break;

                case 4:
                    strTab[firstIndex] = constValue;
                    intVal = 5;
                    break;

                default:

                    strTab[firstIndex] = constValue;
                    firstIndex = 1;
                    initialStr = "";
                    intVal = 0;
                    break;

            }
        }
        while (intVal != 5);
        stringTable = strTab;
        setKey(KeyHolder.ESignatureTypeMap);
    }
}
