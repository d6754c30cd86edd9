import static org.junit.Assert.*;

import org.junit.Test;

/*
 * Online form: the server's top five, Submit stores the score and returns to the menu, Logout
 * returns to the login form, and with the server down the form reports the loss
 */
public class OnlineScoresTest
{
	@Test
	public void topFiveSubmitLogoutAndNetworkLoss() throws Exception
	{
		Online.start();
		Online.game.frameCounter = 3;
		Online.signIn("cat", "pw", "TOP 5");
		Online.command("submitCmd");
		for(int i = 0; i < 150 && Online.game.display.getCurrent() == Online.game.adManager; i++)
		{
			Thread.sleep(100);
		}
		assertSame(Online.game.mainCanvas, Online.game.display.getCurrent());
		assertEquals(2, Online.game.mainCanvas.state);

		Online.command("loginCmd");
		Online.waitFor(" 1. cat (10)");

		Online.command("logoutCmd");
		Online.waitFor("LOGIN");
		assertNull(Poller.CLIENT.sessionToken);

		StandInServer.stop();
		Online.type("cat", "pw");
		Online.command("loginCmd");
		Online.waitFor("Network-Loss");
	}
}
