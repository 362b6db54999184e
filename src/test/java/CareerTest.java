/*
 * Drives the career screen through Phone, each test starting from a new career that shows the
 * intro. It checks that the intro opens only the first map and scrolls with left and right. It
 * also checks that locked, playable and cleared maps each brief differently, and that a tap
 * selects the map under it and a second tap chooses it. The last test checks that the menu and the
 * career hand over to each other and keep the map states.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class CareerTest
{
    @Before
    public void intro() throws Exception
    {
        Phone.newCareer();
    }

    @Test
    public void firstEntryShowsTheIntroAndOpensTheFirstMap()
    {
        assertEquals(Phone.text("CAREER_TEXT_START"), Phone.text());
        assertEquals(-1, Config.instance.states[0]);
        assertEquals(-2, Config.instance.states[1]);

        // the intro is longer than the panel: right scrolls it, left back
        Phone.press(Phone.RIGHT);
        assertEquals(1, Resources.scrollOffset);
        Phone.press(Phone.LEFT);
        assertEquals(0, Resources.scrollOffset);
    }

    @Test
    public void lockedMapSaysSo()
    {
        Phone.press(Phone.OK);
        Phone.press(Phone.LEFT);
        assertEquals(1, Config.instance.selected);
        Phone.press(Phone.FIRE);
        assertEquals(Phone.text("CAREER_TEXT_MAP_LOCKED"), Phone.text());
    }

    @Test
    public void playableMapBriefsItsNextOrder()
    {
        Phone.press(Phone.OK);
        // The state is set after the intro has opened the map. The briefing shows the next order
        // but does not count it, since the state is still 7 afterwards.
        Config.instance.states[0] = 7;
        Phone.press(Phone.FIRE);
        // order 8 of the first map: 4 + 8 / 4 containers of 2 types, 500 + 8 x 100 credits
        assertTrue(Phone.text().indexOf(Phone.text("CONTAINERS") + ":6" + Phone.text("CONTAINER_TYPES") + ":2") != -1);
        assertTrue(Phone.text().indexOf(Phone.text("CREDITS") + ":1300") != -1);
        assertEquals(7, Config.instance.states[0]);

        // BACK returns to the selection, where the shop icon opens the shop
        Phone.press(Phone.CANCEL);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertTrue(ScreenManager.current instanceof MapScreen);
    }

    @Test
    public void tapsMoveBetweenTheMapsAndChooseTheSelectedOne()
    {
        Phone.press(Phone.OK);
        // The first tap selects the shop icon, position 3. The tap at (25, 95) selects map 1, and
        // the same tap again chooses it, which shows the locked text.
        Phone.tap(95, 45);
        assertEquals(3, Config.instance.selected);
        Phone.tap(25, 95);
        assertEquals(1, Config.instance.selected);
        Phone.tap(25, 95);
        assertEquals(Phone.text("CAREER_TEXT_MAP_LOCKED"), Phone.text());
    }

    @Test
    public void clearedMapSaysSo()
    {
        Phone.press(Phone.OK);
        Config.instance.states[0] = 20;
        Config.instance.states[1] = 5;
        Phone.press(Phone.FIRE);
        assertEquals(Phone.text("CAREER_TEXT_MAP_CLEARED"), Phone.text());
    }

    @Test
    public void menuReturnsToTheMainMenuAndCareerToTheSelection()
    {
        Phone.press(Phone.OK);
        Phone.press(Phone.CANCEL);
        assertTrue(ScreenManager.current instanceof MainMenuScreen);

        Phone.press(Phone.FIRE);
        assertTrue(ScreenManager.current instanceof CareerScreen);
        // Back from the menu, the first map is already open, so the shop icon is selected and the
        // map state stays at -1.
        assertEquals(3, Config.instance.selected);
        assertEquals(-1, Config.instance.states[0]);
    }
}
