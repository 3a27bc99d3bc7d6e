/*
 * Builds a floating, modal grid of symbol items that rises from the bottom of the screen, one item
 * per entry in Fade.symbols, each with an icon cut from Fade.iconSheet. Every item shares the
 * menu's left command. handleCommand closes the menu on either command; on the left command, it
 * appends the focused symbol to a TextInput and focuses that input.
 */
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseScreen implements Action {
    
    /**
     * The input that receives symbols; when null, it is taken from the current screen at selection
     * time.
     */
    private TextInput parent;

    public MenuScreen(TextInput parent) {
        super();
        this.parent = parent;
        rightCommand = new Event(-1, AnimatedImage.getString(0), this);
        leftCommand = new Event(-2, AnimatedImage.getString(7), this);
        // Icon i is the square at x = i * iconSize on the sheet, so the sheet holds the icons in
        // one row in symbol order.
        for (int i = 0; i < Fade.symbols.length; ++i) {
            final MenuItem item = new MenuItem(0);
            item.padding = 1;
            // Sets the menu's own border, not the item's.
            border = 1;
            item.setBounds(0, 0, Fade.iconSize + 4, Fade.iconSize + 4);
            item.setImage(Image.createImage(Fade.iconSheet, i * Fade.iconSize, 0, Fade.iconSize, Fade.iconSize, 0));
            item.text = Fade.symbols[i];
            item.leftCommand = leftCommand;
            this.add(item, false);
        }
        // Five items per row, with a 2-pixel gap between them.
        gridLayout = true;
        columns = 5;
        this.setGap(2);
        x = 1;
        targetX = 1;
        // Starts at y and moves to targetY, which is its own height further toward zero.
        targetY = MainCanvas.getCurrentScreen().root.height - this.height - Theme.margin;
        y = MainCanvas.getCurrentScreen().root.height - Theme.margin;
        floating = true;
        modal = true;
        // The first symbol starts with focus.
        this.get(0).focus();
    }

    public final void paintBackground() {
        MainCanvas.graphics.setColor(Theme.menuColor);
        MainCanvas.graphics.fillRect(2, 2, width - 4, height - 4);
    }

    public final void handleCommand(final Object value) {
        // The command value arrives as an array whose first element is the Event.
        final Event event = (Event) ((Object[]) value)[0];
        switch (event.id) {
            case -2: {
                Screen.destroyScreen(this);
                if (this.focusedItem == null) {
                    return;
                }
                // without a target, append the symbol to the current screen's input
                if (this.parent == null) {
                    // Marked attached here so the check below does not add it again as a popup.
                    if (MainCanvas.getCurrentScreen().activeInput != null) {
                        ((TextInput) MainCanvas.getCurrentScreen().activeInput).attached = true;
                    }
                    this.parent = MainCanvas.getCurrentScreen().activeInput;
                    // With no input to take it, the symbol is dropped.
                    if (this.parent == null) {
                        return;
                    }
                }
                // Keeps the existing text and appends the symbol at its end.
                this.parent.setText(new StringBuffer().append(this.parent.getText()).append(((MenuItem) this.focusedItem).text).toString());
                this.parent.focus();
                // An input that is not yet attached is added once as a popup of the current
                // screen.
                if (!((TextInput) this.parent).attached) {
                    ((TextInput) this.parent).attached = true;
                    MainCanvas.getCurrentScreen().addPopup(this.parent);
                }
                break;
            }
            case -1: {
                Screen.destroyScreen(this);
                return;
            }
            default:
                break;
        }
    }
}
