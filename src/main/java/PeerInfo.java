/**
 * Another player (or the player), as the welcome packet names them.
 */
public final class PeerInfo {
    public int id;
    public String name;

    public PeerInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
