/*
 * Main search screen: a TextInput at the top takes multi-tap letters, and a ResultList below it
 * shows matching words. Each text-changing key passes the current text to a LookupThread started
 * in the constructor and notifies on this canvas's monitor, and the same key event also moves the
 * list selection. Choosing a word pauses the lookup thread and shows a ResultCanvas with the
 * translation. Unregistered users get a demo notice instead for words not starting with 'a'.
 * refresh clears the input and list, and reloads the index only when the application's index name
 * has changed.
 */
package kam.us.fantasi.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import kam.us.fantasi.dictionary.Kamusku;
import kam.us.fantasi.dictionary.LookupThread;

public final class SearchCanvas extends Canvas
implements CommandListener {
    /**
     * Public so other screens, such as the About menu, switch screens through it.
     */
    public Display display;
    private ResultList list;
    private TextInput input;
    private Command exitCommand;
    private Command showCommand = new Command("Show", Command.SCREEN, 5);
    private Command aboutCommand = new Command("About", Command.BACK, 4);
    private Kamusku app;
    private ResultCanvas resultScreen;
    private String indexName;
    private LookupThread lookup;
    /**
     * Letters for keys 1 to 9 in order; index 0 belongs to key 1.
     */
    private String[] keyMap = new String[]{"-_@", "abc\u00e1\u00e0\u00e4ABC", "def\u00e9\u00e8\u00e4DEF", "ghi\u00ed\u00ec\u00efGHI", "jklJKL", "mno\u00f1\u00f3\u00f2\u00f6MNO", "pqrsPQRS", "tuv\u00fa\u00f9\u00fcTUV", "wxyzWXYZ"};

    public SearchCanvas(Display display, Kamusku app) {
        this.display = display;
        this.app = app;
        this.indexName = "";
        this.exitCommand = new Command("Exit", Command.CANCEL, 3);
        this.addCommand(this.exitCommand);
        this.list = new ResultList(2, 20, this.getWidth() - 5, this.getHeight() - 22);
        this.input = new TextInput("", this.keyMap, 2, 2, this.getWidth() - 5, 17);
        this.input.setFocused(true);
        // Created before refresh, which calls loadIndex on it.
        this.lookup = new LookupThread(this);
        this.lookup.start();
        this.refresh();
        this.setCommandListener(this);
    }

    public final void refresh() {
        // Old commands are removed before new ones are added, so each refresh leaves one About and
        // one Show command.
        this.removeCommand(this.aboutCommand);
        this.removeCommand(this.showCommand);
        this.aboutCommand = new Command("About", Command.BACK, 4);
        this.showCommand = new Command("Show", Command.SCREEN, 5);
        this.addCommand(this.aboutCommand);
        this.addCommand(this.showCommand);
        this.input.setText(null);
        this.input.setKeyMap(this.keyMap);
        this.list.setWords(null);
        // indexName starts empty, so the first refresh loads the index unless the application's
        // index name is also empty.
        if (this.app.getIndexName().compareTo(this.indexName) != 0) {
            this.indexName = this.app.getIndexName();
            this.lookup.loadIndex(this.indexName);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        this.input.paint(g);
        this.list.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        // Keys 1 to 9 type letters and '*' and -8 delete; key 0 is not text input and goes only to
        // the list below.
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9 || keyCode == Canvas.KEY_STAR || keyCode == -8) {
            this.input.handleKey(keyCode);
        } else {
            // LEFT and RIGHT become the TextInput cursor codes -3 and -4; raw codes -2 and -5
            // count only when the device gives them no game action.
            if (this.getGameAction(keyCode) == Canvas.LEFT || keyCode == -2 && this.getGameAction(keyCode) == 0) {
                this.input.handleKey(-3);
            }
            if (this.getGameAction(keyCode) == Canvas.RIGHT || keyCode == -5 && this.getGameAction(keyCode) == 0) {
                this.input.handleKey(-4);
            }
        }
        // Only text-changing keys start a new search.
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9 || keyCode == -8 || keyCode == Canvas.KEY_STAR) {
            this.lookup.setQuery(this.input.getText());
            synchronized (this) {
                this.notify();
            }
        }
        // Digit, '#' and '*' keys pass their own code; other keys pass their game action if they have one
        int gameAction = this.getGameAction(keyCode);
        this.list.moveSelection(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 || keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR ? keyCode : (gameAction != 0 ? gameAction : keyCode));
        // Key 5 types letters, so it never opens the result even where the device maps it to FIRE.
        if (keyCode != Canvas.KEY_NUM5 && this.getGameAction(keyCode) == Canvas.FIRE) {
            this.showResult();
        }
        this.repaint();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == this.exitCommand) {
            this.app.exit();
        }
        if (c == this.showCommand) {
            this.showResult();
            this.repaint();
        }
        if (c == this.aboutCommand) {
            // A new menu canvas is built for each About command.
            this.display.setCurrent(new Hasher(this, this.app));
        }
    }

    private void showResult() {
        this.lookup.setPaused(true);
        this.resultScreen = new ResultCanvas(this.app);
        String inputTxt = this.list.getSelected().toLowerCase();
        // With no list set, getSelected gives an empty string and the screen stays as it is.
        if (inputTxt.length() < 1) {
            return;
        }
        // Unregistered users get real translations only for words starting with 'a'.
        if (!this.app.registered && inputTxt.charAt(0) != 'a') {
            this.app.registered = false;
            this.resultScreen.setTranslation("ini adalah versi demo.Silakan lihat cara pengaktifkannya di menu about");
            this.resultScreen.setWord(this.list.getSelected());
        } else {
            this.resultScreen.setTranslation(this.lookup.lookup(this.list.getSelected()));
            this.resultScreen.setWord(this.list.getSelected());
        }
        Display.getDisplay(this.app).setCurrent(this.resultScreen);
    }

    public final ResultList getList() {
        return this.list;
    }
}
