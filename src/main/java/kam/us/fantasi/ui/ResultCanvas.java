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
        this.backCommand = new Command("Back", 2, 2);
        this.exitCommand = new Command("Exit", 4, 1);
        this.addCommand(this.backCommand);
        this.addCommand(this.exitCommand);
        this.setCommandListener(this);
        this.scrollStart = 0;
        this.visibleLines = (this.getHeight() - Font.getFont(64, 1, 0).getHeight() + 2) / Font.getFont(0, 0, 8).getHeight();
        this.scrollEnd = this.visibleLines;
    }

    public final void setWord(String word) {
        if (word.length() > 0) {
            this.word = String.valueOf(word.substring(0, 1).toUpperCase()) + word.substring(1, word.length());
        } else {
            this.word = "No word selected yet";
        }
    }

    public final void setTranslation(String translation) {
        if (translation != null) {
            this.translation = String.valueOf(translation.substring(0, 1).toUpperCase()) + translation.substring(1, translation.length());
        } else {
            this.translation = "";
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(200, 255, 205);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0);
        Font wordFont = Font.getFont(64, 1, 0);
        g.setFont(wordFont);
        int y = 2;
        LineWrapper lines = new LineWrapper(wordFont, this.word, this.getWidth() - 38);
        while (lines.hasMoreElements()) {
            g.drawString(lines.nextElement().toString(), 2, y, 20);
            y += wordFont.getHeight();
        }
        this.translationY = y;
        g.setColor(0, 0, 128);
        g.drawLine(1, this.translationY + 3, this.getWidth() - 1, this.translationY + 3);
        g.setColor(21, 21, 21);
        Font translationFont = Font.getFont(0, 0, 8);
        g.setFont(translationFont);
        lines = new LineWrapper(translationFont, this.translation, this.getWidth() - 38);
        y = this.translationY + 5;
        int lineNumber = 0;
        while (lines.hasMoreElements()) {
            String next = lines.nextElement().toString();
            if (lineNumber >= this.scrollStart && lineNumber <= this.scrollEnd) {
                g.drawString(next, 2, y, 20);
                y += translationFont.getHeight();
            }
            if (lineNumber >= this.scrollEnd) break;
            ++lineNumber;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (this.getGameAction(keyCode) == 8 || keyCode == 53) {
            Display.getDisplay(this.app).setCurrent(this.app.canvas);
        }
        if (this.getGameAction(keyCode) == 1 || keyCode == 50 || keyCode == 48) {
            --this.scrollStart;
            if (this.scrollStart < 0) {
                this.scrollStart = 0;
            }
            --this.scrollEnd;
            if (this.scrollEnd < this.visibleLines) {
                this.scrollEnd = this.visibleLines;
            }
        }
        if (this.getGameAction(keyCode) == 6 || keyCode == 56) {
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
        this.app.exit();
    }
}
