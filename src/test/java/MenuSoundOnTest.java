import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/*
 * Main menu jobs from the program's start, the sound prompt answered Yes (left soft key).
 * One MIDlet for the class; the tests run in name order and each ends on the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuSoundOnTest
{
	static BattleMenuCanvas menu;

	@BeforeClass
	public static void start() throws Exception
	{
		Online.launch();
		menu = Menu.menu = Online.game.mainCanvas;
		Menu.waitState(1111);
	}

	/* Moves the main menu selection to item i with down presses */
	static void select(int i)
	{
		for(int n = 0; n < 7 && menu.selectedIndex != i; n++)
		{
			Menu.key(-2);
		}
		assertEquals(i, menu.selectedIndex);
	}

	/* The volume bar's clip width as the main menu draws it (level * 5) */
	static String volumeBar()
	{
		for(String call : Drawn.paint(menu))
		{
			if(call.startsWith("clip 163,188,"))
			{
				return call;
			}
		}
		return "no volume bar";
	}

	@Test
	public void a_yesTurnsSoundOnAndTheMusicPlays() throws Exception
	{
		Menu.key(-6);
		assertEquals(1, menu.state);
		Menu.key(-5);
		Menu.waitState(2);
		assertEquals("Sound ON", menu.mainMenuItems[2]);
		assertEquals(0, menu.soundOff);
		Thread.sleep(200);
		assertEquals(Player.STARTED, menu.midiPlayer.getState());
	}

	@Test
	public void b_upAndDownWrap()
	{
		assertEquals(0, menu.selectedIndex);
		Menu.key(-1);
		assertEquals(6, menu.selectedIndex);
		Menu.key(-2);
		assertEquals(0, menu.selectedIndex);
		Menu.key(-2);
		assertEquals(1, menu.selectedIndex);
		Menu.key(-1);
		assertEquals(0, menu.selectedIndex);
	}

	@Test
	public void c_instructionsAndAboutOpenAndGoBack() throws Exception
	{
		select(1);
		Menu.key(-5);
		assertEquals(11, menu.state);
		Menu.key(-5);
		assertEquals(2, menu.state);
		select(5);
		Menu.key(-5);
		assertEquals(15, menu.state);
		Menu.key(-5);
		assertEquals(2, menu.state);
		assertEquals(5, menu.selectedIndex);
	}

	@Test
	public void d_soundToggleFlipsSoundAndLabel() throws Exception
	{
		select(2);
		Menu.key(-5);
		Menu.waitState(2);
		assertEquals("Sound OFF", menu.mainMenuItems[2]);
		assertEquals(1, menu.soundOff);
		Thread.sleep(200);
		assertEquals(Player.PREFETCHED, menu.midiPlayer.getState());
		assertEquals("no volume bar", volumeBar());

		Menu.key(-5);
		Menu.waitState(2);
		assertEquals("Sound ON", menu.mainMenuItems[2]);
		assertEquals(0, menu.soundOff);
		assertEquals("clip 163,188,25,20", volumeBar());
	}

	@Test
	public void e_leftRightSetTheVolumeOnTheSoundRowOnly() throws Exception
	{
		select(2);
		for(int i = 0; i < 6; i++)
		{
			Menu.key(-3);
		}
		assertEquals("clip 163,188,0,20", volumeBar());
		Menu.key(-4);
		Menu.key(-4);
		assertEquals("clip 163,188,10,20", volumeBar());
		select(3);
		Menu.key(-4);
		assertEquals("clip 163,188,10,20", volumeBar());
		select(2);
		for(int i = 0; i < 6; i++)
		{
			Menu.key(-4);
		}
		assertEquals("clip 163,188,25,20", volumeBar());
		assertEquals(2, menu.state);
	}

	@Test
	public void f_startGameOpensTheMapChoice() throws Exception
	{
		select(0);
		Menu.key(-5);
		Menu.waitState(31);
		assertSame(menu, Online.game.display.getCurrent());
		// Cozumel, Nassau, StThomas: left and right stop at the ends
		int[] keys = {-3, -4, -4, -4, -3};
		int[] expected = {0, 1, 2, 2, 1};
		for(int i = 0; i < keys.length; i++)
		{
			Menu.key(keys[i]);
			Drawn.paint(menu);
			assertEquals(expected[i], menu.selectedMap);
		}
		assertEquals(31, menu.state);
	}
}
