/*
 * A form that takes a player's name and email, prefilling both from the stored entry in
 * app.scoreTable. On OK with a non-empty name it copies the canvas score and the typed text into
 * its own fields, resets the menu canvas and frame task state, and shows the menu again. Cancel
 * only changes the menu state. insertScore writes the kept score and playerName into the table's
 * parallel score and name arrays.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SubmitScoreForm extends Form implements CommandListener
{
	private Ship240         app;

	private String          scoreData;	
	private String[]	    savedFields;
	private TextField       nameField, emailField;
	private Command         okCommand, cancelCommand;

	String email;
	String playerName;
	int score;
	boolean submitted;	

	SubmitScoreForm(Ship240 a) 
	{
		super("Submit your score");
		// Holds at most four parsed fields: index 0 fills the name field and index 1 the email
		// field.
		savedFields = new String[4];
		app=a;
		okCommand = new Command( "OK", Command.SCREEN, 1 );
		cancelCommand = new Command( "Cancel", Command.CANCEL, 1 );		
		nameField = new TextField("Your name:", "", 15, TextField.ANY);
		emailField = new TextField("Email:", "", 30, TextField.ANY);
			
		if(app.scoreTable.emptyEntry!=null && app.scoreTable.emptyEntry!="")		{	

			// stored entry is a sequence of fields each terminated by "::"
			scoreData=app.scoreTable.emptyEntry;
			int counter=0;
			// For "ann::a@b::" the loop stores "ann", then "a@b", and stops once no "::" remains.
			while(scoreData.indexOf("::")!=-1) {
				savedFields[counter]=scoreData.substring(0,scoreData.indexOf("::"));		
				scoreData=scoreData.substring(scoreData.indexOf("::")+2);
				counter++;
			}
			nameField.setString(savedFields[0]);
			emailField.setString(savedFields[1]);
			email=savedFields[1];
		}

		addCommand( okCommand );
		addCommand( cancelCommand );
		append(nameField);
		append(emailField);		
		setCommandListener( this );		
		// Without a stored entry both stay null until OK is pressed.
		playerName=savedFields[0];
		email=savedFields[1];

	}

	/**
	 * Places score into the descending table at the first slot it beats, with playerName beside
	 * it; if it beats none, nothing changes.
	 */
	final void insertScore() {	
		int i;

		for(i=0; i<app.scoreTable.scores.length; i++) {		

			if(app.scoreTable.scores[i]<app.scoreCanvas.score) {
				// Each pass moves slot i's value to j+1 and pulls j+1's old value into slot i.
				// With [50,40,30] and i=0 this gives [40,50,30], then [30,50,40]. The new score
				// then overwrites slot i, so the old last entry drops off.
				for(int j=i; j<app.scoreTable.scores.length-1;j++) {
					int tempScore = app.scoreTable.scores[j+1];
					String tempName = app.scoreTable.names[j+1];
					app.scoreTable.scores[j+1]=app.scoreTable.scores[i];
					app.scoreTable.names[j+1]=app.scoreTable.names[i];
					app.scoreTable.scores[i]=tempScore;
					app.scoreTable.names[i]=tempName;
				}
				app.scoreTable.scores[i]=app.scoreCanvas.score;
				app.scoreTable.names[i]=playerName;
				break;
			}
		}
	}	
	public final void commandAction( Command cmd, Displayable d ) 
	{
		if ( cmd == okCommand ) 
		{	
			// An empty name leaves the form on screen.
			if ( nameField.getString().length() != 0 )
			{				
				score=app.scoreCanvas.score;
				playerName=nameField.getString();
				email=emailField.getString();		
				app.mainCanvas.selectedIndex = 0;
				app.mainCanvas.state  = 60;
				app.gameTask.state=0;			
				app.display.setCurrent( app.mainCanvas );				
				return;
			} 

		} 
		else if ( cmd == cancelCommand )
		{			
			app.mainCanvas.state  = 2;
			app.display.setCurrent( app.mainCanvas );
		}

	}
}
