/*
 * Stand-in for LitePal 1.x's FindExecutor.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindCallback;

import java.util.concurrent.Callable;

public class FindExecutor extends AsyncExecutor<FindCallback, Object> {

    /**
     * The task starts as soon as this is built, while LitePal's executors start it only once
     * listen() is called.
     */
    public FindExecutor(Callable<Object> task) {
        super(task);
    }

    @Override
    protected void deliver(FindCallback callback, Object found) {
        callback.onFinish(found);
    }
}
