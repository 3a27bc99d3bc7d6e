/*
 * Shows three shared item lists as tabs of a menu, one scrollable single-column panel per list.
 * layout rebuilds the menu and refills the panels from the static vectors, so row i of a panel is
 * element i of its vector unless the list is empty and the panel holds only a placeholder label.
 * Selecting a row sends an event whose id names its list, and onSelectionChanged opens a dialog
 * for that item. The back key stores the current selections and offers two commands that remove
 * either the selected entry or every entry of the open tab, from both the vector and the panel.
 */
import java.util.Vector;

public final class InventoryScreen extends Screen implements Action {

    /**
     * The three lists are static, so their contents outlive any one screen. Whatever fills them
     * must do so before layout runs for the new items to appear.
     */
    public  static Vector primaryItems = new Vector();
    public  static Vector secondaryItems = new Vector();
    public  static Vector tertiaryItems = new Vector();
    public static boolean[] selectionFlags;

    private Container primaryPanel;
    private Container secondaryPanel;
    private Container tertiaryPanel;
    /**
     * Both commands are made fresh each time the back key is handled. Id 0 removes the selected
     * entry and id 1 clears the tab.
     */
    private Event firstCommand;
    private Event secondCommand;
    /**
     * Replaced on every layout call; handleCommand reads the open tab from it.
     */
    public Menu menu;
    /**
     * Last selected row per tab, or -1. These are only refreshed on a selection or the back
     * command, so handleCommand bounds-checks them before use.
     */
    private int selectedPrimary = -1;
    private int selectedSecondary = -1;
    private int selectedTertiary = -1;
    private Event backCommand;

    public InventoryScreen() {
        super(true);
        title = "MESSAGE";
        width = MainCanvas.width;
        // Id 100 sends the back key to the end of handleCommand, which offers the two remove
        // commands.
        backCommand = new Event(100, AnimatedImage.getString(275), this);
        rightCommand = backCommand;
    }

    /**
     * Builds a new menu with the panels as tabs and selects the first tab whose list has items.
     */
    public final void layout(int i, boolean flag) {
        int firstTab;
        super.layout(i, flag);
        int primaryCount = primaryItems.size();
        int secondaryCount = secondaryItems.size();
        int tertiaryCount = tertiaryItems.size();
        firstTab = -1;
        // Takes the previous menu off the root so that repeated layouts do not stack menus.
        root.remove(menu);
        menu = new Menu(0, 0, root.width, MainCanvas.height - Theme.headerHeight);
        menu.layout.visible = true;
        root.add(menu, false);
        // Panels are built once and kept in fields; a later layout empties them before adding the
        // rows again.
        if (primaryPanel == null) {
            primaryPanel = new Container(0, Theme.margin, root.width, MainCanvas.height - 2 * Theme.margin);
            primaryPanel.scrollable = true;
        }
        primaryPanel.removeAll();
        if (primaryItems.isEmpty()) {
            // An empty list gets one label row, so its panel has a row while the vector has none.
            // This is why the selection checks compare against the vector size.
            ImageTextLabel emptyLabel = new ImageTextLabel(AnimatedImage.getString(307));
            emptyLabel.alignment = 17;
            primaryPanel.add(emptyLabel, false);
        } else {
            firstTab = 0;
        }
        // Rows are added in vector order, which keeps panel index and vector index equal. Both the
        // selection handler and the remove commands depend on that.
        for (int rowIndex = 0; rowIndex < primaryCount; rowIndex++) {
            Item item = (Item) primaryItems.elementAt(rowIndex);
            CommandHolder messageRow = new CommandHolder(item, 0, 0, MainCanvas.width, Theme.itemHeight);
            // Event ids 3, 5 and 8 mark which list a row came from; onSelectionChanged reads that
            // list.
            messageRow.action = new Event(3, AnimatedImage.getString(560), this);
            messageRow.font = Fonts.font;
            messageRow.selectedFont = Fonts.font;
            messageRow.currentFont = messageRow.defaultFont;
            primaryPanel.add(messageRow, false);
        }

        if (secondaryPanel == null) {
            secondaryPanel = new Container(0, Theme.margin, root.width, MainCanvas.height - 2 * Theme.margin);
            secondaryPanel.scrollable = true;
        }
        secondaryPanel.removeAll();
        if (secondaryItems.isEmpty()) {
            ImageTextLabel emptyLabel = new ImageTextLabel(AnimatedImage.getString(307));
            emptyLabel.alignment = 17;
            secondaryPanel.add(emptyLabel, false);
        } else if (firstTab == -1) {
            firstTab = 1;
        }
        for (int rowIndex = 0; rowIndex < secondaryCount; rowIndex++) {
            Item item = (Item) secondaryItems.elementAt(rowIndex);
            CommandHolder messageRow = new CommandHolder(item, 0, 0, MainCanvas.width, Theme.itemHeight);
            messageRow.action = new Event(5, AnimatedImage.getString(560), this);
            messageRow.font = Fonts.font;
            messageRow.selectedFont = Fonts.font;
            messageRow.currentFont = messageRow.defaultFont;
            secondaryPanel.add(messageRow, false);
        }

        if (tertiaryPanel == null) {
            tertiaryPanel = new Container(0, Theme.margin, root.width, MainCanvas.height - 2 * Theme.margin);
            tertiaryPanel.scrollable = true;
        }
        tertiaryPanel.removeAll();
        if (tertiaryItems.isEmpty()) {
            ImageTextLabel emptyLabel = new ImageTextLabel(AnimatedImage.getString(307));
            emptyLabel.alignment = 17;
            tertiaryPanel.add(emptyLabel, false);
        } else if (firstTab == -1) {
            firstTab = 2;
        }
        for (int rowIndex = 0; rowIndex < tertiaryCount; rowIndex++) {
            Item item = (Item) tertiaryItems.elementAt(rowIndex);
            CommandHolder messageRow = new CommandHolder(item, 0, 0, MainCanvas.width, Theme.itemHeight);
            messageRow.action = new Event(8, AnimatedImage.getString(560), this);
            messageRow.font = Fonts.font;
            messageRow.selectedFont = Fonts.font;
            messageRow.currentFont = messageRow.defaultFont;
            tertiaryPanel.add(messageRow, false);
        }

        primaryPanel.gap = Theme.gap;
        primaryPanel.setColumns(1);
        secondaryPanel.gap = Theme.gap;
        secondaryPanel.setColumns(1);
        tertiaryPanel.gap = Theme.gap;
        tertiaryPanel.setColumns(1);
        // The order the sections are added in fixes the tab indices 0, 1 and 2 that handleCommand
        // switches on.
        menu.addSection(AnimatedImage.getString(159), primaryPanel);
        menu.addSection("Admin", secondaryPanel);
        menu.addSection(AnimatedImage.getString(391), tertiaryPanel);
        menu.listener = new MenuTabListener(this);
        // When every list is empty firstTab stays -1, and the first tab is selected instead.
        if (firstTab != -1) {
            menu.setSelectedTab(firstTab);
            return;
        } else {
            menu.setSelectedTab(0);
            return;
        }
    }

    /**
     * Reads the selection of the panel that the event id names (3 primary, 5 secondary, 8
     * tertiary). Index -1 and the placeholder row are skipped.
     */
    private void onSelectionChanged(int id) {
        Item item;
        // A row index is used only when it is in range for the vector. A tap on the placeholder of
        // an empty list reports index 0 with size 0, so nothing happens.
        if (id == 3 && primaryPanel.selectedIndex() != -1 && primaryPanel.selectedIndex() < primaryItems.size()) {
            selectedPrimary = primaryPanel.selectedIndex();
            item = (Item) primaryItems.elementAt(primaryPanel.selectedIndex());
            // The flag is set on the item object itself, so it stays in the shared vector after
            // this screen is gone.
            item.selected = true;
        } else if (id == 5 && secondaryPanel.selectedIndex() != -1 && secondaryPanel.selectedIndex() < secondaryItems.size()) {
            selectedSecondary = secondaryPanel.selectedIndex();
            item = (Item) secondaryItems.elementAt(secondaryPanel.selectedIndex());
            item.selected = true;
        } else {
            if (id != 8 || tertiaryPanel.selectedIndex() == -1 || tertiaryPanel.selectedIndex() >= tertiaryItems.size()) {
                return;
            }
            selectedTertiary = tertiaryPanel.selectedIndex();
            item = (Item) tertiaryItems.elementAt(tertiaryPanel.selectedIndex());
            item.selected = true;
            // Kind 5 gets a confirmation dialog whose event 101 carries the item's id as an
            // Integer. Kind 1 shows the text directly.
            switch (item.kind) {
                case 1:
                    BaseScreen.showDialog(item.text, null, null, Game.defaultStyle);
                    return;

                case 5:
                    BaseScreen.showDialog((new StringBuffer()).append(AnimatedImage.getString(9)).append(" ").append(item.label).append(" ").append(AnimatedImage.getString(221)).toString(), new Event(101, AnimatedImage.getString(580), new Integer(item.id), this), null, Game.defaultStyle);
                    return;
            }
        }
        // Primary and secondary rows, and tertiary rows of any kind other than 1 or 5, all end
        // here by showing the item's text.
        BaseScreen.showDialog(item.text, null, null, Game.defaultStyle);
    }

     /**
      * Clears the whole canvas to black before the screen content is drawn.
      */
     public final void paintBackground() {
        MainCanvas.graphics.setColor(0);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
    }

    public final void handleCommand(Object o) {
        // The command argument is an array whose first element is the Event that fired.
        Event event = (Event) ((Object[]) o)[0];
        switch (event.id) {
            case 0:
                // remove the selected entry of the current tab
                switch (menu.getSelectedTab()) {
                    case 0:
                        // The same index is removed from the vector and from the panel so they
                        // stay aligned. For example, with three items and selectedPrimary 2, the
                        // third entry leaves both. The stored index is not updated afterwards.
                        if (selectedPrimary >= 0 && selectedPrimary < primaryItems.size()) {
                            primaryItems.removeElementAt(selectedPrimary);
                            primaryPanel.remove(primaryPanel.get(selectedPrimary));
                        }
                        break;

                    case 1:
                        if (selectedSecondary >= 0 && selectedSecondary < secondaryItems.size()) {
                            secondaryItems.removeElementAt(selectedSecondary);
                            secondaryPanel.remove(secondaryPanel.get(selectedSecondary));
                        }
                        break;

                    case 2:
                        if (selectedTertiary >= 0 && selectedTertiary < tertiaryItems.size()) {
                            tertiaryItems.removeElementAt(selectedTertiary);
                            tertiaryPanel.remove(tertiaryPanel.get(selectedTertiary));
                        }
                        break;

                    default:
                        break;
                }
                return;

            case 1:
                // remove every entry of the current tab
                switch (menu.getSelectedTab()) {
                    case 0:
                        // The panel is left with no rows at all. The empty-list label only returns
                        // on the next layout.
                        primaryItems.removeAllElements();
                        primaryPanel.removeAll();
                        break;

                    case 1:
                        secondaryItems.removeAllElements();
                        secondaryPanel.removeAll();
                        break;

                    case 2:
                        tertiaryItems.removeAllElements();
                        tertiaryPanel.removeAll();
                        break;

                    default:
                        break;
                }
                return;

            // Ids 3, 5 and 8 are the row actions set in layout, one id per list.
            case 3:
                onSelectionChanged(event.id);
                return;

            case 5:
                onSelectionChanged(event.id);
                return;

            case 8:
                onSelectionChanged(event.id);
                return;
                
            default:
                return;

            // Only the back command breaks out of the switch and reaches the code below.
            case 100:
                break;
        }
        // Selections are captured at the moment back is pressed. A later id 0 removes the row that
        // was highlighted then, even if the highlight moves before the command is chosen.
        selectedPrimary = primaryPanel.selectedIndex();
        selectedSecondary = secondaryPanel.selectedIndex();
        selectedTertiary = tertiaryPanel.selectedIndex();
        Vector vector = new Vector();
        firstCommand = new Event(0, AnimatedImage.getString(95), this);
        secondCommand = new Event(1, AnimatedImage.getString(94), this);
        vector.addElement(firstCommand);
        vector.addElement(secondCommand);
        showCommands(vector, 0);
    }
}
