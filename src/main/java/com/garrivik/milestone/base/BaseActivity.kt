/*
 * Base activity that wraps its context in the app's chosen locale, shows socket connection status
 * in one reused snackbar, and sets up a custom toolbar title and subtitle. A bus event reaches
 * EventListener, which calls updateSocketConnectionStatus; that picks a message and goes through
 * showSnackbar, createDisconnectedSnackBar or hideSnackbar, each posting its view work to the main
 * thread through lifecycleScope. The snackbar and previousMessage fields are the state these
 * share, and adjustSnackbarIfVisible reads them to rebuild the bar. The listener is registered in
 * onCreate and unregistered in onDestroy, and setupActionBar must run after the layout is set,
 * before the toolbar title setters.
 */
package com.garrivik.milestone.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.network.socket.SocketConnectionManager
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.permision.ActivityManagePermission
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseActivity : ActivityManagePermission() {

    /**
     * The JvmName keeps the Java getter as getmToolbar; the private setters mean only
     * setupActionBar assigns these views.
     */
    @get:JvmName("getmToolbar")
    var mToolbar: Toolbar? = null
        private set
    var collapsingToolbarLayout: CollapsingToolbarLayout? = null
        private set
    var toolbarTitleView: SCTextView? = null
        private set
    var toolbarSubtitleView: SCTextView? = null
        private set

    private var snackbar: Snackbar? = null
    /**
     * Last text passed to showSnackbar, recorded before the bar is built and never cleared by
     * hideSnackbar; updateSocketConnectionStatus compares against it and adjustSnackbarIfVisible
     * rebuilds from it.
     */
    private var previousMessage: String? = null
    private var mEventListener: EventListener? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logs the whole back stack on every change, top entry first; with a count of 0 the loop
        // runs no times.
        supportFragmentManager.addOnBackStackChangedListener {
            val count = supportFragmentManager.backStackEntryCount
            SCLogsManager.getSCLogger().logInfo("BackStackEntry", "Back stack entry count $count")
            for (i in count - 1 downTo 0) {
                SCLogsManager.getSCLogger().logInfo(
                        "BackStackEntry",
                        "Fragment at $i : ${supportFragmentManager.getBackStackEntryAt(i).name}"
                )
            }
        }

        // The bus gets only a weak reference, so it does not keep a destroyed activity alive; once
        // collected, events are dropped.
        mEventListener = EventListener(WeakReference(this))
        // A registration failure is ignored and the activity runs without socket status bars.
        try {
            BusProvider.getInstance().register(mEventListener)
        } catch (ex: Exception) {
        }
    }

    protected override fun attachBaseContext(newBase: Context) {
        // Resources, including every getString used for the snackbar texts, then resolve in the
        // locale LocaleManager applies.
        val context = LocaleManager.getInstance().setLocale(newBase)
        super.attachBaseContext(context)
    }

    public override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    private fun getSnackAnchorView(): View? {
        // Null when the current layout has no bottom navigation view.
        return findViewById(R.id.bottom_nav)
    }

    /**
     * Creates the snackbar on the first call and afterwards only updates its text and duration, so
     * at most one status bar is on screen. A null actionText or listener hides the action button.
     */
    fun showSnackbar(message: String, duration: Int, actionText: String?, listener: View.OnClickListener?) {
        previousMessage = message;
        this@BaseActivity.lifecycleScope.launch(Dispatchers.Main) {
            // The anchor is looked up here, on the main thread: socket status events call this
            // from the socket's thread, where a lookup during onCreate would build the window's
            // decor beside setContentView.
            val snackAnchorView = getSnackAnchorView()
            if (snackbar == null) {
                snackbar = Snackbar.make(findViewById(R.id.home_cl), message, duration)
            } else {
                snackbar!!.setText(message)
                snackbar!!.duration = duration
            }
            // An anchor set by an earlier call stays on the reused bar even when the bottom bar is
            // now hidden; adjustSnackbarIfVisible builds a fresh bar to reposition.
            if (snackAnchorView != null && snackAnchorView.visibility == View.VISIBLE) {
                // move the bar above the bottom bar while it is visible
                snackbar!!.setAnchorView(snackAnchorView)
            }
            snackbar!!.setAction(actionText, listener)
            snackbar!!.setActionTextColor(AppTheme.getInstance(this@BaseActivity).getPrimaryLightColor())
            snackbar!!.show()
            Logger.d("SocketStatusUpdate", "Displaying snackbar with message: $message")
        }
    }

    /**
     * Repositions a visible bar after the bottom bar shows or hides; the anchor is read on the
     * calling thread before the coroutine runs, and a null or hidden snackbar ends it at once.
     */
    fun adjustSnackbarIfVisible() {
        val snackAnchorView = getSnackAnchorView();
        this@BaseActivity.lifecycleScope.launch(Dispatchers.Main) {
            try {
                if (snackbar?.isShown ?: return@launch) {
                    val lyt_snackbar = snackbar!!.view as Snackbar.SnackbarLayout
                    // The action button's text identifies which kind of bar is up, since only
                    // retry and install bars carry one of those texts.
                    val tv = (lyt_snackbar.getChildAt(0) as SnackbarContentLayout).actionView as TextView
                    Logger.d("imcalled action text" + tv.text);
                    // Retry and install bars are rebuilt by their own creators so they keep their
                    // click handlers.
                    if (getString(R.string.action_retry) == tv.text) {
                        snackbar?.dismiss();
                        createDisconnectedSnackBar();
                        return@launch
                    } else if (getString(R.string.install) == tv.text) {
                        snackbar?.dismiss();
                        showInstallSnackBar();
                        return@launch
                    }
                    // Any other bar is copied with its message, duration and action text but no
                    // click listener.
                    val duration = snackbar!!.duration
                    // create new snackbar with correct position (alignment)
                    val sn = Snackbar.make(findViewById(R.id.home_cl), previousMessage!!, duration)
                    if (snackAnchorView != null && snackAnchorView.visibility == View.VISIBLE) {
                        sn.setAnchorView(snackAnchorView)
                    }
                    sn.setAction(tv.text, null)
                    sn.setActionTextColor(AppTheme.getInstance(this@BaseActivity).getPrimaryLightColor())
                    snackbar!!.dismiss()
                    sn.show()
                    snackbar = sn
                    Logger.d("SocketStatusUpdate", "Updating snackbar postion")
                }
            } catch (e: Exception) {
                Logger.e("adjustSnackbarIfVisible " + e.message);
            }
        }
    }

    private fun hideSnackbar() {
        this@BaseActivity.lifecycleScope.launch(Dispatchers.Main) {
            if (snackbar != null) {
                // Dismissing keeps the instance, so the next showSnackbar reuses it.
                snackbar!!.dismiss()
            }
        }
    }

    fun updateSocketConnectionStatus(connectionStatus: Int) {
        SCLogsManager.getSCLogger().logDebug("SocketStatusUpdate", "socket status: $connectionStatus")
        SCLogsManager.getSCLogger().logDebug("SocketStatusUpdate", "network status: " + NetworkUtils.getInstance().isNetworkConnected)
        SCLogsManager.getSCLogger().logDebug("SocketStatusUpdate", "previous message: $previousMessage")
        when (connectionStatus) {
            SocketConnectionEvent.ACTION_SOCKET_CONNECTED, SocketConnectionEvent.ACTION_SOCKET_RECONNECTED -> {
                // Shows the short connected message only after another status was displayed; for
                // example after RECONNECTING it reports the connection, but with no earlier
                // message, or when the connected message was already last, the bar is hidden.
                if (previousMessage != null &&
                        !ObjectHelper.isExactlySame(previousMessage!!, getString(R.string.all_socket_connected))) {
                    val message = getString(R.string.all_socket_connected)
                    showSnackbar(message, Snackbar.LENGTH_SHORT, null, null)
                } else {
                    hideSnackbar();
                }
            }
            SocketConnectionEvent.ACTION_SOCKET_RECONNECTING -> {
                val message = getString(R.string.all_socket_connecting)
                showSnackbar(message, Snackbar.LENGTH_INDEFINITE, null, null)
            }
            SocketConnectionEvent.ACTION_SOCKET_CONNECTION_ERROR, SocketConnectionEvent.ACTION_SOCKET_RECONNECT_ERROR, SocketConnectionEvent.ACTION_SOCKET_RECONNECT_FAILED -> createDisconnectedSnackBar()
            // A disconnect with no network reports missing internet; with a network it offers the
            // retry bar.
            SocketConnectionEvent.ACTION_SOCKET_DISCONNECTED -> if (!NetworkUtils.getInstance().isNetworkConnected) {
                val message = getString(R.string.all_no_internet_conn)
                showSnackbar(message, Snackbar.LENGTH_INDEFINITE, null, null)
            } else {
                createDisconnectedSnackBar()
            }
            SocketConnectionEvent.ACTION_SOCKET_NO_INTERNET -> {
                val message = getString(R.string.all_no_internet_conn)
                showSnackbar(message, Snackbar.LENGTH_INDEFINITE, null, null)
            }
        }
    }

    private fun createDisconnectedSnackBar() {
        val message = getString(R.string.all_socket_disconnected)
        // Clicking the action dismisses the snackbar, so the handler restarts the socket
        // connection and shows the disconnected bar again until a new status replaces it.
        showSnackbar(message, Snackbar.LENGTH_INDEFINITE, getString(R.string.action_retry)) {
            SCLogsManager.getSCLogger().logDebug("Retry clicked")
            SocketConnectionManager.getInstance().initSocketConnection()
            createDisconnectedSnackBar()
        }
    }

    private class EventListener constructor(
            private val weakReference: WeakReference<BaseActivity>
    ) {

        @Subscribe
        fun onSocketStatus(socketConnectionEvent: SocketConnectionEvent) {
            val baseActivity = weakReference.get()
            baseActivity?.updateSocketConnectionStatus(socketConnectionEvent.action)
        }
    }

    protected override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("Application terminated $this")
        try {
            // Unregistering before super.onDestroy stops events reaching a dying activity; Otto
            // throws if the listener was never registered, and that is ignored here.
            BusProvider.getInstance().unregister(mEventListener)
            mEventListener = null
        } catch (exception: Exception) {
        }

        super.onDestroy()
    }

    /**
     * Expects toolbar and toolbar_title views in the layout; toolbarTitleView!! throws if the
     * title view is missing. Selecting the title lets its marquee scroll.
     */
    fun setupActionBar() {
        Logger.d("============$this")
        mToolbar = findViewById(R.id.toolbar)
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar)
        toolbarTitleView = findViewById(R.id.toolbar_title)
        toolbarTitleView!!.setSingleLineAndEllipsizeMarquee()
        toolbarTitleView?.isSelected = true
        toolbarSubtitleView = findViewById(R.id.toolbar_sub_title)
        // Both custom texts start empty and gone until setToolbarTitle or setToolbarSubtitle runs.
        hideToolbarTitleSubtitle()
        ColoriseUtil.coloriseText(toolbarTitleView as TextView, AppTheme.getInstance(toolbarTitleView?.context).getWhiteTextColor())
        ColoriseUtil.coloriseText(toolbarSubtitleView as TextView?, AppTheme.getInstance(toolbarSubtitleView?.context).getWhiteTextColor())

        setSupportActionBar(mToolbar)
        if (supportActionBar != null) {
            // Hides the action bar's own title so only the custom title views show.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        if (supportActionBar == null) {
            SCLogsManager.getSCLogger().logInfo("getSupportActionBar() is null")
        }
    }

    fun setTitleEnabled(enabled: Boolean) {
        if (collapsingToolbarLayout != null) {
            // A single space leaves the collapsing layout's title blank.
            collapsingToolbarLayout!!.setTitle(" ")
        }
        // Passing false leaves the custom views as they are.
        if (enabled) {
            hideToolbarTitleSubtitle()
        }
    }

    /**
     * Before setupActionBar the title view is null and only the collapsing title is blanked.
     */
    fun setToolbarTitle(title: String?) {
        setTitleEnabled(false)
        toolbarTitleView?.apply {
            text = title
            visibility = View.VISIBLE
        }
    }

    fun setToolbarSubtitle(subTitle: String?) {
        // The subtitle is touched only when both views were found; ObjectHelper.isEmpty decides
        // whether it is shown or removed from layout.
        if (toolbarTitleView != null && toolbarSubtitleView != null) {
            toolbarSubtitleView!!.text = subTitle
            if (ObjectHelper.isEmpty(subTitle)) {
                toolbarSubtitleView!!.visibility = View.GONE
            } else {
                toolbarSubtitleView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears and hides both views only when both exist.
     */
    private fun hideToolbarTitleSubtitle() {
        val titleView = toolbarTitleView
        val subtitle = toolbarSubtitleView
        if (titleView != null && subtitle != null) {
            titleView.text = ""
            subtitle.text = ""
            titleView.visibility = View.GONE
            subtitle.visibility = View.GONE
        }
    }

    /**
     * Subclasses override this to rebuild their install bar; by default adjustSnackbarIfVisible
     * just dismisses it.
     */
    protected open fun showInstallSnackBar() {}

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops all saved view and fragment state, so a recreated activity
        // starts from its layout.
        outState.clear()
    }

    companion object {
        /**
         * Runs once when the class is loaded, before any activity instance is created.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
