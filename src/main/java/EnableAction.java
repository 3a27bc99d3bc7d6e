/**
 * Command that sends PacketSender.sendIndexFlag(eventId, true) and then refreshes the target
 * screen; the dispatcher argument is not kept.
 */
final class EnableAction implements Action {
	private final int eventId;
	private final Screen target;

	EnableAction(Dispatcher dispatcher, int eventId, Screen target) {
		this.eventId = eventId;
		this.target = target;
	}

	public final void handleCommand(Object arg) {
		PacketSender.sendIndexFlag(this.eventId, true);
		this.target.refresh();
	}
}
