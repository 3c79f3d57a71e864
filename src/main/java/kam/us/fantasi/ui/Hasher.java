/*
 * Shows a three-entry menu canvas (About, Bantuan, Register) with a selector image that keys or
 * taps move, and opens a Form for the chosen entry. The 1-based selected index and selectorY are
 * kept in step by keyPressed and pointerPressed, and showForm reads selected to decide which Form
 * to build. The Register form compares the typed key with computeKey applied to the application's
 * serial. On a match it marks the application registered, stores the name and key, and persists
 * them through saveState. Back commands return either to the search screen or, from a form, to
 * this menu.
 */
package kam.us.fantasi.ui;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import kam.us.fantasi.dictionary.Kamusku;

public final class Hasher
extends Canvas
implements CommandListener {
    private SearchCanvas searchScreen;
    private Kamusku app;
    private final Command viewCommand = new Command("View", Command.SCREEN, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 2);
    private final Command formBackCommand = new Command("Back", Command.BACK, 1);
    private String[] menuItems = new String[]{"About", "Bantuan", "Register"};
    private Image banner = null;
    private Form form = null;
    /**
     * 1-based index of the highlighted entry, kept from 1 to 3; showForm switches on it and opens
     * nothing for any other value.
     */
    private int selected = 1;
    /**
     * Top edge of the selector image; it moves in steps of lineHeight so it stays on the row given
     * by selected.
     */
    private int selectorY = 0;
    private int firstItemY = 0;
    /**
     * Lowest y the band scan in pointerPressed walks to: six rows below the first selector
     * position.
     */
    private int menuBottom = 0;
    private int height = 0;
    private int width = 0;
    private String title = "About";
    private int titleWidth = 0;
    private Font font;
    private int lineHeight;
    private Image selectorImage;
    private Command activateCommand;
    private TextField keyField;
    private TextField nameField;
    private ImageItem logoItem;

    public Hasher(SearchCanvas searchScreen, Kamusku app) {
        this.searchScreen = searchScreen;
        this.app = app;
        this.height = this.getHeight();
        this.width = this.getWidth();
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.lineHeight = this.font.getHeight();
        this.firstItemY = this.lineHeight + 1;
        // The selector image is placed 4 pixels above the vertical middle of the first menu row;
        // the UP check and pointerPressed use the same expression as their base.
        this.selectorY = this.firstItemY + (this.lineHeight >> 1) - 4;
        this.menuBottom = this.firstItemY + (this.lineHeight >> 1) - 4 + this.lineHeight * 6;
        // If an image is missing, the IOException is swallowed and that field stays null.
        try {
            this.selectorImage = Image.createImage("/images/selector.png");
            this.banner = Image.createImage("/images/sanzulu.jpg");
        }
        catch (IOException ex) {
        }
        // Measured once because the title never changes; paint uses it to center the title.
        this.titleWidth = this.font.stringWidth(this.title);
        this.addCommand(this.viewCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0);
        int rowY = this.firstItemY;
        for (int i = 0; i < 3; ++i) {
            // Rows are numbered 1 to 3 and start one pixel below the first font line, which is
            // left for the title.
            g.drawString(String.valueOf(i + 1) + ". " + this.menuItems[i], 5, rowY, 0);
            rowY += this.lineHeight;
        }
        g.setColor(39184);
        g.setFont(this.font);
        // Subtraction binds tighter than >>, so this is (width - titleWidth) / 2, which centers
        // the title; e.g. width 176 and titleWidth 30 give x 73.
        g.drawString(this.title, this.width - this.titleWidth >> 1, 0, 0);
        g.drawImage(this.selectorImage, 0, this.selectorY, Graphics.LEFT | Graphics.TOP);
    }

    public final void keyPressed(int keyCode) {
        int gc = this.getGameAction(keyCode);
        // The line feed and carriage return codes 10 and 13, and the '#' and '*' keys, open the
        // current entry before any game-action mapping.
        if (keyCode == 10 || keyCode == 13 || keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) {
            this.showForm();
            return;
        }
        switch (gc) {
            case Canvas.UP: {
                // Refuses to move above the first row, checked both by pixel position and by
                // keeping selected at least 1.
                if (this.selectorY - this.lineHeight < this.firstItemY + (this.lineHeight >> 1) - 4 || this.selected - 1 < 1) break;
                this.selectorY -= this.lineHeight;
                --this.selected;
                this.repaint();
                break;
            }
            case Canvas.DOWN: {
                // There are three entries, so selected never goes past 3.
                if (this.selected + 1 > 3) break;
                this.selectorY += this.lineHeight;
                ++this.selected;
                this.repaint();
                break;
            }
            case Canvas.FIRE: {
                this.showForm();
                return;
            }
        }
    }

    // Derives the activation code expected for the given serial number
    public static String computeKey(String s) {
        String msg = "";
        String code = "";
        int[] tabel = new int[]{12, 25, 76, 34, 39, 23, 19, 97, 34, 66, 84, 77, 29, 29, 48, 11};
        // Sum of all character codes of s; it feeds every per-character mask below.
        int sum = 0;
        for (int i = 0; i < s.length(); ++i) {
            sum += s.charAt(s.length() - i - 1);
        }
        // Walks s from its last character to its first; i counts positions from the end, so the
        // term sum / (i + 1) shrinks as i grows.
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(s.length() - i - 1);
            // The table is indexed by the character code modulo 16, so any code maps into its 16
            // entries.
            int mask = tabel[c % 16] + 4 + sum / (i + 1);
            // Appends the XOR result as a decimal number; both operands are non-negative, so msg
            // holds only digits, which Character.digit below relies on.
            msg = String.valueOf(msg) + (c ^ mask);
        }
        // Pads to 32 digits by appending the doubled code of the last digit character; e.g. a
        // trailing '5' (code 53) appends "106". An empty s leaves msg empty, and charAt(-1) throws
        // StringIndexOutOfBoundsException.
        while (msg.length() < 32) {
            msg = String.valueOf(msg) + String.valueOf(msg.charAt(msg.length() - 1) << 1);
        }
        if (msg.length() > 32) {
            msg = msg.substring(0, 32);
        }
        // Folds the 32 digits into 16: each even position i is added to its mirror 31 - i and only
        // the last decimal digit is kept, so i = 0 pairs the first and last digits.
        for (int i = 0; i < 32; i += 2) {
            int n1 = Character.digit(msg.charAt(i), 10);
            int n2 = Character.digit(msg.charAt(32 - i - 1), 10);
            code = String.valueOf(code) + String.valueOf((n1 + n2) % 10);
        }
        // The two substrings together are the first six of the 16 digits, so the returned code has
        // six digits.
        return String.valueOf(code.substring(0, 4)) + code.substring(4, 6);
    }

    public final void keyRepeated(int keyCode) {
        int gc = this.getGameAction(keyCode);
        // Only UP and DOWN auto-repeat; passing the raw key code lets keyPressed map it again.
        if (gc == Canvas.UP || gc == Canvas.DOWN) {
            this.keyPressed(keyCode);
        }
    }

    public final void pointerPressed(int x, int y) {
        // Scans bands of lineHeight pixels from the top; i ends one greater than the band index,
        // and band 0 holds the title.
        int y1 = 0;
        int i = 1;
        if (y > 0 && y < this.menuBottom + this.lineHeight) {
            while (y1 <= this.menuBottom) {
                // A y exactly on a boundary belongs to the upper band because both ends are
                // inclusive.
                if (y >= y1 && y <= y1 + this.lineHeight) break;
                y1 += this.lineHeight;
                ++i;
            }
            // Only bands 1 to 3 are menu rows; e.g. with lineHeight 12, y = 30 stops in the band
            // starting at 24, giving i 3 and selected 2.
            if (i - 1 < 1 || i - 1 > 3) {
                return;
            }
            this.selected = i - 1;
            // Uses the constructor's formula, so touch and key navigation put the selector on the
            // same pixels.
            this.selectorY = this.firstItemY + (this.lineHeight >> 1) - 4 + this.lineHeight * (this.selected - 1);
            this.repaint();
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // backCommand sits on this canvas and leaves the menu; formBackCommand sits on each Form
        // and returns to this menu.
        if (c == this.backCommand) {
            this.searchScreen.display.setCurrent(this.searchScreen);
            return;
        }
        if (c == this.viewCommand) {
            this.showForm();
            return;
        }
        if (c == this.formBackCommand) {
            this.searchScreen.display.setCurrent(this);
            return;
        }
        // activateCommand and the two text fields are created together in showForm case 3, so they
        // are set whenever this command can fire.
        if (c == this.activateCommand) {
            Alert alert;
            if (this.nameField.size() < 1 || this.keyField.size() < 1) {
                alert = new Alert("Register", "Silakan lengkapi data dulu", null, AlertType.WARNING);
                // -2 is Alert.FOREVER, so the alert stays until dismissed, and the display then
                // returns to the screen that was current before it, the form.
                alert.setTimeout(-2);
                this.searchScreen.display.setCurrent(alert);
                return;
            }
            // The expected key depends only on the application's serial in app.key; the name is
            // stored but is not part of the check.
            if (!Hasher.computeKey(this.app.key).equals(this.keyField.getString())) {
                alert = new Alert("Register", "No serial salah.Kunjungi www.vendor.example untuk mendapatkan informasi", null, AlertType.WARNING);
                alert.setTimeout(-2);
                this.searchScreen.display.setCurrent(alert);
                return;
            }
            this.app.registered = true;
            this.app.name = this.nameField.getString();
            this.app.checksum = this.keyField.getString();
            // Saving decides which message appears; on success the Activated command is taken off
            // the form.
            if (this.app.saveState()) {
                alert = new Alert("Register", "Terimaksih atas dukungan anda untuk kemajuan software indonesia", null, AlertType.INFO);
                alert.setTimeout(-2);
                this.searchScreen.display.setCurrent(alert);
                this.form.removeCommand(this.activateCommand);
                this.getStatusText();
            } else {
                alert = new Alert("Register", "Tidak bisa disimpan!", null, AlertType.ERROR);
                alert.setTimeout(-2);
                this.searchScreen.display.setCurrent(alert);
            }
        }
    }

    private String getStatusText() {
        String statusText = "\nVersi Demo\nUntuk mengaktifkan software ini anda harus bayar dengan mentransfer uang Rp 12500,- ke rek BNI no: 1234567890 a/n Tn Nama Contoh.Kemudian emailkan  no transaksi serta no serial diatas ke support@vendor.example\natau sms ke no 0800-00-000000 dan kami akan mengirimkan no code pengaktifannya.";
        // Registered users see their stored name instead of the demo and payment instructions.
        if (this.app.registered) {
            statusText = "\nRegistered to " + this.app.name;
        }
        return statusText;
    }

    /**
     * Builds a new Form on every call, replacing form and, for Register, the command and text
     * fields that commandAction checks.
     */
    private final void showForm() {
        switch (this.selected) {
            case 2: {
                this.form = new Form("Bantuan");
                this.logoItem = new ImageItem("www.vendor.example", this.banner, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, "");
                String help = "Tanda (b),(e),(u) maksudnya adalah istilah tsb sering digunakan oleh\nperbankan,ekonomi,keuangan\nShortcut key\n * untuk menghapus karakter/huruf\n # cursor berpindah kebawah\n 0 cursor berpindah keatas";
                this.form.append(this.logoItem);
                this.form.append(help);
                this.form.addCommand(this.formBackCommand);
                this.form.setCommandListener(this);
                break;
            }
            case 1: {
                this.form = new Form("About");
                this.logoItem = new ImageItem("www.vendor.example", this.banner, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, "");
                String serialText = "No serial:" + this.app.key;
                this.form.append(this.logoItem);
                this.form.append(serialText);
                this.form.append(this.getStatusText());
                this.form.addCommand(this.formBackCommand);
                this.form.setCommandListener(this);
                break;
            }
            case 3: {
                this.form = new Form("Register");
                // Command type 1 is Command.SCREEN, and constraint 0 on the fields below is
                // TextField.ANY.
                this.activateCommand = new Command("Activated", 1, 0);
                this.nameField = new TextField("Nama", null, 120, 0);
                this.keyField = new TextField("Activation Key:", "", 30, 0);
                this.form.append(new StringItem("Masukkan no seri untuk mengaktifkan.", null));
                this.form.append(this.nameField);
                this.form.append(this.keyField);
                this.form.addCommand(this.activateCommand);
                this.form.addCommand(this.formBackCommand);
                this.form.setCommandListener(this);
                // Already registered: the form still opens, but without the Activated command.
                if (this.app.registered) {
                    this.form.removeCommand(this.activateCommand);
                    break;
                }
                break;
            }
            default: {
                return;
            }
        }
        // Shown on the shared Display held by the search screen.
        this.searchScreen.display.setCurrent(this.form);
    }
}
