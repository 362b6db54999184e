/*
 * Reads a UTF-8 resource at construction into a table of keys and texts, splitting each line at
 * its first '=' and trimming both sides. translate returns a key's text, or the key itself when
 * the table has no entry for it.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

// The game's texts: one KEY=text a line in a resource.
public final class Text
{
    private Hashtable table = new Hashtable();

    Text(final String path)
    {
        try
        {
            final InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream(path), "UTF-8");
            final StringBuffer line = new StringBuffer();
            int c = 0;
            while (c != -1)
            {
                c = in.read();
                // End of input also ends the current line, so a last line without a newline still
                // counts.
                if (c == '\n' || c == -1)
                {
                    final String s = line.toString();
                    final int eq = s.indexOf('=');
                    // Lines with no '=' or one at the start are skipped. A later duplicate key
                    // replaces the earlier one, and trim also drops a trailing carriage return.
                    if (eq > 0)
                    {
                        table.put(s.substring(0, eq).trim(), s.substring(eq + 1).trim());
                    }
                    line.setLength(0);
                }
                else
                {
                    line.append((char) c);
                }
            }
            in.close();
        }
        catch (IOException e)
        {
            Log.debug("Text: " + e);
        }
    }

    public String translate(final String key)
    {
        final String s = (String) table.get(key);
        return s == null ? key : s;
    }
}
