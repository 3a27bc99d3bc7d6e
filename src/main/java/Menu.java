/*
 * Tabbed sections: each section is a child container added hidden, and only the selected one is
 * shown and focused. Its title appears as "< title >" in a header label. Left and right keys that
 * the focused section does not use move to the neighbouring tab, wrapping around at the ends, and
 * every selection is passed to the listener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Tabs: one container per section, the selected one shown under the header label (layout). Left
 * and right switch the tab and tell the listener.
 */
public final class Menu extends Container {
    public ImageTextLabel layout = new ImageTextLabel("");
    public MenuTabListener listener;
    private Vector titles = new Vector();
    /**
     * -1 means no tab is selected yet; onShow and setSelectedTab both check for it.
     */
    private int selectedTab = -1;

    public Menu(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.layout.visible = false;
        this.layout.alignment = 17;
        this.layout.setBounds(0, 0, width, Theme.margin);
    }

    public final void addSection(String title, Container section) {
        this.titles.addElement(title);
        this.add(section, false);
        // Sections start hidden; only setSelectedTab shows one.
        section.onHide();
    }

    public final int getSelectedTab() {
        return this.selectedTab;
    }

    /**
     * index must be a valid child position. The old tab is hidden before the new one is shown and
     * focused, and the listener receives the new section.
     */
    public final void setSelectedTab(int index) {
        if (this.selectedTab >= 0) {
            this.get(this.selectedTab).onHide();
        }
        this.selectedTab = index;
        Container section = (Container) this.get(index);
        section.onShow();
        section.focus();
        this.layout.setText("< " + this.titles.elementAt(index) + " >");
        this.layout.setSize(this.width, Theme.margin);
        if (this.listener != null) {
            this.listener.handleCommand(section);
        }
    }

    public final void onShow() {
        this.visible = true;
        if (this.selectedTab >= 0) {
            this.get(this.selectedTab).onShow();
        }
    }

    public final boolean keyPressed(int keyCode, int gameAction) {
        // The focused section gets the key first, so left and right switch tabs only when the
        // section does not use them.
        if (this.focusedItem != null && this.focusedItem.keyPressed(keyCode, gameAction)) {
            return true;
        }
        if ((gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) && this.children.size() > 1) {
            int count = this.children.size();
            // Adding count - 1 instead of subtracting 1 keeps the remainder non-negative: with 3
            // tabs and tab 0 selected, LEFT gives (0 + 2) % 3 = 2, and RIGHT from tab 2 gives 0.
            this.setSelectedTab((this.selectedTab + (gameAction == Canvas.LEFT ? count - 1 : 1)) % count);
            return true;
        }
        return false;
    }

    public final void paint() {
        // The header is drawn only while its visible flag is set; the constructor clears it.
        if (this.layout.visible) {
            this.layout.draw();
        }
        super.paint();
    }
}
