import java.io.DataInputStream;
import java.io.IOException;

/**
 * A fighter's numbers: hp (gridX of width) and mp (gridY of height), its image and its skills.
 */
final class UnitStats {
    int id;
    String imagePath;
    int gridX;
    int width;
    int gridY;
    int height;
    int[] ids;
    String[] names;
    String[] descriptions;
    int[] costs;

    /** Reads id, image path, hp, max hp, mp, max mp, then the skills (id, name, description, cost). */
    UnitStats(DataInputStream input) throws IOException {
        this.id = input.readInt();
        this.imagePath = input.readUTF();
        this.gridX = input.readInt();
        this.width = input.readInt();
        this.gridY = input.readInt();
        this.height = input.readInt();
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
