import javax.microedition.lcdui.Graphics;

/**
 * A one-line field: the number keys type digits, the clear key deletes the last character and
 * the star key opens the symbol picker. Empty, it holds its defaultSelection when that is set.
 */
public final class TextInput extends Widget {
    public boolean attached;
    public int defaultSelection;
    private StringBuffer text = new StringBuffer();
    private int maxLength = 255;

    public TextInput() {
    }

    public TextInput(int x, int y, int width, int height) {
        this.setBounds(x, y, width, height);
    }

    public final String getText() {
        if (this.text.length() == 0 && this.defaultSelection != 0) {
            return String.valueOf(this.defaultSelection);
        }
        return this.text.toString();
    }

    public final void setText(String value) {
        this.text.setLength(0);
        this.text.append(value);
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void focus() {
        super.focus();
        if (MainCanvas.getCurrentScreen() != null) {
            MainCanvas.getCurrentScreen().activeInput = this;
        }
    }

    /** Shown inside a panel, it is on screen and needs no popup of its own. */
    public final void onShow() {
        super.onShow();
        this.attached = true;
    }

    public final boolean keyPressed(int keyCode, int gameAction) {
        if (keyCode >= '0' && keyCode <= '9') {
            if (this.text.length() < this.maxLength) {
                this.text.append((char) keyCode);
            }
            return true;
        }
        if (keyCode == MainCanvas.CLEAR_KEY) {
            if (this.text.length() > 0) {
                this.text.setLength(this.text.length() - 1);
            }
            return true;
        }
        if (keyCode == '*') {
            new MenuScreen(this).setVisible(true);
            return true;
        }
        return false;
    }

    public final void paint() {
        Graphics g = MainCanvas.graphics;
        g.setColor(16777215);
        g.fillRect(0, 0, this.size.width, this.size.height);
        g.setColor(this.focused ? Theme.highlightColor : Theme.menuColor);
        g.drawRect(0, 0, this.size.width - 1, this.size.height - 1);
        g.setColor(0);
        Resources.font.drawString(g, this.getText() + (this.focused && MainCanvas.tick % 10 < 5 ? "|" : ""), 2, 1, 20);
    }
}
