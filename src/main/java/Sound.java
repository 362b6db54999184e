import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// The sound effects, one resource an id.
public final class Sound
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
            final Player player = Manager.createPlayer(getClass().getResourceAsStream(files[id]), "audio/x-wav");
            player.setLoopCount(loops);
            player.start();
        }
        catch (Exception e)
        {
            Log.debug("Sound.play(" + id + "): " + e);
        }
    }
}
