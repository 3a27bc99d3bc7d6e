/**
 * A cell made for the game's current map.
 */
public final class DefaultCell extends Cell {
    public DefaultCell(int index, byte kind, Game game) {
        this.index = index;
        this.kind = kind;
    }
}
