/*
 * Tests the shop reached from a new career. Each test starts on the screen that the @Before keys
 * open, and sets Config.instance.coins directly. It moves along the items with RIGHT presses or
 * taps on the arrows, and buys with FIRE or a tap on the centre button. Then it checks the coins
 * and the levels kept in CareerProgress.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ShopTest
{
    /**
     * Caught once the shop is open, so each test reads the levels from the instance the purchases
     * change.
     */
    private CareerProgress progress;

    // The shop, opened from the career map's shop icon.
    @Before
    public void shop() throws Exception
    {
        Phone.newCareer();
        // OK leaves the intro that newCareer shows; RIGHT and FIRE then pick the shop icon.
        Phone.press(Phone.OK);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertTrue(ScreenManager.current instanceof MapScreen);
        progress = CareerProgress.instance;
    }

    /**
     * Moves item places to the right of the item shown, with each press running the loop's 12
     * steps.
     */
    private void browse(final int item)
    {
        for (int i = 0; i < item; i++)
        {
            Phone.press(Phone.RIGHT);
        }
    }

    @Test
    public void buyingTheNextLevelTakesItsPrice()
    {
        Config.instance.coins = 2500;
        browse(5);
        Phone.press(Phone.FIRE);
        // Item 5 costs 2000, so 2500 - 2000 leaves 500.
        assertEquals(500, Config.instance.coins);
        assertEquals(1, progress.headLevel);
    }

    @Test
    public void tooFewCoinsOrNotTheNextLevelBuysNothing()
    {
        // item 6, the first level of line M, costs 4000
        Config.instance.coins = 3000;
        browse(6);
        Phone.press(Phone.FIRE);
        assertEquals(3000, Config.instance.coins);
        // item 11 is line M's second level, while it has none
        Config.instance.coins = 20000;
        // Moves on from item 6, so it lands on item 11.
        browse(5);
        Phone.press(Phone.FIRE);
        assertEquals(20000, Config.instance.coins);
        assertEquals(0, progress.trunkLevel);
    }

    @Test
    public void tapsOnTheArrowsAndTheCentreBrowseAndBuy()
    {
        Config.instance.coins = 2000;
        // y of the top of the centre button row, which sits on Resources.bottomY; each tap lands 5
        // pixels below it.
        final int by = Resources.bottomY - Resources.centerButton.getHeight();
        Phone.tap(Display.width - 5, by + 5);
        Phone.tap(Display.width - 5, by + 5);
        // Two right taps and one left tap leave item 1; four more right taps reach item 5, whose
        // price of 2000 empties the 2000 coins.
        Phone.tap(5, by + 5);
        for (int i = 0; i < 4; i++)
        {
            Phone.tap(Display.width - 5, by + 5);
        }
        Phone.tap(Display.width / 2, by + 5);
        assertEquals(0, Config.instance.coins);
        assertEquals(1, progress.headLevel);
    }

    @Test
    public void mapReturnsToTheCareerMapSelection()
    {
        Phone.press(Phone.OK);
        assertTrue(ScreenManager.current instanceof CareerScreen);
        Phone.press(Phone.FIRE);
        assertTrue(ScreenManager.current instanceof MapScreen);
    }
}
