/*
 * Walks placement by keys: digit keys arrive as their ASCII codes, so 50, 52, 54, 56 are 2, 4, 6,
 * 8, 48 is 0 and 53 is 5. An across ship at 45 already ends on column 9, so a further RIGHT leaves
 * it there.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/*
 * Job 4: move the ship with the arrows and 2/4/6/8, rotate with 0, place with 5 and fire; a run
 * too close to a placed ship is refused; after the fifth ship the computer's five are laid out
 */
public class BattlePlacementTest
{
	@Test
	public void placeFiveShipsThenTheComputerLaysOutItsFive() throws Exception
	{
		Menu.start();
		Battle.open();
		GameCanvas c = Battle.canvas;
		Battle.key(Battle.FIRE);
		int[] keys = {54, Battle.RIGHT, Battle.RIGHT, 52, Battle.LEFT, 56, Battle.DOWN, 50, Battle.UP};
		int[] cells = {44, 45, 45, 44, 43, 53, 63, 53, 43};
		for(int i = 0; i < keys.length; i++)
		{
			Battle.key(keys[i]);
			assertEquals("key " + keys[i], cells[i], Battle.get("cursor"));
		}
		// ammo2 keeps the turn in its low bit (1 down, 0 across) and grows by 2 per ship placed.
		Battle.key(48);
		assertEquals("down", 1, c.ammo2);
		Battle.key(48);
		assertEquals("across", 0, c.ammo2);

		Battle.key(53);
		assertEquals(2, c.ammo2);
		// Same run 43..47 as the ship just placed.
		Battle.key(Battle.FIRE);
		assertEquals("refused on the first ship", 2, c.ammo2);
		int[] starts = {3, 23, 63};
		for(int i = 0; i < 3; i++)
		{
			Battle.moveCursor(starts[i]);
			Battle.key(Battle.FIRE);
			assertEquals(4 + 2 * i, c.ammo2);
		}
		Battle.key(48);
		// Down from 58 fills 58..98, the fifth ship.
		Battle.moveCursor(58);
		Battle.key(Battle.FIRE);
		assertEquals("the computer's turn to lay out", 1, c.lastScore);

		// Counts each code on the own grid: the four across ships use 1, 3, 5, 7 and the down ship
		// 10.
		int[] mine = new int[11];
		for(int i = 0; i < 100; i++)
		{
			mine[c.cellTypes[i]]++;
		}
		assertArrayEquals(new int[] {75, 5, 0, 5, 0, 5, 0, 5, 0, 0, 5}, mine);
		assertEquals(10, c.cellTypes[98]);
		for(int ship = 1; ship <= 5; ship++)
		{
			// An enemy ship numbered ship uses code 2*ship-1 when across (step 1) or 2*ship when
			// down (step 10).
			int start = Battle.find(2 * ship - 1), step = 1;
			if(start < 0)
			{
				start = Battle.find(2 * ship);
				step = 10;
			}
			for(int k = 0; k < 5; k++)
			{
				assertEquals("ship " + ship, c.fireMap[start], c.fireMap[start + k * step]);
			}
		}
		int ships = 0;
		for(int i = 0; i < 100; i++)
		{
			ships += c.fireMap[i] != 0 ? 1 : 0;
		}
		assertEquals(25, ships);
		Battle.waitPhase(2);
	}
}
