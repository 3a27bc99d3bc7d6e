/*
 * Tests the battle surface, a ChannelManager with two UnitSprites, along with MessageDialog
 * fields, the Util helpers and RectBounds overlap. The battle tests build packets by hand with
 * packet(), pass them to readMessages or readState, and then step the manager with run(), which
 * alternates sendNext with updateState on both units until a condition holds. manager() builds the
 * two units with ids 7 and 8 and makes 7 the local one.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class SurfaceTest {
    /**
     * Writes a packet body; the lambdas below use it to lay out fields in order.
     */
    interface W {
        void w(DataOutputStream o) throws IOException;
    }

    /**
     * Puts type byte 81 in front of whatever w writes and wraps the bytes as a DataPacket.
     */
    static DataPacket packet(W w) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeByte(81);
        w.w(o);
        return new DataPacket(b.toByteArray());
    }

    /**
     * At most 600 steps of about 10 ms each, roughly six seconds, before the final assertTrue
     * fails; both units get the same timestamp in each step.
     */
    static void run(ChannelManager m, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            m.sendNext();
            long now = System.currentTimeMillis();
            m.channels[0].updateState(now);
            m.channels[1].updateState(now);
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Before
    public void setUp() throws Exception {
        Emulator.loadGame();
    }

    /**
     * Unit i has id 7 + i and sits at x 40 + 90 * i (40 and 130), y 150; its stats are id, image
     * path, 100, 100, 20, 20 and 0, in the same order GameServer uses for a unit with no skills at
     * battle start.
     */
    static ChannelManager manager() throws Exception {
        ChannelManager m = new ChannelManager(null);
        m.localId = 7;
        for (int i = 0; i < 2; i++) {
            int id = 7 + i;
            m.channels[i] = new UnitSprite(m, 40 + 90 * i, 150, new UnitStats(packet(o -> {
                o.writeInt(id);
                o.writeUTF("/pet/1.png");
                o.writeInt(100);
                o.writeInt(100);
                o.writeInt(20);
                o.writeInt(20);
                o.writeInt(0);
            }).getInput()), 2 * i);
        }
        m.active = true;
        return m;
    }

    @Test
    public void queuedTurnAndHitSlideTheBarsThenTheResultShowsAndEnds() throws Exception {
        HomeScreen home = Emulator.home();
        ChannelManager m = manager();
        // After the header (7, 1000, 2000, byte 1), the fields follow GameServer's action packet:
        // 1, actor 8, kind 0, empty text, then seven ints whose fourth, -5, is the hp change.
        m.readMessages(packet(o -> {
            o.writeInt(7);
            o.writeInt(1000);
            o.writeInt(2000);
            o.writeByte(1);
            o.writeInt(1);
            o.writeInt(8);
            o.writeInt(0);
            o.writeUTF("");
            for (int v : new int[] {0, 0, 0, -5, 0, 0, 0}) {
                o.writeInt(v);
            }
        }));
        // The -5 lands on unit 8 and takes it from 100 to 95, while unit 7 keeps its hp and ends
        // back at x 40.
        run(m, () -> m.channels[1].stats.hp == 95 && !m.busy);
        assertEquals(100, m.channels[0].stats.hp);
        assertEquals(40, m.channels[0].posX);
        // Laid out like GameServer's end of battle: winner 7, which is localId and so gives won,
        // then 3 and 4, a count of 2 pairs, and A/a and B/b as the label and detail of the two
        // result sprites.
        m.readState(packet(o -> {
            o.writeInt(7);
            o.writeByte(1);
            o.writeInt(3);
            o.writeInt(4);
            o.writeByte(2);
            for (String s : new String[] {"A", "a", "B", "b"}) {
                o.writeUTF(s);
            }
        }), true);
        run(m, () -> home.currentDialog instanceof ResultPopup);
        ResultPopup popup = (ResultPopup) home.currentDialog;
        assertTrue(popup.won);
        assertEquals("A", popup.sprites[0].label);
        assertEquals("b", popup.sprites[1].detail);
        run(m, () -> !m.active);
    }

    @Test
    public void aLostSessionFadesTheOwnUnit() throws Exception {
        Emulator.home();
        ChannelManager m = manager();
        // Winner 8 is not localId 7, and no pairs follow; once the manager stops, only the own
        // unit in channel 0 has frameOffset 4.
        m.readState(packet(o -> {
            o.writeInt(8);
            o.writeByte(1);
            o.writeInt(0);
            o.writeInt(0);
            o.writeByte(0);
        }), true);
        run(m, () -> !m.active);
        assertEquals(4, m.channels[0].frameOffset);
        assertEquals(0, m.channels[1].frameOffset);
    }

    @Test
    public void labelledFieldsHoldTheirDefaultsUntilTypedAndScrollWhenTall() {
        Emulator.home();
        // Two fields labelled a and b with defaults 5 and 6; the first has focus, and typing 7
        // replaces its default instead of appending to it.
        MessageDialog dialog = new MessageDialog("T", new String[] {"a", "b"}, new int[] {5, 6}, null, null);
        dialog.setVisible(true);
        assertEquals("5", dialog.getItemText(0));
        Emulator.key('7', 0);
        assertEquals("7", dialog.getItemText(0));
        assertEquals("6", dialog.getItemText(1));
        assertFalse(dialog.scrollable);
        // Twelve fields make the dialog scrollable, with a title or without one.
        String[] many = new String[12];
        Arrays.fill(many, "x");
        assertTrue(new MessageDialog("T", many, new int[12], null, null).scrollable);
        assertTrue(new MessageDialog(null, many, new int[12], null, null).scrollable);
    }

    @Test
    public void utilFormatsTestsBitsAndPointsAndMirrors() {
        // Digits are grouped in threes with dots; the sign stays in front, and -99 needs no
        // separator.
        assertEquals("1.234.567", Util.formatThousands(1234567));
        assertEquals("-123.456", Util.formatThousands(-123456));
        assertEquals("-99", Util.formatThousands(-99));
        // 90061 = 86400 + 3600 + 60 + 1, which is one of each unit, joined from strings 93, 209
        // and 278 and a fixed last unit; zero gives the empty string.
        assertEquals("1" + AnimatedImage.getString(93) + "1" + AnimatedImage.getString(209) + "1"
                + AnimatedImage.getString(278) + "1gi\u00e2y", Util.formatDuration(90061));
        assertEquals("", Util.formatDuration(0));
        assertEquals("abc", Util.truncate("abcdefghij", 3));
        // Vertical and horizontal triples count as on the segment, yet the diagonal triple does
        // not, even though (1,1) lies between (0,0) and (2,2).
        assertTrue(Util.isOnSegment(new Point(1, 0), new Point(1, 3), new Point(1, 5)));
        assertTrue(Util.isOnSegment(new Point(9, 2), new Point(4, 2), new Point(0, 2)));
        assertFalse(Util.isOnSegment(new Point(0, 0), new Point(1, 1), new Point(2, 2)));
        // Bits are counted from 0 at the lowest; 5 is 101 in binary.
        assertTrue(Util.isBitSet(5, 2));
        assertFalse(Util.isBitSet(5, 1));
        int[] px = new int[2];
        // A 2x1 image that is red then blue comes back blue then red.
        Util.flipHorizontal(Image.createRGBImage(new int[] {0xFFFF0000, 0xFF0000FF}, 2, 1, true)).getRGB(px, 0, 2, 0, 0, 2, 1);
        assertArrayEquals(new int[] {0xFF0000FF, 0xFFFF0000}, px);
    }

    @Test
    public void touchingRectanglesOverlap() {
        // Edges count as overlap: a 10x10 box at the origin touches (10, 10), but x 11 is one past
        // its edge; (-5, 10, 5, 5) meets it at the corner (0, 10), while (0, -6, 5, 5) ends at y
        // -1.
        RectBounds a = new RectBounds(0, 0, 10, 10);
        assertTrue(a.overlaps(10, 10, 5, 5));
        assertFalse(a.overlaps(11, 0, 5, 5));
        assertTrue(a.overlapsBox(new RectBounds(-5, 10, 5, 5)));
        assertFalse(a.overlapsBox(new RectBounds(0, -6, 5, 5)));
    }
}
