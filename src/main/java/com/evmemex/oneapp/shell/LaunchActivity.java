/*
 * Android entry activity that passes every lifecycle callback, permission result, activity result
 * and new intent to a LaunchActivityHelper built in its constructor. While doSuper is true, each
 * override calls the platform superclass before the helper. Cordova messages sent to onMessage are
 * only logged. startActivityForResult uses the reverse order: the helper records the request code
 * before the superclass starts the activity.
 */
package com.evmemex.oneapp.shell;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.utils.CordovaHelper;

/**
 * Main starting point of the app.
 * 
 * Delegates its lifecycle work to LaunchActivityHelper.
 *
 */
public class LaunchActivity extends BaseActivity implements CordovaHelper.ICordovaMessageListener {
	/**
	 * Field initialisers run before the constructor body, so this CordovaHelper already exists
	 * when the constructor hands it to the helper.
	 */
	CordovaHelper cordovaHelper = new CordovaHelper(this, this);
	LaunchActivityHelper helper;
	ILogger logger;
	/**
	 * Starts true. If it were false, each override below would skip its superclass call and only
	 * the helper would run.
	 */
	boolean doSuper = true;

	public LaunchActivity() {
		// The bus and the persistence manager are fetched with this activity as context during
		// construction, before onCreate has run.
		EventBus eventBus = EventBus.getInstance(this);
		helper = new LaunchActivityHelper(this, cordovaHelper, eventBus,
				PersistenceMgr.getInstance(this), false, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (doSuper) super.onCreate(savedInstanceState);

		logger = LogFactory.getInstance().getLogger();
		helper.onCreate(savedInstanceState);
	}

	@Override 
	protected void onDestroy() {
		if (doSuper) super.onDestroy();
		helper.onDestroy();
	}

	@Override
	protected void onStart() {
		if (doSuper) super.onStart();
		helper.onStart();
	}

	@Override
	protected void onStop() {
		if (doSuper) super.onStop();
		helper.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (doSuper) super.onSaveInstanceState(outState);
		helper.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (doSuper) super.onConfigurationChanged(newConfig);
		helper.onConfigurationChanged(newConfig);
	}

	@Override 
	protected void onPause() {
		if (doSuper) super.onPause();
		helper.onPause();
	}

	@Override 
	protected void onResume() {
		if (doSuper) super.onResume();
		helper.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (doSuper) super.onNewIntent(intent);
		helper.onNewIntent(intent);
	}

	@Override
	public Object onMessage(String message, Object datum) {
		// datum must not be null because toString is called on it. The method returns null for
		// every message.
		logger.d("Received Cordova message: id=" + message + ", data=" + datum.toString());
		return null;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		if (doSuper) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (doSuper) super.onActivityResult(requestCode, resultCode, intent);
		helper.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// The request code goes to Cordova through the helper before the activity is started,
		// which is the reverse of the order the other overrides use.
		helper.startActivityForResult(requestCode);
		if (doSuper) super.startActivityForResult(intent, requestCode, options);
	}
}
