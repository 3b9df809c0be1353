package com.garrivik.milestone.home.actions.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of layout fragment_cordova_web.
 */
class ObservableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
