/*
 * Keeps the state, images and MIDI sounds of a two-grid battle screen and draws a five-part ship
 * onto an isometric 10-by-10 grid with the lcdui Graphics API. The constructor builds the ship
 * arrays and loads the level images through loadLevelResources, then prepares two sound players.
 * loadManImages picks art by the current level, so it must run after ship.mainCanvas.selectedMap is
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
	 * When true, paint draws only the pause strip and returns, so nothing else is repainted.
	 */
    /**
     * Flags and counters start at false or zero. resetGame restores only some of them, such as
     * paused, battleLost, battleWon, battleRunning, canPlace and the counters it names. Any
     * other flag keeps its value from the previous round until code elsewhere clears it.
     */
    boolean paused;
    boolean roundOver;
    boolean shipSelected;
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
    boolean lightOn;
    boolean mapShown;
    boolean levelDone;
    boolean scoreShown;
    boolean exitRequested;
    private int animFrame;
    int shotCount;
    int hitCount;
    int overlayBaseX;
    int overlayBaseY;
    int bulletCount;
    int shotsFired;
    int shotsHit;
    int score;
    int ammo;
    int enemyCount;
    int fuel;
    int pointer;
    /**
     * Set to 5 by resetGame only when the level is 2 or higher. At lower levels it keeps whatever
     * value it already had.
     */
    private int bonusShots;
    int selectedRow;
    int selectedCol;
    int targetRow;
    int targetCol;
    int lastHitCell;
    int lastHitCount;
    int shipsLost;
    int shipsSunk;
    int shotTimer;
    /**
     * resetGame chooses the other-grid, target-grid and boss-grid offsets from direction. The boss and
     * target offsets are always set to the same pair.
     */
    int otherGridOffsetX;
    int otherGridOffsetY;
    int headerX;
    int headerY;
    int moveStep;
    int selectedShip;
    int shipDirection;
    int placedShips;
    private int blastX;
    private int blastY;
    private int splashX;
    private int splashY;
    private int lightFrame;
    private int birdSpeed;
    private int menuIndex;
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
    /**
     * Each of these three arrays has 18 slots that start at -1. They are created once with the
     * canvas and resetGame never refills them, so values written into them persist across rounds.
     */
    int[] shipSlots = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] bulletSlots = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] bombSlots = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Replaced with an empty table, with cellEnumeration taken again over it, only when the stage
     * is 0. At any other stage the existing table carries over into the next round.
     */
    Hashtable savedScores;
        /**
         * Started by the explosion routine on a frame whose counter is 1 while sound mode is 0.
         */
    /**
     * If the constructor hits an IOException or MediaException, the player being created when it
     * happened stays null. If only the second player fails, the first one stays set.
     */
    private Player bgSoundPlayer;
    private Player sirenSoundPlayer;
    /**
     * Must be set before placeShips reaches the random-ship branch, because tryPlaceShip draws
     * both the cell and the orientation from it.
     */
    Random random;
	/**
	 * Six blast frames, stepped two paints apiece in state 3.
	 */
    private Image bm6Image;
    private Image bm7Image;
    private Image bm8Image;
    private Image bm9Image;
    private Image bm10Image;
    private Image bm11Image;
    private Image birdImage;
    private Image l1Image;
    private Image l2Image;
    private Image l3Image;
    private Image sea4Image;
    /**
     * Used in pairs by drawStage, one upper and one lower image per stage: 1/9, 3/10, 4/11, 5/12,
     * then 6/8.
     */
    private Image blast1Image;
    private Image blast4Image;
    private Image blast5Image;
    private Image blast6Image;
    private Image blast9Image;
    private Image blast10Image;
    private Image blast12Image;
    private Image water3Image;
    /**
     * Small burst sprite scattered through the particle frames from pending 9 up to 23.
     */
    private Image water6Image;
    /**
     * Fragment sprite drawn in every particle frame from pending 9 through 29.
     */
    private Image water7Image;
    private Image actImage;
    private Image act1Image;
    private Image act2Image;
    private Image act3Image;
    private Image ship1Image;
    private Image ship2Image;
    private Image mapImage;
    private Image sea1Image;
	/**
	 * Five firework frames, indexed 0..4 in states 13 and 15.
	 */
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

    /**
     * Allocates the ship arrays and both image arrays before calling loadLevelResources, because
     * that method writes into objectImages and bollutFrames. With a null array, the resulting
     * exception would be swallowed by that method's catch and the images would stay unloaded.
     */
    public GameCanvas(Ship240 ship) {
        int[] states = new int[5];
        states[1] = 1;
        this.baseOrder = states;
        int[] indices = new int[5];
        indices[1] = -1;
        indices[2] = -1;
        indices[3] = -1;
        indices[4] = -1;
        this.activeSlots = indices;
        this.bollutFrames = new Image[5];
        this.objectImages = new Image[10];
        this.ship = ship;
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
            this.topBarImage = Image.createImage("/sea2.png");
            Image.createImage("/sea3.png");
            this.sea4Image = Image.createImage("/sea4.png");
            this.actImage = Image.createImage("/act.png");
            this.act1Image = Image.createImage("/act1.png");
            this.act2Image = Image.createImage("/act2.png");
            this.act3Image = Image.createImage("/act3.png");
            Image.createImage("/shot.png");
            this.explImg1 = Image.createImage("/water/1.png");
            this.explImg2 = Image.createImage("/water/2.png");
            this.water3Image = Image.createImage("/water/3.png");
            this.explImg4 = Image.createImage("/water/4.png");
            this.explImg5 = Image.createImage("/water/5.png");
            this.water6Image = Image.createImage("/water/6.png");
            this.water7Image = Image.createImage("/water/7.png");
            this.smokeImg = Image.createImage("/water/8.png");
            Image.createImage("/water/9.png");
            Image.createImage("/water/10.png");
            Image.createImage("/water/11.png");
            Image.createImage("/water/12.png");
            Image.createImage("/water/13.png");
            Image.createImage("/water/14.png");
            this.blast1Image = Image.createImage("/blast/1.png");
            Image.createImage("/blast/2.png");
            this.blastFrame3 = Image.createImage("/blast/3.png");
            this.blast4Image = Image.createImage("/blast/4.png");
            this.blast5Image = Image.createImage("/blast/5.png");
            this.blast6Image = Image.createImage("/blast/6.png");
            Image.createImage("/blast/7.png");
            this.blastFrame8 = Image.createImage("/blast/8.png");
            this.blast9Image = Image.createImage("/blast/9.png");
            this.blast10Image = Image.createImage("/blast/10.png");
            this.blastFrame11 = Image.createImage("/blast/11.png");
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
            this.liteFrame1 = Image.createImage("/ship/lite1.png");
            this.liteFrame2 = Image.createImage("/ship/lite2.png");
            this.liteFrame3 = Image.createImage("/ship/lite3.png");
            this.liteFrame4 = Image.createImage("/ship/lite4.png");
            this.liteFrame5 = Image.createImage("/ship/lite5.png");
            this.liteFrame6 = Image.createImage("/ship/lite6.png");
            this.liteFrame7 = Image.createImage("/ship/lite7.png");
            this.liteFrame8 = Image.createImage("/ship/lite8.png");
            this.liteFrame9 = Image.createImage("/ship/lite9.png");
            this.liteFrame10 = Image.createImage("/ship/lite10.png");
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
     * Chooses the two man images by ship.mainCanvas.selectedMap. Levels 0 to 2 each have their own pair,
     * and any other level keeps the pair loaded before. ship1Image and ship2Image load only if the
     * man images loaded, since they share the same try block.
     */
    final void loadManImages() {
        try {
            switch (this.ship.mainCanvas.selectedMap) {
                case 0: {
                    this.imageEven = Image.createImage("/man/level1man1.png");
                    this.imageOdd = Image.createImage("/man/level1man2.png");
                    break;
                }
                case 1: {
                    this.imageEven = Image.createImage("/man/level2man1.png");
                    this.imageOdd = Image.createImage("/man/level2man2.png");
                    break;
                }
                case 2: {
                    this.imageEven = Image.createImage("/man/level3man1.png");
                    this.imageOdd = Image.createImage("/man/level3man2.png");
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
     * the bird, and placing the two grids on screen according to direction.
     */
    public final void resetGame() {
        if (this.ship.mainCanvas.startCount == 0) {
            this.savedScores = new Hashtable();
            this.pointer = 0;
            this.cellEnumeration = this.savedScores.elements();
        }
        this.lastScore = 0;
        this.shotsFired = 0;
        this.shotsHit = 0;
        this.pending = 0;
        this.canPlace = true;
        this.battleRunning = true;
        this.battleLost = false;
        this.battleWon = false;
        this.ammo2 = 0;
        this.boardOffsetX = 0;
        int[] indices = new int[5];
        indices[1] = -1;
        indices[2] = -1;
        indices[3] = -1;
        indices[4] = -1;
        this.activeSlots = indices;
        this.cellTypes = new int[101];
        this.fireMap = new int[101];
        this.angleHistory = new int[101];
        this.opponentShips = new int[101];
        this.dirOne = -1;
        this.dirTwo = -1;
        this.dirThree = -1;
        this.dirStart = -1;
        this.lastHitTimer = -1;
        // The bird restarts at x = -30, left of the canvas's left edge, and at y = 240.
        this.overlayBaseX = -30;
        this.overlayBaseY = 240;
        this.bulletCount = 0;
        this.paused = false;
        this.cursor = 43;
        this.shipsLost = 0;
        this.shipsSunk = 0;
        this.lastHitCell = -1;
        this.lastHitCount = 0;
        // Both branches set shotTimer to 45, so the level only decides whether bonusShots is set.
        if (this.ship.mainCanvas.selectedMap < 2) {
            this.shotTimer = 45;
        } else {
            this.shotTimer = 45;
            this.bonusShots = 5;
        }
        // the two grids swap places depending on the side
        if (this.direction == 0) {
            // For direction 0, headerX + offsetX2 = 224 - 256 = -32 and headerY +
            // offsetY2 = 292 - 128 = 164. For any other direction the same sums are 0 - 32 = -32
            // and 180 - 16 = 164. The boss ship is therefore drawn at the same screen spot either
            // way, and the enemy header plus the other-grid offset gives the same (-32, 164) pair.
            this.headerX = 224;
            this.headerY = 292;
            this.opponentGridX = 0;
            this.opponentGridY = 180;
            this.offsetX2 = -256;
            this.offsetY2 = -128;
            this.otherGridOffsetX = -32;
            this.otherGridOffsetY = -16;
            this.originX = -256;
            this.originY = -128;
            // The early return keeps the direction 0 values from being overwritten by the assignments
            // below.
            return;
        }
        this.headerX = 0;
        this.headerY = 180;
        this.opponentGridX = 224;
        this.opponentGridY = 292;
        this.offsetX2 = -32;
        this.offsetY2 = -16;
        this.otherGridOffsetX = -256;
        this.otherGridOffsetY = -128;
        this.originX = -32;
        this.originY = -16;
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
                        g.drawImage(this.objectImages[0], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + (cell % 10 + cell / 10 << 4), this.headerY + 25 + this.offsetY2 + this.boardOffsetY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[1], this.headerX - 2 + this.offsetX2 + this.boardOffsetX + ((cell + 1) % 10 + (cell + 1) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 1) % 10 << 3) + ((cell + 1) / 10 << 3), 20);
                        g.drawImage(this.objectImages[2], this.headerX - 10 + this.offsetX2 + this.boardOffsetX + ((cell + 2) % 10 + (cell + 2) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 2) % 10 << 3) + ((cell + 2) / 10 << 3), 20);
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.offsetX2 + this.boardOffsetX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.offsetX2 + this.boardOffsetX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 1: {
                        g.drawImage(this.objectImages[1], this.headerX - 2 + this.offsetX2 + this.boardOffsetX + ((cell + 1) % 10 + (cell + 1) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 1) % 10 << 3) + ((cell + 1) / 10 << 3), 20);
                        g.drawImage(this.objectImages[2], this.headerX - 10 + this.offsetX2 + this.boardOffsetX + ((cell + 2) % 10 + (cell + 2) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 2) % 10 << 3) + ((cell + 2) / 10 << 3), 20);
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.offsetX2 + this.boardOffsetX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.offsetX2 + this.boardOffsetX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 2: {
                        g.drawImage(this.objectImages[2], this.headerX - 10 + this.offsetX2 + this.boardOffsetX + ((cell + 2) % 10 + (cell + 2) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 2) % 10 << 3) + ((cell + 2) / 10 << 3), 20);
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.offsetX2 + this.boardOffsetX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.offsetX2 + this.boardOffsetX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 3: {
                        g.drawImage(this.objectImages[3], this.headerX - 10 + this.offsetX2 + this.boardOffsetX + ((cell + 3) % 10 + (cell + 3) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 3) % 10 << 3) + ((cell + 3) / 10 << 3), 20);
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.offsetX2 + this.boardOffsetX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
                        break;
                    }
                    case 4: {
                        g.drawImage(this.objectImages[4], this.headerX - 7 + this.offsetX2 + this.boardOffsetX + ((cell + 4) % 10 + (cell + 4) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 4) % 10 << 3) + ((cell + 4) / 10 << 3), 20);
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
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.offsetX2 + this.boardOffsetX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.offsetY2 + this.boardOffsetY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        g.drawImage(this.objectImages[7], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + ((cell + 20) % 10 + (cell + 20) / 10 << 4), this.headerY + 21 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 20) % 10 << 3) + ((cell + 20) / 10 << 3), 20);
                        g.drawImage(this.objectImages[6], this.headerX + 4 + this.offsetX2 + this.boardOffsetX + ((cell + 30) % 10 + (cell + 30) / 10 << 4), this.headerY + 20 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 30) % 10 << 3) + ((cell + 30) / 10 << 3), 20);
                        g.drawImage(this.objectImages[5], this.headerX + 2 + this.offsetX2 + this.boardOffsetX + ((cell + 40) % 10 + (cell + 40) / 10 << 4), this.headerY + 23 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 40) % 10 << 3) + ((cell + 40) / 10 << 3), 20);
                        break;
                    }
                    case 1: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.offsetX2 + this.boardOffsetX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.offsetY2 + this.boardOffsetY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        g.drawImage(this.objectImages[7], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + ((cell + 20) % 10 + (cell + 20) / 10 << 4), this.headerY + 21 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 20) % 10 << 3) + ((cell + 20) / 10 << 3), 20);
                        g.drawImage(this.objectImages[6], this.headerX + 4 + this.offsetX2 + this.boardOffsetX + ((cell + 30) % 10 + (cell + 30) / 10 << 4), this.headerY + 20 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 30) % 10 << 3) + ((cell + 30) / 10 << 3), 20);
                        break;
                    }
                    case 2: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.offsetX2 + this.boardOffsetX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.offsetY2 + this.boardOffsetY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        g.drawImage(this.objectImages[7], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + ((cell + 20) % 10 + (cell + 20) / 10 << 4), this.headerY + 21 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 20) % 10 << 3) + ((cell + 20) / 10 << 3), 20);
                        break;
                    }
                    case 3: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.offsetX2 + this.boardOffsetX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.offsetY2 + this.boardOffsetY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                        g.drawImage(this.objectImages[8], this.headerX + 5 + this.offsetX2 + this.boardOffsetX + ((cell + 10) % 10 + (cell + 10) / 10 << 4), this.headerY + 22 + this.offsetY2 + this.boardOffsetY - 32 - ((cell + 10) % 10 << 3) + ((cell + 10) / 10 << 3), 20);
                        break;
                    }
                    case 4: {
                        g.drawImage(this.objectImages[9], this.headerX + 10 + this.offsetX2 + this.boardOffsetX + (cell % 10 + cell / 10 << 4), this.headerY + 20 + this.offsetY2 + this.boardOffsetY - 32 - (cell % 10 << 3) + (cell / 10 << 3), 20);
                    }
                }
            }
        }
    }

    /*
     * Places pictures and black cursor outlines on an isometric grid of two-digit cell numbers, and
     * moves the game to its next stage from the counts in the ship's score table. A cell number splits
     * into a units digit and a tens digit. Each unit step moves a point 16 pixels right and 8 up, and
     * each tens step moves it 16 right and 8 down. offsetX2 and offsetY2 shift every drawn point by
     * the same amount. drawNumber places an image at a cell passed in, while drawShape outlines the
     * cell held in the cursor field; both use one mapping, so they line up with each other.
     * advanceLevel only reads and bumps fields of ship.scoreTable, one stage per call.
     */
    /**
     * Set to 43 on every reset. With the row = cell / 10, column = cell % 10 layout used for grid
     * cells, that is row 4, column 3.
     */
	/**
	 * Cell passed to drawNumber while a ship with orientation -1 is still being placed.
	 */
    /**
     * Packed position, row times 10 plus column, passed as the first argument of every comparison
     * in arrange. For ammo2 4/5, 6/7 and 8/9 its result places slot 2, 3 or 4 respectively among
     * the others.
     */
    /**
     * Read as row * 10 + column, so cursor % 10 is the column.
     */
    /**
     * Anchor cell of the ship being placed; the ship runs five cells to the right of it or five
     * cells down from it, depending on ammo2.
     */
    /**
     * Cell number of the cursor outline, read only by drawShape. It is split the same way as the
     * value passed to drawNumber, with the units digit along one axis and the tens digit along the
     * other.
     */
    private int cursor;
    /**
     * Drawn by drawNumber for odd keys, with its top-left corner 10 pixels right of the cell point
     * and 13 above it.
     */
    private Image imageOdd;
    /**
     * Drawn by drawNumber for even keys, with its top-left corner 5 pixels right of the cell point
     * and 44 above it, so it sits higher than the odd image.
     */
    private Image imageEven;

    boolean battleRunning;
    /**
     * Added to both coordinates of every image drawSprite draws, shifting all sprites together;
     * drawStage ignores them.
     */
	/**
	 * Board scroll in pixels. Its remainder mod 47 also offsets the water tiles.
	 */
    /**
     * Scroll offset of the grid; keys and moveOffset change it in pairs (16 on x with 8 on y), so
     * the two stay on the same isometric diagonal.
     */
    /**
     * Horizontal pan added to every x coordinate in drawNumber and drawShape; changing it moves
     * images and outlines together.
     */
    int offsetX2;
    /**
     * Vertical pan added to every y coordinate in both drawing methods.
     */
    int offsetY2;
    boolean frozen;
	/**
	 * When true, birdImage is drawn at overlayBaseX+cursorOffsetX, overlayBaseY+cursorOffsetY, above the
	 * boards but below the bars.
	 */
    boolean active;
    /**
     * Read only for mainCanvas.soundOff, which must be 0 before the player is started.
     */
    /**
     * Gives access to mainCanvas, scoreCanvas, adManager, gameTask and display.
     */
    /**
     * advanceLevel reads kills, hits and stage through ship.scoreTable and increments stage in
     * place, so ship must be set before that method runs.
     */
    Ship240 ship;

    // Draws an image at the isometric grid cell given by value (units digit and tens digit);
    // even keys use imageEven, odd keys imageOdd.
    private void drawNumber(Graphics g, int x, int y, int key, int value) {
        // Units digit: each unit moves the point 16 pixels right and 8 up. Java's remainder keeps
        // the sign, so a negative value gives negative digits and moves the point the other way.
        int digit = value % 10;
        // Tens digit: each ten moves the point 16 right and 8 down. A value of 100 or more just
        // yields a tens figure above 9 and lands further along that axis.
        int tens = value / 10;
        // Keys outside 0 to 9 match no case, and the method returns without drawing.
        switch (key) {
            case 0:
                // The shift binds looser than the plus, so (tens + digit << 4) is (tens + digit) *
                // 16, and the y terms -69 + 25 total -44. Anchor 20 is Graphics.TOP |
                // Graphics.LEFT. For value 23: digit 3 and tens 2 give x + 85 + offsetX2 and 16 -
                // 24 + y - 44 + offsetY2 = y - 52 + offsetY2.
                g.drawImage(imageEven, (tens + digit << 4) + x + 5 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 69 + 25 + offsetY2, 20);
                return;
            case 1:
                // Same cell point as the even case, but with offsets +10 and -38 + 25 = -13. For
                // value 23 the image lands at x + 90 + offsetX2, y - 21 + offsetY2.
                g.drawImage(imageOdd,  (tens + digit << 4) + x + 10 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 38 + 25 + offsetY2, 20);
                return;
            // Cases 2 to 9 repeat case 0 or case 1 exactly, so changing one placement means
            // changing it in every case of that parity.
            case 2:
                g.drawImage(imageEven, (tens + digit << 4) + x + 5 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 69 + 25 + offsetY2, 20);
                return;
            case 3:
                g.drawImage(imageOdd,  (tens + digit << 4) + x + 10 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 38 + 25 + offsetY2, 20);
                return;
            case 4:
                g.drawImage(imageEven, (tens + digit << 4) + x + 5 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 69 + 25 + offsetY2, 20);
                return;
            case 5:
                g.drawImage(imageOdd,  (tens + digit << 4) + x + 10 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 38 + 25 + offsetY2, 20);
                return;
            case 6:
                g.drawImage(imageEven, (tens + digit << 4) + x + 5 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 69 + 25 + offsetY2, 20);
                return;
            case 7:
                g.drawImage(imageOdd,  (tens + digit << 4) + x + 10 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 38 + 25 + offsetY2, 20);
                return;
            case 8:
                g.drawImage(imageEven, (tens + digit << 4) + x + 5 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 69 + 25 + offsetY2, 20);
                return;
            case 9:
                g.drawImage(imageOdd,  (tens + digit << 4) + x + 10 + offsetX2,
                                       (tens << 3) - (digit << 3) + y - 38 + 25 + offsetY2, 20);
                return;
        }
    }

    // Outlines, in black, a parallelogram at the isometric grid cell of the cursor;
    // even keys slant it upward, odd keys downward.
    private void drawShape(Graphics g, int x, int y, int key) {
        // The colour is set before the switch and stays on g afterwards. Later drawing by the
        // caller is therefore black too, even when the key matches no case.
        g.setColor(0, 0, 0);
        switch (key) {
            case 0:
                // Every line starts from one cell point P = ((c % 10 + c / 10) * 16 + x +
                // offsetX2, (c / 10) * 8 - (c % 10) * 8 + y + offsetY2), with c the cursor field,
                // not the key. For cursor 47, digit 7 and tens 4 give P = (176 + x + offsetX2, -24
                // + y + offsetY2). This edge runs from P to P + (80, -40), five unit-digit steps.
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2);

                // Short edge from P to P + (16, 8), one tens step.
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2);

                // Far short edge from P + (80, -40) to P + (96, -32), parallel to the previous
                // one.
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);

                // Closing long edge from P + (16, 8) to P + (96, -32). The four corners outline a
                // strip five units long and one tens step wide.
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96      + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);
                return;
            case 1:
                // Odd keys turn the strip the other way: this edge goes from P to P + (16, -8),
                // one unit-digit step.
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2);

                // Long edge from P to P + (80, 40), five tens steps, so the strip now runs along
                // the tens axis.
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2);

                // Parallel long edge from P + (16, -8) to P + (96, 32).
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);

                // Closing short edge from P + (80, 40) to P + (96, 32).
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);
                return;
            // Every even case from here on draws the same four edges as case 0, and every odd case
            // the same as case 1. A change to the outline has to be copied into all five cases of
            // its parity.
            case 2:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);
                return;
            case 3:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);
                return;
            case 4:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);
                return;
            case 5:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);
                return;
            case 6:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);
                return;
            case 7:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);
                return;
            case 8:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 32 + offsetY2);
                return;
            // Last listed key. Keys above 9 or below 0 skip every case, so only the colour change
            // takes effect.
            case 9:
                g.drawLine((cursor % 10 + cursor / 10 << 4) + x        + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 16   + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y       + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 16 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y - 8 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);

                g.drawLine((cursor % 10 + cursor / 10 << 4) + x + 80 + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 40 + offsetY2,
                           (cursor % 10 + cursor / 10 << 4) + x + 96     + offsetX2,
                           (cursor / 10 << 3) - (cursor % 10 << 3) + y + 32 + offsetY2);
                return;
        }
    }

    // Raises the stage by one once the kills and hits thresholds of the current stage are met.
    final void advanceLevel() {
        // Only stages 0 to 7 have a case; at stage 8 or above, or below 0, nothing changes. At
        // most one step is taken per call, so counts that already pass several thresholds need
        // repeated calls.
        switch (ship.scoreTable.stage) {
            case 0:
                // Thresholds grow with the stage: kills of at least ten times (stage + 1) and hits
                // of at least five times (stage + 1). Example: kills 12 and hits 5 at stage 0 move
                // the game to stage 1, and the next call then wants 20 and 10.
                if (ship.scoreTable.kills >= 10 && ship.scoreTable.hits >= 5) {
                    ++ship.scoreTable.stage;
                }
                return;
            case 1:
                if (ship.scoreTable.kills >= 20 && ship.scoreTable.hits >= 10) {
                    ++ship.scoreTable.stage;
                }
                return;
            case 2:
                if (ship.scoreTable.kills >= 30 && ship.scoreTable.hits >= 15) {
                    ++ship.scoreTable.stage;
                }
                return;
            case 3:
                if (ship.scoreTable.kills >= 40 && ship.scoreTable.hits >= 20) {
                    ++ship.scoreTable.stage;
                }
                return;
            case 4:
                // Here the hits test is strict: 25 hits is not enough and 26 is, while kills still
                // allow exactly 50.
                if (ship.scoreTable.kills >= 50 && ship.scoreTable.hits > 25) {
                    ++ship.scoreTable.stage;
                }
                return;
            case 5:
                if (ship.scoreTable.kills >= 60 && ship.scoreTable.hits >= 30) {
                    ++ship.scoreTable.stage;
                }
                return;
            case 6:
                // Both tests are strict from this stage on. 70 kills or 35 hits keep stage 6,
                // while 71 and 36 move it to 7.
                if (ship.scoreTable.kills > 70 && ship.scoreTable.hits > 35) {
                    ++ship.scoreTable.stage;
                }
                return;
            case 7:
                // Last step, to stage 8. It needs more than 80 kills and more than 40 hits, and no
                // case follows to move past 8.
                if (ship.scoreTable.kills > 80 && ship.scoreTable.hits > 40) {
                    ++ship.scoreTable.stage;
                }
                return;
        }
    }

    /*
     * Draws a timed explosion on an isometric grid that is 10 cells wide, on a MIDP Canvas. A single
     * counter, pending, chooses which fireball image and which burst of flash, debris and smoke
     * sprites appear. Every sprite is placed relative to the cell's screen position. The drawing
     * routine only reads the counter, so the caller must advance pending between repaints and call it
     * once per frame with the same cell and origin to play the sequence. A counter of 1 also starts
     * the background player when the ship's sound mode is 0.
     */
/*
     * Holds the sprite images, the player and the counter that the explosion routine reads. That
     * routine assigns none of these fields, so they are all set and advanced from outside it.
     */
    boolean enabledFlag;
    boolean activeFlag;
    /**
     * Cleared to 0 on every phase change made here (fire, moveOffset arriving, checkHit), so it
     * counts from the start of the current phase.
     */
    /**
     * Frame counter for the explosion. Values 4 to 25 pick a fireball image and odd values 9 to 31
     * pick a particle burst, so 0 to 3 and anything above 31 draw nothing. A value of 1 is also
     * the cue to start bgSoundPlayer.
     */
    int pending;
    /**
     * First of five fireball images shown in turn as pending rises; each is drawn with its own
     * fixed pixel offset from the cell position.
     */
    private Image explImg1;
    private Image explImg2;
    private Image explImg4;
    private Image explImg5;
    /**
     * Puff sprite that first appears at pending 23 and is the only thing left at 31.
     */
    private Image smokeImg;
    // Draws the explosion frame selected by the frame counter at a grid cell; the cell's
    // column (cell % 10) and row (cell / 10) are turned into isometric screen offsets.
    private void drawExplosion(Graphics graphics, int cell, int x, int y) {
        // Any exception from start(), including a null player, is caught and dropped, so sound
        // trouble never stops the frame from drawing. The test runs on every call, so start() is
        // called on each frame whose counter is 1.
        try { if (ship.mainCanvas.soundOff == 0 && pending == 1) bgSoundPlayer.start(); } catch(Exception e) {}
                // Fireball stage: half-open counter ranges pick one of five images, four counts
                // each for the first four and six for the last, so pending 4 to 7 uses explImg1
                // and 20 to 25 uses explImg5. Because + binds tighter than <<, x gains (column +
                // row) * 16 and y gains (row - column) * 8. For cell 23 (column 3, row 2) that is
                // x + 80 and y - 8. Anchor 20 is Graphics.TOP | Graphics.LEFT.
                if(this.pending >= 4 && this.pending < 8)
            graphics.drawImage(explImg1,  x + (cell % 10 + cell / 10 << 4), y - (cell % 10 << 3) + (cell / 10 << 3), 20);
        else
        if(this.pending >= 8 && this.pending < 12)
            graphics.drawImage(explImg2, (x - 4) + (cell % 10 + cell / 10 << 4), (y - 17) - (cell % 10 << 3) + (cell / 10 << 3), 20);
        else
        if(this.pending >= 12 && this.pending < 16)
            graphics.drawImage(water3Image, (x - 2) + (cell % 10 + cell / 10 << 4), (y - 12) - (cell % 10 << 3) + (cell / 10 << 3), 20);
        else
        if(this.pending >= 16 && this.pending < 20)
            graphics.drawImage(explImg4, (x - 3) + (cell % 10 + cell / 10 << 4), (y - 2) - (cell % 10 << 3) + (cell / 10 << 3), 20);
        else
        if(this.pending >= 20 && this.pending < 26)
            graphics.drawImage(explImg5, (x - 4) + (cell % 10 + cell / 10 << 4), (y + 1) - (cell % 10 << 3) + (cell / 10 << 3), 20);
        // Local copies of the sprites, origin, cell, graphics object and this; the particle code
        // below reads these, and they hold the same values as the fields and parameters.
        Image debris = water7Image;
        Image flash = water6Image;
        int baseY = y;
        int baseX = x;
        int tile = cell;
        Graphics gfx = graphics;
        GameCanvas self = this;
        // Particle stage: each test is strict at both ends, so it admits a single odd count (9
        // here, then 11, 13 and so on up to 31), and even counts get no particles. Each sprite
        // uses the same isometric cell offset as the fireball plus its own pixel offset, so the
        // whole burst moves with the cell.
        if(self.pending > 8 && self.pending < 10) {
            // First burst at 9: six flash and seven debris sprites packed tightly just right of
            // the origin, x +1 to +6 and y -13 to -21.
            gfx.drawImage(flash, baseX + 4 + (tile % 10 + tile / 10 << 4), baseY - 18 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 4 + (tile % 10 + tile / 10 << 4), baseY - 20 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 4 + (tile % 10 + tile / 10 << 4), baseY - 15 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 1 + (tile % 10 + tile / 10 << 4), baseY - 13 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 2 + (tile % 10 + tile / 10 << 4), baseY - 17 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 2 + (tile % 10 + tile / 10 << 4), baseY - 17 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 6 + (tile % 10 + tile / 10 << 4), baseY - 16 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 3 + (tile % 10 + tile / 10 << 4), baseY - 19 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 5 + (tile % 10 + tile / 10 << 4), baseY - 21 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 3 + (tile % 10 + tile / 10 << 4), baseY - 18 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 2 + (tile % 10 + tile / 10 << 4), baseY - 16 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 3 + (tile % 10 + tile / 10 << 4), baseY - 18 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 2 + (tile % 10 + tile / 10 << 4), baseY - 16 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 10 && self.pending < 12) {
            // At 11 the cluster widens and rises: debris now spans x -7 to +14 and climbs to y
            // -36.
            gfx.drawImage(flash, baseX + 9 + (tile % 10 + tile / 10 << 4), baseY - 29 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 2 + (tile % 10 + tile / 10 << 4), baseY - 29 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 5 + (tile % 10 + tile / 10 << 4), baseY - 26 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 1 + (tile % 10 + tile / 10 << 4), baseY - 21 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + (tile % 10 + tile / 10 << 4), baseY - 24 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 3 + (tile % 10 + tile / 10 << 4), baseY - 30 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 14 + (tile % 10 + tile / 10 << 4), baseY - 31 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 9 + (tile % 10 + tile / 10 << 4), baseY - 32 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 7 + (tile % 10 + tile / 10 << 4), baseY - 36 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 1 + (tile % 10 + tile / 10 << 4), baseY - 31 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 3 + (tile % 10 + tile / 10 << 4), baseY - 32 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 7 + (tile % 10 + tile / 10 << 4), baseY - 29 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 5 + (tile % 10 + tile / 10 << 4), baseY - 36 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 12 && self.pending < 14) {
            // At 13 the burst peaks: debris spreads from x -15 to +20 and its top reaches y -43,
            // the highest point in the sequence.
            gfx.drawImage(flash, baseX + 13 + (tile % 10 + tile / 10 << 4), baseY - 32 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + (tile % 10 + tile / 10 << 4), baseY - 34 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 5 + (tile % 10 + tile / 10 << 4), baseY - 31 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 2 + (tile % 10 + tile / 10 << 4), baseY - 26 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 8 + (tile % 10 + tile / 10 << 4), baseY - 31 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 4 + (tile % 10 + tile / 10 << 4), baseY - 36 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 20 + (tile % 10 + tile / 10 << 4), baseY - 36 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 13 + (tile % 10 + tile / 10 << 4), baseY - 40 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 6 + (tile % 10 + tile / 10 << 4), baseY - 43 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 4 + (tile % 10 + tile / 10 << 4), baseY - 41 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 3 + (tile % 10 + tile / 10 << 4), baseY - 39 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 15 + (tile % 10 + tile / 10 << 4), baseY - 36 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 10 + (tile % 10 + tile / 10 << 4), baseY - 43 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 14 && self.pending < 16) {
            // At 15 debris keeps spreading sideways, x -18 to +25, but its top drops from -43 to
            // -38, so the fragments start to fall.
            gfx.drawImage(flash, baseX + 16 + (tile % 10 + tile / 10 << 4), baseY - 26 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 1 + (tile % 10 + tile / 10 << 4), baseY - 28 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 7 + (tile % 10 + tile / 10 << 4), baseY - 25 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 5 + (tile % 10 + tile / 10 << 4), baseY - 21 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 12 + (tile % 10 + tile / 10 << 4), baseY - 27 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 8 + (tile % 10 + tile / 10 << 4), baseY - 31 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 25 + (tile % 10 + tile / 10 << 4), baseY - 31 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 16 + (tile % 10 + tile / 10 << 4), baseY - 34 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 9 + (tile % 10 + tile / 10 << 4), baseY - 38 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 8 + (tile % 10 + tile / 10 << 4), baseY - 35 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 1 + (tile % 10 + tile / 10 << 4), baseY - 34 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 18 + (tile % 10 + tile / 10 << 4), baseY - 27 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 15 + (tile % 10 + tile / 10 << 4), baseY - 36 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 16 && self.pending < 18) {
            // At 17 the spread is widest on the right, with debris at x +38, while heights fall to
            // between y -18 and -32 and flashes sink to -12.
            gfx.drawImage(flash, baseX + 20 + (tile % 10 + tile / 10 << 4), baseY - 21 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 2 + (tile % 10 + tile / 10 << 4), baseY - 17 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 13 + (tile % 10 + tile / 10 << 4), baseY - 16 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 7 + (tile % 10 + tile / 10 << 4), baseY - 12 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 14 + (tile % 10 + tile / 10 << 4), baseY - 18 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 11 + (tile % 10 + tile / 10 << 4), baseY - 25 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 38 + (tile % 10 + tile / 10 << 4), baseY - 25 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 19 + (tile % 10 + tile / 10 << 4), baseY - 29 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 11 + (tile % 10 + tile / 10 << 4), baseY - 32 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 11 + (tile % 10 + tile / 10 << 4), baseY - 30 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + (tile % 10 + tile / 10 << 4), baseY - 27 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 21 + (tile % 10 + tile / 10 << 4), baseY - 18 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 18 + (tile % 10 + tile / 10 << 4), baseY - 27 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 18 && self.pending < 20) {
            // At 19 the flashes are nearly level with the origin, y -4 to -16, and debris sits
            // between y -11 and -24.
            gfx.drawImage(flash, baseX + 22 + (tile % 10 + tile / 10 << 4), baseY - 11 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 3 + (tile % 10 + tile / 10 << 4), baseY - 5 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 14 + (tile % 10 + tile / 10 << 4), baseY - 7 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 8 + (tile % 10 + tile / 10 << 4), baseY - 4 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 27 + (tile % 10 + tile / 10 << 4), baseY - 8 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 9 + (tile % 10 + tile / 10 << 4), baseY - 16 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 31 + (tile % 10 + tile / 10 << 4), baseY - 17 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 22 + (tile % 10 + tile / 10 << 4), baseY - 22 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 13 + (tile % 10 + tile / 10 << 4), baseY - 24 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 12 + (tile % 10 + tile / 10 << 4), baseY - 20 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + (tile % 10 + tile / 10 << 4), baseY - 20 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 22 + (tile % 10 + tile / 10 << 4), baseY - 11 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 20 + (tile % 10 + tile / 10 << 4), baseY - 19 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 20 && self.pending < 22) {
            // At 21 some flashes drop below the origin, down to y +4, and debris lies between y -4
            // and -17 across x -24 to +35.
            gfx.drawImage(flash, baseX + 26 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 4 + (tile % 10 + tile / 10 << 4), baseY + 4 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX + 18 + (tile % 10 + tile / 10 << 4), baseY - 1 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 10 + (tile % 10 + tile / 10 << 4), baseY + 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 19 + (tile % 10 + tile / 10 << 4), baseY - 1 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 11 + (tile % 10 + tile / 10 << 4), baseY - 8 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 35 + (tile % 10 + tile / 10 << 4), baseY - 11 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 25 + (tile % 10 + tile / 10 << 4), baseY - 16 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 15 + (tile % 10 + tile / 10 << 4), baseY - 17 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 13 + (tile % 10 + tile / 10 << 4), baseY - 12 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 2 + (tile % 10 + tile / 10 << 4), baseY - 12 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 24 + (tile % 10 + tile / 10 << 4), baseY - 4 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 22 + (tile % 10 + tile / 10 << 4), baseY - 11 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 22 && self.pending < 24) {
            // At 23 smoke appears: five puffs at y +2 to +10 replace all but one flash, at x -13
            // and y -5, while seven debris pieces settle between y -2 and -14.
            gfx.drawImage(self.smokeImg, baseX + 28 + (tile % 10 + tile / 10 << 4), baseY + 2 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX + 5 + (tile % 10 + tile / 10 << 4), baseY + 10 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX + 20 + (tile % 10 + tile / 10 << 4), baseY + 5 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX - 12 + (tile % 10 + tile / 10 << 4), baseY + 8 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX - 17 + (tile % 10 + tile / 10 << 4), baseY + 4 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(flash, baseX - 13 + (tile % 10 + tile / 10 << 4), baseY - 5 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 37 + (tile % 10 + tile / 10 << 4), baseY - 8 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 27 + (tile % 10 + tile / 10 << 4), baseY - 13 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 17 + (tile % 10 + tile / 10 << 4), baseY - 14 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 14 + (tile % 10 + tile / 10 << 4), baseY - 9 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 4 + (tile % 10 + tile / 10 << 4), baseY - 9 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 26 + (tile % 10 + tile / 10 << 4), baseY - 2 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 24 + (tile % 10 + tile / 10 << 4), baseY - 8 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 24 && self.pending < 26) {
            // At 25 there is no flash left, only three smoke puffs and five debris pieces lying
            // between y -2 and -8.
            gfx.drawImage(self.smokeImg, baseX - 14 + (tile % 10 + tile / 10 << 4), baseY + 1 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 38 + (tile % 10 + tile / 10 << 4), baseY - 2 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 28 + (tile % 10 + tile / 10 << 4), baseY - 7 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 18 + (tile % 10 + tile / 10 << 4), baseY - 8 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 15 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX - 5 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX - 25 + (tile % 10 + tile / 10 << 4), baseY - 1 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 24 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 26 && self.pending < 28) {
            // At 27 three smoke puffs and three debris pieces remain, all within y -7 to +3 of the
            // origin.
            gfx.drawImage(self.smokeImg, baseX + 38 + (tile % 10 + tile / 10 << 4), baseY + 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX + 28 + (tile % 10 + tile / 10 << 4), baseY - 7 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg,  baseX + 18 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 15 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX - 5 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 24 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 28 && self.pending < 30) {
            // At 29 only two smoke puffs and one debris piece, at x -24, are left.
            gfx.drawImage(self.smokeImg, baseX + 29 + (tile % 10 + tile / 10 << 4), baseY - 8 - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(self.smokeImg, baseX - 15 + (tile % 10 + tile / 10 << 4), baseY - (tile % 10 << 3) + (tile / 10 << 3), 20);
            gfx.drawImage(debris, baseX - 24 + (tile % 10 + tile / 10 << 4), baseY - (tile % 10 << 3) + (tile / 10 << 3), 20);
        } else
        if(self.pending > 30 && self.pending < 32) {
            // Last frame, 31: a single smoke puff at x -24, y -3; beyond this count the particle
            // stage draws nothing.
            gfx.drawImage(self.smokeImg, baseX - 24 + (tile % 10 + tile / 10 << 4), baseY - 3 - (tile % 10 << 3) + (tile / 10 << 3), 20);
        }
    }


    /*
     * Draws two isometric, grid-placed animations on an MIDP canvas: a looping multi-stage blast
     * effect and a looping sprite whose image is chosen by sprite type, variant and a shared frame
     * counter. Both methods turn a cell index into screen coordinates the same way, where the units
     * digit and the tens digit act as the two grid axes, so cells step 16 px sideways and 8 px up or
     * down per unit. drawStage keeps its own step counter and lift, which persist between calls and
     * advance once per call. drawSprite only reads the frame field, so whatever changes frame sets the
     * pace of the sprite animation. Every image is drawn with anchor 20, Graphics.TOP | Graphics.LEFT,
     * so each offset positions the image's top-left corner.
     */
    // Game canvas: draws the blast animation and the animated sprites, picking
    // frames by type, variant and animation frame.

    boolean battleLost;
	/**
	 * Cycles through 0..20, one step per paint.
	 */
    /**
     * Only read here: values 0 to 19 select one of five bands of four steps in drawSprite, and any
     * other value makes drawSprite draw nothing.
     */
    private int frame;
    /**
     * Step counter for drawStage, kept between calls; it runs 1 to 13 while the blast plays and is
     * reset to 0 on the call after that.
     */
    private int cursorIndex;
    /**
     * Vertical lift of the first blast stage, kept between calls and between blast cycles; it
     * climbs in steps of 5 up to 80, the fixed lift the later stages use.
     */
    private int bounce = 40;
 
    private Image blastFrame3;
    private Image blastFrame8;
    private Image blastFrame11;
    /**
     * liteFrame1 to 5 are the five images of sprite type 2 and liteFrame6 to 10 those of type 1,
     * each drawn with its own fixed offset.
     */
    private Image liteFrame1;
    private Image liteFrame2;
    private Image liteFrame3;
    private Image liteFrame4;
    private Image liteFrame5;
    private Image liteFrame6;
    private Image liteFrame7;
    private Image liteFrame8;
    private Image liteFrame9;
    private Image liteFrame10;

    // Advances the blast animation one step and draws its current frames at the given cell.
    private void drawStage(Graphics g, int j, int k, int l) {
        // The counter is raised before the stage checks, so the stages see 1 to 13, and a call
        // that finds 13 draws nothing and restarts the cycle; a full cycle is 14 calls.
        if (cursorIndex < 13) {
            cursorIndex++;
             // First stage (steps 1 and 2): the pair rises with bounce instead of sitting at the
             // fixed lift of 80.
             if(cursorIndex>=0&&cursorIndex<3) 
            {
                // Starting from 40 the lift goes 45, 50 in the first cycle, then 55, 60, 65, 70,
                // 75, 80 in later cycles; once it is 80 the next first-stage call resets it and
                // draws nothing.
                if (bounce < 80) {
                  bounce += 5;
                  // x adds (units + tens) * 16 and y adds (tens - units) * 8, because + binds
                  // tighter than <<; for j = 23 that is x + 80 and y - 8.
                  g.drawImage(blast1Image, k + (j % 10 + j / 10 << 4), l - bounce + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                  // The lower image sits 25 px below the upper one (offset 43 against 18) at the
                  // same x.
                  g.drawImage(blast9Image, k + (j % 10 + j / 10 << 4), l - bounce + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
                } else
                {
                    // This call draws nothing for the blast; the next first-stage call draws again
                    // at 45.
                    bounce = 40;
                }
            }
            // From here on the lift is fixed at 80, the highest value bounce reaches, and each
            // later stage shifts its pair further left.
            if(cursorIndex>=3&&cursorIndex<6)
            {
                g.drawImage(blastFrame3, k + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blast10Image, k - 15 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
            }
            if(cursorIndex>=6&&cursorIndex<9)
            {
                g.drawImage(blast4Image, k - 20 + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blastFrame11, k - 25 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
            }
            if(cursorIndex>=9&&cursorIndex<12) 
            {
                g.drawImage(blast5Image, k - 35 + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blast12Image, k - 40 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
            }
            // Steps 12 and 13 both fall in this last stage, since the counter never goes past 13.
            if(cursorIndex>=12&&cursorIndex<15) 
            {
                g.drawImage(blast6Image, k - 37 + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blastFrame8, k - 33 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);	
                return;
            }
        } else
        {
            // The blank call between cycles; the next call starts again at step 1.
            cursorIndex = 0;
        }
    }

    // Draws the sprite frame chosen by type, variant and the animation counter.
    private void drawSprite(Graphics g, int typeId, int variant, int col, int row, int pos) {
      // Type picks the image set, and variant picks where in the five-image loop that sprite
      // starts, so sprites of different variants cycle out of step with each other. An unknown
      // type or variant, or a frame outside 0 to 19, draws nothing.
      switch ( typeId)
        {
        // Type 1 loops through liteFrame6, 7, 8, 9, 10. Each image keeps its own offset, from
        // (+10, -58) up to (+42, -70), before the +25 row adjustment and the grid offset are
        // applied.
        case 1: 
            switch (variant )
            {
            // Variant 1 starts at liteFrame6, so frame 0 to 3 shows liteFrame6 and frame 16 to 19
            // shows liteFrame10.
            case 1:
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                // The bands do not overlap, so at most one image is drawn here even though this if
                // is not chained to the one before it.
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                // Each variant returns after its single draw, so no other variant's images are
                // painted in the same call.
                return;

            // Variant 2 is the same loop moved on by one band: it starts at liteFrame7 and wraps
            // around to liteFrame6 for frame 16 to 19.
            case 2:  
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;

            // Variant 3 starts at liteFrame8 and wraps to liteFrame6 and 7 for the last two bands.
            case 3: 
               if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;
            // Variant 4 starts at liteFrame9, so liteFrame6 comes up in frame 8 to 11.
            case 4:  
              if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;
            // Variant 5 starts at liteFrame10, the last image, and then runs liteFrame6 through 9.
            case 5:  
               if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;
          
              
            }
            // Type 1 with a variant outside 1 to 5 draws nothing.
            return;

        // Type 2 loops through liteFrame1 to 5 with the same rotation by variant. Images 4 and 5
        // share the offset (+17, -40), while 1 to 3 sit lower, at -28 to -31.
        case 2: 
            switch (variant)
            {
         
             // Variant 1 starts at liteFrame1 and reaches liteFrame5 in frame 16 to 19.
             case 1: 
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                    g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return;
            
            // Variant 2 starts at liteFrame2 and wraps to liteFrame1 in the last band.
            case 2: 
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return;
            
            // Worked case: variant 3, frame 9 falls in band 8 to 11, which shows liteFrame5. For
            // pos 23 it draws at x = col + 17 + 80 + offsetX2 and y = row - 40 + 25 - 24 + 16 +
            // offsetY2, that is row - 23 + offsetY2.
            case 3:  
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                   g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return;
        
              
            // Variant 4 starts at liteFrame4, so liteFrame1 comes up in frame 8 to 11.
            case 4:  
                 if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 4 && frame < 8)
                {
                   g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                   g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return; 
           
              
            // Variant 5 starts at liteFrame5 and then runs liteFrame1 through 4.
            case 5:  
                if (frame >= 0 && frame < 4)
                {
                   g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                   g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                // A type-2 variant outside 1 to 5 matches no case and falls out of the switch
                // without drawing.
                return;
            
            }
    }
   }

    /*
     * Draws one frame of a two-board naval game: a scrolling water background, the level backdrop, hit
     * and miss markers on both isometric 10x10 grids, the player's ships, the opponent ships that have
     * been lit, effects for the current state, the cursor, the top and bottom bars, a caption, and the
     * placement help box. Everything is driven by fields that other code sets, chiefly state, the grid
     * arrays, offsetX2/offsetY2, boardOffsetX/boardOffsetY and animTimer. paint also writes some of that
     * state back: frame, animCounter and the lit flags change here. Drawing order matters,
     * because later images cover earlier ones.
     */
/*
     * A Canvas whose only shown behaviour is paint; all of its state sits in package-visible or
     * private fields set elsewhere.
     */


	boolean bossAlive;



	/**
	 * Opponent lit flags, two per ship, one for each sprite variant. paint sets them from
	 * opponentShips while it scans fireMap and never clears them. Once set, the lit image and
	 * sprite are drawn on every frame.
	 */
	boolean opponentShip1Lit1;

	boolean opponentShip1Lit2;

	boolean opponentShip2Lit1;

	boolean opponentShip2Lit2;

	boolean opponentShip3Lit1;

	boolean opponentShip3Lit2;

	boolean opponentShip4Lit1;

	boolean opponentShip4Lit2;

	boolean opponentShip5Lit1;

	boolean opponentShip5Lit2;

	/**
	 * Player lit flags, two per ship. The state 11 branch sets them, and from then on the ship
	 * loop draws that ship with drawSprite instead of drawBossPlane.
	 */
	boolean ship1Lit1;

	boolean ship1Lit2;

	boolean ship2Lit1;

	boolean ship2Lit2;

	boolean ship3Lit1;

	boolean ship3Lit2;

	boolean ship4Lit1;

	boolean ship4Lit2;

	boolean ship5Lit1;

	boolean ship5Lit2;

	/**
	 * Frame counter shared by the blast effect of state 3 and the firework effect of states 13 and
	 * 15. paint does not reset it on a state change, so an effect resumes from whatever value the
	 * counter holds.
	 */
	private int animCounter;

	int cursorOffsetX;

	int cursorOffsetY;



	/**
	 * Selects the two-line caption. Ids 1 to 22 print in the bottom bar and 30 to 34 in the top
	 * bar; any other value prints nothing.
	 */
	int messageId;

    /**
     * boardOffsetX and boardOffsetY are added to every part position in drawBossPlane, so they shift the whole
     * ship together. resetGame zeroes boardOffsetX but leaves boardOffsetY as it was.
     */
	/**
	 * Added to nearly every board coordinate, together with offsetX2/offsetY2, so the whole scene
	 * shifts as a unit.
	 */
	int boardOffsetX;

	int boardOffsetY;

	/**
	 * Cell index 0..99 on the player's grid, used by the explosion of state 9, the stage of state
	 * 10 and the lit lookup of state 11.
	 */
	int cell;

	private int opponentGridX;

	private int opponentGridY;






    /**
     * Set on fire as an isometric projection of fireCell: x grows by 16 per unit of row + column,
     * and y grows by 8 per row and shrinks by 8 per column.
     */
	int effectX;

	int effectY;

	/**
	 * Read as a blink and frame timer. Below 5 the number of the ship being placed is shown, and
	 * in state 2 its bands 0-3, 4-7 and 8+ pick the launch frame.
	 */
	int animTimer;




	/**
	 * Scroll remainder, 0..46 for non-negative scroll, that keeps the water tiling continuous.
	 */
	private int tileOffsetX;

	private int tileOffsetY;











    /**
     * opponentShip1Cell, opponentShip2Cell, opponentShip3Cell, opponentShip4Cell and opponentShip5Cell take, in that order, the start cells
     * of the five random ships.
     */
	/**
	 * Anchor cells of the opponent ships, where the lit images are drawn once the matching flags
	 * are set.
	 */
	private int opponentShip1Cell;

	private int opponentShip2Cell;

	private int opponentShip3Cell;

	private int opponentShip4Cell;

	private int opponentShip5Cell;

    /**
     * Records the cell that last took the final-hit branch of checkHit with isMyMap == 0.
     */
	/**
	 * Cell whose opponentShips code decides which opponent flag to set whenever a grid cell holds
	 * -12.
	 */
	private int opponentHitCell;










	/**
	 * Per-cell opponent codes 1..10. Odd values select a ship's first lit flag and even values its
	 * second, ship k using 2k-1 and 2k.
	 */
	int[] opponentShips = new int[101];











	private Image topBarImage;















	/**
	 * Renders one frame, updating frame, animCounter and the lit flags as it goes. Each
	 * drawImage uses anchor 20, so coordinates are top-left corners.
	 */
	public final void paint(Graphics graphics){
	// With this test frame takes 21 values, 0 through 20, before it wraps to 0.
	if(this.frame < 20){
		++this.frame;
	}else this.frame = 0;
	// The early return skips every later step, including the counter and flag updates further
	// down.
	if(this.paused) {
		graphics.setColor(255, 255, 255);
		graphics.fillRect(5, 150, 230, 20);
		int i = this.ship.mainCanvas.textX;
		TextRenderer.drawUpperText(graphics, "Pause", i, 156, 20, 0, TextRenderer.pinkFontImage);
		return;
	}

	// The tiles start one tile left of and above the screen edge and move by the remainder. For
	// example, offsetX2=50 gives 3, so columns start at x=-44+boardOffsetX and cover the left edge.
	this.tileOffsetX = this.offsetX2 % 47;
	this.tileOffsetY = this.offsetY2 % 47;
	// An 8x8 block of 47-pixel tiles, 376 pixels square, covers the 240-wide view with the
	// one-tile margin.
	for(int i = 0; i < 8; ++i) {
		for(int j = 0; j < 8; ++j) graphics.drawImage(this.sea1Image, -47 + j * 47 + this.tileOffsetX + this.boardOffsetX, -17 + i * 47 + this.tileOffsetY + this.boardOffsetY, 20);

	}

	// Levels 0 to 2 each have their own backdrop and offset; any other level draws no backdrop.
	switch(this.ship.mainCanvas.selectedMap){
	case 0:
		graphics.drawImage(this.l1Image, this.offsetX2 + this.boardOffsetX - 30, 30 + this.offsetY2 + this.boardOffsetY, 20);
		break;

	case 1:
		graphics.drawImage(this.l2Image, this.offsetX2 + this.boardOffsetX - 75, this.offsetY2 + this.boardOffsetY + 30, 20);
		break;

	case 2:
		graphics.drawImage(this.l3Image, this.offsetX2 + this.boardOffsetX - 90, this.offsetY2 + this.boardOffsetY - 90, 20);
		break;
	}

	// Two copies of one decoration, pinned to fixed board positions that move with scroll.
	graphics.drawImage(this.mapImage, 0 + this.offsetX2 + this.boardOffsetX, 100 + this.offsetY2 + this.boardOffsetY, 20);
	graphics.drawImage(this.mapImage, 224 + this.offsetX2 + this.boardOffsetX, 212 + this.offsetY2 + this.boardOffsetY, 20);
	// cells are laid out isometrically: column and row of a cell both shift it on screen
	for(int i = 0; i < 100; ++i) {
		// For cell i, with c=i%10 and r=i/10, x adds 16(c+r)+2 and y adds 8(r-c)-7. For example,
		// cell 23 gives c=3 and r=2, so x is grid+82 and y is grid-15.
		if(this.fireMap[i] == -11) graphics.drawImage(this.ship2Image, this.opponentGridX + 2 + (i % 10 + i / 10 << 4) + this.offsetX2 + this.boardOffsetX, this.opponentGridY - 7 - (i % 10 << 3) + (i / 10 << 3) + this.offsetY2 + this.boardOffsetY, 20);

		// Every code from -10 to -1 gets the same hit marker, so the marker does not show which
		// ship was struck.
		if(this.fireMap[i] > -11 && this.fireMap[i] < 0) graphics.drawImage(this.ship1Image, this.opponentGridX + 2 + (i % 10 + i / 10 << 4) + this.offsetX2 + this.boardOffsetX, this.opponentGridY - 7 - (i % 10 << 3) + (i / 10 << 3) + this.offsetY2 + this.boardOffsetY, 20);

		// This looks up opponentHitCell, not i. Any -12 cell lights the ship coded at that one
		// cell, and the flag stays set after the cell changes.
		if(this.fireMap[i] == -12) {
			if(this.opponentShips[this.opponentHitCell] == 1) this.opponentShip1Lit1 = true;

			if(this.opponentShips[this.opponentHitCell] == 2) this.opponentShip1Lit2 = true;

			if(this.opponentShips[this.opponentHitCell] == 3) this.opponentShip2Lit1 = true;

			if(this.opponentShips[this.opponentHitCell] == 4) this.opponentShip2Lit2 = true;

			if(this.opponentShips[this.opponentHitCell] == 5) this.opponentShip3Lit1 = true;

			if(this.opponentShips[this.opponentHitCell] == 6) this.opponentShip3Lit2 = true;

			if(this.opponentShips[this.opponentHitCell] == 7) this.opponentShip4Lit1 = true;

			if(this.opponentShips[this.opponentHitCell] == 8) this.opponentShip4Lit2 = true;

			if(this.opponentShips[this.opponentHitCell] == 9) this.opponentShip5Lit1 = true;

			if(this.opponentShips[this.opponentHitCell] == 10) this.opponentShip5Lit2 = true;

		}

		// Only misses are marked on the player's grid; hits there show through the ship sprites
		// and effects instead.
		if(this.cellTypes[i] == -11) graphics.drawImage(this.ship2Image, this.headerX + 2 + (i % 10 + i / 10 << 4) + this.offsetX2 + this.boardOffsetX, this.headerY - 7 - (i % 10 << 3) + (i / 10 << 3) + this.offsetY2 + this.boardOffsetY, 20);

	}

	// States 9 and 4 show an explosion on the player's and the opponent's target cell
	// respectively. The origin passed includes scroll but not boardOffset.
	if(this.lastScore == 9) this.drawExplosion(graphics, this.cell, this.headerX + 10 + this.offsetX2, this.headerY - 7 + this.offsetY2);
	else if(this.lastScore == 4) this.drawExplosion(graphics, this.fireCell, this.opponentGridX + 10 + this.offsetX2, this.opponentGridY - 7 + this.offsetY2);

	int shipX = this.headerX + this.boardOffsetX;
	int shipY = this.headerY + this.boardOffsetY;
	// Ships are hidden during the phases from 2 to 7.
	if(this.lastScore == 0 || this.lastScore == 1 || this.lastScore > 7) {
	for(int i = 0; i < 5; ++i) {
		// activeSlots[i] picks which ship to draw, and each outer case handles one ship's
		// orientation.
		switch(this.activeSlots[i]){
		case 0:
			switch(this.dirOne){
			// Unplaced ship: the shape currently being placed is drawn at the grid origin instead.
			case -1:
				this.drawShape(graphics, shipX, shipY, this.ammo2);
				// Because animTimer is compared with 5, the placement number shows only in the low
				// part of the timer, which makes it blink.
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.ammo2, this.cursor);

				break;

			case 0:
				// drawNumber gets 2k for ship k+1 in variant 0 and 2k+1 in variant 1, so ship 1
				// uses 0/1 and ship 5 uses 8/9.
				this.drawNumber(graphics, shipX, shipY, 0, this.fireTimer);
				// A lit ship switches from its staged sprites to the fixed lit sprite, with the
				// variant number first and the ship number second.
				if(this.ship1Lit1) this.drawSprite(graphics, 1, 1, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.fireTimer);

				else this.drawBossPlane(graphics, 1, this.fireTimer, this.enemyX);

				// In state 10 the target cell's stage is drawn only while the ship whose grid code
				// matches it is being drawn, here code 1 for ship 1 variant 0, so the stage is
				// layered in that ship's slot of the draw order.
				if(this.lastScore == 10 && this.cellTypes[this.cell] == 1) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 1, this.fireTimer);
				if(this.ship1Lit2) this.drawSprite(graphics, 2, 1, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.fireTimer);

				else this.drawBossPlane(graphics, 2, this.fireTimer, this.enemyX);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 2) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11 );

				break;
			}
			// Without this continue, case 0 would fall into case 1 and draw ship 2's branch for
			// ship 1's slot.
			continue;

		case 1:
			switch(this.dirTwo){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.ammo2);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.ammo2, this.cursor);

				break;

			case 0:
				// Ship 2 repeats ship 1's pattern with number indexes 2/3 and stage codes 3/4;
				// ships 3 to 5 shift both again by two.
				this.drawNumber(graphics, shipX, shipY, 2, this.coinCount);
				if(this.ship2Lit1) this.drawSprite(graphics, 1, 2, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.coinCount);

				else this.drawBossPlane(graphics, 1, this.coinCount, this.enemyY);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 3) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 3, this.coinCount);
				if(this.ship2Lit2) this.drawSprite(graphics, 2, 2, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.coinCount);

				else this.drawBossPlane(graphics, 2, this.coinCount, this.enemyY);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 4) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11 );

				break;
			}
			continue;

		case 2:
			switch(this.dirThree){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.ammo2);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.ammo2, this.cursor);

				break;

			case 0:
				this.drawNumber(graphics, shipX, shipY, 4, this.comboCount);
				if(this.ship3Lit1) this.drawSprite(graphics, 1, 3, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.comboCount);

				else this.drawBossPlane(graphics, 1, this.comboCount, this.shipHits3);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 5) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 5, this.comboCount);
				if(this.ship3Lit2) this.drawSprite(graphics, 2, 3, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.comboCount);

				else this.drawBossPlane(graphics, 2, this.comboCount, this.shipHits3);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 6) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11);

				break;
			}
			continue;

		case 3:
			switch(this.dirStart){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.ammo2);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.ammo2, this.cursor);

				break;

			case 0:
				this.drawNumber(graphics, shipX, shipY, 6, this.groupOffsetD);
				if(this.ship4Lit1) this.drawSprite(graphics, 1, 4, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.groupOffsetD);

				else this.drawBossPlane(graphics, 1, this.groupOffsetD, this.shipHits4);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 7) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 7, this.groupOffsetD);
				if(this.ship4Lit2) this.drawSprite(graphics, 2, 4, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.groupOffsetD);

				else this.drawBossPlane(graphics, 2, this.groupOffsetD, this.shipHits4);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 8) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				// In state 11, a player cell holding -8 gets a single blast frame, drawn only from
				// this branch at a fixed offset from the player grid origin.
				if(this.lastScore == 11 && this.cellTypes[this.cell] == -8) graphics.drawImage(this.bm6Image, this.headerX + 5 + this.offsetX2 + this.boardOffsetX, this.headerY + 25 + this.offsetY2 + this.boardOffsetY, 20);

				continue;
			}
			continue;

		case 4:
			switch(this.lastHitTimer){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.ammo2);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.ammo2, this.cursor);

				break;

			case 0:
				this.drawNumber(graphics, shipX, shipY, 8, this.animStep);
				if(this.ship5Lit1) this.drawSprite(graphics, 1, 5, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.animStep);

				else this.drawBossPlane(graphics, 1, this.animStep, this.shipHits5);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 9) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				if(this.lastScore == 11);

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 9, this.animStep);
				if(this.ship5Lit2) this.drawSprite(graphics, 2, 5, this.headerX + this.boardOffsetX, this.headerY + this.boardOffsetY, this.animStep);

				else this.drawBossPlane(graphics, 2, this.animStep, this.shipHits5);

				if(this.lastScore == 10 && this.cellTypes[this.cell] == 10) this.drawStage(graphics, this.cell, this.headerX + 3 + this.offsetX2 + this.boardOffsetX, this.headerY + this.offsetY2 + this.boardOffsetY);

				break;
			}
			// This break leaves only the switch, so the loop still goes on to the next activeSlots
			// entry.
			break;
		}

	}
	}

	// Drawn after the player's ships and after the grid scan, so a flag set by a -12 cell in this
	// same paint already shows here.
	if(this.opponentShip1Lit1) {
		// Lit image 1 sits at the cell position shifted by +5 in x and -44 in y (-69+25). For cell
		// 0 that is gridX+boardOffsetX+offsetX2+5, gridY+boardOffsetY+offsetY2-44.
		graphics.drawImage(this.imageEven, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip1Cell % 10 + this.opponentShip1Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip1Cell % 10 << 3) + (this.opponentShip1Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 1, 1, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip1Cell);
	}

	if(this.opponentShip1Lit2) {
		// Lit image 2 uses a +10 and -13 (-38+25) shift instead, then the variant-2 sprite is
		// drawn over it.
		graphics.drawImage(this.imageOdd, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip1Cell % 10 + this.opponentShip1Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip1Cell % 10 << 3) + (this.opponentShip1Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 2, 1, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip1Cell);
	}

	if(this.opponentShip2Lit1) {
		graphics.drawImage(this.imageEven, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip2Cell % 10 + this.opponentShip2Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip2Cell % 10 << 3) + (this.opponentShip2Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 1, 2, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip2Cell);
	}

	if(this.opponentShip2Lit2) {
		graphics.drawImage(this.imageOdd, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip2Cell % 10 + this.opponentShip2Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip2Cell % 10 << 3) + (this.opponentShip2Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 2, 2, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip2Cell);
	}

	if(this.opponentShip3Lit1) {
		graphics.drawImage(this.imageEven, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip3Cell % 10 + this.opponentShip3Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip3Cell % 10 << 3) + (this.opponentShip3Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 1, 3, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip3Cell);
	}

	if(this.opponentShip3Lit2) {
		graphics.drawImage(this.imageOdd, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip3Cell % 10 + this.opponentShip3Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip3Cell % 10 << 3) + (this.opponentShip3Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 2, 3, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip3Cell);
	}

	if(this.opponentShip4Lit1) {
		graphics.drawImage(this.imageEven, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip4Cell % 10 + this.opponentShip4Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip4Cell % 10 << 3) + (this.opponentShip4Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 1, 4, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip4Cell);
	}

	if(this.opponentShip4Lit2) {
		graphics.drawImage(this.imageOdd, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip4Cell % 10 + this.opponentShip4Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip4Cell % 10 << 3) + (this.opponentShip4Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 2, 4, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip4Cell);
	}

	if(this.opponentShip5Lit1) {
		graphics.drawImage(this.imageEven, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip5Cell % 10 + this.opponentShip5Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip5Cell % 10 << 3) + (this.opponentShip5Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 1, 5, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip5Cell);
	}

	if(this.opponentShip5Lit2) {
		graphics.drawImage(this.imageOdd, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip5Cell % 10 + this.opponentShip5Cell / 10 << 4) + this.offsetX2, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip5Cell % 10 << 3) + (this.opponentShip5Cell / 10 << 3) + this.offsetY2, 20);
		this.drawSprite(graphics, 2, 5, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip5Cell);
	}

	// Per-state effects, drawn above the ships and below the cursor and bars.
	switch(this.lastScore){
	case 2:
		{
		int cell = this.fireCell;
		int gridX = this.opponentGridX + this.boardOffsetX;
		int gridY = this.opponentGridY + this.boardOffsetY;
		// While launching, three frames step with animTimer and shift right and down: (6,-6), then
		// (8,-5), then (10,-3). Otherwise the idle image sits at the first frame's spot.
		if(this.active_1) {
			if(this.animTimer < 4) graphics.drawImage(this.act1Image, gridX + 6 + (cell % 10 + cell / 10 << 4) + this.offsetX2, gridY - 6 - (cell % 10 << 3) + (cell / 10 << 3) + this.offsetY2, 20);

			else if(this.animTimer >= 4 && this.animTimer < 8) graphics.drawImage(this.act2Image, gridX + 8 + (cell % 10 + cell / 10 << 4) + this.offsetX2, gridY - 5 - (cell % 10 << 3) + (cell / 10 << 3) + this.offsetY2, 20);

			else graphics.drawImage(this.act3Image, gridX + 10 + (cell % 10 + cell / 10 << 4) + this.offsetX2, gridY - 3 - (cell % 10 << 3) + (cell / 10 << 3) + this.offsetY2, 20);

		} else graphics.drawImage(this.actImage, gridX + 6 + (cell % 10 + cell / 10 << 4) + this.offsetX2, gridY - 6 - (cell % 10 << 3) + (cell / 10 << 3) + this.offsetY2, 20);

		break;
		}

	case 3:
		// The counter is incremented before the frame is chosen. Starting from 0 it shows frame 1
		// once, frames 2 to 6 twice each (counts 2..11), nothing at 12 and 13, and then resets
		// with a blank paint, a 14-paint cycle.
		if(this.animCounter > 12) {
			this.animCounter = 0;
		}else{
			++this.animCounter;
			if(this.animCounter >= 0 && this.animCounter < 2) graphics.drawImage(this.bm6Image, this.effectX - 5 + this.offsetX2, this.effectY + this.offsetY2 - 5, 20);

			if(this.animCounter >= 2 && this.animCounter < 4) graphics.drawImage(this.bm7Image, this.effectX - 5 + this.offsetX2, this.effectY + this.offsetY2 - 5, 20);

			if(this.animCounter >= 4 && this.animCounter < 6) graphics.drawImage(this.bm8Image, this.effectX - 5 + this.offsetX2, this.effectY + this.offsetY2 - 5, 20);

			if(this.animCounter >= 6 && this.animCounter < 8) graphics.drawImage(this.bm9Image, this.effectX - 5 + this.offsetX2, this.effectY + this.offsetY2 - 5, 20);

			if(this.animCounter >= 8 && this.animCounter < 10) graphics.drawImage(this.bm10Image, this.effectX - 5 + this.offsetX2, this.effectY + this.offsetY2 - 5, 20);

			if(this.animCounter >= 10 && this.animCounter < 12) graphics.drawImage(this.bm11Image, this.effectX - 5 + this.offsetX2, this.effectY + this.offsetY2 - 5, 20);

		}
		break;

	// State 5 draws the stage at the opponent's target cell, with an x origin 13 pixels right of
	// the grid.
	case 5:
		System.out.println("5");
		this.drawStage(graphics, this.fireCell, this.opponentGridX + 13 + this.offsetX2 + this.boardOffsetX, this.opponentGridY + this.offsetY2 + this.boardOffsetY);
		System.out.println("fireNub                "+this.fireCell);
		break;

	case 13:
	case 15:
		// Same scheme with a limit of 10: frame 0 at count 1, frames 1 to 4 at counts 2..9 two
		// each, blank at 10 and 11, then a blank reset, a 12-paint cycle.
		if(this.animCounter > 10) {
			this.animCounter = 0;
		}else{
			++this.animCounter;
			if(this.animCounter >= 0 && this.animCounter < 2) graphics.drawImage(this.bollutFrames[0], this.effectX - 10 + this.offsetX2, this.effectY - 10 + this.offsetY2, 20);

			if(this.animCounter >= 2 && this.animCounter < 4) graphics.drawImage(this.bollutFrames[1], this.effectX - 10 + this.offsetX2, this.effectY - 10 + this.offsetY2, 20);

			if(this.animCounter >= 4 && this.animCounter < 6) graphics.drawImage(this.bollutFrames[2], this.effectX - 10 + this.offsetX2, this.effectY - 10 + this.offsetY2, 20);

			if(this.animCounter >= 6 && this.animCounter < 8) graphics.drawImage(this.bollutFrames[3], this.effectX - 10 + this.offsetX2, this.effectY - 10 + this.offsetY2, 20);

			if(this.animCounter >= 8 && this.animCounter < 10) graphics.drawImage(this.bollutFrames[4], this.effectX - 10 + this.offsetX2, this.effectY - 10 + this.offsetY2, 20);
		}
		break;

	case 11:
		// Codes 1 to 5 all belong to ship 1's first variant. The flag is set after the ship loop
		// has run, so the lit sprite first appears on the next paint.
		if(this.angleHistory[this.cell] == 1 || this.angleHistory[this.cell] == 2 || this.angleHistory[this.cell] == 3 || this.angleHistory[this.cell] == 4 || this.angleHistory[this.cell] == 5) {
			System.out.println("ship1Nub        "+this.fireTimer);
			this.ship1Lit1 = true;
		}

		// The same ship codes multiplied by 100 mark the second variant. For example, 1300 is
		// 13*100, which lights ship 3's second flag.
		if(this.angleHistory[this.cell] == 100 || this.angleHistory[this.cell] == 200 || this.angleHistory[this.cell] == 300 || this.angleHistory[this.cell] == 400 || this.angleHistory[this.cell] == 500) {
			System.out.println("ship1Nub_2        "+this.fireTimer);
			this.ship1Lit2 = true;
		}

		if(this.angleHistory[this.cell] == 6 || this.angleHistory[this.cell] == 7 || this.angleHistory[this.cell] == 8 || this.angleHistory[this.cell] == 9 || this.angleHistory[this.cell] == 10) {
			System.out.println("ship2Nub        "+this.coinCount);
			this.ship2Lit1 = true;
		}

		if(this.angleHistory[this.cell] == 600 || this.angleHistory[this.cell] == 700 || this.angleHistory[this.cell] == 800 || this.angleHistory[this.cell] == 900 || this.angleHistory[this.cell] == 1000) {
			System.out.println("ship2Nub_2        "+this.coinCount);
			this.ship2Lit2 = true;
		}

		if(this.angleHistory[this.cell] == 11 || this.angleHistory[this.cell] == 12 || this.angleHistory[this.cell] == 13 || this.angleHistory[this.cell] == 14 || this.angleHistory[this.cell] == 15) {
			System.out.println("ship3Nub        "+this.comboCount);
			this.ship3Lit1 = true;
		}

		if(this.angleHistory[this.cell] == 1100 || this.angleHistory[this.cell] == 1200 || this.angleHistory[this.cell] == 1300 || this.angleHistory[this.cell] == 1400 || this.angleHistory[this.cell] == 1500) {
			System.out.println("ship3Nub_2        "+this.comboCount);
			this.ship3Lit2 = true;
		}

		if(this.angleHistory[this.cell] == 16 || this.angleHistory[this.cell] == 17 || this.angleHistory[this.cell] == 18 || this.angleHistory[this.cell] == 19 || this.angleHistory[this.cell] == 20) {
			this.ship4Lit1 = true;
			System.out.println("ship4Nub        "+this.groupOffsetD);
		}

		if(this.angleHistory[this.cell] == 1600 || this.angleHistory[this.cell] == 1700 || this.angleHistory[this.cell] == 1800 || this.angleHistory[this.cell] == 1900 || this.angleHistory[this.cell] == 2000) {
			this.ship4Lit2 = true;
			System.out.println("ship4Nub_ 2       "+this.groupOffsetD);
		}

		if(this.angleHistory[this.cell] == 21 || this.angleHistory[this.cell] == 22 || this.angleHistory[this.cell] == 23 || this.angleHistory[this.cell] == 24 || this.angleHistory[this.cell] == 25) {
			this.ship5Lit1 = true;
			System.out.println("ship5Nub        "+this.animStep);
		}

		if(this.angleHistory[this.cell] == 2100 || this.angleHistory[this.cell] == 2200 || this.angleHistory[this.cell] == 2300 || this.angleHistory[this.cell] == 2400 || this.angleHistory[this.cell] == 2500) {
			this.ship5Lit2 = true;
			System.out.println("ship5Nub_2        "+this.animStep);
		}
		break;
	}

	// The cursor is drawn before the bars, so they hide it when it moves into the top or bottom 45
	// pixels.
	if(this.active) graphics.drawImage(this.birdImage, this.overlayBaseX + this.cursorOffsetX, this.overlayBaseY + this.cursorOffsetY, 20);

	// Solid black bands at y 0..44 and 275..319 mask anything scrolled under them before the bar
	// images are drawn.
	graphics.setColor(0, 0, 0);
	graphics.fillRect(0, 0, 240, 45);
	graphics.fillRect(0, 275, 240, 45);
	graphics.drawImage(this.topBarImage, 4, 2, 20);
	graphics.drawImage(this.sea4Image, 4, 277, 20);
	// lineX is recomputed from mainCanvas.textX before each line, so both lines of a caption start
	// at the same x.
	switch(this.messageId){
	case 1:
		int lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "The party has started,", lineX, 285, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "let's start the fireworks.", lineX, 300, 20, TextRenderer.gameFontImage2);
		break;

	case 10:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Good show,the party cruiser", lineX, 285, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "has been spotted.", lineX, 300, 20, TextRenderer.gameFontImage2);
		break;

	case 11:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Great going,lets get", lineX, 285, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "the party started.", lineX, 300, 20, TextRenderer.gameFontImage2);
		break;

	case 12:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "The ship is lit up now,", lineX, 285, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "bring out the party people.", lineX, 300, 20, TextRenderer.gameFontImage2);
		break;

	case 13:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Man the action stations,", lineX, 285, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "there is a party onboard!", lineX, 300, 20, TextRenderer.gameFontImage2);
		break;

	case 20:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Well done,this is truly", lineX, 285, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "a carnival cruise now.", lineX, 300, 20, TextRenderer.gameFontImage2);
		break;

	case 21:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "What a beautiful sight!", lineX, 285, 20, TextRenderer.gameFontImage2);
		break;

	case 22:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "To all the party boats-", lineX, 285, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Lets get the carnival started.", lineX, 300, 20, TextRenderer.gameFontImage2);
		break;

	case 30:
		lineX = this.ship.mainCanvas.textX + 20;
		// Captions 30 to 34 use y values between 5 and 25, which places them in the top band
		// rather than the bottom one.
		TextRenderer.drawLowerText(graphics, "Gotcha! The carnival", lineX, 10, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "fever spreads.", lineX, 25, 20, TextRenderer.gameFontImage2);
		break;

	case 31:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Time to light that hull up", lineX, 10, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "and set off the fireworks.", lineX, 25, 20, TextRenderer.gameFontImage2);
		break;

	case 32:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Keep it up,let's get the", lineX, 5, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "carnival spirit going.", lineX, 20, 20, TextRenderer.gameFontImage2);
		break;

	case 33:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "A really tremendous", lineX, 7, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "fireworks display.", lineX, 18, 20, TextRenderer.gameFontImage2);
		break;

	case 34:
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "Keep it up,let's get", lineX, 10, 20, TextRenderer.gameFontImage2);
		lineX = this.ship.mainCanvas.textX + 20;
		TextRenderer.drawLowerText(graphics, "the carnival spirit going.", lineX, 25, 20, TextRenderer.gameFontImage2);
		break;

	}

	// placement help until the player has dismissed it
	if(!this.enabled) {
		// The box is drawn last so it covers the board, the bars and the caption until
		// enabled becomes true.
		graphics.setColor(0, 0, 0);
		graphics.fillRect(30, 120, 180, 60);
		int j = this.ship.mainCanvas.textX;
		TextRenderer.drawLowerText(graphics, "Move your ships around ", j, 125, 20, TextRenderer.gameFontImage2);
		j = this.ship.mainCanvas.textX;
		TextRenderer.drawLowerText(graphics, "using the keypad.", j, 138, 20, TextRenderer.gameFontImage2);
		j = this.ship.mainCanvas.textX;
		TextRenderer.drawLowerText(graphics, "Press 0 to rotate and", j, 151, 20, TextRenderer.gameFontImage2);
		j = this.ship.mainCanvas.textX;
		TextRenderer.drawLowerText(graphics, "press joystick to place", j, 164, 20, TextRenderer.gameFontImage2);
	}
}

    /*
     * Computes an order for two to five numbered slots and stores it in activeSlots, with ammo2
     * choosing how many slots take part. Positions are packed as row times 10 plus column. cursor is
     * compared against fireTimer, coinCount, comboCount and groupOffsetD, each paired with its own
     * direction flag. comparePos and comparePosMirror turn a pair of positions into 0, 1, or -1 for
     * "too close to decide"; even ammo2 values use comparePos and odd ones comparePosMirror. arrange
     * reads baseOrder and the position and direction fields, then writes activeSlots and canPlace, so
     * those inputs must be set before it runs.
     */


    boolean battleWon;

    /**
     * Written by every arrange path that writes activeSlots: true when the new slot got a definite
     * place, false when some comparison returned -1 or a required comparison failed. It is left as
     * it was when ammo2 is outside 2 to 9.
     */
    private boolean canPlace;



    /**
     * An even value means the current ship is horizontal and an odd value vertical; 0/1 is the
     * first ship and 8/9 the fifth, and the fifth step leaves it at 8.
     */
    /**
     * Orientation of the ship being placed: even values mean a horizontal run (column + 4 must
     * stay <= 9) and odd values mean a vertical run (row + 4 must stay <= 9); KEY_NUM0 swaps
     * 0<->1, 2<->3 and so on up to 8<->9.
     */
    /**
     * Selects the arrange path: 2 and 3 order two slots, 4 and 5 three, 6 and 7 four, 8 and 9
     * five. Even values use comparePos and odd values use comparePosMirror; any other value leaves
     * activeSlots and canPlace untouched.
     */
    int ammo2;

	/**
	 * Anchor cell of each player ship, used by drawNumber and by the sprite calls.
	 */
    /**
     * Packed position always compared with cursor using dirOne. It is the only test in the
     * two-slot case and is checked again on every larger path.
     */
    private int fireTimer;

    /**
     * coinCount, comboCount, groupOffsetD and animStep keep the start cells of ships two to five;
     * fireTimer keeps the first ship's start cell.
     */
    /**
     * Packed position paired with dirTwo: it decides the three-slot case and must compare as 0 or
     * 1 before slot 3 or slot 4 can be inserted.
     */
    private int coinCount;

    /**
     * Packed position paired with dirThree: it decides the four-slot case and is a required
     * comparison in the five-slot case.
     */
    private int comboCount;

    /**
     * Packed position paired with dirStart, read only on the five-slot paths where it decides
     * where slot 4 goes.
     */
    private int groupOffsetD;

    /**
     * The five orientation fields are set to -1 on every reset, marking each as holding no cell.
     */
	/**
	 * -1 means the ship is not placed yet and is drawn as the shape being placed. 0 and 1 pick the
	 * first or second sprite variant.
	 */
    /**
     * 0 means horizontal and 1 vertical for ships one to four; lastHitTimer holds the same flag
     * for ship five.
     */
    /**
     * Passed as dir with fireTimer. 0 selects the first rule set in the comparators and any other
     * value selects the second; the same holds for the three flags below.
     */
    private int dirOne;

    private int dirTwo;

    private int dirThree;

    private int dirStart;

    /**
     * Built in the constructor with entry 1 set to 1 and the rest 0. resetGame does not rebuild
     * it.
     */
    /**
     * Starting order copied into activeSlots on the three-, four- and five-slot paths (its first
     * 2, 3 or 4 entries), so it must hold at least that many entries before arrange runs. arrange
     * only reads it.
     */
    private int[] baseOrder;

    /**
     * Entry 0 starts at 0 and entries 1 to 4 at -1, both here and after each reset.
     */
	/**
	 * Entries 0..4 name ships 1..5 in the order they are drawn, so each ship covers the ones drawn
	 * before it.
	 */
    /**
     * Output of arrange. It needs at least 2, 3, 4 or 5 entries for the chosen ammo2, or the
     * writes throw ArrayIndexOutOfBoundsException. Entries past the slot count in use are not
     * touched.
     */
    private int[] activeSlots;

    /**
     * Decodes both positions and returns 0 or 1 when their order is decided, and -1 when they are
     * too close. The result depends only on a, b and dir, so repeated calls with unchanged fields
     * give the same answer.
     */
    private static int comparePos(int a, int b, int outerW, int w, int dir) {
        int result;
        // Integer division and remainder split the packed value: 23 gives row 2, column 3. The
        // column is always the last digit, 0 to 9; a value of 100 or more simply yields a row of
        // 10 or more.
        int rowA = a / 10;
        int colA = a % 10;
        int rowB = b / 10;
        int colB = b % 10;

        // With dir 0 any row difference decides at once: a smaller row for a gives 0 and a larger
        // one gives 1. Example: a=15, b=32 gives 0 because 1 < 3.
        if (dir == 0) {
            if (rowA < rowB) {
                result = 0;
            } else if (rowA > rowB) {
                result = 1;
            } else if (colA + 4 < colB) {
                result = 1;
            } else if (colA - 4 > colB) {
                result = 0;
            } else {
                // Reached only for the same row with columns at most 4 apart, e.g. a=23, b=27,
                // where 7 < 7 and -1 > 7 both fail.
                return -1;
            }
        } else if (rowA < rowB) {
            // With a nonzero dir a smaller row still gives 0 at once, but a larger row gives 1
            // only when it is more than 4 rows beyond b. Example: a=62, b=15 gives 1 since 6-4=2 >
            // 1.
            result = 0;
        } else if (rowA - 4 > rowB) {
            // Rows of a from rowB up to rowB+4 fall through to the column tests. Example: a=43,
            // b=13 does so because 4-4=0 is not greater than 1.
            result = 1;
        } else if (colA + 4 < colB) {
            // Here the column tests are uneven: b more than 4 columns right of a gives 1, but b
            // even one column left of a gives 0. Example: a=43, b=19 gives 1 (7 < 9); a=45, b=14
            // gives 0 (5 > 4).
            result = 1;
        } else if (colA > colB) {
            result = 0;
        } else {
            // -1 here means a's row is from rowB to rowB+4 and b's column lies from a's column to
            // 4 columns right of it, e.g. a=23, b=25.
            return -1;
        }
        // Only 0, 1 or -1 are returned. arrange treats 0 and 1 as decided (tested with >= 0) and
        // -1 as undecided.
        return result;
    }

    /**
     * Same packing and return values as comparePos, but the tolerance bands sit on the other side:
     * rows need a gap of more than 4 before a smaller row of a counts, and columns decide on any
     * difference in one direction.
     */
    private static int comparePosMirror(int a, int b, int outerW, int w, int dir) {
        int result;
        int rowA = a / 10;
        int colA = a % 10;
        int rowB = b / 10;
        int colB = b % 10;

        if (dir == 0) {
            // With dir 0 a smaller row for a gives 0 only when it is more than 4 rows above b,
            // while any larger row gives 1 at once. Example: a=13, b=63 gives 0 since 1+4=5 < 6.
            if (rowA + 4 < rowB) {
                result = 0;
            } else if (rowA > rowB) {
                result = 1;
            } else if (colA < colB) {
                // Rows within 4 above b, or equal, fall to the columns: any b column right of a
                // gives 1, and a b column more than 4 left gives 0. Example: a=23, b=44 gives 1
                // because 6 < 4 and 2 > 4 fail and 3 < 4.
                result = 1;
            } else if (colA - 4 > colB) {
                result = 0;
            } else {
                // -1 means a is level with b or at most 4 rows above it, and b's column lies from
                // 4 left of a's up to a's own. Example: a=27, b=24, where 7-4=3 is not greater
                // than 4.
                return -1;
            }
        } else if (rowA + 4 < rowB) {
            // With a nonzero dir both row tests need a gap of more than 4. Example: a=13, b=73
            // gives 0 (5 < 7); a=73, b=13 gives 1 (3 > 1).
            result = 0;
        } else if (rowA - 4 > rowB) {
            result = 1;
        } else if (colA < colB) {
            // Inside that 4-row band any column difference decides: b right of a gives 1, b left
            // of a gives 0.
            result = 1;
        } else if (colA > colB) {
            result = 0;
        } else {
            // -1 only when the rows differ by at most 4 and the columns are equal, e.g. a=25,
            // b=45.
            return -1;
        }
        return result;
    }

    // Orders activeSlots by comparing the cursor with the slot positions; canPlace reports whether an order was found.
    private void arrange() {
        // Two-slot case: only cursor against fireTimer is tested and baseOrder is not read. Each
        // outcome writes both activeSlots[0] and activeSlots[1].
        if (ammo2 == 2 || ammo2 == 3) {
            if (ammo2 == 2) {
                // 0 puts slot 1 first, 1 keeps slot 0 first, and -1 keeps [0,1] but clears
                // canPlace. Example with dirOne 0: cursor=12, fireTimer=35 has the smaller row, so
                // the result is 0 and the order [1,0].
                switch (comparePos(cursor, fireTimer, 4, 4, dirOne)) {
                    case -1:
                        activeSlots[0] = 0;
                        activeSlots[1] = 1;
                        canPlace = false;
                        return;
                    case 0:
                        activeSlots[0] = 1;
                        activeSlots[1] = 0;
                        canPlace = true;
                        return;
                    case 1:
                        activeSlots[0] = 0;
                        activeSlots[1] = 1;
                        canPlace = true;
                        break;
                    default:
                        break;
                }
                return;
            }
            // ammo2 3 uses the same outcome-to-order mapping with comparePosMirror. Example with
            // dirOne 0: cursor=12, fireTimer=35 fails 5 < 3 and 1 > 3, then 2 < 5 gives 1 and the
            // order [0,1].
            switch (comparePosMirror(cursor, fireTimer, 4, 4, dirOne)) {
                case -1:
                    activeSlots[0] = 0;
                    activeSlots[1] = 1;
                    canPlace = false;
                    return;
                case 0:
                    activeSlots[0] = 1;
                    activeSlots[1] = 0;
                    canPlace = true;
                    return;
                case 1:
                    activeSlots[0] = 0;
                    activeSlots[1] = 1;
                    canPlace = true;
                    break;
                default:
                    break;
            }
            return;
        }
        // Three-slot case: cursor's slot is 2, and it is placed by comparing cursor with coinCount
        // first and, on some paths, with fireTimer.
        if (ammo2 == 4 || ammo2 == 5) {
            // Copied before the switch because the activeSlots[0] == 0 tests below read this copy.
            // Paths that end with canPlace false keep it and only append slot 2.
            activeSlots[0] = baseOrder[0];
            activeSlots[1] = baseOrder[1];
            if (ammo2 == 4) {
                // -1 against coinCount ends at once with [baseOrder[0], baseOrder[1], 2] and
                // canPlace false. Example with both flags 0: cursor=12, coinCount=35 gives 0, and
                // with a leading 0 and fireTimer=40 the order becomes [2,0,1].
                switch (comparePos(cursor, coinCount, 4, 4, dirTwo)) {
                    case -1:
                        activeSlots[2] = 2;
                        canPlace = false;
                        return;
                    case 0:
                        // The orders written below are fixed lists rather than rebuilt from
                        // baseOrder; only whether the copy starts with 0 changes which list is
                        // used. With a leading 0, slot 2 goes first only if cursor also compares
                        // as 0 or 1 against fireTimer.
                        if (activeSlots[0] == 0) {
                            if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                                activeSlots[0] = 2;
                                activeSlots[1] = 0;
                                activeSlots[2] = 1;
                                canPlace = true;
                                return;
                            }
                            activeSlots[2] = 2;
                            canPlace = false;
                            return;
                        }
                        switch (comparePos(cursor, fireTimer, 4, 4, dirOne)) {
                            case -1:
                                activeSlots[2] = 2;
                                canPlace = false;
                                return;
                            case 0:
                                activeSlots[0] = 2;
                                activeSlots[1] = 1;
                                activeSlots[2] = 0;
                                canPlace = true;
                                return;
                            case 1:
                                activeSlots[0] = 1;
                                activeSlots[1] = 2;
                                activeSlots[2] = 0;
                                canPlace = true;
                                break;
                            default:
                                break;
                        }
                        return;
                    case 1:
                        if (activeSlots[0] == 0) {
                            // With a leading 0 and coinCount result 1, fireTimer decides: 0 gives
                            // [0,2,1], 1 gives [0,1,2], and -1 appends slot 2 after the copy but
                            // clears canPlace.
                            switch (comparePos(cursor, fireTimer, 4, 4, dirOne)) {
                                case -1:
                                    activeSlots[2] = 2;
                                    canPlace = false;
                                    return;
                                case 0:
                                    canPlace = true;
                                    activeSlots[0] = 0;
                                    activeSlots[1] = 2;
                                    activeSlots[2] = 1;
                                    return;
                                case 1:
                                    canPlace = true;
                                    activeSlots[0] = 0;
                                    activeSlots[1] = 1;
                                    activeSlots[2] = 2;
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                        // Without a leading 0, slot 2 goes last behind [1,0] when both comparisons
                        // are at least 0. The coinCount test repeats the outer one, which returned
                        // 1, so the fireTimer result decides here.
                        if (comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                && comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                            activeSlots[0] = 1;
                            activeSlots[1] = 0;
                            activeSlots[2] = 2;
                            canPlace = true;
                            return;
                        }
                        activeSlots[2] = 2;
                        canPlace = false;
                        break;
                    default:
                        break;
                }
                return;
            }
            // ammo2 5 walks the same tree as ammo2 4 but calls comparePosMirror for both coinCount
            // and fireTimer, so the same positions can lead to a different order.
            switch (comparePosMirror(cursor, coinCount, 4, 4, dirTwo)) {
                case -1:
                    activeSlots[2] = 2;
                    canPlace = false;
                    return;
                case 0:
                    if (activeSlots[0] == 0) {
                        if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                            activeSlots[0] = 2;
                            activeSlots[1] = 0;
                            activeSlots[2] = 1;
                            canPlace = true;
                            return;
                        }
                        activeSlots[2] = 2;
                        canPlace = false;
                        return;
                    }
                    // Without a leading 0 and with coinCount result 0, the fireTimer result picks
                    // the order: 0 gives [2,1,0], 1 gives [1,2,0], and -1 appends slot 2 with
                    // canPlace false.
                    switch (comparePosMirror(cursor, fireTimer, 4, 4, dirOne)) {
                        case -1:
                            activeSlots[2] = 2;
                            canPlace = false;
                            return;
                        case 0:
                            activeSlots[0] = 2;
                            activeSlots[1] = 1;
                            activeSlots[2] = 0;
                            canPlace = true;
                            return;
                        case 1:
                            activeSlots[0] = 1;
                            activeSlots[1] = 2;
                            activeSlots[2] = 0;
                            canPlace = true;
                            break;
                        default:
                            break;
                    }
                    return;
                case 1:
                    if (activeSlots[0] == 0) {
                        switch (comparePosMirror(cursor, fireTimer, 4, 4, dirOne)) {
                            case -1:
                                activeSlots[2] = 2;
                                canPlace = false;
                                return;
                            case 0:
                                canPlace = true;
                                activeSlots[0] = 0;
                                activeSlots[1] = 2;
                                activeSlots[2] = 1;
                                return;
                            case 1:
                                canPlace = true;
                                activeSlots[0] = 0;
                                activeSlots[1] = 1;
                                activeSlots[2] = 2;
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                    // Both comparisons must be 0 or 1 for the fixed order [1,0,2]; the coinCount
                    // one already returned 1 in the outer switch, so fireTimer decides.
                    if (comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                            && comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                        activeSlots[0] = 1;
                        activeSlots[1] = 0;
                        activeSlots[2] = 2;
                        canPlace = true;
                        return;
                    }
                    activeSlots[2] = 2;
                    canPlace = false;
                    break;
                default:
                    break;
            }
            return;
        }
        // Four-slot case: baseOrder fills slots 0 to 2, slot 3 is preset last and canPlace starts
        // true. When no insertion happens, the test after the scan clears canPlace if the run
        // overlaps an earlier ship.
        if (ammo2 == 6 || ammo2 == 7) {
            activeSlots[0] = baseOrder[0];
            activeSlots[1] = baseOrder[1];
            activeSlots[2] = baseOrder[2];
            // Preset so that every path through the loop leaves four entries; only an insertion
            // moves slot 3 away from the end.
            activeSlots[3] = 3;
            canPlace = true;
            if (ammo2 == 6) {
                // The arms for entries 0, 1 and 2 run the same tests, which depend on neither i
                // nor the entry. So when slot 3 is inserted, it goes at the first index holding 0,
                // 1 or 2; entries outside that range are skipped.
                for (int i = 0; i < 3; i++) {
                    switch (activeSlots[i]) {
                        case 0:
                            // cursor against comboCount decides. -1 clears canPlace and moves on;
                            // 1 leaves slot 3 last with canPlace unchanged; 0 tries to insert slot
                            // 3 at index i.
                            switch (comparePos(cursor, comboCount, 4, 4, dirThree)) {
                                case -1:
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    // Insertion also needs cursor to compare as 0 or 1 against
                                    // both fireTimer and coinCount. If either gives -1, slot 3
                                    // stays last and canPlace is cleared.
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        // Insert slot 3 at index i, shifting the rest up by one.
                                        int carry = 3;
                                        int start = 0;
                                        // j runs through index 3, so each entry moves up once and
                                        // the preset 3 at the end drops out. Example: baseOrder
                                        // [1,0,2] with i=0 gives [3,1,0,2].
                                        for (int j = i; j < 4; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                default:
                                    // Result 1 comes here. Later entries repeat the same outcome,
                                    // so the loop ends with slot 3 last and the test after it
                                    // decides canPlace.
                                    continue;
                            }
                        case 1:
                            switch (comparePos(cursor, comboCount, 4, 4, dirThree)) {
                                case -1:
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        int carry = 3;
                                        int start = 0;
                                        for (int j = i; j < 4; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 2:
                            switch (comparePos(cursor, comboCount, 4, 4, dirThree)) {
                                case -1:
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        int carry = 3;
                                        int start = 0;
                                        for (int j = i; j < 4; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        // An entry outside 0 to 2 only breaks out of the switch, and the loop goes
                        // on to the next index.
                        default:
                            break;
                    }
                }
                // Reached only without an insertion: activeSlots holds the copied three entries
                // plus 3. canPlace is false if cursor compares as -1 (the runs overlap) against
                // any earlier ship.
                if (comparePos(cursor, fireTimer, 4, 4, dirOne) < 0
                        || comparePos(cursor, coinCount, 4, 4, dirTwo) < 0
                        || comparePos(cursor, comboCount, 4, 4, dirThree) < 0) {
                    canPlace = false;
                }
                return;
            }
            // ammo2 7 runs the same scan with comparePosMirror for the comboCount test and for
            // both required comparisons.
            for (int i = 0; i < 3; i++) {
                switch (activeSlots[i]) {
                    case 0:
                        switch (comparePosMirror(cursor, comboCount, 4, 4, dirThree)) {
                            case -1:
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                    int carry = 3;
                                    int start = 0;
                                    // Same shift as in the comparePos loop, dropping the preset 3
                                    // from index 3 after slot 3 is placed at index i.
                                    for (int j = i; j < 4; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 1:
                        switch (comparePosMirror(cursor, comboCount, 4, 4, dirThree)) {
                            case -1:
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                    int carry = 3;
                                    int start = 0;
                                    for (int j = i; j < 4; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 2:
                        switch (comparePosMirror(cursor, comboCount, 4, 4, dirThree)) {
                            case -1:
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                    int carry = 3;
                                    int start = 0;
                                    for (int j = i; j < 4; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    // Entries outside 0 to 2 are skipped here as well.
                    default:
                        break;
                }
            }
            if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) < 0
                    || comparePosMirror(cursor, coinCount, 4, 4, dirTwo) < 0
                    || comparePosMirror(cursor, comboCount, 4, 4, dirThree) < 0) {
                canPlace = false;
            }
            return;
        }
        // Five-slot case, built like the four-slot case: baseOrder fills slots 0 to 3 and slot 4
        // is preset last. cursor is compared against groupOffsetD with dirStart, and fireTimer,
        // coinCount and comboCount must all compare as 0 or 1 before slot 4 is inserted.
        if (ammo2 == 8 || ammo2 == 9) {
            activeSlots[0] = baseOrder[0];
            activeSlots[1] = baseOrder[1];
            activeSlots[2] = baseOrder[2];
            activeSlots[3] = baseOrder[3];
            activeSlots[4] = 4;
            canPlace = true;
            if (ammo2 == 8) {
                // Four entries are scanned. As in the four-slot loop, the tests ignore i and the
                // entry, so slot 4 goes at the first index holding 0 to 3, or stays last.
                for (int i = 0; i < 4; i++) {
                    switch (activeSlots[i]) {
                        case 0:
                            // -1 clears canPlace and moves on, 1 leaves slot 4 last, and 0 leads
                            // to the three required comparisons below.
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                        // Insert slot 4 at index i, shifting the rest up by one.
                                        int carry = 4;
                                        int start = 0;
                                        // j runs to index 4, so the preset 4 drops out and four
                                        // entries move up. Example: baseOrder [2,0,1,3] with i=0
                                        // gives [4,2,0,1,3].
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 1:
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    // The required comparisons are listed in a different order
                                    // here. The comparators only compute a value, so the outcome
                                    // matches the other arms.
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        int carry = 4;
                                        int start = 0;
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 2:
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                        int carry = 4;
                                        int start = 0;
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 3:
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                        int carry = 4;
                                        int start = 0;
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        default:
                            break;
                    }
                }
                // Reached only without an insertion: five entries with slot 4 last, and canPlace
                // false if cursor compares as -1 (the runs overlap) against any earlier ship.
                if (comparePos(cursor, fireTimer, 4, 4, dirOne) < 0
                        || comparePos(cursor, coinCount, 4, 4, dirTwo) < 0
                        || comparePos(cursor, comboCount, 4, 4, dirThree) < 0
                        || comparePos(cursor, groupOffsetD, 4, 4, dirStart) < 0) {
                    canPlace = false;
                }
                return;
            }
            // ammo2 9 runs the same four-entry scan with comparePosMirror. When the loop ends
            // without inserting, arrange returns with slot 4 still last.
            for (int i = 0; i < 4; i++) {
                switch (activeSlots[i]) {
                    case 0:
                        // Mirror rules here: with dirStart nonzero, cursor=25 and groupOffsetD=45
                        // differ by at most 4 rows with equal columns, so the result is -1 and
                        // canPlace is cleared.
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    // Same shift as above: slot 4 lands at index i and the preset
                                    // 4 drops out of index 4.
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 1:
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 2:
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 3:
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    // Entries outside 0 to 3 are skipped without changing activeSlots or canPlace.
                    default:
                        break;
                }
            }
            if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) < 0
                    || comparePosMirror(cursor, coinCount, 4, 4, dirTwo) < 0
                    || comparePosMirror(cursor, comboCount, 4, 4, dirThree) < 0
                    || comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart) < 0) {
                canPlace = false;
            }
        }
    }

    /*
     * Ends ship placement on a ten-by-ten grid whose cells are indices 0 to 99, read as row * 10 +
     * column. Each call to placeShips uses one placement step held in ammo2. It saves the current
     * ship's cursor cell and orientation, then calls arrange(). The call for the fifth ship writes all
     * five ships into cellTypes and angleHistory. If ship.mainCanvas.startCount is 1, it then retries
     * tryPlaceShip until five random ships are in fireMap; otherwise it turns the grid of
     * ship.scoreCanvas into a string, saves it through ship.adManager and switches the display to
     * ship.adManager.
     */

    boolean showHelp;
    boolean soundOn;
    boolean vibrateOn;
    boolean placing;
    boolean waiting;
    boolean shooting;
    boolean finished;

    // Coordinate/grid state
	/**
	 * Phase selector. 0, 1 and every value above 7 draw the player's ships; 2, 3, 4, 5, 9, 10, 11,
	 * 13 and 15 each add their own effect below.
	 */
    /**
     * Phase selector: 0 is placement, 2 is aiming and 3 follows a fire; checkHit sets 4/5/6 for a
     * miss/hit/final hit when isMyMap is 0, and 9/10/11 otherwise.
     */
    int lastScore;

    // Placement state used in placeShips() and tryPlaceShip()
    private int animStep;
    private int lastHitTimer;
    /**
     * Always 0 to 99 once tryPlaceShip has set it.
     */
    private int randomCell;    // random cell used during ship placement

    Enumeration cellEnumeration;

    // Grid arrays
    /**
     * The four 101-entry arrays start zeroed and are replaced with new zeroed arrays on each
     * reset. Code still holding an old reference keeps seeing the previous round's data.
     */
	/**
	 * Player grid codes: -11 is a miss, 1..10 name a ship and variant, and state 11 draws a blast
	 * on -8. Only indices 0..99 are read here.
	 */
    /**
     * Cell maps indexed by row * 10 + column, so only 0..99 are used. A value of 0 is water and
     * 1..10 are ship codes, where odd codes lie along a row and even codes along a column.
     * checkHit stores a hit cell as the negated code, for example 7 becomes -7.
     */
    int[] cellTypes   = new int[101];
	/**
	 * Opponent grid codes: -11 is a miss marker, -10..-1 is a hit marker, and -12 triggers the lit
	 * lookup.
	 */
    /**
     * Random ships are marked here with 1 to 10, odd for horizontal and even for vertical, the
     * same scheme as cellTypes; 0 is a free cell.
     */
    int[] fireMap = new int[101];
	/**
	 * Per-cell ship codes, five per ship: 1-5 ship 1, 6-10 ship 2 and so on up to 25, with each
	 * value multiplied by 100 for the second variant.
	 */
    /**
     * Ship k (1 to 5) gets segment numbers 5(k-1)+1 to 5k along its length when horizontal, and a
     * hundred times those when vertical.
     */
    int[] angleHistory  = new int[101];


    /**
     * Records the cursor cell for the current ship and advances the placement step.
     * After the fifth ship, writes all five ships into cellTypes and angleHistory,
     * then either places five ships at random into fireMap or stores the grid
     * and switches the display.
     */
    private void placeShips() {
        // The first ship's start cell is saved and ammo2 jumps to 2, so the next call handles the
        // second ship.
        if (ammo2 == 0 || ammo2 == 1) {
            fireTimer = cursor;
            dirOne = (ammo2 == 0) ? 0 : 1;
            ammo2 = 2;
            activeSlots[1] = 1;
            // Move the cursor back if it is too far right for the next ship
            if (cursor % 10 > 5 + ammo2 / 2) {
                // ammo2 is already 2 here, so the limit is column 6: a cursor in column 7, 8 or 9,
                // such as cell 38, moves left by five to 33.
                cursor -= 5;
                offsetX2 = originX;
                offsetY2 = originY;
            }
            arrange();
        } else if (ammo2 == 2 || ammo2 == 3) {
            coinCount = cursor;
            dirTwo = (ammo2 == 2) ? 0 : 1;
            ammo2 = 4;
            // Copies the slot entries set by earlier steps into baseOrder before the next slot is
            // filled.
            baseOrder[0] = activeSlots[0];
            baseOrder[1] = activeSlots[1];
            activeSlots[2] = 2;
            // With ammo2 now 4 the limit is column 7, so only columns 8 and 9 move back five
            // cells.
            if (cursor % 10 > 5 + ammo2 / 2) {
                cursor -= 5;
                offsetX2 = originX;
                offsetY2 = originY;
            }
            arrange();
        } else if (ammo2 == 4 || ammo2 == 5) {
            comboCount = cursor;
            dirThree = (ammo2 == 4) ? 0 : 1;
            ammo2 = 6;
            baseOrder[0] = activeSlots[0];
            baseOrder[1] = activeSlots[1];
            baseOrder[2] = activeSlots[2];
            activeSlots[3] = 3;
            // The limit here is column 8, so only a cursor in column 9 moves back.
            if (cursor % 10 > 5 + ammo2 / 2) {
                cursor -= 5;
                offsetX2 = originX;
                offsetY2 = originY;
            }
            arrange();
        } else if (ammo2 == 6 || ammo2 == 7) {
            groupOffsetD = cursor;
            dirStart = (ammo2 == 6) ? 0 : 1;
            ammo2 = 8;
            baseOrder[0] = activeSlots[0];
            baseOrder[1] = activeSlots[1];
            baseOrder[2] = activeSlots[2];
            baseOrder[3] = activeSlots[3];
            activeSlots[4] = 4;
            // With ammo2 now 8 the limit is column 9, which cursor % 10 never exceeds for a
            // non-negative cursor.
            if (cursor % 10 > 5 + ammo2 / 2) {
                cursor -= 5;
                offsetX2 = originX;
                offsetY2 = originY;
            }
            arrange();
        } else if (ammo2 == 8 || ammo2 == 9) {
            // For the fifth ship, ammo2 is set back to 8 rather than advanced, and all five ships
            // are written at once from their saved start cells.
            animStep = cursor;
            if (ammo2 == 8) {
                lastHitTimer = 0;
            } else if (ammo2 == 9) {
                lastHitTimer = 1;
            }
            ammo2 = 8;
            offsetX2 = originX;
            offsetY2 = originY;
            // First ship (five cells, horizontal or vertical)
            if (dirOne == 0) {
                // A horizontal ship fills start to start + 4, and a vertical ship fills start to
                // start + 40 in steps of ten. Any index outside the 101-entry arrays throws
                // ArrayIndexOutOfBoundsException. Where ships share a cell, the later ship's
                // values remain.
                cellTypes[fireTimer] = 1;
                cellTypes[fireTimer + 1] = 1;
                cellTypes[fireTimer + 2] = 1;
                cellTypes[fireTimer + 3] = 1;
                cellTypes[fireTimer + 4] = 1;
                angleHistory[fireTimer] = 1;
                angleHistory[fireTimer + 1] = 2;
                angleHistory[fireTimer + 2] = 3;
                angleHistory[fireTimer + 3] = 4;
                angleHistory[fireTimer + 4] = 5;
            } else {
                // A vertical first ship gets code 2 and segments 100 to 500; a start at 12, for
                // example, marks cells 12, 22, 32, 42 and 52.
                cellTypes[fireTimer] = 2;
                cellTypes[fireTimer + 10] = 2;
                cellTypes[fireTimer + 20] = 2;
                cellTypes[fireTimer + 30] = 2;
                cellTypes[fireTimer + 40] = 2;
                angleHistory[fireTimer] = 100;
                angleHistory[fireTimer + 10] = 200;
                angleHistory[fireTimer + 20] = 300;
                angleHistory[fireTimer + 30] = 400;
                angleHistory[fireTimer + 40] = 500;
            }
            // Second ship
            if (dirTwo == 0) {
                // The second ship uses code 3 when horizontal and 4 when vertical, with segments 6
                // to 10 or 600 to 1000.
                cellTypes[coinCount] = 3;
                cellTypes[coinCount + 1] = 3;
                cellTypes[coinCount + 2] = 3;
                cellTypes[coinCount + 3] = 3;
                cellTypes[coinCount + 4] = 3;
                angleHistory[coinCount] = 6;
                angleHistory[coinCount + 1] = 7;
                angleHistory[coinCount + 2] = 8;
                angleHistory[coinCount + 3] = 9;
                angleHistory[coinCount + 4] = 10;
            } else {
                cellTypes[coinCount] = 4;
                cellTypes[coinCount + 10] = 4;
                cellTypes[coinCount + 20] = 4;
                cellTypes[coinCount + 30] = 4;
                cellTypes[coinCount + 40] = 4;
                angleHistory[coinCount] = 600;
                angleHistory[coinCount + 10] = 700;
                angleHistory[coinCount + 20] = 800;
                angleHistory[coinCount + 30] = 900;
                angleHistory[coinCount + 40] = 1000;
            }
            // Third ship
            if (dirThree == 0) {
                cellTypes[comboCount] = 5;
                cellTypes[comboCount + 1] = 5;
                cellTypes[comboCount + 2] = 5;
                cellTypes[comboCount + 3] = 5;
                cellTypes[comboCount + 4] = 5;
                angleHistory[comboCount] = 11;
                angleHistory[comboCount + 1] = 12;
                angleHistory[comboCount + 2] = 13;
                angleHistory[comboCount + 3] = 14;
                angleHistory[comboCount + 4] = 15;
            } else {
                cellTypes[comboCount] = 6;
                cellTypes[comboCount + 10] = 6;
                cellTypes[comboCount + 20] = 6;
                cellTypes[comboCount + 30] = 6;
                cellTypes[comboCount + 40] = 6;
                angleHistory[comboCount] = 1100;
                angleHistory[comboCount + 10] = 1200;
                angleHistory[comboCount + 20] = 1300;
                angleHistory[comboCount + 30] = 1400;
                angleHistory[comboCount + 40] = 1500;
            }
            // Fourth ship
            if (dirStart == 0) {
                cellTypes[groupOffsetD] = 7;
                cellTypes[groupOffsetD + 1] = 7;
                cellTypes[groupOffsetD + 2] = 7;
                cellTypes[groupOffsetD + 3] = 7;
                cellTypes[groupOffsetD + 4] = 7;
                angleHistory[groupOffsetD] = 16;
                angleHistory[groupOffsetD + 1] = 17;
                angleHistory[groupOffsetD + 2] = 18;
                angleHistory[groupOffsetD + 3] = 19;
                angleHistory[groupOffsetD + 4] = 20;
            } else {
                cellTypes[groupOffsetD] = 8;
                cellTypes[groupOffsetD + 10] = 8;
                cellTypes[groupOffsetD + 20] = 8;
                cellTypes[groupOffsetD + 30] = 8;
                cellTypes[groupOffsetD + 40] = 8;
                angleHistory[groupOffsetD] = 1600;
                angleHistory[groupOffsetD + 10] = 1700;
                angleHistory[groupOffsetD + 20] = 1800;
                angleHistory[groupOffsetD + 30] = 1900;
                angleHistory[groupOffsetD + 40] = 2000;
            }
            // Fifth ship
            if (lastHitTimer == 0) {
                // The fifth ship takes its orientation from lastHitTimer rather than a dir field,
                // with codes 9 and 10.
                cellTypes[animStep] = 9;
                cellTypes[animStep + 1] = 9;
                cellTypes[animStep + 2] = 9;
                cellTypes[animStep + 3] = 9;
                cellTypes[animStep + 4] = 9;
                angleHistory[animStep] = 21;
                angleHistory[animStep + 1] = 22;
                angleHistory[animStep + 2] = 23;
                angleHistory[animStep + 3] = 24;
                angleHistory[animStep + 4] = 25;
            } else {
                cellTypes[animStep] = 10;
                cellTypes[animStep + 10] = 10;
                cellTypes[animStep + 20] = 10;
                cellTypes[animStep + 30] = 10;
                cellTypes[animStep + 40] = 10;
                angleHistory[animStep] = 2100;
                angleHistory[animStep + 10] = 2200;
                angleHistory[animStep + 20] = 2300;
                angleHistory[animStep + 30] = 2400;
                angleHistory[animStep + 40] = 2500;
            }
            // Place five more ships at random into fireMap
            if (ship.mainCanvas.startCount == 1) {
                // Only when startCount is 1 are the random ships laid out; this branch returns
                // before any saving or screen change.
                messageId = 1;
                for (int i29 = 0; i29 < 5; i29++) {
                    boolean created = false;
                    switch (i29) {
                    case 0:
                        // Retries with a fresh random cell until a placement succeeds; the codes
                        // 1, 3, 5, 7 and 9 passed here give vertical ships 2, 4, 6, 8 and 10.
                        while (!created) {
                            created = tryPlaceShip(5, 1);
                        }
                        // randomCell still holds the cell of the successful try, which is the
                        // ship's leftmost or topmost cell.
                        opponentShip1Cell = randomCell;
                        break;
                    case 1:
                        while (!created) {
                            created = tryPlaceShip(5, 3);
                        }
                        opponentShip2Cell = randomCell;
                        break;
                    case 2:
                        while (!created) {
                            created = tryPlaceShip(5, 5);
                        }
                        opponentShip3Cell = randomCell;
                        break;
                    case 3:
                        while (!created) {
                            created = tryPlaceShip(5, 7);
                        }
                        opponentShip4Cell = randomCell;
                        break;
                    case 4:
                        while (!created) {
                            created = tryPlaceShip(5, 9);
                        }
                        opponentShip5Cell = randomCell;
                        break;
                    }
                }
                lastScore = 1;
                pending = 0;
                return;
            }
            // Otherwise store the grid in the data table and show the next screen
            messageId = 1;
            // lastScore becomes 1 when direction is 0 and 8 for any other value.
            if (direction == 0) {
                lastScore = 1;
            } else {
                lastScore = 8;
            }
            pending = 0;
            // Toggles between 0 and 1; any value other than 0 becomes 0.
            if (ship.scoreCanvas.direction == 0) {
                ship.scoreCanvas.direction = 1;
            } else {
                ship.scoreCanvas.direction = 0;
            }
            String str1 = "";
            String str2 = "";
            // Covers cells 0 to 99 only, each followed by a colon; a grid that begins 1, 1, 0
            // gives a string that begins "1:1:0:".
            for (int i30 = 0; i30 < 100; i30++) {
                str1 = new StringBuffer(str1).append(ship.scoreCanvas.cellTypes[i30]).append(":").toString();
            }
            // Drains the enumeration, so when this loop ends it has no elements left for later
            // readers unless it is replaced.
            while (ship.scoreCanvas.cellEnumeration.hasMoreElements()) {
                str2 = new StringBuffer(str2).append(ship.scoreCanvas.cellEnumeration.nextElement().toString()).append(":").toString();
            }
            // The result has the form a<cells>b<elements>c<direction>d, with each list ending in a
            // colon, for example "a1:0:...b...c1d".
            ship.adManager.gameData = new StringBuffer("a").append(str1).append("b").append(str2).append("c").append(ship.scoreCanvas.direction).append("d").toString();
            ship.adManager.dataTable.put("Data", ship.adManager.gameData);
            // match.load(match.slot) is evaluated first, and its result is passed to save together
            // with the updated table.
            ship.adManager.match.sendUpdate(ship.adManager.dataTable, ship.adManager.match.findNextActorNr(ship.adManager.match.lobbySize));
            ship.gameTask.state = 4;
            ship.display.setCurrent(ship.adManager);
        }
    }

    /**
     * Tries to place a five-cell ship at a random cell of fireMap, horizontally or vertically.
     *
     * @param shipLength not used; the ship always takes five cells
     * @param recordEntry value to mark for a horizontal ship; a vertical ship gets this value plus one
     * @return true if the ship was placed successfully
     */
    private boolean tryPlaceShip(int shipLength, int recordEntry) {
        // nextInt() may be negative, so the remainder lies in -99 to 99 and Math.abs maps it to 0
        // to 99.
        randomCell = Math.abs(random.nextInt() % 100);
        // An occupied start cell rejects the try at once, and the caller simply retries.
        if (fireMap[randomCell] != 0) {
            return false;
        }
        // The remainder is -1, 0 or 1, so 0 (horizontal) and ±1 (vertical) each come up about half
        // the time.
        if (Math.abs(random.nextInt() % 2) == 0) {
            // Try horizontal placement: 5 cells in a row
            for (int i = 1; i < 5; i++) {
                // The column test runs first, so a cell past the row end is never read. Starts in
                // columns 0 to 5 fit; a start in column 7, such as cell 37, fails at i = 3 because
                // 7 + 3 > 9.
                if (randomCell % 10 + i > 9 || fireMap[randomCell + i] != 0) {
                    return false;
                }
            }
            // Cells are written only after all five are found free, so a failed try leaves fireMap
            // unchanged.
            for (int i2 = 0; i2 < 5; i2++) {
                fireMap[randomCell + i2] = recordEntry;
            }
            return true;
        }
        // Try vertical placement: 5 cells in a column
        for (int i3 = 1; i3 < 5; i3++) {
            // Only starts in rows 0 to 5 pass, so the highest index read is 99.
            if (randomCell / 10 + i3 > 9 || fireMap[randomCell + i3 * 10] != 0) {
                return false;
            }
        }
        for (int i4 = 0; i4 < 5; i4++) {
            // A vertical ship is stored as recordEntry + 1, which matches the even codes used in
            // cellTypes.
            fireMap[randomCell + i4 * 10] = recordEntry + 1;
        }
        return true;
    }

    /*
     * Runs the input and turn logic for a battleship-style game drawn on an isometric 10 by 10 grid,
     * where a cell index is row * 10 + column (0..99). lastScore works as a phase number: phase 0
     * moves a five-cell ship cursor and rotates it, phase 2 moves an aiming cell over fireMap, and
     * firing moves to phase 3. checkHit later turns a shot into a result phase and updates the hit
     * counters. Every cursor step can also scroll the view in (16, 8) pixel steps through
     * offsetX2/offsetY2, and moveOffset or shiftOffset move that view toward set targets.
     */
/*
     * Key handling, hit checking and view scrolling all share the fields below, so a key press changes
     * the state that the drawing and turn code read next.
     */

    /**
     * frozen flips on each -7 press; enabled makes the first fire press only arm input; active_1 is
     * true while the aimed cell in fireMap is not negative; canPlace must be true before a
     * placement is accepted.
     */
    boolean enabled, active_1, shown;
    private int shiftCount;
    /**
     * Aiming cell in fire mode, kept in 0..99 by the edge checks of each move; its column is
     * fireCell % 10 and its row is fireCell / 10.
     */
    int fireCell;
    /**
     * View offset that rotating the ship in phase 0 puts back into offsetX2/offsetY2 when the
     * cursor has to be pulled back inside the grid.
     */
    int originX;
    int originY;
    /**
     * Zero puts the player header at (224, 292) and the enemy header at (0, 180); any other value
     * swaps them. resetGame reads it for the grids, so a change of sides takes effect at the next reset.
     */
    /**
     * Chooses which of the two screen formulas places the bomb effect when firing; 1 gives one
     * formula and any other value gives the other.
     */
    int direction;
	/**
	 * Per-ship value passed to drawBossPlane while that ship is not lit.
	 */
    /**
     * Hit counters raised only by checkHit with isMyMap != 0, one per pair of ship codes: 1/2
     * raise enemyX, 3/4 enemyY, 5/6 shipHits3, 7/8 shipHits4 and 9/10 shipHits5.
     */
    int enemyX;
    int enemyY;
    int shipHits3;
    int shipHits4;
    int shipHits5;


    // negative key codes are the device's soft and navigation keys
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                // -7 only flips drawn and changes no phase or cursor.
                frozen = !frozen;
                return;
            case -6:
                // -6 marks the game paused, sets up mainCanvas by writing "Continue Game" into
                // scores[0], selecting item 0 and setting menuState 3, sets gameTask.state to 0,
                // and only then makes mainCanvas the current screen.
                paused = true;
                ship.mainCanvas.loadMenuImage();
                ship.mainCanvas.mainMenuItems[0] = "Continue Game";
                ship.mainCanvas.selectedIndex = 0;
                ship.mainCanvas.state = 3 ;
                ship.gameTask.state = 0;
                ship.display.setCurrent(ship.mainCanvas);
                return;
            case KEY_NUM5:
            case -5:
                // The first fire press after enabled is false is swallowed; it only sets enabled,
                // so firing or placing needs a second press.
                if (!enabled) {
                    enabled = true;
                    return;
                } else {
                	switch (lastScore) {
                    case 0:
                        if (canPlace) {
                        	boolean flag = false;
                            // Checks that the five-cell ship fits from cursor: horizontal needs
                            // column + 4 <= 9, so cursor 45 (column 5) fits and 46 does not;
                            // vertical needs row + 4 <= 9 in the same way.
                            if ((ammo2 == 0) || (ammo2 == 2) || (ammo2 == 4)
                                    || (ammo2 == 6) || (ammo2 == 8) ) {
                                if ((cursor % 10 >= 0) && (cursor % 10 + 4 <= 9)) {
                                    flag = true;
                                }
                            }
                            if ((ammo2 == 1) || (ammo2 == 3)
                                    || (ammo2 == 5) || (ammo2 == 7) || (ammo2 == 9) ) {
                                if (cursor / 10 >= 0 && cursor / 10 + 4 <= 9) {
                                    flag = true;
                                }
                            }
                            if (flag) {
                                System.out.println("tempship      " + cursor);
                                // placeShips is called only when the run fits and canPlace is set;
                                // otherwise the press does nothing.
                                placeShips();
                            }
                        }
                        return;
                    case 2:
                        // Firing is allowed only while the aimed cell is not already marked hit
                        // (fireMap value >= 0); stage counts the shots taken.
                        if (active_1) {

                            lastScore = 3;
                            shotsFired++;
                            if (direction == 1) {
                                // Example: fireCell 23 is row 2, column 3, so x adds 16 * (2 + 3)
                                // = 80 and y adds 8 * 2 - 8 * 3 = -8. With direction 1 this gives
                                // effectX = opponentGridX + 5 + 80 - 216 and effectY = opponentGridY - 8 -
                                // 110; the other branch uses +216 and -30 instead.
                                effectX = (opponentGridX + 5) + ((((fireCell % 10) + (fireCell / 10)) << 4) - (216));
                                effectY = opponentGridY - ((fireCell % 10) << 3) + ((fireCell / 10) << 3) - 110;
                                System.out.println("ssssssssssssssssssssssss");
                            } else {
                                effectX = (opponentGridX + 5)
                                        + ((((fireCell % 10) + (fireCell / 10)) << 4) + (216));
                                effectY = opponentGridY - ((fireCell % 10) << 3) + ((fireCell / 10) << 3) - 30;
                                System.out.println("ccccccccccccccccccccccccc");
                            }//演示道具炸弹
                            pending = 0;
                        }
                        return;
                }
            }
                // Fire in any phase other than 0 or 2 ends here with no effect.
                return;

            case KEY_NUM6:
            case -4:
                // Right arrow in placement mode; horizontal ships stop at column 4 (cursor % 10 <
                // 5) so that the five cells still fit, and vertical ships may go to column 9.
                if (lastScore == 0) {
                	switch (ammo2) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                        case 8:
                            if (cursor % 10 < 5) {
                                // Scroll rule shared by all moves: leaving one of the top-corner
                                // cells 0, 1 or 10 away from the corner shifts the view by -16/-8,
                                // and entering one of the listed far-corner cells shifts it again.
                                // Far-corner cells are the reachable cells with row + column of 12
                                // or more (14 at most, for example 95 for horizontal ships).
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }
                                cursor += 1;
                                if ((cursor == 95) || (cursor == 94) || (cursor == 93) || (cursor == 85) || (cursor == 75) || (cursor == 84)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }

                            }
                            break;
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 9:

                            if (cursor % 10 < 9) {
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }
                                cursor += 1;
                                if ((cursor == 59) || (cursor == 58) || (cursor == 57) || (cursor == 49) || (cursor == 39) || (cursor == 48)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }

                            }
                            break;
                    }
                    // arrange runs after every placement-mode arrow and rotation, even when the
                    // move was refused at an edge.
                    arrange();
                }
                else
                if (lastScore == 2 && fireCell % 10 < 9) {
                    if ((fireCell == 1) || (fireCell == 10) || (fireCell == 0)) {
                        offsetX2 -= 16;
                        offsetY2 -= 8;
                    }
                    fireCell += 1;
                    if ((fireCell == 99) || (fireCell == 98) || (fireCell == 97)
                            || (fireCell == 96) || (fireCell == 89) || (fireCell == 88)
                            || (fireCell == 87) || (fireCell == 79) || (fireCell == 78)
                            || (fireCell == 69)) {
                        offsetX2 -= 16;
                        offsetY2 -= 8;
                    }
                    // active_1 is recomputed after each aim move, so firing is enabled only on
                    // cells not yet negated by checkHit.
                    if (fireMap[fireCell] >= 0) {
                        active_1 = true;
                        System.out.println("numMap2[fireNub]_right  " + fireMap[fireCell]);
                    } else {
                        active_1 = false;
                        System.out.println("numMap2[fireNub]_right_1  " + fireMap[fireCell]);
                    }
                }
                return;
            case KEY_NUM4:
            case -3:

                if (lastScore == 0) {

                    switch (ammo2) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                        case 8:
                            if (cursor % 10 > 0) {

                                // Left arrow reverses the right-arrow scroll: leaving a far-corner
                                // cell shifts back by +16/+8, and entering 0, 1 or 10 shifts by
                                // +16/+8 again, so a round trip leaves the offset unchanged.
                                if ((cursor == 95) || (cursor == 94) || (cursor == 93) || (cursor == 85) || (cursor == 75) || (cursor == 84)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }
                                cursor -= 1;
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }

                            }
                            break;
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 9:
                            if (cursor % 10 > 0) {
                                if ((cursor == 59) || (cursor == 58) || (cursor == 57) || (cursor == 49) || (cursor == 39) || (cursor == 48)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }
                                cursor -= 1;
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }
                            }
                            break;
                    }
                    arrange();
                } 
                else if (lastScore == 2) {
                    if (fireCell % 10 > 0) {
                        if ((fireCell == 99) || (fireCell == 98) || (fireCell == 97)
                                || (fireCell == 96) || (fireCell == 89) || (fireCell == 88)
                                || (fireCell == 87) || (fireCell == 79) || (fireCell == 78)
                                || (fireCell == 69)) {
                            offsetX2 += 16;
                            offsetY2 += 8;
                        }
                        fireCell -= 1;
                        if ((fireCell == 1) || (fireCell == 10) || (fireCell == 0)) {
                            offsetX2 += 16;
                            offsetY2 += 8;
                        }
                        if (fireMap[fireCell] >= 0) {
                            active_1 = true;
                            System.out.println("numMap2[fireNub]_left  " + fireMap[fireCell]);
                        } else {
                            active_1 = false;
                            System.out.println("numMap2[fireNub]_left_1  " + fireMap[fireCell]);
                        }
                    } else if (shiftCount > 0) {
                        if (shiftCount >= 7) {
                            offsetX2 += 16;
                            offsetY2 += 8;
                        }
                        shiftCount -= 1;
                        if (shiftCount == 0) {
                            offsetX2 += 16;
                            offsetY2 += 8;
                        }
                    }
                }
                return;
            case KEY_NUM8:
            case -2:
                if (lastScore == 0) {

                    switch (ammo2) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                        case 8:
                            // Down arrow: horizontal ships can reach row 9, while vertical ships
                            // stop at row 4 (cursor / 10 < 5) so that rows r..r + 4 stay inside
                            // the grid.
                            if (cursor / 10 < 9) {
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }
                                cursor += 10;
                                if ((cursor == 95) || (cursor == 94) || (cursor == 93) || (cursor == 85) || (cursor == 75) || (cursor == 84)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }
                            }
                            break;
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 9:
                            if (cursor / 10 < 5) {
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }
                                cursor += 10;
                                if ((cursor == 59) || (cursor == 58) || (cursor == 57) || (cursor == 49) || (cursor == 39) || (cursor == 48)) {
                                    offsetX2 -= 16;
                                    offsetY2 -= 8;
                                }

                            }
                            break;
                    }
                    arrange();
                } else if (lastScore == 2) {
                    // Down arrow while aiming; every move is 10 cells, and the scroll and active_1
                    // rules match the right arrow.
                    if (fireCell / 10 < 9) {
                        if ((fireCell == 1) || (fireCell == 10) || (fireCell == 0)) {
                            offsetX2 -= 16;
                            offsetY2 -= 8;
                        }
                        fireCell += 10;
                        if ((fireCell == 99) || (fireCell == 98) || (fireCell == 97)
                                || (fireCell == 96) || (fireCell == 89) || (fireCell == 88)
                                || (fireCell == 87) || (fireCell == 79) || (fireCell == 78)
                                || (fireCell == 69)) {
                            offsetX2 -= 16;
                            offsetY2 -= 8;
                        }
                        if (fireMap[fireCell] >= 0) {
                            System.out.println("numMap2[fireNub]_down  " + fireMap[fireCell]);
                            active_1 = true;
                        } else {
                            active_1 = false;
                            System.out.println("numMap2[fireNub]_down_1  " + fireMap[fireCell]);
                        }
                    }
                }
                return;
                
            case KEY_NUM2:
            case -1:
                if (lastScore == 0) {

                    switch (ammo2) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                        case 8:
                            // Up arrow in placement mode; a row above 0 is needed for both
                            // orientations, since rows only shrink.
                            if (cursor / 10 > 0) {
                                if ((cursor == 95) || (cursor == 94) || (cursor == 93) || (cursor == 85) || (cursor == 75) || (cursor == 84)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }
                                cursor -= 10;
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }
                            }
                            break;
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 9:
                            if (cursor / 10 > 0) {
                                if ((cursor == 59) || (cursor == 58) || (cursor == 57) || (cursor == 49) || (cursor == 39) || (cursor == 48)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }
                                cursor -= 10;
                                if ((cursor == 1) || (cursor == 10) || (cursor == 0)) {
                                    offsetX2 += 16;
                                    offsetY2 += 8;
                                }
                            }
                            break;
                    }
                    arrange();
                } else if (lastScore == 2 && fireCell / 10 > 0) {
                    if ((fireCell == 99) || (fireCell == 98) || (fireCell == 97)
                            || (fireCell == 96) || (fireCell == 89) || (fireCell == 88)
                            || (fireCell == 87) || (fireCell == 79) || (fireCell == 78)
                            || (fireCell == 69)) {
                        offsetX2 += 16;
                        offsetY2 += 8;
                    }
                    fireCell -= 10;
                    if ((fireCell == 1) || (fireCell == 10) || (fireCell == 0)) {
                        offsetX2 += 16;
                        offsetY2 += 8;
                    }
                    if (fireMap[fireCell] >= 0) {
                        active_1 = true;
                        System.out.println("numMap2[fireNub]_UP  " + fireMap[fireCell]);
                    } else {
                        active_1 = false;
                        System.out.println("numMap2[fireNub]_UP_1  " + fireMap[fireCell]);
                    }
                }
                return;
            case KEY_NUM0:
                // KEY_NUM0 rotates the ship only in placement mode; a press in any other phase
                // does nothing.
                switch (lastScore) {
                    case 0:
                    	switch (ammo2) {
                        case 0:
                            // Turning vertical needs row <= 5, so a deeper cursor moves up five
                            // rows (72 becomes 22), and the view jumps back to originX/originY.
                            if (cursor / 10 > 5) {
                                cursor = cursor - 50;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2++;
                            break;
                        case 1:
                            // Turning horizontal needs column <= 5, so the cursor moves five
                            // columns left (38 becomes 33), again resetting the view to the
                            // origin.
                            if (cursor % 10 > 5) {
                                cursor = cursor - 5;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2--;
                            break;
                        case 2:
                            if (cursor / 10 > 5) {
                                cursor = cursor - 50;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2++;
                            break;
                        case 3:
                            if (cursor % 10 > 5) {
                                cursor = cursor - 5;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2--;
                            break;
                        case 4:

                            if (cursor / 10 > 5) {
                                cursor = cursor - 50;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2++;
                            break;
                        case 5:

                            if (cursor % 10 > 5) {
                                cursor = cursor - 5;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2--;
                            break;
                        case 6:

                            if (cursor / 10 > 5) {
                                cursor = cursor - 50;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2++;
                            break;
                        case 7:

                            if (cursor % 10 > 5) {
                                cursor = cursor - 5;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2--;
                            break;
                        case 8:

                            if (cursor / 10 > 5) {
                                cursor = cursor - 50;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2++;
                            break;
                        case 9:

                            if (cursor % 10 > 5) {
                                cursor = cursor - 5;
                                offsetX2 = originX;
                                offsetY2 = originY;
                            }
                            ammo2--;
                            break;
                    }
                    arrange();
                }
                break;
            case KEY_NUM1:
                break;
        }
    }

    /**
     * Moves the view one step toward the target (offsetA, offsetB) per call. x is matched first,
     * with y dragged by 8 for every 16 on x, and then y alone is matched in steps of 8. Only the
     * call that finds both equal sets lastScore to nextScore and clears pending. Example: from (0, 0)
     * to (32, 8), two calls give (32, 16), a third gives (32, 8), and a fourth switches phase.
     * Targets off these step sizes are never matched exactly.
     */
    final void moveOffset(int offsetA, int offsetB, int nextScore) {
        if (offsetX2 < offsetA) {
            offsetX2 += 16;
            offsetY2 += 8;
        } else if (offsetX2 > offsetA) {
            offsetX2 -= 16;
            offsetY2 -= 8;
        } else if (offsetY2 > offsetB) {
            offsetY2 -= 8;
        } else if (offsetY2 < offsetB) {
            offsetY2 += 8;
        } else {
            lastScore = nextScore;
            pending = 0;
        }
    }

    /**
     * Works out a shot at map[index]: water is a miss, and a ship cell is a plain hit while any
     * cell with the same code lies within four cells along that ship's line; otherwise it is the
     * final hit. isMyMap == 0 chooses phases 4/5/6 and the fireMap/opponentShips updates, and any other
     * value chooses 9/10/11, the cellTypes update and the counters.
     */
    final void checkHit(int index, int[] map, int isMyMap) {
        // Water (0) is a miss and changes no map.
        if (map[index] == 0) {
            if (isMyMap == 0) {
                lastScore = 4;
            } else {
                lastScore = 9;
            }
            pending = 0;
        } else {
        	pending = 0;
            // Values outside 0..10, such as an already negated cell, match no case and go straight
            // to the final-hit branch below.
            switch (map[index]) {
                case 1:
                    // Odd codes are horizontal, so the scan looks up to four cells to each side
                    // within the same row; the column bounds stop it from wrapping into the next
                    // row. Example: index 47 with o = 1 checks 48 and 46, and for index 40 the
                    // left checks are skipped.
                    for (int o = 1; o < 5; o++) {
                        if ((index % 10 + o <= 9) && (map[index + o] == 1)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyX++;
                                System.out.println("1");
                            }
                            return;
                        }
                        if ((index % 10 - o >= 0) && (map[index - o] == 1)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyX++;
                                System.out.println("1");
                            }
                            return;
                        }
                    }
                    break;
                case 2:
                    // Even codes are vertical, so the scan steps by 10 up to four rows up and
                    // down, staying inside rows 0..9.
                    for (int o = 1; o < 5; o++) {
                        if ((index / 10 + o <= 9) && (map[index + o * 10] == 2)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyX++;
                            }
                            return;
                        }
                        if ((index / 10 - o >= 0) && (map[index - o * 10] == 2)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyX++;
                            }
                            return;
                        }
                    }
                    break;
                case 3:
                    for (int o = 1; o < 5; o++) {
                        if ((index % 10 + o <= 9) && (map[index + o] == 3)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyY++;
                                System.out.println("3");
                            }
                            return;
                        }
                        if ((index % 10 - o >= 0) && (map[index - o] == 3)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyY++;
                                System.out.println("3");
                            }
                            return;
                        }
                    }
                    break;
                case 4:
                    for (int o = 1; o < 5; o++) {
                        if ((index / 10 + o <= 9) && (map[index + o * 10] == 4)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyY++;
                            }
                            return;
                        }
                        if ((index / 10 - o >= 0) && (map[index - o * 10] == 4)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                enemyY++;
                            }
                            return;
                        }
                    }
                    break;
                case 5:
                    for (int o = 1; o < 5; o++) {
                        if ((index % 10 + o <= 9) && (map[index + o] == 5)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits3++;
                                System.out.println("5");
                            }
                            return;
                        }
                        if ((index % 10 - o >= 0) && (map[index - o] == 5)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits3++;
                                System.out.println("5");
                            }
                            return;
                        }
                    }
                    break;
                case 6:
                    for (int o = 1; o < 5; o++) {
                        if ((index / 10 + o <= 9) && (map[index + o * 10] == 6)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits3++;
                            }
                            return;
                        }
                        if ((index / 10 - o >= 0) && (map[index - o * 10] == 6)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits3++;
                            }
                            return;
                        }
                    }
                    break;
                case 7:
                    for (int o = 1; o < 5; o++) {
                        if ((index % 10 + o <= 9) && (map[index + o] == 7)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits4++;
                            }
                            return;
                        }
                        if ((index % 10 - o >= 0) && (map[index - o] == 7)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits4++;
                            }
                            return;
                        }
                    }
                    break;
                case 8:
                    for (int o = 1; o < 5; o++) {
                        if ((index / 10 + o <= 9) && (map[index + o * 10] == 8)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits4++;
                            }
                            return;
                        }
                        if ((index / 10 - o >= 0) && (map[index - o * 10] == 8)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits4++;
                            }
                            return;
                        }
                    }
                    break;
                case 9:
                    for (int o = 1; o < 5; o++) {
                        if ((index % 10 + o <= 9) && (map[index + o] == 9)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits5++;
                            }
                            return;
                        }
                        if ((index % 10 - o >= 0) && (map[index - o] == 9)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits5++;
                            }
                            return;
                        }
                    }
                    break;
                case 10:
                    for (int o = 1; o < 5; o++) {
                        if ((index / 10 + o <= 9) && (map[index + o * 10] == 10)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits5++;
                            }
                            return;
                        }
                        if ((index / 10 - o >= 0) && (map[index - o * 10] == 10)) {
                            if (isMyMap == 0) {
                                lastScore = 5;
                            } else {
                                lastScore = 10;
                                shipHits5++;
                            }
                            return;
                        }
                    }
                    break;
            }
            // No other same-code cell was found nearby, so this cell is treated as the last of its
            // ship. The cell is negated in fireMap and opponentShips (isMyMap == 0) or in cellTypes,
            // and that is what later aim moves read through fireMap.
            if (isMyMap == 0) {
                lastScore = 6;
                fireMap[index] = -1 * map[index];
                opponentShips[index] = -1 * map[index];
                // Clearing active_1 blocks an immediate second fire on the same aim cell until the
                // aim moves.
                active_1 = false;
                System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
                opponentHitCell = index;//选择一个格点

            } else {
                lastScore = 11;
                cellTypes[index] = -1 * map[index];
                System.out.println("3333333");
            }
        }
    }

    /**
     * Applies a single scroll correction for a cell near a grid corner, scaled by its
     * anti-diagonal (row + column). Sum 0 (cell 0) gives +32/+16 and sum 1 (cells 1 and 10) gives
     * +16/+8. Sums 15, 16, 17 and 18 (69..99) give -16/-8, -32/-16, -48/-24 and -64/-32. All other
     * cells leave the offset unchanged.
     */
    final void shiftOffset(int cell) {
        if ((cell == 1) || (cell == 10)) {
            offsetX2 += 16;
            offsetY2 += 8;
        } else if (cell == 0) {
            offsetX2 += 32;
            offsetY2 += 16;
        } else if ((cell == 96) || (cell == 87) || (cell == 78) || (cell == 69)) {
            offsetX2 -= 16;
            offsetY2 -= 8;
        } else if ((cell == 97) || (cell == 88) || (cell == 79)) {
            offsetX2 -= 32;
            offsetY2 -= 16;
        } else if ((cell == 98) || (cell == 89)) {
            offsetX2 -= 48;
            offsetY2 -= 24;
        } else if (cell == 99) {
            offsetX2 -= 64;
            offsetY2 -= 32;
        }
    }
 

}
