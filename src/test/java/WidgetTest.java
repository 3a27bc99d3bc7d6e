/*
 * Tests Container layout, focus movement and scrolling, and how the soft keys and FIRE reach Event
 * commands on the home screen and on a popup. The record Action appends each fired Event's id to
 * fired, so the last test can check the exact order in which screen, widget, popup and after-event
 * commands run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class WidgetTest {
    private final Vector fired = new Vector();
    /**
     * handleCommand receives an Object[] whose first element is the Event that fired.
     */
    private final Action record = new Action() {
        public void handleCommand(Object param) {
            WidgetTest.this.fired.addElement(new Integer(((Event) ((Object[]) param)[0]).id));
        }
    };

    /**
     * A Widget that draws nothing and serves only for its size.
     */
    private static Widget box(int width, int height) {
        Widget widget = new Widget() {
            public void paint() {
            }
        };
        widget.setSize(width, height);
        return widget;
    }

    @Before
    public void setUp() throws Exception {
        Emulator.loadGame();
    }

    @Test
    public void columnsLayChildrenInRowsAndMeasureTheContent() {
        // Worked layout for three 20x10 boxes in two columns: the second sits at x 20 + 4 = 24,
        // and the third wraps to x 0 and y 10 + 3 = 13; the content is 20 + 4 + 20 = 44 wide and
        // 10 + 3 + 10 = 23 high.
        Container container = new Container(0, 0, 100, 100);
        container.columns = 2;
        container.gap = 3;
        container.columnGap = 4;
        for (int i = 0; i < 3; i++) {
            container.add(box(20, 10), false);
        }
        assertEquals(24, container.get(1).x);
        assertEquals(0, container.get(2).x);
        assertEquals(13, container.get(2).y);
        assertEquals(44, container.size.width);
        assertEquals(23, container.size.height);
    }

    @Test
    public void focusMovesByColumnsAndWrapsOnlyWhenAsked() {
        Container container = new Container(0, 0, 100, 100);
        container.setColumns(2);
        for (int i = 0; i < 4; i++) {
            container.add(box(20, 10), false);
        }
        assertEquals(0, container.selectedIndex());
        // DOWN moves by the column count, from 0 to 2, and takes focus off the old child; a second
        // DOWN from the last row is not handled while wrapAround is off.
        assertTrue(container.keyPressed(0, Canvas.DOWN));
        assertEquals(2, container.selectedIndex());
        assertFalse(container.get(0).focused);
        assertFalse(container.keyPressed(0, Canvas.DOWN));
        container.wrapAround = true;
        // With wrapAround on, RIGHT goes from 2 to 3 and then wraps past the end to 0.
        assertTrue(container.keyPressed(0, Canvas.RIGHT));
        assertTrue(container.keyPressed(0, Canvas.RIGHT));
        assertEquals(0, container.selectedIndex());
    }

    @Test
    public void removingTheFocusPassesItOnAndScrollingFollowsIt() {
        Container container = new Container(0, 0, 50, 25);
        container.scrollable = true;
        container.setColumns(1);
        for (int i = 0; i < 4; i++) {
            container.add(box(20, 10), false);
        }
        container.select(3);
        // The fourth box ends at y 40 and the container is 25 high, so a scroll of 15 brings that
        // box into view.
        assertEquals(15, container.scrollY);
        container.remove(container.get(3));
        // Removing the focused last child passes the focus to the child before it.
        assertEquals(2, container.selectedIndex());
        container.select(0);
        assertEquals(0, container.scrollY);
    }

    @Test
    public void softKeysAndFireReachTheFocusedCommandsAndAPopupThenItsAfterEvent() {
        HomeScreen home = Emulator.home();
        Widget button = ((Container) home.root.get(0)).get(0);
        home.leftCommand = new Event(1, "screen", this.record);
        // The focused button has no left command yet, so the screen's event 1 fires; once the
        // button has one, its event 2 is used instead.
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        button.leftCommand = new Event(2, "button", this.record);
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        Widget box = box(10, 10);
        box.leftCommand = new Event(3, "left", this.record);
        BaseScreen popup = new BaseScreen(0, 0, 50, 50);
        popup.add(box, false);
        popup.rightCommand = new Event(4, "right", this.record);
        popup.afterEvent = new Event(5, "after", this.record);
        // While the popup is visible, keys go to it. FIRE on a box with no action fires the box's
        // left command 3 and then the popup's afterEvent 5; with an action set, FIRE fires 6 and
        // then 5; the right soft key fires the popup's 4 and then 5.
        popup.setVisible(true);
        Emulator.key(-5, Canvas.FIRE);
        box.action = new Event(6, "action", this.record);
        Emulator.key(-5, Canvas.FIRE);
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        assertEquals("[1, 2, 3, 5, 6, 5, 4, 5]", this.fired.toString());
        // None of these commands closes the popup; destroyScreen is what clears currentDialog.
        assertSame(popup, home.currentDialog);
        Screen.destroyScreen(popup);
        assertEquals(null, home.currentDialog);
    }
}
