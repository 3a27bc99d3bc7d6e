/*
 * Holds child widgets in a Vector whose order is both the layout order and the focus order. add
 * and remove keep a child focused where possible and call refresh, which places children in rows
 * when columns or wrapItems is set, measures their extent into size and may resize the container
 * itself. keyPressed offers each key to the focused child first, then moves the focus by one or by
 * a row. update, onShow and onHide pass down to every child; paint shifts the children by scrollY
 * and, for a scrollable container, clips them to the content area.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Holds child widgets. With columns set (or wrapItems) the children are laid out in rows: columns
 * per row, columnGap between cells and gap between rows; otherwise they keep their own positions.
 * The arrow keys move the focus, and a scrollable container follows it.
 */
public class Container extends Widget {
    public Vector children = new Vector();
    public int columns;
    public int gap;
    public int columnGap;
    public int scrollY;
    public boolean scrollable;
    public boolean wrapItems;
    public boolean wrapAround;
    public boolean fillWidth;
    public boolean gridLayout;
    public Widget focusedItem;
    /**
     * Once set, fitted stays true, so every refresh resizes the container to its content.
     */
    private boolean fitted;

    public Container() {
    }

    public Container(int x, int y, int width, int height) {
        this.setBounds(x, y, width, height);
    }

    public void add(Widget widget, boolean focus) {
        this.children.addElement(widget);
        widget.parent = this;
        this.refresh();
        // The first child takes the focus, so that keys and soft keys reach it at once.
        if (focus || this.focusedItem == null) {
            widget.focus();
        }
    }

    public final Widget get(int index) {
        return (Widget) this.children.elementAt(index);
    }

    public void remove(Widget widget) {
        // Removing a widget that is not a child does nothing.
        int index = this.children.indexOf(widget);
        if (index < 0) {
            return;
        }
        this.children.removeElementAt(index);
        if (this.focusedItem == widget) {
            this.focusedItem = null;
            if (!this.children.isEmpty()) {
                // The focus passes to the child that now fills the removed one's place, or to the
                // new last child: removing index 2 of 3 focuses index 1.
                this.get(Math.min(index, this.children.size() - 1)).focus();
            }
        }
        this.refresh();
    }

    public void removeAll() {
        this.children.removeAllElements();
        // Clearing the focus and scroll means the next child added takes the focus and shows at
        // the top.
        this.focusedItem = null;
        this.scrollY = 0;
        this.refresh();
    }

    public final int selectedIndex() {
        // Returns -1 when nothing is focused.
        return this.children.indexOf(this.focusedItem);
    }

    public final void select(int index) {
        // An index out of range makes Vector.elementAt throw.
        this.get(index).focus();
    }

    public final void setColumns(int columns) {
        this.columns = columns;
        this.refresh();
    }

    public final void setGap(int gap) {
        this.gap = gap;
        // Sets the row gap and the column gap to the same value.
        this.columnGap = gap;
        this.refresh();
    }

    /** Lays the children out again and measures the content into size. */
    public void refresh() {
        int count = this.children.size();
        // An empty container keeps its previous size and dimensions.
        if (count == 0) {
            return;
        }
        int inset = this.padding + this.border;
        int inner = this.width - 2 * inset;
        if (this.columns > 0 || this.wrapItems) {
            int cellWidth = 0;
            int cellHeight = 0;
            // With gridLayout, every cell takes the widest child's width and the tallest child's
            // height.
            for (int i = 0; i < count && this.gridLayout; i++) {
                cellWidth = Math.max(cellWidth, this.get(i).width);
                cellHeight = Math.max(cellHeight, this.get(i).height);
            }
            // fillWidth with columns splits the inner width evenly: inner 100, 3 columns and gap 5
            // give (100 - 10) / 3 = 30.
            int share = this.fillWidth && this.columns > 0 ? (inner - (this.columns - 1) * this.columnGap) / this.columns : 0;
            int left = 0;
            int top = 0;
            int rowHeight = 0;
            int column = 0;
            for (int i = 0; i < count; i++) {
                Widget child = this.get(i);
                // The cell width is the even share if there is one, else the grid width, else the
                // child's own width.
                int cell = share > 0 ? share : (this.gridLayout ? cellWidth : child.width);
                // A new row starts once columns cells are filled or, with wrapItems, when the next
                // cell would pass the inner width; the column > 0 test keeps a too-wide first
                // child on its own row.
                if (column > 0 && (this.columns > 0 && column >= this.columns || this.wrapItems && left + cell > inner)) {
                    left = 0;
                    top += rowHeight + this.gap;
                    rowHeight = 0;
                    column = 0;
                }
                // Each child is centred horizontally in its cell; a child wider than its cell gets
                // a negative offset.
                child.setPosition(left + (cell - child.width) / 2, top);
                left += cell + this.columnGap;
                rowHeight = Math.max(rowHeight, this.gridLayout ? cellHeight : child.height);
                column++;
            }
        }
        // size is the children's bottom-right extent in content coordinates, without padding or
        // border.
        this.size.width = 0;
        this.size.height = 0;
        for (int i = 0; i < count; i++) {
            Widget child = this.get(i);
            this.size.width = Math.max(this.size.width, child.x + child.width);
            this.size.height = Math.max(this.size.height, child.y + child.height);
        }
        // A container that had no size when first laid out keeps fitting its content.
        this.fitted |= this.width == 0;
        if (this.fitted) {
            // Width adds the inset on both sides to the content width.
            this.width = this.size.width + 2 * inset;
        }
        // autoHeight lets the height follow the content even when the width is fixed.
        if (this.fitted || this.autoHeight) {
            this.height = this.size.height + 2 * inset;
        }
    }

    /** Scrolls a scrollable container so that the child is inside the visible height. */
    final void scrollTo(Widget child) {
        if (!this.scrollable) {
            return;
        }
        int visible = this.height - 2 * (this.padding + this.border);
        // With visible 50, scrollY 0 and a child at y 60 with height 10, 70 > 50 sets scrollY to
        // 20, which brings the child's bottom to the visible edge.
        if (child.y + child.height - this.scrollY > visible) {
            this.scrollY = child.y + child.height - visible;
        }
        if (child.y < this.scrollY) {
            this.scrollY = child.y;
        }
    }

    public boolean keyPressed(int keyCode, int gameAction) {
        // A focused child that handles the key stops it here.
        if (this.focusedItem != null && this.focusedItem.keyPressed(keyCode, gameAction)) {
            return true;
        }
        int step;
        switch (gameAction) {
        case Canvas.UP:
            // Up and down step a whole row of columns, or one child in a plain list.
            step = -Math.max(1, this.columns);
            break;
        case Canvas.DOWN:
            step = Math.max(1, this.columns);
            break;
        case Canvas.LEFT:
            step = -1;
            break;
        case Canvas.RIGHT:
            step = 1;
            break;
        default:
            return false;
        }
        // Left and right go unhandled in a single column without wrapItems, so the key passes back
        // to the caller.
        if ((gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) && this.columns <= 1 && !this.wrapItems) {
            return false;
        }
        return this.moveFocus(step);
    }

    /** Moves the focus by step children; wrapAround carries it over the ends. */
    boolean moveFocus(int step) {
        int count = this.children.size();
        if (count == 0) {
            return false;
        }
        int index = this.selectedIndex() + step;
        // With nothing focused, any arrow key focuses the first child.
        if (this.selectedIndex() < 0) {
            index = 0;
        } else if (index < 0 || index >= count) {
            if (!this.wrapAround) {
                return false;
            }
            // Wraps over the ends: with 5 children, index -1 becomes 4 and index 6 becomes 1.
            index = (index % count + count) % count;
        }
        this.get(index).focus();
        return true;
    }

    public void update() {
        super.update();
        for (int i = 0; i < this.children.size(); i++) {
            this.get(i).update();
        }
    }

    public void onShow() {
        super.onShow();
        for (int i = 0; i < this.children.size(); i++) {
            this.get(i).onShow();
        }
    }

    public void onHide() {
        super.onHide();
        for (int i = 0; i < this.children.size(); i++) {
            this.get(i).onHide();
        }
    }

    /** Paints the visible children, a scrollable container's inside its content area. */
    public void paint() {
        Graphics g = MainCanvas.graphics;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // The content-area clip is intersected with the current clip, and the saved clip is
        // restored after drawing.
        if (this.scrollable) {
            g.clipRect(0, 0, this.width - 2 * (this.padding + this.border), this.height - 2 * (this.padding + this.border));
        }
        g.translate(0, -this.scrollY);
        for (int i = 0; i < this.children.size(); i++) {
            Widget child = this.get(i);
            // Hidden children are skipped here but still take their place in the layout.
            if (child.visible) {
                child.draw();
            }
        }
        g.translate(0, this.scrollY);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
