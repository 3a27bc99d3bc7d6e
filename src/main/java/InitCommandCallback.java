final class InitCommandCallback implements Action
{
    private final CommandHolder holder;
    private final Controller controller;
    
    InitCommandCallback(final Controller controller, final CommandHolder commandHolder) {
        super();
        this.controller = controller;
        this.holder = commandHolder;
    }
    
    /**
     * Creates a new left command and gives the holder the same Event, so both refer to one command
     * object.
     */
    public final void handleCommand(final Object o) {
        Controller.getEntity(this.controller).leftCommand = new Event(AnimatedImage.getText(419), (Controller) MainCanvas.getCurrentScreen());
        this.holder.leftCommand = Controller.getEntity(this.controller).leftCommand;
    }
}
