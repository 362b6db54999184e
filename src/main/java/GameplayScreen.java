/*
 * Plays one order on the shared Cargo. The bays, one per container type, split the screen width
 * evenly, and the robot stands at one of them with the next container above it. Keys or a tap move
 * the robot and drop the container. A drop at the matching bay scores, keeps the combo going and
 * advances the order, while a wrong one ends the combo. update does nothing until started is set,
 * then counts the order's seconds down and lets the combo lapse. Loading every container, running
 * out of time or pressing cancel calls end, which makes a new career screen current.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// The play of an order: the robot carries each container to the bay of its type, against the clock.
public final class GameplayScreen
implements GameScreen
{
    public boolean started;

    private Canvas canvas;
    private Cargo cargo;
    private CareerProgress progress;

    private int bay;
    private long clock;

    GameplayScreen(final Canvas canvas, final int mode)
    {
        this.canvas = canvas;
        cargo = Cargo.create(mode);
        progress = CareerProgress.instance;

        Resources.loadGameResources();
        Resources.loadBlocksResources(cargo.map);
        Resources.loadRobotResources(progress.armsLevel, progress.trunkLevel, progress.gearsLevel);
    }

    private int bayX(final int i, final int width)
    {
        // On a 240-wide screen with 2 types the bays are 120 wide, so a 40-wide sprite in bay 1
        // sits at 120 + (120 - 40) / 2 = 160.
        final int w = Display.width / cargo.containerTypes();
        return i * w + (w - width) / 2;
    }

    // Sets the carried container down at the robot's bay.
    private void drop()
    {
        // A wrong bay keeps the container carried and loaded unchanged; only the combo and its
        // timer reset.
        if (cargo.containers[cargo.loaded] != bay)
        {
            progress.combo = 0;
            progress.comboTimer = 0;
            return;
        }
        // The score uses the combo before it grows. The first drop gives 10; a second drop while
        // the timer runs also gives 10 and lifts the combo to 1; a third gives 20.
        cargo.stats.score += 10 * (progress.combo + 1);
        if (progress.comboTimer > 0)
        {
            progress.combo++;
        }
        progress.comboTimer = progress.comboTimerMax();
        cargo.loaded++;
        // This is a whole percent, rounded down: 1 of 6 gives 16.
        progress.progress = cargo.loaded * 100 / cargo.containers.length;

        if (cargo.isReady())
        {
            end();
        }
    }

    // Hands on to the career map, which reports the order.
    private void end()
    {
        ScreenManager.careerSlot = new CareerScreen(canvas);
        ScreenManager.current = ScreenManager.careerSlot;
        ScreenManager.playSlot = null;
        Resources.releaseRobotResources();
        Resources.releaseBlocksResources();
        Resources.releaseGameResources();
    }

    public final void onKey(final int key) {}

    public final synchronized void handleKeys()
    {
        if (KeyState.prev && bay > 0)
        {
            bay--;
        }
        if (KeyState.next && bay < cargo.containerTypes() - 1)
        {
            bay++;
        }
        if (KeyState.select)
        {
            drop();
        }
        else if (KeyState.cancel)
        {
            end();
        }
    }

    public final synchronized void update(final long duration)
    {
        if (!started)
        {
            return;
        }
        // the career map releases its art, the background too, after it hands on
        if (Resources.background == null)
        {
            Resources.loadStageBackground(cargo.map);
        }
        clock += duration;
        // Only whole seconds leave the clock. A 2500 ms step takes two seconds and keeps 500 ms
        // for the next step.
        while (clock >= 1000)
        {
            clock -= 1000;
            cargo.stats.timer--;
        }
        progress.comboTimer -= (int) duration;
        if (progress.comboTimer <= 0)
        {
            progress.comboTimer = 0;
            progress.combo = 0;
        }
        if (cargo.stats.timer <= 0)
        {
            end();
        }
    }

    // Runs by turns with the play's keys and clock: a paint that meets the end of the order draws nothing.
    public final synchronized void paint(final Graphics g)
    {
        // Once end has made another screen current, this returns before
        // cargo.containers[cargo.loaded] is read, which would lie past the array after the last
        // container is loaded.
        if (ScreenManager.current != this)
        {
            return;
        }
        Resources.drawBackground(g);
        Resources.drawStatusBar(g, cargo);

        final Sprite block = Resources.blocks;
        // The bays stand on a floor line at the bottom. The robot parts are stacked upward from
        // it, C first, and the carried block is drawn above the top part.
        final int floor = Display.height - block.getHeight();
        for (int i = 0; i < cargo.containerTypes(); i++)
        {
            drawBlock(g, i, bayX(i, block.getWidth()), floor);
        }

        int y = floor;
        final Sprite[] parts = new Sprite[] {Resources.robotPartC, Resources.robotPartB, Resources.robotPartA};
        for (int i = 0; i < parts.length; i++)
        {
            y -= parts[i].getHeight();
            parts[i].setPosition(bayX(bay, parts[i].getWidth()), y);
            parts[i].paint(g);
        }
        drawBlock(g, cargo.containers[cargo.loaded], bayX(bay, block.getWidth()), y - block.getHeight());
    }

    // A block of the type's frame, with the type's number on it.
    private void drawBlock(final Graphics g, final int type, final int x, final int y)
    {
        Resources.blocks.setFrame(type);
        Resources.blocks.setPosition(x, y);
        Resources.blocks.paint(g);
        // The clip is narrowed to the block so that Font centres the number in it, bottom-aligned;
        // afterwards the clip is widened back to the whole screen.
        g.setClip(x, y, Resources.blocks.getWidth(), Resources.blocks.getHeight());
        Font.drawCentered(Integer.toString(type + 1), y + Resources.blocks.getHeight(), g);
        g.setClip(0, 0, Display.width, Display.height);
    }

    public final void handlePointer(final int x, final int y)
    {
        // The tap's column picks the bay: x 130 on a 240-wide screen with 2 types gives 130 * 2 /
        // 240 = 1. The tap then acts as one select press, so it drops at once.
        bay = x * cargo.containerTypes() / Display.width;
        KeyState.select = true;
        handleKeys();
        KeyState.select = false;
    }
}
