import javax.microedition.lcdui.Graphics;

/**
 * A row of the skill list: the name on the left and the mp cost on the right.
 */
final class SkillEntry extends Widget {
    int id;
    String name;
    String description;
    int cost;

    SkillEntry(int id, String name, String description, int cost) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.cost = cost;
    }

    public final void paint() {
        Graphics g = MainCanvas.graphics;
        g.setColor(this.focused ? 2121952 : 3872520);
        Resources.font.drawString(g, this.name, 0, 2, 20);
        Resources.font.drawString(g, String.valueOf(this.cost), this.width - 20, 2, 24);
    }
}
