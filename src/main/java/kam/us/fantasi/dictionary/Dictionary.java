/*
 * Finds dictionary words by prefix and fetches a word's definition, reading entries from resource
 * files split by alphabetical range. The index table maps each row's start and end word to the
 * resource that holds that range, and search and lookup both scan it in order to pick files. Each
 * resource line holds a headword, a '#', then its definition. Both readers stream the file one
 * character at a time with the configured encoding, falling back to UTF-8 when that encoding is
 * unsupported.
 */
package kam.us.fantasi.dictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class Dictionary {

    public Dictionary() {
        // 1. First column is the start of range
        // 2. Second column is the end of range
        // 3. The third column is the filename
    }

    /**
     * Returns up to 30 headwords that start with query, taken from the first matching range and,
     * when that gives fewer than 30, topped up from the next matching range; index must be set
     * first, and a failed read is printed and that range skipped.
     */
    public final String[] search(String query) {
        /*
         * Performs a naive list-search.
         */
        String result[] = null;
        boolean full = false;
        for (int i = 0; i < index.length; ++i) {
            String lower = index[i][0];
            // Cuts the range start to the query's length so a prefix still matches: with start
            // "abad" and query "ab", lower becomes "ab" and the range is kept.
            if (lower.length() > query.length()) {
                lower = lower.substring(0, query.length());
            }
            if (query.compareTo(lower) < 0 || query.compareTo(index[i][1]) > 0) {
                continue;
            }
            try {
                if (!full) {
                    result = readEntries(query, index[i][2], 30);
                    full = true;
                    // A full 30 is returned at once; a shorter list keeps the scan going so the
                    // next matching range can fill the remaining slots.
                    if (result.length != 30) {
                        continue;
                    }
                    return result;
                } else {
                    if (result == null) {
                        continue;
                    }
                    // Asks only for the slots still free, e.g. 30 - 12 = 18 more, so the merged
                    // list never exceeds 30.
                    String[] entry = readEntries(query, index[i][2],
                            30 - result.length);
                    if (result == null || entry == null) {
                        result = null;
                        break;
                    }
                    String[] combined = new String[result.length + entry.length];
                    for (int j = 0; j < result.length; ++j) {
                        combined[j] = result[j];
                    }
                    for (int j = 0; j < entry.length; ++j) {
                        combined[result.length + j] = entry[j];
                    }
                    return combined;
                }
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
        }
        return result;
    }

    /**
     * Collects, in file order, the headwords in one resource that begin with query, stopping once
     * count are found; a headword shorter than query never matches.
     */
    private String[] readEntries(String query, String fileName, int count)
            throws IOException {
        int a;
        boolean next, valid;
        short found;
        Vector list;
        StringBuffer buffer;
        InputStream stream;
        InputStreamReader reader;
        stream = getClass().getResourceAsStream("/" + fileName);
        buffer = new StringBuffer();
        next = valid = false;
        found = 0;
        list = new Vector(20, 10);

        try {
            reader = new InputStreamReader(stream, encoding);
        } catch (UnsupportedEncodingException e) {
            reader = new InputStreamReader(stream, "UTF-8");
        }
        while ((a = reader.read()) > -1) {
            // Process one piece of data at a time
            if (a == '\n') {
                buffer.setLength(0);
                next = valid = false;
                continue;
            }
            // At the first '#' the text before it is the headword; next then skips the rest of the
            // line, so a '#' inside a definition is not read as another headword.
            if (a == '#' || next) {
                next = true;
                if (valid) {
                    continue;
                }
                valid = true;
                if (buffer.length() >= query.length()) {
                    String entry = buffer.toString().substring(0,
                            query.length());
                    if (query.compareTo(entry) == 0) {
                        list.addElement(buffer.toString());
                        if (++found == count) {
                            break;
                        }
                    } else {
                        continue;
                    }
                }
                continue;
            }
            buffer.append((char) a);
        }
        stream.close();
        String result[] = new String[list.size()]; // Clone the list
        for (int i = 0; i < list.size(); ++i) {
            result[i] = (String) list.elementAt(i);
        }
        return result;
    }

    /**
     * Returns the definition of the exact headword query, or null when no range covers it or the
     * file has no such line; unlike search, the range test uses the full start word.
     */
    public final String lookup(String query) throws IOException {
        /*
         * Returns a definition corresponding to the query
         */
        int a;
        StringBuffer q;
        InputStream is;
        InputStreamReader isr;
        String fileName = null;
        boolean def = false;
        for (int i = 0; i < index.length; ++i) {
            if ((query.compareTo(index[i][0]) >= 0)
                    && (query.compareTo(index[i][1]) <= 0)) {
                fileName = index[i][2]; // Scope found
                break;
            }
        }
        if (fileName == null) {
            return null;
        }
        q = new StringBuffer(13);
        is = getClass().getResourceAsStream("/" + fileName);
        try {
            isr = new InputStreamReader(is, encoding);
        } catch (UnsupportedEncodingException e) {
            isr = new InputStreamReader(is, "UTF-8"); // Fall back
        }
        while ((a = isr.read()) > -1) {
            if (a == '\n') {
                if (def) {
                    break;
                } else {
                    q.setLength(0);
                    def = false;
                }
            } else if (a == '#') {
                // A matching headword clears q so it then gathers the definition, which ends at
                // the next newline.
                if (q.toString().compareTo(query) == 0) {
                    def = true;
                    q.setLength(0);
                }
            } else {
                q.append((char) a);
            }
        }
        is.close();
        return def ? q.toString() : null;
    }

    /**
     * Rows of start word, end word and resource name, filled by LookupThread.loadIndex.
     */
    String[][] index;
    /**
     * Charset name for reading resources, set by LookupThread.loadIndex.
     */
    String encoding;
}
