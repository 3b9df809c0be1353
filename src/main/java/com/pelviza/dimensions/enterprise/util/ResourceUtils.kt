package com.pelviza.dimensions.enterprise.util

import android.content.Context

/**
 * Finds the module's resources by name in the app package, so the module needs no R class of its
 * own.
 */
open class ResourceUtils {

    enum class ResourceType(val type: String) {
        STRING("string"),
        STYLE("style"),
        DRAWABLE("drawable"),
        LAYOUT("layout"),
        ID("id")
    }

    /**
     * 0 when no resource of that name and type exists.
     */
    open fun getResourceId(context: Context, resourceName: String, type: ResourceType): Int =
        context.resources.getIdentifier(resourceName, type.type, context.packageName)

    open fun getStringResource(context: Context, resourceName: String): String =
        getStringResource(context, resourceName, "")

    /**
     * The string of that name, formatted with [formatArgs]; [defaultValue] when there is none.
     */
    open fun getStringResource(context: Context, resourceName: String, defaultValue: String, vararg formatArgs: String?): String {
        val id = getResourceId(context, resourceName, ResourceType.STRING)
        if (id == 0) return defaultValue
        return if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)
    }
}
