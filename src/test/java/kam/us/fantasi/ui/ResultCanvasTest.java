/*
 * Opens a long definition from the search list and checks that its result screen scrolls. Each
 * painted line stays at least 38 pixels narrower than the canvas. Key '8' and the DOWN game action
 * together scroll to the closing line, and a mix of '2', '0' and UP scrolls back to the opening
 * lines. Back then returns to the same search canvas.
 */
package kam.us.fantasi.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import kam.us.fantasi.dictionary.Kamusku;

public class ResultCanvasTest {

    @Test
    public void scrollingReachesTheLastLineOfALongDefinition() {
        Kamusku app = Phone.start();
        final SearchCanvas canvas = app.canvas;
        Phone.type(canvas, "2");
        Phone.waitUntil(() -> Phone.shown(canvas).contains("anggaran"));
        // Six '#' presses move the selection six words down the list, onto the word whose
        // definition opens as "Anggaran".
        Phone.type(canvas, "######");
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        ResultCanvas result = (ResultCanvas) Phone.current(app);
        assertTrue(Phone.shown(result).startsWith("Anggaran\n(e) rencana keuangan"));
        // The first page ends before the definition's last word, so the text must be scrolled to
        // reach "triwulan.".
        assertFalse(Phone.shown(result).contains("triwulan."));
        assertTrue(Phone.widest(result) <= result.getWidth() - 38);
        for (int i = 0; i < 11; ++i) {
            // Even presses send '8' and odd presses send the DOWN key code, so eleven presses
            // exercise both ways of scrolling down.
            result.keyPressed(i % 2 == 0 ? '8' : result.getKeyCode(Canvas.DOWN));
        }
        assertTrue(Phone.shown(result), Phone.shown(result).endsWith("\ntriwulan.\n"));
        assertFalse(Phone.shown(result).contains("(e) rencana keuangan"));
        for (int i = 0; i < 11; ++i) {
            // Three '2', four '0' and four UP presses bring the definition's opening lines back
            // into view.
            result.keyPressed(i < 3 ? '2' : i < 7 ? '0' : result.getKeyCode(Canvas.UP));
        }
        assertTrue(Phone.shown(result).contains("(e) rencana keuangan"));
        Phone.press(app, "Back");
        assertSame(canvas, Phone.current(app));
    }
}
