/*
 * Keeps one shared GenericSpotThemeImpl: getInstance builds it on the first call and afterwards
 * returns that same object whatever context is passed, while clear drops it so the next
 * getInstance builds a new one.
 */
package com.garrivik.milestone.theme

import android.content.Context
import com.garrivik.milestone.AppHolder
import java.lang.ref.WeakReference

class GenericSpotThemeImpl(context: Context) : GenericSpotTheme(context) {
    companion object {
        private var sMGenericSpotTheme: GenericSpotThemeImpl? = null
        /**
         * This will return the singleton instance of {@link GenericSpotThemeImpl}
         */
        @JvmStatic
        fun getInstance(mCtx: Context?): GenericSpotThemeImpl {
            // A null argument falls back to AppHolder's context; if both are null, the !! below
            // throws, but only while no instance exists yet.
            val ctx = mCtx?: AppHolder.getContext()
            if (sMGenericSpotTheme == null) {
                sMGenericSpotTheme = GenericSpotThemeImpl(ctx!!)
            }
            return sMGenericSpotTheme!!
        }

        fun clear() {
            if (sMGenericSpotTheme != null) {
                sMGenericSpotTheme = null
            }
        }
    }

    private val mCtx: Context

    init {
        this.mCtx = WeakReference(context.applicationContext).get()!!
    }

}
