// TitledButton — styled menu item
public final class TitledButton extends MenuItem {

    /**
     * Replaces the MenuItem font, alignment and colours with fixed values.
     */
    public TitledButton(String text) {
        super(text);
        this.font = Resources.bold;
        this.alignment = 17;
        this.bgColor = 16448250;
        this.textColor = 1664969;
    }

    /**
     * Activating the item hands this button to Theme.openScreen.
     */
    public final void onAction() {
        Theme.openScreen(this);
    }
}
