/*
 * Loads each image path once and caches it, so later calls return the same image. A path whose
 * load throws IOException is cached as a blank 1x1 image and never retried.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads unit images by path once and keeps them as ImageHolders.
 */
final class Downloader {
    private final Hashtable cache = new Hashtable();

    final Image loadImage(String path) {
        ImageHolder holder = (ImageHolder) this.cache.get(path);
        if (holder == null) {
            Image image;
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                image = Image.createImage(1, 1);
            }
            holder = new ImageHolder(this, image, path, System.currentTimeMillis());
            this.cache.put(path, holder);
        }
        return holder.image;
    }
}
