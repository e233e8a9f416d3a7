/*
 * Holds the settings for a visible PDF signature: its position, location, image, text and font. A
 * static initializer fills the shared font name and encoding by XOR-decoding character arrays and
 * turns on font embedding. Each constructor call then loads an iText BaseFont from those three
 * static values and wraps it in a Font. The static fields are public and mutable, so changing them
 * before construction changes the font of every instance built afterwards.
 */
package tr.gov.norverix.uekae.esya.api.pades;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;
import java.net.URL;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class VisibleSignature {
    public static String FONT_NAME;
    public static String FONT_ENCODING;
    public static boolean FONT_EMBEDDED;

    /**
     * Position, location, image and text stay null until their setters are called; only the font
     * is filled by the constructor.
     */
    private Position position;
    private String location;
    private URL image;
    private String text;

    private Font font;

    static {
        {
            // Each character is XORed with a key picked by its index modulo 5, so the five keys
            // repeat every five characters; for example index 7 gives 7 % 5 = 2 and key 83. The
            // decoded text is interned.
            String encoded = "";
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            FONT_NAME = new String(chars).intern();
        }
        {
            // Same key cycle as the name block above; the result is the encoding argument later
            // given to BaseFont.createFont.
            String encoded = "";
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            FONT_ENCODING = new String(chars).intern();
        }
        // Tells createFont to embed the font program in the generated PDF.
        FONT_EMBEDDED = true;
    }

    public VisibleSignature() throws ESYAException {
        BaseFont baseFont;
        try {
            // Both checked exceptions from font loading are wrapped in ESYAException, so a failed
            // load makes construction fail instead of leaving font null.
            baseFont = BaseFont.createFont(FONT_NAME, FONT_ENCODING, FONT_EMBEDDED);
            font = new Font(baseFont);
        } catch (IOException e) {
            throw new ESYAException(e);
        } catch (DocumentException e) {
            throw new ESYAException(e);
        }
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public URL getImage() {
        return image;
    }

    public void setImage(URL image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    /**
     * Replaces the font built by the constructor; the value is stored as given, null included.
     */
    public void setFont(Font font) {
        this.font = font;
    }
}
