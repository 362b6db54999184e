/**
 * Holds the screen that takes input and paints, and one reference per screen kind.
 */
public final class ScreenManager
{
    public static GameScreen current;

    public static MainMenuScreen menuSlot;
    public static CareerScreen careerSlot;
    public static MapScreen mapSlot;
    public static GameplayScreen playSlot;
}
