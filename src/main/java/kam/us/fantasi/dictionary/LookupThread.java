/*
 * Runs dictionary searches in the background for the search screen and loads the range index the
 * Dictionary needs. run loops forever: it searches the current query, hands the words to the
 * screen's result list and repaints, then waits on the canvas monitor until notified. setQuery and
 * setPaused change what the next pass does. loadIndex has to run before the first search so the
 * Dictionary's index is set.
 */
package kam.us.fantasi.dictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import kam.us.fantasi.ui.ResultList;
import kam.us.fantasi.ui.SearchCanvas;

public final class LookupThread extends Thread {
    public LookupThread(SearchCanvas canvas) {
        // Set up the search state
        this.canvas = canvas;
        paused = false;
        ready = false;
        query = "";
        results = canvas.getList();
        dictionary = new Dictionary();
    }

    public final void run() {
        while (true) {
            lastQuery = query; // Remember which query this pass searched
            // An empty query or a paused state leaves the previous results on screen.
            if (query.compareTo("") != 0 && !paused) {
                results.setWords(dictionary.search(query));
                canvas.repaint();
            }

            try {
                synchronized (canvas) {
                    // If setQuery changed the query during the search, the wait is skipped and the
                    // new query is searched right away.
                    if (lastQuery.compareTo(query) == 0) {
                        canvas.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the index resource as fields split by '#' or newline and groups every three into a row
     * of start word, end word and file name; an IOException is printed and leaves the index
     * unassigned.
     */
    public final void loadIndex(String indexName) {
        int x;
        StringBuffer buffer;
        Vector list;
        InputStream stream;
        InputStreamReader reader;

        try {
            list = new Vector(50, 10);
            buffer = new StringBuffer(7);
            x = 0;
            dictionary.encoding = "UTF8"; // Default

            // Load the index file
            stream = dictionary.getClass().getResourceAsStream("/" + indexName);
            try {
                reader = new InputStreamReader(stream, dictionary.encoding);
            } catch (UnsupportedEncodingException e) {
                reader = new InputStreamReader(stream, "UTF-8");
            }
            while ((x = reader.read()) > -1) {
                if (x == '\n') {
                    list.addElement(buffer.toString());
                    buffer.setLength(0);
                } else if (x == '#') {
                    list.addElement(buffer.toString());
                    buffer.setLength(0);
                } else {
                    buffer.append((char) x);
                }
            }
            reader.close();
            // Keeps a last field that has no newline after it.
            if (buffer.length() > 0) {
                list.addElement(buffer.toString());
            }

            // Resample the list into an array of arrays
            x = 0;
            // Field i goes to row i / 3 and column i % 3, so field 7 lands in row 2, column 1; the
            // field count has to be a multiple of three.
            dictionary.index = new String[list.size() / 3][3]; // 3 columns
            for (int i = 0; i < list.size(); ++i) {
                x = i % 3;
                dictionary.index[i / 3][x] = (String) list.elementAt(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null query or a failed read, and otherwise the Dictionary's definition or
     * null.
     */
    public final String lookup(String query) {
        String s = null;
        try {
            if (query == null) {
                return null;
            }
            s = dictionary.lookup(query);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    public final synchronized void setQuery(String query) {
        this.query = query;
        // A new query also clears paused so that the next pass searches it.
        paused = false;
    }

    public final synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    private SearchCanvas canvas; // We need to be able to refresh the screen
    private ResultList results; // and access the results

    private String query; // Current search
    private String lastQuery; // Previous search
    private boolean paused; // Indicate that searching is not desirable
    private boolean ready;
    private Dictionary dictionary;
}
