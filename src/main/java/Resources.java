/*
 * Keeps the game's images and sprites in static fields, loads and drops them in groups (start-up,
 * map, shop, in-game HUD, stage background, robot parts, blocks), and draws the shared UI pieces
 * made from them: buttons, panels, soft keys, shaking arrows, shop bars and robot, status bar and
 * scrolling text. A group's load method must run before any draw method that uses its sprites,
 * because the draw code reads those fields without null checks; only background and
 * bottomRightIcon are checked. Several sprites are shared by many draw methods, and each method
 * sets frame, position and transform itself before every paint. Text panels take two steps:
 * layoutText wraps a string into the rows held in lines, then drawTextPanel paints a window of
 * those rows starting at scrollOffset.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Has only static members, so every resource is one global copy that all screens share.
 */
public final class Resources {

    /**
     * Reused by drawStatusBar to build the zero-padded score, timer and combo strings on each
     * frame without making new buffers.
     */
    private static StringBuffer textBuffer = new StringBuffer();

    /**
     * One slot shared by the map, shop and stage loaders; each of them replaces whatever image the
     * last one left here.
     */
    public static Image background;
    private static Sprite arrowPair;

    /**
     * shaking stays true while either arrow offset is non-zero; drawArrows clears it once both
     * offsets are back at 0.
     */
    public static boolean shaking = false;
    /**
     * One-shot requests that drawArrows reads and clears, then starts that arrow's shake.
     */
    public static boolean startShakeLeft = false;
    public static boolean startShakeRight = false;
    /**
     * Shake offsets step 1, 2, 3, then jump to -3 and climb back to 0; their absolute values move
     * the arrows outward.
     */
    private static int leftShakeOffset = 0;
    private static int rightShakeOffset = 0;
    public static Sprite leftButton;
    private static Sprite rightButton;
    public static Sprite edgeButton;
    public static Sprite centerButton;
    public static Sprite borderTile;
    /**
     * Same y as the yy that the soft-key methods compute, so a caller can place items level with
     * the bottom buttons.
     */
    public static int bottomY;

    public static Sprite mapSelect;
    public static Sprite mapLock;

    private static Sprite statBar;
    private static Image statDecor;
    private static Sprite smallNumbers;

    public static Sprite bonuses;
    public static Sprite powers;
    public static Sprite powerUps;
    public static Sprite takeBonuses;

    public static Image blockDozer;
    public static Sprite blocks;
    public static Sprite blockEdge;
    public static Sprite blockExplosion;
    public static Sprite blockB1, blockB2, blockB3, blockB5, blockB6;
    public static Sprite alarm;

    private static Sprite shopPanelBarE;
    public static Image shopPanelBarC;
    public static Sprite shopTopE;
    public static Image shopTopC;
    public static Image shopBars;
    public static Image shopBarArrows;
    public static Image shopSelect;
    public static Sprite shopIcons;

    public static Sprite shopButtons;
    private static Sprite shopGears1, shopGears2, shopTrunk;
    private static Sprite shopArms1, shopArms2, shopHead;
    private static Image shopCable;
    public static Sprite shopRobot;
    private static Sprite scrollArrows;
    public static Sprite shopActive;
    public static int shopActiveWidth;

    /**
     * Null until layoutText runs; drawTextPanel reads it without a check, so layoutText must run
     * before the first text panel is drawn.
     */
    private static Vector lines = null;
    private static Image bottomRightIcon;
    /**
     * Index of the first text row shown; layoutText resets it to 0 and drawTextPanel clamps it to
     * the valid range.
     */
    public static int scrollOffset = 0;

    public static void loadInitialResources() {
        Log.begin("> Resources.loadInitialResources()");
        arrowPair = GraphicsUtil.loadSprite("/arws.png", 2, 1);
        leftButton = GraphicsUtil.loadSprite("/btnsL.png", 2, 1);
        rightButton = GraphicsUtil.loadSprite("/btnsR.png", 2, 1);
        edgeButton = GraphicsUtil.loadSprite("/btnsE.png", 4, 1);
        centerButton = GraphicsUtil.loadSprite("/btnsC.png", 2, 1);
        borderTile = GraphicsUtil.loadSprite("/brdrs.png", 2, 1);
        // Depends on centerButton, so it has to come after that sprite is loaded; with a 320-pixel
        // display and a 30-pixel button it is 292.
        bottomY = Display.height - centerButton.getHeight() + 2; 
        bottomRightIcon = GraphicsUtil.loadImage("/icm.png");
        scrollArrows = GraphicsUtil.loadSprite("/arrows.png", 2, 1);
        shopActive = GraphicsUtil.loadSprite("/shp_activ.png", 2, 1);
        shopActiveWidth = shopActive.getWidth();
        Log.end("< Resources.loadInitialResources()");
    }

    public static void loadMapResources() {
        Log.begin("> Resources.loadMapResources()");
        // Drops the old background and hints a collection first, so the old image and the new one
        // need not be in memory at once.
        background = null;
        System.gc();
        background = GraphicsUtil.loadImage("/m.png");
        mapSelect = GraphicsUtil.loadSprite("/mpSel.png", 2, 2);
        mapLock = GraphicsUtil.loadSprite("/mpLck.png", 2, 1);
        Log.end("< Resources.loadMapResources()");
    }

    public static void releaseMapResources() {
        Log.begin("> Resources.releaseMapResources()");
        background = null;
        mapSelect = null;
        mapLock = null;
        // The gc call comes after all three references are cleared, so the collector can reclaim
        // them in one pass.
        System.gc();
        Log.end("< Resources.releaseMapResources()");
    }

    public static void loadShopResources() {
        Log.begin("> Resources.loadShopResources()");
        // Same pattern as the map loader: the shared background is cleared and collected before
        // the larger shop image loads.
        background = null;
        System.gc();
        background = GraphicsUtil.loadImage("/shpB.png");
        shopPanelBarE = GraphicsUtil.loadSprite("/shpPnlBarE.png", 2, 1);
        shopPanelBarC = GraphicsUtil.loadImage("/shpPnlBarC.png");
        shopTopE = GraphicsUtil.loadSprite("/shpTopE.png", 2, 1);
        shopTopC = GraphicsUtil.loadImage("/shpTopC.png");
        shopBars = GraphicsUtil.loadImage("/shpBs.png");
        shopBarArrows = GraphicsUtil.loadImage("/shpBsArws.png");
        shopSelect = GraphicsUtil.loadImage("/shpSel.png");
        shopIcons = GraphicsUtil.loadSprite("/shpIco.png", 2, 1);
        shopButtons = GraphicsUtil.loadSprite("/shpBtr.png", 1, 3);
        shopGears1 = GraphicsUtil.loadSprite("/shpGrs1.png", 3, 1);
        shopGears2 = GraphicsUtil.loadSprite("/shpGrs2.png", 3, 1);
        shopTrunk = GraphicsUtil.loadSprite("/shpTrnk.png", 3, 1);
        shopArms1 = GraphicsUtil.loadSprite("/shpArms1.png", 3, 1);
        shopArms2 = GraphicsUtil.loadSprite("/shpArms2.png", 3, 1);
        shopHead = GraphicsUtil.loadSprite("/shpHead.png", 1, 3);
        shopCable = GraphicsUtil.loadImage("/shpCbl.png");
        shopRobot = GraphicsUtil.loadSprite("/shpRbt.png", 3, 5);
        Log.end("< Resources.loadShopResources()");
    }

    /**
     * Clears the shop fields, but shopSelect and shopIcons are not cleared here and keep their
     * images.
     */
    public static void releaseShopResources() {
        Log.begin("> Resources.releaseShopResources()");
        background = null;
        shopPanelBarE = null;
        shopPanelBarC = null;
        shopTopE = null;
        shopTopC = null;
        shopBars = null;
        shopBarArrows = null;
        shopButtons = null;
        shopGears1 = null;
        shopGears2 = null;
        shopTrunk = null;
        shopArms1 = null;
        shopArms2 = null;
        shopHead = null;
        shopCable = null;
        shopRobot = null;
        System.gc();
        Log.end("< Resources.releaseShopResources()");
    }

    /**
     * HUD sprites read by drawStatusBar; it fails with a null reference if this has not run.
     */
    public static void loadGameResources() {
        Log.begin("> Resources.loadGameResources()");
        statBar = GraphicsUtil.loadSprite("/stBtr.png", 1, 2);
        statDecor = GraphicsUtil.loadImage("/stDcr.png");
        smallNumbers = GraphicsUtil.loadSprite("/nmbSmall.png", 13, 1);
        bonuses = GraphicsUtil.loadSprite("/bns.png", 5, 1);
        powers = GraphicsUtil.loadSprite("/pwr.png", 3, 3);
        powerUps = GraphicsUtil.loadSprite("/rPwrUp.png", 3, 1);
        takeBonuses = GraphicsUtil.loadSprite("/takeBns.png", 3, 1);
        Log.end("< Resources.loadGameResources()");
    }

    /**
     * The stage number is part of the file name, so stage 3 loads "/b3.png"; gc runs only when an
     * old image was actually held.
     */
    public static void loadStageBackground(int stage) {
        Log.begin("> Resources.loadStageBackground(" + stage + ")");
        if (background != null) {
            background = null;
            System.gc();
        }
        background = GraphicsUtil.loadImage("/b" + stage + ".png");
        Log.end("< Resources.loadStageBackground()");
    }

    public static Sprite robotPartA;
    public static Sprite robotPartB;
    public static Sprite robotPartC;
    public static Sprite robotDamageA;
    public static Sprite robotDamageB;
    public static Sprite robotDamageC;

    /**
     * Each index picks a file variant, so robotA = 2 loads "/rA2.png"; the three damage sprites
     * are the same for every robot.
     */
    public static void loadRobotResources(int robotA, int robotB, int robotC) {
        Log.begin("> Resources.loadRobotResources()");
        robotPartA = GraphicsUtil.loadSprite("/rA" + robotA + ".png", 2, 1);
        robotPartB = GraphicsUtil.loadSprite("/rB" + robotB + ".png", 1, 1);
        robotPartC = GraphicsUtil.loadSprite("/rC" + robotC + ".png", 3, 1);
        robotDamageA = GraphicsUtil.loadSprite("/rDA.png", 1, 3);
        robotDamageB = GraphicsUtil.loadSprite("/rDB.png", 3, 1);
        robotDamageC = GraphicsUtil.loadSprite("/rDC.png", 1, 3);
        Log.end("< Resources.loadRobotResources()");
    }

    /**
     * Clears references only; unlike the map and shop release methods it does not call System.gc.
     */
    public static void releaseRobotResources() {
        Log.begin("> Resources.releaseRobotResources()");
        robotPartA = null;
        robotPartB = null;
        robotPartC = null;
        robotDamageA = null;
        robotDamageB = null;
        robotDamageC = null;
        Log.end("< Resources.releaseRobotResources()");
    }

    /**
     * blockSet picks the block sheet, so 4 loads "/bl4.png"; all other block sprites are the same
     * for every set.
     */
    public static void loadBlocksResources(int blockSet) {
        Log.begin("> Resources.loadBlocksResources()");
        blocks = GraphicsUtil.loadSprite("/bl" + blockSet + ".png", 4, 2);
        blockEdge = GraphicsUtil.loadSprite("/blE.png", 3, 1);
        blockExplosion = GraphicsUtil.loadSprite("/blExpl.png", 3, 1);
        blockB1 = GraphicsUtil.loadSprite("/blB1.png", 3, 1);
        blockB2 = GraphicsUtil.loadSprite("/blB2.png", 3, 1);
        blockB3 = GraphicsUtil.loadSprite("/blB3.png", 3, 1);
        blockB5 = GraphicsUtil.loadSprite("/blB5.png", 3, 1);
        blockB6 = GraphicsUtil.loadSprite("/blB6.png", 3, 1);
        alarm = GraphicsUtil.loadSprite("/alrm.png", 2, 1);
        blockDozer = GraphicsUtil.loadImage("/bldzr.png");
        Log.end("< Resources.loadBlocksResources()");
    }

    public static void releaseBlocksResources() {
        Log.begin("> Resources.releaseBlocksResources()");
        blocks = null;
        blockEdge = null;
        blockExplosion = null;
        blockB1 = null;
        blockB2 = null;
        blockB3 = null;
        blockB5 = null;
        blockB6 = null;
        alarm = null;
        blockDozer = null;
        Log.end("< Resources.releaseBlocksResources()");
    }

    /**
     * Also clears background, so drawBackground shows plain black until some other background is
     * loaded.
     */
    public static void releaseGameResources() {
        Log.begin("> Resources.releaseGameResources()");
        statBar = null;
        statDecor = null;
        smallNumbers = null;
        bonuses = null;
        powers = null;
        powerUps = null;
        takeBonuses = null;
        background = null;
        Log.end("< Resources.releaseGameResources()");
    }

    /**
     * Resets the clip to the full screen and clears it to black, so anything left by a smaller or
     * off-center image is covered.
     */
    public static void drawBackground(Graphics g) {
        g.setClip(0, 0, Display.width, Display.height);
        g.setColor(0);
        g.fillRect(0, 0, Display.width, Display.height);
        if (background == null) return;
        // Centers the image; a 256-pixel-wide image on a 240-pixel display gets x = -8, so 8
        // pixels are cut off on each side.
        int x = (Display.width - background.getWidth()) / 2;
        int y = (Display.height - background.getHeight()) / 2;
        g.drawImage(background, x, y, Graphics.LEFT | Graphics.TOP);
    }

    // Tiles the middle part of a button horizontally from x over the given width.
    public static void drawButtonCenter(Graphics g, int x, int y, int width, boolean press) {
        // Frame 1 is the pressed look, frame 0 the normal one.
        centerButton.setFrame(press ? 1 : 0);
        int w = centerButton.getWidth();
        GraphicsUtil.saveClip(g);
        // The loop runs while xx <= x + width, so the last tile can pass the end; this clip cuts
        // it off at width. With width 100 and 16-pixel tiles, seven tiles are drawn, covering 112
        // pixels, and 100 of them show.
        g.setClip(x, 0, width, Display.height);
        for (int xx = x; xx <= x + width; xx += w) {
            centerButton.setPosition(xx, y);
            centerButton.paint(g);
        }
        GraphicsUtil.restoreClip(g);
    }

    /**
     * Draws a box: a full button along the top and one along the bottom, a solid fill between
     * their midlines, and border tiles down both sides.
     */
    public static void drawPanel(Graphics g, int y, int height, boolean press) {
        int xStart = 11;
        // Right border column starts one tile width in from an 11-pixel margin, mirroring xStart
        // on the left.
        int xFinish = Display.width - xStart - borderTile.getWidth();
        drawButton(g, y, press);
        drawButton(g, y + height - edgeButton.getHeight(), press);
        // With y = 50, height = 200 and a 30-pixel edge, the fill runs from 65 to 235, 170 rows.
        // The fill is drawn after the buttons, so it covers their inner halves between the
        // borders.
        int yStart = y + edgeButton.getHeight() / 2;
        int yFinish = y + height - edgeButton.getHeight() / 2;
        int size = yFinish - yStart;
        GraphicsUtil.saveClip(g);
        g.setClip(0, yStart, Display.width, size);
        if (press) g.setColor(0x00EC850D);
        else g.setColor(0x00162632);
        g.fillRect(xStart, yStart, xFinish - xStart, size);
        // Each step paints frame 0 on the left and frame 1 on the right; the clip cuts the last
        // row of tiles off at yFinish.
        for (int yy = yStart; yy < yFinish; yy += borderTile.getHeight()) {
            borderTile.setFrame(0);
            borderTile.setPosition(xStart, yy);
            borderTile.paint(g);
            borderTile.setFrame(1);
            borderTile.setPosition(xFinish, yy);
            borderTile.paint(g);
        }
        GraphicsUtil.restoreClip(g);
    }

    // Wraps the text into lines; the space counts and tag widths per line are added as the last two entries.
    public static void layoutText(String text) {
        // All wrap state lives in the shared App.textLayout, so every buffer and vector it uses
        // here is emptied first.
        TextLayout t = App.textLayout;
        TextLayout.tempBuffer.setLength(0);
        t.markers.setSize(0);
        t.rows.setSize(0);
        t.segments.setSize(0);
        t.lineBuffer.setLength(0);
        t.spaceCounts.setLength(0);
        t.tagWidths.setLength(0);
        t.stripBuffer.setLength(0);
        lines = null;
        scrollOffset = 0;
        // Text area is the display width minus 42 pixels of margins, so 198 pixels on a 240-pixel
        // display.
        int width = Display.width - 11 - 10;
        int textWidth = width - 21;
        t.maxWidth = textWidth;
        int l = text.length();
        // b is where the next search starts and c where uncopied text starts; they always move
        // together. e ends the current word, ln ends the last word that fit, sp counts spaces in
        // the buffer, z marks a word ended by a newline, and lsw and oldu hold the space count and
        // tag width of the last fitting line.
        int b = 0;
        int e = 0;
        int c = 0;
        int ln = 0;
        int sp = 0;
        int lsw = 0;
        int u = 0;
        int f = 0;
        int z = 0;
        int bOld = 0;
        int oldu = 0;
        char p = 0;
        // Tag widths are measured once; they are taken off a line's measured width, so the tags do
        // not count against textWidth.
        int tagB = Font.normal.stringWidth("~b");
        int tagU = Font.normal.stringWidth("~u");
        int tagD = Font.normal.stringWidth("~d");
        int tagL = Font.normal.stringWidth("~l");
        int tagC = Font.normal.stringWidth("~c");
        int tagP = Font.normal.stringWidth("~p");
        t.lineBuffer.setLength(0);
        // Empty text leaves rows empty, without the two trailing summary entries.
        if (l == 0) {
            lines = t.rows;
            return;
        }
        while (b < l) {
            // Finds the nearest newline and space from b; whichever comes first ends the word. A
            // newline sets z and a space adds to sp.
            f = text.indexOf('\n', b);
            u = text.indexOf(' ', b);
            if ((f == -1) && (u == -1)) {
                e = l;
            } else if ((f != -1) && (u != -1)) {
                if (f < u) {
                    e = f;
                    z = 1;
                } else if (f > u) {
                    e = u;
                    sp++;
                }
            }
            if ((f != -1) && (u == -1)) {
                e = f;
                z = 1;
            }
            if ((f == -1) && (u != -1)) {
                e = u;
                sp++;
            }
            // The last word has no delimiter, so it is copied up to the end; other words are
            // copied together with their space or newline.
            if ((f == -1) && (u == -1)) {
                t.lineBuffer.append(text.substring(c, e));
            } else {
                t.lineBuffer.append(text.substring(c, e+1));
            }
            bOld = 0;
            int lx = 0;
            int starting = 0;
            // The whole buffer is rescanned from its start after each word, so bOld ends up as the
            // tag width of the entire buffer, not just of the newest word.
            while (t.lineBuffer.toString().indexOf("~", starting) != -1) {
                lx = t.lineBuffer.toString().indexOf("~", starting);
                p = t.lineBuffer.toString().charAt(lx+1);
                if (lx != -1) {
                    switch(p) {
                        // A ~p tag takes seven characters from the '~', and the three at offsets 3
                        // to 5 must be digits or parseInt throws. The tag clears z and flagged, so
                        // a newline ending this word no longer forces a row break.
                        case 'p':
                            z = 0;
                            t.flagged = false;
                            String ps = t.lineBuffer.toString().substring(lx + 3, lx + 6);
                            int fix = Integer.parseInt(ps);
                            String lineWithTags = t.lineBuffer.toString();
                            int start = 0;
                            int i = 0;
                            int cn = 0;
                            t.stripBuffer.setLength(0);
                            // Removes every ~p tag from the line.
                            while (lineWithTags.indexOf('~', start) != -1) {
                                i = lineWithTags.indexOf('~', start);
                                p = lineWithTags.charAt(i + 1);
                                start = i + 1;
                                switch(p) {
                                    case 'p':
                                        t.stripBuffer.append(lineWithTags.substring(cn, i));
                                        cn = i + 7;
                                        break;
                                }
                            }
                            if (cn < lineWithTags.length()) {
                                t.stripBuffer.append(lineWithTags.substring(cn, lineWithTags.length() ));
                            }
                            String ret = t.stripBuffer.toString();
                            t.lineBuffer.setLength(0);
                            t.lineBuffer.append(ret);
                            starting = lx + 1;
                            break;
                        case 'b':
                            bOld += tagB;
                            starting = lx + 1;
                            break;
                        case 'u':
                            bOld += tagU;
                            starting = lx + 1;
                            break;
                        case 'd':
                            bOld += tagD;
                            starting = lx + 1;
                            break;
                        case 'l':
                            bOld += tagL;
                            starting = lx + 1;
                            break;
                        // A ~c tag also counts the width of the eight characters after "~c", which
                        // must exist or substring throws.
                        case 'c':
                            String coll = t.lineBuffer.toString().substring(lx + 2, lx + 10);
                            int dlen = Font.normal.stringWidth(coll);
                            bOld += tagC + dlen;
                            starting = lx + 1;
                            break;
                        // Any other letter after '~' adds no width, so it is measured as ordinary
                        // text.
                        default:
                            starting = lx + 1;
                            break;
                    }	
                }
            }
            String lw = t.lineBuffer.toString();
            // An overflowing buffer is flushed whole only when it holds one word: sp is 0, or 1
            // with the only space at the end. Such a word becomes its own row even though it is
            // too wide, which stops the loop from trying to fit it forever.
            if ((Font.normal.stringWidth(lw) - bOld) > textWidth) {
                if ((sp == 0) || (sp == 1)) {
                    if (t.lineBuffer.toString().charAt(t.lineBuffer.toString().length() - 1) == ' ') {
                        sp--;
                    }
                    if (sp == 0) {
                        t.rows.addElement(t.lineBuffer.toString());
                        t.spaceCounts.append(" ").append(Integer.toString(lsw));
                        t.tagWidths.append(" ").append(Integer.toString(oldu));
                        if (t.flagged) {
                            t.lineFlags.addElement(Integer.toString(1));
                            t.lineShifts.addElement(Integer.toString(0));
                        } else {
                            t.lineFlags.addElement(Integer.toString(0));
                            t.lineShifts.addElement(Integer.toString(0));
                        }
                        t.flagged = false;
                        t.lineBuffer.setLength(0);
                        sp = 0;
                    }
                }
            }
            String lineText = t.lineBuffer.toString();
            // A fitting buffer becomes the new lastFit. lsw drops by one for a leading and for a
            // trailing space, so it counts the gaps inside: "one two " with sp = 2 stores 1.
            if ((Font.normal.stringWidth(lineText) - bOld) <= textWidth) {
                t.lastFit = t.lineBuffer.toString();
                lsw = sp;
                oldu = bOld;
                lw = t.lastFit;
                if (lw.length() > 1) {
                    if (lw.charAt(0) == ' ') {
                        t.lastFit = t.lastFit.substring(1, t.lastFit.length());
                        lsw--;
                    }
                }
                if (t.lastFit.length() != 0) {
                    if (lw.charAt(lw.length() - 1) == ' ') {
                        lsw--;
                    }
                }
                // A newline ends the row here, and the last character (the newline) is removed. A
                // lone "\n" first becomes " ", so a blank line yields an empty row; these rows
                // record 0 spaces and 0 tag width.
                if (z != 0) { 
                    if (t.lastFit.length() - 1 == 0) {
                        t.lastFit = " ";
                    }
                    t.lastFit = t.lastFit.substring(0, t.lastFit.length() - 1 );
                    t.rows.addElement(t.lastFit);
                    if (t.flagged) {
                        t.lineFlags.addElement(Integer.toString(1));
                        t.lineShifts.addElement(Integer.toString(0));
                    } else {
                        t.lineFlags.addElement(Integer.toString(0));
                        t.lineShifts.addElement(Integer.toString(0));
                    }
                    t.flagged = false;
                    t.spaceCounts.append(" ").append(Integer.toString(0));
                    t.tagWidths.append(" ").append(Integer.toString(0));
                    z = 0;
                    t.lineBuffer.setLength(0);
                    sp = 0;
                }
                // The word is committed: ln remembers its end, in case the next word overflows and
                // the scan has to restart just after it.
                ln = e;
                c = e + 1;
                b = e + 1;
            } else {
                // The new word overflowed, so the last fitting text becomes a row and the scan
                // goes back to ln + 1; the overflowing word is read again as the start of the next
                // row.
                t.rows.addElement(t.lastFit);
                t.spaceCounts.append(" ").append(Integer.toString(lsw));
                t.tagWidths.append(" ").append(Integer.toString(oldu));
                if (t.flagged) {
                    t.lineFlags.addElement(Integer.toString(1));
                    t.lineShifts.addElement(Integer.toString(0));
                } else {
                    t.lineFlags.addElement(Integer.toString(0));
                    t.lineShifts.addElement(Integer.toString(0));
                }
                t.flagged = false;
                t.lineBuffer.setLength(0);
                sp = 0;
                c = ln + 1;
                b = ln + 1;
            }
        }
        // Adds lastFit once more as the closing row, with sp reduced by one for a trailing space
        // and the tag width of the final buffer.
        if (t.lastFit.length() > 0) {
            t.rows.addElement(t.lastFit);
            if (t.flagged) {
                t.lineFlags.addElement(Integer.toString(1));
                t.lineShifts.addElement(Integer.toString(0));
            } else {
                t.lineFlags.addElement(Integer.toString(0));
                t.lineShifts.addElement(Integer.toString(0));
            }
            t.flagged = false;
            if (t.lastFit.length() != 0) {
                if (t.lastFit.charAt(t.lastFit.length() - 1) == ' ') {
                    sp--;
                }
            }
            t.spaceCounts.append(" ").append(Integer.toString(sp));
            t.tagWidths.append(" ").append(Integer.toString(bOld));
            t.lineBuffer.setLength(0);
        }
        // Each list holds one space-prefixed number per row, such as " 1 0" for two rows;
        // drawTextPanel reads the last one, the tag widths.
        t.rows.addElement(t.spaceCounts.toString());
        t.rows.addElement(t.tagWidths.toString());
        lines = t.rows;
    }

    public static void drawTextPanel(Graphics g, int yOffset, int height, boolean bg) {
        int fontHeight = Font.normal.lineHeight;
        // Rows that fit after 20 pixels of padding: a 200-pixel panel with 15-pixel lines shows
        // 12.
        int itemsOnScreen = (height - 20) / fontHeight;
        if (scrollOffset < 0) scrollOffset = 0;
        // The -2 leaves out the two summary entries. With 20 entries (18 rows) and 12 visible, the
        // largest offset is 6. When all rows fit, the limit is negative and the second clamp below
        // sets it to 0.
        if (scrollOffset > lines.size() - itemsOnScreen - 2) {
            scrollOffset = lines.size() - itemsOnScreen - 2;
        }
        // Always drawn with the pressed colors as the text background; the bg argument does not
        // affect it.
        drawPanel(g, yOffset, height, true);
        int lineWidth = Display.width - 11 - 10;
        if (scrollOffset < 0) scrollOffset = 0;
        // Set to true just before the loops and back to false after them, so the centered branch
        // is the one that runs.
        App.textLayout.centered = true;
        TextLayout t = App.textLayout;
        lineWidth -= 21;
        int lineY = yOffset + 10;
        String nLine = "";
        int freeWidth = 0;
        t.visibleLines = itemsOnScreen;
        int textX = 21;
        String lastLine = lines.elementAt(lines.size() - 1).toString();
        if (lines.size() - 2 >= t.visibleLines) {
            for (int i = 0; i < t.visibleLines; i++) {
                if (i + scrollOffset >= lines.size()-2) break;
                if (t.centered) {
                    nLine = lines.elementAt(i + scrollOffset).toString();
                    // Adds back that row's tag width, so centering uses the visible width. With
                    // lineWidth 198, a measured width of 150 and tag width 20, freeWidth is 68 and
                    // the row starts at x = 21 + 34 = 55.
                    freeWidth = TextLayout.valueAt(lastLine, i + scrollOffset);
                    freeWidth = lineWidth - Font.normal.stringWidth(nLine) + freeWidth;
                } else {
                    freeWidth = 0;
                }
                if (t.styled) {
                    t.drawStyledLine(lines.elementAt(i + scrollOffset).toString(), textX + freeWidth/2, lineY, i - scrollOffset, i, scrollOffset, g);
                } else {
                    TextLayout.drawLine(lines.elementAt(i + scrollOffset).toString(), textX + freeWidth/2, lineY, g);
                }
                lineY += fontHeight;
            }
        } else {
            // Taken only when every row fits, so scrollOffset is 0 here and i + scrollOffset is
            // just i.
            for (int i = 0; i < lines.size()-2; i++) {
                if (t.centered) {
                    nLine = lines.elementAt(i).toString();
                    freeWidth = TextLayout.valueAt(lastLine, i);
                    freeWidth = lineWidth - Font.normal.stringWidth(nLine)+ freeWidth;
                } else {
                    freeWidth = 0;
                }
                if (t.styled) {
                    t.drawStyledLine(lines.elementAt(i + scrollOffset).toString(), textX + freeWidth/2, lineY, i - scrollOffset, i, scrollOffset, g);
                } else {
                    TextLayout.drawLine(lines.elementAt(i + scrollOffset).toString(), textX + freeWidth/2, lineY, g);
                }
                lineY += fontHeight;
            }
        }
        App.textLayout.centered = false;
        // Frame 0 is drawn above the text while the view is scrolled down; frame 1 is drawn below
        // the last visible row while more rows lie below.
        if (lines.size() > itemsOnScreen) {
            if (scrollOffset != 0) {
                scrollArrows.setFrame(0);
                scrollArrows.setPosition((Display.width - scrollArrows.getWidth()) >> 1, yOffset + 10 - scrollArrows.getHeight() - 2);
                scrollArrows.paint(g);
            }
            if (scrollOffset != lines.size() - itemsOnScreen - 2) {
                if (itemsOnScreen < lines.size()-2) {
                    scrollArrows.setFrame(1);
                    scrollArrows.setPosition((Display.width - scrollArrows.getWidth()) >> 1, yOffset + 10 + (itemsOnScreen) * fontHeight + 2);
                    scrollArrows.paint(g);
                }
            }	
        }
        System.out.println("paint - 6");
    }

    /**
     * Hit only strictly inside the span between the two end caps: on a 240-pixel display with
     * 12-pixel caps, x must be between 23 and 217 and y inside the button height below
     * startPointY.
     */
    public static boolean isButtonHit(int startPointY, int x, int y) {
        int startPointX1 = 11 + edgeButton.getWidth();
        int startPointX2 = Display.width - (11 + edgeButton.getWidth());
        if ((x <= startPointX1) || (x >= startPointX2) || (y <= startPointY)||(y >= startPointY + centerButton.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Left cap uses frames 0 and 1 and right cap frames 2 and 3, with pressed picking the second
     * of each pair; the center is tiled between them, 11 pixels in from each screen edge.
     */
    public static void drawButton(Graphics g, int y, boolean pressed) {
        int x = 11;
        edgeButton.setFrame(pressed ? 1 : 0);
        edgeButton.setPosition(x, y);
        edgeButton.paint(g);
        int xSize = Display.width - 2 * (x + edgeButton.getWidth());
        drawButtonCenter(g, x + edgeButton.getWidth(), y, xSize, pressed);

        edgeButton.setFrame(pressed ? 3 : 2);
        edgeButton.setPosition(Display.width - (x + edgeButton.getWidth()), y);
        edgeButton.paint(g);
    }

    public static void drawLabeledButton(Graphics g, String title, int y, boolean pressed)
    {
        drawButton(g, y, pressed);
        // The y passed is y + h - (h - charHeight) / 2, so a 30-pixel button with 10-pixel
        // characters gives y + 20.
        Font.drawCentered(title, y + centerButton.getHeight() - (centerButton.getHeight() - Font.charHeight) / 2, g);
    }

    public static void drawTitleBar(Graphics g, String title, int y) {
        g.setColor(0x00162632);
        g.fillRect(0, y, Display.width, edgeButton.getHeight());
        g.setColor(0x00FFFFFF);
        // The rectangle starts one pixel left and above and is two pixels wider than the screen,
        // so its sides fall off-screen and only the top and bottom lines show.
        g.drawRect(-1, y - 1, Display.width + 2, edgeButton.getHeight() + 1);
        Font.drawCentered(title, y + centerButton.getHeight() - (centerButton.getHeight() - Font.charHeight) / 2, g);
    }

    public static void drawCornerIcon(Graphics g) {
        if (bottomRightIcon != null) {
            int iw = bottomRightIcon.getWidth();
            int ih = bottomRightIcon.getHeight();
            // Leaves the clip set to the icon's rectangle; callers must reset it before drawing
            // elsewhere.
            g.setClip(Display.width - iw, Display.height - ih, iw, ih);
            g.drawImage(bottomRightIcon, Display.width - iw, Display.height - ih, 0);
        }
    }

    public static void drawSplitButton(Graphics g, String left, String right, int y, boolean pressed) {
        int x = 11;
        // Labels are clipped to the span 22 pixels in from each edge, so 22 to 218 on a 240-pixel
        // display.
        int width = Display.width - (11 + x) * 2;
        drawButton(g, y, pressed);
        GraphicsUtil.saveClip(g);
        g.setClip(x * 2, 0, width, Display.height);
        Font.drawLeft(left, y + centerButton.getHeight() - (centerButton.getHeight() - Font.charHeight) / 2, g);
        Font.drawRight(right, y + centerButton.getHeight() - (centerButton.getHeight() - Font.charHeight) / 2, g);
        GraphicsUtil.restoreClip(g);
    }

    public static boolean isLeftArrowHit(int startPointY, int x, int y) {
        // The hit zone runs from the screen's left edge to the arrow's right edge and follows the
        // arrow while it shakes.
        int startPointX1 = 18 - Math.abs(leftShakeOffset);
        int startPointX2 = startPointX1 + arrowPair.getWidth();
        if ((x <= 0) || (x >= startPointX2) || (y <= startPointY) || (y >= startPointY + edgeButton.getHeight())) {
            return false;
        }
        return true;
    }

    public static boolean isRightArrowHit(int startPointY, int x, int y) {
        // The zone starts at the right arrow's current x and reaches past the screen's right edge.
        int startPointX1 = Display.width - 11 - 7 - arrowPair.getWidth() + Math.abs(rightShakeOffset);
        int startPointX2 = startPointX1 + Display.width;
        if ((x <= startPointX1) || (x >= startPointX2) || (y <= startPointY) || (y >= startPointY + edgeButton.getHeight()))
        {
            return false;
        }
        return true;
    }

    public static void drawArrows(Graphics g, int y) {
        // Offsets move before positions are computed, and a start request is taken only after
        // that, so the arrow stays still on the call that starts a shake. From a start, the left
        // arrow's x goes 18, 16, 15, 15, 16, 17, 18 over the next calls.
        if (shaking) {
            if (leftShakeOffset > 0) {
                leftShakeOffset++;
                if (leftShakeOffset > 3) {
                    leftShakeOffset = -3;
                }
            } else if (leftShakeOffset < 0) {
                leftShakeOffset++;
            }
            if (rightShakeOffset > 0) {
                rightShakeOffset++;
                if (rightShakeOffset > 3) {
                    rightShakeOffset = -3;
                }
            } else if (rightShakeOffset < 0) {
                rightShakeOffset++;
            }
        }
        int xLeft = 18 - Math.abs(leftShakeOffset);
        int xRight = Display.width - 11 - 7  - arrowPair.getWidth() + Math.abs(rightShakeOffset);
        int yLeft = y + (edgeButton.getHeight() - arrowPair.getHeight()) / 2;
        if (startShakeLeft) {
            leftShakeOffset = 1;
            startShakeLeft = false;
            shaking = true;
        }

        if (startShakeRight)
        {
            rightShakeOffset = 1;
            startShakeRight = false;
            shaking = true;
        }
        arrowPair.setFrame(0);
        arrowPair.setPosition(xLeft, yLeft);
        arrowPair.paint(g);
        arrowPair.setFrame(1);
        arrowPair.setPosition(xRight, yLeft);
        arrowPair.paint(g);
        // Ends the shake only when both arrows are back at rest, so one arrow's shake keeps the
        // flag on for the other.
        if ((shaking) && (leftShakeOffset == 0) && (rightShakeOffset == 0))
            shaking = false;
    }

    public static void drawShopTop(Graphics g) {
        int x = shopTopE.getWidth();
        // The run ends half a panel-bar tile past the right cap's start, so shopPanelBarC must be
        // loaded too; the caps are painted after the tiles and cover the overflow.
        int bound = x + (Display.width - 2*x) + shopPanelBarC.getWidth() / 2;
        int t = shopTopC.getWidth();
        for (int xx = x; xx < bound; xx+= t) {
            g.drawImage(shopTopC, xx, 0, Graphics.LEFT | Graphics.TOP);
        }
        shopTopE.setFrame(0);
        shopTopE.setPosition(0, 0);
        shopTopE.paint(g);
        shopTopE.setFrame(1);
        shopTopE.setPosition(Display.width - x, 0);
        shopTopE.paint(g);
        g.setClip(0, 0, Display.width, Display.height);
        // Shows the coin count from Config.instance, placed at a quarter of the top bar's height
        // plus half a character.
        Font.drawCentered("CREDITS: " + Config.instance.coins, shopTopC.getHeight() / 4  + Font.charHeight / 2, g);
        GraphicsUtil.restoreClip(g);
    }

    public static void drawShopRobot(Graphics g, int yy, int buttons, int gears, int trunk,int arms,int head) {
        // Builds the robot upward from yy. Painting order sets layering: back arm, trunk, cable,
        // head, then front arm and front gears. The same arms frame is used for both arms and the
        // same gears frame for both gears.
        int x = (Display.width - shopButtons.getWidth()) / 2;  
        int y = yy - 2 * shopButtons.getHeight();                    
        int g2Height = shopGears2.getHeight();                       

        shopButtons.setFrame(buttons);
        shopButtons.setPosition(x, y);
        shopButtons.paint(g);

        y -= g2Height;
        shopGears2.setFrame(gears);
        shopGears2.setPosition(x + 4, y);
        shopGears2.paint(g);

        // The trunk step is a third of the trunk sprite's height; the cable and front gears are
        // placed relative to that step.
        int trunkFrameH = shopTrunk.getHeight() / 3;
        y -= trunkFrameH;
        shopArms2.setFrame(arms);
        shopArms2.setPosition(x + 4, y);
        shopArms2.paint(g);

        shopTrunk.setFrame(trunk);
        shopTrunk.setPosition(x + 16, y);
        shopTrunk.paint(g);

        g.drawImage(shopCable, x + 16 + shopTrunk.getWidth(), y + trunkFrameH + shopArms2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

        shopHead.setFrame(head);
        shopHead.setPosition(x + 18, y - shopHead.getHeight() + 1);
        shopHead.paint(g);

        shopArms1.setFrame(arms);
        shopArms1.setPosition(x + 14, y);
        shopArms1.paint(g);

        shopGears1.setFrame(gears);
        shopGears1.setPosition(x + 25, y + trunkFrameH);
        shopGears1.paint(g);
    }

    // The x argument is not used; the bar always starts at the left edge.
    public static void drawShopPanelBar(Graphics g, int x, int y, int width) {
        GraphicsUtil.saveClip(g);
        g.setClip(0, y, width, shopPanelBarC.getHeight());
        // Tiles run to half a tile past width and are clipped to width and the bar height; the end
        // caps are painted last so they cover the tile edges.
        int bound = width + shopPanelBarC.getWidth() / 2;
        int t = shopPanelBarC.getWidth();
        for (int xx = 0; xx < bound ; xx+= t) {
            g.drawImage(shopPanelBarC, xx, y, Graphics.LEFT | Graphics.TOP);
        }
        shopPanelBarE.setFrame(0);
        shopPanelBarE.setPosition(0, y);
        shopPanelBarE.paint(g);
        shopPanelBarE.setFrame(1);
        shopPanelBarE.setPosition(width - shopPanelBarE.getWidth(), y);
        shopPanelBarE.paint(g);
        GraphicsUtil.restoreClip(g);
    }

    public static void drawStatusBar(Graphics g, Cargo cargo) {
        // Tiles the center button across the whole top row as the bar's background.
        drawButtonCenter(g, 0, 0, Display.width, false);
        GraphicsUtil.saveClip(g);
        int barWidth = statBar.getWidth();
        // Places the caps so that, with a 240-pixel display, a 120-pixel bar and 12-pixel caps,
        // the left cap sits at x 33. That cap is mirrored and the right cap is drawn plain. The
        // transform is set back to none so other users of edgeButton are not mirrored.
        int sidePadding = (Display.width - (barWidth + barWidth / 4)) / 2;
        sidePadding -= edgeButton.getWidth();
        edgeButton.setFrame(0);
        edgeButton.setTransform(Sprite.TRANS_MIRROR);
        edgeButton.setPosition(sidePadding, 0);
        edgeButton.paint(g);
        edgeButton.setTransform(Sprite.TRANS_NONE);
        edgeButton.setPosition(Display.width - sidePadding - edgeButton.getWidth(), 0);
        edgeButton.paint(g);
        int yOffset = (edgeButton.getHeight() - statBar.getHeight()) / 2;
        // barWidth now holds the bar's centered x. Frame 1 is painted over frame 0 under a clip
        // whose width comes from GraphicsUtil.scale(progress, 100, bar width), so only that
        // leading part of it shows.
        barWidth = (Display.width - barWidth) / 2;
        statBar.setFrame(0);
        statBar.setPosition(barWidth, yOffset);
        statBar.paint(g);
        statBar.setFrame(1);
        g.setClip(barWidth, 0, GraphicsUtil.scale(CareerProgress.instance.progress, 100, statBar.getWidth()), Display.height);
        statBar.paint(g);
        g.setClip(0, 0, Display.width, Display.height);

        yOffset = edgeButton.getHeight() - statDecor.getHeight();
        int w = statDecor.getWidth();
        int p = 0;
        // Tiles the decor from the right edge leftward until a tile lies fully past x = 0, so a
        // partial tile can be cut off at the left.
        for (p = Display.width - w; p > -w; p -= w) {
            g.drawImage(statDecor, p, yOffset, Graphics.LEFT | Graphics.TOP);
        }
        textBuffer.setLength(0);
        textBuffer.append(cargo.stats.score);
        // Score is left-padded to five digits, so 42 shows as "00042"; it is clipped to the left
        // strip that ends mid-cap.
        while (textBuffer.length() < 5) {
            textBuffer.insert(0, '0');
        }
        p = Font.charHeight;
        int secondsLeft = 0;
        int sidePadding2 = sidePadding + edgeButton.getWidth() / 2;
        g.setClip(0, 0, sidePadding2, Display.height);
        Font.drawCentered(textBuffer.toString(), (edgeButton.getHeight() + (p - 4)) / 2, g);
        textBuffer.setLength(0);
        p = cargo.stats.timer;
        // A negative timer shows as 0, and the value is padded to four digits in the right strip.
        if (p >= 0) {
            secondsLeft = p;
        } else {
            secondsLeft = 0;
        }
        textBuffer.append(secondsLeft);
        while (textBuffer.length() < 4) {
            textBuffer.insert(0, '0');
        }
        g.setClip(Display.width - sidePadding2, 0, sidePadding2, Display.height);
        Font.drawCentered(textBuffer.toString(), (edgeButton.getHeight() + (Font.charHeight - 4)) / 2, g);
        GraphicsUtil.restoreClip(g);
        // Shows "x" plus combo + 1, so a combo of 2 reads "x3". It is right-aligned at one sprite
        // width plus one pixel per character, above a bar whose length follows comboTimer over
        // comboTimerMax.
        if (CareerProgress.instance.combo > 0) {
            textBuffer.setLength(0);
            textBuffer.append("x");
            textBuffer.append(CareerProgress.instance.combo + 1);
            int digitsX = Display.width - textBuffer.length() * (smallNumbers.getWidth() + 1);
            TextPainter.drawDigits(g, smallNumbers, textBuffer.toString(), digitsX, yOffset - smallNumbers.getHeight());
            g.setColor(0x00FFFF00);
            g.fillRect(1, yOffset + 1, GraphicsUtil.scale(CareerProgress.instance.comboTimer, CareerProgress.instance.comboTimerMax(), Display.width - 2), statDecor.getHeight() - 2);
        }
    }

    public static boolean isLeftSoftKeyHit(int x, int y) {
        // The left key takes three sevenths of the width after integer division: 240 / 7 * 3 = 102
        // pixels.
        int d = Display.width / 7 * 3;
        if ((x <= 0) || (x >= d) || (y <= Display.height - leftButton.getHeight()) || (y >= Display.height)) return false;
        return true;
    }

    public static void drawLeftSoftKey(Graphics g, boolean press) {
        int fw = Display.width / 7;
        int d = fw * 3;
        leftButton.setFrame(press ? 1 : 0);
        leftButton.setPosition(0, Display.height - leftButton.getHeight());
        leftButton.paint(g);
        int yy = Display.height - centerButton.getHeight() + 2;
        // The center runs from the corner sprite to the right cap, which uses frames 2 and 3 and
        // ends at x = d.
        drawButtonCenter(g, leftButton.getWidth(), yy, d - (edgeButton.getWidth() + leftButton.getWidth()), press);
        edgeButton.setFrame(press ? 3 : 2);
        edgeButton.setPosition(d - edgeButton.getWidth(), yy);
        edgeButton.paint(g);
    }

    public static void drawLeftSoftKeyLabel(Graphics g, boolean pressed, String s) {
        int fw = Display.width / 7;
        int d = fw * 3;
        int yy = Display.height - centerButton.getHeight() + 2;
        drawLeftSoftKey(g, false);
        g.setClip(0, 0, d, Display.height);
        // Label is clipped to the key's width, so drawCentered can show only within the left three
        // sevenths.
        Font.drawCentered(s, yy + 7 + rightButton.getHeight() - (edgeButton.getHeight() + Font.charHeight) / 2, g);
        g.setClip(0, 0, Display.width, Display.height);
    }

    public static boolean isRightSoftKeyHit(int x, int y) {
        int fw = Display.width / 7;
        int d = fw * 3;
        // Mirrors the left key: x must lie strictly inside the last d pixels, with the same
        // bottom-row y range.
        if ((x <= Display.width - d) || (x >= Display.width) || (y <= Display.height - leftButton.getHeight()) || (y >= Display.height)) return false;
        return true;
    }

    public static void drawRightSoftKey(Graphics g, boolean press) {
        int fw = Display.width / 7;
        int d = fw * 3;
        // defWidth is where the right key starts, 138 on a 240-pixel display. The left cap there
        // uses frames 0 and 1, and the center runs from just after it to the corner sprite.
        int defWidth = Display.width - d;
        rightButton.setFrame(press ? 1 : 0);
        rightButton.setPosition(Display.width - rightButton.getWidth(), Display.height - rightButton.getHeight());
        rightButton.paint(g);
        int left = defWidth + edgeButton.getWidth();
        int yy = Display.height - centerButton.getHeight() + 2;
        int xNew = Display.width - (left + rightButton.getWidth());
        drawButtonCenter(g, left, yy, xNew, press);
        edgeButton.setFrame(press ? 1 : 0);
        edgeButton.setPosition(defWidth, yy);
        edgeButton.paint(g);
    }

    public static void drawRightSoftKeyLabel(Graphics g, boolean pressed, String s) {
        drawRightSoftKey(g, false);
        int fw = Display.width / 7;
        int d = fw * 3;
        int defWidth = Display.width - d;
        int yy = Display.height - centerButton.getHeight() + 2;
        // Label is clipped to the key's d-pixel span at the right, and the full-screen clip is set
        // again afterwards.
        g.setClip(defWidth, 0, d, Display.height);
        Font.drawCentered(s, yy + 7 + rightButton.getHeight() - (edgeButton.getHeight() + Font.charHeight) / 2, g);
        g.setClip(0, 0, Display.width, Display.height);
    }

}
