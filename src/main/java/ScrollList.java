/*
 * The board grid. It draws one cell per Board in the list, with the icon centred and the id at the
 * bottom. Arrow keys move the screen's pageIndex through the linear item order, and refresh then
 * scrolls by whole rows so the focused row stays inside the padded height. Painting starts at the
 * first row that scrollY reaches and draws as many cells as BoardListScreen.getScrollOffset
 * allows, never past the end of the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The board grid: square cells of the screen's itemSize, each the icon and the board's id. It
 * scrolls by rows and draws only the cells that the screen's scroll offset covers; the focused
 * cell is the screen's pageIndex.
 */
final class ScrollList extends Container {
    private final BoardListScreen screen;
    private final Vector items;

    ScrollList(BoardListScreen screen, int columns, Vector items) {
        this.screen = screen;
        this.columns = columns;
        this.items = items;
    }

    /** Keeps the focused row inside the visible height. */
    public final void refresh() {
        // The focused row's top is (pageIndex / columns) * itemSize: with pageIndex 7, 3 columns
        // and itemSize 40, that is row 2 at 80. If the row is above the view, scrolling goes to
        // its top. If it is below, its bottom is lined up with the bottom of the view: with 100 px
        // visible, scrollY becomes 80 + 40 - 100 = 20.
        int top = this.screen.pageIndex / this.columns * this.screen.itemSize;
        int visible = this.height - 2 * this.padding;
        if (top < this.scrollY) {
            this.scrollY = top;
        } else if (top + this.screen.itemSize > this.scrollY + visible) {
            this.scrollY = top + this.screen.itemSize - visible;
        }
    }

    public final boolean keyPressed(int keyCode, int gameAction) {
        int index = this.screen.pageIndex;
        switch (gameAction) {
        case Canvas.LEFT:
            index--;
            break;
        case Canvas.RIGHT:
            index++;
            break;
        case Canvas.UP:
            index -= this.columns;
            break;
        case Canvas.DOWN:
            index += this.columns;
            break;
        default:
            return false;
        }
        // A move off the list is refused and returns false, so the key is not used here. Left and
        // right step through the linear order, so they cross row ends: from index 3 in 3 columns,
        // LEFT goes to index 2.
        if (index < 0 || index >= this.items.size()) {
            return false;
        }
        this.screen.pageIndex = index;
        this.refresh();
        return true;
    }

    public final void paint() {
        Graphics g = MainCanvas.graphics;
        int cell = this.screen.itemSize;
        // The first index is the start of the row that scrollY falls in.
        int first = this.scrollY / cell * this.columns;
        int last = Math.min(this.items.size(), first + BoardListScreen.getScrollOffset(this.screen));
        for (int i = first; i < last; i++) {
            // x is one gap plus the column times (cell + gap); y is the row times the cell minus
            // scrollY.
            int left = this.columnGap + i % this.columns * (cell + this.columnGap);
            int top = i / this.columns * cell - this.scrollY;
            // Anchor 3 centres the icon in the cell both ways; the id below is centred
            // horizontally with its top one font height above the cell's bottom.
            g.drawImage(Resources.iconImage, left + (cell >> 1), top + (cell >> 1), 3);
            Resources.regular.drawString(g, String.valueOf(((Board) this.items.elementAt(i)).id), left + (cell >> 1), top + cell - Resources.regular.getHeight(), 17);
            if (i == this.screen.pageIndex) {
                g.setColor(Theme.highlightColor);
                g.drawRect(left, top, cell - 1, cell - 1);
            }
        }
    }
}
