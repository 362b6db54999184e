/*
 * Runs the career hub: a map-selection view with four entries and a scrolling text panel that
 * reports results, offers orders and announces unlocks. The screen has three states: 0 loads map
 * resources and picks the first message from the loaded progress and the cargo result, 1 lets the
 * player pick an entry, and 2 shows the text panel. Every state change goes through requestState,
 * and update animates it as a fade out and back in, while showCareerText lays out a message and
 * asks for state 2. Keys and pointer taps both end in handleKeys, which may start gameplay, open
 * the shop screen or return to the main menu through ScreenManager.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CareerScreen
implements GameScreen
{
    private Canvas canvas;

    /**
     * Lock icon positions per map index; paint reads them for indices 0 to 2 only.
     */
    final private int[] iconX = new int[] {44, 19, 89, 100};
    final private int[] iconY = new int[] {22, 89, 94, 42};
    /**
     * Top-left corners of the 30-pixel selection boxes for the four entries, used both to place
     * the pulsing selector and to hit-test taps in handlePointer; entry 3 is the one that opens
     * MapScreen.
     */
    final private int[] menuX = new int[] {26, 10, 80, 90};
    final private int[] menuY = new int[] {6, 80, 85, 20};

    /**
     * Counts up to 6, then jumps to -6 and counts up again while in state 1, so its absolute value
     * runs 6 down to 0 and back and drives the pulsing of the selector corners.
     */
    private int bobCounter = 0;

    /**
     * 0 = loading and first message, 1 = map selection, 2 = text panel; requestState changes it at
     * once only while it is still 0, otherwise update changes it when a fade-out reaches zero.
     */
    private int screenState;
    /**
     * 2 while fading out, 1 while fading in, 0 when idle; showCareerText refuses new text unless
     * it is 0.
     */
    private int fadeDir;
    private int pendingState;
    /**
     * Moves between 0 and 100 in steps of 20, so a full fade out or in takes five updates; paint
     * uses it to place the text panel.
     */
    private int fadeAmount;
    /**
     * Set to a third of the display width in the load step and passed as both the position and the
     * width of the centre button.
     */
    private int slideX;
    /**
     * Which message the panel shows (0 start, 1 order, 2 complete, 3 incomplete, 4 and 5 map
     * unlocked, 6 locked, 7 cleared, 8 game completed); handleKeys uses it to decide what OK and
     * cancel do in state 2.
     */
    private int careerStep;

    private Cargo cargo;
    private CareerProgress progress;
    private Config career;

    /**
     * Starting in state 0 with a zero fade makes the first update run the load step and fade the
     * first message in from nothing.
     */
    CareerScreen(final Canvas canvas)
    {
        this.canvas = canvas;

        cargo = Cargo.create(1);
        progress = CareerProgress.load();
        career = Config.load();

        screenState = 0;
        fadeAmount = 0;
    }

    /**
     * Normally this only records the target and starts a fade out, and update switches states when
     * the fade reaches zero. In state 0 nothing is on screen yet, so it switches at once and
     * starts fading in, e.g. the first message goes from state 0 straight to state 2 with
     * fadeAmount rising from 0.
     */
    private void requestState(final int state)
    {
        pendingState = state;
        fadeDir = 2;

        if (screenState == 0)
        {
            screenState = state;
            fadeDir = 1;
        }
    }

    /**
     * Lays out the text for a step, rewinds the scroll and requests state 2; a call made while a
     * fade is still running is ignored and leaves both the step and the laid-out text unchanged.
     */
    private void showCareerText(final int step)
    {
        if (careerStep == -1 || fadeDir != 0)
        {
            return;
        }
        careerStep = step;

        switch (careerStep)
        {
            case 0:
                Resources.layoutText(App.text.translate("CAREER_TEXT_START"));
                break;

            case 1:
                String msg = "";
                // The selected map's state is raised only while the order text is built and
                // lowered again after layout, so calls made in between, such as totalCredits, see
                // the next value while the stored state ends unchanged.
                career.states[career.selected]++;
                msg += App.text.translate("CAREER_TEXT_ORDER") + "\n\n";
                msg += App.text.translate("CONTAINERS") + ": " + cargo.containerCount() + "\n";
                msg += App.text.translate("CONTAINER_TYPES") + ": " + cargo.containerTypes() + "\n\n";
                msg += App.text.translate("CREDITS") + ": " + career.totalCredits() + "\n\n";
                msg += App.text.translate("CAREER_TEXT_ORDER_QUESTION");

                Resources.layoutText(msg);
                career.states[career.selected]--;
                break;

            case 2:
                Resources.layoutText(App.text.translate("CAREER_TEXT_COMPLETE") + ": " + career.totalCredits());
                break;

            case 3:
                Resources.layoutText(App.text.translate("CAREER_TEXT_INCOMPLETE"));
                break;

            case 4:
                Resources.layoutText(App.text.translate("CAREER_TEXT_MAP2"));
                break;

            case 5:
                Resources.layoutText(App.text.translate("CAREER_TEXT_MAP3"));
                break;

            case 6:
                Resources.layoutText(App.text.translate("CAREER_TEXT_MAP_LOCKED"));
                break;

            case 7:
                Resources.layoutText(App.text.translate("CAREER_TEXT_MAP_CLEARED"));
                break;

            case 8:
                Resources.layoutText(App.text.translate("CAREER_TEXT_GAME_COMPLETED"));
                break;

            default:
                break;
        }
        Resources.scrollOffset = 0;
        requestState(2);
    }

    public final void onKey(final int k) {}

    /**
     * Reads the KeyState flags set by the caller and acts by state; in state 1 each handled key
     * returns at once, so only the first set flag in the order next, prev, select acts, and cancel
     * is reached only when none of those is set.
     */
    public final void handleKeys()
    {
        Log.begin("> CareerScreen.handleKeys()");

        switch (screenState)
        {
            case 1:
                // Next moves to the lower index and prev to the higher one, both wrapping over the
                // four entries, e.g. next on 0 gives 3 and prev on 3 gives 0.
                if (KeyState.next)
                {
                    if (career.selected > 0)
                    {
                        career.selected--;
                    }
                    else
                    {
                        career.selected = 3;
                    }

                    Log.debug("career.selected = " + career.selected);

                    Log.end("< CareerScreen.handleKeys()");
                    return;
                }

                if (KeyState.prev)
                {
                    if (career.selected < 3)
                    {
                        career.selected++;
                    }
                    else
                    {
                        career.selected = 0;
                    }

                    Log.debug("career.selected = " + career.selected);

                    Log.end("< CareerScreen.handleKeys()");
                    return;
                }

                if (KeyState.select)
                {
                    // Entry 3 hands control to a new MapScreen and drops this screen's slot and
                    // the map resources; MapScreen loads shop resources in its own first update.
                    if (career.selected == 3)
                    {
                        ScreenManager.mapSlot = new MapScreen(canvas);
                        ScreenManager.current = ScreenManager.mapSlot;
                        ScreenManager.careerSlot = null;
                        Resources.releaseMapResources();
                    }
                    else if (career.states[career.selected] == -2)
                    {
                        showCareerText(6);
                    }
                    else if (career.states[career.selected] == 20)
                    {
                        showCareerText(7);
                    }
                    else
                    {
                        // showCareerText already requests state 2; the second request sets the
                        // same target and the same fade direction.
                        Resources.scrollOffset = 0;
                        showCareerText(1);
                        requestState(2);
                    }

                    Log.end("< CareerScreen.handleKeys()");
                    return;
                }

                // Cancel replaces this screen with the main menu, resets the cargo, frees map
                // resources and reloads the background image before forcing a repaint.
                if (KeyState.cancel)
                {
                    ScreenManager.menuSlot = new MainMenuScreen(canvas);
                    ScreenManager.current = ScreenManager.menuSlot;
                    ScreenManager.playSlot = null;
                    Cargo.reset();
                    Resources.releaseMapResources();
                    Resources.background = GraphicsUtil.loadImage("/s.png");
                    canvas.repaint();
                    canvas.serviceRepaints();
                }
                break;

            case 2:
                // Left and right move the text scroll; the panel is repainted on every call in
                // this state, whether a key is set or not.
                if (KeyState.left)
                {
                    Resources.scrollOffset--;
                }
                if (KeyState.right)
                {
                    Resources.scrollOffset++;
                }
                canvas.repaint();
                canvas.serviceRepaints();

                switch (careerStep)
                {
                    // Messages that only inform go back to map selection on OK.
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (KeyState.ok)
                        {
                            requestState(1);
                        }
                        break;

                    // Accepting an order binds the cargo to the selected map, starts it and hands
                    // control to a GameplayScreen marked as started; cancel returns to selection
                    // without touching the cargo.
                    case 1:
                        if (KeyState.ok)
                        {
                            cargo.setMap(career.selected);
                            cargo.start();
                            ScreenManager.playSlot = new GameplayScreen(canvas, 1);
                            ScreenManager.playSlot.started = true;
                            ScreenManager.current = ScreenManager.playSlot;
                            ScreenManager.careerSlot = null;
                            Resources.releaseMapResources();
                        }
                        if (KeyState.cancel)
                        {
                            requestState(1);
                        }
                        break;

                    case 2:
                        if (KeyState.ok)
                        {
                            // After a completed order, state 19 becomes 20 and shows the cleared
                            // text; otherwise a headLevel of at least 1 or 2 unlocks map 1 or map
                            // 2 if it is still -2, checked in that order so each OK announces at
                            // most one unlock; with nothing to announce, selection returns.
                            if (career.states[career.selected] == 19)
                            {
                                career.states[career.selected] = 20;
                                showCareerText(7);
                            }
                            else if (progress.headLevel >= 1 && career.states[1] == -2)
                            {
                                career.states[1] = 0;
                                showCareerText(4);
                            }
                            else if (progress.headLevel >= 2 && career.states[2] == -2)
                            {
                                career.states[2] = 0;
                                showCareerText(5);
                            }
                            else
                            {
                                requestState(1);
                            }
                        }
                        break;

                    case 7:
                        if (KeyState.ok)
                        {
                            // After the cleared text the chain goes on: map 0 at 20 unlocks a
                            // still-locked map 1, map 1 at 20 unlocks a still-locked map 2, and
                            // all three at 20 shows the final text; one OK handles at most one of
                            // these.
                            if (career.states[0] == 20 && career.states[1] == -2)
                            {
                                career.states[1] = 0;
                                showCareerText(4);
                            }
                            else if (career.states[1] == 20 && career.states[2] == -2)
                            {
                                career.states[2] = 0;
                                showCareerText(5);
                            }
                            else if (career.states[0] == 20 && career.states[1] == 20 && career.states[2] == 20)
                            {
                                showCareerText(8);
                            }
                            else
                            {
                                requestState(1);
                            }
                        }
                        break;

                    case 8:
                        if (KeyState.ok)
                        {
                            requestState(1);
                        }
                        break;
                }
                break;
        }

        Log.end("< CareerScreen.handleKeys()");
    }

    /**
     * Does the per-state work first and then advances any fade, so a state switched by the fade is
     * first handled on the next update.
     */
    public final void update(final long duration)
    {
        switch (screenState)
        {
            case 0:
                // The load step: coming back from the shop (entry 3) goes straight to selection, a
                // -2 on map 0 shows the start text once and marks it -1, a ready cargo adds
                // totalCredits to the coins and shows the complete text, and anything else lowers
                // the selected map's state by one and shows the incomplete text.
                Resources.loadMapResources();

                if (career.selected == 3)
                {
                    // Set directly rather than through requestState, so no fade runs here.
                    screenState = 1;
                }
                else if (career.states[0] == -2)
                {
                    career.states[0] = -1;
                    showCareerText(0);
                }
                else if (cargo.isReady())
                {
                    career.coins += career.totalCredits();
                    showCareerText(2);
                }
                else
                {
                    career.states[career.selected]--;
                    showCareerText(3);
                }

                slideX = Display.width / 3;

                canvas.repaint();
                canvas.serviceRepaints();
                break;

            case 1:
                // Both branches repaint, so the selector animates on every update in state 1.
                if (bobCounter < 6)
                {
                    bobCounter++;

                    canvas.repaint();
                    canvas.serviceRepaints();
                }
                else
                {
                    bobCounter = -6;

                    canvas.repaint();
                    canvas.serviceRepaints();
                }
                break;
        }

        // A fade out steps fadeAmount down by 20 and at zero switches to pendingState and turns
        // into a fade in; a fade in steps up by 20 and stops at 100, e.g. from 100 it takes five
        // updates out and five back in.
        if ((screenState != pendingState) || (fadeDir != 0))
        {
            if (fadeDir == 2)
            {
                fadeAmount -= 20;

                if (fadeAmount <= 0)
                {
                    fadeAmount = 0;
                    fadeDir = 1;
                    screenState = pendingState;
                }

                canvas.repaint();
                canvas.serviceRepaints();
            }
            else if (fadeDir == 1)
            {
                fadeAmount += 20;

                if (fadeAmount >= 100)
                {
                    fadeAmount = 100;
                    fadeDir = 0;
                }

                canvas.repaint();
                canvas.serviceRepaints();
            }
        }
    }

    public final void paint(final Graphics g)
    {
        switch (screenState)
        {
            case 1:
                Resources.drawBackground(g);
                Resources.drawButtonCenter(g, slideX, Resources.bottomY, slideX, false);
                Resources.drawLeftSoftKey(g, false);
                Resources.drawRightSoftKeyLabel(g, false, App.text.translate("MENU"));

                // ofs is 0 to 6; the selector's top-left corner moves in by ofs/2 and the right
                // and bottom corners move in by the same amount, e.g. with ofs 6 and a corner
                // frame 8 wide the corners sit at menuX+3 and menuX+19, so the box spans 24 pixels
                // instead of 30.
                final int ofs = Math.abs(bobCounter);

                int selectedX = menuX[career.selected] + ofs / 2;
                int selectedY = menuY[career.selected] + ofs / 2;

                int hOffset = (30 - Resources.mapSelect.getWidth() - ofs);
                int vOffset = (30 - Resources.mapSelect.getHeight() - ofs);

                // Only maps 0 to 2 get a lock icon, frame 0 for state -2 and frame 1 for state 20;
                // any other state draws no icon.
                for (int i = 0; i < 3; i++)
                {
                    if ((career.states[i] == -2) || (career.states[i] == 20))
                    {
                        Resources.mapLock.setFrame(career.states[i] == -2 ? 0 : 1);
                        Resources.mapLock.setPosition(iconX[i], iconY[i]);
                        Resources.mapLock.paint(g);
                    }
                }

                // The four selector frames are placed as the four corners of a box around the
                // selected entry.
                Resources.mapSelect.setFrame(0);
                Resources.mapSelect.setPosition(selectedX, selectedY);
                Resources.mapSelect.paint(g);

                Resources.mapSelect.setFrame(1);
                Resources.mapSelect.setPosition(selectedX + hOffset, selectedY);
                Resources.mapSelect.paint(g);

                Resources.mapSelect.setFrame(2);
                Resources.mapSelect.setPosition(selectedX, selectedY + vOffset);
                Resources.mapSelect.paint(g);

                Resources.mapSelect.setFrame(3);
                Resources.mapSelect.setPosition(selectedX + hOffset, selectedY + vOffset);
                Resources.mapSelect.paint(g);
                break;

            case 2:
                Resources.drawBackground(g);
                Resources.drawButtonCenter(g, slideX, Resources.bottomY, slideX, false);

                // Only the order message gets a BACK label, matching handleKeys, which handles
                // cancel in state 2 only for step 1.
                if (careerStep == 1)
                {
                    Resources.drawLeftSoftKeyLabel(g, false, App.text.translate("OK"));
                    Resources.drawRightSoftKeyLabel(g, false, App.text.translate("BACK"));
                }
                else
                {
                    Resources.drawLeftSoftKeyLabel(g, false, App.text.translate("OK"));
                    Resources.drawRightSoftKey(g, false);
                }

                // The panel's top depends on fadeAmount through GraphicsUtil.scale, so it moves on
                // each fade step, and its height is stretched to reach two pixels past bottomY.
                final int posY = Display.height - GraphicsUtil.scale(fadeAmount, 100, Resources.bottomY);
                Resources.drawTextPanel(g, posY, Resources.bottomY - posY + 2, true);
                break;
        }
    }

    /**
     * Taps are turned into the same KeyState flags that handleKeys reads, each set only for that
     * one call and cleared right after.
     */
    public final void handlePointer(final int x, final int y)
    {
        switch (screenState)
        {
            case 1:
                final int s = 30;

                int buttonSelected = -1;

                for (int i = 0; i < 4; i++)
                {
                    // Bounds are exclusive, so a tap exactly on a box edge hits nothing; the first
                    // box that matches wins.
                    if ((x > menuX[i]) && (x < menuX[i] + s) && (y > menuY[i]) && (y < menuY[i] + s) )
                    {
                        buttonSelected = i;
                        break;
                    }
                }

                if (buttonSelected != -1)
                {
                    // A tap on the already selected entry acts as select, a tap on another entry
                    // only moves the selection.
                    if (buttonSelected == career.selected)
                    {
                        KeyState.select = true;
                        handleKeys();
                        KeyState.select = false;
                    }
                    else
                    {
                        career.selected = buttonSelected;
                        canvas.repaint();
                        canvas.serviceRepaints();
                    }
                }
                break;

            case 2:
                // The left soft key acts as OK and the right one as cancel; taps elsewhere do
                // nothing.
                if (Resources.isLeftSoftKeyHit(x, y))
                {
                    KeyState.ok = true;
                    handleKeys();
                    KeyState.ok = false;
                }
                else if (Resources.isRightSoftKeyHit(x, y))
                {
                    KeyState.cancel = true;
                    handleKeys();
                    KeyState.cancel = false;
                }
                break;
        }
    }
}
