final class ClearFieldCallback implements Action {

    private final Controller controller;

    ClearFieldCallback(final Controller controller) {
        super();
        this.controller = controller;
    }

    /**
     * Removes the entity's left command. The argument is ignored.
     */
    public final void handleCommand(final Object o) {
        Controller.getEntity(this.controller).leftCommand = null;
    }
}
