/**
 * A label that can be chosen: drawn on bgColor with textColor, and on the highlight colour while
 * it has the focus.
 */
public class MenuItem extends ImageTextLabel {
    public int bgColor = -1;
    public int textColor = -1;

    public MenuItem(int layoutMode) {
        this.layoutMode = (byte) layoutMode;
    }

    public MenuItem(String text) {
        super(text);
    }

    public void paintBackground() {
        int color = this.focused ? Theme.highlightColor : this.bgColor;
        if (color != -1) {
            MainCanvas.graphics.setColor(color);
            MainCanvas.graphics.fillRect(0, 0, this.width, this.height);
        }
    }

    public void paint() {
        if (this.textColor != -1) {
            MainCanvas.graphics.setColor(this.textColor);
        }
        super.paint();
    }
}
