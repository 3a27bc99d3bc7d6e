import javax.microedition.lcdui.Image;

/**
 * Either a part of the avatar (type, offsets, draw order and its two images) or an inbox message
 * (id, kind, label and text, and whether it was read).
 */
final class Item {
    int type;
    int offsetX;
    int offsetY;
    int sortKey;
    Image frontImage;
    Image backImage;
    int id;
    int kind;
    String label;
    String text;
    boolean selected;

    Item(int type, int offsetX, int offsetY, int sortKey, Image frontImage, Image backImage) {
        this.type = type;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.sortKey = sortKey;
        this.frontImage = frontImage;
        this.backImage = backImage;
    }

    Item(int id, int kind, String label, String text) {
        this.id = id;
        this.kind = kind;
        this.label = label;
        this.text = text;
    }
}
