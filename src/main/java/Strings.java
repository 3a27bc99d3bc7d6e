/**
 * A panel of text placed by its position, and the number that stands for a player's name.
 */
final class Strings {
    int id;
    String text;
    int x;
    int y;

    Strings(int id, String text, int x, int y) {
        this.id = id;
        this.text = text;
        this.x = x;
        this.y = y;
    }

    /** Moves there at once, or else halfway there on each call. */
    final void moveTo(int x, int y, boolean immediate) {
        this.x = immediate ? x : (this.x + x) >> 1;
        this.y = immediate ? y : (this.y + y) >> 1;
    }

    /** The hash of the named player's name, or of the player's own name. */
    static int nameHash(int playerId) {
        PeerInfo peer = Game.display.findPeer(playerId);
        return (peer != null ? peer.name : Game.player.name).hashCode();
    }
}
