/*
 * Holds one Image, kept in a public field; the other constructor arguments are not stored.
 */
import javax.microedition.lcdui.Image;

final class ImageHolder
{

	public Image image;

	public ImageHolder(Downloader downloader, Image image1, String s, long l)
	{
		image = image1;
	}
}
