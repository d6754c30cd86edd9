/*
 * Holds one request's parameters, keyed by Poller's Byte codes, and performs the request as a
 * blocking HTTP POST. send serializes params through Poller.serialize and writes them. For a 200
 * reply, Poller.parse fills the response table, which callers then read with getResponse. The
 * result is a status code: the server's return code on success, or 40, 42, 203 or 503 for local
 * and transport failures. Two static counters track the sends in progress and how far the current
 * send got.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/*
 * Represents an HTTP Request 
 */
public final class HttpRequest 
{
    private boolean expectBody = true;
    protected String url = null;
    /**
     * A later setParam with the same key replaces the earlier value.
     */
    Hashtable params = new Hashtable();
    /**
     * Filled by Poller.parse during send; it stays empty until a 200 reply with a body has been
     * read.
     */
    Hashtable response = new Hashtable();
    int status;
    byte operation;
    short requestId;
    static final byte[] headerMagic = {69,71,78,0x01,0x03,0x01,4,0x0,0,6};
    static final byte[] trailerBytes = {-3,0,0,0,0,2};
    /**
     * Shared by all requests: incremented as send starts and decremented in its finally block.
     */
    private static int activeRequests;
    /**
     * Reset to 0 at each send and bumped after every step that completes, so after a failure its
     * value shows how far the last send progressed.
     */
    private static int progressCounter;
    
    /**
     * Takes the next id from Poller.REQUEST_COUNTER by post-increment, wrapping from 32767 to
     * -32768. The token is stored as a SESSION_TOKEN parameter only when it is non-null.
     */
    public HttpRequest(String url1,byte[] token, byte operation) 
    {
        url = url1;
        this.operation = operation;
        this.requestId = Poller.REQUEST_COUNTER++;
        if(token != null)
        {
            this.setParam(Poller.SESSION_TOKEN, token);
        }
    }
    
    static
    {
        byte[] a = {-2,0,0,0,18,0,69,71,78,0,2,2,5,1,2,0,0,0,0,1,0,0,0,0};
    }

    public final void setParam(Byte key, Object o) 
    {
        this.params.put(key, o);
    }

    public final Object getResponse(Byte key)
    {
        return this.response.get(key);
    }

    public final int send() 
    {
        status = 0;
        HttpConnection connection = null;
        Object o = null;
        OutputStream stream = null;
        InputStream iStream = null;
        int bytes = 0;
        
        // Without a URL nothing is opened and status 40 is returned.
        if (url == null) 
        {   
        status = 40;
            return status;
        } 
        else 
        {
            activeRequests++;
            progressCounter = 0;
            byte[] m;
            try 
            {
            	connection = (HttpConnection) Connector.open(url);
             
                ++progressCounter;
             	// The body is built from params together with the operation code and the request
             	// id.
             	m = Poller.serialize(this.params, false, this.operation, this.requestId);
           
                ++progressCounter;
                connection.setRequestMethod("POST");
                // Content-Length is the exact serialized size and is set before the output stream
                // is opened.
                connection.setRequestProperty("Content-Length", Integer.toString(m.length));
                if(Poller.KEEP_ALIVE)
                {
                    connection.setRequestProperty("Connection","Keep-Alive");
                }
                
                ++progressCounter;
                stream = ((OutputConnection)connection).openOutputStream();
                ++progressCounter;
                stream.write(m);
            
                // This is the time of the write; the round trip below is measured from here to the
                // response code.
                NetworkStats.lastRequestTime = System.currentTimeMillis();
                NetworkStats.bytesTransferred += m.length;
            
                ++progressCounter;
                int responseCode = connection.getResponseCode();
                // Stored as a short, so only round trips up to 32767 ms keep their value.
                Poller.LAST_ROUND_TRIP = (short)(System.currentTimeMillis() - NetworkStats.lastRequestTime);
            
                ++progressCounter;
             
                if(responseCode == 200)
                {
                    // When no body is expected, a 200 returns 0 at once. The finally block still
                    // closes everything, and the return-code lookup below is skipped.
                    if (!expectBody) 
                    {
                    status = 0;
                    return 0;
                    } 
                    else 
                    {
                         ++progressCounter;
                                    
                        int contentLength = (int) ((ContentConnection)connection).getLength();
                        // -1 when the reply has no length
                        NetworkStats.bytesTransferred += Math.max(contentLength, 0);
                        iStream = ((InputConnection)connection).openInputStream();
                    
                        Poller.parse(iStream,this.response,true);
                  
                        ++progressCounter;
                    }
                }
                else if(responseCode == 503) 
                {
              
                    status = 503;
                } 
                else 
                {
                    // Any status other than 200 or 503 is reported as 42, the same code used for
                    // an I/O failure.
                    status = 42;
                }
            }
            catch(SecurityException e)
            {
                
                // Connector.open or later calls throw SecurityException when the platform refuses
                // network access; this is reported as 203.
                status = 203;
            }
            catch (IOException ioe) 
            {         
                status = 42;
            }
            
            finally 
            {
                ++progressCounter;

                try 
                {
                
                    // Streams are closed before the connection. Errors while closing are ignored,
                    // so they cannot replace the status.
                    if (iStream != null) 
                    {
                        iStream.close();
                    }
                    if (stream != null) 
                    {
                        stream.close();
                    }
                } 
                catch (IOException err) 
                {
                }

                try 
                {
                  
                    if (connection != null) 
                    {
                        ((Connection) connection).close();
                    }
                    activeRequests--;
                } 
                catch (IOException err) 
                {}
        }
                // A transport success is replaced by the server's RETURN_CODE, so 0 comes back
                // only when the server itself reports 0. A 200 reply must therefore carry that
                // code.
                if(status == 0)
                    {
                    status = ((Integer)response.get(Poller.RETURN_CODE)).intValue();
                    }
                    return status;
            
        }
    }
}
