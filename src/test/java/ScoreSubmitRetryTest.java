import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Test;

/*
 * With the score server silent, then down: the Global Scorecard's Continue does not wait for it
 * and returns to the menu once the connection drops, a submission says "Connection Failed", and
 * Try Again sends it once the server is back
 */
public class ScoreSubmitRetryTest
{
	@Test
	public void tryAgainSendsOnceTheServerIsBack() throws Exception
	{
		Menu.start();
		StandInServer.stop();
		// a score server that takes the list request and does not answer: Continue does not wait
		// for it, and the menu comes back once the connection drops
		ServerSocket silent = new ServerSocket(Online.port, 1, InetAddress.getByName("127.0.0.1"));
		silent.setSoTimeout(15000);
		Menu.globalScorecard();
		Thread press = new Thread()
		{
			public void run()
			{
				Menu.key(-6);
			}
		};
		press.start();
		Socket request = silent.accept();
		press.join(2000);
		assertFalse("Continue waits for the score server", press.isAlive());
		assertEquals(14, Menu.menu.state);
		request.close();
		silent.close();
		Menu.waitState(2);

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
