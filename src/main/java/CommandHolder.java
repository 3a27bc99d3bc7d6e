/**
 * An inbox row: the item's label in currentFont, or selectedFont while focused. Gaining the focus
 * gives it, and the screen's body, the left command that removes it.
 */
final class CommandHolder extends ImageTextLabel {
    Item item;
    Fade selectedFont;
    Fade currentFont;
    Fade defaultFont;

    CommandHolder(Item item, int x, int y, int width, int height) {
        super(item.label);
        this.item = item;
        this.defaultFont = this.font;
        this.currentFont = this.font;
        this.selectedFont = this.focusFont;
        this.setBounds(x, y, width, height);
    }

    public final void focus() {
        super.focus();
        new InitCommandCallback(MainCanvas.getCurrentScreen(), this).handleCommand(null);
    }

    public final void paintBackground() {
        if (this.focused) {
            MainCanvas.graphics.setColor(Theme.menuColor);
            MainCanvas.graphics.fillRect(0, 0, this.width, this.height);
        }
    }

    public final void paint() {
        this.font = this.currentFont;
        this.focusFont = this.selectedFont;
        super.paint();
    }
}
