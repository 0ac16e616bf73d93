/*
 * Generic envelope for a server reply: a success flag, a message, an integer error code, a typed
 * payload and a free-form extra string, kept in public fields with accessors for most of them.
 */
package com.mirino.sdk.openbean;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public boolean success;
    public String message;
    public int error_code;
    public T result;
    public String extra;


    /**
     * The payload is held in the field result; getData and setData are its only accessors, and
     * extra has none.
     */
    public T getData() {
        return result;
    }

    public void setData(T data) {
        this.result = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The negation of success, so a response whose flag was never set counts as failed.
     */
    public boolean isFailed() {
        return !success;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }


    @Override
    public String toString() {
        return "BaseResponse{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", error_code=" + error_code +
                ", result=" + result +
                ", extra='" + extra + '\'' +
                '}';
    }
}
