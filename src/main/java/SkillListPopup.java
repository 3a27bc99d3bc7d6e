// SkillListPopup — centred popup listing skills
public final class SkillListPopup extends BaseScreen {

    public SkillListPopup() {
        // The 171 by 64 box is centred horizontally, with its bottom edge at the canvas height
        // minus the header height minus 10.
        super((MainCanvas.width - 171) >> 1,
                MainCanvas.height - 64 - Theme.headerHeight - 10,
                171, 64);
        rightCommand = Game.backCommand;
    }

    public final void addItems(int[] ids, String[] names, String[] descriptions,
                               int[] costs, Event[] actions) {
        // The count follows names, so ids, descriptions, costs and actions must hold at least as
        // many entries; rows are 20 pixels tall, stacked from the top, inset 4 pixels on each
        // side.
        for (int i = 0; i < names.length; ++i) {
            SkillEntry entry = new SkillEntry(ids[i], names[i],
                    descriptions[i], costs[i]);
            entry.setSize(this.width - 8, 20);
            entry.setPosition(4, i * 20);
            this.add(entry, false);
            // Each row triggers the event at its own index, such as the skill-index events built
            // by the battle screen.
            entry.action = actions[i];
        }

    }

    public final void paintBackground() {
        MainCanvas.graphics.setColor(16579281);
        MainCanvas.graphics.fillRect(0, 0, this.width, this.height);
        MainCanvas.graphics.setColor(3872520);
        MainCanvas.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
    }
}
