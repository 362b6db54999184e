// The size of the canvas that the game draws on.
public final class Display
{
    /**
     * Set once in App.startApp from the full screen canvas.
     */
    public static int width;
    public static int height;
}
