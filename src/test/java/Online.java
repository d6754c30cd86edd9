import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Test helper: starts the stand-in server and Ship240 in headless MicroEmulator (one MIDlet a
 * JVM), shows its online form and drives it through the form's own commands
 */
final class Online
{
	static Ship240 game;
	static int port;

	/* The stand-in server on a free port, and the MIDlet */
	static void launch() throws Exception
	{
		port = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "Ship240", "--propertiesjad", "Ship240.jad"});
		game = (Ship240)MIDletBridge.getCurrentMIDlet();
	}

	/* launch, then show the online form */
	static void start() throws Exception
	{
		launch();
		game.display.setCurrent(game.adManager);
	}

	/* Runs the screen's command held in the private field name */
	static void command(Object screen, String name) throws Exception
	{
		Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		((CommandListener)screen).commandAction((Command)f.get(screen), (Displayable)screen);
	}

	static void command(String name) throws Exception
	{
		command(game.adManager, name);
	}

	/* Types into the form's Username and PassWord fields */
	static void type(String user, String password)
	{
		for(int i = 0; i < game.adManager.size(); i++)
		{
			Item item = game.adManager.get(i);
			if(item instanceof TextField)
			{
				((TextField)item).setString(item.getLabel().equals("Username") ? user : password);
			}
		}
	}

	static String text()
	{
		StringBuffer b = new StringBuffer();
		for(int i = 0; i < game.adManager.size(); i++)
		{
			Item item = game.adManager.get(i);
			b.append(item.getLabel()).append(item instanceof StringItem ? ((StringItem)item).getText() : "").append('\n');
		}
		return b.toString();
	}

	/* Waits (up to 15 s) until the form shows s */
	static void waitFor(String s) throws Exception
	{
		for(int i = 0; i < 150 && text().indexOf(s) < 0; i++)
		{
			Thread.sleep(100);
		}
		assertTrue("form shows \"" + s + "\" but has:\n" + text(), text().indexOf(s) >= 0);
	}

	/* Login through the form, registering the user when the server does not know it */
	static void signIn(String user, String password, String expected) throws Exception
	{
		type(user, password);
		command("loginCmd");
		waitFor("NOT REGISTERED");
		command("registerCmd");
		waitFor("LOGIN");
		type(user, password);
		command("loginCmd");
		waitFor(expected);
	}
}
