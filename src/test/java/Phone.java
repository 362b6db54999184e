import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game once in a headless MicroEmulator, the way the phone starts it, then stops its loop
// so that a test steps the game itself: keys and taps go through the canvas as the phone's do.
public final class Phone
{
    /**
     * Key codes as the canvas receives them; tests pass these to press.
     */
    public static final int OK = -6;
    public static final int CANCEL = -7;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;

    public static MainCanvas canvas;

    /**
     * Starts the emulator only on the first call, since canvas is static; later calls and later
     * tests share the same game.
     */
    public static MainCanvas start() throws Exception
    {
        if (canvas == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "App"});
            // Waits at most 200 × 50 ms, 10 seconds, for the app to build its canvas; if it never
            // does, the next lines fail with a NullPointerException.
            for (int i = 0; i < 200 && (App.instance == null || App.instance.canvas == null); i++)
            {
                Thread.sleep(50);
            }
            canvas = App.instance.canvas;
            canvas.running = false;
            // The pause lets a frame already under way end before a test steps the game.
            Thread.sleep(200);
        }
        return canvas;
    }

    // A new career entered from the main menu: the intro is shown.
    public static void newCareer() throws Exception
    {
        start();
        // Clears the career left by an earlier test, as all tests share one running game.
        Config.instance = null;
        CareerProgress.instance = null;
        Cargo.reset();
        ScreenManager.current = new MainMenuScreen(canvas);
        press(FIRE);
    }

    // Presses a key, then runs the game loop long enough for the screen's fades.
    public static void press(final int keyCode)
    {
        canvas.keyPressed(keyCode);
        // 12 steps of 40 ms give 480 ms of game time.
        run(12);
    }

    public static void tap(final int x, final int y)
    {
        canvas.pointerPressed(x, y);
        run(12);
    }

    public static void run(final int steps)
    {
        for (int i = 0; i < steps; i++)
        {
            canvas.tick(40);
            // each frame painted before the next step, as a phone keeps up: MicroEmulator can throw on a
            // repaint asked while it hands on the last one; after EXIT nothing paints
            if (MIDletBridge.getCurrentMIDlet() == App.instance)
            {
                canvas.serviceRepaints();
            }
        }
    }

    // The text of the panel, without its spaces.
    public static String text()
    {
        final StringBuffer s = new StringBuffer();
        for (int i = 0; i < App.textLayout.rows.size() - 2; i++)
        {
            s.append(App.textLayout.rows.elementAt(i));
        }
        // Spaces are dropped so a comparison does not depend on where wrapping split the lines.
        return s.toString().replace(" ", "");
    }

    public static String text(final String key)
    {
        return App.text.translate(key).replace(" ", "");
    }
}
