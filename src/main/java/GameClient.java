/*
 * Builds requests for a game service's login, registration, matchmaking, score and logout
 * operations and appends them to Poller.REQUEST_QUEUE instead of sending them itself. The
 * constructor registers this instance and the callback in Poller's static fields and seeds the
 * shared request counter, so Poller holds the last client constructed. Login and register requests
 * carry the app, state, serial and credential parameters. Other requests pass sessionToken, which
 * adds a token parameter only when it is non-null. handleResponse reads a reply's state value and
 * passes it to Poller.notifyState only when it has changed.
 */
import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class GameClient 
{
	public String username;
	private String password;
	private String upsubId;
	/**
	 * Static, so every client shares it; login and register set it to "-" before building their
	 * request.
	 */
	private static String separator;
	private String serial = "";
	private String roomName = "";
	public PlayerList playerList;
	byte[] sessionToken;
	static byte[] emptyBytes = new byte[0];
	String serverUrl = "http://neutron.us.exitgames.com/router/";
	private String appId;
	private String appVersion;
	private String currentState = "";
	private String clientVersion;
	
	/**
	 * Reads the optional Serial, MIDlet-Version and UPSUBID properties from the application
	 * descriptor. An absent Serial leaves the empty-string default in place.
	 */
	public GameClient(MIDlet midlet, String appId, String appVersion, GameCallback callback) 
	{
		Poller.CLIENT = this;
		Poller.CALLBACK = callback;
		if(midlet.getAppProperty("Serial") != null)
		{
			serial = midlet.getAppProperty("Serial");
		}
		if(midlet.getAppProperty("MIDlet-Version") != null)
		{
			clientVersion = midlet.getAppProperty("MIDlet-Version");
		}
		if(upsubId == null)
		{
			upsubId = midlet.getAppProperty("UPSUBID");
		}
		// Starts from a fresh id taken from Poller, so handleResponse can detect when the server
		// reports a different state.
		currentState = Poller.newId();
		// A random seed makes request ids start at an arbitrary short value; each HttpRequest
		// constructor then takes the next one.
		Poller.REQUEST_COUNTER = (short)new Random().nextInt();
        // sessionToken is still null at this point, so this request gets no token parameter.
        Poller.CURRENT_REQUEST = new HttpRequest(serverUrl,sessionToken,(byte)22);
        this.appVersion = appVersion;
        this.appId = appId;
	}
	
	/**
	 * Also retargets the request already held in Poller.CURRENT_REQUEST, so it does not keep the
	 * old address.
	 */
	public final void setServerUrl(String url)
	{
		serverUrl = url;
		if(Poller.CURRENT_REQUEST != null)
		{
			Poller.CURRENT_REQUEST.url = url;
		}
	}
	
	/**
	 * Static: the flag lives in Poller and affects every client.
	 */
	public static void disableKeepAlive(boolean disable)
	{
		Poller.KEEP_ALIVE_ALLOWED = !disable;
	}
	
	public final void login(String username,String password,String appVersion)
	{
		this.username = username;
		this.password = password;
		separator = "-";
		sendRequest((byte)47);
	}
	
	public final void register(String username, String password, String appVersion)
	{
		this.username = username;
		this.password = password;
		separator = "-";
		sendRequest((byte)62);
	}
	
	/**
	 * Clears playerList first, so getPlayerList returns null until a new list is set. The request
	 * is built without a session token. The UPSUBID, platform and MIDlet version values are added
	 * only when present.
	 */
	private void sendRequest(byte operation)
	{
		playerList = null;
		String platform = System.getProperty("microedition.platform");
		HttpRequest m = new HttpRequest(serverUrl,null,operation);
		m.setParam(Poller.APP_ID,appId);
		m.setParam(Poller.STATE,currentState);
        m.setParam(Poller.APP_VERSION, appVersion);
		m.setParam(Poller.SERIAL,serial);
		m.setParam(Poller.CLIENT_VERSION,"4.0.4.J2ME");
        m.setParam(Poller.SEPARATOR, separator);
        m.setParam(Poller.USER_NAME, username);
        m.setParam(Poller.PASSWORD, password);

		if(upsubId != null)
		{
			m.setParam(Poller.UPSUB_ID, upsubId);
		}
		if(platform != null)
		{
			m.setParam(Poller.PLATFORM, platform);
		}
		if(clientVersion != null)
		{
			m.setParam(Poller.MIDLET_VERSION, clientVersion);
		}           
		Poller.REQUEST_QUEUE.addElement(m);
	}
	
	/**
	 * Acts only on a return code of 0; any other code, or a missing one, leaves currentState
	 * unchanged.
	 */
	final void handleResponse(HttpRequest m)
	{
		Integer rc = (Integer)m.getResponse(Poller.RETURN_CODE);
		if(rc != null && rc.intValue() == 0)
		{
			String s = (String)m.getResponse(Poller.STATE);
			
			if(!currentState.equals(s))
			{
				currentState = s;
				Poller.notifyState(currentState);
			}
			return;
		}
	}
	
	public final void logout()
	{
		HttpRequest m = new HttpRequest(serverUrl,sessionToken,(byte)20);
       	Poller.REQUEST_QUEUE.addElement(m);
	}
	
	/*
	 * Creates and queues a request with the player counts, the name and the player data format
	 */
	public final void joinRandomMatch(int playersOwned,int maxPlayers,String name)
	{
		// Six placeholders joined by "$$", the same number of strings PlayerList copies into each
		// player row.
		String b = "{n}$${un}$${s}$${k}$${ui}$${ul}";
    	HttpRequest p = new HttpRequest(this.serverUrl,this.sessionToken,(byte)65);	
    	p.setParam(Poller.PLAYER_COUNT, new Integer(playersOwned));
    	p.setParam(Poller.MAX_PLAYERS, new Integer(maxPlayers));
        p.setParam(Poller.NAME, name);
		p.setParam(Poller.FLAG_INT, new Integer(0));
		p.setParam(Poller.ENCODING, new Byte((byte)0));
        p.setParam(Poller.DATA_FORMAT,b);
    	Poller.REQUEST_QUEUE.addElement(p);
	}
	
	public final PlayerList getPlayerList()
	{
		return playerList;
	}
	
	/**
	 * flagInt becomes the data format and name the first text, with a limit of 5 entries; the room
	 * name set here is the one held in roomName.
	 */
	public final void requestScores(int playerCount,int maxPlayers,String flagInt,String name,String allowEmpty)
	{
		HttpRequest m = new HttpRequest(serverUrl,sessionToken,(byte)8);	
	  	m.setParam(Poller.TYPE, new Integer(1));
		m.setParam(Poller.ROOM_NAME, roomName);
		queueRequest(m,5,flagInt,name,null);
	}
	
	/**
	 * A null or empty format falls back to a default row format, and a null second text is sent as
	 * an empty string, so both parameters are always present.
	 */
	private static void queueRequest(HttpRequest m, int max, String format, String open, String s)
	{
		if(format == null || format.equals(""))
		{
			format = "{i}$${p,2}. {un} ({s})$${ui}";
		}
        
		if(s == null)
		{
			s = "";
		}
        m.setParam(Poller.INDEX, new Integer(max));
		m.setParam(Poller.DATA_FORMAT, format);
		m.setParam(Poller.FIRST_TEXT, open);
		m.setParam(Poller.SECOND_TEXT, s);
		Poller.REQUEST_QUEUE.addElement(m);
	}

	/**
	 * bytes must be non-null, because its length is sent alongside it. playersJoined goes under
	 * CONFIG and playersInLobby under the data format key.
	 */
	public final void submitScore(long timestamp,byte[] bytes, byte bytesReceived,String[] playersJoined,String playersInLobby)
	{
		HttpRequest m = new HttpRequest(serverUrl,sessionToken,(byte)6);
		m.setParam(Poller.TIMESTAMP, new Long(timestamp));
		m.setParam(Poller.ROOM_NAME, roomName);
		m.setParam(Poller.BYTES, bytes);
		m.setParam(Poller.BYTES_LENGTH, new Integer(bytes.length));    
		m.setParam(Poller.MODE, new Byte((byte)3));
		m.setParam(Poller.CONFIG,playersJoined);
		m.setParam(Poller.DATA_FORMAT,playersInLobby);		
		Poller.REQUEST_QUEUE.addElement(m);
	}
}
