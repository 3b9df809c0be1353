// Stand-in for the Giphy SDK's entry point. The stand-in's content comes from a local catalogue (see GPHContent),
// so there is no key to use and nothing to set up.
package com.giphy.sdk.ui

import android.content.Context

object Giphy {

    fun configure(context: Context, apiKey: String?, verificationMode: Boolean, diskCacheSize: Int) {
    }
}
