/*
 * Ends ship placement on a ten-by-ten grid whose cells are indices 0 to 99, read as row * 10 +
 * column. Each call to placeShips uses one placement step held in ammo2. It saves the current
 * ship's cursor cell and orientation, then calls arrange(). The call for the fifth ship writes all
 * five ships into cellTypes and angleHistory. If ship.mainCanvas.startCount is 1, it then retries
 * tryPlaceShip until five random ships are in fireMap; otherwise it turns the grid of
 * ship.scoreCanvas into a string, saves it through ship.adManager and switches the display to
 * ship.adManager.
 */
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

// Part 7 of 8 of the GameCanvas class. This part records where the player puts
// each of the five ships, writes them into the grid, and then either places
// five more ships at random or stores the grid and switches the display.
// Used here, declared in other parts:
//   private void arrange()
public final class GameCanvas extends Canvas {

    boolean started;
    boolean paused;
    boolean gameOver;
    boolean showHelp;
    boolean soundOn;
    boolean vibrateOn;
    boolean placing;
    boolean waiting;
    boolean shooting;
    boolean finished;

    // Coordinate/grid state
    int messageId;
    int cursorX, cursorY, direction;
    /**
     * Read as row * 10 + column, so cursor % 10 is the column.
     */
    private int cursor;     // cell index for next placement
    /**
     * An even value means the current ship is horizontal and an odd value vertical; 0/1 is the
     * first ship and 8/9 the fifth, and the fifth step leaves it at 8.
     */
    int ammo2;              // ship placement step
    int pending;
    int offsetX2, offsetY2;
    int lastScore;

    // Placement state used in placeShips() and tryPlaceShip()
    private int fireTimer;
    /**
     * coinCount, comboCount, groupOffsetD and animStep keep the start cells of ships two to five;
     * fireTimer keeps the first ship's start cell.
     */
    private int coinCount;
    private int comboCount;
    private int groupOffsetD;
    private int animStep;
    /**
     * 0 means horizontal and 1 vertical for ships one to four; lastHitTimer holds the same flag
     * for ship five.
     */
    private int dirOne, dirTwo, dirThree, dirStart;
    private int lastHitTimer;
    /**
     * burstPosA, burstPosB, bobPhase, burstPosD and bgOffset take, in that order, the start cells
     * of the five random ships.
     */
    private int burstPosA;
    private int burstPosB;
    private int bobPhase;
    private int burstPosD;
    private int bgOffset;
    /**
     * Always 0 to 99 once tryPlaceShip has set it.
     */
    private int cloudOffset;    // random cell used during ship placement

    Enumeration cellEnumeration;

    // Grid arrays
    int[] cellTypes   = new int[101];
    /**
     * Random ships are marked here with 1 to 10, odd for horizontal and even for vertical, the
     * same scheme as cellTypes; 0 is a free cell.
     */
    int[] fireMap = new int[101];
    /**
     * Ship k (1 to 5) gets segment numbers 5(k-1)+1 to 5k along its length when horizontal, and a
     * hundred times those when vertical.
     */
    int[] angleHistory  = new int[101];
    private int[] baseOrder;
    private int[] activeSlots;
    /**
     * Gives access to mainCanvas, scoreCanvas, adManager, gameTask and display.
     */
    Ship240 ship;
    /**
     * Must be set before placeShips reaches the random-ship branch, because tryPlaceShip draws
     * both the cell and the orientation from it.
     */
    Random random;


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
                offsetX2 = cursorX;
                offsetY2 = cursorY;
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
                offsetX2 = cursorX;
                offsetY2 = cursorY;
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
                offsetX2 = cursorX;
                offsetY2 = cursorY;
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
                offsetX2 = cursorX;
                offsetY2 = cursorY;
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
            offsetX2 = cursorX;
            offsetY2 = cursorY;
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
                        // cloudOffset still holds the cell of the successful try, which is the
                        // ship's leftmost or topmost cell.
                        burstPosA = cloudOffset;
                        break;
                    case 1:
                        while (!created) {
                            created = tryPlaceShip(5, 3);
                        }
                        burstPosB = cloudOffset;
                        break;
                    case 2:
                        while (!created) {
                            created = tryPlaceShip(5, 5);
                        }
                        bobPhase = cloudOffset;
                        break;
                    case 3:
                        while (!created) {
                            created = tryPlaceShip(5, 7);
                        }
                        burstPosD = cloudOffset;
                        break;
                    case 4:
                        while (!created) {
                            created = tryPlaceShip(5, 9);
                        }
                        bgOffset = cloudOffset;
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
                str1 = new StringBuffer(String.valueOf(str1)).append(ship.scoreCanvas.cellTypes[i30]).append(":").toString();
            }
            // Drains the enumeration, so when this loop ends it has no elements left for later
            // readers unless it is replaced.
            while (ship.scoreCanvas.cellEnumeration.hasMoreElements()) {
                str2 = new StringBuffer(String.valueOf(str2)).append(ship.scoreCanvas.cellEnumeration.nextElement().toString()).append(":").toString();
            }
            // The result has the form a<cells>b<elements>c<direction>d, with each list ending in a
            // colon, for example "a1:0:...b...c1d".
            ship.adManager.gameData = new StringBuffer("a").append(str1).append("b").append(str2).append("c").append(ship.scoreCanvas.direction).append("d").toString();
            ship.adManager.dataTable.put("Data", ship.adManager.gameData);
            // match.load(match.slot) is evaluated first, and its result is passed to save together
            // with the updated table.
            ship.adManager.match.save(ship.adManager.dataTable, ship.adManager.match.load(ship.adManager.match.slot));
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
        cloudOffset = Math.abs(random.nextInt() % 100);
        // An occupied start cell rejects the try at once, and the caller simply retries.
        if (fireMap[cloudOffset] != 0) {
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
                if (cloudOffset % 10 + i > 9 || fireMap[cloudOffset + i] != 0) {
                    return false;
                }
            }
            // Cells are written only after all five are found free, so a failed try leaves fireMap
            // unchanged.
            for (int i2 = 0; i2 < 5; i2++) {
                fireMap[cloudOffset + i2] = recordEntry;
            }
            return true;
        }
        // Try vertical placement: 5 cells in a column
        for (int i3 = 1; i3 < 5; i3++) {
            // Only starts in rows 0 to 5 pass, so the highest index read is 99.
            if (cloudOffset / 10 + i3 > 9 || fireMap[cloudOffset + i3 * 10] != 0) {
                return false;
            }
        }
        for (int i4 = 0; i4 < 5; i4++) {
            // A vertical ship is stored as recordEntry + 1, which matches the even codes used in
            // cellTypes.
            fireMap[cloudOffset + i4 * 10] = recordEntry + 1;
        }
        return true;
    }
}
