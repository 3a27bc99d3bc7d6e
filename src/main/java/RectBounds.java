/**
 * An axis-aligned rectangle with a position and a Dimension size. overlaps tests each axis by
 * checking whether either start lies within the other's span. The edges are inclusive, so
 * rectangles that only touch count as overlapping. overlapsBox passes another box's fields to it,
 * and create builds a DefaultCell from its arguments.
 */
public class RectBounds {
    public int x;
    public int y;
    public Dimension size;

    public RectBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        size = new Dimension(width, height);
    }

    public final boolean overlaps(int x2, int y2, int w, int h) {
        boolean c = inRange(x, x2, x2 + w) || inRange(x2, x, x + size.width);
        boolean c2 = inRange(y, y2, y2 + h) || inRange(y2, y, y + size.height);
        return c && c2;
    }

    public final boolean overlapsBox(RectBounds b) {
        return overlaps(b.x, b.y, b.size.width, b.size.height);
    }

    private static boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    public RectBounds() {
        super();
    }
    
    public static Cell create(final int n, final byte b, final Game game2) {
        return new DefaultCell(n, b, game2);
    }
}
