// CancelListener — handles back/cancel
final class CancelListener implements Action {

    public final void handleCommand(Object param) {
        Event event;
        // The Event sits in the first slot of the parameter array; ids -1 and -2 both re-show the
        // canvas's current screen, and any other id is ignored.
        switch ((event = (Event) ((Object[]) param)[0]).id) {
            case -2:
            case -1:
                BaseScreen popup;
                Screen.show(popup = MainCanvas.getCurrentScreen());
                return;
            default:
        }
    }
}
