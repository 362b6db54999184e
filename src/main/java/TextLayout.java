/*
 * Holds the buffers, lists and flags that text wrapping and drawing share between calls, with two
 * static helpers. valueAt reads one number from a space-separated list, and drawLine draws a line
 * in white in the game's system font with y as its top.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// The state of the text that Resources.layoutText wraps and Resources.drawTextPanel draws.
public final class TextLayout
{
    public static StringBuffer tempBuffer = new StringBuffer();

    public Vector markers = new Vector();
    public Vector rows = new Vector();
    public Vector segments = new Vector();
    public Vector lineFlags = new Vector();
    public Vector lineShifts = new Vector();

    public StringBuffer lineBuffer = new StringBuffer();
    public StringBuffer spaceCounts = new StringBuffer();
    public StringBuffer tagWidths = new StringBuffer();
    public StringBuffer stripBuffer = new StringBuffer();

    public String lastFit = "";
    public boolean flagged;
    public int maxWidth;
    public boolean centered;
    public boolean styled;
    public int visibleLines;

    // The i-th number of a space-separated list.
    public static int valueAt(final String list, final int i)
    {
        int start = 0;
        for (int n = 0; ; n++)
        {
            // Leading and repeated spaces are skipped. valueAt("10 20 30", 2) finds the tokens at
            // 0-2, 3-5 and 6-8 and returns 30.
            while (start < list.length() && list.charAt(start) == ' ')
            {
                start++;
            }
            int end = list.indexOf(' ', start);
            if (end == -1)
            {
                end = list.length();
            }
            // An empty list, or an index past the last number, gives 0.
            if (start == end)
            {
                return 0;
            }
            if (n == i)
            {
                // A token that is not a whole number makes parseInt throw NumberFormatException.
                return Integer.parseInt(list.substring(start, end));
            }
            start = end;
        }
    }

    // Draws one line of text; y is its top.
    public static void drawLine(final String s, final int x, final int y, final Graphics g)
    {
        g.setColor(0x00FFFFFF);
        g.setFont(Font.system);
        // The line is anchored at its top left, unlike Font, which anchors at the bottom.
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawStyledLine(final String s, final int x, final int y, final int row, final int i, final int scroll, final Graphics g)
    {
        drawLine(s, x, y, g);
    }
}
