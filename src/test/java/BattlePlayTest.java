import static org.junit.Assert.*;

import org.junit.Test;

/*
 * Job 5, the battle: the view moves to the enemy grid; a hit lets the player fire again, the last
 * cell of a ship sinks and lights it, a miss hands the turn to the computer, which fires at the
 * player's grid and follows up on its hit
 */
public class BattlePlayTest
{
	@Test
	public void hitFiresAgainFinalHitSinksMissHandsOverAndTheComputerFollowsUp() throws Exception
	{
		Menu.start();
		Battle.open();
		GameCanvas c = Battle.canvas;
		assertEquals(c.originX, c.offsetX2);
		Battle.placeFleet();
		// on the enemy grid, scrolled to the aim at its corner cell 0
		assertEquals(c.otherGridOffsetX + 32, c.offsetX2);
		assertEquals(c.otherGridOffsetY + 16, c.offsetY2);

		int code = Battle.find(1) >= 0 ? 1 : 2;
		int start = Battle.find(code), step = code == 1 ? 1 : 10;
		Battle.aim(start + step);
		Battle.key(Battle.FIRE);
		assertEquals(3, c.lastScore);
		assertEquals(1, c.shotsFired);
		Battle.waitPhase(5);
		Battle.waitPhase(2);
		assertEquals(1, c.shotsHit);
		assertEquals(-code, c.fireMap[start + step]);
		assertFalse("a hit cell can't be fired at", c.active_1);

		// as if the next three shots had hit as well; the player is still on turn
		for(int k = 2; k < 5; k++)
		{
			c.fireMap[start + k * step] = -code;
			c.opponentShips[start + k * step] = code;
		}
		Battle.aim(start);
		Battle.key(Battle.FIRE);
		Battle.waitPhase(6);
		Battle.waitPhase(2);
		assertEquals(1, c.shipsSunk);
		for(int k = 0; k < 5; k++)
		{
			assertEquals(-12, c.fireMap[start + k * step]);
		}
		Thread.sleep(200);
		assertTrue("sunk ship lit", code == 1 ? c.opponentShip1Lit1 : c.opponentShip1Lit2);

		// the computer's first pick is 45, a cell of the player's ship at 43..47
		c.random = new Battle.Rigged(45);
		c.bulletCount = 0;
		int water = Battle.find(0);
		Battle.aim(water);
		Battle.key(Battle.FIRE);
		Battle.waitPhase(4);
		Battle.waitPhase(7);
		assertEquals(-11, c.fireMap[water]);
		assertEquals(3, c.shotsFired);
		Battle.waitPhase(15);
		assertEquals(45, c.cell);
		assertEquals("back on the player's grid", c.originX, c.offsetX2);
		Battle.waitPhase(10);
		for(int i = 0; i < 300 && c.lastHitCell != 45; i++)
		{
			Thread.sleep(10);
		}
		assertEquals(-1, c.cellTypes[45]);
		Battle.waitPhase(15);
		assertEquals("follows up on its hit", 43, c.cell);
		Battle.waitPhase(10);
		assertEquals(3, c.shotsFired);
	}
}
