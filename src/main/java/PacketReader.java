/*
 * Runs on its own thread, reading length-prefixed frames from the connection's input until the
 * connection stops running, an end frame arrives or a read fails. Each frame is an int length that
 * counts a one-byte compression flag plus the body. Flagged bodies go through the connection's
 * decompressor before being wrapped in a DataPacket and handed to the listener. If the loop ends
 * while the connection still reports running, the listener's onClose is called and the connection
 * is disconnected.
 */
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public final class PacketReader implements Runnable {
    private Connection connection;
    private Vector queue = new Vector(10);

    public PacketReader(Connection conn) {
        connection = conn;
    }

    public final void run() {
        try {
            while (connection.running) {
                DataPacket result;
                int length;
                // A length of -1 ends the loop at once; a length of 1 (flag byte only) also ends
                // it, after the flag byte has been consumed.
                if ((length = connection.input.readInt()) == -1) {
                    result = null;
                } else {
                    // The length includes the flag byte: a length of 5 means one flag byte
                    // followed by 4 body bytes.
                    int size = length - 1;
                    if (size < 0) {
                        // The catch below swallows this, so a length of 0 or below (other than -1)
                        // simply ends the read loop.
                        throw new IOException("Invalid packet length: " + length);
                    }
                    // A leading flag of 1 marks a compressed body
                    byte compressed = (byte) connection.input.read();
                    byte[] data = readBody(size);

                    if (size == 0) {
                        result = null;
                    } else {
                        DataPacket packet;
                        if (compressed == 1) {
                            packet = new DataPacket(connection.decompressor.inflate(data));
                        } else {
                            packet = new DataPacket(data);
                        }

                        // Counts the body as received plus the 4-byte length prefix; the flag byte
                        // is not counted, and compressed bodies count at their compressed size.
                        connection.bytesRead += size + 4;
                        result = packet;
                    }
                }

                DataPacket packet;
                if ((packet = result) == null) {
                    break;
                }

                connection.listener.onPacket(packet);
            }
        } catch (Exception e) {
        }

        if (connection.running) {
            if (connection.listener != null) {
                connection.listener.onClose();
            }

            connection.disconnect();
        }

    }

    // Reads a body of the given size, growing the buffer only as data arrives
    private byte[] readBody(int size) throws IOException {
        // The buffer grows by at most its own size each time, up to size: for size 10000 it goes
        // 4096, 8192, then 8192 + min(1808, 8192) = 10000.
        byte[] data = new byte[Math.min(size, 4096)];
        int offset = 0;

        while (offset < size) {
            if (offset == data.length) {
                byte[] grown = new byte[data.length + Math.min(size - data.length, data.length)];
                System.arraycopy(data, 0, grown, 0, offset);
                data = grown;
            }

            // A read may return fewer bytes than requested, so the loop keeps going until offset
            // reaches size.
            int count = connection.input.read(data, offset, data.length - offset);
            if (count == -1) {
                // A stream ending mid-body propagates to run(), whose catch ends the loop.
                throw new EOFException();
            }

            offset += count;
        }

        return data;
    }
}
