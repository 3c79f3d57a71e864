/*
 * Runs the dictionary as a MIDlet and keeps a per-device registration state. The constructor
 * builds the search screen. On the first start, startApp reads a six-digit user key, its expected
 * checksum and a name from record 1 of the "ekon" record store, and creates and saves a new key
 * when none is stored. It marks the user registered when Hasher.computeKey of the key equals the
 * checksum. saveState writes the same three strings back in the same order that startApp reads
 * them.
 */
package kam.us.fantasi.dictionary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import kam.us.fantasi.ui.Hasher;
import kam.us.fantasi.ui.SearchCanvas;

public class Kamusku extends MIDlet {
    public Kamusku() {
        paused = false;
        key = "";
        checksum = "";
        name = "";
        seed = 1;
        registered = false;

        display = Display.getDisplay(this);
        canvas = new SearchCanvas(display, this);
        canvas.refresh();
    }

    public final String getIndexName() {
        return indexName;
    }

    /**
     * Resuming after pauseApp skips the reload, so the stored state is read only on the first
     * start.
     */
    public void startApp() {
        if (!paused) {
            // Restore the registration state
            try {
                RecordStore jar;
                byte[] state;
                ByteArrayInputStream bais;
                DataInputStream dis;
                jar = RecordStore.openRecordStore("ekon", true);
                state = jar.getRecord(1);
                bais = new ByteArrayInputStream(state);
                dis = new DataInputStream(bais);
                key = dis.readUTF();
                checksum = dis.readUTF();
                name = dis.readUTF();
                jar.closeRecordStore();

                // Generate unique ID for each user
                if (key.equals("")) {
                    generateKey();
                    saveState();
                }
            } catch (Exception e) {
                if (key.equals("")) {
                    generateKey();
                    saveState();
                }
                e.printStackTrace();
            }
            // Validate key
            if (Hasher.computeKey(key).equals(checksum)) {
                registered = true;
            }
            display.setCurrent(canvas);
        }
        paused = false;
    }

    /**
     * Builds six decimal digits, each from a freshly seeded Random; for nextInt -7, >>> 1 gives
     * 2147483644 and % 10 gives the digit 4.
     */
    private void generateKey() {
        key = "";
        if (key.equals("")) {
            while (key.length() < 6) {
                key += Integer.toString(Math.abs(
                        getNewRandom().nextInt() >>> 1) % 10);
            }
        }
    }

    private Random getNewRandom() {
        Random random = new Random();
        // XOR with a counter that grows on each call keeps the seeds apart when calls fall in the
        // same millisecond.
        random.setSeed(System.currentTimeMillis() ^ seed++);
        return random;
    }

    public final boolean saveState() {
        // Saves the registration state to the Record Store
        try {
            RecordStore jar;
            ByteArrayOutputStream baos;
            DataOutputStream data;
            jar = RecordStore.openRecordStore("ekon", true);

            // Save entries
            baos = new ByteArrayOutputStream();
            data = new DataOutputStream(baos);
            data.writeUTF(key);
            data.writeUTF(checksum);
            data.writeUTF(name);
            byte[] state = baos.toByteArray();
            // The state is kept in record 1: it is overwritten when the store has records, and
            // otherwise added as the store's first record.
            if (jar.getNumRecords() > 0) {
                jar.setRecord(1, state, 0, state.length);
            } else {
                jar.addRecord(state, 0, state.length);
            }
            jar.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void pauseApp() {
        paused = true;
    }

    public void destroyApp(boolean cond) {
    }

    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public SearchCanvas canvas; // Main screen
    private Display display; // Refer to the current "display" used

    private boolean paused; // Flag that indicates that the app
                            // is currently in the paused state

    public String key; // Unique user code
    public String checksum; // Expected hash of the key
    public String name;
    /**
     * Returned unchanged by getIndexName; nothing here reassigns it.
     */
    private String indexName = "6";
    private int seed; // The seed for the randomizer when generating
                      // unique user codes

    public boolean registered; // Does this user have a valid key?
}
