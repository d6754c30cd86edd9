import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/*
 * Stand-in for the game's three servers, for runs and tests on this machine. The game reaches
 * it through the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N):
 * - POST /router/: the game server. Requests and answers in Poller's codec; it keeps users,
 *   sessions, scores, rooms and each player's queue of events in memory.
 * - GET /backend/globalhighscore1.asp: the submitted scores, best first, as entry~~...~~{COUNT.
 * - GET /backend/scoresubmission.asp?name=..&score=..&email=..: stores a score.
 * It answers only from what it has been sent. Run: java -cp target/classes StandInServer [port]
 */
public final class StandInServer implements HttpHandler
{
	/* poll settings handed to each player joining a room (event 53) */
	static int POLL_FREQUENCY = 500, POLL_IDLE = 2000, POLL_MULTIPLIER = 2;

	private static HttpServer server;
	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Map<String, String> states = new HashMap<String, String>();
	private static final Map<String, Long> scores = new HashMap<String, Long>();
	private static final Map<String, List<Object[]>> events = new HashMap<String, List<Object[]>>();
	private static final List<Room> rooms = new ArrayList<Room>();
	/* the score backend's entries: name, score, e-mail */
	private static final List<String[]> submitted = new ArrayList<String[]>();
	private static int roomCount;

	private static final class Room
	{
		String id;
		String name;
		int max;
		int nextActor = 1;
		boolean started;
		/* each player's template values: n, un, s, k, ui, ul */
		List<Map<String, String>> players = new ArrayList<Map<String, String>>();
	}

	public static void main(String[] args) throws IOException
	{
		System.out.println("StandInServer on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	/*
	 * Starts listening on port (0: any free port) and returns the port
	 */
	public static synchronized int start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new StandInServer());
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop()
	{
		if(server != null)
		{
			server.stop(0);
			server = null;
		}
	}

	public void handle(HttpExchange x) throws IOException
	{
		String path = x.getRequestURI().getPath();
		byte[] body;
		synchronized(StandInServer.class)
		{
			if(path.equals("/router/") && x.getRequestMethod().equals("POST"))
			{
				body = route(x.getRequestBody());
			}
			else if(path.equals("/backend/globalhighscore1.asp"))
			{
				body = globalScores().getBytes("ISO-8859-1");
			}
			else if(path.equals("/backend/scoresubmission.asp"))
			{
				body = submit(x.getRequestURI().getRawQuery());
			}
			else
			{
				body = null;
			}
		}
		x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = x.getResponseBody();
		if(body != null)
		{
			out.write(body);
		}
		out.close();
	}

	private static byte[] submit(String query) throws UnsupportedEncodingException
	{
		Map<String, String> q = new HashMap<String, String>();
		for(String pair : (query == null ? "" : query).split("&"))
		{
			int i = pair.indexOf('=');
			if(i > 0)
			{
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		try
		{
			Integer.parseInt(q.get("score"));
		}
		catch(NumberFormatException e)
		{
			return null;
		}
		submitted.add(new String[] {q.get("name"), q.get("score"), q.get("email")});
		return "OK".getBytes();
	}

	private static String globalScores()
	{
		List<String[]> list = new ArrayList<String[]>(submitted);
		list.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		int count = Math.min(list.size(), 10);
		StringBuilder b = new StringBuilder();
		for(int i = 0; i < count; i++)
		{
			b.append(i + 1).append(' ').append(list.get(i)[0]).append(' ').append(list.get(i)[1]).append("~~");
		}
		return b.append('{').append(count).toString();
	}

	private static byte[] route(InputStream body) throws IOException
	{
		Hashtable q = new Hashtable();
		Hashtable a = new Hashtable();
		int op = Poller.parse(body, q, false);
		byte[] token = (byte[])q.get(Poller.SESSION_TOKEN);
		String user = token == null ? null : sessions.get(new String(token, "ISO-8859-1"));
		int code = op == 47 || op == 62 ? account(op, q, a) : user == null ? 101 : play(op, user, token, q, a);
		String state = (String)q.get(Poller.STATE);
		a.put(Poller.RETURN_CODE, new Integer(code));
		a.put(Poller.STATE, state != null ? state : user != null && states.containsKey(user) ? states.get(user) : "");
		return Poller.serialize(a, true, (byte)op, (short)0);
	}

	/*
	 * Register (62) and login (47)
	 */
	private static int account(int op, Hashtable q, Hashtable a) throws IOException
	{
		String name = (String)q.get(Poller.USER_NAME);
		String password = (String)q.get(Poller.PASSWORD);
		if(name == null || name.length() == 0)
		{
			return 119;
		}
		if(password == null || password.length() == 0)
		{
			return 120;
		}
		if(op == 62)
		{
			if(passwords.containsKey(name))
			{
				return 119;
			}
			passwords.put(name, password);
			return 0;
		}
		if(!passwords.containsKey(name))
		{
			return 101;
		}
		if(!passwords.get(name).equals(password))
		{
			return 103;
		}
		String token = name + "." + Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);
		sessions.put(token, name);
		events.remove(name);
		if(q.get(Poller.STATE) != null)
		{
			states.put(name, (String)q.get(Poller.STATE));
		}
		a.put(Poller.SESSION_TOKEN, token.getBytes("ISO-8859-1"));
		return 0;
	}

	private static int play(int op, String user, byte[] token, Hashtable q, Hashtable a) throws IOException
	{
		Room room = null;
		for(Room r : rooms)
		{
			if(r.id.equals(q.get(Poller.GAME_ID)))
			{
				room = r;
			}
		}
		Map<String, String> me = room == null ? null : find(room, user);
		switch(op)
		{
		case 20:
			sessions.remove(new String(token, "ISO-8859-1"));
			return 0;
		case 22:
			List<Object[]> queue = events.remove(user);
			byte[] codes = new byte[queue == null ? 0 : queue.size()];
			Hashtable data = new Hashtable();
			for(int i = 0; i < codes.length; i++)
			{
				codes[i] = ((Byte)queue.get(i)[0]).byteValue();
				data.put(String.valueOf(i), queue.get(i)[1]);
			}
			a.put(Poller.BYTES, codes);
			a.put(Poller.ITEM, data);
			return 0;
		case 65:
			return match(user, q, a);
		case 8:
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for(String name : scores.keySet())
			{
				Map<String, String> row = new HashMap<String, String>();
				row.put("un", name);
				row.put("ui", name);
				row.put("s", String.valueOf(scores.get(name)));
				rows.add(row);
			}
			rows.sort((x, y) -> Long.compare(Long.parseLong(y.get("s")), Long.parseLong(x.get("s"))));
			int max = q.get(Poller.INDEX) == null ? 5 : ((Integer)q.get(Poller.INDEX)).intValue();
			rows = rows.subList(0, Math.min(max, rows.size()));
			for(int i = 0; i < rows.size(); i++)
			{
				rows.get(i).put("i", String.valueOf(i));
				rows.get(i).put("p", String.valueOf(i + 1));
			}
			a.put(Poller.PLAYERS, fill((String)q.get(Poller.DATA_FORMAT), rows));
			return 0;
		case 6:
			String name = new String((byte[])q.get(Poller.BYTES), "ISO-8859-1");
			long score = ((Long)q.get(Poller.TIMESTAMP)).longValue();
			if(!scores.containsKey(name) || scores.get(name).longValue() < score)
			{
				scores.put(name, new Long(score));
			}
			return 0;
		}
		if(me == null)
		{
			return 104;
		}
		Hashtable event = new Hashtable();
		event.put("ActorNr", Integer.valueOf(me.get("n")));
		switch(op)
		{
		case 30:
			if(!room.started)
			{
				room.started = true;
				tell(room, null, 4, event);
			}
			return 0;
		case 28:
			if(q.get(Poller.ITEM) != null)
			{
				event.put("Data", q.get(Poller.ITEM));
			}
			event.put("Who", q.get(Poller.LOBBY_SIZE));
			tell(room, user, 6, event);
			return 0;
		case 31:
			room.players.remove(me);
			tell(room, user, 2, event);
			return 0;
		case 27:
			tell(room, user, 3, event);
			return 0;
		}
		return 1;
	}

	/*
	 * Random match: the first open room of that size, else a new one
	 */
	private static int match(String user, Hashtable q, Hashtable a)
	{
		int max = ((Integer)q.get(Poller.MAX_PLAYERS)).intValue();
		Room room = null;
		for(Room r : rooms)
		{
			r.players.remove(find(r, user));
		}
		rooms.removeIf(r -> r.players.isEmpty());
		for(Room r : rooms)
		{
			if(room == null && !r.started && r.max == max && r.players.size() < max)
			{
				room = r;
			}
		}
		if(room == null)
		{
			room = new Room();
			room.id = "game" + ++roomCount;
			room.name = (String)q.get(Poller.NAME);
			room.max = max;
			rooms.add(room);
		}
		Map<String, String> me = new HashMap<String, String>();
		me.put("n", String.valueOf(room.nextActor++));
		me.put("un", user);
		me.put("s", "1");
		me.put("k", String.valueOf(scores.containsKey(user) ? scores.get(user).longValue() : 0));
		me.put("ui", user);
		me.put("ul", room.name);
		Hashtable join = new Hashtable();
		join.put("ActorNr", Integer.valueOf(me.get("n")));
		join.put("Username", user);
		join.put("Status", "1");
		join.put("Skill", Integer.valueOf(me.get("k")));
		join.put("UserID", user);
		join.put("Lobby", room.name);
		tell(room, null, 5, join);
		room.players.add(me);
		Hashtable poll = new Hashtable();
		poll.put("PollFreq", new Integer(POLL_FREQUENCY));
		poll.put("PollIdle", new Integer(POLL_IDLE));
		poll.put("PollMult", new Integer(POLL_MULTIPLIER));
		queue(user, 53, poll);
		a.put(Poller.GAME_ID, room.id);
		a.put(Poller.NAME, room.name);
		a.put(Poller.PLAYER_COUNT, new Integer(max));
		a.put(Poller.MAX_PLAYERS, new Integer(max));
		a.put(Poller.PLAYERS, fill((String)q.get(Poller.DATA_FORMAT), room.players));
		a.put(Poller.LOBBY_SIZE, Integer.valueOf(me.get("n")));
		return 0;
	}

	private static Map<String, String> find(Room room, String user)
	{
		for(Map<String, String> p : room.players)
		{
			if(p.get("un").equals(user))
			{
				return p;
			}
		}
		return null;
	}

	/*
	 * Queues an event for every player of the room but one (none: all)
	 */
	private static void tell(Room room, String but, int code, Hashtable data)
	{
		for(Map<String, String> p : room.players)
		{
			if(!p.get("un").equals(but))
			{
				queue(p.get("un"), code, data);
			}
		}
	}

	private static void queue(String user, int code, Hashtable data)
	{
		if(!events.containsKey(user))
		{
			events.put(user, new ArrayList<Object[]>());
		}
		events.get(user).add(new Object[] {new Byte((byte)code), data});
	}

	/*
	 * The format's pieces (split at "$$") for each row, with {key} or {key,width} replaced by the
	 * row's value, right-aligned to width
	 */
	private static String[] fill(String format, List<Map<String, String>> rows)
	{
		String[] pieces = (format == null ? "" : format).split("\\$\\$");
		List<String> out = new ArrayList<String>();
		for(Map<String, String> row : rows)
		{
			for(String piece : pieces)
			{
				StringBuilder b = new StringBuilder();
				int i;
				while((i = piece.indexOf('{')) >= 0 && piece.indexOf('}', i) > 0)
				{
					int j = piece.indexOf('}', i);
					String key = piece.substring(i + 1, j);
					int width = key.indexOf(',') > 0 ? Integer.parseInt(key.substring(key.indexOf(',') + 1).trim()) : 0;
					String value = String.valueOf(row.get(width > 0 ? key.substring(0, key.indexOf(',')) : key));
					b.append(piece, 0, i);
					for(int n = value.length(); n < width; n++)
					{
						b.append(' ');
					}
					b.append(value);
					piece = piece.substring(j + 1);
				}
				out.add(b.append(piece).toString());
			}
		}
		return out.toArray(new String[out.size()]);
	}
}
