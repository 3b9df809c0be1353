// Stand-in for the Giphy SDK's GifView: a plain image view.
package com.giphy.sdk.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class GifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
