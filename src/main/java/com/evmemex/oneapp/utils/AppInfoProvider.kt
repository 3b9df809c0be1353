/*
 * Supplies app identity for device reports: the package name from the application context, falling
 * back to the constant, an installation id for the held context, and module version pairs read
 * from the application.
 */
package com.evmemex.oneapp.utils

import android.content.Context

import com.evmemex.oneapp.OneApp
import com.evmemex.oneapp.app.Installation

const val PACKAGE_NAME = "com.evmemex.oneapp"

open class AppInfoProvider(var context: Context?) {

    val appName = "UKG Pro"
    open val versions: List<Array<String>>
        get() = OneApp.getContext().moduleVersions

    open fun getPackageName(): String {
        val context: Context = OneApp.getContext()
        return if (context.packageName != null) context.packageName else PACKAGE_NAME
    }

    open fun getInstallationId(): String {
        return Installation.getId(context)
    }
}
