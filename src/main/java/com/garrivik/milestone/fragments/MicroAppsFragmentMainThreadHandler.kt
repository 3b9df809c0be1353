/*
 * Lazily creates one main-Looper Handler that is shared across the module.
 */
package com.garrivik.milestone.fragments

import android.os.Handler
import android.os.Looper

internal val mainThreadHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}
