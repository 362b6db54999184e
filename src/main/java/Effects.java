/*
 * Keeps sparks as int arrays in one static Vector, and spawn adds one. Each draw paints every
 * spark as a circle centred on its position, then moves it, changes its x speed, shrinks it and
 * ages it. A spark goes once its life or its size reaches zero.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Sparks: round particles that move, shrink and fade out.
public final class Effects
{
    private static Vector particles = new Vector();

    public static void spawn(final int x, final int y, final int dx, final int life, final int ddx, final int dy, final int shrink, final int color, final int size)
    {
        particles.addElement(new int[] {x, y, dx, life, ddx, dy, shrink, color, size});
    }

    // Draws each particle, then moves and ages it.
    public static void draw(final Graphics g)
    {
        // The loop runs backwards so that removing a spark shifts only sparks already drawn.
        for (int i = particles.size() - 1; i >= 0; i--)
        {
            final int[] p = (int[]) particles.elementAt(i);
            g.setColor(p[7]);
            g.fillArc(p[0] - p[8] / 2, p[1] - p[8] / 2, p[8], p[8], 0, 360);
            p[0] += p[2];
            p[2] += p[4];
            p[1] += p[5];
            p[8] -= p[6];
            p[3]--;
            if (p[3] <= 0 || p[8] <= 0)
            {
                particles.removeElementAt(i);
            }
        }
    }
}
