/**
 * A small animated sprite that wanders on its own: each update switches between two 9x8 frames
 * when more than 100 tick units have passed, and steps 2 pixels toward targetX/targetY. Once
 * within 2 pixels on both axes it snaps there and shifts the target by nextRandom(40) - 20 per
 * axis, clamped to 0..maxX and 40..maxY. paint draws it 50 pixels above its position, mirrored
 * when it last moved left.
 */
public final class Cursor extends Actor {
	private int frame;
	private long lastFrameTime;
	public int targetX;
	public int targetY;
	public int maxX;
	public int maxY;
	private boolean facingRight = true;

	public Cursor() {
		this.setBounds(new RectBounds(-5, -4, 9, 8));
	}

	public final void paint(int cameraX, int cameraY) {
		MainCanvas.graphics.drawRegion(Resources.cursorImage, 9 * this.frame, 0, 9, 8, this.facingRight ? 0 : 2, this.posX - cameraX,
				this.posY - cameraY - 50, 0);
	}

	public final void update(long tick) {
		super.update(tick);
		if (tick - this.lastFrameTime > 100L) {
			this.lastFrameTime = tick;
			this.frame = (this.frame + 1) % 2;
		}

		if (Util.absValue(this.targetY - this.posY) <= 2 && Util.absValue(this.targetX - this.posX) <= 2) {
			// Target reached: pick a new random target nearby
			this.posX = this.targetX;
			this.posY = this.targetY;
			this.targetX += Util.nextRandom(40) - 20;
			this.targetY += Util.nextRandom(40) - 20;
			if (this.targetX < 0) {
				this.targetX = 0;
			}

			if (this.targetX > this.maxX) {
				this.targetX = this.maxX;
			}

			if (this.targetY - 40 < 0) {
				this.targetY = 40;
			}

			if (this.targetY > this.maxY) {
				this.targetY = this.maxY;
			}
		} else if (Util.absValue(this.targetX - this.posX) > Util.absValue(this.targetY - this.posY)) {
			if (this.targetX > this.posX) {
				this.posX += 2;
				this.facingRight = true;
			} else {
				this.facingRight = false;
				this.posX -= 2;
			}

			// Returning here avoids dividing by zero below when the step lands exactly on targetX.
			if (this.targetX == this.posX) {
				return;
			}

			// The minor axis moves by 2 times its remaining distance over the major one, integer
			// division, e.g. 8 left in x and 6 in y gives 12/8 = 1.
			if (this.targetX > this.posX) {
				this.posY += 2 * (this.targetY - this.posY) / (this.targetX - this.posX);
			} else {
				this.posY += 2 * (this.posY - this.targetY) / (this.targetX - this.posX);
			}
		} else {
			if (this.targetY > this.posY) {
				this.posY += 2;
			} else {
				this.posY -= 2;
			}

			if (this.targetY == this.posY) {
				return;
			}

			if (this.targetY > this.posY) {
				this.posX += 2 * (this.targetX - this.posX) / (this.targetY - this.posY);
			} else {
				this.posX += 2 * (this.posX - this.targetX) / (this.targetY - this.posY);
			}
		}

	}
}
