package net.sqlcipher.database;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.persistence.IDataStore;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.persistence.SQLiteDataStore;
import com.evmemex.oneapp.persistence.Tenant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The shell's data store (SQLiteDataStore on the SQLCipher classes, which hand on to Android's SQLite) keeps the
 * modules and the current tenant in its database file: they read back after the database is closed and reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreHandOnTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Test
    public void modulesAndTenantReadBackAfterTheDatabaseIsReopened() throws Exception {
        IDataStore store = PersistenceMgr.getInstance(ApplicationProvider.getApplicationContext()).getDataStore();
        store.saveModuleJSON("dim", "{\"v\":1}");
        // A second save of the same module updates its row in place.
        store.saveModuleJSON("dim", "{\"v\":2}");
        // Only products already saved as modules are linked to the tenant.
        store.upsertTenant("acme", "{\"name\":\"Acme\"}", Arrays.asList("dim", "absent"));

        ((SQLiteDataStore) store).closeDatabase();

        assertEquals("{\"v\":2}", store.getModuleJSON("dim"));
        Tenant tenant = store.getCurrentTenant();
        assertEquals("acme", tenant.name);
        assertEquals("{\"name\":\"Acme\"}", tenant.attributes);
        assertEquals(Collections.singletonList("dim"), tenant.productNames);
    }
}
