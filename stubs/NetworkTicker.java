import java.util.Hashtable;

/*
 * Stand-in for the online SDK's missing NetworkTicker class, written from its callers
 * (BattleShipForm's worker calls tick() every 500 ms): sends the queued requests, polls while
 * in a room and hands each answer to the GameCallback method its operation reaches.
 */
public final class NetworkTicker
{
	private static long lastPoll;

	public static synchronized void tick()
	{
		GameClient client = Poller.CLIENT;
		if(client == null)
		{
			return;
		}
		while(!Poller.REQUEST_QUEUE.isEmpty())
		{
			HttpRequest request = (HttpRequest)Poller.REQUEST_QUEUE.elementAt(0);
			Poller.REQUEST_QUEUE.removeElementAt(0);
			Poller.CURRENT_POLL_FREQUENCY = Poller.POLL_FREQUENCY;
			answer(client, request, request.send());
		}
		PlayerList room = client.playerList;
		Poller.KEEP_ALIVE = Poller.KEEP_ALIVE_ALLOWED && room != null;
		if(room != null && room.state != 3
				&& System.currentTimeMillis() - lastPoll >= Poller.CURRENT_POLL_FREQUENCY)
		{
			lastPoll = System.currentTimeMillis();
			HttpRequest poll = Poller.CURRENT_REQUEST;
			poll.response.clear();
			poll.requestId = Poller.REQUEST_COUNTER++;
			answer(client, poll, poll.send());
		}
	}

	private static void answer(GameClient client, HttpRequest request, int code)
	{
		GameCallback callback = Poller.CALLBACK;
		if(code == 42 || code == 503)
		{
			callback.setMode(200);
			return;
		}
		if(code == 203)
		{
			callback.setMode(202);
			return;
		}
		client.handleResponse(request);
		switch(request.operation)
		{
		case 47:
			if(code == 0)
			{
				client.sessionToken = (byte[])request.getResponse(Poller.SESSION_TOKEN);
				Poller.CURRENT_REQUEST.setParam(Poller.SESSION_TOKEN, client.sessionToken);
			}
			callback.setLevel(code);
			break;
		case 20:
			if(code == 0)
			{
				client.sessionToken = null;
				client.playerList = null;
				Poller.CURRENT_REQUEST.params.remove(Poller.SESSION_TOKEN);
			}
			callback.setSpeed(code);
			break;
		case 62:
			callback.setSpeed(code);
			break;
		case 65:
			if(code == 0)
			{
				client.playerList = new PlayerList(request, client);
			}
			// random matching answers at once: nobody waits for a match event
			callback.setValue(code, (byte)0);
			break;
		case 8:
			String[] list = (String[])request.getResponse(Poller.PLAYERS);
			callback.setItems(code, list == null ? new String[0] : list);
			break;
		case 6:
			callback.update();
			break;
		case 28:
			callback.setIndex(code);
			break;
		case 27:
			client.playerList = null;
			break;
		case 31:
			client.playerList = null;
			callback.onKeyUp();
			break;
		case 22:
			// the events' codes come as BYTES, their data as ITEM under the keys "0", "1", ...
			byte[] codes = (byte[])request.getResponse(Poller.BYTES);
			Hashtable data = (Hashtable)request.getResponse(Poller.ITEM);
			int n = code == 0 && codes != null ? codes.length : 0;
			for(int i = 0; i < n; i++)
			{
				Hashtable event = (Hashtable)data.get(String.valueOf(i));
				if(client.playerList != null)
				{
					client.playerList.handleEvent(codes[i], event);
				}
				callback.setConfig(codes[i], event);
			}
			Poller.CURRENT_POLL_FREQUENCY = n > 0 ? Poller.POLL_FREQUENCY
					: Math.min(Poller.CURRENT_POLL_FREQUENCY * Poller.POLL_MULTIPLIER, Math.max(Poller.POLL_IDLE, Poller.POLL_FREQUENCY));
			break;
		}
	}
}
