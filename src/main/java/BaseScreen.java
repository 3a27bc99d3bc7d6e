import javax.microedition.lcdui.Graphics;

/**
 * A panel shown over a screen: the soft-key commands, the event fired after one of them
 * (afterEvent), and the frame it is drawn in. setVisible shows or hides it on the current screen.
 */
public class BaseScreen extends Container {
    public Event rightCommand;
    public Event afterEvent;
    public boolean dismissed;
    public boolean floating;
    public boolean modal;
    public boolean flatStyle;
    public int vSpace;
    public Dimension viewport = new Dimension(0, 0);

    public BaseScreen() {
    }

    public BaseScreen(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            MainCanvas.getCurrentScreen().addPopup(this);
        } else {
            Screen.destroyScreen(this);
        }
    }

    public static void showDialog(String message, Event left, Event right, int type) {
        new MessageBox(message, left, right, null, type).setVisible(true);
    }

    /** Only a floating panel eases toward its target; the others stay where they are put. */
    public void update() {
        if (!this.floating) {
            this.targetX = this.x;
            this.targetY = this.y;
        }
        super.update();
    }

    public void draw() {
        Graphics g = MainCanvas.graphics;
        int inset = this.padding + this.border;
        g.translate(this.x, this.y);
        this.paintBackground();
        g.translate(inset, inset);
        this.paint();
        this.paintContent();
        g.translate(-inset - this.x, -inset - this.y);
    }

    /** The fill and, unless flat, the base frame. */
    public void paintBackground() {
        MainCanvas.graphics.setColor(Theme.fillColor);
        MainCanvas.graphics.fillRect(0, 0, this.width, this.height);
        if (!this.flatStyle) {
            MainCanvas.graphics.setColor(Theme.menuColor);
            MainCanvas.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
        }
    }

    /** Frames the focused child. */
    public void paintContent() {
        if (this.focusedItem != null) {
            MainCanvas.graphics.setColor(Theme.highlightColor);
            MainCanvas.graphics.drawRect(this.focusedItem.x - 1, this.focusedItem.y - 1 - this.scrollY, this.focusedItem.width + 1,
                    this.focusedItem.height + 1);
        }
    }
}
