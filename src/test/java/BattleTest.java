/*
 * Plays pet battles against a local GameServer: each test gets a fresh Game connected to the
 * server, enters a battle through home's first button and then steps the PetBattleScreen itself,
 * comparing hp, mp, dialogs and the server's log with fixed numbers. The canvas thread is not
 * running, so frames advance only through run, which ticks the screen under MainCanvas.lock, and
 * keys go in through Emulator.key on the test thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BattleTest {
    private GameServer server;
    private HomeScreen home;

    @Before
    public void connect() throws Exception {
        Emulator.loadGame();
        server = GameServer.start(0, 0);
        // Replaced before the Connection is built, because the connection is handed this instance.
        Game.instance = new Game();
        home = Emulator.home();
        new Connection("127.0.0.1:" + server.socketPort(), Game.instance);
        // Blocks until home lists two peers, so no test starts before the server has answered;
        // waitFor gives up after 200 polls of 50 ms.
        Emulator.waitFor(() -> home.peers.size() == 2);
    }

    @After
    public void close() {
        // Disconnects before stopping the server, and runs after every test, a failed one too.
        Connection.current.disconnect();
        server.stop();
    }

    /** FIRE on home's Pet battle: the request, the splash, then the battle of the start packet. */
    private PetBattleScreen battle() throws Exception {
        // Kept so the wait below does not accept a battle screen that was already current, as in
        // the second battle of the first test.
        Screen before = MainCanvas.getCurrentScreen();
        synchronized (MainCanvas.lock) {
            Emulator.key(-5, Canvas.FIRE);
            assertTrue(MainCanvas.getCurrentScreen() instanceof SplashScreen);
        }
        Emulator.waitFor(() -> MainCanvas.getCurrentScreen() instanceof PetBattleScreen && MainCanvas.getCurrentScreen() != before);
        return (PetBattleScreen) MainCanvas.getCurrentScreen();
    }

    /** Runs the screen's frames until the condition holds with both fighters idle. */
    private static void run(PetBattleScreen s, Callable<Boolean> until) throws Exception {
        // At most 2000 frames with 5 ms sleeps; the condition is tested before each tick, so a
        // state already reached returns at once.
        for (int i = 0; i < 2000; i++) {
            synchronized (MainCanvas.lock) {
                if (until.call() && s.fighters[0].turnBusy + s.fighters[1].turnBusy == 0) {
                    return;
                }
                s.tick();
            }
            Thread.sleep(5);
        }
        throw new AssertionError("battle stuck");
    }

    private static void attack(PetBattleScreen s, int enemyHp, int petHp) throws Exception {
        Emulator.key(-5, Canvas.FIRE);
        Emulator.key(-5, Canvas.FIRE); // refused: the first one's turn is still queued
        // Waits for both exact hp values, so a missed or doubled hit ends in the stuck error.
        run(s, () -> s.enemyData.hp == enemyHp && s.petData.hp == petHp);
    }

    @Test
    public void attacksWinTheBattleWhoseResultLeavesHome() throws Exception {
        PetBattleScreen s = battle();
        assertTrue(server.log.contains("recv 81 battle kind=1"));
        assertEquals(1001, s.ownerId);
        assertEquals(1001, s.petData.id);
        assertEquals(30, s.petData.hp);
        assertEquals(30, s.petData.maxHp);
        assertEquals(2001, s.enemyData.id);
        assertEquals(24, s.enemyData.hp);
        assertSame(s.petData, s.fighters[0].stats);
        assertSame(s.enemyData, s.fighters[1].stats);

        // each attack takes the server's 6 from the enemy and its bite (5, 6, 4) from the pet;
        // an attack is sent only while the queue is empty
        attack(s, 18, 25);
        // The enemy's 24 falls by 6 each time, to 18, 12 and 6, while the pet goes 30, 25, 19, 15.
        attack(s, 12, 19);
        attack(s, 6, 15);
        // This fourth attack takes the enemy from 6 to 0; seven FIRE presses in all, but only four
        // attacks reach the log.
        Emulator.key(-5, Canvas.FIRE);
        run(s, () -> s.currentDialog instanceof ResultPopup);
        int attacks = 0;
        for (String line : server.log) {
            attacks += line.equals("recv 81 attack") ? 1 : 0;
        }
        assertEquals(4, attacks);
        assertEquals(0, s.enemyData.hp);
        // 4 marks the beaten fighter; in the lost battle below it is the pet that gets it.
        assertEquals(4, s.fighters[1].frameOffset);

        ResultPopup result = (ResultPopup) s.currentDialog;
        assertTrue(result.won);
        assertEquals(2, result.sprites.length);
        assertTrue(s.effects.lastElement() instanceof SparkleEffect);
        // (220 - 88) >> 1 = 66, the y the popup settles at; bounced turns true only when the popup
        // rises above ground after having touched it.
        int ground = (MainCanvas.height - 88) >> 1;
        boolean landed = false, bounced = false;
        for (int i = 0; i < 60; i++) {
            result.update();
            bounced |= landed && result.y < ground;
            landed |= result.y == ground;
        }
        assertTrue(bounced);
        for (int i = 0; i < 10; i++) {
            result.update();
            assertEquals(ground, result.y);
        }

        Emulator.key(MainCanvas.RIGHT_SOFT_KEY, 0);
        assertSame(home, MainCanvas.getCurrentScreen());
        Emulator.waitFor(() -> server.log.contains("recv 81 leave arg=2"));

        // the second battle's pet has no skills
        Screen second = battle();
        // RIGHT moves to the skill button; with no skills, FIRE opens no popup and only sets the
        // shared label.
        Emulator.key(-3, Canvas.RIGHT);
        Emulator.key(-5, Canvas.FIRE);
        assertNull(second.currentDialog);
        assertEquals("Chưa có kĩ năng nào.", Screen.labels.text);
    }

    @Test
    public void aLostBattleFadesThePet() throws Exception {
        PetBattleScreen s = battle();
        // A hand-built BATTLE_END, turned into bytes and back so onPacket reads it as a received
        // packet; it ends the battle with no attack sent, and as asserted it counts as a loss.
        DataPacket end = new DataPacket(Game.BATTLE_END);
        end.putInt(2001);
        end.putByte(0);
        end.putInt(0);
        end.putInt(5);
        end.putByte(0);
        Game.instance.onPacket(new DataPacket(end.toBytes()));
        run(s, () -> s.currentDialog instanceof ResultPopup);
        assertFalse(((ResultPopup) s.currentDialog).won);
        assertEquals(4, s.fighters[0].frameOffset);
        assertEquals(0, s.fighters[1].frameOffset);
    }

    @Test
    public void chosenSkillIsSentAndPaysItsCost() throws Exception {
        PetBattleScreen s = battle();
        // RIGHT then FIRE opens the skill list; DOWN picks its second skill, whose id 102 the
        // server must log.
        Emulator.key(-3, Canvas.RIGHT);
        Emulator.key(-5, Canvas.FIRE);
        assertTrue(s.currentDialog instanceof SkillListPopup);
        Emulator.key(-2, Canvas.DOWN);
        Emulator.key(-5, Canvas.FIRE);
        assertNull(s.currentDialog);
        Emulator.waitFor(() -> server.log.contains("recv 81 skill id=102"));
        // Ice costs 8 mp and takes 20 hp; the enemy bites back 5
        run(s, () -> s.petData.mp == 12 && s.enemyData.hp == 4 && s.petData.hp == 25);
    }
}
