/*
 * Tests the text panel. Resources.layoutText fills App.textLayout.rows, and drawTextPanel paints
 * those rows into an image while keeping scrollOffset in range.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextPanelTest
{
    @Test
    public void layoutTextWrapsIntoLinesThatFitAndThePanelPaintsThem() throws Exception
    {
        Phone.start();
        final String text = App.text.translate("CAREER_TEXT_START");
        Resources.layoutText(text);

        // Leaves out the last two rows, as Phone.text does.
        final int rows = App.textLayout.rows.size() - 2;
        assertTrue(rows > 5);
        for (int i = 0; i < rows; i++)
        {
            // Each trimmed row fits in Display.width - 42, which is 134 pixels on the 176-wide
            // display.
            assertTrue(Font.normal.stringWidth(((String) App.textLayout.rows.elementAt(i)).trim()) <= Display.width - 42);
        }
        // The rows joined without spaces give back the whole translation, so wrapping loses no
        // characters.
        assertEquals(Phone.text("CAREER_TEXT_START"), Phone.text());

        final Image image = Image.createImage(Display.width, Display.height);
        // 100 is past the last line, so drawing must pull the offset back.
        Resources.scrollOffset = 100;
        Resources.drawTextPanel(image.getGraphics(), 40, 100, true);
        // a panel of 100 pixels shows (100 - 20) / lineHeight lines: the scroll stops at the last of them
        assertEquals(rows - 80 / Font.lineHeight, Resources.scrollOffset);
        final int[] line = new int[Display.width];
        image.getRGB(line, 0, Display.width, 0, 55, Display.width, 1);
        boolean white = false;
        for (int x = 0; x < line.length; x++)
        {
            // The mask drops the alpha byte, so only the colour is compared.
            white |= (line[x] & 0xFFFFFF) == 0xFFFFFF;
        }
        assertTrue(white);
    }

    // a tilde before a character that is no tag stays in the text
    @Test(timeout = 10000)
    public void tildeThatIsNoTagIsLaidOutAsText() throws Exception
    {
        Phone.start();
        // The timeout fails the test if laying out the tilde never ends.
        Resources.layoutText("About ~5 minutes left.");
        assertEquals("About~5minutesleft.", Phone.text());
    }
}
