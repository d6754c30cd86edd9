import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.junit.Test;

/*
 * Poller's codec: every value type the online client sends survives a round trip
 */
public class PollerCodecTest
{
	@Test
	public void everyValueTypeSurvivesARoundTrip() throws IOException
	{
		Hashtable inner = new Hashtable();
		inner.put("Data", "a1:0:b0:c2d");
		Hashtable event = new Hashtable();
		event.put("Data", inner);
		event.put("Who", new Integer(2));
		Hashtable sent = new Hashtable();
		sent.put(Poller.ENCODING, new Byte((byte)-7));
		sent.put(Poller.INDEX, new Integer(-123456));
		sent.put(Poller.TIMESTAMP, new Long(1L << 40));
		sent.put(Poller.NAME, "n\u00e4me");
		sent.put(Poller.BYTES, new byte[] {0, -1, 127});
		sent.put(Poller.PLAYERS, new String[] {"1", null, ""});
		sent.put(Poller.ITEM, event);

		Hashtable got = new Hashtable();
		int op = Poller.parse(new ByteArrayInputStream(Poller.serialize(sent, true, (byte)65, (short)-2)), got, true);

		assertEquals(65, op);
		assertEquals(new Byte((byte)-7), got.get(Poller.ENCODING));
		assertEquals(new Integer(-123456), got.get(Poller.INDEX));
		assertEquals(new Long(1L << 40), got.get(Poller.TIMESTAMP));
		assertEquals("n\u00e4me", got.get(Poller.NAME));
		assertArrayEquals(new byte[] {0, -1, 127}, (byte[])got.get(Poller.BYTES));
		assertArrayEquals(new String[] {"1", null, ""}, (String[])got.get(Poller.PLAYERS));
		assertEquals(event, got.get(Poller.ITEM));
		assertEquals(7, got.size());
	}

	@Test(expected = IOException.class)
	public void aRequestIsNotReadAsAnAnswer() throws IOException
	{
		Poller.parse(new ByteArrayInputStream(Poller.serialize(new Hashtable(), false, (byte)22, (short)1)), new Hashtable(), true);
	}
}
