import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Test;

/*
 * With the score server down: the Global Scorecard returns to the menu, a submission says
 * "Connection Failed", and Try Again sends it once the server is back
 */
public class ScoreSubmitRetryTest
{
	@Test
	public void tryAgainSendsOnceTheServerIsBack() throws Exception
	{
		Menu.start();
		StandInServer.stop();
		Menu.globalScores();
		assertEquals(2, Menu.menu.state);

		ScoreSubmitForm points = Menu.submit("ann", "a@x", 90);
		Online.command(points, "okCommand");
		for(int i = 0; i < 100 && Menu.text(points).indexOf("Connection Failed") < 0; i++)
		{
			Thread.sleep(100);
		}
		assertEquals("Connection Failed\n", Menu.text(points));

		StandInServer.start(Online.port);
		Online.command(points, "retryCommand");
		Menu.waitState(2);
		Menu.waitShown(Menu.menu);
		URLConnection list = new URL("http://www.seabright.example/backend/globalhighscore1.asp?game=BattleShip&name=x&email=y").openConnection();
		assertEquals("1 ann 90~~{1", new BufferedReader(new InputStreamReader(list.getInputStream())).readLine());
	}
}
