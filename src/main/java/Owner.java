/**
 * The outer class that RecordEntry names; nothing in the game creates one.
 */
final class Owner {
}
