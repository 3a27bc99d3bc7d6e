/**
 * On any command, builds an Event from string 419 and the current screen. It sets that Event as
 * the left command of the stored screen's root and gives the same instance to the holder.
 */
final class InitCommandCallback implements Action
{
    private final CommandHolder holder;
    private final Screen controller;
    
    InitCommandCallback(final Screen controller, final CommandHolder commandHolder) {
        super();
        this.controller = controller;
        this.holder = commandHolder;
    }
    
    public final void handleCommand(final Object o) {
        this.controller.root.leftCommand = new Event(AnimatedImage.getString(419), MainCanvas.getCurrentScreen());
        this.holder.leftCommand = this.controller.root.leftCommand;
    }
}
