import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/*
 * The form shows up when someone submits scores
 * apart from submiting the scores it checks for the number
 * attempts. 
 * 
 */
public final class ScoreSubmitForm extends Form implements CommandListener
{
    private Ship240 game;
    private int attempts;
    private int score;
    private String playerName;
    private Command okCommand;
    private Command retryCommand;
    private Command cancelCommand;
    
    private int submitTicks;
    
    ScoreSubmitForm(Ship240 game)
    {
        super("Submit Points");
    	this.game = game;
        okCommand = new Command("OK",Command.SCREEN,1);
        retryCommand = new Command("Try Again",Command.SCREEN,1);
        cancelCommand = new Command("Cancel",Command.CANCEL,1);
        addCommand(cancelCommand);
        setCommandListener(this);
    }
    
    /*
     *  Counts ticks once a submission was requested and sends
     *  the score to the server when the tenth tick is reached
     */ 	
    final void submitScore()
    {
    	if(submitTicks > 0)
        {
        	submitTicks++;
        }
        if(submitTicks == 10)
        {
        	HttpConnection connection = null;
	        try
	        {
	            String serverAddress = "http://scores.example/backend/scoresubmission.asp?game=BattleShip&name=" + MenuCanvas.urlEncode(playerName.replace(' ','_')) + "&score=" +score + "&series=N240" + "&email=" + MenuCanvas.urlEncode(game.submitForm.email) + "&country=" + null;
	        	connection = (HttpConnection)Connector.open(serverAddress);
	            connection.getResponseCode();
            	
	            while(size() > 0)
	            {
	            	delete(size()-1);
	            }
	            
	            //remove all the commands
	            removeCommand(okCommand);
	            removeCommand(retryCommand);
	            
	            //back to new game form
		        game.mainCanvas.state = 2;
	            game.gameTask.state = 0;
	            game.display.setCurrent(game.mainCanvas);
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        	
	        	removeCommand(okCommand);
	        	addCommand(retryCommand);
	        	
	        	while(size() >= 1)
	            {
	            	delete(size()-1);
	            }
	            attempts = 0;
	            append("Connection Failed\n");
	        }
	        finally
	        {
	        	MenuCanvas.close(null, connection);
	        }
        }
    }
    
    /*
     * Handles the cancel, ok and retry commands
     */
    public final void commandAction(Command c, Displayable d)
    {
    	//cancel button pressed
    	if(c == cancelCommand)
        {
	    	while(size() > 0)
	        {
	        	delete(size()-1);
	        }
	    
	        //remove all the commands
	        removeCommand(okCommand);
	        removeCommand(retryCommand);
	        
	        attempts = 0;
	        
	        //back to new game form
	        game.mainCanvas.state = 2;
	        game.gameTask.state = 0;
	        game.display.setCurrent(game.mainCanvas);
        }
    	//submit score button pressed
    	else if(c == okCommand && ++attempts == 1)
        {
        	submitTicks = 1;
            append("Submiting your score please wait...");
        }
        else if(c == retryCommand && ++attempts == 1)
        {
        	submitTicks = 1;
        	
        	while(size() > 1)
            {
            	delete(size()-1);
            }
        	
        	append("Submiting your score please wait...");
        }
    }
    
    /*
     * Shows the score details and the ok command
     */ 
    final void showScoreResult(int score,String name)
    {
	    /*
	     *  keep score details required to send it to
	     *  the server later
	     */
    	this.score = score;
    	
    	submitTicks = 0;
        attempts = 0;
        
        playerName = new String(name);
	    
        //display the score and buttons
	    append(new StringBuffer("Name: ").append(name).append("\nEmail: ").append(game.submitForm.email).append("\nContry: ").append((String)null).append("\nScore: ").append(score).append("\n").toString());
	    addCommand(this.okCommand);
    }
}
