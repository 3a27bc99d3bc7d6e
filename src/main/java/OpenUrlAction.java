/**
 * Action that passes its stored url to Game.openUrl each time it fires.
 */
final class OpenUrlAction implements Action {
	private final String url;

	OpenUrlAction(Dispatcher dispatcher, String url) {
		this.url = url;
	}

	public final void handleCommand(Object arg) {
		Game.openUrl(this.url);
	}
}
