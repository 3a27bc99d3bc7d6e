import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The socket to the game server. A frame, both ways, is an int length (1 + body), a byte that is 1
 * for a zlib body, and the body: the packet's type byte and payload. An int -1 ends the stream.
 */
public final class Connection {
    /** The HTTP address that answers the socket address; the Server-Url setting. */
    public static String url;
    public static String response;
    public static Connection current;
    public boolean running;
    public DataInputStream input;
    public Decompressor decompressor = new Decompressor();
    public int bytesRead;
    public PacketListener listener;
    private StreamConnection socket;
    private DataOutputStream output;

    /** Keeps the HTTP body: the socket address, host:port. */
    public static void handleResponse(String body) {
        response = body.trim();
    }

    /** Opens the socket at host:port, makes it current and starts reading packets. */
    public Connection(String address, PacketListener listener) throws IOException {
        this.socket = (StreamConnection) Connector.open("socket://" + address);
        this.input = this.socket.openDataInputStream();
        this.output = this.socket.openDataOutputStream();
        this.listener = listener;
        this.running = true;
        current = this;
        new Thread(new PacketReader(this)).start();
    }

    public final synchronized void send(DataPacket packet) {
        byte[] body = packet.toBytes();
        try {
            this.output.writeInt(body.length + 1);
            this.output.writeByte(0);
            this.output.write(body);
            this.output.flush();
        } catch (IOException e) {
            this.disconnect();
        }
    }

    /** Sends a packet of the given type holding the count, then the values. */
    public static void sendArray(int type, int[] values) {
        DataPacket packet = new DataPacket(type);
        packet.putInt(values.length);
        for (int i = 0; i < values.length; i++) {
            packet.putInt(values[i]);
        }
        current.send(packet);
        packet.close();
    }

    public final void disconnect() {
        this.running = false;
        try {
            this.socket.close();
            this.input.close();
            this.output.close();
        } catch (IOException e) {
            return;
        }
    }

    /** Inflates a zlib body. */
    static final class Decompressor {
        final byte[] inflate(byte[] data) throws IOException {
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                while (!inflater.finished()) {
                    int count = inflater.inflate(buffer);
                    if (count == 0 && inflater.needsInput()) {
                        throw new IOException("Truncated compressed body");
                    }
                    result.write(buffer, 0, count);
                }
            } catch (DataFormatException e) {
                throw new IOException(e.getMessage());
            } finally {
                inflater.end();
            }
            return result.toByteArray();
        }
    }
}
