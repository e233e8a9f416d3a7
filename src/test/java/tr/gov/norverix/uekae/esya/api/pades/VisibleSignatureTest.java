/*
 * Tests that VisibleSignature takes its font from public static settings. With the default
 * settings, construction throws ESYAException. With Helvetica, Cp1252 and no embedding,
 * construction works, and the position and text round-trip through their setters. The static
 * values are saved first and restored in finally, so other tests in the same JVM see the defaults
 * again.
 */
package tr.gov.norverix.uekae.esya.api.pades;

import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import static org.junit.Assert.*;

/**
 * The visible signature's font comes from the public settings; their defaults are hidden (blank).
 */
public class VisibleSignatureTest {

    @Test
    public void fontFromTheSettings() throws Exception {
        String name = VisibleSignature.FONT_NAME, encoding = VisibleSignature.FONT_ENCODING;
        boolean embedded = VisibleSignature.FONT_EMBEDDED;
        try {
            // The blank defaults make the font lookup fail, and the constructor reports this as
            // ESYAException.
            new VisibleSignature();
            fail("iText took the blank default font");
        } catch (ESYAException expected) {
        }
        try {
            // Helvetica is one of the standard PDF fonts, so iText can create it with no font file
            // when it is not embedded.
            VisibleSignature.FONT_NAME = "Helvetica";
            VisibleSignature.FONT_ENCODING = "Cp1252";
            VisibleSignature.FONT_EMBEDDED = false;
            VisibleSignature signature = new VisibleSignature();
            assertEquals("Helvetica", signature.getFont().getBaseFont().getPostscriptFontName());
            Position position = new Position(36, 36, 200, 50);
            signature.setPosition(position);
            signature.setText("İmzalayan: Test");
            // The position is stored by reference, not copied.
            assertSame(position, signature.getPosition());
            assertEquals("İmzalayan: Test", signature.getText());
        } finally {
            VisibleSignature.FONT_NAME = name;
            VisibleSignature.FONT_ENCODING = encoding;
            VisibleSignature.FONT_EMBEDDED = embedded;
        }
    }
}
