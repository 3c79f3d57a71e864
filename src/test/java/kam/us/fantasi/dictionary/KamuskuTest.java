package kam.us.fantasi.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
}
