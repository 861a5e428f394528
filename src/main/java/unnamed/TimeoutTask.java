/*
 * Fires on the client's timer thread when opening a connection outlasts the delay. It closes the
 * owner's current connection, ignoring close errors, and calls onTimeout with the client's timeout
 * message.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;

final class TimeoutTask extends TimerTask
{
    private RequestTask requestTask;

    TimeoutTask(RequestTask requestTask)
    {
        super();
        this.requestTask = requestTask;
    }

    public final void run()
    {
        if(HttpClient.getConnection(requestTask.owner) != null) {
            try
            {
                HttpClient.getConnection(requestTask.owner).close();
            } catch(IOException ignored){}
        }

        HttpClient.getCallback(requestTask.owner).onTimeout(HttpClient.getTimeoutMessage(requestTask.owner));
    }
}
