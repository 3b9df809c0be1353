/*
 * Reacts to connectivity changes reported by the nonet Monitor. Every reported status is recorded
 * in NetworkUtils, but the callback acts only when the status differs from the last one seen. On a
 * change it synchronously broadcasts a local "NetworkStatusFromApp" intent with a "connected" flag
 * and drops cached offline GET requests. It then posts bus events and re-initialises the socket
 * connection for the connected or disconnected case.
 */
package com.garrivik.milestone.receivers;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.keiferstone.nonet.Monitor;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.OfflineRequestRepository;
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.WebAppConnectionEvent;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.CacheQueueType;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.NetworkUtils;

@ExcludeGenerated
public class NetworkMonitorCallback implements Monitor.Callback {
    /**
     * Last status acted on. It starts at 0, so a first event reporting 0 counts as unchanged and
     * only reaches NetworkUtils.
     */
    private int prevConnectionStatus;

    @Override
    public void onConnectionEvent(int connectionStatus) {
        // Stored before the duplicate check, so NetworkUtils holds the latest status even when
        // nothing else happens.
        NetworkUtils.getInstance().setNetworkConnectionStatus(connectionStatus);
        if(prevConnectionStatus == connectionStatus) {
            return;
        }
        prevConnectionStatus = connectionStatus;
        // 100 is the connected status reported by the monitor
        boolean connected = connectionStatus == 100;
        Intent intent = new Intent("NetworkStatusFromApp");
        Bundle bundle = new Bundle();
        bundle.putBoolean("connected", connected);
        intent.putExtras(bundle);
        // sendBroadcastSync runs the matching local receivers before it returns, so they see the
        // new state before any of the bus events below are posted.
        LocalBroadcastManager.getInstance(AppHolder.getContext()).sendBroadcastSync(intent);

        Logger.d("Nonet", "[onConnectionEvent( "+connectionStatus+" )]");
        SCLogsManager.getSCLogger().logDebug("NETWORK_SWITCH", "ConnectivityChangeReceiver chnaged");
        Logger.d("NETWORK_SWITCH", "ConnectivityChangeReceiver chnaged");
        // Queued GET requests are discarded on every change, whichever way the connection went.
        OfflineRequestRepository.getInstance().deleteOfflineRequestByRequestType(CacheQueueType.GET.getType());
        if (connected) {
            BusProvider.getInstance().post(new WebAppConnectionEvent());
            SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH", "Network status has been changed to reachable");
            BusProvider.getInstance().post(new NetworkConnectionEvent(NetworkConnectionEvent.ACTION_NETWORK_CONNECTED));
            // The socket connection is re-initialised in both branches; here the Wi-Fi or mobile
            // event is posted only after this call returns.
            SocketConnectionManager.getInstance().initSocketConnection();
            // Wi-Fi is checked first, so a device reporting both gets only the Wi-Fi event; if
            // neither is reported, no transport event is posted.
            if (NetworkUtils.getInstance().isWifiConnected()) {
                BusProvider.getInstance().post(new NetworkConnectionEvent(NetworkConnectionEvent.ACTION_WIFI_NETWORK_CONNECTED));
            } else if (NetworkUtils.getInstance().isMobileDataConnected()) {
                BusProvider.getInstance().post(new NetworkConnectionEvent(NetworkConnectionEvent.ACTION_MOBILE_NETWORK_CONNECTED));
                SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH", "connected with mobile data");
            }
        } else {
            SocketConnectionManager.getInstance().initSocketConnection();
            SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH", " No Network");
            BusProvider.getInstance().post(new NetworkConnectionEvent(NetworkConnectionEvent.ACTION_NO_NETWORK));
            // Two events go out when offline: a general no-network one and a socket-specific
            // no-internet one.
            BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_NO_INTERNET));
            SCLogsManager.getSCLogger().logWarn("Network status has been changed to not reachable");
        }
    }
}
