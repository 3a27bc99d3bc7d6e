/*
 * Builds the shared text styles and loads the battle images from one pack. init makes a plain
 * small style, a bold small style and a large bold style, and points bodyFont, font and smallFont
 * at the same plain instance. load reads images by index from basePath into the sparkle and shadow
 * fields and into a new Config.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Fonts of the screens and the images of the second pack: sparkles, the unit shadow and the
 * battle effects.
 */
public final class Fonts {
    public static String basePath = "/common.dat";
    public static Fade bodyFont;
    public static Fade font;
    public static Fade smallFont;
    public static Fade largeFont;
    public static Image sparkleSheet;
    public static Image shadow;
    private static Fade base;
    private static Fade boldFont;

    public static Fade getBase() {
        return base;
    }

    public static Fade getBold() {
        return boldFont;
    }

    /** Images of the second pack: 0 sparkles, 1 shadow, 2 hit, 3 jump, 4 fall, 5 to 7 skills. */
    public static void load() {
        sparkleSheet = ImageResources.loadImage(basePath, 0);
        shadow = ImageResources.loadImage(basePath, 1);
        Config effects = new Config();
        EffectSprite hit = new EffectSprite(ImageResources.loadImage(basePath, 2));
        // Both slots share one EffectSprite, so they also share its current frame.
        effects.slots = new EffectSprite[] { hit, hit };
        effects.primary = new EffectSprite(ImageResources.loadImage(basePath, 3));
        effects.secondary = new EffectSprite(ImageResources.loadImage(basePath, 4));
        effects.extra = new EffectSprite[3];
        for (int i = 0; i < effects.extra.length; i++) {
            effects.extra[i] = new EffectSprite(ImageResources.loadImage(basePath, 5 + i));
        }
        // Config.effects is replaced only after every sprite has been created.
        Config.effects = effects;
    }

    public static void init() {
        Font plain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font strong = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        base = new Fade(plain, 16777215);
        boldFont = new Fade(strong, 16777215);
        // These three fields share one Fade, so changing its colour changes all of them.
        bodyFont = base;
        font = base;
        smallFont = base;
        largeFont = new Fade(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE), 16769088);
    }
}
