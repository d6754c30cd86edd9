import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/*
 * Stand-in for the online SDK's missing Poller class, written from its callers (GameClient,
 * HttpRequest, PlayerList): the client's shared state, the request queue, the poll settings,
 * the parameter keys and the binary codec of requests and answers.
 */
public final class Poller
{
	static GameClient CLIENT;
	static GameCallback CALLBACK;
	static final Vector REQUEST_QUEUE = new Vector();
	/* the poll (operation 22), sent again and again while in a room */
	static HttpRequest CURRENT_REQUEST;
	static short REQUEST_COUNTER;
	static boolean KEEP_ALIVE;
	static boolean KEEP_ALIVE_ALLOWED = true;
	static short LAST_ROUND_TRIP;
	/* milliseconds between polls after an event; idle polls stretch the gap by POLL_MULTIPLIER up to POLL_IDLE */
	static int POLL_FREQUENCY = 1000;
	static int CURRENT_POLL_FREQUENCY = 1000;
	static int POLL_IDLE = 4000;
	static int POLL_MULTIPLIER = 2;

	static final Byte SESSION_TOKEN = new Byte((byte)1), APP_ID = new Byte((byte)2), STATE = new Byte((byte)3),
		APP_VERSION = new Byte((byte)4), SERIAL = new Byte((byte)5), CLIENT_VERSION = new Byte((byte)6),
		SEPARATOR = new Byte((byte)7), USER_NAME = new Byte((byte)8), PASSWORD = new Byte((byte)9),
		UPSUB_ID = new Byte((byte)10), PLATFORM = new Byte((byte)11), MIDLET_VERSION = new Byte((byte)12),
		RETURN_CODE = new Byte((byte)13), PLAYER_COUNT = new Byte((byte)14), MAX_PLAYERS = new Byte((byte)15),
		NAME = new Byte((byte)16), FLAG_INT = new Byte((byte)17), ENCODING = new Byte((byte)18),
		DATA_FORMAT = new Byte((byte)19), TYPE = new Byte((byte)20), ROOM_NAME = new Byte((byte)21),
		INDEX = new Byte((byte)22), FIRST_TEXT = new Byte((byte)23), SECOND_TEXT = new Byte((byte)24),
		TIMESTAMP = new Byte((byte)25), BYTES = new Byte((byte)26), BYTES_LENGTH = new Byte((byte)27),
		MODE = new Byte((byte)28), CONFIG = new Byte((byte)29), GAME_ID = new Byte((byte)30),
		PLAYERS = new Byte((byte)31), LOBBY_SIZE = new Byte((byte)32), ITEM = new Byte((byte)33);

	static String newId()
	{
		return Long.toString(System.currentTimeMillis(), 36) + Integer.toString(new Random().nextInt() & 0xffff, 36);
	}

	/*
	 * The client's state changed: later polls carry it
	 */
	static void notifyState(String state)
	{
		if(state != null && CURRENT_REQUEST != null)
		{
			CURRENT_REQUEST.setParam(STATE, state);
		}
	}

	/*
	 * A message is the operation, the request id, whether it is an answer, then the table
	 */
	static byte[] serialize(Hashtable table, boolean answer, byte operation, short id)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try
		{
			out.writeByte(operation);
			out.writeShort(id);
			out.writeBoolean(answer);
			writeTable(out, table);
		}
		catch(IOException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
		return bytes.toByteArray();
	}

	/*
	 * Reads a message into table and returns its operation
	 */
	static int parse(InputStream stream, Hashtable table, boolean answer) throws IOException
	{
		DataInputStream in = new DataInputStream(stream);
		int operation = in.readByte();
		in.readShort();
		if(in.readBoolean() != answer)
		{
			throw new IOException("unexpected message kind");
		}
		readTable(in, table);
		return operation;
	}

	private static void writeTable(DataOutputStream out, Hashtable table) throws IOException
	{
		out.writeInt(table.size());
		for(Enumeration e = table.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			write(out, key);
			write(out, table.get(key));
		}
	}

	private static void readTable(DataInputStream in, Hashtable table) throws IOException
	{
		for(int n = in.readInt(); n > 0; n--)
		{
			Object key = read(in);
			Object value = read(in);
			if(key != null && value != null)
			{
				table.put(key, value);
			}
		}
	}

	private static void write(DataOutputStream out, Object o) throws IOException
	{
		if(o == null)
		{
			out.writeByte(0);
		}
		else if(o instanceof Byte)
		{
			out.writeByte(1);
			out.writeByte(((Byte)o).byteValue());
		}
		else if(o instanceof Integer)
		{
			out.writeByte(2);
			out.writeInt(((Integer)o).intValue());
		}
		else if(o instanceof Long)
		{
			out.writeByte(3);
			out.writeLong(((Long)o).longValue());
		}
		else if(o instanceof String)
		{
			out.writeByte(4);
			out.writeUTF((String)o);
		}
		else if(o instanceof byte[])
		{
			out.writeByte(5);
			out.writeInt(((byte[])o).length);
			out.write((byte[])o);
		}
		else if(o instanceof String[])
		{
			String[] a = (String[])o;
			out.writeByte(6);
			out.writeInt(a.length);
			for(int i = 0; i < a.length; i++)
			{
				write(out, a[i]);
			}
		}
		else if(o instanceof Hashtable)
		{
			out.writeByte(7);
			writeTable(out, (Hashtable)o);
		}
		else
		{
			throw new IOException("cannot send " + o.getClass().getName());
		}
	}

	private static Object read(DataInputStream in) throws IOException
	{
		switch(in.readByte())
		{
		case 0:
			return null;
		case 1:
			return new Byte(in.readByte());
		case 2:
			return new Integer(in.readInt());
		case 3:
			return new Long(in.readLong());
		case 4:
			return in.readUTF();
		case 5:
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			return b;
		case 6:
			String[] a = new String[in.readInt()];
			for(int i = 0; i < a.length; i++)
			{
				a[i] = (String)read(in);
			}
			return a;
		case 7:
			Hashtable t = new Hashtable();
			readTable(in, t);
			return t;
		}
		throw new IOException("unknown value type");
	}
}
