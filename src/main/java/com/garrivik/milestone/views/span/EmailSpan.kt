/*
 * Turns a URL span into an email link. A click strips the mailto scheme, rebuilds a mailto URI and
 * offers a chooser of apps that handle ACTION_SENDTO. When no app can take it, a toast is shown
 * and a warning is logged. The two-argument constructor can make the span ignore clicks.
 */
package com.garrivik.milestone.views.span

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import android.view.View
import android.widget.Toast

import com.garrivik.milestone.logger.SCLogsManager
import com.belvelor.common.R

class EmailSpan(src: URLSpan) : URLSpan(src.url) {

    private var isClickable = true

    constructor(src: URLSpan, isClickable: Boolean) : this(src) {
        this.isClickable = isClickable
    }

    override fun onClick(widget: View) {
        if (!isClickable) {
            return
        }
        // Every "mailto:" occurrence is removed, not just a leading one, and the scheme is then
        // added back exactly once.
        val email = url.replace("mailto:", "")
        openEmailClient(email, widget.context)
    }

    private fun openEmailClient(email: String, context: Context) {
        val email_intent = Intent(Intent.ACTION_SENDTO)
        email_intent.data = Uri.parse("mailto:$email")
        try {
            context.startActivity(
                Intent.createChooser(
                    email_intent,
                    context.resources.getString(R.string.message_mail_open_with)
                )
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context.applicationContext,
                context.resources.getString(R.string.feed_back_alert_msg),
                Toast.LENGTH_LONG
            ).show()
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }
}
