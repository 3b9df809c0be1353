/*
 * Contract for the app's local persistence: global, user, tenant, module and log records, plus a
 * dump of all tables as Table snapshots. The default methods build "property" access on top of the
 * global data methods, so device and global properties read and write the same entries.
 */
package com.evmemex.oneapp.persistence;

import com.evmemex.mobile.common.data.IDatabaseMgr;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.logging.OneAppLogEntry;

import java.util.List;

public interface IDataStore extends IDatabaseMgr {
    void setListener(IDataStoreListener listener);

    /**
     * Plain snapshot of one table, used as the element type of dump: a name, its column names, and
     * each row as a list of strings.
     */
    class Table {
        public List<String> columnNames;
        public String name;
        public List<List<String>> rows;

        public Table() {
        }

        public Table(String name, String[] columnNames, List<List<String>> rows) {
            this.name = name;
            // Arrays.asList returns a fixed-size list backed by the given array, so columnNames
            // cannot grow or shrink.
            this.columnNames = java.util.Arrays.asList(columnNames);
            this.rows = rows;
        }
    }

    List<Table> dump();

    String getCurrentUser() throws PersistenceException;

    void setGlobalData(String key, String value);

    String getGlobalData(String key);

    void deleteGlobalData(String key) throws PersistenceException;

    void setUserData(String key, String value) throws PersistenceException;

    String getUserData(String key) throws PersistenceException;

    void deleteUserData(String key) throws PersistenceException;

    List<String> getTenantProducts(String tenantName);

    void upsertTenant(String tenantName, String attributesJSON, List<String> products) throws PersistenceException;

    Tenant getCurrentTenant() throws PersistenceException;

    void upsertUser(int tenantID, long loginTimeMS, String dimensionsID, String proID, String talkID) throws PersistenceException;

    void saveLogMessage(OneAppLogEntry logEntry, int logLevel);

    void deleteLogMessages(long id);

    void deleteLogMessages(List<Long> ids);

    List<OneAppLogEntry> getAllLogMessages();

    String getTenant(String tenantName);

    int getTenantID(String tenantName);

    int getCurrentUserID();

    int getModuleCount();

    String getModuleJSON(String moduleName);

    List<String> getModuleNames();

    void saveModuleJSON(String moduleName, String json);

    void saveData(String key, String value);

    String getData(String key);

    /**
     * Global properties are a thin alias over setGlobalData, with no extra handling on writes.
     */
    default void setGlobalProperty(String key, String value) {
        setGlobalData(key, value);
    }

    default String getGlobalProperty(String key) {
        // A missing key comes back as an empty string instead of null, so callers cannot tell an
        // absent key from a stored empty value.
        String globalData = getGlobalData(key);
        return globalData == null ? "" : globalData;
    }

    default void deleteGlobalProperty(String key) {
        // A PersistenceException is logged with the key and swallowed, so callers of this default
        // never see a delete failure.
        try {
            deleteGlobalData(key);
        } catch(PersistenceException e) {
            LogFactory.getInstance().getLogger().e("Issue deleting global data for key: " + key, e);
        }
    }

    /**
     * Device properties delegate to the global property methods, so a device key and a global key
     * with the same name are the same entry.
     */
    default void setDeviceProperty(String key, String value) {
        setGlobalProperty(key, value);
    }
    default String getDeviceProperty(String key) {
        return getGlobalProperty(key);
    }
    default void deleteDeviceProperty(String key) {
        deleteGlobalProperty(key);
    }
}
