/*
 * Stand-in for LitePal 1.x's AsyncExecutor: runs a database task on a background thread (one worker,
 * so tasks keep their order) and hands the result to the callback given to listen() on the main thread.
 * The task runs whether or not listen() is called; a callback given after it finished still gets the result.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor<C, R> {

    private static final Executor sWorker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "litepal-async");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private C mCallback;
    private R mResult;
    private boolean mDone;

    /**
     * The task runs at once on the one shared worker; LitePal starts each task on its own thread,
     * and only when listen() is called.
     */
    protected AsyncExecutor(Callable<R> task) {
        sWorker.execute(() -> {
            R result;
            try {
                result = task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            synchronized (this) {
                mResult = result;
                mDone = true;
                post();
            }
        });
    }

    public synchronized void listen(C callback) {
        mCallback = callback;
        post();
    }

    private void post() {
        if (mDone && mCallback != null) {
            C callback = mCallback;
            R result = mResult;
            sMainHandler.post(() -> deliver(callback, result));
        }
    }

    protected abstract void deliver(C callback, R result);
}
