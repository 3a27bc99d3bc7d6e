/**
 * A cell of the player's map: its index and kind.
 */
public class Cell {
    public int index;
    public byte kind;
}
