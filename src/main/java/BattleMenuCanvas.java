/*
 * Drives the game's front end on a fixed 240x320 canvas: splash bar, sound prompt, intro, main and
 * pause menus, text pages, the end-of-game scorecard, local and global score tables and the map
 * picker. A single int, state, selects what paint draws and how keyPressed and handleSelect react.
 * Several paint cases also change state or switch the display to another screen, so part of the
 * navigation happens while drawing. handleSelect turns a confirmed choice into the next state,
 * often as selectedIndex plus a base value, and game data is shared through the midlet's
 * scoreCanvas, scoreTable, submitForm, gameTask and adManager fields. The global list is fetched
 * over HTTP on a separate thread, parsed into globalScores and then shown in state 28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class BattleMenuCanvas extends Canvas {

	/**
	 * Owning midlet; moves to other screens and reads or resets game data through its fields
	 * (display, scoreCanvas, scoreTable, submitForm, gameTask, adManager).
	 */
	private Ship240 midlet;
	/**
	 * Current screen. Values used here: 0 splash, 1111 sound prompt, 1 intro, 2 main menu, 3 pause
	 * menu, 10-16 from main menu rows (selectedIndex + 10), 20-23 from pause rows (selectedIndex +
	 * 20), 25 scorecard, 28 global list, 29 submit prompt, 31 map picker, 50 board send, 60 score
	 * save.
	 */
	int state;
	/**
	 * Written by paint in state 31 from mapIndex, so it only follows mapIndex after that screen
	 * has been drawn.
	 */
	int selectedMap;
	/**
	 * Volume step from 0 to 5; the keys scale it by 20 into VolumeControl's 0-100 range and paint
	 * shows 5 pixels of the on-image per step.
	 */
	private int volumeLevel = 5;
	private Image introImage;
	private Image menuBackground;
	private Image logoImage;
	private Image menuButton;
	private Image topPanel;
	private Image arrowLeft;
	private Image arrowRight;
	/**
	 * Map previews /bg/1.png to /bg/3.png, indexed by mapIndex 0 to 2.
	 */
	private Image[] mapImages = new Image[3];
	private Image soundImage;
	
	/**
	 * Row i leads to state i + 10 through handleSelect, so the order fixes the screens. Index 2 is
	 * the sound row; its label is rewritten to Sound ON or Sound OFF whenever soundOff changes.
	 */
	String[] mainMenuItems = {
			"Start Game", "Instructions", "Sound ON", "Top Score", "Global Scorecard", "About Seabright", "Exit"
	};
	/**
	 * Row i leads to state i + 20 through handleSelect.
	 */
	private String[] pauseMenuItems = {
			"Continue Game", "New Game", "Main menu", "Exit"
	};
	private String[] globalInfoLines;
	private String[] submitInfoLines;
	private String[] didYouKnowLines;
	private String[] instructionsLines;
	/**
	 * Filled by parseScores; it stays null until a parse gets past the count check, which is also
	 * the only path that sets state 28.
	 */
	private String[] globalScores;
	/**
	 * Raw HTTP body, built one byte at a time and then cut down by parseScores as entries are
	 * taken off its front.
	 */
	private String responseBuffer;
	private int scoreCount;
	int startCount = 1;
	/**
	 * 0 means music on, 1 off; set by the sound prompt and toggled by state 12.
	 */
	int soundOff;
	private VolumeControl volumeControl;
	/**
	 * Null if the MIDI resource could not be loaded; the main menu checks for that before start
	 * and stop.
	 */
	Player midiPlayer;
	/**
	 * Layout assumes a 240x320 screen; these sizes are fixed in the constructor, not read from the
	 * canvas.
	 */
	private int screenHeight;
	private int screenWidth;
	/**
	 * Horizontal centre (120), the x base for menu text and images.
	 */
	int textX;
	private int centerY;
	private Image volumeOffImage;
	private Image volumeOnImage;
	/**
	 * Map picker choice, kept within 0 to 2 by the left and right keys.
	 */
	private int mapIndex;
	/**
	 * 0 highlights Submit Score and 1 Play Again on the scorecard; the up and down keys set it.
	 */
	private int submitChoice;
	/**
	 * Highlighted row of whichever menu is showing; states 21 and 22 reset it to 0 when leaving
	 * the pause menu.
	 */
	int selectedIndex;
	/**
	 * Splash bar fill in pixels; it grows by 5 per paint, so the splash lasts 20 repaints.
	 */
	private int fadeProgress;
	/**
	 * First visible entry of the global list; kept within 0 to 5 with five rows shown, so entries
	 * 0 to 9 can be reached.
	 */
	private int scrollOffset;
	/**
	 * Static, yet assigned through this in state 16, where it holds the settings handed to the ad
	 * manager on exit.
	 */
	static Hashtable configHashTable;

	/**
	 * Loads the images and the intro MIDI player up front. The images load in one try block, so
	 * the first failure leaves that image and every later one in the block null.
	 */
	public BattleMenuCanvas(Ship240 game) {
		globalInfoLines = new String[] {"Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility"};
		submitInfoLines = new String[] {"Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)"};
		didYouKnowLines = new String[] {"Did you know that Fugu", "is a fatal delicacy?", "Now experience the same", "heart pounding but yet", "deliciously prepared", "menu of games @", "www.seabright.example.", "What r u waiting for?", "Get Hooked!"};
		instructionsLines = new String[] {"Move your ships around", "using the keypad.", "Press 0 to rotate and", "press joystick to place"};
		String[] game1 = new String[] {"Multiplayer", "Singleplayer"};
		String[] game2 = new String[] {"Battle of Trafalgar", "Battle of Midway", "Sevastopol Incident"};
		String[] game3 = new String[] {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
		this.midlet = game;
		this.screenHeight = 320;
		this.centerY = 160;
		this.screenWidth = 240;
		this.textX = 120;
		try {
			this.volumeOffImage = Image.createImage("/vol0.png");
			this.volumeOnImage = Image.createImage("/vol1.png");
			this.logoImage = Image.createImage("/fuguLogo.png");
			this.introImage = Image.createImage("/intro.png");
			Image.createImage("/select1.png");
			Image.createImage("/select2.png");
			this.menuButton = Image.createImage("/menu_btn.png");
			this.soundImage = Image.createImage("/sound.png");
			// Builds /bg/1.png, /bg/2.png and /bg/3.png for slots 0, 1 and 2.
			int i = 0;
			while (i < 3) {
				this.mapImages[i] = Image.createImage(new StringBuffer().append("/bg/").append(i + 1).append(".png").toString());
				i++;
			}
			this.topPanel = Image.createImage("/top-panel.png");
			this.arrowLeft = Image.createImage("/arrL.png");
			this.arrowRight = Image.createImage("/arrR.png");
			Image.createImage("/rank.png");
			Image.createImage("/rank1.png");
			Image.createImage("/rank2.png");
			Image.createImage("/rank3.png");
			Image.createImage("/rank4.png");
			Image.createImage("/rank5.png");
			Image.createImage("/rank6.png");
			Image.createImage("/rank7.png");
			Image.createImage("/rank8.png");
			Image.createImage("/rank9.png");
		}
		catch (Exception e) {
			
		}
		// Runs outside the try block above, so the menu background still loads when an earlier
		// image failed.
		this.loadMenuImage();
		try {	
			// The player reads from a classpath stream typed audio/midi; if creation fails
			// midiPlayer stays null and the exception is only printed.
			midiPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/intro.mid"), "audio/midi");
			// prefetch brings the player to PREFETCHED, so start on the first main menu paint has
			// little delay.
			midiPlayer.prefetch();
			midiPlayer.realize();
			
		} catch (IOException e) {
			System.out.println(""+e);
		} catch (MediaException e3) {
			e3.printStackTrace();
			
		}
		
	}
	
	/**
	 * A failure here leaves menuBackground null; every menu page draws it as its backdrop.
	 */
	final void loadMenuImage() {
		try {
			this.menuBackground = Image.createImage("/menu.png");
			Image.createImage("/pess.png");
		}
		catch (Exception e) {
		}
		
	}
	
	// Line spacing is fixed at 14 pixels; the last argument is not used.
	private void drawTextLines(Graphics g, String[] lines, final int x, final int y, final int lineSpacing) {
		// Line i is drawn at y + 14 * i; the four instruction lines from y 150 land at 150, 164,
		// 178 and 192.
		for (int i = 0; i < lines.length; ++i) {
			final String s = lines[i];
			TextRenderer.drawLowerText(g, s, x, y + i * 14, 20, TextRenderer.gameFontImage2);
		}
	}
	
	// Menu rows start at y = 140; the last argument is not used.
	private void drawMenuItems(final Graphics g, final String[] items, final int selected, final int top) {
		// Rows are 25 pixels apart from y 140, so row 0 is at 140 and row 3 at 215.
		for (int i = 0; i < items.length; ++i) {
			if (i == selected) {
				// The button image sits at x 40 and y 133 + 25i, 7 pixels above the row text, and
				// the selected row uses the midlet font anchored TOP|HCENTER (17) instead of
				// TextRenderer.
				g.drawImage(this.menuButton, this.textX - 80, this.centerY - 30 + 3 + i * 25, 20);
				this.midlet.font.drawText(g, items[i], this.textX, 140 + i * 25, 17);		
			}
			else {
				final String s = items[i];
				final int centerX = this.textX;
				TextRenderer.drawLowerText(g, s, centerX, 140 + i * 25, 20, TextRenderer.gameFontImage2);
			}
		}
	}
	
	/**
	 * Draws the screen for state. Some cases only move to another state or screen without drawing,
	 * so the new state shows on a later repaint.
	 */
	public final void paint(Graphics g) {
		
		switch (this.state) {
		case 0: {
			g.setColor(255,255,255);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);				
			// Twenty paints take it from 0 to 100; then the sound prompt (1111) follows and the
			// counter returns to 0.
			fadeProgress +=5;
			g.drawImage(this.logoImage, this.textX, this.centerY, 3);
			g.setColor(255, 0, 0);
			g.fillRect(70, 250, 100, 8);
			g.setColor(0, 0, 0);
			// The red 100-pixel bar is covered from the left by black as fadeProgress grows.
			g.fillRect(70, 250, fadeProgress, 8);
			if (fadeProgress == 100) {
				this.state = 1111;
				fadeProgress = 0;
			}
			break;
		}
		
		case 1:{			
			g.drawImage(this.introImage, 0, 0, 20);			
			break;
		}
			  
		case 2: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			this.drawMenuItems(g, this.mainMenuItems, this.selectedIndex, 140);
			// Because paint runs on every repaint, start() or stop() is called on each redraw of
			// the main menu. The player is therefore expected to accept repeated calls.
			// midiPlayer stays null when it could not be created.
			if(soundOff ==0){
				try {		 
						if (midiPlayer != null) {
							midiPlayer.start();
						}
				} catch (MediaException e5) {
					e5.printStackTrace();
				}
				g.drawImage(this.volumeOffImage, 154, 188, 20);
				// Clip width is volumeLevel * 5, so only that much of the on-image shows: level 3
				// reveals 15 pixels, level 0 none.
				g.setClip(163, 188, this.volumeLevel * 5, 20);
				g.drawImage(this.volumeOnImage, 163, 189, 20);
			}
			else{
				
				try {		 
						if (midiPlayer != null) {
							midiPlayer.stop();
						}
				} catch (MediaException e5) {
					e5.printStackTrace();
				}
			}
			break;
		}
		
		case 3: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			this.drawMenuItems(g, this.pauseMenuItems, this.selectedIndex, 140);
			break;
		}
		
		case 10: {
			// Start Game doubles as resume: if the game canvas is paused, music stops and the game
			// is shown again without a reset; otherwise the map picker (31) comes next.
			if (this.midlet.scoreCanvas.paused) {
				try {
					if(soundOff ==0){
							midiPlayer.stop();				
					}
				}
				catch (Exception ex) {
				}
				this.midlet.scoreCanvas.paused = false;
				this.midlet.scoreCanvas.frozen = false;
				// gameTask.state 1 is also what a new game from the map picker sets.
				this.midlet.gameTask.state = 1;
				this.midlet.display.setCurrent(this.midlet.scoreCanvas);
			}
			else {
				this.state = 31;
			}
			break;
		}
		
		case 11: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			this.drawTextLines(g, this.instructionsLines, this.textX, 150, 14);
			break;
		}
			
		case 12: {
			// Toggles sound from the menu, rewrites row 2's label to match, returns to the main
			// menu and asks for a repaint so the change shows at once.
			if(soundOff ==0){
				soundOff =1;
				mainMenuItems[2] = "Sound OFF";
				state = 2;
				repaint();
			}
			else{
				soundOff =0;
				mainMenuItems[2] = "Sound ON";
				state = 2;
				repaint();
			}
			break;
		}
		
		case 13: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			// Row 0 is the header; rows 1 to 5 show scoreTable.scores[0] to scores[4] in that
			// order.
			final String[] items = { "Top5", "1", "2", "3", "4", "5"};
			final String[] scores = { "Score", String.valueOf(this.midlet.scoreTable.scores[0]), String.valueOf(this.midlet.scoreTable.scores[1]), String.valueOf(this.midlet.scoreTable.scores[2]), String.valueOf(this.midlet.scoreTable.scores[3]), String.valueOf(this.midlet.scoreTable.scores[4])};
			int i = 0;
			while (i < items.length) {
				// Font.getFont(0, 0, 8) is the system face, plain style, small size.
				g.setFont(Font.getFont(0, 0, 8));
				g.setColor(255,255,255);
				g.drawString(items[i], 80, 137 + i * 25, 17);
				g.drawString(scores[i], 160, 137 + i * 25, 17);
				g.setColor(255, 0, 0);
				// A red rule 18 pixels below the top of each row's text.
				g.drawLine(23, 155 + i * 25, 210, 155 + i * 25);
				++i;
			}
			break;
			
		}
		
		case 14: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			// Here the left soft key starts the fetch and the right one returns to the menu; see
			// keyPressed.
			this.drawTextLines(g, this.globalInfoLines, this.textX, 160, 14);
			TextRenderer.drawLowerText(g, "Back(#)", 190, 280, 20, TextRenderer.gameFontImage2);
			TextRenderer.drawLowerText(g, "Continue(*)", 50, 280, 20, TextRenderer.gameFontImage2);
			break;
		}
		
		case 15: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			// Main menu row 5 leads here; select returns to the menu.
			this.drawTextLines(g, this.didYouKnowLines, this.textX, 150, 14);
			break;
		}
		
		case 16:
		    {
		// Exit: the midlet's destroyApp runs first, then a settings table is built and showAtEnd
		// is called on a manager created with it.
		this.midlet.destroyApp(false);
		this.configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("zoneId","YOUR_ZONE_ID");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdTemplate","staticAd_end.txt");
		configHashTable.put("showAds","true");
		VservManager vm = new VservManager(this.midlet,this.configHashTable);
		vm.showAtEnd();
		 
		 
		break ;
		    }
		
		case 18: {
			g.drawImage(this.introImage, 0, 0, 20);
			break;
		}
		
		case 20: {
			// Continue from the pause menu goes through state 10, which resumes the paused game.
			this.state = 10;
			break;
		}
		
		case 21: {
			this.midlet.scoreCanvas.paused = false;
			// New Game clears the last round's flags and clears paused, so the pass through state
			// 10 leads on to the map picker.
			this.resetStats();
			this.state = 10;
			this.selectedIndex = 0;
			break;
		}
		
		case 22: {
			this.selectedIndex = 0;
			this.state = 2;
			break;
		}
		case 23: {
			// Exit from the pause menu takes the same exit path as the main menu.
			this.state = 16;
			break;
		}
		// End-of-game scorecard; the five red bands from y 85 are 22 pixels apart and the blue
		// band at 195 holds the score.
		case 25: {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.drawImage(this.topPanel, 0, 0, 20);
			g.setColor(229, 24, 55);
			g.fillRect(10, 85, 220, 20);
			g.fillRect(10, 107, 220, 20);
			g.fillRect(10, 129, 220, 20);
			g.fillRect(10, 151, 220, 20);
			g.fillRect(10, 173, 220, 20);
			g.setColor(0, 64, 136);
			g.fillRect(10, 195, 220, 20);			
			TextRenderer.drawLowerText(g, "SCORECARD", 95, 70, 0, TextRenderer.gameFontImage2);
			TextRenderer.drawLowerText(g, "Shots fired: ", 112, 90, 0, TextRenderer.gameFontImage2);
			final String shotsText = String.valueOf(this.midlet.scoreCanvas.shotsFired);
			TextRenderer.drawLowerText(g, shotsText, 200, 90, 0, TextRenderer.gameFontImage2);
			TextRenderer.drawLowerText(g, "Accuracy %: ", 114, 110, 0, TextRenderer.gameFontImage2);
			if (this.midlet.scoreCanvas.shotsFired == 0) {
				TextRenderer.drawLowerText(g, "0", 200, 110, 0, TextRenderer.gameFontImage2);
			}
			else {
				// Accuracy is shotsHit * 100 / shotsFired in integer maths, so the result is
				// truncated. For example, 7 and 9 give 77. The shotsFired == 0 branch above avoids
				// a division by zero.
				final String accuracyText = String.valueOf(this.midlet.scoreCanvas.shotsHit * 100 / this.midlet.scoreCanvas.shotsFired);
				TextRenderer.drawLowerText(g, accuracyText, 200, 110, 0, TextRenderer.gameFontImage2);
			}
			TextRenderer.drawLowerText(g, "Total number of battles:", 40, 134, 0, TextRenderer.gameFontImage2);
			// The battles count comes from scoreTable.kills and the won count from
			// scoreTable.hits.
			final String battlesText = String.valueOf(this.midlet.scoreTable.kills);
			TextRenderer.drawLowerText(g, battlesText, 200, 134, 0, TextRenderer.gameFontImage2);
			TextRenderer.drawLowerText(g, "Total number of games won:", 13, 155, 0, TextRenderer.gameFontImage2);
			final String wonText = String.valueOf(this.midlet.scoreTable.hits);
			TextRenderer.drawLowerText(g, wonText, 200, 155, 0, TextRenderer.gameFontImage2);
			TextRenderer.drawLowerText(g, "Game success %: ", 80, 175, 0, TextRenderer.gameFontImage2);
			if (this.midlet.scoreTable.kills == 0) {
				TextRenderer.drawLowerText(g, "0", 200, 175, 0, TextRenderer.gameFontImage2);
			}
			else {
				// Success is hits * 100 / kills, truncated the same way. It is guarded by kills
				// == 0, and 3 of 4 gives 75.
				final String successText = String.valueOf(this.midlet.scoreTable.hits * 100 / this.midlet.scoreTable.kills);
				TextRenderer.drawLowerText(g, successText, 200, 175, 0, TextRenderer.gameFontImage2);
			}
			TextRenderer.drawLowerText(g, "Score: ", 145, 199, 0, TextRenderer.gameFontImage2);
			final String scoreText = String.valueOf(this.midlet.scoreCanvas.score);
			TextRenderer.drawLowerText(g, scoreText, 200, 199, 0, TextRenderer.gameFontImage2);
			// The highlighted button is white with gameFontImage1 text; the other one is red with
			// gameFontImage2.
			switch (this.submitChoice) {
			case 0: {
				g.setColor(255,255, 255);
				g.fillRect(60, 240, 120, 20);			
				TextRenderer.drawLowerText(g, "Submit Score", 85, 245, 0, TextRenderer.gameFontImage1);
				g.setColor(229, 24, 55);
				g.fillRect(60, 265, 120, 20);
				TextRenderer.drawLowerText(g, "Play Again", 93, 270, 0, TextRenderer.gameFontImage2);
				break;
			}
			case 1: {
				g.setColor(229, 24, 55);
				g.fillRect(60, 240, 120, 20);
				TextRenderer.drawLowerText(g, "Submit Score", 85, 245, 0, TextRenderer.gameFontImage2);
				g.setColor(255, 255, 255);
				g.fillRect(60, 265, 120, 20);
				TextRenderer.drawLowerText(g, "Play Again", 90, 270, 0, TextRenderer.gameFontImage1);
				break;
			}
			}
			break;
		}
		
		case 28: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			final int centerX = this.textX;
			TextRenderer.drawLowerText(g, "GLOBAL SCORECARD", centerX, 117, 20, TextRenderer.gameFontImage2);
			// Five rows show entries scrollOffset to scrollOffset + 4; the length and null checks
			// skip slots past the array or never filled.
			for (int i = 0; i < 5; ++i) {
				g.setColor(255, 0, 0);				
				g.drawLine(23, 160 + i * 25, 210, 160 + i * 25);
				final int entry = i + this.scrollOffset;
				if (entry < globalScores.length && globalScores[entry] != null) {
					TextRenderer.drawLowerText(g, globalScores[entry], 120, 142 + i * 25, 20, TextRenderer.gameFontImage2);
				}
			}
			// '{' is drawn when the list can scroll back, '}' while scrollOffset is below its
			// limit of 5.
			if (this.scrollOffset > 0) {
				TextRenderer.drawLowerText(g, "{", 120, 280, 20, TextRenderer.gameFontImage2);
			}
			if (this.scrollOffset < 5) {				
				TextRenderer.drawLowerText(g, "}", 120, 274, 20, TextRenderer.gameFontImage2);
				break;
			}
			break;
		}
		
		case 29: {
			g.drawImage(this.menuBackground, 0, 0, 20);
			this.drawTextLines(g, this.submitInfoLines, 120, 140, 14);
			// Both prompts sit 20 pixels above the bottom edge, at y 300.
			final int noY = this.screenHeight - 20;
			TextRenderer.drawLowerText(g, "No(#)", 190, noY, 20, TextRenderer.gameFontImage2);
			final int yesY = this.screenHeight - 20;
			TextRenderer.drawLowerText(g, "Yes(*)", 50, yesY, 20, TextRenderer.gameFontImage2);
			break;
		}
		
		case 31: {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.drawImage(this.topPanel, 0, 0, 20);
			// Arrows at x 13 and 210 frame the preview drawn at (45, 105); the map name goes at
			// (115, 235).
			g.drawImage(this.arrowLeft, this.textX - 107, this.centerY - 15, 20);
			g.drawImage(this.arrowRight, this.textX + 90, this.centerY - 15, 20);
			// Each case draws the preview and name for its map and stores the index in
			// selectedMap, so selectedMap matches the map last shown.
			switch (this.mapIndex) {
			case 0: {
				g.drawImage(this.mapImages[0], this.textX - 75, this.centerY - 55, 20);
				final int labelX = this.textX - 5;
				final int labelY = this.centerY + 75;
				TextRenderer.drawLowerText(g, "Cozumel", labelX, labelY, 20, TextRenderer.gameFontImage2);
				this.selectedMap = 0;
				break;
			}
			case 1: {
				g.drawImage(this.mapImages[1], this.textX - 75, this.centerY - 55, 20);
				final int labelX = this.textX - 5;
				final int labelY = this.centerY + 75;
				TextRenderer.drawLowerText(g, "Nassau", labelX, labelY, 20, TextRenderer.gameFontImage2);
				this.selectedMap = 1;
				break;
			}
			case 2: {
				g.drawImage(this.mapImages[2], this.textX - 75, this.centerY - 55, 20);
				final int labelX = this.textX - 5;
				final int labelY = this.centerY + 75;
				TextRenderer.drawLowerText(g, "StThomas", labelX, labelY, 20, TextRenderer.gameFontImage2);
				this.selectedMap = 2;
				break;
			}
			}
			break;
		}
		
		case 50: {
			// Pack the board as "a<cells>b<entries>c<direction>d" and hand it to the transfer screen
			this.midlet.frameCounter = 1;
			// Direction flips before packing, so the value sent is the opposite of the one held on
			// entering this state.
			if (this.midlet.scoreCanvas.direction == 0) {
				this.midlet.scoreCanvas.direction = 1;
			}
			else {
				this.midlet.scoreCanvas.direction = 0;
			}
			String cellData = "";
			String entryData = "";
			int index = 0;
			// All 100 cells go in order, each followed by ':'; cells 2, 0, 1 at the start give
			// 2:0:1:.
			while (index < 100) {
				cellData = new StringBuffer(String.valueOf(cellData)).append(this.midlet.scoreCanvas.cellTypes[index]).append(":").toString();
				++index;
			}
			// An Enumeration cannot be rewound, so this loop leaves cellEnumeration exhausted;
			// entries are joined with no separator.
			while (this.midlet.scoreCanvas.cellEnumeration.hasMoreElements()) {
				entryData = new StringBuffer(String.valueOf(entryData)).append(this.midlet.scoreCanvas.cellEnumeration.nextElement().toString()).toString();
			}
			// For example, cells all 0, entries XY and direction 1 give a0:0:...:0:bXYc1d.
			this.midlet.adManager.gameData = new StringBuffer().append("a").append(cellData).append("b").append(entryData).append("c").append(this.midlet.scoreCanvas.direction).append("d").toString();
			System.out.println(new StringBuffer().append(this.midlet.scoreCanvas.direction).append(this.midlet.adManager.gameData).toString());
			this.midlet.adManager.dataTable.put("Data", this.midlet.adManager.gameData);
			// The packed text goes into dataTable under the key Data and is sent to the actor
			// number findNextActorNr picks from lobbySize.
			this.midlet.adManager.match.sendUpdate(this.midlet.adManager.dataTable, this.midlet.adManager.match.findNextActorNr(this.midlet.adManager.match.lobbySize));
			// After the send, gameTask.state 4 is set and the adManager screen takes over.
			this.midlet.gameTask.state = 4;
			this.midlet.display.setCurrent(this.midlet.adManager);
			break;
		}
		
		// Sound prompt: the left soft key (Yes) turns music on and the right (No) turns it off;
		// both lead to the intro (1).
		case 1111: {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.drawImage(soundImage, this.textX, this.centerY, 3);
			this.midlet.boldFont.drawText(g, "No(#)", 220, this.screenHeight - 30, 17);
			this.midlet.boldFont.drawText(g, "Yes(*)", 20, this.screenHeight - 30, 17);		
			break;
		}
		}
	}
	
	/**
	 * Maps the key to a game action first; codes whose action matches no case reach the default
	 * branch, which tests the raw key code. Any exception while handling a key ends handling of
	 * that key silently.
	 */
	public final void keyPressed(final int keyCode) {
		try {
			final int gameAction = getGameAction(keyCode);
			switch (gameAction) {
			// UP (1): moves the highlight up with wrap-around, scrolls the global list back, or
			// highlights Submit Score.
			case 1:
			case 50: {
				if (this.state == 2) {
					// From row 0 the index becomes 0 + 6 = 6, the last of the seven main rows.
					this.selectedIndex = ((this.selectedIndex <= 0) ? (this.selectedIndex + (this.mainMenuItems.length - 1)) : (this.selectedIndex - 1));
				}
				else if (this.state == 3) {
					this.selectedIndex = ((this.selectedIndex <= 0) ? (this.selectedIndex + (this.pauseMenuItems.length - 1)) : (this.selectedIndex - 1));
				}
				else if (this.state == 28) {
					if (this.scrollOffset > 0) {
						--this.scrollOffset;
					}
				}
				else if (this.state == 25) {
					this.submitChoice = 0;
				}
				
				break;
			}
			
			// LEFT (2): the row test comes before the state test, so while selectedIndex is 2 the
			// key lowers the volume in any state; otherwise it steps the map picker left.
			case 2:
			case 52: {
				if (this.selectedIndex == 2) {
					if (this.volumeLevel > 0) {
						--this.volumeLevel;
						this.volumeControl = (VolumeControl) this.midiPlayer.getControl("VolumeControl");
						// Level 4 becomes 80 on the player's 0-100 scale.
						this.volumeControl.setLevel(this.volumeLevel * 20);
						System.out.println(new StringBuffer("volsound==").append(this.volumeLevel).toString());
					}
				}
				else if (this.state == 31) {
					if (this.mapIndex > 0) {
						--this.mapIndex;
					}
					else {
						this.mapIndex = 0;
					}
				}
				break;
			}
			
			// RIGHT (5): the mirror of LEFT, raising the volume up to 5 or stepping the map right
			// up to 2.
			case 5:
			case 54: {
				if (this.selectedIndex == 2) {
					if (this.volumeLevel < 5) {
						++this.volumeLevel;
						this.volumeControl = (VolumeControl) this.midiPlayer.getControl("VolumeControl");
						this.volumeControl.setLevel(this.volumeLevel * 20);
						System.out.println(new StringBuffer("volsound==").append(this.volumeLevel).toString());
					}
				}
				else if (this.state == 31) {
					if (this.mapIndex < 2) {
						++this.mapIndex;
					}
					else {
						this.mapIndex = 2;
					}
				}
				break;
			}
			
				
			// DOWN (6): moves down with wrap-around to row 0, scrolls the global list up to offset
			// 5, or highlights Play Again.
			case 6:
			case 56: {
				if (this.state == 2) {
					this.selectedIndex = ((this.selectedIndex >= this.mainMenuItems.length - 1) ? 0 : (this.selectedIndex + 1));
				}
				else if (this.state == 3) {
					this.selectedIndex = ((this.selectedIndex >= this.pauseMenuItems.length - 1) ? 0 : (this.selectedIndex + 1));
				}
				else if (this.state == 28) {
					if (this.scrollOffset < 5) {
						++this.scrollOffset;
					}
				}
				else if (this.state == 25) {
					this.submitChoice = 1;
				}
				break;
			}
			
				
			// FIRE (8) confirms the current choice.
			case 8:
			case 53: {
				this.handleSelect();
				break;
			}
			
				
			default: {
				// -6 and -7 are the left and right soft keys
				if (keyCode == -6 && this.state == 14) {
					// The list is fetched on a thread of its own, so the key event thread is not held
					// up while the network answers.
					new Thread() {
						public void run() {
							loadGlobalScores();
						}
					}.start();
				}
				else if (keyCode == -6 && this.state == 1111) {
					
					mainMenuItems[2] = "Sound ON";
					soundOff =0;
					this.state = 1;
				}
			else if (keyCode == -7 && this.state == 14) {
					this.state = 2;
				}
			else if (keyCode == -7 && this.state == 1111) {
				mainMenuItems[2] = "Sound OFF";
				this.state = 1;
				this.soundOff =1;
			}
				else if (keyCode == -6 && this.state == 29) {
					// Yes: marks the form as a submission and shows it; state stays at 29.
					this.midlet.submitForm.submitted = true;
					this.midlet.display.setCurrent(this.midlet.submitForm);
				}
				else if (keyCode == -7 && this.state == 29) {
					// The score is stored locally only if it beats at least one of the five saved
					// scores; otherwise the menu returns with the table unchanged.
					if (this.midlet.scoreTable.scores[0] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[1] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[2] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[3] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[4] >= this.midlet.scoreCanvas.score) {
						this.state = 2;
					}
					else {
						this.midlet.submitForm.insertScore();
						this.midlet.scoreTable.save();
						this.state = 2;
					}
				}
				else if (keyCode == -6) {
					// Any other left soft key press acts as select.
					this.handleSelect();
				}
				break;
			}
			}
		}
		catch (Exception ex) {
		}
	}
		
	// synchronized: a second press while a fetch runs waits for it, as both use responseBuffer
	private synchronized void loadGlobalScores() {
		// Runs on the worker thread started from keyPressed. The request carries the player's name
		// and email, URL-encoded, as query parameters; on any failure the menu (2) is restored,
		// and MenuCanvas.close gets the stream and connection in every case.
		HttpConnection httpConnection = null;
		InputStream stream = null;
		try {
			this.responseBuffer = "";
			final String url = new StringBuffer("http://www.seabright.example/backend/globalhighscore1.asp?game=BattleShip&name=").append(MenuCanvas.urlEncode(this.midlet.submitForm.playerName)).append("&email=").append(MenuCanvas.urlEncode(this.midlet.submitForm.email)).toString();
			httpConnection = (HttpConnection) Connector.open(url);
			stream = httpConnection.openInputStream();
			final int length = (int) httpConnection.getLength();
			final int responseCode = httpConnection.getResponseCode();
			int read;
			// Each byte is appended as one char until the stream reports its end.
			while ((read = stream.read()) != -1) {
				final String responseBuffer = this.responseBuffer;
				this.responseBuffer = new StringBuffer(String.valueOf(responseBuffer)).append((char) read).toString();
			}
			this.parseScores();
		}
		catch (Exception ex) {
			this.state = 2;
			ex.printStackTrace();
		}
		finally {
			MenuCanvas.close(stream, httpConnection);
		}
	}
	
	// Entries are separated by "~~"; the entry count follows the '{' character.
	private void parseScores() {
		try {
			// The count is the number after the first '{': for a body A 10~~B 5~~{2 it is 2. With
			// no '{' indexOf gives -1, so the whole body is parsed, and a parse failure ends in
			// the catch below.
			this.scoreCount = Integer.parseInt(this.responseBuffer.substring(this.responseBuffer.indexOf(123) + 1, this.responseBuffer.length()));
			// A count below 0 or longer than the body is refused before the array is made, leaving
			// globalScores and state as they were.
			if (this.scoreCount < 0 || this.scoreCount > this.responseBuffer.length()) {
				return;
			}
			this.globalScores = new String[this.scoreCount];
			int index = 0;
			// Each pass cuts off the text up to the next ~~ and stores it; in the example the
			// slots get A 10 and B 5, and the leftover {2 has no ~~, which ends the loop.
			while (this.responseBuffer.indexOf("~~") != -1) {
				this.globalScores[index] = this.responseBuffer.substring(0, this.responseBuffer.indexOf("~~"));
				this.responseBuffer = this.responseBuffer.substring(this.responseBuffer.indexOf("~~") + 2);
				// index only advances until scoreCount - 1, so extra "~~" pieces overwrite the
				// last slot rather than overflow.
				if (index < this.scoreCount - 1) {
					++index;
				}
			}
			// The scoreboard (28) shows whatever was read, also for none or one entry.
			this.state = 28;
			this.midlet.display.setCurrent(this.midlet.mainCanvas);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Applies select for the current state, mostly by moving to the next state; states without a
	 * case here ignore it.
	 */
	private void handleSelect() {
		switch (this.state) {
		case 1: {
			this.state = 2;
			break;
		}
		case 2: {
			// Main menu row i becomes state i + 10, so Top Score (row 3) gives 13.
			this.state = this.selectedIndex + 10;
			if (this.state == 31) {
				this.selectedIndex = 0;
				break;
			}
			break;
		}
		case 60: {
			this.midlet.submitForm.insertScore();
			// emptyEntry becomes name::email::null:: because appending a null String writes the
			// text null.
			this.midlet.scoreTable.emptyEntry = new StringBuffer(String.valueOf(this.midlet.submitForm.playerName)).append("::").append(this.midlet.submitForm.email).append("::").append((String)null).append("::").toString();
			this.midlet.scoreTable.save();
			// A submitted score leads to the result screen with gameTask.state 3; otherwise the
			// main menu follows.
			if (this.midlet.submitForm.submitted) {
				this.midlet.gameTask.state = 3;
				this.midlet.scoreSubmitForm.showScoreResult(this.midlet.submitForm.score, this.midlet.submitForm.playerName);
				this.midlet.display.setCurrent(this.midlet.scoreSubmitForm);
				break;
			}
			this.state = 2;
			break;
		}
		case 31: {
			try {
				if(soundOff ==0){
						midiPlayer.stop();				
				}
			}
			catch (Exception ex) {
			}
			// Music stops first, then the game is reset and its images loaded before the game
			// canvas is shown.
			this.midlet.scoreCanvas.resetGame();
			this.midlet.scoreCanvas.loadManImages();
			this.midlet.gameTask.state = 1;
			this.midlet.scoreCanvas.paused = false;
			this.midlet.display.setCurrent(this.midlet.scoreCanvas);
			break;
		}
		case 11: {
			this.state = 2;
			break;
		}
		case 13: {
			this.state = 2;
			break;
		}
		
		case 15: {
			this.state = 2;
			break;
		}
			
		case 3: {
			// Pause row i becomes state i + 20: Continue 20, New Game 21, Main menu 22, Exit 23;
			// paint then resolves each one.
			this.state = this.selectedIndex + 20;
			System.out.println(new StringBuffer("introState     ").append(this.state).toString());
			break;
		}
		
		case 10: {
			// Select in state 10 stops music and opens the map picker, the same as paint does when
			// the game is not paused.
			try {
				if(soundOff ==0){
						midiPlayer.stop();				
				}
			}
			catch (Exception ex) {
			}
			this.state = 31;
			break;
		}
		
		case 18: {
			// Select on the state 18 intro leads to state 50, which packs and sends the board.
			this.state = 50;
			break;
		}
		
		case 25: {
			switch (this.submitChoice) {
			case 0: {
				this.state = 29;
				break;
			}
			case 1: {
				this.state = 2;
				break;
			}
			}
			// Statistics are cleared after either choice, so the submit flow (29) reads score and
			// the score table that resetStats leaves untouched.
			this.resetStats();
			break;
		}
		
		case 28: {
			this.state = 2;
			break;
		}

		}
	}
	
	/**
	 * This clears only the game's flags, enemy position and hit counters. Score values such as
	 * score and shotsFired are kept.
	 */
	private void resetStats() {
		this.midlet.scoreCanvas.opponentShip1Lit1 = false;
		this.midlet.scoreCanvas.opponentShip1Lit2 = false;
		this.midlet.scoreCanvas.opponentShip2Lit1 = false;
		this.midlet.scoreCanvas.opponentShip2Lit2 = false;
		this.midlet.scoreCanvas.opponentShip3Lit1 = false;
		this.midlet.scoreCanvas.opponentShip3Lit2 = false;
		this.midlet.scoreCanvas.opponentShip4Lit1 = false;
		this.midlet.scoreCanvas.opponentShip4Lit2 = false;
		this.midlet.scoreCanvas.opponentShip5Lit1 = false;
		this.midlet.scoreCanvas.opponentShip5Lit2 = false;
		this.midlet.scoreCanvas.ship1Lit1 = false;
		this.midlet.scoreCanvas.ship1Lit2 = false;
		this.midlet.scoreCanvas.ship2Lit1 = false;
		this.midlet.scoreCanvas.ship2Lit2 = false;
		this.midlet.scoreCanvas.ship3Lit1 = false;
		this.midlet.scoreCanvas.ship3Lit2 = false;
		this.midlet.scoreCanvas.ship4Lit1 = false;
		this.midlet.scoreCanvas.ship4Lit2 = false;
		this.midlet.scoreCanvas.ship5Lit1 = false;
		this.midlet.scoreCanvas.ship5Lit2 = false;
		// The enemy position returns to 0,0; of the hit counters, only shipHits3 to shipHits5 are
		// cleared here.
		this.midlet.scoreCanvas.enemyX = 0;
		this.midlet.scoreCanvas.enemyY = 0;
		this.midlet.scoreCanvas.shipHits3 = 0;
		this.midlet.scoreCanvas.shipHits4 = 0;
		this.midlet.scoreCanvas.shipHits5 = 0;
	}
	
	
	
}
