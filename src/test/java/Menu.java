import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/*
 * Test helper for the menu's score jobs: runs Ship240 from its start to the main menu, stands
 * in for a finished battle, and walks the Submit Score path up to the "Submit Points" form
 */
final class Menu
{
	static BattleMenuCanvas menu;

	static void key(int code)
	{
		menu.keyPressed(code);
	}

	/* Waits (up to 15 s) for the menu state */
	static void waitState(int state) throws Exception
	{
		for(int i = 0; i < 150 && menu.state != state; i++)
		{
			Thread.sleep(100);
		}
		assertEquals(state, menu.state);
	}

	/* Start -> loading bar -> sound prompt (No) -> intro -> main menu */
	static void start() throws Exception
	{
		Online.launch();
		menu = Online.game.mainCanvas;
		waitState(1111);
		key(-7);
		key(-5);
		waitState(2);
	}

	/* After a battle that scored score: Submit Score -> Yes -> name and e-mail -> OK */
	static ScoreSubmitForm submit(String name, String email, int score) throws Exception
	{
		Online.game.scoreCanvas.score = score;
		menu.state = 25;
		key(-5);
		waitState(29);
		key(-6);
		Form form = Online.game.submitForm;
		waitShown(form);
		for(int i = 0; i < form.size(); i++)
		{
			Item item = form.get(i);
			((TextField)item).setString(item.getLabel().startsWith("Email") ? email : name);
		}
		Online.command(form, "okCommand");
		waitState(60);
		key(-5);
		ScoreSubmitForm points = Online.game.scoreSubmitForm;
		waitShown(points);
		assertTrue(text(points).indexOf("Name: " + name + "\nEmail: " + email) >= 0);
		return points;
	}

	static void waitShown(Displayable screen) throws Exception
	{
		for(int i = 0; i < 50 && Online.game.display.getCurrent() != screen; i++)
		{
			Thread.sleep(100);
		}
		assertSame(screen, Online.game.display.getCurrent());
	}

	static String text(Form form)
	{
		StringBuffer b = new StringBuffer();
		for(int i = 0; i < form.size(); i++)
		{
			b.append(((StringItem)form.get(i)).getText());
		}
		return b.toString();
	}

	/* Main menu -> Global Scorecard */
	static void globalScorecard() throws Exception
	{
		for(int i = 0; i < 10 && menu.selectedIndex != 4; i++)
		{
			key(-2);
		}
		key(-5);
		waitState(14);
	}

	/* Global Scorecard -> Continue: the entries the menu fetched */
	static String[] globalScores() throws Exception
	{
		globalScorecard();
		key(-6);
		for(int i = 0; i < 150 && menu.state == 14; i++)
		{
			Thread.sleep(100);
		}
		Field f = BattleMenuCanvas.class.getDeclaredField("globalScores");
		f.setAccessible(true);
		return (String[])f.get(menu);
	}
}
