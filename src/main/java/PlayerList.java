/*
 * Keeps the player rows of one game room, built from a server reply, and updates them from room
 * events. Each row holds six strings: actor number, name, status, skill, user id and lobby. Events
 * 0, 1 and 2 set the status to 1, 2 and 3. Lookups scan the rows linearly and reuse the
 * currentPlayer field as their cursor. The room's game id is attached to start, end, quit and
 * update requests, which go onto Poller.REQUEST_QUEUE with the owning client's URL and token.
 */
import java.util.Hashtable;

/*
 * Holds details of players in a room
 */
public final class PlayerList 
{

	static final Integer DEFAULT_LIMIT = new Integer(15);
	public int maxPlayers;
	public int playerCount;
	public int lobbySize;
	/**
	 * Room state starts at 1 and can come from the reply's CONFIG value. Event 3 sets it to 3 and
	 * event 4 sets it to 2, and it decides how event 2 removes a player.
	 */
	public byte state = 1;
	private String gameId;
	private GameClient client;
	
	/*
	 * Array of players in room (null values denote empty slots)
	 */
	private String[][] players;
	
	/**
	 * Scratch cursor shared by the scan methods; it holds whichever row was examined last.
	 */
	private String[] currentPlayer;
	
	/*
	 * Constructor 
	 */
	protected PlayerList(HttpRequest m, GameClient gameClient) 
	{
		gameId = (String)m.getResponse(Poller.GAME_ID);
		client = gameClient;
		String gameName = (String)m.getResponse(Poller.NAME);
		byte server = 0;
		if(m.getResponse(Poller.ENCODING) != null)
		{
			server = ((Byte)m.getResponse(Poller.ENCODING)).byteValue();
		}		
		
		if(m.getResponse(Poller.CONFIG) != null)		
		{	
			state = ((Byte)m.getResponse(Poller.CONFIG)).byteValue();
		}
	    			
		playerCount = ((Integer)m.getResponse(Poller.PLAYER_COUNT)).intValue();	
		maxPlayers = ((Integer)m.getResponse(Poller.MAX_PLAYERS)).intValue();	
		
		//deserialise players details
		String[] values = (String[])m.getResponse(Poller.PLAYERS);		
		// One slot beyond playerCount is kept spare, because playerGone moves a departing player's
		// row there.
		players = new String[playerCount+1][];
		
		// PLAYERS is a flat array of six strings per player. For example, 12 values fill rows 0
		// and 1, and leftover values short of six are dropped.
		int newRoomCount = values.length / 6;
		
		for(int i=0;i < newRoomCount;i++)
		{
			players[i] = new String[6];
			System.arraycopy(values,i * 6,players[i],0,6);
		}		
		lobbySize = ((Integer)m.getResponse(Poller.LOBBY_SIZE)).intValue();
			
		// A new room resets the current poll frequency to the configured one.
		Poller.CURRENT_POLL_FREQUENCY = Poller.POLL_FREQUENCY;
	}

	public final String getGameId()
	{
		return gameId;
	}
	
	/*
	 * Search for player in list
	 */
	public final String getPlayerName(int actorNr) 
	{
		String s = String.valueOf(actorNr);
		// Scans every slot, including the spare one, so a player moved out by playerGone can still
		// be named.
		for(int i=0;i < players.length;i++)
		{
			currentPlayer = players[i];
			if(currentPlayer != null && s.equals(currentPlayer[0]))
			{
				return currentPlayer[1];
			}
		}
		return null;
	}
		
	/*
	 * Returns the number of players whose status is not 3 (disconnected)
	 */
	public final int countActivePlayers() 
	{
		int i = 0;
		String o = String.valueOf(3);
		int c = playerCount;
		// Only the first playerCount slots are counted, which leaves out the spare slot.
		for(int a=0;a < c;a++)
		{
			currentPlayer = players[a];
			if(currentPlayer != null && !o.equals(currentPlayer[2]))
			{
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Wraps around: if no active actor is numbered above actorNr, the lowest active one is
	 * returned. With active actors 2, 5 and 7, input 5 gives 7 and input 7 gives 2. The result is
	 * -1 when no actor is active.
	 */
	public final int findNextActorNr(int actorNr) 
	{
		int i;
		if((i = findActorAfter(actorNr,1)) == -1)
		{
			i = findActorAfter(0,1);
		}
		return i;
	}
	
	public final int findFirstActorNr() 
	{
		return findActorAfter(0,1);
	}
	
	/**
	 * Returns the smallest actor number above actorNr among rows with status "1". 999 serves as
	 * the not-found sentinel, so actor numbers of 999 or more are never returned.
	 */
	private int findActorAfter(int actorNr, int state) 
	{
		int i = 999;
		String o = String.valueOf(1);
		int c = playerCount;
		for(int a=0;a < c;a++)
		{	
			int b;
			
			if((currentPlayer = players[a]) != null && (o == null || currentPlayer[2].equals(o)))
			{
				b = Integer.parseInt(currentPlayer[0]);
				if(b > actorNr && b < i)
				{
					i = b;
				}
			}
		}
		if(i == 999)
		{
			i = -1;
		}
		return i;
	}

	/**
	 * Returns the slot of the row whose first entry equals actorNr, or -1; the spare slot is not
	 * searched.
	 */
	private int indexOfActor(String actorNr, int playerStatus) 
	{
		int a;
		int c = playerCount;
		for(int b=0;b < c;b++)
		{	
				if((currentPlayer = players[b]) != null && actorNr.equals(currentPlayer[0]))
				{
					a = b;
					return a;
				}
		}
		return -1;
	}
	
	private void setPlayerStatus(Integer actorNr, int newState) 
	{
		// An actor that is not in the list is ignored.
		int playerSlot = indexOfActor(actorNr.toString(),0);
		if(playerSlot != -1)
		{
			players[playerSlot][2] = String.valueOf(newState);
		}
	}

	/**
	 * park is the event code. The table must hold an Integer under ActorNr, and for event 53 also
	 * Integer values under PollFreq, PollIdle and PollMult.
	 */
	final void handleEvent(int park, Hashtable m) 
	{
		Integer playerId = (Integer)m.get("ActorNr");
		
		switch(park) 
		{
		case 0:
			setPlayerStatus(playerId,1);
			break;
		case 1:
			setPlayerStatus(playerId,2);
			break;
		case 2:
			// In room state 1, a leaving player's row is moved out of the active slots; in other
			// states the row stays in place, marked 3.
			if(state == 1)
			{
					playerGone(playerId);
			}
			else
			{
				setPlayerStatus(playerId,3);
			}
			break;
		case 3:
		{
			state = 3;
		}	
			break;
		case 4:
		{
			state = 2;
		}
			break;
		case 5:
		{
			String status = (String)m.get("Status");
			// A missing status defaults to "1", the value findActorAfter treats as active.
			if(status == null)
			{
				status = String.valueOf(1);
			}
			
			// A repeated join for an actor already in the list is ignored.
			String username = getPlayerName(playerId.intValue());
			if(username != null)
			{
				//player is already in the list
				return;
			}
			else
			{		
				String[] details = {playerId.toString(),(String)m.get("Username"),status,m.get("Skill").toString(),(String)m.get("UserID"), (String)m.get("Lobby")};
				int i = 0;
				// The new row goes into the first empty slot, which may be one freed by
				// playerGone.
				while(players[i] != null && i < players.length)
				{
					i++;
				}
				players[i] = new String[6];
				System.arraycopy(details,0,players[i],0,6);
				System.out.println("playerAdd done");	
			}
		}
			break;
		case 53:
		{			
			int thinkTime = ((Integer)m.get("PollFreq")).intValue();
				
			// A negative value leaves the matching Poller setting unchanged; each of the three
			// values is checked separately.
			if(thinkTime >= 0)
			{
				Poller.POLL_FREQUENCY = thinkTime;
			}			
			
			int serk = ((Integer)m.get("PollIdle")).intValue();
				
			if(serk >= 0)
			{
				Poller.POLL_IDLE = serk;
			}			
			
			int k = ((Integer)m.get("PollMult")).intValue();
				
			if(k >= 0)
			{
				Poller.POLL_MULTIPLIER = k;
			}			
		
		}	
			break;		
		}
	}

	/**
	 * Marks the row 3 and moves it into the spare slot at playerCount, replacing any row parked
	 * there earlier. Its old slot is freed for a later join.
	 */
	private void playerGone(Integer playerId) 
	{
		int idx = indexOfActor(playerId.toString(),0);
		if(idx != -1)
		{
			players[idx][2] = String.valueOf(3);
			players[playerCount] = players[idx];
			players[idx] = null;
		}
	}

	/*
	 * Starts the game in the full room
	 */
	public final void startGame() 
	{         
        // Operation 30 with the room's game id, using the owning client's URL and current session
        // token.
        HttpRequest m1 = new HttpRequest(client.serverUrl,client.sessionToken,(byte)30);
        m1.setParam(Poller.GAME_ID, gameId);
       	Poller.REQUEST_QUEUE.addElement(m1);
	}

	/*
	 * Ends the game
	 */
	public final void endGame() 
	{
        HttpRequest m1 = new HttpRequest(client.serverUrl,client.sessionToken,(byte)27);	
        m1.setParam(Poller.GAME_ID, gameId);
       	Poller.REQUEST_QUEUE.addElement(m1);
	}
	
	public final void quitGame() 
	{
        HttpRequest m2 = new HttpRequest(client.serverUrl,client.sessionToken,(byte)31);	
        m2.setParam(Poller.GAME_ID, gameId);
       	Poller.REQUEST_QUEUE.addElement(m2);		
	}
	
	public final void sendUpdate(Object item,int flags)
	{
        HttpRequest m = new HttpRequest(client.serverUrl, client.sessionToken,(byte)28);
        m.setParam(Poller.GAME_ID, gameId);
        // The flags value is sent under the LOBBY_SIZE key.
        m.setParam(Poller.LOBBY_SIZE, new Integer(flags));
        m.setParam(Poller.ITEM, item);
       	Poller.REQUEST_QUEUE.addElement(m);
	}
}
