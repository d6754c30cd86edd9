import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/*
 * Start: the ad step's stand-in builds and starts the MIDlet; the menu canvas shows the loading
 * bar (0), then the sound prompt (1111), the intro (1) after a soft key, and the main menu (2);
 * a pause and resume leave the game running where it was
 */
public class StartTest
{
	@Test
	public void startRunsToTheMainMenu() throws Exception
	{
		Online.launch();
		Ship240 game = (Ship240)MIDletBridge.getCurrentMIDlet();
		assertTrue(VservManager.startMainApp);
		assertEquals(0, game.mainCanvas.state);
		Menu.waitShown(game.mainCanvas);
		Menu.menu = game.mainCanvas;
		Menu.waitState(1111);
		Menu.key(-6);
		assertEquals(1, Menu.menu.state);
		Menu.key(-5);
		assertEquals(2, Menu.menu.state);
		assertEquals("Start Game", Menu.menu.mainMenuItems[0]);

		// as the emulator does when its window is iconified and restored
		MIDletAccess access = MIDletBridge.getMIDletAccess(game);
		access.pauseApp();
		access.startApp();
		assertSame(game.mainCanvas, game.display.getCurrent());
		Menu.key(-2);
		assertEquals(2, Menu.menu.state);
		assertEquals(1, Menu.menu.selectedIndex);
	}
}
