/*
 * Checks the client's framed socket protocol against a local socket and against GameServer. Every
 * frame seen here is a 4-byte big-endian length, a flag byte (0 for plain, 1 for zlib) and then
 * the body, whose first byte is the packet type; a length of -1 ends the stream. The test class is
 * itself the PacketListener that open() hands to Connection, so those tests read their results
 * from got and closes. The last two tests cover losing the server, which returns to the home
 * screen and reconnects, and the HTTP lookup of the socket address.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.Deflater;

import org.junit.Test;

public class NetworkTest implements PacketListener {
    /**
     * Holds packets in arrival order; the first test expects exactly two of them by the time the
     * close is reported.
     */
    private final Vector got = new Vector();
    /**
     * Volatile so that a condition polled by Emulator.waitFor sees the count that onClose leaves.
     */
    private volatile int closes;

    public void onPacket(DataPacket packet) {
        got.addElement(packet);
    }

    public void onClose() {
        closes++;
    }

    /** Opens a Connection to a socket of our own and returns our end. */
    private Socket open() throws Exception {
        Emulator.install();
        // Port 0 lets the system choose a free port, and a backlog of 1 is enough for the single
        // connect that Connection makes.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Connection("127.0.0.1:" + server.getLocalPort(), this);
        // accept waits for the connect made in the Connection constructor; closing the listening
        // socket afterwards does not close the accepted one.
        Socket socket = server.accept();
        server.close();
        return socket;
    }

    /**
     * Checks the type, reads exactly size payload bytes and requires none to remain, so a payload
     * that is too short fails in readFully and one that is too long fails the available() check.
     */
    private static byte[] payload(DataPacket packet, int type, int size) throws Exception {
        assertEquals(type, packet.packetType);
        byte[] data = new byte[size];
        packet.getInput().readFully(data);
        assertEquals(0, packet.getInput().available());
        return data;
    }

    @Test
    public void framesBothWaysWithZlibBodiesAndTheEndOfStream() throws Exception {
        Socket socket = open();
        // Worked frame: type 10 carrying the int 258 (0x00000102) gives length 6 (flag byte, type
        // byte and 4 payload bytes), then flag 0, type 0x0a and 00 00 01 02, ten bytes in all.
        DataPacket sent = new DataPacket(10);
        sent.putInt(258);
        Connection.current.send(sent);
        byte[] frame = new byte[10];
        new DataInputStream(socket.getInputStream()).readFully(frame);
        assertArrayEquals(new byte[] { 0, 0, 0, 6, 0, 10, 0, 0, 1, 2 }, frame);

        // 5000 bytes cycling through 0..250, with byte 0 overwritten to 9 so that it acts as the
        // packet type; both frames must deliver the remaining 4999 bytes.
        byte[] big = new byte[5000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) (i % 251);
        }
        big[0] = 9;
        // The test treats one deflate call after finish as the whole zlib stream, which holds
        // while the output fits in the 8000 bytes.
        Deflater deflater = new Deflater();
        deflater.setInput(big);
        deflater.finish();
        byte[] zipped = new byte[8000];
        int size = deflater.deflate(zipped);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1 + big.length); // plain, longer than the reader's first buffer
        out.writeByte(0);
        out.write(big);
        // The length counts the flag byte as well, hence 1 + size; flag 1 marks the body as zlib.
        out.writeInt(1 + size);
        out.writeByte(1);
        out.write(zipped, 0, size);
        // -1 in the length position ends the stream, and the reader then reports onClose.
        out.writeInt(-1);
        out.writeInt(2); // after the end: never read
        out.write(new byte[] { 0, 8 });
        socket.getOutputStream().write(bytes.toByteArray()); // at once: the reader closes at -1
        // Passes once onClose has run; both earlier frames must have reached onPacket by then, and
        // the frame written after -1 must not have added a third packet.
        Emulator.waitFor(() -> closes == 1);
        assertEquals(2, got.size());
        byte[] rest = Arrays.copyOfRange(big, 1, big.length);
        // The plain frame and the compressed frame decode to the same type 9 and the same 4999
        // bytes.
        assertArrayEquals(rest, payload((DataPacket) got.get(0), 9, rest.length));
        assertArrayEquals(rest, payload((DataPacket) got.get(1), 9, rest.length));
        // Once the end marker has been read, the connection reports that it is no longer running.
        assertFalse(Connection.current.running);
    }

    @Test
    public void everyCommandGoesOutAsItsBytes() throws Exception {
        Socket socket = open();
        // Each call writes one frame. Every frame except the sendArray one has type 0x51 (81)
        // followed by a command byte, and the expected hex below lists them in call order.
        PacketSender.sendBattleRequest(5);
        PacketSender.sendOptionsRequest(7);
        PacketSender.sendOpcode31(-2);
        PacketSender.sendBoardsRequest(3);
        PacketSender.sendUseItem(true);
        PacketSender.sendUseItem(false);
        PacketSender.sendIndexFlag(9, false);
        PacketSender.sendIndexFlag(1, true);
        PacketSender.sendAttack(true);
        PacketSender.sendAttack(false);
        PacketSender.sendFlag45(true);
        PacketSender.sendFlag45(false);
        PacketSender.sendPair46(1, 256);
        PacketSender.sendPair55(6, 2);
        PacketSender.sendLeaveBattle(4);
        Connection.sendArray(24, new int[] { 7, 3 });
        // Examples: sendBattleRequest(5) is length 4 (flag, type, command 0x11, byte 05);
        // sendUseItem(true) and sendUseItem(false) differ only in command 0x0f against 0x25;
        // sendPair55(6, 2) writes 2 as a byte before 6 as an int; sendArray is a plain type 0x18
        // frame with a count and two ints, length 14 = 1 + 1 + 4 + 8.
        String expected = "00000004 00 51 11 05" + "00000007 00 51 0b 00000007" + "00000007 00 51 1f fffffffe"
                + "00000004 00 51 02 03" + "00000008 00 51 0f 03 00000000" + "00000008 00 51 25 03 00000000"
                + "00000008 00 51 25 04 00000009" + "00000008 00 51 0f 04 00000001" + "00000004 00 51 0f 01"
                + "00000004 00 51 25 01" + "00000004 00 51 2d 01" + "00000004 00 51 2d 00"
                + "0000000b 00 51 2e 00000001 00000100" + "00000008 00 51 37 02 00000006" + "00000004 00 51 3a 04"
                + "0000000e 00 18 00000002 00000007 00000003";
        // The spaces are only for reading; once they are removed, each byte is two hex digits, and
        // that sets the size of wire.
        expected = expected.replace(" ", "");
        byte[] wire = new byte[expected.length() / 2];
        // readFully waits until exactly this many bytes have come in from the client.
        new DataInputStream(socket.getInputStream()).readFully(wire);
        StringBuilder hex = new StringBuilder();
        for (byte b : wire) {
            // %02x on a byte prints its unsigned value, so -2 comes out as fe.
            hex.append(String.format("%02x", b));
        }
        assertEquals(expected, hex.toString());
    }

    @Test
    public void losingTheServerReturnsHomeWhichConnectsAgainAndIsNamedByTheWelcome() throws Exception {
        Emulator.loadGame();
        HomeScreen home = Emulator.home();
        Game.instance = new Game();
        // Ports 0 give GameServer's HTTP and socket sides free ports; Connection.url points the
        // client's address lookup at the HTTP side.
        GameServer server = GameServer.start(0, 0);
        Connection.url = "http://127.0.0.1:" + server.httpPort() + "/";
        // A second listener that accepts the client's first connection and closes it at once, so
        // the server is lost while a board list screen is showing.
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Connection("127.0.0.1:" + dropping.getLocalPort(), Game.instance);
        MainCanvas.current = new BoardListScreen("Boards");
        // An item that belongs to the session about to be dropped.
        InventoryScreen.primaryItems.addElement(new Item(1, (byte) 0, "Welcome", "From the dropped session"));
        dropping.accept().close();
        dropping.close();
        // The wait ends when two tertiary items exist, which matches the two list-2 messages in
        // GameServer's welcome to the new session.
        Emulator.waitFor(() -> InventoryScreen.tertiaryItems.size() == 2);
        boolean named = false;
        // Screen and game state are read under MainCanvas.lock, and Dispatcher.run is called while
        // the lock is held as well.
        synchronized (MainCanvas.lock) {
            // Exactly two primary items after the reconnect, although one was added before the
            // drop; the lost server also left the home screen current and string 553 in the
            // ticker.
            assertEquals(2, InventoryScreen.primaryItems.size());
            assertSame(home, MainCanvas.current);
            assertEquals(AnimatedImage.getString(553), Screen.labels.text);
            // The first line GameServer logged is the HTTP GET, with a query, through which the
            // client asked for the socket address.
            assertTrue(server.log.get(0).startsWith("http GET /?"));
            // After Dispatcher.run, the home screen shows Player7, the name from the welcome;
            // GameServer numbers its players from 7.
            Dispatcher.run();
            for (Object child : home.root.children) {
                named |= child instanceof ImageTextLabel && "Player7".equals(((ImageTextLabel) child).text);
            }
            // 3 and 4 are the ints that the welcome sends after the player name, and 2001 named
            // Rival is the first peer it lists.
            assertEquals(3, Game.instance.cellX);
            assertEquals(4, Game.instance.cellY);
            assertEquals("Rival", Game.display.findPeer(2001).name);
        }
        assertTrue(named);
        server.stop();
    }

    @Test
    public void fetchFailsIntoTheTickerOrAnswersTheSocketAddress() throws Exception {
        Emulator.loadGame();
        Emulator.home();
        Vector calls = new Vector();
        // Relies on nothing answering at loopback port 1. The failed fetch shows string 553 in the
        // ticker and passes null to a callback, which becomes the first entry of calls.
        Connection.url = "http://127.0.0.1:1/";
        new HttpFetchTask(calls::add, calls::add).run();
        assertEquals(AnimatedImage.getString(553), Screen.labels.text);
        // GameServer's HTTP side answers with its socket address as plain text, and that text
        // reaches the first callback.
        GameServer server = GameServer.start(0, 0);
        Connection.url = "http://127.0.0.1:" + server.httpPort() + "/";
        new HttpFetchTask(calls::add, null).run();
        server.stop();
        // calls holds the null from the failed fetch, followed by GameServer's address.
        assertEquals(Arrays.asList(null, "127.0.0.1:" + server.socketPort()), calls);

        // a body that arrives in two parts is read whole
        ServerSocket front = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // A one-off server that reads the request in one read without parsing it, then sends the
        // 14-byte body in two writes 300 ms apart: first 6 bytes, then 8.
        new Thread(() -> {
            try (Socket client = front.accept()) {
                client.getInputStream().read(new byte[4096]);
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 14\r\n\r\n127.0.".getBytes());
                out.flush();
                Thread.sleep(300);
                out.write("0.1:4242".getBytes());
            } catch (Exception e) {
            }
        }).start();
        Connection.url = "http://127.0.0.1:" + front.getLocalPort() + "/";
        // run returns only after the full Content-Length has been read, so the address arrives
        // joined from both writes.
        new HttpFetchTask(calls::add, null).run();
        front.close();
        assertEquals("127.0.0.1:4242", calls.lastElement());
    }
}
