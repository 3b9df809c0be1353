/*
 * Abstract RelativeLayout base for selected-attachment views; it declares the callback a host
 * implements to learn when an attachment is tapped or removed.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.garrivik.milestone.models.Attachment

abstract class BaseSelectedAttachmentView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    interface OnAttachmentClickListener {
        fun onHandleClick(attachment: Attachment)
        fun onHandleFileRemove(removeAttachment: Attachment)
    }
}
