/*
 * Reads images out of one packed resource whose header is an int count followed by count int
 * offsets, each relative to the end of that header. The offset table is loaded lazily, once per
 * base path, and is dropped whenever the path is set. loadImageAt reads the bytes between one
 * offset and the next and decodes them, falling back to a 1x1 image if anything fails. loadImage
 * swaps the path only for a single load, so both swaps clear the cached table.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// ImageResources — loads images from a packed resource file
public final class ImageResources {

    private static String resourcePath;
    private static byte[] dataCache = null;
    private static int[] offsets;
    private static int loadCount = 0;

    public static void setBasePath(String path) {
        offsets = null;
        resourcePath = path;
    }

    // Loads image from specific base path and index
    public static Image loadImage(String path, int index) {
        String previous = resourcePath;
        setBasePath(path);
        Image image = loadImageAt(index);
        // Restoring the path also nulls offsets, so the next load from the previous path rereads
        // its index.
        setBasePath(previous);
        return image;
    }

    // Load the resources index file into memory
    private static void loadIndex() {
        if (offsets == null) {
            try {
                InputStream resource = ImageResources.class.getResourceAsStream(resourcePath);
                DataInputStream stream;
                int count;
                offsets = new int[count = (stream = new DataInputStream(resource)).readInt()];

                // Offsets are stored relative to the data after the header: with count 3 the
                // header is 3*4+4 = 16 bytes, so a stored offset 0 becomes absolute byte 16.
                int headerSize = (count << 2) + 4;

                for (int i = 0; i < count; ++i) {
                    int offset = stream.readInt();
                    offsets[i] = offset + headerSize;
                }

                stream.close();
            } catch (Exception e) {
            }

        }
    }

    // Get raw image from the packed resource file
    private static byte[] readEntry(int index) {
        loadIndex();
        // This one-byte array is what gets returned if any step below throws.
        byte[] data = new byte[1];

        try {
            DataInputStream stream = new DataInputStream(ImageResources.class
                    .getResourceAsStream(resourcePath));
            // Each entry's length is the next offset minus its own, so the last table entry only
            // marks an end, and index must stay below count - 1.
            int length = offsets[index + 1] - offsets[index];
            int start = offsets[index];
            data = new byte[length];
            stream.skip((long) start);
            stream.read(data);
            stream.close();
        } catch (Exception e) {
        }

        ++loadCount;
        return data;
    }

    // Load an image from the packed resource file by index
    public static Image loadImageAt(int index) {
        loadIndex();
        Image image = Image.createImage(1, 1);

        try {
            byte[] data;
            image = Image.createImage(data = readEntry(index), 0, data.length);
        } catch (Exception e) {
        }

        // readEntry has already incremented the counter, so a single loadImageAt raises loadCount
        // by two.
        ++loadCount;
        return image;
    }
}
