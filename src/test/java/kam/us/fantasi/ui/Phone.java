package kam.us.fantasi.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import kam.us.fantasi.dictionary.Kamusku;

// Test helper: starts Kamusku as MicroEmulator's headless host does, presses its keys and soft keys,
// reads the record store, and as a Graphics records the text a screen paints (a missing image fails as on the phone)
public final class Phone extends Graphics {
    private final StringBuffer text = new StringBuffer();
    private Font font = Font.getDefaultFont();
    private int widest;

    public static Kamusku start() {
        Headless.main(new String[]{"--usesystemclassloader", "kam.us.fantasi.dictionary.Kamusku"});
        final Kamusku app = (Kamusku) MIDletBridge.getCurrentMIDlet();
        // The canvas may not be current yet when main returns, so this polls until it is.
        waitUntil(() -> current(app) == app.canvas);
        return app;
    }

    // The screen shown once the events posted so far are handled
    public static Displayable current(Kamusku app) {
        // callSerially runs only after the events already queued, so its countdown marks them
        // handled; after 5 s the screen current then is returned anyway.
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(app).callSerially(handled::countDown);
        try {
            handled.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return Display.getDisplay(app).getCurrent();
    }

    // Presses the soft key with this label on the current screen
    public static void press(Kamusku app, String label) {
        DisplayAccess access = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
        Displayable screen = current(app);
        // Only commands of the current screen are searched, and the first with this label wins; if
        // none matches, the test fails.
        for (Enumeration e = access.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
            Command command = ((CommandUI) e.nextElement()).getCommand();
            if (command.getLabel().equals(label)) {
                access.commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no " + label + " on " + screen);
    }

    public static void type(SearchCanvas canvas, String keys) {
        for (int i = 0; i < keys.length(); ++i) {
            // Each character is sent as a key code, since the keypad keys '0' to '9', '*' and '#'
            // have codes equal to their characters.
            canvas.keyPressed(keys.charAt(i));
        }
    }

    public static String shown(SearchCanvas canvas) {
        // A fresh recorder per paint, so the text and widest width cover one paint only.
        Phone screen = new Phone();
        canvas.paint(screen);
        return screen.toString();
    }

    public static String shown(ResultCanvas canvas) {
        Phone screen = new Phone();
        canvas.paint(screen);
        return screen.toString();
    }

    // The width of the widest line a screen paints, in the font it is drawn with
    public static int widest(ResultCanvas canvas) {
        Phone screen = new Phone();
        canvas.paint(screen);
        return screen.widest;
    }

    // The serial, activation code and name saved in the record store "ekon"
    public static String[] saved() throws Exception {
        // Opened with false, so a missing store throws instead of being created; record 1 holds
        // three UTF strings in order.
        RecordStore store = RecordStore.openRecordStore("ekon", false);
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        // getRecord returns a copy of the bytes, so they can be read after the store is closed.
        return new String[]{data.readUTF(), data.readUTF(), data.readUTF()};
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Fails after 5 s; yield lets the emulator threads run between checks.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.yield();
        }
    }

    public String toString() {
        return this.text.toString();
    }

    public void drawString(String s, int x, int y, int anchor) {
        this.text.append(s).append('\n');
        // Width is measured in the font last set, so setFont must track it.
        this.widest = Math.max(this.widest, this.font.stringWidth(s));
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        image.getWidth();
    }

    /**
     * Drawing calls that put no text on screen record nothing.
     */
    public void setColor(int rgb) {
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    public void drawRect(int x, int y, int width, int height) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
    }
}
