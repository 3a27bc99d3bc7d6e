/*
 * Opens the boards screen through home's second button against a local GameServer and checks how
 * boards are shown and joined: the list lands in a two-column grid moved through by the arrows,
 * the left soft key joins the focused board, and the right soft key's number dialog joins the
 * typed one, with the star key's symbol picker inside that dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BoardsTest {
    private GameServer server;
    private BoardListScreen boards;

    @Before
    public void openBoards() throws Exception {
        server = GameServer.start(0, 0);
        Emulator.loadGame();
        Emulator.home();
        Game.instance = new Game();
        new Connection("127.0.0.1:" + server.socketPort(), Game.instance);
        // Each join line below starts with this id 7.
        Emulator.waitFor(() -> Game.player.id == 7);
        // RIGHT moves to the second home button, whose FIRE sends the boards request with 0.
        Emulator.key(-4, Canvas.RIGHT);
        Emulator.key(-5, Canvas.FIRE);
        Emulator.waitFor(() -> MainCanvas.getCurrentScreen() instanceof BoardListScreen);
        boards = (BoardListScreen) MainCanvas.getCurrentScreen();
    }

    @After
    public void stop() {
        Connection.current.disconnect();
        server.stop();
    }

    private void sent(String values) throws Exception {
        Emulator.waitFor(() -> server.log.contains("recv 24 join " + values));
    }

    @Test
    public void boardsArriveInAGridAndTheFocusedBoardIsJoined() throws Exception {
        assertTrue(server.log.contains("recv 81 boards arg=0"));
        Container grid = (Container) boards.root.get(0);
        assertEquals(12, ((Vector) grid.leftCommand.data).size());
        // the 33x56 icon: cell 56 + 2*2 = 60; (176-4)/60 = 2 columns; (172-120)/3 = 17; 12/2 = 6 rows
        assertEquals(60, boards.itemSize);
        assertEquals(2, grid.columns);
        assertEquals(17, grid.columnGap);
        assertEquals(360, grid.size.height);
        Emulator.key(-3, Canvas.LEFT); // no board before the first
        assertEquals(0, boards.pageIndex);
        Emulator.key(-4, Canvas.RIGHT);
        assertEquals(1, boards.pageIndex);
        // With two columns, DOWN adds 2, from 1 to 3; LEFT then goes to 2.
        Emulator.key(-2, Canvas.DOWN);
        assertEquals(3, boards.pageIndex);
        Emulator.key(-3, Canvas.LEFT);
        Emulator.render();
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        // The last value is the hash of the player's own name, as Strings.nameHash gives it.
        sent("[7, 3, 100, " + "Player7".hashCode() + "]");
        // the focused row scrolls into the 184 visible pixels; no row below the last
        for (int i = 0; i < 5; i++) {
            // From 2 the presses go to 4, 6, 8 and 10, and the fifth stays at 10.
            Emulator.key(-2, Canvas.DOWN);
        }
        assertEquals(10, boards.pageIndex);
        // Row 5 ends at 360, so the grid scrolls 360 - 184 = 176.
        assertEquals(5 * 60 + 60 - 184, grid.scrollY);
        Emulator.render();
    }

    @Test
    public void theNumberDialogTypesOneDigitAndJoinsThatBoardAtTheWelcomeCell() throws Exception {
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        MessageDialog dialog = (MessageDialog) boards.currentDialog;
        Emulator.key('4', 0);
        // The field takes only one digit, so the 5 is dropped.
        Emulator.key('5', 0);
        assertEquals("4", dialog.textField.getText());
        Emulator.key(MainCanvas.CLEAR_KEY, 0);
        assertEquals("", dialog.textField.getText());
        Emulator.key('6', 0);
        // the dialog's text stands above its field
        int[] px = Emulator.render();
        int inset = dialog.padding + dialog.border, marked = 0;
        // Counts pixels, alpha masked off, that differ from the fill colour in the band between
        // the dialog's inset top and its field.
        for (int y = dialog.y + inset; y < dialog.y + inset + dialog.textField.y - 1; y++) {
            for (int x = dialog.x + 2; x < dialog.x + dialog.width - 2; x++) {
                marked += (px[y * MainCanvas.width + x] & 16777215) != Theme.fillColor ? 1 : 0;
            }
        }
        assertTrue(marked > 0);
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        assertNull(boards.currentDialog);
        // The typed 6 becomes the join's second value.
        sent("[7, 6, 3, 4]");
    }

    @Test
    public void theStarKeyPicksASymbolIntoTheFieldOrCancels() throws Exception {
        // a picker without a field, on a screen without one, drops the symbol
        new MenuScreen(null).setVisible(true);
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        assertNull(boards.currentDialog);
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        MessageDialog dialog = (MessageDialog) boards.currentDialog;
        Emulator.key('4', 0);
        Emulator.key('*', 0);
        // The star key opens the picker as the screen's dialog over the number dialog.
        assertTrue(boards.currentDialog instanceof MenuScreen);
        Emulator.key(-4, Canvas.RIGHT);
        Emulator.render();
        // RIGHT chose the second symbol; the left soft key appends it and returns to the number
        // dialog.
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        assertSame(dialog, boards.currentDialog);
        assertEquals("4" + Fade.symbols[1], dialog.textField.getText());
        Emulator.key('*', 0);
        // The right soft key cancels: the same dialog comes back and its text is unchanged.
        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        assertSame(dialog, boards.currentDialog);
        assertEquals("4" + Fade.symbols[1], dialog.textField.getText());
    }
}
