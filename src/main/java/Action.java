/**
 * Something that an Event, the Dispatcher or a task runs. The argument is an Object[] whose first
 * element is the Event for commands, or whatever the caller hands on.
 */
public interface Action {
    void handleCommand(Object param);
}
