/**
 * A figure placed by posX and posY. bounds are relative to the position; box follows them in
 * world coordinates on every update.
 */
public abstract class Actor {
    public int posX;
    public int posY;
    public RectBounds bounds = new RectBounds(0, 0, 0, 0);
    public RectBounds box = new RectBounds(0, 0, 0, 0);

    public final void setBounds(RectBounds bounds) {
        this.bounds = bounds;
        this.box.size = bounds.size;
    }

    public void update(long tick) {
        this.box.x = this.posX + this.bounds.x;
        this.box.y = this.posY + this.bounds.y;
    }

    public abstract void paint(int cameraX, int cameraY);
}
