/*
 * Checks the MIDlet's start-up as driven through Phone. A first start makes a six-digit key, saves
 * it as the first string of the stored record, stays unregistered and paints the search screen. A
 * restart in the same emulator reads back the saved key and a checksum set to "salah", and that
 * checksum leaves the new instance unregistered.
 */
package kam.us.fantasi.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import kam.us.fantasi.ui.Phone;

public class KamuskuTest {

    @Test
    public void firstStartSavesSerialAndShowsSearchScreen() throws Exception {
        Kamusku app = Phone.start();
        assertTrue(app.key, app.key.matches("[0-9]{6}"));
        assertEquals(app.key, Phone.saved()[0]);
        assertFalse(app.registered);
        assertTrue(Phone.shown(app.canvas).contains("KamusEkonomi"));
    }

    @Test
    public void laterStartWithWrongSavedCodeStaysUnregistered() throws Exception {
        Kamusku first = Phone.start();
        first.checksum = "salah";
        first.saveState();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        final Kamusku app = (Kamusku) MIDletBridge.getCurrentMIDlet();
        Phone.waitUntil(() -> Phone.current(app) == app.canvas);
        assertNotSame(first, app);
        assertEquals(first.key, app.key);
        assertEquals("salah", app.checksum);
        assertFalse(app.registered);
    }
}
