/*
 * Stand-in for LitePal 1.x's FindMultiExecutor.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor extends AsyncExecutor<FindMultiCallback, List<?>> {

    public FindMultiExecutor(Callable<List<?>> task) {
        super(task);
    }

    @Override
    protected void deliver(FindMultiCallback callback, List<?> found) {
        callback.onFinish(found);
    }
}
