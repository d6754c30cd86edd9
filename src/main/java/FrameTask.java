/*
 * Runs one timer tick of the game, choosing its work from state. In state 1 it drives the score
 * canvas through a phase machine kept in scoreCanvas.lastScore, with scoreCanvas.pending counting
 * ticks inside the current phase; a phase either waits for a tick number or hands straight over to
 * another phase. Phases read and write GameCanvas fields directly, so what a tick leaves in them
 * is what the following repaint shows. When mainCanvas.startCount is 0, shots are recorded in
 * savedScores and, at the end of a turn or a battle, packed into a string and sent through
 * adManager's match.
 */
import java.util.TimerTask;

/**
 * A timer tick whose work depends on state: 0 repaints the main canvas, 1 advances the score
 * canvas by one frame, and 3 ticks the options canvas's score submission. Any other value does nothing.
 */
public final class FrameTask extends TimerTask {
    /**
     * Reaches every canvas, table and task that run uses; it is set once by the constructor.
     */
    private Ship240 ship;
    /**
     * Read at the start of every run, so a change takes effect on the next tick.
     */
    int state;

    public FrameTask(Ship240 ship) {
        this.ship = ship;
    }

    public final void run() {
        switch (state) {
        case 0:
            BattleMenuCanvas c = ship.mainCanvas;
            try {
                // The MIDI player is started on each tick while soundOff is 0 and the main canvas
                // is in any state but the seven listed; any exception from it is ignored so the
                // repaint still happens.
                if (c.soundOff == 0 && c.state != 0 &&
                        c.state != 1111 &&
                        c.state != 60 &&
                        c.state != 29 &&
                        c.state != 31 &&
                        c.state != 10 &&
                        c.state != 25) {
                    c.midiPlayer.start();
                }
            } catch (Exception err) {
            }

            // The main canvas is repainted on every state-0 tick, whether or not the player was
            // started.
            c.repaint();
            return;

        case 1:
            GameCanvas scoreCanvas = ship.scoreCanvas;
            // Per-frame logic runs only while a battle is running and the game is not frozen.
            // Once battleLost or battleWon is set, the else branch sends the player back to the main
            // menu instead.
            if (!scoreCanvas.frozen && scoreCanvas.battleRunning) {

                if (!scoreCanvas.battleLost && !scoreCanvas.battleWon) {
                    // While the overlay is idle, bulletCount counts ticks; on the 150th the base
                    // moves 0 to 99 pixels left and 0 to 99 down, as Math.abs of a remainder by
                    // 100 lies in that range, and the overlay turns active.
                    if(!scoreCanvas.active){
                        scoreCanvas.bulletCount++;
                        if(scoreCanvas.bulletCount == 150){
                            scoreCanvas.overlayBaseX = scoreCanvas.overlayBaseX - Math.abs(scoreCanvas.random.nextInt() % 100);
                            scoreCanvas.overlayBaseY = scoreCanvas.overlayBaseY + Math.abs(scoreCanvas.random.nextInt() % 100);
                            scoreCanvas.cursorOffsetX = scoreCanvas.offsetX2;
                            scoreCanvas.cursorOffsetY = scoreCanvas.offsetY2;
                            scoreCanvas.active = true;
                        }
                    }else{
                        // An active overlay moves 8 right and 9 up per tick until x reaches 320,
                        // then goes back to (-30, 240) and idles again. For example, a base placed
                        // at x = -80 takes (320 + 80) / 8 = 50 ticks.
                        scoreCanvas.overlayBaseX = scoreCanvas.overlayBaseX + 8;
                        scoreCanvas.overlayBaseY = scoreCanvas.overlayBaseY - 9;
                        if(scoreCanvas.overlayBaseX >= 320){
                            scoreCanvas.overlayBaseX = 0-30;
                            scoreCanvas.overlayBaseY = 240;
                            scoreCanvas.bulletCount = 0;
                            scoreCanvas.active = false;
                        }

                    }

                    // animTimer cycles through 0 to 11.
                    scoreCanvas.animTimer++;
                    if (scoreCanvas.animTimer >= 12) {
                        scoreCanvas.animTimer = 0;
                    }

                    // lastScore is the battle phase and pending the tick count within it; phases
                    // that wait for a tick number reset pending to 0 when they hand over.
                    switch (scoreCanvas.lastScore) {
                    case -1:
                        // Focuses on fireCell and moves on to phase 2 within the same tick.
                        scoreCanvas.shiftOffset(scoreCanvas.fireCell);
                        scoreCanvas.lastScore = 2;
                        break;

                    case 0:
                        // pending cycles 0 to 9 only while ammo2 is below 10; this phase leaves
                        // lastScore as it is.
                        if (scoreCanvas.ammo2 < 10) {
                            scoreCanvas.pending++;
                            if (scoreCanvas.pending == 10) {
                                scoreCanvas.pending = 0;
                            }
                        }
                        break;

                    case 1:
                        // Moves the offset toward the other grid's offset; lastScore is left at 1
                        // here.
                        scoreCanvas.moveOffset(scoreCanvas.otherGridOffsetX, scoreCanvas.otherGridOffsetY, -1);
                        break;

                    case 2:
                        // pending cycles 0 to 11 and the phase stays at 2.
                        scoreCanvas.pending++;
                        if (scoreCanvas.pending >= 12) {
                            scoreCanvas.pending = 0;
                        }
                        break;

                    case 3:
                        // Animates a shot toward fireCell on fireMap. Ticks 1 to 9 each step the
                        // effect and store it in slot pending; from tick 10 it moves half as far
                        // and stores only on even ticks, in slot 10 + pending/2 - 1, so ticks 10,
                        // 12, 14 and 16 fill slots 14 to 17. Tick 17 calls checkHit with 0 as the
                        // last argument.
                        scoreCanvas.messageId = 0;
                        scoreCanvas.pending++;
                        // With direction 1 the path runs +16, +8 per step; the break at its end
                        // keeps the other path from also running on that tick.
                        if (scoreCanvas.direction == 1) {
                            if (scoreCanvas.pending < 10) {
                                scoreCanvas.effectX += 16;
                                scoreCanvas.effectY += 8;
                                scoreCanvas.shipSlots[scoreCanvas.pending] = scoreCanvas.effectX;
                                scoreCanvas.bulletSlots[scoreCanvas.pending] = scoreCanvas.effectY;
                                scoreCanvas.bombSlots[scoreCanvas.pending] = 0;
                            } else {
                                scoreCanvas.effectX += 8;
                                scoreCanvas.effectY += 4;
                                if (scoreCanvas.pending % 2 == 0) {
                                    scoreCanvas.shipSlots[(10 + scoreCanvas.pending / 2) - 1] = scoreCanvas.effectX;
                                    scoreCanvas.bulletSlots[(10 + scoreCanvas.pending / 2)
                                            - 1] = scoreCanvas.effectY;
                                    scoreCanvas.bombSlots[(10 + scoreCanvas.pending / 2) - 1] = 0;
                                }
                            }
                            if (scoreCanvas.pending == 17) {
                                scoreCanvas.checkHit(scoreCanvas.fireCell,
                                        scoreCanvas.fireMap, 0);
                            }
                            break;
                        }
                        // With any other direction the path runs leftward 16 per step, y
                        // decreasing by 3 on ticks 1 to 3 and growing by 2 on ticks 4, 6 and 8,
                        // then 8 left and 3 down per step from tick 10.
                        if (scoreCanvas.pending < 10) {
                            scoreCanvas.effectX -= 16;
                            if (scoreCanvas.pending < 4) {
                                scoreCanvas.effectY -= 3;
                            } else if (scoreCanvas.pending % 2 == 0) {
                                scoreCanvas.effectY += 2;
                            }
                            scoreCanvas.shipSlots[scoreCanvas.pending] = scoreCanvas.effectX;
                            scoreCanvas.bulletSlots[scoreCanvas.pending] = scoreCanvas.effectY;
                            scoreCanvas.bombSlots[scoreCanvas.pending] = 0;
                        } else {
                            scoreCanvas.effectX -= 8;
                            scoreCanvas.effectY += 3;
                            if (scoreCanvas.pending % 2 == 0) {
                                scoreCanvas.shipSlots[(10 + scoreCanvas.pending / 2) - 1] = scoreCanvas.effectX;
                                scoreCanvas.bulletSlots[(10 + scoreCanvas.pending / 2)
                                        - 1] = scoreCanvas.effectY;
                                scoreCanvas.bombSlots[(10 + scoreCanvas.pending / 2) - 1] = 0;
                            }
                        }
                        if (scoreCanvas.pending == 17) {
                            scoreCanvas.checkHit(scoreCanvas.fireCell,
                                        scoreCanvas.fireMap, 0);
                                }
                        break;

                    case 4:
                        scoreCanvas.pending++;
                        // Waits 34 ticks, then marks fireCell as -11 and hands over to phase 7.
                        if (scoreCanvas.pending == 34) {
                            // active_1 is always false here, because the value was just set to
                            // -11.
                            scoreCanvas.fireMap[scoreCanvas.fireCell] = -11;
                            if (scoreCanvas.fireMap[scoreCanvas.fireCell] >= 0) {

                                scoreCanvas.active_1 = true;

                            } else {
                                scoreCanvas.active_1 = false;
                            }
                            // The other grid's offset is kept in offsetX2 and offsetY2, which the
                            // overlay copies into its cursor offsets when it turns active.
                            scoreCanvas.offsetX2 = scoreCanvas.otherGridOffsetX;
                            scoreCanvas.offsetY2 = scoreCanvas.otherGridOffsetY;


                            scoreCanvas.lastScore = 7;
                            scoreCanvas.pending = 0;
                            // With startCount 0 the shot is recorded under key pointer and pointer
                            // decreases, so a turn's entries sit at keys 0, -1, -2 and so on;
                            // direction then toggles between 0 and 1.
                            if(scoreCanvas.ship.mainCanvas.startCount == 0){
                                scoreCanvas.savedScores.put(scoreCanvas.pointer + "", scoreCanvas.fireCell + "");
                                scoreCanvas.pointer--;

                                if (scoreCanvas.ship.scoreCanvas.direction == 0) {
                                scoreCanvas.ship.scoreCanvas.direction = 1;
                            } else {
                                scoreCanvas.ship.scoreCanvas.direction = 0;
                            }

                            // The message is a, the 100 cellTypes values each followed by a colon,
                            // b, every savedScores value followed by a colon, c, the new direction
                            // and d. For example, all-zero cells, saved cells 5 and 17 and
                            // direction 1 give a0:0:...:0:b5:17:c1d, with the b part in the
                            // enumeration's order.
                            scoreCanvas.cellEnumeration = scoreCanvas.savedScores.elements();
                            String CellTypesString = "";
                            String savedScoresString = "";
                            for (int i = 0; i < 100; i++) {
                                CellTypesString = CellTypesString + scoreCanvas.ship.scoreCanvas.cellTypes[i] + ":";
                            }

                            while (scoreCanvas.ship.scoreCanvas.cellEnumeration.hasMoreElements()) {
                                savedScoresString = savedScoresString + scoreCanvas.ship.scoreCanvas.cellEnumeration.nextElement().toString() + ":";
                            }

                            scoreCanvas.ship.adManager.gameData = "a" + CellTypesString + "b" + savedScoresString + "c" + scoreCanvas.ship.scoreCanvas.direction + "d";
                            // Emptying the table and resetting pointer after the string is built
                            // lets the next turn record from key 0 again.
                            scoreCanvas.savedScores.clear();
                            scoreCanvas.pointer = 0;

                            scoreCanvas.ship.adManager.dataTable.put("Data", scoreCanvas.ship.adManager.gameData);
                            // The update goes to the actor findNextActorNr picks for the lobby
                            // size; gameTask is then set to state 4 and the adManager screen
                            // becomes current.
                            scoreCanvas.ship.adManager.match.sendUpdate(scoreCanvas.ship.adManager.dataTable, scoreCanvas.ship.adManager.match.findNextActorNr(scoreCanvas.ship.adManager.match.lobbySize));
                            scoreCanvas.ship.gameTask.state = 4;
                            scoreCanvas.ship.display.setCurrent(scoreCanvas.ship.adManager);
                            }

                             }
                        break;
                    case 5:
                        scoreCanvas.pending++;
                        // Every tick before 28 shakes the board, even ticks to -2 and odd ticks to
                        // +2; tick 1 also picks messageId 10 to 13 and counts the hit.
                        if (scoreCanvas.pending == 1) {
                            scoreCanvas.messageId = 10 + Math.abs(scoreCanvas.random.nextInt() % 4);
                            scoreCanvas.shotsHit++;
                        }
                        if (scoreCanvas.pending == 28) {
                            scoreCanvas.messageId = 0;

                            // With startCount 0 the hit is recorded for the next message the same
                            // way phase 4 records a shot.
                            if(scoreCanvas.ship.mainCanvas.startCount == 0){
                                scoreCanvas.savedScores.put(scoreCanvas.pointer + "", scoreCanvas.fireCell + "");
                                scoreCanvas.pointer--;
                            }

                            scoreCanvas.lastScore = 2;
                            // After 28 frames the cell's sign is flipped. opponentShips gets the
                            // negation of the value that has just been flipped, which is the value
                            // the cell had before.
                            scoreCanvas.fireMap[scoreCanvas.fireCell] = -1 * scoreCanvas.fireMap[scoreCanvas.fireCell];
                            scoreCanvas.opponentShips[scoreCanvas.fireCell] = -1 * scoreCanvas.fireMap[scoreCanvas.fireCell];
                            System.out.println("   numMap2[fireNub]    " + -1 *scoreCanvas.fireMap[scoreCanvas.fireCell]);
                            // active_1 follows the sign fireMap holds after the flip, and the
                            // board offset returns to 0 so the shake ends centred.
                            if (scoreCanvas.fireMap[scoreCanvas.fireCell] >= 0) {

                                scoreCanvas.active_1 = true;

                            } else {
                                scoreCanvas.active_1 = false;
                            }
                            scoreCanvas.pending = 0;
                            scoreCanvas.boardOffsetX = 0;
                            scoreCanvas.boardOffsetY = 0;
                            break;
                        }
                        if (scoreCanvas.pending % 2 == 0) {
                            scoreCanvas.boardOffsetX = -2;
                            scoreCanvas.boardOffsetY = -2;
                            break;
                        }
                        scoreCanvas.boardOffsetX = 2;
                        scoreCanvas.boardOffsetY = 2;
                        break;

                    case 6:
                        // Sinking uses the same shake for 40 ticks, with messageId 20 to 22 from
                        // Math.abs(nextInt() % 3).
                        scoreCanvas.pending++;
                        if (scoreCanvas.pending == 1) {
                            scoreCanvas.messageId = 20 + Math.abs(scoreCanvas.random.nextInt() % 3);
                            scoreCanvas.shotsHit++;
                        }
                        if (scoreCanvas.pending == 40) {
                            scoreCanvas.messageId = 0;
                            
                            if(scoreCanvas.ship.mainCanvas.startCount == 0){
                                scoreCanvas.savedScores.put(scoreCanvas.pointer + "", scoreCanvas.fireCell + "");
                                scoreCanvas.pointer--;
                            }            

                            // Every fireMap cell holding the sunk cell's value, fireCell included,
                            // becomes -12, so the whole group is cleared at once; for example,
                            // with v = 4 every cell holding 4 changes.
                            int v = scoreCanvas.fireMap[scoreCanvas.fireCell];
                            for (int i = 0; i < 100; i++) {
                                if (scoreCanvas.fireMap[i] == v) {
                                    scoreCanvas.fireMap[i] = -12;
                                }
                            }
                            scoreCanvas.shipsSunk++;
                            // The fifth cleared group ends the game. The score is
                            // shotsHit*100/shotsFired*10 minus 50*shipsLost, clamped at 0, and it divides
                            // by zero if shotsFired is 0.
                            if (scoreCanvas.shipsSunk == 5) {

                                // With startCount 0 the final state is sent the way phase 4 ends a
                                // turn, but gameTask and the current display stay as they are.
                                if(scoreCanvas.ship.mainCanvas.startCount == 0){
                                    if (scoreCanvas.ship.scoreCanvas.direction == 0){
                                        scoreCanvas.ship.scoreCanvas.direction = 1;
                                        } else {
                                            scoreCanvas.ship.scoreCanvas.direction = 0;
                                        }

                            scoreCanvas.cellEnumeration = scoreCanvas.savedScores.elements();
                            String CellTypesString = "";
                            String savedScoresString = "";
                            for (int i = 0; i < 100; i++) {
                                CellTypesString = CellTypesString + scoreCanvas.ship.scoreCanvas.cellTypes[i] + ":";
                            }
                            while (scoreCanvas.ship.scoreCanvas.cellEnumeration.hasMoreElements()) {
                                savedScoresString = savedScoresString + scoreCanvas.ship.scoreCanvas.cellEnumeration.nextElement().toString() + ":";
                            }
                            scoreCanvas.ship.adManager.gameData = "a" + CellTypesString + "b" + savedScoresString + "c" + scoreCanvas.ship.scoreCanvas.direction + "d";
                            scoreCanvas.savedScores.clear();
                            scoreCanvas.pointer = 0;
                            scoreCanvas.ship.adManager.dataTable.put("Data", scoreCanvas.ship.adManager.gameData);
                            scoreCanvas.ship.adManager.match.sendUpdate(scoreCanvas.ship.adManager.dataTable, scoreCanvas.ship.adManager.match.findNextActorNr(scoreCanvas.ship.adManager.match.lobbySize));
                                }
                                scoreCanvas.battleWon = true;
                                // Integer division runs left to right; for example, 3 hits with
                                // 40 shots gives 300/40 = 7, then 70, minus 50*shipsLost.
                                scoreCanvas.score = scoreCanvas.shotsHit * 100 / scoreCanvas.shotsFired * 10 - 50 * scoreCanvas.shipsLost;
                                if (scoreCanvas.score < 0) {
                                    scoreCanvas.score = 0;
                                }
                                // A win adds one to both hits and kills in scoreTable before it is
                                // saved.
                                scoreCanvas.ship.scoreTable.hits++;
                                scoreCanvas.ship.scoreTable.kills++;
                                scoreCanvas.advanceLevel();
                                scoreCanvas.ship.scoreTable.save();
                                scoreCanvas.pending = 0;
                            }
                            // Whether or not the battle ended, the phase returns to 2 with the
                            // shake reset.
                            scoreCanvas.lastScore = 2;
                            scoreCanvas.pending = 0;
                            scoreCanvas.boardOffsetX = 0;
                            scoreCanvas.boardOffsetY = 0;
                            break;
                        }
                        if (scoreCanvas.pending % 2 == 0) {
                            scoreCanvas.boardOffsetX = -2;
                            scoreCanvas.boardOffsetY = -2;
                            break;
                        }
                        scoreCanvas.boardOffsetX = 2;
                        scoreCanvas.boardOffsetY = 2;
                        break;

                    case 7:
                        // Moves the offset back toward the origin; the last argument is 8 when
                        // startCount is 0 or lastHitCell is -1, and 12 after a hit on the player's
                        // grid.
                        if (scoreCanvas.ship.mainCanvas.startCount == 0) {
                            scoreCanvas.moveOffset(scoreCanvas.originX,
                                    scoreCanvas.originY, 8);

                            break;
                        }
                        if (scoreCanvas.lastHitCell == -1) {
                            scoreCanvas.moveOffset(scoreCanvas.originX,
                                    scoreCanvas.originY, 8);
                        } else {
                            scoreCanvas.moveOffset(scoreCanvas.originX,
                                    scoreCanvas.originY, 12);
                        }
                        break;

                    case 8:
                        // With startCount other than 0, random cells 0 to 99 are drawn until one
                        // has a non-negative cellTypes value, so at least one such cell must exist
                        // or the loop never ends. With startCount 0 the cell is read from
                        // savedScores at key pointer, counting upward; a missing key makes get
                        // return null and toString throw NullPointerException.
                        boolean pickedNew = false;
                        if(scoreCanvas.ship.mainCanvas.startCount != 0){
                        while (!pickedNew) {
                            int temp = Math.abs(scoreCanvas.random.nextInt() % 100);
                            if (scoreCanvas.cellTypes[temp] >= 0) {
                                pickedNew = true;
                                scoreCanvas.cell = temp;
                            }
                            }
                        } else {
                            scoreCanvas.cell = Integer.parseInt(scoreCanvas.savedScores.get(scoreCanvas.pointer + "").toString());
                            scoreCanvas.pointer++;
                        }

                        if (scoreCanvas.direction == 0) {
                            // The cell index is laid out as a 10x10 isometric grid, column cell%10
                            // and row cell/10. For example, cell 23 gives x = headerX + 5 + 80 -
                            // 216 and y = headerY - 24 + 16 - 110.
                            scoreCanvas.effectX = scoreCanvas.headerX + 5 + ((scoreCanvas.cell % 10 + scoreCanvas.cell / 10) << 4) -
                                                    216;

                            scoreCanvas.effectY = scoreCanvas.headerY - ((scoreCanvas.cell % 10) << 3) + ((scoreCanvas.cell / 10) << 3) -
                                                    110;
                        } else {
                            // Direction 1 uses the same grid mapping moved 432 pixels right and 80
                            // lower than direction 0; for cell 23 that is x = headerX + 5 + 80 +
                            // 216 and y = headerY - 24 + 16 - 30.
                            scoreCanvas.effectX = scoreCanvas.headerX + 5 + ((scoreCanvas.cell % 10 + scoreCanvas.cell / 10) << 4) +
                                                    216;

                            scoreCanvas.effectY = scoreCanvas.headerY - ((scoreCanvas.cell % 10) << 3) + ((scoreCanvas.cell / 10) << 3) -
                                                    30;
                        }
                        // Phase 15 then animates the shot at this cell, starting from pending 0.
                        scoreCanvas.lastScore = 15;
                        scoreCanvas.pending = 0;
                        scoreCanvas.shiftOffset(scoreCanvas.cell);
                        break;

                    case 9:
                        scoreCanvas.pending++;
                        // After 34 ticks of a miss the cell becomes -11, the offset target returns
                        // to the origin and phase 1 begins; with startCount 0 the recorded shots
                        // are discarded.
                        if (scoreCanvas.pending == 34) {
                            scoreCanvas.cellTypes[scoreCanvas.cell] = -11;
                             System.out.println("nnnnnnnnnnnnnnnnnn");
                            scoreCanvas.offsetX2 = scoreCanvas.originX;
                            scoreCanvas.offsetY2 = scoreCanvas.originY;
                            scoreCanvas.lastScore = 1;
                            scoreCanvas.pending = 0;

                            if(scoreCanvas.ship.mainCanvas.startCount == 0){
                                scoreCanvas.savedScores.clear();
                                scoreCanvas.pointer = 0;
                        }
                        }
                        break;

                    case 10:
                        scoreCanvas.pending++;
                        // Same shake and timing as phase 5, but for a hit on the player's grid,
                        // with messageId 30 to 33 and no hit counted.
                        if (scoreCanvas.pending == 1) {
                            scoreCanvas.messageId = 30 + Math.abs(scoreCanvas.random.nextInt() % 4);
                        }
                        if (scoreCanvas.pending == 28) {
                            scoreCanvas.messageId = 0;

                            // With startCount 0 the next shot comes from phase 8 using recorded
                            // cells; otherwise phase 12 aims at another cell of the same group.
                            if (scoreCanvas.ship.mainCanvas.startCount == 0) {
                                scoreCanvas.lastScore = 8;
                            } else {
                                scoreCanvas.lastScore = 12;
                            }

                            // The chosen cell is revealed by flipping its sign, and angleHistory is
                            // flipped the same way.
                            scoreCanvas.cellTypes[scoreCanvas.cell] = -1 *scoreCanvas.cellTypes[scoreCanvas.cell];
                            scoreCanvas.angleHistory[scoreCanvas.cell] = -1 *scoreCanvas.angleHistory[scoreCanvas.cell];
                            System.out.println("ffffffffffff");
                            // lastHitCell keeps the hit for phase 7, which passes 12 instead of 8
                            // while it is set.
                            scoreCanvas.lastHitCell = scoreCanvas.cell;
                            scoreCanvas.pending = 0;
                            scoreCanvas.boardOffsetX = 0;
                            scoreCanvas.boardOffsetY = 0;
                            break;
                        }
                        if (scoreCanvas.pending % 2 == 0) {
                            scoreCanvas.boardOffsetX = -2;
                            scoreCanvas.boardOffsetY = -2;
                            break;
                        }
                        scoreCanvas.boardOffsetX = 2;
                        scoreCanvas.boardOffsetY = 2;
                        break;

                    case 11:
                        scoreCanvas.pending++;
                        if (scoreCanvas.pending == 1) {
                            scoreCanvas.messageId = 30 + Math.abs(scoreCanvas.random.nextInt() % 4);
                        }
                        if (scoreCanvas.pending == 40) {
                            scoreCanvas.messageId = 0;
                            // The lost group is cleared as in phase 6 but on cellTypes: every cell
                            // equal to the hit cell's current value becomes -12.
                            int v2 = scoreCanvas.cellTypes[scoreCanvas.cell];
                            for (int j = 0; j < 100; j++) {
                                if (scoreCanvas.cellTypes[j] == v2) {
                                    scoreCanvas.cellTypes[j] = -12;
                                }
                            }
                            scoreCanvas.shipsLost++;
                            if (scoreCanvas.shipsLost == 5) {
                                // The fifth group cleared here sets battleLost, which ends this game on
                                // the next tick. Only kills (battles) is counted here; hits (wins) is not.
                                scoreCanvas.score = scoreCanvas.shotsHit * 100 / scoreCanvas.shotsFired * 10 - 50 * scoreCanvas.shipsLost;
                                if (scoreCanvas.score < 0) {
                                    scoreCanvas.score = 0;
                                }
                                scoreCanvas.battleLost = true;
                                scoreCanvas.ship.scoreTable.kills++;
                                scoreCanvas.advanceLevel();
                                scoreCanvas.ship.scoreTable.save();
                                scoreCanvas.pending = 0;
                            }
                            // The phase returns to 8 and lastHitCell to -1, so the next target is
                            // picked afresh.
                            scoreCanvas.lastScore = 8;
                            scoreCanvas.pending = 0;
                            scoreCanvas.lastHitCell = -1;
                            scoreCanvas.boardOffsetX = 0;
                            scoreCanvas.boardOffsetY = 0;
                            break;
                        }
                        if (scoreCanvas.pending % 2 == 0) {
                            scoreCanvas.boardOffsetX = -2;
                            scoreCanvas.boardOffsetY = -2;
                            break;
                        }
                        scoreCanvas.boardOffsetX = 2;
                        scoreCanvas.boardOffsetY = 2;
                        break;

                    case 12:
                        // Phase 10 negated the hit cell, so -cellTypes[cell] is its value before
                        // the flip, and the scan stops at the first cell still holding it. For
                        // example, cell 23 flipped from 3 to -3 sends the scan to the first cell
                        // holding 3.
                        for (int m = 0; m < 100; m++) {
                            if (scoreCanvas.cellTypes[m] == -scoreCanvas.cellTypes[scoreCanvas.cell]) {
                                scoreCanvas.cell = m;

                                scoreCanvas.shiftOffset(scoreCanvas.cell);
                                // This path always uses the direction-0 position formula, whatever
                                // direction holds.
                                scoreCanvas.effectX = scoreCanvas.headerX + 5 + ((scoreCanvas.cell % 10 + scoreCanvas.cell / 10) << 4) -
                                                    216;

                                scoreCanvas.effectY = scoreCanvas.headerY - ((scoreCanvas.cell % 10) << 3) + ((scoreCanvas.cell / 10) << 3) -
                                                            110;

                                scoreCanvas.lastScore = 15;
                                scoreCanvas.pending = 0;
                                // Returning here skips the repaint at the end of state 1 for this
                                // tick.
                                return;
                            }
                        }

                        // If no cell matches, lastScore stays 12 and the scan runs again on the
                        // next tick.
                        break;

                    case 13:
                        // Sweeps cells 0, 10, ..., 90, one every 8 ticks, with fuel as the row;
                        // ticks 4 and 8 each add 8 to ammo and 4 to enemyCount. From phase 14's
                        // 218 and 276 with fuel at 0, ten rows end at 378 and 356, and fuel
                        // reaching 10 moves on to phase 1.
                        scoreCanvas.pending++;
                        if (scoreCanvas.pending == 4) {
                            scoreCanvas.ammo += 8;
                            scoreCanvas.enemyCount += 4;
                            // At tick 4 a cell with a positive value goes to checkHit with 1 as
                            // the last argument; at tick 8 a cell still at 0 is marked -11.
                            if (scoreCanvas.cellTypes[scoreCanvas.fuel * 10] > 0) {

                                scoreCanvas.cell = scoreCanvas.fuel * 10;
                                scoreCanvas.checkHit(scoreCanvas.cell, scoreCanvas.cellTypes, 1);
                                System.out.println("dddddd");
                            }
                            break;
                        }
                        if (scoreCanvas.pending == 8) {
                            scoreCanvas.ammo += 8;
                            scoreCanvas.enemyCount += 4;
                            scoreCanvas.pending = 0;
                            if (scoreCanvas.cellTypes[scoreCanvas.fuel * 10] == 0) {
                                scoreCanvas.cell = scoreCanvas.fuel * 10;
                                scoreCanvas.cellTypes[scoreCanvas.cell] = -11;
                            }
                            scoreCanvas.fuel++;
                            if (scoreCanvas.fuel >= 10) {
                                scoreCanvas.lastScore = 1;
                            }
                        }
                        break;

                    case 14:
                        // Sets the starting values for the sweep in phase 13; offsetX2 and
                        // offsetY2 end at origin + 16 and origin + 8.
                        scoreCanvas.offsetX2 = scoreCanvas.originX;
                        scoreCanvas.offsetY2 = scoreCanvas.originY;
                        scoreCanvas.offsetX2 = scoreCanvas.originX + 16;
                        scoreCanvas.offsetY2 = scoreCanvas.originY + 8;
                        scoreCanvas.ammo = 218;
                        scoreCanvas.enemyCount = 276;
                        scoreCanvas.lastScore = 13;
                        break;

                    case 15:
                        // Mirror of phase 3 for a shot at cell on the player's own grid: here
                        // direction 0 takes the +16, +8 path and any other value the leftward one,
                        // and tick 17 calls checkHit on cellTypes with 1 as the last argument.
                        scoreCanvas.pending++;


                        if (scoreCanvas.direction == 0) {

                            if (scoreCanvas.pending < 10) {
                            scoreCanvas.effectX += 16;
                            scoreCanvas.effectY += 8;
                            scoreCanvas.shipSlots[scoreCanvas.pending] = scoreCanvas.effectX;
                            scoreCanvas.bulletSlots[scoreCanvas.pending] = scoreCanvas.effectY;
                            scoreCanvas.bombSlots[scoreCanvas.pending] = 0;
                        } else {
                            scoreCanvas.effectX += 8;
                            scoreCanvas.effectY += 4;
                            if (scoreCanvas.pending % 2 == 0) {
                                scoreCanvas.shipSlots[(10 + scoreCanvas.pending / 2) - 1] = scoreCanvas.effectX;
                                scoreCanvas.bulletSlots[(10 + scoreCanvas.pending / 2)
                                        - 1] = scoreCanvas.effectY;
                                scoreCanvas.bombSlots[(10 + scoreCanvas.pending / 2) - 1] = 0;
                            }
                        }
                            if (scoreCanvas.pending == 17) {
                                scoreCanvas.checkHit(scoreCanvas.cell, scoreCanvas.cellTypes, 1);

                                System.out.println("wwwwww");
                            }


                            break;
                        }
                        if (scoreCanvas.pending < 10) {
                            scoreCanvas.effectX -= 16;
                            if (scoreCanvas.pending < 4) {
                                scoreCanvas.effectY -= 3;
                            } else if (scoreCanvas.pending % 2 == 0) {
                                scoreCanvas.effectY += 2;
                            }
                            scoreCanvas.shipSlots[scoreCanvas.pending] = scoreCanvas.effectX;
                            scoreCanvas.bulletSlots[scoreCanvas.pending] = scoreCanvas.effectY;
                            scoreCanvas.bombSlots[scoreCanvas.pending] = 0;
                        } else {
                            scoreCanvas.effectX -= 8;
                            scoreCanvas.effectY += 3;
                            if (scoreCanvas.pending % 2 == 0) {
                                scoreCanvas.shipSlots[(10 + scoreCanvas.pending / 2) - 1] = scoreCanvas.effectX;
                                scoreCanvas.bulletSlots[(10 + scoreCanvas.pending / 2)
                                        - 1] = scoreCanvas.effectY;
                                scoreCanvas.bombSlots[(10 + scoreCanvas.pending / 2) - 1] = 0;
                            }
                        }
                        if (scoreCanvas.pending == 17) {
                                scoreCanvas.checkHit(scoreCanvas.cell, scoreCanvas.cellTypes, 1);
                                }
                        break;
                    }
                } else {
                    // The first main menu entry is reset, the main canvas goes to state 25 and
                    // becomes current, and gameTask returns to state 0.
                    scoreCanvas.ship.mainCanvas.mainMenuItems[0] = "Start Game";
                    scoreCanvas.ship.mainCanvas.state = 25;
                    scoreCanvas.ship.gameTask.state = 0;
                    scoreCanvas.ship.display.setCurrent(scoreCanvas.ship.mainCanvas);
                }
            }
            // Repaints on every state-1 tick, also while frozen or before a battle runs.
            scoreCanvas.repaint();
            return;

        case 3:
            // Submits on every tick while state is 3; nothing here changes state.
            ship.scoreSubmitForm.submitScore();
            break;
        }
    }
}
