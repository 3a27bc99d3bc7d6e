/*
 * A widget that draws a text string, an image, or both, sized to fit the larger of its normal and
 * focus fonts so that a focus change never resizes it. Setting text or fonts recomputes the
 * layout. paint picks the font by focus, puts the image at the left, the right or above the text,
 * and clips the text beside the image. When the text is wider than the label, onShow arms a
 * one-second timer. update then shifts the text left until it has fully passed, pauses, and resets
 * it or slides the label away, while also cycling animation frames.
 */
import javax.microedition.lcdui.Image;

public class ImageTextLabel extends Widget {
    public String text;
    public AnimatedImage image;
    public int frameIndex = 0;
    public byte displayMode = 0;
    public boolean animating = false;
    /**
     * Passed as the drawString anchor; paint gives 17 a centred x and 24 its own right-edge
     * branch, and other values use the scroll offset.
     */
    public int alignment = 20;
    /**
     * 8 draws the image at the left edge, 4 at the right edge and 32 centred above the text, with
     * the text below it.
     */
    private int imagePosition = 8;
    private int imageGap = 2;
    /**
     * Current horizontal text shift: zero or negative while scrolling, and drawn only when
     * imagePosition is 8 and alignment is neither 17 nor 24.
     */
    private int scrollOffset = 0;
    /**
     * Pixels by which the text overflows the visible area; scrolling stops once scrollOffset goes
     * below its negative.
     */
    private int scrollRange = 0;
    /**
     * Gate that lets update scroll: set when the start delay ends and cleared by schedulePause.
     */
    private boolean pauseComplete = false;
    private boolean scrollOnShow = true;
    public Fade font = Resources.regular;
    public Fade focusFont = Resources.regular;
    private boolean disabled = false;
    public byte layoutMode = 0;
    private long startTime;
    /**
     * Like pauseDelay, -1 means no timer is pending; update resets it to -1 when it fires.
     */
    private long scrollDelay = -1L;
    private long pauseStart;
    private long pauseDelay = -1L;

    public ImageTextLabel() {
    }

    /**
     * Colour scheme 0 selects the alternate font; every other scheme selects the regular one.
     */
    public ImageTextLabel(String label) {
        this(label, Theme.colorScheme == 0 ? Resources.alternate : Resources.regular);
    }

    public ImageTextLabel(String label, Fade fade) {
        this(label, fade, fade);
    }

    private ImageTextLabel(String label, Fade fade, Fade focusFade) {
        this.font = fade;
        this.focusFont = (focusFade == null) ? fade : focusFade;
        this.padding = Theme.defaultPadding;
        this.setText(label);
        this.useFocusMetrics = false;
    }

    private void updateLayout() {
        // Both fonts are measured so either can be drawn without overflow: text 40 wide, a
        // 16-pixel frame, gap 2, padding 2 and border 1 give size.width 58 and width 64.
        this.size.height = Math.max(this.font.getHeight(), this.focusFont.getHeight());
        if (this.text != null) {
            this.size.width = Math.max(this.font.getWidth(this.text), this.focusFont.getWidth(this.text));
        }
        if (this.image != null) {
            this.size.width += this.image.frameWidth + this.imageGap;
            this.size.height = Math.max(this.image.frameHeight, this.size.height);
        }
        this.height = this.size.height + 2 * (this.padding + this.border);
        this.width = this.size.width + 2 * (this.padding + this.border);
    }

    public final void setText(String s) {
        this.text = s;
        this.updateLayout();
    }

    public final void setFonts(Fade fade, Fade focusFade) {
        this.font = fade;
        this.focusFont = (focusFade == null) ? fade : focusFade;
        this.updateLayout();
    }

    public void setImage(Image image) {
        if (image == null) {
            return;
        }
        // The whole image becomes a single frame of its own size.
        this.loadImage(image, new Dimension(image.getWidth(), image.getHeight()), false);
    }

    public final void setImageWithSize(Image image, Dimension dimension) {
        if (image == null) {
            return;
        }
        this.loadImage(image, dimension, false);
    }

    private void loadImage(Image image, Dimension dimension, boolean b) {
        if (image == null) {
            return;
        }
        this.image = new AnimatedImage(image, dimension.width, dimension.height, false);
        this.frameIndex = 0;
        // The inner size becomes the frame size; width and height are not recomputed here.
        this.size = new Dimension(dimension.width, dimension.height);
    }

    public void paint() {
        if (this.image == null && (this.text == null || this.text.length() == 0)) {
            ((this.focused ? this.focusFont : this.font)).drawString(MainCanvas.graphics, "", ((this.alignment == 17) ? (this.width >> 1) - this.padding : this.scrollOffset), 0, this.alignment);
            return;
        }
        // The clip is saved because the clipRect calls below narrow it for the text; the
        // image-only return comes before any narrowing.
        final int clipX = MainCanvas.graphics.getClipX();
        final int clipY = MainCanvas.graphics.getClipY();
        final int clipWidth = MainCanvas.graphics.getClipWidth();
        final int clipHeight = MainCanvas.graphics.getClipHeight();
        if (this.image != null) {
            if (this.text == null || "".equals(this.text)) {
                final int imageY = (this.height >> 1) - this.padding - this.border;
                this.image.draw(MainCanvas.graphics, this.frameIndex, (this.width >> 1) - this.padding - this.border, imageY, 0, 3);
                return;
            }
            if (this.imagePosition == 32) {
                final int textHeight = Math.max(this.font.getHeight(), this.focusFont.getHeight());
                // Centres the image in the space left above the text: height 40, padding plus
                // border 3 and text height 12 give (40 - 6 - 12) >> 1 = 11.
                final int imageY = this.height - (this.padding + this.border << 1) - textHeight >> 1;
                this.image.draw(MainCanvas.graphics, this.frameIndex, (this.width >> 1) - this.padding - this.border, imageY, 0, 3);
            }
            else {
                // With position 4 the image sits at the inner right edge; otherwise it sits at x =
                // 1.
                final int imageX = (this.imagePosition == 4) ? (this.width - (this.padding + this.border << 1)) : 1;
                this.image.draw(MainCanvas.graphics, this.frameIndex, imageX, 0, 0, (this.imagePosition == 8) ? 20 : 24);
                // keep the text out of the area taken by the image
                if (this.imagePosition == 8) {
                    // The text may draw only in the strip right of the image, minus padding on
                    // both sides and the gap.
                    MainCanvas.graphics.clipRect(this.image.frameWidth, 0, this.width - this.image.frameWidth - (this.padding << 1) - this.imageGap, this.height);
                }
                else if (this.imagePosition == 4) {
                    MainCanvas.graphics.clipRect(0, 0, this.width - this.image.frameWidth - (this.padding << 1) - this.imageGap, this.height);
                }
            }
        }
        // Right-aligned text is anchored at the inner right edge; with a right-hand image, that
        // edge is moved left past the frame.
        if (this.alignment == 24) {
            if (this.image == null) {
                (this.focused ? this.focusFont : this.font).drawString(MainCanvas.graphics, this.text, this.width - (this.padding << 1), (this.height >> 1) - (this.useFocusMetrics ? (this.focusFont.getHeight() >> 1) : (this.font.getHeight() >> 1)) - Theme.defaultPadding, this.alignment);
            }
            else {
                (this.focused ? this.focusFont : this.font).drawString(MainCanvas.graphics, this.text, (this.imagePosition == 8) ? (this.width - (this.padding << 1)) : (this.width - (this.padding << 1) - this.image.frameWidth + this.imageGap), (this.height >> 1) - (this.useFocusMetrics ? (this.focusFont.getHeight() >> 1) : (this.font.getHeight() >> 1)) - Theme.defaultPadding, this.alignment);
            }
        }
        else {
            // Centred text starts at the inner midpoint; with a left image, the scroll offset is
            // pushed right past the frame and gap; otherwise the text ends at the midpoint.
            final int textX = (this.alignment == 17) ? ((this.width >> 1) - this.padding - this.border) : ((this.imagePosition == 8) ? (this.scrollOffset + ((this.image == null) ? 0 : (this.image.frameWidth + this.imageGap))) : ((this.width >> 1) - (this.focused ? this.focusFont : this.font).getWidth(this.text) - Theme.defaultPadding));
            final int textHeight = Math.max(this.font.getHeight(), this.focusFont.getHeight());
            // Under an image above it, the text sits at the bottom of the inner area; otherwise it
            // is centred vertically on the current font.
            final int textY = (this.imagePosition == 32) ? (this.height - (this.border + this.padding << 1) - textHeight) : ((this.height >> 1) - ((this.focused ? this.focusFont : this.font).getHeight() >> 1) - Theme.defaultPadding);
            (this.focused ? this.focusFont : this.font).drawString(MainCanvas.graphics, this.text, textX, textY, this.alignment);
        }
        MainCanvas.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public void paintBackground() {
        // Only layoutMode 1 fills its bounds; every other mode paints no background.
        if (this.layoutMode == 1) {
            if (Theme.colorScheme == 0) {
                MainCanvas.graphics.setColor(Theme.labelColor);
            }
            else {
                MainCanvas.graphics.setColor(802440);
            }
            MainCanvas.graphics.fillRect(0, 0, this.width, this.height);
        }
    }

    public final void startScrolling(long time) {
        int fullWidth = 0;
        if (this.text != null) {
            fullWidth = this.focusFont.getWidth(this.text);
        }
        if (this.layoutMode == 0) {
            // The visible width is width minus padding, minus the image space unless alignment is
            // 1: width 80, padding 2, no image and text 120 give a range of 44.
            this.scrollRange = fullWidth - (this.width - (this.padding << 1) - ((this.image != null && this.alignment != 1) ? (this.imageGap + this.image.frameWidth) : 0));
        }
        else {
            this.scrollRange = fullWidth;
        }
        // only text wider than the label scrolls, after a one second delay
        if (this.scrollRange > 0 && this.width > 0) {
            this.startTime = System.currentTimeMillis();
            this.scrollDelay = 1000L;
        }
    }

    /**
     * Clears the scroll gate and arms a timer that update checks against the clock.
     */
    private void schedulePause(int delay) {
        this.pauseComplete = false;
        this.pauseStart = System.currentTimeMillis();
        this.pauseDelay = delay;
    }

    public final void update() {
        super.update();
        final long timeStamp = System.currentTimeMillis();
        // The start delay has elapsed, so scrolling may begin.
        if (this.scrollDelay != -1L && timeStamp - this.startTime >= this.scrollDelay) {
            this.scrollDelay = -1L;
            this.pauseComplete = true;
        }
        // When the pause ends, layoutMode 1 sends the label left by its own height; other modes
        // return the text to offset zero.
        if (this.pauseDelay != -1L && timeStamp - this.pauseStart >= this.pauseDelay) {
            this.pauseDelay = -1L;
            if (this.layoutMode == 1) {
                this.targetX = -this.height;
            }
            else {
                this.scrollOffset = 0;
            }
        }
        // Scrolls only while the widget rests at its target position, so it does not scroll while
        // moving.
        if (this.pauseComplete && this.x == this.targetX && this.y == this.targetY) {
            this.scrollOffset -= 2;
            // With range 44 the offset falls 0, -2, …, -46; at -46 it passes -44 and a one-second
            // pause starts.
            if (this.scrollOffset < -this.scrollRange) {
                this.schedulePause(1000);
            }
        }
        // Once the label has moved fully past the left edge, the shared labels reference is
        // cleared.
        if (this.x <= -this.height) {
            Screen.labels = null;
        }
        // Every third canvas tick, an animating image advances one frame and wraps to 0 after the
        // last.
        if (MainCanvas.tick % 3 == 0 && this.image != null && this.animating) {
            ++this.frameIndex;
            if (this.frameIndex >= this.image.frameCount) {
                this.frameIndex = 0;
            }
        }
    }

    public void onShow() {
        super.onShow();
        if (this.scrollOnShow) {
            // Shows arm the one-second scroll timer when the text overflows.
            this.startScrolling(1000L);
        }
    }

    public void onHide() {
        super.onHide();
        // A zero-length pause makes the next update reset the offset or slide the label away.
        if (this.scrollOnShow && this.pauseComplete) {
            this.schedulePause(0);
        }
    }
}
