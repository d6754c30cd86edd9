import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/*
 * The rules the battle rests on, on the MIDlet's battle canvas while the menu is shown:
 * checkHit on both grids, placement edges and pull-backs, the end of a battle and its score,
 * advanceLevel's thresholds; and the capitals' text helpers, which the pause strip draws with
 */
public class BattleRulesTest
{
	static GameCanvas c;

	@BeforeClass
	public static void launch() throws Exception
	{
		Online.launch();
		c = Battle.canvas = Online.game.scoreCanvas;
		assertNotNull(c);
	}

	/* A grid with ship code 1 across at 40..44 and code 10 down at 9..49 */
	static int[] grid()
	{
		int[] map = new int[101];
		for(int k = 0; k < 5; k++)
		{
			map[40 + k] = 1;
			map[9 + 10 * k] = 10;
		}
		return map;
	}

	@Test
	public void checkHitOnTheEnemyGrid()
	{
		c.resetGame();
		int[] map = c.fireMap = grid();
		c.checkHit(50, map, 0);
		assertEquals("miss", 4, c.lastScore);
		c.checkHit(44, map, 0);
		assertEquals("hit, ship cell to its left", 5, c.lastScore);
		c.checkHit(9, map, 0);
		assertEquals("hit, ship cell below", 5, c.lastScore);
		assertTrue(java.util.Arrays.equals(grid(), map));

		map[40] = map[41] = map[43] = map[44] = -1;
		c.active_1 = true;
		c.checkHit(42, map, 0);
		assertEquals("final hit", 6, c.lastScore);
		assertEquals(-1, map[42]);
		assertEquals(1, c.opponentShips[42]);
		assertFalse(c.active_1);
		map[9] = map[19] = map[29] = map[39] = -10;
		c.checkHit(49, map, 0);
		assertEquals(6, c.lastScore);
		assertEquals(-10, map[49]);
	}

	@Test
	public void checkHitOnTheOwnGridCountsHitsPerShip()
	{
		c.resetGame();
		int[] map = c.cellTypes = grid();
		c.enemyX = c.shipHits5 = 0;
		c.checkHit(0, map, 1);
		assertEquals("miss", 9, c.lastScore);
		c.checkHit(40, map, 1);
		assertEquals("hit", 10, c.lastScore);
		c.checkHit(29, map, 1);
		assertEquals(10, c.lastScore);
		assertEquals(1, c.enemyX);
		assertEquals(1, c.shipHits5);

		map[41] = map[42] = map[43] = map[44] = -1;
		c.checkHit(40, map, 1);
		assertEquals("final hit", 11, c.lastScore);
		assertEquals(-1, map[40]);
		assertEquals(1, c.enemyX);
	}

	@Test
	public void placementRefusesRunsOffTheGridAndPullsBackOnRotation() throws Exception
	{
		c.resetGame();
		c.enabled = true;
		int[] at = {45, 95, 0};
		int[] keys = {Battle.RIGHT, Battle.DOWN, Battle.UP};
		for(int i = 0; i < at.length; i++)
		{
			Battle.set("cursor", at[i]);
			c.keyPressed(keys[i]);
			assertEquals("across, edge at " + at[i], at[i], Battle.get("cursor"));
		}
		c.offsetX2 = c.offsetY2 = 7;
		Battle.set("cursor", 72);
		c.keyPressed(48);
		assertEquals("turned down, pulled up 5 rows", 22, Battle.get("cursor"));
		assertEquals(1, c.ammo2);
		assertEquals(c.originX, c.offsetX2);
		assertEquals(c.originY, c.offsetY2);
		Battle.set("cursor", 55);
		c.keyPressed(Battle.DOWN);
		assertEquals("down, edge at row 5", 55, Battle.get("cursor"));
		Battle.set("cursor", 68);
		c.keyPressed(Battle.FIRE);
		assertEquals("run 68..108 refused", 1, c.ammo2);
		Battle.set("cursor", 38);
		c.keyPressed(48);
		assertEquals("turned across, pulled left 5", 33, Battle.get("cursor"));
		Battle.set("cursor", 47);
		c.keyPressed(Battle.FIRE);
		assertEquals("run 47..51 refused", 0, c.ammo2);
		c.keyPressed(48);
		assertEquals("fits, stays", 47, Battle.get("cursor"));

		Battle.set("cursor", 39);
		c.keyPressed(53);
		assertEquals(2, c.ammo2);
		assertEquals("next ship pulled left to fit", 34, Battle.get("cursor"));

		// a 3rd, 4th and 5th ship laid on an earlier ship is refused and placed once moved clear:
		// 1st down at 0, 2nd across at 11, 3rd across at 0 then 55, 4th down at 10 then 9, 5th
		// across at 51 then 60 (the cursor comes up onto each cell, the 1st and 4th are turned)
		c.resetGame();
		c.enabled = true;
		int[] cells = {0, 11, 0, 55, 10, 9, 51, 60};
		int[] steps = {2, 4, 4, 6, 7, 8, 8, 8};
		for(int i = 0; i < cells.length; i++)
		{
			Battle.set("cursor", cells[i] + 10);
			c.keyPressed(Battle.UP);
			if(i == 0 || i == 4)
			{
				c.keyPressed(48);
			}
			c.keyPressed(53);
			assertEquals("ship at " + cells[i], steps[i], c.ammo2);
			assertEquals("ship at " + cells[i], i == 7 ? 1 : 0, c.lastScore);
		}
		int shipCells = 0;
		for(int i = 0; i < 100; i++)
		{
			shipCells += c.cellTypes[i] != 0 ? 1 : 0;
		}
		assertEquals("five ships, none on another", 25, shipCells);
	}

	/* The tick that ends the sinking of a ship: phase 6 the enemy's (1 at 40..44), 11 the player's (10 at 9..49) */
	static void sink(FrameTask tick, int phase)
	{
		c.fireMap = grid();
		c.cellTypes = grid();
		for(int k = 0; k < 5; k++)
		{
			c.fireMap[40 + k] = -1;
			c.cellTypes[9 + 10 * k] = -10;
		}
		c.fireCell = 44;
		c.cell = 49;
		c.lastScore = phase;
		c.pending = 39;
		tick.run();
	}

	@Test
	public void onlyTheFifthShipEndsTheBattleAndTheScoreIsNeverBelowZero()
	{
		Ship240 game = Online.game;
		FrameTask tick = new FrameTask(game);
		tick.state = 1;
		int kills = game.scoreTable.kills, wins = game.scoreTable.hits;
		c.resetGame();
		c.shipsSunk = c.shipsLost = 3;
		sink(tick, 6);
		assertEquals(-12, c.fireMap[40]);
		sink(tick, 11);
		assertEquals(-12, c.cellTypes[9]);
		assertEquals(4, c.shipsSunk);
		assertEquals(4, c.shipsLost);
		assertFalse(c.battleWon || c.battleLost);
		assertEquals(kills, game.scoreTable.kills);

		// won with 2 hits in 50 shots and four ships lost: 2*100/50*10 - 50*4 is below 0
		c.shotsHit = 2;
		c.shotsFired = 50;
		c.score = 77;
		sink(tick, 6);
		assertTrue(c.battleWon);
		assertEquals(0, c.score);
		assertEquals(wins + 1, game.scoreTable.hits);

		// lost with 1 hit in 40 shots: 1*100/40*10 - 50*5
		c.resetGame();
		c.shipsLost = 4;
		c.shotsHit = 1;
		c.shotsFired = 40;
		c.score = 77;
		sink(tick, 11);
		assertTrue(c.battleLost);
		assertEquals(0, c.score);
		assertEquals(kills + 2, game.scoreTable.kills);
		assertEquals(wins + 1, game.scoreTable.hits);
		tick.run();
		assertEquals(25, game.mainCanvas.state);
	}

	@Test
	public void advanceLevelTakesOneStepWhenBothThresholdsAreMet()
	{
		// stage, battles, wins -> stage after the call
		int[][] cases = {
			{0, 10, 5, 1}, {0, 9, 5, 0}, {0, 10, 4, 0}, {0, 99, 99, 1},
			{1, 20, 10, 2}, {1, 19, 10, 1}, {2, 30, 15, 3}, {2, 30, 14, 2},
			{3, 40, 20, 4}, {3, 39, 20, 3},
			{4, 50, 26, 5}, {4, 50, 25, 4}, {4, 49, 26, 4},
			{5, 60, 30, 6}, {5, 60, 29, 5},
			{6, 71, 36, 7}, {6, 70, 36, 6}, {6, 71, 35, 6},
			{7, 81, 41, 8}, {7, 80, 41, 7}, {7, 81, 40, 7},
			{8, 999, 999, 8}};
		PlayerRecords t = Online.game.scoreTable;
		for(int i = 0; i < cases.length; i++)
		{
			t.stage = cases[i][0];
			t.kills = cases[i][1];
			t.hits = cases[i][2];
			c.advanceLevel();
			assertEquals("case " + i, cases[i][3], t.stage);
		}
	}

	@Test
	public void capitalTextDrawsQuestionAndExclamationMarks()
	{
		Graphics g = Image.createImage(240, 320).getGraphics();
		TextRenderer.drawUpperText(g, "Pause?!", 120, 156, 20, 0, TextRenderer.pinkFontImage);
		GameText.drawLargeText(g, "Pause?!", 120, 96, 0, 0, TextRenderer.pinkFontImage);
	}
}
