/**
 * On any command, clears the left command of the stored screen's root; the command argument is not
 * read.
 */
final class ClearFieldCallback implements Action {

    private final Screen controller;

    ClearFieldCallback(final Screen controller) {
        super();
        this.controller = controller;
    }

    public final void handleCommand(final Object o) {
        this.controller.root.leftCommand = null;
    }
}
