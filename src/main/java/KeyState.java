// The key or tap that the screen's handleKeys() is asked to act on.
public final class KeyState
{
    /**
     * Set by MainCanvas.handleKey for one key and cleared when the screen's handleKeys returns;
     * left and right always equal prev and next.
     */
    public static boolean ok;
    public static boolean cancel;
    public static boolean select;
    public static boolean prev;
    public static boolean next;
    public static boolean left;
    public static boolean right;
}
