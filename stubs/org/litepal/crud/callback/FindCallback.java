/*
 * Stand-in for LitePal 1.x's FindCallback (a generic method, as in 1.x).
 */
package org.litepal.crud.callback;

public interface FindCallback {
    <T> void onFinish(T t);
}
