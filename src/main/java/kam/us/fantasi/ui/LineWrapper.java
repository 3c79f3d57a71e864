/*
 * Serves a text as an Enumeration of String lines measured with the given font. lineStart marks
 * where the next width scan begins and offset where the next returned line begins.
 */
package kam.us.fantasi.ui;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Font;

// Splits a text into lines that fit the given width, breaking at spaces and newlines
public final class LineWrapper
implements Enumeration {
    private Font font;
    private String text;
    private int width;
    private int lineStart;
    private int length;
    private int offset = 0;

    public LineWrapper(Font font, String text, int width) {
        this.font = font;
        this.text = text;
        this.width = width;
        this.length = text.length();
    }

    public final boolean hasMoreElements() {
        if (this.lineStart < this.length) {
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        int i;
        int lineEnd;
        int lastSpace;
        lastSpace = -1;
        // Grows the candidate one character at a time while text[lineStart, i) still fits in width
        // - 1 pixels, remembering the last space and stopping early at a newline.
        for (i = this.lineStart; i < this.length && this.font.stringWidth(this.text.substring(this.lineStart, i)) <= this.width - 1; ++i) {
            if (this.text.charAt(i) == ' ') {
                lastSpace = i;
                continue;
            }
            if (this.text.charAt(i) != '\n') continue;
            lastSpace = i;
            break;
        }
        // E.g. if four characters fit, "ab cde" stops at i 5 with lastSpace 2, so "ab" is
        // returned, the space is skipped and the next call returns "cde".
        if (i == this.length) {
            this.lineStart = i;
        } else if (lastSpace == this.lineStart) {
            ++this.lineStart;
        } else if (lastSpace < this.lineStart) {
            this.lineStart = i;
        } else {
            this.lineStart = lastSpace;
        }
        lineEnd = this.lineStart;
        try {
            String retVal = this.text.substring(this.offset, lineEnd);
            this.offset = lineEnd;
            // Skips one separator after the break so the next line does not start with it.
            if (this.text.length() - 1 > this.offset && (this.text.charAt(this.offset) == ' ' || this.text.charAt(this.offset) == '\n')) {
                ++this.lineStart;
                ++this.offset;
            }
            return retVal;
        }
        catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
