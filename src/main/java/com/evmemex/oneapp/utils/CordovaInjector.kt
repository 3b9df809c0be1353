/*
 * Injects the Cordova bridge script into a web view page whose URL matches a regular expression.
 * `inject` gathers script paths from the app assets and reads each file into one string. It wraps
 * that string in a base64 data URL inside a `javascript:` snippet and loads the snippet so the
 * page appends it as a script tag. Asset listing recurses through folders, and read failures are
 * logged rather than thrown. A missing file therefore adds nothing, or only part of its text, to
 * the bundle.
 */
package com.evmemex.oneapp.utils

import android.app.Activity
import android.content.res.AssetManager
import android.util.Base64

import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Pattern

import org.apache.cordova.CordovaWebView

/**
 * The pattern string is compiled once, at construction.
 */
open class CordovaInjector(
    urlPatternStr: String, private val activity: Activity, private val webView: CordovaWebView
) {

    private val urlPattern: Pattern
    private val logger: ILogger = LogFactory.getInstance().getLogger()

    init {
        urlPattern = Pattern.compile(urlPatternStr)
    }

    /**
     * URLs that do not match are ignored. Otherwise the files are concatenated in list order, so
     * the page runs them as one script in that order.
     */
    fun inject(url: String) {
        if (!matchesUrlPattern(url)) {
            return
        }

        // Order matters: `cordova.js` comes first, then every plugin script found under
        // `www/plugins` in listing order, and `cordova_plugins.js` comes last.
        val fileNamesToInject: MutableList<String> = ArrayList<String>()
        fileNamesToInject.add("www/cordova.js")
        fileNamesToInject.addAll(jsPathsToInject(activity.resources.assets, "www/plugins"))
        fileNamesToInject.add("www/cordova_plugins.js")

        val jsContent = StringBuilder()
        for (fileName in fileNamesToInject) {
            jsContent.append(readFile(activity.resources.assets, fileName))
        }

        // Let's use Base64 string instead of string concatenation which avoids any need for escaping
        val base64 = Base64.encodeToString(jsContent.toString().toByteArray(), Base64.NO_WRAP)
        // The snippet adds a script element to the first `head` element of the current document,
        // so the page must already have one.
        var injection = "javascript:var script = document.createElement('script');"
        injection += "script.src=\"data:text/javascript;charset=utf-8;base64,$base64\";"
        injection += "document.getElementsByTagName('head')[0].appendChild(script);"
        webView.loadUrl(injection)
    }

    fun matchesUrlPattern(url: String): Boolean {
        return urlPattern.matcher(url).matches()
    }

    /**
     * Returns the paths under the given assets folder that end with .js
     */
    private fun jsPathsToInject(assetManager: AssetManager, assetsFolder: String): List<String> {
        val jsFiles: MutableList<String> = ArrayList<String>()

        try {
            val files = assetManager.list(assetsFolder)!!
            for (file in files) {
                val path = "$assetsFolder${File.separator}$file"
                if (path.endsWith(".js")) {
                    jsFiles.add(path)
                } else {
                    // Any entry not ending in `.js` is treated as a folder and listed in turn. A
                    // plain file lists as empty, so it contributes nothing and ends the recursion.
                    val subFolderFiles = jsPathsToInject(assetManager, path)
                    if (!subFolderFiles.isEmpty()) {
                        jsFiles.addAll(subFolderFiles)
                    }
                }
            }
        } catch (e: IOException) {
            logger.e("CordovaInjector error reading file $assetsFolder", e)
        }
        return jsFiles
    }

    /**
     * Returns an empty string if the asset cannot be opened. If reading fails partway, it returns
     * the lines read so far.
     */
    private fun readFile(assetManager: AssetManager, filePath: String): String {
        val content = StringBuilder()
        val bufferedReader: BufferedReader

        try {
            bufferedReader = BufferedReader(InputStreamReader(assetManager.open(filePath)))
        } catch (ex: Exception) {
            logger.e("CordovaInjector error reading file $filePath", ex)
            return content.toString()
        }

        try {
            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                // A newline follows every line, so the last line of one file never runs into the
                // first line of the next when files are joined.
                content.append(line).append("\n")
            }
        } catch (ex: Exception) {
            logger.e("CordovaInjector error reading file $filePath", ex)
        } finally {
            try {
                // Subclasses can override `onCloseInputStream` to act just before the reader
                // closes. That hook runs whether or not reading succeeded.
                onCloseInputStream()
                bufferedReader.close()
            } catch (ex: IOException) {
                logger.e("CordovaInjector error closing stream $filePath", ex)
            }
        }
        return content.toString()
    }

    // Hook called right before the reader is closed
    open fun onCloseInputStream() {}
}
