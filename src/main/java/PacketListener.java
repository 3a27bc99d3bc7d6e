/**
 * Callbacks that a reader invokes for each decoded packet and when its connection closes.
 */
public interface PacketListener {
    void onPacket(DataPacket packet);
    void onClose();
}
