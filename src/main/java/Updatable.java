/**
 * Contract for objects that advance their own state through a no-argument update call.
 */
public interface Updatable {
	public void update();
}
