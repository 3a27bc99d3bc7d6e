import javax.microedition.lcdui.Graphics;

/**
 * Draws rules: a rectangle in the first colour, or the second where the first is -1.
 */
public final class Painter {
    public static void drawBorder(Graphics g, int color, int otherColor, int x, int y, int width, int height, boolean filled) {
        g.setColor(color != -1 ? color : otherColor);
        if (filled) {
            g.fillRect(x, y, width, height);
        } else {
            g.drawRect(x, y, width - 1, height - 1);
        }
    }
}
