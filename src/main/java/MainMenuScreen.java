/*
 * Shows the two menu items as labelled buttons stacked down from the middle of the screen, with
 * the selected one marked, and takes keys or a tap to choose one. Labels are looked up in
 * App.text, which falls back to the key itself. CAREER makes a new career screen current and
 * clears the menu's slot; EXIT ends the MIDlet through App.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen
implements GameScreen
{
    private Canvas canvas;

    final private String[] items = new String[] {"CAREER", "EXIT"};
    private int selected = 0;

    MainMenuScreen(final Canvas canvas)
    {
        this.canvas = canvas;
    }

    private int itemY(final int i)
    {
        // Each item sits one button height plus 6 pixels below the one before. With a 20-pixel
        // button on a 320-high screen, CAREER is at 160 and EXIT at 186.
        return Display.height / 2 + i * (Resources.centerButton.getHeight() + 6);
    }

    private void choose()
    {
        if (selected == 0)
        {
            // back to the map selection, unless the intro has yet to open the first map
            if (Config.load().states[0] != -2)
            {
                Config.instance.selected = 3;
            }
            ScreenManager.careerSlot = new CareerScreen(canvas);
            ScreenManager.current = ScreenManager.careerSlot;
            ScreenManager.menuSlot = null;
        }
        else
        {
            App.instance.exit();
        }
    }

    public final void onKey(final int key) {}

    public final void handleKeys()
    {
        if (KeyState.prev && selected > 0)
        {
            selected--;
        }
        if (KeyState.next && selected < items.length - 1)
        {
            selected++;
        }
        // Either the select key or the ok key chooses the marked item.
        if (KeyState.select || KeyState.ok)
        {
            choose();
        }
    }

    public final void update(final long duration) {}

    public final void paint(final Graphics g)
    {
        Resources.drawBackground(g);
        for (int i = 0; i < items.length; i++)
        {
            Resources.drawLabeledButton(g, App.text.translate(items[i]), itemY(i), i == selected);
        }
        Resources.drawCornerIcon(g);
    }

    public final void handlePointer(final int x, final int y)
    {
        for (int i = 0; i < items.length; i++)
        {
            // A tap on a button selects it and chooses it at once; a tap that hits no button
            // changes nothing.
            if (Resources.isButtonHit(itemY(i), x, y))
            {
                selected = i;
                choose();
                return;
            }
        }
    }
}
