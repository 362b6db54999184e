/*
 * Plays each sound through a new WAV player made from a resource path, the id being the path's
 * index. Any failure is logged and that sound is skipped. As the listener, it closes each player
 * when its media ends.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

// The sound effects, one resource an id; each player is closed when its sound ends.
public final class Sound
implements PlayerListener
{
    private String[] files;

    Sound(final String[] files)
    {
        this.files = files;
    }

    public void play(final int id, final int loops)
    {
        try
        {
            // An id outside the array throws here and is caught below like any other failure.
            final Player player = Manager.createPlayer(getClass().getResourceAsStream(files[id]), "audio/x-wav");
            player.addPlayerListener(this);
            player.setLoopCount(loops);
            player.start();
        }
        catch (Exception e)
        {
            Log.debug("Sound.play(" + id + "): " + e);
        }
    }

    public void playerUpdate(final Player player, final String event, final Object data)
    {
        if (PlayerListener.END_OF_MEDIA.equals(event))
        {
            player.close();
        }
    }
}
