package com.cybetor.common.http.io;

import com.cybetor.common.entity.CommonResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * RxJava observer that splits each server result into success or error by its result code and maps
 * stream failures to error codes. Subclasses implement the two resulting callbacks.
 */
public abstract class SupportSubscriber<T extends CommonResult> implements Observer<T> {

    /**
     * Result code meaning success; IO also checks refresh responses against it.
     */
    static final int SUCCESS_CODE = 1;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t.getResCode() == SUCCESS_CODE) {
            _onSuccess(t);
        } else {
            _onError(t.getResCode(), t.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // HTTP failures pass on their status code.
        if (e instanceof HttpException) {
            _onError(((HttpException) e).code(), e.getMessage());
        } else {
            // Failures without an HTTP status, such as connection or parsing errors, report code
            // -1.
            _onError(-1, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void _onSuccess(T t);

    public abstract void _onError(int code, String msg);
}
