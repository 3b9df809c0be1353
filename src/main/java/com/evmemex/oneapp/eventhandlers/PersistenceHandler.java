/*
 * Base for handlers that use the data store. Setting the persistence manager also caches its data
 * store, which subclasses use in doHandleEvent.
 */
package com.evmemex.oneapp.eventhandlers;

import com.evmemex.oneapp.persistence.IDataStore;
import com.evmemex.oneapp.persistence.PersistenceMgr;

public abstract class PersistenceHandler extends BaseHandler {

    protected IDataStore dataStore;

    @Override
    public void setPersistenceMgr(PersistenceMgr persistenceMgr) {
        super.setPersistenceMgr(persistenceMgr);
        dataStore = persistenceMgr.getDataStore();
    }


}
