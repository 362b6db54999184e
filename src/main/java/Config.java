// The career: the selected map, each map's state and the coins.
public final class Config
{
    public static Config instance;

    // 0-2 a map, 3 the shop icon
    public int selected = 0;
    // per map: -2 locked, -1 opened, 0-19 the last order played, 20 cleared
    public int[] states = new int[] {-2, -2, -2};
    public int coins = 0;

    public static Config load()
    {
        if (instance == null)
        {
            instance = new Config();
        }
        return instance;
    }

    // The credits of the selected map's order states[selected].
    public int totalCredits()
    {
        // Only for selected 0-2; the shop icon has no state. Map 0 at state 8: 500 + 800 = 1300.
        return (selected + 1) * 500 + states[selected] * 100;
    }
}
