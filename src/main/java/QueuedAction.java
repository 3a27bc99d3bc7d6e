/**
 * ChannelManager's queued animation: each type runs on its channels as PendingAction runs on a
 * battle's fighters; 8 shows the result, 9 stops the channels' timers and 2 ends the session, each
 * freeing the queue.
 */
final class QueuedAction {
    private final ChannelManager owner;
    private final int type;
    private final int slot;
    /**
     * What data holds depends on type: an int[] for 1, 4 and 6, an Integer for 5, a BaseScreen for
     * 8 and a UnitSprite[] for 9.
     */
    private final Object data;

    QueuedAction(ChannelManager owner, int type, int slot, Object data) {
        this.owner = owner;
        this.type = type;
        this.slot = slot;
        this.data = data;
    }

    final void execute() {
        int[] params;
        switch (this.type) {
        case 0:
            // slot picks the channel for types 0, 1, 4, 5, 6 and 7.
            this.owner.channels[this.slot].queueTurnStart();
            break;
        case 1:
            params = (int[]) this.data;
            // params[0] picks the kind: 0 is a hit of params[1], 1 a retreat and 2 damage of
            // params[1]. Any other value does nothing.
            if (params[0] == 0) {
                this.owner.channels[this.slot].queueHit(params[1]);
            } else if (params[0] == 1) {
                this.owner.channels[this.slot].queueRetreat();
            } else if (params[0] == 2) {
                this.owner.channels[this.slot].queueDamage(params[1]);
            }
            break;
        case 2:
            // active is cleared before update runs, so update sees the session as ended.
            this.owner.active = false;
            this.owner.update();
            break;
        case 4:
            params = (int[]) this.data;
            this.owner.channels[this.slot].queueAttack(params[0], params[1]);
            break;
        case 5:
            this.owner.channels[this.slot].queueFall(((Integer) this.data).intValue());
            break;
        case 6:
            this.owner.channels[this.slot].queueStep((int[]) this.data);
            break;
        case 7:
            this.owner.channels[this.slot].queueDeath();
            break;
        case 8:
            BaseScreen popup = (BaseScreen) this.data;
            popup.setVisible(true);
            // Centres a 171-px-wide popup across the screen and places it 40 px above the top
            // edge. With a width of 240, x is (240 - 171) >> 1 = 34.
            popup.setPosition((MainCanvas.width - 171) >> 1, -40);
            this.owner.update();
            break;
        case 9:
            UnitSprite[] channels = (UnitSprite[]) this.data;
            for (int i = 0; i < channels.length; i++) {
                channels[i].timerActive = false;
            }
            this.owner.update();
            break;
        // Type 3, and any type not listed above, does nothing.
        default:
            break;
        }
    }
}
