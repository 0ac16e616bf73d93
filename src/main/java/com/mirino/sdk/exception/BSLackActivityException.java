/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.mirino.sdk.exception;

/**
 * Thrown when an SDK call is given no activity.
 */
public class BSLackActivityException extends Exception {

    public BSLackActivityException(String message) {
        super(message);
    }
}
