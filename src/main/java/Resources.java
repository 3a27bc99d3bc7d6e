import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Fonts and the images of the first pack (basePath): the icon, the cursor, the message icon and
 * the symbol sheet, and the avatar parts that SpriteMenu loads from the same pack.
 */
public final class Resources {
    public static String basePath = "/main.dat";
    public static Fade regular;
    public static Fade alternate;
    public static Fade bold;
    public static Fade font;
    public static Fade fade;
    public static Image iconImage;
    public static Image cursorImage;
    public static AnimatedImage animation;
    public static AnimatedImage icon;
    private static boolean prepared;

    public static void load() {
        Font plain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        regular = new Fade(plain, 16777215);
        alternate = new Fade(plain, 16769152);
        bold = new Fade(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), -1);
        font = new Fade(plain, -1);
        fade = regular;
    }

    /** Loads the images of the first pack; the base path must be set to it. */
    public static void init() {
        cursorImage = ImageResources.loadImageAt(2);
        icon = new AnimatedImage(ImageResources.loadImageAt(16), 4);
        Fade.iconSheet = ImageResources.loadImageAt(17);
        prepare();
    }

    /** Loads the avatar parts once. */
    public static void prepare() {
        if (!prepared) {
            prepared = true;
            SpriteMenu.loadImages();
        }
    }
}
