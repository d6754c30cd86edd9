/*
 * Keeps the state, images and MIDI sounds of a two-grid battle screen and draws a five-part ship
 * onto an isometric 10-by-10 grid with the lcdui Graphics API. The constructor builds the ship
 * arrays and loads the level images through loadLevelResources, then prepares two sound players.
 * loadMenuResources picks art by the current level, so it must run after midlet.state.level is
 * set. resetGame must run before any drawing, because it sets the header and offset fields that
 * drawBossPlane adds to every part position. Most fields have package access so that other classes
 * in the package can read and set them directly.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameCanvas
extends Canvas {
    /**
     * Flags and counters start at false or zero. resetGame restores only some of them, such as
     * paused, fireActive, blasting, dockAnimActive, playerTurn and the counters it names. Any
     * other flag keeps its value from the previous round until code elsewhere clears it.
     */
    boolean paused;
    boolean roundOver;
    boolean shipSelected;
    boolean fireActive;
    boolean blasting;
    private boolean playerTurn;
    boolean dockAnimActive;
    boolean started;
    boolean hitMarked;
    boolean missMarked;
    boolean splashActive;
    boolean blastActive;
    boolean bossActive;
    boolean bossDefeated;
    boolean enemyTurn;
    boolean cursorVisible;
    boolean menuOpen;
    boolean helpShown;
    boolean gameWon;
    boolean gameLost;
    boolean waitInput;
    boolean advertActive;
    boolean birdActive;
    boolean lightOn;
    boolean mapShown;
    boolean levelDone;
    boolean scoreShown;
    boolean exitRequested;
    private int animFrame;
    int shotCount;
    int hitCount;
    int birdX;
    int birdY;
    int birdFrame;
    int enemyShotCount;
    int enemyHitCount;
    int turnCounter;
    /**
     * waveX and waveY are added to every part position in drawBossPlane, so they shift the whole
     * ship together. resetGame zeroes waveX but leaves waveY as it was.
     */
    int waveX;
    int waveY;
    int gridEntryCount;
    /**
     * Set to 5 by resetGame only when the level is 2 or higher. At lower levels it keeps whatever
     * value it already had.
     */
    private int bonusShots;
    int selectedRow;
    int selectedCol;
    int targetRow;
    int targetCol;
    int lastHitIndex;
    int lastHitCount;
    private int enemyHeaderX;
    private int enemyHeaderY;
    int playerSunkCount;
    int enemySunkCount;
    int shotTimer;
    /**
     * resetGame chooses the other-grid, target-grid and boss-grid offsets from side. The boss and
     * target offsets are always set to the same pair.
     */
    int otherGridOffsetX;
    int otherGridOffsetY;
    int targetGridOffsetX;
    int targetGridOffsetY;
    /**
     * Zero puts the player header at (224, 292) and the enemy header at (0, 180); any other value
     * swaps them. It is read only in resetGame, so a change takes effect at the next reset.
     */
    int side;
    int headerX;
    int headerY;
    /**
     * Set to 43 on every reset. With the row = cell / 10, column = cell % 10 layout used for grid
     * cells, that is row 4, column 3.
     */
    private int cursorIndex;
    int moveStep;
    int blastFrame;
    int selectedShip;
    int shipDirection;
    int placedShips;
    int bossGridOffsetX;
    int bossGridOffsetY;
    int splashFrame;
    private int blastX;
    private int blastY;
    private int splashX;
    private int splashY;
    private int lightFrame;
    private int birdSpeed;
    private int menuIndex;
    /**
     * The five shipCell fields are set to -1 on every reset, marking each as holding no cell.
     */
    private int shipCell1;
    private int shipCell2;
    private int shipCell3;
    private int shipCell4;
    private int shipCell5;
    private int bollutFrame;
    private int bollutX;
    private int bollutY;
    private int lightX;
    private int lightY;
    private int manFrame;
    private int manX;
    private int manY;
    int delayCounter;
    int soundDelay;
    int hintTimer;
    int menuSelection;
    int gameMode;
    private int pauseTimer;
    private int moveDelay = 40;
    /**
     * Each of these three arrays has 18 slots that start at -1. They are created once with the
     * canvas and resetGame never refills them, so values written into them persist across rounds.
     */
    int[] playerShipCells = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] enemyShipCells = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] sunkShipCells = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Replaced with an empty table, with gridEnumeration taken again over it, only when the stage
     * is 0. At any other stage the existing table carries over into the next round.
     */
    Hashtable levelGridData;
    Enumeration gridEnumeration;
    /**
     * The four 101-entry arrays start zeroed and are replaced with new zeroed arrays on each
     * reset. Code still holding an old reference keeps seeing the previous round's data.
     */
    int[] playerGrid = new int[101];
    int[] enemyGrid = new int[101];
    int[] playerShots = new int[101];
    int[] enemyShots = new int[101];
    /**
     * Built in the constructor with entry 1 set to 1 and the rest 0. resetGame does not rebuild
     * it.
     */
    private int[] shipStates;
    /**
     * Entry 0 starts at 0 and entries 1 to 4 at -1, both here and after each reset.
     */
    private int[] shipIndices;
    /**
     * If the constructor hits an IOException or MediaException, the player being created when it
     * happened stays null. If only the second player fails, the first one stays set.
     */
    private Player bgSoundPlayer;
    private Player sirenSoundPlayer;
    Ship240 midlet;
    Random random;
    private Image bm6Image;
    private Image bm7Image;
    private Image bm8Image;
    private Image bm9Image;
    private Image bm10Image;
    private Image bm11Image;
    private Image birdImage;
    private Image manImage1;
    private Image manImage2;
    private Image l1Image;
    private Image l2Image;
    private Image l3Image;
    private Image sea4Image;
    private Image blast1Image;
    private Image blast3Image;
    private Image blast4Image;
    private Image blast5Image;
    private Image blast6Image;
    private Image blast8Image;
    private Image blast9Image;
    private Image blast10Image;
    private Image blast11Image;
    private Image blast12Image;
    private Image water1Image;
    private Image water2Image;
    private Image water3Image;
    private Image water4Image;
    private Image water5Image;
    private Image water6Image;
    private Image water7Image;
    private Image water8Image;
    private Image actImage;
    private Image act1Image;
    private Image act2Image;
    private Image act3Image;
    private Image ship1Image;
    private Image ship2Image;
    private Image mapImage;
    private Image sea1Image;
    private Image sea2Image;
    /**
     * Filled from /bollut/0.png to /bollut/4.png at the very end of loadLevelResources. Any
     * earlier image that fails to load leaves every slot null.
     */
    private Image[] bollutFrames;
    /**
     * Holds ten ship parts from /ship/0.png to /ship/9.png. drawBossPlane uses images 0 to 4 for a
     * horizontal ship and 9 down to 5 for a vertical one.
     */
    private Image[] objectImages;
    private Image lite1Image;
    private Image lite2Image;
    private Image lite3Image;
    private Image lite4Image;
    private Image lite5Image;
    private Image lite6Image;
    private Image lite7Image;
    private Image lite8Image;
    private Image lite9Image;
    private Image lite10Image;

    /**
     * Allocates the ship arrays and both image arrays before calling loadLevelResources, because
     * that method writes into objectImages and bollutFrames. With a null array, the resulting
     * exception would be swallowed by that method's catch and the images would stay unloaded.
     */
    public GameCanvas(Ship240 midlet) {
        int[] states = new int[5];
        states[1] = 1;
        this.shipStates = states;
        int[] indices = new int[5];
        indices[1] = -1;
        indices[2] = -1;
        indices[3] = -1;
        indices[4] = -1;
        this.shipIndices = indices;
        this.bollutFrames = new Image[5];
        this.objectImages = new Image[10];
        this.midlet = midlet;
        this.random = new Random();
        this.loadLevelResources();
        this.started = false;
        try {
            // Each player is created from a MIDI resource and then prefetched, so that starting it
            // later needs less setup. The realize call after prefetch adds nothing, since a
            // prefetched player is already realized.
            this.bgSoundPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/splash.mid"), "audio/midi");
            this.bgSoundPlayer.prefetch();
            this.bgSoundPlayer.realize();
            this.sirenSoundPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/blast.mid"), "audio/midi");
            this.sirenSoundPlayer.prefetch();
            this.sirenSoundPlayer.realize();
        }
        catch (IOException ioe) {
            // The failure is only printed. The canvas is still built, but without one or both
            // sound players.
            System.out.println("" + ioe);
        }
        catch (MediaException mediaException) {
            mediaException.printStackTrace();
        }
    }

    /**
     * Loads every image in one try block, in a fixed order. The first image that fails to load
     * stops the rest, so every field assigned after it stays null and the failure is never
     * reported.
     */
    private void loadLevelResources() {
        try {
            this.mapImage = Image.createImage("/map.png");
            this.sea1Image = Image.createImage("/sea1.png");
            this.sea2Image = Image.createImage("/sea2.png");
            Image.createImage("/sea3.png");
            this.sea4Image = Image.createImage("/sea4.png");
            this.actImage = Image.createImage("/act.png");
            this.act1Image = Image.createImage("/act1.png");
            this.act2Image = Image.createImage("/act2.png");
            this.act3Image = Image.createImage("/act3.png");
            Image.createImage("/shot.png");
            this.water1Image = Image.createImage("/water/1.png");
            this.water2Image = Image.createImage("/water/2.png");
            this.water3Image = Image.createImage("/water/3.png");
            this.water4Image = Image.createImage("/water/4.png");
            this.water5Image = Image.createImage("/water/5.png");
            this.water6Image = Image.createImage("/water/6.png");
            this.water7Image = Image.createImage("/water/7.png");
            this.water8Image = Image.createImage("/water/8.png");
            Image.createImage("/water/9.png");
            Image.createImage("/water/10.png");
            Image.createImage("/water/11.png");
            Image.createImage("/water/12.png");
            Image.createImage("/water/13.png");
            Image.createImage("/water/14.png");
            this.blast1Image = Image.createImage("/blast/1.png");
            Image.createImage("/blast/2.png");
            this.blast3Image = Image.createImage("/blast/3.png");
            this.blast4Image = Image.createImage("/blast/4.png");
            this.blast5Image = Image.createImage("/blast/5.png");
            this.blast6Image = Image.createImage("/blast/6.png");
            Image.createImage("/blast/7.png");
            this.blast8Image = Image.createImage("/blast/8.png");
            this.blast9Image = Image.createImage("/blast/9.png");
            this.blast10Image = Image.createImage("/blast/10.png");
            this.blast11Image = Image.createImage("/blast/11.png");
            this.blast12Image = Image.createImage("/blast/12.png");
            // The ten ship-part images load after all the blast frames. A failure among the blasts
            // therefore leaves objectImages entirely null.
            for (int i = 0; i < 10; ++i) {
                this.objectImages[i] = Image.createImage("/ship/" + i + ".png");
            }
            this.l1Image = Image.createImage("/l1.png");
            this.l2Image = Image.createImage("/l2.png");
            this.l3Image = Image.createImage("/l3.png");
            this.bm6Image = Image.createImage("/bollut/bm6.png");
            this.bm7Image = Image.createImage("/bollut/bm7.png");
            this.bm8Image = Image.createImage("/bollut/bm8.png");
            this.bm9Image = Image.createImage("/bollut/bm9.png");
            this.bm10Image = Image.createImage("/bollut/bm10.png");
            this.bm11Image = Image.createImage("/bollut/bm11.png");
            this.lite1Image = Image.createImage("/ship/lite1.png");
            this.lite2Image = Image.createImage("/ship/lite2.png");
            this.lite3Image = Image.createImage("/ship/lite3.png");
            this.lite4Image = Image.createImage("/ship/lite4.png");
            this.lite5Image = Image.createImage("/ship/lite5.png");
            this.lite6Image = Image.createImage("/ship/lite6.png");
            this.lite7Image = Image.createImage("/ship/lite7.png");
            this.lite8Image = Image.createImage("/ship/lite8.png");
            this.lite9Image = Image.createImage("/ship/lite9.png");
            this.lite10Image = Image.createImage("/ship/lite10.png");
            this.birdImage = Image.createImage("/bird.png");
            for (int i = 0; i < 5; ++i) {
                this.bollutFrames[i] = Image.createImage("/bollut/" + i + ".png");
            }
        }
        catch (Exception e) {
            // missing images are ignored
        }
    }

    /**
     * Chooses the two man images by midlet.state.level. Levels 0 to 2 each have their own pair,
     * and any other level keeps the pair loaded before. ship1Image and ship2Image load only if the
     * man images loaded, since they share the same try block.
     */
    final void loadMenuResources() {
        try {
            switch (this.midlet.state.level) {
                case 0: {
                    this.manImage1 = Image.createImage("/man/level1man1.png");
                    this.manImage2 = Image.createImage("/man/level1man2.png");
                    break;
                }
                case 1: {
                    this.manImage1 = Image.createImage("/man/level2man1.png");
                    this.manImage2 = Image.createImage("/man/level2man2.png");
                    break;
                }
                case 2: {
                    this.manImage1 = Image.createImage("/man/level3man1.png");
                    this.manImage2 = Image.createImage("/man/level3man2.png");
                    break;
                }
            }
            this.ship1Image = Image.createImage("/ship/ship1.png");
            this.ship2Image = Image.createImage("/ship/ship2.png");
        }
        catch (Exception exception) {
            // missing images are ignored
        }
    }

    /**
     * Prepares a new round by clearing the grids, shot and hit counters and ship cells, restarting
     * the bird, and placing the two grids on screen according to side.
     */
    public final void resetGame() {
        if (this.midlet.state.stage == 0) {
            this.levelGridData = new Hashtable();
            this.gridEntryCount = 0;
            this.gridEnumeration = this.levelGridData.elements();
        }
        this.turnCounter = 0;
        this.enemyShotCount = 0;
        this.enemyHitCount = 0;
        this.splashFrame = 0;
        this.playerTurn = true;
        this.dockAnimActive = true;
        this.fireActive = false;
        this.blasting = false;
        this.blastFrame = 0;
        this.waveX = 0;
        int[] indices = new int[5];
        indices[1] = -1;
        indices[2] = -1;
        indices[3] = -1;
        indices[4] = -1;
        this.shipIndices = indices;
        this.playerGrid = new int[101];
        this.enemyGrid = new int[101];
        this.playerShots = new int[101];
        this.enemyShots = new int[101];
        this.shipCell1 = -1;
        this.shipCell2 = -1;
        this.shipCell3 = -1;
        this.shipCell4 = -1;
        this.shipCell5 = -1;
        // The bird restarts at x = -30, left of the canvas's left edge, and at y = 240.
        this.birdX = -30;
        this.birdY = 240;
        this.birdFrame = 0;
        this.paused = false;
        this.cursorIndex = 43;
        this.playerSunkCount = 0;
        this.enemySunkCount = 0;
        this.lastHitIndex = -1;
        this.lastHitCount = 0;
        // Both branches set shotTimer to 45, so the level only decides whether bonusShots is set.
        if (this.midlet.state.level < 2) {
            this.shotTimer = 45;
        } else {
            this.shotTimer = 45;
            this.bonusShots = 5;
        }
        // the two grids swap places depending on the side
        if (this.side == 0) {
            // For side 0, headerX + bossGridOffsetX = 224 - 256 = -32 and headerY +
            // bossGridOffsetY = 292 - 128 = 164. For any other side the same sums are 0 - 32 = -32
            // and 180 - 16 = 164. The boss ship is therefore drawn at the same screen spot either
            // way, and the enemy header plus the other-grid offset gives the same (-32, 164) pair.
            this.headerX = 224;
            this.headerY = 292;
            this.enemyHeaderX = 0;
            this.enemyHeaderY = 180;
            this.bossGridOffsetX = -256;
            this.bossGridOffsetY = -128;
            this.otherGridOffsetX = -32;
            this.otherGridOffsetY = -16;
            this.targetGridOffsetX = -256;
            this.targetGridOffsetY = -128;
            // The early return keeps the side 0 values from being overwritten by the assignments
            // below.
            return;
        }
        this.headerX = 0;
        this.headerY = 180;
        this.enemyHeaderX = 224;
        this.enemyHeaderY = 292;
        this.bossGridOffsetX = -32;
        this.bossGridOffsetY = -16;
        this.otherGridOffsetX = -256;
        this.otherGridOffsetY = -128;
        this.targetGridOffsetX = -32;
        this.targetGridOffsetY = -16;
    }

    // Draws a five-part ship on the isometric grid, horizontally (direction 1) or vertically
    // (direction 2), starting at grid cell `cell` and skipping the parts given by `startPart`.
    private void drawBossPlane(Graphics g, int direction, int cell, int startPart) {
        // Each part sits at a cell c with column c % 10 and row c / 10. Because + binds tighter
        // than <<, x adds (column + row) * 16, and y adds (row - column) * 8 minus 32. Both sit on
        // top of the header, boss offset and wave values, and anchor 20 is TOP | LEFT. For cell 23
        // (row 2, column 3) that adds 80 to x and -8 - 32 = -40 to y. A direction other than 1 or
        // 2, or a startPart outside 0 to 4, draws nothing.
        switch (direction) {
            // Horizontal parts go in cells cell to cell + 4, one column to the right each.
            // startPart k draws parts k to 4 with images k to 4, so larger values drop parts from
            // the start. All five stay in one row only when cell % 10 is 5 or less. From column 6
            // up, (cell + k) % 10 wraps, e.g. cell 7 puts part 3 at cell 10, which is row 1,
            // column 0.
            case 1: {
                switch (startPart) {
                    case 0: {
                        // Only the first part uses the nudges +5 and +25. The later parts use +22
                        // with x nudges from -2 to -10, which line each image up against its
                        // neighbour.
                        g.drawImage(this.objectImages[0], this.headerX + 5 + this.bossGridOffsetX + this.waveX + (cell % 10 + cell / 10 << 4), this.headerY + 25 + this.bossGridOffsetY + this.waveY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[1], this.headerX - 2 + this.bossGridOffsetX + this.waveX + ((cell + 1) % 10 + (cell + 1) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 1) % 10 << 3) + ((cell + 1) / 10 << 3), 20);
                        g.drawImage(this.objectImages[2], this.headerX - 10 + this.bossGridOffsetX + this.waveX + ((cell + 2) % 10 + (cell + 2) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 2) % 10 << 3) + ((cell + 2) / 10 << 3), 20);
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.bossGridOffsetX + this.waveX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.bossGridOffsetX + this.waveX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 1: {
                        g.drawImage(this.objectImages[1], this.headerX - 2 + this.bossGridOffsetX + this.waveX + ((cell + 1) % 10 + (cell + 1) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 1) % 10 << 3) + ((cell + 1) / 10 << 3), 20);
                        g.drawImage(this.objectImages[2], this.headerX - 10 + this.bossGridOffsetX + this.waveX + ((cell + 2) % 10 + (cell + 2) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 2) % 10 << 3) + ((cell + 2) / 10 << 3), 20);
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.bossGridOffsetX + this.waveX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.bossGridOffsetX + this.waveX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 2: {
                        g.drawImage(this.objectImages[2], this.headerX - 10 + this.bossGridOffsetX + this.waveX + ((cell + 2) % 10 + (cell + 2) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 2) % 10 << 3) + ((cell + 2) / 10 << 3), 20);
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.bossGridOffsetX + this.waveX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.bossGridOffsetX + this.waveX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 3: {
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.bossGridOffsetX + this.waveX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.bossGridOffsetX + this.waveX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 4: {
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.bossGridOffsetX + this.waveX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                    }
                }
                break;
            }
            // Vertical parts go in cells cell, cell + 10, up to cell + 40, one row down each and
            // all in the same column, drawn with images 9 down to 5. Unlike the horizontal case,
            // startPart k keeps the first 5 - k parts and drops from the far end. For example,
            // startPart 2 draws images 9, 8 and 7 at cell, cell + 10 and cell + 20. A start row
            // above 5 puts the last part beyond row 9.
            case 2: {
                switch (startPart) {
                    case 0: {
                        // The head image 9 is the only part with x nudge +10 and y nudge +20. The
                        // other parts use smaller x nudges and y nudges from 20 to 23.
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.bossGridOffsetX + this.waveX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.bossGridOffsetY + this.waveY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.bossGridOffsetX + this.waveX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        g.drawImage(this.objectImages[7], this.headerX + 5 + this.bossGridOffsetX + this.waveX + ((cell + 20) % 10 + (cell + 20) / 10 << 4), this.headerY + 21 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 20) % 10 << 3) + ((cell + 20) / 10 << 3), 20);
                        g.drawImage(this.objectImages[6], this.headerX + 4 + this.bossGridOffsetX + this.waveX + ((cell + 30) % 10 + (cell + 30) / 10 << 4), this.headerY + 20 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 30) % 10 << 3) + ((cell + 30) / 10 << 3), 20);
                        g.drawImage(this.objectImages[5], this.headerX + 2 + this.bossGridOffsetX + this.waveX + ((cell + 40) % 10 + (cell + 40) / 10 << 4), this.headerY + 23 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 40) % 10 << 3) + ((cell + 40) / 10 << 3), 20);
                        break;
                    }
                    case 1: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.bossGridOffsetX + this.waveX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.bossGridOffsetY + this.waveY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.bossGridOffsetX + this.waveX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        g.drawImage(this.objectImages[7], this.headerX + 5 + this.bossGridOffsetX + this.waveX + ((cell + 20) % 10 + (cell + 20) / 10 << 4), this.headerY + 21 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 20) % 10 << 3) + ((cell + 20) / 10 << 3), 20);
                        g.drawImage(this.objectImages[6], this.headerX + 4 + this.bossGridOffsetX + this.waveX + ((cell + 30) % 10 + (cell + 30) / 10 << 4), this.headerY + 20 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 30) % 10 << 3) + ((cell + 30) / 10 << 3), 20);
                        break;
                    }
                    case 2: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.bossGridOffsetX + this.waveX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.bossGridOffsetY + this.waveY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.bossGridOffsetX + this.waveX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        g.drawImage(this.objectImages[7], this.headerX + 5 + this.bossGridOffsetX + this.waveX + ((cell + 20) % 10 + (cell + 20) / 10 << 4), this.headerY + 21 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 20) % 10 << 3) + ((cell + 20) / 10 << 3), 20);
                        break;
                    }
                    case 3: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.bossGridOffsetX + this.waveX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.bossGridOffsetY + this.waveY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.bossGridOffsetX + this.waveX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.bossGridOffsetY + this.waveY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        break;
                    }
                    case 4: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.bossGridOffsetX + this.waveX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.bossGridOffsetY + this.waveY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                    }
                }
            }
        }
    }
}
