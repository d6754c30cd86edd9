import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/*
 * Job 5, the end: the fifth enemy ship sunk wins, Play Again starts a fresh battle from
 * placement, the fifth own ship lost loses; each time score, battles (and wins), level and saved
 * records, and the scorecard (25). Set up near the end: four ships gone and four cells of the
 * fifth hit
 */
public class BattleEndTest
{
	@Test
	public void wonThenPlayAgainThenLost() throws Exception
	{
		Menu.start();
		Ship240 game = Online.game;
		game.scoreTable.kills = 9;
		game.scoreTable.hits = 4;
		Battle.open();
		GameCanvas c = Battle.canvas;
		Battle.placeFleet();

		int last = -1;
		for(int i = 0; i < 100; i++)
		{
			int v = c.fireMap[i];
			if(v > 8 && last < 0)
			{
				last = i;
			}
			else if(v > 0)
			{
				c.fireMap[i] = v > 8 ? -v : -12;
			}
		}
		c.shipsSunk = 4;
		c.shipsLost = 2;
		c.shotsHit = 24;
		c.shotsFired = 24;
		Battle.aim(last);
		Battle.key(Battle.FIRE);
		Menu.waitState(25);
		Menu.waitShown(Menu.menu);
		assertEquals(25 * 100 / 25 * 10 - 50 * 2, c.score);
		assertEquals(10, game.scoreTable.kills);
		assertEquals(5, game.scoreTable.hits);
		assertEquals("level", 1, game.scoreTable.stage);
		assertEquals(0, game.gameTask.state);
		assertEquals("Start Game", Menu.menu.mainMenuItems[0]);
		PlayerRecords saved = new PlayerRecords();
		assertEquals(10, saved.kills);
		assertEquals(5, saved.hits);
		assertEquals(1, saved.stage);
		Menu.menu.paint(Image.createImage(240, 320).getGraphics());

		Battle.key(Battle.DOWN);
		Battle.key(Battle.FIRE);
		assertEquals("Play Again", 2, Menu.menu.state);
		Battle.open();
		assertEquals(0, c.lastScore);
		assertEquals(0, c.ammo2);
		assertEquals(43, Battle.get("cursor"));
		assertEquals(0, c.shotsFired + c.shotsHit + c.shipsLost + c.shipsSunk);
		assertFalse(c.battleWon);
		for(int i = 0; i < 100; i++)
		{
			assertEquals(0, c.fireMap[i] | c.cellTypes[i]);
		}
		Battle.placeFleet();

		// own ships two to five lost, 43..46 of the first hit: the computer picks 47
		for(int i = 0; i < 100; i++)
		{
			c.cellTypes[i] = c.cellTypes[i] == 1 ? (i < 47 ? -1 : 1) : c.cellTypes[i] > 0 ? -12 : 0;
		}
		c.shipsLost = 4;
		c.shotsHit = 20;
		c.shotsFired = 39;
		c.random = new Battle.Rigged(47);
		c.bulletCount = 0;
		Battle.aim(Battle.find(0));
		Battle.key(Battle.FIRE);
		Battle.waitPhase(11);
		Menu.waitState(25);
		assertTrue(c.battleLost);
		assertEquals(20 * 100 / 40 * 10 - 50 * 5, c.score);
		assertEquals(11, game.scoreTable.kills);
		assertEquals("no win", 5, game.scoreTable.hits);
		assertEquals(11, new PlayerRecords().kills);
	}
}
