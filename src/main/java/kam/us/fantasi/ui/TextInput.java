/*
 * Single-line text field widget with multi-tap phone entry: keys 1 to 9 insert a character from
 * keyMap at the cursor. Repeated presses of the same key within 900 ms replace that character with
 * the key's next candidate. cursorIndex is the character position and cursorX its pixel offset;
 * both are recomputed after every key so paint can draw the caret to the right of an icon.
 */
package kam.us.fantasi.ui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextInput extends Widget {
    
	private StringBuffer text;
    private Font font;
    private int charHeight;
    private int cursorIndex;
    private int cursorX;
    private String[] keyMap = new String[]{"-_@", "abc\u00e1\u00e0\u00e4ABC", "def\u00e9\u00e8\u00e4DEF", "ghi\u00ed\u00ec\u00efGHI", "jklJKL", "mno\u00f1\u00f3\u00f2\u00f6MNO", "pqrsPQRS", "tuv\u00fa\u00f9\u00fcTUV", "wxyzWXYZ"};
    private int lastKey = 0;
    private int tapIndex = 0;
    private long lastKeyTime;
    private Image icon = null;

    public TextInput(String text, String[] keyMap, int x, int y, int w,
            int h) {
        super(2, 2, w, 17);
        this.text = new StringBuffer(text);
        this.keyMap = keyMap;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.charHeight = this.font.getHeight();
        this.cursorIndex = this.text.length();
        this.cursorX = this.font.substringWidth(text, 0, this.cursorIndex);
    }

    public final void setKeyMap(String[] keyMap) {
        this.keyMap = keyMap;
    }

    public final void paint(Graphics g) {
        // Loaded on the first paint and then reused.
        if (this.icon == null) {
            try {
                this.icon = Image.createImage("/zgl.png");
            }
            catch (IOException ex) {}
        }
        g.setColor(255, 255, 255);
        g.fillRect(this.x, this.y, this.width, this.height + 5);
        g.setColor(0);
        g.drawRect(this.x, this.y, this.width - 1, this.height + 5);
        g.setColor(6403071);
        g.drawRect(this.x - 1, this.y - 1, this.width + 1, this.height + 5);
        g.drawImage(this.icon, this.x + 1 + this.charHeight / 2, this.y + 1 + this.charHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0);
        g.setFont(this.font);
        // Text starts 16 pixels in, which leaves room for the icon at the left.
        g.drawString(this.text.toString(), this.x + 16, this.y - 1, Graphics.TOP | Graphics.LEFT);
        if (this.isFocused()) {
            g.drawLine(this.x + 16 + this.cursorX, this.y + 2, this.x + 16 + this.cursorX, this.y + this.height - 2);
        }
    }

    // Multi-tap entry: repeated presses of the same key within 900 ms cycle through its characters
    public final void handleKey(int kCode) {
        // A new character is accepted only while more than 7 pixels of width remain after the
        // current text.
        if (kCode >= Canvas.KEY_NUM1 && kCode <= Canvas.KEY_NUM9 && this.width - this.font.stringWidth(this.text.toString()) > 7) {
            if (kCode == this.lastKey) {
                if (System.currentTimeMillis() - this.lastKeyTime < 900) {
                    ++this.tapIndex;
                    // The candidate just inserted before the cursor is removed and replaced, and
                    // the cursor does not move.
                    this.text.delete(this.cursorIndex - 1, this.cursorIndex);
                } else {
                    this.tapIndex = 0;
                    ++this.cursorIndex;
                }
            } else {
                this.tapIndex = 0;
                // For a new character the cursor advances first, and the insert below goes at
                // cursorIndex - 1, its old position.
                ++this.cursorIndex;
            }
            // Wraps the cycle; e.g. with "jklJKL" on key 5, the seventh quick press comes back to
            // 'j'.
            if (this.keyMap[kCode - Canvas.KEY_NUM1].length() == this.tapIndex) {
                this.tapIndex = 0;
            }
            this.text.insert(this.cursorIndex - 1, this.keyMap[kCode - Canvas.KEY_NUM1].charAt(this.tapIndex));
        } else if (kCode == Canvas.KEY_STAR || kCode == -8) {
            if (this.cursorIndex != 0) {
                this.text.delete(this.cursorIndex - 1, this.cursorIndex);
                --this.cursorIndex;
            }
        } else {
            switch (kCode) {
                // -3 and -4 move the cursor one position left or right, staying between 0 and the
                // text length.
                case -3: {
                    if (this.cursorIndex == 0) break;
                    --this.cursorIndex;
                    break;
                }
                case -4: {
                    if (this.cursorIndex >= this.text.length()) break;
                    ++this.cursorIndex;
                }
            }
        }
        this.cursorX = this.font.substringWidth(this.text.toString(), 0, this.cursorIndex);
        // Recorded for every key, so any other key in between, cursor moves included, ends a tap
        // cycle.
        this.lastKey = kCode;
        this.lastKeyTime = System.currentTimeMillis();
    }

    public final String getText() {
        return this.text.toString();
    }

    public final void setText(String text) {
        // Empties the buffer and puts the cursor at position 0.
        this.text.delete(0, this.text.length());
        this.cursorIndex = this.text.length();
        this.cursorX = this.font.substringWidth(this.text.toString(), 0, this.cursorIndex);
    }
}
