/**
 * Action whose handleCommand ignores its argument and does nothing.
 */
final class NoOpAction implements Action {
	NoOpAction(Dispatcher dispatcher) {
	}

	public final void handleCommand(Object arg) {
	}
}
