/*
 * Draws one battle unit and plays the animations queued for it. Each queue method sets turnBusy
 * and appends PacketSender groups of AnimationSteps to actionQueue. On each update, updateState
 * steps every item of the current group and moves to the next group only when all of them report
 * done. Stat changes run through the one shared slideAction, wrapped by returnAction, whose values
 * hold {fromHp, toHp, fromMp, toMp}, and most sequences end with the shared idleAction. paintUnit
 * draws the shadow, sprite, effect, label, bar and countdown arc in that order, over state the
 * animation steps change.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class UnitSprite extends Actor {

    public UnitStats stats;
    private Image image;
    /**
     * Used both as the draw transform for the sprite and to pick movement direction. Side 2 moves
     * the step-out in the positive x direction.
     */
    private int facing;
    boolean selected;
    int barHp;
    int barMp;
    boolean useAltBar;
    /**
     * FIFO of PacketSender groups still to play after currentAction.
     */
    private Vector actionQueue = new Vector();
    private PacketSender currentAction;
    private AnimationStep rightAction;
    private AnimationStep leftAction;
    private AnimationStep jumpAction;
    private PacketSender idleAction;
    private AnimationStep slideAction;
    private PacketSender returnAction;
    public int turnBusy;
    boolean hasEffect;
    /**
     * Chooses the EffectSprite through pickEffect. Values below 4 draw no effect.
     */
    int effectType;
    int effectX;
    int effectY;
    boolean showLabel;
    String label;
    /**
     * 0 draws the label in the small font, 1 in the large font, and any other value hides it.
     */
    int labelStyle;
    int labelOffset;
    /**
     * When non-zero, the sprite is drawn in 4-pixel strips cut short by this many rows, which
     * leaves gaps.
     */
    public int frameOffset = 0;
    Updatable owner;
    boolean timerActive;
    long startTime;
    /**
     * Milliseconds left when startTime was taken; totalTime is the full span used to scale the
     * arc.
     */
    int timerDuration;
    int totalTime;

    public UnitSprite(Updatable owner, int worldX, int worldY, UnitStats stats, int side) {
        this.owner = owner;
        this.stats = stats;
        setBounds(new RectBounds(10, -30, 21, 30));
        this.facing = side;
        this.posX = worldX;
        this.posY = worldY;
        AnimationStep idle = new AnimationStep(this, 5, null);
        this.idleAction = new PacketSender(this, new AnimationStep[]{idle});
        this.slideAction = new AnimationStep(this, 7, null);
        this.returnAction = new PacketSender(this, new AnimationStep[]{this.slideAction});
        // Side 2 gives +1, so leftAction moves +20 and rightAction -20; any other side mirrors
        // both.
        int direction = side == 2 ? 1 : -1;
        this.leftAction = new AnimationStep(this, 1, new Integer(direction * 20));
        this.rightAction = new AnimationStep(this, 1, new Integer(direction * -20));
        // The jump target comes from the spawn position here and is never recomputed, so it does
        // not follow later changes to posX or posY.
        int[] jumpArgs = {6, worldX + direction * 20, worldY - 10};
        this.jumpAction = new AnimationStep(this, 4, jumpArgs);
    }

    public final void paintUnit(boolean showHpBar, boolean showSelectArrow) {
        if (this.image == null) {
            // The first call only loads the image and returns, so nothing is drawn for this unit
            // in that frame.
            this.image = Config.images.loadImage(this.stats.imagePath);
            return;
        }

        if (showSelectArrow && this.selected && this.turnBusy == 0) {
            // Anchor 17 places the arrow's top centre at posX, 10 pixels above the sprite top,
            // bobbing by blinkOffset.
            MainCanvas.graphics.drawImage(PetBattleScreen.arrowImage, this.posX, this.posY - 10 + PetBattleScreen.blinkOffset - this.image.getHeight(), 17);
        }

        MainCanvas.graphics.drawImage(Fonts.shadow, this.posX - 11, this.posY - 6, 0);
        if (this.frameOffset == 0) {
            // The image holds two frames side by side. A quarter of the full width is half a
            // frame, which centres the frame on posX.
            SpriteDraw.drawSprite(this.image, this.posX - (this.image.getWidth() >> 2), this.posY - this.image.getHeight(), this.facing);
        } else {
            // Draw the sprite in 4-pixel strips, each cut short by frameOffset
            Image sprite = this.image;
            int drawX = this.posX - (this.image.getWidth() >> 2);
            int drawY = this.posY - this.image.getHeight();
            int frameWidth = sprite.getWidth() >> 1;
            // Integer division, so rows below the last whole 4-pixel strip are not drawn. With
            // frameOffset 1, each strip shows 3 of its 4 rows.
            int rows = sprite.getHeight() / 4;
            for (int row = 0; row < rows; row++) {
                MainCanvas.graphics.drawRegion(sprite, SpriteDraw.frame * frameWidth, row << 2, frameWidth, 4 - this.frameOffset, this.facing, drawX, drawY + (row << 2), 0);
            }
            long now;
            // SpriteDraw.frame and lastTick are static, so every unit in this mode shares one
            // frame toggle, advanced at most every 200 ms.
            if ((now = System.currentTimeMillis()) - SpriteDraw.lastTick >= 200L) {
                SpriteDraw.lastTick = now;
                SpriteDraw.frame = (SpriteDraw.frame + 1) % 2;
            }
        }

        EffectSprite effect;
        if (this.hasEffect && (effect = this.pickEffect()) != null) {
            switch (this.effectType) {
                case 6:
                    // (facing + 2) % 4 swaps facing 0 and 2, so this effect is drawn turned the
                    // other way from the unit.
                    effect.draw(MainCanvas.graphics, this.effectX, this.effectY, (this.facing + 2) % 4);
                    break;
                case 8:
                case 15:
                    effect.draw(MainCanvas.graphics, this.effectX, this.effectY, this.facing);
                    break;
                default:
                    effect.draw(MainCanvas.graphics, this.effectX, this.effectY, 0);
                    break;
            }
        }

        if (this.showLabel) {
            switch (this.labelStyle) {
                case 0:
                    Fonts.smallFont.drawString(MainCanvas.graphics, this.label, this.posX, this.posY - this.labelOffset - 20, 17);
                    break;
                case 1:
                    Fonts.largeFont.drawString(MainCanvas.graphics, this.label, this.posX, this.posY - this.labelOffset - 20, 17);
                    break;
                default:
                    break;
            }
        }

        if (showHpBar) {
            // With useAltBar set, the bar shows barHp/barMp; otherwise it shows the stats
            // hp/mp pair.
            if (this.useAltBar) {
                // The bar is 20 pixels wide, centred on posX and 8 pixels above the sprite top.
                Config.drawBar(20, this.barHp, this.stats.maxHp, this.barMp, this.stats.maxMp, this.posX - 10, this.posY - this.image.getHeight() - 8);
            } else {
                Config.drawBar(20, this.stats.hp, this.stats.maxHp, this.stats.mp, this.stats.maxMp, this.posX - 10, this.posY - this.image.getHeight() - 8);
            }
        }

        // The totalTime > 0 check keeps the sweep division below from dividing by zero.
        if (this.timerActive && this.turnBusy == 0 && this.totalTime > 0) {
            int elapsed = (int) (System.currentTimeMillis() - this.startTime);
            int remaining = this.timerDuration - elapsed;
            if (remaining < 0) {
                remaining = 0;
            }

            MainCanvas.graphics.setColor(16711680);
            // The sweep shrinks as time passes. With totalTime 10000 and 2500 ms remaining, the
            // arc covers 90 degrees.
            MainCanvas.graphics.fillArc(this.posX - 5, this.posY - 50, 10, 10, 0, remaining * 360 / this.totalTime);
        }
    }

    public final void updateState(long time) {
        if (this.currentAction != null) {
            boolean allDone = true;
            // Every item is stepped on each update, even ones already done. The group ends only
            // when all of them are done together.
            for (int i = 0; i < this.currentAction.items.length; i++) {
                this.currentAction.items[i].step();
                if (!this.currentAction.items[i].done) {
                    allDone = false;
                }
            }

            if (allDone) {
                this.advanceQueue();
            }
        } else {
            // With nothing playing, the next group is taken here but is first stepped on the
            // following update.
            this.advanceQueue();
        }

        EffectSprite effect;
        if (this.hasEffect && (effect = this.pickEffect()) != null) {
            effect.update(time);
        }
    }

    private void advanceQueue() {
        if (this.actionQueue.isEmpty()) {
            this.currentAction = null;
        } else {
            // Shared objects such as idleAction and returnAction can sit in the queue many times
            // and replay the same instance each time.
            PacketSender next = (PacketSender) this.actionQueue.firstElement();
            this.actionQueue.removeElementAt(0);
            this.currentAction = next;
        }
    }

    public final void paint(int offsetX, int offsetY) {
        // The negative translation shifts world positions into view, and the second call undoes it
        // so later drawing is not offset.
        MainCanvas.graphics.translate(-offsetX, -offsetY);
        this.paintUnit(true, false);
        MainCanvas.graphics.translate(offsetX, offsetY);
    }

    public final void update(long time) {
        // Base actor update runs first, then this unit's queued animations and effect.
        super.update(time);
        this.updateState(time);
    }

    /**
     * Order matters: step out, jump, step back, then idle. The same AnimationStep objects are reused, so
     * each is started before it is queued.
     */
    final void queueTurnStart() {
        this.turnBusy = 1;
        this.leftAction.start();
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{this.leftAction}));
        this.jumpAction.start();
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{this.jumpAction}));
        this.rightAction.start();
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{this.rightAction}));
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * One label group is queued for each non-zero change. The mp label passes Integer 1 as its
     * second value where the hp label passes null.
     */
    final void queueAttack(int hpChange, int mpChange) {
        this.turnBusy = 1;
        if (hpChange != 0) {
            // String.valueOf keeps the sign of a positive value off, so a gain of 5 shows as "5"
            // and a loss as "-5".
            AnimationStep hpLabel = new AnimationStep(this, 6, new Object[]{String.valueOf(hpChange), null});
            this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{hpLabel}));
        }

        if (mpChange != 0) {
            AnimationStep mpLabel = new AnimationStep(this, 6, new Object[]{String.valueOf(mpChange), new Integer(1)});
            this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{mpLabel}));
        }

        this.slideAction.start();
        // slideAction is a single shared instance. The values set by the latest queue call are the
        // ones it runs with: {fromHp, toHp, fromMp, toMp}.
        this.slideAction.values = new int[]{this.stats.hp, this.stats.hp + hpChange, this.stats.mp, this.stats.mp + mpChange};
        // returnAction wraps slideAction, so queuing it plays the slide set up just above.
        this.actionQueue.addElement(this.returnAction);
        this.actionQueue.addElement(this.idleAction);
    }

    final void queueHit(int amount) {
        this.turnBusy = 1;
        // The effect position is captured from posX and posY at queue time.
        int[] effectArgs = {5, this.posX, this.posY - 10};
        AnimationStep effect = new AnimationStep(this, 4, effectArgs);
        AnimationStep wait = new AnimationStep(this, 3, new Integer(500));
        AnimationStep text = new AnimationStep(this, 6, new Object[]{String.valueOf(amount), null});
        // Effect, 500 ms wait and damage text run in one group. The group lasts until the longest
        // of them is done.
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{effect, wait, text}));
        this.slideAction.start();
        this.slideAction.values = new int[]{this.stats.hp, this.stats.hp + amount, this.stats.mp, this.stats.mp};
        this.actionQueue.addElement(this.returnAction);
        this.actionQueue.addElement(this.idleAction);
    }

    final void queueRetreat() {
        this.turnBusy = 1;
        // This is the reverse of the constructor's direction, so the unit moves back along the
        // opposite path to leftAction.
        int direction = this.facing == 2 ? -1 : 1;
        AnimationStep moveOut = new AnimationStep(this, 1, new Integer(direction * 20));
        int[] effectArgs = {5, this.posX, this.posY - 10};
        AnimationStep effect = new AnimationStep(this, 4, effectArgs);
        // Move and effect run in parallel; no slide is queued, so stats are left unchanged here.
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{moveOut, effect}));
        AnimationStep moveBack = new AnimationStep(this, 1, new Integer(direction * -20));
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{moveBack}));
        this.actionQueue.addElement(this.idleAction);
    }

    final void queueFall(int amount) {
        this.turnBusy = 1;
        // Effect 7 sits 15 pixels above posY, higher than the 10 used by queueHit and queueDamage.
        int[] effectArgs = {7, this.posX, this.posY - 15};
        AnimationStep effect = new AnimationStep(this, 4, effectArgs);
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{effect}));
        // The slide is skipped when it would take mp below 0. For example, mp 3 with amount
        // -5 gives -2, so no slide is queued.
        if (this.stats.mp + amount >= 0) {
            this.slideAction.start();
            // Only mp changes in this slide; hp is both start and end.
            this.slideAction.values = new int[]{this.stats.hp, this.stats.hp, this.stats.mp, this.stats.mp + amount};
            this.actionQueue.addElement(this.returnAction);
        }

        this.actionQueue.addElement(this.idleAction);
    }

    final void queueDamage(int amount) {
        this.turnBusy = 1;
        int[] effectArgs = {4, this.posX, this.posY - 10};
        // Same sequence as queueHit except for effect id 4 instead of 5.
        AnimationStep effect = new AnimationStep(this, 4, effectArgs);
        AnimationStep wait = new AnimationStep(this, 3, new Integer(500));
        AnimationStep text = new AnimationStep(this, 6, new Object[]{String.valueOf(amount), null});
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{effect, wait, text}));
        this.slideAction.start();
        this.slideAction.values = new int[]{this.stats.hp, this.stats.hp + amount, this.stats.mp, this.stats.mp};
        this.actionQueue.addElement(this.returnAction);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * step must hold at least three entries: effect id, hpChange, mpChange.
     */
    final void queueStep(int[] step) {
        int effectId = step[0];
        int hpChange = step[1];
        int mpChange = step[2];
        this.turnBusy = 1;
        int[] effectArgs = {effectId, this.posX, this.posY - 15};
        AnimationStep effect = new AnimationStep(this, 4, effectArgs);
        // A negative hpChange holds the effect group for an extra 500 ms.
        if (hpChange < 0) {
            AnimationStep wait = new AnimationStep(this, 3, new Integer(500));
            this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{effect, wait}));
        } else {
            this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{effect}));
        }

        if (hpChange != 0) {
            AnimationStep hpLabel = new AnimationStep(this, 6, new Object[]{String.valueOf(hpChange), null});
            this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{hpLabel}));
        }

        if (mpChange != 0) {
            AnimationStep mpLabel = new AnimationStep(this, 6, new Object[]{String.valueOf(mpChange), new Integer(1)});
            this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{mpLabel}));
        }

        this.slideAction.start();
        this.slideAction.values = new int[]{this.stats.hp, this.stats.hp + hpChange, this.stats.mp, this.stats.mp + mpChange};
        this.actionQueue.addElement(this.returnAction);
        this.actionQueue.addElement(this.idleAction);
    }

    public final void queueDeath() {
        this.turnBusy = 1;
        // A single death step then idle; no slide or label is queued.
        AnimationStep death = new AnimationStep(this, 8, null);
        this.actionQueue.addElement(new PacketSender(this, new AnimationStep[]{death}));
        this.actionQueue.addElement(this.idleAction);
    }

    public final EffectSprite pickEffect() {
        // Mapping: 4 and 5 use slots[0] and slots[1], 6 primary, 7 secondary, and 8 upward use
        // extra[effectType - 8], so 15 reads extra[7].
        if (this.effectType < 4) {
            return null;
        }
        if (this.effectType < 6) {
            return Config.effects.slots[this.effectType - 4];
        }
        if (this.effectType == 6) {
            return Config.effects.primary;
        }
        if (this.effectType == 7) {
            return Config.effects.secondary;
        }
        if (this.effectType >= 8) {
            return Config.effects.extra[this.effectType - 8];
        }
        return null;
    }
}
