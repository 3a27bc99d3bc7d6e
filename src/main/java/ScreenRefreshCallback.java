final class ScreenRefreshCallback implements Action {

    ScreenRefreshCallback(final AsyncDispatchTask task) {
        super();
    }

    /**
     * Refreshes only when the current screen is a HomeScreen; otherwise it does nothing.
     */
    public final void handleCommand(final Object o) {
        final Screen screen;
        if ((screen = MainCanvas.getCurrentScreen()) instanceof HomeScreen) {
            ((HomeScreen) screen).refresh();
        }
    }
}
