/*
 * Exercises the search canvas: multi-tap typing, deletion, cursor moves, selection scrolling,
 * Show, FIRE and Exit. The word list is checked by polling the painted text until the expected
 * words appear. The first painted line is the typed prefix, and the matching words follow it. In
 * the unregistered app, opening "Bank" shows the demo notice, and Exit ends the MIDlet from both
 * the search screen and the result screen.
 */
package kam.us.fantasi.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import kam.us.fantasi.dictionary.Kamusku;

public class SearchCanvasTest {

    @Test
    public void typingListsWordsOfEveryFileHoldingThePrefix() {
        Kamusku app = Phone.start();
        final SearchCanvas canvas = app.canvas;
        // '2' twice within 900 ms is "b", whose words run from the first data file into the second
        Phone.type(canvas, "22");
        // The list is polled because the matching words are not yet painted right after the key
        // presses.
        Phone.waitUntil(() -> Phone.shown(canvas).contains("bunga"));
        assertTrue(Phone.shown(canvas).startsWith("b\nbank\nbea\nbilyet\nbunga\nbursa\n"));
        // '*' deletes, then "g" with "a" typed before it
        Phone.type(canvas, "*4");
        // After "*4" the prefix is "g", and LEFT puts the cursor ahead of that letter.
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        Phone.type(canvas, "2");
        Phone.waitUntil(() -> Phone.shown(canvas).contains("agio"));
        assertTrue(Phone.shown(canvas).startsWith("ag\nagio\nagunan\n"));
        // Narrowing the prefix to "ag" drops every word that starts with "a" but not with "ag",
        // such as "akseptasi".
        assertFalse(Phone.shown(canvas).contains("akseptasi"));
    }

    @Test
    public void selectionScrollsAndShowOpensTheDefinition() {
        Kamusku app = Phone.start();
        final SearchCanvas canvas = app.canvas;
        Phone.type(canvas, "2");
        Phone.waitUntil(() -> Phone.shown(canvas).contains("asuransi"));
        // ten rows fit: the eleventh word scrolls the first out of view
        Phone.type(canvas, "##########");
        assertFalse(Phone.shown(canvas).contains("agio"));
        // Ten moves down and nine moves up leave the selection one word below where it started, on
        // the word that opens as "Agunan".
        Phone.type(canvas, "000000000");
        Phone.press(app, "Show");
        String shown = Phone.shown((ResultCanvas) Phone.current(app));
        assertTrue(shown, shown.startsWith("Agunan\n(b) harta milik peminjam"));
    }

    @Test
    public void showKeepsTheDemoRestrictionAndNeedsASelection() {
        Kamusku app = Phone.start();
        final SearchCanvas canvas = app.canvas;
        // With no prefix typed, nothing is selected, so Show leaves the search canvas on screen.
        Phone.press(app, "Show");
        assertSame(canvas, Phone.current(app));
        Phone.type(canvas, "22");
        Phone.waitUntil(() -> Phone.shown(canvas).contains("bank"));
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        ResultCanvas result = (ResultCanvas) Phone.current(app);
        String shown = Phone.shown(result);
        // Because the app is unregistered, the definition is replaced by a notice beginning "Ini
        // adalah versi".
        assertTrue(shown, shown.startsWith("Bank\nIni adalah versi"));
        // Key '5' on the result screen returns to the same search canvas.
        result.keyPressed('5');
        assertSame(canvas, Phone.current(app));
    }

    @Test
    public void exitEndsTheMidletFromSearchAndResultScreens() {
        Kamusku app = Phone.start();
        Phone.press(app, "Exit");
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
        // After Exit, a fresh start creates a new instance that shows its search canvas again.
        app = Phone.start();
        final SearchCanvas canvas = app.canvas;
        Phone.type(canvas, "2");
        Phone.waitUntil(() -> Phone.shown(canvas).contains("agio"));
        Phone.press(app, "Show");
        assertTrue(Phone.current(app) instanceof ResultCanvas);
        // Exit on the result screen also ends the MIDlet, not just the search screen.
        Phone.press(app, "Exit");
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }
}
