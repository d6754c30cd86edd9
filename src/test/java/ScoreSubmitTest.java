import static org.junit.Assert.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

/*
 * After a battle the score is submitted to the score server and the menu comes back; the Global
 * Scorecard then lists it among the server's scores, and select returns to the menu
 */
public class ScoreSubmitTest
{
	@Test
	public void submittedScoreIsInTheGlobalScorecard() throws Exception
	{
		Menu.start();
		// another player's score, sent the way the game sends one
		HttpURLConnection other = (HttpURLConnection)new URL("http://scores.example/backend/scoresubmission.asp?game=BattleShip&name=eve&score=120&series=N240&email=e@x&country=null").openConnection();
		assertEquals(200, other.getResponseCode());

		Online.command(Menu.submit("tom", "t@x", 230), "okCommand");
		Menu.waitState(2);
		Menu.waitShown(Menu.menu);

		String[] list = Menu.globalScores();
		assertEquals(28, Menu.menu.state);
		Menu.waitShown(Menu.menu);
		assertEquals(Arrays.asList("1 tom 230", "2 eve 120"), Arrays.asList(list));
		Menu.key(-2);
		Menu.key(-5);
		assertEquals(2, Menu.menu.state);
	}
}
