import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * Test helper for the battle jobs: runs Ship240 to the main menu (Menu.start), opens a battle
 * through Start Game and the map choice, sends keys to the screen shown, lays out a fleet and
 * waits on the battle phase (GameCanvas.lastScore) that FrameTask drives
 */
final class Battle
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, PAUSE = -6;
	static final int[] FLEET = {43, 3, 23, 63, 83};
	static GameCanvas canvas;

	/* Sends a key to the screen on display, as the phone does */
	static void key(int code)
	{
		if(Online.game.display.getCurrent() == Online.game.scoreCanvas)
		{
			Online.game.scoreCanvas.keyPressed(code);
		}
		else
		{
			Menu.key(code);
		}
	}

	/* A private int field of the battle canvas */
	static int get(String name) throws Exception
	{
		return field(name).getInt(canvas);
	}

	static void set(String name, int value) throws Exception
	{
		field(name).setInt(canvas, value);
	}

	static Field field(String name) throws Exception
	{
		Field f = GameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/* Start Game -> map choice (31) -> fire: the battle screen */
	static void open() throws Exception
	{
		key(FIRE);
		Menu.waitState(31);
		key(FIRE);
		canvas = Online.game.scoreCanvas;
		Menu.waitShown(canvas);
	}

	/* Waits (up to 20 s) until the battle is in the phase, and for the frame that set it to end */
	static void waitPhase(int phase) throws Exception
	{
		for(int i = 0; i < 2000 && canvas.lastScore != phase; i++)
		{
			Thread.sleep(10);
		}
		assertEquals(phase, canvas.lastScore);
		// the game's timer runs one task at a time, so this one runs once the frame is done
		Field f = Ship240.class.getDeclaredField("timer");
		f.setAccessible(true);
		final CountDownLatch done = new CountDownLatch(1);
		((Timer)f.get(Online.game)).schedule(new TimerTask()
		{
			public void run()
			{
				done.countDown();
			}
		}, 0);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/* Places the five ships across at FLEET (cursor at FLEET[0]); returns when aiming */
	static void placeFleet() throws Exception
	{
		if(!canvas.enabled)
		{
			key(FIRE);
		}
		for(int i = 0; i < 5; i++)
		{
			moveCursor(FLEET[i]);
			key(FIRE);
			assertEquals(i == 4 ? 8 : 2 * i + 2, canvas.ammo2);
		}
		waitPhase(2);
	}

	static void moveCursor(int cell) throws Exception
	{
		steer("cursor", cell);
	}

	/* Moves the aim onto cell (an aim move arms the shot) */
	static void aim(int cell) throws Exception
	{
		if(canvas.fireCell == cell)
		{
			key(cell % 10 < 9 ? RIGHT : LEFT);
		}
		steer("fireCell", cell);
	}

	/* Steers the placement cursor or the aim onto cell with the arrows */
	static void steer(String name, int cell) throws Exception
	{
		for(int i = 0, at; i < 20 && (at = get(name)) != cell; i++)
		{
			key(at / 10 < cell / 10 ? DOWN : at / 10 > cell / 10 ? UP : at % 10 < cell % 10 ? RIGHT : LEFT);
		}
		assertEquals(name, cell, get(name));
	}

	/* First cell of fireMap holding the value */
	static int find(int value)
	{
		for(int i = 0; i < 100; i++)
		{
			if(canvas.fireMap[i] == value) return i;
		}
		return -1;
	}

	/* A Random whose nextInt() gives the values first (the computer picks its target with it) */
	static final class Rigged extends Random
	{
		int[] values;
		int next;

		Rigged(int... values)
		{
			this.values = values;
		}

		public int nextInt()
		{
			return next < values.length ? values[next++] : super.nextInt();
		}
	}
}
