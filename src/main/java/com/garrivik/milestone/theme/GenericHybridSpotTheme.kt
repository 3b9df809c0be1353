/*
 * Lazily creates one shared GenericHybridSpotTheme tied to the application context, and clear()
 * drops it so the next getInstance call builds a fresh one.
 */
package com.garrivik.milestone.theme

import android.content.Context
import com.garrivik.milestone.AppHolder
import java.lang.ref.WeakReference

class GenericHybridSpotTheme private constructor(context: Context)
    : IGenericHybridSpotTheme {

    private val mCtx: Context

    init {
        val wr = WeakReference(context.applicationContext)
        // The WeakReference is discarded at once, so mCtx strongly holds the application context.
        this.mCtx = wr.get()!!
    }

    companion object {

        private var sMGenericNativeSpotTheme: GenericHybridSpotTheme? = null

        @JvmStatic
        fun getInstance(context: Context?): GenericHybridSpotTheme {
            val finalContext: Context? = context ?: AppHolder.getContext()
            if (sMGenericNativeSpotTheme == null) {
                // Throws NullPointerException when both the argument and AppHolder.getContext()
                // are null.
                sMGenericNativeSpotTheme = GenericHybridSpotTheme(finalContext!!)
            }
            return sMGenericNativeSpotTheme!!

        }

        fun clear() {
            if (sMGenericNativeSpotTheme != null) {
                sMGenericNativeSpotTheme = null
            }

        }
    }
}
