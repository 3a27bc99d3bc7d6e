/*
 * Plays a sparkle burst: ten particles spread from a random centre toward random targets within 49
 * pixels. Each particle is drawn as a 14x14 frame from Fonts.sparkleSheet, and the frame advances
 * every 100 ms through 5 frames. After 10 steps, the burst re-randomizes; the effect clears active
 * on the sixth re-randomization.
 */
import java.util.Random;

public final class SparkleEffect extends Effect {
    private int[] offsetsX;
    private int[] offsetsY;
    private int centerX;
    private int centerY;
    private int step;
    private int loops;
    private Random random;
    private long stepTime;
    private long frameTime;
    private int frame = 0;

    public final void start() {
        super.start();
        this.loops = 0;
        this.random = new Random(System.currentTimeMillis());
        this.initParticles();
    }

    private void initParticles() {
        this.step = 0;
        this.offsetsX = new int[10];
        this.offsetsY = new int[10];
        // nextInt() may be negative, so the remainder spans ±(halfWidth - 21): with halfWidth 120
        // the centre falls between 21 and 219.
        this.centerX = this.random.nextInt() % (MainCanvas.halfWidth - 20) + MainCanvas.halfWidth;
        this.centerY = this.random.nextInt() % (MainCanvas.halfHeight - 20) + MainCanvas.halfHeight;
        for (int i = 0; i < 10; ++i) {
            // Each target lies within ±49 pixels of the centre on each axis.
            this.offsetsX[i] = this.random.nextInt() % 50 + this.centerX;
            this.offsetsY[i] = this.random.nextInt() % 50 + this.centerY;
        }
    }

    public final void paint() {
        for (int i = 0; i < 10; ++i) {
            // Interpolates from the centre toward the target by step/10: step 5 puts a particle
            // halfway, and step 10 puts it on its target.
            final int x = this.centerX + (this.offsetsX[i] - this.centerX) * this.step / 10;
            final int y = this.centerY + (this.offsetsY[i] - this.centerY) * this.step / 10;
            MainCanvas.graphics.drawRegion(Fonts.sparkleSheet, this.frame * 14, 0, 14, 14, 0, x, y, 0);
        }
    }

    public final void update(final long n) {
        if (n - this.frameTime > 100L) {
            this.frame = (this.frame + 1) % 5;
            this.frameTime = n;
        }
        // The step advances on every call whose time is not earlier than the previous step time.
        if (n - this.stepTime >= 0L) {
            this.stepTime = n;
            ++this.step;
            if (this.step > 10) {
                this.initParticles();
                ++this.loops;
                // loops counts re-randomizations, so the effect stops on the sixth.
                if (this.loops > 5) {
                    this.active = false;
                }
            }
        }
    }
}
