import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents a data packet made of a type byte followed by a payload.
 * This class provides methods for writing the payload and reading a received one.
 */
public final class DataPacket {
    public int packetType;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;
    private DataInputStream input;
    public boolean valid = true;
    public static boolean verbose = false;

    /**
     * Creates a new data packet with the specified type.
     * @param type The packet type identifier
     */
    public DataPacket(int type) {
        this(type, true);
    }

    /**
     * Creates a new data packet with the specified type.
     * @param type The packet type identifier
     * @param valid Ignored; the packet is always marked valid
     */
    public DataPacket(int type, boolean valid) {
        this.packetType = type;
        this.valid = true;
    }

    /**
     * Creates a data packet from received byte data.
     * @param data The byte array containing the packet data
     */
    public DataPacket(byte[] data) {
        // Data must hold at least the type byte. The rest becomes the readable payload.
        byte[] payload = new byte[data.length - 1];
        System.arraycopy(data, 1, payload, 0, payload.length);
        // The type is read as a signed byte, so values above 127 come back negative.
        this.packetType = data[0];
        this.input = new DataInputStream(new ByteArrayInputStream(payload));
    }

    /**
     * Converts the packet to a byte array for sending.
     * @return The byte array representing the packet
     */
    public final byte[] toBytes() {
        // A packet with nothing written is just its one type byte.
        if (buffer == null) {
            return new byte[]{(byte) packetType};
        }
        byte[] bufferBytes = buffer.toByteArray();
        byte[] result = new byte[bufferBytes.length + 1];
        // Only the low 8 bits of the type are sent.
        result[0] = (byte) packetType;
        System.arraycopy(bufferBytes, 0, result, 1, bufferBytes.length);
        return result;
    }

    /**
     * Gets the input stream for reading data from this packet.
     * @return The data input stream
     */
    public final DataInputStream getInput() {
        return this.input;
    }

    /**
     * Gets the output stream for writing data to this packet, creating it on first use.
     * @return The data output stream
     */
    private DataOutputStream getOutput() {
        // Created on first write, so packets that only carry a type allocate no stream.
        if (buffer == null) {
            buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);
        }
        return out;
    }

    /**
     * Writes a byte to the packet output stream.
     * @param value The byte value to write
     */
    public final void putByte(int value) {
        try {
            // Only the low 8 bits of the value are written.
            getOutput().writeByte(value);
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Writes a string to the packet output stream.
     * @param value The string to write
     */
    public final void writeString(String value) {
        try {
            // writeUTF adds a two-byte length prefix. Strings longer than 65535 encoded bytes
            // throw, and that exception is dropped here.
            getOutput().writeUTF(value);
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Writes an integer to the packet output stream.
     * @param value The integer value to write
     */
    public final void putInt(int value) {
        try {
            // Written as four bytes, most significant first.
            getOutput().writeInt(value);
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Writes a boolean to the packet output stream.
     * @param value The boolean value to write
     */
    public final void putBoolean(boolean value) {
        try {
            // Written as one byte, 1 for true and 0 for false.
            getOutput().writeBoolean(value);
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Closes the packet streams.
     */
    public final void close() {
        // Closes whichever streams exist. A received packet has only input, and a built one has
        // only output.
        try {
            if (input != null) {
                input.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            return;
        }
    }
}
