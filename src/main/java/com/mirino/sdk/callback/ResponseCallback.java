/*
 * HttpClient calls getType to read the reply, then calls onFinish on the main thread followed by
 * either onResponse or onError. Those forward to onSuccess or onFailure, and onFailure only logs
 * unless it is overridden.
 */
package com.mirino.sdk.callback;

import com.mirino.sdk.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the reply of one request on the main thread. The reply's JSON is read into T, the type
 * argument that the subclass gives.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T data);

    /** Called on the main thread when the request ends, before its reply or error is handed on. */
    public void onFinish() {
    }

    /** A reply was read; hands it to onSuccess. */
    public void onResponse(T data) {
        onSuccess(data);
    }

    /** The request or the reading of its reply failed; hands it to onFailure. */
    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
        LogUtils.error("ResponseCallback", "request failed", e);
    }

    /**
     * Walks up from the runtime class until the class's generic superclass is parameterized or its
     * superclass is ResponseCallback, then takes the first type argument. Example: an anonymous
     * ResponseCallback<BaseResponse<X>> stops at once and yields BaseResponse<X>, and an anonymous
     * LoadingDialogCallback<Y> yields Y. The callback must therefore be a subclass with a concrete
     * type argument, or the cast to ParameterizedType fails.
     */
    public Type getType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != ResponseCallback.class
                && !(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
