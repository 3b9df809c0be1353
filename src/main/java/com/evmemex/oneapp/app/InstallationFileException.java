/*
 * Unchecked wrapper that getId throws around any installation-file failure.
 */
package com.evmemex.oneapp.app;

public class InstallationFileException extends RuntimeException {

    public InstallationFileException(Exception e) {
        super(e);
    }
}
