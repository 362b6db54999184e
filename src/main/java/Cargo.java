/*
 * Holds one cargo order as a single shared instance: create returns the existing one, whatever the
 * mode, until reset clears it. start counts an attempt on the map selected in Config and draws a
 * random type for each container. It gives five seconds per container and clears the score and the
 * combo state in CareerProgress. How many containers and types an order has grows with the
 * selected map and its state.
 */
import java.util.Random;

// The current cargo order.
public final class Cargo
{
    public static final class Stats
    {
        public int score;
        // seconds left
        public int timer;
    }

    private static Cargo current;
    private static Random random = new Random();

    public Stats stats = new Stats();
    public int map;
    // the type of each container, in the order they come
    public int[] containers = new int[0];
    public int loaded;

    public static Cargo create(final int mode)
    {
        if (current == null)
        {
            current = new Cargo();
        }
        return current;
    }

    public static void reset()
    {
        current = null;
    }

    public void setMap(final int map)
    {
        this.map = map;
    }

    public void start()
    {
        final Config config = Config.instance;
        config.states[config.selected]++;
        // The count reads the state just raised. A newly opened first map goes from -1 to 0 and
        // gets 4 + 0 + 0 / 4 = 4 containers of 2 types and 20 seconds; at state 19 it gets 4 + 19
        // / 4 = 8.
        containers = new int[containerCount()];
        for (int i = 0; i < containers.length; i++)
        {
            containers[i] = random.nextInt(containerTypes());
        }
        loaded = 0;
        stats.score = 0;
        stats.timer = 5 * containers.length;
        CareerProgress.instance.progress = 0;
        CareerProgress.instance.combo = 0;
        CareerProgress.instance.comboTimer = 0;
    }

    public boolean isReady()
    {
        return containers.length > 0 && loaded == containers.length;
    }

    public int containerCount()
    {
        return 4 + 2 * Config.instance.selected + Config.instance.states[Config.instance.selected] / 4;
    }

    public int containerTypes()
    {
        return 2 + Config.instance.selected;
    }
}
