/**
 * A board that the player can join.
 */
final class Board {
    int id;

    Board(int id) {
        this.id = id;
    }
}
