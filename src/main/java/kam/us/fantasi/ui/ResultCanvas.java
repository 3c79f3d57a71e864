/*
 * Displays a word and its translation on a full canvas: the word in a bold medium font, then a
 * rule, then the translation in a small font. Both are wrapped by LineWrapper to the canvas width
 * minus 38 pixels. Only translation lines whose index lies in the inclusive window scrollStart to
 * scrollEnd are drawn, and the keys shift that window. FIRE, key 5 and Back return to the
 * application's main canvas, and the Exit command ends the application.
 */
package kam.us.fantasi.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import kam.us.fantasi.dictionary.Kamusku;

public final class ResultCanvas extends Canvas
implements CommandListener {
    /**
     * scrollStart and scrollEnd bound an inclusive window of translation line indexes, so paint
     * draws up to visibleLines + 1 lines.
     */
    private int scrollStart;
    private int scrollEnd;
    private int visibleLines;
    private int translationY;
    private Command backCommand;
    private Command exitCommand;
    private Kamusku app;
    private String word;
    private String translation;

    public ResultCanvas(Kamusku app) {
        this.app = app;
        this.backCommand = new Command("Back", Command.BACK, 2);
        this.exitCommand = new Command("Exit", Command.OK, 1);
        this.addCommand(this.backCommand);
        this.addCommand(this.exitCommand);
        this.setCommandListener(this);
        this.scrollStart = 0;
        // Number of small-font lines that fit below one bold line; e.g. height 160, bold height 16
        // and small height 12 give (160 - 16 + 2) / 12 = 12.
        this.visibleLines = (this.getHeight() - Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight() + 2) / Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        this.scrollEnd = this.visibleLines;
    }

    public final void setWord(String word) {
        if (word.length() > 0) {
            // Capitalizes only the first character and keeps the rest as given.
            this.word = word.substring(0, 1).toUpperCase() + word.substring(1, word.length());
        } else {
            this.word = "No word selected yet";
        }
    }

    public final void setTranslation(String translation) {
        if (translation != null) {
            // A non-null but empty translation makes substring(0, 1) throw
            // StringIndexOutOfBoundsException.
            this.translation = translation.substring(0, 1).toUpperCase() + translation.substring(1, translation.length());
        } else {
            this.translation = "";
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(200, 255, 205);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0);
        Font wordFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(wordFont);
        int y = 2;
        LineWrapper lines = new LineWrapper(wordFont, this.word, this.getWidth() - 38);
        while (lines.hasMoreElements()) {
            g.drawString(lines.nextElement().toString(), 2, y, Graphics.TOP | Graphics.LEFT);
            y += wordFont.getHeight();
        }
        // Recorded after the word lines, so the rule and translation start below however many
        // lines the word wrapped into.
        this.translationY = y;
        g.setColor(0, 0, 128);
        g.drawLine(1, this.translationY + 3, this.getWidth() - 1, this.translationY + 3);
        g.setColor(21, 21, 21);
        Font translationFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(translationFont);
        lines = new LineWrapper(translationFont, this.translation, this.getWidth() - 38);
        y = this.translationY + 5;
        int lineNumber = 0;
        while (lines.hasMoreElements()) {
            String next = lines.nextElement().toString();
            // Lines before scrollStart are still taken from the wrapper but not drawn and do not
            // advance y, so the first drawn line sits right under the rule.
            if (lineNumber >= this.scrollStart && lineNumber <= this.scrollEnd) {
                g.drawString(next, 2, y, Graphics.TOP | Graphics.LEFT);
                y += translationFont.getHeight();
            }
            if (lineNumber >= this.scrollEnd) break;
            ++lineNumber;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (this.getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
            Display.getDisplay(this.app).setCurrent(this.app.canvas);
        }
        if (this.getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM0) {
            --this.scrollStart;
            if (this.scrollStart < 0) {
                this.scrollStart = 0;
            }
            --this.scrollEnd;
            // Keeps the window end at or beyond the first screen, so scrolling up stops at the top
            // without shrinking the window.
            if (this.scrollEnd < this.visibleLines) {
                this.scrollEnd = this.visibleLines;
            }
        }
        if (this.getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
            // There is no upper bound here; past the last line, paint just has fewer lines to
            // draw.
            ++this.scrollStart;
            ++this.scrollEnd;
        }
        this.repaint();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == this.backCommand) {
            Display.getDisplay(this.app).setCurrent(this.app.canvas);
            return;
        }
        // Only Back and Exit are added, so any other command reaching here is Exit.
        this.app.exit();
    }
}
