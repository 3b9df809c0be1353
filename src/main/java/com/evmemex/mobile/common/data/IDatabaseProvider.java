package com.evmemex.mobile.common.data;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Supplies the SQLCipher database in use. A database applied through applySystemProvidedDatabase
 * replaces the default one until clearSystemProvidedDatabase is called.
 */
public interface IDatabaseProvider {
    /**
     * Close the current database
     */
    void closeDatabase();

    /**
     * Get the current database
     * @return Current open database
     */
    SQLiteDatabase getDatabase();

    /*
     * Apply a system-provided database, rather than the default database.
     * @param database the system-provided database
     */
    void applySystemProvidedDatabase(SQLiteDatabase database);

    /**
     * Clear a system-provided database, using default behavior instead.
     */
    void clearSystemProvidedDatabase();

    /**
     * Release a system-provided database.
     * @param database the system-provided database
     * @return true if that database was successfully released
     */
    boolean releaseDatabase(SQLiteDatabase database);
}
