/*
 * Checks that the phone starts with a 176 by 220 display, the main menu and a loaded background.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startShowsTheMainMenu() throws Exception
    {
        Phone.start();
        assertEquals(176, Display.width);
        assertEquals(220, Display.height);
        assertTrue(ScreenManager.current instanceof MainMenuScreen);
        assertNotNull(Resources.background);
    }
}
