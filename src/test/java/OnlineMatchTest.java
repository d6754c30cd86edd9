import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

/*
 * Two players matched into one room: the form's player and a second one whose requests the
 * test sends itself. Joining, the start, turn data both ways, End and Quit reach the other.
 */
public class OnlineMatchTest
{
	/* Sends a request of the second player: op, session token, then keys and values */
	private static Hashtable send(int op, byte[] token, Object... params)
	{
		HttpRequest r = new HttpRequest(Poller.CLIENT.serverUrl, token, (byte)op);
		for(int i = 0; i < params.length; i += 2)
		{
			r.setParam((Byte)params[i], params[i + 1]);
		}
		assertEquals(0, r.send());
		return r.response;
	}

	/* Polls the second player's events until one with the code comes, and returns its data */
	private static Hashtable event(byte[] token, int code) throws Exception
	{
		for(int i = 0; i < 50; i++)
		{
			Hashtable a = send(22, token);
			byte[] codes = (byte[])a.get(Poller.BYTES);
			for(int j = 0; j < codes.length; j++)
			{
				if(codes[j] == code)
				{
					return (Hashtable)((Hashtable)a.get(Poller.ITEM)).get(String.valueOf(j));
				}
			}
			Thread.sleep(200);
		}
		fail("no event " + code);
		return null;
	}

	@Test
	public void turnDataEndAndQuitReachTheOtherPlayer() throws Exception
	{
		Online.start();
		Online.signIn("ann", "pw1", "1 player(s) in game");

		send(62, null, Poller.USER_NAME, "bob", Poller.PASSWORD, "pw2");
		byte[] bob = (byte[])send(47, null, Poller.USER_NAME, "bob", Poller.PASSWORD, "pw2").get(Poller.SESSION_TOKEN);
		Hashtable match = send(65, bob, Poller.MAX_PLAYERS, new Integer(2), Poller.NAME, "RR-Demo", Poller.DATA_FORMAT, "{n}$${un}");
		assertEquals(new Integer(2), match.get(Poller.LOBBY_SIZE));
		String game = (String)match.get(Poller.GAME_ID);

		// ann's form sees bob join, starts the room and, as first actor, sends its board to bob
		assertEquals(new Integer(2), event(bob, 6).get("Who"));
		assertEquals(2, Online.game.adManager.match.countActivePlayers());

		Hashtable board = new Hashtable();
		board.put("Data", "a1:0:2:b3:c1d");
		send(28, bob, Poller.GAME_ID, game, Poller.LOBBY_SIZE, new Integer(1), Poller.ITEM, board);
		for(int i = 0; i < 150 && Online.game.frameCounter == 0; i++)
		{
			Thread.sleep(100);
		}
		assertEquals(1, Online.game.frameCounter);
		assertEquals("a1:0:2:b3:c1d ", Online.game.adManager.gameData);

		send(27, bob, Poller.GAME_ID, game);
		Online.waitFor("Game was ended");
		Online.command("quitCmd");
		Online.waitFor("End of game!");
		assertEquals(new Integer(1), event(bob, 2).get("ActorNr"));
	}
}
