/*
 * Wraps an Image as a Widget, passing it to the superclass and painting it at the widget's own
 * origin.
 */
import javax.microedition.lcdui.Image;

// ImageButton — button widget using an image
final class ImageButton extends Widget {

    private Image image;

    public ImageButton(PetBattleScreen screen, Image image) {
        super(image);
        this.image = image;
    }

    public final void paint() {
        MainCanvas.graphics.drawImage(this.image, 0, 0, 0);
    }
}
