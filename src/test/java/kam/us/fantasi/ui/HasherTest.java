/*
 * Drives the About menu through key, pointer and soft-key input and checks what each of its rows
 * opens. The first row opens a form with the serial and the demo notice. The second row opens the
 * "Bantuan" help form. Back steps from each form to the menu and then to the search canvas. A
 * pointer press picks the registration row, where an empty field and a wrong activation code are
 * each refused with an alert, and the stored record keeps empty strings.
 */
package kam.us.fantasi.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import kam.us.fantasi.dictionary.Kamusku;

public class HasherTest {

    @Test
    public void aboutMenuOpensAboutAndBantuanForms() {
        Kamusku app = Phone.start();
        Phone.press(app, "About");
        Hasher menu = (Hasher) Phone.current(app);
        // FIRE on the freshly opened menu opens its first row, the About form.
        menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
        Form about = (Form) Phone.current(app);
        assertEquals("No serial:" + app.key, ((StringItem) about.get(1)).getText());
        assertTrue(((StringItem) about.get(2)).getText().startsWith("\nVersi Demo"));
        Phone.press(app, "Back");
        assertSame(menu, Phone.current(app));
        // Two DOWN presses and one UP press leave the selection on the second row, which "View"
        // opens as the help form.
        menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
        menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
        menu.keyPressed(menu.getKeyCode(Canvas.UP));
        Phone.press(app, "View");
        Form help = (Form) Phone.current(app);
        assertEquals("Bantuan", help.getTitle());
        assertTrue(((StringItem) help.get(1)).getText().contains("Shortcut key"));
        Phone.press(app, "Back");
        // The first Back returns from the help form to the menu, and the second returns from the
        // menu to the search canvas.
        Phone.press(app, "Back");
        assertSame(app.canvas, Phone.current(app));
    }

    @Test
    public void registerRefusesAnEmptyFieldAndAWrongKey() throws Exception {
        Kamusku app = Phone.start();
        Phone.press(app, "About");
        Hasher menu = (Hasher) Phone.current(app);
        // a pointer press on the third row chooses Register
        int row = Font.getFont(0, 0, 8).getHeight();
        // With row height h, y = 3h + h/2 falls in the middle of the band from 3h to 4h; for
        // example, h = 16 gives y = 56.
        menu.pointerPressed(10, 3 * row + row / 2);
        menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
        Form register = (Form) Phone.current(app);
        ((TextField) register.get(1)).setString("Budi");
        // Only the first field is filled, so the missing second field triggers the "lengkapi data"
        // alert.
        Phone.press(app, "Activated");
        assertEquals("Silakan lengkapi data dulu", ((Alert) Phone.current(app)).getString());
        Phone.press(app, "OK");
        ((TextField) register.get(2)).setString("salah");
        // With both fields filled, a wrong code gets an alert that begins by quoting it.
        Phone.press(app, "Activated");
        assertTrue(((Alert) Phone.current(app)).getString().startsWith("No serial salah."));
        assertFalse(app.registered);
        // The refusals store nothing, so the activation code and name in the record stay empty.
        assertArrayEquals(new String[]{app.key, "", ""}, Phone.saved());
    }
}
