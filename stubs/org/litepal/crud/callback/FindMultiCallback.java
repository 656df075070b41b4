/*
 * Stand-in for LitePal 1.x's FindMultiCallback (a generic method, as in 1.x).
 */
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> t);
}
