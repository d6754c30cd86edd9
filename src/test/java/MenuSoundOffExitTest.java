import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/*
 * The sound prompt answered No (right soft key), then Exit from the main menu ends the MIDlet
 * through the exit ad step's stand-in. One MIDlet for the class, tests in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuSoundOffExitTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Menu.start();
	}

	@Test
	public void a_noTurnsSoundOffAndTheMusicStaysSilent() throws Exception
	{
		assertEquals("Sound OFF", Menu.menu.mainMenuItems[2]);
		assertEquals(1, Menu.menu.soundOff);
		Thread.sleep(200);
		assertTrue(Menu.menu.midiPlayer.getState() != Player.STARTED);
	}

	@Test
	public void b_exitEndsTheMidlet() throws Exception
	{
		assertSame(Online.game, MIDletBridge.getCurrentMIDlet());
		Menu.key(-1);
		assertEquals(6, Menu.menu.selectedIndex);
		Menu.key(-5);
		for(int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == Online.game; i++)
		{
			Thread.sleep(100);
		}
		// notifyDestroyed hands the emulator back to its launcher
		assertEquals("org.microemu.app.launcher.Launcher", MIDletBridge.getCurrentMIDlet().getClass().getName());
		assertEquals(16, Menu.menu.state);
	}
}
