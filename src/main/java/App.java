/*
 * Starts the game once and wires up its shared statics: the instance, the texts, the text layout
 * state and the sounds. It creates the full screen canvas and copies its size into Display before
 * the menu screen, which lays out from Display.height, is made. It then makes the menu current,
 * shows the canvas and starts the canvas loop on a new thread. destroyApp stops that loop through
 * canvas.running, and exit also tells the platform the MIDlet is done.
 */
import javax.microedition.midlet.MIDlet;

// The MIDlet that the phone starts.
public final class App
extends MIDlet
{
    public static App instance;
    public static Text text;
    public static TextLayout textLayout;
    public static Sound sfx;
    public static final int sfxBuy = 0;

    public MainCanvas canvas;

    protected void startApp()
    {
        // The MIDP runtime calls startApp again on each resume after pauseApp; the existing canvas
        // stops a second setup.
        if (canvas != null)
        {
            return;
        }
        instance = this;
        text = new Text("/text.txt");
        textLayout = new TextLayout();
        sfx = new Sound(new String[] {"/buy.wav"});

        canvas = new MainCanvas();
        Display.width = canvas.getWidth();
        Display.height = canvas.getHeight();

        Resources.loadInitialResources();
        Resources.background = GraphicsUtil.loadImage("/s.png");
        ScreenManager.menuSlot = new MainMenuScreen(canvas);
        ScreenManager.current = ScreenManager.menuSlot;
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(final boolean unconditional)
    {
        canvas.running = false;
    }

    public void exit()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
