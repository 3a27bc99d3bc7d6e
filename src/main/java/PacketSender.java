/**
 * Builds and sends outgoing request packets, one static method per request. Each method creates a
 * DataPacket with code 81 and writes a one-byte sub-code first. It then writes the arguments as
 * bytes or ints, hands the packet to Connection.current and closes it only after sending. Three of
 * the methods choose sub-code 15 or 37 from a boolean and then write a fixed selector byte. The
 * second constructor only keeps an array of animation steps.
 */
public class PacketSender {

    public PacketSender() {}

    public static void sendBattleRequest(int param) {
        // Every sender keeps this order: create, sub-code, payload, send, close. Reordering the
        // writes changes the byte layout the receiver reads.
        DataPacket packet = new DataPacket(81);
        packet.putByte(17);
        packet.putByte(param);
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendOptionsRequest(int param) {
        DataPacket packet = new DataPacket(81);
        packet.putByte(11);
        // Unlike sendBattleRequest, this request carries its parameter as an int rather than a
        // byte.
        packet.putInt(param);
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendOpcode31(int param) {
        DataPacket packet = new DataPacket(81);
        packet.putByte(31);
        packet.putInt(param);
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendBoardsRequest(int param) {
        DataPacket packet = new DataPacket(81);
        packet.putByte(2);
        packet.putByte(param);
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendUseItem(boolean enabled) {
        DataPacket packet = new DataPacket(81);
        // True selects sub-code 15 and false selects 37. The selector byte 3 and a zero int follow
        // in both cases.
        if (enabled) {
            packet.putByte(15);
        } else {
            packet.putByte(37);
        }

        packet.putByte(3);
        packet.putInt(0);
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendIndexFlag(int index, boolean enabled) {
        DataPacket packet = new DataPacket(81);
        if (enabled) {
            packet.putByte(15);
        } else {
            packet.putByte(37);
        }

        // This makes the same 15/37 choice as sendUseItem, but with selector 4 and the caller's
        // index as the int.
        packet.putByte(4);
        packet.putInt(index);
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendAttack(boolean enabled) {
        DataPacket packet = new DataPacket(81);
        if (enabled) {
            packet.putByte(15);
        } else {
            packet.putByte(37);
        }

        // This writes selector 1 with no int payload, unlike the other 15/37 senders.
        packet.putByte(1);
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendFlag45(boolean enabled) {
        DataPacket packet = new DataPacket(81);
        packet.putByte(45);
        // The boolean is encoded as a byte, 1 or 0, after sub-code 45.
        if (enabled) {
            packet.putByte(1);
        } else {
            packet.putByte(0);
        }
        Connection.current.send(packet);
        packet.close();
    }

    public static void sendPair46(int first, int second) {
        DataPacket packet = new DataPacket(81);
        packet.putByte(46);
        // The two ints are written in argument order: first, then second.
        packet.putInt(first);
        packet.putInt(second);
        Connection.current.send(packet);
        packet.close();
    }

    static void sendPair55(int index, int idp) {
        DataPacket pack = new DataPacket(81);
        pack.putByte(55);
        // idp is written as a byte before index, which is the reverse of the parameter order.
        pack.putByte(idp);
        pack.putInt(index);
        Connection.current.send(pack);
        pack.close();
    }

    public static void sendLeaveBattle(int idp) {
        DataPacket pack = new DataPacket(81);
        pack.putByte(58);
        pack.putByte(idp);
        Connection.current.send(pack);
        pack.close();
    }

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it null.
     */
    public AnimationStep[] items;

    public PacketSender(UnitSprite unitSprite, AnimationStep[] actions) {
        this.items = actions;
    }
}
