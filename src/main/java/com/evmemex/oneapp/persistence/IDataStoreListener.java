package com.evmemex.oneapp.persistence;

/**
 * An interface for a listener to IDataStore
 */
public interface IDataStoreListener {

    /**
     * Called when a tenant is upserted
     * @param tenantID the tenant that was updated
     */
    void onTenantUpdated(String tenantID);

    /**
     * Called when a new global data is set
     * @param key the key that was updated
     * @param value the value of the key
     */
    void onGlobalDataChange(String key, String value);

    /**
     * Called when a new user data is set
     * @param key the key that was updated
     * @param value the value of the key
     */
    void onUserDataChange(String key, String value);
}
