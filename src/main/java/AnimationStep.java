/**
 * One step of a unit's animation, stepped once a frame until done: 1 move by an Integer dx, 3 wait
 * an Integer of ms, 4 an effect {type, x, y}, 5 idle (frees the unit and tells its owner), 6 a
 * rising label {text, style}, 7 the bars sliding through values {fromHp, toHp, fromMp, toMp} into the
 * stats, 8 the death fade.
 */
final class AnimationStep {
    /**
     * Number of frames the hp and mp bars take to slide from old to new values.
     */
    private static final int SLIDE_STEPS = 10;
    private final UnitSprite owner;
    private final int type;
    private final Object argument;
    /**
     * Type 7 reads its four values here rather than from argument, so they must be set before it
     * first steps.
     */
    int[] values;
    boolean done;
    private int steps;
    private int originX;
    private long startTime;

    AnimationStep(UnitSprite owner, int type, Object argument) {
        this.owner = owner;
        this.type = type;
        this.argument = argument;
    }

    final void start() {
        this.done = false;
        // Resetting steps makes the next step call run begin again, restarting the timer and the
        // move origin.
        this.steps = 0;
    }

    final void step() {
        // Type 5 acts before the done check, so it frees the unit and notifies the owner on every
        // call, not just once.
        if (this.type == 5) {
            this.owner.turnBusy = 0;
            this.owner.owner.update();
            this.done = true;
            return;
        }
        if (this.done) {
            return;
        }
        // begin runs on the first call after start; steps counts calls including that one, so type
        // 7's first frame uses steps = 1.
        if (this.steps++ == 0) {
            this.begin();
        }
        long elapsed = System.currentTimeMillis() - this.startTime;
        switch (this.type) {
        case 1: {
            int target = this.originX + ((Integer) this.argument).intValue();
            int distance = target - this.owner.posX;
            // Moves at most 4 pixels a frame toward the target: a dx of 10 from x 0 goes 4, 8, 10,
            // and is done on the third frame.
            this.owner.posX += Math.max(-4, Math.min(4, distance));
            this.done = this.owner.posX == target;
            break;
        }
        case 3:
            this.done = elapsed >= ((Integer) this.argument).intValue();
            break;
        case 4: {
            EffectSprite effect = this.owner.pickEffect();
            // Ends after frameCount * 100 ms, one full cycle at the sprite's 100 ms frame rate; if
            // no effect is picked, the step ends at once.
            if (effect == null || elapsed >= effect.frameCount() * 100L) {
                this.owner.hasEffect = false;
                this.done = true;
            }
            break;
        }
        case 6:
            // The label rises 2 a frame and is hidden after the tenth frame, at offset 20.
            this.owner.labelOffset += 2;
            if (this.owner.labelOffset >= 20) {
                this.owner.showLabel = false;
                this.done = true;
            }
            break;
        case 7:
            // Linear slide with the multiply done before the divide: from 100 to 50 at step 4
            // gives 100 + (-50 * 4) / 10 = 80.
            this.owner.barHp = this.values[0] + (this.values[1] - this.values[0]) * this.steps / SLIDE_STEPS;
            this.owner.barMp = this.values[2] + (this.values[3] - this.values[2]) * this.steps / SLIDE_STEPS;
            if (this.steps >= SLIDE_STEPS) {
                // The stats take the exact target values only on the last step.
                this.owner.stats.hp = this.values[1];
                this.owner.stats.mp = this.values[3];
                this.owner.useAltBar = false;
                this.done = true;
            }
            break;
        case 8:
            // Starting from 0, frameOffset reaches 4 on the twelfth call (steps 3, 6, 9, 12).
            if (this.steps % 3 == 0) {
                this.owner.frameOffset++;
            }
            this.done = this.owner.frameOffset >= 4;
            break;
        default:
            // Unknown types, such as 2, finish on their first step.
            this.done = true;
            break;
        }
    }

    private void begin() {
        // Waits and effect lengths are measured from the first step, not from construction.
        this.startTime = System.currentTimeMillis();
        switch (this.type) {
        case 1:
            this.originX = this.owner.posX;
            break;
        case 4: {
            int[] effect = (int[]) this.argument;
            this.owner.hasEffect = true;
            this.owner.effectType = effect[0];
            this.owner.effectX = effect[1];
            this.owner.effectY = effect[2];
            if (this.owner.pickEffect() != null) {
                // Restarting the picked effect at frame 0 makes it play from its first frame.
                this.owner.pickEffect().frame = 0;
            }
            break;
        }
        case 6: {
            Object[] label = (Object[]) this.argument;
            this.owner.showLabel = true;
            this.owner.label = (String) label[0];
            // A null style falls back to 0.
            this.owner.labelStyle = label[1] == null ? 0 : ((Integer) label[1]).intValue();
            this.owner.labelOffset = 0;
            break;
        }
        case 7:
            this.owner.useAltBar = true;
            break;
        default:
            break;
        }
    }
}
