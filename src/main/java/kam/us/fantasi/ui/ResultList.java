/*
 * A list widget painted by its owning canvas; it shows a scrollable window of words with one
 * highlighted, or a logo and title when no words are set. topIndex and bottomIndex bound the
 * visible rows and slide by one whenever moveSelection pushes selected outside them. setWords
 * resets all three.
 */
package kam.us.fantasi.ui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultList extends Widget {
    private String[] words;
    private int selected;
    private int topIndex;
    private int bottomIndex;
    private int rowHeight;
    private int visibleRows;
    private Image logo;

    public ResultList(int x, int y, int width, int height) {
        super(2, 20, width, height);
        // Rows are about 15 pixels tall, and the leftover height is shared among them; e.g. height
        // 138 gives 137 / 15 = 9 rows of 137 / 9 = 15 pixels. A height below 16 gives zero rows,
        // and the next division throws ArithmeticException.
        this.visibleRows = (height - 1) / 15;
        this.rowHeight = (height - 1) / this.visibleRows;
        this.selected = 0;
        this.topIndex = 0;
        this.bottomIndex = this.visibleRows - 1;
        this.words = null;
        this.logo = null;
    }

    public final void paint(Graphics g) {
        if (this.isVisible()) {
            int i = this.y + 2;
            g.setColor(185, 255, 205);
            g.fillRect(this.x, this.y, this.width, this.height);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            if (this.words != null) {
                for (int j = this.topIndex; j <= this.bottomIndex; ++j) {
                    // The window can extend past a short list; those rows are skipped.
                    if (j >= this.words.length) continue;
                    if (j == this.selected) {
                        g.setColor(0, 165, 255);
                        g.fillRect(this.x + 1, i + 3, this.width - 1, this.rowHeight);
                        g.setColor(255, 255, 255);
                    } else {
                        g.setColor(0, 0, 0);
                    }
                    g.drawString(this.words[j], this.x + 2, i + 2, Graphics.TOP | Graphics.LEFT);
                    i += this.rowHeight;
                }
            } else {
                try {
                    this.logo = Image.createImage("/logo.png");
                }
                catch (IOException ex) {}
                g.drawImage(this.logo, this.width / 2, this.height / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("KamusEkonomi", this.width / 2, this.height - 2, Graphics.BASELINE | Graphics.HCENTER);
            }
        }
    }

    public final void moveSelection(int kCode) {
        // kCode is either a game action (UP, DOWN) or a raw key code ('0', '#'), and these two
        // sets of values do not overlap.
        if (kCode == Canvas.UP || kCode == Canvas.KEY_NUM0) {
            --this.selected;
            if (this.selected < 0) {
                this.selected = 0;
            }
        }
        if (kCode == Canvas.DOWN || kCode == Canvas.KEY_POUND) {
            ++this.selected;
            if (this.words != null && this.selected >= this.words.length) {
                this.selected = this.words.length - 1;
            }
        }
        // The selection moves by at most one per call, so a one-row shift keeps it inside the
        // window.
        if (this.selected > this.bottomIndex) {
            ++this.topIndex;
            ++this.bottomIndex;
        }
        if (this.selected < this.topIndex) {
            --this.topIndex;
            --this.bottomIndex;
        }
    }

    public final String getSelected() {
        if (this.words != null) {
            // Returns the highlighted word, or an empty string when no list is set.
            return this.words[this.selected];
        }
        return "";
    }

    public final void setWords(String[] words) {
        this.words = words;
        this.selected = 0;
        this.topIndex = 0;
        this.bottomIndex = this.visibleRows - 1;
    }
}
