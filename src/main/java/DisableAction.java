/**
 * Command that sends PacketSender.sendIndexFlag(eventId, false) and then refreshes the target
 * screen; the dispatcher argument is not kept.
 */
final class DisableAction implements Action {
	private final int eventId;
	private final Screen target;

	DisableAction(Dispatcher dispatcher, int eventId, Screen target) {
		this.eventId = eventId;
		this.target = target;
	}

	public final void handleCommand(Object arg) {
		PacketSender.sendIndexFlag(this.eventId, false);
		this.target.refresh();
	}
}
