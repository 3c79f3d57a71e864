/*
 * Base for components drawn inside a canvas, holding public bounds plus focus and visibility
 * flags; new widgets start visible and unfocused.
 */
package kam.us.fantasi.ui;

public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
    private boolean focused;
    private boolean visible;

    public Widget(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.visible = true;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isFocused() {
        return this.focused;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }
}
