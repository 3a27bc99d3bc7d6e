/*
 * Runs a two-fighter battle screen: three image buttons send attack, skill and item commands, and
 * the packet readers turn server data into PendingAction objects queued in pendingActions. tick
 * advances both fighters and starts at most one queued action at a time, setting busy until
 * update() clears it, so actions play in the order they were queued. Attack, skill and
 * skill-choice commands are accepted only while side 0 is selected and the queue is empty.
 * readBattleEnd builds a ResultPopup and queues a death and a popup action; the popup's close
 * command comes back as event 0, which leaves the battle.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// PetBattleScreen — pet versus pet battle screen.
public final class PetBattleScreen extends Screen implements Updatable {

    public static Image arrowImage; // pet/battle/petArrow.png
    /**
     * Static, so every instance shares one blink phase, which tick updates.
     */
    public static int   blinkOffset; // 0 or -2, toggles every 200ms (rapid blink)
    private static long lastBlinkTime;

    private byte petKind;
    /**
     * sideOf compares ids against this to decide which side a packet refers to.
     */
    int          ownerId;       // Id of the fighter on side 0
    UnitStats    enemyData;
    UnitStats    petData;

    UnitSprite[] fighters = new UnitSprite[2]; // [0]=me, [1]=enemy

    /**
     * Set by selectFighter; player commands check that it is 0.
     */
    private int selectedSide; // Currently selected side (0 or 1)

    private Image   background;
    private Config  petInfoPanel;
    private Widget  attackButton, skillButton, potionButton;
    private Strings arrowPanel;
    private Fade    font;
    /**
     * FIFO of PendingAction; tick executes and removes the head.
     */
    private Vector  pendingActions = new Vector();
    /**
     * Set when tick starts an action and cleared only by update(), so no new action starts while
     * it is true.
     */
    private boolean busy;
    private EffectSprite[] petSlots;
    /**
     * Held so that event 0 can mark it dismissed.
     */
    private ResultPopup battleInfo;

    public PetBattleScreen(byte kind, Config infoPanel) {
        super(true);
        petKind = kind;
        // The arrow image is static, so it is loaded by the first instance and reused by later
        // ones.
        if (arrowImage == null) {
            try {
                arrowImage = Image.createImage("/pet/battle/petArrow.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        arrowPanel = new Strings(12, null, 0, 0);
        active = true;
        font = Fonts.getBase();
        petInfoPanel = infoPanel;
        Image attackImg = null;
        Image skillImg = null;
        Image potionImg = null;

        try {
            background = Image.createImage("/pet/battle/bg.png");
            attackImg = Image.createImage("/pet/battle/attack.png");
            skillImg = Image.createImage("/pet/battle/skill.png");
            potionImg = Image.createImage("/pet/battle/potion.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        attackButton = new ImageButton(this, attackImg);
        skillButton = new ImageButton(this, skillImg);
        potionButton = new ImageButton(this, potionImg);
        int buttonWidth = attackImg.getWidth();
        // The gap comes from the menu width minus four button widths, divided by 8: with a
        // 240-pixel canvas and 16-pixel buttons, (240 - 60 - 2 - 64) / 8 = 14.
        int spacing = (MainCanvas.width - 60 - 2 - (buttonWidth << 2)) / 8;
        // Buttons step right by buttonWidth + spacing; with the numbers above their x values are
        // 20, 50 and 80.
        attackButton.setBounds(20, 0, 16, 16);
        skillButton.setBounds(20 + (buttonWidth + spacing), 0, 16, 16);
        potionButton.setBounds(20 + (buttonWidth + spacing) + (buttonWidth + spacing), 0, 16, 16);
        // These event ids, 1, 3 and 4, select the matching cases in handleCommand.
        attackButton.action = new Event(1, "Đánh", this);
        skillButton.action = new Event(3, "Dùng kĩ năng", this);
        potionButton.action = new Event(4, "Dùng item", this);
        Container menu;
        (menu = new Container(60, MainCanvas.height - 37, MainCanvas.width - 60 - 2, 16)).columns = 4;
        menu.wrapAround = true;
        menu.fillWidth = true;
        menu.setGap(2);
        menu.add(attackButton, false);
        menu.add(skillButton, false);
        menu.add(potionButton, false);
        // Focuses the first added child, the attack button.
        menu.get(0).focus();
        root.add(menu, false);
        collectPendingEffects();
    }

    // Entered only when both arrays already exist, so the inner allocations never run
    private void collectPendingEffects() {
        if (this.petInfoPanel.effectSprites != null && this.petSlots != null) {
            if (this.petInfoPanel.effectSprites == null) {
                this.petInfoPanel.effectSprites = new EffectSprite[this.petData.ids.length];
            }

            if (this.petSlots == null) {
                this.petSlots = new EffectSprite[this.enemyData.ids.length];
            }
        }
    }

    /**
     * Dispatches on the id of the Event passed in the first slot of the parameter array.
     */
    public final void handleCommand(Object param) {
        Event event;
        switch ((event = (Event) ((Object[]) param)[0]).id) {
            case 0:
                if (battleInfo != null) {
                    battleInfo.dismissed = true;
                }

                // With petKind 0 the screen switches away locally; any other kind leaves the
                // battle and tells the server with code 2.
                if (petKind == 0) {
                    switchTo(null);
                    return;
                }

                Game.leaveBattle();
                PacketSender.sendLeaveBattle(2);
                return;
            case 1:
                if (selectedSide == 0 && pendingActions.isEmpty()) {
                    // Queues a type-0 action (turn start) for side 0 right after sending the
                    // attack, which also blocks further commands until the queue drains.
                    PacketSender.sendAttack(true);
                    pendingActions.addElement(new PendingAction(this, 0, 0, null));
                    return;
                }
                break;
            case 3:
                if (selectedSide == 0 && pendingActions.isEmpty()) {
                    if (petData.descriptions.length == 0) {
                        Game.showMessage("Chưa có kĩ năng nào.");
                        return;
                    } else {
                        SkillListPopup popup = new SkillListPopup();
                        // Each skill gets an event with id 5 that carries its index as an Integer,
                        // which case 5 reads back.
                        Event[] actions = new Event[petData.descriptions.length];

                        for (int i = 0; i < petData.names.length; ++i) {
                            actions[i] = new Event(5, "Ok", new Integer(i), this);
                        }

                        popup.addItems(petData.ids, petData.names, petData.descriptions, petData.costs,
                                actions);
                        popup.setVisible(true);
                        return;
                    }
                }
                break;
            case 4:
                // Unlike attack and skill, this runs regardless of the selected side or the queue.
                Game.leaveBattle();
                PacketSender.sendUseItem(true);
                return;
            case 5:
                if (selectedSide == 0 && pendingActions.isEmpty()) {
                    // For example, index 2 queues a type-5 action carrying costs[2] for side 0 and
                    // sends ids[2] to the server.
                    int index = ((Integer) event.data).intValue();
                    pendingActions.addElement(
                            new PendingAction(this, 5, 0, new Integer(petData.costs[index])));
                    PacketSender.sendIndexFlag(petData.ids[index], true);
                    refresh();
                }
        }

    }

    public final void paint() {
        int top = MainCanvas.height - 48;

        int offset;
        // The offset is clamped to 0 or below: at height 320, (272 - 88) / 2 - 122 = -30 moves the
        // arrow panel down by 30, while at height 400 the result 10 becomes 0.
        if ((offset = (top - 88) / 2 - 122) > 0) {
            offset = 0;
        }

        arrowPanel.moveTo(0, -offset, true);

        // Battle background
        for (int column = 0; column < MainCanvas.width / 24 + 1; ++column) {
            for (int row = 0; row < 2; ++row) {
                MainCanvas.graphics.drawImage(background, column * 24, MainCanvas.height - 48 + row * 24, 0);
            }
        }

        // Draw own fighter
        if (fighters[0] != null && fighters[0].frameOffset != 4) {
            fighters[0].paintUnit(false, true);
        }

        // Draw opponent
        if (fighters[1] != null && fighters[1].frameOffset != 4) {
            fighters[1].paintUnit(true, true);
        }

        // Own fighter's stats
        int lineHeight = Fonts.getBold().getHeight();
        // Leaves room for two text lines plus the bar above the bottom margin: the hp value, then
        // the bar, then the mp value 10 pixels lower.
        int y = MainCanvas.height - 17 - 9 - (lineHeight << 1);
        Fonts.getBold().drawString(MainCanvas.graphics, String.valueOf(fighters[0].stats.hp), 10, y, 0);
        y += lineHeight + 1;
        // When useAltBar is set, the bar shows barHp and barMp instead of the stats values.
        if (fighters[0].useAltBar) {
            Config.drawBar(40, fighters[0].barHp, fighters[0].stats.maxHp,
                    fighters[0].barMp, fighters[0].stats.maxMp, 10, y);
        } else {
            Config.drawBar(40, fighters[0].stats.hp, fighters[0].stats.maxHp,
                    fighters[0].stats.mp, fighters[0].stats.maxMp, 10, y);
        }
        y += 10;
        Fonts.getBold().drawString(MainCanvas.graphics, String.valueOf(fighters[0].stats.mp), 60, y, 24);
    }

    public final void tick() {
        super.tick();
        long now = System.currentTimeMillis();
        fighters[0].updateState(now);
        fighters[1].updateState(now);
        // Flips blinkOffset between 0 and -2 once at least 200 ms have passed since the last flip.
        if (now - lastBlinkTime >= 200L) {
            lastBlinkTime = now;
            if (blinkOffset == -2) {
                blinkOffset = 0;
            } else {
                blinkOffset = -2;
            }
        }

        // Starts only the head action; each further one waits for an update() call, so three
        // queued actions need three calls.
        if (!pendingActions.isEmpty() && !busy) {
            PendingAction action = (PendingAction) pendingActions.elementAt(0);
            busy = true;
            action.execute();
            pendingActions.removeElementAt(0);
        }

    }

    /**
     * Any id other than ownerId, including an unknown one, maps to side 1.
     */
    private int sideOf(int petId) {
        // my side, returning 0
        // enemy, returning 1
        return petId == ownerId ? 0 : 1;
    }

    final void selectFighter(int id) {
        selectedSide = sideOf(id);
        fighters[selectedSide].selected = true;
        // (selectedSide + 1) % 2 picks the other side, so exactly one fighter stays marked as
        // selected.
        fighters[(selectedSide + 1) % 2].selected = false;
    }

    /**
     * Each record is ten fields: id, kind, a string, three ints, first, second and two more ints;
     * the unused fields must still be read to keep the stream aligned.
     */
    final void readActions(DataPacket packet) throws IOException {
        int count = packet.getInput().readInt();

        for (int i = 0; i < count; ++i) {
            int side = sideOf(packet.getInput().readInt());
            int kind = packet.getInput().readInt();
            packet.getInput().readUTF();
            packet.getInput().readInt();
            packet.getInput().readInt();
            packet.getInput().readInt();
            int first = packet.getInput().readInt();
            int second = packet.getInput().readInt();
            packet.getInput().readInt();
            packet.getInput().readInt();
            // A negative kind queues an attack (type 4) with first and second.
            if (kind < 0) {
                pendingActions.addElement(
                        new PendingAction(this, 4, side, new int[]{first, second}));
            }

            // Kinds 0 to 2 map onto the type-1 hit, retreat and damage cases; kind 101 and above
            // becomes a step whose first value is kind - 101 + 8, so kind 103 gives 10; kinds 3 to
            // 100 queue nothing.
            if (kind >= 0 && kind <= 2) {
                pendingActions.addElement(
                        new PendingAction(this, 1, side, new int[]{kind, first}));
            } else if (kind >= 101) {
                pendingActions.addElement(
                        new PendingAction(this, 6, side, new int[]{kind - 101 + 8, first, second}));
            }
        }

    }

    final void readResult(DataPacket packet) throws IOException {
        int id = packet.getInput().readInt();
        packet.getInput().readInt();
        // Only code 4 carries extra fields; codes 1 and 4 queue actions only for side 1.
        switch (packet.getInput().readByte()) {
            case 1:
                if (sideOf(id) == 1) {
                    pendingActions.addElement(new PendingAction(this, 0, 1, null));
                    return;
                }
                break;
            case 3:
                return;
            case 4:
                packet.getInput().readInt();
                packet.getInput().readUTF();
                int value = packet.getInput().readInt();
                if (sideOf(id) != 1) {
                    return;
                }

                pendingActions.addElement(
                        new PendingAction(this, 5, 1, new Integer(value)));
                return;
        }

    }

    /**
     * Reads the winner id, one skipped byte, gems, experience and a count of reward slots, each
     * slot being two strings.
     */
    final void readBattleEnd(DataPacket packet) throws IOException {
        battleInfo = new ResultPopup();
        if (sideOf(packet.getInput().readInt()) == 0) {
            battleInfo.won = true;
        } else {
            battleInfo.won = false;
        }

        packet.getInput().readByte();
        // On a win, the peer matching the enemy's id is looked up and shown on the main display.
        if (battleInfo.won) {
            PeerInfo peer = Game.display.findPeer(enemyData.id);
            Game.display.showPeer(peer);
        }

        battleInfo.gemsGained = packet.getInput().readInt();
        battleInfo.expGained = packet.getInput().readInt();
        byte slotCount = packet.getInput().readByte();
        battleInfo.sprites = new Slot[slotCount];
        int x = 80;

        for (int i = 0; i < slotCount; ++i) {
            String label = packet.getInput().readUTF();
            String detail = packet.getInput().readUTF();
            Slot slot = new Slot();
            battleInfo.sprites[i] = slot;
            slot.type = 0;

            slot.label = label;
            slot.detail = detail;
            battleInfo.add(slot, false);
            // Slots are laid out in one row at y 33, 48 pixels apart from x 80: 80, 128, 176 and
            // so on.
            slot.setPosition(x, 33);
            x += 48;
        }

        battleInfo.rightCommand = new Event(0, "Đóng", this);
        // The death animation goes to the losing side (1 on a win, 0 on a loss); the popup is
        // queued after it, so it appears only once that animation has started and update() has
        // been called.
        pendingActions.addElement(new PendingAction(this, 7, battleInfo.won ? 1 : 0, battleInfo));
        pendingActions.addElement(new PendingAction(this, 8, 1, battleInfo));
    }

    /**
     * Clears busy so that the next tick can start the next queued action.
     */
    public final void update() {
        busy = false;
    }
}
