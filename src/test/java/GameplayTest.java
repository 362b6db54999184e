/*
 * Plays orders on the first map. Each test starts at the briefing of a new career's first order
 * and takes it with OK, which raises the map state from -1 to 0 and starts a 4-container order.
 * load moves the robot one bay at a time to the next container's type and drops it there. The
 * tests cover scoring and combo, a refused drop, time running out, completing an order for its
 * credits, a head level opening the second map, and the twentieth order clearing its map.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameplayTest
{
    private Cargo cargo;
    private CareerProgress progress;

    // The briefing of the first map's first order, taken with OK.
    @Before
    public void play() throws Exception
    {
        Phone.newCareer();
        Phone.press(Phone.OK);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.OK);
        assertTrue(ScreenManager.current instanceof GameplayScreen);
        // create hands back the order that the play started, whatever the mode.
        cargo = Cargo.create(1);
        progress = CareerProgress.instance;
        assertEquals(0, Config.instance.states[0]);
        assertEquals(4, cargo.containers.length);
    }

    // Moves the robot from the bay of the last container to the bay of the next, and sets it down.
    private void load()
    {
        // The robot stays at the bay of the last drop and starts a new play at bay 0.
        final int from = cargo.loaded == 0 ? 0 : cargo.containers[cargo.loaded - 1];
        final int to = cargo.containers[cargo.loaded];
        for (int i = from; i != to; i += (to > from ? 1 : -1))
        {
            Phone.canvas.keyPressed(to > from ? Phone.RIGHT : Phone.LEFT);
        }
        Phone.press(Phone.FIRE);
    }

    @Test
    public void containerAtItsBayScoresAndRaisesProgressAndCombo()
    {
        load();
        // The first drop scores 10 x (0 + 1) with no combo running, and 1 of 4 loaded gives 25
        // percent.
        assertEquals(10, cargo.stats.score);
        assertEquals(25, progress.progress);
        assertEquals(0, progress.combo);
        load();
        assertEquals(20, cargo.stats.score);
        assertEquals(50, progress.progress);
        assertEquals(1, progress.combo);
    }

    @Test
    public void containerAtAnotherBayIsRefusedAndTheComboEnds()
    {
        load();
        load();
        final int type = cargo.containers[2];
        // These two moves end at the other bay of the two whatever the start, because bays clamp
        // at 0 and 1. For type 0 it is RIGHT then RIGHT, ending at 1; for type 1 it is LEFT then
        // LEFT, ending at 0.
        Phone.canvas.keyPressed(type == 0 ? Phone.RIGHT : Phone.LEFT);
        Phone.canvas.keyPressed(type == 1 ? Phone.LEFT : Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(2, cargo.loaded);
        assertEquals(0, progress.combo);
        assertEquals(0, progress.comboTimer);
    }

    @Test
    public void timeRunningOutEndsTheOrderAndTheAttemptIsTakenBack()
    {
        load();
        // Four containers give 4 x 5 = 20 seconds, so twenty 1000 ms ticks run the timer down to
        // zero after one drop.
        for (int i = 0; i < 20; i++)
        {
            Phone.canvas.tick(1000);
        }
        assertTrue(ScreenManager.current instanceof CareerScreen);
        assertFalse(cargo.isReady());
        Phone.run(12);
        assertEquals(Phone.text("CAREER_TEXT_INCOMPLETE"), Phone.text());
        // The attempt is taken back: the state that start raised to 0 is -1 again, and no coins
        // are paid.
        assertEquals(-1, Config.instance.states[0]);
        assertEquals(0, Config.instance.coins);
    }

    @Test
    public void loadingEveryContainerCompletesTheOrderForItsCredits()
    {
        final GameScreen play = ScreenManager.current;
        for (int i = 0; i < 4; i++)
        {
            load();
        }
        assertTrue(ScreenManager.current instanceof CareerScreen);
        // a paint of the play that the phone began before the last container was set down
        play.paint(Image.createImage(Display.width, Display.height).getGraphics());
        Phone.run(12);
        // Map 0 at state 0 is worth (0 + 1) x 500 + 0 x 100 = 500 credits.
        assertEquals(Phone.text("CAREER_TEXT_COMPLETE") + ":500", Phone.text());
        assertEquals(500, Config.instance.coins);
        assertEquals(0, Config.instance.states[0]);
    }

    @Test
    public void shopHeadLevelOpensTheSecondMapAfterAnOrder()
    {
        CareerProgress.instance.headLevel = 1;
        for (int i = 0; i < 4; i++)
        {
            load();
        }
        Phone.run(12);
        Phone.press(Phone.OK);
        assertEquals(Phone.text("CAREER_TEXT_MAP2"), Phone.text());
        assertEquals(0, Config.instance.states[1]);
        assertEquals(-2, Config.instance.states[2]);
    }

    @Test
    public void twentiethOrderClearsTheMapAndOpensTheNext()
    {
        // CANCEL ends the first order before any drop, so it earns no coins.
        Phone.press(Phone.CANCEL);
        Phone.press(Phone.OK);
        // start raises 18 to 19, the last of the states 0 to 19, and gives 4 + 19 / 4 = 8
        // containers.
        Config.instance.states[0] = 18;
        Phone.press(Phone.FIRE);
        Phone.press(Phone.OK);
        for (int i = 0; i < cargo.containers.length; i++)
        {
            load();
        }
        Phone.run(12);
        // The payout is 500 + 19 x 100 = 2400, added to no earlier coins.
        assertEquals(2400, Config.instance.coins);
        Phone.press(Phone.OK);
        assertEquals(Phone.text("CAREER_TEXT_MAP_CLEARED"), Phone.text());
        assertEquals(20, Config.instance.states[0]);
        Phone.press(Phone.OK);
        assertEquals(Phone.text("CAREER_TEXT_MAP2"), Phone.text());
        assertEquals(0, Config.instance.states[1]);
    }
}
