/*
 * Runs one HTTP exchange on its own thread for an HttpClient. It opens the connection, guarded by
 * a TimeoutTask, writes the client's body, reads the whole response into memory, and passes it to
 * onResponse with the request ID. Every failure is caught in run and mapped to one callback method
 * and one of the client's message strings. Most state lives in the owner and is reached through
 * HttpClient's static accessors, so this task and TimeoutTask see the same connection.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;

final class RequestTask
    implements Runnable
{
    /**
     * Package-visible so that TimeoutTask can reach the same client.
     */
    final HttpClient owner;
    private final int timeoutSeconds;
    private final String url;
    private final String requestId;
    private OutputStream output;
    /**
     * Counts response bytes and is reset to 0 before each read.
     */
    private int bytesRead;

    RequestTask(HttpClient owner, int timeoutSeconds, String url, String requestId)
    {
        super();
        this.owner = owner;
        this.timeoutSeconds = timeoutSeconds;
        this.url = url;
        this.requestId = requestId;
        output = null;
        bytesRead = 0;
    }

    public final void run()
    {
        try
        {
            // A TimerTask can be scheduled only once, which fits the single open the loop normally
            // performs per run.
            TimeoutTask task = new TimeoutTask(this);
            HttpClient.setTimer(owner, new Timer());
            int repeats = 0;
            // (re)open the connection while the client is active, then read the response
            do
            {
                // start sets active to true, so the first pass opens a connection and clears the
                // flag. The second pass sees false and breaks, giving one connection per run.
                if(!HttpClient.isActive(owner))
                    break;
                repeats++;
                // With maxIterations at 3, a fourth pass throws. Its message then reaches
                // onInterrupted, prefixed by the unknown-error text.
                if(repeats > HttpClient.getMaxIterations(owner))
                    throw new Exception("Too many Iterations");
                HttpClient.deactivate(owner, false);
                // Closes any connection or stream left over from an earlier pass before reopening.
                if(HttpClient.getConnection(owner) != null)
                    HttpClient.getConnection(owner).close();
                if(output != null)
                    output.close();

                // Example: the 60 passed by start gives 60000 ms, and a zero or negative value
                // falls back to the same 60000.
                long delay = timeoutSeconds <= 0 ? 60000 : timeoutSeconds * 1000;
                HttpClient.setConnection(owner, HttpClient.openConnection(owner, task, delay, url));

                try
                {
                    // The body is written before the response is read. The stream is closed and
                    // set to null in finally so that later code does not reuse it.
                    output = HttpClient.getConnection(owner).openOutputStream();
                    output.write(HttpClient.getBody(owner));
                    output.flush();
                }
                finally
                {
                    try
                    {
                        if(output != null)
                        {
                            output.close();
                            output = null;
                        }
                    }
                    catch(Exception closeError)
                    {
                        // A failed close is only logged, so it cannot hide the outcome of the
                        // write.
                        System.out.println("error : " + closeError.getMessage());

                    }
                }
            } while( true );
            
            InputStream input = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try
            {
                input = HttpClient.getConnection(owner).openInputStream();
                // A null stream is turned into an IOException so it goes through the general error
                // branch.
                if(input == null)
                    throw new IOException("No response, maybe interrupted");
                
                bytesRead = 0;
                // Reads one byte at a time until -1 marks the end of the response, buffering the
                // whole body in memory before the callback.
                do
                {
                   
                    int read;
                    if((read = input.read()) == -1)
                        break;
                    baos.write(read);
                    bytesRead++;
                    
                } while(true);
                
                
                byte[] response = baos.toByteArray();
                
				// onResponse is called on this worker thread.
				HttpClient.getCallback(owner).onResponse(requestId, response);

            }
            finally
            {
                try
                {
                    if(input != null)
                        input.close();
                    // The connection is closed and cleared even after a failed read, so the owner
                    // never keeps a used connection.
                    if(HttpClient.getConnection(owner) != null)
                    {
                        HttpClient.getConnection(owner).close();
                        HttpClient.setConnection(owner, null);
                    }
                }
                catch(IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }
        catch(Exception exception)
        {
            // The timer is still set only if the failure happened before openConnection finished.
            // Cancelling it here stops a late onTimeout.
            if(HttpClient.getTimer(owner) != null)
            {
                HttpClient.getTimer(owner).cancel();
                HttpClient.setTimer(owner, null);
            }

            // Mapping: SecurityException goes to onSecurityError, ConnectionNotFoundException to
            // onConnectionNotFound, and EOFException to onUnknownError with the retry-later text.
            if((exception instanceof SecurityException))
            {
                HttpClient.getCallback(owner).onSecurityError(HttpClient.getAccessDeniedMessage(owner));
            }
            else if((exception instanceof ConnectionNotFoundException))
            {
                HttpClient.getCallback(owner).onConnectionNotFound(HttpClient.getGprsUnavailableMessage(owner));
            }
            else if((exception instanceof EOFException))
            {
                HttpClient.getCallback(owner).onUnknownError(HttpClient.getRetryLaterMessage(owner));
            }
            else if((exception instanceof InterruptedException))
            {
                // When the client is marked cancelled, the failure is not reported and the flag is
                // reset for the next request.
                if(!HttpClient.isCancelled(owner))
                {
                    HttpClient.getCallback(owner).onInterrupted(HttpClient.getInterruptedMessage(owner));
                }
                else
                {
                    HttpClient.clearCancelled(owner, false);
                }
            }
            else if((exception instanceof NullPointerException))
            {
            	if(!HttpClient.isCancelled(owner))
                {
                    HttpClient.getCallback(owner).onInterrupted(HttpClient.getInterruptedMessage(owner));
                }
                else
                {
                    HttpClient.clearCancelled(owner, false);
                }
            }   
            else
            {
                exception.printStackTrace();

                // An exception without a message is reported through onGeneralError with the
                // GPRS-settings text. Otherwise its message is appended to the unknown-error text
                // and sent through onInterrupted.
                String error = exception.getMessage();
                if(error == null)
                {
                    HttpClient.getCallback(owner).onGeneralError(HttpClient.getGprsSettingMessage(owner));
                }
                else
                {
                    HttpClient.getCallback(owner).onInterrupted(HttpClient.getUnknownErrorMessage(owner)+exception.getMessage());
                }
            }
        }
    }
}
