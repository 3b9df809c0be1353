/*
 * Runs the launch screen for LaunchActivity. onCreate builds a Cordova web view from the layout
 * and exposes the logging bridge and this helper to page JavaScript. It then installs a page
 * monitor and an HTML inspector, joins the event bus, and loads the auth-flow start page once
 * session cookies are cleared. Incoming intents can store a tenant config or a notification menu
 * URL in the global data store, or pass an auth-flow link to the page's handleOpenURL. When the
 * auth-done page holds the done marker, the post-logon route is loaded; an AUTH_FLOW_DONE bus
 * event then finishes this activity and starts NotificationPermissionActivity, and a FATAL_ERROR
 * event shows an error dialog.
 */
package com.evmemex.oneapp.shell;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.logging.LogPayloadUtils;
import com.evmemex.oneapp.logging.OneAppLoggingBridge;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.utils.Base64;
import com.evmemex.oneapp.utils.CordovaHelper;
import com.evmemex.oneapp.utils.FatalErrorDialog;
import com.evmemex.oneapp.utils.ViewUtils;
import com.evmemex.oneapp.utils.WebViewInspector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper that LaunchActivity delegates most of its work to,
 * instead of relying on inheritance.
 *
 */
public class LaunchActivityHelper extends OneAppActivityHelper implements PropertyChangeListener
{
	static final String APP_FLOW_START_URL = "https://localhost/auth-flow/index.html";

	static final String APP_FLOW_START_CONTEXT = APP_FLOW_START_URL + "#/context?context=";
	static final String APP_FLOW_POST_LOGON_URL = APP_FLOW_START_URL + "#/post-logon";
	/**
	 * Loaded only by the close button handler, after session cookies have been removed.
	 */
	static final String APP_FLOW_START_URL_RETURN = "https://localhost/auth-flow/index.html#/login?closeButton=true";
	/**
	 * Marker comment that must appear in the HTML of a page whose URL ends with
	 * ShellWebViewMonitor.DIM_AUTH_DONE_URL_PATH before the post-logon route is loaded.
	 */
	static final String DIM_AUTH_DONE_COMMENT = "<!-- mobileauthdone -->";
	/**
	 * Global data-store key where checkIntent saves the tenant config, Base64-encoded, taken from
	 * the TENANT_CONFIG_QUERY_PARAM query parameter.
	 */
	static final String TENANT_CONFIG_DB_KEY = "schemeTenantConfig";
    /**
     * Name under which this helper is exposed to page JavaScript. In this class, clearSession is
     * the only method annotated as callable from the page.
     */
    public static final String UKG_WEB_VIEW = "UkgWebView";;
    static final String TENANT_CONFIG_QUERY_PARAM = "tenantConfigInfo";
	protected AppCompatActivity activity;
	protected CordovaWebView cordovaWebView;
	protected TextView closeButton;
	protected ILogger logger = LogFactory.getInstance().getLogger();
	protected EventBus eventBus;
	protected PersistenceMgr persistenceMgr;
	protected CordovaHelper cordovaHelper;
	protected OneAppLoggingBridge loggingBridge = new OneAppLoggingBridge(logger);
	protected WebViewInspector webViewInspector;

	/**
	 * Construct the helper.
	 * @param theActivity The activity that this class is helping
	 */
	public LaunchActivityHelper(AppCompatActivity theActivity, CordovaHelper theCordovaHelper, EventBus theEventBus,
			PersistenceMgr thePM, boolean isLoggedInWithOtherApp, boolean useEnterprise) {
		super(isLoggedInWithOtherApp, useEnterprise);
		activity = theActivity;
		cordovaHelper = theCordovaHelper;
		eventBus = theEventBus;
		persistenceMgr = thePM;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Cordova is initialised with the saved state first. The content view is set next, because
		// the web view and close button are looked up by id in that layout.
		cordovaHelper.init(savedInstanceState);

		activity.setContentView(R.layout.launch_activity);

		cordovaWebView = cordovaHelper.makeWebViewFromLayoutResource(R.id.launchWebView);

		// The monitor makes this button visible after an auth-done navigation, and its click
		// handler hides it again.
		closeButton = activity.findViewById(R.id.xbar);

		closeButton.setOnClickListener(getCloseButtonHandler());

		WebView webView = getWebView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts reach the logging bridge as the global "UKGMobileLog" object.
		webView.addJavascriptInterface(loggingBridge, "UKGMobileLog");

		// The cast requires Cordova to run on its system WebView engine; any other engine throws
		// ClassCastException here.
		webView.setWebViewClient(getWebViewMonitor((SystemWebViewEngine) cordovaWebView.getEngine()));

		webView.addJavascriptInterface(this, UKG_WEB_VIEW);

        WebViewInspector.WebViewListener listener = createListener(this);

		webViewInspector = new WebViewInspector(webView, listener);

		everyoneOnTheBus();

		// Starts the first page load. The URL is loaded only in the cookie-removal callback, so
		// the load can happen after the rest of onCreate has run.
		clearSession();

		applyDebugHandlerToView(webView);

		checkIntent(activity.getIntent());


		// Device type and the web view's user agent are saved for log payloads.
		LogPayloadUtils.INSTANCE.setTablet(activity.getResources().getBoolean(R.bool.is_tablet));
		String userAgent = webSettings.getUserAgentString();
		LogPayloadUtils.INSTANCE.setUserAgent(userAgent);
	}

	/**
	 * Page JavaScript can also call this through the UKG_WEB_VIEW object, and such calls run off
	 * the UI thread, so the load is posted to the UI thread. It reads the activity's current
	 * intent, which onNewIntent replaces, so the latest context extra is used.
	 */
	@JavascriptInterface
    public void clearSession() {
	    String context = activity.getIntent().getStringExtra("context");

	    String launchUrl;

	    if(context == null)
	    {
            launchUrl = APP_FLOW_START_URL;
        }
        else
        {
            launchUrl = APP_FLOW_START_CONTEXT + context;
        }

	    logLaunchURL(launchUrl);

	    // The lambda needs an effectively final variable, so launchUrl is copied first.
	    final String finalUrl = launchUrl;
	    activity.runOnUiThread(() -> clearCookiesAndLoadURL(finalUrl));
    }

	protected void logLaunchURL(String launchUrl)
    {
        logger.i("Will launch webview with URL: " + launchUrl);
    }


    CookieManager getCookieManager(){
	    return CookieManager.getInstance();
    }

	void loadWebView(String url) {
	    loadURL(url);
    }

    View.OnClickListener getCloseButtonHandler() {
	    return v -> {
            // Hides the button, then reloads the login route that has the close-button flag once
            // session cookies are gone.
            closeButton.setVisibility(View.GONE);
            clearCookiesAndLoadURL(APP_FLOW_START_URL_RETURN);
        };
    }

	protected void clearCookiesAndLoadURL(String url) {

        // The callback runs after removal finishes and ignores its Boolean result. Loading only at
        // that point means the new page never starts with the old session cookies.
        getCookieManager().removeSessionCookies(value -> loadWebView(url));
	}

    /**
     * The listener acts only when both tests pass. For example, a URL ending in
     * "/mobileapp/authdone" whose HTML contains "<!-- mobileauthdone -->" moves on to post-logon,
     * while the same URL without the comment does nothing.
     */
    public static WebViewInspector.WebViewListener createListener(LaunchActivityHelper launchActivityHelper) {
        return (urlString, html) -> {
            if (urlString.endsWith(ShellWebViewMonitor.DIM_AUTH_DONE_URL_PATH)) {
                if(html.contains(DIM_AUTH_DONE_COMMENT)) {
                    launchActivityHelper.proceedToPostLogon();
                }
            }
        };
    }
    /*
     * Get a custom WebViewMonitor. Subclasses can use their own monitor.
     */
	protected ShellWebViewMonitor getWebViewMonitor(SystemWebViewEngine systemWebViewEngine) {
		return new ShellWebViewMonitor(this, systemWebViewEngine);
	}

	/**
	 * Extends Cordova's system web view client. When a page at the auth-done path finishes
	 * loading, it runs the HTML inspection. When a navigation goes to that path, it sets a flag so
	 * the close button is shown once the next page finishes.
	 */
	static class ShellWebViewMonitor extends SystemWebViewClient {
		public static final String DIM_AUTH_DONE_URL_PATH = "/mobileapp/authdone";
		LaunchActivityHelper helper;
		/**
		 * Set in shouldOverrideUrlLoading and cleared as soon as the button is shown, so the
		 * button is revealed once for each auth-done navigation.
		 */
		boolean showCloseButton = false;

		public ShellWebViewMonitor(LaunchActivityHelper theHelper, SystemWebViewEngine systemWebViewEngine) {
			super(systemWebViewEngine);
			setHelper(theHelper);
		}

		public void setHelper(LaunchActivityHelper h) {
			helper = h;
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);

			if(url.endsWith(DIM_AUTH_DONE_URL_PATH)) {
				// webViewInspector is assigned in onCreate, before clearSession starts any page
				// load.
				helper.webViewInspector.inspect();
			}
			if(showCloseButton){
				helper.closeButton.setVisibility(View.VISIBLE);
				showCloseButton = false;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.endsWith(DIM_AUTH_DONE_URL_PATH)){
				showCloseButton = true;
			}
			// If Cordova's handling throws, the error is logged and false is returned, so the
			// WebView loads the URL itself.
			boolean redirect = false;
			try {
				redirect = super.shouldOverrideUrlLoading(view, url);
			}
			catch(Exception e)
			{
				helper.logger.e("LaunchActivity::Issue overriding Url Loading", e);
			}
			return redirect;
		}

		protected void log(String message) {
			helper.logger.i("LaunchActivity::" + message);
		}
	}

    public void onDestroy() {
		// Leaves the bus with both objects that everyoneOnTheBus registered, then tears down the
		// Cordova view.
		everyoneOffTheBus();
		cordovaWebView.handleDestroy();
    }

	public void onStart()
	{
		// Skipped when onCreate has not yet built the web view.
		if (cordovaWebView!=null) cordovaWebView.handleStart();
	}

	public void onStop()
	{
		// Stops bus delivery to this helper and the web view without unregistering them; onResume
		// turns delivery back on.
		stopListeningToBus();
		if (cordovaWebView!=null) cordovaWebView.handleStop();
	}

	public void onSaveInstanceState(Bundle outState)
	{
		cordovaHelper.getCordovaInterface().onSaveInstanceState(outState);
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		// Nothing happens without a web view or a plugin manager.
		if (cordovaWebView == null) return;

		PluginManager pluginManager = cordovaWebView.getPluginManager();
		if (pluginManager != null)
		{
			pluginManager.onConfigurationChanged(newConfig);
		}
	}

	public void onPause()
	{
		// Without a "KeepRunning" preference this defaults to true, and the value is passed on to
		// Cordova's pause handling.
		boolean keepRunning = cordovaHelper.getBooleanPreference("KeepRunning", true);
		cordovaWebView.handlePause(keepRunning);
	}

	public void onResume()
	{
		resumeListeningToBus();
		if (!activity.getWindow().getDecorView().hasFocus())
		{
			activity.getWindow().getDecorView().requestFocus();
		}
		// Reads the same preference as onPause, with the same default of true.
		boolean keepRunning = cordovaHelper.getBooleanPreference("KeepRunning", true);
		cordovaWebView.handleResume(keepRunning);
	}

	protected void checkIntent(final Intent intent) {
		if (intent != null){
			/**
			 * Handle launches via a scheme: the tenant config scheme stores the tenant config
			 * from the query string, the auth-flow scheme passes the link to the web layer via handleOpenURL()
			 */
			String scheme = intent.getScheme();
			String data = intent.getDataString();
			String appScheme = activity.getString(R.string.app_scheme_auth_flow);
			String tenantConfigScheme = activity.getString(R.string.app_scheme_tenant_config);
			// The extra is removed after it is stored, so a later checkIntent on the same intent
			// does not store it again.
			if (intent.hasExtra("launchUrl"))
			{
				// this item is a navigation menu item that should be loaded if it had been tapped
				persistenceMgr.getDataStore().setGlobalData("notification_launch_navigation_menu_item", intent.getStringExtra("launchUrl"));
				intent.removeExtra("launchUrl");
			}

			// Schemes are compared ignoring case, and the tenant-config scheme is checked first. A
			// null scheme matches neither, because equalsIgnoreCase(null) returns false.
			if (tenantConfigScheme.equalsIgnoreCase(scheme))
			{
			    try{
                    logger.i("Scheme launch detected! " + tenantConfigScheme + ", " + data);
                    Uri tenantURI = intent.getData();
                    // A URI that is not hierarchical makes getQueryParameter throw
                    // UnsupportedOperationException, and missing data fails with
                    // NullPointerException; both are caught and logged below, and nothing is
                    // stored.
                    String tenantConfig = tenantURI.getQueryParameter(TENANT_CONFIG_QUERY_PARAM);
                    String tenantConfigEncoded = getEncoder().encode(tenantConfig);
                    persistenceMgr.getDataStore().setGlobalData(TENANT_CONFIG_DB_KEY, tenantConfigEncoded);
                }
                catch (NullPointerException e)
                {
                    logger.e("LaunchActivity:::In the tenant config scheme launch, there was an issue getting the tenant config from the intent", e);
                }
                catch(UnsupportedOperationException e)
                {
                    logger.e("LaunchActivity:::In the tenant config scheme launch, there was an exception with grabbing the query parameter from the intent URI", e);
                }
                catch(UnsupportedEncodingException e)
                {
                    logger.e("LaunchActivity:::In the tenant config scheme launch, there was an exception with base64 encoding the query parameter", e);
                }
			}
			else if (appScheme.equalsIgnoreCase(scheme))
			{
				// the scheme matches our appScheme, so log the data and hand it to the web layer
				if (cordovaWebView != null) {
					logger.i("Scheme launch detected! " + appScheme + ", " + data);
					// quote the data as a JS string literal so it can't break out of the call
					String parseData = "handleOpenURL(" + JSONObject.quote(data) + ");";
					getWebView().evaluateJavascript(parseData, null);
				}
			}
		}
	}

	protected Base64 getEncoder()
    {
        // A new encoder is created on every call.
        return new Base64();
    }

    protected void onNewIntent(Intent intent) {
		logger.d("onNewIntent called in LaunchActivity");
		// Replacing the activity's intent means later getIntent calls, including clearSession from
		// JavaScript, see this intent's extras.
		activity.setIntent(intent);
		checkIntent(intent);
		if (cordovaWebView != null) {
			cordovaWebView.onNewIntent(intent);
		}
	}

	protected void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		try {
			// An invalid result is logged and not rethrown.
			cordovaHelper.getCordovaInterface().onRequestPermissionResult(requestCode, permissions, grantResults);
		} catch (JSONException e) {
			logger.e("Parameters fed into the method are not valid", e);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			cordovaHelper.getCordovaInterface().onActivityResult(requestCode, resultCode, intent);
	}

	protected void startActivityForResult(int requestCode) {

		// Lets Cordova match the later onActivityResult to this request code.
		cordovaHelper.getCordovaInterface().setActivityResultRequestCode(requestCode);
	}
	
	private void loadURL(String url){
		WebView webView = getWebView();
		webView.loadUrl(url);
	}

	private WebView getWebView(){
		// The cast requires the Cordova view to be a WebView, and cordovaWebView must already be
		// set by onCreate.
		View v = cordovaWebView.getView();
		return (WebView) v;
	}

	private void everyoneOnTheBus() {
		// Put this activity and its WebView onto the message bus
		eventBus.rideTheBus(this, getClass().getSimpleName());
		eventBus.rideTheBus(getWebView(), "LaunchActivity WebView");
	}

	private void everyoneOffTheBus() {
		eventBus.getOffTheBus(this);
		eventBus.getOffTheBus(getWebView());
	}

	protected void stopListeningToBus() {
		// Turns off delivery for the same two objects registered in everyoneOnTheBus.
		eventBus.enable(this, false);
		eventBus.enable(getWebView(), false);
	}

	private void resumeListeningToBus() {
		eventBus.enable(this, true);
		eventBus.enable(getWebView(), true);
	}

	/**
		Listens for right events to move to the next activity and switches if the event
	 occurs
	 * @param evt
       */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String action = evt.getPropertyName();
		// Only "UKGAppEvent" changes are handled. The new value is parsed as JSON and must contain
		// a string "action"; when it is missing or the value is not valid JSON, the error is
		// logged. Actions other than the two below are ignored.
		String event = evt.getNewValue().toString();
		
		if ("UKGAppEvent".equals(action))
		{
			try
			{
				// confirm that the event is what we're expecting from the webview. If so then switch activity
				JSONObject jsonObject = new JSONObject(event);

				String actionString = jsonObject.getString("action");
				// When the auth flow is done, move on to NotificationPermissionActivity
				if (actionString.equals(AppAction.AUTH_FLOW_DONE.toString())) {
					moveOn();
				} else if (actionString.equals(AppAction.FATAL_ERROR.toString())) {
					getFatalErrorDialog().show();
				}
			} catch (JSONException e)
			{
				logger.e("JSON exception on incoming message:" + event, e);
			}
		}
	}

	protected FatalErrorDialog getFatalErrorDialog() {
		return new FatalErrorDialog(activity, new ViewUtils());
	}


	protected void proceedToPostLogon() {
		// WebView loads must run on the UI thread, so the load is posted there.
		activity.runOnUiThread(() -> loadURL(APP_FLOW_POST_LOGON_URL));
	}

	protected void moveOn() {
		// Now that the login mechanism has completed - remove this activity from the stack and switch to the next activity
		activity.finish();

		// The activity's finish is requested before the next activity starts, so this activity is
		// removed from the back stack once login completes.
		Intent intent = getIntentByComponentClass(NotificationPermissionActivity.class);
		activity.startActivity(intent);
	}

	protected Intent getIntentByComponentClass(Class<?> componentClass)
	{
		return new Intent(activity, componentClass);
	}

	@Override
	public boolean onLongPress(View view)
	{
		// A long press skips straight to the next activity, and returning true reports the press
		// as handled.
		moveOn();
		return true;
	}


}
