import java.io.DataInputStream;
import java.io.IOException;

/**
 * A fighter's numbers: hp (of maxHp) and mp (of maxMp), its image and its skills.
 */
final class UnitStats {
    int id;
    String imagePath;
    int hp;
    int maxHp;
    int mp;
    int maxMp;
    int[] ids;
    String[] names;
    String[] descriptions;
    int[] costs;

    /** Reads id, image path, hp, max hp, mp, max mp, then the skills (id, name, description, cost). */
    UnitStats(DataInputStream input) throws IOException {
        this.id = input.readInt();
        this.imagePath = input.readUTF();
        this.hp = input.readInt();
        this.maxHp = input.readInt();
        this.mp = input.readInt();
        this.maxMp = input.readInt();
        int count = input.readInt();
        this.ids = new int[count];
        this.names = new String[count];
        this.descriptions = new String[count];
        this.costs = new int[count];
        for (int i = 0; i < count; i++) {
            this.ids[i] = input.readInt();
            this.names[i] = input.readUTF();
            this.descriptions[i] = input.readUTF();
            this.costs[i] = input.readInt();
        }
    }
}
