/*
 * A checked exception with only a message, so callers must catch or declare it.
 */
package com.mirino.sdk.exception;

/**
 * Thrown when an SDK call comes before init.
 */
public class BSNotInitException extends Exception {

    public BSNotInitException(String message) {
        super(message);
    }
}
