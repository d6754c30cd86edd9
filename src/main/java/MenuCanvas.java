/*
 * Runs the game's menus as one state machine keyed on the integer field state. paint draws the
 * screen for the current state, but several states only move on: they change state, set shared
 * game fields or hand the display to another screen. keyPressed turns game actions and the star
 * and pound keys into cursor moves or into selectAction, which maps the highlighted item to the
 * next state: main menu row i gives 10 + i and pause row i gives 20 + i. The global scorecard is
 * fetched over HTTP on its own thread, split into names by parseScores and shown in state 28. The
 * canvas reads and writes fields of the midlet's scoreCanvas, scoreTable, submitForm, gameTask and
 * adManager, so those objects must exist before the states that use them are painted or selected.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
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

public final class MenuCanvas extends Canvas
{
    private Ship240 midlet;
    /**
     * Screen state: 0 splash with progress bar, 1111 sound prompt, 1 and 18 intro image, 2 main
     * menu, 3 pause menu, 10 to 16 the main menu choices, 20 to 23 the pause menu choices, 25
     * end-of-game scorecard, 28 global scorecard, 29 submit prompt, 31 map choice, 50 sending the
     * turn payload, 60 storing a submitted score.
     */
    int state;
    /**
     * Splash bar width in pixels. It rises by 5 on each paint in state 0 and returns to 0 once it
     * reaches exactly 100.
     */
    private int introProgress;
    /**
     * Highlighted row of the main or pause menu. Up and down wrap it over the length of the list
     * being shown.
     */
    int selectedIndex;
    /**
     * 0 means sound on and any other value means off. Case 2 of paint starts or stops the player
     * from this value.
     */
    int soundOff;
    /**
     * First global scorecard row shown. The keys keep it within 0 to 5, so with five visible rows,
     * entries up to index 9 can be reached.
     */
    private int scrollOffset;
    /**
     * Name count read from the number that ends the reply; it sizes scoreNames.
     */
    private int scoreCount;
    /**
     * Map chosen for play. It is copied from mapCursor only when state 31 is painted.
     */
    int mapIndex;
    int playFlag = 1;
    /**
     * Map highlighted in state 31, kept within 0 to 2 by the left and right keys.
     */
    private int mapCursor;
    /**
     * Scorecard choice: 0 is Submit Score and 1 is Play Again. Up sets 0 and down sets 1.
     */
    private int resultCursor;
    /**
     * Global scorecard entries. Slots stay null when the reply has fewer segments than its count.
     */
    private String[] scoreNames;
    /**
     * Raw global scorecard reply, built one byte per char. parseScores cuts it down as it splits
     * it.
     */
    private String response;
    private VolumeControl volumeControl;
    /**
     * Menu music. It stays null if its resource could not be loaded or realized; volume keys then
     * throw into keyPressed's empty catch.
     */
    Player player;
    /**
     * Layout assumes a fixed 320 by 240 screen with centre (160, 120). The constructor sets these
     * values; they are not read from the canvas.
     */
    private int screenHeight;
    private int screenWidth;
    int centerX;
    private int centerY;
    /**
     * Volume step from 0 to 5. The player level is the step times 20, so step 3 gives 60, and the
     * drawn bar grows 5 pixels per step.
     */
    private int volume = 5;
    private Image introImage;
    private Image menuBackground;
    private Image logoImage;
    private Image buttonImage;
    private Image topPanelImage;
    private Image arrowLeftImage;
    private Image arrowRightImage;
    /**
     * One preview per map, loaded from /bg/1.png to /bg/3.png and indexed by mapCursor.
     */
    private Image[] mapImages = new Image[3];
    private Image soundImage;
    private Image volumeBarEmpty;
    private Image volumeBarFull;
    /**
     * Main menu labels. Index 2 is rewritten to Sound ON or Sound OFF as soundOff changes, and
     * position i selects state 10 + i.
     */
    String[] mainMenuItems;
    /**
     * Pause labels; position i selects state 20 + i.
     */
    private String[] pauseMenuItems;
    private String[] globalInfoLines;
    private String[] submitInfoLines;
    private String[] aboutLines;
    private String[] instructionLines;
    
    /**
     * Screen sizes are set before any image is loaded. All images share one try, so the first
     * missing resource stops loading the rest and leaves their fields null, with only a console
     * message.
     */
    public MenuCanvas(final Ship240 midlet) {
        this.mainMenuItems = new String[] { "Start Game", "Instructions", "Sound ON", "Top Score", "Global Scorecard", "About Brightapps", "Exit" };
        this.pauseMenuItems = new String[] { "Continue Game", "New Game", "Main menu", "Exit" };
        this.globalInfoLines = new String[] { "Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility" };
        this.submitInfoLines = new String[] { "Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)" };
        this.aboutLines = new String[] { "Did you know that Fugu", "is a fatal delicacy?", "Now experience the same", "heart pounding but yet", "deliciously prepared", "menu of games @", "www.brightapps.example.", "What r u waiting for?", "Get Hooked!" };
        this.instructionLines = new String[] { "Move your ships around", "using the keypad.", "Press 0 to rotate and", "press joystick to place" };
        this.screenHeight = 240;
        this.centerY = 120;
        this.screenWidth = 320;
        this.centerX = 160;
        try {
            this.volumeBarEmpty = Image.createImage("/vol0.png");
            this.volumeBarFull = Image.createImage("/vol1.png");
            this.logoImage = Image.createImage("/fuguLogo.png");
            this.introImage = Image.createImage("/intro.png");                        
            Image.createImage("/select1.png");
            Image.createImage("/select2.png");
            this.buttonImage = Image.createImage("/menu_btn.png");
            this.soundImage = Image.createImage("/sound.png");
            // Map previews are loaded by number: i = 0 reads /bg/1.png and i = 2 reads /bg/3.png.
            for (int i = 0; i < 3; ++i) {
                this.mapImages[i] = Image.createImage("/bg/" + (i + 1) + ".png");
            }
            this.topPanelImage = Image.createImage("/top-panel.png");
            this.arrowLeftImage = Image.createImage("/arrL.png");
            this.arrowRightImage = Image.createImage("/arrR.png");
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
            System.out.println("intro image fail!!!!!!!!!!!!!!!!");
        }
        // The menu background has its own try, so a failure in the image block above does not
        // prevent it from loading.
        this.loadMenuImage();
        this.midlet = midlet;
        try {
            // The player is realized here so that paint can start it at once on the main menu. A
            // failure leaves player null.
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/intro.mid"), "audio/midi");
            this.player.prefetch();
            this.player.realize();
        }
        catch (IOException ex2) {
            System.out.println("" + ex2);
        }
        catch (MediaException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads the menu background. A failure is ignored and leaves menuBackground as it was.
     */
    final void loadMenuImage() {
        try {
            this.menuBackground = Image.createImage("/menu.png");
            Image.createImage("/pess.png");
        }
        catch (Exception ex) {}
    }
    
    private void drawTextLines(final Graphics g, final String[] array, final int n, final int n2, final int n3) {
        for (int i = 0; i < array.length; ++i) {
            TextRenderer.drawLowerText(g, array[i], n, n2 + 14 * i, 20, TextRenderer.gameFontImage2);
        }
    }
    
    /**
     * Rows are 22 pixels apart, starting at y 89. The highlighted row gets the button image at
     * centerY - 37 + 22 * i, 6 pixels above its text, and is drawn with the midlet's font; for i =
     * 2 the button sits at 127 and the text at 133. The other rows use the lower text font.
     */
    private void drawMenu(final Graphics g, final String[] textArray, final int n, final int n2) {
        for (int i = 0; i < textArray.length; ++i) {
            if (i == n) {
                g.drawImage(this.buttonImage, this.centerX - 80, this.centerY - 37 + 22 * i, 20);
                this.midlet.font.drawText(g, textArray[i], this.centerX, 89 + 22 * i, 17);
            }
            else {
                TextRenderer.drawLowerText(g, textArray[i], this.centerX, 89 + i * 22, 20, TextRenderer.gameFontImage2);
            }
        }
    }
    
    /**
     * Drawing and state changes are mixed here: cases 0, 10, 12, 16, 20 to 23 and 50 change state,
     * shared game fields or the displayed screen, either as well as drawing or instead of it.
     */
    public final void paint(final Graphics g) {
        switch (this.state) {
            case 0: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                // Each paint of the splash adds 5 pixels. The 100-pixel red track is filled in
                // black from the left.
                this.introProgress += 5;
                g.drawImage(this.logoImage, this.centerX, this.centerY, 3);
                g.setColor(255, 0, 0);
                g.fillRect(110, 200, 100, 8);
                g.setColor(0, 0, 0);
                g.fillRect(110, 200, this.introProgress, 8);
                // The test is for exactly 100, which 5-pixel steps from 0 reach on the 20th paint.
                // The sound prompt follows.
                if (this.introProgress == 100) {
                    this.state = 1111;
                    this.introProgress = 0;
                    return;
                }
                break;
            }
            
            // Intro image; fire goes on to the main menu.
            case 1: {
                g.drawImage(this.introImage, 0, 0, 20);
                return;
            }
            // Same image as state 1, but fire from here leads to state 50 instead of the main
            // menu.
            case 18: {
                g.drawImage(this.introImage, 0, 0, 20);
                return;
            }
            case 2: {
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawMenu(g, this.mainMenuItems, this.selectedIndex, 89);
                // With sound off the player is stopped and the method returns before the volume
                // bar is drawn, so the bar only shows while sound is on.
                // player stays null when it could not be created.
                if (this.soundOff != 0) {
                    try {
                        if (this.player != null) {
                            this.player.stop();
                        }
                    }
                    catch (MediaException ex3) {
                        ex3.printStackTrace();
                    }
                    return;
                }
                try {
                    if (this.player != null) {
                        this.player.start();
                    }
                }
                catch (MediaException ex4) {
                    ex4.printStackTrace();
                }
                // The clip allows 5 pixels per volume step, so at volume 3 only the first 15
                // pixels of the full bar show over the empty one.
                g.drawImage(this.volumeBarEmpty, 194, 133, 20);
                g.setClip(203, 133, 5 * this.volume, 20);
                g.drawImage(this.volumeBarFull, 203, 134, 20);
                return;
            }
            case 3: {
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawMenu(g, this.pauseMenuItems, this.selectedIndex, 89);
                return;
            }
            // Start Game and Continue Game both arrive here. If the game screen is paused it
            // resumes with gameTask state 1; otherwise the map choice in state 31 follows.
            case 10: {
                if (this.midlet.scoreCanvas.paused) {
                    try {
                        // The player is stopped only while sound is on. Any failure, including a
                        // null player, is dropped by the empty catch.
                        if (this.soundOff == 0) {
                            this.player.stop();
                        }
                    }
                    catch (Exception ex5) {}
                    this.midlet.scoreCanvas.paused = false;
                    this.midlet.scoreCanvas.frozen = false;
                    this.midlet.gameTask.state = 1;
                    this.midlet.display.setCurrent(this.midlet.scoreCanvas);
                    return;
                }
                this.state = 31;
                return;
            }
            case 11: {
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawTextLines(g, this.instructionLines, this.centerX, 89, 14);
                return;
            }
            case 12: {
                // Toggles the sound setting and returns to the main menu
                if (this.soundOff == 0) {
                    this.soundOff = 1;
                    this.mainMenuItems[2] = "Sound OFF";
                    this.state = 2;
                    // Unlike the other transitional cases, this one calls repaint so the menu is
                    // redrawn with the new label.
                    this.repaint();
                    return;
                }
                this.soundOff = 0;
                this.mainMenuItems[2] = "Sound ON";
                this.state = 2;
                this.repaint();
                return;
            }
            case 13: {
                g.drawImage(this.menuBackground, 0, 0, 20);
                // Row 0 holds the headers, and rows 1 to 5 show scoreTable.scores[0] to [4]. Each
                // row is 25 pixels lower than the last, with a red rule 18 pixels under its text.
                final String[] ranks = { "Top5", "1", "2", "3", "4", "5" };
                final String[] scores = { "Score", "" + this.midlet.scoreTable.scores[0], "" + this.midlet.scoreTable.scores[1], "" + this.midlet.scoreTable.scores[2], "" + this.midlet.scoreTable.scores[3], "" + this.midlet.scoreTable.scores[4] };
                for (int i = 0; i < ranks.length; ++i) {
                    g.setFont(Font.getFont(0, 0, 8));
                    g.setColor(255, 255, 255);
                    g.drawString(ranks[i], 120, 82 + i * 25, 17);
                    g.drawString(scores[i], 200, 82 + i * 25, 17);
                    g.setColor(255, 0, 0);
                    g.drawLine(63, 100 + i * 25, 250, 100 + i * 25);
                }
                return;
            }
            case 14: {
                // Notice shown before the global fetch. The star key starts the fetch and the
                // pound key returns to the menu; both are handled in keyPressed's default branch.
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawTextLines(g, this.globalInfoLines, this.centerX, 89, 14);
                TextRenderer.drawLowerText(g, "Back(#)", this.screenWidth - 50, this.screenHeight - 10, 20, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "Continue(*)", 65, this.screenHeight - 10, 20, TextRenderer.gameFontImage2);
                return;
            }
            case 15: {
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawTextLines(g, this.aboutLines, this.centerX, 89, 14);
                return;
            }
            case 16: {
                // Exit, reached directly from main menu row 6 or from pause row 3 through state
                // 23.
                this.midlet.destroyApp(false);
                this.midlet.notifyDestroyed();
                return;
            }
            case 20: {
                // Pause choices: 20 Continue resumes through state 10, 21 New Game clears the
                // battle flags first, 22 returns to the main menu and 23 exits through 16.
                this.state = 10;
                return;
            }
            case 21: {
                // Clearing paused makes state 10 go on to the map choice instead of resuming the
                // game.
                this.midlet.scoreCanvas.paused = false;
                this.resetBattleState();
                this.state = 10;
                this.selectedIndex = 0;
                return;
            }
            case 22: {
                this.selectedIndex = 0;
                this.state = 2;
                return;
            }
            case 23: {
                this.state = 16;
                return;
            }
            // End-of-game scorecard: five red rows and a blue score row, 21 pixels apart from y
            // 72, with the two buttons below them.
            case 25: {// Scoreboard!
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.topPanelImage, 0, 0, 20);
                g.setColor(229, 24, 55);
                g.fillRect(50, 72, 220, 20);
                g.fillRect(50, 93, 220, 20);
                g.fillRect(50, 114, 220, 20);
                g.fillRect(50, 135, 220, 20);
                g.fillRect(50, 156, 220, 20);
                g.setColor(0, 64, 136);
                g.fillRect(50, 177, 220, 20);
                TextRenderer.drawLowerText(g, "SCORECARD", 132, 60, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "Shots fired: ", 152, 78, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "" + this.midlet.scoreCanvas.shotsFired, 240, 78, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "Accuracy %: ", 154, 97, 0, TextRenderer.gameFontImage2);
                // Accuracy is the integer percent of shotsHit over shotsFired, guarded against
                // zero. For example, 7 hits from 20 shots shows 35.
                if (this.midlet.scoreCanvas.shotsFired == 0) {
                    TextRenderer.drawLowerText(g, "0", 240, 97, 0, TextRenderer.gameFontImage2);
                }
                else {
                    TextRenderer.drawLowerText(g, "" + this.midlet.scoreCanvas.shotsHit * 100 / this.midlet.scoreCanvas.shotsFired, 240, 97, 0, TextRenderer.gameFontImage2);
                }
                // The battles line shows scoreTable.kills and the games-won line shows
                // scoreTable.hits; the percentage below uses the same two fields.
                TextRenderer.drawLowerText(g, "Total number of battles:", 80, 120, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "" + this.midlet.scoreTable.kills, 240, 120, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "Total number of games won:", 53, 140, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "" + this.midlet.scoreTable.hits, 240, 140, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "Game success %: ", 120, 159, 0, TextRenderer.gameFontImage2);
                // The success percent truncates: 3 of 4 gives 75 and 2 of 3 gives 66. Zero kills
                // shows 0 instead of dividing.
                if (this.midlet.scoreTable.kills == 0) {
                    TextRenderer.drawLowerText(g, "0", 240, 159, 0, TextRenderer.gameFontImage2);
                }
                else {
                    TextRenderer.drawLowerText(g, "" + this.midlet.scoreTable.hits * 100 / this.midlet.scoreTable.kills, 240, 159, 0, TextRenderer.gameFontImage2);
                }
                TextRenderer.drawLowerText(g, "Score: ", 185, 182, 0, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "" + this.midlet.scoreCanvas.score, 240, 182, 0, TextRenderer.gameFontImage2);
                // The selected button gets a white fill and the first font image; the other button
                // keeps its red fill.
                switch (this.resultCursor) {
                    case 0: {
                        g.setColor(255, 255, 255);
                        g.fillRect(100, 199, 120, 20);
                        TextRenderer.drawLowerText(g, "Submit Score", 125, 205, 0, TextRenderer.gameFontImage1);
                        g.setColor(229, 24, 55);
                        g.fillRect(100, 220, 120, 20);
                        TextRenderer.drawLowerText(g, "Play Again", 133, 225, 0, TextRenderer.gameFontImage2);
                        break;
                    }
                    case 1: {
                        g.setColor(229, 24, 55);
                        g.fillRect(100, 199, 120, 20);
                        TextRenderer.drawLowerText(g, "Submit Score", 125, 205, 0, TextRenderer.gameFontImage2);
                        g.setColor(255, 255, 255);
                        g.fillRect(100, 220, 120, 20);
                        TextRenderer.drawLowerText(g, "Play Again", 130, 225, 0, TextRenderer.gameFontImage1);
                        break;
                    }
                }
                return;
            }
            case 28: {
                g.drawImage(this.menuBackground, 0, 0, 20);
                TextRenderer.drawLowerText(g, "GLOBAL SCORECARD", this.centerX, 77, 20, TextRenderer.gameFontImage2);
                // Shows five rows starting at scrollOffset. The bounds and null tests skip rows
                // past the list's end and slots the reply never filled.
                for (int i = 0; i < 5; ++i) {
                    g.setColor(255, 0, 0);
                    g.drawLine(63, 120 + 23 * i, 250, 120 + 23 * i);
                    if (i + this.scrollOffset < this.scoreNames.length && this.scoreNames[i + this.scrollOffset] != null) {
                        TextRenderer.drawLowerText(g, this.scoreNames[i + this.scrollOffset], this.centerX, 102 + i * 23, 20, TextRenderer.gameFontImage2);
                    }
                }
                // Each mark at the bottom appears only while the list can still scroll that way
                // within 0 to 5.
                if (this.scrollOffset > 0) {
                    TextRenderer.drawLowerText(g, "{", this.centerX, 240, 20, TextRenderer.gameFontImage2);
                }
                if (this.scrollOffset < 5) {
                    TextRenderer.drawLowerText(g, "}", this.centerX, 234, 20, TextRenderer.gameFontImage2);
                }
                return;
            }
            case 29: {
                // Submit prompt. The star key opens the submit form; the pound key keeps the score
                // locally only if it beats a stored top score.
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawTextLines(g, this.submitInfoLines, 160, 100, 14);
                TextRenderer.drawLowerText(g, "No(#)", this.screenWidth - 60, this.screenHeight - 10, 20, TextRenderer.gameFontImage2);
                TextRenderer.drawLowerText(g, "Yes(*)", 60, this.screenHeight - 10, 20, TextRenderer.gameFontImage2);
                return;
            }
            case 31: {
                // Map choice. mapIndex is set from mapCursor here, so mapIndex follows the cursor
                // only once this state has been painted.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.topPanelImage, 0, 0, 20);
                g.drawImage(this.arrowLeftImage, this.centerX - 107, this.centerY - 15 + 20, 20);
                g.drawImage(this.arrowRightImage, this.centerX + 90, this.centerY - 15 + 20, 20);
                switch (this.mapCursor) {
                    case 0: {
                        g.drawImage(this.mapImages[0], this.centerX - 75, this.centerY - 55 + 20, 20);
                        TextRenderer.drawLowerText(g, "Cozumel", this.centerX - 5, this.centerY + 75, 20, TextRenderer.gameFontImage2);
                        this.mapIndex = 0;
                        break;
                    }
                    case 1: {
                        g.drawImage(this.mapImages[1], this.centerX - 75, this.centerY - 55 + 20, 20);
                        TextRenderer.drawLowerText(g, "Nassau", this.centerX - 5, this.centerY + 75, 20, TextRenderer.gameFontImage2);
                        this.mapIndex = 1;
                        break;
                    }
                    case 2: {
                        g.drawImage(this.mapImages[2], this.centerX - 75, this.centerY - 55 + 20, 20);
                        TextRenderer.drawLowerText(g, "StThomas", this.centerX - 5, this.centerY + 75, 20, TextRenderer.gameFontImage2);
                        this.mapIndex = 2;
                        break;
                    }
                }
                return;
            }
            case 1111: {
                // Sound prompt after the splash. Star turns sound on and pound turns it off; both
                // then go to the intro in state 1.
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.soundImage, this.centerX, this.centerY, 3);
                this.midlet.boldFont.drawText(g, "No(#)", this.centerX + 140, this.screenHeight - 30, 17);
                this.midlet.boldFont.drawText(g, "Yes(*)", 20, this.screenHeight - 30, 17);
                return;
            }
            case 50: {
                // Ends a turn of a networked match: the board is packed into adManager.gameData
                // and sent to the next actor, and the display passes to adManager with gameTask
                // state 4.
                this.midlet.frameCounter = 1;
                // Each pass toggles direction: 0 becomes 1 and any other value becomes 0.
                if (this.midlet.scoreCanvas.direction == 0) {
                    this.midlet.scoreCanvas.direction = 1;
                }
                else {
                    this.midlet.scoreCanvas.direction = 0;
                }
                String s = "";
                String string = "";
                // All 100 cells are written, each followed by a colon. With every cell 0, no
                // entries and direction 1, the payload is a, then 100 copies of 0:, then bc1d.
                for (int j = 0; j < 100; ++j) {
                    s = s + this.midlet.scoreCanvas.cellTypes[j] + ":";
                }
                // The entries' toString texts are joined with no separator.
                while (this.midlet.scoreCanvas.cellEnumeration.hasMoreElements()) {
                    string += this.midlet.scoreCanvas.cellEnumeration.nextElement().toString();
                }
                // Payload layout: a<grid cells>b<entries>c<turn>d
                this.midlet.adManager.gameData = "a" + s + "b" + string + "c" + this.midlet.scoreCanvas.direction + "d";
                System.out.println(this.midlet.scoreCanvas.direction + this.midlet.adManager.gameData);
                this.midlet.adManager.dataTable.put("Data", this.midlet.adManager.gameData);
                this.midlet.adManager.match.sendUpdate(this.midlet.adManager.dataTable, this.midlet.adManager.match.findNextActorNr(this.midlet.adManager.match.lobbySize));
                this.midlet.gameTask.state = 4;
                this.midlet.display.setCurrent(this.midlet.adManager);
                break;
            }
        }
    }
    
    /**
     * Game actions are checked first: MIDP uses 1 for up, 6 for down, 2 for left, 5 for right and
     * 8 for fire. Keys with any other action fall to the default branch, which matches raw key
     * codes. Any exception, such as one from a null player, is swallowed by the outer catch.
     */
    public final void keyPressed(final int keyCode) {
        try {
            switch (this.getGameAction(keyCode)) {
                case 1:
                case 50: {
                    if (this.state == 2) {
                        // Up wraps: from 0 it adds length - 1, so in the seven-item main menu, 0
                        // goes to 6.
                        this.selectedIndex = ((this.selectedIndex > 0) ? (this.selectedIndex - 1) : (this.selectedIndex + (this.mainMenuItems.length - 1)));
                    }
                    else if (this.state == 3) {
                        this.selectedIndex = ((this.selectedIndex > 0) ? (this.selectedIndex - 1) : (this.selectedIndex + (this.pauseMenuItems.length - 1)));
                    }
                    else if (this.state == 28) {
                        if (this.scrollOffset > 0) {
                            --this.scrollOffset;
                        }
                    }
                    else if (this.state == 25) {
                        this.resultCursor = 0;
                    }
                    break;
                }
                case 6:
                case 56: {
                    if (this.state == 2) {
                        // Down wraps from the last index back to 0.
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
                        this.resultCursor = 1;
                    }
                    break;
                }
                case 2:
                case 52: {
                    // The volume test is on selectedIndex alone, not on state. The map cursor
                    // therefore moves in state 31 only while selectedIndex is not 2, which holds
                    // there because each path into the map choice leaves it at 0.
                    if (this.selectedIndex == 2) {
                        if (this.volume > 0) {
                            --this.volume;
                            // The control is looked up on each press, and the level is the step
                            // times 20, so step 4 sets 80.
                            this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
                            this.volumeControl.setLevel(this.volume * 20);
                            System.out.println("volsound==" + this.volume);
                        }
                    }
                    else if (this.state == 31) {
                        if (this.mapCursor > 0) {
                            --this.mapCursor;
                        }
                        else {
                            this.mapCursor = 0;
                        }
                    }
                    break;
                }
                case 5:
                case 54: {
                    if (this.selectedIndex == 2) {
                        if (this.volume < 5) {
                            ++this.volume;
                            this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
                            this.volumeControl.setLevel(this.volume * 20);
                            System.out.println("volsound==" + this.volume);
                        }
                    }
                    else if (this.state == 31) {
                        if (this.mapCursor < 2) {
                            ++this.mapCursor;
                        }
                        else {
                            this.mapCursor = 2;
                        }
                    }
                    break;
                }
                case 8:
                case 53: {
                    this.selectAction();
                    break;
                }
                default: {
                    // 42 and 35 are the MIDP KEY_STAR and KEY_POUND codes. The other two codes in
                    // each group are treated the same way, so star means yes or continue and pound
                    // means no or back.
                    if ((keyCode == -6 || keyCode == 42 || keyCode == 6) && this.state == 14) {
                        // The list is fetched on a thread of its own, so the key event thread is
                        // not held up while the network answers.
                        new Thread() {
                            public void run() {
                                fetchScores();
                            }
                        }.start();
                    }
                    else if ((keyCode == -6 || keyCode == 42 || keyCode == 6) && this.state == 1111) {
                        this.mainMenuItems[2] = "Sound ON";
                        this.soundOff = 0;
                        this.state = 1;
                    }
                    else if ((keyCode == -7 || keyCode == 35 || keyCode == 7) && this.state == 14) {
                        this.state = 2;
                    }
                    else if ((keyCode == -7 || keyCode == 35 || keyCode == 7) && this.state == 1111) {
                        this.mainMenuItems[2] = "Sound OFF";
                        this.soundOff = 1;
                        this.state = 1;
                    }
                    else if ((keyCode == -6 || keyCode == 42 || keyCode == 6) && this.state == 29) {
                        this.midlet.submitForm.submitted = true;
                        this.midlet.display.setCurrent(this.midlet.submitForm);
                    }
                    else if ((keyCode == -7 || keyCode == 35 || keyCode == 7) && this.state == 29) {
                        // The score is stored locally only if it is higher than at least one of
                        // the five top scores. With scores 500, 400, 300, 200 and 100, a score of
                        // 150 beats the last one and is inserted and saved, while a score of 100
                        // is not.
                        if (this.midlet.scoreTable.scores[0] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[1] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[2] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[3] >= this.midlet.scoreCanvas.score && this.midlet.scoreTable.scores[4] >= this.midlet.scoreCanvas.score) {
                            this.state = 2;
                        }
                        else {
                            this.midlet.submitForm.insertScore();
                            this.midlet.scoreTable.save();
                            this.state = 2;
                        }
                    }
                    else if (keyCode == -6 || keyCode == 42 || keyCode == 6) {
                        this.selectAction();
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
    
    // synchronized: a second press while a fetch runs waits for it, as both use response
    private synchronized void fetchScores() {
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        try {
            // response is cleared first so that a second fetch does not append to the previous
            // reply.
            this.response = "";
            // The player's name and email go in the query string, each percent-encoded; a null
            // value is sent as the text null.
            httpConnection = (HttpConnection)Connector.open("http://www.brightapps.example/backend/globalhighscore1.asp?game=" + "BattleShip" + "&name=" + urlEncode(this.midlet.submitForm.playerName) + "&email=" + urlEncode(this.midlet.submitForm.email));
            inputStream = httpConnection.openInputStream();
            httpConnection.getLength();
            httpConnection.getResponseCode();
            int read;
            // Each byte becomes one char as it is read, so multi-byte UTF-8 in the reply is not
            // decoded into single characters.
            while ((read = inputStream.read()) != -1) {
                this.response = this.response + (char)read;
            }
            this.parseScores();
        }
        catch (Exception ex) {
            // Any failure from opening to reading returns to the main menu. Errors in parseScores
            // are caught inside it instead, which leaves state at 14.
            this.state = 2;
            ex.printStackTrace();
        }
        finally {
            // Closing runs on success and on failure alike. The nulls left by an early failure are
            // skipped in close.
            close(inputStream, httpConnection);
        }
    }
    
    // Closes a reply's stream and its connection; a failure to close is ignored
    static void close(final InputStream stream, final Connection connection) {
        try {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        catch (IOException ex) {
        }
    }
    
    // Percent-encodes a query parameter value as UTF-8
    static String urlEncode(final String value) throws IOException {
        // A null value yields the four letters null, not an empty string.
        if (value == null) {
            return "null";
        }
        final String hex = "0123456789ABCDEF";
        final byte[] bytes = value.getBytes("UTF-8");
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so ch >> 4 and ch & 0xF each
            // index one hex digit; the byte 0xC3 becomes %C3.
            final int ch = bytes[i] & 0xFF;
            // Only letters, digits and - _ . ~ pass through unchanged. A space becomes %20, so "a
            // b" encodes as a%20b.
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
                buffer.append((char)ch);
            }
            else {
                buffer.append('%').append(hex.charAt(ch >> 4)).append(hex.charAt(ch & 0xF));
            }
        }
        return buffer.toString();
    }
    
    /**
     * The count is the integer filling the reply from just after the first char code 123 to the
     * end, so any trailing text makes parseInt throw. If that char is absent, indexOf gives -1 and
     * the whole reply must parse as the count. Each segment before a ~~ becomes one name and is
     * cut from the front of response, so a reply holding A~~B~~, then the count marker and 2,
     * yields the names A and B.
     */
    private void parseScores() {
        try {
            final int count = Integer.parseInt(this.response.substring(this.response.indexOf(123) + 1, this.response.length()));
            // A count that is negative or longer than the reply itself is rejected, which bounds
            // the array size.
            if (count < 0 || count > this.response.length()) {
                return;
            }
            this.scoreCount = count;
            // With a count of 0, any ~~ in the reply makes the first store throw, and the catch
            // leaves state unchanged.
            this.scoreNames = new String[this.scoreCount];
            int n = 0;
            while (this.response.indexOf("~~") != -1) {
                this.scoreNames[n] = this.response.substring(0, this.response.indexOf("~~"));
                this.response = this.response.substring(this.response.indexOf("~~") + 2);
                // n stops advancing at count - 1, so any segments past that overwrite the last
                // slot.
                if (n < this.scoreCount - 1) {
                    ++n;
                }
            }
            // State 28 shows whatever names were read, also for none or one.
            this.state = 28;
            this.midlet.display.setCurrent(this.midlet.mainCanvas);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fire, and the star key outside its special states, land here; the next state depends on the
     * current one.
     */
    private void selectAction() {
        switch (this.state) {
            case 2: {
                // Main menu row i gives state 10 + i, so Top Score at row 3 gives 13. Start Game
                // resets selectedIndex to 0, so it starts at 0 for the next menu that uses it.
                this.state = 10 + this.selectedIndex;
                if (this.state == 10) {
                    this.selectedIndex = 0;
                }
                break;
            }
            case 3: {
                // Pause row i gives state 20 + i, which paint acts on.
                this.state = 20 + this.selectedIndex;
                System.out.println("introState     " + this.state);
                break;
            }
            case 18: {
                this.state = 50;
                break;
            }
            case 10: {
                // Fire while state 10 is still current goes straight to the map choice and stops
                // the music while sound is on.
                try {
                    if (this.soundOff == 0) {
                        this.player.stop();
                    }
                }
                catch (Exception ex) {}
                this.state = 31;
                break;
            }
            case 15: {
                this.state = 2;
                break;
            }
            case 13: {
                this.state = 2;
                break;
            }
            case 28: {
                this.state = 2;
                break;
            }
            case 25: {
                // Either choice clears the battle flags. Submit Score opens the submit prompt in
                // state 29, and Play Again returns to the main menu.
                switch (this.resultCursor) {
                    case 0: {
                        this.state = 29;
                        break;
                    }
                    case 1: {
                        this.state = 2;
                        break;
                    }
                }
                this.resetBattleState();
                break;
            }
            case 31: {
                // Starts play from the map screen: the music stops, and the game screen is reset
                // and its images loaded before it is shown with gameTask state 1.
                try {
                    if (this.soundOff == 0) {
                        this.player.stop();
                    }
                }
                catch (Exception ex2) {}
                this.midlet.scoreCanvas.resetGame();
                this.midlet.scoreCanvas.loadManImages();
                this.midlet.gameTask.state = 1;
                this.midlet.scoreCanvas.paused = false;
                this.midlet.display.setCurrent(this.midlet.scoreCanvas);
                break;
            }
            case 1: {
                this.state = 2;
                break;
            }
            case 11: {
                this.state = 2;
                break;
            }
            case 60: {
                // Stores the score and writes emptyEntry as name::email::null::, so name P and
                // email E give P::E::null::. After saving, the score result is shown only if
                // submitForm.submitted is set, as the star key in state 29 does; otherwise the
                // main menu returns.
                this.midlet.submitForm.insertScore();
                this.midlet.scoreTable.emptyEntry = this.midlet.submitForm.playerName + "::" + this.midlet.submitForm.email + "::" + null + "::";
                this.midlet.scoreTable.save();
                if (this.midlet.submitForm.submitted) {
                    this.midlet.gameTask.state = 3;
                    this.midlet.scoreSubmitForm.showScoreResult(this.midlet.submitForm.score, this.midlet.submitForm.playerName);
                    this.midlet.display.setCurrent(this.midlet.scoreSubmitForm);
                }
                else {
                    this.state = 2;
                }
                break;
            }
        }
    }
    
    /**
     * Clears both lit flags of all five ships on each side, enemyX and enemyY, and shipHits3 to
     * shipHits5 on scoreCanvas. New Game and leaving the end-of-game scorecard both call it.
     */
    private void resetBattleState() {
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
        this.midlet.scoreCanvas.enemyX = 0;
        this.midlet.scoreCanvas.enemyY = 0;
        this.midlet.scoreCanvas.shipHits3 = 0;
        this.midlet.scoreCanvas.shipHits4 = 0;
        this.midlet.scoreCanvas.shipHits5 = 0;
    }
}
