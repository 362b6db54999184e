/*
 * Checks both menu items through Phone. CAREER leaves the menu for the career map and clears the
 * menu slot. EXIT, on a fresh menu, moves to the second item and ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// EXIT last: the phone has no game after it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest
{
    @Test
    public void careerOpensTheCareerMap() throws Exception
    {
        Phone.newCareer();
        assertTrue(ScreenManager.current instanceof CareerScreen);
        assertNull(ScreenManager.menuSlot);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        Phone.start();
        ScreenManager.current = new MainMenuScreen(Phone.canvas);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertFalse(Phone.canvas.running);
        // Once the MIDlet has ended, the bridge no longer reports the game's App as current.
        assertNotSame(App.instance, MIDletBridge.getCurrentMIDlet());
    }
}
