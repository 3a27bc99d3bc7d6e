/*
 * Static helpers for digit grouping, duration text, random numbers, truncation, bit tests,
 * horizontal image mirroring and checks for points on axis-aligned segments. Only nextRandom keeps
 * state, a static seed and Random shared across calls.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Util {
	private static long seed;
	private static Random random = new Random();
	
    /**
     * Groups digits in threes from the right with dots: 1234567 gives 1.234.567 and -123456 gives
     * -123.456.
     */
    public static String formatThousands(final long n) {
        String grouped = "";
        String leadingDigits;
        for (leadingDigits = new StringBuffer().append("").append(n).toString(); leadingDigits.length() > 3; leadingDigits = leadingDigits.substring(0, leadingDigits.length() - 3)) {
            if (grouped.length() == 0) {
                grouped = leadingDigits.substring(leadingDigits.length() - 3, leadingDigits.length());
            }
            else {
                grouped = new StringBuffer().append(leadingDigits.substring(leadingDigits.length() - 3, leadingDigits.length())).append(".").append(grouped).toString();
            }
        }
        if (grouped.length() == 0) {
            return leadingDigits;
        }
        // A negative number whose sign ended up alone gets no dot after the minus.
        if (n < 0L && leadingDigits.equals("-")) {
            return new StringBuffer().append(leadingDigits).append(grouped).toString();
        }
        return new StringBuffer().append(leadingDigits).append(".").append(grouped).toString();
    }
    
    public static int absValue(final int value) {
        if (value > 0) {
            return value;
        }
        return -value;
    }
    
    /**
     * Reseeds the shared Random with seed + 1 on every call, so the sequence of results repeats on
     * each run of the program; n must be nonzero or the remainder throws ArithmeticException.
     */
    public static int nextRandom(final int n) {
        ++Util.seed;
        random.setSeed(Util.seed);
        return Math.abs(random.nextInt()) % n;
    }
    
    public static String truncate(final String fullText, final int n) {
        if (fullText.length() > n) {
            return fullText.substring(0, n);
        }
        return fullText;
    }
    
    /**
     * Tests bit number bit, counted from 0 at the lowest: isBitSet(5, 2) shifts 5 to 1 and returns
     * true.
     */
    public static boolean isBitSet(final int n, final int bit) {
        return ((n >> bit & 0x1) != 0x0);
    }
    
    /**
     * Builds text from nonzero parts only, in the order days, hours, minutes, seconds: 90061
     * seconds gives 1 day, 1 hour, 1 minute and 1 second, and 0 gives an empty string.
     */
    public static String formatDuration(final long seconds) {
        final int totalMinutes = (int) (seconds / 60L);
        final byte secs = (byte) (int) (seconds % 60L);
        final int totalHours = totalMinutes / 60;
        final byte minutes = (byte) (totalMinutes % 60);
        final int days = totalHours / 24;
        final int hours = totalHours % 24;
        // hours, minutes, seconds, days
        final int[] array = new int[4];
        array[0] = (byte) hours;
        array[1] = minutes;
        array[2] = secs;
        array[3] = days;
        String formatted = "";
        if (array[3] > 0) {
            formatted = new StringBuffer().append(formatted).append(array[3]).append(AnimatedImage.getString(93)).toString();
        }
        if (array[0] > 0) {
            formatted = new StringBuffer().append(formatted).append(array[0]).append(AnimatedImage.getString(209)).toString();
        }
        if (array[1] > 0) {
            formatted = new StringBuffer().append(formatted).append(array[1]).append(AnimatedImage.getString(278)).toString();
        }
        if (array[2] > 0) {
            // Seconds use a literal suffix; the other units take theirs from
            // AnimatedImage.getString.
            formatted = new StringBuffer().append(formatted).append(array[2]).append("gi\u00e2y").toString();
        }
        return formatted;
    }
    
    /**
     * Swaps pixel c with pixel width-1-c in every row of an ARGB copy; for odd widths the middle
     * column stays, and the result keeps alpha.
     */
    public static Image flipHorizontal(final Image image) {
        final int i = image.getWidth();
        final int j = image.getHeight();
        final int n = i >> 1;
        final int[] array = new int[i * j];
        image.getRGB(array, 0, i, 0, 0, i, j);
        int k = 0;
        while (k < j) {
            final int rowStart = k * i;
            final int rowEnd = rowStart + i - 1;
            int columnIndex = 0;
            while (columnIndex < n) {
                final int swap = array[rowStart + columnIndex];
                array[rowStart + columnIndex] = array[rowEnd - columnIndex];
                array[rowEnd - columnIndex] = swap;
                ++columnIndex;
            }
            ++k;
        }
        return Image.createRGBImage(array, i, j, true);
    }
    
    /**
     * True when point2 lies between point and point3, endpoints included, on a shared vertical or
     * horizontal line; points not aligned on one axis give false.
     */
    public static boolean isOnSegment(final Point point, final Point point2, final Point point3) {
        final boolean onColumn = point.x == point2.x && point2.x == point3.x && ((point.y <= point2.y && point2.y <= point3.y) || (point3.y <= point2.y && point2.y <= point.y));
        final boolean onRow = point.y == point2.y && point2.y == point3.y && ((point.x <= point2.x && point2.x <= point3.x) || (point3.x <= point2.x && point2.x <= point.x));
        return onColumn || onRow;
    }
}
