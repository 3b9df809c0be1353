/*
 * Keeps one process-wide Socket.IO client for the stored server URL, sends JSON requests on the
 * "q" event and passes incoming "d" events to SCSocketDataManager.responseProcessor. getInstance
 * builds the singleton lazily and creates the socket whenever it is still null;
 * initSocketConnection then attaches listeners and connects. Each connection listener writes a
 * code into socketStatus and posts a matching SocketConnectionEvent on the bus, and
 * initSocketConnection reads that code to decide whether a new connect attempt is allowed.
 * closeSocket disconnects, drops listeners and resets the status to 0 so the next
 * initSocketConnection may connect again.
 */
package com.garrivik.milestone.core.network.socket;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.app_usage.DataTracker;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartWorkManager;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketConnectionManager {
	private static final String TAG = "SocketConnectionManager";
	/**
	 * Volatile so the unsynchronised first null check in getInstance sees a fully built instance.
	 */
	private static volatile SocketConnectionManager mInstance = null;
	private Socket mSocket;
	// 0 = not initialised; other values mirror getSocketStatusString
	private volatile int socketStatus = 0;
	/**
	 * Passed to the library as its reconnect limit; once it is used up, the library fires the
	 * reconnect-failed event handled by onSocketReconnectionFaild.
	 */
	private static final int RECONNECT_ATTEMPTS = 10;
	private static final String SOCKET_STATUS_DEFAULT = "Default";
	public static final String TAG_SOCKET_MESSAGE = "SOCKET_MESSAGE";
	public static final String RE_CONNECT_ATTEMPTS_OVER = "ReConnect attempts over";

	/**
	 * With an empty URL only a warning is logged and mSocket stays null, so the next getInstance
	 * call tries again. A malformed URL is logged and rethrown unchecked, which getInstance passes
	 * on to its caller.
	 */
	private void createSocket() {
		try {
			String serverURL = PreferenceManager.getServerURL();
			Logger.d("server url: " + serverURL);
			if (ObjectHelper.isNotEmpty(serverURL)) {
				IO.Options socketOptions = new IO.Options();
				// Connection timeout in milliseconds, so ten seconds.
				socketOptions.timeout = 10000;
				socketOptions.reconnection = true;
				// Asks for a new manager rather than one cached for the same URL.
				socketOptions.forceNew = true;
				socketOptions.reconnectionAttempts = RECONNECT_ATTEMPTS;
				// If the stored server path is "/api", the resulting path is
				// "/api/core-svc/socket.io".
				socketOptions.path = PreferenceManager.getServerPath() + "/core-svc/socket.io";
				// WebSocket only, so there is no polling fallback.
				socketOptions.transports = new String[] {"websocket"};
				mSocket = IO.socket(serverURL, socketOptions);
			} else {
				SCLogsManager.getSCLogger().logWarn(
						"Server url is null or empty, cannot create socket instance.");
			}
		} catch (URISyntaxException e) {
			SCLogsManager.getSCLogger().logError(e);
			throw new RuntimeException(e);
		}
	}

	private SocketConnectionManager() {
	}

	/**
	 * Two separate double-checked blocks: the first makes the singleton once, and the second
	 * retries createSocket on every call while mSocket is null, for example after a server URL is
	 * stored later.
	 */
	public static SocketConnectionManager getInstance() {
		if (mInstance == null) {
			synchronized (SocketConnectionManager.class) {
				if (mInstance == null) {
					mInstance = new SocketConnectionManager();
				}
			}
		}
		if (mInstance.mSocket == null) {
			synchronized (SocketConnectionManager.class) {
				if (mInstance.mSocket == null) {
					mInstance.createSocket();
				}
			}
		}
		return mInstance;
	}

	public void emitJsonRequest(JSONObject requestObject) {
		// With no network the request is dropped without a log entry.
		if(!NetworkUtils.getInstance().isNetworkConnected()){
			return;
		}
		if (mSocket == null) {
			SCLogsManager.getSCLogger().logWarn("Socket is not initialised yet");
			return;
		}

		// Checks the library's own connected flag, not socketStatus.
		if (socketConnected()) {
			// Only this branch adds the payload size to the sent-byte counter.
			DataTracker.getInstance().appendBytesSent(requestObject.toString().getBytes().length);
			mSocket.emit("q", requestObject);
			String msg = "Socket connected - Request sent";
			SCLogsManager.getSCLogger().logDebug(msg);
		} else {
			// The token request is still sent while disconnected
			if (requestObject.optString("p")
					.equalsIgnoreCase("/v3/groupe/user/bytoken")) {
				mSocket.emit("q", requestObject);
			} else {
				SCLogsManager.getSCLogger().logDebug("skip the api request");
			}
			String msg = "Socket not connected - Initializing socket again";
			SCLogsManager.getSCLogger().logDebug(msg);
			// A skipped request is not stored or retried here; this call only starts reconnection.
			initSocketConnection();
		}
		try {
			String apiPath = requestObject.optString("p",
					"path_not_found");
			String msg = "Request : " + apiPath + " : " + requestObject + " socket status "
					+ socketConnected() + "\n ";
			Logger.d(TAG_SOCKET_MESSAGE, msg);
			// Re-parsing gives a separate copy, so removing "d" for the info log leaves the
			// caller's object unchanged; the debug log above still includes "d".
			JSONObject jsonObject = new JSONObject(requestObject.toString());
			jsonObject.remove("d");
			msg = "Request : " + apiPath + " : " + jsonObject + " socket status "
					+ socketConnected() + "\n ";
			SCLogsManager.getSCLogger().logInfo(TAG_SOCKET_MESSAGE, msg);
		} catch (JSONException e) {
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}

	private boolean socketConnected() {
		return mSocket != null && mSocket.connected();
	}

	/**
	 * Outcomes are reported through the bus: NO_INTERNET without network, CONNECTED right away if
	 * already connected, otherwise later through the listeners once connect finishes.
	 */
	public void initSocketConnection() {
		SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection socket connected " + socketConnected());
		SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection socket connection status " + getSocketStatusString(socketStatus));
		SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection network connected " + NetworkUtils.getInstance().isNetworkConnected());
		if (NetworkUtils.getInstance().isNetworkConnected()) {
			// In debug builds with the force-REST preference set, the socket is closed instead of
			// connected.
			if (BaseApplication.configDetails.isAppDebug() && PreferenceManager.isForceRest()) {
				closeSocket();
				return;
			}
			if (mSocket == null) {
				SCLogsManager.getSCLogger().logWarn("Socket is not initialised yet");
			} else if (!socketConnected() &&
					(initNewSocket() || getSocketStatusString(socketStatus).equals(SOCKET_STATUS_DEFAULT))) {
				// Reached only while disconnected and when initNewSocket allows it, or when the
				// status has no case in getSocketStatusString. RECONNECTING and CONNECTED
				// therefore block a new attempt while the library retries by itself. Clearing
				// every listener before adding it again keeps repeated calls from registering
				// duplicates that would post each event twice.
				mSocket.off();
				mSocket.io().off(Manager.EVENT_RECONNECT_ATTEMPT, onReconnectAttempt);
				mSocket.io().off(Manager.EVENT_RECONNECT, onSocketReconnected);
				mSocket.io().off(Manager.EVENT_RECONNECT_ERROR, onSocketReconnectError);
				mSocket.io().off(Manager.EVENT_RECONNECT_FAILED, onSocketReconnectionFaild);
				mSocket.on(Socket.EVENT_CONNECT, onConnected);
				mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectionError);
				mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
				mSocket.io().on(Manager.EVENT_RECONNECT_ATTEMPT, onReconnectAttempt);
				mSocket.io().on(Manager.EVENT_RECONNECT, onSocketReconnected);
				mSocket.io().on(Manager.EVENT_RECONNECT_ERROR, onSocketReconnectError);
				mSocket.io().on(Manager.EVENT_RECONNECT_FAILED, onSocketReconnectionFaild);
				mSocket.on("d", onMessage);
				// connect returns before the handshake ends, so the log below normally reports
				// false. The result arrives through onConnected or an error listener.
				mSocket.connect();

				SCLogsManager.getSCLogger().logInfo(TAG, "socket connection " + socketConnected());

			} else if (socketConnected()) {
				// Posting CONNECTED again lets callers that wait for the event go ahead when the
				// socket is already up.
				SCLogsManager.getSCLogger().logInfo(TAG, "SocketConnectionEvent posted with ACTION_SOCKET_CONNECTED");
				BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_CONNECTED));
			} else {
				SCLogsManager.getSCLogger().logInfo(TAG, "unable to connect");

			}
		} else {
			SCLogsManager.getSCLogger().logInfo("No Internet " + TAG);
			BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_NO_INTERNET));
		}
	}

	// Statuses after which a fresh connection attempt is allowed
	private boolean initNewSocket() {
		boolean flag = false;
		// Status 0, set at start and by closeSocket, counts as retryable, so the first call after
		// either one connects.
		switch (socketStatus) {
			case 0:
			case SocketConnectionEvent.ACTION_SOCKET_DISCONNECTED:
			case SocketConnectionEvent.ACTION_SOCKET_CONNECTION_ERROR:
			case SocketConnectionEvent.ACTION_SOCKET_CONNECTION_TIME_OUT:
			case SocketConnectionEvent.ACTION_SOCKET_RECONNECT_ERROR:
			case SocketConnectionEvent.ACTION_SOCKET_RECONNECT_FAILED:
				flag = true;
				break;
		}
		SCLogsManager.getSCLogger().logDebug(TAG, "initNewSocket : " + flag);
		return flag;
	}

	/**
	 * Reads the last status written by a listener rather than the library flag, so its answer can
	 * differ from socketConnected().
	 */
	public boolean isSocketConnected() {
		return socketStatus == SocketConnectionEvent.ACTION_SOCKET_CONNECTED;
	}

	/**
	 * mSocket is kept, so getInstance does not rebuild it, and a later initSocketConnection
	 * reconnects the same instance. Manager-level listeners are removed there before they are
	 * added again.
	 */
	public void closeSocket() {
		if (mSocket != null) {
			mSocket.disconnect();
			mSocket.close();
			mSocket.off();
		}
		socketStatus = 0;
	}

	/**
	 * Listeners run on the library's event thread, which is why socketStatus is volatile. After
	 * posting CONNECTED this one also calls StartWorkManager.getInstance with the logger.
	 */
	private final Emitter.Listener onConnected = args -> {
		String msg = "Connected to socket " + PreferenceManager.getTalkVanityUrl();
		SCLogsManager.getSCLogger().logInfo(TAG, msg);
		socketStatus = SocketConnectionEvent.ACTION_SOCKET_CONNECTED;
		BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_CONNECTED));
		StartWorkManager.getInstance(SCLogsManager.getSCLogger());
	};

	private final Emitter.Listener onConnectionError = args -> {
		String msg = "onConnectionError " + ObjectHelper.getString(args) + " " + PreferenceManager.getTalkVanityUrl();
		SCLogsManager.getSCLogger().logWarn(TAG, msg);
		socketStatus = SocketConnectionEvent.ACTION_SOCKET_CONNECTION_ERROR;
		BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_CONNECTION_ERROR));
	};

	private final Emitter.Listener onDisconnect = args -> {
		String msg = "onDisconnect " + ObjectHelper.getString(args) + " " + PreferenceManager.getTalkVanityUrl();
		SCLogsManager.getSCLogger().logWarn(TAG, msg);
		socketStatus = SocketConnectionEvent.ACTION_SOCKET_DISCONNECTED;
		BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_DISCONNECTED));
	};

	private final Emitter.Listener onReconnectAttempt = args -> {
		String msg = "onReconnectAttempt " + ObjectHelper.getString(args) + " " + PreferenceManager.getTalkVanityUrl();
		SCLogsManager.getSCLogger().logInfo(TAG, msg);
		socketStatus = SocketConnectionEvent.ACTION_SOCKET_RECONNECTING;
		BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_RECONNECTING));
	};

	private final Emitter.Listener onSocketReconnected = args -> {
		String msg = "onSocketReconnected " + ObjectHelper.getString(args) + " " + PreferenceManager.getTalkVanityUrl();
		SCLogsManager.getSCLogger().logInfo(TAG, msg);
		socketStatus = SocketConnectionEvent.ACTION_SOCKET_RECONNECTED;
		BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_RECONNECTED));
	};

	private final Emitter.Listener onSocketReconnectError = args -> {
		String msg = "onSocketReconnectError " + ObjectHelper.getString(args) +
				" " + PreferenceManager.getTalkVanityUrl();
		SCLogsManager.getSCLogger().logWarn(TAG, msg);
		socketStatus = SocketConnectionEvent.ACTION_SOCKET_RECONNECT_ERROR;
		BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_RECONNECT_ERROR));
	};

	private final Emitter.Listener onSocketReconnectionFaild = args -> {
		String msg = "onSocketReconnectionFailed " + ObjectHelper.getString(args) + " " +
				PreferenceManager.getTalkVanityUrl();
		SCLogsManager.getSCLogger().logWarn(TAG, msg);
		socketStatus = SocketConnectionEvent.ACTION_SOCKET_RECONNECT_FAILED;
		BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_RECONNECT_FAILED));
	};

	/**
	 * Used only for log text and for the Default check in initSocketConnection.
	 */
	private String getSocketStatusString(int status) {
		switch (status) {
			case SocketConnectionEvent.ACTION_SOCKET_CONNECTED:
				return "Socket is Connected";
			case SocketConnectionEvent.ACTION_SOCKET_DISCONNECTED:
				return "Socket is DisConnected";
			case SocketConnectionEvent.ACTION_SOCKET_CONNECTION_ERROR:
				return "Error in socket connection";
			case SocketConnectionEvent.ACTION_SOCKET_CONNECTION_TIME_OUT:
				return "Socket Connection is Timed out";
			case SocketConnectionEvent.ACTION_SOCKET_RECONNECT_ERROR:
				return "Error in socket reconnect";
			case SocketConnectionEvent.ACTION_SOCKET_RECONNECT_FAILED:
				return "Socket reconnect is failed";
			case SocketConnectionEvent.ACTION_SOCKET_RECONNECTING:
				return "Socket is reconnecting";
			case SocketConnectionEvent.ACTION_SOCKET_RECONNECT_ATTEMPT:
				return "Socket is attempting Reconnect";
			default:
				return SOCKET_STATUS_DEFAULT;
		}
	}
	/**
	 * Treats the first argument as a JSON string, adds its length to the received-byte counter and
	 * passes the parsed object to SCSocketDataManager.responseProcessor.
	 */
	private final Emitter.Listener onMessage = args -> {
		if (args != null) {
			DataTracker.getInstance().appendBytesReceived(
					args[0].toString().getBytes().length);
			SCSocketDataManager.responseProcessor(JsonParseUtils.getJsonObject(args[0].toString()));
		} else {
			SCLogsManager.getSCLogger().logError(TAG_SOCKET_MESSAGE, "response from socket is null");
		}
	};
}
