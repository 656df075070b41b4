/*
 * Stand-in for LitePal 1.x's SaveExecutor.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<SaveCallback, Boolean> {

    public SaveExecutor(Callable<Boolean> task) {
        super(task);
    }

    @Override
    protected void deliver(SaveCallback callback, Boolean success) {
        callback.onFinish(success);
    }
}
