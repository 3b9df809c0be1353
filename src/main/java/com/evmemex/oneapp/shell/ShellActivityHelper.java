/*
 * Runs the main app shell screen: it binds the toolbar, floating action button, navigation-menu
 * and footer web views, and swaps the single content slot between plain web pages, Cordova pages
 * and native fragments as navigation requires. The constructor reads the tenant's home URL, wires
 * the inactivity timer and creates module lifecycle handlers; onCreate must then run before
 * anything that touches views, because it inflates the layout the other methods look up. The
 * hosting activity forwards its lifecycle callbacks here, and they are relayed to the lifecycle
 * manager, Cordova and the event bus. Outgoing user actions become AppMessage JSON on the bus,
 * each with the next requestID, while incoming bus properties reach propertyChange and then
 * ShellEventHandler. Navigation requests pass through the unsaved-data handler and the menu
 * manager before loadMenu and onNavRequest swap the content view.
 */
package com.evmemex.oneapp.shell;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.handler.ActivityLifeCyclerHandler;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.mobile.common.view.IOneAppParameterView;
import com.evmemex.mobile.common.view.IOneAppView;
import com.evmemex.oneapp.OneApp;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.ShellActivity;
import com.evmemex.oneapp.logging.OneAppLoggingBridge;
import com.evmemex.oneapp.modules.metadata.AppModuleMgr;
import com.evmemex.oneapp.persistence.PersistenceException;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.persistence.Tenant;
import com.evmemex.oneapp.shell.lifecycle.ActivityLifeCycleMgr;
import com.evmemex.oneapp.shell.menu.AppShellUnsavedDataHandler;
import com.evmemex.oneapp.shell.menu.Direction;
import com.evmemex.oneapp.shell.menu.Menu;
import com.evmemex.oneapp.shell.menu.MenuMgr;
import com.evmemex.oneapp.shell.menu.MenuType;
import com.evmemex.oneapp.utils.Base64;
import com.evmemex.oneapp.utils.ConfirmationDialog;
import com.evmemex.oneapp.utils.ConfirmationDialogListener;
import com.evmemex.oneapp.utils.CordovaHelper;
import com.evmemex.oneapp.utils.CordovaInjector;
import com.evmemex.oneapp.utils.FatalErrorDialog;
import com.evmemex.oneapp.utils.FragmentTransactionUtils;
import com.evmemex.oneapp.utils.InactivityDetector;
import com.evmemex.oneapp.utils.LogonPageDetector;
import com.evmemex.oneapp.utils.NativeURL;
import com.evmemex.oneapp.utils.SpinnerDialogHelper;
import com.evmemex.oneapp.utils.UserInactivityButtonClickListener;
import com.evmemex.oneapp.utils.UserInactivityDialog;
import com.evmemex.oneapp.utils.ViewUtils;
import com.evmemex.oneapp.utils.WebViewHelper;
import com.evmemex.oneapp.utils.WebViewMonitor;
import com.evmemex.oneapp.utils.dev.DevUtilsDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PropertyChangeListener so the event bus can deliver events and the sender ID, and
 * MenuMgr.IMenuHandler so the menu manager can call loadMenu and the back-stack callbacks.
 */
public class ShellActivityHelper extends OneAppActivityHelper implements PropertyChangeListener, MenuMgr.IMenuHandler {

    /**
     * Tag used both to add the loading fragment and to find it again for removal, so both sides
     * must use the same value.
     */
    private static final String TAG_LOADING_FRAGMENT = "LoadingFragment";
    /**
     * Key of the boolean in the payload of the inactivity sign-out message built by
     * sendUserInitiatedSignOutRequest.
     */
    private static final String USER_INITIATED_KEY = "userInitiated";

    /**
     * Decodes the tenant's encoded attribute string before fetchHomeUrl parses it as JSON.
     */
    Base64 decoder;
    InactivityDetector inactivityDetector;

    /**
     * Field assignments come first because the calls after them read those fields; fetchHomeUrl
     * must run here so homeUrl is known before onCreate decides whether to show the loading
     * fragment.
     */
    public ShellActivityHelper(AppCompatActivity activity, CordovaHelper cordovaHelper, EventBus eventBus,
                               AppModuleMgr appModuleMgr, OneApp app,
                               PersistenceMgr persistenceMgr, ActivityLifeCycleMgr activityLifeCycleMgr,
                               MenuMgr menuMgr,
                               AppShellUnsavedDataHandler usdHandler,
                               WebViewCache webViewCache,
                               ViewUtils viewUtils,
                               InactivityDetector inactivityDetector,
                               boolean backPressIsEnabled, boolean longPressIsEnabled) {
        super(backPressIsEnabled, longPressIsEnabled);

        this.activity = activity;
        this.cordovaHelper = cordovaHelper;
        this.eventBus = eventBus;
        this.appModuleMgr = appModuleMgr;
        this.app = app;
        this.persistenceMgr = persistenceMgr;
        this.activityLifeCycleMgr = activityLifeCycleMgr;
        this.menuMgr = menuMgr;
        this.viewUtils = viewUtils;
        this.usdHandler = usdHandler;
        // Hands the handler this helper and the bus so that, after its unsaved-data check, it can
        // drive navigation back through this class.
        usdHandler.setDependencies(menuMgr, this, eventBus,activity, viewUtils);
        this.webViewCache = webViewCache;

        this.decoder = new Base64();
        this.inactivityDetector = inactivityDetector;
        // When the detector reports a timeout, the returned callback shows the inactivity dialog.
        inactivityDetector.setListener(getActivityTimeoutHandler());
        fetchHomeUrl();
        // Set before onCreate, because bus events reaching propertyChange are forwarded to this
        // handler.
        setShellEventHandler(new ShellEventHandler(this));
        initActivityHandlers();
    }

    protected AppCompatActivity activity;
    protected CordovaHelper cordovaHelper;
    protected EventBus eventBus;
    protected AppModuleMgr appModuleMgr;
    protected PersistenceMgr persistenceMgr;
    protected ActivityLifeCycleMgr activityLifeCycleMgr;
    protected MenuMgr menuMgr;
    protected AppShellUnsavedDataHandler usdHandler;
    protected WebViewCache webViewCache;
    /**
     * Sender name stamped on every AppMessage this helper builds.
     */
    protected static final String MY_SENDER_NAME = "ShellActivity";
    /**
     * Null until propertyChange receives the sender ID property; messages built before then carry
     * a null sender ID.
     */
    protected String senderID;
    protected ILogger logger = LogFactory.getInstance().getLogger();
    protected OneApp app;
    protected OneAppLoggingBridge loggingBridge = new OneAppLoggingBridge(logger);
    protected Toolbar appShellToolbar;
    protected FloatingActionButton floatingActionButton;
    protected TextView pageTitle;
    protected TextView pageSubTitle;
    protected ImageButton backButton;
    protected RelativeLayout pageImageTitleView;
    protected FrameLayout pageImageView;
    protected ViewUtils viewUtils;

    /**
     * Post-incremented by every message this helper builds, so messages from one instance get
     * sequential ids starting at 0.
     */
    private int requestID = 0;
    /**
     * Written only by fetchHomeUrl; while it is null, both addLoadingFragment and loadHomePage do
     * nothing.
     */
    String homeUrl;
    private static final String ATTR_VANITY_URL = "vanityUrl";
    private static final String ATTR_HOME_HUB_URL = "homeHubUrl";
    /**
     * The value of the parent-product attribute also names the nested object to read: "pro"
     * selects its home hub URL, "dimensions" its vanity URL.
     */
    private static final String PARENT_PRODUCT_PRO = "pro";
    private static final String PARENT_PRODUCT_DIM = "dimensions";
    private static final String ATTR_PARENT_PRODUCT = "parentProduct";
    /**
     * Set by the first call to removeLoadingFragment so later page loads skip the fragment lookup.
     */
    boolean isFirstViewLoaded = false;
    /**
     * One listener shared by new and restored inactivity dialogs; the boolean it receives is
     * passed through as the userInitiated flag.
     */
    UserInactivityButtonClickListener getSignOutButtonClickListener = (userInitiated) -> {
        // Inactive session.
        sendUserInitiatedSignOutRequest(userInitiated);
    };

    /**
     * The dialog is shown under the tag that onCreate later searches for, which lets a recreated
     * activity reattach the sign-out listener.
     */
    InactivityDetector.Listener getActivityTimeoutHandler() {
            return () -> {
                UserInactivityDialog dialog = new UserInactivityDialog(getSignOutButtonClickListener);
                dialog.show(activity.getSupportFragmentManager(),
                        "UserInactivityDialog");
            };
    }

    public void setShellEventHandler(ShellEventHandler shellEventHandler) {
        this.shellEventHandler = shellEventHandler;
    }

    protected void noOp() throws Exception {

    }


    /**
     * Receives every app event string that propertyChange gets from the bus, and is subscribed
     * once the sender ID arrives.
     */
    protected ShellEventHandler shellEventHandler;
    protected WebView footerWebView;
    /**
     * Most recent Cordova web view taken from the cache for a WEB_CORDOVA page.
     */
    protected CordovaWebView contentAreaCordovaWebView;
    /**
     * Most recent content WebView shown; onPageFinished callbacks read it, and onDestroy destroys
     * it if set.
     */
    WebView contentAreaWebView;
    /**
     * Its visibility doubles as the open/closed state of the navigation menu.
     */
    protected WebView mainMenuWebView;
    /**
     * Shown behind the open menu; a tap on it closes the menu.
     */
    private View overlayPaneForMenu;
    /**
     * The toolbar and footer overlays swallow taps while goModal has them shown.
     */
    private View overlayPaneForToolbar;
    private View overlayPaneForFooter;
    private LogonPageDetector logonPageDetector;

    /**
     * The lifecycle manager gets the result first, then Cordova; a JSON failure on the Cordova
     * side is only logged, so module handlers still see the result.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        activityLifeCycleMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            cordovaHelper.getCordovaInterface().onRequestPermissionResult(
                    requestCode, permissions, grantResults);
        } catch (JSONException jsonException) {
            logger.e("Shell Activity Exception while sending permission result to Cordova with request code - " + requestCode, jsonException);
        }
    }

    /**
     * Order matters: findViewComponents inflates the layout and must precede the bus registration,
     * loadHomePage (whose navigation inspects the content container) and closeNav, which all read
     * views it binds.
     */
    public void onCreate(Bundle savedInstanceState) {
        addLoadingFragment();
        cordovaHelper.init(savedInstanceState);
        findViewComponents();
        everyoneOnTheBus();
        loadHomePage();
        initWebViews();
        showGreeting();
        // The menu starts INVISIBLE, so this only closes it when some earlier step opened it.
        closeNav();

        // Overlays start hidden; the toolbar overlay is raised first so that, once goModal shows
        // it, it sits above the toolbar.
        overlayPaneForMenu.setVisibility(View.GONE);
        overlayPaneForToolbar.bringToFront();
        overlayPaneForToolbar.setVisibility(View.GONE);
        overlayPaneForFooter.setVisibility(View.GONE);

        // Handlers created in the constructor by initActivityHandlers receive onCreate here.
        activityLifeCycleMgr.onCreate(savedInstanceState);

        backButton.setOnClickListener(getBackButtonClickListener());
        menuMgr.init(this);
        floatingActionButton.setOnClickListener(getFloatingActionButtonClickListener());
        pageSubTitle.setOnClickListener(getToolbarSubtitleClickListener());
        overlayPaneForMenu.setOnClickListener(getCloseNavListener());
        overlayPaneForToolbar.setOnClickListener(getDoNothingListener());
        overlayPaneForFooter.setOnClickListener(getDoNothingListener());
        applyDebugHandlerToView(appShellToolbar);
        applyDebugHandlerToView(footerWebView);

        // Lets the unsaved-data handler trigger the slide-out back check after it finishes.
        usdHandler.setListener(this::handleNavigateBackForSlideOut);

        setLogonPageDetector(new LogonPageDetector());

        // A dialog restored after a configuration change signs out through this helper.
        UserInactivityDialog restored = (UserInactivityDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("UserInactivityDialog");
        // A dialog the fragment manager restored still holds no listener from this new helper, so
        // one is attached here.
        if (restored != null) {
            restored.setSignOutButtonListener(getSignOutButtonClickListener);
        }

        // The timeout is set before start so the first countdown uses it.
        inactivityDetector.setInactivityTimeOut(ShellActivity.nineteenMinMS);
        inactivityDetector.start();
    }

    /**
     * Any user touch restarts the inactivity countdown.
     */
    public void onUserInteraction(){
        inactivityDetector.reset();
    }

    /**
     * Reads the decoded tenant attributes as JSON and picks a URL by product. Example:
     * {"parentProduct":"pro","pro":{"homeHubUrl":"U"}} gives homeUrl = "U". Any missing tenant,
     * attribute or key returns with homeUrl unchanged, and any exception is logged, not rethrown.
     */
    void fetchHomeUrl(){
        try {
            Tenant tenant = persistenceMgr.getDataStore().getCurrentTenant();
            if (tenant == null || tenant.attributes == null) return;
            String att = decoder.decode(tenant.attributes);
            if (att == null || att.isEmpty()) return;

            JSONObject attrJson = new JSONObject(att);
            if (!attrJson.has(ATTR_PARENT_PRODUCT)) return;
            String parentProduct = attrJson.getString(ATTR_PARENT_PRODUCT);

            if (!attrJson.has(parentProduct)) return;
            // The nested value is re-parsed from its string form, so it may be stored either as an
            // object or as a JSON string.
            JSONObject product = new JSONObject(attrJson.get(parentProduct).toString());

            switch (parentProduct){
                case PARENT_PRODUCT_PRO:
                    homeUrl = product.getString(ATTR_HOME_HUB_URL);
                    break;
                case PARENT_PRODUCT_DIM:
                    homeUrl = product.getString(ATTR_VANITY_URL);
                    break;
                // Other product names leave homeUrl null, which suppresses the spinner and home
                // page.
                default:
                    break;
            }
        } catch (Exception e){
            logger.e("Error getting home URL: ", e);
        }
    }

    /**
     * Without a home URL this returns before checking for a notification launch menu as well.
     */
    void loadHomePage() {
        if (homeUrl == null){
            return;
        }
        // When no home menu matches, only the notification check below still runs.
        Menu homeMenu = menuMgr.getHomeMenu(homeUrl);
        if (homeMenu != null) {
            doNavigateForward(homeMenu);

        }

        checkForNotificationExtras();
    }
    //remove app load spinner
    void removeLoadingFragment(){
        // Called after every finished content page; the flag limits the work to the first one, and
        // it is set even when no loading fragment was found.
        if(isFirstViewLoaded){
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment loadingFragment = fragmentManager.findFragmentByTag(TAG_LOADING_FRAGMENT);

        if(loadingFragment != null){
            // commitNow removes the fragment synchronously instead of on a later frame.
            fragmentManager.beginTransaction().remove(loadingFragment).commitNow();
        }
        isFirstViewLoaded = true;

    }
    private void addLoadingFragment(){

        // The spinner is only shown when a home page will actually be loaded.
        if(homeUrl == null){
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment loadingFragment = fragmentManager.findFragmentByTag(TAG_LOADING_FRAGMENT);

        // Skips adding when a fragment with the tag is already present, so the spinner is never
        // stacked twice.
        if(loadingFragment == null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(android.R.id.content, new LoadingFragment(), TAG_LOADING_FRAGMENT);
            ft.commitNow();
        }

    }
    void checkForNotificationExtras() {
        // Menu JSON stored for a notification launch; it is deleted right after reading so the
        // same notification navigates only once.
        String pushLaunchUrl = persistenceMgr.getDataStore().getGlobalData("notification_launch_navigation_menu_item");

        try {
            // A failed delete is only logged; navigation to the stored menu still proceeds.
            persistenceMgr.getDataStore().deleteGlobalData("notification_launch_navigation_menu_item");
        } catch (PersistenceException e) {
            logger.e("Error trying to delete the push launch URL from the database", e);
        }

        // Null or empty values mean no notification launch is pending; invalid JSON is logged and
        // ignored.
        if ((pushLaunchUrl != null) && (pushLaunchUrl.isEmpty() == false)) {
            try {
                JSONObject json = new JSONObject(pushLaunchUrl);
                Menu pushMenu = Menu.fromJSON(json);
                doNavigateForward(pushMenu);

            } catch (JSONException e) {
                logger.e("Error trying to parse pushMenu Json string", e);
            }
        }
    }

    View.OnClickListener getCloseNavListener() {
        return v-> closeNav();
    }

    View.OnClickListener getDoNothingListener() {
        return v->{};
    }

    View.OnClickListener getBackButtonClickListener() {
        return v->doNavigateBack();
    }

    /**
     * Opens the developer dialog with the current menu stack and returns true to consume the long
     * press.
     */
    @Override
    public boolean onLongPress(View v){
        List<Menu> menuHistory = menuMgr.getStackAsList();
        DevUtilsDialog.Services services =
                new DevUtilsDialog.Services(OneApp.getContext(), activity, viewUtils, persistenceMgr.getDataStore(), menuHistory);
        DevUtilsDialog dialog =  new DevUtilsDialog(services);
        dialog.show();
        return true;
    }

    View.OnClickListener getFloatingActionButtonClickListener() {
        return v -> {
            // A tap while the menu is open only closes the menu; the press event is sent on the
            // bus only when the menu is closed.
            if (!isNavMenuOpen()) {
                try {
                    AppMessage requestMessage = getFloatingActionButtonClickEventBusMessage();
                    String jsonString = requestMessage.toJsonString();
                    eventBus.doFireEvent(jsonString);
                } catch (JSONException e) {
                    logger.e("ShellActivity exception: ", e);
                }
            } else {
                toggleNav();
            }
        };
    }

    /**
     * Each call consumes the next requestID, even if the message is never sent.
     */
    public AppMessage getFloatingActionButtonClickEventBusMessage() {
        AppAction action = AppAction.FLOATING_ACTION_BUTTON_PRESSED;

        return new AppMessage(MY_SENDER_NAME, senderID, requestID++, action, null);
    }

    void handleNavigateBackForSlideOut() {
        Menu currentlyVisibleMenu = menuMgr.getCurrentMenu();
        // A null URL marks a slide-out page that has no web view or fragment of its own, so the
        // back navigation is signalled on the bus instead.
        if (currentlyVisibleMenu != null && currentlyVisibleMenu.getUrl() == null){
            // slide out (when URL is null, no WebView or Fragment is loaded)
            fireEvent(AppAction.NAVIGATE_BACK);
        }
    }

    /**
     * True when the current content view contains a view with the try-again id.
     */
    public boolean isSessionTimeoutViewShown() {
        View currentContentView = getCurrentContentView();
        return currentContentView.findViewById(R.id.try_again_later_view) != null;
    }

    /**
     * The requested menu is stored before either path, because both navigate() and the
     * unsaved-data check act on it.
     */
    void doNavigateForward(Menu requestedMenu) {
        closeNav();
        usdHandler.setRequestedMenu(requestedMenu);

        //No unsaved data check needed if session timeout view is showing.
        if (isSessionTimeoutViewShown()) {
            usdHandler.navigate();
        } else {
            usdHandler.checkForUnsavedDataAndNavigateWhenDone();
        }
    }

    /**
     * A null requested menu is how the unsaved-data handler is told to navigate back rather than
     * forward.
     */
    void doNavigateBack() {
        closeNav();
        usdHandler.setRequestedMenu(null);

        //No unsaved data check needed if session timeout view is showing.
        if (isSessionTimeoutViewShown()) {
            usdHandler.navigate();
        } else {
            usdHandler.checkForUnsavedDataAndNavigateWhenDone();
        }
    }

    View.OnClickListener getToolbarSubtitleClickListener() {
        return v -> {
            try {
                AppMessage requestMessage = getToolbarSubtitleClickEventBusMessage();
                String jsonString = requestMessage.toJsonString();
                eventBus.doFireEvent(jsonString);
            } catch (JSONException e) {
                logger.e("ShellActivity exception: ", e);
            }
        };
    }

    /**
     * Consumes the next requestID like the other message builders.
     */
    AppMessage getToolbarSubtitleClickEventBusMessage() {
        AppAction action = AppAction.TOOLBAR_SUBTITLE_PRESSED;
        return new AppMessage(MY_SENDER_NAME, senderID, requestID++, action, null);
    }

    /**
     * Delegates the stack update for a page-internal forward navigation to the menu manager.
     */
    void handleInPageNavigation(Menu menu){
        menuMgr.handleInPageNavigation(this, menu);
    }

    /**
     * Only builds where isAdpApp returns true show the greeting banner.
     */
    private void showGreeting() {
        if (app.isAdpApp()) {
            TextView appGreetingLabel = activity.findViewById(R.id.appGreeting);
            appGreetingLabel.setBackgroundColor(Color.RED);
            appGreetingLabel.setTextColor(Color.WHITE);
            appGreetingLabel.setText("This is the Acme build.  And Sir, this is a Wendy's.");
        }
    }

    /**
     * setContentView must come first; every lookup below searches the layout it inflates.
     */
    void findViewComponents() {
        activity.setContentView(R.layout.app_shell_main);
        mainMenuWebView = getConfiguredWebView(R.id.navPane, cordovaHelper);
        // INVISIBLE is the closed-menu state that isNavMenuOpen and toggleNav test for.
        mainMenuWebView.setVisibility(View.INVISIBLE);
        footerWebView = getConfiguredWebView(R.id.footerPane, cordovaHelper);
        pageImageView = activity.findViewById(R.id.pageImage);
        pageImageTitleView = activity.findViewById(R.id.pageImageTitleLayout);
        pageTitle = activity.findViewById(R.id.pageTitle);
        pageSubTitle = activity.findViewById(R.id.pageSubTitle);
        backButton = activity.findViewById(R.id.backButton);
        appShellToolbar = activity.findViewById(R.id.appShellToolbar);
        floatingActionButton = activity.findViewById(R.id.floating_action_button);
        overlayPaneForMenu = activity.findViewById(R.id.overlayPaneForMenu);
        overlayPaneForToolbar = activity.findViewById(R.id.overlayPaneForToolbar);
        overlayPaneForFooter = activity.findViewById(R.id.overlayPaneForFooter);
        // Making the toolbar the support action bar is why onNavRequest calls
        // invalidateOptionsMenu.
        activity.setSupportActionBar(appShellToolbar);
    }

    /**
     * While the close animation runs the menu stays VISIBLE, so this keeps returning true until
     * the animation ends.
     */
    public boolean isNavMenuOpen() {
        return mainMenuWebView.getVisibility() == View.VISIBLE;
    }

    public void closeNav() {
        if (isNavMenuOpen()) {
            toggleNav();
        }
    }

    /**
     * Only the footer overlay is checked, because goModal toggles it on every call while the
     * toolbar overlay depends on toolbar visibility.
     */
    public boolean isOverlayPaneVisible() {
        return overlayPaneForFooter.getVisibility() == View.VISIBLE;
    }

    protected void openNav() {
        if (!isNavMenuOpen()) {
            toggleNav();
        }
    }

    /**
     * For each active module whose stored JSON has the handler key, loads that class by name,
     * constructs it with the activity and registers it. Inactive modules are skipped, and a
     * failure in one module is logged while the loop continues.
     */
    void initActivityHandlers() {
        for (String id : persistenceMgr.getDataStore().getModuleNames()) {
            if (!appModuleMgr.isProductActive(id)) {
                continue;
            }
            String json = persistenceMgr.getDataStore().getModuleJSON(id);
            try {
                noOp();

                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("androidActivityLifeCycleHandler")) {
                    Class mainClass =
                            Class.forName(jsonObject.getString("androidActivityLifeCycleHandler"));
                    ActivityLifeCyclerHandler handler = (ActivityLifeCyclerHandler)mainClass.getConstructor(
                            AppCompatActivity.class).newInstance(activity);
                    activityLifeCycleMgr.addActivityHandler(handler);
                }
            } catch (Exception e) {
                logger.e("Error trying to initialize activity handlers", e);
            }
        }
    }

    /**
     * Work is posted to the UI thread, so the open/closed decision uses the visibility at run
     * time, not at the call.
     */
    protected void toggleNav() {
        activity.runOnUiThread(() -> {
            boolean navWasOpen = mainMenuWebView.getVisibility() == View.VISIBLE;

            if (navWasOpen) {
                // Closing plays the slide_in animation and hides the menu only at its end, so it
                // stays visible while sliding.
                Animation animation = getAnimation(R.anim.slide_in);
                mainMenuWebView.startAnimation(animation);

                applyAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mainMenuWebView.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                }, animation);

                // The overlay is removed and the button made fully opaque at the start of the
                // close, not after the animation.
                overlayPaneForMenu.setVisibility(View.GONE);
                floatingActionButton.setAlpha(1.0f);
            } else {
                // Opening shows the overlay, then raises the menu last so it sits above the
                // overlay, and dims the button to half opacity.
                mainMenuWebView.setVisibility(View.VISIBLE);
                overlayPaneForMenu.setVisibility(View.VISIBLE);
                overlayPaneForMenu.bringToFront();
                mainMenuWebView.bringToFront();

                Animation animation = getAnimation(R.anim.slide_out);
                mainMenuWebView.startAnimation(animation);
                floatingActionButton.setAlpha(0.5f);
            }
            return;
        });
    }

    /**
     * Kept separate so the listener attachment and the animation loading can be overridden.
     */
    protected void applyAnimationListener(Animation.AnimationListener listener, Animation animation) {
        animation.setAnimationListener(listener);
    }

    protected Animation getAnimation(int id) {
        return AnimationUtils.loadAnimation(activity, id);
    }

    /**
     * Gives each shell web view the logging bridge, the asset loader, the shared settings and the
     * user agent; it needs the layout from setContentView.
     */
    private WebView getConfiguredWebView(int id, CordovaHelper cordovaHelper) {
        WebView co = (WebView) activity.findViewById(id);
        co.addJavascriptInterface(loggingBridge, "UKGMobileLog");
        WebViewHelper webViewHelper = getWebViewHelper();
        webViewHelper.configureAssetLoader(activity, co, cordovaHelper);
        webViewHelper.configureWebViewSettings(co);
        webViewHelper.configureUserAgent(co);
        return co;
    }

    private void initWebViews() {
        footerWebView.loadUrl("https://localhost/assets/www/footer.html");
        mainMenuWebView.loadUrl("https://localhost/assets/www/nav.html");
    }

    /**
     * The bus registrations are removed before any web view is destroyed; the content view may
     * still be null if no page was ever loaded, which destroyWebViews tolerates.
     */
    public void onDestroy() {
        everyoneOffTheBus();
        activityLifeCycleMgr.onDestroy();
        activityLifeCycleMgr.clearActivityLifeCycleHandlers();
        destroyWebViews(mainMenuWebView);
        destroyWebViews(footerWebView);
        destroyWebViews(contentAreaWebView);
        webViewCache.clearCache();
    }

    void destroyWebViews(WebView webView) {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * The pause event is forced and sent while bus listeners are still enabled; they are only
     * disabled in onStop.
     */
    public void onPause() {
        inactivityDetector.pause();
        fireEvent(AppAction.ON_PAUSE, true);
        activityLifeCycleMgr.onPause();
    }

    /**
     * Non-forced variant used for ordinary shell events.
     */
    void fireEvent(AppAction eventType) {
        fireEvent(eventType, false);
    }

    /**
     * Builds a fresh message with the next requestID and no data; a JSON failure is logged and
     * nothing is sent.
     */
    void fireEvent(AppAction eventType, boolean shouldForce) {
        AppMessage message = new AppMessage(MY_SENDER_NAME, senderID, requestID++, eventType, null);
        message.setForce(shouldForce);
        try {
            eventBus.doFireEvent(message.toJsonString());
        } catch (JSONException e) {
            logger.e("Unable to send message: " + eventType, e);
        }
    }

    /**
     * Sends an already-built JSON message, logging instead of throwing on failure.
     */
    void sendEventBusMessage(String jsonString) {
        try {
            eventBus.doFireEvent(jsonString);
        } catch (JSONException e) {
            logger.e("Unable to send message: ", e);
        }
    }

    /**
     * Listeners are re-enabled before ON_RESUME is fired, and the inactivity timer resumes last.
     */
    public void onResume() {
        resumeListeningToBus();
        activityLifeCycleMgr.onResume();
        fireEvent(AppAction.ON_RESUME);
        inactivityDetector.resume();
    }


    public void onSaveInstanceState(Bundle state){

    }

    public void onStart() {
        activityLifeCycleMgr.onStart();
    }

    /**
     * Listeners are only disabled here, not removed; onResume turns them back on, and onStart does
     * not.
     */
    public void onStop() {
        stopListeningToBus();
        activityLifeCycleMgr.onStop();
    }

    /**
     * Cordova plugins see the result before the module lifecycle handlers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        cordovaHelper.getCordovaInterface().onActivityResult(requestCode, resultCode, intent);
        activityLifeCycleMgr.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Only records the request code with the Cordova interface; it starts no activity.
     */
    public void startActivityForResult(int requestCode){
        cordovaHelper.getCordovaInterface().setActivityResultRequestCode(requestCode);
    }

    /**
     * Hardware back takes the same path as the toolbar back button, including the unsaved-data
     * check.
     */
    public void onBackPressed() {
        doNavigateBack();
    }

    public void onNewIntent(Intent intent) {
        activityLifeCycleMgr.onNewIntent(intent);
    }

    /**
     * Registers the helper, menu, footer, unsaved-data handler and current content view;
     * everyoneOffTheBus removes the same set.
     */
    private void everyoneOnTheBus() {
        eventBus.rideTheBus(this, getClass().getSimpleName());
        eventBus.rideTheBus(mainMenuWebView, "navbarWebView");
        eventBus.rideTheBus(footerWebView, "footerWebView");
        eventBus.rideTheBus(usdHandler, "unsavedDataHandler");
        putContentViewOnBus();
    }

    private void everyoneOffTheBus() {
        eventBus.getOffTheBus(this);
        eventBus.getOffTheBus(mainMenuWebView);
        eventBus.getOffTheBus(footerWebView);
        eventBus.getOffTheBus(usdHandler);
        takeContentViewOffBus();
    }

    /**
     * Disables the same set that everyoneOnTheBus registered; resumeListeningToBus reverses it.
     */
    private void stopListeningToBus() {
        eventBus.enable(this, false);
        eventBus.enable(mainMenuWebView, false);
        eventBus.enable(footerWebView, false);
        eventBus.enable(usdHandler, false);
        enableContentViewOnBus(false);
    }

    private void resumeListeningToBus() {
        eventBus.enable(this, true);
        eventBus.enable(mainMenuWebView, true);
        eventBus.enable(footerWebView, true);
        eventBus.enable(usdHandler, true);
        enableContentViewOnBus(true);
    }

    /**
     * A null menu or null label leaves the current title unchanged.
     */
    protected void setPageTitle(Menu menu) {
        if (menu == null) return;

        String title = menu.getLabel();
        if (title != null) {
            pageTitle.setText(title);
        }
    }

    /**
     * Posts the view swap to the UI thread and returns true at once, before the swap has run. The
     * new view depends on the menu type: WEB reuses a cached WebView, WEB_CORDOVA a cached Cordova
     * view plus an injector, NATIVE a container holding a new fragment. The new view replaces
     * child 0 of the content container.
     */
    protected boolean onNavRequest(final Menu menu) {
        activity.runOnUiThread(() -> {
            logger.i("Page load requested: " + menu.getUrl());

            setPageTitle(menu);
            setPageSubtitle(false, null, null);
            setToolbarImage(false, null);

            View newContentView = null;
            CordovaInjector injector = null;
            Object viewAsObject = null;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup parent = (ViewGroup) activity.findViewById(R.id.contentAreaContainer);
            View oldContentView = parent.getChildAt(0);
            if (menu.getType().equals(MenuType.WEB)) {
                // The cached object may be the view already shown, which
                // updateEventBusForNewContent handles by not re-registering it.
                newContentView = (View) webViewCache.getWebView(menu);
                viewAsObject = newContentView;
            } else if (menu.getType().equals(MenuType.WEB_CORDOVA)) {
                contentAreaCordovaWebView = (CordovaWebView) webViewCache.getWebView(menu);
                newContentView = contentAreaCordovaWebView.getView();
                // The injector is only created for Cordova pages; onPageFinished passes each
                // finished URL to it.
                injector = new CordovaInjector("^https?://[^/\\\\?#@:]+\\.tenantportal\\.example(:[0-9]+)?([/?#].*)?$", activity, contentAreaCordovaWebView);
                viewAsObject = contentAreaCordovaWebView;
            } else if (menu.getType().equals(MenuType.NATIVE)) {
                newContentView = inflater.inflate(R.layout.app_shell_fragment_container, null);
                Fragment newFragment = createFragment(menu.getUrl());
                // The fragment is added into the freshly inflated container, identified by that
                // container's id.
                FragmentTransactionUtils.loadFragmentWithTagForAdd(activity, newContentView.getId(), newFragment, true);
            }

            appShellToolbar.getMenu().clear();
            // The toolbar is the support action bar, so the activity rebuilds its menu.
            activity.invalidateOptionsMenu();
            final View finalNewContentView = newContentView;
            // The new view takes the old view's layout params so it fills the same slot.
            newContentView.setLayoutParams(oldContentView.getLayoutParams());
            parent.removeViewAt(0);
            parent.addView(newContentView, 0);
            appShellToolbar.setVisibility(menu.getShowToolbar() ? View.VISIBLE : View.GONE);
            footerWebView.setVisibility(menu.getShowFooter() ? View.VISIBLE : View.GONE);
            // Toolbar, footer and button visibility come from flags on the requested menu for
            // every page type.
            floatingActionButton.setVisibility(menu.getShowFloatingActionButton() ? View.VISIBLE : View.GONE);

            // Must run after the swap, since it compares old and new views and moves bus
            // registration between them.
            updateEventBusForNewContent(oldContentView, newContentView);

            // Native fragment containers are not WebViews, so only web content gets the monitor
            // and URL load below.
            if (finalNewContentView instanceof WebView) {
                contentAreaWebView = (WebView) finalNewContentView;
                // The web view stays hidden until its page is ready: onPageFinished shows a WEB
                // page, and ShellActivity.onMessage a Cordova page once Cordova says so.
                contentAreaWebView.setVisibility(View.INVISIBLE);
                contentAreaWebView.getSettings().setJavaScriptEnabled(true);
                contentAreaWebView.getSettings().setDomStorageEnabled(true);
                contentAreaWebView.addJavascriptInterface(loggingBridge, "UKGMobileLog");

                // Copies to finals so the anonymous listener can capture them; the monitor is tied
                // to the cached object, WebView or Cordova view.
                final CordovaInjector cordovaInjector = injector;
                final ShellActivityHelper shellActivity = this;

                final Object previousView = viewAsObject;
                createWebViewMonitor(previousView, new WebViewMonitor.Listener() {
                                         @Override
                                         public void onPageFinished(String url) {
                                             shellActivity.onPageFinished(contentAreaWebView, url, cordovaInjector);
                                             logger.i("Page load complete: " + url);
                                         }

                                         @Override
                                         public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                             // Returning true stops the WebView from loading the
                                             // logon page; the timeout view replaces content only
                                             // when the "pro" product is active, otherwise a
                                             // timeout event goes on the bus.
                                             if (logonPageDetector.isLogonPage(url)) {
                                                 if (appModuleMgr.isProductActive(PARENT_PRODUCT_PRO)) {
                                                     showSubmoduleSessionTimeoutView();
                                                 } else {
                                                     sendSessionTimeoutEvent();
                                                 }
                                                 return true;
                                             }
                                             return false;
                                         }
                                     });

                // Loaded last, after the view is hidden and the monitor is attached.
                contentAreaWebView.loadUrl(menu.getUrl());
            }
        });

        return true;
    }

    void sendSessionTimeoutEvent() {
        fireEvent(AppAction.ON_SESSION_TIMEOUT);
    }

    /**
     * Only WEB pages are made visible here; Cordova pages stay hidden, and every finished page
     * goes through the injector when one exists.
     */
    public void onPageFinished(WebView webView, String pageUrl, final CordovaInjector contentWebViewInjector) {
        logger.d("Content area URL: " + pageUrl);
        Menu current = menuMgr.getCurrentMenu();
        if ((current != null)
                && (current.getType().equals(MenuType.WEB))) {
            webView.setVisibility(View.VISIBLE);
        }
        if (contentWebViewInjector != null) {
            contentWebViewInjector.inject(pageUrl);
        }
        // The first finished page of any type removes the startup spinner.
        removeLoadingFragment();
    }

    /**
     * Factory kept overridable so the monitor can be replaced.
     */
    protected WebViewMonitor createWebViewMonitor(Object lifecycleView,
                                                  WebViewMonitor.Listener listener) {
        return new WebViewMonitor(lifecycleView, listener);
    }

    /**
     * Subscriptions of the old view are cancelled even when the same cached view is shown again;
     * in that case it stays on the bus with its registration untouched.
     */
    void updateEventBusForNewContent(View oldView, View newView) {
       cancelSubscriptions(oldView);

        if (oldView == newView) return;

        takeViewOffTheBus(oldView);
        putViewOnTheBus(newView, "New content view");
    }

    /**
     * WebView is checked before PropertyChangeListener, views of other kinds are ignored, and the
     * isOnTheBus checks prevent registering a view twice.
     */
    private void putViewOnTheBus(View view, String label) {
        if (view instanceof WebView) {
            WebView wv = (WebView) view;

            if (!eventBus.isOnTheBus(wv)) {
                eventBus.rideTheBus(wv, label);
            }

        } else if (view instanceof PropertyChangeListener) {
            PropertyChangeListener listenerView = (PropertyChangeListener) view;

            if (!eventBus.isOnTheBus(listenerView)) {
                eventBus.rideTheBus(listenerView, label);
            }
        }
    }

    /**
     * Uses the same type checks as putViewOnTheBus, so plain views are never touched.
     */
    private void takeViewOffTheBus(View view) {
        if (view instanceof WebView) {
            eventBus.getOffTheBus((WebView) view);
        } else if (view instanceof PropertyChangeListener) {
            eventBus.getOffTheBus((PropertyChangeListener) view);
        }
    }

    private void cancelSubscriptions(View view) {
        if (view instanceof WebView) {
            eventBus.cancelSubscriptions((WebView) view);
        } else if (view instanceof PropertyChangeListener) {
            eventBus.cancelSubscriptions((PropertyChangeListener) view);
        }
    }

    /**
     * Removes whatever content view is current at destroy time.
     */
    private void takeContentViewOffBus() {
        takeViewOffTheBus(getCurrentContentView());
    }

    /**
     * The label includes the view's class name so bus entries can be told apart.
     */
    private void putContentViewOnBus() {
        View view = getCurrentContentView();
        String label = "Content View ( " + view.getClass().getSimpleName() +")";

        putViewOnTheBus(view, label);
    }

    /**
     * Uses the same type checks as putViewOnTheBus.
     */
    private void enableContentViewOnBus(boolean isEnabled) {
        View view = getCurrentContentView();

        enableViewOnBus(view, isEnabled);
    }

    private void enableViewOnBus(View view, boolean isEnabled) {
        if (view instanceof WebView) {
            eventBus.enable((WebView) view, isEnabled);

        } else if (view instanceof PropertyChangeListener) {
            eventBus.enable((PropertyChangeListener) view, isEnabled);
        }
    }

    /**
     * Every swap keeps the content at index 0, so child 0 is always the current page.
     */
    public View getCurrentContentView(){
        ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.contentAreaContainer);
        return viewGroup.getChildAt(0);
    }

    Fragment createFragment(String fragmentClassName) {
        String className = null;
        try {
            NativeURL nativeURL = new NativeURL(fragmentClassName, new Base64());
            String androidPackage = nativeURL.base;
            className = androidPackage.replace("android://", "");

            Class fragmentClass = Class.forName(className);
            Fragment fragment = (Fragment) fragmentClass.newInstance();

            AppShellEventPublisher eventPublisher = new AppShellEventPublisher(eventBus, senderID);
            ((IOneAppView)fragment).setEventPublisher(eventPublisher);

            // Only views implementing the parameter interface receive the names and values parsed
            // from the URL.
            if (fragment instanceof IOneAppParameterView) {
                ((IOneAppParameterView)fragment).setParameters(nativeURL.parameterNames, nativeURL.parameterValues);
            }

            return fragment;

        } catch (Exception e) {
            String msg = "Fragment " + className + " cannot be instantiated.  Make sure it implements the IOneAppView interface.";
            logger.e(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Two property names are handled: the app event goes to ShellEventHandler, and the sender ID
     * is stored and used to subscribe the handler under "AppShell"; any other property is ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        String propertyName = propertyChangeEvent.getPropertyName();
        String value = propertyChangeEvent.getNewValue().toString();

        if ("UKGAppEvent".equals(propertyName)) {
            logger.d("ShellActivity Got an event: " + value);
            shellEventHandler.handleEvent(value);
        } else if ("UKGAppSenderID".equals(propertyName)) {
            logger.d("ShellActivity Got sender ID: " + value);
            senderID = value;

            shellEventHandler.setSubscriptions(eventBus, "AppShell", value);
        }
    }

    /**
     * The dialog's listener answers the given request message, so the reply can be matched to the
     * request that asked for it.
     */
    ConfirmationDialog runConfirmationDialog(AppMessage requestMessage, String title, String message,
                                             String buttonPrompt) {
        ConfirmationDialogListener listener
                = getConfirmationDialogListener(requestMessage);
        ConfirmationDialog confirmationDialog
                = new ConfirmationDialog(title, message, buttonPrompt, activity, viewUtils, listener);
        confirmationDialog.show();
        return confirmationDialog;
    }

    FatalErrorDialog showFatalErrorDialog(){
        FatalErrorDialog errorDialog
            = new FatalErrorDialog(activity, viewUtils);
        errorDialog.show();

        return errorDialog;
    }

    void clearPageStack() {
        menuMgr.clearStack(this);
    }

    /**
     * Each button press sends one CONFIRMATION_DIALOG_RESPONSE built as a reply to the request,
     * with data {"buttonPressed":"positive"} or "negative"; a JSON failure is rethrown unchecked.
     */
    ConfirmationDialogListener getConfirmationDialogListener(final AppMessage requestMessage) {
        return new ConfirmationDialogListener() {
            @Override
            public void onPositiveButtonPress() {
                doSend("positive");
            }

            @Override
            public void onNegativeButtonPress() {
                doSend("negative");
            }

            private void doSend(String buttonPressed) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("buttonPressed", buttonPressed);
                    AppMessage responseMessage = AppMessage.response(requestMessage, MY_SENDER_NAME, senderID, AppAction.CONFIRMATION_DIALOG_RESPONSE, jsonObj.toString()  );
                    eventBus.doFireEvent(responseMessage.toJsonString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /**
     * The toolbar overlay changes only while the toolbar is visible, so clearing modal mode with
     * the toolbar hidden leaves that overlay as it was; the content view is raised within its
     * parent afterwards.
     */
    void goModal(boolean state) {
        int visibility = state? View.VISIBLE : View.GONE;

        if (appShellToolbar.getVisibility() == View.VISIBLE) {
            overlayPaneForToolbar.setVisibility(visibility);
        }

        overlayPaneForFooter.setVisibility(visibility);
        getCurrentContentView().bringToFront();
    }

    /**
     * Returns false when no installed app can handle the view intent, after logging it.
     */
    boolean openInSystemBrowser(String url) {
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(url));
            activity.startActivity(myIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            logger.e("Unable to open the requested Url in browser", e);
            return false;
        }
    }

    void showAppShellComponent(View view) {
        int visibility = View.VISIBLE;
        setComponentVisibility(view, visibility);
    }

    void hideAppShellComponent(View view) {
        int visibility = View.GONE;
        setComponentVisibility(view, visibility);
    }

    /**
     * Posting to the UI thread lets other threads call this and the show/hide helpers.
     */
    void setComponentVisibility(View view, int visibility) {
        Runnable setViewRunnable = getSetViewRunnable(view, visibility);
        activity.runOnUiThread(setViewRunnable);
    }

    /**
     * A null title leaves the current text unchanged.
     */
    public void setToolbarPageTitle(String title) {
        if (title != null) {
            pageTitle.setText(title);
        }
    }

    /**
     * Visibility follows show, but text is replaced only when non-null, so hiding with a null
     * subtitle keeps the old text; a null image clears the end drawable.
     */
    public void setPageSubtitle(boolean show, String subTitle, Drawable imageResource) {
        if (show){
            pageSubTitle.setVisibility(View.VISIBLE);
        } else {
            pageSubTitle.setVisibility(View.GONE);
        }

        if (subTitle != null){
            pageSubTitle.setText(subTitle);
        }

        if (imageResource != null) {
            pageSubTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, imageResource, null);
        } else {
            pageSubTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Shown images add the view to the frame without removing earlier ones, while hiding removes
     * all of them; the start margin switches between the two dimensions, and reassigning the
     * mutated params applies the new margin.
     */
    public void setToolbarImage(boolean show, View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageImageTitleView.getLayoutParams();

        if (show) {
            layoutParams.setMarginStart((int)activity.getResources().getDimension(R.dimen.page_image_margin_start));
            pageImageView.addView(view);
            pageImageView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.setMarginStart((int)activity.getResources().getDimension(R.dimen.page_title_margin_start));
            pageImageView.removeAllViews();
            pageImageView.setVisibility(View.GONE);
        }

        pageImageTitleView.setLayoutParams(layoutParams);
    }

    Runnable getSetViewRunnable(View view, int visibility) {
        return () -> view.setVisibility(visibility);
    }

    /**
     * When the menu belongs to a single-page app that is already loaded, sends a
     * NAVIGATE_INTERNALLY message carrying direction and menu JSON and returns false without
     * swapping views; otherwise swaps content through onNavRequest and returns true.
     */
    @Override
    public boolean loadMenu(Menu menu, Direction direction) {
        String spa = menu.getSpa();

        if (spa != null && menuMgr.isSpaLoaded(spa)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("direction", direction.toString());
                jsonObject.put("menu", menu.toJson());
                String jsonString = jsonObject.toString();
                AppMessage spaNavigationRequest = new AppMessage(MY_SENDER_NAME, senderID,
                        requestID++, AppAction.NAVIGATE_INTERNALLY,
                        jsonString);
                eventBus.doFireEvent(spaNavigationRequest.toJsonString());
                return false;
            } catch (JSONException e) {
                logger.e("Unable to send unsaved data request", e);
                throw new RuntimeException(e);
            }
        } else {
            onNavRequest(menu);
            return true;
        }
    }

    /**
     * The back button stays disabled while the menu stack has nothing to go back to.
     */
    @Override
    public void onBackStackEmpty() {
        backButton.setEnabled(false);
    }

    @Override
    public void onBackStackNotEmpty() {
        backButton.setEnabled(true);
    }

    /**
     * New helper per call; kept overridable.
     */
    protected WebViewHelper getWebViewHelper() {
        return new WebViewHelper();
    }

    /**
     * Finishes this activity and starts LaunchActivity in a new task that clears the old one; a
     * non-null context is passed as the "context" extra.
     */
    protected void gotoAuthFlow(String signInContext) {
        activity.finish();
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (signInContext != null) {
            addParameterToIntent(intent, "context", signInContext);
        }
        activity.startActivity(intent);
    }

    protected void addParameterToIntent(Intent intent, String paramName, String paramValue) {
        intent.putExtra(paramName, paramValue);
    }

    public void setLogonPageDetector(LogonPageDetector logonPageDetector) {
        this.logonPageDetector = logonPageDetector;
    }

    /**
     * Does nothing when there is no current menu; otherwise applies its toolbar flag on the UI
     * thread.
     */
    public void updateToolbarVisibility(){
        Menu currentMenu = menuMgr.getCurrentMenu();
        if(currentMenu != null){
            int visibility = currentMenu.getShowToolbar()? View.VISIBLE: View.GONE;
            setComponentVisibility(appShellToolbar, visibility);
        }
    }

    View.OnClickListener getSignInButtonClickListener() {
        return v -> {
            // Unlike the inactivity dialog, this path always reports the sign-out as
            // user-initiated.
            sendUserInitiatedSignOutRequest(true);                  // User attempted to sign in after session timed out.
        };
    }

    /**
     * Sends ON_USER_INACTIVITY_TIMEOUT with data {"userInitiated":true} or false and the next
     * requestID; a JSON failure is logged and nothing is sent.
     */
    void sendUserInitiatedSignOutRequest(boolean isUserInitiated) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(USER_INITIATED_KEY, isUserInitiated);
            AppAction action = AppAction.ON_USER_INACTIVITY_TIMEOUT;
            AppMessage responseMessage =
                    new AppMessage(MY_SENDER_NAME, senderID, requestID++, action, jsonObj.toString());
            eventBus.doFireEvent(responseMessage.toJsonString());
        } catch (JSONException e) {
            logger.e("Unable to parse JSON: ", e);
        }
    }

    /**
     * Runs on the UI thread and swaps the content slot the same way onNavRequest does, but with a
     * container holding the timeout layout whose sign-in button sends the sign-out request.
     * Subtitle, image and floating button are hidden, while toolbar and footer visibility are left
     * unchanged.
     */
    public void showSubmoduleSessionTimeoutView() {
        activity.runOnUiThread(() -> {
            setPageSubtitle(false, null, null);
            setToolbarImage(false, null);
            hideAppShellComponent(floatingActionButton);

            ViewGroup parent = (ViewGroup)activity.findViewById(R.id.contentAreaContainer);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //add shell
            ViewGroup newContentView = (ViewGroup)inflater.inflate(R.layout.app_shell_fragment_container, null);

            //add the present session timeout view
            View sessionTimeoutView = inflater.inflate(R.layout.view_session_timeout, newContentView, false);
            TextView btn = ((TextView) sessionTimeoutView.findViewById(R.id.btn_signin));
            btn.setOnClickListener(getSignInButtonClickListener());

            newContentView.addView(sessionTimeoutView);

            appShellToolbar.getMenu().clear();
            // The toolbar is the support action bar, so the activity rebuilds its menu.
            activity.invalidateOptionsMenu();
            final View finalOldContentView = parent.getChildAt(0);
            // Reuses the old view's layout params so the timeout page fills the same slot.
            newContentView.setLayoutParams(finalOldContentView.getLayoutParams());
            parent.removeViewAt(0);
            parent.addView(newContentView, 0);

            // Moves bus registration from the old page; the new container is a plain view group,
            // so it only joins the bus if that type is a listener.
            updateEventBusForNewContent(finalOldContentView, newContentView);
        });
    }

    public int getBottomNavId() {
        return R.id.footerPane;
    }

    public int getFragmentContainerId() {
        return R.id.app_shell_fragment_container;
    }

    SpinnerDialogHelper getSpinnerDialogHelper() {
        return SpinnerDialogHelper.getInstance();
    }

    /**
     * Missing keys fall back to org.json defaults: empty strings for key, title and message, and
     * false for show, which hides the dialog. The toggle runs on the UI thread.
     */
    public void toggleSpinnerDialog(AppMessage requestMessage) throws JSONException {
        JSONObject data = requestMessage.getDataAsJSON();
        final String KEY_DIALOG_SHOW = "show";
        final String KEY_DIALOG_TITLE = "title";
        final String KEY_DIALOG_MESSAGE = "message";

        final String key = data.optString("key");
        final boolean show = data.optBoolean(KEY_DIALOG_SHOW);
        final String title = data.optString(KEY_DIALOG_TITLE);
        final String message = data.optString(KEY_DIALOG_MESSAGE);

        activity.runOnUiThread(() -> {
            getSpinnerDialogHelper().toggleDialog(activity, key, show, title, message);
        });
    }

    public void onNavigationComplete(AppMessage msg) throws JSONException {
        // Messages sent by the menu manager itself skip the stack update; title, subtitle and
        // image below are refreshed in both cases.
        if(!msg.senderName.equals("AppShellMenuMgr")) {
            final JSONObject jsonObject = msg.getDataAsJSON();
            Direction direction = Direction.from(jsonObject.getString("direction"));
            // A BACK with a menu pops items back to that menu; a BACK without one, as in-page
            // navigation sends, pops a single item.
            if (direction.equals(Direction.BACK)) {
                JSONObject menuObj = jsonObject.optJSONObject("menu"); // inpage navigation has no menu
                if (menuObj != null) {
                    menuMgr.popItems(this, Menu.fromJSON(menuObj));
                } else {
                    menuMgr.popItem(this);
                }
            } else {
                // Forward navigation must carry a menu; it is pushed as an in-page entry and the
                // toolbar is re-evaluated for it.
                Menu forwardMenu = Menu.fromJSON(jsonObject.getJSONObject("menu"));
                handleInPageNavigation(forwardMenu);
                updateToolbarVisibility();
            }
        }
        // The title comes from whatever menu is current after the stack change, and the subtitle
        // and toolbar image are always cleared.
        setPageTitle(menuMgr.getCurrentMenu());
        setPageSubtitle(false, null, null);
        setToolbarImage(false, null);
    }
}
