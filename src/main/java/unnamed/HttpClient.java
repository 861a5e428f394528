/*
 * Holds the state of one HTTP request: the connection, the timeout timer, the callback, the body,
 * user-facing error texts and the active and cancelled flags. It exposes that state through
 * package-level static accessors that RequestTask and TimeoutTask call with the owning client.
 * start launches a RequestTask on a new thread with a 60-second timeout. The task opens the
 * connection through openConnection, writes the body, and reports back through the
 * ResponseCallback. The class also carries isRecordStoreEmpty, a record store check used by
 * ContentRecord.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class HttpClient
{
    
    private Timer timer;
    private HttpConnection connection;
    private ResponseCallback callback;
    private String timeOutMessage = "Time out ";
    private String gprsUnavailableMessage = "GPRS not available ";
    private String retryLaterMessage = "Please try again later ";
    private String accessDeniedMessage = "Connection Access Not Permitted ";
    private String gprsSettingMessage = "Please check your GPRS setting ";
    private String interruptedMessage = "Connection Interrupted ";
    private String unknownErrorMessage = "Unknown Error ";
    private Thread workerThread;
    /**
     * start sets this to true, and RequestTask clears it at the top of each connection attempt, so
     * its loop opens one connection per start.
     */
    private boolean active = true;
    /**
     * Upper bound on connection attempts per run. RequestTask throws once its attempt counter goes
     * past this value.
     */
    private int maxIterations = 3;
    /**
     * When true, failures of the interrupted kind are not reported, and RequestTask resets the
     * flag to false.
     */
    private boolean cancelled = false;
    /**
     * Empty by default, so a request made without a setBody call writes zero bytes.
     */
    private byte[] body = new byte[0];

    public HttpClient(ResponseCallback callback)
    {
        // A callback is required because every outcome, success or failure, is delivered through
        // it.
        if(null == callback)
        {
            throw new IllegalArgumentException("you must provide callback for this class, dude");
        }

        this.callback = callback;
    }

    private HttpClient()
    {
    }

    public final void start(String url, String requestId, int count)
    {

       this.active = true;
       // Each call creates a fresh RequestTask and thread, with a 60-second timeout.
       this.workerThread = new Thread(new RequestTask(this, 60, url, requestId));
       this.workerThread.start();
    }

    // bytes sent as the request's body
    public final void setBody(byte[] body)
    {
        this.body = body;
    }

    /**
     * These static accessors take the client explicitly so the task classes in this package can
     * read and update its fields.
     */
    static byte[] getBody(HttpClient client)
    {
        return client.body;
    }

    static HttpConnection getConnection(HttpClient client)
    {
        return client.connection;
    }

    static ResponseCallback getCallback(HttpClient client)
    {
        return client.callback;
    }

    static String getTimeoutMessage(HttpClient client)
    {
        return client.timeOutMessage;
    }

    static void setTimer(HttpClient client, Timer timer)
    {
        client.timer = timer;
    }

    static boolean isActive(HttpClient client)
    {
        return client.active;
    }

    static int getMaxIterations(HttpClient client)
    {
        return client.maxIterations;
    }

    static void deactivate(HttpClient client, boolean value)
    {
        client.active = false;
    }

    // opens the connection and sets the request headers while the timeout task is scheduled
    static HttpConnection openConnection(HttpClient client, TimerTask task, long delay, String url) throws IOException
    {
        // READ_WRITE mode lets RequestTask open an output stream for the body.
        client.connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
        // The delay is in milliseconds. The timer is cancelled at the end of this method, so the
        // timeout covers only opening the connection and setting the headers, not writing the body
        // or reading the response.
        client.timer.schedule(task, delay);
        client.connection.setRequestMethod("GET");
        client.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        client.connection.setRequestProperty("Pragma", "no-cache");
        client.connection.setRequestProperty("Cache-Control", "no-store");
        // Each setRequestProperty call with the same key replaces the previous value, so the
        // Cache-Control header sent is max-age=0.
        client.connection.setRequestProperty("Cache-Control", "only-if-cached");
        client.connection.setRequestProperty("Cache-Control", "max-age=0");
        client.connection.setRequestProperty("Connection", "close");
        client.timer.cancel();
        // A cancelled Timer cannot be scheduled again. Setting the field to null tells
        // RequestTask's error handler there is nothing left to cancel.
        client.timer = null;
        return client.connection;
    }

    static void setConnection(HttpClient client, HttpConnection connection)
    {
        client.connection = connection;
    }

    static Timer getTimer(HttpClient client)
    {
        return client.timer;
    }

    static String getAccessDeniedMessage(HttpClient client)
    {
        return client.accessDeniedMessage;
    }

    static String getGprsUnavailableMessage(HttpClient client)
    {
        return client.gprsUnavailableMessage;
    }

    static String getRetryLaterMessage(HttpClient client)
    {
        return client.retryLaterMessage;
    }

    static boolean isCancelled(HttpClient client)
    {
        return client.cancelled;
    }

    static String getInterruptedMessage(HttpClient client)
    {
        return client.interruptedMessage;
    }

    static void clearCancelled(HttpClient client, boolean value)
    {
        client.cancelled = false;
    }

    static String getGprsSettingMessage(HttpClient client)
    {
        return client.gprsSettingMessage;
    }

    static String getUnknownErrorMessage(HttpClient client)
    {
        return client.unknownErrorMessage;
    }

    public static boolean isRecordStoreEmpty(String name)
    {
        boolean empty = false;
        RecordStore rs = null;
        try
        {
            // Passing false means a missing store raises RecordStoreNotFoundException instead of
            // being created.
            rs = RecordStore.openRecordStore(name, false);
            if(rs.getNumRecords() == 0)
                empty = true;
        }
        catch(RecordStoreException rse)
        {
            // a store that does not exist counts as empty
            if(rse instanceof RecordStoreNotFoundException)
                empty = true;
        }
        finally
        {
            try
            {
                if(null != rs)
                    rs.closeRecordStore();
            }
            catch(RecordStoreNotOpenException rsnoe)
            {
                rsnoe.printStackTrace();
            }
            catch(RecordStoreException rse)
            {
                rse.printStackTrace();
            }
        }
        // Any other RecordStoreException leaves the result false, so the caller treats the store
        // as holding data.
        return empty;
    }
   
}
