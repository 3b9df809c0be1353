/*
 * Hosts the app shell as an Android activity. Most lifecycle callbacks, permission results, new
 * intents and activity results go first to the base activity and then to a ShellActivityHelper;
 * that helper is built during field initialisation and shares the menu manager, unsaved-data
 * handler, web view cache and Cordova helper with this class. Back presses are settled here
 * against the overlay pane, the navigation drawer and the menu back stack before they reach the
 * helper. Cordova messages arrive in onMessage, where a spinner-stop message shows the current
 * Cordova content view. Toolbar and fragment-container calls from other modules are passed to the
 * helper as they are.
 */
package com.evmemex.oneapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.helper.ActivityHelper;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.modules.metadata.AppModuleMgr;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.shell.BaseActivity;
import com.evmemex.oneapp.shell.ShellActivityHelper;
import com.evmemex.oneapp.shell.WebViewCache;
import com.evmemex.oneapp.shell.lifecycle.ActivityLifeCycleMgr;
import com.evmemex.oneapp.shell.menu.AppShellUnsavedDataHandler;
import com.evmemex.oneapp.shell.menu.Menu;
import com.evmemex.oneapp.shell.menu.MenuMgr;
import com.evmemex.oneapp.shell.menu.MenuType;
import com.evmemex.oneapp.utils.CordovaHelper;
import com.evmemex.oneapp.utils.InactivityDetector;
import com.evmemex.oneapp.utils.ViewUtils;
import com.evmemex.oneapp.utils.WebViewHelper;

public class ShellActivity extends BaseActivity implements CordovaHelper.ICordovaMessageListener, ActivityHelper {

    /**
     * Timeout for the InactivityDetector given to the helper: 19 × 60 × 1000 = 1,140,000 ms. The
     * field is public, static and not final, and each activity instance reads it once, when its
     * fields are initialised.
     */
    public static long nineteenMinMS = 19 * 60 * 1000;

    /**
     * Assigned in onCreate and null before that, so onMessage relies on onCreate having run.
     */
    ILogger logger;

    /**
     * This activity is passed in both argument positions; because it implements
     * ICordovaMessageListener, it receives Cordova messages in onMessage.
     */
    CordovaHelper cordovaHelper = new CordovaHelper(this, this);

    /**
     * The same instance goes to the helper and is also read directly by onBackPressed and
     * onMessage, so all of them see one back stack and one current menu.
     */
    MenuMgr menuMgr = new MenuMgr();

    AppShellUnsavedDataHandler usdHandler = new AppShellUnsavedDataHandler();

    /**
     * Built with the same cordovaHelper instance that the helper receives.
     */
    WebViewCache webViewCache = new WebViewCache(this, cordovaHelper, new WebViewHelper());

    /**
     * Field initialisers run in declaration order, so cordovaHelper, menuMgr, usdHandler and
     * webViewCache already exist when this is constructed. The singletons are fetched at
     * construction time, before onCreate runs. The two trailing false flags are passed as they
     * stand.
     */
    ShellActivityHelper helper = new ShellActivityHelper(
        this,
        cordovaHelper,
        EventBus.getInstance(this),
        AppModuleMgr.getInstance(this),
        OneApp.getContext(),
        PersistenceMgr.getInstance(this),
        ActivityLifeCycleMgr.getInstance(),
        menuMgr,
        usdHandler,
        webViewCache,
        new ViewUtils(),
        new InactivityDetector(nineteenMinMS),
        false,
        false
    );

    /**
     * Checked before the super call in the lifecycle, permission, new-intent, activity-result and
     * startActivityForResult methods; when it is false, only the helper runs. onUserInteraction
     * calls super regardless of this flag.
     */
    boolean doSuper = true;

    // *******************************************************
    // *                   LIFECYCLE METHODS
    // *******************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (doSuper) {
            // The base activity is set up before anything else touches the activity.
            super.onCreate(savedInstanceState);
        }
        // Fetched after super.onCreate and before the helper runs, so it is ready for any Cordova
        // message raised later.
        logger = LogFactory.getInstance().getLogger();

        helper.onCreate(savedInstanceState);
        // Runs last, after the helper's onCreate has finished.
        updateSystemStatusBarColor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (doSuper) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (doSuper) {
            super.onDestroy();
        }
        helper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (doSuper) {
            super.onSaveInstanceState(outState);
        }
        helper.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        if (doSuper) {
            super.onPause();
        }
        helper.onPause();
    }

    @Override
    protected void onResume() {
        if (doSuper) {
            super.onResume();
        }
        helper.onResume();
    }

    @Override
    protected void onStart() {
        if (doSuper) {
            super.onStart();
        }
        helper.onStart();
    }

    @Override
    protected void onStop() {
        if (doSuper) {
            super.onStop();
        }
        helper.onStop();
    }

    @Override
    public void onUserInteraction() {
        // Unlike the other callbacks, the helper is notified before super, and doSuper is not
        // checked.
        helper.onUserInteraction();
        super.onUserInteraction();
    }

    @Override
	public void onBackPressed() {
        // The checks run in a fixed order. A visible overlay pane swallows the press. An open nav
        // drawer is closed. At the root (an empty back stack or the home page) the task goes to
        // the background. Otherwise the helper navigates back. super.onBackPressed is never
        // called, so back never finishes the activity here.
        if (helper.isOverlayPaneVisible()) {
            return;
        }
        if (helper.isNavMenuOpen()) {
            helper.closeNav();
            return;
        }
        if (menuMgr.isBackStackEmpty() || menuMgr.isHomePage()) {
            // Passing isTaskRoot() means the task is moved back only when this activity is the
            // task root; when it is not the root, the call has no effect.
            moveTaskToBack(isTaskRoot());
        } else {
            helper.onBackPressed();
        }
    }

	@Override
	protected void onNewIntent(Intent newIntent) {

		if (doSuper) {
			super.onNewIntent(newIntent);
		}
		helper.onNewIntent(newIntent);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (doSuper) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        helper.onActivityResult(requestCode, resultCode, intent);
    }

    // *******************************************************
    // *          ACTIVITY AND CORDOVA INTERFACES
    // *******************************************************

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The helper learns the request code before the activity is actually started.
        helper.startActivityForResult(requestCode);
        if (doSuper) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Always returns null. The only message acted on is id "spinner" with data "stop" while the
     * current menu is WEB_CORDOVA; any other id or data, a null current menu or another menu type
     * is only logged.
     */
    public Object onMessage(String id, Object data) {
        logger.d("Received Cordova message: id=" + id + ", data=" + data);
        // Cordova's "show", and its fallback after a hidden page finished, post "spinner"/"stop":
        // the Cordova content page, hidden since its load began, is shown. WEB pages show on finish.
        Menu current = menuMgr.getCurrentMenu();
        // The literals are on the left of equals, so a null id or null data simply fails the test.
        if ("spinner".equals(id) && "stop".equals(data) && current != null
                && current.getType().equals(MenuType.WEB_CORDOVA)) {
            helper.getCurrentContentView().setVisibility(View.VISIBLE);
        }
        return null;
    }

    // *******************************************************
    // *            INTER-MODULE INTERACTIONS
    // *******************************************************

    public int getFragmentContainerId() {
        return helper.getFragmentContainerId();
    }

    // ***************************************************
    // *             TOOLBAR UPDATES
    // ***************************************************
    @Override
    public void setToolbarSubtitle(boolean progressVisible, String msg, Drawable drawable) {
        // The toolbar subtitle call maps to the helper's setPageSubtitle.
        helper.setPageSubtitle(progressVisible,msg, drawable);
    }

    @Override
    public void setToolbarImage(boolean progressVisible, View imageView) {
        helper.setToolbarImage(progressVisible, imageView);
    }

    @Override
    public int getBottomNavId() {
        return helper.getBottomNavId();
    }

    @Override
    public void setToolbarPageTitle(String pageTitle) {
        helper.setToolbarPageTitle(pageTitle);
    }
}
