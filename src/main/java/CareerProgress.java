// The shop's upgrade levels and the state of the order being loaded.
public final class CareerProgress
{
    public static CareerProgress instance;

    public int headLevel;
    public int trunkLevel;
    public int armsLevel;
    public int gearsLevel;
    public int buttonsLevel;

    // 0-100 of the order loaded
    public int progress;
    public int combo;
    public int comboTimer;

    /**
     * One instance for the whole run, made on first use.
     */
    public static CareerProgress load()
    {
        if (instance == null)
        {
            instance = new CareerProgress();
        }
        return instance;
    }

    // Milliseconds that a combo lasts.
    public int comboTimerMax()
    {
        // Each buttons level adds a second: level 2 gives 5000.
        return 3000 + 1000 * buttonsLevel;
    }
}
