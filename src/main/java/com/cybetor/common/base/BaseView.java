/*
 * Callbacks a presenter uses to toggle a waiting state and report errors.
 */
package com.cybetor.common.base;

public interface BaseView {
    void showWaiting();

    void dismissWaiting();

    void showErrorTip(int errorCode, String errorMsg);

}
