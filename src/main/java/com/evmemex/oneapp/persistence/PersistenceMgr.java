/*
 * Gives shared access to one IDataStore. The first getInstance call with no store set builds one
 * from SQLiteDataStore.getInstance with a fresh Base64 encoder, later calls return the same
 * manager, and setDataStore replaces the store returned by getDataStore.
 */
package com.evmemex.oneapp.persistence;

import android.content.Context;

import com.evmemex.oneapp.utils.Base64;

public class PersistenceMgr {
    private static IDataStore dataStore;
    private static final PersistenceMgr instance = new PersistenceMgr();

    public static synchronized PersistenceMgr getInstance(Context ctx) {
        if (dataStore == null) {

            Base64 encoder = new Base64();

            SQLiteDataStore store = SQLiteDataStore.getInstance(ctx);
            store.setEncoder(encoder);

            setDataStore(store);
        }
        return instance;
    }

    public static void setDataStore(IDataStore ds) {
        dataStore = ds;
    }

    public IDataStore getDataStore() {
        return dataStore;
    }
}
