/*
 * Runs the input and turn logic for a battleship-style game drawn on an isometric 10 by 10 grid,
 * where a cell index is row * 10 + column (0..99). lastScore works as a phase number: phase 0
 * moves a five-cell ship cursor and rotates it, phase 2 moves an aiming cell over fireMap, and
 * firing moves to phase 3. checkHit later turns a shot into a result phase and updates the hit
 * counters. Every cursor step can also scroll the view in (16, 8) pixel steps through
 * offsetX2/offsetY2, and moveOffset or adjustOffset move that view toward set targets.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Key handling, hit checking and view scrolling all share the fields below, so a key press changes
 * the state that the drawing and turn code read next.
 */
public final class GameCanvas extends Canvas {

    /**
     * drawn flips on each -7 press; enabled makes the first fire press only arm input; active_1 is
     * true while the aimed cell in fireMap is not negative; active_2 must be true before a
     * placement is accepted.
     */
    boolean active, paused, drawn, active2, enabled, active_1, shown;
    private boolean active_2;
    int stage;
    private int shiftCount;
    private int cursorX;
    private int cursorY;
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
     * Chooses which of the two screen formulas places the bomb effect when firing; 1 gives one
     * formula and any other value gives the other.
     */
    int direction;
    /**
     * Anchor cell of the ship being placed; the ship runs five cells to the right of it or five
     * cells down from it, depending on ammo2.
     */
    private int cursor;
    /**
     * Orientation of the ship being placed: even values mean a horizontal run (column + 4 must
     * stay <= 9) and odd values mean a vertical run (row + 4 must stay <= 9); KEY_NUM0 swaps
     * 0<->1, 2<->3 and so on up to 8<->9.
     */
    int ammo2;
    /**
     * Set on fire as an isometric projection of fireCell: x grows by 16 per unit of row + column,
     * and y grows by 8 per row and shrinks by 8 per column.
     */
    int effectX;// 炸弹显示位置
    int effectY;
    /**
     * Cleared to 0 on every phase change made here (fire, moveOffset arriving, checkHit), so it
     * counts from the start of the current phase.
     */
    int tick;
    /**
     * Scroll offset of the grid; keys and moveOffset change it in pairs (16 on x with 8 on y), so
     * the two stay on the same isometric diagonal.
     */
    int offsetX2;
    int offsetY2;
    /**
     * Phase selector: 0 is placement, 2 is aiming and 3 follows a fire; checkHit sets 4/5/6 for a
     * miss/hit/final hit when isMyMap is 0, and 9/10/11 otherwise.
     */
    int lastScore;
    /**
     * Records the cell that last took the final-hit branch of checkHit with isMyMap == 0.
     */
    private int selectedCell;//选择一个格点子
    /**
     * Hit counters raised only by checkHit with isMyMap != 0, one per pair of ship codes: 1/2
     * raise enemyX, 3/4 enemyY, 5/6 shipHits3, 7/8 shipHits4 and 9/10 shipHits5.
     */
    int enemyX;
    int enemyY;
    int shipHits3;
    int shipHits4;
    int shipHits5;
    /**
     * Cell maps indexed by row * 10 + column, so only 0..99 are used. A value of 0 is water and
     * 1..10 are ship codes, where odd codes lie along a row and even codes along a column.
     * checkHit stores a hit cell as the negated code, for example 7 becomes -7.
     */
    int[] cellTypes = new int[101];
    int[] fireMap = new int[101];
    int[] savedMap = new int[101];

    Ship240 ship;

    // negative key codes are the device's soft and navigation keys
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                // -7 only flips drawn and changes no phase or cursor.
                drawn = !drawn;
                return;
            case -6:
                // -6 marks the game paused, sets up mainCanvas by writing "Continue Game" into
                // scores[0], selecting item 0 and setting menuState 3, sets gameTask.state to 0,
                // and only then makes mainCanvas the current screen.
                paused = true;
                ship.mainCanvas.reset();
                ship.mainCanvas.scores[0] = "Continue Game";
                ship.mainCanvas.selectedItem = 0;
                ship.mainCanvas.menuState = 3 ;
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
                        if (active_2) {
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
                                // placeShips is called only when the run fits and active_2 is set;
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
                            stage++;
                            if (direction == 1) {
                                // Example: fireCell 23 is row 2, column 3, so x adds 16 * (2 + 3)
                                // = 80 and y adds 8 * 2 - 8 * 3 = -8. With direction 1 this gives
                                // effectX = cursorX + 5 + 80 - 216 and effectY = cursorY - 8 -
                                // 110; the other branch uses +216 and -30 instead.
                                effectX = (cursorX + 5) + ((((fireCell % 10) + (fireCell / 10)) << 4) - (216));
                                effectY = cursorY - ((fireCell % 10) << 3) + ((fireCell / 10) << 3) - 110;
                                System.out.println("ssssssssssssssssssssssss");
                            } else {
                                effectX = (cursorX + 5)
                                        + ((((fireCell % 10) + (fireCell / 10)) << 4) + (216));
                                effectY = cursorY - ((fireCell % 10) << 3) + ((fireCell / 10) << 3) - 30;
                                System.out.println("ccccccccccccccccccccccccc");
                            }//演示道具炸弹
                            tick = 0;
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
     * call that finds both equal sets lastScore to nextScore and clears tick. Example: from (0, 0)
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
            tick = 0;
        }
    }

    /**
     * Works out a shot at map[index]: water is a miss, and a ship cell is a plain hit while any
     * cell with the same code lies within four cells along that ship's line; otherwise it is the
     * final hit. isMyMap == 0 chooses phases 4/5/6 and the fireMap/savedMap updates, and any other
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
            tick = 0;
        } else {
        	tick = 0;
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
            // ship. The cell is negated in fireMap and savedMap (isMyMap == 0) or in cellTypes,
            // and that is what later aim moves read through fireMap.
            if (isMyMap == 0) {
                lastScore = 6;
                fireMap[index] = -1 * map[index];
                savedMap[index] = -1 * map[index];
                // Clearing active_1 blocks an immediate second fire on the same aim cell until the
                // aim moves.
                active_1 = false;
                System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
                selectedCell = index;//选择一个格点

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
    final void adjustOffset(int cell) {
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
