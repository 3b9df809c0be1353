/*
 * Overridable wrappers around Android resource lookups, so that tests can substitute them.
 */
package com.evmemex.mobile.common.util

import android.content.Context

open class ResourceUtils
{
    // Any failure, including a missing id or bad format arguments, returns defaultValue, which is
    // an empty string unless given.
    open fun getStringResource(context: Context, resourceId: Int, defaultValue: String = "", vararg formatArgs: String): String {
        return try {
            context.resources.getString(resourceId, *formatArgs)
        } catch (exception: Exception) {
            defaultValue
        }
    }

    // Errors propagate, so a missing id throws Resources.NotFoundException.
    open fun getStringResourceOrException(context: Context, resourceId: Int, vararg formatArgs: String): String {
        return context.resources.getString(resourceId, *formatArgs)
    }

    // getIdentifier returns 0 when no resource of that name and type exists in this package.
    open fun getResourceId(context: Context, resourceName: String, type: ResourceType): Int {
        return context.resources.getIdentifier(resourceName, type.type, context.packageName)
    }

    open fun getStringArrayResource(context: Context, resourceId: Int): Array<String> {
        return context.resources.getStringArray(resourceId)
    }

    // Each value holds the resource-type name that getIdentifier expects.
    enum class ResourceType(val type: String)
    {
        STRING("string"),
        DRAWABLE("drawable"),
        COLOR("color"),
        STYLE("style"),
        LAYOUT("layout"),
        ARRAY("array")
    }
}
