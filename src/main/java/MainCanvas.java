/*
 * Runs the game loop on its own thread: about every 40 ms it measures the time since the last step
 * and calls tick. Key and tap callbacks only queue events. tick hands those events in order to the
 * current screen, updates that screen with the elapsed time and asks for a repaint, which paints
 * the current screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The full screen canvas: runs the current screen and hands it the keys and taps.
public final class MainCanvas
extends Canvas
implements Runnable
{
    public boolean running = true;

    // Keys (Integer) and taps (int[] {x, y}) waiting for the game loop.
    private Vector events = new Vector();

    MainCanvas()
    {
        setFullScreenMode(true);
    }

    public void run()
    {
        long last = System.currentTimeMillis();
        while (running)
        {
            final long now = System.currentTimeMillis();
            tick(now - last);
            last = now;
            try
            {
                // The duration passed to tick is measured, so it covers this pause plus the time
                // each step took.
                Thread.sleep(40);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    // One step of the game loop: the waiting keys and taps, then update(duration).
    public void tick(final long duration)
    {
        while (events.size() > 0)
        {
            // Each event is taken off before it is handled. If a handler changes screens,
            // ScreenManager.current is read again, so later events go to the new screen.
            final Object event = events.elementAt(0);
            events.removeElementAt(0);
            if (event instanceof int[])
            {
                ScreenManager.current.handlePointer(((int[]) event)[0], ((int[]) event)[1]);
            }
            else
            {
                handleKey(((Integer) event).intValue());
            }
        }
        ScreenManager.current.update(duration);
        repaint();
    }

    private void handleKey(final int keyCode)
    {
        final int action = getGameAction(keyCode);
        // ok and cancel come from the raw key codes, while the other flags come from the game
        // action.
        KeyState.ok = (keyCode == -6);
        KeyState.cancel = (keyCode == -7);
        KeyState.select = (action == FIRE);
        KeyState.prev = KeyState.left = (action == LEFT);
        KeyState.next = KeyState.right = (action == RIGHT);

        ScreenManager.current.onKey(keyCode);
        ScreenManager.current.handleKeys();

        // Every flag is cleared once the screen has acted, so each press reaches exactly one
        // handleKeys call.
        KeyState.ok = KeyState.cancel = KeyState.select = false;
        KeyState.prev = KeyState.left = KeyState.next = KeyState.right = false;
    }

    protected void keyPressed(final int keyCode)
    {
        events.addElement(new Integer(keyCode));
    }

    protected void pointerPressed(final int x, final int y)
    {
        events.addElement(new int[] {x, y});
    }

    protected void paint(final Graphics g)
    {
        ScreenManager.current.paint(g);
    }
}
