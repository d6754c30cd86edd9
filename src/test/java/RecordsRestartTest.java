import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.TextField;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Records survive a restart: a first run finishes a battle and saves a score through the
 * name form; a second run of the MIDlet (file RMS in a temporary user.home) reads them back,
 * and its Top Score screen lists the five stored scores
 */
public class RecordsRestartTest
{
	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	/* Starts a MIDlet on the file RMS and runs it to the main menu (sound prompt: No) */
	static Ship240 run() throws Exception
	{
		// statics a new VM would start with
		VservManager.startMainApp = false;
		Ship240.isStartInstanceRunning = false;
		Headless.main(new String[] {"--rms", "file", "--resizableDevice", "240", "320", "--appclassloader", "system", "Ship240", "--propertiesjad", "Ship240.jad"});
		Online.game = (Ship240)MIDletBridge.getCurrentMIDlet();
		return Online.game;
	}

	static void toMenu() throws Exception
	{
		Menu.menu = Online.game.mainCanvas;
		Menu.waitState(1111);
		Menu.key(-7);
		Menu.key(-5);
		Menu.waitState(2);
	}

	@Test
	public void recordsSurviveARestart() throws Exception
	{
		System.setProperty("user.home", home.getRoot().getPath());
		Ship240 first = run();
		toMenu();
		// earlier games' top five, and the counts a finished battle leaves and saves
		PlayerRecords r = first.scoreTable;
		r.scores = new int[] {500, 400, 300, 200, 100};
		r.names = new String[] {"a", "b", "c", "d", "e"};
		r.stage = 2;
		r.kills = 5;
		r.hits = 3;
		r.save();
		Menu.submit("tom", "t@x", 350);

		Ship240 second = run();
		assertNotSame(first, second);
		assertTrue(new File(home.getRoot(), ".microemulator").isDirectory());
		r = second.scoreTable;
		assertEquals("[500, 400, 350, 300, 200]", Arrays.toString(r.scores));
		assertEquals("[a, b, tom, c, d]", Arrays.toString(r.names));
		assertEquals("tom::t@x::null::", r.emptyEntry);
		assertEquals(Arrays.asList(2, 5, 3), Arrays.asList(r.stage, r.kills, r.hits));
		// the name form starts filled with the stored entry
		assertEquals("tom", ((TextField)second.submitForm.get(0)).getString());
		assertEquals("t@x", ((TextField)second.submitForm.get(1)).getString());

		toMenu();
		Menu.key(-2);
		Menu.key(-2);
		Menu.key(-2);
		Menu.key(-5);
		assertEquals(13, Menu.menu.state);
		List<String> column = new ArrayList<String>();
		for(String s : Drawn.paint(Menu.menu))
		{
			if(s.startsWith("160:"))
			{
				column.add(s.substring(4));
			}
		}
		assertEquals(Arrays.asList("Score", "500", "400", "350", "300", "200"), column);
		Menu.key(-5);
		assertEquals(2, Menu.menu.state);
	}
}
