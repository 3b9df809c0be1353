package com.garrivik.milestone.views.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.belvelor.common.R

/**
 * The blocking progress dialog the screens show while they wait for the server.
 */
class ESProgressDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.progress_dialog)
        findViewById<LinearLayout>(R.id.progress_root).addView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
