/*
 * Plays a horizontal strip of square frames, with a frame count of strip width over height. update
 * moves to the next frame, looping, once 100 ms have passed since the last change. draw centres
 * the frame on the point using anchor 3, which is HCENTER | VCENTER.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A battle effect: a strip of square frames that advances every 100 ms, drawn centred.
 */
final class EffectSprite {
    private final AnimatedImage frames;
    int frame;
    private long lastTime;

    EffectSprite(Image strip) {
        this.frames = new AnimatedImage(strip, strip.getWidth() / strip.getHeight());
    }

    final int frameCount() {
        return this.frames.frameCount;
    }

    final void draw(Graphics g, int x, int y, int transform) {
        this.frames.draw(g, this.frame, x, y, transform, 3);
    }

    final void update(long time) {
        // lastTime starts at 0, so the first update always moves to the next frame.
        if (time - this.lastTime >= 100L) {
            this.lastTime = time;
            this.frame = (this.frame + 1) % this.frames.frameCount;
        }
    }
}
