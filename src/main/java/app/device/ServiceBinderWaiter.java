/*
 * Turns the asynchronous ServiceConnection callback into a blocking call: onServiceConnected puts
 * the binder into a queue, and takeBinder waits on that queue until the binder arrives.
 */
package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderWaiter implements ServiceConnection {

    /**
     * Set by the first takeBinder call, so a second call sees true and throws.
     */
    public boolean bound = false;

    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    /**
    * @return binder of service
    * @throws IllegalStateException if invoked more than once
    */
    public IBinder takeBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        }
        bound = true;
        // Blocks the calling thread until onServiceConnected has queued a binder.
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        try {
            binderQueue.put(binder);
        } catch (InterruptedException e) {
            // The queue is unbounded; an interruption is ignored.
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
