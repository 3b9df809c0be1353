/*
 * Robolectric tests that drive the WifiLocation plugin's performCommand through a DimTestSupport
 * Shell and check the JSON reply. Each test first sets which location permissions are held. It
 * then calls connectedTo to fake the Wi-Fi feature and the connection info on the shadowed
 * WifiManager, and sends READ_WIFI. The helper value unwraps the nested result that each wifi
 * outcome carries.
 */
package com.pelviza.dimensions.enterprise.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.test.core.app.ApplicationProvider;

import com.evmemex.oneapp.FreshStart;
import com.pelviza.dimensions.enterprise.DimTestSupport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiLocationTest {

    /**
     * FreshStart is the outer rule, so it wraps DimTestSupport: it starts before it and finishes
     * after it.
     */
    @Rule
    public RuleChain fresh = RuleChain.outerRule(new FreshStart()).around(new DimTestSupport());

    private final Application context = ApplicationProvider.getApplicationContext();
    /**
     * The one read request the plugin accepts. It is passed as the single argument of
     * performCommand.
     */
    private static final String READ_WIFI = "{\"type\":\"READ\",\"action\":\"WIFI_LOC\"}";

    /**
     * Sets the connection before building the Shell, so the plugin reads this SSID and BSSID when
     * the command runs. In the loop below, each call replaces the previous connection info.
     */
    private DimTestSupport.Shell connectedTo(String ssid, String bssid) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return new DimTestSupport.Shell(DimTestSupport.hostActivity());
    }

    /**
     * Every wifi outcome, error statuses included, comes back as a reply whose status is true. Its
     * "value" field is a JSON string with its own status, ssid and bssid.
     */
    private static JSONObject value(DimTestSupport.Replies replies) throws Exception {
        JSONObject reply = replies.last();
        assertTrue("wifi outcomes are successful reads", reply.getBoolean("status"));
        return new JSONObject(reply.getString("value"));
    }

    @Test
    public void readsTheConnectedNetworkWithItsBssidNormalised() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This BSSID mixes one- and two-digit groups, mixed case and hyphens. The expected
        // "0a:0b:0c:dd:ee:0f" shows each group padded to two lowercase hex digits and joined by
        // colons.
        DimTestSupport.Shell shell = connectedTo("Office", "A-B-0C-dd-EE-f");
        JSONObject wifi = value(shell.exec("WifiLocation", "performCommand", READ_WIFI));
        assertEquals("ok", wifi.getString("status"));
        assertEquals("Office", wifi.getString("ssid"));
        assertEquals("0a:0b:0c:dd:ee:0f", wifi.getString("bssid"));
    }

    @Test
    public void unusableBssidsGiveTheirStatusWithoutNetworkDetails() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each case pairs a BSSID with its expected status. "2:0:0:0:0:0" has six groups yet still
        // gets no-location. Five groups, or a three-digit group, fail normalisation. An empty
        // BSSID counts as no network.
        String[][] cases = {
                {"2:0:0:0:0:0", "wifi-err-no-location"},
                {"aa:bb:cc:dd:ee", "wifi-err-normalize"},
                {"aa:bb:cc:dd:ee:fff", "wifi-err-normalize"},
                {"", "wifi-err-no-network"},
        };
        for (String[] c : cases) {
            JSONObject wifi = value(connectedTo("Office", c[0]).exec("WifiLocation", "performCommand", READ_WIFI));
            // The BSSID is used as the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], wifi.getString("status"));
            assertEquals("", wifi.getString("ssid"));
            assertEquals("", wifi.getString("bssid"));
        }
    }

    @Test
    public void deniedLocationAndBadArgumentsAreReportedInTheReply() throws Exception {
        DimTestSupport.Shell shell = connectedTo("Office", "aa:bb:cc:dd:ee:ff");
        DimTestSupport.Replies replies = shell.exec("WifiLocation", "performCommand", READ_WIFI);
        // No permission is granted in this test, so the plugin sends nothing until a permission
        // result arrives.
        assertTrue("the read waits for the permission prompt", replies.results.isEmpty());
        // Hands the denial straight to the plugin with its own REQUEST_CODE, with both location
        // permissions denied.
        shell.webView.getPluginManager().getPlugin("WifiLocation").onRequestPermissionResult(
                WifiLocation.REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("wifi-err-location-denied", value(replies).getString("status"));

        // A type other than READ fails the reply itself, with status false and a message, unlike
        // the wifi outcomes above.
        JSONObject wrong = shell.exec("WifiLocation", "performCommand", "{\"type\":\"WRITE\",\"action\":\"WIFI_LOC\"}").last();
        assertEquals(false, wrong.getBoolean("status"));
        assertEquals("Wrong command arguments", wrong.getString("msg"));
    }

    @Test
    public void approximateLocationAloneIsEnoughToRead() throws Exception {
        DimTestSupport.Shell shell = connectedTo("Office", "aa:bb:cc:dd:ee:ff");
        DimTestSupport.Replies replies = shell.exec("WifiLocation", "performCommand", READ_WIFI);
        // In the prompt the user allows approximate location and turns down precise
        ShadowActivity.PermissionsRequest asked = shadowOf(shell.host).getLastRequestedPermission();
        // The grant goes into the shadow before the result is delivered, so any permission check
        // made while handling the result sees coarse location as held.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Routes the result through Cordova with the request code and permissions the plugin
        // actually asked for. The first permission is granted and the second denied.
        shell.cordova().onRequestPermissionResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("ok", value(replies).getString("status"));
    }
}
