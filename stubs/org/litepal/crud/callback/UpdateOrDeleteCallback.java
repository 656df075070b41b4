/*
 * Stand-in for LitePal 1.x's UpdateOrDeleteCallback.
 */
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
