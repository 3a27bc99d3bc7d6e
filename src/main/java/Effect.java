/**
 * Something that runs in the current screen over the body until it clears active.
 */
public abstract class Effect {
    public boolean active;
    public boolean visible = true;

    public void start() {
        this.active = true;
    }

    public abstract void paint();

    public abstract void update(long time);
}
