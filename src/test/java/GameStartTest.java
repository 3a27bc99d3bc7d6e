/*
 * Starts the MIDlet for real and follows it from the splash to home, then checks home's four
 * button labels, its first selection, that the avatar paints, and that the third button opens the
 * message screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void startOpensSplashThenHomeWhoseButtonsOpenTheInbox() throws Exception {
        Emulator.install();
        Emulator.midlet.startApp();
        Connection.url = "http://127.0.0.1:1/";
        assertTrue(MainCanvas.getCurrentScreen() instanceof SplashScreen);
        // Home replaces the splash only later, so the test polls for it.
        Emulator.waitFor(() -> MainCanvas.getCurrentScreen() instanceof HomeScreen);

        HomeScreen home = (HomeScreen) MainCanvas.getCurrentScreen();
        // The home screen is also what Game.display refers to.
        assertSame(home, Game.display);
        Container menu = (Container) home.root.get(0);
        String[] labels = { "Đấu thú", "Bảng", "Tin nhắn", "Tùy chọn" };
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TitledButton) menu.get(i)).text);
        }
        assertEquals(0, menu.selectedIndex());
        // the avatar's head (a placeholder of skin colour) is drawn above its feet
        int[] pixels = Emulator.render();
        boolean skin = false;
        for (int i = 0; i < pixels.length; i++) {
            skin |= (pixels[i] & 0xFFFFFF) == 0xF0C8A0;
        }
        assertTrue(skin);

        // One DOWN moves the selection from 0 to 2, the button that Theme.openScreen maps to a new
        // InventoryScreen.
        Emulator.key(-2, Canvas.DOWN);
        assertEquals(2, menu.selectedIndex());
        Emulator.key(-5, Canvas.FIRE);
        assertTrue(MainCanvas.getCurrentScreen() instanceof InventoryScreen);
        assertEquals("MESSAGE", ((Screen) MainCanvas.getCurrentScreen()).title);
        assertTrue(MainCanvas.getCurrentScreen().effects.elementAt(0) instanceof MarqueeText);
    }
}
