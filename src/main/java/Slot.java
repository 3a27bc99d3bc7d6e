import javax.microedition.lcdui.Graphics;

/**
 * A reward in the result popup: a box with its label and, under it, its detail.
 */
final class Slot extends Widget {
    int type;
    String label;
    String detail;

    Slot() {
        this.setSize(40, 40);
    }

    public final void paint() {
        Graphics g = MainCanvas.graphics;
        g.setColor(this.type == 0 ? 15908229 : 10535152);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(3872520);
        Resources.font.drawString(g, this.label, this.width >> 1, 2, 17);
        Resources.font.drawString(g, this.detail, this.width >> 1, this.height >> 1, 17);
    }
}
