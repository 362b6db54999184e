/*
 * Draws white text in the phone's small plain system font, with y as the bottom of the text. Each
 * of the three public calls places the text within the Graphics' current clip: centred, at the
 * clip's left edge or at its right edge. Callers narrow the clip to put text inside a box.
 */
import javax.microedition.lcdui.Graphics;

// The game's font: the phone's small system font, placed inside the current clip; y is the bottom of the text.
public final class Font
{
    static final javax.microedition.lcdui.Font system = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);

    public static final Font normal = new Font();
    public static final int charHeight = system.getHeight();
    /**
     * Adds two pixels between lines to the font's height.
     */
    public static final int lineHeight = charHeight + 2;

    public int stringWidth(final String s)
    {
        return system.stringWidth(s);
    }

    public static void drawCentered(final String s, final int y, final Graphics g)
    {
        draw(s, g.getClipX() + g.getClipWidth() / 2, y, Graphics.HCENTER, g);
    }

    public static void drawLeft(final String s, final int y, final Graphics g)
    {
        draw(s, g.getClipX(), y, Graphics.LEFT, g);
    }

    public static void drawRight(final String s, final int y, final Graphics g)
    {
        draw(s, g.getClipX() + g.getClipWidth(), y, Graphics.RIGHT, g);
    }

    private static void draw(final String s, final int x, final int y, final int anchor, final Graphics g)
    {
        g.setColor(0x00FFFFFF);
        g.setFont(system);
        // BOTTOM is joined to every horizontal anchor, so each call takes y as the bottom of the
        // text.
        g.drawString(s, x, y, anchor | Graphics.BOTTOM);
    }
}
