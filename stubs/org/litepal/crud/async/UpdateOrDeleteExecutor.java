/*
 * Stand-in for LitePal 1.x's UpdateOrDeleteExecutor.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<UpdateOrDeleteCallback, Integer> {

    public UpdateOrDeleteExecutor(Callable<Integer> task) {
        super(task);
    }

    @Override
    protected void deliver(UpdateOrDeleteCallback callback, Integer rowsAffected) {
        callback.onFinish(rowsAffected);
    }
}
