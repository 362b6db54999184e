/*
 * Loads images and frame sprites from resources and keeps one saved clip rectangle. It also scales
 * values proportionally and draws random offsets. The clip lives in static fields, so a second
 * saveClip overwrites the first before any restore.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GraphicsUtil
{
    private static Random random = new Random();

    private static int clipX;
    private static int clipY;
    private static int clipWidth;
    private static int clipHeight;

    // The image of a resource, or null when there is none.
    public static Image loadImage(final String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (IOException e)
        {
            Log.debug("GraphicsUtil.loadImage(" + path + "): " + e);
            return null;
        }
    }

    public static Sprite loadSprite(final String path, final int columns, final int rows)
    {
        final Image image = loadImage(path);
        // Frames are the image size divided by columns and rows: a 110 by 20 image in 11 columns
        // and 1 row gives 10 by 20 frames.
        return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
    }

    public static void saveClip(final Graphics g)
    {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
    }

    public static void restoreClip(final Graphics g)
    {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static int scale(final int value, final int max, final int size)
    {
        // It multiplies before it divides so that small ratios keep their precision: scale(3, 4,
        // 100) gives 75.
        return value * size / max;
    }

    // A random number from -n to n.
    public static int jitter(final int n)
    {
        // nextInt(2n + 1) gives 0 to 2n, which is then shifted down by n; n must not be negative.
        return random.nextInt(2 * n + 1) - n;
    }

    // A random number from 0 to n.
    public static int wobble(final int n)
    {
        return random.nextInt(n + 1);
    }
}
