/*
 * Checked exception thrown by the persistence layer, keeping its message in its own field for
 * getMessage.
 */
package com.evmemex.oneapp.persistence;

public class PersistenceException extends Exception {
    String message;
    public PersistenceException(String message) {
        super();
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
