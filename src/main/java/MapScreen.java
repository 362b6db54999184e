/*
 * Runs the upgrade shop reached from the career map: it lists parts in a four-slot scrolling
 * strip, shows the price of the selected one and lets the player buy it with coins from Config.
 * Items are indexed so that index modulo 5 picks one of five part levels in CareerProgress and
 * index divided by 5 is the level that item grants. The first update loads shop resources and
 * moves to the active phase; after that update only animates, paint draws from Resources and the
 * progress levels, and keys or taps go through handleKeys, whose OK returns to a new CareerScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MapScreen
implements GameScreen
{
    private Canvas canvas;

    /**
     * 0 until the first update has loaded shop resources, then 1; input and painting do nothing in
     * phase 0.
     */
    private int phase;
    private int mapOffsetX;

    MapScreen(final Canvas canvas)
    {
        this.canvas = canvas;
        this.phase = 0;
    }

    /**
     * Price per item index, in groups of five parts per level; the first five cost nothing, e.g.
     * index 7 (part 2, level 1) costs 5000.
     */
    private int[] prices = new int[] {
        0, 0, 0, 0, 0,
        2000, 4000, 5000, 6000, 8000,
        5000, 10000, 12000, 14000, 18000
    };
    /**
     * X positions of the moving arrow image, stepped through by animFrame/3.
     */
    private int[] frameOffsets = new int[] {25, 36, 48, 60, 72, 84, 96, 107};
    private int animFrame = 0;
    private int bobCounter = 0;
    /**
     * handleKeys keeps selected inside scrollTop to scrollTop+3, the four slots paint draws.
     */
    private int selected = 0;
    private int scrollTop = 0;

    /**
     * An item can be bought only when its level is exactly one above the current level of its
     * part, e.g. index 11 (trunkLevel, level 2) needs trunkLevel 1; owned items and items two
     * levels ahead both give false.
     */
    private static final boolean isUnlocked(final int idx)
    {
        switch (idx % 5)
        {
            case 0: return ((idx / 5) == (CareerProgress.instance.headLevel + 1));
            case 1: return ((idx / 5) == (CareerProgress.instance.trunkLevel + 1));
            case 2: return ((idx / 5) == (CareerProgress.instance.armsLevel + 1));
            case 3: return ((idx / 5) == (CareerProgress.instance.gearsLevel + 1));
            case 4: return ((idx / 5) == (CareerProgress.instance.buttonsLevel + 1));
        }
        return false;
    }

    public final void onKey(final int key) {}

    /**
     * Each flag is checked on its own, so several can act in one call, and nothing happens before
     * resources are loaded.
     */
    public final void handleKeys()
    {
        if (phase != 1)
        {
            return;
        }

        if (KeyState.prev)
        {
            if (selected > 0)
            {
                selected--;
                // Scrolls one step when the selection leaves the four visible slots, e.g. next
                // from 3 with scrollTop 0 makes selected 4 and scrollTop 1.
                if (scrollTop > selected)
                {
                    scrollTop--;
                }
            }
            // The shake flag is set even when the selection is already at the first item.
            Resources.startShakeLeft = true;
            canvas.repaint();
            canvas.serviceRepaints();
        }

        if (KeyState.next)
        {
            // The upper limit is the robot sprite's raw frame count minus one.
            if (selected < (Resources.shopRobot.getRawFrameCount() - 1))
            {
                selected++;
                if (scrollTop + (4 - 1) < selected)
                {
                    scrollTop++;
                }
            }
            Resources.startShakeRight = true;
            canvas.repaint();
            canvas.serviceRepaints();  
        }

        if (KeyState.select)
        {
            // A purchase needs enough coins and an unlocked item; it deducts the price, plays a
            // sound and raises the matching part level, which in turn unlocks that part's next
            // level.
            if (Config.instance.coins >= prices[selected] && isUnlocked(selected))
            {
                Config.instance.coins -= prices[selected];
                App.sfx.play(App.sfxBuy, 1);

                switch (selected % 5)
                {
                    case 0: CareerProgress.instance.headLevel++; break;
                    case 1: CareerProgress.instance.trunkLevel++; break;
                    case 2: CareerProgress.instance.armsLevel++; break;
                    case 3: CareerProgress.instance.gearsLevel++; break;
                    case 4: CareerProgress.instance.buttonsLevel++; break;
                }
            }
        }

        // OK replaces this screen with a new CareerScreen, drops the shop slot and frees shop
        // resources before asking for garbage collection.
        if (KeyState.ok)
        {
            ScreenManager.careerSlot = new CareerScreen(canvas);
            ScreenManager.current = ScreenManager.careerSlot;
            ScreenManager.mapSlot = null;
            Resources.releaseShopResources();
            System.gc();
        }
    }

    /**
     * Phase 0 runs once and then phase 1 animates; every handled phase ends in a repaint.
     */
    public final void update(final long duration)
    {
        switch (phase)
        {
            case 0:
                mapOffsetX = Display.width / 3;
                Resources.loadShopResources();
                phase++;
                break;
            case 1:
                // animFrame runs 0 to 21 and wraps, so animFrame/3 walks all eight frameOffsets,
                // holding each for three updates.
                if (animFrame < ((frameOffsets.length - 1) * 3))
                {
                    animFrame++;
                }
                else
                {
                    animFrame = 0;
                }
                // bobCounter runs up to 9, jumps to -9 and counts up again, giving paint a
                // bouncing absolute value.
                if (bobCounter < 9)
                {
                    bobCounter++;
                }
                else
                {
                    bobCounter = -9;
                }
                break;
            default:
                return;
        }
        canvas.repaint();
        canvas.serviceRepaints();
    }

    public final void paint(final Graphics g)
    {
        switch (phase)
        {
            case 1:
                g.setColor(0x94999D);
                g.fillRect(0, 0, Display.width, Display.height);
                final int shiftY = (Resources.shopTopE.getHeight() - 55);
            
                // Сдвигаем фон вверх, тем самым расширяем полосу меню снизу
                g.drawImage(Resources.background, 0, shiftY, Graphics.TOP | Graphics.LEFT);
                Resources.drawShopTop(g);
            
                // Восстанавливаем координату фона сверху
                final int dy = (shiftY + Resources.background.getHeight() - 4);

                // Вычисляем центр стрелок
                final int icx = ((Display.width - Resources.shopButtons.getWidth()) / 2);

                // offy lifts the robot and the spawned effects by up to 3 extra pixels, following
                // |bobCounter|/3.
                final int offy = (Resources.shopBars.getHeight() + Math.abs(bobCounter) / 3);

                // Мигание позади кнопок
                Effects.spawn(icx + 7 + GraphicsUtil.jitter(7), dy - offy - Resources.shopButtons.getHeight(), 0, 15 + GraphicsUtil.wobble(5), 0, -GraphicsUtil.wobble(3), 1, 0xffffff, 8 + GraphicsUtil.wobble(4));
                // Two effects are spawned on every paint at jittered spots a fixed distance from
                // icx, then all active effects are drawn.
                Effects.spawn(icx + 42 + GraphicsUtil.jitter(7), dy - offy - Resources.shopButtons.getHeight(), 0, 15 + GraphicsUtil.wobble(5), 0, -GraphicsUtil.wobble(3), 1, 0xffffff, 8 + GraphicsUtil.wobble(4));
                Effects.draw(g);

                // Робот-слайдер снизу
                final CareerProgress prog = CareerProgress.instance;
                // The robot is drawn with the current level of each part, so a purchase shows up
                // on the next paint.
                Resources.drawShopRobot(g, (dy - offy), prog.buttonsLevel, prog.gearsLevel, prog.trunkLevel, prog.armsLevel, prog.headLevel);

                // Прыгающие стрелки
                g.drawImage(Resources.shopBars, (Display.width / 2), dy, Graphics.BOTTOM | Graphics.HCENTER);

                // The arrow image's x comes from frameOffsets, so it slides through eight
                // positions as animFrame advances.
                g.drawImage(Resources.shopBarArrows, frameOffsets[animFrame / 3], dy - 1, Graphics.BOTTOM | Graphics.LEFT);

                // Вычисляем рабочий участок экрана
                final int y0 = (Display.height - Resources.leftButton.getHeight() - 50 + 6);
                // y1 sits a panel bar above the top of the centre button row.
                final int y1 = (Resources.bottomY - Resources.centerButton.getHeight() + 2 - Resources.shopPanelBarC.getHeight());

                // Вместо области экрана типа 0..Display.height рисуем в произвольном диапазоне
                final int y0adj = (y0 + 20);
                final int y1adj = (y1 + 20);

                final int w = Display.width;
                g.setColor(0x2F719C);
                g.fillRect(0, y0adj, w, y1adj - y0adj);

                g.setColor(0x388CC2);
                // A lighter band is drawn inside the darker panel, with one-pixel lines under the
                // top bar and above the bottom bar.
                g.fillRect(0, y0adj + Resources.shopPanelBarC.getHeight() + 6, Display.width, y1adj - y0adj - 9 - 6 - 3);

                g.fillRect(0, y0adj + Resources.shopPanelBarC.getHeight(), w, 1);
                g.fillRect(0, y1adj - 1, w, 1);

                Resources.drawShopPanelBar(g, 0, y0adj, w);
                Resources.drawShopPanelBar(g, 0, y1adj, w);

                // Вычисляем координаты для строительных роботов
                final int offsetX = 0;
                // Centres the robot row vertically between the two bars, pushed down by half a bar
                // height.
                final int offsetY = y0adj + (y1adj - y0adj - Resources.shopRobot.getHeight()) / 2 + (Resources.shopPanelBarC.getHeight() / 2);
                final int rw = Resources.shopRobot.getWidth();
                final int rh = Resources.shopRobot.getHeight();
                int x = offsetX + Resources.shopActiveWidth;
                // Spreads four robots evenly between the side arrows, e.g. width 176, arrow width
                // 20 and robot width 30 give (176 - 40 - 120) / 3 = 5 pixels of gap.
                final int gap = (Display.width - 2 * (offsetX + Resources.shopActiveWidth) - (4 * rw)) / (4 - 1);

                for (int s = 0; s < 4; s++)
                {
                    final int sidx = scrollTop + s;
                    if (selected == sidx)
                    {
                        g.drawImage(Resources.shopSelect, x, offsetY + 1 + rh / 2, Graphics.VCENTER | Graphics.LEFT);
                    }

                    // The frame is level plus three times part, e.g. sidx 7 (level 1, part 2) uses
                    // frame 7 and sidx 11 (level 2, part 1) uses frame 5.
                    Resources.shopRobot.setFrame((sidx / 5) + (3 * (sidx % 5)));
                    Resources.shopRobot.setPosition(x, offsetY);
                    Resources.shopRobot.paint(g);

                    boolean owned = false;

                    // An item counts as owned when its level is at or below the part's current
                    // level; owned items get icon frame 1, items not yet reachable get frame 0,
                    // and the one buyable level per part gets no icon.
                    switch (sidx % 5)
                    {
                        case 0: owned = ((sidx / 5) <= CareerProgress.instance.headLevel); break;
                        case 1: owned = ((sidx / 5) <= CareerProgress.instance.trunkLevel); break;
                        case 2: owned = ((sidx / 5) <= CareerProgress.instance.armsLevel); break;
                        case 3: owned = ((sidx / 5) <= CareerProgress.instance.gearsLevel); break;
                        case 4: owned = ((sidx / 5) <= CareerProgress.instance.buttonsLevel); break;
                    }

                    if (owned)
                    {
                        Resources.shopIcons.setFrame(1);
                        Resources.shopIcons.setPosition(x + rw - Resources.shopIcons.getWidth(), offsetY + Resources.shopRobot.getHeight() / 2);
                        Resources.shopIcons.paint(g);
                    }
                    else if (!isUnlocked(sidx))
                    {
                        Resources.shopIcons.setFrame(0);
                        Resources.shopIcons.setPosition(x + rw - Resources.shopIcons.getWidth(), offsetY + Resources.shopRobot.getHeight() / 2);
                        Resources.shopIcons.paint(g);
                    }

                    x += (gap + rw);
                }

                // Shows the price of the selected item whether or not it can be bought.
                Font.drawCentered(App.text.translate("PRICE") + ": " + prices[selected], (Resources.shopTopC.getHeight() / 4 * 3) + Font.lineHeight / 2, g);

                // Frame 0 is drawn at the left edge and frame 1 at the right edge, inside the shop
                // panel.
                Resources.shopActive.setFrame(0);
                Resources.shopActive.setPosition(0, y0adj + 10);
                Resources.shopActive.paint(g);

                Resources.shopActive.setFrame(1);
                Resources.shopActive.setPosition((Display.width - Resources.shopActiveWidth), y0adj + 8);
                Resources.shopActive.paint(g);

                Resources.drawButtonCenter(g, mapOffsetX, Resources.bottomY, mapOffsetX, false);
                // The left soft key is labelled MAP and sends KeyState.ok, which returns to the
                // career screen.
                Resources.drawLeftSoftKeyLabel(g, false, App.text.translate("MAP"));

                Resources.drawRightSoftKey(g, false);
                break;
            default:
                break;
        }
    }

    /**
     * Arrow and button taps are tested in order with the first hit winning, while the left soft
     * key is tested separately and can act in the same tap.
     */
    public final void handlePointer(final int x, final int y)
    {
        if (phase != 1)
        {
            return;
        }

        // by is the top of the centre button row, which the hit tests for the arrows and the buy
        // button are measured from.
        final int by = (Resources.bottomY - Resources.centerButton.getHeight());
        if (Resources.isLeftArrowHit(by, x, y))
        {
            KeyState.prev = true;
            handleKeys();
            KeyState.prev = false;
        }
        else
        if (Resources.isRightArrowHit(by, x, y))
        {
            KeyState.next = true;
            handleKeys();
            KeyState.next = false;
        }
        else
        if (Resources.isButtonHit(by, x, y))
        {
            KeyState.select = true;
            handleKeys();
            KeyState.select = false;
        }
        if (Resources.isLeftSoftKeyHit(x, y))
        {
            KeyState.ok = true;
            handleKeys();
            KeyState.ok = false;
        }
    }
}
