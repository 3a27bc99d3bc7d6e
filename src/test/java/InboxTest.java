/*
 * Fills the message lists with MESSAGE packets fed straight to Game.instance.onPacket, opens the
 * inbox through home's third button and checks two things: FIRE on a row acts by the message's
 * kind, and the row menu of the right soft key removes messages from the shown tab's list and
 * panel only. A message's text is read from the MessageBox's private lines field by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class InboxTest {
    private InventoryScreen inbox;

    /**
     * Written in the order list, id, kind, label, text, then turned into bytes and back so
     * onPacket reads a received packet.
     */
    private static void message(int list, int id, int kind, String label, String text) {
        DataPacket packet = new DataPacket(Game.MESSAGE);
        packet.putByte(list);
        packet.putInt(id);
        packet.putByte(kind);
        packet.writeString(label);
        packet.writeString(text);
        Game.instance.onPacket(new DataPacket(packet.toBytes()));
    }

    /** The text of the MessageBox shown, or null. */
    private String shown() throws Exception {
        if (!(inbox.currentDialog instanceof MessageBox)) {
            return null;
        }
        Field lines = MessageBox.class.getDeclaredField("lines");
        lines.setAccessible(true);
        // The box's lines joined with spaces, so a text split over several lines still reads as
        // one string.
        return String.join(" ", (String[]) lines.get(inbox.currentDialog));
    }

    private static String rows(Container panel) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < panel.children.size(); i++) {
            labels.append(((ImageTextLabel) panel.get(i)).text).append(';');
        }
        return labels.toString();
    }

    private static String labels(Vector items) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            labels.append(((Item) items.elementAt(i)).label).append(';');
        }
        return labels.toString();
    }

    @Before
    public void openInbox() throws Exception {
        Emulator.loadGame();
        Emulator.home();
        Game.instance = new Game();
        // These lists are static and outlive a test, so they are emptied first.
        InventoryScreen.primaryItems.removeAllElements();
        InventoryScreen.secondaryItems.removeAllElements();
        InventoryScreen.tertiaryItems.removeAllElements();
        // List 1 lands in secondaryItems on tab 1 and list 2 in tertiaryItems on tab 2, as the
        // asserts below show.
        message(1, 3, 0, "Maintenance", "Restart at midnight.");
        message(2, 4, 5, "Gift", "A gift is waiting.");
        message(2, 5, 1, "News", "A new board is open.");
        message(2, 6, 0, "Tip", "Press 5 to read.");
        // DOWN then FIRE on home opens the message screen.
        Emulator.key(-2, Canvas.DOWN);
        Emulator.key(-5, Canvas.FIRE);
        inbox = (InventoryScreen) MainCanvas.getCurrentScreen();
    }

    @Test
    public void fireReadsTheSelectedRowOfTheShownTabByItsKind() throws Exception {
        assertEquals(1, inbox.menu.getSelectedTab()); // the inbox list is empty
        Emulator.key(-5, Canvas.FIRE);
        assertEquals("Restart at midnight.", shown());
        // The right soft key closes the box and leaves popups empty.
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        assertNull(inbox.currentDialog);
        assertTrue(inbox.popups.isEmpty());

        Emulator.key(-4, Canvas.RIGHT);
        assertEquals(2, inbox.menu.getSelectedTab());
        Emulator.key(-5, Canvas.FIRE); // kind 5 asks first
        Event yes = inbox.currentDialog.leftCommand;
        // The yes command carries the message's id, 4.
        assertEquals(101, yes.id);
        assertEquals(new Integer(4), yes.data);
        // Declining returns to the list; DOWN moves to News, kind 1, which shows its text at once.
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        Emulator.key(-2, Canvas.DOWN);
        Emulator.key(-5, Canvas.FIRE);
        assertEquals("A new board is open.", shown());
        Emulator.render();
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);

        // Back on tab 1 its row is still selected.
        Emulator.key(-3, Canvas.LEFT);
        Emulator.key(-5, Canvas.FIRE);
        assertEquals("Restart at midnight.", shown());
    }

    @Test
    public void theBackKeyAndTheRowsLeftKeyRemoveRowsOfTheShownTabOnly() throws Exception {
        Container events = (Container) inbox.menu.get(2);
        Emulator.key(-4, Canvas.RIGHT);
        Emulator.key(-2, Canvas.DOWN);
        // On News, the right soft key opens a menu of two rows; the left soft key picks the first
        // and deletes News.
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        assertEquals("Xóa;Xóa hết;", rows((Container) inbox.currentDialog));
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        assertTrue(inbox.popups.isEmpty());
        assertEquals("Gift;Tip;", labels(InventoryScreen.tertiaryItems));
        assertEquals("Gift;Tip;", rows(events));
        // The focus has passed to Tip, the next row.
        Emulator.key(-5, Canvas.FIRE);
        assertEquals("Press 5 to read.", shown());
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);

        Emulator.key(-3, Canvas.LEFT);
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        Emulator.key(-2, Canvas.DOWN);
        // The second row empties tab 1's list and panel, and tab 2 is left as it was.
        Emulator.key(-5, Canvas.FIRE);
        assertEquals("", labels(InventoryScreen.secondaryItems));
        assertEquals("", rows((Container) inbox.menu.get(1)));
        assertEquals("Gift;Tip;", rows(events));
        // back on its tab Tip keeps the focus; the row's left command ("Xóa") removes the row
        // last read on the shown tab
        Emulator.key(-4, Canvas.RIGHT);
        Emulator.key(-5, Canvas.FIRE);
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        assertEquals("Gift;", labels(InventoryScreen.tertiaryItems));
        assertEquals("Gift;", rows(events));

        // shown again, the screen has one menu and each row once
        inbox.open(0);
        assertEquals(1, inbox.root.children.size());
        assertEquals("Gift;", rows(events));
    }
}
