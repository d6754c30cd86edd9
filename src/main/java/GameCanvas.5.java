/*
 * Draws one frame of a two-board naval game: a scrolling water background, the level backdrop, hit
 * and miss markers on both isometric 10x10 grids, the player's ships, the opponent ships that have
 * been lit, effects for the current state, the cursor, the top and bottom bars, a caption, and the
 * placement help box. Everything is driven by fields that other code sets, chiefly state, the grid
 * arrays, scrollX/scrollY, boardOffsetX/boardOffsetY and animTimer. paint also writes some of that
 * state back: frameCounter, animCounter and the lit flags change here. Drawing order matters,
 * because later images cover earlier ones.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Canvas whose only shown behaviour is paint; all of its state sits in package-visible or
 * private fields set elsewhere.
 */
public final class GameCanvas
extends Canvas{
	/**
	 * When true, cursorImage is drawn at cursorX+cursorOffsetX, cursorY+cursorOffsetY, above the
	 * boards but below the bars.
	 */
	boolean cursorShown;

	/**
	 * When true, paint draws only the pause strip and returns, so nothing else is repainted.
	 */
	boolean paused;

	boolean bossAlive;

	boolean launching;

	boolean helpDismissed;

	/**
	 * Opponent lit flags, two per ship, one for each sprite variant. paint sets them from
	 * opponentShips while it scans opponentGrid and never clears them. Once set, the lit image and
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
	 * loop draws that ship with drawSprite instead of drawShipSprites.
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

	int cursorX;

	int cursorY;

	/**
	 * Selects the two-line caption. Ids 1 to 22 print in the bottom bar and 30 to 34 in the top
	 * bar; any other value prints nothing.
	 */
	int messageId;

	/**
	 * Added to nearly every board coordinate, together with scrollX/scrollY, so the whole scene
	 * shifts as a unit.
	 */
	int boardOffsetX;

	int boardOffsetY;

	/**
	 * Cell index 0..99 on the player's grid, used by the explosion of state 9, the stage of state
	 * 10 and the lit lookup of state 11.
	 */
	int playerTargetCell;

	private int opponentGridX;

	private int opponentGridY;

	int opponentTargetCell;

	int playerGridX;

	int playerGridY;

	/**
	 * Cell passed to drawNumber while a ship with orientation -1 is still being placed.
	 */
	private int placingCell;

	int placingShip;

	int effectX;

	int effectY;

	/**
	 * Read as a blink and frame timer. Below 5 the number of the ship being placed is shown, and
	 * in state 2 its bands 0-3, 4-7 and 8+ pick the launch frame.
	 */
	int animTimer;

	/**
	 * Board scroll in pixels. Its remainder mod 47 also offsets the water tiles.
	 */
	int scrollX;

	int scrollY;

	/**
	 * Phase selector. 0, 1 and every value above 7 draw the player's ships; 2, 3, 4, 5, 9, 10, 11,
	 * 13 and 15 each add their own effect below.
	 */
	int state;

	/**
	 * Scroll remainder, 0..46 for non-negative scroll, that keeps the water tiling continuous.
	 */
	private int tileOffsetX;

	private int tileOffsetY;

	/**
	 * Anchor cell of each player ship, used by drawNumber and by the sprite calls.
	 */
	private int ship1Cell;

	private int ship2Cell;

	private int ship3Cell;

	private int ship4Cell;

	private int ship5Cell;

	/**
	 * -1 means the ship is not placed yet and is drawn as the shape being placed. 0 and 1 pick the
	 * first or second sprite variant.
	 */
	private int ship1Orientation;

	private int ship2Orientation;

	private int ship3Orientation;

	private int ship4Orientation;

	private int ship5Orientation;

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
	 * Cell whose opponentShips code decides which opponent flag to set whenever a grid cell holds
	 * -12.
	 */
	private int opponentHitCell;

	/**
	 * Cycles through 0..20, one step per paint.
	 */
	private int frameCounter;

	/**
	 * Per-ship value passed to drawShipSprites while that ship is not lit.
	 */
	int ship1Stage;

	int ship2Stage;

	int ship3Stage;

	int ship4Stage;

	int ship5Stage;

	/**
	 * Player grid codes: -11 is a miss, 1..10 name a ship and variant, and state 11 draws a blast
	 * on -8. Only indices 0..99 are read here.
	 */
	int[] playerGrid = new int[101];

	/**
	 * Opponent grid codes: -11 is a miss marker, -10..-1 is a hit marker, and -12 triggers the lit
	 * lookup.
	 */
	int[] opponentGrid = new int[101];

	/**
	 * Per-cell ship codes, five per ship: 1-5 ship 1, 6-10 ship 2 and so on up to 25, with each
	 * value multiplied by 100 for the second variant.
	 */
	int[] playerShips = new int[101];

	/**
	 * Per-cell opponent codes 1..10. Odd values select a ship's first lit flag and even values its
	 * second, ship k using 2k-1 and 2k.
	 */
	int[] opponentShips = new int[101];

	/**
	 * Entries 0..4 name ships 1..5 in the order they are drawn, so each ship covers the ones drawn
	 * before it.
	 */
	private int[] shipOrder;

	Ship240 ship;

	/**
	 * Six blast frames, stepped two paints apiece in state 3.
	 */
	private Image blastFrame1;

	private Image blastFrame2;

	private Image blastFrame3;

	private Image blastFrame4;

	private Image blastFrame5;

	private Image blastFrame6;

	private Image cursorImage;

	private Image bottomBarImage;

	private Image topBarImage;

	private Image levelBackground0;

	private Image levelBackground1;

	private Image levelBackground2;

	private Image hitMarker;

	private Image launcherIdle;

	private Image launchFrame1;

	private Image launchFrame2;

	private Image launchFrame3;

	private Image opponentLitImage1;

	private Image opponentLitImage2;

	private Image decorImage;

	private Image waterTile;

	private Image missMarker;

	/**
	 * Five firework frames, indexed 0..4 in states 13 and 15.
	 */
	private Image[] fireworkFrames;

	/**
	 * Renders one frame, updating frameCounter, animCounter and the lit flags as it goes. Each
	 * drawImage uses anchor 20, so coordinates are top-left corners.
	 */
	public final void paint(Graphics graphics){
	// With this test frameCounter takes 21 values, 0 through 20, before it wraps to 0.
	if(this.frameCounter < 20){
		++this.frameCounter;
	}else this.frameCounter = 0;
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
	// example, scrollX=50 gives 3, so columns start at x=-44+boardOffsetX and cover the left edge.
	this.tileOffsetX = this.scrollX % 47;
	this.tileOffsetY = this.scrollY % 47;
	// An 8x8 block of 47-pixel tiles, 376 pixels square, covers the 240-wide view with the
	// one-tile margin.
	for(int i = 0; i < 8; ++i) {
		for(int j = 0; j < 8; ++j) graphics.drawImage(this.waterTile, -47 + j * 47 + this.tileOffsetX + this.boardOffsetX, -17 + i * 47 + this.tileOffsetY + this.boardOffsetY, 20);

	}

	// Levels 0 to 2 each have their own backdrop and offset; any other level draws no backdrop.
	switch(this.ship.mainCanvas.level){
	case 0:
		graphics.drawImage(this.levelBackground0, this.scrollX + this.boardOffsetX - 30, 30 + this.scrollY + this.boardOffsetY, 20);
		break;

	case 1:
		graphics.drawImage(this.levelBackground1, this.scrollX + this.boardOffsetX - 75, this.scrollY + this.boardOffsetY + 30, 20);
		break;

	case 2:
		graphics.drawImage(this.levelBackground2, this.scrollX + this.boardOffsetX - 90, this.scrollY + this.boardOffsetY - 90, 20);
		break;
	}

	// Two copies of one decoration, pinned to fixed board positions that move with scroll.
	graphics.drawImage(this.decorImage, 0 + this.scrollX + this.boardOffsetX, 100 + this.scrollY + this.boardOffsetY, 20);
	graphics.drawImage(this.decorImage, 224 + this.scrollX + this.boardOffsetX, 212 + this.scrollY + this.boardOffsetY, 20);
	// cells are laid out isometrically: column and row of a cell both shift it on screen
	for(int i = 0; i < 100; ++i) {
		// For cell i, with c=i%10 and r=i/10, x adds 16(c+r)+2 and y adds 8(r-c)-7. For example,
		// cell 23 gives c=3 and r=2, so x is grid+82 and y is grid-15.
		if(this.opponentGrid[i] == -11) graphics.drawImage(this.missMarker, this.opponentGridX + 2 + (i % 10 + i / 10 << 4) + this.scrollX + this.boardOffsetX, this.opponentGridY - 7 - (i % 10 << 3) + (i / 10 << 3) + this.scrollY + this.boardOffsetY, 20);

		// Every code from -10 to -1 gets the same hit marker, so the marker does not show which
		// ship was struck.
		if(this.opponentGrid[i] > -11 && this.opponentGrid[i] < 0) graphics.drawImage(this.hitMarker, this.opponentGridX + 2 + (i % 10 + i / 10 << 4) + this.scrollX + this.boardOffsetX, this.opponentGridY - 7 - (i % 10 << 3) + (i / 10 << 3) + this.scrollY + this.boardOffsetY, 20);

		// This looks up opponentHitCell, not i. Any -12 cell lights the ship coded at that one
		// cell, and the flag stays set after the cell changes.
		if(this.opponentGrid[i] == -12) {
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
		if(this.playerGrid[i] == -11) graphics.drawImage(this.missMarker, this.playerGridX + 2 + (i % 10 + i / 10 << 4) + this.scrollX + this.boardOffsetX, this.playerGridY - 7 - (i % 10 << 3) + (i / 10 << 3) + this.scrollY + this.boardOffsetY, 20);

	}

	// States 9 and 4 show an explosion on the player's and the opponent's target cell
	// respectively. The origin passed includes scroll but not boardOffset.
	if(this.state == 9) this.drawExplosion(graphics, this.playerTargetCell, this.playerGridX + 10 + this.scrollX, this.playerGridY - 7 + this.scrollY);
	else if(this.state == 4) this.drawExplosion(graphics, this.opponentTargetCell, this.opponentGridX + 10 + this.scrollX, this.opponentGridY - 7 + this.scrollY);

	int shipX = this.playerGridX + this.boardOffsetX;
	int shipY = this.playerGridY + this.boardOffsetY;
	// Ships are hidden during the phases from 2 to 7.
	if(this.state == 0 || this.state == 1 || this.state > 7) {
	for(int i = 0; i < 5; ++i) {
		// shipOrder[i] picks which ship to draw, and each outer case handles one ship's
		// orientation.
		switch(this.shipOrder[i]){
		case 0:
			switch(this.ship1Orientation){
			// Unplaced ship: the shape currently being placed is drawn at the grid origin instead.
			case -1:
				this.drawShape(graphics, shipX, shipY, this.placingShip);
				// Because animTimer is compared with 5, the placement number shows only in the low
				// part of the timer, which makes it blink.
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.placingShip, this.placingCell);

				break;

			case 0:
				// drawNumber gets 2k for ship k+1 in variant 0 and 2k+1 in variant 1, so ship 1
				// uses 0/1 and ship 5 uses 8/9.
				this.drawNumber(graphics, shipX, shipY, 0, this.ship1Cell);
				// A lit ship switches from its staged sprites to the fixed lit sprite, with the
				// variant number first and the ship number second.
				if(this.ship1Lit1) this.drawSprite(graphics, 1, 1, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship1Cell);

				else this.drawShipSprites(graphics, 1, this.ship1Cell, this.ship1Stage);

				// In state 10 the target cell's stage is drawn only while the ship whose grid code
				// matches it is being drawn, here code 1 for ship 1 variant 0, so the stage is
				// layered in that ship's slot of the draw order.
				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 1) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 1, this.ship1Cell);
				if(this.ship1Lit2) this.drawSprite(graphics, 2, 1, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship1Cell);

				else this.drawShipSprites(graphics, 2, this.ship1Cell, this.ship1Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 2) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11 );

				break;
			}
			// Without this continue, case 0 would fall into case 1 and draw ship 2's branch for
			// ship 1's slot.
			continue;

		case 1:
			switch(this.ship2Orientation){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.placingShip);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.placingShip, this.placingCell);

				break;

			case 0:
				// Ship 2 repeats ship 1's pattern with number indexes 2/3 and stage codes 3/4;
				// ships 3 to 5 shift both again by two.
				this.drawNumber(graphics, shipX, shipY, 2, this.ship2Cell);
				if(this.ship2Lit1) this.drawSprite(graphics, 1, 2, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship2Cell);

				else this.drawShipSprites(graphics, 1, this.ship2Cell, this.ship2Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 3) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 3, this.ship2Cell);
				if(this.ship2Lit2) this.drawSprite(graphics, 2, 2, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship2Cell);

				else this.drawShipSprites(graphics, 2, this.ship2Cell, this.ship2Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 4) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11 );

				break;
			}
			continue;

		case 2:
			switch(this.ship3Orientation){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.placingShip);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.placingShip, this.placingCell);

				break;

			case 0:
				this.drawNumber(graphics, shipX, shipY, 4, this.ship3Cell);
				if(this.ship3Lit1) this.drawSprite(graphics, 1, 3, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship3Cell);

				else this.drawShipSprites(graphics, 1, this.ship3Cell, this.ship3Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 5) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 5, this.ship3Cell);
				if(this.ship3Lit2) this.drawSprite(graphics, 2, 3, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship3Cell);

				else this.drawShipSprites(graphics, 2, this.ship3Cell, this.ship3Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 6) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11);

				break;
			}
			continue;

		case 3:
			switch(this.ship4Orientation){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.placingShip);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.placingShip, this.placingCell);

				break;

			case 0:
				this.drawNumber(graphics, shipX, shipY, 6, this.ship4Cell);
				if(this.ship4Lit1) this.drawSprite(graphics, 1, 4, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship4Cell);

				else this.drawShipSprites(graphics, 1, this.ship4Cell, this.ship4Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 7) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11 );

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 7, this.ship4Cell);
				if(this.ship4Lit2) this.drawSprite(graphics, 2, 4, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship4Cell);

				else this.drawShipSprites(graphics, 2, this.ship4Cell, this.ship4Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 8) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				// In state 11, a player cell holding -8 gets a single blast frame, drawn only from
				// this branch at a fixed offset from the player grid origin.
				if(this.state == 11 && this.playerGrid[this.playerTargetCell] == -8) graphics.drawImage(this.blastFrame1, this.playerGridX + 5 + this.scrollX + this.boardOffsetX, this.playerGridY + 25 + this.scrollY + this.boardOffsetY, 20);

				continue;
			}
			continue;

		case 4:
			switch(this.ship5Orientation){
			case -1:
				this.drawShape(graphics, shipX, shipY, this.placingShip);
				if(this.animTimer < 5) this.drawNumber(graphics, shipX, shipY, this.placingShip, this.placingCell);

				break;

			case 0:
				this.drawNumber(graphics, shipX, shipY, 8, this.ship5Cell);
				if(this.ship5Lit1) this.drawSprite(graphics, 1, 5, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship5Cell);

				else this.drawShipSprites(graphics, 1, this.ship5Cell, this.ship5Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 9) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				if(this.state == 11);

				break;

			case 1:
				this.drawNumber(graphics, shipX, shipY, 9, this.ship5Cell);
				if(this.ship5Lit2) this.drawSprite(graphics, 2, 5, this.playerGridX + this.boardOffsetX, this.playerGridY + this.boardOffsetY, this.ship5Cell);

				else this.drawShipSprites(graphics, 2, this.ship5Cell, this.ship5Stage);

				if(this.state == 10 && this.playerGrid[this.playerTargetCell] == 10) this.drawStage(graphics, this.playerTargetCell, this.playerGridX + 3 + this.scrollX + this.boardOffsetX, this.playerGridY + this.scrollY + this.boardOffsetY);

				break;
			}
			// This break leaves only the switch, so the loop still goes on to the next shipOrder
			// entry.
			break;
		}

	}
	}

	// Drawn after the player's ships and after the grid scan, so a flag set by a -12 cell in this
	// same paint already shows here.
	if(this.opponentShip1Lit1) {
		// Lit image 1 sits at the cell position shifted by +5 in x and -44 in y (-69+25). For cell
		// 0 that is gridX+boardOffsetX+scrollX+5, gridY+boardOffsetY+scrollY-44.
		graphics.drawImage(this.opponentLitImage1, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip1Cell % 10 + this.opponentShip1Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip1Cell % 10 << 3) + (this.opponentShip1Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 1, 1, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip1Cell);
	}

	if(this.opponentShip1Lit2) {
		// Lit image 2 uses a +10 and -13 (-38+25) shift instead, then the variant-2 sprite is
		// drawn over it.
		graphics.drawImage(this.opponentLitImage2, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip1Cell % 10 + this.opponentShip1Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip1Cell % 10 << 3) + (this.opponentShip1Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 2, 1, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip1Cell);
	}

	if(this.opponentShip2Lit1) {
		graphics.drawImage(this.opponentLitImage1, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip2Cell % 10 + this.opponentShip2Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip2Cell % 10 << 3) + (this.opponentShip2Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 1, 2, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip2Cell);
	}

	if(this.opponentShip2Lit2) {
		graphics.drawImage(this.opponentLitImage2, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip2Cell % 10 + this.opponentShip2Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip2Cell % 10 << 3) + (this.opponentShip2Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 2, 2, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip2Cell);
	}

	if(this.opponentShip3Lit1) {
		graphics.drawImage(this.opponentLitImage1, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip3Cell % 10 + this.opponentShip3Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip3Cell % 10 << 3) + (this.opponentShip3Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 1, 3, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip3Cell);
	}

	if(this.opponentShip3Lit2) {
		graphics.drawImage(this.opponentLitImage2, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip3Cell % 10 + this.opponentShip3Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip3Cell % 10 << 3) + (this.opponentShip3Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 2, 3, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip3Cell);
	}

	if(this.opponentShip4Lit1) {
		graphics.drawImage(this.opponentLitImage1, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip4Cell % 10 + this.opponentShip4Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip4Cell % 10 << 3) + (this.opponentShip4Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 1, 4, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip4Cell);
	}

	if(this.opponentShip4Lit2) {
		graphics.drawImage(this.opponentLitImage2, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip4Cell % 10 + this.opponentShip4Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip4Cell % 10 << 3) + (this.opponentShip4Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 2, 4, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip4Cell);
	}

	if(this.opponentShip5Lit1) {
		graphics.drawImage(this.opponentLitImage1, this.opponentGridX + this.boardOffsetX + 5 + (this.opponentShip5Cell % 10 + this.opponentShip5Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 69 + 25 - (this.opponentShip5Cell % 10 << 3) + (this.opponentShip5Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 1, 5, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip5Cell);
	}

	if(this.opponentShip5Lit2) {
		graphics.drawImage(this.opponentLitImage2, this.opponentGridX + this.boardOffsetX + 10 + (this.opponentShip5Cell % 10 + this.opponentShip5Cell / 10 << 4) + this.scrollX, this.opponentGridY + this.boardOffsetY - 38 + 25 - (this.opponentShip5Cell % 10 << 3) + (this.opponentShip5Cell / 10 << 3) + this.scrollY, 20);
		this.drawSprite(graphics, 2, 5, this.opponentGridX + this.boardOffsetX, this.opponentGridY + this.boardOffsetY, this.opponentShip5Cell);
	}

	// Per-state effects, drawn above the ships and below the cursor and bars.
	switch(this.state){
	case 2:
		{
		int cell = this.opponentTargetCell;
		int gridX = this.opponentGridX + this.boardOffsetX;
		int gridY = this.opponentGridY + this.boardOffsetY;
		// While launching, three frames step with animTimer and shift right and down: (6,-6), then
		// (8,-5), then (10,-3). Otherwise the idle image sits at the first frame's spot.
		if(this.launching) {
			if(this.animTimer < 4) graphics.drawImage(this.launchFrame1, gridX + 6 + (cell % 10 + cell / 10 << 4) + this.scrollX, gridY - 6 - (cell % 10 << 3) + (cell / 10 << 3) + this.scrollY, 20);

			else if(this.animTimer >= 4 && this.animTimer < 8) graphics.drawImage(this.launchFrame2, gridX + 8 + (cell % 10 + cell / 10 << 4) + this.scrollX, gridY - 5 - (cell % 10 << 3) + (cell / 10 << 3) + this.scrollY, 20);

			else graphics.drawImage(this.launchFrame3, gridX + 10 + (cell % 10 + cell / 10 << 4) + this.scrollX, gridY - 3 - (cell % 10 << 3) + (cell / 10 << 3) + this.scrollY, 20);

		} else graphics.drawImage(this.launcherIdle, gridX + 6 + (cell % 10 + cell / 10 << 4) + this.scrollX, gridY - 6 - (cell % 10 << 3) + (cell / 10 << 3) + this.scrollY, 20);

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
			if(this.animCounter >= 0 && this.animCounter < 2) graphics.drawImage(this.blastFrame1, this.effectX - 5 + this.scrollX, this.effectY + this.scrollY - 5, 20);

			if(this.animCounter >= 2 && this.animCounter < 4) graphics.drawImage(this.blastFrame2, this.effectX - 5 + this.scrollX, this.effectY + this.scrollY - 5, 20);

			if(this.animCounter >= 4 && this.animCounter < 6) graphics.drawImage(this.blastFrame3, this.effectX - 5 + this.scrollX, this.effectY + this.scrollY - 5, 20);

			if(this.animCounter >= 6 && this.animCounter < 8) graphics.drawImage(this.blastFrame4, this.effectX - 5 + this.scrollX, this.effectY + this.scrollY - 5, 20);

			if(this.animCounter >= 8 && this.animCounter < 10) graphics.drawImage(this.blastFrame5, this.effectX - 5 + this.scrollX, this.effectY + this.scrollY - 5, 20);

			if(this.animCounter >= 10 && this.animCounter < 12) graphics.drawImage(this.blastFrame6, this.effectX - 5 + this.scrollX, this.effectY + this.scrollY - 5, 20);

		}
		break;

	// State 5 draws the stage at the opponent's target cell, with an x origin 13 pixels right of
	// the grid.
	case 5:
		System.out.println("5");
		this.drawStage(graphics, this.opponentTargetCell, this.opponentGridX + 13 + this.scrollX + this.boardOffsetX, this.opponentGridY + this.scrollY + this.boardOffsetY);
		System.out.println("fireNub                "+this.opponentTargetCell);
		break;

	case 13:
	case 15:
		// Same scheme with a limit of 10: frame 0 at count 1, frames 1 to 4 at counts 2..9 two
		// each, blank at 10 and 11, then a blank reset, a 12-paint cycle.
		if(this.animCounter > 10) {
			this.animCounter = 0;
		}else{
			++this.animCounter;
			if(this.animCounter >= 0 && this.animCounter < 2) graphics.drawImage(this.fireworkFrames[0], this.effectX - 10 + this.scrollX, this.effectY - 10 + this.scrollY, 20);

			if(this.animCounter >= 2 && this.animCounter < 4) graphics.drawImage(this.fireworkFrames[1], this.effectX - 10 + this.scrollX, this.effectY - 10 + this.scrollY, 20);

			if(this.animCounter >= 4 && this.animCounter < 6) graphics.drawImage(this.fireworkFrames[2], this.effectX - 10 + this.scrollX, this.effectY - 10 + this.scrollY, 20);

			if(this.animCounter >= 6 && this.animCounter < 8) graphics.drawImage(this.fireworkFrames[3], this.effectX - 10 + this.scrollX, this.effectY - 10 + this.scrollY, 20);

			if(this.animCounter >= 8 && this.animCounter < 10) graphics.drawImage(this.fireworkFrames[4], this.effectX - 10 + this.scrollX, this.effectY - 10 + this.scrollY, 20);
		}
		break;

	case 11:
		// Codes 1 to 5 all belong to ship 1's first variant. The flag is set after the ship loop
		// has run, so the lit sprite first appears on the next paint.
		if(this.playerShips[this.playerTargetCell] == 1 || this.playerShips[this.playerTargetCell] == 2 || this.playerShips[this.playerTargetCell] == 3 || this.playerShips[this.playerTargetCell] == 4 || this.playerShips[this.playerTargetCell] == 5) {
			System.out.println("ship1Nub        "+this.ship1Cell);
			this.ship1Lit1 = true;
		}

		// The same ship codes multiplied by 100 mark the second variant. For example, 1300 is
		// 13*100, which lights ship 3's second flag.
		if(this.playerShips[this.playerTargetCell] == 100 || this.playerShips[this.playerTargetCell] == 200 || this.playerShips[this.playerTargetCell] == 300 || this.playerShips[this.playerTargetCell] == 400 || this.playerShips[this.playerTargetCell] == 500) {
			System.out.println("ship1Nub_2        "+this.ship1Cell);
			this.ship1Lit2 = true;
		}

		if(this.playerShips[this.playerTargetCell] == 6 || this.playerShips[this.playerTargetCell] == 7 || this.playerShips[this.playerTargetCell] == 8 || this.playerShips[this.playerTargetCell] == 9 || this.playerShips[this.playerTargetCell] == 10) {
			System.out.println("ship2Nub        "+this.ship2Cell);
			this.ship2Lit1 = true;
		}

		if(this.playerShips[this.playerTargetCell] == 600 || this.playerShips[this.playerTargetCell] == 700 || this.playerShips[this.playerTargetCell] == 800 || this.playerShips[this.playerTargetCell] == 900 || this.playerShips[this.playerTargetCell] == 1000) {
			System.out.println("ship2Nub_2        "+this.ship2Cell);
			this.ship2Lit2 = true;
		}

		if(this.playerShips[this.playerTargetCell] == 11 || this.playerShips[this.playerTargetCell] == 12 || this.playerShips[this.playerTargetCell] == 13 || this.playerShips[this.playerTargetCell] == 14 || this.playerShips[this.playerTargetCell] == 15) {
			System.out.println("ship3Nub        "+this.ship3Cell);
			this.ship3Lit1 = true;
		}

		if(this.playerShips[this.playerTargetCell] == 1100 || this.playerShips[this.playerTargetCell] == 1200 || this.playerShips[this.playerTargetCell] == 1300 || this.playerShips[this.playerTargetCell] == 1400 || this.playerShips[this.playerTargetCell] == 1500) {
			System.out.println("ship3Nub_2        "+this.ship3Cell);
			this.ship3Lit2 = true;
		}

		if(this.playerShips[this.playerTargetCell] == 16 || this.playerShips[this.playerTargetCell] == 17 || this.playerShips[this.playerTargetCell] == 18 || this.playerShips[this.playerTargetCell] == 19 || this.playerShips[this.playerTargetCell] == 20) {
			this.ship4Lit1 = true;
			System.out.println("ship4Nub        "+this.ship4Cell);
		}

		if(this.playerShips[this.playerTargetCell] == 1600 || this.playerShips[this.playerTargetCell] == 1700 || this.playerShips[this.playerTargetCell] == 1800 || this.playerShips[this.playerTargetCell] == 1900 || this.playerShips[this.playerTargetCell] == 2000) {
			this.ship4Lit2 = true;
			System.out.println("ship4Nub_ 2       "+this.ship4Cell);
		}

		if(this.playerShips[this.playerTargetCell] == 21 || this.playerShips[this.playerTargetCell] == 22 || this.playerShips[this.playerTargetCell] == 23 || this.playerShips[this.playerTargetCell] == 24 || this.playerShips[this.playerTargetCell] == 25) {
			this.ship5Lit1 = true;
			System.out.println("ship5Nub        "+this.ship5Cell);
		}

		if(this.playerShips[this.playerTargetCell] == 2100 || this.playerShips[this.playerTargetCell] == 2200 || this.playerShips[this.playerTargetCell] == 2300 || this.playerShips[this.playerTargetCell] == 2400 || this.playerShips[this.playerTargetCell] == 2500) {
			this.ship5Lit2 = true;
			System.out.println("ship5Nub_2        "+this.ship5Cell);
		}
		break;
	}

	// The cursor is drawn before the bars, so they hide it when it moves into the top or bottom 45
	// pixels.
	if(this.cursorShown) graphics.drawImage(this.cursorImage, this.cursorX + this.cursorOffsetX, this.cursorY + this.cursorOffsetY, 20);

	// Solid black bands at y 0..44 and 275..319 mask anything scrolled under them before the bar
	// images are drawn.
	graphics.setColor(0, 0, 0);
	graphics.fillRect(0, 0, 240, 45);
	graphics.fillRect(0, 275, 240, 45);
	graphics.drawImage(this.topBarImage, 4, 2, 20);
	graphics.drawImage(this.bottomBarImage, 4, 277, 20);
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
	if(!this.helpDismissed) {
		// The box is drawn last so it covers the board, the bars and the caption until
		// helpDismissed becomes true.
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
}
