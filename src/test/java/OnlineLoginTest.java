import static org.junit.Assert.*;

import org.junit.Test;

/*
 * Online form: unknown user -> Register -> Login starts the matching; wrong password
 */
public class OnlineLoginTest
{
	@Test
	public void registerLoginAndWrongPassword() throws Exception
	{
		Online.start();
		Online.signIn("ann", "secret", "1 player(s) in game");
		assertNotNull(Poller.CLIENT.sessionToken);
		assertEquals(1, Online.game.adManager.match.lobbySize);

		Online.command("toLoginCmd");
		Online.type("ann", "guess");
		Online.command("loginCmd");
		Online.waitFor("WRONG PASSWORD");
	}
}
