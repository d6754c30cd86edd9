/*
 * Places pictures and black cursor outlines on an isometric grid of two-digit cell numbers, and
 * moves the game to its next stage from the counts in the ship's score table. A cell number splits
 * into a units digit and a tens digit. Each unit step moves a point 16 pixels right and 8 up, and
 * each tens step moves it 16 right and 8 down. offsetX2 and offsetY2 shift every drawn point by
 * the same amount. drawNumber places an image at a cell passed in, while drawShape outlines the
 * cell held in the cursor field; both use one mapping, so they line up with each other.
 * advanceLevel only reads and bumps fields of ship.scoreTable, one stage per call.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {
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

    boolean gameOver;
    /**
     * Horizontal pan added to every x coordinate in drawNumber and drawShape; changing it moves
     * images and outlines together.
     */
    int offsetX2;
    /**
     * Vertical pan added to every y coordinate in both drawing methods.
     */
    int offsetY2;
    boolean drawn;
    boolean active;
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
}
