package com.evmemex.oneapp.utils.dev;

/**
 * Contract to implement.
 */
public interface DevDialog {
    /**
     * Each dialog builds and displays itself when this is called.
     */
    void show();
}
