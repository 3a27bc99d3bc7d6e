/**
 * Shows one string at mid-height that slides in and out: each update moves x halfway to targetX,
 * which starts at screen centre and at tick 15 becomes just past the right edge. Ticks 15 to 17
 * hold still, painting begins after tick 1 and active goes false at tick 33.
 */
public final class MarqueeText extends Effect {
	private String text;
	private int tick;
	private int targetX;
	private int x;
	private int halfWidth;

	public MarqueeText(String text) {
		this.text = text;
		this.visible = true;
		int textWidth = Resources.font.getWidth(text) + 2;
		this.halfWidth = textWidth >> 1;
		this.x = -this.halfWidth;
		this.targetX = MainCanvas.halfWidth;
	}

	public final void paint() {
		if (this.tick > 1) {
			Resources.font.drawString(MainCanvas.graphics, this.text, this.x, MainCanvas.halfHeight, 17);
		}
	}

	public final void update(long deltaTime) {
		this.tick++;
		if (this.tick < 15 || this.tick > 17) {
			this.x = this.targetX + this.x >> 1;
		} else if (this.tick == 15) {
			this.targetX = MainCanvas.width + this.halfWidth;
		}

		if (this.tick > 32) {
			this.active = false;
		}
	}
}
