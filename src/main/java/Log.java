/**
 * Prints debug messages to standard output; begin and end print theirs in the same way.
 */
public final class Log
{
    public static void begin(final String s)
    {
        debug(s);
    }

    public static void end(final String s)
    {
        debug(s);
    }

    public static void debug(final String s)
    {
        System.out.println(s);
    }
}
