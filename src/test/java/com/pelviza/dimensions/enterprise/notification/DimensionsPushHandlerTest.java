package com.pelviza.dimensions.enterprise.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.evmemex.mobile.common.notification.push.handlers.IPushHandler;
import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.modules.metadata.AppModuleMgr;
import com.evmemex.oneapp.notification.NotificationUtils;
import com.evmemex.oneapp.notification.push.handlers.PushHandlerFactory;
import com.evmemex.oneapp.persistence.IDataStore;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.utils.Base64;
import com.pelviza.dimensions.enterprise.notification.push.handlers.DimensionsPushHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DimensionsPushHandlerTest {

    @Rule
    public FreshStart fresh = new FreshStart();

    private final Application context = ApplicationProvider.getApplicationContext();

    @Test
    public void aPushForTheDimensionsModuleIsShownByItsHandler() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A signed-in user of a tenant with the dimensions product
        IDataStore store = PersistenceMgr.getInstance(context).getDataStore();
        store.upsertTenant("acme", "{}", Collections.singletonList("dimensions"));
        store.upsertUser(store.getTenantID("acme"), System.currentTimeMillis(), "dim-1", null, null);
        store.setUserData(AppModuleMgr.KEY_COMMON_ACTIVE_PRODUCTS, new Base64().encode("dimensions"));

        IPushHandler handler = PushHandlerFactory.INSTANCE.getHandler("dimensions", store, context);
        assertTrue("the module descriptor names the push handler", handler instanceof DimensionsPushHandler);

        Map<String, String> data = new HashMap<>();
        data.put("source-product", "dimensions");
        data.put("title", "Shift swap approved");
        data.put("body", "Your swap for Friday was approved.");
        handler.parseAndDisplayPushNotification(context, data, new NotificationUtils(store));

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Shift swap approved", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your swap for Friday was approved.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
