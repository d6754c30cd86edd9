/*
 * Loads and saves five name and score pairs, plus an extra text, a stage, kills and hits value, as
 * one UTF string in record 1 of a device record store. The constructor reads that string and
 * parses it into the fields. The fields keep their defaults when nothing is stored or parsing
 * fails. save writes them back in the same layout. Each operation opens the store and closes it
 * again through closeStore, and all storage errors are ignored, so callers get no failure signal.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PlayerRecords	
{    
	private RecordStore recordStore = null;
    private String savedData;

    /**
     * Defaults used until a stored record is parsed.
     */
    String[] names = {"A","B","C","D","E"};
    int[] scores = new int[5];
    String emptyEntry = "::::::";
    int stage;
    int kills;
    int hits;
    
    PlayerRecords()
    {
    	try
    	{
			recordStore = RecordStore.openRecordStore("BattleShip",true);
			if(recordStore != null && recordStore.getNumRecords() != 0)
			{
				byte[] bytes;
				ByteArrayInputStream bais = null;
				DataInputStream dis = null;				
				// Only record 1 is read, matching the single record that save writes.
				bytes = recordStore.getRecord(1);
				bais = new ByteArrayInputStream(bytes);
                dis = new DataInputStream(bais);	                
                savedData = dis.readUTF();
                
                dis.close();
                bais.close();
			}
    	}
        catch (Exception e)
        {
        }
        finally
        {
        	closeStore();
        }
        // The layout is
        // name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%text<stage>kills[hits].
        // Each field is cut out between the first occurrences of its markers. For example,
        // "Ann@120/..." gives names[0] "Ann" and scores[0] 120. A name containing a marker
        // character shifts the later cuts.
        if(savedData != null && !savedData.equals(""))
        {
            try
            {
            	// Fields are assigned in order. If one fails to parse, the fields before it keep
            	// their stored values and the rest keep their defaults.
            	names[0] = savedData.substring(0,savedData.indexOf('@'));
            	scores[0] = Integer.parseInt(savedData.substring(savedData.indexOf('@') + 1, savedData.indexOf('/')));
				
            	names[1] = savedData.substring(savedData.indexOf('/') + 1, savedData.indexOf('*'));
	            scores[1] = Integer.parseInt(savedData.substring(savedData.indexOf('*') + 1, savedData.indexOf('~')));

            	names[2] = savedData.substring(savedData.indexOf('~') + 1, savedData.indexOf('^'));
	            scores[2] = Integer.parseInt(savedData.substring(savedData.indexOf('^') + 1, savedData.indexOf('(')));
				
            	names[3] = savedData.substring(savedData.indexOf('(') + 1, savedData.indexOf(')'));
            	scores[3] = Integer.parseInt(savedData.substring(savedData.indexOf(')') + 1, savedData.indexOf('!')));
	            
            	names[4] = savedData.substring(savedData.indexOf('!') + 1, savedData.indexOf('#'));
            	scores[4] = Integer.parseInt(savedData.substring(savedData.indexOf('#') + 1, savedData.indexOf('%')));
	            
            	emptyEntry = savedData.substring(savedData.indexOf('%') + 1, savedData.indexOf('<'));
            	stage = Integer.parseInt(savedData.substring(savedData.indexOf('<') + 1, savedData.indexOf('>')));
            	kills = Integer.parseInt(savedData.substring(savedData.indexOf('>') + 1, savedData.indexOf('[')));
            	hits = Integer.parseInt(savedData.substring(savedData.indexOf('[') + 1, savedData.indexOf(']')));
            }
            catch(Exception e)
            {
            }
        }
    }

    /*
     * Save all the records
     */
    public final void save()
    {
    	try
    	{
			recordStore = RecordStore.openRecordStore("BattleShip",true);
			
			try
	        {
				// Must keep the same marker order that the constructor parses.
				String recsString = new StringBuffer(String.valueOf(names[0])).append('@').append(scores[0]).append('/').append(names[1]).append('*').append(scores[1]).append('~').append(names[2]).append('^').append(scores[2]).append('(').append(names[3]).append(')').append(scores[3]).append('!').append(names[4]).append('#').append(scores[4]).append('%').append(emptyEntry).append('<').append(stage).append('>').append(kills).append('[').append(hits).append(']').toString();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            DataOutputStream dos = new DataOutputStream(baos);
	            dos.writeUTF(recsString);
	            byte[] recordBytes = baos.toByteArray();
	            
	            //no record stored yet: add one
	            if(recordStore == null || recordStore.getNumRecords() == 0)
	            {
	            	// The first record added to a store gets id 1, which the constructor and later
	            	// saves rely on.
	            	recordStore.addRecord(recordBytes,0,recordBytes.length);
	            }
	            //records exist just update the record
	            else
	            {
	            	recordStore.setRecord(1,recordBytes,0,recordBytes.length);	            	
	            }
	            //cleanup
	            dos.close();
	            baos.close();
	        }
	        catch (IOException e)
	        {
	        	// Write errors become a RecordStoreException so the outer catch swallows them too;
	        	// the store is still closed in finally.
	        	throw new RecordStoreException();
	        }
    	}
        catch (RecordStoreException e)
        {
        }
        finally
        {
        	closeStore();
        }
    }

    /*
     * Closes the store opened by the constructor or save, also when reading or writing failed
     */
    private void closeStore()
    {
    	try
    	{
    		// Any exception here is ignored, including the one raised when the store was never
    		// opened.
    		recordStore.closeRecordStore();
    	}
    	catch (Exception e)
    	{
    	}
    }
}
