// PendingAction — Queued battle animation event
final class PendingAction {

    private byte type;        // Animation type
    private int slot;         // Fighter side index
    private Object data;      // Animation parameters
    /**
     * Screen whose fighters array the slot field indexes.
     */
    private final PetBattleScreen owner;

    public PendingAction(PetBattleScreen owner, int type, int slot, Object data) {
        this.owner = owner;
        this.type = (byte) type;
        this.slot = slot;
        this.data = data;
    }

    /**
     * Dispatches on type to the fighter in slot, casting data to the shape that type expects:
     * int[] for types 1, 4 and 6, Integer for 5 and BaseScreen for 8; data of any other shape
     * throws ClassCastException.
     */
    public final void execute() {
        int[] params;
        switch (this.type) {
            case 0:
                owner.fighters[this.slot].queueTurnStart();
                return;
            case 1:
                // For type 1, params[0] picks hit, retreat or damage, and params[1] is the amount
                // passed to hit or damage.
                switch ((params = (int[]) this.data)[0]) {
                    case 0:
                        owner.fighters[this.slot].queueHit(params[1]);
                        return;
                    case 1:
                        owner.fighters[this.slot].queueRetreat();
                        return;
                    case 2:
                        owner.fighters[this.slot].queueDamage(params[1]);
                        return;
                    default:
                        return;
                }
            default:
                return;
            // Type 3 and unlisted types do nothing.
            case 3:
                return;
            case 4:
                params = (int[]) this.data;
                owner.fighters[this.slot].queueAttack(params[0], params[1]);
                return;
            case 5:
                int value = ((Integer) this.data).intValue();
                owner.fighters[this.slot].queueFall(value);
                return;
            case 6:
                int[] steps = (int[]) this.data;
                owner.fighters[this.slot].queueStep(steps);
                return;
            case 7:
                owner.fighters[this.slot].queueDeath();
                return;
            case 8:
                BaseScreen popup;
                (popup = (BaseScreen) this.data).setVisible(true);
                // Centres a 171-pixel-wide popup horizontally: on a 240-pixel canvas x is (240 -
                // 171) >> 1 = 34, and y starts at -40.
                popup.setPosition((MainCanvas.width - 171) >> 1, -40);
                return;
        }
    }
}
