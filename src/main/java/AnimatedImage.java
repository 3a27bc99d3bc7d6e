/*
 * Slices an image into a grid of equal frames and draws one frame by its index, counting left to
 * right and row by row, or top to bottom first when vertical is set. The static getString lazily
 * builds a text table from /texts.txt on its first call and serves every later lookup from that
 * table.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames, left to right and row by row (top to bottom first when
 * vertical). Also holds the text table, read once from /texts.txt ("index=text" lines).
 */
public final class AnimatedImage {
    public Image image;
    public int width;
    public int height;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    private boolean vertical;
    private static Hashtable texts;

    public AnimatedImage(Image image, int frameWidth, int frameHeight, boolean vertical) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.vertical = vertical;
        // Integer division drops any leftover pixels at the right and bottom: a 100x32 image with
        // 30x16 frames gives 3 * 2 = 6 frames.
        this.frameCount = (this.width / frameWidth) * (this.height / frameHeight);
    }

    /**
     * Treats the image as one row of equal-width frames at full height: a 96-pixel-wide strip with
     * 4 frames gives 24-pixel frames.
     */
    public AnimatedImage(Image image, int frames) {
        this(image, image.getWidth() / frames, image.getHeight(), false);
    }

    public final void draw(Graphics g, int frame, int x, int y, int transform, int anchor) {
        int columns = this.width / this.frameWidth;
        int rows = this.height / this.frameHeight;
        // With 3 columns and 2 rows, frame 3 is column 0, row 1 when horizontal, and column 1 (3 /
        // 2), row 1 (3 % 2) when vertical.
        int column = this.vertical ? frame / rows : frame % columns;
        int row = this.vertical ? frame % rows : frame / columns;
        // An anchor of 0 becomes 20, which is Graphics.TOP | LEFT.
        g.drawRegion(this.image, column * this.frameWidth, row * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y,
                anchor == 0 ? 20 : anchor);
    }

    /** The text at index, or "" when the table has none. */
    public static String getString(int index) {
        // The table is built only once, so a failed or partial load is never retried and missing
        // entries keep returning "".
        if (texts == null) {
            texts = new Hashtable();
            try {
                InputStream stream = AnimatedImage.class.getResourceAsStream("/texts.txt");
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                StringBuffer line = new StringBuffer();
                int c;
                // The loop goes on after end of stream while the buffer still holds text, so a
                // last line with no trailing newline is stored; reading -1 again then ends the
                // loop.
                while ((c = reader.read()) != -1 || line.length() > 0) {
                    if (c == '\n' || c == -1) {
                        String entry = line.toString().trim();
                        int split = entry.indexOf('=');
                        // Lines with no '=' or starting with '=' are skipped, and a key that is
                        // not a number throws and ends the whole load.
                        if (split > 0) {
                            // A later line with the same index replaces the earlier text.
                            texts.put(new Integer(Integer.parseInt(entry.substring(0, split))), entry.substring(split + 1));
                        }
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String text = (String) texts.get(new Integer(index));
        return text == null ? "" : text;
    }
}
