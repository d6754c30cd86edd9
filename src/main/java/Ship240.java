import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point: construction work lives in constructorMainApp and start-up is split between
 * an ad step and startMainApp.
 */
public class Ship240 extends MIDlet
{

	Display          display;	
	private Timer	 timer;
	FrameTask	 gameTask;
	BattleMenuCanvas mainCanvas;
	GameCanvas	 scoreCanvas;
	PlayerRecords    scoreTable;
        SubmitScoreForm  submitForm;	
	ScoreSubmitForm	 scoreSubmitForm;
        BattleShipForm   adManager;
	BitmapFont font;		
	BitmapFont boldFont;	
	int 	   frameCounter;
	private boolean started;


	// *********************V-serv Code Integration*********************
	
	static Hashtable configHashTable;

	static boolean isStartInstanceRunning=false;
	
	//******************END OF V-serv Code Integration****************
	
	public Ship240()
	{		
	}

	public void startMainApp()
	{	 
		// Starts the frame task with no delay and a 60 ms period. A Timer task cannot be scheduled
		// twice, so only the first call does this: a resume after pause finds the task running and
		// the game's screen still shown.
		if (started)
			return;
		started = true;
		timer.schedule(gameTask, 0, 60);
		display.setCurrent( mainCanvas );
	}

	public void pauseMainApp()
	{
	}

	public void destroyApp(boolean unconditional) {}

	/**
	 * Until the ad step has handed over to the main app, pausing does nothing.
	 */
	public void pauseApp() 
	{
		//*********************Vserv Code Integration*********************
		
		if(!VservManager.startMainApp)
			return;
		//****************END OF VServ Code Integration*****************
		pauseMainApp();		
	}
	
	/**
	 * Order matters: the fonts are loaded first, mainCanvas and scoreCanvas exist before the forms
	 * that take this MIDlet, and scoreTable is built before SubmitScoreForm, whose constructor
	 * reads it.
	 */
	public void constructorMainApp() 
	{
		try {
			font = BitmapFont.create( "/text/16_Fugu.fnt", 16 );
			boldFont= BitmapFont.create( "/text/16_b_Fugu.fnt", 16 );
		} catch (Exception e) {
			// A missing font file only prints the stack trace; font or boldFont then stays null.
			e.printStackTrace();
		}		
		display = Display.getDisplay(this); 
		timer = new Timer();
		gameTask = new FrameTask(this);
		mainCanvas = new BattleMenuCanvas(this);	
		mainCanvas.setFullScreenMode(true);		
		scoreCanvas = new GameCanvas(this);			
		scoreCanvas.setFullScreenMode(true);
		new TextRenderer();
		TextRenderer.loadImages();
		scoreTable = new PlayerRecords();
		submitForm = new SubmitScoreForm(this);		
		adManager = new BattleShipForm(this);	
		scoreSubmitForm = new ScoreSubmitForm(this);
	}

	

	/**
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected void startApp() 
	{
		//*********************V-serv Code Integration********************
		//If  the startMainApp is true  then start the main application
		if (VservManager.startMainApp)
		{
			// Once the ad step has finished, every later startApp, including a resume after pause,
			// goes straight to the game.
			startMainApp();
			return;
		}
		
		//If the instance of ShowAtStart class is already running then 
		//avoid running it again
		if(isStartInstanceRunning)
			return;
		// Set before the ad manager is created, so a startApp call during the ad screen does not
		// start a second one.
		isStartInstanceRunning=true;
		
		//Create a hash table as show below
		configHashTable = new Hashtable();
		
		//Mandatory contents to be inserted into the hash table
		configHashTable.put("zoneId", "565");
		configHashTable.put("viewMandatory", "true");
		
		//Other contents to be inserted into the hash table
		configHashTable.put("staticAdOnlyOnFailure", "false");
		// Screen sizes are listed as widthxheight and separated by "|".
		configHashTable.put("supportedScreens", "352x288|300x250" +
				"|216x162|168x126|120x90");
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("showAds", "true");
		
		// The ad manager gets this MIDlet so it can hand control back; startMainApp runs only
		// after startMainApp is set true.
		VservManager start = new VservManager(this, configHashTable);
		start.showAtStart();
		//**************** END OF V-serv Code Integration*****************
	}


}
