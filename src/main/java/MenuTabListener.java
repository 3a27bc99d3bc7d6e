/**
 * Runs when the inbox changes tab: the tab's focused row (else its first) takes the focus, which
 * sets the remove command; a tab without rows clears it.
 */
final class MenuTabListener implements Action {
    private final InventoryScreen screen;

    MenuTabListener(InventoryScreen screen) {
        this.screen = screen;
    }

    public final void handleCommand(Object section) {
        Container rows = (Container) section;
        Widget row = rows.focusedItem != null ? rows.focusedItem : rows.children.isEmpty() ? null : rows.get(0);
        if (row instanceof CommandHolder) {
            row.focus();
        } else {
            new ClearFieldCallback(this.screen).handleCommand(null);
        }
    }
}
