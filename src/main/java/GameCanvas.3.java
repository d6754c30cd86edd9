/*
 * Draws a timed explosion on an isometric grid that is 10 cells wide, on a MIDP Canvas. A single
 * counter, pending, chooses which fireball image and which burst of flash, debris and smoke
 * sprites appear. Every sprite is placed relative to the cell's screen position. The drawing
 * routine only reads the counter, so the caller must advance pending between repaints and call it
 * once per frame with the same cell and origin to play the sequence. A counter of 1 also starts
 * the background player when the ship's sound mode is 0.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Holds the sprite images, the player and the counter that the explosion routine reads. That
 * routine assigns none of these fields, so they are all set and advanced from outside it.
 */
public final class GameCanvas extends Canvas {
    boolean enabledFlag;
    boolean activeFlag;
    /**
     * Frame counter for the explosion. Values 4 to 25 pick a fireball image and odd values 9 to 31
     * pick a particle burst, so 0 to 3 and anything above 31 draw nothing. A value of 1 is also
     * the cue to start bgmPlayer.
     */
    int pending;
    /**
     * Read only for settings.soundMode, which must be 0 before the player is started.
     */
    Ship240 ship;
    /**
     * First of five fireball images shown in turn as pending rises; each is drawn with its own
     * fixed pixel offset from the cell position.
     */
    private Image explImg1;
    private Image explImg2;
    private Image explImg3;
    private Image explImg4;
    private Image explImg5;
    /**
     * Small burst sprite scattered through the particle frames from pending 9 up to 23.
     */
    private Image flashImg;
    /**
     * Fragment sprite drawn in every particle frame from pending 9 through 29.
     */
    private Image debrisImg;
    /**
     * Puff sprite that first appears at pending 23 and is the only thing left at 31.
     */
    private Image smokeImg;
        /**
         * Started by the explosion routine on a frame whose counter is 1 while sound mode is 0.
         */
        private Player bgmPlayer;
    // Draws the explosion frame selected by the frame counter at a grid cell; the cell's
    // column (cell % 10) and row (cell / 10) are turned into isometric screen offsets.
    private void drawExplosion(Graphics graphics, int cell, int x, int y) {
        // Any exception from start(), including a null player, is caught and dropped, so sound
        // trouble never stops the frame from drawing. The test runs on every call, so start() is
        // called on each frame whose counter is 1.
        try { if (ship.settings.soundMode == 0 && pending == 1) bgmPlayer.start(); } catch(Exception e) {}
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
            graphics.drawImage(explImg3, (x - 2) + (cell % 10 + cell / 10 << 4), (y - 12) - (cell % 10 << 3) + (cell / 10 << 3), 20);
        else
        if(this.pending >= 16 && this.pending < 20)
            graphics.drawImage(explImg4, (x - 3) + (cell % 10 + cell / 10 << 4), (y - 2) - (cell % 10 << 3) + (cell / 10 << 3), 20);
        else
        if(this.pending >= 20 && this.pending < 26)
            graphics.drawImage(explImg5, (x - 4) + (cell % 10 + cell / 10 << 4), (y + 1) - (cell % 10 << 3) + (cell / 10 << 3), 20);
        // Local copies of the sprites, origin, cell, graphics object and this; the particle code
        // below reads these, and they hold the same values as the fields and parameters.
        Image flashLocal = flashImg;
        Image debris = debrisImg;
        Image flash = flashLocal;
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

}
