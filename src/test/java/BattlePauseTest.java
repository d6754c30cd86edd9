/*
 * Pauses one battle twice: first after aiming at 55, checking that Continue brings back the phase,
 * aim, view offsets and enemy grid as they stood and that the armed shot then goes; then choosing
 * the second pause item, which leads through the map choice to a battle reset to placement.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/*
 * Job 6: the left soft key pauses the battle (menu state 3); Continue resumes it as it stood, New
 * Game starts a fresh battle that plays again from placement
 */
public class BattlePauseTest
{
	@Test
	public void continueResumesAndNewGameStartsAgainFromPlacement() throws Exception
	{
		Menu.start();
		Battle.open();
		GameCanvas c = Battle.canvas;
		Battle.placeFleet();
		Battle.aim(55);
		// Snapshot of the enemy layout, compared after Continue and again after the new battle's
		// layout.
		int[] enemy = (int[])c.fireMap.clone();
		int x = c.offsetX2, y = c.offsetY2;

		Battle.key(Battle.PAUSE);
		Menu.waitShown(Menu.menu);
		assertEquals(3, Menu.menu.state);
		assertEquals(0, Menu.menu.selectedIndex);
		assertEquals("Continue Game", Menu.menu.mainMenuItems[0]);
		assertEquals(0, Online.game.gameTask.state);
		assertTrue(c.paused);
		int pending = c.pending;
		// If frames still ran, pending would move during the sleep.
		Thread.sleep(200);
		assertEquals("the battle stands still", pending, c.pending);

		Battle.key(Battle.FIRE);
		Menu.waitShown(c);
		assertEquals(1, Online.game.gameTask.state);
		assertFalse(c.paused);
		assertEquals(2, c.lastScore);
		assertEquals(55, c.fireCell);
		assertEquals(x, c.offsetX2);
		assertEquals(y, c.offsetY2);
		assertTrue(Arrays.equals(enemy, c.fireMap));
		Battle.key(Battle.FIRE);
		assertEquals("the aimed shot goes", 3, c.lastScore);
		assertEquals(1, c.shotsFired);

		Battle.key(Battle.PAUSE);
		Menu.waitShown(Menu.menu);
		Battle.key(Battle.DOWN);
		Battle.key(Battle.FIRE);
		Menu.waitState(31);
		Battle.key(Battle.FIRE);
		Menu.waitShown(c);
		assertEquals(0, c.lastScore);
		assertEquals(0, c.ammo2);
		assertEquals(0, c.shotsFired);
		assertEquals(-1, Battle.get("dirOne"));
		// The enemy grid holds 101 entries.
		assertTrue("empty enemy grid", Arrays.equals(new int[101], c.fireMap));
		Battle.placeFleet();
		assertEquals(-1, Battle.find(-11));
		// A new battle lays out the enemy fleet again.
		assertFalse(Arrays.equals(enemy, c.fireMap));
	}
}
