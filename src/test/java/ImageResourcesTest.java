/*
 * Loads images from packed resource files by index and checks their sizes, including that an index
 * past a pack's last entry gives a blank image 1 pixel wide.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImageResourcesTest {
    @Test
    public void packEntriesAreReadByIndexAndAnotherPackLeavesThePathAsItWas() throws Exception {
        Emulator.install();
        ImageResources.setBasePath(Resources.basePath);
        Image cursor = ImageResources.loadImageAt(2);
        assertEquals(18, cursor.getWidth());
        assertEquals(8, cursor.getHeight());
        Image letters = ImageResources.loadImage(Fonts.basePath, 14);
        assertEquals(119, letters.getWidth());
        // Index 5 still comes from the first pack, so loadImage with Fonts.basePath left the
        // chosen path alone.
        assertEquals(38, ImageResources.loadImageAt(5).getWidth());
    }

    @Test
    public void anEntryPastTheLastIsABlankImage() throws Exception {
        Emulator.install();
        ImageResources.setBasePath("/common.dat");
        assertEquals(1, ImageResources.loadImageAt(40).getWidth());
    }
}
