/*
 * Drives the Options popup on the home screen against GameServer. Each FIRE on the Options button
 * requests the options, which GameServer logs as one options arg=0 line, and the list shown is
 * built from its reply: two flag entries, then Website and Close. The left soft key on a flag
 * entry sends that flag's new state and closes the popup, while Website and Close send nothing;
 * the final comparison of the whole log checks this.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OptionsTest {
    private HomeScreen home;

    /** FIRE on the Options button, then the labels of the list that the server's options show. */
    private String ask() throws Exception {
        Emulator.key(-5, Canvas.FIRE);
        Emulator.waitFor(() -> !home.popups.isEmpty());
        Container list = (Container) home.currentDialog;
        String labels = "";
        for (int i = 0; i < list.children.size(); i++) {
            labels += ((MenuItem) list.get(i)).text + ";";
        }
        return labels;
    }

    @Test
    public void optionsTurnFlagsOnAndOffOpenTheSiteOrJustClose() throws Exception {
        GameServer server = GameServer.start(0, 0);
        Emulator.loadGame();
        GameMIDlet.instance = Emulator.midlet; // as startApp sets it
        home = Emulator.home();
        Game.instance = new Game();
        new Connection("127.0.0.1:" + server.socketPort(), Game.instance);
        // GameServer numbers players from 7, so id 7 means its welcome has been handled.
        Emulator.waitFor(() -> Game.player.id == 7);
        // RIGHT and then DOWN put the focus on the Options button that ask fires.
        Emulator.key(-4, Canvas.RIGHT);
        Emulator.key(-2, Canvas.DOWN);

        assertEquals("Sound: off;Vibration: off;Website;Close;", ask());
        Emulator.render();
        // The left soft key on the first entry, Sound: off, turns Sound on; GameServer logs this
        // as flag id=1 on, and the next list shows Sound: on.
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        assertTrue(home.popups.isEmpty());
        Emulator.waitFor(() -> server.log.contains("recv 81 flag id=1 on"));

        assertEquals("Sound: on;Vibration: off;Website;Close;", ask());
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        Emulator.waitFor(() -> server.log.contains("recv 81 flag id=1 off"));

        // Two DOWNs reach Website, the third entry; FIRE there passes the site URL from the reply
        // to Emulator.lastRequest and closes the popup.
        ask();
        Emulator.key(-2, Canvas.DOWN);
        Emulator.key(-2, Canvas.DOWN);
        Emulator.key(-5, Canvas.FIRE);
        assertEquals("http://127.0.0.1:" + server.httpPort() + "/site", Emulator.lastRequest);
        assertTrue(home.popups.isEmpty());

        ask();
        for (int i = 0; i < 3; i++) {
            Emulator.key(-2, Canvas.DOWN);
        }
        Emulator.key(MainCanvas.LEFT_SOFT_KEY, 0);
        assertTrue(home.popups.isEmpty());
        ask(); // neither the site nor Close sent anything
        // Five options requests, one per ask, with the two flag changes between them and no http
        // line, so opening the site never reached GameServer's HTTP side.
        String options = "recv 81 options arg=0";
        assertEquals(Arrays.asList(options, "recv 81 flag id=1 on", options, "recv 81 flag id=1 off", options, options, options),
                server.log);
        Connection.current.disconnect();
        server.stop();
    }
}
