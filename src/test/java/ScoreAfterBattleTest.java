/*
 * All tests share one running MIDlet, started once by Menu.start, and drive its menu canvas by key
 * codes. Before each test, the score table is reset to the same five entries. Each test then
 * checks the in-memory table, and with new PlayerRecords() the stored one, after No, Yes and
 * Cancel on the scorecard, or after calling insertScore and save directly.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 * The scorecard's Submit Score choices after a battle (No / Yes -> name form; Play Again is in
 * BattleEndTest), and the rules under them: the top five's insertion and the records' save/load
 */
public class ScoreAfterBattleTest
{
	static Ship240 game;
	static final String[] NAMES = {"a", "b", "c", "d", "e"};

	@BeforeClass
	public static void start() throws Exception
	{
		Menu.start();
		game = Online.game;
	}

	/* The top five earlier games left */
	@Before
	public void table()
	{
		game.scoreTable.scores = new int[] {500, 400, 300, 200, 100};
		// The names are cloned so that an insertion in one test cannot change NAMES for the next.
		game.scoreTable.names = NAMES.clone();
	}

	/* What a finished battle scoring score leaves: the scorecard (25), Submit Score highlighted */
	static void scorecard(int score)
	{
		game.scoreCanvas.score = score;
		game.display.setCurrent(Menu.menu);
		// State 25 is forced directly rather than reached by playing a battle; the key press then
		// moves the highlight onto Submit Score.
		Menu.menu.state = 25;
		Menu.key(-1);
	}

	static String table(PlayerRecords r)
	{
		return Arrays.toString(r.scores) + Arrays.toString(r.names);
	}

	@Test
	public void noStoresTheScoreOnlyWhenItBeatsOne() throws Exception
	{
		// A new PlayerRecords reads what is stored, so this is the saved table before the choice.
		String stored = table(new PlayerRecords());
		scorecard(100);
		Menu.key(-5);
		assertEquals(29, Menu.menu.state);
		// After select opens the choice (state 29), -7 picks No.
		Menu.key(-7);
		assertEquals(2, Menu.menu.state);
		// 100 only equals the lowest score, so it does not enter the table and nothing new is
		// saved.
		assertEquals("[500, 400, 300, 200, 100][a, b, c, d, e]", table(game.scoreTable));
		assertEquals(stored, table(new PlayerRecords()));

		scorecard(250);
		Menu.key(-5);
		Menu.key(-7);
		assertEquals(2, Menu.menu.state);
		// beside it the form's name, empty while none has been entered
		assertEquals("[500, 400, 300, 250, 200][a, b, c, , d]", table(game.scoreTable));
		// Since the reloaded records match the table, No with a winning score also saves it.
		assertEquals(table(game.scoreTable), table(new PlayerRecords()));
	}

	@Test
	public void yesFormRefusesAnEmptyNameAndCancelReturns() throws Exception
	{
		scorecard(450);
		Menu.key(-5);
		// From the choice, -6 picks Yes and opens the name form.
		Menu.key(-6);
		SubmitScoreForm form = game.submitForm;
		Menu.waitShown(form);
		((TextField)form.get(0)).setString("");
		((TextField)form.get(1)).setString("x@y");
		Online.command(form, "okCommand");
		Thread.sleep(200);
		// With an empty name, OK leaves the form on screen and the canvas still in state 29.
		assertSame(form, game.display.getCurrent());
		assertEquals(29, Menu.menu.state);

		Online.command(form, "cancelCommand");
		Menu.waitShown(Menu.menu);
		assertEquals(2, Menu.menu.state);
		// Cancel returns to the menu without inserting 450.
		assertEquals("[500, 400, 300, 200, 100][a, b, c, d, e]", table(game.scoreTable));
	}

	@Test
	public void insertScoreKeepsTheTableDescending()
	{
		game.submitForm.playerName = "new";
		int[] scores = {600, 350, 100};
		String[] expected = {
			"[600, 500, 400, 300, 200][new, a, b, c, d]",
			"[500, 400, 350, 300, 200][a, b, new, c, d]",
			"[500, 400, 300, 200, 100][a, b, c, d, e]"};
		for(int i = 0; i < scores.length; i++)
		{
			// Each score is inserted into a freshly reset table; for example, 350 lands between
			// 400 and 300, and the last entry, e, is pushed out.
			table();
			game.scoreCanvas.score = scores[i];
			// 100 ties the lowest entry and is left out, as in the No test above.
			game.submitForm.insertScore();
			assertEquals("score " + scores[i], expected[i], table(game.scoreTable));
		}
	}

	@Test
	public void recordsSaveAndLoadEveryField()
	{
		PlayerRecords r = game.scoreTable;
		r.emptyEntry = "tom::t@x::null::";
		r.stage = 3;
		r.kills = 12;
		r.hits = 7;
		r.save();
		// Reads back from the record store, so each field must survive save and load, not just
		// stay in memory.
		PlayerRecords back = new PlayerRecords();
		assertEquals(table(r), table(back));
		assertEquals("tom::t@x::null::", back.emptyEntry);
		assertEquals(Arrays.asList(3, 12, 7), Arrays.asList(back.stage, back.kills, back.hits));
	}
}
