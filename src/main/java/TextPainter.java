import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TextPainter
{
    // Draws digits and "x" with the number sprite: frames 0-9 are the digits, frame 10 the "x".
    public static void drawDigits(final Graphics g, final Sprite sprite, final String text, final int x, final int y)
    {
        int xx = x;
        for (int i = 0; i < text.length(); i++)
        {
            final char c = text.charAt(i);
            // Only digits and 'x': any other character gives a frame outside 0-10.
            sprite.setFrame(c == 'x' ? 10 : c - '0');
            sprite.setPosition(xx, y);
            sprite.paint(g);
            // One pixel between characters.
            xx += sprite.getWidth() + 1;
        }
    }
}
