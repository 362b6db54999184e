/*
 * The calls that each screen takes from the canvas loop: keys, taps, a time step and a paint.
 */
import javax.microedition.lcdui.Graphics;

public interface GameScreen
{
    public void onKey(final int key);

    public void handleKeys();

    public void update(final long duration);

    public void paint(final Graphics g);

    public void handlePointer(final int x, final int y);
}
