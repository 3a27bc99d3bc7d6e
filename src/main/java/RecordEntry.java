/**
 * Holds a record's name, priority, size and time; neither constructor stores the owner.
 */
final class RecordEntry {
    public String name;
    public int priority;
    public int size;
    public long timeMillis;

    private RecordEntry(Owner owner, byte marker) {
    }

    RecordEntry(Owner owner) {
        this(owner, (byte) 0);
    }
}
