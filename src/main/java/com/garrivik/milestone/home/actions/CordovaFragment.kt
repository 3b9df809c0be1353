package com.garrivik.milestone.home.actions

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.garrivik.milestone.base.BaseFragment
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.PluginEntry

/**
 * A fragment that hosts a Cordova web view, as CordovaActivity does for an activity: the plugins
 * and preferences come from res/xml/config.xml, and the web view follows the fragment's
 * lifecycle. Subclasses call init() once their views exist and then loadUrl(launchUrl).
 */
abstract class CordovaFragment : BaseFragment() {

    protected lateinit var appView: CordovaWebView
    protected lateinit var cordovaInterface: CordovaInterfaceImpl
    protected lateinit var preferences: CordovaPreferences
    protected var pluginEntries: ArrayList<PluginEntry>? = null
    var launchUrl: String? = null

    /**
     * Called from init() after the web view is made, for subclasses that add views around it.
     */
    protected abstract fun createViews()

    protected open fun init() {
        loadConfig()
        cordovaInterface = CordovaInterfaceImpl(requireActivity() as AppCompatActivity)
        appView = makeWebView()
        createViews()
        if (!appView.isInitialized) {
            appView.init(cordovaInterface, pluginEntries, preferences)
        }
        cordovaInterface.onCordovaInit(appView.pluginManager)
    }

    protected open fun loadConfig() {
        val parser = ConfigXmlParser()
        parser.parse(requireActivity())
        preferences = parser.preferences
        preferences.setPreferencesBundle(requireActivity().intent.extras)
        pluginEntries = parser.pluginEntries
    }

    /**
     * The default engine is Cordova's system web view; subclasses wrap the one in their layout.
     */
    protected open fun makeWebView(): CordovaWebView =
        CordovaWebViewImpl(CordovaWebViewImpl.createEngine(requireActivity(), preferences))

    fun loadUrl(url: String?) {
        if (!::appView.isInitialized) {
            init()
        }
        appView.loadUrlIntoView(url, true)
    }

    override fun onStart() {
        super.onStart()
        if (::appView.isInitialized) appView.handleStart()
    }

    override fun onResume() {
        super.onResume()
        if (::appView.isInitialized) appView.handleResume(true)
    }

    override fun onPause() {
        super.onPause()
        if (::appView.isInitialized) appView.handlePause(true)
    }

    override fun onStop() {
        super.onStop()
        if (::appView.isInitialized) appView.handleStop()
    }

    override fun onDestroy() {
        if (::appView.isInitialized) appView.handleDestroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (::cordovaInterface.isInitialized) {
            cordovaInterface.onActivityResult(requestCode, resultCode, data)
        }
    }
}
