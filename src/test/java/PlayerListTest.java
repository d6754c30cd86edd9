/*
 * Builds a PlayerList by hand from a room answer holding one player, then feeds it join, leave,
 * start and poll-setting events directly through handleEvent, with no server or poll involved. It
 * checks the active count, the next-actor order with its wrap-around, the room state and the
 * Poller poll statics the events leave.
 */
import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

/*
 * PlayerList's handling of room events: join, leave, next actor, poll settings
 */
public class PlayerListTest
{
	/**
	 * Event data holding only the actor number; join events add their other keys after this.
	 */
	private static Hashtable actor(int nr)
	{
		Hashtable data = new Hashtable();
		data.put("ActorNr", new Integer(nr));
		return data;
	}

	@Test
	public void joinLeaveAndNextActor()
	{
		HttpRequest answer = new HttpRequest("http://localhost/", null, (byte)65);
		answer.response.put(Poller.GAME_ID, "game1");
		answer.response.put(Poller.NAME, "RR-Demo");
		answer.response.put(Poller.PLAYER_COUNT, new Integer(3));
		answer.response.put(Poller.MAX_PLAYERS, new Integer(3));
		// One player's six values, in the n, un, s, k, ui, ul order that StandInServer's rooms
		// keep.
		answer.response.put(Poller.PLAYERS, new String[] {"1", "ann", "1", "0", "ann", "RR-Demo"});
		// StandInServer's match answer sets LOBBY_SIZE to the joiner's own actor number, so this
		// player is actor 1.
		answer.response.put(Poller.LOBBY_SIZE, new Integer(1));
		PlayerList room = new PlayerList(answer, null);
		// With a single player, the next actor after 1 wraps back to 1.
		assertEquals(1, room.findNextActorNr(1));

		for(int nr = 2; nr <= 3; nr++)
		{
			Hashtable join = actor(nr);
			join.put("Username", "p" + nr);
			join.put("Skill", new Integer(0));
			join.put("UserID", "p" + nr);
			join.put("Lobby", "RR-Demo");
			// Code 5 is the event StandInServer queues when a player joins a room.
			room.handleEvent(5, join);
		}
		assertEquals("p2", room.getPlayerName(2));
		assertEquals(3, room.countActivePlayers());
		assertEquals(2, room.findNextActorNr(1));
		// The order wraps: after the last actor, 3, comes actor 1 again.
		assertEquals(1, room.findNextActorNr(3));

		// Code 2 is the leave event; once actor 2 has left, the next actor after 1 skips to 3.
		room.handleEvent(2, actor(2));
		assertEquals(2, room.countActivePlayers());
		assertEquals(3, room.findNextActorNr(1));

		room.handleEvent(4, actor(1));
		assertEquals(2, room.state);
		room.handleEvent(2, actor(3));
		// The name of a player who has left is still expected to be found.
		assertEquals("p3", room.getPlayerName(3));
		assertEquals(1, room.countActivePlayers());
		assertEquals(1, room.findNextActorNr(1));

		Hashtable poll = actor(1);
		poll.put("PollFreq", new Integer(700));
		// A negative idle gap is expected to be ignored, which is why POLL_IDLE is saved first and
		// compared after the event.
		poll.put("PollIdle", new Integer(-1));
		poll.put("PollMult", new Integer(3));
		int idle = Poller.POLL_IDLE;
		room.handleEvent(53, poll);
		assertEquals(700, Poller.POLL_FREQUENCY);
		assertEquals(idle, Poller.POLL_IDLE);
		assertEquals(3, Poller.POLL_MULTIPLIER);
	}
}
