import javax.microedition.lcdui.Image;

/**
 * Draws one frame of a unit image that holds two frames side by side; frame is shared by all units.
 */
final class SpriteDraw {
    static int frame;
    static long lastTick;

    static void drawSprite(Image image, int x, int y, int transform) {
        int frameWidth = image.getWidth() >> 1;
        MainCanvas.graphics.drawRegion(image, frame * frameWidth, 0, frameWidth, image.getHeight(), transform, x, y, 0);
    }
}
