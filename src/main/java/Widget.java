import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of everything drawn inside a screen. The parent translates to (x, y) for paintBackground and
 * further by padding and border for paint, so a widget paints in its own coordinates. x and y ease
 * halfway toward targetX and targetY on every update.
 */
public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
    public int padding;
    public int border;
    public Dimension size = new Dimension(0, 0);
    public boolean focused;
    public boolean visible = true;
    public boolean useFocusMetrics = true;
    public boolean autoHeight;
    public int targetX;
    public int targetY;
    public Event leftCommand;
    public Event action;
    public Container parent;

    public Widget() {
    }

    public Widget(Image image) {
        this.setSize(image.getWidth(), image.getHeight());
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.setPosition(x, y);
        this.setSize(width, height);
    }

    public final void setPosition(int x, int y) {
        this.x = this.targetX = x;
        this.y = this.targetY = y;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.size.width = width - 2 * (this.padding + this.border);
        this.size.height = height - 2 * (this.padding + this.border);
    }

    /** Takes the focus, and makes each parent up the chain focus the way to it. */
    public void focus() {
        Widget child = this;
        for (Container parent = this.parent; parent != null; child = parent, parent = parent.parent) {
            if (parent.focusedItem != child) {
                if (parent.focusedItem != null) {
                    parent.focusedItem.focused = false;
                }
                parent.focusedItem = child;
            }
            parent.scrollTo(child);
        }
        this.focused = true;
    }

    /** FIRE on the focused widget: its action, or without one the left command. */
    public void onAction() {
        Event event = this.action != null ? this.action : commandOf(this);
        if (event != null) {
            event.fire();
        }
    }

    /** The left command of the widget, else of the nearest parent that has one. */
    public static Event commandOf(Widget widget) {
        for (; widget != null; widget = widget.parent) {
            if (widget.leftCommand != null) {
                return widget.leftCommand;
            }
        }
        return null;
    }

    /** Returns true when the key was used. */
    public boolean keyPressed(int keyCode, int gameAction) {
        return false;
    }

    public void update() {
        this.x += ease(this.targetX - this.x);
        this.y += ease(this.targetY - this.y);
    }

    private static int ease(int distance) {
        return distance > 1 || distance < -1 ? distance / 2 : distance;
    }

    public void onShow() {
        this.visible = true;
    }

    public void onHide() {
        this.visible = false;
    }

    /** Translates to the widget, paints the background, then the content inside padding and border. */
    public void draw() {
        Graphics g = MainCanvas.graphics;
        int inset = this.padding + this.border;
        g.translate(this.x, this.y);
        this.paintBackground();
        g.translate(inset, inset);
        this.paint();
        g.translate(-inset - this.x, -inset - this.y);
    }

    /** The border, and a frame around a widget (not a container) while it has the focus. */
    public void paintBackground() {
        Graphics g = MainCanvas.graphics;
        if (this.border > 0) {
            g.setColor(Theme.menuColor);
            g.drawRect(0, 0, this.width - 1, this.height - 1);
        }
        if (this.focused && !(this instanceof Container)) {
            g.setColor(Theme.highlightColor);
            g.drawRect(0, 0, this.width - 1, this.height - 1);
        }
    }

    public abstract void paint();
}
