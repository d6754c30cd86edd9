import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's manager, which is not part of this tree. It shows no ads: the start
 * step hands straight over to the game and the exit step ends the MIDlet. The config table is
 * accepted and ignored.
 */
public class VservManager {
    /** Set once the start step has handed over to the game (read by Ship240.startApp/pauseApp). */
    public static boolean startMainApp;

    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    /** No ad: marks start-up done, builds the game, then starts it. */
    public void showAtStart() {
        startMainApp = true;
        Ship240 game = (Ship240) midlet;
        game.constructorMainApp();
        game.startMainApp();
    }

    /** No ad: the MIDlet ends. */
    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
