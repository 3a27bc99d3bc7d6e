/*
 * Pairs a font with a colour to draw, measure and wrap text. drawString keeps the colour already
 * set when color is -1 and treats anchor 0 as top-left. symbols, iconSheet and iconSize are
 * static, so every instance shares them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font with its colour; colour -1 draws in the colour already set. The static symbols are the
 * ones the symbol picker offers, one square icon each in iconSheet.
 */
public final class Fade {
    public static String[] symbols = { ":)", ":(", ":D", ";)", ":P", ":O", "<3", ":*", "8)", ":|" };
    public static Image iconSheet;
    public static int iconSize = 12;
    public Font font;
    public int color;

    public Fade(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public Fade(Fade fade, int color) {
        this(fade.font, color);
    }

    public final int getHeight() {
        return this.font.getHeight();
    }

    public final int getWidth(String text) {
        return this.font.stringWidth(text);
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (this.color != -1) {
            g.setColor(this.color);
        }
        g.setFont(this.font);
        g.drawString(text, x, y, anchor == 0 ? 20 : anchor);
    }

    /** Breaks the text into lines no wider than width, at spaces and at line breaks. */
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        // Using <= lets a trailing space or newline yield a final empty word, and makes empty text
        // run the loop once.
        while (start <= text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
                end++;
            }
            String word = text.substring(start, end);
            // A word wider than width is never split; it goes on a line of its own. With width
            // room only for "ab", the text "ab cd" gives "ab" and "cd".
            if (line.length() > 0 && this.getWidth(line.toString() + " " + word) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            // A newline ends the line even when it is empty, so blank lines are kept.
            if (end < text.length() && text.charAt(end) == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            start = end + 1;
        }
        // The result always holds at least one line, an empty one for empty text.
        if (line.length() > 0 || lines.isEmpty()) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
