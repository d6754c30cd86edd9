/*
 * Drives the game's network side on one MIDP form: login and registration, random matchmaking,
 * passing board data between players turn by turn, and showing and submitting high scores. User
 * commands arrive in commandAction, which starts a request on GameClient or PlayerList and sets
 * busy. Results come back through the GameCallback methods, whose codes choose what the form shows
 * next, mostly through showStatus. Board state travels as the gameData text, which is built from
 * scoreCanvas fields and parsed back into fireMap, savedScores and direction. A worker thread
 * ticks NetworkTicker every 500 ms for the lifetime of the form.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

final class BattleShipForm extends Form implements GameCallback, Runnable, CommandListener {

    /**
     * Built in the constructor with this form as its callback target; login, registration, logout,
     * score and matchmaking requests go through it.
     */
    private GameClient network;
    /**
     * Taken from the midlet's "CNS" application property and passed to GameClient.
     */
    private String cnsId;
    /**
     * Copied from the text fields only on Login, so Register and Submit reuse whatever was entered
     * for the last Login.
     */
    private String userName = "";
    private String password = "";

    /**
     * Flat list from setItems; only odd indexes are read, each a display line built from the
     * "{i}$${p,2}. {un} ({s})" pattern that setValue requests.
     */
    private String[] scores = null;
    private Ship240 game;
    /**
     * Passed to joinRandomMatch together with pageSize; also the starting value of playerCount
     * before any player list is read.
     */
    private int startRank = 2;
    private int pageSize = 5;
    /**
     * Replaced by countActivePlayers on match events; showStatus compares it with match.maxPlayers
     * to decide when to start the game.
     */
    private int playerCount = startRank;
    /**
     * Filled into the "{cs0}$${cs1}" template when a score is submitted.
     */
    private String[] scoreArgs = {"", ""};
    // board state: "a" + cell values + "b" + names + "c" + direction + "d"
    public String gameData = "a00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000b0c0d";

    /**
     * Started in the constructor; run() keeps looping until an exception sets this to null.
     */
    private Thread worker = new Thread(this);
    /**
     * Set when a request is started and cleared by the callbacks; while it is true, every tick of
     * run() calls deleteStatusItem.
     */
    private boolean busy = false;
    /**
     * Only appended to, by setMode for states it does not handle.
     */
    private String lossLog = "";
    /**
     * Index that deleteStatusItem removes; clearScreen sets it to -1, which turns that deletion
     * off.
     */
    private int statusIndex = 0;
    /**
     * The score that Submit sends, and the value compared against the player's stored score.
     */
    private long score = 10;

    private Command loginCmd = new Command("Login", Command.ITEM, 1);
    private Command logoutCmd = new Command("Logout", Command.ITEM, 1);
    private Command submitCmd = new Command("Submit", Command.ITEM, 1);
    private Command registerCmd = new Command("Register", Command.ITEM, 1);
    private Command toLoginCmd = new Command("To Login", Command.ITEM, 1);
    private Command exitCmd = new Command("Exit", Command.EXIT, 1);
    private Command sendCmd = new Command("Send", Command.ITEM, 1);
    /**
     * Returns to the login form and main canvas; onKeyUp offers it after a game ends.
     */
    private Command startCmd = new Command("Start", Command.ITEM, 1);
    private Command quitCmd = new Command("Quit", Command.ITEM, 1);
    private Command endCmd = new Command("End", Command.ITEM, 1);
    /**
     * Shares the "Start" label with startCmd but begins the match instead.
     */
    private Command beginCmd = new Command("Start", Command.ITEM, 1);
    private Command resumeCmd = new Command("Resume", Command.ITEM, 1);

    /**
     * Both credential fields take at most 10 characters; the same objects are re-appended by
     * showLoginForm, so typed text survives returning to the login form.
     */
    private TextField usernameField = new TextField("Username", userName, 10, TextField.ANY);
    private TextField passwordField = new TextField("PassWord", password, 10, TextField.ANY);
    private TextField nextWordField = new TextField("Next word: ", "", 20, TextField.ANY);

    /**
     * Null until setValue reads the player list. Code that uses it either runs only after that or
     * checks myTurn first, which is only set once it exists.
     */
    public PlayerList match;
    /**
     * Set to match.lobbySize on joining; 0 means no match, so Quit is offered only when it is
     * non-zero, and onKeyUp puts it back to 0.
     */
    private int myIndex = 0;
    /**
     * Actor whose turn it is, from findFirstActorNr at game start or from "Who" in each update.
     */
    private int activeIndex = 0;
    /**
     * Marks this player as the first actor; showStatus calls startGame once playerCount reaches
     * maxPlayers, then clears it.
     */
    private boolean myTurn = false;
    /**
     * Update payload; the string to send or receive is stored under the key "Data".
     */
    public Hashtable dataTable = new Hashtable();
    /**
     * Set when Quit first hands the turn over; setIndex then finishes the quit.
     */
    private boolean quitPending = false;
    private boolean matchStarted = false;
    private boolean resumePending = false;
    /**
     * Set by Send so that setIndex reports the result of that update.
     */
    private boolean sendingData = false;

    /**
     * The worker starts before the form is built so that network ticking begins at once; the login
     * form is the first screen.
     */
    public BattleShipForm(Ship240 midlet) {
        super("BattleShip");
        game = midlet;
        cnsId = game.getAppProperty("CNS");
        network = new GameClient(midlet, cnsId, "YOUR_APP_SECRET", this);
        worker.start();
        showLoginForm();
        setCommandListener(this);
    }

    /**
     * Commands are matched by object identity. Each command object is distinct, so at most one
     * branch runs even though most branches are independent ifs.
     */
    public final void commandAction(Command cmd, Displayable disp) {
        // Exit rebuilds the login form behind the scenes, then hands control back to the main
        // canvas with state 2 and gameTask state 0, the same values update() sets.
        if (cmd == exitCmd) {
            showLoginForm();
            game.mainCanvas.state = 2;
            game.gameTask.state = 0;
            game.display.setCurrent(game.mainCanvas);
        } else {
            if (cmd == loginCmd) {
                userName = usernameField.getString();
                password = passwordField.getString();
                showStatus("Connecting \nto network...");
                busy = true;
                network.login(userName, password, null);
            }
        }
        // Submit looks up this player's stored score in the list. For the line "1. bob (120)", the
        // name is the text from two past '.' up to one before '(', which is "bob". The score is
        // the text between '(' and the last ')', which is "120".
        if (cmd == submitCmd) {
            String score = null;
            for (int i = 0; i < scores.length / 2; i++) {
                String tempScore = scores[i * 2 + 1].substring(scores[i * 2 + 1].indexOf('.') + 2, scores[i * 2 + 1].indexOf('(') - 1);
                if (network.username.equals(tempScore)) {
                    score = scores[i * 2 + 1].substring(scores[i * 2 + 1].indexOf('(') + 1, scores[i * 2 + 1].lastIndexOf(')'));
                }
            }
            // A stored score higher than the new one blocks submission; an equal score, or no
            // entry for this user, lets it through.
            if (score != null && this.score < Integer.parseInt(score)) {
                showStatus("to be able to set a score or shadow, your new score has to be higher than your old score");
                addCommand(exitCmd);
            } else {
                showStatus("submitting to server");
                busy = true;
                network.submitScore(this.score, userName.getBytes(), (byte) 0x03, scoreArgs, "{cs0}$${cs1}");
            }
        }
        // Registers with the credentials captured at the last Login, not with the fields' current
        // text.
        if (cmd == registerCmd) {
            showStatus("sending registration");
            busy = true;
            network.register(userName, password, null);
        }
        if (cmd == startCmd) {
            showLoginForm();
            game.display.setCurrent(game.mainCanvas);

        }
        if (cmd == beginCmd) {
            match.startGame();
            myTurn = false;
        }
        // Send ignores an empty word. Otherwise the form's gameData becomes the word plus a space,
        // while the full board text goes to adManager.gameData and only the word is sent to the
        // next actor.
        if (cmd == sendCmd) {
            if (!nextWordField.getString().equals("")) {
                busy = true;
                sendingData = true;
                gameData = nextWordField.getString() + " ";
                String temp = "";
                String con = "";
                // Reads exactly 100 cells, so cellTypes needs at least that many entries. With
                // every cell 0 and names x and y, the result is "a0:0:…:0:bx:y:c0d", where each
                // value is followed by ':' and the direction is fixed at 0.
                for (int i = 0; i < 100; i++) {
                    temp += game.scoreCanvas.cellTypes[i] + ":";
                }
                Enumeration enume = game.scoreCanvas.cellEnumeration;
                while (enume.hasMoreElements()) {
                    con += enume.nextElement().toString() + ":";
                }
                game.adManager.gameData = "a" + temp + "b" + con + "c" + 0 + "d";
                dataTable.put("Data", nextWordField.getString());
                // The target is the actor after this player's number, from
                // findNextActorNr(lobbySize); the same number is used for the message and the
                // send.
                showStatus("Sending data to " + match.getPlayerName(match.findNextActorNr(match.lobbySize)));
                match.sendUpdate(dataTable, match.findNextActorNr(match.lobbySize));
            }
        }
        // Resume turns keep-alive back on and clears the resume flag.
        if (cmd == resumeCmd) {
            GameClient.disableKeepAlive(false);
            resumePending = false;
        }
        // When this player holds the turn in a started match and another actor exists, Quit first
        // passes the turn with the current dataTable, and setIndex completes the quit. Otherwise
        // it quits at once.
        if ((cmd) == quitCmd) {
            busy = true;
            showStatus("Quitting game");
            if (matchStarted && myIndex == activeIndex && match.findNextActorNr(match.lobbySize) > 0) {
                match.sendUpdate(dataTable, match.findNextActorNr(match.lobbySize));
                quitPending = true;
            } else {
                match.quitGame();
            }

        }
        if (cmd == toLoginCmd) {
            showLoginForm();
        }
        if (cmd == endCmd) {
            match.endGame();
            game.display.setCurrent(game.mainCanvas);
        }
        if (cmd == logoutCmd) {
            showStatus("logging out");
            busy = true;
            network.logout();
        }
    }

    /**
     * Reacts to match events by code; codes 2, 3, 4, 5 and 6 change state, 8 and any other code
     * are ignored.
     */
    public final void setConfig(int code, Hashtable data) {
        switch (code) {
            // Before the game starts, the first actor takes myTurn and showStatus may start the
            // game. After the start, it reports when this player is the only one left.
            case 2:
                playerCount = match.countActivePlayers();
                if (!matchStarted) {
                    if (myIndex == match.findFirstActorNr()) {
                        myTurn = true;
                    }
                    showStatus(playerCount + " player(s) in game\n" + "Please wait...  ");
                } else {
                    if (playerCount == 1) {
                        showStatus("All other players left the game!");
                    }
                }
                break;
            case 3:
                matchStarted = false;
                busy = false;
                showStatus("Game was ended");
                break;
            // The first actor opens the game by sending adManager's gameData through adManager's
            // own match and showing adManager with gameTask state 4; everyone else waits on a
            // status line.
            case 4:
                matchStarted = true;
                activeIndex = match.findFirstActorNr();
                if (myIndex == activeIndex) {
                    game.adManager.dataTable.put("Data", game.adManager.gameData);
                    game.adManager.match.sendUpdate(game.adManager.dataTable, game.adManager.match.findNextActorNr(game.adManager.match.lobbySize));
                    busy = false;
                    game.gameTask.state = 4;
                    game.display.setCurrent(game.adManager);
                } else {
                    showStatus("Waiting for player " + match.getPlayerName(activeIndex));
                }
                break;
            case 5:
                playerCount = match.countActivePlayers();
                if (myIndex == match.findFirstActorNr()) {
                    // When every player is active, the first actor calls startGame right away
                    // instead of waiting.
                    if (match.countActivePlayers() == match.playerCount) {
                        match.startGame();
                        myTurn = false;
                    } else {
                        // showStatus runs right after this, so if playerCount already reaches
                        // maxPlayers the game starts immediately.
                        myTurn = true;
                        showStatus(playerCount + " player(s) in game\n" + "Please wait... ");
                    }
                } else {
                    showStatus(playerCount + " player(s) in game\n" + "Please wait... ");
                }
                break;
            // The payload under "Data" may itself be a Hashtable holding a "Data" string; only
            // then is gameData replaced, with a trailing space. "Who" must be an Integer.
            case 6:
                if (data.get("Data") instanceof Hashtable) {
                    dataTable = (Hashtable) data.get("Data");
                    if (dataTable.get("Data") != null) {
                        gameData = (String) dataTable.get("Data") + " ";
                    }
                }
                activeIndex = ((Integer) data.get("Who")).intValue();
                if (myIndex == activeIndex) {
                    // frameCounter steps through the exchange. At 0 it resets the canvas and shows
                    // main state 18; at 1 it loads the board; at 2 it parses the whole board and
                    // moves to 3; at 3 it refreshes only names and direction. Any other value does
                    // nothing.
                    switch (game.frameCounter) {
                        case 0:
                            game.frameCounter = 1;
                            game.mainCanvas.selectedMap = 1;
                            // Direction is the text between the first 'c' and the first 'd'; for
                            // "...c0d" that is "0", which gives 0.
                            game.scoreCanvas.direction = Integer.parseInt(gameData.substring(gameData.indexOf('c') + 1, gameData.indexOf('d')));
                            game.scoreCanvas.resetGame();
                            game.scoreCanvas.loadManImages();
                            busy = false;
                            game.mainCanvas.state = 18;
                            game.gameTask.state = 0;
                            game.display.setCurrent(game.mainCanvas);
                            break;
                        case 1:
                            game.frameCounter = 2;
                            loadBoard();
                            break;
                        case 2:
                            // Same parse as loadBoard. For "a1:2:3:b", fireMap[0..2] becomes 1, 2
                            // and 3; text after the last ':' is ignored, and the loop stops at
                            // fireMap's length.
                            String scores = gameData.substring(gameData.indexOf('a') + 1, gameData.indexOf('b'));
                            String names = gameData.substring(gameData.indexOf('b') + 1, gameData.indexOf('c'));
                            game.scoreCanvas.direction = Integer.parseInt(gameData.substring(gameData.indexOf('c') + 1, gameData.indexOf('d')));
                            int i = 0;
                            while (scores.indexOf(":") != -1 && i < game.scoreCanvas.fireMap.length) {
                                game.scoreCanvas.fireMap[i] = Integer.parseInt(scores.substring(0, scores.indexOf(":")));
                                scores = scores.substring(scores.indexOf(":") + 1);
                                i++;
                            }
                            i = 0;
                            // Cleared first so that no names from an earlier board remain; entries
                            // are keyed "0", "1" and so on in order.
                            game.scoreCanvas.savedScores.clear();
                            while (names.indexOf(":") != -1) {
                                game.scoreCanvas.savedScores.put("" + i, names.substring(0, names.indexOf(":")));
                                names = names.substring(names.indexOf(":") + 1);
                                i++;
                            }
                            game.frameCounter = 3;
                            showBoard();
                            break;
                        case 3:
                            // In this stage fireMap is left as it was; only the names and
                            // direction are reloaded.
                            names = gameData.substring(gameData.indexOf('b') + 1, gameData.indexOf('c'));
                            game.scoreCanvas.direction = Integer.parseInt(gameData.substring(gameData.indexOf('c') + 1, gameData.indexOf('d')));
                            i = 0;
                            game.scoreCanvas.savedScores.clear();
                            while (names.indexOf(":") != -1) {
                                game.scoreCanvas.savedScores.put("" + i, names.substring(0, names.indexOf(":")));
                                names = names.substring(names.indexOf(":") + 1);
                                i++;
                            }
                            showBoard();
                            break;
                        default:
                            break;
                    }
                } else {
                    showStatus("Waiting for player " + match.getPlayerName(activeIndex));
                }
                break;
            case 8:
                break;
        }
    }

    /**
     * Items are removed under this object's lock, the same lock deleteStatusItem takes, so the
     * worker cannot delete by index while the list shrinks. Deleting from the end keeps the
     * remaining indexes valid.
     */
    private void clearScreen() {
        synchronized (this) {
            statusIndex = -1;
            for (int i = size() - 1; i >= 0; i--) {
                delete(i);
            }
        }
        // Removes all twelve commands, so each screen must add its own afterwards.
        removeCommand(loginCmd);
        removeCommand(logoutCmd);
        removeCommand(exitCmd);
        removeCommand(startCmd);
        removeCommand(toLoginCmd);
        removeCommand(quitCmd);
        removeCommand(sendCmd);
        removeCommand(registerCmd);
        removeCommand(beginCmd);
        removeCommand(resumeCmd);
        removeCommand(endCmd);
        removeCommand(submitCmd);
    }

    /**
     * Codes 0, 60, 68 and 114 store and show the list; any other code shows the error and offers
     * Login.
     */
    public final void setItems(int getScoresType, String[] scores) {
        System.out.println("getScoresByReturn() " + scores.toString());
        busy = false;
        switch (getScoresType) {
            case 0:
            case 60:
            case 68:
            case 114:
                this.scores = scores;
                showHighScores();
                System.out.println("got highscore");
                break;
            case 101:
                System.out.println("NeutronException while demoGetShadowList():");
                showStatus("NeutronException: " + getScoresType);
                addCommand(loginCmd);
                break;
            default:
                System.out.println("NeutronException while demoGetShadowList():");
                showStatus("NeutronException: " + getScoresType);
                addCommand(loginCmd);
                break;
        }
    }

    private void showLoginForm() {
        clearScreen();
        addCommand(exitCmd);
        addCommand(loginCmd);
        append(new StringItem("LOGIN", ""));
        append(usernameField);
        append(passwordField);
    }

    private void showBoard() {
        busy = false;
        game.gameTask.state = 1;
        game.display.setCurrent(game.scoreCanvas);
    }

    /**
     * Rebuilds the board from gameData. It fills fireMap from the colon-separated section between
     * 'a' and 'b', and savedScores from the section between 'b' and 'c', keyed "0", "1" and so on.
     * It then shows scoreCanvas with gameTask state 1.
     */
    private void loadBoard() {
        busy = false;
        String scores = gameData.substring(gameData.indexOf('a') + 1, gameData.indexOf('b'));
        String names = gameData.substring(gameData.indexOf('b') + 1, gameData.indexOf('c'));
        game.scoreCanvas.direction = Integer.parseInt(gameData.substring(gameData.indexOf('c') + 1, gameData.indexOf('d')));
        int i = 0;
        while (scores.indexOf(":") != -1 && i < game.scoreCanvas.fireMap.length) {
            game.scoreCanvas.fireMap[i] = Integer.parseInt(scores.substring(0, scores.indexOf(":")));
            scores = scores.substring(scores.indexOf(":") + 1);
            i++;
        }
        i = 0;
        game.scoreCanvas.savedScores.clear();
        while (names.indexOf(":") != -1) {
            game.scoreCanvas.savedScores.put("" + i, names.substring(0, names.indexOf(":")));
            names = names.substring(names.indexOf(":") + 1);
            i++;
        }
        game.gameTask.state = 1;
        game.display.setCurrent(game.scoreCanvas);
    }

    /**
     * Clears the form and then rebuilds the commands from the current state. A side effect is a
     * startGame when this player holds the turn and the room has reached maxPlayers.
     */
    private void showStatus(String status) {
        clearScreen();
        append(new StringItem("", status));
        // Callers that need extra commands, such as toLoginCmd, must add them after this call,
        // because it starts with clearScreen.
        if (myIndex != 0) {
            addCommand(quitCmd);
        }
        // The short-circuit keeps match untouched while myTurn is false, which holds until a
        // player list exists.
        if (myTurn && playerCount >= match.maxPlayers) {
            match.startGame();
            myTurn = false;
        }
        if (matchStarted) {
            addCommand(endCmd);
        }
    }

    /**
     * States 200 and 202 clear busy and show a message; any other state only logs a loss and
     * leaves busy as it is.
     */
    public final void setMode(int state) {
        switch (state) {
            case 200:
                busy = false;
                // Concatenating null gives the text "Network-Loss! (null)".
                showStatus("Network-Loss! (" + null + ")");
                break;
            case 202:
                busy = false;
                showStatus("Network unavailable - please check setup of your phone.");
                break;
            default:
                lossLog += "[loss]";
                break;
        }
    }

    /**
     * Code 0 joins a random match and keeps busy set; the other codes show the problem and offer a
     * way back.
     */
    public final void setLevel(int error) {
        busy = false;
        switch (error) {
            case 0:
                busy = true;
                network.joinRandomMatch(pageSize, startRank, "RR-Demo");
                break;

            case 101:
                clearScreen();
                // Register is offered only when the midlet's LOGIN property is not "YES".
                if (game.getAppProperty("LOGIN").equals("YES")) {
                    addCommand(toLoginCmd);
                } else {
                    addCommand(registerCmd);
                    addCommand(toLoginCmd);
                }
                append(new StringItem("NOT REGISTERED",
                        "the user \"" + userName + "\" is not known or the password is wrong."));
                break;
            case 103:
                showStatus("WRONG PASSWORD - RETRY");
                addCommand(toLoginCmd);
                break;
            case 119:
                showStatus("Username not usable.");
                addCommand(toLoginCmd);
                break;
            case 120:
                showStatus("Password not usable.");
                addCommand(toLoginCmd);
                break;
            default:
                showStatus("NeutronException: " + error);
                addCommand(loginCmd);
                break;
        }
    }

    /**
     * Index 0 with frameCounter 3 asks for positions 1 to 5 of the score list. Otherwise a t of 1
     * is reported as an error, and any other t reads the player list and records this player's
     * number.
     */
    public final void setValue(int index, byte t) {
        switch (index) {
            case 0:
                switch (game.frameCounter) {
                    case 3:
                        String args = null;
                        busy = true;
                        network.requestScores(1, 5, "{i}$${p,2}. {un} ({s})", "o", args);
                        System.out.println("getScoresByPos");
                        break;
                    default:
                        if (t == 1) {
                            showStatus("Error: should not need to wait for EV_MATCH when using random.");
                        } else {
                            match = network.getPlayerList();
                            myIndex = match.lobbySize;
                            playerCount = match.countActivePlayers();
                            // showStatus runs before myTurn is set here, so the start-game check
                            // in showStatus takes effect on a later call.
                            showStatus(playerCount + " player(s) in game\n" + "Please wait... ");
                            if (myIndex == match.findFirstActorNr()) {
                                myTurn = true;
                            }
                        }
                        break;
                }
                break;
            default:
                showStatus("NeutronException: " + index);
                addCommand(loginCmd);
                break;
        }
    }

    public final void setIndex(int ownIndex) {
        // Completes a pending quit. Once Quit's hand-over of the turn is confirmed, quitGame leaves
        // the game; if it failed and a next actor exists, an empty update hands the turn over again.
        if (quitPending) {
            if (ownIndex != 0 && match.findNextActorNr(match.lobbySize) > 0) {
                match.sendUpdate(null, match.findNextActorNr(match.lobbySize));
            } else {
                match.quitGame();
            }
        }
        if (sendingData) {
            sendingData = false;
            // A result of 0 means the update went through, and the form waits for the next actor.
            if (ownIndex == 0) {
                showStatus("Waiting for player " + match.getPlayerName(match.findNextActorNr(match.lobbySize)));
            } else {
                showStatus("Error sending data: " + ownIndex);
            }
        }
    }

    /**
     * Ends the game screen with Start and Exit, and puts every match field back to its starting
     * value, so the next join begins with nothing left over.
     */
    public final void onKeyUp() {
        busy = false;
        clearScreen();
        append(new StringItem("End of game!\n", ""));
        addCommand(startCmd);
        addCommand(exitCmd);
        myIndex = 0;
        activeIndex = 0;
        gameData = "";
        matchStarted = false;
        sendingData = false;
        resumePending = false;
        quitPending = false;
        myTurn = false;
    }

    /**
     * Whatever the code, this ends on the login form, which clears the status and the Login
     * command set in the default branch.
     */
    public final void setSpeed(int error) {
        busy = false;
        switch (error) {
            case 0:
                break;
            default:
                showStatus("NeutronException: " + error);
                addCommand(loginCmd);
                break;
        }
        showLoginForm();
    }

    /**
     * Shows only the odd-indexed entries; a list of 10 gives 5 lines. Exit and Submit are added
     * even when there is no list.
     */
    private void showHighScores() {
        clearScreen();
        append("\n");
        append("TOP 5" + "\n");
        if (scores != null) {
            System.out.println("highscores");
            String[] scoresArray = new String[scores.length / 2];
            for (int i = 0; i < scoresArray.length; i++) {
                scoresArray[i] = scores[i * 2 + 1];
            }

            for (int i = 0; i < scoresArray.length; i++) {
                append(scoresArray[i] + "\n");
            }
        }

        addCommand(exitCmd);
        addCommand(submitCmd);
    }

    /**
     * This callback and the ones below it only log a line, except update(), which also returns to
     * the main canvas.
     */
    public final void handleInput() {
        System.out.println("sendSMSReturn()");
    }

    public final void setOffset(int error) {
        System.out.println("billingInitReturn() " + error);
    }

    public final void pause() {
        System.out.println("gameInviteReturn()");
    }

    public final void reset() {
        System.out.println("gamesListReturn()");
    }

    public final void draw() {
        System.out.println("getPackagesReturn()");
    }

    public final void start() {
        System.out.println("getScorePositionReturn()");
    }

    public final void resume() {
        System.out.println("getEventHistoryReturn()");
    }

    public final void onKeyDown() {
        System.out.println("pingReturn()");
    }

    public final void onFire() {
        System.out.println("buddyGetListReturn()");
    }

    public final void onLeft() {
        System.out.println("buddySetReturn()");
    }

    public final void onRight() {
        System.out.println("skillReturn()");
    }

    public final void onTick() {
        System.out.println("setActorInfoReturn()");
    }

    public final void onSound() {
        System.out.println("abortMatchmakingReturn()");
    }

    public final void onClose() {
        System.out.println("getStatsForUserReturn()");
    }

    public final void onOver() {
        System.out.println("rateGameReturn()");
    }

    public final void stop() {
        System.out.println("getShadowReturn()");
    }

    /**
     * Clears busy and returns to the main canvas with the same states that Exit sets.
     */
    public final void update() {
        System.out.println("setScoreReturn()");
        busy = false;
        game.mainCanvas.state = 2;
        game.gameTask.state = 0;
        game.display.setCurrent(game.mainCanvas);
    }

    public final void render() {
        System.out.println("setScoreReturn()");
    }

    /**
     * Any exception ends the loop for good by setting worker to null, which stops both network
     * ticking and status deletion.
     */
    public final void run() {
        try {
            while (worker != null) {
                NetworkTicker.tick();
                if (busy) {
                    deleteStatusItem();
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
            System.out.println("run()/tick() Error: " + e.toString());
            e.printStackTrace();
            worker = null;
        }
    }

    /**
     * Synchronized with clearScreen; it deletes nothing while statusIndex is negative.
     */
    private synchronized void deleteStatusItem() {
        if (statusIndex >= 0) {
            delete(statusIndex);
        }
    }
}
