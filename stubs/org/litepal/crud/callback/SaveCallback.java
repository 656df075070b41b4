/*
 * Stand-in for LitePal 1.x's SaveCallback.
 */
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
