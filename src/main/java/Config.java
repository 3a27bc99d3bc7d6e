import javax.microedition.lcdui.Graphics;

/**
 * The battle's effects (effects) and unit images (images), and the hp and mp bars.
 */
public final class Config {
    public static Config effects;
    public static Downloader images = new Downloader();
    public EffectSprite[] slots;
    public EffectSprite primary;
    public EffectSprite secondary;
    public EffectSprite[] extra;
    public EffectSprite[] effectSprites;

    /** Two bars width wide at (x, y): hp value of max in red, and below it mp value2 of max2 in blue. */
    public static void drawBar(int width, int value, int max, int value2, int max2, int x, int y) {
        Graphics g = MainCanvas.graphics;
        g.setColor(2105376);
        g.fillRect(x, y, width + 2, 8);
        g.setColor(14688288);
        g.fillRect(x + 1, y + 1, max > 0 ? width * Math.max(0, Math.min(value, max)) / max : 0, 3);
        g.setColor(2121952);
        g.fillRect(x + 1, y + 4, max2 > 0 ? width * Math.max(0, Math.min(value2, max2)) / max2 : 0, 3);
    }
}
