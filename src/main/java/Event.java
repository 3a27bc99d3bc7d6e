/**
 * A command: an id that the action switches on, the soft-key text, optional data and the action
 * that handles it.
 */
public final class Event {
    public int id;
    public String text;
    public Object data;
    public Action action;

    public Event(String text, Action action) {
        this(0, text, null, action);
    }

    public Event(int id, String text, Action action) {
        this(id, text, null, action);
    }

    public Event(int id, String text, Object data, Action action) {
        this.id = id;
        this.text = text;
        this.data = data;
        this.action = action;
    }

    public final void fire() {
        this.action.handleCommand(new Object[] { this });
    }
}
